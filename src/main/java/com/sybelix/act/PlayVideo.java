/*
 * Plays a video file on a SurfaceView through MediaPlayer and keeps playback in step with other
 * devices in the same group. When the user presses a button or drags the seek bar, the change is
 * applied to the local player and then sent out through UDPserver as a JSON message. Broadcasts
 * carrying messages from other devices in the same group apply the same kinds of changes here. The
 * player is built only once the surface exists and starts when prepared. A handler loop then
 * writes the current position into Configs.VIDEOPOSITION every second, and the seek buttons read
 * that value. isMoreScreenRotating resizes and offsets the surface so that, in split mode, each
 * screen shows its own tile of an enlarged video.
 */
package com.sybelix.act;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.welmeza.R;
import com.sybelix.configs.Configs;
import com.sybelix.configs.JsonInfo;
import com.sybelix.log.Log;
import com.sybelix.util.ControlsView;
import com.sybelix.util.IndexUtil;
import com.sybelix.util.ReceiveJsonInfo;
import com.sybelix.util.SendJsonInfo;
import com.sybelix.util.ShareUtil;
import com.sybelix.util.UDPserver;
import com.sybelix.util.UIUtils;

import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 客户端播放视频
 * 
 * 利用mediaplayer进行控制播放
 * 
 * 利用surfaceView进行视频读取 MediaPlayer
 */
public class PlayVideo extends BaseAct  implements
		CompoundButton.OnCheckedChangeListener {

	/*
	 * 视频进行读取
	 */
	SurfaceView surfaceView;

	/**
	 * Same holder as surfaceView.getHolder(); the SurfaceCallback registered on it creates the
	 * player.
	 */
	SurfaceHolder surfaceHolder;

	SeekBar seekbar_video;// 进度条控件

	RelativeLayout topRelative, bottomRelative;// 顶层控件

	TextView playtime, maxtime;// 播放时间

	Button videoleft, videoright, play_clock;// 视频的下方控制

	CheckBox dancheckbox;// 分屏选择

	/*
	 * 中间按钮的控制
	 */
	Button playvideo, refundbtn_video, intobtn_video;// 播放，暂停，快退，快进

	RelativeLayout videorelative;// 顶层布局

	int video_position;

	String path = null;// 路径

	Boolean isvideo = false;// 按钮样式

	/**
	 * Main-thread handler that runs the start/updatesb progress loop.
	 */
	Handler mPercentHandler = new Handler();

	private static final String TAG = "Shared";

	/**
	 * Starts true, so the first press of videoright turns the screen to landscape.
	 */
	private boolean rotalean = true;

	/*
	 * 利用接受到的广播，实现播放视频的暂停、停止、快进、快退播放
	 */
	private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// The filter registered in registerBoradcastReceiver adds only this action.
			if (action.equals(Configs.INDEXACT_MUSIC)) {
				String msg = intent.getStringExtra("message");
				JsonInfo infos = IndexUtil.indexJsonInfo(msg);
				// Messages that carry this device's own ANDROIDID are ignored, as are messages
				// from any other group, so a command sent from here is not applied twice.
				if (!Configs.ANDROIDID.equals(infos.getUUid())
						&& Configs.GROUPNAME.equals(infos.getGroupName())) {
					// For "fenping", a switch operation of "open" ticks the box and any other
					// value clears it. setChecked runs onCheckedChanged only when the state
					// actually changes; that callback updates ismoresceeens and also sends a
					// fenping message out.
					if ("fenping".equals(infos.getEventTag())) {
						JsonInfo infos_play = ReceiveJsonInfo
								.JsonInfofenping(msg);
						// 进行分屏的处理
						if ("open".equals(infos_play.getSwitchOperate())) {
							dancheckbox.setChecked(true);
							isMoreScreenRotating();
						} else {
							dancheckbox.setChecked(false);
							isMoreScreenRotating();
						}
					} else if ("pause".equals(infos.getEventTag())) {
						// Pauses only when playing, so a pause that arrives twice is harmless; the
						// button still switches to the play image.
						if (mediaPlayer != null && mediaPlayer.isPlaying()) {
							mediaPlayer.pause();
						}
						playvideo.setBackgroundResource(R.drawable.bofang);
						isvideo = true;
					} else if ("controlPlay".equals(infos.getEventTag())) {
						JsonInfo infos_play = ReceiveJsonInfo
								.controlPlayjsonInfos(msg);
						// The received play time only sets the label; playback resumes from
						// wherever the local player already stands.
						int palyTime = infos_play.getPlayTime();// 播放时间
						if (mediaPlayer != null) {
							mediaPlayer.start();
						}
						playtime.setText(UIUtils.ShowTextTime(palyTime));
						playvideo.setBackgroundResource(R.drawable.zanting);
					} else if ("kuaijin".equals(infos.getEventTag())) {
						JsonInfo infos_play = ReceiveJsonInfo
								.controlPlayjsonInfos(msg);
						int palyTime = infos_play.getPlayTime();// 播放时间
						// Storing the received position in VIDEOPOSITION makes the next local
						// rewind or forward step count from it.
						Configs.VIDEOPOSITION = palyTime;
						if (mediaPlayer != null) {
							mediaPlayer.seekTo(Configs.VIDEOPOSITION);
						}
						seekbar_video.setProgress(Configs.VIDEOPOSITION);
						playtime.setText(UIUtils
								.ShowTextTime(Configs.VIDEOPOSITION));
					} else if ("playFileBack".equals(infos.getEventTag())) {
						// The activity finishes first, but the player is stopped and released here
						// only while it is playing; a paused player is left to onDestroy.
						finish();
						if(mediaPlayer != null){
							if (mediaPlayer.isPlaying()) {
								mediaPlayer.stop();
								mediaPlayer.release();
								mediaPlayer = null;
							}
						}else{
							mediaPlayer = null;
						}
					} else if ("rotateScreen".equals(infos.getEventTag())) {
						// The sender uses 1 when it turned to landscape and 2 for portrait, so
						// this device follows the same orientation.
						int rotateNum = ReceiveJsonInfo.rotatingScreen(msg);
						if (rotateNum == 1) {
							// ISROTATING 2 means landscape and 1 portrait, and rotalean records
							// which way the next button press will turn.
							setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
							Configs.ISROTATING = 2;
							rotalean = false;
							isMoreScreenRotating();
						} else {
							setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
							Configs.ISROTATING = 1;
							rotalean = true;
							isMoreScreenRotating();
						}
					}
				}
			}
		}
	};

	/*
	 * 控制视屏在横向或者竖向播放时，是否播放分屏显示
	 */
	Boolean ismoresceeens = false;

	/*
	 * 利用maidiapalyer进行控制视屏的播放
	 */
	MediaPlayer mediaPlayer;

	/**
	 * Applied to both the left and right channel in initBeepSound.
	 */
	private static final float BEEP_VOLUME = 0.5f;// 音量

	/************************************************************************
	 * 利用mediaplayer初始化完成数据，进行下一步操作
	 *********************************************************************** */
	private final MediaPlayer.OnPreparedListener preparedListener = new MediaPlayer.OnPreparedListener() {
		@Override
		public void onPrepared(MediaPlayer mp) {
			// Starts playback and begins the once-a-second progress loop.
			mediaPlayer.start();
			startSeekBarUpdate();
		}
	};

	/************************************************************************
	 * 视频播放完成以后从头循环播放
	 *********************************************************************** */
	private final MediaPlayer.OnCompletionListener beepListener = new MediaPlayer.OnCompletionListener() {
		// The parameter shadows the field, so the restart uses the player that finished; seeking
		// to 0 after start makes the video loop from the beginning.
		public void onCompletion(MediaPlayer mediaPlayer) {
			mediaPlayer.start();
			Configs.VIDEOPOSITION = 0;
			mediaPlayer.seekTo(Configs.VIDEOPOSITION);
			seekbar_video.setProgress(Configs.VIDEOPOSITION);
			playtime.setText(UIUtils.ShowTextTime(Configs.VIDEOPOSITION));
		}
	};

	/********************************************************************
	 * 实现mediaplayer播放错误监听事件
	 ******************************************************************** */
	private final MediaPlayer.OnErrorListener errorlistener = new MediaPlayer.OnErrorListener() {
		public boolean onError(MediaPlayer mp, int what, int extra) {
			// Nulling the field makes onDestroy skip the release. Returning true marks the error
			// as handled, so MediaPlayer does not also call the completion listener.
			finish();
			mp.release();
			mediaPlayer = null;
			return true;
		}
	};

	/********************************************************************
	 * 缓冲进度监听，不做处理
	 ******************************************************************** */
	private final MediaPlayer.OnBufferingUpdateListener bufferingListener = new MediaPlayer.OnBufferingUpdateListener() {
		public void onBufferingUpdate(MediaPlayer mp, int percent) {
		}
	};

	/********************************************************************
	 * 利用handler进行mediaplayer播放的控制
	 ******************************************************************** */
	Runnable start = new Runnable() {
		@Override
		public void run() {
			// Indirection through start lets startSeekBarUpdate post a single entry point to the
			// loop.
			mPercentHandler.post(updatesb);
		}
	};

	Runnable updatesb = new Runnable() {
		public void run() {
			// The loop reschedules itself every 1000 ms while a player exists and stops once the
			// field is null. Example: a position of 65000 ms is stored in VIDEOPOSITION and set as
			// the seek bar progress, with the maximum set to the duration.
			if (mediaPlayer != null) {
				Configs.VIDEOPOSITION = mediaPlayer.getCurrentPosition();
				int mMax = mediaPlayer.getDuration();
				seekbar_video.setMax(mMax);
				seekbar_video.setProgress(Configs.VIDEOPOSITION);
				playtime.setText(UIUtils.ShowTextTime(Configs.VIDEOPOSITION));
				maxtime.setText(UIUtils.ShowTextTime(mMax));
				mPercentHandler.postDelayed(updatesb, 1000);
			}
		}
	};

	/********************************************************************
	 * 进行总控制的控制，动画消失消失控制
	 ******************************************************************** */
	private TimerTask timerTask = null;
	private Timer androidtimer = null;

	Handler handller = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Only what=2, sent by the visibility timer, hides the two control bars; every other
			// value is ignored.
			switch (msg.what) {
			case 2:
				topRelative.setVisibility(View.GONE);
				bottomRelative.setVisibility(View.GONE);
				break;
			default:
				break;
			}
		}
	};

	private AnimationDrawable drawable;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.playvideo);
		// Throws if the launching intent has no extras; VIDEO_URL is passed straight to
		// setDataSource.
		path = this.getIntent().getExtras().getString(Configs.VIDEO_URL);
		controls();// 控制的初始化
        // Runs after controls(), so WINDOWWIDTH and WINDOWHEIGHT already hold the display size;
        // with ismoresceeens still false, this fills the window.
        isMoreScreenRotating();
		Log.i(TAG, "播放视频路径:" + path);
	}

	private void controls() {
		surfaceView = (SurfaceView) findViewById(R.id.surfaceView);// 取得视频显示的空间
		surfaceView.setOnTouchListener(new TouchListener());// 触摸事件的监听
		surfaceView.getHolder().setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		surfaceHolder = surfaceView.getHolder();
		// The player is created in surfaceCreated because setDisplay needs a live surface.
		surfaceHolder.addCallback(new SurfaceCallback());

		seekbar_video = (SeekBar) findViewById(R.id.myseekbar_video);// 进度条控制
		seekbar_video.setOnSeekBarChangeListener(new SeekBarListener());
		/*
		 * 顶层控制、底层控制
		 */
		topRelative = (RelativeLayout) findViewById(R.id.topRelative);
		bottomRelative = (RelativeLayout) findViewById(R.id.bottomRelative);
		/*
		 * 播放的时间
		 */
		playtime = (TextView) findViewById(R.id.videoplaytime);
		maxtime = (TextView) findViewById(R.id.videoquan);
		/*
		 * 返回、旋转、定位、是否分屏
		 */
		videoleft = (Button) findViewById(R.id.playvideo_btn_left);
		videoleft.setOnClickListener(this);
		videoright = (Button) findViewById(R.id.playvideo_btn_right);
		videoright.setOnClickListener(this);
		play_clock = (Button) findViewById(R.id.play_clock);
		play_clock.setOnClickListener(this);

		dancheckbox = (CheckBox) findViewById(R.id.dancheckbox);
		dancheckbox.setOnCheckedChangeListener(this);
		/*
		 * 播放、暂停、快进、快退
		 */
		playvideo = (Button) findViewById(R.id.playmusic_video);
		playvideo.setOnClickListener(this);

		refundbtn_video = (Button) findViewById(R.id.refundbtn_video);

		intobtn_video = (Button) findViewById(R.id.intobtn_video);
		refundbtn_video.setOnClickListener(this);
		intobtn_video.setOnClickListener(this);
		// Paired with unregisterReceiver in onDestroy.
		registerBoradcastReceiver();

		videorelative = (RelativeLayout) findViewById(R.id.videorelative);
		startTimer();
		WindowManager windowManager = getWindowManager();
		Display display = windowManager.getDefaultDisplay();
		// The pixel size of the display is stored globally, and isMoreScreenRotating multiplies it
		// to size the surface.
		Configs.WINDOWWIDTH = display.getWidth();
		Configs.WINDOWHEIGHT = display.getHeight();
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	protected void onDestroy() {
		// Cleared so that the next video starts its seek arithmetic from 0.
		Configs.VIDEOPOSITION = 0;
		if (mediaPlayer != null) {
			// A playing player is stopped first; playing or paused, it is released.
			if (mediaPlayer.isPlaying()) {
				mediaPlayer.stop();
			}
			mediaPlayer.release();
			mediaPlayer = null;
		}else{
			mediaPlayer = null;
		}
		mediaPlayer = null;
		mPercentHandler.removeCallbacks(start);
		androidtimer.cancel();
		unregisterReceiver(mBroadcastReceiver);
		super.onDestroy();
	}

	private void registerBoradcastReceiver() {
		IntentFilter myIntentFilter = new IntentFilter();
		myIntentFilter.addAction(Configs.INDEXACT_MUSIC);
		// On Android 13 and later the receiver is not exported. Before that, only senders holding
		// the package's internal permission can reach it.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(mBroadcastReceiver, myIntentFilter,
					Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(mBroadcastReceiver, myIntentFilter,
					getPackageName() + ".permission.RECEIVE_INTERNAL", null);
		}
	}

	/*
	 * 视频对应的控制按钮
	 */
	@Override
	public void onClick(View v) {
		super.onClick(v);
		// Each branch changes the local player or view first and then sends the matching message,
		// which other group members apply in onReceive.
		if (v == videoleft) {
			finish();
			UDPserver.sendData(SendJsonInfo.playFileBackInfoJSon());
		} else if (v == play_clock) {
			// Seeks to the position the progress loop last stored and sends it as "kuaijin" with a
			// timestamp, so the other devices jump to the same spot.
			String datatime = UDPserver.getTime();
			int intoplay = Configs.VIDEOPOSITION;
			mediaPlayer.seekTo(intoplay);
			seekbar_video.setProgress(intoplay);
			playtime.setText(UIUtils.ShowTextTime(intoplay));
			UDPserver.sendData(SendJsonInfo.controlPlayInfoJSon(intoplay,
					datatime, "kuaijin"));
		} else if (v == videoright) {
			/*
			 * 横向和竖向进行切换，分屏的情况
			 */
			if (rotalean) {
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
				Configs.ISROTATING = 2;
				rotalean = false;
                isMoreScreenRotating();
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
				// Sends 1 for landscape, matching the rotateNum == 1 branch in onReceive.
				UDPserver.sendData(SendJsonInfo.rotateNumInfoJSon(1));
			} else {
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
				Configs.ISROTATING = 1;
				rotalean = true;
                isMoreScreenRotating();
				UDPserver.sendData(SendJsonInfo.rotateNumInfoJSon(2));
			}
		} else if (v == playvideo) {
			String datatime = UDPserver.getTime();
			// Toggles the player: pausing sends a pause message, and resuming sends "controlPlay"
			// with a play time of 0.
			if (mediaPlayer.isPlaying()) {
				mediaPlayer.pause();
				/** 右下角播放按钮的添加 */
				playvideo.setBackgroundResource(R.drawable.bofang);
				UDPserver.sendData(SendJsonInfo.pauseInfoJSon());
			} else {
				mediaPlayer.start();
				/** 右下角播放按钮的添加 */
				playvideo.setBackgroundResource(R.drawable.zanting);
				UDPserver.sendData(SendJsonInfo.controlPlayInfoJSon(0, datatime,
						"controlPlay"));
			}
		} else if (v == refundbtn_video) {
			String datatime = UDPserver.getTime();
			// Jumps back 10 seconds, but not before the start.
			int intoplay = Math.max(0, Configs.VIDEOPOSITION - 10000);
			// Example: from 65000 ms this seeks to 55000 ms, and from 4000 ms it seeks to 0.
			mediaPlayer.seekTo(intoplay);
			seekbar_video.setProgress(intoplay);
			playtime.setText(UIUtils.ShowTextTime(intoplay));
			UDPserver.sendData(SendJsonInfo.controlPlayInfoJSon(intoplay,
					datatime, "kuaijin"));
		} else if (v == intobtn_video) {
			String datatime = UDPserver.getTime();
			// Adds 10 seconds to the stored position, for example 65000 ms becomes 75000 ms.
			int intoplay = Configs.VIDEOPOSITION + 10000;
			mediaPlayer.seekTo(intoplay);
			seekbar_video.setProgress(intoplay);
			playtime.setText(UIUtils.ShowTextTime(intoplay));
			UDPserver.sendData(SendJsonInfo.controlPlayInfoJSon(intoplay,
					datatime, "kuaijin"));
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		/*
		 * 实现智播屏和盒子 之间的 分屏发送方式
		 */
		if (isChecked) {
			// Receivers treat only "open" as switching split mode on, so the empty string sent
			// below switches it off.
			UDPserver.sendData(SendJsonInfo.fenpingOpenInfoJSon("open"));// 进行电视分屏
			ismoresceeens = true;
            isMoreScreenRotating();
		} else {
			UDPserver.sendData(SendJsonInfo.fenpingOpenInfoJSon(""));// 电视进行全屏
			ismoresceeens = false;
            isMoreScreenRotating();
		}
	}

	/*******************************************************************************
	 * 播放的空间大小
	 ************************************************************************* ***************/

	private void playVideo(int x, int y, int width, int height) {
		// Assumes the surface's parent is a LinearLayout. The width and height are written into
		// the existing params before ControlsView places the view at x, y.
		LinearLayout.LayoutParams linearparams = (LinearLayout.LayoutParams) surfaceView
				.getLayoutParams(); // 取控件当前的布局参数
		linearparams.width = width;// 控件的宽强制设成width
		linearparams.height = height;// 控件的高强制设成height

		ControlsView.setLayout(surfaceView, x, y);
	}

	/************************************************************************
	 * 视频进行加载播放
	 * @param paths
	 ************************************************************************ ***/
	private void initBeepSound(String paths) {
		// The player is created only once; if the surface is created again while the player
		// exists, nothing happens.
		if (mediaPlayer == null) {
			this.setVolumeControlStream(AudioManager.STREAM_MUSIC);
			mediaPlayer = new MediaPlayer();
			mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			mediaPlayer.setOnCompletionListener(beepListener);
			mediaPlayer.setOnBufferingUpdateListener(bufferingListener);
			mediaPlayer.setOnPreparedListener(preparedListener);
			mediaPlayer.setOnErrorListener(errorlistener);
			try {
				mediaPlayer.setDataSource(paths);
				mediaPlayer.setDisplay(surfaceView.getHolder());
				mediaPlayer.setVolume(BEEP_VOLUME, BEEP_VOLUME);
				// prepare() is synchronous and blocks the calling thread until the source is
				// ready.
				mediaPlayer.prepare();
			} catch (IOException e) {
				// On an IOException from the source, the activity closes and the half-built player
				// is released.
				finish();
				mediaPlayer.release();
				mediaPlayer = null;
			}
		}
	}

	private final class SurfaceCallback implements SurfaceHolder.Callback {
		@Override
		public void surfaceChanged(SurfaceHolder holder, int format, int width,
				int height) {
		}

		@Override
		public void surfaceCreated(SurfaceHolder holder) {
			initBeepSound(path);
		}

		@Override
		public void surfaceDestroyed(SurfaceHolder holder) {
		}
	}

	/*
	 * 触摸事件监听
	 */
	class TouchListener implements View.OnTouchListener {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// Only ACTION_DOWN is handled. While ispalybutton is false, a touch hides the bars and
			// sets the flag; the next touch shows them and starts the auto-hide timer.
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				if (ispalybutton) {
					topRelative.setVisibility(View.VISIBLE);
					bottomRelative.setVisibility(View.VISIBLE);
					startVISIBLETimer();
				} else {
					topRelative.setVisibility(View.GONE);
					bottomRelative.setVisibility(View.GONE);
					ispalybutton = true;
				}
				return true;
			}
			return false;
		}
	}

	class SeekBarListener implements SeekBar.OnSeekBarChangeListener {

		/**
		 * Target of the pending seek; written when a drag starts and while the user moves the
		 * thumb.
		 */
		int startPosition;

		@Override
		public void onProgressChanged(SeekBar seekBar, int progress,
				boolean fromUser) {
			if (fromUser) {
				// Progress set by the update loop arrives with fromUser false, so it never
				// overwrites the user's target.
				startPosition = progress;
			}
		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {
			startPosition = seekBar.getProgress();
		}

		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
			// startPosition is the bar's position when the touch began, moved by the user's drag,
			// so releasing the bar without moving it seeks to where it stands.
			mediaPlayer.seekTo(startPosition);// 从那个位置开始
			String datatime = UDPserver.getTime();
			playtime.setText(UIUtils.hourTime(startPosition));
			// Sent as "kuaijin" so other devices seek to the same position.
			UDPserver.sendData(SendJsonInfo.controlPlayInfoJSon(startPosition,
					datatime, "kuaijin"));
		}
	}

	/*
	 * 开始更新进度条
	 */
	public void startSeekBarUpdate() {
		// Starts the progress loop through the start runnable on mPercentHandler.
		mPercentHandler.post(start);
	}

	/**
	 * 计时器
	 */
	private void startTimer() {
		// Guarded by timerTask, so repeated calls create only one timer.
		if (timerTask == null) {
			timerTask = new TimerTask() {
				public void run() {
					Message msg = new Message();
					msg.what = 1;
					handller.sendMessage(msg);
				}
			};
			androidtimer = new Timer();
			// Fires what=1 every 10 ms after 4 seconds; the handler ignores what=1, and onDestroy
			// cancels this timer.
			androidtimer.schedule(timerTask, 4000, 10);
		}
	}
	
	/*
	 * 根据是否分屏和屏幕方向，调整视频的显示区域
	 */
	public void isMoreScreenRotating(){
		// Until a style is saved (login_id 0) there is nothing to split by, so the video fills the
		// window as when split screen is off.
		if(ismoresceeens && ShareUtil.getIntCode(Configs.LOGIN_ID) != 0){
			// 分屏的单元数
			int repeatNumber = ShareUtil.getIntCode(Configs.LOGIN_ID);
			// 当前屏幕的序号
			int screen_number = ShareUtil.getIntCode(Configs.LOGIN_NUMBER);	
			//对屏幕的原点进行计算，获取到开始地址
			int nx = (screen_number - 1) % repeatNumber;//用于取x值
			// Split-screen origin: screens are numbered from 1 and laid out row by row,
			// repeatNumber per row. Example: repeatNumber 2, screen_number 3 gives nx 0, ny 1, so
			// this screen shows the lower-left quarter of a video stretched to twice the window in
			// each direction.
			int ny = (screen_number - 1) / repeatNumber;//用于取y值
			// Used only when repeatNumber is 1, where screens sit in a single line. Example: with
			// ISROTATING 1 and screen 2, x is -WINDOWWIDTH on a surface twice as wide, so this
			// screen shows the second half.
			int change = screen_number - 1;
			if(Configs.ISROTATING == 1){
				//横向
				if(repeatNumber == 1){
					playVideo(-change * Configs.WINDOWWIDTH, 0, 
							Configs.WINDOWWIDTH * 2, Configs.WINDOWHEIGHT);
				}else{
					playVideo(-nx * Configs.WINDOWWIDTH, -ny * Configs.WINDOWHEIGHT, 
							Configs.WINDOWWIDTH * repeatNumber, Configs.WINDOWHEIGHT * repeatNumber);
				}
			}else{
				//竖屏
				if(repeatNumber == 1){
					playVideo(0, -change * Configs.WINDOWHEIGHT, 
									Configs.WINDOWWIDTH, Configs.WINDOWHEIGHT * 2 );
				}else{
					playVideo(-nx * Configs.WINDOWWIDTH, -ny * Configs.WINDOWHEIGHT, 
							Configs.WINDOWWIDTH * repeatNumber, Configs.WINDOWHEIGHT * repeatNumber);
				}
			}	
		}else{
			// Without split mode, or before a style is saved, the surface fills the window
			// whatever the orientation.
			if(Configs.ISROTATING == 1){
				playVideo(0, 0, Configs.WINDOWWIDTH, Configs.WINDOWHEIGHT);
			}else {
				playVideo(0, 0, Configs.WINDOWWIDTH, Configs.WINDOWHEIGHT);
			}
		}
		
	}
	
	/*
	 * 控制栏自动隐藏的计时器
	 */
	private TimerTask timerTaskVisible = null;
	private Timer androidtimerVisible = null;

	/**
	 * Eight seconds after a touch, the task sends what=2 and cancels its timer. It also clears
	 * timerTaskVisible so a later touch can schedule it again, and sets ispalybutton to false.
	 * After that, the next touch takes the hiding branch and only the touch after it shows the
	 * bars. Touches made while the task is pending do not restart the countdown.
	 */
	private void startVISIBLETimer() {
		if (timerTaskVisible == null) {
			timerTaskVisible = new TimerTask() {
				public void run() {
					Message msg = new Message();
					msg.what = 2;
					handller.sendMessage(msg);
					androidtimerVisible.cancel();
					timerTaskVisible = null;
					ispalybutton = false;
				}
			};
			androidtimerVisible = new Timer();
			androidtimerVisible.schedule(timerTaskVisible, 8000, 10);
		}
	}
	/**
	 * Starts false, so the first touch on the surface hides the control bars.
	 */
	private Boolean ispalybutton = false;
	
	
	 @Override  
	    public void onConfigurationChanged(Configuration newConfig) {  
	        super.onConfigurationChanged(newConfig);
	    } 
}
