/*
 * Shows a basketball cup's data as an expandable list built from mList: children in groupid 48
 * render standings rows, and children in 49 render schedule rows with date, time, teams and score.
 * Group headers are inflated once and reused through a ViewHolder tag. Child views are inflated
 * anew on every call. StringUtil colour markup is turned into styled text with Html.fromHtml.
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
import com.renvizo.app.util.DateUtil;
import com.renvizo.app.util.StringUtil;

/**
 * 比分杯赛
 */
public class LqLeagueCupAdapter extends ExpandableListAdapter<LqFenXi, LqFenXi> {
	
	public LqLeagueCupAdapter(Activity context) {
		super(context);
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Children are read from the group entry's own child list.
		return mList.get(groupPosition).child.size();
	}

	@Override
	public LqFenXi getChild(int groupPosition, int childPosition) {
		return mList.get(groupPosition).child.get(childPosition);
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		View v = convertView;
		ViewHolder holder;
		if(convertView == null){
			LayoutInflater inflater = mContext.getLayoutInflater();
			v = inflater.inflate(AppContext.BOTI_MODE_SUN_NIGHT ? R.layout.bt_group_item : R.layout.night_bt_group_item, null);
			holder = new ViewHolder();
			holder.groupLayout = (LinearLayout) v.findViewById(R.id.group_layout);
			holder.groupText = (TextView) v.findViewById(R.id.group_text);
			v.setTag(holder);
		}else{
			holder = (ViewHolder) v.getTag();
		}
		// The background follows the expanded state on every bind, because a reused header may
		// come from a group in the other state.
		if (isExpanded){
			holder.groupLayout.setBackgroundResource(AppContext.BOTI_MODE_SUN_NIGHT ? R.drawable.list_group_p : R.drawable.night_list_group_p);
		}else{
			holder.groupLayout.setBackgroundResource(AppContext.BOTI_MODE_SUN_NIGHT ? R.drawable.list_group_n : R.drawable.night_list_group_n);
		}
		holder.groupText.setText(mList.get(groupPosition).group);
		return v;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		View v = convertView;
		// A fresh holder and view on each call mean nothing carries over from another group's row;
		// for any groupid other than 48 or 49, convertView is returned as given.
		ViewHolder holder = new ViewHolder();
		
		//子项布局随分组而不同，每次都重新创建视图
		int groupid = mList.get(groupPosition).groupid;
		switch (groupid) {
		case 48:
			v = mContext.getLayoutInflater().inflate(AppContext.BOTI_MODE_SUN_NIGHT ? R.layout.bf_lq_league_cup_jf_child_item : R.layout.night_bf_lq_league_cup_jf_child_item, null);
			holder.childTitleLayout = (LinearLayout) v.findViewById(R.id.child_title_layout);
			holder.childTitleText = (TextView) v.findViewById(R.id.child_title_text);
			holder.itemHeadLayout = (LinearLayout) v.findViewById(R.id.item_head_layout);
			holder.rankText = (TextView) v.findViewById(R.id.rank_text);
			holder.teamText = (TextView) v.findViewById(R.id.team_text);
			holder.saiText = (TextView) v.findViewById(R.id.sai_text);
			holder.shengText = (TextView) v.findViewById(R.id.sheng_text);
			holder.fuText = (TextView) v.findViewById(R.id.fu_text);
			holder.shenglvText = (TextView) v.findViewById(R.id.shenglv_text);
			holder.jundeText = (TextView) v.findViewById(R.id.de_text);
			holder.junshiText = (TextView) v.findViewById(R.id.shi_text);
			holder.statusText = (TextView) v.findViewById(R.id.status_text);
			
			v.setTag(holder);
			
			// Column headings appear only above the first standings row.
			if(0==childPosition){
				holder.itemHeadLayout.setVisibility(View.VISIBLE);
			}else{
				holder.itemHeadLayout.setVisibility(View.GONE);
			}
			
			LqFenXi jfpm = mList.get(groupPosition).child.get(childPosition);
			holder.rankText.setText(jfpm.paiming);
			holder.teamText.setText(jfpm.team);
			holder.saiText.setText(jfpm.sai);
			holder.shengText.setText(jfpm.sheng);
			holder.fuText.setText(jfpm.fu);
			holder.shenglvText.setText(jfpm.shenglv);
			holder.jundeText.setText(jfpm.junde);
			holder.junshiText.setText(jfpm.junshi);
			// replaceStr colours the whole status string by its result word before it is parsed.
			holder.statusText.setText(Html.fromHtml(replaceStr(jfpm.status)));
			break;
		case 49:
			v = mContext.getLayoutInflater().inflate(AppContext.BOTI_MODE_SUN_NIGHT ? R.layout.bf_lq_league_cup_sc_child_item : R.layout.night_bf_lq_league_cup_sc_child_item, null);
			holder.itemLayout = (LinearLayout) v.findViewById(R.id.item_layout);
			holder.dateText = (TextView) v.findViewById(R.id.date_text);
			holder.timeText = (TextView) v.findViewById(R.id.time_text);
			holder.t1Text = (TextView) v.findViewById(R.id.t1_text);
			holder.t2Text = (TextView) v.findViewById(R.id.t2_text);
			holder.scoreText = (TextView) v.findViewById(R.id.score_text);
			v.setTag(holder);
			
			LqFenXi obj = mList.get(groupPosition).child.get(childPosition);
			// The one dateline timestamp supplies both the date column and the time column.
			holder.dateText.setText(DateUtil.TimeStamp2ShortDate(obj.dateline));
			holder.timeText.setText(DateUtil.TimeStamp2ShortTime(obj.dateline));
			holder.t1Text.setText(obj.t1);
			holder.t2Text.setText(obj.t2);
			// With no result (s1 of -1 or below) the score text stays empty. Otherwise the
			// full-time score is red and the half-time score, when known (hs1 above -1), blue in
			// brackets, e.g. 98:95 and 50:47 give "98:95 (50:47)".
			if(obj.s1>-1){
				String s1 = String.valueOf(obj.s1);
				String s2 = String.valueOf(obj.s2);
				String hs1 = String.valueOf(obj.hs1);
				String hs2 = String.valueOf(obj.hs2);
				String score = StringUtil.fontRed(s1+":"+s2);
				if(obj.hs1>-1){
					score+=StringUtil.fontBlue(" ("+hs1+":"+hs2+")");
				}
				holder.scoreText.setText(Html.fromHtml(score));
			}
			holder.itemLayout.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View view) {
				}
			});
			break;
		}
		return v;
	}
	
	/**
	 * Colours the whole string, not just the word: red when it contains 胜, otherwise green when it
	 * contains 败, otherwise unchanged. 胜 is tested first, so a string containing both is red.
	 */
	private String replaceStr(String str){
		if(str.contains("胜")){
			str = StringUtil.fontRed(str);
		}else if(str.contains("败")){
			str = StringUtil.fontGreen(str);
		}
		
		return str;
	}
	
	/**
	 * Fields for the standings layout and the schedule layout share this holder; a row fills only
	 * the ones its group uses.
	 */
	static class ViewHolder {
		LinearLayout groupLayout;
		TextView groupText;
		//参赛积分
		LinearLayout childTitleLayout;
		TextView childTitleText;
		LinearLayout itemHeadLayout;
		TextView rankText;
		TextView teamText;
		TextView saiText;
		TextView shengText;
		TextView fuText;
		TextView shenglvText;
		TextView jundeText;
		TextView junshiText;
		TextView statusText;
		//赛程
		LinearLayout itemLayout;//比赛-item
		TextView dateText;
		TextView timeText;
		TextView t1Text;
		TextView t2Text;
		TextView scoreText;//比分
	}
}
