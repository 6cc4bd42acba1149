/*
 * Binds each BetAnalysis from the adapter's inherited list to a list row, reusing rows through a
 * view holder so that the layout is inflated and its views looked up only when no recycled row is
 * offered. The username passes through two StringUtil helpers before it is shown, and the other
 * four fields are shown as stored.
 */
package com.renvizo.leitai.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvizo.AppContext;
import com.renvizo.R;
import com.renvizo.app.adapter.ArrayListAdapter;
import com.renvizo.app.model.BetAnalysis;
import com.renvizo.app.util.StringUtil;

public class RightAdapter extends ArrayListAdapter<BetAnalysis> {
	
	public RightAdapter(Activity context) {
		super(context);
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;  
        ViewHolder holder;  
        if (view == null) {  
        	// The flag picks between two row layouts: true inflates lt_fenxi_betlist_item and
        	// false inflates the night_ variant. A recycled row keeps whichever layout it was
        	// first built with.
        	view = LayoutInflater.from(mContext).inflate(AppContext.BOTI_MODE_SUN_NIGHT?R.layout.lt_fenxi_betlist_item:R.layout.night_lt_fenxi_betlist_item, null);
            holder = new ViewHolder();
            holder.itemLayout = (LinearLayout) view.findViewById(R.id.item_layout);
            holder.usernameText = (TextView) view.findViewById(R.id.username_text);  
            holder.teamText = (TextView) view.findViewById(R.id.team_text);  
            holder.pkText = (TextView) view.findViewById(R.id.pk_text);
            holder.oddsText = (TextView) view.findViewById(R.id.odds_text);
            holder.bobiText = (TextView) view.findViewById(R.id.bobi_text);
            
            // Storing the holder as the view's tag is what lets the else branch skip every
            // findViewById call when a row is reused.
            view.setTag(holder);  
        } else {  
            holder = (ViewHolder) view.getTag();  
        }  
             
        BetAnalysis obj = mList.get(position);
        holder.usernameText.setText(StringUtil.stringFilter(StringUtil.ToDBC(obj.username)));
        holder.teamText.setText(obj.team);
        holder.pkText.setText(obj.pk);
        holder.oddsText.setText(obj.odds);
        holder.bobiText.setText(obj.betValue);
		return view;
	}
	
	static class ViewHolder {  
	    LinearLayout itemLayout;
	    TextView usernameText;
	    TextView teamText;
	    TextView pkText;
	    TextView oddsText;
	    TextView bobiText;
	}  
	
}
