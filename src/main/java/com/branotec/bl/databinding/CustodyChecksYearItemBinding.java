/*
 * Binds the single year text view of the year item layout, whose root is a LinearLayout. inflate
 * builds it from R.layout.custody_checks_year_item, and bind checks the one id, throwing a
 * NullPointerException with its resource name when it is absent.
 */
package com.branotec.bl.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import com.branotec.bl.R;


public final class CustodyChecksYearItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatTextView custodyChecksYearItem;

  private CustodyChecksYearItemBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatTextView custodyChecksYearItem) {
    this.rootView = rootView;
    this.custodyChecksYearItem = custodyChecksYearItem;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CustodyChecksYearItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.custody_checks_year_item, parent, false);
    // Setting attachToParent to true requires a non-null parent, because the root is added here
    // rather than by LayoutInflater.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * With only one view there is no labelled block, and the null check throws directly. The root
   * must be a LinearLayout, or the cast at the end throws ClassCastException.
   */
  @NonNull
  public static CustodyChecksYearItemBinding bind(@NonNull View rootView) {
    int id = R.id.custody_checks_year_item;
    AppCompatTextView custodyChecksYearItem = rootView.findViewById(id);
    if (custodyChecksYearItem == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    return new CustodyChecksYearItemBinding((LinearLayout) rootView, custodyChecksYearItem);
  }
}
