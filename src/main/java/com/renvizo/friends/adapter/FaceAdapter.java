/*
 * Fills one page of a face grid: the constructor cuts that page's icons from the face map's values
 * in iteration order, and the grid always has 21 cells, with the delete key in the last one and
 * blank cells after the last face.
 */
package com.renvizo.friends.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.renvizo.R;
import com.renvizo.app.util.APPUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 一页表情:20个表情加最后一格删除键,表情按APPUtils.getFaceMap()的顺序取
 */
public class FaceAdapter extends BaseAdapter {

	private static final int NUM_PER_PAGE = 20;

	private Context mContext;
	private List<Integer> mFaceList = new ArrayList<Integer>();

	public FaceAdapter(Context context, int page) {
		this.mContext = context;
		List<Integer> faces = new ArrayList<Integer>(APPUtils.getFaceMap().values());
		// E.g. with 45 faces, page 2 gets start 40 and end 45, so five faces and fifteen blank
		// cells; a page past the end gets none.
		int start = page * NUM_PER_PAGE;
		int end = Math.min(start + NUM_PER_PAGE, faces.size());
		if (start < end) {
			mFaceList.addAll(faces.subList(start, end));
		}
	}

	@Override
	public int getCount() {
		// 最后一格为删除键
		return NUM_PER_PAGE + 1;
	}

	@Override
	public Object getItem(int position) {
		if (position < mFaceList.size()) {
			return mFaceList.get(position);
		}
		// Blank cells and the delete key cell have no item.
		return null;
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
			holder.faceIv = (ImageView) convertView.findViewById(R.id.face_iv);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		if (position == NUM_PER_PAGE) {
			holder.faceIv.setImageResource(R.drawable.deltext);
		} else if (position < mFaceList.size()) {
			holder.faceIv.setImageResource(mFaceList.get(position));
		} else {
			// A recycled cell may still show an earlier icon, so blank cells clear it.
			holder.faceIv.setImageDrawable(null);
		}
		return convertView;
	}

	static class ViewHolder {
		ImageView faceIv;
	}
}
