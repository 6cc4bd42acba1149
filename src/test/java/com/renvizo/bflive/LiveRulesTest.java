/*
 * Robolectric tests for the rules behind the score screens: quick filters, how whole ids are
 * matched in the stored follow and alarm lists, alert settings, basketball changes, the score
 * service in push mode, refreshes where some data is missing, and how sport changes and filters
 * affect the results and schedule tabs. They share the Live helpers and
 * LiveJobsTest.pickTopLeagues with LiveJobsTest. Tests that change static AppContext settings or
 * stored filter options set them back at the end, and tearDown stops services and activities after
 * each test.
 */
package com.renvizo.bflive;

import static com.renvizo.TestUtil.rows;
import static com.renvizo.bflive.Live.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.database.DataSetObserver;
import android.os.PowerManager;
import android.os.Vibrator;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;

import com.renvizo.AppContext;
import com.renvizo.R;
import com.renvizo.app.activity.SlidingActivity;
import com.renvizo.app.core.AppReceiver;
import com.renvizo.app.model.League;
import com.renvizo.app.model.Match;
import com.renvizo.app.model.URLs;
import com.renvizo.app.util.DateUtil;
import com.renvizo.bifen.activity.FinalScoreActivity;
import com.renvizo.bifen.activity.HomeActivity;
import com.renvizo.bifen.activity.MainTabActivity;
import com.renvizo.bifen.activity.MatchFilterActivity;
import com.renvizo.bifen.activity.WeeklyScheduleActivity;
import com.renvizo.bifen.activity.ZoudiActivity;
import com.renvizo.bifen.function.ImmediateService;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LiveRulesTest {

	/**
	 * Runs after every test so services and activities do not carry over to the next one.
	 */
	@After
	public void tearDown() {
		stop();
	}

	/** The quick filters: important, not started, ongoing, results, followed. */
	@Test
	public void quickFilters() {
		startApp(2.5);
		HomeActivity home = openScores();
		ListView list = list(home);
		// Following 800008 first makes sure the followed filter, entry 6, has a row to show.
		rowView(list, 800008).findViewById(R.id.collection_view).performClick();
		int[] entries = { 1, 2, 3, 4, 6 };
		// Each entry must leave at least one row, and every row must meet that entry's rule; the
		// implications skip the rules of the other entries.
		for (int e : entries) {
			filter(home, e);
			assertTrue(rows(list).size() > 0);
			for (Object o : rows(list)) {
				Match m = (Match) o;
				assertTrue(e != 1 || m.isImportant);
				assertTrue(e != 2 || m.status == 0);
				assertTrue(e != 3 || m.status > 0);
				assertTrue(e != 4 || m.status == -1);
				assertTrue(e != 6 || m.id == 800008);
			}
		}
		// Sets the quick filter back to all matches.
		filter(home, 0);
	}

	/** Follow and alarm lists match whole ids, so 800008 is neither found in nor cut out of 2800008. */
	@Test
	public void idListsMatchWholeIds() {
		// Starting at 0 keeps 800008 before kick-off, so its alarm can still be set.
		startApp(0);
		HomeActivity home = openScores();
		ListView list = list(home);
		// 2800008 contains 800008 as a substring, so a plain text search would find the new id
		// already present.
		saveBifen("bifen_myconcern", "2800008");
		saveBifen("bifen_alarm", "2800008");
		View row = rowView(list, 800008);
		row.findViewById(R.id.collection_view).performClick();
		row.findViewById(R.id.center_layout).performClick();
		// The id is appended after the stored one with '#' rather than treated as already
		// followed.
		assertEquals("2800008#800008", bifen("bifen_myconcern"));
		assertEquals("2800008#800008", bifen("bifen_alarm"));
		row.findViewById(R.id.collection_view).performClick();
		row.findViewById(R.id.center_layout).performClick();
		// Removing 800008 must leave 2800008 whole, not cut its trailing digits.
		assertEquals("2800008", bifen("bifen_myconcern"));
		assertEquals("2800008", bifen("bifen_alarm"));
	}

	/** Alerts follow the settings: followed matches only, no vibration when it is off. */
	@Test
	public void alertsFollowSettings() throws Exception {
		startApp(2.5);
		// The prompt goes only to followed matches, and vibration is off, for the whole test.
		AppContext.BIFEN_PROMPT_CONCERN = true;
		AppContext.BIFEN_GOALS_VIBRATION = false;
		AppContext.BIFEN_REQUEST_INTERVAL = 2;
		HomeActivity home = openScores();
		final ListView list = list(home);
		startServices();
		clock(4);
		waitFor("goal of a match not followed", new Callable<Boolean>() {
			public Boolean call() {
				return "1:0".equals(match(list, 800007).scoreText);
			}
		});
		// 800007 is not followed yet, so its first goal must show no tip.
		assertFalse(visible(content(home), R.id.tips_layout));
		rowView(list, 800007).findViewById(R.id.collection_view).performClick();
		// 11.5 is after 800007's second goal, which now belongs to a followed match.
		clock(11.5);
		waitFor("goal of a followed match", new Callable<Boolean>() {
			public Boolean call() {
				return "2:0".equals(match(list, 800007).scoreText);
			}
		});
		assertTrue(visible(content(home), R.id.tips_layout));
		// A null pattern means the vibrator was never called, not even with an empty pattern.
		assertNull(shadowOf((Vibrator) app().getSystemService(Context.VIBRATOR_SERVICE)).getPattern());
	}

	/** Basketball changes: scores and lines in place, each highlighted for one round. */
	@Test
	public void basketballChanges() throws Exception {
		startApp(2.5);
		// Set before the list opens, so the list loads basketball.
		AppContext.BIFEN_MODULE = 1;
		HomeActivity home = openScores();
		final ListView list = list(home);
		// The total points before polling; any rise shows that a round arrived.
		final int before = match(list, 850004).s1 + match(list, 850004).s2;
		startServices();
		clock(4);
		waitFor("points", new Callable<Boolean>() {
			public Boolean call() {
				Match m = match(list, 850004);
				// A changed side gets the changing colour for that round.
				return m.s1 + m.s2 > before && (m.s1Color == R.color.changing || m.s2Color == R.color.changing);
			}
		});
		assertEquals(-1, match(list, 850001).status);
		// half time at 8 (Euroleague quarters take 15 minutes); the next round with changes elsewhere clears it
		clock(8);
		waitFor("half time", new Callable<Boolean>() {
			public Boolean call() {
				return match(list, 850004).status == 4;
			}
		});
		// At 9 a round with changes in other rows must clear 850004's highlight.
		clock(9);
		waitFor("highlight gone", new Callable<Boolean>() {
			public Boolean call() {
				Match m = match(list, 850004);
				return m.s1Color != R.color.changing && m.s2Color != R.color.changing;
			}
		});
	}

	/** The score service started in push mode, following the given matches. */
	static ServiceController<ImmediateService> startPush(String concern) {
		saveBifen("bifen_myconcern", concern);
		URLs urls = new URLs();
		// The type is left empty before both service URLs are built from it.
		urls.type = "";
		Intent push = new Intent(app(), ImmediateService.class).putExtra("changeUrl", URLs.getChangeUrl(urls))
				.putExtra("immediateUrl", URLs.getImmediateUrl2(urls)).putExtra("pushConcern", true);
		// Flags 0 and start id 1; later commands to the same controller use higher ids.
		ServiceController<ImmediateService> s = Robolectric.buildService(ImmediateService.class, push).create().startCommand(0, 1);
		// Added to SERVICES, the list the test's services are kept in.
		SERVICES.add(s);
		return s;
	}

	/** The list screen's start takes a push-mode service back to feeding the list, and frees the wake lock. */
	@Test
	public void listScreenEndsPushMode() throws Exception {
		startApp(2.5);
		ServiceController<ImmediateService> s = startPush("800007");
		// A push-mode service holds a wake lock while it polls.
		PowerManager.WakeLock lock = ShadowPowerManager.getLatestWakeLock();
		assertTrue(lock.isHeld());
		HomeActivity home = openScores();
		final ListView list = list(home);
		// The list screen's start sends the service a new command, which is fed to the same
		// controller as start id 2.
		s.withIntent(shadowOf(app()).getNextStartedService()).startCommand(0, 2);
		// Leaving push mode releases the wake lock.
		assertFalse(lock.isHeld());
		clock(4);
		waitFor("the list fed again", new Callable<Boolean>() {
			public Boolean call() {
				return "1:0".equals(match(list, 800007).scoreText);
			}
		});
	}

	/** Push mode with only ended matches followed: the service stops itself, not the whole app. */
	@Test
	public void pushWithNothingLiveStopsOnlyTheService() throws Exception {
		startApp(2.5);
		// 800001 has ended, so the service has no live match to follow.
		final ServiceController<ImmediateService> s = startPush("800001");
		waitFor("the service's own stop", new Callable<Boolean>() {
			public Boolean call() {
				// isStoppedBySelf shows the service called stopSelf instead of the app being shut
				// down.
				return shadowOf(s.get()).isStoppedBySelf();
			}
		});
	}

	/** In the grouped views a match without odds does not drop the round's refresh. */
	@Test
	public void oddsRoundWithMatchWithoutOdds() throws Exception {
		startApp(2.5);
		// Stored filter option 1 puts the list into the grouped view; it is set back to 0 at the
		// end.
		saveBifen("filter_options", 1);
		open(4);
		final HomeActivity home = (HomeActivity) AppReceiver.ehMap.get(AppReceiver.BF_HOME_ACTIVITY);
		final ExpandableListView groups = (ExpandableListView) home.findViewById(R.id.expandable_list);
		waitFor("event list", new Callable<Boolean>() {
			public Boolean call() {
				return groups.getExpandableListAdapter() != null && groups.getExpandableListAdapter().getGroupCount() > 1;
			}
		});
		boolean without = false;
		for (Match m : children(groups))
			without |= m.realindex == null;
		assertTrue(without);
		// A one-element array lets the anonymous observer count, since it cannot assign a local
		// variable.
		final int[] refreshed = { 0 };
		groups.getExpandableListAdapter().registerDataSetObserver(new DataSetObserver() {
			public void onChanged() {
				refreshed[0]++;
			}
		});
		AppContext.BIFEN_REQUEST_INTERVAL = 3;
		startServices();
		clock(3.5);
		waitFor("an odds round", new Callable<Boolean>() {
			public Boolean call() {
				for (Match m : children(groups))
					if (m.id == 800006)
						return m.realindex.houBg != R.drawable.setbar_bg_white || m.realindex.gouBg != R.drawable.setbar_bg_white;
				return false;
			}
		});
		assertTrue(refreshed[0] > 0);
		// An error logged with this message would mean the round failed partway through.
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("error"))
			assertFalse(item.msg.equals("即时比分变化出错了"));
		saveBifen("filter_options", 0);
	}

	/** No answer at all (no network): the odds index says so and its reload image loads again; the in-play board, its service refilling it. */
	@Test
	public void oddsIndexAndBoardWithoutAnswerLoadAgain() throws Exception {
		startApp(2.5);
		// With this property set, the test expects the loads to fail with the loading-fail toast.
		System.setProperty("standin.offline", "true");
		SlidingActivity a = open(5);
		final ExpandableListView groups = (ExpandableListView) a.findViewById(R.id.expandable_list);
		// The empty view is the reload image in the centre fragment of the sliding activity.
		ImageView empty = (ImageView) a.getSupportFragmentManager().findFragmentById(R.id.center_frame).getView().findViewById(android.R.id.empty);
		Callable<Boolean> failed = new Callable<Boolean>() {
			public Boolean call() {
				return app().getString(R.string.bf_loading_fail).equals(toast());
			}
		};
		waitFor("failure", failed);
		assertEquals(R.drawable.empty_reload_view, shadowOf(empty.getDrawable()).getCreatedFromResId());
		// Clears the first toast, so the wait below can only be met by the board's own failure.
		ShadowToast.reset();
		final ZoudiActivity board = Robolectric.buildActivity(ZoudiActivity.class).setup().get();
		waitFor("board failure", failed);
		// The property is cleared before the reload tap, so the next load can succeed.
		System.clearProperty("standin.offline");
		empty.performClick();
		// The board is refilled by its service, not by the tap on the reload image.
		startServices();
		waitFor("odds and board", new Callable<Boolean>() {
			public Boolean call() {
				ExpandableListView b = (ExpandableListView) board.findViewById(R.id.expandable_list);
				return groups.getExpandableListAdapter().getGroupCount() > 0 && b.getExpandableListAdapter().getGroupCount() > 0;
			}
		});
	}

	/** A sport change drops the results' and schedule's league filter; basketball's week is today and five on. */
	@Test
	public void sportChangeDropsScheduleFilters() throws Exception {
		startApp(2.5);
		HomeActivity home = openScores();
		MainTabActivity.tabBar.getTabHost().setCurrentTab(1);
		// The results filter and the schedule filter are set separately; both must be dropped when
		// the sport changes.
		final FinalScoreActivity fs = (FinalScoreActivity) AppReceiver.ehMap.get(AppReceiver.BF_FINALSCORE_ACTIVITY);
		waitFor("results", hasRows(list(fs), 1));
		tap(fs, R.id.btn_filter);
		LiveJobsTest.pickTopLeagues(nextStarted());
		MainTabActivity.tabBar.getTabHost().setCurrentTab(2);
		final WeeklyScheduleActivity ws = (WeeklyScheduleActivity) AppReceiver.ehMap.get(AppReceiver.BF_WEEKLYSCHEDULE_ACTIVITY);
		waitFor("schedule", hasRows(list(ws), 1));
		tap(ws, R.id.btn_filter);
		LiveJobsTest.pickTopLeagues(nextStarted());

		MainTabActivity.tabBar.getTabHost().setCurrentTab(0);
		tap(home.getParent(), R.id.head_title_text);
		// Entry 1 of the title popup switches to basketball.
		tapPopup(1);
		MainTabActivity.tabBar.getTabHost().setCurrentTab(1);
		waitFor("basketball results", new Callable<Boolean>() {
			public Boolean call() {
				// Basketball leagues have lsid above 100, so the first row tells the filtered
				// football list was replaced.
				return rows(list(fs)).size() > 0 && ((Match) rows(list(fs)).get(0)).lsid > 100;
			}
		});
		MainTabActivity.tabBar.getTabHost().setCurrentTab(2);
		waitFor("basketball schedule", new Callable<Boolean>() {
			public Boolean call() {
				return rows(list(ws)).size() > 0 && ((Match) rows(list(ws)).get(0)).lsid > 100;
			}
		});
		// The basketball schedule starts today, unlike the football one, which starts tomorrow.
		assertTrue(text(content(ws), R.id.date_text).startsWith(DateUtil.DateToString(DateUtil.nDaysAfterNowDate(0))));
		// Five steps forward from today reach the last day; one more must be refused.
		for (int d = 1; d <= 5; d++) {
			final String day = DateUtil.DateToString(DateUtil.nDaysAfterNowDate(d));
			tap(ws, R.id.btn_after);
			waitFor("day " + d, new Callable<Boolean>() {
				public Boolean call() {
					return text(content(ws), R.id.date_text).startsWith(day);
				}
			});
		}
		tap(ws, R.id.btn_after);
		assertEquals("已经是最后面了", toast());
		// Sets the static module back to football for later tests.
		AppContext.BIFEN_MODULE = 0;
	}

	/** No filter opens all checked; basketball leagues are named from their own table, unknown ones blank. */
	@Test
	public void filterScreenLeagues() {
		startApp(2.5);
		AppContext.BIFEN_MODULE = 1;
		ArrayList<League> leagues = new ArrayList<League>();
		// 101 and 102 are in the basketball league table; 999 is not, so it must show a blank
		// name.
		for (int id : new int[] { 101, 102, 999 }) {
			League l = new League();
			l.id = id;
			l.count = 2;
			leagues.add(l);
		}
		// An empty filter string stands for no filter, so all leagues open checked.
		Intent open = new Intent(app(), MatchFilterActivity.class).putExtra("filter", "").putExtra("obj", leagues);
		MatchFilterActivity f = Robolectric.buildActivity(MatchFilterActivity.class, open).setup().get();
		final GridView grid = (GridView) f.findViewById(R.id.gridview);
		waitFor("leagues", new Callable<Boolean>() {
			public Boolean call() {
				return grid.getAdapter().getCount() == 3;
			}
		});
		assertEquals("0", text(content(f), R.id.count_text));
		assertEquals("NBA", text(grid.getAdapter().getView(0, null, grid), R.id.btn_item));
		assertEquals("CBA", text(grid.getAdapter().getView(1, null, grid), R.id.btn_item));
		assertEquals("", text(grid.getAdapter().getView(2, null, grid), R.id.btn_item));
		tap(f, R.id.btn_right);
		// Confirming with all leagues checked returns an empty filter string.
		assertEquals("", shadowOf(f).getResultIntent().getStringExtra("filter"));
		AppContext.BIFEN_MODULE = 0;
	}

	/** A busy day: the time order sorts a hundred matches, several to a kick-off, whole (running first, results last). */
	@Test
	public void timeOrderSortsABusyDay() throws Exception {
		startApp(2.5);
		HomeActivity home = openScores();
		int[] statuses = { 3, 1, 0, -1 };
		// A fixed seed keeps the list the same on every run.
		Random r = new Random(1);
		List<Match> day = new ArrayList<Match>();
		for (int i = 0; i < 100; i++) {
			Match m = new Match();
			m.id = 900000 + i;
			// Only 30 order values for 100 matches force many ties to one kick-off.
			m.matchOrder = r.nextInt(30);
			m.status = statuses[r.nextInt(4)];
			day.add(m);
		}
		// The list is set through reflection, so the sort runs over these 100 matches instead of
		// loaded data.
		Field f = HomeActivity.class.getDeclaredField("mMatchList");
		f.setAccessible(true);
		f.set(home, day);
		// Two taps go to league order and back, so the time sort runs over the whole list.
		tap(home, R.id.btn_order);
		tap(home, R.id.btn_order);
		List<Object> rows = rows(list(home));
		assertEquals(100, rows.size());
		for (int i = 1; i < rows.size(); i++) {
			Match a = (Match) rows.get(i - 1), b = (Match) rows.get(i);
			// Status must be non-increasing, running (3, 1) before not started (0) before ended
			// (-1); within one status, matchOrder must be non-decreasing.
			assertTrue(a.status > b.status || a.status == b.status && a.matchOrder <= b.matchOrder);
		}
	}
}
