/*
 * Serializable subscription entry with two int ids, a name, a short issystem value and a check
 * flag.
 */
package com.renvizo.app.model;

import java.io.Serializable;

public class Subscribe implements Serializable {

	public int id;

	public short issystem;

	public int cid;

	public String name;

	public boolean ischeck;

	private static final long serialVersionUID = 7598353866641896495L;
}
