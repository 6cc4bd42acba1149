package com.renvizo.leitai;

import static com.renvizo.TestUtil.rows;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.renvizo.AppContext;
import com.renvizo.R;
import com.renvizo.TestUtil;
import com.renvizo.app.activity.AppStartActivity;
import com.renvizo.app.activity.LeftFragment;
import com.renvizo.app.activity.LoginActivity;
import com.renvizo.app.activity.SlidingActivity;
import com.renvizo.app.core.AppReceiver;
import com.renvizo.app.db.DBOpenHelper;
import com.renvizo.app.function.UserFunctions;
import com.renvizo.app.model.RealIndex;
import com.renvizo.app.model.URLs;
import com.renvizo.app.model.User;
import com.renvizo.app.util.PrefUtil;
import com.renvizo.app.core.HttpApi;
import com.renvizo.bifen.function.BifenHttpApi;
import com.renvizo.leitai.activity.FenxiActivity;
import com.renvizo.leitai.activity.HomeActivity;
import com.renvizo.leitai.activity.MainTabActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowToast;

/**
 * What the arena tests share. The server's clock is fixed with standin.minute (minutes after its start
 * minute); the bets are made as admin (球迷小王 and lanqiu_fan keep the figures other areas check).
 */
class Arena {

	static final List<ServiceController<? extends Service>> SERVICES = new ArrayList<ServiceController<? extends Service>>();

	static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	static void clock(double minute) {
		System.setProperty("standin.minute", String.valueOf(minute));
	}

	/** The server's clock at standin.minute 0, in seconds (the time its odds lists give). */
	private static long serverStart;

	/** The minute of the server's clock at which a time in seconds lies. */
	static double minuteOf(long seconds) {
		return (seconds - serverStart) / 60.0;
	}

	/** A fresh install after its start screen, nobody logged in, no league filter. */
	static void startApp() {
		clock(0);
		AppContext.BOTI_MODE_SUN_NIGHT = true;
		AppContext.setUserInfo(new User());
		for (String market : new String[] { "zqds", "zqzc", "lqds", "lqzc" })
			PrefUtil.saveBifenPref(app(), "filter_realindex_" + market, "");
		DBOpenHelper.getInstance(app()).close();
		final Activity start = Robolectric.buildActivity(AppStartActivity.class).setup().get();
		waitFor("start screen", new Callable<Boolean>() {
			public Boolean call() {
				return start.isFinishing();
			}
		});
		shadowOf(app()).clearNextStartedActivities();
		if (serverStart == 0) {
			URLs market = new URLs();
			market.type = "zqds";
			try {
				serverStart = (Long) BifenHttpApi.getRealIndex(URLs.getRealIndexUrl(market), 1).get("currenttime");
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		}
	}

	static void stop() {
		for (ServiceController<? extends Service> c : SERVICES)
			c.destroy();
		SERVICES.clear();
		TestUtil.stopBackground();
		System.clearProperty("standin.minute");
		System.clearProperty("standin.portal");
		System.clearProperty("standin.offline");
	}

	/** The arena as the left menu opens it, on a tab (0 matches, 1 rankings, 2 my bets). */
	static SlidingActivity open(int tab) {
		MainTabActivity.mCurrentTab = tab;
		LeftFragment.mCurrentModule = SlidingActivity.MODULE_LEITAI;
		return Robolectric.buildActivity(SlidingActivity.class, new Intent(app(), SlidingActivity.class).putExtra("module", SlidingActivity.MODULE_LEITAI)).setup().get();
	}

	/** The arena's tab host page (the parent of the tab activities). */
	static MainTabActivity page(Activity tab) {
		return (MainTabActivity) tab.getParent();
	}

	static MainTabActivity tabs() {
		return (MainTabActivity) MainTabActivity.tabBar.getTabHost().getContext();
	}

	/** The tab activity shown. */
	static Activity tab() {
		return tabs().getLocalActivityManager().getCurrentActivity();
	}

	static HomeActivity home() {
		return (HomeActivity) AppReceiver.ehMap.get(AppReceiver.LT_HOME_ACTIVITY);
	}

	/** Taps a market button of the match tab and waits for its list. */
	static void market(final HomeActivity home, int button) {
		waitLoaded(home);
		tap(home, button);
		waitLoaded(home);
	}

	static void waitLoaded(final Activity a) {
		waitFor("loaded", new Callable<Boolean>() {
			public Boolean call() {
				return a.findViewById(R.id.progress_container_layout).getVisibility() == View.GONE;
			}
		});
	}

	static ExpandableListView odds(Activity home) {
		return (ExpandableListView) home.findViewById(R.id.expandable_list);
	}

	/** The league groups shown, with their matches. */
	static List<RealIndex> groups(Activity home) {
		ExpandableListAdapter a = odds(home).getExpandableListAdapter();
		List<RealIndex> list = new ArrayList<RealIndex>();
		for (int g = 0; a != null && g < a.getGroupCount(); g++)
			list.add((RealIndex) a.getGroup(g));
		return list;
	}

	static List<RealIndex> matches(Activity home) {
		List<RealIndex> list = new ArrayList<RealIndex>();
		for (RealIndex g : groups(home))
			list.addAll(g.child);
		return list;
	}

	/** Taps a match row: the bet screen opens with the intent the row sends. */
	static FenxiActivity openMatch(HomeActivity home, RealIndex match) {
		ExpandableListView list = odds(home);
		List<RealIndex> groups = groups(home);
		for (int g = 0; g < groups.size(); g++)
			for (int c = 0; c < groups.get(g).child.size(); c++)
				if (groups.get(g).child.get(c) == match)
					list.getExpandableListAdapter().getChildView(g, c, false, null, list).findViewById(R.id.item_layout).performClick();
		FenxiActivity a = Robolectric.buildActivity(FenxiActivity.class, nextStarted()).setup().get();
		TestUtil.idle(200);
		return a;
	}

	/** The n-th match of a market that starts more than ten minutes after the clock (each test bets on its own). */
	static RealIndex coming(HomeActivity home, int n) {
		for (RealIndex r : matches(home))
			if (minuteOf(r.ks) > 10 && --n == 0)
				return r;
		return null;
	}

	/** Fills the login screen and waits until it closes. */
	static LoginActivity login(Intent intent, String username, String password) {
		final LoginActivity login = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
		((EditText) login.findViewById(R.id.login_username)).setText(username);
		((EditText) login.findViewById(R.id.login_password)).setText(password);
		tap(login, R.id.btn_login);
		waitFor("logged in", new Callable<Boolean>() {
			public Boolean call() {
				return login.isFinishing();
			}
		});
		return login;
	}

	/** The balance the server keeps for a user (the profile's figure). */
	static float balance(int uid) throws Exception {
		return UserFunctions.getUserInfo(HttpApi.getJSONObject(URLs.getUserInfoUrl(uid), 1)).totalBobi;
	}

	static Callable<Boolean> hasRows(final ListView list, final int min) {
		return new Callable<Boolean>() {
			public Boolean call() {
				return rows(list).size() >= min;
			}
		};
	}

	static Callable<Boolean> shown(final Activity a, final int id) {
		return new Callable<Boolean>() {
			public Boolean call() {
				return a.findViewById(id).getVisibility() == View.VISIBLE;
			}
		};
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

	/** Scrolls to the last row, as the user does to load more. */
	static void scrollToEnd(ListView list) {
		list.setSelection(list.getCount() - 1);
		TestUtil.idle(300);
	}

	static void tapRow(ListView list, int row) {
		list.performItemClick(null, row, list.getItemIdAtPosition(row));
		TestUtil.idle(100);
	}

	static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	static Intent nextStarted() {
		return shadowOf(app()).getNextStartedActivity();
	}

	static void waitFor(String what, Callable<Boolean> condition) {
		TestUtil.waitFor(what, 15000, condition);
	}

	static void waitToast(final String text) {
		waitFor("toast " + text, new Callable<Boolean>() {
			public Boolean call() {
				return text.equals(toast());
			}
		});
	}
}
