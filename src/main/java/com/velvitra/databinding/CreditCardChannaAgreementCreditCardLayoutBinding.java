/*
 * Binds the credit_card_channa_agreement_credit_card_layout, a ConstraintLayout with description
 * texts, a Lottie animation view, two explanation texts and one included section, to typed final
 * fields. Both inflate overloads inflate the layout detached, attach it to a parent only when
 * asked, and end in bind. bind checks six ids in a fixed order. For the included section it finds
 * the include's root by id and delegates to that section's own bind, keeping the returned binding.
 * A missing id stops the sequence and leads to a NullPointerException naming it.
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

import com.airbnb.lottie.LottieAnimationView;
import com.velvitra.R;

public final class CreditCardChannaAgreementCreditCardLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView creditAgreementDescription;

  @NonNull
  public final AppCompatTextView creditAgreementSubDescription;

  /**
   * Nested binding rather than a View. Reach the included section's views through its fields, and
   * its root through its getRoot.
   */
  @NonNull
  public final FullInfoAgreementViewCreditCardBinding fullInfoAgreementView;

  /**
   * Lottie animation view found by R.id.lottie. bind only looks it up and does not configure or
   * start it.
   */
  @NonNull
  public final LottieAnimationView lottie;

  @NonNull
  public final AppCompatTextView whatIsIt;

  @NonNull
  public final AppCompatTextView whatIsItExp;

  private CreditCardChannaAgreementCreditCardLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView creditAgreementDescription,
      @NonNull AppCompatTextView creditAgreementSubDescription,
      @NonNull FullInfoAgreementViewCreditCardBinding fullInfoAgreementView,
      @NonNull LottieAnimationView lottie, @NonNull AppCompatTextView whatIsIt,
      @NonNull AppCompatTextView whatIsItExp) {
    this.rootView = rootView;
    this.creditAgreementDescription = creditAgreementDescription;
    this.creditAgreementSubDescription = creditAgreementSubDescription;
    this.fullInfoAgreementView = fullInfoAgreementView;
    this.lottie = lottie;
    this.whatIsIt = whatIsIt;
    this.whatIsItExp = whatIsItExp;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CreditCardChannaAgreementCreditCardLayoutBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CreditCardChannaAgreementCreditCardLayoutBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.credit_card_channa_agreement_credit_card_layout, parent, false);
    // Callers passing true for attachToParent must supply a non-null container, since addView is
    // called on parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CreditCardChannaAgreementCreditCardLayoutBinding bind(@NonNull View rootView) {
    // When a view is missing, id still holds the id that failed to resolve.
    int id;
    missingId: {
      // credit_agreement_description is also an id in the providing-information binding.
      // findViewById searches only this root and its descendants, so the lookup stays within this
      // layout.
      id = R.id.credit_agreement_description;
      AppCompatTextView creditAgreementDescription = rootView.findViewById(id);
      if (creditAgreementDescription == null) {
        break missingId;
      }

      id = R.id.credit_agreement_sub_description;
      AppCompatTextView creditAgreementSubDescription = rootView.findViewById(id);
      if (creditAgreementSubDescription == null) {
        break missingId;
      }

      id = R.id.full_info_agreement_view;
      View fullInfoAgreementView = rootView.findViewById(id);
      if (fullInfoAgreementView == null) {
        break missingId;
      }
      // This nested bind runs before lottie, what_is_it and what_is_it_exp are checked. A view
      // missing inside the included section is therefore reported first.
      FullInfoAgreementViewCreditCardBinding binding_fullInfoAgreementView = FullInfoAgreementViewCreditCardBinding.bind(fullInfoAgreementView);

      id = R.id.lottie;
      LottieAnimationView lottie = rootView.findViewById(id);
      if (lottie == null) {
        break missingId;
      }

      id = R.id.what_is_it;
      AppCompatTextView whatIsIt = rootView.findViewById(id);
      if (whatIsIt == null) {
        break missingId;
      }

      id = R.id.what_is_it_exp;
      AppCompatTextView whatIsItExp = rootView.findViewById(id);
      if (whatIsItExp == null) {
        break missingId;
      }

      return new CreditCardChannaAgreementCreditCardLayoutBinding((ConstraintLayout) rootView,
          creditAgreementDescription, creditAgreementSubDescription, binding_fullInfoAgreementView,
          lottie, whatIsIt, whatIsItExp);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
