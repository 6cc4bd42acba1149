/*
 * Serializable category node with id, name, a cid value and a check flag; child holds nested
 * categories and starts as an empty list.
 */
package com.renvizo.app.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Category implements Serializable {
	private static final long serialVersionUID = 1475546722488871535L;
	public int id;
	public String name;
	public int cid;
	public boolean isCheck;
	public List<Category> child = new ArrayList<Category>();
}
