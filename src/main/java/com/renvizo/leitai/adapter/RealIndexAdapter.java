/*
 * Drives an expandable list of odds. Each group is a RealIndex carrying its own child list, and
 * each child is a match row with time, team names and four sets of odds cells. setLanQiu switches
 * how yaPK and dxPK are turned into text, and whether a tap rewrites team ids before opening
 * FenxiActivity. The flag is read while views are built and again on click, so a change only
 * reaches visible rows after a redraw. Group and child views share one ViewHolder class and fill
 * only the fields their own layout has.
 */
package com.renvizo.leitai.adapter;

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
import com.renvizo.app.model.RealIndex;
import com.renvizo.app.util.APPUtils;
import com.renvizo.app.util.BiFenUtils;
import com.renvizo.app.util.DateUtil;
import com.renvizo.app.util.StringUtil;
import com.renvizo.cyh.http.Http;
import com.renvizo.leitai.activity.FenxiActivity;

public class RealIndexAdapter extends ExpandableListAdapter<RealIndex, RealIndex> {
	/**
	 * False, the default, selects the table-lookup formatting in getChildView. True selects the
	 * text-based formatting and the click-time id rewrite.
	 */
	private boolean mIsLanQiu = false;
	
	public RealIndexAdapter(Activity context) {
		super(context);
	}
	
	public void setLanQiu(boolean b) {
		mIsLanQiu = b;
	}
	
	@Override
	public int getChildrenCount(int groupPosition) {
		// Children live in the group object's own child list, so every group must carry a list,
		// possibly empty; a null list would throw here.
		return mList.get(groupPosition).child.size();
	}

	@Override
	public RealIndex getChild(int groupPosition, int childPosition) {
		return mList.get(groupPosition).child.get(childPosition);
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		View v = convertView;
		ViewHolder holder;

		if (v == null) {
			LayoutInflater inflater = mContext.getLayoutInflater();
			v = inflater.inflate(AppContext.BOTI_MODE_SUN_NIGHT ? R.layout.bt_group_item : R.layout.night_bt_group_item, null);
			holder = new ViewHolder();
			v.setTag(holder);
			holder.groupLayout = (LinearLayout) v.findViewById(R.id.group_layout);
			holder.groupText = (TextView) v.findViewById(R.id.group_text);
		}
		else {
			holder = (ViewHolder) v.getTag();
		}
		
		// color comes from the data as a string. Color.parseColor throws on a null or unparseable
		// value, and any exception falls back to black.
		try {
			holder.groupLayout.setBackgroundColor(Color.parseColor(mList.get(groupPosition).color));
		} catch (Exception e) {
			holder.groupLayout.setBackgroundColor(Color.parseColor("#000000"));
		}
		// The expanded and collapsed states use different backgrounds, each with a day and a night
		// variant.
		if (isExpanded) {
			holder.groupText.setBackgroundResource(AppContext.BOTI_MODE_SUN_NIGHT ? R.drawable.league_list_group_p : R.drawable.night_league_list_group_p);
		} else {
			holder.groupText.setBackgroundResource(AppContext.BOTI_MODE_SUN_NIGHT ? R.drawable.league_list_group_n : R.drawable.night_league_list_group_n);
		}
		holder.groupText.setText(mList.get(groupPosition).leagueName);
		
		return v;
	}
	
	@Override
	public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		View v = convertView;
		// This new holder is used only when a view is inflated; on reuse the tagged holder
		// replaces it.
		ViewHolder holder = new ViewHolder();

		if (v == null) {
			LayoutInflater inflater = mContext.getLayoutInflater();
			v = inflater.inflate(AppContext.BOTI_MODE_SUN_NIGHT ? R.layout.bf_realindex_odds_child_item : R.layout.night_bf_realindex_odds_child_item, null);
			
			holder.itemLayout = (LinearLayout) v.findViewById(R.id.item_layout);
			holder.timeText = (TextView) v.findViewById(R.id.time_text);
			holder.vsText = (TextView) v.findViewById(R.id.vs_text);
			// 胜平负
			holder.houOddsText = (TextView) v.findViewById(R.id.hou_odds_text);
			holder.gouOddsText = (TextView) v.findViewById(R.id.gou_odds_text);
			holder.pouOddsText = (TextView) v.findViewById(R.id.pou_odds_text);
			// 亚盘
			holder.hyaOddsText = (TextView) v.findViewById(R.id.hya_odds_text);
			holder.gyaOddsText = (TextView) v.findViewById(R.id.gya_odds_text);
			// 大小球
			holder.hdxOddsText = (TextView) v.findViewById(R.id.hdx_odds_text);
			holder.gdxOddsText = (TextView) v.findViewById(R.id.gdx_odds_text);
			// 单双
			holder.danOddsText = (TextView) v.findViewById(R.id.dan_odds_text);
			holder.shuangOddsText = (TextView) v.findViewById(R.id.shuang_odds_text);
			
			holder.ouOddsLabel = (TextView) v.findViewById(R.id.ou_odds_label);
			
			v.setTag(holder);
		}
		else {
			holder = (ViewHolder) v.getTag();
		}
		
		// The child is read straight from the group's list, the same lookup that getChild
		// performs.
		final RealIndex obj = mList.get(groupPosition).child.get(childPosition);
		
		String hyaPK = "";
		String gyaPK = "";
		String hdxPK = "";
		String gdxPK = "";
		String dan = "";
		String shuang = "";
		if (mIsLanQiu) {
			// A minus sign in yaPK moves the value to the second team's side with its first minus
			// removed. For example, "-3.5" becomes gyaPK "3.5" and hyaPK stays empty. Otherwise
			// the value goes to hyaPK unchanged.
			if (obj.yaPK.contains("-")) {
				gyaPK = obj.yaPK.replaceFirst("-", "");
			} else {
				hyaPK = obj.yaPK;
			}
			// Both dx labels use the same number, passed through subZeroAndDot, with a different
			// one-character prefix.
			hdxPK = "大"+StringUtil.subZeroAndDot(obj.dxPK);
			gdxPK = "小"+StringUtil.subZeroAndDot(obj.dxPK);
			
			// Values flagged as changed are wrapped by fontLightBlue; unchanged ones are wrapped
			// black in day mode and white in night mode. Html.fromHtml later parses these wrapped
			// strings.
			if (AppContext.BOTI_MODE_SUN_NIGHT) {
				hyaPK = obj.isYAPKChange ? StringUtil.fontLightBlue(hyaPK) : StringUtil.fontBlack(hyaPK);
				gyaPK = obj.isYAPKChange ? StringUtil.fontLightBlue(gyaPK) : StringUtil.fontBlack(gyaPK);
				hdxPK = obj.isDXPKChange ? StringUtil.fontLightBlue(hdxPK) : StringUtil.fontBlack(hdxPK);
				gdxPK = obj.isDXPKChange ? StringUtil.fontLightBlue(gdxPK) : StringUtil.fontBlack(gdxPK);
				dan = StringUtil.fontBlack("单");
				shuang = StringUtil.fontBlack("双");
			} else {
				hyaPK = obj.isYAPKChange ? StringUtil.fontLightBlue(hyaPK) : StringUtil.fontWhite(hyaPK);
				gyaPK = obj.isYAPKChange ? StringUtil.fontLightBlue(gyaPK) : StringUtil.fontWhite(gyaPK);
				hdxPK = obj.isDXPKChange ? StringUtil.fontLightBlue(hdxPK) : StringUtil.fontWhite(hdxPK);
				gdxPK = obj.isDXPKChange ? StringUtil.fontLightBlue(gdxPK) : StringUtil.fontWhite(gdxPK);
				dan = StringUtil.fontWhite("单");
				shuang = StringUtil.fontWhite("双");
			}
		} else {
			// Here yaPK is an integer index: its sign chooses the prefix and its absolute value
			// indexes BiFenUtils.RQPK, so |yaPK| must lie within that array. dxPK must likewise be
			// a valid index into BiFenUtils.DXPK. gyaPK stays empty, so the second team's cell
			// shows only its odds.
			int yaPK = StringUtil.toInt(obj.yaPK);
			hyaPK = (yaPK >= 0 ? "" : "受")+BiFenUtils.RQPK[Math.abs(yaPK)];
			hdxPK = "大"+BiFenUtils.DXPK[StringUtil.toInt(obj.dxPK)];
			gdxPK = "小"+BiFenUtils.DXPK[StringUtil.toInt(obj.dxPK)];
			if (AppContext.BOTI_MODE_SUN_NIGHT) {
				hyaPK = obj.isYAPKChange ? StringUtil.fontLightBlue(hyaPK) : StringUtil.fontBlack(hyaPK);
				hdxPK = obj.isDXPKChange ? StringUtil.fontLightBlue(hdxPK) : StringUtil.fontBlack(hdxPK);
				gdxPK = obj.isDXPKChange ? StringUtil.fontLightBlue(gdxPK) : StringUtil.fontBlack(gdxPK);
				dan = StringUtil.fontBlack("单");
				shuang = StringUtil.fontBlack("双");
			} else {
				hyaPK = obj.isYAPKChange ? StringUtil.fontLightBlue(hyaPK) : StringUtil.fontWhite(hyaPK);
				hdxPK = obj.isDXPKChange ? StringUtil.fontLightBlue(hdxPK) : StringUtil.fontWhite(hdxPK);
				gdxPK = obj.isDXPKChange ? StringUtil.fontLightBlue(gdxPK) : StringUtil.fontWhite(gdxPK);
				dan = StringUtil.fontWhite("单");
				shuang = StringUtil.fontWhite("双");
			}
		}

		holder.timeText.setText(DateUtil.TimeStamp2DateTime(obj.ks));
		holder.vsText.setText(obj.t1+" VS "+obj.t2);
		
		holder.ouOddsLabel.setText(R.string.bf_duying);
		
		holder.houOddsText.setText(StringUtil.decimalFormat(obj.houOdds));
		holder.gouOddsText.setText(StringUtil.decimalFormat(obj.gouOdds));
		// A non-positive pouOdds leaves that cell blank instead of formatting it.
		holder.pouOddsText.setText(obj.pouOdds > 0 ? StringUtil.decimalFormat(obj.pouOdds) : "");
		// Each cell joins its label and formatted odds with a space. The whole string is parsed as
		// HTML so that the color wrapping takes effect.
		holder.hyaOddsText.setText(Html.fromHtml(hyaPK+" "+StringUtil.decimalFormat(obj.hyaOdds)));
		holder.gyaOddsText.setText(Html.fromHtml(gyaPK+" "+StringUtil.decimalFormat(obj.gyaOdds)));
		holder.hdxOddsText.setText(Html.fromHtml(hdxPK+" "+StringUtil.decimalFormat(obj.hdxOdds)));
		holder.gdxOddsText.setText(Html.fromHtml(gdxPK+" "+StringUtil.decimalFormat(obj.gdxOdds)));
		holder.danOddsText.setText(Html.fromHtml(dan+" "+StringUtil.decimalFormat(obj.danOdds)));
		holder.shuangOddsText.setText(Html.fromHtml(shuang+" "+StringUtil.decimalFormat(obj.shuangOdds)));

		// These *Bg fields are used as drawable resource ids, not color values.
		holder.houOddsText.setBackgroundResource(obj.houBg);
		holder.gouOddsText.setBackgroundResource(obj.gouBg);
		holder.pouOddsText.setBackgroundResource(obj.pouBg);
		holder.hyaOddsText.setBackgroundResource(obj.hyaBg);
		holder.gyaOddsText.setBackgroundResource(obj.gyaBg);
		holder.hdxOddsText.setBackgroundResource(obj.hdxBg);
		holder.gdxOddsText.setBackgroundResource(obj.gdxBg);
		holder.danOddsText.setBackgroundResource(obj.danBg);
		holder.shuangOddsText.setBackgroundResource(obj.shuangBg);
		
		// These blanking checks run after every text is set, so they win. A zero in the first odds
		// of a pair or triple clears every cell of that set. For example, hyaOdds 0 blanks both
		// hya and gya even when gyaOdds is non-zero. The backgrounds set above remain.
		if (obj.houOdds == 0.0F) {
			holder.houOddsText.setText("");
			holder.gouOddsText.setText("");
			holder.pouOddsText.setText("");
		}
		if (obj.hyaOdds == 0.0F) {
			holder.hyaOddsText.setText("");
			holder.gyaOddsText.setText("");
		}
		if (obj.hdxOdds == 0.0F) {
			holder.hdxOddsText.setText("");
			holder.gdxOddsText.setText("");
		}
		if (obj.danOdds == 0.0F) {
			holder.danOddsText.setText("");
			holder.shuangOddsText.setText("");
		}
		
		// The listener captures this row's obj and replaces any listener left on a recycled view.
		holder.itemLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, FenxiActivity.class);
				// For basketball rows whose id is in AppContext.getLqMatchIds(), the stored
				// comma-separated string supplies tid1 and tid2 from its first and second parts.
				// They overwrite the fields on the shared obj itself before it is put in the
				// intent. The string must have at least two parts or the indexing throws.
				if (mIsLanQiu && AppContext.getLqMatchIds().containsKey(obj.id)) {
					String[] matchIdArr = AppContext.getLqMatchIds().get(obj.id).split(",");
					obj.tid1 = StringUtil.toInt(matchIdArr[0]);
					obj.tid2 = StringUtil.toInt(matchIdArr[1]);
				}
				intent.putExtra("imgUrl", Http.IMG_OODS+obj.plid);
				intent.putExtra("realindex", obj);
				intent.putExtra("lanqiu", mIsLanQiu);
				// The activity is started from the parent of the adapter activity's parent, so
				// this context must have a parent that itself has a parent; a null at either level
				// would throw.
				APPUtils.startActivity(mContext.getParent().getParent(), intent);
			}
		});
		
		return v;
	}
	
	/**
	 * Shared by group and child views: group views fill only groupLayout and groupText, and child
	 * views fill only the rest.
	 */
	static class ViewHolder {
		LinearLayout groupLayout;
		TextView groupText;
		LinearLayout itemLayout;
		TextView timeText;
		TextView vsText;
		// 胜平负
		TextView houOddsText;
		TextView gouOddsText;
		TextView pouOddsText;
		// 亚盘
		TextView hyaOddsText;
		TextView gyaOddsText;
		// 大小球
		TextView hdxOddsText;
		TextView gdxOddsText;
		// 单双
		TextView danOddsText;
		TextView shuangOddsText;
		TextView ouOddsLabel;
	}
}
