/*
 * Holds color resource identifiers for the scene device list as compile-time int constants, read
 * statically by other code, and the class carries no state or behavior.
 */
package com.galrenex.business.scene.device.list;

public final class R$color {
    public static final int quec_device_list_del = 2131100381;
    public static final int quec_device_list_edit = 2131100382;
    public static final int quec_device_list_offline = 2131100383;
    public static final int quec_device_list_online = 2131100384;
    public static final int quec_device_list_quick = 2131100385;
    public static final int quec_device_list_share = 2131100387;
    public static final int quec_device_list_update = 2131100388;
    public static final int quec_guide_text = 2131100396;
    public static final int quec_home_list_bg = 2131100397;
    public static final int quec_home_page_tab_list_btn_color = 2131100402;
    public static final int quec_list_lowpower_color = 2131100404;
    public static final int quec_list_online_status_color = 2131100405;

    /**
     * Private so the holder is not instantiated from outside, and every member is reached through
     * the class name.
     */
    private R$color() {
    }
}
