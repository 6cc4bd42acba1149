/*
 * Binds favorite news items into list rows showing the title, the digest, a friendly date and a
 * reply count. Rows are recycled through a ViewHolder kept in the view's tag, so each bind only
 * sets text.
 */
package com.renvizo.app.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renvizo.AppContext;
import com.renvizo.R;
import com.renvizo.app.model.Favor;
import com.renvizo.app.util.DateUtil;

public class MyFavorNewsAdapter extends ArrayListAdapter<Favor> {

    public MyFavorNewsAdapter(Activity context){
		super(context);
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		
		if(convertView == null){
            LayoutInflater inflater = LayoutInflater.from(mContext);
			// When AppContext.BOTI_MODE_SUN_NIGHT is true the plain layout is inflated; otherwise
			// the night_ layout is used.
			convertView = inflater.inflate(AppContext.BOTI_MODE_SUN_NIGHT ? R.layout.user_myfavor_news_item : R.layout.night_user_myfavor_news_item, null);
			holder = new ViewHolder();
			holder.titleText = (TextView)convertView.findViewById(R.id.title_text);
			holder.digestText = (TextView)convertView.findViewById(R.id.digest_text);
			holder.datelineText = (TextView)convertView.findViewById(R.id.dateline_text);
			holder.repliesText = (TextView)convertView.findViewById(R.id.replies_text);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder)convertView.getTag();
		}
		
		holder.titleText.setText(mList.get(position).title);
		holder.digestText.setText(mList.get(position).digest);
        // The raw dateline is turned into display text by DateUtil.getFriendlyTime, not shown as
        // stored.
        holder.datelineText.setText(DateUtil.getFriendlyTime(mList.get(position).dateline));
        // The reply count fills the format argument of the comment_total string resource.
        holder.repliesText.setText(mContext.getResources().getString(R.string.comment_total,mList.get(position).replies));

		return convertView;
	}
	
	static class ViewHolder {
		TextView titleText;
        TextView digestText;
        TextView datelineText;
        TextView repliesText;
	}
}
