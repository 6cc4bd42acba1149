/*
 * Shows the news home screen: a strip of radio-button tabs, one per subscribed channel, above a
 * pager whose pages are the windows of list activities run inside a local activity manager. A
 * background task reads the subscriptions from the local database. On the main thread it then
 * builds or reuses one page per channel, keyed by cid, rebuilds the tabs and installs a fresh
 * pager adapter. Tabs and pages drive each other: selecting a page clicks the matching tab, and
 * the tab handler moves the pager and scrolls the strip. The selected index and the last tab
 * offsets are static, so they outlive a fragment instance, and any return from the subscription
 * screen reruns the load.
 */
package com.renvizo.news.activity;

import android.app.Activity;
import android.app.LocalActivityManager;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.renvizo.AppContext;
import com.renvizo.R;
import com.renvizo.app.activity.LeftFragment;
import com.renvizo.app.activity.SlidingActivity;
import com.renvizo.app.db.NewsSubscribeDAO;
import com.renvizo.app.function.UpdateManager;
import com.renvizo.app.model.Subscribe;
import com.renvizo.app.util.APPUtils;
import com.renvizo.app.util.PrefUtil;
import com.renvizo.app.util.StringUtil;
import com.renvizo.app.util.UIUtil;
import com.renvizo.app.widget.CustomViewPager;
import com.renvizo.app.widget.PullToRefreshListView;
import com.renvizo.news.adapter.NewsViewPagerAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NewsFragment extends Fragment{
    private Activity mContext;
	private Bundle mSavedInstanceState;
	/**CheckId*/
	public static int mViewCheckId = 0;

    private HorizontalScrollView mHorizontalScrollView;
	private CustomViewPager mViewPager;
    /** RadioButton x*/
	private static float mOldCheckedRadioLeft = 0;
	/**
	 * Left edge, in pixels, of the checked tab inside the radio group; the tab handler sets it and
	 * uses it to scroll the strip.
	 */
	private static float mCurrentCheckedRadioLeft;
	private ImageButton mBtnSubscribe;
	private RadioGroup mRadioGroup;
	private RadioButton mOldRadioButton;
	/**
	 * The background load replaces this list. Its order fixes the page order and the button ids,
	 * so index i in this list, in the pager and in the radio group all mean the same channel.
	 */
	public List<Subscribe> mSubscribeList = new ArrayList<Subscribe>();
	public ArrayList<View> mPageViews = new ArrayList<View>();
    /**旧视图缓存*/
	public Map<Integer, View> mOldViews = new HashMap<Integer, View>();
    private TextView mHeadTitle;
    private LocalActivityManager mLocalActivityManager;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        mContext = getActivity();
        // If the global flag is true the day layout is inflated, otherwise the night one; the
        // choice is made once per view creation.
        View mView = inflater.inflate(AppContext.BOTI_MODE_SUN_NIGHT? R.layout.news_home_layout: R.layout.night_news_home_layout, null);
        initHead(mView);
        // Kept so the local activity manager, created later in the load task, can be given the
        // saved state.
        mSavedInstanceState = savedInstanceState;
        mViewPager = (CustomViewPager) mView.findViewById(R.id.pager);
        mViewPager.setOffscreenPageLimit(0);
        mViewPager.requestDisallowInterceptTouchEvent(false);
        mBtnSubscribe = (ImageButton)mView.findViewById(R.id.subscribe_btn);
        mHorizontalScrollView = (HorizontalScrollView) mView.findViewById(R.id.horizontalScrollView);
        mRadioGroup = (RadioGroup) mView.findViewById(R.id.radioGroup);
        mBtnSubscribe.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, NewsSubscribeActivity.class);
				// The request code is never checked on return: any result, including a cancel,
				// reloads the subscriptions in onActivityResult.
				startActivityForResult(intent, 11);
                mContext.overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_remain);
			}
		});
        //检测应用更新
        UpdateManager.getUpdateManager().checkAppUpdate(mContext, false);
        // The pager and tabs stay empty until this task finishes, because they are only built in
        // its onPostExecute.
        new MyTask().execute();
		return mView;
	}
	
	/**
	 * Reads the subscriptions off the main thread, then rebuilds pages and tabs on it. If the
	 * query throws, the field keeps its previous list, so the rebuild repeats the last known
	 * channels (none on the first run).
	 */
	private class MyTask extends AsyncTask<Void, Void, String[]> {
        @Override
        protected String[] doInBackground(Void... params) {
            try {
                NewsSubscribeDAO dao = new NewsSubscribeDAO(mContext);
                // The field is replaced, not changed in place. onPostExecute reads it after this
                // method returns.
                mSubscribeList =  dao.queryForList();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String[] result) {
            try {
                mPageViews.clear();
                // One manager is kept across runs. Pages reused from the cache keep the activity
                // it started earlier.
                if (mLocalActivityManager == null) {
                    mLocalActivityManager = new LocalActivityManager(NewsFragment.this.getActivity(), true);
                    mLocalActivityManager.dispatchCreate(mSavedInstanceState);
                }
                // Gets only the pages of channels still subscribed. Replacing the cache with this
                // map below drops pages of channels that were removed.
                Map<Integer, View> views = new HashMap<Integer, View>();
                for (Subscribe s : mSubscribeList) {
                	if (mOldViews.containsKey(s.cid)){
                		mPageViews.add(mOldViews.get(s.cid));
                		views.put(s.cid, mOldViews.get(s.cid));
                	} else {
                		Intent intent = new Intent(mContext, NewsListActivity.class);
                		intent.putExtra("cid", s.cid);
                		intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                		// The cid, as a string, is the activity's id in the local manager, and its
                		// window decor view becomes the page. For cid 7 the id is "7", and the
                		// list activity also reads 7 from the extra.
                		View view = mLocalActivityManager.startActivity(String.valueOf(s.cid), intent).getDecorView();
                		views.put(s.cid, view);
                		mPageViews.add(view);
                	}
				}
                mOldViews.clear();
                mOldViews.putAll(views);//刷新缓存View
                initController();
                mViewPager.setAdapter(null);
                mViewPager.setOnPageChangeListener(null);
                // The adapter is replaced rather than notified because the number and order of
                // pages may have changed.
                mViewPager.setAdapter(new NewsViewPagerAdapter(mPageViews));
                mViewPager.setOnPageChangeListener(new MyPagerOnPageChangeListener());
                // Restores the stored tab index on the new adapter. With three pages and a stored
                // index of 2, the third page is shown.
                mViewPager.setCurrentItem(mViewCheckId);
            } catch (Exception e) {

            }
            super.onPostExecute(result);
        }
    }

    /**
     * Makes the header's left and right buttons open the sliding menus. If the left menu's tag
     * view exists, the header tag view copies its visibility.
     */
    private void initHead(View view) {
        //初始化头部
        ImageButton home_left_btn = (ImageButton) view.findViewById(R.id.btn_showLeft);
        ImageButton home_right_btn = (ImageButton) view.findViewById(R.id.btn_showRight);
        home_left_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SlidingActivity.showLeft();

            }
        });
        home_right_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SlidingActivity.showRight();
            }
        });
        mHeadTitle = (TextView) view.findViewById(R.id.head_title_text);
        mHeadTitle.setText("示例新闻");
        if(LeftFragment.mTagView != null) {
            ImageView leftHeadTagView =  (ImageView) view.findViewById(R.id.tag_view);
            leftHeadTagView.setVisibility(LeftFragment.mTagView.getVisibility());
        }
    }

    /**
     * Builds one radio button per channel and uses its list index as the view id, so a pager
     * position and a button id can stand in for each other. The button at the stored index gets
     * the selected style and becomes the old button the handler restyles next.
     */
    private void initController() {
		mRadioGroup.setOnCheckedChangeListener(null);//避免重复调用点击事件
		mRadioGroup.removeAllViews();
		for (int i = 0; i < mSubscribeList.size(); i++) {
			RadioButton tempButton = new RadioButton(mContext);
			// Both -1 values are MATCH_PARENT.
			tempButton.setLayoutParams(new LinearLayout.LayoutParams(-1, -1));
			tempButton.setId(i);// 需要ViewPager监听此值
			tempButton.setPadding(UIUtil.dip2px(mContext, 10), 0, UIUtil.dip2px(mContext, 10), 0);
			tempButton.setGravity(Gravity.CENTER);
			tempButton.setText(mSubscribeList.get(i).name);
			tempButton.setTextSize(18);
			tempButton.setButtonDrawable(android.R.color.transparent);
			if (i == mViewCheckId) {
				tempButton.setTextColor(getResources().getColor(
                        AppContext.BOTI_MODE_SUN_NIGHT? R.color.news_subscribe_color_selected: R.color.night_news_subscribe_color_selected));
				tempButton.setBackgroundResource(R.drawable.titlebar_bg_s);
				mOldRadioButton = tempButton;
			} else {
				tempButton.setTextColor(getResources().getColor(
                        AppContext.BOTI_MODE_SUN_NIGHT? R.color.news_subscribe_color: R.color.night_news_subscribe_color));
			}
			mRadioGroup.addView(tempButton);
		}
		// Handles taps and also the page listener's performClick. It restyles the previous and the
		// new button, records the tab offset, stores the index, moves the pager and scrolls the
		// strip.
		mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int clickedButtonId) {
				RadioButton tempButton = (RadioButton) mRadioGroup.findViewById(clickedButtonId);

				//调整顶部按钮
				if (mOldRadioButton != null) {
					mOldRadioButton.setTextColor(getResources().getColor(
                            AppContext.BOTI_MODE_SUN_NIGHT? R.color.news_subscribe_color: R.color.night_news_subscribe_color));
					mOldRadioButton.setBackgroundResource(R.color.transparent);
				}
				mOldRadioButton = tempButton;
				tempButton.setTextColor(getResources().getColor(
                        AppContext.BOTI_MODE_SUN_NIGHT? R.color.news_subscribe_color_selected: R.color.night_news_subscribe_color_selected));
				tempButton.setBackgroundResource(R.drawable.titlebar_bg_s);
				
				// A left edge of 0 is only real for button 0. For any other id it is taken as not
				// yet laid out, and the last known offset is reused.
				if (tempButton.getLeft() == 0 && clickedButtonId != 0) {
					mCurrentCheckedRadioLeft = mOldCheckedRadioLeft;
				} else {
					mCurrentCheckedRadioLeft = tempButton.getLeft();
					mOldCheckedRadioLeft = mCurrentCheckedRadioLeft;
				}
				
				// 带TranslateAnimation效果的动画效果
				AnimationSet animationSet = new AnimationSet(true);
				TranslateAnimation translateAnimation = new TranslateAnimation(mCurrentCheckedRadioLeft, mCurrentCheckedRadioLeft, 0f, 0f);
				animationSet.addAnimation(translateAnimation);
				animationSet.setFillBefore(false);
				animationSet.setFillAfter(true);
				animationSet.setDuration(100);// 动画的执行时间
				// Moving the pager calls onPageSelected, which clicks this button again. The
				// button is already checked, so the group does not call this handler a second
				// time, and the loop stops.
				mViewCheckId = clickedButtonId;
				mViewPager.setCurrentItem(clickedButtonId);
				// Scrolls the strip so the checked tab sits rdo2 pixels from its left edge. A tab
				// at 400 px with rdo2 of 100 px scrolls to 400 - 100 = 300.
				mHorizontalScrollView.smoothScrollTo((int) mCurrentCheckedRadioLeft - (int) getResources().getDimension(R.dimen.rdo2), 0);
			}
		});
	}
	
	/**定义Page变化监听类*/
	private class MyPagerOnPageChangeListener implements ViewPager.OnPageChangeListener{

		@Override
		public void onPageScrollStateChanged(int state) {
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		/**
		 * Syncs the tab with the shown page and may start a refresh of it. The first two pager
		 * flags mark the first and last page. With five pages, position 0 sets first, 4 sets last,
		 * and 1 to 3 clear both.
		 */
		@Override
		public void onPageSelected(int position) {
			try {
				if (position <= 0){
					mViewPager.isFirst = true;
					mViewPager.isLast = false;
					mViewPager.isI = true;
				}
				else if (position >= mPageViews.size() - 1){
					mViewPager.isFirst = false;
					mViewPager.isLast = true;
					mViewPager.isI = true;
				} else {
					mViewPager.isFirst = false;
					mViewPager.isLast = false;
					mViewPager.isI = false;
				}

               RadioButton tempButton =  (RadioButton) mRadioGroup.findViewById(position);
                // Clicking checks the button, which runs the tab handler. When the page change
                // came from a tap on the tab, the button is already checked and nothing runs
                // again.
                tempButton.performClick();
                 // Each page is a list activity's window. Its refresh list carries the channel cid
                 // as its tag, and the cid forms the preference key of the last refresh time.
                 PullToRefreshListView pullRefreshListView = (PullToRefreshListView)mPageViews.get(position).findViewById(R.id.refresh_list);
                 int typeid = StringUtil.toInt(pullRefreshListView.getTag().toString());
                 long timestamp  = PrefUtil.getRefreshPref(mContext).getLong("news_typeid_"+typeid, 0);
                 //判断当前是否联网
                  if(APPUtils.isIntentAvailable(mContext) && APPUtils.isCanRefresh(timestamp)){
                    // A stored 0 means no time was saved, so it is not passed to the list.
                    if(timestamp > 0){
                        pullRefreshListView.setTimestamp(timestamp);
                    }
                    pullRefreshListView.setRefreshing();
                 }
			} catch (Exception e) {
				
			}
			
		}
		
	}

    /**
     * 刷新订阅类型
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data){
        // Runs for every request and result code, so any return from an activity started here
        // rebuilds the pages and tabs.
        new MyTask().execute();
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroy() {
        // Destroys the hosted list activities together with the fragment and empties the page
        // cache, so a new instance starts with a new manager.
        if (mLocalActivityManager != null) {
            mLocalActivityManager.dispatchDestroy(true);
            mLocalActivityManager = null;
        }
        mOldViews.clear();
        super.onDestroy();
    }
}
