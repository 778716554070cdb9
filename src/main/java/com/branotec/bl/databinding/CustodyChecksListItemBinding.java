/*
 * Binds the eight views of the list item layout to public final fields: an arrow image and seven
 * text views for currency, day of month, month, number of checks, sum, sum message and title.
 * inflate builds the view from R.layout.custody_checks_list_item, adds it to the parent when
 * asked, and hands it to bind. bind checks each id in turn and throws a NullPointerException
 * naming the first absent one. A returned instance therefore has all eight references set, and
 * each call to bind repeats the lookups, since nothing is cached.
 */
package com.branotec.bl.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.branotec.bl.R;


/**
 * All fields are final and set once, so a different view tree needs its own binding from bind.
 */
public final class CustodyChecksListItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView custodyCheckItemArrowImage;

  @NonNull
  public final AppCompatTextView custodyCheckItemCurrency;

  @NonNull
  public final AppCompatTextView custodyCheckItemDayOfMonth;

  @NonNull
  public final AppCompatTextView custodyCheckItemMonthText;

  @NonNull
  public final AppCompatTextView custodyCheckItemNumOfChecks;

  @NonNull
  public final AppCompatTextView custodyCheckItemSum;

  @NonNull
  public final AppCompatTextView custodyCheckItemSumMessageText;

  @NonNull
  public final AppCompatTextView custodyCheckItemTitleText;

  private CustodyChecksListItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView custodyCheckItemArrowImage,
      @NonNull AppCompatTextView custodyCheckItemCurrency,
      @NonNull AppCompatTextView custodyCheckItemDayOfMonth,
      @NonNull AppCompatTextView custodyCheckItemMonthText,
      @NonNull AppCompatTextView custodyCheckItemNumOfChecks,
      @NonNull AppCompatTextView custodyCheckItemSum,
      @NonNull AppCompatTextView custodyCheckItemSumMessageText,
      @NonNull AppCompatTextView custodyCheckItemTitleText) {
    this.rootView = rootView;
    this.custodyCheckItemArrowImage = custodyCheckItemArrowImage;
    this.custodyCheckItemCurrency = custodyCheckItemCurrency;
    this.custodyCheckItemDayOfMonth = custodyCheckItemDayOfMonth;
    this.custodyCheckItemMonthText = custodyCheckItemMonthText;
    this.custodyCheckItemNumOfChecks = custodyCheckItemNumOfChecks;
    this.custodyCheckItemSum = custodyCheckItemSum;
    this.custodyCheckItemSumMessageText = custodyCheckItemSumMessageText;
    this.custodyCheckItemTitleText = custodyCheckItemTitleText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * The parent supplies layout params during inflation but is not attached by LayoutInflater. When
   * attachToParent is true the root is added here, so parent must be non-null in that case.
   */
  @NonNull
  public static CustodyChecksListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the returned view the item's own root, which bind casts to
    // ConstraintLayout.
    View root = inflater.inflate(R.layout.custody_checks_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustodyChecksListItemBinding bind(@NonNull View rootView) {
    // The first missing view breaks out with its id kept for the error message.
    int id;
    // Lookups follow the field order, which is alphabetical by id, and the first null stops the
    // walk, so later ids are never checked. For example, with only the sum text missing, five
    // views resolve, id becomes R.id.custody_check_item_sum, and the block is left.
    missingId: {
      id = R.id.custody_check_item_arrow_image;
      AppCompatImageView custodyCheckItemArrowImage = rootView.findViewById(id);
      if (custodyCheckItemArrowImage == null) {
        break missingId;
      }

      id = R.id.custody_check_item_currency;
      AppCompatTextView custodyCheckItemCurrency = rootView.findViewById(id);
      if (custodyCheckItemCurrency == null) {
        break missingId;
      }

      id = R.id.custody_check_item_day_of_month;
      AppCompatTextView custodyCheckItemDayOfMonth = rootView.findViewById(id);
      if (custodyCheckItemDayOfMonth == null) {
        break missingId;
      }

      id = R.id.custody_check_item_month_text;
      AppCompatTextView custodyCheckItemMonthText = rootView.findViewById(id);
      if (custodyCheckItemMonthText == null) {
        break missingId;
      }

      id = R.id.custody_check_item_num_of_checks;
      AppCompatTextView custodyCheckItemNumOfChecks = rootView.findViewById(id);
      if (custodyCheckItemNumOfChecks == null) {
        break missingId;
      }

      id = R.id.custody_check_item_sum;
      AppCompatTextView custodyCheckItemSum = rootView.findViewById(id);
      if (custodyCheckItemSum == null) {
        break missingId;
      }

      id = R.id.custody_check_item_sum_message_text;
      AppCompatTextView custodyCheckItemSumMessageText = rootView.findViewById(id);
      if (custodyCheckItemSumMessageText == null) {
        break missingId;
      }

      id = R.id.custody_check_item_title_text;
      AppCompatTextView custodyCheckItemTitleText = rootView.findViewById(id);
      if (custodyCheckItemTitleText == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a ConstraintLayout, even when every
      // child lookup succeeded.
      return new CustodyChecksListItemBinding((ConstraintLayout) rootView,
          custodyCheckItemArrowImage, custodyCheckItemCurrency, custodyCheckItemDayOfMonth,
          custodyCheckItemMonthText, custodyCheckItemNumOfChecks, custodyCheckItemSum,
          custodyCheckItemSumMessageText, custodyCheckItemTitleText);
    }
    // getResourceName gives the failing id in package:type/entry form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
