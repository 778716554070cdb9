/*
 * Binds the image and text views of the credit_card_agreement_transaction_item layout, whose root
 * is a ConstraintLayout, to typed fields. The inflate overloads inflate the layout detached,
 * attach it to a parent only when asked, and hand the root to bind. bind can also take a root
 * inflated elsewhere. It checks agreement_time_image and then agreement_time_text, and builds the
 * instance only when both exist. Otherwise it throws a NullPointerException that names the first
 * missing id.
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

public final class CreditCardAgreementTransactionItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView agreementTimeImage;

  @NonNull
  public final AppCompatTextView agreementTimeText;

  private CreditCardAgreementTransactionItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView agreementTimeImage,
      @NonNull AppCompatTextView agreementTimeText) {
    this.rootView = rootView;
    this.agreementTimeImage = agreementTimeImage;
    this.agreementTimeText = agreementTimeText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CreditCardAgreementTransactionItemBinding inflate(
      @NonNull LayoutInflater inflater) {
    // With no parent, the inflated root gets no layout params from a container and is not
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CreditCardAgreementTransactionItemBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.credit_card_agreement_transaction_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CreditCardAgreementTransactionItemBinding bind(@NonNull View rootView) {
    // When a view is missing, id still holds the id that failed to resolve.
    int id;
    missingId: {
      id = R.id.agreement_time_image;
      AppCompatImageView agreementTimeImage = rootView.findViewById(id);
      if (agreementTimeImage == null) {
        break missingId;
      }

      id = R.id.agreement_time_text;
      AppCompatTextView agreementTimeText = rootView.findViewById(id);
      if (agreementTimeText == null) {
        break missingId;
      }

      // Because of the cast, a root of any other layout type fails here with a ClassCastException.
      return new CreditCardAgreementTransactionItemBinding((ConstraintLayout) rootView,
          agreementTimeImage, agreementTimeText);
    }
    // When only the text lookup failed, id still equals R.id.agreement_time_text, and the message
    // names that view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
