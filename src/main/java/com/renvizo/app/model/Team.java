/*
 * Serializable team record with an id and three name fields suffixed cn, tw and en.
 */
package com.renvizo.app.model;

import java.io.Serializable;

public class Team implements Serializable {

	public int id;

	public String name_cn;
	
	public String name_tw;

	public String name_en;
	

	private static final long serialVersionUID = 4251569414680989211L;
}
