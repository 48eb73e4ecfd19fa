/*
 * Checks how the app lists, opens and shares the files of the shared folder. A setup step writes
 * four files, one of each kind, into folder. Each test drives the main screen's grid or file list,
 * then checks the list contents, the intents started, the message sent to peers and the HTTP
 * serving of the chosen file. Grid cells 0 to 3 open the video, picture, file and music lists, in
 * that order. Activities the app starts are reached through follow, and peer traffic through sent
 * and peerSends, both inherited from AppTestBase.
 */
package com.welmeza;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;

import com.sybelix.act.CountDownView;
import com.sybelix.act.FileListview;
import com.sybelix.act.IndexAct;
import com.sybelix.act.MusicListview;
import com.sybelix.act.PictureListview;
import com.sybelix.act.PictureView;
import com.sybelix.act.PlayMusic;
import com.sybelix.act.PlayVideo;
import com.sybelix.act.VideoListview;
import com.sybelix.configs.Configs;
import com.sybelix.util.IndexUtil;
import com.sybelix.util.TCPserver;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

public class SharedFilesTest extends AppTestBase {
	/**
	 * One file per kind the lists filter on; its order is the order the file lists must show,
	 * since two assertions compare whole lists against it.
	 */
	private static final String[] ALL = { "a.mp4", "b.mp3", "c.png", "d.txt" };

	@Before
	public void shareFiles() throws Exception {
		for (String name : ALL) {
			// Each body is "content of " plus the name, so a.mp4 holds "content of a.mp4" and the
			// HTTP check can tell which file was served.
			Files.write(new File(folder, name).toPath(), ("content of " + name).getBytes());
		}
	}

	@Test
	public void eachListShowsOnlyItsFiles() {
		IndexAct index = Robolectric.buildActivity(IndexAct.class).setup().get();
		Class<?>[] lists = { VideoListview.class, PictureListview.class, FileListview.class, MusicListview.class };
		// Expected names for the list at the same index: the video list shows only a.mp4, the
		// picture list c.png, the file list every file, the music list b.mp3.
		String[][] shown = { { "a.mp4" }, { "c.png" }, ALL, { "b.mp3" } };
		for (int i = 0; i < lists.length; i++) {
			((GridView) index.findViewById(R.id.gridview)).performItemClick(null, i, i);
			// asSubclass lets the Class<?> entries meet follow's Activity bound.
			Activity list = follow(lists[i].asSubclass(Activity.class));
			assertArrayEquals(shown[i], shown(list.findViewById(R.id.piclistview)));
		}
		assertArrayEquals(ALL, shown(index.findViewById(R.id.filelist)));
	}

	@Test
	public void aTappedVideoIsAnnouncedCountedDownPlayedAndServedToPeers() throws Exception {
		VideoListview videos = openList(startIndex(), 0, VideoListview.class);
		ListView list = videos.findViewById(R.id.piclistview);
		String url = sent("fileNameSelect", () -> list.performItemClick(null, 0, 0)).getString("fileName");
		assertEquals("http://127.0.0.1:" + PORT + folder + "/a.mp4", url);
		CountDownView countDown = follow(CountDownView.class);
		// The countdown shows 3; idling the main looper three seconds lets it run out, after which
		// it finishes and the player gets the local path, not the URL.
		assertEquals("3", MainScreenTest.text(countDown, R.id.imagerelatives_down));
		ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
		assertTrue(countDown.isFinishing());
		PlayVideo player = follow(PlayVideo.class);
		assertEquals(folder + "/a.mp4", player.getIntent().getStringExtra(Configs.VIDEO_URL));

		// The announced URL is live: it returns the file's bytes, and a name not in the folder
		// gets 404.
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		assertEquals("content of a.mp4", new String(connection.getInputStream().readAllBytes()));
		connection = (HttpURLConnection) new URL(url.replace("a.mp4", "none.mp4")).openConnection();
		assertEquals(404, connection.getResponseCode());
	}

	@Test
	public void filesOpenInTheirViewerAndTheFilesPageTellsThePeers() throws Exception {
		IndexAct index = Robolectric.buildActivity(IndexAct.class).setup().get();
		FileListview files = openList(index, 2, FileListview.class);
		((ListView) files.findViewById(R.id.piclistview)).performItemClick(null, 3, 3);
		assertViewer(shadowOf(app).getNextStartedActivity(), "d.txt", "text/plain");

		ListView page = index.findViewById(R.id.filelist);
		// Tapping the same file on the main screen's own list also tells peers, under
		// AcceptFileNameSelect, and starts the same viewer.
		String url = sent("AcceptFileNameSelect", () -> page.performItemClick(null, 3, 3)).getString("fileName");
		assertEquals("http://127.0.0.1:" + PORT + folder + "/d.txt", url);
		assertViewer(shadowOf(app).getNextStartedActivity(), "d.txt", "text/plain");
	}

	/**
	 * Matches only the end of the data path, so the folder prefix the app puts before the name is
	 * not tied down.
	 */
	private static void assertViewer(Intent viewer, String name, String type) {
		assertEquals(Intent.ACTION_VIEW, viewer.getAction());
		assertEquals(type, viewer.getType());
		assertTrue(viewer.getData().getPath().endsWith("/" + name));
	}

	@Test
	public void aPickedVideoOpensAtItsMediaStorePathAndIsAnnounced() throws Exception {
		Robolectric.setupContentProvider(MediaStoreRows.class, "media");
		VideoListview videos = openList(Robolectric.buildActivity(IndexAct.class).setup().get(), 0, VideoListview.class);
		videos.findViewById(R.id.common_btn_right).performClick();
		Intent pick = shadowOf(videos).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		Intent picked = new Intent().setData(Uri.parse("content://media/external/video/media/7"));
		// The picked result must be announced with the same URL as tapping a.mp4 in the list, and
		// the countdown must get the local path.
		String url = sent("fileNameSelect", () -> shadowOf(videos).receiveResult(pick, Activity.RESULT_OK, picked)).getString("fileName");
		assertEquals("http://127.0.0.1:" + PORT + folder + "/a.mp4", url);
		assertEquals(folder + "/a.mp4", follow(CountDownView.class).getIntent().getStringExtra(Configs.VIDEO_URL));
	}

	/** The device's media store, holding one row whose file is the shared a.mp4. */
	public static class MediaStoreRows extends ContentProvider {
		public boolean onCreate() {
			return true;
		}

		/**
		 * Ignores the URI, selection and order and returns one row with a single value, so the
		 * caller's projection must name exactly one column or MatrixCursor rejects the row.
		 */
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			MatrixCursor cursor = new MatrixCursor(projection);
			cursor.addRow(new Object[] { Configs.FOLDMANE + "/a.mp4" });
			return cursor;
		}

		public String getType(Uri uri) {
			return null;
		}

		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	@Test
	public void aPeersFileOpensHereAndLeavingAListClosesThePeersList() throws Exception {
		IndexAct index = startIndex();
		MusicListview music = openList(index, 3, MusicListview.class);
		// The peer's URL must reach the countdown unchanged, with LOCAL_TYPE 2 rather than the
		// default 0.
		String url = "http://127.0.0.1:1" + folder + "/b.mp3";
		peerSends(peerMessage("fileNameSelect", "fileName", url));
		// The peer message is handled asynchronously, so the test polls until an activity start is
		// recorded.
		waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
		Intent countDown = follow(CountDownView.class).getIntent();
		assertEquals(url, countDown.getStringExtra(Configs.VIDEO_URL));
		assertEquals(2, countDown.getIntExtra(Configs.LOCAL_TYPE, 0));
		// Leaving a list by its left button must send typeFileListGoBack to peers and finish the
		// list.
		sent("typeFileListGoBack", () -> music.findViewById(R.id.common_btn_left).performClick());
		assertTrue(music.isFinishing());

		PictureListview pictures = openList(index, 1, PictureListview.class);
		// The reverse case: a typeFileListGoBack from a peer must finish the open picture list.
		peerSends(peerMessage("typeFileListGoBack"));
		waitFor(pictures::isFinishing);
	}

	@Test
	public void listsKeepOnlyTheirSuffixesAndAMissingFolderHasNoFiles() throws Exception {
		assertTrue(TCPserver.fileArrayList(new File(folder, "none").getPath()).isEmpty());
		// x.jpg counts as a picture but y.PNG does not, so suffixes match case-sensitively;
		// z.mp4.txt is no video, and the directory sub.mp4 is skipped as no file.
		for (String name : new String[] { "x.jpg", "y.PNG", "z.mp4.txt" }) {
			new File(folder, name).createNewFile();
		}
		new File(folder, "sub.mp4").mkdir();
		assertArrayEquals(new String[] { "c.png", "x.jpg" }, names(TCPserver.getFilepic(folder.getPath())));
		assertArrayEquals(new String[] { "a.mp4" }, names(TCPserver.getFile(folder.getPath(), ".mp4")));
	}

	@Test
	public void filesOpenInTheViewerOrPlayerOfTheirType() {
		Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
		// Document suffixes map to a view intent with these MIME types.
		String[][] viewers = { { "txt", "text/plain" }, { "pdf", "application/pdf" }, { "doc", "application/msword" },
				{ "ppt", "application/vnd.ms-powerpoint" }, { "xls", "application/vnd.ms-excel" } };
		for (String[] viewer : viewers) {
			IndexUtil.OpenFiles(screen, viewer[0], new File(folder, "f." + viewer[0]));
			assertViewer(shadowOf(app).getNextStartedActivity(), "f." + viewer[0], viewer[1]);
		}
		// Media suffixes start the app's own player instead: the path goes in that player's extra,
		// and the last argument is passed on as LOCAL_TYPE.
		Object[][] players = { { "mp3", PlayMusic.class, Configs.RADIO_URL }, { "mp4", PlayVideo.class, Configs.VIDEO_URL },
				{ "jpg", PictureView.class, Configs.IMAGE_URL } };
		for (Object[] player : players) {
			IndexUtil.IntentType(screen, (String) player[0], "/f", 2);
			Intent intent = shadowOf(app).getNextStartedActivity();
			assertEquals(((Class<?>) player[1]).getName(), intent.getComponent().getClassName());
			assertEquals("/f", intent.getStringExtra((String) player[2]));
			assertEquals(2, intent.getIntExtra(Configs.LOCAL_TYPE, 0));
		}
		// Upper-case MP3 starts nothing, so this suffix match is case-sensitive too.
		IndexUtil.IntentType(screen, "MP3", "/f", 1);
		assertNull(shadowOf(app).getNextStartedActivity());
	}

	private <T extends Activity> T openList(IndexAct index, int cell, Class<T> type) {
		((GridView) index.findViewById(R.id.gridview)).performItemClick(null, cell, cell);
		return follow(type);
	}

	/**
	 * Casts every adapter item to File, so it works only on lists whose adapters hold File
	 * objects.
	 */
	private static String[] shown(AdapterView<?> list) {
		List<File> files = new ArrayList<>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			files.add((File) list.getAdapter().getItem(i));
		}
		return names(files);
	}

	private static String[] names(List<File> files) {
		return files.stream().map(File::getName).toArray(String[]::new);
	}
}
