/*
 * Maps four control actions to starting or stopping WebService and UDPServers. A start request
 * carries its own action name, which the service checks in onStartCommand. A stop request needs
 * only the target class.
 */
package org.lorrenia.wfs.server;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class MyBroadCastServerReceiver extends BroadcastReceiver{
	
	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent.getAction().equals("com.jtyb.shared.WebServiceStart")) {
			Intent service = new Intent("com.jtyb.shared.WebService_Start");
			service.setClass(context, WebService.class);
			context.startService(service);
		}else if (intent.getAction().equals("com.jtyb.shared.WebServiceStop")) {
			Intent service = new Intent();
			service.setClass(context, WebService.class);
			context.stopService(service);
		}else if (intent.getAction().equals("com.jtyb.shared.UDPServersStart")) {
			// UDPServers starts its listener only when the intent's action is exactly this string,
			// so this name and the check there must match.
			Intent service = new Intent("com.jtyb.shared.UDPServers_Start");
			service.setClass(context, UDPServers.class);
			context.startService(service);
		}else if (intent.getAction().equals("com.jtyb.shared.UDPServersStop")) {
			Intent service = new Intent();
			service.setClass(context, UDPServers.class);
			context.stopService(service);
		}
	}

	
	
}
