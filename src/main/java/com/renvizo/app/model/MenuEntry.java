/*
 * Non-serializable menu item pairing a drawable id with either a text resource id or a literal
 * string, an optional ActionLisenter and two data strings.
 */
package com.renvizo.app.model;

import com.renvizo.app.function.ActionLisenter;

public class MenuEntry {
	public Integer drawable;
	/**
	 * Defaults to -1, which the String constructors leave in place, so a String-built entry has
	 * textId -1 and text set while an Integer-built one has text null.
	 */
	public Integer textId = -1;
	public boolean selected = false;
	public ActionLisenter listener;
	public String data1;
	public String data2;
	public String text;

	public MenuEntry(Integer drawable, Integer textId) {
		this.drawable = drawable;
		this.textId = textId;
	}

	public MenuEntry(Integer drawable, String text) {
		this.drawable = drawable;
		this.text = text;
	}

	public MenuEntry(Integer drawable, Integer text, ActionLisenter listener) {
		this.drawable = drawable;
		this.textId = text;
		this.listener = listener;
	}

	public MenuEntry(Integer drawable, String text, ActionLisenter listener) {
		this.drawable = drawable;
		this.text = text;
		this.listener = listener;
	}

	/**
	 * The only constructor that sets selected; passing a null Boolean throws NullPointerException
	 * on unboxing.
	 */
	public MenuEntry(Integer drawable, Integer text, Boolean selected, ActionLisenter listener) {
		this.drawable = drawable;
		this.textId = text;
		this.selected = selected;
		this.listener = listener;
	}
}
