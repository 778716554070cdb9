/*
 * Gives typed access to the four children of the credit_view_empty_layout tree: a background View,
 * a BottomBarView, a LottieAnimationView and a TextView. Both inflate forms end in bind, which
 * resolves the children in field order. The private constructor stores them alongside the
 * ConstraintLayout root that getRoot returns.
 */
package com.velvitra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.velvitra.R;
import com.branotec.utils.widgets.view.BottomBarView;

public final class CreditViewEmptyLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as a plain View, so only View methods are available on it without a cast.
   */
  @NonNull
  public final View creditEmptyBackgroundColor;

  @NonNull
  public final BottomBarView creditEmptyButton;

  @NonNull
  public final LottieAnimationView creditEmptyLottie;

  @NonNull
  public final TextView creditEmptyTextView;

  private CreditViewEmptyLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull View creditEmptyBackgroundColor, @NonNull BottomBarView creditEmptyButton,
      @NonNull LottieAnimationView creditEmptyLottie, @NonNull TextView creditEmptyTextView) {
    this.rootView = rootView;
    this.creditEmptyBackgroundColor = creditEmptyBackgroundColor;
    this.creditEmptyButton = creditEmptyButton;
    this.creditEmptyLottie = creditEmptyLottie;
    this.creditEmptyTextView = creditEmptyTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CreditViewEmptyLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, no container supplies layout params for the root, and the caller must add
    // getRoot somewhere itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CreditViewEmptyLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false returns the layout root itself, which bind expects. addView then
    // attaches it when asked, and that needs a non-null parent.
    View root = inflater.inflate(R.layout.credit_view_empty_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CreditViewEmptyLayoutBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Lookups run in the order background, button, animation, text, and the first null breaks out
    // with id naming that view. For example, a layout lacking only credit_empty_lottie fails with
    // a message ending in id/credit_empty_lottie, and credit_empty_text_view is never searched.
    missingId: {
      id = R.id.credit_empty_background_color;
      View creditEmptyBackgroundColor = rootView.findViewById(id);
      if (creditEmptyBackgroundColor == null) {
        break missingId;
      }

      id = R.id.credit_empty_button;
      BottomBarView creditEmptyButton = rootView.findViewById(id);
      if (creditEmptyButton == null) {
        break missingId;
      }

      id = R.id.credit_empty_lottie;
      LottieAnimationView creditEmptyLottie = rootView.findViewById(id);
      if (creditEmptyLottie == null) {
        break missingId;
      }

      id = R.id.credit_empty_text_view;
      TextView creditEmptyTextView = rootView.findViewById(id);
      if (creditEmptyTextView == null) {
        break missingId;
      }

      // The root cast needs a ConstraintLayout root; any other type throws ClassCastException.
      return new CreditViewEmptyLayoutBinding((ConstraintLayout) rootView,
          creditEmptyBackgroundColor, creditEmptyButton, creditEmptyLottie, creditEmptyTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
