package com.branotec.base.ca.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.branotec.base.ca.core.R;

/**
 * Typed handles to the views of dialog_ca_otp_container: the close button and the container the
 * OTP validation fragment is added to.
 */
public final class DialogCaOtpContainerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView caCloseBtn;

  @NonNull
  public final FrameLayout caFragmentContainer;

  private DialogCaOtpContainerBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView caCloseBtn, @NonNull FrameLayout caFragmentContainer) {
    this.rootView = rootView;
    this.caCloseBtn = caCloseBtn;
    this.caFragmentContainer = caFragmentContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogCaOtpContainerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_ca_otp_container, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogCaOtpContainerBinding bind(@NonNull View rootView) {
    int id = R.id.caCloseBtn;
    AppCompatImageView caCloseBtn = rootView.findViewById(id);
    if (caCloseBtn != null) {
      id = R.id.caFragmentContainer;
      FrameLayout caFragmentContainer = rootView.findViewById(id);
      if (caFragmentContainer != null) {
        return new DialogCaOtpContainerBinding((ConstraintLayout) rootView, caCloseBtn,
            caFragmentContainer);
      }
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
