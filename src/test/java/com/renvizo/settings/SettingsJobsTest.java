/*
 * Robolectric tests, one per job, of the right menu, the settings screen, the update check, the
 * about screen and feedback. Each test starts from startApp in Settings. tearDown clears the
 * standin.minute property that the update tests set and stops background work. The tests act
 * through views and shadows, then check toasts, started intents, static AppContext fields,
 * preference files, database rows, files on external storage, and a mailbox read over POP3.
 * waitFor covers work that finishes on other threads.
 */
package com.renvizo.settings;

import static com.renvizo.settings.Settings.app;
import static com.renvizo.settings.Settings.dialog;
import static com.renvizo.settings.Settings.dialogShows;
import static com.renvizo.settings.Settings.home;
import static com.renvizo.settings.Settings.nextActivity;
import static com.renvizo.settings.Settings.right;
import static com.renvizo.settings.Settings.startApp;
import static com.renvizo.settings.Settings.tapRight;
import static com.renvizo.settings.Settings.text;
import static com.renvizo.settings.Settings.toast;
import static com.renvizo.settings.Settings.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.drawable.ColorDrawable;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;

import com.renvizo.AppConfig;
import com.renvizo.AppContext;
import com.renvizo.R;
import com.renvizo.TestUtil;
import com.renvizo.app.activity.AboutActivity;
import com.renvizo.app.activity.FeedbackActivity;
import com.renvizo.app.activity.MyFavorActivity;
import com.renvizo.app.activity.MyPullActivity;
import com.renvizo.app.activity.MyTopicActivity;
import com.renvizo.app.activity.SettingActivity;
import com.renvizo.app.activity.SlidingActivity;
import com.renvizo.app.activity.UserProfileActivity;
import com.renvizo.app.core.AsyncImageCache;
import com.renvizo.app.db.BifenLeagueDAO;
import com.renvizo.app.model.URLs;
import com.renvizo.app.model.User;
import com.renvizo.app.util.APPUtils;
import com.renvizo.app.util.PrefUtil;
import com.renvizo.app.widget.SlipButton;
import com.renvizo.cyh.neice.UpdateService;
import com.renvizo.news.activity.NewsSearchActivity;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.file.Files;
import java.util.Properties;
import java.util.concurrent.Callable;

import javax.mail.Folder;
import javax.mail.Message;
import javax.mail.Session;
import javax.mail.Store;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

/** One test a job of the right menu, the settings, the update check, about and feedback, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SettingsJobsTest {

	@Before
	public void setUp() {
		startApp();
	}

	@After
	public void tearDown() {
		System.clearProperty("standin.minute");
		TestUtil.stopBackground();
	}

	@Test
	public void rightHeaderShowsTheUserLoggedInAtStart() {
		// keep_login, together with a stored account and password, makes the main frame log in as
		// it starts.
		PrefUtil.saveBotiPref(app(), "keep_login", true);
		PrefUtil.saveBotiPref(app(), "account", "admin");
		PrefUtil.saveBotiPref(app(), "psw", "admin123");
		final View header = right(home()).getView();
		final ImageView avatar = (ImageView) header.findViewById(R.id.user_head_view);
		waitFor("avatar", new Callable<Boolean>() {
			public Boolean call() {
				// the picture fetched for uid 1 (cached under its url) instead of the guest's resource
				return "admin".equals(text(header, R.id.user_name_text)) && AsyncImageCache.getImageCache(URLs.getUserImageUrl(1)) != null
						&& shadowOf(avatar.getDrawable()).getCreatedFromResId() == -1;
			}
		});
		// Header values expected for this account once the login has come back.
		assertEquals("admin", text(header, R.id.user_name_text));
		assertEquals("管理员", text(header, R.id.grouptitle_text));
		assertEquals("12800", text(header, R.id.score_text));
		// started again while still logged in: no login runs, so none shows as running
		assertEquals(View.GONE, right(home()).getView().findViewById(R.id.progress_container_layout).getVisibility());
	}

	@Test
	public void rightMenuEntriesOpenTheirScreens() {
		// The user with uid 1 is set directly, so the menu entries behave as they do for a member.
		User user = new User();
		user.uid = 1;
		AppContext.setUserInfo(user);
		SlidingActivity home = home();
		right(home).getView().findViewById(R.id.head_layout).performClick();
		assertEquals(UserProfileActivity.class.getName(), nextActivity().getComponent().getClassName());
		// Grid entries 0 to 2 must each open their own screen, in this order.
		Class<?>[] grid = { MyTopicActivity.class, MyFavorActivity.class, MyPullActivity.class };
		for (int i = 0; i < grid.length; i++) {
			tapRight(home, R.id.gridview, i);
			assertEquals(grid[i].getName(), nextActivity().getComponent().getClassName());
		}
		tapRight(home, R.id.right_list, 3);
		assertEquals(NewsSearchActivity.class.getName(), nextActivity().getComponent().getClassName());
		tapRight(home, R.id.right_list, 0);
		// The settings activity is built from the intent the tap started, so it sees the same
		// extras.
		Activity settings = Robolectric.buildActivity(SettingActivity.class, nextActivity()).setup().get();
		settings.findViewById(R.id.about_layout).performClick();
		Activity about = Robolectric.buildActivity(AboutActivity.class, nextActivity()).setup().get();
		assertEquals("当前版本：1.2", text(about.getWindow().getDecorView(), R.id.version_text));
		settings.findViewById(R.id.feedback_layout).performClick();
		assertEquals(FeedbackActivity.class.getName(), nextActivity().getComponent().getClassName());
	}

	@Test
	public void dayNightSwitchRedrawsTheCentreInNightMode() {
		ActivityController<SlidingActivity> c = Robolectric.buildActivity(SlidingActivity.class).setup();
		final SlidingActivity home = c.get();
		// The centre fragment is saved so that its replacement can be detected.
		final Fragment before = home.getSupportFragmentManager().findFragmentById(R.id.center_frame);
		// startApp set the day/night flag to true, so a single tap must turn both the field and
		// the stored preference to false.
		tapRight(home, R.id.right_list, 1);
		assertFalse(AppContext.BOTI_MODE_SUN_NIGHT);
		// The default passed is true, so false here proves a stored false.
		assertFalse(Settings.botiPref("sun_night_mode", true));
		ListView list = (ListView) right(home).getView().findViewById(R.id.right_list);
		assertEquals("日间模式", text(list.getChildAt(1), R.id.name_text));
		// the left menu brings the main frame back to the front (singleTop: paused and resumed)
		waitFor("main frame restarted", new Callable<Boolean>() {
			public Boolean call() {
				return SlidingActivity.class.getName().equals(nextActivity().getComponent().getClassName());
			}
		});
		// Pausing and resuming plays the system's part in bringing the singleTop frame to the
		// front.
		c.pause().resume();
		waitFor("new centre", new Callable<Boolean>() {
			public Boolean call() {
				return home.getSupportFragmentManager().findFragmentById(R.id.center_frame) != before;
			}
		});
		// The centre's background is taken from the parent of its head_layout and must carry the
		// night colour.
		View centre = (View) home.getSupportFragmentManager().findFragmentById(R.id.center_frame).getView()
				.findViewById(R.id.head_layout).getParent();
		assertEquals(app().getResources().getColor(R.color.night_base_layout_bg_color),
				((ColorDrawable) centre.getBackground()).getColor());
		// View 0 is the centre, so the menu must have closed.
		assertEquals(0, SlidingActivity.mSlidingMenu.getCurrentView());
	}

	@Test
	public void offlineDownloadFetchesTheSubscribedNews() {
		final File cache = new File(AppConfig.SDCARD_CACHE_TEXT);
		// Empties the text cache, so the file count before the download is known.
		APPUtils.deleteDir(cache);
		SlidingActivity home = home();
		// (the home screen's own first loads may not have stored anything yet)
		int before = cache.exists() ? cache.list().length : 0;
		tapRight(home, R.id.right_list, 2);
		dialog().findViewById(R.id.btn_ok).performClick();
		final View row = ((ListView) right(home).getView().findViewById(R.id.right_list)).getChildAt(2);
		waitFor("download done", new Callable<Boolean>() {
			public Boolean call() {
				// The row's progress text changes when the download ends. It is polled because the
				// download runs in the background.
				return "离线完毕".equals(text(row, R.id.progress_text));
			}
		});
		assertEquals("下载完成", toast());
		assertTrue(cache.list().length > before);
	}

	@Test
	public void settingsTabsShowTheirPages() {
		Activity a = Robolectric.buildActivity(SettingActivity.class).setup().get();
		int[] tabs = { R.id.tab_setting1_text, R.id.tab_setting2_text, R.id.tab_setting3_text };
		int[] pages = { R.id.news_setting_layout, R.id.bf_setting_layout, R.id.py_setting_layout };
		// Tabs are tapped from last to first, so each tap changes the page that was showing.
		// Exactly the matching page must then be visible.
		for (int t = 2; t >= 0; t--) {
			a.findViewById(tabs[t]).performClick();
			for (int p = 0; p < 3; p++)
				assertEquals(p == t ? View.VISIBLE : View.GONE, a.findViewById(pages[p]).getVisibility());
		}
	}

	@Test
	public void fontSizeIsSavedForTheNewsPages() {
		Activity a = Robolectric.buildActivity(SettingActivity.class).setup().get();
		a.findViewById(R.id.font_layout).performClick();
		android.app.AlertDialog d = (android.app.AlertDialog) dialog();
		// Picks item 3. The stored value is read with default 2, so 3 proves the choice was saved.
		d.getListView().performItemClick(null, 3, 3);
		d.getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
		TestUtil.idle(50);
		assertEquals("大号字", text(a.getWindow().getDecorView(), R.id.font_text));
		assertEquals(3, PrefUtil.getNewsPref(app()).getInt("font_size", 2));
		// A fresh activity must read the saved size back.
		Activity again = Robolectric.buildActivity(SettingActivity.class).setup().get();
		assertEquals("大号字", text(again.getWindow().getDecorView(), R.id.font_text));
	}

	@Test
	public void cacheSizeIsShownAndCleared() throws Exception {
		APPUtils.deleteDir(new File(AppConfig.SDCARD_CACHE));
		File cached = new File(AppConfig.SDCARD_CACHE_TEXT, "cached");
		cached.getParentFile().mkdirs();
		RandomAccessFile f = new RandomAccessFile(cached, "rw");
		// 1572864 bytes is 1.5 × 1048576, which the screen must show as "1.50M".
		f.setLength(1572864);
		f.close();
		final Activity a = Robolectric.buildActivity(SettingActivity.class).setup().get();
		assertEquals("1.50M", text(a.getWindow().getDecorView(), R.id.cache_text));
		a.findViewById(R.id.cache_layout).performClick();
		dialog().findViewById(R.id.btn_ok).performClick();
		waitFor("cleared", new Callable<Boolean>() {
			public Boolean call() {
				return "0.00M".equals(text(a.getWindow().getDecorView(), R.id.cache_text));
			}
		});
		assertFalse(cached.exists());
		// Only the contents are cleared. The text cache directory itself must remain.
		assertTrue(new File(AppConfig.SDCARD_CACHE_TEXT).isDirectory());
	}

	@Test
	public void switchesAndAlertsAreSavedAndShownAgain() {
		int[] switches = { R.id.sbtn_fullscreen, R.id.sbtn_push, R.id.sbtn_picmode, R.id.sbtn_prompt_concern,
				R.id.sbtn_push_concern, R.id.sbtn_yellow, R.id.sbtn_rank, R.id.sbtn_sound };
		int[] boxes = { R.id.ckb_goals_sound, R.id.ckb_goals_vibration, R.id.ckb_goals_pop, R.id.ckb_redcard_sound,
				R.id.ckb_redcard_vibration, R.id.ckb_redcard_pop };
		Activity a = Robolectric.buildActivity(SettingActivity.class).setup().get();
		// Records each control's state and flips it: 8 switches and 6 boxes, 14 entries in all.
		boolean[] was = new boolean[switches.length + boxes.length];
		for (int i = 0; i < was.length; i++) {
			View v = a.findViewById(i < switches.length ? switches[i] : boxes[i - switches.length]);
			was[i] = v instanceof SlipButton ? ((SlipButton) v).isChecked() : ((CheckBox) v).isChecked();
			v.performClick();
		}
		// Listed in the same order as switches followed by boxes, so index i matches was[i].
		boolean[] now = { AppContext.BOTI_MODE_FULLSCREEN, AppContext.BOTI_MODE_PUSH, AppContext.BOTI_MODE_PIC,
				AppContext.BIFEN_PROMPT_CONCERN, AppContext.BIFEN_PUSH_CONCERN, AppContext.BIFEN_SHOW_YELLOW,
				AppContext.BIFEN_SHOW_RANK, AppContext.FRIEND_SOUND, AppContext.BIFEN_GOALS_VOICE,
				AppContext.BIFEN_GOALS_VIBRATION, AppContext.BIFEN_GOALS_POP, AppContext.BIFEN_REDCARD_VOICE,
				AppContext.BIFEN_REDCARD_VIBRATION, AppContext.BIFEN_REDCARD_POP };
		// A fresh activity must show every control flipped, proving the values were stored.
		Activity again = Robolectric.buildActivity(SettingActivity.class).setup().get();
		for (int i = 0; i < was.length; i++) {
			View v = again.findViewById(i < switches.length ? switches[i] : boxes[i - switches.length]);
			boolean shown = v instanceof SlipButton ? ((SlipButton) v).isChecked() : ((CheckBox) v).isChecked();
			assertEquals("setting " + i, !was[i], now[i]);
			assertEquals("setting " + i, !was[i], shown);
		}
		// Spot checks in three preference files: index 2 is picmode, 7 is sound and 13 is the red
		// card popup.
		assertEquals(!was[2], Settings.botiPref("mode_pic", false));
		assertEquals(!was[7], PrefUtil.getFriendsPref(app()).getBoolean("setting_sound", true));
		assertEquals(!was[13], PrefUtil.getBifenPref(app()).getBoolean("setting_redcard_pop", true));
	}

	/** 接收推送 off: a logged-in member's device unregisters and a login does not register it; on: it registers under the uid. */
	@Test
	public void pushSwitchUnregistersAndRegistersTheMember() {
		// Push is turned off before the login runs, so the login must not register the device.
		AppContext.BOTI_MODE_PUSH = false;
		PrefUtil.saveBotiPref(app(), "keep_login", true);
		PrefUtil.saveBotiPref(app(), "account", "admin");
		PrefUtil.saveBotiPref(app(), "psw", "admin123");
		final View header = right(home()).getView();
		waitFor("login", new Callable<Boolean>() {
			public Boolean call() {
				return "admin".equals(text(header, R.id.user_name_text));
			}
		});
		assertEquals(null, pushAccount());
		Activity a = Robolectric.buildActivity(SettingActivity.class).setup().get();
		a.findViewById(R.id.sbtn_push).performClick();
		// "1" is the logged-in member's uid.
		assertEquals("1", pushAccount());
		a.findViewById(R.id.sbtn_push).performClick();
		assertEquals(null, pushAccount());
	}

	/** The account the push service has this device registered under. */
	static String pushAccount() {
		return app().getSharedPreferences("tpush_standin", 0).getString("account", null);
	}

	@Test
	public void languageSwitchRedrawsTheListsInSimplified() {
		ActivityController<SlidingActivity> c = Robolectric.buildActivity(SlidingActivity.class).setup();
		final SlidingActivity home = c.get();
		final Fragment before = home.getSupportFragmentManager().findFragmentById(R.id.center_frame);
		// At the default zh-tw, league 7's name is stored in traditional characters.
		assertEquals("歐冠", new BifenLeagueDAO(app()).find(7).name);
		tapRight(home, R.id.right_list, 0);
		Activity settings = Robolectric.buildActivity(SettingActivity.class, nextActivity()).setup().get();
		// The main frame is paused and stopped while the settings screen is in front.
		c.pause().stop();
		settings.findViewById(R.id.rad_lang_cn).performClick();
		settings.onBackPressed();
		TestUtil.idle(200);
		// Restarting brings the frame back, where it must rebuild its centre for the new language.
		c.restart().resume();
		waitFor("new centre", new Callable<Boolean>() {
			public Boolean call() {
				return home.getSupportFragmentManager().findFragmentById(R.id.center_frame) != before;
			}
		});
		assertEquals("zh-cn", AppContext.BIFEN_LANGUAGE);
		// The league name must now read back in simplified characters.
		assertEquals("欧冠", new BifenLeagueDAO(app()).find(7).name);
		assertEquals(0, SlidingActivity.mSlidingMenu.getCurrentView());
	}

	@Test
	public void refreshIntervalIsShownAndSaved() {
		// Interval 20 shows as progress 10 and "20秒". After dragging to 5 the interval is 15, so
		// the interval equals progress plus 10.
		AppContext.BIFEN_REQUEST_INTERVAL = 20;
		Activity a = Robolectric.buildActivity(SettingActivity.class).setup().get();
		SeekBar bar = (SeekBar) a.findViewById(R.id.time_seekbar);
		assertEquals(10, bar.getProgress());
		assertEquals("20秒", text(a.getWindow().getDecorView(), R.id.time_text));
		drag(bar, 5);
		assertEquals("15秒", text(a.getWindow().getDecorView(), R.id.time_text));
		assertEquals(15, AppContext.BIFEN_REQUEST_INTERVAL);
		assertEquals(15, PrefUtil.getBifenPref(app()).getInt("request_interval", 0));
	}

	/** The user drags the bar from where it stands to progress (the bar tells its listener as on a device). */
	static void drag(SeekBar bar, int progress) {
		// Replays the listener calls a device makes: start of tracking, a change with fromUser
		// true only when the value moves, and end of tracking.
		shadowOf(bar).getOnSeekBarChangeListener().onStartTrackingTouch(bar);
		if (progress != bar.getProgress()) {
			bar.setProgress(progress);
			shadowOf(bar).getOnSeekBarChangeListener().onProgressChanged(bar, progress, true);
		}
		shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
	}

	@Test
	public void updateFromTheRightMenuDownloadsAndInstallsTheNewVersion() throws Exception {
		System.setProperty("standin.minute", "5");
		// The downloaded package is signed like the installed app, so it should be installed.
		File apk = signedLikeTheApp(true);
		tapVersion(home());
		UpdateService service = startUpdate().get();
		waitFor("new version", dialogShows(R.id.tvVersionName, "1.3"));
		dialog().findViewById(R.id.btn_update).performClick();
		final ShadowInstall install = new ShadowInstall();
		// ShadowInstall is polled until the installer's intent appears.
		waitFor("install", install);
		assertEquals("新版本下载完成", toast());
		assertEquals(Intent.ACTION_VIEW, install.intent.getAction());
		assertEquals("application/vnd.android.package-archive", install.intent.getType());
		assertEquals(apk.getAbsolutePath(), install.intent.getData().getPath());
		// The saved package must be byte for byte the file the test compares it against.
		assertArrayEquals(Files.readAllBytes(new File("stubs/data/update/app_1.3.apk").toPath()), Files.readAllBytes(apk.toPath()));
		// The service must stop itself once the download is done.
		assertTrue(shadowOf(service).isStoppedBySelf());
	}

	@Test
	public void updateCheckOnTheNewsHomeOffersTheNewVersion() {
		System.setProperty("standin.minute", "5");
		home();
		// Skips other started services until the UpdateService intent is found.
		Intent check = shadowOf(app()).getNextStartedService();
		while (!UpdateService.class.getName().equals(check.getComponent().getClassName()))
			check = shadowOf(app()).getNextStartedService();
		// The default passed is true, so this passes only if the extra is present and false.
		assertFalse(check.getBooleanExtra(UpdateService.INTENT_KEY, true));
		Robolectric.buildService(UpdateService.class, check).create().startCommand(0, 1);
		waitFor("new version", dialogShows(R.id.tvVersionName, "1.3"));
	}

	@Test
	public void feedbackIsMailedToTheFeedbackAddress() throws Exception {
		Activity a = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
		// nanoTime makes the text unique, so mail finds this run's message among older ones.
		final String content = "希望增加篮球比分的推送 " + System.nanoTime();
		((EditText) a.findViewById(R.id.feedback_text)).setText(content);
		((EditText) a.findViewById(R.id.email)).setText("fan@example.org");
		a.findViewById(R.id.btn_send).performClick();
		assertEquals("感谢您的反馈!", toast());
		// The screen closes itself after sending.
		assertTrue(a.isFinishing());
		final Message[] found = new Message[1];
		waitFor("mail", new Callable<Boolean>() {
			public Boolean call() throws Exception {
				found[0] = mail(content);
				return found[0] != null;
			}
		});
		assertEquals("客户端意见反馈", found[0].getSubject());
		assertEquals("fan@example.org", found[0].getFrom()[0].toString());
		// The body is expected to be the content, a blank line, then the sender, with trailing
		// space trimmed.
		assertEquals(content + "\r\n\r\nfan@example.org", found[0].getContent().toString().trim());
	}

	// ---- helpers of the update and feedback tests

	static void tapVersion(SlidingActivity home) {
		// Drains queued services, so the next started service is the one the version tap requests.
		while (shadowOf(app()).getNextStartedService() != null)
			;
		right(home).getView().findViewById(R.id.version_text).performClick();
	}

	/** The update service the app asked for, started as the system does. */
	static ServiceController<UpdateService> startUpdate() {
		// Takes the next started service intent and runs it through create and startCommand.
		Intent i = shadowOf(app()).getNextStartedService();
		return Robolectric.buildService(UpdateService.class, i).create().startCommand(0, 1);
	}

	/**
	 * Where UpdateService saves the package; the device reads its signature as the installed app's (same) or
	 * another key's. Robolectric knows no signatures, so the test gives them, as a device has them.
	 */
	static File signedLikeTheApp(boolean same) {
		// The installed package gets one signature. The archive at the download path gets the same
		// one or a different one, depending on same.
		PackageManager pm = app().getPackageManager();
		Signature app = new Signature("3082016a30820113a0030201");
		shadowOf(pm).getInternalMutablePackageInfo(app().getPackageName()).signatures = new Signature[] { app };
		File apk = new File(Environment.getExternalStorageDirectory().getAbsolutePath()
				+ app().getString(R.string.download_apk_directory), "com.gata.boti.apk");
		PackageInfo info = new PackageInfo();
		info.packageName = app().getPackageName();
		info.signatures = new Signature[] { same ? app : new Signature("3082016a30820113a0030202") };
		shadowOf(pm).setPackageArchiveInfo(apk.getAbsolutePath(), info);
		return apk;
	}

	/** Waits for the package installer to be started. */
	static class ShadowInstall implements Callable<Boolean> {
		Intent intent;

		public Boolean call() {
			// peek leaves the queue alone. The intent is taken only when it is a VIEW, the
			// installer's action.
			Intent i = shadowOf(app()).peekNextStartedActivity();
			if (i != null && Intent.ACTION_VIEW.equals(i.getAction()))
				intent = shadowOf(app()).getNextStartedActivity();
			// Once found, the intent is kept, so later polls keep returning true.
			return intent != null;
		}
	}

	/** The mail in the feedback mailbox of the mail server (POP3) whose text holds marker, or null. */
	static Message mail(String marker) throws Exception {
		// Opens a POP3 store with default session properties.
		Store store = Session.getInstance(new Properties()).getStore("pop3");
		store.connect("mail.sample.example", 110, "feedback@sample.example", "feedback@sample.example");
		try {
			Folder inbox = store.getFolder("INBOX");
			inbox.open(Folder.READ_ONLY);
			for (Message m : inbox.getMessages())
				if (m.getContent().toString().contains(marker)) {
					// The message is copied before the folder closes, since JavaMail cannot read a
					// message's content once its folder is closed.
					javax.mail.internet.MimeMessage copy = new javax.mail.internet.MimeMessage((javax.mail.internet.MimeMessage) m);
					// close(false) leaves the mailbox without expunging anything.
					inbox.close(false);
					return copy;
				}
			inbox.close(false);
			return null;
		} finally {
			// The store is closed even when reading fails or a copy is returned.
			store.close();
		}
	}
}
