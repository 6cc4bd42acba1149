/*
 * Binds each Topic to a list row showing its subject, reply count, author and last-post time. The
 * subject is turned into a spannable string with APPUtils and the topic icon map. The row layout
 * is chosen by AppContext.BOTI_MODE_SUN_NIGHT when a view is first inflated.
 */
package com.renvizo.bbs.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renvizo.AppContext;
import com.renvizo.R;
import com.renvizo.app.adapter.ArrayListAdapter;
import com.renvizo.app.model.Topic;
import com.renvizo.app.util.APPUtils;
import com.renvizo.app.util.DateUtil;

public class TopicAdapter extends ArrayListAdapter<Topic> {

	public TopicAdapter(Activity context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Views and holders are created only when no view is passed in; recycled views reuse the
		// holder in their tag.
		if (convertView == null) {
			LayoutInflater inflater = LayoutInflater.from(this.mContext);
			convertView = inflater.inflate(
					AppContext.BOTI_MODE_SUN_NIGHT ? R.layout.bbs_topic_list_item
							: R.layout.night_bbs_topic_list_item, null);
			ViewHolder holder = new ViewHolder();
			holder.titleText = (TextView) convertView
					.findViewById(R.id.title_text);
			holder.repliesText = (TextView) convertView
					.findViewById(R.id.replies_text);
			holder.authorText = (TextView) convertView
					.findViewById(R.id.author_name_text);
			holder.lastpostText = (TextView) convertView
					.findViewById(R.id.lastpost_text);
			convertView.setTag(holder);
		}

		ViewHolder holder = (ViewHolder) convertView.getTag();
		final Topic obj = mList.get(position);
		// SPANNABLE buffer type keeps the spans produced for the subject.
		holder.titleText.setText(APPUtils.convertNormalStringToSpannableString(
				this.mContext, APPUtils.getTopicIconMap(), obj.subject),
				TextView.BufferType.SPANNABLE);
		// The count and suffix are joined before valueOf, so 12 replies shows "12 跟帖".
		holder.repliesText.setText(String.valueOf(obj.replies + " 跟帖"));
		holder.authorText.setText(obj.author);

		// The friendly time is computed from dblastpost only once and stored on the Topic, so
		// later binds show that first text.
		if (obj.lastpost == null) {
			obj.lastpost = DateUtil.getFriendlyTime(obj.dblastpost);
		}
		holder.lastpostText.setText(obj.lastpost);
		return convertView;
	}

	static class ViewHolder {
		TextView titleText;
		TextView repliesText;
		TextView authorText;
		TextView datelineText;
		TextView lastpostText;
	}
}
