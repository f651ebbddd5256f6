/*
 * Stand-in for the vendor's server (state and SOAP operations), written from the app's client code:
 * not the vendor's code. All state is in memory, loaded from seed.txt; every reply is computed from it.
 * Records are maps keyed by the reply's element names, plus internal keys (Company, Pass, Modules,
 * Shops, Shop, Device, Types, Task, Transfer, ...).
 */
package com.syrovan.yunding.server;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.*;
import java.util.function.Predicate;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

class VendorState {
	static final class Rec extends LinkedHashMap<String, String> {
		String g(String k) {
			String v = get(k);
			return v == null ? "" : v;
		}

		int i(String k) {
			return g(k).isEmpty() ? 0 : Integer.parseInt(g(k));
		}

		/** Puts key, value, key, value, ... */
		Rec with(String... kv) {
			for (int i = 0; i < kv.length; i += 2) {
				put(kv[i], kv[i + 1]);
			}
			return this;
		}
	}

	/** A reply that becomes a SOAP Fault (HTTP 500). */
	static final class Fault extends RuntimeException {
		Fault(String m) {
			super(m);
		}
	}

	static final Map<String, List<Rec>> T = new HashMap<String, List<Rec>>();
	static final Map<String, byte[]> FILES = new HashMap<String, byte[]>();
	static final Map<String, Rec> SESSIONS = new HashMap<String, Rec>();
	static final Map<String, String> CAPTCHA = new HashMap<String, String>();
	static final Set<String> ANONYMOUS = new HashSet<String>(Arrays.asList("GetAppSettings", "AuthenticateV2",
			"RequestMobileCaptcha", "RegisterUserWithMobile", "ResetPasswordByMobile", "SaveDeviceToken"));
	static final String[] STATUS = {"", "完成", "待整改", "整改待审核", "未巡查"};
	static int seq;

	static List<Rec> t(String type) {
		return T.computeIfAbsent(type, k -> new ArrayList<Rec>());
	}

	static String fmt(long ms) {
		return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").format(new Date(ms));
	}

	static String now() {
		return fmt(System.currentTimeMillis());
	}

	static synchronized void load() throws Exception {
		T.clear();
		FILES.clear();
		SESSIONS.clear();
		CAPTCHA.clear();
		seq = 1000;
		String path = System.getProperty("vendor.seed", "stubs/server/seed.txt");
		InputStream in = new File(path).exists() ? new FileInputStream(path) : VendorState.class.getResourceAsStream("/seed.txt");
		BufferedReader r = new BufferedReader(new InputStreamReader(Objects.requireNonNull(in, path + " not found (run from the project root)"), StandardCharsets.UTF_8));
		for (String line; (line = r.readLine()) != null; ) {
			String[] parts = line.trim().split("\\|");
			if (parts[0].isEmpty() || parts[0].startsWith("#")) {
				continue;
			}
			Rec rec = new Rec();
			for (int i = 1; i < parts.length; i++) {
				int eq = parts[i].indexOf('=');
				String v = parts[i].substring(eq + 1);
				if (v.matches("-\\d+[mhd]")) { // that long before now
					char u = v.charAt(v.length() - 1);
					v = fmt(System.currentTimeMillis() - Long.parseLong(v.substring(1, v.length() - 1)) * (u == 'm' ? 60000L : u == 'h' ? 3600000L : 86400000L));
				}
				for (String img : v.split(",")) {
					if (img.startsWith("/img/")) {
						FILES.put(img, png(img.hashCode()));
					}
				}
				rec.put(parts[i].substring(0, eq), v);
			}
			t(parts[0]).add(rec);
		}
		r.close();
		for (Rec u : t("user")) {
			u.putIfAbsent("Guid", UUID.nameUUIDFromBytes(("user" + u.g("ID")).getBytes()).toString());
			u.putIfAbsent("NickName", u.g("Name"));
			u.putIfAbsent("IMUser", u.g("Name") + "_" + u.g("Company"));
			u.putIfAbsent("IMPass", u.g("Pass"));
			u.putIfAbsent("RegDate", now());
			u.putIfAbsent("LastLoginDate", u.g("RegDate"));
			for (String k : "EmailValid,Actor,UseAlarmService,UseTransferService,PowerValue".split(",")) {
				u.putIfAbsent(k, k.equals("EmailValid") ? "false" : "0");
			}
		}
		for (Rec d : t("device")) {
			d.putIfAbsent("GuId", UUID.nameUUIDFromBytes(("device" + d.g("ID")).getBytes()).toString());
		}
		// the seed names users by ID where replies carry their Guid
		for (Rec x : t("report")) {
			x.with("UserID", find("user", "ID", x.g("UserID")).g("Guid"), "HandlerID", find("user", "ID", x.g("HandlerID")).g("Guid"));
		}
		for (Rec x : t("checkin")) {
			x.put("User", find("user", "ID", x.g("User")).g("Guid"));
		}
	}

	/** A 16x16 PNG of one colour (seed images). */
	static byte[] png(int rgb) {
		byte[] raw = new byte[16 * 49];
		for (int i = 0; i < 768; i++) {
			raw[i / 48 * 49 + 1 + i % 48] = (byte) (rgb >> (16 - 8 * (i % 3)));
		}
		Deflater d = new Deflater();
		d.setInput(raw);
		d.finish();
		byte[] z = new byte[1024];
		int n = d.deflate(z);
		ByteBuffer b = ByteBuffer.allocate(8 + 25 + 12 + n + 12).put(new byte[]{(byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10});
		chunk(b, "IHDR", new byte[]{0, 0, 0, 16, 0, 0, 0, 16, 8, 2, 0, 0, 0});
		chunk(b, "IDAT", Arrays.copyOf(z, n));
		chunk(b, "IEND", new byte[0]);
		return b.array();
	}

	static void chunk(ByteBuffer b, String type, byte[] data) {
		int at = b.position();
		b.putInt(data.length).put(type.getBytes()).put(data);
		CRC32 crc = new CRC32();
		crc.update(b.array(), at + 4, 4 + data.length);
		b.putInt((int) crc.getValue());
	}

	// ---------------------------------------------------------------- sessions and what a user sees

	static synchronized Rec session(String cookieHeader) {
		for (String part : String.valueOf(cookieHeader).split(";")) {
			Rec u = part.trim().startsWith("SID=") ? SESSIONS.get(part.trim().substring(4)) : null;
			if (u != null) {
				return u;
			}
		}
		return null;
	}

	static List<Rec> where(String type, Predicate<Rec> f) {
		List<Rec> l = new ArrayList<Rec>(t(type));
		l.removeIf(f.negate());
		return l;
	}

	static Rec find(String type, String k, String v) {
		List<Rec> l = where(type, r -> r.g(k).equals(v));
		return l.isEmpty() ? null : l.get(0);
	}

	static List<Rec> newest(List<Rec> l) {
		l.sort((a, b) -> b.g("Dtime").compareTo(a.g("Dtime")));
		return l;
	}

	/** The user's shops: all of the company's, or those listed in Shops. */
	static List<Rec> shops(Rec u) {
		return where("group", g -> g.g("Company").equals(u.g("Company")) && g.i("GroupType") == 1
				&& (u.g("Shops").isEmpty() || Arrays.asList(u.g("Shops").split(",")).contains(g.g("ID"))));
	}

	static boolean canSee(Rec u, String shopId) {
		return shops(u).stream().anyMatch(g -> g.g("ID").equals(shopId));
	}

	/** The user's shops and the areas above them (every area of the company for a user of all shops). */
	static List<Rec> groups(Rec u) {
		Set<String> ids = new HashSet<String>();
		for (Rec g : shops(u)) {
			for (; g != null; g = find("group", "ID", g.g("ParentID"))) {
				ids.add(g.g("ID"));
			}
		}
		return where("group", g -> g.g("Company").equals(u.g("Company")) && (ids.contains(g.g("ID")) || g.i("GroupType") == 0 && u.g("Shops").isEmpty()));
	}

	static List<Rec> devices(Rec u) {
		return where("device", d -> canSee(u, d.g("Shop")));
	}

	/** Reports (task false) or tasks (task true) of the user's shops, newest first. */
	static List<Rec> reports(Rec u, boolean task) {
		return newest(where("report", r -> r.g("Task").equals(task ? "1" : "") && canSee(u, r.g("Shop"))));
	}

	static List<Rec> alarms(Rec u) {
		List<Rec> devs = devices(u);
		return newest(where("alarm", a -> devs.contains(find("device", "ID", a.g("Device")))));
	}

	static List<Rec> messages(String type, Rec u) {
		return newest(where(type, m -> m.g("Company").isEmpty() || m.g("Company").equals(u.g("Company"))));
	}

	static String count(List<Rec> l, String start) {
		return "" + l.stream().filter(r -> r.g("Dtime").compareTo(start) >= 0).count();
	}

	static boolean has(Rec u, int power) {
		return (Long.parseLong(u.g("PowerValue")) >> power & 1) == 1;
	}

	static List<Rec> page(List<Rec> l, Rec p) {
		int from = (p.i("pageIndex") - 1) * 20;
		return from < 0 || from >= l.size() ? new ArrayList<Rec>() : l.subList(from, Math.min(l.size(), from + 20));
	}

	static boolean checkCaptcha(String mobile, String code) {
		return !code.isEmpty() && code.equals(CAPTCHA.get(mobile)) && CAPTCHA.remove(mobile) != null;
	}

	// ---------------------------------------------------------------- XML pieces

	static String esc(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	static String abs(String base, String v) {
		return v.startsWith("/") ? base + v : v;
	}

	static StringBuilder el(StringBuilder b, String n, String v) {
		return b.append('<').append(n).append('>').append(esc(v)).append("</").append(n).append('>');
	}

	/** The named fields of r that are not empty; a name "X*" is a path made into a URL. */
	static StringBuilder fields(StringBuilder b, Rec r, String names, String base) {
		for (String n : names.split(",")) {
			String k = n.replace("*", "");
			if (!r.g(k).isEmpty()) {
				el(b, k, n.endsWith("*") ? abs(base, r.g(k)) : r.g(k));
			}
		}
		return b;
	}

	/** A container with one item element per comma-separated value. */
	static StringBuilder list(StringBuilder b, String n, String csv, String item, String base) {
		b.append('<').append(n).append('>');
		for (String v : csv.split(",")) {
			if (!v.isEmpty()) {
				el(b, item, abs(base, v));
			}
		}
		return b.append("</").append(n).append('>');
	}

	static String vlb(int code, String desc) {
		return "<Code>" + code + "</Code><Description>" + esc(desc) + "</Description>";
	}

	static StringBuilder user(StringBuilder b, Rec u, boolean self, String base) {
		fields(b, u, "Guid,ID,Name,NickName,Tel,Mobile,Address,RegDate,LastLoginDate,Email,EmailValid,Actor,UseAlarmService,"
				+ "UseTransferService,Department,Position,Avatar,IMUser" + (self ? ",PowerValue,IMPass" : ""), base);
		list(b, "Roles", u.g("Roles"), "string", base);
		return self ? list(b, "LicenseModules", u.g("Modules"), "string", base) : b;
	}

	static String types(String csv) {
		StringBuilder b = new StringBuilder("<PatrolTypes>");
		for (String id : csv.split(",")) {
			Rec p = find("ptype", "ID", id);
			if (p != null) {
				fields(b.append("<PatrolType>"), p, "ID,Name", "").append("</PatrolType>");
			}
		}
		return b.append("</PatrolTypes>").toString();
	}

	static String json(String s) {
		return "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
	}

	static boolean within(Rec r, String start, String end) {
		return r.g("Dtime").compareTo(start) >= 0 && r.g("Dtime").compareTo(end) <= 0;
	}

	// ---------------------------------------------------------------- operations

	/** Runs one SOAP operation; returns the content of its Result element (XML text). */
	static synchronized String call(String op, Rec p, String cookie, String base, String[] setCookie) {
		Rec me = session(cookie);
		if (me == null && !ANONYMOUS.contains(op)) {
			throw new Fault("Not logged in");
		}
		StringBuilder b = new StringBuilder();
		String name = p.g("name");
		int at = name.lastIndexOf('@');
		switch (op) {
			case "AuthenticateV2": {
				for (Rec u : t("user")) {
					if (at > 0 && (u.g("Name") + "@" + u.g("Company")).equalsIgnoreCase(name) && u.g("Pass").equals(p.g("pass"))) {
						String sid = UUID.randomUUID().toString().replace("-", "");
						SESSIONS.put(sid, u);
						u.put("LastLoginDate", now());
						setCookie[0] = "SID=" + sid + "; path=/";
						return vlb(1, "登录成功");
					}
				}
				return vlb(0, "用户名或密码错误");
			}
			case "GetUserInfo":
				return user(b, me, true, base).toString();
			case "GetUserList":
			case "GetHandlers":
				for (Rec u : t("user")) {
					if (u.g("Company").equals(me.g("Company")) && (op.equals("GetUserList") || canSee(u, p.g("shopId")))) {
						user(b.append("<UserInfo>"), u, false, base).append("</UserInfo>");
					}
				}
				return b.toString();
			case "GetGroupList":
				for (Rec g : groups(me)) {
					fields(b.append("<GroupInfo>"), g, "ID,Name,ParentID,GroupType,ShopIcon*", base);
					el(el(b, "PowerValue", me.g("PowerValue")), "Comment", g.g(g.g("Address").isEmpty() ? "Name" : "Address")).append("<Devices>");
					for (Rec d : where("device", d -> d.g("Shop").equals(g.g("ID")))) {
						el(b, "int", d.g("ID"));
					}
					b.append("</Devices></GroupInfo>");
				}
				return b.toString();
			case "GetDeviceList":
				for (Rec d : devices(me)) {
					fields(b.append("<DeviceInfo>"), d, "ID,Name,GuId,SN,URI,EthernetURI,LastUpdate,MediaType,Channel,Share,Model,Hardware,"
							+ "Software,LoginKey,OpenPrivacy,EnvMonitorOnline,Description,Upgrade,Screenshot*", base);
					el(el(b, "PowerValue", me.g("PowerValue")), "Online", "" + Boolean.parseBoolean(d.g("Online"))).append("</DeviceInfo>");
				}
				return b.toString();
			case "GetDeviceTransferConfig":
				for (Rec d : devices(me)) {
					if (!d.g("Transfer").isEmpty() && (p.g("deviceID").equals("-1") || p.g("deviceID").equals(d.g("ID")))) {
						el(el(el(el(b.append("<DeviceTransferConfig>"), "DeviceID", d.g("ID")), "DeviceSN", d.g("SN")), "UseTransferService", "1"),
								"ServiceID", d.g("Transfer")).append("</DeviceTransferConfig>");
					}
				}
				return b.toString();
			case "GetTransferServiceInfoEx":
				for (Rec s : t("transfer")) {
					fields(b.append("<TransferServiceInfo>"), s, "ServiceName,NATServerIP1,NATServerPort1,NATServerIP2,NATServerPort2,RelayServerIP,"
							+ "RelayServerPort,ServiceTimeStart,ServiceTimeEnd,TransferServiceID,ServerSN", base).append("</TransferServiceInfo>");
				}
				return b.toString();
			case "GetPatrolTemplates":
				for (Rec tp : t("template")) {
					fields(b.append("<PatrolTemplate>"), tp, "ID,Name,Comment", base).append(types(tp.g("Types"))).append("</PatrolTemplate>");
				}
				return b.toString();
			case "AddPatrolReport": {
				if (!canSee(me, p.g("shopID"))) {
					return vlb(0, "门店不存在");
				}
				String handler = p.g("handlerID").isEmpty() ? me.g("Guid") : p.g("handlerID");
				// problems ticked for someone else to handle: awaiting rectification, else done
				String status = !p.g("patrolTypeIDs").isEmpty() && !handler.equals(me.g("Guid")) ? "2" : "1";
				Rec r = new Rec().with("ID", "" + ++seq, "Title", p.g("title"), "Comment", p.g("comment"), "Devices", p.g("deviceGuids"),
						"Types", p.g("patrolTypeIDs"), "Images", p.g("images"), "TemplateID", p.g("templateID"), "Shop", p.g("shopID"),
						"HandlerID", handler, "UserID", me.g("Guid"), "Status", status, "Dtime", now());
				t("report").add(r);
				return vlb(1, r.g("ID"));
			}
			case "GetPatrolReports": {
				List<Rec> l = new ArrayList<Rec>();
				for (Rec r : reports(me, p.g("reportType").equals("1"))) {
					if ((p.i("reportStatus") == 0 || r.i("Status") == p.i("reportStatus")) && within(r, p.g("startDate"), p.g("endDate"))) {
						l.add(r);
					}
				}
				for (Rec r : page(l, p)) {
					fields(b.append("<PatrolReportInfo>"), r, "ID,Title,Status,Dtime,UserID,HandlerID,Comment,Score,FormattedComment,AmendComment,TemplateID", base);
					el(b, "StatusTxt", STATUS[r.i("Status")]);
					Rec tp = find("template", "ID", r.g("TemplateID"));
					if (tp != null) {
						el(b, "TemplateName", tp.g("Name"));
					}
					if (!r.g("Images").isEmpty()) {
						el(b, "Images", r.g("Images").replaceAll("(^|,)/", "$1" + base + "/"));
					}
					// a task lists its template's types, for the patroller to tick
					String ty = r.g("Task").isEmpty() || tp == null ? r.g("Types") : tp.g("Types");
					el(el(b, "ShopID", r.g("Shop")), "ShopIntId", r.g("Shop")).append(types(ty)).append("</PatrolReportInfo>");
				}
				return b.toString();
			}
			case "SetPatrolReportStatus": {
				Rec r = find("report", "ID", p.g("reportID"));
				int to = p.i("reportStatus");
				if (r == null || !r.g("Task").isEmpty() || !canSee(me, r.g("Shop"))) {
					return vlb(0, "报告不存在");
				}
				// the handler marks a report awaiting rectification as rectified; its author then approves or rejects
				boolean handler = r.i("Status") == 2 && to == 3 && r.g("HandlerID").equals(me.g("Guid"));
				boolean author = r.i("Status") == 3 && (to == 1 || to == 2) && r.g("UserID").equals(me.g("Guid"));
				if (!handler && !author) {
					return vlb(0, "当前状态不能变更为" + STATUS[Math.max(0, Math.min(4, to))]);
				}
				r.with("Status", "" + to, "Comment", p.g("remark"), "AmendComment", p.g("amendComment"));
				for (String[] kv : new String[][]{{"HandlerID", "handlerId"}, {"Types", "patrolTypeIds"}, {"Title", "title"}}) {
					if (!p.g(kv[1]).isEmpty()) { // empty: left as it is
						r.put(kv[0], p.g(kv[1]));
					}
				}
				return vlb(1, "OK");
			}
			case "AddPatrolReportComment": {
				Rec r = find("report", "ID", p.g("reportID"));
				String c = p.g("comment").trim();
				if (r == null || !canSee(me, r.g("Shop")) || !c.startsWith("{") || !c.endsWith("}")) {
					return vlb(0, "评论无效");
				}
				c = c.substring(0, c.length() - 1) + (c.length() > 2 ? "," : "") + "\"time\":" + json(now()) + ",\"author\":" + json(me.g("NickName")) + "}";
				String a = r.g("FormattedComment");
				r.put("FormattedComment", a.isEmpty() ? "[" + c + "]" : a.substring(0, a.lastIndexOf(']')) + "," + c + "]");
				return vlb(1, "OK");
			}
			case "AddPatrolReportByTask": {
				Rec r = find("report", "ID", p.g("runId"));
				if (r == null || !r.g("Task").equals("1") || !r.g("UserID").equals(me.g("Guid"))) {
					return vlb(0, "任务不存在");
				}
				// one entry per image of the task: a new URL replaces it, an empty entry keeps it
				String[] old = r.g("Images").split(",", -1), now = p.g("images").split(",", -1);
				List<String> imgs = new ArrayList<String>();
				for (int i = 0; i < Math.max(old.length, now.length); i++) {
					String v = i < now.length && !now[i].isEmpty() ? now[i] : i < old.length ? old[i] : "";
					if (!v.isEmpty()) {
						imgs.add(v);
					}
				}
				r.remove("Task");
				r.with("Images", String.join(",", imgs), "Status", p.g("reportStatus"), "Comment", p.g("comment"), "Types", p.g("patrolTypeIds"),
						"HandlerID", p.g("handlerId").isEmpty() ? me.g("Guid") : p.g("handlerId"), "Dtime", now());
				if (!p.g("title").isEmpty()) {
					r.put("Title", p.g("title"));
				}
				return vlb(1, "OK");
			}
			case "GetAlarmHistory": {
				List<String> sns = Arrays.asList(p.g("SN").split(","));
				List<Rec> l = new ArrayList<Rec>();
				for (Rec a : alarms(me)) {
					if ((p.g("SN").isEmpty() || sns.contains(find("device", "ID", a.g("Device")).g("SN"))) && within(a, p.g("startTime"), p.g("endTime"))
							&& (p.g("alarmType").equals("全部") || a.g("Content").equals(p.g("alarmType")))) {
						l.add(a);
					}
				}
				for (Rec a : page(l, p)) {
					Rec d = find("device", "ID", a.g("Device"));
					fields(b.append("<AlarmHistory>"), a, "ID,Content,State,Dtime,ImageUrl*", base);
					el(el(b, "SN", d.g("SN")), "DeviceName", d.g("Name")).append("</AlarmHistory>");
				}
				return b.toString();
			}
			case "GetSystemMsg":
			case "GetNotices":
				for (Rec m : page(messages(op.equals("GetNotices") ? "notice" : "sysmsg", me), p)) {
					fields(b.append("<MessageData>"), m, "MsgID,Title,MsgContent,Dtime", base);
					(m.g("Images").isEmpty() ? b : list(b, "Images", m.g("Images"), "string", base)).append("</MessageData>");
				}
				return b.toString();
			case "SaveDeviceToken": {
				if (p.g("username").isEmpty() || p.g("deviceToken").isEmpty()) {
					return "1";
				}
				t("token").removeIf(x -> x.g("username").equals(p.g("username")));
				t("token").add(p);
				return "0";
			}
			case "AddShop": {
				// parentID 0: a shop in no area
				Rec parent = find("group", "ID", p.g("parentID"));
				if ((parent == null ? !p.g("parentID").equals("0") : parent.i("GroupType") != 0 || !parent.g("Company").equals(me.g("Company"))) || name.isEmpty()) {
					return "0";
				}
				String id = "" + ++seq;
				Rec g = new Rec().with("ID", id, "ParentID", p.g("parentID"), "GroupType", "1", "Company", me.g("Company"), "Name", name,
						"ShopNo", p.g("shopNo"), "ShopType", p.g("shopType"), "Phone", p.g("phone"), "Address", p.g("address"),
						"OpenTime", p.g("openTime"), "Area", p.g("area"), "City", parent == null ? "" : parent.g("City"), "Dtime", now());
				if (!p.g("imageFile").isEmpty()) {
					g.put("ShopIcon", "/img/shop" + id + ".jpg");
					FILES.put(g.g("ShopIcon"), Base64.getMimeDecoder().decode(p.g("imageFile")));
				}
				t("group").add(g);
				if (!me.g("Shops").isEmpty()) {
					me.put("Shops", me.g("Shops") + "," + id);
				}
				return id;
			}
			case "BindDevice": {
				// only a camera not bound yet, with its login key, to a shop of the user; a camera the server
				// has not met yet (just put on the network) registers with the SN and key it gives
				Rec d = find("device", "SN", p.g("sn"));
				if (d == null && p.g("sn").length() == 13 && p.g("pass").length() == 10) {
					t("device").add(d = new Rec().with("ID", "" + ++seq, "Shop", "0", "SN", p.g("sn"), "LoginKey", p.g("pass"),
							"Online", "true", "MediaType", "1", "GuId", UUID.randomUUID().toString()));
				}
				if (d == null || !d.g("Shop").equals("0") || !d.g("LoginKey").equals(p.g("pass")) || !canSee(me, p.g("gid"))) {
					return "0";
				}
				d.with("Shop", p.g("gid"), "Name", name.isEmpty() ? d.g("Name") : name, "LastUpdate", now());
				return d.g("ID");
			}
			case "RequestMobileCaptcha": {
				// without name: for registering a new number; with name: for resetting a known one
				boolean known = find("user", "Mobile", p.g("mobile")) != null;
				if (!p.g("mobile").matches("1\\d{10}") || known != p.containsKey("name")) {
					return vlb(0, !p.g("mobile").matches("1\\d{10}") ? "手机号格式错误" : known ? "手机号已注册" : "手机号未注册");
				}
				String code = String.format("%06d", new Random().nextInt(1000000));
				CAPTCHA.put(p.g("mobile"), code);
				System.out.println("[vendor] captcha for " + p.g("mobile") + ": " + code);
				return vlb(1, "验证码已发送");
			}
			case "RegisterUserWithMobile": {
				if (at <= 0 || at == name.length() - 1 || p.g("pass").length() < 6) {
					return vlb(0, "用户名或密码格式错误");
				}
				String user = name.substring(0, at), company = name.substring(at + 1);
				List<Rec> staff = where("user", u -> u.g("Company").equalsIgnoreCase(company));
				if (staff.stream().anyMatch(u -> u.g("Name").equalsIgnoreCase(user))) {
					return vlb(0, "用户已存在");
				}
				if (!checkCaptcha(p.g("mobile"), p.g("captcha"))) {
					return vlb(0, "验证码错误");
				}
				// the first user of a company administers it; later ones get video and patrol
				boolean first = staff.isEmpty();
				t("user").add(new Rec().with("ID", "" + ++seq, "Guid", UUID.randomUUID().toString(), "Name", user, "NickName", user,
						"Company", first ? company : staff.get(0).g("Company"), "Pass", p.g("pass"), "Mobile", p.g("mobile"),
						"IMUser", user + "_" + company, "IMPass", p.g("pass"), "RegDate", now(), "LastLoginDate", now(), "EmailValid", "false",
						"Actor", first ? "1" : "0", "UseAlarmService", "0", "UseTransferService", "0", "PowerValue", first ? "8388606" : "196614",
						"Modules", first ? "Video,Patrol,Settings,Billing" : "Video,Patrol,Settings", "Roles", first ? "admin" : ""));
				return vlb(1, "注册成功");
			}
			case "ResetPasswordByMobile": {
				Rec u = find("user", "Mobile", p.g("mobile"));
				if (u == null || p.g("newpass").length() < 6 || !checkCaptcha(p.g("mobile"), p.g("captcha"))) {
					return vlb(0, u == null ? "手机号未注册" : p.g("newpass").length() < 6 ? "密码至少6位" : "验证码错误");
				}
				u.put("Pass", p.g("newpass"));
				return vlb(1, "密码已重置");
			}
			case "ModifyPassword":
				if (!me.g("Pass").equals(p.g("oldPass")) || p.g("newPass").length() < 6) {
					return "false";
				}
				me.put("Pass", p.g("newPass"));
				return "true";
			case "UpFeedback":
				if (p.g("comment").trim().isEmpty()) {
					return vlb(0, "内容为空");
				}
				t("feedback").add(new Rec().with("User", me.g("Guid"), "Comment", p.g("comment"), "Dtime", now()));
				return vlb(1, "感谢您的反馈");
			case "UpdateProfile":
				me.with("NickName", p.g("nickName").isEmpty() ? me.g("NickName") : p.g("nickName"), "Department", p.g("department"), "Position", p.g("position"));
				if (!p.g("imageFile").isEmpty()) {
					me.put("Avatar", "/img/avatar" + me.g("ID") + "_" + ++seq + ".jpg");
					FILES.put(me.g("Avatar"), Base64.getMimeDecoder().decode(p.g("imageFile")));
				}
				return vlb(1, "保存成功");
			case "AddNotice":
				if (!has(me, 13) || p.g("title").isEmpty()) {
					return vlb(0, has(me, 13) ? "标题为空" : "没有发布权限");
				}
				t("notice").add(new Rec().with("MsgID", "" + ++seq, "Title", p.g("title"), "MsgContent", p.g("content"),
						"Images", p.g("images"), "Company", me.g("Company"), "Dtime", now()));
				return vlb(1, "发布成功");
			case "RenameDevice": {
				Rec d = find("device", "ID", p.g("deviceID"));
				if (d == null || !devices(me).contains(d) || p.g("newName").trim().isEmpty()) {
					return "false";
				}
				d.put("Name", p.g("newName").trim());
				return "true";
			}
			case "GetShopInfo": {
				Rec g = find("group", "ID", p.g("gid"));
				if (g == null || !canSee(me, g.g("ID"))) {
					return "";
				}
				fields(el(b, "GroupId", g.g("ID")), g, "City,ShopNo,ShopType,Phone,Address,OpenTime,Dtime,Area", base);
				return (g.g("ShopIcon").isEmpty() ? b : el(b, "Icon", abs(base, g.g("ShopIcon")))).toString();
			}
			case "GetAppSettings":
				for (Rec s : t("settings")) {
					fields(b, s, String.join("*,", s.keySet()) + "*", base);
				}
				return b.toString();
			case "GetUnreadCount":
				el(b, "SystemMessageCount", count(messages("sysmsg", me), p.g("mstart")));
				el(b, "NoticeCount", count(messages("notice", me), p.g("nstart")));
				el(b, "PatrolReportCount", count(reports(me, false), p.g("rstart")));
				el(b, "PatrolTaskCount", count(reports(me, true), p.g("tstart")));
				return el(b, "AlarmCount", has(me, 15) ? count(alarms(me), p.g("astart")) : "0").toString();
			default:
				throw new Fault("Unknown operation " + op);
		}
	}
}
