/*
 * Binds the views of the agreement_request_dialog_credit layout to typed final fields, so callers
 * reach them without repeated lookups. Callers either use one of the two inflate overloads, which
 * both end in bind, or hand an already-inflated root straight to bind. bind looks up four ids in a
 * fixed order and builds the instance only when every one resolves. Otherwise it throws, naming
 * the first id that failed. The root must be a ConstraintLayout, because bind casts it to that
 * type.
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
import com.branotec.utils.widgets.accessibility.ClickableLinearLayout;

public final class AgreementRequestDialogCreditBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView appCompatTextView5;

  /**
   * Although its name suggests text, this field holds a ClickableLinearLayout, the type that the
   * view found by R.id.appCompatTextView6 is assigned to in bind.
   */
  @NonNull
  public final ClickableLinearLayout appCompatTextView6;

  @NonNull
  public final AppCompatTextView legalText;

  @NonNull
  public final View view3;

  private AgreementRequestDialogCreditBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView appCompatTextView5,
      @NonNull ClickableLinearLayout appCompatTextView6, @NonNull AppCompatTextView legalText,
      @NonNull View view3) {
    this.rootView = rootView;
    this.appCompatTextView5 = appCompatTextView5;
    this.appCompatTextView6 = appCompatTextView6;
    this.legalText = legalText;
    this.view3 = view3;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AgreementRequestDialogCreditBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AgreementRequestDialogCreditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so the inflater uses parent only to build layout params.
    // Attaching, when asked, happens on the next line, and passing true needs a non-null parent.
    View root = inflater.inflate(R.layout.agreement_request_dialog_credit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AgreementRequestDialogCreditBinding bind(@NonNull View rootView) {
    // When a view is missing, id still holds the id that failed to resolve.
    int id;
    missingId: {
      id = R.id.appCompatTextView5;
      AppCompatTextView appCompatTextView5 = rootView.findViewById(id);
      if (appCompatTextView5 == null) {
        break missingId;
      }

      id = R.id.appCompatTextView6;
      ClickableLinearLayout appCompatTextView6 = rootView.findViewById(id);
      if (appCompatTextView6 == null) {
        break missingId;
      }

      id = R.id.legal_text;
      AppCompatTextView legalText = rootView.findViewById(id);
      if (legalText == null) {
        break missingId;
      }

      id = R.id.view3;
      View view3 = rootView.findViewById(id);
      if (view3 == null) {
        break missingId;
      }

      return new AgreementRequestDialogCreditBinding((ConstraintLayout) rootView, appCompatTextView5,
          appCompatTextView6, legalText, view3);
    }
    // getResourceName turns the int id into its package:type/entry name, so the message shows
    // which view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
