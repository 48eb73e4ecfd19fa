/*
 * Every call fetches the private shared_config preferences from AppCore.getInstance(), so the
 * application object must exist first. Writes use commit, which blocks until the value is stored.
 */
package com.sybelix.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.welmeza.AppCore;

/**
 * 保存设置，通过 AppCore 取得 SharedPreferences。
 */
public class ShareUtil {
	private static final String NAME = "shared_config";

	private static SharedPreferences preferences() {
		return AppCore.getInstance().getSharedPreferences(NAME, Context.MODE_PRIVATE);
	}

	public static int getIntCode(String key) {
		// A missing key reads as 0, the same as a saved 0.
		return preferences().getInt(key, 0);
	}

	public static void saveIntCode(String key, int value) {
		preferences().edit().putInt(key, value).commit();
	}

	/** 没有保存过时为 null */
	public static String getCode(String key) {
		return preferences().getString(key, null);
	}

	public static void saveCode(String key, String value) {
		preferences().edit().putString(key, value).commit();
	}
}
