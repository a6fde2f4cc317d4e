/*
 * Holds integer identifiers for the views that the scan layouts and their view bindings refer to,
 * with one static constant per view name.
 */
package com.galrenex.business.scan.code;

public final class R$id {
  public static final int img_album = 2131362486;

  public static final int img_close = 2131362490;

  public static final int img_scan_line = 2131362499;

  public static final int ivScanTipIcon = 2131362621;

  public static final int previewView = 2131363186;

  public static final int titleView = 2131363590;

  public static final int tvStartScan = 2131363745;

  public static final int tvTip = 2131363758;

  public static final int tvTips = 2131363762;

  public static final int tvTitle = 2131363763;

  public static final int tv_again = 2131363792;

  public static final int tv_cancel = 2131363810;

  public static final int tv_title = 2131363955;

  public static final int vertical_centerline = 2131364044;

  public static final int viewFinder = 2131364053;

  public static final int view_line = 2131364064;

  public static final int view_title = 2131364070;

  public static final int view_top = 2131364071;

  public static final int view_verLine = 2131364079;

  /**
   * Private, so the identifiers are reached only through the static constants and no object is
   * ever made.
   */
  private R$id() {
  }
}
