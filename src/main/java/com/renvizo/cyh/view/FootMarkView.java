/*
 * Paged three-column grid of people loaded from the footmark request, built on PageBaseGridView's
 * paging. The base class calls requestHttp with a page index and passes the response to
 * resolvJsonReturnCount to fill the data list. It then asks getItemView for each cell, and tapping
 * a cell opens that person's profile screen. A request starts only when the view is attached and a
 * member uid is stored.
 */
package com.renvizo.cyh.view;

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
import com.renvizo.cyh.view.gridview.PageBaseGridView;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

public class FootMarkView extends PageBaseGridView<Person> implements AdapterView.OnItemClickListener {
	
	private FinalBitmap finalBitmap;
	public FootMarkView(Context context) {
		super(context);
		finalBitmap = FinalBitmap.create(context);
		gridView.setNumColumns(3);
		gridView.setOnItemClickListener(this);
	}
	
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// An empty uid means no member is logged in: pull-to-refresh is turned off and the grid
		// redraws its current data without sending any request.
		if(LoginConfigs.getMember_uid(getContext()).equals("")){
			setPullToRefreshEnabled(false);
			notifyDataSetChanged();
		} else{
			setPullToRefreshEnabled(true);
			getNextData(true);
		}
	}

	@Override
	protected String resolvJsonReturnCount(List<Person> data, String json) {
		// Parsing is left to ExJson.resolvPerson, which fills data, and its returned string goes
		// back to the base class unchanged.
		return ExJson.resolvPerson(getContext(),data, json);
	}

	@Override
	protected void requestHttp(String index, AsyncHttpResponseHandler jsonHttpResponseHandler) {
		Http.getFootMark(getContext(), index, jsonHttpResponseHandler);
	}

	@Override
	protected View getItemView(Person item) {
		// A new cell is inflated on every call, with no view reuse.
		View view = LayoutInflater.from(getContext()).inflate(R.layout.grid_item_person, null);
		ImageView ivPerson = (ImageView) view.findViewById(R.id.ivPerson);// 头像
		TextView tvName = (TextView) view.findViewById(R.id.tvName);
		finalBitmap.display(ivPerson,item.getImgUrl());
		tvName.setText(item.username);
		// The name colour follows the global night-mode flag.
		if(AppContext.BOTI_MODE_SUN_NIGHT)
			tvName.setTextColor(getResources().getColor(R.color.night_base_layout_bg_color));
		else
			tvName.setTextColor(getResources().getColor(R.color.white));
		return view;
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		// arg2 is the clicked position and indexes getData() directly, so the grid's order must
		// match the data list's order.
		Person item = getData().get(arg2);// 获得您想要data
		Intent personInfoIntent = new Intent(getContext(), PersonInfoActivity.class);
		personInfoIntent.putExtra("uid", item.uid);
		personInfoIntent.putExtra("username", item.username);
		getContext().startActivity(personInfoIntent);
	}
}
