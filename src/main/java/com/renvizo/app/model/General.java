/*
 * Serializable selectable item with id, name, a color string and a selected flag.
 */
package com.renvizo.app.model;

import java.io.Serializable;

public class General implements Serializable {
	private static final long serialVersionUID = -6968898757434250748L;

	public int id;

	public String name;
	
	public String color;

	public boolean selected;

}
