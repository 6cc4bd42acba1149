/*
 * Shows a full-screen, title-less match-start alert listing "t1 VS t2" for the Match passed in the
 * launching intent, and loops the default alarm sound while it is open. It registers itself in
 * AppReceiver.ehMap under BT_DIALOG_ACTIVITY so later notifications reach onNotify, which appends
 * another match line to the same text. onDestroy clears mIsShow, removes the registration and
 * releases the player.
 */
package com.renvizo.app.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.renvizo.R;
import com.renvizo.app.core.AppReceiver;
import com.renvizo.app.model.Match;

public class ReminderActivity extends Activity implements AppReceiver.EventHandler{
	/**
	 * Static flag set true during onCreate and false in onDestroy; with two instances alive,
	 * destroying either one clears it.
	 */
	public static boolean mIsShow;
	private Activity mContext;
	private TextView mTitleText;
	private TextView mContentText;
	private MediaPlayer mMediaPlayer;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		// requestWindowFeature must run before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		this.setContentView(R.layout.common_dialog_alert_layout);

		mTitleText = (TextView) findViewById(R.id.dialog_title_text);
		mContentText = (TextView) findViewById(R.id.dialog_content_text);

		mTitleText.setText("开赛提醒!");
		if (getIntent().hasExtra("match")) {
			Match match = (Match) getIntent().getSerializableExtra("match");
			// Starts the text with one line; onNotify appends further lines after it.
			mContentText.setText(new StringBuilder().append(match.t1)
					.append(" VS ").append(match.t2).append("\r\n").toString());
		}
		Button btnOK = (Button) findViewById(R.id.btn_ok);
		btnOK.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}

		});
		Button btnCancel = (Button) findViewById(R.id.btn_cancel);
		// Only the OK button stays visible, and it just finishes the activity.
		btnCancel.setVisibility(View.GONE);
		mIsShow=true;
		AppReceiver.ehMap.put(AppReceiver.BT_DIALOG_ACTIVITY, this);
		// Any failure while resolving, preparing or starting the sound is swallowed, so the alert
		// still shows silently.
		try {
			Uri alert = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM);
			mMediaPlayer = new MediaPlayer();
			mMediaPlayer.setDataSource(mContext, alert);
			AudioManager audioManager =
					(AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
			// Plays only when the alarm stream volume is non-zero; otherwise the player is created
			// but never prepared, and onDestroy still releases it.
			if (audioManager.getStreamVolume(AudioManager.STREAM_ALARM) != 0) {
				mMediaPlayer.setAudioStreamType(AudioManager.STREAM_ALARM);
				mMediaPlayer.setLooping(true);
				mMediaPlayer.prepare();
				mMediaPlayer.start();
			}
		} catch (Exception e) {}
	}
	@Override
	protected void onDestroy() {
		mIsShow=false;
		// The identity check keeps a newer instance's registration from being removed by an older
		// one.
		if (AppReceiver.ehMap.get(AppReceiver.BT_DIALOG_ACTIVITY) == this) {
			AppReceiver.ehMap.remove(AppReceiver.BT_DIALOG_ACTIVITY);
		}
		if (mMediaPlayer != null) {
			mMediaPlayer.release();
			mMediaPlayer = null;
		}
		super.onDestroy();
	}
	@Override
	public void onNotify(Intent intent) {
		// Appends rather than replaces, e.g. "A VS B\r\n" becomes "A VS B\r\nC VS D\r\n".
		if (intent.hasExtra("match")) {
			Match match = (Match) intent.getSerializableExtra("match");
			String content = mContentText.getText().toString();
			content += match.t1 + " VS " + match.t2 + "\r\n";
			mContentText.setText(content);
		}
	}
}
