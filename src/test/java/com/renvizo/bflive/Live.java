package com.renvizo.bflive;

import static com.renvizo.TestUtil.rows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.renvizo.AppContext;
import com.renvizo.R;
import com.renvizo.TestUtil;
import com.renvizo.app.activity.AppStartActivity;
import com.renvizo.app.activity.LeftFragment;
import com.renvizo.app.activity.SlidingActivity;
import com.renvizo.app.core.AppReceiver;
import com.renvizo.app.db.DBOpenHelper;
import com.renvizo.app.model.Match;
import com.renvizo.app.util.PrefUtil;
import com.renvizo.app.widget.PullToRefreshListView;
import com.renvizo.bifen.activity.HomeActivity;
import com.renvizo.bifen.activity.MainTabActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowToast;

/**
 * What the live-score tests share. The server's clock is fixed with standin.minute (minutes after its
 * start), so that its start-relative matches are known: at minute 2.5, 800007 伯明翰-列斯聯 runs at 0:0
 * and the home side scores at 3.5 (again at 11); 800008 愛華頓-曼聯 kicks off at 3; 800011 諾定咸森林-打吡郡 (英冠) at 20; 800010 里爾-巴黎聖日耳門 at 45.
 */
class Live {

	static final List<ServiceController<? extends Service>> SERVICES = new ArrayList<ServiceController<? extends Service>>();

	static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	static void clock(double minute) {
		System.setProperty("standin.minute", String.valueOf(minute));
	}

	/** A fresh install after its start screen (leagues seeded), with the settings the tests rely on. */
	static void startApp(double minute) {
		clock(minute);
		AppContext.BOTI_MODE_SUN_NIGHT = true;
		AppContext.BIFEN_LANGUAGE = "zh-tw";
		AppContext.BIFEN_MODULE = 0;
		AppContext.BIFEN_REQUEST_INTERVAL = 1;
		AppContext.BIFEN_PROMPT_CONCERN = false;
		AppContext.BIFEN_PUSH_CONCERN = false;
		AppContext.BIFEN_GOALS_VOICE = AppContext.BIFEN_GOALS_VIBRATION = AppContext.BIFEN_GOALS_POP = true;
		MainTabActivity.mCurrentTab = 0;
		DBOpenHelper.getInstance(app()).close();
		final Activity start = Robolectric.buildActivity(AppStartActivity.class).setup().get();
		waitFor("start screen", new Callable<Boolean>() {
			public Boolean call() {
				return start.isFinishing();
			}
		});
		shadowOf(app()).clearNextStartedActivities();
	}

	/** Stops what a test started and frees the clock. */
	static void stop() {
		stopServices();
		System.clearProperty("standin.minute");
		System.clearProperty("standin.offline");
		AppContext.BIFEN_MODULE = 0;
		AppContext.BIFEN_REQUEST_INTERVAL = 10;
		MainTabActivity.mCurrentTab = 0;
		TestUtil.stopBackground();
	}

	/** Stops the services and waits for their polling threads to end their last round. */
	static void stopServices() {
		for (ServiceController<? extends Service> c : SERVICES)
			c.destroy();
		SERVICES.clear();
		for (Thread t : Thread.getAllStackTraces().keySet())
			if (t.getClass().getName().startsWith("com.renvizo.bifen.function."))
				try {
					t.join(AppContext.BIFEN_REQUEST_INTERVAL * 1000L + 10000);
				} catch (InterruptedException e) {
					return;
				}
	}

	/** The main screen on a module (4 scores, 5 odds index), as the left menu opens it. */
	static SlidingActivity open(int module) {
		LeftFragment.mCurrentModule = module;
		return Robolectric.buildActivity(SlidingActivity.class, new Intent(app(), SlidingActivity.class).putExtra("module", module))
				.setup().get();
	}

	/** The live list of the scores module, loaded, with every match shown. */
	static HomeActivity openScores() {
		open(4);
		final HomeActivity home = (HomeActivity) AppReceiver.ehMap.get(AppReceiver.BF_HOME_ACTIVITY);
		waitFor("live list", hasRows(list(home), 1));
		filter(home, 0);
		return home;
	}

	/** The pull-to-refresh list of a screen. */
	static ListView list(Activity a) {
		return ((PullToRefreshListView) a.findViewById(R.id.refresh_list)).getRefreshableView();
	}

	static Callable<Boolean> hasRows(final ListView list, final int min) {
		return new Callable<Boolean>() {
			public Boolean call() {
				return rows(list).size() >= min;
			}
		};
	}

	/** The row of a match in a list, or -1. */
	static int indexOf(ListView list, int id) {
		List<Object> rows = rows(list);
		for (int i = 0; i < rows.size(); i++)
			if (((Match) rows.get(i)).id == id)
				return i;
		return -1;
	}

	static Match match(ListView list, int id) {
		int i = indexOf(list, id);
		return i < 0 ? null : (Match) rows(list).get(i);
	}

	/** The row view of a match as the list binds it. */
	static View rowView(ListView list, int id) {
		int i = indexOf(list, id);
		assertTrue("row of " + id, i >= 0);
		return list.getAdapter().getView(i, null, list);
	}

	static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	static void tap(Activity a, int id) {
		a.findViewById(id).performClick();
		TestUtil.idle(100);
	}

	/** Taps entry n of the quick filter popup. */
	static void filter(HomeActivity home, int n) {
		tap(home, R.id.btn_filter);
		tapPopup(n);
	}

	static void tapPopup(int n) {
		PopupWindow pw = shadowOf(app()).getLatestPopupWindow();
		ListView list = (ListView) pw.getContentView().findViewById(R.id.base_list);
		list.performItemClick(null, n, n);
		TestUtil.idle(100);
	}

	static Intent nextStarted() {
		return shadowOf(app()).getNextStartedActivity();
	}

	static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	/** Starts the services the app asked for, as Android does. */
	@SuppressWarnings("unchecked")
	static void startServices() throws Exception {
		for (Intent i; (i = shadowOf(app()).getNextStartedService()) != null;) {
			Class<? extends Service> c = (Class<? extends Service>) Class.forName(i.getComponent().getClassName());
			ServiceController<? extends Service> s = Robolectric.buildService(c, i).create().startCommand(0, 1);
			SERVICES.add(s);
		}
	}

	static void waitFor(String what, Callable<Boolean> condition) {
		TestUtil.waitFor(what, 20000, condition);
	}

	static void saveBifen(String key, Object value) {
		PrefUtil.saveBifenPref(app(), key, value);
	}

	static String bifen(String key) {
		return PrefUtil.getBifenPref(app()).getString(key, "");
	}

	static boolean visible(View root, int id) {
		return root.findViewById(id).getVisibility() == View.VISIBLE;
	}

	static ViewGroup content(Activity a) {
		return (ViewGroup) a.getWindow().getDecorView();
	}

	/** The matches of every league group of an event list. */
	static List<Match> children(ExpandableListView groups) {
		List<Match> list = new ArrayList<Match>();
		for (int g = 0; g < groups.getExpandableListAdapter().getGroupCount(); g++)
			for (int c = 0; c < groups.getExpandableListAdapter().getChildrenCount(g); c++)
				list.add((Match) groups.getExpandableListAdapter().getChild(g, c));
		return list;
	}
}
