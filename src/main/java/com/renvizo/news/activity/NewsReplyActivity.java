/*
 * Shows the comment thread for one news item, loading it page by page from the server, and lets
 * the user post a new comment or a reply, vote for or against a comment, and copy its text. Every
 * network action runs in MyTask, whose loadmode string picks the request in doInBackground and the
 * UI update in onPostExecute. The load flags, the page counter, mParams and the data list are
 * fields of the activity, shared by the scroll listener and each task. A post or reply goes into
 * the list on screen without reloading, and the reply count is handed back to the calling screen
 * when the back button is pressed.
 */
package com.renvizo.news.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.renvizo.AppContext;
import com.renvizo.R;
import com.renvizo.app.core.CustomerHttpClient;
import com.renvizo.app.dialog.LoadingDialog;
import com.renvizo.app.function.ActionLisenter;
import com.renvizo.app.model.Comment;
import com.renvizo.app.model.MenuEntry;
import com.renvizo.app.model.URLs;
import com.renvizo.app.util.APPUtils;
import com.renvizo.app.util.Log;
import com.renvizo.app.widget.EmptyView;
import com.renvizo.app.widget.PopupMenu;
import com.renvizo.app.widget.PopupToolbar;
import com.renvizo.app.widget.PullToRefreshBase;
import com.renvizo.app.widget.PullToRefreshListView;
import com.renvizo.app.widget.SildingFinishLayout;
import com.renvizo.news.adapter.NewsReplyAdapter;
import com.renvizo.news.function.NewsHttpApi;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NewsReplyActivity extends Activity {

	private Activity mContext;

	private View mWriteLayout;
	private View mReference;
	private EditText mReplyContent;
	private ImageButton mBtnMore;
	private ImageButton mBtnSend;
	private ListView mListView;
	private PullToRefreshListView mPullRefreshListView;
	private TextView mRepliesText;

	private List<Comment> mData = new ArrayList<Comment>();

	private NewsReplyAdapter mAdapter;
	private EmptyView mEmptyView;

	private LinearLayout mProgressLayout;
	private LoadingDialog mLoading;

	private View mFooter;
	/**
	 * mLoadFinish guards against overlapping load-more tasks, mHasData says whether the server
	 * should hold more pages, and mError records whether the last task threw.
	 */
	private boolean mLoadFinish, mHasData, mError;
	private int mPage = 1;
	private URLs mParams = new URLs();
	private int mReplies = 0;

	/**
	 * Id of the comment being replied to; 0 means a new top-level comment.
	 */
	private int mRefId = 0;
	private int mUserId = 0;
	private String mExpositor = "游客";

	/**
	 * Y of the last touch-down on the list, used to place the comment popup.
	 */
	private float mY;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		// When the flag is true the day layout is used, otherwise the night layout; the footer
		// below is chosen the same way.
		setContentView(AppContext.BOTI_MODE_SUN_NIGHT ? R.layout.news_reply_layout
				: R.layout.night_news_reply_layout);
		SildingFinishLayout mSildingFinishLayout = (SildingFinishLayout) findViewById(R.id.sildingFinishLayout);
		mSildingFinishLayout
				.setOnSildingFinishListener(new SildingFinishLayout.OnSildingFinishListener() {

					@Override
					public void onSildingFinish() {
						mContext.finish();
					}
				});
		// The news id comes from the intent and defaults to 0; mParams carries it into every URL
		// built below.
		mParams.id = getIntent().getIntExtra("id", 0);
		mParams.orderby = "true";

		mProgressLayout = (LinearLayout) findViewById(R.id.progress_container_layout);
		mProgressLayout.setVisibility(View.GONE);

		mEmptyView = (EmptyView) findViewById(android.R.id.empty);
		mEmptyView.setTieImage();
		mEmptyView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				new MyTask("reload").execute();
			}
		});

		mWriteLayout = findViewById(R.id.write_layout);
		mReference = findViewById(R.id.reference);
		ImageButton btnBack = (ImageButton) findViewById(R.id.btn_back);
		mRepliesText = (TextView) findViewById(R.id.replies_text);
		mReplies = getIntent().getIntExtra("replies", 0);
		mRepliesText.setText(getResources().getString(R.string.comment_total,
				mReplies));
		mBtnMore = (ImageButton) findViewById(R.id.btn_more);
		btnBack.setOnClickListener(mOnClickListener);
		mBtnMore.setOnClickListener(mOnClickListener);
		mBtnSend = (ImageButton) findViewById(R.id.btn_send);
		mBtnSend.setOnClickListener(mOnClickListener);
		mReplyContent = (EditText) findViewById(R.id.content);

		mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.refresh_list);
		mPullRefreshListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {
					@Override
					public void onRefresh() {
						new MyTask("refresh").execute();
					}
				});

		mListView = mPullRefreshListView.getRefreshableView();

		mFooter = getLayoutInflater().inflate(
				AppContext.BOTI_MODE_SUN_NIGHT ? R.layout.common_loading_more
						: R.layout.night_common_loading_more, null);
		// The footer is added before setAdapter so the list wraps the adapter to support footers,
		// which older platform versions require, and then removed at once; the scroll listener
		// adds it back while a page loads.
		mListView.addFooterView(mFooter);

		mAdapter = new NewsReplyAdapter(mContext);
		mListView.setAdapter(mAdapter);
		mListView.removeFooterView(mFooter);

		mListView.setOnItemClickListener(new ItemClickListener());
		mListView.setOnTouchListener(new TouchEventListener());
		mListView.setOnScrollListener(new ScrollListener());
		// A guest posts and votes with user id 0 and the default author name set on the field.
		if (AppContext.isLogin()) {
			mUserId = AppContext.getUserInfo().uid;
			mExpositor = AppContext.getUserInfo().username;
		}
		// A null loadmode means the first load: the progress layout is shown and the results are
		// appended to mData.
		new MyTask().execute();
	}

	private final class TouchEventListener implements View.OnTouchListener {
		@Override
		public boolean onTouch(View arg0, MotionEvent event) {
			// Any touch on the list hides the reply box, so it stays open only until the user
			// interacts with the list again.
			mWriteLayout.setVisibility(View.GONE);
			// Action 0 is ACTION_DOWN; returning false leaves the event to the list, so scrolling
			// and item clicks still work.
			if (event.getAction() == 0) {
				mY = event.getY();
			}
			return false;
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		overridePendingTransition(0, R.anim.base_slide_right_out);
	}

	private final class ItemClickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> adapterView, View view,
				final int position, long id) {
			// The loading footer is a list row too, so a tap on it is ignored.
			if (view == mFooter) {
				return;
			}
			final Comment comment = (Comment) mAdapter.getItem(position);
			PopupToolbar popupToolbar = new PopupToolbar(mContext,
					comment.support, comment.oppose) {

				@Override
				public void doSupport() {
					// Each flag allows one vote per comment object; the count shown is raised
					// before the request runs, and onPostExecute leaves it as is whatever the
					// server answers.
					if (!comment.isSupport) {
						comment.isSupport = true;
						comment.support++;
						updateSupport(comment.support);
						new MyTask("support", comment).execute();
					}
				}

				@Override
				public void doOppose() {
					if (!comment.isOppose) {
						comment.isOppose = true;
						comment.oppose++;
						updateOppose(comment.oppose);
						new MyTask("oppose", comment).execute();
					}
				}

				@Override
				public void doReply() {
					mWriteLayout.setVisibility(View.VISIBLE);
					// Sets the parent id that a later "post" task sends as commentId and uses to
					// nest the new reply.
					mRefId = comment.id;
				}

				@Override
				public void doCollect() {
					APPUtils.toast(mContext, "收藏成功");
				}

				@Override
				public void doCopy() {
					Comment comment = (Comment) mAdapter.getItem(position);
					APPUtils.copy(mContext, comment.message);
					APPUtils.toast(mContext, "复制成功");
				}
			};
			// The popup opens below the hidden reference view, shifted down to 20 pixels above the
			// row that was touched.
			popupToolbar.showAsDropDown(mReference, 0, mY - 20);
		}
	}

	private final class ScrollListener implements AbsListView.OnScrollListener {
		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
			int lastItemid = mListView.getLastVisiblePosition();
			// True only when the last row is on screen. mLoadFinish blocks a second "loadmore"
			// until onPostExecute sets it back to true. After a failed load-more it stays false
			// until the user touches the list to scroll.
			if ((lastItemid + 1) == totalItemCount) {
				if (mHasData && mLoadFinish) {
					if (APPUtils.isIntentAvailable(mContext)) {
						mLoadFinish = false;
						if (mListView.getFooterViewsCount() <= 0) {
							mListView.addFooterView(mFooter);
						}
						new MyTask("loadmore").execute();
					}
				}
			}
		}

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			// Re-arms load-more after a failed page: the user must start a new drag before
			// onScroll may try again.
			if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL && mError && !mLoadFinish) {
				mLoadFinish = true;
			}
		}
	}

	/**
	 * Modes are null (first load), "reload", "refresh", "loadmore", "post", "support" and
	 * "oppose"; any other value is loaded like the first load. The result is always null.
	 */
	private class MyTask extends AsyncTask<Void, Void, String[]> {

		/**
		 * Starts empty, so if the request throws, the addAll calls in onPostExecute add nothing.
		 */
		private List<Comment> commentList = new ArrayList<Comment>();
		private String loadmode;
		private boolean success = false;
		private Comment comment;

		public MyTask() {
			super();
		}

		public MyTask(String loadmode) {
			super();
			this.loadmode = loadmode;
		}

		public MyTask(String loadmode, Comment comment) {
			super();
			this.loadmode = loadmode;
			this.comment = comment;
		}

		@Override
		protected void onPreExecute() {
			// Cleared here on the UI thread and set in doInBackground on failure; AsyncTask makes
			// that write visible to onPostExecute.
			mError = false;
			// Only the first load and a reload show the full-screen progress, and only a post
			// shows the modal dialog; refresh and load-more rely on the pull header and footer.
			if (loadmode == null) {
				mProgressLayout.setVisibility(View.VISIBLE);
			} else if ("post".equals(loadmode)) {
				mLoading = new LoadingDialog(mContext);
				mLoading.setLoadText("正在处理...");
				mLoading.show();
			} else if ("reload".equals(loadmode)) {
				mProgressLayout.setVisibility(View.VISIBLE);
			}
			super.onPreExecute();
		}

		@Override
		protected String[] doInBackground(Void... params) {
			try {
				if ("refresh".equals(loadmode)) {
					// mPage is reset only after the request returns, so a failed refresh keeps the
					// old page count.
					mParams.page = 1;
					commentList = NewsHttpApi.getNewsComment(
							URLs.getNewsCommentUrl(mParams), 1);
					mPage = 1;
				} else if ("loadmore".equals(loadmode)) {
					// The page number goes up once the request has succeeded.
					mParams.page = mPage + 1;
					commentList = NewsHttpApi.getNewsComment(
							URLs.getNewsCommentUrl(mParams), 1);
					mPage++;
				} else if ("post".equals(loadmode)) {
					Map<String, String> map = new HashMap<String, String>();
					map.put("commentId", String.valueOf(mRefId));
					map.put("userId", String.valueOf(mUserId));
					map.put("expositor", mExpositor);
					map.put("content", mReplyContent.getText().toString()
							.trim());
					String result = CustomerHttpClient.postData(
							URLs.postNewsCommentUrl(mParams), map);
					success = CustomerHttpClient.isPostOK(result);
				} else if ("support".equals(loadmode)
						|| "oppose".equals(loadmode)) {
					// The vote target is written into the shared mParams before its URL is built.
					mParams.commentid = comment.id;
					String URL = "support".equals(loadmode) ? URLs
							.postNewsCommentSupportUrl(mParams) : URLs
							.postNewsCommentOpposeUrl(mParams);
					Map<String, String> map = new HashMap<String, String>();
					map.put("userId", String.valueOf(mUserId));
					String result = CustomerHttpClient.postData(URL, map);
					success = CustomerHttpClient.isPostOK(result);
				} else {
					// The first load and a reload use mParams as it stands, so they ask for
					// whatever page a previous refresh or load-more left in it.
					commentList = NewsHttpApi.getNewsComment(
							URLs.getNewsCommentUrl(mParams), 1);
				}
			} catch (Exception e) {
				mError = true;
				e.printStackTrace();
				Log.i("error", mContext.getLocalClassName());
			}
			return null;
		}

		@Override
		protected void onPostExecute(String[] result) {
			// mLoading is created only by a post but kept afterwards, so it is dismissed again
			// after every later task.
			if (mLoading != null) {
				mLoading.dismiss();
			}
			if ("post".equals(loadmode)) {
				if (success) {
					// The posted comment is built locally from the typed text, which is read here
					// before the box is cleared, and from the current time in seconds.
					mReplies++;
					mRepliesText.setText(getResources().getString(
							R.string.comment_total, mReplies));
					Comment comment = new Comment();
					comment.refid = mRefId;
					comment.dateline = String.valueOf(System
							.currentTimeMillis() / 1000);
					comment.message = mReplyContent.getText().toString()
							.trim();
					comment.authorid = mUserId;
					comment.author = mExpositor;
					// A reply is added to the child list of every loaded comment whose id matches;
					// a new top-level comment goes to the head of the list.
					if (mRefId > 0) {
						for (Comment c : mData) {
							if (mRefId == c.id) {
								c.child.add(comment);
							}
						}
					} else {
						mData.add(0, comment);
					}
					mAdapter.setList(mData);
					mAdapter.notifyDataSetChanged();
					mEmptyView.setVisibility(View.GONE);
					mReplyContent.setText("");
					// Resetting to 0 makes the next post a top-level comment unless the user picks
					// "reply" again.
					mRefId = 0;
					APPUtils.toast(mContext, "评论成功");
				} else {
					APPUtils.toast(mContext, "评论失败");
				}
			} else {
				// Votes need no UI work here because the popup already showed the new count.
				if ("support".equals(loadmode) || "oppose".equals(loadmode)) {
				} else {
					mPullRefreshListView.onRefreshComplete();
					if (mListView.getFooterViewsCount() > 0) {
						mListView.removeFooterView(mFooter);
					}
					if (!(mError && "loadmore".equals(loadmode))) {
						mLoadFinish = true;
					}
					// Assumes 30 comments per page: with 75 replies, page 2 gives 60 < 75, so more
					// exists; page 3 gives 90 >= 75, so loading stops.
					mHasData = (mReplies <= mPage * 30) ? false : true;
					mProgressLayout.setVisibility(View.GONE);
					if ("refresh".equals(loadmode)) {
						mPullRefreshListView.onRefreshComplete();
						// After a failed refresh the old list stays; on success the old list
						// object is emptied and the new one replaces it.
						if (!mError) {
							mData.clear();
							mData = commentList;
							mAdapter.setList(mData);
							mAdapter.notifyDataSetChanged();
							mEmptyView
									.setVisibility((commentList.size() > 0) ? View.GONE
											: View.VISIBLE);
						}
					} else if ("loadmore".equals(loadmode)) {
						mData.addAll(commentList);
						mAdapter.setList(mData);
						mAdapter.notifyDataSetChanged();
					} else {
						mData.addAll(commentList);
						mAdapter.setList(mData);
						mAdapter.notifyDataSetChanged();
					}
					// Decides the empty view for every loading mode by the final size of mData.
					mEmptyView
							.setVisibility((mData.size() > 0) ? View.GONE
									: View.VISIBLE);
				}
			}
			super.onPostExecute(result);
		}
	}

	private View.OnClickListener mOnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_back:
				// The result intent carries the current reply count, including comments posted
				// here; the hardware back key and the swipe to finish return no result.
				Intent intent = new Intent(mContext, NewsDescActivity.class);
				intent.putExtra("replies", mReplies);
				setResult(RESULT_OK, intent);
				APPUtils.closeActivity(mContext);
				break;
			case R.id.btn_more:
				final PopupMenu popMenu = new PopupMenu(mContext);
				List<MenuEntry> entryList = new ArrayList<MenuEntry>();
				// The menu has a single entry, which opens the reply box for a new top-level
				// comment.
				entryList.add(new MenuEntry(R.drawable.popmenu_comment_icon,
						R.string.popmenu_comment, new ActionLisenter() {
							@Override
							public void performAction() {
								mWriteLayout.setVisibility(View.VISIBLE);
								mRefId = 0;
								popMenu.dismiss();
							}
						}));
				popMenu.setmList(entryList);
				popMenu.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> adapterView,
							View view, int position, long id) {
						// The tapped row's MenuEntry is read back from the popup's own adapter,
						// and its listener, if any, runs the action.
						final MenuEntry entry = ((MenuEntry) ((Adapter) adapterView
								.getAdapter()).getItem(position));
						ActionLisenter onclick = entry.listener;
						if (onclick != null) {
							onclick.performAction();
						}
					}
				});
				popMenu.showAsDropDown(v);
				break;
			case R.id.btn_send:
				// Blank or whitespace-only text is refused with a toast and no request is sent.
				if ("".equals(mReplyContent.getText().toString().trim())) {
					APPUtils.toast(mContext, "您还没写跟帖内容哦!");
				} else {
					new MyTask("post").execute();
				}
				break;
			}
		}
	};

	@Override
	public void onResume() {
		super.onResume();
		// The analytics session is started here and ended in onPause, one call per visible period.
		MobclickAgent.onResume(this);
	}

	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		// Dismissing a dialog that is still showing before the activity goes away keeps its window
		// from leaking.
		if (mLoading != null) {
			mLoading.dismiss();
		}
		super.onDestroy();
	}
}
