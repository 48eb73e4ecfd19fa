/*
 * Checks how datagrams, broadcasts and sockets carry messages between this device and the other
 * members of group g1. Most tests start the main screen through startIndex so the web and UDP
 * services really run, then let a peer send with peerSends or listen with sent. The routing test
 * calls MyBroadCastReceiver directly and reads the broadcasts it fans out to each screen's action.
 * The last three tests drive Messager's TCP and UDP senders and WorkerThread's HTTP handling on
 * loopback ports taken from freePort.
 */
package com.welmeza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.support.v4.view.ViewPager;
import android.widget.GridView;

import com.sybelix.act.Messager;
import com.sybelix.act.PictureListview;
import com.sybelix.act.VideoListview;
import com.sybelix.configs.Configs;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.List;

import org.apache.http.entity.StringEntity;
import org.apache.http.impl.DefaultBHttpServerConnection;
import org.apache.http.protocol.HttpProcessorBuilder;
import org.apache.http.protocol.HttpService;
import org.apache.http.protocol.ResponseConnControl;
import org.apache.http.protocol.ResponseContent;
import org.apache.http.protocol.UriHttpRequestHandlerMapper;
import org.json.JSONObject;
import org.junit.Test;
import org.lorrenia.wfs.server.MyBroadCastReceiver;
import org.lorrenia.wfs.server.UDPServers;
import org.lorrenia.wfs.server.WorkerThread;
import org.robolectric.Robolectric;

public class PeerMessagesTest extends AppTestBase {

	@Test
	public void aPeersPushTypeOpensItsListWhileOwnAndOtherGroupMessagesAreIgnored() throws Exception {
		// The UDP service now listens on PORT, so the datagrams below reach the app.
		startIndex();
		// UUid "me" matches the ANDROID_ID from setUpHost, so this is the device's own message;
		// from a peer, 101 opens the video list.
		peerSends(peerMessage("pushType", "pageNumber", "101", "UUid", "me"));
		// peerSends returns only after each message was routed on as a broadcast, so this g2
		// message and the one above are ignored by the screen, not dropped before routing.
		peerSends(peerMessage("pushType", "pageNumber", "103", "groupName", "g2"));
		peerSends(peerMessage("pushType", "pageNumber", "102"));
		// The list opens asynchronously, so the test waits until some activity is started before
		// checking its class.
		waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
		follow(PictureListview.class);
		// Only page 102 started an activity; the two ignored messages opened nothing.
		assertNull(shadowOf(app).getNextStartedActivity());
	}

	@Test
	public void anotherAppsBroadcastsReachNoReceiverOfTheApp() throws Exception {
		startIndex();
		// Opening the video list too means any receiver it registers is listening while the
		// foreign broadcasts arrive.
		Robolectric.buildActivity(VideoListview.class).setup();
		PackageInfo other = new PackageInfo();
		other.packageName = "com.other";
		other.applicationInfo = new ApplicationInfo();
		other.applicationInfo.packageName = other.packageName;
		shadowOf(app.getPackageManager()).installPackage(other);
		// The package context makes the broadcasts below come from com.other while using the app's
		// own action names and message shapes.
		Context sender = app.createPackageContext(other.packageName, 0);
		sender.sendBroadcast(new Intent("broad"));
		sender.sendBroadcast(new Intent(Configs.INDEXACT_INFO).putExtra("message", peerMessage("pushType", "pageNumber", "103")));
		sender.sendBroadcast(new Intent(Configs.INDEX_INFO));
		sender.sendBroadcast(new Intent(Configs.FILENAME_SELECT).putExtra("message", peerMessage("fileNameSelect", "fileName", "http://127.0.0.1:1/a.mp4")));
		idle();
		// None of the four broadcasts, including the pushType one that would open a list if it
		// came from a peer, started an activity.
		assertNull(shadowOf(app).getNextStartedActivity());
	}

	@Test
	public void theMessageServiceClosesEvenIfItWasNeverStarted() {
		// Passes as long as destroy throws nothing after a create with no start command.
		Robolectric.buildService(UDPServers.class).create().destroy();
	}

	@Test
	public void tappingTheVideoCellOpensTheVideoListAndTellsTheGroup() throws Exception {
		GridView grid = startIndex().findViewById(R.id.gridview);
		// Grid position 0 is the video cell; its datagram carries page 101, the group from Configs
		// and the device id from setUpHost.
		JSONObject message = sent("pushType", () -> grid.performItemClick(null, 0, 0));
		assertEquals("101", message.getString("pageNumber"));
		assertEquals("g1", message.getString("groupName"));
		assertEquals("me", message.getString("UUid"));
		follow(VideoListview.class);
	}

	@Test
	public void aPeersScrollViewTurnsTheMainScreenToItsPage() throws Exception {
		ViewPager pager = startIndex().findViewById(R.id.vPager);
		peerSends(peerMessage("scrollView", "showPage", "2"));
		// The page change happens on the main looper after the broadcast, so it is polled;
		// showPage 2 is item 1.
		waitFor(() -> pager.getCurrentItem() == 1);
	}

	@Test
	public void eachEventIsRoutedToTheActionOfItsScreen() throws Exception {
		// Each row pairs an event tag with the one broadcast action that must carry it.
		String[][] routes = { { "scrollView", Configs.INDEXACT_INFO }, { "pushType", Configs.INDEXACT_INFO },
				{ "refreshFileList", Configs.INDEXACT_INFO }, { "AcceptFileNameSelect", Configs.INDEXACT_INFO },
				{ "controlPlay", Configs.INDEXACT_MUSIC }, { "pause", Configs.INDEXACT_MUSIC }, { "musicType", Configs.INDEXACT_MUSIC },
				{ "kuaijin", Configs.INDEXACT_MUSIC }, { "fenping", Configs.INDEXACT_MUSIC }, { "rotateScreen", Configs.INDEXACT_MUSIC },
				{ "clearView", Configs.INDEXACT_PICKET }, { "touchBegan", Configs.INDEXACT_PICKET }, { "touchMove", Configs.INDEXACT_PICKET },
				{ "touchEnd", Configs.INDEXACT_PICKET }, { "drawSwitch", Configs.INDEXACT_PICKET }, { "drawWid", Configs.INDEXACT_PICKET },
				{ "drawType", Configs.INDEXACT_PICKET }, { "drawColor", Configs.INDEXACT_PICKET },
				{ "fileNameSelect", Configs.FILENAME_SELECT }, { "typeFileListGoBack", Configs.FILENAME_SELECT } };
		for (String[] route : routes) {
			List<Intent> broadcasts = routed(route[0]);
			// Exactly one broadcast per tag, so no tag also reaches a second screen.
			assertEquals(route[0], 1, broadcasts.size());
			assertEquals(route[0], route[1], broadcasts.get(0).getAction());
		}
		// playFileBack is the one tag fanned out twice, first to the music action and then to the
		// picket action.
		List<Intent> back = routed("playFileBack");
		assertEquals(Configs.INDEXACT_MUSIC, back.get(0).getAction());
		assertEquals(Configs.INDEXACT_PICKET, back.get(1).getAction());
	}

	private List<Intent> routed(String eventTag) throws Exception {
		// Clearing first keeps broadcasts from earlier tags out of this call's count.
		shadowOf(app).clearBroadcastIntents();
		String message = peerMessage(eventTag);
		// The receiver is called directly, so routing is tested without any datagram or service.
		new MyBroadCastReceiver().onReceive(app, new Intent(Configs.INDEX_INFO).putExtra("message", message));
		List<Intent> broadcasts = shadowOf(app).getBroadcastIntents();
		for (Intent intent : broadcasts) {
			// Every routed broadcast must carry the incoming message unchanged.
			assertEquals(message, intent.getStringExtra("message"));
		}
		return broadcasts;
	}

	@Test
	public void messagerServesTheGroupOverTcp() throws Exception {
		// A send before any peer has connected fails without ending its thread.
		Configs.GROUPSOCKET = null;
		Messager.tcpSend(new JSONObject().put("eventTag", "pause")).run();
		int port = freePort();
		// The server runs on its own thread and sets Configs.GROUPSOCKET once it accepts a client,
		// which the wait below relies on.
		new Thread(Messager.tcpServerRun(port + "")).start();
		// connect retries while the server thread is not yet listening.
		try (Socket client = connect(port)) {
			waitFor(() -> Configs.GROUPSOCKET != null);
			Messager.tcpSend(new JSONObject().put("eventTag", "pause")).run();
			byte[] data = new byte[64];
			int count = client.getInputStream().read(data);
			// The JSON arrives as 20 bytes with no delimiter, so one 64-byte read holds all of it.
			assertEquals("{\"eventTag\":\"pause\"}", new String(data, 0, count, StandardCharsets.UTF_8));
		} finally {
			// Closing the server and clearing the socket keep this connection out of later tests,
			// which read the same static fields.
			Configs.GROUPSERVER.close();
			Configs.GROUPSOCKET = null;
		}
	}

	@Test
	public void messagerSendsAUdpDatagramAndFreesItsPort() throws Exception {
		int port = freePort();
		// Any threads the call starts are collected and joined for up to 5 seconds each, so the
		// send has finished before the port is checked.
		for (Thread thread : threadsStartedBy(() -> new Messager().udpClientSendDataRun(new String[] { port + "", "127.0.0.1", "hello" }))) {
			thread.join(5000);
		}
		// Binding the port throws if a socket still holds it, so this line is the check.
		new DatagramSocket(port).close();
	}

	private static Socket connect(int port) throws Exception {
		// Tries up to 52 times, 20 ms apart, about one second in all, then rethrows the last
		// ConnectException.
		for (int i = 0; ; i++) {
			try {
				return new Socket(InetAddress.getByName("127.0.0.1"), port);
			} catch (java.net.ConnectException e) {
				if (i > 50) {
					throw e;
				}
				Thread.sleep(20);
			}
		}
	}

	@Test
	public void workerThreadServesAConnectionThroughItsHttpService() throws Exception {
		UriHttpRequestHandlerMapper handlers = new UriHttpRequestHandlerMapper();
		// Every URI answers "hello " plus its request path, so /x gives "hello /x".
		handlers.register("*", (request, response, context) -> response.setEntity(new StringEntity("hello " + request.getRequestLine().getUri())));
		// ResponseContent sets the length header that lets the client find the body;
		// ResponseConnControl answers the request's close header.
		HttpService service = new HttpService(HttpProcessorBuilder.create().add(new ResponseContent()).add(new ResponseConnControl()).build(), handlers);
		// A backlog of 1 is enough, since the client connects before accept and waits in that
		// queue.
		try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
				Socket client = new Socket(InetAddress.getByName("127.0.0.1"), server.getLocalPort())) {
			DefaultBHttpServerConnection connection = new DefaultBHttpServerConnection(8192);
			connection.bind(server.accept());
			// WorkerThread serves the bound connection on its own thread while this thread plays
			// the client.
			new WorkerThread(service, connection).start();
			OutputStream out = client.getOutputStream();
			out.write("GET /x HTTP/1.1\r\nHost: 127.0.0.1\r\nConnection: close\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
			out.flush();
			InputStream in = client.getInputStream();
			// readAllBytes returns only at end of stream, so this also checks that the connection
			// is closed after the response.
			String response = new String(in.readAllBytes(), StandardCharsets.US_ASCII);
			assertEquals("HTTP/1.1 200 OK", response.substring(0, response.indexOf("\r\n")));
			assertEquals("hello /x", response.substring(response.indexOf("\r\n\r\n") + 4));
		}
	}
}
