/*
 * Runs each job of the friends circle end to end under Robolectric: a test logs in through the
 * shared helpers, builds the screens it needs, acts as a second member over HTTP with Other, and
 * polls with waitFor until the app's views, stores or notifications reach the expected state. The
 * server's accounts and data fix every expected uid, count and text; uid 1 is admin, 2 球迷小王, 3
 * zhangwei, 4 绿茵看客 and 5 lanqiu_fan. Static app state, the local databases and the push
 * registration are shared between tests, so each test starts with startApp or a login, and
 * tearDown drops the push registration.
 */
package com.renvizo.cyh;

import static com.renvizo.TestUtil.rows;
import static com.renvizo.cyh.Friends.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.text.style.ImageSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.renvizo.AppContext;
import com.renvizo.R;
import com.renvizo.TestUtil;
import com.renvizo.app.activity.LeftFragment;
import com.renvizo.app.activity.LoginActivity;
import com.renvizo.app.activity.SlidingActivity;
import com.renvizo.app.model.User;
import com.renvizo.app.util.PrefUtil;
import com.renvizo.cyh.activity.BlacklistActivity;
import com.renvizo.cyh.activity.ChatHistoryActivity;
import com.renvizo.cyh.activity.ChattingActivity;
import com.renvizo.cyh.activity.MyFootMarkActivity;
import com.renvizo.cyh.activity.MyVisitorActivity;
import com.renvizo.cyh.activity.NearFriendActivity;
import com.renvizo.cyh.activity.OnlinePersonActivity;
import com.renvizo.cyh.activity.PersonInfoActivity;
import com.renvizo.cyh.activity.PokeActivity;
import com.renvizo.cyh.activity.SearchPersonActivity;
import com.renvizo.cyh.activity.StrangerBeFriendActivity;
import com.renvizo.cyh.bean.ChatBean;
import com.renvizo.cyh.bean.ChattedBean;
import com.renvizo.cyh.bean.EmotionBean;
import com.renvizo.cyh.bean.Person;
import com.renvizo.cyh.bean.StrangerBean;
import com.renvizo.cyh.http.bean.LoginConfigs;
import com.renvizo.cyh.util.AFinalDb;
import com.renvizo.cyh.util.NormalSetting;
import com.renvizo.cyh.util.XGPush;
import com.renvizo.cyh.view.EmotionInput;
import com.renvizo.cyh.view.FriendView;
import com.renvizo.cyh.view.gridview.PageBaseGridView;
import com.renvizo.cyh.view.gridview.SayHiGridView;
import com.renvizo.cyh.view.gridview.SearchPersonGridView;
import com.renvizo.cyh.view.listview.AllFriendListView;
import com.renvizo.cyh.view.listview.ChatHistoryListView;
import com.renvizo.cyh.view.listview.ChattedListView;
import com.renvizo.cyh.view.listview.ChattingListView;
import com.renvizo.cyh.view.listview.StrangerListView;
import com.renvizo.friends.activity.ChatActivity;
import com.renvizo.friends.db.MessageDB;
import com.renvizo.friends.model.MessageItem;
import com.renvizo.friends.model.RecentItem;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** One test a job of the friends circle (module 6, chat, push), against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class FriendsJobsTest {

	@After
	public void tearDown() {
		// Runs after every test, so a later test never starts with the previous login's push
		// registration still active and receiving its messages.
		XGPush.unregisterPush(app());
	}

	/**
	 * Returns the description line of one conversation row.
	 */
	static String des(ListView list, int row) {
		// Inflates a fresh row through the adapter with no view to recycle, so the text can be
		// read whether or not the list has laid that row out.
		return text(list.getAdapter().getView(row, null, list), R.id.tvDes);
	}

	/**
	 * Covers the conversations tab: ordering with a pinned row, draft and received prefixes, a
	 * pushed message reordering rows, the header's new-message tag and opening a chat with its
	 * draft.
	 */
	@Test
	public void conversationsTabAndNewMessageTag() throws Exception {
		loginWithPush("admin", "admin123");
		// Conversation times are stored as strings of seconds, so the rows are placed 1 h, 1 min
		// and 2 h back from now.
		long now = System.currentTimeMillis() / 1000;
		AFinalDb.saveChatted(app(), "3", "zhangwei", now - 3600 + "", "明天见", 0);
		AFinalDb.saveChatted(app(), "5", "lanqiu_fan", now - 60 + "", "好的[微笑]");
		AFinalDb.saveChatted(app(), "2", "球迷小王", now - 7200 + "", "周末", 2);
		// Pinning needs the stored bean itself, so it is looked up from everything saved rather
		// than built anew.
		for (ChattedBean c : AFinalDb.getChattedAll(app()))
			if (c.uid.equals("2"))
				NormalSetting.setTopChattedUid(app(), c);
		SlidingActivity a = friendsPage();
		FriendView page = find(a, FriendView.class);
		assertEquals(View.VISIBLE, find(page, ChattedListView.class).getVisibility());
		assertEquals(View.GONE, find(page, AllFriendListView.class).getVisibility());
		final ListView list = find(page, ChattedListView.class).getRefreshableView();
		// Pinned uid 2 comes first despite being oldest (2 h), then the rest newest first: uid 5
		// at 60 s before uid 3 at 3600 s.
		assertEquals("2 5 3", uids(list));
		assertEquals("草稿:周末", des(list, 0));
		assertEquals("收到：好的[微笑]", des(list, 1));

		// zhangwei writes: the pushed message moves his conversation up, under the pinned one
		new Other("zhangwei", "zw2013").send("1", "到了吗？");
		// The message arrives only by push, since this test registered for it; the wait ends once
		// row 1 describes it.
		waitFor("pushed message", new Callable<Boolean>() {
			public Boolean call() {
				return des(list, 1).equals("收到：到了吗？");
			}
		});
		// The pushed message makes uid 3 the newest unpinned conversation, so it moves above uid 5
		// but stays under pinned uid 2.
		assertEquals("2 3 5", uids(list));

		// a new-message flag for the friends circle shows on the page's header too
		PrefUtil.saveBotiPref(app(), PrefUtil.BOTI_TAG_MSG, true);
		// A broadcast with no action type; the tag should show because the flag was saved just
		// before.
		a.sendBroadcast(new Intent("com.renvizo.broadcast.bt.home.notify"));
		// Looked up under center_frame so the page's own header tag is checked, not the first
		// tag_view anywhere in the window.
		final View tag = a.findViewById(R.id.center_frame).findViewById(R.id.tag_view);
		waitFor("header tag", new Callable<Boolean>() {
			public Boolean call() {
				return tag.getVisibility() == View.VISIBLE;
			}
		});

		// Row 0 is the pinned conversation with the draft.
		tapRow(list, 0);
		// Robolectric only records started activities, so the intent is taken from the queue
		// rather than from a running screen.
		Intent chat = started();
		assertEquals(ChattingActivity.class.getName(), chat.getComponent().getClassName());
		assertEquals("2", chat.getStringExtra("friend_uid"));
		// The draft text travels with the intent, without its 草稿 prefix.
		assertEquals("周末", chat.getStringExtra("draft"));
	}

	/**
	 * Without push registration here, the message can only reach the app through the fetch that
	 * the get_new_msg broadcast starts.
	 */
	@Test
	public void newMessagesFetchStoresThemAndShowsTheLeftTag() throws Exception {
		login("admin", "admin123");
		new Other("zhangwei", "zw2013").send("1", "今晚看球吗？");
		SlidingActivity a = friendsPage();
		// The action_type extra is what sets this broadcast apart from the one in the
		// conversations test, which only redraws the tag.
		a.sendBroadcast(new Intent("com.renvizo.broadcast.bt.home.notify").putExtra("action_type", "get_new_msg"));
		waitFor("left tag", new Callable<Boolean>() {
			public Boolean call() {
				return LeftFragment.mTagView.getVisibility() == View.VISIBLE;
			}
		});
		// The fetch must also persist the new-message flag, not only show the left menu's tag.
		assertTrue(PrefUtil.getBotiPref(app()).getBoolean(PrefUtil.BOTI_TAG_MSG, false));
		// Stays null, failing the assertion, if no recent conversation exists for uid 3.
		String recent = null;
		for (RecentItem r : AppContext.getInstance().getRecentDB().getRecentList())
			if (r.uid == 3)
				recent = r.message;
		assertEquals("今晚看球吗？", recent);
		// The fetched message must also be the last one stored for uid 3.
		List<MessageItem> stored = AppContext.getInstance().getMessageDB().getMsg(3, 1);
		assertEquals("今晚看球吗？", stored.get(stored.size() - 1).message);
	}

	/**
	 * Covers the all-friends tab: first page and load-more, a follow switch round trip checked
	 * against the server by a pull, and each entry of the find-friends menu.
	 */
	@Test
	public void allFriendsPagingRefreshFollowAndFindMenu() throws Exception {
		login("admin", "admin123");
		SlidingActivity a = friendsPage();
		FriendView page = find(a, FriendView.class);
		page.findViewById(R.id.tabAllFriend).performClick();
		assertEquals("全部好友", text(a, R.id.head_title_text));
		final AllFriendListView friends = find(page, AllFriendListView.class);
		final ListView list = friends.getRefreshableView();
		// The first page holds three friends; scrolling to the end must add the fourth.
		waitFor("first page", hasRows(list, 3));
		assertEquals("2 3 4", uids(list));
		scrollToEnd(list);
		waitFor("second page", hasRows(list, 4));
		assertEquals("2 3 4 5", uids(list));

		// admin follows 球迷小王: the switch stops following, a pull shows the server kept it, the switch follows again
		final Person wang = (Person) rows(list).get(0);
		assertEquals("1", wang.follow);
		// The switch is clicked on a freshly inflated row, which must be wired to the same bean as
		// the visible one.
		list.getAdapter().getView(0, null, list).findViewById(R.id.tvSwitch).performClick();
		waitFor("unfollowed", following(list, "0"));
		friends.setRefreshing();
		waitFor("refreshed", new Callable<Boolean>() {
			public Boolean call() {
				// A pull reloads only the first page, so the list falls back from four rows to
				// three.
				return rows(list).size() == 3 && rows(list).get(0) != wang;
			}
		});
		// The reloaded row comes from the server, so "0" there shows the unfollow was saved
		// remotely.
		assertEquals("0", ((Person) rows(list).get(0)).follow);
		list.getAdapter().getView(0, null, list).findViewById(R.id.tvSwitch).performClick();
		waitFor("followed again", following(list, "1"));

		// the find-friends menu opens each of its screens
		page.findViewById(R.id.tabFindFriend).performClick();
		assertEquals(View.GONE, friends.getVisibility());
		// buttons and screens are parallel arrays: entry i of one must open entry i of the other.
		int[] buttons = { R.id.btnOnlinePerson, R.id.btnRequestBeFrd, R.id.btnNearFriend, R.id.btnMyVisitor,
				R.id.btnFootMark, R.id.btnBlackList, R.id.btnSearchPerson };
		Class<?>[] screens = { OnlinePersonActivity.class, StrangerBeFriendActivity.class, NearFriendActivity.class,
				MyVisitorActivity.class, MyFootMarkActivity.class, BlacklistActivity.class, SearchPersonActivity.class };
		for (int i = 0; i < buttons.length; i++) {
			page.findViewById(buttons[i]).performClick();
			// started() removes each intent from the queue, so every click is checked against its
			// own intent and not an earlier one.
			assertEquals(screens[i].getName(), started().getComponent().getClassName());
		}
	}

	/**
	 * Polls the follow flag of the first row, re-read each time because a refresh can replace the
	 * bean.
	 */
	static Callable<Boolean> following(final ListView list, final String follow) {
		return new Callable<Boolean>() {
			public Boolean call() {
				return follow.equals(((Person) rows(list).get(0)).follow);
			}
		};
	}

	/**
	 * Builds the screen and returns the inner grid of its first paging grid view; every people
	 * screen used here holds one.
	 */
	static GridView grid(Class<? extends Activity> screen) {
		return (GridView) find(Robolectric.buildActivity(screen).setup().get(), PageBaseGridView.class).getRefreshableView();
	}

	/**
	 * Waits for exactly n cells, then gives their uids in order.
	 */
	static String loaded(GridView grid, int n) {
		waitFor("grid", hasRows(grid, n));
		return uids(grid);
	}

	/**
	 * Logged in as uid 2: the online, nearby, footprint and visitor grids, paging of visitors,
	 * opening a profile, and removing a member from the blacklist.
	 */
	@Test
	public void peopleGridsProfileAndBlacklist() throws Exception {
		login("球迷小王", "123456");
		assertEquals("1 2 3", loaded(grid(OnlinePersonActivity.class), 3));
		assertEquals("1 3 5", loaded(grid(NearFriendActivity.class), 3));
		assertEquals("1 5 3", loaded(grid(MyFootMarkActivity.class), 3));
		GridView visitors = grid(MyVisitorActivity.class);
		// Visitors page in threes; the end-of-list scroll brings the fourth, uid 1.
		assertEquals("3 5 4", loaded(visitors, 3));
		scrollToEnd(visitors);
		assertEquals("3 5 4 1", loaded(visitors, 4));

		// a person opens their profile
		tapRow(visitors, 1);
		// The profile is built from the tap's intent, which carries the person to load.
		PersonInfoActivity info = Robolectric.buildActivity(PersonInfoActivity.class, started()).setup().get();
		waitFor("profile", textIs(info.getWindow().getDecorView(), R.id.tvName, "lanqiu_fan"));
		assertEquals("赢21", text(info, R.id.win));
		assertEquals("64%", text(info, R.id.tvRate));

		// 绿茵看客 is on the blacklist: 移除 takes him off here and on the server
		final GridView black = grid(BlacklistActivity.class);
		waitFor("blacklist", new Callable<Boolean>() {
			public Boolean call() {
				return uids(black).contains("4");
			}
		});
		// A toast from earlier in the run may still hold ShowToask's 2 s lockout, which would drop
		// the 操作成功 toast waited for next.
		allowToasts();
		// The cell is found by the position of uid 4 in the loaded order, not a fixed index, since
		// the blacklist's order is not fixed here.
		tapRow(black, Arrays.asList(uids(black).split(" ")).indexOf("4"));
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor("removed", toastIs("操作成功"));
		assertTrue(!uids(black).contains("4"));
		// A new blacklist screen loads from the server; waiting for as many cells as the local
		// list now has ensures the load is done before uid 4's absence is checked.
		assertTrue(!loaded(grid(BlacklistActivity.class), rows(black).size()).contains("4"));
	}

	/**
	 * Logged in as uid 3: answering two friend requests, asking uid 5 from his profile with a
	 * note, and searching people by part of a name.
	 */
	@Test
	public void friendRequestsAnswerAskAndSearch() throws Exception {
		login("zhangwei", "zw2013");
		ListView list = find(Robolectric.buildActivity(StrangerBeFriendActivity.class).setup().get(), StrangerListView.class).getRefreshableView();
		waitFor("requests", hasRows(list, 2));
		// Requests are listed by sender: uid 5 first, then uid 4, whose note is row 1.
		assertEquals("5 4", uids(list));
		assertEquals("你好，我是绿茵看客，交个朋友吧", ((StrangerBean) rows(list).get(1)).note);

		// accept 绿茵看客, reject lanqiu_fan
		tapRow(list, 1);
		// Item 0 of the request dialog accepts; the row leaves the list.
		shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(0);
		waitFor("accepted", hasRows(list, 1));
		tapRow(list, 0);
		// Item 1 rejects the last request, emptying the list.
		shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(1);
		waitFor("rejected", hasRows(list, 0));
		// A fresh server login as the same member reads his friend list, which now includes the
		// accepted uid 4.
		assertTrue(new Other("zhangwei", "zw2013").post("module=friend").toString().contains("\"uid\":\"4\""));

		// ask lanqiu_fan from his profile, with a note
		Intent intent = new Intent(app(), PersonInfoActivity.class).putExtra("uid", "5").putExtra("username", "lanqiu_fan");
		PersonInfoActivity profile = Robolectric.buildActivity(PersonInfoActivity.class, intent).setup().get();
		// The request is made through the profile's title-bar menu, then its popup's make-friend
		// entry.
		profile.getActionBar().getCustomView().findViewById(R.id.btnPopMenu).performClick();
		shadowOf(app()).getLatestPopupWindow().getContentView().findViewById(R.id.btnMakeFriend).performClick();
		AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
		find(ask.getWindow().getDecorView(), EditText.class).setText("一起看球");
		ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor("request sent", toastIs("好友请求已发送，请等待对方验证"));
		// Read as the receiver; the request list is keyed by sender uid, so "3" is this test's
		// member.
		assertEquals("一起看球", new Other("lanqiu_fan", "nba2013").post("module=friend_request&op=request")
				.getJSONObject("Variables").getJSONObject("list").getJSONObject("3").getString("note"));

		// search people by a part of the name
		SearchPersonActivity search = Robolectric.buildActivity(SearchPersonActivity.class).setup().get();
		GridView found = find(search, SearchPersonGridView.class).getRefreshableView();
		((EditText) search.findViewById(R.id.edKeyword)).setText("AN");
		search.findViewById(R.id.btnSearch).performClick();
		waitFor("found", hasRows(found, 2));
		assertEquals("3 5", uids(found));
		tapRow(found, 1);
		// Tapping a search result starts the profile of that person with their uid.
		assertEquals("5", started().getStringExtra("uid"));
	}

	/**
	 * Opens the chat screen with the same friend_uid extra a conversation row sends, plus the
	 * name.
	 */
	static ChattingActivity chat(String uid, String username) {
		Intent intent = new Intent(app(), ChattingActivity.class).putExtra("friend_uid", uid).putExtra("friend_username", username);
		return Robolectric.buildActivity(ChattingActivity.class, intent).setup().get();
	}

	/**
	 * Newest message of the chat, which is the list's last row.
	 */
	static ChatBean last(ListView list) {
		List<Object> rows = rows(list);
		return (ChatBean) rows.get(rows.size() - 1);
	}

	/**
	 * The tests wait for state 0 once a send has gone through and -1 once it has failed.
	 */
	static Callable<Boolean> lastState(final ListView list, final int state) {
		return new Callable<Boolean>() {
			public Boolean call() {
				return last(list).state == state;
			}
		};
	}

	/** Taps an entry of the friend menu of the chat's title bar. */
	static void friendMenu(Activity a, int entry) {
		// The entries live in a popup, so the popup opened last is searched.
		a.getActionBar().getCustomView().findViewById(R.id.btnMenu).performClick();
		shadowOf(app()).getLatestPopupWindow().getContentView().findViewById(entry).performClick();
	}

	/**
	 * Covers the chat's latest page, the emotion panel, sending, a pull reload, and paging through
	 * history.
	 */
	@Test
	public void chatLatestPageEmotionSendReloadAndHistory() throws Exception {
		login("球迷小王", "123456");
		// Message count of the 2–3 conversation before this test sends one more, read straight
		// from the server.
		int count = new Other("球迷小王", "123456").post("module=mypm&subop=view", "touid", "3").getJSONObject("Variables").getInt("count");
		// With ten per page and one more to come: count 23 gives pages (33)/10 = 3 and shown 23 -
		// 22/10*10 = 3 rows; count 20 gives pages 3 and shown 10.
		final int pages = (count + 10) / 10, shown = count - (count - 1) / 10 * 10;	// pages once one more is sent
		ChattingActivity a = chat("3", "zhangwei");
		final ChattingListView chat = find(a, ChattingListView.class);
		final ListView list = chat.getRefreshableView();
		waitFor("latest page", hasRows(list, shown));
		// The chat opens on the last page of the current count, e.g. (23+9)/10 = 3, or 2 for count
		// 20.
		assertEquals((count + 9) / 10, chat.getPageInfo().page);

		// the emotion panel puts a code into the text, shown as its picture
		EmotionInput input = find(a, EmotionInput.class);
		((CheckBox) input.findViewById(R.id.cbEmo)).setChecked(true);
		// A height above zero is how the open panel is detected.
		assertTrue(input.findViewById(R.id.emoLayout).getLayoutParams().height > 0);
		EditText text = (EditText) input.findViewById(R.id.emoEditText);
		text.setText("好球");
		// The cursor goes after the two characters so the code is inserted at the end.
		text.setSelection(2);
		find(input.findViewById(R.id.emotion2ViewPager), GridView.class).performItemClick(null, 0, 0);
		// Everything after the two typed characters is the inserted code.
		String code = text.getText().toString().substring(2);
		assertTrue(code, EmotionBean.isEmoCode(code));
		// The code is shown as exactly one picture span.
		assertEquals(1, text.getText().getSpans(0, text.length(), ImageSpan.class).length);

		input.findViewById(R.id.btnSend).performClick();
		waitFor("sent", hasRows(list, shown + 1));
		// Sending clears the input at once, before the server answers.
		assertEquals("", text.getText().toString());
		waitFor("send result", lastState(list, 0));

		// a pull fetches the latest page again, from the server
		final int n = count + 1 - (pages - 1) * 10;
		chat.setRefreshing();
		waitFor("reloaded", new Callable<Boolean>() {
			public Boolean call() {
				// Both the row count and the sender of the last row must match, so the wait cannot
				// end on the list as it was before the pull.
				return rows(list).size() == n && last(list).msgfromid.equals("2");
			}
		});
		// The server keeps the text with its code.
		assertEquals("好球" + code, last(list).message);

		// history: the newest page first, then older ones
		allowToasts();
		// History is opened from the chat's title-bar menu.
		friendMenu(a, R.id.btnHistory);
		ChatHistoryActivity history = Robolectric.buildActivity(ChatHistoryActivity.class, started()).setup().get();
		View v = history.getWindow().getDecorView();
		// History opens on its newest page, numbered as the last.
		waitFor("history newest page", textIs(v, R.id.tvPageDes, "第" + pages + "页 / 共" + pages + "页"));
		history.findViewById(R.id.btnRightPage).performClick();
		// Right on the last page only toasts.
		assertEquals("最后一页", toast());
		// Stepping left one page at a time down to page 1, waiting for each label before the next
		// click.
		for (int p = pages - 1; p >= 1; p--) {
			history.findViewById(R.id.btnLeftPage).performClick();
			waitFor("history page " + p, textIs(v, R.id.tvPageDes, "第" + p + "页 / 共" + pages + "页"));
		}
		ListView older = find(history, ChatHistoryListView.class).getRefreshableView();
		// Page 1 is full and starts with the conversation's first message.
		assertEquals(10, rows(older).size());
		assertEquals("在吗？", ((ChatBean) rows(older).get(0)).message);
	}

	/**
	 * Covers a send that fails while the partner blocks the sender, a resend after he lifts the
	 * block, a poke with a note, and blacklisting and deleting from the chat menu.
	 */
	@Test
	public void chatResendPokeBlacklistAndDelete() throws Exception {
		login("球迷小王", "123456");
		ChattingActivity a = chat("3", "zhangwei");
		final ListView list = find(a, ChattingListView.class).getRefreshableView();
		// Any loaded row will do; n records how many there were so the new message's row is n.
		waitFor("latest page", new Callable<Boolean>() {
			public Boolean call() {
				return rows(list).size() > 0;
			}
		});
		int n = rows(list).size();
		EmotionInput input = find(a, EmotionInput.class);

		// zhangwei has put 球迷小王 on his blacklist: the message fails; once he is off it, a resend goes through
		Other zhang = new Other("zhangwei", "zw2013");
		// The partner, uid 3, blacklists uid 2 on the server before anything is sent.
		assertEquals("do_success", zhang.result("module=friend_request&ac=friend&op=blacklist", "blacklistsubmit", "true", "username", "球迷小王"));
		((EditText) input.findViewById(R.id.emoEditText)).setText("还在吗？");
		input.findViewById(R.id.btnSend).performClick();
		waitFor("sent", hasRows(list, n + 1));
		waitFor("failed", lastState(list, -1));
		// A fresh view of the new row shows the failure mark.
		View row = list.getAdapter().getView(n, null, list);
		assertEquals(View.VISIBLE, row.findViewById(R.id.ivSendFail).getVisibility());
		// Removal from the blacklist is by uid, unlike the add, which takes a username.
		assertEquals("do_success", zhang.result("module=friend_request&ac=friend&op=blacklist&subop=delete&start=", "uid", "2"));
		// Tapping the failure mark resends the same message.
		row.findViewById(R.id.ivSendFail).performClick();
		waitFor("resent", lastState(list, 0));
		assertEquals(View.GONE, list.getAdapter().getView(n, null, list).findViewById(R.id.ivSendFail).getVisibility());

		// poke with an action and a note
		allowToasts();
		friendMenu(a, R.id.btnPoke);
		PokeActivity poke = Robolectric.buildActivity(PokeActivity.class, started()).setup().get();
		GridView actions = find(poke, SayHiGridView.class).getRefreshableView();
		// Chooses the third poke action by clicking its cell view directly.
		actions.getAdapter().getView(2, null, actions).performClick();
		((EditText) poke.findViewById(R.id.note)).setText("加油");
		poke.findViewById(R.id.btnPoke).performClick();
		// The poke screen closes once the poke is sent.
		waitFor("poked", finishing(poke));
		// The toast names the partner from the chat.
		assertEquals("已发送，zhangwei 下次访问时会收到您的招呼", toast());

		// blacklist zhangwei from the chat, delete friend lanqiu_fan from another
		friendMenu(a, R.id.btnBlackList);
		// Blacklisting from the chat closes it.
		waitFor("blacklisted", finishing(a));
		// A separate server login as uid 2 checks the blacklist and friend list.
		Other me = new Other("球迷小王", "123456");
		assertTrue(me.post("module=friend&view=blacklist").toString().contains("\"uid\":\"3\""));
		ChattingActivity b = chat("5", "lanqiu_fan");
		friendMenu(b, R.id.btnDel);
		waitFor("deleted", finishing(b));
		assertTrue(!me.post("module=friend").toString().contains("\"uid\":\"5\""));
	}

	/**
	 * Logged in with push as uid 4: a pushed message, friend request and poke each notify, and
	 * each notification opens its screen.
	 */
	@Test
	public void pushedMessageRequestAndPokeOpenTheirScreens() throws Exception {
		loginWithPush("绿茵看客", "lvyin88");
		Other lan = new Other("lanqiu_fan", "nba2013");

		// a message: stored as an unread conversation, notified; the notification opens the chat
		lan.send("4", "晚上看球吗？");
		// Message notifications use the sender's uid as their id: 5 here, 1 for admin's message in
		// a later test.
		waitFor("message notified", notified(5));
		ChattedBean row = AFinalDb.getChattedAll(app()).get(0);
		// Joined into one string so one assertion shows every field.
		assertEquals("5 晚上看球吗？ true false", row.uid + " " + row.lastMsg + " " + row.isReceive + " " + row.isRead);
		notification(5).contentIntent.send();
		Intent open = started();
		assertEquals("5", open.getStringExtra("friend_uid"));
		// Opening the chat with the notification's intent must cancel that notification.
		Robolectric.buildActivity(ChattingActivity.class, open).setup();
		assertNull(notification(5));

		// a friend request: its notification opens the requests, which show it
		assertEquals("request_has_been_sent", lan.result("module=friend_request&ac=friend&op=add&inajax=1", "addsubmit", "true", "uid", "4", "note", "交个朋友"));
		// The request's notification is posted under id 55.
		waitFor("request notified", notified(55));
		notification(55).contentIntent.send();
		final ListView list = find(Robolectric.buildActivity(StrangerBeFriendActivity.class, started()).setup().get(), StrangerListView.class).getRefreshableView();
		waitFor("request listed", new Callable<Boolean>() {
			public Boolean call() {
				return uids(list).contains("5");
			}
		});

		// a poke: its notification shows the poke alert, whose 聊天 opens the chat
		lan.post("module=friend_poke&ac=poke&op=send", "uid", "4", "iconid", "2", "note", "你好");
		// A one-element array lets the anonymous Callable hand back the notification it finds; its
		// id is not used, so it is matched by ticker text.
		final Notification[] poke = { null };
		waitFor("poke notified", new Callable<Boolean>() {
			public Boolean call() {
				for (Notification n : shadowOf((NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications())
					if (String.valueOf(n.tickerText).endsWith("你好"))
						poke[0] = n;
				return poke[0] != null;
			}
		});
		// Sending the intent starts no dialog at once; the wait polls until the latest dialog is
		// the poke alert, known by its message view.
		poke[0].contentIntent.send();
		waitFor("poke alert", new Callable<Boolean>() {
			public Boolean call() {
				return ShadowDialog.getLatestDialog().findViewById(R.id.tvPokeMessage) != null;
			}
		});
		Dialog alert = ShadowDialog.getLatestDialog();
		assertEquals("lanqiu_fan 向您打招呼", text(alert.getWindow().getDecorView(), R.id.tvName));
		// The chosen action's label is shown before the note.
		assertEquals("握个手:你好", text(alert.getWindow().getDecorView(), R.id.tvPokeMessage));
		alert.findViewById(R.id.btn_chat).performClick();
		assertEquals("5", started().getStringExtra("friend_uid"));
	}

	/**
	 * Covers the login screen: a wrong password refused, the right one logging in and registering
	 * push, Back twice logging out, and the next start's automatic login registering push again.
	 */
	@Test
	public void moduleLoginRegistersPushAndExitLogsOut() throws Exception {
		// No login here: the login screen under test does it.
		startApp();
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) login.findViewById(R.id.login_username)).setText("lanqiu_fan");
		((EditText) login.findViewById(R.id.login_password)).setText("nba");
		((CheckBox) login.findViewById(R.id.ckb_keepLogin)).setChecked(false);
		login.findViewById(R.id.btn_login).performClick();
		waitFor("refused", toastIs("账号或者密码错误"));
		// A refused login leaves the stored member uid empty.
		assertEquals("", LoginConfigs.getMember_uid(app()));
		((EditText) login.findViewById(R.id.login_password)).setText("nba2013");
		login.findViewById(R.id.btn_login).performClick();
		waitFor("logged in", finishing(login));
		assertEquals("5 lanqiu_fan", LoginConfigs.getMember_uid(app()) + " " + LoginConfigs.getMember_username(app()));

		// registered for push: admin's message arrives
		new Other("admin", "admin123").send("5", "欢迎");
		waitFor("pushed", notified(1));

		// leaving the app (Back twice) logs out the module as well
		SlidingActivity main = friendsPage();
		// Two Back presses are needed: the first alone does not close the main screen.
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(main.isFinishing());
		assertEquals("", LoginConfigs.getMember_uid(app()));

		// the automatic login of the next start registers for push too
		PrefUtil.saveBotiPref(app(), "keep_login", true);
		PrefUtil.saveBotiPref(app(), "account", "admin");
		PrefUtil.saveBotiPref(app(), "psw", "admin123");
		friendsPage();
		// Polls the login flag, since the automatic login finishes in the background.
		waitFor("auto login", new Callable<Boolean>() {
			public Boolean call() {
				return AppContext.isLogin();
			}
		});
		new Other("lanqiu_fan", "nba2013").send("1", "收到");
		// A message from uid 5 is notified, so the automatic login registered for push.
		waitFor("pushed after auto login", notified(5));
	}

	/**
	 * Texts of a chat's rows in order, for the order, duplicate and content checks below.
	 */
	static List<String> messages(ListView list) {
		List<String> shown = new ArrayList<String>();
		for (Object o : rows(list))
			shown.add(((MessageItem) o).message);
		return shown;
	}

	/**
	 * Opens the other chat screen from a user: a message from the partner, the face panel,
	 * sending, and loading older messages on a scroll to the top.
	 */
	@Test
	public void chatFromProfileBothSidesFacesSendAndOlder() throws Exception {
		login("球迷小王", "123456");
		long now = System.currentTimeMillis() / 1000;
		MessageDB db = AppContext.getInstance().getMessageDB();
		// Twenty-two older local messages for uid 5, dated 30 days ago and one second apart so
		// their order is fixed.
		for (int i = 1; i <= 22; i++)
			db.saveMsg(5, new MessageItem(1, "lanqiu_fan", now - 86400 * 30 + i, "旧消息" + i, i % 2 == 0, 0));
		final Other lan = new Other("lanqiu_fan", "nba2013");
		lan.send("2", "明天一起打球？");

		User peer = new User();
		peer.uid = 5;
		peer.username = "lanqiu_fan";
		// This screen takes the partner as a User extra rather than uid strings.
		ChatActivity a = Robolectric.buildActivity(ChatActivity.class, new Intent(app(), ChatActivity.class).putExtra("user", peer)).setup().get();
		final ListView list = (ListView) a.findViewById(android.R.id.list);
		waitFor("the other side's message", new Callable<Boolean>() {
			public Boolean call() {
				// The partner's new message from the server must become the last row.
				return messages(list).get(rows(list).size() - 1).equals("明天一起打球？");
			}
		});
		// It is marked as incoming and drawn with the left bubble.
		assertTrue(((MessageItem) rows(list).get(rows(list).size() - 1)).isComMeg);
		View bubble = list.getAdapter().getView(rows(list).size() - 1, null, list);
		assertEquals(View.VISIBLE, bubble.findViewById(R.id.left_msg_layout).getVisibility());

		// faces: the panel opens, a face goes into the text, the delete key takes it out whole
		a.findViewById(R.id.face_btn).performClick();
		assertEquals(View.VISIBLE, a.findViewById(R.id.face_layout).getVisibility());
		// Lets the face panel's pager lay out its pages before a grid is looked up.
		TestUtil.idle(100);
		EditText text = (EditText) a.findViewById(R.id.msg_et);
		text.setText("好啊");
		text.setSelection(2);
		GridView faces = find(a.findViewById(R.id.face_pager), GridView.class);
		// Item 0 inserts the code [微笑] at the cursor.
		faces.performItemClick(null, 0, 0);
		assertEquals("好啊[微笑]", text.getText().toString());
		// Item 20 of the first page deletes the whole code in one step, not one character.
		faces.performItemClick(null, 20, 20);
		assertEquals("好啊", text.getText().toString());

		a.findViewById(R.id.send_btn).performClick();
		MessageItem out = (MessageItem) rows(list).get(rows(list).size() - 1);
		// The sent row appears at once, outgoing and timed within a minute of now.
		assertTrue(out.message.equals("好啊") && !out.isComMeg && Math.abs(out.time - now) < 60);
		waitFor("sent to the server", new Callable<Boolean>() {
			public Boolean call() throws Exception {
				return lan.post("module=mypm&subop=view", "touid", "2").toString().contains("好啊");
			}
		});

		// scrolled to the top: the older messages come in front, none twice, the new ones kept
		int before = rows(list).size();
		// As with scrollToEnd, the listener is reached by reflection and called with first visible
		// 0, five visible and the full count, as a scroll to the top reports.
		list.setSelection(0);
		TestUtil.idle(100);
		Field f = AbsListView.class.getDeclaredField("mOnScrollListener");
		f.setAccessible(true);
		((AbsListView.OnScrollListener) f.get(list)).onScroll(list, 0, 5, list.getCount());
		List<String> shown = messages(list);
		assertTrue(shown.size() > before);
		// A set the same size as the list means no message appears twice.
		assertEquals(new HashSet<String>(shown).size(), shown.size());
		// Both an old local message and the newest one of the older range show, and the two new
		// ones are kept.
		assertTrue(shown.containsAll(Arrays.asList("旧消息13", "旧消息22", "明天一起打球？", "好啊")));
	}

	/**
	 * Two sends in quick succession while earlier work blocks: both must reach the partner, and
	 * neither twice.
	 */
	@Test
	public void twoMessagesSentInARowBothReachThePartner() throws Exception {
		login("球迷小王", "123456");
		final Other lan = new Other("lanqiu_fan", "nba2013");
		User peer = new User();
		peer.uid = 5;
		peer.username = "lanqiu_fan";
		ChatActivity a = Robolectric.buildActivity(ChatActivity.class, new Intent(app(), ChatActivity.class).putExtra("user", peer)).setup().get();
		// a slow network: the posts wait until the task ahead of them is done
		final CountDownLatch slow = new CountDownLatch(1);
		// execute() runs tasks one after another, so anything started with execute() afterwards
		// queues behind this one until the latch opens.
		new AsyncTask<Void, Void, Void>() {
			protected Void doInBackground(Void... params) {
				try {
					slow.await();
				} catch (InterruptedException e) {
				}
				return null;
			}
		}.execute();
		// nanoTime makes both texts unique, so the checks cannot match messages left by earlier
		// runs.
		final String first = "先发的 " + System.nanoTime();
		final String second = "后发的 " + System.nanoTime();
		EditText text = (EditText) a.findViewById(R.id.msg_et);
		text.setText(first);
		a.findViewById(R.id.send_btn).performClick();
		text.setText(second);
		a.findViewById(R.id.send_btn).performClick();
		// Released only after both sends are queued.
		slow.countDown();
		waitFor("both sent to the server", new Callable<Boolean>() {
			public Boolean call() throws Exception {
				String pms = lan.post("module=mypm&subop=view", "touid", "2").toString();
				return pms.contains(first) && pms.contains(second);
			}
		});
		String pms = lan.post("module=mypm&subop=view", "touid", "2").toString();
		// The later message appears exactly once in the conversation.
		assertEquals(pms.indexOf(second), pms.lastIndexOf(second));
	}
}
