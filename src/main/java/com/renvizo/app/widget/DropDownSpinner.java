/*
 * A TextView used as a selector over Integer-keyed labels. Tapping it opens a PopupMenu with the
 * labels in key order. Picking one shows that label, stores its key in currIndex, notifies the
 * optional listener and closes the menu. setData gives each row its own action, and the popup's
 * item listener runs it. popMenu is made in initView from every constructor, so it exists before
 * setData uses it.
 */
package com.renvizo.app.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.TextView;

import com.renvizo.app.function.ActionLisenter;
import com.renvizo.app.model.MenuEntry;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

public class DropDownSpinner extends TextView {
    private Context mContext;
    private Map<Integer, String> dataMap;
    private int currIndex = 0;
    private PopupMenu popMenu;
    private OnListSelectListener onListSelectListener;

    public DropDownSpinner(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.mContext = context;
        initView();
    }

    public DropDownSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        initView();
    }

    public DropDownSpinner(Context context) {
        super(context);
        this.mContext = context;
        initView();
    }

    /**
     * Takes a map key, not a list position, so setData must have supplied the map first.
     */
    public void setCurrIndex(int key) {
        currIndex = key;
        setText(dataMap.get(key));
    }

    public int getCurrIndex() {
        return currIndex;
    }

    public void setData(Map<Integer, String> dataMap) {
        setData(dataMap, true);
    }

    /**
     * Keys run ascending when normalSort is true and descending otherwise, and the first one
     * becomes current. For example, keys {3, 1, 2} give 1, 2, 3 with 1 current, or 3, 2, 1 with 3
     * current. The map must hold at least one key for keyList.get(0).
     */
    public void setData(final Map<Integer, String> dataMap, final boolean normalSort) {
        this.dataMap = dataMap;
        List<MenuEntry> entryList = new ArrayList<MenuEntry>();
        Object[] keyArr = dataMap.keySet().toArray();
        List<Integer> keyList = new ArrayList<Integer>() ;
        for (int i = 0; i < keyArr.length; i++) {
            keyList.add((Integer) keyArr[i]);
        }
        Collections.sort(keyList, new Comparator<Integer>() {

            @Override
            public int compare(Integer x1, Integer x2) {
                if (normalSort) {
                    return x1 - x2;
                } else {
                    return x2 - x1;
                }
            }
        });
        currIndex = keyList.get(0);
        setText(dataMap.get(currIndex));
        for (int i = 0; i < keyList.size(); i++) {
            final int key = keyList.get(i);
            final String value = dataMap.get(key);
            // Each entry carries its key and label, so selecting it needs no lookup against the
            // row position.
            entryList.add(new MenuEntry(null,value,new ActionLisenter() {

                @Override
                public void performAction() {
                    currIndex = key;
                    setText(value);
                    if (onListSelectListener != null) {
                        onListSelectListener.onSelect();
                    }
                    popMenu.dismiss();
                }
            }));
        }
        popMenu.setmList(entryList);
    }

    private void initView() {

        popMenu = new PopupMenu(mContext);

        popMenu.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                MenuEntry entry = (MenuEntry) ((Adapter) parent.getAdapter()).getItem(position);
                ActionLisenter lisenter = entry.listener;
                if (lisenter != null) {
                    lisenter.performAction();
                }
            }
        });

        this.setOnClickListener(new OnClickListener() {

            public void onClick(View v) {
                // The popup is made 4/3 of the spinner's width with integer division, so 90 px
                // gives 120. A height of -2 is ViewGroup.LayoutParams.WRAP_CONTENT.
                popMenu.showAsDropDown(DropDownSpinner.this,DropDownSpinner.this.getWidth()+ DropDownSpinner.this.getWidth()/3,-2);
            }
        });
    }

    public void setOnListSelectListener(OnListSelectListener onListSelectListener) {
        this.onListSelectListener = onListSelectListener;
    }

    public static interface OnListSelectListener {
        public void onSelect();
    }
}
