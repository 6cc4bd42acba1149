/*
 * Fills a ListView with DaXiao rows. Each row shows the team, the match count, the three counts
 * and their three percentages as text, in a ViewHolder-cached layout. Rows alternate between gray
 * and white backgrounds by position. AppContext.BOTI_MODE_SUN_NIGHT picks between the plain and
 * night_ layout and drawables.
 */
package com.renvizo.bifen.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvizo.AppContext;
import com.renvizo.R;
import com.renvizo.app.adapter.ArrayListAdapter;
import com.renvizo.app.model.DaXiao;

/**
 * 联赛大小--适配器
 */
public class LeagueDaXiaoAdapter extends ArrayListAdapter<DaXiao> {
	/**
	 * Caches the findViewById results of one row, stored as the view's tag so a recycled row skips
	 * the lookups.
	 */
	static class ViewHolder {
		LinearLayout itemLayout;
		TextView teamText;
		TextView saiText;
		TextView daText;
		TextView zouText;
		TextView xiaoText;
		TextView daPercentText;
		TextView zouPercentText;
		TextView xiaoPercentText;
	}
	
	public LeagueDaXiaoAdapter(Activity context) {
		super(context);
	}	

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;
		ViewHolder holder;
		// A layout is inflated only when the list offers no view to reuse. The else branch expects
		// the recycled view to carry a ViewHolder tag set by this method.
		if (v == null) {
			LayoutInflater vi = LayoutInflater.from(mContext);
			v = vi.inflate(AppContext.BOTI_MODE_SUN_NIGHT ? R.layout.bf_league_daxiao_item : R.layout.night_bf_league_daxiao_item, null);
			holder = new ViewHolder();
			holder.itemLayout = (LinearLayout) v.findViewById(R.id.item_layout);
			holder.teamText = (TextView) v.findViewById(R.id.dx_team_text);
			holder.saiText = (TextView) v.findViewById(R.id.dx_sai_text);
			holder.daText = (TextView) v.findViewById(R.id.dx_da_text);
			holder.zouText = (TextView) v.findViewById(R.id.dx_zou_text);
			holder.xiaoText = (TextView) v.findViewById(R.id.dx_xiao_text);
			holder.daPercentText = (TextView) v.findViewById(R.id.dx_dapercent_text);
			holder.zouPercentText = (TextView) v.findViewById(R.id.dx_zoupercent_text);
			holder.xiaoPercentText = (TextView) v.findViewById(R.id.dx_xiaopercent_text);
			
			v.setTag(holder);
		}else {
			holder = (ViewHolder)v.getTag();
		}		
		
		// Every field is rewritten on each bind, so a recycled row shows nothing of its previous
		// item.
		DaXiao obj = mList.get(position);
		holder.teamText.setText(obj.team);
		holder.saiText.setText(obj.sai);
		holder.daText.setText(obj.da);
		holder.zouText.setText(obj.zou);
		holder.xiaoText.setText(obj.xiao);
		holder.daPercentText.setText(obj.daPercent);
		holder.zouPercentText.setText(obj.zouPercent);
		holder.xiaoPercentText.setText(obj.xiaoPercent);
		
		// Even positions 0, 2, 4 get gray and odd positions get white. The background is set each
		// time because a recycled view may come from a row of the other parity.
		if(position%2 == 0){
			holder.itemLayout.setBackgroundResource(AppContext.BOTI_MODE_SUN_NIGHT ? R.drawable.listitem_gray_selector : R.drawable.night_listitem_gray_selector);
		}else{
			holder.itemLayout.setBackgroundResource(AppContext.BOTI_MODE_SUN_NIGHT ? R.drawable.listitem_white_selector : R.drawable.night_listitem_white_selector);
		}
		
		return v;
	}
}
