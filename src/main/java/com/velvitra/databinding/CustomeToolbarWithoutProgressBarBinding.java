/*
 * Binds the custome_toolbar_without_progress_bar layout: back and close image views, title and
 * subtitle text views, and the ConstraintLayout root. inflate creates the tree and passes it to
 * bind, which finds each child by id. bind throws an exception naming the first missing child, or
 * else hands the views to the private constructor.
 */
package com.velvitra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.velvitra.R;

public final class CustomeToolbarWithoutProgressBarBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView toolbarBack;

  @NonNull
  public final AppCompatImageView toolbarClose;

  /**
   * Holds the root itself, not a child, so it is the same object that getRoot returns.
   */
  @NonNull
  public final ConstraintLayout wizardToolbarRoot;

  @NonNull
  public final AppCompatTextView wizardToolbarSubtitle;

  @NonNull
  public final AppCompatTextView wizardToolbarTitle;

  private CustomeToolbarWithoutProgressBarBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView toolbarBack, @NonNull AppCompatImageView toolbarClose,
      @NonNull ConstraintLayout wizardToolbarRoot, @NonNull AppCompatTextView wizardToolbarSubtitle,
      @NonNull AppCompatTextView wizardToolbarTitle) {
    this.rootView = rootView;
    this.toolbarBack = toolbarBack;
    this.toolbarClose = toolbarClose;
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
  public static CustomeToolbarWithoutProgressBarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CustomeToolbarWithoutProgressBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done by addView, not by the inflater, so the returned view stays the layout
    // root. attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.custome_toolbar_without_progress_bar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomeToolbarWithoutProgressBarBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Back and close are checked first; if either is missing, the root cast below never runs.
    missingId: {
      id = R.id.toolbarBack;
      AppCompatImageView toolbarBack = rootView.findViewById(id);
      if (toolbarBack == null) {
        break missingId;
      }

      id = R.id.toolbarClose;
      AppCompatImageView toolbarClose = rootView.findViewById(id);
      if (toolbarClose == null) {
        break missingId;
      }

      // wizardToolbarRoot is taken from the root by cast rather than by lookup. The cast throws
      // ClassCastException if the root is not a ConstraintLayout, before title and subtitle are
      // checked.
      ConstraintLayout wizardToolbarRoot = (ConstraintLayout) rootView;

      // The subtitle is searched before the title, so when both are absent the message names
      // wizardToolbarSubtitle.
      id = R.id.wizardToolbarSubtitle;
      AppCompatTextView wizardToolbarSubtitle = rootView.findViewById(id);
      if (wizardToolbarSubtitle == null) {
        break missingId;
      }

      id = R.id.wizardToolbarTitle;
      AppCompatTextView wizardToolbarTitle = rootView.findViewById(id);
      if (wizardToolbarTitle == null) {
        break missingId;
      }

      return new CustomeToolbarWithoutProgressBarBinding((ConstraintLayout) rootView, toolbarBack,
          toolbarClose, wizardToolbarRoot, wizardToolbarSubtitle, wizardToolbarTitle);
    }
    // Reached only by a break, when id holds the id of the failed lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
