/*
 * Shows a drop-down menu under an anchor view with two actions for one user: opening a chat with
 * them or sending a friend request. The popup is displayed from the constructor, and this object
 * handles clicks on both buttons.
 */
package com.renvizo.cyh.dlg;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;

import com.renvizo.R;
import com.renvizo.cyh.activity.ChattingActivity;

public class PopupMakeFriendMenu implements View.OnClickListener{
	private Context context;
	private PopupWindow popMenu;
	private String uid,username;
	@SuppressLint("InlinedApi")
	public PopupMakeFriendMenu(Context context,View mesureView,String uid,String username){
		this.context=context;
		this.uid=uid;
		this.username=username;
		View parent = LayoutInflater.from(context).inflate(R.layout.pop_make_friend_menu, null);
		popMenu  = new PopupWindow(parent, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		popMenu.setBackgroundDrawable(new BitmapDrawable());
		popMenu.setFocusable(true);
		popMenu.showAsDropDown(mesureView, -1, 0);
		popMenu.update();
		
		parent.findViewById(R.id.btnSendChat).setOnClickListener(this);
		parent.findViewById(R.id.btnMakeFriend).setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.btnMakeFriend:
			// The request dialog is built before the popup is dismissed and shown after it, so the
			// popup is gone when the dialog appears.
			MakeFriendDialog dialog = new MakeFriendDialog(context, uid, username);
			popMenu.dismiss();
			dialog.show();
			break;
		case R.id.btnSendChat:
			popMenu.dismiss();
			Intent intent = new Intent(context, ChattingActivity.class);
			// The chat screen receives the uid and username under the same extra keys that
			// SystemAlert uses.
			intent.putExtra("friend_uid", uid);
			intent.putExtra("friend_username", username);
			context.startActivity(intent);
			break;
		}
	}
	
}
