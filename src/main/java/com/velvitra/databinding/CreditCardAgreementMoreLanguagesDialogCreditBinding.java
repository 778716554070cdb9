/*
 * Binds the PDF viewer and the shimmer layout inside the
 * credit_card_agreement_more_languages_dialog_credit layout to typed fields. Both inflate
 * overloads inflate the layout detached and then go through bind, which also accepts roots
 * inflated elsewhere. bind requires both ids to resolve and the root to be a RelativeLayout. A
 * missing id ends in a NullPointerException naming it, and a root of another type fails at the
 * cast.
 */
package com.velvitra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.velvitra.R;
import com.github.barteksc.pdfviewer.PDFView;
import com.branotec.utils.widgets.shimmer.ShimmerLayout;

public final class CreditCardAgreementMoreLanguagesDialogCreditBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final PDFView moreLanguagesPdfView;

  @NonNull
  public final ShimmerLayout moreLanguagesShimmerLayout;

  private CreditCardAgreementMoreLanguagesDialogCreditBinding(@NonNull RelativeLayout rootView,
      @NonNull PDFView moreLanguagesPdfView, @NonNull ShimmerLayout moreLanguagesShimmerLayout) {
    this.rootView = rootView;
    this.moreLanguagesPdfView = moreLanguagesPdfView;
    this.moreLanguagesShimmerLayout = moreLanguagesShimmerLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CreditCardAgreementMoreLanguagesDialogCreditBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Inflating without a parent gives the root no parent-derived layout params and leaves it
    // unattached, so the caller must add it to a hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CreditCardAgreementMoreLanguagesDialogCreditBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.credit_card_agreement_more_languages_dialog_credit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CreditCardAgreementMoreLanguagesDialogCreditBinding bind(@NonNull View rootView) {
    // When a view is missing, id still holds the id that failed to resolve.
    int id;
    missingId: {
      // The PDF view is checked first, so when both views are absent the error names
      // more_languages_pdf_view.
      id = R.id.more_languages_pdf_view;
      PDFView moreLanguagesPdfView = rootView.findViewById(id);
      if (moreLanguagesPdfView == null) {
        break missingId;
      }

      id = R.id.more_languages_shimmer_layout;
      ShimmerLayout moreLanguagesShimmerLayout = rootView.findViewById(id);
      if (moreLanguagesShimmerLayout == null) {
        break missingId;
      }

      return new CreditCardAgreementMoreLanguagesDialogCreditBinding((RelativeLayout) rootView,
          moreLanguagesPdfView, moreLanguagesShimmerLayout);
    }
    // The message carries the resource name rather than the raw int, so the failing id is
    // readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
