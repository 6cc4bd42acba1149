/*
 * Static helpers shared by the settings tests. startApp resets the app's static settings and user,
 * runs the start screen until it finishes, and drops the activities and services it queued. After
 * that, home, right and tapRight drive the main frame and its right menu, while dialog, toast,
 * text and waitFor read what the app shows. They read Robolectric's shadows of the application,
 * dialogs and toasts, so they need the Robolectric runner.
 */
package com.renvizo.settings;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.TextView;

import com.renvizo.AppContext;
import com.renvizo.R;
import com.renvizo.TestUtil;
import com.renvizo.app.activity.AppStartActivity;
import com.renvizo.app.activity.LeftFragment;
import com.renvizo.app.activity.RightFragment;
import com.renvizo.app.activity.SlidingActivity;
import com.renvizo.app.db.DBOpenHelper;
import com.renvizo.app.model.User;
import com.renvizo.app.util.PrefUtil;

import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** What the settings tests share: a started app with default settings, the main frame and its right menu, dialogs. */
class Settings {

	static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	/** A fresh install after its start screen, with the settings' defaults (as AppContext loads them) and a guest. */
	static void startApp() {
		// These static fields outlive a single test in the same JVM, so each is set back to its
		// default before the start screen reads them.
		AppContext.BOTI_MODE_SUN_NIGHT = true;
		AppContext.BOTI_MODE_FULLSCREEN = false;
		AppContext.BOTI_MODE_PUSH = true;
		AppContext.BOTI_MODE_PIC = false;
		AppContext.BIFEN_LANGUAGE = "zh-tw";
		AppContext.BIFEN_REQUEST_INTERVAL = 10;
		AppContext.FRIEND_SOUND = true;
		AppContext.mCurrentModule = SlidingActivity.MODULE_NEWS;
		LeftFragment.mCurrentModule = SlidingActivity.MODULE_NEWS;
		SlidingActivity.mReStart = false;
		// A new User with default fields is the guest.
		AppContext.setUserInfo(new User());
		// Storage is reported mounted, so the app's paths on external storage are usable.
		org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
		DBOpenHelper.getInstance(app()).close();
		final Activity start = Robolectric.buildActivity(AppStartActivity.class).setup().get();
		// Waits until the start screen finishes itself.
		waitFor("start screen", new Callable<Boolean>() {
			public Boolean call() {
				return start.isFinishing();
			}
		});
		// Drops what the start screen queued, so nextActivity and getNextStartedService in a test
		// see only what that test causes. The empty loop pops services until none are left.
		shadowOf(app()).clearNextStartedActivities();
		while (shadowOf(app()).getNextStartedService() != null)
			;
	}

	/** The main frame the start screen opens, on the news module. */
	static SlidingActivity home() {
		SlidingActivity home = Robolectric.buildActivity(SlidingActivity.class).setup().get();
		// Idles 200 ms so the frame's first posted work runs before the caller looks at it.
		TestUtil.idle(200);
		return home;
	}

	static RightFragment right(SlidingActivity home) {
		return (RightFragment) home.getSupportFragmentManager().findFragmentById(R.id.right_frame);
	}

	/** Opens the right menu and taps entry n of its grid or list. */
	static void tapRight(SlidingActivity home, int listId, int n) {
		// getCurrentView value 2 is taken to mean the right menu is showing, and the menu is
		// opened only if it is not.
		if (SlidingActivity.mSlidingMenu.getCurrentView() != 2)
			SlidingActivity.showRight();
		AbsListView list = (AbsListView) right(home).getView().findViewById(listId);
		// Idling lets the list lay out its children, so getChildAt(n) returns a view. The position
		// and the id passed are both n.
		TestUtil.idle(100);
		list.performItemClick(list.getChildAt(n), n, n);
		TestUtil.idle(100);
	}

	static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	static Intent nextActivity() {
		return shadowOf(app()).getNextStartedActivity();
	}

	/** The dialog on screen, or null. */
	static Dialog dialog() {
		Dialog d = ShadowDialog.getLatestDialog();
		// getLatestDialog may return a dialog that was already dismissed, hence the isShowing
		// check.
		return d != null && d.isShowing() ? d : null;
	}

	/**
	 * Rereads the current dialog on each poll, so the condition holds only once a dialog is
	 * showing the given text under the given id.
	 */
	static Callable<Boolean> dialogShows(final int id, final String text) {
		return new Callable<Boolean>() {
			public Boolean call() {
				return dialog() != null && text.equals(text(dialog().getWindow().getDecorView(), id));
			}
		};
	}

	static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	static void waitFor(String what, Callable<Boolean> condition) {
		// Every wait gives up after 15000 ms.
		TestUtil.waitFor(what, 15000, condition);
	}

	static boolean botiPref(String key, boolean dflt) {
		return PrefUtil.getBotiPref(app()).getBoolean(key, dflt);
	}
}
