/*
 * Fills a grid of Nav entries, each shown as a name with its icon above it and an optional badge
 * image. The badge for the first three cells comes from boolean flags in the shared preferences
 * returned by PrefUtil.getBotiPref.
 */
package com.renvizo.app.adapter;

import android.app.Activity;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvizo.R;
import com.renvizo.app.model.Nav;
import com.renvizo.app.util.PrefUtil;

public class RightGridAdapter extends ArrayListAdapter<Nav> {

	public RightGridAdapter(Activity context){
		super(context);
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		
		if(convertView == null){
			convertView = LayoutInflater.from(mContext).inflate(R.layout.frame_right_grid_item, null);
			holder = new ViewHolder();
			holder.nameText = (TextView)convertView.findViewById(R.id.name_text);
			holder.tagView = (ImageView)convertView.findViewById(R.id.tag_view);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		
		holder.nameText.setText(mList.get(position).name);
		// The icon resource id is placed as the top compound drawable, so it sits above the text.
		holder.nameText.setCompoundDrawablesWithIntrinsicBounds(0, mList.get(position).icon, 0, 0);
		// Positions 0, 1 and 2 read the preference keys tag_tie, tag_favor and tag_pull. The badge
		// shows only when the key is true, and a missing key counts as false.
		if(position == 0){
            SharedPreferences botiPref = PrefUtil.getBotiPref(mContext);
            boolean on_tag_tie = botiPref.getBoolean("tag_tie", false);
            if(on_tag_tie){
                holder.tagView.setVisibility(View.VISIBLE);
            }else{
                holder.tagView.setVisibility(View.GONE);
            }
        }else if(position == 1){
            SharedPreferences botiPref = PrefUtil.getBotiPref(mContext);
            boolean on_tag_tie = botiPref.getBoolean("tag_favor", false);
            if(on_tag_tie){
                holder.tagView.setVisibility(View.VISIBLE);
            }else{
                holder.tagView.setVisibility(View.GONE);
            }
        }else if(position == 2){
            SharedPreferences botiPref = PrefUtil.getBotiPref(mContext);
            boolean on_tag_tie = botiPref.getBoolean("tag_pull", false);
            if(on_tag_tie){
                holder.tagView.setVisibility(View.VISIBLE);
            }else{
                holder.tagView.setVisibility(View.GONE);
            }
        }else{
            // Other cells always hide the badge, because a recycled view may still have it visible
            // from an earlier position.
            holder.tagView.setVisibility(View.GONE);
        }


		return convertView;
	}
	
	static class ViewHolder {
		TextView nameText;
		ImageView tagView;
	}

}
