/*
 * Starts and stops a web service by sending broadcast intents through a Context that the
 * constructor stores in a static field. An instance must therefore be created before WFSstart or
 * WFSstop is called. Start first checks for a non-loopback address and shows a toast instead of
 * broadcasting when none exists.
 */
package org.lorrenia.wfs.util;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

public class WFSStartServer {
	/**
	 * Shared by every static method, and each new instance replaces it.
	 */
	static Context context;
	public WFSStartServer(Context context) {
		this.context=context;
	}
	
	public static void WFSstart(){
		String ip = getLocalIpAddress();
		// Null means no non-loopback address was found, so the user sees a short toast and nothing
		// is broadcast.
		if (ip == null) {
			Toast.makeText(context, "未连接上网络", Toast.LENGTH_SHORT).show();
		} else {
			Intent WFS = new Intent("com.jtyb.shared.WebServiceStart");
			context.sendBroadcast(WFS);
		}
	}
	public static void WFSstop(){
		Intent intent = new Intent("com.jtyb.shared.WebServiceStop");
		context.sendBroadcast(intent);
		// Stopping also sends a separate broadcast for the UDP servers, which WFSstart never
		// sends.
		Intent intent2 = new Intent("com.jtyb.shared.UDPServersStop");
		context.sendBroadcast(intent2);
	}
	// Returns the first non-loopback address of any interface, or null if none.
	public static String getLocalIpAddress(){ 
        try { 
               for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces();en.hasMoreElements();) { 
                    NetworkInterface intf = en.nextElement(); 
                        for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements();) { 
                                InetAddress inetAddress = enumIpAddr.nextElement(); 
                                // An IPv6 address also passes this test, so the returned string
                                // may be in IPv6 form.
                                if (!inetAddress.isLoopbackAddress()) { 
                                                  return inetAddress.getHostAddress(); 
                               } 
                        } 
                }
         } catch (SocketException ex){ 
                 // A failure while listing interfaces is logged and falls through to return null,
                 // which WFSstart treats as no network.
                 ex.printStackTrace(); 
         } 
         return null; 
	} 
}
