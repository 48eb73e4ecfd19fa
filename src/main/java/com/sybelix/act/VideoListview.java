/*
 * Lists the .mp4 files found in the configured folder and lets the user either pick one of them or
 * choose a video from the device's media picker. Either choice is announced to peers over UDP as
 * an http URL built from this device's IP, and the video is then opened locally through
 * IndexUtil.AnimationIntent. A broadcast receiver is registered in onCreate and unregistered in
 * onDestroy. It lets other devices in the same group open a file on this screen or close it.
 * Messages carrying this device's own ANDROIDID are ignored, so a device never reacts to its own
 * announcements.
 */
package com.sybelix.act;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.welmeza.R;
import com.sybelix.adapter.FileListsAdatpter;
import com.sybelix.configs.Configs;
import com.sybelix.configs.JsonInfo;
import com.sybelix.log.Log;
import com.sybelix.util.BitMapUtils;
import com.sybelix.util.IndexUtil;
import com.sybelix.util.ReceiveJsonInfo;
import com.sybelix.util.SendJsonInfo;
import com.sybelix.util.TCPserver;
import com.sybelix.util.UDPserver;
import com.sybelix.util.UIUtils;

import java.io.File;
import java.util.ArrayList;

public class VideoListview extends BaseAct implements AdapterView.OnItemClickListener {
	ListView piclistview;
	ArrayList<File> videoFile;
	private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals(Configs.FILENAME_SELECT)) {
				String msg = intent.getStringExtra("message");
				JsonInfo infos = IndexUtil.indexJsonInfo(msg);
				// Act only on messages that come from another device and carry the same group name
				// as this one.
				if (!Configs.ANDROIDID.equals(infos.getUUid())
						&& Configs.GROUPNAME.equals(infos.getGroupName())) {
					if ("fileNameSelect".equals(infos.getEventTag())) {
						String filename = ReceiveJsonInfo
								.AcceptFileNameSelectjsonInfos(msg);
						// The type is the text after the last dot, so "clip.mp4" gives "mp4". A
						// name with no dot gives lastIndexOf -1, and the whole name becomes the
						// type.
						String type = filename.substring(filename
								.lastIndexOf(".") + 1);
						// Opens with mode 2 here, whereas the locally started paths in
						// onActivityResult and onItemClick pass 1.
						IndexUtil.AnimationIntent(VideoListview.this, type,
								filename, 2);
					} else if ("typeFileListGoBack".equals(infos.getEventTag())) {
						finish();
					}
				}
			}

		}
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.picturelist);
		videoFile = new ArrayList<File>();
		// Registration happens once per creation and is paired with the unregister in onDestroy.
		registerBoradcastReceiver();
		picturest();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v == mBtnLeft) {
			finish();
			// Tells peers to leave too; their receivers match typeFileListGoBack and call finish.
			UDPserver.sendData(SendJsonInfo.typeFileListGoBackInfoJSon());
		} else if (v == mBtnRight) {
			final Intent i = new Intent(Intent.ACTION_PICK,MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
			// Request code 2 is the only case onActivityResult handles.
			startActivityForResult(i, 2);
		}
	}

	private void picturest() {
		mTVTitle = (TextView) findViewById(R.id.common_tv_mid_title);
		mTVTitle.setText("视频");
		mBtnLeft = (Button) findViewById(R.id.common_btn_left);
		mBtnLeft.setVisibility(View.VISIBLE);
		mBtnLeft.setOnClickListener(this);
		mBtnRight = (Button) findViewById(R.id.common_btn_right);
		mBtnLeft.setBackgroundResource(R.drawable.backbuttonbg);
		mBtnRight.setBackgroundResource(R.drawable.btnonclik);
		mBtnRight.setVisibility(View.VISIBLE);
		mBtnRight.setOnClickListener(this);
		mBtnRight.setText("本地");
		piclistview = (ListView) findViewById(R.id.piclistview);
		piclistview.setOnItemClickListener(this);
		// Replaces the empty list made in onCreate. The same list backs both the adapter and
		// onItemClick, so a clicked position always maps to the file shown.
		videoFile = TCPserver.getFile(Configs.FOLDMANE, ".mp4");
		FileListsAdatpter file = new FileListsAdatpter(
				VideoListview.this,videoFile);
		piclistview.setAdapter(file);
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case 2:
			// The returned Intent is null when the user backs out of the picker, and nothing is
			// sent in that case.
			if (data != null) {
				Uri uri = data.getData();
				Configs.CLICKURL = uri;
				String videoPath = BitMapUtils.getVideoRealPathFromURI(
						uri.toString(), VideoListview.this);
				// Peers are told only when the content URI resolved to a non-empty file path.
				if (videoPath != null && !videoPath.equals("")) {
					String webpath = "http://"+UIUtils.getLocalIp(this)+":"+UDPserver.UDPPORT+videoPath;
					UDPserver.sendData(SendJsonInfo.fileNameSelectInfoJSon(webpath));
					Log.i("Shared", videoPath+"-----"+webpath);
					IndexUtil.AnimationIntent(VideoListview.this, "mp4",videoPath, 1);
				}
			}
			break;
		}
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// position indexes videoFile directly.
		String path = videoFile.get(position).getName();
		String type = path.substring(path.lastIndexOf(".") + 1);
		// The local open uses the FOLDMANE path, while peers receive a URL built from SDCARD_JTYB
		// and the same file name.
		String pathtype = Configs.FOLDMANE+"/"+path;
		String webpath = "http://"+UIUtils.getLocalIp(this)+":"+UDPserver.UDPPORT+Configs.SDCARD_JTYB+path;
		UDPserver.sendData(SendJsonInfo.fileNameSelectInfoJSon(webpath));
		IndexUtil.AnimationIntent(VideoListview.this, type, pathtype, 1);
	}
	
	private void registerBoradcastReceiver() {
		IntentFilter myIntentFilter = new IntentFilter();
		myIntentFilter.addAction(Configs.FILENAME_SELECT);
		registerReceiver(mBroadcastReceiver, myIntentFilter, getPackageName() + ".permission.RECEIVE_INTERNAL", null);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(mBroadcastReceiver);// 取消注册
	}
	
	 Handler handlerPath = new Handler() {
			public void handleMessage(Message msg) {
				String msguser = (String) msg.obj;
				msguser.substring(msguser.lastIndexOf(".")+1);
			}

		};
	    private void UserShow(final String url, final String dirName, final String fileName) {
	  		// Runs the download off the UI thread and hands its result to handlerPath as
	  		// Message.obj. Any exception is swallowed, and then no message is sent.
	  		new Thread() {
	  			@Override
	  			public void run() {
	  				try {
	  					Message msg = new Message();
	  					msg.obj = BitMapUtils.DownLoadFile(url, "jtyb", fileName);
	  					handlerPath.sendMessage(msg);
	  				} catch (Exception e) {
	  				}
	  				super.run();
	  			}
	  		}.start();
	  	}
}
