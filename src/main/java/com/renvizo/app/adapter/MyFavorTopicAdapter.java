/*
 * Binds each Favor in mList to one row through a ViewHolder cached in the row's tag, so
 * findViewById runs only when a row is first inflated.
 */
package com.renvizo.app.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renvizo.AppContext;
import com.renvizo.R;
import com.renvizo.app.model.Favor;
import com.renvizo.app.util.DateUtil;

/**
 * Shows favorited topics with subject, author, friendly post time and reply count.
 */
public class MyFavorTopicAdapter extends ArrayListAdapter<Favor> {

	public MyFavorTopicAdapter(Activity context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;

		if (convertView == null) {
			LayoutInflater inflater = LayoutInflater.from(mContext);
			// The day/night mode is read only here, so a recycled row keeps the layout it was
			// inflated with, and a mode change shows only on rows inflated afterwards.
			convertView = inflater.inflate(AppContext.BOTI_MODE_SUN_NIGHT ? R.layout.user_myfavor_topic_item : R.layout.night_user_myfavor_topic_item, null);
			holder = new ViewHolder();
			holder.titleText = (TextView) convertView.findViewById(R.id.title_text);
			holder.authorText = (TextView) convertView.findViewById(R.id.author_name_text);
			holder.datelineText = (TextView) convertView.findViewById(R.id.dateline_text);
			holder.repliesText = (TextView) convertView.findViewById(R.id.replies_text);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		Favor obj = mList.get(position);
		holder.titleText.setText(obj.title);
		holder.authorText.setText(obj.author);
		holder.datelineText.setText(DateUtil.getFriendlyTime(obj.dateline));
		// The reply count is formatted into the comment_total string resource.
		holder.repliesText.setText(mContext.getResources().getString(R.string.comment_total, obj.replies));

		return convertView;
	}

	static class ViewHolder {
		TextView titleText;
		TextView authorText;
		TextView datelineText;
		TextView repliesText;
	}
}
