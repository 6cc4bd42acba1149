/*
 * Checks the refusals and edge cases the forum screens keep: empty or wrong login, replies that
 * are too short, not signed in or refused, read permission, a missing board, empty post fields and
 * profile menu entries that need login. It also checks three display rules: a reused reply row
 * shows its own text, the my-topics refresh time stays under the key it is read from, and the face
 * delete key removes a whole face code or one plain colon. Tests share ForumJobsTest's helpers and
 * use the same setUp and tearDown.
 */
package com.renvizo.bbs;

import static com.renvizo.TestUtil.rows;
import static com.renvizo.TestUtil.webView;
import static com.renvizo.TestUtil.signIn;
import static com.renvizo.bbs.Forum.*;
import static com.renvizo.bbs.ForumJobsTest.isFinishing;
import static com.renvizo.bbs.ForumJobsTest.list;
import static com.renvizo.bbs.ForumJobsTest.openTopic;
import static com.renvizo.bbs.ForumJobsTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.text.SpannedString;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.renvizo.AppContext;
import com.renvizo.R;
import com.renvizo.TestUtil;
import com.renvizo.app.activity.LeftFragment;
import com.renvizo.app.activity.LoginActivity;
import com.renvizo.app.activity.MyTopicActivity;
import com.renvizo.app.activity.SlidingActivity;
import com.renvizo.app.activity.UserProfileActivity;
import com.renvizo.app.model.Comment;
import com.renvizo.app.model.Topic;
import com.renvizo.app.model.URLs;
import com.renvizo.app.util.PrefUtil;
import com.renvizo.bbs.activity.PostingActivity;
import com.renvizo.bbs.activity.TopicActivity;
import com.renvizo.bbs.activity.TopicDescActivity;
import com.renvizo.bbs.adapter.TopicReplyAdapter;
import com.renvizo.bbs.function.BBSHttpApi;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The checks and refusals the forum jobs rest on. */
@RunWith(RobolectricTestRunner.class)
public class ForumRulesTest {

	@Before
	public void setUp() {
		startApp();
	}

	@After
	public void tearDown() {
		TestUtil.stopBackground();
	}

	/**
	 * Class name of the next started activity, or null when none was started; tests use it to see
	 * an action send the user to LoginActivity.
	 */
	static String loginClass() {
		Intent i = nextStarted();
		return i == null ? null : i.getComponent().getClassName();
	}

	@Test
	public void loginMistakes() {
		final LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
		// Empty fields are refused with a toast before any request is made.
		tap(a, R.id.btn_login);
		assertEquals("账号或者密码不能为空", toast());
		((EditText) a.findViewById(R.id.login_username)).setText("zhangwei");
		((EditText) a.findViewById(R.id.login_password)).setText("wrong");
		tap(a, R.id.btn_login);
		// A wrong password is refused by the server; the user stays signed out and the login page
		// stays open.
		waitFor("refused", new Callable<Boolean>() {
			public Boolean call() {
				return "账号或者密码错误".equals(toast());
			}
		});
		assertFalse(AppContext.isLogin());
		assertFalse(a.isFinishing());
	}

	@Test
	public void replyRefusedAndHiddenContent() throws Exception {
		TopicDescActivity a = openTopic(1099);
		EditText edit = (EditText) a.findViewById(R.id.content_edit);
		// Under 10 characters is refused before login is checked; 太短了 has 3.
		edit.setText("太短了");
		tap(a, R.id.btn_send);
		assertEquals("内容不得小于10个字符!", toast());
		edit.setText("请问版主本周心水是什么？");
		// Long enough, but with no one signed in the send opens LoginActivity.
		tap(a, R.id.btn_send);
		assertEquals(LoginActivity.class.getName(), loginClass());

		signIn("zhangwei", "zw2013");
		// Replacing the stored formhash makes the server refuse the reply with 回复失败.
		PrefUtil.saveBBSPref(app(), "formhash", "00000000");
		tap(a, R.id.btn_send);
		waitFor("refused", new Callable<Boolean>() {
			public Boolean call() {
				return "回复失败".equals(toast());
			}
		});
		// Signing in again before the next try lets the reply go through.
		signIn("zhangwei", "zw2013");
		final WebView w = webView(((HeaderViewListAdapter) list(a).getAdapter()).getView(0, null, list(a)));
		// Before replying, the header shows the hidden-content notice; after a reply the hidden
		// text itself is loaded.
		assertTrue(shadowOf(w).getLastLoadedUrl().contains("如果您要查看本帖隐藏内容"));
		tap(a, R.id.btn_send);
		waitFor("shown after reply", new Callable<Boolean>() {
			public Boolean call() {
				return shadowOf(w).getLastLoadedUrl().contains("本周心水：曼城让一球胜");
			}
		});
		URLs p = new URLs();
		p.tid = 1099;
		List<Comment> comments = BBSHttpApi.getTopicDesc(URLs.getBBSTopicDescUrl(p), 1).comments;
		// The refused attempt left no copy, so the text appears exactly once.
		assertEquals(1, count(comments, "请问版主本周心水是什么？"));
	}

	/**
	 * Counts comments whose message contains the text; a comment containing it twice still counts
	 * once.
	 */
	static int count(List<Comment> comments, String text) {
		int n = 0;
		for (Comment c : comments)
			n += c.message.contains(text) ? 1 : 0;
		return n;
	}

	@Test
	public void readPermissionAndMissingBoard() throws Exception {
		final TopicActivity board = Robolectric.buildActivity(TopicActivity.class,
				new Intent(app(), TopicActivity.class).putExtra("fid", 41).putExtra("forum_name", "擂台心水")).setup().get();
		waitFor("threads", hasRows(list(board), 1));
		List<Object> rows = rows(list(board));
		// Taps each thread with a read permission above 0; each tap is refused with a toast and no
		// topic is started.
		for (int i = 0; i < rows.size(); i++)
			if (((Topic) rows.get(i)).readperm > 0)
				tapRow(list(board), i);
		assertEquals("报歉,本帖要求阅读权限高于100才能浏览!", toast());
		assertNull(nextStarted());

		TopicDescActivity refused = openTopic(1100);	// e.g. from a favourite
		assertEquals("抱歉，本帖要求阅读权限高于 100 才能浏览", toast());
		// Opened directly, the topic page shows the server's refusal and finishes itself.
		assertTrue(refused.isFinishing());

		// Without a fid extra the board load fails, showing the empty view and the loading_fail
		// toast.
		final TopicActivity none = Robolectric.buildActivity(TopicActivity.class).setup().get();
		waitFor("refused board", new Callable<Boolean>() {
			public Boolean call() {
				return none.findViewById(android.R.id.empty).getVisibility() == View.VISIBLE;
			}
		});
		assertEquals(none.getString(R.string.loading_fail), toast());
	}

	@Test
	public void postingMistakes() {
		PostingActivity p = Robolectric.buildActivity(PostingActivity.class,
				new Intent(app(), PostingActivity.class).putExtra("fid", 47)).setup().get();
		// Title is checked before content, each with its own toast.
		tap(p, R.id.btn_publish);
		assertEquals("标题不能为空!", toast());
		((EditText) p.findViewById(R.id.title_edit)).setText("标题");
		tap(p, R.id.btn_publish);
		assertEquals("内容不能为空!", toast());
		((EditText) p.findViewById(R.id.content_edit)).setText("内容");
		tap(p, R.id.btn_publish);
		// With both fields filled but no one signed in, publishing opens LoginActivity and the
		// posting page stays open.
		assertEquals(LoginActivity.class.getName(), loginClass());
		assertFalse(p.isFinishing());
	}

	@Test
	public void profileMenuNeedsLogin() {
		final UserProfileActivity a = Robolectric.buildActivity(UserProfileActivity.class,
				new Intent(app(), UserProfileActivity.class).putExtra("uid", 4)).setup().get();
		// Loads uid 4's profile with no one signed in.
		waitFor("profile", new Callable<Boolean>() {
			public Boolean call() {
				return ((TextView) a.findViewById(R.id.user_nickname_text)).getText().toString().equals("绿茵看客");
			}
		});
		// A user with no ranking shows 未排名 and a 0% win rate.
		assertEquals("排名：未排名", ((TextView) a.findViewById(R.id.user_rank_text)).getText().toString());
		assertEquals("胜率：0%", ((TextView) a.findViewById(R.id.user_shenglv_text)).getText().toString());
		// Both more-menu entries, add friend and chat, send a signed-out user to LoginActivity.
		for (int entry = 0; entry < 2; entry++) {
			tap(a, R.id.btn_more);
			tapPopup(entry);
			assertEquals(LoginActivity.class.getName(), loginClass());
		}
	}

	/** A row reused for another reply shows that reply's text, not the one it was converting before. */
	@Test
	public void reusedReplyRowShowsItsOwnText() {
		android.app.Activity a = Robolectric.buildActivity(android.app.Activity.class).setup().get();
		TopicReplyAdapter adapter = new TopicReplyAdapter(a);
		List<Comment> comments = new ArrayList<Comment>();
		for (String text : new String[] { "第一条回复", "第二条回复" }) {
			Comment c = new Comment();
			c.author = "zhangwei";
			c.dateline = "2013-10-5 12:00";
			c.message = text;
			comments.add(c);
		}
		comments.get(1).spanMessage = new SpannedString("第二条回复");	// converted when shown before
		adapter.setList(comments);
		FrameLayout parent = new FrameLayout(a);
		View row = adapter.getView(0, null, parent);	// starts converting the first reply
		adapter.getView(1, row, parent);	// the row is reused before that ends
		// Gives the background conversion of the first reply time to finish; its result must not
		// overwrite the row now bound to the second reply.
		TestUtil.idle(500);
		TextView text = (TextView) row.findViewById(R.id.reply_content_text);
		// The text view must end up shown, holding the second reply.
		assertEquals(View.VISIBLE, text.getVisibility());
		assertEquals("第二条回复", text.getText().toString());
	}

	/** The refresh time is kept under the key it is read from, so a second visit reloads instead. */
	@Test
	public void myTopicsRefreshTimeKept() {
		signIn("admin", "admin123");
		MyTopicActivity first = Robolectric.buildActivity(MyTopicActivity.class).setup().get();
		waitFor("first", hasRows(list(first), 1));
		// The first visit stores its refresh time under this key.
		long saved = PrefUtil.getRefreshPref(app()).getLong("bbs_mythread_1", 0);
		assertTrue(saved > 0);
		// The pause makes any new save carry a later time, so equal values show the second visit
		// stored none.
		TestUtil.idle(50);
		MyTopicActivity second = Robolectric.buildActivity(MyTopicActivity.class).setup().get();
		waitFor("second", hasRows(list(second), 1));
		assertEquals(saved, PrefUtil.getRefreshPref(app()).getLong("bbs_mythread_1", 0));
	}

	/** The loading row under the forum's threads, tapped while the next page loads, opens nothing. */
	@Test
	public void tappingTheLoadingRowOpensNothing() {
		PrefUtil.saveBBSPref(app(), "bbs_home_current", 1);
		LeftFragment.mCurrentModule = SlidingActivity.MODULE_BBS;
		SlidingActivity home = Robolectric.buildActivity(SlidingActivity.class,
				new Intent(app(), SlidingActivity.class).putExtra("module", SlidingActivity.MODULE_BBS)).setup().get();
		ListView list = list(home);
		waitFor("threads", hasRows(list, 50));
		// Selects the last position, the footer, then measures and lays out the list so the footer
		// view exists at that position.
		list.setSelection(list.getCount() - 1);
		list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
		list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
		int footer = list.getCount() - 1;
		// Exactly one footer, the loading row, at position getCount() - 1.
		assertEquals(1, list.getFooterViewsCount());
		list.performItemClick(list.getAdapter().getView(footer, null, list), footer, list.getItemIdAtPosition(footer));
		// Clicking the footer starts nothing, and page 2 still loads.
		assertNull(nextStarted());
		waitFor("page 2", hasRows(list, 51));
	}

	/** The face panel's delete key takes a face whole, also one before others, and a plain colon alone. */
	@Test
	public void faceDeleteKeyTakesAFaceOrAPlainColon() throws Exception {
		TopicDescActivity a = openTopic(1097);
		tap(a, R.id.btn_face);
		GridView grid = (GridView) ((android.support.v4.view.ViewPager) a.findViewById(R.id.face_pager)).getChildAt(0);
		EditText edit = (EditText) a.findViewById(R.id.content_edit);
		grid.performItemClick(null, 0, 0);
		String face = edit.getText().toString();
		grid.performItemClick(null, 1, 1);
		// Cursor between the two faces, right after the first.
		edit.setSelection(face.length());
		// The delete key removes the face before the cursor whole, leaving only the second code.
		grid.performItemClick(null, 20, 20);
		assertFalse(edit.getText().toString().contains(face));
		assertTrue(edit.getText().toString().matches(":default\\d+:"));
		// A trailing colon with no face before it is removed on its own.
		edit.setText("我看好主队:");
		edit.setSelection(edit.length());
		grid.performItemClick(null, 20, 20);
		assertEquals("我看好主队", edit.getText().toString());
	}
}
