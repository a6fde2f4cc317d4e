/*
 * Lists the mipmap image identifiers, including the light and dark variants of the guide icon and
 * back arrow that the guide screen chooses between. No instances can be made.
 */
package com.galrenex.business.scan.code;

public final class R$mipmap {
  public static final int quec_back_arrow_dark = 2131623988;

  public static final int quec_scan_code_guide_icon = 2131624260;

  public static final int quec_scan_code_guide_icon_dark = 2131624261;

  public static final int quec_scan_code_ic_scan_line = 2131624262;

  public static final int quec_scan_code_icon_album = 2131624263;

  public static final int quec_scan_code_icon_close = 2131624264;

  public static final int quec_smart_config_back = 2131624310;

  private R$mipmap() {
  }
}
