/*
 * Shows the reply Comments of a topic: an avatar from URLs.getUserImageUrl(authorid), the author,
 * the floor number, an HTML dateline, any quoted message, and the message body. The body is
 * converted off the UI thread by convertContentTask and cached on the Comment as spanMessage. The
 * reply button fills mContentEdit with "@author:" and keeps a reference Comment in mRefComment for
 * the owner to read through getRefComment. setContentEdit must be called before any reply button
 * is tapped, because the click handler writes to mContentEdit.
 */
package com.renvizo.bbs.adapter;

import android.app.Activity;
import android.os.AsyncTask;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renvizo.AppContext;
import com.renvizo.R;
import com.renvizo.app.adapter.ArrayListAdapter;
import com.renvizo.app.model.Comment;
import com.renvizo.app.model.URLs;
import com.renvizo.app.widget.RemoteImageView;
import com.renvizo.bbs.function.BBSFunctions;

public class TopicReplyAdapter extends ArrayListAdapter<Comment> {
	/**
	 * Null until setContentEdit is called.
	 */
	private EditText mContentEdit;

	/**
	 * Null until the first reply tap; each tap replaces it with a new reference Comment.
	 */
	public Comment mRefComment;

	public TopicReplyAdapter(Activity context) {
		super(context);
	}

	public void setContentEdit(EditText contentEdit) {
		this.mContentEdit = contentEdit;
	}

	public Comment getRefComment() {
		return mRefComment;
	}

	public void setRefComment(Comment refComment) {
		this.mRefComment = refComment;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final Comment obj = mList.get(position);
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					AppContext.BOTI_MODE_SUN_NIGHT ? R.layout.bbs_comment_list_item : R.layout.night_bbs_comment_list_item, null);
			holder.mImageView = (RemoteImageView) convertView
					.findViewById(R.id.user_icon_view);
			holder.mAuthorText = (TextView) convertView
					.findViewById(R.id.author_name_text);
			holder.mFloorText = (TextView) convertView
					.findViewById(R.id.floor_text);
			holder.mDatelineText = (TextView) convertView
					.findViewById(R.id.dateline_text);
			holder.mRefContentLayout = (LinearLayout) convertView
					.findViewById(R.id.ref_content_layout);
			holder.mRefContentText = (TextView) convertView
					.findViewById(R.id.ref_content_text);
			holder.mContentText = (TextView) convertView
					.findViewById(R.id.reply_content_text);
			holder.mBtnReplyLayout = (RelativeLayout) convertView
					.findViewById(R.id.btn_reply_layout);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.mImageView.setImageUrl(URLs.getUserImageUrl(obj.authorid));
		holder.mAuthorText.setText(obj.author);
		// A floor of 3 shows as "3楼".
		holder.mFloorText.setText(obj.floor + "楼");
		holder.mDatelineText.setText(Html.fromHtml(obj.dateline));
		// spanMessage is built once off the UI thread and cached on the Comment. The content text
		// stays hidden until that conversion finishes; the tag names the Comment the row shows now.
		holder.mContentText.setTag(obj);
		if (obj.spanMessage != null) {
			holder.mContentText.setVisibility(View.VISIBLE);
			holder.mContentText.setText(obj.spanMessage);
		} else {
			holder.mContentText.setVisibility(View.GONE);
			// No progress bar is passed, so on completion the task only shows and fills the text
			// view, if the row still shows this Comment.
			new convertContentTask(null, holder.mContentText, obj)
					.execute();
		}

		// Both branches set visibility because a recycled row may still show the quote block left
		// by an earlier Comment.
		if (obj.refMessage == null || "".equals(obj.refMessage)) {
			holder.mRefContentLayout.setVisibility(View.GONE);
		} else {
			holder.mRefContentLayout.setVisibility(View.VISIBLE);
			holder.mRefContentText.setText(Html
					.fromHtml(obj.refMessage));
		}

		holder.mBtnReplyLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A new Comment copies refid, author, dbdateline and message, so the displayed
				// Comment is not shared as the reference.
				Comment comment = new Comment();
				comment.refid = obj.refid;
				comment.author = obj.author;
				comment.dbdateline = obj.dbdateline;
				comment.message = obj.message;
				String content = "@" + comment.author + ":";
				mContentEdit.setText(content);
				// The cursor goes to the end of the prefix; for author "abc" the text "@abc:" has
				// length 5.
				mContentEdit.setSelection(content.length());
				mRefComment = comment;
			}
		});
		return convertView;
	}

	/**
	 * getView fills the first eight fields.
	 */
	static class ViewHolder {
		RemoteImageView mImageView;
		TextView mAuthorText;
		TextView mFloorText;
		TextView mDatelineText;
		LinearLayout mRefContentLayout;
		TextView mRefContentText;
		TextView mContentText;
		RelativeLayout mBtnReplyLayout;

		TextView mTitleText;
		ImageView mCommentView;
		WebView mWebView;
		ProgressBar mProgressBar;
		RelativeLayout mCommentLayout;
	}

	/**
	 * Runs BBSFunctions.convertMessage on a background thread and applies the result in
	 * onPostExecute on the UI thread.
	 */
	private class convertContentTask extends AsyncTask<Void, Void, Void> {
		private TextView mContentText;
		private ProgressBar mProgressBar;
		private Comment mObj;

		public convertContentTask(ProgressBar progressBar, TextView view,
				Comment obj) {
			this.mProgressBar = progressBar;
			this.mContentText = view;
			this.mObj = obj;
		}

		@Override
		protected Void doInBackground(Void... params) {
			// The result is stored on the Comment itself, so later binds of the same Comment take
			// the cached branch in getView.
			mObj.spanMessage = BBSFunctions.convertMessage(mObj.message);
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			// The progress bar is optional and is hidden only when one was given.
			if (mProgressBar != null) {
				mProgressBar.setVisibility(View.GONE);
			}
			// 行已被复用显示别的回复时不写入
			if (mContentText.getTag() == mObj) {
				mContentText.setVisibility(View.VISIBLE);
				mContentText.setText(mObj.spanMessage);
			}
			super.onPostExecute(result);
		}
	}
}
