/*
 * Serializable standings row where every column, from rank and team to ji, is a string, plus a
 * color and a msg.
 */
package com.renvizo.app.model;

import java.io.Serializable;

public class JiFen implements Serializable {
	private static final long serialVersionUID = 1195940697794050457L;

	public String rank;
	
	public String team;

	public String sai;
	
	public String sheng;
	
	public String fu;

	public String ping;

	public String de;
	
	public String shi;
	
	public String ji;
	
	public String color;
	
	public String msg;
}
