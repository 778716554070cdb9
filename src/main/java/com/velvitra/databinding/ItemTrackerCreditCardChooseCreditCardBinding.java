/*
 * Binds the item_tracker_credit_card_choose_credit_card layout, whose root is a ShadowLayout, to
 * thirteen public fields: text views, layouts, plain separator views, a brand icon and one nested
 * binding. inflate builds the tree and delegates to bind. bind checks the thirteen ids in a fixed
 * order, stops at the first missing one and throws with its name. The last child is not exposed as
 * a view but wrapped in FragmentTrackerCreditCardShapeNewCardBinding, so callers reach its
 * contents through that second binding.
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
import com.branotec.utils.widgets.shadow.ShadowLayout;

public final class ItemTrackerCreditCardChooseCreditCardBinding implements ViewBinding {
  @NonNull
  private final ShadowLayout rootView;

  @NonNull
  public final AppCompatImageView chooseCreditCardBrandIcon;

  /**
   * Typed as plain View because bind only needs it to exist, so any view class carrying this id is
   * accepted.
   */
  @NonNull
  public final View chooseCreditCardBrandIconSeparator;

  @NonNull
  public final LinearLayout chooseCreditCardCardLastDigitsLayout;

  @NonNull
  public final AppCompatTextView chooseCreditCardCardName;

  @NonNull
  public final AppCompatTextView chooseCreditCardLastDigits;

  @NonNull
  public final AppCompatTextView chooseCreditCardLastDigitsTitle;

  @NonNull
  public final ConstraintLayout chooseCreditCardLayout;

  @NonNull
  public final AppCompatTextView chooseCreditCardNonLastDigits;

  @NonNull
  public final AppCompatTextView chooseCreditCardReasonForProd;

  @NonNull
  public final LinearLayout chooseCreditCardReasonForProdLayout;

  @NonNull
  public final AppCompatTextView chooseCreditCardReasonForProdTitle;

  @NonNull
  public final View chooseCreditCardTopSeparator;

  /**
   * Holds the nested binding built inside bind for the view with id tracker_new_card; the raw view
   * itself is not kept in a field of this class.
   */
  @NonNull
  public final FragmentTrackerCreditCardShapeNewCardBinding trackerNewCard;

  /**
   * Private; all fourteen arguments come from bind after its null checks, so every field is
   * non-null once an instance exists.
   */
  private ItemTrackerCreditCardChooseCreditCardBinding(@NonNull ShadowLayout rootView,
      @NonNull AppCompatImageView chooseCreditCardBrandIcon,
      @NonNull View chooseCreditCardBrandIconSeparator,
      @NonNull LinearLayout chooseCreditCardCardLastDigitsLayout,
      @NonNull AppCompatTextView chooseCreditCardCardName,
      @NonNull AppCompatTextView chooseCreditCardLastDigits,
      @NonNull AppCompatTextView chooseCreditCardLastDigitsTitle,
      @NonNull ConstraintLayout chooseCreditCardLayout,
      @NonNull AppCompatTextView chooseCreditCardNonLastDigits,
      @NonNull AppCompatTextView chooseCreditCardReasonForProd,
      @NonNull LinearLayout chooseCreditCardReasonForProdLayout,
      @NonNull AppCompatTextView chooseCreditCardReasonForProdTitle, @NonNull View chooseCreditCardTopSeparator,
      @NonNull FragmentTrackerCreditCardShapeNewCardBinding trackerNewCard) {
    this.rootView = rootView;
    this.chooseCreditCardBrandIcon = chooseCreditCardBrandIcon;
    this.chooseCreditCardBrandIconSeparator = chooseCreditCardBrandIconSeparator;
    this.chooseCreditCardCardLastDigitsLayout = chooseCreditCardCardLastDigitsLayout;
    this.chooseCreditCardCardName = chooseCreditCardCardName;
    this.chooseCreditCardLastDigits = chooseCreditCardLastDigits;
    this.chooseCreditCardLastDigitsTitle = chooseCreditCardLastDigitsTitle;
    this.chooseCreditCardLayout = chooseCreditCardLayout;
    this.chooseCreditCardNonLastDigits = chooseCreditCardNonLastDigits;
    this.chooseCreditCardReasonForProd = chooseCreditCardReasonForProd;
    this.chooseCreditCardReasonForProdLayout = chooseCreditCardReasonForProdLayout;
    this.chooseCreditCardReasonForProdTitle = chooseCreditCardReasonForProdTitle;
    this.chooseCreditCardTopSeparator = chooseCreditCardTopSeparator;
    this.trackerNewCard = trackerNewCard;
  }

  @Override
  @NonNull
  public ShadowLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTrackerCreditCardChooseCreditCardBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Inflates without a parent, so layout params declared on the ShadowLayout root are not
    // resolved against any container until the caller attaches it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTrackerCreditCardChooseCreditCardBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent is only used to generate layout params here; the view is added by hand below so that
    // the root, not parent, reaches bind.
    View root = inflater.inflate(R.layout.item_tracker_credit_card_choose_credit_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTrackerCreditCardChooseCreditCardBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      // Ids are checked top to bottom in field order. If several are absent, only the first is
      // reported (the brand icon here), so fixing one can reveal the next on the following run.
      id = R.id.choose_credit_card_brand_icon;
      AppCompatImageView chooseCreditCardBrandIcon = rootView.findViewById(id);
      if (chooseCreditCardBrandIcon == null) {
        break missingId;
      }

      id = R.id.choose_credit_card_brand_icon_separator;
      // As a plain View, this lookup succeeds for whatever widget carries the id; no type check
      // happens.
      View chooseCreditCardBrandIconSeparator = rootView.findViewById(id);
      if (chooseCreditCardBrandIconSeparator == null) {
        break missingId;
      }

      id = R.id.choose_credit_card_card_last_digits_layout;
      LinearLayout chooseCreditCardCardLastDigitsLayout = rootView.findViewById(id);
      if (chooseCreditCardCardLastDigitsLayout == null) {
        break missingId;
      }

      id = R.id.choose_credit_card_card_name;
      AppCompatTextView chooseCreditCardCardName = rootView.findViewById(id);
      if (chooseCreditCardCardName == null) {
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

      id = R.id.choose_credit_card_non_last_digits;
      AppCompatTextView chooseCreditCardNonLastDigits = rootView.findViewById(id);
      if (chooseCreditCardNonLastDigits == null) {
        break missingId;
      }

      id = R.id.choose_credit_card_reason_for_prod;
      AppCompatTextView chooseCreditCardReasonForProd = rootView.findViewById(id);
      if (chooseCreditCardReasonForProd == null) {
        break missingId;
      }

      id = R.id.choose_credit_card_reason_for_prod_layout;
      LinearLayout chooseCreditCardReasonForProdLayout = rootView.findViewById(id);
      if (chooseCreditCardReasonForProdLayout == null) {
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

      id = R.id.tracker_new_card;
      // Looked up as a plain View first, so its absence takes the same missing-id path as the
      // other children before the nested bind is attempted.
      View trackerNewCard = rootView.findViewById(id);
      if (trackerNewCard == null) {
        break missingId;
      }
      // The nested bind runs only after all thirteen lookups have succeeded. It is handed
      // trackerNewCard, not rootView, as the view to bind.
      FragmentTrackerCreditCardShapeNewCardBinding binding_trackerNewCard = FragmentTrackerCreditCardShapeNewCardBinding.bind(trackerNewCard);

      // The cast requires the layout's root to be a ShadowLayout; the children were already found,
      // so a mismatch shows up here as ClassCastException rather than as the missing-id error.
      return new ItemTrackerCreditCardChooseCreditCardBinding((ShadowLayout) rootView,
          chooseCreditCardBrandIcon, chooseCreditCardBrandIconSeparator,
          chooseCreditCardCardLastDigitsLayout, chooseCreditCardCardName, chooseCreditCardLastDigits,
          chooseCreditCardLastDigitsTitle, chooseCreditCardLayout, chooseCreditCardNonLastDigits,
          chooseCreditCardReasonForProd, chooseCreditCardReasonForProdLayout,
          chooseCreditCardReasonForProdTitle, chooseCreditCardTopSeparator, binding_trackerNewCard);
    }
    // Reached only through a break, when id still holds the last id assigned, the one whose lookup
    // returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
