/*
 * Asks for a verification message and, once it is confirmed, sends a friend request for the given
 * uid with that message through Http. A progress dialog covers the request, and ExJson handles the
 * reply. The dialog is created in the constructor, so show() needs no further setup.
 */
package com.renvizo.cyh.dlg;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.EditText;

import com.renvizo.cyh.http.ExJson;
import com.renvizo.cyh.http.Http;
import com.renvizo.cyh.util.LoadingDialog;
import com.renvizo.cyh.util.ShowToask;
import com.loopj.android.http.AsyncHttpResponseHandler;

public class MakeFriendDialog{

	private AlertDialog dialog;
	private String uid,username;
	
	public MakeFriendDialog(final Context context,final String uid,String username){
		this.uid=uid;
		this.username=username;
		final EditText editText = new EditText(context);
		editText.setHint("验证信息如：你好，很高兴认识你！");
		editText.requestFocus();
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setView(editText);
		builder.setTitle("验证信息");
		builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// The message is read from the field at click time, so an empty field sends an
				// empty string.
				Http.beFriendWith(context,uid, editText.getText().toString(), new AsyncHttpResponseHandler(){
					@Override
					public void onStart() {
						super.onStart();
						LoadingDialog.showProgressDialog(context, "正在请求加为好友!", true);
					}
					@Override
					public void onSuccess(int statusCode, String content) {
						super.onSuccess(statusCode, content);
						LoadingDialog.closeProgressDialog();
						// The parsed result is not used here, and nothing else is done after a
						// successful reply.
						ExJson.resolvMakeFriendResult(context, content);
					}
					@Override
					public void onFailure(Throwable error, String content) {
						super.onFailure(error, content);
						LoadingDialog.closeProgressDialog();
						ShowToask.show(context, "服务器无响应,请求失败!");
					}
				});
			}
		});
		dialog=builder.create();
	}
	
	
	public void show(){
		dialog.show();
	}
}
