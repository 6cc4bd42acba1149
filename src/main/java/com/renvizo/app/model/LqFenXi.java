/*
 * Serializable analysis row with a long run of text fields such as league, team, pk, sheng and shi
 * columns, the pj and mz groups, lianmeng columns and seven generic item slots, plus numeric s1,
 * s2, hs1, hs2 and dateline. Rows nest through child and carry grouping data in group, groupid and
 * hashead.
 */
package com.renvizo.app.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class LqFenXi implements Serializable {
	private static final long serialVersionUID = 8964748337530348826L;
	public int id;
	public String league;
	public String datetime;
	public String shupan;
	public String team;
	public String pm1;
	public String pm2;
	public int s1;
	public String pk;
	public int s2;
	public String type;
	public String t1;
	public String t2;
	public String sheng;
	public String shi;
	public String jingsheng;
	public String zoushui;
	public String yingpan;
	public String yingpanlv;
	public String paiming;
	public String group;
	public int groupid;
	public boolean hashead;
	public String xy;
	public String fu;
	public String de;
	public String junde;
	public String pjzg;
	public String pjdf;
	public String pjlb;
	public String pjsf;
	public String pjsw;
	public String pjfg;
	public String pjgm;
	public String pjqd;
	public String junshi;
	public String fqmz;
	public String sfmz;
	public String tlmz;
	public String shengcha;
	public String gjinshi;
	public String hjinshi;
	public String glianmeng;
	public String hlianmeng;
	public String sai;
	public String shenglv;
	public long dateline;
	public String status;
	public String item1;
	public String item2;
	public String item3;
	public String item4;
	public String item5;
	public String item6;
	public String item7;
	public int hs1;
	public int hs2;
	/**
	 * Starts as an empty list, so nested rows can be added without a null check.
	 */
	public List<LqFenXi> child = new ArrayList<LqFenXi>();
}
