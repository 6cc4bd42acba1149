/*
 * Binds an expandable list whose groups are FenXi objects, each with a title, a numeric groupid
 * and a child list of FenXi rows. Group headers are recycled through a ViewHolder kept in the view
 * tag, and their background changes with the expansion state. Child rows pick their layout from
 * the parent group's groupid: 48 builds a standings row and 49 builds a fixture row with date,
 * time, teams and score. getChildrenCount, getChild and getChildView all index the same mList and
 * child lists, so positions from the list must fall inside them.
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
import com.renvizo.app.model.FenXi;
import com.renvizo.app.util.DateUtil;
import com.renvizo.app.util.StringUtil;

/**
 * 联赛杯阶段分析--适配器
 */
public class LeagueCupAdapter extends ExpandableListAdapter<FenXi,FenXi> {
	/**
	 * One holder type serves headers and both kinds of child row; each inflated view fills only
	 * the fields of its own layout and leaves the rest null.
	 */
	static class ViewHolder {
		//GroupItem
		LinearLayout groupLayout;
		TextView groupText;
		
		//ChildItem -- jfpm
		LinearLayout childTitleLayout;
		TextView childTitleText;
		LinearLayout itemHeadLayout;
		TextView rankText;
		TextView teamText;
		TextView saiText;
		TextView shengText;
		TextView pingText;
		TextView fuText;
		TextView deText;
		TextView shiText;
		TextView jingshengText;
		TextView jifenText;
		
		//ChildItem -- sc
		LinearLayout itemLayout;
		TextView dateText;
		TextView timeText;
		TextView t1Text;
		TextView t2Text;
		TextView scoreText;					
	}
	
	public LeagueCupAdapter(Activity context) {
		super(context);
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// The count must match the child list that getChild and getChildView index, or those calls
		// go out of range.
		return mList.get(groupPosition).child.size();
	}

	@Override
	public FenXi getChild(int groupPosition, int childPosition) {
		return mList.get(groupPosition).child.get(childPosition);
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		View v = convertView;
		ViewHolder holder;
		if (v == null) {
			LayoutInflater vi = mContext.getLayoutInflater();
			// When AppContext.BOTI_MODE_SUN_NIGHT is true the plain layout is used, otherwise the
			// night_ one; every resource choice in this adapter follows the same rule.
			v = vi.inflate(AppContext.BOTI_MODE_SUN_NIGHT ? R.layout.bt_group_item : R.layout.night_bt_group_item, null);
			holder = new ViewHolder();
			holder.groupLayout = (LinearLayout) v.findViewById(R.id.group_layout);
			holder.groupText = (TextView) v.findViewById(R.id.group_text);
			v.setTag(holder);
		}else {
			holder = (ViewHolder)v.getTag();
		}	
		
		// The background is set on every call, because a recycled header may still carry the
		// drawable from its earlier expanded or collapsed state.
		if(isExpanded){
			holder.groupLayout.setBackgroundResource(AppContext.BOTI_MODE_SUN_NIGHT ? R.drawable.list_group_p : R.drawable.night_list_group_p);				
		}else{
			holder.groupLayout.setBackgroundResource(AppContext.BOTI_MODE_SUN_NIGHT ? R.drawable.list_group_n : R.drawable.night_list_group_n);				
		}
		holder.groupText.setText(mList.get(groupPosition).group);
		
		return v;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		View v = convertView;
		// The holder is always new because the matching case inflates a new row. For a groupid
		// other than 48 or 49, v still holds convertView, and that view is returned unchanged.
		ViewHolder holder = new ViewHolder();
		int groupId = mList.get(groupPosition).groupid;
		// Child rows of both groups use different layouts, so each row is inflated anew
		switch (groupId) {
		case 48: // 积分排名
			v = mContext.getLayoutInflater().inflate(AppContext.BOTI_MODE_SUN_NIGHT ? R.layout.bf_league_cup_jf_child_item : R.layout.night_bf_league_cup_jf_child_item, null);
			holder.childTitleLayout = (LinearLayout) v.findViewById(R.id.child_title_layout);
			holder.childTitleText = (TextView) v.findViewById(R.id.child_title_text);
			holder.itemHeadLayout = (LinearLayout) v.findViewById(R.id.item_head_layout); 
			holder.rankText = (TextView) v.findViewById(R.id.rank_text);
			holder.teamText = (TextView) v.findViewById(R.id.team_text);
			holder.saiText = (TextView) v.findViewById(R.id.sai_text);
			holder.shengText = (TextView) v.findViewById(R.id.sheng_text);
			holder.pingText = (TextView) v.findViewById(R.id.ping_text);
			holder.fuText = (TextView) v.findViewById(R.id.fu_text);
			holder.deText = (TextView) v.findViewById(R.id.de_text);
			holder.shiText = (TextView) v.findViewById(R.id.shi_text);
			holder.jingshengText = (TextView) v.findViewById(R.id.jingsheng_text);
			holder.jifenText = (TextView) v.findViewById(R.id.jifen_text);

			v.setTag(holder);
			
			// The column header row is visible only in the first child, so the standings show one
			// header above all the rows.
			if(childPosition == 0){
				holder.itemHeadLayout.setVisibility(View.VISIBLE);				
			}else{
				holder.itemHeadLayout.setVisibility(View.GONE);								
			}	
			// Each standings value is passed straight to setText from the child at this position.
			FenXi jfpm = mList.get(groupPosition).child.get(childPosition);
			holder.rankText.setText(jfpm.paiming);
			holder.teamText.setText(jfpm.team);
			holder.saiText.setText(jfpm.sai);
			holder.shengText.setText(jfpm.sheng);
			holder.pingText.setText(jfpm.ping);
			holder.fuText.setText(jfpm.fu);
			holder.deText.setText(jfpm.de);
			holder.shiText.setText(jfpm.shi);
			holder.jingshengText.setText(jfpm.jingsheng);
			holder.jifenText.setText(jfpm.jifen);			
			break;
		case 49: // 赛程
			v = mContext.getLayoutInflater().inflate(AppContext.BOTI_MODE_SUN_NIGHT ? R.layout.bf_league_cup_sc_child_item : R.layout.night_bf_league_cup_sc_child_item, null);
			holder.itemLayout = (LinearLayout) v.findViewById(R.id.item_layout);
			holder.dateText = (TextView) v.findViewById(R.id.date_text);
			holder.timeText = (TextView) v.findViewById(R.id.time_text);
			holder.t1Text = (TextView) v.findViewById(R.id.t1_text);
			holder.t2Text = (TextView) v.findViewById(R.id.t2_text);
			holder.scoreText = (TextView) v.findViewById(R.id.score_text);

			v.setTag(holder);
			
			final FenXi obj = mList.get(groupPosition).child.get(childPosition);
			// The same dateline timestamp supplies both the short date cell and the short time
			// cell.
			holder.dateText.setText(DateUtil.TimeStamp2ShortDate(obj.dateline));
			holder.timeText.setText(DateUtil.TimeStamp2ShortTime(obj.dateline));
			holder.t1Text.setText(obj.t1);
			holder.t2Text.setText(obj.t2);
			
			// A score is written only when s1 is above -1. For example, s1=1, s2=0, hs1=0, hs2=0
			// gives a red "1:0" followed by a blue " (0:0)". With no score the freshly inflated
			// text view keeps whatever the layout sets.
			if(obj.s1>-1){
				String s1 = String.valueOf(obj.s1);
				String s2 = String.valueOf(obj.s2);
				String hs1 = String.valueOf(obj.hs1);
				String hs2 = String.valueOf(obj.hs2);
				String score = "";
				score += StringUtil.fontRed(s1 + ":" + s2);
				score += StringUtil.fontBlue(" (" + hs1 + ":" + hs2 + ")");	
				holder.scoreText.setText(Html.fromHtml(score));
			}
			
			holder.itemLayout.setOnClickListener(new View.OnClickListener() {					
				@Override
				public void onClick(View v) {
				}
			});
			
			break;
		default:
			break;
		}
		
		return v;
	}
}
