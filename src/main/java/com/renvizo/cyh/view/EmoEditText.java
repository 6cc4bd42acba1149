/*
 * Provides an EditText that shows emotion codes as rendered emotions and deletes a whole code with
 * a single backspace. Text set through setEmoText or insertEmo is passed through
 * BuildEmotion.encode and put back with setText. backspace recognises codes written in three
 * bracket forms, [...], :...: and {...}, and asks EmotionBean.isEmoCode whether the bracketed span
 * is a real code.
 */
package com.renvizo.cyh.view;

import android.content.Context;
import android.text.Editable;
import android.util.AttributeSet;
import android.widget.EditText;

import com.renvizo.cyh.bean.EmotionBean;
import com.renvizo.cyh.util.BuildEmotion;

/**
 * 表情编辑框
 */
public class EmoEditText extends EditText {

	public EmoEditText(Context context) {
		super(context);
	}

	public EmoEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public EmoEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * set text to edittext ,and then emotionText
	 * 
	 * @param content
	 */
	public void setEmoText(CharSequence content) {
		encodingToEmotion(content);
	}

	/**
	 * call this insert '[emocode]'
	 * 
	 * @param emocode
	 */
	public void insertEmo(String emocode) {
		// The cursor position is saved before the whole text is re-encoded and replaced, then set
		// just past the inserted code.
		int selection = getSelectionStart();
		Editable editable = getText();
		editable.insert(selection, emocode);
		encodingToEmotion(editable);
		setSelection(selection + emocode.length());
	}

	/**
	 * backspace for full emotionCode
	 */
	public void backspace() {
		// A cursor at position 0 deletes nothing. If the character before the cursor closes a
		// code, the loop scans back to the nearest opener and deletes the whole span when it is a
		// code, otherwise one character. Example: with "hi{:12:}" and the cursor at 8, the scan
		// finds '{' at 2, and if "{:12:}" is a code, deleting 2..8 leaves "hi".
		int selection = this.getSelectionStart();
		if (selection > 0) {
			String text = this.getText().toString();
			if (text.subSequence(selection - 1, selection).equals("]")) {
				for (int i = selection - 1; i >= 0; i--) {
					String ch = text.substring(i, i + 1);
					if (ch.equals("[")) {
						String temp = text.substring(i, selection);
						if (EmotionBean.isEmoCode(temp)) {
							this.backspace(i, selection);
						} else {
							this.backspace(selection - 1, selection);
						}
						return;
					}
				}
				// No opening bracket was found before the cursor, so only one character is
				// removed.
				this.backspace(selection - 1, selection);
			} else if (text.subSequence(selection - 1, selection).equals(":")) {
				// The scan starts at selection - 2 so that the closing colon is not taken as its
				// own opener.
				for (int i = selection - 2; i >= 0; i--) {
					String ch = text.substring(i, i + 1);
					if (ch.equals(":")) {
						String temp = text.substring(i, selection);
						if (EmotionBean.isEmoCode(temp)) {
							this.backspace(i, selection);
						} else {
							this.backspace(selection - 1, selection);
						}
						return;
					}
				}
				this.backspace(selection - 1, selection);
			} else if (text.subSequence(selection - 1, selection).equals("}")) {
				for (int i = selection - 1; i >= 0; i--) {
					String ch = text.substring(i, i + 1);
					if (ch.equals("{")) {
						String temp = text.substring(i, selection);
						if (EmotionBean.isEmoCode(temp)) {
							this.backspace(i, selection);
						} else {
							this.backspace(selection - 1, selection);
						}
						return;
					}
				}
				this.backspace(selection - 1, selection);
			} else {
				this.backspace(selection - 1, selection);
			}
		}
	}

	private void backspace(int begin, int end) {
		Editable editable = this.getText();
		editable.delete(begin, end);
	}

	/**
	 * 对文本信息进行emotion编码后显示
	 * 
	 * @param content
	 */
	protected void encodingToEmotion(CharSequence content) {
		// setText replaces the entire content with the encoded result.
		setText(BuildEmotion.encode(getContext(), content));
	}
}
