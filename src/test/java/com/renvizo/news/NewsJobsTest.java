/*
 * Robolectric tests of the news module, each covering one job a reader does: tabs, category lists,
 * articles, comments, search, subscriptions, pushes and offline download. Before each test the
 * NewsApp helpers start the app fresh, and after it background work is stopped. Screens are built
 * directly, driven with taps and typed text, and waited on with polled conditions. Results are
 * then checked against launched intents, toasts, local tables and what NewsHttpApi fetches from
 * the server afterwards. Article pages in a WebView are not run. Instead, their onload and
 * JavaScript calls are played through the NewsApp helpers.
 */
package com.renvizo.news;

import static com.renvizo.TestUtil.rows;
import static com.renvizo.TestUtil.webView;
import static com.renvizo.news.NewsApp.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.text.ClipboardManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.renvizo.AppConfig;
import com.renvizo.R;
import com.renvizo.TestUtil;
import com.renvizo.app.activity.ImageShowActivity;
import com.renvizo.app.activity.MyPullActivity;
import com.renvizo.app.activity.SlidingActivity;
import com.renvizo.app.db.FavorDAO;
import com.renvizo.app.db.NewsSearchDAO;
import com.renvizo.app.db.NewsSubscribeDAO;
import com.renvizo.app.model.Comment;
import com.renvizo.app.model.Favor;
import com.renvizo.app.model.News;
import com.renvizo.app.model.Subscribe;
import com.renvizo.app.model.URLs;
import com.renvizo.app.util.APPUtils;
import com.renvizo.app.util.PrefUtil;
import com.renvizo.app.widget.PullToRefreshListView;
import com.renvizo.cyh.util.XGPush;
import com.renvizo.news.activity.NewsDescActivity;
import com.renvizo.news.activity.NewsReplyActivity;
import com.renvizo.news.activity.NewsSearchActivity;
import com.renvizo.news.activity.NewsSubscribeActivity;
import com.renvizo.news.activity.NewsSubscribeAllActivity;
import com.renvizo.news.function.NewsHttpApi;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Element;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** One test a news job, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class NewsJobsTest {

	@Before
	public void setUp() {
		// Gives each test a newly started app with seeded categories and subscriptions and a guest
		// user.
		startApp();
	}

	@After
	public void tearDown() {
		// Stops background work after each test, so loads or pushes started by one test cannot
		// land in the next.
		TestUtil.stopBackground();
	}

	static ListView refreshList(View v) {
		// The pull-to-refresh widget wraps the real ListView, and rows and scrolling go through
		// that inner list.
		return ((PullToRefreshListView) v.findViewById(R.id.refresh_list)).getRefreshableView();
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	static void tap(Activity a, int id) {
		a.findViewById(id).performClick();
		// The 100 ms idle lets click handlers post their work before the caller checks anything.
		TestUtil.idle(100);
	}

	/**
	 * Sets the text only. The tap that follows does the idling.
	 */
	static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	/**
	 * Joins the tab labels with single spaces, so the whole tab bar can be compared with one
	 * string.
	 */
	static String tabs(RadioGroup g) {
		StringBuilder b = new StringBuilder();
		for (int i = 0; i < g.getChildCount(); i++)
			b.append(i > 0 ? " " : "").append(((RadioButton) g.getChildAt(i)).getText());
		return b.toString();
	}

	/** An article as a list row opens it, once its page has asked for the content. */
	static NewsDescActivity openArticle(int id) throws Exception {
		// Only the id picks the article. src and digest are set to empty strings rather than left
		// null.
		News item = new News();
		item.id = id;
		item.src = "";
		item.digest = "";
		final NewsDescActivity a = Robolectric.buildActivity(NewsDescActivity.class,
				new Intent(app(), NewsDescActivity.class).putExtra("obj", item)).setup().get();
		final WebView w = webView(a.getWindow().getDecorView());
		// Plays the page's onload, which asks the app for the content. The wait then holds until
		// the app has answered with javascript:setContent.
		pageLoaded(w);
		waitFor("article", new Callable<Boolean>() {
			public Boolean call() {
				return pageContent(w) != null;
			}
		});
		return a;
	}

	@Test
	public void homeTabsSwipeAndStalePageRefresh() {
		SlidingActivity home = home();
		RadioGroup tabs = (RadioGroup) home.findViewById(R.id.radioGroup);
		final ViewPager pager = (ViewPager) home.findViewById(R.id.pager);
		assertEquals("头条 足球 英超 篮球 彩票", tabs(tabs));
		assertEquals(5, pager.getAdapter().getCount());
		tabs.getChildAt(2).performClick();
		assertEquals(2, pager.getCurrentItem());
		// The list on page 2 carries tag 5.
		assertEquals(5, fragment(home).mPageViews.get(2).findViewById(R.id.refresh_list).getTag());
		// a swipe to the right goes back one page and moves the tab with it
		pager.beginFakeDrag();
		// A drag over 70% of the width to the right lands one page back, and the tab bar must
		// follow to tab 1.
		pager.fakeDragBy(pager.getWidth() * 0.7f);
		pager.endFakeDrag();
		TestUtil.idle(300);
		assertEquals(1, pager.getCurrentItem());
		assertTrue(((RadioButton) tabs.getChildAt(1)).isChecked());
		// a page not refreshed for long is refreshed when it comes up
		PrefUtil.saveRefreshPref(home, "news_typeid_3", 1000L);
		tabs.getChildAt(3).performClick();
		waitFor("page refreshed", new Callable<Boolean>() {
			public Boolean call() {
				return PrefUtil.getRefreshPref(app()).getLong("news_typeid_3", 0) > 1000L;
			}
		});
	}

	@Test
	public void categoryListPagesRefreshesAndOpensArticles() {
		SlidingActivity home = home();
		View page = fragment(home).mPageViews.get(0);
		PullToRefreshListView refresh = (PullToRefreshListView) page.findViewById(R.id.refresh_list);
		ListView list = refresh.getRefreshableView();
		waitFor("first page", hasRows(list, 20));
		assertEquals("国足公布最新一期集训名单", ((News) rows(list).get(0)).title);
		// the banner's first picture is the newest pictured news; it and a row open the article
		page.findViewById(R.id.banner).findViewWithTag(1).performClick();
		Intent open = nextStarted();
		assertEquals(NewsDescActivity.class.getName(), open.getComponent().getClassName());
		assertEquals(1, ((News) open.getSerializableExtra("obj")).id);
		tapRow(list, 3);
		assertEquals(((News) rows(list).get(3)).id, ((News) nextStarted().getSerializableExtra("obj")).id);
		scrollToEnd(list);
		// Each page holds 20 rows, so one load-more brings the list to 40.
		waitFor("second page", hasRows(list, 40));
		// (a pull is taken at the list's top, as a finger does, once a refresh the page started itself is over: its header gone)
		list.setSelection(0);
		final View header = refresh.getChildAt(0);
		waitFor("no refresh running", new Callable<Boolean>() {
			public Boolean call() {
				return header.getVisibility() == View.GONE;
			}
		});
		refresh.setRefreshing();
		waitFor("refreshed", hasRows(list, 20));
	}

	@Test
	public void articleShowsContentAndItsMenuWorks() throws Exception {
		NewsDescActivity a = openArticle(1);
		WebView w = webView(a.getWindow().getDecorView());
		assertEquals("国足公布最新一期集训名单", text(a, R.id.title_text));
		Element img = Jsoup.parse(pageContent(w)).select("img.news_img").first();
		String src = "http://www.newsportal.example/upload/image.aspx?name=n1_1";
		assertEquals(src, img.attr("src"));
		assertTrue(pageContent(w).contains("共有26名球员入选"));
		// the picture's onclick: the page calls window.JsUseJava.setImgSrc(src)
		assertEquals("window.JsUseJava.setImgSrc(\"" + src + "\")", img.attr("onclick"));
		// Plays the picture's onclick, which must start ImageShowActivity with the same URL.
		call(w, "JsUseJava", "setImgSrc", src);
		Intent show = nextStarted();
		assertEquals(ImageShowActivity.class.getName(), show.getComponent().getClassName());
		assertEquals(src, show.getStringExtra("url"));
		// font size: the fifth choice is kept
		tap(a, R.id.btn_more);
		// Popup entry 3 opens the font dialog. Item 4, the fifth choice, is confirmed and stored
		// under font_size, which reads as 2 when unset.
		tapPopup(3);
		AlertDialog font = (AlertDialog) ShadowDialog.getLatestDialog();
		font.getListView().performItemClick(null, 4, 4);
		font.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		TestUtil.idle(100);
		assertEquals(4, PrefUtil.getNewsPref(a).getInt("font_size", 2));
		// collect: a news favourite with the article's dateline
		tap(a, R.id.btn_more);
		tapPopup(2);
		assertEquals("收藏成功", toast());
		// Favourites of type 1 are news favourites. The one stored for this article must carry the
		// dateline the server gives.
		List<Favor> favors = new FavorDAO(a).queryForList("typeid = ? ", new String[] { "1" });
		assertEquals(1, favors.get(0).favorid);
		URLs p = new URLs();
		p.id = 1;
		assertEquals(NewsHttpApi.getNewsDesc(URLs.getNewsDescUrl(p), 1).dateline, favors.get(0).dateline);
		// share
		tap(a, R.id.btn_more);
		tapPopup(1);
		// The share opens a chooser, whose EXTRA_INTENT holds the share intent. Its text must end
		// with the article's link.
		Intent share = (Intent) nextStarted().getParcelableExtra(Intent.EXTRA_INTENT);
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("http://www.newsportal.example/news.aspx?id=1"));
		// comment from the article
		int replies = NewsHttpApi.getNewsDesc(URLs.getNewsDescUrl(p), 1).replies;
		type(a, R.id.content, "新人值得期待");
		tap(a, R.id.btn_send);
		waitFor("posted", toastIs("评论成功"));
		assertEquals((replies + 1) + "跟帖", text(a, R.id.replies_text));
		Comment posted = comment(1, "新人值得期待");
		assertEquals("游客", posted.author);
		// A guest's top-level comment has the guest author name and refid 0.
		assertEquals(0, posted.refid);
	}

	static Callable<Boolean> toastIs(final String text) {
		// Polls the latest toast, for results that arrive after a network round trip.
		return new Callable<Boolean>() {
			public Boolean call() {
				return text.equals(toast());
			}
		};
	}

	@Test
	public void commentsPageQuotePostReplyVoteCopyAndCountBack() throws Exception {
		NewsDescActivity desc = openArticle(1);
		tap(desc, R.id.replies_text);
		// The replies label starts the comment screen for result 200. That screen is built from
		// the same intent, and the replies count it carries is the base for the final check.
		org.robolectric.shadows.ShadowActivity.IntentForResult asked = shadowOf(desc).getNextStartedActivityForResult();
		assertEquals(200, asked.requestCode);
		int replies = asked.intent.getIntExtra("replies", 0);
		NewsReplyActivity a = Robolectric.buildActivity(NewsReplyActivity.class, asked.intent).setup().get();
		final ListView list = refreshList(a.getWindow().getDecorView());
		waitFor("first page", hasRows(list, 30));
		// a comment with replies shows them quoted in its row
		int quoted = -1;
		// Takes the first row with replies, whose row view must show them in its quote layout.
		for (int i = 0; i < 30 && quoted < 0; i++)
			if (((Comment) rows(list).get(i)).child.size() > 0)
				quoted = i;
		View row = list.getAdapter().getView(quoted, null, list);
		assertEquals(View.VISIBLE, row.findViewById(R.id.main_linearLayout).getVisibility());
		URLs p = new URLs();
		p.id = 1;
		p.orderby = "true";
		p.page = 2;
		// Page 2's size is fetched from the server, so the list can be expected to hold 30 plus
		// that many after scrolling.
		int more = NewsHttpApi.getNewsComment(URLs.getNewsCommentUrl(p), 1).size();
		scrollToEnd(list);
		waitFor("second page", hasRows(list, 30 + more));
		// post, then reply to the second row
		type(a, R.id.content, "期待国足新面貌");
		tap(a, R.id.btn_send);
		waitFor("posted", toastIs("评论成功"));
		// A new comment goes to the top of the list, so the second row is taken after the post.
		assertEquals("期待国足新面貌", ((Comment) rows(list).get(0)).message);
		Comment second = (Comment) rows(list).get(1);
		tapRow(list, 1);
		tapInPopup(R.id.reply_text);
		type(a, R.id.content, "同意楼上");
		tap(a, R.id.btn_send);
		waitFor("replied", new Callable<Boolean>() {
			public Boolean call() throws Exception {
				return comment(1, "同意楼上") != null;
			}
		});
		// The reply to the second row must point at it through refid.
		assertEquals(second.id, comment(1, "同意楼上").refid);
		// support and oppose go to the server; copy puts the text on the clipboard
		final Comment third = (Comment) rows(list).get(2);
		final int support = third.support, oppose = third.oppose;
		tapRow(list, 2);
		tapInPopup(R.id.support_text);
		// Support and oppose each add one on the server, and the wait polls the server until both
		// counts have risen.
		tapInPopup(R.id.oppose_text);
		waitFor("votes", new Callable<Boolean>() {
			public Boolean call() throws Exception {
				Comment c = comment(1, third.id);
				return c.support == support + 1 && c.oppose == oppose + 1;
			}
		});
		tapRow(list, 2);
		tapInPopup(R.id.copy_text);
		assertEquals(third.message, ((ClipboardManager) a.getSystemService(android.content.Context.CLIPBOARD_SERVICE)).getText().toString());
		// back: the article shows the new count
		tap(a, R.id.btn_back);
		// The two screens are built separately, so the reply screen's result is handed to the
		// article by hand. One post and one reply make the count go up by two.
		shadowOf(desc).receiveResult(asked.intent, shadowOf(a).getResultCode(), shadowOf(a).getResultIntent());
		assertEquals((replies + 2) + "跟帖", text(desc, R.id.replies_text));
	}

	@Test
	public void searchByButtonAndHistoryLoadMoreAndClear() {
		NewsSearchActivity a = Robolectric.buildActivity(NewsSearchActivity.class).setup().get();
		final ListView list = (ListView) a.findViewById(android.R.id.list);
		type(a, R.id.search, "比");
		tap(a, R.id.btn_search);
		waitFor("results", new Callable<Boolean>() {
			public Boolean call() {
				return rows(list).size() >= 20;
			}
		});
		scrollToEnd(list);
		waitFor("more results", new Callable<Boolean>() {
			public Boolean call() {
				return rows(list).size() > 20;
			}
		});
		for (Object o : rows(list))
			assertTrue(((News) o).title.contains("比") || ((News) o).digest.contains("比"));
		tap(a, R.id.btn_clear);
		// Clearing empties the field and shows the history instead, one entry for the one word
		// searched.
		waitFor("history", hasRows(list, 1));
		assertEquals("比", rows(list).get(0));
		assertEquals("", text(a, R.id.search));
		tapRow(list, 0);
		waitFor("search from history", hasRows(list, 20));
		assertEquals("比", text(a, R.id.search));
		// Searching again from history must not add a second history row.
		assertEquals(1, new NewsSearchDAO(a).queryForList().size());
	}

	static List<Integer> typeids(Activity a) {
		List<Integer> ids = new ArrayList<Integer>();
		// The subscriptions' cids in the order the table returns them, so comparisons also check
		// that order.
		for (Subscribe s : new NewsSubscribeDAO(a).queryForList())
			ids.add(s.cid);
		return ids;
	}

	@Test
	public void subscriptionsDeleteAndTickCategories() {
		final NewsSubscribeActivity a = Robolectric.buildActivity(NewsSubscribeActivity.class).setup().get();
		final ListView list = (ListView) a.findViewById(R.id.base_list);
		waitFor("subscriptions", new Callable<Boolean>() {
			public Boolean call() {
				return list.getAdapter() != null && rows(list).size() == 5;
			}
		});
		// 英超: tick it, then its handle deletes it
		View row = list.getChildAt(2);
		((CheckBox) row.findViewById(R.id.ckb_delete)).setChecked(true);
		// The handle deletes a ticked row. The remaining subscriptions must be cids 1 to 4.
		row.findViewById(R.id.drag_view).performClick();
		waitFor("deleted", hasRows(list, 4));
		assertEquals("[1, 2, 3, 4]", typeids(a).toString());
		// all categories: 足球 holds itself, 英超, 西甲...; ticking 西甲 adds it, ticking again removes it
		tap(a, R.id.subscribe_text_layout);
		NewsSubscribeAllActivity all = Robolectric.buildActivity(NewsSubscribeAllActivity.class, nextStarted()).setup().get();
		final ExpandableListView cats = (ExpandableListView) all.findViewById(android.R.id.list);
		waitFor("categories", new Callable<Boolean>() {
			public Boolean call() {
				return cats.getExpandableListAdapter() != null;
			}
		});
		android.widget.ExpandableListAdapter adapter = cats.getExpandableListAdapter();
		assertEquals(4, adapter.getGroupCount());
		// Group 1, child 0 is already subscribed, so its box starts ticked.
		CheckBox football = (CheckBox) adapter.getChildView(1, 0, false, null, cats).findViewById(R.id.ckb_add);
		assertTrue(football.isChecked());
		View laligaRow = adapter.getChildView(1, 2, false, null, cats);
		assertEquals("西甲", ((TextView) laligaRow.findViewById(R.id.name_text)).getText());
		CheckBox laliga = (CheckBox) laligaRow.findViewById(R.id.ckb_add);
		laliga.performClick();
		// Ticking adds cid 6 at the end, and ticking again removes it.
		waitFor("subscribed", typeidsAre(a, "[1, 2, 3, 4, 6]"));
		laliga.performClick();
		waitFor("unsubscribed", typeidsAre(a, "[1, 2, 3, 4]"));
	}

	static Callable<Boolean> typeidsAre(final Activity a, final String ids) {
		return new Callable<Boolean>() {
			public Boolean call() {
				// Compares the string form, for example "[1, 2, 3, 4]", in a polled condition.
				return typeids(a).toString().equals(ids);
			}
		};
	}

	@Test
	public void pushedNewsRefreshLoadMoreAndOpen() {
		// The flag is set before opening the screen. Opening must clear it to false.
		PrefUtil.saveBotiPref(app(), "tag_pull", true);
		MyPullActivity a = Robolectric.buildActivity(MyPullActivity.class).setup().get();
		PullToRefreshListView refresh = (PullToRefreshListView) a.findViewById(R.id.refresh_list);
		ListView list = refresh.getRefreshableView();
		waitFor("pushed news", hasRows(list, 20));
		assertEquals(false, PrefUtil.getBotiPref(a).getBoolean("tag_pull", true));
		scrollToEnd(list);
		waitFor("more", hasRows(list, 40));
		list.setSelection(0);
		refresh.setRefreshing();
		waitFor("refreshed", hasRows(list, 20));
		tapRow(list, 5);
		Intent open = nextStarted();
		assertEquals(NewsDescActivity.class.getName(), open.getComponent().getClassName());
		assertEquals(((News) rows(list).get(5)).id, ((News) open.getSerializableExtra("obj")).id);
	}

	/** An article the editors push reaches a logged-in member as a notification; its tap opens the article, also in a frame already open. */
	@Test
	public void pushedArticleNotificationOpensIt() throws Exception {
		// The property is set for this test only, and cleared in finally even if the test fails.
		System.setProperty("standin.minute", "3");
		try {
			XGPush.registerPush(app(), "2");
			final NotificationManager nm = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
			final Notification[] pushed = { null };
			waitFor("the push", new Callable<Boolean>() {
				public Boolean call() {
					// Waits for the notification whose title is the article's title.
					for (Notification n : shadowOf(nm).getAllNotifications())
						if ("国足公布最新一期集训名单".equals(String.valueOf(shadowOf(n).getContentTitle())))
							pushed[0] = n;
					return pushed[0] != null;
				}
			});
			pushed[0].contentIntent.send();
			Intent frame = nextStarted();
			assertEquals(SlidingActivity.class.getName(), frame.getComponent().getClassName());
			// Building the frame from the tapped intent must start the article with id 1.
			Robolectric.buildActivity(SlidingActivity.class, frame).setup();
			Intent open = nextStarted();
			assertEquals(NewsDescActivity.class.getName(), open.getComponent().getClassName());
			assertEquals(1, open.getIntExtra("id", 0));
			// the frame is singleTop: an open one gets the tap as a new intent
			Robolectric.buildActivity(SlidingActivity.class).setup().newIntent(frame);
			assertEquals(1, nextStarted().getIntExtra("id", 0));
		} finally {
			System.clearProperty("standin.minute");
		}
	}

	@Test
	public void offlineDownloadCachesListsAndArticles() {
		SlidingActivity home = home();
		ListView menu = (ListView) home.findViewById(R.id.right_list);
		final View row = menu.getChildAt(2);
		tapRow(menu, 2);
		// Row 2 of the right menu starts the download, and confirming the dialog lets it run until
		// the progress text shows it is done at 100.
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
		waitFor("downloaded", new Callable<Boolean>() {
			public Boolean call() {
				return "离线完毕".equals(((TextView) row.findViewById(R.id.progress_text)).getText().toString());
			}
		});
		assertEquals(100, ((ProgressBar) row.findViewById(R.id.progressbar)).getProgress());
		URLs p = new URLs();
		// Every subscribed category's list URL must have a cache file.
		for (Subscribe s : new NewsSubscribeDAO(home).queryForList()) {
			p.cid = s.cid;
			assertTrue(cached(URLs.getNewsListUrl(p)));
		}
		// Resets the parameters left from the loop before building the article's URL.
		p.clear();
		p.id = 1;
		assertTrue(cached(URLs.getNewsDescUrl(p)));
	}

	static boolean cached(String url) {
		// A cached response is a file under SDCARD_CACHE_TEXT named by the URL's hash key.
		// startApp mounts external storage so these files can be written.
		return new File(AppConfig.SDCARD_CACHE_TEXT + APPUtils.getHashKey(url)).exists();
	}
}
