/*
 * Runs all the app's activities in one back stack with no tasks or task affinity, and drives it
 * from the stdin commands. Between commands, pump idles the main looper and then acts on what
 * Robolectric recorded: started activities, finishes and results, services, due alarms,
 * notifications and asset pages.
 */
package standin;

import static org.robolectric.Shadows.shadowOf;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWebView;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.Checkable;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.renvizo.R;
import com.renvizo.app.widget.PullToRefreshBase;

/**
 * Plays the device for the app under Robolectric: starts the manifest's launcher activity, then reads one
 * command a line from stdin and prints the screen as numbered lines after each. Like Android, it launches what
 * the app starts (activities with their extras and results, services, due alarms, tapped notifications), since
 * Robolectric only records those. Commands: tap N, long N, type N text, scroll N (to the end of the list
 * that holds item N), pull N (item N drawn down in its pull-to-refresh view), network off|portal|on (what the app's network checks see, and whether the servers answer), screen off|on, back, menu, wait SECONDS,
 * shot FILE.png, quit. Run by stubs/run. The app's data is kept in DATA from one run to the next.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
@LazyApplication(LazyApplication.LazyLoad.ON)
public class Driver {

	/** The app's data (preferences, databases, files), kept as a phone keeps it until the app is removed. */
	static final File DATA = new File("target/app-data");

	static class Screen {
		ActivityController<? extends Activity> controller;
		Activity activity;
		Intent intent;
		Screen parent;
		int requestCode = -1;
	}

	private final List<Screen> stack = new ArrayList<Screen>();
	private final Map<String, ServiceController<? extends Service>> services = new LinkedHashMap<String, ServiceController<? extends Service>>();
	private final List<View> items = new ArrayList<View>();
	private final List<Notification> notifications = new ArrayList<Notification>();
	private int toastsSeen;
	/** The device's network, kept while "network off" has taken it away. */
	private NetworkInfo network;
	private boolean screenOff;
	private Application app;

	@Test
	public void run() throws Exception {
		// Robolectric makes the app's data folder in a new temp folder each run, when the app is first asked
		// for: a link to the kept folder takes its place there first
		DATA.mkdirs();
		java.nio.file.Files.createSymbolicLink(RuntimeEnvironment.getTempDirectory().getBasePath()
				.resolve(R.class.getPackage().getName() + "-dataDir"), DATA.getAbsoluteFile().toPath());
		app = RuntimeEnvironment.getApplication();
		// a device with an SD card, where the app keeps its response cache
		org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
		signedReleases();
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
		List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(main, 0);
		if (found.isEmpty())
			throw new IllegalStateException("the manifest declares no launcher activity");
		main.setClassName(app.getPackageName(), found.get(0).activityInfo.name);
		start(main, null, -1);
		settle(1500, 15000);
		System.out.println(render(true));
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, "UTF-8"));
		for (String line; (line = in.readLine()) != null;) {
			line = line.trim();
			if (line.length() == 0)
				continue;
			System.out.println("> " + line);
			if (line.equals("quit"))
				break;
			try {
				if (!command(line))
					continue;
			} catch (Throwable e) {
				report(e);
			}
			if (stack.isEmpty()) {
				// like Android, a started service outlives the app's screens (its notices still show)
				if (services.isEmpty()) {
					System.out.println("(the app has closed)");
					break;
				}
				System.out.println("(the app has closed; its services run on)");
			}
			System.out.println(render(true));
		}
		System.out.flush();
	}

	private boolean command(String line) throws Exception {
		String[] p = line.split("\\s+", 3);
		String cmd = p[0];
		if (cmd.equals("tap") || cmd.equals("long")) {
			View v = item(p);
			if (v == null)
				return false;
			if (cmd.equals("tap"))
				tap(v);
			else
				longTap(v);
		} else if (cmd.equals("type")) {
			View v = item(p);
			if (v == null)
				return false;
			String text = p.length > 2 ? p[2] : "";
			if (v instanceof SeekBar)
				seek((SeekBar) v, Integer.parseInt(text.trim()));
			else if (v instanceof TextView)
				((TextView) v).setText(text);
		} else if (cmd.equals("scroll")) {
			View v = item(p);
			while (v != null && !(v instanceof AbsListView))
				v = v.getParent() instanceof View ? (View) v.getParent() : null;
			if (v == null) {
				System.out.println("(item " + p[1] + " is in no list)");
				return false;
			}
			// a finger's fling: the list is dragged, flung, and comes to rest at its end
			java.lang.reflect.Method state = AbsListView.class.getDeclaredMethod("reportScrollStateChange", int.class);
			state.setAccessible(true);
			state.invoke(v, AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL);
			state.invoke(v, AbsListView.OnScrollListener.SCROLL_STATE_FLING);
			((AbsListView) v).setSelection(((AbsListView) v).getCount() - 1);
			pump();
			state.invoke(v, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		} else if (cmd.equals("pull")) {
			View v = item(p), held = v;
			while (v != null && !(v instanceof PullToRefreshBase))
				v = v.getParent() instanceof View ? (View) v.getParent() : null;
			if (v == null) {
				System.out.println("(item " + p[1] + " is in no pull-to-refresh view)");
				return false;
			}
			// a finger put on item N, drawn down half the view's height, then lifted
			int[] at = new int[2], item = new int[2];
			v.getLocationInWindow(at);
			held.getLocationInWindow(item);
			float x = item[0] - at[0] + held.getWidth() / 2f, y = item[1] - at[1] + held.getHeight() / 2f;
			long t = SystemClock.uptimeMillis();
			v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
			for (int i = 1; i <= 10; i++)
				v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, x, y + i * v.getHeight() / 20f, 0));
			v.dispatchTouchEvent(MotionEvent.obtain(t, t + 220, MotionEvent.ACTION_UP, x, y + v.getHeight() / 2f, 0));
		} else if (cmd.equals("network")) {
			ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
			if (network == null)
				network = cm.getActiveNetworkInfo();
			String mode = p.length > 1 ? p[1] : "on";
			System.setProperty("standin.offline", String.valueOf(mode.equals("off")));
			System.setProperty("standin.portal", String.valueOf(mode.equals("portal")));
			shadowOf(cm).setActiveNetworkInfo(mode.equals("off") ? null : network);
		} else if (cmd.equals("screen")) {
			// the power key: with the screen off the app's screen is stopped; on again (no lock), it comes back
			boolean off = p.length < 2 || !p[1].equals("on");
			if (off != screenOff) {
				screenOff = off;
				if (off && top() != null)
					top().controller.pause().stop();
				else if (top() != null)
					top().controller.restart().resume().visible();
				app.sendBroadcast(new Intent(off ? Intent.ACTION_SCREEN_OFF : Intent.ACTION_SCREEN_ON));
			}
		} else if (cmd.equals("back")) {
			back();
		} else if (cmd.equals("menu")) {
			key(KeyEvent.KEYCODE_MENU);
		} else if (cmd.equals("wait")) {
			long ms = (long) (Double.parseDouble(p.length > 1 ? p[1] : "1") * 1000);
			settle(ms, ms + 15000);
			return true;
		} else if (cmd.equals("shot")) {
			shot(new File(p.length > 1 ? p[1] : "shot.png"));
			System.out.println("(picture written to " + (p.length > 1 ? p[1] : "shot.png") + ")");
			return false;
		} else {
			System.out.println("commands: tap N, long N, type N text, scroll N, pull N, network off|portal|on, screen off|on, back, menu, wait SECONDS, shot FILE.png, quit");
			return false;
		}
		settle(300, 15000);
		return true;
	}

	private View item(String[] p) {
		int n;
		try {
			n = Integer.parseInt(p[1]);
		} catch (Exception e) {
			n = -1;
		}
		if (n < 1 || n > items.size()) {
			System.out.println("(no item " + (p.length > 1 ? p[1] : "") + ")");
			return null;
		}
		return items.get(n - 1);
	}

	// ---- launching what the app starts

	/**
	 * The device's package installer: the app is installed signed with its release key, and the packages the
	 * update server publishes, saved where UpdateService keeps its download, are its releases signed with the
	 * same key. Robolectric reads no signature from a package, so the device hands them in, as the tests do.
	 */
	private void signedReleases() {
		Signature[] release = { new Signature("3082016a30820113a0030201") };
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures = release;
		PackageInfo download = new PackageInfo();
		download.packageName = app.getPackageName();
		download.signatures = release;
		File apk = new File(android.os.Environment.getExternalStorageDirectory().getAbsolutePath()
				+ app.getString(R.string.download_apk_directory), "com.gata.boti.apk");
		shadowOf(app.getPackageManager()).setPackageArchiveInfo(apk.getAbsolutePath(), download);
	}

	private Screen top() {
		return stack.isEmpty() ? null : stack.get(stack.size() - 1);
	}

	@SuppressWarnings("unchecked")
	private void start(Intent intent, Screen parent, int requestCode) throws Exception {
		PackageManager pm = app.getPackageManager();
		if (intent.getComponent() == null) {
			ResolveInfo ri = pm.resolveActivity(intent, 0);
			if (ri == null || ri.activityInfo == null || !app.getPackageName().equals(ri.activityInfo.packageName)) {
				// An intent that resolves to no activity of this app is only printed here. On a
				// device it would open the other app or fail with ActivityNotFoundException.
				System.out.println("[outside the app: " + describe(intent) + "]");
				return;
			}
			intent.setClassName(ri.activityInfo.packageName, ri.activityInfo.name);
		}
		String name = intent.getComponent().getClassName();
		int launchMode = ActivityInfo.LAUNCH_MULTIPLE;
		try {
			launchMode = pm.getActivityInfo(intent.getComponent(), 0).launchMode;
		} catch (Exception e) {
			System.out.println("[not in the manifest: " + name + "]");
		}
		int flags = intent.getFlags();
		Screen existing = null;
		for (Screen s : stack)
			if (s.activity.getClass().getName().equals(name))
				existing = s;
		// Launch modes are matched only by class name over this one stack. On Android, singleTask
		// and singleInstance activities live in tasks of their own and are matched by task
		// affinity. Here a singleInstance screen shares the stack with the others, and any screens
		// above it are destroyed as with CLEAR_TOP.
		boolean reuse = existing != null && (launchMode == ActivityInfo.LAUNCH_SINGLE_TASK
				|| launchMode == ActivityInfo.LAUNCH_SINGLE_INSTANCE
				|| (flags & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0
				|| (flags & Intent.FLAG_ACTIVITY_REORDER_TO_FRONT) != 0
				|| ((launchMode == ActivityInfo.LAUNCH_SINGLE_TOP || (flags & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0) && existing == top()));
		if (reuse) {
			Screen cur = top();
			if (cur != existing)
				cur.controller.pause();
			while (top() != existing) {
				Screen s = stack.remove(stack.size() - 1);
				if ((flags & Intent.FLAG_ACTIVITY_REORDER_TO_FRONT) != 0 && (flags & Intent.FLAG_ACTIVITY_CLEAR_TOP) == 0) {
					stack.add(stack.indexOf(existing) + 1, s);
					stack.remove(existing);
					stack.add(existing);
					s.controller.stop();
					break;
				}
				destroy(s);
			}
			if (cur == existing)
				existing.controller.pause();
			else
				existing.controller.restart();
			existing.controller.newIntent(intent);
			existing.controller.resume();
			existing.controller.visible();
			return;
		}
		Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(name);
		Screen prev = top();
		if (prev != null)
			prev.controller.pause();
		Screen s = new Screen();
		s.intent = intent;
		s.parent = parent;
		s.requestCode = requestCode;
		s.controller = Robolectric.buildActivity(cls, intent);
		s.activity = s.controller.get();
		stack.add(s);
		s.controller.setup();
		if (prev != null && !prev.activity.isFinishing())
			prev.controller.stop();
	}

	private void destroy(Screen s) {
		try {
			s.controller.pause().stop().destroy();
		} catch (Throwable e) {
			report(e);
		}
	}

	private void pump() {
		try {
			ShadowLooper.shadowMainLooper().idleFor(50, TimeUnit.MILLISECONDS);
		} catch (Throwable e) {
			report(e);
		}
		try {
			launches();
			finishes();
			services();
			alarms();
			notifications();
			pages();
			if (top() != null)
				frames(top().activity.getWindow().getDecorView());
		} catch (Throwable e) {
			report(e);
		}
	}

	/** What each drawn frame does for scrolling views (a ViewPager moving to its page): Robolectric draws none. */
	private static void frames(View v) {
		v.computeScroll();
		if (v instanceof ViewGroup)
			for (int k = 0; k < ((ViewGroup) v).getChildCount(); k++)
				frames(((ViewGroup) v).getChildAt(k));
	}

	// ---- web pages: Robolectric runs no script, so the driver plays the two things the app's asset pages do
	// with the app: calls in the body's onload once the page has loaded, and calls in an image's onclick when
	// it is tapped; both are window.NAME.method("text"...) calls into the objects added by addJavascriptInterface.

	private static final int R_WEB_CALL = 0x7e000002;
	/**
	 * Only calls whose arguments are all double-quoted string literals match. A call with numbers,
	 * variables or single-quoted strings is skipped without any message, where a page's script
	 * would make it.
	 */
	private static final Pattern BRIDGE_CALL = Pattern.compile("window\\.(\\w+)\\.(\\w+)\\(((?:\\s*\"(?:[^\"\\\\]|\\\\.)*\"\\s*,?)*)\\)");
	private static final Pattern JS_STRING = Pattern.compile("\"((?:[^\"\\\\]|\\\\.)*)\"");
	private final Map<WebView, String> pagesLoaded = new WeakHashMap<WebView, String>();

	private void pages() throws Exception {
		Screen t = top();
		if (t == null)
			return;
		List<WebView> webViews = new ArrayList<WebView>();
		findWebViews(t.activity.getWindow().getDecorView(), webViews);
		for (WebView w : webViews) {
			String url = shadowOf(w).getLastLoadedUrl();
			// The onload calls run once for each asset URL a WebView shows. A reload of the same
			// URL does not run them again, unlike a device, which fires onload on every load.
			if (url == null || !url.startsWith("file:///android_asset/") || url.equals(pagesLoaded.get(w)))
				continue;
			pagesLoaded.put(w, url);
			java.io.InputStream in = app.getAssets().open(url.substring("file:///android_asset/".length()));
			String html = new String(in.readAllBytes(), "UTF-8");
			in.close();
			bridge(w, org.jsoup.Jsoup.parse(html).body().attr("onload"));
		}
	}

	/** A WebView has no height here, as Robolectric lays out no page; nor has a wrapping view that holds one. */
	private static boolean holdsPage(View v) {
		List<WebView> found = new ArrayList<WebView>();
		findWebViews(v, found);
		return !found.isEmpty();
	}

	private static void findWebViews(View v, List<WebView> into) {
		if (v instanceof WebView)
			into.add((WebView) v);
		else if (v instanceof ViewGroup)
			for (int k = 0; k < ((ViewGroup) v).getChildCount(); k++)
				findWebViews(((ViewGroup) v).getChildAt(k), into);
	}

	/** The HTML a page shows: the last javascript:setContent('...') the app sent it. */
	private static String webContent(WebView w) {
		String url = shadowOf(w).getLastLoadedUrl();
		if (url == null || !url.startsWith("javascript:setContent('") || !url.endsWith("')"))
			return null;
		return unescapeJs(url.substring("javascript:setContent('".length(), url.length() - 2));
	}

	private static String unescapeJs(String s) {
		StringBuilder b = new StringBuilder();
		for (int k = 0; k < s.length(); k++) {
			char c = s.charAt(k);
			if (c != '\\' || k + 1 == s.length()) {
				b.append(c);
				continue;
			}
			c = s.charAt(++k);
			if (c == 'u' && k + 4 < s.length()) {
				b.append((char) Integer.parseInt(s.substring(k + 1, k + 5), 16));
				k += 4;
			} else
				b.append(c == 'n' ? '\n' : c == 'r' ? '\r' : c == 't' ? '\t' : c);
		}
		return b.toString();
	}

	/**
	 * Runs the bridge calls in a script, each on a thread of its own as the page's JavaBridge thread would; with
	 * targetSdkVersion 17 or more only methods marked @JavascriptInterface can be called, as on a device.
	 */
	private void bridge(WebView w, String script) throws Exception {
		Matcher m = BRIDGE_CALL.matcher(script == null ? "" : script);
		while (m.find()) {
			final Object target = shadowOf(w).getJavascriptInterface(m.group(1));
			if (target == null) {
				System.out.println("[page: window." + m.group(1) + " is undefined]");
				continue;
			}
			final List<String> args = new ArrayList<String>();
			Matcher a = JS_STRING.matcher(m.group(3));
			while (a.find())
				args.add(unescapeJs(a.group(1)));
			java.lang.reflect.Method found = null;
			for (java.lang.reflect.Method method : target.getClass().getMethods())
				if (method.getName().equals(m.group(2)) && method.getParameterTypes().length == args.size()
						&& (app.getApplicationInfo().targetSdkVersion < 17 || method.isAnnotationPresent(JavascriptInterface.class)))
					found = method;
			if (found == null) {
				System.out.println("[page: " + m.group(1) + "." + m.group(2) + " is not a JavaScript interface method]");
				continue;
			}
			final java.lang.reflect.Method method = found;
			method.setAccessible(true);
			// On a device the JavaBridge thread runs alongside the main thread. Here the driver
			// waits for each call to return before the next call or pump, so the method's posts to
			// the main looper run only at the next pump.
			Thread bridge = new Thread(new Runnable() {
				public void run() {
					try {
						method.invoke(target, args.toArray());
					} catch (Throwable e) {
						report(e);
					}
				}
			}, "JavaBridge");
			bridge.start();
			bridge.join();
		}
	}

	private void launches() throws Exception {
		List<ShadowActivity.IntentForResult> forResult = new ArrayList<ShadowActivity.IntentForResult>();
		for (ShadowActivity.IntentForResult r; (r = shadowOf(app).getNextStartedActivityForResult()) != null;)
			forResult.add(r);
		for (Intent i; (i = shadowOf(app).getNextStartedActivity()) != null;) {
			int code = -1;
			for (Iterator<ShadowActivity.IntentForResult> it = forResult.iterator(); it.hasNext();) {
				ShadowActivity.IntentForResult r = it.next();
				if (r.intent == i || r.intent.filterEquals(i)) {
					code = r.requestCode;
					it.remove();
					break;
				}
			}
			start(i, top(), code);
		}
	}

	private void finishes() {
		boolean changed = false;
		for (int k = stack.size() - 1; k >= 0; k--) {
			Screen s = stack.get(k);
			if (!s.activity.isFinishing() && !s.activity.isDestroyed())
				continue;
			boolean wasTop = s == top();
			stack.remove(k);
			destroy(s);
			if (s.requestCode >= 0 && s.parent != null && stack.contains(s.parent)) {
				ShadowActivity sa = shadowOf(s.activity);
				try {
					shadowOf(s.requestCode > 0xffff ? s.parent.activity : requester(s.parent.activity)).receiveResult(s.intent, sa.getResultCode(), sa.getResultIntent());
				} catch (Throwable e) {
					report(e);
				}
			}
			changed |= wasTop;
		}
		Screen t = top();
		if (changed && t != null) {
			t.controller.restart();
			t.controller.resume();
			t.controller.visible();
		}
	}

	/**
	 * The activity a result goes back to: Robolectric does not record which embedded activity asked, so it is
	 * the deepest embedded activity of the screen that handles results, else the screen itself (a fragment's
	 * request code carries the fragment's index above 16 bits and goes to the screen).
	 */
	private static Activity requester(Activity screen) {
		List<Activity> embedded = ShadowLocalActivityManager.embedded(screen);
		for (int k = embedded.size() - 1; k >= 0; k--)
			try {
				if (embedded.get(k).getClass().getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class) != null)
					return embedded.get(k);
			} catch (NoSuchMethodException e) {
				// look further up
			}
		return screen;
	}

	private void services() {
		// stops first: a screen that goes stops its service before the app starts it again (a restart)
		for (Intent i; (i = shadowOf(app).getNextStoppedService()) != null;) {
			if (i.getComponent() != null)
				stopService(i.getComponent().getClassName());
		}
		for (Intent i; (i = shadowOf(app).getNextStartedService()) != null;) {
			String name = i.getComponent() != null ? i.getComponent().getClassName() : null;
			if (name == null) {
				ResolveInfo ri = app.getPackageManager().resolveService(i, 0);
				if (ri == null)
					continue;
				name = ri.serviceInfo.name;
			}
			ServiceController<? extends Service> c = services.get(name);
			try {
				if (c == null) {
					@SuppressWarnings("unchecked")
					Class<? extends Service> cls = (Class<? extends Service>) Class.forName(name);
					c = Robolectric.buildService(cls, i).create();
					services.put(name, c);
				}
				// The startId passed is the number of services currently running, not a count that
				// rises with each start of this service as on Android. Two starts of the same lone
				// service both get 1, so stopSelf(startId) cannot tell them apart.
				c.withIntent(i).startCommand(0, services.size());
			} catch (Throwable e) {
				report(e);
			}
		}
		for (String name : new ArrayList<String>(services.keySet()))
			if (shadowOf(services.get(name).get()).isStoppedBySelf())
				stopService(name);
	}

	private void stopService(String name) {
		// Bindings are not tracked here. A stopped or self-stopped service is destroyed even while
		// bound, where Android keeps it alive until its last client unbinds.
		ServiceController<? extends Service> c = services.remove(name);
		if (c != null)
			try {
				c.destroy();
			} catch (Throwable e) {
				report(e);
			}
	}

	private void alarms() {
		AlarmManager am = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
		ShadowAlarmManager sam = shadowOf(am);
		for (ShadowAlarmManager.ScheduledAlarm a : new ArrayList<ShadowAlarmManager.ScheduledAlarm>(sam.getScheduledAlarms())) {
			boolean wall = a.type == AlarmManager.RTC || a.type == AlarmManager.RTC_WAKEUP;
			long now = wall ? System.currentTimeMillis() : SystemClock.elapsedRealtime();
			// Every scheduled alarm at or past its time is fired on each pump. The wall-clock
			// types compare with the real clock, and the elapsed types with Robolectric's
			// SystemClock, which moves only as the looper is idled.
			if (a.triggerAtTime <= now) {
				System.out.println("[alarm due]");
				sam.fireAlarm(a);
			}
		}
	}

	private void notifications() {
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		notifications.clear();
		notifications.addAll(shadowOf(nm).getAllNotifications());
	}

	private void settle(long minMs, long maxMs) throws InterruptedException {
		long begin = System.currentTimeMillis();
		long stableSince = begin;
		String last = null;
		while (true) {
			pump();
			Thread.sleep(50);
			long now = System.currentTimeMillis();
			String cur = stack.isEmpty() ? "" : render(false);
			if (!cur.equals(last)) {
				last = cur;
				stableSince = now;
			}
			if (stack.isEmpty() && services.isEmpty() || (now - begin >= minMs && now - stableSince >= 800) || now - begin >= maxMs)
				break;
		}
	}

	// ---- input

	private void tap(View v) throws Exception {
		if (v.getTag(R_WEB_CALL) != null) {
			Object[] call = (Object[]) v.getTag(R_WEB_CALL);
			bridge((WebView) call[0], (String) call[1]);
			return;
		}
		if (v.getTag(R_NOTIFICATION) != null) {
			Notification n = (Notification) v.getTag(R_NOTIFICATION);
			try {
				if (n.contentIntent != null)
					n.contentIntent.send();
				if ((n.flags & Notification.FLAG_AUTO_CANCEL) != 0)
					cancel(n);
			} catch (Exception e) {
				report(e);
			}
			return;
		}
		for (View cur = v; cur != null; cur = cur.getParent() instanceof View ? (View) cur.getParent() : null) {
			if (cur.getParent() instanceof AdapterView && !cur.isClickable()) {
				AdapterView<?> av = (AdapterView<?>) cur.getParent();
				int pos = av.getPositionForView(cur);
				av.performItemClick(cur, pos, av.getItemIdAtPosition(pos));
				return;
			}
			if (cur.isClickable() || cur.hasOnClickListeners() || cur instanceof CompoundButton) {
				cur.performClick();
				return;
			}
		}
		v.performClick();
	}

	private void cancel(Notification n) {
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		for (android.service.notification.StatusBarNotification sbn : shadowOf(nm).getActiveNotifications())
			if (sbn.getNotification() == n)
				nm.cancel(sbn.getTag(), sbn.getId());
	}

	private void longTap(View v) {
		for (View cur = v; cur != null; cur = cur.getParent() instanceof View ? (View) cur.getParent() : null) {
			if (cur.getParent() instanceof AdapterView && !cur.isLongClickable()) {
				AdapterView<?> av = (AdapterView<?>) cur.getParent();
				int pos = av.getPositionForView(cur);
				AdapterView.OnItemLongClickListener l = av.getOnItemLongClickListener();
				if (l != null)
					l.onItemLongClick(av, cur, pos, av.getItemIdAtPosition(pos));
				return;
			}
			if (cur.isLongClickable()) {
				cur.performLongClick();
				return;
			}
		}
	}

	private void seek(SeekBar bar, int progress) throws Exception {
		Field f = SeekBar.class.getDeclaredField("mOnSeekBarChangeListener");
		f.setAccessible(true);
		SeekBar.OnSeekBarChangeListener l = (SeekBar.OnSeekBarChangeListener) f.get(bar);
		if (l != null)
			l.onStartTrackingTouch(bar);
		bar.setProgress(progress);
		if (l != null) {
			l.onProgressChanged(bar, bar.getProgress(), true);
			l.onStopTrackingTouch(bar);
		}
	}

	private void back() {
		Dialog d = topDialog();
		if (d != null) {
			d.onBackPressed();
			return;
		}
		PopupWindow pw = shadowOf(app).getLatestPopupWindow();
		if (pw != null && pw.isShowing()) {
			pw.dismiss();
			return;
		}
		key(KeyEvent.KEYCODE_BACK);
	}

	private void key(int code) {
		Activity a = top().activity;
		Dialog d = topDialog();
		if (d != null) {
			d.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
			d.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
			return;
		}
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
	}

	private Dialog topDialog() {
		Dialog found = null;
		for (Dialog d : ShadowDialog.getShownDialogs())
			if (d.isShowing())
				found = d;
		return found;
	}

	// ---- output

	private static final int R_NOTIFICATION = 0x7e000001;
	private final Rect rect = new Rect();
	private final List<String> lines = new ArrayList<String>();

	private String render(boolean number) {
		List<View> found = number ? items : new ArrayList<View>();
		found.clear();
		lines.clear();
		StringBuilder out = new StringBuilder();
		Screen t = top();
		if (number) {
			List<Toast> toasts = shadowOf(app).getShownToasts();
			for (int k = toastsSeen; k < toasts.size(); k++) {
				View tv = toasts.get(k).getView();
				String text = org.robolectric.shadows.ShadowToast.getTextOfLatestToast();
				if (tv instanceof TextView)
					text = ((TextView) tv).getText().toString();
				else if (k < toasts.size() - 1)
					text = shadowOf(toasts.get(k)).toString();
				out.append("[toast] ").append(clean(text)).append('\n');
			}
			toastsSeen = toasts.size();
		}
		for (Notification n : notifications) {
			View holder = new View(app);
			holder.setTag(R_NOTIFICATION, n);
			found.add(holder);
			CharSequence title = n.extras == null ? null : n.extras.getCharSequence(Notification.EXTRA_TITLE);
			CharSequence text = n.extras == null ? null : n.extras.getCharSequence(Notification.EXTRA_TEXT);
			lines.add(found.size() + ": [notification] " + clean(title) + " — " + clean(text != null ? text : n.tickerText)
					+ (title == null && n.contentView != null ? " " + remoteText(n) : ""));
		}
		if (t == null) {
			for (String l : lines)
				out.append(l).append('\n');
			return out.toString();
		}
		lines.add("=== " + t.activity.getClass().getSimpleName() + (t.activity.getTitle() != null ? "" : ""));
		walk(t.activity.getWindow().getDecorView(), 0, found);
		for (Dialog d : ShadowDialog.getShownDialogs())
			if (d.isShowing() && d.getWindow() != null) {
				lines.add("--- dialog");
				walk(d.getWindow().getDecorView(), 1, found);
			}
		PopupWindow pw = shadowOf(app).getLatestPopupWindow();
		if (pw != null && pw.isShowing() && pw.getContentView() != null) {
			lines.add("--- popup");
			walkAll(pw.getContentView(), 1, found);
		}
		for (String l : lines)
			out.append(l).append('\n');
		return out.toString();
	}

	/** The visible texts of a notice's own layout. */
	private String remoteText(Notification n) {
		StringBuilder b = new StringBuilder();
		try {
			texts(n.contentView.apply(app, new android.widget.FrameLayout(app)), b);
		} catch (Throwable e) {
			// shown without them
		}
		return b.toString().trim();
	}

	private static void texts(View v, StringBuilder b) {
		if (v.getVisibility() != View.VISIBLE)
			return;
		if (v instanceof TextView && ((TextView) v).getText().length() > 0)
			b.append(((TextView) v).getText()).append(' ');
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++)
			texts(((ViewGroup) v).getChildAt(i), b);
	}

	private void walk(View v, int depth, List<View> found) {
		if (v.getVisibility() != View.VISIBLE || (!v.getGlobalVisibleRect(rect) && !holdsPage(v)))
			return;
		walkAll(v, depth, found);
	}

	private void walkAll(View v, int depth, List<View> found) {
		if (v.getVisibility() != View.VISIBLE)
			return;
		String label = label(v);
		int d = depth;
		if (label != null) {
			found.add(v);
			StringBuilder b = new StringBuilder();
			b.append(found.size()).append(": ");
			for (int k = 0; k < depth && k < 12; k++)
				b.append("  ");
			lines.add(b.append(label).toString());
			d++;
		}
		String content = v instanceof WebView ? webContent((WebView) v) : null;
		if (content != null)
			for (org.jsoup.nodes.Element img : org.jsoup.Jsoup.parse(content).select("img[onclick]")) {
				View holder = new View(app);
				holder.setTag(R_WEB_CALL, new Object[] { v, img.attr("onclick") });
				found.add(holder);
				StringBuilder b = new StringBuilder().append(found.size()).append(": ");
				for (int k = 0; k < d && k < 12; k++)
					b.append("  ");
				lines.add(b.append("[web image ").append(img.attr("src")).append("]").toString());
			}
		if (v instanceof ViewGroup && !(v instanceof WebView)) {
			ViewGroup g = (ViewGroup) v;
			for (int k = 0; k < g.getChildCount(); k++)
				walk(g.getChildAt(k), d, found);
		}
	}

	private String label(View v) {
		String id = idName(v);
		if (v.getParent() instanceof AdapterView) {
			AdapterView<?> av = (AdapterView<?>) v.getParent();
			String text = v instanceof TextView ? " " + clean(((TextView) v).getText()) : "";
			return "[row " + av.getPositionForView(v) + "]" + text;
		}
		if (v instanceof EditText) {
			EditText e = (EditText) v;
			return "[field" + (id != null ? " " + id : "") + "] "
					+ (e.getText().length() > 0 ? clean(e.getText()) : "(" + clean(e.getHint()) + ")");
		}
		if (v instanceof Checkable && !(v instanceof TextView))
			return (((Checkable) v).isChecked() ? "[x]" : "[ ]") + (id != null ? " (" + id + ")" : "");
		if (v instanceof CompoundButton)
			return (((CompoundButton) v).isChecked() ? "[x] " : "[ ] ") + clean(((CompoundButton) v).getText())
					+ (id != null ? " (" + id + ")" : "");
		if (v instanceof Button)
			return "[button] " + clean(((Button) v).getText());
		if (v instanceof TextView) {
			CharSequence text = ((TextView) v).getText();
			if (text != null && text.toString().trim().length() > 0)
				return clean(text);
			return v.hasOnClickListeners() ? "[" + (id != null ? id : "view") + "]" : null;
		}
		if (v instanceof ImageButton)
			return "[image button " + (id != null ? id : "") + "]";
		if (v instanceof ImageView)
			return ((ImageView) v).getDrawable() == null && v.getBackground() == null ? null
					: "[image" + (id != null ? " " + id : "") + "]";
		if (v instanceof SeekBar)
			return "[seek " + ((SeekBar) v).getProgress() + "/" + ((SeekBar) v).getMax() + "]";
		if (v instanceof ProgressBar)
			return ((ProgressBar) v).isIndeterminate() ? "[busy]"
					: "[progress " + ((ProgressBar) v).getProgress() + "/" + ((ProgressBar) v).getMax() + "]";
		if (v instanceof WebView && webContent((WebView) v) != null)
			return "[web " + pagesLoaded.get(v) + "] " + clean(org.jsoup.Jsoup.parse(webContent((WebView) v)).text());
		if (v instanceof WebView) {
			ShadowWebView sw = shadowOf((WebView) v);
			String data = sw.getLastLoadDataWithBaseURL() != null ? sw.getLastLoadDataWithBaseURL().data
					: sw.getLastLoadData() != null ? sw.getLastLoadData().data : null;
			String url = sw.getLastLoadedUrl();
			String shown = url != null && url.startsWith("javascript:") ? url : data;
			return "[web " + (url != null && !url.startsWith("javascript:") ? url : "") + "] "
					+ (shown != null ? clean(shown.replaceAll("<[^>]*>", " ")) : "");
		}
		if (v.hasOnClickListeners() && id != null)
			return "[" + id + "]";
		return null;
	}

	private String idName(View v) {
		if (v.getId() == View.NO_ID || v.getId() < 0x01000000)
			return null;
		try {
			return v.getResources().getResourceEntryName(v.getId());
		} catch (Exception e) {
			return null;
		}
	}

	private static String clean(Object o) {
		if (o == null)
			return "";
		String s = o.toString().replaceAll("\\s+", " ").trim();
		return s.length() > 160 ? s.substring(0, 160) + "…" : s;
	}

	private static String describe(Intent i) {
		return i.getAction() + (i.getData() != null ? " " + i.getData() : "");
	}

	private void shot(File file) throws Exception {
		View decor = top().activity.getWindow().getDecorView();
		int w = Math.max(1, decor.getWidth()), h = Math.max(1, decor.getHeight());
		Bitmap bm = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		Canvas c = new Canvas(bm);
		decor.draw(c);
		Dialog d = topDialog();
		if (d != null && d.getWindow() != null) {
			View dv = d.getWindow().getDecorView();
			c.save();
			c.translate(Math.max(0, (w - dv.getWidth()) / 2), Math.max(0, (h - dv.getHeight()) / 2));
			dv.draw(c);
			c.restore();
		}
		FileOutputStream out = new FileOutputStream(file);
		bm.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
	}

	private static void report(Throwable e) {
		System.out.println("[error] " + e);
		StackTraceElement[] st = e.getStackTrace();
		for (int k = 0; k < st.length && k < 8; k++)
			System.out.println("    at " + st[k]);
		if (e.getCause() != null && e.getCause() != e)
			System.out.println("  caused by " + e.getCause());
	}
}
