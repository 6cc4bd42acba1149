/*
 * Chat input bar that combines a text field, a send button, a row of emoticon category tabs and an
 * emoticon panel whose height trades places with the soft keyboard. A global layout listener
 * measures the keyboard each time the window lays out and stores its height. The emoticon checkbox
 * later uses that height: when checked it hides the keyboard and sizes the panel to the stored
 * height, and when unchecked it shows the keyboard and collapses the panel. Emoticon picks and
 * deletes come from the pager through onPickUp and onDel and edit the text field. The send button
 * hands the current text to the registered OnSendListener.
 */
package com.renvizo.cyh.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvizo.R;
import com.renvizo.app.util.Log;
import com.renvizo.cyh.util.WidPreference;
import com.renvizo.cyh.view.adapter.EmotionAdapter;

public class EmotionInput extends LinearLayout
		implements View.OnClickListener ,EmotionAdapter.OnEmotionClickListener{

	private TextView btnDefaultEmo, btnAli, btnBear, btnNormalEmo;

	public EmotionInput(Context context) {
		super(context);
		init(context);
	}
	
	public EmotionInput(Context context, AttributeSet attrs){
		super(context, attrs);
		init(context);
	}
	
	@SuppressLint("NewApi")
	public EmotionInput(Context context, AttributeSet attrs, int defStyle){
		super(context, attrs, defStyle);
		init(context);
	}
	
	/**
	 * Replaces the field content through EmoEditText.setEmoText rather than a plain setText.
	 */
	public void setEmoText(CharSequence str){
		emoEditText.setEmoText(str);
	}
	/**
	 * 获取输入框文字
	 */
	public String getEmoText(){
		return emoEditText.getText().toString();
	}
	
	private EmoEditText emoEditText;
	private CheckBox cbEmo;
	private LinearLayout emoLayout;
	private Emotion2ViewPager emotion2ViewPager;
	private void init(Context context){
		// Inflated with no parent, so the root gets explicit params here: width MATCH_PARENT (-1),
		// height WRAP_CONTENT (-2).
		View view = LayoutInflater.from(context).inflate(R.layout.custom_emotion_edittext, null);
		view.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
		addView(view);
		
		btnDefaultEmo = (TextView) view.findViewById(R.id.btnDefaultEmo);
		btnAli = (TextView) view.findViewById(R.id.btnAli);
		btnBear = (TextView) view.findViewById(R.id.btnBear);
		btnNormalEmo = (TextView) view.findViewById(R.id.btnNormalEmo);
		
		emoEditText = (EmoEditText) view.findViewById(R.id.emoEditText);
		emoLayout = (LinearLayout) view.findViewById(R.id.emoLayout);
		cbEmo = (CheckBox) view.findViewById(R.id.cbEmo);
		emotion2ViewPager = (Emotion2ViewPager) view.findViewById(R.id.emotion2ViewPager);
		// The default emoticon set is visible from the start, matching the default tab highlighted
		// at the end of init.
		emotion2ViewPager.setVisibility(View.VISIBLE);
		// Routes every pick and delete from the pager to onPickUp and onDel on this view.
		emotion2ViewPager.setOnEmotionClickListener(this);
		
		// 获取键盘高度
		getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				Rect r = new Rect();
				      
				getRootView().getWindowVisibleDisplayFrame(r);

				int screenHeight = EmotionInput.this.getRootView().getHeight();
				// Keyboard height is the root height minus the visible frame height; for example,
				// a root of 1920 with a visible frame from 0 to 1100 gives 820.
				int keyboardSize = screenHeight - (r.bottom - r.top);
				Log.d("Keyboard Size", "Size: " + keyboardSize);
				// Only gaps above 150 count as an open keyboard; smaller ones leave the last
				// stored height unchanged. The stored value is 50 less, so a gap of 820 saves 770.
				if(keyboardSize > 150)
					WidPreference.setKeyboardHeight(getContext(), keyboardSize - 50);
			}
		});
		
		cbEmo.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				// Checked shows the emoticon panel in place of the keyboard: the keyboard is
				// hidden and the panel takes the stored keyboard height.
				if(isChecked){
					InputMethodManager imm = (InputMethodManager) getContext().getSystemService(
						      Context.INPUT_METHOD_SERVICE);
							imm.hideSoftInputFromWindow(emoEditText.getWindowToken(),0);
					emoLayout.setLayoutParams(new LinearLayout.LayoutParams(-1,
							WidPreference.getKeyboardHeight(getContext())));
				} else{
					InputMethodManager imm = (InputMethodManager) getContext().getSystemService(
						      Context.INPUT_METHOD_SERVICE);
							imm.showSoftInput(emoEditText, InputMethodManager.SHOW_FORCED);
					emoLayout.setLayoutParams(new LinearLayout.LayoutParams(-1, 0));
				}
			}
		});
		
		emoEditText.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				InputMethodManager imm = (InputMethodManager) getContext().getSystemService(
					      Context.INPUT_METHOD_SERVICE);
				// showSoftInput reports whether the request was accepted, and only then is the
				// checkbox cleared, which through its listener collapses the panel.
				boolean isShowKeyBoard = imm.showSoftInput(v, InputMethodManager.SHOW_FORCED);
				if(isShowKeyBoard){
					cbEmo.setChecked(false);
				}
				// Returning false leaves the touch to the text field itself, so focus and cursor
				// placement still happen.
				return false;
			}
		});
		
		view.findViewById(R.id.btnSend).setOnClickListener(this);
		btnDefaultEmo.setOnClickListener(this);
		btnAli.setOnClickListener(this);
		btnBear.setOnClickListener(this);
		btnNormalEmo.setOnClickListener(this);
		btnDefaultEmo.setBackgroundColor(getResources().getColor(R.color.blue_press));
		btnAli.setBackgroundColor(getResources().getColor(R.color.transparent));
		btnBear.setBackgroundColor(getResources().getColor(R.color.transparent));
		btnNormalEmo.setBackgroundColor(getResources().getColor(R.color.transparent));
	}
	
	/**
	 * 收起键盘
	 */
	public void closeKeyboard(){
		// Unchecking first runs the checkbox listener, which forces the keyboard up and collapses
		// the panel, so the hide below must come after it for the keyboard to end closed.
		if(cbEmo.isChecked())
			cbEmo.setChecked(false);
		InputMethodManager imm = (InputMethodManager) getContext().getSystemService(
				Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(emoEditText.getWindowToken(),0);
	}
	

	public interface OnSendListener{
		public void onSend(String text);
	}
	/**
	 * Optional; while it is null the send button does nothing.
	 */
	private OnSendListener onSendListener;
	public void setOnSendListener(OnSendListener onSendListener){
		this.onSendListener = onSendListener;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnSend:
			if(onSendListener != null)
				onSendListener.onSend(emoEditText.getText().toString());
			break;
		case R.id.btnDefaultEmo:
			// resetClick hides the pager and clears every tab highlight, so each case then sets
			// only its own highlight; the default tab is the one case that shows the pager again.
			resetClick();
			emotion2ViewPager.setVisibility(View.VISIBLE);
			btnDefaultEmo.setBackgroundColor(getResources().getColor(R.color.blue_press));
			break;
		case R.id.btnAli:
			resetClick();
			btnAli.setBackgroundColor(getResources().getColor(R.color.blue_press));
			break;
		case R.id.btnBear:
			resetClick();
			btnBear.setBackgroundColor(getResources().getColor(R.color.blue_press));
			break;
		case R.id.btnNormalEmo:
			resetClick();
			btnNormalEmo.setBackgroundColor(getResources().getColor(R.color.blue_press));
			break;

		default:
			break;
		}
	}

	private void resetClick(){
		emotion2ViewPager.setVisibility(View.GONE);
		btnDefaultEmo.setBackgroundColor(getResources().getColor(R.color.transparent));
		btnAli.setBackgroundColor(getResources().getColor(R.color.transparent));
		btnBear.setBackgroundColor(getResources().getColor(R.color.transparent));
		btnNormalEmo.setBackgroundColor(getResources().getColor(R.color.transparent));
	}

	@Override
	public void onPickUp(String code) {
		// Called by the emoticon adapter with the picked code, which the edit text inserts.
		emoEditText.insertEmo(code);
	}

	@Override
	public void onDel() {
		// The grid's delete action maps to EmoEditText.backspace.
		emoEditText.backspace();
	}
}
