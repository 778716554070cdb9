/*
 * Wraps one row of the credit_card_agreement_old_transaction_list_item layout, holding its icon,
 * title and description views as typed fields. A row is made either with inflate, which inflates
 * the layout detached, attaches it only on request and then calls bind, or by passing an existing
 * row root to bind directly. bind resolves the three ids in a fixed order, stops at the first one
 * not found and throws a NullPointerException naming it. Only when all three resolve is the
 * instance built around the root, cast to ConstraintLayout.
 */
package com.velvitra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.velvitra.R;

public final class CreditCardAgreementOldTransactionListItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Image found by R.id.appCompatImageView4. Like the other fields, it is final and set once, in
   * the constructor called from bind.
   */
  @NonNull
  public final AppCompatImageView appCompatImageView4;

  @NonNull
  public final AppCompatTextView oldAgreementCreditDescriptionItem;

  @NonNull
  public final AppCompatTextView oldAgreementCreditTitleItem;

  private CreditCardAgreementOldTransactionListItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView appCompatImageView4,
      @NonNull AppCompatTextView oldAgreementCreditDescriptionItem,
      @NonNull AppCompatTextView oldAgreementCreditTitleItem) {
    this.rootView = rootView;
    this.appCompatImageView4 = appCompatImageView4;
    this.oldAgreementCreditDescriptionItem = oldAgreementCreditDescriptionItem;
    this.oldAgreementCreditTitleItem = oldAgreementCreditTitleItem;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CreditCardAgreementOldTransactionListItemBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CreditCardAgreementOldTransactionListItemBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.credit_card_agreement_old_transaction_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CreditCardAgreementOldTransactionListItemBinding bind(@NonNull View rootView) {
    // When a view is missing, id still holds the id that failed to resolve.
    int id;
    // The labeled block lets each failed lookup jump past the return to the shared throw below,
    // while id still holds the failing id. For example, a missing description view leaves id equal
    // to R.id.old_agreement_credit_description_item, and the title is never looked up.
    missingId: {
      id = R.id.appCompatImageView4;
      AppCompatImageView appCompatImageView4 = rootView.findViewById(id);
      if (appCompatImageView4 == null) {
        break missingId;
      }

      id = R.id.old_agreement_credit_description_item;
      AppCompatTextView oldAgreementCreditDescriptionItem = rootView.findViewById(id);
      if (oldAgreementCreditDescriptionItem == null) {
        break missingId;
      }

      id = R.id.old_agreement_credit_title_item;
      AppCompatTextView oldAgreementCreditTitleItem = rootView.findViewById(id);
      if (oldAgreementCreditTitleItem == null) {
        break missingId;
      }

      return new CreditCardAgreementOldTransactionListItemBinding((ConstraintLayout) rootView,
          appCompatImageView4, oldAgreementCreditDescriptionItem, oldAgreementCreditTitleItem);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
