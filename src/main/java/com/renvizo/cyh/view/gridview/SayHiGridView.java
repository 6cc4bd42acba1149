/*
 * Shows a fixed three-column grid of greeting choices from HiBean.getPokeList, with no paging or
 * refresh. It remembers which choice the user tapped so callers can read it through getIndexId.
 */
package com.renvizo.cyh.view.gridview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.renvizo.R;
import com.renvizo.cyh.bean.HiBean;

import java.util.List;

/**
 * 打招呼界面中显示表情的GridView
 */
public class SayHiGridView extends BaseGridView<HiBean> {
	private List<HiBean> beans;
	/**
	 * Starts at "0", so an item whose iconid is "0" is highlighted before any tap.
	 */
	private String selIconId = "0";

	public SayHiGridView(Context context) {
		super(context);
		gridView.setNumColumns(3);
		setPullToRefreshEnabled(false);
		beans = HiBean.getPokeList();
		setData(beans);
	}

	/**
	 * 返回点击选中的表情iconid
	 * 
	 * @return
	 */
	public String getIndexId() {
		return selIconId;
	}

	@Override
	protected void scrollToBottom() {
	}

	@Override
	protected View getItemView(final HiBean item) {
		View view = LayoutInflater.from(getContext()).inflate(
				R.layout.grid_item_say_hi, null);
		TextView tvDes = (TextView) view.findViewById(R.id.tvDes);
		tvDes.setText(item.des);
		if (item.iconid.equals(selIconId)) {
			view.setBackgroundColor(getContext().getResources().getColor(
					R.color.blue_press));
		}
		if (item.reId != -1) {
			Drawable drawable = getContext().getResources().getDrawable(
					item.reId);
			// setCompoundDrawables draws nothing without bounds, so they are set to the drawable's
			// minimum size; a reId of -1 means the item has no icon.
			drawable.setBounds(0, 0, drawable.getMinimumWidth(),
					drawable.getMinimumHeight());
			tvDes.setCompoundDrawables(drawable, null, null, null);
		}
		view.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				selIconId = item.iconid;
				notifyDataSetChanged();
			}
		});
		return view;
	}
}
