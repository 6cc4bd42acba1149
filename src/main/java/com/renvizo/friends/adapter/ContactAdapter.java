/*
 * Shows users as rows of name and avatar, and implements SectionIndexer with each name's pinyin
 * initial as the section, given as the character code itself ('A' is 65, anything else '#'). A row
 * shows its letter header only when it is the first row of that letter, which assumes the list is
 * sorted so each letter's rows sit together; SideBar jumps by passing a letter to
 * getPositionForSection.
 */
package com.renvizo.friends.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.renvizo.AppContext;
import com.renvizo.R;
import com.renvizo.app.adapter.ArrayListAdapter;
import com.renvizo.app.model.URLs;
import com.renvizo.app.model.User;
import com.renvizo.app.widget.RemoteImageView;
import com.renvizo.friends.common.PingYinUtil;

/**
 * 联系人列表,数据已按拼音排好序;每个首字母的第一行显示字母标题,供SideBar按字母跳转
 */
public class ContactAdapter extends ArrayListAdapter<User> implements SectionIndexer {

	/** 字母索引,非字母开头的名字归入"#" */
	private static final String[] SECTIONS = { "#", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L",
			"M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z" };

	public ContactAdapter(Activity context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView;
		ViewHolder holder;

		if (row == null) {
			holder = new ViewHolder();
			// BOTI_MODE_SUN_NIGHT true picks friends_contact_item, false the night layout; a
			// recycled row keeps the layout it was first inflated with.
			row = LayoutInflater.from(mContext).inflate(AppContext.BOTI_MODE_SUN_NIGHT ? R.layout.friends_contact_item : R.layout.night_friends_contact_item, null);
			holder.catalogText = (TextView) row.findViewById(R.id.catalog_text);
			holder.userView = (RemoteImageView) row.findViewById(R.id.user_icon_view);
			holder.usernameText = (TextView) row.findViewById(R.id.user_name_text);
			row.setTag(holder);
		} else {
			holder = (ViewHolder) row.getTag();
		}

		User obj = mList.get(position);
		int section = getSectionForPosition(position);
		// 该字母的第一个联系人显示字母标题
		if (getPositionForSection(section) == position) {
			// section is a character code, so casting it back gives the letter, e.g. 90 shows 'Z'.
			holder.catalogText.setText(String.valueOf((char) section));
			holder.catalogText.setVisibility(View.VISIBLE);
		} else {
			holder.catalogText.setVisibility(View.GONE);
		}
		holder.usernameText.setText(obj.username);
		holder.userView.setImageUrl(URLs.getUserImageUrl(obj.uid));
		return row;
	}

	@Override
	public Object[] getSections() {
		return SECTIONS;
	}

	/**
	 * 字母(SideBar传入字母本身,如'A')对应的第一行;该字母下没有联系人时返回-1
	 */
	@Override
	public int getPositionForSection(int section) {
		// Scans from the top, converting each name to pinyin again, so the cost grows with the
		// list; -1 lets callers skip letters that have no contacts.
		for (int i = 0; i < getCount(); i++) {
			if (getSectionForPosition(i) == section) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * 该行名字拼音的首字母,非字母为'#'
	 */
	@Override
	public int getSectionForPosition(int position) {
		// E.g. 张三 gives zhangsan, so 'Z'; an empty name, or one starting with a digit, gives '#'.
		String pinyin = PingYinUtil.getPingYin(mList.get(position).username);
		if (pinyin != null && pinyin.length() > 0) {
			char c = Character.toUpperCase(pinyin.charAt(0));
			if (c >= 'A' && c <= 'Z') {
				return c;
			}
		}
		return '#';
	}

	static class ViewHolder {
		TextView catalogText;
		RemoteImageView userView;
		TextView usernameText;
	}
}
