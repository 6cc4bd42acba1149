/*
 * Lists the names of the League entries in the inherited mList, one text row each, and reuses rows
 * through a ViewHolder. The AppContext.BOTI_MODE_SUN_NIGHT flag picks the plain layout when true
 * and the night layout otherwise.
 */
package com.renvizo.bifen.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renvizo.AppContext;
import com.renvizo.R;
import com.renvizo.app.adapter.ArrayListAdapter;
import com.renvizo.app.model.League;

/**
 * 资料库-国家/地区适配器
 */
public class CountryAdapter extends ArrayListAdapter<League> {

	public CountryAdapter(Activity context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;
		ViewHolder holder;
		if (v == null) {
			LayoutInflater vi = LayoutInflater.from(mContext);
			v = vi.inflate(AppContext.BOTI_MODE_SUN_NIGHT ? R.layout.bf_repository_league_item : R.layout.night_bf_repository_league_item, null);
			holder = new ViewHolder();
			holder.countryText = (TextView) v.findViewById(R.id.league_text);
			// Keeping the holder on the row lets a recycled row skip findViewById.
			v.setTag(holder);
		} else {
			holder = (ViewHolder) v.getTag();
		}

		holder.countryText.setText(mList.get(position).name);
		return v;
	}

	static class ViewHolder {
		TextView countryText;
	}
}
