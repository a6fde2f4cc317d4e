/*
 * Holds integer identifiers for the theme layouts; the settings binding inflates
 * quec_family_theme_activity_theme_settings by this one.
 */
package com.galrenex.business.family.theme;

public final class R$layout {
    public static final int quec_family_theme_activity_theme_settings = 2131558750;
    public static final int quec_family_theme_item_theme_title = 2131558751;
    public static final int quec_family_theme_item_theme_value = 2131558752;
    private R$layout() {
    }
}
