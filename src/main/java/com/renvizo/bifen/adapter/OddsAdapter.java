/*
 * Shows one row of bookmaker odds per Odds item in one of three modes set by setType: ODDS_YP and
 * ODDS_DX use the same layout, with handicap columns between the odds, and ODDS_OP uses a layout
 * with a draw column. getView inflates and tags a holder only for a new row. A recycled row keeps
 * the holder of the layout it was first built for, so the type should be set before rows are
 * created. Each current odds value is coloured against its initial value by replaceStr. mIsLanQiu
 * switches handicaps to raw text and hides the draw columns.
 */
package com.renvizo.bifen.adapter;

import android.app.Activity;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvizo.AppContext;
import com.renvizo.R;
import com.renvizo.app.adapter.ArrayListAdapter;
import com.renvizo.app.model.Odds;
import com.renvizo.app.util.BiFenUtils;
import com.renvizo.app.util.StringUtil;

public class OddsAdapter extends ArrayListAdapter<Odds> {

	/**
	 * Starts false; the shown code only ever sets it to true, through setIsLanQiu.
	 */
	public boolean mIsLanQiu;
	
	public OddsAdapter(Activity context) {
		super(context);
	}

	/**
	 * Values for mType, checked by both switches in getView.
	 */
	public static final int ODDS_YP = 0;
	public static final int ODDS_OP = 1;
	public static final int ODDS_DX = 2;

	public int getType() {
		return mType;
	}

	public void setType(int type) {
		mType = type;
	}
	public boolean getIsLanQiu() {
		return mIsLanQiu;
	}
	public void setIsLanQiu() {
		mIsLanQiu = true;
	}

	/**
	 * Defaults to ODDS_YP, so an adapter whose type is never set draws the handicap layout.
	 */
	private int mType = ODDS_YP;

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		View row = convertView;
		if (row == null) {
			holder = new ViewHolder();
			switch (mType) {
			case ODDS_YP:

				row = LayoutInflater.from(mContext).inflate(AppContext.BOTI_MODE_SUN_NIGHT ? R.layout.bf_fenxi_yapei_item : R.layout.night_bf_fenxi_yapei_item, null);
				holder.companyText = (TextView) row.findViewById(R.id.company_text);
				holder.hcOddsText = (TextView) row.findViewById(R.id.hchu_odds_text);
				holder.cPkText = (TextView) row.findViewById(R.id.chu_pk_text);
				holder.gcOddsText = (TextView) row.findViewById(R.id.gchu_odds_text);
				holder.hjOddsText = (TextView) row.findViewById(R.id.hjishi_odds_text);
				holder.jPkText = (TextView) row.findViewById(R.id.jishi_pk_text);
				holder.gjOddsText = (TextView) row.findViewById(R.id.gjishi_odds_text);
				break;
			case ODDS_OP:
				row = LayoutInflater.from(mContext).inflate(AppContext.BOTI_MODE_SUN_NIGHT ? R.layout.bf_fenxi_oupei_item : R.layout.night_bf_fenxi_oupei_item, null);
				holder.chuOddsLayout = (LinearLayout) row.findViewById(R.id.chu_odds_layout);
				holder.companyText = (TextView) row.findViewById(R.id.company_text);
				holder.hcOddsText = (TextView) row.findViewById(R.id.hchu_odds_text);
				holder.pcOddsText = (TextView) row.findViewById(R.id.pchu_odds_text);
				holder.gcOddsText = (TextView) row.findViewById(R.id.gchu_odds_text);
				holder.hjOddsText = (TextView) row.findViewById(R.id.hjishi_odds_text);
				holder.pjOddsText = (TextView) row.findViewById(R.id.pjishi_odds_text);
				holder.gjOddsText = (TextView) row.findViewById(R.id.gjishi_odds_text);
				holder.changeView = (ImageView) row.findViewById(R.id.change_view);
				break;
			case ODDS_DX:
				// ODDS_DX reuses the ODDS_YP layout and finds the same views; only the lookup
				// table for the handicap text differs later.
				row = LayoutInflater.from(mContext).inflate(AppContext.BOTI_MODE_SUN_NIGHT ? R.layout.bf_fenxi_yapei_item : R.layout.night_bf_fenxi_yapei_item, null);
				holder.companyText = (TextView) row.findViewById(R.id.company_text);
				holder.hcOddsText = (TextView) row.findViewById(R.id.hchu_odds_text);
				holder.cPkText = (TextView) row.findViewById(R.id.chu_pk_text);
				holder.gcOddsText = (TextView) row.findViewById(R.id.gchu_odds_text);
				holder.hjOddsText = (TextView) row.findViewById(R.id.hjishi_odds_text);
				holder.jPkText = (TextView) row.findViewById(R.id.jishi_pk_text);
				holder.gjOddsText = (TextView) row.findViewById(R.id.gjishi_odds_text);
				break;
			default:
				break;
			}

			row.setTag(holder);
		} else {
			holder = (ViewHolder) row.getTag();
		}

		// Any exception thrown while binding is caught and dropped, leaving the row with whatever
		// it held before.
		try {
			Odds obj = mList.get(position);
			switch (mType) {
			case ODDS_YP:
				holder.companyText.setText(obj.company);
				holder.hcOddsText.setText(StringUtil.decimalFormat(obj.hcOdds));
				holder.gcOddsText.setText(StringUtil.decimalFormat(obj.gcOdds));
				holder.hjOddsText.setText(Html.fromHtml(replaceStr(obj.hjOdds, obj.hcOdds)));
				holder.gjOddsText.setText(Html.fromHtml(replaceStr(obj.gjOdds, obj.gcOdds)));
				// With mIsLanQiu set, handicap strings show raw. Otherwise they are mapped through
				// getDescRQPK, and a key that is not in the map clears the cell.
				if (mIsLanQiu) {
					holder.cPkText.setText(obj.cPK);
					holder.jPkText.setText(obj.jPK);
				} else {
					if ((BiFenUtils.getDescRQPK()).containsKey(obj.cPK)) {
						holder.cPkText.setText((CharSequence) (BiFenUtils.getDescRQPK()).get(obj.cPK));	
					} else {
						holder.cPkText.setText("");
					}
					if ((BiFenUtils.getDescRQPK()).containsKey(obj.jPK)) {
						holder.jPkText.setText((CharSequence) (BiFenUtils.getDescRQPK()).get(obj.jPK));
					} else {
						holder.jPkText.setText("");
					}
				}
				break;
			case ODDS_OP:
				holder.companyText.setText(obj.company);
				// When either current home or away odds is 0, the initial row is hidden and the
				// current cells show the initial odds. Each is compared with itself, so it always
				// comes out plain, without colour.
				if (obj.hjOdds == 0f || obj.gjOdds == 0f) {
					holder.chuOddsLayout.setVisibility(View.GONE);	
					holder.hjOddsText.setText(Html.fromHtml(replaceStr(obj.hcOdds, obj.hcOdds)));
					holder.pjOddsText.setText(Html.fromHtml(replaceStr(obj.pcOdds, obj.pcOdds)));
					holder.gjOddsText.setText(Html.fromHtml(replaceStr(obj.gcOdds, obj.gcOdds)));
				} else {
					holder.chuOddsLayout.setVisibility(View.VISIBLE);
					holder.hcOddsText.setText(StringUtil.decimalFormat(obj.hcOdds));
					holder.pcOddsText.setText(StringUtil.decimalFormat(obj.pcOdds));
					holder.gcOddsText.setText(StringUtil.decimalFormat(obj.gcOdds));
					holder.hjOddsText.setText(Html.fromHtml(replaceStr(obj.hjOdds, obj.hcOdds)));
					holder.pjOddsText.setText(Html.fromHtml(replaceStr(obj.pjOdds, obj.pcOdds)));
					holder.gjOddsText.setText(Html.fromHtml(replaceStr(obj.gjOdds, obj.gcOdds)));
				}
				// Visibility is set on both paths, so a recycled row drawn earlier with the other
				// setting is put right.
				if (mIsLanQiu) {
					holder.pcOddsText.setVisibility(View.GONE);
					holder.pjOddsText.setVisibility(View.GONE);
					holder.changeView.setVisibility(View.GONE);
				} else {
					holder.pcOddsText.setVisibility(View.VISIBLE);
					holder.pjOddsText.setVisibility(View.VISIBLE);
					holder.changeView.setVisibility(View.VISIBLE);
				}
				break;
			case ODDS_DX:
				holder.companyText.setText(obj.company);
				holder.hcOddsText.setText(StringUtil.decimalFormat(obj.hcOdds));
				holder.gcOddsText.setText(StringUtil.decimalFormat(obj.gcOdds));
				holder.hjOddsText.setText(Html.fromHtml(replaceStr(obj.hjOdds, obj.hcOdds)));
				holder.gjOddsText.setText(Html.fromHtml(replaceStr(obj.gjOdds, obj.gcOdds)));
				// A key that is not in getDescDXPK clears the cell.
				if ((BiFenUtils.getDescDXPK()).containsKey(obj.cPK)) {
					holder.cPkText.setText((CharSequence) (BiFenUtils.getDescDXPK()).get(obj.cPK));	
				} else {
					holder.cPkText.setText("");
				}
				if ((BiFenUtils.getDescDXPK()).containsKey(obj.jPK)) {
					holder.jPkText.setText((CharSequence) (BiFenUtils.getDescDXPK()).get(obj.jPK));
				} else {
					holder.jPkText.setText("");
				}
				break;

			default:
				break;
			}
		} catch (Exception e) {
		}

		return row;
	}

	/**
	 * Formats odds1 and colours it by comparison with odds2: higher is dark red, lower is green,
	 * equal is plain. For example, current 0.95 against initial 0.90 gives dark red; 0.85 against
	 * 0.90 gives green.
	 */
	private String replaceStr(float odds1, float odds2) {
		if (odds1 > odds2) {
			return StringUtil.fontDarkRed(StringUtil.decimalFormat(odds1));
		} else if (odds1 < odds2) {
			return StringUtil.fontGreen(StringUtil.decimalFormat(odds1));
		} else {
			return StringUtil.decimalFormat(odds1);
		}
	}

	/**
	 * One holder serves both layouts. Fields the inflated layout lacks stay null, such as
	 * chuOddsLayout and changeView for ODDS_YP and ODDS_DX.
	 */
	static class ViewHolder {
		public LinearLayout chuOddsLayout;
		public TextView companyText;
		public TextView hcOddsText;
		public TextView pcOddsText;
		public TextView gcOddsText;
		public TextView hjOddsText;
		public TextView pjOddsText;
		public TextView gjOddsText;
		public TextView cPkText;
		public TextView jPkText;
		public ImageView changeView;
	}
}
