package com.welmeza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.provider.Settings;

import org.robolectric.RuntimeEnvironment;

import com.sybelix.act.IndexAct;
import com.sybelix.configs.Configs;
import com.sybelix.util.HttpUtils;
import com.sybelix.util.UDPserver;

import java.io.File;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowWifiInfo;

/**
 * Plays the host: the device's Wi-Fi, its id, the services that Android creates when the app asks,
 * and the peers of group g1, which send and receive datagrams on 127.0.0.1.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
	static final int PORT = freePort();
	static final int CLOSED_PORT = freePort();

	@Rule
	public TemporaryFolder temp = new TemporaryFolder();
	protected Application app;
	protected File folder;
	private final List<ServiceController<? extends Service>> services = new ArrayList<>();

	static int freePort() {
		try (ServerSocket socket = new ServerSocket(0)) {
			return socket.getLocalPort();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	@Before
	public void setUpHost() throws Exception {
		UDPserver.GROUPADDRESS = "127.0.0.1";
		UDPserver.UDPPORT = PORT;
		HttpUtils.getClient().setProxy("127.0.0.1", CLOSED_PORT);
		HttpUtils.getClient().setMaxRetriesAndTimeout(0, 2000);
		app = RuntimeEnvironment.getApplication();
		folder = temp.newFolder("SCR");
		Configs.FOLDMANE = folder.getPath();
		Configs.SDCARD_JTYB = Configs.FOLDMANE + "/";
		Configs.GROUPNAME = "g1";
		Configs.ISROTATING = 1;
		Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "me");
		WifiInfo wifi = ShadowWifiInfo.newInstance();
		shadowOf(wifi).setInetAddress(InetAddress.getByName("127.0.0.1"));
		shadowOf(wifi).setSSID("\"home\"");
		shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(wifi);
	}

	@After
	public void stopServices() {
		for (ServiceController<? extends Service> service : services) {
			service.destroy();
		}
	}

	/** Opens the main screen as the launcher does after the first run, creating the services it asks for, until they answer peers. */
	protected IndexAct startIndex() {
		IndexAct index = Robolectric.buildActivity(IndexAct.class).setup().get();
		createRequestedServices();
		try {
			String ping = peerMessage("ping");
			waitFor(() -> send(ping) && received(i -> Configs.INDEX_INFO.equals(i.getAction())));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
		return index;
	}

	/** Android creates each service that the app started. */
	@SuppressWarnings("unchecked")
	protected void createRequestedServices() {
		idle();
		Intent intent;
		while ((intent = shadowOf(app).getNextStartedService()) != null) {
			try {
				Class<? extends Service> type = (Class<? extends Service>) Class.forName(intent.getComponent().getClassName());
				services.add(Robolectric.buildService(type, intent).create().startCommand(0, 1));
			} catch (ClassNotFoundException e) {
				throw new IllegalStateException(e);
			}
		}
	}

	/** Android opens the next activity that the app started. */
	protected <T extends Activity> T follow(Class<T> type) {
		idle();
		Intent next = shadowOf(app).getNextStartedActivity();
		assertEquals(type.getName(), next.getComponent().getClassName());
		return Robolectric.buildActivity(type, next).setup().get();
	}

	/** Runs the action and returns the threads that it started. */
	protected static List<Thread> threadsStartedBy(Runnable action) {
		Set<Thread> running = Thread.getAllStackTraces().keySet();
		action.run();
		List<Thread> started = new ArrayList<>(Thread.getAllStackTraces().keySet());
		started.removeAll(running);
		return started;
	}

	protected static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	protected static void waitFor(BooleanSupplier done) throws InterruptedException {
		long end = System.currentTimeMillis() + 10000;
		while (!done.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				fail("timed out");
			}
			idle();
			Thread.sleep(10);
		}
	}

	/** A message of a peer of group g1, or of another group or device when the keys say so. */
	protected static String peerMessage(String eventTag, Object... keyValues) throws Exception {
		JSONObject json = new JSONObject().put("eventTag", eventTag).put("groupName", "g1").put("UUid", "peer");
		for (int i = 0; i < keyValues.length; i += 2) {
			json.put((String) keyValues[i], keyValues[i + 1]);
		}
		return json.toString();
	}

	/** A peer sends a datagram to this device; once the message is routed to its screen, the screen handles it. */
	protected void peerSends(String json) throws Exception {
		shadowOf(app).clearBroadcastIntents();
		send(json);
		waitFor(() -> received(i -> !Configs.INDEX_INFO.equals(i.getAction()) && json.equals(i.getStringExtra("message"))));
		idle();
	}

	/** Whether this device's receiver has handed on a datagram that the test matches. */
	private boolean received(Predicate<Intent> match) {
		return new ArrayList<>(shadowOf(app).getBroadcastIntents()).stream().anyMatch(match);
	}

	private static boolean send(String json) {
		try (DatagramSocket socket = new DatagramSocket()) {
			byte[] data = json.getBytes();
			socket.send(new DatagramPacket(data, data.length, InetAddress.getByName("127.0.0.1"), PORT));
			return true;
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/** Every message that the peer heard during the last call of sent. */
	protected static final List<JSONObject> heard = new ArrayList<>();

	/** Runs the action while a peer listens on 127.0.0.1, and returns the first message with that tag. */
	protected static JSONObject sent(String eventTag, Runnable action) throws Exception {
		return sent(action, eventTag);
	}

	/** Runs the action while a peer listens on 127.0.0.1 until it heard each tag; returns the first tag's message. */
	protected static JSONObject sent(Runnable action, String... eventTags) throws Exception {
		List<String> awaited = new ArrayList<>(List.of(eventTags));
		JSONObject first = null;
		heard.clear();
		try (DatagramSocket socket = new DatagramSocket(null)) {
			socket.setReuseAddress(true);
			socket.bind(new InetSocketAddress("127.0.0.1", PORT));
			socket.setSoTimeout(100);
			action.run();
			long end = System.currentTimeMillis() + 5000;
			while (System.currentTimeMillis() < end) {
				idle();
				DatagramPacket packet = new DatagramPacket(new byte[4096], 4096);
				try {
					socket.receive(packet);
				} catch (SocketTimeoutException e) {
					continue;
				}
				JSONObject json = new JSONObject(new String(packet.getData(), 0, packet.getLength()));
				heard.add(json);
				if (json.getString("eventTag").equals(eventTags[0]) && first == null) {
					first = json;
				}
				if (awaited.remove(json.getString("eventTag")) && awaited.isEmpty()) {
					return first;
				}
			}
		}
		fail("not sent: " + awaited);
		return null;
	}
}
