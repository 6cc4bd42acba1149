/*
 * Binds a flat list of team statistics, one row per LqFenXi, with the team name in column 1 and
 * six more values whose source fields depend on part. When part is 1 the row shows sai and the
 * pjdf, pjsf, tlmz, sfmz and fqmz fields; any other value shows pjlb, pjzg, pjgm, pjqd, pjsw and
 * pjfg. Views are recycled through the ViewHolder tag. Rows alternate gray and white backgrounds
 * by position, using the day or night resources chosen by AppContext.BOTI_MODE_SUN_NIGHT.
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
import com.renvizo.app.model.LqFenXi;

public class LqLeagueTeamCountAdapter extends ArrayListAdapter<LqFenXi> {

	/**
	 * Public and defaulting to 1. It is read at bind time, so changing it through setPart or
	 * directly affects only rows bound afterwards.
	 */
	public int part = 1;

	public LqLeagueTeamCountAdapter(Activity context) {
		super(context);
	}

	public void setPart(int part) {
		this.part = part;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		ViewHolder holder;
		if (view == null) {
			LayoutInflater inflater = LayoutInflater.from(mContext);
			// As in the other adapters, the day or night layout is fixed at inflation and kept by
			// recycled views.
			view = inflater.inflate(AppContext.BOTI_MODE_SUN_NIGHT ? R.layout.bf_lq_league_qdtj_item : R.layout.night_bf_lq_league_qdtj_item, null);
			holder = new ViewHolder();
			holder.itemLayout = (LinearLayout) view.findViewById(R.id.item_layout);
			holder.item1Text = (TextView) view.findViewById(R.id.qdtj_item1_text);
			holder.item2Text = (TextView) view.findViewById(R.id.qdtj_item2_text);
			holder.item3Text = (TextView) view.findViewById(R.id.qdtj_item3_text);
			holder.item4Text = (TextView) view.findViewById(R.id.qdtj_item4_text);
			holder.item5Text = (TextView) view.findViewById(R.id.qdtj_item5_text);
			holder.item6Text = (TextView) view.findViewById(R.id.qdtj_item6_text);
			holder.item7Text = (TextView) view.findViewById(R.id.qdtj_item7_text);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		LqFenXi obj = mList.get(position);
		// Both branches write all seven columns, so a recycled view never keeps a value from the
		// other part.
		if (part == 1) {
			holder.item1Text.setText(obj.team);
			holder.item2Text.setText(obj.sai);
			holder.item3Text.setText(obj.pjdf);
			holder.item4Text.setText(obj.pjsf);
			holder.item5Text.setText(obj.tlmz);
			holder.item6Text.setText(obj.sfmz);
			holder.item7Text.setText(obj.fqmz);
		} else {
			holder.item1Text.setText(obj.team);
			holder.item2Text.setText(obj.pjlb);
			holder.item3Text.setText(obj.pjzg);
			holder.item4Text.setText(obj.pjgm);
			holder.item5Text.setText(obj.pjqd);
			holder.item6Text.setText(obj.pjsw);
			holder.item7Text.setText(obj.pjfg);
		}
		// Same parity rule as the player list: position 4 gets gray and position 5 white.
		if (position % 2 == 0) {
			holder.itemLayout.setBackgroundResource(AppContext.BOTI_MODE_SUN_NIGHT ? R.drawable.listitem_gray_selector : R.drawable.night_listitem_gray_selector);
		} else {
			holder.itemLayout.setBackgroundResource(AppContext.BOTI_MODE_SUN_NIGHT ? R.drawable.listitem_white_selector : R.drawable.night_listitem_white_selector);
		}
		return view;
	}

	static class ViewHolder {
		LinearLayout itemLayout;
		TextView item1Text, item2Text, item3Text, item4Text, item5Text, item6Text, item7Text;
	}
}
