/*
 * Holds seventeen public static final int constants in a final, stateless class. As compile-time
 * constants, their values are copied into callers, and they rise strictly in listed order from
 * 2131951692 to 2131952605.
 */
package com.branotec.utils;

public final class R$string {

   public static final int accessibility_click_for_change = 2131951692;
   public static final int accessibility_collapse_more = 2131951698;
   public static final int accessibility_expand_more = 2131951712;
   public static final int accessibility_refresh = 2131951774;
   public static final int active = 2131951798;
   public static final int delete = 2131952024;
   public static final int dialog_no_internet_default_text_89 = 2131952033;
   public static final int dialog_no_permission_default_text_88 = 2131952034;
   public static final int general_approve = 2131952137;
   public static final int general_cancel = 2131952142;
   public static final int general_first_var_second_var_right = 2131952157;
   public static final int generic_dialog_default_title = 2131952188;
   public static final int green_credit_osh_slot_error = 2131952243;
   public static final int inactive = 2131952275;
   public static final int landscape_dialog_2007 = 2131952287;
   public static final int landscape_dialog_2008 = 2131952288;
   public static final int text2851 = 2131952605;

   /**
    * The constructor is empty, and instances hold nothing, because every member is static.
    */
   public R$string() {
   }
}
