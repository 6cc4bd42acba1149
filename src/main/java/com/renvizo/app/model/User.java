/*
 * Serializable user record holding session values, login data, group and rank fields and several
 * float counters.
 */
package com.renvizo.app.model;

import java.io.Serializable;

/**
 * 用户类
 * 
 */
public class User implements Serializable
{
	
	public String cookiepre;
	
	public String auth;
	
	public String saltkey;

	public int uid;
	
	/**
	 * 用户名
	 */
	public String username;
	
	/**
	 * 用户密码
	 */
	public String psw;
	
	/**
	 * 用户组ID
	 */
	public int groupid = 7;

	public String formhash;

	public int readaccess;

	public String credits;
	
	public boolean isKeepLogin;
	
	public long dateline;
	
	public String money;
	
	public String oltime;
	
	public String grouptitle;
	
	public int rank;
	
	public float totalBobi;
	
	public float jingsheng;
	
	public float winVote;

	public float loseVote;
	
	public float weekBobi;
	
	public float monthBobi;
	
	public String shenglv;
	
	private static final long serialVersionUID = -6826492691845828123L;
	
	/**
	 * 清空此对象数据
	 */
	public void clear() {
		// After clear, the cleared Strings are empty rather than null, groupid returns to its
		// initial 7 and rank becomes -1 rather than its default 0. dateline, money, oltime,
		// grouptitle and monthBobi keep their values.
		cookiepre = "";
		auth = "";
		saltkey = "";
		uid = 0;
		username = "";
		psw = "";
		groupid = 7;
		formhash = "";
		readaccess = 0;
		credits = "";
		isKeepLogin = false;
        rank = -1;
        
        totalBobi = 0;
        weekBobi = 0;
        winVote = 0;
        loseVote = 0;
        jingsheng = 0;
        shenglv = "";
	}

}
