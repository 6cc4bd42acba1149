/*
 * Shows users who are currently online as a three-column grid of avatar and name, loaded page by
 * page through the paging logic inherited from PageBaseGridView. That base class calls requestHttp
 * to fetch a page and resolvJsonReturnCount to parse it. This class supplies the online-user
 * request, the Person parsing and the layout of each cell. Loading starts only when the view is
 * attached and a member uid is stored, and tapping a cell opens that person's profile page.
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

/**
 * 首页上显示在线人物的界面
 */
public class OnlinePeopleGridView extends PageBaseGridView<Person> implements
		AdapterView.OnItemClickListener {
	private FinalBitmap finalBitmap;

	public OnlinePeopleGridView(Context context) {
		super(context);
		finalBitmap = FinalBitmap.create(context);
		gridView.setNumColumns(3);
		gridView.setOnItemClickListener(this);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// An empty stored member uid is taken as not logged in. Pull-to-refresh is turned off and
		// no request is sent, but notifyDataSetChanged still runs so the empty-state look is
		// applied.
		if (LoginConfigs.getMember_uid(getContext()).equals("")) {
			setPullToRefreshEnabled(false);
			notifyDataSetChanged();
		} else {
			setPullToRefreshEnabled(true);
			// Passing true clears the current items and reloads from page one.
			getNextData(true);
		}
	}

	@Override
	protected String resolvJsonReturnCount(List<Person> data, String json) {
		return ExJson.resolvPerson(getContext(), data, json);
	}

	@Override
	protected void requestHttp(String index, AsyncHttpResponseHandler handler) {
		Http.getOnlinePerson(getContext(), index, handler);
	}

	@Override
	protected View getItemView(final Person item) {
		View view = LayoutInflater.from(getContext()).inflate(
				R.layout.grid_item_person, null);
		ImageView ivPerson = (ImageView) view.findViewById(R.id.ivPerson);
		TextView tvName = (TextView) view.findViewById(R.id.tvName);
		finalBitmap.display(ivPerson, item.getImgUrl());
		tvName.setText(item.username);
		if (AppContext.BOTI_MODE_SUN_NIGHT) {
			tvName.setTextColor(getResources().getColor(
					R.color.night_base_layout_bg_color));
		} else {
			tvName.setTextColor(getResources().getColor(R.color.white));
		}
		return view;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Person person = getData().get(position);
		Intent intent = new Intent(getContext(), PersonInfoActivity.class);
		// The profile page receives the person's uid and username as extras.
		intent.putExtra("uid", person.uid);
		intent.putExtra("username", person.username);
		getContext().startActivity(intent);
	}
}
