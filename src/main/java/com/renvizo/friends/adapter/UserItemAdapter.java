/*
 * Shows users as grid cells with an optional footer that takes over the last position when
 * enabled. A single FooterView is created lazily on first use and reused afterward. Because list
 * views recycle rows, an ordinary position handed that footer as convertView inflates a fresh cell
 * instead of casting its tag.
 */
package com.renvizo.friends.adapter;

import android.app.Activity;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import com.renvizo.AppContext;
import com.renvizo.R;
import com.renvizo.app.adapter.ArrayListAdapter;
import com.renvizo.app.model.URLs;
import com.renvizo.app.model.User;
import com.renvizo.app.widget.RemoteImageView;
import com.renvizo.cyh.view.FooterView;

public class UserItemAdapter extends ArrayListAdapter<User> {
	
	/**
	 * When true, the entry at the last index is never drawn as a user; its position shows the
	 * footer instead.
	 */
	private boolean footerViewEnable = false;
	
	private FooterView footerView;
	
	public UserItemAdapter(Activity context) {
		super(context);
	}
	
	public boolean isFooterViewEnable() {
		return footerViewEnable;
	}

	public void setFootreViewEnable(boolean enable) {
		this.footerViewEnable = enable;
	}
	
	/**
	 * Used as the footer's width so that it spans the full display width rather than a single grid
	 * column.
	 */
	private int getDisplayWidth(Activity activity){
		Display display = activity.getWindowManager().getDefaultDisplay();  
		return display.getWidth();
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView;
		ViewHolder holder;
		
		// With five entries and the footer enabled, position 4 becomes the footer and positions 0
		// to 3 are users.
		if (footerViewEnable && position == mList.size() - 1) {
			if (footerView == null) {
				footerView = new FooterView(parent.getContext());
				AbsListView.LayoutParams pl = new AbsListView.LayoutParams(getDisplayWidth((Activity)mContext), AbsListView.LayoutParams.WRAP_CONTENT);
				footerView.setLayoutParams(pl);
			}
			// The footer's status is reset every time the last position is bound.
			setFooterViewStatus(1);
			row = footerView;
		}else{
			// the shared footer view must not be reused as a normal item row
			if (row == null || row == footerView) {
				holder = new ViewHolder();
				// The day or night layout is chosen only at inflation, so recycled cells keep
				// their original layout.
				row = LayoutInflater.from(mContext).inflate(AppContext.BOTI_MODE_SUN_NIGHT ? R.layout.friends_gridview_item : R.layout.night_friends_gridview_item, null);
				holder.userView = (RemoteImageView)row.findViewById(R.id.user_icon_view);
				holder.usernameText = (TextView)row.findViewById(R.id.user_name_text);
				row.setTag(holder);
			}else{
				holder = (ViewHolder)row.getTag();
			}
			
			User obj = mList.get(position);
			holder.usernameText.setText(obj.username);
			holder.userView.setImageUrl(URLs.getUserImageUrl(obj.uid));
		}
		
		return row;
	}
	
	static class ViewHolder{
		RemoteImageView userView;
		public TextView usernameText;
	}

	public FooterView getFooterView() {
		return footerView;
	}

	/**
	 * Does nothing until the footer exists, that is, until the last position has been bound with
	 * the footer enabled.
	 */
	public void setFooterViewStatus(int status) {
		if (footerView != null) {
			footerView.setStatus(status);
		}
	}
	
}
