/*
 * Feeds an expandable list whose groups are ShiJian objects, each carrying its own child list of
 * ShiJian entries. Group rows show the group text. Each child row is built according to its
 * group's groupid: 16 gives an event row placed on the home or guest side, and 17 gives a
 * statistics row comparing home and guest values. Any other groupid leaves convertView as passed
 * in. Day or night layouts follow AppContext.BOTI_MODE_SUN_NIGHT.
 */
package com.renvizo.bifen.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvizo.AppContext;
import com.renvizo.R;
import com.renvizo.app.adapter.ExpandableListAdapter;
import com.renvizo.app.model.ShiJian;
import com.renvizo.app.util.BiFenUtils;

/**
 * 事件/统计列表适配器
 */
public class ShijianAdapter extends ExpandableListAdapter<ShiJian, ShiJian>{
	public ShijianAdapter(Activity context) {
		super(context);
	}

	/**
	 * Reads the group's child list directly, so every group in mList needs a non-null child list
	 * before the list is shown.
	 */
	public int getChildrenCount(int groupPosition) {
		return mList.get(groupPosition).child.size();
	}

	public ShiJian getChild(int groupPosition, int childPosition) {
		return mList.get(groupPosition).child.get(childPosition);
	}

	/**
	 * Group rows are recycled through the ViewHolder stored in the row tag.
	 */
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		View row = convertView;
		ViewHolder holder;
		
		if(row == null){
			LayoutInflater inflater = mContext.getLayoutInflater();
			row = inflater.inflate(AppContext.BOTI_MODE_SUN_NIGHT?R.layout.bf_fenxi_sj_group_item:R.layout.night_bf_fenxi_sj_group_item, null);
			holder = new ViewHolder();
			holder.groupLayout = (LinearLayout) row.findViewById(R.id.group_layout);
			holder.groupText = (TextView)row.findViewById(R.id.group_text);
			
			row.setTag(holder);
		}else{
			holder = (ViewHolder) row.getTag();
		}
		
		holder.groupText.setText(mList.get(groupPosition).group);
		return row;
	}
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent){
		View row = convertView;
		View event_row = null,tj_row = null;
		boolean event_init = false,tj_init = false;
		// One ViewHolder class serves group, event and statistics rows, and each kind fills only
		// its own fields.
		ViewHolder holder = new ViewHolder();
		int groupid = mList.get(groupPosition).groupid;
		// 16 selects the event layout and 17 the statistics layout. With any other value neither
		// case runs, and the method returns convertView unchanged.
		switch (groupid) {
			case 16://事件
				try{
					if(!event_init){
						LayoutInflater inflater = mContext.getLayoutInflater();
						event_row = inflater.inflate(AppContext.BOTI_MODE_SUN_NIGHT?R.layout.bf_fenxi_sj_child_item:R.layout.night_bf_fenxi_sj_child_item, null);
						holder.homeLayout = (LinearLayout) event_row.findViewById(R.id.home_layout);
						holder.guestLayout = (LinearLayout) event_row.findViewById(R.id.guest_layout);
						holder.msgLayout = (LinearLayout) event_row.findViewById(R.id.msg_layout);
						holder.htimeText = (TextView)event_row.findViewById(R.id.htime_text);
						holder.hsjView = (ImageView)event_row.findViewById(R.id.hsj_view);
						holder.hplayerText = (TextView)event_row.findViewById(R.id.hplayer_text);
						holder.gtimeText = (TextView)event_row.findViewById(R.id.gtime_text);
						holder.gsjView = (ImageView)event_row.findViewById(R.id.gsj_view);
						holder.gplayerText = (TextView)event_row.findViewById(R.id.gplayer_text);
						
						event_row.setTag(holder);
						row = event_row;
					}else{
						holder = (ViewHolder) event_row.getTag();
					}
					
					// Only the final child in the group turns the message strip visible.
					if(isLastChild){
						holder.msgLayout.setVisibility(View.VISIBLE);
					}
					
					ShiJian child = mList.get(groupPosition).child.get(childPosition);
					// An xy of "x" puts the event on the home side. Any other value, null
					// included, puts it on the guest side.
					if("x".equals(child.xy)){
						holder.homeLayout.setVisibility(View.VISIBLE);
						holder.guestLayout.setVisibility(View.GONE);

						// The minute gets a trailing apostrophe, so 45 shows as "45'". The icon is
						// set only when sj has an entry in getMatchEventIcon.
						holder.htimeText.setText(child.time + "'");
						if(BiFenUtils.getMatchEventIcon().containsKey(child.sj)){
							holder.hsjView.setBackgroundResource(BiFenUtils.getMatchEventIcon().get(child.sj));
						}
						
						holder.hplayerText.setText(child.player);
					}else{
						holder.homeLayout.setVisibility(View.GONE);
						holder.guestLayout.setVisibility(View.VISIBLE);
						
						holder.gtimeText.setText(child.time + "'");
						if(BiFenUtils.getMatchEventIcon().containsKey(child.sj)){
							holder.gsjView.setBackgroundResource(BiFenUtils.getMatchEventIcon().get(child.sj));
						}
						
						holder.gplayerText.setText(child.player);
					}
				}catch(Exception e){}
				break;
			case 17://统计
				// Any exception while building the statistics row is swallowed, and row is
				// returned as far as it was set.
				try{
					if(!tj_init){
						LayoutInflater inflater = mContext.getLayoutInflater();
						tj_row = inflater.inflate(AppContext.BOTI_MODE_SUN_NIGHT?R.layout.bf_fenxi_tj_child_item:R.layout.night_bf_fenxi_tj_child_item, null);
						holder.sjText = (TextView) tj_row.findViewById(R.id.sj_text);
						holder.hcountView = (ImageView) tj_row.findViewById(R.id.hcount_view);
						holder.hcountText = (TextView) tj_row.findViewById(R.id.hcount_text);
						holder.gcountText = (TextView) tj_row.findViewById(R.id.gcount_text);
						holder.gcountView = (ImageView) tj_row.findViewById(R.id.gcount_view);

						tj_row.setTag(holder);
						row = tj_row;
					}else{
						holder = (ViewHolder) tj_row.getTag();
					}
					
					ShiJian child = mList.get(groupPosition).child.get(childPosition);
					// These sj codes draw an image instead of count text. An hcount of "1" puts
					// the image on the home side; anything else puts it on the guest side. Code 10
					// uses fenxi_zr_sf, 16 and 17 use fenxi_sj_3, and 18 and 19 use fenxi_sj_hr.
					if(child.sj == 10 || child.sj == 16 || child.sj == 17 || child.sj == 18 || child.sj == 19){
						holder.hcountView.setVisibility(View.VISIBLE);
						holder.gcountView.setVisibility(View.VISIBLE);
						holder.hcountText.setVisibility(View.GONE);
						holder.gcountText.setVisibility(View.GONE);
						
						if(child.sj == 10){
							if("1".equals(child.hcount)){
								holder.hcountView.setImageResource(R.drawable.fenxi_zr_sf);
							}else{
								holder.gcountView.setImageResource(R.drawable.fenxi_zr_sf);
							}
						}else if(child.sj == 16 || child.sj == 17){
							if("1".equals(child.hcount)){
								holder.hcountView.setImageResource(R.drawable.fenxi_sj_3);
							}else{
								holder.gcountView.setImageResource(R.drawable.fenxi_sj_3);
							}
						}else if(child.sj == 18 || child.sj == 19){
							if("1".equals(child.hcount)){
								holder.hcountView.setImageResource(R.drawable.fenxi_sj_hr);
							}else{
								holder.gcountView.setImageResource(R.drawable.fenxi_sj_hr);
							}
						}
					}else{
						holder.hcountView.setVisibility(View.GONE);
						holder.gcountView.setVisibility(View.GONE);
						holder.hcountText.setVisibility(View.VISIBLE);
						holder.gcountText.setVisibility(View.VISIBLE);
						
						// Codes 14, 15, 20 and 21 mark one side with "*", home when hcount is "1".
						// Other codes show the raw strings, for example hcount "6" against gcount
						// "3".
						if(child.sj == 14 || child.sj == 15 || child.sj == 20 || child.sj == 21){
							if("1".equals(child.hcount)){
								holder.hcountText.setText("*");
								holder.gcountText.setText("");
							}else{
								holder.hcountText.setText("");
								holder.gcountText.setText("*");
							}
						}else{
							holder.hcountText.setText(child.hcount);
							holder.gcountText.setText(child.gcount);
						}
					}
					// sj indexes the getMatchTongJi array directly. An index outside the array
					// throws and lands in the catch, so the label is not set.
					holder.sjText.setText(BiFenUtils.getMatchTongJi(mContext)[child.sj]);
				}catch(Exception e){}
				break;
		}
		return row;
	}
	/**
	 * Holds the views for all three row kinds and is stored as the row tag.
	 */
	static class ViewHolder{
		LinearLayout groupLayout, homeLayout, guestLayout, msgLayout;
		TextView groupText, htimeText, hplayerText, gtimeText, gplayerText, sjText, hcountText, gcountText;
		ImageView hsjView, gsjView, hcountView,gcountView;
	}
}
