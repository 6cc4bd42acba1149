/*
 * Serializable forum node with id, name, description and thread count; fid and pid link it,
 * isConcern starts false, and child holds nested forums.
 */
package com.renvizo.app.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Forum implements Serializable {
	private static final long serialVersionUID = -6592883485537299757L;
	public int id;
	public String name;
	public String description;
	public int threads;
	public int fid;
	public int pid;
	public boolean isConcern = false;
	public List<Forum> child = new ArrayList<Forum>();
}
