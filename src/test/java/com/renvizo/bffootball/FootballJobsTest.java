/*
 * Robolectric tests that drive the football analysis screen, the in-play board, the data library
 * and the cup screens through real requests made with BifenHttpApi, and that bind several list
 * adapters directly. The server's clock is set through the standin.minute system property. setUp
 * resets that clock and the static AppContext settings, then empties HttpApi's request cache so
 * every test fetches afresh. The helpers click, wait or pick a dialog item and then idle, so each
 * test alternates a UI action with waitFor polling until the asynchronous load shows. The adapter
 * tests bind a second row onto the first row's view to show that recycled views are rewritten.
 */
package com.renvizo.bffootball;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TabHost;
import android.widget.TextView;

import com.renvizo.AppContext;
import com.renvizo.R;
import com.renvizo.TestUtil;
import com.renvizo.app.activity.AppStartActivity;
import com.renvizo.app.activity.SlidingActivity;
import com.renvizo.app.core.HttpApi;
import com.renvizo.app.core.RequestCache;
import com.renvizo.app.db.DBOpenHelper;
import com.renvizo.app.model.Archer;
import com.renvizo.app.model.FenXi;
import com.renvizo.app.model.JiFen;
import com.renvizo.app.model.League;
import com.renvizo.app.model.Match;
import com.renvizo.app.model.Odds;
import com.renvizo.app.model.RealIndex;
import com.renvizo.app.model.ShiJian;
import com.renvizo.app.model.URLs;
import com.renvizo.app.util.BiFenUtils;
import com.renvizo.app.util.PrefUtil;
import com.renvizo.app.widget.TabButton;
import com.renvizo.bifen.activity.FenxiActivity;
import com.renvizo.bifen.activity.LeagueActivity;
import com.renvizo.bifen.activity.LeagueCupActivity;
import com.renvizo.bifen.activity.LeagueInfoActivity;
import com.renvizo.bifen.activity.MainTabActivity;
import com.renvizo.bifen.activity.ZoudiActivity;
import com.renvizo.bifen.adapter.FenxiAdapter;
import com.renvizo.bifen.adapter.LeagueSaichengAdapter;
import com.renvizo.bifen.adapter.OddsAdapter;
import com.renvizo.bifen.adapter.OddsCompanyAdapter;
import com.renvizo.bifen.adapter.OddsMovementAdapter;
import com.renvizo.bifen.adapter.RealIndexAdapter;
import com.renvizo.bifen.adapter.ZoudiAllAdapter;
import com.renvizo.bifen.function.BifenHttpApi;
import com.renvizo.bifen.function.ZouDiService;
import com.renvizo.cyh.http.Http;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * One test a job of the football match analysis, the in-play odds board and the data library, against the server
 * stand-in; then the rules they rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class FootballJobsTest {

	/**
	 * Robolectric's application for this test; shadowOf(app()) records the activities and services
	 * started through it, which nextStarted and inPlayBoard read.
	 */
	static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	/** The world's clock stands at the server's start minute (moved on by tests that need it); analyses and league data load afresh. */
	@Before
	public void setUp() throws Exception {
		// Minute 0 is the server's start; inPlayBoard and the line-up test move it, and this reset
		// keeps their later clock from leaking into the next test.
		System.setProperty("standin.minute", "0");
		// These are static globals, so a value left by one test would carry into the next; zh-tw
		// is why names such as 英格蘭 come back in traditional script.
		AppContext.BOTI_MODE_SUN_NIGHT = true;
		AppContext.BIFEN_MODULE = 0;
		AppContext.BIFEN_LANGUAGE = "zh-tw";
		// Without this, a response cached under another test's clock minute could be served again
		// instead of being requested.
		clearCache();
	}

	@After
	public void tearDown() {
		System.clearProperty("standin.minute");
		// mCurrentTab is static and outlives the activity, so it is put back on the first tab.
		MainTabActivity.mCurrentTab = 0;
		TestUtil.stopBackground();
	}

	static void clearCache() throws Exception {
		// The cache is a private static field, hence the reflective access and get(null); if the
		// field is renamed, every test fails in setUp.
		Field f = HttpApi.class.getDeclaredField("requestCache");
		f.setAccessible(true);
		((RequestCache) f.get(null)).clear();
	}

	static void waitFor(String what, Callable<Boolean> condition) {
		// Polls the condition for up to 20000 ms and fails, naming what, if it never holds.
		TestUtil.waitFor(what, 20000, condition);
	}

	static String text(Activity a, int id) {
		// The view must be a TextView, or the cast throws ClassCastException.
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	static void tap(Activity a, int id) {
		// The 100 ms idle after the click lets posted work and the first part of any load run
		// before the caller checks anything.
		a.findViewById(id).performClick();
		TestUtil.idle(100);
	}

	static boolean shown(Activity a, int id) {
		// Only VISIBLE counts; both INVISIBLE and GONE give false.
		return a.findViewById(id).getVisibility() == View.VISIBLE;
	}

	static Callable<Boolean> hasRows(final AdapterView<?> list, final int min) {
		return new Callable<Boolean>() {
			public Boolean call() {
				// The adapter is null until a load has bound the list, so that case means not yet
				// rather than failing. On an ExpandableListView this counts flat rows, that is,
				// group headers plus the children of expanded groups.
				return list.getAdapter() != null && list.getAdapter().getCount() >= min;
			}
		};
	}

	static List<Object> rows(AdapterView<?> list) {
		List<Object> rows = new ArrayList<Object>();
		// The adapter is checked on every pass, so an unbound list gives an empty result instead
		// of a NullPointerException.
		for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++)
			rows.add(list.getAdapter().getItem(i));
		return rows;
	}

	static void tapRow(AdapterView<?> list, int row) {
		// A null view is passed and the id is taken from the adapter, which is enough for the
		// list's OnItemClickListener to run.
		list.performItemClick(null, row, list.getItemIdAtPosition(row));
		TestUtil.idle(100);
	}

	static void choose(int item) {
		// Picks from the most recent dialog, so choose must follow the tap that opened it; the
		// item number serves as both position and id.
		AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
		d.getListView().performItemClick(null, item, item);
		TestUtil.idle(100);
	}

	static Intent nextStarted() {
		// Each call removes the intent it returns, so successive calls give successive started
		// screens, or null once none are left.
		return shadowOf(app()).getNextStartedActivity();
	}

	/** A football match of the app's in-play list (滚球) in that status, as the list parses it. */
	static Match inPlay(int status) throws Exception {
		// Type gunqiu asks for the in-play list; page 1 is the only page read, so the match must
		// be on it.
		URLs p = new URLs();
		p.type = "gunqiu";
		// Returns the first match in the list order with the given status; matchAnalysis asks for
		// 3 and expects a started match.
		for (Match m : (List<Match>) BifenHttpApi.getImmediate(URLs.getImmediateUrl2(p), 1).get("match"))
			if (m.status == status)
				return m;
		throw new AssertionError("no match in status " + status);
	}

	/** The analysis screen as the live lists open it. */
	static FenxiActivity open(Match m) {
		// Both extras are what the analysis screen reads; the picture URL is the scores prefix
		// plus the match id, whereas the odds index builds it from plid.
		Intent i = new Intent(app(), FenxiActivity.class).putExtra("match", m).putExtra("imgUrl", Http.IMG_BIFEN + m.id);
		// setup() runs create, start and resume, so the first tab's load is already requested when
		// this returns.
		return Robolectric.buildActivity(FenxiActivity.class, i).setup().get();
	}

	/** A fresh install after its start screen: the league tables seeded. */
	static void startApp() {
		// Closes whatever the shared helper holds from an earlier test before the start screen
		// seeds the league tables.
		DBOpenHelper.getInstance(app()).close();
		final Activity start = Robolectric.buildActivity(AppStartActivity.class).setup().get();
		// The start screen finishes itself once seeding is done, so isFinishing marks the end of
		// the seeding.
		waitFor("start screen", new Callable<Boolean>() {
			public Boolean call() {
				return start.isFinishing();
			}
		});
		// Drops the screen the start screen launched, so a later nextStarted returns only what the
		// test itself opened.
		shadowOf(app()).clearNextStartedActivities();
	}

	@Test
	public void matchAnalysis() throws Exception {
		final Match m = inPlay(3);
		final FenxiActivity a = open(m);
		assertEquals(m.t1, text(a, R.id.home_name_text));
		assertEquals(m.t2, text(a, R.id.guest_name_text));
		assertEquals(m.s1 + ":" + m.s2, text(a, R.id.score_text));
		// The status label is entry 3 of the app's own status list, matching the status chosen in
		// inPlay(3).
		assertEquals(BiFenUtils.getMatchStatus(a).get(3), text(a, R.id.status_text));
		// a started match opens on its events and statistics; the goals among the events make the score
		assertTrue(((TabButton) a.findViewById(R.id.btnSJ)).isSelected);
		final ExpandableListView sj = (ExpandableListView) a.findViewById(R.id.sj_list);
		waitFor("events", hasRows(sj, 1));
		ExpandableListAdapter events = sj.getExpandableListAdapter();
		// Two groups: events in group 0, and a second group whose groupid must be 17.
		assertEquals(2, events.getGroupCount());
		int home = 0, away = 0;
		for (int i = 0; i < events.getChildrenCount(0); i++) {
			ShiJian e = (ShiJian) events.getChild(0, i);
			// Event types 1 and 2 are counted as goals, with xy x meaning the home side; a 2:1
			// score needs two such events marked x and one not.
			if (e.sj <= 2 && "x".equals(e.xy))
				home++;
			else if (e.sj <= 2)
				away++;
		}
		assertEquals(m.s1 + ":" + m.s2, home + ":" + away);
		assertEquals(17, ((ShiJian) events.getGroup(1)).groupid);
		// both team pictures come from the server
		waitFor("team pictures", new Callable<Boolean>() {
			public Boolean call() {
				for (int id : new int[] { R.id.home_view, R.id.guest_view })
					if (shadowOf(((ImageView) a.findViewById(id)).getDrawable()).getCreatedFromResId() != -1)
						return false;
				return true;
			}
		});

		tap(a, R.id.btnZR);
		waitFor("line-ups", new Callable<Boolean>() {
			public Boolean call() {
				return shown(a, R.id.zr_hsf_layout) && shown(a, R.id.zr_gtb_layout);
			}
		});
		// The home line-up text holds one starter per line, so 11 lines after trimming.
		assertEquals(11, text(a, R.id.zr_hsf_text).trim().split("\n").length);
		assertFalse(shown(a, R.id.nodata_text));

		tap(a, R.id.btnFX);
		final ExpandableListView fx = (ExpandableListView) a.findViewById(R.id.fx_list);
		// At least 4 rows; group 0 must be the standings with groupid 0.
		waitFor("analysis", hasRows(fx, 4));
		ExpandableListAdapter analysis = fx.getExpandableListAdapter();
		FenXi standings = (FenXi) analysis.getGroup(0);
		assertEquals(0, standings.groupid);
		assertEquals(6, standings.child.size());
		// Six standings rows with a header at rows 0 and 3, one block of three per team; row 0's
		// title is the home team.
		assertTrue(standings.child.get(0).hashead && standings.child.get(3).hashead);
		View title = analysis.getChildView(0, 0, false, null, fx);
		assertEquals(m.t1, ((TextView) title.findViewById(R.id.child_title_text)).getText().toString());

		tap(a, R.id.btnYP);
		final AdapterView<?> yp = (AdapterView<?>) a.findViewById(R.id.yp_list);
		waitFor("handicap odds", hasRows(yp, 5));
		Odds sb = (Odds) yp.getAdapter().getItem(1), first = (Odds) yp.getAdapter().getItem(0);
		// Both the opening and the live handicap of row 1 must be keys of the table that turns
		// handicaps into words.
		assertTrue(BiFenUtils.getDescRQPK().containsKey(sb.cPK) && BiFenUtils.getDescRQPK().containsKey(sb.jPK));
		tapRow(yp, 1);
		final AdapterView<?> left = (AdapterView<?>) a.findViewById(R.id.left_list), right = (AdapterView<?>) a.findViewById(R.id.right_list);
		waitFor("line moves", new Callable<Boolean>() {
			public Boolean call() {
				// Tapping a bookmaker swaps in oddslist_layout: bookmakers on the left, that
				// bookmaker's line moves on the right.
				return shown(a, R.id.oddslist_layout) && right.getAdapter() != null && right.getAdapter().getCount() > 1;
			}
		});
		// mCompanyId is static and set by the tap, so it tells which bookmaker's moves are
		// loading.
		assertEquals(sb.companyId, OddsCompanyAdapter.mCompanyId);
		assertEquals(5, left.getAdapter().getCount());
		List<Object> moves = rows(right);
		// Moves must be strictly newest first; two moves with the same timestamp would fail.
		for (int i = 1; i < moves.size(); i++)
			assertTrue(((Odds) moves.get(i - 1)).datetime > ((Odds) moves.get(i)).datetime);
		// another bookmaker: only the moves reload
		final ListAdapter leftAdapter = (ListAdapter) left.getAdapter(), sbMoves = (ListAdapter) right.getAdapter();
		tapRow(left, 0);
		waitFor("the first bookmaker's moves", new Callable<Boolean>() {
			public Boolean call() {
				return right.getAdapter() != sbMoves;
			}
		});
		// The same left adapter instance proves that the bookmaker list was not rebuilt when
		// another bookmaker was chosen.
		assertSame(leftAdapter, left.getAdapter());
		assertEquals(first.companyId, OddsCompanyAdapter.mCompanyId);

		tap(a, R.id.btnOP);
		final AdapterView<?> op = (AdapterView<?>) a.findViewById(R.id.op_list);
		waitFor("1X2 odds", hasRows(op, 5));
		// The draw price of the first 1X2 row must be above 1.
		assertTrue(((Odds) op.getAdapter().getItem(0)).pjOdds > 1);
		tap(a, R.id.btnDX);
		final AdapterView<?> dx = (AdapterView<?>) a.findViewById(R.id.dx_list);
		waitFor("over/under odds", hasRows(dx, 5));
		// The live over/under line must be a key of the table that turns goal lines into words.
		assertTrue(BiFenUtils.getDescDXPK().containsKey(((Odds) dx.getAdapter().getItem(0)).jPK));
	}

	@Test
	public void inPlayBoard() throws Exception {
		// An empty saved filter shows every league; the end of this test saves a filter and reads
		// it back.
		PrefUtil.saveBifenPref(app(), PrefUtil.BIFEN_FILTER_ZOUDI, "");
		ActivityController<ZoudiActivity> c = Robolectric.buildActivity(ZoudiActivity.class).setup();
		ZoudiActivity a = c.get();
		final ExpandableListView board = (ExpandableListView) a.findViewById(R.id.expandable_list);
		// Rows are counted flat, so 2 is at least one group header with one expanded child.
		waitFor("in-play board", hasRows(board, 2));
		final ExpandableListAdapter groups = board.getExpandableListAdapter();
		for (int g = 0; g < groups.getGroupCount(); g++) {
			assertTrue(board.isGroupExpanded(g));
			for (int i = 0; i < groups.getChildrenCount(g); i++) {
				RealIndex r = (RealIndex) groups.getChild(g, i);
				// Every child has its group's league id and a status from 1 to 3.
				assertEquals(((RealIndex) groups.getGroup(g)).lsid, r.lsid);
				assertTrue(r.status >= 1 && r.status <= 3);
			}
		}
		// the polling service it starts brings the prices of a minute later, rises and falls coloured
		Intent start = shadowOf(app()).getNextStartedService();
		assertEquals(ZouDiService.class.getName(), start.getComponent().getClassName());
		// A 1 second interval, so the service polls almost at once.
		AppContext.BIFEN_REQUEST_INTERVAL = 1;
		// At minute 1 the server answers with later prices, which differ from those shown at
		// minute 0.
		System.setProperty("standin.minute", "1");
		// Built by hand from the recorded intent, since Robolectric does not run started services
		// by itself; only create() is called.
		ServiceController<ZouDiService> service = Robolectric.buildService(ZouDiService.class, start).create();
		waitFor("a coloured change", new Callable<Boolean>() {
			public Boolean call() {
				ExpandableListAdapter now = board.getExpandableListAdapter();
				for (int g = 0; g < now.getGroupCount(); g++)
					for (int i = 0; i < now.getChildrenCount(g); i++)
						if (((RealIndex) now.getChild(g, i)).houBg == R.drawable.setbar_bg_red
								|| ((RealIndex) now.getChild(g, i)).houBg == R.drawable.setbar_bg_green)
							return true;
				return false;
			}
		});
		service.destroy();
		// With the interval at 1 s, 1500 ms lets a round already under way finish before the board
		// is read.
		TestUtil.idle(1500);	// its last round ends
		// the league filter chosen on the filter screen holds on the next visit
		final int lsid = ((RealIndex) board.getExpandableListAdapter().getGroup(0)).lsid;
		tap(a, R.id.btn_right);
		// The filter screen's result is delivered directly, with the league id as a string, which
		// narrows the board to one group.
		shadowOf(a).receiveResult(nextStarted(), Activity.RESULT_OK, new Intent().putExtra("filter", String.valueOf(lsid)));
		assertEquals(1, board.getExpandableListAdapter().getGroupCount());
		// The whole lifecycle is run down, so the next board can learn the filter only from what
		// was saved.
		c.pause().stop().destroy();
		System.setProperty("standin.minute", "0");
		a = Robolectric.buildActivity(ZoudiActivity.class).setup().get();
		final ExpandableListView again = (ExpandableListView) a.findViewById(R.id.expandable_list);
		// The clock is back at 0 and the cache holds the earlier answer, but the saved filter must
		// still cut the board to that one league.
		waitFor("filtered board", hasRows(again, 1));
		assertEquals(1, again.getExpandableListAdapter().getGroupCount());
		assertEquals(lsid, ((RealIndex) again.getExpandableListAdapter().getGroup(0)).lsid);
	}

	/** A view by id, looking into the windows of embedded activities too (findViewById stops at them). */
	static View find(View v, int id) {
		// Depth-first: the view itself first, then each child in order; the first match wins and
		// null means not found.
		if (v.getId() == id)
			return v;
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			View found = find(((ViewGroup) v).getChildAt(i), id);
			if (found != null)
				return found;
		}
		return null;
	}

	@Test
	public void dataLibrary() throws Exception {
		// The data library reads the league tables that the start screen seeds.
		startApp();
		SlidingActivity home = Robolectric.buildActivity(SlidingActivity.class,
				new Intent(app(), SlidingActivity.class).putExtra("module", SlidingActivity.MODULE_BIFEN)).setup().get();
		final View frame = home.getWindow().getDecorView();
		// The tab host lives in an embedded activity that appears after setup, so the test waits
		// for it.
		waitFor("tabs", new Callable<Boolean>() {
			public Boolean call() {
				return find(frame, android.R.id.tabhost) != null;
			}
		});
		((TabHost) find(frame, android.R.id.tabhost)).getTabWidget().getChildTabViewAt(3).performClick();
		AdapterView<?> countries = (AdapterView<?>) find(find(frame, R.id.center_frame), R.id.gridview);
		waitFor("countries", hasRows(countries, 7));
		assertEquals("英格蘭", ((League) countries.getAdapter().getItem(0)).name);
		// no keyword: a hint, no search
		find(frame, R.id.btn_search).performClick();
		assertEquals(home.getString(R.string.bf_tips_enter_keyword), ShadowToast.getTextOfLatestToast());
		((TextView) find(frame, R.id.search)).setText("超");
		find(frame, R.id.btn_search).performClick();
		// The search screen is built from the intent the button started, which carries the
		// keyword.
		LeagueActivity search = Robolectric.buildActivity(LeagueActivity.class, nextStarted()).setup().get();
		AdapterView<?> found = (AdapterView<?>) search.findViewById(R.id.base_list);
		waitFor("leagues named 超", hasRows(found, 5));
		// Each result's Chinese name contains the keyword.
		for (Object o : rows(found))
			assertTrue(((League) o).name_cn.contains("超"));

		// Tapping country 0 (England) starts a league list for that country.
		tapRow(countries, 0);
		LeagueActivity england = Robolectric.buildActivity(LeagueActivity.class, nextStarted()).setup().get();
		AdapterView<?> leagues = (AdapterView<?>) england.findViewById(R.id.base_list);
		waitFor("England's leagues", hasRows(leagues, 3));
		tapRow(leagues, 0);
		final LeagueInfoActivity info = Robolectric.buildActivity(LeagueInfoActivity.class, nextStarted()).setup().get();
		final AdapterView<?> list = (AdapterView<?>) info.findViewById(R.id.base_list);
		waitFor("table", hasRows(list, 8));
		// The title reads season then league name; with the name removed, what remains must look
		// like 2023-2024.
		String season = text(info, R.id.head_title_text).replace(" 英超", "");
		assertTrue(season.matches("\\d{4}-\\d{4}"));
		assertTrue(shown(info, R.id.remark_text));
		for (int i = 1; i < 8; i++)
			assertTrue(Integer.parseInt(((JiFen) rows(list).get(i - 1)).ji) >= Integer.parseInt(((JiFen) rows(list).get(i)).ji));
		// fixtures of the current round, then of round 1
		tap(info, R.id.btn_sc);
		waitFor("round", new Callable<Boolean>() {
			public Boolean call() {
				// The fixtures view shows the round picker and the 4 fixtures of the current
				// round.
				return shown(info, R.id.btn_round) && list.getAdapter().getCount() == 4;
			}
		});
		tap(info, R.id.btn_round);
		// Item 0 of the round picker is round 1, whose label then reads 第1轮.
		choose(0);
		waitFor("round 1", new Callable<Boolean>() {
			public Boolean call() {
				return text(info, R.id.btn_round).equals("第1轮");
			}
		});
		assertEquals(4, rows(list).size());
		// A played fixture has a score of 0 or more; an unplayed one uses -1, as the recycled-row
		// test shows.
		assertTrue(((Match) rows(list).get(0)).s1 >= 0);
		// last season: every team has played its 14 games
		tap(info, R.id.btn_right);
		// Item 1 of the season picker is the season before; the wait ends when the title no longer
		// starts with the current season.
		choose(1);
		waitFor("last season", new Callable<Boolean>() {
			public Boolean call() {
				return !text(info, R.id.head_title_text).startsWith(season) && list.getAdapter().getCount() == 4;
			}
		});
		tap(info, R.id.btn_jf);
		waitFor("last season's table", hasRows(list, 8));
		for (Object o : rows(list))
			assertEquals("14", ((JiFen) o).sai);
		tap(info, R.id.btn_ssb);
		waitFor("scorers", new Callable<Boolean>() {
			public Boolean call() {
				// The switch to scorers is done once the rows are Archer objects rather than table
				// rows.
				return list.getAdapter().getCount() > 0 && list.getAdapter().getItem(0) instanceof Archer;
			}
		});
		for (int i = 1; i < list.getAdapter().getCount(); i++)
			assertTrue(Integer.parseInt(((Archer) rows(list).get(i - 1)).jing) >= Integer.parseInt(((Archer) rows(list).get(i)).jing));
	}

	@Test
	public void cupTablesAndFixtures() throws Exception {
		League ucl = new League();
		ucl.id = 7;
		ucl.name = "歐冠";
		// A league built by hand; level 2 makes the screen treat it as a cup.
		ucl.level = 2;
		final LeagueCupActivity a = Robolectric.buildActivity(LeagueCupActivity.class,
				new Intent(app(), LeagueCupActivity.class).putExtra("league", ucl)).setup().get();
		final ExpandableListView list = (ExpandableListView) a.findViewById(R.id.expandable_list);
		waitFor("cup", hasRows(list, 1));
		// choose the group stage: four group tables of three, both teams of each group's fixtures in its table
		tap(a, R.id.btn_sub);
		// Item 0 of the stage picker is the group stage.
		choose(0);
		waitFor("group tables", new Callable<Boolean>() {
			public Boolean call() {
				return text(a, R.id.btn_sub).equals("小组赛") && list.getExpandableListAdapter().getGroupCount() == 4
						&& ((FenXi) list.getExpandableListAdapter().getGroup(0)).groupid == 48;
			}
		});
		assertEquals("A组", ((FenXi) list.getExpandableListAdapter().getGroup(0)).group);
		assertEquals(3, list.getExpandableListAdapter().getChildrenCount(0));
		List<String> groupA = new ArrayList<String>();
		for (FenXi f : ((FenXi) list.getExpandableListAdapter().getGroup(0)).child)
			groupA.add(f.team);
		tap(a, R.id.btn_sc);
		waitFor("group fixtures", new Callable<Boolean>() {
			public Boolean call() {
				return ((FenXi) list.getExpandableListAdapter().getGroup(0)).groupid == 49;
			}
		});
		for (FenXi f : ((FenXi) list.getExpandableListAdapter().getGroup(0)).child)
			assertTrue(groupA.contains(f.t1) && groupA.contains(f.t2));
		// a season before: its final was played
		tap(a, R.id.btn_right);
		// No wait is needed between the pickers, because choose idles after each pick and the
		// later wait covers both loads.
		choose(1);
		tap(a, R.id.btn_sub);
		choose(1);
		waitFor("last season's knockout", new Callable<Boolean>() {
			public Boolean call() {
				ExpandableListAdapter ko = list.getExpandableListAdapter();
				return text(a, R.id.btn_sub).equals("淘汰赛") && ko.getGroupCount() == 3
						&& ((FenXi) ko.getGroup(2)).group.equals("决赛组");
			}
		});
		assertTrue(((FenXi) list.getExpandableListAdapter().getChild(2, 0)).s1 >= 0);
		// A knockout has no table, so the table tab is hidden.
		assertFalse(shown(a, R.id.btn_jf));
	}

	/** The minute of the server's clock (standin.minute) at which a kick-off in seconds lies. */
	static double minuteOf(long ks) {
		// START rounded down to a whole minute, so minute 0 is the start of the minute in which
		// the server started.
		long start = standin.Server.START - standin.Server.START % 60000;
		// ks is in seconds, hence the times 1000; a kick-off 90000 ms after that boundary gives
		// minute 1.5.
		return (ks * 1000 - start) / 60000.0;
	}

	@Test
	public void comingMatchOpensOnAnalysisAndShowsLineUpsOnceAnnounced() throws Exception {
		Match coming = null;
		for (Match m : (List<Match>) BifenHttpApi.getImmediate(URLs.getImmediateUrl2(new URLs()), 1).get("match"))
			if (m.status == 0 && minuteOf(m.ks) > 70 && coming == null)
				coming = m;
		final FenxiActivity a = open(coming);
		assertTrue(shown(a, R.id.vs_view));
		assertFalse(shown(a, R.id.score_text));
		// A coming match shows vs in place of a score and opens on the analysis tab.
		assertTrue(((TabButton) a.findViewById(R.id.btnFX)).isSelected);
		// no timeline before kick-off
		tap(a, R.id.btnSJ);
		waitFor("timeline panel", new Callable<Boolean>() {
			public Boolean call() {
				return shown(a, R.id.fenxi_sj_layout);
			}
		});
		// The timeline panel opens, but its event list stays hidden before kick-off.
		assertFalse(shown(a, R.id.sj_list));
		// line-ups come out an hour before kick-off: first none, then both teams' lists
		tap(a, R.id.btnZR);
		waitFor("no line-ups yet", new Callable<Boolean>() {
			public Boolean call() {
				return shown(a, R.id.fenxi_zr_layout) && shown(a, R.id.nodata_text);
			}
		});
		// More than an hour before kick-off only the no-data text shows.
		assertFalse(shown(a, R.id.line_zr_home));
		// 30 minutes before kick-off, inside the hour; a kick-off at minute 90 puts the clock at
		// 60.
		System.setProperty("standin.minute", String.valueOf(minuteOf(coming.ks) - 30));
		// Without this the cached empty line-up answer would be served again.
		clearCache();
		tap(a, R.id.btnZR);
		waitFor("line-ups", new Callable<Boolean>() {
			public Boolean call() {
				return shown(a, R.id.zr_hsf_layout) && shown(a, R.id.zr_gsf_layout);
			}
		});
		assertTrue(shown(a, R.id.line_zr_home) && shown(a, R.id.line_zr_guest));
		assertFalse(shown(a, R.id.nodata_text));
	}

	@Test
	public void oddsIndexRowOpensTheAnalysisWithItsScore() throws Exception {
		URLs p = new URLs();
		// The sb company in all mode; page 1 is the only page read.
		p.type = "sb";
		p.mode = "all";
		List<RealIndex> groups = (List<RealIndex>) BifenHttpApi.getRealIndex(URLs.getRealIndexUrl(p), 1).get("data");
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		RealIndexAdapter adapter = new RealIndexAdapter(host);
		// The company set here is sb, the same as the request.
		adapter.setCompany("sb");
		adapter.setList(groups);
		// a line whose match has begun since the list was loaded
		RealIndex row = groups.get(0).child.get(0);
		// The row is changed after setList, so the click must read the row as it is at bind time,
		// not a copy from the load.
		row.status = 1;
		row.s1 = 2;
		row.s2 = 1;
		adapter.getChildView(0, 0, false, null, null).findViewById(R.id.item_layout).performClick();
		Intent open = shadowOf(host).getNextStartedActivity();
		// An odds-index row builds the picture URL from the odds prefix and plid.
		assertEquals(Http.IMG_OODS + row.plid, open.getStringExtra("imgUrl"));
		FenxiActivity a = Robolectric.buildActivity(FenxiActivity.class, open).setup().get();
		// The analysis shows the score from the row as changed, 2:1.
		assertEquals("2:1", text(a, R.id.score_text));
		assertEquals(row.t1, text(a, R.id.home_name_text));
	}

	/** A line left empty by one update does not stop the next from colouring a rise (rows found by id; the board's service is not started). */
	@Test
	public void boardKeepsUpdatingAfterAnEmptyLine() throws Exception {
		// Only the activity is built; no service is started, so the board changes only through the
		// broadcasts sent below.
		ZoudiActivity a = Robolectric.buildActivity(ZoudiActivity.class).setup().get();
		final ExpandableListView board = (ExpandableListView) a.findViewById(R.id.expandable_list);
		waitFor("in-play board", hasRows(board, 1));
		// updates whose handicap and goal lines are empty (the market has none for a while) ...
		Map<String, Object> update = BifenHttpApi.getZouDi(URLs.getZouDiUrl(), 1);
		RealIndex open = null;
		for (RealIndex g : (List<RealIndex>) update.get("data"))
			for (RealIndex r : g.child)
				if (open == null && !r.isOPF)
					open = r;
		final RealIndex first = open;
		first.yaPK = first.dxPK = null;
		// The board listens for this action; the casts are needed because the map's values are
		// Object, and they also select the Serializable overload of putExtra.
		app().sendBroadcast(new Intent("com.renvizo.broadcast.bf.zoudi.notify").putExtra("league", (ArrayList<League>) update.get("league"))
				.putExtra("data", (LinkedList<RealIndex>) update.get("data")));
		// Lets the receiver handle the empty-line update before the next one is sent.
		TestUtil.idle(200);
		// ... still show: here a higher home price than the one shown
		update = BifenHttpApi.getZouDi(URLs.getZouDiUrl(), 1);
		RealIndex again = line((List<RealIndex>) update.get("data"), first.id);
		again.yaPK = again.dxPK = null;
		// A home price 0.5 above the one shown, for example 1.85 shown and 2.35 sent, which the
		// board must colour as a rise.
		again.houOdds = first.houOdds + 0.5f;
		app().sendBroadcast(new Intent("com.renvizo.broadcast.bf.zoudi.notify").putExtra("league", (ArrayList<League>) update.get("league"))
				.putExtra("data", (LinkedList<RealIndex>) update.get("data")));
		waitFor("the rise coloured", new Callable<Boolean>() {
			public Boolean call() {
				List<RealIndex> groups = new ArrayList<RealIndex>();
				for (int g = 0; g < board.getExpandableListAdapter().getGroupCount(); g++)
					groups.add((RealIndex) board.getExpandableListAdapter().getGroup(g));
				// The row is found again by match id because the board may rebuild its groups on
				// each update.
				return line(groups, first.id).houBg == R.drawable.setbar_bg_red;
			}
		});
	}

	/** The line of a match among league groups. */
	static RealIndex line(List<RealIndex> groups, int id) {
		for (RealIndex g : groups)
			for (RealIndex r : g.child)
				if (r.id == id)
					return r;
		// Fails the test when no group holds a line for that id.
		throw new AssertionError("no line of " + id);
	}

	@Test
	public void recycledRowsShowTheirOwnValues() {
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		// a fixture without a score after one with a score: no score left over
		LeagueSaichengAdapter fixtures = new LeagueSaichengAdapter(host);
		Match played = new Match(), unplayed = new Match();
		played.s1 = 2;
		played.hs1 = played.hs2 = -100;
		// The teams and ranks are empty strings so that only the scores differ between the two
		// fixtures.
		played.t1 = played.t2 = unplayed.t1 = unplayed.t2 = played.pm1 = played.pm2 = unplayed.pm1 = unplayed.pm2 = "";
		unplayed.s1 = unplayed.s2 = -1;
		fixtures.setList(Arrays.asList(played, unplayed));
		View row = fixtures.getView(0, null, null);
		// s1 2 with s2 left at 0 reads 2:0.
		assertEquals("2:0", ((TextView) row.findViewById(R.id.sc_score_text)).getText().toString());
		// Binding the unplayed fixture (-1) onto the played row's view must clear the score.
		assertEquals("", ((TextView) fixtures.getView(1, row, null).findViewById(R.id.sc_score_text)).getText().toString());
		// the same in the analysis' head-to-head rows, half time included
		FenxiAdapter analysis = new FenxiAdapter(host);
		Match m = new Match();
		m.t1 = "甲";
		m.t2 = "乙";
		analysis.setMatch(m);
		FenXi h2h = new FenXi(), won = new FenXi(), none = new FenXi();
		// groupid 1 is taken as the head-to-head group, whose rows show the half-time score in
		// brackets.
		h2h.groupid = 1;
		h2h.child = Arrays.asList(won, none);
		won.league = none.league = "英超";
		won.t1 = none.t1 = "甲";
		won.t2 = none.t2 = "乙";
		won.panlu = none.panlu = "";
		won.s1 = 1;
		won.hs1 = 1;
		none.s1 = none.s2 = none.hs1 = none.hs2 = -1;
		analysis.setList(Arrays.asList(h2h));
		row = analysis.getChildView(0, 0, false, null, null);
		// Half time 1 with hs2 at 0 reads (1:0).
		assertEquals("(1:0)", ((TextView) row.findViewById(R.id.hscore_text)).getText().toString());
		row = analysis.getChildView(0, 1, false, row, null);
		// Bound onto the first row's view, a -1 match clears both the full-time and the half-time
		// score.
		assertEquals("", ((TextView) row.findViewById(R.id.score_text)).getText().toString());
		assertEquals("", ((TextView) row.findViewById(R.id.hscore_text)).getText().toString());
		// the in-play list marks only the side that scored
		ZoudiAllAdapter inPlay = new ZoudiAllAdapter(host);
		League group = new League();
		for (int goals = 1; goals <= 2; goals++) {
			Match scored = new Match();
			scored.realindex = new RealIndex();
			scored.isSelected = true;
			// Goals 1 for the first match and 2 for the second.
			scored.goals = goals;
			group.child.add(scored);
		}
		inPlay.setList(Arrays.asList(group));
		row = inPlay.getChildView(0, 0, false, null, null);
		row = inPlay.getChildView(0, 1, false, row, null);
		int plain = host.getResources().getColor(R.color.base_text_color), red = host.getResources().getColor(R.color.red);
		assertEquals(plain, ((TextView) row.findViewById(R.id.t1_text)).getCurrentTextColor());
		// After the first match's row view is reused, goals 2 leaves the home name plain and turns
		// the away name red.
		assertEquals(red, ((TextView) row.findViewById(R.id.t2_text)).getCurrentTextColor());
		// a line the table lacks leaves no earlier line in its cell
		OddsAdapter odds = new OddsAdapter(host);
		Odds known = new Odds(), unknown = new Odds();
		known.cPK = known.jPK = "0.5";
		unknown.cPK = unknown.jPK = "0.3";
		odds.setList(Arrays.asList(known, unknown));
		row = odds.getView(0, null, null);
		// 0.5 is a key of the handicap table and reads 半球.
		assertEquals("半球", ((TextView) row.findViewById(R.id.chu_pk_text)).getText().toString());
		row = odds.getView(1, row, null);
		assertEquals("", ((TextView) row.findViewById(R.id.chu_pk_text)).getText().toString());
		// 0.3 is not in the table, and both handicap cells must be emptied rather than keep 半球.
		assertEquals("", ((TextView) row.findViewById(R.id.jishi_pk_text)).getText().toString());
		OddsMovementAdapter moves = new OddsMovementAdapter(host);
		known.pk = "0.5";
		unknown.pk = "0.3";
		moves.setList(Arrays.asList(known, unknown));
		row = moves.getView(0, null, null);
		// The movement adapter follows the same rule for its single line cell.
		assertEquals("", ((TextView) moves.getView(1, row, null).findViewById(R.id.pk_text)).getText().toString());
		// the draw price of a 1X2 move reads in the day colours
		moves.setType(1);
		known.pk = "3.2";
		// With setType(1) the cell shows a 1X2 draw price, written in base_text_color.
		assertEquals(plain, ((TextView) moves.getView(0, null, null).findViewById(R.id.pk_text)).getCurrentTextColor());
	}

	/** An in-play row of a match without odds keeps no odds or taps of the match it showed before. */
	@Test
	public void inPlayRowWithoutOddsKeepsNoneOfAnother() {
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		ZoudiAllAdapter inPlay = new ZoudiAllAdapter(host);
		League group = new League();
		Match priced = new Match(), unpriced = new Match();
		priced.realindex = new RealIndex();
		// The priced match has every home, draw, away, handicap and goal price set.
		priced.realindex.houOdds = priced.realindex.gouOdds = priced.realindex.pouOdds = 2.5f;
		priced.realindex.hyaOdds = priced.realindex.gyaOdds = 0.9f;
		priced.realindex.yaPK = "2";
		priced.realindex.dxPK = "10";
		priced.realindex.hdxOdds = priced.realindex.gdxOdds = 0.9f;
		priced.status = unpriced.status = 1;
		group.child.add(priced);
		group.child.add(unpriced);
		inPlay.setList(Arrays.asList(group));
		View row = inPlay.getChildView(0, 0, false, null, null);
		assertFalse("".equals(((TextView) row.findViewById(R.id.hou_odds_text)).getText().toString()));
		// The unpriced match is bound onto the priced row's view, here as the last child.
		row = inPlay.getChildView(0, 1, true, row, null);
		assertEquals("", ((TextView) row.findViewById(R.id.hou_odds_text)).getText().toString());
		assertEquals("", ((TextView) row.findViewById(R.id.hya_odds_text)).getText().toString());
		assertEquals("", ((TextView) row.findViewById(R.id.hdx_odds_text)).getText().toString());
		// No click listener may remain from the priced match's row.
		assertFalse(row.findViewById(R.id.item_layout).hasOnClickListeners());
	}
}
