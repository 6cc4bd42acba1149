/*
 * Shows a received poke as a dialog that can open from any Context. The dialog shows the sender's
 * title, the poke's icon and description, and three buttons: cancel, poke back and open chat. The
 * last two start their activity and then cancel the dialog.
 */
package com.renvizo.cyh.dlg;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.TextView;

import com.renvizo.R;
import com.renvizo.cyh.activity.ChattingActivity;
import com.renvizo.cyh.activity.PokeActivity;
import com.renvizo.cyh.bean.HiBean;

public class SystemAlert {

	//在顶层任务栈显示拍一拍
	public static void showPokeMsg(final Context context,final String uid,final String username,String title,String text,String iconid){
		AlertDialog.Builder builder= new AlertDialog.Builder(context);
		builder.setCancelable(true);
		final View view = LayoutInflater.from(context).inflate(R.layout.alert_receive_poke, null);
		builder.setView(view);
		
		((TextView)view.findViewById(R.id.tvName)).setText(title);
		
		TextView tvPokeMessage= (TextView)view.findViewById(R.id.tvPokeMessage);
		// When getPoke returns null, no icon is set and the text starts empty, and a reId of -1
		// also leaves out the icon.
		HiBean bean = HiBean.getPoke(iconid);
		String info = "";
		if(bean!=null){
			if(bean.reId!=-1){
				Drawable d=context.getResources().getDrawable(bean.reId);
				// setCompoundDrawables draws with the drawable's bounds as they stand, so they are
				// set to its minimum size first.
				d.setBounds(0, 0, d.getMinimumWidth(), d.getMinimumHeight());
				tvPokeMessage.setCompoundDrawables(d, null, null, null);
			}
			info=bean.des;
		}
		// The sender's text is appended after a colon, so the description "poke" with the text
		// "hi" gives "poke:hi".
		if(!text.equals("")){
			info+=":"+text;
		}
		tvPokeMessage.setText(info);
		final AlertDialog dialog = builder.create();
		// The system-alert window type lets the dialog appear without an activity window behind
		// it.
		dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
		view.findViewById(R.id.btn_cancel).setOnClickListener(new OnClickListener(){
			
			@Override
			public void onClick(View arg0) {
				dialog.cancel();
			}
		});
		view.findViewById(R.id.btn_poke).setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, PokeActivity.class);
				// NEW_TASK is required to start an activity from a context that is not an
				// activity.
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.putExtra("friend_uid", uid);
				context.startActivity(intent);
				dialog.cancel();
			}
		});
		view.findViewById(R.id.btn_chat).setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, ChattingActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.putExtra("friend_uid", uid);
				intent.putExtra("friend_username", username);
				context.startActivity(intent);
				dialog.cancel();
			}
		});
		dialog.show();
	}
}
