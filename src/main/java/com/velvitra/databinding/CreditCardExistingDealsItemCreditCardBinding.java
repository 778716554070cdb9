/*
 * Wraps one inflated layout with a ConstraintLayout root and keeps direct references to its eight
 * child views, so callers do not have to search the view tree again. Either inflate overload
 * inflates the layout and hands the root to bind. bind resolves every child by id in a fixed order
 * and either builds the binding or throws, naming the first id it could not find. All fields are
 * final and are set once in the private constructor, so an instance stays tied to the tree it was
 * bound to.
 */
package com.velvitra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.velvitra.R;

public final class CreditCardExistingDealsItemCreditCardBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, which returns it typed as ConstraintLayout
   * rather than as a plain View.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout dealNum;

  @NonNull
  public final AppCompatTextView dealNumDesc;

  @NonNull
  public final AppCompatTextView dealNumTitle;

  @NonNull
  public final AppCompatTextView existenDealStatusBoldItem;

  @NonNull
  public final AppCompatTextView existenDealStatusItem;

  @NonNull
  public final AppCompatTextView existenDealTitleItem;

  @NonNull
  public final View seperator;

  @NonNull
  public final ConstraintLayout statusSectionItem;

  /**
   * Private, so an instance can only come from bind, and bind calls this only after every argument
   * has been found in the tree.
   */
  private CreditCardExistingDealsItemCreditCardBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout dealNum, @NonNull AppCompatTextView dealNumDesc,
      @NonNull AppCompatTextView dealNumTitle, @NonNull AppCompatTextView existenDealStatusBoldItem,
      @NonNull AppCompatTextView existenDealStatusItem,
      @NonNull AppCompatTextView existenDealTitleItem, @NonNull View seperator,
      @NonNull ConstraintLayout statusSectionItem) {
    this.rootView = rootView;
    this.dealNum = dealNum;
    this.dealNumDesc = dealNumDesc;
    this.dealNumTitle = dealNumTitle;
    this.existenDealStatusBoldItem = existenDealStatusBoldItem;
    this.existenDealStatusItem = existenDealStatusItem;
    this.existenDealTitleItem = existenDealTitleItem;
    this.seperator = seperator;
    this.statusSectionItem = statusSectionItem;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Shortcut for a detached view: it passes a null parent and no attachment, so the root gets no
   * layout params from a container.
   */
  @NonNull
  public static CreditCardExistingDealsItemCreditCardBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CreditCardExistingDealsItemCreditCardBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, even when the caller asks for attachment; a
    // non-null parent still supplies layout params for the root, and attachment happens explicitly
    // below. When attachToParent is true, parent must be non-null or addView throws
    // NullPointerException.
    View root = inflater.inflate(R.layout.credit_card_existing_deals_item_credit_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CreditCardExistingDealsItemCreditCardBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be named in the error.
    int id;
    // Every failed lookup jumps out of this labeled block to the shared error path below, with id
    // still holding the id that failed; reaching the return means all eight views were found.
    missingId: {
      id = R.id.deal_num;
      // findViewById checks rootView itself and then its descendants, so the id may also match the
      // root.
      ConstraintLayout dealNum = rootView.findViewById(id);
      if (dealNum == null) {
        break missingId;
      }

      id = R.id.deal_num_desc;
      AppCompatTextView dealNumDesc = rootView.findViewById(id);
      if (dealNumDesc == null) {
        break missingId;
      }

      id = R.id.deal_num_title;
      AppCompatTextView dealNumTitle = rootView.findViewById(id);
      if (dealNumTitle == null) {
        break missingId;
      }

      id = R.id.existen_deal_status_bold_item;
      AppCompatTextView existenDealStatusBoldItem = rootView.findViewById(id);
      if (existenDealStatusBoldItem == null) {
        break missingId;
      }

      id = R.id.existen_deal_status_item;
      AppCompatTextView existenDealStatusItem = rootView.findViewById(id);
      if (existenDealStatusItem == null) {
        break missingId;
      }

      id = R.id.existen_deal_title_item;
      AppCompatTextView existenDealTitleItem = rootView.findViewById(id);
      if (existenDealTitleItem == null) {
        break missingId;
      }

      id = R.id.seperator;
      View seperator = rootView.findViewById(id);
      if (seperator == null) {
        break missingId;
      }

      id = R.id.status_section_item;
      ConstraintLayout statusSectionItem = rootView.findViewById(id);
      if (statusSectionItem == null) {
        break missingId;
      }

      // The cast assumes the bound root is a ConstraintLayout; any other root type throws
      // ClassCastException here, after all lookups have succeeded.
      return new CreditCardExistingDealsItemCreditCardBinding((ConstraintLayout) rootView, dealNum,
          dealNumDesc, dealNumTitle, existenDealStatusBoldItem, existenDealStatusItem,
          existenDealTitleItem, seperator, statusSectionItem);
    }
    // getResourceName turns the failed id into its full package:type/entry name for the message.
    // Only the first missing view is reported, because the block exits as soon as one lookup
    // fails.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
