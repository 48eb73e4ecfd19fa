/*
 * Binds a NanoHTTPD server to the given host name and port; stop only delegates to the base class.
 */
package org.lorrenia.wfs.server;

import org.lorrenia.wfs.util.NanoHTTPD;

/**
 * 服务器的配置
 */
public class AndroidNanoHttpd extends NanoHTTPD { 

	public AndroidNanoHttpd(String hostname, int port) {
		super(hostname, port);
	}
	 
	@Override
	public void stop() {
		super.stop();
	}

}
