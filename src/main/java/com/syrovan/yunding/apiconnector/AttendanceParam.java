/*
 * Attendance request body sent as JSON by ApiConnClient.attendance; agentId is read from the
 * device when the object is built.
 */
package com.syrovan.yunding.apiconnector;

import com.syrovan.yunding.MyApplication;
import com.syrovan.yunding.image.AppUtils;

public class AttendanceParam {
	public int type;
	public double lng;
	public double lat;
	public String addr="";
	public String remark="";
	public String images="";
	public String time;
	public String agentId=AppUtils.getDeviceId(MyApplication.context);
	public String hash;
}
