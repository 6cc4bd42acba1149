package com.renvizo.bflq;

import static com.renvizo.bflq.Basketball.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;

import com.renvizo.R;
import com.renvizo.app.model.League;
import com.renvizo.app.model.LqFenXi;
import com.renvizo.app.model.Match;
import com.renvizo.app.model.ShiJian;
import com.renvizo.app.widget.TabButton;
import com.renvizo.bifen.activity.LqFenxiActivity;
import com.renvizo.bifen.activity.LqLeagueCupActivity;
import com.renvizo.bifen.activity.LqLeagueInfoActivity;
import com.renvizo.bifen.function.BifenFunctions;

import java.util.List;
import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The rules, branches and error paths the basketball analysis and data library rest on. */
@RunWith(RobolectricTestRunner.class)
public class BasketballRulesTest {

	@Before
	public void setUp() throws Exception {
		Basketball.setUp();
	}

	@After
	public void tearDown() {
		Basketball.tearDown();
	}

	static Callable<Boolean> shows(final Activity a, final int id) {
		return new Callable<Boolean>() {
			public Boolean call() {
				return shown(a, id);
			}
		};
	}

	/** Status and statistic names are basketball's; a match without names, or on neutral ground, heads the screen too. */
	@Test
	public void headerAndStatisticNames() throws Exception {
		Match m = live(850003);
		assertEquals(4, m.status);
		LqFenxiActivity a = open(m, null);
		assertEquals("第二节完", text(a, R.id.status_text));
		ExpandableListView sj = (ExpandableListView) a.findViewById(R.id.sj_list);
		waitFor("statistics", hasGroups(sj, 2));
		String[] names = a.getResources().getStringArray(R.array.lqtj_values);
		ExpandableListAdapter stats = sj.getExpandableListAdapter();
		assertEquals(names.length, stats.getChildrenCount(1));
		for (int i = 0; i < names.length; i++)
			assertEquals(names[((ShiJian) stats.getChild(1, i)).sj], text(stats.getChildView(1, i, false, null, sj), R.id.sj_text));

		// a schedule row whose names the name list lacked
		Match unnamed = live(850006);
		unnamed.t1 = unnamed.t2 = null;
		assertEquals("", text(open(unnamed, null), R.id.home_name_text));
		Match neutral = live(850006);
		neutral.t1 += "(中)";
		LqFenxiActivity n = open(neutral, null);
		for (int id : new int[] { R.id.zhu_icon_view, R.id.ke_icon_view })
			assertEquals(R.drawable.zhong_team_icon, shadowOf(((ImageView) n.findViewById(id)).getDrawable()).getCreatedFromResId());
	}

	/** The odds movement leaves with its tab (also opened from the odds index, on the lines). */
	@Test
	public void movementPanelLeavesWithItsTab() throws Exception {
		final LqFenxiActivity a = open(live(850004), "realindex");
		assertTrue(((TabButton) a.findViewById(R.id.btnYP)).isSelected);
		AdapterView<?> yp = (AdapterView<?>) a.findViewById(R.id.yp_list);
		waitFor("handicap odds", hasRows(yp, 2));
		for (int tab : new int[] { R.id.btnGK, R.id.btnFX }) {
			tapRow(yp, 0);
			waitFor("line moves", shows(a, R.id.oddslist_layout));
			tap(a, tab);
			waitFor("tab", shows(a, tab == R.id.btnGK ? R.id.fenxi_sj_layout : R.id.fenxi_fx_layout));
			assertFalse(shown(a, R.id.oddslist_layout));
			tap(a, R.id.btnYP);
			waitFor("odds", shows(a, R.id.fenxi_yp_layout));
			assertFalse(shown(a, R.id.oddslist_layout));
		}
	}

	/** What a match lacks stays hidden: a coming game has no periods, a league without odds no lines. */
	@Test
	public void missingPartsStayHidden() throws Exception {
		LqFenxiActivity a = open(live(850007), null);
		assertTrue(shown(a, R.id.vs_view));
		assertFalse(shown(a, R.id.score_text));
		assertTrue(((TabButton) a.findViewById(R.id.btnFX)).isSelected);
		waitFor("analysis", hasGroups((ExpandableListView) a.findViewById(R.id.fx_list), 4));
		tap(a, R.id.btnGK);
		waitFor("events tab", shows(a, R.id.fenxi_sj_layout));
		assertFalse(shown(a, R.id.sj_list));

		LqFenxiActivity b = open(live(850005), null);
		tap(b, R.id.btnYP);
		waitFor("odds tab", shows(b, R.id.fenxi_yp_layout));
		assertFalse(shown(b, R.id.yp_list));
	}

	/** A row without a result shows none, also where it reuses a row that had one. */
	@Test
	public void rowsShowOnlyTheirOwnScores() throws Exception {
		LqFenxiActivity a = open(live(850002), null);
		tap(a, R.id.btnFX);
		ExpandableListView fx = (ExpandableListView) a.findViewById(R.id.fx_list);
		waitFor("analysis", hasGroups(fx, 4));
		// a meeting and a recent game still to be played, as the parser reads rows with empty scores
		List<LqFenXi> coming = BifenFunctions.getLqFenXi(new JSONObject("{\"dswj\": [\"NBA^2030-01-01 19:30^A^B^^^^^3.5\"],"
				+ " \"jqzj\": [\"NBA^2030-01-01 19:30^A^B^^^^^3.5^x\"]}"));
		ExpandableListAdapter fa = fx.getExpandableListAdapter();
		for (int g = 1; g <= 2; g++) {
			List<LqFenXi> rows = ((LqFenXi) fa.getGroup(g)).child;
			View played = fa.getChildView(g, 0, false, null, fx);
			assertTrue(text(played, R.id.score_text).matches("\\d+:\\d+"));
			rows.add(coming.get(g - 1).child.get(0));
			View reused = fa.getChildView(g, rows.size() - 1, true, played, fx);
			assertEquals("", text(reused, R.id.score_text));
			assertEquals("", text(reused, R.id.hscore_text));
		}
	}

	/** Answers without data show the empty view: a league the server lacks, a cup's knock-out stage not yet drawn. */
	@Test
	public void emptyAnswersShowTheEmptyView() throws Exception {
		League unknown = new League(999, "无此联赛", "#000000");
		final LqLeagueInfoActivity a = Robolectric.buildActivity(LqLeagueInfoActivity.class,
				new Intent(app(), LqLeagueInfoActivity.class).putExtra("league", unknown)).setup().get();
		waitFor("answer", new Callable<Boolean>() {
			public Boolean call() {
				return !shown(a, R.id.progress_container_layout);
			}
		});
		assertTrue(shown(a, android.R.id.empty));
		assertFalse(shown(a, R.id.extend_layout));
		assertEquals(" 无此联赛", text(a, R.id.head_title_text));

		startApp();
		final LqLeagueCupActivity c = (LqLeagueCupActivity) league(301, 1, LqLeagueCupActivity.class);
		waitText(c, R.id.btn_sub, "小组赛");
		tap(c, R.id.btn_sub);
		choose(1);
		waitText(c, R.id.btn_sub, "淘汰赛");
		assertFalse(shown(c, R.id.btn_jf));
		assertTrue(shown(c, android.R.id.empty));
	}
}
