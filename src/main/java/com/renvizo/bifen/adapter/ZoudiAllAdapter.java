/*
 * Binds an expandable two-level list in which each group is a League and each child is one of its
 * Match rows. Group headers take their name and colour from the league itself, or from
 * BifenLeagueDAO when the league has no name. Child rows show status, kick-off time, score, team
 * names, red-card counts and three blocks of odds, each block switching between live and DS
 * values. Tapping a row opens FenxiActivity. Tapping the status area of a match whose status is 0
 * toggles its alarm: the match id is kept in a "#"-joined preference string, and an AlarmManager
 * broadcast to AlarmReceiver is scheduled or cancelled under the match id as request code.
 */
package com.renvizo.bifen.adapter;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renvizo.AppContext;
import com.renvizo.R;
import com.renvizo.app.adapter.ExpandableListAdapter;
import com.renvizo.app.core.AlarmReceiver;
import com.renvizo.app.db.BifenLeagueDAO;
import com.renvizo.app.model.League;
import com.renvizo.app.model.Match;
import com.renvizo.app.util.APPUtils;
import com.renvizo.app.util.BiFenUtils;
import com.renvizo.app.util.DateUtil;
import com.renvizo.app.util.Log;
import com.renvizo.app.util.PrefUtil;
import com.renvizo.app.util.StringUtil;
import com.renvizo.bifen.activity.FenxiActivity;
import com.renvizo.cyh.http.Http;

public class ZoudiAllAdapter extends ExpandableListAdapter<League, Match> {

    /**
     * Used only by getGroupView, to resolve the name and colour of a league whose own name is
     * null; created once in the constructor and reused for every header.
     */
    private BifenLeagueDAO zqLeagueDao = null;

    /**
     * When true, child rows show the kick-off as a short date and time; when false, as a short
     * time only.
     */
    private boolean isFifa;

    public ZoudiAllAdapter(Activity context) {
        super(context);
        zqLeagueDao = new BifenLeagueDAO(mContext);
    }

    public void setFifa(boolean isFifa) {
        this.isFifa = isFifa;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Counts the group's child list directly, so every League in mList needs a non-null child
        // list or this throws.
        return mList.get(groupPosition).child.size();
    }

    @Override
    public Match getChild(int groupPosition, int childPosition) {
        return mList.get(groupPosition).child.get(childPosition);
    }

    /**
     * Header rows are recycled through the ViewHolder stored as the row's tag, so the three views
     * are looked up only when a new row is inflated.
     */
    @Override
    public View getGroupView(int groupPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {

        View row = convertView;
        ViewHolder holder;
        if (row == null) {
            LayoutInflater inflater = mContext.getLayoutInflater();
            // A true BOTI_MODE_SUN_NIGHT picks the plain layouts and a false one the "night_"
            // variants; the same test chooses the drawables and colours throughout this class.
            row = inflater.inflate(AppContext.BOTI_MODE_SUN_NIGHT ? R.layout.bf_zoudi_group_item : R.layout.night_bf_zoudi_group_item, null);
            holder = new ViewHolder();
            row.setTag(holder);

            holder.groupLayout = (LinearLayout) row.findViewById(R.id.group_layout);
            holder.groupText = (TextView) row.findViewById(R.id.group_text);
            holder.titleRowLayout = (LinearLayout) row
                    .findViewById(R.id.title_row_Layout);
        } else {
            holder = (ViewHolder) row.getTag();
        }

        League obj = mList.get(groupPosition);

        // Every branch sets both the background and the title-row visibility, so a recycled header
        // never keeps the expanded state of the league it showed before.
        if (isExpanded) {
            holder.groupText
                    .setBackgroundResource(AppContext.BOTI_MODE_SUN_NIGHT ? R.drawable.league_list_group_p : R.drawable.night_league_list_group_p);
            holder.titleRowLayout.setVisibility(View.VISIBLE);
        } else {
            holder.groupText
                    .setBackgroundResource(AppContext.BOTI_MODE_SUN_NIGHT ? R.drawable.league_list_group_n : R.drawable.night_league_list_group_n);
            holder.titleRowLayout.setVisibility(View.GONE);
        }

        // A league without a name is looked up by id; if the DAO has no entry, the header is
        // blanked and painted black.
        if (obj.name == null) {
            League league = zqLeagueDao.find(obj.id);
            if (league != null) {
                holder.groupText.setText(league.name);
                holder.groupLayout.setBackgroundColor(Color.parseColor(league.color));
            } else {
                holder.groupText.setText("");
                holder.groupLayout.setBackgroundColor(Color.parseColor("#000000"));
            }
        } else {
            holder.groupText.setText(obj.name);
            // A null or malformed colour string makes Color.parseColor throw, and the header then
            // falls back to the fixed dark red, so one bad league colour cannot break the list.
            try {
                holder.groupLayout.setBackgroundColor(Color.parseColor(obj.color));
            } catch (Exception e) {
                holder.groupLayout.setBackgroundColor(Color.parseColor("#660000"));
            }
        }

        return row;
    }

    /**
     * Child rows go through the same holder recycling, and all binding sits inside one try block
     * whose catch clears what a half-bound row would otherwise keep from its previous match.
     */
    @Override
    public View getChildView(final int groupPosition, final int childPosition,
                             boolean isLastChild, View convertView, final ViewGroup parent) {

        View row = convertView;
        ViewHolder holder;
        if (row == null) {
            holder = new ViewHolder();
            row = mContext.getLayoutInflater().inflate(AppContext.BOTI_MODE_SUN_NIGHT ? R.layout.bf_zoudi_child_item : R.layout.night_bf_zoudi_child_item, null);

            holder.itemLayout = (RelativeLayout) row.findViewById(R.id.item_layout);

            holder.statusLayout = (LinearLayout) row.findViewById(R.id.layout1);
            holder.alarmView = (ImageView) row.findViewById(R.id.alarm_view);

            holder.statusText = (TextView) row.findViewById(R.id.status_text);
            holder.scoreText = (TextView) row.findViewById(R.id.score_text);
            holder.timeText = (TextView) row.findViewById(R.id.time_text);

            holder.t1Text = (TextView) row.findViewById(R.id.t1_text);
            holder.t2Text = (TextView) row.findViewById(R.id.t2_text);

            holder.hredText = (TextView) row.findViewById(R.id.hred_text);
            holder.gredText = (TextView) row.findViewById(R.id.gred_text);

            holder.houOddsText = (TextView) row.findViewById(R.id.hou_odds_text);
            holder.gouOddsText = (TextView) row.findViewById(R.id.gou_odds_text);
            holder.pouOddsText = (TextView) row.findViewById(R.id.pou_odds_text);

            holder.hyaOddsText = (TextView) row.findViewById(R.id.hya_odds_text);
            holder.gyaOddsText = (TextView) row.findViewById(R.id.gya_odds_text);

            holder.hdxOddsText = (TextView) row.findViewById(R.id.hdx_odds_text);
            holder.gdxOddsText = (TextView) row.findViewById(R.id.gdx_odds_text);

            row.setTag(holder);
        } else {
            holder = (ViewHolder) row.getTag();
        }

        try {
            final Match obj = mList.get(groupPosition).child
                    .get(childPosition);
            // A final copy of the holder, so the alarm click listener below can swap this row's
            // icon without another lookup.
            final ViewHolder rowHolder = holder;

            holder.statusText.setText(obj.statusText);
            holder.statusText.setTextColor(mContext.getResources().getColor(obj.statusColor));
            if (isFifa) {
                holder.timeText.setText(DateUtil.TimeStamp2ShortDateTime(obj.ks));
            } else {
                holder.timeText.setText(DateUtil.TimeStamp2ShortTime(obj.ks));
            }

            holder.scoreText.setText(obj.scoreText);
            holder.scoreText.setTextColor(mContext.getResources().getColor(obj.scoreColor));
            holder.scoreText.setVisibility(obj.scoreVisible);

            holder.t1Text.setText(obj.t1);
            holder.t2Text.setText(obj.t2);

            // A count of zero or less hides the badge, so an empty badge never shows.
            if (obj.red1 > 0) {
                holder.hredText.setVisibility(View.VISIBLE);
                holder.hredText.setText(String.valueOf(obj.red1));
            } else {
                holder.hredText.setVisibility(View.GONE);
            }

            if (obj.red2 > 0) {
                holder.gredText.setVisibility(View.VISIBLE);
                holder.gredText.setText(String.valueOf(obj.red2));
            } else {
                holder.gredText.setVisibility(View.GONE);
            }

            // A non-positive live value or a status of -1 shows the DS values in the theme's base
            // colour. Otherwise isOPF blanks the three cells, and if it is false the live values
            // appear in green.
            if (obj.realindex.houOdds <= 0 || obj.status == -1) {
                holder.houOddsText.setText(StringUtil.decimalFormat(obj.realindex.houOddsDS));
                holder.gouOddsText.setText(StringUtil.decimalFormat(obj.realindex.gouOddsDS));
                holder.pouOddsText.setText(StringUtil.decimalFormat(obj.realindex.pouOddsDS));
                holder.houOddsText.setTextColor(mContext.getResources().getColor(AppContext.BOTI_MODE_SUN_NIGHT ? R.color.base_text_color : R.color.night_base_text_color));
                holder.gouOddsText.setTextColor(mContext.getResources().getColor(AppContext.BOTI_MODE_SUN_NIGHT ? R.color.base_text_color : R.color.night_base_text_color));
                holder.pouOddsText.setTextColor(mContext.getResources().getColor(AppContext.BOTI_MODE_SUN_NIGHT ? R.color.base_text_color : R.color.night_base_text_color));
            } else {
                if (obj.realindex.isOPF) {
                    holder.houOddsText.setText("");
                    holder.gouOddsText.setText("");
                    holder.pouOddsText.setText("");
                } else {
                    holder.houOddsText.setText(StringUtil.decimalFormat(obj.realindex.houOdds));
                    holder.gouOddsText.setText(StringUtil.decimalFormat(obj.realindex.gouOdds));
                    holder.pouOddsText.setText(StringUtil.decimalFormat(obj.realindex.pouOdds));
                    holder.houOddsText.setTextColor(mContext.getResources().getColor(R.color.green));
                    holder.gouOddsText.setTextColor(mContext.getResources().getColor(R.color.green));
                    holder.pouOddsText.setTextColor(mContext.getResources().getColor(R.color.green));
                }
            }
            // Same live/DS switch for the handicap pair. On the DS side a hyaOddsDS of zero blanks
            // both cells; otherwise the label comes from RQPK.
            if (obj.realindex.hyaOdds <= 0 || obj.status == -1) {
                if (obj.realindex.hyaOddsDS == 0) {
                    holder.hyaOddsText.setText("");
                    holder.gyaOddsText.setText("");
                } else {
                    String hyaPKDS = "";
                    // The parsed index selects the RQPK label, and a negative index uses its
                    // absolute value with 受 in front: "3" gives RQPK[3], and "-2" gives "受" plus
                    // RQPK[2].
                    int yaPKDS = StringUtil.toInt(obj.realindex.yaPKDS);
                    if (yaPKDS >= 0) {
                        hyaPKDS = BiFenUtils.RQPK[yaPKDS];
                    } else {
                        hyaPKDS = "受" + BiFenUtils.RQPK[Math.abs(yaPKDS)];
                    }
                    // The label is light blue when the DS line changed and dark red otherwise. The
                    // odds after it are black on the day theme and white on the night theme, and
                    // Html.fromHtml renders the helpers' output as styled text.
                    if (obj.realindex.isYAPKChangeDS) {
                        hyaPKDS = StringUtil.fontLightBlue(hyaPKDS);
                    } else {
                        hyaPKDS = StringUtil.fontDarkRed(hyaPKDS);
                    }
                    if (AppContext.BOTI_MODE_SUN_NIGHT) {
                        holder.hyaOddsText.setText(Html.fromHtml(hyaPKDS
                                + " "
                                + StringUtil.fontBlack(StringUtil
                                .decimalFormat(obj.realindex.hyaOddsDS))));
                        holder.gyaOddsText.setText(Html
                                .fromHtml(StringUtil.fontBlack(StringUtil
                                        .decimalFormat(obj.realindex.gyaOddsDS))));
                    } else {
                        holder.hyaOddsText.setText(Html.fromHtml(hyaPKDS
                                + " "
                                + StringUtil.fontWhite(StringUtil
                                .decimalFormat(obj.realindex.hyaOddsDS))));
                        holder.gyaOddsText.setText(Html
                                .fromHtml(StringUtil.fontWhite(StringUtil
                                        .decimalFormat(obj.realindex.gyaOddsDS))));
                    }

                }
            } else {
                // The live side: isRQF blanks both cells; otherwise the label is built from yaPK
                // and isYAPKChange as above, and the odds are always green whatever the theme.
                if (obj.realindex.isRQF) {
                    holder.hyaOddsText.setText("");
                    holder.gyaOddsText.setText("");
                } else {
                    String hyaPK = "";
                    int yaPK = StringUtil.toInt(obj.realindex.yaPK);
                    if (yaPK >= 0) {
                        hyaPK = BiFenUtils.RQPK[yaPK];
                    } else {
                        hyaPK = "受" + BiFenUtils.RQPK[Math.abs(yaPK)];
                    }
                    if (obj.realindex.isYAPKChange) {
                        hyaPK = StringUtil.fontLightBlue(hyaPK);
                    } else {
                        hyaPK = StringUtil.fontDarkRed(hyaPK);
                    }
                    holder.hyaOddsText.setText(Html.fromHtml(hyaPK
                            + " "
                            + StringUtil.fontGreen(StringUtil
                            .decimalFormat(obj.realindex.hyaOdds))));
                    holder.gyaOddsText.setText(Html.fromHtml(StringUtil
                            .fontGreen(StringUtil
                                    .decimalFormat(obj.realindex.gyaOdds))));
                }
            }
            // The totals pair follows the same pattern. One DXPK label, indexed by the parsed
            // dxPKDS, is used for both rows, prefixed 大 for the first and 小 for the second, and
            // both share the one change flag for colour.
            if (obj.realindex.hdxOdds <= 0 || obj.status == -1) {
                if (obj.realindex.hdxOddsDS == 0) {
                    holder.hdxOddsText.setText("");
                    holder.gdxOddsText.setText("");
                } else {
                    String hdxPK = "大" + BiFenUtils.DXPK[StringUtil.toInt(obj.realindex.dxPKDS)];
                    String gdxPK = "小" + BiFenUtils.DXPK[StringUtil.toInt(obj.realindex.dxPKDS)];
                    if (obj.realindex.isDXPKChangeDS) {
                        hdxPK = StringUtil.fontLightBlue(hdxPK);
                    } else {
                        hdxPK = StringUtil.fontDarkRed(hdxPK);
                    }
                    if (obj.realindex.isDXPKChangeDS) {
                        gdxPK = StringUtil.fontLightBlue(gdxPK);
                    } else {
                        gdxPK = StringUtil.fontDarkRed(gdxPK);
                    }
                    if (AppContext.BOTI_MODE_SUN_NIGHT) {
                        holder.hdxOddsText.setText(Html.fromHtml(hdxPK
                                + " "
                                + StringUtil.fontBlack(StringUtil
                                .decimalFormat(obj.realindex.hdxOddsDS))));
                        holder.gdxOddsText.setText(Html.fromHtml(gdxPK
                                + " "
                                + StringUtil.fontBlack(StringUtil
                                .decimalFormat(obj.realindex.gdxOddsDS))));
                    } else {
                        holder.hdxOddsText.setText(Html.fromHtml(hdxPK
                                + " "
                                + StringUtil.fontWhite(StringUtil
                                .decimalFormat(obj.realindex.hdxOddsDS))));
                        holder.gdxOddsText.setText(Html.fromHtml(gdxPK
                                + " "
                                + StringUtil.fontWhite(StringUtil
                                .decimalFormat(obj.realindex.gdxOddsDS))));
                    }
                }
            } else {
                //判断 封盘和开盘
                if (obj.realindex.isDXF) {
                    // Closed totals on the live side leave both cells empty; the backgrounds below
                    // still apply.
                    holder.hdxOddsText.setText("");
                    holder.gdxOddsText.setText("");
                } else {
                    // The live variant builds its labels from dxPK and isDXPKChange and shows the
                    // odds in green for both themes.
                    String hdxPK = "大" + BiFenUtils.DXPK[StringUtil.toInt(obj.realindex.dxPK)];
                    String gdxPK = "小" + BiFenUtils.DXPK[StringUtil.toInt(obj.realindex.dxPK)];
                    if (obj.realindex.isDXPKChange) {
                        hdxPK = StringUtil.fontLightBlue(hdxPK);
                    } else {
                        hdxPK = StringUtil.fontDarkRed(hdxPK);
                    }
                    if (obj.realindex.isDXPKChange) {
                        gdxPK = StringUtil.fontLightBlue(gdxPK);
                    } else {
                        gdxPK = StringUtil.fontDarkRed(gdxPK);
                    }
                    holder.hdxOddsText.setText(Html.fromHtml(hdxPK
                            + " "
                            + StringUtil.fontGreen(StringUtil
                            .decimalFormat(obj.realindex.hdxOdds))));
                    holder.gdxOddsText.setText(Html.fromHtml(gdxPK
                            + " "
                            + StringUtil.fontGreen(StringUtil
                            .decimalFormat(obj.realindex.gdxOdds))));
                }
            }

            // Backgrounds are set after all three blocks, whatever branch each took, from the
            // resource ids carried by realindex.
            holder.houOddsText.setBackgroundResource(obj.realindex.houBg);
            holder.gouOddsText.setBackgroundResource(obj.realindex.gouBg);
            holder.pouOddsText.setBackgroundResource(obj.realindex.pouBg);

            holder.hyaOddsText.setBackgroundResource(obj.realindex.hyaBg);
            holder.gyaOddsText.setBackgroundResource(obj.realindex.gyaBg);

            holder.hdxOddsText.setBackgroundResource(obj.realindex.hdxBg);
            holder.gdxOddsText.setBackgroundResource(obj.realindex.gdxBg);

            // Both names get the plain colour first; then goals == 1 marks the first team in red,
            // any other value the second.
            holder.t1Text.setTextColor(mContext.getResources().getColor(AppContext.BOTI_MODE_SUN_NIGHT ? R.color.base_text_color : R.color.night_base_text_color));
            holder.t2Text.setTextColor(mContext.getResources().getColor(AppContext.BOTI_MODE_SUN_NIGHT ? R.color.base_text_color : R.color.night_base_text_color));
            if (obj.isSelected) {
                if (obj.goals == 1) {
                    holder.t1Text.setTextColor(mContext.getResources().getColor(R.color.red));
                } else {
                    holder.t2Text.setTextColor(mContext.getResources().getColor(R.color.red));
                }
            }

            // A new listener is attached on every bind, so after recycling the row always opens
            // the match it currently shows. The activity gets the Match itself and an image URL
            // formed by appending the match id to Http.IMG_BIFEN.
            holder.itemLayout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, FenxiActivity.class);
                    intent.putExtra("match", obj);
                    intent.putExtra("imgUrl", Http.IMG_BIFEN + obj.id);
                    // The activity is started from the grandparent of the adapter's activity, not
                    // from mContext itself.
                    APPUtils.startActivity(mContext.getParent().getParent(), intent);
                }
            });

            // A match with an alarm set shows alarm_p and any other shows alarm_n; the icon is
            // visible only for status 0.
            if (obj.isSetAlarm) {
                if (obj.isPlayAlarm) {
                    holder.alarmView.setImageResource(R.drawable.alarm_p);
                } else {
                    holder.alarmView.setImageResource(R.drawable.alarm_p);
                }
            } else {
                holder.alarmView.setImageResource(R.drawable.alarm_n);
            }
            holder.alarmView.setVisibility(obj.status == 0 ? View.VISIBLE : View.GONE);

            // Only matches with status 0 respond. The toggle updates the Match, the icon, the
            // stored id list and the system alarm together, then re-renders the list.
            holder.statusLayout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (obj.status == 0) {

                        // "#"-separated list of match ids with an alarm set
                        String alarmInfo = PrefUtil.getBifenPref(mContext).getString("bifen_alarm", "");
                        // isPlayAlarm is reset on every toggle, in both directions.
                        obj.isSetAlarm = !obj.isSetAlarm;
                        obj.isPlayAlarm = false;
                        if (obj.isSetAlarm) {
                            rowHolder.alarmView.setImageResource(R.drawable.alarm_p);
                            // Wrapping both sides in "#" makes the test match whole ids only. With
                            // "12#345" and id 34, "#12#345#" does not contain "#34#", so the list
                            // becomes "12#345#34"; an empty list becomes just the id.
                            if (!("#" + alarmInfo + "#").contains("#" + obj.id + "#")) {
                                if ("".equals(alarmInfo)) {
                                    alarmInfo = obj.id + "";
                                } else {
                                    alarmInfo = alarmInfo + "#" + obj.id;
                                }
                            }
                            Log.i("chat", "点击设置闹钟");
                            setAlrm(obj);
                        } else {
                            rowHolder.alarmView.setImageResource(R.drawable.alarm_n);
                            if (("#" + alarmInfo + "#").contains("#" + obj.id + "#")) {
                                // Replacing "#id#" with "#" removes the id wherever it appears:
                                // "12#345" without 345 gives "#12#345#", then "#12#", then "12"; a
                                // lone "345" gives "#", which the length check turns into "".
                                alarmInfo = ("#" + alarmInfo + "#").replace("#" + obj.id + "#", "#");
                                // strip the surrounding separators again
                                alarmInfo = alarmInfo.length() > 1 ? alarmInfo.substring(1, alarmInfo.length() - 1) : "";
                            }

                            Log.i("chat", "点击取消闹钟");
                            cancelAlrm(obj);
                        }
                        // The list is saved in both branches, including when it was already in the
                        // wanted state.
                        PrefUtil.saveBifenPref(mContext, "bifen_alarm", alarmInfo);

                        // Re-binds every visible row, so icons and data follow the changed Match.
                        notifyDataSetChanged();
                    }
                }
            });

        } catch (Exception e) {
            Log.i("chat", "bind child row failed: " + e);
            // Clearing both listeners keeps a row that failed to bind from still acting on the
            // match it showed before it was recycled.
            holder.itemLayout.setOnClickListener(null);
            holder.statusLayout.setOnClickListener(null);
            holder.houOddsText.setText("");
            holder.gouOddsText.setText("");
            holder.pouOddsText.setText("");
            holder.hyaOddsText.setText("");
            holder.gyaOddsText.setText("");
            holder.hdxOddsText.setText("");
            holder.gdxOddsText.setText("");
        }

        return row;
    }

    /**
     * Builds a PendingIntent with the same component and request code (the match id) as setAlrm.
     * AlarmManager finds the alarm to cancel by that pair, because Intent matching ignores extras.
     */
    private void cancelAlrm(Match match) {
        Intent intent = new Intent(mContext, AlarmReceiver.class);
        intent.putExtra("match", match);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(mContext, match.id, intent, 0);
        AlarmManager alarmManager = (AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE);
        alarmManager.cancel(pendingIntent);
    }

    /**
     * ks is in seconds; the 1000L literal widens the product to long before multiplying. With ks =
     * 3600 the alarm time is 3,600,000 ms, while an int product would overflow once ks passed
     * about 2,147,483. RTC_WAKEUP compares this against wall-clock time and wakes the device when
     * it is reached.
     */
    private void setAlrm(Match match) {
        Intent intent = new Intent(mContext, AlarmReceiver.class);
        intent.putExtra("match", match);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(mContext, match.id, intent, 0);
        AlarmManager alarmManager = (AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE);
        // Reusing the match id as request code means setting again for the same match replaces its
        // earlier alarm instead of adding a second one.
        alarmManager.set(AlarmManager.RTC_WAKEUP, match.ks * 1000L, pendingIntent);
    }

    /**
     * One holder type serves both row kinds: header rows fill only the first three fields, child
     * rows only the rest, and each row keeps its holder as its tag.
     */
    static class ViewHolder {

        LinearLayout groupLayout;
        TextView groupText;
        LinearLayout titleRowLayout;

        /**
         * Child fields start here; itemLayout takes the row click that opens FenxiActivity.
         */
        RelativeLayout itemLayout;

        /**
         * statusLayout takes the alarm-toggle click, and alarmView shows whether an alarm is set.
         */
        LinearLayout statusLayout;
        ImageView alarmView;

        TextView statusText;
        TextView scoreText;
        TextView timeText;

        TextView t1Text;
        TextView t2Text;

        TextView hredText;
        TextView gredText;

        /**
         * The three odds groups hold three, two and two cells, each filled by the matching block
         * in getChildView.
         */
        TextView houOddsText;
        TextView gouOddsText;
        TextView pouOddsText;

        TextView hyaOddsText;
        TextView gyaOddsText;

        TextView hdxOddsText;
        TextView gdxOddsText;
    }
}
