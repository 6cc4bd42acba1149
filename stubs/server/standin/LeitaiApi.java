package standin;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

import standin.Matches.League;
import standin.Matches.Line;
import standin.Matches.Match;
import standin.Matches.State;

/**
 * Stands in for the betting arena's server (d.sample.example/mobile.web/): the arena's odds lists (realindex.aspx
 * with type zqds, zqzc, lqds, lqzc: football and basketball, today's market and the early one) with their change
 * feeds, and leitai.aspx: a bet (act=bet, the user known by the forum login cookie, the answer a code 0-11 as
 * messagestr), the bets on one selection of a match (analysis), a user's bets (mybet) and bonuses (bonus), and
 * the bobi rankings (rank, rankmore).
 * <p>
 * Matches and odds come from {@link Matches}: the arena quotes the first company of each sport, so its plid is
 * {@link Matches#plid(Match, int)} of that company. Accounts and their balance ({@code total}), this week's and
 * this month's bobi and bets won and lost are the fields of {@link Users.User}; stubs/data/leitai.json adds
 * arena players without a forum account, the bets made before the server started and the monthly bonuses.
 * A bet is taken at the odds of its time and settled when its match has ended: the stake and winnings go back
 * to the balance and count in the week, month and win/lose (bets that had ended before the server started are
 * already in the data's figures). Past weeks and months of a player are drawn from his record, the same on
 * every call; the monthly bonuses are the data's.
 */
public class LeitaiApi {

	private static final String HOST = "d.sample.example";
	private static final String PATH = "/mobile.web/leitai.aspx";
	private static final long HOUR = 3600000L;
	static final int MYBET_PAGE = 20, RANK_PAGE = 48;
	static final String[] TYPES = { "", "让球", "大小", "独赢", "单双" };
	static final String[] RESULTS = { "输", "输半", "走", "赢半", "赢" };
	static final String[] WEEK_DAYS = { "星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六" };
	static final String[] RANKS = { "bonus", "weekmoneyhistory", "weekmoneycur", "monthmoneyhistory", "monthcur", "totalmoney", "fifa" };
	static final String[] RANK_NAMES = { "奖金榜", "周博币榜", "本周博币走势榜", "月博币榜", "本月博币走势榜", "总博币榜", "世界杯博币榜" };

	/** A bet: who, on which match, line (plid) and selection, the stake, the odds and line of its time; once settled the score, result and winnings. */
	static class Bet {
		int uid, plid, ctype, ctypes, value;
		Match m;
		double odds, line;
		long at;
		boolean settled;
		String score = "-", result = "";
		double win;
	}

	/** A month's bonus: who, how many months ago, the place, the win rate of the month and the money. */
	static class Award {
		int uid, ago, rank, money;
		String rate;
	}

	private static final Map<Integer, Users.User> PLAYERS = new LinkedHashMap<Integer, Users.User>();
	private static final List<Bet> BETS = new ArrayList<Bet>();
	private static final Map<String, Long> LAST_READ = new HashMap<String, Long>();
	private static final List<Award> AWARDS = new ArrayList<Award>();
	private static boolean loaded;

	static void register() {
		for (String type : new String[] { "zqds", "zqzc", "lqds", "lqzc" }) {
			Server.route(HOST, "/mobile.web/realindex.aspx", LeitaiApi::list, "act=list", "type=" + type);
			Server.route(HOST, "/mobile.web/realindex.aspx", LeitaiApi::change, "act=change", "type=" + type);
		}
		Server.route(HOST, PATH, LeitaiApi::bet, "act=bet");
		Server.route(HOST, PATH, LeitaiApi::analysis, "act=analysis");
		Server.route(HOST, PATH, LeitaiApi::mybet, "act=mybet");
		Server.route(HOST, PATH, LeitaiApi::bonus, "act=bonus");
		Server.route(HOST, PATH, LeitaiApi::rank, "act=rank");
		Server.route(HOST, PATH, LeitaiApi::rankmore, "act=rankmore");
	}

	// ---- data

	static synchronized void load() throws Exception {
		if (loaded)
			return;
		loaded = true;
		JSONObject data = new JSONObject(Server.readData("leitai.json"));
		JSONArray a = data.getJSONArray("players");
		for (int i = 0; i < a.length(); i++) {
			JSONArray o = a.getJSONArray(i);
			Users.User u = new Users.User();
			u.uid = o.getInt(0);
			u.username = o.getString(1);
			u.total = o.getDouble(2);
			u.week = o.getDouble(3);
			u.month = o.getDouble(4);
			u.win = o.getDouble(5);
			u.lose = o.getDouble(6);
			PLAYERS.put(u.uid, u);
		}
		a = data.getJSONArray("bets");
		for (int i = 0; i < a.length(); i++) {
			JSONArray o = a.getJSONArray(i);
			Match m = seedMatch(o.getInt(1), o.getInt(2));
			if (m == null)
				continue;
			long at = o.getInt(2) < 0 ? m.ks - (1 + i % 30) * HOUR : Server.START - (5 + i % 50) * 600000L;
			take(o.getInt(0), m, Matches.plid(m, company(m)), o.getInt(3), o.getInt(4), o.getInt(5), Math.max(at, Matches.opening(m) + 60000));
		}
		a = data.getJSONArray("bonus");
		for (int i = 0; i < a.length(); i++) {
			JSONArray o = a.getJSONArray(i);
			Award b = new Award();
			b.uid = o.getInt(0);
			b.ago = o.getInt(1);
			b.rank = o.getInt(2);
			b.rate = o.getString(3);
			b.money = o.getInt(4);
			AWARDS.add(b);
		}
		// what had ended before the start is in the players' figures already
		settle(Server.START, false);
	}

	/** The n-th latest match of a league that had ended at the start (n &lt; 0), or the n-th next one with odds (n &gt; 0). */
	private static Match seedMatch(int lid, int n) {
		List<Match> list = new ArrayList<Match>();
		for (Match m : Matches.league(lid).lq ? Matches.basketball() : Matches.football())
			if (m.lid == lid && (n < 0 ? m.at(Server.START).status == -1 : m.hasOdds && m.ks > Server.START))
				list.add(n < 0 ? 0 : list.size(), m);
		return Math.abs(n) <= list.size() ? list.get(Math.abs(n) - 1) : null;
	}

	/** The company whose odds the arena quotes. */
	static int company(Match m) {
		return Matches.companies(m.lq).get(0).id;
	}

	/** A forum account or an arena player. */
	static Users.User user(int uid) {
		Users.User u = Users.byUid(uid);
		return u != null ? u : PLAYERS.get(uid);
	}

	/** Everybody who has bet: the forum accounts and the arena players. */
	static List<Users.User> players() {
		List<Users.User> list = new ArrayList<Users.User>();
		for (Users.User u : Users.all())
			if (u.win + u.lose > 0)
				list.add(u);
		list.addAll(PLAYERS.values());
		return list;
	}

	/** Odd/even odds as the arena quotes them, with the stake in (as its 1X2): basketball lines carry them without. */
	static double oddEven(Match m, double v) {
		return m.lq ? Math.round(v * 100 + 100) / 100.0 : v;
	}

	/** The price of a selection in a line: 1 handicap, 2 over/under, 3 1X2, 4 odd/even; side 0 home/over/odd, 1 away/under/even, 2 draw. */
	static double price(Match m, Line l, int ctype, int ctypes) {
		switch (ctype) {
		case 1:
			return ctypes == 0 ? l.hya : ctypes == 1 ? l.gya : 0;
		case 2:
			return ctypes == 0 ? l.hdx : ctypes == 1 ? l.gdx : 0;
		case 3:
			return ctypes == 0 ? l.h : ctypes == 1 ? l.a : l.d;
		case 4:
			return ctypes == 0 ? oddEven(m, l.dan) : ctypes == 1 ? oddEven(m, l.shuang) : 0;
		}
		return 0;
	}

	private static void take(int uid, Match m, int plid, int ctype, int ctypes, int value, long at) {
		Line l = Matches.odds(m, plid - m.id * 10, at);
		Bet b = new Bet();
		b.uid = uid;
		b.m = m;
		b.plid = plid;
		b.ctype = ctype;
		b.ctypes = ctypes;
		b.value = value;
		b.at = at;
		b.odds = price(m, l, ctype, ctypes);
		b.line = ctype == 1 ? l.pk : ctype == 2 ? l.dx : 0;
		BETS.add(b);
	}

	/** Settles the bets whose match has ended by a time; with credit the stake and winnings go to the player. */
	private static synchronized void settle(long now, boolean credit) {
		for (Bet b : BETS) {
			State s = b.m.at(now);
			if (b.settled || s.status != -1)
				continue;
			b.settled = true;
			b.score = s.s1 + ":" + s.s2;
			double frac;
			if (b.ctype == 1 || b.ctype == 2) {
				double d = b.ctype == 1 ? s.s1 - s.s2 - (b.m.lq ? b.line : b.line / 4) : s.s1 + s.s2 - (b.m.lq ? b.line : b.line / 4);
				if (b.ctypes == 1)
					d = -d;
				frac = d >= 0.5 ? 1 : d > 0 ? 0.5 : d == 0 ? 0 : d > -0.5 ? -0.5 : -1;
			} else if (b.ctype == 3) {
				int outcome = s.s1 > s.s2 ? 0 : s.s1 < s.s2 ? 1 : 2;
				frac = outcome == b.ctypes ? 1 : -1;
			} else {
				frac = (s.s1 + s.s2) % 2 == 1 ? (b.ctypes == 0 ? 1 : -1) : (b.ctypes == 1 ? 1 : -1);
			}
			b.result = RESULTS[(int) (frac * 2) + 2];
			// handicap and over/under odds are the winnings, 1X2 and odd/even ones include the stake
			double odds = b.ctype >= 3 ? b.odds - 1 : b.odds;
			b.win = Math.round(frac > 0 ? b.value * odds * frac : b.value * frac);
			Users.User u = user(b.uid);
			if (credit && u != null) {
				u.total += b.value + b.win;
				u.week += b.win;
				u.month += b.win;
				if (b.win > 0)
					u.win++;
				else if (b.win < 0)
					u.lose++;
			}
		}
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

	private static String points(double v) {
		return v == Math.floor(v) ? String.valueOf((long) v) : String.valueOf(v);
	}

	private static String money(double v) {
		return String.valueOf(Math.round(v));
	}

	private static String rate(double win, double lose) {
		return win + lose == 0 ? "0%" : String.format("%.1f%%", 100 * win / (win + lose));
	}

	private static <T> List<T> page(List<T> all, int page, int size) {
		int from = Math.max(0, (page - 1) * size);
		return from >= all.size() ? new ArrayList<T>() : all.subList(from, Math.min(all.size(), from + size));
	}

	private static JSONObject data(List<String> rows) throws Exception {
		return new JSONObject().put("data", new JSONArray(rows));
	}

	// ---- the arena's odds lists (realindex.aspx type=zqds|zqzc|lqds|lqzc)

	/** The coming matches of a market: today's (ds) or the early one (zc, {@link Matches#early}), grouped by league. */
	static List<Match> market(String type, long now) {
		return LiveApi.indexList(type.startsWith("lq"), type.endsWith("zc"), now);
	}

	/** 1X2 home, away, draw, handicap, its home and away odds, goal line, over, under, odd, even (basketball: no draw, lines in points). */
	static Object[] prices(Match m, Line l) {
		if (l == null)
			return new Object[11];
		if (m.lq)
			return new Object[] { l.h, l.a, "", points(l.pk), l.hya, l.gya, points(l.dx), l.hdx, l.gdx, oddEven(m, l.dan), oddEven(m, l.shuang) };
		return new Object[] { l.h, l.a, l.d, (int) l.pk, l.hya, l.gya, (int) l.dx, l.hdx, l.gdx, l.dan, l.shuang };
	}

	private static synchronized long swapLastRead(String key, long now) {
		Long last = LAST_READ.put(key, now);
		return last == null ? now - 10000 : last;
	}

	static Server.Response list(Server.Request req) throws Exception {
		String type = req.get("type");
		long now = Matches.now();
		swapLastRead(type, now);
		JSONArray leagues = new JSONArray(), data = new JSONArray();
		List<Integer> seen = new ArrayList<Integer>();
		for (Match m : market(type, now)) {
			if (!seen.contains(m.lid)) {
				seen.add(m.lid);
				League l = Matches.league(m.lid);
				leagues.put(row(l.id, l.tw, l.color, l.level));
			}
			Object[] common = { m.id, m.lid, Matches.plid(m, company(m)), Matches.time(m.ks), m.home.tw, m.away.tw };
			Object[] prices = prices(m, Matches.odds(m, company(m), now));
			Object[] f = new Object[common.length + prices.length];
			System.arraycopy(common, 0, f, 0, common.length);
			System.arraycopy(prices, 0, f, common.length, prices.length);
			data.put(row(f));
		}
		return Server.Response.json(new JSONObject().put("league", leagues).put("data", data).put("datetime", Matches.time(now)));
	}

	/** The lines of the market that moved since the previous read of its list or feed: plid, then the new values (empty = unchanged). */
	static Server.Response change(Server.Request req) throws Exception {
		String type = req.get("type");
		long now = Matches.now();
		long before = swapLastRead(type, now);
		JSONArray data = new JSONArray();
		for (Match m : market(type, now)) {
			Object[] a = prices(m, Matches.odds(m, company(m), before)), b = prices(m, Matches.odds(m, company(m), now));
			Object[] f = new Object[12];
			boolean moved = false;
			for (int i = 0; i < b.length; i++)
				if (b[i] != null && !b[i].equals(a[i])) {
					f[i + 1] = b[i];
					moved = true;
				}
			if (!moved)
				continue;
			f[0] = Matches.plid(m, company(m));
			data.put(row(f));
		}
		return Server.Response.json(new JSONObject().put("data", data));
	}

	// ---- bets (leitai.aspx)

	private static boolean sameDay(long a, long b) {
		return Matches.epochDay(a) == Matches.epochDay(b);
	}

	/**
	 * A bet of the cookie's user on a selection of a match at the odds of now. Codes: 0 taken, 1 a fourth
	 * important-match stake (10000) today, 2 more than the balance, 3 over 5000 (10000 only on an important
	 * match), 4 begun or no odds, 7 a 21st match today, 8 odds not open yet, 9 no such match or postponed,
	 * 10 a third bet on the match, 11 1X2 over 1000.
	 */
	static Server.Response bet(Server.Request req) throws Exception {
		Users.User u = Users.current(req);
		if (u == null)
			return Server.Response.json(Users.message("to_login//1", "请先登录后才能继续浏览"));
		load();
		long now = Matches.now();
		Match m = Matches.find(req.getInt("id", 0));
		int plid = req.getInt("plid", 0), ctype = req.getInt("ctype", 0), ctypes = req.getInt("ctypes", 0);
		int value = req.getInt("betvalue", 0);
		int code;
		synchronized (LeitaiApi.class) {
			settle(now, true);
			Line l = m == null ? null : Matches.odds(m, company(m), now);
			int onMatch = 0, important = 0;
			Set<Integer> today = new HashSet<Integer>();
			for (Bet b : BETS)
				if (b.uid == u.uid) {
					if (m != null && b.m.id == m.id)
						onMatch++;
					if (sameDay(b.at, now)) {
						today.add(b.m.id);
						if (b.value == 10000)
							important++;
					}
				}
			if (m == null || m.postponed || plid != Matches.plid(m, company(m)))
				code = 9;
			else if (now < Matches.opening(m))
				code = 8;
			else if (now >= m.ks || l == null || price(m, l, ctype, ctypes) <= 0)
				code = 4;
			else if (onMatch >= 2)
				code = 10;
			else if (today.size() >= 20 && !today.contains(m.id))
				code = 7;
			else if (ctype == 3 && value > 1000)
				code = 11;
			else if (value > 5000 && !(value == 10000 && m.important))
				code = 3;
			else if (value == 10000 && important >= 3)
				code = 1;
			else if (value > u.total)
				code = 2;
			else {
				take(u.uid, m, plid, ctype, ctypes, value, now);
				u.total -= value;
				code = 0;
			}
		}
		return Server.Response.json(Users.message(code == 0 ? "bet_succeed" : "bet_failed", String.valueOf(code)));
	}

	/** What a bet is on: a team, over/under, the draw, odd/even. */
	static String side(Bet b) {
		switch (b.ctype) {
		case 2:
			return b.ctypes == 0 ? "大" : "小";
		case 4:
			return b.ctypes == 0 ? "单" : "双";
		}
		return b.ctypes == 0 ? b.m.home.tw : b.ctypes == 1 ? b.m.away.tw : "和";
	}

	/** Goals of a quarter-goal index, e.g. 2 "0.5", 3 "0.5/1". */
	private static String goals(int q) {
		return q % 2 == 0 ? points(q / 4.0) : points((q - 1) / 4.0) + "/" + points((q + 1) / 4.0);
	}

	/** The line of a bet: the handicap (受 when home receives), the goal or points line, or VS. */
	static String line(Bet b) {
		if (b.ctype == 1)
			return (b.line < 0 ? "受" : "") + (b.m.lq ? points(Math.abs(b.line)) : goals((int) Math.abs(b.line)));
		if (b.ctype == 2)
			return b.m.lq ? points(b.line) : goals((int) b.line);
		return "VS";
	}

	private static String odds(double v) {
		return String.format("%.2f", v);
	}

	/** The bets on one selection of a match's line, oldest first, numbered. */
	static Server.Response analysis(Server.Request req) throws Exception {
		load();
		List<String> rows = new ArrayList<String>();
		int id = req.getInt("id", 0), plid = req.getInt("plid", 0), ctype = req.getInt("ctype", 0), ctypes = req.getInt("ctypes", 0);
		synchronized (LeitaiApi.class) {
			List<Bet> list = new ArrayList<Bet>();
			for (Bet b : BETS)
				if (b.m.id == id && b.plid == plid && b.ctype == ctype && b.ctypes == ctypes)
					list.add(b);
			Collections.sort(list, BY_TIME);
			for (Bet b : list)
				rows.add(row(rows.size() + 1, user(b.uid).username, side(b), line(b), odds(b.odds), b.value));
		}
		return Server.Response.json(data(rows));
	}

	static final Comparator<Bet> BY_TIME = new Comparator<Bet>() {
		public int compare(Bet a, Bet b) {
			return Long.compare(a.at, b.at);
		}
	};

	/** A user's bets on football (type zq) or basketball (lq), the latest match first, 20 a page. */
	static Server.Response mybet(Server.Request req) throws Exception {
		load();
		boolean isLq = "lq".equals(req.get("type"));
		int uid = req.getInt("uid", 0);
		List<String> rows = new ArrayList<String>();
		synchronized (LeitaiApi.class) {
			settle(Matches.now(), true);
			List<Bet> list = new ArrayList<Bet>();
			for (Bet b : BETS)
				if (b.uid == uid && b.m.lq == isLq)
					list.add(b);
			Collections.sort(list, new Comparator<Bet>() {
				public int compare(Bet a, Bet b) {
					return a.m.ks != b.m.ks ? Long.compare(b.m.ks, a.m.ks) : Long.compare(b.at, a.at);
				}
			});
			Calendar c = Calendar.getInstance();
			for (Bet b : page(list, req.getInt("page", 1), MYBET_PAGE)) {
				c.setTimeInMillis(b.m.ks);
				rows.add(row(WEEK_DAYS[c.get(Calendar.DAY_OF_WEEK) - 1], b.m.ks / 1000, TYPES[b.ctype], b.m.home.tw, b.m.away.tw, line(b),
						side(b), b.score, b.result, b.value, odds(b.odds), b.settled ? money(b.win) : "-"));
			}
		}
		return Server.Response.json(data(rows));
	}

	// ---- rankings and bonuses

	/** A player's bobi, bets won and lost in a past week (kind 'w') or month ('m') of a year, drawn from his record. */
	static double[] history(Users.User u, char kind, int year, int period) {
		Random r = new Random(Matches.mix(u.uid, kind, year, period));
		int bets = r.nextInt(kind == 'w' ? 12 : 40), win = 0;
		double p = u.win / (u.win + u.lose), bobi = 0;
		for (int i = 0; i < bets; i++) {
			int stake = 100 * (1 + r.nextInt(10));
			if (r.nextDouble() < p) {
				win++;
				bobi += Math.round(stake * 0.9);
			} else {
				bobi -= stake;
			}
		}
		return new double[] { bobi, win, bets - win };
	}

	/** Whether a week or month of a year has ended. */
	private static boolean past(char kind, int year, int period) {
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(Matches.now());
		int now = kind == 'w' ? c.get(Calendar.WEEK_OF_YEAR) : c.get(Calendar.MONTH) + 1;
		// a week belongs to the year of its number: the last days of December can be week 1 of the next
		int thisYear = kind == 'w' ? c.getWeekYear() : c.get(Calendar.YEAR);
		return period > 0 && (year < thisYear || year == thisYear && period < now);
	}

	/** A ranking, best first: rows uid, name, data1, data2, data3 as the type shows them. */
	static synchronized List<String[]> ranking(String type, int year, int week, int month) {
		final Map<Users.User, double[]> score = new LinkedHashMap<Users.User, double[]>();
		if ("bonus".equals(type)) {
			for (Award a : AWARDS) {
				Users.User u = user(a.uid);
				if (!score.containsKey(u))
					score.put(u, new double[3]);
				score.get(u)[0] += a.money;
			}
		} else if ("fifa".equals(type)) {
			for (Bet b : BETS)
				if (b.settled && Matches.league(b.m.lid).fifa) {
					Users.User u = user(b.uid);
					if (!score.containsKey(u))
						score.put(u, new double[3]);
					score.get(u)[0] += b.win;
					score.get(u)[b.win > 0 ? 1 : 2] += b.win == 0 ? 0 : 1;
				}
		} else {
			for (Users.User u : players()) {
				if ("weekmoneyhistory".equals(type) || "monthmoneyhistory".equals(type)) {
					char kind = type.charAt(0);
					if (!past(kind, year, kind == 'w' ? week : month))
						continue;
					double[] h = history(u, kind, year, kind == 'w' ? week : month);
					if (h[1] + h[2] > 0)
						score.put(u, h);
				} else {
					double bobi = "weekmoneycur".equals(type) ? u.week : "monthcur".equals(type) ? u.month : u.total;
					score.put(u, new double[] { bobi, u.win, u.lose });
				}
			}
		}
		List<Users.User> order = new ArrayList<Users.User>(score.keySet());
		Collections.sort(order, new Comparator<Users.User>() {
			public int compare(Users.User a, Users.User b) {
				int c = Double.compare(score.get(b)[0], score.get(a)[0]);
				return c != 0 ? c : a.uid - b.uid;
			}
		});
		List<String[]> rows = new ArrayList<String[]>();
		for (Users.User u : order) {
			double[] s = score.get(u);
			if ("bonus".equals(type))
				rows.add(new String[] { String.valueOf(u.uid), u.username, String.valueOf(rows.size() + 1), money(s[0]), "" });
			else
				rows.add(new String[] { String.valueOf(u.uid), u.username, money(s[0]), rate(s[1], s[2]), "" });
		}
		return rows;
	}

	/** The overview: each ranking's top three (the bonus one shows the bonus as data1), the ranking's name on its first row. */
	static Server.Response rank(Server.Request req) throws Exception {
		load();
		settle(Matches.now(), true);
		Calendar week = Calendar.getInstance(), month = Calendar.getInstance();
		week.setTimeInMillis(Matches.now() - 7 * 24 * HOUR);
		month.setTimeInMillis(Matches.now());
		month.add(Calendar.MONTH, -1);
		List<String> rows = new ArrayList<String>();
		for (int g = 0; g < RANKS.length; g++) {
			int year = g == 1 ? week.getWeekYear() : month.get(Calendar.YEAR);
			List<String[]> ranking = ranking(RANKS[g], year, week.get(Calendar.WEEK_OF_YEAR), month.get(Calendar.MONTH) + 1);
			for (int i = 0; i < 3 && i < ranking.size(); i++) {
				String[] r = ranking.get(i);
				rows.add(row(i == 0 ? RANK_NAMES[g] : "", r[0], r[1], g == 0 ? r[3] : r[2], g == 0 ? "" : r[3]));
			}
		}
		return Server.Response.json(data(rows));
	}

	/** One ranking, 48 a page; the history ones for the year and week or month asked. */
	static Server.Response rankmore(Server.Request req) throws Exception {
		load();
		settle(Matches.now(), true);
		List<String> rows = new ArrayList<String>();
		for (String[] r : page(ranking(req.get("type", ""), req.getInt("year", 0), req.getInt("week", 0), req.getInt("month", 0)),
				req.getInt("page", 1), RANK_PAGE))
			rows.add(row((Object[]) r));
		return Server.Response.json(data(rows));
	}

	/** A user's bonuses, newest first (as the data lists them), numbered, 20 a page. */
	static Server.Response bonus(Server.Request req) throws Exception {
		load();
		int uid = req.getInt("uid", 0), page = req.getInt("page", 1);
		List<Award> mine = new ArrayList<Award>();
		for (Award a : AWARDS)
			if (a.uid == uid)
				mine.add(a);
		List<String> rows = new ArrayList<String>();
		Calendar c = Calendar.getInstance();
		for (Award a : page(mine, page, MYBET_PAGE)) {
			c.setTimeInMillis(Matches.now());
			c.add(Calendar.MONTH, -a.ago);
			rows.add(row((page - 1) * MYBET_PAGE + rows.size() + 1, c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, a.rank, a.rate, a.money));
		}
		return Server.Response.json(data(rows));
	}
}
