/*
 * Builds or starts Runnables for the group's TCP and UDP traffic. tcpServerRun listens on a port,
 * keeps the ServerSocket in Configs.GROUPSERVER and always keeps the most recently accepted
 * connection in Configs.GROUPSOCKET. tcpSend writes a JSON object to that socket, so a peer must
 * have connected before a send can succeed. The UDP client helpers each open a socket on the
 * parsed port for one send or one receive, then close it in finally.
 */
package com.sybelix.act;

import com.sybelix.configs.Configs;
import com.sybelix.configs.JsonInfo;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketException;

import org.json.JSONObject;

public class Messager {

	
	public static Runnable tcpSend(final JSONObject json){
		Runnable SendRecevie = new Runnable() {
			public void run() {
				try {
					// With no connected peer, the send ends here in the catch below and nothing is
					// written.
					if (Configs.GROUPSOCKET == null) {
						throw new IOException("no peer has connected to the group server");
					}
					OutputStream output = Configs.GROUPSOCKET.getOutputStream();
				    // The JSON bytes are copied in 4 KB chunks. For example, a 5000-byte message
				    // is written as 4096 bytes and then 904. getBytes uses the platform default
				    // charset.
				    byte[] buffer = new byte[1024 * 4];
					InputStream input = new ByteArrayInputStream(json.toString().getBytes());
					while (true) {
						int tmp = input.read(buffer);
						if (tmp == -1) {
							break;
						}
						output.write(buffer, 0, tmp);
					}
					output.flush();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		};
		return SendRecevie;
	}
	
	
	public Runnable udpServerRun(String ports){

		// The port is parsed when the method is called. A non-numeric string throws before any
		// Runnable is built.
		int port = Integer.valueOf(ports);
		Runnable udpServer = new Runnable() {
			public void run() {
				try (DatagramSocket socket = new DatagramSocket(port)) {
				} catch (SocketException e) {
					e.printStackTrace();
				}
			}
		};
		return udpServer;
	}
	
	public static Runnable tcpServerRun(String ports){
		final int port = Integer.valueOf(ports);
		Runnable tcpServer = new Runnable() {
			public void run() {
				try {
					Configs.GROUPSERVER = new ServerSocket(port);
					while(true){
						// The new connection is stored before the old one is closed, so tcpSend
						// always finds the newest peer. The loop ends only when accept or close
						// throws.
						Socket previous = Configs.GROUPSOCKET;
						Configs.GROUPSOCKET = Configs.GROUPSERVER.accept();
						if (previous != null) {
							previous.close();
						}
					}
				} catch (IOException e) {
					e.printStackTrace();
					
				}
			}
		};
		return tcpServer;
	}
	
	
	public void udpClientSendDataRun(final String[] data){
		// data[0] is the port, data[1] the host and data[2] the payload. The same port is bound
		// locally and used as the destination.
		final int port = Integer.valueOf(data[0]);
		new Thread(new Runnable() {
			private DatagramSocket socket;
			@Override
			public void run() {
				try{
					socket = new DatagramSocket(port);
					InetAddress serverAddress = InetAddress.getByName(data[1]);
					String str = data[2];
					byte data[] = str.getBytes();
					DatagramPacket packet = new DatagramPacket(data, data.length,
							serverAddress, port);
					socket.send(packet);
				}catch(Exception e){
					e.printStackTrace();
				}finally{
					if(socket != null){
						socket.close();
					}
				}
				
			}
		}).start();
	}
	public void udpClientReceiveDataRun(final String ports){
		final int port = Integer.valueOf(ports);
		new Thread(new Runnable() {
			private DatagramSocket socket;
			@Override
			public void run() {
				try {
					socket = new DatagramSocket(port);
					byte data[] = new byte[1024 * 4];
					DatagramPacket packet = new DatagramPacket(data, data.length);
					// Blocks until one datagram arrives. A datagram longer than 4096 bytes is cut
					// to the buffer size.
					socket.receive(packet);
					new String(packet.getData(), packet.getOffset(), packet.getLength());
				} catch (SocketException e) {
					e.printStackTrace();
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
	
	class DUPserver extends Thread{
		 JsonInfo info;
		DUPserver(JsonInfo info){
			this.info = info;
		}
		 @Override
		public void run() {
			 try (DatagramSocket socket = new DatagramSocket(5678)) {
				byte data[] = new byte[1024];
				DatagramPacket packet = new DatagramPacket(data, data.length);
				socket.receive(packet);
				String arr = new String(packet.getData(), packet.getOffset(), packet.getLength());
			 }catch(Exception e){
				e.printStackTrace(); 
			 }
		}
	}
	class DUPClick extends Thread{
		 JsonInfo info;
		 DUPClick(JsonInfo info){
			this.info = info;
		}
		public void run() {
			try (DatagramSocket socket = new DatagramSocket(5678)) {
				InetAddress serverAddress = InetAddress.getByName("192.168.31.230");
				String str = info.getContent();
				byte data[] = str.getBytes();
				DatagramPacket packet = new DatagramPacket(data, data.length,
				serverAddress, 5678);
				socket.send(packet);
			}catch(Exception e){
				e.printStackTrace();
			}
		}
	}
}
