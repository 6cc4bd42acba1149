/*
 * Remembers the index of the last clicked item in a single-choice dialog, starting at 0. setWhich
 * presets the index.
 */
package com.renvizo.app.function;

import android.content.DialogInterface;

/**
 * 单选对话框的选项监听：记住当前选中的下标
 */
public class ChoiceOnClickListener implements DialogInterface.OnClickListener {

	private int which = 0;

	@Override
	public void onClick(DialogInterface dialog, int which) {
		this.which = which;
	}

	public int getWhich() {
		return which;
	}

	public void setWhich(int which) {
		this.which = which;
	}
}
