/*
 * Binds the list_section_concentration_limit_credit_card layout, a LinearLayout root holding a
 * title text view and a RecyclerView. bind looks up both by id, title first, and returns a binding
 * whose fields point at them. inflate feeds bind a freshly inflated root and can attach it to a
 * parent first.
 */
package com.velvitra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.velvitra.R;

public final class ListSectionConcentrationLimitCreditCardBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Filled from the id choose_credit_card_card_name_, with a trailing underscore, not from
   * choose_credit_card_card_name.
   */
  @NonNull
  public final AppCompatTextView chooseCreditCardCardName;

  @NonNull
  public final RecyclerView itemRecyclerView;

  private ListSectionConcentrationLimitCreditCardBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatTextView chooseCreditCardCardName,
      @NonNull RecyclerView itemRecyclerView) {
    this.rootView = rootView;
    this.chooseCreditCardCardName = chooseCreditCardCardName;
    this.itemRecyclerView = itemRecyclerView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListSectionConcentrationLimitCreditCardBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListSectionConcentrationLimitCreditCardBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false and adding the root afterwards keeps the root as the value handed to
    // bind, while parent still supplies its layout params.
    View root = inflater.inflate(R.layout.list_section_concentration_limit_credit_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListSectionConcentrationLimitCreditCardBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.choose_credit_card_card_name_;
      AppCompatTextView chooseCreditCardCardName = rootView.findViewById(id);
      if (chooseCreditCardCardName == null) {
        break missingId;
      }

      id = R.id.item_recycler_view;
      // Looked up only if the title lookup succeeded; when both are absent, the error names the
      // title id.
      RecyclerView itemRecyclerView = rootView.findViewById(id);
      if (itemRecyclerView == null) {
        break missingId;
      }

      return new ListSectionConcentrationLimitCreditCardBinding((LinearLayout) rootView,
          chooseCreditCardCardName, itemRecyclerView);
    }
    // getResourceName renders the failing id as package:type/entry text for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
