/*
 * Holds the integer identifier of one dimension resource, not the dimension itself.
 */
package com.branotec.bl;

public final class R$dimen {
    public static final int login_quick_glance_corners = 2131165365;
}
