/*
 * Binds the loan card item layout, rooted in a ShadowLayout, to nine typed views: seven text
 * views, a plain line view and a ConstraintLayout Guideline. inflate always delegates to bind.
 * bind checks the ids one by one and either builds the binding through the private constructor or
 * throws a NullPointerException naming the first absent id. The fields never change after
 * construction; the object only exposes the views for the caller to fill.
 */
package com.velvitra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import com.velvitra.R;
import com.branotec.utils.widgets.shadow.ShadowLayout;

public final class ItemLoanCardBinding implements ViewBinding {
  @NonNull
  private final ShadowLayout rootView;

  @NonNull
  public final AppCompatTextView loanCardDeferralLoan;

  @NonNull
  public final View loanCardHorizontalLine;

  @NonNull
  public final AppCompatTextView loanCardInterest;

  @NonNull
  public final AppCompatTextView loanCardInterestTitle;

  @NonNull
  public final AppCompatTextView loanCardLoanAmount;

  @NonNull
  public final AppCompatTextView loanCardLoanDetailsLink;

  @NonNull
  public final AppCompatTextView loanCardLoanLeftAmountTitle;

  @NonNull
  public final AppCompatTextView loanCardLoanTitle;

  /**
   * A Guideline is looked up by id like the other views, so it must exist in the layout for bind
   * to succeed, even though it only positions its siblings.
   */
  @NonNull
  public final Guideline loanCardMiddleGuideline;

  /**
   * Several parameters share the AppCompatTextView type, so the argument order in bind must match
   * this list exactly. A swap would still compile and put each value in the wrong text view.
   */
  private ItemLoanCardBinding(@NonNull ShadowLayout rootView,
      @NonNull AppCompatTextView loanCardDeferralLoan, @NonNull View loanCardHorizontalLine,
      @NonNull AppCompatTextView loanCardInterest,
      @NonNull AppCompatTextView loanCardInterestTitle,
      @NonNull AppCompatTextView loanCardLoanAmount,
      @NonNull AppCompatTextView loanCardLoanDetailsLink,
      @NonNull AppCompatTextView loanCardLoanLeftAmountTitle,
      @NonNull AppCompatTextView loanCardLoanTitle, @NonNull Guideline loanCardMiddleGuideline) {
    this.rootView = rootView;
    this.loanCardDeferralLoan = loanCardDeferralLoan;
    this.loanCardHorizontalLine = loanCardHorizontalLine;
    this.loanCardInterest = loanCardInterest;
    this.loanCardInterestTitle = loanCardInterestTitle;
    this.loanCardLoanAmount = loanCardLoanAmount;
    this.loanCardLoanDetailsLink = loanCardLoanDetailsLink;
    this.loanCardLoanLeftAmountTitle = loanCardLoanLeftAmountTitle;
    this.loanCardLoanTitle = loanCardLoanTitle;
    this.loanCardMiddleGuideline = loanCardMiddleGuideline;
  }

  @Override
  @NonNull
  public ShadowLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemLoanCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemLoanCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so the returned view is the layout root that bind
    // inspects, not parent. A non-null parent still supplies layout parameters for that root.
    View root = inflater.inflate(R.layout.item_loan_card, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true; otherwise this throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemLoanCardBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first missing one leaves its id in "id".
    int id;
    missingId: {
      // Checks follow field order; e.g. if both the interest title and the guideline are missing,
      // only the interest title is reported.
      id = R.id.loan_card_deferral_loan;
      AppCompatTextView loanCardDeferralLoan = rootView.findViewById(id);
      if (loanCardDeferralLoan == null) {
        break missingId;
      }

      id = R.id.loan_card_horizontal_line;
      View loanCardHorizontalLine = rootView.findViewById(id);
      if (loanCardHorizontalLine == null) {
        break missingId;
      }

      id = R.id.loan_card_interest;
      AppCompatTextView loanCardInterest = rootView.findViewById(id);
      if (loanCardInterest == null) {
        break missingId;
      }

      id = R.id.loan_card_interest_title;
      AppCompatTextView loanCardInterestTitle = rootView.findViewById(id);
      if (loanCardInterestTitle == null) {
        break missingId;
      }

      id = R.id.loan_card_loan_amount;
      AppCompatTextView loanCardLoanAmount = rootView.findViewById(id);
      if (loanCardLoanAmount == null) {
        break missingId;
      }

      id = R.id.loan_card_loan_details_link;
      AppCompatTextView loanCardLoanDetailsLink = rootView.findViewById(id);
      if (loanCardLoanDetailsLink == null) {
        break missingId;
      }

      id = R.id.loan_card_loan_left_amount_title;
      AppCompatTextView loanCardLoanLeftAmountTitle = rootView.findViewById(id);
      if (loanCardLoanLeftAmountTitle == null) {
        break missingId;
      }

      id = R.id.loan_card_loan_title;
      AppCompatTextView loanCardLoanTitle = rootView.findViewById(id);
      if (loanCardLoanTitle == null) {
        break missingId;
      }

      id = R.id.loan_card_middle_guideline;
      Guideline loanCardMiddleGuideline = rootView.findViewById(id);
      if (loanCardMiddleGuideline == null) {
        break missingId;
      }

      // The root cast fails with ClassCastException if the layout's top element is not a
      // ShadowLayout.
      return new ItemLoanCardBinding((ShadowLayout) rootView, loanCardDeferralLoan,
          loanCardHorizontalLine, loanCardInterest, loanCardInterestTitle, loanCardLoanAmount,
          loanCardLoanDetailsLink, loanCardLoanLeftAmountTitle, loanCardLoanTitle,
          loanCardMiddleGuideline);
    }
    // Reached only by a break, with id still set to the lookup that returned null, so the message
    // carries that view's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
