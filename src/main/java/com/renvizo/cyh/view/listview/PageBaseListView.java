/*
 * Base for lists that load pages over HTTP. Subclasses supply the request and the parser.
 * getNextData decides whether to fetch, keeps the page index and total, and drives the refresh
 * header and the footer. Pull-to-refresh restarts from the first page, while reaching the bottom
 * or tapping the footer's retry fetches the next page. isBusy allows one request at a time; calls
 * made meanwhile are dropped, not queued.
 */
package com.renvizo.cyh.view.listview;

import android.content.Context;

import com.renvizo.app.util.Log;
import com.renvizo.cyh.view.FooterView;
import com.renvizo.app.widget.PullToRefreshBase;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.util.List;

/**
 * 分页加载基类
 */
public abstract class PageBaseListView<T> extends BaseListView<T> {

	private boolean isLoaded = false;
	private boolean isBusy = false;
	/**
	 * Number of pages loaded so far; the next request asks for index + 1.
	 */
	private int index = 0;
	/**
	 * Total reported by the last response; it starts at 1 so the first load passes the check in
	 * getNextData.
	 */
	private int count = 1;

	public PageBaseListView(Context context) {
		super(context);
		
		setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {
			public void onRefresh() {
				getNextData(true);
			}
			public void onLoading() {
			}
		});
		
		footerView.setOnReLoadListener(new FooterView.OnReLoadListener() {
			public void reLoad() {
				getNextData(false);
			}
		});
		
	}

	@Override
	protected void scrollToBottom() {
		getNextData(false);
	}
	
	protected void requestComplete(){
	}

	protected void getNextData(final boolean isCleanData) {
		
		if(isBusy){
			Log.e("getNextData", "busy");
			return;
		}
		
		Log.e("getNextData", "not busy");

		// Example: with 20 rows loaded and count 45, the next page is fetched; at 45 rows nothing
		// happens unless isCleanData is set.
		if (getCount() < this.count || isCleanData) {

			if (isCleanData) {
				index = 0;
				count = 1;
			}

			isBusy = true;
			requestHttp(index + 1 + "", new AsyncHttpResponseHandler() {

				public void onStart() {
					super.onStart();
					isBusy = true;

					if (isCleanData) {

						setRefreshing();

					} else {
						footerView.setLoading();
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
						// index rises only on success, so a failed page is requested again on
						// retry.
						index++;
						count = Integer.parseInt(countStr);
					} catch (Exception e) {
						// A total that fails to parse becomes 0, which stops further page loads
						// until a refresh.
						count = 0;
					}

					requestComplete();
					isBusy = false;
					if (getCount() >= PageBaseListView.this.count) {
						footerView.loadComplete();
					}
					
				}

				public void onFailure(Throwable error, String content) {
					super.onFailure(error, content);
					// Data and index are left unchanged, and isBusy is cleared so the footer retry
					// can run.
					footerView.loadFail("服务器无响应,点击重试!");
					onRefreshComplete();
					isBusy = false;
				};
			});
		} // end if
	}

	protected abstract String resolvJsonReturnCount(List<T> data, String json);
	
	protected abstract void requestHttp(String index, AsyncHttpResponseHandler handler);
}
