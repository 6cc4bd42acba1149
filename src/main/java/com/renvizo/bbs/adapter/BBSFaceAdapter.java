/*
 * Adapter for one page of the forum face grid: 21 cells, where the first 20 show the faces of page
 * mPage and the last shows the delete image. Face resource ids are the values of
 * APPUtils.getBBSFaceMap() in iteration order, so a cell maps to index page × 20 + position.
 */
package com.renvizo.bbs.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.renvizo.R;
import com.renvizo.app.util.APPUtils;

/**
 * 论坛表情面板的一页：20 个表情，最后一格为删除键
 */
public class BBSFaceAdapter extends BaseAdapter {

	private static final int NUM_PER_PAGE = 20;

	private Activity mContext;
	private Object[] mFaceIds;
	private int mPage;

	public BBSFaceAdapter(Activity context, int page) {
		this.mContext = context;
		this.mPage = page;
		// 与 TopicDescActivity 取表情时的顺序相同
		this.mFaceIds = APPUtils.getBBSFaceMap().values().toArray();
	}

	@Override
	public int getCount() {
		return NUM_PER_PAGE + 1;
	}

	@Override
	public Object getItem(int position) {
		// The item is its position, and callers turn it into a face or the delete key with the
		// same index rule.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.face, null);
			holder = new ViewHolder();
			holder.faceView = (ImageView) convertView.findViewById(R.id.face_iv);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		if (position == NUM_PER_PAGE) {
			holder.faceView.setImageResource(R.drawable.deltext);
		} else {
			// Page 2, position 5 shows the face at index 45.
			holder.faceView.setImageResource((Integer) mFaceIds[mPage * NUM_PER_PAGE + position]);
		}
		return convertView;
	}

	static class ViewHolder {
		ImageView faceView;
	}
}
