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
import java.util.Locale;
import java.util.Map;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONObject;

import standin.Matches.Company;
import standin.Matches.Line;
import standin.Matches.Match;
import standin.Matches.State;
import standin.Matches.Team;

/**
 * Stands in for the scores server's basketball analysis and data library (d.sample.example/mobile.web/):
 * lqmatchinfo.aspx (a match's period points and team statistics, its analysis, handicap and moneyline odds
 * and a bookmaker's odds movement), lqleague.aspx (a league season's standings, schedule, team and player
 * statistics; a cup's group standings and fixtures) and the team logos (data.aspx type=lqteam). Rows are
 * "^"-joined strings in the field order the app's parsers read (BifenFunctions); team names are the
 * traditional ones, as on the live board. Data: stubs/data/basketball.json (standings groups, cups, the teams
 * matches.json lacks) and the matches of {@link Matches} (read only).
 * <ul>
 * <li>A league season: the current one began 8 weeks ago and runs 20 weeks; the two before it began one and
 * two years earlier and ended with semi-finals and a final (best of three) between the top four. Every second
 * day all teams of a league play at 19:30; in the fortnight around today a league's games are those of
 * {@link Matches} instead (their clock, points and odds are theirs).</li>
 * <li>A cup: the current edition began yesterday (groups of four over three days, then semi-finals and a
 * final, drawn once the stage before is over); the one before it "every" years earlier.</li>
 * <li>Points by period of the other games, the box scores of all games (team and the ten players of each
 * side) and their handicap lines follow from the game's id and the teams' strengths.</li>
 * </ul>
 */
public class BasketballApi {

	private static final String HOST = "d.sample.example";
	private static final long MIN = 60000L;
	/** A game of this class is over this long after it starts. */
	private static final long GAME_LENGTH = 150 * MIN;
	private static final int SEASONS = 3, EDITIONS = 2, SEASON_DAYS = 140, STARTED_DAYS_AGO = 56, WINDOW = 7;
	private static final String[] STAGES = { "", "常规赛", "季后赛" }, CUP_STAGES = { "", "小组赛", "淘汰赛" };
	private static final String[] PLAYOFF_ROUNDS = { "", "半决赛", "决赛" };
	/** The player statistics, by type id. */
	private static final String[] TYPES = { "", "得分", "投篮", "三分", "罚球", "篮板", "助攻", "盖帽", "抢断", "失误", "犯规", "两双", "三双" };
	// box score columns
	private static final int FGM = 0, FGA = 1, TPM = 2, TPA = 3, FTM = 4, FTA = 5, OREB = 6, DREB = 7, AST = 8, STL = 9,
			BLK = 10, TOV = 11, PF = 12, PTS = 13;

	static void register() {
		String info = "/mobile.web/lqmatchinfo.aspx", league = "/mobile.web/lqleague.aspx";
		Server.route(HOST, info, BasketballApi::shijian, "act=shijian");
		Server.route(HOST, info, BasketballApi::fenxi, "act=fenxi");
		Server.route(HOST, info, BasketballApi::yapei, "act=yapei");
		Server.route(HOST, info, BasketballApi::oupei, "act=oupei");
		Server.route(HOST, info, BasketballApi::oddslist, "act=oddslist");
		Server.route(HOST, league, BasketballApi::jifen, "act=jifen");
		Server.route(HOST, league, BasketballApi::saicheng, "act=saicheng");
		Server.route(HOST, league, BasketballApi::teamcount, "act=teamcount");
		Server.route(HOST, league, BasketballApi::playertechnic, "act=playertechnic");
		Server.route(HOST, league, BasketballApi::cup, "act=cup");
		Server.route(HOST, "/mobile.web/data.aspx", BasketballApi::logo, "act=get", "type=lqteam");
	}

	// ---- data

	static class LqLeague {
		int id, minutes, every, halfTime;
		boolean cross, rounds, cup;
		List<String> groups = new ArrayList<String>();
		List<List<Team>> members = new ArrayList<List<Team>>();
		/** Strongest first. */
		List<Team> teams = new ArrayList<Team>();

		String groupOf(Team t) {
			for (int i = 0; i < groups.size(); i++)
				if (members.get(i).contains(t))
					return groups.get(i);
			return "";
		}
	}

	static class Game {
		int id, lid, season, sub, round;
		long ks;
		Team home, away;
		/** The match of {@link Matches} it is, or null. */
		Match src;
		/** A cup game's group or knock-out round. */
		String xy;
	}

	/** A game at a time. */
	static class Result {
		boolean finished;
		int s1, s2;
		List<int[]> periods = new ArrayList<int[]>();
		/** The part of the game played so far (1 once over). */
		double played;
	}

	/** A team's record in a set of finished games. */
	static class Record {
		Team team;
		String group;
		int w, l, pf, pa, hw, hl, hpf, hpa, aw, al, apf, apa, gw, gl;
		/** Won (true) or lost, oldest first. */
		List<Boolean> results = new ArrayList<Boolean>();

		double pct() {
			return w + l == 0 ? 0 : (double) w / (w + l);
		}
	}

	static class Player {
		Team team;
		int index, games, dd, td;
		long[] sum = new long[PTS + 1];
	}

	private static final Map<Integer, LqLeague> LEAGUES = new LinkedHashMap<Integer, LqLeague>();
	private static final Map<Integer, Team> TEAMS = new HashMap<Integer, Team>();
	private static final Map<String, List<Game>> SEASON_GAMES = new HashMap<String, List<Game>>();

	private static synchronized void load() {
		if (!LEAGUES.isEmpty())
			return;
		try {
			JSONObject data = new JSONObject(Server.readData("basketball.json"));
			JSONArray a = data.getJSONArray("teams");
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
				t.strength = 1.0 - 0.09 * (n - 1) + 0.04 * Matches.noise(t.id, 7);
				TEAMS.put(t.id, t);
			}
			a = data.getJSONArray("leagues");
			for (int i = 0; i < a.length(); i++) {
				JSONObject o = a.getJSONObject(i);
				LqLeague l = new LqLeague();
				l.id = o.getInt("id");
				l.cross = o.optBoolean("cross");
				l.rounds = o.optBoolean("rounds");
				l.cup = o.has("cup");
				l.every = o.optInt("every", 1);
				l.halfTime = o.optInt("halfTime", SEASONS);
				Matches.League ml = Matches.league(l.id);
				l.minutes = ml != null ? ml.minutes : o.getInt("minutes");
				JSONArray groups = l.cup ? o.getJSONArray("cup") : o.getJSONArray("groups");
				for (int g = 0; g < groups.length(); g++) {
					l.groups.add(groups.getJSONArray(g).getString(0));
					List<Team> members = new ArrayList<Team>();
					JSONArray ids = groups.getJSONArray(g).getJSONArray(1);
					for (int k = 0; k < ids.length(); k++)
						members.add(team(ids.getInt(k)));
					l.members.add(members);
					l.teams.addAll(members);
				}
				Collections.sort(l.teams, new Comparator<Team>() {
					public int compare(Team x, Team y) {
						return x.rank != y.rank ? x.rank - y.rank : x.id - y.id;
					}
				});
				LEAGUES.put(l.id, l);
			}
		} catch (Exception e) {
			throw new RuntimeException("basketball.json: " + e, e);
		}
	}

	static LqLeague league(int id) {
		load();
		return LEAGUES.get(id);
	}

	static Team team(int id) {
		Team t = Matches.team(id);
		return t != null ? t : TEAMS.get(id);
	}

	// ---- times and seasons

	/** A time on a day counted from today (local midnight + minutes). */
	static long at(long base, int days, int minutes) {
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(base);
		c.set(Calendar.HOUR_OF_DAY, 0);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
		c.add(Calendar.DAY_OF_MONTH, days);
		c.add(Calendar.MINUTE, minutes);
		return c.getTimeInMillis();
	}

	/** Midnight of the first day of a league's season k (0 = the current one) or a cup's edition k. */
	static long seasonStart(LqLeague l, int k) {
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(at(Matches.now(), l.cup ? -1 : -STARTED_DAYS_AGO, 0));
		c.add(Calendar.YEAR, -k * l.every);
		return c.getTimeInMillis();
	}

	static String seasonName(LqLeague l, int k) {
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(seasonStart(l, k));
		int y = c.get(Calendar.YEAR);
		return l.cross ? y + "-" + (y + 1) : String.valueOf(y);
	}

	/** The season a request names (none: the current one), or -1. */
	static int season(LqLeague l, String name) {
		if (name == null || name.length() == 0)
			return 0;
		for (int k = 0; k < (l.cup ? EDITIONS : SEASONS); k++)
			if (seasonName(l, k).equals(name))
				return k;
		return -1;
	}

	static JSONArray seasons(LqLeague l, int k) {
		JSONArray a = new JSONArray();
		for (int i = 0; i < (l.cup ? EDITIONS : SEASONS); i++)
			a.put(row(seasonName(l, i), i == k ? 1 : 0));
		return a;
	}

	static String month(long ms) {
		return new SimpleDateFormat("yyyy年M月").format(new Date(ms));
	}

	// ---- games

	/** Pairs of (home, away) of round n of a round robin (circle method; home and away swap each cycle). */
	static List<Team[]> pairs(List<Team> teams, int n) {
		List<Team> t = new ArrayList<Team>(teams);
		if (t.size() % 2 == 1)
			t.add(null);
		int m = t.size(), r = n % (m - 1);
		List<Team> rot = new ArrayList<Team>();
		rot.add(t.get(0));
		for (int i = 0; i < m - 1; i++)
			rot.add(t.get(1 + (i + r) % (m - 1)));
		List<Team[]> list = new ArrayList<Team[]>();
		for (int i = 0; i < m / 2; i++) {
			Team a = rot.get(i), b = rot.get(m - 1 - i);
			if (a == null || b == null)
				continue;
			list.add((n / (m - 1) + i) % 2 == 1 ? new Team[] { b, a } : new Team[] { a, b });
		}
		return list;
	}

	static Game game(LqLeague l, int k, int sub, int n, long ks, Team home, Team away) {
		Game g = new Game();
		g.id = 60000000 + l.id * 100000 + k * 10000 + n;
		g.lid = l.id;
		g.season = k;
		g.sub = sub;
		g.ks = ks;
		g.home = home;
		g.away = away;
		return g;
	}

	static Game wrap(Match m) {
		Game g = new Game();
		g.id = m.id;
		g.lid = m.lid;
		g.sub = 1;
		g.ks = m.ks;
		g.home = m.home;
		g.away = m.away;
		g.src = m;
		return g;
	}

	private static final Comparator<Game> BY_TIME = new Comparator<Game>() {
		public int compare(Game a, Game b) {
			return a.ks != b.ks ? (a.ks < b.ks ? -1 : 1) : a.id - b.id;
		}
	};

	/** The games of a league's season k (0 = current) in time order; built once a day. */
	static synchronized List<Game> games(LqLeague l, int k) {
		long today = Matches.epochDay(Matches.now());
		String key = l.id + "/" + k + "/" + today;
		List<Game> list = SEASON_GAMES.get(key);
		if (list == null) {
			list = buildSeason(l, k, today);
			SEASON_GAMES.put(key, list);
		}
		return list;
	}

	private static List<Game> buildSeason(LqLeague l, int k, long today) {
		List<Game> list = new ArrayList<Game>();
		long start = seasonStart(l, k);
		for (int d = 0; d < SEASON_DAYS; d += 2) {
			long ks = at(start, d, 19 * 60 + 30);
			if (k == 0 && Math.abs(Matches.epochDay(ks) - today) <= WINDOW)
				continue;
			for (Team[] p : pairs(l.teams, d / 2))
				list.add(game(l, k, 1, list.size() + 1, ks, p[0], p[1]));
		}
		if (k == 0)
			for (Match m : Matches.basketball())
				if (m.lid == l.id)
					list.add(wrap(m));
		Collections.sort(list, BY_TIME);
		for (Game g : list)
			g.round = (int) ((Matches.epochDay(g.ks) - Matches.epochDay(start)) / 7) + 1;
		if (k > 0) {
			// the top four meet in the semi-finals (1-4, 2-3), their winners in the final
			List<Record> table = ranked(records(l, list, 1, Matches.now()).values());
			Team a = series(l, k, list, start, SEASON_DAYS + 1, 17 * 60, 1, table.get(0).team, table.get(3).team);
			Team b = series(l, k, list, start, SEASON_DAYS + 1, 20 * 60, 1, table.get(1).team, table.get(2).team);
			series(l, k, list, start, SEASON_DAYS + 9, 20 * 60, 2, a, b);
		}
		return list;
	}

	/** A best-of-three series (the better seed at home in games 1 and 3); returns the winner. */
	private static Team series(LqLeague l, int k, List<Game> list, long start, int day, int minutes, int round, Team hi, Team lo) {
		int wins = 0, losses = 0;
		for (int i = 0; wins < 2 && losses < 2; i++) {
			Game g = game(l, k, 2, list.size() + 1, at(start, day + 2 * i, minutes), i == 1 ? lo : hi, i == 1 ? hi : lo);
			g.round = round;
			list.add(g);
			int[][] p = points(g);
			boolean homeWon = sum(p[0]) > sum(p[1]);
			if (homeWon == (g.home == hi))
				wins++;
			else
				losses++;
		}
		return wins == 2 ? hi : lo;
	}

	/** A cup edition's games at a time: the groups, then the knock-out games as far as they are drawn. */
	static List<Game> cupGames(LqLeague l, int k, long now) {
		List<Game> list = new ArrayList<Game>();
		long start = seasonStart(l, k);
		for (int r = 0; r < 3; r++)
			for (int gi = 0; gi < l.groups.size(); gi++) {
				List<Team[]> pairs = pairs(l.members.get(gi), r);
				for (int j = 0; j < pairs.size(); j++) {
					Game g = game(l, k, 1, list.size() + 1, at(start, r, 13 * 60 + (gi * 2 + j) * 150), pairs.get(j)[0], pairs.get(j)[1]);
					g.xy = l.groups.get(gi);
					list.add(g);
				}
			}
		for (Game g : list)
			if (!result(g, now).finished)
				return list;
		// each group's winner meets the next group's runner-up
		Map<Integer, Record> records = records(l, list, 1, now);
		List<List<Record>> tables = new ArrayList<List<Record>>();
		for (String group : l.groups)
			tables.add(ranked(inGroup(records, group)));
		List<Game> semis = new ArrayList<Game>();
		for (int gi = 0; gi < tables.size(); gi++) {
			Game g = game(l, k, 2, list.size() + 1, at(start, 4, 15 * 60 + gi * 240), tables.get(gi).get(0).team,
					tables.get((gi + 1) % tables.size()).get(1).team);
			g.xy = PLAYOFF_ROUNDS[1];
			list.add(g);
			semis.add(g);
		}
		Team[] finalists = new Team[2];
		for (int i = 0; i < 2; i++) {
			Result r = result(semis.get(i), now);
			if (!r.finished)
				return list;
			finalists[i] = r.s1 > r.s2 ? semis.get(i).home : semis.get(i).away;
		}
		Game f = game(l, k, 2, list.size() + 1, at(start, 6, 20 * 60), finalists[0], finalists[1]);
		f.xy = PLAYOFF_ROUNDS[2];
		list.add(f);
		return list;
	}

	static int sum(int[] v) {
		int s = 0;
		for (int x : v)
			s += x;
		return s;
	}

	/** Points by period (home, away) of a game of this class: four quarters, and overtime if level. */
	static int[][] points(Game g) {
		Random r = new Random(g.id * 7919L + 31);
		double d = g.home.strength - g.away.strength, base = league(g.lid).minutes * 8.6;
		double[] x = { base + 2 + 8 * d, base - 2 - 8 * d };
		int[][] p = new int[2][4];
		for (int q = 0; q < 4; q++)
			for (int side = 0; side < 2; side++)
				p[side][q] = (int) Math.max(10, Math.min(40, Math.round(x[side] / 4 + r.nextGaussian() * 4)));
		if (sum(p[0]) == sum(p[1])) {
			int[][] ot = new int[2][5];
			for (int side = 0; side < 2; side++)
				System.arraycopy(p[side], 0, ot[side], 0, 4);
			ot[0][4] = 6 + r.nextInt(8);
			ot[1][4] = ot[0][4] + (r.nextBoolean() ? 2 : -2);
			p = ot;
		}
		return p;
	}

	static Result result(Game g, long now) {
		Result r = new Result();
		if (g.src != null) {
			State s = g.src.at(now);
			r.finished = s.status == -1;
			r.periods = s.periods;
			r.s1 = s.s1;
			r.s2 = s.s2;
			r.played = r.finished ? 1 : played(s, league(g.lid).minutes);
			return r;
		}
		if (now < g.ks + GAME_LENGTH)
			return r;
		int[][] p = points(g);
		r.finished = true;
		r.played = 1;
		for (int q = 0; q < p[0].length; q++) {
			r.periods.add(new int[] { p[0][q], p[1][q] });
			r.s1 += p[0][q];
			r.s2 += p[1][q];
		}
		return r;
	}

	/** The part of a running game of {@link Matches} played: the quarters done and the running one's part. */
	static double played(State s, int minutes) {
		double q = s.periods.size();
		if (s.status % 2 == 1 && s.status < 9 && s.remaining.length() > 0) {
			String[] mmss = s.remaining.split(":");
			q -= (Integer.parseInt(mmss[0]) * 60 + Integer.parseInt(mmss[1])) / (minutes * 60.0);
		}
		return Math.min(1, q / 4);
	}

	/** The handicap line (points the home side gives): the first bookmaker's closing line, else from the strengths. */
	static double line(Game g) {
		if (g.src != null) {
			Line l = Matches.odds(g.src, Matches.companies(true).get(0).id, g.src.ks);
			if (l != null)
				return l.pk;
		}
		return Math.floor(4 + 16 * (g.home.strength - g.away.strength)) + 0.5;
	}

	/** A side's box score for its points and the part played: FGM FGA 3PM 3PA FTM FTA OREB DREB AST STL BLK TOV PF. */
	static int[] box(Game g, int side, int points, double played) {
		Random r = new Random(g.id * 31L + side * 7 + 5);
		double[] u = new double[12];
		for (int i = 0; i < u.length; i++)
			u[i] = r.nextDouble();
		int tpm = (int) Math.round(points * (0.24 + 0.1 * u[0]) / 3), ftm = (int) Math.round(points * (0.14 + 0.06 * u[1]));
		int rest = points - 3 * tpm - ftm;
		if (rest < 0) {
			tpm = 0;
			ftm = points % 2;
			rest = points - ftm;
		}
		if (rest % 2 == 1) {
			ftm++;
			rest--;
		}
		int fg2m = rest / 2;
		int fg2a = fg2m + (int) Math.round(fg2m * (0.9 + 0.4 * u[2])), tpa = tpm + (int) Math.round(tpm * (1.6 + 0.6 * u[3]));
		int[] b = new int[PF + 1];
		b[FGM] = fg2m + tpm;
		b[FGA] = fg2a + tpa;
		b[TPM] = tpm;
		b[TPA] = tpa;
		b[FTM] = ftm;
		b[FTA] = ftm + (int) Math.round(ftm * (0.2 + 0.15 * u[4]));
		double[] base = { 8 + 6 * u[5], 27 + 8 * u[6], 17 + 9 * u[7], 5 + 5 * u[8], 3 + 4 * u[9], 10 + 6 * u[10], 17 + 6 * u[11] };
		for (int i = 0; i < base.length; i++)
			b[OREB + i] = (int) Math.round(base[i] * played);
		return b;
	}

	/** The box scores of a side's ten players (box columns, then points): the side's split by the players' shares. */
	static int[][] players(Game g, int side, int[] box) {
		Team t = side == 0 ? g.home : g.away;
		Random r = new Random(g.id * 131L + side);
		double[] w = new double[10];
		for (int i = 0; i < w.length; i++)
			w[i] = (i < 5 ? 3.0 : 1.0) * (1 + 0.5 * Matches.noise(t.id, i)) * (0.7 + 0.6 * r.nextDouble());
		// made and missed shots are split apart, so nobody makes more than he takes
		int[] fg2m = split(box[FGM] - box[TPM], w), fg2x = split(box[FGA] - box[FGM] - (box[TPA] - box[TPM]), w);
		int[] tpm = split(box[TPM], w), tpx = split(box[TPA] - box[TPM], w), ftm = split(box[FTM], w), ftx = split(box[FTA] - box[FTM], w);
		int[][] p = new int[10][PTS + 1];
		for (int i = 0; i < 10; i++) {
			p[i][FGM] = fg2m[i] + tpm[i];
			p[i][FGA] = fg2m[i] + fg2x[i] + tpm[i] + tpx[i];
			p[i][TPM] = tpm[i];
			p[i][TPA] = tpm[i] + tpx[i];
			p[i][FTM] = ftm[i];
			p[i][FTA] = ftm[i] + ftx[i];
			p[i][PTS] = 2 * fg2m[i] + 3 * tpm[i] + ftm[i];
		}
		for (int s = OREB; s <= PF; s++) {
			int[] x = split(box[s], w);
			for (int i = 0; i < 10; i++)
				p[i][s] = x[i];
		}
		return p;
	}

	/** n split by weights (largest remainders). */
	static int[] split(int n, double[] w) {
		double total = 0;
		for (double x : w)
			total += x;
		int[] parts = new int[w.length];
		double[] rest = new double[w.length];
		int given = 0;
		for (int i = 0; i < w.length; i++) {
			double share = n * w[i] / total;
			parts[i] = (int) share;
			rest[i] = share - parts[i];
			given += parts[i];
		}
		while (given < n) {
			int best = 0;
			for (int i = 1; i < w.length; i++)
				if (rest[i] > rest[best])
					best = i;
			parts[best]++;
			rest[best] = -1;
			given++;
		}
		return parts;
	}

	// ---- records

	/** Every team's record in the finished games of a stage (sub) up to a time, by team id. */
	static Map<Integer, Record> records(LqLeague l, List<Game> games, int sub, long now) {
		Map<Integer, Record> map = new LinkedHashMap<Integer, Record>();
		for (Team t : l.teams) {
			Record r = new Record();
			r.team = t;
			r.group = l.groupOf(t);
			map.put(t.id, r);
		}
		for (Game g : games) {
			if (g.sub != sub || g.ks > now)
				continue;
			Result res = result(g, now);
			if (!res.finished)
				continue;
			Record h = map.get(g.home.id), a = map.get(g.away.id);
			boolean homeWon = res.s1 > res.s2, sameGroup = h.group.equals(a.group);
			add(h, homeWon, res.s1, res.s2, true, sameGroup);
			add(a, !homeWon, res.s2, res.s1, false, sameGroup);
		}
		return map;
	}

	private static void add(Record r, boolean won, int pf, int pa, boolean home, boolean sameGroup) {
		r.results.add(won);
		r.pf += pf;
		r.pa += pa;
		if (won)
			r.w++;
		else
			r.l++;
		if (home) {
			r.hpf += pf;
			r.hpa += pa;
			if (won)
				r.hw++;
			else
				r.hl++;
		} else {
			r.apf += pf;
			r.apa += pa;
			if (won)
				r.aw++;
			else
				r.al++;
		}
		if (sameGroup) {
			if (won)
				r.gw++;
			else
				r.gl++;
		}
	}

	private static final Comparator<Record> BY_RANK = new Comparator<Record>() {
		public int compare(Record a, Record b) {
			if (a.pct() != b.pct())
				return a.pct() > b.pct() ? -1 : 1;
			if (a.w != b.w)
				return b.w - a.w;
			if (a.pf - a.pa != b.pf - b.pa)
				return (b.pf - b.pa) - (a.pf - a.pa);
			return a.team.id - b.team.id;
		}
	};

	static List<Record> ranked(java.util.Collection<Record> records) {
		List<Record> list = new ArrayList<Record>(records);
		Collections.sort(list, BY_RANK);
		return list;
	}

	static List<Record> inGroup(Map<Integer, Record> records, String group) {
		List<Record> list = new ArrayList<Record>();
		for (Record r : records.values())
			if (r.group.equals(group))
				list.add(r);
		return list;
	}

	/** Each team's place in its standings group, by team id. */
	static Map<Integer, Integer> places(LqLeague l, Map<Integer, Record> records) {
		Map<Integer, Integer> map = new HashMap<Integer, Integer>();
		for (String group : l.groups) {
			List<Record> table = ranked(inGroup(records, group));
			for (int i = 0; i < table.size(); i++)
				map.put(table.get(i).team.id, i + 1);
		}
		return map;
	}

	/** "3连胜" or "2连败" for the latest results, "" before any. */
	static String streak(Record r) {
		int n = r.results.size();
		if (n == 0)
			return "";
		boolean last = r.results.get(n - 1);
		int k = 0;
		while (k < n && r.results.get(n - 1 - k) == last)
			k++;
		return k + (last ? "连胜" : "连败");
	}

	// ---- formats

	static String row(Object... fields) {
		StringBuilder b = new StringBuilder();
		for (int i = 0; i < fields.length; i++) {
			if (i > 0)
				b.append('^');
			b.append(fields[i] == null ? "" : fields[i]);
		}
		return b.toString();
	}

	static String pct(long part, long whole) {
		return whole == 0 ? "0.0%" : String.format(Locale.US, "%.1f%%", 100.0 * part / whole);
	}

	static String avg(long sum, long n) {
		return String.format(Locale.US, "%.1f", n == 0 ? 0.0 : (double) sum / n);
	}

	static String points(double v) {
		return v == Math.floor(v) ? String.valueOf((long) v) : String.valueOf(v);
	}

	static Server.Response json(JSONObject o) {
		return Server.Response.json(o);
	}

	// ---- one match (lqmatchinfo.aspx)

	/** A basketball match of {@link Matches} as a game of its league, or null. */
	static Game matchGame(int id) {
		Match m = Matches.find(id);
		return m == null || !m.lq || league(m.lid) == null ? null : wrap(m);
	}

	/** Points by period of both sides and the team statistics so far. */
	static Server.Response shijian(Server.Request req) throws Exception {
		JSONObject o = new JSONObject();
		Game g = matchGame(req.getInt("id", 0));
		if (g == null)
			return json(o);
		Result r = result(g, Matches.now());
		if (r.periods.isEmpty())
			return json(o);
		JSONArray event = new JSONArray();
		for (int side = 0; side < 2; side++) {
			Object[] f = new Object[6];
			f[0] = side == 0 ? "x" : "y";
			for (int q = 0; q < 5; q++)
				f[1 + q] = q < r.periods.size() ? r.periods.get(q)[side] : 0;
			event.put(row(f));
		}
		int[][] b = { box(g, 0, r.s1, r.played), box(g, 1, r.s2, r.played) };
		// the biggest lead of each side at the end of a period so far
		int[] lead = new int[2];
		int c1 = 0, c2 = 0;
		for (int[] p : r.periods) {
			c1 += p[0];
			c2 += p[1];
			lead[0] = Math.max(lead[0], c1 - c2);
			lead[1] = Math.max(lead[1], c2 - c1);
		}
		// rows by the index of the app's basketball statistic names (lqtj_values)
		Object[][] stats = new Object[15][2];
		for (int s = 0; s < 2; s++) {
			stats[0][s] = b[s][FGM] + "-" + b[s][FGA];
			stats[1][s] = pct(b[s][FGM], b[s][FGA]);
			stats[2][s] = b[s][TPM] + "-" + b[s][TPA];
			stats[3][s] = pct(b[s][TPM], b[s][TPA]);
			stats[4][s] = b[s][FTM] + "-" + b[s][FTA];
			stats[5][s] = pct(b[s][FTM], b[s][FTA]);
			stats[6][s] = b[s][OREB] + b[s][DREB];
			stats[7][s] = b[s][OREB];
			stats[8][s] = b[s][DREB];
			stats[9][s] = b[s][AST];
			stats[10][s] = b[s][STL];
			stats[11][s] = b[s][BLK];
			stats[12][s] = b[s][TOV];
			stats[13][s] = b[s][PF];
			stats[14][s] = lead[s];
		}
		JSONArray tongji = new JSONArray();
		for (int i = 0; i < stats.length; i++)
			tongji.put(row(stats[i][0], i, stats[i][1]));
		return json(o.put("event", event).put("tongji", tongji));
	}

	/** Standings of both teams, their meetings, recent games and handicap records. */
	static Server.Response fenxi(Server.Request req) throws Exception {
		JSONObject o = new JSONObject();
		Game m = matchGame(req.getInt("id", 0));
		if (m == null)
			return json(o);
		LqLeague l = league(m.lid);
		long now = Matches.now();
		List<Game> season = games(l, 0), all = new ArrayList<Game>();
		for (int k = SEASONS - 1; k >= 0; k--)
			all.addAll(games(l, k));
		Team[] sides = { m.home, m.away };
		String[] xy = { "x", "y" };

		Map<Integer, Record> records = records(l, season, 1, now);
		List<Record> table = ranked(records.values());
		JSONArray jfpm = new JSONArray();
		for (int s = 0; s < 2; s++) {
			Record r = records.get(sides[s].id);
			jfpm.put(row("总", r.w + r.l, r.w, r.l, avg(r.pf, r.w + r.l), avg(r.pa, r.w + r.l), avg(r.pf - r.pa, r.w + r.l),
					place(table, r, 0), pct(r.w, r.w + r.l), xy[s]));
			jfpm.put(row("主", r.hw + r.hl, r.hw, r.hl, avg(r.hpf, r.hw + r.hl), avg(r.hpa, r.hw + r.hl), avg(r.hpf - r.hpa, r.hw + r.hl),
					place(table, r, 1), pct(r.hw, r.hw + r.hl), xy[s]));
			jfpm.put(row("客", r.aw + r.al, r.aw, r.al, avg(r.apf, r.aw + r.al), avg(r.apa, r.aw + r.al), avg(r.apf - r.apa, r.aw + r.al),
					place(table, r, 2), pct(r.aw, r.aw + r.al), xy[s]));
		}
		o.put("jfpm", jfpm);

		// the latest games before this one: between the two, and of each
		List<Game> past = new ArrayList<Game>();
		for (Game g : all)
			if (g.ks < m.ks && result(g, now).finished)
				past.add(g);
		Collections.reverse(past);
		JSONArray dswj = new JSONArray();
		for (Game g : past)
			if (dswj.length() < 10 && (g.home == m.home && g.away == m.away || g.home == m.away && g.away == m.home))
				dswj.put(gameRow(g, now));
		o.put("dswj", dswj);
		JSONArray jqzj = new JSONArray();
		for (int s = 0; s < 2; s++) {
			int n = 0;
			for (Game g : past)
				if (n < 10 && (g.home == sides[s] || g.away == sides[s])) {
					jqzj.put(gameRow(g, now) + "^" + xy[s]);
					n++;
				}
		}
		o.put("jqzj", jqzj);

		// handicap records in this season: total, home, away and the latest six
		JSONArray plzs = new JSONArray();
		for (int s = 0; s < 2; s++) {
			int[][] count = new int[3][3];
			StringBuilder trend = new StringBuilder();
			for (Game g : past) {
				if (g.season != 0 || g.sub != 1 || g.home != sides[s] && g.away != sides[s])
					continue;
				Result r = result(g, now);
				boolean home = g.home == sides[s];
				double margin = (home ? r.s1 - r.s2 : r.s2 - r.s1) - (home ? line(g) : -line(g));
				int c = margin > 0 ? 0 : margin == 0 ? 1 : 2;
				count[0][c]++;
				count[home ? 1 : 2][c]++;
				if (trend.length() < 6)
					trend.insert(0, "赢走输".charAt(c));
			}
			String[] types = { "总", "主", "客" };
			for (int t = 0; t < 3; t++)
				plzs.put(row(types[t], count[t][0], count[t][1], count[t][2], pct(count[t][0], count[t][0] + count[t][1] + count[t][2]), xy[s]));
			plzs.put(row("近" + trend.length() + "场", trend, "", "", "", xy[s]));
		}
		o.put("plzs", plzs);
		return json(o);
	}

	/** A team's place in the league by its total (0), home (1) or away (2) record. */
	private static int place(List<Record> table, final Record r, final int split) {
		List<Record> list = new ArrayList<Record>(table);
		Collections.sort(list, new Comparator<Record>() {
			public int compare(Record a, Record b) {
				double pa = rate(a, split), pb = rate(b, split);
				return pa != pb ? (pa > pb ? -1 : 1) : BY_RANK.compare(a, b);
			}
		});
		return list.indexOf(r) + 1;
	}

	private static double rate(Record r, int split) {
		int w = split == 0 ? r.w : split == 1 ? r.hw : r.aw, n = split == 0 ? r.w + r.l : split == 1 ? r.hw + r.hl : r.aw + r.al;
		return n == 0 ? 0 : (double) w / n;
	}

	/** league^date^t1^t2^s1^s2^hs1^hs2^pk of a finished game. */
	private static String gameRow(Game g, long now) {
		Result r = result(g, now);
		Matches.League ml = Matches.league(g.lid);
		return row(ml != null ? ml.tw : "", Matches.time(g.ks), g.home.tw, g.away.tw, r.s1, r.s2, r.periods.get(0)[0] + r.periods.get(1)[0],
				r.periods.get(0)[1] + r.periods.get(1)[1], points(line(g)));
	}

	/** Each bookmaker's opening and current handicap: company^id^home^line^away (opening) ^home^line^away (now). */
	static Server.Response yapei(Server.Request req) throws Exception {
		return odds(req, true);
	}

	/** Each bookmaker's opening and current moneyline (no draw in basketball). */
	static Server.Response oupei(Server.Request req) throws Exception {
		return odds(req, false);
	}

	private static Server.Response odds(Server.Request req, boolean handicap) throws Exception {
		int id = req.getInt("id", 0);
		JSONObject o = new JSONObject().put("matchid", id);
		JSONArray data = new JSONArray();
		Match m = Matches.find(id);
		long now = Matches.now();
		if (m != null && m.lq)
			for (Company c : Matches.companies(true)) {
				Line open = Matches.odds(m, c.id, Matches.opening(m)), cur = Matches.odds(m, c.id, now);
				if (cur == null)
					continue;
				if (handicap)
					data.put(row(c.cn, c.id, open.hya, points(open.pk), open.gya, cur.hya, points(cur.pk), cur.gya));
				else
					data.put(row(c.cn, c.id, open.h, "", open.a, cur.h, "", cur.a));
			}
		return json(o.put("data", data));
	}

	/** A bookmaker's handicap and moneyline of a match, newest first down to the opening: odds1^line^odds2^time. */
	static Server.Response oddslist(Server.Request req) throws Exception {
		JSONObject o = new JSONObject();
		Match m = Matches.find(req.getInt("matchid", 0));
		int company = req.getInt("companyid", 0);
		long now = Matches.now();
		if (m == null || !m.lq || !m.hasOdds || now < Matches.opening(m) || Matches.odds(m, company, now) == null)
			return json(o);
		boolean known = false;
		for (Company c : Matches.companies(true))
			known |= c.id == company;
		if (!known)
			return json(o);
		List<Long> times = Matches.moves(m, company, Matches.opening(m), now, 40);
		times.add(0, Matches.opening(m));
		JSONArray yapei = new JSONArray(), oupei = new JSONArray();
		for (int i = times.size() - 1; i >= 0; i--) {
			long t = times.get(i);
			Line l = Matches.odds(m, company, t);
			yapei.put(row(l.hya, points(l.pk), l.gya, Matches.time(t)));
			oupei.put(row(l.h, "", l.a, Matches.time(t)));
		}
		return json(o.put("yapei", yapei).put("oupei", oupei));
	}

	// ---- the data library (lqleague.aspx)

	/** The stage a request names when the season has it, else the regular season. */
	static int stage(List<Game> games, int subid) {
		for (Game g : games)
			if (g.sub == subid)
				return subid;
		return 1;
	}

	static JSONArray stages(List<Game> games, int sub) {
		JSONArray a = new JSONArray();
		for (int s = 1; s < STAGES.length; s++)
			if (stage(games, s) == s)
				a.put(row(s, STAGES[s], s == sub ? 1 : 0));
		return a;
	}

	/** Standings by group, and the seasons. */
	static Server.Response jifen(Server.Request req) throws Exception {
		JSONObject o = new JSONObject();
		LqLeague l = league(req.getInt("id", 0));
		if (l == null || l.cup)
			return json(o);
		int k = season(l, req.get("season"));
		o.put("season", seasons(l, k));
		if (k < 0)
			return json(o);
		Map<Integer, Record> records = records(l, games(l, k), 1, Matches.now());
		JSONArray data = new JSONArray();
		for (String group : l.groups) {
			List<Record> table = ranked(inGroup(records, group));
			Record top = table.get(0);
			for (int i = 0; i < table.size(); i++) {
				Record r = table.get(i);
				int lw = 0, ll = 0;
				for (int j = Math.max(0, r.results.size() - 10); j < r.results.size(); j++)
					if (r.results.get(j))
						lw++;
					else
						ll++;
				data.put(row(group, i + 1, r.team.tw, r.w, r.l, pct(r.w, r.w + r.l), points(((top.w - r.w) + (r.l - top.l)) / 2.0), r.gw, r.gl,
						lw, ll, streak(r)));
			}
		}
		return json(o.put("data", data));
	}

	/** A stage's games of one round or month, with the stages and the rounds or months to choose from. */
	static Server.Response saicheng(Server.Request req) throws Exception {
		JSONObject o = new JSONObject();
		LqLeague l = league(req.getInt("id", 0));
		int k = l == null || l.cup ? -1 : season(l, req.get("season"));
		if (k < 0)
			return json(o);
		long now = Matches.now();
		List<Game> games = games(l, k);
		int sub = stage(games, req.getInt("subid", 0));
		o.put("sub", stages(games, sub));
		boolean byRound = sub == 2 || l.rounds;
		// the pages of the stage in order, with their first game's time
		Map<String, Long> pages = new LinkedHashMap<String, Long>();
		for (Game g : games)
			if (g.sub == sub && !pages.containsKey(page(g, byRound)))
				pages.put(page(g, byRound), g.ks);
		String chosen = req.get("general");
		if (chosen == null || !pages.containsKey(chosen)) {
			// the latest page begun, else the first
			chosen = pages.keySet().iterator().next();
			for (Map.Entry<String, Long> e : pages.entrySet())
				if (e.getValue() <= now)
					chosen = e.getKey();
		}
		JSONArray list = new JSONArray();
		for (String p : pages.keySet())
			if (byRound)
				list.put(row(p, sub == 2 ? PLAYOFF_ROUNDS[Integer.parseInt(p)] : "第" + p + "轮", p.equals(chosen) ? 1 : 0));
			else
				list.put(row(p, p.equals(chosen) ? 1 : 0));
		o.put(byRound ? "round" : "month", list);
		Map<Integer, Integer> places = places(l, records(l, games, 1, now));
		JSONArray data = new JSONArray();
		for (Game g : games)
			if (g.sub == sub && page(g, byRound).equals(chosen)) {
				Result r = result(g, now);
				if (r.finished)
					data.put(row(g.id, Matches.time(g.ks), g.home.tw, g.away.tw, places.get(g.home.id), places.get(g.away.id), r.s1, r.s2,
							r.periods.get(0)[0] + r.periods.get(1)[0], r.periods.get(0)[1] + r.periods.get(1)[1]));
				else
					data.put(row(g.id, Matches.time(g.ks), g.home.tw, g.away.tw, places.get(g.home.id), places.get(g.away.id), "", "", "", ""));
			}
		return json(o.put("data", data));
	}

	private static String page(Game g, boolean byRound) {
		return byRound ? String.valueOf(g.round) : month(g.ks);
	}

	/** The box scores of the finished games of a season's stage, per team (box columns, then points for, against and games). */
	static Map<Integer, long[]> teamTotals(List<Game> games, int sub, long now) {
		Map<Integer, long[]> map = new LinkedHashMap<Integer, long[]>();
		for (Game g : games) {
			if (g.sub != sub)
				continue;
			Result r = result(g, now);
			if (!r.finished)
				continue;
			for (int side = 0; side < 2; side++) {
				Team t = side == 0 ? g.home : g.away;
				if (!map.containsKey(t.id))
					map.put(t.id, new long[PF + 4]);
				long[] sum = map.get(t.id);
				int[] b = box(g, side, side == 0 ? r.s1 : r.s2, 1);
				for (int i = 0; i <= PF; i++)
					sum[i] += b[i];
				sum[PF + 1] += side == 0 ? r.s1 : r.s2;
				sum[PF + 2] += side == 0 ? r.s2 : r.s1;
				sum[PF + 3]++;
			}
		}
		return map;
	}

	/** Each team's averages in a season's stage, best scorers first. */
	static Server.Response teamcount(Server.Request req) throws Exception {
		JSONObject o = new JSONObject();
		LqLeague l = league(req.getInt("id", 0));
		int k = l == null || l.cup ? -1 : season(l, req.get("season"));
		if (k < 0)
			return json(o);
		List<Game> games = games(l, k);
		int sub = stage(games, req.getInt("subid", 0));
		o.put("sub", stages(games, sub));
		final Map<Integer, long[]> totals = teamTotals(games, sub, Matches.now());
		List<Integer> ids = new ArrayList<Integer>(totals.keySet());
		Collections.sort(ids, new Comparator<Integer>() {
			public int compare(Integer a, Integer b) {
				double x = (double) totals.get(a)[PF + 1] / totals.get(a)[PF + 3], y = (double) totals.get(b)[PF + 1] / totals.get(b)[PF + 3];
				return x != y ? (x > y ? -1 : 1) : a - b;
			}
		});
		JSONArray data = new JSONArray();
		for (int id : ids) {
			long[] s = totals.get(id);
			long n = s[PF + 3];
			data.put(row(team(id).tw, n, avg(s[PF + 1], n), avg(s[PF + 2], n), pct(s[FGM], s[FGA]), pct(s[TPM], s[TPA]), pct(s[FTM], s[FTA]),
					avg(s[OREB] + s[DREB], n), avg(s[AST], n), avg(s[BLK], n), avg(s[STL], n), avg(s[TOV], n), avg(s[PF], n)));
		}
		return json(o.put("data", data));
	}

	/** The leaders of one player statistic (type 1-12) in a season's stage. */
	static Server.Response playertechnic(Server.Request req) throws Exception {
		JSONObject o = new JSONObject();
		LqLeague l = league(req.getInt("id", 0));
		int k = l == null || l.cup ? -1 : season(l, req.get("season"));
		if (k < 0)
			return json(o);
		long now = Matches.now();
		List<Game> games = games(l, k);
		int sub = stage(games, req.getInt("subid", 0));
		final int type = req.getInt("general", 1) >= 1 && req.getInt("general", 1) < TYPES.length ? req.getInt("general", 1) : 1;
		JSONArray types = new JSONArray();
		for (int t = 1; t < TYPES.length; t++)
			types.put(row(t, TYPES[t], t == type ? 1 : 0));
		o.put("sub", stages(games, sub)).put("type", types);
		Map<Integer, Player> players = new LinkedHashMap<Integer, Player>();
		for (Game g : games) {
			if (g.sub != sub)
				continue;
			Result r = result(g, now);
			if (!r.finished)
				continue;
			for (int side = 0; side < 2; side++) {
				Team t = side == 0 ? g.home : g.away;
				int[][] p = players(g, side, box(g, side, side == 0 ? r.s1 : r.s2, 1));
				for (int i = 0; i < p.length; i++) {
					Player pl = players.get(t.id * 100 + i);
					if (pl == null) {
						pl = new Player();
						pl.team = t;
						pl.index = i;
						players.put(t.id * 100 + i, pl);
					}
					pl.games++;
					for (int s = 0; s <= PTS; s++)
						pl.sum[s] += p[i][s];
					int tens = 0;
					for (int v : new int[] { p[i][PTS], p[i][OREB] + p[i][DREB], p[i][AST], p[i][STL], p[i][BLK] })
						if (v >= 10)
							tens++;
					if (tens >= 2)
						pl.dd++;
					if (tens >= 3)
						pl.td++;
				}
			}
		}
		List<Player> list = new ArrayList<Player>();
		for (Player p : players.values())
			if (value(p, type) >= 0)
				list.add(p);
		Collections.sort(list, new Comparator<Player>() {
			public int compare(Player a, Player b) {
				double x = value(a, type), y = value(b, type);
				return x != y ? (x > y ? -1 : 1) : a.team.id != b.team.id ? a.team.id - b.team.id : a.index - b.index;
			}
		});
		JSONArray data = new JSONArray();
		for (int i = 0; i < list.size() && i < 20; i++) {
			Player p = list.get(i);
			long[] s = p.sum;
			Object[] items;
			switch (type) {
			case 1:
				items = new Object[] { s[FGA], s[FGM], s[PTS], avg(s[PTS], p.games) };
				break;
			case 2:
				items = new Object[] { s[FGA], s[FGM], pct(s[FGM], s[FGA]) };
				break;
			case 3:
				items = new Object[] { s[TPA], s[TPM], pct(s[TPM], s[TPA]) };
				break;
			case 4:
				items = new Object[] { s[FTA], s[FTM], pct(s[FTM], s[FTA]) };
				break;
			case 5:
				items = new Object[] { s[OREB], s[DREB], s[OREB] + s[DREB], avg(s[OREB] + s[DREB], p.games) };
				break;
			case 11:
				items = new Object[] { p.dd };
				break;
			case 12:
				items = new Object[] { p.td };
				break;
			default:
				int col = new int[] { AST, BLK, STL, TOV, PF }[type - 6];
				items = new Object[] { s[col], avg(s[col], p.games) };
				break;
			}
			StringBuilder b = new StringBuilder(row(i + 1, p.team.tw, Matches.players(p.team).get(p.index)));
			for (Object item : items)
				b.append('^').append(item);
			data.put(b.toString());
		}
		return json(o.put("data", data));
	}

	/** What a player is ranked by in a statistic; negative leaves him off the board. */
	static double value(Player p, int type) {
		long[] s = p.sum;
		switch (type) {
		case 1:
			return (double) s[PTS] / p.games;
		case 2:
			return s[FGA] < p.games ? -1 : (double) s[FGM] / s[FGA];
		case 3:
			return s[TPA] < p.games ? -1 : (double) s[TPM] / s[TPA];
		case 4:
			return s[FTA] < p.games ? -1 : (double) s[FTM] / s[FTA];
		case 5:
			return (double) (s[OREB] + s[DREB]) / p.games;
		case 11:
			return p.dd > 0 ? p.dd : -1;
		case 12:
			return p.td > 0 ? p.td : -1;
		default:
			return (double) s[new int[] { AST, BLK, STL, TOV, PF }[type - 6]] / p.games;
		}
	}

	/** A cup edition's stage: group standings (group stage) and fixtures, with the stages and editions. */
	static Server.Response cup(Server.Request req) throws Exception {
		JSONObject o = new JSONObject();
		LqLeague l = league(req.getInt("id", 0));
		if (l == null || !l.cup)
			return json(o);
		int k = season(l, req.get("season"));
		o.put("season", seasons(l, k));
		if (k < 0)
			return json(o);
		long now = Matches.now();
		List<Game> games = cupGames(l, k, now);
		int sub = req.getInt("subid", 0);
		if (sub != 1 && sub != 2) {
			// the group stage until it is over
			sub = 2;
			for (Game g : games)
				if (g.sub == 1 && !result(g, now).finished)
					sub = 1;
		}
		JSONArray stages = new JSONArray();
		for (int s = 1; s < CUP_STAGES.length; s++)
			stages.put(row(s, CUP_STAGES[s], s == sub ? 1 : 0));
		o.put("sub", stages);
		JSONArray jifen = new JSONArray(), saicheng = new JSONArray();
		if (sub == 1) {
			Map<Integer, Record> records = records(l, games, 1, now);
			for (String group : l.groups) {
				List<Record> table = ranked(inGroup(records, group));
				for (int i = 0; i < table.size(); i++) {
					Record r = table.get(i);
					jifen.put(row(group, i + 1, r.team.tw, r.w + r.l, r.w, r.l, pct(r.w, r.w + r.l), avg(r.pf, r.w + r.l), avg(r.pa, r.w + r.l),
							streak(r)));
				}
			}
		}
		// group games by group, knock-out games in time order
		for (String xy : sub == 1 ? l.groups : java.util.Arrays.asList(PLAYOFF_ROUNDS[1], PLAYOFF_ROUNDS[2]))
			for (Game g : games) {
				if (g.sub != sub || !g.xy.equals(xy))
					continue;
				Result r = result(g, now);
				// only the latest editions keep half-time scores
				boolean half = r.finished && k < l.halfTime;
				saicheng.put(row(g.xy, g.id, Matches.time(g.ks), g.home.tw, g.away.tw, r.finished ? r.s1 : "", r.finished ? r.s2 : "",
						half ? r.periods.get(0)[0] + r.periods.get(1)[0] : "", half ? r.periods.get(0)[1] + r.periods.get(1)[1] : ""));
			}
		return json(o.put("jifen", jifen).put("saicheng", saicheng));
	}

	/** A team's logo: a small picture in the team's colour. */
	static Server.Response logo(Server.Request req) throws Exception {
		Team t = team(req.getInt("id", 0));
		if (t == null || league(t.lid) == null)
			return Server.Response.status(404, "no such team");
		Server.Response r = new Server.Response();
		r.body = NewsApi.png(60, 60, 0x202020 | (int) (Matches.mix(t.id, 3) & 0xdfdfdf));
		r.contentType = "image/png";
		return r;
	}
}
