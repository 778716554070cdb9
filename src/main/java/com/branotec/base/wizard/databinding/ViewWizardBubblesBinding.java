/*
 * Binds the bubbles strip layout, a HorizontalScrollView root with a LinearLayout container inside
 * it. Only the container needs a lookup. The root is reached both through getRoot and through
 * wizardBubblesRoot, which hold the same object.
 */
package com.branotec.base.wizard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.branotec.base.wizard.R;

public final class ViewWizardBubblesBinding implements ViewBinding {
  @NonNull
  private final HorizontalScrollView rootView;

  @NonNull
  public final LinearLayout wizardBubblesContainer;

  @NonNull
  public final HorizontalScrollView wizardBubblesRoot;

  private ViewWizardBubblesBinding(@NonNull HorizontalScrollView rootView,
      @NonNull LinearLayout wizardBubblesContainer,
      @NonNull HorizontalScrollView wizardBubblesRoot) {
    this.rootView = rootView;
    this.wizardBubblesContainer = wizardBubblesContainer;
    this.wizardBubblesRoot = wizardBubblesRoot;
  }

  @Override
  @NonNull
  public HorizontalScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewWizardBubblesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewWizardBubblesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done by hand after binding params to the parent. With attachToParent true and a
    // null parent, addView throws NullPointerException.
    View root = inflater.inflate(R.layout.view_wizard_bubbles, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewWizardBubblesBinding bind(@NonNull View rootView) {
    int id;
    // With a single required child, this block has just one exit path, taken when
    // wizardBubblesContainer is absent.
    missingId: {
      id = R.id.wizardBubblesContainer;
      LinearLayout wizardBubblesContainer = ViewBindings.findChildViewById(rootView, id);
      if (wizardBubblesContainer == null) {
        break missingId;
      }

      // The cast runs only after the container is found, so a missing container is reported ahead
      // of a ClassCastException for a root of the wrong type.
      HorizontalScrollView wizardBubblesRoot = (HorizontalScrollView) rootView;

      return new ViewWizardBubblesBinding((HorizontalScrollView) rootView,
          wizardBubblesContainer, wizardBubblesRoot);
    }
    // Reached only when the container lookup returned null. The message carries its full resource
    // name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
