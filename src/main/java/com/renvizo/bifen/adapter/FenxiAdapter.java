/*
 * Binds grouped analysis data to an expandable list. Each item in mList holds a group title, a
 * groupid and a child list of FenXi rows, and the groupid picks one of five child layouts.
 * getGroupView and getChildView inflate a day or night layout chosen by
 * AppContext.BOTI_MODE_SUN_NIGHT and cache the found views in a ViewHolder tag. They rebind every
 * field on each call, so recycled rows show the current item. Child binding reads mMatch for
 * section titles and team colouring, so setMatch must run before such children are drawn;
 * replaceTeam and replaceStr build markup that Html.fromHtml renders as coloured text.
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
import com.renvizo.app.model.Match;
import com.renvizo.app.util.DateUtil;
import com.renvizo.app.util.StringUtil;

/**
 * Groups and children are both FenXi objects: groups are read for group, groupid and child, and
 * children are read for the display fields.
 */
public class FenxiAdapter extends ExpandableListAdapter<FenXi, FenXi> {
	/**
	 * These are the child layout types: each group's groupid is expected to be one of them, and
	 * both switches in getChildView branch on these values.
	 */
	public static final int FENXI_JFPM = 0, FENXI_DSWJ = 1, FENXI_JQZJ = 2,
			FENXI_PLZS = 3, FENXI_LSPK = 4;
	/**
	 * Must equal the number of type constants above, since getChildType returns values 0 to 4 and
	 * getChildTypeCount reports this count.
	 */
	public static final int TYPE_COUNT = 5;

	/**
	 * Its t1 and t2 strings label section headers and are compared against team names; it is read
	 * only while children are bound.
	 */
	private Match mMatch;

	public void setMatch(Match obj) {
		mMatch = obj;
	}

	public FenxiAdapter(Activity context) {
		super(context);
	}

	/**
	 * The type comes from the group's groupid, so every child of a group uses the same layout and
	 * childPosition is ignored.
	 */
	public int getChildType(int groupPosition, int childPosition) {
		return mList.get(groupPosition).groupid;
	}

	public int getChildTypeCount() {
		return TYPE_COUNT;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Reads the size of the group's child list, so a group with an empty list shows no
		// children when expanded.
		return mList.get(groupPosition).child.size();
	}

	@Override
	public FenXi getChild(int groupPosition, int childPosition) {
		return mList.get(groupPosition).child.get(childPosition);
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		// A non-null convertView already carries a ViewHolder tag from an earlier call, so views
		// are looked up only when a fresh row is inflated.
		View row = convertView;
		ViewHolder holder;
		if (row == null) {
			LayoutInflater inflater = mContext.getLayoutInflater();
			// A true BOTI_MODE_SUN_NIGHT selects bt_group_item and false selects the night_
			// variant; the same flag picks the backgrounds and child layouts below.
			row = inflater.inflate(
					AppContext.BOTI_MODE_SUN_NIGHT ? R.layout.bt_group_item
							: R.layout.night_bt_group_item, null);
			holder = new ViewHolder();
			holder.groupLayout = (LinearLayout) row
					.findViewById(R.id.group_layout);
			holder.groupText = (TextView) row.findViewById(R.id.group_text);
			row.setTag(holder);
		} else {
			holder = (ViewHolder) row.getTag();
		}
		// The background is set on every bind, expanded or not, because a recycled row may still
		// show the state of the group it displayed before.
		if (isExpanded) {
			holder.groupLayout
					.setBackgroundResource(AppContext.BOTI_MODE_SUN_NIGHT ? R.drawable.list_group_p
							: R.drawable.night_list_group_p);
		} else {
			holder.groupLayout
					.setBackgroundResource(AppContext.BOTI_MODE_SUN_NIGHT ? R.drawable.list_group_n
							: R.drawable.night_list_group_n);
		}
		holder.groupText.setText(mList.get(groupPosition).group);
		return row;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		View row = convertView;
		// childType is taken from the group, not the child, so it is the same for every row of a
		// group.
		int childType = getChildType(groupPosition, childPosition);
		ViewHolder holder;
		// Each case fills only the holder fields its layout contains and leaves the others null,
		// so the binding switch below assumes a reused convertView was built for the same
		// childType.
		if (row == null) {
			holder = new ViewHolder();
			switch (childType) {
			case FENXI_JFPM:
				row = mContext
						.getLayoutInflater()
						.inflate(
								AppContext.BOTI_MODE_SUN_NIGHT ? R.layout.bf_fenxi_jfpm_child_item
										: R.layout.night_bf_fenxi_jfpm_child_item,
								null);
				holder.childTitleLayout = (LinearLayout) row
						.findViewById(R.id.child_title_layout);
				holder.childTitleText = (TextView) row
						.findViewById(R.id.child_title_text);
				holder.itemHeadLayout = (LinearLayout) row
						.findViewById(R.id.item_head_layout);
				holder.typeText = (TextView) row.findViewById(R.id.type_text);
				holder.saiText = (TextView) row.findViewById(R.id.sai_text);
				holder.shengText = (TextView) row.findViewById(R.id.sheng_text);
				holder.pingText = (TextView) row.findViewById(R.id.ping_text);
				holder.fuText = (TextView) row.findViewById(R.id.fu_text);
				holder.deText = (TextView) row.findViewById(R.id.de_text);
				holder.shiText = (TextView) row.findViewById(R.id.shi_text);
				holder.jifenText = (TextView) row.findViewById(R.id.jifen_text);
				holder.paimingText = (TextView) row.findViewById(R.id.rank_text);
				holder.shenglvText = (TextView) row
						.findViewById(R.id.shenglv_text);
				break;
			case FENXI_DSWJ:
				row = mContext
						.getLayoutInflater()
						.inflate(
								AppContext.BOTI_MODE_SUN_NIGHT ? R.layout.bf_fenxi_dswj_child_item
										: R.layout.night_bf_fenxi_dswj_child_item,
								null);
				holder.itemHeadLayout = (LinearLayout) row
						.findViewById(R.id.item_head_layout);
				holder.leagueText = (TextView) row
						.findViewById(R.id.league_text);
				holder.dateText = (TextView) row.findViewById(R.id.date_text);
				holder.t1Text = (TextView) row.findViewById(R.id.t1_text);
				holder.t2Text = (TextView) row.findViewById(R.id.t2_text);
				holder.scoreText = (TextView) row.findViewById(R.id.score_text);
				holder.hscoreText = (TextView) row
						.findViewById(R.id.hscore_text);
				holder.panluText = (TextView) row.findViewById(R.id.panlu_text);
				break;
			case FENXI_JQZJ:
				row = mContext
						.getLayoutInflater()
						.inflate(
								AppContext.BOTI_MODE_SUN_NIGHT ? R.layout.bf_fenxi_jqzj_child_item
										: R.layout.night_bf_fenxi_jqzj_child_item,
								null);
				holder.childTitleLayout = (LinearLayout) row
						.findViewById(R.id.child_title_layout);
				holder.childTitleText = (TextView) row
						.findViewById(R.id.child_title_text);
				holder.itemHeadLayout = (LinearLayout) row
						.findViewById(R.id.item_head_layout);
				holder.leagueText = (TextView) row
						.findViewById(R.id.league_text);
				holder.dateText = (TextView) row.findViewById(R.id.date_text);
				holder.t1Text = (TextView) row.findViewById(R.id.t1_text);
				holder.t2Text = (TextView) row.findViewById(R.id.t2_text);
				holder.scoreText = (TextView) row.findViewById(R.id.score_text);
				holder.hscoreText = (TextView) row
						.findViewById(R.id.hscore_text);
				holder.panluText = (TextView) row.findViewById(R.id.panlu_text);
				break;
			case FENXI_PLZS:
				row = mContext
						.getLayoutInflater()
						.inflate(
								AppContext.BOTI_MODE_SUN_NIGHT ? R.layout.bf_fenxi_plzs_child_item
										: R.layout.night_bf_fenxi_plzs_child_item,
								null);
				holder.childTitleLayout = (LinearLayout) row
						.findViewById(R.id.child_title_layout);
				holder.childTitleText = (TextView) row
						.findViewById(R.id.child_title_text);
				holder.itemHeadLayout = (LinearLayout) row
						.findViewById(R.id.item_head_layout);
				holder.typeText = (TextView) row.findViewById(R.id.type_text);
				holder.yingpanText = (TextView) row
						.findViewById(R.id.yingpan_text);
				holder.zoushuiText = (TextView) row
						.findViewById(R.id.zoushui_text);
				holder.shupanText = (TextView) row.findViewById(R.id.shupan_text);
				holder.shupanlvText = (TextView) row
						.findViewById(R.id.shupanlv_text);
				holder.daquiText = (TextView) row.findViewById(R.id.daqui_text);
				holder.daquilvText = (TextView) row
						.findViewById(R.id.daquilv_text);
				holder.xiaoquiText = (TextView) row
						.findViewById(R.id.xiaoqui_text);
				holder.xiaoquilvText = (TextView) row
						.findViewById(R.id.xiaoquilv_text);
				break;
			case FENXI_LSPK:
				row = mContext
						.getLayoutInflater()
						.inflate(
								AppContext.BOTI_MODE_SUN_NIGHT ? R.layout.bf_fenxi_lspk_child_item
										: R.layout.night_bf_fenxi_lspk_child_item,
								null);
				holder.childTitleLayout = (LinearLayout) row
						.findViewById(R.id.child_title_layout);
				holder.childTitleText = (TextView) row
						.findViewById(R.id.child_title_text);
				holder.itemHeadLayout = (LinearLayout) row
						.findViewById(R.id.item_head_layout);
				holder.leagueText = (TextView) row
						.findViewById(R.id.league_text);
				holder.dateText = (TextView) row.findViewById(R.id.date_text);
				holder.shangpanText = (TextView) row
						.findViewById(R.id.shangpan_text);
				holder.chupanText = (TextView) row
						.findViewById(R.id.chupan_text);
				holder.xiapanText = (TextView) row
						.findViewById(R.id.xiapan_text);
				holder.scoreText = (TextView) row.findViewById(R.id.score_text);
				holder.panluText = (TextView) row.findViewById(R.id.panlu_text);
				break;
			default:
				break;
			}
			// The holder is stored as the row's tag so the else branch can recover it when this
			// row comes back as convertView.
			row.setTag(holder);
		} else {
			holder = (ViewHolder) row.getTag();
		}
		FenXi obj = mList.get(groupPosition).child.get(childPosition);
		// This step runs for new and reused rows alike, so each case sets every field, including
		// empty text and GONE visibility, to overwrite values left by the previous item.
		switch (childType) {
		case FENXI_JFPM:
			// When hashead is set, the title bar and column header appear above this row.
			// childTitleText shows mMatch.t1 if obj.xy equals "x" and mMatch.t2 otherwise, so
			// mMatch must be non-null here.
			if (obj.hashead) {
				holder.childTitleLayout.setVisibility(View.VISIBLE);
				holder.itemHeadLayout.setVisibility(View.VISIBLE);
				holder.childTitleText.setText("x".equals(obj.xy) ? mMatch.t1
						: mMatch.t2);
			} else {
				holder.childTitleLayout.setVisibility(View.GONE);
				holder.itemHeadLayout.setVisibility(View.GONE);
			}
			holder.typeText.setText(obj.type);
			holder.saiText.setText(obj.sai);
			holder.shengText.setText(obj.sheng);
			holder.pingText.setText(obj.ping);
			holder.fuText.setText(obj.fu);
			holder.deText.setText(obj.de);
			holder.shiText.setText(obj.shi);
			holder.jifenText.setText(obj.jifen);
			holder.paimingText.setText(obj.paiming);
			holder.shenglvText.setText(obj.shenglv);
			break;
		case FENXI_DSWJ:
			// In this case the header is tied to childPosition 0 rather than to hashead, so only
			// the group's first row shows the column header.
			if (childPosition == 0) {
				holder.itemHeadLayout.setVisibility(View.VISIBLE);
			} else {
				holder.itemHeadLayout.setVisibility(View.GONE);
			}
			holder.leagueText.setText(obj.league);
			// datetime is derived once from dateline through DateUtil and stored back on the
			// FenXi, so later binds of the same object reuse the string instead of converting
			// again.
			if (obj.datetime == null) {
				obj.datetime = DateUtil.TimeStamp2SimpleDate(obj.dateline);
			}
			holder.dateText.setText(obj.datetime);

			// replaceTeam wraps a name equal to mMatch.t1 or mMatch.t2 in colour markup, which
			// Html.fromHtml then renders; any other name displays as plain text.
			holder.t1Text.setText(Html.fromHtml(replaceTeam(obj.t1)));
			holder.t2Text.setText(Html.fromHtml(replaceTeam(obj.t2)));

			// A negative s1 marks a match without a score, and the score view is then cleared;
			// s2 is appended unchecked. Example: s1=2, s2=1 gives "2:1".
			if (obj.s1 > -1) {
				holder.scoreText.setText(new StringBuilder().append(obj.s1)
						.append(":").append(obj.s2).toString());
			} else {
				holder.scoreText.setText("");
			}

			// The same rule applies to hs1 and hs2 inside brackets, for example hs1=1, hs2=0 gives
			// "(1:0)"; a negative hs1 clears the view.
			if (obj.hs1 > -1) {
				holder.hscoreText.setText(new StringBuilder().append("(")
						.append(obj.hs1).append(":").append(obj.hs2)
						.append(")").toString());
			} else {
				holder.hscoreText.setText("");
			}

			// replaceStr colours every marker character found anywhere in panlu before the HTML is
			// rendered.
			holder.panluText.setText(Html.fromHtml(replaceStr(obj.panlu)));
			break;
		case FENXI_JQZJ:
			// This case binds like the previous one, except that the header follows hashead and
			// the title text is shown as well.
			if (obj.hashead) {
				holder.childTitleLayout.setVisibility(View.VISIBLE);
				holder.itemHeadLayout.setVisibility(View.VISIBLE);
				holder.childTitleText.setText("x".equals(obj.xy) ? mMatch.t1
						: mMatch.t2);
			} else {
				holder.childTitleLayout.setVisibility(View.GONE);
				holder.itemHeadLayout.setVisibility(View.GONE);
			}
			holder.leagueText.setText(obj.league);
			if (obj.datetime == null) {
				obj.datetime = DateUtil.TimeStamp2SimpleDate(obj.dateline);
			}
			holder.dateText.setText(obj.datetime);
			holder.t1Text.setText(Html.fromHtml(replaceTeam(obj.t1)));
			holder.t2Text.setText(Html.fromHtml(replaceTeam(obj.t2)));

			if (obj.s1 > -1) {
				holder.scoreText.setText(new StringBuilder().append(obj.s1)
						.append(":").append(obj.s2).toString());
			} else {
				holder.scoreText.setText("");
			}

			if (obj.hs1 > -1) {
				holder.hscoreText.setText(new StringBuilder().append("(")
						.append(obj.hs1).append(":").append(obj.hs2)
						.append(")").toString());
			} else {
				holder.hscoreText.setText("");
			}

			holder.panluText.setText(Html.fromHtml(replaceStr(obj.panlu)));
			break;
		case FENXI_PLZS:
			if (obj.hashead) {
				holder.childTitleLayout.setVisibility(View.VISIBLE);
				holder.itemHeadLayout.setVisibility(View.VISIBLE);
				holder.childTitleText.setText("x".equals(obj.xy) ? mMatch.t1
						: mMatch.t2);
			} else {
				holder.childTitleLayout.setVisibility(View.GONE);
				holder.itemHeadLayout.setVisibility(View.GONE);
			}
			// These values are set as plain strings with no HTML processing, unlike the cases that
			// show match lists.
			holder.typeText.setText(obj.type);
			holder.yingpanText.setText(obj.yingpan);
			holder.zoushuiText.setText(obj.zoushui);
			holder.shupanText.setText(obj.shupan);
			holder.shupanlvText.setText(obj.yingpanlv);
			holder.daquiText.setText(obj.daqui);
			holder.daquilvText.setText(obj.daquilv);
			holder.xiaoquiText.setText(obj.xiaoqui);
			holder.xiaoquilvText.setText(obj.xiaoquilv);
			break;
		case FENXI_LSPK:
			if (obj.hashead) {
				holder.childTitleLayout.setVisibility(View.VISIBLE);
				holder.itemHeadLayout.setVisibility(View.VISIBLE);
				holder.childTitleText.setText("x".equals(obj.xy) ? mMatch.t1
						: mMatch.t2);
			} else {
				holder.childTitleLayout.setVisibility(View.GONE);
				holder.itemHeadLayout.setVisibility(View.GONE);
			}
			holder.leagueText.setText(obj.league);
			if (obj.datetime == null) {
				obj.datetime = DateUtil.TimeStamp2SimpleDate(obj.dateline);
			}
			holder.dateText.setText(obj.datetime);
			// shangpan and xiapan go through replaceTeam, so a matching team name is coloured,
			// while chupan is shown as given. This layout has no half-score view.
			holder.shangpanText.setText(Html.fromHtml(replaceTeam(obj.shangpan)));
			holder.chupanText.setText(obj.chupan);
			holder.xiapanText.setText(Html.fromHtml(replaceTeam(obj.xiapan)));
			// Only the full score is shown here: a negative s1 clears it, otherwise for example
			// s1=0, s2=0 gives "0:0".
			if (obj.s1 > -1) {
				holder.scoreText.setText(new StringBuilder().append(obj.s1)
						.append(":").append(obj.s2).toString());
			} else {
				holder.scoreText.setText("");
			}
			holder.panluText.setText(Html.fromHtml(replaceStr(obj.panlu)));
			break;
		default:
			break;
		}
		return row;
	}

	// Colours the home team red and the away team blue
	private String replaceTeam(String str) {
		// Matching uses exact String.equals, so a name that differs in case or spacing stays
		// uncoloured, and str must be non-null because equals is called on it.
		if (str.equals(mMatch.t1)) {
			str = StringUtil.fontRed(str);
		} else if (str.equals(mMatch.t2)) {
			str = StringUtil.fontBlue(str);
		}
		return str;
	}

	// Colours win/over markers red, loss/under markers blue, draw/push markers green
	private String replaceStr(String str) {
		// Each replace acts on the result of the one before it and replaces every occurrence, so a
		// marker is wrapped wherever it appears in str, not only as a whole word; for example "W"
		// becomes StringUtil.fontRed("W"). Traditional and simplified forms of a character are
		// listed separately so that both spellings get coloured.
		return str.replace("贏", StringUtil.fontRed("贏"))
				.replace("赢", StringUtil.fontRed("赢"))
				.replace("勝", StringUtil.fontRed("勝"))
				.replace("胜", StringUtil.fontRed("胜"))
				.replace("大", StringUtil.fontRed("大"))
				.replace("負", StringUtil.fontBlue("負"))
				.replace("负", StringUtil.fontBlue("负"))
				.replace("輸", StringUtil.fontBlue("輸"))
				.replace("输", StringUtil.fontBlue("输"))
				.replace("小", StringUtil.fontBlue("小"))
				.replace("平", StringUtil.fontGreen("平"))
				.replace("走", StringUtil.fontGreen("走"))
				.replace("W", StringUtil.fontRed("W"))
				.replace("L", StringUtil.fontBlue("L"));
	}

	/**
	 * One holder type serves the group rows and all five child layouts; each layout fills only the
	 * fields it contains and leaves the rest null.
	 */
	static class ViewHolder {
		LinearLayout groupLayout;
		TextView groupText;
		int groupid;
		LinearLayout childTitleLayout;
		TextView childTitleText;
		LinearLayout itemHeadLayout;
		TextView leagueText;
		TextView dateText;
		TextView s1Text;
		TextView s2Text;
		TextView t1Text;
		TextView t2Text;
		TextView scoreText;
		TextView hscoreText;
		TextView panluText;
		TextView saiText;
		TextView shengText;
		TextView pingText;
		TextView fuText;
		TextView deText;
		TextView shiText;
		TextView jifenText;
		TextView paimingText;
		TextView shenglvText;
		TextView typeText;
		TextView yingpanText;
		TextView zoushuiText;
		TextView shupanText;
		TextView shupanlvText;
		TextView daquiText;
		TextView daquilvText;
		TextView xiaoquiText;
		TextView xiaoquilvText;
		TextView shangpanText;
		TextView chupanText;
		TextView xiapanText;
	}
}
