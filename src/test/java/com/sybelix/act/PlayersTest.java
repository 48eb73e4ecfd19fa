/*
 * Robolectric tests of the music and video players. The helpers walk from the index grid through
 * the file list and countdown into a player. Each local control is then checked against the
 * player's state and the group message it sends, and peer messages are replayed to check
 * mirroring. Other tests cover ignored peers, release on destroy, and the split-screen tile for
 * each style.
 */
package com.sybelix.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.VideoView;

import com.sybelix.configs.Configs;
import com.welmeza.AppTestBase;
import com.welmeza.R;

import java.io.File;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;

public class PlayersTest extends AppTestBase {

	@Before
	public void shareClips() throws Exception {
		new File(folder, "a.mp4").createNewFile();
		new File(folder, "b.mp3").createNewFile();
		// Every source reports a 60,000 ms length and no prepare delay, so duration text and seek
		// positions are predictable; the empty files give each list one entry.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new MediaInfo(60000, 0));
	}

	@Test
	public void musicPlaysOverItsLoopingClipAndMirrorsEachControl() throws Exception {
		PlayMusic music = play(startIndex(), 3, MusicListview.class, PlayMusic.class);
		MediaPlayer player = music.myMediaPlayers;
		assertTrue(player.isPlaying());
		assertClip(music, R.raw.micone);
		ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
		int position = Configs.PLAYMUSICPOSITION;
		assertTrue(position >= 4000);
		assertEquals(60000, music.myseekbar_music.getMax());
		assertEquals(position, music.myseekbar_music.getProgress());
		// This label check holds only below 10 s; for example, 5000 ms gives 00:05.
		assertEquals("00:0" + position / 1000, music.curduration.getText().toString());
		assertEquals("01:00", music.duration_mp3.getText().toString());

		// playmusic toggles: the first click pauses and sends pause, and the second resumes and
		// sends controlPlay.
		sent("pause", music.playmusic::performClick);
		assertFalse(player.isPlaying());
		sent("controlPlay", music.playmusic::performClick);
		assertTrue(player.isPlaying());
		// intobtn jumps 10,000 ms ahead, and the kuaijin message carries the new position.
		assertEquals(position + 10000, sent("kuaijin", music.intobtn::performClick).getInt("playTime"));
		assertEquals(position + 10000, player.getCurrentPosition());
		music.mBtnRight.performClick();
		PopupWindow clips = shadowOf(app).getLatestPopupWindow();
		// The right button opens a popup of clips; swbtn there sends typeNum 1 and switches the
		// looping clip.
		assertEquals("1", sent("musicType", () -> clips.getContentView().findViewById(R.id.swbtn).performClick()).getString("typeNum"));
		assertClip(music, R.raw.fangkuai2);

		// Peer messages are applied from here: pause, a seek to 30,000 ms, and clip 3.
		peerSends(peerMessage("pause"));
		assertFalse(player.isPlaying());
		peerSends(peerMessage("kuaijin", "playTime", 30000, "currentTime", "12:00:00"));
		assertEquals(30000, player.getCurrentPosition());
		peerSends(peerMessage("musicType", "typeNum", "3"));
		assertClip(music, R.raw.yanhua);
		// A tap without dragging still sends kuaijin, with the unchanged position.
		assertEquals(30000, tapWithoutDragging(music.myseekbar_music).getInt("playTime"));
		assertEquals(30000, player.getCurrentPosition());
		sent("playFileBack", music.mBtnLeft::performClick);
		assertTrue(music.isFinishing());
		// A player error after the screen has finished, and the peer controls that follow, must
		// not throw.
		shadowOf(player).invokeErrorListener(MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
		peersControlAPlayerThatIsGone();
	}

	@Test
	public void peersOfAnotherGroupAndThisDevicesOwnMessagesLeaveTheMusicAlone() throws Exception {
		PlayMusic music = play(startIndex(), 3, MusicListview.class, PlayMusic.class);
		// Messages from group g2, or carrying UUid me, must leave the music playing; a plain
		// playFileBack from a peer still closes it.
		peerSends(peerMessage("pause", "groupName", "g2"));
		peerSends(peerMessage("pause", "UUid", "me"));
		assertTrue(music.myMediaPlayers.isPlaying());
		peerSends(peerMessage("playFileBack"));
		waitFor(music::isFinishing);
	}

	@Test
	public void videoPlaysOnItsSurfaceAndMirrorsControlsRotationAndTheSplitScreen() throws Exception {
		IndexAct index = startIndex();
		// Saved before the player opens, and it yields the 2w by 2h tile checked below.
		saveStyle(R.id.btnx2, 3);
		PlayVideo video = play(index, 0, VideoListview.class, PlayVideo.class);
		createSurface(video);
		MediaPlayer player = video.mediaPlayer;
		assertTrue(player.isPlaying());
		sent("pause", video.playvideo::performClick);
		assertFalse(player.isPlaying());
		sent("controlPlay", video.playvideo::performClick);
		assertTrue(player.isPlaying());
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
		int position = Configs.VIDEOPOSITION;
		assertTrue(position >= 1000);
		assertEquals(position + 10000, sent("kuaijin", video.intobtn_video::performClick).getInt("playTime"));
		assertEquals(position + 10000, player.getCurrentPosition());
		assertEquals(position + 10000, tapWithoutDragging(video.seekbar_video).getInt("playTime"));
		assertEquals(position + 10000, player.getCurrentPosition());

		// Requested orientation 0 is landscape and 1 is portrait; rotateNum 1 and 2 map to them.
		assertEquals(1, sent("rotateScreen", video.videoright::performClick).getInt("rotateNum"));
		assertEquals(0, video.getRequestedOrientation());
		int w = Configs.WINDOWWIDTH, h = Configs.WINDOWHEIGHT;
		// A tile is the surface stretched to the whole grid, with negative margins bringing this
		// screen's cell into view: (0, -h) at 2w by 2h shows the lower-left cell. Unchecking
		// restores (0, 0, w, h).
		assertEquals("open", sent("fenping", () -> video.dancheckbox.setChecked(true)).getString("switchOperate"));
		assertTile(video, 0, -h, 2 * w, 2 * h);
		assertEquals("", sent("fenping", () -> video.dancheckbox.setChecked(false)).getString("switchOperate"));
		assertTile(video, 0, 0, w, h);

		peerSends(peerMessage("fenping", "switchOperate", "open"));
		assertTrue(video.dancheckbox.isChecked());
		assertTile(video, 0, -h, 2 * w, 2 * h);
		peerSends(peerMessage("rotateScreen", "rotateNum", 2));
		assertEquals(1, video.getRequestedOrientation());

		// Touches on the surface toggle the control bars: the first hides the top bar, and the
		// second shows the bottom bar again.
		touch(video.surfaceView);
		assertEquals(View.GONE, video.topRelative.getVisibility());
		touch(video.surfaceView);
		assertEquals(View.VISIBLE, video.bottomRelative.getVisibility());

		shadowOf(player).invokeErrorListener(MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
		assertTrue(video.isFinishing());
		peersControlAPlayerThatIsGone();
	}

	@Test
	public void closingAPausedPlayerReleasesItAndStopsItsTimer() throws Exception {
		// Opened directly, skipping the list and countdown, and paused before destroy so that
		// release is checked on a stopped player.
		ActivityController<PlayMusic> music = Robolectric.buildActivity(PlayMusic.class, new Intent().putExtra(Configs.RADIO_URL, folder + "/b.mp3")).setup();
		MediaPlayer player = music.get().myMediaPlayers;
		music.get().playmusic.performClick();
		music.destroy();
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());

		ActivityController<PlayVideo> video = Robolectric.buildActivity(PlayVideo.class, new Intent().putExtra(Configs.VIDEO_URL, folder + "/a.mp4"));
		// Threads started during setup are recorded, and each must end within 5 s of destroy.
		List<Thread> started = threadsStartedBy(video::setup);
		createSurface(video.get());
		player = video.get().mediaPlayer;
		video.get().playvideo.performClick();
		video.destroy();
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
		for (Thread thread : started) {
			thread.join(5000);
			assertFalse(thread.getName(), thread.isAlive());
		}
	}

	@Test
	public void splitScreenShowsThisScreensTileForEachStyleInBothOrientations() {
		PlayVideo video = openVideo();
		int w = Configs.WINDOWWIDTH, h = Configs.WINDOWHEIGHT;
		video.dancheckbox.setChecked(true);
		// Before any saveStyle call, the tile is the whole window.
		assertTile(video, 0, 0, w, h);

		saveStyle(R.id.btnx1, 2);
		video = openVideo();
		video.dancheckbox.setChecked(true);
		// Two screens side by side: this screen is the second column at (-w, 0). Rotating stacks
		// them, giving the second row at (0, -h).
		assertTile(video, -w, 0, 2 * w, h);
		video.videoright.performClick();
		assertTile(video, 0, -h, w, 2 * h);

		// With ISROTATING at 1, the six-screen tile stays at (-2w, -h) within 3w by 3h after
		// rotating.
		Configs.ISROTATING = 1;
		saveStyle(R.id.btnx3, 6);
		video = openVideo();
		video.dancheckbox.setChecked(true);
		assertTile(video, -2 * w, -h, 3 * w, 3 * h);
		video.videoright.performClick();
		assertTile(video, -2 * w, -h, 3 * w, 3 * h);
	}

	private PlayVideo openVideo() {
		Intent intent = new Intent().putExtra(Configs.VIDEO_URL, folder + "/a.mp4");
		return Robolectric.buildActivity(PlayVideo.class, intent).setup().get();
	}

	/**
	 * Opens the settings screen, picks a style button and the grid item for number screens, whose
	 * position counts from 0, then saves with the right button.
	 */
	private void saveStyle(int style, int number) {
		CreateSettings settings = Robolectric.buildActivity(CreateSettings.class).setup().get();
		settings.findViewById(style).performClick();
		((GridView) settings.findViewById(R.id.setsGridView)).performItemClick(null, number - 1, number - 1);
		settings.findViewById(R.id.common_btn_right).performClick();
	}

	/**
	 * Taps the index cell, then the first list entry, then lets three seconds of looper time pass
	 * for the countdown's three ticks before the player opens.
	 */
	private <T extends Activity> T play(IndexAct index, int cell, Class<? extends Activity> list, Class<T> player) {
		((GridView) index.findViewById(R.id.gridview)).performItemClick(null, cell, cell);
		((ListView) follow(list).findViewById(R.id.piclistview)).performItemClick(null, 0, 0);
		follow(CountDownView.class);
		ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
		return follow(player);
	}

	/**
	 * The music screen's looping clip is a raw resource, identified by its resource id in the
	 * path.
	 */
	private static void assertClip(PlayMusic music, int clip) {
		assertEquals("android.resource://com.welmeza/" + clip, shadowOf((VideoView) music.findViewById(R.id.video_view)).getVideoPath());
	}

	private static void assertTile(PlayVideo video, int x, int y, int width, int height) {
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) video.surfaceView.getLayoutParams();
		assertEquals(x, params.leftMargin);
		assertEquals(y, params.topMargin);
		assertEquals(width, params.width);
		assertEquals(height, params.height);
	}

	/** Android creates the video's surface. */
	private static void createSurface(PlayVideo video) {
		for (SurfaceHolder.Callback callback : shadowOf(video.surfaceView).getFakeSurfaceHolder().getCallbacks()) {
			callback.surfaceCreated(video.surfaceView.getHolder());
		}
		idle();
	}

	/** The user touches the seek bar's thumb and lifts the finger without moving it. */
	private static JSONObject tapWithoutDragging(SeekBar bar) throws Exception {
		SeekBar.OnSeekBarChangeListener listener = shadowOf(bar).getOnSeekBarChangeListener();
		return sent("kuaijin", () -> {
			listener.onStartTrackingTouch(bar);
			listener.onStopTrackingTouch(bar);
		});
	}

	/** Peers play, pause and seek after this device's player is gone. */
	private void peersControlAPlayerThatIsGone() throws Exception {
		peerSends(peerMessage("pause"));
		peerSends(peerMessage("controlPlay", "playTime", 0, "currentTime", "12:00:00"));
		peerSends(peerMessage("kuaijin", "playTime", 0, "currentTime", "12:00:00"));
	}

	private static void touch(View view) {
		// Only a down event at (1, 1) is dispatched, with no up.
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
	}
}
