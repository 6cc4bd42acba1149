/*
 * Renders a column of MenuEntry labels and highlights the one whose position equals the static
 * selectedId. changeSelected moves the highlight and asks the list to rebind, so getView repaints
 * every visible row's background from the new value.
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
import com.renvizo.app.model.MenuEntry;

public class LeftAdapter extends ArrayListAdapter<MenuEntry> {

	/**
	 * Static, so every LeftAdapter instance shares one selection. The constructor resets it to 0,
	 * which highlights the first entry.
	 */
	public static int selectedId = 0;

	public LeftAdapter(Activity context) {
		super(context);
		selectedId = 0;
	}

	static class ViewHolder {
		LinearLayout itemLayout;
		TextView columnText;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		View row = convertView;
		if (row == null) {

			row = LayoutInflater.from(mContext).inflate(AppContext.BOTI_MODE_SUN_NIGHT ? R.layout.lt_fenxi_bettype_item : R.layout.night_lt_fenxi_bettype_item, null);

			holder = new ViewHolder();
			holder.itemLayout = (LinearLayout) row.findViewById(R.id.item_layout);
			holder.columnText = (TextView) row.findViewById(R.id.left_column_text);

			row.setTag(holder);
		} else {
			holder = (ViewHolder) row.getTag();
		}

		MenuEntry obj = mList.get(position);
		holder.columnText.setText(obj.text);
		// Both branches set a background, since a recycled row may still carry the highlight from
		// an earlier position.
		if (selectedId == position) {
			holder.itemLayout.setBackgroundResource(AppContext.BOTI_MODE_SUN_NIGHT ? R.drawable.selector_bg_blue_item : R.drawable.night_selector_bg_blue_item);
		} else {
			holder.itemLayout.setBackgroundResource(AppContext.BOTI_MODE_SUN_NIGHT ? R.color.base_layout_bg_color : R.color.night_base_layout_bg_color);
		}

		return row;
	}

	public void changeSelected(int positon) {
		// Skips the rebind when the same position is picked again.
		if (positon != selectedId) {
			selectedId = positon;
			notifyDataSetChanged();
		}
	}
}
