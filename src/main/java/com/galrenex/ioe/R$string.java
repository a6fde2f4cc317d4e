package com.galrenex.ioe;

/**
 * Each constant is a compile-time int, so javac copies the value into every class that reads it. A
 * class compiled against one set of values keeps the old number until it is recompiled. The class
 * is final and holds only constants, so nothing needs an instance of it.
 */
public final class R$string {
    /**
     * The values use the Android 0xPPTTEEEE layout: package byte, type byte, then a 16-bit entry
     * index. For 0x7f1109d2 that is package 0x7f, type 0x11 and entry 0x09d2. Every constant here
     * shares the 0x7f11 prefix, so the type is the same throughout.
     */
    public static final int quec_scene_logo_pop_title = 0x7f1109d2;
    public static final int quec_scene_menu_title = 0x7f1109d3;
    public static final int quec_scene_name_edit_placehold = 0x7f1109d4;
    public static final int quec_scene_name_pop_title = 0x7f1109d5;
    public static final int quec_scene_nickname_tip = 0x7f1109d6;
    public static final int quec_scene_not_device_select = 0x7f1109d7;
    public static final int quec_scene_not_set_action = 0x7f1109d8;
    public static final int quec_scene_pop_add_title = 0x7f1109d9;
    public static final int quec_scene_role_unable_add = 0x7f1109da;
    public static final int quec_scene_set_device_action = 0x7f1109db;
    public static final int quec_scene_siri_add = 0x7f1109dc;
    public static final int quec_scene_siri_title = 0x7f1109dd;
    public static final int quec_scene_smart_log = 0x7f1109de;
    public static final int quec_scene_smart_log_detail = 0x7f1109df;
    public static final int quec_scene_smart_log_detail_delete = 0x7f1109e0;
    public static final int quec_scene_test_title = 0x7f1109e1;
    public static final int quec_scene_title = 0x7f1109e2;
    public static final int quec_search_timeout = 0x7f1109e3;
    public static final int quec_search_timeout_tip = 0x7f1109e4;
    public static final int quec_second = 0x7f1109e5;
    public static final int quec_see_more = 0x7f1109e6;
    public static final int quec_select_all = 0x7f1109e7;
    public static final int quec_select_batch_control = 0x7f1109e8;
    public static final int quec_select_control_category = 0x7f1109e9;
    public static final int quec_select_device_type = 0x7f1109ea;
    public static final int quec_select_group_device = 0x7f1109eb;
    public static final int quec_select_products = 0x7f1109ec;
    public static final int quec_selected_device = 0x7f1109ed;
    public static final int quec_send_success = 0x7f1109ee;
    public static final int quec_september = 0x7f1109ef;
    public static final int quec_set_device_action = 0x7f1109f0;
    public static final int quec_set_device_fail_tip = 0x7f1109f1;
    public static final int quec_set_device_property = 0x7f1109f2;
    public static final int quec_set_gateway = 0x7f1109f3;
    public static final int quec_set_home_list_common = 0x7f1109f4;
    public static final int quec_setting = 0x7f1109f5;
    public static final int quec_setting_basic_info = 0x7f1109f6;
    public static final int quec_setting_cache = 0x7f1109f7;
    public static final int quec_setting_clear = 0x7f1109f8;
    public static final int quec_setting_clear_done = 0x7f1109f9;
    public static final int quec_setting_copy_success = 0x7f1109fa;
    public static final int quec_setting_device_capacity = 0x7f1109fb;
    public static final int quec_setting_device_icon = 0x7f1109fc;
    public static final int quec_setting_device_name = 0x7f1109fd;
    public static final int quec_setting_device_share = 0x7f1109fe;
    /**
     * Here the entry index goes from 0x09ff to 0x0a00. The carry stays inside the low 16 bits, and
     * the package and type bytes are unchanged. Code that checks the prefix should mask with
     * 0xffff0000, not compare single bytes of the entry.
     */
    public static final int quec_setting_device_upgrade = 0x7f1109ff;
    public static final int quec_setting_device_wifi_info = 0x7f110a00;
    public static final int quec_setting_more = 0x7f110a01;
    public static final int quec_setting_more_info = 0x7f110a02;
    /**
     * The numbered remind1 to remind3 entries are 0x7f110a03, 0x7f110a04 and 0x7f110a05. They
     * happen to be consecutive, but that comes from name order, not from any guarantee. Pick the
     * right one with an explicit array or switch over the fields rather than adding an offset to
     * remind1.
     */
    public static final int quec_setting_offline_remind1 = 0x7f110a03;
    public static final int quec_setting_offline_remind2 = 0x7f110a04;
    public static final int quec_setting_offline_remind3 = 0x7f110a05;
    public static final int quec_setting_offline_reminder = 0x7f110a06;
    public static final int quec_setting_open_file_error = 0x7f110a07;
    public static final int quec_setting_other_section = 0x7f110a08;
    public static final int quec_setting_page_title = 0x7f110a09;
    public static final int quec_setting_permission = 0x7f110a0a;
    public static final int quec_setting_permission_album = 0x7f110a0b;
    public static final int quec_setting_permission_album_des = 0x7f110a0c;
    public static final int quec_setting_permission_auto_upload_log = 0x7f110a0d;
    public static final int quec_setting_permission_auto_upload_log_close_confirm = 0x7f110a0e;
    public static final int quec_setting_permission_auto_upload_log_des = 0x7f110a0f;
    public static final int quec_setting_permission_auto_upload_log_view_detail = 0x7f110a10;
    public static final int quec_setting_permission_camera = 0x7f110a11;
    public static final int quec_setting_permission_camera_des = 0x7f110a12;
    public static final int quec_setting_permission_closed = 0x7f110a13;
    public static final int quec_setting_permission_location = 0x7f110a14;
    public static final int quec_setting_permission_location_des = 0x7f110a15;
    public static final int quec_setting_permission_open = 0x7f110a16;
    public static final int quec_setting_permission_opened = 0x7f110a17;
    public static final int quec_setting_permission_privacy_setting = 0x7f110a18;
    public static final int quec_setting_pls_enter_device_name = 0x7f110a19;
    public static final int quec_setting_privacy = 0x7f110a1a;
    public static final int quec_setting_privacy_agree = 0x7f110a1b;
    public static final int quec_setting_privacy_simple = 0x7f110a1c;
    public static final int quec_setting_remove = 0x7f110a1d;
    public static final int quec_setting_remove_device = 0x7f110a1e;
    public static final int quec_setting_remove_share = 0x7f110a1f;
    public static final int quec_setting_remove_sure = 0x7f110a20;
    public static final int quec_setting_service_privacy = 0x7f110a21;
    public static final int quec_setting_share_remove_content = 0x7f110a22;
    public static final int quec_setting_share_remove_sure = 0x7f110a23;
    public static final int quec_setting_sub_device_signal_strength = 0x7f110a24;
    public static final int quec_setting_sub_device_wifi_info = 0x7f110a25;
    public static final int quec_share_delete_title_batch = 0x7f110a26;
    public static final int quec_share_group_add_group = 0x7f110a27;
    public static final int quec_shared_management = 0x7f110a28;
    /**
     * The values are not contiguous. quec_shoppingmail is 0x7f110a29 and the next field is
     * 0x7f110a2b. Counting fields from one constant to reach another lands on the wrong ID.
     */
    public static final int quec_shoppingmail = 0x7f110a29;
    public static final int quec_smart_config_add_device_success = 0x7f110a2b;
    public static final int quec_smart_config_add_success = 0x7f110a2c;
    public static final int quec_smart_config_allow_location = 0x7f110a2d;
    public static final int quec_smart_config_already_open = 0x7f110a2e;
    public static final int quec_smart_config_already_set = 0x7f110a2f;
    public static final int quec_smart_config_black_list = 0x7f110a30;
    public static final int quec_smart_config_ble_connect_failed = 0x7f110a31;
    public static final int quec_smart_config_change_device_name = 0x7f110a32;
    public static final int quec_smart_config_continue = 0x7f110a33;
    public static final int quec_smart_config_continue_verify = 0x7f110a34;
    public static final int quec_smart_config_device_add_time_out = 0x7f110a35;
    public static final int quec_smart_config_device_verify = 0x7f110a36;
    public static final int quec_smart_config_fail_guide_ble_disconnect_other = 0x7f110a37;
    public static final int quec_smart_config_fail_guide_ble_enable = 0x7f110a38;
    public static final int quec_smart_config_fail_guide_check_broadband = 0x7f110a39;
    public static final int quec_smart_config_fail_guide_close_other_wifi = 0x7f110a3a;
    public static final int quec_smart_config_fail_guide_close_to_device = 0x7f110a3b;
    public static final int quec_smart_config_fail_guide_device_pairing_state = 0x7f110a3c;
    public static final int quec_smart_config_fail_guide_device_power_on = 0x7f110a3d;
    public static final int quec_smart_config_fail_guide_manual_reset_back = 0x7f110a3e;
    public static final int quec_smart_config_fail_guide_phone_close = 0x7f110a3f;
    public static final int quec_smart_config_fail_guide_reset_manual = 0x7f110a40;
    public static final int quec_smart_config_fail_guide_reset_with_jump = 0x7f110a41;
    public static final int quec_smart_config_fail_guide_router_blocklist = 0x7f110a42;
    public static final int quec_smart_config_fail_guide_router_close = 0x7f110a43;
    public static final int quec_smart_config_fail_guide_router_dhcp = 0x7f110a44;
    public static final int quec_smart_config_fail_guide_router_encrypt = 0x7f110a45;
    public static final int quec_smart_config_fail_guide_router_encrypt_check = 0x7f110a46;
    public static final int quec_smart_config_fail_guide_router_encrypt_how_to_check = 0x7f110a47;
    public static final int quec_smart_config_fail_guide_router_kick_devices = 0x7f110a48;
    public static final int quec_smart_config_fail_guide_router_mac_filter = 0x7f110a49;
    public static final int quec_smart_config_fail_guide_router_restart = 0x7f110a4a;
    public static final int quec_smart_config_fail_guide_router_restart_2_3 = 0x7f110a4b;
    public static final int quec_smart_config_fail_guide_router_restart_2_3_wave = 0x7f110a4c;
    public static final int quec_smart_config_fail_guide_router_restart_later = 0x7f110a4d;
    public static final int quec_smart_config_fail_guide_router_whitelist = 0x7f110a4e;
    public static final int quec_smart_config_fail_guide_test_same_wifi = 0x7f110a4f;
    public static final int quec_smart_config_fail_guide_unbind_first = 0x7f110a50;
    public static final int quec_smart_config_fail_guide_wifi_2_4g = 0x7f110a51;
    public static final int quec_smart_config_fail_guide_wifi_5g_how_to_set = 0x7f110a52;
    public static final int quec_smart_config_fail_guide_wifi_correct = 0x7f110a53;
    /**
     * page1 to page4 run 0x7f110a54 to 0x7f110a57. The next field, fail_tip_ap_blacklist, jumps to
     * 0x7f110a5a. A loop that steps from page1 must stop after four entries, using a fixed list,
     * not a range that runs past 0x7f110a57.
     */
    public static final int quec_smart_config_fail_h5_page1 = 0x7f110a54;
    public static final int quec_smart_config_fail_h5_page2 = 0x7f110a55;
    public static final int quec_smart_config_fail_h5_page3 = 0x7f110a56;
    public static final int quec_smart_config_fail_h5_page4 = 0x7f110a57;
    public static final int quec_smart_config_fail_tip_ap_blacklist = 0x7f110a5a;
    public static final int quec_smart_config_fail_tip_ap_full = 0x7f110a5b;
    public static final int quec_smart_config_fail_tip_ble_auth_pure = 0x7f110a5c;
    public static final int quec_smart_config_fail_tip_ble_connect = 0x7f110a5d;
    public static final int quec_smart_config_fail_tip_ble_connect_pure = 0x7f110a5e;
    public static final int quec_smart_config_fail_tip_default = 0x7f110a5f;
    public static final int quec_smart_config_fail_tip_device_bound = 0x7f110a60;
    public static final int quec_smart_config_fail_tip_device_not_found = 0x7f110a61;
    public static final int quec_smart_config_fail_tip_device_refuse = 0x7f110a62;
    public static final int quec_smart_config_fail_tip_router_no_internet = 0x7f110a63;
    public static final int quec_smart_config_fail_tip_wifi_auth_fail = 0x7f110a64;
    public static final int quec_smart_config_fail_tip_wifi_beacon_lost = 0x7f110a65;
    public static final int quec_smart_config_fail_tip_wifi_dhcp_fail = 0x7f110a66;
    public static final int quec_smart_config_fail_tip_wifi_not_found = 0x7f110a67;
    public static final int quec_smart_config_fail_tip_wifi_pwd_error = 0x7f110a68;
    public static final int quec_smart_config_go_open = 0x7f110a69;
    public static final int quec_smart_config_go_reset_device = 0x7f110a6a;
    public static final int quec_smart_config_go_setting = 0x7f110a6b;
    public static final int quec_smart_config_guide_alert_5g_hint = 0x7f110a6c;
    public static final int quec_smart_config_guide_input_change = 0x7f110a6d;
    public static final int quec_smart_config_guide_input_go_on = 0x7f110a6e;
    public static final int quec_smart_config_guide_input_pession_tip = 0x7f110a6f;
    public static final int quec_smart_config_guide_input_wifi_5g = 0x7f110a70;
    public static final int quec_smart_config_guide_input_wifi_6g = 0x7f110a71;
    public static final int quec_smart_config_guide_input_wifi_pwd_empty = 0x7f110a72;
    public static final int quec_smart_config_guide_input_wifi_pwd_limit = 0x7f110a73;
    public static final int quec_smart_config_guide_input_wifi_sure = 0x7f110a74;
    public static final int quec_smart_config_guide_input_wifi_sure_title = 0x7f110a75;
    public static final int quec_smart_config_guide_reinput = 0x7f110a76;
    public static final int quec_smart_config_guide_tip_wifi_5g = 0x7f110a77;
    public static final int quec_smart_config_guide_tip_wifi_6g = 0x7f110a78;
    public static final int quec_smart_config_input_pwd_placeholder = 0x7f110a79;
    public static final int quec_smart_config_input_ssid_placeholder = 0x7f110a7a;
    public static final int quec_smart_config_is_adding = 0x7f110a7b;
    public static final int quec_smart_config_location_permission_explain = 0x7f110a7c;
    public static final int quec_smart_config_location_permission_title = 0x7f110a7d;
    public static final int quec_smart_config_location_permission_title2 = 0x7f110a7e;
    public static final int quec_smart_config_needs_reset = 0x7f110a7f;
    public static final int quec_smart_config_net_setting = 0x7f110a80;
    public static final int quec_smart_config_open_location_system = 0x7f110a81;
    public static final int quec_smart_config_pwd_error = 0x7f110a82;
    /**
     * quit_tip is 0x7f110a84, while pwd_error above it is 0x7f110a82. This is another spot where
     * neighbours differ by more than one.
     */
    public static final int quec_smart_config_quit_tip = 0x7f110a84;
    public static final int quec_smart_config_quit_tip2 = 0x7f110a85;
    public static final int quec_smart_config_skip = 0x7f110a86;
    public static final int quec_smart_config_skip_verify_hint = 0x7f110a87;
    public static final int quec_smart_config_upload_log_dialog_allow = 0x7f110a88;
    public static final int quec_smart_config_upload_log_dialog_content = 0x7f110a89;
    public static final int quec_smart_config_upload_log_dialog_deny = 0x7f110a8a;
    public static final int quec_smart_config_upload_log_dialog_privacy = 0x7f110a8b;
    public static final int quec_smart_config_upload_log_dialog_title = 0x7f110a8c;
    public static final int quec_smart_config_upload_log_tip = 0x7f110a8d;
    public static final int quec_smart_config_verifing = 0x7f110a8e;
    public static final int quec_smart_config_verify = 0x7f110a8f;
    public static final int quec_smart_config_verify_count = 0x7f110a90;
    public static final int quec_smart_config_verify_failure = 0x7f110a91;
    public static final int quec_smart_config_verify_select = 0x7f110a92;
    public static final int quec_smart_config_verify_success = 0x7f110a93;
    /**
     * wifi_added is 0x7f110a96, three past verify_success at 0x7f110a93. Don't derive these
     * failure and success strings from one another by arithmetic.
     */
    public static final int quec_smart_config_wifi_added = 0x7f110a96;
    public static final int quec_smart_config_wifi_device_net_config_fail_hint = 0x7f110a97;
    public static final int quec_smart_config_wifi_device_refused = 0x7f110a98;
    public static final int quec_smart_config_wifi_full = 0x7f110a99;
    public static final int quec_smart_config_wifi_net_error = 0x7f110a9a;
    public static final int quec_smart_config_wifi_not_find_wifi_hint = 0x7f110a9b;
    public static final int quec_smart_config_wifi_not_support_5g_hint = 0x7f110a9c;
    public static final int quec_smart_config_wifi_not_support_6g_hint = 0x7f110a9d;
    public static final int quec_smart_config_wifi_selector_nearby = 0x7f110a9e;
    public static final int quec_smart_config_wifi_selector_title = 0x7f110a9f;
    public static final int quec_sms_push = 0x7f110aa0;
    public static final int quec_start_end_date_tip = 0x7f110aa2;
    public static final int quec_start_end_time_tip = 0x7f110aa3;
    public static final int quec_start_page_app_name = 0x7f110aa4;
    public static final int quec_structure_body = 0x7f110aa5;
    public static final int quec_submit = 0x7f110aa6;
    public static final int quec_submit_success = 0x7f110aa7;
    public static final int quec_suggest_turn_on_wifi = 0x7f110aa8;
    public static final int quec_sunday = 0x7f110aa9;
    public static final int quec_sure = 0x7f110aaa;
    public static final int quec_system = 0x7f110aab;
    public static final int quec_system_push = 0x7f110aac;
    /**
     * The tab titles are not evenly spaced. tab1 is 0x7f110aad and tab2 is 0x7f110aae, but
     * tab2_title_scene sits between tab2 and tab3. So tab3 is 0x7f110ab0, which is tab1 + 3, not
     * tab1 + 2. Map a tab index to its title through an explicit table.
     */
    public static final int quec_tab1_title = 0x7f110aad;
    public static final int quec_tab2_title = 0x7f110aae;
    public static final int quec_tab2_title_scene = 0x7f110aaf;
    public static final int quec_tab3_title = 0x7f110ab0;
    public static final int quec_tab_device_page = 0x7f110ab1;
    public static final int quec_tab_message_box = 0x7f110ab2;
    public static final int quec_tab_power_station = 0x7f110ab3;
    public static final int quec_tab_shopping_mall_title = 0x7f110ab4;
    public static final int quec_tab_smart_analyze = 0x7f110ab5;
    public static final int quec_tab_smart_device = 0x7f110ab6;
    public static final int quec_tab_travel_service = 0x7f110ab7;
    public static final int quec_tel = 0x7f110ab8;
    public static final int quec_the_device_no_child_device = 0x7f110ab9;
    public static final int quec_third_party_account = 0x7f110aba;
    public static final int quec_third_party_account_login = 0x7f110abb;
    public static final int quec_thursday = 0x7f110abc;
    public static final int quec_tickling = 0x7f110abd;
    public static final int quec_time_tip = 0x7f110abe;
    public static final int quec_to_today = 0x7f110abf;
    public static final int quec_today = 0x7f110ac0;
    public static final int quec_traceable_device_id = 0x7f110ac1;
    public static final int quec_try_again = 0x7f110ac2;
    public static final int quec_tuesday = 0x7f110ac3;
    public static final int quec_turn_on_bluetooth = 0x7f110ac4;
    public static final int quec_turn_on_bluetooth_permission = 0x7f110ac5;
    public static final int quec_turn_on_nearby_device_permission = 0x7f110ac6;
    public static final int quec_twitter = 0x7f110ac7;
    public static final int quec_unbind = 0x7f110ac8;
    public static final int quec_unbind_email = 0x7f110ac9;
    public static final int quec_unbind_phone = 0x7f110aca;
    public static final int quec_unfind_picture = 0x7f110acb;
    public static final int quec_ungroup = 0x7f110acc;
    public static final int quec_ungroup_fail = 0x7f110acd;
    public static final int quec_ungroup_succ = 0x7f110ace;
    public static final int quec_unselect_all = 0x7f110acf;
    public static final int quec_update_now = 0x7f110ad0;
    public static final int quec_upgrade_all = 0x7f110ad1;
    public static final int quec_upgrade_fail = 0x7f110ad2;
    public static final int quec_upgrade_now = 0x7f110ad3;
    public static final int quec_upgrade_tip = 0x7f110ad4;
    public static final int quec_upload_failure_tip = 0x7f110ad5;
    /**
     * upload_log_look_history is 0x7f110ad7, two past upload_failure_tip at 0x7f110ad5. This is
     * another gap between adjacent fields.
     */
    public static final int quec_upload_log_look_history = 0x7f110ad7;
    public static final int quec_uploadfile_desp = 0x7f110ad8;
    public static final int quec_uplogs = 0x7f110ad9;
    public static final int quec_uplogs_failed = 0x7f110ada;
    public static final int quec_uplogs_succeed = 0x7f110adb;
    public static final int quec_uplogs_updating = 0x7f110adc;
    public static final int quec_user_aboutme = 0x7f110add;
    public static final int quec_user_aboutus_contactus = 0x7f110ade;
    public static final int quec_user_aboutus_score = 0x7f110adf;
    public static final int quec_user_account = 0x7f110ae0;
    public static final int quec_user_avatar = 0x7f110ae1;
    public static final int quec_user_feedback_content = 0x7f110ae2;
    public static final int quec_user_feedback_content_placehold = 0x7f110ae3;
    public static final int quec_user_feedback_content_remind = 0x7f110ae4;
    public static final int quec_user_feedback_img_upload = 0x7f110ae5;
    public static final int quec_user_feedback_img_upload_remind = 0x7f110ae6;
    public static final int quec_user_help = 0x7f110ae7;
    public static final int quec_user_issue = 0x7f110ae8;
    public static final int quec_user_license = 0x7f110ae9;
    /**
     * user_logout is 0x7f110aeb, two past user_license at 0x7f110ae9. The logout family that
     * follows is consecutive only by alphabetical accident.
     */
    public static final int quec_user_logout = 0x7f110aeb;
    public static final int quec_user_logout_attention_content_one = 0x7f110aec;
    public static final int quec_user_logout_attention_content_two = 0x7f110aed;
    public static final int quec_user_logout_attention_title = 0x7f110aee;
    public static final int quec_user_logout_cancel_instantly = 0x7f110aef;
    public static final int quec_user_logout_clear_goon_title = 0x7f110af0;
    public static final int quec_user_logout_clear_week_title = 0x7f110af1;
    public static final int quec_user_logout_goon = 0x7f110af2;
    public static final int quec_user_logout_reason_jump = 0x7f110af3;
    public static final int quec_user_logout_reason_title = 0x7f110af4;
    public static final int quec_user_logout_risk_title = 0x7f110af5;
    public static final int quec_user_logout_toast_btn_title = 0x7f110af6;
    public static final int quec_user_logout_toast_custom_fail = 0x7f110af7;
    public static final int quec_user_logout_toast_custom_success = 0x7f110af8;
    public static final int quec_user_logout_toast_goon_subtitle = 0x7f110af9;
    public static final int quec_user_logout_toast_third_subtitle = 0x7f110afa;
    public static final int quec_user_logout_toast_title = 0x7f110afb;
    public static final int quec_user_logout_toast_week_subtitle = 0x7f110afc;
    public static final int quec_user_mall = 0x7f110afd;
    public static final int quec_user_new_again = 0x7f110afe;
    public static final int quec_user_new_again_placeholder = 0x7f110aff;
    public static final int quec_user_new_pwd = 0x7f110b00;
    public static final int quec_user_new_pwd_placeholder = 0x7f110b01;
    public static final int quec_user_nick_title = 0x7f110b02;
    public static final int quec_user_nickname = 0x7f110b03;
    public static final int quec_user_nickname_input = 0x7f110b04;
    public static final int quec_user_nickname_tip = 0x7f110b05;
    public static final int quec_user_origin_pwd = 0x7f110b06;
    public static final int quec_user_origin_pwd_placeholder = 0x7f110b07;
    public static final int quec_user_password = 0x7f110b08;
    public static final int quec_user_password_dif = 0x7f110b09;
    public static final int quec_user_password_error = 0x7f110b0a;
    public static final int quec_user_password_lint = 0x7f110b0b;
    public static final int quec_user_password_success = 0x7f110b0c;
    public static final int quec_user_privacy_withdraw = 0x7f110b0d;
    public static final int quec_user_privacy_withdraw_agree = 0x7f110b0e;
    public static final int quec_user_profile = 0x7f110b0f;
    public static final int quec_user_profile_avatar = 0x7f110b10;
    public static final int quec_user_profile_familyhelper_title = 0x7f110b11;
    public static final int quec_user_profile_logout = 0x7f110b12;
    public static final int quec_user_profile_select_avatar = 0x7f110b13;
    public static final int quec_user_profile_switchfamily = 0x7f110b14;
    public static final int quec_user_profile_switchfamily_title = 0x7f110b15;
    public static final int quec_user_push = 0x7f110b16;
    public static final int quec_user_pwd = 0x7f110b17;
    public static final int quec_user_pwd_tip = 0x7f110b18;
    public static final int quec_user_remind = 0x7f110b19;
    public static final int quec_user_setting = 0x7f110b1a;
    public static final int quec_user_setting_family_mode = 0x7f110b1b;
    public static final int quec_user_signout = 0x7f110b1c;
    public static final int quec_user_signout_sure = 0x7f110b1d;
    public static final int quec_user_title = 0x7f110b1e;
    public static final int quec_user_update_pwd = 0x7f110b1f;
    public static final int quec_user_verify_reset_password = 0x7f110b20;
    public static final int quec_user_verify_reset_password_tips = 0x7f110b21;
    public static final int quec_usercenter_device = 0x7f110b22;
    public static final int quec_util_account = 0x7f110b23;
    public static final int quec_util_share_account = 0x7f110b24;
    public static final int quec_util_share_account_error = 0x7f110b25;
    public static final int quec_util_share_account_placeholder = 0x7f110b26;
    public static final int quec_util_share_cancel = 0x7f110b27;
    public static final int quec_util_share_confirm = 0x7f110b28;
    public static final int quec_util_share_delete = 0x7f110b29;
    public static final int quec_util_share_device = 0x7f110b2a;
    public static final int quec_util_share_manage = 0x7f110b2b;
    public static final int quec_util_share_manage_item = 0x7f110b2c;
    /**
     * The share duration strings (one_day, seven_day, thirty_day, three_day, unlimited) are
     * ordered by name, not by length of time. Their IDs therefore don't sort by duration. A picker
     * that lists them in time order has to fix that order itself.
     */
    public static final int quec_util_share_one_day = 0x7f110b2d;
    public static final int quec_util_share_qr = 0x7f110b2e;
    public static final int quec_util_share_seven_day = 0x7f110b2f;
    public static final int quec_util_share_sure = 0x7f110b30;
    public static final int quec_util_share_thirty_day = 0x7f110b31;
    public static final int quec_util_share_three_day = 0x7f110b32;
    public static final int quec_util_share_unlimited = 0x7f110b33;
    public static final int quec_util_share_user_permissions = 0x7f110b34;
    public static final int quec_util_share_user_permissions_cycling = 0x7f110b35;
    public static final int quec_util_share_user_permissions_location = 0x7f110b36;
    public static final int quec_util_share_user_permissions_set_time = 0x7f110b37;
    public static final int quec_util_share_user_permissions_time = 0x7f110b38;
    public static final int quec_util_share_user_permissions_time_always = 0x7f110b39;
    public static final int quec_util_share_user_permissions_time_format = 0x7f110b3a;
    public static final int quec_util_share_user_permissions_tips = 0x7f110b3b;
    public static final int quec_util_share_user_permissions_use = 0x7f110b3c;
    public static final int quec_util_share_user_riding = 0x7f110b3d;
    public static final int quec_verify_code_has_been_sent = 0x7f110b3e;
    /**
     * The names are part of the lookup key, spelling included. Renaming a field renames the
     * resource it refers to, and every place that uses the name must change with it.
     */
    public static final int quec_verion = 0x7f110b3f;
    public static final int quec_version_update_title = 0x7f110b40;
    public static final int quec_view_detail = 0x7f110b41;
    public static final int quec_vin = 0x7f110b42;
    public static final int quec_warning_agree = 0x7f110b43;
    public static final int quec_warning_and = 0x7f110b44;
    public static final int quec_warning_content1 = 0x7f110b45;
    public static final int quec_warning_content2 = 0x7f110b46;
    public static final int quec_warning_disagree = 0x7f110b47;
    public static final int quec_warning_title = 0x7f110b48;
    public static final int quec_wednesday = 0x7f110b49;
}
