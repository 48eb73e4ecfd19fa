/*
 * Each sendData call starts its own thread, which opens a socket, sends the JSON as one datagram
 * and closes the socket. Errors only print a trace, and two quick calls may go out in either
 * order.
 */
package com.sybelix.util;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 分组消息的发送：每条 JSON 作为一个 UDP 数据报发往分组地址的 UDPPORT 端口。
 */
public class UDPserver {
	/** 消息端口，文件服务器也用这个端口号 */
	public static Integer UDPPORT = 8899;
	/** 分组地址：设备上是 Wi-Fi 的广播地址，在本机运行和测试时设为 127.0.0.1 */
	public static String GROUPADDRESS = "255.255.255.255";
	/** 接收循环的开关 */
	public static volatile boolean UDPBOOLEAN = false;

	public static String getTime() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
	}

	public static void sendData(final String json) {
		new Thread(new Runnable() {
			public void run() {
				DatagramSocket socket = null;
				try {
					socket = new DatagramSocket();
					socket.setBroadcast(true);
					// getBytes uses the platform charset, which is UTF-8 on Android.
					byte[] data = json.getBytes();
					socket.send(new DatagramPacket(data, data.length,
							InetAddress.getByName(GROUPADDRESS), UDPPORT));
				} catch (IOException e) {
					e.printStackTrace();
				} finally {
					if (socket != null) {
						socket.close();
					}
				}
			}
		}).start();
	}
}
