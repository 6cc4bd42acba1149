/*
 * Base for expandable lists that keeps the groups in mList and answers group count, group lookup
 * and ids from it; subclasses supply child counts, children and the group and child views.
 */
package com.renvizo.app.adapter;

import android.app.Activity;
import android.widget.BaseExpandableListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 以 List 为分组数据的可展开列表适配器，子类实现子项数、子项和视图
 */
public abstract class ExpandableListAdapter<G, C> extends BaseExpandableListAdapter {

	protected Activity mContext;
	protected List<G> mList = new ArrayList<G>();

	public ExpandableListAdapter(Activity context) {
		this.mContext = context;
	}

	/**
	 * 使用调用方的列表对象(不复制)，并刷新列表
	 */
	public void setList(List<G> list) {
		this.mList = list;
		notifyDataSetChanged();
	}

	public List<G> getList() {
		return mList;
	}

	@Override
	public int getGroupCount() {
		return mList == null ? 0 : mList.size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return mList.get(groupPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Child ids are positions within their group, so they repeat across groups; hasStableIds
		// returns false to match.
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Every child is selectable, so child click listeners fire for all child rows.
		return true;
	}
}
