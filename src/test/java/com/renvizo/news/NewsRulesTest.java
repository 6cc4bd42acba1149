/*
 * Robolectric tests of the edge rules of the news screens: a banner whose news arrive late,
 * ticking a category by typeid, reply versus top-level comments, empty pages, refreshing stale
 * pages, offline download progress, long datelines and rejected inputs. Each test begins from the
 * state left by the statically imported startApp. Each one drives real views, then polls with
 * waitFor until background loads land, and asserts on views, toasts, preferences or DAO rows.
 * tearDown clears the standin.offline property and stops background work, so a test that fails
 * midway leaves neither behind for the next test.
 */
package com.renvizo.news;

import static com.renvizo.TestUtil.rows;
import static com.renvizo.news.NewsApp.*;
import static com.renvizo.news.NewsJobsTest.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioGroup;

import com.renvizo.R;
import com.renvizo.TestUtil;
import com.renvizo.app.activity.SlidingActivity;
import com.renvizo.app.db.FavorDAO;
import com.renvizo.app.db.NewsSubscribeDAO;
import com.renvizo.app.dialog.NormalDialog;
import com.renvizo.app.function.DownloadProgressListener;
import com.renvizo.app.function.NewsDownloader;
import com.renvizo.app.model.Comment;
import com.renvizo.app.model.Favor;
import com.renvizo.app.model.Subscribe;
import com.renvizo.app.util.PrefUtil;
import com.renvizo.app.widget.PullToRefreshListView;
import com.renvizo.news.activity.NewsDescActivity;
import com.renvizo.news.activity.NewsListActivity;
import com.renvizo.news.activity.NewsReplyActivity;
import com.renvizo.news.activity.NewsSearchActivity;
import com.renvizo.news.activity.NewsSubscribeActivity;
import com.renvizo.news.activity.NewsSubscribeAllActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The rules, branches and error paths the news jobs rest on. */
@RunWith(RobolectricTestRunner.class)
public class NewsRulesTest {

	/**
	 * Runs before every test, so each test starts from a freshly started app.
	 */
	@Before
	public void setUp() {
		startApp();
	}

	@After
	public void tearDown() {
		// The banner test clears this property itself. Clearing it here too covers a failure that
		// happens before that point.
		System.clearProperty("standin.offline");
		// Stops background work still running from this test, so its callbacks cannot reach the
		// next test's views.
		TestUtil.stopBackground();
	}

	/** News that come in after the banner's first turn still turn it. */
	@Test
	public void bannerTurnsWhenItsNewsComeLate() {
		// The property is set before the activity is built, so the first load of category 9 runs
		// under it and ends on the reload view.
		System.setProperty("standin.offline", "true");
		NewsListActivity news = Robolectric.buildActivity(NewsListActivity.class,
				new Intent(app(), NewsListActivity.class).putExtra("cid", 9)).setup().get();
		View empty = news.findViewById(android.R.id.empty);
		waitFor("reload view", visible(empty));
		// Idles 1500 ms so the banner's first turn comes and goes while it still has no news.
		TestUtil.idle(1500);
		// The property is cleared before the tap, so the reload runs without it.
		System.clearProperty("standin.offline");
		empty.performClick();
		ListView list = ((PullToRefreshListView) news.findViewById(R.id.refresh_list)).getRefreshableView();
		// The banner pager is looked up in the view that the adapter gives for position 0.
		final ViewPager banner = (ViewPager) list.getAdapter().getView(0, null, list).findViewById(R.id.vp);
		waitFor("banner turned", new Callable<Boolean>() {
			public Boolean call() {
				// Item 1 means the pager has moved off its first page at least once.
				return banner.getCurrentItem() == 1;
			}
		});
	}

	/** Ticking a category looks for its typeid among the subscriptions, not for a row whose _id is the category id. */
	@Test
	public void tickingACategoryChecksSubscriptionsByTypeid() {
		NewsSubscribeDAO dao = new NewsSubscribeDAO(app());
		// Removes every subscription row with typeid 5, so category 5 starts unticked.
		dao.deleteByFild("typeid", "5");
		// rows left: _id 1..5 less 3, so _id 5 (彩票) remains while category 5 (英超) is not subscribed
		NewsSubscribeAllActivity all = Robolectric.buildActivity(NewsSubscribeAllActivity.class).setup().get();
		final ExpandableListView cats = (ExpandableListView) all.findViewById(android.R.id.list);
		waitFor("categories", new Callable<Boolean>() {
			public Boolean call() {
				return cats.getExpandableListAdapter() != null;
			}
		});
		// Child 1 of group 1 is the row that must show unticked after the delete. Its ckb_add box
		// drives the subscribe.
		CheckBox premier = (CheckBox) cats.getExpandableListAdapter().getChildView(1, 1, false, null, cats).findViewById(R.id.ckb_add);
		assertFalse(premier.isChecked());
		premier.performClick();
		// typeidsAre polls until the stored typeids read back as 1 to 5. The tick has then added
		// typeid 5, rather than finding the still-present row whose _id is 5 and doing nothing.
		waitFor("subscribed again", typeidsAre(all, "[1, 2, 3, 4, 5]"));
	}

	/** After a reply is sent, or when "写跟帖" is chosen, the next comment is a comment again, not a reply. */
	@Test
	public void afterAReplyTheNextCommentIsTopLevel() throws Exception {
		NewsReplyActivity a = Robolectric.buildActivity(NewsReplyActivity.class,
				new Intent(app(), NewsReplyActivity.class).putExtra("id", 3).putExtra("replies", 3)).setup().get();
		ListView list = refreshList(a.getWindow().getDecorView());
		// Waits until the comment rows have loaded before any row is tapped.
		waitFor("comments", hasRows(list, 2));
		// The first comment's id is kept, because a reply to it must carry this id as its refid.
		final int first = ((Comment) rows(list).get(0)).id;
		// Tapping row 0 and then reply_text in its popup turns the next post into a reply to that
		// comment.
		tapRow(list, 0);
		tapInPopup(R.id.reply_text);
		post(a, "规则测试回复");
		// Posted straight after the reply without choosing reply again, so this post must be
		// stored with refid 0.
		post(a, "规则测试评论");
		// Row 1 is chosen for a reply. The more button's popup item 0 then switches back to a
		// plain comment before anything is sent.
		tapRow(list, 1);
		tapInPopup(R.id.reply_text);
		tap(a, R.id.btn_more);
		tapPopup(0);
		post(a, "规则测试菜单评论");
		// comment(3, text) finds the stored comment by article id and text. refid holds the id of
		// the comment it answers, and 0 for a top-level comment.
		assertEquals(first, comment(3, "规则测试回复").refid);
		assertEquals(0, comment(3, "规则测试评论").refid);
		assertEquals(0, comment(3, "规则测试菜单评论").refid);
	}

	/**
	 * Types, sends and then waits for both the success toast and an emptied input field. Requiring
	 * the empty field keeps a toast left over from the previous post from ending the wait early.
	 */
	static void post(final NewsReplyActivity a, final String text) {
		type(a, R.id.content, text);
		tap(a, R.id.btn_send);
		waitFor("posted " + text, new Callable<Boolean>() {
			public Boolean call() throws Exception {
				return "评论成功".equals(toast()) && "".equals(NewsJobsTest.text(a, R.id.content));
			}
		});
	}

	/** A load-more that brings no rows keeps the rows shown; an empty category shows the reload view; a search finding nothing, its image. */
	@Test
	public void emptyPagesKeepRowsOrShowTheReloadView() {
		SlidingActivity home = home();
		// Page view 0 of the home fragment is the first news category.
		View page = fragment(home).mPageViews.get(0);
		ListView list = refreshList(page);
		// The test expects 20 rows per page, so scrolling to the end should make 40.
		waitFor("first page", hasRows(list, 20));
		scrollToEnd(list);
		waitFor("second page", hasRows(list, 40));
		// The third load brings nothing. After 1500 ms idle the 40 rows must still be shown, the
		// list visible and the reload view gone.
		scrollToEnd(list);
		TestUtil.idle(1500);
		assertEquals(40, rows(list).size());
		assertEquals(View.VISIBLE, list.getVisibility());
		assertEquals(View.GONE, page.findViewById(android.R.id.empty).getVisibility());
		// 竞彩 has no news yet: its page offers a reload, which asks again
		NewsListActivity lottery = Robolectric.buildActivity(NewsListActivity.class,
				new Intent(app(), NewsListActivity.class).putExtra("cid", 10)).setup().get();
		final View empty = lottery.findViewById(android.R.id.empty);
		waitFor("reload view", visible(empty));
		// The progress container must show as soon as the tap happens, before any result arrives.
		empty.performClick();
		final View progress = lottery.findViewById(R.id.progress_container_layout);
		assertEquals(View.VISIBLE, progress.getVisibility());
		// Once the progress hides, the reload view must show again, because category 10 still has
		// no news.
		waitFor("reloaded", new Callable<Boolean>() {
			public Boolean call() {
				return progress.getVisibility() == View.GONE;
			}
		});
		assertEquals(View.VISIBLE, empty.getVisibility());
		NewsSearchActivity search = Robolectric.buildActivity(NewsSearchActivity.class).setup().get();
		// The search term is one that is expected to match nothing.
		type(search, R.id.search, "xyz");
		tap(search, R.id.btn_search);
		ImageView none = (ImageView) search.findViewById(android.R.id.empty);
		waitFor("nothing found", visible(none));
		// getCreatedFromResId names the drawable resource the image was made from, which confirms
		// the search's own empty image.
		assertEquals(R.drawable.empty_searchnews_view, shadowOf(none.getDrawable()).getCreatedFromResId());
	}

	/**
	 * Wraps a visibility check in a Callable for waitFor. It reads the view on every poll, so it
	 * sees changes made by background work.
	 */
	static Callable<Boolean> visible(final View v) {
		return new Callable<Boolean>() {
			public Boolean call() {
				return v.getVisibility() == View.VISIBLE;
			}
		};
	}

	/** A page coming up is refreshed only when it is stale and the device is online. */
	@Test
	public void pagesRefreshOnlyWhenStaleAndOnline() {
		SlidingActivity home = home();
		RadioGroup tabs = (RadioGroup) home.findViewById(R.id.radioGroup);
		// typeid 2 is stamped 1000 ms after the epoch, which makes it stale. typeid 5 is stamped
		// now, which makes it fresh.
		long fresh = System.currentTimeMillis();
		PrefUtil.saveRefreshPref(home, "news_typeid_2", 1000L);
		PrefUtil.saveRefreshPref(home, "news_typeid_5", fresh);
		// One tab opens offline and the other online. Both stored times must come out unchanged,
		// so neither the stale page offline nor the fresh page online refreshes.
		network(false);
		tabs.getChildAt(1).performClick();
		network(true);
		tabs.getChildAt(2).performClick();
		TestUtil.idle(1500);
		// Pager item 2 confirms that the second tap did switch pages, so the unchanged times are
		// not caused by no page coming up.
		assertEquals(2, ((ViewPager) home.findViewById(R.id.pager)).getCurrentItem());
		assertEquals(1000L, PrefUtil.getRefreshPref(home).getLong("news_typeid_2", 0));
		assertEquals(fresh, PrefUtil.getRefreshPref(home).getLong("news_typeid_5", 0));
	}

	/** Offline progress: percentages that only grow and end at 100, with or without news to fetch. */
	@Test
	public void offlineProgressIsAPercentageEndingAt100() throws Exception {
		SlidingActivity home = home();
		List<Integer> steps = download(home);
		List<Integer> sorted = new ArrayList<Integer>(steps);
		Collections.sort(sorted);
		// A sorted copy equal to the original means the steps never go down.
		assertEquals(sorted, steps);
		assertTrue(steps.get(0) > 0);
		assertEquals(100, (int) steps.get(steps.size() - 1));
		NewsSubscribeDAO dao = new NewsSubscribeDAO(home);
		// Empties the subscriptions so only the rows added below are downloaded.
		for (Subscribe s : dao.queryForList())
			dao.delete(s.id);
		Subscribe lottery = new Subscribe();
		lottery.cid = 10;
		lottery.name = "竞彩";
		dao.add(lottery);
		// The same Subscribe is added twice. The expected steps [50, 100] are 100 split over two
		// entries of a category with no news.
		dao.add(lottery);
		assertEquals("[50, 100]", download(home).toString());
	}

	static List<Integer> download(SlidingActivity home) throws Exception {
		// Synchronized because the listener may be called off the test thread while waitFor reads
		// the list.
		final List<Integer> steps = Collections.synchronizedList(new ArrayList<Integer>());
		new NewsDownloader(home).download(new DownloadProgressListener() {
			public void onDownloadSize(int size) {
				steps.add(size);
			}
		});
		waitFor("download", new Callable<Boolean>() {
			public Boolean call() {
				return steps.contains(100);
			}
		});
		// Idles 300 ms after 100 is reached, so any late step is caught by the order and
		// last-element checks.
		TestUtil.idle(300);
		// Returns a copy, so later callbacks cannot change the list the caller checks.
		return new ArrayList<Integer>(steps);
	}

	/** A favourite keeps its dateline whole, beyond the range of an int. */
	@Test
	public void favouriteDatelineIsReadBackAsALong() {
		FavorDAO dao = new FavorDAO(app());
		Favor f = new Favor();
		f.favorid = 7;
		f.typeid = 1;
		f.title = "2100年的新闻";
		// 4102444800000 is larger than Integer.MAX_VALUE (2147483647), so narrowing to an int
		// anywhere along the way would change the value read back.
		f.dateline = 4102444800000L;
		dao.add(f);
		assertEquals(4102444800000L, dao.queryForList("typeid = ? ", new String[] { "1" }).get(0).dateline);
	}

	/** Each screen turns away what it checks for: empty text, no network, a system subscription, an unticked row. */
	@Test
	public void emptyInputsNoNetworkAndProtectedRowsAreTurnedAway() throws Exception {
		NewsDescActivity desc = openArticle(2);
		// The count is taken first, so the rejected sends can later be shown to have stored
		// nothing.
		int replies = comments(2).size();
		// Whitespace only must count as empty text.
		type(desc, R.id.content, "   ");
		tap(desc, R.id.btn_send);
		assertEquals("您还没写内容哦!", toast());
		NewsReplyActivity reply = Robolectric.buildActivity(NewsReplyActivity.class,
				new Intent(app(), NewsReplyActivity.class).putExtra("id", 2)).setup().get();
		type(reply, R.id.content, " ");
		tap(reply, R.id.btn_send);
		assertEquals("您还没写跟帖内容哦!", toast());
		// Idles 500 ms so a comment sent by mistake would have time to be stored before the count
		// is compared.
		TestUtil.idle(500);
		assertEquals(replies, comments(2).size());
		NewsSearchActivity search = Robolectric.buildActivity(NewsSearchActivity.class).setup().get();
		// Searches with the keyword field never filled in.
		tap(search, R.id.btn_search);
		assertEquals("关键字不能为空", toast());
		// offline download needs the network
		SlidingActivity home = home();
		// Resets the shadow so a dialog from earlier in the test cannot satisfy the check below.
		ShadowDialog.reset();
		network(false);
		tapRow((ListView) home.findViewById(R.id.right_list), 2);
		assertEquals("当前网络不可用", toast());
		// Offline, the tap must stop at the toast, without the NormalDialog confirmation.
		assertFalse(ShadowDialog.getLatestDialog() instanceof NormalDialog);
		network(true);
		// 头条 is a system subscription without a delete box; an unticked row's handle deletes nothing
		final NewsSubscribeActivity subs = Robolectric.buildActivity(NewsSubscribeActivity.class).setup().get();
		final ListView list = (ListView) subs.findViewById(R.id.base_list);
		waitFor("subscriptions", new Callable<Boolean>() {
			public Boolean call() {
				// Waits until the adapter exists and holds all five subscriptions.
				return list.getAdapter() != null && rows(list).size() == 5;
			}
		});
		// INVISIBLE hides the delete box of the first row but keeps its space in the layout.
		assertEquals(View.INVISIBLE, list.getChildAt(0).findViewById(R.id.ckb_delete).getVisibility());
		list.getChildAt(1).findViewById(R.id.drag_view).performClick();
		TestUtil.idle(500);
		// All five rows must still be stored after tapping the drag handle of an unticked row.
		assertEquals(5, new NewsSubscribeDAO(subs).queryForList().size());
	}
}
