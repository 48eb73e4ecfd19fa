/*
 * Shows a countdown, then opens the file named in its launching intent through
 * IndexUtil.IntentType and closes itself. One Runnable re-posts itself on the Handler each second
 * until count reaches zero.
 */
package com.sybelix.act;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.TextView;

import com.welmeza.R;
import com.sybelix.configs.Configs;
import com.sybelix.util.IndexUtil;

/**
 * 倒计时后打开文件，让分组内的设备一起开始播放。
 */
public class CountDownView extends BaseAct {
	private TextView countView;
	/**
	 * Starting at 3, the screen shows 3, 2 and 1 a second apart, and the third tick opens the file
	 * about three seconds after onCreate.
	 */
	private int count = 3;
	private Handler handler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.countdownhour);
		countView = (TextView) findViewById(R.id.imagerelatives_down);
		countView.setText(count + "");
		handler.postDelayed(tick, 1000);
	}

	private Runnable tick = new Runnable() {
		public void run() {
			count--;
			if (count > 0) {
				countView.setText(count + "");
				handler.postDelayed(this, 1000);
			} else {
				Intent intent = getIntent();
				IndexUtil.IntentType(CountDownView.this, intent.getStringExtra(Configs.AGREED_TYPE),
						intent.getStringExtra(Configs.VIDEO_URL), intent.getIntExtra(Configs.LOCAL_TYPE, 1));
				finish();
			}
		}
	};

	@Override
	protected void onDestroy() {
		// Removing tick stops a pending post from opening the file after the screen is gone.
		handler.removeCallbacks(tick);
		super.onDestroy();
	}
}
