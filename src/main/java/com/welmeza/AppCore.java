/*
 * Stores the running Application statically on creation, then configures logging and logs a start
 * message.
 */
package com.welmeza;

import android.app.Application;

import com.sybelix.log.Log;

public class AppCore extends Application {
	public static AppCore mAppCore;

	@Override
	public void onCreate() {
		super.onCreate();
		mAppCore = this;
		init();
	}

	private void init() {
		Log.setLogout(false);
		Log.i("App Start!");
	}

	/**
	 * Returns null until onCreate has run.
	 */
	public static AppCore getInstance() {
		return mAppCore;
	}

}
