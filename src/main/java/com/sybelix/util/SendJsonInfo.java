/*
 * Each builder passes its event tag and alternating key and value arguments to jsonStr, and the
 * returned string is what UDPserver.sendData broadcasts. Group name and device id are read from
 * Configs on every call, so they must be set before messages are built.
 */
package com.sybelix.util;

import com.sybelix.configs.Configs;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 组装发给分组内其他设备的消息，每条消息都带 eventTag、groupName 和 UUid，
 * 其余的键与 ReceiveJsonInfo 读取的键一致。
 */
public class SendJsonInfo {

	/**
	 * keyValues needs an even count with a String at each even index. An odd count throws
	 * ArrayIndexOutOfBoundsException at i + 1, and a non-String key throws ClassCastException;
	 * neither is caught. A JSONException, such as from a NaN coordinate, only prints a trace, and
	 * the keys added so far are returned. A null value leaves its key out.
	 */
	private static String jsonStr(String eventTag, Object... keyValues) {
		JSONObject obj = new JSONObject();
		try {
			obj.put("eventTag", eventTag);
			obj.put("groupName", Configs.GROUPNAME);
			obj.put("UUid", Configs.ANDROIDID);
			for (int i = 0; i < keyValues.length; i += 2) {
				obj.put((String) keyValues[i], keyValues[i + 1]);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return obj.toString();
	}

	/** 主界面翻页，showPage 为 "1" 或 "2" */
	public static String scrollViewInfoJSon(String showPage) {
		return jsonStr("scrollView", "showPage", showPage);
	}

	public static String refreshFileListInfoJSon() {
		return jsonStr("refreshFileList");
	}

	/** 文件页选中的文件 */
	public static String AcceptFileNameSelectInfoJSon(String fileName) {
		return jsonStr("AcceptFileNameSelect", "fileName", fileName);
	}

	/** 列表中选中的文件 */
	public static String fileNameSelectInfoJSon(String fileName) {
		return jsonStr("fileNameSelect", "fileName", fileName);
	}

	public static String typeFileListGoBackInfoJSon() {
		return jsonStr("typeFileListGoBack");
	}

	public static String playFileBackInfoJSon() {
		return jsonStr("playFileBack");
	}

	public static String pauseInfoJSon() {
		return jsonStr("pause");
	}

	/** controlPlay 或 kuaijin，playTime 为毫秒 */
	public static String controlPlayInfoJSon(int playTime, String currentTime, String eventTag) {
		return jsonStr(eventTag, "playTime", playTime, "currentTime", currentTime);
	}

	/** musicType 或 drawType */
	public static String musicTypeInfoJSon(String typeNum, String eventTag) {
		return jsonStr(eventTag, "typeNum", typeNum);
	}

	/** drawWid 或 drawSwitch */
	public static String widNumInfoJSon(String widNum, String eventTag) {
		return jsonStr(eventTag, "widNum", widNum);
	}

	/** 分屏，"open" 为打开 */
	public static String fenpingOpenInfoJSon(String switchOperate) {
		return jsonStr("fenping", "switchOperate", switchOperate);
	}

	/** 1 为横屏，2 为竖屏 */
	public static String rotateNumInfoJSon(int rotateNum) {
		return jsonStr("rotateScreen", "rotateNum", rotateNum);
	}

	public static String clearViewInfoJSon() {
		return jsonStr("clearView");
	}

	public static String drawColorInfoJSon(int colorvalue, int red, int green, int blue) {
		return jsonStr("drawColor", "blue", blue, "red", red, "green", green, "colorvalue", colorvalue);
	}

	/** touchBegan、touchMove 或 touchEnd */
	public static String touchInfoJSon(String eventTag, float x, float y) {
		// x and y go out as JSON numbers: touchInfoJSon("touchMove", 3f, 4f) adds x 3 and y 4
		// beside the three common keys.
		return jsonStr(eventTag, "x", x, "y", y);
	}
}
