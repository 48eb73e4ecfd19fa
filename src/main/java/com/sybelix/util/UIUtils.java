/*
 * Stateless helpers for the UI: a short toast, the Wi-Fi IPv4 address, the device's ANDROID_ID,
 * millisecond durations as clock text, and ACTION_VIEW intents for a file with a fixed MIME type.
 */
package com.sybelix.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.widget.Toast;

import java.io.File;
import java.util.Locale;

/**
 * 界面常用的小工具：提示、本机地址、时间文字和打开文件的 Intent。
 */
public class UIUtils {

	public static void toast(Context context, String text) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}

	/** 本机 Wi-Fi 的 IPv4 地址，如 192.168.1.5 */
	public static String getLocalIp(Context context) {
		WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		int ip = wifi.getConnectionInfo().getIpAddress();
		return (ip & 0xff) + "." + (ip >> 8 & 0xff) + "." + (ip >> 16 & 0xff) + "." + (ip >> 24 & 0xff);
	}

	public static String getAndroidId(Context context) {
		return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	/** 毫秒显示为 mm:ss */
	public static String ShowTextTime(int time) {
		// The sub-second remainder is dropped and minutes do not wrap: 59,999 gives 00:59 and
		// 3,725,000 gives 62:05.
		int seconds = time / 1000;
		return String.format(Locale.CHINA, "%02d:%02d", seconds / 60, seconds % 60);
	}

	/** 毫秒显示为 HH:mm:ss */
	public static String hourTime(int time) {
		int seconds = time / 1000;
		// 3,725,000 ms is 3725 s, giving 01:02:05.
		return String.format(Locale.CHINA, "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
	}

	private static Intent viewIntent(File file, String type) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.addCategory(Intent.CATEGORY_DEFAULT);
		// NEW_TASK lets the intent start from a context that is not an Activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setDataAndType(Uri.fromFile(file), type);
		return intent;
	}

	public static Intent getTextFileIntent(File file) {
		return viewIntent(file, "text/plain");
	}

	public static Intent getPdfFileIntent(File file) {
		return viewIntent(file, "application/pdf");
	}

	public static Intent getWordFileIntent(File file) {
		return viewIntent(file, "application/msword");
	}

	public static Intent getPptFileIntent(File file) {
		return viewIntent(file, "application/vnd.ms-powerpoint");
	}

	public static Intent getExcelFileIntent(File file) {
		return viewIntent(file, "application/vnd.ms-excel");
	}
}
