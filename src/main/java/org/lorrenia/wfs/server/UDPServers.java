/*
 * Runs UDPreceiveserver on a background thread and registers MyBroadCastReceiver, which sorts the
 * INDEX_INFO broadcasts made from received packets. onCreate builds the runnable. onStartCommand
 * starts it once, guarded by receiver being null. onDestroy clears the shared loop flag,
 * unregisters the receiver, closes the socket and then ends the process.
 */
package org.lorrenia.wfs.server;

import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

import com.sybelix.configs.Configs;
import com.sybelix.log.Log;
import com.sybelix.util.UDPserver;

/**
 * UDP服务器
 */
public class UDPServers extends Service {

	MyBroadCastReceiver receiver;//创建一个广播,用来接收主动端发送过来的接命令
	//创建服务
	private UDPreceiveserver recerive;
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	@Override
	public void onCreate() {
		super.onCreate();
		recerive= new UDPreceiveserver(this); //new 服务
	}
	
	
	//杀死UDP服务
	@Override
	public void onDestroy() {
		UDPserver.UDPBOOLEAN=false;
		if (receiver != null) {
			unregisterReceiver(receiver);
		}
		if (recerive != null && recerive.datagramSocket != null) {
			// Closing the socket makes the blocked receive() throw, which ends the listener's
			// loop.
			recerive.datagramSocket.close();
			Log.i("WebServer","recerive报错了");
		}
		// This ends the whole app process, not only this service.
		android.os.Process.killProcess(android.os.Process.myPid());  
		super.onDestroy();
	}
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		
		// The receiver == null check turns repeated start commands into no-ops, and the intent
		// null check covers a service restart that delivers no intent.
		if (intent != null && intent.getAction().equals("com.jtyb.shared.UDPServers_Start") && receiver == null) {
				// The flag must be set before the thread starts, or the receive loop would exit at
				// once.
				UDPserver.UDPBOOLEAN=true;
				new Thread(recerive).start();
				registBradcase();
		}  
		return super.onStartCommand(intent, flags, startId);
	}
	
	//注册广播接收器
	private void registBradcase()
	{
		receiver = new MyBroadCastReceiver(); 
		IntentFilter filter = new IntentFilter();
		filter.addAction(Configs.INDEX_INFO);
		// Only senders holding this package's RECEIVE_INTERNAL permission can deliver INDEX_INFO
		// to this receiver.
		registerReceiver(receiver,filter,getPackageName() + ".permission.RECEIVE_INTERNAL",null);
	}
}
