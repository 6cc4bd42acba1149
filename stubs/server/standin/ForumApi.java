/*
 * Serves the forum routes from static in-memory state. register loads forum.json into FORUMS and
 * THREADS, then maps each module or path to a handler. The list and topic handlers filter and sort
 * THREADS, cut one page with page(list, page, size), and wrap the rows together with the asking
 * user's uid, name and formhash in a Variables object. Handlers that read or change threads are
 * synchronized on the class, and new posts draw their pids from the shared nextPid counter.
 */
package standin;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stands in for the forum's server (bbs.sample.example, the mobile API under source/plugin/mobile/mobile.php):
 * a board's thread list, the newest and digest lists, a topic's posts by page, replies, new threads, the user's
 * own topics and replies, the register and find-password pages, images (smilies, attachments); and for the
 * avatar server (forum.example/uc_server/avatar.php, a generated picture per uid).
 * Data: stubs/data/forum.json (boards with the fids of the app's initdata/bbsForum.txt, threads with their
 * posts, times in minutes before the server started). Posts and new threads stay in memory. Accounts: Users.
 */
class ForumApi {

	static final String HOST = "bbs.sample.example";
	static final String MOBILE = "/source/plugin/mobile/mobile.php";
	/** threads per list page, replies per topic page (the app counts pages as replies / 15) */
	static final int THREADS_PER_PAGE = 50, REPLIES_PER_PAGE = 15;

	static class Post {
		int pid, authorid;
		long dateline;
		String message;
		JSONObject images;
	}

	static class Thread {
		int tid, fid, readperm, digest, recommends, heats, views;
		String subject, hidden;
		List<Post> posts = new ArrayList<Post>();

		Post first() {
			return posts.get(0);
		}

		Post last() {
			return posts.get(posts.size() - 1);
		}

		int replies() {
			return posts.size() - 1;
		}
	}

	static final Map<Integer, String> FORUMS = new LinkedHashMap<Integer, String>();
	static final List<Thread> THREADS = new ArrayList<Thread>();
	static int nextPid = 1;

	static void register() {
		load();
		Users.register();
		Server.route(HOST, MOBILE, ForumApi::forumdisplay, "module=forumdisplay");
		Server.route(HOST, MOBILE, ForumApi::extend, "module=extends");
		Server.route(HOST, MOBILE, ForumApi::viewthread, "module=viewthread");
		Server.route(HOST, MOBILE, ForumApi::sendreply, "module=sendreply");
		Server.route(HOST, MOBILE, ForumApi::newthread, "module=newthread");
		Server.route(HOST, MOBILE, ForumApi::mythread, "module=mythread");
		Server.route(HOST, "/forum.php", ForumApi::guide, "mod=guide");
		Server.route(HOST, "/member.php", ForumApi::registerPage, "mod=register");
		Server.route(HOST, "/member.php", ForumApi::findpwdPage, "mod=logging", "action=findpwd");
		Server.route(HOST, "/static/image/*", ForumApi::image);
		Server.route(HOST, "/data/attachment/*", ForumApi::image);
		Server.route("forum.example", "/uc_server/avatar.php", ForumApi::avatar);
	}

	static synchronized void load() {
		if (!THREADS.isEmpty())
			return;
		try {
			JSONObject data = new JSONObject(Server.readData("forum.json"));
			JSONArray forums = data.getJSONArray("forums");
			for (int i = 0; i < forums.length(); i++)
				FORUMS.put(forums.getJSONObject(i).getInt("fid"), forums.getJSONObject(i).getString("name"));
			JSONArray threads = data.getJSONArray("threads");
			for (int i = 0; i < threads.length(); i++) {
				JSONObject o = threads.getJSONObject(i);
				Thread t = new Thread();
				t.tid = o.getInt("tid");
				t.fid = o.getInt("fid");
				t.subject = o.getString("subject");
				t.views = o.getInt("views");
				t.readperm = o.optInt("readperm");
				t.digest = o.optInt("digest");
				t.recommends = o.optInt("recommends");
				t.heats = o.optInt("heats");
				t.hidden = o.optString("hidden", null);
				JSONArray posts = o.getJSONArray("posts");
				for (int k = 0; k < posts.length(); k++) {
					JSONObject p = posts.getJSONObject(k);
					Post post = new Post();
					post.pid = nextPid++;
					post.authorid = p.getInt("authorid");
					post.dateline = Server.START / 1000 - p.getInt("minutes") * 60L;
					post.message = p.getString("message");
					post.images = p.optJSONObject("images");
					t.posts.add(post);
				}
				THREADS.add(t);
			}
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	// ---- helpers

	static String name(int uid) {
		Users.User u = Users.byUid(uid);
		return u == null ? "" : u.username;
	}

	static Thread thread(int tid) {
		for (Thread t : THREADS)
			if (t.tid == tid)
				return t;
		return null;
	}

	static int readaccess(Users.User u) {
		return u == null ? 0 : u.readaccess;
	}

	static <T> List<T> page(List<T> all, int page, int size) {
		int from = Math.max(0, (page - 1) * size);
		return from >= all.size() ? new ArrayList<T>() : all.subList(from, Math.min(all.size(), from + size));
	}

	static final Comparator<Thread> BY_LASTPOST = new Comparator<Thread>() {
		public int compare(Thread a, Thread b) {
			return Long.compare(b.last().dateline, a.last().dateline);
		}
	};

	static final Comparator<Thread> BY_DATELINE = new Comparator<Thread>() {
		public int compare(Thread a, Thread b) {
			int c = Long.compare(b.first().dateline, a.first().dateline);
			return c != 0 ? c : b.tid - a.tid;
		}
	};

	static String date(long seconds) {
		return new SimpleDateFormat("yyyy-M-d HH:mm").format(new Date(seconds * 1000));
	}

	private static final Pattern SMILEY = Pattern.compile(":default(\\d+):");

	/** A stored message as the forum shows it: escaped text, smilies and the few codes the app sends as HTML. */
	static String html(String message) {
		String s = message.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
		Matcher m = SMILEY.matcher(s);
		s = m.replaceAll("<img src=\"static/image/smiley/other/$1.gif\" smilieid=\"$1\" border=\"0\" alt=\"\" />");
		s = s.replace("[quote]", "<div class=\"quote\"><blockquote>").replace("[/quote]", "</blockquote></div>");
		s = s.replaceAll("\\[size=(\\d+)\\]", "<font size=\"$1\">").replace("[/size]", "</font>");
		s = s.replaceAll("\\[color=([#\\w]+)\\]", "<font color=\"$1\">").replace("[/color]", "</font>");
		s = s.replaceAll("\\[url=([^\\]]+)\\]", "<a href=\"$1\" target=\"_blank\">").replace("[/url]", "</a>");
		s = s.replaceAll("\\[img\\]([^\\[]+)\\[/img\\]", "<img src=\"$1\" border=\"0\" alt=\"\" />");
		s = s.replace("[table]", "<table>").replace("[/table]", "</table>").replace("[tr]", "<tr>").replace("[/tr]", "</tr>")
				.replace("[td]", "<td>").replace("[/td]", "</td>");
		s = s.replaceAll("\\[align=(left|center|right)\\]", "<div align=\"$1\">").replace("[/align]", "</div>");
		return s.replace("\r\n", "<br />\r\n");
	}

	static JSONObject listEntry(Thread t) throws Exception {
		return new JSONObject().put("tid", String.valueOf(t.tid)).put("fid", String.valueOf(t.fid))
				.put("readperm", String.valueOf(t.readperm)).put("author", name(t.first().authorid))
				.put("authorid", String.valueOf(t.first().authorid)).put("subject", t.subject)
				.put("lastposter", name(t.last().authorid)).put("views", String.valueOf(t.views))
				.put("replies", String.valueOf(t.replies())).put("dbdateline", String.valueOf(t.first().dateline))
				.put("dblastpost", String.valueOf(t.last().dateline)).put("attachment", t.first().images != null ? "2" : "0")
				.put("digest", String.valueOf(t.digest)).put("recommends", String.valueOf(t.recommends))
				.put("heats", String.valueOf(t.heats));
	}

	static JSONObject variables(Server.Request req) throws Exception {
		Users.User u = Users.current(req);
		return new JSONObject().put("member_uid", u == null ? "0" : String.valueOf(u.uid))
				.put("member_username", u == null ? "" : u.username).put("formhash", u == null ? "" : Users.formhash(u));
	}

	static Server.Response message(String val, String str) throws Exception {
		return Server.Response.json(Users.message(val, str));
	}

	// ---- lists

	/** A board's threads: filter lastpost (by last reply), author/dateline (by start), digest=1 (digest only). */
	static synchronized Server.Response forumdisplay(Server.Request req) throws Exception {
		int fid = req.getInt("fid", 0);
		if (!FORUMS.containsKey(fid))
			return message("forum_nonexistence", "抱歉，指定的版块不存在");
		List<Thread> list = new ArrayList<Thread>();
		int count = 0;
		for (Thread t : THREADS)
			if (t.fid == fid) {
				count++;
				if (!"digest".equals(req.get("filter")) || t.digest > 0)
					list.add(t);
			}
		Collections.sort(list, "dateline".equals(req.get("orderby")) ? BY_DATELINE : BY_LASTPOST);
		JSONArray rows = new JSONArray();
		for (Thread t : page(list, req.getInt("page", 1), THREADS_PER_PAGE))
			rows.put(listEntry(t));
		JSONObject v = variables(req).put("forum", new JSONObject().put("fid", String.valueOf(fid))
				.put("name", FORUMS.get(fid)).put("threads", String.valueOf(count))).put("forum_threadlist", rows)
				.put("tpp", String.valueOf(THREADS_PER_PAGE)).put("page", String.valueOf(req.getInt("page", 1)));
		return Server.Response.json(new JSONObject().put("Variables", v));
	}

	/** The newest threads of all boards (dz_newthread) or the digest threads (dz_digest). */
	static synchronized Server.Response extend(Server.Request req) throws Exception {
		String id = req.get("identifier", "");
		if (!id.equals("dz_newthread") && !id.equals("dz_digest"))
			return message("extends_nonexistence", "没有这个数据调用");
		List<Thread> list = new ArrayList<Thread>();
		for (Thread t : THREADS)
			if (id.equals("dz_newthread") || t.digest > 0)
				list.add(t);
		Collections.sort(list, BY_DATELINE);
		JSONArray rows = new JSONArray();
		for (Thread t : page(list, req.getInt("page", 1), THREADS_PER_PAGE)) {
			JSONArray fields = new JSONArray().put(new JSONObject().put("name", "author").put("value", name(t.first().authorid)))
					.put(new JSONObject().put("name", "lastpost").put("value", String.valueOf(t.last().dateline)))
					.put(new JSONObject().put("name", "replies").put("value", String.valueOf(t.replies())))
					.put(new JSONObject().put("name", "views").put("value", String.valueOf(t.views)));
			rows.put(new JSONObject().put("id", String.valueOf(t.tid)).put("readperm", String.valueOf(t.readperm))
					.put("title", t.subject).put("fields", fields).put("attachment", t.first().images != null ? "2" : "0")
					.put("digest", String.valueOf(t.digest)).put("recommends", String.valueOf(t.recommends))
					.put("heats", String.valueOf(t.heats)));
		}
		JSONObject v = variables(req).put("extends_data", new JSONObject().put("identifier", id).put("list", rows));
		return Server.Response.json(new JSONObject().put("Variables", v));
	}

	/** The guide page of the web forum (newest or digest threads). */
	static synchronized Server.Response guide(Server.Request req) {
		boolean digest = "digest".equals(req.get("view"));
		List<Thread> list = new ArrayList<Thread>();
		for (Thread t : THREADS)
			if (!digest || t.digest > 0)
				list.add(t);
		Collections.sort(list, BY_DATELINE);
		StringBuilder b = new StringBuilder("<html><body><h2>" + (digest ? "精华帖" : "最新帖") + "</h2><ul>");
		for (Thread t : page(list, 1, THREADS_PER_PAGE))
			b.append("<li><a href=\"forum.php?mod=viewthread&tid=").append(t.tid).append("\">").append(t.subject).append("</a></li>");
		return Server.Response.text(b.append("</ul></body></html>").toString());
	}

	/** The user's own threads (type=thread) or the threads they replied in (type=reply). */
	static synchronized Server.Response mythread(Server.Request req) throws Exception {
		Users.User u = Users.current(req);
		if (u == null)
			return message("to_login//1", "请先登录后才能继续浏览");
		boolean replies = "reply".equals(req.get("type"));
		List<Thread> list = new ArrayList<Thread>();
		for (Thread t : THREADS) {
			boolean mine = !replies && t.first().authorid == u.uid;
			for (int k = 1; replies && k < t.posts.size(); k++)
				mine |= t.posts.get(k).authorid == u.uid;
			if (mine)
				list.add(t);
		}
		Collections.sort(list, replies ? BY_LASTPOST : BY_DATELINE);
		JSONArray rows = new JSONArray();
		for (Thread t : page(list, req.getInt("page", 1), THREADS_PER_PAGE))
			rows.put(listEntry(t));
		return Server.Response.json(new JSONObject().put("Variables", variables(req).put("data", rows)));
	}

	// ---- a topic

	/** A topic's posts: the opening post and 15 replies a page (only the author's when authorid is set). */
	static synchronized Server.Response viewthread(Server.Request req) throws Exception {
		Thread t = thread(req.getInt("tid", 0));
		if (t == null)
			return message("thread_nonexistence", "抱歉，指定的主题不存在或已被删除或正在被审核");
		Users.User u = Users.current(req);
		if (readaccess(u) < t.readperm)
			return message("thread_nopermission", "抱歉，本帖要求阅读权限高于 " + t.readperm + " 才能浏览");
		int authorid = req.getInt("authorid", 0);
		int page = req.getInt("page", 1);
		List<Post> replies = new ArrayList<Post>();
		boolean replied = false;
		for (int k = 1; k < t.posts.size(); k++) {
			Post p = t.posts.get(k);
			replied |= u != null && p.authorid == u.uid;
			if (authorid == 0 || p.authorid == authorid)
				replies.add(p);
		}
		if (authorid == 0 && page == 1)
			t.views++;
		List<Post> shown = new ArrayList<Post>();
		if (page == 1 && (authorid == 0 || authorid == t.first().authorid))
			shown.add(t.first());
		shown.addAll(page(replies, page, REPLIES_PER_PAGE));
		JSONArray postlist = new JSONArray();
		for (Post p : shown) {
			boolean first = p == t.first();
			String message = html(p.message);
			if (first && t.hidden != null)
				message += replied || (u != null && u.uid == p.authorid) ? "<div class=\"showhide\">" + html(t.hidden) + "</div>"
						: "<div class=\"locked\">如果您要查看本帖隐藏内容请<a href=\"forum.php?mod=post&amp;action=reply&amp;tid=" + t.tid + "\">回复</a></div>";
			JSONObject o = new JSONObject().put("pid", String.valueOf(p.pid)).put("tid", String.valueOf(t.tid))
					.put("first", first ? "1" : "0").put("author", name(p.authorid)).put("authorid", String.valueOf(p.authorid))
					.put("dateline", date(p.dateline)).put("dbdateline", String.valueOf(p.dateline))
					.put("message", message).put("number", String.valueOf(t.posts.indexOf(p) + 1));
			if (p.images != null) {
				JSONObject attachments = new JSONObject();
				JSONArray imagelist = new JSONArray();
				for (java.util.Iterator<String> it = p.images.keys(); it.hasNext();) {
					String aid = it.next();
					attachments.put(aid, new JSONObject().put("aid", aid).put("attachment", p.images.getString(aid)).put("isimage", "1"));
					imagelist.put(aid);
				}
				o.put("attachments", attachments).put("imagelist", imagelist);
			}
			postlist.put(o);
		}
		JSONObject thread = new JSONObject().put("tid", String.valueOf(t.tid)).put("fid", String.valueOf(t.fid))
				.put("author", name(t.first().authorid)).put("authorid", String.valueOf(t.first().authorid))
				.put("subject", t.subject).put("views", String.valueOf(t.views)).put("replies", String.valueOf(replies.size()));
		JSONObject v = variables(req).put("thread", thread).put("postlist", postlist)
				.put("ppp", String.valueOf(REPLIES_PER_PAGE));
		return Server.Response.json(new JSONObject().put("Variables", v));
	}

	/** A post's common checks: logged in, the session's formhash; null when they pass. */
	static Server.Response checkPoster(Server.Request req) throws Exception {
		if (Users.current(req) == null)
			return message("to_login//1", "请先登录后才能继续浏览");
		if (!Users.formhashOk(req))
			return message("submit_invalid", "抱歉，您的请求来路不正确或表单验证串不符，无法提交");
		return null;
	}

	/** A reply to tid in board fid, as the cookie's user; a quoted post comes as noticetrimstr. */
	static synchronized Server.Response sendreply(Server.Request req) throws Exception {
		Server.Response refused = checkPoster(req);
		if (refused != null)
			return refused;
		Thread t = thread(req.getInt("tid", 0));
		if (t == null || t.fid != req.getInt("fid", 0))
			return message("thread_nonexistence", "抱歉，指定的主题不存在或已被删除或正在被审核");
		String text = req.get("message", "").trim();
		if (text.length() == 0)
			return message("post_sm_isnull", "抱歉，您尚未输入标题或内容");
		Post p = new Post();
		p.pid = nextPid++;
		p.authorid = Users.current(req).uid;
		p.dateline = System.currentTimeMillis() / 1000;
		p.message = req.get("noticetrimstr", "") + text;
		t.posts.add(p);
		JSONObject res = Users.message("post_reply_succeed", "非常感谢，回复发布成功，现在将转入主题页");
		res.put("Variables", variables(req).put("tid", String.valueOf(t.tid)).put("pid", String.valueOf(p.pid)));
		return Server.Response.json(res);
	}

	/** A new thread in board fid, as the cookie's user. */
	static synchronized Server.Response newthread(Server.Request req) throws Exception {
		Server.Response refused = checkPoster(req);
		if (refused != null)
			return refused;
		int fid = req.getInt("fid", 0);
		if (!FORUMS.containsKey(fid))
			return message("forum_nonexistence", "抱歉，指定的版块不存在");
		String subject = req.get("subject", "").trim(), text = req.get("message", "").trim();
		if (subject.length() == 0 || text.length() == 0)
			return message("post_sm_isnull", "抱歉，您尚未输入标题或内容");
		Thread t = new Thread();
		int tid = 0;
		for (Thread o : THREADS)
			tid = Math.max(tid, o.tid);
		t.tid = tid + 1;
		t.fid = fid;
		t.subject = subject;
		Post p = new Post();
		p.pid = nextPid++;
		p.authorid = Users.current(req).uid;
		p.dateline = System.currentTimeMillis() / 1000;
		p.message = text;
		t.posts.add(p);
		THREADS.add(t);
		JSONObject res = Users.message("post_newthread_succeed", "非常感谢，您的主题已发布，现在将转入主题页");
		res.put("Variables", variables(req).put("tid", String.valueOf(t.tid)).put("pid", String.valueOf(p.pid)));
		return Server.Response.json(res);
	}

	// ---- pages and pictures

	static Server.Response page(String title, String body) {
		Server.Response r = Server.Response.text("<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h2>"
				+ title + "</h2>" + body + "</body></html>");
		r.contentType = "text/html; charset=utf-8";
		return r;
	}

	/** The register page; its form posts back here and makes the account. */
	static Server.Response registerPage(Server.Request req) {
		String form = "<form method=\"post\" action=\"member.php?mod=register\"><input type=\"hidden\" name=\"regsubmit\" value=\"yes\" />"
				+ "<p>用户名 <input name=\"username\" /></p><p>密码 <input type=\"password\" name=\"password\" /></p>"
				+ "<p>确认密码 <input type=\"password\" name=\"password2\" /></p><p><button type=\"submit\">注册</button></p></form>";
		if (req.get("regsubmit") == null)
			return page("注册", form);
		String username = req.get("username", "").trim(), password = req.get("password", "");
		if (username.length() == 0 || password.length() == 0)
			return page("注册", "<p>用户名和密码不能为空</p>" + form);
		if (!password.equals(req.get("password2")))
			return page("注册", "<p>两次输入的密码不一致</p>" + form);
		if (Users.add(username, password) == null)
			return page("注册", "<p>该用户名已被注册</p>" + form);
		return page("注册", "<p>感谢您注册，现在可以用 " + username + " 登录了</p>");
	}

	/** The find-password page; its form posts back here. */
	static Server.Response findpwdPage(Server.Request req) {
		String form = "<form method=\"post\" action=\"member.php?mod=logging&action=findpwd\"><input type=\"hidden\" name=\"findsubmit\" value=\"yes\" />"
				+ "<p>用户名 <input name=\"username\" /></p><p><button type=\"submit\">提交</button></p></form>";
		if (req.get("findsubmit") == null)
			return page("找回密码", form);
		// This stub only checks that the name exists and then shows the success text. No mail is
		// sent here, unlike the forum, which mails a password link to the registered address.
		if (Users.byName(req.get("username", "").trim()) == null)
			return page("找回密码", "<p>用户名不存在</p>" + form);
		return page("找回密码", "<p>取回密码的方法已通过 Email 发送到您注册时填写的信箱中</p>");
	}

	static Server.Response png(int size, Color color) throws Exception {
		BufferedImage img = new BufferedImage(size, size, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = img.createGraphics();
		g.setColor(color);
		g.fillRect(0, 0, size, size);
		g.setColor(Color.WHITE);
		g.fillOval(size / 4, size / 6, size / 2, size / 2);
		g.dispose();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(img, "png", out);
		Server.Response r = new Server.Response();
		r.contentType = "image/png";
		r.body = out.toByteArray();
		return r;
	}

	/** Smilies, icons and attachment pictures: a small picture coloured by its path. */
	static Server.Response image(Server.Request req) throws Exception {
		boolean small = req.path.startsWith("/static/");
		return png(small ? 24 : 320, new Color(Color.HSBtoRGB((req.path.hashCode() & 0xff) / 255f, 0.5f, 0.8f)));
	}

	/** A user's avatar (size small, middle or big); a grey one for an unknown uid. */
	static Server.Response avatar(Server.Request req) throws Exception {
		int size = "big".equals(req.get("size")) ? 200 : "middle".equals(req.get("size")) ? 120 : 48;
		int uid = req.getInt("uid", 0);
		return png(size, Users.byUid(uid) == null ? Color.GRAY : new Color(Color.HSBtoRGB(uid * 0.17f % 1, 0.6f, 0.85f)));
	}
}
