/*
 * Binds the wizard fragment layout, a ConstraintLayout root holding a ScrollView and the
 * ConstraintLayout content inside it. The inflate methods create the layout and hand it to bind,
 * which checks that both scroll views exist and returns them with the root as public fields.
 */
package com.branotec.base.wizard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.branotec.base.wizard.R;

public final class FragmentBaseWizardBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout wfContainerMain;

  @NonNull
  public final ScrollView wfScroller;

  @NonNull
  public final ConstraintLayout wfScrollerContent;

  private FragmentBaseWizardBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout wfContainerMain, @NonNull ScrollView wfScroller,
      @NonNull ConstraintLayout wfScrollerContent) {
    this.rootView = rootView;
    this.wfContainerMain = wfContainerMain;
    this.wfScroller = wfScroller;
    this.wfScrollerContent = wfScrollerContent;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBaseWizardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBaseWizardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Layout params come from the parent while the view stays detached. With attachToParent true,
    // a null parent makes addView throw NullPointerException.
    View root = inflater.inflate(R.layout.fragment_base_wizard, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBaseWizardBinding bind(@NonNull View rootView) {
    // The main container is the root view itself, so it is taken by cast rather than by a child
    // lookup, and it refers to the same object as rootView. This cast runs before any lookup, so a
    // root of the wrong type fails with ClassCastException before any missing view is checked.
    ConstraintLayout wfContainerMain = (ConstraintLayout) rootView;

    int id;
    // The lookups run scroller first, then content. If both are missing, only wfScroller is named,
    // because the break happens at the first null.
    missingId: {
      id = R.id.wfScroller;
      ScrollView wfScroller = ViewBindings.findChildViewById(rootView, id);
      if (wfScroller == null) {
        break missingId;
      }

      id = R.id.wfScrollerContent;
      ConstraintLayout wfScrollerContent = ViewBindings.findChildViewById(rootView, id);
      if (wfScrollerContent == null) {
        break missingId;
      }

      return new FragmentBaseWizardBinding((ConstraintLayout) rootView, wfContainerMain, wfScroller,
          wfScrollerContent);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
