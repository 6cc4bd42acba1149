/*
 * Adds server paging to the grid: pull-to-refresh reloads from page one, and reaching the bottom
 * asks for the next page. getNextData passes a one-based page number to the subclass's
 * requestHttp. On success it hands the response to resolvJsonReturnCount, which fills the list and
 * returns the total count used to decide whether more pages remain. The isBusy flag keeps only one
 * request in flight at a time.
 */
package com.renvizo.cyh.view.gridview;

import android.content.Context;

import com.renvizo.cyh.util.LoadingDialog;
import com.renvizo.cyh.util.ShowToask;
import com.renvizo.app.widget.PullToRefreshBase;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.util.List;

/**
 * 包含加载分页列表的Grid
 */
public abstract class PageBaseGridView<T> extends BaseGridView<T> {
	private boolean isLoaded = false; // 数据是否已经加载过一次，没加载一次，设为true
	private boolean isBusy = false; // 正在通过网络获取数据
	private int index = 0;
	/**
	 * Total item count reported by the server; starting at 1 lets the first request pass the
	 * getCount() < count check.
	 */
	private int count = 1;

	public PageBaseGridView(Context context) {
		super(context);
		setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {

			@Override
			public void onRefresh() {
				getNextData(true);
			}

			@Override
			public void onLoading() {
			}

		});
	}

	@Override
	protected void scrollToBottom() {
		getNextData(false);
	}

	/**
	 * @param isCleanData
	 *            Adapter的数据是否清空
	 */
	protected void getNextData(final boolean isCleanData) {
		// Example: after a refresh the server reports 25 and index becomes 1. With 20 items shown,
		// scrolling to the bottom requests page 2, and once 25 are held further scrolls send
		// nothing.
		if (!isBusy && (getCount() < count || isCleanData)) {
			if (isCleanData) {
				index = 0;
				count = 1;
			}
			isBusy = true;
			requestHttp("" + (index + 1), new AsyncHttpResponseHandler() {
				@Override
				public void onStart() {
					super.onStart();
					isBusy = true;
					if (isCleanData) {
						setRefreshing();
					} else {
						LoadingDialog.showProgressDialog(getContext(),
								"加载中,请稍后...", false);
					}
				}

				@Override
				public void onSuccess(int statusCode, String content) {
					super.onSuccess(statusCode, content);
					if (isCleanData) {
						getData().clear();
						onRefreshComplete();
					}
					String countStr = resolvJsonReturnCount(getData(), content);
					notifyDataSetChanged();
					isLoaded = true;
					try {
						count = Integer.parseInt(countStr);
						index++;
					} catch (NumberFormatException e) {
						// A total that cannot be parsed resets count to 1 and leaves index
						// unchanged, which stops further page requests while any item is shown.
						count = 1;
						ShowToask.show(getContext(),
								"OnlinePersonListView:onSuccess:NumberFormatException");
					}

					LoadingDialog.closeProgressDialog();
					isBusy = false;
				}

				@Override
				public void onFailure(Throwable error, String content) {
					super.onFailure(error, content);
					LoadingDialog.closeProgressDialog();
					ShowToask.show(getContext(), "服务器无响应!");
					onRefreshComplete();
					isBusy = false;
				}
			});
		}
	}

	/**
	 * 解析JSON 返回数据中的总共LIST所包含的数据总数;分页时判断用
	 * 
	 * @param datas
	 *            需要将数据填充到datas中
	 * @param json
	 * @return 返回记录总数
	 */
	protected abstract String resolvJsonReturnCount(List<T> datas, String json);

	/**
	 * 在此使用Http类调用网络连接
	 * 
	 * @param index
	 * @param handler
	 */
	protected abstract void requestHttp(String index,
			AsyncHttpResponseHandler handler);
}
