/*
 * Holds two int constants that name mipmap entries by identifier.
 */
package com.branotec.bl;

public final class R$mipmap {
    public static final int ic_logout_foreground = 2131755020;
    public static final int ic_setting_foreground = 2131755022;
}
