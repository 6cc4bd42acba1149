package com.tencent.android.tpush;

/**
 * Stand-in for the Tencent XG push SDK (com.tencent.android.tpush), which is not served by any
 * registry: a pushed text message (title and content) handed to XGPushBaseReceiver.onTextMessage.
 */
public class XGPushTextMessage {

	private String title;
	private String content;

	XGPushTextMessage(String title, String content) {
		this.title = title == null ? "" : title;
		this.content = content == null ? "" : content;
	}

	public String getTitle() {
		return title;
	}

	public String getContent() {
		return content;
	}

	@Override
	public String toString() {
		return "XGPushTextMessage [title=" + title + ", content=" + content + "]";
	}
}
