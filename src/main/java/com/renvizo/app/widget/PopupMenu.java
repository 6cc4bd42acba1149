/*
 * Wraps a PopupWindow around a ListView whose PopAdapter draws MenuEntry rows. Callers give rows
 * through setmList and a click handler through setOnItemClickListener, then show it anchored to a
 * view and close it with dismiss. The width comes from the popmenu_width dimension until the
 * three-argument showAsDropDown replaces it.
 */
package com.renvizo.app.widget;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.renvizo.AppContext;
import com.renvizo.R;
import com.renvizo.app.adapter.ArrayListAdapter;
import com.renvizo.app.model.MenuEntry;

import java.util.List;

/**
 * List popup of MenuEntry rows. Its layouts follow the day/night mode read when the menu is
 * constructed.
 */
public class PopupMenu {
    private Context mContext;
    private PopupWindow mPopupWindow;
    private PopAdapter mAdapter;
    private ListView mListView;

    public PopupMenu(Context context) {
        mContext = context;
        View view =
                LayoutInflater.from(context).inflate(
                        AppContext.BOTI_MODE_SUN_NIGHT ? R.layout.common_popmenu_layout: R.layout.night_common_popmenu_layout, null);
        mListView = (ListView) view.findViewById(R.id.base_list);
        mAdapter = new PopAdapter(mContext);
        mListView.setAdapter(mAdapter);
        mListView.setFocusableInTouchMode(true);
        mListView.setFocusable(true);
        mPopupWindow =
                new PopupWindow(view,context.getResources().getDimensionPixelSize(R.dimen.popmenu_width), ViewGroup.LayoutParams.WRAP_CONTENT);

        // With a background set, a PopupWindow can be dismissed by outside touches once
        // setOutsideTouchable is on.
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
    }

    public void setmList(List<MenuEntry> mList) {
        mAdapter.setList(mList);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        mListView.setOnItemClickListener(listener);
    }



    public void showAsDropDown(View parent) {
        // Both the x and the y offset use popmenu_yoff. Focusable and outside-touchable are set
        // after the window is shown, so update() is needed to apply them.
        mPopupWindow.showAsDropDown(parent,mContext.getResources().getDimensionPixelSize(R.dimen.popmenu_yoff),mContext.getResources().getDimensionPixelSize(R.dimen.popmenu_yoff));
        mPopupWindow.setFocusable(true);
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.update();

    }

    public void showAsDropDown(View parent,int width,int height) {
        // The new size is kept on the window, so later calls to the one-argument show keep using
        // it.
        mPopupWindow.setWidth(width);
        mPopupWindow.setHeight(height);
        mPopupWindow.showAsDropDown(parent,mContext.getResources().getDimensionPixelSize(R.dimen.popmenu_yoff),mContext.getResources().getDimensionPixelSize(R.dimen.popmenu_yoff));
        mPopupWindow.setFocusable(true);
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.update();

    }
    public void dismiss() {
        mPopupWindow.dismiss();
    }

    private final class PopAdapter extends ArrayListAdapter<MenuEntry> {

        public PopAdapter(Context context) {
            super(context);
        }

        /**
         * Rows are inflated once and reused through the ViewHolder tag; a row's day or night
         * layout is fixed when it is first inflated. A textId of -1 means the literal text is used
         * instead of a string resource.
         */
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            View row = convertView;
            if (row == null) {
                row =
                        LayoutInflater.from(mContext).inflate(
                                AppContext.BOTI_MODE_SUN_NIGHT ? R.layout.common_popmenu_list_item : R.layout.night_common_popmenu_list_item,
                                null);
                holder = new ViewHolder();
                holder.titleText = (TextView) row.findViewById(R.id.menu_title_text);
                row.setTag(holder);
            } else {
                holder = (ViewHolder) row.getTag();
            }
            if (mList.get(position).textId == -1) {
                holder.titleText.setText(mList.get(position).text);
            } else {
                holder.titleText.setText(mList.get(position).textId );

            }
            // Every branch sets all four compound drawables: the left icon when there is one and
            // the edit_finish mark on the right when the entry is selected. A reused row therefore
            // never keeps another entry's icons.
            if (mList.get(position).drawable != null) {
            if (mList.get(position).selected) {
                holder.titleText.setCompoundDrawablesWithIntrinsicBounds(mList.get(position).drawable, 0, R.drawable.edit_finish, 0);
            }else {
                holder.titleText.setCompoundDrawablesWithIntrinsicBounds(mList.get(position).drawable, 0, 0, 0);
            }
            } else {
                if (mList.get(position).selected) {
                    holder.titleText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.edit_finish, 0);
                }else {
                    holder.titleText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                }            }
            return row;
        }

        private final class ViewHolder {
            TextView titleText;
        }

    }
}
