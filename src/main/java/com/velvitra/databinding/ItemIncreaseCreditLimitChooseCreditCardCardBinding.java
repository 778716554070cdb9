/*
 * Wraps one credit card item layout, rooted in a ShadowLayout, in an object holding sixteen typed
 * child views: separators, a brand icon, text views, two linear layouts, a ConstraintLayout and a
 * HorizontalProgressBar. Control runs inflate(inflater) to inflate(inflater, parent, attach) to
 * bind(root) to the private constructor, so bind is the single place where views are found and
 * checked. bind needs all sixteen ids somewhere under the root, and the first absent one aborts
 * with a NullPointerException that names it. All fields are final, so a binding reflects one
 * inflated tree for its whole lifetime.
 */
package com.velvitra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.velvitra.R;
import com.branotec.utils.widgets.horizontalProgressBar.HorizontalProgressBar;
import com.branotec.utils.widgets.shadow.ShadowLayout;

public final class ItemIncreaseCreditLimitChooseCreditCardCardBinding implements ViewBinding {
  /**
   * rootView stays private and is reached only through getRoot, which narrows the ViewBinding
   * return type to ShadowLayout.
   */
  @NonNull
  private final ShadowLayout rootView;

  @NonNull
  public final View chooseCreditCardBottomSeparator;

  @NonNull
  public final AppCompatImageView chooseCreditCardBrandIcon;

  @NonNull
  public final View chooseCreditCardBrandIconSeparator;

  @NonNull
  public final LinearLayout chooseCreditCardCardLastDigitsLayout;

  /**
   * Held separately from chooseCreditCardCardLastDigitsLayout; both are required, so the layout
   * must contain each of the two ids.
   */
  @NonNull
  public final LinearLayout chooseCreditCardCardLastDigitsLayout22;

  @NonNull
  public final AppCompatTextView chooseCreditCardCardName;

  @NonNull
  public final AppCompatTextView chooseCreditCardCreditLimitStatusTitle;

  @NonNull
  public final AppCompatTextView chooseCreditCardLastDigits;

  @NonNull
  public final AppCompatTextView chooseCreditCardLastDigitsTitle;

  @NonNull
  public final ConstraintLayout chooseCreditCardLayout;

  @NonNull
  public final AppCompatTextView chooseCreditCardOwner;

  @NonNull
  public final AppCompatTextView chooseCreditCardOwnerTitle;

  @NonNull
  public final HorizontalProgressBar chooseCreditCardProgress;

  @NonNull
  public final AppCompatTextView chooseCreditCardProgressCurrentUseTextView;

  @NonNull
  public final AppCompatTextView chooseCreditCardProgressFreeUseTextView;

  @NonNull
  public final View chooseCreditCardTopSeparator;

  /**
   * Private so instances come only from bind, which has already checked every argument against
   * null. The parameter order must match the call in bind exactly: many parameters share the
   * AppCompatTextView or View type, so a swap would compile and silently wire the wrong view.
   */
  private ItemIncreaseCreditLimitChooseCreditCardCardBinding(@NonNull ShadowLayout rootView,
      @NonNull View chooseCreditCardBottomSeparator,
      @NonNull AppCompatImageView chooseCreditCardBrandIcon,
      @NonNull View chooseCreditCardBrandIconSeparator,
      @NonNull LinearLayout chooseCreditCardCardLastDigitsLayout,
      @NonNull LinearLayout chooseCreditCardCardLastDigitsLayout22,
      @NonNull AppCompatTextView chooseCreditCardCardName,
      @NonNull AppCompatTextView chooseCreditCardCreditLimitStatusTitle,
      @NonNull AppCompatTextView chooseCreditCardLastDigits,
      @NonNull AppCompatTextView chooseCreditCardLastDigitsTitle,
      @NonNull ConstraintLayout chooseCreditCardLayout,
      @NonNull AppCompatTextView chooseCreditCardOwner,
      @NonNull AppCompatTextView chooseCreditCardOwnerTitle,
      @NonNull HorizontalProgressBar chooseCreditCardProgress,
      @NonNull AppCompatTextView chooseCreditCardProgressCurrentUseTextView,
      @NonNull AppCompatTextView chooseCreditCardProgressFreeUseTextView,
      @NonNull View chooseCreditCardTopSeparator) {
    this.rootView = rootView;
    this.chooseCreditCardBottomSeparator = chooseCreditCardBottomSeparator;
    this.chooseCreditCardBrandIcon = chooseCreditCardBrandIcon;
    this.chooseCreditCardBrandIconSeparator = chooseCreditCardBrandIconSeparator;
    this.chooseCreditCardCardLastDigitsLayout = chooseCreditCardCardLastDigitsLayout;
    this.chooseCreditCardCardLastDigitsLayout22 = chooseCreditCardCardLastDigitsLayout22;
    this.chooseCreditCardCardName = chooseCreditCardCardName;
    this.chooseCreditCardCreditLimitStatusTitle = chooseCreditCardCreditLimitStatusTitle;
    this.chooseCreditCardLastDigits = chooseCreditCardLastDigits;
    this.chooseCreditCardLastDigitsTitle = chooseCreditCardLastDigitsTitle;
    this.chooseCreditCardLayout = chooseCreditCardLayout;
    this.chooseCreditCardOwner = chooseCreditCardOwner;
    this.chooseCreditCardOwnerTitle = chooseCreditCardOwnerTitle;
    this.chooseCreditCardProgress = chooseCreditCardProgress;
    this.chooseCreditCardProgressCurrentUseTextView = chooseCreditCardProgressCurrentUseTextView;
    this.chooseCreditCardProgressFreeUseTextView = chooseCreditCardProgressFreeUseTextView;
    this.chooseCreditCardTopSeparator = chooseCreditCardTopSeparator;
  }

  /**
   * Returns the very view that bind received, already cast, so no lookup happens here.
   */
  @Override
  @NonNull
  public ShadowLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemIncreaseCreditLimitChooseCreditCardCardBinding inflate(
      @NonNull LayoutInflater inflater) {
    // With a null parent the inflated root gets no layout parameters from a container and is left
    // unattached; the caller is expected to add it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemIncreaseCreditLimitChooseCreditCardCardBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The third argument stays false even when attachToParent is true. With true, inflate would
    // return parent instead of the layout's own root, and bind would then look up ids and cast the
    // wrong view.
    View root = inflater.inflate(R.layout.item_increase_credit_limit_choose_credit_card_card, parent, false);
    if (attachToParent) {
      // Throws NullPointerException if attachToParent is true while parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemIncreaseCreditLimitChooseCreditCardCardBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first missing one leaves its id in "id".
    int id;
    missingId: {
      // Lookups run in this fixed order, so when several ids are missing the exception reports the
      // earliest; e.g. a missing bottom separator is reported even if the brand icon is missing
      // too.
      id = R.id.choose_credit_card_bottom_separator;
      View chooseCreditCardBottomSeparator = rootView.findViewById(id);
      if (chooseCreditCardBottomSeparator == null) {
        break missingId;
      }

      id = R.id.choose_credit_card_brand_icon;
      AppCompatImageView chooseCreditCardBrandIcon = rootView.findViewById(id);
      if (chooseCreditCardBrandIcon == null) {
        break missingId;
      }

      id = R.id.choose_credit_card_brand_icon_separator;
      View chooseCreditCardBrandIconSeparator = rootView.findViewById(id);
      if (chooseCreditCardBrandIconSeparator == null) {
        break missingId;
      }

      id = R.id.choose_credit_card_card_last_digits_layout;
      LinearLayout chooseCreditCardCardLastDigitsLayout = rootView.findViewById(id);
      if (chooseCreditCardCardLastDigitsLayout == null) {
        break missingId;
      }

      // findViewById searches the whole subtree, so these views need not be direct children of the
      // root. If an id appears more than once, the first match found is taken.
      id = R.id.choose_credit_card_card_last_digits_layout22;
      LinearLayout chooseCreditCardCardLastDigitsLayout22 = rootView.findViewById(id);
      if (chooseCreditCardCardLastDigitsLayout22 == null) {
        break missingId;
      }

      id = R.id.choose_credit_card_card_name;
      AppCompatTextView chooseCreditCardCardName = rootView.findViewById(id);
      if (chooseCreditCardCardName == null) {
        break missingId;
      }

      id = R.id.choose_credit_card_credit_limit_status_title;
      AppCompatTextView chooseCreditCardCreditLimitStatusTitle = rootView.findViewById(id);
      if (chooseCreditCardCreditLimitStatusTitle == null) {
        break missingId;
      }

      id = R.id.choose_credit_card_last_digits;
      AppCompatTextView chooseCreditCardLastDigits = rootView.findViewById(id);
      if (chooseCreditCardLastDigits == null) {
        break missingId;
      }

      id = R.id.choose_credit_card_last_digits_title;
      AppCompatTextView chooseCreditCardLastDigitsTitle = rootView.findViewById(id);
      if (chooseCreditCardLastDigitsTitle == null) {
        break missingId;
      }

      id = R.id.choose_credit_card_layout;
      ConstraintLayout chooseCreditCardLayout = rootView.findViewById(id);
      if (chooseCreditCardLayout == null) {
        break missingId;
      }

      id = R.id.choose_credit_card_owner;
      AppCompatTextView chooseCreditCardOwner = rootView.findViewById(id);
      if (chooseCreditCardOwner == null) {
        break missingId;
      }

      id = R.id.choose_credit_card_owner_title;
      AppCompatTextView chooseCreditCardOwnerTitle = rootView.findViewById(id);
      if (chooseCreditCardOwnerTitle == null) {
        break missingId;
      }

      id = R.id.choose_credit_card_progress;
      HorizontalProgressBar chooseCreditCardProgress = rootView.findViewById(id);
      if (chooseCreditCardProgress == null) {
        break missingId;
      }

      id = R.id.choose_credit_card_progress_current_use_text_view;
      AppCompatTextView chooseCreditCardProgressCurrentUseTextView = rootView.findViewById(id);
      if (chooseCreditCardProgressCurrentUseTextView == null) {
        break missingId;
      }

      id = R.id.choose_credit_card_progress_free_use_text_view;
      AppCompatTextView chooseCreditCardProgressFreeUseTextView = rootView.findViewById(id);
      if (chooseCreditCardProgressFreeUseTextView == null) {
        break missingId;
      }

      id = R.id.choose_credit_card_top_separator;
      View chooseCreditCardTopSeparator = rootView.findViewById(id);
      if (chooseCreditCardTopSeparator == null) {
        break missingId;
      }

      // Reached only after all sixteen checks pass. The cast throws ClassCastException if the
      // inflated root is not a ShadowLayout.
      return new ItemIncreaseCreditLimitChooseCreditCardCardBinding((ShadowLayout) rootView,
          chooseCreditCardBottomSeparator, chooseCreditCardBrandIcon,
          chooseCreditCardBrandIconSeparator, chooseCreditCardCardLastDigitsLayout,
          chooseCreditCardCardLastDigitsLayout22, chooseCreditCardCardName,
          chooseCreditCardCreditLimitStatusTitle, chooseCreditCardLastDigits,
          chooseCreditCardLastDigitsTitle, chooseCreditCardLayout, chooseCreditCardOwner,
          chooseCreditCardOwnerTitle, chooseCreditCardProgress,
          chooseCreditCardProgressCurrentUseTextView, chooseCreditCardProgressFreeUseTextView,
          chooseCreditCardTopSeparator);
    }
    // id still holds the value set just before the failed lookup. getResourceName turns it into a
    // readable package:type/name string for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
