/*
 * Binds a flat list of player statistics rows, taking seven text columns from item1 to item7 of
 * each LqFenXi, under captions that depend on a type number set through setType. Each bind reuses
 * a recycled view through the ViewHolder tag and shows the header block only on the first row. It
 * then relabels columns 4 to 7, hides some of them for the current type, and alternates row
 * backgrounds. Layouts and drawables follow AppContext.BOTI_MODE_SUN_NIGHT. Because type is read
 * at bind time, a change reaches only rows bound after the call.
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

public class LqLeaguePlayerTechnicAdapter extends ArrayListAdapter<LqFenXi> {

	/**
	 * Starts at 1, so without a setType call the case 1 captions are used and columns 4 to 7 all
	 * show.
	 */
	private int type = 1;

	public LqLeaguePlayerTechnicAdapter(Activity context) {
		super(context);
	}

	/**
	 * There is no range check, so values outside 1 to 12 reach the default branch. Rows already on
	 * screen keep their old captions until the list binds them again.
	 */
	public void setType(int type) {
		this.type = type;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		ViewHolder holder;
		if (view == null) {
			LayoutInflater inflater = LayoutInflater.from(mContext);
			// The day or night layout is fixed when the view is inflated; a recycled view keeps it
			// even if the mode flag changes later.
			view = inflater.inflate(AppContext.BOTI_MODE_SUN_NIGHT ? R.layout.bf_lq_league_qytj_item : R.layout.night_bf_lq_league_qytj_item, null);
			holder = new ViewHolder();
			holder.itemLayout = (LinearLayout) view.findViewById(R.id.item_layout);
			holder.itemHeadLayout = (LinearLayout) view.findViewById(R.id.item_head_layout);
			holder.item1Text = (TextView) view.findViewById(R.id.qytj_item1_text);
			holder.item2Text = (TextView) view.findViewById(R.id.qytj_item2_text);
			holder.item3Text = (TextView) view.findViewById(R.id.qytj_item3_text);
			holder.item4Text = (TextView) view.findViewById(R.id.qytj_item4_text);
			holder.item5Text = (TextView) view.findViewById(R.id.qytj_item5_text);
			holder.item6Text = (TextView) view.findViewById(R.id.qytj_item6_text);
			holder.item7Text = (TextView) view.findViewById(R.id.qytj_item7_text);
			holder.item1Label = (TextView) view.findViewById(R.id.qytj_item1_label);
			holder.item2Label = (TextView) view.findViewById(R.id.qytj_item2_label);
			holder.item3Label = (TextView) view.findViewById(R.id.qytj_item3_label);
			holder.item4Label = (TextView) view.findViewById(R.id.qytj_item4_label);
			holder.item5Label = (TextView) view.findViewById(R.id.qytj_item5_label);
			holder.item6Label = (TextView) view.findViewById(R.id.qytj_item6_label);
			holder.item7Label = (TextView) view.findViewById(R.id.qytj_item7_label);
			
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		LqFenXi player = mList.get(position);
		// The header is shown only for position 0 and set to GONE otherwise, because a recycled
		// view may be the one that sat at position 0.
		if (position == 0) {
			holder.itemHeadLayout.setVisibility(View.VISIBLE);
		} else {
			holder.itemHeadLayout.setVisibility(View.GONE);
		}
		// All seven values are written on every row, including columns that the type then hides,
		// so no column keeps text from an earlier row.
		holder.item1Text.setText(player.item1);
		holder.item2Text.setText(player.item2);
		holder.item3Text.setText(player.item3);
		holder.item4Text.setText(player.item4);
		holder.item5Text.setText(player.item5);
		holder.item6Text.setText(player.item6);
		holder.item7Text.setText(player.item7);
		
		// Types 1 to 12 each set their own captions. Types 1 and 5 show columns 4 to 7. Types 2 to
		// 4 hide column 7. Types 6 to 10 hide columns 6 and 7. Types 11 and 12 show only column 4.
		// Columns 5 to 7 are shown first, so a row bound before under another type keeps none of
		// its hidden columns. Any other value changes no caption.
		holder.item5Label.setVisibility(View.VISIBLE);
		holder.item5Text.setVisibility(View.VISIBLE);
		holder.item6Label.setVisibility(View.VISIBLE);
		holder.item6Text.setVisibility(View.VISIBLE);
		holder.item7Label.setVisibility(View.VISIBLE);
		holder.item7Text.setVisibility(View.VISIBLE);
		switch (type) {
		case 1:
			// Only captions 4 to 7 are ever changed; captions for columns 1 to 3 come from the
			// layout. Captions are written on every row, not just the one whose header is visible.
			holder.item4Label.setText("总投篮次数");
			holder.item5Label.setText("总命中次数");
			holder.item6Label.setText("总得分");
			holder.item7Label.setText("平均得分");
			break;
		case 2:
			holder.item4Label.setText("总投篮次数");
			holder.item5Label.setText("总命中次数");
			holder.item6Label.setText("命中率");
			holder.item7Label.setVisibility(View.GONE);
			holder.item7Text.setVisibility(View.GONE);
			break;
		case 3:
			holder.item4Label.setText("投三分总数");
			holder.item5Label.setText("三分命中数");
			holder.item6Label.setText("命中率");
			holder.item7Label.setVisibility(View.GONE);
			holder.item7Text.setVisibility(View.GONE);
			break;
		case 4:
			holder.item4Label.setText("罚球总数");
			holder.item5Label.setText("罚球命中数");
			holder.item6Label.setText("命中率");
			holder.item7Label.setVisibility(View.GONE);
			holder.item7Text.setVisibility(View.GONE);
			break;
		case 5:
			holder.item4Label.setText("进攻篮板");
			holder.item5Label.setText("防守篮板");
			holder.item6Label.setText("篮板总数");
			holder.item7Label.setText("平均篮板");
			break;
		case 6:
			holder.item4Label.setText("助攻总数");
			holder.item5Label.setText("平均助攻");
			holder.item6Label.setVisibility(View.GONE);
			holder.item6Text.setVisibility(View.GONE);
			holder.item7Label.setVisibility(View.GONE);
			holder.item7Text.setVisibility(View.GONE);
			break;
		case 7:
			holder.item4Label.setText("盖帽总数");
			holder.item5Label.setText("平均盖帽");
			holder.item6Label.setVisibility(View.GONE);
			holder.item6Text.setVisibility(View.GONE);
			holder.item7Label.setVisibility(View.GONE);
			holder.item7Text.setVisibility(View.GONE);
			break;
		case 8:
			holder.item4Label.setText("抢断总数");
			holder.item5Label.setText("平均抢断");
			holder.item6Label.setVisibility(View.GONE);
			holder.item6Text.setVisibility(View.GONE);
			holder.item7Label.setVisibility(View.GONE);
			holder.item7Text.setVisibility(View.GONE);
			break;
		case 9:
			holder.item4Label.setText("失误总数");
			holder.item5Label.setText("平均失误");
			holder.item6Label.setVisibility(View.GONE);
			holder.item6Text.setVisibility(View.GONE);
			holder.item7Label.setVisibility(View.GONE);
			holder.item7Text.setVisibility(View.GONE);
			break;
		case 10:
			holder.item4Label.setText("犯规总数");
			holder.item5Label.setText("平均犯规");
			holder.item6Label.setVisibility(View.GONE);
			holder.item6Text.setVisibility(View.GONE);
			holder.item7Label.setVisibility(View.GONE);
			holder.item7Text.setVisibility(View.GONE);
			break;
		case 11:
			holder.item4Label.setText("得两双次数");
			holder.item5Label.setVisibility(View.GONE);
			holder.item5Text.setVisibility(View.GONE);
			holder.item6Label.setVisibility(View.GONE);
			holder.item6Text.setVisibility(View.GONE);
			holder.item7Label.setVisibility(View.GONE);
			holder.item7Text.setVisibility(View.GONE);
			break;
		case 12:
			holder.item4Label.setText("得三双次数");
			holder.item5Label.setVisibility(View.GONE);
			holder.item5Text.setVisibility(View.GONE);
			holder.item6Label.setVisibility(View.GONE);
			holder.item6Text.setVisibility(View.GONE);
			holder.item7Label.setVisibility(View.GONE);
			holder.item7Text.setVisibility(View.GONE);
			break;
		// For such a value, captions 4 to 7 keep whatever text this view carried from its last
		// bind, or the layout text on a fresh view.
		default:
			break;
		}
		
		// Even positions get the gray selector and odd ones the white, e.g. positions 0, 1, 2 are
		// gray, white, gray. It is set on each bind because a recycled view may come from a row of
		// the other parity.
		if (position % 2 == 0) {
			holder.itemLayout.setBackgroundResource(AppContext.BOTI_MODE_SUN_NIGHT ? R.drawable.listitem_gray_selector : R.drawable.night_listitem_gray_selector);
		} else {
			holder.itemLayout.setBackgroundResource(AppContext.BOTI_MODE_SUN_NIGHT ? R.drawable.listitem_white_selector : R.drawable.night_listitem_white_selector);
		}
		return view;
	}

	/**
	 * itemHeadLayout is looked up for every row, though only position 0 makes it visible.
	 */
	static class ViewHolder {
		LinearLayout itemLayout, itemHeadLayout;
		TextView item1Label, item2Label, item3Label, item4Label, item5Label, item6Label, item7Label;
		TextView item1Text, item2Text, item3Text, item4Text, item5Text, item6Text, item7Text;
	}
}
