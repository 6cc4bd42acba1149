/*
 * Robolectric tests, each walking one betting-arena job through its screens with the Arena
 * helpers. Before each test startApp resets the clock to minute 0, logs everyone out, clears the
 * league filters and records the server's start time once. After each test stop destroys the
 * services in SERVICES and clears the clock, portal and offline properties. Tests move time with
 * clock and compare kick-offs with minuteOf, which measures minutes from that recorded start.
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
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RadioButton;

import com.renvizo.AppContext;
import com.renvizo.R;
import com.renvizo.TestUtil;
import com.renvizo.app.activity.LoginActivity;
import com.renvizo.app.activity.UserProfileActivity;
import com.renvizo.app.model.BetAnalysis;
import com.renvizo.app.model.BobiRank;
import com.renvizo.app.model.Bonus;
import com.renvizo.app.model.League;
import com.renvizo.app.model.MyBet;
import com.renvizo.app.model.Odds;
import com.renvizo.app.model.RealIndex;
import com.renvizo.app.model.Topic;
import com.renvizo.app.model.URLs;
import com.renvizo.app.core.CustomerHttpClient;
import com.renvizo.app.util.PrefUtil;
import com.renvizo.bifen.adapter.OddsCompanyAdapter;
import com.renvizo.app.util.DateUtil;
import com.renvizo.app.util.StringUtil;
import com.renvizo.app.widget.PullToRefreshListView;
import com.renvizo.bbs.function.BBSHttpApi;
import com.renvizo.bifen.activity.MatchFilterActivity;
import com.renvizo.bifen.function.RealIndexService;
import com.renvizo.leitai.activity.FenxiActivity;
import com.renvizo.leitai.activity.HomeActivity;
import com.renvizo.leitai.activity.RankMoreActivity;

import java.util.ArrayList;
import java.util.Calendar;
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

/** One test a job of the betting arena, through its screens, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LeitaiJobsTest {

	@Before
	public void setUp() {
		// Each test starts from a fresh install with nobody logged in, so login prompts and empty
		// balances are predictable.
		startApp();
	}

	@After
	public void tearDown() {
		// Services a test adds to SERVICES would otherwise keep polling, and a leftover
		// standin.minute would shift the next test's clock.
		stop();
	}

	/** The four markets by league, the league filter, live updates that drop started matches and colour moves. */
	@Test
	public void liveOddsByMarket() throws Exception {
		open(0);
		final HomeActivity home = home();
		assertEquals("竞猜赛事", text(page(home), R.id.head_title_text));
		// The buttons run football single, football parlay, basketball single, basketball parlay:
		// odd k are the parlay markets and k >= 2 are basketball.
		int[] markets = { R.id.btn_zu_ds, R.id.btn_zu_zc, R.id.btn_lan_ds, R.id.btn_lan_zc };
		for (int k = 0; k < 4; k++) {
			market(home, markets[k]);
			List<RealIndex> groups = groups(home);
			assertFalse("market " + k, groups.isEmpty());
			for (RealIndex g : groups)
				for (RealIndex m : g.child) {
					assertEquals(g.lsid, m.lsid);
					// Every match starts after the clock, and it starts more than 1440 minutes (a
					// day) away exactly in the parlay markets; for k = 1 a match at minute 2000
					// passes both checks.
					assertTrue(minuteOf(m.ks) > 0 && minuteOf(m.ks) > 24 * 60 == (k % 2 == 1));
					// Only the basketball markets have pouOdds of zero.
					assertEquals(k >= 2, m.pouOdds == 0);
				}
			RealIndex first = groups.get(0).child.get(0);
			View row = odds(home).getExpandableListAdapter().getChildView(0, 0, false, null, odds(home));
			assertEquals(first.t1 + " VS " + first.t2, text(row, R.id.vs_text));
		}

		// the next match to start: reloaded on screen-on just before its kick-off, gone with the first push after it
		market(home, R.id.btn_zu_ds);
		// This scan keeps the match with the earliest kick-off.
		RealIndex next = matches(home).get(0);
		for (RealIndex m : matches(home))
			if (m.ks < next.ks)
				next = m;
		final int nextId = next.id;
		// The clock is set 0.03 minutes (1.8 seconds) before kick-off, so the reload triggered by
		// screen-on must still list the match.
		clock(minuteOf(next.ks) - 0.03);
		app().sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
		app().sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
		TestUtil.idle(200);
		waitFor("reloaded", new Callable<Boolean>() {
			public Boolean call() {
				return home.findViewById(R.id.progress_container_layout).getVisibility() == View.GONE && ids(home).contains(nextId);
			}
		});
		// Each match's houOdds is keyed by plid so the later update can be compared row by row.
		Map<Integer, Float> before = new HashMap<Integer, Float>();
		for (RealIndex m : matches(home))
			before.put(m.plid, m.houOdds);
		Intent service = null;
		// The queue of started services is drained and the last one kept; it must be the arena's
		// odds service.
		for (Intent i; (i = shadowOf(app()).getNextStartedService()) != null;)
			service = i;
		assertEquals("leitai", service.getStringExtra("module"));
		// By 3.5 minutes past kick-off the match has started, so the first update from the service
		// must drop it.
		clock(minuteOf(next.ks) + 3.5);
		AppContext.BIFEN_REQUEST_INTERVAL = 3;
		// The service is built from the intent the app itself started, and it goes into SERVICES
		// so that stop destroys it.
		SERVICES.add(Robolectric.buildService(RealIndexService.class, service).create().startCommand(0, 1));
		waitFor("started match dropped", new Callable<Boolean>() {
			public Boolean call() {
				return !ids(home).contains(nextId);
			}
		});
		int moved = 0;
		for (RealIndex m : matches(home)) {
			float old = before.get(m.plid);
			// A fall in houOdds paints the cell red, a rise green and no change white; for example
			// 1.90 to 1.85 must give setbar_bg_red.
			assertEquals(old > m.houOdds ? R.drawable.setbar_bg_red : old < m.houOdds ? R.drawable.setbar_bg_green : R.drawable.setbar_bg_white,
					m.houBg);
			moved += old != m.houOdds ? 1 : 0;
		}
		// At least one row must have moved, or the colour check would prove nothing.
		assertTrue(moved > 0);

		// the filter: nothing chosen is refused; the top leagues only
		tap(home, R.id.btn_filter);
		final MatchFilterActivity f = Robolectric.buildActivity(MatchFilterActivity.class, nextStarted()).setup().get();
		final GridView grid = (GridView) f.findViewById(R.id.gridview);
		waitFor("leagues", new Callable<Boolean>() {
			public Boolean call() {
				return grid.getAdapter().getCount() > 0;
			}
		});
		// Confirming with no league chosen is refused by a toast.
		tap(f, R.id.btn_noselect);
		tap(f, R.id.btn_right);
		assertEquals("请至少选择一个联赛", toast());
		// After choosing the level-1 leagues and confirming, every group shown must belong to one
		// of them.
		tap(f, R.id.btn_level1);
		tap(f, R.id.btn_right);
		TestUtil.idle(300);
		List<Integer> top = new ArrayList<Integer>();
		for (int i = 0; i < grid.getAdapter().getCount(); i++)
			if (((League) grid.getAdapter().getItem(i)).level == 1)
				top.add(((League) grid.getAdapter().getItem(i)).id);
		assertTrue(groups(home).size() > 0);
		for (RealIndex g : groups(home))
			assertTrue(top.contains(g.lsid));
		// The choice is saved under the market's filter key, which startApp had emptied.
		assertFalse(PrefUtil.getBifenPref(app()).getString("filter_realindex_zqds", "").isEmpty());
	}

	/** The bet screen of a match row: header, balance after logging in from there, a bet, its forum thread. */
	@Test
	public void betOnAMatchAndPublishIt() throws Exception {
		open(0);
		HomeActivity home = home();
		market(home, R.id.btn_zu_ds);
		// The first match more than ten minutes away is used, so the bet is still open; the
		// analysis test takes the second.
		RealIndex m = coming(home, 1);
		FenxiActivity a = openMatch(home, m);
		assertEquals(m.t1, text(a, R.id.home_name_text));
		assertEquals(m.t2, text(a, R.id.guest_name_text));
		assertEquals(DateUtil.TimeStamp2ShortDateTime(m.ks), text(a, R.id.time_text));
		// Logged out, the balance reads 0.
		assertEquals("0", text(a, R.id.bobi_text));
		assertTrue(((RadioButton) a.findViewById(R.id.radio_rq)).isChecked());
		tap(a, R.id.radio_hodds);
		type(a, R.id.bobi_edit, "300");
		// The profit shown is 300 times hyaOdds, passed through the two StringUtil formatting
		// helpers.
		assertEquals(StringUtil.subZeroAndDot(StringUtil.decimalFormat(300 * m.hyaOdds)), text(a, R.id.profit_text));

		// Posting while logged out opens the login screen instead of placing the bet.
		tap(a, R.id.btn_post);
		Intent open = nextStarted();
		assertEquals(LoginActivity.class.getName(), open.getComponent().getClassName());
		LoginActivity login = login(open, "admin", "admin123");
		// The login's result code is handed back to the bet screen, which is expected to show
		// admin's balance as a result.
		shadowOf(a).receiveResult(open, shadowOf(login).getResultCode(), null);
		// Admin is uid 1 on the server.
		float before = balance(1);
		assertEquals(StringUtil.subZeroAndDot(String.valueOf(before)), text(a, R.id.bobi_text));

		tap(a, R.id.btn_post);
		waitFor("bet taken", shown(a, R.id.result_layout));
		// The server deducts exactly the stake.
		assertEquals(before - 300, balance(1), 0);
		// The screen uses String.valueOf of the float, so a balance of 1000 shows "700.0" after
		// the bet.
		assertEquals(String.valueOf(before - 300), text(a, R.id.bobi_text));

		tap(a, R.id.btn_publish);
		waitToast("发布成功");
		URLs board = new URLs();
		board.fid = 41;
		// The newest topic on board 41 must be the published bet, headed with both team names and
		// written by admin.
		Topic t = BBSHttpApi.getTopicListByFid(URLs.getBBSTopicListByFidUrl(board), 1).get(0);
		assertTrue(t.subject, t.subject.startsWith("竞猜：" + m.t1) && t.subject.contains(m.t2));
		assertEquals("admin", t.author);
	}

	/** Other users' bets by bet type, odds of each bookmaker, a bookmaker's odds movement. */
	@Test
	public void analysisAndOddsOfTheBookmakers() throws Exception {
		open(0);
		HomeActivity home = home();
		market(home, R.id.btn_zu_ds);
		RealIndex m = coming(home, 2);
		// The bet is placed straight through HTTP as admin, and a message of "0" counts as
		// accepted; it should then appear in the analysis lists.
		signIn("admin", "admin123");
		URLs bet = new URLs();
		bet.id = m.id;
		bet.plid = m.plid;
		bet.ctype = 2;
		bet.ctypes = 1;
		bet.betvalue = 200;
		assertEquals("0", CustomerHttpClient.getMsg(
				CustomerHttpClient.postData(URLs.postBetUrl(bet), new HashMap<String, String>())));

		final FenxiActivity a = openMatch(home, m);
		tap(a, R.id.btnAnalysis);
		ListView left = (ListView) a.findViewById(R.id.fx_left_list), right = (ListView) a.findViewById(R.id.fx_right_list);
		// The left list must hold nine bet types before row 3 is tapped.
		waitFor("bet types", hasRows(left, 9));
		tapRow(left, 3);
		waitFor("unders", hasRows(right, 1));
		BetAnalysis last = (BetAnalysis) rows(right).get(rows(right).size() - 1);
		assertEquals("admin", last.username);
		assertEquals("小", last.team);
		assertEquals("200", last.betValue);
		// sort equals the row count, so the newest bet is numbered last.
		assertEquals(rows(right).size(), last.sort);

		// Tabs and their lists pair by index.
		int[] tabs = { R.id.btnYapei, R.id.btnOupei, R.id.btnDaxiao };
		int[] lists = { R.id.yp_list, R.id.op_list, R.id.dx_list };
		for (int k = 0; k < 3; k++) {
			tap(a, tabs[k]);
			ListView companies = (ListView) a.findViewById(lists[k]);
			// Two companies are needed because the second one is tapped below.
			waitFor("companies", hasRows(companies, 2));
			Odds first = (Odds) rows(companies).get(0);
			tapRow(companies, 0);
			final ListView moves = (ListView) a.findViewById(R.id.odds_right_list);
			waitFor("odds movement", shown(a, R.id.oddslist_layout));
			waitFor("moves", hasRows(moves, 1));
			// The static mCompanyId follows the company tapped.
			assertEquals(first.companyId, OddsCompanyAdapter.mCompanyId);
			final Object firstMove = rows(moves).get(0);
			Odds other = (Odds) rows((ListView) a.findViewById(R.id.odds_left_list)).get(1);
			tapRow((ListView) a.findViewById(R.id.odds_left_list), 1);
			// The wait compares row identity, so it ends only when the movement list has been
			// replaced by the other company's rows.
			waitFor("other bookmaker", new Callable<Boolean>() {
				public Boolean call() {
					return rows(moves).size() > 0 && rows(moves).get(0) != firstMove;
				}
			});
			assertEquals(other.companyId, OddsCompanyAdapter.mCompanyId);
		}
	}

	/** The seven rankings, a week's ranking and the weeks before, paging, a player's profile. */
	@Test
	public void rankings() throws Exception {
		open(1);
		assertEquals("博币排行榜", text(tabs(), R.id.head_title_text));
		ListView list = ((PullToRefreshListView) tab().findViewById(android.R.id.list)).getRefreshableView();
		// The seven ranking groups are the first seven rows.
		waitFor("rankings", hasRows(list, 7));
		String[] names = { "奖金榜", "周博币榜", "本周博币走势榜", "月博币榜", "本月博币走势榜", "总博币榜", "世界杯博币榜" };
		for (int g = 0; g < 7; g++) {
			BobiRank group = (BobiRank) rows(list).get(g);
			assertEquals(names[g], group.group);
			assertEquals(3, group.child.size());
			// Each group's three entries are in non-increasing data1 order.
			for (int i = 1; i < 3; i++)
				assertTrue(StringUtil.toFloat(group.child.get(i - 1).data1) >= StringUtil.toFloat(group.child.get(i).data1));
		}
		// Adapter positions count header views, so the offset plus 1 is the second group, the
		// weekly ranking.
		View week = list.getAdapter().getView(list.getHeaderViewsCount() + 1, null, list);
		week.findViewById(R.id.btn_more).performClick();
		final RankMoreActivity more = Robolectric.buildActivity(RankMoreActivity.class, nextStarted()).setup().get();
		final ListView rows = (ListView) more.findViewById(R.id.base_list);
		waitFor("last week", hasRows(rows, 3));
		assertEquals("周博币榜", text(more, R.id.head_title_text));
		// the week before, numbered in its own year (in week 1 that is the last week of the year before)
		final Calendar lastWeek = Calendar.getInstance();
		// getWeekYear keeps the week's own year, so in week 1 the previous week is labelled with
		// the year before.
		lastWeek.add(Calendar.WEEK_OF_YEAR, -1);
		assertEquals(lastWeek.getWeekYear() + "年 第" + lastWeek.get(Calendar.WEEK_OF_YEAR) + "周", text(more, R.id.date_text));
		BobiRank best = ((BobiRank) rows(list).get(1)).child.get(0);
		// The top entry of the weekly group must head the full list.
		assertEquals(best.uid, ((BobiRank) rows(rows).get(0)).uid);
		tap(more, R.id.btn_after);
		// Already on the latest week, "after" gives the at-last toast.
		assertEquals(more.getString(R.string.bf_tips_atlast), toast());
		tap(more, R.id.btn_before);
		waitFor("the week before", new Callable<Boolean>() {
			public Boolean call() {
				// Either the previous week loads, or, when last week was week 1, the at-first
				// toast is accepted instead.
				return text(more, R.id.date_text).endsWith("第" + (lastWeek.get(Calendar.WEEK_OF_YEAR) - 1) + "周") && rows(rows).size() > 0
						|| lastWeek.get(Calendar.WEEK_OF_YEAR) == 1 && more.getString(R.string.bf_tips_atfirst).equals(toast());
			}
		});

		// the total ranking, 48 a page
		final RankMoreActivity total = Robolectric.buildActivity(RankMoreActivity.class,
				new Intent(app(), RankMoreActivity.class).putExtra("type", "totalmoney")).setup().get();
		final ListView all = (ListView) total.findViewById(R.id.base_list);
		// The total ranking's first page holds exactly 16 rows; scrolling to the end must load
		// more and then remove the loading footer.
		waitFor("page 1", hasRows(all, 16));
		assertEquals(16, rows(all).size());
		scrollToEnd(all);
		waitFor("page 2", hasRows(all, 17));
		assertEquals(0, all.getFooterViewsCount());

		// this week's best: an arena player without a forum account, shown with his name and place
		View weekRow = list.getAdapter().getView(list.getHeaderViewsCount() + 2, null, list);
		weekRow.findViewById(R.id.rank1_layout).performClick();
		final BobiRank player = ((BobiRank) rows(list).get(2)).child.get(0);
		Intent profile = nextStarted();
		assertEquals(UserProfileActivity.class.getName(), profile.getComponent().getClassName());
		assertEquals(player.uid, profile.getIntExtra("uid", 0));
		final UserProfileActivity a = Robolectric.buildActivity(UserProfileActivity.class, profile).setup().get();
		waitFor("profile", new Callable<Boolean>() {
			public Boolean call() {
				return text(a, R.id.user_nickname_text).equals(player.username);
			}
		});
		// The rank must read as a positive number with no leading zero.
		assertTrue(text(a, R.id.user_rank_text).matches("排名：第[1-9]\\d*名"));
	}

	/** My bets after logging in, football and its next page, basketball, bonuses, refresh. */
	@Test
	public void myBets() throws Exception {
		open(2);
		// The my-bets tab asks for login first.
		Intent open = nextStarted();
		assertEquals(LoginActivity.class.getName(), open.getComponent().getClassName());
		login(open, "admin", "admin123");
		assertEquals("我的竞猜", text(tabs(), R.id.head_title_text));
		final Activity mine = tab();
		PullToRefreshListView pull = (PullToRefreshListView) mine.findViewById(R.id.refresh_list);
		ListView list = pull.getRefreshableView();
		waitFor("football", hasRows(list, 20));
		assertEquals(20, rows(list).size());
		// The first page has 20 football bets, newest first.
		for (int i = 1; i < 20; i++)
			assertTrue(((MyBet) rows(list).get(i - 1)).datetime >= ((MyBet) rows(list).get(i)).datetime);
		MyBet settled = (MyBet) rows(list).get(19);
		// The 20th bet is settled: it has a score with a colon, a result and a win value other
		// than "-".
		assertTrue(settled.score.contains(":") && settled.result.length() > 0 && !"-".equals(settled.winValue));
		scrollToEnd(list);
		waitFor("next page", hasRows(list, 21));
		assertEquals(0, list.getFooterViewsCount());

		tap(mine, R.id.btn_lanqiu);
		waitFor("basketball", hasRows(list, 1));
		for (Object o : rows(list))
			assertTrue(o instanceof MyBet && ((MyBet) o).datetime > 0);
		tap(mine, R.id.btn_bonus);
		waitFor("bonuses", new Callable<Boolean>() {
			public Boolean call() {
				// The list is looked up again on each check, and the wait ends only when the first
				// row is a Bonus.
				return rows(list(mine)).size() > 0 && rows(list(mine)).get(0) instanceof Bonus;
			}
		});
		Bonus first = (Bonus) rows(list).get(0);
		Calendar c = Calendar.getInstance();
		c.add(Calendar.MONTH, -1);
		assertEquals("1", first.number);
		// Calendar.MONTH counts from 0, hence the +1; in January c moves to December and MONTH 11
		// gives "12".
		assertEquals(String.valueOf(c.get(Calendar.MONTH) + 1), first.month);
		pull.setRefreshing();
		waitFor("refreshed", new Callable<Boolean>() {
			public Boolean call() {
				// A refresh records its time under the leitai_mybet_2 key.
				return PrefUtil.getRefreshPref(app()).getLong("leitai_mybet_2", 0) > 0 && rows(list(mine)).size() > 0;
			}
		});
	}

	static ListView list(Activity mine) {
		return ((PullToRefreshListView) mine.findViewById(R.id.refresh_list)).getRefreshableView();
	}

	/**
	 * The ids come in display order, group by group.
	 */
	static List<Integer> ids(HomeActivity home) {
		List<Integer> ids = new ArrayList<Integer>();
		for (RealIndex m : matches(home))
			ids.add(m.id);
		return ids;
	}
}
