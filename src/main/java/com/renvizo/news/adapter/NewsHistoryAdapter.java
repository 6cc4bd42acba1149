/*
 * Binds a list of plain strings, one per row, into search-history rows, choosing the day or night_
 * row layout from AppContext.BOTI_MODE_SUN_NIGHT only when a row is first inflated, so a recycled
 * row keeps the layout it was created with.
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

public class NewsHistoryAdapter extends ArrayListAdapter<String> {

	public NewsHistoryAdapter(Activity context) {
		super(context);
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;
		ViewHolder v_holder = null;
		// A new row is inflated only when no recycled view is offered; its TextView is cached in a
		// ViewHolder stored as the view's tag, so later binds skip findViewById.
		if (v == null) {
			LayoutInflater vi = LayoutInflater.from(mContext);
			v = vi.inflate(AppContext.BOTI_MODE_SUN_NIGHT ? 
					R.layout.news_search_history_list_item : R.layout.night_news_search_history_list_item, 
					null);
			v_holder = new ViewHolder();
			v_holder.wordsText = (TextView) v.findViewById(R.id.search_history_text);
			v.setTag(v_holder);
		} else {
			v_holder = (ViewHolder) v.getTag();
		}

		String word = mList.get(position);
		v_holder.wordsText.setText(word);

		return v;
	}

	static class ViewHolder {
		TextView wordsText;
	}

}
