/*
 * Binds a loading-dialog layout whose FrameLayout root hosts a LottieAnimationView, and exposes
 * the animation and the root through final fields. Both inflate overloads funnel into bind. The
 * dialog_loader child is the only id bind requires, and it throws when that child is absent.
 */
package com.velvitra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.velvitra.R;

public final class CreditCardLoadingDialogCreditBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LottieAnimationView dialogLoader;

  @NonNull
  public final FrameLayout loadingDialogRoot;

  private CreditCardLoadingDialogCreditBinding(@NonNull FrameLayout rootView,
      @NonNull LottieAnimationView dialogLoader, @NonNull FrameLayout loadingDialogRoot) {
    this.rootView = rootView;
    this.dialogLoader = dialogLoader;
    this.loadingDialogRoot = loadingDialogRoot;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CreditCardLoadingDialogCreditBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CreditCardLoadingDialogCreditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only provides layout params here because attach is false. Adding to the parent
    // happens next and needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.credit_card_loading_dialog_credit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CreditCardLoadingDialogCreditBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.dialog_loader;
      LottieAnimationView dialogLoader = rootView.findViewById(id);
      if (dialogLoader == null) {
        break missingId;
      }

      // The root itself serves as loadingDialogRoot, so this field and getRoot() return the same
      // object. A root that is not a FrameLayout fails here with ClassCastException rather than
      // the missing-view exception.
      FrameLayout loadingDialogRoot = (FrameLayout) rootView;

      return new CreditCardLoadingDialogCreditBinding((FrameLayout) rootView, dialogLoader,
          loadingDialogRoot);
    }
    // Reached only through the break, so id still holds R.id.dialog_loader, and its resource name
    // goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
