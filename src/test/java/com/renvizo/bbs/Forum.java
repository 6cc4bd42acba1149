package com.renvizo.bbs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.renvizo.AppContext;
import com.renvizo.R;
import com.renvizo.TestUtil;
import com.renvizo.app.activity.AppStartActivity;
import com.renvizo.app.db.DBOpenHelper;
import com.renvizo.app.model.User;
import com.renvizo.cyh.http.LoginTask;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** What the forum tests share: a started app, a login, list rows, popup entries, the asset page's call. */
class Forum {

	static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	/** A fresh install after its start screen: boards seeded, guest cookie kept, nobody logged in. */
	static void startApp() {
		AppContext.BOTI_MODE_SUN_NIGHT = true;
		AppContext.setUserInfo(new User());
		DBOpenHelper.getInstance(app()).close();
		final Activity start = Robolectric.buildActivity(AppStartActivity.class).setup().get();
		TestUtil.waitFor("start screen", new Callable<Boolean>() {
			public Boolean call() {
				return start.isFinishing();
			}
		});
		shadowOf(app()).clearNextStartedActivities();
	}

	/** Logs in as the right menu's auto-login does. */
	static void login(String username, String password) {
		final int[] result = { 0 };
		new LoginTask(app(), username, password, new LoginTask.OnLoginResultListener() {
			public void onSuccess() {
				result[0] = 1;
			}

			public void onFail() {
				result[0] = -1;
			}
		}).execute();
		TestUtil.waitFor("login", new Callable<Boolean>() {
			public Boolean call() {
				return result[0] != 0;
			}
		});
		assertEquals(1, result[0]);
	}

	static void waitFor(String what, Callable<Boolean> condition) {
		TestUtil.waitFor(what, 15000, condition);
	}

	/** The rows of a list (its adapter's items, without header and footer views). */
	static List<Object> rows(ListView list) {
		ListAdapter a = list.getAdapter();
		if (a instanceof HeaderViewListAdapter)
			a = ((HeaderViewListAdapter) a).getWrappedAdapter();
		List<Object> rows = new ArrayList<Object>();
		for (int i = 0; a != null && i < a.getCount(); i++)
			rows.add(a.getItem(i));
		return rows;
	}

	static Callable<Boolean> hasRows(final ListView list, final int min) {
		return new Callable<Boolean>() {
			public Boolean call() {
				return rows(list).size() >= min;
			}
		};
	}

	static void tapRow(ListView list, int row) {
		int pos = row + list.getHeaderViewsCount();
		list.performItemClick(null, pos, list.getItemIdAtPosition(pos));
	}

	/** Scrolls to the last row, as the user does to load more. */
	static void scrollToEnd(ListView list) {
		list.setSelection(list.getCount() - 1);
		TestUtil.idle(300);
	}

	/** Taps entry n of the popup menu on screen. */
	static void tapPopup(int n) {
		PopupWindow pw = shadowOf(app()).getLatestPopupWindow();
		ListView list = (ListView) pw.getContentView().findViewById(R.id.base_list);
		list.performItemClick(null, n, n);
		TestUtil.idle(100);
	}

	static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	static Intent nextStarted() {
		return shadowOf(app()).getNextStartedActivity();
	}

	static WebView webView(View v) {
		if (v instanceof WebView)
			return (WebView) v;
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			WebView w = webView(((ViewGroup) v).getChildAt(i));
			if (w != null)
				return w;
		}
		return null;
	}

	/** What LazyLoadPage.html does once loaded: window.jsObj.showContent(), a JavaScript interface method. */
	static void pageLoaded(WebView w) throws Exception {
		Object js = shadowOf(w).getJavascriptInterface("jsObj");
		Method m = js.getClass().getMethod("showContent");
		assertTrue(m.isAnnotationPresent(JavascriptInterface.class));
		m.setAccessible(true);
		m.invoke(js);
	}
}
