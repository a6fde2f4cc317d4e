/*
 * Holds style resource identifiers for the device list dialog buttons as static final int
 * constants.
 */
package com.galrenex.business.scene.device.list;

public final class R$style {
    public static final int quec_device_list_dialog_btn_style = 2131887262;
    public static final int quec_device_list_dialog_cancel_btn_style = 2131887263;
    public static final int quec_device_list_dialog_confirm_btn_style = 2131887264;

    private R$style() {
    }
}
