/*
 * Lists the user's locally stored favourites of one type at a time, news items, forums or topics,
 * each read from FavorDAO by typeid. Tapping the title opens a popup menu whose entries set
 * mCurrentEvent and mHeadTitle and start a new MyTask; MyTask clears and reloads mDataList in the
 * background, then picks the adapter matching the type and rebinds the list with fresh click
 * listeners. A tap on an entry opens the matching detail screen, and a long press offers to delete
 * it from the database and the shown list at once. News is the type loaded first.
 */
package com.renvizo.app.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ListActivity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.renvizo.AppContext;
import com.renvizo.R;
import com.renvizo.app.adapter.ArrayListAdapter;
import com.renvizo.app.adapter.MyFavorForumAdapter;
import com.renvizo.app.adapter.MyFavorNewsAdapter;
import com.renvizo.app.adapter.MyFavorTopicAdapter;
import com.renvizo.app.db.FavorDAO;
import com.renvizo.app.function.ActionLisenter;
import com.renvizo.app.model.Favor;
import com.renvizo.app.model.News;
import com.renvizo.app.model.MenuEntry;
import com.renvizo.app.util.APPUtils;
import com.renvizo.app.util.PrefUtil;
import com.renvizo.app.widget.EmptyView;
import com.renvizo.app.widget.PopupMenu;
import com.renvizo.app.widget.SildingFinishLayout;
import com.renvizo.bbs.activity.TopicActivity;
import com.renvizo.bbs.activity.TopicDescActivity;
import com.renvizo.news.activity.NewsDescActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 收藏Activity
 * 
 */
public class MyFavorActivity extends ListActivity {

	private Activity									mContext;
	private ArrayListAdapter					mAdapter;
	/**
	 * Shared between MyTask's background thread, which replaces it, and the UI thread, which reads
	 * its size and removes entries; the adapter is handed this reference in onPostExecute.
	 */
	private List<Favor>								mDataList						= new ArrayList<Favor>();

	private View.OnClickListener			mOnMyClickListener	= new View.OnClickListener() {

																										@SuppressWarnings("static-access")
																										public void onClick(View v) {
																											switch (v.getId()) {
																												case R.id.btn_back:
																													APPUtils.closeActivity(mContext);
																													break;
																												case R.id.head_title_text:
																													ImageView dividerView = (ImageView) findViewById(R.id.divider);
																													// A new popup and menu list are built on every title
																													// tap; each entry's action reloads with its own type
																													// and dismisses the popup itself.
																													final PopupMenu popMenu = new PopupMenu(mContext);
																													List<MenuEntry> entryList = new ArrayList<MenuEntry>();
																													entryList.add(new MenuEntry(null, R.string.popmenu_myfavor_news, new ActionLisenter() {
																														public void performAction() {
																															// The title text is stored here but only shown in
																															// onPostExecute, so the header changes together with
																															// the list.
																															mCurrentEvent = Favor.TYPE_NEWS;
																															mHeadTitle = MyFavorActivity.this.getResources().getString(R.string.popmenu_myfavor_news);
																															new MyTask().execute();
																															popMenu.dismiss();
																														}
																													}));
																													entryList.add(new MenuEntry(null, R.string.popmenu_myfavor_forum, new ActionLisenter() {
																														public void performAction() {
																															mCurrentEvent = Favor.TYPE_FORUM;
																															mHeadTitle = MyFavorActivity.this.getResources().getString(R.string.popmenu_myfavor_forum);
																															new MyTask().execute();
																															popMenu.dismiss();
																														}
																													}));
																													entryList.add(new MenuEntry(null, R.string.popmenu_myfavor_topic, new ActionLisenter() {
																														public void performAction() {
																															mCurrentEvent = Favor.TYPE_TOPIC;
																															mHeadTitle = MyFavorActivity.this.getResources().getString(R.string.popmenu_myfavor_topic);
																															new MyTask().execute();
																															popMenu.dismiss();
																														}
																													}));
																													popMenu.setmList(entryList);
																													// Clicks on the menu are passed to the listener of
																													// the chosen MenuEntry.
																													popMenu.setOnItemClickListener(mPopmenuItemClickListener);
																													// The menu drops down from the divider view rather
																													// than from the title that was tapped.
																													popMenu.showAsDropDown(dividerView);
																													break;
																												default:
																													break;
																											}
																										}
																									};

	private LinearLayout							mProgressLayout;
	private EmptyView									mEmptyView;
	private TextView									mHeadTitleText;
	private String										mHeadTitle;
	private int												mCurrentEvent				= Favor.TYPE_NEWS;																	// 1, 2, 3: 新闻，论坛收藏，帖子收藏
	private ListView									mFavorListView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.mContext = this;
		setContentView(AppContext.BOTI_MODE_SUN_NIGHT ? R.layout.common_back_list_layout : R.layout.night_common_back_list_layout);

		SildingFinishLayout mSildingFinishLayout = (SildingFinishLayout) this.findViewById(R.id.sildingFinishLayout);
		mSildingFinishLayout.setOnSildingFinishListener(new SildingFinishLayout.OnSildingFinishListener() {
			public void onSildingFinish() {
				mContext.finish();
			}
		});

		mProgressLayout = (LinearLayout) this.findViewById(R.id.progress_container_layout);
		// The empty view is given the favourites image; onPostExecute shows it whenever the loaded
		// list has no entries.
		mEmptyView = (EmptyView) this.findViewById(android.R.id.empty);
		mEmptyView.setFavorImage();

		mHeadTitleText = (TextView) this.findViewById(R.id.head_title_text);
		mHeadTitleText.setOnClickListener(mOnMyClickListener);
		mHeadTitle = this.getResources().getString(R.string.popmenu_myfavor_news);
		mHeadTitleText.setText(mHeadTitle);

		ImageButton mBtnBack = (ImageButton) this.findViewById(R.id.btn_back);
		mBtnBack.setOnClickListener(mOnMyClickListener);

		this.mFavorListView = (ListView) this.findViewById(android.R.id.list);

		// The "tag_favor" preference is set to false each time this screen is created.
		PrefUtil.saveBotiPref(mContext, "tag_favor", false);

		// The first load uses the default type, news, with the title already set above.
		new MyTask().execute();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		overridePendingTransition(0, R.anim.base_slide_right_out);
	}

	private AdapterView.OnItemClickListener	mPopmenuItemClickListener	= new AdapterView.OnItemClickListener() {
																															public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
																																// The tapped entry is fetched from the popup's
																																// adapter by position; an entry with a null listener
																																// does nothing.
																																MenuEntry entry = (MenuEntry) ((Adapter) parent.getAdapter()).getItem(position);
																																ActionLisenter pListener = entry.listener;
																																if (pListener != null)
																																	pListener.performAction();

																															}
																														};

	/**
	 * 信息项点击事件监听
	 * 
	 * 
	 */
	private final class ItemClickListener implements AdapterView.OnItemClickListener {
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

			// Position indexes the current adapter, which holds only the list for the selected
			// type, and typeid decides which screen opens.
			Favor favor = (Favor) mAdapter.getItem(position);
			if (favor.typeid == Favor.TYPE_NEWS) {
				Intent intent = new Intent(mContext, NewsDescActivity.class);
				// Only id, title and digest are copied into a new News object passed as the "obj"
				// extra; its other fields keep their defaults.
				News news = new News();
				news.id = favor.favorid;
				news.title = favor.title;
				news.digest = favor.digest;
				intent.putExtra("obj", news);
				APPUtils.startActivity(mContext, intent);
			} else if (favor.typeid == Favor.TYPE_FORUM) {
				Intent intent = new Intent(mContext, TopicActivity.class);
				// A forum opens its topic list by fid with the stored title as forum name; a topic
				// opens its detail page by tid.
				intent.putExtra("fid", favor.favorid);
				intent.putExtra("forum_name", favor.title);
				APPUtils.startActivity(mContext, intent);
			} else if (favor.typeid == Favor.TYPE_TOPIC) {
				Intent intent = new Intent(mContext, TopicDescActivity.class);
				intent.putExtra("tid", favor.favorid);
				APPUtils.startActivity(mContext, intent);
			}
		}
	}

	/**
	 * 信息项长按事件
	 * 
	 * 
	 */
	private final class ItemLongClickListener implements AdapterView.OnItemLongClickListener {

		@Override
		public boolean onItemLongClick(AdapterView<?> adapter, View view, int position, long id) {
			final Favor favor = (Favor) mAdapter.getItem(position);
			new AlertDialog.Builder(mContext).setTitle("删除收藏").setPositiveButton("确定", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					// The deletion runs on the UI thread when the confirm button is pressed; the
					// cancel button just closes the dialog.
					FavorDAO dao = new FavorDAO(mContext);
					// Deletes by type and favorid. The same object is then removed from mDataList
					// so the list updates without a reload.
					dao.delete(favor.typeid, favor.favorid);
					// List.remove drops the first element equal to favor, which is the tapped
					// object itself unless Favor defines its own equals.
					mDataList.remove(favor);
					mAdapter.notifyDataSetChanged();
				}
			}).setNegativeButton("取消", null).show();
			// 已处理长按，避免随后再触发单击
			return true;
		}

	}

	private class MyTask extends AsyncTask<Void, Void, String[]> {

		protected void onPreExecute() {
			// The progress layout is shown before the query and hidden again in onPostExecute.
			mProgressLayout.setVisibility(View.VISIBLE);
			super.onPreExecute();
		}

		protected String[] doInBackground(Void... params) {
			try {
				// The list is emptied before the query; if the query throws, the caught exception
				// leaves it empty, so the empty view is shown.
				mDataList.clear();
				FavorDAO favorDao = new FavorDAO(mContext);
				// Each type runs the same query with its typeid as the only argument; a value
				// outside these three cases leaves the list empty.
				switch (mCurrentEvent) {
					case Favor.TYPE_NEWS:
						mDataList = favorDao.queryForList("typeid = ? ", new String[] { String.valueOf(Favor.TYPE_NEWS) });
						break;
					case Favor.TYPE_FORUM:
						mDataList = favorDao.queryForList("typeid = ? ", new String[] { String.valueOf(Favor.TYPE_FORUM) });
						break;
					case Favor.TYPE_TOPIC:
						mDataList = favorDao.queryForList("typeid = ? ", new String[] { String.valueOf(Favor.TYPE_TOPIC) });
						break;
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
			// The loaded rows reach onPostExecute through mDataList rather than through this
			// return value.
			return null;
		}

		@Override
		protected void onPostExecute(String[] result) {
			mProgressLayout.setVisibility(View.GONE);
			// Visibility follows the list just loaded: zero news favourites shows the empty view,
			// one or more hides it.
			mEmptyView.setVisibility(mDataList.size() > 0 ? View.GONE : View.VISIBLE);
			mHeadTitleText.setText(mHeadTitle);
			// A new adapter of the class for the current type is created on each load.
			switch (mCurrentEvent) {
				case Favor.TYPE_NEWS:
					mAdapter = new MyFavorNewsAdapter(mContext);
					break;
				case Favor.TYPE_FORUM:
					mAdapter = new MyFavorForumAdapter(mContext);
					break;
				case Favor.TYPE_TOPIC:
					mAdapter = new MyFavorTopicAdapter(mContext);
					break;
			}
			mFavorListView.setOnItemClickListener(null);
			// The item and long-press listeners are replaced on every load; both read mAdapter,
			// which this method has just set.
			mFavorListView.setOnItemClickListener(new ItemClickListener());
			mFavorListView.setOnItemLongClickListener(null);
			mFavorListView.setOnItemLongClickListener(new ItemLongClickListener());
			// The adapter is attached first, then given mDataList and notified so the rows are
			// drawn from the new list.
			mFavorListView.setAdapter(mAdapter);
			mAdapter.setList(mDataList);
			mAdapter.notifyDataSetChanged();
			super.onPostExecute(result);
		}
	}
}
