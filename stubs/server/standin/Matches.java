package standin;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stands in for the scores server's match data (shared by the live scores, analysis, basketball and
 * betting parts of the server stand-in; read-only for them). Data: stubs/data/matches.json.
 * <ul>
 * <li>{@link #now()}: the server's clock (ms). Real time, unless the system property
 * {@code standin.minute} is set: then it is fixed at that many minutes (decimals allowed) after the
 * server's start minute, so a test can move the world's clock; it is read on every call.</li>
 * <li>{@link #football()}, {@link #basketball()}: every match of today -7 .. +7 days (the slots of the
 * data, played each day) and the ones set relative to the server's start, sorted by kick-off;
 * {@link #find(int)}, {@link #onDate(boolean, String)}. Ids: day matches epochDay*100+slot (basketball
 * +50), start-relative ones 800001.. (basketball 850001..).</li>
 * <li>{@link Match}: id, lid, lq, ks (ms), home/away {@link Team} (id, cn, tw, rank, strength),
 * important, hasOdds, postponed; {@link #early(Match, long)} (早盘: more than 24 hours on); {@link #league(int)}
 * (names en/cn/tw, color, level, fifa), {@link #team(int)}, {@link #teams(int)}. {@link Match#at(long)} gives the
 * {@link State} at a time: status (app codes:
 * football 0, 1, 2, 3, -1, -14; basketball 0, 1-8 quarters and breaks, 9 overtime, -1, -4), tSeconds
 * (football seconds played, the 2nd half starting at 2700), remaining (basketball "MM:SS"), scores,
 * half-time scores, cards, corners, periods (basketball points per period) and the events so far.
 * {@link Match#events()} all football events (minute, home, type {@link #GOAL}..{@link #YELLOW_RED},
 * player), decided by the match id.</li>
 * <li>Odds: {@link #companies(boolean)}; {@link #odds(Match, int, long)} = a company's pre-match line at a
 * time (the closing line once started; opening line at {@link #opening(Match)}), moving every
 * {@link #ODDS_PERIOD} ms; {@link #liveOdds(Match, long)} the in-play line while running (closed for a
 * while after a goal or red card); {@link #moves(Match, int, long, long, int)} the times a line moved;
 * {@link #plid(Match, int)} = match id * 10 + company id. Football handicap {@code pk} and goal line
 * {@code dx} are quarter-goal indexes (pk &gt; 0: home gives); basketball ones are points.</li>
 * <li>{@link #players(Team)} 18 names per team (11 starters first); {@link #time(long)} "yyyy-MM-dd HH:mm:ss".</li>
 * </ul>
 */
public class Matches {

	// event types (the app's event icon codes)
	public static final int GOAL = 0, PENALTY = 1, OWN_GOAL = 2, YELLOW = 3, RED = 4, SUB = 5, YELLOW_RED = 6;

	/** How often the pre-match lines move, and the in-play ones. */
	public static final long ODDS_PERIOD = 3 * 60000L, LIVE_PERIOD = 30000L;

	private static final long MIN = 60000L;

	public static class League {
		public int id, level, minutes;
		public String en, cn, tw, color;
		public boolean lq, odds, fifa;
		public List<Integer> cup = new ArrayList<Integer>();
	}

	public static class Team {
		public int id, lid, rank;
		public String cn, tw;
		public double strength;
	}

	public static class Company {
		public int id;
		public String code, cn, tw;
	}

	public static class Event {
		public int minute, type;
		/** The side it counts for (an own goal's player is of the other side). */
		public boolean home;
		public String player;
		/** Seconds after kick-off when it happens. */
		public int at;
	}

	public static class State {
		public int status, tSeconds, s1, s2, hs1, hs2, red1, red2, yellow1, yellow2, corner1, corner2, hcorner1, hcorner2;
		public String remaining = "";
		public List<int[]> periods = new ArrayList<int[]>();
		public List<Event> events = new ArrayList<Event>();

		public boolean running() {
			return status > 0;
		}
	}

	public static class Line {
		public int company, plid;
		public double h, d, a, pk, hya, gya, dx, hdx, gdx, dan, shuang;
		public boolean closedOp, closedRq, closedDx;
		/** Half/full time HH HP HG PH PP PG GH GP GG; total goals 0-1 2-3 4-6 7+; correct scores (app order) and other. */
		public double[] bqc = new double[9], rqs = new double[4], bd = new double[26];
	}

	public static class Match {
		public int id, lid;
		public boolean lq, important, hasOdds, postponed;
		public long ks;
		public Team home, away;
		private List<Event> events;
		private int[][] points;

		public List<Event> events() {
			if (events == null)
				events = makeEvents(this);
			return events;
		}

		public State at(long now) {
			return lq ? lqState(this, now) : zqState(this, now);
		}
	}

	private static final Map<Integer, League> LEAGUES = new LinkedHashMap<Integer, League>();
	private static final Map<Integer, Team> TEAMS = new LinkedHashMap<Integer, Team>();
	private static final List<Company> ZQ_COMPANIES = new ArrayList<Company>(), LQ_COMPANIES = new ArrayList<Company>();
	private static JSONObject data;
	private static long builtDay = Long.MIN_VALUE;
	private static List<Match> zq, lq;
	private static final Map<Integer, Match> BY_ID = new HashMap<Integer, Match>();

	public static long now() {
		String m = System.getProperty("standin.minute");
		if (m != null && m.length() > 0)
			return startMinute() + (long) (Double.parseDouble(m) * MIN);
		return System.currentTimeMillis();
	}

	static long startMinute() {
		return Server.START - Server.START % MIN;
	}

	public static String time(long ms) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(ms));
	}

	public static String date(long ms) {
		return new SimpleDateFormat("yyyy-MM-dd").format(new Date(ms));
	}

	public static synchronized List<Match> football() {
		build();
		return zq;
	}

	public static synchronized List<Match> basketball() {
		build();
		return lq;
	}

	public static synchronized Match find(int id) {
		build();
		return BY_ID.get(id);
	}

	/** The matches of a sport whose kick-off falls on a date ("yyyy-MM-dd", month and day may lack the 0). */
	public static List<Match> onDate(boolean isLq, String day) {
		List<Match> list = new ArrayList<Match>();
		Date d;
		try {
			d = new SimpleDateFormat("yyyy-MM-dd").parse(day);
		} catch (Exception e) {
			return list;
		}
		String key = date(d.getTime());
		for (Match m : isLq ? basketball() : football())
			if (date(m.ks).equals(key))
				list.add(m);
		return list;
	}

	public static synchronized League league(int id) {
		load();
		return LEAGUES.get(id);
	}

	public static synchronized Team team(int id) {
		load();
		return TEAMS.get(id);
	}

	/** A league's own teams, strongest first (a cup's: the teams it draws on). */
	public static synchronized List<Team> teams(int lid) {
		load();
		List<Team> list = new ArrayList<Team>();
		League l = LEAGUES.get(lid);
		if (l != null && !l.cup.isEmpty()) {
			for (int id : l.cup)
				list.add(TEAMS.get(id));
			return list;
		}
		for (Team t : TEAMS.values())
			if (t.lid == lid)
				list.add(t);
		return list;
	}

	public static synchronized List<Company> companies(boolean isLq) {
		load();
		return isLq ? LQ_COMPANIES : ZQ_COMPANIES;
	}

	public static Company company(boolean isLq, String code) {
		for (Company c : companies(isLq))
			if (c.code.equals(code))
				return c;
		return null;
	}

	public static int plid(Match m, int company) {
		return m.id * 10 + company;
	}

	/** The match and company of a line id, or null. */
	public static Match byPlid(int plid) {
		return find(plid / 10);
	}

	/** Whether a match is in the early market (早盘): it kicks off more than 24 hours on; else it is of the day's (单式). */
	public static boolean early(Match m, long now) {
		return m.ks - now > 24 * 60 * MIN;
	}

	/** When the pre-match lines open: three days before kick-off. */
	public static long opening(Match m) {
		return m.ks - 3 * 24 * 60 * MIN;
	}

	// ---- data and the match list

	private static void load() {
		if (data != null)
			return;
		try {
			read();
		} catch (Exception e) {
			throw new RuntimeException("matches.json: " + e, e);
		}
	}

	private static void read() throws Exception {
		data = new JSONObject(Server.readData("matches.json"));
		JSONArray a = data.getJSONArray("leagues");
		for (int i = 0; i < a.length(); i++) {
			JSONObject o = a.getJSONObject(i);
			League l = new League();
			l.id = o.getInt("id");
			JSONArray names = o.getJSONArray("names");
			l.en = names.getString(0);
			l.cn = names.getString(1);
			l.tw = names.getString(2);
			l.color = o.getString("color");
			l.level = o.getInt("level");
			l.odds = o.optBoolean("odds");
			l.lq = o.optBoolean("lq");
			l.minutes = o.optInt("minutes", 12);
			JSONArray cup = o.optJSONArray("cup");
			for (int k = 0; cup != null && k < cup.length(); k++)
				l.cup.add(cup.getInt(k));
			LEAGUES.put(l.id, l);
		}
		a = data.getJSONObject("football").getJSONArray("fifa");
		for (int i = 0; i < a.length(); i++)
			LEAGUES.get(a.getInt(i)).fifa = true;
		a = data.getJSONArray("teams");
		Map<Integer, Integer> order = new HashMap<Integer, Integer>();
		for (int i = 0; i < a.length(); i++) {
			JSONArray o = a.getJSONArray(i);
			Team t = new Team();
			t.lid = o.getInt(0);
			t.id = o.getInt(1);
			t.cn = o.getString(2);
			t.tw = o.getString(3);
			int n = order.containsKey(t.lid) ? order.get(t.lid) + 1 : 1;
			order.put(t.lid, n);
			t.rank = n;
			t.strength = 1.0 - 0.09 * (n - 1) + 0.04 * noise(t.id, 7);
			TEAMS.put(t.id, t);
		}
		readCompanies(data.getJSONArray("companies"), ZQ_COMPANIES);
		readCompanies(data.getJSONArray("lqCompanies"), LQ_COMPANIES);
	}

	private static void readCompanies(JSONArray a, List<Company> into) throws Exception {
		for (int i = 0; i < a.length(); i++) {
			JSONArray o = a.getJSONArray(i);
			Company c = new Company();
			c.id = o.getInt(0);
			c.code = o.getString(1);
			c.cn = o.getString(2);
			c.tw = o.getString(3);
			into.add(c);
		}
	}

	/** Local day number (days since 1970-01-01 in this time zone). */
	static long epochDay(long ms) {
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(ms);
		return (ms + c.get(Calendar.ZONE_OFFSET) + c.get(Calendar.DST_OFFSET)) / (24 * 60 * MIN);
	}

	private static long atTime(long day, String hhmm) {
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(day * 24 * 60 * MIN);
		c.set(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH), Integer.parseInt(hhmm.substring(0, 2)),
				Integer.parseInt(hhmm.substring(3, 5)), 0);
		c.set(Calendar.MILLISECOND, 0);
		return c.getTimeInMillis();
	}

	private static void build() {
		load();
		long today = epochDay(now());
		if (today == builtDay)
			return;
		builtDay = today;
		BY_ID.clear();
		try {
			zq = buildSport(data.getJSONObject("football"), today, false);
			lq = buildSport(data.getJSONObject("basketball"), today, true);
		} catch (Exception e) {
			throw new RuntimeException("matches.json: " + e, e);
		}
	}

	private static List<Match> buildSport(JSONObject sport, long today, boolean isLq) throws Exception {
		List<Match> list = new ArrayList<Match>();
		int days = sport.getInt("days");
		JSONArray slots = sport.getJSONArray("slots");
		for (long day = today - days; day <= today + days; day++)
			for (int s = 0; s < slots.length(); s++) {
				JSONArray leagues = slots.getJSONArray(s).getJSONArray(1);
				Match m = new Match();
				m.id = (int) (day * 100 + (isLq ? 50 : 0) + s);
				m.lid = leagues.getInt((int) (day % leagues.length()));
				m.ks = atTime(day, slots.getJSONArray(s).getString(0));
				if (slots.getJSONArray(s).getString(0).compareTo("06:00") < 0)
					m.ks += 24 * 60 * MIN;
				m.postponed = mix(m.id, 3) % 29 == 0;
				list.add(m);
			}
		JSONArray live = sport.getJSONArray("live");
		for (int i = 0; i < live.length(); i++) {
			JSONArray o = live.getJSONArray(i);
			Match m = new Match();
			m.id = (isLq ? 850001 : 800001) + i;
			m.lid = o.getInt(1);
			m.ks = startMinute() + o.getInt(0) * MIN;
			m.home = TEAMS.get(o.getInt(2));
			m.away = TEAMS.get(o.getInt(3));
			list.add(m);
		}
		Collections.sort(list, new Comparator<Match>() {
			public int compare(Match a, Match b) {
				return a.ks != b.ks ? (a.ks < b.ks ? -1 : 1) : a.id - b.id;
			}
		});
		// teams: each league's teams drawn in a shuffled order per day, so nobody plays twice a day
		Map<Long, List<Team>> busy = new HashMap<Long, List<Team>>();
		for (Match m : list)
			if (m.home != null) {
				if (!busy.containsKey(epochDay(m.ks)))
					busy.put(epochDay(m.ks), new ArrayList<Team>());
				busy.get(epochDay(m.ks)).add(m.home);
				busy.get(epochDay(m.ks)).add(m.away);
			}
		Map<String, List<Team>> draws = new HashMap<String, List<Team>>();
		Map<String, Integer> rounds = new HashMap<String, Integer>();
		for (Match m : list) {
			String key = m.lid + "/" + epochDay(m.ks);
			List<Team> draw = draws.get(key);
			if (m.home == null && (draw == null || draw.size() < 2)) {
				int round = rounds.containsKey(key) ? rounds.get(key) + 1 : 0;
				rounds.put(key, round);
				draw = new ArrayList<Team>(teams(m.lid));
				List<Team> free = new ArrayList<Team>(draw);
				if (busy.containsKey(epochDay(m.ks)))
					free.removeAll(busy.get(epochDay(m.ks)));
				if (round == 0 && free.size() >= 2)
					draw = free;
				Collections.shuffle(draw, new Random(mix(m.lid, epochDay(m.ks), round)));
				draws.put(key, draw);
			}
			if (m.home == null) {
				m.home = draw.remove(0);
				m.away = draw.remove(0);
			}
			League l = LEAGUES.get(m.lid);
			m.lq = isLq;
			m.important = l.level == 1;
			m.hasOdds = l.odds && !m.postponed;
			BY_ID.put(m.id, m);
		}
		return list;
	}

	// ---- seeded numbers

	static long mix(long... parts) {
		long h = 0x9E3779B97F4A7C15L;
		for (long p : parts) {
			h ^= p + 0x9E3779B97F4A7C15L + (h << 6) + (h >>> 2);
			h *= 0xBF58476D1CE4E5B9L;
			h ^= h >>> 31;
		}
		return h & Long.MAX_VALUE;
	}

	/** A number in [-1, 1] decided by the parts. */
	static double noise(long... parts) {
		return (mix(parts) % 20001) / 10000.0 - 1;
	}

	private static int poisson(Random r, double lambda) {
		double l = Math.exp(-lambda), p = 1;
		int k = 0;
		do {
			k++;
			p *= r.nextDouble();
		} while (p > l && k < 8);
		return k - 1;
	}

	/** Expected goals (football) or points (basketball) of home and away. */
	static double[] expected(Match m) {
		double d = m.home.strength - m.away.strength;
		if (m.lq) {
			double base = LEAGUES.get(m.lid).minutes * 8.6;
			return new double[] { base + 2 + 8 * d, base - 2 - 8 * d };
		}
		return new double[] { 1.45 * Math.exp(1.1 * d), 1.12 * Math.exp(-1.1 * d) };
	}

	// ---- football

	private static final String[] SYLLABLES = { "阿", "贝", "卡", "达", "埃", "费", "加", "哈", "伊", "科", "拉", "马", "内", "奥", "佩",
			"基", "罗", "萨", "托", "乌", "维", "兹", "尔", "斯", "诺", "德", "里", "尼", "森", "克" };

	public static List<String> players(Team t) {
		List<String> names = new ArrayList<String>();
		Random r = new Random(t.id);
		while (names.size() < 18) {
			StringBuilder b = new StringBuilder();
			int n = 2 + r.nextInt(2);
			for (int i = 0; i < n; i++)
				b.append(SYLLABLES[r.nextInt(SYLLABLES.length)]);
			if (!names.contains(b.toString()))
				names.add(b.toString());
		}
		return names;
	}

	/** Seconds after kick-off at which a minute of play happens (second half from 62 min on). */
	private static int secondsAt(int minute, int second) {
		return minute <= 45 ? (minute - 1) * 60 + second : 62 * 60 + (minute - 46) * 60 + second;
	}

	private static List<Event> makeEvents(Match m) {
		List<Event> list = new ArrayList<Event>();
		if (m.lq || m.postponed)
			return list;
		Random r = new Random(m.id * 7919L + 17);
		double[] x = expected(m);
		for (int side = 0; side < 2; side++) {
			Team t = side == 0 ? m.home : m.away;
			List<String> names = players(t);
			int goals = poisson(r, x[side]);
			for (int i = 0; i < goals; i++) {
				int type = r.nextInt(10) == 0 ? PENALTY : r.nextInt(15) == 0 ? OWN_GOAL : GOAL;
				List<String> scorers = type == OWN_GOAL ? players(side == 0 ? m.away : m.home) : names;
				list.add(event(r, side == 0, type, scorers.get(1 + r.nextInt(10)), 1 + r.nextInt(90)));
			}
			int yellows = r.nextInt(4);
			for (int i = 0; i < yellows; i++)
				list.add(event(r, side == 0, YELLOW, names.get(1 + r.nextInt(10)), 10 + r.nextInt(80)));
			if (r.nextInt(7) == 0)
				list.add(event(r, side == 0, r.nextBoolean() ? RED : YELLOW_RED, names.get(1 + r.nextInt(10)), 30 + r.nextInt(60)));
			for (int i = 0; i < 3; i++)
				list.add(event(r, side == 0, SUB, names.get(11 + i), 55 + r.nextInt(35)));
		}
		Collections.sort(list, new Comparator<Event>() {
			public int compare(Event a, Event b) {
				return a.at - b.at;
			}
		});
		return list;
	}

	private static Event event(Random r, boolean home, int type, String player, int minute) {
		Event e = new Event();
		e.home = home;
		e.type = type;
		e.player = player;
		e.minute = minute;
		e.at = secondsAt(minute, r.nextInt(60));
		return e;
	}

	private static State zqState(Match m, long now) {
		State s = new State();
		if (m.postponed) {
			s.status = -14;
			return s;
		}
		long e = (now - m.ks) / 1000;
		if (e < 0) {
			s.status = 0;
			return s;
		} else if (e < 47 * 60) {
			s.status = 1;
			s.tSeconds = (int) e;
		} else if (e < 62 * 60) {
			s.status = 2;
			s.tSeconds = 2700;
		} else if (e < 110 * 60) {
			s.status = 3;
			s.tSeconds = (int) (2700 + e - 62 * 60);
		} else {
			s.status = -1;
		}
		for (Event ev : m.events()) {
			if (ev.at > e)
				break;
			s.events.add(ev);
			boolean goal = ev.type == GOAL || ev.type == PENALTY || ev.type == OWN_GOAL;
			if (goal) {
				if (ev.home)
					s.s1++;
				else
					s.s2++;
				if (ev.minute <= 45) {
					s.hs1 = s.s1;
					s.hs2 = s.s2;
				}
			} else if (ev.type == RED || ev.type == YELLOW_RED) {
				if (ev.home)
					s.red1++;
				else
					s.red2++;
			} else if (ev.type == YELLOW) {
				if (ev.home)
					s.yellow1++;
				else
					s.yellow2++;
			}
		}
		// corners come steadily through the match, their number decided by the match id
		int played = (int) Math.min(90, s.status == 1 ? Math.min(45, e / 60) : s.status == 2 ? 45 : s.status == 3 ? 45 + (e - 62 * 60) / 60 : 90);
		int c1 = 2 + (int) (mix(m.id, 11) % 8), c2 = 1 + (int) (mix(m.id, 12) % 7);
		s.corner1 = c1 * played / 90;
		s.corner2 = c2 * played / 90;
		s.hcorner1 = c1 * Math.min(played, 45) / 90;
		s.hcorner2 = c2 * Math.min(played, 45) / 90;
		return s;
	}

	// ---- basketball

	private static int[][] points(Match m) {
		if (m.points == null) {
			Random r = new Random(m.id * 7919L + 29);
			double[] x = expected(m);
			int[][] p = new int[2][4];
			for (int q = 0; q < 4; q++)
				for (int side = 0; side < 2; side++)
					p[side][q] = (int) clamp(Math.round(x[side] / 4 + r.nextGaussian() * 4), 12, 40);
			int h = p[0][0] + p[0][1] + p[0][2] + p[0][3], a = p[1][0] + p[1][1] + p[1][2] + p[1][3];
			if (h == a) {
				int[][] ot = new int[2][5];
				for (int side = 0; side < 2; side++)
					System.arraycopy(p[side], 0, ot[side], 0, 4);
				ot[0][4] = 9 + r.nextInt(6);
				ot[1][4] = ot[0][4] == 12 ? 10 : 12;
				p = ot;
			}
			m.points = p;
		}
		return m.points;
	}

	private static State lqState(Match m, long now) {
		State s = new State();
		if (m.postponed) {
			s.status = -4;
			return s;
		}
		int[][] p = points(m);
		int qmin = LEAGUES.get(m.lid).minutes;
		// real seconds: a quarter takes 1.5 s a second of play; breaks 2, 15 and 2 minutes; overtime 5 minutes of play
		long qlen = qmin * 90L, e = (now - m.ks) / 1000;
		long[] starts = { 0, qlen + 120, 2 * qlen + 120 + 900, 3 * qlen + 240 + 900, 4 * qlen + 240 + 900 + 120 };
		if (e < 0) {
			s.status = 0;
			return s;
		}
		int periods = p[0].length;
		s.status = -1;
		for (int q = 0; q < periods; q++) {
			long len = q < 4 ? qlen : 5 * 90L;
			long in = e - starts[q];
			int[] score = new int[2];
			if (in < 0)
				break;
			if (in < len) {
				s.status = q < 4 ? 1 + 2 * q : 9;
				long left = (len - in) * 2 / 3;
				s.remaining = String.format("%02d:%02d", left / 60, left % 60);
				for (int side = 0; side < 2; side++)
					score[side] = (int) (p[side][q] * in / len);
			} else {
				if (q < periods - 1 && e < starts[q + 1])
					s.status = q < 4 ? 2 + 2 * q : 9;
				score[0] = p[0][q];
				score[1] = p[1][q];
			}
			s.periods.add(score);
			s.s1 += score[0];
			s.s2 += score[1];
		}
		return s;
	}

	// ---- odds

	private static double round(double v, int digits) {
		double f = Math.pow(10, digits);
		return Math.round(v * f) / f;
	}

	private static double clamp(double v, double lo, double hi) {
		return v < lo ? lo : v > hi ? hi : v;
	}

	/** A company's pre-match line at a time (the closing line once the match has begun); null without odds or before they open. */
	public static Line odds(Match m, int company, long t) {
		if (!m.hasOdds || t < opening(m))
			return null;
		t = Math.min(t, m.ks);
		long phase = mix(m.id, company) % ODDS_PERIOD;
		long bucket = (t + phase) / ODDS_PERIOD;
		double n1 = noise(m.id, company, bucket, 1), n2 = noise(m.id, company, bucket, 2), n3 = noise(m.id, company, bucket, 3);
		double bias = 0.04 * noise(m.id, company);
		double[] x = expected(m);
		Line l = new Line();
		l.company = company;
		l.plid = plid(m, company);
		if (m.lq) {
			double line = Math.floor(x[0] - x[1] + 2 * bias + (n1 > 0.8 ? 1 : n1 < -0.8 ? -1 : 0)) + 0.5;
			double total = Math.floor(x[0] + x[1] + 10 * bias + (n3 > 0.7 ? 1 : n3 < -0.7 ? -1 : 0)) + 0.5;
			l.pk = line;
			l.hya = round(0.90 + 0.05 * n2, 2);
			l.gya = round(1.80 - l.hya, 2);
			l.dx = total;
			l.hdx = round(0.90 + 0.05 * n3, 2);
			l.gdx = round(1.80 - l.hdx, 2);
			double ph = 1 / (1 + Math.exp(-(x[0] - x[1]) / 6));
			l.h = round(clamp(0.94 / ph, 1.02, 15) + 0.03 * n1, 2);
			l.a = round(clamp(0.94 / (1 - ph), 1.02, 15) - 0.03 * n1, 2);
			l.dan = round(0.90 + 0.02 * n2, 2);
			l.shuang = round(1.80 - l.dan, 2);
			return l;
		}
		double lh = x[0] * (1 + bias + 0.03 * n1), la = x[1] * (1 - bias - 0.03 * n1);
		fillFromGoals(l, lh, la, n2, n3);
		return l;
	}

	private static double pois(int k, double lambda) {
		double p = Math.exp(-lambda);
		for (int i = 1; i <= k; i++)
			p *= lambda / i;
		return p;
	}

	/** All football markets from the expected goals of each side. */
	private static void fillFromGoals(Line l, double lh, double la, double n2, double n3) {
		double ph = 0, pd = 0, pa = 0;
		double[][] p = new double[10][10];
		for (int i = 0; i < 10; i++)
			for (int j = 0; j < 10; j++) {
				p[i][j] = pois(i, lh) * pois(j, la);
				if (i > j)
					ph += p[i][j];
				else if (i == j)
					pd += p[i][j];
				else
					pa += p[i][j];
			}
		l.h = price(0.93, ph);
		l.d = price(0.93, pd);
		l.a = price(0.93, pa);
		double g = (lh - la) * 4;
		l.pk = clamp(Math.round(g), -40, 40);
		l.hya = round(clamp(0.93 - (g - l.pk) * 0.25 + 0.03 * n2, 0.70, 1.15), 2);
		l.gya = round(1.86 - l.hya, 2);
		double total = (lh + la) * 4;
		l.dx = clamp(Math.round(total - 0.6), 2, 60);
		l.hdx = round(clamp(0.93 + (total - 0.6 - l.dx) * 0.25 + 0.03 * n3, 0.70, 1.15), 2);
		l.gdx = round(1.86 - l.hdx, 2);
		double odd = 0;
		for (int i = 0; i < 10; i++)
			for (int j = 0; j < 10; j++)
				if ((i + j) % 2 == 1)
					odd += p[i][j];
		l.dan = price(0.93, odd);
		l.shuang = price(0.93, 1 - odd);
		double[] t = new double[4];
		for (int i = 0; i < 10; i++)
			for (int j = 0; j < 10; j++)
				t[i + j <= 1 ? 0 : i + j <= 3 ? 1 : i + j <= 6 ? 2 : 3] += p[i][j];
		for (int k = 0; k < 4; k++)
			l.rqs[k] = price(0.88, t[k]);
		int[][] scores = { { 1, 0 }, { 2, 0 }, { 2, 1 }, { 3, 0 }, { 3, 1 }, { 3, 2 }, { 4, 0 }, { 4, 1 }, { 4, 2 }, { 4, 3 } };
		double listed = 0;
		for (int k = 0; k < 10; k++) {
			l.bd[k] = price(0.85, p[scores[k][0]][scores[k][1]]);
			l.bd[10 + k] = price(0.85, p[scores[k][1]][scores[k][0]]);
			listed += p[scores[k][0]][scores[k][1]] + p[scores[k][1]][scores[k][0]];
		}
		for (int k = 0; k < 5; k++) {
			l.bd[20 + k] = price(0.85, p[k][k]);
			listed += p[k][k];
		}
		l.bd[25] = price(0.85, 1 - listed);
		// half time / full time: first half 45% of the goals
		double[] h1 = new double[7], a1 = new double[7], h2 = new double[7], a2 = new double[7];
		for (int k = 0; k < 7; k++) {
			h1[k] = pois(k, lh * 0.45);
			a1[k] = pois(k, la * 0.45);
			h2[k] = pois(k, lh * 0.55);
			a2[k] = pois(k, la * 0.55);
		}
		double[] hf = new double[9];
		for (int i = 0; i < 7; i++)
			for (int j = 0; j < 7; j++)
				for (int k = 0; k < 7; k++)
					for (int n = 0; n < 7; n++) {
						int ht = i > j ? 0 : i == j ? 1 : 2, ft = i + k > j + n ? 0 : i + k == j + n ? 1 : 2;
						hf[ht * 3 + ft] += h1[i] * a1[j] * h2[k] * a2[n];
					}
		for (int k = 0; k < 9; k++)
			l.bqc[k] = price(0.88, hf[k]);
	}

	private static double price(double margin, double p) {
		return round(clamp(margin / Math.max(p, 0.001), 1.01, 500), 2);
	}

	/** The in-play line of the first company while the match runs, else null. */
	public static Line liveOdds(Match m, long t) {
		if (!m.hasOdds)
			return null;
		State s = m.at(t);
		if (!s.running())
			return null;
		long bucket = t / LIVE_PERIOD;
		double n1 = noise(m.id, bucket, 1), n2 = noise(m.id, bucket, 2), n3 = noise(m.id, bucket, 3);
		double[] x = expected(m);
		Line l = new Line();
		l.company = companies(m.lq).get(0).id;
		l.plid = plid(m, l.company);
		if (m.lq) {
			int qmin = LEAGUES.get(m.lid).minutes;
			double left = 0;
			for (int q = s.periods.size(); q < 4; q++)
				left += 1;
			if (s.status % 2 == 1 && s.status < 9) {
				String[] mmss = s.remaining.split(":");
				left += (Integer.parseInt(mmss[0]) * 60 + Integer.parseInt(mmss[1])) / (qmin * 60.0);
			}
			double rest = left / 4;
			l.pk = Math.floor((x[0] - x[1]) * rest + (s.s1 - s.s2) + n1 * 0.6) + 0.5;
			l.hya = round(0.88 + 0.06 * n2, 2);
			l.gya = round(1.78 - l.hya, 2);
			l.dx = Math.floor((x[0] + x[1]) * rest + s.s1 + s.s2 + n3 * 0.6) + 0.5;
			l.hdx = round(0.88 + 0.06 * n3, 2);
			l.gdx = round(1.78 - l.hdx, 2);
			return l;
		}
		double played = s.tSeconds / 5400.0, rest = Math.max(0.04, 1 - Math.min(played, 1));
		double lh = x[0] * rest * (1 + 0.04 * n1), la = x[1] * rest * (1 - 0.04 * n1);
		fillFromGoals(l, lh, la, n2, n3);
		// the handicap runs on the goals still to come; the goal line adds the goals scored; 1X2 on the result
		l.dx = clamp(l.dx + (s.s1 + s.s2) * 4, 2, 60);
		double ph = 0, pd = 0;
		for (int i = 0; i < 10; i++)
			for (int j = 0; j < 10; j++) {
				int h = s.s1 + i, a = s.s2 + j;
				double q = pois(i, lh) * pois(j, la);
				if (h > a)
					ph += q;
				else if (h == a)
					pd += q;
			}
		l.h = price(0.90, ph);
		l.d = price(0.90, pd);
		l.a = price(0.90, 1 - ph - pd);
		long e = (t - m.ks) / 1000;
		for (Event ev : s.events)
			if (ev.type != YELLOW && ev.type != SUB && e - ev.at < 90)
				l.closedOp = l.closedRq = l.closedDx = true;
		if (s.tSeconds >= 88 * 60)
			l.closedOp = true;
		return l;
	}

	/** The latest (at most max) times in (from, to] when a company's pre-match line moved, oldest first. */
	public static List<Long> moves(Match m, int company, long from, long to, int max) {
		List<Long> list = new ArrayList<Long>();
		long phase = mix(m.id, company) % ODDS_PERIOD;
		to = Math.min(to, m.ks);
		from = Math.max(from, opening(m));
		for (long b = (to + phase) / ODDS_PERIOD; list.size() < max; b--) {
			long at = b * ODDS_PERIOD - phase;
			if (at <= from)
				break;
			list.add(0, at);
		}
		return list;
	}
}
