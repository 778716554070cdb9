/*
 * Maps color names to Android resource IDs, not to ARGB values, so each one must be resolved
 * through Resources or ContextCompat.getColor before drawing; an ID passed where a color is
 * expected paints an unrelated shade.
 */
package com.branotec.utils;

/**
 * Every field is a constant variable, so javac copies its value into each class that reads it, and
 * those classes keep the old number until rebuilt.
 */
public final class R$color {

    public static final int black_alpha_60 = 2131099690;
    public static final int blue_marine = 2131099695;
    public static final int colorAccent = 2131099719;
    public static final int colorPrimary = 2131099720;
    public static final int colorPrimaryDark = 2131099721;
    public static final int default_shadow_color = 2131099757;
    public static final int green_balance_positive_text_color = 2131099816;
    public static final int grey_bg_intro = 2131099822;
    public static final int grey_switch_disabled = 2131099836;
    public static final int grey_text_disable_color = 2131099839;
    public static final int highlightColor = 2131099843;
    public static final int highlightRedColor = 2131099844;

    public static final int shimmering_header_world_background = 2131099963;
    public static final int shimmering_red_header_world_background = 2131099964;

    public static final int white = 2131100011;
}
