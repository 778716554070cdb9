/*
 * Binds the wizard buttons layout, a FrameLayout root holding a WizardButtonsView and a background
 * View. The inflate methods delegate to bind, which requires both children. The root is exposed
 * both through getRoot and as wfButtonsViewContainer, which are the same object.
 */
package com.branotec.base.wizard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.branotec.base.wizard.R;
import com.branotec.base.wizard.widget.WizardButtonsView;

public final class WizardButtonsBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final WizardButtonsView wfButtonsView;

  @NonNull
  public final View wfButtonsViewBackground;

  @NonNull
  public final FrameLayout wfButtonsViewContainer;

  private WizardButtonsBinding(@NonNull FrameLayout rootView,
      @NonNull WizardButtonsView wfButtonsView, @NonNull View wfButtonsViewBackground,
      @NonNull FrameLayout wfButtonsViewContainer) {
    this.rootView = rootView;
    this.wfButtonsView = wfButtonsView;
    this.wfButtonsViewBackground = wfButtonsViewBackground;
    this.wfButtonsViewContainer = wfButtonsViewContainer;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WizardButtonsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WizardButtonsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params, but the view is added only on request. With
    // attachToParent true, the parent must be non-null or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.wizard_buttons, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WizardButtonsBinding bind(@NonNull View rootView) {
    int id;
    // The buttons view is searched before the background. Whichever of the two is missing first
    // ends the block with id naming it.
    missingId: {
      id = R.id.wfButtonsView;
      WizardButtonsView wfButtonsView = ViewBindings.findChildViewById(rootView, id);
      if (wfButtonsView == null) {
        break missingId;
      }

      id = R.id.wfButtonsViewBackground;
      View wfButtonsViewBackground = ViewBindings.findChildViewById(rootView, id);
      if (wfButtonsViewBackground == null) {
        break missingId;
      }

      // The container is the root view itself, taken by cast after both lookups. A missing child
      // is therefore reported before a wrong root type would throw ClassCastException.
      FrameLayout wfButtonsViewContainer = (FrameLayout) rootView;

      return new WizardButtonsBinding((FrameLayout) rootView, wfButtonsView,
          wfButtonsViewBackground, wfButtonsViewContainer);
    }
    // Reached only through a break. The numeric ID is resolved to its resource name so the error
    // identifies the absent view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
