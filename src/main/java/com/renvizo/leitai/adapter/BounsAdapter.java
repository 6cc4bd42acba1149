/*
 * Binds Bonus records to list rows of six text fields, drawing data from mList and mContext, which
 * it inherits from ArrayListAdapter. getView inflates a row once, caches its views in a ViewHolder
 * stored as the row's tag, copies each Bonus field into its TextView and applies an alternating
 * background. AppContext.BOTI_MODE_SUN_NIGHT chooses between the lt_ and night_ resources.
 */
package com.renvizo.leitai.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvizo.AppContext;
import com.renvizo.R;
import com.renvizo.app.adapter.ArrayListAdapter;
import com.renvizo.app.model.Bonus;

public class BounsAdapter extends ArrayListAdapter<Bonus> {

	public BounsAdapter(Activity context) {
		super(context);
	}

	static class ViewHolder {
		/** 项目布局 */
		LinearLayout itemLayout;
		/** 期号 */
		TextView numberText;
		/** 年 */
		TextView yearText;
		/** 月 */
		TextView monthText;
		/** 名次 */
		TextView rankText;
		/** 胜率 */
		TextView shenglvText;
		/** 金额 */
		TextView moneytext;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		View row = convertView;

		// A null convertView means there is no row to reuse. The layout picked here stays with the
		// row for as long as it is recycled, while the background below is re-chosen from the flag
		// on every bind.
		if (row == null) {
			row = LayoutInflater.from(mContext).inflate(AppContext.BOTI_MODE_SUN_NIGHT ? R.layout.lt_bouns_item : R.layout.night_lt_bouns_item, null);
			holder = new ViewHolder();
			holder.itemLayout = (LinearLayout) row.findViewById(R.id.item_layout);
			holder.numberText = (TextView) row.findViewById(R.id.number_text);
			holder.yearText = (TextView) row.findViewById(R.id.year_text);
			holder.monthText = (TextView) row.findViewById(R.id.month_text);
			holder.rankText = (TextView) row.findViewById(R.id.rank_text);
			holder.shenglvText = (TextView) row.findViewById(R.id.shenglv_text);
			holder.moneytext = (TextView) row.findViewById(R.id.money_text);

			row.setTag(holder);
		} else {
			holder = (ViewHolder) row.getTag();
		}

		Bonus obj = mList.get(position);
		holder.numberText.setText(obj.number);
		holder.yearText.setText(obj.year);
		holder.monthText.setText(obj.month);
		holder.rankText.setText(obj.rank);
		holder.shenglvText.setText(obj.shenglv);
		holder.moneytext.setText(obj.money);
		// Even positions get the gray selector and odd ones the white, e.g. rows 0 and 2 gray and
		// row 1 white. Setting it on every bind stops a recycled row from keeping its old stripe.
		if (position % 2 == 0) {
			holder.itemLayout.setBackgroundResource(AppContext.BOTI_MODE_SUN_NIGHT ? R.drawable.listitem_gray_selector : R.drawable.night_listitem_gray_selector);
		} else {
			holder.itemLayout.setBackgroundResource(AppContext.BOTI_MODE_SUN_NIGHT ? R.drawable.listitem_white_selector : R.drawable.night_listitem_white_selector);
		}

		return row;
	}

}
