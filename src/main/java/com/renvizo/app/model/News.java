/*
 * Serializable news item with title, digest, source, href, src, content and replies, both a long
 * dateline and a string datetime, and nested items in child.
 */
package com.renvizo.app.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class News implements Serializable {
	private static final long serialVersionUID = 7598353866641896495L;

	public int id;

	public String title;
	
	public String digest;

	public String source;
	
	public String href;
	
	public String src;

	public String content;

	public long dateline;

	public int typeid;

	public int replies;

	public String datetime;

	public List<News> child = new ArrayList<News>();

	
}
