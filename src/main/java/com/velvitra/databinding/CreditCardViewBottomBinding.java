/*
 * Binds a bottom bar layout whose LinearLayoutCompat root holds a back AppCompatButton and a
 * proceed AnimatedButtonView. Either inflate overload inflates the layout and passes its root to
 * bind. bind checks back_btn, then proceed_btn, and throws for the first one missing, so a caller
 * never receives a binding with a null button.
 */
package com.velvitra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;

import com.velvitra.R;
import com.branotec.utils.widgets.AnimatedButtonView;

public final class CreditCardViewBottomBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final AppCompatButton backBtn;

  @NonNull
  public final AnimatedButtonView proceedBtn;

  private CreditCardViewBottomBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull AppCompatButton backBtn, @NonNull AnimatedButtonView proceedBtn) {
    this.rootView = rootView;
    this.backBtn = backBtn;
    this.proceedBtn = proceedBtn;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static CreditCardViewBottomBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CreditCardViewBottomBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false in this call so the inflated root, not the parent, is returned. It is
    // added to the parent below when requested.
    View root = inflater.inflate(R.layout.credit_card_view_bottom, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CreditCardViewBottomBinding bind(@NonNull View rootView) {
    int id;
    // The id is set before each lookup, so after a break it names the missing view. For example,
    // with back_btn present and proceed_btn absent, the exception reports proceed_btn.
    missingId: {
      id = R.id.back_btn;
      AppCompatButton backBtn = rootView.findViewById(id);
      if (backBtn == null) {
        break missingId;
      }

      id = R.id.proceed_btn;
      AnimatedButtonView proceedBtn = rootView.findViewById(id);
      if (proceedBtn == null) {
        break missingId;
      }

      // Both buttons were found. The root cast comes last, and a root not of type
      // LinearLayoutCompat throws ClassCastException.
      return new CreditCardViewBottomBinding((LinearLayoutCompat) rootView, backBtn, proceedBtn);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
