/*
 * Collects drawable resource identifiers as static final ints so view code can refer to
 * backgrounds, checkbox shapes and status icons by constant. Because each is a compile-time
 * constant, Java inlines its value into every class that reads it, so a caller compiled against
 * one value keeps that value until it is recompiled too.
 */
package com.galrenex.business.scene.device.list;

public final class R$drawable {
    /**
     * Each value is an opaque identifier to hand to resource APIs, not a number with meaning of
     * its own.
     */
    public static final int quec_device_list_checkbox = 2131231472;
    public static final int quec_device_list_icon_blt_offine = 2131231478;
    public static final int quec_device_list_icon_blt_on = 2131231479;
    public static final int quec_device_list_icon_low_power_offine = 2131231480;
    public static final int quec_device_list_icon_low_power_on = 2131231481;
    public static final int quec_device_list_icon_low_power_yello = 2131231482;
    public static final int quec_device_list_icon_more_bind_offine = 2131231483;
    public static final int quec_device_list_icon_more_bind_on = 2131231484;
    public static final int quec_device_list_icon_state_offine = 2131231485;
    public static final int quec_device_list_icon_state_on = 2131231486;
    public static final int quec_device_list_item_shape_bg = 2131231488;
    public static final int quec_device_list_share_shape_bg = 2131231497;
    public static final int quec_home_page_tab_list_btn_shap = 2131231588;
    public static final int quec_scene_device_list_cancel_btn_shape = 2131231679;
    public static final int quec_scene_device_list_checkbox = 2131231680;
    public static final int quec_scene_device_list_checkbox_dark = 2131231681;
    public static final int quec_scene_device_list_confirm_btn_shape = 2131231682;
    public static final int quec_scene_device_list_edit_shape = 2131231683;
    public static final int quec_scene_device_list_item_shape_bg = 2131231684;
    public static final int quec_scene_device_list_search_bg = 2131231685;
    public static final int quec_scene_device_list_shape_8dp_red_corners = 2131231686;
    public static final int quec_scene_device_list_tab_list_btn_shap = 2131231687;
    public static final int quec_scene_list_checkbox_disable = 2131231692;

    /**
     * Private constructor blocks outside instantiation, leaving the class as a namespace of
     * constants.
     */
    private R$drawable() {
    }
}
