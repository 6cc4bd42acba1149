/*
 * Shows one download-progress notification with a custom RemoteViews layout, reusing a
 * Notification.Builder that the constructor sets up. Each showCustomProgressNotify call rebuilds
 * the views and posts them under the fixed id 0, so the newer notification replaces the earlier
 * one instead of stacking. cancel removes that same entry.
 */
package com.renvizo.cyh.neice;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.RemoteViews;

import com.renvizo.R;

public class DownloadNotify {
	/**
	 * Fixed notification id that showCustomProgressNotify and cancel both rely on to target the
	 * same entry.
	 */
	private int id = 0;
	private Context context;
	private NotificationManager mNotificationManager;
	/**
	 * Last percentage passed in; the one-argument overload redraws with this value, so a
	 * status-only update leaves the bar where it was.
	 */
	private int progress = 0;
	private Notification.Builder mBuilder;

	public DownloadNotify(Context context) {
		this.context = context;
		mNotificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		
		mBuilder = new Notification.Builder(context);
		mBuilder.setWhen(System.currentTimeMillis())					
				.setContentIntent(PendingIntent.getActivity(context, 1, new Intent(), 2))
				.setPriority(Notification.PRIORITY_DEFAULT)//设置该通知优先级
				.setOngoing(false)//ture，设置他为一个正在进行的通知。他们通常是用来表示一个后台任务,用户积极参与(如播放音乐)或以某种方式正在等待,因此占用设备(如一个文件下载,同步操作,主动网络连接)
				.setSmallIcon(R.drawable.icon);
	}

	/**
	 * 实时更新进度条
	 * @param status 描叙
	 * @param progress 进度百分比
	 */
	public void showCustomProgressNotify(String status, int progress) {
		this.progress = progress;
		showCustomProgressNotify(status);
	}

	/**
	 * Builds a new RemoteViews on every call instead of reusing one, so each post carries the
	 * complete layout state.
	 */
	public void showCustomProgressNotify(String status) {

		//定义一个RemoteViews来设置自定义视图内容
		RemoteViews mRemoteViews = new RemoteViews(context.getPackageName(),
				R.layout.view_custom_progress);
		
		mRemoteViews.setImageViewResource(R.id.custom_progress_icon,R.drawable.icon);//显示图标
		
		mRemoteViews.setTextViewText(R.id.tv_custom_progress_title, "内测版下载");//显示标题
		
		mRemoteViews.setTextViewText(R.id.tv_custom_progress_status, status);//描述
		
		// A maximum of 100 makes progress a percentage, e.g. 40 fills the bar to 40 %;
		// indeterminate mode is off.
		mRemoteViews.setProgressBar(R.id.custom_progressbar, 100, progress,
				false);//进度显示
		
		mRemoteViews.setViewVisibility(R.id.custom_progressbar, View.VISIBLE);
		
		mBuilder.setContent(mRemoteViews)
				.setContentIntent(PendingIntent.getActivity(context, 1, new Intent(), 2))
				.setTicker("内测版下载");//滚动文本文字      

		Notification notification = mBuilder.build();
		notification.contentView = mRemoteViews;
		// Reposting with the same id updates the visible notification in place.
		mNotificationManager.notify(id, notification);
	}
	
	
	/**
	 * 取消
	 */
	public void cancel(){
		mNotificationManager.cancel(id);
	}

}
