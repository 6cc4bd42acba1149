/*
 * Robolectric tests that drive the score screens end to end: the live list and its filters, live
 * changes from the polling service, follows and kick-off alarms, goal notices after the app exits,
 * the results and schedule tabs, and the odds index. Each test starts the app through the static
 * Live helpers, reaches activities through the tab host or the AppReceiver.ehMap registry, and
 * waits on conditions with waitFor rather than fixed sleeps. clock(n) moves the scripted match
 * timeline forward, so goals and kick-offs happen at known points. The shared state left by a
 * test, such as open services and static AppContext settings, is closed by stop() in tearDown or
 * reset by hand at the end of a test.
 */
package com.renvizo.bflive;

import static com.renvizo.TestUtil.rows;
import static com.renvizo.bflive.Live.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.widget.FrameLayout;
import android.os.Vibrator;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ListView;

import com.renvizo.AppContext;
import com.renvizo.R;
import com.renvizo.TestUtil;
import com.renvizo.app.activity.LeftFragment;
import com.renvizo.app.activity.ReminderActivity;
import com.renvizo.app.activity.SlidingActivity;
import com.renvizo.app.core.AppReceiver;
import com.renvizo.app.model.Match;
import com.renvizo.app.model.RealIndex;
import com.renvizo.app.util.DateUtil;
import com.renvizo.app.widget.PullToRefreshListView;
import com.elvoro.calendarview.CalendarAdapter;
import com.renvizo.bifen.activity.FenxiActivity;
import com.renvizo.bifen.activity.FinalScoreActivity;
import com.renvizo.bifen.activity.MainTabActivity;
import com.renvizo.bifen.activity.WeeklyScheduleActivity;
import com.renvizo.bifen.activity.ZoudiActivity;
import com.renvizo.bifen.activity.HomeActivity;
import com.renvizo.bifen.activity.LqFenxiActivity;
import com.renvizo.bifen.activity.MatchFilterActivity;
import com.renvizo.bifen.function.ImmediateService;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class LiveJobsTest {

	/**
	 * Runs after every test, so services and activities from one test do not feed data into the
	 * next.
	 */
	@After
	public void tearDown() {
		stop();
	}

	/** The live list, its views, order, league filter screen, refresh, a match's analysis, the sport switch. */
	@Test
	public void liveList() throws Exception {
		// The argument is the timeline point the run starts at; 2.5 puts some matches in play and
		// leaves others still to come.
		startApp(2.5);
		final HomeActivity home = openScores();
		final ListView list = list(home);
		// Running matches sort to the top, so the first row must have a positive status.
		assertTrue(((Match) rows(list).get(0)).status > 0);
		// Status codes as these tests use them: -1 for ended, 0 for not started, above 0 for
		// running.
		assertEquals(-1, match(list, 800001).status);
		assertEquals(0, match(list, 800008).status);
		View row = rowView(list, 800007);
		assertEquals("伯明翰", text(row, R.id.t1_text));
		assertEquals("0:0", text(row, R.id.score_text));
		assertEquals("4'", text(row, R.id.status_text));

		// in play: running and soon starting matches by league, with their odds
		tap(home, R.id.btn_gq);
		// The in-play view swaps the flat list for an expandable list grouped by league.
		final ExpandableListView groups = (ExpandableListView) home.findViewById(R.id.expandable_list);
		waitFor("in-play list", new Callable<Boolean>() {
			public Boolean call() {
				return groups.getVisibility() == View.VISIBLE && groups.getExpandableListAdapter().getGroupCount() > 0;
			}
		});
		for (Match m : children(groups)) {
			// Equivalent to status >= 0: no ended match may appear in play.
			assertTrue(m.status > 0 || m.status == 0);
			assertTrue(m.realindex != null);
		}
		// Going back to all matches must show the flat list again, checked through the ended match
		// 800001, which the in-play view left out.
		tap(home, R.id.btn_js);
		waitFor("all again", new Callable<Boolean>() {
			public Boolean call() {
				return list.getVisibility() == View.VISIBLE && indexOf(list, 800001) >= 0;
			}
		});

		// order by league, then by time again
		tap(home, R.id.btn_order);
		// After one tap on the order button, rows must be non-decreasing in leagueOrder; equal
		// values may come in any order.
		List<Object> rows = rows(list);
		for (int i = 1; i < rows.size(); i++)
			assertTrue(((Match) rows.get(i - 1)).leagueOrder <= ((Match) rows.get(i)).leagueOrder);
		// A second tap returns to time order, so the later steps see the default list.
		tap(home, R.id.btn_order);

		// the league filter screen: all checked, none is refused, top leagues only
		filter(home, 5);
		Intent open = nextStarted();
		assertEquals(MatchFilterActivity.class.getName(), open.getComponent().getClassName());
		// The started intent is replayed into a new activity by hand, since Robolectric only
		// records it.
		final MatchFilterActivity f = Robolectric.buildActivity(MatchFilterActivity.class, open).setup().get();
		final GridView grid = (GridView) f.findViewById(R.id.gridview);
		waitFor("leagues", new Callable<Boolean>() {
			public Boolean call() {
				return grid.getAdapter().getCount() > 0;
			}
		});
		// The count shows how many matches the current choice leaves out: 0 while every league is
		// checked.
		assertEquals("0", text(content(f), R.id.count_text));
		tap(f, R.id.btn_noselect);
		// After unchecking all leagues, every match in the live list is left out, so the count
		// equals the row count.
		assertEquals(String.valueOf(rows(list).size()), text(content(f), R.id.count_text));
		// Confirming with no league checked is refused with a toast, and the screen stays open.
		tap(f, R.id.btn_right);
		assertEquals("请至少选择一个联赛", toast());
		assertFalse(f.isFinishing());
		// Checking only the top-level leagues makes the confirm go through and finish the screen.
		tap(f, R.id.btn_level1);
		tap(f, R.id.btn_right);
		assertTrue(f.isFinishing());
		waitFor("top leagues only", new Callable<Boolean>() {
			public Boolean call() {
				// 800007 is in a league that is not top level, so its absence shows the filter
				// reached the list.
				return indexOf(list, 800007) < 0;
			}
		});
		for (Object o : rows(list))
			assertTrue(((Match) o).isImportant);

		// pull to refresh brings what happened meanwhile (800006 拿玻里 scores at 21.7)
		assertEquals("1:0", match(list, 800006).scoreText);
		// Moves the timeline past the 21.7 goal, so only a refresh can bring the new score into
		// the list.
		clock(22);
		((PullToRefreshListView) home.findViewById(R.id.refresh_list)).setRefreshing();
		waitFor("refreshed", new Callable<Boolean>() {
			public Boolean call() {
				return match(list, 800006) != null && "2:0".equals(match(list, 800006).scoreText);
			}
		});

		// a row opens the match's analysis
		int i = indexOf(list, 800006);
		// Position and id are passed as the same index; the view can be null here.
		list.performItemClick(null, i, i);
		Intent fenxi = nextStarted();
		assertEquals(FenxiActivity.class.getName(), fenxi.getComponent().getClassName());
		// The analysis screen gets the whole Match as a serializable extra, not just its id.
		assertEquals(800006, ((Match) fenxi.getSerializableExtra("match")).id);

		// the title switches to basketball
		tap(home.getParent(), R.id.head_title_text);
		// Entry 1 of the title popup switches to basketball; the 85xxxx ids are basketball
		// matches.
		tapPopup(1);
		waitFor("basketball list", new Callable<Boolean>() {
			public Boolean call() {
				return indexOf(list, 850002) >= 0;
			}
		});
		// The static module flag is 1 for basketball, and other tests set it back to 0 themselves.
		assertEquals(1, AppContext.BIFEN_MODULE);
		assertEquals("篮球比分", text(content(home.getParent()), R.id.head_title_text));
		i = indexOf(list, 850002);
		list.performItemClick(null, i, i);
		// Basketball rows open their own analysis screen, not FenxiActivity.
		assertEquals(LqFenxiActivity.class.getName(), nextStarted().getComponent().getClassName());
		// Sets the quick filter back to entry 0, all matches.
		filter(home, 0);
	}

	/** The service polls the change feed; a goal changes its row for one round and alerts; screen-on reloads. */
	@Test
	public void liveChanges() throws Exception {
		// The goal sound must be registered with the shadow player; without MediaInfo the shadow
		// refuses the data source. 1000 is the duration in ms and 0 the preparation delay.
		startApp(2.5);
		final List<ShadowMediaPlayer> players = new ArrayList<ShadowMediaPlayer>();
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://com.renvizo/" + R.raw.goals_sound),
				new ShadowMediaPlayer.MediaInfo(1000, 0));
		// Every player the app creates is collected, so the last one can be checked as the goal
		// sound.
		ShadowMediaPlayer.setCreateListener(new ShadowMediaPlayer.CreateListener() {
			public void onCreate(MediaPlayer player, ShadowMediaPlayer shadow) {
				players.add(shadow);
			}
		});
		final HomeActivity home = openScores();
		final ListView list = list(home);
		// Set before startServices so the service polls at this interval for the rest of the test.
		AppContext.BIFEN_REQUEST_INTERVAL = 3;
		startServices();
		// At 4 on the timeline 800007 has scored and 800008 has kicked off.
		clock(4);
		waitFor("the goal", new Callable<Boolean>() {
			public Boolean call() {
				return "1:0".equals(match(list, 800007).scoreText);
			}
		});
		// A changed row is flagged as selected for the round that brought the change.
		assertTrue(match(list, 800007).isSelected);
		assertEquals(1, match(list, 800007).goals);
		assertEquals(1, match(list, 800008).status);
		assertTrue(visible(content(home), R.id.tips_layout));
		assertEquals("伯明翰", text(content(home), R.id.tips_t1_text));
		assertEquals("1", text(content(home), R.id.tips_count1_text));
		// With vibration on, a goal vibrates with a pattern of four values.
		assertEquals(4, shadowOf((Vibrator) app().getSystemService(Context.VIBRATOR_SERVICE)).getPattern().length);
		assertEquals(ShadowMediaPlayer.State.STARTED, players.get(players.size() - 1).getState());
		// The selected flag is cleared by a later round, so the highlight lasts only one round.
		waitFor("one round of highlight", new Callable<Boolean>() {
			public Boolean call() {
				return !match(list, 800007).isSelected;
			}
		});

		// with the screen back on, the whole list loads again
		stopServices();
		clock(12);
		// Screen-off comes first so the screen-on broadcast is taken as the screen coming back.
		app().sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
		app().sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
		waitFor("reloaded", new Callable<Boolean>() {
			public Boolean call() {
				return match(list, 800007) != null && "2:0".equals(match(list, 800007).scoreText);
			}
		});
	}

	/** Follow and unfollow (star, badge); kick-off alarm on and off; at kick-off the reminder rings, and adds a second. */
	@Test
	public void followAndKickOffAlarm() throws Exception {
		// Starts at 0 on the timeline, before any kick-off, so 800008 and 800009 can still take
		// alarms.
		startApp(0);
		final List<ShadowMediaPlayer> players = new ArrayList<ShadowMediaPlayer>();
		// The reminder plays the default alarm ringtone, so that URI needs MediaInfo for the
		// shadow player to accept it.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app(), RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM)),
				new ShadowMediaPlayer.MediaInfo(1000, 0));
		ShadowMediaPlayer.setCreateListener(new ShadowMediaPlayer.CreateListener() {
			public void onCreate(MediaPlayer player, ShadowMediaPlayer shadow) {
				players.add(shadow);
			}
		});
		HomeActivity home = openScores();
		ListView list = list(home);
		// The star toggles the follow: the first click adds the id, the second removes it.
		View star = rowView(list, 800008).findViewById(R.id.collection_view);
		star.performClick();
		// Followed ids are kept in the bifen store as one string; a single id has no separator.
		assertEquals("800008", bifen("bifen_myconcern"));
		assertEquals("1", text(content(home), R.id.count_text));
		star.performClick();
		assertEquals("", bifen("bifen_myconcern"));
		// With nothing followed, the follow badge is hidden rather than showing 0.
		assertFalse(visible(content(home), R.id.count_text));

		AlarmManager am = (AlarmManager) app().getSystemService(Context.ALARM_SERVICE);
		((AudioManager) app().getSystemService(Context.AUDIO_SERVICE)).setStreamVolume(AudioManager.STREAM_ALARM, 5, 0);
		// Tapping the row's centre toggles the kick-off alarm for that match.
		rowView(list, 800008).findViewById(R.id.center_layout).performClick();
		assertEquals("800008", bifen("bifen_alarm"));
		ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(am).peekNextScheduledAlarm();
		// ks is the kick-off in seconds, and the alarm fires at exactly that instant in
		// milliseconds.
		assertEquals(match(list, 800008).ks * 1000L, alarm.triggerAtTime);
		// Firing the alarm sends its pending intent, which should start the reminder screen.
		shadowOf(am).fireAlarm(alarm);
		// Lets the main looper run the receiver before the started activity is read.
		TestUtil.idle(100);
		Intent open = nextStarted();
		assertEquals(ReminderActivity.class.getName(), open.getComponent().getClassName());
		ActivityController<ReminderActivity> reminder = Robolectric.buildActivity(ReminderActivity.class, open).setup();
		assertEquals("愛華頓 VS 曼聯", text(content(reminder.get()), R.id.dialog_content_text).trim());
		assertEquals(ShadowMediaPlayer.State.STARTED, players.get(players.size() - 1).getState());

		// a second kick-off while it shows is added to it
		rowView(list, 800009).findViewById(R.id.center_layout).performClick();
		// A second alarm is appended with '#' as the separator, in the order the alarms were set.
		assertEquals("800008#800009", bifen("bifen_alarm"));
		// Only the alarm at 800009's kick-off is fired, while the reminder for 800008 is still
		// showing.
		for (ShadowAlarmManager.ScheduledAlarm a : shadowOf(am).getScheduledAlarms())
			if (a.triggerAtTime == match(list, 800009).ks * 1000L)
				shadowOf(am).fireAlarm(a);
		TestUtil.idle(100);
		assertTrue(text(content(reminder.get()), R.id.dialog_content_text).contains("凱撒酋長 VS 超級體育聯"));
		// Runs the reminder through its lifecycle to the end, so it does not outlive the test.
		reminder.pause().stop().destroy();

		// alarm off
		rowView(list, 800008).findViewById(R.id.center_layout).performClick();
		// Turning 800008's alarm off removes its id from the middle of the stored list and cancels
		// its scheduled alarm.
		assertEquals("800009", bifen("bifen_alarm"));
		for (ShadowAlarmManager.ScheduledAlarm a : shadowOf(am).getScheduledAlarms())
			assertTrue(a.triggerAtTime != match(list, 800008).ks * 1000L);
	}

	/** After the app exits with push on, the service follows the followed football matches and notifies goals. */
	@Test
	public void pushAfterExit() throws Exception {
		startApp(2.5);
		// Push for followed matches is on, so leaving the app should hand the followed ids to the
		// service.
		AppContext.BIFEN_PUSH_CONCERN = true;
		saveBifen("bifen_myconcern", "800007#800010");
		// The static module must be set before the activity is built, since the intent extra alone
		// does not pick the scores module.
		LeftFragment.mCurrentModule = SlidingActivity.MODULE_BIFEN;
		ActivityController<SlidingActivity> c = Robolectric.buildActivity(SlidingActivity.class,
				new Intent(app(), SlidingActivity.class).putExtra("module", SlidingActivity.MODULE_BIFEN)).setup();
		final ListView list = list((HomeActivity) AppReceiver.ehMap.get(AppReceiver.BF_HOME_ACTIVITY));
		waitFor("live list", hasRows(list, 1));
		// Destroying the sliding activity stands for leaving the app and should start the service
		// in push mode.
		c.pause().stop().destroy();
		Intent push = null;
		// Drains the started-service queue and keeps the last intent, which carries the push flag.
		for (Intent i; (i = shadowOf(app()).getNextStartedService()) != null;)
			push = i;
		assertTrue(push.getBooleanExtra("pushConcern", false));
		// The service is built from that intent by hand and added to SERVICES, the list the test's
		// services are kept in.
		SERVICES.add(Robolectric.buildService(ImmediateService.class, push).create().startCommand(0, 1));
		final NotificationManager nm = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
		// Gives the service time to settle before the timeline moves to the goal at 4.
		TestUtil.idle(2500);
		clock(4);
		waitFor("goal notice", new Callable<Boolean>() {
			public Boolean call() {
				return notices(nm).size() >= 1;
			}
		});
		Notification n = notices(nm).get(0);
		// The notice's RemoteViews are applied into a throwaway FrameLayout so their texts can be
		// read.
		View v = n.contentView.apply(app(), new FrameLayout(app()));
		assertEquals("伯明翰", text(v, R.id.t1_text));
		assertEquals("1", text(v, R.id.s1_text));
		// Tapping the notice brings back the app's sliding activity.
		assertEquals(SlidingActivity.class.getName(), shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());

		// 800007 scores more and ends; 800010 runs on and scores (at 58.5 and 59.5)
		clock(120);
		waitFor("800010's goal", new Callable<Boolean>() {
			public Boolean call() {
				for (Notification n : notices(nm))
					if ("里爾".equals(text(n.contentView.apply(app(), new FrameLayout(app())), R.id.t1_text)))
						return true;
				return false;
			}
		});
	}

	/** A day's final scores: days before and after, the calendar, refresh, league filter, a match. */
	@Test
	public void finalScores() throws Exception {
		startApp(2.5);
		openScores();
		// Tab 1 of the main tab bar is the final scores screen.
		MainTabActivity.tabBar.getTabHost().setCurrentTab(1);
		final FinalScoreActivity fs = (FinalScoreActivity) AppReceiver.ehMap.get(AppReceiver.BF_FINALSCORE_ACTIVITY);
		final ListView list = list(fs);
		waitFor("yesterday's results", hasRows(list, 1));
		// The results screen opens on yesterday; nDaysAfterNowDate(-1) is one day back.
		final String yesterday = DateUtil.DateToString(DateUtil.nDaysAfterNowDate(-1));
		assertTrue(text(content(fs), R.id.date_text).startsWith(yesterday));
		Match first = (Match) rows(list).get(0);
		assertEquals(-1, first.status);
		View row = list.getAdapter().getView(0, null, list);
		assertEquals(first.s1 + ":" + first.s2, text(row, R.id.score_text));
		// The team text may start with a bracketed number, which is stripped before comparing it
		// with t1.
		assertEquals(first.t1, text(row, R.id.t1_text).replaceFirst("^\\[\\d+\\]", ""));

		// Yesterday is the latest day with results, so moving forward is refused with a toast.
		tap(fs, R.id.btn_after);
		assertEquals("已经是最后面了", toast());
		tap(fs, R.id.btn_before);
		final String before = DateUtil.DateToString(DateUtil.nDaysAfterNowDate(-2));
		waitFor("the day before", new Callable<Boolean>() {
			public Boolean call() {
				return text(content(fs), R.id.date_text).startsWith(before) && rows(list).size() > 0;
			}
		});

		// the calendar refuses today and loads a day picked before it
		tap(fs, R.id.date_text);
		// The calendar dialog's day grid is found by its layout id.
		GridView days = (GridView) ShadowDialog.getLatestDialog().findViewById(R.id.calendar_days_gridviewssss);
		String today = DateUtil.DateToString(new Date());
		// picked stays 0 if no cell sorts before the day before yesterday; otherwise it ends as
		// the last such cell.
		int picked = 0;
		for (int i = 0; i < days.getAdapter().getCount(); i++) {
			String d = DateUtil.DateToString(((CalendarAdapter.DayCell) days.getAdapter().getItem(i)).getDate().getTime());
			// Today has no results yet, so tapping it must only show the refusal toast.
			if (d.equals(today)) {
				days.performItemClick(null, i, i);
				assertEquals("该日期赛事尚未开赛！", toast());
			} else if (d.compareTo(before) < 0)
				picked = i;
		}
		// The date is read again from the picked cell so the wait can match the screen's date
		// text.
		final String pickedDay = DateUtil.DateToString(((CalendarAdapter.DayCell) days.getAdapter().getItem(picked)).getDate().getTime());
		days.performItemClick(null, picked, picked);
		waitFor("the picked day", new Callable<Boolean>() {
			public Boolean call() {
				return text(content(fs), R.id.date_text).startsWith(pickedDay);
			}
		});
		// Moving forward from the picked day must change the date and load rows again.
		tap(fs, R.id.btn_after);
		waitFor("next day", new Callable<Boolean>() {
			public Boolean call() {
				return !text(content(fs), R.id.date_text).startsWith(pickedDay) && rows(list).size() > 0;
			}
		});
		((PullToRefreshListView) fs.findViewById(R.id.refresh_list)).setRefreshing();
		waitFor("refreshed", hasRows(list, 1));

		// top leagues only
		tap(fs, R.id.btn_filter);
		pickTopLeagues(nextStarted());
		waitFor("filtered", new Callable<Boolean>() {
			public Boolean call() {
				for (Object o : rows(list))
					if (((Match) o).lsid > 7)
						return false;
				return true;
			}
		});
		list.performItemClick(null, 0, 0);
		Intent open = nextStarted();
		assertEquals(FenxiActivity.class.getName(), open.getComponent().getClassName());
		// The row opened must be the first match of the filtered list.
		assertEquals(((Match) rows(list).get(0)).id, ((Match) open.getSerializableExtra("match")).id);
	}

	/** Opens the filter screen of an intent, keeps the top leagues and confirms. */
	static void pickTopLeagues(Intent open) {
		// Shared by the results, schedule and odds tests, and by LiveRulesTest, for the same
		// league filter step.
		assertEquals(MatchFilterActivity.class.getName(), open.getComponent().getClassName());
		final MatchFilterActivity f = Robolectric.buildActivity(MatchFilterActivity.class, open).setup().get();
		waitFor("leagues", new Callable<Boolean>() {
			public Boolean call() {
				return ((GridView) f.findViewById(R.id.gridview)).getAdapter().getCount() > 0;
			}
		});
		tap(f, R.id.btn_level1);
		tap(f, R.id.btn_right);
		assertTrue(f.isFinishing());
		// Lets the calling screen apply the new filter after this one finishes, before the caller
		// reads its rows.
		TestUtil.idle(200);
	}

	/** The weekly schedule: tomorrow and six days on, the date dialog, filter, refresh, a match. */
	@Test
	public void weeklySchedule() throws Exception {
		startApp(2.5);
		openScores();
		// Tab 2 of the main tab bar is the weekly schedule.
		MainTabActivity.tabBar.getTabHost().setCurrentTab(2);
		final WeeklyScheduleActivity ws = (WeeklyScheduleActivity) AppReceiver.ehMap.get(AppReceiver.BF_WEEKLYSCHEDULE_ACTIVITY);
		final ListView list = list(ws);
		waitFor("tomorrow's matches", hasRows(list, 1));
		assertTrue(text(content(ws), R.id.date_text).startsWith(DateUtil.DateToString(DateUtil.nDaysAfterNowDate(1))));
		// Matches that have not been played show "VS" in place of a score.
		assertEquals("VS", text(list.getAdapter().getView(0, null, list), R.id.score_text));
		// Tomorrow is the first day of the schedule, so stepping back is refused.
		tap(ws, R.id.btn_before);
		assertEquals("已经是最前面了", toast());
		// Steps from day 2 to day 7, so the schedule covers seven days from tomorrow on.
		for (int d = 2; d <= 7; d++) {
			final String day = DateUtil.DateToString(DateUtil.nDaysAfterNowDate(d));
			tap(ws, R.id.btn_after);
			waitFor("day " + d, new Callable<Boolean>() {
				public Boolean call() {
					return text(content(ws), R.id.date_text).startsWith(day) && rows(list).size() > 0;
				}
			});
		}
		// Past day 7 stepping forward is refused.
		tap(ws, R.id.btn_after);
		assertEquals("已经是最后面了", toast());

		tap(ws, R.id.date_text);
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		// The date dialog lists the same seven days; item 2 is the third of them, tomorrow plus
		// two, hence nDaysAfterNowDate(3).
		assertEquals(7, dialog.getListView().getCount());
		shadowOf(dialog).clickOnItem(2);
		final String third = DateUtil.DateToString(DateUtil.nDaysAfterNowDate(3));
		waitFor("third day", new Callable<Boolean>() {
			public Boolean call() {
				return text(content(ws), R.id.date_text).startsWith(third) && rows(list).size() > 0;
			}
		});
		tap(ws, R.id.btn_filter);
		pickTopLeagues(nextStarted());
		for (Object o : rows(list))
			assertTrue(((Match) o).lsid <= 7);
		((PullToRefreshListView) ws.findViewById(R.id.refresh_list)).setRefreshing();
		waitFor("refreshed", hasRows(list, 1));
		list.performItemClick(null, 0, 0);
		assertEquals(FenxiActivity.class.getName(), nextStarted().getComponent().getClassName());
	}

	/** The odds index: companies, markets, ZC, league filter, live updates, in-play board, a row, basketball. */
	@Test
	public void oddsIndex() throws Exception {
		startApp(2.5);
		// The sliding activity is opened on the odds index module, entry 5 of the app's modules.
		final SlidingActivity a = open(5);
		final ExpandableListView groups = (ExpandableListView) a.findViewById(R.id.expandable_list);
		waitFor("odds", new Callable<Boolean>() {
			public Boolean call() {
				return groups.getExpandableListAdapter() != null && groups.getExpandableListAdapter().getGroupCount() > 0;
			}
		});
		RealIndex line = (RealIndex) groups.getExpandableListAdapter().getChild(0, 0);
		assertEquals(800008, line.id);
		// In this data plid is the match id times ten plus a digit for the odds company; the
		// default tab's digit is 2.
		assertEquals(line.id * 10 + 2, line.plid);
		// Both tab taps below change the mode and the company digit, which the wait then checks.
		assertEquals(RealIndex.MODE_ALL, line.mode);

		tap(a, R.id.tab_am_text);
		tap(a, R.id.btn_bd);
		waitFor("aomen correct scores", new Callable<Boolean>() {
			public Boolean call() {
				RealIndex r = (RealIndex) groups.getExpandableListAdapter().getChild(0, 0);
				// After the tab switch, the rows must be correct-score lines from the company
				// whose plid ends in 1.
				return r.mode == RealIndex.MODE_BD && r.plid % 10 == 1;
			}
		});
		tap(a, R.id.tab_sb_text);
		tap(a, R.id.filter_zc_text);
		waitFor("early market", new Callable<Boolean>() {
			public Boolean call() {
				ExpandableListAdapter ad = groups.getExpandableListAdapter();
				return "早盘".equals(text(content(a), R.id.current_text)) && ad.getGroupCount() > 0
						&& ((RealIndex) ad.getChild(0, 0)).ks * 1000L > System.currentTimeMillis() + 24 * 3600000L;
			}
		});
		tap(a, R.id.filter_ds_text);
		// Gives the market switch time to load before the filter screen opens.
		TestUtil.idle(500);
		tap(a, R.id.btn_filter);
		pickTopLeagues(nextStarted());
		final ExpandableListAdapter ad = groups.getExpandableListAdapter();
		for (int g = 0; g < ad.getGroupCount(); g++)
			assertTrue(((RealIndex) ad.getGroup(g)).lsid <= 7);

		// live: prices move, and a match that starts leaves the list (800008 at 3)
		startServices();
		// 800008 kicks off at 3, so at 3.5 the next poll should drop it from the odds list.
		clock(3.5);
		waitFor("started match gone", new Callable<Boolean>() {
			public Boolean call() {
				ExpandableListAdapter ad = groups.getExpandableListAdapter();
				return ((RealIndex) ad.getChild(0, 0)).id != 800008;
			}
		});
		ExpandableListAdapter now = groups.getExpandableListAdapter();
		// Live updates must keep the league filter: every group is still a top-level league.
		for (int g = 0; g < now.getGroupCount(); g++)
			assertTrue(((RealIndex) now.getGroup(g)).lsid <= 7);

		tap(a, R.id.btn_sbg);
		// The in-play board button opens ZoudiActivity.
		assertEquals(ZoudiActivity.class.getName(), nextStarted().getComponent().getClassName());
		View child = now.getChildView(0, 0, false, null, groups);
		child.findViewById(R.id.item_layout).performClick();
		Intent open = nextStarted();
		assertEquals(FenxiActivity.class.getName(), open.getComponent().getClassName());
		// The analysis image URL ends in "=" and the line's plid, so it follows the row's company.
		assertTrue(open.getStringExtra("imgUrl").endsWith("=" + ((RealIndex) now.getChild(0, 0)).plid));

		tap(a, R.id.head_title_text);
		tapPopup(1);
		waitFor("basketball odds", new Callable<Boolean>() {
			public Boolean call() {
				ExpandableListAdapter ad = groups.getExpandableListAdapter();
				// Basketball leagues have lsid above 100 in this data, which tells the switch has
				// loaded.
				return ad.getGroupCount() > 0 && ((RealIndex) ad.getGroup(0)).lsid > 100;
			}
		});
	}

	/** The match notices posted (the service's own foreground notice has no content view). */
	static List<Notification> notices(NotificationManager nm) {
		List<Notification> list = new ArrayList<Notification>();
		for (Notification n : shadowOf(nm).getAllNotifications())
			if (n.contentView != null)
				list.add(n);
		return list;
	}
}
