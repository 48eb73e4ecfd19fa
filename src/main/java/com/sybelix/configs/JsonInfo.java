/*
 * Plain holder with one field per message key; getters and setters only copy values, with no
 * checks or conversion.
 */
package com.sybelix.configs;

/**
 * 分组消息的内容，字段与 JSON 的键同名。
 */
public class JsonInfo {
	private String eventTag;
	private String groupName;
	/**
	 * Sender's device id; SendJsonInfo fills this key from Configs.ANDROIDID.
	 */
	private String UUid;
	private String pageNumber;
	/**
	 * "1" or "2", the main-screen page carried by scrollView messages.
	 */
	private String showPage;
	/**
	 * Milliseconds; controlPlay and kuaijin messages send it as an int.
	 */
	private int playTime;
	/**
	 * Free text sent beside playTime, for example "12:00:00"; only a getter exists here.
	 */
	private String currentTime;
	/**
	 * Set by musicType and drawType messages, for example "1" or "3".
	 */
	private String typeNum;
	private String widNum;
	/**
	 * "open" when split screen is turned on, an empty string when it is turned off.
	 */
	private String switchOperate;
	/**
	 * Touch coordinates are held as strings here, while SendJsonInfo puts them as JSON numbers.
	 */
	private String x;
	private String y;
	/**
	 * The colour channels and packed colour of drawColor messages; blue, red and green have
	 * setters only.
	 */
	private int blue;
	private int red;
	private int green;
	private int colorvalue;
	private String content;

	public String getEventTag() {
		return eventTag;
	}
	public void setEventTag(String eventTag) {
		this.eventTag = eventTag;
	}
	public String getGroupName() {
		return groupName;
	}
	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}
	public String getUUid() {
		return UUid;
	}
	public void setUUid(String uUid) {
		UUid = uUid;
	}
	public String getPageNumber() {
		return pageNumber;
	}
	public void setPageNumber(String pageNumber) {
		this.pageNumber = pageNumber;
	}
	public String getShowPage() {
		return showPage;
	}
	public void setShowPage(String showPage) {
		this.showPage = showPage;
	}
	public int getPlayTime() {
		return playTime;
	}
	public void setPlayTime(int playTime) {
		this.playTime = playTime;
	}
	public String getCurrentTime() {
		return currentTime;
	}
	public String getTypeNum() {
		return typeNum;
	}
	public void setTypeNum(String typeNum) {
		this.typeNum = typeNum;
	}
	public String getWidNum() {
		return widNum;
	}
	public void setWidNum(String widNum) {
		this.widNum = widNum;
	}
	public String getSwitchOperate() {
		return switchOperate;
	}
	public void setSwitchOperate(String switchOperate) {
		this.switchOperate = switchOperate;
	}
	public String getX() {
		return x;
	}
	public void setX(String x) {
		this.x = x;
	}
	public String getY() {
		return y;
	}
	public void setY(String y) {
		this.y = y;
	}
	public void setBlue(int blue) {
		this.blue = blue;
	}
	public void setRed(int red) {
		this.red = red;
	}
	public void setGreen(int green) {
		this.green = green;
	}
	public int getColorvalue() {
		return colorvalue;
	}
	public void setColorvalue(int colorvalue) {
		this.colorvalue = colorvalue;
	}
	public String getContent() {
		return content;
	}
}
