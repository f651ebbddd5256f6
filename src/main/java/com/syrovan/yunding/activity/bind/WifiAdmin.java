/*
 * Reads DhcpInfo once in the constructor, so the getters report that snapshot even if the network
 * changes later.
 */
package com.syrovan.yunding.activity.bind;

import android.content.Context;
import android.net.DhcpInfo;
import android.net.wifi.WifiManager;

/**
 * The phone's Wi-Fi address, gateway and netmask as dotted quads (e.g. "192.168.1.23"), read from
 * the DHCP lease when constructed; "0.0.0.0" when Wi-Fi gives none.
 */
class WifiAdmin {

	private final DhcpInfo dhcp;

	WifiAdmin(Context context) {
		WifiManager wifiManager = (WifiManager) context.getApplicationContext()
				.getSystemService(Context.WIFI_SERVICE);
		// A null manager leaves dhcp null, and every getter then falls back to 0.
		dhcp = wifiManager != null ? wifiManager.getDhcpInfo() : null;
	}

	String getIpAddress() {
		return toDotted(dhcp != null ? dhcp.ipAddress : 0);
	}

	String getGateway() {
		return toDotted(dhcp != null ? dhcp.gateway : 0);
	}

	String getNetmask() {
		return toDotted(dhcp != null ? dhcp.netmask : 0);
	}

	/** DhcpInfo keeps addresses little-endian: the low byte is the first part. */
	private static String toDotted(int addr) {
		return (addr & 0xff) + "." + ((addr >> 8) & 0xff) + "." + ((addr >> 16) & 0xff) + "." + ((addr >> 24) & 0xff);
	}
}
