/*
 * Robolectric tests for the leitai arena module. Each test starts the app through the Arena
 * helpers and stops it afterwards. The tests drive the screens with taps and typed text, then wait
 * on polled conditions and check toasts, view visibility, list rows and forum topics. Server
 * behaviour is switched with system properties or saved preferences, and each switch is restored
 * before the step that needs the normal answer. Some static fields, such as
 * MainTabActivity.mCurrentTab, LeftFragment.mCurrentModule and AppContext.BIFEN_REQUEST_INTERVAL,
 * are set directly by the tests.
 */
package com.renvizo.leitai;

import static com.renvizo.TestUtil.rows;
import static com.renvizo.TestUtil.signIn;
import static com.renvizo.leitai.Arena.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.renvizo.AppContext;
import com.renvizo.R;
import com.renvizo.TestUtil;
import com.renvizo.app.activity.LeftFragment;
import com.renvizo.app.activity.SlidingActivity;
import com.renvizo.app.model.BetAnalysis;
import com.renvizo.app.model.BobiRank;
import com.renvizo.app.model.RealIndex;
import com.renvizo.app.model.Topic;
import com.renvizo.app.model.URLs;
import com.renvizo.app.util.PrefUtil;
import com.renvizo.app.util.StringUtil;
import com.renvizo.app.widget.EmptyView;
import com.renvizo.bbs.function.BBSHttpApi;
import com.renvizo.bifen.function.RealIndexService;
import com.renvizo.leitai.activity.FenxiActivity;
import com.renvizo.leitai.activity.HomeActivity;
import com.renvizo.leitai.activity.MainTabActivity;
import com.renvizo.leitai.adapter.RankMoreAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The rules the arena's jobs rest on: bet answers and failures, the profit, forum posts, the filter with live updates, ranking rows. */
@RunWith(RobolectricTestRunner.class)
public class LeitaiRulesTest {

	@Before
	public void setUp() {
		startApp();
	}

	@After
	public void tearDown() {
		// Runs after every test, passed or failed, so whatever stop() ends does not run on into
		// the next test.
		stop();
	}

	/**
	 * Returns the analysis screen of the n-th coming match in the given market, on tab 0. Tests
	 * call it again after a new sign-in to get a fresh screen for the new user.
	 */
	static FenxiActivity openComing(int market, int n) {
		open(0);
		HomeActivity home = home();
		market(home, market);
		return openMatch(home, coming(home, n));
	}

	static void post(FenxiActivity a) {
		tap(a, R.id.btn_post);
		// The 1500 ms wait lets the bet request's answer, whether a toast or the result layout,
		// arrive before the caller asserts.
		TestUtil.idle(1500);
	}

	/** A reply that is no data (a Wi-Fi's sign-in page) or none at all (no network) shows the reload image; a tap on it loads again. */
	@Test
	public void oddsRetryAfterAnError() throws Exception {
		// Set before the first load so that load gets a reply that is not data.
		System.setProperty("standin.portal", "true");
		open(0);
		final HomeActivity home = home();
		waitLoaded(home);
		assertEquals(app().getString(R.string.loading_fail), toast());
		EmptyView empty = (EmptyView) home.findViewById(android.R.id.empty);
		assertEquals(View.VISIBLE, empty.getVisibility());
		// Checks the image came from the reload resource, not just that some image is shown.
		assertEquals(R.drawable.empty_reload_view, shadowOf(empty.getDrawable()).getCreatedFromResId());
		// Cleared before the tap, or the retry would meet the same failing reply.
		System.clearProperty("standin.portal");
		empty.performClick();
		// One condition serves both retries: the odds count as loaded once there is at least one
		// group.
		Callable<Boolean> loaded = new Callable<Boolean>() {
			public Boolean call() {
				return !groups(home).isEmpty();
			}
		};
		waitFor("odds", loaded);
		// Clears the earlier failure toast, so the assertion below can only pass on a toast raised
		// by the offline load.
		ShadowToast.reset();
		System.setProperty("standin.offline", "true");
		// Switching market starts a new load, which now fails for want of a network.
		market(home, R.id.btn_zu_zc);
		assertEquals(app().getString(R.string.loading_fail), toast());
		assertEquals(View.VISIBLE, empty.getVisibility());
		System.clearProperty("standin.offline");
		// The same empty view handles the retry after both kinds of failure.
		empty.performClick();
		waitFor("odds again", loaded);
	}

	/** A ranking's part-filled last row shows only its own entries, also in a row recycled from a full one. */
	/** Leaving the arena destroys its tab page once, its tabs with it. */
	@Test
	public void leavingTheArenaDestroysItsPageOnce() {
		// Static state is set before the build, so the frame opens on the arena's first tab.
		MainTabActivity.mCurrentTab = 0;
		LeftFragment.mCurrentModule = SlidingActivity.MODULE_LEITAI;
		ActivityController<SlidingActivity> c = Robolectric.buildActivity(SlidingActivity.class,
				new Intent(app(), SlidingActivity.class).putExtra("module", SlidingActivity.MODULE_LEITAI)).setup();
		final MainTabActivity page = tabs();
		final Activity tab = tab();
		// A one-element array because the anonymous callback can only capture final locals. It
		// counts destructions of the tab page alone, so a second destruction makes the assertion
		// fail.
		final int[] destroyed = new int[1];
		Application.ActivityLifecycleCallbacks count = new Application.ActivityLifecycleCallbacks() {
			public void onActivityDestroyed(Activity a) {
				destroyed[0] += a == page ? 1 : 0;
			}
			public void onActivityCreated(Activity a, Bundle state) {}
			public void onActivityStarted(Activity a) {}
			public void onActivityResumed(Activity a) {}
			public void onActivityPaused(Activity a) {}
			public void onActivityStopped(Activity a) {}
			public void onActivitySaveInstanceState(Activity a, Bundle state) {}
		};
		app().registerActivityLifecycleCallbacks(count);
		// the left menu's news entry: the home screen comes back with the news in the centre
		LeftFragment.mCurrentModule = SlidingActivity.MODULE_NEWS;
		c.pause().resume();
		waitFor("arena left", new Callable<Boolean>() {
			public Boolean call() {
				return tab.isDestroyed();
			}
		});
		// Unregistered before the assertion, so no later lifecycle event can change the count.
		app().unregisterActivityLifecycleCallbacks(count);
		assertEquals(1, destroyed[0]);
	}

	@Test
	public void partFilledRankRowShowsOnlyItsOwnEntries() {
		RankMoreAdapter adapter = new RankMoreAdapter(Robolectric.buildActivity(android.app.Activity.class).setup().get());
		List<BobiRank> list = new ArrayList<BobiRank>();
		for (int i = 1; i <= 4; i++) {
			BobiRank r = new BobiRank();
			r.uid = i;
			r.username = "user" + i;
			// All three data fields get empty strings, so the adapter binds strings rather than
			// nulls.
			r.data1 = r.data2 = r.data3 = "";
			list.add(r);
		}
		adapter.setList(list);
		// Row 0 is built first and handed back as the convertView for row 1, so the test covers a
		// recycled row whose three slots were all filled. With three entries to a row, four
		// entries leave row 1 holding only user4.
		View row = adapter.getView(1, adapter.getView(0, null, null), null);
		assertEquals("user4", text(row, R.id.username1_text));
		assertEquals(View.INVISIBLE, row.findViewById(R.id.item2_layout).getVisibility());
		assertEquals(View.INVISIBLE, row.findViewById(R.id.item3_layout).getVisibility());
	}

	/** The server's answers show as they are; only codes 0 and 5 count; the profit leaves the odds alone; the analysis keeps its filter. */
	@Test
	public void betAnswersProfitAndAnalysisFilter() throws Exception {
		// This account has no points left, so the server refuses the bet and no result layout
		// appears.
		signIn("绿茵看客", "lvyin88");
		FenxiActivity a = openComing(R.id.btn_zu_ds, 3);
		tap(a, R.id.radio_hodds);
		post(a);
		assertEquals("已无足够可用点数", toast());
		assertEquals(View.GONE, a.findViewById(R.id.result_layout).getVisibility());

		// a session the server no longer knows: no code comes back, and nothing is taken
		String cookie = PrefUtil.getBBSPref(app()).getString("login_cookie", "");
		// Replaces the session cookie with one the server does not know. The real cookie is put
		// back at 178 for later steps.
		PrefUtil.saveBBSPref(app(), "login_cookie", "bt_sid=gone");
		post(a);
		assertEquals(View.GONE, a.findViewById(R.id.result_layout).getVisibility());
		assertEquals("0", text(a, R.id.bobi_text));
		PrefUtil.saveBBSPref(app(), "login_cookie", cookie);

		signIn("admin", "admin123");
		a = openComing(R.id.btn_zu_ds, 3);
		RealIndex m = (RealIndex) a.getIntent().getSerializableExtra("realindex");
		tap(a, R.id.radio_hodds);
		// 6000 is over the single-match cap of 5000, so the bet is refused.
		type(a, R.id.bobi_edit, "6000");
		post(a);
		assertEquals("单场竞猜不能超过 5000 点", toast());
		tap(a, R.id.radio_dy);
		tap(a, R.id.radio_hodds);
		// Each value replaces the last, as keystrokes would. The profit must follow the final 150:
		// for example, houOdds 1.9 gives 150 × 0.9 = 135 before formatting.
		for (String keys : new String[] { "1", "15", "150" })
			type(a, R.id.bobi_edit, keys);
		assertEquals(StringUtil.subZeroAndDot(StringUtil.decimalFormat(150 * (m.houOdds - 1))), text(a, R.id.profit_text));
		tap(a, R.id.radio_normal);
		// On normal odds the profit is taken from the number shown as the edit's hint, so that
		// hint must parse as an integer. It is worked out with the same houOdds as before.
		int hint = Integer.parseInt(((android.widget.EditText) a.findViewById(R.id.bobi_edit)).getHint().toString());
		assertEquals(StringUtil.subZeroAndDot(StringUtil.decimalFormat(hint * (m.houOdds - 1))), text(a, R.id.profit_text));
		// 1500 is over the normal-odds limit of 1000 named in the toast. The 150 below stays
		// within it and is taken.
		type(a, R.id.bobi_edit, "1500");
		post(a);
		assertEquals("标准赔率最多只能下1000博币", toast());
		type(a, R.id.bobi_edit, "150");
		post(a);
		waitFor("bet taken", shown(a, R.id.result_layout));

		// the analysis still asks for its own first entry, handicap on the home side
		tap(a, R.id.btnAnalysis);
		ListView left = (ListView) a.findViewById(R.id.fx_left_list), right = (ListView) a.findViewById(R.id.fx_right_list);
		// Nine bet types on the left. No row on the right may be a VS entry.
		waitFor("bet types", hasRows(left, 9));
		for (Object o : rows(right))
			assertFalse("VS".equals(((BetAnalysis) o).pk));
		tapRow(left, 4);
		waitFor("home wins", hasRows(right, 1));
		// The newest entry sits last in the right list and must be admin's own bet: the home team
		// and 150 points.
		BetAnalysis mine = (BetAnalysis) rows(right).get(rows(right).size() - 1);
		assertEquals("admin", mine.username);
		assertEquals(m.t1, mine.team);
		assertEquals("150", mine.betValue);
	}

	/** A failed forum post can be sent again, once; basketball lines and odd/even read right in the thread. */
	@Test
	public void forumPostRetryAndItsText() throws Exception {
		signIn("admin", "admin123");
		FenxiActivity a = openComing(R.id.btn_lan_ds, 1);
		RealIndex m = (RealIndex) a.getIntent().getSerializableExtra("realindex");
		// The daxiao button is hidden in the basketball market.
		assertEquals(View.GONE, a.findViewById(R.id.btnDaxiao).getVisibility());
		tap(a, R.id.radio_godds);
		post(a);
		waitFor("bet taken", shown(a, R.id.result_layout));
		String formhash = PrefUtil.getBBSPref(app()).getString("formhash", "");
		// A stale form hash makes the post fail. Restoring it lets the second tap succeed, and the
		// third tap is refused as a repeat.
		PrefUtil.saveBBSPref(app(), "formhash", "stale");
		tap(a, R.id.btn_publish);
		waitToast(app().getString(R.string.post_fail));
		PrefUtil.saveBBSPref(app(), "formhash", formhash);
		tap(a, R.id.btn_publish);
		waitToast(app().getString(R.string.send_ok));
		tap(a, R.id.btn_publish);
		waitToast("您已经发布过了，请不要重复发布!");
		// A handicap shows only when yaPK starts with "-", with that sign replaced by "*". For
		// example, "-1.5" gives "*1.5" and "2.5" gives an empty middle. The separators are
		// ideographic spaces.
		String pk = m.yaPK.startsWith("-") ? "*" + m.yaPK.substring(1) : "";
		assertEquals("竞猜：" + m.t1 + "　" + pk + "　" + m.t2 + "心水分享", newest().subject.trim());

		a = openComing(R.id.btn_lan_ds, 1);
		tap(a, R.id.radio_ds);
		tap(a, R.id.radio_hodds);
		post(a);
		waitFor("bet taken", shown(a, R.id.result_layout));
		tap(a, R.id.btn_publish);
		waitToast(app().getString(R.string.send_ok));
		// An odd/even bet has no handicap, so the two ideographic spaces meet with nothing between
		// them.
		assertEquals("竞猜：" + m.t1 + "　　" + m.t2 + "心水分享", newest().subject.trim());
	}

	static Topic newest() throws Exception {
		URLs board = new URLs();
		board.fid = 41;
		// Reads page 1 of board 41 and takes its first topic, relying on that list putting the
		// newest topic first.
		return BBSHttpApi.getTopicListByFid(URLs.getBBSTopicListByFidUrl(board), 1).get(0);
	}

	/** Pushes reach the leagues a wider filter shows; a drop keeps the filter; an empty push clears the colours. */
	@Test
	public void liveUpdatesFollowTheFilter() throws Exception {
		open(0);
		final HomeActivity home = home();
		market(home, R.id.btn_zu_ds);
		// Finds the match with the smallest ks, the next kick-off.
		RealIndex next0 = matches(home).get(0);
		for (RealIndex m : matches(home))
			if (m.ks < next0.ks)
				next0 = m;
		final RealIndex next = next0;
		// Collects the league ids other than the next match's league, without repeats. Two are
		// needed so that one can be added to the filter later.
		List<Integer> others = new ArrayList<Integer>();
		for (RealIndex g : groups(home))
			if (g.lsid != next.lsid && !others.contains(g.lsid))
				others.add(g.lsid);
		assertTrue(others.size() >= 2);
		final int l1 = others.get(0), l2 = others.get(1);

		// loaded with one league shown (the service's half-hourly reload) six seconds before the next kick-off; then a second league shown
		filter(String.valueOf(l1));
		// 0.1 minute, the six seconds named above, before kick-off.
		clock(minuteOf(next.ks) - 0.1);
		app().sendBroadcast(new Intent("com.renvizo.broadcast.lt.realindex.notify").putExtra("action_type", "reload"));
		TestUtil.idle(200);
		waitLoaded(home);
		filter(l1 + "#" + l2);
		// Home odds keyed by plid, taken after the wider filter, so later pushes can be compared
		// against them.
		Map<Integer, Float> before = new HashMap<Integer, Float>();
		for (RealIndex m : matches(home))
			before.put(m.plid, m.houOdds);

		Intent service = null;
		// Drains the started-service queue and keeps the last intent, which is used to start
		// RealIndexService by hand below.
		for (Intent i; (i = shadowOf(app()).getNextStartedService()) != null;)
			service = i;
		clock(minuteOf(next.ks) + 3.5);
		// A three-unit request interval, with the clock moved 3.5 minutes past kick-off, so later
		// pushes come after the match has started.
		AppContext.BIFEN_REQUEST_INTERVAL = 3;
		SERVICES.add(Robolectric.buildService(RealIndexService.class, service).create().startCommand(0, 1));
		waitFor("first push", new Callable<Boolean>() {
			public Boolean call() {
				for (RealIndex m : matches(home))
					if (m.houBg != R.drawable.setbar_bg_white)
						return true;
				return false;
			}
		});
		int moved = 0;
		// Only l2, the league added by the wider filter, is checked. Lower odds must show red and
		// higher odds green, and at least one l2 match must have moved.
		for (RealIndex m : matches(home))
			if (m.lsid == l2 && before.get(m.plid) != m.houOdds) {
				assertEquals(before.get(m.plid) > m.houOdds ? R.drawable.setbar_bg_red : R.drawable.setbar_bg_green, m.houBg);
				moved++;
			}
		assertTrue(moved > 0);

		// later pushes: nothing moves, the started match goes; the two leagues stay, uncoloured
		waitFor("the kick-off passed", new Callable<Boolean>() {
			public Boolean call() {
				// Waits until the service's cumulative time reaches 9, so several pushes have run
				// since the first.
				return RealIndexService.getCumulativeTime() >= 9;
			}
		});
		TestUtil.idle(300);
		// Once the started match has dropped out, the groups still hold only the two filtered
		// leagues, and every background is back to white.
		for (RealIndex g : groups(home))
			assertTrue(g.lsid == l1 || g.lsid == l2);
		for (RealIndex m : matches(home))
			assertTrue(m.houBg == R.drawable.setbar_bg_white && m.hyaBg == R.drawable.setbar_bg_white);
	}

	/** What the filter screen sends. */
	static void filter(String leagues) {
		// The leagues are ids joined with "#", as at 278. The 200 ms idle lets the receiver apply
		// the filter before the caller goes on.
		app().sendBroadcast(new Intent("com.renvizo.broadcast.lt.realindex.notify").putExtra("action_type", "filter").putExtra("filter", leagues));
		TestUtil.idle(200);
	}
}
