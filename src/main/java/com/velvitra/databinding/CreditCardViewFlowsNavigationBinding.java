/*
 * Wraps the credit_card_view_flows_navigation layout, whose FrameLayout root is exposed as
 * flowNavigationList and whose child flow_navigation_root is looked up as a LinearLayout. inflate
 * creates the tree, then bind checks the one required id and builds the binding.
 */
package com.velvitra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.velvitra.R;

public final class CreditCardViewFlowsNavigationBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * The root view itself under another name; getRoot returns the same object.
   */
  @NonNull
  public final FrameLayout flowNavigationList;

  @NonNull
  public final LinearLayout flowNavigationRoot;

  private CreditCardViewFlowsNavigationBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout flowNavigationList, @NonNull LinearLayout flowNavigationRoot) {
    this.rootView = rootView;
    this.flowNavigationList = flowNavigationList;
    this.flowNavigationRoot = flowNavigationRoot;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CreditCardViewFlowsNavigationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CreditCardViewFlowsNavigationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps the returned view the layout root, which is what bind expects.
    View root = inflater.inflate(R.layout.credit_card_view_flows_navigation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CreditCardViewFlowsNavigationBinding bind(@NonNull View rootView) {
    // A root that is not a FrameLayout throws ClassCastException here, before the id check.
    FrameLayout flowNavigationList = (FrameLayout) rootView;

    int id = R.id.flow_navigation_root;
    LinearLayout flowNavigationRoot = rootView.findViewById(id);
    // With only one lookup, no label is needed: a missing flow_navigation_root throws at once with
    // its resource name.
    if (flowNavigationRoot == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }

    return new CreditCardViewFlowsNavigationBinding((FrameLayout) rootView, flowNavigationList,
        flowNavigationRoot);
  }
}
