/*
 * Lists the .mp3 files in Configs.FOLDMANE and shares the chosen track with peers. Picking a
 * track, from the list or from the system audio picker, sends a fileNameSelect message over UDP
 * carrying an http path on this device, then opens the file locally with mode 1. A receiver
 * registered in onCreate and removed in onDestroy handles the same messages arriving from other
 * devices in the group. It opens their file with mode 2, or closes the screen when a peer goes
 * back.
 */
package com.sybelix.act;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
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

/**
 * The title and button fields used here are inherited from BaseAct, which also receives every
 * click through super.onClick.
 */
public class MusicListview extends BaseAct implements AdapterView.OnItemClickListener{
	ListView piclistview;
	ArrayList<File> musicFile;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.picturelist);
		musicFile = new ArrayList<File>();
		registerBoradcastReceiver();
		picturest();
	}
	@Override
	public void onClick(View v) {
		super.onClick(v);
		// finish only schedules the close, so the go-back message below is still sent and peers
		// leave their list too.
		if (v == mBtnLeft) {
			finish();
			UDPserver.sendData(SendJsonInfo.typeFileListGoBackInfoJSon());
		}else if (v == mBtnRight) {
            // The result comes back to onActivityResult under request code 4.
            Intent i = new Intent(Intent.ACTION_PICK, MediaStore.Audio.Media.EXTERNAL_CONTENT_URI);
            startActivityForResult(i, 4);
		}
		
	}
	private void picturest(){
		mTVTitle = (TextView) findViewById(R.id.common_tv_mid_title);
		mTVTitle.setText("音乐");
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
		// The adapter and onItemClick both read this list, so a row position indexes the same
		// file.
		musicFile = TCPserver. getFile(Configs.FOLDMANE, ".mp3");
		FileListsAdatpter file = new FileListsAdatpter(this,musicFile);
		piclistview.setAdapter(file);
	}
	  @Override
	    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	        switch (requestCode)
	        {	        	
	        case 4:                                             // 从本地取得音乐
	            // resultCode is not checked, so only a missing Intent ends the handling.
	            if (data == null) {                             // 用户没有选择音乐
	                 return;
	            }
	            Uri uri = data.getData();                         // 取得音乐
	            Configs.CLICKURL = uri;
	            String musicPath = BitMapUtils.getAudioRealPathFromURI(uri.toString(), this);
	            if (musicPath != null && !musicPath.equals("")) {
	                String webpath = "http://"+UIUtils.getLocalIp(this)+":"+UDPserver.UDPPORT
					+musicPath;
	                UDPserver.sendData(SendJsonInfo.fileNameSelectInfoJSon(webpath));
	                Log.i("Shared", musicPath + "-----" + webpath);
	                IndexUtil.AnimationIntent(this, "mp3", musicPath,1);
	            }
	        }
	    }
	private void registerBoradcastReceiver() {
		IntentFilter myIntentFilter = new IntentFilter();
		myIntentFilter.addAction(Configs.FILENAME_SELECT);
		// 注册广播
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(mBroadcastReceiver, myIntentFilter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(mBroadcastReceiver, myIntentFilter, getPackageName() + ".permission.RECEIVE_INTERNAL", null);
		}
	}

	private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals(Configs.FILENAME_SELECT)) {
				String msg = intent.getStringExtra("message");
				JsonInfo infos = IndexUtil.indexJsonInfo(msg);
				// Skips messages carrying this device's own ANDROIDID, so its own broadcasts are
				// not acted on twice, and ignores messages from other groups.
				if (!Configs.ANDROIDID.equals(infos.getUUid()) && Configs.GROUPNAME.equals(infos.getGroupName())) {
					if ("fileNameSelect".equals(infos.getEventTag())) {
						String filename = ReceiveJsonInfo.AcceptFileNameSelectjsonInfos(msg);
			            // The type is the text after the last dot, so "a.b.mp3" gives "mp3". A
			            // name with no dot gives the whole name, because lastIndexOf returns -1.
			            String type = filename.substring(filename.lastIndexOf(".") + 1);
			            IndexUtil.AnimationIntent(MusicListview.this, type, filename,2);
					}else if("typeFileListGoBack".equals(infos.getEventTag())){
						finish();
					}
				}
			}
		}
	};
    /**
     * Downloads on a worker thread and hands the resulting path to handlerPath on the main thread.
     * Any exception ends the attempt without posting a message.
     */
    private void UserShow(final String url,final String dirName, final String fileName){
		new Thread(){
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
	/**
	 * Created in a field initializer while the activity is constructed, so it is bound to that
	 * thread's looper.
	 */
	Handler handlerPath = new Handler(){
		public void handleMessage(Message msg){
			String msguser = (String) msg.obj;
			String type = msguser.substring(msguser.lastIndexOf(".")+1);
		}
	};
	
	@Override
	protected void onDestroy() {
		// 销毁注册的广播
		super.onDestroy();
		unregisterReceiver(mBroadcastReceiver);
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Peers get a path under Configs.SDCARD_JTYB on this device's server, while the local open
		// uses FOLDMANE plus "/" plus the name.
		String path = musicFile.get(position).getName();
		
		String type = path.substring(path.lastIndexOf(".") + 1);
		String pathtype = Configs.FOLDMANE+"/"+path;
		String webpath = "http://"+UIUtils.getLocalIp(this)+":"+UDPserver.UDPPORT
				+Configs.SDCARD_JTYB+path;
		UDPserver.sendData(SendJsonInfo.fileNameSelectInfoJSon(webpath));
		IndexUtil.AnimationIntent(this, type, pathtype,1);
	}
}
