/*
 * Binds a small layout whose ConstraintLayout root holds one ShimmerTextView and one plain View
 * with the id named view. inflate creates the tree and defers to bind. bind finds both children
 * and builds the binding only when both exist.
 */
package com.velvitra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.velvitra.R;
import com.branotec.utils.widgets.shimmer.ShimmerTextView;

public final class ItemCheckingAccountShimmeringBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ShimmerTextView itemCheckingAccountShimmer;

  /**
   * Typed only as View, so a widget of any class with this id passes the lookup. No type-specific
   * calls are available through this field.
   */
  @NonNull
  public final View view;

  private ItemCheckingAccountShimmeringBinding(@NonNull ConstraintLayout rootView,
      @NonNull ShimmerTextView itemCheckingAccountShimmer, @NonNull View view) {
    this.rootView = rootView;
    this.itemCheckingAccountShimmer = itemCheckingAccountShimmer;
    this.view = view;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCheckingAccountShimmeringBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCheckingAccountShimmeringBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only for LayoutParams here. If attachToParent is true, parent must be
    // non-null because addView is called on it directly.
    View root = inflater.inflate(R.layout.item_checking_account_shimmering, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCheckingAccountShimmeringBinding bind(@NonNull View rootView) {
    // Looks up each required view; the first missing one is reported by its resource name.
    int id;
    missingId: {
      id = R.id.item_checking_account_shimmer;
      ShimmerTextView itemCheckingAccountShimmer = rootView.findViewById(id);
      if (itemCheckingAccountShimmer == null) {
        break missingId;
      }

      // The search covers only rootView and its subtree, so other views with this generic id
      // outside that subtree do not affect the result.
      id = R.id.view;
      View view = rootView.findViewById(id);
      if (view == null) {
        break missingId;
      }

      return new ItemCheckingAccountShimmeringBinding((ConstraintLayout) rootView,
          itemCheckingAccountShimmer, view);
    }
    // id is the shimmer's id if the first lookup failed, and the id named view if the second
    // failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
