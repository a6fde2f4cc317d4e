/*
 * Holds a single color resource identifier constant, and the private constructor blocks instances.
 */
package com.galrenex.business.scan.code;

public final class R$color {
  public static final int quec_scan_code_break_line = 2131100429;

  private R$color() {
  }
}
