/*
 * Lists the layout resource identifiers for the scan screens, the permission and error popups, and
 * the finder view as static constants. The private constructor prevents instances.
 */
package com.galrenex.business.scan.code;

public final class R$layout {
  public static final int quec_scan_code_activity = 2131558839;

  public static final int quec_scan_code_camera_photo_permission_pop = 2131558840;

  public static final int quec_scan_code_default_scan_error_pop = 2131558841;

  public static final int quec_scan_code_my_finder_view = 2131558842;

  public static final int quec_scan_code_scan_guide = 2131558843;

  public static final int quec_scan_code_view_activity = 2131558844;

  private R$layout() {
  }
}
