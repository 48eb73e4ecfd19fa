/*
 * Sorts incoming messages by their event tag and rebroadcasts the unchanged message text under
 * internal actions. The text is parsed with IndexUtil.indexJsonInfo only to read the tag. The four
 * checks are separate ifs, not else-ifs, so "playFileBack" is sent to both the music and the
 * drawing actions, and a tag that no group lists is dropped.
 */
package org.lorrenia.wfs.server;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.sybelix.configs.Configs;
import com.sybelix.configs.JsonInfo;
import com.sybelix.util.IndexUtil;

public class MyBroadCastReceiver extends BroadcastReceiver{
	
	@Override
	public void onReceive(Context context, Intent receivedIntent) {
		String message = receivedIntent.getStringExtra("message");
		JsonInfo infos= IndexUtil.indexJsonInfo(message);
		String infosstr=infos.getEventTag();
		// Each branch forwards the original string rather than the parsed JsonInfo, so the
		// receivers of these actions parse it again.
		if ("scrollView".equals(infosstr)||"pushType".equals(infosstr)||"refreshFileList".equals(infosstr)||"AcceptFileNameSelect".equals(infosstr)) {
			Intent intent=new Intent();
			intent.setAction(Configs.INDEXACT_INFO);
			intent.putExtra("message", message);
			context.sendBroadcast(intent);
		}
		if ("controlPlay".equals(infosstr)||"pause".equals(infosstr)||"musicType".equals(infosstr)
			||"playFileBack".equals(infosstr)||"kuaijin".equals(infosstr)||"fenping".equals(infosstr)||"rotateScreen".equals(infosstr)) {
			Intent intent=new Intent();
			intent.setAction(Configs.INDEXACT_MUSIC);
			intent.putExtra("message", message);
			context.sendBroadcast(intent);
		}
		if ("clearView".equals(infosstr)||"playFileBack".equals(infosstr)||"touchBegan".equals(infosstr)
			||"touchMove".equals(infosstr)||"touchEnd".equals(infosstr)||"drawSwitch".equals(infosstr)
			||"drawWid".equals(infosstr)||"drawType".equals(infosstr)||"drawColor".equals(infosstr)) {
			Intent intent=new Intent();
			intent.setAction(Configs.INDEXACT_PICKET);
			intent.putExtra("message", message);
			context.sendBroadcast(intent);
		}
		if ("fileNameSelect".equals(infosstr)||"typeFileListGoBack".equals(infosstr)) {
			Intent intent=new Intent();
			intent.setAction(Configs.FILENAME_SELECT);
			intent.putExtra("message", message);
			context.sendBroadcast(intent);
		}
	}
	
	
}
