/*
 * Serializable favourite entry with title, digest, author, dateline and replies; the TYPE_
 * constants give typeid values 1, 2 and 3 for news, forum and topic.
 */
package com.renvizo.app.model;

import java.io.Serializable;

public class Favor implements Serializable {
	public static final int TYPE_NEWS = 1;
	public static final int TYPE_FORUM = 2;
	public static final int TYPE_TOPIC = 3;
	private static final long serialVersionUID = 4820412281889581687L;
	public int id;
	public int favorid;
	public String title;
	public String digest;
	public String author;
	public long dateline;
	public int replies;
	public int typeid;
}
