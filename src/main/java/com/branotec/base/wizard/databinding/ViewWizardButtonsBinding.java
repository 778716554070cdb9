/*
 * Binds the wizard button row, a LinearLayout root holding a WizardAnimatedButtonView on the left
 * and a plain AppCompatButton on the right. The inflate methods create the layout and delegate to
 * bind, which requires both buttons and returns them as public fields.
 */
package com.branotec.base.wizard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.branotec.base.wizard.R;
import com.branotec.base.wizard.widget.WizardAnimatedButtonView;

public final class ViewWizardButtonsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final WizardAnimatedButtonView wizardButtonLeft;

  @NonNull
  public final AppCompatButton wizardButtonRight;

  private ViewWizardButtonsBinding(@NonNull LinearLayout rootView,
      @NonNull WizardAnimatedButtonView wizardButtonLeft,
      @NonNull AppCompatButton wizardButtonRight) {
    this.rootView = rootView;
    this.wizardButtonLeft = wizardButtonLeft;
    this.wizardButtonRight = wizardButtonRight;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewWizardButtonsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewWizardButtonsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Params are taken from the parent, but the view is added only when attachToParent is true,
    // which then needs a non-null parent.
    View root = inflater.inflate(R.layout.view_wizard_buttons, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewWizardButtonsBinding bind(@NonNull View rootView) {
    int id;
    // The left button is searched first. If both buttons are missing, only wizardButtonLeft is
    // named, because id still holds its ID when the block breaks.
    missingId: {
      id = R.id.wizardButtonLeft;
      WizardAnimatedButtonView wizardButtonLeft = ViewBindings.findChildViewById(rootView, id);
      if (wizardButtonLeft == null) {
        break missingId;
      }

      id = R.id.wizardButtonRight;
      AppCompatButton wizardButtonRight = ViewBindings.findChildViewById(rootView, id);
      if (wizardButtonRight == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only after both buttons are found. A root of another type
      // throws ClassCastException here rather than the missing-view error.
      return new ViewWizardButtonsBinding((LinearLayout) rootView, wizardButtonLeft,
          wizardButtonRight);
    }
    // The exception message turns the numeric ID into its resource name, which identifies the
    // first button that could not be found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
