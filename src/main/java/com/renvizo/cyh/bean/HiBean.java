/*
 * Keeps a fixed list of poke actions, each with a drawable id, a label and a string id, built once
 * at class load and shared by all callers; getPokeList returns it and getPoke looks up an entry by
 * id.
 */
package com.renvizo.cyh.bean;

import com.renvizo.R;

import java.util.ArrayList;
import java.util.List;

public class HiBean {
	/**
	 * Stays -1 under the two-argument constructor, as for the first entry, which has no drawable.
	 */
	public int reId = -1;
	public String des;
	public String iconid;
	
	public HiBean(int reid,String des,String iconid){
		reId = reid;
		this.des = des;
		this.iconid = iconid;
	}
	public HiBean(String des,String iconid){
		this.des = des;
		this.iconid = iconid;
	}
	
	private static List<HiBean> pokeList = new ArrayList<HiBean>();
	static{
		pokeList.add(new HiBean("不用动作","0"));
		pokeList.add(new HiBean(R.drawable.cyx,"踩一下","1"));
		pokeList.add(new HiBean(R.drawable.wgs,"握个手","2"));
		pokeList.add(new HiBean(R.drawable.wx,"微笑","3"));
		pokeList.add(new HiBean(R.drawable.jy,"加油","4"));
		pokeList.add(new HiBean(R.drawable.pmy,"抛媚眼","5"));
		pokeList.add(new HiBean(R.drawable.yb,"拥抱","6"));
		pokeList.add(new HiBean(R.drawable.fw,"飞吻","7"));
		pokeList.add(new HiBean(R.drawable.nyy,"挠痒痒","8"));
		pokeList.add(new HiBean(R.drawable.gyq,"给一拳","9"));
		pokeList.add(new HiBean(R.drawable.dyx,"电一下","10"));
		pokeList.add(new HiBean(R.drawable.yw,"依偎","11"));
		pokeList.add(new HiBean(R.drawable.ppjb,"拍拍肩膀","12"));
		pokeList.add(new HiBean(R.drawable.yyk,"咬一口","13"));
		
	}
	
	public static List<HiBean> getPokeList(){
		return pokeList;
	}
	
	public static HiBean getPoke(String iconid){
		// Linear search by exact string. Ids run "0" to "13" in list order, so getPoke("5")
		// returns the sixth entry; an unknown or null id returns null.
		for(HiBean bean:pokeList){
			if(bean.iconid.equals(iconid)) return bean;
		}
		return null;
	}
}
