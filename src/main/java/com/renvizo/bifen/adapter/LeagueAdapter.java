/*
 * Shows each League's name from the inherited mList in a reused row, with row backgrounds that
 * alternate by position parity and that the AppContext.BOTI_MODE_SUN_NIGHT flag picks in plain or
 * night form.
 */
package com.renvizo.bifen.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvizo.AppContext;
import com.renvizo.R;
import com.renvizo.app.adapter.ArrayListAdapter;
import com.renvizo.app.model.League;

/**
 * 资料库-联赛列表适配器
 */
public class LeagueAdapter extends ArrayListAdapter<League> {

	public LeagueAdapter(Activity context) {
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
			holder.itemLayout = (LinearLayout) v.findViewById(R.id.item_layout);
			holder.leagueText = (TextView) v.findViewById(R.id.league_text);
			v.setTag(holder);
		} else {
			holder = (ViewHolder) v.getTag();
		}

		holder.leagueText.setText(mList.get(position).name);

		// 隔行换色
		if (position % 2 == 0) {
			holder.itemLayout.setBackgroundResource(AppContext.BOTI_MODE_SUN_NIGHT ? R.drawable.listitem_gray_selector : R.drawable.night_listitem_gray_selector);
		} else {
			holder.itemLayout.setBackgroundResource(AppContext.BOTI_MODE_SUN_NIGHT ? R.drawable.listitem_white_selector : R.drawable.night_listitem_white_selector);
		}
		return v;
	}

	static class ViewHolder {
		LinearLayout itemLayout;
		TextView leagueText;
	}
}
