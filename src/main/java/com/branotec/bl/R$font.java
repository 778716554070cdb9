/*
 * Declares two font constants with consecutive values, inlined into callers at compile time.
 */
package com.branotec.bl;

public final class R$font {
  public static final int font_branotec_light = 2131296260;
  
  public static final int font_branotec_regular = 2131296261;
}
