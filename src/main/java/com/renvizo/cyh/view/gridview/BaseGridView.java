/*
 * Base for pull-to-refresh grids that show a list of T. Subclasses supply getItemView to build
 * each cell and scrollToBottom to load more. The inner Adapter reads the datas field directly, so
 * setData and any changes to the list returned by getData become visible after
 * notifyDataSetChanged. That call also sets an empty-state background while the list is empty.
 */
package com.renvizo.cyh.view.gridview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.renvizo.R;
import com.renvizo.app.widget.PullToRefreshGridView;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseGridView<T> extends PullToRefreshGridView {

	private Adapter adapter;
	private List<T> datas;
	protected GridView gridView;

	public BaseGridView(Context context) {
		super(context);
		setLayoutParams(new LinearLayout.LayoutParams(-1, -1));
		adapter = new Adapter();
		datas = new ArrayList<T>();

		gridView = getRefreshableView();
		gridView.setAdapter(adapter);
		gridView.setSelector(R.drawable.base_list_selector);

		// When scrolling stops with the last item visible, scrollToBottom is called. For example,
		// with 12 items and last visible position 11, the subclass is asked for more.
		setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				switch (scrollState) {
				case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:// 0
					// 停止滚动
					// 判断滚动到底部
					if (gridView.getLastVisiblePosition() == (gridView.getCount() - 1)) {
						scrollToBottom();
					}

					gridView.getFirstVisiblePosition();
					break;
				default:
					break;
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
					
			}
		});
	}

	/**
	 * Replaces the list reference, not its contents. datas must be non-null, because
	 * notifyDataSetChanged calls size() on it.
	 */
	protected void setData(List<T> datas) {
		this.datas = datas;
		notifyDataSetChanged();
	}

	/**
	 * Refreshes the grid, then shows the empty-state drawable when the list has no items, or a
	 * transparent background otherwise.
	 */
	protected void notifyDataSetChanged() {
		adapter.notifyDataSetChanged();

		if (datas.size() == 0) {
			gridView.setBackgroundResource(R.drawable.empty_view_selector);
		} else {
			gridView.setBackgroundColor(getContext().getResources().getColor(R.color.transparent_color));
		}
	}

	protected List<T> getData() {
		return datas;
	}

	protected int getCount() {
		return datas.size();
	}

	/** 重写改方法实现列表 */
	protected abstract View getItemView(T item);

	/** 滚动到底部的时候执行,用来加载更多数据 */
	protected abstract void scrollToBottom();

	private class Adapter extends BaseAdapter {

		@Override
		public int getCount() {
			return datas == null ? 0 : datas.size();
		}

		@Override
		public T getItem(int position) {
			return datas.get(position);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			return getItemView(getItem(position));
		}
	}
}
