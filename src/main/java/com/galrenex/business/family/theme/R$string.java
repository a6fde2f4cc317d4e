/*
 * Holds integer identifiers for the theme module's string resources, such as the settings title
 * and theme type labels; not instantiable.
 */
package com.galrenex.business.family.theme;

public final class R$string {
    public static final int quec_family_theme_change = 2131822491;
    public static final int quec_family_theme_settings_title = 2131822493;
    public static final int quec_family_theme_type_simple = 2131822494;
    public static final int quec_family_theme_type_weather = 2131822495;
    private R$string() {
    }
}
