/*
 * Shows a swipeable guide of two full-page images, each page built as a GuideFragment from a
 * Bundle holding its drawable id, with a "last" marker on the final page. onCreate reads the
 * "isfirst" extra, fills the image list, builds the pager, and saves the "is_first_login" code on
 * every creation.
 */
package com.sybelix.act;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;

import com.welmeza.R;
import com.sybelix.configs.Configs;
import com.sybelix.util.ShareUtil;

import java.util.ArrayList;
import java.util.List;

import org.lorrenia.wfs.util.GuideFragment;

public class MoreGuideAct2 extends BaseAct {
	/**
	 * Set once from the "isfirst" extra, defaulting to false when it is absent, and exposed
	 * through getLast.
	 */
	boolean mIsFirist;
	public boolean getLast() {
		return mIsFirist;
	}
	private ArrayList<Integer> mList;
	private ViewPager mPager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.more_guide2);

		mIsFirist = getIntent().getBooleanExtra("isfirst", false);
		mPager = (ViewPager) findViewById(R.id.viewpager_more);

		mList = new ArrayList<Integer>();
		mList.add(R.drawable.p1);
		mList.add(R.drawable.p2);

		initPager(mList);

		// 保存编码
		ShareUtil.saveCode(Configs.IS_FIRST_LOGIN, "AAA");

	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
	}

	/**
	 * 初始化viewpager
	 */
	private void initPager(ArrayList<Integer> recommendList) {
		// A null or empty list leaves the pager without an adapter, so no page is shown.
		if (recommendList != null && recommendList.size() != 0) {
			mPager.setAdapter(new GuideAdapter(getSupportFragmentManager(), recommendList));

			// pos is never changed from 0, so the guide always opens on the first image.
			mPager.setCurrentItem(pos);

			mPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
				@Override
				public void onPageSelected(int i) {

				}
			});
		}

	}

	int pos = 0;

	public class GuideAdapter extends FragmentPagerAdapter {

		List<Integer> recommendList;

		public GuideAdapter(FragmentManager fm, List<Integer> recommendList) {
			super(fm);
			this.recommendList = recommendList;
		}

		@Override
		public int getCount() {
			return recommendList.size();
		}

		@Override
		public Fragment getItem(int position) {
			// 取模以便循环显示
			position = position % recommendList.size();
			// 设置Bundle
			Bundle data = new Bundle();
			// getCount returns the list size, so the incoming position is already in range and the
			// modulo leaves it unchanged.
			data.putSerializable(GuideFragment.ARG_KEY_URL, recommendList.get(position));

			// With two images, position 1 gets the "last" marker and position 0 carries only its
			// image id.
			if (position == recommendList.size() - 1) {
				data.putSerializable(GuideFragment.ARG_KEY_ISLAST, "last");
			}

			return GuideFragment.newInstance(data);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// For the back key the superclass is skipped, so the activity's default back handling
		// never runs.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}
}
