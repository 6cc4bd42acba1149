package com.renvizo.cyh;

import static com.renvizo.TestUtil.rows;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.renvizo.AppContext;
import com.renvizo.TestUtil;
import com.renvizo.app.activity.AppStartActivity;
import com.renvizo.app.activity.LeftFragment;
import com.renvizo.app.activity.SlidingActivity;
import com.renvizo.app.db.DBOpenHelper;
import com.renvizo.app.model.User;
import com.renvizo.cyh.bean.ChattedBean;
import com.renvizo.cyh.bean.Person;
import com.renvizo.cyh.bean.SearchBean;
import com.renvizo.cyh.bean.StrangerBean;
import com.renvizo.cyh.http.LoginTask;
import com.renvizo.cyh.util.ShowToask;
import com.renvizo.cyh.util.XGPush;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** What the friends-circle tests share: a login, another user acting on the server, views, rows, notifications. */
class Friends {

	static final String M = "http://bbs.sample.example/source/plugin/mobile/mobile.php?";

	static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	/** A fresh install after its start screen: guest cookie kept, nobody logged in. */
	static void startApp() {
		AppContext.BOTI_MODE_SUN_NIGHT = true;
		AppContext.setUserInfo(new User());
		DBOpenHelper.getInstance(app()).close();
		final Activity start = Robolectric.buildActivity(AppStartActivity.class).setup().get();
		waitFor("start screen", new Callable<Boolean>() {
			public Boolean call() {
				return start.isFinishing();
			}
		});
		shadowOf(app()).clearNextStartedActivities();
	}

	/** Starts the app and logs in as LoginActivity's LoginTask does (no push registration). */
	static void login(String username, String password) {
		startApp();
		TestUtil.signIn(username, password);
	}

	/** A login followed by the push registration LoginActivity makes. */
	static void loginWithPush(String username, String password) {
		login(username, password);
		XGPush.registerPush(app(), AppContext.getUserInfo().uid + "");
	}

	static void waitFor(String what, Callable<Boolean> condition) {
		TestUtil.waitFor(what, 15000, condition);
	}

	/** Another member, acting through the server with their own login cookie. */
	static class Other {
		final String cookie;

		Other(String username, String password) throws Exception {
			HttpURLConnection c = open(M + "module=login&action=login&loginsubmit=yes", null, "username", username, "password", password);
			String set = c.getHeaderField("Set-Cookie");
			cookie = set.substring(0, set.indexOf(';'));
			assertEquals("login_succeed", new JSONObject(read(c)).getJSONObject("Message").getString("messageval"));
		}

		/** A form post to mobile.php with the query and name/value pairs; the answer's JSON. */
		JSONObject post(String query, String... form) throws Exception {
			return new JSONObject(read(open(M + query, cookie, form)));
		}

		/** Sends a private message. */
		void send(String touid, String message) throws Exception {
			post("module=sendpm&ac=pm&op=send&inajax=1", "touid", touid, "message", message);
		}

		/** The answer's Message.messageval. */
		String result(String query, String... form) throws Exception {
			return post(query, form).getJSONObject("Message").getString("messageval");
		}
	}

	static HttpURLConnection open(String url, String cookie, String... form) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
		if (cookie != null)
			c.setRequestProperty("Cookie", cookie);
		StringBuilder body = new StringBuilder();
		for (int i = 0; i + 1 < form.length; i += 2)
			body.append(i > 0 ? "&" : "").append(form[i]).append('=').append(URLEncoder.encode(form[i + 1], "UTF-8"));
		c.setDoOutput(true);
		c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
		OutputStream out = c.getOutputStream();
		out.write(body.toString().getBytes("UTF-8"));
		out.close();
		return c;
	}

	static String read(HttpURLConnection c) throws Exception {
		InputStream in = c.getInputStream();
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		byte[] b = new byte[4096];
		for (int n; (n = in.read(b)) > 0;)
			buf.write(b, 0, n);
		return buf.toString("UTF-8");
	}

	/** The main frame showing the friends circle, as the left menu's 朋友圈 opens it. */
	static SlidingActivity friendsPage() {
		AppContext.mCurrentModule = SlidingActivity.MODULE_FRIENDS;
		LeftFragment.mCurrentModule = SlidingActivity.MODULE_FRIENDS;
		return Robolectric.buildActivity(SlidingActivity.class).setup().get();
	}

	static Intent started() {
		return shadowOf(app()).getNextStartedActivity();
	}

	static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	static String text(Activity a, int id) {
		return text(a.getWindow().getDecorView(), id);
	}

	/** The uids of person, search, conversation or request rows (a request's is its sender's). */
	static String uids(AbsListView list) {
		StringBuilder b = new StringBuilder();
		for (Object o : rows(list))
			b.append(o instanceof ChattedBean ? ((ChattedBean) o).uid : o instanceof SearchBean ? ((SearchBean) o).uid
					: o instanceof StrangerBean ? ((StrangerBean) o).fuid : ((Person) o).uid).append(' ');
		return b.toString().trim();
	}

	static Callable<Boolean> finishing(final Activity a) {
		return new Callable<Boolean>() {
			public Boolean call() {
				return a.isFinishing();
			}
		};
	}

	static Callable<Boolean> toastIs(final String text) {
		return new Callable<Boolean>() {
			public Boolean call() {
				return text.equals(toast());
			}
		};
	}

	static Callable<Boolean> textIs(final View v, final int id, final String text) {
		return new Callable<Boolean>() {
			public Boolean call() {
				return text.equals(text(v, id));
			}
		};
	}

	static <T extends View> T find(Activity a, Class<T> cls) {
		return find(a.getWindow().getDecorView(), cls);
	}

	/** The first view of the class in the tree. */
	@SuppressWarnings("unchecked")
	static <T extends View> T find(View v, Class<T> cls) {
		if (cls.isInstance(v))
			return (T) v;
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			T t = find(((ViewGroup) v).getChildAt(i), cls);
			if (t != null)
				return t;
		}
		return null;
	}

	static Callable<Boolean> hasRows(final AbsListView list, final int n) {
		return new Callable<Boolean>() {
			public Boolean call() {
				return rows(list).size() == n;
			}
		};
	}

	static void tapRow(AbsListView list, int row) {
		int pos = row + (list instanceof ListView ? ((ListView) list).getHeaderViewsCount() : 0);
		list.performItemClick(null, pos, list.getItemIdAtPosition(pos));
		TestUtil.idle(100);
	}

	/** Scrolls to the end and lets the list stop, as the user does to load more. */
	static void scrollToEnd(AbsListView list) throws Exception {
		list.setSelection(list.getCount() - 1);
		TestUtil.idle(100);
		Field f = AbsListView.class.getDeclaredField("mOnScrollListener");
		f.setAccessible(true);
		((AbsListView.OnScrollListener) f.get(list)).onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
	}

	/** ShowToask drops toasts for 2 s after one; a lockout left over from an earlier test is lifted. */
	static void allowToasts() throws Exception {
		Field f = ShowToask.class.getDeclaredField("SHOW_ENABLE");
		f.setAccessible(true);
		f.set(null, true);
	}

	static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	static Notification notification(int id) {
		NotificationManager nm = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
		return shadowOf(nm).getNotification(null, id);
	}

	static Callable<Boolean> notified(final int id) {
		return new Callable<Boolean>() {
			public Boolean call() {
				return notification(id) != null;
			}
		};
	}
}
