/*
 * Maps user-facing text for the device list, deletion, renaming, sharing, OTA and refresh states
 * to string resource identifiers held as static final ints. The ints carry no text themselves, and
 * a lookup such as Context.getString is what turns one into the string for the active locale. As
 * compile-time constants, their values are copied into every class that reads them, so a changed
 * value needs those classes rebuilt.
 */
package com.galrenex.business.scene.device.list;

public final class R$string {
    /**
     * Values here rise in the same order as the names are listed.
     */
    public static final int quec_choose_add_type = 2131821406;
    public static final int quec_delete = 2131821656;
    public static final int quec_device_add = 2131821660;
    public static final int quec_device_bt_connect = 2131821670;
    public static final int quec_device_bt_disconnect = 2131821671;
    public static final int quec_device_can_not_use_invalid_device = 2131821672;
    public static final int quec_device_cancel = 2131821673;
    public static final int quec_device_delete = 2131821685;
    public static final int quec_device_delete_invalid_tip = 2131821686;
    public static final int quec_device_delete_now = 2131821687;
    public static final int quec_device_delete_tip = 2131821688;
    public static final int quec_device_input_name = 2131821698;
    public static final int quec_device_invalid = 2131821700;
    public static final int quec_device_multi_bind_device = 2131821714;
    public static final int quec_device_nomal_role_notpermission = 2131821724;
    public static final int quec_device_not_joined_room = 2131821725;
    public static final int quec_device_not_yet = 2131821726;
    public static final int quec_device_offline = 2131821728;
    public static final int quec_device_online = 2131821729;
    public static final int quec_device_pls_modify = 2131821733;
    public static final int quec_device_rename = 2131821740;
    public static final int quec_device_search_empty_tip = 2131821748;
    public static final int quec_device_share = 2131821751;
    public static final int quec_device_shared_device = 2131821759;
    public static final int quec_device_succeed_add = 2131821762;
    public static final int quec_device_succeed_delete = 2131821763;
    public static final int quec_device_succeed_modify = 2131821764;
    public static final int quec_device_succeed_remove = 2131821765;
    public static final int quec_device_sure = 2131821766;
    public static final int quec_device_to_add = 2131821767;
    public static final int quec_device_warm_tip = 2131821772;
    public static final int quec_family_device_input_name = 2131822435;
    public static final int quec_family_role_unable_add_device = 2131822477;
    public static final int quec_group_share_title = 2131822632;
    public static final int quec_home_device_devicelist_title = 2131822639;
    public static final int quec_home_device_low_power = 2131822640;
    public static final int quec_home_device_status_online = 2131822641;
    public static final int quec_home_family_guide_subtitle = 2131822642;
    public static final int quec_home_family_guide_title = 2131822643;
    public static final int quec_home_introduct_guide_subtitle = 2131822646;
    public static final int quec_home_introduct_guide_title = 2131822647;
    public static final int quec_home_near = 2131822650;
    public static final int quec_home_newcome_guide_title = 2131822652;
    public static final int quec_home_room_all = 2131822657;
    public static final int quec_home_scan = 2131822658;
    public static final int quec_ota_check_upgrade = 2131822914;
    public static final int quec_ota_upgrading = 2131822936;
    /**
     * The quec_refresh_footer_ entries and the quec_refresh_header_ entries form two sets of five,
     * one identifier per named state.
     */
    public static final int quec_refresh_footer_finish = 2131823003;
    public static final int quec_refresh_footer_idle = 2131823004;
    public static final int quec_refresh_footer_noMoreData = 2131823005;
    public static final int quec_refresh_footer_pulling = 2131823006;
    public static final int quec_refresh_footer_refreshing = 2131823007;
    public static final int quec_refresh_header_idle = 2131823008;
    public static final int quec_refresh_header_pulling = 2131823009;
    public static final int quec_refresh_header_refreshdone = 2131823010;
    public static final int quec_refresh_header_refreshing = 2131823011;
    public static final int quec_refresh_header_update = 2131823012;
    public static final int quec_scene_not_device_select = 2131823063;

    /**
     * Private constructor so the class stays a static constant holder.
     */
    private R$string() {
    }
}
