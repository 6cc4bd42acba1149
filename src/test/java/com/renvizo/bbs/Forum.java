package com.renvizo.bbs;

import static com.renvizo.TestUtil.rows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.renvizo.AppContext;
import com.renvizo.R;
import com.renvizo.TestUtil;
import com.renvizo.app.activity.AppStartActivity;
import com.renvizo.app.db.DBOpenHelper;
import com.renvizo.app.model.User;

import java.lang.reflect.Method;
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

	static void waitFor(String what, Callable<Boolean> condition) {
		TestUtil.waitFor(what, 15000, condition);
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

	/** What LazyLoadPage.html does once loaded: window.jsObj.showContent(), a JavaScript interface method. */
	static void pageLoaded(WebView w) throws Exception {
		Object js = shadowOf(w).getJavascriptInterface("jsObj");
		Method m = js.getClass().getMethod("showContent");
		assertTrue(m.isAnnotationPresent(JavascriptInterface.class));
		m.setAccessible(true);
		m.invoke(js);
	}
}
