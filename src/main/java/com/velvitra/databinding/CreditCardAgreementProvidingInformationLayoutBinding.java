/*
 * Binds the credit_card_agreement_providing_information_layout, a ConstraintLayout holding two
 * included sections plus text, image, container and separator views, to typed final fields.
 * inflate always inflates detached, attaches only when asked and then calls bind, which is also
 * the entry point for a root inflated elsewhere. bind looks up each id in a fixed order. For the
 * two included sections it finds their root view and passes it to the nested binding's own bind,
 * storing the resulting binding object instead of the view. The first id that does not resolve
 * stops the work and is reported in a NullPointerException.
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

public final class CreditCardAgreementProvidingInformationLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Holds a nested binding object, not a View. Its own fields give access to the views of the
   * included section found by R.id.agreement_new_transaction_item.
   */
  @NonNull
  public final AgreementNewTransactionItemBinding agreementNewTransactionItem;

  @NonNull
  public final AgreementOldTransactionItemBinding agreementOldTransactionItem;

  @NonNull
  public final AppCompatImageView creditAgreementArrow;

  @NonNull
  public final AppCompatTextView creditAgreementDescription;

  @NonNull
  public final AppCompatTextView creditAgreementMoreDeclaration;

  @NonNull
  public final AppCompatTextView creditAgreementMoreIKnow;

  /**
   * Typed as LinearLayout, so the view under R.id.credit_agreement_more_languages must be that
   * class or a subclass for the assignment in bind to succeed.
   */
  @NonNull
  public final LinearLayout creditAgreementMoreLanguages;

  @NonNull
  public final AppCompatTextView creditAgreementMoreLegal;

  @NonNull
  public final AppCompatTextView creditAgreementName;

  /**
   * Plain View fields keep whatever concrete type the layout declares for saperator and
   * saperator2. bind checks only that they are non-null.
   */
  @NonNull
  public final View saperator;

  @NonNull
  public final View saperator2;

  private CreditCardAgreementProvidingInformationLayoutBinding(
      @NonNull ConstraintLayout rootView,
      @NonNull AgreementNewTransactionItemBinding agreementNewTransactionItem,
      @NonNull AgreementOldTransactionItemBinding agreementOldTransactionItem,
      @NonNull AppCompatImageView creditAgreementArrow,
      @NonNull AppCompatTextView creditAgreementDescription,
      @NonNull AppCompatTextView creditAgreementMoreDeclaration,
      @NonNull AppCompatTextView creditAgreementMoreIKnow,
      @NonNull LinearLayout creditAgreementMoreLanguages,
      @NonNull AppCompatTextView creditAgreementMoreLegal,
      @NonNull AppCompatTextView creditAgreementName, @NonNull View saperator,
      @NonNull View saperator2) {
    this.rootView = rootView;
    this.agreementNewTransactionItem = agreementNewTransactionItem;
    this.agreementOldTransactionItem = agreementOldTransactionItem;
    this.creditAgreementArrow = creditAgreementArrow;
    this.creditAgreementDescription = creditAgreementDescription;
    this.creditAgreementMoreDeclaration = creditAgreementMoreDeclaration;
    this.creditAgreementMoreIKnow = creditAgreementMoreIKnow;
    this.creditAgreementMoreLanguages = creditAgreementMoreLanguages;
    this.creditAgreementMoreLegal = creditAgreementMoreLegal;
    this.creditAgreementName = creditAgreementName;
    this.saperator = saperator;
    this.saperator2 = saperator2;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CreditCardAgreementProvidingInformationLayoutBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CreditCardAgreementProvidingInformationLayoutBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build layout params from parent
    // without adding the view. The addView below does the attaching, and only when attachToParent
    // is true, which then requires a non-null parent.
    View root = inflater.inflate(R.layout.credit_card_agreement_providing_information_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CreditCardAgreementProvidingInformationLayoutBinding bind(@NonNull View rootView) {
    // When a view is missing, id still holds the id that failed to resolve.
    int id;
    missingId: {
      id = R.id.agreement_new_transaction_item;
      View agreementNewTransactionItem = rootView.findViewById(id);
      if (agreementNewTransactionItem == null) {
        break missingId;
      }
      // The nested bind runs right away, before the remaining ids here are checked. If the
      // included section lacks one of its own views, its exception surfaces first, ahead of any
      // missing id later in this method.
      AgreementNewTransactionItemBinding binding_agreementNewTransactionItem = AgreementNewTransactionItemBinding.bind(agreementNewTransactionItem);

      id = R.id.agreement_old_transaction_item;
      View agreementOldTransactionItem = rootView.findViewById(id);
      if (agreementOldTransactionItem == null) {
        break missingId;
      }
      // Same pattern as the new-transaction section: the included root is found by its include id,
      // then handed to the old-transaction binding.
      AgreementOldTransactionItemBinding binding_agreementOldTransactionItem = AgreementOldTransactionItemBinding.bind(agreementOldTransactionItem);

      id = R.id.credit_agreement_arrow;
      AppCompatImageView creditAgreementArrow = rootView.findViewById(id);
      if (creditAgreementArrow == null) {
        break missingId;
      }

      id = R.id.credit_agreement_description;
      AppCompatTextView creditAgreementDescription = rootView.findViewById(id);
      if (creditAgreementDescription == null) {
        break missingId;
      }

      id = R.id.credit_agreement_more_declaration;
      AppCompatTextView creditAgreementMoreDeclaration = rootView.findViewById(id);
      if (creditAgreementMoreDeclaration == null) {
        break missingId;
      }

      id = R.id.credit_agreement_more_i_know;
      AppCompatTextView creditAgreementMoreIKnow = rootView.findViewById(id);
      if (creditAgreementMoreIKnow == null) {
        break missingId;
      }

      id = R.id.credit_agreement_more_languages;
      LinearLayout creditAgreementMoreLanguages = rootView.findViewById(id);
      if (creditAgreementMoreLanguages == null) {
        break missingId;
      }

      id = R.id.credit_agreement_more_legal;
      AppCompatTextView creditAgreementMoreLegal = rootView.findViewById(id);
      if (creditAgreementMoreLegal == null) {
        break missingId;
      }

      id = R.id.credit_agreement_name;
      AppCompatTextView creditAgreementName = rootView.findViewById(id);
      if (creditAgreementName == null) {
        break missingId;
      }

      id = R.id.saperator;
      View saperator = rootView.findViewById(id);
      if (saperator == null) {
        break missingId;
      }

      id = R.id.saperator2;
      View saperator2 = rootView.findViewById(id);
      if (saperator2 == null) {
        break missingId;
      }

      // Reached only after all eleven lookups succeed. The cast assumes the layout's root is a
      // ConstraintLayout.
      return new CreditCardAgreementProvidingInformationLayoutBinding((ConstraintLayout) rootView,
          binding_agreementNewTransactionItem, binding_agreementOldTransactionItem,
          creditAgreementArrow, creditAgreementDescription, creditAgreementMoreDeclaration,
          creditAgreementMoreIKnow, creditAgreementMoreLanguages, creditAgreementMoreLegal,
          creditAgreementName, saperator, saperator2);
    }
    // getResourceName yields the full package:type/entry form, so a missing saperator2, for
    // instance, is reported by that name rather than as a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
