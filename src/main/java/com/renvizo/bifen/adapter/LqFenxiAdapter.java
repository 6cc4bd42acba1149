/*
 * Renders a basketball match analysis as an expandable list whose groups and children come from
 * mList in the base adapter. Each group's groupid selects one of five child layouts through
 * getChildType, and recycled child rows keep their view references in a ViewHolder tag. setMatch
 * has to be called with the current match before child rows are bound, because titles and team
 * colouring read its t1 and t2. Text from the LqFenXi children is set directly, or wrapped in
 * StringUtil colour markup and parsed with Html.fromHtml.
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
import com.renvizo.app.model.Match;
import com.renvizo.app.util.DateUtil;
import com.renvizo.app.util.StringUtil;

/**
 * 篮球-分析适配器
 */
public class LqFenxiAdapter extends ExpandableListAdapter<LqFenXi, LqFenXi> {

	//子项类型，取自分组的groupid
	public static final int FENXI_JFPM = 0, FENXI_DSWJ = 1, FENXI_JQZJ = 2, FENXI_PLZS = 3, FENXI_LSPK = 4;
	
	/**
	 * Match whose t1 and t2 give the child title text and decide which team names replaceTeam
	 * colours; it stays null until setMatch is called.
	 */
	private Match mMatch;
	
	/**
	 * @param match the mMatch to set
	 */
	public void setMatch(Match match) {
		// Only the reference is stored: no rebind is triggered, so rows already on screen keep
		// their old titles until the list binds them again.
		this.mMatch = match;
	}

	public LqFenxiAdapter(Activity context) {
		super(context);
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Each group entry carries its own child list, so a group with an empty list shows nothing
		// when expanded.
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
		// A null convertView means no row can be reused, so the header layout is inflated and its
		// views are cached in a ViewHolder stored as the tag; a reused row reads that tag back.
		if(convertView == null){
			LayoutInflater inflater = mContext.getLayoutInflater();
			// When BOTI_MODE_SUN_NIGHT is true, the layout or drawable without the night_ prefix
			// is used, otherwise the night_ one; every inflation and background in this adapter
			// follows that rule.
			v = inflater.inflate(AppContext.BOTI_MODE_SUN_NIGHT ? R.layout.bt_group_item : R.layout.night_bt_group_item, null);
			holder = new ViewHolder();
			holder.groupLayout = (LinearLayout) v.findViewById(R.id.group_layout);
			holder.groupText = (TextView) v.findViewById(R.id.group_text);
			v.setTag(holder);
		}else{
			holder = (ViewHolder) v.getTag();
		}
		// The background is set on every bind, not only at inflation, because a reused header may
		// come from a group in the other expanded state.
		if (isExpanded){
			holder.groupLayout.setBackgroundResource(AppContext.BOTI_MODE_SUN_NIGHT ? R.drawable.list_group_p : R.drawable.night_list_group_p);
		}else{
			holder.groupLayout.setBackgroundResource(AppContext.BOTI_MODE_SUN_NIGHT ? R.drawable.list_group_n : R.drawable.night_list_group_n);
		}
		holder.groupText.setText(mList.get(groupPosition).group);
		return v;
	}
	
	@Override
	public int getChildType(int groupPosition, int childPosition) {
		// Every child in a group shares one type, the group's groupid. With getChildTypeCount
		// returning 5, groupid is expected to be one of the five FENXI_ constants so that reused
		// rows match their layout.
		return mList.get(groupPosition).groupid;
	}

	@Override
	public int getChildTypeCount() {
		return 5;
	}
	
	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		View v = convertView;
		int type = getChildType(groupPosition, childPosition);
		ViewHolder holder;
		// A reused row arrives with the same type, so its tag already holds the fields that the
		// switch below binds; a new row fills only the fields its own layout contains.
		if(convertView == null){
			holder = new ViewHolder();
			switch(type){
				case FENXI_JFPM://积分排名
					v = mContext.getLayoutInflater().inflate(AppContext.BOTI_MODE_SUN_NIGHT ? R.layout.bf_lq_fenxi_jfpm_child_item : R.layout.night_bf_lq_fenxi_jfpm_child_item, null);
					holder.childTitleLayout = (LinearLayout) v.findViewById(R.id.child_title_layout);
					holder.childTitleText = (TextView) v.findViewById(R.id.child_title_text);
					holder.itemHeadLayout = (LinearLayout) v.findViewById(R.id.item_head_layout);
					holder.typeText = (TextView) v.findViewById(R.id.type_text);
					holder.saiText = (TextView) v.findViewById(R.id.sai_text);
					holder.shengText = (TextView) v.findViewById(R.id.sheng_text);
					holder.fuText = (TextView) v.findViewById(R.id.fu_text);
					holder.deText = (TextView) v.findViewById(R.id.de_text);
					holder.shiText = (TextView) v.findViewById(R.id.shi_text);
					holder.jingshengText = (TextView) v.findViewById(R.id.jingsheng_text);
					holder.paimingText = (TextView) v.findViewById(R.id.rank_text);
					holder.shenglvText = (TextView) v.findViewById(R.id.shenglv_text);
					break;
				case FENXI_DSWJ:
					v = mContext.getLayoutInflater().inflate(AppContext.BOTI_MODE_SUN_NIGHT ? R.layout.bf_lq_fenxi_dswj_child_item : R.layout.night_bf_lq_fenxi_dswj_child_item, null);
					holder.itemHeadLayout = (LinearLayout) v.findViewById(R.id.item_head_layout);
					holder.leagueText = (TextView) v.findViewById(R.id.league_text);
					holder.dateText = (TextView) v.findViewById(R.id.date_text);
					holder.t1Text = (TextView) v.findViewById(R.id.t1_text);
					holder.t2Text = (TextView) v.findViewById(R.id.t2_text);
					holder.scoreText = (TextView) v.findViewById(R.id.score_text);
					holder.hscoreText = (TextView) v.findViewById(R.id.hscore_text);
					holder.pkText = (TextView) v.findViewById(R.id.pk_text);
					break;
				case FENXI_JQZJ://近期战绩
					v = mContext.getLayoutInflater().inflate(AppContext.BOTI_MODE_SUN_NIGHT ? R.layout.bf_lq_fenxi_jqzj_child_item : R.layout.night_bf_lq_fenxi_jqzj_child_item, null);
					holder.childTitleLayout = (LinearLayout) v.findViewById(R.id.child_title_layout);
					holder.childTitleText = (TextView) v.findViewById(R.id.child_title_text);
					holder.itemHeadLayout = (LinearLayout) v.findViewById(R.id.item_head_layout);
					holder.leagueText = (TextView) v.findViewById(R.id.league_text);
					holder.dateText = (TextView) v.findViewById(R.id.date_text);
					holder.t1Text = (TextView) v.findViewById(R.id.t1_text);
					holder.t2Text = (TextView) v.findViewById(R.id.t2_text);
					holder.scoreText = (TextView) v.findViewById(R.id.score_text);
					holder.hscoreText = (TextView) v.findViewById(R.id.hscore_text);
					holder.pkText = (TextView) v.findViewById(R.id.pk_text);
					break;
				case FENXI_PLZS://赔率指数
					v = mContext.getLayoutInflater().inflate(AppContext.BOTI_MODE_SUN_NIGHT ? R.layout.bf_lq_fenxi_plzs_child_item : R.layout.night_bf_lq_fenxi_plzs_child_item, null);
					holder.childTitleLayout = (LinearLayout) v.findViewById(R.id.child_title_layout);
					holder.childTitleText = (TextView) v.findViewById(R.id.child_title_text);
					holder.itemHeadLayout = (LinearLayout) v.findViewById(R.id.item_head_layout);
					holder.typeText = (TextView) v.findViewById(R.id.type_text);
					holder.yingpanText = (TextView) v.findViewById(R.id.yingpan_text);
					holder.zoushuiText = (TextView) v.findViewById(R.id.zoushui_text);
					holder.shupanText = (TextView) v.findViewById(R.id.shupan_text);
					holder.shupanlvText = (TextView) v.findViewById(R.id.shupanlv_text);
					break;
				case FENXI_LSPK:
					// Rows of this type get an empty View, and the binding switch below has no
					// case for them, so they draw nothing.
					v = new View(mContext);
					break;
			}
			v.setTag(holder);
		}else{
			holder = (ViewHolder) v.getTag();
		}
		LqFenXi obj = mList.get(groupPosition).child.get(childPosition);
		switch(type){
			case FENXI_JFPM:
				// hashead marks the first row of a team's block, which shows the team title and
				// the column headings; xy of "x" picks mMatch.t1, anything else t2. The else
				// branch hides both again, since a reused row may still show them.
				if(obj.hashead){
					holder.childTitleLayout.setVisibility(View.VISIBLE);
					holder.itemHeadLayout.setVisibility(View.VISIBLE);
					holder.childTitleText.setText("x".equals(obj.xy) ? mMatch.t1 : mMatch.t2);
				}else{
					holder.childTitleLayout.setVisibility(View.GONE);
					holder.itemHeadLayout.setVisibility(View.GONE);
				}
				
				holder.typeText.setText(obj.type);
				holder.saiText.setText(obj.sai);
				holder.shengText.setText(obj.sheng);
				holder.fuText.setText(obj.fu);
				holder.deText.setText(obj.de);
				holder.shiText.setText(obj.shi);
				holder.jingshengText.setText(obj.jingsheng);
				holder.paimingText.setText(obj.paiming);
				holder.shenglvText.setText(obj.shenglv);
				break;
			case FENXI_DSWJ:
				// Only the first child in this group shows the column headings.
				if(childPosition == 0){
					holder.itemHeadLayout.setVisibility(View.VISIBLE);
				}else{
					holder.itemHeadLayout.setVisibility(View.GONE);
				}
				
				holder.leagueText.setText(obj.league);
				// The formatted date is cached on the child at its first bind, so later binds skip
				// the conversion and never recompute it from dateline.
				if(null == obj.datetime){
					obj.datetime = DateUtil.TimeStamp2SimpleDate(obj.dateline);	
				}
				holder.dateText.setText(obj.datetime);
				// replaceTeam colours the name when it matches either team of mMatch, and
				// Html.fromHtml turns that markup into styled text.
				holder.t1Text.setText(Html.fromHtml(replaceTeam(obj.t1)));
				holder.t2Text.setText(Html.fromHtml(replaceTeam(obj.t2)));
				// A score of -1 or below marks a game without a result. In that case the score
				// text is cleared, since a recycled row may hold another game's score.
				if(obj.s1>-1){
					holder.scoreText.setText(obj.s1+":"+obj.s2);
				}else{
					holder.scoreText.setText("");
				}
				if(obj.hs1>-1){
					holder.hscoreText.setText("("+obj.hs1+":"+obj.hs2+")");
				}else{
					holder.hscoreText.setText("");
				}
				// The whole pk value is wrapped in red markup before parsing.
				holder.pkText.setText(Html.fromHtml(StringUtil.fontRed(obj.pk)));
				break;
			case FENXI_JQZJ:
				if(obj.hashead){
					holder.childTitleLayout.setVisibility(View.VISIBLE);
					holder.itemHeadLayout.setVisibility(View.VISIBLE);
					holder.childTitleText.setText("x".equals(obj.xy) ? mMatch.t1 : mMatch.t2);
				}else{
					holder.childTitleLayout.setVisibility(View.GONE);
					holder.itemHeadLayout.setVisibility(View.GONE);
				}
				
				holder.leagueText.setText(obj.league);
				if(null == obj.datetime){
					obj.datetime = DateUtil.TimeStamp2SimpleDate(obj.dateline);	
				}
				holder.dateText.setText(obj.datetime);
				holder.t1Text.setText(Html.fromHtml(replaceTeam(obj.t1)));
				holder.t2Text.setText(Html.fromHtml(replaceTeam(obj.t2)));
				if(obj.s1>-1){
					holder.scoreText.setText(obj.s1+":"+obj.s2);
				}else{
					holder.scoreText.setText("");
				}
				if(obj.hs1>-1){
					holder.hscoreText.setText("("+obj.hs1+":"+obj.hs2+")");
				}else{
					holder.hscoreText.setText("");
				}
				holder.pkText.setText(Html.fromHtml(StringUtil.fontRed(obj.pk)));
				break;
			case FENXI_PLZS:
				if(obj.hashead){
					holder.childTitleLayout.setVisibility(View.VISIBLE);
					holder.itemHeadLayout.setVisibility(View.VISIBLE);
					holder.childTitleText.setText("x".equals(obj.xy) ? mMatch.t1 : mMatch.t2);
				}else{
					holder.childTitleLayout.setVisibility(View.GONE);
					holder.itemHeadLayout.setVisibility(View.GONE);
				}
				holder.typeText.setText(obj.type);
				holder.yingpanText.setText(obj.yingpan);
				holder.zoushuiText.setText(obj.zoushui);
				holder.shupanText.setText(obj.shupan);
				holder.shupanlvText.setText(obj.yingpanlv);
				
				// Children at positions 3 and 7 show only the yingpan text, with replaceStr
				// colouring, and hide the zoushui and shupan columns. The else branch restores
				// plain text and visibility, because a reused row may come from one of those
				// positions. For example, a yingpan of "赢" at position 3 is shown through fontRed.
				if(childPosition==3 || childPosition==7){
					holder.yingpanText.setText(Html.fromHtml(replaceStr(obj.yingpan)));
					holder.zoushuiText.setVisibility(View.GONE);
					holder.shupanText.setVisibility(View.GONE);
				}else{
					holder.yingpanText.setText(obj.yingpan);
					holder.zoushuiText.setVisibility(View.VISIBLE);
					holder.shupanText.setVisibility(View.VISIBLE);
				}
				break;
		}
		return v;
	}
	
	/**
	 * Names are compared with equals against mMatch, so a name matching neither team comes back
	 * unchanged. t1 is tested first, so a name equal to both is red.
	 */
	private String replaceTeam(String team){
		if(team.equals(mMatch.t1)){
			team = StringUtil.fontRed(team);
		}else if(team.equals(mMatch.t2)){
			team = StringUtil.fontBlue(team);
		}
		return team;
	}
	
	/**
	 * Wraps each listed character in colour markup: 贏 赢 勝 胜 大 and W in red, 負 负 輸 输 小 and L in
	 * blue, 平 and 走 in green. The replacements run in sequence on the growing string, and the
	 * caller parses the result with Html.fromHtml.
	 */
	private String replaceStr(String str){
		str = str.replace("贏", StringUtil.fontRed("贏"));
		str = str.replace("赢", StringUtil.fontRed("赢"));
		str = str.replace("勝", StringUtil.fontRed("勝"));
		str = str.replace("胜", StringUtil.fontRed("胜"));
		str = str.replace("大", StringUtil.fontRed("大"));
		
		str = str.replace("負", StringUtil.fontBlue("負"));
		str = str.replace("负", StringUtil.fontBlue("负"));
		str = str.replace("輸", StringUtil.fontBlue("輸"));
		str = str.replace("输", StringUtil.fontBlue("输"));
		str = str.replace("小", StringUtil.fontBlue("小"));
		
		str = str.replace("平", StringUtil.fontGreen("平"));
		str = str.replace("走", StringUtil.fontGreen("走"));
		
		str = str.replace("W", StringUtil.fontRed("W"));
		str = str.replace("L", StringUtil.fontBlue("L"));
		return str;
	}
	
	/**
	 * One holder type serves group rows and all child types. Each row sets only the fields its own
	 * layout has, so the others stay null for that row.
	 */
	static class ViewHolder {
		LinearLayout groupLayout;
		TextView groupText;
		LinearLayout childTitleLayout;
		TextView childTitleText;
		LinearLayout itemHeadLayout;//分析-item标题
		TextView typeText;
		TextView leagueText;
		TextView dateText;
		TextView t1Text;
		TextView t2Text;
		TextView scoreText;//比分
		TextView s1Text;
		TextView s2Text;
		TextView hscoreText;//半场比分
		TextView pkText;
		TextView saiText;
		TextView shengText;
		TextView fuText;
		TextView deText;
		TextView shiText;
		TextView jingshengText;
		TextView shenglvText;
		TextView paimingText;
		TextView shangpanText;
		TextView chupanText;
		TextView xiapanText;
		TextView yingpanText;
		TextView zoushuiText;
		TextView shupanText;
		TextView shupanlvText;
	}
}
