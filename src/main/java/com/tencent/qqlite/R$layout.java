/*
 * Maps layout names to the integer identifiers that Android calls such as
 * LayoutInflater.inflate(int, ViewGroup) and Activity.setContentView(int) accept, so the rest of
 * the program can name a layout by a field instead of a bare number. Every member is a public
 * static final int with a literal initializer, so each is a compile-time constant that the Java
 * compiler copies into any class that reads it. Fields are not declared in numeric order but in
 * groups: one field taking the next low value from 2130903040 upward, then two runs of consecutive
 * values, the higher run first. A field named layoutN holds exactly N.
 */
package com.tencent.qqlite;

/**
 * The class is final and holds only constants, so it acts as a namespace that callers read
 * statically and never instantiate. Because each value is inlined into callers at compile time, a
 * class built against this one keeps the number it saw then. Editing a value here has no effect on
 * such a class until it is rebuilt. Until then it still passes the old identifier to the platform.
 */
public final class R$layout {
    /**
     * The first run, from layout2130903066 to layout2130903091, holds 26 consecutive values, and
     * each name repeats its value, so layout2130903066 is 2130903066. These names say nothing
     * about the layout they stand for, so the only link from a caller to a layout in this run is
     * the number itself.
     */
    public static final int layout2130903066 = 2130903066;
    public static final int layout2130903067 = 2130903067;
    public static final int layout2130903068 = 2130903068;
    public static final int layout2130903069 = 2130903069;
    public static final int layout2130903070 = 2130903070;
    public static final int layout2130903071 = 2130903071;
    public static final int layout2130903072 = 2130903072;
    public static final int layout2130903073 = 2130903073;
    public static final int layout2130903074 = 2130903074;
    public static final int layout2130903075 = 2130903075;
    public static final int layout2130903076 = 2130903076;
    public static final int layout2130903077 = 2130903077;
    public static final int layout2130903078 = 2130903078;
    public static final int layout2130903079 = 2130903079;
    public static final int layout2130903080 = 2130903080;
    public static final int layout2130903081 = 2130903081;
    public static final int layout2130903082 = 2130903082;
    public static final int layout2130903083 = 2130903083;
    public static final int layout2130903084 = 2130903084;
    public static final int layout2130903085 = 2130903085;
    public static final int layout2130903086 = 2130903086;
    public static final int layout2130903087 = 2130903087;
    public static final int layout2130903088 = 2130903088;
    public static final int layout2130903089 = 2130903089;
    public static final int layout2130903090 = 2130903090;
    public static final int layout2130903091 = 2130903091;
    /**
     * At 2130903040, qidian_chatting_msg_item holds the lowest value in the class. After it, each
     * group opens with one field taking the next low value: nearby_people_item is 2130903041,
     * qaccount_bind_item 2130903042, and so on up to layout2130903051. The remaining low values,
     * 2130903052 to 2130903065, sit together at the end of the class.
     */
    public static final int qidian_chatting_msg_item = 2130903040;
    /**
     * This run goes from qq_setting_about at 2130903118 to qqcamera_animation_close at 2130903143,
     * 26 values. It is declared before the run 2130903092 to 2130903117 even though it comes after
     * it in value. Java takes each value only from its initializer, so moving declarations around
     * changes nothing. Two fields given the same value, however, would make a lookup by number
     * ambiguous.
     */
    public static final int qq_setting_about = 2130903118;
    public static final int qq_setting_chatting = 2130903119;
    public static final int qq_setting_feedback = 2130903120;
    public static final int qq_setting_help = 2130903121;
    public static final int qq_setting_help_question = 2130903122;
    public static final int qq_setting_item = 2130903123;
    public static final int qq_setting_item_checkbox = 2130903124;
    public static final int qq_setting_items = 2130903125;
    public static final int qq_setting_item_text = 2130903126;
    public static final int qq_setting_main = 2130903127;
    public static final int qq_setting_notification = 2130903128;
    public static final int qq_setting_other_login = 2130903129;
    public static final int qq_setting_privacy = 2130903130;
    public static final int qq_setting_profile = 2130903131;
    public static final int qq_setting_set_signature = 2130903132;
    public static final int qq_setting_user_about = 2130903133;
    public static final int qq_setting_user_profile = 2130903134;
    public static final int qq_subaccount_list_item = 2130903135;
    public static final int qq_subaccount_main_panel = 2130903136;
    public static final int qqcamera_album_bottomview = 2130903137;
    public static final int qqcamera_album_browser_grid = 2130903138;
    public static final int qqcamera_album_browser_grid_item = 2130903139;
    public static final int qqcamera_album_browser_list = 2130903140;
    public static final int qqcamera_album_browser_list_item = 2130903141;
    public static final int qqcamera_album_browser_main = 2130903142;
    public static final int qqcamera_animation_close = 2130903143;
    /**
     * layout2130903092 is the only number-named field in this lower run. face_keyboard continues
     * at 2130903093 and guild_manage_layout ends the run at 2130903117. That is exactly one below
     * qq_setting_about, so the two runs of this group join with no gap: 2130903092 to 2130903143,
     * 52 values.
     */
    public static final int layout2130903092 = 2130903092;
    public static final int face_keyboard = 2130903093;
    public static final int favorites_bling_msg_item = 2130903094;
    public static final int forward_body_index_item = 2130903095;
    public static final int forward_body_list_item = 2130903096;
    public static final int forward_header_index_item = 2130903097;
    public static final int forward_header_list_item = 2130903098;
    public static final int forward_main_panel = 2130903099;
    public static final int forward_ptt_bat_player_dialog = 2130903100;
    public static final int forward_ptt_bat_player_dialog_landscape = 2130903101;
    public static final int forward_ptt_detail = 2130903102;
    public static final int forward_ptt_list_item = 2130903103;
    public static final int forward_ptt_progressbar_text = 2130903104;
    public static final int forward_sub_nick_menu_item = 2130903105;
    public static final int fts_input_custom_progress_dialog = 2130903106;
    public static final int game_float = 2130903107;
    public static final int gif_hint_layout = 2130903108;
    public static final int group_child_item = 2130903109;
    public static final int group_group_item = 2130903110;
    public static final int group_message_balloo_layout_normal = 2130903111;
    public static final int group_message_balloon_left = 2130903112;
    public static final int group_profile = 2130903113;
    public static final int guild_friend_list_layout = 2130903114;
    public static final int guild_friend_list_title_layout = 2130903115;
    public static final int guild_manage_friend_list = 2130903116;
    public static final int guild_manage_layout = 2130903117;
    /**
     * nearby_people_item opens the second group with 2130903041. As an example of inlining, any
     * class compiled against this field holds the literal 2130903041 in its own constant pool
     * rather than a link back to this class.
     */
    public static final int nearby_people_item = 2130903041;
    /**
     * This run covers 2130903170 to 2130903195, from obj_list_adapter_item to
     * xlistview_pull_refresh_listview, 26 values. The group's lower half, 2130903144 to
     * 2130903169, is declared right after it.
     */
    public static final int obj_list_adapter_item = 2130903170;
    public static final int focus_video = 2130903171;
    public static final int splash = 2130903172;
    public static final int troop_file_choose_tab_layout = 2130903173;
    public static final int troop_file_download_dialog = 2130903174;
    public static final int troop_file_list_search_header = 2130903175;
    public static final int troop_file_ok_cancel_dialog = 2130903176;
    public static final int troop_file_percent_progress_btn = 2130903177;
    public static final int troop_file_progress_dialog = 2130903178;
    public static final int troop_file_select_btn = 2130903179;
    public static final int troop_file_select_list = 2130903180;
    public static final int troop_file_select_list_item = 2130903181;
    public static final int troop_multiforward_dialog = 2130903182;
    public static final int troop_multiforward_listitem = 2130903183;
    public static final int troop_share_dialog = 2130903184;
    public static final int troops_announcement_set = 2130903185;
    public static final int tvtips = 2130903186;
    public static final int widget_item = 2130903187;
    public static final int widget_select = 2130903188;
    public static final int xlistview_add_button = 2130903189;
    public static final int xlistview_add_footer = 2130903190;
    public static final int xlistview_add_header = 2130903191;
    public static final int xlistview_chat_item_header = 2130903192;
    public static final int xlistview_msf_header = 2130903193;
    public static final int xlistview_pull_down = 2130903194;
    public static final int xlistview_pull_refresh_listview = 2130903195;
    /**
     * All 26 fields from layout2130903144 to layout2130903169 are number-named, each equal to its
     * suffix. Their values fill exactly the span between qqcamera_animation_close at 2130903143
     * and obj_list_adapter_item at 2130903170.
     */
    public static final int layout2130903144 = 2130903144;
    public static final int layout2130903145 = 2130903145;
    public static final int layout2130903146 = 2130903146;
    public static final int layout2130903147 = 2130903147;
    public static final int layout2130903148 = 2130903148;
    public static final int layout2130903149 = 2130903149;
    public static final int layout2130903150 = 2130903150;
    public static final int layout2130903151 = 2130903151;
    public static final int layout2130903152 = 2130903152;
    public static final int layout2130903153 = 2130903153;
    public static final int layout2130903154 = 2130903154;
    public static final int layout2130903155 = 2130903155;
    public static final int layout2130903156 = 2130903156;
    public static final int layout2130903157 = 2130903157;
    public static final int layout2130903158 = 2130903158;
    public static final int layout2130903159 = 2130903159;
    public static final int layout2130903160 = 2130903160;
    public static final int layout2130903161 = 2130903161;
    public static final int layout2130903162 = 2130903162;
    public static final int layout2130903163 = 2130903163;
    public static final int layout2130903164 = 2130903164;
    public static final int layout2130903165 = 2130903165;
    public static final int layout2130903166 = 2130903166;
    public static final int layout2130903167 = 2130903167;
    public static final int layout2130903168 = 2130903168;
    public static final int layout2130903169 = 2130903169;
    /**
     * qaccount_bind_item takes 2130903042 and opens the third group.
     */
    public static final int qaccount_bind_item = 2130903042;
    /**
     * The universal_msg_setting_ fields run from 2130903222 to 2130903247, 26 values that share a
     * prefix. Their order by value is fixed only by these literals. Any code that reaches one of
     * them by adding an offset to another relies on that consecutiveness, and nothing in this
     * class enforces it.
     */
    public static final int universal_msg_setting_alertpanel = 2130903222;
    public static final int universal_msg_setting_alerts = 2130903223;
    public static final int universal_msg_setting_appuncinfo = 2130903224;
    public static final int universal_msg_setting_count = 2130903225;
    public static final int universal_msg_setting_countitem = 2130903226;
    public static final int universal_msg_setting_countitem_fri = 2130903227;
    public static final int universal_msg_setting_countitem_fri2 = 2130903228;
    public static final int universal_msg_setting_divide = 2130903229;
    public static final int universal_msg_setting_heavy = 2130903230;
    public static final int universal_msg_setting_heavy_count = 2130903231;
    public static final int universal_msg_setting_main = 2130903232;
    public static final int universal_msg_setting_normal = 2130903233;
    public static final int universal_msg_setting_normal_vibrate = 2130903234;
    public static final int universal_msg_setting_question = 2130903235;
    public static final int universal_msg_setting_sound = 2130903236;
    public static final int universal_msg_setting_troop = 2130903237;
    public static final int universal_msg_setting_troop_indicator = 2130903238;
    public static final int universal_msg_setting_troop_last = 2130903239;
    public static final int universal_msg_setting_troop_mode = 2130903240;
    public static final int universal_msg_setting_troop_other = 2130903241;
    public static final int universal_msg_setting_troop_other_vibrate = 2130903242;
    public static final int universal_msg_setting_troop_other_vibrate_nocontent = 2130903243;
    public static final int universal_msg_setting_troop_others = 2130903244;
    public static final int universal_msg_setting_troop_others_vibrate = 2130903245;
    public static final int universal_msg_setting_troop_others_vibrate_nocontent = 2130903246;
    public static final int universal_msg_setting_tvtips = 2130903247;
    /**
     * The number-named run layout2130903196 to layout2130903221 holds 26 values. It sits between
     * xlistview_pull_refresh_listview at 2130903195 and universal_msg_setting_alertpanel at
     * 2130903222.
     */
    public static final int layout2130903196 = 2130903196;
    public static final int layout2130903197 = 2130903197;
    public static final int layout2130903198 = 2130903198;
    public static final int layout2130903199 = 2130903199;
    public static final int layout2130903200 = 2130903200;
    public static final int layout2130903201 = 2130903201;
    public static final int layout2130903202 = 2130903202;
    public static final int layout2130903203 = 2130903203;
    public static final int layout2130903204 = 2130903204;
    public static final int layout2130903205 = 2130903205;
    public static final int layout2130903206 = 2130903206;
    public static final int layout2130903207 = 2130903207;
    public static final int layout2130903208 = 2130903208;
    public static final int layout2130903209 = 2130903209;
    public static final int layout2130903210 = 2130903210;
    public static final int layout2130903211 = 2130903211;
    public static final int layout2130903212 = 2130903212;
    public static final int layout2130903213 = 2130903213;
    public static final int layout2130903214 = 2130903214;
    public static final int layout2130903215 = 2130903215;
    public static final int layout2130903216 = 2130903216;
    public static final int layout2130903217 = 2130903217;
    public static final int layout2130903218 = 2130903218;
    public static final int layout2130903219 = 2130903219;
    public static final int layout2130903220 = 2130903220;
    public static final int layout2130903221 = 2130903221;
    /**
     * troop_file_invoke_activity holds 2130903043, the low value for the fourth group.
     */
    public static final int troop_file_invoke_activity = 2130903043;
    /**
     * The relationship_chain_ run goes from 2130903274 to 2130903299, 26 values, all sharing one
     * prefix. Its lower partner, 2130903248 to 2130903273, comes next in the file.
     */
    public static final int relationship_chain_camera_layout = 2130903274;
    public static final int relationship_chain_header_view = 2130903275;
    public static final int relationship_chain_main_layout = 2130903276;
    public static final int relationship_chain_permission_domain = 2130903277;
    public static final int relationship_chain_person_item = 2130903278;
    public static final int relationship_chain_person_list_item_hor = 2130903279;
    public static final int relationship_chain_person_list_layout = 2130903280;
    public static final int relationship_chain_person_list_layout_hor = 2130903281;
    public static final int relationship_chain_person_simple_list_item = 2130903282;
    public static final int relationship_chain_person_tag_item = 2130903283;
    public static final int relationship_chain_person_tag_setting_layout = 2130903284;
    public static final int relationship_chain_photo_box = 2130903285;
    public static final int relationship_chain_photo_browser_main = 2130903286;
    public static final int relationship_chain_photo_container = 2130903287;
    public static final int relationship_chain_picture_bag_item = 2130903288;
    public static final int relationship_chain_postbox_activity = 2130903289;
    public static final int relationship_chain_profile_list_item = 2130903290;
    public static final int relationship_chain_tag_background_dialog_box = 2130903291;
    public static final int relationship_chain_tag_background_list_item = 2130903292;
    public static final int relationship_chain_tag_background_manager_layout = 2130903293;
    public static final int relationship_chain_tag_keyword_item = 2130903294;
    public static final int relationship_chain_tag_management_layout = 2130903295;
    public static final int relationship_chain_termination_layout = 2130903296;
    public static final int relationship_chain_tips_layout = 2130903297;
    public static final int relationship_chain_update_info = 2130903298;
    public static final int relationship_chain_video_background_list_item = 2130903299;
    /**
     * layout2130903248 to layout2130903273 are 26 number-named values that start one above
     * universal_msg_setting_tvtips at 2130903247.
     */
    public static final int layout2130903248 = 2130903248;
    public static final int layout2130903249 = 2130903249;
    public static final int layout2130903250 = 2130903250;
    public static final int layout2130903251 = 2130903251;
    public static final int layout2130903252 = 2130903252;
    public static final int layout2130903253 = 2130903253;
    public static final int layout2130903254 = 2130903254;
    public static final int layout2130903255 = 2130903255;
    public static final int layout2130903256 = 2130903256;
    public static final int layout2130903257 = 2130903257;
    public static final int layout2130903258 = 2130903258;
    public static final int layout2130903259 = 2130903259;
    public static final int layout2130903260 = 2130903260;
    public static final int layout2130903261 = 2130903261;
    public static final int layout2130903262 = 2130903262;
    public static final int layout2130903263 = 2130903263;
    public static final int layout2130903264 = 2130903264;
    public static final int layout2130903265 = 2130903265;
    public static final int layout2130903266 = 2130903266;
    public static final int layout2130903267 = 2130903267;
    public static final int layout2130903268 = 2130903268;
    public static final int layout2130903269 = 2130903269;
    public static final int layout2130903270 = 2130903270;
    public static final int layout2130903271 = 2130903271;
    public static final int layout2130903272 = 2130903272;
    public static final int layout2130903273 = 2130903273;
    /**
     * nearby_aio_layout takes 2130903044 for the fifth group.
     */
    public static final int nearby_aio_layout = 2130903044;
    /**
     * This run, 2130903326 to 2130903351, mixes descriptive and number-named fields:
     * layout2130903329 to layout2130903334, layout2130903338 and layout2130903348 sit among names
     * like aniview and photo_edit. A number-named field therefore does not break a run. Its value
     * still follows its neighbours, as layout2130903338 lies between animation at 2130903337 and
     * atmosphere_item at 2130903339.
     */
    public static final int activity_anim2 = 2130903326;
    public static final int activity_anim3 = 2130903327;
    public static final int activity_anim4 = 2130903328;
    public static final int layout2130903329 = 2130903329;
    public static final int layout2130903330 = 2130903330;
    public static final int layout2130903331 = 2130903331;
    public static final int layout2130903332 = 2130903332;
    public static final int layout2130903333 = 2130903333;
    public static final int layout2130903334 = 2130903334;
    public static final int aniview = 2130903335;
    public static final int aniview2 = 2130903336;
    public static final int animation = 2130903337;
    public static final int layout2130903338 = 2130903338;
    public static final int atmosphere_item = 2130903339;
    public static final int atmosphere_preview = 2130903340;
    public static final int dating_activity = 2130903341;
    public static final int editheader_activity = 2130903342;
    public static final int faceitem_anim = 2130903343;
    public static final int faceitem_anim_hd = 2130903344;
    public static final int faceitem_anim_hd2 = 2130903345;
    public static final int game_dialog = 2130903346;
    public static final int game_launcher = 2130903347;
    public static final int layout2130903348 = 2130903348;
    public static final int names = 2130903349;
    public static final int netanim = 2130903350;
    public static final int photo_edit = 2130903351;
    /**
     * landing_activity is 2130903300, the bottom of this lower run. The number-named fields
     * layout2130903301 to layout2130903325 follow it, ending one below activity_anim2 at
     * 2130903326.
     */
    public static final int landing_activity = 2130903300;
    public static final int layout2130903301 = 2130903301;
    public static final int layout2130903302 = 2130903302;
    public static final int layout2130903303 = 2130903303;
    public static final int layout2130903304 = 2130903304;
    public static final int layout2130903305 = 2130903305;
    public static final int layout2130903306 = 2130903306;
    public static final int layout2130903307 = 2130903307;
    public static final int layout2130903308 = 2130903308;
    public static final int layout2130903309 = 2130903309;
    public static final int layout2130903310 = 2130903310;
    public static final int layout2130903311 = 2130903311;
    public static final int layout2130903312 = 2130903312;
    public static final int layout2130903313 = 2130903313;
    public static final int layout2130903314 = 2130903314;
    public static final int layout2130903315 = 2130903315;
    public static final int layout2130903316 = 2130903316;
    public static final int layout2130903317 = 2130903317;
    public static final int layout2130903318 = 2130903318;
    public static final int layout2130903319 = 2130903319;
    public static final int layout2130903320 = 2130903320;
    public static final int layout2130903321 = 2130903321;
    public static final int layout2130903322 = 2130903322;
    public static final int layout2130903323 = 2130903323;
    public static final int layout2130903324 = 2130903324;
    public static final int layout2130903325 = 2130903325;
    /**
     * open_sdk_transition_layout takes 2130903045 for the sixth group.
     */
    public static final int open_sdk_transition_layout = 2130903045;
    /**
     * Both halves of this group are fully number-named. This half is 2130903378 to 2130903403 and
     * the next is 2130903352 to 2130903377, 52 fields in all with no descriptive name to tell them
     * apart except their values.
     */
    public static final int layout2130903378 = 2130903378;
    public static final int layout2130903379 = 2130903379;
    public static final int layout2130903380 = 2130903380;
    public static final int layout2130903381 = 2130903381;
    public static final int layout2130903382 = 2130903382;
    public static final int layout2130903383 = 2130903383;
    public static final int layout2130903384 = 2130903384;
    public static final int layout2130903385 = 2130903385;
    public static final int layout2130903386 = 2130903386;
    public static final int layout2130903387 = 2130903387;
    public static final int layout2130903388 = 2130903388;
    public static final int layout2130903389 = 2130903389;
    public static final int layout2130903390 = 2130903390;
    public static final int layout2130903391 = 2130903391;
    public static final int layout2130903392 = 2130903392;
    public static final int layout2130903393 = 2130903393;
    public static final int layout2130903394 = 2130903394;
    public static final int layout2130903395 = 2130903395;
    public static final int layout2130903396 = 2130903396;
    public static final int layout2130903397 = 2130903397;
    public static final int layout2130903398 = 2130903398;
    public static final int layout2130903399 = 2130903399;
    public static final int layout2130903400 = 2130903400;
    public static final int layout2130903401 = 2130903401;
    public static final int layout2130903402 = 2130903402;
    public static final int layout2130903403 = 2130903403;
    /**
     * Starting at 2130903352, this run picks up right after photo_edit at 2130903351. It reaches
     * 2130903377, one below the run declared just above.
     */
    public static final int layout2130903352 = 2130903352;
    public static final int layout2130903353 = 2130903353;
    public static final int layout2130903354 = 2130903354;
    public static final int layout2130903355 = 2130903355;
    public static final int layout2130903356 = 2130903356;
    public static final int layout2130903357 = 2130903357;
    public static final int layout2130903358 = 2130903358;
    public static final int layout2130903359 = 2130903359;
    public static final int layout2130903360 = 2130903360;
    public static final int layout2130903361 = 2130903361;
    public static final int layout2130903362 = 2130903362;
    public static final int layout2130903363 = 2130903363;
    public static final int layout2130903364 = 2130903364;
    public static final int layout2130903365 = 2130903365;
    public static final int layout2130903366 = 2130903366;
    public static final int layout2130903367 = 2130903367;
    public static final int layout2130903368 = 2130903368;
    public static final int layout2130903369 = 2130903369;
    public static final int layout2130903370 = 2130903370;
    public static final int layout2130903371 = 2130903371;
    public static final int layout2130903372 = 2130903372;
    public static final int layout2130903373 = 2130903373;
    public static final int layout2130903374 = 2130903374;
    public static final int layout2130903375 = 2130903375;
    public static final int layout2130903376 = 2130903376;
    public static final int layout2130903377 = 2130903377;
    /**
     * scanreader_launch_qqLite holds 2130903046. Java field names are case-sensitive, so
     * references must keep its mixed case exactly.
     */
    public static final int scanreader_launch_qqLite = 2130903046;
    /**
     * This run covers 2130903430 to 2130903455. The qav_ prefix starts here at qav_beauty,
     * 2130903435, and continues into the lower run below. qav_gather there is 2130903404, so the
     * qav_ fields do not follow alphabetical order by value.
     */
    public static final int nearby_people_aio_layout = 2130903430;
    public static final int nearby_people_aio_title = 2130903431;
    public static final int nearby_qidian_preaio_title = 2130903432;
    public static final int profile_layout_red = 2130903433;
    public static final int upgrade_dialog = 2130903434;
    public static final int qav_beauty = 2130903435;
    public static final int qav_bless_dialog = 2130903436;
    public static final int qav_czy_middle = 2130903437;
    public static final int qav_czy_top = 2130903438;
    public static final int qav_czy_top_item = 2130903439;
    public static final int qav_czy_widget_top = 2130903440;
    public static final int qav_czy_widget_top_two_text = 2130903441;
    public static final int qav_control = 2130903442;
    public static final int qav_control_bless = 2130903443;
    public static final int qav_control_main = 2130903444;
    public static final int qav_dev_setting = 2130903445;
    public static final int qav_dialog = 2130903446;
    public static final int qav_dialog_bottom_tips = 2130903447;
    public static final int qav_dialog_grid_item = 2130903448;
    public static final int qav_dialog_invitetip = 2130903449;
    public static final int qav_dialog_leave_room = 2130903450;
    public static final int qav_dialog_leave_room_member = 2130903451;
    public static final int qav_dialog_list = 2130903452;
    public static final int qav_dialog_list_item = 2130903453;
    public static final int qav_dialog_short_tips = 2130903454;
    public static final int qav_dialog_show_camera_guide = 2130903455;
    /**
     * 2130903404 to 2130903429, from qav_gather to qav_top, complete the seventh group's 52
     * values. qav_top ends one below nearby_people_aio_layout at 2130903430.
     */
    public static final int qav_gather = 2130903404;
    public static final int qav_gather_item = 2130903405;
    public static final int qav_gathering = 2130903406;
    public static final int qav_gaudio_invite_dialog = 2130903407;
    public static final int qav_gaudio_top = 2130903408;
    public static final int qav_gaudio_top_user = 2130903409;
    public static final int qav_gvideo_setting_dialog = 2130903410;
    public static final int qav_gvideo_wait_dialog = 2130903411;
    public static final int qav_input_dialog = 2130903412;
    public static final int qav_item_picture_setting = 2130903413;
    public static final int qav_item_picture_setting_version_tips = 2130903414;
    public static final int qav_main_control = 2130903415;
    public static final int qav_mouth_shape = 2130903416;
    public static final int qav_mouth_shape_item = 2130903417;
    public static final int qav_mouth_shape_tabs = 2130903418;
    public static final int qav_music_item = 2130903419;
    public static final int qav_music_list_initial = 2130903420;
    public static final int qav_myself = 2130903421;
    public static final int qav_picture_quality_dialog = 2130903422;
    public static final int qav_qcall_middle = 2130903423;
    public static final int qav_qcall_top = 2130903424;
    public static final int qav_setting = 2130903425;
    public static final int qav_sorter_dialog = 2130903426;
    public static final int qav_toast = 2130903427;
    public static final int qav_toast_voice_change_state = 2130903428;
    public static final int qav_top = 2130903429;
    /**
     * command_activity holds 2130903047 for the eighth group.
     */
    public static final int command_activity = 2130903047;
    /**
     * This run spans 2130903482 to 2130903507, from common_back to quiz_tip, 26 values.
     */
    public static final int common_back = 2130903482;
    public static final int common_right_btn = 2130903483;
    public static final int completed_geist = 2130903484;
    public static final int liveshow_light_gift = 2130903485;
    public static final int liveshow_light_gift_top = 2130903486;
    public static final int liveshow_light_guest_menu = 2130903487;
    public static final int liveshow_live_gift_combo_item = 2130903488;
    public static final int liveshow_room_info = 2130903489;
    public static final int loading_bar = 2130903490;
    public static final int livereplay = 2130903491;
    public static final int livereplay_guide = 2130903492;
    public static final int livereplay_pannel = 2130903493;
    public static final int live_anchor_bottom_bar = 2130903494;
    public static final int live_anchor_bottom_bar_settings = 2130903495;
    public static final int live_time_cost = 2130903496;
    public static final int live_time_cost_finish = 2130903497;
    public static final int live_video_countdown = 2130903498;
    public static final int live_video_icon = 2130903499;
    public static final int live_video_live = 2130903500;
    public static final int live_video_top = 2130903501;
    public static final int official_flow = 2130903502;
    public static final int official_flow_activity = 2130903503;
    public static final int official_setting = 2130903504;
    public static final int officialtextitem = 2130903505;
    public static final int plugin_layout = 2130903506;
    public static final int quiz_tip = 2130903507;
    /**
     * The nearby_ fields from nearby_item_choose at 2130903456 to nearby_plugin_title_item at
     * 2130903481 form the lower run. It ends exactly one below common_back.
     */
    public static final int nearby_item_choose = 2130903456;
    public static final int nearby_item_desc = 2130903457;
    public static final int nearby_item_title = 2130903458;
    public static final int nearby_item_type1_news = 2130903459;
    public static final int nearby_item_type1_new_item = 2130903460;
    public static final int nearby_people_grid_item = 2130903461;
    public static final int nearby_people_item_type1_text = 2130903462;
    public static final int nearby_people_item_type1_title = 2130903463;
    public static final int nearby_people_list_item = 2130903464;
    public static final int nearby_people_ptt_change = 2130903465;
    public static final int nearby_people_ptt_change_horizontal = 2130903466;
    public static final int nearby_people_ptt_time = 2130903467;
    public static final int nearby_people_voice_lottery_balloon = 2130903468;
    public static final int nearby_people_voice_lottery_mj = 2130903469;
    public static final int nearby_people_voice_lottery_mj_item = 2130903470;
    public static final int nearby_qidian_search_history_list_item = 2130903471;
    public static final int nearby_qidian_search_layout = 2130903472;
    public static final int nearby_qidian_search_list_item = 2130903473;
    public static final int nearbypeople_empty_item = 2130903474;
    public static final int nearby_plugin_search_blank_item = 2130903475;
    public static final int nearby_plugin_search_title_item = 2130903476;
    public static final int nearby_plugin_split_bar_item = 2130903477;
    public static final int nearby_plugin_split_pad_item = 2130903478;
    public static final int nearby_plugin_style_count = 2130903479;
    public static final int nearby_plugin_style_count_horizontal = 2130903480;
    public static final int nearby_plugin_title_item = 2130903481;
    /**
     * my_location_head_layout takes 2130903048 for the ninth group.
     */
    public static final int my_location_head_layout = 2130903048;
    /**
     * This run spans 2130903534 to 2130903559, from activity_nearby_flower_animation to vipinfo,
     * 26 values.
     */
    public static final int activity_nearby_flower_animation = 2130903534;
    public static final int activity_nearby_queenofflower = 2130903535;
    public static final int activity_order = 2130903536;
    public static final int activity_payflower = 2130903537;
    public static final int activity_pay = 2130903538;
    public static final int activity_vipactivities = 2130903539;
    public static final int activity_vipbillboard = 2130903540;
    public static final int activity_vipflower = 2130903541;
    public static final int activity_viphome = 2130903542;
    public static final int activity_vippayed = 2130903543;
    public static final int activity_vipstar = 2130903544;
    public static final int personality_label_manage_activity = 2130903545;
    public static final int personality_label_new_activity = 2130903546;
    public static final int personality_label_new_item_activity = 2130903547;
    public static final int manage_item = 2130903548;
    public static final int new_item = 2130903549;
    public static final int qq_item = 2130903550;
    public static final int qazoneinfo_change_picture_item = 2130903551;
    public static final int qzoneinfo_add_label_item = 2130903552;
    public static final int qzoneinfo_label_manage_item = 2130903553;
    public static final int qzoneinfo_new_label_item = 2130903554;
    public static final int tablist_item = 2130903555;
    public static final int veteran_activity = 2130903556;
    public static final int vip_frame_detail2_fragment = 2130903557;
    public static final int vipgrow_activity = 2130903558;
    public static final int vipinfo = 2130903559;
    /**
     * The profile_ fields run from 2130903508 to 2130903533. They sit between quiz_tip at
     * 2130903507 and activity_nearby_flower_animation at 2130903534.
     */
    public static final int profile_aio_layout = 2130903508;
    public static final int profile_aio_layout_common = 2130903509;
    public static final int profile_aio_title = 2130903510;
    public static final int profile_aio_title_dark = 2130903511;
    public static final int profile_album_main_panel = 2130903512;
    public static final int profile_album_select = 2130903513;
    public static final int profile_base_author_extra = 2130903514;
    public static final int profile_base_book_extra = 2130903515;
    public static final int profile_base_book_extra_1 = 2130903516;
    public static final int profile_base_card_title = 2130903517;
    public static final int profile_base_category_item = 2130903518;
    public static final int profile_base_failed_pull_item = 2130903519;
    public static final int profile_base_last_group_layer_item = 2130903520;
    public static final int profile_base_mobile_qq_layout = 2130903521;
    public static final int profile_base_shop_extra = 2130903522;
    public static final int profile_base_shop_extra_title = 2130903523;
    public static final int profile_base_tab = 2130903524;
    public static final int profile_base_tab_vertical = 2130903525;
    public static final int profile_base_veteran_area = 2130903526;
    public static final int profile_def_title = 2130903527;
    public static final int profile_def_title_jiangxi = 2130903528;
    public static final int profile_default_layout_for_jiangxi = 2130903529;
    public static final int profile_dynamic_list_item = 2130903530;
    public static final int profile_dynamic_signature_layout = 2130903531;
    public static final int profile_edit_group_item = 2130903532;
    public static final int profile_empty_item = 2130903533;
    /**
     * accel_record holds 2130903049 for the tenth group.
     */
    public static final int accel_record = 2130903049;
    /**
     * This run spans 2130903586 to 2130903611. Three launcher_ fields come first, then the
     * number-named layout2130903589 to layout2130903611.
     */
    public static final int launcher_more_item = 2130903586;
    public static final int launcher_my_item = 2130903587;
    public static final int launcher_resource_item = 2130903588;
    public static final int layout2130903589 = 2130903589;
    public static final int layout2130903590 = 2130903590;
    public static final int layout2130903591 = 2130903591;
    public static final int layout2130903592 = 2130903592;
    public static final int layout2130903593 = 2130903593;
    public static final int layout2130903594 = 2130903594;
    public static final int layout2130903595 = 2130903595;
    public static final int layout2130903596 = 2130903596;
    public static final int layout2130903597 = 2130903597;
    public static final int layout2130903598 = 2130903598;
    public static final int layout2130903599 = 2130903599;
    public static final int layout2130903600 = 2130903600;
    public static final int layout2130903601 = 2130903601;
    public static final int layout2130903602 = 2130903602;
    public static final int layout2130903603 = 2130903603;
    public static final int layout2130903604 = 2130903604;
    public static final int layout2130903605 = 2130903605;
    public static final int layout2130903606 = 2130903606;
    public static final int layout2130903607 = 2130903607;
    public static final int layout2130903608 = 2130903608;
    public static final int layout2130903609 = 2130903609;
    public static final int layout2130903610 = 2130903610;
    public static final int layout2130903611 = 2130903611;
    /**
     * layout2130903560 to layout2130903585 are 26 number-named values. They follow vipinfo at
     * 2130903559 and end one below launcher_more_item.
     */
    public static final int layout2130903560 = 2130903560;
    public static final int layout2130903561 = 2130903561;
    public static final int layout2130903562 = 2130903562;
    public static final int layout2130903563 = 2130903563;
    public static final int layout2130903564 = 2130903564;
    public static final int layout2130903565 = 2130903565;
    public static final int layout2130903566 = 2130903566;
    public static final int layout2130903567 = 2130903567;
    public static final int layout2130903568 = 2130903568;
    public static final int layout2130903569 = 2130903569;
    public static final int layout2130903570 = 2130903570;
    public static final int layout2130903571 = 2130903571;
    public static final int layout2130903572 = 2130903572;
    public static final int layout2130903573 = 2130903573;
    public static final int layout2130903574 = 2130903574;
    public static final int layout2130903575 = 2130903575;
    public static final int layout2130903576 = 2130903576;
    public static final int layout2130903577 = 2130903577;
    public static final int layout2130903578 = 2130903578;
    public static final int layout2130903579 = 2130903579;
    public static final int layout2130903580 = 2130903580;
    public static final int layout2130903581 = 2130903581;
    public static final int layout2130903582 = 2130903582;
    public static final int layout2130903583 = 2130903583;
    public static final int layout2130903584 = 2130903584;
    public static final int layout2130903585 = 2130903585;
    /**
     * Unlike the earlier single low fields, layout2130903050 is number-named. It still takes the
     * next low value after accel_record's 2130903049.
     */
    public static final int layout2130903050 = 2130903050;
    /**
     * This run covers layout2130903638 to layout2130903663, 26 values.
     */
    public static final int layout2130903638 = 2130903638;
    public static final int layout2130903639 = 2130903639;
    public static final int layout2130903640 = 2130903640;
    public static final int layout2130903641 = 2130903641;
    public static final int layout2130903642 = 2130903642;
    public static final int layout2130903643 = 2130903643;
    public static final int layout2130903644 = 2130903644;
    public static final int layout2130903645 = 2130903645;
    public static final int layout2130903646 = 2130903646;
    public static final int layout2130903647 = 2130903647;
    public static final int layout2130903648 = 2130903648;
    public static final int layout2130903649 = 2130903649;
    public static final int layout2130903650 = 2130903650;
    public static final int layout2130903651 = 2130903651;
    public static final int layout2130903652 = 2130903652;
    public static final int layout2130903653 = 2130903653;
    public static final int layout2130903654 = 2130903654;
    public static final int layout2130903655 = 2130903655;
    public static final int layout2130903656 = 2130903656;
    public static final int layout2130903657 = 2130903657;
    public static final int layout2130903658 = 2130903658;
    public static final int layout2130903659 = 2130903659;
    public static final int layout2130903660 = 2130903660;
    public static final int layout2130903661 = 2130903661;
    public static final int layout2130903662 = 2130903662;
    public static final int layout2130903663 = 2130903663;
    /**
     * layout2130903612 to layout2130903637 follow layout2130903611 from the tenth group and end
     * one below layout2130903638, closing the gap between the runs.
     */
    public static final int layout2130903612 = 2130903612;
    public static final int layout2130903613 = 2130903613;
    public static final int layout2130903614 = 2130903614;
    public static final int layout2130903615 = 2130903615;
    public static final int layout2130903616 = 2130903616;
    public static final int layout2130903617 = 2130903617;
    public static final int layout2130903618 = 2130903618;
    public static final int layout2130903619 = 2130903619;
    public static final int layout2130903620 = 2130903620;
    public static final int layout2130903621 = 2130903621;
    public static final int layout2130903622 = 2130903622;
    public static final int layout2130903623 = 2130903623;
    public static final int layout2130903624 = 2130903624;
    public static final int layout2130903625 = 2130903625;
    public static final int layout2130903626 = 2130903626;
    public static final int layout2130903627 = 2130903627;
    public static final int layout2130903628 = 2130903628;
    public static final int layout2130903629 = 2130903629;
    public static final int layout2130903630 = 2130903630;
    public static final int layout2130903631 = 2130903631;
    public static final int layout2130903632 = 2130903632;
    public static final int layout2130903633 = 2130903633;
    public static final int layout2130903634 = 2130903634;
    public static final int layout2130903635 = 2130903635;
    public static final int layout2130903636 = 2130903636;
    public static final int layout2130903637 = 2130903637;
    /**
     * layout2130903051 is the last of the single low fields, one above layout2130903050.
     */
    public static final int layout2130903051 = 2130903051;
    /**
     * This run is shorter than the others, with 22 values from 2130903690 to 2130903711.
     * layout2130903711 is the highest value in the class. It still fits in an int with 2147483647
     * minus 2130903711, that is 16579936, to spare.
     */
    public static final int layout2130903690 = 2130903690;
    public static final int layout2130903691 = 2130903691;
    public static final int layout2130903692 = 2130903692;
    public static final int layout2130903693 = 2130903693;
    public static final int layout2130903694 = 2130903694;
    public static final int layout2130903695 = 2130903695;
    public static final int layout2130903696 = 2130903696;
    public static final int layout2130903697 = 2130903697;
    public static final int layout2130903698 = 2130903698;
    public static final int layout2130903699 = 2130903699;
    public static final int layout2130903700 = 2130903700;
    public static final int layout2130903701 = 2130903701;
    public static final int layout2130903702 = 2130903702;
    public static final int layout2130903703 = 2130903703;
    public static final int layout2130903704 = 2130903704;
    public static final int layout2130903705 = 2130903705;
    public static final int layout2130903706 = 2130903706;
    public static final int layout2130903707 = 2130903707;
    public static final int layout2130903708 = 2130903708;
    public static final int layout2130903709 = 2130903709;
    public static final int layout2130903710 = 2130903710;
    public static final int layout2130903711 = 2130903711;
    /**
     * layout2130903664 to layout2130903689 fill the span from one above layout2130903663 to one
     * below layout2130903690.
     */
    public static final int layout2130903664 = 2130903664;
    public static final int layout2130903665 = 2130903665;
    public static final int layout2130903666 = 2130903666;
    public static final int layout2130903667 = 2130903667;
    public static final int layout2130903668 = 2130903668;
    public static final int layout2130903669 = 2130903669;
    public static final int layout2130903670 = 2130903670;
    public static final int layout2130903671 = 2130903671;
    public static final int layout2130903672 = 2130903672;
    public static final int layout2130903673 = 2130903673;
    public static final int layout2130903674 = 2130903674;
    public static final int layout2130903675 = 2130903675;
    public static final int layout2130903676 = 2130903676;
    public static final int layout2130903677 = 2130903677;
    public static final int layout2130903678 = 2130903678;
    public static final int layout2130903679 = 2130903679;
    public static final int layout2130903680 = 2130903680;
    public static final int layout2130903681 = 2130903681;
    public static final int layout2130903682 = 2130903682;
    public static final int layout2130903683 = 2130903683;
    public static final int layout2130903684 = 2130903684;
    public static final int layout2130903685 = 2130903685;
    public static final int layout2130903686 = 2130903686;
    public static final int layout2130903687 = 2130903687;
    public static final int layout2130903688 = 2130903688;
    public static final int layout2130903689 = 2130903689;
    /**
     * These 14 fields, layout2130903052 to layout2130903065, finish the low values. With the
     * single fields from 2130903040 to 2130903051 they make a run that meets layout2130903066 at
     * the top of the class. Being compile-time constants, they can serve as case labels in a
     * switch on a layout identifier.
     */
    public static final int layout2130903052 = 2130903052;
    public static final int layout2130903053 = 2130903053;
    public static final int layout2130903054 = 2130903054;
    public static final int layout2130903055 = 2130903055;
    public static final int layout2130903056 = 2130903056;
    public static final int layout2130903057 = 2130903057;
    public static final int layout2130903058 = 2130903058;
    public static final int layout2130903059 = 2130903059;
    public static final int layout2130903060 = 2130903060;
    public static final int layout2130903061 = 2130903061;
    public static final int layout2130903062 = 2130903062;
    public static final int layout2130903063 = 2130903063;
    public static final int layout2130903064 = 2130903064;
    public static final int layout2130903065 = 2130903065;
}
