/*
 * Lists a series of odds changes for one bookmaker, with a pair of odds, a handicap value and a
 * timestamp per row. Each row's odds are coloured against the entry that follows it in the list,
 * and the last row has nothing to compare with, so it shows plain values. mType, set through
 * setType, decides how the handicap text is formatted and coloured. AppContext.BIFEN_MODULE
 * decides whether the handicap is looked up in a description table or shown raw.
 */
package com.renvizo.bifen.adapter;

import android.app.Activity;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvizo.AppContext;
import com.renvizo.R;
import com.renvizo.app.adapter.ArrayListAdapter;
import com.renvizo.app.model.Odds;
import com.renvizo.app.util.BiFenUtils;
import com.renvizo.app.util.DateUtil;
import com.renvizo.app.util.StringUtil;

public class OddsMovementAdapter extends ArrayListAdapter<Odds> {
	
	/**
	 * An int field defaults to 0, so it is ODDS_YP until setType is called.
	 */
	private int mType;
	public static final int ODDS_YP = 0;
	public static final int ODDS_OP = 1;
	public static final int ODDS_DX = 2;
	
	public OddsMovementAdapter(Activity context) {
		super(context);
	}

	public void setType(int type) {
		mType = type;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		View row = convertView;
		if (row == null) {
			row = LayoutInflater.from(mContext).inflate(AppContext.BOTI_MODE_SUN_NIGHT ? R.layout.bf_fenxi_oddsmovement_item : R.layout.night_bf_fenxi_oddsmovement_item, null);

			holder = new ViewHolder();
			holder.itemLayout = (LinearLayout) row.findViewById(R.id.item_layout);
			holder.odds1Text = (TextView) row.findViewById(R.id.odds1_text);
			holder.pkText = (TextView) row.findViewById(R.id.pk_text);
			holder.odds2Text = (TextView) row.findViewById(R.id.odds2_text);
			holder.datetimeText = (TextView) row.findViewById(R.id.datetime_text);

			row.setTag(holder);
		} else {
			holder = (ViewHolder) row.getTag();
		}

		Odds obj = mList.get(position);
		// The last entry has no neighbour to compare with, so its odds are formatted without
		// colour.
		if (position == mList.size() - 1) {
			holder.odds1Text.setText(StringUtil.decimalFormat(obj.odds1));
			holder.odds2Text.setText(StringUtil.decimalFormat(obj.odds2));
		} else {
			// The entry at position + 1 is the baseline. For example, 0.90 here against 0.85 below
			// prints 0.90 in dark red.
			Odds obj2 = mList.get(position + 1);
			holder.odds1Text.setText(Html.fromHtml(replaceStr(obj.odds1, obj2.odds1)));
			holder.odds2Text.setText(Html.fromHtml(replaceStr(obj.odds2, obj2.odds2)));
		}
		holder.datetimeText.setText(DateUtil.TimeStamp2ShortDateTime(obj.datetime));
		
		switch (mType) {
		case ODDS_YP:
			// When BIFEN_MODULE is 0, pk is mapped through the description table and an unmapped
			// key clears the cell. Any other module shows pk raw.
			if (AppContext.BIFEN_MODULE == 0) {
				if ((BiFenUtils.getDescRQPK()).containsKey(obj.pk)) {
					holder.pkText.setText((CharSequence) (BiFenUtils.getDescRQPK()).get(obj.pk));	
				} else {
					holder.pkText.setText("");
				}
			} else {
				holder.pkText.setText(obj.pk);
			}
			// The colour is set in every case, because a recycled row may carry the colour from
			// another type.
			holder.pkText.setTextColor(mContext.getResources().getColor(R.color.light_blue));
			break;
		case ODDS_OP:
			// For ODDS_OP, pk is parsed as a float and reformatted, in the text colour of the mode.
			holder.pkText.setText(StringUtil.decimalFormat(StringUtil.toFloat(obj.pk)));
			holder.pkText.setTextColor(mContext.getResources().getColor(AppContext.BOTI_MODE_SUN_NIGHT ? R.color.base_text_color : R.color.night_base_text_color));
			break;
		case ODDS_DX:
			if (AppContext.BIFEN_MODULE == 0) {
				if ((BiFenUtils.getDescDXPK()).containsKey(obj.pk)) {
					holder.pkText.setText((CharSequence) (BiFenUtils.getDescDXPK()).get(obj.pk));	
				} else {
					holder.pkText.setText("");
				}
			} else {
				holder.pkText.setText(obj.pk);
			}
			// The switch has no default case, so a type other than the three constants leaves
			// pkText with whatever a recycled row showed before.
			holder.pkText.setTextColor(mContext.getResources().getColor(R.color.light_blue));
			break;
		}
		
		return row;
	}

	/**
	 * Same rule as in OddsAdapter: dark red when odds1 is above odds2, green when below, plain
	 * when equal.
	 */
	private String replaceStr(float odds1, float odds2) {
		if (odds1 > odds2) {
			return StringUtil.fontDarkRed(StringUtil.decimalFormat(odds1));
		} else if (odds1 < odds2) {
			return StringUtil.fontGreen(StringUtil.decimalFormat(odds1));
		} else {
			return StringUtil.decimalFormat(odds1);
		}
	}
	
	static class ViewHolder {
		public LinearLayout itemLayout;
		public TextView odds1Text;
		public TextView pkText;
		public TextView odds2Text;
		public TextView datetimeText;
	}
}
