/*
 * Shows user search results as a three-column grid of avatar and name. requestData sends the
 * keyword to the server and, on success, replaces the grid contents with the parsed results. Each
 * search therefore shows one result set, with no paging, pull-to-refresh or loading at the bottom.
 * Tapping a result opens that user's profile page.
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
import com.renvizo.cyh.bean.SearchBean;
import com.renvizo.cyh.http.ExJson;
import com.renvizo.cyh.http.Http;
import com.renvizo.cyh.util.LoadingDialog;
import com.renvizo.cyh.util.ShowToask;
import com.loopj.android.http.AsyncHttpResponseHandler;

import net.tsz.afinal.FinalBitmap;

/**
 * 搜索用户的Grid
 */
public class SearchPersonGridView extends BaseGridView<SearchBean> implements
		AdapterView.OnItemClickListener {
	private FinalBitmap finalBitmap;

	public SearchPersonGridView(Context context) {
		super(context);
		finalBitmap = FinalBitmap.create(getContext());
		gridView.setNumColumns(3);
		setPullToRefreshEnabled(false);
		gridView.setOnItemClickListener(this);
	}

	@Override
	protected void scrollToBottom() {
	}

	public void requestData(String keyword) {
		// A keyword made only of spaces counts as empty: a toast is shown and no request is sent.
		if (keyword.trim().equals("")) {
			ShowToask.show(getContext(), "搜索框不能为空!");
			return;
		}
		Http.SearchPerson(getContext(), keyword, new AsyncHttpResponseHandler() {
			@Override
			public void onStart() {
				super.onStart();
				LoadingDialog.showProgressDialog(getContext(), "加载中,请稍后...",
						false);
			}

			@Override
			public void onSuccess(int statusCode, String content) {
				super.onSuccess(statusCode, content);
				// Clearing first makes the new results replace those of the previous search
				// instead of adding to them.
				getData().clear();
				ExJson.resolvSearchBean(getContext(), getData(), content);
				notifyDataSetChanged();
				LoadingDialog.closeProgressDialog();
			}

			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
				// On failure the previous results stay on screen; the progress dialog is closed
				// and a toast is shown.
				LoadingDialog.closeProgressDialog();
				ShowToask.show(getContext(), "服务器无响应!");
			}
		});

	}

	@Override
	protected View getItemView(SearchBean item) {
		View view = LayoutInflater.from(getContext()).inflate(
				R.layout.grid_item_person, null);
		ImageView ivPerson = (ImageView) view.findViewById(R.id.ivPerson);
		TextView tvName = (TextView) view.findViewById(R.id.tvName);
		// The avatar URL is built from the result's uid through Person.getImgUrl.
		finalBitmap.display(ivPerson, Person.getImgUrl(item.uid));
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
		SearchBean bean = getData().get(position);
		Intent intent = new Intent(getContext(), PersonInfoActivity.class);
		// Sends the same uid and username extras as the online grid, so both open the profile page
		// the same way.
		intent.putExtra("uid", bean.uid);
		intent.putExtra("username", bean.username);
		getContext().startActivity(intent);
	}
}
