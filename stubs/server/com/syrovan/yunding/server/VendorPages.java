/*
 * Stand-in for the vendor's server (the report pages the app opens in a WebView), written from the
 * app's client code: not the vendor's code. Every page is computed from VendorState for the session user.
 */
package com.syrovan.yunding.server;

import com.syrovan.yunding.server.VendorState.Rec;

import java.util.*;

class VendorPages {
	static final long DAY = 86400000L;

	/** The page at path (lower case), or null when there is none. */
	static String page(String path, Rec q, String form, Rec me, String base) {
		synchronized (VendorState.class) {
			if (!path.startsWith("/shoppatrol/") && !path.startsWith("/app/")) {
				return null;
			}
			if (me == null) {
				return html("登录失效", "<p>请重新登录</p>");
			}
			String end = q.g("endDate").isEmpty() ? VendorState.now().substring(0, 10) : q.g("endDate");
			String start = q.g("startDate").isEmpty() ? day(-6) : q.g("startDate");
			List<Rec> reports = new ArrayList<Rec>();
			for (Rec r : VendorState.reports(me, false)) {
				if (r.g("Dtime").substring(0, 10).compareTo(start) >= 0 && r.g("Dtime").substring(0, 10).compareTo(end) <= 0) {
					reports.add(r);
				}
			}
			List<String[]> rows = new ArrayList<String[]>();
			String range = "<p>" + start + " ~ " + end + "</p>";
			switch (path) {
				case "/shoppatrol/problemreportsex": {
					List<String[]> open = new ArrayList<String[]>();
					for (Rec s : VendorState.shops(me)) {
						int[] n = new int[5];
						for (Rec r : reports) {
							n[r.g("Shop").equals(s.g("ID")) ? r.i("Status") : 0]++;
						}
						rows.add(new String[]{s.g("Name"), "" + (n[1] + n[2] + n[3]), "" + n[1], "" + n[2], "" + n[3]});
					}
					for (Rec r : reports) {
						if (r.i("Status") == 2 || r.i("Status") == 3) {
							open.add(new String[]{r.g("Dtime").replace('T', ' '), shop(r), r.g("Title"), nick(r.g("HandlerID")), VendorState.STATUS[r.i("Status")]});
						}
					}
					return html("问题报告", range + table(rows, "门店", "报告", "完成", "待整改", "整改待审核") + table(open, "时间", "门店", "标题", "处理人", "状态"));
				}
				case "/shoppatrol/patroltypereports":
					for (Rec t : VendorState.t("ptype")) {
						rows.add(new String[]{t.g("Name"), "" + reports.stream().filter(r -> Arrays.asList(r.g("Types").split(",")).contains(t.g("ID"))).count()});
					}
					return html("问题类型统计", range + table(rows, "问题类型", "次数"));
				case "/shoppatrol/inspectreportsex": {
					Map<String, Set<String>> shops = new TreeMap<String, Set<String>>();
					Map<String, Integer> count = new HashMap<String, Integer>();
					for (Rec r : reports) {
						shops.computeIfAbsent(nick(r.g("UserID")), k -> new TreeSet<String>()).add(shop(r));
						count.merge(nick(r.g("UserID")), 1, Integer::sum);
					}
					for (String who : shops.keySet()) {
						rows.add(new String[]{who, "" + count.get(who), String.join("、", shops.get(who))});
					}
					return html("巡查记录", range + table(rows, "巡查人", "报告数", "门店"));
				}
				case "/app/hotspot/statistics":
					for (Rec d : VendorState.devices(me)) {
						long n = VendorState.alarms(me).stream().filter(a -> a.g("Device").equals(d.g("ID")) && a.g("Dtime").compareTo(day(-7)) >= 0).count();
						rows.add(new String[]{d.g("Name"), shop(d), "" + n});
					}
					rows.sort((a, b) -> Integer.parseInt(b[2]) - Integer.parseInt(a[2]));
					return html("热点统计(近7天)", table(rows, "摄像头", "门店", "事件"));
				case "/app/peopleflow/statistics":
				case "/app/peopleflow/statistics/tops":
					for (Rec s : VendorState.shops(me)) {
						rows.add(new String[]{s.g("Name"), "" + flow(s)[6], "" + Arrays.stream(flow(s)).sum()});
					}
					if (path.endsWith("tops")) {
						rows.sort((a, b) -> Integer.parseInt(b[2]) - Integer.parseInt(a[2]));
					}
					return html(path.endsWith("tops") ? "客流排行" : "客流统计", table(rows, "门店", "今日", "近7天"));
				case "/app/peopleflow/statistics/trend":
					for (int i = 0; i < 7; i++) {
						int n = 0;
						for (Rec s : VendorState.shops(me)) {
							n += flow(s)[i];
						}
						rows.add(new String[]{day(i - 6), "" + n});
					}
					return html("客流趋势", table(rows, "日期", "客流"));
				case "/app/peopleflow/posstatistics/add": {
					Rec f = VendorServer.query(form.trim());
					boolean saved = VendorState.canSee(me, f.g("shop")) && f.g("amount").matches("\\d+(\\.\\d+)?");
					if (saved) {
						VendorState.t("pos").add(new Rec().with("Shop", f.g("shop"), "Amount", f.g("amount"), "User", me.g("Guid"), "Dtime", VendorState.now()));
					}
					StringBuilder b = new StringBuilder(saved ? "<p>已保存</p>" : "").append("<form method=\"post\"><select name=\"shop\">");
					for (Rec s : VendorState.shops(me)) {
						b.append("<option value=\"").append(s.g("ID")).append("\">").append(VendorState.esc(s.g("Name"))).append("</option>");
					}
					for (Rec p : VendorState.newest(VendorState.where("pos", p -> VendorState.canSee(me, p.g("Shop"))))) {
						rows.add(new String[]{p.g("Dtime").replace('T', ' '), shop(p), p.g("Amount"), nick(p.g("User"))});
					}
					return html("录入销售数据", b + "</select> <input name=\"amount\"> <button type=\"submit\">保存</button></form>" + table(rows, "时间", "门店", "金额", "录入人"));
				}
				case "/app/attendance/history/my":
					for (Rec c : VendorState.where("checkin", c -> c.g("User").equals(me.g("Guid")))) {
						rows.add(0, new String[]{c.g("time").replace('T', ' '), c.g("type").equals("1") ? "签到" : "签退", c.g("addr"),
								c.g("lng") + "," + c.g("lat"), VendorState.abs(base, c.g("images"))});
					}
					return html("我的考勤", table(rows, "时间", "类型", "地点", "坐标", "照片"));
				default:
					return null;
			}
		}
	}

	static String day(int offset) {
		return VendorState.fmt(System.currentTimeMillis() + offset * DAY).substring(0, 10);
	}

	/** Visitors of the last 7 days, oldest first (index 6 = today). */
	static int[] flow(Rec shop) {
		int[] c = new int[7];
		Rec f = VendorState.find("flow", "Shop", shop.g("ID"));
		String[] v = f == null ? new String[0] : f.g("Counts").split(",");
		for (int i = 0; i < v.length && i < 7; i++) {
			c[7 - Math.min(7, v.length) + i] = Integer.parseInt(v[i]);
		}
		return c;
	}

	static String shop(Rec r) {
		Rec s = VendorState.find("group", "ID", r.g("Shop"));
		return s == null ? "" : s.g("Name");
	}

	static String nick(String guid) {
		Rec u = VendorState.find("user", "Guid", guid);
		return u == null ? "" : u.g("NickName");
	}

	static String table(List<String[]> rows, String... head) {
		StringBuilder b = new StringBuilder("<table border=\"1\"><tr><th>").append(String.join("</th><th>", head)).append("</th></tr>");
		for (String[] r : rows) {
			b.append("<tr>");
			for (String c : r) {
				b.append("<td>").append(c.startsWith("http") ? "<img width=\"48\" src=\"" + VendorState.esc(c) + "\">" : VendorState.esc(c)).append("</td>");
			}
			b.append("</tr>");
		}
		return b.append(rows.isEmpty() ? "<tr><td colspan=\"" + head.length + "\">暂无数据</td></tr>" : "").append("</table>").toString();
	}

	static String html(String title, String body) {
		return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\"><title>"
				+ title + "</title></head><body><h3>" + title + "</h3>" + body + "</body></html>";
	}
}
