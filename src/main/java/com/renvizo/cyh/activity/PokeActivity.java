/*
 * Sends a greeting to another user. The screen shows a grid of choices built in code and a note
 * field; the button sends the friend id from the launching intent, the grid's chosen index and the
 * note text to the server. A loading dialog covers the request. On success the parsed reply is
 * toasted and the screen closes; on failure a toast appears and the screen stays open for another
 * try.
 */
package com.renvizo.cyh.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.renvizo.R;
import com.renvizo.cyh.actionbar.ThemeTitleBack;
import com.renvizo.cyh.http.ExJson;
import com.renvizo.cyh.http.Http;
import com.renvizo.cyh.util.LoadingDialog;
import com.renvizo.cyh.util.ShowToask;
import com.renvizo.cyh.view.gridview.SayHiGridView;
import com.loopj.android.http.AsyncHttpResponseHandler;

public class PokeActivity extends Activity implements OnClickListener{

	private Activity activity;
	private LinearLayout gvContainer;
	private SayHiGridView sayHiListView;
	private EditText note;
    private ThemeTitleBack theme;//标题加返回
	
	private String friend_uid;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_poke);
		initView();
		initData();
	}
	private void initView(){
		// Kept so the anonymous response handler can pass this screen as its context.
		activity = this;
		theme = new ThemeTitleBack(activity);
		sayHiListView = new SayHiGridView(activity);
		note = (EditText)findViewById(R.id.note);
		gvContainer = (LinearLayout)findViewById(R.id.gvContainer);
		gvContainer.addView(sayHiListView);
		findViewById(R.id.btnPoke).setOnClickListener(this);
	}
	
	private void initData(){
		theme.setTitle("打招呼");
		// getExtras() returns null when the starting intent has no extras, so this screen must be
		// launched with a "friend_uid" extra or this line throws.
		friend_uid = getIntent().getExtras().getString("friend_uid");
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnPoke:
			// Each tap starts a new request; the grid index and note are read at tap time, not
			// when the screen opens.
			Http.sayHi(activity, friend_uid, sayHiListView.getIndexId(), note.getText()
					.toString(), new AsyncHttpResponseHandler(){
						@Override
						public void onStart() {
							super.onStart();
							LoadingDialog.showProgressDialog(activity, "正在打招呼...", true);
						}
						
						@Override
						public void onSuccess(int statusCode, String responseString) {
							super.onSuccess(statusCode, responseString);
							LoadingDialog.closeProgressDialog();
							String ret = ExJson.resolvSayHiResult(activity, responseString);
							ShowToask.show(activity, ret, Toast.LENGTH_LONG);
							// The screen closes only after a response arrives, whatever message
							// the parser returns.
							PokeActivity.this.finish();
						}
						@Override
						public void onFailure(Throwable error, String content) {
							super.onFailure(error, content);
							LoadingDialog.closeProgressDialog();
							// The screen is not finished here, so the note and grid choice stay in
							// place for a retry.
							ShowToask.show(activity, "服务器无响应!", Toast.LENGTH_LONG);
						}
					});
			break;

		default:
			break;
		}
	}
}
