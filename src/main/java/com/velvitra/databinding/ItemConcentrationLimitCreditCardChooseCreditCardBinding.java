/*
 * Wraps a credit-card selection row laid out in a ConstraintLayout. The row has separators, a
 * brand icon, two card-name texts, a status title, a name-details LinearLayout, a progress bar
 * with current- and free-use labels, and two reason texts. inflate builds the tree from the layout
 * resource and defers to bind. bind resolves thirteen children by id, casts the root for the
 * layout field, and passes all fourteen views plus the root to the private constructor. A binding
 * is only built when every lookup succeeds and the root is a ConstraintLayout.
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

public final class ItemConcentrationLimitCreditCardChooseCreditCardBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View chooseCreditCardBottomSeparator;

  @NonNull
  public final AppCompatImageView chooseCreditCardBrandIcon;

  @NonNull
  public final View chooseCreditCardBrandIconSeparator;

  @NonNull
  public final AppCompatTextView chooseCreditCardCardName;

  @NonNull
  public final AppCompatTextView chooseCreditCardCardName1;

  @NonNull
  public final AppCompatTextView chooseCreditCardCreditLimitStatusTitle;

  /**
   * Not a child: bind casts the root itself into this field, so it is the same object as rootView.
   */
  @NonNull
  public final ConstraintLayout chooseCreditCardLayout;

  @NonNull
  public final LinearLayout chooseCreditCardNameDetailsLayout;

  /**
   * Typed with the widgets library's HorizontalProgressBar. A view of another class with this id
   * throws ClassCastException when bind assigns it.
   */
  @NonNull
  public final HorizontalProgressBar chooseCreditCardProgress;

  @NonNull
  public final AppCompatTextView chooseCreditCardProgressCurrentUseTextView;

  @NonNull
  public final AppCompatTextView chooseCreditCardProgressFreeUseTextView;

  @NonNull
  public final AppCompatTextView chooseCreditCardReasonForProd;

  @NonNull
  public final AppCompatTextView chooseCreditCardReasonForProdTitle;

  @NonNull
  public final View chooseCreditCardTopSeparator;

  /**
   * Several neighbouring parameters share a type (View or AppCompatTextView), so a reordered call
   * in bind would still compile but bind views to the wrong fields. Keep this order matched to the
   * call in bind.
   */
  private ItemConcentrationLimitCreditCardChooseCreditCardBinding(
      @NonNull ConstraintLayout rootView, @NonNull View chooseCreditCardBottomSeparator,
      @NonNull AppCompatImageView chooseCreditCardBrandIcon,
      @NonNull View chooseCreditCardBrandIconSeparator,
      @NonNull AppCompatTextView chooseCreditCardCardName,
      @NonNull AppCompatTextView chooseCreditCardCardName1,
      @NonNull AppCompatTextView chooseCreditCardCreditLimitStatusTitle,
      @NonNull ConstraintLayout chooseCreditCardLayout,
      @NonNull LinearLayout chooseCreditCardNameDetailsLayout,
      @NonNull HorizontalProgressBar chooseCreditCardProgress,
      @NonNull AppCompatTextView chooseCreditCardProgressCurrentUseTextView,
      @NonNull AppCompatTextView chooseCreditCardProgressFreeUseTextView,
      @NonNull AppCompatTextView chooseCreditCardReasonForProd,
      @NonNull AppCompatTextView chooseCreditCardReasonForProdTitle,
      @NonNull View chooseCreditCardTopSeparator) {
    this.rootView = rootView;
    this.chooseCreditCardBottomSeparator = chooseCreditCardBottomSeparator;
    this.chooseCreditCardBrandIcon = chooseCreditCardBrandIcon;
    this.chooseCreditCardBrandIconSeparator = chooseCreditCardBrandIconSeparator;
    this.chooseCreditCardCardName = chooseCreditCardCardName;
    this.chooseCreditCardCardName1 = chooseCreditCardCardName1;
    this.chooseCreditCardCreditLimitStatusTitle = chooseCreditCardCreditLimitStatusTitle;
    this.chooseCreditCardLayout = chooseCreditCardLayout;
    this.chooseCreditCardNameDetailsLayout = chooseCreditCardNameDetailsLayout;
    this.chooseCreditCardProgress = chooseCreditCardProgress;
    this.chooseCreditCardProgressCurrentUseTextView = chooseCreditCardProgressCurrentUseTextView;
    this.chooseCreditCardProgressFreeUseTextView = chooseCreditCardProgressFreeUseTextView;
    this.chooseCreditCardReasonForProd = chooseCreditCardReasonForProd;
    this.chooseCreditCardReasonForProdTitle = chooseCreditCardReasonForProdTitle;
    this.chooseCreditCardTopSeparator = chooseCreditCardTopSeparator;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemConcentrationLimitCreditCardChooseCreditCardBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemConcentrationLimitCreditCardChooseCreditCardBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies LayoutParams for the root here. Attaching is the separate addView step,
    // so attachToParent true with a null parent throws a NullPointerException.
    View root = inflater.inflate(R.layout.item_concentration_limit_credit_card_choose_credit_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemConcentrationLimitCreditCardChooseCreditCardBinding bind(@NonNull View rootView) {
    // Looks up each required view; the first missing one is reported by its resource name.
    int id;
    // A break leaves id holding the last id tried. For example, if the first six lookups succeed
    // and the name-details layout is missing, id is choose_credit_card_name_details_layout when
    // control reaches the message below.
    missingId: {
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

      id = R.id.choose_credit_card_card_name;
      AppCompatTextView chooseCreditCardCardName = rootView.findViewById(id);
      if (chooseCreditCardCardName == null) {
        break missingId;
      }

      // This id differs from the one above only by a trailing underscore. Swapping the two would
      // still compile and silently swap which text view each field drives.
      id = R.id.choose_credit_card_card_name_;
      AppCompatTextView chooseCreditCardCardName1 = rootView.findViewById(id);
      if (chooseCreditCardCardName1 == null) {
        break missingId;
      }

      id = R.id.choose_credit_card_credit_limit_status_title;
      AppCompatTextView chooseCreditCardCreditLimitStatusTitle = rootView.findViewById(id);
      if (chooseCreditCardCreditLimitStatusTitle == null) {
        break missingId;
      }

      // The root cast sits midway through the lookups. A root that is not a ConstraintLayout
      // throws ClassCastException here, even if a later child such as the progress bar is also
      // missing. That failure is not reported as a missing view.
      final ConstraintLayout chooseCreditCardLayout = (ConstraintLayout) rootView;

      id = R.id.choose_credit_card_name_details_layout;
      LinearLayout chooseCreditCardNameDetailsLayout = rootView.findViewById(id);
      if (chooseCreditCardNameDetailsLayout == null) {
        break missingId;
      }

      id = R.id.choose_credit_card_progress;
      HorizontalProgressBar chooseCreditCardProgress = rootView.findViewById(id);
      if (chooseCreditCardProgress == null) {
        break missingId;
      }

      id = R.id.choose_credit_card_progress_current_use_text_view;
      // Like every lookup here, the result is checked against AppCompatTextView on assignment, so
      // a differently typed view with this id throws rather than reaching the null check.
      AppCompatTextView chooseCreditCardProgressCurrentUseTextView = rootView.findViewById(id);
      if (chooseCreditCardProgressCurrentUseTextView == null) {
        break missingId;
      }

      id = R.id.choose_credit_card_progress_free_use_text_view;
      AppCompatTextView chooseCreditCardProgressFreeUseTextView = rootView.findViewById(id);
      if (chooseCreditCardProgressFreeUseTextView == null) {
        break missingId;
      }

      id = R.id.choose_credit_card_reason_for_prod;
      AppCompatTextView chooseCreditCardReasonForProd = rootView.findViewById(id);
      if (chooseCreditCardReasonForProd == null) {
        break missingId;
      }

      id = R.id.choose_credit_card_reason_for_prod_title;
      AppCompatTextView chooseCreditCardReasonForProdTitle = rootView.findViewById(id);
      if (chooseCreditCardReasonForProdTitle == null) {
        break missingId;
      }

      id = R.id.choose_credit_card_top_separator;
      View chooseCreditCardTopSeparator = rootView.findViewById(id);
      if (chooseCreditCardTopSeparator == null) {
        break missingId;
      }

      // Arguments follow the constructor order. chooseCreditCardLayout, in eighth place, is the
      // same object as the first argument.
      return new ItemConcentrationLimitCreditCardChooseCreditCardBinding((ConstraintLayout) rootView,
          chooseCreditCardBottomSeparator, chooseCreditCardBrandIcon, chooseCreditCardBrandIconSeparator,
          chooseCreditCardCardName, chooseCreditCardCardName1, chooseCreditCardCreditLimitStatusTitle,
          chooseCreditCardLayout, chooseCreditCardNameDetailsLayout, chooseCreditCardProgress,
          chooseCreditCardProgressCurrentUseTextView, chooseCreditCardProgressFreeUseTextView,
          chooseCreditCardReasonForProd, chooseCreditCardReasonForProdTitle,
          chooseCreditCardTopSeparator);
    }
    // Reached only through a break, so id is one of the thirteen child ids and never the root's.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
