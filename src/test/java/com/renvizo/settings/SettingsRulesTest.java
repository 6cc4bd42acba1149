/*
 * Drives the right-hand menu, settings screen, update service and feedback form under Robolectric
 * and checks the branch behind each one: refused auto-login, guest redirects, the offline refusal,
 * the no-image and sound switches, seek bar and language handling, update outcomes and feedback
 * validation. Each test begins from startApp and uses shared helpers from Settings and
 * SettingsJobsTest to open screens, tap items and poll until a condition holds. State passes
 * between steps through static AppContext flags and system properties that the update path reads,
 * so tearDown clears the property and stops background work.
 */
package com.renvizo.settings;

import static com.renvizo.settings.Settings.app;
import static com.renvizo.settings.Settings.dialog;
import static com.renvizo.settings.Settings.dialogShows;
import static com.renvizo.settings.Settings.home;
import static com.renvizo.settings.Settings.right;
import static com.renvizo.settings.Settings.startApp;
import static com.renvizo.settings.Settings.tapRight;
import static com.renvizo.settings.Settings.text;
import static com.renvizo.settings.Settings.toast;
import static com.renvizo.settings.Settings.waitFor;
import static com.renvizo.settings.SettingsJobsTest.drag;
import static com.renvizo.settings.SettingsJobsTest.signedLikeTheApp;
import static com.renvizo.settings.SettingsJobsTest.startUpdate;
import static com.renvizo.settings.SettingsJobsTest.tapVersion;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.widget.EditText;
import android.widget.SeekBar;

import com.renvizo.AppContext;
import com.renvizo.R;
import com.renvizo.TestUtil;
import com.renvizo.app.activity.FeedbackActivity;
import com.renvizo.app.activity.LoginActivity;
import com.renvizo.app.activity.SettingActivity;
import com.renvizo.app.activity.SlidingActivity;
import com.renvizo.app.model.URLs;
import com.renvizo.app.util.PrefUtil;
import com.renvizo.app.widget.RemoteImageView;
import com.renvizo.cyh.neice.UpdateService;
import com.renvizo.cyh.util.Voice;

import java.io.File;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** The rules and branches the right menu, settings, update and feedback jobs rest on. */
@RunWith(RobolectricTestRunner.class)
public class SettingsRulesTest {

	@Before
	public void setUp() {
		startApp();
	}

	@After
	public void tearDown() {
		// Tests set this property to steer what the update check finds, and clearing it keeps one
		// test's value from reaching the next.
		System.clearProperty("standin.minute");
		// Runs after every test, so background work a test started does not carry into the
		// following one.
		TestUtil.stopBackground();
	}

	@Test
	public void wrongStoredPasswordLeavesTheGuestHeaderAndStopsAutoLogin() {
		// With keep_login on and saved credentials, home() tries to log in automatically, and the
		// wrong password must be refused.
		PrefUtil.saveBotiPref(app(), "keep_login", true);
		PrefUtil.saveBotiPref(app(), "account", "admin");
		PrefUtil.saveBotiPref(app(), "psw", "wrong");
		SlidingActivity home = home();
		// The refusal shows only as keep_login being switched off, which happens off the test
		// thread, so the test polls instead of asserting at once.
		waitFor("login refused", new Callable<Boolean>() {
			public Boolean call() {
				return !Settings.botiPref("keep_login", true);
			}
		});
		// The header keeps its guest texts, the same ones a logged-out user sees.
		assertEquals("我的账号", text(right(home).getView(), R.id.user_name_text));
		assertEquals("登录后，金币等你拿", text(right(home).getView(), R.id.grouptitle_text));
	}

	@Test
	public void guestIsAskedToLogInAndOfflineNeedsANetwork() {
		SlidingActivity home = home();
		// As a guest, a tap on the header starts LoginActivity directly, while grid item 0 starts
		// it for a result with request code 200.
		right(home).getView().findViewById(R.id.head_layout).performClick();
		assertEquals(LoginActivity.class.getName(), shadowOf(app()).getNextStartedActivity().getComponent().getClassName());
		tapRight(home, R.id.gridview, 0);
		ShadowActivity.IntentForResult login = shadowOf(home).getNextStartedActivityForResult();
		assertEquals(LoginActivity.class.getName(), login.intent.getComponent().getClassName());
		assertEquals(200, login.requestCode);
		// With no active network, list item 2 shows the network toast and opens no dialog.
		ConnectivityManager cm = (ConnectivityManager) app().getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(null);
		tapRight(home, R.id.right_list, 2);
		assertEquals("当前网络不可用", toast());
		assertNull(dialog());
	}

	@Test
	public void noImageModeLoadsNoPicturesAndFriendSoundOffPlaysNone() {
		// While BOTI_MODE_PIC is true the view fetches nothing, so its drawable is still null
		// after 500 ms of idling. Clearing the flag and setting the same URL again loads the
		// picture.
		AppContext.BOTI_MODE_PIC = true;
		final RemoteImageView view = new RemoteImageView(app());
		view.setImageUrl(URLs.getUserImageUrl(2));
		TestUtil.idle(500);
		assertNull(view.getDrawable());
		AppContext.BOTI_MODE_PIC = false;
		view.setImageUrl(URLs.getUserImageUrl(2));
		waitFor("picture", new Callable<Boolean>() {
			public Boolean call() {
				return view.getDrawable() != null;
			}
		});

		// Gives ShadowMediaPlayer 100 ms of media info for the default notification sound so it
		// can be played, and the create listener counts every MediaPlayer that is made.
		Activity chat = Robolectric.buildActivity(Activity.class).setup().get();
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(chat, android.provider.Settings.System.DEFAULT_NOTIFICATION_URI),
				new ShadowMediaPlayer.MediaInfo(100, 0));
		final int[] played = new int[1];
		ShadowMediaPlayer.setCreateListener(new ShadowMediaPlayer.CreateListener() {
			public void onCreate(MediaPlayer player, ShadowMediaPlayer shadow) {
				played[0]++;
			}
		});
		// With FRIEND_SOUND false, Voice.play creates no player; with it true, it creates exactly
		// one, taking the count from 0 to 1.
		AppContext.FRIEND_SOUND = false;
		Voice.play(chat);
		assertEquals(0, played[0]);
		AppContext.FRIEND_SOUND = true;
		Voice.play(chat);
		assertEquals(1, played[0]);
	}

	@Test
	public void seekBarTouchedWithoutMovingKeepsTheInterval() {
		// Dragging to the bar's current progress is a touch without movement, so the interval
		// stays 20 both in AppContext and in the saved preference.
		AppContext.BIFEN_REQUEST_INTERVAL = 20;
		Activity a = Robolectric.buildActivity(SettingActivity.class).setup().get();
		SeekBar bar = (SeekBar) a.findViewById(R.id.time_seekbar);
		drag(bar, bar.getProgress());
		assertEquals(20, AppContext.BIFEN_REQUEST_INTERVAL);
		assertEquals(20, PrefUtil.getBifenPref(app()).getInt("request_interval", 0));
	}

	@Test
	public void leavingSettingsWithTheSameLanguageRebuildsNothing() {
		// home() runs first so that a SlidingActivity exists whose restart flag can be read
		// afterwards.
		home();
		Activity a = Robolectric.buildActivity(SettingActivity.class).setup().get();
		a.findViewById(R.id.rad_lang_tw).performClick();
		a.onBackPressed();
		// Lets posted work run before the check. The language ends as "zh-tw" and mReStart stays
		// false, so the home screen is not rebuilt.
		TestUtil.idle(200);
		assertEquals("zh-tw", AppContext.BIFEN_LANGUAGE);
		assertFalse(SlidingActivity.mReStart);
	}

	@Test
	public void updateSaysWhenThereIsNoNewVersionAndRefusesAPackageSignedByAnother() throws Exception {
		// With the property at "0", the check finds no newer version, so the service shows the
		// up-to-date message and stops itself.
		System.setProperty("standin.minute", "0");
		SlidingActivity home = home();
		tapVersion(home);
		ServiceController<UpdateService> asked = startUpdate();
		waitFor("no new version", dialogShows(android.R.id.message, "已是最新版本！"));
		assertTrue(shadowOf(asked.get()).isStoppedBySelf());
		dialog().dismiss();
		// Passing INTENT_KEY as false starts a check without UI, which stops itself and leaves no
		// dialog.
		Intent silent = new Intent(app(), UpdateService.class).putExtra(UpdateService.INTENT_KEY, false);
		ServiceController<UpdateService> quiet = Robolectric.buildService(UpdateService.class, silent).create().startCommand(0, 1);
		waitFor("silent check done", new Callable<Boolean>() {
			public Boolean call() {
				return shadowOf(quiet.get()).isStoppedBySelf();
			}
		});
		assertNull(dialog());

		// With "5", the check offers version 1.3. After the update tap, the package from
		// signedLikeTheApp(false) must end in the failure message, be deleted, and start no
		// activity.
		System.setProperty("standin.minute", "5");
		File apk = signedLikeTheApp(false);
		tapVersion(home);
		startUpdate();
		waitFor("new version", dialogShows(R.id.tvVersionName, "1.3"));
		dialog().findViewById(R.id.btn_update).performClick();
		waitFor("refused", dialogShows(android.R.id.message, "更新失败！"));
		assertFalse(apk.exists());
		assertNull(shadowOf(app()).getNextStartedActivity());
	}

	@Test
	public void cancellingTheOfferStopsTheServiceSoTheNextCheckRuns() {
		System.setProperty("standin.minute", "5");
		SlidingActivity home = home();
		tapVersion(home);
		ServiceController<UpdateService> first = startUpdate();
		waitFor("new version", dialogShows(R.id.tvVersionName, "1.3"));
		// Cancel has to stop the service. After it is destroyed, a second tapVersion starts a
		// fresh check, and that check offering 1.3 again shows the first one no longer blocks it.
		dialog().findViewById(R.id.btn_cancel).performClick();
		assertTrue(shadowOf(first.get()).isStoppedBySelf());
		first.destroy();
		tapVersion(home);
		startUpdate();
		waitFor("offered again", dialogShows(R.id.tvVersionName, "1.3"));
	}

	@Test
	public void aDownloadCutOffStopsTheServiceAndClearsItsNotification() {
		System.setProperty("standin.minute", "5");
		SlidingActivity home = home();
		tapVersion(home);
		ServiceController<UpdateService> service = startUpdate();
		waitFor("new version", dialogShows(R.id.tvVersionName, "1.3"));
		// Set only after the offer has loaded, so the check succeeds and just the download is cut
		// off. It is cleared before the asserts.
		System.setProperty("standin.offline", "true");
		dialog().findViewById(R.id.btn_update).performClick();
		waitFor("download failed", dialogShows(android.R.id.message, "网络出错，更新失败！"));
		System.clearProperty("standin.offline");
		assertTrue(shadowOf(service.get()).isStoppedBySelf());
		// A failed download must leave no notification behind, so the manager holds none.
		assertEquals(0, shadowOf((NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE)).size());
	}

	@Test
	public void feedbackNeedsTextAndAValidAddress() {
		Activity a = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
		((EditText) a.findViewById(R.id.email)).setText("fan@example.org");
		a.findViewById(R.id.btn_send).performClick();
		assertEquals("请输入反馈内容", toast());
		((EditText) a.findViewById(R.id.feedback_text)).setText("建议");
		((EditText) a.findViewById(R.id.email)).setText("fan@example");
		a.findViewById(R.id.btn_send).performClick();
		assertEquals("请输入正确的邮箱地址", toast());
		// The activity is still open, which shows neither send went through.
		assertFalse(a.isFinishing());
	}
}
