/*
 * Renders conversation summary rows, each with a name, a friendly timestamp, an avatar, the last
 * message and an unread marker. The day or night layout is chosen when a row is inflated. Messages
 * with image markup show a fixed bracketed label instead of their raw text.
 */
package com.renvizo.friends.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvizo.AppContext;
import com.renvizo.R;
import com.renvizo.app.adapter.ArrayListAdapter;
import com.renvizo.app.model.URLs;
import com.renvizo.app.util.DateUtil;
import com.renvizo.app.widget.RemoteImageView;
import com.renvizo.friends.model.RecentItem;

import java.util.regex.Pattern;

public class RecentAdapter extends ArrayListAdapter<RecentItem> {
	
	/**
	 * Lazily matches a bracketed run of non-whitespace: in "[smile] hi" it captures "smile".
	 */
	public static final Pattern EMOTION_URL = Pattern.compile("\\[(\\S+?)\\]");
	
	public RecentAdapter(Activity context) {
		super(context);
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView;
		ViewHolder holder;
		
		if (row == null) {
			holder = new ViewHolder();
			// The flag is read only when a row is inflated. Recycled rows keep the layout they
			// were created with, so switching modes affects only newly inflated rows.
			row = LayoutInflater.from(mContext).inflate(AppContext.BOTI_MODE_SUN_NIGHT ? R.layout.friends_recent_item : R.layout.night_friends_recent_item, null);
			holder.userView = (RemoteImageView)row.findViewById(R.id.user_icon_view);
			holder.usernameText = (TextView)row.findViewById(R.id.user_name_text);
			holder.datetimeText = (TextView)row.findViewById(R.id.datetime_text);
			holder.msgText = (TextView)row.findViewById(R.id.msg_text);
			holder.tagView = (ImageView)row.findViewById(R.id.tag_view);
			row.setTag(holder);
		}else{
			holder = (ViewHolder)row.getTag();
		}
		
		RecentItem obj = mList.get(position);
		holder.usernameText.setText(obj.name);
		
		holder.datetimeText.setText(DateUtil.getFriendlyTime(obj.time));
		if (obj.message.contains("<img") || obj.message.contains("[img]")) {
			// Image markup would show as raw tags in a one-line preview, so a fixed bracketed
			// label replaces the whole message.
			holder.msgText.setText("[表情]");
		}
		else {
			holder.msgText.setText(obj.message);
		}
		holder.userView.setImageUrl(URLs.getUserImageUrl(obj.uid));
		
		// The marker shows only when newNum is positive; zero or negative counts hide it.
		holder.tagView.setVisibility(obj.newNum > 0 ? View.VISIBLE : View.GONE);
		return row;
	}
	
	static class ViewHolder{
		RemoteImageView userView;
		TextView usernameText;
		TextView datetimeText;
		TextView msgText;
		ImageView tagView;
	}
	
}
