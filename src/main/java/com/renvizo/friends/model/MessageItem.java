/*
 * Plain data holder for one chat message: a type code from the three constants below, a timestamp,
 * raw and styled text, sender and receiver ids and a new-message flag, all public and set directly
 * or by the six-argument constructor.
 */
package com.renvizo.friends.model;

import android.text.Spanned;

public class MessageItem {

    public static final int MESSAGE_TYPE_TEXT = 1; // 发送的消息类型：文本
    public static final int MESSAGE_TYPE_IMG = 2; // 发送的消息类型：图片
    public static final int MESSAGE_TYPE_FILE = 3; // 发送的消息类型：文件

    public int msgType;
    public long time;
    public String message;
    /**
     * Starts as true, so items made with the empty constructor keep true until set.
     */
    public boolean isComMeg = true;

    public int uid;
    public String name;

    public int msgfromid;
    public int msgtoid;

    public Spanned spanMessage;

    public int isNew;

    public MessageItem() {

    }

    /**
     * Leaves uid, msgfromid, msgtoid and spanMessage at 0 or null; callers fill them in
     * afterwards.
     */
    public MessageItem(int msgType, String name, long date, String text,
                       boolean isComMeg, int isNew) {
        super();
        this.msgType = msgType;
        this.name = name;
        this.time = date;
        this.message = text;
        this.isComMeg = isComMeg;
        this.isNew = isNew;
    }


}
