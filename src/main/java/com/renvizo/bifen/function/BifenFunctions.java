/*
 * Turns score-feed responses into app model objects. Each public static method takes one org.json
 * JSONObject, reads caret-separated row strings (or, in the two *Schedule2 methods, nested JSON
 * objects) from named arrays, and fills Match, League, RealIndex, Odds, FenXi, LqFenXi and similar
 * models by field position. The methods share no state apart from reading AppContext for the
 * display language and string resources. Each returns either a fresh list or a map keyed by
 * section name, and most map-returning methods put a key only when its list is non-empty, so
 * callers must handle missing keys. Several methods group rows under parent objects that have a
 * child list, either by league ID or by runs of an equal group field; the Lq-prefixed methods read
 * a second family of layouts that use basketball-style period statuses.
 */
package com.renvizo.bifen.function;

import com.renvizo.AppContext;
import com.renvizo.R;
import com.renvizo.app.model.Archer;
import com.renvizo.app.model.Change;
import com.renvizo.app.model.DaXiao;
import com.renvizo.app.model.FenXi;
import com.renvizo.app.model.General;
import com.renvizo.app.model.JiFen;
import com.renvizo.app.model.League;
import com.renvizo.app.model.LqFenXi;
import com.renvizo.app.model.Match;
import com.renvizo.app.model.Odds;
import com.renvizo.app.model.PanLu;
import com.renvizo.app.model.RealIndex;
import com.renvizo.app.model.Round;
import com.renvizo.app.model.Season;
import com.renvizo.app.model.ShiJian;
import com.renvizo.app.model.SubMatch;
import com.renvizo.app.util.DateUtil;
import com.renvizo.app.util.Log;
import com.renvizo.app.util.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/** 全部字段数组(如：1,2,3...)转Model
 *
 */
public class BifenFunctions {
	/** 获取变化数据（包括进球、换人、卡片，主客队分值）
	 * @param data
	 * @return
	 * @throws Exception
	 */
	public static Map<String, Object> getChange(JSONObject data) throws Exception{
		// Reads two optional arrays, "data" (score changes) and "odds", into Change and RealIndex
		// lists stored under the same keys. A missing or empty array leaves its key out, so input
		// with neither array yields an empty map.
		Map<String, Object> map = new HashMap<String, Object>();
		//数据
		if (!data.isNull("data")){
			List<Change> lists = new ArrayList<Change>();
			JSONArray array = data.getJSONArray("data");
			int allNums = array.length();
			for(int i=0;i<allNums;i++){
				// The appended "^null" token matters because String.split drops trailing empty
				// strings: "7^^" splits to ["7"], but "7^^^null" splits to ["7","","","null"].
				// That keeps indices up to the last real field in range even when the closing
				// fields are blank. Rows are expected to carry 11 fields, indices 0 to 10.
				String str = array.getString(i) + "^null";
				String[] arr = str.split("\\^");
				Change change = new Change();
				// A blank ID leaves id at the Change default instead of passing "" to the parser.
				if (!"".equals(arr[0])){
					change.id = StringUtil.toInt(arr[0]);
				}
				change.s1 = StringUtil.toInt(arr[2],-1);
				change.s2 = StringUtil.toInt(arr[3],-1);
				change.red1 = StringUtil.toInt(arr[4],-1);
				change.red2 = StringUtil.toInt(arr[5],-1);
				change.yellow1 = StringUtil.toInt(arr[6],-1);
				change.yellow2 = StringUtil.toInt(arr[7],-1);
				change.pk = StringUtil.toInt(arr[8],-100);
				if (!"".equals(arr[9])){
					change.ks = DateUtil.getTimestamp(arr[9]);
				}
				// Status is first estimated from elapsed seconds and then overridden by the
				// explicit status field, so the order of these two blocks matters. With
				// arr[10]="1500" and arr[1]="" the status is "1"; with arr[10]="3000" it is "3";
				// with arr[1]="2" it is "2" whatever the seconds. Zero or negative seconds leave
				// status unset unless arr[1] supplies one.
				if (!"".equals(arr[10])){
					change.tSeconds = StringUtil.toInt(arr[10]);
					if (change.tSeconds > 0){
						// 2700 seconds is 45 minutes, the boundary between codes "1" and "3" in
						// the status list below.
						if (change.tSeconds < 2700){
							change.status = "1";
						}else{
							change.status = "3";
						}
					}
				}
				if (!"".equals(arr[1])){
					change.status = arr[1];			// 0或''表示未开场,1上半场,2中场,3下半场,4加时赛,5点球,6完赛,7中断,8推迟,9腰斩,10待定,11取消,12改期
				}
				lists.add(change);
			}
			if (lists.size()>0){
				map.put("data", lists);
			}
		}
		//赔率
		if (!data.isNull("odds")){
			List<RealIndex> lists = new ArrayList<RealIndex>();
			JSONArray array = data.getJSONArray("odds");
			int allNums = array.length();
			for(int i=0;i<allNums;i++){
				// Odds rows need 22 fields, indices 0 to 21: nine DS-suffixed values, nine plain
				// values, then three closure flags.
				String str = array.getString(i) + "^null";
				String[] arr = str.split("\\^");
				RealIndex realindex = new RealIndex();
				realindex.id = StringUtil.toInt(arr[0]);
				// Every odds value here passes -1f as toFloat's second argument, while the odds
				// parser in getImmediate uses the one-argument form.
				realindex.houOddsDS = StringUtil.toFloat(arr[1],-1f);
				realindex.gouOddsDS = StringUtil.toFloat(arr[2],-1f);
				realindex.pouOddsDS = StringUtil.toFloat(arr[3],-1f);
				realindex.yaPKDS = arr[4];
				realindex.hyaOddsDS = StringUtil.toFloat(arr[5],-1f);
				realindex.gyaOddsDS = StringUtil.toFloat(arr[6],-1f);
				realindex.dxPKDS = arr[7];
				realindex.hdxOddsDS = StringUtil.toFloat(arr[8],-1f);
				realindex.gdxOddsDS = StringUtil.toFloat(arr[9],-1f);
				
				realindex.houOdds = StringUtil.toFloat(arr[10],-1f);
				realindex.gouOdds = StringUtil.toFloat(arr[11],-1f);
				realindex.pouOdds = StringUtil.toFloat(arr[12],-1f);
				realindex.yaPK = arr[13];
				realindex.hyaOdds = StringUtil.toFloat(arr[14],-1f);
				realindex.gyaOdds = StringUtil.toFloat(arr[15],-1f);
				realindex.dxPK = arr[16];
				realindex.hdxOdds = StringUtil.toFloat(arr[17],-1f);
				realindex.gdxOdds = StringUtil.toFloat(arr[18],-1f);
				// Unlike getImmediate, which checks only the flag field, this method also closes a
				// market when its first odds value parses to exactly 0. For example, hyaOdds "0"
				// sets isRQF even when arr[20] is "0".
				if ("1".equals(arr[19]) || realindex.houOdds == 0){		// 独赢盘封盘：标记为1或赔率为0
					realindex.isOPF = true;
				}
				if ("1".equals(arr[20]) || realindex.hyaOdds == 0){			// 让球盘封盘：标记为1或赔率为0
					realindex.isRQF = true;
				}
				if ("1".equals(arr[21]) || realindex.hdxOdds == 0){			// 大小盘封盘：标记为1或赔率为0
					realindex.isDXF = true;
				}
				lists.add(realindex);
			}
			if (lists.size()>0){
				map.put("odds", lists);
			}
		}
		return map;
	}
	
	/** 获取即时数据
	 * @param data
	 * @return
	 * @throws Exception
	 */
	public static Map<String, Object> getImmediate(JSONObject data) throws Exception{
		// Builds matches from "data", league labels from "league" and odds from "odds". It then
		// links odds to matches by ID and attaches each match to a League. The map gets "match"
		// and "league" lists, each only when non-empty.
		Map<String, Object> map = new HashMap<String, Object>();
		List<League> leagues = new LinkedList<League>();					// 联赛列表
		List<Match> matchs = new ArrayList<Match>();						// 比赛列表
		// The LinkedHashMap keeps leagues in insertion order. That is label order when labels
		// exist, otherwise the order in which each league's first match appears. This order
		// decides the order of the returned "league" list.
		Map<Integer, League> mLeague = new LinkedHashMap<Integer, League>();		// 联赛集合		
		// Indexes parsed matches by ID so the later odds loop can find them. A repeated match ID
		// replaces the map entry, but both Match objects stay in matchs.
		Map<Integer, Match> mMatch = new LinkedHashMap<Integer, Match>();			// 比赛列表	
		Map<Integer, RealIndex> mRealIndex = new HashMap<Integer, RealIndex>();		// 赔率
		//联赛标签
		if (!data.isNull("league")){
			JSONArray array = data.getJSONArray("league");
			int leagueCount = array.length();
			for(int i=0;i<leagueCount;i++){
				String str = array.getString(i) + "^null";
				String[] arr = str.split("\\^");
				League league = new League();
				league.id = StringUtil.toInt(arr[0]);
				league.name = arr[1];
				// The colour gets a leading "#" unless one is already present: "FF0000" becomes
				// "#FF0000", while "#00F" stays as it is.
				league.color = arr[2].contains("#")?arr[2]:"#" + arr[2];
				// order is the label's position in the array; each match of this league copies it
				// into leagueOrder.
				league.order = i;
				mLeague.put(league.id, league);
			}
		}
		//比赛数据
		if (!data.isNull("data")){
			// noleague is fixed once, before any match is read. So either every match takes its
			// league from the labels, or every match builds leagues from its own lsid.
			boolean noleague = mLeague.size()>0?false:true;
			JSONArray array = data.getJSONArray("data");
			int allNums = array.length();
			// Match rows need 22 fields, indices 0 to 21.
			for(int i=0;i<allNums;i++){
				String str = array.getString(i) + "^null";
				String[] arr = str.split("\\^");
				Match match = new Match();
				// matchOrder keeps the row's position in the feed, so callers can restore feed
				// order after sorting.
				match.matchOrder = i;
				if ("1".equals(arr[0])){
					match.isImportant = true;										// 是否重点赛事：1重点
				}
				if (!"".equals(arr[1])){
					match.id = StringUtil.toInt(arr[1]);							// 赛事ID
				}
				if (!"".equals(arr[2])){
					match.lsid = StringUtil.toInt(arr[2]);							// 联赛ID
				}
				// The start time is converted without a blank check, so every row needs a time
				// field in the form DateUtil.getTimestamp accepts.
				match.ks = DateUtil.getTimestamp(arr[3]);							// 开赛时间
				match.tid1 = StringUtil.toInt(arr[4]);								// 主队ID
				match.tid2 = StringUtil.toInt(arr[5]);								// 客队ID
				match.t1 = arr[6];													// 主队繁体名
				match.t2 = arr[7];													// 客队繁体名
				match.pm1 = arr[8];													// 主排名
				match.pm2 = arr[9];													// 客排名
				if (!"".equals(arr[10])){
					match.status = StringUtil.toInt(arr[10]);						// 比赛状态:0或''表示未开场,1上半场,2中场,3下半场,4加时赛,5点球,6完赛,7中断,8推迟,9腰斩,10待定,11取消,12改期
				}
				if (!"".equals(arr[11])){
					match.pk = StringUtil.toInt(arr[11]);							// PK
				}
				match.s1 = StringUtil.toInt(arr[12]);								// 主队全场得分
				match.s2 = StringUtil.toInt(arr[13]);								// 客队全场得分
				match.hs1 = StringUtil.toInt(arr[14]);								// 主队半场得分
				match.hs2 = StringUtil.toInt(arr[15]);								// 客队半场得分 
				match.red1 = StringUtil.toInt(arr[16]);								// 主队红卡数 
				match.red2 = StringUtil.toInt(arr[17]);								// 客队红卡数 
				match.yellow1 = StringUtil.toInt(arr[18]);							// 主队黄卡数 
				match.yellow2 = StringUtil.toInt(arr[19]);							// 客队黄卡数 
				// At half-time (status 2) elapsed seconds are pinned to 2700, that is 45*60, and
				// arr[20] is ignored.
				if (match.status == 2){												// 如果已经进入中场休息阶段
					match.tSeconds = 45*60; 
				}else if (!"".equals(arr[20])){
					match.tSeconds = StringUtil.toInt(arr[20]);						// 当前已进行秒数
				}
				match.country = StringUtil.toInt(arr[21]);
				if (mRealIndex.containsKey(match.id)){
					match.realindex = mRealIndex.get(match.id);
				}
				matchs.add(match);												
				mMatch.put(match.id, match);
				// Without labels, a League is created on a league's first match, with order set to
				// that match's row index and no name or colour. For example, lsids 8, 3, 8 give
				// league 8 with order 0 holding matches 0 and 2, and league 3 with order 1.
				// Matches of one league need not be adjacent.
				if (noleague){													// 无联赛标签时，按比赛的联赛ID建立联赛
					if (!mLeague.containsKey(match.lsid)){
						League league = new League();
						league.order = i;
						league.id = match.lsid;
						match.leagueOrder = league.order;
						league.child.add(match);
						mLeague.put(league.id, league);
					}else{
						League league = mLeague.get(match.lsid);
						match.leagueOrder = league.order;
						league.child.add(match);
					}
				}else{															// 有联赛标签时，从标签取联赛名称和颜色
					// With labels, every match's lsid is expected to be among the label IDs. The
					// match takes name, colour and order from its League and is appended to that
					// League's child list.
					League league = mLeague.get(match.lsid);
					match.league = league.name;
					match.color = league.color;
					match.leagueOrder = league.order;
					league.child.add(match);
				}
			}
			if (matchs.size()>0){
				map.put("match", matchs);
			}
		}
		//赔率
		if (!data.isNull("odds")){
			// Odds rows follow the same 22-field layout as in getChange. Here the one-argument
			// toFloat is used, and closure depends only on the three flag fields.
			JSONArray array = data.getJSONArray("odds");
			int allNums = array.length();
			for(int i=0;i<allNums;i++){
				String str = array.getString(i) + "^null";
				String[] arr = str.split("\\^");
				RealIndex realindex = new RealIndex();
				realindex.id = StringUtil.toInt(arr[0]);					// 赛事ID
				realindex.houOddsDS = StringUtil.toFloat(arr[1]);			// 独盘主队最新赔率
				
				realindex.gouOddsDS = StringUtil.toFloat(arr[2]);			// 独盘客队最新赔率
				realindex.pouOddsDS = StringUtil.toFloat(arr[3]);			// 独盘平局赔率
				realindex.yaPKDS = arr[4];									// 独盘让球盘口
				realindex.hyaOddsDS = StringUtil.toFloat(arr[5]);			// 独盘主队让球赔率
				realindex.gyaOddsDS = StringUtil.toFloat(arr[6]);			// 独盘客队让球赔率
				realindex.dxPKDS = arr[7];									// 独盘大小盘口
				realindex.hdxOddsDS = StringUtil.toFloat(arr[8]);			// 独盘大球赔率
				realindex.gdxOddsDS = StringUtil.toFloat(arr[9]);			// 独盘小球赔率
				
				realindex.houOdds = StringUtil.toFloat(arr[10]);			// 主队最新赔率
				realindex.gouOdds = StringUtil.toFloat(arr[11]);			// 客队最新赔率
				realindex.pouOdds = StringUtil.toFloat(arr[12]);			// 平局最新赔率
				realindex.yaPK = arr[13];									// 让球盘口
				realindex.hyaOdds = StringUtil.toFloat(arr[14]);			// 主队让球赔率
				realindex.gyaOdds = StringUtil.toFloat(arr[15]);			// 客队让球赔率
				realindex.dxPK = arr[16];									// 大小盘口
				realindex.hdxOdds = StringUtil.toFloat(arr[17]);			// 大球赔率
				realindex.gdxOdds = StringUtil.toFloat(arr[18]);			// 小球赔率
				if ("1".equals(arr[19])){									// 独赢盘封盘标志
					realindex.isOPF = true;
				}
				if ("1".equals(arr[20])){									// 让球盘封盘标志
					realindex.isRQF = true;
				}
				if ("1".equals(arr[21])){									// 大小盘封盘标志
					realindex.isDXF = true;
				}
				// When a match ID repeats in the odds array, only its last row is kept.
				mRealIndex.put(realindex.id, realindex);
			}
		}
		// Odds are parsed after matches, so linking happens here once both maps are filled. Odds
		// whose ID matches no parsed match are left out of the result.
		for (int sid : mRealIndex.keySet()) {
			if (mMatch.containsKey(sid)) {
				Match match = mMatch.get(sid);
				match.realindex = mRealIndex.get(sid);
			}
		}
		// With labels, every label becomes a league in the list even when no match referenced it,
		// so its child list can be empty.
		for (int lid : mLeague.keySet()) {
			leagues.add(mLeague.get(lid));
		}
		
		//联赛
		if (leagues.size()>0){
			map.put("league", leagues);
		}
		return map;
	}
	
	/** 获取滚球
	 * @param data
	 * @return
	 * @throws Exception
	 */
	public static Map<String, Object> getRealIndex(JSONObject data) throws Exception{
		// Parses league labels and in-play odds rows, groups consecutive rows of the same league
		// under header RealIndex objects, and returns "league", "data" and "currenttime" entries
		// as available.
		Map<String, Object> map = new HashMap<String, Object>();
		// Needed by the grouping step: every odds row's lsid must be among the parsed labels,
		// because its name, colour and row count are read from there.
		Map<Integer, League> mLeague = new HashMap<Integer, League>();
		//联赛标签
		if (!data.isNull("league")){
			JSONArray array = data.getJSONArray("league");
			int leagueCount = array.length();
			List<League> leagues = new ArrayList<League>();
			for(int i=0;i<leagueCount;i++){
				String str = array.getString(i) + "^null";
				String[] arr = str.split("\\^");
				League league = new League();
				league.id = StringUtil.toInt(arr[0]);
				league.name = arr[1];
				league.color = arr[2].contains("#")?arr[2]:"#" + arr[2];
				// The fourth label field is optional. When a label has only three fields, the
				// appended token lands at arr[3] and equals "null", so level keeps its default.
				// Integer.parseInt throws on any other non-numeric text.
				if (!arr[3].equals("null")) 
					league.level = Integer.parseInt(arr[3]);
				leagues.add(league);
				mLeague.put(league.id, league);
			}
			if (leagues.size()>0){
				map.put("league", leagues);
			}
		}
		if (!data.isNull("data")){
			Map<Integer, RealIndex> mRealindex = new LinkedHashMap<Integer, RealIndex>();
			JSONArray array = data.getJSONArray("data");
			int count = array.length();
			int pre_lsid = 0;
			int groupid = 0;
			// Rows are told apart by field count. arr.length is one more than the number of fields
			// because of the appended token, so 18 means 17 fields, 16 means 15, 11 means 10 and
			// 33 means 32. Every layout starts with the same six fields: id, lsid, plid, time,
			// home name, away name.
			for(int i=0;i<count;i++){
				String str = array.getString(i) + "^null";
				String[] arr = str.split("\\^");
				RealIndex realindex = new RealIndex();
				// 17 fields: the six shared ones plus eleven values for win/draw/lose, handicap,
				// over/under and odd/even.
				if (arr.length == 18){			// 滚球
					realindex.mode = RealIndex.MODE_ALL;
					realindex.id = StringUtil.toInt(arr[0]);					// 赛事ID
					realindex.lsid = StringUtil.toInt(arr[1]);					// 联赛ID
					realindex.plid = StringUtil.toInt(arr[2]);					// 盘次数
					realindex.ks = DateUtil.getTimestamp(arr[3]);				// 比赛时间
					realindex.t1 = arr[4];										// 主队繁体名
					realindex.t2 = arr[5];										// 客队繁体名
					realindex.houOdds = StringUtil.toFloat(arr[6]);				// 主队最新赔率
					realindex.gouOdds = StringUtil.toFloat(arr[7]);				// 客队最新赔率
					realindex.pouOdds = StringUtil.toFloat(arr[8]);				// 平局最新赔率
					realindex.yaPK = arr[9];									// 让球盘口
					realindex.hyaOdds = StringUtil.toFloat(arr[10]);			// 主队让球赔率
					realindex.gyaOdds = StringUtil.toFloat(arr[11]);			// 客队让球赔率
					realindex.dxPK = arr[12];									// 大小盘口
					realindex.hdxOdds = StringUtil.toFloat(arr[13]);			// 大球赔率
					realindex.gdxOdds = StringUtil.toFloat(arr[14]);			// 小球赔率
					realindex.danOdds = StringUtil.toFloat(arr[15]);			// 单双单赔率
					realindex.shuangOdds = StringUtil.toFloat(arr[16]);			// 单双双赔率
				}else if(arr.length == 16){
					realindex.mode = RealIndex.MODE_BQC;
					realindex.id = StringUtil.toInt(arr[0]);					// 赛事ID
					realindex.lsid = StringUtil.toInt(arr[1]);					// 联赛ID
					realindex.plid = StringUtil.toInt(arr[2]);					// 盘次数
					realindex.ks = DateUtil.getTimestamp(arr[3]);				// 比赛时间
					realindex.t1 = arr[4];										// 主队繁体名
					realindex.t2 = arr[5];										// 客队繁体名
					realindex.bqcHH = StringUtil.toFloat(arr[6]);				// 主队/主队 赔率
					realindex.bqcHP = StringUtil.toFloat(arr[7]);				// 主队/平局 赔率
					realindex.bqcHG = StringUtil.toFloat(arr[8]);				// 主队/客队 赔率
					realindex.bqcPH = StringUtil.toFloat(arr[9]);				// 平局/主队 赔率
					realindex.bqcPP = StringUtil.toFloat(arr[10]);				// 平局/平局 赔率
					realindex.bqcPG = StringUtil.toFloat(arr[11]);				// 平局/客队 赔率
					realindex.bqcGH = StringUtil.toFloat(arr[12]);				// 客队/主队 赔率
					realindex.bqcGP = StringUtil.toFloat(arr[13]);				// 客队/平局 赔率
					realindex.bqcGG = StringUtil.toFloat(arr[14]);				// 客队/客队 赔率
				}else if(arr.length == 11){
					realindex.mode = RealIndex.MODE_RQS;
					realindex.id = StringUtil.toInt(arr[0]);					// 赛事ID
					realindex.lsid = StringUtil.toInt(arr[1]);					// 联赛ID
					realindex.plid = StringUtil.toInt(arr[2]);					// 盘次数
					realindex.ks = DateUtil.getTimestamp(arr[3]);				// 比赛时间
					realindex.t1 = arr[4];										// 主队繁体名
					realindex.t2 = arr[5];										// 客队繁体名
					realindex.rqs01 = StringUtil.toFloat(arr[6]);		// 球数：0-1
					realindex.rqs23 = StringUtil.toFloat(arr[7]);		// 球数：2-3
					realindex.rqs46 = StringUtil.toFloat(arr[8]);		// 球数：4-6
					realindex.rqs7up = StringUtil.toFloat(arr[9]);	// 球数：7或以上
				}else if(arr.length == 33){
					realindex.mode = RealIndex.MODE_BD;
					realindex.id = StringUtil.toInt(arr[0]);					// 赛事ID
					realindex.lsid = StringUtil.toInt(arr[1]);					// 联赛ID
					realindex.plid = StringUtil.toInt(arr[2]);					// 盘次数
					realindex.ks = DateUtil.getTimestamp(arr[3]);				// 比赛时间
					realindex.t1 = arr[4];										// 主队繁体名
					realindex.t2 = arr[5];										// 客队繁体名
					realindex.bdH10 = StringUtil.toFloat(arr[6]);				// 主胜 1:0
					realindex.bdH20 = StringUtil.toFloat(arr[7]);				// 主胜 2:0
					realindex.bdH21 = StringUtil.toFloat(arr[8]);				// 主胜 2:1
					realindex.bdH30 = StringUtil.toFloat(arr[9]);				// 主胜 3:0
					realindex.bdH31 = StringUtil.toFloat(arr[10]);				// 主胜 3:1
					realindex.bdH32 = StringUtil.toFloat(arr[11]);				// 主胜 3:2
					realindex.bdH40 = StringUtil.toFloat(arr[12]);				// 主胜 4:0
					realindex.bdH41 = StringUtil.toFloat(arr[13]);				// 主胜 4:1
					realindex.bdH42 = StringUtil.toFloat(arr[14]);				// 主胜 4:2
					realindex.bdH43 = StringUtil.toFloat(arr[15]);				// 主胜 4:3
					realindex.bdG10 = StringUtil.toFloat(arr[16]);				// 客胜 0:1
					realindex.bdG20 = StringUtil.toFloat(arr[17]);				// 客胜 0:2
					realindex.bdG21 = StringUtil.toFloat(arr[18]);				// 客胜 1:2
					realindex.bdG30 = StringUtil.toFloat(arr[19]);				// 客胜 0:3
					realindex.bdG31 = StringUtil.toFloat(arr[20]);				// 客胜 1:3
					realindex.bdG32 = StringUtil.toFloat(arr[21]);				// 客胜 2:3
					realindex.bdG40 = StringUtil.toFloat(arr[22]);				// 客胜 0:4
					realindex.bdG41 = StringUtil.toFloat(arr[23]);				// 客胜 1:4
					realindex.bdG42 = StringUtil.toFloat(arr[24]);				// 客胜 2:4
					realindex.bdG43 = StringUtil.toFloat(arr[25]);				// 客胜 3:4	
					realindex.bdP00 = StringUtil.toFloat(arr[26]);				// 和局 0:0
					realindex.bdP11 = StringUtil.toFloat(arr[27]);				// 和局 1:1
					realindex.bdP22 = StringUtil.toFloat(arr[28]);				// 和局 2:2
					realindex.bdP33 = StringUtil.toFloat(arr[29]);				// 和局 3:3
					realindex.bdP44 = StringUtil.toFloat(arr[30]);				// 和局 4:4
					realindex.bdOther = StringUtil.toFloat(arr[31]);			// 其他
				}
				// Groups form from runs of equal lsid, not from all rows of a league. groupid is
				// the index of the row that starts a run and is the key in the LinkedHashMap, so
				// output follows run order. For lsids 5, 5, 7, 5 the groups are keyed 0 (rows 0
				// and 1), 2 (row 2) and 3 (row 3). Because pre_lsid starts at 0, the first row
				// opens a group whenever its lsid is non-zero.
				if(pre_lsid == realindex.lsid){
					RealIndex realindex2 = mRealindex.get(groupid);
					realindex2.child.add(realindex);
				}else{
					groupid = i;
					pre_lsid = realindex.lsid;
					RealIndex realindex2 = new RealIndex();
					realindex2.groupid = groupid;
					realindex2.lsid = realindex.lsid;
					realindex2.leagueName = mLeague.get(realindex.lsid).name;
					realindex2.color = mLeague.get(realindex.lsid).color;
					realindex2.child.add(realindex);
					mRealindex.put(groupid, realindex2);
				}
				// count totals rows per league across all its runs; league 5 in the example above
				// ends at 3. It is written onto the same League objects already placed in the
				// "league" list.
				mLeague.get(realindex.lsid).count ++;
			}
			List<RealIndex> lists = new LinkedList<RealIndex>();
			for(int key : mRealindex.keySet()){
				lists.add(mRealindex.get(key));
			}
			if (lists.size()>0){
				map.put("data", lists);
			}
		}
		//刷新时间
		if (!data.isNull("datetime")){
			// The feed's "datetime" is converted with DateUtil and stored under a different key,
			// "currenttime".
			map.put("currenttime", DateUtil.getTimestamp(data.getString("datetime")));
		}
		return map;
	}
	
	/** 获取滚球 
	 * @param data
	 * @return
	 * @throws Exception
	 */
	public static List<RealIndex> getRealIndexChange(JSONObject data) throws Exception{
		// Parses update rows for in-play odds, each identified only by plid. The "data" array is
		// required, since getJSONArray throws when it is missing.
		List<RealIndex> lists = new ArrayList<RealIndex>();
		JSONArray array = data.getJSONArray("data");
		int allNums = array.length();
		for(int i=0;i<allNums;i++){
			String str = array.getString(i) + "^null";
			String[] arr = str.split("\\^");
			RealIndex realindex = new RealIndex();
			// Each length here is five less than in getRealIndex (13, 11, 6 and 28 against 18, 16,
			// 11 and 33). Update rows drop id, lsid, time and both team names and keep only plid
			// before the odds. Rows of any other length are still added to the list, with no mode
			// and no fields set.
			if (arr.length == 13){
				realindex.mode = RealIndex.MODE_ALL;
				realindex.plid = StringUtil.toInt(arr[0]);				// 盘口
				// Every odds field in these update rows passes -1f as toFloat's second argument.
				realindex.houOdds = StringUtil.toFloat(arr[1],-1f);		// 主队最新赔率
				realindex.gouOdds = StringUtil.toFloat(arr[2],-1f);		// 客队最新赔率
				realindex.pouOdds = StringUtil.toFloat(arr[3],-1f);		// 平局最新赔率
				realindex.yaPK = arr[4];								// 让球盘口
				realindex.hyaOdds = StringUtil.toFloat(arr[5],-1f);		// 主队让球赔率
				realindex.gyaOdds = StringUtil.toFloat(arr[6],-1f);		// 客队让球赔率
				realindex.dxPK = arr[7];								// 大小盘口
				realindex.hdxOdds = StringUtil.toFloat(arr[8],-1f);		// 大球赔率
				realindex.gdxOdds = StringUtil.toFloat(arr[9],-1f);		// 小球赔率
				realindex.danOdds = StringUtil.toFloat(arr[10],-1f);	// 单边：单
				realindex.shuangOdds = StringUtil.toFloat(arr[11],-1f);	// 单边：双
			}else if(arr.length == 11){
				realindex.mode = RealIndex.MODE_BQC;
				realindex.plid = StringUtil.toInt(arr[0]);					// 盘口
				realindex.bqcHH = StringUtil.toFloat(arr[1],-1f);				// 主队/主队 赔率
				realindex.bqcHP = StringUtil.toFloat(arr[2],-1f);				// 主队/平局 赔率
				realindex.bqcHG = StringUtil.toFloat(arr[3],-1f);				// 主队/客队 赔率
				realindex.bqcPH = StringUtil.toFloat(arr[4],-1f);				// 平局/主队 赔率
				realindex.bqcPP = StringUtil.toFloat(arr[5],-1f);				// 平局/平局 赔率
				realindex.bqcPG = StringUtil.toFloat(arr[6],-1f);				// 平局/客队 赔率
				realindex.bqcGH = StringUtil.toFloat(arr[7],-1f);				// 客队/主队 赔率
				realindex.bqcGP = StringUtil.toFloat(arr[8],-1f);				// 客队/平局 赔率
				realindex.bqcGG = StringUtil.toFloat(arr[9],-1f);				// 客队/客队 赔率
			}else if(arr.length == 6){
				realindex.mode = RealIndex.MODE_RQS;
				realindex.plid = StringUtil.toInt(arr[0]);					// 盘口
				realindex.rqs01 = StringUtil.toFloat(arr[1],-1f);		// 球数：0-1
				realindex.rqs23 = StringUtil.toFloat(arr[2],-1f);		// 球数：2-3
				realindex.rqs46 = StringUtil.toFloat(arr[3],-1f);		// 球数：4-6
				realindex.rqs7up = StringUtil.toFloat(arr[4],-1f);	// 球数：7或以上
			}else if(arr.length == 28){
				realindex.mode = RealIndex.MODE_BD;
				realindex.plid = StringUtil.toInt(arr[0]);					// 盘口
				realindex.bdH10 = StringUtil.toFloat(arr[1],-1f);				// 主胜 1:0
				realindex.bdH20 = StringUtil.toFloat(arr[2],-1f);				// 主胜 2:0
				realindex.bdH21 = StringUtil.toFloat(arr[3],-1f);				// 主胜 2:1
				realindex.bdH30 = StringUtil.toFloat(arr[4],-1f);				// 主胜 3:0
				realindex.bdH31 = StringUtil.toFloat(arr[5],-1f);				// 主胜 3:1
				realindex.bdH32 = StringUtil.toFloat(arr[6],-1f);				// 主胜 3:2
				realindex.bdH40 = StringUtil.toFloat(arr[7],-1f);				// 主胜 4:0
				realindex.bdH41 = StringUtil.toFloat(arr[8],-1f);				// 主胜 4:1
				realindex.bdH42 = StringUtil.toFloat(arr[9],-1f);				// 主胜 4:2
				realindex.bdH43 = StringUtil.toFloat(arr[10],-1f);				// 主胜 4:3
				realindex.bdG10 = StringUtil.toFloat(arr[11],-1f);				// 客胜 0:1
				realindex.bdG20 = StringUtil.toFloat(arr[12],-1f);				// 客胜 0:2
				realindex.bdG21 = StringUtil.toFloat(arr[13],-1f);				// 客胜 1:2
				realindex.bdG30 = StringUtil.toFloat(arr[14],-1f);				// 客胜 0:3
				realindex.bdG31 = StringUtil.toFloat(arr[15],-1f);				// 客胜 1:3
				realindex.bdG32 = StringUtil.toFloat(arr[16],-1f);				// 客胜 2:3
				realindex.bdG40 = StringUtil.toFloat(arr[17],-1f);				// 客胜 0:4
				realindex.bdG41 = StringUtil.toFloat(arr[18],-1f);				// 客胜 1:4
				realindex.bdG42 = StringUtil.toFloat(arr[19],-1f);				// 客胜 2:4
				realindex.bdG43 = StringUtil.toFloat(arr[20],-1f);				// 客胜 3:4	
				realindex.bdP00 = StringUtil.toFloat(arr[21],-1f);				// 和局 0:0
				realindex.bdP11 = StringUtil.toFloat(arr[22],-1f);				// 和局 1:1
				realindex.bdP22 = StringUtil.toFloat(arr[23],-1f);				// 和局 2:2
				realindex.bdP33 = StringUtil.toFloat(arr[24],-1f);				// 和局 3:3
				realindex.bdP44 = StringUtil.toFloat(arr[25],-1f);				// 和局 4:4
				realindex.bdOther = StringUtil.toFloat(arr[26],-1f);			// 其他
			}
			lists.add(realindex);
		}
		return lists;
	}
	
	/** 获取赛程 
	 * @param data
	 * @return
	 * @throws Exception
	 */
	public static List<Match> getSchedule(JSONObject data) throws Exception{
		// Reads 20 fields per row of the required "data" array into Match objects, in feed order,
		// with no league grouping.
		List<Match> schedule = new ArrayList<Match>();
		JSONArray array = data.getJSONArray("data");
		int allNums = array.length();
		for(int i=0;i<allNums;i++){
			String str = array.getString(i) + "^null";
			String[] arr = str.split("\\^");
			Match match = new Match();
			
			if ("1".equals(arr[0])){
				match.isImportant = true;										// 是否重点赛事：1重点
			}
			if (!"".equals(arr[1])){
				match.id = StringUtil.toInt(arr[1]);							// 赛事ID
			}
			if (!"".equals(arr[2])){
				match.lsid = StringUtil.toInt(arr[2]);							// 联赛ID
			}
			match.ks = DateUtil.getTimestamp(arr[3]);	
			match.tid1 = StringUtil.toInt(arr[4]);								// 主队ID
			match.tid2 = StringUtil.toInt(arr[5]);								// 客队ID
			match.t1 = arr[6];													// 主队繁体名
			match.t2 = arr[7];													// 客队繁体名
			match.pm1 = arr[8];													// 主排名
			match.pm2 = arr[9];													// 客排名
			// status, hs1 and hs2 pass -100 as toInt's second argument, while full-time scores and
			// card counts use the one-argument form.
			match.status = StringUtil.toInt(arr[10],-100);						// 比赛状态:0或''表示未开场,1上半场,2中场,3下半场,4加时赛,5点球,6完赛,7中断,8推迟,9腰斩,10待定,11取消,12改期
			match.s1 = StringUtil.toInt(arr[11]);
			match.s2 = StringUtil.toInt(arr[12]);
			match.hs1 = StringUtil.toInt(arr[13],-100);
			match.hs2 = StringUtil.toInt(arr[14],-100);
			
			match.red1 = StringUtil.toInt(arr[15]);								// 主队红卡数 
			match.red2 = StringUtil.toInt(arr[16]);								// 客队红卡数 
			match.yellow1 = StringUtil.toInt(arr[17]);							// 主队黄卡数 
			match.yellow2 = StringUtil.toInt(arr[18]);	
			
			// A row with only 19 fields leaves the appended token in arr[19], so msg becomes the
			// text "null".
			match.msg = arr[19];
			schedule.add(match);
		}
		return schedule;
	}
	
	public static List<Match> getSchedule2(JSONObject data) throws Exception{
		// Reads match objects from an optional "events" array instead of caret strings; a missing
		// or empty array gives an empty list. Every match parsed here is flagged as important.
		List<Match> schedule = new ArrayList<Match>();
		JSONArray array = data.optJSONArray("events");
		if (array != null && array.length()>0){
			for(int i=0;i<array.length();i++){
				JSONObject object = array.getJSONObject(i);
				
				Match match = new Match();
				match.isImportant = true;																// 是否重点赛事
				// Missing or JSON-null numeric fields become 0, and missing rank fields become "",
				// through an isNull check before each getter.
				match.id = object.isNull("id")?0:object.getInt("id");									// 赛事ID
				match.lsid = object.isNull("lid")?0:object.getInt("lid");								// 联赛ID
				// "stFirst" is read with getString without an isNull check, so each event needs
				// it. Each event also needs "teams" with "h" and "a" objects, because those are
				// used directly.
				match.ks = DateUtil.getTimestamp(object.getString("stFirst"));							// 开赛时间
				match.status = object.isNull("status")?0:object.getInt("status");	
				JSONObject teamObject = object.optJSONObject("teams");
				JSONObject h = teamObject.optJSONObject("h");
				match.tid1 = h.isNull("id")?0:h.getInt("id");											// 主队ID
				match.pm1 = h.isNull("rank")?"":h.getString("rank");									// 主排名
				match.s1 = h.isNull("score")?0:h.getInt("score");										// 主队全场得分
				match.hs1 = h.isNull("hScore")?0:h.getInt("hScore");									// 主队半场得分
				match.red1 = h.isNull("cRed")?0:h.getInt("cRed");		 								// 主队红卡数 
				match.yellow1 = h.isNull("cYellow")?0:h.getInt("cYellow");								// 主队黄卡数 
				// The corner values are kept as local strings and used only to build msg.
				String corner1 = h.isNull("corner")?"":h.getString("corner");
				String hCorner1 = h.isNull("hCorner")?"":h.getString("hCorner");
				JSONObject g = teamObject.optJSONObject("a");											
				match.tid2 = g.isNull("id")?0:g.getInt("id");											// 客队ID
				match.pm2 = g.isNull("rank")?"":g.getString("rank");									// 客排名
				match.s2 = g.isNull("score")?0:g.getInt("score");										// 客队全场得分
				match.hs2 = g.isNull("hScore")?0:g.getInt("hScore");									// 客队半场得分 
				match.red2 = g.isNull("cRed")?0:g.getInt("cRed");		 								// 客队红卡数 
				match.yellow2 = g.isNull("cYellow")?0:g.getInt("cYellow");								// 客队黄卡数 
				String corner2 = g.isNull("corner")?"":g.getString("corner");
				String hCorner2 = g.isNull("hCorner")?"":g.getString("hCorner");
				// msg stays empty only when all four corner values are blank. Otherwise it lists
				// full-time and then half-time corners as home:away: corners 5 and 3 with
				// half-time 2 and 1 give "全場角球數[5:3], 半場角球數[2:1]". A blank side shows as an empty
				// slot, such as "[5:]".
				if ("".equals(corner1) && "".equals(hCorner1) && "".equals(corner2) && "".equals(hCorner2)){
					match.msg = "";
				}else{
					match.msg = "全場角球數[" + corner1 + ":" + corner2 + "], 半場角球數[" + hCorner1 + ":" + hCorner2 + "]";
				}
				schedule.add(match);
			}
		}
		return schedule;
	}
	
	
	/** 获取ID联赛名称 
	 * @param data
	 * @return
	 * @throws Exception
	 */
	public static Map<String, Object> getNameById(JSONObject data) throws Exception{
		// Builds two lookup maps, team ID to display name and league ID to League, from the
		// optional "teams" and "leagues" objects. Both keys are always put, possibly holding empty
		// maps.
		Map<String, Object> temp = new HashMap<String, Object>();
		//球队名称
		Map<Integer, String> teams = new HashMap<Integer, String>();
		JSONObject object = data.optJSONObject("teams");
		if (object != null){
			Iterator<?> iterator = object.keys();
			while(iterator.hasNext()){
				String key = iterator.next().toString();
				try {
					// Underscores are removed from object keys before parsing, so "_1024" becomes
					// 1024. A key that still fails to parse is printed and skipped, and the loop
					// carries on.
					int id = Integer.parseInt(key.replace("_", ""));
					JSONArray array = object.optJSONArray(key);
					// Team entries with fewer than three array items are skipped; index 1 holds
					// the simplified name and index 2 the traditional one.
					if (array != null && array.length()>=3){
						String name = "";
						// The display name follows AppContext.BIFEN_LANGUAGE: "zh-cn" picks index
						// 1, "zh-tw" picks index 2, and any other value stores an empty name.
						if (AppContext.BIFEN_LANGUAGE.equals("zh-cn")){
							name = array.getString(1);
						}else if (AppContext.BIFEN_LANGUAGE.equals("zh-tw")){
							name = array.getString(2);
						}
						teams.put(id,name);
					}
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
			}
		}
		temp.put("teams", teams);
		//联赛名称
		Map<Integer, League> leagues = new HashMap<Integer, League>();
		JSONObject object2 = data.optJSONObject("leagues");
		if (object2 != null){
			Iterator<?> iterator = object2.keys();
			while(iterator.hasNext()){
				String key = iterator.next().toString();
				try {
					int id = Integer.parseInt(key.replace("_", ""));
					JSONObject object3 = object2.optJSONObject(key);
					if (object3 != null){
						League league = new League();
						league.id = id;
						// A missing colour gives "" and a present one is trimmed; a missing level
						// gives 0.
						league.color = object3.isNull("color")?"":object3.getString("color").trim();
						league.level = object3.isNull("level")?0:object3.getInt("level");
						JSONArray array2 = object3.optJSONArray("names");
						if (array2 != null && array2.length()>=3){			// 0英文名,1简体名,2繁体名
							league.name_en = array2.getString(0);
							league.name_cn = array2.getString(1);
							league.name_tw = array2.getString(2);
							// Uses the same language rule as team names. For other languages, or
							// when names has fewer than three items, name stays unset but the
							// League is still stored.
							if (AppContext.BIFEN_LANGUAGE.equals("zh-cn")){
								league.name = league.name_cn;
							}else if (AppContext.BIFEN_LANGUAGE.equals("zh-tw")){
								league.name = league.name_tw;
							}
						}
						leagues.put(league.id, league);
					}
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
			}
		}
		temp.put("leagues", leagues);
		return temp;
	}
	
	/** 获取走地
	 * @param data
	 * @return
	 * @throws Exception
	 */
	public static Map<String, Object> getZouDi(JSONObject data) throws Exception{
		// Same two-pass shape as getRealIndex: labels first, then rows grouped under per-league
		// headers by runs of equal lsid. Here each row has a single fixed 23-field layout that
		// also carries live status, score, red cards and elapsed seconds.
		Map<String, Object> map = new HashMap<String, Object>();
		Map<Integer, League> mLeague = new HashMap<Integer, League>();
		//联赛标签
		if (!data.isNull("league")){
			JSONArray array = data.getJSONArray("league");
			int leagueCount = array.length();
			List<League> leagues = new ArrayList<League>();
			for(int i=0;i<leagueCount;i++){
				String str = array.getString(i) + "^null";
				String[] arr = str.split("\\^");
				League league = new League();
				league.id = StringUtil.toInt(arr[0]);
				league.name = arr[1];
				// As in getImmediate, a "#" is prefixed only when the colour text lacks one.
				league.color = arr[2].contains("#")?arr[2]:"#" + arr[2];
				leagues.add(league);
				mLeague.put(league.id, league);
			}
			if (leagues.size()>0){
				map.put("league", leagues);
			}
		}
		
		if (!data.isNull("data")){
			Map<Integer, RealIndex> mRealindex = new LinkedHashMap<Integer, RealIndex>();
			JSONArray array = data.getJSONArray("data");
			int count = array.length();
			int pre_lsid = 0;
			int groupid = 0;
			for(int i=0;i<count;i++){
				// Rows need 23 fields, indices 0 to 22. From index 8 on, blank fields are skipped,
				// so their model fields keep their defaults instead of being parsed.
				String str = array.getString(i) + "^null";
				String[] arr = str.split("\\^");
				RealIndex realindex = new RealIndex();
				realindex.id = StringUtil.toInt(arr[0]);
				realindex.lsid = StringUtil.toInt(arr[1]);					// 联赛ID
				realindex.plid = StringUtil.toInt(arr[2]);					// 盘次数
				realindex.t1 = arr[3];										// 主队繁体名
				realindex.t2 = arr[4];										// 客队繁体名
				realindex.status = StringUtil.toInt(arr[5]);				// 比赛状态
				// Logs each row's parsed status under the "chat" tag.
				Log.i("chat", "1status:" + realindex.status);
				realindex.s1 = StringUtil.toInt(arr[6]);					// 主队全场得分
				realindex.s2 = StringUtil.toInt(arr[7]);					// 客队全场得分
				if (!"".equals(arr[8])){
					realindex.hred = StringUtil.toInt(arr[8]);				// 主队红卡
				}
				if (!"".equals(arr[9])){
					realindex.gred = StringUtil.toInt(arr[9]);				// 客队红卡
				}
				if (!"".equals(arr[10])){
					realindex.houOdds = StringUtil.toFloat(arr[10]);		// 主队最新赔率
				}
				if (!"".equals(arr[11])){
					realindex.gouOdds = StringUtil.toFloat(arr[11]);		// 客队最新赔率
				}
				if (!"".equals(arr[12])){
					realindex.pouOdds = StringUtil.toFloat(arr[12]);		// 平局最新赔率
				}
				if (!"".equals(arr[13])){
					realindex.yaPK = arr[13];								// 让球盘口
				}
				if (!"".equals(arr[14])){
					realindex.hyaOdds = StringUtil.toFloat(arr[14]);		// 主队让球赔率
				}
				if (!"".equals(arr[15])){
					realindex.gyaOdds = StringUtil.toFloat(arr[15]);		// 客队让球赔率
				}
				if (!"".equals(arr[16])){
					realindex.dxPK = arr[16];								// 大小盘口
				}
				if (!"".equals(arr[17])){
					realindex.hdxOdds = StringUtil.toFloat(arr[17]);		// 大赔率
				}
				if (!"".equals(arr[18])){
					realindex.gdxOdds = StringUtil.toFloat(arr[18]);		// 小赔率
				}
				if (!"".equals(arr[19])){
					realindex.tSeconds = StringUtil.toInt(arr[19]);			// 当前已进行秒数
				}
				if ("1".equals(arr[20])){
					realindex.isOPF = true;									// 封盘
				}
				if ("1".equals(arr[21])){
					realindex.isRQF = true;									// 封盘
				}
				if ("1".equals(arr[22])){
					realindex.isDXF = true;									// 封盘
				}
				// Mirrors getRealIndex: a new header starts whenever lsid differs from the
				// previous row, keyed by the starting row index. Every lsid must have a league
				// label for the name, colour and count lookups.
				if(pre_lsid == realindex.lsid){
					RealIndex realindex2 = mRealindex.get(groupid);
					realindex2.child.add(realindex);
				}else{
					groupid = i;
					pre_lsid = realindex.lsid;
					RealIndex realindex2 = new RealIndex();
					realindex2.groupid = groupid;
					realindex2.lsid = realindex.lsid;
					realindex2.leagueName = mLeague.get(realindex.lsid).name;
					realindex2.color = mLeague.get(realindex.lsid).color;
					realindex2.child.add(realindex);
					mRealindex.put(groupid, realindex2);
				}
				mLeague.get(realindex.lsid).count ++;
			}
			List<RealIndex> lists = new LinkedList<RealIndex>();
			for(int key : mRealindex.keySet()){
				lists.add(mRealindex.get(key));
			}
			if (lists.size()>0){
				map.put("data", lists);
			}
		}
		return map;
	}
	
	/** 获取赛事
	 * @param data
	 * @return
	 * @throws Exception
	 */
	public static List<ShiJian> getShiJian(JSONObject data) throws Exception{
		// Returns up to two group headers: events (groupid 16), then technical statistics (groupid
		// 17), each holding its parsed rows as children. A group is added only when its array has
		// rows, so the list may be empty or hold just one group.
		List<ShiJian> shiJians = new ArrayList<ShiJian>();		// 赛事
		ShiJian shijian2 = new ShiJian();
		shijian2.groupid = 16;
		// Group titles come from Android string resources through AppContext, so this method needs
		// the application instance to exist.
		shijian2.group = AppContext.getInstance().getResources().getString(R.string.bf_group_bssj);
		if (!data.isNull("event")){
			JSONArray array = data.getJSONArray("event");
			int count = array.length();
			List<ShiJian> shijiances = new ArrayList<ShiJian>();
			for(int i=0;i<count;i++){
				String str = array.getString(i) + "^null";
				String[] arr = str.split("\\^");
				ShiJian shijian = new ShiJian();
				// Event rows hold four fields: side, event type, time and player. A blank type
				// leaves sj at its default.
				shijian.xy = arr[0];
				if (!"".equals(arr[1])){
					shijian.sj = StringUtil.toInt(arr[1]);
				}
				shijian.time = arr[2];
				shijian.player = arr[3];
				shijiances.add(shijian);
			}
			if (shijiances.size()>0){
				shijian2.child = shijiances;
				shiJians.add(shijian2);
			}
		}
		ShiJian shijian3 = new ShiJian();
		shijian3.groupid = 17;
		shijian3.group = AppContext.getInstance().getResources().getString(R.string.bf_group_jstj);
		if (!data.isNull("tongji")){
			JSONArray array = data.getJSONArray("tongji");
			int count2 = array.length();
			List<ShiJian> tongjis = new ArrayList<ShiJian>();
			for(int i=0;i<count2;i++){
				String str2 = array.getString(i) + "^null";
				String[] arr2 = str2.split("\\^");
				ShiJian tongji = new ShiJian();
				// Statistic rows hold three fields: home value, statistic type and away value. A
				// blank type leaves sj unset.
				tongji.hcount = arr2[0];
				if (!"".equals(arr2[1])){
					tongji.sj = StringUtil.toInt(arr2[1]);
				}
				tongji.gcount = arr2[2];
				tongjis.add(tongji);
			}
			if (tongjis.size()>0){
				shijian3.child = tongjis;
				shiJians.add(shijian3);
			}
		}
		return shiJians;
	}
	
	/** 获取阵容
	 * @param data
	 * @return
	 * @throws Exception
	 */
	public static Map<String, String> getZhenRong(JSONObject data) throws Exception{
		// Maps each row of the required "data" array to a fixed key by position, turning the row's
		// caret-separated entries into newline-separated text.
		Map<String, String> map = new HashMap<String, String>();
		// Row i is stored under keys[i], so the array may hold at most ten rows; more would throw
		// ArrayIndexOutOfBoundsException.
		String[] keys = {"xsf","ysf","xtb","ytb","xsb","ysb","xts","yts","xqt","yqt"};
		JSONArray array = data.getJSONArray("data");
		int allNums = array.length();
		for(int i=0;i<allNums;i++){
			String str = array.getString(i);
			// No "^null" is appended here: trailing blanks dropped by split do not matter, because
			// blank parts are skipped when building the text.
			String[] arr = str.split("\\^");
			StringBuffer buffer = new StringBuffer();
			for(int count=0;count<arr.length;count++){
				// Blank parts are skipped, and each kept part ends with a newline: "A^^B" gives
				// "A\nB\n".
				if (!"".equals(arr[count])){
					buffer.append(arr[count]).append("\n");
				}
			}
			// An empty row string stores nothing but still uses up its key, so later rows keep
			// their positions.
			if (!"".equals(str)){
				map.put(keys[i], buffer.toString());
			}
		}
		return map;
	}
	
	/** 获取分析
	 * @param data
	 * @return
	 * @throws Exception
	 */
	public static List<FenXi> getFenXi(JSONObject data) throws Exception{
		// Builds up to five sections, each a FenXi header with groupid 0 to 4, a resource title
		// and child rows. Sections appear in a fixed order, and only when their array is present
		// and non-empty.
		List<FenXi> fenxiss = new ArrayList<FenXi>();
		//积分排名
		if (!data.isNull("jfpm")){
			FenXi fenXi = new FenXi();
			fenXi.groupid = 0;
			fenXi.group = AppContext.getInstance().getResources().getString(R.string.bf_group_jfpm);
			JSONArray array = data.getJSONArray("jfpm");
			int count = array.length();
			List<FenXi> fenxis = new ArrayList<FenXi>();
			// xy tracks the previous row's group field, and hashead marks the first row of each
			// run. For xy values "h", "h", "a" the heads are rows 0 and 2. Starting from "" makes
			// the first row a head unless its own xy is blank.
			String xy = "";
			for(int i=0;i<count;i++){
				String str = array.getString(i) + "^null";
				String[] arr = str.split("\\^");
				FenXi fenxi = new FenXi();
				// Ranking rows need eleven fields, with xy last at index 10.
				fenxi.type = arr[0];
				fenxi.sai = arr[1];
				fenxi.sheng = arr[2];
				fenxi.ping = arr[3];
				fenxi.fu = arr[4];
				fenxi.de = arr[5];
				fenxi.shi = arr[6];
				fenxi.jifen = arr[7];
				fenxi.paiming = arr[8];
				fenxi.shenglv = arr[9];
				fenxi.xy = arr[10];
				if (!xy.equals(fenxi.xy)){
					xy = fenxi.xy;
					fenxi.hashead = true;
				}
				fenxis.add(fenxi);
			}
			if (fenxis.size()>0){
				fenXi.child = fenxis;
				fenxiss.add(fenXi);
			}
		}
		//对赛往绩
		if (!data.isNull("dswj")){
			FenXi fenXi = new FenXi();
			fenXi.groupid = 1;
			fenXi.group = AppContext.getInstance().getResources().getString(R.string.bf_group_dswj);
			JSONArray array = data.getJSONArray("dswj");
			int count = array.length();
			List<FenXi> fenxis = new ArrayList<FenXi>();
			// Head-to-head rows have no group field, so no row is marked as a head.
			for(int i=0;i<count;i++){
				String str = array.getString(i) + "^null";
				String[] arr = str.split("\\^");
				FenXi fenxi = new FenXi();
				fenxi.league = arr[0];
				// Dates go through DateUtil.getTimestamp; all four scores pass -1 as toInt's
				// second argument.
				fenxi.dateline = DateUtil.getTimestamp(arr[1]);
				fenxi.t1 = arr[2];
				fenxi.t2 = arr[3];
				fenxi.s1 = StringUtil.toInt(arr[4],-1);
				fenxi.s2 = StringUtil.toInt(arr[5],-1);
				fenxi.hs1 = StringUtil.toInt(arr[6],-1);
				fenxi.hs2 = StringUtil.toInt(arr[7],-1);
				fenxi.panlu = arr[8];
				fenxis.add(fenxi);
			}
			if (fenxis.size()>0){
				fenXi.child = fenxis;
				fenxiss.add(fenXi);
			}
		}
		//进球总结
		if (!data.isNull("jqzj")){
			FenXi fenXi = new FenXi();
			fenXi.groupid = 2;
			fenXi.group = AppContext.getInstance().getResources().getString(R.string.bf_group_jqzj);
			JSONArray array = data.getJSONArray("jqzj");
			int count = array.length();
			List<FenXi> fenxis = new ArrayList<FenXi>();
			String xy = "";
			for(int i=0;i<count;i++){
				String str = array.getString(i) + "^null";
				String[] arr = str.split("\\^");
				FenXi fenxi = new FenXi();
				fenxi.league = arr[0];
				fenxi.dateline = DateUtil.getTimestamp(arr[1]);
				fenxi.t1 = arr[2];
				fenxi.t2 = arr[3];
				fenxi.s1 = StringUtil.toInt(arr[4],-1);
				fenxi.s2 = StringUtil.toInt(arr[5],-1);
				fenxi.hs1 = StringUtil.toInt(arr[6],-1);
				fenxi.hs2 = StringUtil.toInt(arr[7],-1);
				fenxi.panlu = arr[8];
				// Goal rows repeat the head-to-head layout and add xy at index 9, which drives the
				// head marking.
				fenxi.xy = arr[9];
				if (!xy.equals(fenxi.xy)){
					xy = fenxi.xy;
					fenxi.hashead = true;
				}
				fenxis.add(fenxi);
			}
			if (fenxis.size()>0){
				fenXi.child = fenxis;
				fenxiss.add(fenXi);
			}
		}
		//盘路走势
		if (!data.isNull("plzs")){
			FenXi fenXi = new FenXi();
			fenXi.groupid = 3;
			fenXi.group = AppContext.getInstance().getResources().getString(R.string.bf_group_plzs);
			JSONArray array = data.getJSONArray("plzs");
			int count = array.length();
			List<FenXi> fenxis = new ArrayList<FenXi>();
			String xy = "";
			for(int i=0;i<count;i++){
				String str = array.getString(i) + "^null";
				String[] arr = str.split("\\^");
				FenXi fenxi = new FenXi();
				// Trend rows need ten fields, with xy at index 9.
				fenxi.type = arr[0];
				fenxi.yingpan = arr[1];
				fenxi.zoushui = arr[2];
				fenxi.shupan = arr[3];
				fenxi.yingpanlv = arr[4];
				fenxi.daqui= arr[5];
				fenxi.daquilv = arr[6];
				fenxi.xiaoqui = arr[7];
				fenxi.xiaoquilv = arr[8];
				fenxi.xy = arr[9];
				if (!xy.equals(fenxi.xy)){
					xy = fenxi.xy;
					fenxi.hashead = true;
				}
				fenxis.add(fenxi);
			}
			if (fenxis.size()>0){
				fenXi.child = fenxis;
				fenxiss.add(fenXi);
			}
		}
		//联赛盘口
		if (!data.isNull("lspk")){
			FenXi fenXi = new FenXi();
			fenXi.groupid = 4;
			fenXi.group = AppContext.getInstance().getResources().getString(R.string.bf_group_lspk);
			JSONArray array = data.getJSONArray("lspk");
			int count = array.length();
			// League handicap rows need nine fields, with xy at index 8.
			List<FenXi> fenxis = new LinkedList<FenXi>();
			String xy = "";
			for(int i=0;i<count;i++){
				String str = array.getString(i) + "^null";
				String[] arr = str.split("\\^");
				FenXi fenxi = new FenXi();
				fenxi.league = arr[0];
				fenxi.dateline = DateUtil.getTimestamp(arr[1]);
				fenxi.shangpan = arr[2];
				fenxi.chupan = arr[3];
				fenxi.xiapan = arr[4];
				fenxi.s1 = StringUtil.toInt(arr[5],-1);
				fenxi.s2 = StringUtil.toInt(arr[6],-1);
				fenxi.panlu = arr[7];
				fenxi.xy = arr[8];
				if (!xy.equals(fenxi.xy)){
					xy = fenxi.xy;
					fenxi.hashead = true;
				}
				fenxis.add(fenxi);
			}
			if (fenxis.size()>0){
				fenXi.child = fenxis;
				fenxiss.add(fenXi);
			}
		}
		return fenxiss;
	}
	
	/** 获取让球盘
	 * @param data
	 * @return
	 * @throws Exception
	 */
	public static List<Odds> getYaPei(JSONObject data) throws Exception{
		// Parses one row per company from the required "data" array. Every Odds gets the top-level
		// "matchid", and getInt throws when that key is absent.
		List<Odds> oddss = new ArrayList<Odds>();
		JSONArray array = data.getJSONArray("data");
		int allNums = array.length();
		for(int i=0;i<allNums;i++){
			String str = array.getString(i) + "^null";
			String[] arr = str.split("\\^");
			Odds odds = new Odds();
			odds.matchId = data.getInt("matchid");
			odds.company = arr[0];
			// Blank fields are skipped so the Odds keeps its defaults for them. Rows need eight
			// fields, indices 0 to 7.
			if (!"".equals(arr[1])){
				odds.companyId = StringUtil.toInt(arr[1]);
			}
			if (!"".equals(arr[2])){
				odds.hcOdds = StringUtil.toFloat(arr[2]);						// 即时盘主队赔率
			}
			if (!"".equals(arr[3])){
				odds.cPK = arr[3];												// 即时盘盘口
			}
			if (!"".equals(arr[4])){
				odds.gcOdds = StringUtil.toFloat(arr[4]);						// 即时盘客队赔率
			}
			if (!"".equals(arr[5])){
				odds.hjOdds = StringUtil.toFloat(arr[5]);						// 初盘主队赔率
			}
			if (!"".equals(arr[6])){
				odds.jPK = arr[6];												// 初盘盘口
			}
			if (!"".equals(arr[7])){
				odds.gjOdds = StringUtil.toFloat(arr[7]);						// 初盘客队赔率
			}
			oddss.add(odds);
		}
		return oddss;
	}
	
	/** 获取欧赔盘
	 * @param data
	 * @return
	 * @throws Exception
	 */
	public static List<Odds> getOuPei(JSONObject data) throws Exception{
		// Same row handling as getYaPei, but the middle value of each three-value group is a draw
		// price (pcOdds, pjOdds) rather than a handicap line.
		List<Odds> oddss = new ArrayList<Odds>();
		JSONArray array = data.getJSONArray("data");
		int allNums = array.length();
		for(int i=0;i<allNums;i++){
			String str = array.getString(i) + "^null";
			String[] arr = str.split("\\^");
			Odds odds = new Odds();
			odds.matchId = data.getInt("matchid");
			odds.company = arr[0];
			if (!"".equals(arr[1])){
				odds.companyId = StringUtil.toInt(arr[1]);
			}
			if (!"".equals(arr[2])){
				odds.hcOdds = StringUtil.toFloat(arr[2]);					// 即时盘主队赔率
			}
			if (!"".equals(arr[3])){
				odds.pcOdds = StringUtil.toFloat(arr[3]);					// 即时盘平局赔率
			}
			if (!"".equals(arr[4])){
				odds.gcOdds = StringUtil.toFloat(arr[4]);					// 即时盘客队赔率
			}
			if (!"".equals(arr[5])){
				odds.hjOdds = StringUtil.toFloat(arr[5]);					// 初盘主队赔率
			}
			if (!"".equals(arr[6])){
				odds.pjOdds = StringUtil.toFloat(arr[6]);					// 初盘平局赔率
			}
			if (!"".equals(arr[7])){
				odds.gjOdds = StringUtil.toFloat(arr[7]);					// 初盘客队赔率
			}
			oddss.add(odds);
		}
		return oddss;
	}
	
	/** 获取大小球盘
	 * @param data
	 * @return
	 * @throws Exception
	 */
	public static List<Odds> getDXPei(JSONObject data) throws Exception{
		// Field layout and assignments are identical to getYaPei; only the array it is given
		// differs.
		List<Odds> oddss = new ArrayList<Odds>();
		JSONArray array = data.getJSONArray("data");
		int allNums = array.length();
		for(int i=0;i<allNums;i++){
			String str = array.getString(i) + "^null";
			String[] arr = str.split("\\^");
			Odds odds = new Odds();
			odds.matchId = data.getInt("matchid");
			odds.company = arr[0];
			if (!"".equals(arr[1])){
				odds.companyId = StringUtil.toInt(arr[1]);
			}
			if (!"".equals(arr[2])){
				odds.hcOdds = StringUtil.toFloat(arr[2]);					// 即时盘主队赔率
			}
			if (!"".equals(arr[3])){
				odds.cPK = arr[3];											// 即时盘盘口
			}
			if (!"".equals(arr[4])){
				odds.gcOdds = StringUtil.toFloat(arr[4]);					// 即时盘客队赔率
			}
			if (!"".equals(arr[5])){
				odds.hjOdds = StringUtil.toFloat(arr[5]);					// 初盘主队赔率
			}
			if (!"".equals(arr[6])){
				odds.jPK = arr[6];											// 初盘盘口
			}
			if (!"".equals(arr[7])){
				odds.gjOdds = StringUtil.toFloat(arr[7]);					// 初盘客队赔率
			}
			oddss.add(odds);
		}
		return oddss;
	}
	
	/** 获取全部赔率列表
	 * @param data
	 * @return
	 * @throws Exception
	 */
	public static Map<String, Object> getOddsList(JSONObject data) throws Exception{
		// Reads the three odds-history arrays named below with one shared four-field layout:
		// odds1, pk, odds2 and time. Each non-empty list is stored under the same name it was read
		// from.
		Map<String, Object> temp = new HashMap<String, Object>();
		String names[] = {"yapei","oupei","daxiao"};
		for(int i=0;i<names.length;i++){
			if (!data.isNull(names[i])){
				JSONArray ypArr = data.getJSONArray(names[i]);
				int count = ypArr.length();
				List<Odds> yapeis = new ArrayList<Odds>();
				for(int j=0;j<count;j++){
					String str = ypArr.getString(j) + "^null";
					String[] arr = str.split("\\^");
					Odds odds = new Odds();
					odds.odds1 = StringUtil.toFloat(arr[0]);
					odds.pk = arr[1];
					odds.odds2 = StringUtil.toFloat(arr[2]);
					// The fourth field is required, since it is converted without a blank check.
					odds.datetime = DateUtil.getTimestamp(arr[3]);
					yapeis.add(odds);
				}
				if (yapeis.size()>0){
					temp.put(names[i], yapeis);
				}
			}
		}
		return temp;
	}
	
	/** 获取积分盘
	 * @param data
	 * @return
	 * @throws Exception
	 */
	public static Map<String, Object> getJiFen(JSONObject data) throws Exception{
		// Parses standings with an optional colour legend, plus sub-competition and season
		// selectors. "remark" is handled first because standings rows look up their colour by
		// legend index.
		Map<String, Object> temp = new HashMap<String, Object>();
		Map<String, String> colors = new HashMap<String, String>();
		//可以作标签
		if (!data.isNull("remark")){
			JSONArray array = data.getJSONArray("remark");
			int remarkCount = array.length();
			List<General> remarks = new ArrayList<General>();
			for(int i=0;i<remarkCount;i++){
				String str = array.getString(i) + "^null";
				String[] arr = str.split("\\^");
				// colors maps the legend position, as a string, to its colour, so the third remark
				// is stored under "2".
				colors.put(String.valueOf(i), arr[0]);
				General remark = new General();
				remark.id = i;
				remark.color = arr[0];
				remark.name = arr[1];
				remarks.add(remark);
			}
			if (remarks.size()>0){
				temp.put("remark", remarks);
			}
		}
		if (!data.isNull("data")){
			JSONArray array = data.getJSONArray("data");
			int allNums = array.length();
			List<JiFen> jiFens = new ArrayList<JiFen>();
			for(int i=0;i<allNums;i++){
				String str = array.getString(i) + "^null";
				String[] arr = str.split("\\^");
				JiFen jiFen = new JiFen();
				jiFen.rank = arr[0];
				jiFen.team = arr[1];
				jiFen.sai = arr[2];
				jiFen.sheng = arr[3];
				jiFen.ping = arr[4];
				jiFen.fu = arr[5];
				jiFen.de = arr[6];
				jiFen.shi = arr[7];
				jiFen.ji = arr[8];
				jiFen.msg = arr[9];
				// arr[10] is a legend index, so "2" gives the third remark's colour; an unknown or
				// blank index gives null.
				jiFen.color = colors.get(arr[10]);
				jiFens.add(jiFen);
			}
			if (jiFens.size()>0){
				temp.put("data", jiFens);
			}
		}
		if (!data.isNull("sub")){
			JSONArray array = data.getJSONArray("sub");
			int allNums = array.length();
			List<SubMatch> subMatchs = new ArrayList<SubMatch>();
			for(int i=0;i<allNums;i++){
				String str = array.getString(i) + "^null";
				String[] arr = str.split("\\^");
				SubMatch subMatch = new SubMatch();
				subMatch.id = StringUtil.toInt(arr[0]);
				subMatch.name = arr[1];
				if ("1".equals(arr[2])){
					subMatch.selected = true;
				}
				subMatchs.add(subMatch);
			}
			// The sub list is returned only with two or more entries, whereas getCupSaiCheng,
			// getLqTeamCount, getLqPlayerTechnic and getLqCupSaiCheng keep a single entry.
			if (subMatchs.size()>=2){
				temp.put("sub", subMatchs);
			}
		}
		if (!data.isNull("season")){
			JSONArray array = data.getJSONArray("season");
			int allNums = array.length();
			List<Season> seasons = new ArrayList<Season>();
			for(int i=0;i<allNums;i++){
				String str = array.getString(i) + "^null";
				String[] arr = str.split("\\^");
				Season season = new Season();
				season.name = arr[0];
				if ("1".equals(arr[1])){
					season.selected = true;
				}
				seasons.add(season);
			}
			if (seasons.size()>0){
				temp.put("season", seasons);
			}
		}
		return temp;
	}
	
	/** 获取赛程
	 * @param data
	 * @return
	 * @throws Exception
	 */
	public static Map<String, Object> getSaiCheng(JSONObject data) throws Exception{
		// Parses league fixtures plus round, sub-competition and month selectors, each under its
		// own key when non-empty.
		Map<String, Object> temp = new HashMap<String, Object>();
		if (!data.isNull("data")){
			JSONArray array = data.getJSONArray("data");
			int allNums = array.length();
			List<Match> matchs = new ArrayList<Match>();
			for(int i=0;i<allNums;i++){
				// "^^^null" pads three fields instead of one, so arr[9] exists even when a row has
				// only seven fields. For example, "1^t^a^b^1^2^3" splits into ten entries: arr[7]
				// and arr[8] blank, arr[9] "null".
				String str = array.getString(i) + "^^^null";
				String[] arr = str.split("\\^");
				Match match = new Match();
				match.id = StringUtil.toInt(arr[0]);				// 赛事ID
				match.ks = DateUtil.getTimestamp(arr[1]);			// 开赛时间
				match.t1 = arr[2];									// 主队繁体名
				match.t2 = arr[3];									// 客队繁体名
				match.pm1 = arr[4];									// 主排名
				match.pm2 = arr[5];									// 客排名
				match.s1 = StringUtil.toInt(arr[6],-1);				// 主队全场得分
				match.s2 = StringUtil.toInt(arr[7],-1);				// 客队全场得分
				// Half-time scores pass -100 as toInt's second argument and full-time scores pass
				// -1, so the two can be told apart from each other.
				match.hs1 = StringUtil.toInt(arr[8],-100);			// 主队半场得分
				match.hs2 = StringUtil.toInt(arr[9],-100);			// 客队半场得分
				matchs.add(match);
			}
			if (matchs.size()>0){
				temp.put("data", matchs);
			}
		}
		if (!data.isNull("round")){
			JSONArray array = data.getJSONArray("round");
			int allNums = array.length();
			List<Round> rounds = new ArrayList<Round>();
			for(int i=0;i<allNums;i++){
				String str = array.getString(i) + "^null";
				String[] arr = str.split("\\^");
				Round round = new Round();
				round.id = StringUtil.toInt(arr[0]);				// 轮次ID
				round.name = arr[1];								// 轮次名称
				// Rounds, sub-competitions and months all use "1" in their flag field to mark the
				// current selection.
				if ("1".equals(arr[2])){							// 是否为当前轮:0表示否，1表示是
					round.selected = true;
				}
				rounds.add(round);
			}
			if (rounds.size()>0){
				temp.put("round", rounds);
			}
		}
		if (!data.isNull("sub")){
			JSONArray array = data.getJSONArray("sub");
			int allNums = array.length();
			List<SubMatch> subMatchs = new ArrayList<SubMatch>();
			for(int i=0;i<allNums;i++){
				String str = array.getString(i) + "^null";
				String[] arr = str.split("\\^");
				SubMatch subMatch = new SubMatch();
				subMatch.id = StringUtil.toInt(arr[0]);
				subMatch.name = arr[1];
				if ("1".equals(arr[2])){
					subMatch.selected = true;
				}
				subMatchs.add(subMatch);
			}
			if (subMatchs.size()>=2){
				temp.put("sub", subMatchs);
			}
		}
		if (!data.isNull("month")){
			JSONArray array = data.getJSONArray("month");
			int allNums = array.length();
			List<General> months = new ArrayList<General>();
			for(int i=0;i<allNums;i++){
				String str = array.getString(i) + "^null";
				String[] arr = str.split("\\^");
				General month = new General();
				// Month entries carry no numeric ID, so id is fixed at -1.
				month.id = -1;
				month.name = arr[0];
				if ("1".equals(arr[1])){
					month.selected = true;
				}
				months.add(month);
			}
			if (months.size()>0){
				temp.put("month", months);
			}
		}
		return temp;
	}
	
	/** 获取盘路
	 * @param data
	 * @return
	 * @throws Exception
	 */
	public static List<PanLu> getPanLu(JSONObject data) throws Exception{
		// Copies nine string fields per row of the required "data" array, with no grouping and no
		// numeric parsing.
		List<PanLu> panLus = new ArrayList<PanLu>();
		JSONArray array = data.getJSONArray("data");
		int allNums = array.length();
		for(int i=0;i<allNums;i++){
			String str = array.getString(i) + "^null";
			String[] arr = str.split("\\^");
			PanLu panLu = new PanLu();
			panLu.team = arr[0];
			panLu.sai = arr[1];
			panLu.shang = arr[2];
			panLu.ping = arr[3];
			panLu.xia = arr[4];
			panLu.ying = arr[5];
			panLu.zou = arr[6];
			panLu.shu = arr[7];
			panLu.jingsheng = arr[8];
			panLus.add(panLu);
		}
		return panLus;
	}
	
	/** 获取大小球
	 * @param data
	 * @return
	 * @throws Exception
	 */
	public static List<DaXiao> getDaXiao(JSONObject data) throws Exception{
		// Copies eight string fields per row of the required "data" array, leaving all counts and
		// percentages as text.
		List<DaXiao> daXiao = new ArrayList<DaXiao>();
		JSONArray array = data.getJSONArray("data");
		int allNums = array.length();
		for(int i=0;i<allNums;i++){
			String str = array.getString(i) + "^null";
			String[] arr = str.split("\\^");
			DaXiao daxiao = new DaXiao();
			daxiao.team = arr[0];
			daxiao.sai = arr[1];
			daxiao.da = arr[2];
			daxiao.zou = arr[3];
			daxiao.xiao = arr[4];
			daxiao.daPercent = arr[5];
			daxiao.zouPercent = arr[6];
			daxiao.xiaoPercent = arr[7];
			daXiao.add(daxiao);
		}
		return daXiao;
	}
	
	/** 获取射手榜
	 * @param data
	 * @return
	 * @throws Exception
	 */
	public static List<Archer> getArcher(JSONObject data) throws Exception{
		// Copies six string fields per row; rank and goal counts stay as text.
		List<Archer> archers = new ArrayList<Archer>();
		JSONArray array = data.getJSONArray("data");
		int allNums = array.length();
		for(int i=0;i<allNums;i++){
			String str = array.getString(i) + "^null";
			String[] arr = str.split("\\^");
			Archer archer = new Archer();
			archer.rank = arr[0];
			archer.player = arr[1];
			archer.team = arr[2];
			archer.jing = arr[3];
			archer.hjing = arr[4];
			archer.gjing = arr[5];
			archers.add(archer);
		}
		return archers;
	}
	
	/** 获取杯赛赛程
	 * @param data
	 * @return
	 * @throws Exception
	 */
	public static Map<String, Object> getCupSaiCheng(JSONObject data) throws Exception{
		// Parses cup group tables and group fixtures, each split into FenXi headers by runs of the
		// group field, plus sub-competition and season selectors.
		Map<String, Object> temp = new HashMap<String, Object>();
		if (!data.isNull("jifen")){
			JSONArray array = data.getJSONArray("jifen");
			int allNums = array.length();
			List<FenXi> lists = new ArrayList<FenXi>();
			List<FenXi> fenxis = null;
			// "begin" is a sentinel so the first row opens a group. After that, fenxis always
			// points at the current header's child list, and appending to it fills that header.
			// For group fields A, A, B the result is "A组" with two rows and "B组" with one. A group
			// name that reappears later starts a new header.
			String xy = "begin";
			for(int i=0;i<allNums;i++){
				String str = array.getString(i) + "^null";
				String[] arr = str.split("\\^");
				FenXi fenxi = new FenXi();
				fenxi.xy = arr[0];
				fenxi.paiming = arr[1];
				fenxi.team = arr[2];
				fenxi.sai = arr[3];
				fenxi.sheng = arr[4];
				fenxi.ping = arr[5];
				fenxi.fu = arr[6];
				fenxi.de = arr[7];
				fenxi.shi = arr[8];
				fenxi.jingsheng = arr[9];
				fenxi.jifen = arr[10];
				if (xy.equals(fenxi.xy)){		// 在上一次相同
				}else{								// 新增
					xy = fenxi.xy;
					fenxis = new ArrayList<FenXi>();
					FenXi fenxi2 = new FenXi();
					// Table headers carry groupid 48 and fixture headers 49, so both kinds can be
					// told apart in one list.
					fenxi2.groupid = 48;
					fenxi2.group = xy + "组";
					fenxi2.child = fenxis;
					lists.add(fenxi2);
				}
				fenxis.add(fenxi);
			}
			if (lists.size()>0){
				temp.put("jifen", lists);
			}
		}
		if (!data.isNull("saicheng")){
			JSONArray array = data.getJSONArray("saicheng");
			int allNums = array.length();
			List<FenXi> lists = new ArrayList<FenXi>();
			List<FenXi> fenxis = null;
			// Uses the same "begin" sentinel and run rule as the table loop above.
			String xy = "begin";
			for(int i=0;i<allNums;i++){
				String str = array.getString(i) + "^null";
				String[] arr = str.split("\\^");
				FenXi fenxi = new FenXi();
				fenxi.xy = arr[0];
				fenxi.id = StringUtil.toInt(arr[1]);
				fenxi.dateline = DateUtil.getTimestamp(arr[2]);
				fenxi.t1 = arr[3];
				fenxi.t2 = arr[4];
				// Fixture scores pass -1 as toInt's second argument, for both full-time and
				// half-time.
				fenxi.s1 = StringUtil.toInt(arr[5],-1);
				fenxi.s2 = StringUtil.toInt(arr[6],-1);
				fenxi.hs1 = StringUtil.toInt(arr[7],-1);
				fenxi.hs2 = StringUtil.toInt(arr[8],-1);
				if (xy.equals(fenxi.xy)){		// 在上一次相同
				}else{								// 新增
					xy = fenxi.xy;
					fenxis = new ArrayList<FenXi>();
					FenXi fenxi2 = new FenXi();
					fenxi2.groupid = 49;
					fenxi2.group = xy + "组";
					fenxi2.child = fenxis;
					lists.add(fenxi2);
				}
				fenxis.add(fenxi);
			}
			if (lists.size()>0){
				temp.put("saicheng", lists);
			}
		}
		if (!data.isNull("sub")){
			JSONArray array = data.getJSONArray("sub");
			int allNums = array.length();
			List<SubMatch> subMatchs = new ArrayList<SubMatch>();
			for(int i=0;i<allNums;i++){
				String str = array.getString(i) + "^null";
				String[] arr = str.split("\\^");
				SubMatch subMatch = new SubMatch();
				subMatch.id = StringUtil.toInt(arr[0]);
				subMatch.name = arr[1];
				if ("1".equals(arr[2])){
					subMatch.selected = true;
				}
				subMatchs.add(subMatch);
			}
			if (subMatchs.size()>0){
				temp.put("sub", subMatchs);
			}
		}
		if (!data.isNull("season")){
			JSONArray array = data.getJSONArray("season");
			int allNums = array.length();
			List<Season> seasons = new ArrayList<Season>();
			for(int i=0;i<allNums;i++){
				String str = array.getString(i) + "^null";
				String[] arr = str.split("\\^");
				Season season = new Season();
				season.name = arr[0];
				if ("1".equals(arr[1])){
					season.selected = true;
				}
				seasons.add(season);
			}
			if (seasons.size()>0){
				temp.put("season", seasons);
			}
		}
		return temp;
	}
	
	/** 获取LqChange 
	 * @param data
	 * @return
	 * @throws Exception
	 */
	public static List<Change> getLqChange(JSONObject data) throws Exception{
		// Parses basketball change rows from the required "data" array: status, scores, line, two
		// odds values, remaining time and start time. Blank fields are skipped.
		List<Change> changes = new ArrayList<Change>();
		JSONArray array = data.getJSONArray("data");
		int allNums = array.length();
		for(int i=0;i<allNums;i++){
			String str = array.getString(i) + "^null";
			String[] arr = str.split("\\^");
			Change change = new Change();
			
			// The ID is parsed without a blank check, unlike in getChange.
			change.id = StringUtil.toInt(arr[0]);
			if (!"".equals(arr[1])){
				change.status = arr[1];						// 0:未开赛,1:第一节,2:第一节休息,3:第二节 4:第二节休息,5:第三节,6:第三节休息,7:第四节8:完场,9:中断,10:取消,11:延期,12:腰斩,13:待定,14:第五节,15:第五节休息,16:第六节,17:第六节休息,18:第七节
			}
			change.s1 = StringUtil.toInt(arr[2],-1);
			change.s2 = StringUtil.toInt(arr[3],-1);
			if (!"".equals(arr[4])){
				change.lqpk = arr[4];
			}
			if (!"".equals(arr[5])){
				change.odds1 = StringUtil.toFloat(arr[5]);
			}
			if (!"".equals(arr[6])){
				change.odds2 = StringUtil.toFloat(arr[6]);
			}
			if (!"".equals(arr[7])){
				change.remainingTime = arr[7];
			}
			if (!"".equals(arr[8])){
				change.ks = DateUtil.getTimestamp(arr[8]);
			}
			// msg is taken as it is; a row with only nine fields leaves the appended "null" token
			// there.
			change.msg = arr[9];
			changes.add(change);
		}
		return changes;
	}
	
	/** 获取LqImmediate 
	 * @param data
	 * @return
	 * @throws Exception
	 */
	public static Map<String, Object> getLqImmediate(JSONObject data) throws Exception{
		// Parses basketball live rows into matches and builds leagues from each match's lsid,
		// since this feed has no league labels. "data" is required, and each row needs 18 fields.
		Map<String, Object> map = new HashMap<String, Object>();
		List<League> leagues = new LinkedList<League>();					// 联赛列表
		List<Match> matchs = new ArrayList<Match>();						// 比赛列表
		// This is a HashMap rather than the LinkedHashMap used in getImmediate, so the league list
		// follows hash order; each League's order still holds the row index of its first match.
		Map<Integer, League> mLeague = new HashMap<Integer, League>();		// 联赛集合
		JSONArray array = data.getJSONArray("data");
		int allNums = array.length();
		for(int i=0;i<allNums;i++){
			String str = array.getString(i) + "^null";
			String[] arr = str.split("\\^");
			Match match = new Match();
			
			match.matchOrder = i;
			if ("1".equals(arr[0])){
				match.isImportant = true;										// 是否重点赛事：1重点
			}
			match.id = StringUtil.toInt(arr[1]);								// 赛事ID
			match.lsid = StringUtil.toInt(arr[2]);								// 联赛ID
			match.ks = DateUtil.getTimestamp(arr[3]);							// 开赛时间
			match.tid1 = StringUtil.toInt(arr[4]);								// 主队ID
			match.tid2 = StringUtil.toInt(arr[5]);								// 客队ID
			match.t1 = arr[6];													// 主队繁体名
			match.t2 = arr[7];													// 客队繁体名
			match.pm1 = arr[8];													// 主排名
			match.pm2 = arr[9];													// 客排名
			// Unlike getImmediate, a blank status field is passed to toInt rather than skipped.
			match.status = StringUtil.toInt(arr[10]);							// 0:未开赛,1:第一节,2:第一节休息,3:第二节 4:第二节休息,5:第三节,6:第三节休息,7:第四节8:完场,9:中断,10:取消,11:延期,12:腰斩,13:待定,14:第五节,15:第五节休息,16:第六节,17:第六节休息,18:第七节
			match.lqpk = arr[11];												// PK
			match.odds1 = StringUtil.toFloat(arr[12]);							// 主队赔率
			match.odds2 = StringUtil.toFloat(arr[13]);							// 客队赔率
			match.s1 = StringUtil.toInt(arr[14]);								// 主队全场得分
			match.s2 = StringUtil.toInt(arr[15]);								// 客队全场得分
			match.remainingTime = arr[16];									// 剩余时间
			match.msg = arr[17];
			matchs.add(match);
			
			// As in getImmediate without labels, the first match of an lsid creates its League
			// (order = that row index), and later matches join it wherever they appear.
			if (!mLeague.containsKey(match.lsid)){						// 按比赛的联赛ID建立联赛
				League league = new League();
				league.order = i;
				league.id = match.lsid;
				match.leagueOrder = league.order;
				league.child.add(match);
				mLeague.put(league.id, league);
			}else{
				League league = mLeague.get(match.lsid);
				match.leagueOrder = league.order;
				league.child.add(match);
			}
		}
		
		if (matchs.size()>0){
			map.put("match", matchs);
		}
		for(int lid : mLeague.keySet()){
			leagues.add(mLeague.get(lid));
		}
		if (leagues.size()>0){
			map.put("league", leagues);
		}
		return map;
	}
	
	/** 获取LqSchedule
	 * @param data
	 * @return
	 * @throws Exception
	 */
	public static List<Match> getLqSchedule(JSONObject data) throws Exception{
		// Uses the same first eleven fields as getSchedule, then full-time scores at indices 11
		// and 12. Rows need 13 fields, and "data" is required.
		List<Match> schedule = new ArrayList<Match>();
		JSONArray array = data.getJSONArray("data");
		int allNums = array.length();
		for(int i=0;i<allNums;i++){
			String str = array.getString(i) + "^null";
			String[] arr = str.split("\\^");
			Match match = new Match();
			
			if ("1".equals(arr[0])){
				match.isImportant = true;										// 是否重点赛事：1重点
			}
			if (!"".equals(arr[1])){
				match.id = StringUtil.toInt(arr[1]);							// 赛事ID
			}
			if (!"".equals(arr[2])){
				match.lsid = StringUtil.toInt(arr[2]);							// 联赛ID
			}
			match.ks = DateUtil.getTimestamp(arr[3]);	
			match.tid1 = StringUtil.toInt(arr[4]);								// 主队ID
			match.tid2 = StringUtil.toInt(arr[5]);								// 客队ID
			match.t1 = arr[6];													// 主队繁体名
			match.t2 = arr[7];													// 客队繁体名
			match.pm1 = arr[8];													// 主排名
			match.pm2 = arr[9];													// 客排名
			match.status = StringUtil.toInt(arr[10],-100);						// 0:未开赛,1:第一节,2:第一节休息,3:第二节 4:第二节休息,5:第三节,6:第三节休息,7:第四节8:完场,9:中断,10:取消,11:延期,12:腰斩,13:待定,14:第五节,15:第五节休息,16:第六节,17:第六节休息,18:第七节
			match.s1 = StringUtil.toInt(arr[11]);
			match.s2 = StringUtil.toInt(arr[12]);
			// Half-time scores are set to -100 directly, the same value getSchedule passes to
			// toInt for half-time scores.
			match.hs1 = -100;
			match.hs2 = -100;
			schedule.add(match);
		}
		return schedule;
	}
	
	/** 获取LqSchedule2
	 * @param data
	 * @return
	 * @throws Exception
	 */
	public static List<Match> getLqSchedule2(JSONObject data) throws Exception{
		// Object-based counterpart of getLqSchedule: reads "events" while tolerating a missing
		// teams object, team objects and start time, and marks no match as important.
		List<Match> schedule = new ArrayList<Match>();
		JSONArray array = data.optJSONArray("events");
		if (array != null && array.length()>0){
			for(int i=0;i<array.length();i++){
				JSONObject object = array.getJSONObject(i);
				
				Match match = new Match();
				match.isImportant = false;																// 是否重点赛事
				match.id = object.isNull("id")?0:object.getInt("id");									// 赛事ID
				match.lsid = object.isNull("lid")?0:object.getInt("lid");								// 联赛ID
				// A missing startTime passes "" to DateUtil.getTimestamp instead of skipping the
				// conversion.
				match.ks = DateUtil.getTimestamp(object.isNull("startTime")?"":object.getString("startTime"));	// 开赛时间
				match.pm1 = "";
				match.pm2 = "";
				// A missing status becomes -100, the same value getLqSchedule passes to toInt for
				// status.
				match.status = object.isNull("status")?-100:object.getInt("status");	
				JSONObject teamObject = object.optJSONObject("teams");
				if (teamObject != null){
					JSONObject h = teamObject.optJSONObject("h");
					if (h != null){
						match.tid1 = h.isNull("id")?0:h.getInt("id");											// 主队ID
						match.s1 = h.isNull("score")?0:h.getInt("score");										// 主队全场得分
					}
					JSONObject g = teamObject.optJSONObject("a");											
					if (g != null){
						match.tid2 = g.isNull("id")?0:g.getInt("id");											// 客队ID
						match.s2 = g.isNull("score")?0:g.getInt("score");										// 客队全场得分
					}
				}
				match.hs1 = -100;
				match.hs2 = -100;
				JSONObject result = object.optJSONObject("result");
				if (result != null){
					String hinfo = result.isNull("hinfo")?"":result.getString("hinfo");
					String ginfo = result.isNull("ginfo")?"":result.getString("ginfo");
					// msg joins the two result strings with a newline only when both are
					// non-empty: "A" and "" give "A", while "A" and "B" give "A\nB". Without a
					// result object, msg keeps its default.
					if (hinfo.equals("")||ginfo.equals("")){
						match.msg = hinfo + ginfo;
					}else{
						match.msg = hinfo + "\n" + ginfo;
					}
				}
				schedule.add(match);
			}
		}
		return schedule;
	}
	
	/** 获取LqShiJian 
	 * @param data
	 * @return
	 * @throws Exception
	 */
	public static List<ShiJian> getLqShiJian(JSONObject data) throws Exception{
		// Like getShiJian, but the first group (groupid 16, score title resource) holds a single
		// ShiJian that combines per-period scores for both teams. The second group holds the same
		// three-field statistics rows.
		List<ShiJian> shiJians = new ArrayList<ShiJian>();		// 赛事
		ShiJian shijian2 = new ShiJian();
		shijian2.groupid = 16;
		shijian2.group = AppContext.getInstance().getResources().getString(R.string.bf_group_bftj);
		if (!data.isNull("event")){
			JSONArray array = data.getJSONArray("event");
			int count = array.length();
			List<ShiJian> shijiances = new ArrayList<ShiJian>();
			if (count > 0){
				// One ShiJian collects both teams. A row whose first field is "x" fills hscore1 to
				// hscore5, and any other row fills the gscore fields; a later row for the same
				// side overwrites the earlier one. Rows need six fields.
				ShiJian shijian = new ShiJian();
				for(int i=0;i<count;i++){
					String str = array.getString(i) + "^null";
					String[] arr = str.split("\\^");
					if ("x".equals(arr[0])){				// 主队分数
						shijian.hscore1 = StringUtil.toInt(arr[1]);
						shijian.hscore2 = StringUtil.toInt(arr[2]);
						shijian.hscore3 = StringUtil.toInt(arr[3]);
						shijian.hscore4 = StringUtil.toInt(arr[4]);
						shijian.hscore5 = StringUtil.toInt(arr[5]);
					}else{									// 客队分数
						shijian.gscore1 = StringUtil.toInt(arr[1]);
						shijian.gscore2 = StringUtil.toInt(arr[2]);
						shijian.gscore3 = StringUtil.toInt(arr[3]);
						shijian.gscore4 = StringUtil.toInt(arr[4]);
						shijian.gscore5 = StringUtil.toInt(arr[5]);
					}
				}
				shijiances.add(shijian);
				if (shijiances.size()>0){
					shijian2.child = shijiances;
					shiJians.add(shijian2);
				}
			}
		}
		ShiJian shijian3 = new ShiJian();
		shijian3.groupid = 17;
		shijian3.group = AppContext.getInstance().getResources().getString(R.string.bf_group_jstj);
		if (!data.isNull("tongji")){
			JSONArray array = data.getJSONArray("tongji");
			int count2 = array.length();
			List<ShiJian> tongjis = new ArrayList<ShiJian>();
			for(int i=0;i<count2;i++){
				String str2 = array.getString(i) + "^null";
				String[] arr2 = str2.split("\\^");
				ShiJian tongji = new ShiJian();
				// Same three-field statistics layout as in getShiJian: home value, type, away
				// value.
				tongji.hcount = arr2[0];
				if (!"".equals(arr2[1])){
					tongji.sj = StringUtil.toInt(arr2[1]);
				}
				tongji.gcount = arr2[2];
				tongjis.add(tongji);
			}
			if (tongjis.size()>0){
				shijian3.child = tongjis;
				shiJians.add(shijian3);
			}
		}
		return shiJians;
	}
	
	/** 获取LqFenXi 
	 * @param data
	 * @return
	 * @throws Exception
	 */
	public static List<LqFenXi> getLqFenXi(JSONObject data) throws Exception{
		// Basketball analysis with four sections, groupid 0 to 3, using the same head-marking rule
		// as getFenXi but shorter row layouts. Rankings have no draw column, and trend rows have
		// only five fields before xy.
		List<LqFenXi> fenxiss = new ArrayList<LqFenXi>();
		//积分排名
		if (!data.isNull("jfpm")){
			LqFenXi fenXi = new LqFenXi();
			fenXi.groupid = 0;
			fenXi.group = AppContext.getInstance().getResources().getString(R.string.bf_group_jfpm);
			JSONArray array = data.getJSONArray("jfpm");
			int count = array.length();
			List<LqFenXi> fenxis = new ArrayList<LqFenXi>();
			String xy = "";
			for(int i=0;i<count;i++){
				String str = array.getString(i) + "^null";
				String[] arr = str.split("\\^");
				LqFenXi fenxi = new LqFenXi();
				fenxi.type = arr[0];
				fenxi.sai = arr[1];
				fenxi.sheng = arr[2];
				fenxi.fu = arr[3];
				fenxi.de= arr[4];
				fenxi.shi = arr[5];
				fenxi.jingsheng = arr[6];
				fenxi.paiming = arr[7];
				fenxi.shenglv = arr[8];
				// xy sits at index 9 here, one earlier than in getFenXi, because the draw column
				// is absent.
				fenxi.xy = arr[9];
				if (!xy.equals(fenxi.xy)){
					xy = fenxi.xy;
					fenxi.hashead = true;
				}
				fenxis.add(fenxi);
			}
			if (fenxis.size()>0){
				fenXi.child = fenxis;
				fenxiss.add(fenXi);
			}
		}
		//对赛往绩
		if (!data.isNull("dswj")){
			LqFenXi fenXi = new LqFenXi();
			fenXi.groupid = 1;
			fenXi.group = AppContext.getInstance().getResources().getString(R.string.bf_group_dswj);
			JSONArray array = data.getJSONArray("dswj");
			int count = array.length();
			List<LqFenXi> fenxis = new ArrayList<LqFenXi>();
			for(int i=0;i<count;i++){
				String str = array.getString(i) + "^null";
				String[] arr = str.split("\\^");
				LqFenXi fenxi = new LqFenXi();
				fenxi.league = arr[0];
				fenxi.dateline = DateUtil.getTimestamp(arr[1]);
				fenxi.t1 = arr[2];
				fenxi.t2 = arr[3];
				fenxi.s1 = StringUtil.toInt(arr[4],-1);
				fenxi.s2 = StringUtil.toInt(arr[5],-1);
				fenxi.hs1 = StringUtil.toInt(arr[6],-1);
				fenxi.hs2 = StringUtil.toInt(arr[7],-1);
				// pk reads the ninth field, the position getFenXi stores in panlu.
				fenxi.pk = arr[8];
				fenxis.add(fenxi);
			}
			if (fenxis.size()>0){
				fenXi.child = fenxis;
				fenxiss.add(fenXi);
			}
		}
		//进球总结
		if (!data.isNull("jqzj")){
			LqFenXi fenXi = new LqFenXi();
			fenXi.groupid = 2;
			fenXi.group = AppContext.getInstance().getResources().getString(R.string.bf_group_jqzj);
			JSONArray array = data.getJSONArray("jqzj");
			int count = array.length();
			List<LqFenXi> fenxis = new ArrayList<LqFenXi>();
			String xy = "";
			for(int i=0;i<count;i++){
				String str = array.getString(i) + "^null";
				String[] arr = str.split("\\^");
				LqFenXi fenxi = new LqFenXi();
				fenxi.league = arr[0];
				fenxi.dateline = DateUtil.getTimestamp(arr[1]);
				fenxi.t1 = arr[2];
				fenxi.t2 = arr[3];
				fenxi.s1 = StringUtil.toInt(arr[4],-1);
				fenxi.s2 = StringUtil.toInt(arr[5],-1);
				fenxi.hs1 = StringUtil.toInt(arr[6],-1);
				fenxi.hs2 = StringUtil.toInt(arr[7],-1);
				fenxi.pk = arr[8];
				fenxi.xy = arr[9];
				if (!xy.equals(fenxi.xy)){
					xy = fenxi.xy;
					fenxi.hashead = true;
				}
				fenxis.add(fenxi);
			}
			if (fenxis.size()>0){
				fenXi.child = fenxis;
				fenxiss.add(fenXi);
			}
		}
		//盘路走势
		if (!data.isNull("plzs")){
			LqFenXi fenXi = new LqFenXi();
			fenXi.groupid = 3;
			fenXi.group = AppContext.getInstance().getResources().getString(R.string.bf_group_plzs);
			JSONArray array = data.getJSONArray("plzs");
			int count = array.length();
			List<LqFenXi> fenxis = new ArrayList<LqFenXi>();
			String xy = "";
			for(int i=0;i<count;i++){
				String str = array.getString(i) + "^null";
				String[] arr = str.split("\\^");
				LqFenXi fenxi = new LqFenXi();
				fenxi.type = arr[0];
				fenxi.yingpan = arr[1];
				fenxi.zoushui = arr[2];
				fenxi.shupan = arr[3];
				fenxi.yingpanlv = arr[4];
				// Trend rows need six fields, with xy at index 5.
				fenxi.xy = arr[5];
				if (!xy.equals(fenxi.xy)){
					xy = fenxi.xy;
					fenxi.hashead = true;
				}
				fenxis.add(fenxi);
			}
			if (fenxis.size()>0){
				fenXi.child = fenxis;
				fenxiss.add(fenXi);
			}
		}
		return fenxiss;
	}
	
	/** 获取LqJiFen 
	 * @param data
	 * @return
	 * @throws Exception
	 */
	public static Map<String, Object> getLqJiFen(JSONObject data) throws Exception{
		// Splits basketball standings into headers by runs of the group field, using the same
		// "begin" sentinel as getCupSaiCheng. The header title is the raw group text, with no "组"
		// suffix and no groupid. Also returns the season selector.
		Map<String, Object> map = new HashMap<String, Object>();
		if (!data.isNull("data")){
			JSONArray array = data.getJSONArray("data");
			List<LqFenXi> fenxis = new ArrayList<LqFenXi>();
			List<LqFenXi> minfenxiss = null;
			String xy = "begin";
			for(int i=0;i<array.length();i++){
				String str = array.getString(i) + "^null";
				String[] arr = str.split("\\^");
				LqFenXi fenxi = new LqFenXi();
				fenxi.xy = arr[0];			// 分组信息
				fenxi.paiming = arr[1];		// 排名
				fenxi.team = arr[2];		// 球队
				fenxi.sheng = arr[3];		// 获胜场数
				fenxi.fu = arr[4];			// 负胜场数
				fenxi.shenglv = arr[5];		// 胜率
				fenxi.shengcha = arr[6];	// 胜场差
				fenxi.hlianmeng = arr[7];	// 主场连胜负
				fenxi.glianmeng = arr[8];	// 客场连胜负
				fenxi.hjinshi = arr[9];		// 主场近十
				fenxi.gjinshi = arr[10];	// 客场近十
				fenxi.status = arr[11];		// 状态
				// A new header and child list start only when xy changes from the previous row;
				// equal neighbours are appended to the current list.
				if (xy.equals(fenxi.xy)){
				}else{
					xy = fenxi.xy;
					minfenxiss = new ArrayList<LqFenXi>();
					LqFenXi fenxi2 = new LqFenXi();
					fenxi2.group = xy;
					fenxi2.child = minfenxiss;
					fenxis.add(fenxi2);
				}
				minfenxiss.add(fenxi);
			}
			if (fenxis.size()>0){
				map.put("data", fenxis);
			}
		}
		if (!data.isNull("season")){
			JSONArray array = data.getJSONArray("season");
			int allNums = array.length();
			List<Season> seasons = new ArrayList<Season>();
			for(int i=0;i<allNums;i++){
				String str = array.getString(i) + "^null";
				String[] arr = str.split("\\^");
				Season season = new Season();
				season.name = arr[0];
				if ("1".equals(arr[1])){
					season.selected = true;
				}
				seasons.add(season);
			}
			if (seasons.size()>0){
				map.put("season", seasons);
			}
		}
		return map;
	}
	
	/** 获取TeamCount 球队统计 
	 * @param data
	 * @return
	 * @throws Exception
	 */
	public static Map<String, Object> getLqTeamCount(JSONObject data) throws Exception{
		// Copies 13 string fields per team row into LqFenXi and returns a sub-competition
		// selector, which is kept even with a single entry.
		Map<String, Object> map = new HashMap<String, Object>();
		if (!data.isNull("data")){
			JSONArray array = data.getJSONArray("data");
			int allNums = array.length();
			List<LqFenXi> fenxis = new ArrayList<LqFenXi>();
			for(int i=0;i<allNums;i++){
				String str = array.getString(i) + "^null";
				String[] arr = str.split("\\^");
				LqFenXi fenxi = new LqFenXi();
				fenxi.team = arr[0];		// 队名
				fenxi.sai = arr[1];			// 场次
				fenxi.pjdf = arr[2];		// 平均得分
				fenxi.pjsf = arr[3];		// 平均失分
				fenxi.tlmz = arr[4];		// 投篮命中
				fenxi.sfmz = arr[5];		// 三分命中
				fenxi.fqmz = arr[6];		// 罚球命中
				fenxi.pjlb = arr[7];		// 平均篮板
				fenxi.pjzg = arr[8];		// 平均助攻
				fenxi.pjgm = arr[9];		// 平均盖帽
				fenxi.pjqd = arr[10];		// 平均抢断
				fenxi.pjsw = arr[11];		// 平均失误
				fenxi.pjfg = arr[12];		// 平均犯规
				fenxis.add(fenxi);
			}
			if (fenxis.size()>0){
				map.put("data", fenxis);
			}
		}
		if (!data.isNull("sub")){
			JSONArray array = data.getJSONArray("sub");
			int allNums = array.length();
			List<SubMatch> subMatchs = new ArrayList<SubMatch>();
			for(int i=0;i<allNums;i++){
				String str = array.getString(i) + "^null";
				String[] arr = str.split("\\^");
				SubMatch subMatch = new SubMatch();
				subMatch.id = StringUtil.toInt(arr[0]);
				subMatch.name = arr[1];
				if ("1".equals(arr[2])){
					subMatch.selected = true;
				}
				subMatchs.add(subMatch);
			}
			if (subMatchs.size()>0){
				map.put("sub", subMatchs);
			}
		}
		return map;
	}
	
	/** 获取PlayerTechnic 球员应技术统计 
	 * @param data
	 * @return
	 * @throws Exception
	 */
	public static Map<String, Object> getLqPlayerTechnic(JSONObject data) throws Exception{
		// Parses player statistic rows into the generic item1 to item7 fields, plus
		// sub-competition and type selectors.
		Map<String, Object> map = new HashMap<String, Object>();
		if (!data.isNull("data")){
			JSONArray array = data.getJSONArray("data");
			int allNums = array.length();
			List<LqFenXi> fenxis = new ArrayList<LqFenXi>();
			for(int i=0;i<allNums;i++){
				// Six separators are appended, so even a one-field row yields arr[0] to arr[6]:
				// "12" splits into "12", five blanks and "null". A one-field row therefore gets
				// item7 "null", and rows of two to six fields get blank trailing items.
				String str = array.getString(i) + "^^^^^^null";
				String[] arr = str.split("\\^");
				LqFenXi fenxi = new LqFenXi();
				fenxi.item1 = arr[0];		// id
				fenxi.item2 = arr[1];		// 所在球队
				fenxi.item3 = arr[2];		// 队名
				fenxi.item4 = arr[3];		// 号码
				fenxi.item5 = arr[4];		// 得分
				fenxi.item6 = arr[5];		// 篮板
				fenxi.item7 = arr[6];		// 助攻
				fenxis.add(fenxi);
			}
			if (fenxis.size()>0){
				map.put("data", fenxis);
			}
		}
		if (!data.isNull("sub")){
			JSONArray array = data.getJSONArray("sub");
			int allNums = array.length();
			List<SubMatch> subMatchs = new ArrayList<SubMatch>();
			for(int i=0;i<allNums;i++){
				String str = array.getString(i) + "^null";
				String[] arr = str.split("\\^");
				SubMatch subMatch = new SubMatch();
				subMatch.id = StringUtil.toInt(arr[0]);
				subMatch.name = arr[1];
				if ("1".equals(arr[2])){
					subMatch.selected = true;
				}
				subMatchs.add(subMatch);
			}
			if (subMatchs.size()>0){
				map.put("sub", subMatchs);
			}
		}
		if (!data.isNull("type")){
			JSONArray array = data.getJSONArray("type");
			int allNums = array.length();
			List<General> generals = new ArrayList<General>();
			for(int i=0;i<allNums;i++){
				String str = array.getString(i) + "^null";
				String[] arr = str.split("\\^");
				General general = new General();
				// Type entries hold an ID, a name and a "1" selection flag, like the sub entries
				// above.
				general.id = StringUtil.toInt(arr[0]);
				general.name = arr[1];
				if ("1".equals(arr[2])){
					general.selected = true;
				}
				generals.add(general);
			}
			if (generals.size()>0){
				map.put("type", generals);
			}
		}
		return map;
	}
	
	/** 获取杯赛赛程
	 * @param data
	 * @return
	 * @throws Exception
	 */
	public static Map<String, Object> getLqCupSaiCheng(JSONObject data) throws Exception{
		// Basketball version of getCupSaiCheng: same grouping by runs of the group field, with
		// groupid 48 and 49 and "组" titles, but basketball table columns. Sub and season selectors
		// follow.
		Map<String, Object> temp = new HashMap<String, Object>();
		if (!data.isNull("jifen")){
			JSONArray array = data.getJSONArray("jifen");
			int allNums = array.length();
			List<LqFenXi> lists = new ArrayList<LqFenXi>();
			List<LqFenXi> fenxis = null;
			// The "begin" sentinel makes the first row open a group, so fenxis points at a real
			// list before the first append.
			String xy = "begin";
			for(int i=0;i<allNums;i++){
				String str = array.getString(i) + "^null";
				String[] arr = str.split("\\^");
				LqFenXi fenxi = new LqFenXi();
				fenxi.xy = arr[0];					// 组号
				fenxi.paiming = arr[1];				// 排名
				fenxi.team = arr[2];				// 队名
				fenxi.sai = arr[3];					// 场次
				fenxi.sheng = arr[4];				// 胜
				fenxi.fu = arr[5];					// 负
				fenxi.shenglv = arr[6];				// 胜率
				fenxi.junde = arr[7];				// 均得分
				fenxi.junshi = arr[8];				// 均失分
				fenxi.status = arr[9];				// 状态
				if (xy.equals(fenxi.xy)){		// 在上一次相同
				}else{								// 新增
					xy = fenxi.xy;
					fenxis = new ArrayList<LqFenXi>();
					LqFenXi fenxi2 = new LqFenXi();
					fenxi2.groupid = 48;
					fenxi2.group = xy + "组";
					fenxi2.child = fenxis;
					lists.add(fenxi2);
				}
				fenxis.add(fenxi);
			}
			if (lists.size()>0){
				temp.put("jifen", lists);
			}
		}
		if (!data.isNull("saicheng")){
			JSONArray array = data.getJSONArray("saicheng");
			int allNums = array.length();
			List<LqFenXi> lists = new ArrayList<LqFenXi>();
			List<LqFenXi> fenxis = null;
			// Fixtures are grouped with the same sentinel and run rule; scores pass -1 as toInt's
			// second argument.
			String xy = "begin";
			for(int i=0;i<allNums;i++){
				String str = array.getString(i) + "^null";
				String[] arr = str.split("\\^");
				LqFenXi fenxi = new LqFenXi();
				fenxi.xy = arr[0];
				fenxi.id = StringUtil.toInt(arr[1]);
				fenxi.dateline = DateUtil.getTimestamp(arr[2]);
				fenxi.t1 = arr[3];
				fenxi.t2 = arr[4];
				fenxi.s1 = StringUtil.toInt(arr[5],-1);
				fenxi.s2 = StringUtil.toInt(arr[6],-1);
				fenxi.hs1 = StringUtil.toInt(arr[7],-1);
				fenxi.hs2 = StringUtil.toInt(arr[8],-1);
				if (xy.equals(fenxi.xy)){		// 在上一次相同
				}else{								// 新增
					xy = fenxi.xy;
					fenxis = new ArrayList<LqFenXi>();
					LqFenXi fenxi2 = new LqFenXi();
					fenxi2.groupid = 49;
					fenxi2.group = xy + "组";
					fenxi2.child = fenxis;
					lists.add(fenxi2);
				}
				fenxis.add(fenxi);
			}
			if (lists.size()>0){							
				temp.put("saicheng", lists);
			}
		}
		if (!data.isNull("sub")){
			JSONArray array = data.getJSONArray("sub");
			int allNums = array.length();
			List<SubMatch> subMatchs = new ArrayList<SubMatch>();
			for(int i=0;i<allNums;i++){
				String str = array.getString(i) + "^null";
				String[] arr = str.split("\\^");
				SubMatch subMatch = new SubMatch();
				subMatch.id = StringUtil.toInt(arr[0]);
				subMatch.name = arr[1];
				if ("1".equals(arr[2])){
					subMatch.selected = true;
				}
				subMatchs.add(subMatch);
			}
			if (subMatchs.size()>0){
				temp.put("sub", subMatchs);
			}
		}
		if (!data.isNull("season")){
			JSONArray array = data.getJSONArray("season");
			int allNums = array.length();
			List<Season> seasons = new ArrayList<Season>();
			for(int i=0;i<allNums;i++){
				String str = array.getString(i) + "^null";
				String[] arr = str.split("\\^");
				Season season = new Season();
				season.name = arr[0];
				if ("1".equals(arr[1])){
					season.selected = true;
				}
				seasons.add(season);
			}
			if (seasons.size()>0){
				temp.put("season", seasons);
			}
		}
		return temp;
	}
}
