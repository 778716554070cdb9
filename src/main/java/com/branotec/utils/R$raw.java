/*
 * Holds four public static final int constants, rising from 2131886150 to 2131886241.
 */
package com.branotec.utils;

public final class R$raw {

   public static final int final_step_check_spin = 2131886150;
   public static final int branotec_loader = 2131886236;
   public static final int pop_icon_green_v = 2131886237;
   public static final int pop_icon_x = 2131886241;

   public R$raw() {
   }
}
