/*
 * Stand-in for the vendor's server (HTTP side), written from the app's client code: not the vendor's
 * code. One JDK HttpServer on 127.0.0.1:18080 (-Dvendor.port=...; seed file -Dvendor.seed=..., default
 * stubs/server/seed.txt) serves
 *   POST /Service.asmx  SOAP 1.2, dispatch on the first element in Body (VendorState.call)
 *   POST /Push.asmx     SOAP 1.2, SaveDeviceToken only
 *   POST /upload        multipart image upload, replies "OK&<url>;<name>"
 *   POST /attendance    check-in / check-out JSON, kept per session user
 *   GET  /update        update description XML
 *   GET  /img/*, /upload/*  stored images
 *   GET  report pages under /ShopPatrol/, /App/ (any case), for the session cookie SID (VendorPages)
 * Alone: java -cp target/test-classes com.syrovan.yunding.server.VendorServer (from the project root).
 * Tests: VendorServer.start() (idempotent), reset() (state back to the seed), stop(), captchaFor(mobile).
 */
package com.syrovan.yunding.server;

import com.syrovan.yunding.server.VendorState.Fault;
import com.syrovan.yunding.server.VendorState.Rec;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Locale;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class VendorServer {
	private static HttpServer server;

	public static synchronized void start() throws Exception {
		if (server != null) {
			return;
		}
		VendorState.load();
		int port = Integer.getInteger("vendor.port", 18080);
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 50);
		server.setExecutor(Executors.newCachedThreadPool(r -> {
			Thread t = new Thread(r, "vendor-http");
			t.setDaemon(true);
			return t;
		}));
		server.createContext("/", VendorServer::handle);
		server.start();
		System.out.println("[vendor] listening on http://127.0.0.1:" + port);
	}

	public static synchronized void stop() {
		if (server != null) {
			server.stop(0);
			server = null;
		}
	}

	/** Back to the seed: data, sessions, captchas and stored files. */
	public static void reset() throws Exception {
		VendorState.load();
	}

	/** The captcha last sent to this mobile number (also printed to the log), or null. */
	public static String captchaFor(String mobile) {
		synchronized (VendorState.class) {
			return VendorState.CAPTCHA.get(mobile);
		}
	}

	public static void main(String[] args) throws Exception {
		start();
		Thread.currentThread().join();
	}

	static void handle(HttpExchange x) throws IOException {
		try {
			String path = x.getRequestURI().getPath(), lower = path.toLowerCase(Locale.ROOT);
			String base = "http://" + x.getRequestHeaders().getFirst("Host"), cookie = x.getRequestHeaders().getFirst("Cookie");
			byte[] body = x.getRequestBody().readAllBytes();
			Rec q = query(x.getRequestURI().getRawQuery());
			if (lower.equals("/service.asmx") || lower.equals("/push.asmx")) {
				soap(x, body, cookie, base, lower.equals("/push.asmx"));
			} else if (lower.equals("/upload")) {
				send(x, 200, "text/plain", upload(x, body, q, base));
			} else if (lower.equals("/attendance")) {
				send(x, 200, "application/json", attendance(new String(body, StandardCharsets.UTF_8), cookie));
			} else if (lower.equals("/update")) {
				synchronized (VendorState.class) {
					send(x, 200, "text/xml; charset=utf-8", "<?xml version=\"1.0\" encoding=\"utf-8\"?>" + VendorState.fields(new StringBuilder("<Update>"),
							VendorState.t("update").get(0), "Name,Version,ReleaseDate,ReleaseNotes,File*", base) + "</Update>");
				}
			} else if (lower.startsWith("/img/") || lower.startsWith("/upload/")) {
				byte[] data;
				synchronized (VendorState.class) {
					data = VendorState.FILES.get(path);
				}
				send(x, data == null ? 404 : 200, path.endsWith(".png") ? "image/png" : "image/jpeg", data == null ? new byte[0] : data);
			} else {
				String html = VendorPages.page(lower, q, new String(body, StandardCharsets.UTF_8), VendorState.session(cookie), base);
				send(x, html == null ? 404 : 200, "text/html; charset=utf-8", html == null ? "not found" : html);
			}
		} catch (Exception e) {
			e.printStackTrace();
			send(x, 500, "text/plain", String.valueOf(e));
		} finally {
			x.close();
		}
	}

	/** Reply: Envelope / Body / <Op>Response / <Op>Result, or a Fault with HTTP 500. */
	static void soap(HttpExchange x, byte[] body, String cookie, String base, boolean push) throws IOException {
		String reply;
		int status = 200;
		try {
			DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
			f.setNamespaceAware(true);
			Element op = child(child(f.newDocumentBuilder().parse(new ByteArrayInputStream(body)).getDocumentElement(), "Body", 0), null, 0);
			String name = op.getLocalName();
			if (push != name.equals("SaveDeviceToken")) {
				throw new Fault("Unknown operation " + name + " at this endpoint");
			}
			Rec p = new Rec();
			for (int i = 0; child(op, null, i) != null; i++) {
				Element a = child(op, null, i);
				p.put(a.getLocalName(), "true".equals(a.getAttributeNS("http://www.w3.org/2001/XMLSchema-instance", "nil")) ? null : a.getTextContent());
			}
			String[] setCookie = new String[1];
			String result = VendorState.call(name, p, cookie, base, setCookie);
			if (setCookie[0] != null) {
				x.getResponseHeaders().add("Set-Cookie", setCookie[0]);
			}
			String ns = op.getNamespaceURI() == null ? "http://api.example/service" : op.getNamespaceURI();
			reply = "<" + name + "Response xmlns=\"" + VendorState.esc(ns) + "\">" + (result.isEmpty() ? "<" + name + "Result/>"
					: "<" + name + "Result>" + result + "</" + name + "Result>") + "</" + name + "Response>";
		} catch (Exception e) {
			if (!(e instanceof Fault)) {
				e.printStackTrace();
			}
			status = 500;
			reply = "<soap:Fault><soap:Code><soap:Value>soap:" + (e instanceof Fault ? "Sender" : "Receiver") + "</soap:Value></soap:Code>"
					+ "<soap:Reason><soap:Text xml:lang=\"en\">" + VendorState.esc(String.valueOf(e.getMessage())) + "</soap:Text></soap:Reason></soap:Fault>";
		}
		send(x, status, "application/soap+xml; charset=utf-8", "<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap="
				+ "\"http://www.w3.org/2003/05/soap-envelope\"><soap:Body>" + reply + "</soap:Body></soap:Envelope>");
	}

	/** The index-th child element (with that local name when name is not null). */
	static Element child(Element parent, String name, int index) {
		for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n instanceof Element && (name == null || name.equals(n.getLocalName())) && index-- == 0) {
				return (Element) n;
			}
		}
		return null;
	}

	/** Keeps the first part of a multipart body as /upload/[<Sn>_]<n>.<ext>. */
	static String upload(HttpExchange x, byte[] body, Rec q, String base) {
		String type = String.valueOf(x.getRequestHeaders().getFirst("Content-Type")), s = new String(body, StandardCharsets.ISO_8859_1);
		if (!type.contains("boundary=")) {
			return "ERROR&bad request";
		}
		String boundary = "--" + type.substring(type.indexOf("boundary=") + 9).replace("\"", "").split(";")[0].trim();
		int start = s.indexOf("\r\n\r\n", s.indexOf(boundary)) + 4;
		int end = s.indexOf("\r\n" + boundary, start);
		if (q.g("Hash").isEmpty() || !q.g("ImageType").matches("[12]") || start < 4 || end < 0) {
			return "ERROR&bad request";
		}
		Matcher m = Pattern.compile("filename=\"[^\"]*?(\\.\\w+)?\"").matcher(s.substring(0, start));
		String ext = m.find() && m.group(1) != null ? m.group(1).toLowerCase(Locale.ROOT) : ".jpg";
		synchronized (VendorState.class) {
			String name = (q.g("Sn").isEmpty() ? "" : q.g("Sn") + "_") + ++VendorState.seq + ext;
			VendorState.FILES.put("/upload/" + name, Arrays.copyOfRange(body, start, end));
			return "OK&" + base + "/upload/" + name + ";" + name;
		}
	}

	static String attendance(String json, String cookie) {
		synchronized (VendorState.class) {
			Rec u = VendorState.session(cookie), c = new Rec();
			Matcher m = Pattern.compile("\"(\\w+)\"\\s*:\\s*(\"((?:[^\"\\\\]|\\\\.)*)\"|[-0-9.eE]+)").matcher(json);
			while (m.find()) {
				c.put(m.group(1), m.group(3) != null ? m.group(3).replace("\\\"", "\"").replace("\\\\", "\\") : m.group(2));
			}
			if (u == null || !c.g("type").matches("[12]") || c.g("time").isEmpty()) {
				return "{\"ResultCode\":0,\"Description\":\"" + (u == null ? "登录失效" : "参数错误") + "\",\"Data\":\"\"}";
			}
			VendorState.t("checkin").add(c.with("User", u.g("Guid"), "Dtime", VendorState.now()));
			return "{\"ResultCode\":1,\"Description\":\"OK\",\"Data\":\"" + c.g("Dtime") + "\"}";
		}
	}

	static Rec query(String raw) {
		Rec q = new Rec();
		for (String kv : String.valueOf(raw).split("&")) {
			if (kv.indexOf('=') > 0) {
				q.put(kv.substring(0, kv.indexOf('=')), URLDecoder.decode(kv.substring(kv.indexOf('=') + 1), StandardCharsets.UTF_8));
			}
		}
		return q;
	}

	static void send(HttpExchange x, int status, String type, Object content) throws IOException {
		byte[] b = content instanceof byte[] ? (byte[]) content : content.toString().getBytes(StandardCharsets.UTF_8);
		x.getResponseHeaders().set("Content-Type", type);
		x.sendResponseHeaders(status, b.length);
		x.getResponseBody().write(b);
	}
}
