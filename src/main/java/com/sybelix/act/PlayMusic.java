/*
 * Plays an audio stream from a URL handed over by the launching intent while a looping decorative
 * clip runs in a VideoView, and keeps playback in step with other devices over UDP. Local button
 * and seek-bar actions drive the MediaPlayer and then send a JSON message through UDPserver. Peer
 * messages arrive as a local broadcast, are filtered by device id and group, and apply the same
 * actions without sending anything back. Configs.PLAYMUSICPOSITION is the shared position in
 * milliseconds: the once-a-second updater writes it, the seek buttons read it, and incoming
 * "kuaijin" messages overwrite it.
 */
package com.sybelix.act;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import com.welmeza.R;
import com.sybelix.configs.Configs;
import com.sybelix.configs.JsonInfo;
import com.sybelix.log.Log;
import com.sybelix.util.IndexUtil;
import com.sybelix.util.ReceiveJsonInfo;
import com.sybelix.util.SendJsonInfo;
import com.sybelix.util.UDPserver;
import com.sybelix.util.UIUtils;

import java.io.IOException;

/**
 * 播放音乐文件
 */
public class PlayMusic extends BaseAct {

	Button mBtnLeft;

	Button mBtnRight;

	Button mBtnClock;

	Button playmusic; // 播放、暂停

	Button intobtn;

	Button refundbtn;

	private RelativeLayout gonerelative;

	/**
	 * Audio source read from the intent extras and passed unchanged to MediaPlayer.setDataSource.
	 */
	private String url_music;

	/**
	 * Created once in initBeepSound and set back to null on error, on leaving, and in onDestroy;
	 * the receiver branches check for null before using it.
	 */
	MediaPlayer myMediaPlayers;

	boolean isplay = false;

	/**
	 * Used for both the left and right channel, on the 0.0 to 1.0 scale that MediaPlayer.setVolume
	 * takes.
	 */
	private static final float BEEP_VOLUME = 0.5f;

	private static final String TAG = "Shared";

	TextView curduration;

	TextView duration_mp3;

	SeekBar myseekbar_music;

	private VideoView mVideoView;

	// 上次暂停视频时的位置
	private int mPositionWhenPaused = -1;

	private AnimationDrawable drawable;
	/**
	 * Replaced by a new popup on every showShareWindow call.
	 */
	private PopupWindow shareWindow;

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.playmusic);

		Intent mintent = getIntent();
		// The launching intent must carry extras holding RADIO_URL, the audio source handed to
		// initBeepSound.
		url_music = mintent.getExtras().getString(Configs.RADIO_URL);

		// Has to run before the next line, because it assigns mVideoView and registers the
		// receiver that onDestroy unregisters.
		controls();

		mVideoView.setVideoPath(videoPathStr(R.raw.micone));
		mVideoView.start();

		Log.i(TAG, "播放音乐路径:" + url_music);

		// The audio player is set up after the views exist, because its updater and listeners
		// write to the seek bar and time labels.
		initBeepSound(url_music);

	}

	private void controls() {
		registerBoradcastReceiver();

		mBtnLeft = (Button) findViewById(R.id.play_btn_left);
		mBtnClock = (Button) findViewById(R.id.playclock_btn);
		mBtnLeft.setOnClickListener(this);
		mBtnClock.setOnClickListener(this);

		playmusic = (Button) findViewById(R.id.playmusic);
		playmusic.setOnClickListener(this);

		mBtnRight = (Button) findViewById(R.id.play_btn_right);
		mBtnRight.setOnClickListener(this);

		myseekbar_music = (SeekBar) findViewById(R.id.myseekbar_music);
		myseekbar_music.setOnSeekBarChangeListener(new ProcessBarListener());
		intobtn = (Button) findViewById(R.id.intobtn);
		refundbtn = (Button) findViewById(R.id.refundbtn);
		refundbtn.setOnClickListener(this);
		intobtn.setOnClickListener(this);

		mVideoView = (VideoView) findViewById(R.id.video_view);

		duration_mp3 = (TextView) findViewById(R.id.duration_mp3);
		curduration = (TextView) findViewById(R.id.curduration);
		gonerelative = (RelativeLayout) findViewById(R.id.gonerelative);

		// Starting and looping here keeps the decorative clip repeating under the music.
		mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			public void onPrepared(MediaPlayer mp) {
				mp.start();
				mp.setLooping(true);
			}
		});

		// When a clip completes, the default micone clip is loaded and started, which replaces any
		// clip picked from the popup.
		mVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				mVideoView.setVideoPath(videoPathStr(R.raw.micone));
				mVideoView.start();
			}
		});
	}

	/*
	 * 按钮监听
	 */
	@Override
	public void onClick(final View v) {
		super.onClick(v);
		// Leaving closes the activity, stops and releases a playing player, and sends
		// playFileBack; peers handle that tag by closing their own screen.
		if (v == mBtnLeft) {
			finish();
			if (myMediaPlayers != null) {
				if (myMediaPlayers.isPlaying()) {
					myMediaPlayers.stop();
					myMediaPlayers.release();
					myMediaPlayers = null;
				}
			}
			UDPserver.sendData(SendJsonInfo.playFileBackInfoJSon());
		} else if (v == mBtnRight) {
			showShareWindow();
		} else if (v == mBtnClock) {
			// Seeks to the last recorded position with no offset, and tells peers that position
			// with the "kuaijin" tag.
			String datatime = UDPserver.getTime();
			int intoplay = Configs.PLAYMUSICPOSITION;
			// 快进快退
			UDPserver.sendData(SendJsonInfo
					.controlPlayInfoJSon(intoplay, datatime, "kuaijin"));
			myMediaPlayers.seekTo(intoplay);
			myseekbar_music.setProgress(intoplay);
			curduration.setText(UIUtils.ShowTextTime(intoplay));

		} else if (v == playmusic) {
			// The choice follows isPlaying: the bofang icon marks the paused state and zanting the
			// playing state, and the video pauses or resumes with the audio.
			String datatime = UDPserver.getTime();
			if (myMediaPlayers.isPlaying()) {
				myMediaPlayers.pause();
				playmusic.setBackgroundResource(R.drawable.bofang);
				mVideoView.pause();
				// 暂停
				UDPserver.sendData(SendJsonInfo.pauseInfoJSon());
			} else {
				myMediaPlayers.start();
				playmusic.setBackgroundResource(R.drawable.zanting);
				mVideoView.start();
				// 播放
				UDPserver.sendData(SendJsonInfo.controlPlayInfoJSon(0,
						datatime, "controlPlay"));
			}

		} else if (v == intobtn) {
			String datatime = UDPserver.getTime();
			// Jumps 10 s (10000 ms) forward from the last recorded position; for example, 65000 ms
			// becomes 75000 ms on the player, the bar and the label.
			int intoplay = Configs.PLAYMUSICPOSITION + 10000;
			myMediaPlayers.seekTo(intoplay);
			myseekbar_music.setProgress(intoplay);
			curduration.setText(UIUtils.ShowTextTime(intoplay));
			// 快进快退
			UDPserver.sendData(SendJsonInfo
					.controlPlayInfoJSon(intoplay, datatime, "kuaijin"));
		} else if (v == refundbtn) {
			String datatime = UDPserver.getTime();
			// Moves back 10 s (10000 ms) from the last recorded position, but not before 0.
			int intoplay = Math.max(0, Configs.PLAYMUSICPOSITION - 10000);
			myMediaPlayers.seekTo(intoplay);
			myseekbar_music.setProgress(intoplay);
			curduration.setText(UIUtils.ShowTextTime(intoplay));
			// 快进快退
			UDPserver.sendData(SendJsonInfo
					.controlPlayInfoJSon(intoplay, datatime, "kuaijin"));
		}

	}

	/**
	 * 播放音乐
	 */
	private void initBeepSound(final String paths) {
		// A player is built only when none exists yet.
		if (myMediaPlayers == null) {
			// Lets the volume keys change the music stream while this screen is in front.
			setVolumeControlStream(AudioManager.STREAM_MUSIC);
			myMediaPlayers = new MediaPlayer();
			myMediaPlayers.setAudioStreamType(AudioManager.STREAM_MUSIC);
			myMediaPlayers.setOnCompletionListener(beepListener);
			myMediaPlayers.setOnBufferingUpdateListener(bufferingListener);
			myMediaPlayers.setOnPreparedListener(preparedListener);
			myMediaPlayers.setOnErrorListener(errorListener);
			try {
				myMediaPlayers.setDataSource(paths);
				myMediaPlayers.setVolume(BEEP_VOLUME, BEEP_VOLUME);
				// prepare() returns only when the source is ready. In the shown code,
				// preparedListener is the only place that starts playback after setup.
				myMediaPlayers.prepare();
				// 开始更新进度条
				this.startSeekBarUpdate();
			} catch (final IOException e) {
				// On a bad source the activity closes. The player is released and stays null, so no
				// progress updates are ever started.
				finish();
				myMediaPlayers.release();
				myMediaPlayers = null;
			}
		}
	}

	@Override
	protected void onDestroy() {
		if (myMediaPlayers != null) {
			// The shared position is reset on both branches, so the next screen's controls start
			// from 0.
			Configs.PLAYMUSICPOSITION = 0;
			if (myMediaPlayers.isPlaying()) {
				myMediaPlayers.stop();
			}
			myMediaPlayers.release();
			myMediaPlayers = null;
		} else {
			Configs.PLAYMUSICPOSITION = 0;
			myMediaPlayers = null;
		}
		myMediaPlayers = null;
		// Removes the pending tick, so updatesb does not run again after the player is released.
		mPercentHandler.removeCallbacks(updatesb);
		unregisterReceiver(mBroadcastReceiver);// 注销广播
		super.onDestroy();

	}

	/**
	 * 把runnable 放入Handler
	 */
	public void startSeekBarUpdate() {
		// Posts start, which posts updatesb; from then on updatesb schedules itself.
		mPercentHandler.post(start);
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	private final MediaPlayer.OnCompletionListener beepListener = new MediaPlayer.OnCompletionListener() {
		@Override
		public void onCompletion(final MediaPlayer mediaPlayer) {
			// On reaching the end, the track plays again from 0, with the shared position, the bar
			// and the label all reset to match.
			myMediaPlayers.start();
			Configs.PLAYMUSICPOSITION = 0;
			myMediaPlayers.seekTo(Configs.PLAYMUSICPOSITION);
			myseekbar_music.setProgress(Configs.PLAYMUSICPOSITION);
			curduration.setText(UIUtils.ShowTextTime(Configs.PLAYMUSICPOSITION));
		}
	};

	private final MediaPlayer.OnBufferingUpdateListener bufferingListener = new MediaPlayer.OnBufferingUpdateListener() {
		@Override
		public void onBufferingUpdate(final MediaPlayer mediaPlayer,
				final int percent) {

		}
	};

	private final MediaPlayer.OnPreparedListener preparedListener = new MediaPlayer.OnPreparedListener() {
		@Override
		public void onPrepared(final MediaPlayer mediaPlayer) {
			myMediaPlayers.start();

		}
	};

	private final MediaPlayer.OnErrorListener errorListener = new MediaPlayer.OnErrorListener() {
		@Override
		public boolean onError(final MediaPlayer mediaPlayer, final int what,
				final int extra) {
			// Closes the screen and releases the failed player. Nulling the field stops updatesb
			// from rescheduling. Returning true marks the error as handled, so the completion
			// listener is not called for it.
			finish();
			mediaPlayer.release();
			myMediaPlayers = null;
			return true;
		}
	};

	// 实时更新进度条
	Runnable start = new Runnable() {
		@Override
		public void run() {
			mPercentHandler.post(updatesb);
		}
	};

	// 实时更新进度条
	Runnable updatesb = new Runnable() {
		@Override
		public void run() {
			// The loop runs only while a player exists; once the field is null, the tick is not
			// posted again.
			if (myMediaPlayers != null) {

				Configs.PLAYMUSICPOSITION = myMediaPlayers
						.getCurrentPosition();
				// Setting the bar's maximum to the duration keeps progress and maximum in the same
				// milliseconds; for example, 30000 of 180000 puts the thumb one sixth of the way
				// along.
				int mm_max = myMediaPlayers.getDuration();
				myseekbar_music.setMax(mm_max);

				myseekbar_music.setProgress(Configs.PLAYMUSICPOSITION);
				curduration.setText(UIUtils
						.ShowTextTime(Configs.PLAYMUSICPOSITION));

				duration_mp3.setText(UIUtils.ShowTextTime(mm_max));

				// Repeats the refresh every 1000 ms.
				mPercentHandler.postDelayed(updatesb, 1000);
			}
		}
	};



	// 实时更新进度条hander
	Handler mPercentHandler = new Handler();

	/**
	 * Holds the seek target while the user drags, and applies it only when the touch ends.
	 */
	class ProcessBarListener implements SeekBar.OnSeekBarChangeListener {

		int progress;

		@Override
		public void onProgressChanged(SeekBar seekBar, int progress,
				boolean fromUser) {
			// Only user changes are stored, so the once-a-second setProgress from updatesb does
			// not move the stored target.
			if (fromUser) {
				this.progress = progress;
			}
		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {
			// Takes the bar's current value at touch-down, so a tap without a drag seeks to where
			// the bar already was.
			this.progress = seekBar.getProgress();
		}

		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
			// Seeks to where the user left the bar (where it stood at the touch, unless dragged), then
			// tells peers the same position with the "kuaijin" tag.
			myMediaPlayers.seekTo(progress);
			curduration.setText(UIUtils.ShowTextTime(progress));

			// 快进快退
			String datatime = UDPserver.getTime();
			UDPserver.sendData(SendJsonInfo.controlPlayInfoJSon(progress,
					datatime, "kuaijin"));

		}

	}

	Handler handller = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {

			default:
				break;

			}
		}
	};

	private void registerBoradcastReceiver() {
		IntentFilter myIntentFilter = new IntentFilter();
		// Only the INDEXACT_MUSIC action reaches this receiver.
		myIntentFilter.addAction(Configs.INDEXACT_MUSIC);
		// 注册广播
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(mBroadcastReceiver, myIntentFilter,
					Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(mBroadcastReceiver, myIntentFilter,
					getPackageName() + ".permission.RECEIVE_INTERNAL", null);
		}
	}

	private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			// The "message" extra carries the raw JSON; IndexUtil reads the sender id, group and
			// event tag from it.
			if (intent.getAction().equals(Configs.INDEXACT_MUSIC)) {
				final String msg = intent.getStringExtra("message");
				JsonInfo infos = IndexUtil.indexJsonInfo(msg);

				// Messages carrying this device's ANDROIDID, or a group other than GROUPNAME, are
				// ignored. No branch below sends over UDP, so applying a peer's action creates no
				// new message.
				if (!Configs.ANDROIDID.equals(infos.getUUid())
						&& Configs.GROUPNAME.equals(infos.getGroupName())) {

					if ("controlPlay".equals(infos.getEventTag())) {

						JsonInfo info_play = ReceiveJsonInfo
								.controlPlayjsonInfos(msg);
						int palyTime = info_play.getPlayTime();
						if (myMediaPlayers != null) {
							myMediaPlayers.start();
						}
						curduration.setText(UIUtils.ShowTextTime(palyTime));
						playmusic.setBackgroundResource(R.drawable.zanting);
						mVideoView.start();
					} else if ("pause".equals(infos.getEventTag())) {
						if (myMediaPlayers != null) {
							myMediaPlayers.pause();
						}
						playmusic.setBackgroundResource(R.drawable.bofang);
						mVideoView.pause();
					} else if ("kuaijin".equals(infos.getEventTag())) {

						JsonInfo info_play = ReceiveJsonInfo
								.controlPlayjsonInfos(msg);
						int palyTimes = info_play.getPlayTime();
						// Storing the peer's position in Configs means later forward and back
						// presses here offset from it.
						Configs.PLAYMUSICPOSITION = palyTimes;
						if (myMediaPlayers != null) {
							myMediaPlayers.seekTo(Configs.PLAYMUSICPOSITION);
						}
						myseekbar_music.setProgress(Configs.PLAYMUSICPOSITION);
						curduration.setText(UIUtils
								.ShowTextTime(Configs.PLAYMUSICPOSITION));
					}

					// This is a separate chain from the one above. Type numbers 1, 2 and 3 pick
					// the same clips as the popup buttons, and any other value leaves the video
					// unchanged.
					if ("musicType".equals(infos.getEventTag())) {
						JsonInfo info_play = ReceiveJsonInfo
								.musicTypejsonInfos(msg);
						String typenum = info_play.getTypeNum();
						if ("1".equals(typenum)) {
							mVideoView.setVideoPath(videoPathStr(R.raw.fangkuai2));
							mVideoView.start();
						} else if ("2".equals(typenum)) {
							mVideoView.setVideoPath(videoPathStr(R.raw.micone));
							mVideoView.start();
						} else if ("3".equals(typenum)) {
							mVideoView.setVideoPath(videoPathStr(R.raw.yanhua));
							mVideoView.start();
						}
					} else if ("playFileBack".equals(infos.getEventTag())) {
						// A peer has left playback, so this screen closes as well.
						finish();
						if (myMediaPlayers != null) {
							if (myMediaPlayers.isPlaying()) {
								myMediaPlayers.stop();
								myMediaPlayers.release();
								myMediaPlayers = null;
							}
						} else {
							myMediaPlayers = null;
						}
					}
				}
			}
		}

	};

	/*
	 * 暂停video
	 * 
	 * @see android.app.Activity#onPause()
	 */
	@Override
	public void onPause() {

		// 记录视频的播放位置，以便回来时可以重新开始
		mPositionWhenPaused = mVideoView.getCurrentPosition();
		// The position is read before stopPlayback, because stopping releases the video.
		mVideoView.stopPlayback();

		super.onPause();
	}

	/*
	 * 重新开始video
	 * 
	 * @see android.app.Activity#onResume()
	 */
	@Override
	public void onResume() {

		// -1 means no saved position. It is reset after use, so a later resume does not seek
		// again.
		if (mPositionWhenPaused >= 0) {
			mVideoView.seekTo(mPositionWhenPaused);
			mPositionWhenPaused = -1;
		}

		super.onResume();
	}

	/**
	 * Each call builds a fresh popup with three buttons. Each button switches the clip, dismisses
	 * the popup and sends musicType with the matching number, "1", "2" or "3", which the receiver
	 * maps back to the same clip.
	 */
	protected void showShareWindow() {
		shareWindow = null;
		if (shareWindow == null) {
			LayoutInflater layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View view = layoutInflater.inflate(R.layout.share, null);

			shareWindow = new PopupWindow(view, LayoutParams.MATCH_PARENT,
					LayoutParams.WRAP_CONTENT);
			shareWindow.setAnimationStyle(R.style.AnimationPreview);
			View swbtn = view.findViewById(R.id.swbtn);
			swbtn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {
					mVideoView.setVideoPath(videoPathStr(R.raw.fangkuai2));
					mVideoView.start();

					shareWindow.dismiss();
					UDPserver.sendData(SendJsonInfo.musicTypeInfoJSon("1",
							"musicType"));
				}
			});

			View skbtn = view.findViewById(R.id.skbtn);
			skbtn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {
					mVideoView.setVideoPath(videoPathStr(R.raw.micone));
					mVideoView.start();

					shareWindow.dismiss();
					UDPserver.sendData(SendJsonInfo.musicTypeInfoJSon("2",
							"musicType"));
				}
			});

			View ydbtn = view.findViewById(R.id.ydbtn);
			ydbtn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {

					mVideoView.setVideoPath(videoPathStr(R.raw.yanhua));
					mVideoView.start();

					shareWindow.dismiss();
					UDPserver.sendData(SendJsonInfo.musicTypeInfoJSon("3",
							"musicType"));

				}
			});

			// Focusable plus outside-touchable with a background drawable lets a touch outside the
			// popup dismiss it.
			shareWindow.setFocusable(true);
			shareWindow.setOutsideTouchable(true);
			shareWindow.setBackgroundDrawable(new BitmapDrawable());
			// Anchored to the bottom of the window's decor view and spanning its full width.
			shareWindow.showAtLocation(PlayMusic.this.getWindow()
					.getDecorView(), Gravity.BOTTOM, 0, 0);
		}
	}

	private String videoPathStr(int resource) {
		return "android.resource://" + getPackageName() + "/" + resource;
	}
}
