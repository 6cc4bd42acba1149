/*
 * Shows one page of chat history with one friend at a time. Paging is driven only by explicit
 * previous and next calls, not by scrolling. The page number, page size and total start from the
 * PageInfo passed in, and each successful request replaces them with the parsed response, so the
 * bounds checks always use the last loaded page. Every request clears the list and refills it,
 * then jumps to the last row and reports the new PageInfo to the registered listener.
 */
package com.renvizo.cyh.view.listview;

import android.content.Context;
import android.view.View;
import android.widget.ListView;

import com.renvizo.cyh.bean.ChatBean;
import com.renvizo.cyh.bean.PageInfo;
import com.renvizo.cyh.http.ExJson;
import com.renvizo.cyh.http.Http;
import com.renvizo.cyh.util.LoadingDialog;
import com.renvizo.cyh.util.ShowToask;
import com.renvizo.cyh.view.ChatItemFactory;
import com.loopj.android.http.AsyncHttpResponseHandler;

/**
 * 聊天历史记录
 */
public class ChatHistoryListView extends BaseListView<ChatBean> {

	private PageInfo pageInfo;
	private String friend_uid;

	private OnLoadPageFinishListener onLoadPageFinishListener;

	public ChatHistoryListView(Context context, String friend_uid,
			PageInfo pageInfo) {
		super(context);
		this.pageInfo = pageInfo;
		this.friend_uid = friend_uid;
		listView.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
		// The footer is removed and pull-to-refresh is turned off because only getLeftPage and
		// getRightPage change the page.
		listView.removeFooterView(footerView);
		this.setPullToRefreshEnabled(false);
	}

	/**
	 * Left empty so reaching the end of the list starts no extra load.
	 */
	@Override
	protected void scrollToBottom() {
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Closes the loading dialog so it does not stay on screen when the view leaves the window
		// during a request.
		LoadingDialog.closeProgressDialog();
	}

	public void getPage() {
		request(pageInfo.page, friend_uid);
	}

	public void getLeftPage() {
		if (pageInfo.page > 1) {
			request(pageInfo.page - 1, friend_uid);
		} else {
			ShowToask.show(getContext(), "最后一页");
		}
	}

	public void getRightPage() {
		// Example: page 2, perpage 20 and count 45 give 40 < 45, so page 3 is requested; on page
		// 3, 60 < 45 fails and the toast shows instead.
		if (pageInfo.page * pageInfo.perpage < pageInfo.count) {
			request(pageInfo.page + 1, friend_uid);
		} else {
			ShowToask.show(getContext(), "最后一页");
		}
	}

	private void request(int page, final String friend_uid) {
		Http.getChatlist(getContext(), friend_uid, page + "",
				new AsyncHttpResponseHandler() {

					public void onStart() {
						super.onStart();
						LoadingDialog.showProgressDialog(getContext(), "正在加载...", false);
					};

					@Override
					public void onSuccess(int statusCode, String content) {
						super.onSuccess(statusCode, content);
						// ExJson fills this same list, so the old page is cleared first; otherwise
						// pages would pile up.
						getData().clear();
						pageInfo = ExJson.resolvChatlist(getContext(),
								getData(), content);
						notifyDataSetChanged();

						// Skipped when the response produced no rows, since there is then no last
						// row to select.
						if (listView.getCount() > 0) {
							listView.setSelection(listView.getCount() - 1);
						}

						if (onLoadPageFinishListener != null) {
							onLoadPageFinishListener.onFinish(pageInfo);
						}

						LoadingDialog.closeProgressDialog();
					}

					@Override
					public void onFailure(Throwable error, String content) {
						super.onFailure(error, content);
						// On failure only the dialog is closed; the list and pageInfo keep the
						// previous page.
						LoadingDialog.closeProgressDialog();
					}
				});
	}

	@Override
	protected View getItemView(ChatBean item) {
		return ChatItemFactory.create(getContext(), item);
	}

	public interface OnLoadPageFinishListener {
		public void onFinish(PageInfo pageInfo);
	}

	public void setOnLoadPageFinishListener(OnLoadPageFinishListener onLoadPageFinishListener) {
		this.onLoadPageFinishListener = onLoadPageFinishListener;
	}

}
