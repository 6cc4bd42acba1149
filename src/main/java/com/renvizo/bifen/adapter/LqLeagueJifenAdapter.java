/*
 * Feeds an expandable list in which each element of mList is an LqFenXi acting as a group: its
 * group text titles the group row, and its child list supplies one row per team with rank, team
 * name, counts, two dash-joined value pairs and a status. Both row kinds pick a day or night
 * layout and drawables from AppContext.BOTI_MODE_SUN_NIGHT, and they reuse recycled views through
 * a ViewHolder stored as the view tag. getChildrenCount and getChild index the same nested lists
 * that getChildView reads.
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
import com.renvizo.app.model.LqFenXi;
import com.renvizo.app.util.StringUtil;

public class LqLeagueJifenAdapter extends ExpandableListAdapter<LqFenXi, LqFenXi> {

	public LqLeagueJifenAdapter(Activity context) {
		super(context);
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Relies on every group element having a non-null child list; an empty list gives a group
		// that expands to no rows.
		return mList.get(groupPosition).child.size();
	}

	@Override
	public LqFenXi getChild(int groupPosition, int childPosition) {
		return mList.get(groupPosition).child.get(childPosition);
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		// The layout is chosen only at inflation, so a recycled view keeps the day or night layout
		// it was built with, while the background below re-reads the flag on each bind.
		View view = convertView;
		ViewHolder holder;
		if (view == null) {
			LayoutInflater inflater = mContext.getLayoutInflater();
            view = inflater.inflate(AppContext.BOTI_MODE_SUN_NIGHT ? R.layout.bt_group_item : R.layout.night_bt_group_item, null);
            holder = new ViewHolder();
            holder.groupLayout = (LinearLayout) view.findViewById(R.id.group_layout);
            holder.groupText = (TextView) view.findViewById(R.id.group_text);
            view.setTag(holder);
        } else {
        	holder = (ViewHolder) view.getTag();
        }
		// The background is reset on every bind so that a recycled row last shown in the other
		// expanded state does not keep that state's drawable.
		if (isExpanded) {
			holder.groupLayout.setBackgroundResource(AppContext.BOTI_MODE_SUN_NIGHT ? R.drawable.list_group_p : R.drawable.night_list_group_p);
		} else {
			holder.groupLayout.setBackgroundResource(AppContext.BOTI_MODE_SUN_NIGHT ? R.drawable.list_group_n : R.drawable.night_list_group_n);
		}
		holder.groupText.setText(mList.get(groupPosition).group);
		return view;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		View view = convertView;
		// This fresh holder is filled only when a view is inflated; for a recycled view it is
		// replaced by the one stored in the tag.
		ViewHolder holder = new ViewHolder();
		if (view == null) {
            LayoutInflater inflater = mContext
                    .getLayoutInflater();
            view = inflater.inflate(AppContext.BOTI_MODE_SUN_NIGHT ? R.layout.bf_lq_league_jifen_item : R.layout.night_bf_lq_league_jifen_item, null);
            holder.itemHeadLayout = (LinearLayout) view.findViewById(R.id.item_head_layout);
            holder.itemLayout = (LinearLayout) view.findViewById(R.id.item_layout);
            holder.rankText = (TextView) view.findViewById(R.id.jf_rank_text);
			holder.teamText = (TextView) view.findViewById(R.id.jf_team_text);
			holder.shengText = (TextView) view.findViewById(R.id.jf_sheng_text);
			holder.fuText = (TextView) view.findViewById(R.id.jf_fu_text);
			holder.shenglvText = (TextView) view.findViewById(R.id.jf_shenglv_text);
			holder.shengchaText = (TextView) view.findViewById(R.id.jf_shengcha_text);
			holder.lianmengText = (TextView) view.findViewById(R.id.jf_lianmeng_text);
			holder.jinshiText = (TextView) view.findViewById(R.id.jf_jinshi_text);
			holder.statusText = (TextView) view.findViewById(R.id.jf_status_text);
            view.setTag(holder);
        } else {
        	holder = (ViewHolder) view.getTag();
        }
		LqFenXi obj = mList.get(groupPosition).child.get(childPosition);
		// Only the first child of each group shows the header block; other rows set it to GONE
		// explicitly because a recycled view may come from a first row.
		if (childPosition == 0) {
			holder.itemHeadLayout.setVisibility(View.VISIBLE);
		} else {
			holder.itemHeadLayout.setVisibility(View.GONE);
		}
		holder.rankText.setText(obj.paiming);
		holder.teamText.setText(obj.team);
		holder.shengText.setText(obj.sheng);
		holder.fuText.setText(obj.fu);
		holder.shenglvText.setText(obj.shenglv);
		holder.shengchaText.setText(obj.shengcha);
		// The two values are joined with a dash, e.g. hlianmeng "12" and glianmeng "3" give
		// "12-3".
		holder.lianmengText.setText(obj.hlianmeng + "-" + obj.glianmeng);
		holder.jinshiText.setText(obj.hjinshi + "-" + obj.gjinshi);
		// replaceStr needs a non-null status, since it calls contains on it; Html.fromHtml then
		// renders whatever markup the StringUtil helpers produce.
		holder.statusText.setText(Html.fromHtml(replaceStr(obj.status)));
		return view;
	}

	/**
	 * 胜 is tested before 败, so a status holding both goes through fontRed only; a status holding
	 * neither is returned unchanged.
	 */
	private String replaceStr(String str) {
		if (str.contains("胜")) {
			str = StringUtil.fontRed(str);
		} else if (str.contains("败")) {
			str = StringUtil.fontGreen(str);
		}
		return str;
	}

    /**
     * One holder class serves both row kinds: group rows fill groupLayout and groupText, child
     * rows fill the item fields, and each view reads only what its own inflate branch set.
     */
    static class ViewHolder {
    	LinearLayout groupLayout;
		TextView groupText;
        LinearLayout childTitleLayout;
		TextView childTitleText;
		LinearLayout itemHeadLayout;
		LinearLayout itemLayout;
		TextView rankText;
		TextView teamText;
		TextView shengText;
		TextView fuText;
		TextView shenglvText;
		TextView shengchaText;
		TextView lianmengText;
		TextView jinshiText;
		TextView statusText;
    }
}
