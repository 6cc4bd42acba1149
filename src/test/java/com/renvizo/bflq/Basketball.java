package com.renvizo.bflq;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.renvizo.AppContext;
import com.renvizo.R;
import com.renvizo.TestUtil;
import com.renvizo.app.activity.AppStartActivity;
import com.renvizo.app.core.HttpApi;
import com.renvizo.app.core.RequestCache;
import com.renvizo.app.db.DBOpenHelper;
import com.renvizo.app.model.Match;
import com.renvizo.app.model.URLs;
import com.renvizo.app.util.BiFenUtils;
import com.renvizo.bifen.activity.LeagueActivity;
import com.renvizo.bifen.activity.LqFenxiActivity;
import com.renvizo.bifen.function.BifenHttpApi;
import com.renvizo.cyh.http.Http;

import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * What the basketball tests share. The server's clock stands at its start minute (standin.minute 0), so
 * that its start-relative basketball matches are known: 850001 is over, 850002 湖人-火箭 (NBA) is in its
 * fourth quarter (status 7), 850003 (CBA) at the second break (4), 850004 (歐籃聯) in the second quarter,
 * 850005 (澳籃聯, no odds) in the first, 850006 and 850007 to come.
 */
class Basketball {

	static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	/** The scores module on basketball, its clock fixed, with nothing cached from earlier tests. */
	static void setUp() throws Exception {
		System.setProperty("standin.minute", "0");
		AppContext.BOTI_MODE_SUN_NIGHT = true;
		AppContext.BIFEN_MODULE = 1;
		AppContext.BIFEN_LANGUAGE = "zh-tw";
		Field f = HttpApi.class.getDeclaredField("requestCache");
		f.setAccessible(true);
		((RequestCache) f.get(null)).clear();
		// the status names are kept once read: read again, from this test's (simplified) resources
		BiFenUtils.lqMatchStatus.clear();
	}

	/** Frees the clock and goes back to football, where the other tests start. */
	static void tearDown() {
		System.clearProperty("standin.minute");
		AppContext.BIFEN_MODULE = 0;
		TestUtil.stopBackground();
	}

	/** A fresh install after its start screen: the data library's tables seeded. */
	static void startApp() {
		DBOpenHelper.getInstance(app()).close();
		final Activity start = Robolectric.buildActivity(AppStartActivity.class).setup().get();
		waitFor("start screen", new Callable<Boolean>() {
			public Boolean call() {
				return start.isFinishing();
			}
		});
		shadowOf(app()).clearNextStartedActivities();
	}

	/** A match of the basketball live list, as the list parses it. */
	@SuppressWarnings("unchecked")
	static Match live(int id) throws Exception {
		for (Match m : (List<Match>) BifenHttpApi.getLqImmediate(URLs.getLqImmediateUrl(), 1).get("match"))
			if (m.id == id)
				return m;
		throw new AssertionError("no match " + id);
	}

	/** The analysis as the live list opens it (source: as the odds index does). */
	static LqFenxiActivity open(Match m, String source) {
		Intent i = new Intent(app(), LqFenxiActivity.class).putExtra("match", m).putExtra("imgUrl", Http.IMG_BIFEN + m.id);
		if (source != null)
			i.putExtra("source", source).putExtra("companyid", 2);
		return Robolectric.buildActivity(LqFenxiActivity.class, i).setup().get();
	}

	/** The league (or cup) screen the data library opens from a country's row. */
	static Activity league(int pid, int row, Class<? extends Activity> expected) {
		LeagueActivity list = Robolectric.buildActivity(LeagueActivity.class, new Intent(app(), LeagueActivity.class).putExtra("pid", pid))
				.setup().get();
		AdapterView<?> leagues = (AdapterView<?>) list.findViewById(R.id.base_list);
		waitFor("leagues", hasRows(leagues, row + 1));
		tapRow(leagues, row);
		Intent i = shadowOf(app()).getNextStartedActivity();
		if (!expected.getName().equals(i.getComponent().getClassName()))
			throw new AssertionError("opened " + i.getComponent().getClassName());
		return Robolectric.buildActivity(expected, i).setup().get();
	}

	static void waitFor(String what, Callable<Boolean> condition) {
		TestUtil.waitFor(what, 20000, condition);
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	static void tap(Activity a, int id) {
		a.findViewById(id).performClick();
		TestUtil.idle(100);
	}

	static boolean shown(Activity a, int id) {
		return a.findViewById(id).getVisibility() == View.VISIBLE;
	}

	static void tapRow(AdapterView<?> list, int row) {
		list.performItemClick(null, row, list.getItemIdAtPosition(row));
		TestUtil.idle(100);
	}

	/** An entry of the choice dialog on screen. */
	static String item(int n) {
		return String.valueOf(((AlertDialog) ShadowDialog.getLatestDialog()).getListView().getAdapter().getItem(n));
	}

	/** Picks an entry of the choice dialog on screen. */
	static void choose(int item) {
		AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
		d.getListView().performItemClick(null, item, item);
		TestUtil.idle(100);
	}

	static Callable<Boolean> hasRows(final AdapterView<?> list, final int min) {
		return new Callable<Boolean>() {
			public Boolean call() {
				return list.getAdapter() != null && list.getAdapter().getCount() >= min;
			}
		};
	}

	static Callable<Boolean> hasGroups(final ExpandableListView list, final int min) {
		return new Callable<Boolean>() {
			public Boolean call() {
				return list.getExpandableListAdapter() != null && list.getExpandableListAdapter().getGroupCount() >= min;
			}
		};
	}

	/** Waits until a text shows what is expected. */
	static void waitText(final Activity a, final int id, final String expected) {
		waitFor(expected, new Callable<Boolean>() {
			public Boolean call() {
				return text(a, id).equals(expected);
			}
		});
	}
}
