/*
 * Lays out a ranking list three entries per row. getCount folds the adapter's list into rows, and
 * getView fills each row's three places from entries position*3 to position*3+2. Each place gets
 * an avatar, a filtered username and up to three data values, and a tap opens UserProfileActivity
 * with that entry's uid. setType picks which pair of string resources labels the first two values,
 * so it must be called before rows are drawn. Recycled row views keep their looked-up children in
 * a ViewHolder stored as the view tag.
 */
package com.renvizo.leitai.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvizo.AppContext;
import com.renvizo.R;
import com.renvizo.app.activity.UserProfileActivity;
import com.renvizo.app.adapter.ArrayListAdapter;
import com.renvizo.app.model.BobiRank;
import com.renvizo.app.model.URLs;
import com.renvizo.app.util.APPUtils;
import com.renvizo.app.util.StringUtil;
import com.renvizo.app.widget.RemoteImageView;

public class RankMoreAdapter extends ArrayListAdapter<BobiRank>{
	/**
	 * Only the value "bonus" is checked; null or any other value selects the default label pair.
	 */
	private String mType;
	
	public RankMoreAdapter(Activity context) {
		super(context);
	}
	
	public void setType(String type) {
		mType = type;
	}
	
	@Override
	public int getCount() {
		// The row count is the entry count divided by three, rounded up. For example, 7 entries
		// give 7%3=1, so 7/3+1 = 3 rows, and the last row holds one entry; 6 entries give exactly
		// 2 rows. A null list yields 0 rows.
		return mList != null ? mList.size()%3==0 ? mList.size()/3 : mList.size()/3+1 : 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;
		ViewHolder holder;
		if (v == null) {
			LayoutInflater li = LayoutInflater.from(mContext);
			// A true flag picks the day layout and false picks the night one. Inflation happens
			// only for a new view; reused views get their holder back from the tag.
			v = li.inflate(AppContext.BOTI_MODE_SUN_NIGHT ? R.layout.lt_rankmore_item : R.layout.night_lt_rankmore_item, null);
			holder = new ViewHolder();
			holder.item1Layout = (LinearLayout) v.findViewById(R.id.item1_layout);
			holder.item2Layout = (LinearLayout) v.findViewById(R.id.item2_layout);
			holder.item3Layout = (LinearLayout) v.findViewById(R.id.item3_layout);
			holder.user1View = (RemoteImageView) v.findViewById(R.id.user1_view);
			holder.user2View = (RemoteImageView) v.findViewById(R.id.user2_view);
			holder.user3View = (RemoteImageView) v.findViewById(R.id.user3_view);
			holder.username1Text = (TextView) v.findViewById(R.id.username1_text);
			holder.username2Text = (TextView) v.findViewById(R.id.username2_text);
			holder.username3Text = (TextView) v.findViewById(R.id.username3_text);
			holder.rank1Data1Text = (TextView) v.findViewById(R.id.rank1_data1_text);
			holder.rank1Data2Text = (TextView) v.findViewById(R.id.rank1_data2_text);
			holder.rank1Data3Text = (TextView) v.findViewById(R.id.rank1_data3_text);
			holder.rank2Data1Text = (TextView) v.findViewById(R.id.rank2_data1_text);
			holder.rank2Data2Text = (TextView) v.findViewById(R.id.rank2_data2_text);
			holder.rank2Data3Text = (TextView) v.findViewById(R.id.rank2_data3_text);
			holder.rank3Data1Text = (TextView) v.findViewById(R.id.rank3_data1_text);
			holder.rank3Data2Text = (TextView) v.findViewById(R.id.rank3_data2_text);
			holder.rank3Data3Text = (TextView) v.findViewById(R.id.rank3_data3_text);
			v.setTag(holder);
		} else {
			holder = (ViewHolder) v.getTag();
		}
		
		// data3Text is never reassigned, so the third value is shown with no label prefix.
		String data1Text = "";
		String data2Text = "";
		String data3Text = "";
		if ("bonus".equals(mType)) {
			data1Text = mContext.getResources().getString(R.string.lt_mybet_rank)+":";
			data2Text = mContext.getResources().getString(R.string.lt_mybet_bonus)+":";
		} else {
			data1Text = mContext.getResources().getString(R.string.lt_bobi)+":";
			data2Text = mContext.getResources().getString(R.string.lt_mybet_shenglv)+":";
		}
		
		// The first place is filled whenever the list reaches index position*3, which getCount
		// guarantees for every row it reports. getView reads mList without a null check, so it
		// relies on getCount having reported that row.
		if (mList.size()-1 >= position*3) {
			final BobiRank obj = mList.get(position*3);
			holder.user1View.setImageUrl(URLs.getUserImageUrl(obj.uid));
			holder.username1Text.setText(StringUtil.stringFilter(StringUtil.ToDBC(obj.username)));
			holder.rank1Data1Text.setText(data1Text+obj.data1);
			// An empty string and the literal text "null" both count as missing and hide the view
			// with GONE. VISIBLE is set again in the other branch because a recycled row may have
			// hidden it.
			if ("".equals(obj.data2) || "null".equals(obj.data2)) {
				holder.rank1Data2Text.setVisibility(View.GONE);
			} else {
				holder.rank1Data2Text.setVisibility(View.VISIBLE);
				holder.rank1Data2Text.setText(data2Text+obj.data2);
			}
			if ("".equals(obj.data3) || "null".equals(obj.data3)) {
				holder.rank1Data3Text.setVisibility(View.GONE);
			} else {
				holder.rank1Data3Text.setVisibility(View.VISIBLE);
				holder.rank1Data3Text.setText(data3Text+obj.data3);
			}
			// The listener captures this entry's obj and replaces any listener left from a
			// recycled row, so a tap opens the profile of the user now shown.
			holder.item1Layout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(mContext, UserProfileActivity.class);
					intent.putExtra("uid", obj.uid);
					APPUtils.startActivity(mContext, intent);
				}
			});
		}
		// A part-filled last row hides the places it has no entry for, which a recycled row may still hold.
		holder.item2Layout.setVisibility(mList.size()-1 >= position*3+1 ? View.VISIBLE : View.INVISIBLE);
		// Worked example: with 7 entries, row 2 starts at index 6. The test 6 >= 7 fails for index
		// 7, so places two and three become INVISIBLE and keep their space, so the first place
		// does not shift.
		holder.item3Layout.setVisibility(mList.size()-1 >= position*3+2 ? View.VISIBLE : View.INVISIBLE);
		// Filling is skipped for an absent place, so its views keep stale data and its old
		// listener. Taps do not reach them only because the layout is invisible.
		if (mList.size()-1 >= position*3+1) {
			final BobiRank obj = mList.get(position*3+1);
			holder.user2View.setImageUrl(URLs.getUserImageUrl(obj.uid));
			holder.username2Text.setText(StringUtil.stringFilter(StringUtil.ToDBC(obj.username)));
			holder.rank2Data1Text.setText(data1Text+obj.data1);
			if ("".equals(obj.data2) || "null".equals(obj.data2)) {
				holder.rank2Data2Text.setVisibility(View.GONE);
			} else {
				holder.rank2Data2Text.setVisibility(View.VISIBLE);
				holder.rank2Data2Text.setText(data2Text+obj.data2);
			}
			if ("".equals(obj.data3) || "null".equals(obj.data3)) {
				holder.rank2Data3Text.setVisibility(View.GONE);
			} else {
				holder.rank2Data3Text.setVisibility(View.VISIBLE);
				holder.rank2Data3Text.setText(data3Text+obj.data3);
			}
			holder.item2Layout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(mContext, UserProfileActivity.class);
					intent.putExtra("uid", obj.uid);
					APPUtils.startActivity(mContext, intent);
				}
			});
		}
		if (mList.size()-1 >= position*3+2) {
			final BobiRank obj = mList.get(position*3+2);
			holder.user3View.setImageUrl(URLs.getUserImageUrl(obj.uid));
			holder.username3Text.setText(StringUtil.stringFilter(StringUtil.ToDBC(obj.username)));
			holder.rank3Data1Text.setText(data1Text+obj.data1);
			if ("".equals(obj.data2) || "null".equals(obj.data2)) {
				holder.rank3Data2Text.setVisibility(View.GONE);
			} else {
				holder.rank3Data2Text.setVisibility(View.VISIBLE);
				holder.rank3Data2Text.setText(data2Text+obj.data2);
			}
			if ("".equals(obj.data3) || "null".equals(obj.data3)) {
				holder.rank3Data3Text.setVisibility(View.GONE);
			} else {
				holder.rank3Data3Text.setVisibility(View.VISIBLE);
				holder.rank3Data3Text.setText(data3Text+obj.data3);
			}
			holder.item3Layout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(mContext, UserProfileActivity.class);
					intent.putExtra("uid", obj.uid);
					APPUtils.startActivity(mContext, intent);
				}
			});
		}
		return v;
	}
	
	/**
	 * Holds one row's eighteen child views, looked up once at inflation and reused through the
	 * view tag. The rankNDataM fields belong to place N, value M.
	 */
	static class ViewHolder {
		LinearLayout item1Layout;
		LinearLayout item2Layout;
		LinearLayout item3Layout;
		RemoteImageView user1View;
		RemoteImageView user2View;
		RemoteImageView user3View;
		TextView username1Text;
		TextView username2Text;
		TextView username3Text;
		TextView rank1Data1Text;
		TextView rank1Data2Text;
		TextView rank1Data3Text;
		TextView rank2Data1Text;
		TextView rank2Data2Text;
		TextView rank2Data3Text;
		TextView rank3Data1Text;
		TextView rank3Data2Text;
		TextView rank3Data3Text;
	}
}
