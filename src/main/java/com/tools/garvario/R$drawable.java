/*
 * Maps drawable names to fixed integer resource identifiers, which Android resource lookups take
 * in place of names. Each field is a public static final int with a constant initializer, so Java
 * copies its value into any class that reads it, and those classes must be recompiled if a value
 * here changes. Every value has the form 0x7fTTEEEE. The top byte 0x7f is the application package
 * id, TT is 0x02 for every entry, and the low 16 bits are the entry index. Names appear in
 * ascending character-code order, and the indices rise by one from 0x0000 to 0x01ec with no gaps
 * or repeats, 493 entries in all.
 */
package com.tools.garvario;

/**
 * Declared final so no subclass can add or shadow identifiers. Its members are constants only, so
 * nothing has to run before a field is read, and a field can serve as a case label in a switch
 * because it is a constant expression.
 */
public final class R$drawable {
	public static final int 				aa 										= 0x7f020000;
	/**
	 * Index 1, found as 0x7f020001 minus the base 0x7f020000. Each name sits exactly one above the
	 * name before it, so a name's index equals the number of names that sort before it.
	 */
	public static final int 				actionbar_back_indicator				= 0x7f020001;
	public static final int 				actionbar_background					= 0x7f020002;
	public static final int 				actionbar_btn							= 0x7f020003;
	public static final int 				actionbar_btn_normal					= 0x7f020004;
	/**
	 * The index here is 0x0005, so five entries precede it. The normal and pressed forms are
	 * adjacent only because "normal" sorts directly before "pressed". A new name sorting between
	 * them would move this entry, and every later one, up by one.
	 */
	public static final int 				actionbar_btn_pressed					= 0x7f020005;
	/**
	 * The activity_ names follow every actionbar_ name because the fifth character 'o' sorts
	 * before 'v'. Ordering compares character codes one position at a time, not whole words.
	 */
	public static final int 				activity_color_icn_books				= 0x7f020006;
	public static final int 				activity_color_icn_movies				= 0x7f020007;
	public static final int 				activity_color_icn_music				= 0x7f020008;
	public static final int 				activity_color_icn_place				= 0x7f020009;
	/**
	 * Index 0x0a, which is 10. The hexadecimal digits a to f cover indices 10 to 15 before the low
	 * byte reaches 0x10.
	 */
	public static final int 				anim									= 0x7f02000a;
	public static final int 				arrow_collapse							= 0x7f02000b;
	public static final int 				arrow_down								= 0x7f02000c;
	public static final int 				arrow_expand							= 0x7f02000d;
	public static final int 				arrow_left								= 0x7f02000e;
	public static final int 				arrow_right								= 0x7f02000f;
	/**
	 * arrow_up lands at 0x0010, which is 16 and the first index written with two hex digits.
	 * Nothing in the layout changes there; the count simply keeps rising by one.
	 */
	public static final int 				arrow_up								= 0x7f020010;
	public static final int 				background_color_transluscent			= 0x7f020011;
	public static final int 				bb										= 0x7f020012;
	public static final int 				beenthere								= 0x7f020013;
	public static final int 				bg_bottombar							= 0x7f020014;
	/**
	 * bg_bottombar_center directly follows bg_bottombar because a name that is a prefix of another
	 * always sorts first. The shorter name therefore owns the lower index, 0x14 against 0x15.
	 */
	public static final int 				bg_bottombar_center						= 0x7f020015;
	public static final int 				bg_deco_gray							= 0x7f020016;
	public static final int 				bg_default								= 0x7f020017;
	public static final int 				bg_filter_normal						= 0x7f020018;
	public static final int 				bg_item_bottom							= 0x7f020019;
	/**
	 * The same prefix rule makes this run alternate between a base name and its _p3 form. The
	 * bottom, butn, center and top pairs take 0x19 to 0x20 in that order.
	 */
	public static final int 				bg_item_bottom_p3						= 0x7f02001a;
	public static final int 				bg_item_butn							= 0x7f02001b;
	public static final int 				bg_item_butn_p3							= 0x7f02001c;
	public static final int 				bg_item_center							= 0x7f02001d;
	public static final int 				bg_item_center_p3						= 0x7f02001e;
	public static final int 				bg_item_top								= 0x7f02001f;
	public static final int 				bg_item_top_p3							= 0x7f020020;
	/**
	 * bkg is 0x21, which is 33. All bg_ names sit before it because their second character 'g'
	 * sorts before 'k', and beenthere precedes both since 'e' sorts before 'g'.
	 */
	public static final int 				bkg										= 0x7f020021;
	public static final int 				bkg_normal								= 0x7f020022;
	public static final int 				border_gray								= 0x7f020023;
	/**
	 * bottom_bar precedes the bottom_button_ names because, after the shared "bottom_b", 'a' sorts
	 * before 'u'. The six button entries that follow pair normal and pressed for left, middle and
	 * right, at 0x25 to 0x2a.
	 */
	public static final int 				bottom_bar								= 0x7f020024;
	public static final int 				bottom_button_left_normal				= 0x7f020025;
	public static final int 				bottom_button_left_pressed				= 0x7f020026;
	public static final int 				bottom_button_middle_normal				= 0x7f020027;
	public static final int 				bottom_button_middle_pressed			= 0x7f020028;
	public static final int 				bottom_button_right_normal				= 0x7f020029;
	public static final int 				bottom_button_right_pressed				= 0x7f02002a;
	/**
	 * The btn_ names fill 0x2b to 0x4c, which is 34 consecutive entries (76 - 43 + 1). All of them
	 * precede the button_ names because "btn" sorts before "but" ('t' before 'u').
	 */
	public static final int 				btn_blue								= 0x7f02002b;
	public static final int 				btn_check_on_check						= 0x7f02002c;
	public static final int 				btn_circle_dropdown_normal				= 0x7f02002d;
	public static final int 				btn_circle_dropdown_pressed				= 0x7f02002e;
	public static final int 				btn_comm								= 0x7f02002f;
	public static final int 				btn_content								= 0x7f020030;
	public static final int 				btn_content_bottom						= 0x7f020031;
	public static final int 				btn_content_center						= 0x7f020032;
	public static final int 				btn_content_top							= 0x7f020033;
	/**
	 * btn_default, at 0x34, precedes btn_dropdown because 'e' sorts before 'r' in the second
	 * letter after the underscore.
	 */
	public static final int 				btn_default								= 0x7f020034;
	/**
	 * btn_dropdown owns 0x35, and its four suffixed forms take 0x36 to 0x39 in the order
	 * disabled_focused, normal, pressed, selected. That order follows from the prefix rule and
	 * then the first letters d, n, p and s.
	 */
	public static final int 				btn_dropdown							= 0x7f020035;
	public static final int 				btn_dropdown_disabled_focused			= 0x7f020036;
	public static final int 				btn_dropdown_normal						= 0x7f020037;
	public static final int 				btn_dropdown_pressed					= 0x7f020038;
	public static final int 				btn_dropdown_selected					= 0x7f020039;
	public static final int 				btn_green_normal						= 0x7f02003a;
	public static final int 				btn_grey								= 0x7f02003b;
	public static final int 				btn_insert_location_nor					= 0x7f02003c;
	public static final int 				btn_insert_pic_nor						= 0x7f02003d;
	public static final int 				btn_map									= 0x7f02003e;
	public static final int 				btn_red									= 0x7f02003f;
	public static final int 				btn_small								= 0x7f020040;
	public static final int 				btn_sort								= 0x7f020041;
	/**
	 * The five group takes 0x42 to 0x44 and the six group takes 0x45 to 0x47, because 'f' sorts
	 * before 's'. Within each group the focused, normal and pressed suffixes sort alphabetically
	 * into consecutive slots.
	 */
	public static final int 				btn_style_five_focused					= 0x7f020042;
	public static final int 				btn_style_five_normal					= 0x7f020043;
	public static final int 				btn_style_five_pressed					= 0x7f020044;
	public static final int 				btn_style_six_focused					= 0x7f020045;
	public static final int 				btn_style_six_normal					= 0x7f020046;
	public static final int 				btn_style_six_pressed					= 0x7f020047;
	public static final int 				btn_switch								= 0x7f020048;
	public static final int 				btn_title								= 0x7f020049;
	public static final int 				btn_title_center						= 0x7f02004a;
	public static final int 				btn_type								= 0x7f02004b;
	public static final int 				btn_white								= 0x7f02004c;
	/**
	 * The button_all_ entries run green, red, white at 0x4d to 0x52, with normal before pressed in
	 * each pair. Adding a colour name here would push button_bg (0x53) and everything after it up
	 * by one.
	 */
	public static final int 				button_all_green_normal					= 0x7f02004d;
	public static final int 				button_all_green_pressed				= 0x7f02004e;
	public static final int 				button_all_red_normal					= 0x7f02004f;
	public static final int 				button_all_red_pressed					= 0x7f020050;
	public static final int 				button_all_white_normal					= 0x7f020051;
	public static final int 				button_all_white_pressed				= 0x7f020052;
	public static final int 				button_bg								= 0x7f020053;
	public static final int 				button_grey_normal						= 0x7f020054;
	public static final int 				button_grey_pressed						= 0x7f020055;
	public static final int 				button_small_normal						= 0x7f020056;
	public static final int 				button_small_pressed					= 0x7f020057;
	public static final int 				cancel_btn_normal						= 0x7f020058;
	public static final int 				cancel_btn_pressed						= 0x7f020059;
	public static final int 				cc										= 0x7f02005a;
	/**
	 * chatting_bg_default is 0x5b, which is 91. It sits after the cc entry and the cancel_btn_
	 * pair, which come first because 'a' precedes 'c' and "cc" precedes "ch".
	 */
	public static final int 				chatting_bg_default						= 0x7f02005b;
	public static final int 				check_btn								= 0x7f02005c;
	public static final int 				checkin									= 0x7f02005d;
	public static final int 				checkout								= 0x7f02005e;
	public static final int 				chgcity									= 0x7f02005f;
	public static final int 				color_black_yellow						= 0x7f020060;
	public static final int 				comment_bar								= 0x7f020061;
	public static final int 				comment_bubble							= 0x7f020062;
	public static final int 				comment_button							= 0x7f020063;
	public static final int 				comment_button_pressed					= 0x7f020064;
	public static final int 				comment_input							= 0x7f020065;
	public static final int 				common_pay_cpu							= 0x7f020066;
	public static final int 				common_star_empty						= 0x7f020067;
	public static final int 				common_star_full						= 0x7f020068;
	public static final int 				contact_list_group_bg					= 0x7f020069;
	public static final int 				coupon									= 0x7f02006a;
	/**
	 * The three daycell_ forms are gray, press and selected at 0x6b to 0x6d. "gray" sorts first
	 * because 'g' is lowest, and "press" before "selected" because 'p' precedes 's'.
	 */
	public static final int 				daycell_gray							= 0x7f02006b;
	public static final int 				daycell_press							= 0x7f02006c;
	public static final int 				daycell_selected						= 0x7f02006d;
	public static final int 				destticket								= 0x7f02006e;
	public static final int 				detail_pic_loading						= 0x7f02006f;
	public static final int 				detail_pic_loading_resize				= 0x7f020070;
	public static final int 				dialog_light							= 0x7f020071;
	/**
	 * divider_horizontal at 0x72 precedes divider_horizontal_timeline at 0x73 by the prefix rule,
	 * even though both share the whole shorter name.
	 */
	public static final int 				divider_horizontal						= 0x7f020072;
	public static final int 				divider_horizontal_timeline				= 0x7f020073;
	public static final int 				do_sth_setting							= 0x7f020074;
	public static final int 				dotline									= 0x7f020075;
	public static final int 				edit_remove								= 0x7f020076;
	public static final int 				emotion_picker							= 0x7f020077;
	public static final int 				expand_list_indicator					= 0x7f020078;
	public static final int 				filled_box								= 0x7f020079;
	public static final int 				find_more_friend						= 0x7f02007a;
	public static final int 				friendactivity_newnotice				= 0x7f02007b;
	public static final int 				friendactivity_refresh					= 0x7f02007c;
	public static final int 				go_detail								= 0x7f02007d;
	public static final int 				good_ratingbar							= 0x7f02007e;
	public static final int 				grade									= 0x7f02007f;
	public static final int 				grid_selector_background				= 0x7f020080;
	public static final int 				heart									= 0x7f020081;
	public static final int 				hide_listview_select					= 0x7f020082;
	public static final int 				hist									= 0x7f020083;
	public static final int 				history									= 0x7f020084;
	/**
	 * home_btn_bg owns 0x85, and its dn, n and sn forms follow at 0x86 to 0x88. The order comes
	 * from the first letter after the last underscore: 'd', then 'n', then 's'.
	 */
	public static final int 				home_btn_bg								= 0x7f020085;
	public static final int 				home_btn_bg_dn							= 0x7f020086;
	public static final int 				home_btn_bg_n							= 0x7f020087;
	public static final int 				home_btn_bg_sn							= 0x7f020088;
	public static final int 				hotel_map_around						= 0x7f020089;
	public static final int 				hotel_room_full							= 0x7f02008a;
	public static final int 				ic										= 0x7f02008b;
	/**
	 * ic_3d comes before ic_add because digits (0x30 to 0x39) have lower codes than lowercase
	 * letters (0x61 to 0x7a). Any name with a digit right after a shared prefix sorts ahead of
	 * letter-based siblings.
	 */
	public static final int 				ic_3d									= 0x7f02008c;
	public static final int 				ic_add									= 0x7f02008d;
	public static final int 				ic_cinema_active						= 0x7f02008e;
	public static final int 				ic_clear								= 0x7f02008f;
	public static final int 				ic_deal_cinema							= 0x7f020090;
	public static final int 				ic_dialog								= 0x7f020091;
	public static final int 				ic_dialog_list							= 0x7f020092;
	public static final int 				ic_dialog_map							= 0x7f020093;
	public static final int 				ic_left_time							= 0x7f020094;
	public static final int 				ic_pay_count							= 0x7f020095;
	public static final int 				ic_pulltorefresh_arrow_down				= 0x7f020096;
	public static final int 				ic_pulltorefresh_arrow_up				= 0x7f020097;
	public static final int 				ic_share								= 0x7f020098;
	public static final int 				ic_thumb_disabled						= 0x7f020099;
	public static final int 				ic_thumb_enabled						= 0x7f02009a;
	public static final int 				ic_tuan_count							= 0x7f02009b;
	public static final int 				ic_video_play							= 0x7f02009c;
	/**
	 * The ico_ names follow every ic_ name because '_' (0x5f) sorts before 'o' (0x6f). For the
	 * same reason, the last ico_ entry at 0xb3 precedes icon at 0xb4, since '_' sorts before 'n'.
	 */
	public static final int 				ico_add_comment							= 0x7f02009d;
	public static final int 				ico_add_eat								= 0x7f02009e;
	public static final int 				ico_bybus_n								= 0x7f02009f;
	public static final int 				ico_bybus_p								= 0x7f0200a0;
	public static final int 				ico_bycar_n								= 0x7f0200a1;
	public static final int 				ico_bycar_p								= 0x7f0200a2;
	public static final int 				ico_byfoot_n							= 0x7f0200a3;
	public static final int 				ico_byfoot_p							= 0x7f0200a4;
	public static final int 				ico_checkbox							= 0x7f0200a5;
	public static final int 				ico_choose								= 0x7f0200a6;
	public static final int 				ico_good								= 0x7f0200a7;
	public static final int 				ico_good_p								= 0x7f0200a8;
	public static final int 				ico_mes_coupon							= 0x7f0200a9;
	public static final int 				ico_mes_tuan							= 0x7f0200aa;
	public static final int 				ico_mes_tuan_small						= 0x7f0200ab;
	public static final int 				ico_mylocation							= 0x7f0200ac;
	public static final int 				ico_phone								= 0x7f0200ad;
	public static final int 				ico_report_error						= 0x7f0200ae;
	public static final int 				ico_road								= 0x7f0200af;
	public static final int 				ico_search								= 0x7f0200b0;
	public static final int 				ico_set_feedback						= 0x7f0200b1;
	public static final int 				ico_set_help							= 0x7f0200b2;
	public static final int 				ico_set_toweixin						= 0x7f0200b3;
	/**
	 * icon is 0xb4, which is 180. As a prefix of every icon_ name, it is placed ahead of all of
	 * them.
	 */
	public static final int 				icon									= 0x7f0200b4;
	public static final int 				icon_1_d								= 0x7f0200b5;
	public static final int 				icon_2_d								= 0x7f0200b6;
	public static final int 				icon_2_n								= 0x7f0200b7;
	/**
	 * icon_2attention follows icon_2_d and icon_2_n because '_' (0x5f) sorts before 'a' (0x61).
	 * The numbered icon names therefore do not form a strictly alternating d/n pattern.
	 */
	public static final int 				icon_2attention							= 0x7f0200b8;
	public static final int 				icon_3_d								= 0x7f0200b9;
	public static final int 				icon_3_n								= 0x7f0200ba;
	public static final int 				icon_4_d								= 0x7f0200bb;
	public static final int 				icon_4_n								= 0x7f0200bc;
	public static final int 				icon_5_d								= 0x7f0200bd;
	public static final int 				icon_5_n								= 0x7f0200be;
	public static final int 				icon_6_d								= 0x7f0200bf;
	/**
	 * icon_array_small_n follows icon_6_d because the digit '6' sorts before the letter 'a'. So
	 * every numbered icon_ entry comes before every lettered one.
	 */
	public static final int 				icon_array_small_n						= 0x7f0200c0;
	public static final int 				icon_back								= 0x7f0200c1;
	public static final int 				icon_button_search						= 0x7f0200c2;
	public static final int 				icon_call_outgoing						= 0x7f0200c3;
	public static final int 				icon_comment							= 0x7f0200c4;
	public static final int 				icon_dialog_map							= 0x7f0200c5;
	public static final int 				icon_driving							= 0x7f0200c6;
	public static final int 				icon_edit								= 0x7f0200c7;
	public static final int 				icon_groupon							= 0x7f0200c8;
	public static final int 				icon_history							= 0x7f0200c9;
	public static final int 				icon_hotel								= 0x7f0200ca;
	public static final int 				icon_loc_normal							= 0x7f0200cb;
	public static final int 				icon_local								= 0x7f0200cc;
	public static final int 				icon_marka_h							= 0x7f0200cd;
	public static final int 				icon_month								= 0x7f0200ce;
	public static final int 				icon_more								= 0x7f0200cf;
	public static final int 				icon_movie								= 0x7f0200d0;
	public static final int 				icon_search								= 0x7f0200d1;
	public static final int 				icon_show								= 0x7f0200d2;
	public static final int 				icon_show_booking						= 0x7f0200d3;
	public static final int 				icon_transit							= 0x7f0200d4;
	public static final int 				icon_walking							= 0x7f0200d5;
	/**
	 * The image_viewer_ pair at 0xd6 and 0xd7 follows the icon_ block because "ima" sorts after
	 * "ico" ('m' after 'c' in the second letter).
	 */
	public static final int 				image_viewer_btn_bg_nor					= 0x7f0200d6;
	public static final int 				image_viewer_btn_bg_press				= 0x7f0200d7;
	public static final int 				indicator_autocrop						= 0x7f0200d8;
	public static final int 				input_border_normal						= 0x7f0200d9;
	public static final int 				item_marked								= 0x7f0200da;
	public static final int 				item_unmarked							= 0x7f0200db;
	public static final int 				itembg_top_none							= 0x7f0200dc;
	public static final int 				lastmin_point							= 0x7f0200dd;
	public static final int 				listitem_disable						= 0x7f0200de;
	public static final int 				listitem_normal							= 0x7f0200df;
	public static final int 				listitem_pressed						= 0x7f0200e0;
	public static final int 				listitem_simple							= 0x7f0200e1;
	/**
	 * loading_1 and loading_2 take 0xe2 and 0xe3, and loading_more_f0 follows at 0xe4 because
	 * digits sort before the letter 'm'.
	 */
	public static final int 				loading_1								= 0x7f0200e2;
	public static final int 				loading_2								= 0x7f0200e3;
	public static final int 				loading_more_f0							= 0x7f0200e4;
	public static final int 				location_bubble							= 0x7f0200e5;
	/**
	 * The two numbered login_button_ forms precede login_button_normal and login_button_pressed
	 * because 'f' sorts before both 'n' and 'p'. That places them at 0xe6 and 0xe7.
	 */
	public static final int 				login_button_facebook_01				= 0x7f0200e6;
	public static final int 				login_button_facebook_02				= 0x7f0200e7;
	public static final int 				login_button_normal						= 0x7f0200e8;
	public static final int 				login_button_pressed					= 0x7f0200e9;
	public static final int 				main_bg									= 0x7f0200ea;
	public static final int 				map_select_mask2_small					= 0x7f0200eb;
	public static final int 				mapitem									= 0x7f0200ec;
	public static final int 				mapitem_null							= 0x7f0200ed;
	public static final int 				menu_find_friend						= 0x7f0200ee;
	public static final int 				menu_ico_city							= 0x7f0200ef;
	public static final int 				menu_ico_setting						= 0x7f0200f0;
	public static final int 				mid_btn_center							= 0x7f0200f1;
	public static final int 				mid_btn_left							= 0x7f0200f2;
	public static final int 				mid_btn_right							= 0x7f0200f3;
	public static final int 				mmtitle_bg_alpha						= 0x7f0200f4;
	public static final int 				moment_divider							= 0x7f0200f5;
	public static final int 				more									= 0x7f0200f6;
	public static final int 				new_movie								= 0x7f0200f7;
	public static final int 				note_emotion_love_grey					= 0x7f0200f8;
	/**
	 * With single-digit suffixes, notif_levelN equals 0x7f0200f8 + N. For example, N = 7 gives
	 * 0x7f0200ff. The formula only holds while no two-digit suffix sorts into the run.
	 */
	public static final int 				notif_level1							= 0x7f0200f9;
	public static final int 				notif_level2							= 0x7f0200fa;
	public static final int 				notif_level3							= 0x7f0200fb;
	public static final int 				notif_level4							= 0x7f0200fc;
	public static final int 				notif_level5							= 0x7f0200fd;
	public static final int 				notif_level6							= 0x7f0200fe;
	/**
	 * 0xff is 255, the largest index that fits in one byte. The next entry shows the count moving
	 * into the third hex digit.
	 */
	public static final int 				notif_level7							= 0x7f0200ff;
	/**
	 * nux_icn_refresh is 0x100, which is 256. The entry part is 16 bits wide, so indices up to
	 * 0xffff fit without touching the type byte 0x02.
	 */
	public static final int 				nux_icn_refresh							= 0x7f020100;
	/**
	 * The two old_ names sort under 'o' at 0x101 and 0x102, far from the later names that share
	 * the rest of their spelling. The table keeps no grouping other than character order.
	 */
	public static final int 				old_umeng_analyse_write_feedback_normal	= 0x7f020101;
	public static final int 				old_umeng_analyse_write_feedback_pressed= 0x7f020102;
	public static final int 				pagedot_new								= 0x7f020103;
	public static final int 				pagedot_nowpage							= 0x7f020104;
	public static final int 				path_background							= 0x7f020105;
	public static final int 				path_btn								= 0x7f020106;
	public static final int 				path_msg_bg								= 0x7f020107;
	public static final int 				photo_icn_emo							= 0x7f020108;
	/**
	 * pic_N_s for N from 1 to 9 equals 0x7f020108 + N. For example, pic_9_s = 0x108 + 9 = 0x111.
	 * The rule holds because single digits sort in numeric order.
	 */
	public static final int 				pic_1_s									= 0x7f020109;
	public static final int 				pic_2_s									= 0x7f02010a;
	public static final int 				pic_3_s									= 0x7f02010b;
	public static final int 				pic_4_s									= 0x7f02010c;
	public static final int 				pic_5_s									= 0x7f02010d;
	public static final int 				pic_6_s									= 0x7f02010e;
	public static final int 				pic_7_s									= 0x7f02010f;
	public static final int 				pic_8_s									= 0x7f020110;
	public static final int 				pic_9_s									= 0x7f020111;
	/**
	 * pic_bg at 0x112 follows pic_9_s because digits sort before 'b'. picture_disable and
	 * picture_no follow because "pic_" sorts before "pict" ('_' before 't').
	 */
	public static final int 				pic_bg									= 0x7f020112;
	public static final int 				picture_disable							= 0x7f020113;
	public static final int 				picture_no								= 0x7f020114;
	public static final int 				pin_shopplace							= 0x7f020115;
	public static final int 				pop_bg									= 0x7f020116;
	public static final int 				pop_detail								= 0x7f020117;
	public static final int 				popup_pointer_button					= 0x7f020118;
	public static final int 				process_bar_small						= 0x7f020119;
	public static final int 				pull_to_refresh_header_background		= 0x7f02011a;
	/**
	 * radio_btn owns 0x11b, with _normal and _selected at 0x11c and 0x11d. railway_begin comes
	 * next because "rad" sorts before "rai".
	 */
	public static final int 				radio_btn								= 0x7f02011b;
	public static final int 				radio_btn_normal						= 0x7f02011c;
	public static final int 				radio_btn_selected						= 0x7f02011d;
	public static final int 				railway_begin							= 0x7f02011e;
	public static final int 				railway_end								= 0x7f02011f;
	/**
	 * The seven search_ entries fill 0x120 to 0x126. In that run, search_btn sorts before its
	 * _normal and _pressed forms by the prefix rule, and after search_bg_sharp because "bg"
	 * precedes "bt".
	 */
	public static final int 				search_bar_background					= 0x7f020120;
	public static final int 				search_bg								= 0x7f020121;
	public static final int 				search_bg_r_sharp						= 0x7f020122;
	public static final int 				search_bg_sharp							= 0x7f020123;
	public static final int 				search_btn								= 0x7f020124;
	public static final int 				search_btn_normal						= 0x7f020125;
	public static final int 				search_btn_pressed						= 0x7f020126;
	/**
	 * seek_thumb_ follows search_ because the second letter 'a' sorts before 'e', and select_poi
	 * then follows seek_ because 'e' sorts before 'l'.
	 */
	public static final int 				seek_thumb_normal						= 0x7f020127;
	public static final int 				seek_thumb_pressed						= 0x7f020128;
	public static final int 				select_poi								= 0x7f020129;
	public static final int 				setting									= 0x7f02012a;
	public static final int 				settings_email_off						= 0x7f02012b;
	public static final int 				shadow									= 0x7f02012c;
	/**
	 * In the share_ run from 0x12d to 0x134, each plain name is followed directly by its _black
	 * form, because the plain name is a prefix of it.
	 */
	public static final int 				share_qq								= 0x7f02012d;
	public static final int 				share_qq_black							= 0x7f02012e;
	public static final int 				share_to_weibo_bg						= 0x7f02012f;
	public static final int 				share_tqq								= 0x7f020130;
	public static final int 				share_tqq_black							= 0x7f020131;
	public static final int 				share_weibo								= 0x7f020132;
	public static final int 				share_weibo_black						= 0x7f020133;
	public static final int 				share_weixin							= 0x7f020134;
	public static final int 				sharing_channel							= 0x7f020135;
	public static final int 				sharing_pill							= 0x7f020136;
	public static final int 				sharing_pill_pressed					= 0x7f020137;
	public static final int 				shop_type_ele							= 0x7f020138;
	public static final int 				shop_type_hint							= 0x7f020139;
	/**
	 * smiley_0 is 0x13a, which is 314. It starts a run whose order is set by characters, not by
	 * the numeric value of the suffix.
	 */
	public static final int 				smiley_0								= 0x7f02013a;
	public static final int 				smiley_1								= 0x7f02013b;
	/**
	 * smiley_10 sits at 0x13c, right after smiley_1, because "1" is a prefix of "10". The ten
	 * names smiley_10 to smiley_19 occupy 0x13c to 0x145.
	 */
	public static final int 				smiley_10								= 0x7f02013c;
	public static final int 				smiley_11								= 0x7f02013d;
	public static final int 				smiley_12								= 0x7f02013e;
	public static final int 				smiley_13								= 0x7f02013f;
	public static final int 				smiley_14								= 0x7f020140;
	public static final int 				smiley_15								= 0x7f020141;
	public static final int 				smiley_16								= 0x7f020142;
	public static final int 				smiley_17								= 0x7f020143;
	public static final int 				smiley_18								= 0x7f020144;
	public static final int 				smiley_19								= 0x7f020145;
	/**
	 * smiley_2 is 0x146, twelve past smiley_0 rather than two. So the id of smiley_N cannot be
	 * found by adding N to smiley_0; each name has to be read directly.
	 */
	public static final int 				smiley_2								= 0x7f020146;
	public static final int 				smiley_20								= 0x7f020147;
	public static final int 				smiley_21								= 0x7f020148;
	public static final int 				smiley_22								= 0x7f020149;
	public static final int 				smiley_23								= 0x7f02014a;
	public static final int 				smiley_24								= 0x7f02014b;
	public static final int 				smiley_25								= 0x7f02014c;
	public static final int 				smiley_26								= 0x7f02014d;
	public static final int 				smiley_27								= 0x7f02014e;
	public static final int 				smiley_28								= 0x7f02014f;
	public static final int 				smiley_29								= 0x7f020150;
	/**
	 * smiley_3 at 0x151 comes after smiley_29 and before smiley_30. The same pattern repeats for
	 * each tens digit up to 8.
	 */
	public static final int 				smiley_3								= 0x7f020151;
	public static final int 				smiley_30								= 0x7f020152;
	public static final int 				smiley_31								= 0x7f020153;
	public static final int 				smiley_32								= 0x7f020154;
	public static final int 				smiley_33								= 0x7f020155;
	public static final int 				smiley_34								= 0x7f020156;
	public static final int 				smiley_35								= 0x7f020157;
	public static final int 				smiley_36								= 0x7f020158;
	public static final int 				smiley_37								= 0x7f020159;
	public static final int 				smiley_38								= 0x7f02015a;
	public static final int 				smiley_39								= 0x7f02015b;
	public static final int 				smiley_4								= 0x7f02015c;
	public static final int 				smiley_40								= 0x7f02015d;
	public static final int 				smiley_41								= 0x7f02015e;
	public static final int 				smiley_42								= 0x7f02015f;
	public static final int 				smiley_43								= 0x7f020160;
	public static final int 				smiley_44								= 0x7f020161;
	public static final int 				smiley_45								= 0x7f020162;
	public static final int 				smiley_46								= 0x7f020163;
	public static final int 				smiley_47								= 0x7f020164;
	public static final int 				smiley_48								= 0x7f020165;
	public static final int 				smiley_49								= 0x7f020166;
	public static final int 				smiley_5								= 0x7f020167;
	public static final int 				smiley_50								= 0x7f020168;
	public static final int 				smiley_51								= 0x7f020169;
	public static final int 				smiley_52								= 0x7f02016a;
	public static final int 				smiley_53								= 0x7f02016b;
	public static final int 				smiley_54								= 0x7f02016c;
	public static final int 				smiley_55								= 0x7f02016d;
	public static final int 				smiley_56								= 0x7f02016e;
	public static final int 				smiley_57								= 0x7f02016f;
	public static final int 				smiley_58								= 0x7f020170;
	public static final int 				smiley_59								= 0x7f020171;
	public static final int 				smiley_6								= 0x7f020172;
	public static final int 				smiley_60								= 0x7f020173;
	public static final int 				smiley_61								= 0x7f020174;
	public static final int 				smiley_62								= 0x7f020175;
	public static final int 				smiley_63								= 0x7f020176;
	public static final int 				smiley_64								= 0x7f020177;
	public static final int 				smiley_65								= 0x7f020178;
	public static final int 				smiley_66								= 0x7f020179;
	public static final int 				smiley_67								= 0x7f02017a;
	public static final int 				smiley_68								= 0x7f02017b;
	public static final int 				smiley_69								= 0x7f02017c;
	public static final int 				smiley_7								= 0x7f02017d;
	public static final int 				smiley_70								= 0x7f02017e;
	public static final int 				smiley_71								= 0x7f02017f;
	public static final int 				smiley_72								= 0x7f020180;
	public static final int 				smiley_73								= 0x7f020181;
	public static final int 				smiley_74								= 0x7f020182;
	public static final int 				smiley_75								= 0x7f020183;
	public static final int 				smiley_76								= 0x7f020184;
	public static final int 				smiley_77								= 0x7f020185;
	public static final int 				smiley_78								= 0x7f020186;
	public static final int 				smiley_79								= 0x7f020187;
	public static final int 				smiley_8								= 0x7f020188;
	public static final int 				smiley_80								= 0x7f020189;
	public static final int 				smiley_81								= 0x7f02018a;
	public static final int 				smiley_82								= 0x7f02018b;
	public static final int 				smiley_83								= 0x7f02018c;
	public static final int 				smiley_84								= 0x7f02018d;
	public static final int 				smiley_85								= 0x7f02018e;
	public static final int 				smiley_86								= 0x7f02018f;
	public static final int 				smiley_87								= 0x7f020190;
	public static final int 				smiley_88								= 0x7f020191;
	public static final int 				smiley_89								= 0x7f020192;
	/**
	 * smiley_9 at 0x193 closes the run after smiley_89. The 90 names smiley_0 to smiley_89 fill
	 * 0x13a to 0x193 inclusive, since 403 - 314 + 1 = 90.
	 */
	public static final int 				smiley_9								= 0x7f020193;
	/**
	 * The sms_ names follow the smiley_ run because, after the shared "sm", 'i' sorts before 's'.
	 */
	public static final int 				sms_in_normal_bg						= 0x7f020194;
	public static final int 				sms_in_pressed_bg						= 0x7f020195;
	public static final int 				sms_message_in_bg						= 0x7f020196;
	public static final int 				spinner_ab_pressed_holo_light			= 0x7f020197;
	public static final int 				spinner_apps_default_holo_light			= 0x7f020198;
	public static final int 				spinner_apps_focused_holo_light			= 0x7f020199;
	public static final int 				spinner_apps_pressed_holo_light			= 0x7f02019a;
	/**
	 * star0 is 0x19b. Like the smiley_ run, the star names are ordered by characters, so star10
	 * follows star0 directly.
	 */
	public static final int 				star0									= 0x7f02019b;
	public static final int 				star10									= 0x7f02019c;
	public static final int 				star15									= 0x7f02019d;
	public static final int 				star20									= 0x7f02019e;
	public static final int 				star25									= 0x7f02019f;
	public static final int 				star30									= 0x7f0201a0;
	public static final int 				star35									= 0x7f0201a1;
	public static final int 				star40									= 0x7f0201a2;
	public static final int 				star45									= 0x7f0201a3;
	/**
	 * star5 at 0x1a4 sits between star45 and star50. The suffixes run 0, 10, 15, 20, 25, 30, 35,
	 * 40, 45, 5, 50, 60, so no formula maps a suffix number to its id.
	 */
	public static final int 				star5									= 0x7f0201a4;
	public static final int 				star50									= 0x7f0201a5;
	public static final int 				star60									= 0x7f0201a6;
	/**
	 * The four switch_ entries are off_disabled, off_normal, on_disabled, on_normal at 0x1a7 to
	 * 0x1aa. "off" precedes "on" because 'f' sorts before 'n'.
	 */
	public static final int 				switch_off_disabled						= 0x7f0201a7;
	public static final int 				switch_off_normal						= 0x7f0201a8;
	public static final int 				switch_on_disabled						= 0x7f0201a9;
	public static final int 				switch_on_normal						= 0x7f0201aa;
	public static final int 				tab_btn_focus							= 0x7f0201ab;
	public static final int 				tab_icon_coupon							= 0x7f0201ac;
	public static final int 				tab_icon_hd								= 0x7f0201ad;
	public static final int 				tab_icon_life							= 0x7f0201ae;
	public static final int 				tab_icon_more							= 0x7f0201af;
	public static final int 				tab_icon_train							= 0x7f0201b0;
	public static final int 				talk_mic_normal							= 0x7f0201b1;
	public static final int 				thought_bubble							= 0x7f0201b2;
	public static final int 				ticket_default_bg						= 0x7f0201b3;
	public static final int 				timeline								= 0x7f0201b4;
	public static final int 				timeline_dot							= 0x7f0201b5;
	/**
	 * title_btn_ takes focused, normal and pressed at 0x1b6 to 0x1b8. These come after the tab_,
	 * talk_, thought_, ticket_ and timeline entries, since "ti" follows "th" and "tim" follows
	 * "tic".
	 */
	public static final int 				title_btn_focused						= 0x7f0201b6;
	public static final int 				title_btn_normal						= 0x7f0201b7;
	public static final int 				title_btn_pressed						= 0x7f0201b8;
	/**
	 * The top_btn_ names at 0x1b9 to 0x1bb precede top_center_ because "btn" sorts before
	 * "center". Within top_center_, the bg_ forms come first because 'b' precedes 'n' and 'p'.
	 */
	public static final int 				top_btn_center							= 0x7f0201b9;
	public static final int 				top_btn_left							= 0x7f0201ba;
	public static final int 				top_btn_right							= 0x7f0201bb;
	public static final int 				top_center_bg_normal					= 0x7f0201bc;
	public static final int 				top_center_bg_pressed					= 0x7f0201bd;
	public static final int 				top_center_normal						= 0x7f0201be;
	public static final int 				top_center_pressed						= 0x7f0201bf;
	public static final int 				top_left_bg								= 0x7f0201c0;
	public static final int 				top_left_normal							= 0x7f0201c1;
	public static final int 				top_left_pressed						= 0x7f0201c2;
	public static final int 				top_right_bg_normal						= 0x7f0201c3;
	public static final int 				top_right_bg_pressed					= 0x7f0201c4;
	public static final int 				top_right_normal						= 0x7f0201c5;
	public static final int 				top_right_pressed						= 0x7f0201c6;
	/**
	 * train is 0x1c7. It follows every top_ name because the second letter 'r' sorts after 'o'.
	 */
	public static final int 				train									= 0x7f0201c7;
	public static final int 				transparent								= 0x7f0201c8;
	public static final int 				tttt									= 0x7f0201c9;
	/**
	 * type_select_btn_nor and _pressed take 0x1ca and 0x1cb. 'y' as the second letter places them
	 * after all "tr" and "tt" names.
	 */
	public static final int 				type_select_btn_nor						= 0x7f0201ca;
	public static final int 				type_select_btn_pressed					= 0x7f0201cb;
	/**
	 * This entry starts a block of 22 names sharing one prefix, filling 0x1cc to 0x1e1 (481 - 460
	 * + 1 = 22). Inserting any name inside the block shifts every later id, including the last
	 * entry in the table.
	 */
	public static final int 				umeng_analyse_blank_selector			= 0x7f0201cc;
	public static final int 				umeng_analyse_bottom_banner				= 0x7f0201cd;
	public static final int 				umeng_analyse_dev_bubble				= 0x7f0201ce;
	public static final int 				umeng_analyse_feedback_bar_bg			= 0x7f0201cf;
	public static final int 				umeng_analyse_feedback_list_item		= 0x7f0201d0;
	public static final int 				umeng_analyse_feedback_list_item_pressed= 0x7f0201d1;
	/**
	 * The list_item, list_item_pressed and list_item_selector entries sit at 0x1d0 to 0x1d2. The
	 * prefix rule puts the bare name first, and 'p' precedes 's'.
	 */
	public static final int 				umeng_analyse_feedback_list_item_selector=0x7f0201d2;
	public static final int 				umeng_analyse_feedback_statusbar_icon	= 0x7f0201d3;
	public static final int 				umeng_analyse_gradient_green			= 0x7f0201d4;
	public static final int 				umeng_analyse_gradient_orange			= 0x7f0201d5;
	public static final int 				umeng_analyse_gray_frame				= 0x7f0201d6;
	public static final int 				umeng_analyse_point_new					= 0x7f0201d7;
	public static final int 				umeng_analyse_point_normal				= 0x7f0201d8;
	public static final int 				umeng_analyse_see_list_normal			= 0x7f0201d9;
	public static final int 				umeng_analyse_see_list_pressed			= 0x7f0201da;
	public static final int 				umeng_analyse_see_list_selector			= 0x7f0201db;
	public static final int 				umeng_analyse_submit_selector			= 0x7f0201dc;
	public static final int 				umeng_analyse_top_banner				= 0x7f0201dd;
	public static final int 				umeng_analyse_user_bubble				= 0x7f0201de;
	public static final int 				umeng_analyse_write_feedback_normal		= 0x7f0201df;
	public static final int 				umeng_analyse_write_feedback_pressed	= 0x7f0201e0;
	public static final int 				umeng_analyse_write_feedback_selector	= 0x7f0201e1;
	/**
	 * The share grid entry at 0x1e2 follows the 22-entry block because, after the shared first
	 * word, 'a' sorts before 's'.
	 */
	public static final int 				umeng_share_bg_gridview					= 0x7f0201e2;
	public static final int 				update_number_bkg						= 0x7f0201e3;
	/**
	 * vpi__tab_indicator is 0x1e4, and the double underscore is part of the name. The vpi__ run
	 * follows update_number_bkg because 'u' sorts before 'v'.
	 */
	public static final int 				vpi__tab_indicator						= 0x7f0201e4;
	public static final int 				vpi__tab_selected_focused_holo			= 0x7f0201e5;
	public static final int 				vpi__tab_selected_holo					= 0x7f0201e6;
	/**
	 * vpi__tab_selected_holo123 at 0x1e7 directly follows vpi__tab_selected_holo by the prefix
	 * rule. It precedes the _pressed_holo form because 'h' sorts before 'p'.
	 */
	public static final int 				vpi__tab_selected_holo123				= 0x7f0201e7;
	public static final int 				vpi__tab_selected_pressed_holo			= 0x7f0201e8;
	/**
	 * The unselected forms at 0x1e9 to 0x1eb come after all selected forms because 's' sorts
	 * before 'u'.
	 */
	public static final int 				vpi__tab_unselected_focused_holo		= 0x7f0201e9;
	public static final int 				vpi__tab_unselected_holo				= 0x7f0201ea;
	public static final int 				vpi__tab_unselected_pressed_holo		= 0x7f0201eb;
	/**
	 * weather is 0x1ec, which is 492 and the 493rd and final entry. A new name sorting after it
	 * would take 0x1ed and leave every other value unchanged, but a name sorting earlier shifts
	 * everything behind it.
	 */
	public static final int 				weather									= 0x7f0201ec;
}
