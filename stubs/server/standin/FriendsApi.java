/*
 * Keeps the friends circle in static collections that load fills from friends.json. Friendships
 * are stored as unordered "low-high" pair keys and follows as directed "from>to" keys. Each
 * handler first resolves the asking user, then reads or changes these collections under the class
 * lock. Any change addressed to another user ends in push, which appends to that account's queue
 * in PUSHES. GET /push removes the whole queue in one step and adds NewsApi's notifications, so
 * each queued push is handed out once.
 */
package standin;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stands in for the forum's friends circle (bbs.sample.example, mobile.php modules friend, friend_follow,
 * friend_find, friend_request, friend_poke, mypm, sendpm) and for the push service's queue that the
 * push stand-in (stubs/java/com/tencent/android/tpush/XGPushManager) polls: GET /push?account=uid hands
 * over, once, what was pushed to that account (and the news pushes of NewsApi). Data: stubs/data/friends.json (friendships, follows,
 * pending requests, blacklists, space visits, who is online and where, private messages); the
 * accounts are those of Users, the asking user is Users.current(request). What the app posts (a
 * request, an approval, a message, a poke, a blacklist change...) changes this state and pushes to the
 * other user what the real server would push.
 */
class FriendsApi {

	/** People per page of a person list (the data set has five accounts, so paging shows early). */
	static final int PERPAGE = 3;
	/** Messages per page of a conversation. */
	static final int PM_PERPAGE = 10;
	/** How far (km) "near" reaches. */
	static final double NEAR_KM = 200;

	static class Request {
		int from, to;
		String note;
		long dateline;
	}

	static class Visit {
		int visitor, owner;
		long dateline;
	}

	static class Pm {
		int pmid, from, to;
		String message;
		long dateline;
		boolean unread;
	}

	static class Poke {
		int from, to;
		String iconid, note;
		long dateline;
	}

	private static final Set<String> FRIENDS = new HashSet<String>();
	private static final Set<String> FOLLOW = new HashSet<String>();
	private static final List<Request> REQUESTS = new ArrayList<Request>();
	/** owner uid -> blacklisted uids, newest first */
	private static final Map<Integer, List<Integer>> BLACKLIST = new HashMap<Integer, List<Integer>>();
	private static final List<Visit> VISITS = new ArrayList<Visit>();
	private static final Set<Integer> ONLINE = new HashSet<Integer>();
	private static final Map<Integer, double[]> PLACES = new HashMap<Integer, double[]>();
	private static final List<Pm> PMS = new ArrayList<Pm>();
	private static final List<Poke> POKES = new ArrayList<Poke>();
	/** account -> pushes not yet fetched by the push service */
	private static final Map<Integer, List<JSONObject>> PUSHES = new HashMap<Integer, List<JSONObject>>();

	static final String MOBILE = "/source/plugin/mobile/mobile.php";
	static final String HOST = "bbs.sample.example";

	static void register() {
		load();
		Server.route(HOST, MOBILE, FriendsApi::friends, "module=friend");
		Server.route(HOST, MOBILE, FriendsApi::online, "module=friend", "view=online", "type=member");
		Server.route(HOST, MOBILE, FriendsApi::near, "module=friend", "view=online", "type=near");
		Server.route(HOST, MOBILE, FriendsApi::visitors, "module=friend", "view=visitor");
		Server.route(HOST, MOBILE, FriendsApi::trace, "module=friend", "view=trace");
		Server.route(HOST, MOBILE, FriendsApi::blacklist, "module=friend", "view=blacklist");
		Server.route(HOST, MOBILE, FriendsApi::follow, "module=friend_follow", "ac=follow", "op");
		Server.route(HOST, MOBILE, FriendsApi::search, "module=friend_find", "ac=search");
		Server.route(HOST, MOBILE, FriendsApi::requests, "module=friend_request", "op=request");
		Server.route(HOST, MOBILE, FriendsApi::notices, "module=mynotelist", "type=friend");
		Server.route(HOST, MOBILE, FriendsApi::add, "module=friend_request", "ac=friend", "op=add");
		Server.route(HOST, MOBILE, FriendsApi::ignore, "module=friend_request", "ac=friend", "op=ignore");
		Server.route(HOST, MOBILE, FriendsApi::toBlacklist, "module=friend_request", "ac=friend", "op=blacklist");
		Server.route(HOST, MOBILE, FriendsApi::fromBlacklist, "module=friend_request", "ac=friend", "op=blacklist", "subop=delete");
		Server.route(HOST, MOBILE, FriendsApi::poke, "module=friend_poke", "ac=poke", "op=send");
		Server.route(HOST, MOBILE, FriendsApi::conversation, "module=mypm", "subop=view");
		Server.route(HOST, MOBILE, FriendsApi::newPms, "module=mypm", "filter=newpm");
		Server.route(HOST, MOBILE, FriendsApi::send, "module=sendpm", "ac=pm", "op=send");
		Server.route(HOST, "/push", FriendsApi::push, "account");
	}

	static long now() {
		return System.currentTimeMillis() / 1000;
	}

	private static long ago(JSONObject o) throws Exception {
		return Server.START / 1000 - o.getLong("minutesAgo") * 60;
	}

	static synchronized void load() {
		try {
			JSONObject data = new JSONObject(Server.readData("friends.json"));
			JSONArray a = data.getJSONArray("friends");
			for (int i = 0; i < a.length(); i++)
				setFriends(a.getJSONArray(i).getInt(0), a.getJSONArray(i).getInt(1), true);
			a = data.getJSONArray("follow");
			for (int i = 0; i < a.length(); i++)
				FOLLOW.add(a.getJSONArray(i).getInt(0) + ">" + a.getJSONArray(i).getInt(1));
			a = data.getJSONArray("requests");
			for (int i = 0; i < a.length(); i++) {
				JSONObject o = a.getJSONObject(i);
				Request r = new Request();
				r.from = o.getInt("from");
				r.to = o.getInt("to");
				r.note = o.getString("note");
				r.dateline = ago(o);
				REQUESTS.add(r);
			}
			a = data.getJSONArray("blacklist");
			for (int i = 0; i < a.length(); i++)
				blacklistOf(a.getJSONObject(i).getInt("owner")).add(a.getJSONObject(i).getInt("user"));
			a = data.getJSONArray("visits");
			for (int i = 0; i < a.length(); i++) {
				JSONObject o = a.getJSONObject(i);
				Visit v = new Visit();
				v.visitor = o.getInt("visitor");
				v.owner = o.getInt("owner");
				v.dateline = ago(o);
				VISITS.add(v);
			}
			a = data.getJSONArray("online");
			for (int i = 0; i < a.length(); i++)
				ONLINE.add(a.getInt(i));
			JSONObject places = data.getJSONObject("places");
			for (Iterator<String> it = places.keys(); it.hasNext();) {
				String uid = it.next();
				PLACES.put(Integer.valueOf(uid), new double[] { places.getJSONArray(uid).getDouble(0), places.getJSONArray(uid).getDouble(1) });
			}
			a = data.getJSONArray("messages");
			for (int i = 0; i < a.length(); i++) {
				JSONObject o = a.getJSONObject(i);
				Pm pm = new Pm();
				pm.from = o.getInt("from");
				pm.to = o.getInt("to");
				pm.message = o.getString("message");
				pm.dateline = ago(o);
				pm.unread = o.optBoolean("unread");
				pm.pmid = PMS.size() + 1;
				PMS.add(pm);
			}
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	// ---- state

	private static String pair(int a, int b) {
		return Math.min(a, b) + "-" + Math.max(a, b);
	}

	static synchronized boolean isFriend(int a, int b) {
		return FRIENDS.contains(pair(a, b));
	}

	private static void setFriends(int a, int b, boolean on) {
		if (on)
			FRIENDS.add(pair(a, b));
		else
			FRIENDS.remove(pair(a, b));
	}

	private static List<Integer> blacklistOf(int owner) {
		List<Integer> l = BLACKLIST.get(owner);
		if (l == null) {
			l = new ArrayList<Integer>();
			BLACKLIST.put(owner, l);
		}
		return l;
	}

	private static Request request(int from, int to) {
		for (Request r : REQUESTS)
			if (r.from == from && r.to == to)
				return r;
		return null;
	}

	/** Queues a push for the account, as the real server hands it to the push service. */
	static synchronized void push(int account, String title, Users.User from, String message, JSONObject extra) throws Exception {
		JSONObject content = extra == null ? new JSONObject() : extra;
		content.put("userid", String.valueOf(from.uid)).put("author", from.username).put("message", message);
		if (!content.has("dateline"))
			content.put("dateline", String.valueOf(now()));
		List<JSONObject> q = PUSHES.get(account);
		if (q == null) {
			q = new ArrayList<JSONObject>();
			PUSHES.put(account, q);
		}
		q.add(new JSONObject().put("title", title).put("content", content.toString()));
	}

	// ---- answers

	private static String formhash(Users.User me) {
		return me == null ? "" : Users.formhash(me);
	}

	/** A post's result: Variables.formhash and Message.{messageval, messagestr}. */
	static Server.Response result(Users.User me, String val, String str) throws Exception {
		return Server.Response.json(answer(me, val, str));
	}

	private static JSONObject answer(Users.User me, String val, String str) throws Exception {
		return new JSONObject().put("Variables", new JSONObject().put("formhash", formhash(me)))
				.put("Message", new JSONObject().put("messageval", val).put("messagestr", str));
	}

	static Server.Response toLogin() throws Exception {
		return result(null, "to_login//1", "请先登录后才能继续浏览");
	}

	/** A guest's new messages or friend notices: to_login, with the empty list a guest has. */
	static Server.Response noneForGuest() throws Exception {
		JSONObject answer = answer(null, "to_login//1", "请先登录后才能继续浏览");
		answer.getJSONObject("Variables").put("list", new JSONArray());
		return Server.Response.json(answer);
	}

	private static JSONObject person(Users.User me, Users.User u) throws Exception {
		return new JSONObject().put("uid", String.valueOf(u.uid)).put("username", u.username)
				.put("follow", FOLLOW.contains(me.uid + ">" + u.uid) ? "1" : "0");
	}

	/** Page "page" (1-based, form or query) of the people with these uids, in this order. */
	private static Server.Response people(Server.Request req, Users.User me, List<Integer> uids) throws Exception {
		int page = Math.max(1, req.getInt("page", 1));
		JSONArray list = new JSONArray();
		for (int i = (page - 1) * PERPAGE; i < uids.size() && i < page * PERPAGE; i++) {
			Users.User u = Users.byUid(uids.get(i));
			if (u != null)
				list.put(person(me, u));
		}
		return Server.Response.json(new JSONObject().put("Variables", new JSONObject().put("formhash", formhash(me))
				.put("list", list).put("count", String.valueOf(uids.size())).put("perpage", String.valueOf(PERPAGE))
				.put("page", String.valueOf(page))));
	}

	private static List<Integer> allUids() {
		List<Integer> uids = new ArrayList<Integer>();
		for (Users.User u : Users.all())
			uids.add(u.uid);
		java.util.Collections.sort(uids);
		return uids;
	}

	/** My friends. */
	static Server.Response friends(Server.Request req) throws Exception {
		Users.User me = Users.current(req);
		if (me == null)
			return toLogin();
		List<Integer> uids = new ArrayList<Integer>();
		synchronized (FriendsApi.class) {
			for (int uid : allUids())
				if (isFriend(me.uid, uid))
					uids.add(uid);
			return people(req, me, uids);
		}
	}

	/** Members online now: the data set's, and the one asking. */
	static Server.Response online(Server.Request req) throws Exception {
		Users.User me = Users.current(req);
		if (me == null)
			return toLogin();
		List<Integer> uids = new ArrayList<Integer>();
		synchronized (FriendsApi.class) {
			for (int uid : allUids())
				if (ONLINE.contains(uid) || uid == me.uid)
					uids.add(uid);
			return people(req, me, uids);
		}
	}

	private static double km(double[] a, double[] b) {
		double la1 = Math.toRadians(a[0]), la2 = Math.toRadians(b[0]);
		double h = Math.pow(Math.sin((la2 - la1) / 2), 2)
				+ Math.cos(la1) * Math.cos(la2) * Math.pow(Math.sin(Math.toRadians(b[1] - a[1]) / 2), 2);
		return 2 * 6371 * Math.asin(Math.sqrt(h));
	}

	/** Online members near me (the request carries no place: mine is the data set's), nearest first. */
	static Server.Response near(Server.Request req) throws Exception {
		final Users.User me = Users.current(req);
		if (me == null)
			return toLogin();
		synchronized (FriendsApi.class) {
			final double[] here = PLACES.get(me.uid);
			List<Integer> uids = new ArrayList<Integer>();
			for (int uid : allUids())
				if (here != null && uid != me.uid && ONLINE.contains(uid) && PLACES.containsKey(uid) && km(here, PLACES.get(uid)) <= NEAR_KM)
					uids.add(uid);
			java.util.Collections.sort(uids, new java.util.Comparator<Integer>() {
				public int compare(Integer a, Integer b) {
					return Double.compare(km(here, PLACES.get(a)), km(here, PLACES.get(b)));
				}
			});
			return people(req, me, uids);
		}
	}

	/** Who visited my space (visitor true) or whose spaces I visited, latest first, each person once. */
	private static Server.Response visits(Server.Request req, boolean visitors) throws Exception {
		Users.User me = Users.current(req);
		if (me == null)
			return toLogin();
		synchronized (FriendsApi.class) {
			List<Visit> sorted = new ArrayList<Visit>(VISITS);
			java.util.Collections.sort(sorted, new java.util.Comparator<Visit>() {
				public int compare(Visit a, Visit b) {
					return Long.compare(b.dateline, a.dateline);
				}
			});
			List<Integer> uids = new ArrayList<Integer>();
			for (Visit v : sorted) {
				int other = visitors ? v.visitor : v.owner;
				if ((visitors ? v.owner : v.visitor) == me.uid && !uids.contains(other))
					uids.add(other);
			}
			return people(req, me, uids);
		}
	}

	static Server.Response visitors(Server.Request req) throws Exception {
		return visits(req, true);
	}

	static Server.Response trace(Server.Request req) throws Exception {
		return visits(req, false);
	}

	/** My blacklist, latest first. */
	static Server.Response blacklist(Server.Request req) throws Exception {
		Users.User me = Users.current(req);
		if (me == null)
			return toLogin();
		synchronized (FriendsApi.class) {
			return people(req, me, new ArrayList<Integer>(blacklistOf(me.uid)));
		}
	}

	/** Follow (op=add) or stop following (op=del) the friend fuid. */
	static Server.Response follow(Server.Request req) throws Exception {
		Users.User me = Users.current(req);
		if (me == null)
			return toLogin();
		Users.User u = Users.byUid(req.getInt("fuid", 0));
		boolean add = "add".equals(req.get("op"));
		if (u == null)
			return result(me, "follow_followed_user_not_exist", "该用户不存在");
		if (u.uid == me.uid)
			return result(me, "follow_not_follow_self", "不能收听自己");
		synchronized (FriendsApi.class) {
			if (add)
				FOLLOW.add(me.uid + ">" + u.uid);
			else
				FOLLOW.remove(me.uid + ">" + u.uid);
		}
		return add ? result(me, "follow_add_succeed", "成功收听 " + u.username) : result(me, "follow_cancel_succeed", "已取消收听 " + u.username);
	}

	/** Members whose name holds the keyword "username"; the list is an object keyed by uid. */
	static Server.Response search(Server.Request req) throws Exception {
		Users.User me = Users.current(req);
		if (me == null)
			return toLogin();
		String key = req.get("username", "").trim().toLowerCase();
		JSONObject list = new JSONObject();
		synchronized (FriendsApi.class) {
			for (int uid : allUids()) {
				Users.User u = Users.byUid(uid);
				if (key.length() > 0 && u.username.toLowerCase().contains(key))
					list.put(String.valueOf(uid), person(me, u).put("isfriend", isFriend(me.uid, uid) ? "1" : "0"));
			}
		}
		return Server.Response.json(new JSONObject().put("Variables", new JSONObject().put("formhash", formhash(me)).put("list", list)));
	}

	/** Requests waiting for my answer, in the order they were made; the list is an object keyed by the requester's uid. */
	static Server.Response requests(Server.Request req) throws Exception {
		Users.User me = Users.current(req);
		if (me == null)
			return toLogin();
		JSONObject list = new JSONObject();
		synchronized (FriendsApi.class) {
			List<Request> mine = new ArrayList<Request>();
			for (Request r : REQUESTS)
				if (r.to == me.uid)
					mine.add(r);
			for (Request r : mine) {
				Users.User u = Users.byUid(r.from);
				list.put(String.valueOf(r.from), new JSONObject().put("uid", String.valueOf(me.uid)).put("fuid", String.valueOf(r.from))
						.put("fusername", u.username).put("gid", "1").put("note", r.note).put("dateline", String.valueOf(r.dateline)));
			}
		}
		return Server.Response.json(new JSONObject().put("Variables", new JSONObject().put("formhash", formhash(me)).put("list", list)));
	}

	/**
	 * My friend notices: one for each request waiting for my answer, as an object keyed by notice id,
	 * or an empty array when there is none.
	 */
	static Server.Response notices(Server.Request req) throws Exception {
		Users.User me = Users.current(req);
		if (me == null)
			return noneForGuest();
		JSONObject list = new JSONObject();
		synchronized (FriendsApi.class) {
			for (Request r : REQUESTS)
				if (r.to == me.uid) {
					Users.User u = Users.byUid(r.from);
					list.put(String.valueOf(r.from), new JSONObject().put("authorid", String.valueOf(r.from)).put("author", u.username)
							.put("note", u.username + " 请求加您为好友" + (r.note.length() > 0 ? "：" + r.note : ""))
							.put("dateline", String.valueOf(r.dateline)));
				}
		}
		return Server.Response.json(new JSONObject().put("Variables", new JSONObject().put("formhash", formhash(me))
				.put("list", list.length() == 0 ? new JSONArray() : list)));
	}

	/** addsubmit: ask uid to be my friend (with a note); add2submit: approve uid's request. */
	static Server.Response add(Server.Request req) throws Exception {
		Users.User me = Users.current(req);
		if (me == null)
			return toLogin();
		Users.User u = Users.byUid(req.getInt("uid", 0));
		if (u == null)
			return result(me, "space_does_not_exist", "该用户不存在");
		synchronized (FriendsApi.class) {
			if (req.get("add2submit") != null) {
				Request r = request(u.uid, me.uid);
				if (r == null)
					return result(me, "friend_request_not_exist", "该好友请求不存在或已处理");
				REQUESTS.remove(r);
				setFriends(me.uid, u.uid, true);
				push(u.uid, "friend_add2", me, me.username + " 通过了您的好友请求", null);
				return result(me, "friends_add", "您已和 " + u.username + " 成为好友");
			}
			if (u.uid == me.uid)
				return result(me, "friend_self_error", "不能添加自己为好友");
			if (isFriend(me.uid, u.uid))
				return result(me, "you_have_friends", "你们已经是好友了");
			if (blacklistOf(u.uid).contains(me.uid))
				return result(me, "is_blacklist", "对方已将您加入黑名单，无法添加");
			String note = req.get("note", "");
			Request r = request(me.uid, u.uid);
			if (r == null) {
				r = new Request();
				r.from = me.uid;
				r.to = u.uid;
				REQUESTS.add(r);
			}
			r.note = note;
			r.dateline = now();
			push(u.uid, "friend_add", me, me.username + " 请求加您为好友" + (note.length() > 0 ? "：" + note : ""), null);
			return result(me, "request_has_been_sent", "好友请求已发送，请等待对方验证");
		}
	}

	/** Ends the friendship with uid, or drops the request between us. */
	static Server.Response ignore(Server.Request req) throws Exception {
		Users.User me = Users.current(req);
		if (me == null)
			return toLogin();
		Users.User u = Users.byUid(req.getInt("uid", 0));
		if (u == null)
			return result(me, "space_does_not_exist", "该用户不存在");
		synchronized (FriendsApi.class) {
			REQUESTS.remove(request(u.uid, me.uid));
			REQUESTS.remove(request(me.uid, u.uid));
			if (isFriend(me.uid, u.uid)) {
				setFriends(me.uid, u.uid, false);
				FOLLOW.remove(me.uid + ">" + u.uid);
				FOLLOW.remove(u.uid + ">" + me.uid);
				push(u.uid, "friend_ignore", me, me.username + " 解除了与您的好友关系", null);
			}
		}
		return result(me, "do_success", "操作成功");
	}

	/** Puts the member named "username" on my blacklist: a friendship or request between us ends. */
	static Server.Response toBlacklist(Server.Request req) throws Exception {
		Users.User me = Users.current(req);
		if (me == null)
			return toLogin();
		Users.User u = Users.byName(req.get("username", ""));
		if (u == null)
			return result(me, "space_does_not_exist", "该用户不存在");
		if (u.uid == me.uid)
			return result(me, "unable_to_manage_self", "不能将自己加入黑名单");
		synchronized (FriendsApi.class) {
			List<Integer> list = blacklistOf(me.uid);
			list.remove(Integer.valueOf(u.uid));
			list.add(0, u.uid);
			setFriends(me.uid, u.uid, false);
			FOLLOW.remove(u.uid + ">" + me.uid);
			REQUESTS.remove(request(u.uid, me.uid));
			REQUESTS.remove(request(me.uid, u.uid));
			push(u.uid, "friend_blacklist", me, me.username + " 将您加入了黑名单", null);
		}
		return result(me, "do_success", "操作成功");
	}

	/** Takes uid off my blacklist. */
	static Server.Response fromBlacklist(Server.Request req) throws Exception {
		Users.User me = Users.current(req);
		if (me == null)
			return toLogin();
		Users.User u = Users.byUid(req.getInt("uid", 0));
		if (u == null)
			return result(me, "space_does_not_exist", "该用户不存在");
		synchronized (FriendsApi.class) {
			if (blacklistOf(me.uid).remove(Integer.valueOf(u.uid)))
				push(u.uid, "friend_blacklist2", me, me.username + " 将您移出了黑名单", null);
		}
		return result(me, "do_success", "操作成功");
	}

	/** Greets uid with an action (iconid) and a note. */
	static Server.Response poke(Server.Request req) throws Exception {
		Users.User me = Users.current(req);
		if (me == null)
			return toLogin();
		Users.User u = Users.byUid(req.getInt("uid", 0));
		if (u == null)
			return result(me, "space_does_not_exist", "该用户不存在");
		if (u.uid == me.uid)
			return result(me, "not_to_oneself", "不能向自己打招呼");
		synchronized (FriendsApi.class) {
			if (blacklistOf(u.uid).contains(me.uid))
				return result(me, "is_blacklist", "对方已将您加入黑名单");
			Poke p = new Poke();
			p.from = me.uid;
			p.to = u.uid;
			p.iconid = req.get("iconid", "0");
			p.note = req.get("note", "");
			p.dateline = now();
			POKES.add(p);
			push(u.uid, "friend_poke", me, me.username + " 向您打招呼",
					new JSONObject().put("note", p.note).put("iconid", p.iconid).put("dateline", String.valueOf(p.dateline)));
		}
		return result(me, "poke_success", "已发送，" + u.username + " 下次访问时会收到您的招呼");
	}

	/** The messages between me and touid, oldest first; page n (1 = oldest), or the newest page without one. Those to me are read now. */
	static Server.Response conversation(Server.Request req) throws Exception {
		Users.User me = Users.current(req);
		if (me == null)
			return toLogin();
		Users.User u = Users.byUid(req.getInt("touid", 0));
		List<Pm> pms = new ArrayList<Pm>();
		synchronized (FriendsApi.class) {
			if (u != null)
				for (Pm pm : PMS)
					if ((pm.from == me.uid && pm.to == u.uid) || (pm.from == u.uid && pm.to == me.uid)) {
						pms.add(pm);
						if (pm.to == me.uid)
							pm.unread = false;
					}
		}
		int pages = Math.max(1, (pms.size() + PM_PERPAGE - 1) / PM_PERPAGE);
		int page = req.getInt("page", pages);
		JSONArray list = new JSONArray();
		for (int i = (page - 1) * PM_PERPAGE; i >= 0 && i < pms.size() && i < page * PM_PERPAGE; i++) {
			Pm pm = pms.get(i);
			Users.User from = Users.byUid(pm.from);
			list.put(new JSONObject().put("plid", String.valueOf(Math.min(pm.from, pm.to) * 100000 + Math.max(pm.from, pm.to)))
					.put("pmid", String.valueOf(pm.pmid)).put("pmtype", "1").put("subject", "").put("members", "2")
					.put("authorid", String.valueOf(pm.from)).put("author", from.username)
					.put("msgfromid", String.valueOf(pm.from)).put("msgfrom", from.username)
					.put("msgtoid", String.valueOf(pm.to)).put("touid", String.valueOf(u.uid))
					.put("message", pm.message).put("dateline", String.valueOf(pm.dateline)));
		}
		return Server.Response.json(new JSONObject().put("Variables", new JSONObject().put("formhash", formhash(me))
				.put("list", list).put("count", String.valueOf(pms.size())).put("perpage", String.valueOf(PM_PERPAGE))
				.put("page", String.valueOf(page))));
	}

	/** My conversations with unread messages, latest first: the partner as last author, with the newest unread message. */
	static Server.Response newPms(Server.Request req) throws Exception {
		Users.User me = Users.current(req);
		if (me == null)
			return noneForGuest();
		Map<Integer, Pm> latest = new HashMap<Integer, Pm>();
		synchronized (FriendsApi.class) {
			for (Pm pm : PMS)
				if (pm.to == me.uid && pm.unread && (!latest.containsKey(pm.from) || latest.get(pm.from).dateline <= pm.dateline))
					latest.put(pm.from, pm);
		}
		List<Pm> pms = new ArrayList<Pm>(latest.values());
		java.util.Collections.sort(pms, new java.util.Comparator<Pm>() {
			public int compare(Pm a, Pm b) {
				return Long.compare(b.dateline, a.dateline);
			}
		});
		JSONArray list = new JSONArray();
		for (Pm pm : pms) {
			Users.User from = Users.byUid(pm.from);
			list.put(new JSONObject().put("plid", String.valueOf(Math.min(pm.from, pm.to) * 100000 + Math.max(pm.from, pm.to)))
					.put("pmid", String.valueOf(pm.pmid)).put("isnew", "1").put("touid", String.valueOf(pm.from))
					.put("lastauthorid", String.valueOf(pm.from)).put("lastauthor", from.username)
					.put("message", pm.message).put("dateline", String.valueOf(pm.dateline)));
		}
		return Server.Response.json(new JSONObject().put("Variables", new JSONObject().put("formhash", formhash(me))
				.put("list", list).put("count", String.valueOf(pms.size()))));
	}

	/** Sends "message" to touid (form or query). */
	static Server.Response send(Server.Request req) throws Exception {
		Users.User me = Users.current(req);
		if (me == null)
			return toLogin();
		Users.User u = Users.byUid(req.getInt("touid", 0));
		String message = req.get("message", "");
		if (u == null)
			return result(me, "message_can_not_send_to_user", "收件人不存在");
		if (message.trim().length() == 0)
			return result(me, "message_can_not_be_empty", "消息内容不能为空");
		synchronized (FriendsApi.class) {
			if (blacklistOf(u.uid).contains(me.uid))
				return result(me, "is_blacklist", "对方已将您加入黑名单，无法发送");
			Pm pm = new Pm();
			pm.pmid = PMS.size() + 1;
			pm.from = me.uid;
			pm.to = u.uid;
			pm.message = message;
			pm.dateline = now();
			pm.unread = true;
			PMS.add(pm);
			push(u.uid, "message", me, message, new JSONObject().put("dateline", String.valueOf(pm.dateline)));
		}
		return result(me, "do_success", "操作成功");
	}

	/** The push service's fetch: what was pushed to the account since the last fetch. */
	static Server.Response push(Server.Request req) throws Exception {
		JSONArray list = new JSONArray();
		synchronized (FriendsApi.class) {
			List<JSONObject> q = PUSHES.remove(req.getInt("account", 0));
			if (q != null)
				for (JSONObject o : q)
					list.put(o);
		}
		for (JSONObject o : NewsApi.notifications(req.get("token", "")))
			list.put(o);
		return Server.Response.json(new JSONObject().put("messages", list));
	}
}
