/*
 * Lists the string resource identifiers for scan titles, permission prompts and error messages,
 * which code passes to getString to get the shown text. The private constructor keeps this a
 * constants-only holder.
 */
package com.galrenex.business.scan.code;

public final class R$string {
  public static final int AppPhotoLibraryUsageDescription = 2131820544;

  public static final int quec_app_camera_usage_description = 2131821310;

  public static final int quec_device_add = 2131821660;

  public static final int quec_device_qrcode_error = 2131821734;

  public static final int quec_exit = 2131822408;

  public static final int quec_good = 2131822550;

  public static final int quec_pairing_scan_device = 2131822963;

  public static final int quec_pairing_scan_qrcode = 2131822964;

  public static final int quec_permission_album_device = 2131822979;

  public static final int quec_permission_camera_device = 2131822982;

  /**
   * Shown as a toast by the scan activity when the camera permission is not fully granted.
   */
  public static final int quec_please_open_camera_permission = 2131822992;

  public static final int quec_scan_album_tip_huawei = 2131823027;

  public static final int quec_scan_device_code = 2131823028;

  public static final int quec_unfind_picture = 2131823307;

  private R$string() {
  }
}
