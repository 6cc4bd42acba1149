/*
 * Lookup tables for the score module: handicap and over/under line names keyed by quarter-goal
 * codes, match-status text, event icons and stat names. The static block fills DXPK once when the
 * class loads. getDescRQPK and getDescDXPK then key the RQPK and DXPK names by decimal line
 * strings built with pkValue, so both maps depend on that one code-to-value rule. Status,
 * description and icon maps are built the first time they are requested and then kept. The status
 * and stat sets are chosen from AppContext.BIFEN_MODULE on each call, with 1 choosing basketball.
 */
package com.renvizo.app.util;

import android.content.Context;

import com.renvizo.AppContext;
import com.renvizo.R;
import com.renvizo.app.model.Match;

import java.util.HashMap;
import java.util.Map;

/**
 * 比分模块的静态表：比赛状态、盘口、事件图标和技术统计名称。
 * 足球盘口和大小球都用整数代码，代码 = 球数 × 4（如 1 为 0.25 球，6 为 1.5 球），负数表示受让。
 */
public class BiFenUtils {

	// 让球盘口简称和全称，下标 = |让球代码|
	public static final String[] RQPK = { "平手", "平/半", "半球", "半/一", "一球", "一/球半", "球半", "球半/两", "两球", "两/两球半", "两球半", "两球半/三", "三球", "三/三球半", "三球半", "三球半/四", "四球", "四/四球半", "四球半", "四球半/五", "五球", "五/五球半", "五球半", "五球半/六", "六球", "六/六球半", "六球半", "六球半/七", "七球", "七/七球半", "七球半", "七球半/八", "八球", "八/八球半", "八球半", "八球半/九", "九球", "九/九球半", "九球半", "九球半/十", "十球" };
	/**
	 * Same order and length as RQPK, but both halves of a split line are spelled in full: code 3
	 * is "半球/一球" here and "半/一" in RQPK.
	 */
	public static final String[] RQPK_NAMES = { "平手", "平手/半球", "半球", "半球/一球", "一球", "一球/球半", "球半", "球半/两球", "两球", "两球/两球半", "两球半", "两球半/三球", "三球", "三球/三球半", "三球半", "三球半/四球", "四球", "四球/四球半", "四球半", "四球半/五球", "五球", "五球/五球半", "五球半", "五球半/六球", "六球", "六球/六球半", "六球半", "六球半/七球", "七球", "七球/七球半", "七球半", "七球半/八球", "八球", "八球/八球半", "八球半", "八球半/九球", "九球", "九球/九球半", "九球半", "九球半/十球", "十球" };

	// 大小球盘口，下标 = 大小球代码，如 10 -> "2.5"，11 -> "2.5/3"
	public static final String[] DXPK = new String[61];

	// 比赛状态文字，按当前语言在首次使用时填入；切换语言时清空
	public static Map<Integer, String> zqMatchStatus = new HashMap<Integer, String>();
	/**
	 * Basketball counterpart of zqMatchStatus. It is public and mutable, and getMatchStatus fills
	 * it only while it is empty.
	 */
	public static Map<Integer, String> lqMatchStatus = new HashMap<Integer, String>();

	/**
	 * Built by the getters below the first time they run; null until then.
	 */
	private static Map<String, String> descRQPK;
	private static Map<String, String> descDXPK;
	private static Map<Integer, Integer> matchEventIcon;

	static {
		// The 61 codes cover 0 to 15 goals. Each code splits into n = code / 4 whole goals plus a
		// remainder: 0 gives "n", 1 gives "n/n.5", 2 gives "n.5" and 3 gives "n.5/(n+1)". For
		// example, 11 is n = 2 with remainder 3, giving "2.5/3", and 60 gives "15".
		for (int i = 0; i < DXPK.length; i++) {
			int n = i / 4;
			switch (i % 4) {
			case 0:
				DXPK[i] = String.valueOf(n);
				break;
			case 1:
				DXPK[i] = n + "/" + n + ".5";
				break;
			case 2:
				DXPK[i] = n + ".5";
				break;
			default:
				DXPK[i] = n + ".5/" + (n + 1);
				break;
			}
		}
	}

	/**
	 * 当前模块（足球/篮球）的比赛状态：状态代码 -> 文字
	 */
	public static Map<Integer, String> getMatchStatus(Context context) {
		// Module 1 is basketball and any other value is football. Each map is filled from string
		// resources only while it is empty, so later calls return the stored text without reading
		// the context again.
		if (AppContext.BIFEN_MODULE == 1) {
			if (lqMatchStatus.isEmpty()) {
				lqMatchStatus.put(Match.LQ_STATUS_WEI_KAI, context.getString(R.string.bf_lq_status_wei));
				lqMatchStatus.put(Match.LQ_STATUS_JIE_1_START, context.getString(R.string.bf_lq_status_diyijie));
				lqMatchStatus.put(Match.LQ_STATUS_JIE_1_END, context.getString(R.string.bf_lq_status_diyijiewan));
				lqMatchStatus.put(Match.LQ_STATUS_JIE_2_START, context.getString(R.string.bf_lq_status_dierjie));
				lqMatchStatus.put(Match.LQ_STATUS_JIE_2_END, context.getString(R.string.bf_lq_status_dierjiewan));
				lqMatchStatus.put(Match.LQ_STATUS_JIE_3_START, context.getString(R.string.bf_lq_status_disanjie));
				lqMatchStatus.put(Match.LQ_STATUS_JIE_3_END, context.getString(R.string.bf_lq_status_disanjiewan));
				lqMatchStatus.put(Match.LQ_STATUS_JIE_4_START, context.getString(R.string.bf_lq_status_disijie));
				lqMatchStatus.put(Match.LQ_STATUS_JIE_4_END, context.getString(R.string.bf_lq_status_disijiewan));
				lqMatchStatus.put(Match.LQ_STATUS_JIA, context.getString(R.string.bf_lq_status_jiashi));
				lqMatchStatus.put(Match.LQ_STATUS_WAN_CHANG, context.getString(R.string.bf_lq_status_wanchang));
				lqMatchStatus.put(Match.LQ_STATUS_ZHONG_DUAN, context.getString(R.string.bf_lq_status_zhongduan));
				lqMatchStatus.put(Match.LQ_STATUS_QU_XIAO, context.getString(R.string.bf_lq_status_quxiao));
				lqMatchStatus.put(Match.LQ_STATUS_TUI_CHI, context.getString(R.string.bf_lq_status_tuichi));
				lqMatchStatus.put(Match.LQ_STATUS_YAO_ZHAN, context.getString(R.string.bf_lq_status_yaozhan));
				lqMatchStatus.put(Match.LQ_STATUS_DAI_DING, context.getString(R.string.bf_lq_status_daiding));
			}
			return lqMatchStatus;
		}
		if (zqMatchStatus.isEmpty()) {
			zqMatchStatus.put(Match.ZQ_STATUS_WEI_KAI, context.getString(R.string.bf_zq_status_weikai));
			zqMatchStatus.put(Match.ZQ_STATUS_SHANG_BAN_CHANG, context.getString(R.string.bf_zq_status_shangbanchang));
			zqMatchStatus.put(Match.ZQ_STATUS_ZHONG_CHANG, context.getString(R.string.bf_zq_status_zhongchang));
			zqMatchStatus.put(Match.ZQ_STATUS_XIA_BAN_CHANG, context.getString(R.string.bf_zq_status_xiabanchang));
			zqMatchStatus.put(Match.ZQ_STATUS_JIA1, context.getString(R.string.bf_zq_status_jiayi));
			zqMatchStatus.put(Match.ZQ_STATUS_JIA2, context.getString(R.string.bf_zq_status_jiaer));
			zqMatchStatus.put(Match.ZQ_STATUS_JIA3, context.getString(R.string.bf_zq_status_jiasan));
			zqMatchStatus.put(Match.ZQ_STATUS_DIAN, context.getString(R.string.bf_zq_status_dian));
			zqMatchStatus.put(Match.ZQ_STATUS_QUAN, context.getString(R.string.bf_zq_status_quan));
			zqMatchStatus.put(Match.ZQ_STATUS_HUAN_REN, context.getString(R.string.bf_zq_status_huangren));
			zqMatchStatus.put(Match.ZQ_STATUS_WAN_CHANG, context.getString(R.string.bf_zq_status_wanchang));
			zqMatchStatus.put(Match.ZQ_STATUS_JING, context.getString(R.string.bf_zq_status_jin));
			zqMatchStatus.put(Match.ZQ_STATUS_QU_XIAO, context.getString(R.string.bf_zq_status_quxiao));
			zqMatchStatus.put(Match.ZQ_STATUS_DAI_DING, context.getString(R.string.bf_zq_status_daiding));
			zqMatchStatus.put(Match.ZQ_STATUS_YAO_ZHAN, context.getString(R.string.bf_zq_status_yaozhan));
			zqMatchStatus.put(Match.ZQ_STATUS_ZHONG_DUAN, context.getString(R.string.bf_zq_status_zhongduan));
			zqMatchStatus.put(Match.ZQ_STATUS_TUI_CHI, context.getString(R.string.bf_zq_status_tiuchi));
		}
		return zqMatchStatus;
	}

	/**
	 * 当前语言的让球盘口名称，下标 = |让球代码|
	 */
	public static String[] getPK(Context context) {
		// The array comes from resources, so it follows the current language, unlike the fixed
		// Chinese RQPK.
		return context.getResources().getStringArray(R.array.pk_values);
	}

	/**
	 * 赔率列表的让球盘口：盘口值（如 "0.75"、"-1.25"）-> 盘口名称
	 */
	public static Map<String, String> getDescRQPK() {
		if (descRQPK == null) {
			Map<String, String> map = new HashMap<String, String>();
			// Each code i adds pkValue(i) for the side giving the handicap and, for i above 0, the
			// negative value with 受 in front for the side receiving it. For i = 3, "0.75" maps to
			// "半/一" and "-0.75" to "受半/一". Code 0 adds no negative key, so "-0" is absent. The
			// codes cover 0 to 10 goals.
			for (int i = 0; i < RQPK.length; i++) {
				map.put(pkValue(i), RQPK[i]);
				if (i > 0) {
					map.put("-" + pkValue(i), "受" + RQPK[i]);
				}
			}
			descRQPK = map;
		}
		return descRQPK;
	}

	/**
	 * 赔率列表的大小球盘口：盘口值（如 "2.75"）-> 盘口文字（如 "2.5/3"）
	 */
	public static Map<String, String> getDescDXPK() {
		if (descDXPK == null) {
			Map<String, String> map = new HashMap<String, String>();
			// Keys are decimal values and values are the split notation: code 11 maps "2.75" to
			// "2.5/3", and code 8 maps "2" to "2".
			for (int i = 0; i < DXPK.length; i++) {
				map.put(pkValue(i), DXPK[i]);
			}
			descDXPK = map;
		}
		return descDXPK;
	}

	/**
	 * 代码对应的盘口值文本：0 -> "0"，1 -> "0.25"，2 -> "0.5"，4 -> "1"
	 */
	private static String pkValue(int code) {
		String[] fractions = { "", ".25", ".5", ".75" };
		// Whole goals come from code / 4 and the quarter suffix from code % 4: 6 gives "1" + ".5"
		// = "1.5", and 7 gives "1.75". The code must not be negative, because it is used as an
		// array index.
		return (code / 4) + fractions[code % 4];
	}

	/**
	 * 比赛事件图标：事件代码 -> 图片（0 进球，1 点球，2 乌龙，3 黄牌，4 红牌，5 两黄变红，6 换人）
	 */
	public static Map<Integer, Integer> getMatchEventIcon() {
		if (matchEventIcon == null) {
			// Keys are plain event codes 0 to 6; get returns null for any other code.
			Map<Integer, Integer> map = new HashMap<Integer, Integer>();
			map.put(0, R.drawable.fenxi_sj_0);
			map.put(1, R.drawable.fenxi_sj_1);
			map.put(2, R.drawable.fenxi_sj_2);
			map.put(3, R.drawable.fenxi_sj_3);
			map.put(4, R.drawable.fenxi_sj_4);
			map.put(5, R.drawable.fenxi_sj_5);
			map.put(6, R.drawable.fenxi_sj_hr);
			matchEventIcon = map;
		}
		return matchEventIcon;
	}

	/**
	 * 当前模块（足球/篮球）的技术统计名称，下标 = 统计代码
	 */
	public static String[] getMatchTongJi(Context context) {
		// The array is read from resources on every call, so it follows both the current module
		// and the current language; module 1 is basketball.
		if (AppContext.BIFEN_MODULE == 1) {
			return context.getResources().getStringArray(R.array.lqtj_values);
		}
		return context.getResources().getStringArray(R.array.tj_values);
	}
}
