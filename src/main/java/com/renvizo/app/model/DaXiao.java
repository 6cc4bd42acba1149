/*
 * Serializable per-team row of text values: zou, da, xiao and sai, plus the three matching
 * percentage strings.
 */
package com.renvizo.app.model;

import java.io.Serializable;

public class DaXiao implements Serializable {
	private static final long serialVersionUID = 7501167476104830404L;
	public String team;
	public String zou;
	public String da;
	public String sai;
	public String xiao;
	public String zouPercent;
	public String daPercent;
	public String xiaoPercent;
}
