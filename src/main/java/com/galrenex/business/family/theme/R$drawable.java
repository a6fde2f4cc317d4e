/*
 * Holds integer identifiers for the theme module's drawable resources; the private constructor
 * keeps the class from being instantiated.
 */
package com.galrenex.business.family.theme;

public final class R$drawable {
    public static final int quec_family_theme_btn_bg = 2131231555;
    public static final int quec_family_theme_checkbox_selector = 2131231556;
    public static final int quec_family_theme_checked = 2131231557;
    public static final int quec_family_theme_thumbnail_weather = 2131231558;
    public static final int quec_family_theme_uncheck = 2131231559;
    private R$drawable() {
    }
}
