/*
 * Base activity for the app's screens: it records the context, writes the screen size into shared
 * static fields and applies one slide animation on open and another on close. Subclasses find the
 * protected title-bar button and title fields in their own layouts and override onClick after
 * calling super.
 */
package com.sybelix.act;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.welmeza.R;
import com.sybelix.configs.Configs;

/**
 * 应用程序基类
 */

public class BaseAct extends FragmentActivity implements
		View.OnClickListener {

	/** 应用程序Context */
	protected Context mContext;
	/** 可重用组件中左按钮 */
	protected Button mBtnLeft;
	/** 可重用组件中中间文本 */
	protected TextView mTVTitle;
	/** 可重用组件中右按钮 */
	protected Button mBtnRight;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		final WindowManager windowManager = getWindowManager();
        final Display display = windowManager.getDefaultDisplay();
        // These static Configs fields are overwritten in every onCreate, so they hold the size
        // seen by whichever screen was created most recently.
        Configs.WINDOWWIDTH = display.getWidth();// 屏幕宽（像素，如：480px）
        Configs.WINDOWHEIGHT = display.getHeight();// 屏幕高（像素，如：800p）
        //适用所有activity的转场动画
		overridePendingTransition(R.anim.right_enter, R.anim.left_exit);
	}

	@Override
	public void finish() {
		super.finish();
		//适用于所有activity的转场动画，
		overridePendingTransition(R.anim.left_enter, R.anim.right_exit);
	}
	/**
	 * Empty default, so subclasses can call super.onClick(v) and then compare the view against
	 * their own buttons.
	 */
	@Override
	public void onClick(View v) {
		
	}

}
