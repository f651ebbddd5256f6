/*
 * Builds the URL through Host2IP.getURL, falling back to a plain URL, then sets timeouts and the
 * cookie. For a POST it writes the entity; it then reads the whole body into memory. Every
 * exception, timeouts included, is logged and turns into null, the same result as a status outside
 * 2xx, so callers cannot tell the two apart. The connection is disconnected in finally on every
 * path.
 */
package com.syrovan.yunding.apiconnector;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.syrovan.yunding.net.WebServiceConnector;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.apache.http.HttpEntity;

/**
 * Runs one ApiRequest over HttpURLConnection: TYPE_GET fetches getGetUrl(), TYPE_POST sends
 * getPostEntity() (plain or multipart, with the entity's own Content-Type) to baseUrl. The
 * session cookie of the SOAP login goes along, so the server knows the user. Returns the body as
 * UTF-8 text on a 2xx reply, null on anything else.
 */
public class HttpRequest {

	private static final String TAG = "HttpRequest";
	/**
	 * Used both for connecting and for each read, so 20 s without data on an open socket also ends
	 * in null.
	 */
	private static final int TIMEOUT_MS = 20000;

	public static String execute(ApiRequest request, Context context) {
		HttpURLConnection conn = null;
		try {
			boolean post = request.httpType == ApiRequest.TYPE_POST;
			String address = post ? request.baseUrl : request.getGetUrl();
			// When Host2IP.getURL gives null, the address is opened as written.
			URL url = Host2IP.getURL(address);
			if (url == null) {
				url = new URL(address);
			}
			conn = (HttpURLConnection) url.openConnection();
			conn.setConnectTimeout(TIMEOUT_MS);
			conn.setReadTimeout(TIMEOUT_MS);
			conn.setUseCaches(false);
			if (!TextUtils.isEmpty(WebServiceConnector.sessionCookie)) {
				conn.setRequestProperty("Cookie", WebServiceConnector.sessionCookie);
			}
			HttpEntity entity = request.getPostEntity();
			if (post) {
				conn.setRequestMethod("POST");
				conn.setDoOutput(true);
				if (entity != null) {
					if (entity.getContentType() != null) {
						conn.setRequestProperty("Content-Type", entity.getContentType().getValue());
					}
					OutputStream out = conn.getOutputStream();
					entity.writeTo(out);
					// A POST whose entity is null sends no body at all.
					out.close();
				}
			} else {
				conn.setRequestMethod("GET");
			}
			int code = conn.getResponseCode();
			// A 204 reply passes this check and returns an empty string.
			if (code < 200 || code >= 300) {
				Log.e(TAG, address + " -> HTTP " + code);
				return null;
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int n;
			while ((n = in.read(buf)) != -1) {
				body.write(buf, 0, n);
			}
			in.close();
			return body.toString("UTF-8");
		} catch (Exception e) {
			Log.e(TAG, "execute", e);
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
