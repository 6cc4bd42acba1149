package standin;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import android.app.Activity;
import android.app.LocalActivityManager;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

/**
 * Host support for Robolectric, which cannot start embedded activities: runs the activities of an
 * ActivityGroup or of a fragment's LocalActivityManager through Robolectric's ActivityController, with the
 * host as their parent, following the manager's state as the host dispatches it.
 */
@Implements(LocalActivityManager.class)
public class ShadowLocalActivityManager {

	private static final int CREATED = 1, RESUMED = 2, PAUSED = 3, STOPPED = 4, DESTROYED = 5;
	/** Every live manager by its host, so the driver can find the embedded activities of a screen. */
	static final Map<Activity, List<ShadowLocalActivityManager>> BY_HOST = new HashMap<Activity, List<ShadowLocalActivityManager>>();

	private Activity host;
	private boolean single;
	private int state = CREATED;
	private final Map<String, ActivityController<? extends Activity>> activities = new LinkedHashMap<String, ActivityController<? extends Activity>>();
	private String currentId;

	@Implementation
	protected void __constructor__(Activity parent, boolean singleMode) {
		host = parent;
		single = singleMode;
		List<ShadowLocalActivityManager> list = BY_HOST.get(parent);
		if (list == null)
			BY_HOST.put(parent, list = new ArrayList<ShadowLocalActivityManager>());
		list.add(this);
	}

	@SuppressWarnings("unchecked")
	@Implementation
	protected Window startActivity(String id, Intent intent) {
		ActivityController<? extends Activity> c = activities.get(id);
		if (c != null && c.getIntent().getComponent().equals(intent.getComponent())
				&& (intent.getFlags() & (Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP)) != 0) {
			c.newIntent(intent);
		} else if (c == null || !c.getIntent().filterEquals(intent)) {
			if (c != null)
				destroy(id);
			if (single && currentId != null && !currentId.equals(id) && activities.containsKey(currentId))
				move(activities.get(currentId), STOPPED);
			try {
				c = Robolectric.buildActivity((Class<? extends Activity>) Class.forName(intent.getComponent().getClassName()), intent);
				set(c.get(), "mParent", host);
				// ShadowActivity answers getParent() from its own field
				org.robolectric.Shadows.shadowOf(c.get()).setParent(host);
				set(c.get(), "mEmbeddedID", id);
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
			activities.put(id, c);
			c.create();
			c.start();
			c.postCreate(null);
		} else if (single && currentId != null && !currentId.equals(id) && activities.containsKey(currentId)) {
			move(activities.get(currentId), STOPPED);
			c.restart();
		}
		currentId = id;
		if (state == RESUMED)
			c.resume();
		return c.get().getWindow();
	}

	private static void set(Activity a, String field, Object value) throws Exception {
		Field f = Activity.class.getDeclaredField(field);
		f.setAccessible(true);
		f.set(a, value);
	}

	private void move(ActivityController<? extends Activity> c, int to) {
		Activity a = c.get();
		try {
			if (to >= PAUSED && c.get().getWindow() != null && isResumed(a))
				c.pause();
			if (to >= STOPPED && !isStopped(a))
				c.stop();
			if (to == DESTROYED)
				c.destroy();
		} catch (RuntimeException e) {
			e.printStackTrace();
		}
	}

	private static boolean isResumed(Activity a) {
		return a.getWindow() != null && flag(a, "mResumed");
	}

	private static boolean isStopped(Activity a) {
		return flag(a, "mStopped");
	}

	private static boolean flag(Activity a, String name) {
		try {
			Field f = Activity.class.getDeclaredField(name);
			f.setAccessible(true);
			return f.getBoolean(a);
		} catch (Exception e) {
			return false;
		}
	}

	private void destroy(String id) {
		ActivityController<? extends Activity> c = activities.remove(id);
		if (c != null)
			move(c, DESTROYED);
	}

	@Implementation
	protected Window destroyActivity(String id, boolean finish) {
		// The finish flag is ignored, so the activity is always destroyed and removed. The real
		// manager keeps the activity's record when finish is false.
		ActivityController<? extends Activity> c = activities.get(id);
		Window w = c == null ? null : c.get().getWindow();
		destroy(id);
		if (id.equals(currentId))
			currentId = null;
		return w;
	}

	@Implementation
	protected Activity getCurrentActivity() {
		ActivityController<? extends Activity> c = currentId == null ? null : activities.get(currentId);
		return c == null ? null : c.get();
	}

	@Implementation
	protected String getCurrentId() {
		return currentId;
	}

	@Implementation
	protected Activity getActivity(String id) {
		ActivityController<? extends Activity> c = activities.get(id);
		return c == null ? null : c.get();
	}

	@Implementation
	protected void dispatchCreate(Bundle state) {
		// The saved Bundle is ignored here. The real LocalActivityManager restores the embedded
		// activities' saved states from it; this shadow only sets its state back to created.
		this.state = CREATED;
	}

	@Implementation
	protected Bundle saveInstanceState() {
		// This shadow always returns null. The real manager returns a Bundle holding each embedded
		// activity's saved state when there is any.
		return null;
	}

	@Implementation
	protected void dispatchResume() {
		state = RESUMED;
		Activity a = getCurrentActivity();
		if (a != null && !isResumed(a)) {
			ActivityController<? extends Activity> c = activities.get(currentId);
			if (isStopped(a))
				c.restart();
			c.resume();
		}
	}

	@Implementation
	protected void dispatchPause(boolean finishing) {
		state = PAUSED;
		for (ActivityController<? extends Activity> c : activities.values())
			move(c, PAUSED);
	}

	@Implementation
	protected void dispatchStop() {
		state = STOPPED;
		for (ActivityController<? extends Activity> c : activities.values())
			move(c, STOPPED);
	}

	@Implementation
	protected HashMap<String, Object> dispatchRetainNonConfigurationInstance() {
		// This shadow always returns null. The real manager collects the embedded activities'
		// retained non-configuration instances.
		return null;
	}

	@Implementation
	protected void removeAllActivities() {
		for (String id : new ArrayList<String>(activities.keySet()))
			destroy(id);
		currentId = null;
	}

	@Implementation
	protected void dispatchDestroy(boolean finishing) {
		removeAllActivities();
		state = DESTROYED;
		List<ShadowLocalActivityManager> list = BY_HOST.get(host);
		if (list != null) {
			list.remove(this);
			if (list.isEmpty())
				BY_HOST.remove(host);
		}
	}

	/** The activities embedded in a screen, deepest current one last. */
	static List<Activity> embedded(Activity host) {
		List<Activity> out = new ArrayList<Activity>();
		List<ShadowLocalActivityManager> list = BY_HOST.get(host);
		if (list != null)
			for (ShadowLocalActivityManager m : new ArrayList<ShadowLocalActivityManager>(list)) {
				Activity a = m.getCurrentActivity();
				if (a != null) {
					out.add(a);
					out.addAll(embedded(a));
				}
			}
		return out;
	}
}
