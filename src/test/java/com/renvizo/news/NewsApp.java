package com.renvizo.news;

import static com.renvizo.TestUtil.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.renvizo.AppContext;
import com.renvizo.R;
import com.renvizo.TestUtil;
import com.renvizo.app.activity.AppStartActivity;
import com.renvizo.app.activity.SlidingActivity;
import com.renvizo.app.db.DBOpenHelper;
import com.renvizo.app.model.Comment;
import com.renvizo.app.model.URLs;
import com.renvizo.app.model.User;
import com.renvizo.news.activity.NewsFragment;
import com.renvizo.news.function.NewsHttpApi;

import java.lang.reflect.Method;
import java.util.List;
import java.util.concurrent.Callable;

import org.jsoup.Jsoup;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** What the news tests share: a started app, the news home, list rows, popups, the asset page, the server's comments. */
class NewsApp {

	static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	/** A fresh install after its start screen: categories and subscriptions seeded, day mode, pictures, a guest. */
	static void startApp() {
		AppContext.BOTI_MODE_SUN_NIGHT = true;
		AppContext.BOTI_MODE_PIC = false;
		AppContext.BOTI_MODE_FULLSCREEN = false;
		AppContext.mCurrentModule = SlidingActivity.MODULE_NEWS;
		AppContext.setUserInfo(new User());
		NewsFragment.mViewCheckId = 0;
		// a device with an SD card, where the app keeps its response cache
		org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
		DBOpenHelper.getInstance(app()).close();
		final Activity start = Robolectric.buildActivity(AppStartActivity.class).setup().get();
		waitFor("start screen", new Callable<Boolean>() {
			public Boolean call() {
				return start.isFinishing();
			}
		});
		shadowOf(app()).clearNextStartedActivities();
	}

	/** The home screen the start screen opens, on the news module, once its tabs are built. */
	static SlidingActivity home() {
		final SlidingActivity home = Robolectric.buildActivity(SlidingActivity.class).setup().get();
		waitFor("news tabs", new Callable<Boolean>() {
			public Boolean call() {
				return fragment(home).mPageViews.size() > 0;
			}
		});
		return home;
	}

	static NewsFragment fragment(SlidingActivity home) {
		return (NewsFragment) home.getSupportFragmentManager().findFragmentById(R.id.center_frame);
	}

	static void waitFor(String what, Callable<Boolean> condition) {
		TestUtil.waitFor(what, 30000, condition);
	}

	static void network(boolean on) {
		ConnectivityManager cm = (ConnectivityManager) app().getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(on ? org.robolectric.shadows.ShadowNetworkInfo.newInstance(
				NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED) : null);
	}

	static Callable<Boolean> hasRows(final ListView list, final int n) {
		return new Callable<Boolean>() {
			public Boolean call() {
				return rows(list).size() == n;
			}
		};
	}

	static void tapRow(ListView list, int row) {
		int pos = row + list.getHeaderViewsCount();
		list.performItemClick(list.getChildAt(pos - list.getFirstVisiblePosition()), pos, list.getItemIdAtPosition(pos));
		TestUtil.idle(100);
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

	/** Taps a view of the popup on screen. */
	static void tapInPopup(int id) {
		shadowOf(app()).getLatestPopupWindow().getContentView().findViewById(id).performClick();
		TestUtil.idle(100);
	}

	static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	static Intent nextStarted() {
		return shadowOf(app()).getNextStartedActivity();
	}

	/** Does what the loaded asset page does: runs its body's onload, window.NAME.method(), a JavaScript interface method. */
	static void pageLoaded(WebView w) throws Exception {
		String url = shadowOf(w).getLastLoadedUrl();
		assertTrue(url, url.startsWith("file:///android_asset/"));
		String page = new String(app().getAssets().open(url.substring(22)).readAllBytes(), "UTF-8");
		String onload = Jsoup.parse(page).body().attr("onload");
		assertEquals("window.jsObj.showContent()", onload);
		call(w, "jsObj", "showContent");
	}

	/** A call from the page into an object the app added with addJavascriptInterface. */
	static void call(WebView w, String name, String method, String... args) throws Exception {
		Object js = shadowOf(w).getJavascriptInterface(name);
		Class<?>[] types = new Class<?>[args.length];
		java.util.Arrays.fill(types, String.class);
		Method m = js.getClass().getMethod(method, types);
		assertTrue(m.isAnnotationPresent(JavascriptInterface.class));
		m.setAccessible(true);
		m.invoke(js, (Object[]) args);
	}

	/** The HTML the app gave the page through javascript:setContent('...'), or null. */
	static String pageContent(WebView w) {
		String url = shadowOf(w).getLastLoadedUrl();
		if (url == null || !url.startsWith("javascript:setContent('"))
			return null;
		return url.substring(23, url.length() - 2).replace("\\'", "'").replace("\\\\", "\\");
	}

	/** The comments the server now gives for a news item, page 1 (top-level ones, replies under them). */
	static List<Comment> comments(int newsId) throws Exception {
		URLs p = new URLs();
		p.id = newsId;
		p.orderby = "true";
		return NewsHttpApi.getNewsComment(URLs.getNewsCommentUrl(p), 1);
	}

	/** A comment the server now gives on page 1, found by its text (a String) or its id (an Integer). */
	static Comment comment(int newsId, Object textOrId) throws Exception {
		for (Comment c : comments(newsId)) {
			if (textOrId.equals(c.message) || textOrId.equals(c.id))
				return c;
			for (Comment r : c.child)
				if (textOrId.equals(r.message) || textOrId.equals(r.id))
					return r;
		}
		return null;
	}
}
