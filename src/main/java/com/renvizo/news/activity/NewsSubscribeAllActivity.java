/*
 * Shows every news category as an expandable two-level list with the user's current subscriptions
 * marked. MyTask, started once from onCreate behind a LoadingDialog, reads all categories from
 * NewsCatDAO and groups child categories under their top-level parent. It then reads
 * NewsSubscribeDAO and sets isCheck on each category whose id is subscribed. The groups collected
 * in mNewsCat reach NewsSubscribeAllAdapter only when at least one exists, and onDestroy dismisses
 * the dialog if the screen closes while it is still loading.
 */
package com.renvizo.news.activity;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.renvizo.AppContext;
import com.renvizo.R;
import com.renvizo.app.db.NewsCatDAO;
import com.renvizo.app.db.NewsSubscribeDAO;
import com.renvizo.app.dialog.LoadingDialog;
import com.renvizo.app.model.Category;
import com.renvizo.app.model.Subscribe;
import com.renvizo.app.util.APPUtils;
import com.renvizo.app.widget.SildingFinishLayout;
import com.renvizo.news.adapter.NewsSubscribeAllAdapter;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

public class NewsSubscribeAllActivity extends Activity{
	
	private Activity mContext;
	private boolean mError;
	/**
	 * Top-level categories in database order with their children attached; MyTask appends to it,
	 * so it must run only once per activity.
	 */
	private List<Category> mNewsCat = new ArrayList<Category>();
	private NewsSubscribeAllAdapter mAdapter;
	private ExpandableListView mExpandableListView;
	/**
	 * Created in onPreExecute and dismissed either in onPostExecute or in onDestroy, whichever
	 * comes first.
	 */
	private LoadingDialog mLoading;
    private List<Integer> mId = new ArrayList<Integer>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		if (AppContext.BOTI_MODE_SUN_NIGHT) {
			setContentView(R.layout.news_subscribe_layout);
		}
		else {
			setContentView(R.layout.night_news_subscribe_layout);
		}	
		
		SildingFinishLayout mSildingFinishLayout = (SildingFinishLayout) findViewById(R.id.sildingFinishLayout);
		mSildingFinishLayout.setOnSildingFinishListener(new com.renvizo.app.widget.SildingFinishLayout.OnSildingFinishListener() {

			@Override
			public void onSildingFinish() {
				mContext.finish();
			}
		});
		
		TextView headTitleText = (TextView) findViewById(R.id.head_title_text);
		headTitleText.setText("订阅感兴趣的");
		headTitleText.setBackgroundDrawable(null);
		
		ImageButton btnBack = (ImageButton) findViewById(R.id.btn_back);
		btnBack.setOnClickListener(mOnMyClickListener);
		
		mExpandableListView = (ExpandableListView) findViewById(android.R.id.list);	
		
		new MyTask().execute();
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		overridePendingTransition(0, R.anim.base_slide_right_out);
	}
	
	@Override
	public void onResume(){
		super.onResume();
		MobclickAgent.onResume(this);
	}
	
	@Override
	public void onPause(){
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
    protected void onDestroy() {
        // Dismissing here keeps the dialog from staying attached to a closed window.
        if(mLoading != null) {
            mLoading.dismiss();
        }
        super.onDestroy();
    }
	
	private class MyTask extends AsyncTask<Void, Void, String[]>{
		
		private List<Subscribe> mSubscribeList = null;
		
		@Override
		protected void onPreExecute() {
			mError = false;
			mLoading = new LoadingDialog(mContext);
	        mLoading.show();
			super.onPreExecute();
		}
		
		@Override
		protected String[] doInBackground(Void... params) {
			
			try {
				NewsCatDAO catDao = new NewsCatDAO(mContext);
				List<Category> catList = catDao.queryForList();
				Category cat;
				Category parent;
				// A LinkedHashMap keeps the groups in the order the DAO returned them.
				Map<Integer, Category> parentMap = new LinkedHashMap<Integer, Category>();
				
				for (Iterator<Category> it = catList.iterator(); it.hasNext();) {
					cat = it.next();
					// A cid of 0 marks a top-level category; any other value is the id of its
					// parent.
					if(cat.cid == 0){
						parentMap.put(cat.id, cat);
					}
				}
				
				// A second pass runs after every parent is known, so the order of rows from the
				// DAO does not matter. For example, with ids 1 (cid 0), 5 (cid 1) and 7 (cid 9),
				// category 5 goes under 1, while 7 is dropped because no top-level category has id
				// 9.
				for (Iterator<Category> it = catList.iterator(); it.hasNext();) {
					cat = it.next();
					if(cat.cid > 0){
						parent = parentMap.get(cat.cid);
						if(parent != null){
							parent.child.add(cat);
						}
					}
				}
				
				for (Iterator<Entry<Integer, Category>> it = parentMap.entrySet().iterator(); it.hasNext();) {
					Entry<Integer, Category> entry = it.next();

					mNewsCat.add(entry.getValue());
				}

				NewsSubscribeDAO dao = new NewsSubscribeDAO(mContext);
				mSubscribeList = dao.queryForList();
				// The subscription rows store the subscribed category's id in their cid field.
				List<Integer> ids = new ArrayList<Integer>(); 
				for (Iterator<Subscribe> it = mSubscribeList.iterator(); it.hasNext();) {
					Subscribe equipData = it.next();					
					ids.add(equipData.cid);				
				}	

				List<Category> childs = null;
				
				for (Iterator<Category> it = mNewsCat.iterator(); it.hasNext();) {
					cat = it.next();
					
					// Groups and children are checked alike, by matching their own id against the
					// subscribed ids.
					if(ids.contains(cat.id)){
						cat.isCheck = true;
					}
					
					childs = cat.child;
					if(childs != null){
						for (Iterator<Category> child = childs.iterator(); child.hasNext();) {
							Category childCat = child.next();
							if(ids.contains(childCat.id)){
								childCat.isCheck = true;
							}
						}
					}
				}              
			} 
			catch (Exception e) {
				mError = true;	
				e.printStackTrace();
			}		
			
			return null;
		}
		
		@Override
		protected void onPostExecute(String[] result) {
			if(mLoading != null) 
                mLoading.dismiss();
            
			if(mError){
				APPUtils.toast(mContext, getResources().getString(R.string.loading_fail));
			}
			
			// With no groups, nothing is bound and the list stays empty; a failure still shows the
			// toast above.
			if(mNewsCat != null && mNewsCat.size() > 0){
				mAdapter = new NewsSubscribeAllAdapter(mContext);
				mAdapter.setList(mNewsCat);
				mExpandableListView.setAdapter(mAdapter);
				
				super.onPostExecute(result);
			}
		}
	}
	
	private View.OnClickListener mOnMyClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			
			switch (v.getId()) {
			case R.id.btn_back:
				APPUtils.closeActivity(mContext);
				break;
				
			default:
				break;
			}
			
		}
	};
}
