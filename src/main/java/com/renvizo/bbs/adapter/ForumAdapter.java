/*
 * Shows a two-level list of forums, where each group is a Forum whose child list supplies the rows
 * beneath it. The group and row layouts and the group backgrounds are picked by
 * AppContext.BOTI_MODE_SUN_NIGHT: true selects the resources without the "night" prefix. Tapping a
 * row opens TopicActivity for that forum, passing its fid and name. Tapping the star flips the
 * forum's isConcern flag and adds or removes a forum-type Favor record through FavorDAO. The list
 * and activity come from the ExpandableListAdapter base as mList and mContext.
 */
package com.renvizo.bbs.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renvizo.AppContext;
import com.renvizo.R;
import com.renvizo.app.adapter.ExpandableListAdapter;
import com.renvizo.app.db.FavorDAO;
import com.renvizo.app.model.Favor;
import com.renvizo.app.model.Forum;
import com.renvizo.app.util.APPUtils;
import com.renvizo.bbs.activity.TopicActivity;

public class ForumAdapter extends ExpandableListAdapter<Forum, Forum> {

	public ForumAdapter(Activity context) {
		super(context);
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// The count is read straight from the group's child list, so a group whose child list is
		// null throws a NullPointerException here.
		return mList.get(groupPosition).child.size();
	}

	@Override
	public Forum getChild(int groupPosition, int childPosition) {
		return mList.get(groupPosition).child.get(childPosition);
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		// The view and its holder are built only for a new view; a recycled view keeps the layout
		// chosen when it was first inflated.
		if (convertView == null) {
			LayoutInflater inflater = mContext.getLayoutInflater();
			convertView = inflater
					.inflate(AppContext.BOTI_MODE_SUN_NIGHT ? R.layout.bt_group_item : R.layout.night_bt_group_item, null);
			ViewHolder holder = new ViewHolder();
			convertView.setTag(holder);
			holder.groupText = (TextView) convertView
					.findViewById(R.id.group_text);
		}

		ViewHolder holder = (ViewHolder) convertView.getTag();
		// The background is set on every bind because a recycled view may move between an expanded
		// group and a collapsed one.
		if (isExpanded) {
			holder.groupText.setBackgroundResource(AppContext.BOTI_MODE_SUN_NIGHT ? R.drawable.list_group_p : R.drawable.night_list_group_p);
		} else {
			holder.groupText.setBackgroundResource(AppContext.BOTI_MODE_SUN_NIGHT ? R.drawable.list_group_n : R.drawable.night_list_group_n);
		}
		holder.groupText.setText(mList.get(groupPosition).name);
		return convertView;
	}

	@Override
	public View getChildView(final int groupPosition, final int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		if (convertView == null) {
			ViewHolder holder = new ViewHolder();
			convertView = mContext.getLayoutInflater().inflate(
					AppContext.BOTI_MODE_SUN_NIGHT ? R.layout.bbs_forum_child_item : R.layout.night_bbs_forum_child_item, null);

			holder.itemLayout = (RelativeLayout) convertView
					.findViewById(R.id.item_layout);
			holder.collectionView = (ImageView) convertView
					.findViewById(R.id.collection_view);
			holder.nameText = (TextView) convertView
					.findViewById(R.id.name_text);
			convertView.setTag(holder);
		}

		// obj is final so the listeners below can capture it; they are replaced on every bind, so
		// a recycled row opens or toggles the forum it shows now.
		final Forum obj = mList.get(groupPosition).child.get(childPosition);
		final ViewHolder itemHolder = (ViewHolder) convertView.getTag();
		itemHolder.nameText.setText(obj.name);

		itemHolder.itemLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, TopicActivity.class);
				intent.putExtra("fid", obj.fid);
				intent.putExtra("forum_name", obj.name);
				APPUtils.startActivity(mContext, intent);
			}
		});
		// The star icon follows isConcern on each bind and uses the same drawables in day and
		// night mode.
		if (obj.isConcern) {
			itemHolder.collectionView
					.setBackgroundResource(R.drawable.star2_new);
		} else {
			itemHolder.collectionView
					.setBackgroundResource(R.drawable.star1_new);
		}

		itemHolder.collectionView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The flag is flipped first and the branch follows its new value; two taps on an
				// unmarked forum first add a Favor and then delete it.
				obj.isConcern = !obj.isConcern;
				FavorDAO dao = new FavorDAO(mContext);
				if (obj.isConcern) {
					itemHolder.collectionView
							.setBackgroundResource(R.drawable.star2_new);
					// The isExists check on typeid and favorid keeps a second Favor row from being
					// added for a forum that is already stored.
					if (!dao.isExists("typeid = ? and favorid = ?",
							new String[] { String.valueOf(Favor.TYPE_FORUM),
									String.valueOf(obj.fid) })) {
						Favor favor = new Favor();
						favor.favorid = obj.fid;
						favor.typeid = Favor.TYPE_FORUM;
						favor.title = obj.name;
						dao.add(favor);
					}
				} else {
					itemHolder.collectionView
							.setBackgroundResource(R.drawable.star1_new);
					dao.delete(Favor.TYPE_FORUM, obj.fid);
				}
			}
		});
		return convertView;
	}

	/**
	 * One holder type serves both view kinds: group views fill only groupText, and child views
	 * fill the other three fields.
	 */
	static class ViewHolder {
		TextView groupText;
		RelativeLayout itemLayout;
		ImageView collectionView;
		TextView nameText;
	}
}
