/*
 * Lets the user accept or reject a pending friend request from one user. Both choices send a
 * request through Http behind a progress dialog. When ExJson reports success, the caller's
 * OnDeleteListener is told to drop the request, and accepting also broadcasts the new friend. The
 * listener is called without a null check, so it must be supplied.
 */
package com.renvizo.cyh.dlg;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.renvizo.app.util.Log;
import com.renvizo.cyh.http.ExJson;
import com.renvizo.cyh.http.Http;
import com.renvizo.cyh.receiver.SendBoardcast;
import com.renvizo.cyh.util.LoadingDialog;
import com.renvizo.cyh.util.ShowToask;
import com.loopj.android.http.AsyncHttpResponseHandler;

public class RespondStrangerDialog implements DialogInterface.OnClickListener{

	private AlertDialog.Builder dlgBuilder;
	private Context context;
	private String friend_uid;
	private OnDeleteListener onDeleteListener;
	private String username;
	public RespondStrangerDialog(Context context,String friend_uid,String username,OnDeleteListener onDeleteListener){
		this.context=context;
		this.friend_uid=friend_uid;
		this.username=username;
		this.onDeleteListener=onDeleteListener;
		dlgBuilder = new AlertDialog.Builder(context);
		// Index 0 is accept and index 1 is reject, and onClick relies on this order.
		dlgBuilder.setItems(new String[]{"接受","拒绝"}, this);
	}
	
	public void show(){
		dlgBuilder.show();
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		switch(which){
		case 0:
			Http.ApproveBeFriend(context, friend_uid, new AsyncHttpResponseHandler(){
				@Override
				public void onStart() {
					super.onStart();
					Log.e("ApproveBeFriend","onStart");
					LoadingDialog.showProgressDialog(context, "批准申请...", false);
				}
				@Override
				public void onSuccess(int statusCode, String content) {
					super.onSuccess(statusCode, content);
					LoadingDialog.closeProgressDialog();
					String ret = ExJson.resolvMakeFriendResult(context, content);
					Log.e("onSuccess", "ret="+ret);
					// Acceptance counts only when the result is "friends_add", and the listener
					// runs before the add-friend broadcast.
					if(ret.equals("friends_add")){
						onDeleteListener.onDelete(friend_uid, username);
						SendBoardcast.addFriend(context, friend_uid, username);
					}
				}
				@Override
				public void onFailure(Throwable error, String content) {
					super.onFailure(error, content);
					LoadingDialog.closeProgressDialog();
					ShowToask.show(context, "服务器无响应,批准失败!");
				}
			});
			break;
		case 1:
			// Rejecting uses the same delete-friend call as removing an existing friend, and its
			// reply is read by the delete-friend parser.
			Http.deleteFriend(context, friend_uid, new AsyncHttpResponseHandler(){
				@Override
				public void onStart() {
					super.onStart();
					LoadingDialog.showProgressDialog(context, "拒绝申请...", false);
				}
				@Override
				public void onSuccess(int statusCode, String content) {
					super.onSuccess(statusCode, content);
					LoadingDialog.closeProgressDialog();
					String ret = ExJson.resolvDelFrdRet(context, content);
					Log.e("onSuccess", "ret="+ret);
					if(ret.equals("do_success")){
						// A rejection only calls the listener and sends no broadcast.
						onDeleteListener.onDelete(friend_uid, username);
					}
				}
				@Override
				public void onFailure(Throwable error, String content) {
					super.onFailure(error, content);
					LoadingDialog.closeProgressDialog();
					ShowToask.show(context, "服务器无响应!");
				}
			});
			break;
		}
		
	}
	
	/**
	 * Called with the uid and username that were given to the constructor once a request has been
	 * handled.
	 */
	public interface OnDeleteListener{
		void onDelete(String uid,String username);
	}

}
