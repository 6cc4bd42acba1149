/*
 * Serializable ranking row keyed by group, groupid, uid and username with three text data columns;
 * child nests further rows under it, forming a tree.
 */
package com.renvizo.app.model;

import java.io.Serializable;
import java.util.LinkedList;
import java.util.List;

public class BobiRank implements Serializable {

	private static final long serialVersionUID = -1327675854335150041L;
	public String group;
	public int groupid;
	public int uid;
	public String username;
	public String data1;
	public String data2;
	public String data3;
	/**
	 * Starts as an empty LinkedList, so rows can be appended without a null check.
	 */
	public List<BobiRank> child = new LinkedList<BobiRank>();

}
