/*
 * Maps each query act to a handler, and each handler builds its reply from Matches at the current
 * time. Immediate and list reads store their time in LAST_READ under a key per board, such as "zq"
 * plus type, "lq", or "ri" plus type plus mode. The matching change handler swaps that time for
 * the new one and compares each match's state and lines at the two times, so a change call only
 * makes sense after a list call with the same parameters; a key with no earlier read compares
 * against ten seconds before. Rows leave unchanged fields empty, and boards are filtered by a
 * kick-off window and ordered by league through byLeague.
 */
package standin;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import standin.Matches.Company;
import standin.Matches.League;
import standin.Matches.Line;
import standin.Matches.Match;
import standin.Matches.State;
import standin.Matches.Team;

/**
 * Stands in for the scores server's live part (d.sample.example/mobile.web/): the football and basketball
 * live boards and their change feeds, the schedules by date (names and scores), the odds index with its
 * change feed and the in-play board. Rows are "^"-joined strings in the field order the app's parsers
 * read (BifenFunctions). Matches, states and lines come from {@link Matches}; each change feed reports
 * what changed between the previous read of that board (list or feed) and now.
 */
public class LiveApi {

	private static final String HOST = "d.sample.example";
	private static final long HOUR = 3600000L;

	/** When each board (zq/lq + type, or odds index type + mode) was last read. */
	private static final Map<String, Long> LAST_READ = new HashMap<String, Long>();

	static void register() {
		Server.route(HOST, "/mobile.web/match.aspx", LiveApi::immediate, "act=immediate");
		Server.route(HOST, "/mobile.web/match.aspx", LiveApi::change, "act=change");
		Server.route(HOST, "/mobile.web/match.aspx", LiveApi::schedule, "act=schedule");
		Server.route(HOST, "/mobile.web/lqmatch.aspx", LiveApi::lqImmediate, "act=immediate");
		Server.route(HOST, "/mobile.web/lqmatch.aspx", LiveApi::lqChange, "act=change");
		Server.route(HOST, "/mobile.web/lqmatch.aspx", LiveApi::schedule, "act=schedule");
		Server.route(HOST, "/mobile.web/realindex.aspx", LiveApi::realIndex, "act=list");
		Server.route(HOST, "/mobile.web/realindex.aspx", LiveApi::realIndexChange, "act=change");
		Server.route(HOST, "/mobile.web/realindex.aspx", LiveApi::zoudi, "act=zoudi");
	}

	private static String row(Object... fields) {
		StringBuilder b = new StringBuilder();
		for (int i = 0; i < fields.length; i++) {
			if (i > 0)
				b.append('^');
			b.append(fields[i] == null ? "" : fields[i]);
		}
		return b.toString();
	}

	/** The time of the previous read of a board, which now becomes this one. */
	private static synchronized long swapLastRead(String key, long now) {
		Long last = LAST_READ.put(key, now);
		return last == null ? now - 10000 : last;
	}

	private static String tagOf(League l) {
		return row(l.id, l.tw, l.color);
	}

	// ---- football live board (match.aspx)

	/** The matches of a live board at a time: "" the day's board, gunqiu in-play, fifa the event's. */
	static List<Match> board(String type, long now) {
		List<Match> list = new ArrayList<Match>();
		for (Match m : Matches.football()) {
			if ("fifa".equals(type)) {
				if (Matches.league(m.lid).fifa && m.ks >= now - 12 * HOUR && m.ks <= now + 7 * 24 * HOUR)
					list.add(m);
				continue;
			}
			if (m.ks < now - 12 * HOUR || m.ks > now + 24 * HOUR)
				continue;
			if ("gunqiu".equals(type)) {
				State s = m.at(now);
				if (!m.hasOdds || !(s.running() || s.status == 0 && m.ks <= now + 2 * HOUR))
					continue;
			}
			list.add(m);
		}
		return list;
	}

	private static int pk(Match m, long now) {
		Line l = Matches.odds(m, 1, now);
		return l == null ? 0 : (int) l.pk;
	}

	static Server.Response immediate(Server.Request req) throws Exception {
		String type = req.get("type", "");
		long now = Matches.now();
		swapLastRead("zq" + type, now);
		List<Match> list = board(type, now);
		JSONObject o = new JSONObject();
		JSONArray leagues = new JSONArray(), data = new JSONArray(), odds = new JSONArray();
		List<Integer> seen = new ArrayList<Integer>();
		for (Match m : list) {
			if (!seen.contains(m.lid)) {
				seen.add(m.lid);
				leagues.put(tagOf(Matches.league(m.lid)));
			}
			State s = m.at(now);
			data.put(row(m.important ? 1 : 0, m.id, m.lid, Matches.time(m.ks), m.home.id, m.away.id, m.home.tw, m.away.tw,
					m.home.rank, m.away.rank, s.status, m.hasOdds ? pk(m, now) : "", s.s1, s.s2, s.hs1, s.hs2, s.red1, s.red2,
					s.yellow1, s.yellow2, s.status == 1 || s.status == 3 ? s.tSeconds : "", 0));
			if (!"".equals(type) && m.hasOdds && Matches.odds(m, 1, now) != null)
				odds.put(oddsRow(m.id, Matches.odds(m, 1, now), Matches.liveOdds(m, now)));
		}
		o.put("league", leagues);
		o.put("data", data);
		if (odds.length() > 0)
			o.put("odds", odds);
		return Server.Response.json(o);
	}

	private static Object[] set(Line l) {
		if (l == null)
			return new Object[9];
		return new Object[] { l.h, l.a, l.d, (int) l.pk, l.hya, l.gya, (int) l.dx, l.hdx, l.gdx };
	}

	private static String oddsRow(int id, Line ds, Line live) {
		Object[] f = new Object[22];
		f[0] = id;
		System.arraycopy(set(ds), 0, f, 1, 9);
		System.arraycopy(set(live), 0, f, 10, 9);
		f[19] = live != null && live.closedOp ? 1 : "";
		f[20] = live != null && live.closedRq ? 1 : "";
		f[21] = live != null && live.closedDx ? 1 : "";
		return row(f);
	}

	/** The fields of now that differ from before; the rest empty ("unchanged"). */
	private static Object[] changed(Object[] before, Object[] now, boolean all) {
		Object[] f = new Object[now.length];
		for (int i = 0; i < now.length; i++)
			if (all || now[i] != null && !now[i].equals(before[i]))
				f[i] = now[i];
		return f;
	}

	private static boolean empty(Object[] f) {
		for (Object o : f)
			if (o != null)
				return false;
		return true;
	}

	static Server.Response change(Server.Request req) throws Exception {
		String type = req.get("type", "");
		long now = Matches.now();
		long before = swapLastRead("zq" + type, now);
		JSONArray data = new JSONArray(), odds = new JSONArray();
		// a match that leaves the board (an in-play one finishing) still reports its last change
		List<Match> list = board(type, before);
		for (Match m : board(type, now))
			if (!list.contains(m))
				list.add(m);
		for (Match m : list) {
			State a = m.at(before), b = m.at(now);
			Object[] f = new Object[11];
			if (a.status != b.status) {
				f[1] = b.status;
				if (b.status == 1 || b.status == 3)
					f[10] = b.tSeconds;
			}
			if (a.s1 != b.s1)
				f[2] = b.s1;
			if (a.s2 != b.s2)
				f[3] = b.s2;
			if (a.red1 != b.red1)
				f[4] = b.red1;
			if (a.red2 != b.red2)
				f[5] = b.red2;
			if (a.yellow1 != b.yellow1)
				f[6] = b.yellow1;
			if (a.yellow2 != b.yellow2)
				f[7] = b.yellow2;
			if (pk(m, before) != pk(m, now))
				f[8] = pk(m, now);
			if (!empty(f)) {
				f[0] = m.id;
				data.put(row(f));
			}
			if ("".equals(type) || !m.hasOdds)
				continue;
			Line dsA = Matches.odds(m, 1, before), dsB = Matches.odds(m, 1, now);
			Line liveA = Matches.liveOdds(m, before), liveB = Matches.liveOdds(m, now);
			Object[] ds = changed(set(dsA), set(dsB), false);
			// a market that opens again sends its prices, which clears the app's closed mark
			Object[] live = set(liveB);
			Object[] liveBefore = set(liveA);
			Object[] lf = new Object[9];
			for (int i = 0; i < 9; i++) {
				boolean reopened = liveA != null && liveB != null
						&& (i < 3 ? liveA.closedOp && !liveB.closedOp : i < 6 ? liveA.closedRq && !liveB.closedRq : liveA.closedDx && !liveB.closedDx);
				if (live[i] != null && (reopened || !live[i].equals(liveBefore[i])))
					lf[i] = live[i];
			}
			boolean closedNow = liveB != null && (liveB.closedOp && (liveA == null || !liveA.closedOp) || liveB.closedRq && (liveA == null || !liveA.closedRq)
					|| liveB.closedDx && (liveA == null || !liveA.closedDx));
			if (empty(ds) && empty(lf) && !closedNow)
				continue;
			Object[] r = new Object[22];
			r[0] = m.id;
			System.arraycopy(ds, 0, r, 1, 9);
			System.arraycopy(lf, 0, r, 10, 9);
			r[19] = liveB != null && liveB.closedOp ? 1 : "";
			r[20] = liveB != null && liveB.closedRq ? 1 : "";
			r[21] = liveB != null && liveB.closedDx ? 1 : "";
			odds.put(row(r));
		}
		JSONObject o = new JSONObject();
		o.put("data", data);
		if (odds.length() > 0)
			o.put("odds", odds);
		return Server.Response.json(o);
	}

	// ---- basketball live board (lqmatch.aspx)

	/** The board's matches grouped by league, the leagues in the order of their first kick-off (as football's league tags). */
	static List<Match> lqBoard(long now) {
		List<Match> list = new ArrayList<Match>();
		for (Match m : Matches.basketball())
			if (m.ks >= now - 12 * HOUR && m.ks <= now + 24 * HOUR)
				list.add(m);
		return byLeague(list);
	}

	/** Handicap text, home and away price: the in-play line while running, else the pre-match one. */
	private static Object[] lqLine(Match m, long now) {
		Line l = Matches.liveOdds(m, now);
		if (l == null)
			l = Matches.odds(m, 1, now);
		if (l == null)
			return new Object[3];
		return new Object[] { points(l.pk), l.hya, l.gya };
	}

	private static String points(double v) {
		return v == Math.floor(v) ? String.valueOf((long) v) : String.valueOf(v);
	}

	static Server.Response lqImmediate(Server.Request req) throws Exception {
		long now = Matches.now();
		swapLastRead("lq", now);
		JSONArray data = new JSONArray();
		for (Match m : lqBoard(now)) {
			State s = m.at(now);
			Object[] line = lqLine(m, now);
			data.put(row(m.important ? 1 : 0, m.id, m.lid, Matches.time(m.ks), m.home.id, m.away.id, m.home.tw, m.away.tw,
					m.home.rank, m.away.rank, s.status, line[0], line[1], line[2], s.s1, s.s2, s.remaining, ""));
		}
		return Server.Response.json(new JSONObject().put("data", data));
	}

	static Server.Response lqChange(Server.Request req) throws Exception {
		long now = Matches.now();
		long before = swapLastRead("lq", now);
		JSONArray data = new JSONArray();
		for (Match m : lqBoard(now)) {
			State a = m.at(before), b = m.at(now);
			Object[] f = new Object[10];
			if (a.status != b.status)
				f[1] = b.status;
			if (a.s1 != b.s1)
				f[2] = b.s1;
			if (a.s2 != b.s2)
				f[3] = b.s2;
			Object[] la = lqLine(m, before), lb = lqLine(m, now);
			if (lb[0] != null && !lb[0].equals(la[0]))
				f[4] = lb[0];
			if (lb[1] != null && !lb[1].equals(la[1]))
				f[5] = lb[1];
			if (lb[2] != null && !lb[2].equals(la[2]))
				f[6] = lb[2];
			if (b.running() && !b.remaining.equals(a.remaining))
				f[7] = b.remaining;
			if (empty(f))
				continue;
			f[0] = m.id;
			f[9] = "";
			data.put(row(f));
		}
		return Server.Response.json(new JSONObject().put("data", data));
	}

	// ---- schedules by date (match.aspx / lqmatch.aspx act=schedule)

	static Server.Response schedule(Server.Request req) throws Exception {
		boolean isLq = req.path.toLowerCase().contains("lqmatch");
		long now = Matches.now();
		List<Match> list = Matches.onDate(isLq, req.get("date", ""));
		JSONObject o = new JSONObject();
		if ("name".equals(req.get("type"))) {
			JSONObject teams = new JSONObject(), leagues = new JSONObject();
			for (Match m : list) {
				for (Team t : new Team[] { m.home, m.away })
					teams.put(String.valueOf(t.id), new JSONArray().put("").put(t.cn).put(t.tw));
				League l = Matches.league(m.lid);
				leagues.put(String.valueOf(l.id), new JSONObject().put("color", l.color).put("level", l.level)
						.put("names", new JSONArray().put(l.en).put(l.cn).put(l.tw)));
			}
			return Server.Response.json(o.put("teams", teams).put("leagues", leagues));
		}
		JSONArray events = new JSONArray();
		for (Match m : list) {
			State s = m.at(now);
			JSONObject e = new JSONObject().put("id", m.id).put("lid", m.lid).put("status", s.status);
			JSONObject h = new JSONObject().put("id", m.home.id).put("score", s.s1);
			JSONObject a = new JSONObject().put("id", m.away.id).put("score", s.s2);
			if (isLq) {
				e.put("startTime", Matches.time(m.ks));
				if (!s.periods.isEmpty())
					e.put("result", new JSONObject().put("hinfo", periods(m.home.cn, s, 0)).put("ginfo", periods(m.away.cn, s, 1)));
			} else {
				e.put("stFirst", Matches.time(m.ks));
				h.put("rank", String.valueOf(m.home.rank)).put("hScore", s.hs1).put("cRed", s.red1).put("cYellow", s.yellow1);
				a.put("rank", String.valueOf(m.away.rank)).put("hScore", s.hs2).put("cRed", s.red2).put("cYellow", s.yellow2);
				if (s.status != 0 && s.status > -10) {
					h.put("corner", String.valueOf(s.corner1)).put("hCorner", String.valueOf(s.hcorner1));
					a.put("corner", String.valueOf(s.corner2)).put("hCorner", String.valueOf(s.hcorner2));
				}
			}
			events.put(e.put("teams", new JSONObject().put("h", h).put("a", a)));
		}
		return Server.Response.json(o.put("events", events));
	}

	/** A side's points by period, e.g. "热火: 25 30 22 28". */
	private static String periods(String name, State s, int side) {
		StringBuilder b = new StringBuilder(name).append(':');
		for (int[] p : s.periods)
			b.append(' ').append(p[side]);
		return b.toString();
	}

	// ---- odds index (realindex.aspx)

	/**
	 * The lines of an odds-index list: coming matches with that company's odds, of the day's market (单式) or
	 * with zc the early one (早盘), grouped by league, then by kick-off.
	 */
	static List<Match> indexList(boolean isLq, boolean zc, long now) {
		List<Match> list = new ArrayList<Match>();
		for (Match m : isLq ? Matches.basketball() : Matches.football())
			if (m.hasOdds && m.ks > now && Matches.opening(m) <= now && Matches.early(m, now) == zc)
				list.add(m);
		return byLeague(list);
	}

	/** The matches grouped by league, the leagues in the order of their first match, each league's by kick-off. */
	static List<Match> byLeague(List<Match> list) {
		final List<Integer> order = new ArrayList<Integer>();
		for (Match m : list)
			if (!order.contains(m.lid))
				order.add(m.lid);
		Collections.sort(list, new Comparator<Match>() {
			public int compare(Match a, Match b) {
				int la = order.indexOf(a.lid), lb = order.indexOf(b.lid);
				return la != lb ? la - lb : a.ks != b.ks ? (a.ks < b.ks ? -1 : 1) : a.id - b.id;
			}
		});
		return list;
	}

	/** The prices of a market after the common fields, in the app's order. */
	private static Object[] market(String mode, Line l, boolean isLq) {
		if (mode.startsWith("bqc"))
			return box(l.bqc);
		if (mode.startsWith("rqs"))
			return box(l.rqs);
		if (mode.startsWith("bd"))
			return box(l.bd);
		if (isLq)
			return new Object[] { l.h, l.a, "", points(l.pk), l.hya, l.gya, points(l.dx), l.hdx, l.gdx, l.dan, l.shuang };
		return new Object[] { l.h, l.a, l.d, (int) l.pk, l.hya, l.gya, (int) l.dx, l.hdx, l.gdx, l.dan, l.shuang };
	}

	private static Object[] box(double[] v) {
		Object[] f = new Object[v.length];
		for (int i = 0; i < v.length; i++)
			f[i] = v[i];
		return f;
	}

	static Server.Response realIndex(Server.Request req) throws Exception {
		String type = req.get("type", ""), mode = req.get("mode", "all");
		boolean isLq = type.startsWith("lq");
		Company c = Matches.company(isLq, type);
		long now = Matches.now();
		swapLastRead("ri" + type + mode, now);
		JSONArray leagues = new JSONArray(), data = new JSONArray();
		if (c != null) {
			List<Integer> seen = new ArrayList<Integer>();
			for (Match m : indexList(isLq, mode.endsWith("zc"), now)) {
				if (!seen.contains(m.lid)) {
					seen.add(m.lid);
					League l = Matches.league(m.lid);
					leagues.put(row(l.id, l.tw, l.color, l.level));
				}
				Object[] common = { m.id, m.lid, Matches.plid(m, c.id), Matches.time(m.ks), m.home.tw, m.away.tw };
				Object[] prices = market(mode, Matches.odds(m, c.id, now), isLq);
				Object[] f = new Object[common.length + prices.length];
				System.arraycopy(common, 0, f, 0, common.length);
				System.arraycopy(prices, 0, f, common.length, prices.length);
				data.put(row(f));
			}
		}
		return Server.Response.json(new JSONObject().put("league", leagues).put("data", data).put("datetime", Matches.time(now)));
	}

	static Server.Response realIndexChange(Server.Request req) throws Exception {
		String type = req.get("type", ""), mode = req.get("mode", "all");
		boolean isLq = type.startsWith("lq");
		Company c = Matches.company(isLq, type);
		long now = Matches.now();
		long before = swapLastRead("ri" + type + mode, now);
		JSONArray data = new JSONArray();
		if (c != null)
			for (Match m : indexList(isLq, mode.endsWith("zc"), now)) {
				Object[] f = changed(market(mode, Matches.odds(m, c.id, before), isLq), market(mode, Matches.odds(m, c.id, now), isLq), false);
				if (empty(f))
					continue;
				Object[] r = new Object[f.length + 1];
				r[0] = Matches.plid(m, c.id);
				System.arraycopy(f, 0, r, 1, f.length);
				// basketball has no draw price: its place stays empty
				data.put(row(r));
			}
		return Server.Response.json(new JSONObject().put("data", data));
	}

	/** The in-play board: running football matches with their in-play lines, grouped by league. */
	static Server.Response zoudi(Server.Request req) throws Exception {
		long now = Matches.now();
		Map<Integer, List<Match>> byLeague = new LinkedHashMap<Integer, List<Match>>();
		for (Match m : Matches.football())
			if (m.hasOdds && m.at(now).running()) {
				if (!byLeague.containsKey(m.lid))
					byLeague.put(m.lid, new ArrayList<Match>());
				byLeague.get(m.lid).add(m);
			}
		JSONArray leagues = new JSONArray(), data = new JSONArray();
		for (int lid : byLeague.keySet()) {
			leagues.put(tagOf(Matches.league(lid)));
			for (Match m : byLeague.get(lid)) {
				State s = m.at(now);
				Line l = Matches.liveOdds(m, now);
				Object[] f = set(l);
				data.put(row(m.id, m.lid, Matches.plid(m, l.company), m.home.tw, m.away.tw, s.status, s.s1, s.s2, s.red1, s.red2,
						f[0], f[1], f[2], f[3], f[4], f[5], f[6], f[7], f[8], s.tSeconds, l.closedOp ? 1 : "", l.closedRq ? 1 : "",
						l.closedDx ? 1 : ""));
			}
		}
		return Server.Response.json(new JSONObject().put("league", leagues).put("data", data));
	}
}
