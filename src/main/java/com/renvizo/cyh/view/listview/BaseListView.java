/*
 * Base for list screens. It wraps a pull-to-refresh ListView with a footer, an internal adapter
 * and a backing list. Subclasses build each row in getItemView and react to reaching the end in
 * scrollToBottom. They edit the list from getData and then call notifyDataSetChanged, which also
 * switches the list background between an empty-state image and transparent.
 */
package com.renvizo.cyh.view.listview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.renvizo.R;
import com.renvizo.cyh.view.FooterView;
import com.renvizo.app.widget.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * ListView的基类; 抽取一些共同特性和一些通用的函数.
 */
public abstract class BaseListView<T> extends PullToRefreshListView {
	private Adapter adapter;
	private List<T> datas;
	protected ListView listView;
	protected FooterView footerView;

	/**
	 * 内容为空时,要显示的提示图片
	 */
	protected int noDataBackgroundId = -1;

	public BaseListView(Context context) {
		super(context);
		setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT));
		adapter = new Adapter();
		datas = new ArrayList<T>();
		listView = getRefreshableView();
		footerView = new FooterView(getContext());
		// The footer is added before setAdapter, which older ListView versions require.
		listView.addFooterView(footerView);
		listView.setFooterDividersEnabled(false);
		listView.setDividerHeight(0);

		listView.setAdapter(adapter);
		listView.setSelector(R.drawable.base_list_selector);

		setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				switch (scrollState) {
				case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
					// 判断滚动到底部
					if (listView.getLastVisiblePosition() == (listView
							.getCount() - 1)) {
						scrollToBottom();
					}
					listView.getFirstVisiblePosition();
					break;
				default:
					break;
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {

			}
		});
	}

	protected void setData(List<T> datas) {
		// The adapter reads this field on every call, so after the list is replaced it shows the
		// new contents.
		this.datas = datas;
		notifyDataSetChanged();
	}

	public void notifyDataSetChanged() {
		adapter.notifyDataSetChanged();
		// An empty list gets a placeholder image as its background; otherwise the background is
		// cleared to transparent.
		if (datas.size() == 0) {
			if (noDataBackgroundId == -1) {
				listView.setBackgroundResource(R.drawable.empty_view_selector);
			} else {
				listView.setBackgroundResource(noDataBackgroundId);
			}
		} else {
			listView.setBackgroundColor(getContext().getResources().getColor(
					R.color.transparent_color));
		}
	}

	/**
	 * 返回内部的数据
	 * 
	 * @return
	 */
	protected List<T> getData() {
		return datas;
	}

	/**
	 * 返回datas.size()
	 * 
	 * @return
	 */
	protected int getCount() {
		return datas.size();
	}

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

	protected abstract void scrollToBottom();

	/**
	 * 返回每个数据的view; 将数据填充到view上
	 * 
	 * @param item
	 * @return
	 */
	protected abstract View getItemView(final T item);

}
