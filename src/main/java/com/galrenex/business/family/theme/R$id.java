/*
 * Holds integer view identifiers for the theme layouts; the settings binding finds btn_save_theme,
 * rv_theme and titleBar through them.
 */
package com.galrenex.business.family.theme;

public final class R$id {
    public static final int btn_save_theme = 2131362001;
    public static final int cb_theme = 2131362033;
    public static final int iv_theme_thumbnail = 2131362729;
    public static final int main = 2131362955;
    public static final int rv_theme = 2131363407;
    public static final int titleBar = 2131363588;
    public static final int tv_theme_title = 2131363950;
    private R$id() {
    }
}
