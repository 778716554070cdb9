/*
 * Wraps one inflated dialog layout so callers reach its six child views through typed final
 * fields. Both inflate overloads end in bind, which finds each view under the root and passes them
 * to the private constructor. bind can also wrap a view tree that was inflated elsewhere. Nothing
 * changes after construction, so the fields stay tied to that one view tree.
 */
package com.velvitra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.velvitra.R;

public final class CreditCardDialogGeneralLottieCreditBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LottieAnimationView dialogGeneralLottie;

  @NonNull
  public final AppCompatTextView errorBodyText;

  @NonNull
  public final AppCompatImageView errorCloseButton;

  @NonNull
  public final AppCompatButton errorLeftPositiveButton;

  @NonNull
  public final AppCompatButton errorRightNegativeButton;

  /**
   * This field is typed as plain View, so bind does no cast for it and accepts any view class with
   * this id.
   */
  @NonNull
  public final View errorSeparator;

  /**
   * The constructor is private, so every instance comes from bind after all six lookups have
   * succeeded.
   */
  private CreditCardDialogGeneralLottieCreditBinding(@NonNull ConstraintLayout rootView,
      @NonNull LottieAnimationView dialogGeneralLottie, @NonNull AppCompatTextView errorBodyText,
      @NonNull AppCompatImageView errorCloseButton,
      @NonNull AppCompatButton errorLeftPositiveButton,
      @NonNull AppCompatButton errorRightNegativeButton, @NonNull View errorSeparator) {
    this.rootView = rootView;
    this.dialogGeneralLottie = dialogGeneralLottie;
    this.errorBodyText = errorBodyText;
    this.errorCloseButton = errorCloseButton;
    this.errorLeftPositiveButton = errorLeftPositiveButton;
    this.errorRightNegativeButton = errorRightNegativeButton;
    this.errorSeparator = errorSeparator;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CreditCardDialogGeneralLottieCreditBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root gets no layout params from a container, and its layout_
    // attributes have nothing to apply to.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CreditCardDialogGeneralLottieCreditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is passed as false so that the inflater returns the layout's own root rather
    // than the parent. A non-null parent only supplies layout params here, and the attach step is
    // done by hand below.
    View root = inflater.inflate(R.layout.credit_card_dialog_general_lottie_credit, parent, false);
    // When attachToParent is true, parent must not be null, or addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CreditCardDialogGeneralLottieCreditBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so the failure message can name the missing view.
    int id;
    // The lookups run in this fixed order and stop at the first null, so only the first missing
    // view is reported. For example, if error_body_text and error_separator are both absent, the
    // message names error_body_text. A view that has the right id but the wrong class throws
    // ClassCastException at its cast instead.
    missingId: {
      id = R.id.dialog_general_lottie;
      LottieAnimationView dialogGeneralLottie = (LottieAnimationView) rootView.findViewById(id);
      if (dialogGeneralLottie == null) {
        break missingId;
      }

      id = R.id.error_body_text;
      AppCompatTextView errorBodyText = (AppCompatTextView) rootView.findViewById(id);
      if (errorBodyText == null) {
        break missingId;
      }

      id = R.id.error_close_button;
      AppCompatImageView errorCloseButton = (AppCompatImageView) rootView.findViewById(id);
      if (errorCloseButton == null) {
        break missingId;
      }

      id = R.id.error_left_positive_button;
      AppCompatButton errorLeftPositiveButton = (AppCompatButton) rootView.findViewById(id);
      if (errorLeftPositiveButton == null) {
        break missingId;
      }

      id = R.id.error_right_negative_button;
      AppCompatButton errorRightNegativeButton = (AppCompatButton) rootView.findViewById(id);
      if (errorRightNegativeButton == null) {
        break missingId;
      }

      id = R.id.error_separator;
      View errorSeparator = rootView.findViewById(id);
      if (errorSeparator == null) {
        break missingId;
      }

      return new CreditCardDialogGeneralLottieCreditBinding((ConstraintLayout) rootView,
          dialogGeneralLottie, errorBodyText, errorCloseButton, errorLeftPositiveButton,
          errorRightNegativeButton, errorSeparator);
    }
    // getResourceName turns the saved int id back into a readable package:id/name string for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
