package com.renvizo;

public final class R {
    public static final class anim {
        public static final int base_loading_large_anim=0x7f040000;
        public static final int base_loading_small_anim=0x7f040001;
        public static final int base_slide_remain=0x7f040002;
        public static final int base_slide_right_in=0x7f040003;
        public static final int base_slide_right_out=0x7f040004;
        public static final int dialog_enter_anim=0x7f040005;
        public static final int dialog_exit_anim=0x7f040006;
        public static final int menu_down=0x7f040007;
        public static final int menu_up=0x7f040008;
        public static final int umeng_socialize_fade_in=0x7f040009;
        public static final int umeng_socialize_fade_out=0x7f04000a;
        public static final int umeng_socialize_shareboard_animation_in=0x7f04000b;
        public static final int umeng_socialize_shareboard_animation_out=0x7f04000c;
        public static final int umeng_socialize_slide_in_from_bottom=0x7f04000d;
        public static final int umeng_socialize_slide_out_from_bottom=0x7f04000e;
    }

    public static final class array {
        public static final int font_values=0x7f060000;
        public static final int jazzy_effects=0x7f060005;
        public static final int jazzy_effects_ch=0x7f060006;
        public static final int lqtj_values=0x7f060002;
        public static final int month=0x7f060008;
        public static final int months_long=0x7f060007;
        public static final int pk_simple_values=0x7f060003;
        public static final int pk_values=0x7f060004;
        public static final int tj_values=0x7f060001;
    }

    public static final class attr {
        public static final int adapterViewBackground=0x7f010007;
        public static final int allowSingleTap=0x7f010005;
        public static final int animateOnClick=0x7f010006;
        public static final int bottomOffset=0x7f010003;
        public static final int content=0x7f010002;
        public static final int direction=0x7f010000;
        public static final int handle=0x7f010001;
        public static final int topOffset=0x7f010004;
        public static final int headerBackground=0x7f010008;
        public static final int headerBackground2=0x7f010009;
        public static final int headerTextColor=0x7f01000a;
        public static final int mode=0x7f01000b;
        public static final int mode2=0x7f01000c;
        public static final int style=0x7f01000d;
        public static final int fadeJazzEnabled=0x7f01000e;
        public static final int outlineColor=0x7f010010;
        public static final int outlineEnabled=0x7f01000f;
        public static final int vpiCirclePageIndicatorStyle=0x7f010011;
        public static final int vpiIconPageIndicatorStyle=0x7f010012;
        public static final int vpiLinePageIndicatorStyle=0x7f010013;
        public static final int vpiTabPageIndicatorStyle=0x7f010015;
        public static final int vpiTitlePageIndicatorStyle=0x7f010014;
        public static final int vpiUnderlinePageIndicatorStyle=0x7f010016;
        public static final int centered=0x7f010017;
        public static final int selectedColor=0x7f010018;
        public static final int strokeWidth=0x7f010019;
        public static final int unselectedColor=0x7f01001a;
        public static final int fillColor=0x7f01001b;
        public static final int pageColor=0x7f01001c;
        public static final int radius=0x7f01001d;
        public static final int snap=0x7f01001e;
        public static final int strokeColor=0x7f01001f;
    }

    public static final class bool {
        public static final int default_circle_indicator_centered=0x7f0b0000;
        public static final int default_circle_indicator_snap=0x7f0b0001;
    }

    public static final class color {
        public static final int actionbar_bg_color=0x7f0800dc;
        public static final int address_title_divider=0x7f0800b2;
        public static final int agenda_dayline_box_edge_color=0x7f080006;
        public static final int agenda_divider_color=0x7f080008;
        public static final int agenda_header_background_color=0x7f080009;
        public static final int agenda_white=0x7f080007;
        public static final int authorize_bind_tip1=0x7f0800c9;
        public static final int authorize_bind_tip2=0x7f0800ca;
        public static final int authorize_expired_tip=0x7f0800cb;
        public static final int base_action_bar_title_color=0x7f08002b;
        public static final int base_desc_color=0x7f080032;
        public static final int base_desc_title_color=0x7f080031;
        public static final int base_group_title_color=0x7f080035;
        public static final int base_layout_bg_color=0x7f08002a;
        public static final int base_list_dateline_color=0x7f08002e;
        public static final int base_list_desc_color=0x7f08002d;
        public static final int base_list_header_title_color=0x7f080093;
        public static final int base_list_item_color=0x7f08008f;
        public static final int base_list_replies_color=0x7f08002f;
        public static final int base_list_tag_color=0x7f080087;
        public static final int base_list_title_color=0x7f08002c;
        public static final int base_list_title_readed_color=0x7f080089;
        public static final int base_list_username_color=0x7f080030;
        public static final int base_loading_more_color=0x7f080037;
        public static final int base_main_title_color=0x7f08008d;
        public static final int base_nav_color=0x7f080033;
        public static final int base_nav_select_color=0x7f080034;
        public static final int base_pager_strip_indicator_color=0x7f080091;
        public static final int base_pull_to_refresh_header_color=0x7f080036;
        public static final int base_text_color=0x7f080046;
        public static final int base_tip_color=0x7f080090;
        public static final int base_top_image_title_color=0x7f08008b;
        public static final int bbs_list_replies_color=0x7f08005a;
        public static final int bf_hscore_color=0x7f08004d;
        public static final int bf_ks=0x7f080085;
        public static final int bf_pk_color=0x7f080047;
        public static final int bf_pm_color=0x7f080048;
        public static final int bf_popup_realtime_color=0x7f080083;
        public static final int bf_redcard_color=0x7f080049;
        public static final int bf_score_color=0x7f08004c;
        public static final int bf_status_wei_color=0x7f08004b;
        public static final int bf_yellowcard_color=0x7f08004a;
        public static final int black=0x7f08000d;
        public static final int black_3=0x7f0800dd;
        public static final int black_5=0x7f0800de;
        public static final int black_5E=0x7f08010f;
        public static final int black_6_color=0x7f0800d6;
        public static final int black_7=0x7f0800df;
        public static final int black_9=0x7f0800e0;
        public static final int black_B=0x7f0800e1;
        public static final int black_D=0x7f0800e2;
        public static final int black_E=0x7f0800e3;
        public static final int black_hui_se=0x7f08010e;
        public static final int blue=0x7f080010;
        public static final int blue_bottom=0x7f080011;
        public static final int blue_press=0x7f080112;
        public static final int blue_text=0x7f0800d3;
        public static final int brown=0x7f080015;
        public static final int btn_send_color=0x7f080123;
        public static final int button_done_color=0x7f08009e;
        public static final int button_link_color=0x7f08009d;
        public static final int button_select_color=0x7f08009f;
        public static final int calendar_font_color=0x7f080000;
        public static final int calendar_header_font_color=0x7f080005;
        public static final int calendar_secondary_font_color=0x7f080001;
        public static final int calendar_secondary_weekend_font_color=0x7f080003;
        public static final int calendar_transparent=0x7f080004;
        public static final int calendar_weekend_font_color=0x7f080002;
        public static final int changing=0x7f080070;
        public static final int comment_title_color=0x7f0800d5;
        public static final int contents_text=0x7f0800ec;
        public static final int dark_blue=0x7f08001b;
        public static final int dark_gray=0x7f08001c;
        public static final int dark_red=0x7f080019;
        public static final int db_tab_unselect_font=0x7f080082;
        public static final int default_circle_indicator_fill_color=0x7f080113;
        public static final int default_circle_indicator_page_color=0x7f080114;
        public static final int default_circle_indicator_stroke_color=0x7f080115;
        public static final int dialog_shape_solid_color=0x7f0800a3;
        public static final int dialog_time_color=0x7f0800b3;
        public static final int dianping_logo_color=0x7f0800a7;
        public static final int divider=0x7f08001d;
        public static final int divider_foot_color=0x7f08009c;
        public static final int edit_subscibe_text_color=0x7f080069;
        public static final int edit_text_color=0x7f0800a0;
        public static final int encode_view=0x7f0800ed;
        public static final int external_post_address_text_color=0x7f0800c2;
        public static final int external_post_distance_text_color=0x7f0800c1;
        public static final int external_post_error_tip_color=0x7f0800bf;
        public static final int external_post_name_text_color=0x7f0800c0;
        public static final int external_post_search_tip_color=0x7f0800c5;
        public static final int external_post_send_edit_text_color=0x7f0800c4;
        public static final int external_send_post_prefix_text_color=0x7f0800c3;
        public static final int finish_button_text_color=0x7f0800a2;
        public static final int forget_pwd_btn_color=0x7f0800a8;
        public static final int fx_item_on=0x7f080081;
        public static final int fx_sj_time=0x7f08007e;
        public static final int fx_team_color=0x7f08007c;
        public static final int fx_tj_mid=0x7f08007f;
        public static final int gold=0x7f080013;
        public static final int gray=0x7f080012;
        public static final int green=0x7f08000f;
        public static final int green_0c9_color=0x7f0800eb;
        public static final int green_color=0x7f0800d4;
        public static final int green_total=0x7f080107;
        public static final int guidance_bg_color=0x7f0800a6;
        public static final int half_score=0x7f080076;
        public static final int help_button_view=0x7f0800ee;
        public static final int help_view=0x7f0800ef;
        public static final int holo_blue=0x7f080028;
        public static final int home_bg_color=0x7f080103;
        public static final int home_logo_audit_text_color=0x7f0800b6;
        public static final int home_post_count_text_color=0x7f0800b7;
        public static final int home_text_5e=0x7f080102;
        public static final int home_text_9e=0x7f080101;
        public static final int home_title_color=0x7f080104;
        public static final int idea_detail_use_count_bg_color=0x7f0800af;
        public static final int idea_detail_use_count_text_color=0x7f0800b0;
        public static final int idea_detail_use_count_tip_color=0x7f0800b1;
        public static final int idea_image_bg_color=0x7f0800ad;
        public static final int idea_use_count_color=0x7f0800ac;
        public static final int idea_user_about_btn=0x7f0800ae;
        public static final int item_gray_color=0x7f080024;
        public static final int item_green_color=0x7f080025;
        public static final int item_selected_color=0x7f080026;
        public static final int item_text_color=0x7f0800ce;
        public static final int item_title_color=0x7f0800cd;
        public static final int item_white_color=0x7f080022;
        public static final int light_blue=0x7f080016;
        public static final int light_gray=0x7f080018;
        public static final int light_green=0x7f080017;
        public static final int line_divide=0x7f08007a;
        public static final int list_item_gray=0x7f080020;
        public static final int listhead_yellow_color=0x7f080071;
        public static final int listitem_bg_color=0x7f080073;
        public static final int login_reginster_btn_default=0x7f0800aa;
        public static final int login_reginster_btn_pressed=0x7f0800a9;
        public static final int lt_rank_group=0x7f080084;
        public static final int main_container=0x7f080077;
        public static final int match_price_color=0x7f0800d9;
        public static final int menu_group_color=0x7f080105;
        public static final int menu_letter_bgcolor=0x7f0800d8;
        public static final int menu_letter_color=0x7f0800d7;
        public static final int news_column_edit_finish=0x7f080064;
        public static final int news_column_edit_subscribe=0x7f080058;
        public static final int news_subscribe_color=0x7f080056;
        public static final int news_subscribe_color_selected=0x7f080057;
        public static final int news_subscribe_item_color=0x7f080059;
        public static final int nickname_boy_color=0x7f08009a;
        public static final int nickname_girl_color=0x7f080099;
        public static final int night_base_action_bar_title_color=0x7f080039;
        public static final int night_base_desc_color=0x7f080040;
        public static final int night_base_desc_title_color=0x7f08003f;
        public static final int night_base_group_title_color=0x7f080043;
        public static final int night_base_layout_bg_color=0x7f080038;
        public static final int night_base_list_dateline_color=0x7f08003c;
        public static final int night_base_list_desc_color=0x7f08003b;
        public static final int night_base_list_header_title_color=0x7f080094;
        public static final int night_base_list_replies_color=0x7f08003d;
        public static final int night_base_list_tag_color=0x7f080088;
        public static final int night_base_list_title_color=0x7f08003a;
        public static final int night_base_list_title_readed_color=0x7f08008a;
        public static final int night_base_list_username_color=0x7f08003e;
        public static final int night_base_loading_more_color=0x7f080045;
        public static final int night_base_main_title_color=0x7f08008e;
        public static final int night_base_nav_color=0x7f080041;
        public static final int night_base_nav_select_color=0x7f080042;
        public static final int night_base_pager_strip_indicator_color=0x7f080092;
        public static final int night_base_pull_to_refresh_header_color=0x7f080044;
        public static final int night_base_text_color=0x7f08004e;
        public static final int night_base_top_image_title_color=0x7f08008c;
        public static final int night_bbs_list_replies_color=0x7f080061;
        public static final int night_bf_hscore_color=0x7f080055;
        public static final int night_bf_ks=0x7f080086;
        public static final int night_bf_pk_color=0x7f08004f;
        public static final int night_bf_pm_color=0x7f080050;
        public static final int night_bf_redcard_color=0x7f080051;
        public static final int night_bf_score_color=0x7f080054;
        public static final int night_bf_status_wei_color=0x7f080053;
        public static final int night_bf_yellowcard_color=0x7f080052;
        public static final int night_dark_red=0x7f08001a;
        public static final int night_fx_team_color=0x7f08007d;
        public static final int night_fx_tj_mid=0x7f080080;
        public static final int night_item_selected_color=0x7f080027;
        public static final int night_item_white_color=0x7f080023;
        public static final int night_line_divide=0x7f08007b;
        public static final int night_list_item_gray=0x7f080021;
        public static final int night_listhead_yellow_color=0x7f080072;
        public static final int night_listitem_bg_color=0x7f080074;
        public static final int night_netease_recommend_color=0x7f080095;
        public static final int night_news_column_edit_subscribe=0x7f08005f;
        public static final int night_news_subscribe_color=0x7f08005d;
        public static final int night_news_subscribe_color_selected=0x7f08005e;
        public static final int night_news_subscribe_item_color=0x7f080060;
        public static final int night_profile_column_color=0x7f080062;
        public static final int night_profile_text_color=0x7f080063;
        public static final int not_check_text_color=0x7f0800db;
        public static final int odds_down=0x7f08006e;
        public static final int odds_unchanging=0x7f08006f;
        public static final int odds_up=0x7f08006d;
        public static final int online_status_now=0x7f080096;
        public static final int online_status_recent=0x7f080098;
        public static final int online_status_today=0x7f080097;
        public static final int orange=0x7f080014;
        public static final int orange_color=0x7f080111;
        public static final int orange_empty=0x7f080110;
        public static final int orange_text=0x7f0800d2;
        public static final int pinterest_bg=0x7f0800e7;
        public static final int possible_result_points=0x7f0800f0;
        public static final int post_content_color=0x7f0800b8;
        public static final int post_count_text_color=0x7f0800ba;
        public static final int post_detail_divider=0x7f0800bb;
        public static final int post_detail_info_color=0x7f0800b9;
        public static final int post_use_resp_color=0x7f0800bc;
        public static final int press_color=0x7f0800e8;
        public static final int price_color=0x7f0800d1;
        public static final int profile_column_color=0x7f08005b;
        public static final int profile_score=0x7f080068;
        public static final int profile_text_color=0x7f08005c;
        public static final int prompt_dialog_text_color=0x7f0800a1;
        public static final int random_data_text_color=0x7f0800b4;
        public static final int realindex_selected_bgcolor=0x7f080075;
        public static final int red=0x7f08000e;
        public static final int red_color=0x7f0800e9;
        public static final int red_total=0x7f080106;
        public static final int result_image_border=0x7f0800f1;
        public static final int result_minor_text=0x7f0800f2;
        public static final int result_points=0x7f0800f3;
        public static final int result_text=0x7f0800f4;
        public static final int result_view=0x7f0800f5;
        public static final int right_frame_color=0x7f08001f;
        public static final int sbc_header_text=0x7f0800f6;
        public static final int sbc_header_view=0x7f0800f7;
        public static final int sbc_layout_view=0x7f0800f9;
        public static final int sbc_list_item=0x7f0800f8;
        public static final int sbc_page_number_text=0x7f0800fa;
        public static final int sbc_snippet_text=0x7f0800fb;
        public static final int secondmenu_seleted_bg=0x7f0800ea;
        public static final int select_external_category_color=0x7f0800bd;
        public static final int select_external_category_text_color=0x7f0800be;
        public static final int send_post_bg=0x7f0800c8;
        public static final int send_post_left_divider=0x7f0800c7;
        public static final int send_post_right_divider=0x7f0800c6;
        public static final int share_text=0x7f0800fc;
        public static final int status_text=0x7f0800fd;
        public static final int td_bg_on=0x7f080078;
        public static final int text_gray=0x7f08009b;
        public static final int text_narmal_color=0x7f0800cc;
        public static final int thirty_transparent_black=0x7f080029;
        public static final int tie_comment_last_floor_content=0x7f08006b;
        public static final int tie_mycomment_orig=0x7f08006c;
        public static final int tie_top_author=0x7f080065;
        public static final int tie_top_content=0x7f080067;
        public static final int tie_top_title=0x7f080066;
        public static final int tips_text_color=0x7f0800a5;
        public static final int title_text_color=0x7f0800da;
        public static final int tp_login_text_color=0x7f0800ab;
        public static final int transparent=0x7f08000b;
        public static final int transparent_90_color=0x7f0800d0;
        public static final int transparent_color=0x7f0800cf;
        public static final int umeng_socialize_color_group=0x7f080117;
        public static final int umeng_socialize_comments_bg=0x7f080116;
        public static final int umeng_socialize_divider=0x7f08011a;
        public static final int umeng_socialize_edit_bg=0x7f080121;
        public static final int umeng_socialize_grid_divider_line=0x7f080122;
        public static final int umeng_socialize_list_item_bgcolor=0x7f080119;
        public static final int umeng_socialize_list_item_textcolor=0x7f080118;
        public static final int umeng_socialize_text_friends_list=0x7f08011d;
        public static final int umeng_socialize_text_share_content=0x7f08011e;
        public static final int umeng_socialize_text_time=0x7f08011b;
        public static final int umeng_socialize_text_title=0x7f08011c;
        public static final int umeng_socialize_text_ucenter=0x7f080120;
        public static final int umeng_socialize_ucenter_bg=0x7f08011f;
        public static final int upload_image_button_text_color=0x7f0800a4;
        public static final int userhome_divider_color=0x7f0800b5;
        public static final int username=0x7f08006a;
        public static final int viewfinder_frame=0x7f0800fe;
        public static final int viewfinder_laser=0x7f0800ff;
        public static final int viewfinder_mask=0x7f080100;
        public static final int webview_bg_color=0x7f08001e;
        public static final int white=0x7f08000c;
        public static final int white_1C=0x7f08010d;
        public static final int white_E3=0x7f0800e5;
        public static final int white_EF=0x7f0800e4;
        public static final int white_F0=0x7f0800e6;
        public static final int white_almost_background=0x7f08010b;
        public static final int white_almost_line=0x7f080109;
        public static final int white_almost_line_cc=0x7f08010a;
        public static final int white_bg_f6=0x7f08010c;
        public static final int white_color=0x7f08000a;
        public static final int white_total=0x7f080108;
        public static final int yellowcard_color=0x7f080079;
    }

    public static final class dimen {
        public static final int BasicTextSize=0x7f0d001f;
        public static final int ChattingContentMinHeight=0x7f0d0024;
        public static final int LargeTextSize=0x7f0d001e;
        public static final int LargestTextSize=0x7f0d0023;
        public static final int SmallTextSize=0x7f0d0021;
        public static final int SmallerTextSize=0x7f0d0022;
        public static final int TitleTextSize=0x7f0d0020;
        public static final int activity_horizontal_margin=0x7f0d002c;
        public static final int activity_vertical_margin=0x7f0d002d;
        public static final int alphabet_size=0x7f0d002e;
        public static final int base_action_bar_height=0x7f0d0012;
        public static final int base_action_bar_item_padding=0x7f0d0017;
        public static final int base_action_bar_item_padding_right=0x7f0d0018;
        public static final int base_action_bar_overflow_icon_size=0x7f0d0016;
        public static final int base_action_bar_overflow_item_height=0x7f0d0013;
        public static final int base_action_bar_overflow_width=0x7f0d0014;
        public static final int base_action_bar_title_padding_left=0x7f0d0015;
        public static final int base_listitem_img_height=0x7f0d001a;
        public static final int base_listitem_img_padding=0x7f0d001d;
        public static final int base_listitem_img_width=0x7f0d0019;
        public static final int base_listitem_padding_left_right=0x7f0d001b;
        public static final int base_listitem_padding_top_bottom=0x7f0d001c;
        public static final int default_circle_indicator_radius=0x7f0d0000;
        public static final int default_circle_indicator_stroke_width=0x7f0d0001;
        public static final int dip2pix=0x7f0d000c;
        public static final int frame_left_width=0x7f0d0002;
        public static final int frame_right_width=0x7f0d0003;
        public static final int header_footer_internal_padding=0x7f0d002a;
        public static final int header_footer_left_right_padding=0x7f0d0028;
        public static final int header_footer_top_bottom_padding=0x7f0d0029;
        public static final int icon_size=0x7f0d0004;
        public static final int indicator_corner_radius=0x7f0d0026;
        public static final int indicator_internal_padding=0x7f0d0027;
        public static final int indicator_right_padding=0x7f0d0025;
        public static final int news_banner_height=0x7f0d002b;
        public static final int padding_large=0x7f0d0007;
        public static final int padding_medium=0x7f0d0006;
        public static final int padding_small=0x7f0d0005;
        public static final int popmenu_selectclient_width=0x7f0d0008;
        public static final int popmenu_width=0x7f0d0009;
        public static final int popmenu_xoff=0x7f0d000a;
        public static final int popmenu_yoff=0x7f0d000b;
        public static final int rdo1=0x7f0d000d;
        public static final int rdo2=0x7f0d000e;
        public static final int rdo3=0x7f0d000f;
        public static final int rdo4=0x7f0d0010;
        public static final int rdo5=0x7f0d0011;
        public static final int umeng_socialize_pad_window_height=0x7f0d002f;
        public static final int umeng_socialize_pad_window_width=0x7f0d0030;
    }

    public static final class drawable {
        public static final int a4b=0x7f020000;
        public static final int aa_contact_icon_large=0x7f020001;
        public static final int aa_icon_next=0x7f020002;
        public static final int abh=0x7f020003;
        public static final int about_img=0x7f020004;
        public static final int account_avatar_bg=0x7f020005;
        public static final int account_content=0x7f020006;
        public static final int account_modify_name=0x7f020007;
        public static final int account_pwd_icon=0x7f020008;
        public static final int account_score_line=0x7f020009;
        public static final int account_usr_icon=0x7f02000a;
        public static final int actionbar_back=0x7f02000b;
        public static final int add_head_img=0x7f02000c;
        public static final int aii=0x7f02000d;
        public static final int alarm_n=0x7f02000e;
        public static final int alarm_p=0x7f02000f;
        public static final int alpha_bg=0x7f020010;
        public static final int appstart=0x7f020011;
        public static final int arrow=0x7f020012;
        public static final int banner_bg=0x7f020013;
        public static final int base_action_bar_action_more=0x7f020014;
        public static final int base_action_bar_action_more_normal=0x7f020015;
        public static final int base_action_bar_action_more_pressed=0x7f020016;
        public static final int base_action_bar_dropdown_list_divider=0x7f020017;
        public static final int base_action_bar_icon_background_pressed=0x7f020018;
        public static final int base_action_bar_main_more_pressed=0x7f020019;
        public static final int base_actionbar_bg=0x7f02001a;
        public static final int base_actionbar_bg2=0x7f02001b;
        public static final int base_arrow_n=0x7f02001c;
        public static final int base_arrow_p=0x7f02001d;
        public static final int micro_detail_devider=0x7f0201d9;
        public static final int mm_list_n=0x7f0201da;
        public static final int mm_list_p=0x7f0201db;
        public static final int mm_list_selector=0x7f0201dc;
        public static final int mm_text_bg_trans=0x7f0201dd;
        public static final int mm_trans=0x7f0201de;
        public static final int nav_bar=0x7f0201df;
        public static final int nav_page=0x7f0201e0;
        public static final int navigation_tab_bg_pressed=0x7f0201e1;
        public static final int new_comment=0x7f0201e2;
        public static final int news_bg=0x7f0201e3;
        public static final int news_cat_icon=0x7f0201e4;
        public static final int news_column_add_subscribe=0x7f0201e5;
        public static final int news_column_divider=0x7f0201e6;
        public static final int news_column_edit_bg_pressed=0x7f0201e7;
        public static final int news_column_edit_btn_bg=0x7f0201e8;
        public static final int news_column_edit_btn_bg_normal=0x7f0201e9;
        public static final int news_column_edit_btn_bg_pressed=0x7f0201ea;
        public static final int news_column_edit_container=0x7f0201eb;
        public static final int news_column_edit_delete=0x7f0201ec;
        public static final int news_column_edit_delete_bg=0x7f0201ed;
        public static final int news_column_edit_finish=0x7f0201ee;
        public static final int news_column_subscribe_add=0x7f0201ef;
        public static final int news_column_subscribe_child_item_last_shadow=0x7f0201f0;
        public static final int news_column_subscribe_default_icon=0x7f0201f1;
        public static final int news_column_subscribe_group_item_icon_down=0x7f0201f2;
        public static final int news_column_subscribe_group_item_icon_up=0x7f0201f3;
        public static final int news_column_subscribe_search_clear=0x7f0201f4;
        public static final int news_column_subscribe_search_icon=0x7f0201f5;
        public static final int news_detail_back_normal=0x7f0201f6;
        public static final int news_detailpage_comment=0x7f0201f7;
        public static final int news_detailpage_comment_normal=0x7f0201f8;
        public static final int news_detailpage_comment_pressed=0x7f0201f9;
        public static final int news_icon=0x7f0201fa;
        public static final int news_main_back_normal=0x7f0201fb;
        public static final int news_newspage_collect_icon=0x7f0201fc;
        public static final int night_account_avatar_bg=0x7f0201fd;
        public static final int night_account_content=0x7f0201fe;
        public static final int night_base_action_bar_back_divider=0x7f0201ff;
        public static final int night_base_action_bar_back_normal=0x7f020200;
        public static final int night_base_action_bar_dropdown_list_divider=0x7f020201;
        public static final int night_base_actionbar_bg=0x7f020202;
        public static final int night_base_list_divider_drawable=0x7f020203;
        public static final int night_base_list_selector=0x7f020204;
        public static final int night_base_menu_dropdown_panel=0x7f020205;
        public static final int night_base_menubar_bg=0x7f020206;
        public static final int night_base_search_edittext_bg=0x7f020207;
        public static final int night_base_search_edittext_bg_focused=0x7f020208;
        public static final int night_base_search_edittext_selector=0x7f020209;
        public static final int night_bg_btn_dropdown=0x7f02020a;
        public static final int night_bg_dropdown=0x7f02020b;
        public static final int night_btn_after_n=0x7f02020c;
        public static final int night_btn_after_p=0x7f02020d;
        public static final int night_btn_after_selector=0x7f02020e;
        public static final int night_btn_back_normal=0x7f02020f;
        public static final int night_btn_cup_saicheng_n=0x7f020210;
        public static final int night_btn_cup_saicheng_p=0x7f020211;
        public static final int night_btn_cup_saicheng_selector=0x7f020212;
        public static final int night_btn_filter_n=0x7f020213;
        public static final int night_btn_filter_p=0x7f020214;
        public static final int night_btn_filter_selector=0x7f020215;
        public static final int night_btn_gray_n=0x7f020216;
        public static final int night_btn_gray_p=0x7f020217;
        public static final int night_btn_gray_selector=0x7f020218;
        public static final int night_btn_header_more_n=0x7f020219;
        public static final int night_btn_header_more_p=0x7f02021a;
        public static final int night_btn_header_more_selector=0x7f02021b;
        public static final int night_btn_header_send=0x7f02021c;
        public static final int night_btn_item_n=0x7f02021d;
        public static final int night_btn_item_p=0x7f02021e;
        public static final int night_btn_item_selector=0x7f02021f;
        public static final int night_btn_previous_n=0x7f020220;
        public static final int night_btn_previous_p=0x7f020221;
        public static final int night_btn_previous_selector=0x7f020222;
        public static final int night_btn_red_n=0x7f020223;
        public static final int night_btn_red_p=0x7f020224;
        public static final int night_btn_red_selector=0x7f020225;
        public static final int night_btn_tab_n=0x7f020226;
        public static final int night_btn_tab_p=0x7f020227;
        public static final int night_btn_tab_selector=0x7f020228;
        public static final int night_ckb_column_add_n=0x7f020229;
        public static final int night_ckb_column_add_p=0x7f02022a;
        public static final int night_ckb_column_add_selector=0x7f02022b;
        public static final int night_column_edit_bg_p=0x7f02022c;
        public static final int night_column_edit_bg_selector=0x7f02022d;
        public static final int night_comment_box=0x7f02022e;
        public static final int night_comment_content_bg=0x7f02022f;
        public static final int night_edit_finish=0x7f020230;
        public static final int night_empty_favor_view=0x7f020231;
        public static final int night_empty_mycomment_view=0x7f020232;
        public static final int night_empty_reload_view=0x7f020233;
        public static final int night_empty_replyme_view=0x7f020234;
        public static final int night_empty_tie_view=0x7f020235;
        public static final int night_empty_view=0x7f020236;
        public static final int night_fenxi_zr_bg=0x7f020237;
        public static final int night_filterbar_handle=0x7f020238;
        public static final int night_filterbardropdown_bg=0x7f020239;
        public static final int night_filterbardropdown_bg_press=0x7f02023a;
        public static final int night_follow_button_new=0x7f02023b;
        public static final int night_foot_comment_backgound=0x7f02023c;
        public static final int night_group_icon=0x7f02023d;
        public static final int night_head_divider=0x7f02023e;
        public static final int night_header_spinner_n=0x7f02023f;
        public static final int night_header_spinner_p=0x7f020240;
        public static final int night_header_spinner_selector=0x7f020241;
        public static final int night_ic_preference_single_normal=0x7f020242;
        public static final int night_item_gray_selector=0x7f020243;
        public static final int night_item_white_selector=0x7f020244;
        public static final int night_league_list_group_n=0x7f020245;
        public static final int night_league_list_group_p=0x7f020246;
        public static final int night_list_bg_n=0x7f020247;
        public static final int night_list_bg_p=0x7f020248;
        public static final int night_list_bg_selector=0x7f020249;
        public static final int night_list_group_n=0x7f02024a;
        public static final int night_list_group_p=0x7f02024b;
        public static final int night_list_item_n=0x7f02024c;
        public static final int night_list_item_p=0x7f02024d;
        public static final int night_list_item_selector=0x7f02024e;
        public static final int night_list_vertical_diliver=0x7f02024f;
        public static final int night_listitem_gray_selector=0x7f020250;
        public static final int night_listitem_white_selector=0x7f020251;
        public static final int night_mm_list_n=0x7f020252;
        public static final int night_mm_list_selector=0x7f020253;
        public static final int night_navigation_tab_bg_pressed=0x7f020254;
        public static final int night_news_column_add_subscribe=0x7f020255;
        public static final int night_news_column_divider=0x7f020256;
        public static final int night_news_column_edit_container=0x7f020257;
        public static final int night_news_column_edit_delete_bg=0x7f020258;
        public static final int night_news_detailpage_comment=0x7f020259;
        public static final int night_news_detailpage_comment_normal=0x7f02025a;
        public static final int night_news_detailpage_comment_pressed=0x7f02025b;
        public static final int night_no_team_pic2=0x7f02025c;
        public static final int night_oddds_change_view=0x7f02025d;
        public static final int night_preference_single_item=0x7f02025e;
        public static final int night_profile_bg=0x7f02025f;
        public static final int night_profile_layout_bg=0x7f020260;
        public static final int night_profile_score_view=0x7f020261;
        public static final int night_selector_bg_blue_item=0x7f020262;
        public static final int night_setbar_bg_gray=0x7f020263;
        public static final int night_setbar_bg_green=0x7f020264;
        public static final int night_setbar_bg_red=0x7f020265;
        public static final int night_setbar_bg_white=0x7f020266;
        public static final int night_setbar_bg_white_selector=0x7f020267;
        public static final int night_setting_up=0x7f020268;
        public static final int night_shape_dotted_line=0x7f020269;
        public static final int night_shape_redcard=0x7f02026a;
        public static final int night_shape_yellowcard=0x7f02026b;
        public static final int night_star1_new=0x7f02026c;
        public static final int night_star2_new=0x7f02026d;
        public static final int night_subscription_up=0x7f02026e;
        public static final int night_tie_comment_top=0x7f02026f;
        public static final int night_tie_replyme_empty=0x7f020270;
        public static final int night_tie_user_avater_bg=0x7f020271;
        public static final int night_titlebar_bg_nor=0x7f020272;
        public static final int no_comment=0x7f020273;
        public static final int no_team_pic=0x7f020274;
        public static final int no_team_pic2=0x7f020275;
        public static final int notify_newmessage=0x7f020276;
        public static final int nyy=0x7f020277;
        public static final int oddds_change_view=0x7f020278;
        public static final int odds_bg=0x7f020279;
        public static final int ok_normal=0x7f02027a;
        public static final int ok_pressed=0x7f02027b;
        public static final int ok_selector=0x7f02027c;
        public static final int other_read_tag=0x7f02027d;
        public static final int other_tag=0x7f02027e;
        public static final int paper_bg=0x7f02027f;
        public static final int part_line=0x7f020280;
        public static final int peilv_icon=0x7f020281;
        public static final int pics_ic_back_normal=0x7f020282;
        public static final int pics_ic_back_pressed=0x7f020283;
        public static final int plugin_line=0x7f020284;
        public static final int plugin_searchnews_search_history_img=0x7f020285;
        public static final int pmy=0x7f020286;
        public static final int pointer=0x7f020287;
        public static final int pop_btn_face_selector=0x7f020288;
        public static final int popmenu_addfriend_icon=0x7f020289;
        public static final int popmenu_chat_icon=0x7f02028a;
        public static final int popmenu_collect_icon=0x7f02028b;
        public static final int popmenu_comment_icon=0x7f02028c;
        public static final int popmenu_edit_icon=0x7f02028d;
        public static final int popmenu_font_icon=0x7f02028e;
        public static final int popmenu_logout_icon=0x7f02028f;
        public static final int popmenu_share_icon=0x7f020290;
        public static final int popmenu_viewall_icon=0x7f020291;
        public static final int popmenu_viewauthor_icon=0x7f020292;
        public static final int popup_realtime_bg=0x7f020293;
        public static final int ppjb=0x7f020294;
        public static final int preference_single_item=0x7f020295;
        public static final int product_default_bg=0x7f020296;
        public static final int profile_bg=0x7f020297;
        public static final int profile_group_view=0x7f020298;
        public static final int profile_layout_bg=0x7f020299;
        public static final int profile_score_view=0x7f02029a;
        public static final int progress_receivepic=0x7f02029b;
        public static final int pull_to_refresh_bg=0x7f02029c;
        public static final int pull_to_refresh_bg2=0x7f02029d;
        public static final int pull_to_refresh_down=0x7f02029e;
        public static final int pull_to_refresh_up=0x7f02029f;
        public static final int pulltorefresh_down_arrow=0x7f0202a0;
        public static final int pulltorefresh_up_arrow=0x7f0202a1;
        public static final int qq_login_n=0x7f0202a2;
        public static final int qq_login_p=0x7f0202a3;
        public static final int radio_button=0x7f0202a4;
        public static final int radio_button_c=0x7f0202a5;
        public static final int radio_button_d=0x7f0202a6;
        public static final int radio_button_n=0x7f0202a7;
        public static final int radio_button_off=0x7f0202a8;
        public static final int radio_button_on=0x7f0202a9;
        public static final int rank1=0x7f0202aa;
        public static final int rank2=0x7f0202ab;
        public static final int rank3=0x7f0202ac;
        public static final int realindex_icon=0x7f0202ad;
        public static final int realindex_selected_bg=0x7f0202ae;
        public static final int red_btn_press_selector=0x7f0202af;
        public static final int redcard=0x7f0202b0;
        public static final int repeat_bg=0x7f0202b1;
        public static final int repeat_top_bg=0x7f0202b2;
        public static final int replay_hot_bg=0x7f0202b3;
        public static final int replies_icon=0x7f0202b4;
        public static final int reply_ic=0x7f0202b5;
        public static final int reply_popub_bg=0x7f0202b6;
        public static final int right_favor_icon=0x7f0202b7;
        public static final int right_msg_icon=0x7f0202b8;
        public static final int right_night_icon=0x7f0202b9;
        public static final int right_offline_icon=0x7f0202ba;
        public static final int right_other_icon=0x7f0202bb;
        public static final int right_search_icon=0x7f0202bc;
        public static final int right_setting_icon=0x7f0202bd;
        public static final int right_sun_icon=0x7f0202be;
        public static final int right_tie_icon=0x7f0202bf;
        public static final int rightframe_user_default__bg=0x7f0202c0;
        public static final int round_bg_in_press=0x7f0202c1;
        public static final int round_bg_no_press=0x7f0202c2;
        public static final int round_bg_seletor=0x7f0202c3;
        public static final int scrollbar_handle=0x7f0202c4;
        public static final int scrollbar_handle_accelerated_anim2=0x7f0202c5;
        public static final int search_bar_bg=0x7f0202c6;
        public static final int search_bar_edit_bg=0x7f0202c7;
        public static final int search_bar_edit_normal=0x7f0202c8;
        public static final int search_bar_edit_pressed=0x7f0202c9;
        public static final int search_bar_icon_normal=0x7f0202ca;
        public static final int search_btn_seletor=0x7f0202cb;
        public static final int seekbar_style=0x7f0202cc;
        public static final int selector_bg_blue_item=0x7f0202cd;
        public static final int selector_bg_button_top=0x7f0202ce;
        public static final int selector_bg_fx_item=0x7f0202cf;
        public static final int selector_color_black2white=0x7f0202d0;
        public static final int send_jz_menu_clearn_active=0x7f0202d1;
        public static final int send_jz_menu_clearn_link=0x7f0202d2;
        public static final int send_jz_menu_time_link=0x7f0202d3;
        public static final int setbar_bg_gray=0x7f0202d4;
        public static final int setbar_bg_green=0x7f0202d5;
        public static final int setbar_bg_red=0x7f0202d6;
        public static final int setbar_bg_white=0x7f0202d7;
        public static final int setting_up=0x7f0202d8;
        public static final int shade_bg=0x7f0202d9;
        public static final int shape_dotted_line=0x7f0202da;
        public static final int shape_redcard=0x7f0202db;
        public static final int shape_yellowcard=0x7f0202dc;
        public static final int share_netease_icon=0x7f0202dd;
        public static final int share_qq_icon=0x7f0202de;
        public static final int share_qzone_icon=0x7f0202df;
        public static final int share_renren_icon=0x7f0202e0;
        public static final int share_sina_icon=0x7f0202e1;
        public static final int share_weixin_icon=0x7f0202e2;
        public static final int share_weixin_timeline_icon=0x7f0202e3;
        public static final int share_ydnote_icon=0x7f0202e4;
        public static final int share_yiliao_icon=0x7f0202e5;
        public static final int show_head_toast_bg=0x7f0202e6;
        public static final int sidebar_right_shadow=0x7f0202e7;
        public static final int sidebar_seperator=0x7f0202e8;
        public static final int sidebar_titlt_back=0x7f0202e9;
        public static final int sina_login_n=0x7f0202ea;
        public static final int sina_login_p=0x7f0202eb;
        public static final int smiley_0=0x7f0202ec;
        public static final int smiley_1=0x7f0202ed;
        public static final int smiley_10=0x7f0202ee;
        public static final int smiley_100=0x7f0202ef;
        public static final int smiley_101=0x7f0202f0;
        public static final int smiley_102=0x7f0202f1;
        public static final int smiley_103=0x7f0202f2;
        public static final int smiley_104=0x7f0202f3;
        public static final int smiley_11=0x7f0202f4;
        public static final int smiley_12=0x7f0202f5;
        public static final int smiley_13=0x7f0202f6;
        public static final int smiley_14=0x7f0202f7;
        public static final int smiley_15=0x7f0202f8;
        public static final int smiley_16=0x7f0202f9;
        public static final int smiley_17=0x7f0202fa;
        public static final int smiley_18=0x7f0202fb;
        public static final int smiley_19=0x7f0202fc;
        public static final int smiley_2=0x7f0202fd;
        public static final int smiley_20=0x7f0202fe;
        public static final int smiley_21=0x7f0202ff;
        public static final int smiley_22=0x7f020300;
        public static final int smiley_23=0x7f020301;
        public static final int smiley_24=0x7f020302;
        public static final int smiley_25=0x7f020303;
        public static final int smiley_26=0x7f020304;
        public static final int smiley_27=0x7f020305;
        public static final int smiley_28=0x7f020306;
        public static final int smiley_29=0x7f020307;
        public static final int smiley_3=0x7f020308;
        public static final int smiley_30=0x7f020309;
        public static final int smiley_31=0x7f02030a;
        public static final int smiley_32=0x7f02030b;
        public static final int smiley_33=0x7f02030c;
        public static final int smiley_34=0x7f02030d;
        public static final int smiley_35=0x7f02030e;
        public static final int smiley_36=0x7f02030f;
        public static final int smiley_37=0x7f020310;
        public static final int smiley_38=0x7f020311;
        public static final int smiley_39=0x7f020312;
        public static final int smiley_4=0x7f020313;
        public static final int smiley_40=0x7f020314;
        public static final int smiley_41=0x7f020315;
        public static final int smiley_42=0x7f020316;
        public static final int smiley_43=0x7f020317;
        public static final int smiley_44=0x7f020318;
        public static final int smiley_45=0x7f020319;
        public static final int smiley_46=0x7f02031a;
        public static final int smiley_47=0x7f02031b;
        public static final int smiley_48=0x7f02031c;
        public static final int smiley_49=0x7f02031d;
        public static final int smiley_5=0x7f02031e;
        public static final int smiley_50=0x7f02031f;
        public static final int smiley_51=0x7f020320;
        public static final int smiley_52=0x7f020321;
        public static final int smiley_53=0x7f020322;
        public static final int smiley_54=0x7f020323;
        public static final int smiley_55=0x7f020324;
        public static final int smiley_56=0x7f020325;
        public static final int smiley_57=0x7f020326;
        public static final int smiley_58=0x7f020327;
        public static final int smiley_59=0x7f020328;
        public static final int smiley_6=0x7f020329;
        public static final int smiley_60=0x7f02032a;
        public static final int smiley_61=0x7f02032b;
        public static final int smiley_62=0x7f02032c;
        public static final int smiley_63=0x7f02032d;
        public static final int smiley_64=0x7f02032e;
        public static final int smiley_65=0x7f02032f;
        public static final int smiley_66=0x7f020330;
        public static final int smiley_67=0x7f020331;
        public static final int smiley_68=0x7f020332;
        public static final int smiley_69=0x7f020333;
        public static final int smiley_7=0x7f020334;
        public static final int smiley_70=0x7f020335;
        public static final int smiley_71=0x7f020336;
        public static final int smiley_72=0x7f020337;
        public static final int smiley_73=0x7f020338;
        public static final int smiley_74=0x7f020339;
        public static final int smiley_75=0x7f02033a;
        public static final int smiley_76=0x7f02033b;
        public static final int smiley_77=0x7f02033c;
        public static final int smiley_78=0x7f02033d;
        public static final int smiley_79=0x7f02033e;
        public static final int smiley_8=0x7f02033f;
        public static final int smiley_80=0x7f020340;
        public static final int smiley_81=0x7f020341;
        public static final int smiley_82=0x7f020342;
        public static final int smiley_83=0x7f020343;
        public static final int smiley_84=0x7f020344;
        public static final int smiley_85=0x7f020345;
        public static final int smiley_86=0x7f020346;
        public static final int smiley_87=0x7f020347;
        public static final int smiley_88=0x7f020348;
        public static final int smiley_89=0x7f020349;
        public static final int smiley_9=0x7f02034a;
        public static final int smiley_90=0x7f02034b;
        public static final int smiley_91=0x7f02034c;
        public static final int smiley_92=0x7f02034d;
        public static final int smiley_93=0x7f02034e;
        public static final int smiley_94=0x7f02034f;
        public static final int smiley_95=0x7f020350;
        public static final int smiley_96=0x7f020351;
        public static final int smiley_97=0x7f020352;
        public static final int smiley_98=0x7f020353;
        public static final int smiley_99=0x7f020354;
        public static final int sns_publish_pic_bg=0x7f020355;
        public static final int sns_publish_pic_tag=0x7f020356;
        public static final int sns_select_item_pressed=0x7f020357;
        public static final int so=0x7f020358;
        public static final int sp=0x7f020359;
        public static final int speech_content_lw=0x7f02035a;
        public static final int speech_content_rw=0x7f02035b;
        public static final int split_1=0x7f02035c;
        public static final int split_left_1=0x7f02035d;
        public static final int split_right_1=0x7f02035e;
        public static final int star1_new=0x7f02035f;
        public static final int star2_new=0x7f020360;
        public static final int subscibe_part_line=0x7f020361;
        public static final int subscription_up=0x7f020362;
        public static final int tab_address_normal=0x7f020363;
        public static final int tab_address_pressed=0x7f020364;
        public static final int tab_bg=0x7f020365;
        public static final int tab_divider=0x7f020366;
        public static final int tab_finalscore_n=0x7f020367;
        public static final int tab_find_frd_normal=0x7f020368;
        public static final int tab_find_frd_pressed=0x7f020369;
        public static final int tab_info_n=0x7f02036a;
        public static final int tab_match_n=0x7f02036b;
        public static final int tab_mybet_n=0x7f02036c;
        public static final int tab_rank_n=0x7f02036d;
        public static final int tab_realindex_n=0x7f02036e;
        public static final int tab_reanindex_1_n=0x7f02036f;
        public static final int tab_reanindex_2_n=0x7f020370;
        public static final int tab_reanindex_3_n=0x7f020371;
        public static final int tab_reanindex_4_n=0x7f020372;
        public static final int tab_reanindex_5_n=0x7f020373;
        public static final int tab_score_n=0x7f020374;
        public static final int tab_settings_normal=0x7f020375;
        public static final int tab_settings_pressed=0x7f020376;
        public static final int tab_weeklyschedule_n=0x7f020377;
        public static final int tab_weixin_normal=0x7f020378;
        public static final int tab_weixin_pressed=0x7f020379;
        public static final int tabbar_selector=0x7f02037a;
        public static final int team_pic_bg=0x7f02037b;
        public static final int textview_press=0x7f02037c;
        public static final int tie_comment_floor_bg=0x7f02037d;
        public static final int tie_comment_tool_cancel_collect=0x7f02037e;
        public static final int tie_comment_tool_collect=0x7f02037f;
        public static final int tie_comment_tool_copy=0x7f020380;
        public static final int tie_comment_tool_oppose = 0x7f020381;
        public static final int tie_comment_tool_reply = 0x7f020382;
        public static final int tie_comment_tool_share = 0x7f020383;
        public static final int tie_comment_tool_support = 0x7f020384;
        public static final int tie_comment_toolbar_bg = 0x7f020385;
        public static final int tie_comment_top = 0x7f020386;
        public static final int tie_count_bg = 0x7f020387;
        public static final int tie_top_orig = 0x7f020388;
        public static final int tie_user_avater_bg = 0x7f020389;
        public static final int time_line = 0x7f02038a;
        public static final int time_point = 0x7f02038b;
        public static final int title_shadow = 0x7f02038c;
        public static final int titlebar_bg_nor = 0x7f02038d;
        public static final int titlebar_bg_s = 0x7f02038e;
        public static final int top_img_bg = 0x7f02038f;
        public static final int topic = 0x7f020390;
        public static final int topic_bg = 0x7f020391;
        public static final int topic_group_bg = 0x7f020392;
        public static final int topic_on = 0x7f020393;
        public static final int trends_topbar_bg = 0x7f020394;
        public static final int umeng_socialize_at_button = 0x7f020395;
        public static final int umeng_socialize_at_normal = 0x7f020396;
        public static final int umeng_socialize_at_selected = 0x7f020397;
        public static final int umeng_socialize_bind_bt = 0x7f020398;
        public static final int umeng_socialize_douban_off = 0x7f020399;
        public static final int umeng_socialize_douban_on = 0x7f02039a;
        public static final int umeng_socialize_facebook = 0x7f02039b;
        public static final int umeng_socialize_facebook_off = 0x7f02039c;
        public static final int umeng_socialize_fetch_image = 0x7f02039d;
        public static final int umeng_socialize_fetch_image_disabled = 0x7f02039e;
        public static final int umeng_socialize_follow_check = 0x7f02039f;
        public static final int umeng_socialize_follow_off = 0x7f0203a0;
        public static final int umeng_socialize_follow_on = 0x7f0203a1;
        public static final int umeng_socialize_gmail = 0x7f0203a2;
        public static final int umeng_socialize_gmail_off = 0x7f0203a3;
        public static final int umeng_socialize_google = 0x7f0203a4;
        public static final int umeng_socialize_google_off = 0x7f0203a5;
        public static final int umeng_socialize_light_bar_bg_pad = 0x7f0203a6;
        public static final int umeng_socialize_location_off = 0x7f0203a7;
        public static final int umeng_socialize_location_on = 0x7f0203a8;
        public static final int umeng_socialize_nav_bar_bg_pad = 0x7f0203a9;
        public static final int umeng_socialize_oauth_check = 0x7f0203aa;
        public static final int umeng_socialize_oauth_check_off = 0x7f0203ab;
        public static final int umeng_socialize_oauth_check_on = 0x7f0203ac;
        public static final int umeng_socialize_qq_off = 0x7f0203ad;
        public static final int umeng_socialize_qq_on = 0x7f0203ae;
        public static final int umeng_socialize_qzone_off = 0x7f0203af;
        public static final int umeng_socialize_qzone_on = 0x7f0203b0;
        public static final int umeng_socialize_renren_off = 0x7f0203b1;
        public static final int umeng_socialize_renren_on = 0x7f0203b2;
        public static final int umeng_socialize_share_music = 0x7f0203b3;
        public static final int umeng_socialize_share_pic = 0x7f0203b4;
        public static final int umeng_socialize_share_transparent_corner = 0x7f0203b5;
        public static final int umeng_socialize_share_video = 0x7f0203b6;
        public static final int umeng_socialize_shareboard_item_background = 0x7f0203b7;
        public static final int umeng_socialize_sina_off = 0x7f0203b8;
        public static final int umeng_socialize_sina_on = 0x7f0203b9;
        public static final int umeng_socialize_sms = 0x7f0203ba;
        public static final int umeng_socialize_sms_off = 0x7f0203bb;
        public static final int umeng_socialize_title_back_bt = 0x7f0203bc;
        public static final int umeng_socialize_title_back_bt_normal = 0x7f0203bd;
        public static final int umeng_socialize_title_back_bt_selected = 0x7f0203be;
        public static final int umeng_socialize_title_right_bt = 0x7f0203bf;
        public static final int umeng_socialize_title_right_bt_normal = 0x7f0203c0;
        public static final int umeng_socialize_title_right_bt_selected = 0x7f0203c1;
        public static final int umeng_socialize_title_tab_button_left = 0x7f0203c2;
        public static final int umeng_socialize_title_tab_button_right = 0x7f0203c3;
        public static final int umeng_socialize_title_tab_left_normal = 0x7f0203c4;
        public static final int umeng_socialize_title_tab_left_pressed = 0x7f0203c5;
        public static final int umeng_socialize_title_tab_right_normal = 0x7f0203c6;
        public static final int umeng_socialize_title_tab_right_pressed = 0x7f0203c7;
        public static final int umeng_socialize_twitter = 0x7f0203c8;
        public static final int umeng_socialize_twitter_off = 0x7f0203c9;
        public static final int umeng_socialize_tx_off = 0x7f0203ca;
        public static final int umeng_socialize_tx_on = 0x7f0203cb;
        public static final int umeng_socialize_wechat = 0x7f0203cc;
        public static final int umeng_socialize_wechat_gray = 0x7f0203cd;
        public static final int umeng_socialize_wxcircle = 0x7f0203ce;
        public static final int umeng_socialize_wxcircle_gray = 0x7f0203cf;
        public static final int umeng_socialize_x_button = 0x7f0203d0;
        public static final int umeng_socialize_yixin = 0x7f0203d1;
        public static final int umeng_socialize_yixin_circle = 0x7f0203d2;
        public static final int user_default = 0x7f0203d3;
        public static final int user_face_unload = 0x7f0203d4;
        public static final int user_small_icon = 0x7f0203d5;
        public static final int version_split = 0x7f0203d6;
        public static final int vertical_divider_drawable = 0x7f0203d7;
        public static final int viersion_line = 0x7f0203d8;
        public static final int view_oddds_change = 0x7f0203d9;
        public static final int voice_rcd_btn_pressed = 0x7f0203da;
        public static final int vs = 0x7f0203db;
        public static final int wgs = 0x7f0203dc;
        public static final int wx = 0x7f0203dd;
        public static final int yb = 0x7f0203de;
        public static final int yellowcard = 0x7f0203df;
        public static final int yw = 0x7f0203e0;
        public static final int yyk = 0x7f0203e1;
        public static final int zhong_team_icon = 0x7f0203e2;
        public static final int zhu_team_icon = 0x7f0203e3;
        public static final int zone_bg = 0x7f0203e4;
        public static final int zq_1 = 0x7f0203e5;
        public static final int zq_2 = 0x7f0203e6;
    }

    public static final class id {
        public static final int about_layout = 0x7f070256;
        public static final int accordion = 0x7f070012;
        public static final int alarm_view = 0x7f0701a8;
        public static final int arrow_view = 0x7f0700f9;
        public static final int author_name_text = 0x7f070031;
        public static final int banner = 0x7f07026d;
        public static final int banner_layout = 0x7f0700d9;
        public static final int banner_title_text = 0x7f07003e;
        public static final int base_list = 0x7f070110;
        public static final int bd_g10_text = 0x7f07021d;
        public static final int bd_g20_text = 0x7f07021e;
        public static final int bd_g21_text = 0x7f07021f;
        public static final int bd_g30_text = 0x7f070220;
        public static final int bd_g31_text = 0x7f070221;
        public static final int bd_g32_text = 0x7f070222;
        public static final int bd_g40_text = 0x7f070223;
        public static final int bd_g41_text = 0x7f070224;
        public static final int bd_g42_text = 0x7f070225;
        public static final int bd_g43_text = 0x7f070226;
        public static final int bd_h10_text = 0x7f070213;
        public static final int bd_h20_text = 0x7f070214;
        public static final int bd_h21_text = 0x7f070215;
        public static final int bd_h30_text = 0x7f070216;
        public static final int bd_h31_text = 0x7f070217;
        public static final int bd_h32_text = 0x7f070218;
        public static final int bd_h40_text = 0x7f070219;
        public static final int bd_h41_text = 0x7f07021a;
        public static final int bd_h42_text = 0x7f07021b;
        public static final int bd_h43_text = 0x7f07021c;
        public static final int bd_other_text = 0x7f07022c;
        public static final int bd_p00_text = 0x7f070227;
        public static final int bd_p11_text = 0x7f070228;
        public static final int bd_p22_text = 0x7f070229;
        public static final int bd_p33_text = 0x7f07022a;
        public static final int bd_p44_text = 0x7f07022b;
        public static final int bet_layout = 0x7f0702cb;
        public static final int bf_setting_layout = 0x7f070257;
        public static final int bobi_edit = 0x7f0702db;
        public static final int bobi_text = 0x7f0702c4;
        public static final int bonus_layout = 0x7f0702ee;
        public static final int both = 0x7f070006;
        public static final int bottomToTop = 0x7f070001;
        public static final int bottom_layout = 0x7f0700d6;
        public static final int bqc_gg_text = 0x7f070235;
        public static final int bqc_gh_text = 0x7f070233;
        public static final int bqc_gp_text = 0x7f070234;
        public static final int bqc_hg_text = 0x7f07022f;
        public static final int bqc_hh_text = 0x7f07022d;
        public static final int bqc_hp_text = 0x7f07022e;
        public static final int bqc_pg_text = 0x7f070232;
        public static final int bqc_ph_text = 0x7f070230;
        public static final int bqc_pp_text = 0x7f070231;
        public static final int btnAli = 0x7f070284;
        public static final int btnAnalysis = 0x7f0702c6;
        public static final int btnBack = 0x7f07011b;
        public static final int btnBear = 0x7f070285;
        public static final int btnBet = 0x7f0702c5;
        public static final int btnBlackList = 0x7f070330;
        public static final int btnDX = 0x7f070169;
        public static final int btnDaxiao = 0x7f0702c9;
        public static final int btnDefaultEmo = 0x7f070283;
        public static final int btnDel = 0x7f07032f;
        public static final int btnFX = 0x7f070166;
        public static final int btnFootMark = 0x7f070359;
        public static final int btnGK = 0x7f0701e9;
        public static final int btnHistory = 0x7f07032e;
        public static final int btnLeftPage = 0x7f070121;
        public static final int btnMakeFriend = 0x7f07032c;
        public static final int btnMenu = 0x7f07011d;
        public static final int btnMyVisitor = 0x7f070358;
        public static final int btnNearFriend = 0x7f070357;
        public static final int btnNormalEmo = 0x7f070286;
        public static final int btnOP = 0x7f070168;
        public static final int btnOnlinePerson = 0x7f070355;
        public static final int btnOupei = 0x7f0702c8;
        public static final int btnPoke = 0x7f070128;
        public static final int btnPopMenu = 0x7f07011e;
        public static final int btnRequestBeFrd = 0x7f070356;
        public static final int btnRightPage = 0x7f070123;
        public static final int btnSJ = 0x7f070164;
        public static final int btnSearch = 0x7f07012b;
        public static final int btnSearchPerson = 0x7f07035a;
        public static final int btnSend = 0x7f070280;
        public static final int btnSendChat = 0x7f07032d;
        public static final int btnYP = 0x7f070167;
        public static final int btnYapei = 0x7f0702c7;
        public static final int btnZR = 0x7f070165;
        public static final int btn_about = 0x7f0700b0;
        public static final int btn_africa = 0x7f07024c;
        public static final int btn_after = 0x7f0700c0;
        public static final int btn_all = 0x7f070237;
        public static final int btn_all_page = 0x7f070159;
        public static final int btn_america = 0x7f07024a;
        public static final int btn_asia = 0x7f07024b;
        public static final int btn_attach = 0x7f0700b4;
        public static final int btn_back = 0x7f07009b;
        public static final int btn_bbs = 0x7f0700ab;
        public static final int btn_bd = 0x7f07023a;
        public static final int btn_before = 0x7f0700bf;
        public static final int btn_bifen = 0x7f0700ad;
        public static final int btn_bonus = 0x7f0702ec;
        public static final int btn_bqc = 0x7f070238;
        public static final int btn_camera = 0x7f0700b8;
        public static final int btn_cancel = 0x7f0700a1;
        public static final int btn_chat = 0x7f070130;
        public static final int btn_clear = 0x7f0700a5;
        public static final int btn_close = 0x7f07009e;
        public static final int btn_daxiao = 0x7f070211;
        public static final int btn_delete = 0x7f0700c1;
        public static final int btn_digest = 0x7f07013c;
        public static final int btn_dx = 0x7f0701bb;
        public static final int btn_edit = 0x7f0700bd;
        public static final int btn_europe = 0x7f070249;
        public static final int btn_exit = 0x7f0700b1;
        public static final int btn_face = 0x7f070149;
        public static final int btn_filter = 0x7f0700a3;
        public static final int btn_first_page = 0x7f070152;
        public static final int btn_forum = 0x7f07013d;
        public static final int btn_friends = 0x7f0700af;
        public static final int btn_general = 0x7f0701ee;
        public static final int btn_gq = 0x7f07019d;
        public static final int btn_internation = 0x7f070248;
        public static final int btn_item = 0x7f0700c2;
        public static final int btn_jf = 0x7f0701b0;
        public static final int btn_jfpm = 0x7f0701ea;
        public static final int btn_js = 0x7f07019b;
        public static final int btn_keyboard = 0x7f07014a;
        public static final int btn_lan_ds = 0x7f0702e6;
        public static final int btn_lan_zc = 0x7f0702e7;
        public static final int btn_lanqiu = 0x7f0702eb;
        public static final int btn_last_page = 0x7f070156;
        public static final int btn_layout = 0x7f070247;
        public static final int btn_leitai = 0x7f0700ac;
        public static final int btn_level1 = 0x7f0700c5;
        public static final int btn_level2 = 0x7f0700c6;
        public static final int btn_login = 0x7f0700a7;
        public static final int btn_logout = 0x7f0700a8;
        public static final int btn_more = 0x7f0700bc;
        public static final int btn_msg = 0x7f0700b6;
        public static final int btn_new = 0x7f07013b;
        public static final int btn_news = 0x7f0700aa;
        public static final int btn_next_page = 0x7f070155;
        public static final int btn_noselect = 0x7f0700c3;
        public static final int btn_notification = 0x7f0700b3;
        public static final int btn_oceania = 0x7f07024d;
        public static final int btn_ok = 0x7f0700a6;
        public static final int btn_order = 0x7f07019e;
        public static final int btn_oupei = 0x7f070210;
        public static final int btn_peilv = 0x7f0700ae;
        public static final int btn_picture = 0x7f070148;
        public static final int btn_poke = 0x7f07012f;
        public static final int btn_post = 0x7f0700c7;
        public static final int btn_pre_page = 0x7f070153;
        public static final int btn_publish = 0x7f07009f;
        public static final int btn_qdtj = 0x7f0701ec;
        public static final int btn_qq_login = 0x7f07034f;
        public static final int btn_qytj = 0x7f0701ed;
        public static final int btn_record = 0x7f0700ba;
        public static final int btn_refresh = 0x7f0700a2;
        public static final int btn_register = 0x7f0700a9;
        public static final int btn_reply = 0x7f0700c8;
        public static final int btn_reply_layout = 0x7f070134;
        public static final int btn_right = 0x7f070274;
        public static final int btn_round = 0x7f0701be;
        public static final int btn_rq = 0x7f0701ba;
        public static final int btn_rqs = 0x7f070239;
        public static final int btn_save = 0x7f0700be;
        public static final int btn_sbg = 0x7f070236;
        public static final int btn_sc = 0x7f0701b1;
        public static final int btn_scsg = 0x7f0701eb;
        public static final int btn_search = 0x7f0700a4;
        public static final int btn_selectall = 0x7f0700c4;
        public static final int btn_send = 0x7f0700a0;
        public static final int btn_share = 0x7f0700bb;
        public static final int btn_showLeft = 0x7f07009c;
        public static final int btn_showRight = 0x7f07009d;
        public static final int btn_sina_login = 0x7f070350;
        public static final int btn_sjb = 0x7f07019c;
        public static final int btn_smiley = 0x7f0700b7;
        public static final int btn_ssb = 0x7f0701bc;
        public static final int btn_sub = 0x7f0701af;
        public static final int btn_update = 0x7f0700b2;
        public static final int btn_video = 0x7f0700b9;
        public static final int btn_voice = 0x7f0700b5;
        public static final int btn_yapei = 0x7f07020f;
        public static final int btn_zclj = 0x7f07013a;
        public static final int btn_zu_ds = 0x7f0702e4;
        public static final int btn_zu_zc = 0x7f0702e5;
        public static final int btn_zuqiu = 0x7f0702ea;
        public static final int business_line1 = 0x7f07031c;
        public static final int business_line2 = 0x7f07031e;
        public static final int bussiness_title = 0x7f07031d;
        public static final int button_layout = 0x7f070139;
        public static final int cache_layout = 0x7f0700e2;
        public static final int cache_text = 0x7f07004d;
        public static final int calendarViewLayout = 0x7f070289;
        public static final int calendar_caption_date = 0x7f070267;
        public static final int calendar_captions_gridview = 0x7f070265;
        public static final int calendar_days_gridviewssss = 0x7f070266;
        public static final int calendar_month_view = 0x7f070269;
        public static final int calendar_view_pager = 0x7f07026a;
        public static final int cancel_collect_text = 0x7f070048;
        public static final int catalog_text = 0x7f07004e;
        public static final int cbEmo = 0x7f07027f;
        public static final int center_frame = 0x7f07001a;
        public static final int center_layout = 0x7f0700e8;
        public static final int change_label = 0x7f0702e1;
        public static final int change_view = 0x7f07018f;
        public static final int chatfooter = 0x7f07001d;
        public static final int child_title_layout = 0x7f0700e7;
        public static final int child_title_text = 0x7f070023;
        public static final int chu_odds_layout = 0x7f07018e;
        public static final int chu_pk_text = 0x7f070087;
        public static final int chupan_text = 0x7f070085;
        public static final int ckb_add = 0x7f0700c9;
        public static final int ckb_delete = 0x7f0700ca;
        public static final int ckb_goals_pop = 0x7f0700cf;
        public static final int ckb_goals_sound = 0x7f0700cd;
        public static final int ckb_goals_vibration = 0x7f0700ce;
        public static final int ckb_keepLogin = 0x7f0700cc;
        public static final int ckb_redcard_pop = 0x7f0700d2;
        public static final int ckb_redcard_sound = 0x7f0700d0;
        public static final int ckb_redcard_vibration = 0x7f0700d1;
        public static final int ckb_select = 0x7f0700cb;
        public static final int clear_word_view = 0x7f0700f6;
        public static final int collect_text = 0x7f070047;
        public static final int collection_view = 0x7f070103;
        public static final int comment_layout = 0x7f070131;
        public static final int comment_view = 0x7f070135;
        public static final int company_text = 0x7f07018d;
        public static final int contactitem_layout = 0x7f0702a4;
        public static final int container = 0x7f0702b1;
        public static final int container_layout = 0x7f0700dc;
        public static final int content = 0x7f07010a;
        public static final int content_edit = 0x7f070141;
        public static final int content_layout = 0x7f0700d5;
        public static final int content_text = 0x7f07002c;
        public static final int copy_text = 0x7f070049;
        public static final int count1_text = 0x7f07027c;
        public static final int count2_text = 0x7f07027d;
        public static final int count_text = 0x7f07006b;
        public static final int cubein = 0x7f070009;
        public static final int cubeout = 0x7f07000a;
        public static final int current_text = 0x7f07013e;
        public static final int custom_progress_icon = 0x7f070351;
        public static final int custom_progressbar = 0x7f070354;
        public static final int dan_odds_text = 0x7f070099;
        public static final int daqui_text = 0x7f070080;
        public static final int daquilv_text = 0x7f070081;
        public static final int date = 0x7f070268;
        public static final int date_text = 0x7f070051;
        public static final int dateline_text = 0x7f07002d;
        public static final int dateline_view = 0x7f070100;
        public static final int datetime_text = 0x7f070050;
        public static final int datetime_view = 0x7f070101;
        public static final int de_text = 0x7f070077;
        public static final int delete_text = 0x7f070319;
        public static final int dialog_container_layout = 0x7f0700db;
        public static final int dialog_content_text = 0x7f070036;
        public static final int dialog_list = 0x7f070115;
        public static final int dialog_title_text = 0x7f070035;
        public static final int digest_text = 0x7f07002b;
        public static final int divider = 0x7f070104;
        public static final int divider2 = 0x7f070105;
        public static final int dot0_view = 0x7f07026f;
        public static final int dot1_view = 0x7f070270;
        public static final int dot2_view = 0x7f070271;
        public static final int dot3_view = 0x7f070272;
        public static final int dot4_view = 0x7f070273;
        public static final int download_layout = 0x7f070296;
        public static final int drag_view = 0x7f0700fe;
        public static final int draw_label = 0x7f0702e0;
        public static final int drawer = 0x7f070137;
        public static final int dropDownSpinnerMonth = 0x7f070288;
        public static final int dropDownSpinnerYear = 0x7f070287;
        public static final int dropdown_view = 0x7f07013f;
        public static final int dx_da_text = 0x7f0701b4;
        public static final int dx_dapercent_text = 0x7f0701b7;
        public static final int dx_list = 0x7f07018a;
        public static final int dx_sai_text = 0x7f0701b3;
        public static final int dx_team_text = 0x7f0701b2;
        public static final int dx_xiao_text = 0x7f0701b6;
        public static final int dx_xiaopercent_text = 0x7f0701b9;
        public static final int dx_zou_text = 0x7f0701b5;
        public static final int dx_zoupercent_text = 0x7f0701b8;
        public static final int edKeyword = 0x7f07012a;
        public static final int edit_container = 0x7f070313;
        public static final int editbox_layout = 0x7f070158;
        public static final int email = 0x7f07010e;
        public static final int emoEditText = 0x7f07027e;
        public static final int emoLayout = 0x7f070281;
        public static final int emotion2ViewPager = 0x7f070282;
        public static final int empty_view = 0x7f0700f0;
        public static final int expandable_list = 0x7f070112;
        public static final int extend_layout = 0x7f0701bd;
        public static final int face_btn = 0x7f070298;
        public static final int face_iv = 0x7f070290;
        public static final int face_layout = 0x7f07014d;
        public static final int face_pager = 0x7f07014e;
        public static final int feedback_layout = 0x7f070255;
        public static final int feedback_text = 0x7f07004b;
        public static final int fenxi_dx_layout = 0x7f070189;
        public static final int fenxi_fx_layout = 0x7f070183;
        public static final int fenxi_jc_layout = 0x7f0702ca;
        public static final int fenxi_op_layout = 0x7f070187;
        public static final int fenxi_sj_layout = 0x7f07016a;
        public static final int fenxi_yp_layout = 0x7f070185;
        public static final int fenxi_zr_layout = 0x7f07016c;
        public static final int filter_dateline_text = 0x7f07015b;
        public static final int filter_digest_text = 0x7f07015c;
        public static final int filter_ds_text = 0x7f07023b;
        public static final int filter_lastpost_text = 0x7f07015a;
        public static final int filter_layout = 0x7f0700e4;
        public static final int filter_zc_text = 0x7f07023c;
        public static final int findpwd_text = 0x7f07003c;
        public static final int first_shadow_diliver = 0x7f070107;
        public static final int fliphorizontal = 0x7f07000c;
        public static final int flipvertical = 0x7f07000b;
        public static final int floor_text = 0x7f07004f;
        public static final int focus_image_view = 0x7f070102;
        public static final int font_layout = 0x7f0700e1;
        public static final int font_text = 0x7f07004c;
        public static final int foot_layout = 0x7f07020d;
        public static final int foot_view_layout = 0x7f070361;
        public static final int footer_loading = 0x7f070362;
        public static final int footview_button = 0x7f070364;
        public static final int footview_text = 0x7f070363;
        public static final int friends_near_layout = 0x7f0702a8;
        public static final int friends_near_view = 0x7f0702a9;
        public static final int friends_online_layout = 0x7f0702a6;
        public static final int friends_online_view = 0x7f0702a7;
        public static final int friends_search_layout = 0x7f0702ae;
        public static final int friends_search_view = 0x7f0702af;
        public static final int friends_trace_layout = 0x7f0702ac;
        public static final int friends_trace_view = 0x7f0702ad;
        public static final int friends_visitor_layout = 0x7f0702aa;
        public static final int friends_visitor_view = 0x7f0702ab;
        public static final int fu_text = 0x7f070076;
        public static final int full_image_view = 0x7f0700f4;
        public static final int fx_left_list = 0x7f0702de;
        public static final int fx_list = 0x7f070184;
        public static final int fx_right_list = 0x7f0702df;
        public static final int gallery = 0x7f070118;
        public static final int gchu_odds_text = 0x7f07008a;
        public static final int gcount_text = 0x7f070070;
        public static final int gcount_view = 0x7f07019a;
        public static final int gdx_odds_text = 0x7f070098;
        public static final int umeng_socialize_shareboard_pltform_name=0x7f070346;
        public static final int umeng_socialize_title_bar_leftBt=0x7f070347;
        public static final int umeng_socialize_title_bar_middleTv=0x7f070348;
        public static final int umeng_socialize_title_bar_middle_tab=0x7f070349;
        public static final int umeng_socialize_title_bar_rightBt=0x7f07034c;
        public static final int umeng_socialize_title_bar_rightBt_progress=0x7f07034d;
        public static final int umeng_socialize_title_middle_left=0x7f07034a;
        public static final int umeng_socialize_title_middle_right=0x7f07034b;
        public static final int umeng_socialize_titlebar=0x7f070332;
        public static final int up_view=0x7f0700fd;
        public static final int update_progress=0x7f070278;
        public static final int update_progress_text=0x7f070279;
        public static final int user1_view=0x7f0702ff;
        public static final int user2_view=0x7f070303;
        public static final int user3_view=0x7f070307;
        public static final int user_bobi_month_text=0x7f070322;
        public static final int user_bobi_total_text=0x7f070320;
        public static final int user_bobi_week_text=0x7f070321;
        public static final int user_desc_text=0x7f070039;
        public static final int user_head_view=0x7f0700fb;
        public static final int user_icon_view=0x7f0700fc;
        public static final int user_jingsheng_text=0x7f070324;
        public static final int user_level_text=0x7f07003a;
        public static final int user_name_text=0x7f070037;
        public static final int user_nickname_text=0x7f070038;
        public static final int user_rank_text=0x7f07031f;
        public static final int user_score_text=0x7f07003b;
        public static final int user_shenglv_text=0x7f070325;
        public static final int user_vote_text=0x7f070323;
        public static final int username1_text=0x7f070300;
        public static final int username2_text=0x7f070304;
        public static final int username3_text=0x7f070308;
        public static final int username_text=0x7f0702c2;
        public static final int version_text=0x7f07001f;
        public static final int viewContainer=0x7f070124;
        public static final int viewPager=0x7f07037c;
        public static final int voice_pannel_layout=0x7f0700df;
        public static final int vp=0x7f07026e;
        public static final int vs_text=0x7f070057;
        public static final int vs_view=0x7f07015f;
        public static final int webView=0x7f070335;
        public static final int web_layout=0x7f0700d8;
        public static final int webview=0x7f070119;
        public static final int week=0x7f07036f;
        public static final int week_text=0x7f0702e8;
        public static final int win=0x7f070375;
        public static final int write_layout=0x7f0700da;
        public static final int xiaoqui_text=0x7f070082;
        public static final int xiaoquilv_text=0x7f070083;
        public static final int xiapan_text=0x7f070086;
        public static final int ya_pk_text=0x7f070092;
        public static final int year_text=0x7f0702bf;
        public static final int yingpan_text=0x7f07007c;
        public static final int yp_list=0x7f070186;
        public static final int zhu_icon_view=0x7f07015e;
        public static final int zoomin=0x7f07000e;
        public static final int zoomout=0x7f07000f;
        public static final int zoushui_text=0x7f07007d;
        public static final int zr_gqt_layout=0x7f070181;
        public static final int zr_gqt_text=0x7f070182;
        public static final int zr_gsb_layout=0x7f07017d;
        public static final int zr_gsb_text=0x7f07017e;
        public static final int zr_gsf_layout=0x7f070179;
        public static final int zr_gsf_text=0x7f07017a;
        public static final int zr_gtb_layout=0x7f07017b;
        public static final int zr_gtb_text=0x7f07017c;
        public static final int zr_gts_layout=0x7f07017f;
        public static final int zr_gts_text=0x7f070180;
        public static final int zr_hqt_layout=0x7f070176;
        public static final int zr_hqt_text=0x7f070177;
        public static final int zr_hsb_layout=0x7f070172;
        public static final int zr_hsb_text=0x7f070173;
        public static final int zr_hsf_layout=0x7f07016e;
        public static final int zr_hsf_text=0x7f07016f;
        public static final int zr_htb_layout=0x7f070170;
        public static final int zr_htb_text=0x7f070171;
        public static final int zr_hts_layout=0x7f070174;
        public static final int zr_hts_text=0x7f070175;
    }

    public static final class integer {
        public static final int default_circle_indicator_orientation=0x7f0c0000;
    }

    public static final class layout {
        public static final int actionbar_chat_history=0x7f030000;
        public static final int actionbar_title_back=0x7f030001;
        public static final int actionbar_title_back_pop_menu=0x7f030002;
        public static final int activity_chat_history=0x7f030003;
        public static final int activity_chatting=0x7f030004;
        public static final int activity_poke=0x7f030005;
        public static final int activity_search_person=0x7f030006;
        public static final int alert_receive_poke=0x7f030007;
        public static final int bbs_comment_list_item=0x7f030008;
        public static final int bbs_comment_topic_item=0x7f030009;
        public static final int bbs_forum_child_item=0x7f03000a;
        public static final int bbs_home_layout=0x7f03000b;
        public static final int bbs_myforum_list_item=0x7f03000c;
        public static final int bbs_posting_layout=0x7f03000d;
        public static final int bbs_topic_desc_layout=0x7f03000e;
        public static final int bbs_topic_layout=0x7f03000f;
        public static final int bbs_topic_list_item=0x7f030010;
        public static final int bf_button_item=0x7f030011;
        public static final int bf_common_page_layout=0x7f030012;
        public static final int bf_fenxi_dswj_child_item=0x7f030013;
        public static final int bf_fenxi_jfpm_child_item=0x7f030014;
        public static final int bf_fenxi_jqzj_child_item=0x7f030015;
        public static final int bf_fenxi_layout=0x7f030016;
        public static final int bf_fenxi_lspk_child_item=0x7f030017;
        public static final int bf_fenxi_oddscompany_item=0x7f030018;
        public static final int bf_fenxi_oddsmovement_item=0x7f030019;
        public static final int bf_fenxi_oupei_item=0x7f03001a;
        public static final int bf_fenxi_plzs_child_item=0x7f03001b;
        public static final int bf_fenxi_sj_child_item=0x7f03001c;
        public static final int bf_fenxi_sj_group_item=0x7f03001d;
        public static final int bf_fenxi_tj_child_item=0x7f03001e;
        public static final int bf_fenxi_yapei_item=0x7f03001f;
        public static final int bf_home_layout=0x7f030020;
        public static final int bf_immediate_list_item=0x7f030021;
        public static final int bf_league_archer_item=0x7f030022;
        public static final int bf_league_cup_jf_child_item=0x7f030023;
        public static final int bf_league_cup_layout=0x7f030024;
        public static final int bf_league_cup_sc_child_item=0x7f030025;
        public static final int bf_league_daxiao_item=0x7f030026;
        public static final int bf_league_info_layout=0x7f030027;
        public static final int bf_league_jifen_item=0x7f030028;
        public static final int bf_league_panlu_item=0x7f030029;
        public static final int bf_league_saicheng_item=0x7f03002a;
        public static final int bf_lq_fenxi_dswj_child_item=0x7f03002b;
        public static final int bf_lq_fenxi_gk_child_item=0x7f03002c;
        public static final int bf_lq_fenxi_jfpm_child_item=0x7f03002d;
        public static final int bf_lq_fenxi_jqzj_child_item=0x7f03002e;
        public static final int bf_lq_fenxi_layout=0x7f03002f;
        public static final int bf_lq_fenxi_plzs_child_item=0x7f030030;
        public static final int bf_lq_immediate_list_item=0x7f030031;
        public static final int bf_lq_league_cup_jf_child_item=0x7f030032;
        public static final int bf_lq_league_cup_sc_child_item=0x7f030033;
        public static final int bf_lq_league_info_layout=0x7f030034;
        public static final int bf_lq_league_jifen_item=0x7f030035;
        public static final int bf_lq_league_qdtj_item=0x7f030036;
        public static final int bf_lq_league_qytj_item=0x7f030037;
        public static final int bf_match_filter_layout=0x7f030038;
        public static final int bf_oddslist_layout=0x7f030039;
        public static final int bf_realindex_bd_child_item=0x7f03003a;
        public static final int bf_realindex_bqc_child_item=0x7f03003b;
        public static final int bf_realindex_layout=0x7f03003c;
        public static final int bf_realindex_odds_child_item=0x7f03003d;
        public static final int bf_realindex_rqs_child_item=0x7f03003e;
        public static final int bf_repository_layout=0x7f03003f;
        public static final int bf_repository_league_item=0x7f030040;
        public static final int bf_repository_league_layout=0x7f030041;
        public static final int bf_schedule_item=0x7f030042;
        public static final int bf_schedule_layout=0x7f030043;
        public static final int bf_zoudi_child_item=0x7f030044;
        public static final int bf_zoudi_group_item=0x7f030045;
        public static final int bt_group_item=0x7f030046;
        public static final int bt_setting_layout=0x7f030047;
        public static final int calendar=0x7f030048;
        public static final int calendar_caption_item=0x7f030049;
        public static final int calendar_item=0x7f03004a;
        public static final int calendar_month=0x7f03004b;
        public static final int calendar_view=0x7f03004c;
        public static final int comment_add_item=0x7f03004d;
        public static final int comment_main_item=0x7f03004e;
        public static final int common_back_expandable_list_layout=0x7f03004f;
        public static final int common_back_list_layout=0x7f030050;
        public static final int common_back_refresh_list_layout=0x7f030051;
        public static final int common_banner=0x7f030052;
        public static final int common_banner_layout=0x7f030053;
        public static final int common_comment_list_item=0x7f030054;
        public static final int common_dialog_alert_layout=0x7f030055;
        public static final int common_header_back=0x7f030056;
        public static final int common_header_desc=0x7f030057;
        public static final int common_header_home=0x7f030058;
        public static final int common_imageshow_layout=0x7f030059;
        public static final int common_list_expandable_layout=0x7f03005a;
        public static final int common_list_layout=0x7f03005b;
        public static final int common_list_refresh_layout=0x7f03005c;
        public static final int common_list_refreshexpandable_layout=0x7f03005d;
        public static final int common_load_empty_layout=0x7f03005e;
        public static final int common_loading_dialog_layout=0x7f03005f;
        public static final int common_loading_more=0x7f030060;
        public static final int common_loading_page_layout=0x7f030061;
        public static final int common_loading_progress_layout=0x7f030062;
        public static final int common_popmenu_layout=0x7f030063;
        public static final int common_popmenu_list_item=0x7f030064;
        public static final int common_popup_realtime_layout=0x7f030065;
        public static final int common_pull_to_refresh_header=0x7f030066;
        public static final int common_reload_layout=0x7f030067;
        public static final int common_webview_layout=0x7f030068;
        public static final int custom_emotion_edittext=0x7f030069;
        public static final int dlg_calendar=0x7f03006a;
        public static final int download_progress=0x7f03006b;
        public static final int face=0x7f03006c;
        public static final int fragment_friend=0x7f03006d;
        public static final int frame_center_frame=0x7f03006e;
        public static final int frame_left_frame=0x7f03006f;
        public static final int frame_left_layout=0x7f030070;
        public static final int frame_left_list_item=0x7f030071;
        public static final int frame_main_frame=0x7f030072;
        public static final int frame_right_frame=0x7f030073;
        public static final int frame_right_grid_item=0x7f030074;
        public static final int frame_right_layout=0x7f030075;
        public static final int frame_right_list_item=0x7f030076;
        public static final int friends_chatdesc_layout=0x7f030077;
        public static final int friends_chating_item=0x7f030078;
        public static final int friends_chating_left_item=0x7f030079;
        public static final int friends_chating_right_item=0x7f03007a;
        public static final int friends_contact_item=0x7f03007b;
        public static final int friends_contact_layout=0x7f03007c;
        public static final int friends_find_layout=0x7f03007d;
        public static final int friends_friendslist_layout=0x7f03007e;
        public static final int friends_gridview_item=0x7f03007f;
        public static final int friends_home_layout=0x7f030080;
        public static final int friends_list_position=0x7f030081;
        public static final int friends_main_tab_layout=0x7f030082;
        public static final int friends_recent_item=0x7f030083;
        public static final int friends_recent_layout=0x7f030084;
        public static final int grid_item_emotion=0x7f030085;
        public static final int grid_item_person=0x7f030086;
        public static final int grid_item_say_hi=0x7f030087;
        public static final int item_tab=0x7f030088;
        public static final int list_bottom_loading=0x7f030089;
        public static final int list_item_all_frd_listen=0x7f03008a;
        public static final int list_item_chat_from=0x7f03008b;
        public static final int list_item_chat_to=0x7f03008c;
        public static final int list_item_chatted_last_msg=0x7f03008d;
        public static final int list_item_stranger=0x7f03008e;
        public static final int lt_bouns_item=0x7f03008f;
        public static final int lt_fenxi_betlist_item=0x7f030090;
        public static final int lt_fenxi_bettype_item=0x7f030091;
        public static final int lt_fenxi_layout=0x7f030092;
        public static final int lt_home_layout=0x7f030093;
        public static final int lt_mybet_item=0x7f030094;
        public static final int lt_mybet_layout=0x7f030095;
        public static final int lt_rank_item=0x7f030096;
        public static final int lt_rank_layout=0x7f030097;
        public static final int lt_rankmore_item=0x7f030098;
        public static final int lt_rankmore_layout=0x7f030099;
        public static final int lt_realindex_odds_child_item=0x7f03009a;
        public static final int lt_realindex_odds_group_item=0x7f03009b;
        public static final int new_version=0x7f03009c;
        public static final int news_desc_layout=0x7f03009d;
        public static final int news_home_layout=0x7f03009e;
        public static final int news_home_list_item=0x7f03009f;
        public static final int news_reply_layout=0x7f0300a0;
        public static final int news_search_history_list_item=0x7f0300a1;
        public static final int news_search_layout=0x7f0300a2;
        public static final int news_search_list_item=0x7f0300a3;
        public static final int news_share_publish_layout=0x7f0300a4;
        public static final int news_subscribe_child_item=0x7f0300a5;
        public static final int news_subscribe_footer_layout=0x7f0300a6;
        public static final int news_subscribe_group_item=0x7f0300a7;
        public static final int news_subscribe_layout=0x7f0300a8;
        public static final int news_subscribe_main_layout=0x7f0300a9;
        public static final int news_subscribe_main_list_item=0x7f0300aa;
        public static final int night_bbs_comment_list_item=0x7f0300ab;
        public static final int night_bbs_comment_topic_item=0x7f0300ac;
        public static final int night_bbs_forum_child_item=0x7f0300ad;
        public static final int night_bbs_home_layout=0x7f0300ae;
        public static final int night_bbs_posting_layout=0x7f0300af;
        public static final int night_bbs_topic_desc_layout=0x7f0300b0;
        public static final int night_bbs_topic_layout=0x7f0300b1;
        public static final int night_bbs_topic_list_item=0x7f0300b2;
        public static final int night_bf_button_item=0x7f0300b3;
        public static final int night_bf_common_page_layout=0x7f0300b4;
        public static final int night_bf_fenxi_dswj_child_item=0x7f0300b5;
        public static final int night_bf_fenxi_jfpm_child_item=0x7f0300b6;
        public static final int night_bf_fenxi_jqzj_child_item=0x7f0300b7;
        public static final int night_bf_fenxi_layout=0x7f0300b8;
        public static final int night_bf_fenxi_lspk_child_item=0x7f0300b9;
        public static final int night_bf_fenxi_oddscompany_item=0x7f0300ba;
        public static final int night_bf_fenxi_oddsmovement_item=0x7f0300bb;
        public static final int night_bf_fenxi_oupei_item=0x7f0300bc;
        public static final int night_bf_fenxi_plzs_child_item=0x7f0300bd;
        public static final int night_bf_fenxi_sj_child_item=0x7f0300be;
        public static final int night_bf_fenxi_sj_group_item=0x7f0300bf;
        public static final int night_bf_fenxi_tj_child_item=0x7f0300c0;
        public static final int night_bf_fenxi_yapei_item=0x7f0300c1;
        public static final int night_bf_home_layout=0x7f0300c2;
        public static final int night_bf_immediate_list_item=0x7f0300c3;
        public static final int night_bf_league_archer_item=0x7f0300c4;
        public static final int night_bf_league_cup_jf_child_item=0x7f0300c5;
        public static final int night_bf_league_cup_layout=0x7f0300c6;
        public static final int night_bf_league_cup_sc_child_item=0x7f0300c7;
        public static final int night_bf_league_daxiao_item=0x7f0300c8;
        public static final int night_bf_league_info_layout=0x7f0300c9;
        public static final int night_bf_league_jifen_item=0x7f0300ca;
        public static final int night_bf_league_panlu_item=0x7f0300cb;
        public static final int night_bf_league_saicheng_item=0x7f0300cc;
        public static final int night_bf_lq_fenxi_dswj_child_item=0x7f0300cd;
        public static final int night_bf_lq_fenxi_gk_child_item=0x7f0300ce;
        public static final int night_bf_lq_fenxi_jfpm_child_item=0x7f0300cf;
        public static final int night_bf_lq_fenxi_jqzj_child_item=0x7f0300d0;
        public static final int night_bf_lq_fenxi_layout=0x7f0300d1;
        public static final int night_bf_lq_fenxi_plzs_child_item=0x7f0300d2;
        public static final int night_bf_lq_immediate_list_item=0x7f0300d3;
        public static final int night_bf_lq_league_cup_jf_child_item=0x7f0300d4;
        public static final int night_bf_lq_league_cup_sc_child_item=0x7f0300d5;
        public static final int night_bf_lq_league_info_layout=0x7f0300d6;
        public static final int night_bf_lq_league_jifen_item=0x7f0300d7;
        public static final int night_bf_lq_league_qdtj_item=0x7f0300d8;
        public static final int night_bf_lq_league_qytj_item=0x7f0300d9;
        public static final int night_bf_match_filter_layout=0x7f0300da;
        public static final int night_bf_realindex_bd_child_item=0x7f0300db;
        public static final int night_bf_realindex_bqc_child_item=0x7f0300dc;
        public static final int night_bf_realindex_layout=0x7f0300dd;
        public static final int night_bf_realindex_odds_child_item=0x7f0300de;
        public static final int night_bf_realindex_rqs_child_item=0x7f0300df;
        public static final int night_bf_repository_layout=0x7f0300e0;
        public static final int night_bf_repository_league_item=0x7f0300e1;
        public static final int night_bf_schedule_item=0x7f0300e2;
        public static final int night_bf_schedule_layout=0x7f0300e3;
        public static final int night_bf_zoudi_child_item=0x7f0300e4;
        public static final int night_bf_zoudi_group_item=0x7f0300e5;
        public static final int night_bt_group_item=0x7f0300e6;
        public static final int night_comment_main_item=0x7f0300e7;
        public static final int night_common_back_list_layout=0x7f0300e8;
        public static final int night_common_back_refresh_list_layout=0x7f0300e9;
        public static final int night_common_comment_list_item=0x7f0300ea;
        public static final int night_common_header_back=0x7f0300eb;
        public static final int night_common_header_desc=0x7f0300ec;
        public static final int night_common_header_home=0x7f0300ed;
        public static final int night_common_list_layout=0x7f0300ee;
        public static final int night_common_list_refresh_layout=0x7f0300ef;
        public static final int night_common_loading_more=0x7f0300f0;
        public static final int night_common_loading_page_layout=0x7f0300f1;
        public static final int night_common_popmenu_layout=0x7f0300f2;
        public static final int night_common_popmenu_list_item=0x7f0300f3;
        public static final int night_common_pull_to_refresh_header=0x7f0300f4;
        public static final int night_friends_chatdesc_layout=0x7f0300f5;
        public static final int night_friends_contact_item=0x7f0300f6;
        public static final int night_friends_contact_layout=0x7f0300f7;
        public static final int night_friends_find_layout=0x7f0300f8;
        public static final int night_friends_friendslist_layout=0x7f0300f9;
        public static final int night_friends_gridview_item=0x7f0300fa;
        public static final int night_friends_recent_item=0x7f0300fb;
        public static final int night_friends_recent_layout=0x7f0300fc;
        public static final int night_lt_bouns_item=0x7f0300fd;
        public static final int night_lt_fenxi_betlist_item=0x7f0300fe;
        public static final int night_lt_fenxi_bettype_item=0x7f0300ff;
        public static final int night_lt_fenxi_layout=0x7f030100;
        public static final int night_lt_home_layout=0x7f030101;
        public static final int night_lt_mybet_item=0x7f030102;
        public static final int night_lt_mybet_layout=0x7f030103;
        public static final int night_lt_rank_item=0x7f030104;
        public static final int night_lt_rank_layout=0x7f030105;
        public static final int night_lt_rankmore_item=0x7f030106;
        public static final int night_lt_rankmore_layout=0x7f030107;
        public static final int night_news_desc_layout=0x7f030108;
        public static final int night_news_home_layout=0x7f030109;
        public static final int night_news_home_list_item=0x7f03010a;
        public static final int night_news_reply_layout=0x7f03010b;
        public static final int night_news_search_history_list_item=0x7f03010c;
        public static final int night_news_search_layout=0x7f03010d;
        public static final int night_news_search_list_item=0x7f03010e;
        public static final int night_news_subscribe_child_item=0x7f03010f;
        public static final int night_news_subscribe_group_item=0x7f030110;
        public static final int night_news_subscribe_layout=0x7f030111;
        public static final int night_news_subscribe_main_layout=0x7f030112;
        public static final int night_news_subscribe_main_list_item=0x7f030113;
        public static final int night_page_main_tab=0x7f030114;
        public static final int night_user_login_layout=0x7f030115;
        public static final int night_user_myfavor_forum_item=0x7f030116;
        public static final int night_user_myfavor_news_item=0x7f030117;
        public static final int night_user_myfavor_topic_item=0x7f030118;
        public static final int night_user_profile_layout=0x7f030119;
        public static final int notification_update_item=0x7f03011a;
        public static final int notify_chat_msg=0x7f03011b;
        public static final int other_about_layout=0x7f03011c;
        public static final int other_feedback_layout=0x7f03011d;
        public static final int other_notification_layout=0x7f03011e;
        public static final int page_appstart_layout=0x7f03011f;
        public static final int page_main_tab=0x7f030120;
        public static final int pop_make_friend_menu=0x7f030121;
        public static final int pop_manage_friend=0x7f030122;
        public static final int pull_to_refresh_header=0x7f030123;
        public static final int tie_comment_toolbar_layout=0x7f030124;
        public static final int umeng_socialize_full_curtain=0x7f030125;
        public static final int umeng_socialize_oauth_dialog=0x7f030126;
        public static final int umeng_socialize_post_share=0x7f030127;
        public static final int umeng_socialize_shareboard_item=0x7f030128;
        public static final int umeng_socialize_titile_bar=0x7f030129;
        public static final int user_login_layout=0x7f03012a;
        public static final int user_myfavor_forum_item=0x7f03012b;
        public static final int user_myfavor_news_item=0x7f03012c;
        public static final int user_myfavor_topic_item=0x7f03012d;
        public static final int user_mypull_child_list_item=0x7f03012e;
        public static final int user_mypull_home_layout=0x7f03012f;
        public static final int user_profile_layout=0x7f030130;
        public static final int view_custom_progress=0x7f030131;
        public static final int view_find_friend=0x7f030132;
        public static final int view_friend=0x7f030133;
        public static final int view_list_no_connect=0x7f030134;
        public static final int view_person_info=0x7f030135;
        public static final int viewpager_emotion=0x7f030136;
    }

    public static final class menu {
        public static final int activity_main=0x7f0e0000;
    }

    public static final class raw {
        public static final int boti=0x7f050000;
        public static final int goals_sound=0x7f050001;
        public static final int office=0x7f050002;
        public static final int redcard_sound=0x7f050003;
    }

    public static final class string {
        public static final int action_settings=0x7f09000c;
        public static final int app_exit_cancle=0x7f09001d;
        public static final int app_exit_ok=0x7f09001c;
        public static final int app_name=0x7f090010;
        public static final int app_version=0x7f090011;
        public static final int bf_all=0x7f0900b5;
        public static final int bf_analysis=0x7f0900e2;
        public static final int bf_bd=0x7f0900c8;
        public static final int bf_bqc=0x7f0900c6;
        public static final int bf_btn_cancel=0x7f090094;
        public static final int bf_btn_group=0x7f090096;
        public static final int bf_btn_league=0x7f090095;
        public static final int bf_btn_ok=0x7f090092;
        public static final int bf_btn_season=0x7f090093;
        public static final int bf_btn_sgsc=0x7f090098;
        public static final int bf_btn_xzjf=0x7f090097;
        public static final int bf_change=0x7f0900e5;
        public static final int bf_company=0x7f0900e3;
        public static final int bf_concern=0x7f0900ba;
        public static final int bf_da=0x7f0900db;
        public static final int bf_dan=0x7f0900dd;
        public static final int bf_danshuang=0x7f0900d4;
        public static final int bf_daxiao=0x7f0900d3;
        public static final int bf_draw=0x7f0900cd;
        public static final int bf_ds=0x7f0900c9;
        public static final int bf_duying=0x7f0900cf;
        public static final int bf_event=0x7f0900e0;
        public static final int bf_event_dianqiu=0x7f0900ee;
        public static final int bf_event_hongpai=0x7f0900f1;
        public static final int bf_event_huang2hong=0x7f0900f2;
        public static final int bf_event_huangpai=0x7f0900f0;
        public static final int bf_event_jinqiu=0x7f0900ed;
        public static final int bf_event_sj=0x7f0900eb;
        public static final int bf_event_tj=0x7f0900ec;
        public static final int bf_event_wulong=0x7f0900ef;
        public static final int bf_fenxi_all=0x7f0900f3;
        public static final int bf_fenxi_chupan=0x7f090119;
        public static final int bf_fenxi_dalv=0x7f090116;
        public static final int bf_fenxi_daqui=0x7f09010b;
        public static final int bf_fenxi_daquilv=0x7f09010c;
        public static final int bf_fenxi_date=0x7f090101;
        public static final int bf_fenxi_de=0x7f0900f8;
        public static final int bf_fenxi_entry_count=0x7f09012d;
        public static final int bf_fenxi_fqmz=0x7f090126;
        public static final int bf_fenxi_fu=0x7f0900f7;
        public static final int bf_fenxi_jifen=0x7f0900fa;
        public static final int bf_fenxi_jindu=0x7f09011d;
        public static final int bf_fenxi_jing=0x7f090114;
        public static final int bf_fenxi_jingsheng=0x7f090115;
        public static final int bf_fenxi_jinshi=0x7f0900ff;
        public static final int bf_fenxi_kejin=0x7f09011f;
        public static final int bf_fenxi_lianmeng=0x7f0900fe;
        public static final int bf_fenxi_paiming=0x7f0900fb;
        public static final int bf_fenxi_panlu=0x7f090106;
        public static final int bf_fenxi_ping=0x7f0900f6;
        public static final int bf_fenxi_pjdf=0x7f090122;
        public static final int bf_fenxi_pjfg=0x7f09012c;
        public static final int bf_fenxi_pjgm=0x7f090129;
        public static final int bf_fenxi_pjlb=0x7f090127;
        public static final int bf_fenxi_pjqd=0x7f09012a;
        public static final int bf_fenxi_pjsf=0x7f090123;
        public static final int bf_fenxi_pjsw=0x7f09012b;
        public static final int bf_fenxi_pjzg=0x7f090128;
        public static final int bf_fenxi_player=0x7f09011c;
        public static final int bf_fenxi_remark=0x7f090120;
        public static final int bf_fenxi_sai=0x7f0900f4;
        public static final int bf_fenxi_saici=0x7f090121;
        public static final int bf_fenxi_score=0x7f090105;
        public static final int bf_fenxi_sfmz=0x7f090125;
        public static final int bf_fenxi_shang=0x7f09010f;
        public static final int bf_fenxi_shangpan=0x7f09011a;
        public static final int bf_fenxi_sheng=0x7f0900f5;
        public static final int bf_fenxi_shengcha=0x7f0900fd;
        public static final int bf_fenxi_shenglv=0x7f0900fc;
        public static final int bf_fenxi_shi=0x7f0900f9;
        public static final int bf_fenxi_shu=0x7f090113;
        public static final int bf_fenxi_shupan=0x7f090109;
        public static final int bf_fenxi_shupanlv=0x7f09010a;
        public static final int bf_fenxi_status=0x7f090100;
        public static final int bf_fenxi_team1=0x7f090103;
        public static final int bf_fenxi_team2=0x7f090104;
        public static final int bf_fenxi_tlmz=0x7f090124;
        public static final int bf_fenxi_type=0x7f090102;
        public static final int bf_fenxi_xia=0x7f090110;
        public static final int bf_fenxi_xiaolv=0x7f090118;
        public static final int bf_fenxi_xiaoqui=0x7f09010d;
        public static final int bf_fenxi_xiaoquilv=0x7f09010e;
        public static final int bf_fenxi_xiapan=0x7f09011b;
        public static final int bf_fenxi_ying=0x7f090111;
        public static final int bf_fenxi_yingpan=0x7f090107;
        public static final int bf_fenxi_zhujin=0x7f09011e;
        public static final int bf_fenxi_zou=0x7f090112;
        public static final int bf_fenxi_zoulv=0x7f090117;
        public static final int bf_fenxi_zoushui=0x7f090108;
        public static final int bf_filter=0x7f0900c4;
        public static final int bf_finalscore=0x7f0900b8;
        public static final int bf_gaikuang=0x7f0900df;
        public static final int bf_gq=0x7f0900c5;
        public static final int bf_group_bftj=0x7f09013d;
        public static final int bf_group_bssj=0x7f09013b;
        public static final int bf_group_dswj=0x7f09013f;
        public static final int bf_group_jfpm=0x7f09013e;
        public static final int bf_group_jqzj=0x7f090140;
        public static final int bf_group_jstj=0x7f09013c;
        public static final int bf_group_lspk=0x7f090142;
        public static final int bf_group_plzs=0x7f090141;
        public static final int bf_handling=0x7f090090;
        public static final int bf_headtitle_basketball=0x7f0900ab;
        public static final int bf_headtitle_fenxi=0x7f0900b0;
        public static final int bf_headtitle_finalscore=0x7f0900ae;
        public static final int bf_headtitle_football=0x7f0900aa;
        public static final int bf_headtitle_league=0x7f0900b2;
        public static final int bf_headtitle_matchfilter=0x7f0900b1;
        public static final int bf_headtitle_repository=0x7f0900ac;
        public static final int bf_headtitle_schedule=0x7f0900af;
        public static final int bf_headtitle_zoudi=0x7f0900ad;
        public static final int bf_jfpm=0x7f0900d7;
        public static final int bf_jifen=0x7f0900d5;
        public static final int bf_lineup=0x7f0900e1;
        public static final int bf_loading=0x7f09008f;
        public static final int bf_loading_fail=0x7f090091;
        public static final int bf_lq_status_daiding=0x7f090154;
        public static final int bf_lq_status_dierjie=0x7f09015d;
        public static final int bf_lq_status_dierjiewan=0x7f09015e;
        public static final int bf_lq_status_disanjie=0x7f09015f;
        public static final int bf_lq_status_disanjiewan=0x7f090160;
        public static final int bf_lq_status_disijie=0x7f090161;
        public static final int bf_lq_status_disijiewan=0x7f090162;
        public static final int bf_lq_status_diyijie=0x7f09015b;
        public static final int bf_lq_status_diyijiewan=0x7f09015c;
        public static final int bf_lq_status_jiashi=0x7f090163;
        public static final int bf_lq_status_quxiao=0x7f090157;
        public static final int bf_lq_status_tuichi=0x7f090156;
        public static final int bf_lq_status_wanchang=0x7f090159;
        public static final int bf_lq_status_wei=0x7f09015a;
        public static final int bf_lq_status_yaozhan=0x7f090155;
        public static final int bf_lq_status_zhongduan=0x7f090158;
        public static final int bf_match_all=0x7f0900bb;
        public static final int bf_match_concern=0x7f0900c1;
        public static final int bf_match_filter=0x7f0900c0;
        public static final int bf_match_important=0x7f0900bc;
        public static final int bf_match_notstart=0x7f0900bd;
        public static final int bf_match_ongoing=0x7f0900be;
        public static final int bf_match_result=0x7f0900bf;
        public static final int bf_matchfilter_hide=0x7f090137;
        public static final int bf_matchfilter_level1=0x7f090138;
        public static final int bf_matchfilter_noselect=0x7f09013a;
        public static final int bf_matchfilter_selectall=0x7f090139;
        public static final int bf_nodata=0x7f09008e;
        public static final int bf_odds_kesheng=0x7f0900e9;
        public static final int bf_odds_zhusheng=0x7f0900e8;
        public static final int bf_oddsmovement_change=0x7f0900e7;
        public static final int bf_oddsmovement_company=0x7f0900e6;
        public static final int bf_order_league=0x7f0900c3;
        public static final int bf_order_time=0x7f0900c2;
        public static final int bf_oupei=0x7f0900d1;
        public static final int bf_part1=0x7f09012e;
        public static final int bf_part2=0x7f09012f;
        public static final int bf_pk=0x7f0900e4;
        public static final int bf_please_select=0x7f09009e;
        public static final int bf_popmenu_basketball=0x7f0900b4;
        public static final int bf_popmenu_football=0x7f0900b3;
        public static final int bf_qdtj=0x7f0900d9;
        public static final int bf_qytj=0x7f0900da;
        public static final int bf_rangqiu=0x7f0900d2;
        public static final int bf_respository_africa=0x7f090135;
        public static final int bf_respository_america=0x7f090133;
        public static final int bf_respository_asia=0x7f090134;
        public static final int bf_respository_europe=0x7f090132;
        public static final int bf_respository_international=0x7f090131;
        public static final int bf_respository_oceania=0x7f090136;
        public static final int bf_respository_search=0x7f090130;
        public static final int bf_rqs=0x7f0900c7;
        public static final int bf_schedule=0x7f0900b9;
        public static final int bf_scsg=0x7f0900d8;
        public static final int bf_select_date=0x7f09009d;
        public static final int bf_select_one=0x7f090099;
        public static final int bf_select_round=0x7f09009c;
        public static final int bf_select_season=0x7f09009a;
        public static final int bf_select_sub=0x7f09009b;
        public static final int bf_sheshoubang=0x7f0900d6;
        public static final int bf_shuang=0x7f0900de;
        public static final int bf_tab_finalscore=0x7f0900a7;
        public static final int bf_tab_livetext=0x7f0900a4;
        public static final int bf_tab_realindex=0x7f0900a6;
        public static final int bf_tab_respository=0x7f0900a9;
        public static final int bf_tab_score=0x7f0900a5;
        public static final int bf_tab_weeklyschedule=0x7f0900a8;
        public static final int bf_team=0x7f0900ce;
        public static final int bf_team1=0x7f0900cb;
        public static final int bf_team2=0x7f0900cc;
        public static final int bf_time=0x7f0900ea;
        public static final int bf_tips_atfirst=0x7f0900a0;
        public static final int bf_tips_atlast=0x7f09009f;
        public static final int bf_tips_enter_illegal=0x7f0900a2;
        public static final int bf_tips_enter_keyword=0x7f0900a1;
        public static final int bf_tips_select_bet_content=0x7f0900a3;
        public static final int bf_worldcup=0x7f0900b6;
        public static final int bf_xiao=0x7f0900dc;
        public static final int bf_yapei=0x7f0900d0;
        public static final int bf_zc=0x7f0900ca;
        public static final int bf_zoudi=0x7f0900b7;
        public static final int bf_zq_status_daiding=0x7f090150;
        public static final int bf_zq_status_dian=0x7f09014a;
        public static final int bf_zq_status_huangren=0x7f09014c;
        public static final int bf_zq_status_jiaer=0x7f090148;
        public static final int bf_zq_status_jiasan=0x7f090149;
        public static final int bf_zq_status_jiayi=0x7f090147;
        public static final int bf_zq_status_jin=0x7f09014e;
        public static final int bf_zq_status_quan=0x7f09014b;
        public static final int bf_zq_status_quxiao=0x7f09014f;
        public static final int bf_zq_status_shangbanchang=0x7f090144;
        public static final int bf_zq_status_tiuchi=0x7f090153;
        public static final int bf_zq_status_wanchang=0x7f09014d;
        public static final int bf_zq_status_weikai=0x7f090143;
        public static final int bf_zq_status_xiabanchang=0x7f090146;
        public static final int bf_zq_status_yaozhan=0x7f090151;
        public static final int bf_zq_status_zhongchang=0x7f090145;
        public static final int bf_zq_status_zhongduan=0x7f090152;
        public static final int cancel=0x7f090027;
        public static final int check_new_version_url=0x7f090006;
        public static final int check_version_cancle=0x7f090005;
        public static final int check_version_enter=0x7f090004;
        public static final int check_version_text=0x7f090003;
        public static final int check_version_title=0x7f090002;
        public static final int close=0x7f090025;
        public static final int close_text=0x7f09007a;
        public static final int com_facebook_loading=0x7f0901d8;
        public static final int comment_total=0x7f090051;
        public static final int confirm=0x7f090023;
        public static final int confirm_message=0x7f090022;
        public static final int data_loading=0x7f09001a;
        public static final int data_posting=0x7f09001b;
        public static final int delect=0x7f090028;
        public static final int device_info_text=0x7f090075;
        public static final int dialog_cancel_text=0x7f090000;
        public static final int douban=0x7f090082;
        public static final int download_apk_directory=0x7f090007;
        public static final int download_finish_text=0x7f090008;
        public static final int downloading_text=0x7f09000a;
        public static final int email_error_text=0x7f090076;
        public static final int email_title=0x7f090077;
        public static final int evenote_title=0x7f090089;
        public static final int evernote=0x7f090083;
        public static final int facebook=0x7f09007e;
        public static final int filesize=0x7f09002d;
        public static final int finish=0x7f090029;
        public static final int fontsize=0x7f09002e;
        public static final int forgot_pwd_tip=0x7f090021;
        public static final int hello_world=0x7f09000d;
        public static final int home_left_bbs=0x7f090030;
        public static final int home_left_bifen=0x7f090032;
        public static final int home_left_friends=0x7f090034;
        public static final int home_left_leitai=0x7f090031;
        public static final int home_left_news=0x7f09002f;
        public static final int home_left_realindex=0x7f090033;
        public static final int hot_comment=0x7f090013;
        public static final int install_text=0x7f090009;
        public static final int loading_fail=0x7f090018;
        public static final int logout=0x7f09002a;
        public static final int lt_balance=0x7f090185;
        public static final int lt_bet=0x7f09017d;
        public static final int lt_bet_max_value=0x7f090188;
        public static final int lt_bet_min_value=0x7f090187;
        public static final int lt_bet_note=0x7f090189;
        public static final int lt_bet_success=0x7f09018a;
        public static final int lt_bet_type=0x7f09017e;
        public static final int lt_bobi=0x7f090180;
        public static final int lt_close=0x7f09018c;
        public static final int lt_headtitle_match=0x7f09016e;
        public static final int lt_headtitle_mybet=0x7f090170;
        public static final int lt_headtitle_rank=0x7f09016f;
        public static final int lt_headtitle_rank_bonus=0x7f090171;
        public static final int lt_headtitle_rank_month_bobi=0x7f090174;
        public static final int lt_headtitle_rank_month_bobi_zoushi=0x7f090175;
        public static final int lt_headtitle_rank_total_bobi=0x7f090176;
        public static final int lt_headtitle_rank_week_bobi=0x7f090172;
        public static final int lt_headtitle_rank_week_bobi_zoushi=0x7f090173;
        public static final int lt_lqds=0x7f090179;
        public static final int lt_lqzc=0x7f09017a;
        public static final int lt_match_important=0x7f090184;
        public static final int lt_match_normal=0x7f090183;
        public static final int lt_mybet_basketball=0x7f09018e;
        public static final int lt_mybet_bianhao=0x7f090195;
        public static final int lt_mybet_bonus=0x7f09018f;
        public static final int lt_mybet_football=0x7f09018d;
        public static final int lt_mybet_nianfen=0x7f090197;
        public static final int lt_mybet_odds=0x7f090193;
        public static final int lt_mybet_pk=0x7f090192;
        public static final int lt_mybet_rank=0x7f090196;
        public static final int lt_mybet_recommend=0x7f090191;
        public static final int lt_mybet_result=0x7f090199;
        public static final int lt_mybet_shenglv=0x7f090198;
        public static final int lt_mybet_username=0x7f090190;
        public static final int lt_mybet_value=0x7f090194;
        public static final int lt_options=0x7f09017f;
        public static final int lt_profit=0x7f090186;
        public static final int lt_publish=0x7f09018b;
        public static final int lt_tab_match=0x7f09016b;
        public static final int lt_tab_mybet=0x7f09016d;
        public static final int lt_tab_rank=0x7f09016c;
        public static final int lt_type=0x7f090181;
        public static final int lt_yi_wan_boti=0x7f090182;
        public static final int lt_yue=0x7f09017c;
        public static final int lt_zhou=0x7f09017b;
        public static final int lt_zqds=0x7f090177;
        public static final int lt_zqzc=0x7f090178;
        public static final int menu_settings=0x7f090050;
        public static final int modify_ok=0x7f09002c;
        public static final int multi_share=0x7f09008d;
        public static final int net_setting=0x7f090017;
        public static final int neteasemicroblog=0x7f090084;
        public static final int new_comment=0x7f090014;
        public static final int news_dateline=0x7f09001e;
        public static final int news_source=0x7f09001f;
        public static final int nodata=0x7f090012;
        public static final int not_yet_authorized=0x7f090052;
        public static final int ok=0x7f090026;
        public static final int operating=0x7f090024;
        public static final int popmenu_add_friend=0x7f09004e;
        public static final int popmenu_chat=0x7f09004f;
        public static final int popmenu_collect=0x7f09003d;
        public static final int popmenu_comment=0x7f09003b;
        public static final int popmenu_edit_nickname=0x7f09004c;
        public static final int popmenu_font=0x7f09003e;
        public static final int popmenu_logout=0x7f09004d;
        public static final int popmenu_match_myconcern=0x7f09004b;
        public static final int popmenu_myfavor_forum=0x7f090040;
        public static final int popmenu_myfavor_news=0x7f09003f;
        public static final int popmenu_myfavor_pic=0x7f090042;
        public static final int popmenu_myfavor_topic=0x7f090041;
        public static final int popmenu_myreply=0x7f090044;
        public static final int popmenu_mytopic=0x7f090043;
        public static final int popmenu_share=0x7f09003c;
        public static final int popmenu_topic_activity=0x7f090049;
        public static final int popmenu_topic_debate=0x7f09004a;
        public static final int popmenu_topic_digest=0x7f090045;
        public static final int popmenu_topic_poll=0x7f090047;
        public static final int popmenu_topic_recommend=0x7f090046;
        public static final int popmenu_topic_reward=0x7f090048;
        public static final int popmenu_view_all=0x7f090039;
        public static final int popmenu_view_author=0x7f09003a;
        public static final int post_fail=0x7f090019;
        public static final int preferences_boti=0x7f09000f;
        public static final int preferences_liaoeliao_http=0x7f09000e;
        public static final int preferences_widget=0x7f09000b;
        public static final int pull_to_refresh_pull=0x7f090036;
        public static final int pull_to_refresh_pull_label=0x7f09019d;
        public static final int pull_to_refresh_refreshing=0x7f090038;
        public static final int pull_to_refresh_refreshing_label=0x7f09019f;
        public static final int pull_to_refresh_release=0x7f090037;
        public static final int pull_to_refresh_release_label=0x7f09019e;
        public static final int pull_to_refresh_tap_label=0x7f0901a0;
        public static final int pull_to_refresh_update=0x7f090035;
        public static final int qzone=0x7f090081;
        public static final int renren=0x7f090080;
        public static final int reply_hint_text=0x7f090015;
        public static final int send_email_text=0x7f090078;
        public static final int send_ok=0x7f09002b;
        public static final int share=0x7f09008c;
        public static final int share_content=0x7f090087;
        public static final int share_content_short=0x7f090088;
        public static final int share_to=0x7f09008b;
        public static final int sharing=0x7f09008a;
        public static final int sinaweibo=0x7f09007c;
        public static final int system_error_title=0x7f090079;
        public static final int system_exception_exit_text=0x7f09007b;
        public static final int system_internet_erorr=0x7f090016;
        public static final int tab_chat=0x7f090071;
        public static final int tab_contact=0x7f090072;
        public static final int tab_find_friends=0x7f090073;
        public static final int tab_setting=0x7f090074;
        public static final int tencentweibo=0x7f09007d;
        public static final int tie_comment_button=0x7f090058;
        public static final int tie_comment_orig=0x7f090054;
        public static final int tie_comment_orig_picture=0x7f090053;
        public static final int tie_comment_orig_title=0x7f090055;
        public static final int tie_comment_publish=0x7f090057;
        public static final int tie_comment_publish_failed=0x7f09005f;
        public static final int tie_comment_publish_success=0x7f09005d;
        public static final int tie_comment_publishing=0x7f09005b;
        public static final int tie_comment_reply=0x7f090056;
        public static final int tie_comment_reply_failed=0x7f090060;
        public static final int tie_comment_reply_failed_short=0x7f090062;
        public static final int tie_comment_reply_say=0x7f090061;
        public static final int tie_comment_reply_success=0x7f09005e;
        public static final int tie_comment_replying=0x7f09005c;
        public static final int tie_comment_tool_add_one=0x7f09006c;
        public static final int tie_comment_tool_cancel_collect=0x7f090068;
        public static final int tie_comment_tool_cancel_collect_success=0x7f09006f;
        public static final int tie_comment_tool_collect=0x7f090067;
        public static final int tie_comment_tool_collect_failed=0x7f090070;
        public static final int tie_comment_tool_collect_success=0x7f09006e;
        public static final int tie_comment_tool_copy=0x7f090069;
        public static final int tie_comment_tool_copyed=0x7f09006d;
        public static final int tie_comment_tool_go_orig=0x7f09006a;
        public static final int tie_comment_tool_go_orig_pic=0x7f09006b;
        public static final int tie_comment_tool_oppose=0x7f090064;
        public static final int tie_comment_tool_reply=0x7f090065;
        public static final int tie_comment_tool_share=0x7f090066;
        public static final int tie_comment_tool_support=0x7f090063;
        public static final int tie_my_comment_title=0x7f090059;
        public static final int tie_reply_me_title=0x7f09005a;
        public static final int twitter=0x7f09007f;
        public static final int umeng_example_home_btn_plus=0x7f0901d1;
        public static final int umeng_socialize_back=0x7f0901a4;
        public static final int umeng_socialize_cancel_btn_str=0x7f0901d4;
        public static final int umeng_socialize_comment=0x7f0901a2;
        public static final int umeng_socialize_comment_detail=0x7f0901a3;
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
    }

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
    }
}
