/*
 * Lists mipmap resource identifiers for device list, home page and scene screens as static final
 * int constants in one holder that its private constructor keeps from being instantiated
 * elsewhere. The compiler inlines each value wherever it is read, so editing one here reaches
 * callers only after they are recompiled as well.
 */
package com.galrenex.business.scene.device.list;

public final class R$mipmap {
    /**
     * Each constant is an identifier, not an image, and becomes a drawable only through a runtime
     * lookup against a Context or Resources.
     */
    public static final int quec_add_device_icon = 2131623948;
    public static final int quec_app_home_intro = 2131623950;
    public static final int quec_app_intro = 2131623952;
    public static final int quec_device_list_add = 2131624037;
    public static final int quec_device_list_cb_disable = 2131624038;
    public static final int quec_device_list_cb_off = 2131624039;
    public static final int quec_device_list_cb_on = 2131624041;
    public static final int quec_device_list_close = 2131624042;
    public static final int quec_device_list_family_helper = 2131624043;
    public static final int quec_device_list_ic_empty = 2131624046;
    public static final int quec_device_list_ic_search_empty = 2131624047;
    public static final int quec_device_list_icon_bt_offline = 2131624048;
    public static final int quec_device_list_icon_bt_online = 2131624049;
    public static final int quec_device_list_icon_clear = 2131624050;
    public static final int quec_device_list_icon_device = 2131624051;
    public static final int quec_device_list_icon_device_new = 2131624052;
    public static final int quec_device_list_icon_edit = 2131624053;
    public static final int quec_device_list_icon_search = 2131624054;
    public static final int quec_device_list_icon_share = 2131624055;
    public static final int quec_device_list_icon_trash = 2131624056;
    public static final int quec_device_list_more = 2131624057;
    public static final int quec_device_list_scan = 2131624059;
    public static final int quec_device_list_search = 2131624060;
    public static final int quec_home_page_add_common_used = 2131624122;
    public static final int quec_home_page_delete_device = 2131624128;
    public static final int quec_home_page_move_device = 2131624140;
    public static final int quec_home_page_remove_common_used = 2131624144;
    public static final int quec_home_page_rename_device = 2131624146;
    public static final int quec_home_page_shared = 2131624150;
    public static final int quec_scene_empty_list = 2131624279;
    public static final int quec_scene_empty_list_dark = 2131624280;
    public static final int quec_smart_config_reset_unselect_dark = 2131624350;

    /**
     * Private constructor, since all members are static and an instance would hold nothing.
     */
    private R$mipmap() {
    }
}
