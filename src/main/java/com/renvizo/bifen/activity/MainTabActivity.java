/*
 * Hosts four child activities in a TabBar under a shared title bar. mCurrentTab is static, so a
 * rebuilt instance reopens on the last tab. Each tab change updates the title and, for tabs 1 to
 * 3, broadcasts "changeModule" when that tab's activity has recorded a module different from
 * AppContext.BIFEN_MODULE. On tab 0 the title opens a popup menu whose two entries broadcast a
 * module switch to the immediate-score receiver.
 */
package com.renvizo.bifen.activity;

import android.app.Activity;
import android.app.ActivityGroup;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.renvizo.AppContext;
import com.renvizo.R;
import com.renvizo.app.activity.SlidingActivity;
import com.renvizo.app.function.ActionLisenter;
import com.renvizo.app.function.OnActivityDestoryListener;
import com.renvizo.app.model.MenuEntry;
import com.renvizo.app.widget.PopupMenu;
import com.renvizo.friends.widget.TabBar;
import com.renvizo.friends.widget.TabBarItem;

import java.util.ArrayList;
import java.util.List;

public class MainTabActivity extends ActivityGroup implements OnActivityDestoryListener {

	/**
	 * Static, so it survives across instances: build uses it to pick the starting tab, and
	 * setHeadTitle branches on it.
	 */
	public static int mCurrentTab = 0;
	private Activity mContext;
	private TextView mHeadTitle;
	/**
	 * Static, and reassigned on each onCreate; the tab change listener reads the TabHost through
	 * it.
	 */
	public static TabBar<Intent> tabBar;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		LayoutInflater inflater = this.getLayoutInflater();
		tabBar = new TabBar<Intent>(AppContext.BOTI_MODE_SUN_NIGHT ? R.layout.page_main_tab : R.layout.night_page_main_tab, this);
		// The order of addTabBarItem calls fixes the tab indices 0 to 3 that setHeadTitle switches
		// on.
		tabBar.addTabBarItem(new TabBarItem<Intent>(R.drawable.tab_score_n, R.drawable.tab_score_n, R.string.bf_tab_score, new Intent(this,
				HomeActivity.class)));
		tabBar.addTabBarItem(new TabBarItem<Intent>(R.drawable.tab_finalscore_n, R.drawable.tab_finalscore_n, R.string.bf_tab_finalscore,
				new Intent(this, FinalScoreActivity.class)));
		tabBar.addTabBarItem(new TabBarItem<Intent>(R.drawable.tab_weeklyschedule_n, R.drawable.tab_weeklyschedule_n, R.string.bf_tab_weeklyschedule,
				new Intent(this, WeeklyScheduleActivity.class)));
		tabBar.addTabBarItem(new TabBarItem<Intent>(R.drawable.tab_info_n, R.drawable.tab_info_n, R.string.bf_tab_respository, new Intent(this,
				CountryActivity.class)));
		tabBar.setBgResources(R.drawable.tabbar_selector);
		// Must run before initHead, which looks up the head views inside the built view and sets
		// the title for the starting tab.
		View v = tabBar.build(inflater, this, mCurrentTab);
		initHead(v);
		this.setContentView(v);
		tabBar.setOnTabChangeListener(mOnTabChangeListener);
	}

	private void initHead(View v) {
		ImageButton showLeft = (ImageButton) v.findViewById(R.id.btn_showLeft);
		ImageButton showRight = (ImageButton) v.findViewById(R.id.btn_showRight);
		showLeft.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SlidingActivity.showLeft();
			}
		});
		showRight.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SlidingActivity.showRight();
			}
		});
		this.mHeadTitle = (TextView) v.findViewById(R.id.head_title_text);
		setHeadTitle();
		RelativeLayout headLayout = (RelativeLayout) v.findViewById(R.id.head_layout);
		// 避免点击事件穿透到底部
		headLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
	}

	protected void setHeadTitle() {
		// Only tab 0 keeps the drop-down icon and the click listener; the other tabs clear both.
		// Their broadcast is skipped while the target activity's mCurrentModule is -1.
		switch (mCurrentTab) {
		case 0:
			this.mHeadTitle.setText(AppContext.BIFEN_MODULE == 0 ? R.string.bf_headtitle_football : R.string.bf_headtitle_basketball);
			this.mHeadTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_select, 0);
			this.mHeadTitle.setOnClickListener(this.mOnMyClickListener);
			break;
		case 1: {
			this.mHeadTitle.setText(R.string.bf_headtitle_finalscore);
			this.mHeadTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
			this.mHeadTitle.setOnClickListener(null);
			// notify final score to switch module
			if (FinalScoreActivity.mCurrentModule != -1 && AppContext.BIFEN_MODULE != FinalScoreActivity.mCurrentModule) {
				Intent intent = new Intent("com.renvizo.broadcast.bf.finalscore.notify");
				intent.putExtra("action_type", "changeModule");
				this.sendBroadcast(intent);
			}
		}
			break;
		case 2: {
			this.mHeadTitle.setText(R.string.bf_headtitle_schedule);
			this.mHeadTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
			this.mHeadTitle.setOnClickListener(null);
			// notify weekly schedule to switch module
			if (WeeklyScheduleActivity.mCurrentModule != -1 && AppContext.BIFEN_MODULE != WeeklyScheduleActivity.mCurrentModule) {
				Intent intent = new Intent("com.renvizo.broadcast.bf.weeklyschedule.notify");
				intent.putExtra("action_type", "changeModule");
				this.sendBroadcast(intent);
			}
		}
			break;
		case 3: {
			this.mHeadTitle.setText(R.string.bf_tab_respository);
			this.mHeadTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
			this.mHeadTitle.setOnClickListener(null);
			// notify repository to switch module
			if (CountryActivity.mCurrentModule != -1 && AppContext.BIFEN_MODULE != CountryActivity.mCurrentModule) {
				Intent intent = new Intent("com.renvizo.broadcast.bf.repository.notify");
				intent.putExtra("action_type", "changeModule");
				this.sendBroadcast(intent);
			}
		}
			break;
		default:
			break;
		}
	}

	// Tab切换事件
	private TabHost.OnTabChangeListener mOnTabChangeListener = new TabHost.OnTabChangeListener() {
		@Override
		public void onTabChanged(String tabId) {
			// The index is read from the TabHost rather than parsed from tabId.
			mCurrentTab = tabBar.getTabHost().getCurrentTab();
			setHeadTitle();
		}
	};

	@Override
	public void OnActivityDestory() {
		// Destroys every child activity held by the local activity manager, passing true to mark
		// them as finishing.
		getLocalActivityManager().dispatchDestroy(true);
	}

	// 标题栏事件监听器
	private View.OnClickListener mOnMyClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.head_title_text: {
				final PopupMenu headMenu = new PopupMenu(mContext);
				List<MenuEntry> moduleList = new ArrayList<MenuEntry>();
				// Each entry is checked when its module matches BIFEN_MODULE. The football entry
				// broadcasts only when the module is 1 and sets the title either way. The
				// basketball entry sets its title only inside its branch.
				moduleList.add(new MenuEntry(null, R.string.bf_popmenu_football, AppContext.BIFEN_MODULE == 0, new ActionLisenter() {
					@Override
					public void performAction() {
						if(AppContext.BIFEN_MODULE == 1){
							Intent intent = new Intent("com.renvizo.broadcast.bf.immediate.notify");
							intent.putExtra("action_type", "changeModule");
							mContext.sendBroadcast(intent);
						}
						mHeadTitle.setText(R.string.bf_headtitle_football);
						headMenu.dismiss();
					}
				}));
				moduleList.add(new MenuEntry(null, R.string.bf_popmenu_basketball, AppContext.BIFEN_MODULE == 1, new ActionLisenter() {
					@Override
					public void performAction() {
						if(AppContext.BIFEN_MODULE == 0){
							Intent intent = new Intent("com.renvizo.broadcast.bf.immediate.notify");
							intent.putExtra("action_type", "changeModule");
							mContext.sendBroadcast(intent);
							mHeadTitle.setText(R.string.bf_headtitle_basketball);
						}
						headMenu.dismiss();
					}
				}));
				headMenu.setmList(moduleList);
				headMenu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						// The clicked MenuEntry is fetched from the list's adapter, and its
						// listener runs if it has one.
						ActionLisenter listener = ((MenuEntry) ((Adapter) parent.getAdapter()).getItem(position)).listener;
						if (listener != null) {
							listener.performAction();
						}
					}
				});
				// The menu drops down anchored to the title view that was clicked.
				headMenu.showAsDropDown(v);
			}
				break;
			}
		}
	};
}
