/*
 * Lists the files in the Configs.FOLDMANE folder; on a tap it announces the file over the socket
 * link and opens it on the device. initViews fills both the list and filearrat from
 * TCPserver.fileArrayList, and the click handler indexes filearrat by list position, so the two
 * must stay in step. sendData hands a JSON string to the shared SockertRunnables instance and runs
 * it on a new thread, with FileHandler as its handler.
 */
package com.sybelix.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.welmeza.R;
import com.sybelix.adapter.FileListsAdatpter;
import com.sybelix.configs.Configs;
import com.sybelix.util.IndexUtil;
import com.sybelix.util.InitView;
import com.sybelix.util.SendJsonInfo;
import com.sybelix.util.SockertRunnables;
import com.sybelix.util.TCPserver;
import com.sybelix.util.UDPserver;
import com.sybelix.util.UIUtils;
import com.sybelix.util.ViewPagerADDListener;

import java.io.File;
import java.util.ArrayList;

public class SettingsView implements InitView{
	private TextView folder_url;
	private Context context;
	private LayoutInflater inflater;
	private ViewPager viewpager;
	ViewPagerADDListener listener;
	private ArrayList<File> filearrat;
	FileListsAdatpter file ;
	/**
	 * Static, so each SettingsView built replaces it in initViews, and the field points at the
	 * most recently inflated list.
	 */
	public static ListView filelist;
	public static SettingsView newInstance(){
		return new SettingsView();
	}
	
	Handler FileHandler= new Handler()
	{
		public void handleMessage(Message msg)
		{
		}
	};
	@Override
	public void initViews(View v) {
		filelist = (ListView)v.findViewById(R.id.filelist);
		// The file array is read once, when the view is built, and the adapter shows this same
		// array.
		filearrat = TCPserver.fileArrayList(Configs.FOLDMANE);
		file = new FileListsAdatpter(context ,filearrat);
		filelist.setAdapter(file);
	}

	@Override
	public void getViews() {
		
	}

	@Override
	public View onCreateView(LayoutInflater inflater, Context context,
			ViewPager viewpager) {
		this.context = context;
		this.viewpager = viewpager;
		this.inflater = inflater;
		View view = inflater.inflate(R.layout.setlayout, null);
		initViews(view);
		setListeners();
		return view;
	}

	@Override
	public void setOnViewPagerAddListener(ViewPagerADDListener listener) {
		this.listener = listener;
	}

	@Override
	public void setListeners() {
		filelist.setOnItemClickListener(new AdapterView.OnItemClickListener() {//单机传递与列表名称

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				String path = filearrat.get(position).getName();
				// The type is the text after the last dot, so "song.mp3" gives "mp3". A name
				// without a dot gives lastIndexOf -1, and then the whole name becomes the type.
				// The checks below are case sensitive, so "MP3" falls through to OpenFiles.
				String type=path.substring(path.lastIndexOf(".")+1);
				String pathtype = Configs.FOLDMANE+"/"+path;
				// The web path joins the device's local IP, UDPserver.UDPPORT, Configs.SDCARD_JTYB
				// and the file name.
				String webpath = "http://"+UIUtils.getLocalIp(context)+":"+UDPserver.UDPPORT+Configs.SDCARD_JTYB+path ;
				// The selection is sent for every file type, on its own thread, before the file is
				// opened locally.
				sendData(SendJsonInfo.AcceptFileNameSelectInfoJSon(webpath));
				if ("mp3".equals(type)||"mp4".equals(type)) {				
					IndexUtil.AnimationIntent(context, type,pathtype, 1);
				}else if ("png".equals(type)||"jpg".equals(type)) {
					IndexUtil.IntentType(context, type,pathtype, 1);					
				}else{
					File file = new File (pathtype);
					IndexUtil.OpenFiles(context, type,file);
				}
			}
		});
	}
	
	private void sendData(String json){	
		// The same shared instance is reconfigured on each call, so its type, JSON and handler are
		// those of the latest tap.
		SockertRunnables coderun= SockertRunnables.getInstent();
		coderun.setType(1);
		coderun.setJsonStr(json);
		coderun.setHandler(FileHandler);
		new Thread(coderun).start();
	}
}
