/*
 * Fills a ListView with PanLu rows. Each row shows the team, the match count, the shang/ping/xia
 * counts and the ying/zou/shu counts, plus jingsheng, all as text in a ViewHolder-cached layout.
 * Row backgrounds alternate gray and white by position. The day or night_ layout and drawables
 * follow AppContext.BOTI_MODE_SUN_NIGHT.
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
import com.renvizo.app.model.PanLu;

/**
 * 联赛盘路--适配器
 */
public class LeaguePanLuAdapter extends ArrayListAdapter<PanLu> {
	/**
	 * Holds the nine views found once per inflated row; it is kept in the view tag for reuse.
	 */
	static class ViewHolder {
		LinearLayout itemLayout;
		TextView teamText;
		TextView saiText;
		TextView shangText;
		TextView pingText;
		TextView xiaText;
		TextView yingText;
		TextView zouText;
		TextView shuText;
		TextView jingshengText;
	}
	
	public LeaguePanLuAdapter(Activity context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;
		ViewHolder holder;
		// A new row is inflated only without a recycled view. The else branch relies on the tag
		// set below.
		if (v == null) {
			LayoutInflater vi = LayoutInflater.from(mContext);
			v = vi.inflate(AppContext.BOTI_MODE_SUN_NIGHT ? R.layout.bf_league_panlu_item : R.layout.night_bf_league_panlu_item, null);
			holder = new ViewHolder();
			holder.itemLayout = (LinearLayout) v.findViewById(R.id.item_layout);
			holder.teamText = (TextView) v.findViewById(R.id.pl_team_text);
			holder.saiText = (TextView) v.findViewById(R.id.pl_sai_text);
			holder.shangText = (TextView) v.findViewById(R.id.pl_shang_text);
			holder.pingText = (TextView) v.findViewById(R.id.pl_ping_text);
			holder.xiaText = (TextView) v.findViewById(R.id.pl_xia_text);
			holder.yingText = (TextView) v.findViewById(R.id.pl_ying_text);
			holder.zouText = (TextView) v.findViewById(R.id.pl_zou_text);
			holder.shuText = (TextView) v.findViewById(R.id.pl_shu_text);
			holder.jingshengText = (TextView) v.findViewById(R.id.pl_jingsheng_text);

			v.setTag(holder);
		}else {
			holder = (ViewHolder)v.getTag();
		}		
		
		// Every cell is overwritten on each bind, so reused rows carry no stale values.
		PanLu obj = mList.get(position);
		holder.teamText.setText(obj.team);
		holder.saiText.setText(obj.sai);
		holder.shangText.setText(obj.shang);
		holder.pingText.setText(obj.ping);
		holder.xiaText.setText(obj.xia);
		holder.yingText.setText(obj.ying);
		holder.zouText.setText(obj.zou);
		holder.shuText.setText(obj.shu);
		holder.jingshengText.setText(obj.jingsheng);
		
		// Position parity picks the selector: even positions are gray and odd ones white. The
		// background must be set every time because recycled rows may arrive with the other color.
		if(position%2 == 0){			
			holder.itemLayout.setBackgroundResource(AppContext.BOTI_MODE_SUN_NIGHT ? R.drawable.listitem_gray_selector : R.drawable.night_listitem_gray_selector);
		}else{
			holder.itemLayout.setBackgroundResource(AppContext.BOTI_MODE_SUN_NIGHT ? R.drawable.listitem_white_selector : R.drawable.night_listitem_white_selector);
		}

		return v;
	}
}
