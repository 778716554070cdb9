/*
 * Wraps the views of the agreement_existing_deals_view_credit_card layout as typed final fields.
 * inflate() builds the layout and hands its root to bind(), which looks up the seven required
 * children by ID in a fixed order. The existing_deals_view child is bound further into a nested
 * ExistingDealsViewCreditCardBinding. An instance is created only when every lookup succeeds; the
 * first that finds nothing ends the search with a NullPointerException naming the missing
 * resource.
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

public final class AgreementExistingDealsViewCreditCardBinding implements ViewBinding {
  /**
   * Private and reached only through getRoot(); bind() fills it by casting the view it was given.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout agreementExistentChooseDate;

  @NonNull
  public final AppCompatImageView agreementExistentChooseDateImage;

  @NonNull
  public final AppCompatTextView agreementExistentChooseDateText;

  @NonNull
  public final AppCompatTextView agreementExistentDealGrayTitle;

  @NonNull
  public final AppCompatTextView agreementExistentDealLegal;

  @NonNull
  public final AppCompatTextView agreementExistentDealLegalTitle;

  /**
   * A nested binding rather than a View, so the child layout's own views are reached through this
   * field.
   */
  @NonNull
  public final ExistingDealsViewCreditCardBinding existingDealsView;

  private AgreementExistingDealsViewCreditCardBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout agreementExistentChooseDate,
      @NonNull AppCompatImageView agreementExistentChooseDateImage,
      @NonNull AppCompatTextView agreementExistentChooseDateText,
      @NonNull AppCompatTextView agreementExistentDealGrayTitle,
      @NonNull AppCompatTextView agreementExistentDealLegal,
      @NonNull AppCompatTextView agreementExistentDealLegalTitle,
      @NonNull ExistingDealsViewCreditCardBinding existingDealsView) {
    this.rootView = rootView;
    this.agreementExistentChooseDate = agreementExistentChooseDate;
    this.agreementExistentChooseDateImage = agreementExistentChooseDateImage;
    this.agreementExistentChooseDateText = agreementExistentChooseDateText;
    this.agreementExistentDealGrayTitle = agreementExistentDealGrayTitle;
    this.agreementExistentDealLegal = agreementExistentDealLegal;
    this.agreementExistentDealLegalTitle = agreementExistentDealLegalTitle;
    this.existingDealsView = existingDealsView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AgreementExistingDealsViewCreditCardBinding inflate(
      @NonNull LayoutInflater inflater) {
    // With no parent, the root comes back detached and its XML layout params are not resolved
    // against any parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AgreementExistingDealsViewCreditCardBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false and adds the view by hand, because inflating attached would
    // return the parent instead of the new root that bind() needs; the parent still supplies
    // layout params.
    View root = inflater.inflate(R.layout.agreement_existing_deals_view_credit_card, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true, or this call throws.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AgreementExistingDealsViewCreditCardBinding bind(@NonNull View rootView) {
    // Holds the ID of the lookup in progress, so after a break it names the view that was missing.
    int id;
    // Any break jumps past the return straight to the throw below.
    missingId: {
      id = R.id.agreement_existent_choose_date;
      ConstraintLayout agreementExistentChooseDate = rootView.findViewById(id);
      if (agreementExistentChooseDate == null) {
        break missingId;
      }

      id = R.id.agreement_existent_choose_date_image;
      AppCompatImageView agreementExistentChooseDateImage = rootView.findViewById(id);
      if (agreementExistentChooseDateImage == null) {
        break missingId;
      }

      id = R.id.agreement_existent_choose_date_text;
      AppCompatTextView agreementExistentChooseDateText = rootView.findViewById(id);
      if (agreementExistentChooseDateText == null) {
        break missingId;
      }

      id = R.id.agreement_existent_deal_gray_title;
      AppCompatTextView agreementExistentDealGrayTitle = rootView.findViewById(id);
      if (agreementExistentDealGrayTitle == null) {
        break missingId;
      }

      id = R.id.agreement_existent_deal_legal;
      AppCompatTextView agreementExistentDealLegal = rootView.findViewById(id);
      if (agreementExistentDealLegal == null) {
        break missingId;
      }

      id = R.id.agreement_existent_deal_legal_title;
      AppCompatTextView agreementExistentDealLegalTitle = rootView.findViewById(id);
      if (agreementExistentDealLegalTitle == null) {
        break missingId;
      }

      id = R.id.existing_deals_view;
      // Found as a plain View because it is only handed to the nested bind() below.
      View existingDealsView = rootView.findViewById(id);
      if (existingDealsView == null) {
        break missingId;
      }
      ExistingDealsViewCreditCardBinding binding_existingDealsView = ExistingDealsViewCreditCardBinding.bind(existingDealsView);

      // The cast requires the bound root to be a ConstraintLayout; any other root type throws
      // ClassCastException here.
      return new AgreementExistingDealsViewCreditCardBinding((ConstraintLayout) rootView,
          agreementExistentChooseDate, agreementExistentChooseDateImage,
          agreementExistentChooseDateText, agreementExistentDealGrayTitle,
          agreementExistentDealLegal, agreementExistentDealLegalTitle, binding_existingDealsView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // For example, if agreement_existent_deal_legal is absent, the first four lookups pass and the
    // message ends with that view's full resource name in package:id/agreement_existent_deal_legal
    // form.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
