/*
 * Feeds one page of emoticons into a grid and also handles taps on them. The page's items come
 * from EmotionBean.getEmotionPager. The caller must register this object as the grid's item-click
 * listener. A tap on the entry whose code is "[@DELETE]" calls onDel, and a tap on any other entry
 * passes its code to onPickUp.
 */
package com.renvizo.cyh.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.renvizo.R;
import com.renvizo.cyh.bean.EmotionBean;

import java.util.List;

public class EmotionAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {

	private List<EmotionBean> emPager;
	private Context context;
	private OnEmotionClickListener onEmotionClickListener;

	public void setOnEmotionClickListener(OnEmotionClickListener onEmotionClickListener) {
		this.onEmotionClickListener = onEmotionClickListener;
	}

	public EmotionAdapter(Context context, int pageNum) {
		this.context = context;
		// pageNum picks which page of emoticons this adapter shows. The list is fixed from here
		// on.
		emPager = EmotionBean.getEmotionPager(pageNum);
	}

	@Override
	public int getCount() {
		return emPager.size();
	}

	@Override
	public EmotionBean getItem(int position) {
		return emPager.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new view is inflated for every cell and convertView is never reused.
		View view = LayoutInflater.from(context).inflate(R.layout.grid_item_emotion, null);
		ImageView ivEmotion = (ImageView) view.findViewById(R.id.ivEmotion);
		EmotionBean bean = getItem(position);
		ivEmotion.setImageResource(bean.resId);
		return view;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		EmotionBean bean = getItem(position);
		// With no listener set, taps are ignored.
		if (onEmotionClickListener != null) {
			if (bean.code.equals("[@DELETE]")) {
				// 按下删除按钮
				onEmotionClickListener.onDel();
			} else {
				onEmotionClickListener.onPickUp(bean.code);
			}
		}
	}

	public interface OnEmotionClickListener {
		/** 选中了一个表情 */
		public abstract void onPickUp(String code);

		/** 按下了删除按钮 */
		public abstract void onDel();

	}
}
