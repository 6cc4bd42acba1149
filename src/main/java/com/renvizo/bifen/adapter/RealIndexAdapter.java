/*
 * Builds the rows of an expandable live-odds list grouped by league: each group row shows a league
 * name on a bar in the league's color, and each child row shows one match's kickoff time, teams
 * and one of four odds tables. Every child uses the single type held in mViewType, so a caller
 * picks the table with setViewType, and the odds precision with setCompany, then refreshes the
 * list. Rows are inflated once per type and their views are cached in a ViewHolder stored as the
 * view's tag. AppContext.BOTI_MODE_SUN_NIGHT picks the day or night layouts and colors.
 * AppContext.BIFEN_MODULE picks both the handicap text format and the detail screen opened when a
 * row is tapped.
 */
package com.renvizo.bifen.adapter;

import android.app.Activity;
import android.content.Intent;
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
import com.renvizo.app.util.APPUtils;
import com.renvizo.app.util.BiFenUtils;
import com.renvizo.app.util.DateUtil;
import com.renvizo.app.util.StringUtil;
import com.renvizo.bifen.activity.FenxiActivity;
import com.renvizo.bifen.activity.LqFenxiActivity;
import com.renvizo.cyh.http.Http;

/**
 * Group and child items are both RealIndex; a group entry in the inherited mList carries the
 * league name and color and holds its matches in its child list.
 */
public class RealIndexAdapter extends  ExpandableListAdapter<RealIndex, RealIndex> {

	/**
	 * These values are what getChildType returns and select the case in both switches of
	 * getChildView; getChildTypeCount reports TYPE_COUNT, so a new table needs a value below it
	 * plus matching inflate and bind cases.
	 */
	public static final int ODDS_ALL = 0;
	public static final int ODDS_BQC = 1;// 半全场
	public static final int ODDS_RQS = 2;// 入球数
	public static final int ODDS_BD = 3;// 比分
	public static final int TYPE_COUNT = 4;
	
	/**
	 * Only "bet365" and "lb" change the output, to three-decimal handicap and over/under odds;
	 * getChildView calls mCompany.equals, so this must not be set to null.
	 */
	public String mCompany = "";
	/**
	 * One value for the whole adapter rather than per row; the default 0 shows the ODDS_ALL table.
	 */
	public int mViewType = 0;
	
	public RealIndexAdapter(Activity activity) {
		super(activity);
	}

	public void setCompany(String company){
		this.mCompany = company;
	}
	
	public void setViewType(int viewType){
		this.mViewType = viewType;
	}
	@Override
	public int getChildType(int groupPosition, int childPosition) {
		// Every position gets the same type, so all children show the same table until the view
		// type changes and the list redraws.
		return mViewType;
	}
	
	@Override
	public int getChildTypeCount() {
		return TYPE_COUNT;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Assumes each group's child list is non-null; an empty list gives a group that expands to
		// nothing.
		return mList.get(groupPosition).child.size();
	}

	@Override
	public RealIndex getChild(int groupPosition, int childPosition) {
		return mList.get(groupPosition).child.get(childPosition);
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView,
			ViewGroup parent) {

		// A new view is inflated only when nothing is recycled; a recycled view already has its
		// ViewHolder in the tag.
		if (convertView == null) {
			LayoutInflater inflater = mContext.getLayoutInflater();
			convertView = inflater.inflate(AppContext.BOTI_MODE_SUN_NIGHT ? R.layout.bt_group_item
					: R.layout.night_bt_group_item, null);

			ViewHolder holder = new ViewHolder();
			convertView.setTag(holder);
			holder.groupLayout = (LinearLayout) convertView
					.findViewById(R.id.group_layout);
			holder.groupText = (TextView) convertView
					.findViewById(R.id.group_text);

		}

		ViewHolder h = (ViewHolder) convertView.getTag();
		// The group color string comes from the data, so parsing can fail.
		try {
			h.groupLayout.setBackgroundColor(Color.parseColor(mList.get(groupPosition).color));
		} catch (Exception e) {
			// A missing or malformed color throws out of Color.parseColor, and the row falls back
			// to black instead of failing the whole list.
			h.groupLayout.setBackgroundColor(Color.parseColor("#000000"));
		}
		// The pressed (_p) drawable marks an expanded group and the normal (_n) drawable a
		// collapsed one, each in a day and a night variant.
		if (isExpanded) {
			h.groupText
					.setBackgroundResource(AppContext.BOTI_MODE_SUN_NIGHT ? R.drawable.league_list_group_p
							: R.drawable.night_league_list_group_p);
		} else {
			h.groupText
					.setBackgroundResource(AppContext.BOTI_MODE_SUN_NIGHT ? R.drawable.league_list_group_n
							: R.drawable.night_league_list_group_n);
		}
		h.groupText.setText(mList.get(groupPosition).leagueName);

		return convertView;
	}

	/**
	 * Works in two passes: first it inflates the layout for the current type and fills only that
	 * type's holder fields, then it binds the RealIndex at this position into those fields. A
	 * recycled view is assumed to match the current type, since its holder has non-null fields
	 * only for the layout it was built with.
	 */
	@Override
	public View getChildView(int groupPosition, final int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {

		ViewHolder holder = null;
		int type = getChildType(groupPosition, childPosition);
		if (convertView == null) {
			holder = new ViewHolder();
			switch (type) {
			case ODDS_ALL: {
				convertView = mContext.getLayoutInflater().inflate(
						AppContext.BOTI_MODE_SUN_NIGHT ? R.layout.bf_realindex_odds_child_item
								: R.layout.night_bf_realindex_odds_child_item,
						null);
				holder.itemLayout = (LinearLayout) convertView
						.findViewById(R.id.item_layout);

				holder.timeText = (TextView) convertView
						.findViewById(R.id.time_text);
				holder.vsText = (TextView) convertView
						.findViewById(R.id.vs_text);

				holder.houOddsText = (TextView) convertView
						.findViewById(R.id.hou_odds_text);
				holder.gouOddsText = (TextView) convertView
						.findViewById(R.id.gou_odds_text);
				holder.pouOddsText = (TextView) convertView
						.findViewById(R.id.pou_odds_text);

				holder.hyaOddsText = (TextView) convertView
						.findViewById(R.id.hya_odds_text);
				holder.gyaOddsText = (TextView) convertView
						.findViewById(R.id.gya_odds_text);

				holder.hdxOddsText = (TextView) convertView
						.findViewById(R.id.hdx_odds_text);
				holder.gdxOddsText = (TextView) convertView
						.findViewById(R.id.gdx_odds_text);

				holder.danOddsText = (TextView) convertView
						.findViewById(R.id.dan_odds_text);
				holder.shuangOddsText = (TextView) convertView
						.findViewById(R.id.shuang_odds_text);
				
				// The over/under fields are filled in this layout as well, because the bind step
				// writes every handicap, over/under and odd/even cell together.
				holder.ouOddsLabel = (TextView) convertView.findViewById(R.id.ou_odds_label);
				break;
			}
			case ODDS_BQC: {
				convertView = mContext.getLayoutInflater().inflate(
						AppContext.BOTI_MODE_SUN_NIGHT ? R.layout.bf_realindex_bqc_child_item
								: R.layout.night_bf_realindex_bqc_child_item,
						null);
				holder.itemLayout = (LinearLayout) convertView
						.findViewById(R.id.item_layout);

				holder.timeText = (TextView) convertView
						.findViewById(R.id.time_text);
				holder.vsText = (TextView) convertView
						.findViewById(R.id.vs_text);

				holder.bqcHHText = (TextView) convertView
						.findViewById(R.id.bqc_hh_text);
				holder.bqcHPText = (TextView) convertView
						.findViewById(R.id.bqc_hp_text);
				holder.bqcHGText = (TextView) convertView
						.findViewById(R.id.bqc_hg_text);
				holder.bqcPHText = (TextView) convertView
						.findViewById(R.id.bqc_ph_text);
				holder.bqcPPText = (TextView) convertView
						.findViewById(R.id.bqc_pp_text);
				holder.bqcPGText = (TextView) convertView
						.findViewById(R.id.bqc_pg_text);
				holder.bqcGHText = (TextView) convertView
						.findViewById(R.id.bqc_gh_text);
				holder.bqcGPText = (TextView) convertView
						.findViewById(R.id.bqc_gp_text);
				holder.bqcGGText = (TextView) convertView
						.findViewById(R.id.bqc_gg_text);

				break;
			}
			case ODDS_RQS: {
				convertView = mContext.getLayoutInflater().inflate(
						AppContext.BOTI_MODE_SUN_NIGHT ? R.layout.bf_realindex_rqs_child_item
								: R.layout.night_bf_realindex_rqs_child_item,
						null);
				holder.itemLayout = (LinearLayout) convertView
						.findViewById(R.id.item_layout);

				holder.timeText = (TextView) convertView
						.findViewById(R.id.time_text);
				holder.vsText = (TextView) convertView
						.findViewById(R.id.vs_text);

				holder.rqs01Text = (TextView) convertView
						.findViewById(R.id.rqs_01_text);
				holder.rqs23Text = (TextView) convertView
						.findViewById(R.id.rqs_23_text);
				holder.rqs46Text = (TextView) convertView
						.findViewById(R.id.rqs_46_text);
				holder.rqs7upText = (TextView) convertView
						.findViewById(R.id.rqs_7up_text);

				break;
			}
			case ODDS_BD: {
				convertView = mContext.getLayoutInflater().inflate(
						AppContext.BOTI_MODE_SUN_NIGHT ? R.layout.bf_realindex_bd_child_item
								: R.layout.night_bf_realindex_bd_child_item,
						null);
				holder.itemLayout = (LinearLayout) convertView
						.findViewById(R.id.item_layout);

				holder.timeText = (TextView) convertView
						.findViewById(R.id.time_text);
				holder.vsText = (TextView) convertView
						.findViewById(R.id.vs_text);

				holder.bdH10Text = (TextView) convertView
						.findViewById(R.id.bd_h10_text);
				holder.bdH20Text = (TextView) convertView
						.findViewById(R.id.bd_h20_text);
				holder.bdH21Text = (TextView) convertView
						.findViewById(R.id.bd_h21_text);
				holder.bdH30Text = (TextView) convertView
						.findViewById(R.id.bd_h30_text);
				holder.bdH31Text = (TextView) convertView
						.findViewById(R.id.bd_h31_text);
				holder.bdH32Text = (TextView) convertView
						.findViewById(R.id.bd_h32_text);
				holder.bdH40Text = (TextView) convertView
						.findViewById(R.id.bd_h40_text);
				holder.bdH41Text = (TextView) convertView
						.findViewById(R.id.bd_h41_text);
				holder.bdH42Text = (TextView) convertView
						.findViewById(R.id.bd_h42_text);
				holder.bdH43Text = (TextView) convertView
						.findViewById(R.id.bd_h43_text);

				holder.bdG10Text = (TextView) convertView
						.findViewById(R.id.bd_g10_text);
				holder.bdG20Text = (TextView) convertView
						.findViewById(R.id.bd_g20_text);
				holder.bdG21Text = (TextView) convertView
						.findViewById(R.id.bd_g21_text);
				holder.bdG30Text = (TextView) convertView
						.findViewById(R.id.bd_g30_text);
				holder.bdG31Text = (TextView) convertView
						.findViewById(R.id.bd_g31_text);
				holder.bdG32Text = (TextView) convertView
						.findViewById(R.id.bd_g32_text);
				holder.bdG40Text = (TextView) convertView
						.findViewById(R.id.bd_g40_text);
				holder.bdG41Text = (TextView) convertView
						.findViewById(R.id.bd_g41_text);
				holder.bdG42Text = (TextView) convertView
						.findViewById(R.id.bd_g42_text);
				holder.bdG43Text = (TextView) convertView
						.findViewById(R.id.bd_g43_text);

				holder.bdP00Text = (TextView) convertView
						.findViewById(R.id.bd_p00_text);
				holder.bdP11Text = (TextView) convertView
						.findViewById(R.id.bd_p11_text);
				holder.bdP22Text = (TextView) convertView
						.findViewById(R.id.bd_p22_text);
				holder.bdP33Text = (TextView) convertView
						.findViewById(R.id.bd_p33_text);
				holder.bdP44Text = (TextView) convertView
						.findViewById(R.id.bd_p44_text);

				holder.bdOtherText = (TextView) convertView
						.findViewById(R.id.bd_other_text);

				break;
			}
			default:
				break;
			}

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// The same lookup as getChild, taken once and kept final so the click listener below can
		// capture it.
		final RealIndex obj = mList.get(groupPosition).child.get(childPosition);
		switch (type) {
		case ODDS_ALL: {
			// Each label starts empty so that a side the branch below does not fill shows only its
			// odds.
			String hyaPK = "";
			String gyaPK = "";
			String hdxPK = "";
			String gdxPK = "";
			String dan = "";
			String shuang = "";
			
			// In module 0 the handicap and total are integer indexes into lookup tables. A yaPK of
			// "2" gives RQPK[2] on the home cell, and "-3" gives "受" plus RQPK[3]. Both yaPK
			// (after Math.abs) and dxPK must be valid indexes of those tables, or the lookup
			// throws. gyaPK stays empty here.
			if(AppContext.BIFEN_MODULE == 0){
				holder.houOddsText.setText(StringUtil.decimalFormat(obj.houOdds));
				holder.gouOddsText.setText(StringUtil.decimalFormat(obj.gouOdds));
				holder.pouOddsText.setText(StringUtil.decimalFormat(obj.pouOdds));

				int yaPK = StringUtil.toInt(obj.yaPK);
				if(yaPK >= 0){
					hyaPK = BiFenUtils.RQPK[yaPK];
				}else{
					hyaPK = "受" + BiFenUtils.RQPK[Math.abs(yaPK)];
				}
				// The same total line labels both cells, prefixed 大 for the home column and 小 for
				// the away column.
				hdxPK = "大" + BiFenUtils.DXPK[StringUtil.toInt(obj.dxPK)];
				gdxPK = "小" + BiFenUtils.DXPK[StringUtil.toInt(obj.dxPK)];
								
				// A line flagged as changed turns light blue; otherwise it uses black on day
				// screens and white on night screens. The wrapped strings are rendered through
				// Html.fromHtml below.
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
					if(obj.isDXPKChange){
						gdxPK = StringUtil.fontLightBlue(gdxPK);
					}else{
						gdxPK = StringUtil.fontBlack(gdxPK);
					}
					dan = StringUtil.fontBlack("单");
					shuang = StringUtil.fontBlack("双");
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
					dan = StringUtil.fontWhite("单");
					shuang = StringUtil.fontWhite("双");
				}
			}else{
				// The 1X2 cells are written in both modules, but they are blanked for zero odds
				// and given backgrounds only in module 0.
				holder.houOddsText.setText(StringUtil.decimalFormat(obj.houOdds));
				holder.gouOddsText.setText(StringUtil.decimalFormat(obj.gouOdds));
				holder.pouOddsText.setText(StringUtil.decimalFormat(obj.pouOdds));

				// Outside module 0 the handicap is the raw text, and its sign picks the side:
				// "-0.5" puts "0.5" on the away cell and leaves the home cell empty, while "1"
				// stays on the home cell. replaceFirst removes only the first minus sign.
				if (obj.yaPK.contains("-")) {
					hyaPK = "";
					gyaPK = obj.yaPK.replaceFirst("-", "");
				} else {
					hyaPK = obj.yaPK;
					gyaPK = "";
				}
				// The total line is printed as text rather than looked up, so any value can appear
				// here.
				hdxPK = "大" + StringUtil.subZeroAndDot(obj.dxPK);
				gdxPK = "小" + StringUtil.subZeroAndDot(obj.dxPK);
				// The coloring matches module 0, except that the away handicap label also exists
				// here and follows isYAPKChange.
				if (AppContext.BOTI_MODE_SUN_NIGHT) {
					if (obj.isYAPKChange) {
						hyaPK = StringUtil.fontLightBlue(hyaPK);
					} else {
						hyaPK = StringUtil.fontBlack(hyaPK);
					}
					if (obj.isYAPKChange) {
						gyaPK = StringUtil.fontLightBlue(gyaPK);
					} else {
						gyaPK = StringUtil.fontBlack(gyaPK);
					}
					if (obj.isDXPKChange) {
						hdxPK = StringUtil.fontLightBlue(hdxPK);
					} else {
						hdxPK = StringUtil.fontBlack(hdxPK);
					}
					if (obj.isDXPKChange) {
						gdxPK = StringUtil.fontLightBlue(gdxPK);
					} else {
						gdxPK = StringUtil.fontBlack(gdxPK);
					}
					dan = StringUtil.fontBlack("单");
					shuang = StringUtil.fontBlack("双");
				} else {
					if (obj.isYAPKChange) {
						hyaPK = StringUtil.fontLightBlue(hyaPK);
					} else {
						hyaPK = StringUtil.fontWhite(hyaPK);
					}
					if (obj.isYAPKChange) {
						gyaPK = StringUtil.fontLightBlue(gyaPK);
					} else {
						gyaPK = StringUtil.fontWhite(gyaPK);
					}
					if (obj.isDXPKChange) {
						hdxPK = StringUtil.fontLightBlue(hdxPK);
					} else {
						hdxPK = StringUtil.fontWhite(hdxPK);
					}
					if (obj.isDXPKChange) {
						gdxPK = StringUtil.fontLightBlue(gdxPK);
					} else {
						gdxPK = StringUtil.fontWhite(gdxPK);
					}
					dan = StringUtil.fontWhite("单");
					shuang = StringUtil.fontWhite("双");
				}
			}
			// Only the handicap and over/under cells switch to three decimals for these two
			// companies; the odd/even cells below always use the default format.
			if(mCompany.equals("bet365") || mCompany.equals("lb")){
				holder.hyaOddsText.setText(Html.fromHtml(hyaPK + " "
						+ StringUtil.decimalFormat(obj.hyaOdds, 3)));
				holder.gyaOddsText.setText(Html.fromHtml(gyaPK + " "
						+ StringUtil.decimalFormat(obj.gyaOdds, 3)));
				holder.hdxOddsText.setText(Html.fromHtml(hdxPK + " "
						+ StringUtil.decimalFormat(obj.hdxOdds, 3)));
				holder.gdxOddsText.setText(Html.fromHtml(gdxPK + " "
						+ StringUtil.decimalFormat(obj.gdxOdds, 3)));
				
			}else{
				holder.hyaOddsText.setText(Html.fromHtml(hyaPK + " "
						+ StringUtil.decimalFormat(obj.hyaOdds)));
				holder.gyaOddsText.setText(Html.fromHtml(gyaPK + " "
						+ StringUtil.decimalFormat(obj.gyaOdds)));
				holder.hdxOddsText.setText(Html.fromHtml(hdxPK + " "
						+ StringUtil.decimalFormat(obj.hdxOdds)));
				holder.gdxOddsText.setText(Html.fromHtml(gdxPK + " "
						+ StringUtil.decimalFormat(obj.gdxOdds)));
			}

			// The 单 and 双 labels are colored for day or night only, because no change flag covers
			// them.
			holder.danOddsText.setText(Html.fromHtml(dan + " "
					+ StringUtil.decimalFormat(obj.danOdds)));
			holder.shuangOddsText.setText(Html.fromHtml(shuang
					+ " " + StringUtil.decimalFormat(obj.shuangOdds)));

			// 设置背景色
			if (AppContext.BIFEN_MODULE == 0) {
				// The 1X2 backgrounds are set only in module 0. Each *Bg field is a resource
				// id passed to setBackgroundResource, and 0 clears the background.
				holder.houOddsText.setBackgroundResource(obj.houBg);
				holder.gouOddsText.setBackgroundResource(obj.gouBg);
				holder.pouOddsText.setBackgroundResource(obj.pouBg);
			}

			// Handicap, over/under and odd/even backgrounds are set in both modules, and each row
			// writes all of them so a recycled view drops the previous match's highlight.
			holder.hyaOddsText.setBackgroundResource(obj.hyaBg);
			holder.gyaOddsText.setBackgroundResource(obj.gyaBg);

			holder.hdxOddsText.setBackgroundResource(obj.hdxBg);
			holder.gdxOddsText.setBackgroundResource(obj.gdxBg);

			holder.danOddsText.setBackgroundResource(obj.danBg);
			holder.shuangOddsText.setBackgroundResource(obj.shuangBg);

			// Blanking runs after the text is written, so a zero replaces the formatted value. One
			// zero clears the whole group: houOdds of 0 empties all three 1X2 cells even when
			// gouOdds or pouOdds is set, and only in module 0. The backgrounds set above stay as
			// they are.
			if (AppContext.BIFEN_MODULE == 0) {
				if(obj.houOdds == 0){
					holder.houOddsText.setText("");
					holder.gouOddsText.setText("");
					holder.pouOddsText.setText("");
				}
			}
			// The handicap pair is cleared on the home odds alone, and the total and odd/even
			// pairs on their first field alone.
			if(obj.hyaOdds == 0){
				holder.hyaOddsText.setText("");
				holder.gyaOddsText.setText("");
			}
			if(obj.hdxOdds == 0){
				holder.hdxOddsText.setText("");
				holder.gdxOddsText.setText("");
			}
			if(obj.danOdds == 0){
				holder.danOddsText.setText("");
				holder.shuangOddsText.setText("");
			}
			break;
		}
		case ODDS_BQC: {
			// Nine half-time/full-time cells, each formatted with decimalFormat and then passed
			// through subZeroAndDot.
			holder.bqcHHText.setText(StringUtil.subZeroAndDot(StringUtil.decimalFormat(obj.bqcHH)));
			holder.bqcHPText.setText(StringUtil.subZeroAndDot(StringUtil.decimalFormat(obj.bqcHP)));
			holder.bqcHGText.setText(StringUtil.subZeroAndDot(StringUtil.decimalFormat(obj.bqcHG)));
			holder.bqcPHText.setText(StringUtil.subZeroAndDot(StringUtil.decimalFormat(obj.bqcPH)));
			holder.bqcPPText.setText(StringUtil.subZeroAndDot(StringUtil.decimalFormat(obj.bqcPP)));
			holder.bqcPGText.setText(StringUtil.subZeroAndDot(StringUtil.decimalFormat(obj.bqcPG)));
			holder.bqcGHText.setText(StringUtil.subZeroAndDot(StringUtil.decimalFormat(obj.bqcGH)));
			holder.bqcGPText.setText(StringUtil.subZeroAndDot(StringUtil.decimalFormat(obj.bqcGP)));
			holder.bqcGGText.setText(StringUtil.subZeroAndDot(StringUtil.decimalFormat(obj.bqcGG)));

			// 设置背景色
			holder.bqcHHText.setBackgroundResource(obj.bqcHHBg);
			holder.bqcHPText.setBackgroundResource(obj.bqcHPBg);
			holder.bqcHGText.setBackgroundResource(obj.bqcHGBg);
			holder.bqcPHText.setBackgroundResource(obj.bqcPHBg);
			holder.bqcPPText.setBackgroundResource(obj.bqcPPBg);
			holder.bqcPGText.setBackgroundResource(obj.bqcPGBg);
			holder.bqcGHText.setBackgroundResource(obj.bqcGHBg);
			holder.bqcGPText.setBackgroundResource(obj.bqcGPBg);
			holder.bqcGGText.setBackgroundResource(obj.bqcGGBg);
			break;
		}
		case ODDS_RQS: {
			// Unlike the half/full and score tables, the goal-count cells use decimalFormat alone,
			// without subZeroAndDot.
			holder.rqs01Text.setText(StringUtil.decimalFormat(obj.rqs01));
			holder.rqs23Text.setText(StringUtil.decimalFormat(obj.rqs23));
			holder.rqs46Text.setText(StringUtil.decimalFormat(obj.rqs46));
			holder.rqs7upText.setText(StringUtil.decimalFormat(obj.rqs7up));

			// 设置背景色
			holder.rqs01Text.setBackgroundResource(obj.rqs01Bg);
			holder.rqs23Text.setBackgroundResource(obj.rqs23Bg);
			holder.rqs46Text.setBackgroundResource(obj.rqs46Bg);
			holder.rqs7upText.setBackgroundResource(obj.rqs7upBg);
			break;
		}
		case ODDS_BD: {
			// Ten home-win scores, ten away-win scores, five draws and one catch-all cell, all
			// formatted the same way as the half/full table.
			holder.bdH10Text.setText(StringUtil.subZeroAndDot(StringUtil.decimalFormat(obj.bdH10)));
			holder.bdH20Text.setText(StringUtil.subZeroAndDot(StringUtil.decimalFormat(obj.bdH20)));
			holder.bdH21Text.setText(StringUtil.subZeroAndDot(StringUtil.decimalFormat(obj.bdH21)));
			holder.bdH30Text.setText(StringUtil.subZeroAndDot(StringUtil.decimalFormat(obj.bdH30)));
			holder.bdH31Text.setText(StringUtil.subZeroAndDot(StringUtil.decimalFormat(obj.bdH31)));
			holder.bdH32Text.setText(StringUtil.subZeroAndDot(StringUtil.decimalFormat(obj.bdH32)));
			holder.bdH40Text.setText(StringUtil.subZeroAndDot(StringUtil.decimalFormat(obj.bdH40)));
			holder.bdH41Text.setText(StringUtil.subZeroAndDot(StringUtil.decimalFormat(obj.bdH41)));
			holder.bdH42Text.setText(StringUtil.subZeroAndDot(StringUtil.decimalFormat(obj.bdH42)));
			holder.bdH43Text.setText(StringUtil.subZeroAndDot(StringUtil.decimalFormat(obj.bdH43)));

			holder.bdG10Text.setText(StringUtil.subZeroAndDot(StringUtil.decimalFormat(obj.bdG10)));
			holder.bdG20Text.setText(StringUtil.subZeroAndDot(StringUtil.decimalFormat(obj.bdG20)));
			holder.bdG21Text.setText(StringUtil.subZeroAndDot(StringUtil.decimalFormat(obj.bdG21)));
			holder.bdG30Text.setText(StringUtil.subZeroAndDot(StringUtil.decimalFormat(obj.bdG30)));
			holder.bdG31Text.setText(StringUtil.subZeroAndDot(StringUtil.decimalFormat(obj.bdG31)));
			holder.bdG32Text.setText(StringUtil.subZeroAndDot(StringUtil.decimalFormat(obj.bdG32)));
			holder.bdG40Text.setText(StringUtil.subZeroAndDot(StringUtil.decimalFormat(obj.bdG40)));
			holder.bdG41Text.setText(StringUtil.subZeroAndDot(StringUtil.decimalFormat(obj.bdG41)));
			holder.bdG42Text.setText(StringUtil.subZeroAndDot(StringUtil.decimalFormat(obj.bdG42)));
			holder.bdG43Text.setText(StringUtil.subZeroAndDot(StringUtil.decimalFormat(obj.bdG43)));

			holder.bdP00Text.setText(StringUtil.subZeroAndDot(StringUtil.decimalFormat(obj.bdP00)));
			holder.bdP11Text.setText(StringUtil.subZeroAndDot(StringUtil.decimalFormat(obj.bdP11)));
			holder.bdP22Text.setText(StringUtil.subZeroAndDot(StringUtil.decimalFormat(obj.bdP22)));
			holder.bdP33Text.setText(StringUtil.subZeroAndDot(StringUtil.decimalFormat(obj.bdP33)));
			holder.bdP44Text.setText(StringUtil.subZeroAndDot(StringUtil.decimalFormat(obj.bdP44)));

			holder.bdOtherText.setText(StringUtil.subZeroAndDot(StringUtil.decimalFormat(obj.bdOther)));

			// 设置背景色
			holder.bdH10Text.setBackgroundResource(obj.bdH10Bg);
			holder.bdH20Text.setBackgroundResource(obj.bdH20Bg);
			holder.bdH21Text.setBackgroundResource(obj.bdH21Bg);
			holder.bdH30Text.setBackgroundResource(obj.bdH30Bg);
			holder.bdH31Text.setBackgroundResource(obj.bdH31Bg);
			holder.bdH32Text.setBackgroundResource(obj.bdH32Bg);
			holder.bdH40Text.setBackgroundResource(obj.bdH40Bg);
			holder.bdH41Text.setBackgroundResource(obj.bdH41Bg);
			holder.bdH42Text.setBackgroundResource(obj.bdH42Bg);
			holder.bdH43Text.setBackgroundResource(obj.bdH43Bg);

			holder.bdG10Text.setBackgroundResource(obj.bdG10Bg);
			holder.bdG20Text.setBackgroundResource(obj.bdG20Bg);
			holder.bdG21Text.setBackgroundResource(obj.bdG21Bg);
			holder.bdG30Text.setBackgroundResource(obj.bdG30Bg);
			holder.bdG31Text.setBackgroundResource(obj.bdG31Bg);
			holder.bdG32Text.setBackgroundResource(obj.bdG32Bg);
			holder.bdG40Text.setBackgroundResource(obj.bdG40Bg);
			holder.bdG41Text.setBackgroundResource(obj.bdG41Bg);
			holder.bdG42Text.setBackgroundResource(obj.bdG42Bg);
			holder.bdG43Text.setBackgroundResource(obj.bdG43Bg);

			holder.bdP00Text.setBackgroundResource(obj.bdP00Bg);
			holder.bdP11Text.setBackgroundResource(obj.bdP11Bg);
			holder.bdP22Text.setBackgroundResource(obj.bdP22Bg);
			holder.bdP33Text.setBackgroundResource(obj.bdP33Bg);
			holder.bdP44Text.setBackgroundResource(obj.bdP44Bg);

			holder.bdOtherText.setBackgroundResource(obj.bdOtherBg);

			break;
		}
		default:
			break;
		}
		
		// All four layouts have a time and a teams view, and each case fills them, so this shared
		// tail runs for every type; ks is formatted by DateUtil.TimeStamp2DateTime.
		holder.timeText.setText(DateUtil.TimeStamp2DateTime(obj.ks));
		holder.vsText.setText(obj.t1 + " VS " + obj.t2);
		
		// A new listener is attached on every bind, replacing the old one so a recycled row opens
		// the match it now shows rather than the one it showed before.
		holder.itemLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Only the fields copied below are set on this Match, and it is passed to the
				// detail screen.
				Match match = new Match();
				
				Intent intent = null;
				// Module 0 opens FenxiActivity. Any other module opens LqFenxiActivity, which also
				// gets two team ids from the map that AppContext.getLqMatchIds returns, keyed by
				// match id.
				if(AppContext.BIFEN_MODULE == 0){
					intent = new Intent(mContext, FenxiActivity.class);
				}else{
					intent = new Intent(mContext, LqFenxiActivity.class);
					if(AppContext.getLqMatchIds().containsKey(obj.id)){
						// The map value must hold at least two comma-separated parts: "101,202"
						// gives tid1 101 and tid2 202, and a value without a comma throws here. A
						// match missing from the map keeps tid1 and tid2 unset.
						String[] matchIdArr = AppContext.getLqMatchIds().get(obj.id).split(",");
						match.tid1 = StringUtil.toInt(matchIdArr[0]);
						match.tid2 = StringUtil.toInt(matchIdArr[1]);
					}
				}
				match.id = obj.id;
				match.ks = obj.ks;
				match.status = obj.status;
				match.t1 = obj.t1;
				match.t2 = obj.t2;
				match.s1 = obj.s1;
				match.s2 = obj.s2;
				
				// The image address is Http.IMG_OODS followed by the match's plid. Whatever
				// mCompany holds, companyid is sent as 2, and source tells the detail screen it
				// was opened from this list.
				intent.putExtra("imgUrl", Http.IMG_OODS + obj.plid);
				intent.putExtra("match", match);
				intent.putExtra("source", "realindex");
				intent.putExtra("companyid", 2);
				// The launch goes through APPUtils.startActivity with the adapter's context.
				APPUtils.startActivity(mContext, intent);
			}
		});
		
		return convertView;
	}

	/**
	 * One holder type serves group rows and all four child layouts; a given instance has non-null
	 * fields only for the layout it was created with, and the rest stay null.
	 */
	static class ViewHolder {

		/**
		 * Filled only for group rows by getGroupView.
		 */
		LinearLayout groupLayout;
		TextView groupText;

		/**
		 * Filled for every child layout; the click listener for the whole row is set on this view.
		 */
		LinearLayout itemLayout;
		TextView timeText;// 时间文本
		TextView vsText;// 主队VS客队

		/**
		 * The three 1X2 cells, blanked together when houOdds is zero in module 0.
		 */
		TextView houOddsText;// 主队赔率文本
		TextView gouOddsText;// 客队赔率文本
		TextView pouOddsText;// 平赔率文本

		/**
		 * Handicap cells, where the line label is shown before the odds.
		 */
		TextView hyaOddsText;// 主队亚盘赔率文本
		TextView gyaOddsText;// 客队亚盘赔率文本

		/**
		 * Over/under cells, labelled 大 and 小 with the same total line.
		 */
		TextView hdxOddsText;// 大盘赔率文本
		TextView gdxOddsText;// 小盘赔率文本

		/**
		 * Odd/even cells, labelled 单 and 双.
		 */
		TextView danOddsText;// 单赔率文本
		TextView shuangOddsText;// 双赔率文本

		TextView ouOddsLabel;// 欧标签

		// 半全场
		TextView bqcHHText;
		/**
		 * Half/full cells named by two letters, each H, P or G, giving the nine combinations.
		 */
		TextView bqcHPText;
		TextView bqcHGText;
		TextView bqcPHText;
		TextView bqcPPText;
		TextView bqcPGText;
		TextView bqcGHText;
		TextView bqcGPText;
		TextView bqcGGText;

		// 入球数
		TextView rqs01Text;
		/**
		 * Goal-count buckets 0-1, 2-3, 4-6 and 7 or more, named after their layout ids.
		 */
		TextView rqs23Text;
		TextView rqs46Text;
		TextView rqs7upText;

		// 比分
		TextView bdH10Text;
		/**
		 * Score cells: H and G hold the ten scores where one side leads, P the five level scores,
		 * and bdOtherText every other score.
		 */
		TextView bdH20Text;
		TextView bdH21Text;
		TextView bdH30Text;
		TextView bdH31Text;
		TextView bdH32Text;
		TextView bdH40Text;
		TextView bdH41Text;
		TextView bdH42Text;
		TextView bdH43Text;

		TextView bdG10Text;
		TextView bdG20Text;
		TextView bdG21Text;
		TextView bdG30Text;
		TextView bdG31Text;
		TextView bdG32Text;
		TextView bdG40Text;
		TextView bdG41Text;
		TextView bdG42Text;
		TextView bdG43Text;

		TextView bdP00Text;
		TextView bdP11Text;
		TextView bdP22Text;
		TextView bdP33Text;
		TextView bdP44Text;

		TextView bdOtherText;
	}

}
