/*
 * Turns a server response whose "data" array holds caret-separated strings into model lists:
 * BobiRank rows (grouped or flat), MyBet, Bonus and BetAnalysis. Each parser splits every string
 * on '^' and assigns fields by position, so the field order in the response must match the indexes
 * used here. The grouped ranking parser also folds rows under parent entries. A missing "data" key
 * makes getJSONArray throw, and that exception passes to the caller.
 */
package com.renvizo.leitai.function;

import com.renvizo.app.model.BetAnalysis;
import com.renvizo.app.model.BobiRank;
import com.renvizo.app.model.Bonus;
import com.renvizo.app.model.MyBet;
import com.renvizo.app.util.StringUtil;

import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class LeitaiFunctions {
	
	
	public static List<BobiRank> getBobiRankHome(JSONObject jsonObject) throws Exception {
		List<BobiRank> parentList = new LinkedList<BobiRank>();
		
		JSONArray objArray = jsonObject.getJSONArray("data");
		int length = objArray.length();
		
		List<BobiRank> rankList = new LinkedList<BobiRank>();
		Map<Integer, BobiRank> parentMap = new LinkedHashMap<Integer, BobiRank>();
		
		int groupid = 0;
		for(int i=0; i<length; i++) {
			String str = objArray.getString(i);
			// String.split drops trailing empty strings, so the "^null" suffix keeps empty
			// trailing fields as "" instead of shortening the array. For example, "A^7^bob^3^"
			// becomes "A^7^bob^3^^null", which gives itemArr[4] = "" and an unused "null" at index
			// 5.
			String[] itemArr = (str+"^null").split("\\^");
			
			BobiRank rank = new BobiRank();
			// a non-empty first field starts a new group
			if(!"".equals(itemArr[0])) {
				// A row with an empty first field joins the most recent group. For example, the
				// rows "A^1^…", "^2^…" and "B^3^…" give group 1 (A), holding uids 1 and 2, and
				// group 2 (B), holding uid 3.
				groupid++;
				
				BobiRank parent = new BobiRank();
				parent.groupid = groupid;
				parent.group = itemArr[0];
				parentMap.put(groupid, parent);
			}
			rank.groupid = groupid;
			rank.uid = StringUtil.toInt(itemArr[1]);
			rank.username = itemArr[2];
			rank.data1 = itemArr[3];
			rank.data2 = itemArr[4];
			
			rankList.add(rank);
		}
		
		// Children are attached in a second pass, after every parent exists. The LinkedHashMap
		// keeps the parents in group-id order, and the last loop copies them out in that order.
		for(BobiRank rank : rankList) {
			BobiRank parent = parentMap.get(rank.groupid);
			parent.child.add(rank);
		}
		
		for(Integer key : parentMap.keySet()) {
			parentList.add(parentMap.get(key));
		}
		
		return parentList;
	}
	
	public static List<BobiRank> getBobiRankMore(JSONObject jsonObject) throws Exception {
		List<BobiRank> dataList = new LinkedList<BobiRank>();
		JSONArray objArray = jsonObject.getJSONArray("data");
		
		int length = objArray.length();
		for(int i=0; i<length; i++) {
			String str = objArray.getString(i);
			// Uses the same positional split as above but has no group field: the uid comes first,
			// then the username and three data columns.
			String[] itemArr = (str+"^null").split("\\^");
			
			BobiRank obj = new BobiRank();
			obj.uid = StringUtil.toInt(itemArr[0]);
			obj.username = itemArr[1];
			obj.data1 = itemArr[2];
			obj.data2 = itemArr[3];
			obj.data3 = itemArr[4];
			
			dataList.add(obj);
		}
		
		return dataList;
	}

	public static List<MyBet> getMyBet(JSONObject jsonObject) throws Exception {
		List<MyBet> dataList = new LinkedList<MyBet>();
		JSONArray objArray = jsonObject.getJSONArray("data");
		
		int length = objArray.length();
		for(int i=0; i<length; i++) {
			String str = objArray.getString(i);
			String[] itemArr = (str+"^null").split("\\^");
			
			MyBet obj = new MyBet();
			obj.week = itemArr[0];
			// datetime is the only numeric field in a MyBet row and is converted with
			// StringUtil.toLong. The other eleven fields stay raw strings.
			obj.datetime = StringUtil.toLong(itemArr[1]);
			obj.type = itemArr[2];
			obj.t1 = itemArr[3];
			obj.t2 = itemArr[4];
			obj.pk = itemArr[5];
			obj.betContent = itemArr[6];
			obj.score = itemArr[7];
			obj.result = itemArr[8];
			obj.betValue = itemArr[9];
			obj.odds = itemArr[10];
			obj.winValue = itemArr[11];

			dataList.add(obj);
		}
		
		return dataList;
	}

	public static List<Bonus> getBonus(JSONObject jsonObject) throws Exception {
		List<Bonus> dataList = new LinkedList<Bonus>();
		JSONArray objArray = jsonObject.getJSONArray("data");
		
		int length = objArray.length();
		for(int i=0; i<length; i++) {
			String str = objArray.getString(i);
			String[] itemArr = (str+"^null").split("\\^");
			
			Bonus bonus = new Bonus();
			bonus.number = itemArr[0];
			bonus.year = itemArr[1];
			bonus.month = itemArr[2];
			bonus.rank = itemArr[3];
			bonus.shenglv = itemArr[4];
			bonus.money = itemArr[5];
			
			dataList.add(bonus);
		}
		
		return dataList;
	}

	public static List<BetAnalysis> getBetAnalysis(JSONObject jsonObject) throws Exception {
		List<BetAnalysis> dataList = new LinkedList<BetAnalysis>();
		JSONArray objArray = jsonObject.getJSONArray("data");
		
		int length = objArray.length();
		for(int i=0; i<length; i++) {
			String str = objArray.getString(i);
			String[] itemArr = (str+"^null").split("\\^");
			
			BetAnalysis bet = new BetAnalysis();
			// sort is parsed to an int. The remaining five fields stay strings, and RightAdapter
			// puts them into the row texts.
			bet.sort = StringUtil.toInt(itemArr[0]);
			bet.username = itemArr[1];
			bet.team = itemArr[2];
			bet.pk = itemArr[3];
			bet.odds = itemArr[4];
			bet.betValue = itemArr[5];
			
			dataList.add(bet);
		}
		
		return dataList;
	}
}
