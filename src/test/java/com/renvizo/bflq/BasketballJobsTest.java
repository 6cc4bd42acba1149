package com.renvizo.bflq;

import static com.renvizo.bflq.Basketball.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListAdapter;

import com.renvizo.R;
import com.renvizo.app.model.LqFenXi;
import com.renvizo.app.model.Match;
import com.renvizo.app.model.Odds;
import com.renvizo.app.model.ShiJian;
import com.renvizo.app.widget.TabButton;
import com.renvizo.bifen.activity.LqFenxiActivity;
import com.renvizo.bifen.activity.LqLeagueCupActivity;
import com.renvizo.bifen.activity.LqLeagueInfoActivity;
import com.renvizo.bifen.adapter.OddsCompanyAdapter;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** One test a job of the basketball analysis and data library, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class BasketballJobsTest {

	@Before
	public void setUp() throws Exception {
		// Without this reset, a response cached by an earlier test would be served, and the clock
		// would not stand at minute 0, which the match statuses asserted below depend on.
		Basketball.setUp();
	}

	@After
	public void tearDown() {
		// Resets the module to football and stops background work, so a later test class does not
		// start with basketball state or a pending load.
		Basketball.tearDown();
	}

	@Test
	public void matchAnalysis() throws Exception {
		final Match m = live(850002);
		assertEquals(7, m.status);
		final LqFenxiActivity a = open(m, null);
		assertEquals(m.t1, text(a, R.id.home_name_text));
		assertEquals(m.s1 + ":" + m.s2, text(a, R.id.score_text));
		assertEquals("第四节", text(a, R.id.status_text));
		// a started game opens on its period points and statistics; the periods add up to the score
		assertTrue(((TabButton) a.findViewById(R.id.btnGK)).isSelected);
		ExpandableListView sj = (ExpandableListView) a.findViewById(R.id.sj_list);
		// hasGroups checks only the count, so this waits until the adapter exists with at least
		// the period group and the statistics group.
		waitFor("period points", hasGroups(sj, 2));
		// Child (0,0) carries all five period scores of both sides; for example, home periods
		// 30+25+28+20+0 must sum to an s1 of 103.
		ShiJian p = (ShiJian) sj.getExpandableListAdapter().getChild(0, 0);
		assertEquals(m.s1, p.hscore1 + p.hscore2 + p.hscore3 + p.hscore4 + p.hscore5);
		assertEquals(m.s2, p.gscore1 + p.gscore2 + p.gscore3 + p.gscore4 + p.gscore5);
		assertEquals(15, sj.getExpandableListAdapter().getChildrenCount(1));
		// getCreatedFromResId is -1 for a drawable not built from a resource, so this waits until
		// both placeholders are replaced by loaded images.
		waitFor("team logos", new Callable<Boolean>() {
			public Boolean call() {
				for (int id : new int[] { R.id.home_view, R.id.guest_view })
					if (shadowOf(((ImageView) a.findViewById(id)).getDrawable()).getCreatedFromResId() != -1)
						return false;
				return true;
			}
		});

		tap(a, R.id.btnFX);
		ExpandableListView fx = (ExpandableListView) a.findViewById(R.id.fx_list);
		// Four groups are needed: group 0 holds the standings, group 1 the meetings and group 3
		// the recent record used below.
		waitFor("analysis", hasGroups(fx, 4));
		ExpandableListAdapter fa = fx.getExpandableListAdapter();
		List<LqFenXi> standings = ((LqFenXi) fa.getGroup(0)).child;
		assertEquals(6, standings.size());
		// Rows 0 and 3 carry a head, so the six standings rows form two blocks of three.
		assertTrue(standings.get(0).hashead && standings.get(3).hashead);
		assertEquals(m.t1, text(fa.getChildView(0, 0, false, null, fx), R.id.child_title_text));
		// containsAll ignores order, so each meeting passes with either team at home.
		for (LqFenXi g : ((LqFenXi) fa.getGroup(1)).child)
			assertTrue(Arrays.asList(m.t1, m.t2).containsAll(Arrays.asList(g.t1, g.t2)));
		List<LqFenXi> record = ((LqFenXi) fa.getGroup(3)).child;
		assertEquals(8, record.size());
		assertTrue(record.get(3).yingpan.matches("[赢走输]{6}"));

		tap(a, R.id.btnYP);
		AdapterView<?> yp = (AdapterView<?>) a.findViewById(R.id.yp_list);
		waitFor("handicap odds", hasRows(yp, 2));
		// Kept before any tap, so that the company id can be compared after switching bookmaker.
		Odds second = (Odds) yp.getAdapter().getItem(1);
		tapRow(yp, 0);
		final AdapterView<?> left = (AdapterView<?>) a.findViewById(R.id.left_list), right = (AdapterView<?>) a.findViewById(R.id.right_list);
		waitFor("line moves", new Callable<Boolean>() {
			public Boolean call() {
				// More than one move is awaited so that the order check below has at least one
				// pair to compare.
				return shown(a, R.id.oddslist_layout) && right.getAdapter() != null && right.getAdapter().getCount() > 1;
			}
		});
		// mCompanyId is static and follows the row last tapped.
		assertEquals(((Odds) yp.getAdapter().getItem(0)).companyId, OddsCompanyAdapter.mCompanyId);
		for (int i = 1; i < right.getAdapter().getCount(); i++)
			assertTrue(((Odds) right.getAdapter().getItem(i - 1)).datetime > ((Odds) right.getAdapter().getItem(i)).datetime);
		// the other bookmaker: only its moves load
		final ListAdapter companies = (ListAdapter) left.getAdapter(), firstMoves = (ListAdapter) right.getAdapter();
		tapRow(left, 1);
		waitFor("the other bookmaker's moves", new Callable<Boolean>() {
			public Boolean call() {
				return right.getAdapter() != firstMoves;
			}
		});
		// The same adapter instance proves that the bookmaker list was not rebuilt; only the moves
		// reloaded.
		assertSame(companies, left.getAdapter());
		assertEquals(second.companyId, OddsCompanyAdapter.mCompanyId);

		tap(a, R.id.btnOP);
		AdapterView<?> op = (AdapterView<?>) a.findViewById(R.id.op_list);
		waitFor("moneyline", hasRows(op, 2));
		Odds line = (Odds) op.getAdapter().getItem(0);
		// A draw price of 0 marks a two-way line, with each side paying above 1.
		assertTrue(line.hjOdds > 1 && line.gjOdds > 1 && line.pjOdds == 0);
	}

	@Test
	public void leagueData() throws Exception {
		// Without seeded tables, LeagueActivity for pid 321 has no rows, and the wait in league()
		// times out.
		startApp();
		final LqLeagueInfoActivity a = (LqLeagueInfoActivity) league(321, 0, LqLeagueInfoActivity.class);
		ExpandableListView table = (ExpandableListView) a.findViewById(R.id.expandable_list);
		waitFor("standings", hasGroups(table, 2));
		// Stripping the league name leaves two four-digit years joined by a dash.
		final String season = text(a, R.id.head_title_text).replace(" NBA", "");
		assertTrue(season.matches("\\d{4}-\\d{4}"));
		// the conferences, each ranked by win %; every game a win and a loss
		ExpandableListAdapter t = table.getExpandableListAdapter();
		assertEquals("东部", ((LqFenXi) t.getGroup(0)).group);
		assertEquals(3 + 5, t.getChildrenCount(0) + t.getChildrenCount(1));
		int wins = 0, losses = 0;
		for (int g = 0; g < 2; g++)
			for (int c = 0; c < t.getChildrenCount(g); c++) {
				LqFenXi r = (LqFenXi) t.getChild(g, c);
				// sheng and fu are strings; a non-number throws NumberFormatException and fails
				// the test.
				wins += Integer.parseInt(r.sheng);
				losses += Integer.parseInt(r.fu);
				if (c > 0)
					assertTrue(pct(((LqFenXi) t.getChild(g, c - 1)).shenglv) >= pct(r.shenglv));
			}
		// Every game adds one win to one team and one loss to another, so the totals over both
		// groups match.
		assertEquals(wins, losses);

		// schedule and results by month; then the first month
		tap(a, R.id.btn_scsg);
		final AdapterView<?> list = (AdapterView<?>) a.findViewById(R.id.base_list);
		waitFor("this month's games", hasRows(list, 1));
		assertInMonth(list, text(a, R.id.btn_general));
		tap(a, R.id.btn_general);
		// Read before choosing, because picking an entry dismisses the dialog.
		String month = item(0);
		choose(0);
		// Only once the button shows the chosen month is the list checked against it.
		waitText(a, R.id.btn_general, month);
		assertInMonth(list, month);
		assertTrue(((Match) list.getAdapter().getItem(0)).s1 >= 0);

		// team statistics, best scorers first; their second part
		tap(a, R.id.btn_qdtj);
		waitFor("team statistics", new Callable<Boolean>() {
			public Boolean call() {
				// Exactly 8 rows, matching the 3+5 teams of the standings.
				return shown(a, R.id.league_qdtj_layout) && list.getAdapter().getCount() == 8;
			}
		});
		for (int i = 1; i < 8; i++)
			assertTrue(Double.parseDouble(((LqFenXi) list.getAdapter().getItem(i - 1)).pjdf) >= Double.parseDouble(((LqFenXi) list.getAdapter().getItem(i)).pjdf));
		tap(a, R.id.btn_general);
		choose(1);
		waitFor("part 2", new Callable<Boolean>() {
			public Boolean call() {
				return shown(a, R.id.part2_layout) && !shown(a, R.id.part1_layout);
			}
		});
		LqFenXi first = (LqFenXi) list.getAdapter().getItem(0);
		// A null convertView forces a fresh row, so the text comes from this row's own binding.
		assertEquals(first.pjlb, text(list.getAdapter().getView(0, null, list), R.id.qdtj_item2_text));

		// player leaders by points, then by rebounds
		tap(a, R.id.btn_qytj);
		waitText(a, R.id.btn_general, "得分");
		assertTrue(list.getAdapter().getCount() > 10);
		tap(a, R.id.btn_general);
		choose(4);
		waitText(a, R.id.btn_general, "篮板");
		View top = list.getAdapter().getView(0, null, list);
		assertEquals("进攻篮板", text(top, R.id.qytj_item4_label));
		LqFenXi p = (LqFenXi) list.getAdapter().getItem(0);
		// Offensive plus defensive rebounds make the total, for example 3 + 7 = 10.
		assertEquals(Integer.parseInt(p.item4) + Integer.parseInt(p.item5), Integer.parseInt(p.item6));

		// last season's play-offs: the final, then the semi-finals
		tap(a, R.id.btn_right);
		// Entry 1 of the season dialog is the previous season; the wait ends once the title no
		// longer starts with the current one.
		choose(1);
		waitFor("last season", new Callable<Boolean>() {
			public Boolean call() {
				return !text(a, R.id.head_title_text).startsWith(season);
			}
		});
		tap(a, R.id.btn_scsg);
		waitFor("its schedule", new Callable<Boolean>() {
			public Boolean call() {
				return text(a, R.id.btn_general).matches("\\d{4}年\\d+月");
			}
		});
		assertEquals("常规赛", text(a, R.id.btn_sub));
		tap(a, R.id.btn_sub);
		choose(1);
		waitText(a, R.id.btn_general, "决赛");
		int games = list.getAdapter().getCount();
		// The final of that season lists 2 or 3 games, and its semi-finals between 4 and 6.
		assertTrue(games == 2 || games == 3);
		tap(a, R.id.btn_general);
		choose(0);
		waitText(a, R.id.btn_general, "半决赛");
		assertTrue(list.getAdapter().getCount() >= 4 && list.getAdapter().getCount() <= 6);
	}

	@Test
	public void cupGroupsAndFixtures() throws Exception {
		startApp();
		// league() fails if row 1 of pid 301 starts anything but the cup screen.
		final LqLeagueCupActivity a = (LqLeagueCupActivity) league(301, 1, LqLeagueCupActivity.class);
		final ExpandableListView list = (ExpandableListView) a.findViewById(R.id.expandable_list);
		waitFor("group tables", hasGroups(list, 2));
		final String season = text(a, R.id.head_title_text).replace(" 籃球世界盃", "");
		assertTrue(season.matches("\\d{4}"));
		assertEquals("小组赛", text(a, R.id.btn_sub));
		ExpandableListAdapter t = list.getExpandableListAdapter();
		assertEquals("A组", ((LqFenXi) t.getGroup(0)).group);
		assertEquals(48, ((LqFenXi) t.getGroup(1)).groupid);
		assertEquals(4, t.getChildrenCount(1));
		// yesterday's games are over: everybody has played
		assertTrue(Integer.parseInt(((LqFenXi) t.getChild(0, 3)).sai) >= 1);

		tap(a, R.id.btn_sc);
		waitFor("fixtures", new Callable<Boolean>() {
			public Boolean call() {
				// The first group's id changing from the tables' groups to 49 shows that the
				// fixtures replaced the tables.
				return ((LqFenXi) list.getExpandableListAdapter().getGroup(0)).groupid == 49;
			}
		});
		assertEquals(6, list.getExpandableListAdapter().getChildrenCount(0));
		// The full-time score is followed by the half-time score in brackets, for example "85:80
		// (40:38)".
		assertTrue(text(list.getExpandableListAdapter().getChildView(0, 0, false, null, list), R.id.score_text).matches("\\d+:\\d+ \\(\\d+:\\d+\\)"));

		// the edition before: over, it opens on its knock-out games
		tap(a, R.id.btn_right);
		choose(1);
		waitText(a, R.id.btn_sub, "淘汰赛");
		assertFalse(shown(a, R.id.btn_jf));
		ExpandableListAdapter ko = list.getExpandableListAdapter();
		assertEquals("半决赛组", ((LqFenXi) ko.getGroup(0)).group);
		assertEquals(2, ko.getChildrenCount(0));
		assertEquals(1, ko.getChildrenCount(1));
		// its records keep no half-time scores
		assertTrue(text(ko.getChildView(1, 0, false, null, list), R.id.score_text).matches("\\d+:\\d+"));
		tap(a, R.id.btn_sub);
		choose(0);
		waitFor("its groups", hasGroups(list, 2));
		assertTrue(shown(a, R.id.btn_jf));
		// Compared as the string "3": each team of that edition played three group games.
		assertEquals("3", ((LqFenXi) list.getExpandableListAdapter().getChild(0, 0)).sai);
	}

	static double pct(String s) {
		// Drops the percent sign before parsing, so "62.5%" gives 62.5.
		return Double.parseDouble(s.replace("%", ""));
	}

	/** Every game of the list kicks off in the month the button names, in time order. */
	static void assertInMonth(AdapterView<?> list, String month) {
		SimpleDateFormat f = new SimpleDateFormat("yyyy年M月");
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			Match g = (Match) list.getAdapter().getItem(i);
			// ks is scaled by 1000 as seconds to milliseconds and formatted in the JVM's default
			// time zone, so the month depends on that zone.
			assertEquals(month, f.format(new Date(g.ks * 1000)));
			if (i > 0)
				assertTrue(((Match) list.getAdapter().getItem(i - 1)).ks <= g.ks);
		}
	}
}
