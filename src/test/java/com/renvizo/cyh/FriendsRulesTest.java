/*
 * Robolectric tests of the friends-circle rules: pushed messages become notifications, friend
 * events change the friend and conversation lists, and conversations, search, requests and chat
 * each have their own paths. Most tests log in through the Friends helpers or start the app with
 * nobody logged in. They then feed JSON through the push receiver's broadcast or tap views
 * directly. Each assertion runs only after the main looper has been idled or a waitFor condition
 * has held.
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
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.renvizo.R;
import com.renvizo.TestUtil;
import com.renvizo.app.activity.LoginActivity;
import com.renvizo.app.activity.SlidingActivity;
import com.renvizo.app.model.User;
import com.renvizo.cyh.activity.SearchPersonActivity;
import com.renvizo.cyh.activity.StrangerBeFriendActivity;
import com.renvizo.cyh.bean.ChattedBean;
import com.renvizo.cyh.bean.Person;
import com.renvizo.cyh.http.bean.LoginConfigs;
import com.renvizo.cyh.util.AFinalDb;
import com.renvizo.cyh.view.FriendView;
import com.renvizo.cyh.view.gridview.SearchPersonGridView;
import com.renvizo.cyh.view.listview.AllFriendListView;
import com.renvizo.cyh.view.listview.ChattedListView;
import com.renvizo.cyh.view.listview.StrangerListView;
import com.renvizo.friends.activity.ChatActivity;
import com.renvizo.friends.model.MessageItem;
import com.tencent.android.tpush.XGPushBaseReceiver;

import java.time.Duration;
import java.util.Arrays;
import java.util.concurrent.Callable;

import net.tsz.afinal.FinalDb;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** The rules, branches and error paths the friends-circle jobs rest on. */
@RunWith(RobolectricTestRunner.class)
public class FriendsRulesTest {

	/** Hands a message to the app as the push service does. */
	static void push(String title, String... content) throws Exception {
		// Content comes as key/value pairs, so a trailing odd argument is dropped: with five
		// strings only pairs (0,1) and (2,3) are put.
		JSONObject c = new JSONObject();
		for (int i = 0; i + 1 < content.length; i += 2)
			c.put(content[i], content[i + 1]);
		// setPackage confines the broadcast to this app's receivers, as a real push delivery would
		// be.
		app().sendBroadcast(new Intent(XGPushBaseReceiver.ACTION_PUSH_MESSAGE).setPackage(app().getPackageName())
				.putExtra(XGPushBaseReceiver.EXTRA_TITLE, title).putExtra(XGPushBaseReceiver.EXTRA_CONTENT, c.toString()));
		// Idling lets the receiver run and post its notification before the caller asserts on it.
		TestUtil.idle(100);
	}

	@Test
	public void eachNotificationKeepsItsOwnTapAndGoesAwayWhenTapped() throws Exception {
		login("admin", "admin123");
		push("message", "userid", "3", "author", "zhangwei", "message", "一", "dateline", "100");
		push("message", "userid", "5", "author", "lanqiu_fan", "message", "二", "dateline", "101");
		// The uid 3 message's notification must still open uid 3's chat after uid 5's message has
		// been posted, so each notification keeps its own tap intent.
		notification(3).contentIntent.send();
		assertEquals("3", started().getStringExtra("friend_uid"));

		push("friend_add", "userid", "3", "author", "zhangwei", "message", "zhangwei 请求加您为好友");
		Notification request = notification(33);
		// A friend request notification clears itself on tap and uses the default sound, vibration
		// and lights.
		assertTrue((request.flags & Notification.FLAG_AUTO_CANCEL) != 0);
		assertEquals(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE | Notification.DEFAULT_LIGHTS, request.defaults);

		push("friend_poke", "userid", "3", "author", "zhangwei", "message", "zhangwei 向您打招呼", "note", "早", "iconid", "1", "dateline", "1000");
		push("friend_poke", "userid", "5", "author", "lanqiu_fan", "message", "lanqiu_fan 向您打招呼", "note", "晚", "iconid", "7", "dateline", "2000");
		// Tapping the first poke's notification must show that poke's own note in the dialog,
		// remove only that notification and leave the second poke's in place.
		notification(1003).contentIntent.send();
		TestUtil.idle(200);
		Dialog alert = ShadowDialog.getLatestDialog();
		assertEquals("踩一下:早", text(alert.getWindow().getDecorView(), R.id.tvPokeMessage));
		assertNull(notification(1003));
		assertTrue(notification(2005) != null);
	}

	@Test
	public void friendEventsUpdateTheListsAndConversations() throws Exception {
		login("admin", "admin123");
		// Two conversations are stored before the page opens so that the list starts with them.
		AFinalDb.saveChatted(app(), "2", "球迷小王", "100", "你好", 0);
		AFinalDb.saveChatted(app(), "5", "lanqiu_fan", "200", "再见", 0);
		SlidingActivity a = friendsPage();
		FriendView page = find(a, FriendView.class);
		page.findViewById(R.id.tabAllFriend).performClick();
		ListView friends = find(page, AllFriendListView.class).getRefreshableView();
		ListView chats = find(page, ChattedListView.class).getRefreshableView();
		// The friend list must have loaded before any push arrives; otherwise the pushes would
		// change nothing visible.
		waitFor("friends", hasRows(friends, 3));
		// the lists' broadcasts are the app's own: other apps cannot send them
		int lists = 0;
		// Every registered receiver whose first action has the com.jiatai. prefix must be flagged
		// not exported, and there must be exactly two of them.
		for (ShadowApplication.Wrapper w : shadowOf(app()).getRegisteredReceivers())
			if (w.intentFilter.countActions() > 0 && w.intentFilter.getAction(0).startsWith("com.jiatai.")) {
				assertEquals(Context.RECEIVER_NOT_EXPORTED, w.flags & Context.RECEIVER_NOT_EXPORTED);
				lists++;
			}
		assertEquals(2, lists);

		// Ending a friendship removes uid 2 from both lists and leaves the others in their order.
		push("friend_ignore", "userid", "2", "author", "球迷小王", "message", "球迷小王 解除了与您的好友关系");
		assertEquals("3 4", uids(friends));
		assertEquals("5", uids(chats));

		// A blacklist removes the sender's conversation and posts its own notification.
		push("friend_blacklist", "userid", "5", "author", "lanqiu_fan", "message", "lanqiu_fan 将您加入了黑名单");
		assertEquals(0, rows(chats).size());
		assertTrue(notification(70) != null);

		// An accepted request appends the friend at the end of the list, named by the push's
		// author field.
		push("friend_add2", "userid", "2", "author", "球迷小王", "message", "球迷小王 通过了您的好友请求");
		assertEquals("3 4 2", uids(friends));
		assertEquals("球迷小王", ((Person) rows(friends).get(2)).username);

		// Leaving the blacklist posts a notification but does not change the friend list.
		push("friend_blacklist2", "userid", "5", "author", "lanqiu_fan", "message", "lanqiu_fan 将您移出了黑名单");
		assertTrue(notification(75) != null);
		assertEquals("3 4 2", uids(friends));
	}

	@Test
	public void conversationLongPressManagesOnlyAndPullReloadsTheTable() throws Exception {
		login("zhangwei", "zw2013");
		AFinalDb.saveChatted(app(), "2", "球迷小王", "100", "你好", 0);
		SlidingActivity a = friendsPage();
		ChattedListView chats = find(a, ChattedListView.class);
		ListView list = chats.getRefreshableView();
		TestUtil.idle(100);
		View row = list.getChildAt(0);
		// The touch point sits 10 pixels inside the first row's top-left corner.
		float x = row.getLeft() + 10, y = row.getTop() + 10;
		long down = SystemClock.uptimeMillis();
		// Long press is simulated as DOWN, then the main looper advanced 200 ms past the system
		// long-press timeout, then UP.
		list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
		ShadowLooper.shadowMainLooper().idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 200));
		list.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
		TestUtil.idle(100);
		// The long press must not also open the chat.
		assertNull(started());
		AlertDialog manage = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("标记未读", manage.getListView().getAdapter().getItem(0));

		// a row stored without a broadcast shows after a pull, and the pull ends
		ChattedBean more = new ChattedBean();
		// myUid 3 ties the row to the account logged in above, so the list can show it after
		// reloading the table.
		more.myUid = "3";
		more.uid = "5";
		more.username = "lanqiu_fan";
		more.dateline = "300";
		more.lastMsg = "嗨";
		// The row is saved straight through FinalDb rather than AFinalDb.saveChatted, so only the
		// pull can bring it onto the screen.
		FinalDb.create(app()).save(more);
		chats.setRefreshing();
		TestUtil.idle(100);
		// Rows come newest first by dateline: 300 before 100 gives "5 2".
		assertEquals("5 2", uids(list));
		// The pull view's first child being hidden again is taken as the refresh having ended.
		assertEquals(View.GONE, chats.getChildAt(0).getVisibility());
	}

	@Test
	public void refusedRequestsAndSearchesSayWhy() throws Exception {
		startApp();
		allowToasts();
		SearchPersonActivity search = Robolectric.buildActivity(SearchPersonActivity.class).setup().get();
		search.findViewById(R.id.btnSearch).performClick();
		assertEquals("请先登录...", toast());

		login("绿茵看客", "lvyin88");
		allowToasts();
		search = Robolectric.buildActivity(SearchPersonActivity.class).setup().get();
		((EditText) search.findViewById(R.id.edKeyword)).setText("  ");
		search.findViewById(R.id.btnSearch).performClick();
		assertEquals("搜索框不能为空!", toast());
		((EditText) search.findViewById(R.id.edKeyword)).setText("nobody");
		search.findViewById(R.id.btnSearch).performClick();
		TestUtil.idle(500);
		assertEquals(0, rows(find(search, SearchPersonGridView.class).getRefreshableView()).size());

		Other me = new Other("绿茵看客", "lvyin88");
		Other lan = new Other("lanqiu_fan", "nba2013");

		// a request answered elsewhere stays in the list, with the server's reason
		lan.post("module=friend_request&ac=friend&op=add&inajax=1", "addsubmit", "true", "uid", "4", "note", "再来");
		Activity requests = Robolectric.buildActivity(StrangerBeFriendActivity.class).setup().get();
		final ListView list = find(requests, StrangerListView.class).getRefreshableView();
		waitFor("request", new Callable<Boolean>() {
			public Boolean call() {
				return uids(list).contains("5");
			}
		});
		int n = rows(list).size();
		// The request is ignored on the server before the row is tapped, so the app's own answer
		// arrives too late and is refused.
		me.post("module=friend_request&ac=friend&op=ignore&confirm=1&inajax=1", "uid", "5");
		// The row index is the position of "5" in the space-separated uid string.
		tapRow(list, Arrays.asList(uids(list).split(" ")).indexOf("5"));
		shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(0);
		waitFor("refused", toastIs("该好友请求不存在或已处理"));
		// After the refusal the row stays and the count is unchanged.
		assertEquals(n, rows(list).size());
	}

	@Test
	public void friendsChatReturnsFromLoginAndDeletesFacesWhole() throws Exception {
		startApp();
		User wang = new User();
		wang.uid = 2;
		wang.username = "球迷小王";
		// The chat with user 2 is opened while nobody is logged in.
		ChatActivity a = Robolectric.buildActivity(ChatActivity.class, new Intent(app(), ChatActivity.class).putExtra("user", wang)).setup().get();
		Intent login = started();
		// The chat sends the user to login with this action, and that intent is replayed into
		// LoginActivity so the login can return to the chat.
		assertEquals("com.renvizo.broadcast.py.chat.change", login.getAction());
		LoginActivity l = Robolectric.buildActivity(LoginActivity.class, login).setup().get();
		((EditText) l.findViewById(R.id.login_username)).setText("lanqiu_fan");
		((EditText) l.findViewById(R.id.login_password)).setText("nba2013");
		l.findViewById(R.id.btn_login).performClick();
		final ListView list = (ListView) a.findViewById(android.R.id.list);
		waitFor("chat loaded after login", new Callable<Boolean>() {
			public Boolean call() {
				for (Object o : rows(list))
					if (((MessageItem) o).message.equals("湖人今天赢了吗？"))
						return true;
				return false;
			}
		});

		a.findViewById(R.id.face_btn).performClick();
		TestUtil.idle(100);
		GridView faces = find(a.findViewById(R.id.face_pager), GridView.class);
		EditText text = (EditText) a.findViewById(R.id.msg_et);
		// "[微笑]" is four characters, so a cursor at 4 sits just after its closing bracket; the
		// face item at position 20 then removes the whole bracketed face, leaving "好".
		text.setText("[微笑]好");
		text.setSelection(4);
		faces.performItemClick(null, 20, 20);
		assertEquals("好", text.getText().toString());
		// With a stray "]" and no opening bracket, only the single character before the cursor is
		// removed: "a]b" with the cursor at 2 becomes "ab".
		text.setText("a]b");
		text.setSelection(2);
		faces.performItemClick(null, 20, 20);
		assertEquals("ab", text.getText().toString());
		// The login done from the chat stored lanqiu_fan's uid, 5.
		assertEquals("5", LoginConfigs.getMember_uid(app()));

		// a message the network does not take is said to have failed
		System.setProperty("standin.offline", "true");
		try {
			text.setText("在吗");
			a.findViewById(R.id.send_btn).performClick();
			waitFor("send failed", toastIs("发送失败"));
		} finally {
			System.clearProperty("standin.offline");
		}
	}
}
