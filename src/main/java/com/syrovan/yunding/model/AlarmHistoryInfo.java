/*
 * Plain data holder for one alarm history record: identifier, image URL, content, device serial
 * and name, state and time, all kept as strings and exposed through getters and setters.
 */
package com.syrovan.yunding.model;

public class AlarmHistoryInfo {

	private String ID;
	private String ImageUrl;
	private String Content;
	private String SN;
	private String DeviceName;
	private String State;
	private String Dtime;
	/**
	 * Public field with no accessor, read and written directly by other code; nothing in this
	 * class sets it.
	 */
	public String sortLetters;
	/*--------------------- get  set ----------------------*/

	public String getID() {
		return ID;
	}
	public void setID(String ID) {
		this.ID = ID;
	}
	public String getImageUrl() {
		return ImageUrl;
	}
	public void setImageUrl(String imageUrl) {
		ImageUrl = imageUrl;
	}
	public String getContent() {
		return Content;
	}
	public void setContent(String content) {
		Content = content;
	}
	public String getSN() {
		return SN;
	}
	public void setSN(String sN) {
		SN = sN;
	}
	public String getDeviceName() {
		return DeviceName;
	}
	public void setDeviceName(String deviceName) {
		DeviceName = deviceName;
	}
	public String getState() {
		return State;
	}
	public void setState(String state) {
		State = state;
	}
	public String getDtime() {
		return Dtime;
	}
	public void setDtime(String dtime) {
		Dtime = dtime;
	}
}
