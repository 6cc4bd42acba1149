package standin;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stands in for the forum's member system: the accounts of stubs/data/users.json, login and logout,
 * one session per client given as the cookie {@code bt_sid}, and the formhash that form posts echo.
 * <p>
 * How other areas use it (read-only; ask the forum/login owner for changes):
 * <ul>
 * <li>{@code Users.User u = Users.current(req);} the logged-in account of the request's cookies, or null
 * (a guest, an unknown or a logged-out session).</li>
 * <li>{@code Users.byUid(uid)}, {@code Users.byName(username)}, {@code Users.all()}: lookups (null if none).</li>
 * <li>{@code Users.formhash(u)}: the formhash the app got for u at login (the profile call);
 * {@code Users.formhashOk(req)}: the request is from a logged-in user and its form field formhash is that user's.</li>
 * <li>User fields are public: uid, username, groupid, grouptitle, readaccess, credits, money (extcredits2,
 * the bobi balance), oltime, total/week/month (bet points), win/lose (bets won/lost). Areas that change
 * them (e.g. a bet) change the object: later answers show the new values.</li>
 * <li>{@code Users.rank(u)}: place by total among all who have bet (the arena's players too), -1 if u never bet.</li>
 * <li>{@code Users.message(val, str)}: a post's reply {"Message":{"messageval":val,"messagestr":str}}.</li>
 * </ul>
 * Routes (registered by ForumApi): GET http://bbs.sample.example/ (guest cookie), mobile.php modules
 * login, member_logout, profile, and api.php?mod=sync&act=betinfo (a user's betting record). The forum's
 * register page (ForumApi) makes new accounts through {@code add}.
 */
public class Users {

	/** One forum account. */
	public static class User {
		public int uid, groupid, readaccess;
		public String username, password, grouptitle, credits, money, oltime;
		public double total, week, month, win, lose;
	}

	static final String COOKIE = "bt_sid";
	private static final Map<Integer, User> USERS = new HashMap<Integer, User>();
	/** session id -> uid of the logged-in user, 0 for a guest */
	private static final Map<String, Integer> SESSIONS = new HashMap<String, Integer>();

	static synchronized void load() {
		if (!USERS.isEmpty())
			return;
		try {
			read();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	private static void read() throws Exception {
		JSONArray list = new JSONObject(Server.readData("users.json")).getJSONArray("users");
		for (int i = 0; i < list.length(); i++) {
			JSONObject o = list.getJSONObject(i);
			User u = new User();
			u.uid = o.getInt("uid");
			u.username = o.getString("username");
			u.password = o.getString("password");
			u.groupid = o.getInt("groupid");
			u.grouptitle = o.getString("grouptitle");
			u.readaccess = o.getInt("readaccess");
			u.credits = o.getString("credits");
			u.money = o.getString("money");
			u.oltime = o.getString("oltime");
			u.total = o.getJSONObject("amount").getDouble("total");
			u.week = o.getJSONObject("amount").getDouble("week");
			u.month = o.getJSONObject("amount").getDouble("month");
			u.win = o.getJSONObject("count").getDouble("win");
			u.lose = o.getJSONObject("count").getDouble("lose");
			USERS.put(u.uid, u);
		}
	}

	public static synchronized User byUid(int uid) {
		load();
		return USERS.get(uid);
	}

	public static synchronized User byName(String username) {
		load();
		for (User u : USERS.values())
			if (u.username.equals(username))
				return u;
		return null;
	}

	public static synchronized List<User> all() {
		load();
		return new ArrayList<User>(USERS.values());
	}

	/** A new account (the register page), or null when the name is taken. */
	static synchronized User add(String username, String password) {
		if (byName(username) != null)
			return null;
		User u = new User();
		for (User o : USERS.values())
			u.uid = Math.max(u.uid, o.uid);
		u.uid++;
		u.username = username;
		u.password = password;
		u.groupid = 10;
		u.grouptitle = "新手上路";
		u.readaccess = 10;
		u.credits = "0";
		u.money = "0";
		u.oltime = "0";
		USERS.put(u.uid, u);
		return u;
	}

	/** The logged-in account of the request's session cookie, or null. */
	public static synchronized User current(Server.Request req) {
		Integer uid = SESSIONS.get(req.cookies.get(COOKIE));
		return uid == null ? null : byUid(uid);
	}

	public static String formhash(User u) {
		return String.format("%08x", (u.uid + ":" + u.username + ":" + Server.START).hashCode());
	}

	public static boolean formhashOk(Server.Request req) {
		User u = current(req);
		return u != null && formhash(u).equals(req.get("formhash"));
	}

	public static synchronized int rank(User u) {
		if (u.win + u.lose == 0)
			return -1;
		int rank = 1;
		for (User o : LeitaiApi.players())
			if (o.total > u.total)
				rank++;
		return rank;
	}

	/** The request's session (a guest one under the client's id when the server does not know it), or a new one. */
	private static synchronized String session(Server.Request req) {
		String sid = req.cookies.get(COOKIE);
		if (sid == null || sid.length() == 0)
			sid = UUID.randomUUID().toString().replace("-", "").substring(0, 16);
		if (!SESSIONS.containsKey(sid))
			SESSIONS.put(sid, 0);
		return sid;
	}

	private static Server.Response withCookie(Server.Response res, String sid) {
		res.headers.put("Set-Cookie", COOKIE + "=" + sid + "; path=/");
		return res;
	}

	static JSONObject message(String val, String str) throws Exception {
		return new JSONObject().put("Message", new JSONObject().put("messageval", val).put("messagestr", str));
	}

	static void register() {
		Server.route("bbs.sample.example", "/", Users::guest);
		Server.route("bbs.sample.example", "/source/plugin/mobile/mobile.php", Users::login, "module=login");
		Server.route("bbs.sample.example", "/source/plugin/mobile/mobile.php", Users::logout, "module=member_logout");
		Server.route("bbs.sample.example", "/source/plugin/mobile/mobile.php", Users::profile, "module=profile");
		Server.route("bbs.sample.example", "/api.php", Users::betinfo, "mod=sync", "act=betinfo");
	}

	/** The forum's front page: only its guest cookie matters to the app. */
	static Server.Response guest(Server.Request req) throws Exception {
		return withCookie(Server.Response.text("<html><body>论坛</body></html>"), session(req));
	}

	/** Checks the account; the session of the request (or a new one) becomes the user's, a failed login leaves it a guest. */
	static Server.Response login(Server.Request req) throws Exception {
		String sid = session(req);
		User u = byName(req.get("username", ""));
		if (u == null || !u.password.equals(req.get("password"))) {
			synchronized (Users.class) {
				SESSIONS.put(sid, 0);
			}
			return withCookie(Server.Response.json(message("login_invalid", "登录失败，用户名或密码错误")), sid);
		}
		synchronized (Users.class) {
			SESSIONS.put(sid, u.uid);
		}
		JSONObject res = message("login_succeed", "欢迎您回来，" + u.username);
		res.put("Variables", new JSONObject().put("member_uid", String.valueOf(u.uid))
				.put("member_username", u.username).put("formhash", formhash(u)));
		return withCookie(Server.Response.json(res), sid);
	}

	/** Logs the session out; answers logout_succeed also when nobody was logged in. */
	static Server.Response logout(Server.Request req) throws Exception {
		String sid = req.cookies.get(COOKIE);
		synchronized (Users.class) {
			if (sid != null && SESSIONS.containsKey(sid))
				SESSIONS.put(sid, 0);
		}
		return Server.Response.json(message("logout_succeed", "您已退出站点，现在将以游客身份转入退出前页面"));
	}

	/** The logged-in user's login data, or to_login for a guest. */
	static Server.Response profile(Server.Request req) throws Exception {
		User u = current(req);
		if (u == null)
			return Server.Response.json(message("to_login//1", "请先登录后才能继续浏览"));
		JSONObject space = new JSONObject().put("uid", String.valueOf(u.uid)).put("username", u.username)
				.put("credits", u.credits).put("extcredits2", u.money).put("oltime", u.oltime)
				.put("group", new JSONObject().put("grouptitle", u.grouptitle));
		JSONObject v = new JSONObject().put("cookiepre", "bt_").put("auth", String.format("%08x", (u.uid + u.password).hashCode()))
				.put("saltkey", req.cookies.get(COOKIE)).put("member_uid", String.valueOf(u.uid))
				.put("member_username", u.username).put("groupid", String.valueOf(u.groupid))
				.put("formhash", formhash(u)).put("readaccess", String.valueOf(u.readaccess)).put("space", space);
		return Server.Response.json(new JSONObject().put("Variables", v));
	}

	/** A user's betting record (uid in the query or form): a forum account or an arena player. */
	static Server.Response betinfo(Server.Request req) throws Exception {
		LeitaiApi.load();
		User u = LeitaiApi.user(req.getInt("uid", 0));
		if (u == null)
			return Server.Response.json(new JSONObject().put("uid", req.get("uid", "0")).put("error", "no such user"));
		JSONObject stat = new JSONObject().put("rank", String.valueOf(rank(u)))
				.put("amount", new JSONObject().put("total", u.total).put("week", u.week).put("month", u.month))
				.put("count", new JSONObject().put("win", u.win).put("lose", u.lose));
		return Server.Response.json(new JSONObject().put("uid", String.valueOf(u.uid)).put("name", u.username).put("stat", stat));
	}
}
