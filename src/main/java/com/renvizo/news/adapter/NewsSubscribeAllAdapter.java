/*
 * Shows categories as expandable groups whose rows carry subscribe checkboxes, and saves each tick
 * or untick to the subscription table in the background. Each group's first child row stands for
 * the group's own Category and is followed by its child categories, so the indices handed to
 * getChild and getChildView are shifted by one. A checkbox click flips isCheck on the model
 * Category, mirrors it on the box, and then starts MyTask, which adds or deletes the matching
 * NewsSubscribeDAO record.
 */
package com.renvizo.news.adapter;

import android.app.Activity;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvizo.AppContext;
import com.renvizo.R;
import com.renvizo.app.adapter.ExpandableListAdapter;
import com.renvizo.app.db.NewsSubscribeDAO;
import com.renvizo.app.model.Category;
import com.renvizo.app.model.Subscribe;

public class NewsSubscribeAllAdapter extends ExpandableListAdapter<Category, Category> {

	public NewsSubscribeAllAdapter(Activity context) {
		super(context);
	}
	
	// The first child row stands for the group itself
	public int getChildrenCount(int groupPosition) {
		// A group with 3 children reports 4 rows; because of the + 1, a group with an empty child
		// list still shows one row.
		return mList.get(groupPosition).child.size() + 1;
	}

	@Override
	public Category getChild(int groupPosition, int childPosition) {
		// Child index 2 maps to child.get(1), while index 0 returns the group Category itself.
		return childPosition == 0 ? mList.get(groupPosition) : mList.get(groupPosition).child.get(childPosition - 1);
	}
	
	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		View v = convertView;
		ViewHolder v_holder = null;
		if (v == null) {
			LayoutInflater vi = mContext.getLayoutInflater();
			v = vi.inflate(AppContext.BOTI_MODE_SUN_NIGHT ? R.layout.news_subscribe_group_item : R.layout.night_news_subscribe_group_item, 
					null);
			v_holder = new ViewHolder();
			v_holder.iconView = (ImageView) v.findViewById(R.id.icon_view);
			v_holder.nameText = (TextView) v.findViewById(R.id.name_text);
			v.setTag(v_holder);
		} else {
			v_holder = (ViewHolder) v.getTag();
		}

		// The arrow drawable is set from the expanded state on each bind, since a recycled group
		// view keeps its last background.
		if (isExpanded) {
			v_holder.iconView.setBackgroundResource(R.drawable.news_column_subscribe_group_item_icon_up);
		}else{
			v_holder.iconView.setBackgroundResource(R.drawable.news_column_subscribe_group_item_icon_down);
		}
		v_holder.nameText.setText(mList.get(groupPosition).name);

		return v;
	}
	
	@Override
	public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild,
			View convertView, ViewGroup parent) {
		View v = convertView;
		ViewHolder v_holder = null;
		if (v == null) {
			LayoutInflater vi = mContext.getLayoutInflater();
			v = vi.inflate(AppContext.BOTI_MODE_SUN_NIGHT ? R.layout.news_subscribe_child_item : R.layout.night_news_subscribe_child_item, 
					null);
			v_holder = new ViewHolder();
			v_holder.nameText = (TextView)v.findViewById(R.id.name_text);
			v_holder.addCheckBox = (CheckBox)v.findViewById(R.id.ckb_add);
			v.setTag(v_holder);
		} else {
			v_holder = (ViewHolder) v.getTag();
		}
		
		// Row 0 shows the group and the top shadow divider while other rows hide it; the divider
		// is reset on each bind because rows are recycled.
		if (childPosition == 0) {
			v_holder.nameText.setText(mList.get(groupPosition).name);
			v_holder.addCheckBox.setChecked(mList.get(groupPosition).isCheck);
			((ImageView) v.findViewById(R.id.first_shadow_diliver)).setVisibility(View.VISIBLE);
			
			final ViewHolder clickHolder = v_holder;
			// A fresh listener is attached on every bind, so a recycled checkbox acts on the
			// positions of the row it now shows. The model value is flipped first and then pushed
			// to the box, so after a click the box matches isCheck.
			v_holder.addCheckBox.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					mList.get(groupPosition).isCheck = !mList.get(groupPosition).isCheck;
					clickHolder.addCheckBox.setChecked(mList.get(groupPosition).isCheck);
					
					MyTask task = new MyTask(mList.get(groupPosition));
					task.execute();
				}
			});
			
		} else {
			v_holder.nameText.setText(mList.get(groupPosition).child.get(childPosition - 1).name);
			v_holder.addCheckBox.setChecked(mList.get(groupPosition).child.get(childPosition - 1).isCheck);
			((ImageView) v.findViewById(R.id.first_shadow_diliver)).setVisibility(View.GONE);
			
			final ViewHolder clickHolder = v_holder;
			v_holder.addCheckBox.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					mList.get(groupPosition).child.get(childPosition - 1).isCheck = !mList.get(groupPosition).child.get(childPosition - 1).isCheck;
					clickHolder.addCheckBox.setChecked(mList.get(groupPosition).child.get(childPosition - 1).isCheck);
					
					MyTask task = new MyTask(mList.get(groupPosition).child.get(childPosition - 1));
					task.execute();
				}
			});
		}

		return v;
	}

	static class ViewHolder {
		ImageView iconView;
		TextView nameText;
		CheckBox addCheckBox;
	}
	
	private class MyTask extends AsyncTask<Void, Void, String[]> {
		private Category category;
		
		public MyTask(Category category) {
			this.category = category;
		}

		@Override
		protected String[] doInBackground(Void... params) {
			NewsSubscribeDAO dao = new NewsSubscribeDAO(mContext);
			// Ticking adds a user subscription only if none exists for this category id, so
			// repeated ticks don't create duplicates; issystem 0 makes NewsSubscribeAdapter show
			// its delete controls for it. Unticking deletes the rows whose typeid equals the id.
			if(category.isCheck){
				if(!dao.isExistsByTypeId(category.id)){
					Subscribe subscribe = new Subscribe();
					subscribe.cid = category.id;
					subscribe.name = category.name;
					subscribe.issystem = 0;
					dao.add(subscribe);
				}
			}else{
				dao.deleteByFild("typeid", String.valueOf(category.id));
			}
			return null;
		}

		protected void onPostExecute(String[] result) {
			super.onPostExecute(result);
		}
	}

}
