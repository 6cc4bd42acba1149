/*
 * Binds a list of chat messages to rows that put each message on the left, with the other user's
 * avatar, or on the right, with the signed-in user's avatar, depending on the message's isComMeg
 * flag. Plain text is rendered at bind time with emoticon substitution. Text holding image markup
 * is converted by a background task, which stores the result on the message itself and writes it
 * into the row only if the row still shows that message. The caller can replace the whole list,
 * append to it or trim it from the head.
 */
package com.renvizo.friends.adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renvizo.AppContext;
import com.renvizo.R;
import com.renvizo.app.activity.UserProfileActivity;
import com.renvizo.app.adapter.ArrayListAdapter;
import com.renvizo.app.model.URLs;
import com.renvizo.app.model.User;
import com.renvizo.app.util.APPUtils;
import com.renvizo.app.util.DateUtil;
import com.renvizo.app.widget.RemoteImageView;
import com.renvizo.bbs.function.BBSFunctions;
import com.renvizo.friends.model.MessageItem;

import java.util.List;

public class ChatAdapter extends ArrayListAdapter<MessageItem> {

	/**
	 * The other party in the conversation. getView reads its uid for every incoming message, so it
	 * must be supplied through the two-argument constructor before such a message is bound.
	 */
	private User mToUser;
	
	public ChatAdapter(Activity context) {
		super(context);
	}
	
	public ChatAdapter(Activity context,User user){
		super(context);
		mToUser = user;
	}
	
	/**
	 * Drops the ten oldest entries, but only when more than 20 are held: with 21 items, 11 remain;
	 * with 20, nothing is removed.
	 */
	public void removeHeadMsg(){
		if (mList.size()-10 > 10) {
			for (int i = 0; i < 10; i++) {
				mList.remove(0);
			}
			notifyDataSetChanged();
		}
	}
	
	/**
	 * Keeps the caller's list object itself, so later changes the caller makes to it appear after
	 * the next notify.
	 */
	public void setMessageList(List<MessageItem> msgList){
		this.mList = msgList;
		this.notifyDataSetChanged();
	}
	
	/**
	 * Appends at the end, so the newest message is shown last.
	 */
	public void upDateMsg(MessageItem msg){
		this.mList.add(msg);
		this.notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView;
		ViewHolder holder;
		
		if (row == null) {
			holder = new ViewHolder();
			row = LayoutInflater.from(mContext).inflate(R.layout.friends_chating_item, null);
			holder.datetimeText = (TextView)row.findViewById(R.id.datetime_text);
			holder.leftUserView = (RemoteImageView)row.findViewById(R.id.left_user_icon_view);
			holder.leftMsgLayout = (RelativeLayout)row.findViewById(R.id.left_msg_layout);
			holder.leftMsgText = (TextView)row.findViewById(R.id.left_msg_text);
			holder.leftProgressBar = (ProgressBar)row.findViewById(R.id.left_progressbar);
			holder.rightUserView = (RemoteImageView)row.findViewById(R.id.right_user_icon_view);
			holder.rightMsgLayout = (RelativeLayout)row.findViewById(R.id.right_msg_layout);
			holder.rightMsgText = (TextView)row.findViewById(R.id.right_msg_text);
			holder.rightProgressBar = (ProgressBar)row.findViewById(R.id.right_progressbar);
			row.setTag(holder);
		}else{
			holder = (ViewHolder)row.getTag();
		}
		
		final MessageItem obj = mList.get(position);
		// Both text views are tagged with the bound message so that a pending convertContentTask
		// can see whether this recycled row now shows a different message.
		holder.leftMsgText.setTag(obj);
		holder.rightMsgText.setTag(obj);
		holder.datetimeText.setText(DateUtil.TimeStamp2FullDateTime(obj.time));
		
		if (obj.isComMeg) {
			holder.leftUserView.setVisibility(View.VISIBLE);
			holder.leftMsgLayout.setVisibility(View.VISIBLE);
			holder.rightUserView.setVisibility(View.GONE);
			holder.rightMsgLayout.setVisibility(View.GONE);
			
			holder.leftUserView.setImageUrl(URLs.getUserImageUrl(mToUser.uid));
			// Text with either image marker needs the slower conversion. A cached spanMessage lets
			// later binds of the same message skip the background task.
			if (obj.message.contains("<img") || obj.message.contains("[img]")) {
				if (obj.spanMessage != null) {
					holder.leftProgressBar.setVisibility(View.GONE);
					holder.leftMsgText.setText(obj.spanMessage);
				} else {
					holder.leftMsgText.setText("");
					holder.leftProgressBar.setVisibility(View.VISIBLE);
					holder.leftProgressBar.setProgress(50);
					// The task fills obj.spanMessage, so the next bind of this message takes the
					// cached branch above.
					new convertContentTask(holder.leftMsgText, obj,holder.leftProgressBar).execute();
				}
			} else {
				holder.leftProgressBar.setVisibility(View.GONE);
				// Non-image text is converted on the UI thread using the emoticon map and set as a
				// spannable buffer.
				holder.leftMsgText.setText(APPUtils.convertNormalStringToSpannableString(mContext, APPUtils.getFaceMap(), obj.message),TextView.BufferType.SPANNABLE);
			}
			// The listener is set again on every bind, so a recycled row never keeps a handler for
			// another user. It opens the other user's profile with the chat flag.
			holder.leftUserView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(mContext,UserProfileActivity.class);
					intent.putExtra("uid", mToUser.uid);
					intent.putExtra("chat", true);
					APPUtils.startActivity(mContext, intent);
				}
			});
		}else{
			// Outgoing branch, mirroring the incoming one but using the signed-in user from
			// AppContext for the avatar and the profile link.
			holder.leftUserView.setVisibility(View.GONE);
			holder.leftMsgLayout.setVisibility(View.GONE);
			holder.rightUserView.setVisibility(View.VISIBLE);
			holder.rightMsgLayout.setVisibility(View.VISIBLE);
			
			holder.rightUserView.setImageUrl(URLs.getUserImageUrl(AppContext.getUserInfo().uid));
			if (obj.message.contains("<img") || obj.message.contains("[img]")) {
				if (obj.spanMessage != null) {
					holder.rightProgressBar.setVisibility(View.GONE);
					holder.rightMsgText.setText(obj.spanMessage);
				} else {
					holder.rightMsgText.setText("");
					holder.rightProgressBar.setVisibility(View.VISIBLE);
					holder.rightProgressBar.setProgress(50);
					new convertContentTask(holder.rightMsgText, obj,holder.rightProgressBar).execute();
				}
			} else {
				holder.rightProgressBar.setVisibility(View.GONE);
				holder.rightMsgText.setText(APPUtils.convertNormalStringToSpannableString(mContext, APPUtils.getFaceMap(), obj.message),TextView.BufferType.SPANNABLE);
			}
			holder.rightUserView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(mContext,UserProfileActivity.class);
					intent.putExtra("uid", AppContext.getUserInfo().uid);
					intent.putExtra("chat", true);
					APPUtils.startActivity(mContext, intent);
				}
			});
		}
		return row;
	}
	
	/**
	 * Holds a row's child views and is stored as the row tag, so recycled rows skip the
	 * findViewById lookups.
	 */
	static class ViewHolder{
		RemoteImageView leftUserView;
		RelativeLayout leftMsgLayout;
		TextView leftMsgText;
		ProgressBar leftProgressBar;
		RemoteImageView rightUserView;
		RelativeLayout rightMsgLayout;
		TextView rightMsgText;
		ProgressBar rightProgressBar;
		TextView datetimeText;
		int type;
	}
	
	/**
	 * Converts one message's image markup off the UI thread. It carries the target text view and
	 * progress bar so the result can be placed once it is ready.
	 */
	private class convertContentTask extends AsyncTask<Void, Void, Void> {

		private TextView mContentText;
		private MessageItem mObj;
		private ProgressBar mProgressBar;

		public convertContentTask(TextView messageText, MessageItem obj,ProgressBar progressBar) {
			this.mContentText = messageText;
			this.mObj = obj;
			this.mProgressBar = progressBar;
		}

		@Override
		protected Void doInBackground(Void... params) {
			// Runs on a background thread and writes straight into the shared message object; that
			// is what later binds check.
			mObj.spanMessage = BBSFunctions.convertMessage(mObj.message);
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			// Compares by identity against the tag set in getView. If the row was recycled
			// meanwhile, nothing is drawn here, but the cached spanMessage is shown when that
			// message is bound again.
			if (mContentText.getTag() == mObj) {
				mContentText.setText(mObj.spanMessage);
				this.mProgressBar.setVisibility(View.GONE);
			}
			super.onPostExecute(result);
		}
	}
	
}
