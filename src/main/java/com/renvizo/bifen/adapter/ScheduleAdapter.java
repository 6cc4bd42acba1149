/*
 * Binds each Match in the list to a schedule row showing kick-off time, teams, league, score or
 * status, card counts and an optional message. League name and colour are looked up lazily through
 * whichever league DAO the constructor built, and the result is cached on the Match.
 * setWeeklySchedule switches every row to a plain "VS" in place of the score, so it must be set
 * before the list is drawn or be followed by a refresh. AppContext.BOTI_MODE_SUN_NIGHT picks the
 * day or night layouts and backgrounds.
 */
package com.renvizo.bifen.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvizo.AppContext;
import com.renvizo.R;
import com.renvizo.app.adapter.ArrayListAdapter;
import com.renvizo.app.db.BifenLeagueDAO;
import com.renvizo.app.db.BifenLqLeagueDAO;
import com.renvizo.app.model.League;
import com.renvizo.app.model.Match;
import com.renvizo.app.util.BiFenUtils;
import com.renvizo.app.util.DateUtil;

public class ScheduleAdapter extends ArrayListAdapter<Match> {
	/**
	 * The constructor creates only one of the two DAOs, chosen by AppContext.BIFEN_MODULE, and
	 * leaves the other null. getView therefore branches on the same flag before each lookup.
	 */
	private BifenLeagueDAO zqLeagueDao = null;
	private BifenLqLeagueDAO lqLeagueDao = null;
	/**
	 * Defaults to false. When true, every row shows "VS" whatever match.status holds.
	 */
	private boolean isWeeklySchedule;
	
	public ScheduleAdapter(Activity context) {
		super(context);
		if(AppContext.BIFEN_MODULE == 0){
			zqLeagueDao = new BifenLeagueDAO(mContext);
		}else{
			lqLeagueDao = new BifenLqLeagueDAO(mContext);
		}
	}
	
	public void setWeeklySchedule(boolean isWeeklySchedule){
		this.isWeeklySchedule = isWeeklySchedule;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView;
		ViewHolder holder;
		if(row == null){
			holder = new ViewHolder();
			// True selects the day layout and false the night one. The holder keeps the found
			// views in the row tag, so recycled rows skip findViewById.
			row = LayoutInflater.from(mContext).inflate(AppContext.BOTI_MODE_SUN_NIGHT?R.layout.bf_schedule_item:R.layout.night_bf_schedule_item, null);
			holder.itemLayout = (LinearLayout)row.findViewById(R.id.item_layout);
			holder.leagueText = (TextView)row.findViewById(R.id.league_text);
			holder.timeText = (TextView)row.findViewById(R.id.time_text);
			holder.t1Text = (TextView)row.findViewById(R.id.t1_text);
			holder.t2Text = (TextView)row.findViewById(R.id.t2_text);
			holder.hredText = (TextView)row.findViewById(R.id.hred_text);
			holder.gredText = (TextView)row.findViewById(R.id.gred_text);
			holder.hyellowText = (TextView)row.findViewById(R.id.hyellow_text);
			holder.gyellowText = (TextView)row.findViewById(R.id.gyellow_text);
			holder.scoreText = (TextView)row.findViewById(R.id.score_text);
			holder.hscoreText = (TextView)row.findViewById(R.id.hscore_text);
			holder.msgLayout = (LinearLayout)row.findViewById(R.id.msg_layout);
			holder.msgText = (TextView)row.findViewById(R.id.msg_text);
			
			row.setTag(holder);
		}else{
			holder = (ViewHolder) row.getTag();
		}
		
		// Any exception thrown while binding is caught at the end, and the row is returned as it
		// stands.
		try{
			Match match = mList.get(position);
			holder.timeText.setText(DateUtil.TimeStamp2ShortTime(match.ks));

			final String pm1,pm2;
			// An empty rank adds nothing; otherwise it is bracketed on the outer side of the name.
			// For example, pm1 "3" with t1 "A" shows "[3]A", and pm2 "5" with t2 "B" shows "B[5]".
			pm1 = "".equals(match.pm1) ? "":"[" + match.pm1 + "]";
			pm2 = "".equals(match.pm2) ? "":"[" + match.pm2 + "]";
			
			holder.t1Text.setText(pm1 + match.t1);
			holder.t2Text.setText(match.t2 + pm2);
			
			// The league is resolved once per Match and written back onto it, so later bindings
			// skip the DAO. An unknown lsid stores an empty name and black, which keeps it from
			// being looked up again.
			if(match.league == null){
				League le = null;
				if(AppContext.BIFEN_MODULE == 0){
					le = zqLeagueDao.find(match.lsid);
				}else{
					le = lqLeagueDao.find(match.lsid);
				}
				
				if(le != null){
					match.league = le.name;
					match.color = le.color;
				}else{
					match.league = "";
					match.color = "#000000";
				}
			}
			
			holder.leagueText.setText(match.league);
			// Color.parseColor throws on a malformed string. Falling back to black keeps one bad
			// colour from sending the whole row to the outer catch.
			try{
				holder.leagueText.setTextColor(Color.parseColor(match.color));
			}catch(Exception e){
				holder.leagueText.setTextColor(Color.parseColor("#000000"));
			}
			
			if(this.isWeeklySchedule){
				holder.scoreText.setText("VS");
				holder.scoreText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
				holder.scoreText.setTextColor(mContext.getResources().getColor(R.color.light_blue));
				holder.hscoreText.setVisibility(View.GONE);
			}else{
				// Status -1 or any positive value shows s1:s2; for example, 2 and 1 give "2:1". If
				// either hs value is -100, hscoreText is hidden; otherwise it shows, for example,
				// "(1:0)".
				if(match.status == -1 || match.status > 0){
					holder.scoreText.setText(match.s1 + ":" + match.s2);
					if(match.hs1 == -100 || match.hs2 == -100){
						holder.hscoreText.setVisibility(View.GONE);
					}else{
						holder.hscoreText.setVisibility(View.VISIBLE);
						holder.hscoreText.setText("(" + match.hs1 + ":" + match.hs2 + ")");
					}
				}else{
					// Other statuses show their mapped label. A code missing from the map clears
					// the score text.
					if(BiFenUtils.getMatchStatus(mContext).containsKey(match.status)){
						holder.scoreText.setText(BiFenUtils.getMatchStatus(mContext).get(match.status));
					}else{
						holder.scoreText.setText("");
					}
					holder.hscoreText.setVisibility(View.GONE);
				}
			}

			// Each card count is shown only when positive. The GONE branches matter because a
			// recycled row may still carry a previous match's counts.
			if(match.red1 > 0){
				holder.hredText.setText(match.red1 + "");
				holder.hredText.setVisibility(View.VISIBLE);
			}else{
				holder.hredText.setVisibility(View.GONE);
			}
			
			if(match.red2 > 0){
				holder.gredText.setText(match.red2 + "");
				holder.gredText.setVisibility(View.VISIBLE);
			}else{
				holder.gredText.setVisibility(View.GONE);
			}
			
			if(match.yellow1 > 0){
				holder.hyellowText.setText(match.yellow1 + "");
				holder.hyellowText.setVisibility(View.VISIBLE);
			}else{
				holder.hyellowText.setVisibility(View.GONE);
			}
			
			if(match.yellow2 > 0){
				holder.gyellowText.setText(match.yellow2 + "");
				holder.gyellowText.setVisibility(View.VISIBLE);
			}else{
				holder.gyellowText.setVisibility(View.GONE);
			}
			
			// A null or empty msg hides the whole message strip.
			if(match.msg == null || "".equals(match.msg)){
				holder.msgLayout.setVisibility(View.GONE);
			}else{
				holder.msgText.setText(match.msg);
				holder.msgLayout.setVisibility(View.VISIBLE);
			}
			
			// Even positions get the gray selector and odd positions the white one, so position 0
			// is gray, 1 white, 2 gray.
			if(position % 2 == 0){
				holder.itemLayout.setBackgroundResource(AppContext.BOTI_MODE_SUN_NIGHT?R.drawable.listitem_gray_selector:R.drawable.night_listitem_gray_selector);
			}else{
				holder.itemLayout.setBackgroundResource(AppContext.BOTI_MODE_SUN_NIGHT?R.drawable.listitem_white_selector:R.drawable.night_listitem_white_selector);
			}
		}catch(Exception e){}
		return row;
	}

	/**
	 * Caches the schedule row's views and is stored as the row tag.
	 */
	static class ViewHolder{
		LinearLayout itemLayout, msgLayout;
		TextView leagueText, timeText, t1Text, t2Text, hscoreText,  scoreText,hredText, gredText, hyellowText, gyellowText, msgText;
		
	}
}
