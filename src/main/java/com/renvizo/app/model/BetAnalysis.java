/*
 * Serializable record of one user's bet: uid and username, team, bet value, odds, type and pk as
 * strings, and an int sort field.
 */
package com.renvizo.app.model;

import java.io.Serializable;

public class BetAnalysis implements Serializable {
	private static final long serialVersionUID = -5760363931940355940L;

	public int uid;
	public String username;
	public String team;
	public String betValue;
	public String odds;
	public String type;
	public String pk;
	public int sort;
}
