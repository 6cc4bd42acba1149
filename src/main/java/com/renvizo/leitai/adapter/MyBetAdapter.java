/*
 * Fills one row per MyBet record with weekday, date, time, type, the t1 and t2 texts around pk,
 * the result and a summary line. getView reuses rows through a tag-stored ViewHolder, colors the
 * result by whether it reports a loss, and assembles the summary as HTML so that a line break and
 * the styled profit can render. Row backgrounds alternate by position and follow
 * AppContext.BOTI_MODE_SUN_NIGHT.
 */
package com.renvizo.leitai.adapter;

import android.app.Activity;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvizo.AppContext;
import com.renvizo.R;
import com.renvizo.app.adapter.ArrayListAdapter;
import com.renvizo.app.model.MyBet;
import com.renvizo.app.util.DateUtil;
import com.renvizo.app.util.StringUtil;

public class MyBetAdapter extends ArrayListAdapter<MyBet> {

	public MyBetAdapter(Activity context) {
		super(context);
	}

	static class ViewHolder {
		/** 项目布局 */
		LinearLayout itemLayout;
		/** 星期 */
		TextView weekText;
		/** 日期 */
		TextView dateText;
		/** 时间 */
		TextView timeText;
		/** 类型 */
		TextView typeText;
		/** A队 */
		TextView t1Text;
		TextView pkText;
		/** B队 */
		TextView t2Text;
		/** 赢输 */
		TextView resultText;
		/** 消息 */
		TextView msgText;

	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		View row = convertView;

		if (row == null) {

			row = LayoutInflater.from(mContext).inflate(AppContext.BOTI_MODE_SUN_NIGHT ? R.layout.lt_mybet_item : R.layout.night_lt_mybet_item, null);

			holder = new ViewHolder();
			holder.itemLayout = (LinearLayout) row.findViewById(R.id.item_layout);
			holder.weekText = (TextView) row.findViewById(R.id.week_text);
			holder.dateText = (TextView) row.findViewById(R.id.date_text);
			holder.timeText = (TextView) row.findViewById(R.id.time_text);
			holder.typeText = (TextView) row.findViewById(R.id.type_text);
			holder.t1Text = (TextView) row.findViewById(R.id.t1_text);
			holder.pkText = (TextView) row.findViewById(R.id.pk_text);
			holder.t2Text = (TextView) row.findViewById(R.id.t2_text);
			holder.resultText = (TextView) row.findViewById(R.id.result_text);
			holder.msgText = (TextView) row.findViewById(R.id.msg_text);

			row.setTag(holder);
		} else {
			holder = (ViewHolder) row.getTag();
		}

		MyBet obj = mList.get(position);
		holder.weekText.setText(obj.week);
		// Date and time both come from the same datetime value, split by the two DateUtil helpers.
		holder.dateText.setText(DateUtil.TimeStamp2ShortDate(obj.datetime));
		holder.timeText.setText(DateUtil.TimeStamp2ShortTime(obj.datetime));
		holder.typeText.setText(obj.type);
		holder.t1Text.setText(obj.t1);
		// pk and result are dereferenced directly, so both must be non-null. pk has any &nbsp;
		// entity text removed because it is shown as plain text, not HTML.
		holder.pkText.setText(obj.pk.replace("&nbsp;", ""));
		holder.t2Text.setText(obj.t2);
		holder.resultText.setText(obj.result);

		// A result containing either the traditional or the simplified form of the loss character
		// is drawn in the mode's normal text color. Anything else, including an empty result, is
		// drawn dark red.
		if (obj.result.contains("輸") || obj.result.contains("输")) {
			holder.resultText.setTextColor(mContext.getResources().getColor(AppContext.BOTI_MODE_SUN_NIGHT ? R.color.black : R.color.night_base_text_color));
		} else {
			holder.resultText.setTextColor(mContext.getResources().getColor(R.color.dark_red));
		}

		// The summary always starts with the bracketed bet content, odds and bet value. Score and
		// profit are appended only when they are neither "-" nor empty, e.g. score "2:1" with
		// winValue "-" yields one line ending in the score part.
		StringBuilder msgBuilder = new StringBuilder().append("投注：").append("[").append(obj.betContent).append(", ").append(obj.odds).append(", ")
				.append(obj.betValue).append("]");
		if (!"-".equals(obj.score) && !"".equals(obj.score)) {
			msgBuilder.append("  比分：").append("[").append(obj.score).append("]");
		}
		if (!"-".equals(obj.winValue) && !"".equals(obj.winValue)) {
			msgBuilder.append("<br>盈利：").append(StringUtil.fontDarkRed(obj.winValue));
		}
		// Html.fromHtml turns the <br> before the profit into a line break and applies the markup
		// returned by StringUtil.fontDarkRed.
		holder.msgText.setText(Html.fromHtml(msgBuilder.toString()));
		if (position % 2 == 0) {
			holder.itemLayout.setBackgroundResource(AppContext.BOTI_MODE_SUN_NIGHT ? R.drawable.listitem_gray_selector : R.drawable.night_listitem_gray_selector);
		} else {
			holder.itemLayout.setBackgroundResource(AppContext.BOTI_MODE_SUN_NIGHT ? R.drawable.listitem_white_selector : R.drawable.night_listitem_white_selector);
		}

		return row;
	}

	private String replaceStr(String str) {
		return str.replace("贏", StringUtil.fontRed("贏")).replace("赢", StringUtil.fontRed("赢"));
	}

}
