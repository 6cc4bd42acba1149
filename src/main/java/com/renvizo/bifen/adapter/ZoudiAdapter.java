/*
 * Adapts a list of league groups, each holding a child list of live match entries, into group and
 * child rows of an expandable list, reading both levels from the inherited mList. Group rows show
 * the league name on the group's parsed colour and reveal a title row only while expanded. Child
 * rows show match status, score, teams, red cards and three sets of odds, with handicap and
 * over/under labels highlighted when their change flags are set. Every layout and colour choice
 * branches on AppContext.BOTI_MODE_SUN_NIGHT, where true selects the layouts without the night
 * prefix.
 */
package com.renvizo.bifen.adapter;

import android.app.Activity;
import android.graphics.Color;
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
import com.renvizo.app.model.RealIndex;
import com.renvizo.app.util.BiFenUtils;
import com.renvizo.app.util.StringUtil;

/**
 * 走地列表适配器
 */
public class ZoudiAdapter extends ExpandableListAdapter<RealIndex, RealIndex> {

	public ZoudiAdapter(Activity context) {
		super(context);
	}	
	
	@Override
	public int getChildrenCount(int groupPosition) {
		// The child count comes from the group's own child list, so a group with a null child list
		// fails here rather than reporting zero.
		return mList.get(groupPosition).child.size();
	}

	@Override
	public RealIndex getChild(int groupPosition, int childPosition) {
		return mList.get(groupPosition).child.get(childPosition);
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		View view = convertView;
		
		ViewHolder holder;
		
        // A recycled view already carries its holder in its tag, so inflation and the findViewById
        // lookups happen only for new views.
        if (view == null) {
            LayoutInflater inflater = mContext.getLayoutInflater();
            view = inflater.inflate(AppContext.BOTI_MODE_SUN_NIGHT 
            		? R.layout.bf_zoudi_group_item 
            		: R.layout.night_bf_zoudi_group_item, null);
            holder = new ViewHolder();
            view.setTag(holder);
            
            holder.groupLayout = (LinearLayout)view.findViewById(R.id.group_layout);
            holder.groupText = (TextView)view.findViewById(R.id.group_text);
            holder.titleRowLayout = (LinearLayout)view.findViewById(R.id.title_row_Layout);
            
        } else {
            holder = (ViewHolder) view.getTag();
        }   
        
        try {
			// Color.parseColor throws on a malformed or missing colour string; the catch falls
			// back to black so one bad entry cannot break the list.
			holder.groupLayout.setBackgroundColor(Color.parseColor(mList.get(groupPosition).color));
		} catch (Exception e) {
			holder.groupLayout.setBackgroundColor(Color.parseColor("#000000"));
		}
		        
        // Recycled views keep the previous state, so both branches set the background and the
        // title row visibility explicitly.
        if (isExpanded) {
        	holder.groupText.setBackgroundResource(AppContext.BOTI_MODE_SUN_NIGHT 
        		? R.drawable.league_list_group_p 
        		: R.drawable.night_league_list_group_p);
			holder.titleRowLayout.setVisibility(View.VISIBLE);
		} else {
			holder.groupText.setBackgroundResource(AppContext.BOTI_MODE_SUN_NIGHT 
				? R.drawable.league_list_group_n
				: R.drawable.night_league_list_group_n);
			holder.titleRowLayout.setVisibility(View.GONE);
		}

        holder.groupText.setText(mList.get(groupPosition).leagueName);
		
		
		return view;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		View view = convertView;
		// On reuse this fresh holder is replaced by the one stored in the view's tag, so only
		// newly inflated views fill its fields.
		ViewHolder viewHolder = new ViewHolder();
		if (view == null) {
			
			view = mContext.getLayoutInflater().inflate(AppContext.BOTI_MODE_SUN_NIGHT 
	            		? R.layout.bf_zoudi_child_item 
	            		: R.layout.night_bf_zoudi_child_item, null);

			viewHolder.statusText = (TextView)view.findViewById(R.id.status_text);  
			viewHolder.scoreText = (TextView)view.findViewById(R.id.score_text);
	        viewHolder.timeText = (TextView)view.findViewById(R.id.time_text);
	        viewHolder.t1Text = (TextView)view.findViewById(R.id.t1_text);
	        viewHolder.t2Text = (TextView)view.findViewById(R.id.t2_text);
	        viewHolder.hredText = (TextView)view.findViewById(R.id.hred_text);
	        viewHolder.gredText = (TextView)view.findViewById(R.id.gred_text);
	        viewHolder.houOddsText = (TextView)view.findViewById(R.id.hou_odds_text);
	        viewHolder.gouOddsText = (TextView)view.findViewById(R.id.gou_odds_text);
	        viewHolder.pouOddsText = (TextView)view.findViewById(R.id.pou_odds_text);
	        viewHolder.hyaOddsText = (TextView)view.findViewById(R.id.hya_odds_text);
	        viewHolder.gyaOddsText = (TextView)view.findViewById(R.id.gya_odds_text);
	        viewHolder.hdxOddsText = (TextView)view.findViewById(R.id.hdx_odds_text);
	        viewHolder.gdxOddsText = (TextView)view.findViewById(R.id.gdx_odds_text);
	        
	        view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}
		
		RealIndex obj = mList.get(groupPosition).child.get(childPosition);

		// During either half the status shows elapsed minutes by integer division, e.g. tSeconds
		// 2730 gives 2730/60 = 45 and shows "45'".
		if (obj.status == Match.ZQ_STATUS_SHANG_BAN_CHANG
				|| obj.status == Match.ZQ_STATUS_XIA_BAN_CHANG) {//如果走在进行中，显示时间
			viewHolder.statusText.setText(obj.tSeconds/60+"'");//秒
		} else if (obj.status == Match.ZQ_STATUS_ZHONG_CHANG) {
			viewHolder.statusText.setText(Html.fromHtml(StringUtil
					.fontLightBlue(BiFenUtils.getMatchStatus(mContext).get(obj.status))));
		} else if (BiFenUtils.getMatchStatus(mContext).containsKey(obj.status)){
			viewHolder.statusText.setText(BiFenUtils.getMatchStatus(mContext).get(obj.status));
		} else {
			viewHolder.statusText.setText("");
		}
		
		// The time column is always hidden in this list.
		viewHolder.timeText.setVisibility(View.GONE);
		
		viewHolder.scoreText.setText(obj.s1 + "-" + obj.s2);
		viewHolder.t1Text.setText(obj.t1);
		viewHolder.t2Text.setText(obj.t2);
		
		// Red card counters appear only when positive; the else branch hides them again on
		// recycled views.
		if (obj.hred > 0) {
			viewHolder.hredText.setVisibility(View.VISIBLE);
			viewHolder.hredText.setText(String.valueOf(obj.hred));
		} else {
			viewHolder.hredText.setVisibility(View.GONE);
		}
		if (obj.gred > 0) {
			viewHolder.gredText.setVisibility(View.VISIBLE);
			viewHolder.gredText.setText(String.valueOf(obj.gred));
		} else {
			viewHolder.gredText.setVisibility(View.GONE);
		}
		
		String hyaPK, gyaPK = "", hdxPK, gdxPK;
		
		// 主胜		
		viewHolder.houOddsText.setText(StringUtil.decimalFormat(obj.houOdds));
		
		// 客胜
		viewHolder.gouOddsText.setText(StringUtil.decimalFormat(obj.gouOdds));
		
		// 平
		viewHolder.pouOddsText.setText(StringUtil.decimalFormat(obj.pouOdds));
		
		// 让球盘
		int yaPK = StringUtil.toInt(obj.yaPK);
		// The handicap line is an index into BiFenUtils.RQPK; a negative value means the same line
		// from the other side, e.g. -2 gives the "受" prefix plus RQPK[2], so the absolute value
		// must stay below the array length.
		if(yaPK >= 0){
			hyaPK = BiFenUtils.RQPK[yaPK];
		} else {
			hyaPK = "受" + BiFenUtils.RQPK[Math.abs(yaPK)];
		}
		
		// 大小盘
		hdxPK = "大" + BiFenUtils.DXPK[StringUtil.toInt(obj.dxPK)];
		// Over and under share the same line index, so both labels show the same line and differ
		// only in their prefix.
		gdxPK = "小" + BiFenUtils.DXPK[StringUtil.toInt(obj.dxPK)];
		
		// A changed line is wrapped in light blue HTML; an unchanged one gets black in the mode
		// without the night prefix and white in night mode, matching the layout chosen above.
		if(AppContext.BOTI_MODE_SUN_NIGHT){
			if(obj.isYAPKChange){
				hyaPK = StringUtil.fontLightBlue(hyaPK);
			}else{
				hyaPK = StringUtil.fontBlack(hyaPK);
			}
			
			if(obj.isDXPKChange){
				hdxPK = StringUtil.fontLightBlue(hdxPK);
			}else{
				hdxPK = StringUtil.fontBlack(hdxPK);
			}
			
			// The under label follows isDXPKChange as well, so over and under always highlight
			// together.
			if(obj.isDXPKChange){
				gdxPK = StringUtil.fontLightBlue(gdxPK);
			}else{
				gdxPK = StringUtil.fontBlack(gdxPK);
			}
		}else{
			if(obj.isYAPKChange){
				hyaPK = StringUtil.fontLightBlue(hyaPK);
			}else{
				hyaPK = StringUtil.fontWhite(hyaPK);
			}
			
			if(obj.isDXPKChange){
				hdxPK = StringUtil.fontLightBlue(hdxPK);
			}else{
				hdxPK = StringUtil.fontWhite(hdxPK);
			}
			
			if(obj.isDXPKChange){
				gdxPK = StringUtil.fontLightBlue(gdxPK);
			}else{
				gdxPK = StringUtil.fontWhite(gdxPK);
			}
		}
		
		// Html.fromHtml turns the font markup into styled text, with the odds value appended after
		// a space.
		viewHolder.hyaOddsText.setText(Html.fromHtml(hyaPK + " " + StringUtil.decimalFormat(obj.hyaOdds)));
		viewHolder.gyaOddsText.setText(Html.fromHtml(gyaPK + " " + StringUtil.decimalFormat(obj.gyaOdds)));
		
		viewHolder.hdxOddsText.setText(Html.fromHtml(hdxPK + " " + StringUtil.decimalFormat(obj.hdxOdds)));
		viewHolder.gdxOddsText.setText(Html.fromHtml(gdxPK + " " + StringUtil.decimalFormat(obj.gdxOdds)));
		
		// Each odds cell's background is a drawable resource id carried on the entry itself.
		viewHolder.houOddsText.setBackgroundResource(obj.houBg);
		viewHolder.gouOddsText.setBackgroundResource(obj.gouBg);
		viewHolder.pouOddsText.setBackgroundResource(obj.pouBg);
		
		viewHolder.hyaOddsText.setBackgroundResource(obj.hyaBg);
		viewHolder.gyaOddsText.setBackgroundResource(obj.gyaBg);
		
		viewHolder.hdxOddsText.setBackgroundResource(obj.hdxBg);
		viewHolder.gdxOddsText.setBackgroundResource(obj.gdxBg);
		
		// These clears run after the odds were set, so a set isOPF, isRQF or isDXF flag always
		// blanks that market's cells and overrides the text written above.
		if(obj.isOPF){
			viewHolder.houOddsText.setText("");
			viewHolder.gouOddsText.setText("");
			viewHolder.pouOddsText.setText("");
		}
		
		if(obj.isRQF){
			viewHolder.hyaOddsText.setText("");
			viewHolder.gyaOddsText.setText("");
		}
		
		if(obj.isDXF){
			viewHolder.hdxOddsText.setText("");
			viewHolder.gdxOddsText.setText("");
		}
		
		return view;
	}
	
	/**
	 * One holder type serves both group and child rows; group views fill only the first three
	 * fields and child views only the rest.
	 */
	static class ViewHolder {
		LinearLayout groupLayout;
		TextView groupText;
		LinearLayout titleRowLayout;
		
        TextView statusText;//状态
        TextView scoreText;//比分
        TextView timeText;//时间
        TextView t1Text;//主队
        TextView t2Text;//客队
        TextView hredText; //红牌
        TextView gredText; //红牌
        TextView houOddsText;//胜
        TextView gouOddsText;//负
        TextView pouOddsText;//平
        TextView hyaOddsText;//主盘口
        TextView gyaOddsText;//客盘口
        TextView hdxOddsText;//主大小
        TextView gdxOddsText;//客大小
	}
}
