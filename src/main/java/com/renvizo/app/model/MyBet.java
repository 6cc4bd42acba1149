/*
 * Serializable record of one bet: t1, t2, week, pk, type, score, datetime, bet value and content,
 * result, win value and odds.
 */
package com.renvizo.app.model;

import java.io.Serializable;

public class MyBet implements Serializable {

	private static final long serialVersionUID = -1045405774051112502L;
	public String t1;
	public String t2;
	public String week;
	public String pk;
	public String type;
	public String score;
	public long datetime;
	public String betValue;
	public String betContent;
	public String result;
	public String winValue;
	public String odds;
}
