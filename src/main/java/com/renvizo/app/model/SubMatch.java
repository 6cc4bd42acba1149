/*
 * Serializable record with an id, a name and a selection flag.
 */
package com.renvizo.app.model;

import java.io.Serializable;

public class SubMatch implements Serializable {

	public int id;

	public String name;

	public boolean selected;

	private static final long serialVersionUID = -6343795283747748470L;
}
