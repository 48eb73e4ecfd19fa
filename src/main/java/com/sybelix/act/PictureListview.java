/*
 * Lists the picture files in Configs.FOLDMANE and shares the chosen image with other devices in
 * the same group. A pick, either a row tap or a gallery choice, sends a fileNameSelect message
 * over UDP with an http path on this device. It then opens the image locally through
 * IndexUtil.IntentType with mode 1. A receiver registered in onCreate and removed in onDestroy
 * handles matching messages from peers: it opens their image with mode 2, or finishes when a peer
 * goes back.
 */
package com.sybelix.act;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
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

public class PictureListview extends BaseAct implements
		AdapterView.OnItemClickListener {
	/**
	 * These private fields hide the inherited fields of the same names, so the views found in
	 * picturest are stored here and not in BaseAct.
	 */
	private TextView mTVTitle;
	private Button mBtnLeft,mBtnRight;
	ListView piclistview;
	ArrayList<File> pivturefile;
	private Bitmap bitmap = null;
	/**
	 * mContent and bitmap are never assigned in this class and stay null.
	 */
	private byte[] mContent = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.picturelist);
		pivturefile = new ArrayList<File>();
		registerBoradcastReceiver();
		picturest();
	}

	@Override
	protected void onDestroy() {
		// 销毁注册的广播
		super.onDestroy();
		unregisterReceiver(mBroadcastReceiver);
	}

	private void picturest() {
		mTVTitle = (TextView) findViewById(R.id.common_tv_mid_title);
		mTVTitle.setText("图片");
		mBtnLeft = (Button) findViewById(R.id.common_btn_left);
		mBtnLeft.setVisibility(View.VISIBLE);
        mBtnLeft.setOnClickListener(this);
        mBtnLeft.setBackgroundResource(R.drawable.backbuttonbg);
        mBtnRight = (Button) findViewById(R.id.common_btn_right);
        mBtnRight.setBackgroundResource(R.drawable.btnonclik);
        mBtnRight.setVisibility(View.VISIBLE);
		mBtnRight.setOnClickListener(this);
		mBtnRight.setText("相册");
		piclistview = (ListView) findViewById(R.id.piclistview);
		piclistview.setOnItemClickListener(this);
		
		// The adapter and onItemClick read this same list, so a row position maps directly to its
		// file.
		pivturefile = TCPserver.getFilepic(Configs.FOLDMANE);
		FileListsAdatpter file = new FileListsAdatpter(this,pivturefile);
		piclistview.setAdapter(file);
	}
	@Override
	public void onClick(View v) {
		// 点击监听
		if (v ==  mBtnLeft) {
			UDPserver.sendData(SendJsonInfo.typeFileListGoBackInfoJSon());
			finish();
		}else if (v == mBtnRight) {
            Intent i = new Intent(Intent.ACTION_PICK,MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            // Request code 1 routes the gallery result to the case in onActivityResult.
            startActivityForResult(i, 1);
		}
	}
	 @Override
	    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	        switch (requestCode)
	        {
	        case 1:                                             // 从相册取得图片
	            // resultCode is ignored, so only a null Intent stops the handling.
	            if (data == null) {                             // 用户没有选择图片
	                return;
	            }
	            Uri uri = data.getData();                         // 取得图片
	            Configs.CLICKURL = uri;
	            String imageUrl = BitMapUtils.getRealPathFromURI(uri.toString(), this);
	            if (imageUrl != null && !imageUrl.equals("")) {
	                String type = imageUrl.substring(imageUrl.lastIndexOf(".") + 1);
	                String webpath = "http://"+UIUtils.getLocalIp(this)+":"+UDPserver.UDPPORT
						+imageUrl;
	                Log.i("Shared", imageUrl);
	                UDPserver.sendData(SendJsonInfo.fileNameSelectInfoJSon(webpath));
	                IndexUtil.IntentType(this, type, imageUrl,1);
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
				// Messages whose UUid matches this device's ANDROIDID, or whose group differs from
				// Configs.GROUPNAME, are dropped.
				if (!Configs.ANDROIDID.equals(infos.getUUid()) && Configs.GROUPNAME.equals(infos.getGroupName())) {
					if ("fileNameSelect".equals(infos.getEventTag())) {
						String filename = ReceiveJsonInfo.AcceptFileNameSelectjsonInfos(msg);
			            // A filename without a dot yields the whole name as its type, since
			            // lastIndexOf returns -1 and the substring then starts at 0.
			            String type = filename.substring(filename.lastIndexOf(".") + 1);
			            IndexUtil.IntentType(PictureListview.this, type, filename,2);
					}else if("typeFileListGoBack".equals(infos.getEventTag())){
						finish();
					}
				}
			}
		}
	};

    /**
     * The download runs on a new thread and its result path is posted to handlerPath. An exception
     * skips the post entirely.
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
	 * Built during activity construction, so handleMessage runs on the thread that created the
	 * activity.
	 */
	Handler handlerPath = new Handler(){
		public void handleMessage(Message msg){
			String msguser = (String) msg.obj;
			String type = msguser.substring(msguser.lastIndexOf(".")+1);
		}
	};

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The local open uses FOLDMANE plus "/" plus the name. Peers receive the same name under
		// Configs.SDCARD_JTYB, served at this device's IP and UDPPORT.
		String path = pivturefile.get(position).getName();
		
		String type = path.substring(path.lastIndexOf(".") + 1);
		String pathtype = Configs.FOLDMANE+"/"+path;
		String webpath = "http://"+UIUtils.getLocalIp(this)+":"+UDPserver.UDPPORT
				+Configs.SDCARD_JTYB+path;
		UDPserver.sendData(SendJsonInfo.fileNameSelectInfoJSon(webpath));
		IndexUtil.IntentType(this, type, pathtype,1);
	}
}
