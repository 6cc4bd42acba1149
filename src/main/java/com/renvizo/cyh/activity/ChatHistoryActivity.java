/*
 * Shows one friend's chat history a page at a time, with previous and next buttons and a "page X /
 * of Y" label. The uid and the count, perpage and page values come from intent extras. From them
 * it builds a PageInfo for a ChatHistoryListView. The list reports each loaded page through
 * OnLoadPageFinishListener, and the label is updated there. The button clicks are passed on to the
 * list's getLeftPage and getRightPage.
 */
package com.renvizo.cyh.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvizo.R;
import com.renvizo.cyh.actionbar.ThemeTitleBack;
import com.renvizo.cyh.bean.PageInfo;
import com.renvizo.cyh.view.listview.ChatHistoryListView;

public class ChatHistoryActivity extends Activity implements View.OnClickListener {
	private ChatHistoryListView chatHistoryListView;
	private LinearLayout lyContaioner;
	private ThemeTitleBack theme;
	private TextView tvPageDes;
	private String uid;
	private int count;
	private int perpage;
	private int page;
	private PageInfo pageInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_chat_history);
		initView();
		initData();
	}

	private void initView() {
		theme = new ThemeTitleBack(this);
		tvPageDes = (TextView) findViewById(R.id.tvPageDes);
		findViewById(R.id.btnLeftPage).setOnClickListener(this);
		findViewById(R.id.btnRightPage).setOnClickListener(this);

	}

	private void initData() {
		theme.setTitle("聊天记录");
		// getExtras() must be non-null and hold these keys. count, perpage and page fall back to 0
		// when they are missing.
		uid = getIntent().getExtras().getString("uid");
		count = getIntent().getExtras().getInt("count", 0);
		perpage = getIntent().getExtras().getInt("perpage", 0);
		page = getIntent().getExtras().getInt("page", 0);
		pageInfo = new PageInfo(count, perpage, page);
		chatHistoryListView = new ChatHistoryListView(this, uid, pageInfo);
		lyContaioner = (LinearLayout) findViewById(R.id.lyContaioner);
		lyContaioner.addView(chatHistoryListView);
		chatHistoryListView.setOnLoadPageFinishListener(new ChatHistoryListView.OnLoadPageFinishListener() {

			@Override
			public void onFinish(PageInfo pageInfo) {
				// The total page count is a ceiling division. For count 25 and perpage 10, 25/10
				// gives 2 and 25%10 gives 5, so the total becomes 3. perpage must be non-zero,
				// since both the division and the modulus use it.
				int allPage = pageInfo.count / pageInfo.perpage;
				if (pageInfo.count % pageInfo.perpage > 0) {
					allPage++;
				}
				tvPageDes.setText("第" + pageInfo.page + "页" + " / 共" + allPage
						+ "页");
			}
		});
		// The listener is registered before the first page is requested, so the first result also
		// updates the label.
		chatHistoryListView.getPage();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnLeftPage:
			chatHistoryListView.getLeftPage();
			break;
		case R.id.btnRightPage:
			chatHistoryListView.getRightPage();
			break;
		default:
			break;
		}
	}

}
