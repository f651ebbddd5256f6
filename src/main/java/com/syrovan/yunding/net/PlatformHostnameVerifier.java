/*
 * Adds no rule of its own; because the default is read at class load, a default set later through
 * setDefaultHostnameVerifier does not reach it.
 */
package com.syrovan.yunding.net;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

/**
 * Every check is passed to the platform default hostname verifier, captured once at class load.
 */
final class PlatformHostnameVerifier implements HostnameVerifier {

	private static final HostnameVerifier PLATFORM_VERIFIER = HttpsURLConnection
			.getDefaultHostnameVerifier();

	public boolean verify(String hostname, SSLSession session) {
		return PLATFORM_VERIFIER.verify(hostname, session);
	}

}
