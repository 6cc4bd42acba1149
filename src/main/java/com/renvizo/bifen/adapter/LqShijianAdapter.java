/*
 * Binds an expandable list of ShiJian groups to light or dark rows, picking the layouts by
 * AppContext.BOTI_MODE_SUN_NIGHT. Group rows show the group's text and reuse convertView through a
 * ViewHolder tag. Child rows are built by the group's groupid: 16 shows per-period scores beside
 * the team names of the Match passed to setMatch, and 17 shows home and away counts with a label
 * looked up by index. setMatch must be called before any child of a groupid 16 group is drawn,
 * because that branch reads mMatch.t1 and mMatch.t2.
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
import com.renvizo.app.adapter.ExpandableListAdapter;
import com.renvizo.app.model.Match;
import com.renvizo.app.model.ShiJian;
import com.renvizo.app.util.BiFenUtils;
import com.renvizo.app.util.StringUtil;

public class LqShijianAdapter extends ExpandableListAdapter<ShiJian, ShiJian>{

	/**
	 * Supplies the two team names for groupid 16 rows; it stays null until setMatch is called.
	 */
	private Match mMatch;
	
	public LqShijianAdapter(Activity context) {
		super(context);
	}

	public void setMatch(Match match) {
		mMatch = match;
	}
	
	@Override
	public int getChildrenCount(int groupPosition) {
		// Each mList entry carries its own child list, so the count and the children come straight
		// from the entry at groupPosition.
		return mList.get(groupPosition).child.size();
	}

	@Override
	public ShiJian getChild(int groupPosition, int childPosition) {
		return mList.get(groupPosition).child.get(childPosition);
	}
	
	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		ViewHolder holder;
		View row = convertView;
		if (row == null) {
			LayoutInflater vi = mContext.getLayoutInflater();
			row = vi.inflate(AppContext.BOTI_MODE_SUN_NIGHT ? R.layout.bf_fenxi_sj_group_item : R.layout.night_bf_fenxi_sj_group_item, null);
			holder = new ViewHolder();
			holder.groupLayout = (LinearLayout) row.findViewById(R.id.group_layout);
			holder.groupText = (TextView) row.findViewById(R.id.group_text);
			
			row.setTag(holder);
		} else {
			holder = (ViewHolder) row.getTag();
		}
		holder.groupText.setText(mList.get(groupPosition).group);

		return row;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		ViewHolder holder;
		ShiJian score;
		ShiJian tongji;
		// groupid alone picks the child layout and binding, whatever the group's position in the
		// list.
		int groupid = mList.get(groupPosition).groupid;
		
		View row = convertView;
		
		int inflate16 = 0;
		int inflate17 = 0;
		// A new holder is made on every call, and each branch fills only the fields of the layout
		// it inflates.
		holder = new ViewHolder();
		switch (groupid) {
		case 16:
			// Quarter scores: a fresh row is inflated for every child
			if (inflate16 == 0) {
				LayoutInflater vi = mContext.getLayoutInflater();
				row = vi.inflate(AppContext.BOTI_MODE_SUN_NIGHT ? R.layout.bf_lq_fenxi_gk_child_item : R.layout.night_bf_lq_fenxi_gk_child_item, null);
				holder.t1Text = (TextView) row.findViewById(R.id.t1_text);
				holder.t2Text = (TextView) row.findViewById(R.id.t2_text);
				holder.hscore1Text = (TextView) row.findViewById(R.id.hscore1_text);
				holder.hscore2Text = (TextView) row.findViewById(R.id.hscore2_text);
				holder.hscore3Text = (TextView) row.findViewById(R.id.hscore3_text);
				holder.hscore4Text = (TextView) row.findViewById(R.id.hscore4_text);
				holder.hscore5Text = (TextView) row.findViewById(R.id.hscore5_text);
				holder.gscore1Text = (TextView) row.findViewById(R.id.gscore1_text);
				holder.gscore2Text = (TextView) row.findViewById(R.id.gscore2_text);
				holder.gscore3Text = (TextView) row.findViewById(R.id.gscore3_text);
				holder.gscore4Text = (TextView) row.findViewById(R.id.gscore4_text);
				holder.gscore5Text = (TextView) row.findViewById(R.id.gscore5_text);
				holder.score5Label = (TextView) row.findViewById(R.id.score5_label);
				row.setTag(holder);
			} else {
				holder = (ViewHolder) row.getTag();
			}
			
			score = mList.get(groupPosition).child.get(childPosition);
			// Every child of this group repeats the same two team names from mMatch.
			holder.t1Text.setText(mMatch.t1);
			holder.t2Text.setText(mMatch.t2);
			holder.hscore1Text.setText(String.valueOf(score.hscore1));
			holder.hscore2Text.setText(String.valueOf(score.hscore2));
			holder.gscore1Text.setText(String.valueOf(score.gscore1));
			holder.gscore2Text.setText(String.valueOf(score.gscore2));
			// A value of -1 on either side marks the period with a red x in both cells. This check
			// comes before the blank test, so -1 is never blanked even though it is also <= 0.
			if (score.hscore3 == -1 || score.gscore3 == -1) {
				holder.hscore3Text.setText(Html.fromHtml(StringUtil.fontRed("x")));
				holder.gscore3Text.setText(Html.fromHtml(StringUtil.fontRed("x")));
			} else {
				// A period is blank only when both sides are <= 0; a 0 to 5 period still shows
				// both numbers, for example hscore3 = 0 and gscore3 = 5 prints "0" and "5".
				if (score.hscore3 <= 0 && score.gscore3 <= 0) {
					holder.hscore3Text.setText("");
					holder.gscore3Text.setText("");
				} else {
					holder.hscore3Text.setText(String.valueOf(score.hscore3));
					holder.gscore3Text.setText(String.valueOf(score.gscore3));
				}
			}
			if (score.hscore4 == -1 || score.gscore4 == -1) {
				holder.hscore4Text.setText(Html.fromHtml(StringUtil.fontRed("x")));
				holder.gscore4Text.setText(Html.fromHtml(StringUtil.fontRed("x")));
			} else {
				if (score.hscore4 <= 0 && score.gscore4 <= 0) {
					holder.hscore4Text.setText("");
					holder.gscore4Text.setText("");
				} else {
					holder.hscore4Text.setText(String.valueOf(score.hscore4));
					holder.gscore4Text.setText(String.valueOf(score.gscore4));
				}
			}
			// The fifth period has no -1 case: when both sides are <= 0, its label and both cells
			// are hidden together. Otherwise all three are made visible, so the visibility is set
			// on both paths.
			if (score.hscore5 <= 0 && score.gscore5 <= 0) {
				holder.score5Label.setVisibility(View.GONE);
				holder.hscore5Text.setVisibility(View.GONE);
				holder.gscore5Text.setVisibility(View.GONE);
			} else {
				holder.score5Label.setVisibility(View.VISIBLE);
				holder.hscore5Text.setVisibility(View.VISIBLE);
				holder.gscore5Text.setVisibility(View.VISIBLE);
				holder.hscore5Text.setText(String.valueOf(score.hscore5));
				holder.gscore5Text.setText(String.valueOf(score.gscore5));
			}
			break;
		case 17:
			// Match statistics
			if (inflate17 == 0) {
				LayoutInflater vi = mContext.getLayoutInflater();
				row = vi.inflate(AppContext.BOTI_MODE_SUN_NIGHT ? R.layout.bf_fenxi_tj_child_item : R.layout.night_bf_fenxi_tj_child_item, null);
				holder.sjText = (TextView) row.findViewById(R.id.sj_text);
				holder.hcountText = (TextView) row.findViewById(R.id.hcount_text);
				holder.gcountText = (TextView) row.findViewById(R.id.gcount_text);
				row.setTag(holder);
			} else {
				holder = (ViewHolder) row.getTag();
			}
			
			tongji = mList.get(groupPosition).child.get(childPosition);
			holder.hcountText.setText(tongji.hcount);
			holder.gcountText.setText(tongji.gcount);
			// tongji.sj is used as an array index into getMatchTongJi, so it must fall within that
			// array's bounds or this line throws.
			holder.sjText.setText(BiFenUtils.getMatchTongJi(mContext)[tongji.sj]);
			break;

		// Any other groupid binds nothing and returns convertView as it was passed in.
		default:
			break;
		}
		
		return row;
	}

	/**
	 * Holds view references for the group layout and both child layouts. Only the fields of the
	 * layout that was inflated are set; the rest stay null.
	 */
	static class ViewHolder {
		public LinearLayout groupLayout;
		public TextView groupText;
		public TextView t1Text;
		public TextView t2Text;
		public TextView hscore1Text;
		public TextView hscore2Text;
		public TextView hscore3Text;
		public TextView hscore4Text;
		public TextView hscore5Text;
		public TextView score5Label;
		public TextView gscore1Text;
		public TextView gscore2Text;
		public TextView gscore3Text;
		public TextView gscore4Text;
		public TextView gscore5Text;
		public TextView sjText;
		public TextView hcountText;
		public TextView gcountText;
	}
}
