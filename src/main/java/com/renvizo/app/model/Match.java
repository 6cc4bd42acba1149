/*
 * Serializable match record holding raw fields for status, t1 and t2, ks, s1 and s2, red and
 * yellow counts, odds and handicap, next to display fields such as statusText, scoreText, pkText
 * and several color resource ids. Status codes come in two families, ZQ_ and LQ_, which reuse the
 * same numbers for different states, so a status value can only be read together with its family.
 * Matches can nest further matches through child.
 */
package com.renvizo.app.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Match implements Serializable {

	/**
	 * ZQ in-play codes run 1 to 9; 0, -1 and the other negatives below cover states outside that
	 * run.
	 */
	public static final int ZQ_STATUS_SHANG_BAN_CHANG = 1;
	public static final int ZQ_STATUS_ZHONG_CHANG = 2;
	public static final int ZQ_STATUS_XIA_BAN_CHANG = 3;
	public static final int ZQ_STATUS_JIA1 = 4;
	public static final int ZQ_STATUS_JIA2 = 5;
	public static final int ZQ_STATUS_JIA3 = 6;
	public static final int ZQ_STATUS_DIAN = 7;
	public static final int ZQ_STATUS_QUAN = 8;
	public static final int ZQ_STATUS_HUAN_REN = 9;

	/**
	 * LQ codes 1 to 8 pair a start and an end per jie: each odd value is a start and the next even
	 * value its end, e.g. 5 is JIE_3_START and 6 JIE_3_END; 9 follows the fourth end.
	 */
	public static final int LQ_STATUS_JIE_1_START = 1;
	public static final int LQ_STATUS_JIE_1_END = 2;
	public static final int LQ_STATUS_JIE_2_START = 3;
	public static final int LQ_STATUS_JIE_2_END = 4;
	public static final int LQ_STATUS_JIE_3_START = 5;
	public static final int LQ_STATUS_JIE_3_END = 6;
	public static final int LQ_STATUS_JIE_4_START = 7;
	public static final int LQ_STATUS_JIE_4_END = 8;
	public static final int LQ_STATUS_JIA = 9;

	/**
	 * Both families share 0 for WEI_KAI and -1 for WAN_CHANG, but the remaining negatives differ,
	 * e.g. QU_XIAO is -10 for ZQ and -3 for LQ.
	 */
	public static final int ZQ_STATUS_WEI_KAI = 0;
	public static final int LQ_STATUS_WEI_KAI = 0;

	public static final int ZQ_STATUS_WAN_CHANG = -1;
	public static final int LQ_STATUS_WAN_CHANG = -1;

	/**
	 * ZHONG_DUAN is -2 for LQ but -13 for ZQ, so one constant cannot test both families.
	 */
	public static final int LQ_STATUS_ZHONG_DUAN = -2;

	public static final int ZQ_STATUS_QU_XIAO = -10;
	public static final int LQ_STATUS_QU_XIAO = -3;

	public static final int LQ_STATUS_TUI_CHI = -4;
	public static final int ZQ_STATUS_TUI_CHI = -14;

	public static final int LQ_STATUS_YAO_ZHAN = -5;
	public static final int ZQ_STATUS_YAO_ZHAN = -12;

	/**
	 * ZQ_STATUS_JING, -9, has no LQ counterpart.
	 */
	public static final int ZQ_STATUS_JING = -9;
	public static final int LQ_STATUS_DAI_DING = -6;
	public static final int ZQ_STATUS_DAI_DING = -11;

	public static final int ZQ_STATUS_ZHONG_DUAN = -13;

	/**
	 * Sentinel -100 lies below every status code defined here, the lowest being ZQ_STATUS_TUI_CHI
	 * at -14.
	 */
	public static final int NULL_VALUE = -100;

	private static final long serialVersionUID = 4043555811724944065L;

	public int id;

	public int lsid;

	public String league;

	public int status;

	public String statusText;

	/**
	 * Every color field defaults to android.R.color.transparent, a resource id rather than an ARGB
	 * value.
	 */
	public int statusColor = android.R.color.transparent;

	public long ks;

	public String t1;

	public int tid1;

	public String t2;

	public int tid2;

	public int s1;

	public int s2;

	public int red1;

	public int red2;

	public int yellow1;

	public int yellow2;

	public float odds1;

	public float odds2;

	public String lqpk;

	public int pk;

	public String pkText;

	public int pkColor = android.R.color.transparent;

	public String scoreText;

	public String tMinuteText;

	public int scoreColor = android.R.color.transparent;

	public int hs1;

	public int hs2;

	public String hScoreText;

	public int hScoreColor = android.R.color.transparent;

	public int scoreVisible = 0;

	public String remainingTime;

	public int tSeconds;

	public boolean isTiming;

	public String color;

	public String msg;

	public int matchOrder;

	public int leagueOrder;

	public boolean isSelected;

	public boolean isConcern;

	public RealIndex realindex;

	public int country;

	public boolean isSetAlarm;

	public boolean isPlayAlarm;

	public boolean isImportant;

	public int s1Color = android.R.color.transparent;

	public int s2Color = android.R.color.transparent;

	public int odds1Color = android.R.color.transparent;

	public int odds2Color = android.R.color.transparent;

	public int lqpkColor = android.R.color.transparent;

	public String pm1;

	public String pm2;

	public int goals;

	/**
	 * Starts as an empty list, never null.
	 */
	public List<Match> child = new ArrayList<Match>();

}
