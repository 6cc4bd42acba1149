/*
 * Fills a list of Nav entries as rows with an icon and a name, using a ViewHolder kept in the
 * row's tag so recycled rows skip the lookups.
 */
package com.renvizo.app.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvizo.R;
import com.renvizo.app.model.Nav;

public class RightListAdapter extends ArrayListAdapter<Nav> {

	public RightListAdapter(Activity context){
		super(context);
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		
		if(convertView == null){
			convertView = LayoutInflater.from(mContext).inflate(R.layout.frame_right_list_item, null);
			holder = new ViewHolder();
			holder.iconView = (ImageView)convertView.findViewById(R.id.icon_view);
			holder.nameText = (TextView)convertView.findViewById(R.id.name_text);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		
		// The icon id is applied as the image view's background, not as its source image.
		holder.iconView.setBackgroundResource(mList.get(position).icon);
		holder.nameText.setText(mList.get(position).name);
		
		return convertView;
	}
	
	static class ViewHolder {
		ImageView iconView;
		TextView nameText;
	}

}
