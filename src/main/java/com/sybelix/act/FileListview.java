/*
 * Lists the files in the configured shared folder and opens a tapped file with a handler chosen by
 * its extension. An internal broadcast receiver, registered in onCreate and removed in onDestroy,
 * reads JSON messages and closes this screen when another device in the same group sends a go-back
 * event. Pressing back closes the screen and sends that go-back event over UDP. A background
 * download helper posts the saved file path to a main-thread handler, which opens the file the
 * same way.
 */
package com.sybelix.act;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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

import java.io.File;
import java.util.ArrayList;

/**
 * 
 * 显示文件列表，点击列表项打开对应的文件。
 * 
 * */

public class FileListview extends BaseAct implements AdapterView.OnItemClickListener{
	ListView piclistview;
	/**
	 * This is the same list given to the adapter, so a row position indexes it directly.
	 */
	ArrayList<File> fileArray;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.picturelist);
		picturest();
		registerBoradcastReceiver();
	}
	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v == mBtnLeft) {
			finish();
			// finish() only schedules the close, so the UDP go-back notice is still sent to the
			// other devices.
			UDPserver.sendData(SendJsonInfo.typeFileListGoBackInfoJSon());
		}	
	}
	//初始化标题栏和文件列表
	private void picturest(){
		mTVTitle = (TextView)findViewById(R.id.common_tv_mid_title);
		mTVTitle.setText("文件");
		mBtnLeft = (Button)findViewById(R.id.common_btn_left);
		mBtnLeft.setVisibility(Button.VISIBLE);
		mBtnLeft.setOnClickListener(this);
		mBtnLeft.setBackgroundResource(R.drawable.backbuttonbg);
		piclistview = (ListView)findViewById(R.id.piclistview);
		piclistview.setOnItemClickListener(this);
		
		 // The file list for the folder named in Configs.FOLDMANE comes from TCPserver.
		 fileArray  = TCPserver.getFileName(Configs.FOLDMANE);
		FileListsAdatpter adapter = new FileListsAdatpter(FileListview.this,fileArray);
		piclistview.setAdapter(adapter);
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// 选中文件名字 ，和文件绝对地址，相应的文件就打开
		String path = fileArray.get(position).getName();
		File file = fileArray.get(position);
		// The type is the text after the last dot, so "report.pdf" gives "pdf". A name with no dot
		// gives the whole name, because -1 + 1 is 0.
		String type = path.substring(path.lastIndexOf(".")+1);
		Log.i("Shared",file.toString());
		IndexUtil.OpenFiles(this,type,file);
	}
	


    /**
     * Created while the activity is constructed on the UI thread, so messages are handled there;
     * msg.obj must be a full file path String.
     */
    Handler handlerPath= new Handler( ) {
           @Override
            public void handleMessage( Message msg) {
                  String msguser = (String) msg.obj ;
                  String type = msguser.substring(msguser.lastIndexOf(".")+1);
                  File file = new File(msguser);
                  IndexUtil.OpenFiles(FileListview.this,type,file);
           }
    };
	
	private void registerBoradcastReceiver() {
		IntentFilter myIntentFilter = new IntentFilter();
		myIntentFilter.addAction(Configs.FILENAME_SELECT);
		// 注册广播
		registerReceiver(mBroadcastReceiver, myIntentFilter, getPackageName() + ".permission.RECEIVE_INTERNAL", null);
	}
	/**
	 * Downloads on a new thread into the "jtyb" directory and posts the result to handlerPath. If
	 * the download throws, no message is posted and nothing opens.
	 */
	private void UserShow(final String url, final String dirName, final String fileName) {
		new Thread() {
			public void run() {
				try { 
					//BitMapUtils 下载 
					Message msg = new Message();  
					msg.obj = BitMapUtils.DownLoadFile(url, "jtyb", fileName);
					handlerPath.sendMessage(msg); 
				} catch (Exception e) { 
				}
				super.run();
			}
		}.start();
	}
	private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// 来自服务端的广播信息
			if (action.equals(Configs.FILENAME_SELECT)) {
				String msg = intent.getStringExtra("message");
				JsonInfo infos = IndexUtil.indexJsonInfo(msg);
				// A message is handled only if it comes from another device (its UUID differs from
				// this ANDROIDID) and carries the same group name.
				if (!Configs.ANDROIDID.equals(infos.getUUid())&& (Configs.GROUPNAME).equals(infos.getGroupName())) {		
					if ("fileNameSelect".equals(infos.getEventTag())) {   
						String filename = ReceiveJsonInfo.AcceptFileNameSelectjsonInfos(msg);
						String name = filename.substring(filename.lastIndexOf("/")+1);
					}else if("typeFileListGoBack".equals(infos.getEventTag())){
                        // Closes on a peer's go-back without sending a go-back of its own.
                        finish();					   
					}
				}
			}
		}
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Removes the receiver registered in onCreate.
		unregisterReceiver(mBroadcastReceiver);
	}
}
