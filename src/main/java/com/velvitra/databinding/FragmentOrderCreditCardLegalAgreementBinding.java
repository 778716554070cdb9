/*
 * Holds typed references to the nine child views of the fragment_order_credit_card_legal_agreement
 * layout plus its ConstraintLayout root, so callers reach each widget through a final field
 * instead of repeated lookups. The two inflate methods inflate that layout and pass the new root
 * to bind, and bind can also be called on a tree that already exists. bind looks up every child by
 * ID in a fixed order and builds the object only when all of them are found. The first absent ID
 * aborts with a NullPointerException naming that resource.
 */
package com.velvitra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;

import com.velvitra.R;
import com.github.barteksc.pdfviewer.PDFView;
import com.branotec.utils.widgets.shimmer.ShimmerTextView;

/**
 * The constructor is private, so an instance only comes from bind, after every view it holds has
 * been checked non-null.
 */
public final class FragmentOrderCreditCardLegalAgreementBinding implements ViewBinding {
  /**
   * Comes from the view handed to bind, cast to ConstraintLayout after all child lookups pass, so
   * a root of another type throws ClassCastException only once every child was found.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatButton orderCreditCardLegalAgreementApprovalBtn;

  @NonNull
  public final ConstraintLayout orderCreditCardLegalAgreementButtonsLayout;

  @NonNull
  public final PDFView orderCreditCardLegalAgreementPdfView;

  @NonNull
  public final AppCompatButton orderCreditCardLegalAgreementSaveBtn;

  @NonNull
  public final ShimmerTextView orderCreditCardLegalAgreementShimmer1;

  @NonNull
  public final ShimmerTextView orderCreditCardLegalAgreementShimmer2;

  @NonNull
  public final ShimmerTextView orderCreditCardLegalAgreementShimmer3;

  @NonNull
  public final Group orderCreditCardLegalAgreementShimmerGroup;

  @NonNull
  public final ConstraintLayout orderCreditCardLegalAgreementTermsLayout;

  /**
   * Stores views that bind has already verified; it does no lookups or checks of its own.
   */
  private FragmentOrderCreditCardLegalAgreementBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatButton orderCreditCardLegalAgreementApprovalBtn,
      @NonNull ConstraintLayout orderCreditCardLegalAgreementButtonsLayout,
      @NonNull PDFView orderCreditCardLegalAgreementPdfView,
      @NonNull AppCompatButton orderCreditCardLegalAgreementSaveBtn,
      @NonNull ShimmerTextView orderCreditCardLegalAgreementShimmer1,
      @NonNull ShimmerTextView orderCreditCardLegalAgreementShimmer2,
      @NonNull ShimmerTextView orderCreditCardLegalAgreementShimmer3,
      @NonNull Group orderCreditCardLegalAgreementShimmerGroup,
      @NonNull ConstraintLayout orderCreditCardLegalAgreementTermsLayout) {
    this.rootView = rootView;
    this.orderCreditCardLegalAgreementApprovalBtn = orderCreditCardLegalAgreementApprovalBtn;
    this.orderCreditCardLegalAgreementButtonsLayout = orderCreditCardLegalAgreementButtonsLayout;
    this.orderCreditCardLegalAgreementPdfView = orderCreditCardLegalAgreementPdfView;
    this.orderCreditCardLegalAgreementSaveBtn = orderCreditCardLegalAgreementSaveBtn;
    this.orderCreditCardLegalAgreementShimmer1 = orderCreditCardLegalAgreementShimmer1;
    this.orderCreditCardLegalAgreementShimmer2 = orderCreditCardLegalAgreementShimmer2;
    this.orderCreditCardLegalAgreementShimmer3 = orderCreditCardLegalAgreementShimmer3;
    this.orderCreditCardLegalAgreementShimmerGroup = orderCreditCardLegalAgreementShimmerGroup;
    this.orderCreditCardLegalAgreementTermsLayout = orderCreditCardLegalAgreementTermsLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params generated from a parent.
   */
  @NonNull
  public static FragmentOrderCreditCardLegalAgreementBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentOrderCreditCardLegalAgreementBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation always passes false, so the parent only supplies layout params; attaching, when
    // asked for, is done explicitly below.
    View root = inflater.inflate(R.layout.fragment_order_credit_card_legal_agreement, parent, false);
    // When attachToParent is true the parent must be non-null, or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentOrderCreditCardLegalAgreementBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so that after a break it still holds the ID whose lookup
    // failed.
    int id;
    // Every break skips the return and lands on the error path below, so reaching the return means
    // all nine lookups succeeded.
    missingId: {
      id = R.id.order_credit_card_legal_agreement_approval_btn;
      // findViewById searches rootView and its descendants, and the cast throws ClassCastException
      // if the ID exists on a view of another type.
      AppCompatButton orderCreditCardLegalAgreementApprovalBtn = (AppCompatButton) rootView.findViewById(id);
      if (orderCreditCardLegalAgreementApprovalBtn == null) {
        break missingId;
      }

      id = R.id.order_credit_card_legal_agreement_buttons_layout;
      ConstraintLayout orderCreditCardLegalAgreementButtonsLayout = (ConstraintLayout) rootView.findViewById(id);
      if (orderCreditCardLegalAgreementButtonsLayout == null) {
        break missingId;
      }

      id = R.id.order_credit_card_legal_agreement_pdf_view;
      PDFView orderCreditCardLegalAgreementPdfView = (PDFView) rootView.findViewById(id);
      if (orderCreditCardLegalAgreementPdfView == null) {
        break missingId;
      }

      id = R.id.order_credit_card_legal_agreement_save_btn;
      AppCompatButton orderCreditCardLegalAgreementSaveBtn = (AppCompatButton) rootView.findViewById(id);
      if (orderCreditCardLegalAgreementSaveBtn == null) {
        break missingId;
      }

      id = R.id.order_credit_card_legal_agreement_shimmer1;
      ShimmerTextView orderCreditCardLegalAgreementShimmer1 = (ShimmerTextView) rootView.findViewById(id);
      if (orderCreditCardLegalAgreementShimmer1 == null) {
        break missingId;
      }

      id = R.id.order_credit_card_legal_agreement_shimmer2;
      ShimmerTextView orderCreditCardLegalAgreementShimmer2 = (ShimmerTextView) rootView.findViewById(id);
      if (orderCreditCardLegalAgreementShimmer2 == null) {
        break missingId;
      }

      id = R.id.order_credit_card_legal_agreement_shimmer3;
      ShimmerTextView orderCreditCardLegalAgreementShimmer3 = (ShimmerTextView) rootView.findViewById(id);
      if (orderCreditCardLegalAgreementShimmer3 == null) {
        break missingId;
      }

      id = R.id.order_credit_card_legal_agreement_shimmer_group;
      Group orderCreditCardLegalAgreementShimmerGroup = (Group) rootView.findViewById(id);
      if (orderCreditCardLegalAgreementShimmerGroup == null) {
        break missingId;
      }

      id = R.id.order_credit_card_legal_agreement_terms_layout;
      ConstraintLayout orderCreditCardLegalAgreementTermsLayout = (ConstraintLayout) rootView.findViewById(id);
      if (orderCreditCardLegalAgreementTermsLayout == null) {
        break missingId;
      }

      return new FragmentOrderCreditCardLegalAgreementBinding((ConstraintLayout) rootView,
          orderCreditCardLegalAgreementApprovalBtn, orderCreditCardLegalAgreementButtonsLayout,
          orderCreditCardLegalAgreementPdfView, orderCreditCardLegalAgreementSaveBtn,
          orderCreditCardLegalAgreementShimmer1, orderCreditCardLegalAgreementShimmer2,
          orderCreditCardLegalAgreementShimmer3, orderCreditCardLegalAgreementShimmerGroup,
          orderCreditCardLegalAgreementTermsLayout);
    }
    // Example: if shimmer2 is absent, the first five lookups pass and the sixth breaks with id set
    // to order_credit_card_legal_agreement_shimmer2. The message then ends with a name of the form
    // package:id/order_credit_card_legal_agreement_shimmer2. Reusing the label's name for this
    // variable is legal because labels have their own namespace.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
