/*
 * Wraps the credit card confirmation layout, giving typed access to a SectionsList and an
 * ExpandableLayoutWithTitle. Either inflate overload reads the layout and passes its root to bind,
 * which finds both views by id, details section first. A NullPointerException naming the first
 * missing view is thrown before the private constructor is ever called.
 */
package com.velvitra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.velvitra.R;
import com.branotec.utils.widgets.ExpandableLayoutWithTitle;
import com.branotec.utils.widgets.tableView.SectionsList;

public final class FragmentOrderCreditCardConfirmationBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final SectionsList orderCreditCardConfirmationDetailsSection;

  @NonNull
  public final ExpandableLayoutWithTitle orderCreditCardConfirmationExpandableLayoutContainer;

  /**
   * The two parameters have different types, so swapping them would not compile; bind is still the
   * only caller.
   */
  private FragmentOrderCreditCardConfirmationBinding(@NonNull ConstraintLayout rootView,
      @NonNull SectionsList orderCreditCardConfirmationDetailsSection,
      @NonNull ExpandableLayoutWithTitle orderCreditCardConfirmationExpandableLayoutContainer) {
    this.rootView = rootView;
    this.orderCreditCardConfirmationDetailsSection = orderCreditCardConfirmationDetailsSection;
    this.orderCreditCardConfirmationExpandableLayoutContainer = orderCreditCardConfirmationExpandableLayoutContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentOrderCreditCardConfirmationBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent must be non-null when attachToParent is true; the inflater gets parent only to build
   * layout parameters and never attaches by itself.
   */
  @NonNull
  public static FragmentOrderCreditCardConfirmationBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_order_credit_card_confirmation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return FragmentOrderCreditCardConfirmationBinding.bind(root);
  }

  @NonNull
  public static FragmentOrderCreditCardConfirmationBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so the first missing view can be reported by name.
    int id;
    // With two lookups, a layout missing both views reports the details section, since its check
    // runs first.
    missingId: {
      id = R.id.order_credit_card_confirmation_details_section;
      SectionsList orderCreditCardConfirmationDetailsSection = rootView.findViewById(id);
      if (orderCreditCardConfirmationDetailsSection == null) {
        break missingId;
      }

      id = R.id.order_credit_card_confirmation_expandable_layout_container;
      ExpandableLayoutWithTitle orderCreditCardConfirmationExpandableLayoutContainer = rootView.findViewById(id);
      if (orderCreditCardConfirmationExpandableLayoutContainer == null) {
        break missingId;
      }

      return new FragmentOrderCreditCardConfirmationBinding((ConstraintLayout) rootView,
          orderCreditCardConfirmationDetailsSection,
          orderCreditCardConfirmationExpandableLayoutContainer);
    }
    // The name is taken from the id assigned by the last lookup before the break, and rootView
    // must be attached to resources that know that id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
