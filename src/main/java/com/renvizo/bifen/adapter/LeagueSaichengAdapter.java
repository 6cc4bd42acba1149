/*
 * Fills a ListView with Match fixtures. Each row shows the kickoff date and time from the ks
 * timestamp, the two teams with optional bracketed ranks, and an HTML-colored score. Rows are
 * recycled through a ViewHolder and get alternating backgrounds. Because views are reused, the
 * score cell is cleared when a match has no score.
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
import com.renvizo.app.adapter.ArrayListAdapter;
import com.renvizo.app.model.Match;
import com.renvizo.app.util.DateUtil;
import com.renvizo.app.util.StringUtil;

/**
 * 联赛赛程--适配器
 */
public class LeagueSaichengAdapter extends ArrayListAdapter<Match> {
	/**
	 * Caches the six views of one fixture row and is stored as the view tag.
	 */
	static class ViewHolder {
		LinearLayout itemLayout;
		TextView dateText;
		TextView timeText;
		TextView t1Text;
		TextView t2Text;
		TextView scoreText;
	}
	
	public LeagueSaichengAdapter(Activity context) {
		super(context);
	}	
	

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;
		ViewHolder holder;
		if (v == null) {
			LayoutInflater vi = LayoutInflater.from(mContext);
			v = vi.inflate(AppContext.BOTI_MODE_SUN_NIGHT ? R.layout.bf_league_saicheng_item : R.layout.night_bf_league_saicheng_item, null);
			holder = new ViewHolder();
			holder.itemLayout = (LinearLayout) v.findViewById(R.id.item_layout);
			holder.dateText = (TextView) v.findViewById(R.id.sc_date_text);
			holder.timeText = (TextView) v.findViewById(R.id.sc_time_text);
			holder.t1Text = (TextView) v.findViewById(R.id.sc_t1_text);
			holder.t2Text = (TextView) v.findViewById(R.id.sc_t2_text);
			holder.scoreText = (TextView) v.findViewById(R.id.sc_score_text);
			
			v.setTag(holder);
		}else {
			holder = (ViewHolder)v.getTag();
		}		
		
		Match obj = mList.get(position);
		holder.dateText.setText(DateUtil.TimeStamp2ShortDate(obj.ks));
		holder.timeText.setText(DateUtil.TimeStamp2ShortTime(obj.ks));
		// A rank goes before team 1 and after team 2 so that each rank sits on the outer side of
		// its team. For example, pm1 "3" and t1 "A" give "[3]A", while an empty rank adds nothing.
		String pm1 = "";
		String pm2 = "";
		if("".equals(obj.pm1))
			pm1 = "";
		else
			pm1 = "[" + obj.pm1 + "]";
		
		if("".equals(obj.pm2))
			pm2 = "";			
		else
			pm2 = "[" + obj.pm2 + "]";	
		
		holder.t1Text.setText(pm1 + obj.t1);
		holder.t2Text.setText(obj.t2 + pm2);
		
		// The score is shown only when s1 is above -1, else cleared. A value of -100 in hs1 or hs2 drops the
		// parenthesized part. So s1=2, s2=0, hs1=-100 shows only a red "2:0".
		if(obj.s1>-1){
			// The full score is red and the optional part in parentheses is blue; Html.fromHtml
			// turns the joined markup into styled text.
			String s1 = String.valueOf(obj.s1);
			String s2 = String.valueOf(obj.s2);
			String score = "";
			score += StringUtil.fontRed(s1 + ":" + s2);
			if(obj.hs1 != -100 && obj.hs2 != -100){
				String hs1 = String.valueOf(obj.hs1);
				String hs2 = String.valueOf(obj.hs2);
				score += StringUtil.fontBlue(" (" + hs1 + ":" + hs2 + ")");
			}	
			holder.scoreText.setText(Html.fromHtml(score));
		}else{
			// Clearing matters because this view may have been recycled from a row that showed a
			// score.
			holder.scoreText.setText("");
		}
		
		// Even positions get gray and odd get white, and the background is reapplied on each bind
		// for recycled rows.
		if(position%2 == 0){
			holder.itemLayout.setBackgroundResource(AppContext.BOTI_MODE_SUN_NIGHT ? R.drawable.listitem_gray_selector : R.drawable.night_listitem_gray_selector);
		}else{
			holder.itemLayout.setBackgroundResource(AppContext.BOTI_MODE_SUN_NIGHT ? R.drawable.listitem_white_selector : R.drawable.night_listitem_white_selector);
		}
		
		
		return v;
	}
}
