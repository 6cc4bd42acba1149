/*
 * Serializable analysis row with a wide set of text and number fields covering league, date,
 * rankings, results, pan and ball figures and standings columns. Rows form a tree through child,
 * and group, groupid and hashead carry grouping data for each row.
 */
package com.renvizo.app.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class FenXi implements Serializable {
	private static final long serialVersionUID = -1515496841055781661L;
	public String league;
	public String datetime;
	public String pm1;
	public String team;
	public String pm2;
	public int s1;
	public String ping;
	public int s2;
	public String type;
	public String t1;
	public String t2;
	public String panlu;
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
	public String daqui;
	public String daquilv;
	public String xiaoqui;
	public String xiaoquilv;
	public long dateline;
	public String fu;
	public String de;
	public String jifen;
	public int hs1;
	public int hs2;
	/**
	 * Starts as an empty list, never null, so children can be appended directly.
	 */
	public List<FenXi> child = new ArrayList<FenXi>();
	public int id;
	public String sai;
	public String shenglv;
	public String shangpan;
	public String xiapan;
	public String chupan;
	public String shupan;
}
