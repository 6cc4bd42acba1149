package com.renvizo;

public final class R {
	public static final class string {
		public static final int umeng_socialize_content_hint = 2131296723;
		public static final int umeng_socialize_friends = 2131296678;
		public static final int umeng_socialize_img_des = 2131296726;
		public static final int umeng_socialize_laiwang_default_content = 2131296668;
		public static final int umeng_socialize_login = 2131296689;
		public static final int umeng_socialize_login_qq = 2131296688;
		public static final int umeng_socialize_msg_hor = 2131296684;
		public static final int umeng_socialize_msg_min = 2131296683;
		public static final int umeng_socialize_msg_sec = 2131296682;
		public static final int umeng_socialize_near_At = 2131296677;
		public static final int umeng_socialize_network_break_alert = 2131296673;
		public static final int umeng_socialize_send = 2131296679;
		public static final int umeng_socialize_send_btn_str = 2131296725;
		public static final int umeng_socialize_share = 2131296727;
		public static final int umeng_socialize_share_content = 2131296687;
		public static final int umeng_socialize_text_add_custom_platform = 2131296720;
		public static final int umeng_socialize_text_authorize = 2131296691;
		public static final int umeng_socialize_text_choose_account = 2131296690;
		public static final int umeng_socialize_text_comment_hint = 2131296695;
		public static final int umeng_socialize_text_douban_key = 2131296717;
		public static final int umeng_socialize_text_friend_list = 2131296696;
		public static final int umeng_socialize_text_laiwang_dynamic_key = 2131296667;
		public static final int umeng_socialize_text_laiwang_key = 2131296666;
		public static final int umeng_socialize_text_loading_message = 2131296711;
		public static final int umeng_socialize_text_login_fail = 2131296694;
		public static final int umeng_socialize_text_qq_key = 2131296714;
		public static final int umeng_socialize_text_qq_zone_key = 2131296715;
		public static final int umeng_socialize_text_renren_key = 2131296716;
		public static final int umeng_socialize_text_sina_key = 2131296713;
		public static final int umeng_socialize_text_tencent_key = 2131296712;
		public static final int umeng_socialize_text_tencent_no_connection = 2131296698;
		public static final int umeng_socialize_text_tencent_no_install = 2131296701;
		public static final int umeng_socialize_text_tencent_oauth_login_fail = 2131296699;
		public static final int umeng_socialize_text_tencent_version_no_match = 2131296700;
		public static final int umeng_socialize_text_ucenter = 2131296693;
		public static final int umeng_socialize_text_unauthorize = 2131296692;
		public static final int umeng_socialize_text_visitor = 2131296697;
		public static final int umeng_socialize_text_waitting = 2131296702;
		public static final int umeng_socialize_text_waitting_message = 2131296710;
		public static final int umeng_socialize_text_waitting_qq = 2131296707;
		public static final int umeng_socialize_text_waitting_qzone = 2131296708;
		public static final int umeng_socialize_text_waitting_redirect = 2131296709;
		public static final int umeng_socialize_text_waitting_share = 2131296722;
		public static final int umeng_socialize_text_waitting_weixin = 2131296703;
		public static final int umeng_socialize_text_waitting_weixin_circle = 2131296704;
		public static final int umeng_socialize_text_waitting_yixin = 2131296705;
		public static final int umeng_socialize_text_waitting_yixin_circle = 2131296706;
		public static final int umeng_socialize_text_weixin_circle_key = 2131296719;
		public static final int umeng_socialize_text_weixin_key = 2131296718;
		public static final int umeng_socialize_tip_blacklist = 2131296680;
		public static final int umeng_socialize_tip_loginfailed = 2131296681;
		public static final int umeng_socialize_ucenter_login_title_guide = 2131296685;
		public static final int umeng_socialize_ucenter_login_title_platform = 2131296686;
		public static final int unsaved_changes = 2131296288;
		public static final int wechat = 2131296389;
		public static final int wechatmoments = 2131296390;
		public static final int zr_debug = 2131296257;
		public static final int zs_headtitle_football = 2131296612;
		public static final int zs_headtitle_basketball = 2131296613;
		public static final int zs_tab_sb = 2131296614;
		public static final int zs_tab_am = 2131296615;
		public static final int zs_tab_lj = 2131296616;
		public static final int zs_tab_bet365 = 2131296617;
		public static final int zs_tab_lb = 2131296618;
	}

	public static final class style {
		/** Base theme for this application.
         */
        public static final int AppBaseTheme = 0x7f0a0000;
        /** Application theme.
         */
        public static final int AppTheme = 0x7f0a0001;
		public static final int EmoCheckboxTheme = 0x7f0a0002;
		public static final int OnOffCheckboxTheme = 0x7f0a0003;
		public static final int myDialogTheme = 0x7f0a0004;
		public static final int dialogWindowAnim = 0x7f0a0005;
		public static final int text_12_green_bottle = 0x7f0a0006;
		/// 绿较淡的字体style
		public static final int text_14_green_bottle = 0x7f0a0007;
		/// 白色字体style
		public static final int text_20_white = 0x7f0a0008;
		public static final int text_18_white = 0x7f0a0009;
		public static final int text_16_white = 0x7f0a000a;
		public static final int text_12_orange = 0x7f0a000b;
		public static final int text_13_orange = 0x7f0a000c;
		public static final int text_14_orange = 0x7f0a000d;
		public static final int text_16_orange = 0x7f0a000e;
		public static final int text_12_more_empty_black = 0x7f0a000f;
		public static final int text_13_more_empty_black = 0x7f0a0010;
		public static final int text_14_more_empty_black = 0x7f0a0011;
		public static final int text_12_empty_black = 0x7f0a0012;
		public static final int text_13_empty_black = 0x7f0a0013;
		public static final int text_14_empty_black = 0x7f0a0014;
		public static final int text_16_empty_black = 0x7f0a0015;
		public static final int text_18_empty_black = 0x7f0a0016;
		public static final int text_14_hui_black = 0x7f0a0017;
		public static final int text_14_almost_black = 0x7f0a0019;
		public static final int text_12_almost_black = 0x7f0a0018;
		public static final int text_16_almost_black = 0x7f0a001a;
		public static final int text_16_FF = 0x7f0a001b;
		public static final int text_14_total_black = 0x7f0a001c;
		public static final int text_password_edit = 0x7f0a001d;
		public static final int app_theme = 0x7f0a001e;
		public static final int Dialog = 0x7f0a001f;
		public static final int Transparent = 0x7f0a0021;
		/// 比赛列表的listview
		public static final int base_listview_style = 0x7f0a0022;
		/// 比赛列表的夜间模式
		public static final int night_base_listview_style = 0x7f0a0023;

		public static final int base_small_progressbar_style = 0x7f0a0024;
		public static final int base_large_progressbar_style = 0x7f0a0025;

		public static final int profile_account_login_title_style = 0x7f0a0026;
		public static final int profile_account_findpwd_title_style = 0x7f0a0027;
		public static final int profile_account_login_style = 0x7f0a0028;
		
		public static final int tie_comment_date_style = 0x7f0a0029;
		public static final int tie_comment_last_floor_username_style = 0x7f0a002a;
		public static final int tie_comment_last_floor_content_style = 0x7f0a002b;
		public static final int tie_comment_toolbar_style = 0x7f0a002c;
		
		public static final int PopupAnimation = 0x7f0a002d;
		public static final int profile_nickname_style = 0x7f0a002e;
		public static final int profile_desc_style = 0x7f0a002f;
		public static final int profile_score_style = 0x7f0a0030;
		public static final int btn_tab = 0x7f0a0031;
		public static final int tv_page_button = 0x7f0a0033;
		public static final int night_btn_tab = 0x7f0a0032;
		
		public static final int base_tip_btn_style = 0x7f0a0020;
		public static final int score_card = 0x7f0a0034;
		public static final int fenxi_sj_button = 0x7f0a0035;
		// 联赛信息
		public static final int tv_league_info = 0x7f0a0036;
		public static final int night_tv_league_info = 0x7f0a0037;

		public static final int umeng_socialize_action_bar_itemlayout = 0x7f0a003a;
		public static final int umeng_socialize_action_bar_item_im = 0x7f0a003b;
		public static final int umeng_socialize_action_bar_item_tv = 0x7f0a003c;
		
		public static final int umeng_socialize_popup_dialog_anim = 0x7f0a003d;
		public static final int umeng_socialize_popup_dialog = 0x7f0a003e;

		public static final int umeng_socialize_dialog_animations = 0x7f0a003f;
		public static final int umeng_socialize_dialog_anim_fade = 0x7f0a0040;

		public static final int umeng_socialize_shareboard_animation = 0x7f0a0041;

		public static final int Theme_UMDialog = 0x7f0a0042;
		public static final int Theme_UMDefault = 0x7f0a0043;

		public static final int umeng_socialize_divider = 0x7f0a0044;
		
		public static final int umeng_socialize_list_item = 0x7f0a0045;
		public static final int umeng_socialize_edit_padding = 0x7f0a0046;

		public static final int NotificationTitle = 0x7f0a0038;
		public static final int NotificationContent = 0x7f0a0039;
	};

	public static final class styleable {

		    /** Attributes that can be used with a CirclePageIndicator.
		       <p>Includes the following attributes:</p>
		       <table>
		      <colgroup align="left" />
		      <colgroup align="left" />
		      <tr><th>Attribute</th><th>Description</th></tr>
		      <tr><td><code>{@link #CirclePageIndicator_android_background android:background}</code></td><td></td></tr>
		      <tr><td><code>{@link #CirclePageIndicator_android_orientation android:orientation}</code></td><td></td></tr>
		      <tr><td><code>{@link #CirclePageIndicator_centered com.renvizo:centered}</code></td><td></td></tr>
		      <tr><td><code>{@link #CirclePageIndicator_fillColor com.renvizo:fillColor}</code></td><td></td></tr>
		      <tr><td><code>{@link #CirclePageIndicator_pageColor com.renvizo:pageColor}</code></td><td></td></tr>
		      <tr><td><code>{@link #CirclePageIndicator_radius com.renvizo:radius}</code></td><td></td></tr>
		      <tr><td><code>{@link #CirclePageIndicator_snap com.renvizo:snap}</code></td><td></td></tr>
		      <tr><td><code>{@link #CirclePageIndicator_strokeColor com.renvizo:strokeColor}</code></td><td></td></tr>
		      <tr><td><code>{@link #CirclePageIndicator_strokeWidth com.renvizo:strokeWidth}</code></td><td></td></tr>
		       </table>
		       @see #CirclePageIndicator_android_background
		       @see #CirclePageIndicator_android_orientation
		       @see #CirclePageIndicator_centered
		       @see #CirclePageIndicator_fillColor
		       @see #CirclePageIndicator_pageColor
		       @see #CirclePageIndicator_radius
		       @see #CirclePageIndicator_snap
		       @see #CirclePageIndicator_strokeColor
		       @see #CirclePageIndicator_strokeWidth
		     */
		    public static final int[] CirclePageIndicator = {
		        0x010100c4, 0x010100d4, 0x7f010017, 0x7f010019,
		        0x7f01001b, 0x7f01001c, 0x7f01001d, 0x7f01001e,
		        0x7f01001f
		    };
		    /**
		     * <p>This symbol is the offset where the {@link android.R.attr#background}
		     * attribute's value can be found in the {@link #CirclePageIndicator} array.
		     *
		     * @attr name android:background
		     */
		    public static final int CirclePageIndicator_android_background = 1;
		    /**
		     * <p>This symbol is the offset where the {@link android.R.attr#orientation}
		     * attribute's value can be found in the {@link #CirclePageIndicator} array.
		     *
		     * @attr name android:orientation
		     */
		    public static final int CirclePageIndicator_android_orientation = 0;
		    /**
		     * <p>This symbol is the offset where the {@link com.renvizo.R.attr#centered}
		     * attribute's value can be found in the {@link #CirclePageIndicator} array.
		     *
		     * @attr name com.renvizo:centered
		     */
		    public static final int CirclePageIndicator_centered = 2;
		    /**
		     * <p>This symbol is the offset where the {@link com.renvizo.R.attr#fillColor}
		     * attribute's value can be found in the {@link #CirclePageIndicator} array.
		     *
		     * @attr name com.renvizo:fillColor
		     */
		    public static final int CirclePageIndicator_fillColor = 4;
		    /**
		     * <p>This symbol is the offset where the {@link com.renvizo.R.attr#pageColor}
		     * attribute's value can be found in the {@link #CirclePageIndicator} array.
		     *
		     * @attr name com.renvizo:pageColor
		     */
		    public static final int CirclePageIndicator_pageColor = 5;
		    /**
		     * <p>This symbol is the offset where the {@link com.renvizo.R.attr#radius}
		     * attribute's value can be found in the {@link #CirclePageIndicator} array.
		     *
		     * @attr name com.renvizo:radius
		     */
		    public static final int CirclePageIndicator_radius = 6;
		    /**
		     * <p>This symbol is the offset where the {@link com.renvizo.R.attr#snap}
		     * attribute's value can be found in the {@link #CirclePageIndicator} array.
		     *
		     * @attr name com.renvizo:snap
		     */
		    public static final int CirclePageIndicator_snap = 7;
		    /**
		     * <p>This symbol is the offset where the {@link com.renvizo.R.attr#strokeColor}
		     * attribute's value can be found in the {@link #CirclePageIndicator} array.
		     *
		     * @attr name com.renvizo:strokeColor
		     */
		    public static final int CirclePageIndicator_strokeColor = 8;
		    /**
		     * <p>This symbol is the offset where the {@link com.renvizo.R.attr#strokeWidth}
		     * attribute's value can be found in the {@link #CirclePageIndicator} array.
		     *
		     * @attr name com.renvizo:strokeWidth
		     */
		    public static final int CirclePageIndicator_strokeWidth = 3;
		    /** Attrs for Jazzy ViewPager <br>
		
		    <p>Includes the following attributes:</p>
		    <table>
		    <colgroup align="left" />
		    <colgroup align="left" />
		    <tr><th>Attribute</th><th>Description</th></tr>
		    <tr><td><code>{@link #JazzyViewPager_fadeJazzEnabled com.renvizo:fadeJazzEnabled}</code></td><td></td></tr>
		    <tr><td><code>{@link #JazzyViewPager_outlineColor com.renvizo:outlineColor}</code></td><td></td></tr>
		    <tr><td><code>{@link #JazzyViewPager_outlineEnabled com.renvizo:outlineEnabled}</code></td><td></td></tr>
		    <tr><td><code>{@link #JazzyViewPager_style com.renvizo:style}</code></td><td></td></tr>
		    </table>
		    @see #JazzyViewPager_fadeJazzEnabled
		    @see #JazzyViewPager_outlineColor
		    @see #JazzyViewPager_outlineEnabled
		    @see #JazzyViewPager_style
		   */
		    public static final int[] JazzyViewPager = {
		        0x7f01000d, 0x7f01000e, 0x7f01000f, 0x7f010010
		    };
		    // jazzy viewpager attrs
		    /**
		     * <p>This symbol is the offset where the {@link com.renvizo.R.attr#fadeJazzEnabled}
		     * attribute's value can be found in the {@link #JazzyViewPager} array.
		     *
		     * @attr name com.renvizo:fadeJazzEnabled
		     */
		    public static final int JazzyViewPager_fadeJazzEnabled = 1;
		    /**
		     * <p>This symbol is the offset where the {@link com.renvizo.R.attr#outlineColor}
		     * attribute's value can be found in the {@link #JazzyViewPager} array.
		     *
		     * @attr name com.renvizo:outlineColor
		     */
		    public static final int JazzyViewPager_outlineColor = 3;
		    /**
		     * <p>This symbol is the offset where the {@link com.renvizo.R.attr#outlineEnabled}
		     * attribute's value can be found in the {@link #JazzyViewPager} array.
		     *
		     * @attr name com.renvizo:outlineEnabled
		     */
		    public static final int JazzyViewPager_outlineEnabled = 2;
		    /**
		     * <p>This symbol is the offset where the {@link com.renvizo.R.attr#style}
		     * attribute's value can be found in the {@link #JazzyViewPager} array.
		     *
		     * @attr name com.renvizo:style
		     */
		    public static final int JazzyViewPager_style = 0;
		    /** 
	     Attributes that can be used with a MultiDirectionSlidingDrawer.
		    <p>Includes the following attributes:</p>
		    <table>
		   <colgroup align="left" />
		   <colgroup align="left" />
		   <tr><th>Attribute</th><th>Description</th></tr>
		   <tr><td><code>{@link #MultiDirectionSlidingDrawer_allowSingleTap com.renvizo:allowSingleTap}</code></td><td></td></tr>
		   <tr><td><code>{@link #MultiDirectionSlidingDrawer_animateOnClick com.renvizo:animateOnClick}</code></td><td></td></tr>
		   <tr><td><code>{@link #MultiDirectionSlidingDrawer_bottomOffset com.renvizo:bottomOffset}</code></td><td></td></tr>
		   <tr><td><code>{@link #MultiDirectionSlidingDrawer_content com.renvizo:content}</code></td><td></td></tr>
		   <tr><td><code>{@link #MultiDirectionSlidingDrawer_direction com.renvizo:direction}</code></td><td></td></tr>
		   <tr><td><code>{@link #MultiDirectionSlidingDrawer_handle com.renvizo:handle}</code></td><td></td></tr>
		   <tr><td><code>{@link #MultiDirectionSlidingDrawer_topOffset com.renvizo:topOffset}</code></td><td></td></tr>
		   </table>
		   @see #MultiDirectionSlidingDrawer_allowSingleTap
		   @see #MultiDirectionSlidingDrawer_animateOnClick
		   @see #MultiDirectionSlidingDrawer_bottomOffset
		   @see #MultiDirectionSlidingDrawer_content
		   @see #MultiDirectionSlidingDrawer_direction
		   @see #MultiDirectionSlidingDrawer_handle
		   @see #MultiDirectionSlidingDrawer_topOffset
		   */
		    public static final int[] MultiDirectionSlidingDrawer = {
		        0x7f010000, 0x7f010001, 0x7f010002, 0x7f010003,
		        0x7f010004, 0x7f010005, 0x7f010006
		    };
		    /**
		     * <p>This symbol is the offset where the {@link com.renvizo.R.attr#allowSingleTap}
		     * attribute's value can be found in the {@link #MultiDirectionSlidingDrawer} array.
		     *
		     * @attr name com.renvizo:allowSingleTap
		     */
		    public static final int MultiDirectionSlidingDrawer_allowSingleTap = 5;
		    /**
		     * <p>This symbol is the offset where the {@link com.renvizo.R.attr#animateOnClick}
		     * attribute's value can be found in the {@link #MultiDirectionSlidingDrawer} array.
		     *
		     * @attr name com.renvizo:animateOnClick
		     */
		    public static final int MultiDirectionSlidingDrawer_animateOnClick = 6;
		    /**
		     * <p>This symbol is the offset where the {@link com.renvizo.R.attr#bottomOffset}
		     * attribute's value can be found in the {@link #MultiDirectionSlidingDrawer} array.
		     *
		     * @attr name com.renvizo:bottomOffset
		     */
		    public static final int MultiDirectionSlidingDrawer_bottomOffset = 3;
		    /**
		     * <p>This symbol is the offset where the {@link com.renvizo.R.attr#content}
		     * attribute's value can be found in the {@link #MultiDirectionSlidingDrawer} array.
		     *
		     * @attr name com.renvizo:content
		     */
		    public static final int MultiDirectionSlidingDrawer_content = 2;
		    /**
		     * <p>This symbol is the offset where the {@link com.renvizo.R.attr#direction}
		     * attribute's value can be found in the {@link #MultiDirectionSlidingDrawer} array.
		     *
		     * @attr name com.renvizo:direction
		     */
		    public static final int MultiDirectionSlidingDrawer_direction = 0;
		    /**
		     * <p>This symbol is the offset where the {@link com.renvizo.R.attr#handle}
		     * attribute's value can be found in the {@link #MultiDirectionSlidingDrawer} array.
		     *
		     * @attr name com.renvizo:handle
		     */
		    public static final int MultiDirectionSlidingDrawer_handle = 1;
		    /**
		     * <p>This symbol is the offset where the {@link com.renvizo.R.attr#topOffset}
		     * attribute's value can be found in the {@link #MultiDirectionSlidingDrawer} array.
		     *
		     * @attr name com.renvizo:topOffset
		     */
		    public static final int MultiDirectionSlidingDrawer_topOffset = 4;
		    /** 是否支持 下拉刷新、下拉加载更多等
		
		   <p>Includes the following attributes:</p>
		   <table>
		   <colgroup align="left" />
		   <colgroup align="left" />
		   <tr><th>Attribute</th><th>Description</th></tr>
		   <tr><td><code>{@link #PullToRefresh_adapterViewBackground com.renvizo:adapterViewBackground}</code></td><td></td></tr>
		   <tr><td><code>{@link #PullToRefresh_headerBackground com.renvizo:headerBackground}</code></td><td></td></tr>
		   <tr><td><code>{@link #PullToRefresh_headerBackground2 com.renvizo:headerBackground2}</code></td><td></td></tr>
		   <tr><td><code>{@link #PullToRefresh_headerTextColor com.renvizo:headerTextColor}</code></td><td></td></tr>
		   <tr><td><code>{@link #PullToRefresh_mode com.renvizo:mode}</code></td><td></td></tr>
		   <tr><td><code>{@link #PullToRefresh_mode2 com.renvizo:mode2}</code></td><td></td></tr>
		   </table>
		   @see #PullToRefresh_adapterViewBackground
		   @see #PullToRefresh_headerBackground
		   @see #PullToRefresh_headerBackground2
		   @see #PullToRefresh_headerTextColor
		   @see #PullToRefresh_mode
		   @see #PullToRefresh_mode2
		   */
		    public static final int[] PullToRefresh = {
		        0x7f010007, 0x7f010008, 0x7f010009, 0x7f01000a,
		        0x7f01000b, 0x7f01000c
		    };
		    // pull to refresh attrs
		    /**
		     * <p>This symbol is the offset where the {@link com.renvizo.R.attr#adapterViewBackground}
		     * attribute's value can be found in the {@link #PullToRefresh} array.
		     *
		     * @attr name com.renvizo:adapterViewBackground
		     */
		    public static final int PullToRefresh_adapterViewBackground = 0;
		    /**
		     * <p>This symbol is the offset where the {@link com.renvizo.R.attr#headerBackground}
		     * attribute's value can be found in the {@link #PullToRefresh} array.
		     *
		     * @attr name com.renvizo:headerBackground
		     */
		    public static final int PullToRefresh_headerBackground = 1;
		    /**
		     * <p>This symbol is the offset where the {@link com.renvizo.R.attr#headerBackground2}
		     * attribute's value can be found in the {@link #PullToRefresh} array.
		     *
		     * @attr name com.renvizo:headerBackground2
		     */
		    public static final int PullToRefresh_headerBackground2 = 2;
		    /**
		     * <p>This symbol is the offset where the {@link com.renvizo.R.attr#headerTextColor}
		     * attribute's value can be found in the {@link #PullToRefresh} array.
		     *
		     * @attr name com.renvizo:headerTextColor
		     */
		    public static final int PullToRefresh_headerTextColor = 3;
		    /**
		     * <p>This symbol is the offset where the {@link com.renvizo.R.attr#mode}
		     * attribute's value can be found in the {@link #PullToRefresh} array.
		     *
		     * @attr name com.renvizo:mode
		     */
		    public static final int PullToRefresh_mode = 4;
		    /**
		     * <p>This symbol is the offset where the {@link com.renvizo.R.attr#mode2}
		     * attribute's value can be found in the {@link #PullToRefresh} array.
		     *
		     * @attr name com.renvizo:mode2
		     */
		    public static final int PullToRefresh_mode2 = 5;
		    /** 引用库 ViewPagerIndicator 定义的属性
		
		            <p>Includes the following attributes:</p>
		            <table>
		        <colgroup align="left" />
		        <colgroup align="left" />
		        <tr><th>Attribute</th><th>Description</th></tr>
		        <tr><td><code>{@link #ViewPagerIndicator_vpiCirclePageIndicatorStyle com.renvizo:vpiCirclePageIndicatorStyle}</code></td><td></td></tr>
		        <tr><td><code>{@link #ViewPagerIndicator_vpiIconPageIndicatorStyle com.renvizo:vpiIconPageIndicatorStyle}</code></td><td></td></tr>
		        <tr><td><code>{@link #ViewPagerIndicator_vpiLinePageIndicatorStyle com.renvizo:vpiLinePageIndicatorStyle}</code></td><td></td></tr>
		        <tr><td><code>{@link #ViewPagerIndicator_vpiTabPageIndicatorStyle com.renvizo:vpiTabPageIndicatorStyle}</code></td><td></td></tr>
		        <tr><td><code>{@link #ViewPagerIndicator_vpiTitlePageIndicatorStyle com.renvizo:vpiTitlePageIndicatorStyle}</code></td><td></td></tr>
		        <tr><td><code>{@link #ViewPagerIndicator_vpiUnderlinePageIndicatorStyle com.renvizo:vpiUnderlinePageIndicatorStyle}</code></td><td></td></tr>
		        </table>
		        @see #ViewPagerIndicator_vpiCirclePageIndicatorStyle
		        @see #ViewPagerIndicator_vpiIconPageIndicatorStyle
		        @see #ViewPagerIndicator_vpiLinePageIndicatorStyle
		        @see #ViewPagerIndicator_vpiTabPageIndicatorStyle
		        @see #ViewPagerIndicator_vpiTitlePageIndicatorStyle
		        @see #ViewPagerIndicator_vpiUnderlinePageIndicatorStyle
		       */
		    public static final int[] ViewPagerIndicator = {
		        0x7f010011, 0x7f010012, 0x7f010013, 0x7f010014,
		        0x7f010015, 0x7f010016
		    };
		    /**
		     * <p>This symbol is the offset where the {@link com.renvizo.R.attr#vpiCirclePageIndicatorStyle}
		     * attribute's value can be found in the {@link #ViewPagerIndicator} array.
		     *
		     * @attr name com.renvizo:vpiCirclePageIndicatorStyle
		     */
		    public static final int ViewPagerIndicator_vpiCirclePageIndicatorStyle = 0;
		    /**
		     * <p>This symbol is the offset where the {@link com.renvizo.R.attr#vpiIconPageIndicatorStyle}
		     * attribute's value can be found in the {@link #ViewPagerIndicator} array.
		     *
		     * @attr name com.renvizo:vpiIconPageIndicatorStyle
		     */
		    public static final int ViewPagerIndicator_vpiIconPageIndicatorStyle = 1;
		    /**
		     * <p>This symbol is the offset where the {@link com.renvizo.R.attr#vpiLinePageIndicatorStyle}
		     * attribute's value can be found in the {@link #ViewPagerIndicator} array.
		     *
		     * @attr name com.renvizo:vpiLinePageIndicatorStyle
		     */
		    public static final int ViewPagerIndicator_vpiLinePageIndicatorStyle = 2;
		    /**
		     * <p>This symbol is the offset where the {@link com.renvizo.R.attr#vpiTabPageIndicatorStyle}
		     * attribute's value can be found in the {@link #ViewPagerIndicator} array.
		     *
		     * @attr name com.renvizo:vpiTabPageIndicatorStyle
		     */
		    public static final int ViewPagerIndicator_vpiTabPageIndicatorStyle = 4;
		    /**
		     * <p>This symbol is the offset where the {@link com.renvizo.R.attr#vpiTitlePageIndicatorStyle}
		     * attribute's value can be found in the {@link #ViewPagerIndicator} array.
		     *
		     * @attr name com.renvizo:vpiTitlePageIndicatorStyle
		     */
		    public static final int ViewPagerIndicator_vpiTitlePageIndicatorStyle = 3;
		    /**
		     * <p>This symbol is the offset where the {@link com.renvizo.R.attr#vpiUnderlinePageIndicatorStyle}
		     * attribute's value can be found in the {@link #ViewPagerIndicator} array.
		     *
		     * @attr name com.renvizo:vpiUnderlinePageIndicatorStyle
		     */
		    public static final int ViewPagerIndicator_vpiUnderlinePageIndicatorStyle = 5;
	};
};
