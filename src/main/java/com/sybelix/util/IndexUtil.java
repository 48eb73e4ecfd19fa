/*
 * Builds and parses the JSON messages that carry eventTag, groupName, pageNumber and UUid, and
 * turns decoded values into activity launches. InfoJSon fills a JsonInfo from Configs.GROUPNAME
 * and Configs.ANDROIDID, sets eventTag to "pushType", and serializes it through jsonStr. The
 * receiving side parses it with jsonInfos and routes it with tagPushType by page number.
 * IntentType, AnimationIntent and OpenFiles pick an activity or a viewer intent from a file suffix
 * or type. Parse errors are printed and swallowed, so callers may get half-filled objects back.
 */
package com.sybelix.util;

import android.content.Context;
import android.content.Intent;

import com.sybelix.act.CountDownView;
import com.sybelix.act.FileListview;
import com.sybelix.act.MusicListview;
import com.sybelix.act.PictureListview;
import com.sybelix.act.PictureView;
import com.sybelix.act.PlayMusic;
import com.sybelix.act.PlayVideo;
import com.sybelix.act.VideoListview;
import com.sybelix.configs.Configs;
import com.sybelix.configs.JsonInfo;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class IndexUtil {
	/**
	 * Set by the constructor, but none of the static methods read it.
	 */
	String eventTag = "";
	public IndexUtil(String eventTag) {
		this.eventTag = eventTag;
	}

	/**
	 * For example, InfoJSon("102") produces eventTag "pushType", pageNumber "102" and the current
	 * group name; if ANDROIDID is still null, org.json leaves the UUid key out.
	 */
	public static String InfoJSon(String pageNumber) {
		JsonInfo info = new JsonInfo();
		info.setEventTag("pushType");
		info.setPageNumber(pageNumber);
		info.setGroupName(Configs.GROUPNAME);
		info.setUUid(Configs.ANDROIDID);
		return jsonStr(info);
	}
	public static String jsonStr(JsonInfo info) {
		String json_info = null;
		JSONObject obj = new JSONObject();
		try {
			obj.put("eventTag", info.getEventTag());
			obj.put("groupName", info.getGroupName());
			obj.put("pageNumber", info.getPageNumber());
			obj.put("UUid", info.getUUid());
			json_info = obj.toString();
		} catch (JSONException e) {

			e.printStackTrace();
		}
		return json_info;
	}

	/**
	 * getString throws on the first missing key, so fields read before it stay set and the rest
	 * keep their JsonInfo defaults; a message without pageNumber keeps only eventTag.
	 */
	public static JsonInfo jsonInfos(String json) {
		JsonInfo info = new JsonInfo();
		try {
			JSONObject object = new JSONObject(json);
			info.setEventTag(object.getString("eventTag"));
			info.setPageNumber(object.getString("pageNumber"));
			info.setGroupName(object.getString("groupName"));
			info.setUUid(object.getString("UUid"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return info;
	}
	/**
	 * Reads the same keys as jsonInfos except pageNumber, which stays at its default.
	 */
	public static JsonInfo indexJsonInfo(String json) {
		JsonInfo info = new JsonInfo();
		try {
			JSONObject object = new JSONObject(json);
			info.setEventTag(object.getString("eventTag"));

			info.setGroupName(object.getString("groupName"));
			info.setUUid(object.getString("UUid"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return info;
	}

	/**
	 * "101" opens the video list, "102" the picture list, "103" the file list and "104" the music
	 * list; any other value, null included, starts nothing, because equals is called on the
	 * literal.
	 */
	public static void tagPushType(Context context, JsonInfo info) {
		String pageNumber = info.getPageNumber();
		System.out.println(pageNumber + "--------------");
		if ("101".equals(pageNumber)) {
			Intent intent = new Intent(context, VideoListview.class);
			context.startActivity(intent);
		} else if ("102".equals(pageNumber)) {
			Intent intent = new Intent(context, PictureListview.class);
			context.startActivity(intent);
		} else if ("103".equals(pageNumber)) {
			Intent intent = new Intent(context, FileListview.class);
			context.startActivity(intent);
		} else if ("104".equals(pageNumber)) {
			Intent intent = new Intent(context, MusicListview.class);
			context.startActivity(intent);
		}
	}

	/**
	 * Suffix matching is case-sensitive, so "MP3" or "JPG" matches no branch and no activity
	 * starts; local is passed on as an int under LOCAL_TYPE.
	 */
	public static void IntentType(Context context, String suffix,
			String filesname, int local) {

		if ("mp3".equals(suffix)) {
			Intent intent = new Intent(context, PlayMusic.class);
			intent.putExtra(Configs.RADIO_URL, filesname);
			intent.putExtra(Configs.LOCAL_TYPE, local);
			context.startActivity(intent);
		} else if ("mp4".equals(suffix)) {
			Intent intent = new Intent(context, PlayVideo.class);
			intent.putExtra(Configs.VIDEO_URL, filesname);
			intent.putExtra(Configs.LOCAL_TYPE, local);
			context.startActivity(intent);
		} else if ("png".equals(suffix) || "jpg".equals(suffix)) {
			Intent intent = new Intent(context, PictureView.class);
			intent.putExtra(Configs.IMAGE_URL, filesname);
			intent.putExtra(Configs.LOCAL_TYPE, local);
			context.startActivity(intent);
		}
	}

	/**
	 * Always opens CountDownView, passing the URL, the type string and the local flag as extras.
	 */
	public static void AnimationIntent(Context context, String type,
			String filesurl, int local) {
		Intent intent = new Intent(context, CountDownView.class);
		intent.putExtra(Configs.VIDEO_URL, filesurl);
		intent.putExtra(Configs.AGREED_TYPE, type);
		intent.putExtra(Configs.LOCAL_TYPE, local);
		context.startActivity(intent);
	}

	/**
	 * Any type not matched here, null or "xls" included, falls through to the Excel intent.
	 */
	public static void OpenFiles(Context context, String type, File file) {
		if ("txt".equals(type)) {
			context.startActivity(UIUtils.getTextFileIntent(file));
		} else if ("pdf".equals(type)) {
			context.startActivity(UIUtils.getPdfFileIntent(file));
		} else if ("doc".equals(type)) {
			context.startActivity(UIUtils.getWordFileIntent(file));
		} else if ("ppt".equals(type)) {
			context.startActivity(UIUtils.getPptFileIntent(file));
		} else {
			context.startActivity(UIUtils.getExcelFileIntent(file));
		}
	}

	/**
	 * Returns true for null, for blank text and for "null" in any letter case; the case check is
	 * not trimmed, so "  " and "Null" give true but " null" gives false.
	 */
	public static boolean isEmpty(String msg) {
		if (msg == null || msg.trim().equals("")
				|| msg.equalsIgnoreCase("null")) {
			return true;
		} else {
			return false;
		}
	}
}
