/*
 * Gives typed access to the view_toolbar_basic_wizard layout: two text views and two image views,
 * found once in bind and kept as final fields. inflate builds the view tree and passes its root to
 * bind, which throws with the resource name of the first child it cannot find.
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

/**
 * @noinspection ALL
 */
public final class ViewToolbarBasicWizardBinding implements ViewBinding {
  /**
   * Root of the inflated layout; bind casts the view it receives, so the layout's top element must
   * be a ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView subtitleWizardToolbar;

  @NonNull
  public final AppCompatTextView titleWizardToolbar;

  @NonNull
  public final AppCompatImageView toolbarWizardBack;

  @NonNull
  public final AppCompatImageView toolbarWizardClose;

  /**
   * Private, so instances come only from bind, which ensures every field is non-null.
   */
  private ViewToolbarBasicWizardBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView subtitleWizardToolbar,
      @NonNull AppCompatTextView titleWizardToolbar,
      @NonNull AppCompatImageView toolbarWizardBack,
      @NonNull AppCompatImageView toolbarWizardClose) {
    this.rootView = rootView;
    this.subtitleWizardToolbar = subtitleWizardToolbar;
    this.titleWizardToolbar = titleWizardToolbar;
    this.toolbarWizardBack = toolbarWizardBack;
    this.toolbarWizardClose = toolbarWizardClose;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewToolbarBasicWizardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewToolbarBasicWizardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false keeps root as the layout's own top view, which bind needs;
    // the optional parent only supplies layout params.
    View root = inflater.inflate(R.layout.view_toolbar_basic_wizard, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewToolbarBasicWizardBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first missing one is reported by its ID.
    int id;
    // The lookup order decides which ID is reported when several are absent: subtitle is checked
    // first, then title, back and close.
    missingId: {
      id = R.id.subtitle_wizard_toolbar;
      AppCompatTextView subtitleWizardToolbar = rootView.findViewById(id);
      if (subtitleWizardToolbar == null) {
        break missingId;
      }

      id = R.id.title_wizard_toolbar;
      AppCompatTextView titleWizardToolbar = rootView.findViewById(id);
      if (titleWizardToolbar == null) {
        break missingId;
      }

      id = R.id.toolbar_wizard_back;
      AppCompatImageView toolbarWizardBack = rootView.findViewById(id);
      if (toolbarWizardBack == null) {
        break missingId;
      }

      id = R.id.toolbar_wizard_close;
      AppCompatImageView toolbarWizardClose = rootView.findViewById(id);
      if (toolbarWizardClose == null) {
        break missingId;
      }

      return new ViewToolbarBasicWizardBinding((ConstraintLayout) rootView, subtitleWizardToolbar,
          titleWizardToolbar, toolbarWizardBack, toolbarWizardClose);
    }
    // Reached only through a break, with id set to the ID of the failed lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
