/*
 * Holds integer identifiers for two mipmap image resources of the theme module.
 */
package com.galrenex.business.family.theme;

public final class R$mipmap {
    public static final int quec_family_theme_simple2_bg = 2131624116;
    public static final int quec_family_theme_thumbnail_simple2 = 2131624117;
    private R$mipmap() {
    }
}
