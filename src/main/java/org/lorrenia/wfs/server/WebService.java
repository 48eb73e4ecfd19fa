/*
 * A started service holding at most one file server. A start intent with the expected action
 * creates the server on the Wi-Fi address and UDPPORT and starts it. Repeat intents are ignored
 * while the server exists, and onDestroy stops it.
 */
package org.lorrenia.wfs.server;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.sybelix.util.UDPserver;
import com.sybelix.util.UIUtils;

import java.io.IOException;

/**
 * 文件服务器：在本机 Wi-Fi 地址的 UDPPORT 端口上按绝对路径提供共享文件。
 */
public class WebService extends Service {
	private AndroidNanoHttpd server;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (intent != null && "com.jtyb.shared.WebService_Start".equals(intent.getAction()) && server == null) {
			server = new AndroidNanoHttpd(UIUtils.getLocalIp(this), UDPserver.UDPPORT);
			try {
				server.start();
			} catch (IOException e) {
				e.printStackTrace();
				// Cleared on failure so that a later start intent tries again.
				server = null;
			}
		}
		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	public void onDestroy() {
		if (server != null) {
			server.stop();
		}
		super.onDestroy();
	}
}
