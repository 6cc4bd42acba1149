/*
 * Asks the user to confirm removing a user from the blacklist. On confirmation it sends the
 * removal request through Http, shows a progress dialog while the request runs, and broadcasts the
 * uid when ExJson reports "do_success". The builder is set up in the constructor and show() builds
 * from it, so each call to show() opens a new dialog.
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

public class DelBlacklistDialog{

	private AlertDialog.Builder dlgBuilder;
	
	public DelBlacklistDialog(final Context context,final String uid,final String username){
		dlgBuilder = new AlertDialog.Builder(context);
		dlgBuilder.setMessage("从黑名单移除"+username+"?")
					.setTitle("提示")
					.setPositiveButton("移除",new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// The request is sent only after the positive button is pressed, and the
					// progress dialog is closed in both the success and the failure callback.
					Http.delFromBlacklist(context,uid, new AsyncHttpResponseHandler(){
						@Override
						public void onStart() {
							super.onStart();
							LoadingDialog.showProgressDialog(context, "移除中...", true);
						}
						@Override
						public void onSuccess(int statusCode, String content) {
							super.onSuccess(statusCode, content);
							LoadingDialog.closeProgressDialog();
							String ret = ExJson.resolvDelFromBlackListRet(context, content);
							Log.e("DelBlacklistDialog","ret="+ret);
							// Any other result sends no broadcast, so listeners keep the user in
							// their blacklist.
							if(ret.equals("do_success")){
								SendBoardcast.delBlacklist(context, uid);
							}
						}
						@Override
						public void onFailure(Throwable error, String content) {
							super.onFailure(error, content);
							LoadingDialog.closeProgressDialog();
							ShowToask.show(context, "服务器无响应");
						}
					});
				}
			})
		.setNegativeButton("取消", null);
	}
	
	public void show(){
		dlgBuilder.show();
	}
	
}
