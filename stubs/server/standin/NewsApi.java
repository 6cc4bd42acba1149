package standin;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stands in for the news portal's server (www.newsportal.example): a category's news list with its banner,
 * an article, its comments (paged, replies under their comment), posting a comment or reply, support and
 * oppose, search, the pushed-news list, and the news pictures. Data: stubs/data/news.json (category ids are
 * the typeids of src/main/assets/initdata/newsCat.txt); datelines are seconds, set back from the server's
 * start by each item's "age" in minutes; an article with "pushAt" is pushed to every device the push service knows
 * that many minutes into the run. Posted comments and votes stay in memory.
 */
class NewsApi {

	static final String HOST = "www.newsportal.example";
	static final String PATH = "/mobile/news.aspx";
	/** The news pictures; list and content src are relative to the host root (AppConfig.URL_NEWS_IMAGE). */
	static final String IMAGE_PATH = "/upload/image.aspx";
	static final int LIST_PAGE = 20;
	static final int COMMENT_PAGE = 30;
	static final int BANNER_MAX = 5;

	private static final List<JSONObject> ARTICLES = new ArrayList<JSONObject>();
	private static final List<JSONObject> COMMENTS = new ArrayList<JSONObject>();
	private static int lastCommentId;

	static void register() {
		load();
		Server.route(HOST, PATH, NewsApi::list, "act=list");
		Server.route(HOST, PATH, NewsApi::detail, "act=detail");
		Server.route(HOST, PATH, NewsApi::comments, "act=comment");
		Server.route(HOST, PATH, NewsApi::postComment, "act=postcomment");
		Server.route(HOST, PATH, NewsApi::support, "act=support");
		Server.route(HOST, PATH, NewsApi::oppose, "act=oppose");
		Server.route(HOST, PATH, NewsApi::search, "act=search");
		Server.route(HOST, PATH, NewsApi::pull, "act=pull");
		Server.route(HOST, IMAGE_PATH, NewsApi::image, "name");
	}

	static synchronized void load() {
		try {
			ARTICLES.clear();
			COMMENTS.clear();
			JSONObject data = new JSONObject(Server.readData("news.json"));
			long start = Server.START / 1000;
			JSONArray a = data.getJSONArray("articles");
			for (int i = 0; i < a.length(); i++) {
				JSONObject o = a.getJSONObject(i);
				o.put("dateline", start - o.getLong("age") * 60);
				ARTICLES.add(o);
			}
			JSONArray c = data.getJSONArray("comments");
			for (int i = 0; i < c.length(); i++) {
				JSONObject o = c.getJSONObject(i);
				o.put("dateline", start - o.getLong("age") * 60);
				COMMENTS.add(o);
				lastCommentId = Math.max(lastCommentId, o.getInt("id"));
			}
		} catch (Exception e) {
			throw new RuntimeException("stubs/data/news.json", e);
		}
	}

	private static final Comparator<JSONObject> NEWEST_FIRST = new Comparator<JSONObject>() {
		public int compare(JSONObject x, JSONObject y) {
			long d = y.optLong("dateline") - x.optLong("dateline");
			return d != 0 ? (d > 0 ? 1 : -1) : y.optInt("id") - x.optInt("id");
		}
	};

	private static JSONObject article(int id) {
		for (JSONObject o : ARTICLES)
			if (o.optInt("id") == id)
				return o;
		return null;
	}

	private static JSONObject comment(int newsId, int id) {
		for (JSONObject o : COMMENTS)
			if (o.optInt("aid") == newsId && o.optInt("id") == id)
				return o;
		return null;
	}

	private static int replies(int newsId) {
		int n = 0;
		for (JSONObject o : COMMENTS)
			if (o.optInt("aid") == newsId)
				n++;
		return n;
	}

	/** Rows pageNo (from 1) of the list, size a page. */
	private static <T> List<T> page(List<T> all, int pageNo, int size) {
		int from = Math.max(0, (pageNo - 1) * size);
		return from >= all.size() ? new ArrayList<T>() : all.subList(from, Math.min(all.size(), from + size));
	}

	/** One row of a list: the fields the list, search and pushed-list parsers read. */
	private static JSONObject row(JSONObject a) throws Exception {
		JSONObject o = new JSONObject();
		o.put("id", a.getInt("id"));
		o.put("cid", a.getInt("cid"));
		o.put("title", a.getString("title"));
		o.put("src", a.getString("src"));
		o.put("href", "http://" + HOST + "/news.aspx?id=" + a.getInt("id"));
		o.put("digest", a.getString("digest"));
		o.put("replies", replies(a.getInt("id")));
		o.put("dateline", a.getLong("dateline"));
		return o;
	}

	private static JSONObject message(String val, String str) throws Exception {
		return new JSONObject().put("Message", new JSONObject().put("messageval", val).put("messagestr", str));
	}

	/** act=list&cid=&page=: the category's news, newest first, 20 a page; page 1 also has the banner. */
	static synchronized Server.Response list(Server.Request req) throws Exception {
		int cid = req.getInt("cid", 0);
		int pageNo = req.getInt("page", 1);
		List<JSONObject> all = new ArrayList<JSONObject>();
		for (JSONObject o : ARTICLES)
			if (o.getInt("cid") == cid)
				all.add(o);
		Collections.sort(all, NEWEST_FIRST);
		JSONArray data = new JSONArray();
		for (JSONObject o : page(all, pageNo, LIST_PAGE))
			data.put(row(o));
		JSONObject res = new JSONObject().put("data", data);
		if (pageNo == 1) {
			// the newest pictured news of the category; the banner shows its src as it comes, so it is whole
			JSONArray banner = new JSONArray();
			for (JSONObject o : all)
				if (o.getString("src").length() > 0 && banner.length() < BANNER_MAX) {
					JSONObject b = row(o);
					b.put("src", "http://" + HOST + "/" + o.getString("src"));
					banner.put(b);
				}
			if (banner.length() > 0)
				res.put("banner", banner);
		}
		return Server.Response.json(res);
	}

	/** act=detail&id=: the article, with its current comment count. */
	static synchronized Server.Response detail(Server.Request req) throws Exception {
		JSONObject a = article(req.getInt("id", 0));
		if (a == null)
			return Server.Response.status(404, "no such news");
		JSONObject o = new JSONObject();
		o.put("id", a.getInt("id"));
		o.put("cid", a.getInt("cid"));
		o.put("title", a.getString("title"));
		o.put("replies", replies(a.getInt("id")));
		o.put("content", a.getString("content"));
		o.put("source", a.getString("source"));
		o.put("dateline", a.getLong("dateline"));
		return Server.Response.json(new JSONObject().put("data", o));
	}

	/**
	 * act=comment&id=&page=: 30 comments a page, newest first, each with its replies in the same answer
	 * (the app drops a reply whose comment is not in the answer).
	 */
	static synchronized Server.Response comments(Server.Request req) throws Exception {
		int id = req.getInt("id", 0);
		List<JSONObject> tops = new ArrayList<JSONObject>();
		for (JSONObject o : COMMENTS)
			if (o.getInt("aid") == id && o.getInt("cid") == 0)
				tops.add(o);
		Collections.sort(tops, NEWEST_FIRST);
		Set<Integer> shown = new HashSet<Integer>();
		for (JSONObject o : page(tops, req.getInt("page", 1), COMMENT_PAGE))
			shown.add(o.getInt("id"));
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (JSONObject o : COMMENTS)
			if (o.getInt("aid") == id && (shown.contains(o.getInt("id")) || shown.contains(o.getInt("cid"))))
				rows.add(o);
		Collections.sort(rows, NEWEST_FIRST);
		JSONArray data = new JSONArray();
		for (JSONObject o : rows)
			data.put(new JSONObject().put("id", o.getInt("id")).put("cid", o.getInt("cid")).put("uid", o.getInt("uid"))
					.put("user", o.getString("user")).put("message", o.getString("message"))
					.put("dateline", o.getLong("dateline")).put("support", o.getInt("support"))
					.put("oppose", o.getInt("oppose")));
		return Server.Response.json(new JSONObject().put("data", data));
	}

	/** act=postcomment&id=, form commentId (0 or the comment replied to), userId, expositor, content. */
	static synchronized Server.Response postComment(Server.Request req) throws Exception {
		int id = req.getInt("id", 0);
		int ref = req.getInt("commentId", 0);
		String content = req.get("content", "").trim();
		if (article(id) == null)
			return Server.Response.json(message("news_nonexistence", "新闻不存在"));
		if (content.length() == 0)
			return Server.Response.json(message("comment_empty", "评论内容不能为空"));
		if (ref != 0 && comment(id, ref) == null)
			return Server.Response.json(message("comment_nonexistence", "回复的评论不存在"));
		JSONObject o = new JSONObject();
		o.put("id", ++lastCommentId);
		o.put("aid", id);
		o.put("cid", ref);
		o.put("uid", req.getInt("userId", 0));
		o.put("user", req.get("expositor", "游客"));
		o.put("message", content);
		o.put("dateline", System.currentTimeMillis() / 1000);
		o.put("support", 0);
		o.put("oppose", 0);
		COMMENTS.add(o);
		return Server.Response.json(message("post_comment_succeed", "评论成功"));
	}

	static Server.Response support(Server.Request req) throws Exception {
		return vote(req, "support");
	}

	static Server.Response oppose(Server.Request req) throws Exception {
		return vote(req, "oppose");
	}

	/** act=support|oppose&id=&commentid=: one more for that comment. */
	private static synchronized Server.Response vote(Server.Request req, String key) throws Exception {
		JSONObject c = comment(req.getInt("id", 0), req.getInt("commentid", 0));
		if (c == null)
			return Server.Response.json(message("comment_nonexistence", "评论不存在"));
		c.put(key, c.getInt(key) + 1);
		return Server.Response.json(message(key + "_succeed", String.valueOf(c.getInt(key))));
	}

	/** act=search&keyword=&page=: news whose title or digest holds the keyword, newest first, 20 a page. */
	static synchronized Server.Response search(Server.Request req) throws Exception {
		String keyword = req.get("keyword", "").trim();
		List<JSONObject> found = new ArrayList<JSONObject>();
		if (keyword.length() > 0)
			for (JSONObject o : ARTICLES)
				if (o.getString("title").contains(keyword) || o.getString("digest").contains(keyword))
					found.add(o);
		Collections.sort(found, NEWEST_FIRST);
		JSONArray data = new JSONArray();
		for (JSONObject o : page(found, req.getInt("page", 1), LIST_PAGE))
			data.put(row(o));
		return Server.Response.json(new JSONObject().put("data", data));
	}

	/** device token -> ids of the articles whose push its push service has been handed */
	private static final Map<String, Set<Integer>> NOTIFIED = new HashMap<String, Set<Integer>>();

	/**
	 * The articles the editors have pushed by now ("pushAt": minutes after the server's start, on the server's
	 * clock) that the device's push service has not been handed yet: notifications whose tap opens the main
	 * frame with the extras ispush and id, which opens the article.
	 */
	static synchronized List<JSONObject> notifications(String token) throws Exception {
		Set<Integer> done = NOTIFIED.get(token);
		if (done == null) {
			done = new HashSet<Integer>();
			NOTIFIED.put(token, done);
		}
		List<JSONObject> due = new ArrayList<JSONObject>();
		for (JSONObject o : ARTICLES)
			if (o.has("pushAt") && Matches.now() >= Matches.startMinute() + o.getLong("pushAt") * 60000 && done.add(o.getInt("id")))
				due.add(new JSONObject().put("title", o.getString("title")).put("content", o.getString("digest"))
						.put("activity", "com.renvizo.app.activity.SlidingActivity")
						.put("custom", new JSONObject().put("ispush", true).put("id", o.getInt("id"))));
		return due;
	}

	/** act=pull&page=: the pushed news, newest first, 20 a page. */
	static synchronized Server.Response pull(Server.Request req) throws Exception {
		List<JSONObject> pushed = new ArrayList<JSONObject>();
		for (JSONObject o : ARTICLES)
			if (o.optBoolean("push"))
				pushed.add(o);
		Collections.sort(pushed, NEWEST_FIRST);
		JSONArray data = new JSONArray();
		for (JSONObject o : page(pushed, req.getInt("page", 1), LIST_PAGE))
			data.put(row(o));
		return Server.Response.json(new JSONObject().put("data", data));
	}

	/** /upload/image.aspx?name=: a news picture, one colour taken from its name (list and banner "nN", in the article "nN_M"). */
	static Server.Response image(Server.Request req) throws Exception {
		String name = req.get("name", "");
		boolean big = name.indexOf('_') >= 0;
		Server.Response r = new Server.Response();
		r.body = png(big ? 480 : 120, big ? 270 : 90, 0x404040 | (name.hashCode() & 0xbfbfbf));
		r.contentType = "image/png";
		return r;
	}

	/** A PNG of one colour. */
	static byte[] png(int w, int h, int rgb) throws IOException {
		ByteArrayOutputStream raw = new ByteArrayOutputStream();
		DeflaterOutputStream z = new DeflaterOutputStream(raw);
		byte[] line = new byte[1 + w * 3];
		for (int x = 0; x < w; x++) {
			line[1 + x * 3] = (byte) (rgb >> 16);
			line[2 + x * 3] = (byte) (rgb >> 8);
			line[3 + x * 3] = (byte) rgb;
		}
		for (int y = 0; y < h; y++)
			z.write(line);
		z.close();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		DataOutputStream d = new DataOutputStream(out);
		d.write(new byte[] { (byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n' });
		ByteArrayOutputStream ihdr = new ByteArrayOutputStream();
		DataOutputStream i = new DataOutputStream(ihdr);
		i.writeInt(w);
		i.writeInt(h);
		i.write(new byte[] { 8, 2, 0, 0, 0 });
		chunk(d, "IHDR", ihdr.toByteArray());
		chunk(d, "IDAT", raw.toByteArray());
		chunk(d, "IEND", new byte[0]);
		return out.toByteArray();
	}

	private static void chunk(DataOutputStream d, String type, byte[] data) throws IOException {
		CRC32 crc = new CRC32();
		crc.update(type.getBytes("US-ASCII"));
		crc.update(data);
		d.writeInt(data.length);
		d.writeBytes(type);
		d.write(data);
		d.writeInt((int) crc.getValue());
	}
}
