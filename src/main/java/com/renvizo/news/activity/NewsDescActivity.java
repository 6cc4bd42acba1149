/*
 * Shows one news article. The id comes from the launching intent. A background thread fetches the
 * article, and a Handler on the main thread fills the header views and pushes sanitized HTML into
 * a WebView, which first loads a local asset page. The fetch starts only when that page calls
 * showContent through the jsObj bridge, or when the empty view is tapped to retry. A popup menu
 * offers commenting, sharing, saving to favorites and a font-size dialog. Posting runs in MyTask,
 * and in fullscreen mode vertical swipes hide or show the comment bar.
 */
package com.renvizo.news.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.renvizo.AppConfig;
import com.renvizo.AppContext;
import com.renvizo.R;
import com.renvizo.app.activity.ImageShowActivity;
import com.renvizo.app.core.CustomerHttpClient;
import com.renvizo.app.db.FavorDAO;
import com.renvizo.app.dialog.LoadingDialog;
import com.renvizo.app.function.ActionLisenter;
import com.renvizo.app.function.ChoiceOnClickListener;
import com.renvizo.app.model.Favor;
import com.renvizo.app.model.News;
import com.renvizo.app.model.MenuEntry;
import com.renvizo.app.model.URLs;
import com.renvizo.app.util.APPUtils;
import com.renvizo.app.util.DateUtil;
import com.renvizo.app.util.PrefUtil;
import com.renvizo.app.util.StringUtil;
import com.renvizo.app.widget.EmptyView;
import com.renvizo.app.widget.PopupMenu;
import com.renvizo.app.widget.SildingFinishLayout;
import com.renvizo.news.function.NewsHttpApi;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.safety.Cleaner;
import org.jsoup.safety.Whitelist;
import org.jsoup.select.Elements;

public class NewsDescActivity extends Activity {

	/**
	 * Name under which Js2JavaInterface is registered on the WebView; handleImageTag builds
	 * onclick scripts as window.<this name>.setImgSrc(...), so both must match.
	 */
	public static String Js2JavaInterface = "JsUseJava";
	/**
	 * Id passed to showDialog and matched in onCreateDialog for the font-size chooser.
	 */
	private final int FONT_DIALOG = 1;

	/**
	 * Only id is set here, and it feeds both the article URL and the comment-post URL.
	 */
	private URLs mParams = new URLs();
	private Activity mContext;
	private LoadingDialog mLoading;
	private LinearLayout mProgressLayout;
	private EmptyView mEmptyView;
	private ImageButton mBtnSend;
	private ImageButton mBtnMore;
	private EditText mReplyContent;
	/**
	 * Stays null until MyThread's fetch succeeds; the replies and more buttons do nothing while it
	 * is null.
	 */
	private News mNews;
	private WebView mWebView;
	private ScrollView mWebContainer;
	private TextView mRepliesText;
	private TextView mTitleText;
	private TextView mSourceText;
	private TextView mDatelineText;
	private MyTask mTask;
	/**
	 * Set when MyTask's background work throws, and cleared at the start of each task; it also
	 * blocks the replies and more buttons.
	 */
	private boolean mError;
	private View mWriteLayout;
	/**
	 * Position of the previous touch event, used by TouchEventListener to measure each move step.
	 */
	private float mLastX = 0;
	private float mLastY = 0;
	/**
	 * True while a swipe has hidden the comment bar; flipped each time a swipe toggles the bar.
	 */
	private boolean mIsHide = false;
	/**
	 * Seeded from the article, increased after a successful post and replaced by the count the
	 * reply screen returns.
	 */
	private int mReplies = 0;
	/**
	 * With mExpositor, the author sent when posting while not logged in; both are overwritten from
	 * the user info when logged in.
	 */
	private int mUserId = 0;
	/**
	 * Index into the font_values array, persisted under font_size.
	 */
	private int mFontCheckedItem;
	private String mExpositor = "游客";
	/**
	 * Share fields; image and digest are filled only when a full News arrives in the intent.
	 */
	private String mShareImagePath = "";
	private String mShareDigest = "";
	private String mShareUrl = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		mContext = this;
		// When the mode flag is set, news_desc_layout is used, otherwise the night layout; the
		// same flag picks the asset page loaded later.
		setContentView(AppContext.BOTI_MODE_SUN_NIGHT ? R.layout.news_desc_layout
				: R.layout.night_news_desc_layout);

		// initialize SildingFinishLayout
		SildingFinishLayout mSildingFinishLayout = (SildingFinishLayout) findViewById(R.id.sildingFinishLayout);
		mSildingFinishLayout
				.setOnSildingFinishListener(new SildingFinishLayout.OnSildingFinishListener() {
					@Override
					public void onSildingFinish() {
						mContext.finish();
					}
				});

		// An "obj" extra carries a full News with id, image and digest; otherwise only an "id" int
		// is read and the share image and digest stay empty. With neither extra, mParams.id is not
		// set here.
		if (getIntent().hasExtra("obj")) {
			News news = (News) getIntent().getSerializableExtra("obj");
			mParams.id = news.id;
			mShareImagePath = news.src;
			mShareUrl = "http://www.newsportal.example/news.aspx?id=" + news.id;
			mShareDigest = news.digest;
		} else {
			if (getIntent().hasExtra("id")) {
				int id = getIntent().getIntExtra("id", 0);
				mParams.id = id;
				mShareUrl = "http://www.newsportal.example/news.aspx?id=" + id;
			}
		}

		mProgressLayout = (LinearLayout) findViewById(R.id.progress_container_layout);
		mEmptyView = (EmptyView) findViewById(android.R.id.empty);
		mEmptyView.setReloadImage();
		// Retry path: shows the progress layout and fetches the article again on a new thread.
		mEmptyView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mProgressLayout.setVisibility(View.VISIBLE);
				new Thread(new MyThread()).start();
			}
		});
		mWriteLayout = findViewById(R.id.write_layout);
		mWebContainer = (ScrollView) findViewById(R.id.web_layout);

		// In fullscreen mode the comment bar keeps its layout visibility and is toggled by swipes;
		// otherwise it is shown at once.
		if (AppContext.BOTI_MODE_FULLSCREEN) {
			mWebContainer.setOnTouchListener(new TouchEventListener());
		} else {
			mWriteLayout.setVisibility(View.VISIBLE);
		}

		ImageButton btnBack = (ImageButton) findViewById(R.id.btn_back);
		mRepliesText = (TextView) findViewById(R.id.replies_text);
		mBtnMore = (ImageButton) findViewById(R.id.btn_more);
		btnBack.setOnClickListener(mOnClickListener);
		mRepliesText.setOnClickListener(mOnClickListener);
		mBtnMore.setOnClickListener(mOnClickListener);

		mReplyContent = (EditText) findViewById(R.id.content);
		mTitleText = (TextView) findViewById(R.id.title_text);
		mDatelineText = (TextView) findViewById(R.id.dateline_text);
		mSourceText = (TextView) findViewById(R.id.source_text);
		mBtnSend = (ImageButton) findViewById(R.id.btn_send);
		mBtnSend.setOnClickListener(mOnClickListener);

		// The WebView is built from the application context and added to the container in code
		// rather than declared in the layout.
		mWebView = new WebView(getApplicationContext());
		LinearLayout containerLayout = (LinearLayout) findViewById(R.id.container_layout);
		containerLayout.addView(mWebView);

		// Two bridges: Js2JavaInterface receives image taps and jsObj receives showContent, which
		// starts the download.
		mWebView.addJavascriptInterface(new Js2JavaInterface(),
				Js2JavaInterface);
		mWebView.addJavascriptInterface(new JSObject(), "jsObj");
		mWebView.getSettings().setLayoutAlgorithm(
				WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		// Colour 0 is fully transparent, so the layout background shows through.
		mWebView.setBackgroundColor(0); // 设置背景色
		mWebView.setHorizontalScrollBarEnabled(false); // 水平不显示小方块
		mWebView.setVerticalScrollBarEnabled(false); // 垂直不显示小方块
		// JavaScript must be on for both bridges and for the later javascript:setContent call.
		mWebView.getSettings().setJavaScriptEnabled(true);
		// Nothing in onCreate starts the fetch; it begins when this page calls jsObj.showContent.
		mWebView.loadUrl(AppContext.BOTI_MODE_SUN_NIGHT ? "file:///android_asset/LazyLoadPage.html"
				: "file:///android_asset/Night_LazyLoadPage.html");

		// Saved font index, defaulting to 2 when nothing is stored.
		mFontCheckedItem = PrefUtil.getNewsPref(mContext).getInt("font_size", 2);
		APPUtils.setFontSize(mWebView, mFontCheckedItem);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Exits with a slide-out to the right and no enter animation.
		overridePendingTransition(0, R.anim.base_slide_right_out);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	/**
	 * Dismisses the dialog, destroys the WebView, drops queued handler messages and nulls the
	 * handler, then cancels a post task that is still running.
	 */
	@Override
	protected void onDestroy() {
		if (mLoading != null) {
			mLoading.dismiss();
		}
		mWebView.removeAllViews();
		mWebView.destroy();
		if (mHandler != null) {
			mHandler.removeCallbacksAndMessages(null);
			mHandler = null;
		}
		if (mTask != null && mTask.getStatus() == AsyncTask.Status.RUNNING) {
			mTask.cancel(true);
		}
		super.onDestroy();
	}

	/**
	 * Single listener for the back, replies, send and more buttons, dispatched on view id.
	 */
	private View.OnClickListener mOnClickListener = new View.OnClickListener() {
		public void onClick(final View v) {
			final PopupMenu popMenu;
			switch (v.getId()) {
			case R.id.replies_text:
				// Opens the reply list with request code 200; onActivityResult reads its result.
				if (!mError && mNews != null) {
					Intent intent = new Intent(mContext, NewsReplyActivity.class);
					intent.putExtra("id", mParams.id);
					intent.putExtra("replies", mReplies);
					APPUtils.startActivityForResult(mContext, intent, 200);
				}
				break;
			case R.id.btn_back:
				APPUtils.closeActivity(mContext);
				break;
			case R.id.btn_send:
				// Empty or whitespace-only text is rejected before a post starts; MyTask reads the
				// field again in the background.
				String message = mReplyContent.getText().toString().trim();
				if ("".equals(message)) {
					APPUtils.toast(mContext, "您还没写内容哦!");
					return;
				}
				mTask = new MyTask("post");
				mTask.execute();
				break;
			case R.id.btn_more:
				if (!mError && mNews != null) {
					// The popup is built fresh on each tap; every entry's listener dismisses it
					// through this final reference.
					popMenu = new PopupMenu(mContext);
					List<MenuEntry> entryList = new ArrayList<MenuEntry>();
					entryList
							.add(new MenuEntry(R.drawable.popmenu_comment_icon,
									R.string.popmenu_comment,
									new ActionLisenter() {
										@Override
										public void performAction() {
										    mWriteLayout.setVisibility(View.VISIBLE);
											popMenu.dismiss();
										}
									}));
					entryList
							.add(new MenuEntry(R.drawable.popmenu_share_icon,
									R.string.popmenu_share,
									new ActionLisenter() {
										@Override
										public void performAction() {
											popMenu.dismiss();
											APPUtils.openShare(mContext,
													mNews.title,
													mShareDigest,
													mShareImagePath, 
													mShareUrl);
										}
									}));
					entryList
							.add(new MenuEntry(R.drawable.popmenu_collect_icon,
									R.string.popmenu_collect,
									new ActionLisenter() {
										@Override
										public void performAction() {
											popMenu.dismiss();
											if (mNews != null) {
												FavorDAO dao = new FavorDAO(mContext);
												// Looks for a row with the news type and this
												// article id; for id 42 the arguments are {TYPE_NEWS
												// as text, "42"}. If none exists, a Favor is copied
												// from the article, stored, and the tag_favor flag
												// is saved.
												if (dao.isExists(
														"typeid = ? and favorid = ?",
														new String[] { String.valueOf(Favor.TYPE_NEWS),
																String.valueOf(mNews.id) })) {
													APPUtils.toast(mContext, "您已经收藏了");
												} else {
													Favor favor = new Favor();
													favor.favorid = mNews.id;
													favor.typeid = Favor.TYPE_NEWS;
													favor.title = mNews.title;
													favor.digest = mNews.digest;
													favor.replies = mNews.replies;
													favor.dateline = mNews.dateline;
													dao.add(favor);
													PrefUtil.saveBotiPref(mContext, "tag_favor", true);
													APPUtils.toast(mContext, "收藏成功");
												}
											}
										}
									}));
					entryList
							.add(new MenuEntry(R.drawable.popmenu_font_icon,
									R.string.popmenu_font,
									new ActionLisenter() {
										@Override
										public void performAction() {
											popMenu.dismiss();
											showDialog(FONT_DIALOG);
										}
									}));
					popMenu.setmList(entryList);
					// Looks up the tapped MenuEntry through the adapter and runs its listener if
					// it has one.
					popMenu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent,
								View view, int position, long id) {
							ActionLisenter listener = ((MenuEntry) parent
									.getAdapter().getItem(position)).listener;
							if (listener != null)
								listener.performAction();
						}
					});
					popMenu.showAsDropDown(v);
				}
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		AlertDialog.Builder builder = null;
		switch (id) {
		case FONT_DIALOG:
			builder = new AlertDialog.Builder(this);
			builder.setTitle("字体大小");
			final ChoiceOnClickListener choiceListener = new ChoiceOnClickListener();
			choiceListener.setWhich(mFontCheckedItem);
			builder.setSingleChoiceItems(R.array.font_values, mFontCheckedItem,
					choiceListener);
			DialogInterface.OnClickListener btnListener = new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					int choiceWhich = choiceListener.getWhich();
					APPUtils.setFontSize(mWebView, choiceWhich);
					PrefUtil.saveNewsPref(mContext, "font_size", choiceWhich);
				}
			};
			builder.setPositiveButton("确定", btnListener);
			builder.setNegativeButton("取消", null);
			dialog = builder.create();
			break;
		}
		return dialog;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only an OK result from the reply screen updates the count, and it expects data carrying
		// a replies extra.
		if (requestCode == 200 && resultCode == RESULT_OK) {
			mReplies = data.getExtras().getInt("replies");
			mRepliesText.setText(getResources().getString(R.string.comment_total, mReplies));
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Relaxed jsoup whitelist. Relative links are kept, and http and https are removed from the
	 * allowed img src protocols.
	 */
	private static Whitelist newsWhitelist() {
		return Whitelist.relaxed().preserveRelativeLinks(true)
				.removeProtocols("img", "src", "http", "https");
	}

	/**
	 * Backslashes are escaped first so the escapes added for quotes and newlines are not doubled;
	 * for example, a"b\c becomes a\"b\\c.
	 */
	private static String escapeJsString(String value) {
		return value.replace("\\", "\\\\").replace("\"", "\\\"")
				.replace("'", "\\'").replace("\n", "\\n").replace("\r", "\\r");
	}

	/**
	 * Rewrites each img in place and resolves its src against the news image base. Emoticons get
	 * width 32. In picture mode other images get the news_img class, the full src and an onclick
	 * that calls setImgSrc; otherwise they get a local placeholder. Returns the full URLs added in
	 * picture mode.
	 */
	private List<String> handleImageTag(Document doc) {
		List<String> imageList = new LinkedList<String>();
		Elements elements = doc.getElementsByTag("img");
		for (Element e : elements) {
			String imgUrl = e.attr("src");
			imgUrl = APPUtils.getImageFullUrl(AppConfig.URL_NEWS_IMAGE, imgUrl);
			if (APPUtils.isEmoticonsImage(imgUrl)) {
				e.attr("src", imgUrl);
				e.attr("width", "32");
			} else {
				if (APPUtils.isPicMode(mContext)) {
					e.attr("class", "news_img");
					e.attr("src", imgUrl);
					String clickScript = "window." + Js2JavaInterface
							+ ".setImgSrc(\"" + escapeJsString(imgUrl) + "\")";
					e.attr("onclick", clickScript);
					imageList.add(imgUrl);
				} else {
					e.attr("src", "file:///android_asset/base_article_bigimage.png");
				}
			}
		}
		return imageList;
	}

	/**
	 * Exposed to the page as jsObj; showContent starts the article download on its own thread.
	 */
	private final class JSObject {
		@JavascriptInterface
		public void showContent() {
			new Thread(new MyThread()).start();
		}
	}

	/**
	 * Receives the tapped image URL from the onclick script built in handleImageTag and opens the
	 * image viewer.
	 */
	public class Js2JavaInterface {

		@JavascriptInterface
		public void setImgSrc(String imgSrc) {
			ImageShowActivity.showImage(mContext, imgSrc);
		}
	}

	/**
	 * The event string selects the behaviour. "" and "reload" only show the progress layout, while
	 * "post" shows a loading dialog and submits the comment. Only "post" does work in
	 * doInBackground.
	 */
	private class MyTask extends AsyncTask<Void, Void, Void> {

		private String event = "";

		private boolean success = false;

		public MyTask() {
		}

		public MyTask(String event) {
			super();
			this.event = event;
		}

		@Override
		protected void onPreExecute() {
			mError = false;
			if ("".equals(event)) {
				mProgressLayout.setVisibility(View.VISIBLE);
			} else if ("post".equals(this.event)) {
				mLoading = new LoadingDialog(mContext);
				mLoading.setLoadText("正在处理...");
				mLoading.show();
			} else if ("reload".equals(this.event)) {
				mProgressLayout.setVisibility(View.VISIBLE);
			}
			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(Void... params) {
			String result = null;
			try {
				if ("post".equals(this.event)) {
					// Logged-in users post under their uid and username; since these fields are
					// never reset, later posts keep those values.
					if (AppContext.isLogin()) {
						mUserId = AppContext.getUserInfo().uid;
						mExpositor = AppContext.getUserInfo().username;
					}
					Map<String, String> postParams = new HashMap<String, String>();
					postParams.put("commentId", String.valueOf(0));
					postParams.put("userId", String.valueOf(mUserId));
					postParams.put("expositor", mExpositor);
					postParams.put("content", mReplyContent.getText().toString().trim());
					result = CustomerHttpClient.postData(URLs.postNewsCommentUrl(mParams), postParams);
					// success comes from isPostOK on the server response. If anything throws,
					// mError is set and success stays false.
					success = CustomerHttpClient.isPostOK(result);
				}
			} catch (Exception e) {
				mError = true;
				e.printStackTrace();
			}

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			if (mLoading != null)
				mLoading.dismiss();
			// A failed post shows both the loading_fail toast and the failure toast below.
			if (mError) {
				APPUtils.toast(mContext, getResources().getString(R.string.loading_fail));
			}
			if ("post".equals(this.event)) {
				if (success) {
					// Pre-increment, so the shown count includes the new comment; for example, 5
					// becomes 6.
					mRepliesText.setText(getResources().getString(R.string.comment_total, ++mReplies));
					mReplyContent.setText("");
					APPUtils.toast(mContext, "评论成功");
				} else {
					APPUtils.toast(mContext, "评论失败");
				}
			}
			super.onPostExecute(result);
		}
	}

	/**
	 * On success it sends an empty message (what 0) to mHandler; on any exception it sends what
	 * -1, which shows the empty view.
	 */
	private class MyThread implements Runnable {
		@Override
		public void run() {
			try {
				mNews = NewsHttpApi.getNewsDesc(URLs.getNewsDescUrl(mParams), 1);
				mHandler.sendMessage(new Message());
			} catch (Exception e) {
				e.printStackTrace();
				try {
					mHandler.sendMessage(mHandler.obtainMessage(-1));
				} catch (Exception e1) {
					e1.printStackTrace();
				}
			}
		}
	}

	/**
	 * Created during construction on the main thread, so it runs there and may touch views. It
	 * renders a fetched article or shows the retry view.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			try {
				mProgressLayout.setVisibility(View.GONE);
				// Rendering needs both a non -1 message and a fetched article.
				if (msg.what != -1 && mNews != null) {
					mWebContainer.setVisibility(View.VISIBLE);
					mEmptyView.setVisibility(View.GONE);
					mReplies = mNews.replies;
					mRepliesText.setText(getResources().getString(R.string.comment_total, mReplies));
					mTitleText.setText(mNews.title);
					mDatelineText.setText(DateUtil.TimeStamp2DateTime(mNews.dateline));
					mSourceText.setText(getResources().getString(R.string.news_source, mNews.source));

					// 新闻内容处理
					mNews.content = StringUtil.replaceBlank(mNews.content);
					// Parses the content, removes tags, cleans it with the whitelist, rewrites
					// images and serializes it. If any step throws, it falls back to cleaning the
					// raw content with the same whitelist and no image rewriting.
					try {
						Document doc = Jsoup.parse(mNews.content);
						APPUtils.removeInvalidTag(doc);
						doc = new Cleaner(newsWhitelist()).clean(doc);
						handleImageTag(doc);
						mNews.content = StringUtil.replaceBlank(doc.html());
					} catch (Exception e) {
						mNews.content = StringUtil.replaceBlank(Jsoup.clean(mNews.content, newsWhitelist()));
					}
					// escape the content so it stays inside the JavaScript string literal
					String escapedContent = mNews.content.replace("\\", "\\\\").replace("'", "\\'");
					// setContent is defined by the loaded asset page and receives the article as a
					// single-quoted argument.
					mWebView.loadUrl("javascript:setContent('" + escapedContent + "')");
				} else {
					// Showing the empty view lets a tap retry the fetch.
					mWebContainer.setVisibility(View.GONE);
					mEmptyView.setVisibility(View.VISIBLE);
				}

			} catch (Exception e) {
			}
		}
	};

	/**
	 * A move step with under 8 px horizontal and over 8 px vertical travel hides the bar when
	 * moving up and it is shown, and shows it when moving down and it is hidden. For example, y
	 * 300→280 and x 100→103 give dX 3 and dY 20 moving up, so the bar hides and mIsHide becomes
	 * true.
	 */
	private final class TouchEventListener implements View.OnTouchListener {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			float x = event.getX();
			float y = event.getY();
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				mLastY = y;
				mLastX = x;
				break;
			case MotionEvent.ACTION_MOVE:
				float dY = Math.abs(y - mLastY);
				float dX = Math.abs(x - mLastX);
				boolean down = (y > mLastY) ? true : false;
				mLastY = y;
				mLastX = x;

				if (dX < 8 && dY > 8 && !mIsHide && !down) {
					mWriteLayout.setVisibility(View.GONE);
				} else if ((dX < 8) && (dY > 8) && mIsHide && down) {
					mWriteLayout.setVisibility(View.VISIBLE);
				} else {
					break;
				}
				// Reached only when a branch above changed the bar's visibility.
				mIsHide = (mIsHide ? false : true);
				break;
			default:
				break;
			}
			// Returning false leaves the event to the ScrollView, so scrolling still works.
			return false;
		}

	}

}
