/*
 * Serializable record with group fields and a child list of the same type, so entries can nest
 * under a group. Ten int fields hold hscore and gscore values numbered 1 to 5.
 */
package com.renvizo.app.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ShiJian implements Serializable {

	public int id;

	public String group;

	public int groupid;

	public String player;

	public int sj;

	public String xy;

	public String hcount;

	public String gcount;

	public String time;

	public List<ShiJian> child = new ArrayList<ShiJian>();

	public int hscore1, gscore1, hscore2, gscore2, hscore3, gscore3, hscore4,
			gscore4, hscore5, gscore5;

	private static final long serialVersionUID = 1156533026123059919L;
}
