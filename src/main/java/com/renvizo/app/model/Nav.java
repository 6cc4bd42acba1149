/*
 * Serializable navigation entry with id, name and an int icon.
 */
package com.renvizo.app.model;

import java.io.Serializable;

public class Nav implements Serializable {
	private static final long serialVersionUID = -1543065422793413666L;
	public int id;
	public String name;
	public int icon;

}
