/*
 * Serializable league with localized names, color, pid, order, level, type and count, holding its
 * matches in child.
 */
package com.renvizo.app.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class League implements Serializable {
	private static final long serialVersionUID = 6317929076509262691L;
	public String name;
	public String name_cn;
	public String name_tw;
	public String name_en;
	public String color;
	public int id;
	public int pid;
	public int order;
	public int level;
	public int type;	// 0 足球, 1 篮球 (AppContext.BIFEN_MODULE)
	public int count;
	/**
	 * Starts true, so a new league counts as checked until cleared.
	 */
	public boolean ischeck = true;
	public List<Match> child = new ArrayList<Match>();

	public League() {

	}

	/**
	 * Sets only id, name and color; the localized names, pid, order and level stay at defaults,
	 * and type stays 0.
	 */
	public League(int id, String name, String color) {
		this.id = id;
		this.name = name;
		this.color = color;
	}
}
