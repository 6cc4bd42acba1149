/*
 * Binds JiFen standings rows into a recycled ViewHolder layout. The team cell takes its background
 * from the row's color string when that string parses, and otherwise falls back to a transparent
 * background with the theme's text color. An optional message line under the row is shown only
 * when msg has text. Every path resets colors and visibility, because a reused view still holds
 * what the previous row set.
 */
package com.renvizo.bifen.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvizo.AppContext;
import com.renvizo.R;
import com.renvizo.app.adapter.ArrayListAdapter;
import com.renvizo.app.model.JiFen;

/**
 * 联赛积分--适配器
 */
public class LeagueJifenAdapter extends ArrayListAdapter<JiFen> {
	/**
	 * msgLayout and msgText hold the per-row note that is hidden when there is nothing to show.
	 */
	static class ViewHolder {
		LinearLayout itemLayout;
		TextView rankText;
		TextView teamText;
		TextView saiText;
		TextView shengText;
		TextView pingText;
		TextView fuText;
		TextView deText;
		TextView shiText;
		TextView jiText;
		LinearLayout msgLayout;
		TextView msgText;
	}
	
	public LeagueJifenAdapter(Activity context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;
		ViewHolder holder;
		if (v == null) {
			LayoutInflater vi = LayoutInflater.from(mContext);
			v = vi.inflate(AppContext.BOTI_MODE_SUN_NIGHT ? R.layout.bf_league_jifen_item : R.layout.night_bf_league_jifen_item, null);
			holder = new ViewHolder();
			holder.itemLayout = (LinearLayout) v.findViewById(R.id.item_layout);
			holder.rankText = (TextView) v.findViewById(R.id.jf_rank_text);
			holder.teamText = (TextView) v.findViewById(R.id.jf_team_text);
			holder.saiText = (TextView) v.findViewById(R.id.jf_sai_text);
			holder.shengText = (TextView) v.findViewById(R.id.jf_sheng_text);
			holder.pingText = (TextView) v.findViewById(R.id.jf_ping_text);
			holder.fuText = (TextView) v.findViewById(R.id.jf_fu_text);
			holder.deText = (TextView) v.findViewById(R.id.jf_de_text);
			holder.shiText = (TextView) v.findViewById(R.id.jf_shi_text);
			holder.jiText = (TextView) v.findViewById(R.id.jf_ji_text);
			
			holder.msgLayout = (LinearLayout) v.findViewById(R.id.msg_layout);
			holder.msgText = (TextView) v.findViewById(R.id.msg_text);

			v.setTag(holder);
		}else {
			holder = (ViewHolder)v.getTag();
		}			
		
		JiFen obj = mList.get(position);
		holder.rankText.setText(obj.rank);
		holder.teamText.setText(obj.team);
		
		// Color.parseColor throws on a missing or malformed string, and this catch handles any
		// such failure. For example, "#FFCC00" gives a yellow cell with black text, while "abc"
		// goes to the catch.
		try{
            holder.teamText.setBackgroundColor(Color.parseColor(obj.color));  
            holder.teamText.setTextColor(mContext.getResources().getColor(R.color.black));
        }catch(Exception e){
        	// The transparent background and theme text color undo any team color left on this
        	// recycled view by an earlier row.
        	holder.teamText.setBackgroundColor(mContext.getResources().getColor(R.color.transparent));        	
        	holder.teamText.setTextColor(mContext.getResources().getColor(AppContext.BOTI_MODE_SUN_NIGHT ? R.color.base_text_color : R.color.night_base_text_color));        			//此时必需设置回原来的颜色
       }
		
		
		holder.saiText.setText(obj.sai);
		holder.shengText.setText(obj.sheng);
		holder.pingText.setText(obj.ping);
		holder.fuText.setText(obj.fu);
		holder.deText.setText(obj.de);
		holder.shiText.setText(obj.shi);
		holder.jiText.setText(obj.ji);
		// A null or empty msg hides the layout. Any other value is written and the layout is made
		// visible again, since a recycled row may have hidden it.
		if("".equals(obj.msg) || obj.msg == null){
			holder.msgLayout.setVisibility(View.GONE);
		}else{
			holder.msgText.setText(obj.msg);
			holder.msgLayout.setVisibility(View.VISIBLE);
		}

		return v;
	}
}
