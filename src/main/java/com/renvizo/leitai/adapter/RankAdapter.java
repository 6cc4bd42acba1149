/*
 * Shows ranking groups, one row per BobiRank, each with a group title and the top three entries
 * from child. getView reuses rows via a tag-stored ViewHolder, chooses labels and visible data
 * lines from the row's position, and rebinds click listeners on every call. The more button opens
 * RankMoreActivity with a type extra chosen by position, and each entry layout opens
 * UserProfileActivity for that entry's uid, both through APPUtils.startActivity. Row position
 * therefore doubles as the group's identity, so the list order must match the positions the code
 * expects.
 */
package com.renvizo.leitai.adapter;

import android.app.Activity;
import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvizo.AppContext;
import com.renvizo.R;
import com.renvizo.app.activity.UserProfileActivity;
import com.renvizo.app.adapter.ArrayListAdapter;
import com.renvizo.app.model.BobiRank;
import com.renvizo.app.util.APPUtils;
import com.renvizo.app.util.StringUtil;
import com.renvizo.leitai.activity.RankMoreActivity;

public class RankAdapter extends ArrayListAdapter<BobiRank> {

	public RankAdapter(Activity context) {
		super(context);
	}

	/**
	 * Holds views for the group header, the more button and three entry blocks, each with a name
	 * and up to two data lines.
	 */
	static class ViewHolder {

		TextView groupText;
		ImageButton btnMore;
		LinearLayout rank1Layout;
		LinearLayout rank2Layout;
		LinearLayout rank3Layout;
		TextView moreText;
		TextView name1Text;
		TextView rank1Data1Text;
		TextView rank1Data2Text;
		TextView name2Text;
		TextView rank2Data1Text;
		TextView rank2Data2Text;
		TextView name3Text;
		TextView rank3Data1Text;
		TextView rank3Data2Text;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		View row = convertView;

		if (row == null) {
			row = LayoutInflater.from(mContext).inflate(AppContext.BOTI_MODE_SUN_NIGHT ? R.layout.lt_rank_item : R.layout.night_lt_rank_item, null);
			holder = new ViewHolder();
			holder.groupText = (TextView) row.findViewById(R.id.group_text);
			holder.btnMore = (ImageButton) row.findViewById(R.id.btn_more);
			holder.rank1Layout = (LinearLayout) row.findViewById(R.id.rank1_layout);
			holder.rank2Layout = (LinearLayout) row.findViewById(R.id.rank2_layout);
			holder.rank3Layout = (LinearLayout) row.findViewById(R.id.rank3_layout);
			holder.moreText = (TextView) row.findViewById(R.id.more_text);
			holder.name1Text = (TextView) row.findViewById(R.id.name1_text);
			holder.rank1Data1Text = (TextView) row.findViewById(R.id.rank1_data1_text);
			holder.rank1Data2Text = (TextView) row.findViewById(R.id.rank1_data2_text);
			holder.name2Text = (TextView) row.findViewById(R.id.name2_text);
			holder.rank2Data1Text = (TextView) row.findViewById(R.id.rank2_data1_text);
			holder.rank2Data2Text = (TextView) row.findViewById(R.id.rank2_data2_text);
			holder.name3Text = (TextView) row.findViewById(R.id.name3_text);
			holder.rank3Data1Text = (TextView) row.findViewById(R.id.rank3_data1_text);
			holder.rank3Data2Text = (TextView) row.findViewById(R.id.rank3_data2_text);
			row.setTag(holder);
		} else {
			holder = (ViewHolder) row.getTag();
		}

		// child is read at indices 0 to 2, so each BobiRank needs at least three entries or the
		// bind throws IndexOutOfBoundsException.
		final BobiRank obj = mList.get(position);
		holder.groupText.setText(obj.group);
		holder.name1Text.setText(obj.child.get(0).username);
		holder.name2Text.setText(obj.child.get(1).username);
		holder.name3Text.setText(obj.child.get(2).username);

		String bonus = mContext.getResources().getString(R.string.lt_mybet_bonus);
		String bobi = mContext.getResources().getString(R.string.lt_bobi);
		String shenglv = mContext.getResources().getString(R.string.lt_mybet_shenglv);
		// Position 0 labels data1 with the bonus string, and positions 1 and 3 label it with the
		// bobi string. Every other position also adds a second line labeled with the shenglv
		// string from data2, e.g. position 2 shows both lines and position 3 only one.
		if (position == 0) {
			// The value is wrapped by StringUtil.fontRed and parsed by Html.fromHtml.
			// TextUtils.concat keeps the resulting spans when joining the value to the plain
			// label.
			holder.rank1Data1Text.setText(TextUtils.concat(bonus + ":", Html.fromHtml(StringUtil.fontRed(obj.child.get(0).data1))));
			holder.rank2Data1Text.setText(TextUtils.concat(bonus + ":", Html.fromHtml(StringUtil.fontRed(obj.child.get(1).data1))));
			holder.rank3Data1Text.setText(TextUtils.concat(bonus + ":", Html.fromHtml(StringUtil.fontRed(obj.child.get(2).data1))));
			// Visibility is set in every branch because a row recycled from a two-line position
			// would otherwise keep showing stale data2 lines.
			holder.rank1Data2Text.setVisibility(View.GONE);
			holder.rank2Data2Text.setVisibility(View.GONE);
			holder.rank3Data2Text.setVisibility(View.GONE);
		} else if (position == 1 || position == 3) {
			holder.rank1Data1Text.setText(TextUtils.concat(bobi + ":", Html.fromHtml(StringUtil.fontRed(obj.child.get(0).data1))));
			holder.rank2Data1Text.setText(TextUtils.concat(bobi + ":", Html.fromHtml(StringUtil.fontRed(obj.child.get(1).data1))));
			holder.rank3Data1Text.setText(TextUtils.concat(bobi + ":", Html.fromHtml(StringUtil.fontRed(obj.child.get(2).data1))));
			holder.rank1Data2Text.setVisibility(View.GONE);
			holder.rank2Data2Text.setVisibility(View.GONE);
			holder.rank3Data2Text.setVisibility(View.GONE);
		} else {
			holder.rank1Data1Text.setText(TextUtils.concat(bobi + ":", Html.fromHtml(StringUtil.fontRed(obj.child.get(0).data1))));
			holder.rank2Data1Text.setText(TextUtils.concat(bobi + ":", Html.fromHtml(StringUtil.fontRed(obj.child.get(1).data1))));
			holder.rank3Data1Text.setText(TextUtils.concat(bobi + ":", Html.fromHtml(StringUtil.fontRed(obj.child.get(2).data1))));
			holder.rank1Data2Text.setText(TextUtils.concat(shenglv + ":", Html.fromHtml(StringUtil.fontRed(obj.child.get(0).data2))));
			holder.rank2Data2Text.setText(TextUtils.concat(shenglv + ":", Html.fromHtml(StringUtil.fontRed(obj.child.get(1).data2))));
			holder.rank3Data2Text.setText(TextUtils.concat(shenglv + ":", Html.fromHtml(StringUtil.fontRed(obj.child.get(2).data2))));
			holder.rank1Data2Text.setVisibility(View.VISIBLE);
			holder.rank2Data2Text.setVisibility(View.VISIBLE);
			holder.rank3Data2Text.setVisibility(View.VISIBLE);
		}

		// A new listener is attached on each bind so that a recycled button captures this row's
		// final position instead of the one it was first built for.
		holder.btnMore.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, RankMoreActivity.class);
				// Positions 0 to 6 map to the seven type values; any later position sends no type
				// extra.
				if (position == 0) {
					intent.putExtra("type", "bonus");
				} else if (position == 1) {
					intent.putExtra("type", "weekmoneyhistory");
				} else if (position == 2) {
					intent.putExtra("type", "weekmoneycur");
				} else if (position == 3) {
					intent.putExtra("type", "monthmoneyhistory");
				} else if (position == 4) {
					intent.putExtra("type", "monthcur");
				} else if (position == 5) {
					intent.putExtra("type", "totalmoney");
				} else if (position == 6) {
					intent.putExtra("type", "fifa");
				}
				APPUtils.startActivity(mContext, intent);
			}
		});

		// Each entry layout opens the profile of the matching child, using the obj captured for
		// this bind.
		holder.rank1Layout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, UserProfileActivity.class);
				intent.putExtra("uid", obj.child.get(0).uid);
				APPUtils.startActivity(mContext, intent);
			}
		});
		holder.rank2Layout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, UserProfileActivity.class);
				intent.putExtra("uid", obj.child.get(1).uid);
				APPUtils.startActivity(mContext, intent);
			}
		});
		holder.rank3Layout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, UserProfileActivity.class);
				intent.putExtra("uid", obj.child.get(2).uid);
				APPUtils.startActivity(mContext, intent);

			}
		});

		return row;
	}

}
