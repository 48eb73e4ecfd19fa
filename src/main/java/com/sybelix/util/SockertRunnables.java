/*
 * A single shared Runnable configured by setters. Set type and jsonStr before each run: only type
 * 1 acts, handing jsonStr to UDPserver.sendData, and every user shares the same fields.
 */
package com.sybelix.util;

import android.os.Handler;

/**
 * 共用的发送任务，类型 1 把 JSON 发给分组。
 */
public class SockertRunnables implements Runnable {
	private static SockertRunnables instance;
	private int type;
	private String jsonStr;
	private Handler handler;

	public static synchronized SockertRunnables getInstent() {
		if (instance == null) {
			instance = new SockertRunnables();
		}
		return instance;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setJsonStr(String jsonStr) {
		this.jsonStr = jsonStr;
	}

	public void setHandler(Handler handler) {
		this.handler = handler;
	}

	@Override
	public void run() {
		if (type == 1) {
			UDPserver.sendData(jsonStr);
		}
	}
}
