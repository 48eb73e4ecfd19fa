/*
 * Both i overloads end in the two-argument one, so one static flag gates all output; the short
 * form tags messages Shared.
 */
package com.sybelix.log;

/**
 * 日志开关：只有 setLogout(true) 之后才通过 android.util.Log 输出。
 */
public class Log {
	private static final String TAG = "Shared";
	private static boolean logout = false;

	public static void setLogout(boolean out) {
		logout = out;
	}

	public static void i(String msg) {
		i(TAG, msg);
	}

	public static void i(String tag, String msg) {
		if (logout) {
			android.util.Log.i(tag, msg);
		}
	}
}
