/*
 * Holds two drawable resource identifier constants, and the private constructor keeps the class
 * from being instantiated.
 */
package com.galrenex.business.scan.code;

public final class R$drawable {
  public static final int quec_scan_code_shape_blue_bg = 2131231676;

  public static final int quec_scan_code_shape_default_pop = 2131231677;

  private R$drawable() {
  }
}
