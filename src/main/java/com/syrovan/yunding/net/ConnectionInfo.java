/*
 * Public-field holder for one connection's name, host, port, credentials, token, serial, channel
 * and enabled flag.
 */
package com.syrovan.yunding.net;

public final class ConnectionInfo {
	public String name;
	public String releaseDate;
	public String path;
	public String host;
	public String account;
	public String password;
	public String token;
	public String serial;
	public String alias;
	public int port;
	public int channel;
	public boolean enabled;
}
