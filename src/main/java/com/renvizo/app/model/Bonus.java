/*
 * Serializable row of bonus figures, every field a string: rank, year, month, number, history,
 * shenglv and money.
 */
package com.renvizo.app.model;

import java.io.Serializable;

public class Bonus implements Serializable {

	private static final long serialVersionUID = 5624350692845308699L;
	public String rank;
	public String month;
	public String number;
	public String history;
	public String shenglv;
	public String money;
	public String year;

}
