/*
 * Drives the forum, login and personal pages end to end under Robolectric. Each test builds an
 * activity with its intent extras, taps views or popup entries, waits on a condition while
 * background loads finish, then checks list rows, texts, toasts, started intents or stored
 * favourites. setUp starts the app before every test and tearDown calls TestUtil.stopBackground
 * after it. Preferences, the signed-in user and LeftFragment.mCurrentModule are set by each test
 * that depends on them. The static helpers list, text, tap, openTopic and isFinishing are shared
 * with ForumRulesTest.
 */
package com.renvizo.bbs;

import static com.renvizo.TestUtil.rows;
import static com.renvizo.TestUtil.webView;
import static com.renvizo.TestUtil.signIn;
import static com.renvizo.bbs.Forum.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.renvizo.AppConfig;
import com.renvizo.AppContext;
import com.renvizo.R;
import com.renvizo.TestUtil;
import com.renvizo.app.activity.LeftFragment;
import com.renvizo.app.activity.LoginActivity;
import com.renvizo.app.activity.MyFavorActivity;
import com.renvizo.app.activity.MyTopicActivity;
import com.renvizo.app.activity.SlidingActivity;
import com.renvizo.app.activity.UserProfileActivity;
import com.renvizo.app.activity.WebViewActivity;
import com.renvizo.app.core.CustomerHttpClient;
import com.renvizo.app.db.FavorDAO;
import com.renvizo.app.model.Comment;
import com.renvizo.app.model.Favor;
import com.renvizo.app.model.Topic;
import com.renvizo.app.model.URLs;
import com.renvizo.app.model.User;
import com.renvizo.app.util.PrefUtil;
import com.renvizo.app.widget.PullToRefreshListView;
import com.renvizo.app.widget.TabButton;
import com.renvizo.bbs.activity.PostingActivity;
import com.renvizo.bbs.activity.TopicActivity;
import com.renvizo.bbs.activity.TopicDescActivity;
import com.renvizo.bbs.function.BBSHttpApi;
import com.renvizo.friends.activity.ChatActivity;
import com.renvizo.friends.function.FriendsHttpApi;
import com.renvizo.friends.model.RecentItem;

import java.lang.reflect.Field;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** One test a job of the forum, login and the user's own pages, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ForumJobsTest {

	@Before
	public void setUp() {
		startApp();
	}

	@After
	public void tearDown() {
		TestUtil.stopBackground();
	}

	/**
	 * Every list screen here keeps its rows in a PullToRefreshListView with id refresh_list, and
	 * the tests read rows and adapters from the inner ListView it wraps.
	 */
	static ListView list(Activity a) {
		return ((PullToRefreshListView) a.findViewById(R.id.refresh_list)).getRefreshableView();
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/**
	 * After the click, idles for 100 so the click handler and work it posts can run before the
	 * caller asserts; taps that start a network load are still followed by a waitFor.
	 */
	static void tap(Activity a, int id) {
		a.findViewById(id).performClick();
		com.renvizo.TestUtil.idle(100);
	}

	/** A topic page, loaded as the asset page asks for it. */
	static TopicDescActivity openTopic(int tid) throws Exception {
		// setup() creates, starts and resumes the activity with the topic id extra.
		final TopicDescActivity a = Robolectric.buildActivity(TopicDescActivity.class,
				new Intent(app(), TopicDescActivity.class).putExtra("tid", tid)).setup().get();
		// The topic body sits in the list header at position 0, so the header view is built
		// through the HeaderViewListAdapter to reach its WebView.
		final View header = ((HeaderViewListAdapter) list(a).getAdapter()).getView(0, null, list(a));
		final WebView w = webView(header);
		// Marks the header page as loaded; the wait then ends once the WebView's last URL is a
		// javascript:setContent call, or when the activity finishes, which is how a refused topic
		// returns.
		pageLoaded(w);
		waitFor("topic", new Callable<Boolean>() {
			public Boolean call() {
				String url = shadowOf(w).getLastLoadedUrl();
				return url.startsWith("javascript:setContent") || a.isFinishing();
			}
		});
		return a;
	}

	/**
	 * The page indicator reads current/total, e.g. "2/3", so an exact match means the paging
	 * request has been applied.
	 */
	static void waitPage(final Activity a, final String page) {
		waitFor("page " + page, new Callable<Boolean>() {
			public Boolean call() {
				return text(a, R.id.page_text).equals(page);
			}
		});
	}

	/**
	 * A set of thread ids; comparing its size with the row count finds a thread listed twice, e.g.
	 * 51 rows but only 50 ids when page 2 repeats a thread.
	 */
	static Set<Integer> tids(ListView list) {
		Set<Integer> tids = new HashSet<Integer>();
		for (Object o : rows(list))
			tids.add(((Topic) o).tid);
		return tids;
	}

	@Test
	public void forumHomeTabs() {
		// Stored tab index 1 opens the home on the newest-threads tab.
		PrefUtil.saveBBSPref(app(), "bbs_home_current", 1);
		// Set before building so the sliding activity puts the forum module in its centre frame.
		LeftFragment.mCurrentModule = SlidingActivity.MODULE_BBS;
		ActivityController<SlidingActivity> c = Robolectric.buildActivity(SlidingActivity.class,
				new Intent(app(), SlidingActivity.class).putExtra("module", SlidingActivity.MODULE_BBS)).setup();
		final SlidingActivity a = c.get();
		ListView list = list(a);
		// 50 rows is one full page; scrolling to the end asks for page 2, seen as a 51st row.
		waitFor("newest threads", hasRows(list, 50));
		assertEquals("最新帖", text(a, R.id.current_text));
		assertTrue(((TabButton) a.findViewById(R.id.btn_new)).isSelected);
		assertFalse(((TabButton) a.findViewById(R.id.btn_zclj)).isSelected);
		scrollToEnd(list);
		waitFor("page 2", hasRows(list, 51));
		assertEquals(rows(list).size(), tids(list).size());

		tap(a, R.id.btn_forum);
		ExpandableListView boards = (ExpandableListView) a.findViewById(R.id.expandable_list);
		waitFor("boards", hasRows(boards, 1));
		// The boards tab shows its boards in 3 expandable groups.
		assertEquals(3, boards.getExpandableListAdapter().getGroupCount());
		assertTrue(((TabButton) a.findViewById(R.id.btn_forum)).isSelected);

		tap(a, R.id.btn_zclj);
		waitFor("board 4", new Callable<Boolean>() {
			public Boolean call() {
				return text(a, R.id.current_text).equals("足彩论剑");
			}
		});
		// Switching to the 足彩论剑 tab replaces the list with a fresh first page of 50.
		assertEquals(50, rows(list).size());
		assertTrue(((TabButton) a.findViewById(R.id.btn_zclj)).isSelected);
		assertFalse(((TabButton) a.findViewById(R.id.btn_new)).isSelected);
		// Every thread on this tab belongs to board fid 4.
		for (Object o : rows(list))
			assertEquals(4, ((Topic) o).forum.fid);
		// leaving the forum (another module takes the centre) keeps the tab
		a.getSupportFragmentManager().beginTransaction().remove(a.getSupportFragmentManager().findFragmentById(R.id.center_frame)).commit();
		// Runs the removal now, so the fragment's teardown has stored the tab before the
		// preference is read; with 足彩论剑 selected the stored index reads 0.
		a.getSupportFragmentManager().executePendingTransactions();
		assertEquals(0, PrefUtil.getBBSPref(app()).getInt("bbs_home_current", -1));
	}

	@Test
	public void boardThreadsFiltersAndStar() {
		// Stored index 3 opens the home directly on the boards tab.
		PrefUtil.saveBBSPref(app(), "bbs_home_current", 3);
		LeftFragment.mCurrentModule = SlidingActivity.MODULE_BBS;
		SlidingActivity home = Robolectric.buildActivity(SlidingActivity.class,
				new Intent(app(), SlidingActivity.class).putExtra("module", SlidingActivity.MODULE_BBS)).setup().get();
		ExpandableListView boards = (ExpandableListView) home.findViewById(R.id.expandable_list);
		waitFor("boards", hasRows(boards, 1));
		// group 2 is 彩民之家, its first board 足彩论剑 (fid 4)
		View row = boards.getExpandableListAdapter().getChildView(2, 0, false, null, boards);
		FavorDAO favors = new FavorDAO(app());
		Favor news = new Favor();	// a news favourite with the board's number
		news.typeid = Favor.TYPE_NEWS;
		news.favorid = 4;
		// A news favourite (typeid 1) with the same favorid 4 is stored first, so the star, which
		// writes typeid 2, has to match both columns: after toggling it off the typeid 1 row is
		// still there.
		favors.add(news);
		row.findViewById(R.id.collection_view).performClick();
		assertTrue(favors.isExists("typeid = ? and favorid = ?", new String[] { "2", "4" }));
		row.findViewById(R.id.collection_view).performClick();
		assertFalse(favors.isExists("typeid = ? and favorid = ?", new String[] { "2", "4" }));
		assertTrue(favors.isExists("typeid = ? and favorid = ?", new String[] { "1", "4" }));
		// Tapping the row body rather than the star starts TopicActivity with the board's fid
		// extra.
		row.findViewById(R.id.item_layout).performClick();
		Intent open = nextStarted();
		assertEquals(4, open.getIntExtra("fid", 0));

		TopicActivity a = Robolectric.buildActivity(TopicActivity.class, open).setup().get();
		assertEquals("足彩论剑", text(a, R.id.head_title_text));
		ListView list = list(a);
		waitFor("threads", hasRows(list, 50));
		List<Object> rows = rows(list);
		for (int i = 1; i < rows.size(); i++)
			assertTrue(((Topic) rows.get(i - 1)).dblastpost >= ((Topic) rows.get(i)).dblastpost);
		// The dateline filter reorders by thread start time, with the head text 最新发布.
		tap(a, R.id.filter_dateline_text);
		waitFor("by start", new Callable<Boolean>() {
			public Boolean call() {
				return text(a, R.id.current_text).equals("最新发布");
			}
		});
		rows = rows(list);
		for (int i = 1; i < rows.size(); i++)
			assertTrue(((Topic) rows.get(i - 1)).dbdateline >= ((Topic) rows.get(i)).dbdateline);
		// The digest filter keeps only digest threads, which here are fewer than a full page of
		// 50.
		tap(a, R.id.filter_digest_text);
		waitFor("digest", new Callable<Boolean>() {
			public Boolean call() {
				return rows(list(a)).size() < 50;
			}
		});
		for (Object o : rows(list))
			assertTrue(((Topic) o).digest > 0);
	}

	@Test
	public void topicPages() throws Exception {
		final TopicDescActivity a = openTopic(1097);
		ListView list = list(a);
		// Topic 1097 has three pages; page 1 holds 15 replies starting at floor 2, since the topic
		// body is shown in the header, not as a row.
		assertEquals("1/3", text(a, R.id.page_text));
		assertEquals(15, rows(list).size());
		assertEquals(2, ((Comment) rows(list).get(0)).floor);
		tap(a, R.id.btn_next_page);
		waitPage(a, "2/3");
		// Page 2 starts 15 floors later: 2 + 15 = 17.
		assertEquals(17, ((Comment) rows(list).get(0)).floor);
		tap(a, R.id.btn_last_page);
		waitPage(a, "3/3");
		// The last page holds the remaining 10 replies.
		assertEquals(10, rows(list).size());
		tap(a, R.id.btn_pre_page);
		waitPage(a, "2/3");
		tap(a, R.id.btn_first_page);
		waitPage(a, "1/3");
		SeekBar seek = (SeekBar) a.findViewById(R.id.seekbar_page);
		// SeekBar keeps its listener in a private field, so it is read by reflection; setProgress
		// does not call onStopTrackingTouch, which is where the page jump is made.
		Field f = SeekBar.class.getDeclaredField("mOnSeekBarChangeListener");
		f.setAccessible(true);
		SeekBar.OnSeekBarChangeListener l = (SeekBar.OnSeekBarChangeListener) f.get(seek);
		seek.setProgress(99);
		l.onStopTrackingTouch(seek);
		waitFor("seek", new Callable<Boolean>() {
			public Boolean call() {
				return rows(list(a)).size() == 10;
			}
		});
		// Progress 99 lands on the last page, whose first floor is 2 + 15 * 2 = 32.
		assertEquals(32, ((Comment) rows(list).get(0)).floor);
	}

	@Test
	public void topicMenuAuthorOnlyCollectShareFaces() throws Exception {
		final TopicDescActivity a = openTopic(1097);
		tap(a, R.id.btn_more);
		// More-menu entry 1 shows only the author's replies, which fill 2 pages, every one by
		// authorid 2.
		tapPopup(1);
		waitFor("author only", new Callable<Boolean>() {
			public Boolean call() {
				return text(a, R.id.page_text).equals("1/2");
			}
		});
		for (Object o : rows(list(a)))
			assertEquals(2, ((Comment) o).authorid);
		tap(a, R.id.btn_more);
		// Entry 3 shares through a chooser wrapping a send intent whose text ends with the
		// thread's web address.
		tapPopup(3);
		Intent share = nextStarted();
		assertEquals(Intent.ACTION_CHOOSER, share.getAction());
		Intent send = (Intent) share.getParcelableExtra(Intent.EXTRA_INTENT);
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith(AppConfig.URL_BBS + "forum.php?mod=viewthread&tid=1097"));
		tap(a, R.id.btn_more);
		// Entry 4 collects the topic, stored as typeid 3 with favorid equal to the tid; collecting
		// again only toasts that it is already there.
		tapPopup(4);
		assertEquals("收藏成功", toast());
		assertTrue(new FavorDAO(app()).isExists("typeid = ? and favorid = ?", new String[] { "3", "1097" }));
		tap(a, R.id.btn_more);
		tapPopup(4);
		assertEquals("您已经收藏了", toast());

		tap(a, R.id.btn_face);
		assertEquals(View.VISIBLE, a.findViewById(R.id.face_layout).getVisibility());
		android.support.v4.view.ViewPager pager = (android.support.v4.view.ViewPager) a.findViewById(R.id.face_pager);
		GridView grid = (GridView) pager.getChildAt(0);
		// The first face inserts a :defaultN: code into the reply box.
		grid.performItemClick(null, 0, 0);
		EditText edit = (EditText) a.findViewById(R.id.content_edit);
		assertTrue(edit.getText().toString().matches(":default\\d+:"));
		edit.setSelection(edit.length());
		// With the cursor at the end, item 20 acts as a delete key and removes the whole code,
		// leaving the box empty.
		grid.performItemClick(null, 20, 20);
		assertEquals("", text(a, R.id.content_edit));
	}

	@Test
	public void replyAndQuote() throws Exception {
		signIn("zhangwei", "zw2013");
		final TopicDescActivity a = openTopic(1010);
		final ListView list = list(a);
		final int before = rows(list).size();
		Comment quoted = (Comment) rows(list).get(0);
		// Adapter position 1 is the first comment row, because position 0 is the header; it is the
		// same comment as rows(list).get(0).
		View row = list.getAdapter().getView(1, null, list);
		// The row's reply button prefills "@author:" to quote that comment.
		row.findViewById(R.id.btn_reply_layout).performClick();
		EditText edit = (EditText) a.findViewById(R.id.content_edit);
		assertEquals("@" + quoted.author + ":", edit.getText().toString());
		edit.append("说得对，这场我也看好主队。");
		tap(a, R.id.btn_send);
		waitFor("quoted reply", hasRows(list, before + 1));
		assertEquals("回复成功", toast());
		// A successful send clears the box.
		assertEquals("", edit.getText().toString());

		tap(a, R.id.btn_more);
		// Entry 2 goes back to a plain reply; the read-back below finds no refMessage on the
		// second post.
		tapPopup(2);
		edit.setText("第二条回复，支持楼主的分析！");
		tap(a, R.id.btn_send);
		waitFor("reply", hasRows(list, before + 2));

		URLs p = new URLs();
		p.tid = 1010;
		// Reads page 1 of the topic through the HTTP API to check what the server stored; the last
		// two comments are the quoted and the plain reply.
		Topic read = BBSHttpApi.getTopicDesc(URLs.getBBSTopicDescUrl(p), 1);
		List<Comment> comments = read.comments;
		Comment q = comments.get(comments.size() - 2), r = comments.get(comments.size() - 1);
		assertEquals("zhangwei", q.author);
		assertTrue(q.refMessage.startsWith(quoted.author + " 发表于"));
		assertTrue(q.message.contains("说得对，这场我也看好主队。"));
		assertEquals(null, r.refMessage);
		assertTrue(r.message.contains("第二条回复"));
		// Floors count the topic itself as floor 1, so the newest reply sits at replies + 1, e.g.
		// 12 replies put it at floor 13.
		assertEquals(read.replies + 1, r.floor);
	}

	@Test
	public void newThreadListedInBoard() {
		signIn("admin", "admin123");
		final TopicActivity board = Robolectric.buildActivity(TopicActivity.class,
				new Intent(app(), TopicActivity.class).putExtra("fid", 47).putExtra("forum_name", "竞彩交流")).setup().get();
		waitFor("threads", hasRows(list(board), 1));
		// The edit button starts PostingActivity for this board, carrying fid 47.
		tap(board, R.id.btn_edit);
		Intent posting = nextStarted();
		assertEquals(47, posting.getIntExtra("fid", 0));
		PostingActivity p = Robolectric.buildActivity(PostingActivity.class, posting).setup().get();
		((EditText) p.findViewById(R.id.title_edit)).setText("周末竞彩三串一分享");
		((EditText) p.findViewById(R.id.content_edit)).setText("曼联胜、皇马胜、拜仁胜，仅供参考。");
		tap(p, R.id.btn_publish);
		// Publishing finishes the posting page with RESULT_OK.
		waitFor("posted", isFinishing(p));
		assertEquals(Activity.RESULT_OK, shadowOf(p).getResultCode());
		// Robolectric does not hand the result back to the board by itself, so it is delivered
		// here; the board then reloads and lists the new thread first.
		shadowOf(board).receiveResult(posting, Activity.RESULT_OK, null);
		waitFor("listed", new Callable<Boolean>() {
			public Boolean call() {
				return ((Topic) rows(list(board)).get(0)).subject.equals("周末竞彩三串一分享");
			}
		});
		assertEquals("admin", ((Topic) rows(list(board)).get(0)).author);
	}

	/**
	 * A waitFor condition that holds once the activity has called finish.
	 */
	static Callable<Boolean> isFinishing(final Activity a) {
		return new Callable<Boolean>() {
			public Boolean call() {
				return a.isFinishing();
			}
		};
	}

	@Test
	public void loginAutoLoginLogout() {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) login.findViewById(R.id.login_username)).setText("球迷小王");
		((EditText) login.findViewById(R.id.login_password)).setText("123456");
		((android.widget.CheckBox) login.findViewById(R.id.ckb_keepLogin)).setChecked(true);
		tap(login, R.id.btn_login);
		waitFor("logged in", isFinishing(login));
		assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
		assertEquals(2, AppContext.getUserInfo().uid);
		assertEquals("中级会员", AppContext.getUserInfo().grouptitle);
		// A non-empty saved saltkey shows the session was stored along with keep_login.
		assertTrue(PrefUtil.getBBSPref(app()).getString("saltkey", "").length() > 0);

		AppContext.setUserInfo(new User());	// the next start
		LeftFragment.mCurrentModule = SlidingActivity.MODULE_BBS;
		SlidingActivity home = Robolectric.buildActivity(SlidingActivity.class,
				new Intent(app(), SlidingActivity.class).putExtra("module", SlidingActivity.MODULE_BBS)).setup().get();
		// Building the home with keep_login stored logs the user in again in the background.
		waitFor("auto-login", new Callable<Boolean>() {
			public Boolean call() {
				return AppContext.isLogin();
			}
		});
		assertEquals("球迷小王", AppContext.getUserInfo().username);

		UserProfileActivity profile = Robolectric.buildActivity(UserProfileActivity.class).setup().get();
		assertEquals("我的资料", text(profile, R.id.head_title_text));
		tap(profile, R.id.btn_logout);
		waitFor("logged out", isFinishing(profile));
		assertFalse(AppContext.isLogin());
		// Logout clears keep_login, sets the login cookie back to the initial cookie and empties
		// the saltkey.
		assertFalse(PrefUtil.getBotiPref(app()).getBoolean("keep_login", true));
		assertEquals(PrefUtil.getBBSPref(app()).getString("init_cookie", ""), PrefUtil.getBBSPref(app()).getString("login_cookie", null));
		assertEquals("", PrefUtil.getBBSPref(app()).getString("saltkey", null));
	}

	@Test
	public void registerAndFindPasswordPages() {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		int[] buttons = { R.id.btn_register, R.id.findpwd_text };
		String[][] pages = { { "注册", "member.php?mod=register" }, { "找回密码", "member.php?mod=logging&action=findpwd" } };
		// Each button opens WebViewActivity with the page's title and URL, and fetching that URL
		// directly must return a page holding a form.
		for (int i = 0; i < 2; i++) {
			String[] page = pages[i];
			tap(login, buttons[i]);
			WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, nextStarted()).setup().get();
			assertEquals(page[0], text(web, R.id.head_title_text));
			String url = shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadedUrl();
			assertEquals(AppConfig.URL_BBS + page[1], url);
			assertTrue(CustomerHttpClient.getContent(url).contains("<form"));
		}
	}

	@Test
	public void otherUsersProfileAddFriendChat() throws Exception {
		signIn("zhangwei", "zw2013");
		final UserProfileActivity a = Robolectric.buildActivity(UserProfileActivity.class,
				new Intent(app(), UserProfileActivity.class).putExtra("uid", 5)).setup().get();
		waitFor("profile", new Callable<Boolean>() {
			public Boolean call() {
				return text(a, R.id.user_nickname_text).equals("lanqiu_fan");
			}
		});
		assertEquals("TA的资料", text(a, R.id.head_title_text));
		// Profile figures are formatted with their labels, e.g. "总计：6100博币" for the coin total.
		assertEquals("总计：6100博币", text(a, R.id.user_bobi_total_text));
		assertEquals("净胜：9场", text(a, R.id.user_jingsheng_text));
		// Logout is hidden on another user's profile.
		assertEquals(View.GONE, a.findViewById(R.id.btn_logout).getVisibility());
		tap(a, R.id.btn_more);
		// More-menu entry 0 sends a friend request; entry 1 opens ChatActivity with the profile's
		// user as a serializable extra.
		tapPopup(0);
		assertEquals("好友请求已经送，请等待对方确认!", toast());
		tap(a, R.id.btn_more);
		tapPopup(1);
		Intent chat = nextStarted();
		assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
		assertEquals(5, ((User) chat.getSerializableExtra("user")).uid);

		// Signing in as the target user, the request from uid 3, the account signed in at the
		// start of the test, must show among friend requests.
		signIn("lanqiu_fan", "nba2013");
		waitFor("friend request", new Callable<Boolean>() {
			public Boolean call() throws Exception {
				for (RecentItem r : FriendsHttpApi.getFriendRequest(URLs.getFriendRequestUrl(), 1))
					if (r.uid == 3)
						return true;
				return false;
			}
		});
	}

	@Test
	public void addFriendWhileProfileLoadsStillShowsProfile() throws Exception {
		signIn("zhangwei", "zw2013");
		// AsyncTask's serial executor runs one task at a time, so a task parked on this latch
		// holds back every task queued after it, keeping the profile load pending while the friend
		// request is made.
		final CountDownLatch slowNetwork = new CountDownLatch(1);
		AsyncTask.SERIAL_EXECUTOR.execute(new Runnable() {
			public void run() {
				try {
					slowNetwork.await();
				} catch (InterruptedException e) {
				}
			}
		});
		final UserProfileActivity a = Robolectric.buildActivity(UserProfileActivity.class,
				new Intent(app(), UserProfileActivity.class).putExtra("uid", 5)).setup().get();
		tap(a, R.id.btn_more);
		tapPopup(0);
		// Releasing the latch lets the queued tasks run in order; the profile must still end up
		// visible and filled.
		slowNetwork.countDown();
		waitFor("profile", new Callable<Boolean>() {
			public Boolean call() {
				return a.findViewById(R.id.content_layout).getVisibility() == View.VISIBLE
						&& text(a, R.id.user_nickname_text).equals("lanqiu_fan");
			}
		});
	}

	@Test
	public void myTopicsAndReplies() {
		signIn("球迷小王", "123456");
		final MyTopicActivity a = Robolectric.buildActivity(MyTopicActivity.class).setup().get();
		final ListView list = list(a);
		waitFor("my topics", hasRows(list, 1));
		// My topics are all by authorid 2, the signed-in user.
		for (Object o : rows(list))
			assertEquals(2, ((Topic) o).authorid);
		tap(a, R.id.head_title_text);
		// Title popup entry 1 switches to my replies, whose first page holds 50 rows.
		tapPopup(1);
		waitFor("my replies", new Callable<Boolean>() {
			public Boolean call() {
				return text(a, R.id.head_title_text).equals("我的回复") && rows(list).size() == 50;
			}
		});
		scrollToEnd(list);
		waitFor("page 2", hasRows(list, 51));
		assertEquals(rows(list).size(), tids(list).size());
		tapRow(list, 0);
		// Tapping a row opens that thread, passing its tid.
		assertEquals(((Topic) rows(list).get(0)).tid, nextStarted().getIntExtra("tid", 0));
	}

	@Test
	public void favouritesByTypeOpenDelete() {
		FavorDAO dao = new FavorDAO(app());
		// One favourite of each type, 1 news, 2 board and 3 topic, with the news and board entries
		// sharing favorid 4.
		String[][] favors = { { "1", "4", "新闻：足彩第4期前瞻" }, { "2", "4", "足彩论剑" }, { "3", "1097", "第13150期胜负彩十四场逐场分析" } };
		for (String[] f : favors) {
			Favor favor = new Favor();
			favor.typeid = Integer.parseInt(f[0]);
			favor.favorid = Integer.parseInt(f[1]);
			favor.title = f[2];
			dao.add(favor);
		}
		final MyFavorActivity a = Robolectric.buildActivity(MyFavorActivity.class).setup().get();
		final ListView list = (ListView) a.findViewById(android.R.id.list);
		// The favourites page opens on news favourites.
		waitFor("news favourites", hasRows(list, 1));
		assertEquals(favors[0][2], ((Favor) rows(list).get(0)).title);

		tap(a, R.id.head_title_text);
		// Entry 2 shows topic favourites.
		tapPopup(2);
		waitFor("topic favourites", new Callable<Boolean>() {
			public Boolean call() {
				return text(a, R.id.head_title_text).equals("帖子收藏");
			}
		});
		tapRow(list, 0);
		assertEquals(1097, nextStarted().getIntExtra("tid", 0));
		// A long press asks to delete; the positive button removes the favourite at once.
		list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
		((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
		com.renvizo.TestUtil.idle(100);
		assertEquals(0, rows(list).size());

		tap(a, R.id.head_title_text);
		tapPopup(1);
		waitFor("board favourites", new Callable<Boolean>() {
			public Boolean call() {
				return text(a, R.id.head_title_text).equals("版块收藏") && rows(list).size() == 1;
			}
		});
		tapRow(list, 0);
		assertEquals(4, nextStarted().getIntExtra("fid", 0));
		View row = list.getAdapter().getView(0, null, list);
		// Board rows delete through a checkbox and a custom dialog's btn_ok instead of a long
		// press.
		row.findViewById(R.id.ckb_delete).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
		assertEquals(0, rows(list).size());
		// the news favourite with the same number stays
		assertEquals(1, dao.queryForList().size());
		assertEquals(1, dao.queryForList().get(0).typeid);
		assertNotNull(a);
	}
}
