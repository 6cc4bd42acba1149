/*
 * Shows the user's visitors as a three-column grid of people, paged by PageBaseGridView. Pages
 * come from Http.getMyVisitor and are parsed by ExJson.resolvPerson. The first page loads when the
 * view attaches to a window and a member uid is stored. Tapping a person opens PersonInfoActivity
 * for that uid.
 */
package com.renvizo.cyh.view.gridview;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvizo.AppContext;
import com.renvizo.R;
import com.renvizo.cyh.activity.PersonInfoActivity;
import com.renvizo.cyh.bean.Person;
import com.renvizo.cyh.http.ExJson;
import com.renvizo.cyh.http.Http;
import com.renvizo.cyh.http.bean.LoginConfigs;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

public class MyVisitorGridView extends PageBaseGridView<Person> implements AdapterView.OnItemClickListener {
	private FinalBitmap finalBitmap;

	public MyVisitorGridView(Context context) {
		super(context);
		finalBitmap = FinalBitmap.create(context);
		gridView.setNumColumns(3);
		gridView.setOnItemClickListener(this);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Without a member uid, pull-to-refresh is off, no request is sent, and the empty-state
		// background shows.
		if (LoginConfigs.getMember_uid(getContext()).equals("")) {
			setPullToRefreshEnabled(false);
			notifyDataSetChanged();
		} else {
			setPullToRefreshEnabled(true);
			// true is passed to getNextData, which PageBaseGridView handles, for the first load
			// after attaching.
			getNextData(true);
		}
	}

	@Override
	protected String resolvJsonReturnCount(List<Person> data, String json) {
		return ExJson.resolvPerson(getContext(), data, json);
	}

	@Override
	protected void requestHttp(String user, AsyncHttpResponseHandler handler) {
		// The user argument is passed through to the visitor request unchanged.
		Http.getMyVisitor(getContext(), user, handler);
	}

	@Override
	protected View getItemView(Person item) {
		View view = LayoutInflater.from(getContext()).inflate(R.layout.grid_item_person, null);
		ImageView ivPerson = (ImageView) view.findViewById(R.id.ivPerson);
		TextView tvName = (TextView) view.findViewById(R.id.tvName);
		finalBitmap.display(ivPerson, item.getImgUrl());

		tvName.setText(item.username);
		// The name uses the night base colour when the flag is true and white otherwise.
		if (AppContext.BOTI_MODE_SUN_NIGHT) {
			tvName.setTextColor(getResources().getColor(R.color.night_base_layout_bg_color));
		} else {
			tvName.setTextColor(getResources().getColor(R.color.white));
		}
		return view;
	}

	/**
	 * Passes the tapped person's uid and username as "uid" and "username" extras to
	 * PersonInfoActivity.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// 用户选中条目
		Person person = getData().get(position);
		Intent intent = new Intent(getContext(), PersonInfoActivity.class);
		intent.putExtra("uid", person.uid);
		intent.putExtra("username", person.username);
		getContext().startActivity(intent);
	}

}
