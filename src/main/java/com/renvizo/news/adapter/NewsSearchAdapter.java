/*
 * Binds News search results into rows showing the title and a date formatted from the dateline
 * timestamp, choosing the day or night_ row layout by AppContext.BOTI_MODE_SUN_NIGHT when a row is
 * first inflated.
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

public class NewsSearchAdapter extends ArrayListAdapter<News> {

	public NewsSearchAdapter(Activity context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;
		ViewHolder v_holder = null;
		// Views are recycled through a ViewHolder kept as the row's tag.
		if (v == null) {
			LayoutInflater vi = LayoutInflater.from(mContext);
			v = vi.inflate(AppContext.BOTI_MODE_SUN_NIGHT ? R.layout.news_search_list_item
					: R.layout.night_news_search_list_item, null);
			v_holder = new ViewHolder();
			v_holder.titleText = (TextView) v.findViewById(R.id.title_text);
			v_holder.datelineText = (TextView) v
					.findViewById(R.id.dateline_text);
			v.setTag(v_holder);
		} else {
			v_holder = (ViewHolder) v.getTag();
		}

		News news = mList.get(position);
		v_holder.titleText.setText(news.title);
		// Unlike the home list, the date is formatted on every bind and is not cached on the News
		// object.
		v_holder.datelineText.setText(DateUtil.TimeStamp2DateTime(news.dateline));

		return v;
	}

	static class ViewHolder {
		TextView titleText;
		TextView datelineText;
	}
}
