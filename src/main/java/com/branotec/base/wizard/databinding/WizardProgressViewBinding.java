/*
 * Binds the wizard progress layout, whose root view is itself a WizardAnimatedProgressBar, so the
 * same object is both the binding root and the wsvProgress field. Both inflate variants build the
 * layout unattached, add it to the parent only on request and hand the view to bind.
 */
package com.branotec.base.wizard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.branotec.base.wizard.R;
import com.branotec.base.wizard.widget.WizardAnimatedProgressBar;

public final class WizardProgressViewBinding implements ViewBinding {
  @NonNull
  private final WizardAnimatedProgressBar rootView;

  @NonNull
  public final WizardAnimatedProgressBar wsvProgress;

  private WizardProgressViewBinding(@NonNull WizardAnimatedProgressBar rootView,
      @NonNull WizardAnimatedProgressBar wsvProgress) {
    this.rootView = rootView;
    this.wsvProgress = wsvProgress;
  }

  @Override
  @NonNull
  public WizardAnimatedProgressBar getRoot() {
    return rootView;
  }

  @NonNull
  public static WizardProgressViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WizardProgressViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing attachToRoot false makes inflate return the layout's own root rather than the
    // parent, while a non-null parent still supplies layout params.
    View root = inflater.inflate(R.layout.wizard_progress_view, parent, false);
    if (attachToParent) {
      // attachToParent true needs a non-null parent, since addView is called on it directly.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WizardProgressViewBinding bind(@NonNull View rootView) {
    // The @NonNull annotation is not checked at runtime, so a null view is rejected here with the
    // parameter name as the message.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // No child lookup is needed because the root is the progress bar; a view of any other type
    // throws ClassCastException here.
    WizardAnimatedProgressBar wsvProgress = (WizardAnimatedProgressBar) rootView;

    return new WizardProgressViewBinding((WizardAnimatedProgressBar) rootView, wsvProgress);
  }
}
