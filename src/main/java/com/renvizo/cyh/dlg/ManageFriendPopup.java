/*
 * Shows a drop-down menu of actions for one friend: poke, chat history, delete friend and move to
 * blacklist. The popup appears as soon as the constructor runs, anchored under the given view, and
 * this object handles clicks on all four buttons. Poke and history open activities with the
 * friend's data as extras. Delete and blacklist send requests through Http behind a progress
 * dialog, and on a "do_success" result they broadcast the friend's removal and finish the hosting
 * activity.
 */
package com.renvizo.cyh.dlg;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;

import com.renvizo.R;
import com.renvizo.app.util.Log;
import com.renvizo.cyh.activity.ChatHistoryActivity;
import com.renvizo.cyh.activity.PokeActivity;
import com.renvizo.cyh.bean.PageInfo;
import com.renvizo.cyh.http.ExJson;
import com.renvizo.cyh.http.Http;
import com.renvizo.cyh.receiver.SendBoardcast;
import com.renvizo.cyh.util.LoadingDialog;
import com.renvizo.cyh.util.ShowToask;
import com.loopj.android.http.AsyncHttpResponseHandler;

public class ManageFriendPopup implements OnClickListener{

	private Activity activity;

	private PopupWindow popMenu;
	private String uid,username;
	private PageInfo pageInfo;
	@SuppressLint("InlinedApi")
	public ManageFriendPopup(Activity activity,View mesureView,String uid,String username,PageInfo pageInfo){
		this.activity=activity;
		this.uid=uid;
		this.username=username;
		this.pageInfo=pageInfo;
		View parent = LayoutInflater.from(activity).inflate(R.layout.pop_manage_friend, null);
		popMenu  = new PopupWindow(parent, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// A background is set so that, together with setFocusable, a touch outside the popup or
		// the back key dismisses it.
		popMenu.setBackgroundDrawable(new BitmapDrawable());
		popMenu.setFocusable(true);
		// An x offset of -1 places the popup one pixel left of the anchor's left edge.
		popMenu.showAsDropDown(mesureView, -1, 0);
		popMenu.update();
		
		parent.findViewById(R.id.btnPoke).setOnClickListener(this);
		parent.findViewById(R.id.btnHistory).setOnClickListener(this);
		parent.findViewById(R.id.btnDel).setOnClickListener(this);
		parent.findViewById(R.id.btnBlackList).setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.btnPoke:
			Intent intent = new Intent(activity, PokeActivity.class);
			intent.putExtra("friend_uid", uid);
			activity.startActivity(intent);
			popMenu.dismiss();
			break;
		case R.id.btnHistory:
			// Without page info the tap does nothing, and the popup stays open.
			if(pageInfo!=null){
				Intent intentHistory = new Intent(activity, ChatHistoryActivity.class);
				intentHistory.putExtra("uid", uid);
				intentHistory.putExtra("username", username);
				intentHistory.putExtra("count", pageInfo.count);
				intentHistory.putExtra("perpage", pageInfo.perpage);
				intentHistory.putExtra("page", pageInfo.page);
				activity.startActivity(intentHistory);
				popMenu.dismiss();
			}
			break;
		case R.id.btnDel:
			Http.deleteFriend(activity,uid, new AsyncHttpResponseHandler(){
				@Override
				public void onStart() {
					super.onStart();
					LoadingDialog.showProgressDialog(activity, "正在删除好友...", false);
				}
				@Override
				public void onSuccess(int statusCode, String content) {
					super.onSuccess(statusCode, content);
					LoadingDialog.closeProgressDialog();
					String ret = ExJson.resolvDelFrdRet(activity, content);
					Log.e("onSuccess", "ret="+ret);
					if(ret.equals("do_success")){
						SendBoardcast.delFriend(activity,uid);//发送删除好友广播
						// The hosting activity is finished only on success, but the popup is
						// dismissed whatever the parsed result is.
						activity.finish();
					}
					popMenu.dismiss();
				}
				@Override
				public void onFailure(Throwable error, String content) {
					super.onFailure(error, content);
					LoadingDialog.closeProgressDialog();
					ShowToask.show(activity, "服务器无响应!");
					popMenu.dismiss();
				}
			});
			break;
		case R.id.btnBlackList:
			// This request identifies the user by username, while the broadcast below uses the
			// uid.
			Http.delToBlackList(activity,username, new AsyncHttpResponseHandler(){
				@Override
				public void onStart() {
					super.onStart();
					LoadingDialog.showProgressDialog(activity, "正在列入黑名单...", false);
				}
				@Override
				public void onSuccess(int statusCode, String content) {
					super.onSuccess(statusCode, content);
					LoadingDialog.closeProgressDialog();
					String ret = ExJson.resolvDelToBlackListRet(activity, content);
					Log.e("onSuccess", "ret="+ret);
					if(ret.equals("do_success")){
						// Blacklisting sends the same delete-friend broadcast as deleting, so
						// listeners drop the friend in both cases.
						SendBoardcast.delFriend(activity,uid);//发送删除好友广播
						activity.finish();
					}
					popMenu.dismiss();
				}
				@Override
				public void onFailure(Throwable error, String content) {
					super.onFailure(error, content);
					LoadingDialog.closeProgressDialog();
					ShowToask.show(activity, "服务器无响应!");
					popMenu.dismiss();
				}
			});
			break;
		}
	}
}
