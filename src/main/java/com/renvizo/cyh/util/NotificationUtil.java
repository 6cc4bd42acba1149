/*
 * Posts and removes status-bar notifications for chat messages, friend requests, friend approvals,
 * friend removals, blacklist changes and pokes, all on one custom layout with sound, vibration and
 * lights. Each kind derives its notification id from the numeric uid: the raw uid for chat, uid
 * times 11 to 15 for the friend and blacklist kinds, and uid plus dateline for a poke, falling
 * back to 1 when parsing fails. Each cancel method recomputes its kind's formula from the uid, so
 * a notify and its cancel must keep the same formula. Chat and friend-request taps open an
 * activity; the other kinds send a broadcast.
 */
package com.renvizo.cyh.util;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import com.renvizo.R;
import com.renvizo.cyh.activity.ChattingActivity;
import com.renvizo.cyh.activity.StrangerBeFriendActivity;

public class NotificationUtil {
	
	
	/**
	 * 
	 * 描述：取消指定id的通知
	 *
	 * @param context
	 * @param id
	 */
	public static void cancelMsgById(Context context, String id){
		// Cancels the notification that notifyChatMsg posted for the same uid, because chat ids
		// are the raw uid. A non-numeric id throws NumberFormatException, which is printed, and
		// nothing is cancelled, so a chat notification posted under the fallback id 1 is not
		// removed here.
		final NotificationManager mNM = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		try{
			int uid = Integer.parseInt(id);
			mNM.cancel(uid);
		}catch(Exception e){
			e.printStackTrace();
		}
	}


    /**
     * 描述：显示消息通知信息
     *
     * @param context
     * @param uid
     * @param remindTitle
     * @param remindMsg
     */
    public static void notifyChatMsg(Context context, String uid, String remindTitle, String remindMsg) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // The ticker text joins the title, a fixed label and the message, and the timestamp is the
        // posting time.
        Notification notify = new Notification(R.drawable.right_tie_icon, remindTitle + "发了一条信息:\r\n" + remindMsg,
                System.currentTimeMillis());
        // 定制响铃，震动和闪光
        notify.defaults |= Notification.DEFAULT_SOUND;
        notify.defaults |= Notification.DEFAULT_VIBRATE;
        notify.defaults |= Notification.DEFAULT_LIGHTS;
        // 设置消息通知信息
        notify.contentView = new RemoteViews(context.getPackageName(), R.layout.notify_chat_msg);
        // Every kind in this class fills these same two text views of notify_chat_msg. Unlike the
        // other kinds, no FLAG_AUTO_CANCEL is set, so a chat notification stays after a tap until
        // it is cancelled, for example by cancelMsgById with the same uid.
        notify.contentView.setTextViewText(R.id.tv_custom_title, remindTitle);
        notify.contentView.setTextViewText(R.id.tv_custom_content, remindMsg);

        // 绑定被通知要启动的Activity
        Intent notificationintent = new Intent(context, ChattingActivity.class);
        notificationintent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        // The title is also passed as the friend's username, so callers must give the display name
        // as remindTitle.
        notificationintent.putExtra("friend_uid", uid);
        notificationintent.putExtra("friend_username", remindTitle);
        // The id is the raw uid. A uid that does not parse falls back to id 1, so every such chat
        // notification shares that one slot. It is also the request code, so each friend's
        // notification keeps its own extras.
        int id;
        try {
            id = Integer.parseInt(uid);
        } catch (Exception e) {
            id = 1;
        }
        // With FLAG_UPDATE_CURRENT, a later message from the same uid reuses this PendingIntent
        // and replaces its extras with the new ones.
        PendingIntent contentItent = PendingIntent.getActivity(context, id, notificationintent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        // 将PendingIntent传给notify
        notify.contentIntent = contentItent;
        // 将消息通过NotificationManager发出去
        manager.notify(id, notify);
    }


    /**
     * 描述：显示添加好友的请求
     *
     * @param context
     * @param uid
     * @param remindTitle
     * @param remindMsg
     */
    public static void notifyRequestBeFriend(Context context, String uid, String remindTitle, String remindMsg) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // The ticker shows only remindMsg, while the expanded view shows both the title and the
        // message.
        Notification notify = new Notification(R.drawable.tab_find_frd_normal, remindMsg, System.currentTimeMillis());
        // 定制响铃，震动和闪光
        notify.defaults |= Notification.DEFAULT_SOUND;
        notify.defaults |= Notification.DEFAULT_VIBRATE;
        notify.defaults |= Notification.DEFAULT_LIGHTS;
        // FLAG_AUTO_CANCEL removes the notification when it is tapped, so cancelRequestBeFriend is
        // needed only to clear it without a tap.
        notify.flags |= Notification.FLAG_AUTO_CANCEL;
        // 设置消息通知信息
        notify.contentView = new RemoteViews(context.getPackageName(), R.layout.notify_chat_msg);
        notify.contentView.setTextViewText(R.id.tv_custom_title, remindTitle);
        notify.contentView.setTextViewText(R.id.tv_custom_content, remindMsg);

        // 绑定被通知要启动的Activity
        Intent notificationintent = new Intent(context, StrangerBeFriendActivity.class);
        notificationintent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        // The extras match the chat notification's, but a tap opens StrangerBeFriendActivity
        // instead.
        notificationintent.putExtra("friend_uid", uid);
        notificationintent.putExtra("friend_username", remindTitle);

        int id;
        try {
            // Multiplying by 11 keeps the request id apart from the chat id for the same uid: uid
            // "7" gives 77 here and 7 for chat. For large uids the product wraps in int
            // arithmetic, and cancelRequestBeFriend wraps the same way, so the pair still matches.
            id = Integer.parseInt(uid) * 11;
        } catch (Exception e) {
            id = 1;
        }
        // The request code equals the notification id, so each requester keeps its own
        // PendingIntent. A second request from the same uid replaces both the notification and its
        // extras.
        PendingIntent contentItent = PendingIntent.getActivity(context, id, notificationintent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        // 将PendingIntent传给notify
        notify.contentIntent = contentItent;
        // 将消息通过NotificationManager发出去
        manager.notify(id, notify);
    }


    /**
     * 描述：取消好友请求的通知
     *
     * @param context
     * @param uid
     */
    public static void cancelRequestBeFriend(Context context, String uid) {
        // Recomputes uid * 11 to remove the request notification. An unparseable uid only prints
        // the stack trace and cancels nothing.
        final NotificationManager mNM = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        try {
            int id = Integer.parseInt(uid) * 11;
            mNM.cancel(id);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 描述：显示别人同意添加自己为好友
     *
     * @param context
     * @param uid
     * @param remindTitle
     * @param remindMsg
     */
    public static void notifyAproveBeFriend(Context context, String uid, String remindTitle, String remindMsg) {
        // The id is computed first because it also goes into the broadcast extras. For example,
        // uid "7" gives 84, which matches cancelAproveBeFriend.
        int id;
        try {
            id = Integer.parseInt(uid) * 12;
        } catch (Exception e) {
            id = 1;
        }
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notify = new Notification(R.drawable.tab_find_frd_normal, remindMsg, System.currentTimeMillis());
        // 定制响铃，震动和闪光
        notify.defaults |= Notification.DEFAULT_SOUND;
        notify.defaults |= Notification.DEFAULT_VIBRATE;
        notify.defaults |= Notification.DEFAULT_LIGHTS;
        notify.flags |= Notification.FLAG_AUTO_CANCEL;
        // 设置消息通知信息
        notify.contentView = new RemoteViews(context.getPackageName(), R.layout.notify_chat_msg);
        notify.contentView.setTextViewText(R.id.tv_custom_title, remindTitle);
        notify.contentView.setTextViewText(R.id.tv_custom_content, remindMsg);

        // 绑定点击通知时发送的广播
        Intent notificationintent = new Intent("android.content.BroadcastReceiver.NotifyClickReceiver");

        //传递一个参数过去，点击后取消消息通知
        notificationintent.putExtra("cancelNotifyId", id);
        // All broadcast kinds share one action, and doWhat tells them apart: 4 here, 3 for
        // removal, 2 for blacklisting, 1 for leaving the blacklist and 0 for a poke.
        notificationintent.putExtra("doWhat", 4);
        // A tap fires the broadcast instead of opening an activity. Because every kind uses the
        // same action, the id used as request code is what keeps their PendingIntents and extras
        // apart, and any kinds that fall back to id 1 share a single one.
        PendingIntent contentItent = PendingIntent.getBroadcast(context, id, notificationintent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        // 将PendingIntent传给notify
        notify.contentIntent = contentItent;
        // 将消息通过NotificationManager发出去
        manager.notify(id, notify);
    }


    /**
     * 描述：取消通知，对方已同意添加自己为好友
     *
     * @param context
     * @param uid
     */
    public static void cancelAproveBeFriend(Context context, String uid) {
        // Recomputes the uid * 12 id from notifyAproveBeFriend. A parse failure is handled as in
        // cancelRequestBeFriend: it is printed and nothing is cancelled.
        final NotificationManager mNM = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        try {
            int id = Integer.parseInt(uid) * 12;
            mNM.cancel(id);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 描述：显示别人删除自己好友的通知
     *
     * @param context
     * @param uid
     * @param remindTitle
     * @param remindMsg
     */
    public static void notifyDelFriend(Context context, String uid, String remindTitle, String remindMsg) {
        int id;
        try {
            // uid "7" gives 91, the same id that cancelDelFriend recomputes.
            id = Integer.parseInt(uid) * 13;
        } catch (Exception e) {
            id = 1;
        }
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notify = new Notification(R.drawable.tab_find_frd_normal, remindMsg, System.currentTimeMillis());
        // 定制响铃，震动和闪光
        notify.defaults |= Notification.DEFAULT_SOUND;
        notify.defaults |= Notification.DEFAULT_VIBRATE;
        notify.defaults |= Notification.DEFAULT_LIGHTS;
        notify.flags |= Notification.FLAG_AUTO_CANCEL;
        // 设置消息通知信息
        notify.contentView = new RemoteViews(context.getPackageName(), R.layout.notify_chat_msg);
        notify.contentView.setTextViewText(R.id.tv_custom_title, remindTitle);
        notify.contentView.setTextViewText(R.id.tv_custom_content, remindMsg);

        // 绑定点击通知时发送的广播
        Intent notificationintent = new Intent("android.content.BroadcastReceiver.NotifyClickReceiver");
        notificationintent.putExtra("cancelNotifyId", id);
        // doWhat 3 marks a friend-removal tap.
        notificationintent.putExtra("doWhat", 3);
        PendingIntent contentItent = PendingIntent.getBroadcast(context, id, notificationintent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        // 将PendingIntent传给notify
        notify.contentIntent = contentItent;
        // 将消息通过NotificationManager发出去
        manager.notify(id, notify);
    }


    /**
     * 描述：取消通知，别人删除自己好友的通知
     *
     * @param context
     * @param uid
     */
    public static void cancelDelFriend(Context context, String uid) {
        // Uses cancel(context, id) instead of its own NotificationManager lookup, and cancels uid
        // * 13. If parsing fails, the exception is printed and nothing is cancelled.
        try {
            int id = Integer.parseInt(uid) * 13;
            NotificationUtil.cancel(context, id);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 描述：显示别人放入黑名单的通知
     *
     * @param context
     * @param uid
     * @param remindTitle
     * @param remindMsg
     */
    public static void notifyBeListBlack(Context context, String uid, String remindTitle, String remindMsg) {
        int id;
        try {
            // uid "7" gives 98, the same id that cancelBeListBlack recomputes.
            id = Integer.parseInt(uid) * 14;
        } catch (Exception e) {
            id = 1;
        }
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notify = new Notification(R.drawable.tab_find_frd_normal, remindMsg, System.currentTimeMillis());
        // 定制响铃，震动和闪光
        notify.defaults |= Notification.DEFAULT_SOUND;
        notify.defaults |= Notification.DEFAULT_VIBRATE;
        notify.defaults |= Notification.DEFAULT_LIGHTS;
        notify.flags |= Notification.FLAG_AUTO_CANCEL;
        // 设置消息通知信息
        notify.contentView = new RemoteViews(context.getPackageName(), R.layout.notify_chat_msg);
        notify.contentView.setTextViewText(R.id.tv_custom_title, remindTitle);
        notify.contentView.setTextViewText(R.id.tv_custom_content, remindMsg);

        // 绑定点击通知时发送的广播
        Intent notificationintent = new Intent("android.content.BroadcastReceiver.NotifyClickReceiver");
        notificationintent.putExtra("cancelNotifyId", id);
        // doWhat 2 marks a blacklisting tap.
        notificationintent.putExtra("doWhat", 2);
        PendingIntent contentItent = PendingIntent.getBroadcast(context, id, notificationintent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        // 将PendingIntent传给notify
        notify.contentIntent = contentItent;
        // 将消息通过NotificationManager发出去
        manager.notify(id, notify);
    }

    /**
     * 描述：取消通知，别人放入黑名单的通知
     *
     * @param context
     * @param uid
     */
    public static void cancelBeListBlack(Context context, String uid) {
        // Recomputes uid * 14 and cancels it through cancel(context, id). A parse failure is
        // printed and nothing is cancelled.
        try {
            int id = Integer.parseInt(uid) * 14;
            NotificationUtil.cancel(context, id);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 描述：显示别人将自己移出黑名单的通知
     *
     * @param context
     * @param uid
     * @param remindTitle
     * @param remindMsg
     */
    public static void notifyOutOfBlackList(Context context, String uid, String remindTitle, String remindMsg) {
        int id;
        try {
            // uid "7" gives 105, the same id that cancelOutOfBlackList recomputes.
            id = Integer.parseInt(uid) * 15;
        } catch (Exception e) {
            id = 1;
        }
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notify = new Notification(R.drawable.tab_find_frd_normal, remindMsg, System.currentTimeMillis());
        // 定制响铃，震动和闪光
        notify.defaults |= Notification.DEFAULT_SOUND;
        notify.defaults |= Notification.DEFAULT_VIBRATE;
        notify.defaults |= Notification.DEFAULT_LIGHTS;
        notify.flags |= Notification.FLAG_AUTO_CANCEL;
        // 设置消息通知信息
        notify.contentView = new RemoteViews(context.getPackageName(), R.layout.notify_chat_msg);
        notify.contentView.setTextViewText(R.id.tv_custom_title, remindTitle);
        notify.contentView.setTextViewText(R.id.tv_custom_content, remindMsg);

        // 绑定点击通知时发送的广播
        Intent notificationintent = new Intent("android.content.BroadcastReceiver.NotifyClickReceiver");
        notificationintent.putExtra("cancelNotifyId", id);
        // doWhat 1 marks a tap on the removed-from-blacklist notification.
        notificationintent.putExtra("doWhat", 1);
        PendingIntent contentItent = PendingIntent.getBroadcast(context, id, notificationintent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        // 将PendingIntent传给notify
        notify.contentIntent = contentItent;
        // 将消息通过NotificationManager发出去
        manager.notify(id, notify);
    }


    /**
     * 描述：取消通知，别人将自己移出黑名单的通知
     *
     * @param context
     * @param uid
     */
    public static void cancelOutOfBlackList(Context context, String uid) {
        // Recomputes uid * 15 and cancels it through cancel(context, id). A parse failure is
        // printed and nothing is cancelled.
        try {
            int id = Integer.parseInt(uid) * 15;
            NotificationUtil.cancel(context, id);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 描述：显示戳一下的通知
     *
     * @param context
     * @param dateline
     * @param uid
     * @param username
     * @param remindTitle
     * @param remindMsg
     * @param iconid
     */
    public static void notifyPoke(Context context, String dateline, String uid, String username, String remindTitle, String remindMsg, String iconid) {
        int id;
        try {
            // Adding dateline gives each poke from one uid its own id, so separate pokes stack
            // instead of replacing each other: uid "7" with dateline "1000" gives 1007. If either
            // string does not parse as an int, the id is 1.
            id = Integer.parseInt(uid) + Integer.parseInt(dateline);
        } catch (Exception e) {
            id = 1;
        }
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // The ticker puts the title and the message on separate lines.
        Notification notify = new Notification(R.drawable.tab_find_frd_normal, remindTitle + "\r\n" + remindMsg,
                System.currentTimeMillis());
        // 定制响铃，震动和闪光
        notify.defaults |= Notification.DEFAULT_SOUND;
        notify.defaults |= Notification.DEFAULT_VIBRATE;
        notify.defaults |= Notification.DEFAULT_LIGHTS;
        notify.flags |= Notification.FLAG_AUTO_CANCEL;
        // 设置消息通知信息
        notify.contentView = new RemoteViews(context.getPackageName(), R.layout.notify_chat_msg);
        notify.contentView.setTextViewText(R.id.tv_custom_title, remindTitle);
        notify.contentView.setTextViewText(R.id.tv_custom_content, remindMsg);

        // 绑定点击通知时发送的广播
        Intent notificationintent = new Intent("android.content.BroadcastReceiver.NotifyClickReceiver");
        notificationintent.putExtra("cancelNotifyId", id);
        notificationintent.putExtra("doWhat", 0);
        // Besides the id and doWhat 0, the poke broadcast carries the poker's uid, username, the
        // title as msg, the message as pokemsg, and iconid.
        notificationintent.putExtra("uid", uid);
        notificationintent.putExtra("username", username);
        notificationintent.putExtra("msg", remindTitle);
        notificationintent.putExtra("pokemsg", remindMsg);
        notificationintent.putExtra("iconid", iconid);
        PendingIntent contentItent = PendingIntent.getBroadcast(context, id, notificationintent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        // 将PendingIntent传给notify
        notify.contentIntent = contentItent;
        // 将消息通过NotificationManager发出去
        manager.notify(id, notify);
    }


    /**
     * Cancels an id that has already been computed, with no parsing. The delete and blacklist
     * cancels use it, and it is the only way here to remove a poke, by passing the same uid +
     * dateline sum.
     */
    public static void cancel(Context context, int id) {
        final NotificationManager mNM = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);

        mNM.cancel(id);
    }
}
