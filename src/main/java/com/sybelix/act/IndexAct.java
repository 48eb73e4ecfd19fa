/*
 * Runs the home screen of the shared-screen group. On creation it creates the receive folder,
 * starts the file-transfer server, checks for a newer app version over HTTP, broadcasts a request
 * to start the UDP servers, and builds a two-page ViewPager with a cursor image that slides under
 * two tab labels. Local actions go to peers as JSON through sendData, which runs the
 * SockertRunnables instance on a new thread with indexHandler as its callback. Replies reaching
 * indexHandler and broadcasts reaching mBroadcastReceiver pass through the same device and group
 * filter and are then dispatched by event tag. onDestroy stops the server and unregisters the
 * receiver that onCreate set up.
 */
package com.sybelix.act;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.welmeza.R;
import com.sybelix.adapter.FileListsAdatpter;
import com.sybelix.configs.Configs;
import com.sybelix.configs.JsonInfo;
import com.sybelix.util.BitMapUtils;
import com.sybelix.util.HttpUtils;
import com.sybelix.util.IndexUtil;
import com.sybelix.util.ReceiveJsonInfo;
import com.sybelix.util.SendJsonInfo;
import com.sybelix.util.ShareUtil;
import com.sybelix.util.SockertRunnables;
import com.sybelix.util.TCPserver;
import com.sybelix.util.UIUtils;
import com.sybelix.util.ViewPagerADDListener;
import com.sybelix.view.AppView;
import com.sybelix.view.SettingsView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.lorrenia.wfs.util.WFSStartServer;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the ViewPagerADDListener for both pages, so AppView and SettingsView hold a reference
 * back to this activity.
 */
public class IndexAct extends BaseAct implements ViewPagerADDListener{
	private TextView wifiip ,text1x2,text2;
	private TextView apptext,settext;
	private List<View> views;
	private ViewPager viewPager;
	ImageView tiaobg;
	/**
	 * Left margin in pixels that centres the cursor bitmap inside one half of the tab strip.
	 * InitImageView sets it and MyOnPageChangeListener reads it.
	 */
	private int offset = 0;
	/**
	 * Page the cursor currently sits over. It is the start point of the next slide animation.
	 */
	private int currIndex = 0;
	/**
	 * Width of the cursor bitmap in pixels, taken from the drawable itself rather than from the
	 * ImageView.
	 */
	private int bmpW;
	int[] intbg = {R.drawable.video,R.drawable.picture,
			R.drawable.file,R.drawable.music};
	private View view1;
	private View view2;
	private final static int VIEW_WIDTH = 50;
	private final static int VIEW_HEIGHT = 50;
	/**
	 * Started in onCreate and stopped in onDestroy, so the server lives exactly as long as this
	 * activity.
	 */
	WFSStartServer wfsstart;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.index);
		// The folder is created before WFSstart runs, so it exists by the time the server is up.
		wfsstart=new WFSStartServer(this);
		TCPserver.createFolder();
		wfsstart.WFSstart();//启动传文件的服务器
		// The check is asynchronous. The update dialog may appear at any later time, once the HTTP
		// answer arrives.
		versionDesc();
		// Nothing here waits for the UDP servers to come up. The broadcast only asks for them to
		// start.
		Intent startUDP = new Intent("com.jtyb.shared.UDPServersStart");
		this.sendBroadcast(startUDP);
		mTVTitle = (TextView)findViewById(R.id.common_tv_mid_title);
		mTVTitle.setText("分屏");
		mBtnLeft = (Button)findViewById(R.id.common_btn_left);
		mBtnLeft.setVisibility(View.VISIBLE);
		mBtnLeft.setBackgroundResource(R.drawable.btnonclik);
		mBtnLeft.setOnClickListener(this);
		mBtnLeft.setText("群组");
		wifiip = (TextView)findViewById(R.id.textviewip);
		wifiip.setText(UIUtils.getLocalIp(this));
		mBtnRight = (Button)findViewById(R.id.common_btn_right);
		mBtnRight.setVisibility(View.VISIBLE);
		mBtnRight.setOnClickListener(this);
		mBtnRight.setBackgroundResource(R.drawable.shezhibg);
		// Paired with the unregisterReceiver call in onDestroy. If that call is removed, the
		// receiver leaks with the destroyed activity.
		registerBoradcastReceiver();
		
		text1x2 = (TextView)this.findViewById(R.id.text1x2);
		// The stored layout code is turned into a label by isRadioType. Any code other than 1, 2
		// or 3, including 0, shows "4X4".
		int shardstr = ShareUtil.getIntCode(Configs.LOGIN_ID);
		text1x2.setText(isRadioType(shardstr));
		text2 = (TextView)this.findViewById(R.id.text2);
		int shardnum = ShareUtil.getIntCode(Configs.LOGIN_NUMBER);
		text2.setText(shardnum+"");
		
		// InitImageView must run before InitViewPager. MyOnPageChangeListener copies offset and
		// bmpW in its field initializers when InitViewPager creates it, so a different order would
		// freeze a step of 0.
		InitImageView();
		/**
		 *初始化TextView点击事件
		 */
		InitTextView();
		/**
		 * 初始化ViewPager
		 */
		InitViewPager();
		// indexHandler and mBroadcastReceiver compare incoming messages against this id to drop
		// the device's own messages.
		Configs.ANDROIDID = UIUtils.getAndroidId(IndexAct.this);
	}

	/**
	 * @Description:初始化ViewPager基类容器，实例化两个子View
	 */
	private void InitViewPager() {
		viewPager = (ViewPager) findViewById(R.id.vPager);
		views = new ArrayList<View>();
		LayoutInflater  inflater = getLayoutInflater();
		// Each page object inflates its own view into the pager and gets this activity as its add
		// listener.
		AppView appview = AppView.newInstance();
		view1 = appview.onCreateView(inflater, this,viewPager);
		appview.setOnViewPagerAddListener(IndexAct.this);
		
		SettingsView setview = SettingsView.newInstance();
		view2 = setview.onCreateView(inflater, this,viewPager);
		setview.setOnViewPagerAddListener(IndexAct.this);
	
		// The order of these adds fixes the page indices: 0 is the app page and 1 is the settings
		// page. onPageSelected and the scrollView handling depend on that.
		views.add(view1);
		views.add(view2);
		viewPager.setAdapter(new MyViewPagerAdapter(views));
		viewPager.setCurrentItem(0);
		viewPager.setOnPageChangeListener(new MyOnPageChangeListener());
	}
	/**
	 * @Description:基类容器View的点击事件
	 */
	public void onClick(View v) {
		super.onClick(v);
		if (v == mBtnLeft) {
			startActivity(new Intent(this, CreateGroup.class));
		} else if (v == mBtnRight) {
			// The button's role is taken from its label. onPageSelected sets "刷新" only while page
			// 1 is shown and clears the label on page 0.
			String text = mBtnRight.getText().toString();
			if("刷新".equals(text)){
				// Peers are told to refresh first. The local list is then rebuilt from the files
				// now in the receive folder.
				sendData(SendJsonInfo.refreshFileListInfoJSon());
				ArrayList<File> filearrat = TCPserver.fileArrayList(Configs.FOLDMANE);
				FileListsAdatpter file = new FileListsAdatpter(IndexAct.this, filearrat);
				SettingsView.filelist.setAdapter(file);
			}else{
			Intent intent = new Intent(this, CreateSettings.class);
			// Request code 5 is the only one that onActivityResult handles.
			startActivityForResult(intent, 5);
			}
		}
	}

	public void addAndDisplayView(View v){
	}

	public void removeView(View v){
	}
		
	@Override
	protected void onDestroy() {
		wfsstart.WFSstop();//退出前关闭传文件的服务器
		unregisterReceiver(mBroadcastReceiver);
		super.onDestroy();
	}

	/**
	 * 设置名线背景及宽度
	 */
	private void InitImageView() {
		tiaobg = (ImageView) this.findViewById(R.id.cursorimage);
		// The whole drawable is decoded only to read its width.
		bmpW = BitmapFactory.decodeResource(getResources(), R.drawable.lv)
				.getWidth();
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// Example: a screen 1080 pixels wide gives screenW = 1040, so each tab half is 520 pixels.
		int screenW = dm.widthPixels-40;
		// Continuing the example with bmpW = 120: offset = (520 - 120) / 2 = 200, which centres
		// the cursor under the first tab.
		offset = (screenW /2  - bmpW ) /2;
		Matrix matrix = new Matrix();
		matrix.postTranslate(offset, 0);
		tiaobg.setImageMatrix(matrix);
	}

	private void InitTextView() {
		apptext = (TextView) this.findViewById(R.id.apptext);
		settext = (TextView) this.findViewById(R.id.setuptext);

		apptext.setOnClickListener(new MyOnClickListener(0));
		settext.setOnClickListener(new MyOnClickListener(1));
	}

	/**
	 * 头标点击监听
	 */
	private class MyOnClickListener implements View.OnClickListener {
		private int index = 0;

		public MyOnClickListener(int i) {
			index = i;
		}

		@Override
		public void onClick(View v) {
			viewPager.setCurrentItem(index);
		}
	};

	/**
	 * 页面切换监听
	 */
	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
		/**
		 * Distance the cursor moves per page: offset on both sides plus the bitmap width. With
		 * offset 200 and bmpW 120 this is 520, one tab half.
		 */
		int one = offset * 2 + bmpW;
		int two = one * 2;

		@Override
		public void onPageScrollStateChanged(int state) {
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		@Override
		public void onPageSelected(int position) {
			 // Slides from the old page's x to the new page's x. For example, going from page 0 to
			 // page 1 moves the cursor from 0 to 520.
			 Animation animation = new TranslateAnimation(one * currIndex, one * position, 0, 0);
			// Updated after the animation is built, so the start position above still uses the old
			// page.
			currIndex = position;
			// A TranslateAnimation does not move the view itself. Fill-after keeps the cursor
			// drawn at its end position.
			animation.setFillAfter(true);
			animation.setDuration(300);
			tiaobg.startAnimation(animation);
			// Page 0 restores the settings icon with no label, and page 1 turns the button into
			// "刷新". Peers are sent one-based page numbers, "1" or "2".
			if(viewPager.getCurrentItem()==0){
				mBtnRight.setBackgroundResource(R.drawable.shezhibg);
				mBtnRight.setText("");
				sendData(SendJsonInfo.scrollViewInfoJSon("1"));
				
			}else if(viewPager.getCurrentItem()==1){
				sendData(SendJsonInfo.scrollViewInfoJSon("2"));
				mBtnRight.setText("刷新");
				mBtnRight.setBackgroundResource(R.drawable.btnonclik);
			}
		}
		}
	

	public class MyViewPagerAdapter extends PagerAdapter {
		private List<View> mListViews;

		public MyViewPagerAdapter(List<View> mListViews) {
			this.mListViews = mListViews;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// The views stay in mListViews, so instantiateItem can add the same instance back
			// later.
			container.removeView(mListViews.get(position));
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// The view itself is returned as the page key, which is what isViewFromObject compares
			// against.
			container.addView(mListViews.get(position), 0);
			return mListViews.get(position);
		}

		@Override
		public int getCount() {

			return mListViews.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}
	}
	/**
	 * CreateSettings 返回后刷新显示
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The labels are re-read for request 5 whatever resultCode is, so changes saved in
		// CreateSettings show up on return.
		switch (requestCode) {
		case 5:
			int shardstr = ShareUtil.getIntCode(Configs.LOGIN_ID);
			int shardnum = ShareUtil.getIntCode(Configs.LOGIN_NUMBER);
			text1x2.setText(isRadioType(shardstr));
			text2.setText(shardnum + "");
			break;
		}
	}

	/**
	 * Maps 1 to "1X2", 2 to "2X2" and 3 to "3X3". Every other value, for example 0 or 7, falls
	 * through to "4X4".
	 */
	private String isRadioType(int radioType) {
		String isradio = "";
		if(radioType==1){
			isradio = "1X2";
		}else if(radioType ==2){
			isradio = "2X2";
		}else if(radioType ==3){
			isradio = "3X3";
		}else{
			isradio = "4X4";
		}
		return isradio;
	}
	/**
	 * Index 0 opens videos, 1 pictures, 2 files and 3 music. Each starts its list screen and then
	 * sends code 101 to 104 to peers. Any other index does nothing.
	 */
	private void intentResult(int istype){
		if(istype == 1){
			Intent intent = new Intent(this,PictureListview.class);
			startActivity(intent);
			sendData(IndexUtil.InfoJSon("102"));
		}else if(istype == 0){
			Intent intent = new Intent(this,VideoListview.class);
			startActivity(intent);
			sendData(IndexUtil.InfoJSon("101"));
		}else if(istype == 2){
			Intent intent = new Intent(this,FileListview.class);
			startActivity(intent);
			sendData(IndexUtil.InfoJSon("103"));
		}else if(istype == 3){
			Intent intent = new Intent(this,MusicListview.class);
			startActivity(intent);
			sendData(IndexUtil.InfoJSon("104"));
		}
		
	}
	
	private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// The INDEX_BROAD extra carries the type index as text. A missing or non-numeric extra
			// makes Integer.valueOf throw a NumberFormatException.
			if(action.equals(Configs.INDEX_BROAD)){
				String msg = intent.getStringExtra(Configs.BROAD_TYPE);
				int resulemsg = Integer.valueOf(msg);
				intentResult(resulemsg);
			}else if(action.equals(Configs.INDEXACT_INFO)){
				String msg = intent.getStringExtra("message");
				JsonInfo infos = IndexUtil.indexJsonInfo(msg);
				// A message is handled only when it comes from another device (its uuid differs
				// from ANDROIDID) and belongs to this device's current group.
				if(!Configs.ANDROIDID.equals(infos.getUUid())){
					if(Configs.GROUPNAME.equals(infos.getGroupName())){
						if("pushType".equals(infos.getEventTag())){
							JsonInfo info_pushType = IndexUtil.jsonInfos(msg);
							IndexUtil.tagPushType(IndexAct.this, info_pushType);
						}else if("scrollView".equals(infos.getEventTag())){//viewPage Item
							JsonInfo info_scrollView = ReceiveJsonInfo.scrollViewjsonInfos(msg);
							// "1" selects page 0 and "2" selects page 1, matching the one-based
							// numbers that onPageSelected sends.
							String showPage = info_scrollView.getShowPage();
							if("1".equals(showPage)){
								viewPager.setCurrentItem(0);
								// setCurrentItem already calls the attached listener when the page
								// changes. The fresh listener then replaces it, recomputing its
								// step from the current offset and bmpW.
								viewPager.setOnPageChangeListener(new MyOnPageChangeListener());
							}else if("2".equals(showPage)){
								viewPager.setCurrentItem(1);
								viewPager.setOnPageChangeListener(new MyOnPageChangeListener());
							}
						}else if("refreshFileList".equals(infos.getEventTag())){
							ArrayList<File> filearrat = TCPserver.fileArrayList(Configs.FOLDMANE);
							FileListsAdatpter file = new FileListsAdatpter(IndexAct.this, filearrat);
							SettingsView.filelist.setAdapter(file);
						}else if("AcceptFileNameSelect".equals(infos.getEventTag())){
							String filename = ReceiveJsonInfo.AcceptFileNameSelectjsonInfos(msg);
							// Takes the text after the last dot, for example "clip.mp4" gives
							// "mp4". A name without a dot yields the whole name.
							String type = filename.substring(filename.lastIndexOf(".")+1);
							// mp3 and mp4 files go to AnimationIntent and everything else goes to
							// IntentType, both with mode 2.
							if("mp3".equals(type)||"mp4".equals(type)){
								IndexUtil.AnimationIntent(IndexAct.this, type, filename, 2);
							}else{
								IndexUtil.IntentType(IndexAct.this, type, filename, 2);
							}
						}
					}
				}
			}
		}
	};

	private void registerBoradcastReceiver() {
		IntentFilter myIntentFilter = new IntentFilter();
		myIntentFilter.addAction(Configs.INDEX_BROAD);
		myIntentFilter.addAction(Configs.INDEXACT_INFO);
		// Only senders that hold this package's RECEIVE_INTERNAL permission can deliver these
		// actions.
		registerReceiver(mBroadcastReceiver, myIntentFilter, getPackageName() + ".permission.RECEIVE_INTERNAL", null);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * Handles peer replies that SockertRunnables posts back. It runs the same filter and event-tag
	 * dispatch as the INDEXACT_INFO branch of mBroadcastReceiver, on the thread that created this
	 * activity.
	 */
	Handler indexHandler = new Handler(){
		public void handleMessage(Message msg) {
			String info = (String) msg.obj;
			
			JsonInfo infos = IndexUtil.indexJsonInfo(info);
			if(!Configs.ANDROIDID.equals(infos.getUUid())){
				if(Configs.GROUPNAME.equals(infos.getGroupName())){
					if("pushType".equals(infos.getEventTag())){
						JsonInfo info_pushType = IndexUtil.jsonInfos(info);
						IndexUtil.tagPushType(IndexAct.this, info_pushType);
					}else if("scrollView".equals(infos.getEventTag())){//viewPage Item
						JsonInfo info_scrollView = ReceiveJsonInfo.scrollViewjsonInfos(info);
						String showPage = info_scrollView.getShowPage();
						if("1".equals(showPage)){
							viewPager.setCurrentItem(0);
							viewPager.setOnPageChangeListener(new MyOnPageChangeListener());
						}else if("2".equals(showPage)){
							viewPager.setCurrentItem(1);
							viewPager.setOnPageChangeListener(new MyOnPageChangeListener());
						}
					}else if("refreshFileList".equals(infos.getEventTag())){
						ArrayList<File> filearrat = TCPserver.fileArrayList(Configs.FOLDMANE);
						FileListsAdatpter file = new FileListsAdatpter(IndexAct.this, filearrat);
						SettingsView.filelist.setAdapter(file);
					}else if("AcceptFileNameSelect".equals(infos.getEventTag())){
						String filename = ReceiveJsonInfo.AcceptFileNameSelectjsonInfos(info);
						String type = filename.substring(filename.lastIndexOf(".")+1);
						if("mp3".equals(type)||"mp4".equals(type)){
							IndexUtil.AnimationIntent(IndexAct.this, type, filename, 2);
						}else{
							IndexUtil.IntentType(IndexAct.this, type, filename, 2);
						}
					}
				}
			}
		}
	};
	private void sendData(String json) {
		// Every call reuses the one shared instance. Its type, payload and handler are all set
		// before the new thread starts it.
		SockertRunnables coderun = SockertRunnables.getInstent();
		coderun.setType(1);
		coderun.setJsonStr(json);
		coderun.setHandler(indexHandler);
		new Thread(coderun).start();
	}
	
	Handler handlerPath = new Handler(){
		public void handleMessage(Message msg) {
			String msguser = (String) msg.obj;
			String type = msguser.substring(msguser.lastIndexOf(".")+1);
		}
	};
	private void UserShow(String url,String dirName,String fileName){
		new Thread(){
			public void run() {
				try {
					Message msg  =new Message();
					msg.obj = BitMapUtils.DownLoadFile(url,"jtyb", fileName);
					handlerPath.sendMessage(msg);
				} catch (Exception e) {
				}
			};
			}.start();
	}
	private void showDialog(final String name){
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("更新");
		builder.setMessage("有新的版本更新,是否前往跟新?");
		// The positive button only dismisses the dialog. The negative button is the one that opens
		// the download link.
		builder.setPositiveButton("取消", new DialogInterface.OnClickListener(){
			@Override
			public void onClick(DialogInterface dialoginterface, int which) {
			}
		});
		builder.setNegativeButton("下载", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				getViewWebIntent(name);
			}
		});
		builder.show();
	}
	public int getVersion(){
		int vers =0;
		try{
			PackageManager manager = this.getPackageManager(); 
			// Flag 0 asks for no extra package details; only versionCode is read.
			PackageInfo info = manager.getPackageInfo(this.getPackageName(), 0);
			vers = info.versionCode;
		}catch(Exception e){
			e.printStackTrace();
			// If the lookup fails, version 1 is reported, so any newer server version greater than
			// 1 still triggers the dialog.
			vers =1;
		}
		return vers;
}
	
	// The client holds its response handler only weakly, so the activity keeps it until the answer comes.
	private JsonHttpResponseHandler versionHandler;
	private void versionDesc() {
		String url ="https://updates.example/more/matchversion?device=android";
		HttpUtils.get(url, versionHandler = new JsonHttpResponseHandler(){
			@Override
			public void onFailure(int statusCode, Throwable e,
					JSONObject errorResponse) {
				super.onFailure(statusCode, e, errorResponse);
			}
			@Override
			public void onSuccess(int statusCode, JSONObject response) {
				super.onSuccess(statusCode, response);
				String version;
				try {
					version = response.getString("version");
					String desc = response.getString("desc");
					String url = response.getString("url");
					int getv = getVersion();
					// The server's version must be an integer string. For example, "7" against an
					// installed 5 shows the dialog, while an equal or lower version does nothing.
					int isn = Integer.parseInt(version);
					if(isn > getv){
						showDialog(url);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			
			
		});
	}
	/**
	 * url处理是跳转到浏览器
	 * @param url
	 */
	private void getViewWebIntent(String url){
		Intent intent = new Intent();
		intent.setData(Uri.parse(url));
		intent.setAction("android.intent.action.VIEW");
		startActivity(intent);
	}
}
