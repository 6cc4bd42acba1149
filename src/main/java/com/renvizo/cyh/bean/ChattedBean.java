package com.renvizo.cyh.bean;

/**
 * 聊天列表的一行(与某好友的最后一条消息)，通过 FinalDb 存储，每个账号(myUid)与每个好友(uid)一行
 */
public class ChattedBean {
	// 主键
	public int id;
	// 当前登录账号的 uid
	public String myUid;
	// 好友 uid
	public String uid;
	public String username;
	// -1 发送失败，0 已发送/已接收，1 发送中，2 草稿
	public int state;
	// 最后一条消息的时间(秒)
	public String dateline;
	public String lastMsg;
	// 最后一条消息是否收到的
	public boolean isReceive;
	public boolean isRead;
}
