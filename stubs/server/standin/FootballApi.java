package standin;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONObject;

import standin.Matches.Company;
import standin.Matches.Event;
import standin.Matches.Line;
import standin.Matches.Match;
import standin.Matches.State;
import standin.Matches.Team;

/**
 * Stands in for the scores server's football details (d.sample.example/mobile.web/): matchinfo.aspx (a
 * match's events and statistics, line-ups, pre-match analysis, the bookmakers' handicap, 1X2 and over/under
 * lines and one bookmaker's line moves), league.aspx (a league's table, fixtures, handicap and over/under
 * records and scorers by season, stage and round; a cup's group tables and fixtures by season and stage)
 * and data.aspx (the team pictures of a match, served by teampic.aspx). Matches, teams, events and lines
 * come from {@link Matches}. A league season is a double round robin of the league's teams spread over the
 * season's months; a cup season groups of three or four, then knockout ties between the group winners and
 * runners-up (or knockout ties only). Each fixture is played out by Matches' rules, so tables, records,
 * scorers and the analysis follow from the results up to the server's clock. Rows are "^"-joined strings in
 * the field order of the app's parsers (BifenFunctions); team names are the traditional ones, as on the live
 * boards. Data: stubs/data/football.json.
 */
public class FootballApi {

	private static final String HOST = "d.sample.example";
	private static final long MIN = 60000L, HOUR = 60 * MIN;
	/** Seasons offered: the current one and the ones before it. */
	private static final int SEASONS = 3;
	/** Handicap names by quarter goals (as the app's table). */
	private static final String[] RQPK = { "平手", "平/半", "半球", "半/一", "一球", "一/球半", "球半", "球半/两", "两球", "两/两球半", "两球半",
			"两球半/三", "三球", "三/三球半", "三球半", "三球半/四", "四球", "四/四球半", "四球半", "四球半/五", "五球", "五/五球半", "五球半", "五球半/六", "六球",
			"六/六球半", "六球半", "六球半/七", "七球", "七/七球半", "七球半", "七球半/八", "八球", "八/八球半", "八球半", "八球半/九", "九球", "九/九球半", "九球半",
			"九球半/十", "十球" };
	/** The app's event codes (BiFenUtils.getMatchEventIcon) by Matches' event type. */
	private static final int[] EVENT_CODES = { 0, 1, 2, 3, 4, 6, 5 };
	private static final int STAGE_GROUPS = 1, STAGE_KNOCKOUT = 2;

	/** One fixture of a season. */
	static class Fixture {
		Match m;
		int round;
		/** A cup's group letter or knockout round. */
		String group = "";
		Line open, close;

		State at(long now) {
			return m.at(now);
		}

		/** The closing line of the first company (the handicap and goal line it is settled on). */
		Line close() {
			if (close == null)
				close = Matches.odds(m, 1, m.ks);
			return close;
		}

		Line open() {
			if (open == null)
				open = Matches.odds(m, 1, Matches.opening(m));
			return open;
		}
	}

	static class Season {
		int lid, year, rounds;
		long start, end;
		List<Fixture> fixtures = new ArrayList<Fixture>();
	}

	/** A team's line in a table. */
	static class Row {
		Team team;
		int sai, sheng, ping, fu, de, shi;

		int points() {
			return sheng * 3 + ping;
		}
	}

	private static JSONObject data;
	private static final Map<Integer, Team> OWN_TEAMS = new LinkedHashMap<Integer, Team>();
	private static final Map<Integer, List<Team>> TEAMS = new HashMap<Integer, List<Team>>();
	private static final Map<String, Season> SEASON_CACHE = new HashMap<String, Season>();

	static void register() {
		String info = "/mobile.web/matchinfo.aspx", league = "/mobile.web/league.aspx", pics = "/mobile.web/data.aspx";
		Server.route(HOST, info, FootballApi::shijian, "act=shijian");
		Server.route(HOST, info, FootballApi::zhenrong, "act=zhenrong");
		Server.route(HOST, info, FootballApi::fenxi, "act=fenxi");
		Server.route(HOST, info, FootballApi::yapei, "act=yapei");
		Server.route(HOST, info, FootballApi::oupei, "act=oupei");
		Server.route(HOST, info, FootballApi::dxpei, "act=dxpei");
		Server.route(HOST, info, FootballApi::oddslist, "act=oddslist");
		Server.route(HOST, league, FootballApi::jifen, "act=jifen");
		Server.route(HOST, league, FootballApi::saicheng, "act=saicheng");
		Server.route(HOST, league, FootballApi::panlu, "act=panlu");
		Server.route(HOST, league, FootballApi::daxiao, "act=daxiao");
		Server.route(HOST, league, FootballApi::archer, "act=archer");
		Server.route(HOST, league, FootballApi::cup, "act=cup");
		Server.route(HOST, pics, FootballApi::pictures, "act=get", "type=bf");
		Server.route(HOST, pics, FootballApi::pictures, "act=get", "type=oods");
		Server.route(HOST, "/mobile.web/teampic.aspx", FootballApi::picture, "id");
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

	// ---- data

	private static synchronized JSONObject data() throws Exception {
		if (data == null) {
			JSONObject d = new JSONObject(Server.readData("football.json"));
			JSONArray a = d.getJSONArray("teams");
			Map<Integer, Integer> order = new HashMap<Integer, Integer>();
			for (int i = 0; i < a.length(); i++) {
				JSONArray o = a.getJSONArray(i);
				Team t = new Team();
				t.lid = o.getInt(0);
				t.id = o.getInt(1);
				t.cn = o.getString(2);
				t.tw = o.getString(3);
				t.rank = order.containsKey(t.lid) ? order.get(t.lid) + 1 : 1;
				order.put(t.lid, t.rank);
				t.strength = 1.0 - 0.09 * (t.rank - 1) + 0.04 * Matches.noise(t.id, 7);
				OWN_TEAMS.put(t.id, t);
			}
			data = d;
		}
		return data;
	}

	private static boolean listed(String key, int lid) throws Exception {
		JSONArray a = data().getJSONArray(key);
		for (int i = 0; i < a.length(); i++)
			if (a.getInt(i) == lid)
				return true;
		return false;
	}

	static Team team(int id) throws Exception {
		data();
		Team t = Matches.team(id);
		return t != null ? t : OWN_TEAMS.get(id);
	}

	/** A league's teams, strongest first, or a cup's; empty for an id the server has no teams for. */
	static synchronized List<Team> teams(int lid) throws Exception {
		List<Team> list = TEAMS.get(lid);
		if (list != null)
			return list;
		list = new ArrayList<Team>();
		JSONArray cup = data().getJSONObject("cups").optJSONArray(String.valueOf(lid));
		for (int i = 0; cup != null && i < cup.length(); i++)
			list.add(team(cup.getInt(i)));
		for (Team t : OWN_TEAMS.values())
			if (t.lid == lid)
				list.add(t);
		if (list.isEmpty())
			list = Matches.teams(lid);
		TEAMS.put(lid, list);
		return list;
	}

	static boolean isCup(int lid) throws Exception {
		Matches.League l = Matches.league(lid);
		return l != null && !l.cup.isEmpty() || data().getJSONObject("cups").has(String.valueOf(lid));
	}

	static String leagueName(int lid) {
		Matches.League l = Matches.league(lid);
		return l == null ? "" : l.tw;
	}

	/** A football match of Matches, or null. */
	private static Match football(int id) {
		Match m = Matches.find(id);
		return m == null || m.lq ? null : m;
	}

	// ---- seasons

	private static long date(int year, int month, int day) {
		Calendar c = Calendar.getInstance();
		c.clear();
		c.set(year, month, day);
		return c.getTimeInMillis();
	}

	static String seasonName(int lid, int year) throws Exception {
		return listed("yearly", lid) ? String.valueOf(year) : year + "-" + (year + 1);
	}

	static long seasonStart(int lid, int year) throws Exception {
		return listed("yearly", lid) ? date(year, Calendar.MARCH, 1) : date(year, Calendar.AUGUST, 15);
	}

	static int currentYear(int lid, long now) throws Exception {
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(now);
		int y = c.get(Calendar.YEAR);
		return seasonStart(lid, y) <= now ? y : y - 1;
	}

	/** The season a request names (season=), the current one when it names none, or 0 when it names another. */
	static int year(Server.Request req, int lid, long now) throws Exception {
		int cur = currentYear(lid, now);
		String name = req.get("season", "");
		for (int y = cur; y > cur - SEASONS; y--)
			if (name.length() == 0 || seasonName(lid, y).equals(name))
				return y;
		return 0;
	}

	private static JSONArray seasonList(int lid, int year, long now) throws Exception {
		JSONArray a = new JSONArray();
		int cur = currentYear(lid, now);
		for (int y = cur; y > cur - SEASONS; y--)
			a.put(row(seasonName(lid, y), y == year ? 1 : 0));
		return a;
	}

	/** The pairings of a double round robin, round by round (the circle method; a bye when their number is odd). */
	private static List<List<Team[]>> roundRobin(List<Team> teams) {
		List<Team> t = new ArrayList<Team>(teams);
		if (t.size() % 2 == 1)
			t.add(null);
		int n = t.size();
		List<List<Team[]>> rounds = new ArrayList<List<Team[]>>();
		for (int r = 0; r < n - 1; r++) {
			List<Team[]> pairs = new ArrayList<Team[]>();
			for (int i = 0; i < n / 2; i++) {
				Team a = t.get(i), b = t.get(n - 1 - i);
				// the fixed team alternates; the others keep their side of the circle, so each is at home about half the time
				if (a != null && b != null)
					pairs.add((i == 0 ? r % 2 == 0 : i % 2 == 1) ? new Team[] { a, b } : new Team[] { b, a });
			}
			rounds.add(pairs);
			t.add(1, t.remove(n - 1));
		}
		for (int r = 0; r < n - 1; r++) {
			List<Team[]> back = new ArrayList<Team[]>();
			for (Team[] p : rounds.get(r))
				back.add(new Team[] { p[1], p[0] });
			rounds.add(back);
		}
		return rounds;
	}

	private static Fixture fixture(Season s, int round, int slot, long day, Team home, Team away) {
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(day);
		c.set(Calendar.HOUR_OF_DAY, 13 + 2 * slot);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
		Match m = new Match();
		m.id = 100000000 + s.lid * 1000000 + s.year % 100 * 10000 + round * 100 + slot;
		m.lid = s.lid;
		m.ks = c.getTimeInMillis();
		m.home = home;
		m.away = away;
		m.hasOdds = true;
		Fixture f = new Fixture();
		f.m = m;
		f.round = round;
		return f;
	}

	/** Adds the rounds of pairings to a season, spread evenly from one day to another. */
	private static void add(Season s, List<List<Team[]>> rounds, String group, long from, long to) {
		for (int r = 0; r < rounds.size(); r++) {
			long day = from + (to - from) / Math.max(1, rounds.size() - 1) * r;
			int slot = 0;
			for (Fixture f : s.fixtures)
				if (f.round == r + 1)
					slot++;
			for (Team[] p : rounds.get(r)) {
				Fixture f = fixture(s, r + 1, slot++, day, p[0], p[1]);
				f.group = group;
				s.fixtures.add(f);
			}
		}
		s.rounds = Math.max(s.rounds, rounds.size());
	}

	/** A league's (or a cup's group stage's) fixtures of a season, round by round. */
	static synchronized Season season(int lid, int year) throws Exception {
		String key = lid + "/" + year;
		Season s = SEASON_CACHE.get(key);
		if (s != null)
			return s;
		s = new Season();
		s.lid = lid;
		s.year = year;
		s.start = seasonStart(lid, year);
		s.end = listed("yearly", lid) ? date(year, Calendar.NOVEMBER, 20) : date(year + 1, Calendar.MAY, 20);
		if (!isCup(lid))
			add(s, roundRobin(teams(lid)), "", s.start, s.end);
		else if (!listed("knockout", lid)) {
			// groups: as many (a power of two) as leaves at least three teams in each
			List<Team> draw = new ArrayList<Team>(teams(lid));
			Collections.shuffle(draw, new Random(Matches.mix(lid, year)));
			int groups = 1;
			while (draw.size() / (groups * 2) >= 3)
				groups *= 2;
			for (int g = 0; g < groups; g++) {
				List<Team> group = new ArrayList<Team>();
				for (int i = g; i < draw.size(); i += groups)
					group.add(draw.get(i));
				add(s, roundRobin(group), String.valueOf((char) ('A' + g)), s.start, s.start + (s.end - s.start) * 2 / 5);
			}
		}
		SEASON_CACHE.put(key, s);
		return s;
	}

	private static boolean finished(Fixture f, long now) {
		return f.at(now).status == -1;
	}

	/** The round of a season's first fixture not yet finished (the last round once all are). */
	static int currentRound(Season s, long now) {
		int round = s.rounds;
		for (Fixture f : s.fixtures)
			if (!finished(f, now) && f.round < round)
				round = f.round;
		return round;
	}

	private static String roundName(int teams) {
		return teams == 2 ? "决赛" : teams == 4 ? "半决赛" : "1/" + teams / 2 + "决赛";
	}

	/**
	 * A cup's knockout ties so far: group winners against the runners-up of the neighbouring group
	 * (A1-B2, B1-A2, C1-D2 ...) once the group stage is over, then each round's winners paired in order,
	 * while the round before is over. A draw goes to penalties (decided by the match). Knockout-only cups
	 * draw their teams at the season's start.
	 */
	static List<Fixture> knockout(Season s, long now) throws Exception {
		List<Fixture> list = new ArrayList<Fixture>();
		List<Team> alive = new ArrayList<Team>();
		long from = s.start;
		if (listed("knockout", s.lid)) {
			alive.addAll(teams(s.lid));
			Collections.shuffle(alive, new Random(Matches.mix(s.lid, s.year)));
		} else {
			for (Fixture f : s.fixtures)
				if (!finished(f, now))
					return list;
			List<List<Row>> tables = new ArrayList<List<Row>>();
			for (String g : groups(s))
				tables.add(table(groupFixtures(s, g), now, 0));
			for (int g = 0; g + 1 < tables.size(); g += 2) {
				alive.add(tables.get(g).get(0).team);
				alive.add(tables.get(g + 1).get(1).team);
				alive.add(tables.get(g + 1).get(0).team);
				alive.add(tables.get(g).get(1).team);
			}
			from = s.start + (s.end - s.start) * 3 / 5;
		}
		int total = Integer.numberOfTrailingZeros(alive.size());
		for (int k = 0; alive.size() >= 2; k++) {
			Season ko = new Season();
			ko.lid = s.lid;
			ko.year = s.year;
			long day = from + (s.end - from) / Math.max(1, total - 1) * k;
			List<Team> next = new ArrayList<Team>();
			for (int i = 0; i + 1 < alive.size(); i += 2) {
				Fixture f = fixture(ko, s.rounds + 1 + k, i / 2, day, alive.get(i), alive.get(i + 1));
				f.group = roundName(alive.size());
				list.add(f);
				State st = f.at(now);
				if (st.status == -1)
					next.add(st.s1 > st.s2 || st.s1 == st.s2 && Matches.mix(f.m.id, 50) % 2 == 0 ? f.m.home : f.m.away);
			}
			if (next.size() * 2 < alive.size())
				break;
			alive = next;
		}
		return list;
	}

	static List<String> groups(Season s) {
		List<String> list = new ArrayList<String>();
		for (Fixture f : s.fixtures)
			if (!list.contains(f.group))
				list.add(f.group);
		return list;
	}

	static List<Fixture> groupFixtures(Season s, String group) {
		List<Fixture> list = new ArrayList<Fixture>();
		for (Fixture f : s.fixtures)
			if (f.group.equals(group))
				list.add(f);
		return list;
	}

	/**
	 * The table of these fixtures' teams from the ones finished by now: side 0 all games, 1 home games only,
	 * 2 away games only; by points, goal difference, goals, then the teams' order of strength.
	 */
	static List<Row> table(List<Fixture> fixtures, long now, int side) {
		Map<Team, Row> rows = new LinkedHashMap<Team, Row>();
		for (Fixture f : fixtures)
			for (Team t : new Team[] { f.m.home, f.m.away })
				if (!rows.containsKey(t)) {
					Row r = new Row();
					r.team = t;
					rows.put(t, r);
				}
		for (Fixture f : fixtures) {
			State st = f.at(now);
			if (st.status != -1)
				continue;
			if (side != 2)
				count(rows.get(f.m.home), st.s1, st.s2);
			if (side != 1)
				count(rows.get(f.m.away), st.s2, st.s1);
		}
		List<Row> list = new ArrayList<Row>(rows.values());
		Collections.sort(list, new Comparator<Row>() {
			public int compare(Row a, Row b) {
				if (a.points() != b.points())
					return b.points() - a.points();
				if (a.de - a.shi != b.de - b.shi)
					return (b.de - b.shi) - (a.de - a.shi);
				if (a.de != b.de)
					return b.de - a.de;
				return a.team.strength > b.team.strength ? -1 : a.team.strength < b.team.strength ? 1 : a.team.id - b.team.id;
			}
		});
		return list;
	}

	private static void count(Row r, int goals, int against) {
		r.sai++;
		r.de += goals;
		r.shi += against;
		if (goals > against)
			r.sheng++;
		else if (goals == against)
			r.ping++;
		else
			r.fu++;
	}

	private static int rankOf(List<Row> table, Team t) {
		for (int i = 0; i < table.size(); i++)
			if (table.get(i).team == t)
				return i + 1;
		return 0;
	}

	private static String percent(int n, int of) {
		return (of == 0 ? 0 : Math.round(100f * n / of)) + "%";
	}

	/** The handicap result of a finished fixture for a team: 赢, 走 or 输 (quarter lines count as wins or losses). */
	static String handicap(Fixture f, Team t, long now) {
		State st = f.at(now);
		double margin = (st.s1 - st.s2) * 4 - f.close().pk;
		if (t == f.m.away)
			margin = -margin;
		return margin > 0 ? "赢" : margin < 0 ? "输" : "走";
	}

	/** The over/under result of a finished fixture: 大, 走 or 小. */
	static String overUnder(Fixture f, long now) {
		State st = f.at(now);
		double d = (st.s1 + st.s2) * 4 - f.close().dx;
		return d > 0 ? "大" : d < 0 ? "小" : "走";
	}

	/** A team's finished league fixtures in the current season and the (seasons - 1) before, newest first. */
	static List<Fixture> played(Team t, int seasons, long now) throws Exception {
		List<Fixture> list = new ArrayList<Fixture>();
		int cur = currentYear(t.lid, now);
		for (int y = cur; y > cur - seasons; y--) {
			List<Fixture> fs = season(t.lid, y).fixtures;
			for (int i = fs.size() - 1; i >= 0; i--)
				if ((fs.get(i).m.home == t || fs.get(i).m.away == t) && finished(fs.get(i), now))
					list.add(fs.get(i));
		}
		return list;
	}

	// ---- match details (matchinfo.aspx)

	/** act=shijian: the events so far (side, code, minute, player) and, once begun, the technical statistics. */
	static Server.Response shijian(Server.Request req) throws Exception {
		Match m = football(req.getInt("id", 0));
		JSONObject o = new JSONObject();
		if (m == null)
			return Server.Response.json(o);
		State s = m.at(Matches.now());
		JSONArray events = new JSONArray();
		for (Event e : s.events)
			events.put(row(e.home ? "x" : "y", EVENT_CODES[e.type], e.minute, e.player));
		o.put("event", events);
		if (s.running() || s.status == -1)
			o.put("tongji", tongji(m, s));
		return Server.Response.json(o);
	}

	/** A count that grows through the match to base + (up to spread - 1), decided by the match. */
	private static int growing(Match m, int salt, int base, int spread, int minutes) {
		return (int) ((base + Matches.mix(m.id, salt) % spread) * minutes / 90);
	}

	/** hcount^code^gcount rows (the codes index the app's statistic names; 10, 16-19 name a side with hcount 1 = home). */
	private static JSONArray tongji(Match m, State s) {
		int minutes = s.status == -1 ? 90 : Math.min(90, s.tSeconds / 60);
		JSONArray a = new JSONArray();
		a.put(row(Matches.mix(m.id, 40) % 2, 10, ""));
		int on1 = s.s1 + growing(m, 41, 2, 5, minutes), on2 = s.s2 + growing(m, 42, 1, 5, minutes);
		a.put(row(on1 + growing(m, 43, 4, 8, minutes), 0, on2 + growing(m, 44, 3, 8, minutes)));
		a.put(row(on1, 1, on2));
		a.put(row(growing(m, 45, 8, 10, minutes), 2, growing(m, 46, 8, 10, minutes)));
		a.put(row(s.corner1, 3, s.corner2));
		a.put(row(growing(m, 47, 0, 5, minutes), 6, growing(m, 48, 0, 5, minutes)));
		a.put(row(s.yellow1, 8, s.yellow2));
		a.put(row(s.red1, 9, s.red2));
		int p = (int) Math.round(50 + 12 * (m.home.strength - m.away.strength) + 3 * Matches.noise(m.id, 49));
		a.put(row(p + "%", 11, (100 - p) + "%"));
		Event firstYellow = null, lastYellow = null, firstSub = null, lastSub = null;
		for (Event e : s.events)
			if (e.type == Matches.YELLOW) {
				firstYellow = firstYellow == null ? e : firstYellow;
				lastYellow = e;
			} else if (e.type == Matches.SUB) {
				firstSub = firstSub == null ? e : firstSub;
				lastSub = e;
			}
		if (firstYellow != null) {
			a.put(row(firstYellow.home ? 1 : 0, 16, ""));
			a.put(row(lastYellow.home ? 1 : 0, 17, ""));
		}
		if (firstSub != null) {
			a.put(row(firstSub.home ? 1 : 0, 18, ""));
			a.put(row(lastSub.home ? 1 : 0, 19, ""));
		}
		return a;
	}

	/**
	 * act=zhenrong: from an hour before kick-off, ten lists in the order home/away starters, substitutes,
	 * injured, suspended, others ("" for none); before that none.
	 */
	static Server.Response zhenrong(Server.Request req) throws Exception {
		Match m = football(req.getInt("id", 0));
		JSONArray a = new JSONArray();
		if (m != null && !m.postponed && Matches.now() >= m.ks - HOUR)
			for (int k = 0; k < 5; k++)
				for (Team t : new Team[] { m.home, m.away }) {
					List<String> players = Matches.players(t);
					if (k < 2) {
						StringBuilder b = new StringBuilder();
						for (String p : k == 0 ? players.subList(0, 11) : players.subList(11, players.size()))
							b.append(b.length() > 0 ? "^" : "").append(p);
						a.put(b.toString());
					} else if (Matches.mix(m.id, t.id, k) % 3 == 0) {
						// someone of the squad outside the eighteen
						Team squad = new Team();
						squad.id = t.id * 31 + k;
						a.put(Matches.players(squad).get(0));
					} else
						a.put("");
				}
		return Server.Response.json(new JSONObject().put("data", a));
	}

	/**
	 * act=fenxi: both teams' lines in their league table (all, home, away games), the head-to-head games,
	 * each team's recent games, handicap and over/under record, and recent handicaps; "x" rows (home team)
	 * before "y" rows.
	 */
	static Server.Response fenxi(Server.Request req) throws Exception {
		Match m = football(req.getInt("id", 0));
		JSONObject o = new JSONObject();
		if (m == null)
			return Server.Response.json(o);
		long now = Matches.now();
		JSONArray jfpm = new JSONArray(), dswj = new JSONArray(), jqzj = new JSONArray(), plzs = new JSONArray(), lspk = new JSONArray();
		String[] types = { "总", "主", "客" };
		for (Team t : new Team[] { m.home, m.away }) {
			String xy = t == m.home ? "x" : "y";
			Season s = season(t.lid, currentYear(t.lid, now));
			for (int side = 0; side < 3; side++) {
				List<Row> table = table(s.fixtures, now, side);
				Row r = table.get(rankOf(table, t) - 1);
				jfpm.put(row(types[side], r.sai, r.sheng, r.ping, r.fu, r.de, r.shi, r.points(), rankOf(table, t), percent(r.sheng, r.sai), xy));
				int ying = 0, zou = 0, shu = 0, da = 0, xiao = 0, n = 0;
				for (Fixture f : played(t, 1, now)) {
					if (side == 1 && f.m.home != t || side == 2 && f.m.away != t)
						continue;
					n++;
					String h = handicap(f, t, now), ou = overUnder(f, now);
					ying += "赢".equals(h) ? 1 : 0;
					zou += "走".equals(h) ? 1 : 0;
					shu += "输".equals(h) ? 1 : 0;
					da += "大".equals(ou) ? 1 : 0;
					xiao += "小".equals(ou) ? 1 : 0;
				}
				plzs.put(row(types[side], ying, zou, shu, percent(ying, n), da, percent(da, n), xiao, percent(xiao, n), xy));
			}
			List<Fixture> recent = played(t, 2, now);
			for (Fixture f : recent.subList(0, Math.min(6, recent.size()))) {
				State st = f.at(now);
				jqzj.put(row(leagueName(f.m.lid), Matches.time(f.m.ks), f.m.home.tw, f.m.away.tw, st.s1, st.s2, st.hs1, st.hs2,
						handicap(f, t, now), xy));
				boolean homeGives = f.open().pk >= 0;
				lspk.put(row(leagueName(f.m.lid), Matches.time(f.m.ks), (homeGives ? f.m.home : f.m.away).tw,
						RQPK[(int) Math.abs(f.open().pk)], (homeGives ? f.m.away : f.m.home).tw, homeGives ? st.s1 : st.s2,
						homeGives ? st.s2 : st.s1, handicap(f, t, now), xy));
			}
		}
		int h2h = 0;
		for (Fixture f : played(m.home, SEASONS, now))
			if ((f.m.home == m.away || f.m.away == m.away) && h2h++ < 10) {
				State st = f.at(now);
				dswj.put(row(leagueName(f.m.lid), Matches.time(f.m.ks), f.m.home.tw, f.m.away.tw, st.s1, st.s2, st.hs1, st.hs2,
						handicap(f, m.home, now)));
			}
		o.put("jfpm", jfpm).put("jqzj", jqzj).put("plzs", plzs).put("lspk", lspk);
		if (dswj.length() > 0)
			o.put("dswj", dswj);
		return Server.Response.json(o);
	}

	/** A handicap (pk > 0: home gives) or goal line in quarter goals as the app's key: 0.75, -1.25, 2.5 ... */
	private static String line(double quarters) {
		int q = (int) Math.abs(quarters);
		String[] fractions = { "", ".25", ".5", ".75" };
		return (quarters < 0 ? "-" : "") + q / 4 + fractions[q % 4];
	}

	/** A market per company: opening, then current line (the closing one once begun); kind 0 handicap, 1 1X2, 2 over/under. */
	private static Server.Response market(Server.Request req, int kind) throws Exception {
		Match m = football(req.getInt("id", 0));
		JSONObject o = new JSONObject().put("matchid", req.getInt("id", 0));
		JSONArray a = new JSONArray();
		long now = Matches.now();
		for (Company c : m == null ? new ArrayList<Company>() : Matches.companies(false)) {
			Line open = Matches.odds(m, c.id, Matches.opening(m)), cur = Matches.odds(m, c.id, now);
			if (open == null || cur == null)
				continue;
			if (kind == 0)
				a.put(row(c.cn, c.id, open.hya, line(open.pk), open.gya, cur.hya, line(cur.pk), cur.gya));
			else if (kind == 1)
				a.put(row(c.cn, c.id, open.h, open.d, open.a, cur.h, cur.d, cur.a));
			else
				a.put(row(c.cn, c.id, open.hdx, line(open.dx), open.gdx, cur.hdx, line(cur.dx), cur.gdx));
		}
		return Server.Response.json(o.put("data", a));
	}

	static Server.Response yapei(Server.Request req) throws Exception {
		return market(req, 0);
	}

	static Server.Response oupei(Server.Request req) throws Exception {
		return market(req, 1);
	}

	static Server.Response dxpei(Server.Request req) throws Exception {
		return market(req, 2);
	}

	/** act=oddslist: one company's lines of a match at each move (the latest 30, with the opening line when within), newest first. */
	static Server.Response oddslist(Server.Request req) throws Exception {
		Match m = football(req.getInt("matchid", 0));
		int company = req.getInt("companyid", 0);
		JSONObject o = new JSONObject();
		long now = Matches.now();
		boolean known = false;
		for (Company c : Matches.companies(false))
			known |= c.id == company;
		if (m == null || !known || Matches.odds(m, company, now) == null)
			return Server.Response.json(o);
		List<Long> times = Matches.moves(m, company, Matches.opening(m), now, 30);
		if (times.size() < 30)
			times.add(0, Matches.opening(m));
		JSONArray yp = new JSONArray(), op = new JSONArray(), dx = new JSONArray();
		for (int i = times.size() - 1; i >= 0; i--) {
			Line l = Matches.odds(m, company, times.get(i));
			String t = Matches.time(times.get(i));
			yp.put(row(l.hya, line(l.pk), l.gya, t));
			op.put(row(l.h, l.d, l.a, t));
			dx.put(row(l.hdx, line(l.dx), l.gdx, t));
		}
		return Server.Response.json(o.put("yapei", yp).put("oupei", op).put("daxiao", dx));
	}

	// ---- team pictures (data.aspx, teampic.aspx)

	/** act=get, type=bf (id = match id) or type=oods (id = line id): the two teams' picture addresses. */
	static Server.Response pictures(Server.Request req) throws Exception {
		int id = req.getInt("id", 0);
		Match m = "oods".equals(req.get("type")) ? Matches.byPlid(id) : Matches.find(id);
		JSONObject d = new JSONObject();
		d.put("pic1", m == null ? JSONObject.NULL : "http://" + HOST + "/mobile.web/teampic.aspx?id=" + m.home.id);
		d.put("pic2", m == null ? JSONObject.NULL : "http://" + HOST + "/mobile.web/teampic.aspx?id=" + m.away.id);
		return Server.Response.json(new JSONObject().put("data", d));
	}

	/** A team's picture: a small square of a colour of its own. */
	static Server.Response picture(Server.Request req) throws Exception {
		int id = req.getInt("id", 0);
		if (team(id) == null)
			return Server.Response.status(404, "no team");
		Server.Response r = new Server.Response();
		r.body = NewsApi.png(48, 48, 0x404040 | (int) (Matches.mix(id, 60) & 0xbfbfbf));
		r.contentType = "image/png";
		return r;
	}

	// ---- league data (league.aspx)

	/** The stages of a league season (rounds from, to) and the one a request chooses (subid, 0 = the current one); null when it names none. */
	private static int[] stage(Season s, Server.Request req, long now) throws Exception {
		JSONArray names = data().getJSONObject("stages").optJSONArray(String.valueOf(s.lid));
		int k = names == null ? 1 : names.length(), sub = req.getInt("subid", 0);
		if (sub == 0) {
			int cur = currentRound(s, now);
			for (sub = 1; sub < k && cur > s.rounds * sub / k; sub++)
				;
		}
		if (sub < 1 || sub > k)
			return null;
		return new int[] { s.rounds * (sub - 1) / k + 1, s.rounds * sub / k, sub };
	}

	private static JSONArray stages(int lid, int chosen) throws Exception {
		JSONArray names = data().getJSONObject("stages").optJSONArray(String.valueOf(lid));
		JSONArray a = new JSONArray();
		for (int i = 0; names != null && i < names.length(); i++)
			a.put(row(i + 1, names.getString(i), i + 1 == chosen ? 1 : 0));
		return a;
	}

	private static List<Fixture> rounds(Season s, int from, int to) {
		List<Fixture> list = new ArrayList<Fixture>();
		for (Fixture f : s.fixtures)
			if (f.round >= from && f.round <= to)
				list.add(f);
		return list;
	}

	/** The season a league request asks about, or null (no such league, a cup, or a season it does not have). */
	private static Season leagueSeason(Server.Request req, JSONObject o, long now) throws Exception {
		int lid = req.getInt("id", 0);
		if (teams(lid).isEmpty() || isCup(lid))
			return null;
		int year = year(req, lid, now);
		o.put("season", seasonList(lid, year, now));
		return year == 0 ? null : season(lid, year);
	}

	/** act=jifen: the table of a season's stage, with the league's zones. */
	static Server.Response jifen(Server.Request req) throws Exception {
		long now = Matches.now();
		JSONObject o = new JSONObject();
		Season s = leagueSeason(req, o, now);
		int[] stage = s == null ? null : stage(s, req, now);
		if (stage == null)
			return Server.Response.json(o.put("data", new JSONArray()));
		o.put("sub", stages(s.lid, stage[2]));
		JSONArray zones = data().getJSONObject("zones").optJSONArray(String.valueOf(s.lid));
		JSONArray remark = new JSONArray(), rows = new JSONArray();
		List<Row> table = table(rounds(s, stage[0], stage[1]), now, 0);
		for (int i = 0; zones != null && i < zones.length(); i++)
			remark.put(row(zones.getJSONArray(i).getString(0), zones.getJSONArray(i).getString(1)));
		for (int i = 0; i < table.size(); i++) {
			Row r = table.get(i);
			String zone = "";
			for (int z = 0; zones != null && z < zones.length(); z++) {
				int from = zones.getJSONArray(z).getInt(2), to = zones.getJSONArray(z).getInt(3);
				from = from < 0 ? table.size() + 1 + from : from;
				to = to < 0 ? table.size() + 1 + to : to;
				if (i + 1 >= from && i + 1 <= to)
					zone = String.valueOf(z);
			}
			rows.put(row(i + 1, r.team.tw, r.sai, r.sheng, r.ping, r.fu, r.de, r.shi, r.points(), "", zone));
		}
		return Server.Response.json(o.put("remark", remark).put("data", rows));
	}

	/** A fixture's scores as the parsers read them: empty before kick-off, half time once the first half is over. */
	private static Object[] scores(Fixture f, long now) {
		State st = f.at(now);
		if (st.status == 0)
			return new Object[4];
		boolean half = st.status != 1;
		return new Object[] { st.s1, st.s2, half ? st.hs1 : null, half ? st.hs2 : null };
	}

	/** act=saicheng: the fixtures of a round (round=, 0 = the current one) of a season's stage, with the teams' places. */
	static Server.Response saicheng(Server.Request req) throws Exception {
		long now = Matches.now();
		JSONObject o = new JSONObject();
		Season s = leagueSeason(req, o, now);
		int[] stage = s == null ? null : stage(s, req, now);
		JSONArray rows = new JSONArray(), rounds = new JSONArray();
		if (stage == null)
			return Server.Response.json(o.put("data", rows));
		int round = req.getInt("round", 0);
		if (round == 0)
			round = Math.max(stage[0], Math.min(stage[1], currentRound(s, now)));
		for (int r = stage[0]; r <= stage[1]; r++)
			rounds.put(row(r, "第" + r + "轮", r == round ? 1 : 0));
		List<Fixture> fixtures = rounds(s, stage[0], stage[1]);
		List<Row> table = table(fixtures, now, 0);
		boolean begun = table.get(0).sai > 0;
		for (Fixture f : fixtures)
			if (f.round == round) {
				Object[] sc = scores(f, now);
				rows.put(row(f.m.id, Matches.time(f.m.ks), f.m.home.tw, f.m.away.tw, begun ? rankOf(table, f.m.home) : "",
						begun ? rankOf(table, f.m.away) : "", sc[0], sc[1], sc[2], sc[3]));
			}
		return Server.Response.json(o.put("sub", stages(s.lid, stage[2])).put("round", rounds).put("data", rows));
	}

	/** The finished fixtures of the season a league request asks about (none when it asks about none). */
	private static List<Fixture> finishedOf(Server.Request req, long now) throws Exception {
		List<Fixture> list = new ArrayList<Fixture>();
		Season s = leagueSeason(req, new JSONObject(), now);
		for (Fixture f : s == null ? list : s.fixtures)
			if (finished(f, now))
				list.add(f);
		return list;
	}

	/** act=panlu: each team's handicap record of the season (favourite, level, underdog; won, push, lost), best first. */
	static Server.Response panlu(Server.Request req) throws Exception {
		long now = Matches.now();
		final Map<Team, int[]> count = new LinkedHashMap<Team, int[]>();
		for (Fixture f : finishedOf(req, now))
			for (Team t : new Team[] { f.m.home, f.m.away }) {
				if (!count.containsKey(t))
					count.put(t, new int[7]);
				int[] c = count.get(t);
				double gives = t == f.m.home ? f.close().pk : -f.close().pk;
				c[0]++;
				c[gives > 0 ? 1 : gives == 0 ? 2 : 3]++;
				String h = handicap(f, t, now);
				c["赢".equals(h) ? 4 : "走".equals(h) ? 5 : 6]++;
			}
		List<Team> teams = new ArrayList<Team>(count.keySet());
		Collections.sort(teams, new Comparator<Team>() {
			public int compare(Team a, Team b) {
				int na = count.get(a)[4] - count.get(a)[6], nb = count.get(b)[4] - count.get(b)[6];
				return na != nb ? nb - na : a.id - b.id;
			}
		});
		JSONArray a = new JSONArray();
		for (Team t : teams) {
			int[] c = count.get(t);
			a.put(row(t.tw, c[0], c[1], c[2], c[3], c[4], c[5], c[6], c[4] - c[6]));
		}
		return Server.Response.json(new JSONObject().put("data", a));
	}

	/** act=daxiao: each team's over/under record of the season, most overs first. */
	static Server.Response daxiao(Server.Request req) throws Exception {
		long now = Matches.now();
		final Map<Team, int[]> count = new LinkedHashMap<Team, int[]>();
		for (Fixture f : finishedOf(req, now))
			for (Team t : new Team[] { f.m.home, f.m.away }) {
				if (!count.containsKey(t))
					count.put(t, new int[4]);
				String ou = overUnder(f, now);
				count.get(t)[0]++;
				count.get(t)["大".equals(ou) ? 1 : "走".equals(ou) ? 2 : 3]++;
			}
		List<Team> teams = new ArrayList<Team>(count.keySet());
		Collections.sort(teams, new Comparator<Team>() {
			public int compare(Team a, Team b) {
				return count.get(a)[1] != count.get(b)[1] ? count.get(b)[1] - count.get(a)[1] : a.id - b.id;
			}
		});
		JSONArray a = new JSONArray();
		for (Team t : teams) {
			int[] c = count.get(t);
			a.put(row(t.tw, c[0], c[1], c[2], c[3], percent(c[1], c[0]), percent(c[2], c[0]), percent(c[3], c[0])));
		}
		return Server.Response.json(new JSONObject().put("data", a));
	}

	/** act=archer: the season's top 20 scorers (own goals not counted), goals in all, at home and away. */
	static Server.Response archer(Server.Request req) throws Exception {
		long now = Matches.now();
		final Map<String, int[]> goals = new LinkedHashMap<String, int[]>();
		final Map<String, Team> teamOf = new HashMap<String, Team>();
		for (Fixture f : finishedOf(req, now))
			for (Event e : f.m.events())
				if (e.type == Matches.GOAL || e.type == Matches.PENALTY) {
					Team t = e.home ? f.m.home : f.m.away;
					String key = t.id + "/" + e.player;
					if (!goals.containsKey(key))
						goals.put(key, new int[3]);
					teamOf.put(key, t);
					goals.get(key)[0]++;
					goals.get(key)[e.home ? 1 : 2]++;
				}
		List<String> players = new ArrayList<String>(goals.keySet());
		Collections.sort(players, new Comparator<String>() {
			public int compare(String a, String b) {
				return goals.get(b)[0] != goals.get(a)[0] ? goals.get(b)[0] - goals.get(a)[0] : a.compareTo(b);
			}
		});
		JSONArray a = new JSONArray();
		int rank = 0;
		for (int i = 0; i < players.size() && i < 20; i++) {
			int[] g = goals.get(players.get(i));
			if (i == 0 || g[0] != goals.get(players.get(i - 1))[0])
				rank = i + 1;
			a.put(row(rank, players.get(i).substring(players.get(i).indexOf('/') + 1), teamOf.get(players.get(i)).tw, g[0], g[1], g[2]));
		}
		return Server.Response.json(new JSONObject().put("data", a));
	}

	/**
	 * act=cup: a cup season's stage (subid: 1 group stage, 2 knockout; 0 = the knockout once it has begun,
	 * else the group stage): the group tables and fixtures, or the knockout ties by round.
	 */
	static Server.Response cup(Server.Request req) throws Exception {
		int lid = req.getInt("id", 0);
		long now = Matches.now();
		JSONObject o = new JSONObject();
		if (!isCup(lid) || teams(lid).isEmpty())
			return Server.Response.json(o);
		int year = year(req, lid, now);
		o.put("season", seasonList(lid, year, now));
		if (year == 0)
			return Server.Response.json(o);
		Season s = season(lid, year);
		List<Fixture> ko = knockout(s, now);
		boolean groupStage = !s.fixtures.isEmpty();
		int stage = req.getInt("subid", 0);
		if (stage == 0)
			stage = ko.isEmpty() && groupStage ? STAGE_GROUPS : STAGE_KNOCKOUT;
		JSONArray sub = new JSONArray(), jifen = new JSONArray(), saicheng = new JSONArray();
		if (groupStage)
			sub.put(row(STAGE_GROUPS, "小组赛", stage == STAGE_GROUPS ? 1 : 0));
		sub.put(row(STAGE_KNOCKOUT, "淘汰赛", stage == STAGE_KNOCKOUT ? 1 : 0));
		List<Fixture> fixtures = stage == STAGE_KNOCKOUT ? ko : stage == STAGE_GROUPS ? s.fixtures : new ArrayList<Fixture>();
		if (stage == STAGE_GROUPS)
			for (String g : groups(s)) {
				List<Row> table = table(groupFixtures(s, g), now, 0);
				for (int i = 0; i < table.size(); i++) {
					Row r = table.get(i);
					jifen.put(row(g, i + 1, r.team.tw, r.sai, r.sheng, r.ping, r.fu, r.de, r.shi, r.de - r.shi, r.points()));
				}
			}
		for (Fixture f : fixtures) {
			Object[] sc = scores(f, now);
			saicheng.put(row(f.group, f.m.id, Matches.time(f.m.ks), f.m.home.tw, f.m.away.tw, sc[0], sc[1], sc[2], sc[3]));
		}
		return Server.Response.json(o.put("sub", sub).put("jifen", jifen).put("saicheng", saicheng));
	}
}
