/*
 * Binds the wizard toolbar layout: a ConstraintLayout root holding back and close image views, a
 * WizardProgressView, and title and subtitle text views. Both inflate variants create the layout
 * unattached, add it to the parent only when asked, and pass it to bind. bind looks up each child
 * by id in a fixed order and stops at the first one that is absent. The root is exposed twice,
 * through getRoot and as wizardToolbarRoot, both holding the same cast view.
 */
package com.branotec.base.wizard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.branotec.base.wizard.R;
import com.branotec.base.wizard.widget.WizardProgressView;

public final class WizardToolbarBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView wizardToolbarBack;

  @NonNull
  public final AppCompatImageView wizardToolbarClose;

  @NonNull
  public final WizardProgressView wizardToolbarProgressView;

  /**
   * Same object as rootView, because bind casts the root instead of looking it up.
   */
  @NonNull
  public final ConstraintLayout wizardToolbarRoot;

  @NonNull
  public final AppCompatTextView wizardToolbarSubtitle;

  @NonNull
  public final AppCompatTextView wizardToolbarTitle;

  private WizardToolbarBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView wizardToolbarBack,
      @NonNull AppCompatImageView wizardToolbarClose,
      @NonNull WizardProgressView wizardToolbarProgressView,
      @NonNull ConstraintLayout wizardToolbarRoot,
      @NonNull AppCompatTextView wizardToolbarSubtitle,
      @NonNull AppCompatTextView wizardToolbarTitle) {
    this.rootView = rootView;
    this.wizardToolbarBack = wizardToolbarBack;
    this.wizardToolbarClose = wizardToolbarClose;
    this.wizardToolbarProgressView = wizardToolbarProgressView;
    this.wizardToolbarRoot = wizardToolbarRoot;
    this.wizardToolbarSubtitle = wizardToolbarSubtitle;
    this.wizardToolbarTitle = wizardToolbarTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WizardToolbarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WizardToolbarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing attachToRoot false returns the toolbar root itself, while the parent still supplies
    // its layout params.
    View root = inflater.inflate(R.layout.wizard_toolbar, parent, false);
    if (attachToParent) {
      // attachToParent true requires a non-null parent, since addView is called on it without a
      // check.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WizardToolbarBinding bind(@NonNull View rootView) {
    // Holds the id currently being looked up, so after a break it identifies the view that was not
    // found.
    int id;
    // Every failed lookup breaks out of this labeled block to the error path below; only a run
    // that finds all children reaches the return.
    missingId: {
      id = R.id.wizardToolbarBack;
      // findChildViewById returns null when no matching view exists under rootView, which ends the
      // binding at this id.
      AppCompatImageView wizardToolbarBack = ViewBindings.findChildViewById(rootView, id);
      if (wizardToolbarBack == null) {
        break missingId;
      }

      id = R.id.wizardToolbarClose;
      AppCompatImageView wizardToolbarClose = ViewBindings.findChildViewById(rootView, id);
      if (wizardToolbarClose == null) {
        break missingId;
      }

      id = R.id.wizardToolbarProgressView;
      WizardProgressView wizardToolbarProgressView = ViewBindings.findChildViewById(rootView, id);
      if (wizardToolbarProgressView == null) {
        break missingId;
      }

      // The root is cast rather than searched for, so id is left unchanged and a root that is not
      // a ConstraintLayout throws ClassCastException.
      ConstraintLayout wizardToolbarRoot = (ConstraintLayout) rootView;

      id = R.id.wizardToolbarSubtitle;
      AppCompatTextView wizardToolbarSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (wizardToolbarSubtitle == null) {
        break missingId;
      }

      id = R.id.wizardToolbarTitle;
      AppCompatTextView wizardToolbarTitle = ViewBindings.findChildViewById(rootView, id);
      if (wizardToolbarTitle == null) {
        break missingId;
      }

      // rootView is passed twice, once as the binding root and once as wizardToolbarRoot.
      return new WizardToolbarBinding((ConstraintLayout) rootView, wizardToolbarBack,
          wizardToolbarClose, wizardToolbarProgressView, wizardToolbarRoot, wizardToolbarSubtitle,
          wizardToolbarTitle);
    }
    // For example, if the close button is absent, id still equals R.id.wizardToolbarClose, so the
    // message carries that id's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
