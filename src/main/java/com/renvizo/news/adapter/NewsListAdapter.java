/*
 * Binds News items into list rows showing the title, date, reply count, digest and an optional
 * remote image, with the layout picked between day and night_ variants from
 * AppContext.BOTI_MODE_SUN_NIGHT at inflation time. Rows are recycled through a ViewHolder tag,
 * and the formatted date is cached back onto each News object the first time it is shown.
 */
package com.renvizo.news.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renvizo.AppContext;
import com.renvizo.R;
import com.renvizo.app.adapter.ArrayListAdapter;
import com.renvizo.app.model.News;
import com.renvizo.app.util.DateUtil;
import com.renvizo.app.widget.RemoteImageView;

public class NewsListAdapter extends ArrayListAdapter<News> {

	public NewsListAdapter(Activity context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;
		ViewHolder v_holder = null;
		if (v == null) {
			LayoutInflater vi = LayoutInflater.from(mContext);
			v = vi.inflate(AppContext.BOTI_MODE_SUN_NIGHT ? R.layout.news_home_list_item
					: R.layout.night_news_home_list_item, null);
			v_holder = new ViewHolder();
			v_holder.titleText = (TextView) v.findViewById(R.id.title_text);
			v_holder.datetimeText = (TextView) v
					.findViewById(R.id.datetime_text);
			v_holder.repliesText = (TextView) v
					.findViewById(R.id.replies_text);
			v_holder.digestText = (TextView) v
					.findViewById(R.id.digest_text);
			v_holder.imageView = (RemoteImageView) v
					.findViewById(R.id.image_view);
			v.setTag(v_holder);
		} else {
			v_holder = (ViewHolder) v.getTag();
		}

		News news = mList.get(position);
		v_holder.titleText.setText(news.title);
		// The formatted date is computed from dateline only once and stored in news.datetime, so
		// this changes the shared model object and later binds reuse the string.
		if (news.datetime == null){
		    news.datetime = DateUtil.TimeStamp2DateTime(news.dateline);
		}
		v_holder.datetimeText.setText(news.datetime);
		v_holder.repliesText.setText(String.valueOf(news.replies));
		// A digest holding the literal text "null" is shown as empty.
		v_holder.digestText.setText("null".equals(news.digest) ? "" : news.digest);
		if(news.src == null || "".equals(news.src)){
			v_holder.imageView.setVisibility(View.GONE);
		}else{
			// VISIBLE must be set explicitly because a recycled row may have been hidden for an
			// earlier item that had no image.
			v_holder.imageView.setVisibility(View.VISIBLE);
			v_holder.imageView.setImageUrl(news.src);
		}
		
		return v;
	}

	static class ViewHolder {
		TextView titleText;
		TextView datetimeText;
		TextView repliesText;
		TextView digestText;
		RemoteImageView imageView;
	}
}
