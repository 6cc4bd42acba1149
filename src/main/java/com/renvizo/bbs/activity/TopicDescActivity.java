/*
 * Shows one forum thread with its opening post and paged replies, and lets the user reply, attach
 * emoticons, filter by author, share and save the thread. The header WebView loads a local page,
 * and calling showContent on the "jsObj" bridge starts MyThread. MyThread fetches the topic, then
 * mHandler cleans its HTML, injects it through setContent and calls setData to fill the reply
 * list. Later loads, paging, pull-to-refresh, load-more and posting go through MyTask, whose
 * onPostExecute also ends in setData. All of these share mTopic, mPage, mParams and mData, and
 * touch them on both the main and background threads.
 */
package com.renvizo.bbs.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings.LayoutAlgorithm;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;

import com.renvizo.AppConfig;
import com.renvizo.AppContext;
import com.renvizo.R;
import com.renvizo.app.activity.ImageShowActivity;
import com.renvizo.app.activity.LoginActivity;
import com.renvizo.app.core.CustomerHttpClient;
import com.renvizo.app.db.FavorDAO;
import com.renvizo.app.function.ActionLisenter;
import com.renvizo.app.model.Comment;
import com.renvizo.app.model.Favor;
import com.renvizo.app.model.MenuEntry;
import com.renvizo.app.model.Topic;
import com.renvizo.app.model.URLs;
import com.renvizo.app.util.APPUtils;
import com.renvizo.app.util.DateUtil;
import com.renvizo.app.util.Log;
import com.renvizo.app.util.PrefUtil;
import com.renvizo.app.util.StringUtil;
import com.renvizo.app.widget.EmptyView;
import com.renvizo.app.widget.PopupMenu;
import com.renvizo.app.widget.PullToRefreshListView;
import com.renvizo.app.widget.SildingFinishLayout;
import com.renvizo.app.widget.SildingFinishLayout.OnSildingFinishListener;
import com.renvizo.bbs.adapter.BBSFaceAdapter;
import com.renvizo.bbs.adapter.TopicReplyAdapter;
import com.renvizo.bbs.function.BBSHttpApi;
import com.renvizo.friends.adapter.FacePageAdeapter;
import com.renvizo.friends.widget.CirclePageIndicator;
import com.renvizo.friends.widget.JazzyViewPager;
import com.renvizo.friends.widget.JazzyViewPager.TransitionEffect;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class TopicDescActivity extends Activity {

	/**
	 * javascript中的接口
	 */
	public static String Js2JavaInterface = "JsUseJava";
	private Activity mContext;

	public static final int mMaxPage = 100; // 最大页数

	// 数据List
	private List<Comment> mData = new ArrayList<Comment>();
	/**
	 * Request parameters (tid, page, authorid, fid) read by the URL builders. Listeners change
	 * page or authorid here before they start a task.
	 */
	private URLs mParams = new URLs();
	private Topic mTopic;
	private TopicReplyAdapter mAdapter;
	private MyTask mTask;
	/**
	 * One-based current reply page, kept equal to mParams.page whenever a load is started.
	 */
	private int mPage = 1;
	/**
	 * Gate for load-more: ScrollListener clears it before starting a "loadmore" task, and setData
	 * sets it again. This allows only one such task in flight at a time.
	 */
	private boolean mLoadFinish;
	/**
	 * True while the topic has pages beyond mPage, as set in setData.
	 */
	private boolean mHasData;
	private String mShareImagePath = "";
	private String mShareUrl = "";
	/**
	 * Set by MyTask when its background step throws. Read in onPostExecute and by the more-menu
	 * button, which does nothing while it is set.
	 */
	private boolean mError;
	private SeekBar mSeekBar;
	private TextView mPageText;
	private ImageButton mBtnMore;
	private ImageButton mBtnSend;

	// UI
	private LinearLayout mProgressLayout;
	private EmptyView mEmptyView;
	private PullToRefreshListView mPullRefreshListView;
	private ListView mListView;
	private View mHeader, mFooter;

	private TextView mTitleText;
	private TextView mRepliesText;
	private TextView mDatelineText;
	private TextView mAuthorText;
	private WebView mWebView;

	// 页导航
	private ImageButton mBtnFirstPage;
	private ImageButton mBtnPrePage;
	private ImageButton mBtnNextPage;
	private ImageButton mBtnLastPage;
	private Button mBtnAllPage;

	// 表情
	private ImageButton mBtnFace;
	private JazzyViewPager mFaceViewPager;
	private LinearLayout mFaceLayout;

	private EditText mContentEdit;

	private LinearLayout mPageLayout;
	private LinearLayout mReplyLayout;

	/**
	 * 表情相关
	 */
	private TransitionEffect[] mEffects = { TransitionEffect.Standard, TransitionEffect.Tablet,
			TransitionEffect.CubeIn, TransitionEffect.CubeOut, TransitionEffect.FlipVertical, TransitionEffect.FlipHorizontal,
			TransitionEffect.Stack, TransitionEffect.ZoomIn, TransitionEffect.ZoomOut, TransitionEffect.RotateUp,
			TransitionEffect.RotateDown, TransitionEffect.Accordion, };
	/**
	 * Emoticon paging: selected pager page, number of full pages, and faces per page. In each
	 * grid, position mNumPerPage is the delete key.
	 */
	private int mFacecurrentPage = 0;
	private int mFacePage = 0;
	private int mNumPerPage = 20;
	private List<String> mFaceKeys;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.e("测试", "TopicDescActivity onCreate");
		mContext = this;
		// A true BOTI_MODE_SUN_NIGHT picks the day layout; false picks the night layout.
		setContentView(AppContext.BOTI_MODE_SUN_NIGHT ? R.layout.bbs_topic_desc_layout
				: R.layout.night_bbs_topic_desc_layout);

		SildingFinishLayout mSildingFinishLayout = (SildingFinishLayout) findViewById(R.id.sildingFinishLayout);
		mSildingFinishLayout.setOnSildingFinishListener(new OnSildingFinishListener() {

			@Override
			public void onSildingFinish() {
				mContext.finish();
			}
		});
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

		// Without a "tid" extra, mParams.tid keeps its default and mShareUrl stays empty.
		if (getIntent().hasExtra("tid")) {
			mParams.tid = getIntent().getIntExtra("tid", 0);
			mShareUrl = AppConfig.URL_BBS + "forum.php?mod=viewthread&tid=" + mParams.tid;
		}

		mProgressLayout = (LinearLayout) findViewById(R.id.progress_container_layout);
		mEmptyView = (EmptyView) findViewById(android.R.id.empty);
		mEmptyView.setReloadImage();
		mEmptyView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Retrying from the empty view runs a plain list load for the current mParams
				// page, with the full-screen progress layout.
				mTask = new MyTask();
				mTask.execute();
			}
		});

		ImageButton btnBack = (ImageButton) findViewById(R.id.btn_back);
		mRepliesText = (TextView) findViewById(R.id.replies_text);
		mBtnMore = (ImageButton) findViewById(R.id.btn_more);
		btnBack.setOnClickListener(mOnMyClickListener);
		mBtnMore.setOnClickListener(mOnMyClickListener);

		mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.refresh_list);
		mPullRefreshListView.setOnRefreshListener(new com.renvizo.app.widget.PullToRefreshBase.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// 下拉刷新
				mTask = new MyTask("refresh");
				mTask.execute();
			}
		});
		mPullRefreshListView.setOnReloadListener(new com.renvizo.app.widget.PullToRefreshBase.OnReloadListener() {
			@Override
			public void onReload() {
				// A reload takes the same path as the first load (MyThread then mHandler), so the
				// header post is rendered again.
				new Thread(new MyThread()).start();
			}
		});
		mListView = mPullRefreshListView.getRefreshableView();

		mAdapter = new TopicReplyAdapter(mContext);
		mHeader = LayoutInflater.from(mContext).inflate(R.layout.bbs_comment_topic_item, null);
		mFooter = getLayoutInflater().inflate(
				AppContext.BOTI_MODE_SUN_NIGHT ? R.layout.common_loading_more : R.layout.night_common_loading_more, null);
		// The footer is added before setAdapter so the ListView can later show it, then removed at
		// once; ScrollListener adds it back only while a load-more is running.
		mListView.addHeaderView(mHeader);
		mListView.addFooterView(mFooter);
		mListView.setAdapter(mAdapter);
		mListView.removeFooterView(mFooter);
		mListView.setOnScrollListener(new ScrollListener());

		mPageLayout = (LinearLayout) findViewById(R.id.page_layout);
		mReplyLayout = (LinearLayout) findViewById(R.id.reply_layout);

		// 页导航
		mBtnFirstPage = (ImageButton) findViewById(R.id.btn_first_page);
		mBtnPrePage = (ImageButton) findViewById(R.id.btn_pre_page);
		mBtnNextPage = (ImageButton) findViewById(R.id.btn_next_page);
		mBtnLastPage = (ImageButton) findViewById(R.id.btn_last_page);
		mPageText = (TextView) findViewById(R.id.page_text);
		mBtnAllPage = (Button) findViewById(R.id.btn_all_page);
		mBtnSend = (ImageButton) findViewById(R.id.btn_send);
		mSeekBar = (SeekBar) findViewById(R.id.seekbar_page);

		mBtnFirstPage.setOnClickListener(mOnMyClickListener);
		mBtnPrePage.setOnClickListener(mOnMyClickListener);
		mBtnNextPage.setOnClickListener(mOnMyClickListener);
		mBtnLastPage.setOnClickListener(mOnMyClickListener);
		mBtnAllPage.setOnClickListener(mOnMyClickListener);
		mBtnSend.setOnClickListener(mOnMyClickListener);
		mSeekBar.setOnSeekBarChangeListener(mOnSeekBarChangeListener);
		mSeekBar.setMax(100);

		mListView.setOnTouchListener(new TouchEventListener());

		mFaceLayout = (LinearLayout) findViewById(R.id.face_layout);

		mFaceViewPager = (JazzyViewPager) findViewById(R.id.face_pager);

		mBtnFace = (ImageButton) findViewById(R.id.btn_face);
		mBtnFace.setOnClickListener(mOnMyClickListener);

		mContentEdit = (EditText) findViewById(R.id.content_edit);

		mContentEdit.setOnClickListener(mOnMyClickListener);

		mAdapter.setContentEdit(mContentEdit);

		initFacePage();

		mTitleText = (TextView) mHeader.findViewById(R.id.title_text);
		mDatelineText = (TextView) mHeader.findViewById(R.id.dateline_text);
		mAuthorText = (TextView) mHeader.findViewById(R.id.author_name_text);

		// Lives inside the list header and is destroyed in onDestroy.
		mWebView = new WebView(getApplicationContext());
		LinearLayout container = (LinearLayout) mHeader.findViewById(R.id.container_layout);
		container.addView(mWebView);
		// Two bridges are registered: the named one opens tapped images, and "jsObj" lets the page
		// start the content fetch.
		mWebView.addJavascriptInterface(new Js2JavaInterface(), Js2JavaInterface);
		mWebView.getSettings().setLayoutAlgorithm(LayoutAlgorithm.SINGLE_COLUMN);
		mWebView.setBackgroundColor(0);
		mWebView.setHorizontalScrollBarEnabled(false);
		mWebView.setVerticalScrollBarEnabled(false);
		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.addJavascriptInterface(new JSObject(), "jsObj");
		// Only the page shell loads here; the post body arrives later through setContent in
		// mHandler.
		mWebView.loadUrl(AppContext.BOTI_MODE_SUN_NIGHT ? "file:///android_asset/LazyLoadPage.html"
				: "file:///android_asset/Night_LazyLoadPage.html");
	}

	/**
	 * Swaps the page button for the send button. It asks for the keyboard only while the emoticon
	 * panel is hidden.
	 */
	private void focusEdit() {

		mBtnAllPage.setVisibility(View.GONE);
		mBtnSend.setVisibility(View.VISIBLE);

		APPUtils.showSoftInput(mContext, mFaceLayout.getVisibility() != View.VISIBLE);
	}

	/**
	 * Returns the bottom bar to the reply view, hides page navigation, the emoticon panel and the
	 * keyboard. Runs on every list touch and after a successful post.
	 */
	private void clearEdit() {
		mPageLayout.setVisibility(View.GONE);
		mReplyLayout.setVisibility(View.VISIBLE);

		mBtnAllPage.setVisibility(View.VISIBLE);
		mBtnSend.setVisibility(View.GONE);
		mFaceLayout.setVisibility(View.GONE);

		APPUtils.showSoftInput(mContext, false);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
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

	@Override
	protected void onDestroy() {
		// The handler's queue is emptied and the field nulled. A MyThread still running then fails
		// on sendMessage, and its catch blocks absorb that. Only a task in RUNNING state is
		// cancelled.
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
	 * Runs on the main thread after mTopic has loaded; a null mTopic throws, and callers catch
	 * that and show the empty view. A topic without access toasts its message and closes the
	 * screen. For example, page 3 of 8 sets the seek bar to 3/8*100 = 37.5, truncated to 37.
	 */
	public void setData(String loadmode) {
		mProgressLayout.setVisibility(View.GONE);
		mEmptyView.setVisibility(View.GONE);
		mListView.setVisibility(View.VISIBLE);

		if (!mTopic.allowaccess) {
			APPUtils.toast(mContext, mTopic.message);
			finish();
		} else {
			mPullRefreshListView.onRefreshComplete();
			if (mListView.getFooterViewsCount() > 0) {
				mListView.removeFooterView(mFooter);
			}
			mLoadFinish = true;
			mHasData = mTopic.pages > mPage;

			mRepliesText.setText(getResources().getString(R.string.comment_total, mTopic.replies));
			mBtnAllPage.setText(mPage + "/" + mTopic.pages);
			mPageText.setText(mPage + "/" + mTopic.pages);
			mSeekBar.setProgress((int) (((float) mPage) / mTopic.pages * 100));

			// Load-more appends to the current list. Any other mode replaces mData with the new
			// comments, so mData becomes that same list object.
			if ("loadmore".equals(loadmode)) {
				mData.addAll(mTopic.comments);
				mAdapter.setList(mData);
				mAdapter.notifyDataSetChanged();
			} else {
				mData.clear();
				mData = mTopic.comments;
				mAdapter.setList(mData);
				mAdapter.notifyDataSetChanged();

				mListView.setSelection(0);

				// The header WebView holding the topic body is shown only on page 1.
				if (mPage == 1) {
					mWebView.setVisibility(View.VISIBLE);
				} else {
					mWebView.setVisibility(View.GONE);
				}
			}
		}
	}

	/**
	 * Action codes for MyTask. ACTION_LIST is 0, the default of the int field, so the no-argument
	 * and loadmode constructors also list.
	 */
	private static final int ACTION_LIST = 0;
	private static final int ACTION_POST = 1;

	/**
	 * One mode per instance: no argument reloads mParams.page; "refresh" resets to page 1;
	 * "loadmore" moves to the next page; ACTION_POST sends the reply text. Each instance can run
	 * once, so callers create a new one every time.
	 */
	private class MyTask extends AsyncTask<Void, Void, Void> {

		private boolean success;
		private int action;
		private String loadmode;

		public MyTask() {

		}

		public MyTask(String loadmode) {
			this.loadmode = loadmode;
		}

		public MyTask(int action) {
			this.action = action;
		}

		@Override
		protected void onPreExecute() {
			mError = false;
			// Only plain list loads show the full progress layout; refresh has the pull indicator
			// and load-more has the footer.
			if (loadmode == null && action == ACTION_LIST) {
				mProgressLayout.setVisibility(View.VISIBLE);
			}
			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(Void... params) {

			if (!this.isCancelled()) {
				try {
					if (action == ACTION_POST) {
						Map<String, String> postParams = new HashMap<String, String>();
						postParams.put("formhash", PrefUtil.getBBSPref(mContext).getString("formhash", ""));
						String reply = mContentEdit.getText().toString().trim();
						// When replying to a comment, the "@author:" prefix put in the box is
						// removed. The post is linked through reppid/reppost, and a BBCode quote
						// of the original author, time and text-only message goes in
						// noticetrimstr.
						if (mAdapter.getRefComment() != null) {
							Comment refComment = mAdapter.getRefComment();
							reply = reply.replace("@" + refComment.author + ":", "");

							postParams.put("message", reply);
							postParams.put("reppid", String.valueOf(refComment.refid));
							postParams.put("reppost", String.valueOf(refComment.refid));
							postParams.put(
									"noticetrimstr",
									"[quote][size=2][color=#999999]"
											+ refComment.author
											+ " 发表于 "
											+ DateUtil.TimeStamp2DateTime(refComment.dbdateline)
											+ "[/color] [url=forum.php?mod=redirect&goto=findpost&pid="
											+ refComment.refid
											+ "&ptid="
											+ mParams.tid
											+ "][img]static/image/common/back.gif[/img][/url][/size]\r\n"
											+ StringUtil.filterHtml(refComment.message) + "[/quote]");
						} else {
							postParams.put("message", reply);
						}

						// Needs mTopic loaded to take its forum id. A null topic throws here and
						// is reported through mError.
						mParams.fid = mTopic.forum.fid;
						String result = CustomerHttpClient.postData(URLs.postBBSReplyTieUrl(mParams), postParams);

						success = CustomerHttpClient.isPostOK(result);
					} else if ("refresh".equals(loadmode)) {
						// mPage changes before the fetch, so the page counter already shows the
						// target page when setData runs.
						mPage = 1;
						mParams.page = mPage;
						mTopic = BBSHttpApi.getTopicDesc(URLs.getBBSTopicDescUrl(mParams), 1);
					} else if ("loadmore".equals(loadmode)) {
						mPage += 1;
						mParams.page = mPage;
						mTopic = BBSHttpApi.getTopicDesc(URLs.getBBSTopicDescUrl(mParams), 1);
					} else
						mTopic = BBSHttpApi.getTopicDesc(URLs.getBBSTopicDescUrl(mParams), 1);
				} catch (Exception e) {
					mError = true;
					e.printStackTrace();
				}
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			if (!this.isCancelled()) {
				// On failure the empty view is shown; tapping it starts a new load.
				if (mError) {
					APPUtils.toast(mContext, getResources().getString(R.string.loading_fail));
					mProgressLayout.setVisibility(View.GONE);
					mEmptyView.setVisibility(View.VISIBLE);
					mListView.setVisibility(View.GONE);
				} else {
					try {
						if (action == ACTION_POST) {
							if (success) {
								APPUtils.toast(mContext, "回复成功");
								// For a hidden topic the list is reloaded instead of showing a
								// local copy of the reply.
								if (mTopic.isHidden) {
									mPullRefreshListView.setReload();
								} else {
									// Shows the reply locally without a refetch. For example,
									// replies 5 becomes 6 and the new comment gets floor 7. It is
									// inserted at index 0, and the list scrolls to the top.
									mTopic.replies++;
									mRepliesText.setText(getResources().getString(R.string.comment_total, mTopic.replies));
									String reply = mContentEdit.getText().toString().trim();
									Comment comment = new Comment();
									comment.dateline = "刚刚";
									if (mAdapter.getRefComment() != null) {
										Comment refComment = mAdapter.getRefComment();
										reply = reply.replace("@" + refComment.author + ":", "");
										comment.refMessage = refComment.author + " 发表于 "
												+ DateUtil.TimeStamp2DateTime(refComment.dbdateline) + "<br>"
												+ StringUtil.filterHtml(refComment.message);
									}

									comment.floor = mTopic.replies + 1;
									comment.message = APPUtils.tagToImgHtml(reply);
									comment.authorid = AppContext.getUserInfo().uid;
									comment.author = AppContext.getUserInfo().username;
									mData.add(0, comment);
									mAdapter.setList(mData);
									mAdapter.notifyDataSetChanged();
									mListView.setSelection(0);
								}

								// The edit state, quoted comment and text are reset only after
								// success. After a failure the text stays in the box.
								clearEdit();

								mAdapter.setRefComment(null);
								mContentEdit.setText("");
							} else
								APPUtils.toast(mContext, "回复失败");
						} else {
							setData(loadmode);
						}
					} catch (Exception e) {
						APPUtils.toast(mContext, getResources().getString(R.string.loading_fail));
						mProgressLayout.setVisibility(View.GONE);
						mEmptyView.setVisibility(View.VISIBLE);
						mListView.setVisibility(View.GONE);
					}
					super.onPostExecute(result);
				}
			}
		}
	}

	/**
	 * 加载线程
	 */
	private class MyThread implements Runnable {
		@Override
		public void run() {
			try {
				mTopic = BBSHttpApi.getTopicDesc(URLs.getBBSTopicDescUrl(mParams), 1);
				mHandler.sendMessage(new Message());
			} catch (Exception e) {
				e.printStackTrace();
				try {
					mHandler.sendMessage(mHandler.obtainMessage(-1));
				} catch (Exception e2) {
					e2.printStackTrace();
				}
			}
		}
	}

	/**
	 * Created on the main thread during construction, so handleMessage runs there. It does nothing
	 * once the activity is finishing.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			if (mContext != null && !mContext.isFinishing()) {
				try {
					if (msg.what == -1 || mTopic == null) {
						mProgressLayout.setVisibility(View.GONE);
						mEmptyView.setVisibility(View.VISIBLE);
						mListView.setVisibility(View.GONE);
					} else {
						if (mTopic.allowaccess) {

							mTitleText.setText(mTopic.subject);
							mDatelineText.setText(Html.fromHtml(mTopic.datetime));
							mAuthorText.setText(mTopic.author);

							// The body is parsed with Jsoup, stripped of tags APPUtils rejects,
							// and its img tags rewritten. If parsing throws, the
							// whitespace-stripped original is injected instead and mImageList
							// keeps its old contents.
							mTopic.message = StringUtil.replaceBlank(mTopic.message);
							try {
								Document doc = Jsoup.parse(mTopic.message);
								APPUtils.removeInvalidTag(doc);
								mImageList = handleImageTag(doc);

								mTopic.message = StringUtil.replaceBlank(doc.html());
							} catch (Exception e) {

							}

							Log.e("测试", "mTopic.message=" + mTopic.message);
							// The body goes into a single-quoted JavaScript literal in a
							// javascript: URL, so it must pass through escapeJsString first.
							mWebView.loadUrl("javascript:setContent('" + escapeJsString(mTopic.message) + "')");

						}

						// A null loadmode makes setData replace the list and scroll to the top.
						setData(null);
					}
				} catch (Exception e) {
					e.printStackTrace();
					mProgressLayout.setVisibility(View.GONE);
					mEmptyView.setVisibility(View.VISIBLE);
					mListView.setVisibility(View.GONE);
				}
			}
		};
	};
	/**
	 * Clickable image URLs from the last rendered body, in document order. Sharing uses the first
	 * one.
	 */
	List<String> mImageList = new ArrayList<String>();

	private OnClickListener mOnMyClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.btn_back:
					APPUtils.closeActivity(mContext);
					break;
				case R.id.btn_send:
					// Replies shorter than 10 characters after trimming are rejected. A user who
					// is not logged in is sent to the login screen, and nothing is posted.
					if ("".equals(mContentEdit.getText().toString().trim()) || mContentEdit.getText().toString().trim().length() < 10) {
						APPUtils.toast(mContext, "内容不得小于10个字符!");
						return;
					}
					if (AppContext.isLogin()) {
						mTask = new MyTask(ACTION_POST);
						mTask.execute();
					} else {
						Intent intent = new Intent(mContext, LoginActivity.class);
						APPUtils.startActivity(mContext, intent);
					}
					break;
				case R.id.btn_more:

					// The menu needs a loaded topic, because its entries read mTopic fields.
					if (mError || mTopic == null)
						return;
					final PopupMenu popMenu = new PopupMenu(mContext);

					List<MenuEntry> entryList = new ArrayList<MenuEntry>();

					// The flag passed to each filter entry is true for the filter now in use;
					// authorid 0 means all posts. Either choice reloads mParams.page with the new
					// filter and does not reset the page.
					entryList.add(new MenuEntry(R.drawable.popmenu_viewall_icon, R.string.popmenu_view_all,
							mParams.authorid == 0, new ActionLisenter() {

								@Override
								public void performAction() {
									popMenu.dismiss();
									mParams.authorid = 0;
									mTask = new MyTask();
									mTask.execute();
								}
							}));

					entryList.add(new MenuEntry(R.drawable.popmenu_viewauthor_icon, R.string.popmenu_view_author,
							mParams.authorid <= 0 ? false : true, new ActionLisenter() {

								@Override
								public void performAction() {
									popMenu.dismiss();
									mParams.authorid = mTopic.authorid;
									mTask = new MyTask();
									mTask.execute();
								}
							}));

					entryList.add(new MenuEntry(R.drawable.popmenu_comment_icon, R.string.popmenu_comment, new ActionLisenter() {

						@Override
						public void performAction() {

							mAdapter.setRefComment(null);
							mContentEdit.setText("");
							// performClick runs the content_edit case below, which opens the
							// keyboard through focusEdit.
							mContentEdit.performClick();

							popMenu.dismiss();
						}
					}));

					entryList.add(new MenuEntry(R.drawable.popmenu_share_icon, R.string.popmenu_share, new ActionLisenter() {

						@Override
						public void performAction() {

							popMenu.dismiss();
							Jsoup.parse(mTopic.message);

							if (mImageList.size() > 0) {
								mShareImagePath = mImageList.get(0);
							}
							APPUtils.openShare(mContext, mTopic.subject, StringUtil.filterHtml(mTopic.message), mShareImagePath,
									mShareUrl);
						}
					}));

					entryList.add(new MenuEntry(R.drawable.popmenu_collect_icon, R.string.popmenu_collect,
							new ActionLisenter() {

								@Override
								public void performAction() {
									popMenu.dismiss();

									if (mTopic != null) {
										FavorDAO dao = new FavorDAO(mContext);
										// A favourite is keyed by type and topic id, so saving the
										// same topic twice only shows a toast. Success also sets
										// the "tag_favor" preference.
										if (!dao.isExists("typeid = ? and favorid = ?",
												new String[] { String.valueOf(Favor.TYPE_TOPIC),
														String.valueOf(mTopic.tid) })) {

											Favor favor = new Favor();
											favor.favorid = mTopic.tid;
											favor.typeid = Favor.TYPE_TOPIC;
											favor.title = mTopic.subject;
											favor.replies = mTopic.replies;
											favor.author = mTopic.author;
											favor.dateline = mTopic.dbdateline;

											dao.add(favor);

											PrefUtil.saveBotiPref(mContext, "tag_favor", true);
											APPUtils.toast(mContext, "收藏成功");
										} else
											APPUtils.toast(mContext, "您已经收藏了");
									}
								}
							}));

					popMenu.setmList(entryList);
					popMenu.setOnItemClickListener(new OnItemClickListener() {

						@Override
						public void onItemClick(AdapterView<?> adapterView, View view, int iPos, long id) {
							// Each entry carries its own action, and a tap only dispatches to it.
							MenuEntry entry = (MenuEntry) ((Adapter) adapterView.getAdapter()).getItem(iPos);
							if (null != entry.listener) {
								entry.listener.performAction();
							}
						}
					});

					popMenu.showAsDropDown(v);
					break;
				case R.id.content_edit:
					focusEdit();
					break;
				case R.id.btn_face:

					// Toggles the emoticon panel. Opening it hides the keyboard and shows the send
					// button; closing it brings back the page button.
					if (mFaceLayout.getVisibility() == View.GONE) {
						APPUtils.showSoftInput(mContext, false);
						try {
							Thread.sleep(80);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}

						mBtnAllPage.setVisibility(View.GONE);
						mBtnSend.setVisibility(View.VISIBLE);
						mFaceLayout.setVisibility(View.VISIBLE);

					} else {
						mBtnAllPage.setVisibility(View.VISIBLE);
						mBtnSend.setVisibility(View.GONE);
						mFaceLayout.setVisibility(View.GONE);
					}

					break;

				case R.id.btn_first_page:
					if (mPage > 1) {
						mPage = 1;
						mParams.page = mPage;

						mTask = new MyTask();
						mTask.execute();
					}
					break;

				case R.id.btn_pre_page:
					if (mPage > 1) {
						mPage = mPage = mPage - 1;
						mParams.page = mPage;

						mTask = new MyTask();
						mTask.execute();
					}
					break;

				case R.id.btn_next_page:
					// Next and last need mTopic.pages. Each page button starts a plain reload only
					// when the target page is within 1..pages and differs from the current one.
					if (mPage < mTopic.pages) {
						mPage = mPage = mPage + 1;
						mParams.page = mPage;

						mTask = new MyTask();
						mTask.execute();
					}
					break;

				case R.id.btn_last_page:
					if (mPage < mTopic.pages) {
						mPage = mTopic.pages;
						mParams.page = mPage;

						mTask = new MyTask();
						mTask.execute();
					}
					break;

				case R.id.btn_all_page:

					// Shows page navigation in place of the reply bar; clearEdit switches back.
					mPageLayout.setVisibility(View.VISIBLE);
					mReplyLayout.setVisibility(View.GONE);
					break;

			}
		}
	};

	private OnSeekBarChangeListener mOnSeekBarChangeListener = new OnSeekBarChangeListener() {

		// Page chosen while dragging, used when the drag ends.
		private int topage;

		public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
			if (mTopic != null) {
				// Maps 0..100 onto pages with integer division and clamps to 1..pages. With 8
				// pages, progress 50 gives 51*8/100 = 4, progress 0 gives 0 and is raised to 1,
				// and progress 100 gives 8.
				topage = (progress + 1) * mTopic.pages / 100;
				topage = topage <= 0 ? 1 : Math.min(topage, mTopic.pages);
				mPageText.setText(topage + "/" + mTopic.pages);
			}
		}

		public void onStartTrackingTouch(SeekBar seekBar) {
		}

		public void onStopTrackingTouch(SeekBar seekBar) {
			if (mTopic != null) {
				// Loads only if the chosen page differs; otherwise the bar snaps back to the
				// current page's position.
				if (mPage != topage) {
					mPage = topage;
					mParams.page = topage;
					mTask = new MyTask();
					mTask.execute();
				} else {

					mSeekBar.setProgress((int) (((float) mPage) / mTopic.pages * 100));
				}
			}

		}
	};

	/**
	 * Called from the onclick handlers handleImageTag puts on images; opens the tapped image's URL
	 * in the image viewer. Bridge methods run on a WebView thread, not the main thread.
	 */
	public class Js2JavaInterface {

		@JavascriptInterface
		public void setImgSrc(String imgSrc) {

			ImageShowActivity.showImage(mContext, imgSrc);
		}
	}

	private final class TouchEventListener implements View.OnTouchListener {

		@Override
		public boolean onTouch(View v, android.view.MotionEvent event) {

			// Any touch on the list collapses the editing UI. Returning false lets scrolling and
			// item clicks carry on.
			clearEdit();

			return false;
		}

	}

	/**
	 * Builds one grid per full page of emoticon keys using integer division, so 45 keys give 2
	 * pages. getGridView takes the key from mFaceKeys and the drawable from the map's values by
	 * the same index, so both must iterate in the same order.
	 */
	private void initFacePage() {

		Set<String> keySet = APPUtils.getBBSFaceMap().keySet();
		mFaceKeys = new ArrayList<String>();
		mFaceKeys.addAll(keySet);
		mFacePage = mFaceKeys.size() / mNumPerPage;

		List<View> lv = new ArrayList<View>();
		for (int i = 0; i < mFacePage; i++) {
			lv.add(getGridView(i));
		}

		FacePageAdeapter adapter = new FacePageAdeapter(lv, mFaceViewPager);
		mFaceViewPager.setAdapter(adapter);
		mFaceViewPager.setCurrentItem(mFacecurrentPage);
		// mEffects[3] is the CubeOut transition.
		mFaceViewPager.setTransitionEffect(mEffects[3]);

		CirclePageIndicator indicator = (CirclePageIndicator) findViewById(R.id.indicator);
		indicator.setViewPager(mFaceViewPager);

		adapter.notifyDataSetChanged();
		mFaceLayout.setVisibility(View.GONE);

		indicator.setOnPageChangeListener(new OnPageChangeListener() {

			@Override
			public void onPageSelected(int arg0) {
				// Tracked so a grid tap can turn its position into an index across all pages.
				mFacecurrentPage = arg0;
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}
		});
	}

	/**
	 * Grid i shows page i of the emoticons in 7 columns. A tap at position mNumPerPage acts as
	 * backspace; any other position inserts the face at index page*mNumPerPage+position, so page
	 * 1, position 3 gives 23.
	 */
	private GridView getGridView(int i) {
		GridView gv = new GridView(mContext);
		gv.setNumColumns(7);
		gv.setSelector(new ColorDrawable(Color.TRANSPARENT));
		gv.setBackgroundColor(Color.TRANSPARENT);
		gv.setCacheColorHint(0);
		gv.setHorizontalSpacing(1);
		gv.setVerticalSpacing(1);
		gv.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
		gv.setGravity(Gravity.CENTER);
		gv.setAdapter(new BBSFaceAdapter(mContext, i));
		gv.setOnTouchListener(forbidenScroll());
		gv.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				if (arg2 == mNumPerPage) {// 如果点击了最后一个回退按钮,则执行删除键功能
					int selection = mContentEdit.getSelectionStart();
					String text = mContentEdit.getText().toString().trim();
					if (selection > 0) {
						String text2 = text.substring(selection - 1, selection);
						// If the character before the cursor is ":", it deletes back to the
						// nearest ":default" so a whole face tag goes at once. Without that prefix
						// it deletes one character.
						if (":".equals(text2)) { // 表情以":default"开头、以":"结尾,整体删除
							int start = text.lastIndexOf(":default", selection - 1);
							int end = selection;
							if (start < 0) {
								start = selection - 1;
							}
							mContentEdit.getText().delete(start, end);
						} else {
							mContentEdit.getText().delete(selection - 1, selection);
						}
					}
				} else {
					int count = mFacecurrentPage * mNumPerPage + arg2;
					Bitmap bitmap = BitmapFactory.decodeResource(getResources(), (Integer) APPUtils.getBBSFaceMap().values()
							.toArray()[count]);
					if (bitmap != null) {
						// Scales the face to 40x40, so a 60x60 image gets factor 40/60 ≈ 0.67 on
						// each axis. The span covers the key from ":default" through its last ":",
						// and the text is appended at the end of the box.
						int rawHeigh = bitmap.getHeight();
						int rawWidth = bitmap.getWidth();
						int newHeight = 40;
						int newWidth = 40;
						// 计算缩放因子
						float heightScale = ((float) newHeight) / rawHeigh;
						float widthScale = ((float) newWidth) / rawWidth;
						// 新建立矩阵
						Matrix matrix = new Matrix();
						matrix.postScale(widthScale, heightScale);
						// 重新生成图片
						Bitmap newBitmap = Bitmap.createBitmap(bitmap, 0, 0, rawWidth, rawHeigh, matrix, true);
						ImageSpan imageSpan = new ImageSpan(mContext, newBitmap);
						String emojiStr = mFaceKeys.get(count);
						SpannableString spannableString = new SpannableString(emojiStr);
						spannableString.setSpan(imageSpan, emojiStr.indexOf(":default"), emojiStr.lastIndexOf(":") + 1,
								Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
						mContentEdit.append(spannableString);
					} else {
						// If the resource does not decode, the key is inserted as plain text at
						// the cursor, and the cursor moves past it.
						String ori = mContentEdit.getText().toString().trim();
						int index = mContentEdit.getSelectionStart();
						StringBuilder stringBuilder = new StringBuilder(ori);
						stringBuilder.insert(index, mFaceKeys.get(count));
						mContentEdit.setText(stringBuilder.toString());
						mContentEdit.setSelection(index + mFaceKeys.get(count).length());
					}
				}
			}
		});
		return gv;
	}

	/**
	 * The grid consumes move events so it does not scroll, while taps still reach its item click
	 * listener.
	 */
	private OnTouchListener forbidenScroll() {
		return new OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_MOVE) {
					return true;
				}
				return false;
			}
		};
	}

	/**
	 * 处理图片标签,返回可点击查看的图片地址
	 * 
	 * @param doc
	 */
	private List<String> handleImageTag(Document doc) {

		// For each img, the src is made absolute. Emoticons are fixed at width 32. Other images
		// get a click handler and are collected only in picture mode; otherwise they show a
		// bundled placeholder. Only those clickable URLs are returned.
		List<String> imageList = new LinkedList<String>();

		Elements es = doc.getElementsByTag("img");

		for (Element e : es) {

			String imgUrl = e.attr("src");
			imgUrl = APPUtils.getImageFullUrl(AppConfig.URL_BBS, imgUrl);

			if (APPUtils.isEmoticonsImage(imgUrl)) {

				e.attr("src", imgUrl);
				e.attr("width", "32");

			} else {

				if (APPUtils.isPicMode(mContext)) {

					e.attr("src", imgUrl);

					String str = "window." + Js2JavaInterface + ".setImgSrc(\"" + escapeJsString(imgUrl) + "\")";
					e.attr("onclick", str);

					imageList.add(imgUrl);
				} else {
					e.attr("src", "file:///android_asset/base_article_bigimage.png");
				}
			}
		}

		return imageList;
	}

	private static String escapeJsString(String s) {
		if (s == null) {
			return null;
		}
		StringBuilder sb = new StringBuilder(s.length());
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			if (c < 0x20 || c == '\\' || c == '\'' || c == '"' || c == '%' || c == '<' || c == '>' || c == '&'
					|| c == 0x2028 || c == 0x2029) {
				sb.append(String.format("\\u%04x", (int) c));
			} else {
				sb.append(c);
			}
		}
		return sb.toString();
	}

	private final class ScrollListener implements AbsListView.OnScrollListener {

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {

		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			// Fires when the last visible position is the last item, counting header and footer.
			// With a header and 10 comments, total is 11 and position 10 triggers it. A load
			// starts only if more pages exist, none is running and APPUtils.isIntentAvailable
			// returns true.
			int lastItemid = mListView.getLastVisiblePosition();
			if ((lastItemid + 1) == totalItemCount) {

				if (mHasData && mLoadFinish) {
					if (APPUtils.isIntentAvailable(mContext)) {
						mLoadFinish = false;
						if (mListView.getFooterViewsCount() <= 0) {
							mListView.addFooterView(mFooter);
						}
						mTask = new MyTask("loadmore");
						mTask.execute();
					}
				}
			}
		}

	}

	/**
	 * The bridge exposed as "jsObj". showContent starts MyThread on a new thread, so the fetch
	 * does not block the WebView's bridge thread.
	 */
	private final class JSObject {

		@JavascriptInterface
		public void showContent() {
			new Thread(new MyThread()).start();
		}
	}
}
