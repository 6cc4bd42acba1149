/*
 * Serializable forum topic record holding counters, timestamps, text, a list of Comment objects
 * and a Forum reference. comments starts as an empty ArrayList and forum stays null until set.
 * Serializing a topic that has comments or a forum therefore needs those types to be Serializable
 * too.
 */
package com.renvizo.app.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Topic implements Serializable {

	public int tid;

	public int pid;

	public String subject;

	public int authorid;

	public String author;

	public String datetime;

	public int replies;

	public int views;

	public long dblastpost;

	public String lastpost;

	public String lastposter;

	public long dbdateline;

	public int heatlevel;

	public int pages;

	public String message;

	public int attachment;
	
	public String reply;

	public boolean allowaccess;

	public int digest;

	public int readperm;

	public int heats;

	public int recommends;

	public int highlight;

	public boolean isHidden;

	public List<Comment> comments = new ArrayList<Comment>();

	public Forum forum;

	private static final long serialVersionUID = -5341138635768950587L;
}
