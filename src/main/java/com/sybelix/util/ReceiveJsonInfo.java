/*
 * Static decoders, each parsing one JSON message into a JsonInfo, a String or an int. Most read
 * the common eventTag, groupName and UUid keys plus one or more keys specific to the message. Each
 * catches JSONException, prints it and returns what it filled so far. Fields read before a missing
 * or wrongly typed key are set, later ones keep their defaults, the String decoder returns null
 * and the int decoder returns 0. Key order therefore decides which fields survive a bad message.
 */
package com.sybelix.util;

import com.sybelix.configs.JsonInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class ReceiveJsonInfo {
	public static JsonInfo scrollViewjsonInfos(String json) {
		JsonInfo info = new JsonInfo();
		try {
			JSONObject object = new JSONObject(json);
			info.setEventTag(object.getString("eventTag"));
			info.setGroupName(object.getString("groupName"));
			// showPage is read before UUid, so a message with no showPage also leaves UUid unset.
			info.setShowPage(object.getString("showPage"));
			info.setUUid(object.getString("UUid"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return info;
	}
	/**
	 * Returns null when the text is not JSON or has no fileName key.
	 */
	public static String AcceptFileNameSelectjsonInfos(String json) {
		String info=null;
		try {
			JSONObject object = new JSONObject(json);
			info = object.getString("fileName");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return info;
	}
	public static JsonInfo controlPlayjsonInfos(String json) {
		JsonInfo info = new JsonInfo();
		try {
			JSONObject object = new JSONObject(json);
			info.setEventTag(object.getString("eventTag"));
			info.setGroupName(object.getString("groupName"));
			// The value of currentTime is stored through setShowPage, so callers read it back
			// through the showPage getter.
			info.setShowPage(object.getString("currentTime"));
			info.setUUid(object.getString("UUid"));
			// getInt accepts a number or a numeric string and truncates fractions, so 12.7 gives
			// 12; a failure here leaves every earlier field set.
			info.setPlayTime(object.getInt("playTime"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return info;
	}
	public static JsonInfo musicTypejsonInfos(String json) {
		JsonInfo info = new JsonInfo();
		try {
			JSONObject object = new JSONObject(json);
			info.setEventTag(object.getString("eventTag"));
			info.setGroupName(object.getString("groupName"));
			// typeNum is read as text even when the sender sends a number, because getString
			// converts it.
			info.setTypeNum(object.getString("typeNum"));
			info.setUUid(object.getString("UUid"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return info;
	}
	public static JsonInfo drawWidjsonInfos(String json) {
		JsonInfo info = new JsonInfo();
		try {
			JSONObject object = new JSONObject(json);
			info.setEventTag(object.getString("eventTag"));
			info.setGroupName(object.getString("groupName"));
			// widNum is kept as text; a missing key leaves UUid at its default.
			info.setWidNum(object.getString("widNum"));
			info.setUUid(object.getString("UUid"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return info;
	}
	public static JsonInfo JsonInfofenping(String json) {
		JsonInfo info = new JsonInfo();
		try {
			JSONObject object = new JSONObject(json);
			info.setEventTag(object.getString("eventTag"));
			info.setGroupName(object.getString("groupName"));
			info.setUUid(object.getString("UUid"));
			// switchOperate is read last, so a message without it still yields all three common
			// fields.
			info.setSwitchOperate(object.getString("switchOperate"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return info;
	}
	public static JsonInfo drawingjsonInfos(String json) {
		JsonInfo info = new JsonInfo();
		try {
			JSONObject object = new JSONObject(json);
			info.setEventTag(object.getString("eventTag"));
			info.setGroupName(object.getString("groupName"));
			info.setUUid(object.getString("UUid"));
			// Coordinates are kept as strings; a numeric 3.5 becomes "3.5". A missing x also
			// leaves y unset.
			info.setX(object.getString("x"));
			info.setY(object.getString("y"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return info;
	}
	/**
	 * Returns 0 on any parse failure, which callers cannot tell apart from a real rotateNum of 0.
	 */
	public static int rotatingScreen(String json) {
		int rotateNum = 0;
		try {
			JSONObject object = new JSONObject(json);
			rotateNum = object.getInt("rotateNum");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return rotateNum;
	}
	public static JsonInfo drawColorjsonInfos(String json) {
		JsonInfo info = new JsonInfo();
		try {
			JSONObject object = new JSONObject(json);
			info.setEventTag(object.getString("eventTag"));
			info.setGroupName(object.getString("groupName"));
			info.setUUid(object.getString("UUid"));
			// Read in the order blue, red, green, colorvalue, so a message missing red keeps blue
			// but leaves red, green and colorvalue at their defaults.
			info.setBlue(object.getInt("blue"));
			info.setRed(object.getInt("red"));
			info.setGreen(object.getInt("green"));
			info.setColorvalue(object.getInt("colorvalue"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return info;
	}
}
