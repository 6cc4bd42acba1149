/*
 * Serializable comment record with author, post times, floor, message, support and oppose counts
 * and flags, a referenced message, and nested child comments.
 */
package com.renvizo.app.model;

import android.text.Spanned;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Comment implements Serializable {
	private static final long serialVersionUID = -1170370860870282180L;
	public int id;
	public int refid;
	public String refMessage;
	public int tid;
	public String author;
	public int authorid;
	public String dateline;
	public long dbdateline;
	public int first;
	public int floor;
	public String message;
	/**
	 * Transient, so it is skipped on serialization and is null after deserialization.
	 */
	public transient Spanned spanMessage;
	public int support;
	public int oppose;
	public boolean isSupport;
	public boolean isOppose;

	public List<Comment> child = new ArrayList<Comment>();

	public Comment() {

	}

	/**
	 * Sets id, refid, dateline and message; every other field keeps its default.
	 */
	public Comment(int id, int refid, String username, int uid, String dateline, String message) {
		this.id = id;
		this.refid = refid;
		this.dateline = dateline;
		this.message = message;
	}
}
