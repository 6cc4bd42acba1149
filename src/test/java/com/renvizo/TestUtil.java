package com.renvizo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;

import com.renvizo.cyh.http.LoginTask;
import com.tencent.android.tpush.XGPushManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** Waits for the app's background work (AsyncTasks, threads talking to the server stand-in). */
public class TestUtil {

	/** Lets the main looper run (and its clock advance) until the condition holds, or fails after ms. */
	public static void waitFor(String what, long ms, Callable<Boolean> condition) {
		long end = System.currentTimeMillis() + ms;
		while (System.currentTimeMillis() < end) {
			ShadowLooper.shadowMainLooper().idleFor(50, TimeUnit.MILLISECONDS);
			try {
				if (Boolean.TRUE.equals(condition.call()))
					return;
				Thread.sleep(20);
			} catch (Exception e) {
				// not yet
			}
		}
		fail("timed out waiting for " + what);
	}

	public static void waitFor(String what, Callable<Boolean> condition) {
		waitFor(what, 10000, condition);
	}

	/** Runs the main looper for a while (fake clock included), for work that has no visible end. */
	public static void idle(long ms) {
		long end = System.currentTimeMillis() + ms;
		while (System.currentTimeMillis() < end) {
			ShadowLooper.shadowMainLooper().idleFor(50, TimeUnit.MILLISECONDS);
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				return;
			}
		}
	}

	/**
	 * Ends what a test leaves running, so that none of it lands in the next test: the push polling a login
	 * starts, then (running the main looper) requests still under way and the last round of stopped
	 * services' threads. A test stops its services before.
	 */
	public static void stopBackground() {
		XGPushManager.unregisterPush(RuntimeEnvironment.getApplication(), null);
		long end = System.currentTimeMillis() + 30000;
		do
			idle(100);
		while (appThreadRunning() && System.currentTimeMillis() < end);
		idle(100);
	}

	/** A thread other than this one is in the app's (or the push stand-in's) code. */
	static boolean appThreadRunning() {
		for (Map.Entry<Thread, StackTraceElement[]> t : Thread.getAllStackTraces().entrySet())
			if (t.getKey() != Thread.currentThread())
				for (StackTraceElement s : t.getValue())
					if (s.getClassName().startsWith("com.renvizo.") || s.getClassName().startsWith("com.tencent."))
						return true;
		return false;
	}

	/** The items of a list or grid, without header and footer views. */
	public static List<Object> rows(AbsListView list) {
		ListAdapter a = list.getAdapter();
		if (a instanceof HeaderViewListAdapter)
			a = ((HeaderViewListAdapter) a).getWrappedAdapter();
		List<Object> rows = new ArrayList<Object>();
		for (int i = 0; a != null && i < a.getCount(); i++)
			rows.add(a.getItem(i));
		return rows;
	}

	/** The first WebView in v's tree. */
	public static WebView webView(View v) {
		if (v instanceof WebView)
			return (WebView) v;
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			WebView w = webView(((ViewGroup) v).getChildAt(i));
			if (w != null)
				return w;
		}
		return null;
	}

	/** Logs in as the right menu's auto-login does (LoginTask, no push registration). */
	public static void signIn(String username, String password) {
		final int[] result = { 0 };
		new LoginTask(RuntimeEnvironment.getApplication(), username, password, new LoginTask.OnLoginResultListener() {
			public void onSuccess() {
				result[0] = 1;
			}

			public void onFail() {
				result[0] = -1;
			}
		}).execute();
		waitFor("login", new Callable<Boolean>() {
			public Boolean call() {
				return result[0] != 0;
			}
		});
		assertEquals(1, result[0]);
	}
}
