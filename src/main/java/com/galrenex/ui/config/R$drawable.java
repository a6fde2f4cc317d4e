/*
 * Gives each named entry an int identifier in a non-instantiable holder; password_toggle_hide and
 * password_toggle_show are set in the static block, so only those two are not compile-time
 * constants and cannot be switch case labels.
 */
package com.galrenex.ui.config;

public final class R$drawable {
    public static final int solid_shape_bottom_line = 2131231786;
    public static final int code_text_active_background = 2131231044;
    public static final int code_text_default_background = 2131231045;
    public static final int button_background_default = 2131231035;
    public static final int password_toggle_selector = 2131231305;
    public static final int password_toggle_show;
    public static final int password_toggle_hide;
    public static final int login_button_background = 2131231232;

    static {
        password_toggle_hide = 2131231304;
        password_toggle_show = 2131231306;
    }

    private R$drawable() {}
}
