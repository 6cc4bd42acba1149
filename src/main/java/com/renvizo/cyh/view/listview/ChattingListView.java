/*
 * Shows the running conversation with one friend. It is built on the paging base but loads the
 * whole chat list in one request. Because resolvJsonReturnCount always returns "0", the base sets
 * count to 0. Scroll and footer loads then never pass the getCount() < count check, so only full
 * refreshes fetch data. New messages are appended locally through insertData.
 */
package com.renvizo.cyh.view.listview;

import android.content.Context;
import android.view.View;
import android.widget.ListView;

import com.renvizo.R;
import com.renvizo.cyh.bean.ChatBean;
import com.renvizo.cyh.bean.PageInfo;
import com.renvizo.cyh.http.ExJson;
import com.renvizo.cyh.http.Http;
import com.renvizo.cyh.view.ChatItemFactory;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.util.List;

/**
 * 聊天
 */
public class ChattingListView extends PageBaseListView<ChatBean> {

	public PageInfo getPageInfo() {
		return pageInfo;
	}

	private PageInfo pageInfo;
	private String friend_uid;

	/**
	 * Must be set before the view attaches, since attaching starts the first request with this
	 * uid.
	 */
	public void setFriend_uid(String friend_uid) {
		this.friend_uid = friend_uid;
	}

	public ChattingListView(Context context) {
		super(context);

		listView.setDividerHeight(0);
		listView.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
		listView.removeFooterView(footerView);
		listView.setSelector(R.color.transparent);
	}

	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		getNextData(true);
	};

	public void insertData(ChatBean bean) {
		getData().add(bean);
		notifyDataSetChanged();
	}

	public ChatBean getLastChat() {
		List<ChatBean> dataList = getData();
		if (dataList.size() > 0) {
			return dataList.get(dataList.size() - 1);
		}
		return null;
	}

	@Override
	protected String resolvJsonReturnCount(List<ChatBean> data, String json) {
		// The parsed page info replaces pageInfo for callers of getPageInfo.
		pageInfo = ExJson.resolvChatlist(getContext(), data, json);
		return "0";
	}

	@Override
	protected void requestHttp(String index, AsyncHttpResponseHandler handler) {
		// The index argument is ignored; this request carries no page number.
		Http.getChatlist(getContext(), friend_uid, handler);
	}

	@Override
	protected View getItemView(ChatBean item) {
		return ChatItemFactory.create(getContext(), item);
	}

	@Override
	protected void requestComplete() {
		super.requestComplete();
		// Selecting at getCount() moves to the end of the list after each load, where the newest
		// message is.
		listView.setSelection(listView.getCount());
	}

}
