/*
 * Two font resource IDs, loaded through ResourcesCompat.getFont before use.
 */
package com.branotec.utils;

public final class R$font {


    public static final int font_branotec_light = 2131296260;
    public static final int font_branotec_regular = 2131296261;
}
