/*
 * Listens on UDPserver.UDPPORT and turns each datagram into an INDEX_INFO broadcast, with the text
 * in the "message" extra. The loop runs while the shared UDPserver.UDPBOOLEAN flag is true, but
 * the flag is checked only between packets. A blocked receive therefore ends only when
 * datagramSocket is closed from outside, and the finally block then closes it again.
 */
package org.lorrenia.wfs.server;

import android.content.Context;
import android.content.Intent;

import com.sybelix.configs.Configs;
import com.sybelix.util.UDPserver;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.net.SocketException;

/**
 * 旁侦端接收UDP广播
 *
 *…… 规则：1.对于TCP，相应发送方法是socket.getOutputStream()，接收方法是socket.getInputStream()。
 *           2.对于UDP，相应发送方法是DatagramSocket.send(),接收方法是DatagramSocket.receive()。   
 */
public class UDPreceiveserver implements Runnable {

	DatagramSocket datagramSocket=null;
	Context context;
	
	
	public UDPreceiveserver( Context context) {
		super();
		this.context = context;
	}

	@Override
	public void run() {
		// One 1024-byte buffer is reused for every packet, and DatagramSocket drops any bytes of a
		// longer datagram that don't fit.
		byte message[]= new byte[1024]; // new  byte【】 数组，length 长度
		
		try
		{
			/*体现了面向对象的方法--封装*/
			if (datagramSocket==null) {
				//构造了一个UDPSOCKET,指定UDP 广播端口
				datagramSocket =new DatagramSocket(null);
				//允许地址重用
				datagramSocket.setReuseAddress(true);
				datagramSocket.bind(new InetSocketAddress(UDPserver.UDPPORT));
			}
			/*封装，原料包*/
			DatagramPacket datagramPacket =new DatagramPacket(message, message.length);

				try
				{
					while (UDPserver.UDPBOOLEAN) {
					/*体现了面向对象的方法--(阻塞)  --调取receive()方法*/
					datagramSocket.receive(datagramPacket);
					/*封装到java里面的String数据*/ // 读取发过来的数据
					String  strMsg= new String(datagramPacket.getData(), datagramPacket.getOffset(), datagramPacket.getLength());
					Intent intent=new Intent();
					intent.setAction(Configs.INDEX_INFO);
					intent.putExtra("message", strMsg);
					context.sendBroadcast(intent);
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
		} catch (SocketException e) {
			e.printStackTrace();
		} finally {
			if (datagramSocket != null) {
				datagramSocket.close();
			}
		}
	}


	
}
