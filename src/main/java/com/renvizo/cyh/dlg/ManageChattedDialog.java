/*
 * Offers two actions for one chat entry, toggling its read state or deleting it, and writes the
 * choice to AFinalDb by the bean's uid.
 */
package com.renvizo.cyh.dlg;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.renvizo.cyh.bean.ChattedBean;
import com.renvizo.cyh.util.AFinalDb;

public class ManageChattedDialog implements DialogInterface.OnClickListener{

	private AlertDialog.Builder dlgBuilder;
	private Context context;
	private ChattedBean bean;
	public ManageChattedDialog(Context context,ChattedBean bean){
		this.context=context;
		this.bean=bean;
		dlgBuilder = new AlertDialog.Builder(context);
		// The first label follows the current state: a read chat offers to mark it unread, and an
		// unread one offers the opposite.
		if(bean.isRead){
			dlgBuilder.setItems(new String[]{"标记未读","删除该聊天"},this);
		}else{
			dlgBuilder.setItems(new String[]{"标记已读","删除该聊天"},this);
		}
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		switch(which){
		case 0:
			// The passed bean is changed in place, so the caller's object matches what is stored.
			bean.isRead=!bean.isRead;
			AFinalDb.updateChatted(context, bean.uid, bean.isRead);
			break;
		case 1:
			AFinalDb.deleteChatted(context, bean.uid);
			break;
		}
		
	}
	
	public void show(){
		dlgBuilder.show();
	}

}
