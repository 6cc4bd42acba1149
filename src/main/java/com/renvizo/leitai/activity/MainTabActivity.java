/*
 * Builds the top-level screen that hosts three child activities as tabs (match list, ranking and
 * my bets) and keeps a shared header title in step with the selected tab. onCreate picks the day
 * or night tab layout, registers one Intent per tab, builds the view on the remembered tab, wires
 * the header, and only then sets the tab-change listener. The selected index lives in a static
 * field, so it outlasts this instance, and the next onCreate and initHead start from it. The
 * header's two buttons open the left or right panel through static methods of SlidingActivity.
 */
package com.renvizo.leitai.activity;

import android.app.ActivityGroup;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.renvizo.AppContext;
import com.renvizo.R;
import com.renvizo.app.activity.SlidingActivity;
import com.renvizo.app.function.OnActivityDestoryListener;
import com.renvizo.friends.widget.TabBar;
import com.renvizo.friends.widget.TabBarItem;

public class MainTabActivity extends ActivityGroup implements OnActivityDestoryListener {

    /**
     * Public and static, so the bar can be reached from outside this activity; each onCreate
     * replaces it.
     */
    static public TabBar<Intent> tabBar;
	/**
	 * Holds 0, 1 or 2, matching the order in which onCreate adds the items; the tab-change
	 * listener writes it.
	 */
	public static int mCurrentTab = 0;

	private TextView mHeadTitle;
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        LayoutInflater inflater = getLayoutInflater();
     
		// True selects the day layouts and false the night ones, the same rule the child
		// activities use for their own layouts.
		if (AppContext.BOTI_MODE_SUN_NIGHT) {
			tabBar = new TabBar<Intent>(R.layout.page_main_tab, this);
		} else {
			tabBar = new TabBar<Intent>(R.layout.night_page_main_tab, this);
		}
		
        // The order of these calls fixes the tab indexes that mCurrentTab and both title switches
        // rely on: 0 home, 1 rank, 2 my bets.
        tabBar.addTabBarItem(
                new TabBarItem<Intent>(R.drawable.tab_match_n,  R.drawable.tab_match_n, R.string.lt_tab_match, 
                		new Intent(this, HomeActivity.class)));    
        tabBar.addTabBarItem(
                new TabBarItem<Intent>(R.drawable.tab_rank_n,  R.drawable.tab_rank_n, R.string.lt_tab_rank, 
                		new Intent(this, RankActivity.class)));    
        tabBar.addTabBarItem(
                new TabBarItem<Intent>(R.drawable.tab_mybet_n,  R.drawable.tab_mybet_n, R.string.lt_tab_mybet, 
                		new Intent(this, MyBetActivity.class))); 
        
        tabBar.setBgResources(R.drawable.tabbar_selector);
        View view = tabBar.build(inflater, this, mCurrentTab);
        initHead(view);
        setContentView(view);
        
        // Set after initHead, so mHeadTitle is already assigned whenever the listener runs.
        tabBar.setOnTabChangeListener(mOnTabChangeListener);        
    }

    private void initHead(View view) {

		ImageButton left = (ImageButton) view.findViewById(R.id.btn_showLeft);
		ImageButton right = (ImageButton) view.findViewById(R.id.btn_showRight);
		
		left.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				SlidingActivity.showLeft();
			}

		});

		right.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				SlidingActivity.showRight();
			}

		});
		
		mHeadTitle=((TextView) view.findViewById(R.id.head_title_text));
		// Uses the same index-to-title mapping as onTabChanged; any value other than 1 or 2 falls
		// back to the match title.
		mHeadTitle.setText(getResources().getString(mCurrentTab == 1 ? R.string.lt_headtitle_rank
				: mCurrentTab == 2 ? R.string.lt_headtitle_mybet : R.string.lt_headtitle_match));
		RelativeLayout head_layout=(RelativeLayout) view.findViewById(R.id.head_layout);
		// An empty listener still makes the header clickable, so taps on it are consumed there.
		head_layout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
			}
		});

	}
		
	private TabHost.OnTabChangeListener mOnTabChangeListener = new TabHost.OnTabChangeListener() {
		
		@Override
		public void onTabChanged(String tabId) {
			
			// The index is read from the TabHost rather than parsed from tabId.
			mCurrentTab =tabBar.getTabHost().getCurrentTab() ;
		
		    switch (mCurrentTab) {
			case 0:
				mHeadTitle.setText(MainTabActivity.this.getResources().getString(R.string.lt_headtitle_match));
				break;
			case 1:
				mHeadTitle.setText(MainTabActivity.this.getResources().getString(R.string.lt_headtitle_rank));
				break;
			case 2:
				mHeadTitle.setText(MainTabActivity.this.getResources().getString(R.string.lt_headtitle_mybet));
				break;
			}			
		}
	};

	@Override
	public void OnActivityDestory() {
		// Lets an outside caller tear down the group's tabs through this interface; the group
		// itself is destroyed by whoever hosts it.
		getLocalActivityManager().dispatchDestroy(true);
	}

}
