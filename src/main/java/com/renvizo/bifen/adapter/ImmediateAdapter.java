/*
 * Binds Match objects into the rows of a live score list. AppContext.BIFEN_MODULE picks one of two
 * row layouts and AppContext.BOTI_MODE_SUN_NIGHT picks the day or night variant. getView inflates
 * or recycles a row, caches its child views in a ViewHolder, then fills them from the Match. When
 * a Match has no league name and color yet, getView takes them from the module's DAO. Two click
 * handlers change state outside the list: the star toggles the match id in a "#"-joined preference
 * list of followed matches, and, for module 0, the status area toggles the id in the "bifen_alarm"
 * list and schedules or cancels an AlarmManager broadcast through setAlrm and cancelAlrm. Both
 * handlers flip a flag on the Match itself and call notifyDataSetChanged so the visible rows are
 * rebound.
 */
package com.renvizo.bifen.adapter;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renvizo.AppContext;
import com.renvizo.R;
import com.renvizo.app.adapter.ArrayListAdapter;
import com.renvizo.app.core.AlarmReceiver;
import com.renvizo.app.db.BifenLeagueDAO;
import com.renvizo.app.db.BifenLqLeagueDAO;
import com.renvizo.app.model.League;
import com.renvizo.app.model.Match;
import com.renvizo.app.util.DateUtil;
import com.renvizo.app.util.Log;
import com.renvizo.app.util.PrefUtil;
import com.renvizo.app.util.StringUtil;
import com.renvizo.bifen.activity.HomeActivity;

/**
 * 即时比分列表适配器
 */
public class ImmediateAdapter extends ArrayListAdapter<Match> {
    
    /**
     * Only one of the two DAOs is created, by the constructor, according to BIFEN_MODULE; the
     * other stays null, so each is used only in the getView branch for the same module.
     */
    private BifenLeagueDAO zqLeagueDao = null;
    private BifenLqLeagueDAO lqLeagueDao = null;

    public ImmediateAdapter(Activity context) {
        super(context);
        // The module value is read here once, but getView reads it again for every row; if it
        // differed later, getView would take the branch whose DAO is null.
        if (AppContext.BIFEN_MODULE == 0) {
            zqLeagueDao = new BifenLeagueDAO(mContext);
        } else {
            lqLeagueDao = new BifenLqLeagueDAO(mContext);
        }
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        final ViewHolder viewHolder;
        // A new row is inflated only when no recycled view is given, and its holder is stored as
        // the tag so later binds skip the findViewById lookups. Layout and theme are fixed at
        // inflate time, so a recycled row keeps the layout it was first built with.
        if (view == null) {
            viewHolder = new ViewHolder();
            
            if (AppContext.BIFEN_MODULE == 0) {
                LayoutInflater inflater = LayoutInflater.from(mContext);
                // A true BOTI_MODE_SUN_NIGHT picks the plain layout and false picks the night_
                // one; the same test picks every drawable and theme color below.
                view = inflater.inflate(AppContext.BOTI_MODE_SUN_NIGHT?R.layout.bf_immediate_list_item:R.layout.night_bf_immediate_list_item, null);
        
                viewHolder.itemLayout = (LinearLayout) view.findViewById(R.id.item_layout);
                viewHolder.statusLayout = (LinearLayout) view.findViewById(R.id.center_layout);
                viewHolder.collectionView = (ImageView) view.findViewById(R.id.collection_view);
                viewHolder.alarmView = (ImageView) view.findViewById(R.id.alarm_view);
                viewHolder.leagueText = (TextView) view.findViewById(R.id.league_text);
                viewHolder.timeText = (TextView) view.findViewById(R.id.time_text);
                viewHolder.pkText = (TextView) view.findViewById(R.id.pk_text);
                viewHolder.t1Text = (TextView) view.findViewById(R.id.t1_text);
                viewHolder.t2Text = (TextView) view.findViewById(R.id.t2_text);
                viewHolder.pm1Text = (TextView) view.findViewById(R.id.pm1_text);
                viewHolder.pm2Text = (TextView) view.findViewById(R.id.pm2_text);
                viewHolder.hredText = (TextView) view.findViewById(R.id.hred_text);
                viewHolder.gredText = (TextView) view.findViewById(R.id.gred_text);
                viewHolder.yellow1Text = (TextView) view.findViewById(R.id.hyellow_text);
                viewHolder.yellow2Text = (TextView) view.findViewById(R.id.gyellow_text);
                viewHolder.statusText = (TextView) view.findViewById(R.id.status_text);
                viewHolder.scoreText = (TextView) view.findViewById(R.id.score_text);
                viewHolder.hscoreText = (TextView) view.findViewById(R.id.hscore_text);
            } else {
                LayoutInflater inflater = LayoutInflater.from(mContext);
                view = inflater.inflate(AppContext.BOTI_MODE_SUN_NIGHT?R.layout.bf_lq_immediate_list_item:R.layout.night_bf_lq_immediate_list_item, null);
        
                // This layout's root is a RelativeLayout, kept in lqItemLayout; itemLayout,
                // statusLayout, alarmView and the card-count fields stay null for such rows.
                viewHolder.lqItemLayout = (RelativeLayout) view.findViewById(R.id.item_layout);
                viewHolder.collectionView = (ImageView) view.findViewById(R.id.collection_view);
                viewHolder.leagueText = (TextView) view.findViewById(R.id.league_text);
                viewHolder.remainingTimeText = (TextView) view.findViewById(R.id.remaining_time_text);
                viewHolder.timeText = (TextView) view.findViewById(R.id.time_text);
                viewHolder.t1Text = (TextView) view.findViewById(R.id.t1_text);
                viewHolder.t2Text = (TextView) view.findViewById(R.id.t2_text);
                viewHolder.pm1Text = (TextView) view.findViewById(R.id.pm1_text);
                viewHolder.pm2Text = (TextView) view.findViewById(R.id.pm2_text);
                viewHolder.statusText = (TextView) view.findViewById(R.id.status_text);
                viewHolder.s1Text = (TextView) view.findViewById(R.id.s1_text);
                viewHolder.s2Text = (TextView) view.findViewById(R.id.s2_text);
                viewHolder.pk1Text = (TextView) view.findViewById(R.id.pk1_text);
                viewHolder.pk2Text = (TextView) view.findViewById(R.id.pk2_text);
                viewHolder.odds1Text = (TextView) view.findViewById(R.id.odds1_text);
                viewHolder.odds2Text = (TextView) view.findViewById(R.id.odds2_text);
                viewHolder.msgLayout = (LinearLayout) view.findViewById(R.id.msg_layout);
                viewHolder.msgText = (TextView) view.findViewById(R.id.msg_text);
            }
            
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        try {
            // mList and mContext are not declared in this class and come from ArrayListAdapter.
            final Match obj = mList.get(position);
            
            if (AppContext.BIFEN_MODULE == 0) {
                viewHolder.timeText.setText(DateUtil.TimeStamp2ShortTime(obj.ks));
                viewHolder.t1Text.setText(obj.t1);
                viewHolder.t2Text.setText(obj.t2);
                // League name and color are looked up once per Match and written back onto it, so
                // later binds of the same object skip the DAO. When lsid has no league, an empty
                // name and "#000000" are stored, which also stops further lookups for that match.
                if (obj.league == null) {
                    League league = zqLeagueDao.find(obj.lsid);
                    if(league!=null){
                        obj.league = league.name;
                        obj.color = league.color;
                    }else{
                        obj.league = "";
                        obj.color = "#000000";
                    }
                }
                viewHolder.leagueText.setText(obj.league);
                // Any exception from parsing, such as an unrecognised color string, falls back to
                // black.
                try{
                    viewHolder.leagueText.setTextColor(Color.parseColor(obj.color));
                }catch(Exception e){
                    viewHolder.leagueText.setTextColor(Color.parseColor("#000000"));
                }
                viewHolder.statusText.setText(obj.statusText);
                // statusColor, scoreColor, pkColor and hScoreColor are color resource ids resolved
                // through getResources().getColor; scoreVisible is passed straight to
                // setVisibility, so it holds a View visibility constant.
                viewHolder.statusText.setTextColor(mContext.getResources().getColor(obj.statusColor));
                viewHolder.scoreText.setText(obj.scoreText);
                viewHolder.scoreText.setTextColor(mContext.getResources().getColor(obj.scoreColor));
                viewHolder.scoreText.setVisibility(obj.scoreVisible);
                viewHolder.pkText.setText(obj.pkText);
                viewHolder.pkText.setTextColor(mContext.getResources().getColor(obj.pkColor));
                viewHolder.hscoreText.setText(obj.hScoreText);
                viewHolder.hscoreText.setTextColor(mContext.getResources().getColor(obj.hScoreColor));
                
                // Red-card counts appear only when above zero; 0 or a negative value hides the
                // badge with GONE, which also clears a count left from a recycled row.
                if(obj.red1>0){
                    viewHolder.hredText.setText(obj.red1+"");
                    viewHolder.hredText.setVisibility(View.VISIBLE);
                }else{
                    viewHolder.hredText.setVisibility(View.GONE);
                }
                if(obj.red2>0){
                    viewHolder.gredText.setText(obj.red2+"");
                    viewHolder.gredText.setVisibility(View.VISIBLE);
                }else{
                    viewHolder.gredText.setVisibility(View.GONE);
                }

                // Yellow cards follow the same rule, but only when BIFEN_SHOW_YELLOW is on; when
                // it is off their visibility is not touched here.
                if(AppContext.BIFEN_SHOW_YELLOW){
                    if(obj.yellow1>0){
                        viewHolder.yellow1Text.setText(obj.yellow1+"");
                        viewHolder.yellow1Text.setVisibility(View.VISIBLE);
                    }else{
                        viewHolder.yellow1Text.setVisibility(View.GONE);
                    }
                    if(obj.yellow2>0){
                        viewHolder.yellow2Text.setText(obj.yellow2+"");
                        viewHolder.yellow2Text.setVisibility(View.VISIBLE);
                    }else{
                        viewHolder.yellow2Text.setVisibility(View.GONE);
                    }
                }
                
                // A selected row gets the blue background and one team name in red: goals equal to
                // 1 marks t1, any other value marks t2. Unselected rows reset both names to the
                // base color, which undoes red left by a recycled selected row.
                if (obj.isSelected) {
                    viewHolder.itemLayout.setBackgroundResource(AppContext.BOTI_MODE_SUN_NIGHT?R.drawable.selector_bg_blue_item:R.drawable.night_selector_bg_blue_item);
                    if(obj.goals==1){
                        viewHolder.t1Text.setTextColor(mContext.getResources().getColor(R.color.red));
                        viewHolder.t2Text.setTextColor(mContext.getResources().getColor(AppContext.BOTI_MODE_SUN_NIGHT?R.color.base_text_color:R.color.night_base_text_color));
                    }else{
                        viewHolder.t1Text.setTextColor(mContext.getResources().getColor(AppContext.BOTI_MODE_SUN_NIGHT?R.color.base_text_color:R.color.night_base_text_color));
                        viewHolder.t2Text.setTextColor(mContext.getResources().getColor(R.color.red));
                    }
                } else {
                    viewHolder.t1Text.setTextColor(mContext.getResources().getColor(AppContext.BOTI_MODE_SUN_NIGHT?R.color.base_text_color:R.color.night_base_text_color));
                    viewHolder.t2Text.setTextColor(mContext.getResources().getColor(AppContext.BOTI_MODE_SUN_NIGHT?R.color.base_text_color:R.color.night_base_text_color));
                    
                    // Even positions get the gray selector and odd ones the white, so positions 0,
                    // 1, 2 show gray, white, gray.
                    if (position % 2 == 0){
                        viewHolder.itemLayout.setBackgroundResource(AppContext.BOTI_MODE_SUN_NIGHT?R.drawable.listitem_gray_selector:R.drawable.night_listitem_gray_selector);
                    } else {
                        viewHolder.itemLayout.setBackgroundResource(AppContext.BOTI_MODE_SUN_NIGHT?R.drawable.listitem_white_selector:R.drawable.night_listitem_white_selector);
                    }
                }

                if (obj.isSetAlarm) {
                    if (obj.isPlayAlarm) {
                        viewHolder.alarmView.setImageResource(R.drawable.alarm_p);
                    } else {
                        viewHolder.alarmView.setImageResource(R.drawable.alarm_p);
                    }
                } else {
                    viewHolder.alarmView.setImageResource(R.drawable.alarm_n);
                }
                // The alarm icon is shown only for status 0, the same condition that lets the
                // click below change the alarm.
                viewHolder.alarmView.setVisibility(obj.status==0?View.VISIBLE:View.GONE);
                
                // holder1 is a final copy so the anonymous listener can reach the views; the
                // listener also captures obj, and a new listener is set on every bind, so a
                // recycled row acts on the match it currently shows.
                final ViewHolder holder1 = viewHolder;
                viewHolder.statusLayout.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        // Clicks on matches whose status is not 0 do nothing.
                        if(obj.status==0){
                            
                            // The preference is read fresh on every click, so ids saved by clicks
                            // on other rows are kept.
                            String alarmInfo = PrefUtil.getBifenPref(mContext).getString("bifen_alarm", "");
                            
                            // The flag on the Match flips before the stored list is edited, and
                            // isPlayAlarm is cleared on every toggle.
                            obj.isSetAlarm = !obj.isSetAlarm;
                            obj.isPlayAlarm = false;
                            if (obj.isSetAlarm) {
                                holder1.alarmView.setImageResource(R.drawable.alarm_p);
                                
                                // bifen_alarm holds match ids joined by "#", for example "12#5".
                                // Wrapping both sides in "#" matches whole ids only, so 5 is not
                                // found in "15".
                                if (!("#" + alarmInfo + "#").contains("#" + obj.id + "#")) {
                                    if ("".equals(alarmInfo)) {
                                        alarmInfo = obj.id+"";
                                    } else {
                                        alarmInfo += "#" + obj.id;
                                    }
                                }
                                
                                Log.i("chat", "点击设置闹钟");
                                // setAlrm schedules the broadcast for the kickoff time in obj.ks.
                                setAlrm(obj);
                            } else {
                                holder1.alarmView.setImageResource(R.drawable.alarm_n);
                                
                                // Removal steps: with id 5, "12#5#30" becomes "#12#5#30#", then
                                // "#12#30#", and the surrounding "#" are cut to give "12#30".
                                // Removing the only id leaves "#", which becomes "".
                                if (("#" + alarmInfo + "#").contains("#" + obj.id + "#")) {
                                    alarmInfo = ("#" + alarmInfo + "#").replace("#" + obj.id + "#", "#");
                                    alarmInfo = alarmInfo.length() > 1 ? alarmInfo.substring(1, alarmInfo.length() - 1) : "";
                                }
                                
                                Log.i("chat", "点击取消闹钟");
                                cancelAlrm(obj);
                            }
                            
                            // The list is saved in both branches, even when the id was already
                            // present or absent and the string is unchanged.
                            PrefUtil.saveBifenPref(mContext, "bifen_alarm", alarmInfo);
    
                            // Rebinds the visible rows from the updated Match flags.
                            notifyDataSetChanged();
                        }
                    }
                });
            } else {
                /////////////////////////////////篮球即时比分///////////////////////////////////////////////////////////////////////////
                viewHolder.timeText.setText(DateUtil.TimeStamp2ShortDateTime(obj.ks));
                viewHolder.t1Text.setText(obj.t1);
                viewHolder.t2Text.setText(obj.t2);
                // Same once-per-Match league lookup as above, but through lqLeagueDao.
                if (obj.league == null) {
                    League league = lqLeagueDao.find(obj.lsid);
                    if(league!=null){
                        obj.league = league.name;
                        obj.color = league.color;
                    }else{
                        obj.league = "";
                        obj.color = "#000000";
                    }
                }
                viewHolder.leagueText.setText(obj.league);
                try{
                    viewHolder.leagueText.setTextColor(Color.parseColor(obj.color));
                }catch(Exception e){
                    viewHolder.leagueText.setTextColor(Color.parseColor("#000000"));
                }
                viewHolder.statusText.setText(obj.statusText);
                viewHolder.statusText.setTextColor(mContext.getResources().getColor(obj.statusColor));
                
                // remainingTime is shown only for status codes 1, 3, 5 and 7; for any other code
                // it is cleared so a recycled row shows nothing.
                if(obj.status==1||obj.status==3||obj.status==5||obj.status==7){
                    viewHolder.remainingTimeText.setText(obj.remainingTime);
                }else{
                    viewHolder.remainingTimeText.setText("");
                }
                
                // Scores stay blank until either side is above zero: 0 and 0 shows two empty
                // cells, while 0 and 2 shows "0" and "2". The score color is set only when scores
                // are shown.
                if(obj.s1<=0&&obj.s2<=0){
                    viewHolder.s1Text.setText("");
                    viewHolder.s2Text.setText("");
                }else{
                    viewHolder.s1Text.setText(String.valueOf(obj.s1));
                    viewHolder.s2Text.setText(String.valueOf(obj.s2));
                    viewHolder.s1Text.setTextColor(mContext.getResources().getColor(obj.scoreColor));
                    viewHolder.s2Text.setTextColor(mContext.getResources().getColor(obj.scoreColor));
                }
                // The line and odds show only when at least one odds value is positive. A line
                // with a minus sign goes to the second column without the sign, so "-3.5" shows
                // "3.5" under pk2 and leaves pk1 empty, while "3.5" shows under pk1.
                if(obj.odds1>0||obj.odds2>0){
                    if(obj.lqpk.contains("-")){
                        viewHolder.pk1Text.setText("");
                        viewHolder.pk2Text.setText(obj.lqpk.replace("-", ""));
                    }else{
                        viewHolder.pk1Text.setText(obj.lqpk);
                        viewHolder.pk2Text.setText("");
                    }
                    viewHolder.odds1Text.setText(StringUtil.decimalFormat(obj.odds1));
                    viewHolder.odds2Text.setText(StringUtil.decimalFormat(obj.odds2));
                }else{
                    viewHolder.pk1Text.setText("");
                    viewHolder.pk2Text.setText("");
                    viewHolder.odds1Text.setText("");
                    viewHolder.odds2Text.setText("");
                }
                // Background colors are applied in every case, including cells blanked above.
                viewHolder.s1Text.setBackgroundColor(mContext.getResources().getColor(obj.s1Color));
                viewHolder.s2Text.setBackgroundColor(mContext.getResources().getColor(obj.s2Color));
                viewHolder.pk1Text.setBackgroundColor(mContext.getResources().getColor(obj.lqpkColor));
                viewHolder.pk2Text.setBackgroundColor(mContext.getResources().getColor(obj.lqpkColor));
                viewHolder.odds1Text.setBackgroundColor(mContext.getResources().getColor(obj.odds1Color));
                viewHolder.odds2Text.setBackgroundColor(mContext.getResources().getColor(obj.odds2Color));
                
                // A message counts as absent when it is null, empty, or the literal text "null";
                // then the message strip is hidden with GONE.
                if(obj.msg==null||"".equals(obj.msg)||"null".equals(obj.msg)){
                    viewHolder.msgText.setText("");
                    viewHolder.msgLayout.setVisibility(View.GONE);
                }else{
                    viewHolder.msgText.setText(obj.msg);
                    viewHolder.msgLayout.setVisibility(View.VISIBLE);
                }
                
                // Same even-gray, odd-white alternation, applied to the RelativeLayout root of
                // this row type.
                if (position % 2 == 0) {
                    viewHolder.lqItemLayout.setBackgroundResource(AppContext.BOTI_MODE_SUN_NIGHT?R.drawable.listitem_gray_selector:R.drawable.night_listitem_gray_selector);
                } else {
                    viewHolder.lqItemLayout.setBackgroundResource(AppContext.BOTI_MODE_SUN_NIGHT?R.drawable.listitem_white_selector:R.drawable.night_listitem_white_selector);
                }
            }
            
            // Ranks are wrapped in brackets when present, so pm1 "3" shows "[3]" and an empty pm1
            // shows nothing; with BIFEN_SHOW_RANK off both are cleared. This and the star below
            // apply to both modules.
            if(AppContext.BIFEN_SHOW_RANK){
                viewHolder.pm1Text.setText("".equals(obj.pm1) ? "" : "[" + obj.pm1 + "]");
                viewHolder.pm2Text.setText("".equals(obj.pm2) ? "" : "[" + obj.pm2 + "]");
            }else{
                viewHolder.pm1Text.setText("");
                viewHolder.pm2Text.setText("");
            }
 
            
            // Filled star for followed matches, empty star otherwise.
            if (obj.isConcern) {
                viewHolder.collectionView.setImageResource(AppContext.BOTI_MODE_SUN_NIGHT?R.drawable.star2_new:R.drawable.night_star2_new);
            } else {
                viewHolder.collectionView.setImageResource(AppContext.BOTI_MODE_SUN_NIGHT?R.drawable.star1_new:R.drawable.night_star1_new);
            }
            final ViewHolder holder1 = viewHolder;
            // The followed list is kept per module, under "bifen_myconcern" for module 0 and
            // "bifen_mylqconcern" otherwise, in the same "#"-joined id format as the alarm list.
            // HomeActivity.updateConcernTag gets +1 or -1 only when an id is actually added or
            // removed, so a toggle that finds the list already in the target state leaves the
            // count alone.
            viewHolder.collectionView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    String myConcernInfo = "";
                    if(AppContext.BIFEN_MODULE==0){
                        myConcernInfo = PrefUtil.getBifenPref(mContext).getString("bifen_myconcern", "");
                    }else{
                        myConcernInfo = PrefUtil.getBifenPref(mContext).getString("bifen_mylqconcern", "");
                    }
                    obj.isConcern = !obj.isConcern;
                    if (obj.isConcern) {
                        holder1.collectionView.setImageResource(AppContext.BOTI_MODE_SUN_NIGHT?R.drawable.star2_new:R.drawable.night_star2_new);
                    
                        if ( !("#" + myConcernInfo + "#").contains("#" + obj.id + "#") ) {
                            if ("".equals(myConcernInfo)) {
                                myConcernInfo = obj.id+"";
                            } else {
                                myConcernInfo += "#" + obj.id;
                            }
                            HomeActivity.updateConcernTag(1);
                        }
                    } else {
                        holder1.collectionView.setImageResource(AppContext.BOTI_MODE_SUN_NIGHT?R.drawable.star1_new:R.drawable.night_star1_new);
                    
                        if (("#" + myConcernInfo + "#").contains("#" + obj.id + "#")) {
                            myConcernInfo = ("#" + myConcernInfo + "#").replace("#" + obj.id + "#", "#");
                            myConcernInfo = myConcernInfo.length() > 1 ? myConcernInfo.substring(1, myConcernInfo.length() - 1) : "";
                            HomeActivity.updateConcernTag(-1);
                        }
                    }
                    
                    if(AppContext.BIFEN_MODULE==0){
                        PrefUtil.saveBifenPref(mContext, "bifen_myconcern", myConcernInfo);
                    }else{
                        PrefUtil.saveBifenPref(mContext, "bifen_mylqconcern", myConcernInfo);
                    }
                    
                    // Rebinds the visible rows so the star state and other flags match the updated
                    // Match.
                    notifyDataSetChanged();
                }
            });
        } catch (Exception e) {
        }

        return view;
    }

    /**
     * Holds child views for both row layouts; a row fills only the fields its layout has and the
     * rest stay null. The holder lives in the row's tag and is reused with the row.
     */
    static class ViewHolder {
        LinearLayout itemLayout;
        ImageView collectionView;
        ImageView alarmView;
        TextView leagueText;
        TextView timeText;
        TextView t1Text;
        TextView t2Text;
        TextView pm1Text;
        TextView pm2Text;
        TextView hredText;
        TextView gredText;
        TextView yellow1Text;
        TextView yellow2Text;
        TextView statusText;
        TextView pkText;
        TextView hscoreText;
        TextView scoreText;
        RelativeLayout lqItemLayout;
        TextView remainingTimeText;
        TextView s1Text;
        TextView s2Text;
        TextView pk1Text;
        TextView pk2Text;
        TextView odds1Text;
        TextView odds2Text;
        LinearLayout statusLayout;
        LinearLayout msgLayout;
        TextView msgText;
    }

    /**
     * 取消闹钟
     */
    private void cancelAlrm(Match match) {
        // Builds the same Intent and request code as setAlrm. PendingIntent matching ignores
        // extras, so this yields a PendingIntent equal to the scheduled one and cancel removes
        // that alarm; an id with no scheduled alarm cancels nothing.
        Intent intent = new Intent(mContext, AlarmReceiver.class);
        intent.putExtra("match", match);
        
        PendingIntent pendingIntent = PendingIntent.getBroadcast(mContext, match.id, intent, 0);
        
        AlarmManager alarmManager = (AlarmManager)mContext.getSystemService(Context.ALARM_SERVICE);
        alarmManager.cancel(pendingIntent);
    }

    /**
     * 设置闹钟
     */
    private void setAlrm(Match match) {
        Intent intent = new Intent(mContext, AlarmReceiver.class);
        intent.putExtra("match", match);
        
        // Using match.id as the request code keeps one PendingIntent per match, so alarms for
        // different matches do not replace each other, while setting the same match again replaces
        // its earlier alarm.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(mContext, match.id, intent, 0);
        
        AlarmManager alarmManager = (AlarmManager)mContext.getSystemService(Context.ALARM_SERVICE);
        // RTC_WAKEUP takes wall-clock milliseconds, so ks in seconds is multiplied by 1000L; the
        // long literal keeps the product in long arithmetic, so 2000000000 becomes 2000000000000
        // without int overflow.
        alarmManager.set(AlarmManager.RTC_WAKEUP, match.ks*1000L, pendingIntent);
    }
}
