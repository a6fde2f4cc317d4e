/*
 * Declares a holder of int constants that pair names with fixed numeric ids, with no behaviour of
 * its own. Every field is public static final with a literal initializer, so each is a
 * compile-time constant that javac copies into any class that reads it. Editing a value here
 * therefore changes nothing in already-compiled readers until they are rebuilt too. The values
 * rise from top to bottom, first written in hexadecimal and then, from quec_week onward, in
 * decimal, and the decimal run picks up exactly where the hex run stops. No field refers to
 * another, so there is no initialisation order to keep.
 */
package com.galrenex.ioe;

/**
 * Declared final and given only a private constructor, so it can be neither subclassed nor
 * instantiated; all use goes through the static fields. A dollar sign is legal in a top-level
 * class name, but R$string is also the binary name javac gives a nested class string declared
 * inside a class R. A nested R.string in this same package would therefore compile to the same
 * class file name, and the two could not coexist.
 */
public final class R$string {
    /**
     * The lowest value in the class. 0x7f1109d2 works out to 0x7f000000 (2130706432) plus 0x110000
     * (1114112) plus 0x9d2 (2514), which is 2131823058 in decimal. Each later field holds a larger
     * value than the one above it, and most steps are exactly one. The top bit of every literal in
     * this hex run is clear, so each one is a positive int.
     */
    public static final int quec_scene_logo_pop_title = 0x7f1109d2;
    public static final int quec_scene_menu_title = 0x7f1109d3;
    public static final int quec_scene_name_edit_placehold = 0x7f1109d4;
    public static final int quec_scene_name_pop_title = 0x7f1109d5;
    public static final int quec_scene_nickname_tip = 0x7f1109d6;
    public static final int quec_scene_not_device_select = 0x7f1109d7;
    public static final int quec_scene_not_set_action = 0x7f1109d8;
    /**
     * Because these fields are constant variables, any of them may serve as a case label in a
     * switch statement. Values only rise down the file, so no two fields share a number, and any
     * set of them can appear together as labels without a duplicate-label compile error.
     */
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
    /**
     * Named entries are listed in ASCII order of their names, and their values rise in the same
     * order. quec_scene_title at 0x7f1109e2 is followed by quec_search_timeout at 0x7f1109e3,
     * because "sc" sorts before "se". Anyone inserting a field by name should check the values on
     * both sides of the insertion point instead of assuming the next number is free.
     */
    public static final int quec_search_timeout = 0x7f1109e3;
    public static final int quec_search_timeout_tip = 0x7f1109e4;
    public static final int quec_second = 0x7f1109e5;
    public static final int quec_see_more = 0x7f1109e6;
    /**
     * quec_select_all (0x7f1109e7, or 2131823079) and select_all (2131823528) are separate fields
     * with values 449 apart. Using one where the other is expected compiles without complaint but
     * passes a different number.
     */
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
    /**
     * quec_setting here and setting further down are likewise distinct constants: 0x7f1109f5 is
     * 2131823093, while setting is 2131823546. The same holds for quec_submit and submit,
     * quec_second and second, quec_today and today, and quec_try_again and try_again. In each pair
     * the prefixed name sits in the hex run and the plain one in the decimal run.
     */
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
     * The step from 0x7f1109ff to the next field's 0x7f110a00 is still an increase of one. 0x9ff
     * plus 1 carries into 0xa00, or 2131823103 to 2131823104 in decimal, so the change of several
     * hex digits here does not mark a break in the sequence.
     */
    public static final int quec_setting_device_upgrade = 0x7f1109ff;
    public static final int quec_setting_device_wifi_info = 0x7f110a00;
    public static final int quec_setting_more = 0x7f110a01;
    public static final int quec_setting_more_info = 0x7f110a02;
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
    /**
     * The four quec_setting_permission_auto_upload_log entries take consecutive values from
     * 0x7f110a0d to 0x7f110a10. The bare name comes first, then the suffixes _close_confirm, _des
     * and _view_detail, following the ASCII order of 'c', 'd' and 'v'. A shorter name always sorts
     * before any name it is a prefix of.
     */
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
    public static final int quec_shoppingmail = 0x7f110a29;
    /**
     * No field holds 0x7f110a2a. The value jumps from quec_shoppingmail at 0x7f110a29 to
     * 0x7f110a2b here, so the sequence is not contiguous. Computing one field's value from another
     * by adding an offset would land on numbers that no name in this class carries.
     */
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
    /**
     * The quec_smart_config_fail_guide_ entries run without a break from 0x7f110a37 to 0x7f110a53,
     * which is 0x1c + 1 = 29 consecutive values on 29 lines. Inside the run, digits sort before
     * letters, so ..._restart_2_3 (0x7f110a4b) precedes ..._restart_later (0x7f110a4d), with
     * ..._restart_2_3_wave between them.
     */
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
    public static final int quec_smart_config_fail_h5_page1 = 0x7f110a54;
    public static final int quec_smart_config_fail_h5_page2 = 0x7f110a55;
    public static final int quec_smart_config_fail_h5_page3 = 0x7f110a56;
    public static final int quec_smart_config_fail_h5_page4 = 0x7f110a57;
    /**
     * 0x7f110a58 and 0x7f110a59 are skipped. The value steps from quec_smart_config_fail_h5_page4
     * at 0x7f110a57 straight to this field at 0x7f110a5a, so two numbers lie between the
     * neighbours.
     */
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
    /**
     * The 5g and 6g variants of a name sit next to each other with values one apart, here
     * 0x7f110a70 and 0x7f110a71, because '5' sorts just before '6'. The same pairing recurs for
     * the _tip_wifi_ and _not_support_ names further down.
     */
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
     * 0x7f110a83 has no field. quec_smart_config_pwd_error takes 0x7f110a82 and this entry takes
     * 0x7f110a84.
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
     * Two values are skipped before this field, 0x7f110a94 and 0x7f110a95.
     * quec_smart_config_verify_success ends at 0x7f110a93 and quec_smart_config_wifi_added starts
     * at 0x7f110a96.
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
    /**
     * quec_sms_push at 0x7f110aa0 is followed by 0x7f110aa2; no field has 0x7f110aa1.
     */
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
    public static final int quec_tab1_title = 0x7f110aad;
    public static final int quec_tab2_title = 0x7f110aae;
    public static final int quec_tab2_title_scene = 0x7f110aaf;
    public static final int quec_tab3_title = 0x7f110ab0;
    /**
     * The quec_tab names show ASCII ordering of digits against the underscore. '3' (51) sorts
     * before '_' (95), so quec_tab3_title at 0x7f110ab0 comes before quec_tab_device_page at
     * 0x7f110ab1, even though the underscore form looks shorter.
     */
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
     * 0x7f110ad6 has no field. quec_upload_failure_tip holds 0x7f110ad5 and
     * quec_upload_log_look_history holds 0x7f110ad7.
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
     * 0x7f110aea is skipped after quec_user_license. From here the quec_user_logout entries run
     * unbroken through 0x7f110afc, giving 0xfc - 0xeb + 1 = 18 consecutive values on 18 lines.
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
    /**
     * The quec_util_ names run without a break from 0x7f110b23 to 0x7f110b3d, giving 0x1a + 1 = 27
     * consecutive values. The _one_day, _qr, _seven_day, _sure, _thirty_day and _three_day
     * suffixes follow spelling order, not the numbers the words suggest.
     */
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
     * quec_verion (0x7f110b3f) sorts before quec_version_update_title (0x7f110b40) because 'o'
     * precedes 's'. The name is used exactly as written, and a reference spelled any other way
     * will not compile against this class.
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
  /**
   * Literals switch from hexadecimal to decimal here without breaking the sequence. The field
   * above holds 0x7f110b49, which is 2131820544 plus 0xb49 (2889), or 2131823433, and this field
   * holds 2131823434. Converting a decimal value back to hex for comparison with the upper part of
   * the class works the same way in reverse.
   */
  public static final int quec_week = 2131823434;

  public static final int quec_wifi_ap_not_found = 2131823435;

  public static final int quec_wifi_authentication_failed = 2131823436;

  public static final int quec_wifi_beacon_lost = 2131823437;

  public static final int quec_wifi_channel_alert_title = 2131823438;

  public static final int quec_wifi_channel_ble_connecting = 2131823439;

  public static final int quec_wifi_channel_ble_success = 2131823440;

  public static final int quec_wifi_channel_connect_ble = 2131823441;

  public static final int quec_wifi_channel_connect_tcp = 2131823442;

  public static final int quec_wifi_connect = 2131823443;

  public static final int quec_wifi_connect_sub_title = 2131823444;

  public static final int quec_wifi_connect_timeout = 2131823445;

  public static final int quec_wifi_connection_failed = 2131823446;

  public static final int quec_wifi_current_network = 2131823447;

  public static final int quec_wifi_device_network = 2131823448;

  public static final int quec_wifi_dhcp_failed = 2131823449;

  public static final int quec_wifi_input_pwd = 2131823450;

  public static final int quec_wifi_input_title = 2131823451;

  public static final int quec_wifi_no_pwd_tip = 2131823452;

  public static final int quec_wifi_otherwise_network = 2131823453;

  public static final int quec_wifi_otherwise_switch = 2131823454;

  public static final int quec_wifi_password_error = 2131823455;

  public static final int quec_wifi_router_not_found = 2131823456;

  public static final int quec_wifi_switch_alert_failure = 2131823457;

  public static final int quec_wifi_switch_alert_message = 2131823458;

  public static final int quec_wifi_switch_alert_submessage = 2131823459;

  public static final int quec_wifi_switch_loading = 2131823460;

  public static final int quec_wifi_switch_toast_failure = 2131823461;

  public static final int quec_wifi_switch_toast_success = 2131823462;

  public static final int quec_write_off = 2131823463;

  public static final int quec_year = 2131823464;

  public static final int r_color = 2131823465;

  /**
   * 2131823466 has no field. r_color holds 2131823465, one below random_timing's 2131823467.
   */
  public static final int random_timing = 2131823467;

  public static final int random_timing_operation = 2131823468;

  /**
   * 2131823469 is skipped between random_timing_operation (2131823468) and read_more (2131823470).
   */
  public static final int read_more = 2131823470;

  /**
   * realReportTime, reportTime and report_time are three distinct fields at 2131823471, 2131823482
   * and 2131823483. In ASCII, uppercase 'T' (84) sorts before '_' (95), so the camel-case
   * reportTime comes one value below report_time.
   */
  public static final int realReportTime = 2131823471;

  public static final int recopy_voice = 2131823472;

  public static final int red_light = 2131823473;

  public static final int refresh = 2131823474;

  public static final int refresh_success = 2131823475;

  public static final int reminder = 2131823476;

  public static final int reminder_content = 2131823477;

  public static final int rename = 2131823478;

  public static final int rename_illegal = 2131823479;

  public static final int rename_nickName_illegal = 2131823480;

  public static final int rename_tip = 2131823481;

  public static final int reportTime = 2131823482;

  public static final int report_time = 2131823483;

  public static final int request_error = 2131823484;

  public static final int reset_params = 2131823485;

  /**
   * 2131823486 has no field, so reset_params at 2131823485 is followed by this value. The role_
   * names then run without a break to 2131823516, which is 30 consecutive values.
   */
  public static final int role_add_confirm_warn = 2131823487;

  public static final int role_add_describe = 2131823488;

  public static final int role_add_describe_placeholder = 2131823489;

  public static final int role_add_fail = 2131823490;

  public static final int role_add_name = 2131823491;

  public static final int role_add_name_placeholder = 2131823492;

  public static final int role_add_select_avatar = 2131823493;

  public static final int role_add_tip = 2131823494;

  public static final int role_add_tip_placeholder = 2131823495;

  public static final int role_add_title = 2131823496;

  public static final int role_change_wake_word = 2131823497;

  public static final int role_change_wake_word_fail = 2131823498;

  public static final int role_create_custom = 2131823499;

  public static final int role_current = 2131823500;

  public static final int role_custom = 2131823501;

  public static final int role_delete = 2131823502;

  public static final int role_delete_fail = 2131823503;

  public static final int role_delete_make_sure = 2131823504;

  public static final int role_delete_suc = 2131823505;

  public static final int role_edit = 2131823506;

  public static final int role_edit_fail = 2131823507;

  public static final int role_edit_title = 2131823508;

  public static final int role_manager = 2131823509;

  public static final int role_no_custom = 2131823510;

  public static final int role_no_recommended = 2131823511;

  public static final int role_recommended = 2131823512;

  public static final int role_selector = 2131823513;

  public static final int role_setting = 2131823514;

  public static final int role_wake_word = 2131823515;

  public static final int role_wake_word_need_chinese = 2131823516;

  public static final int rolling_too_fast = 2131823517;

  public static final int save = 2131823518;

  public static final int scan_code_add_device = 2131823519;

  /**
   * 2131823520 is skipped after scan_code_add_device, and a few lines down 2131823523 is also
   * skipped, between search_empty_tip (2131823522) and second (2131823524).
   */
  public static final int search_device_place_holder = 2131823521;

  public static final int search_empty_tip = 2131823522;

  public static final int second = 2131823524;

  public static final int second_unit = 2131823525;

  /**
   * Camel-case selectEndTime (2131823526) and selectStartTime (2131823527) come before select_all
   * (2131823528) because uppercase letters sort ahead of the underscore. This is why select_
   * entries and select-prefixed camel-case entries do not interleave.
   */
  public static final int selectEndTime = 2131823526;

  public static final int selectStartTime = 2131823527;

  public static final int select_all = 2131823528;

  public static final int select_control_product = 2131823529;

  public static final int select_date = 2131823530;

  public static final int select_date_time = 2131823531;

  public static final int select_device = 2131823532;

  public static final int select_device_title = 2131823533;

  public static final int select_device_type = 2131823534;

  public static final int select_none = 2131823535;

  public static final int select_role_voice = 2131823536;

  public static final int selected_date_after_now_tip = 2131823537;

  public static final int send_cmd = 2131823538;

  public static final int send_cmd_offline = 2131823539;

  public static final int send_command_failed = 2131823540;

  public static final int send_single_struct_tip = 2131823541;

  public static final int set_color_params = 2131823542;

  public static final int set_commonly_used_color = 2131823543;

  public static final int set_gateway = 2131823544;

  public static final int set_params = 2131823545;

  public static final int setting = 2131823546;

  /**
   * setttings at 2131823547 is a separate field from setting at 2131823546, one value apart. Each
   * name is matched exactly as spelled.
   */
  public static final int setttings = 2131823547;

  public static final int share = 2131823548;

  public static final int share_manager = 2131823549;

  public static final int signal_intensity = 2131823550;

  public static final int sim_card = 2131823551;

  /**
   * 2131823552 is skipped; sim_card holds 2131823551 and sn holds 2131823553.
   */
  public static final int sn = 2131823553;

  public static final int speedText = 2131823554;

  /**
   * The widest break in the decimal named run comes just before this field. speedText holds
   * 2131823554 and this field holds 2131823573, so the 18 values from 2131823555 through
   * 2131823572 have no field.
   */
  public static final int startTimeAfterEndTime = 2131823573;

  public static final int start_time = 2131823574;

  public static final int start_time_after_end_time_tip = 2131823575;

  public static final int start_time_illegal_tip = 2131823576;

  /**
   * Eight values, 2131823577 through 2131823584, have no field between start_time_illegal_tip
   * (2131823576) and sub_device_list (2131823585).
   */
  public static final int sub_device_list = 2131823585;

  public static final int submit = 2131823586;

  public static final int succeed_add = 2131823587;

  public static final int succeed_bind = 2131823588;

  public static final int succeed_delete = 2131823589;

  public static final int succeed_factory = 2131823590;

  public static final int succeed_modify = 2131823591;

  public static final int succeed_pay = 2131823592;

  public static final int succeed_send = 2131823593;

  public static final int succeed_set = 2131823594;

  public static final int succeed_unbind = 2131823595;

  /**
   * 2131823596 is skipped after succeed_unbind (2131823595). 2131823599 is likewise missing
   * between switch_on (2131823598) and task_time (2131823600).
   */
  public static final int switch_off = 2131823597;

  public static final int switch_on = 2131823598;

  public static final int task_time = 2131823600;

  public static final int temperature = 2131823601;

  public static final int temperature_unit = 2131823602;

  /**
   * The six time_format entries take consecutive values from 2131823603 to 2131823608. The bare
   * name comes first and then its suffixed forms, in ASCII order.
   */
  public static final int time_format = 2131823603;

  public static final int time_format_long = 2131823604;

  public static final int time_format_month_day = 2131823605;

  public static final int time_format_year = 2131823606;

  public static final int time_format_year_month = 2131823607;

  public static final int time_format_year_month_day = 2131823608;

  public static final int time_over = 2131823609;

  /**
   * 2131823610 has no field; time_over holds 2131823609.
   */
  public static final int timing = 2131823611;

  public static final int timing_cycle = 2131823612;

  public static final int timing_cycle_operation_prefix = 2131823613;

  public static final int timing_operation = 2131823614;

  public static final int tip = 2131823615;

  public static final int to = 2131823616;

  public static final int to_add = 2131823617;

  public static final int to_create = 2131823618;

  public static final int today = 2131823619;

  public static final int today_electricity_consumption = 2131823620;

  /**
   * 2131823621 is skipped. trackEmptyTip (2131823622) and track_empty_tip (2131823623) are two
   * fields one value apart, so choosing the wrong spelling yields a neighbouring but different id.
   */
  public static final int trackEmptyTip = 2131823622;

  public static final int track_empty_tip = 2131823623;

  public static final int try_again = 2131823624;

  public static final int unbind_device = 2131823625;

  public static final int unbound_device_tip = 2131823626;

  public static final int unlock_complete_function = 2131823627;

  public static final int unlock_copy_voice_function = 2131823628;

  public static final int unlock_more = 2131823629;

  /**
   * 2131823630 is skipped before vehicleName.
   */
  public static final int vehicleName = 2131823631;

  /**
   * The voice_ names run without a break from here at 2131823632 to voice_use at 2131823684, which
   * is 53 consecutive values. The voice_add_ forms come first because "add" sorts before every
   * other second word.
   */
  public static final int voice_add_check_fail = 2131823632;

  public static final int voice_add_description = 2131823633;

  public static final int voice_add_fail = 2131823634;

  public static final int voice_add_generating = 2131823635;

  public static final int voice_add_language = 2131823636;

  public static final int voice_add_name = 2131823637;

  public static final int voice_add_optional = 2131823638;

  public static final int voice_add_pl_name = 2131823639;

  public static final int voice_add_press_record = 2131823640;

  public static final int voice_add_read_pl_recording = 2131823641;

  public static final int voice_add_read_prompt = 2131823642;

  public static final int voice_add_record_timeout_fail = 2131823643;

  public static final int voice_add_release_cancel = 2131823644;

  public static final int voice_add_release_create = 2131823645;

  public static final int voice_add_save = 2131823646;

  public static final int voice_apply_custom = 2131823647;

  public static final int voice_apply_warning = 2131823648;

  public static final int voice_config = 2131823649;

  public static final int voice_copy_package_explain = 2131823650;

  public static final int voice_copy_recommended = 2131823651;

  public static final int voice_copy_server = 2131823652;

  public static final int voice_copy_service_explain = 2131823653;

  public static final int voice_copy_service_explain_context = 2131823654;

  public static final int voice_copy_single_year_package = 2131823655;

  public static final int voice_create_custom = 2131823656;

  public static final int voice_current = 2131823657;

  public static final int voice_cus_name = 2131823658;

  public static final int voice_custom = 2131823659;

  public static final int voice_custom_apply = 2131823660;

  public static final int voice_custom_apply_tip = 2131823661;

  public static final int voice_custom_edit_name = 2131823662;

  public static final int voice_description = 2131823663;

  public static final int voice_generating = 2131823664;

  public static final int voice_language = 2131823665;

  public static final int voice_limit = 2131823666;

  public static final int voice_name = 2131823667;

  public static final int voice_no_custom = 2131823668;

  public static final int voice_no_mic = 2131823669;

  public static final int voice_no_recommended = 2131823670;

  public static final int voice_optional = 2131823671;

  public static final int voice_press_record = 2131823672;

  public static final int voice_read_prompt = 2131823673;

  public static final int voice_recommended = 2131823674;

  public static final int voice_release_create = 2131823675;

  public static final int voice_save = 2131823676;

  public static final int voice_tip = 2131823677;

  public static final int voice_tip_1 = 2131823678;

  public static final int voice_tip_2 = 2131823679;

  public static final int voice_tip_3 = 2131823680;

  public static final int voice_tip_4 = 2131823681;

  public static final int voice_tip_pl_create_voice_first = 2131823682;

  public static final int voice_tip_pl_select_role_first = 2131823683;

  public static final int voice_use = 2131823684;

  public static final int voltage_overview = 2131823685;

  public static final int volume_control = 2131823686;

  public static final int wake_word_place_holder = 2131823687;

  public static final int wechat = 2131823688;

  public static final int week_electricity_consumption = 2131823689;

  /**
   * The week_ day names come in pairs of full and _abbr form with consecutive values, from
   * week_fri at 2131823690 to week_wed_abbr at 2131823703. The days follow spelling order, so fri,
   * mon, sat, sun, thur, tues, wed, and not calendar order.
   */
  public static final int week_fri = 2131823690;

  public static final int week_fri_abbr = 2131823691;

  public static final int week_mon = 2131823692;

  public static final int week_mon_abbr = 2131823693;

  public static final int week_sat = 2131823694;

  public static final int week_sat_abbr = 2131823695;

  public static final int week_sun = 2131823696;

  public static final int week_sun_abbr = 2131823697;

  public static final int week_thur = 2131823698;

  public static final int week_thur_abbr = 2131823699;

  public static final int week_tues = 2131823700;

  public static final int week_tues_abbr = 2131823701;

  public static final int week_wed = 2131823702;

  public static final int week_wed_abbr = 2131823703;

  /**
   * Five values, 2131823704 through 2131823708, have no field between week_wed_abbr and year.
   */
  public static final int year = 2131823709;

  public static final int year_electricity_consumption = 2131823710;

  public static final int yellow_light = 2131823711;

  /**
   * yesterday, at 2131823712, is the last field before the stringRes block. Its name sorts after
   * every stringRes name, so the values keep rising here even though the ASCII ordering of names
   * does not continue.
   */
  public static final int yesterday = 2131823712;

  /**
   * Starts a contiguous run of fields whose names are the prefix stringRes followed by their own
   * decimal value. So stringRes2131823713 equals 2131823713, and each later field is one higher.
   * The run ends at stringRes2131823861, which gives 2131823861 - 2131823713 + 1 = 149 fields.
   */
  public static final int stringRes2131823713 = 2131823713;

  public static final int stringRes2131823714 = 2131823714;

  public static final int stringRes2131823715 = 2131823715;

  public static final int stringRes2131823716 = 2131823716;

  public static final int stringRes2131823717 = 2131823717;

  public static final int stringRes2131823718 = 2131823718;

  public static final int stringRes2131823719 = 2131823719;

  public static final int stringRes2131823720 = 2131823720;

  public static final int stringRes2131823721 = 2131823721;

  public static final int stringRes2131823722 = 2131823722;

  public static final int stringRes2131823723 = 2131823723;

  public static final int stringRes2131823724 = 2131823724;

  public static final int stringRes2131823725 = 2131823725;

  public static final int stringRes2131823726 = 2131823726;

  public static final int stringRes2131823727 = 2131823727;

  public static final int stringRes2131823728 = 2131823728;

  public static final int stringRes2131823729 = 2131823729;

  public static final int stringRes2131823730 = 2131823730;

  public static final int stringRes2131823731 = 2131823731;

  public static final int stringRes2131823732 = 2131823732;

  public static final int stringRes2131823733 = 2131823733;

  public static final int stringRes2131823734 = 2131823734;

  public static final int stringRes2131823735 = 2131823735;

  public static final int stringRes2131823736 = 2131823736;

  public static final int stringRes2131823737 = 2131823737;

  public static final int stringRes2131823738 = 2131823738;

  public static final int stringRes2131823739 = 2131823739;

  public static final int stringRes2131823740 = 2131823740;

  public static final int stringRes2131823741 = 2131823741;

  public static final int stringRes2131823742 = 2131823742;

  public static final int stringRes2131823743 = 2131823743;

  public static final int stringRes2131823744 = 2131823744;

  public static final int stringRes2131823745 = 2131823745;

  public static final int stringRes2131823746 = 2131823746;

  public static final int stringRes2131823747 = 2131823747;

  public static final int stringRes2131823748 = 2131823748;

  public static final int stringRes2131823749 = 2131823749;

  public static final int stringRes2131823750 = 2131823750;

  public static final int stringRes2131823751 = 2131823751;

  public static final int stringRes2131823752 = 2131823752;

  public static final int stringRes2131823753 = 2131823753;

  public static final int stringRes2131823754 = 2131823754;

  public static final int stringRes2131823755 = 2131823755;

  public static final int stringRes2131823756 = 2131823756;

  public static final int stringRes2131823757 = 2131823757;

  public static final int stringRes2131823758 = 2131823758;

  public static final int stringRes2131823759 = 2131823759;

  public static final int stringRes2131823760 = 2131823760;

  public static final int stringRes2131823761 = 2131823761;

  public static final int stringRes2131823762 = 2131823762;

  public static final int stringRes2131823763 = 2131823763;

  public static final int stringRes2131823764 = 2131823764;

  public static final int stringRes2131823765 = 2131823765;

  public static final int stringRes2131823766 = 2131823766;

  public static final int stringRes2131823767 = 2131823767;

  public static final int stringRes2131823768 = 2131823768;

  public static final int stringRes2131823769 = 2131823769;

  public static final int stringRes2131823770 = 2131823770;

  public static final int stringRes2131823771 = 2131823771;

  public static final int stringRes2131823772 = 2131823772;

  public static final int stringRes2131823773 = 2131823773;

  public static final int stringRes2131823774 = 2131823774;

  public static final int stringRes2131823775 = 2131823775;

  public static final int stringRes2131823776 = 2131823776;

  public static final int stringRes2131823777 = 2131823777;

  public static final int stringRes2131823778 = 2131823778;

  public static final int stringRes2131823779 = 2131823779;

  public static final int stringRes2131823780 = 2131823780;

  public static final int stringRes2131823781 = 2131823781;

  public static final int stringRes2131823782 = 2131823782;

  public static final int stringRes2131823783 = 2131823783;

  public static final int stringRes2131823784 = 2131823784;

  public static final int stringRes2131823785 = 2131823785;

  public static final int stringRes2131823786 = 2131823786;

  public static final int stringRes2131823787 = 2131823787;

  public static final int stringRes2131823788 = 2131823788;

  public static final int stringRes2131823789 = 2131823789;

  /**
   * Midway through the stringRes run the rule still holds: this field's name and value are both
   * 2131823790, which is the 78th value from the start because 2131823790 - 2131823713 = 77.
   */
  public static final int stringRes2131823790 = 2131823790;

  public static final int stringRes2131823791 = 2131823791;

  public static final int stringRes2131823792 = 2131823792;

  public static final int stringRes2131823793 = 2131823793;

  public static final int stringRes2131823794 = 2131823794;

  public static final int stringRes2131823795 = 2131823795;

  public static final int stringRes2131823796 = 2131823796;

  public static final int stringRes2131823797 = 2131823797;

  public static final int stringRes2131823798 = 2131823798;

  public static final int stringRes2131823799 = 2131823799;

  public static final int stringRes2131823800 = 2131823800;

  public static final int stringRes2131823801 = 2131823801;

  public static final int stringRes2131823802 = 2131823802;

  public static final int stringRes2131823803 = 2131823803;

  public static final int stringRes2131823804 = 2131823804;

  public static final int stringRes2131823805 = 2131823805;

  public static final int stringRes2131823806 = 2131823806;

  public static final int stringRes2131823807 = 2131823807;

  public static final int stringRes2131823808 = 2131823808;

  public static final int stringRes2131823809 = 2131823809;

  public static final int stringRes2131823810 = 2131823810;

  public static final int stringRes2131823811 = 2131823811;

  public static final int stringRes2131823812 = 2131823812;

  public static final int stringRes2131823813 = 2131823813;

  public static final int stringRes2131823814 = 2131823814;

  public static final int stringRes2131823815 = 2131823815;

  public static final int stringRes2131823816 = 2131823816;

  public static final int stringRes2131823817 = 2131823817;

  public static final int stringRes2131823818 = 2131823818;

  public static final int stringRes2131823819 = 2131823819;

  public static final int stringRes2131823820 = 2131823820;

  public static final int stringRes2131823821 = 2131823821;

  public static final int stringRes2131823822 = 2131823822;

  public static final int stringRes2131823823 = 2131823823;

  public static final int stringRes2131823824 = 2131823824;

  public static final int stringRes2131823825 = 2131823825;

  public static final int stringRes2131823826 = 2131823826;

  public static final int stringRes2131823827 = 2131823827;

  public static final int stringRes2131823828 = 2131823828;

  public static final int stringRes2131823829 = 2131823829;

  public static final int stringRes2131823830 = 2131823830;

  public static final int stringRes2131823831 = 2131823831;

  public static final int stringRes2131823832 = 2131823832;

  public static final int stringRes2131823833 = 2131823833;

  public static final int stringRes2131823834 = 2131823834;

  public static final int stringRes2131823835 = 2131823835;

  public static final int stringRes2131823836 = 2131823836;

  public static final int stringRes2131823837 = 2131823837;

  public static final int stringRes2131823838 = 2131823838;

  public static final int stringRes2131823839 = 2131823839;

  public static final int stringRes2131823840 = 2131823840;

  public static final int stringRes2131823841 = 2131823841;

  public static final int stringRes2131823842 = 2131823842;

  public static final int stringRes2131823843 = 2131823843;

  public static final int stringRes2131823844 = 2131823844;

  public static final int stringRes2131823845 = 2131823845;

  public static final int stringRes2131823846 = 2131823846;

  public static final int stringRes2131823847 = 2131823847;

  public static final int stringRes2131823848 = 2131823848;

  public static final int stringRes2131823849 = 2131823849;

  public static final int stringRes2131823850 = 2131823850;

  public static final int stringRes2131823851 = 2131823851;

  public static final int stringRes2131823852 = 2131823852;

  public static final int stringRes2131823853 = 2131823853;

  public static final int stringRes2131823854 = 2131823854;

  public static final int stringRes2131823855 = 2131823855;

  public static final int stringRes2131823856 = 2131823856;

  public static final int stringRes2131823857 = 2131823857;

  public static final int stringRes2131823858 = 2131823858;

  public static final int stringRes2131823859 = 2131823859;

  public static final int stringRes2131823860 = 2131823860;

  /**
   * The last stringRes field, number 149 in its run, at 2131823861. Any field with a name in this
   * pattern must keep its name and value equal, or the numeric suffix stops matching what the
   * field holds.
   */
  public static final int stringRes2131823861 = 2131823861;

  /**
   * zh takes 2131823862, one past the stringRes run. Its name sorts after yesterday, so the ASCII
   * ordering of the named fields resumes here.
   */
  public static final int zh = 2131823862;

  /**
   * The largest value in the class, 2131823863. It is 15659784 below Integer.MAX_VALUE
   * (2147483647), so decimal literals can grow by that much before they overflow. A hex literal of
   * 0x80000000 or more would not overflow; it would compile to a negative int, for example
   * 0x80000000 becomes -2147483648.
   */
  public static final int zh_voice_copy_content = 2131823863;

  /**
   * The only constructor is private, so code outside this class cannot create an instance. Since
   * every field is static, no instance would add anything.
   */
  private R$string() {}
}
