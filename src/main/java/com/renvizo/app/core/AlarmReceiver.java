/*
 * Handles an alarm carrying a serialized Match. If the reminder screen is already open, the match
 * is rebroadcast to it; otherwise the reminder screen is started in a new task.
 */
package com.renvizo.app.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.renvizo.app.activity.ReminderActivity;
import com.renvizo.app.model.Match;

public class AlarmReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // ReminderActivity.mIsShow chooses between updating the open screen and starting a new
        // one.
        if(ReminderActivity.mIsShow){
            Match match = (Match)intent.getSerializableExtra("match");
            Intent i = new Intent(AppReceiver.ACTION_BT_DIALOG_NOTIFY);
            i.putExtra("match",match);
            context.sendBroadcast(i);
        }else{
            Match match = (Match)intent.getSerializableExtra("match");
            Intent i = new Intent(context, ReminderActivity.class);
            i.putExtra("match",match);
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(i);
        }
    }
}
