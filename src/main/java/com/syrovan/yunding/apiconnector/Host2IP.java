package com.syrovan.yunding.apiconnector;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Resolves one host on its own thread and caches the address in the shared static hostAddresses.
 * getURL polls resolved to learn of success.
 */
public class Host2IP extends Thread {
	public static Map<String, String> hostAddresses = new ConcurrentHashMap<String, String>();
	private String host;
	private final int port;
	public volatile boolean resolved = false;

	public Host2IP(String host, int port) {
		this.host = host;
		this.port = port;
	}

	@Override
	public void run() {
		super.run();
		try {
			InetSocketAddress inetSocketAddress = new InetSocketAddress(host,
					port);
			InetAddress inetAddress = inetSocketAddress.getAddress();

			if (inetAddress != null) {
				// 获得主机ip
				String hostAddress = inetAddress.getHostAddress();
				hostAddresses.put(host, hostAddress);
				host = hostAddress;
				// Set last, after the map entry exists, because getURL reads the map as soon as it
				// sees true.
				resolved = true;
			}
		} catch (Exception e) {
		}
	}

	/**
	 * @param iurl
	 *            http://127.0.0.1:80/name?n=1&age=2
	 * @return 将原url中的host转换为ip后重新组装的URL
	 */
	public static URL getURL(String iurl) {
		URL u = null;
		try {
			URL url = u = new URL(iurl);
			String host = url.getHost();

			// -1 when the URL names no port; the URL constructor then uses the protocol default.
			int port = url.getPort();

			if (!hostAddresses.containsKey(host)) {
				// A URL without a port is looked up with its protocol's default port.
				Host2IP h2i = new Host2IP(host, port == -1 ? url.getDefaultPort() : port);
				// 设置守护线程,主线程结束后,守护线程也自动结束
				h2i.setDaemon(true);
				h2i.start();

				// 最多查询100次, 每次间隔20ms
				for (int i = 0; i < 100; i++) {
					if (h2i.resolved) {
						u = new URL(url.getProtocol(), hostAddresses.get(host), port,
								url.getFile());
						break;
					} else {
						Thread.sleep(20);
					}
				}
			} else {
				// Only successful lookups are cached, so a host that fails is looked up again on
				// every call.
				u = new URL(url.getProtocol(), hostAddresses.get(host), port,
						url.getFile());
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return u;
	}

}
