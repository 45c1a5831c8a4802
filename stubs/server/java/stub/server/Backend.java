/*
 * Stand-in for the app's backend: the data set (stubs/server/data/*.json, one table per file),
 * the generic list answer driven by routes.json (filter, sort, page), and the answers that keep
 * state (accounts, friends, paths and comments, uploads, orders). The Sina Weibo, QQ and Baidu
 * answers are plain stand-ins that let the app's code run. Not the real service.
 */
package stub.server;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.imageio.ImageIO;

public class Backend {
	/** One request: its path and its query and form fields, decoded; a posted file. */
	public static class Req {
		public final String path;
		public final Map<String, String> params = new LinkedHashMap<String, String>();
		public byte[] file;

		public Req(String path) {
			this.path = path;
		}

		String p(String name) {
			String v = params.get(name);
			return v == null ? "" : v.trim();
		}
	}

	static class Redirect {
		final String url;

		Redirect(String url) {
			this.url = url;
		}
	}

	private final Map<String, List<Map<String, String>>> tables = new HashMap<String, List<Map<String, String>>>();
	private final Map<String, Object> routes;
	private final Map<String, byte[]> uploads = new HashMap<String, byte[]>();
	private int seq = 1000;

	@SuppressWarnings("unchecked")
	Backend(File dir) throws IOException {
		Map<String, Object> r = null;
		for (File f : dir.listFiles()) {
			if (!f.getName().endsWith(".json")) continue;
			Object data = Json.parse(new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8).replaceFirst("^//[^\n]*", ""));
			String name = f.getName().replace(".json", "");
			if (name.equals("routes")) {
				r = (Map<String, Object>) data;
				continue;
			}
			List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
			for (Object o : (List<Object>) data) {
				Map<String, String> row = new LinkedHashMap<String, String>();
				for (Map.Entry<String, Object> e : ((Map<String, Object>) o).entrySet()) {
					row.put(e.getKey(), when(String.valueOf(e.getValue())));
				}
				for (String k : new ArrayList<String>(row.keySet())) {
					String t = k.replace("timelong", "time"), v = row.get(k);
					if (k.endsWith("timelong") && !v.isEmpty() && "".equals(row.get(t))) row.put(t, new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(Long.parseLong(v))));
					if (k.endsWith("timelong") && v.isEmpty() && row.get(t) != null) row.put(k, String.valueOf(parseDay(row.get(t)) + 86399999L));
				}
				rows.add(row);
			}
			tables.put(name, Collections.synchronizedList(rows));
		}
		routes = r;
	}

	/** "@+N"/"@-N": the date N days from today; "@w+N": its weekday; "@m-N": the time N minutes ago in ms. */
	private static String when(String v) {
		if (v.startsWith("@m")) return String.valueOf(System.currentTimeMillis() + 60000L * Long.parseLong(v.substring(2)));
		if (v.startsWith("@w")) return "周" + "日一二三四五六".charAt((Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - 1 + Integer.parseInt(v.substring(3))) % 7);
		if (v.startsWith("@+") || v.startsWith("@-")) return day(Integer.parseInt(v.substring(1)));
		return v;
	}

	private static long parseDay(String d) {
		try {
			return new SimpleDateFormat("yyyy-MM-dd").parse(d).getTime();
		} catch (java.text.ParseException e) {
			return 0;
		}
	}

	static String day(int offset) {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DATE, offset);
		return new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
	}

	public List<Map<String, String>> table(String name) {
		List<Map<String, String>> t = tables.get(name);
		if (t == null) tables.put(name, t = Collections.synchronizedList(new ArrayList<Map<String, String>>()));
		return t;
	}

	synchronized Object answer(Req r) throws Exception {
		String path = r.path;
		@SuppressWarnings("unchecked")
		Map<String, Object> route = (Map<String, Object>) routes.get(path);
		if (route != null) return list(r, route);
		switch (path) {
		// the app's OAuth 1 endpoints (signpost reads form-encoded tokens)
		case "/request_token.html":
		// The access token is handed out just like a request token, with no check of the request
		// token, oauth_verifier or signature, all of which an OAuth 1.0 provider checks before
		// granting access.
		case "/access_token.html":
			return "oauth_token=tok" + (++seq) + "&oauth_token_secret=sec" + seq + "&oauth_callback_confirmed=true";
		// No one is asked to sign in and no verifier comes back, whereas an OAuth 1.0 provider has
		// the user approve and then redirects to the callback with oauth_token and oauth_verifier.
		case "/authorize.html":
			return "<html><body>authorized</body></html>";
		// accounts and friends
		case "/moblogin.html": return login(r);
		case "/genlogin.html": return register(r);
		case "/mobprofile.html": return rows(userRow(user(r.p("mobid"))));
		case "/frel.html": return friendRows(r.p("mobid"), true);
		case "/freq.html": return friendRows(r.p("mobid"), false);
		case "/frelreq.html": return friendRequest(r);
		case "/fbrel.html": return friendAnswer(r, true);
		case "/fdelreq.html": return friendAnswer(r, false);
		case "/finstall.html": return installed(r);
		case "/updProfilecnt.html": return counts(r);
		// friend paths
		case "/fpath.html": return paths(r);
		case "/fbpath.html": return postPath(r);
		case "/fpathcomm.html": return pathComments(r);
		case "/fbpathcomm.html": return postComment(r);
		case "/fpathreply.html": return replies(r);
		case "/uploadimg.html": return upload(r);
		// orders
		case "/genticketorder.html": return ticketOrder(r);
		case "/cticketorder.html": return cancel(r, "torders", "ordersts", "orderstsdesc");
		case "/genhotelorder.html": return hotelOrder(r);
		case "/choteltorder.html": return cancel(r, "horders", "status", "statusdesc");
		// details and the rest
		case "/mobhotelp.html": return roomPrices(r);
		case "/mobhotelinfo.html": return detail(r, "hotels", "hotelpgid", r.p("hoteluid"), "hotelList", "h_", "hi_");
		case "/ticket2.html": return detail(r, "spots", "sceneryid", r.p("sceneryid"), "ticketList", "tp_", "");
		case "/movieinfo.html": return detail(r, "movies", "movieid", r.p("movieid"), "movieList", "mv_", "mvi_");
		case "/mobcactivity2.html": return related(r);
		case "/mobupdspecial.html": return addSpecial(r);
		case "/mobfeedback.html": return record("feedback", r);
		case "/bg.html": return bg();
		case "/shike.html": return trains(r, false);
		case "/chezhan.html": return trains(r, true);
		case "/lieche.html": return stops(r);
		// Sina Weibo and QQ stand-ins
		case "/oauth2/authorize":
		case "/moc2/authorize": return authorizePage(r);
		case "/oauth2/access_token": return sinaToken(r);
		case "/moc2/token": return "access_token=" + token(r.p("code")) + "&expires_in=7776000";
		case "/moc2/me": return "openid=" + tokenUser(r.p("access_token"));
		case "/2/users/show.json": return sinaUser(signedIn(r, "uid"));
		case "/2/friendships/friends.json": return platformFriends(r, "uid", "sinaid");
		case "/user/get_info": return qqUser(signedIn(r, "openid"));
		case "/relation/get_idollist": return platformFriends(r, "openid", "qqid");
		case "/2/statuses/update.json":
		case "/2/statuses/upload.json":
		case "/t/add_t":
		case "/t/add_pic_t": return status(r);
		// Baidu stand-ins
		case "/geocoder": return geocode(r);
		case "/ag/coord/convert": return convert(r);
		// Any static map request gets a 48-pixel square of one colour, whatever width, height or
		// zoom is asked for, where Baidu's static map service draws the map around center at the
		// requested size.
		case "/staticimage": return image(path + r.p("center"));
		default:
			if (uploads.containsKey(path)) return uploads.get(path);
			if (path.matches(".*\\.(png|jpg|jpeg|gif)$") || path.startsWith("/cactivity/")) return image(path);
			return null;
		}
	}

	// ---- generic list: filter, sort and page a table as routes.json says ----

	@SuppressWarnings("unchecked")
	private Map<String, Object> list(Req r, Map<String, Object> route) {
		if (route.get("table").equals("shops")) countComments();
		List<Map<String, String>> all = new ArrayList<Map<String, String>>(table((String) route.get("table")));
		Map<String, String> fixed = (Map<String, String>) route.get("fixed");
		if (fixed != null) for (Map.Entry<String, String> e : fixed.entrySet()) keep(all, e.getValue(), e.getKey(), "eq");
		Map<String, String> eq = (Map<String, String>) route.get("eq");
		if (eq != null && eq.containsKey("city")) keep(all, r.p("city"), eq.get("city"), "eq");
		List<Map<String, String>> rows = new ArrayList<Map<String, String>>(all);
		for (String kind : new String[] { "eq", "like", "in", "min", "max", "time" }) {
			Map<String, String> m = (Map<String, String>) route.get(kind);
			if (m != null) for (Map.Entry<String, String> e : m.entrySet()) keep(rows, r.p(e.getKey()), e.getValue(), kind);
		}
		final Map<Map<String, String>, Double> dist = new HashMap<Map<String, String>, Double>();
		List<String> near = (List<String>) route.get("near");
		Map<String, Object> top = new LinkedHashMap<String, Object>();
		if (near != null) {
			double[] c = center(r.p(near.get(0)), r.p(near.get(1)), r.p("city"));
			if (c != null) {
				double limit = num(r.p(near.get(2)));
				for (Map<String, String> row : new ArrayList<Map<String, String>>(rows)) {
					double d = km(c[0], c[1], num(row.get(near.get(3))), num(row.get(near.get(4))));
					dist.put(row, d);
					if (limit > 0 && d > limit) rows.remove(row);
				}
				// "Y" would say that a typed place moved the centre (the app then narrows to 0.5 km): none is geocoded here
				top.put("isadj", "N");
				top.put("adjxpos", String.valueOf(c[0]));
				top.put("adjypos", String.valueOf(c[1]));
			}
		}
		String order = null;
		Map<String, String> codes = (Map<String, String>) route.get("codes");
		if (codes != null) {
			order = codes.get(r.p("sortfield") + "," + r.p("sorttype"));
			if (order == null) order = codes.get(r.p("sortfield"));
			if (order == null) order = codes.get("sorttype=" + r.p("sorttype"));
		}
		if (order == null) order = (String) route.get("order");
		if (order != null) {
			final String[] o = order.split(",");
			final int sign = o.length > 1 && o[1].equals("desc") ? -1 : 1;
			Collections.sort(rows, new Comparator<Map<String, String>>() {
				public int compare(Map<String, String> a, Map<String, String> b) {
					if (o[0].equals("@dist")) return sign * Double.compare(dist.getOrDefault(a, 0d), dist.getOrDefault(b, 0d));
					return sign * cmp(a.get(o[0]), b.get(o[0]));
				}
			});
		}
		int size = route.containsKey("size") ? Integer.parseInt((String) route.get("size")) : 10;
		Map<String, Object> reply = page(rows, r, size, (String) route.get("list"), top);
		List<Map<String, String>> shown = (List<Map<String, String>>) reply.get(route.get("list"));
		Map<String, String> first = (Map<String, String>) route.get("first");
		if (first != null && !shown.isEmpty()) {
			Map<String, String> row = new LinkedHashMap<String, String>(shown.get(0));
			for (Map.Entry<String, String> e : first.entrySet()) row.put(e.getKey(), facet(all, e.getValue()));
			shown.set(0, row);
		}
		Map<String, String> facets = (Map<String, String>) route.get("top");
		if (facets != null) for (Map.Entry<String, String> e : facets.entrySet()) reply.put(e.getKey(), facet(all, e.getValue()));
		if (r.path.equals("/mobspecial.html")) reply.put("specialtxt", specialGroups(r.p("city")));
		if (r.path.equals("/mobLifeDetail.html")) shopMedia(reply, r.p("uid"), r.p("shoplink"));
		return reply;
	}

	/** A shop's totalcomm and pagecomm, from the comments held for it (10 a page, as /mobLifeDetail.html pages them). */
	private void countComments() {
		for (Map<String, String> shop : table("shops")) {
			int n = 0;
			for (Map<String, String> c : table("comments")) if (same(shop.get("shoplink"), c.get("target"))) n++;
			shop.put("totalcomm", String.valueOf(n));
			shop.put("pagecomm", String.valueOf((n + 9) / 10));
		}
	}

	/** Keeps the rows that pass one filter; an empty or "all" value (or "当前位置", near the caller) keeps every row. */
	private void keep(List<Map<String, String>> rows, String q, String fields, String kind) {
		if (q.isEmpty() || q.startsWith("全部") || q.startsWith("所有") || q.equals("不限") || q.equals("当前位置") || (kind.equals("min") || kind.equals("max")) && num(q) == 0 && !q.contains("-")) return;
		for (java.util.Iterator<Map<String, String>> it = rows.iterator(); it.hasNext();) {
			Map<String, String> row = it.next();
			boolean ok = false;
			for (String f : fields.split(" ")) ok |= pass(row, f, q, kind);
			if (!ok) it.remove();
		}
	}

	private boolean pass(Map<String, String> row, String f, String q, String kind) {
		String v = row.get(f) == null ? "" : row.get(f);
		switch (kind) {
		case "eq":
			for (String a : q.split("\\s+"))
				for (String b : v.split(","))
					if (!a.isEmpty() && same(a, b.trim())) return true;
			return false;
		case "in":
			for (String a : q.replace("'", "").split("[,\\s]+"))
				if (!a.isEmpty() && same(a, v)) return true;
			return false;
		case "like":
			int colon = q.indexOf(':');
			if (colon > 0 && row.containsKey(q.substring(0, colon))) {
				return has(row.get(q.substring(0, colon)), q.substring(colon + 1));
			}
			for (String a : q.split("\\s+"))
				if (!has(v, a)) return false;
			return true;
		case "min": return cmp(v, q) >= 0;
		case "max": return cmp(v, q) <= 0;
		case "time":
			String[] se = f.split("~");
			String from = row.get(se[0]), to = row.get(se[se.length - 1]);
			int[] span = q.equals("今天") ? new int[] { 0, 0 } : q.equals("明天") ? new int[] { 1, 1 } : q.equals("本周") ? new int[] { 0, 6 } : q.equals("本月") ? new int[] { 0, 30 } : new int[] { 0, 365 };
			return from.compareTo(day(span[1])) <= 0 && to.compareTo(day(span[0])) >= 0;
		}
		return true;
	}

	/** Equal, or equal to the value cut to one byte per char (a client that writes raw chars so). */
	static boolean same(String q, String v) {
		return q.equals(v) || q.equals(cut(v));
	}

	static boolean has(String v, String q) {
		return v.contains(q) || cut(v).contains(q);
	}

	private static String cut(String v) {
		StringBuilder b = new StringBuilder();
		for (char c : v.toCharArray()) b.append((char) (c & 0xff));
		return b.toString();
	}

	static int cmp(String a, String b) {
		a = a == null ? "" : a;
		b = b == null ? "" : b;
		try {
			return Double.compare(Double.parseDouble(a), Double.parseDouble(b));
		} catch (NumberFormatException e) {
			return a.compareTo(b);
		}
	}

	static double num(String s) {
		try {
			return Double.parseDouble(s.trim());
		} catch (Exception e) {
			return 0;
		}
	}

	/** "field[:suffix]" gives the distinct values, comma-joined; "=text" is the text itself; "=text+field" the text, then the values. */
	private static String facet(List<Map<String, String>> rows, String spec) {
		if (spec.startsWith("=") && spec.contains("+")) return spec.substring(1, spec.indexOf('+')) + facet(rows, spec.substring(spec.indexOf('+') + 1));
		if (spec.startsWith("=")) return spec.substring(1);
		String[] fs = spec.split(":");
		Set<String> seen = new LinkedHashSet<String>();
		for (Map<String, String> row : rows) {
			String v = row.get(fs[0]);
			if (v != null && !v.isEmpty()) seen.add(fs.length > 1 ? v + ":" + fs[1] : v);
		}
		return String.join(",", seen);
	}

	private Map<String, Object> page(List<Map<String, String>> rows, Req r, int size, String name, Map<String, Object> top) {
		int total = rows.size(), pages = Math.max(1, (total + size - 1) / size);
		int p = Math.max(1, (int) num(r.p("ppage")));
		Map<String, Object> reply = new LinkedHashMap<String, Object>();
		reply.put("maincnt", String.valueOf(total));
		reply.put("ppagecount", String.valueOf(total == 0 ? 0 : pages));
		reply.put("ppage", String.valueOf(p));
		if (top != null) reply.putAll(top);
		reply.put(name, new ArrayList<Map<String, String>>(rows.subList(Math.min(total, (p - 1) * size), Math.min(total, p * size))));
		return reply;
	}

	/** An account reply; it has no maincnt, so the app's cache never keeps it and each sign-in reaches here. */
	private Map<String, Object> rows(Map<String, String> row) {
		List<Map<String, String>> l = new ArrayList<Map<String, String>>();
		if (row != null) l.add(row);
		Map<String, Object> reply = new LinkedHashMap<String, Object>();
		reply.put("updstatus", row == null ? "0" : "1");
		reply.put("list", l);
		return reply;
	}

	private static Map<String, Object> status(boolean ok, String desc) {
		Map<String, Object> reply = new LinkedHashMap<String, Object>();
		reply.put("updstatus", ok ? "1" : "0");
		if (desc != null) reply.put("orderdesc", desc);
		return reply;
	}

	Map<String, String> find(String table, String field, String value) {
		synchronized (table(table)) {
			for (Map<String, String> row : table(table)) if (!value.isEmpty() && same(value, String.valueOf(row.get(field)))) return row;
		}
		return null;
	}

	private List<Map<String, String>> all(String table, String field, String value) {
		List<Map<String, String>> l = new ArrayList<Map<String, String>>();
		for (Map<String, String> row : table(table)) if (value.equals(row.get(field))) l.add(row);
		return l;
	}

	private static Map<String, String> row(String... kv) {
		Map<String, String> m = new LinkedHashMap<String, String>();
		for (int i = 0; i + 1 < kv.length; i += 2) m.put(kv[i], kv[i + 1] == null ? "" : kv[i + 1]);
		return m;
	}

	private double[] center(String x, String y, String city) {
		if (!x.isEmpty() && !y.isEmpty() && num(x) != 0) return new double[] { num(x), num(y) };
		Map<String, String> c = find("cities", "city", city);
		return c == null ? null : new double[] { num(c.get("xpos")), num(c.get("ypos")) };
	}

	/** Distance of two points given as the app gives them: x the latitude, y the longitude. */
	static double km(double x1, double y1, double x2, double y2) {
		double dx = (y2 - y1) * 111.32 * Math.cos(Math.toRadians((x1 + x2) / 2)), dy = (x2 - x1) * 110.57;
		return Math.sqrt(dx * dx + dy * dy);
	}

	// ---- accounts and friends ----

	Map<String, String> user(String id) {
		if (id.isEmpty()) return null;
		Map<String, String> u = find("users", "mobid", id);
		if (u == null) u = find("users", "sinaid", id);
		if (u == null) u = find("users", "qqid", id);
		return u;
	}

	/** The account id of a phone number or platform id (the app signs in with either). */
	private String id(String any) {
		Map<String, String> u = user(any);
		return u == null ? any : u.get("mobid");
	}

	private static Map<String, String> userRow(Map<String, String> u) {
		if (u == null) return null;
		return row("mobid", u.get("mobid"), "uid", u.get("mobid"), "name", u.get("name"), "nickname", u.get("name"), "pic", u.get("pic"), "lpic", u.get("lpic"),
				"bgimg", u.get("bgimg"), "newpathcnt", u.get("newpathcnt"), "newreqcnt", u.get("newreqcnt"), "newreplycnt", u.get("newreplycnt"));
	}

	private Object login(Req r) {
		Map<String, String> u = user(r.p("mobid"));
		return rows(u != null && password(u, r.p("mobid")).equalsIgnoreCase(r.p("password")) ? userRow(u) : null);
	}

	/** A platform account's password is the MD5 of the token the platform stand-in issued to it. */
	private static String password(Map<String, String> u, String id) {
		return id.equals(u.get("sinaid")) || id.equals(u.get("qqid")) ? md5(token(id)) : u.get("password");
	}

	static String md5(String s) {
		try {
			return String.format("%032X", new java.math.BigInteger(1, java.security.MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))));
		} catch (java.security.NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}

	/** A new account (a phone number, or a platform id on its first sign-in), or the sign-in of a known one. */
	private Object register(Req r) {
		String id = r.p("mobid");
		if (id.isEmpty() || r.p("password").isEmpty()) return rows(null);
		Map<String, String> u = user(id);
		if (u == null) {
			u = row("mobid", id, "password", r.p("password"), "name", r.p("name").isEmpty() ? id : r.p("name"), "pic", r.p("pic"), "lpic", r.p("lpic"),
					"bgimg", "", "city", r.p("city"), "sinaid", "", "qqid", "", "newpathcnt", "0", "newreqcnt", "0", "newreplycnt", "0");
			table("users").add(u);
		} else if (!password(u, id).equalsIgnoreCase(r.p("password"))) {
			return rows(null);
		}
		if (!r.p("pic").isEmpty()) u.put("pic", r.p("pic"));
		if (!r.p("lpic").isEmpty()) u.put("lpic", r.p("lpic"));
		return rows(userRow(u));
	}

	private boolean friends(String a, String b) {
		for (Map<String, String> f : table("friends"))
			if (a.equals(f.get("mobid")) && b.equals(f.get("fuid")) || b.equals(f.get("mobid")) && a.equals(f.get("fuid"))) return true;
		return false;
	}

	private Object friendRows(String me, boolean accepted) {
		me = id(me);
		List<Map<String, String>> l = new ArrayList<Map<String, String>>();
		for (Map<String, String> f : table(accepted ? "friends" : "requests")) {
			String other = accepted ? (me.equals(f.get("mobid")) ? f.get("fuid") : me.equals(f.get("fuid")) ? f.get("mobid") : null)
					: (me.equals(f.get("fuid")) ? f.get("mobid") : null);
			Map<String, String> u = other == null ? null : user(other);
			if (u != null) l.add(row("uid", u.get("mobid"), "nickname", u.get("name"), "pic", u.get("pic"), "fuid", u.get("mobid"), "eventtype", f.get("eventtype")));
		}
		return rowsOf(l);
	}

	private static Map<String, Object> rowsOf(List<Map<String, String>> l) {
		Map<String, Object> reply = new LinkedHashMap<String, Object>();
		reply.put("maincnt", String.valueOf(l.size()));
		reply.put("ppagecount", l.isEmpty() ? "0" : "1");
		reply.put("ppage", "1");
		reply.put("updstatus", "1");
		reply.put("list", l);
		return reply;
	}

	private Object friendRequest(Req r) {
		Map<String, String> me = user(r.p("mobid")), to = user(r.p("fuid"));
		List<Map<String, String>> l = new ArrayList<Map<String, String>>();
		if (me != null && to != null && me != to) {
			if (!friends(me.get("mobid"), to.get("mobid")) && find2("requests", me.get("mobid"), to.get("mobid")) == null) {
				table("requests").add(row("mobid", me.get("mobid"), "fuid", to.get("mobid"), "eventtype", r.p("eventtype")));
				to.put("newreqcnt", String.valueOf((int) num(to.get("newreqcnt")) + 1));
			}
			l.add(row("uid", r.p("fuid")));
		}
		Map<String, Object> reply = rowsOf(l);
		reply.remove("maincnt");
		return reply;
	}

	private Map<String, String> find2(String table, String from, String to) {
		for (Map<String, String> q : table(table)) if (from.equals(q.get("mobid")) && to.equals(q.get("fuid"))) return q;
		return null;
	}

	/** Accepts or rejects the request that fuid sent to mobid. */
	private Object friendAnswer(Req r, boolean accept) {
		Map<String, String> me = user(r.p("mobid")), from = user(r.p("fuid"));
		Map<String, String> q = me == null || from == null ? null : find2("requests", from.get("mobid"), me.get("mobid"));
		if (q == null) return status(false, null);
		table("requests").remove(q);
		if (accept) table("friends").add(row("mobid", from.get("mobid"), "fuid", me.get("mobid")));
		return status(true, null);
	}

	/** Of the platform ids in mobid ('a','b'), those with an account (list) and those already friends (rellist). */
	private Object installed(Req r) {
		List<Map<String, String>> has = new ArrayList<Map<String, String>>(), rel = new ArrayList<Map<String, String>>();
		for (String id : r.p("mobid").replace("'", "").split(",")) {
			Map<String, String> u = user(id.trim());
			if (u == null || u.get("mobid").isEmpty()) continue;
			(friends(id(r.p("mobrelid")), u.get("mobid")) ? rel : has).add(row("uid", id.trim(), "mobid", u.get("mobid")));
		}
		Map<String, Object> reply = rowsOf(has);
		reply.put("rellist", rel);
		return reply;
	}

	private Object counts(Req r) {
		Map<String, String> u = user(r.p("mobid"));
		if (u == null) return status(false, null);
		for (String k : new String[] { "reqcnt", "pathcnt", "replycnt" })
			if (r.params.containsKey(k)) u.put("new" + k, String.valueOf((int) num(r.p(k))));
		return status(true, null);
	}

	// ---- friend paths ----

	private Map<String, String> pathRow(Map<String, String> e) {
		Map<String, String> out = new LinkedHashMap<String, String>(e);
		Map<String, String> u = user(e.get("uid"));
		if (u != null) {
			out.put("nickname", u.get("name"));
			out.put("pic", u.get("pic"));
			out.put("lpic", u.get("lpic"));
			out.put("bgimg", u.get("bgimg"));
		}
		String[] slots = { "fir", "sec", "third" };
		List<Map<String, String>> cs = all("pathcomms", "pathid", e.get("pathid"));
		for (int i = 0; i < slots.length && i < cs.size(); i++) {
			Map<String, String> c = cs.get(i), cu = user(c.get("fuid"));
			out.put(slots[i] + "pic", cu == null ? "" : cu.get("pic"));
			out.put(slots[i] + "comm", c.get("comm"));
			out.put(slots[i] + "commtimelong", c.get("commtimelong"));
		}
		return out;
	}

	/** Own and friends' entries (isRelated Y), one person's (N), or everyone's about one eventid. */
	private Object paths(Req r) {
		String me = id(r.p("mobid")), eventid = r.p("eventid");
		String auth = r.p("eventauth").replace("'", "");
		List<Map<String, String>> l = new ArrayList<Map<String, String>>();
		for (Map<String, String> e : table("paths")) {
			String owner = e.get("uid");
			boolean mine = owner.equals(me), friend = friends(me, owner);
			boolean visible = mine || "PUB".equals(e.get("eventauth")) || "FRI".equals(e.get("eventauth")) && friend;
			if (!auth.isEmpty() && !mine && !Arrays.asList(auth.split(",")).contains(e.get("eventauth"))) visible = false;
			boolean in = !eventid.isEmpty() ? eventid.equals(e.get("eventid")) : "N".equals(r.p("isRelated")) ? mine : mine || friend;
			if (in && visible) l.add(pathRow(e));
		}
		sortNewest(l, "eventtimelong");
		return page(l, r, 10, "list", null);
	}

	private static void sortNewest(List<Map<String, String>> l, final String field) {
		Collections.sort(l, new Comparator<Map<String, String>>() {
			public int compare(Map<String, String> a, Map<String, String> b) {
				return -cmp(a.get(field), b.get(field));
			}
		});
	}

	private Object postPath(Req r) {
		Map<String, String> u = user(r.p("mobid"));
		if (u == null || r.p("eventdesc").isEmpty() && r.p("eventmimg").isEmpty()) return status(false, null);
		Map<String, String> e = row("pathid", "p" + (++seq), "uid", u.get("mobid"), "eventtime", now(), "eventtimelong", String.valueOf(System.currentTimeMillis()));
		for (String k : new String[] { "eventid", "eventrate", "eventdesc", "eventtype", "eventauth", "eventpos", "eventaddr", "eventpara", "eventtitle", "eventsimg", "eventmimg", "eventoimg" })
			e.put(k, r.p(k));
		if (e.get("eventid").isEmpty()) e.put("eventid", r.p("gid"));
		if (e.get("eventauth").isEmpty()) e.put("eventauth", "PUB");
		table("paths").add(e);
		for (Map<String, String> f : table("users"))
			if (friends(u.get("mobid"), f.get("mobid"))) f.put("newpathcnt", String.valueOf((int) num(f.get("newpathcnt")) + 1));
		return status(true, null);
	}

	private static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
	}

	private Object pathComments(Req r) {
		Map<String, String> e = find("paths", "pathid", r.p("pathid"));
		List<Map<String, String>> l = new ArrayList<Map<String, String>>();
		for (Map<String, String> c : all("pathcomms", "pathid", r.p("pathid"))) {
			Map<String, String> u = user(c.get("fuid"));
			l.add(row("comm", c.get("comm"), "commtime", c.get("commtime"), "commtimelong", c.get("commtimelong"), "eventid", e == null ? "" : e.get("eventid"),
					"fuid", c.get("fuid"), "pic", u == null ? "" : u.get("pic"), "nickname", u == null ? "" : u.get("name"), "bgimg", u == null ? "" : u.get("bgimg"),
					"eventdesc", e == null ? "" : e.get("eventdesc")));
		}
		sortNewest(l, "commtimelong");
		return page(l, r, 10, "list", null);
	}

	/** fuid comments on the entry pathid of mobid. */
	private Object postComment(Req r) {
		Map<String, String> e = find("paths", "pathid", r.p("pathid")), u = user(r.p("fuid"));
		if (e == null || u == null || r.p("eventdesc").isEmpty()) return status(false, null);
		table("pathcomms").add(row("pathid", e.get("pathid"), "fuid", u.get("mobid"), "comm", r.p("eventdesc"), "commtime", now(), "commtimelong", String.valueOf(System.currentTimeMillis())));
		Map<String, String> owner = user(e.get("uid"));
		if (owner != null && owner != u) owner.put("newreplycnt", String.valueOf((int) num(owner.get("newreplycnt")) + 1));
		return status(true, null);
	}

	/** Others' comments on my entries, newest first. */
	private Object replies(Req r) {
		List<Map<String, String>> l = new ArrayList<Map<String, String>>();
		for (Map<String, String> c : table("pathcomms")) {
			Map<String, String> e = find("paths", "pathid", c.get("pathid")), u = user(c.get("fuid"));
			if (e == null || !id(r.p("mobid")).equals(e.get("uid")) || e.get("uid").equals(c.get("fuid"))) continue;
			Map<String, String> out = pathRow(e);
			out.put("replycomm", c.get("comm"));
			out.put("replycommtime", c.get("commtime"));
			out.put("replycommtimelong", c.get("commtimelong"));
			out.put("replypic", u == null ? "" : u.get("pic"));
			out.put("lpic", u == null ? "" : u.get("lpic"));
			out.put("nickname", u == null ? "" : u.get("name"));
			l.add(out);
		}
		sortNewest(l, "replycommtimelong");
		return page(l, r, 10, "list", null);
	}

	/** Keeps the posted picture and serves it at /upload/N.jpg; pictype BKG makes it the user's cover. */
	private Object upload(Req r) {
		if (r.file == null || r.file.length == 0) return status(false, null);
		String path = "/upload/" + (++seq) + ".jpg", url = "http://www.app.example" + path;
		uploads.put(path, r.file);
		Map<String, String> u = user(r.p("uid"));
		if (u != null && "BKG".equals(r.p("pictype"))) u.put("bgimg", url);
		Map<String, Object> reply = status(true, null);
		for (String k : new String[] { "simgurl", "mimgurl", "oimgurl", "bgimgurl", "bgurl" }) reply.put(k, url);
		return reply;
	}

	// ---- orders ----

	private Object ticketOrder(Req r) {
		Map<String, String> t = find("tickets", "ticketid", r.p("ticketid"));
		int n = (int) num(r.p("tnum"));
		if (t == null || n <= 0 || r.p("tname").isEmpty() || r.p("tdate").compareTo(day(0)) < 0) return status(false, "1001|订单信息有误");
		Map<String, String> spot = find("spots", "sceneryid", t.get("sceneryid"));
		String id = "T" + (++seq);
		table("torders").add(row("orderid", id, "owner", r.p("fuid").isEmpty() ? r.p("mobid") : r.p("fuid"), "mobid", r.p("mobid"), "destname", spot == null ? r.p("destname") : spot.get("destname"),
				"ticketname", t.get("ticketname"), "ticketid", t.get("ticketid"), "amount", String.valueOf((int) (num(t.get("price")) * n)), "bookmobile", r.p("mobid"), "bookname", r.p("bname"),
				"ticketnum", String.valueOf(n), "traveldate", r.p("tdate"), "travelmobile", r.p("tmobile"), "travelname", r.p("tname"), "ordersts", "N", "orderstsdesc", "已预订"));
		return status(true, "0000|" + id);
	}

	/** Rooms left on every night of the stay, less what the orders already hold. */
	private int roomsLeft(Map<String, String> room, String in, String out) {
		int left = (int) num(room.get("quantity"));
		for (Map<String, String> o : table("horders"))
			if (room.get("hotelroom").equals(o.get("roomid")) && !"C".equals(o.get("status")) && o.get("comedate").compareTo(out) < 0 && o.get("leavedate").compareTo(in) > 0)
				left -= (int) num(o.get("roomnum"));
		return left;
	}

	private static int nights(String in, String out) {
		long a = parseDay(in), b = parseDay(out);
		return a == 0 || b == 0 ? 0 : (int) ((b - a) / 86400000L);
	}

	private Object hotelOrder(Req r) {
		Map<String, String> room = find("rooms", "hotelroom", r.p("roomid"));
		int n = (int) num(r.p("roomnum")), nights = nights(r.p("checkin"), r.p("checkout"));
		if (room == null || n <= 0 || nights <= 0 || r.p("tname").isEmpty()) return status(false, "参数错误|");
		if (roomsLeft(room, r.p("checkin"), r.p("checkout")) < n) return status(false, "房间已满|");
		Map<String, String> h = find("hotels", "hotelpgid", room.get("hotelid"));
		String id = "H" + (++seq);
		table("horders").add(row("orderid", id, "owner", r.p("fuid").isEmpty() ? r.p("mobid") : r.p("fuid"), "mobid", r.p("mobid"), "hotelid", room.get("hotelid"),
				"hotelname", h == null ? r.p("hotelname") : h.get("hotelname"), "roomid", room.get("hotelroom"), "roomname", room.get("roomtype"),
				"amount", String.valueOf((int) num(room.get("price")) * n * nights), "comedate", r.p("checkin"), "leavedate", r.p("checkout"), "status", "N", "statusdesc", "已确认",
				"hkey", id, "domain", r.p("domain"), "comez", r.p("cometype"), "comew", r.p("cometype"), "guestname", r.p("tname"), "guestmobile", r.p("tmobile"),
				"contactname", r.p("bname"), "contactmobile", r.p("mobid"), "roomnum", String.valueOf(n)));
		return status(true, "预订成功|" + id);
	}

	private Object cancel(Req r, String table, String sts, String desc) {
		Map<String, String> o = find(table, "orderid", r.p("orderid"));
		if (o == null) return status(false, "1003|没有这个订单");
		if ("C".equals(o.get(sts))) return status(false, "1002|订单已经取消");
		o.put(sts, "C");
		o.put(desc, "已取消");
		return status(true, "0000|取消成功");
	}

	// ---- details ----

	private Object roomPrices(Req r) {
		String in = r.p("checkin").isEmpty() ? day(0) : r.p("checkin"), out = r.p("checkout").isEmpty() ? day(1) : r.p("checkout");
		List<Map<String, String>> l = new ArrayList<Map<String, String>>();
		for (Map<String, String> room : all("rooms", "hotelid", r.p("hoteluid"))) {
			Map<String, String> m = new LinkedHashMap<String, String>(room);
			m.put("hoteluid", room.get("hotelid"));
			m.put("isfull", roomsLeft(room, in, out) > 0 ? "0" : "1");
			l.add(m);
		}
		return rowsOf0(l, "hotelList");
	}

	private static Map<String, Object> rowsOf0(List<Map<String, String>> l, String name) {
		Map<String, Object> reply = rowsOf(new ArrayList<Map<String, String>>());
		reply.remove("list");
		reply.put("maincnt", String.valueOf(l.size()));
		reply.put("ppagecount", l.isEmpty() ? "0" : "1");
		reply.put(name, l);
		return reply;
	}

	/** One item, its comments ("list", paged) and its photos (imgcnt, img1..img5). */
	private Object detail(Req r, String table, String key, String id, String name, String comm, String img) {
		Map<String, String> item = find(table, key, id);
		List<Map<String, String>> cs = all("comments", "target", comm + id);
		sortNewest(cs, "time");
		Map<String, Object> reply = page(cs, r, 10, "list", null);
		List<Map<String, String>> items = new ArrayList<Map<String, String>>();
		if (item != null) items.add(item);
		reply.put(name, items);
		reply.put("description", item == null ? "" : item.get("description"));
		reply.put("commcnt", String.valueOf(cs.size()));
		photos(reply, img + id);
		reply.put("relcnt", "0");
		return reply;
	}

	private void photos(Map<String, Object> reply, String target) {
		List<Map<String, String>> imgs = all("images", "target", target);
		reply.put("imgcnt", String.valueOf(imgs.size()));
		for (int i = 0; i < 5 && i < imgs.size(); i++) reply.put("img" + (i + 1), imgs.get(i).get("smallimg"));
	}

	/** The activities named in uarid (their rows with description and imglink) and uid's photos. */
	private Object related(Req r) {
		List<Map<String, String>> l = new ArrayList<Map<String, String>>();
		for (String id : r.p("uarid").split("[,\\s]+")) {
			Map<String, String> a = find("activities", "id", id);
			if (a == null || id.equals(r.p("uid"))) continue;
			Map<String, String> m = new LinkedHashMap<String, String>(a);
			m.put("description", a.get("title"));
			m.put("imglink", a.get("smallimg"));
			l.add(m);
		}
		Map<String, Object> reply = rowsOf(l);
		reply.put("relcnt", String.valueOf(Math.min(5, l.size())));
		for (int i = 0; i < 5 && i < l.size(); i++) reply.put("relid" + (i + 1), l.get(i).get("id"));
		photos(reply, "aci_" + r.p("uid"));
		return reply;
	}

	/** A shop's detail page also counts its comments and names its first four pictures. */
	private void shopMedia(Map<String, Object> reply, String uid, String shoplink) {
		int images = 0, comments = 0;
		for (Map<String, String> i : table("images"))
			if (same(uid, i.get("target")) && ++images <= 4) reply.put("img" + images, i.get("smallimg"));
		for (Map<String, String> c : table("comments")) if (same(shoplink, c.get("target"))) comments++;
		reply.put("imgcnt", String.valueOf(images));
		reply.put("commcnt", String.valueOf(comments));
	}

	private String specialGroups(String city) {
		List<String> l = new ArrayList<String>();
		for (Map<String, String> g : table("specialgroups"))
			if (same(city, g.get("city"))) l.add(g.get("group") + ":" + g.get("namewd") + ":" + g.get("namesrh") + ":" + g.get("nameadd"));
		return String.join(",", l);
	}

	private Object addSpecial(Req r) {
		Map<String, String> c = find("cities", "city", r.p("city"));
		if (c == null || r.p("name").isEmpty() || r.p("title").isEmpty()) return status(false, null);
		if (find("specialgroups", "group", r.p("title")) == null)
			table("specialgroups").add(row("city", c.get("city"), "group", r.p("title"), "namewd", r.p("title"), "namesrh", "Y", "nameadd", "Y"));
		table("specials").add(row("city", c.get("city"), "type", r.p("type"), "subtype", r.p("subtype"), "belongto", r.p("title"), "name", r.p("name"), "namewd", r.p("name"),
				"suggestion", "", "remark", "", "issearch", "Y", "isaddress", "N", "price", "", "xpos", c.get("xpos"), "ypos", c.get("ypos")));
		return status(true, null);
	}

	private Object record(String table, Req r) {
		table(table).add(new LinkedHashMap<String, String>(r.params));
		return status(true, null);
	}

	private Object bg() {
		List<Map<String, String>> bgs = table("backgrounds");
		Map<String, Object> reply = status(true, null);
		reply.put("bgurl", bgs.isEmpty() ? "" : bgs.get((int) (System.currentTimeMillis() / 86400000L % bgs.size())).get("imglink"));
		return reply;
	}

	// ---- trains ----

	private List<Map<String, String>> stopsOf(String trainno) {
		List<Map<String, String>> l = all("stops", "trainno", trainno);
		Collections.sort(l, new Comparator<Map<String, String>>() {
			public int compare(Map<String, String> a, Map<String, String> b) {
				return cmp(a.get("seq"), b.get("seq"));
			}
		});
		return l;
	}

	private static boolean at(Map<String, String> stop, String place) {
		return same(place, stop.get("city")) || same(place, stop.get("stationname"));
	}

	/** Trains from fromcity to tocity (or, by station, every train that stops there), filtered, sorted, paged. */
	private Object trains(Req r, boolean byStation) {
		List<Map<String, String>> l = new ArrayList<Map<String, String>>();
		for (Map<String, String> t : table("trains")) {
			List<Map<String, String>> st = stopsOf(t.get("trainno"));
			Map<String, String> a = null, b = null;
			for (Map<String, String> s : st) {
				if (byStation) {
					if (at(s, r.p("station"))) a = b = s;
				} else if (a == null && at(s, r.p("fromcity"))) {
					a = s;
				} else if (a != null && b == null && at(s, r.p("tocity"))) {
					b = s;
				}
			}
			if (a == null || b == null) continue;
			Map<String, String> first = st.get(0), last = st.get(st.size() - 1);
			Map<String, String> from = byStation ? first : a, to = byStation ? last : b;
			String dep = byStation ? a.get("drivetime") : a.get("drivetime"), arr = byStation ? a.get("arrivetime") : b.get("arrivetime");
			int miles = (int) (num(to.get("runmiles")) - num(from.get("runmiles")));
			int mins = minutes(to.get("arrivetime")) + 1440 * (int) num(to.get("day")) - minutes(from.get("drivetime")) - 1440 * (int) num(from.get("day"));
			boolean fast = "GD".indexOf(t.get("trainno").charAt(0)) >= 0;
			l.add(row("trainno", t.get("trainno"), "title", t.get("title"), "fromstation", from.get("stationname"), "tostation", to.get("stationname"),
					"fromstationflag", from == first ? "始" : "过", "tostationflag", to == last ? "终" : "过", "starttime", dep, "arrivetime", arr,
					"runtime", String.format("%02d:%02d", mins / 60, mins % 60), "seat1", fast ? "二等座" : "硬座", "seat2", fast ? "一等座" : "硬卧",
					"price1", String.valueOf(Math.round(miles * (fast ? 0.46 : 0.14))), "price2", String.valueOf(Math.round(miles * (fast ? 0.74 : 0.25))),
					"ticket1", r.p("date").compareTo(day(20)) > 0 ? "未开售" : "有", "traintype", t.get("trainno").substring(0, 1)));
		}
		keep(l, r.p("traintype"), "traintype", "eq");
		keepHours(l, r.p("starttime"), "starttime");
		keepHours(l, r.p("arrivetime"), "arrivetime");
		final String field = r.p("sortfield").isEmpty() ? "trainno" : r.p("sortfield");
		final int sign = "desc".equals(r.p("sorttype")) ? -1 : 1;
		Collections.sort(l, new Comparator<Map<String, String>>() {
			public int compare(Map<String, String> a, Map<String, String> b) {
				return sign * cmp(a.get(field), b.get(field));
			}
		});
		return page(l, r, 10, "list", null);
	}

	private static int minutes(String hhmm) {
		String[] p = (hhmm == null || hhmm.indexOf(':') < 0 ? "0:0" : hhmm).split(":");
		return (int) (num(p[0]) * 60 + num(p[1]));
	}

	/** Codes 0..3 are the hours 0-6, 6-12, 12-18 and 18-24; several codes, any of them. */
	private static void keepHours(List<Map<String, String>> l, String codes, String field) {
		if (codes.isEmpty()) return;
		for (java.util.Iterator<Map<String, String>> it = l.iterator(); it.hasNext();) {
			int slot = minutes(it.next().get(field)) / 360;
			if (!Arrays.asList(codes.split("\\s+")).contains(String.valueOf(slot))) it.remove();
		}
	}

	private Object stops(Req r) {
		List<Map<String, String>> l = stopsOf(r.p("trainno").toUpperCase());
		return rowsOf(l);
	}

	// ---- Sina Weibo and QQ stand-ins ----

	private Object authorizePage(Req r) {
		StringBuilder b = new StringBuilder("<html><body>");
		String field = r.path.startsWith("/oauth2") ? "sinaid" : "qqid";
		// Every user with an id on that platform is offered as a link straight back to
		// redirect_uri, with that id as the code, so nobody signs in; the real authorize pages ask
		// for the account's login and password first.
		for (Map<String, String> u : table("users"))
			if (!u.get(field).isEmpty()) b.append("<a href=\"").append(r.p("redirect_uri")).append("?code=").append(u.get(field)).append("\">").append(u.get("name")).append("</a><br>");
		return b.append("</body></html>").toString();
	}

	/** A token names its user, so the same account always signs in with the same token. */
	private static String token(String platformId) {
		return "tk" + platformId;
	}

	/** The user named by idParam, when access_token is the token issued to that id. */
	private Map<String, String> signedIn(Req r, String idParam) {
		// A token is accepted forever, though the token replies announce expires_in; the platforms
		// reject a token once it has expired.
		return r.p(idParam).equals(tokenUser(r.p("access_token"))) ? user(r.p(idParam)) : null;
	}

	private static String tokenUser(String token) {
		return token.startsWith("tk") ? token.substring(2) : "";
	}

	private Object sinaToken(Req r) {
		Map<String, String> u = user(r.p("code"));
		// Only code is looked at: client_id, client_secret, grant_type and redirect_uri are
		// ignored, and the same code works any number of times, whereas an OAuth 2.0 token
		// endpoint authenticates the client, matches redirect_uri and takes each code only once.
		if (u == null || !r.p("code").equals(u.get("sinaid"))) return row("error", "invalid_grant");
		return row("access_token", token(r.p("code")), "expires_in", "7776000", "remind_in", "7776000", "uid", r.p("code"));
	}

	private Object sinaUser(Map<String, String> u) {
		if (u == null) return row("error", "user not found");
		return row("idstr", u.get("sinaid"), "name", u.get("name"), "profile_image_url", u.get("pic"), "avatar_large", u.get("lpic"),
				"friends_count", String.valueOf(platformFollows(u, "sinaid").size()), "location", u.get("province") + " " + u.get("city"), "gender", u.get("sex"));
	}

	private Object qqUser(Map<String, String> u) {
		Map<String, Object> reply = new LinkedHashMap<String, Object>();
		reply.put("ret", u == null ? "1" : "0");
		if (u != null)
			reply.put("data", row("nick", u.get("name"), "name", u.get("qqid"), "head", u.get("pic"), "location", "中国 " + u.get("province") + " " + u.get("city"),
					"sex", "m".equals(u.get("sex")) ? "1" : "2", "idolnum", String.valueOf(platformFollows(u, "qqid").size())));
		return reply;
	}

	/** Everyone else with an account on that platform counts as followed (a users row with no mobid is on the platform only). */
	private List<Map<String, String>> platformFollows(Map<String, String> me, String field) {
		List<Map<String, String>> l = new ArrayList<Map<String, String>>();
		for (Map<String, String> u : table("users")) if (u != me && !u.get(field).isEmpty()) l.add(u);
		return l;
	}

	private Object platformFriends(Req r, String idParam, String field) {
		Map<String, String> me = signedIn(r, idParam);
		List<Map<String, String>> all = me == null ? new ArrayList<Map<String, String>>() : platformFollows(me, field);
		int from = (int) num(r.p(field.equals("sinaid") ? "cursor" : "startindex")), n = Math.max(1, (int) num(r.p(field.equals("sinaid") ? "count" : "reqnum")));
		List<Map<String, String>> l = new ArrayList<Map<String, String>>();
		for (Map<String, String> u : all.subList(Math.min(from, all.size()), Math.min(from + n, all.size())))
			l.add(field.equals("sinaid") ? row("idstr", u.get("sinaid"), "id", u.get("sinaid"), "name", u.get("name"), "profile_image_url", u.get("pic"), "avatar_large", u.get("lpic"))
					: row("name", u.get("qqid"), "nick", u.get("name"), "head", u.get("pic")));
		Map<String, Object> reply = new LinkedHashMap<String, Object>();
		if (field.equals("sinaid")) {
			reply.put("users", l);
			reply.put("total_number", all.size());
		} else {
			Map<String, Object> data = new LinkedHashMap<String, Object>();
			data.put("info", l);
			reply.put("ret", 0);
			reply.put("data", data);
		}
		return reply;
	}

	private Object status(Req r) {
		String text = r.params.containsKey("status") ? r.p("status") : r.p("content");
		if (text.isEmpty() || user(tokenUser(r.p("access_token"))) == null) return row("error", "empty status or bad token");
		// The reply holds only id, text and pic, whereas Weibo's update answers with the whole new
		// status, including created_at and the posting user.
		Map<String, String> s = row("id", String.valueOf(++seq), "text", text, "pic", r.file == null ? "" : "Y");
		table("statuses").add(s);
		return s;
	}

	// ---- Baidu stand-ins ----

	private Object geocode(Req r) {
		// Only an address that is exactly a city name in the cities table is found, with the city
		// parameter as the fallback; Baidu's geocoder places street addresses as well.
		Map<String, String> c = find("cities", "city", r.p("address"));
		if (c == null) c = find("cities", "city", r.p("city"));
		Map<String, Object> reply = new LinkedHashMap<String, Object>();
		reply.put("status", c == null ? "INVALID_PARAMETERS" : "OK");
		if (c != null) {
			Map<String, Object> loc = new LinkedHashMap<String, Object>();
			loc.put("lng", Double.valueOf(c.get("ypos")));
			loc.put("lat", Double.valueOf(c.get("xpos")));
			Map<String, Object> res = new LinkedHashMap<String, Object>();
			res.put("location", loc);
			res.put("precise", 1);
			reply.put("result", res);
		}
		return reply;
	}

	/** GPS to Baidu coordinates: a fixed shift, the values Base64-coded as Baidu does. */
	private Object convert(Req r) {
		Base64.Encoder b64 = Base64.getEncoder();
		// The same offset is added wherever the point lies, whereas Baidu's conversion changes
		// with the position being converted.
		String x = String.valueOf(num(r.p("x")) + 0.0065), y = String.valueOf(num(r.p("y")) + 0.0060);
		String json = "{\"error\":0,\"x\":\"" + b64.encodeToString(x.getBytes()) + "\",\"y\":\"" + b64.encodeToString(y.getBytes()) + "\"}";
		return r.p("callback").isEmpty() ? json : r.p("callback") + " && " + r.p("callback") + "(" + json + ")";
	}

	/** A placeholder picture, one solid colour chosen by its name. */
	static byte[] image(String name) throws IOException {
		BufferedImage img = new BufferedImage(48, 48, BufferedImage.TYPE_INT_RGB);
		int rgb = Color.HSBtoRGB((name.hashCode() & 0xff) / 255f, 0.45f, 0.85f);
		for (int x = 0; x < 48; x++) for (int y = 0; y < 48; y++) img.setRGB(x, y, rgb);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(img, "png", out);
		return out.toByteArray();
	}
}
