/*
 * Fills rows of a ranking list from Archer objects, one row per entry. Each row uses a day or
 * night layout chosen by AppContext.BOTI_MODE_SUN_NIGHT, and row backgrounds alternate.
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
import com.renvizo.app.model.Archer;

/**
 * 积分榜-射手榜适配器
 */
public class LeagueArcherAdapter extends ArrayListAdapter<Archer> {


    public LeagueArcherAdapter(Activity context) {
        super(context);
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        ViewHolder viewHolder;
        // Child views are inflated and cached only for a new row; a recycled row reuses its
        // ViewHolder tag and keeps the day or night layout it was built with.
        if (view == null) {
            LayoutInflater inflater = LayoutInflater.from(mContext);
            view = inflater.inflate(AppContext.BOTI_MODE_SUN_NIGHT?R.layout.bf_league_archer_item:R.layout.night_bf_league_archer_item, null);
            viewHolder = new ViewHolder();
            viewHolder.itemLayout = (LinearLayout) view.findViewById(R.id.item_layout);
            viewHolder.rankText = (TextView) view.findViewById(R.id.ssb_rank_text);
            viewHolder.playerText = (TextView) view.findViewById(R.id.ssb_player_text);
            viewHolder.teamText = (TextView) view.findViewById(R.id.ssb_team_text);
            viewHolder.jingText = (TextView) view.findViewById(R.id.ssb_jing_text);
            viewHolder.hjingText = (TextView) view.findViewById(R.id.ssb_hjing_text);
            viewHolder.gjingText = (TextView) view.findViewById(R.id.ssb_gjing_text);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        Archer obj = mList.get(position);

        // Each of the six Archer fields goes straight into its TextView with no formatting or
        // empty check.
        viewHolder.rankText.setText(obj.rank);
        viewHolder.playerText.setText(obj.player);
        viewHolder.teamText.setText(obj.team);
        viewHolder.jingText.setText(obj.jing);
        viewHolder.hjingText.setText(obj.hjing);
        viewHolder.gjingText.setText(obj.gjing);
        
        // Even positions are gray and odd ones white, so rows 0 and 2 are gray and row 1 is white.
        if (position % 2 == 0){
            viewHolder.itemLayout.setBackgroundResource(AppContext.BOTI_MODE_SUN_NIGHT?R.drawable.listitem_gray_selector:R.drawable.night_listitem_gray_selector);
        } else {
            viewHolder.itemLayout.setBackgroundResource(AppContext.BOTI_MODE_SUN_NIGHT?R.drawable.listitem_white_selector:R.drawable.night_listitem_white_selector);
        }
        
        
        return view;
    }

    /**
     * Cached child views of one row, stored as the row's tag.
     */
    static class ViewHolder {
        LinearLayout itemLayout;
        TextView rankText;
        TextView playerText;
        TextView teamText;
        TextView jingText;
        TextView hjingText;
        TextView gjingText;
    }
    
}
