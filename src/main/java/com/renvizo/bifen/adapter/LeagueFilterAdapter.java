/*
 * Shows leagues as toggle-style buttons and keeps the ids of the chosen leagues in mSelectItems.
 * setFilterInfo rebuilds that list from mList according to a mode flag. getView then draws each
 * button as pressed or normal depending on whether its id is in the list, and stores that state as
 * a Boolean tag on the text view. getSelectItems and getFilterInfo return the same list object,
 * not a copy.
 */
package com.renvizo.bifen.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renvizo.AppContext;
import com.renvizo.R;
import com.renvizo.app.adapter.ArrayListAdapter;
import com.renvizo.app.db.BifenLeagueDAO;
import com.renvizo.app.db.BifenLqLeagueDAO;
import com.renvizo.app.model.League;

import java.util.ArrayList;
import java.util.List;

/**
 * 联赛筛选--适配器
 */
public class LeagueFilterAdapter extends ArrayListAdapter<League> {
	static class ViewHolder {
		TextView itemText;
	}

	/**
	 * Ids of the selected leagues. It is cleared and refilled by setFilterInfo and read by getView
	 * on every bind.
	 */
	private List<Integer> mSelectItems = new ArrayList<Integer>();
	private int whiteColor;
	private int blackColor;
	/**
	 * Opened once for the football lookups; the basketball table gets a new DAO for each lookup
	 * instead.
	 */
	private BifenLeagueDAO dao;

	public LeagueFilterAdapter(Activity context) {
		super(context);
		dao = new BifenLeagueDAO(mContext);
		// Both colors are resolved once here and reused on every bind.
		this.whiteColor = mContext.getResources().getColor(R.color.white);
		this.blackColor = mContext.getResources().getColor(R.color.black);
	}

	public List<Integer> getSelectItems() {
		return mSelectItems;
	}	
	
	/**
	 * 设置过滤信息（0:筛选、3:热门、1:全选）
	 */
	public void setFilterInfo(int flag) {
		// Clearing first makes each call replace the selection instead of adding to it, and a flag
		// other than 0, 1 or 3 leaves it empty. For example, flag 3 over leagues with levels 1, 2,
		// 1 selects the first and third ids.
		mSelectItems.clear();
		for(League obj:mList){
			switch (flag) {
			case 1:
				mSelectItems.add(obj.id);
				break;
			case 0:
				// Mode 0 keeps only leagues whose ischeck flag is already set on the model.
				if(obj.ischeck){
					mSelectItems.add(obj.id);
				}
				break;
			case 3:
				if(obj.level == 1){ //热门的就是level=1的
					mSelectItems.add(obj.id);
				}
				break;
			default:
				break;
			}
		}
	}

	/**
	 * 返回选择的联赛ID
	 */
	public List<Integer> getFilterInfo() {
		return mSelectItems;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;
		ViewHolder holder;
		if (v == null) {
			LayoutInflater vi = LayoutInflater.from(mContext);
			v = vi.inflate(AppContext.BOTI_MODE_SUN_NIGHT ? R.layout.bf_button_item : R.layout.night_bf_button_item, null);
			holder = new ViewHolder();
			holder.itemText = (TextView) v.findViewById(R.id.btn_item);
			v.setTag(holder);
		}else {
			holder = (ViewHolder)v.getTag();
		}
		
		
		League obj = mList.get(position);		
		// contains scans the list with equals, so each bind costs time that grows with the number
		// of selected leagues.
		if(mSelectItems.contains(obj.id)){
			holder.itemText.setBackgroundResource(AppContext.BOTI_MODE_SUN_NIGHT ? R.drawable.btn_item_p : R.drawable.night_btn_item_p);
			holder.itemText.setTextColor(whiteColor);
			// The Boolean tag records on the view whether this league is currently selected.
			holder.itemText.setTag(true);
		}else{
			holder.itemText.setBackgroundResource(AppContext.BOTI_MODE_SUN_NIGHT ? R.drawable.btn_item_n : R.drawable.night_btn_item_n);
			holder.itemText.setTextColor(blackColor);	
			holder.itemText.setTag(false);
		}		

		// A missing name is looked up once by id in the current sport's table and cached on the
		// league object, so later binds skip the database. An unknown id gets "".
		if(obj.name == null){
			// A BIFEN_MODULE value of 0 reads the BifenLeagueDAO table; any other value reads
			// BifenLqLeagueDAO.
			League league = AppContext.BIFEN_MODULE == 0 ? dao.find(obj.id) : new BifenLqLeagueDAO(mContext).find(obj.id);
			obj.name = league == null ? "" : league.name;
		}
		holder.itemText.setText(obj.name);

		return v;
	}
}
