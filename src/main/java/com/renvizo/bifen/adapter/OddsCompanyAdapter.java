/*
 * Lists bookmaker names and highlights the one whose companyId equals the static mCompanyId.
 * changeSelected updates the selection and redraws only when the id actually changes.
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
import com.renvizo.app.model.Odds;

public class OddsCompanyAdapter extends ArrayListAdapter<Odds> {

	public OddsCompanyAdapter(Activity context) {
		super(context);
		// mCompanyId is static, so creating any instance resets the selection to 0 for every
		// instance.
		mCompanyId = 0;
	}

	/**
	 * Shared by all instances and readable from outside; getView compares each item's companyId
	 * with it.
	 */
	public static int mCompanyId = 0;

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		View row = convertView;
		if (row == null) {
			row = LayoutInflater.from(mContext).inflate(AppContext.BOTI_MODE_SUN_NIGHT ? R.layout.bf_fenxi_oddscompany_item : R.layout.night_bf_fenxi_oddscompany_item, null);

			holder = new ViewHolder();
			holder.itemLayout = (LinearLayout) row.findViewById(R.id.item_layout);
			holder.companyText = (TextView) row.findViewById(R.id.company_text);

			row.setTag(holder);
		} else {
			holder = (ViewHolder) row.getTag();
		}

		Odds obj = mList.get(position);
		holder.companyText.setText(obj.company);

		// The background is set on both paths, so a recycled row that was highlighted loses its
		// highlight.
		if (mCompanyId == obj.companyId) {
			holder.itemLayout.setBackgroundResource(AppContext.BOTI_MODE_SUN_NIGHT ? R.drawable.selector_bg_blue_item : R.drawable.night_selector_bg_blue_item);
		} else {
			holder.itemLayout.setBackgroundResource(AppContext.BOTI_MODE_SUN_NIGHT ? R.color.base_layout_bg_color : R.color.night_base_layout_bg_color);
		}

		return row;
	}

	public void changeSelected(int companyid) {
		if (companyid != mCompanyId) {
			mCompanyId = companyid;
			// Notifying makes getView run again, moving the highlight to the new company's row.
			notifyDataSetChanged();
		}
	}

	static class ViewHolder {
		public LinearLayout itemLayout;
		public TextView companyText;
	}
}
