/*
 * Holds one row of a conversation list: the peer's uid and name, the latest message text and its
 * styled form, its time, an unread count and a friend-request marker. Two items are equal whenever
 * their uid matches, so a list's contains or remove finds a conversation by uid alone. The natural
 * ordering puts newer times first.
 */
package com.renvizo.friends.model;

import android.text.Spanned;

/**
* 会话列表
*/
public class RecentItem implements Comparable<RecentItem>{

	public int uid;
	public String name;
	public String message;
	public Spanned spanMessage;
	public long time;
	public int newNum;

	// 好友请求标识
	public int friendRequest;

	public RecentItem() { }

	/**
	 * Leaves friendRequest at 0.
	 */
	public RecentItem(int uid, String name, String message, int newNum, long time) {
		this.uid = uid;
		this.name = name;
		this.message = message;
		this.newNum = newNum;
		this.time = time;
	}

	public RecentItem(int uid, String name, String message, int newNum, long time, int friendRequest) {
		this.uid = uid;
		this.name = name;
		this.message = message;
		this.newNum = newNum;
		this.time = time;
		this.friendRequest = friendRequest;
	}

	// 判断是否一样的条目
	@Override
	public boolean equals(Object obj) {
		if(obj == null){
			return false;
		}
		if(obj == this){
			return true;
		}
		if(!(obj instanceof RecentItem)){
			return false;
		}
		RecentItem item = (RecentItem) obj;
		if(item.uid == uid){
			return true;
		}
		return false;
	}

	// 按时间倒序排列
	@Override
	public int compareTo(RecentItem item) {
		// Arguments are swapped to reverse the order: with this.time 200 and item.time 100,
		// Long.compare(100, 200) is negative, so this newer item sorts first.
		return Long.compare(item.time, time);
	}
}
