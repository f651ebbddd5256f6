/*
 * Static calls to the app's servers, each built as an ApiRequest and sent through
 * HttpRequest.execute. update parses an XML release description, uploadFile posts a multipart file
 * and extracts a path pair from a text reply, and attendance posts a hashed JSON record. Endpoints
 * come from string resources, and the hashed fields and their order must match what the server
 * checks.
 */
package com.syrovan.yunding.apiconnector;

import android.text.TextUtils;
import android.util.Log;
import android.util.Xml;

import com.alibaba.fastjson.JSON;
import com.syrovan.yunding.MyApplication;
import com.syrovan.yunding.R;
import com.syrovan.yunding.image.HashUtil;
import com.syrovan.yunding.net.ConnectionInfo;
import com.syrovan.yunding.net.WebServiceConnector;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.entity.StringEntity;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.xmlpull.v1.XmlPullParser;

public class ApiConnClient {

	private static final String TAG = "ApiConnClient";

	public static ConnectionInfo update() {
		ConnectionInfo info = null;
		String baseUrl = MyApplication.context.getResources().getString(
				R.string.upate);

		String appVersion = MyApplication.context.getResources().getString(
				R.string.app_vesion);
		Map<String, String> param = new HashMap<String, String>();
		param.put("ctype", MyApplication.context.getPackageName());
		param.put("os", "android");
		param.put("version", appVersion);
		param.put("hash",
				HashUtil.hash(MyApplication.context.getPackageName()+"-"+appVersion+"-UPDATE_HASH_SALT")
						.toUpperCase(Locale.US));

		String updateString = HttpRequest
				.execute(new ApiRequest(ApiRequest.TYPE_GET, baseUrl, param,
						null), MyApplication.context);

		// A reply that is empty or lacks the text xml anywhere is not parsed, and update returns
		// null.
		if (!TextUtils.isEmpty(updateString) && updateString.contains("xml")) {

			// Android's default charset is UTF-8, matching the encoding given to the parser.
			InputStream inputStream = new ByteArrayInputStream(
					updateString.getBytes());

			try {
				info = new ConnectionInfo();
				XmlPullParser parser = Xml.newPullParser();
				parser.setInput(inputStream, "UTF-8");
				int eventType = parser.getEventType();

				// nextText moves the parser to the matching END_TAG; Version text lands in
				// password, ReleaseNotes in path and File in alias.
				while (eventType != XmlPullParser.END_DOCUMENT) {
					switch (eventType) {
					case XmlPullParser.START_TAG:
						if (parser.getName().equals("Name")) {
							info.name = parser.nextText();
						}
						if (parser.getName().equals("Version")) {
							info.password = parser.nextText();
						}
						if (parser.getName().equals("ReleaseDate")) {
							info.releaseDate = parser.nextText();
						}
						if (parser.getName().equals("ReleaseNotes")) {
							info.path = parser.nextText();
						}
						if (parser.getName().equals("File")) {
							info.alias = parser.nextText();
						}
						break;
					default:
						break;
					}

					eventType = parser.next();
				}

			} catch (Exception e) {
				Log.e(TAG, "", e);
				// Any parse error discards the partly filled object, so callers see null.
				info = null;
			} finally {
				try {
					inputStream.close();
				} catch (IOException e) {
					Log.e(TAG, "", e);
				}
			}

		}

		return info;
	}

	public static String uploadNoticeFile(String filePath) {
		return uploadFile(2, filePath, null);
	}

	public static String uploadFile(String filePath, String sn) {
		return uploadFile(1, filePath, sn);
	}

	/**
	 * The hash covers the key, the imageType and the millisecond time sent as HappenTime; Sn is
	 * appended only when non-null, and values are not URL-encoded.
	 */
	public static String uploadFile(int imageType, String filePath, String sn) {
		long currentTime = System.currentTimeMillis();
		String imageUrl = null;
		String secretKey = "UPLOAD_HASH_KEY";
		String hash = secretKey + imageType + currentTime;
		hash = HashUtil.hash(hash);

		String url = MyApplication.context.getResources().getString(
				R.string.file_server)
				+ "?ImageType="
				+ imageType
				+ "&HappenTime="
				+ currentTime
				+ "&Hash="
				+ hash
				+ (sn != null ? "&Sn=" + sn : "");

		FileBody fBody = new FileBody(new File(filePath));
		MultipartEntity mEntity = new MultipartEntity();
		mEntity.addPart("file", fBody);

		String reply = HttpRequest.execute(new ApiRequest(ApiRequest.TYPE_POST,
				url, null, mEntity), MyApplication.context);

		if (reply != null && reply.startsWith("OK") && reply.contains("&")) {
			// Keeps the text after the first & up to the first comma, or the end: a reply of
			// OK&a.jpg;b.jpg,x yields a.jpg;b.jpg.
			imageUrl = reply.substring(reply.indexOf("&") + 1, reply.indexOf(",") > -1 ? reply
					.indexOf(",") : reply.length());

			// Exactly two ;-separated parts are required; split drops trailing empty parts, so
			// a.jpg; counts as one and gives null.
			if (imageUrl.split(";").length != 2) {
				imageUrl = null;
			}
		}

		return imageUrl;
	}
	
	
	public static ServerResultJson attendance(int type,double lng,double lat,String addr,String images){
		ServerResultJson result=null;
		AttendanceParam param=new AttendanceParam();
		try {
			param.type=type;
			param.lng=lng;
			param.lat=lat;
			param.addr=addr;
			param.time=WebServiceConnector.formatDate(System.currentTimeMillis());
			param.images=images;
			// String.valueOf renders a double such as 116.0 as 116.0, and the server must
			// concatenate in this same order; remark stays empty.
			param.hash=HashUtil.hash(String.valueOf(param.type)+String.valueOf(param.lng)
					+String.valueOf(param.lat)+param.addr+param.remark+param.images
							+param.time+param.agentId);
			String url=MyApplication.context.getResources().getString(R.string.attendance_server);
			HttpEntity entity=new StringEntity(JSON.toJSONString(param),"UTF-8");
			
			String reply=HttpRequest.execute(new ApiRequest(ApiRequest.TYPE_POST, url, null, entity),
					MyApplication.context);
			
			// A missing reply or any exception, including bad JSON, returns null.
			if (reply!=null) {
				result=JSON.parseObject(reply, ServerResultJson.class);
			}
			
		} catch (Exception e) {
			Log.e(TAG, "exception", e);
		}
		return result;
	}

}
