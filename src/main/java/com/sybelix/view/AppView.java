/*
 * Builds a ViewPager page that shows a grid of four image tiles and turns a tap on a tile into an
 * app-wide broadcast carrying that tile's index. onCreateView stores the context and inflates the
 * layout, then calls initViews and setListeners in that order. setListeners needs the gridView
 * that initViews creates, and both the adapter and the click handler use the stored context.
 */
package com.sybelix.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SimpleCursorAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.welmeza.R;
import com.sybelix.adapter.mGirdViewAdatpter;
import com.sybelix.configs.Configs;
import com.sybelix.util.InitView;
import com.sybelix.util.ViewPagerADDListener;

public class AppView implements InitView {
	
	private Context context;
	private ViewPager viewpager;
	private LayoutInflater inflater;
	private GridView gridView;
	private TextView textviews;
	ViewPagerADDListener listener;
	/**
	 * Tile images in grid order: a tile's index in this array is the position that gets broadcast,
	 * so reordering the array changes what each tap sends.
	 */
	int[] intbg = new int[] { R.drawable.video, R.drawable.picture,R.drawable.file,R.drawable.music};
    private Bitmap bitmap = null;
    private byte[] mContent = null;
    private SimpleCursorAdapter simpleCursorAdapter = null;
	public static AppView newInstance(){
		return new AppView();
	}
	
	@Override
	public void initViews(View v) {
		gridView = (GridView) v.findViewById(R.id.gridview);
		// A transparent selector removes the default press highlight from the grid cells.
		gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));  
        mGirdViewAdatpter girdter = new mGirdViewAdatpter(context, intbg);  
		gridView.setAdapter(girdter);
		textviews = (TextView)v.findViewById(R.id.textviews);
	}
	private int postion = 0;
	@Override
	public void getViews() {
	}
	@Override
	public View onCreateView(LayoutInflater inflater, Context context,
			ViewPager viewpager) {
		// The context is stored before initViews runs because the adapter is built with it and the
		// click handler later broadcasts through it.
		this.context = context;
		this.viewpager = viewpager;
		this.inflater = inflater;
		View view = inflater.inflate(R.layout.applayout, null);
		initViews(view);
		setListeners();
		return view;
	}

	@Override
	public void setOnViewPagerAddListener(ViewPagerADDListener listener) {
		this.listener = listener;

	}

	@Override
	public void setListeners() {
	
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				postion = position;
				Intent mIntent = new Intent(Configs.INDEX_BROAD);
				// The position is sent as a decimal string, so tapping the third tile sends "2"
				// under Configs.BROAD_TYPE.
				mIntent.putExtra(Configs.BROAD_TYPE,position+"");
				context.sendBroadcast(mIntent);
				
			}
		});
	}


}
