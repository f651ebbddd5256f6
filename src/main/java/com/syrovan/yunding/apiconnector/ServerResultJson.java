/*
 * Attendance reply, filled by fastjson from the server's JSON.
 */
package com.syrovan.yunding.apiconnector;

public class ServerResultJson {
	public int ResultCode;
	public String Description;
	public String Data;
}
