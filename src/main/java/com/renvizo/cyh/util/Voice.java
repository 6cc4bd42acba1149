/*
 * Plays the default notification sound once per call when the friend-sound setting is on, and
 * releases each player when it finishes.
 */
package com.renvizo.cyh.util;

import android.app.Activity;
import android.media.MediaPlayer;
import android.provider.Settings;

import com.renvizo.AppContext;

/**
 * 新消息提示音(系统默认通知铃声)，设置里的好友声音(AppContext.FRIEND_SOUND)关闭时不响
 */
public class Voice {

	public static void play(Activity activity) {
		if (!AppContext.FRIEND_SOUND) {
			return;
		}
		// create returns null when the sound cannot be prepared; then nothing plays.
		MediaPlayer mp = MediaPlayer.create(activity, Settings.System.DEFAULT_NOTIFICATION_URI);
		if (mp != null) {
			mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer player) {
					player.release();
				}
			});
			mp.start();
		}
	}
}
