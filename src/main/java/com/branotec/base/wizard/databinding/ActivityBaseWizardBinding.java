/*
 * Binds the wizard activity layout, whose root is a ConstraintLayout, to typed fields for the
 * bubbles, their divider, the steps container, the toolbar container and its wrapper, and the grey
 * header. Both inflate overloads create the layout and end in bind; a root that is already
 * inflated can go straight to bind. bind looks up every required view once, so callers read the
 * public fields instead of searching the tree again.
 */
package com.branotec.base.wizard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.branotec.base.wizard.R;
import com.branotec.base.wizard.widget.WizardBubbles;
import com.branotec.base.wizard.widget.WizardUpperGreyHeader;

public final class ActivityBaseWizardBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final WizardBubbles abwBubbles;

  @NonNull
  public final View abwBubblesDivider;

  @NonNull
  public final FrameLayout abwStepsContainer;

  @NonNull
  public final ConstraintLayout abwToolbarContainer;

  @NonNull
  public final LinearLayoutCompat abwToolbarContainerWrapper;

  @NonNull
  public final WizardUpperGreyHeader abwUpperGrayHeader;

  private ActivityBaseWizardBinding(@NonNull ConstraintLayout rootView,
      @NonNull WizardBubbles abwBubbles, @NonNull View abwBubblesDivider,
      @NonNull FrameLayout abwStepsContainer, @NonNull ConstraintLayout abwToolbarContainer,
      @NonNull LinearLayoutCompat abwToolbarContainerWrapper,
      @NonNull WizardUpperGreyHeader abwUpperGrayHeader) {
    this.rootView = rootView;
    this.abwBubbles = abwBubbles;
    this.abwBubblesDivider = abwBubblesDivider;
    this.abwStepsContainer = abwStepsContainer;
    this.abwToolbarContainer = abwToolbarContainer;
    this.abwToolbarContainerWrapper = abwToolbarContainerWrapper;
    this.abwUpperGrayHeader = abwUpperGrayHeader;
  }

  /**
   * The override narrows the ViewBinding return type to ConstraintLayout, so callers get the
   * root's real type without a cast.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBaseWizardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBaseWizardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed with false so the inflater can build layout params that fit the parent
    // while leaving the view detached. Attaching happens below only on request, and then the
    // parent must be non-null or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.activity_base_wizard, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBaseWizardBinding bind(@NonNull View rootView) {
    int id;
    // Each step sets id before its search, so the first null lookup breaks out with id naming that
    // view and the later lookups are skipped. For example, with abwToolbarContainer absent, the
    // first three lookups succeed and the error reports abwToolbarContainer.
    missingId: {
      id = R.id.abwBubbles;
      WizardBubbles abwBubbles = ViewBindings.findChildViewById(rootView, id);
      if (abwBubbles == null) {
        break missingId;
      }

      id = R.id.abwBubblesDivider;
      View abwBubblesDivider = ViewBindings.findChildViewById(rootView, id);
      if (abwBubblesDivider == null) {
        break missingId;
      }

      id = R.id.abwStepsContainer;
      FrameLayout abwStepsContainer = ViewBindings.findChildViewById(rootView, id);
      if (abwStepsContainer == null) {
        break missingId;
      }

      id = R.id.abwToolbarContainer;
      ConstraintLayout abwToolbarContainer = ViewBindings.findChildViewById(rootView, id);
      if (abwToolbarContainer == null) {
        break missingId;
      }

      id = R.id.abwToolbarContainerWrapper;
      LinearLayoutCompat abwToolbarContainerWrapper = ViewBindings.findChildViewById(rootView, id);
      if (abwToolbarContainerWrapper == null) {
        break missingId;
      }

      id = R.id.abwUpperGrayHeader;
      WizardUpperGreyHeader abwUpperGrayHeader = ViewBindings.findChildViewById(rootView, id);
      if (abwUpperGrayHeader == null) {
        break missingId;
      }

      // The root is cast only after all six lookups succeed, so a root of another type throws
      // ClassCastException here rather than the missing-view error.
      return new ActivityBaseWizardBinding((ConstraintLayout) rootView, abwBubbles,
          abwBubblesDivider, abwStepsContainer, abwToolbarContainer, abwToolbarContainerWrapper,
          abwUpperGrayHeader);
    }
    // Reached only through a break. getResourceName turns the numeric ID into its readable
    // resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
