/*
 * A button with a selected and an unselected look. The public isSelected field records which look
 * was applied last. Each method picks the text color and background from the global flag as it
 * stands when called.
 */
package com.renvizo.app.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

import com.renvizo.AppContext;
import com.renvizo.R;

public class TabButton extends Button {

    public TabButton(Context context) {
        super(context);
        init();
    }

    public TabButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TabButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * Does nothing, although every constructor calls it.
     */
    private void init() {
      
    }

    public boolean isSelected;

    /**
     * The look is not re-applied when the global flag changes later; call selected or unSelected
     * again to refresh it.
     */
    public void selected() {
        isSelected = true;
        if (AppContext.BOTI_MODE_SUN_NIGHT == true) {
		
			setTextColor(getResources().getColor(R.color.white));
			setBackgroundResource(R.drawable.btn_tab_p);	
		} else {
			setTextColor(getResources().getColor(R.color.white));

			setBackgroundResource(R.drawable.night_btn_tab_p);
		}
        
    }

    public void unSelected() {
        isSelected = false;
        if (AppContext.BOTI_MODE_SUN_NIGHT == true) {
      
		
			setTextColor(getResources().getColor(R.color.base_nav_color));
			setBackgroundResource(R.drawable.btn_tab_n);	
		} else {
			setTextColor(getResources().getColor(R.color.night_base_nav_color));
			setBackgroundResource(R.drawable.night_btn_tab_n);
		}
      
    }
}
