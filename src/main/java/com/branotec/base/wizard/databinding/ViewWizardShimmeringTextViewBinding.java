/*
 * Binds the shimmering text layout, a ShimmerFrameLayout root with one required child. bind
 * exposes the root twice, through getRoot and through shimmerTextParent, which are the same
 * object, and adds the child as shimmerTextView.
 */
package com.branotec.base.wizard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.branotec.base.wizard.R;

public final class ViewWizardShimmeringTextViewBinding implements ViewBinding {
  @NonNull
  private final ShimmerFrameLayout rootView;

  @NonNull
  public final ShimmerFrameLayout shimmerTextParent;

  @NonNull
  public final View shimmerTextView;

  private ViewWizardShimmeringTextViewBinding(@NonNull ShimmerFrameLayout rootView,
      @NonNull ShimmerFrameLayout shimmerTextParent, @NonNull View shimmerTextView) {
    this.rootView = rootView;
    this.shimmerTextParent = shimmerTextParent;
    this.shimmerTextView = shimmerTextView;
  }

  @Override
  @NonNull
  public ShimmerFrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewWizardShimmeringTextViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewWizardShimmeringTextViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is detached until the check below. Passing attachToParent true with a null parent
    // makes addView throw NullPointerException.
    View root = inflater.inflate(R.layout.view_wizard_shimmering_text_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewWizardShimmeringTextViewBinding bind(@NonNull View rootView) {
    // The root is cast before the lookup, so a root that is not a ShimmerFrameLayout fails with
    // ClassCastException even when the child exists.
    ShimmerFrameLayout shimmerTextParent = (ShimmerFrameLayout) rootView;

    int id;
    missingId: {
      id = R.id.shimmer_text_view;
      // The child is typed as a plain View, so any view type at this ID satisfies the binding.
      // Only its absence fails.
      View shimmerTextView = ViewBindings.findChildViewById(rootView, id);
      if (shimmerTextView == null) {
        break missingId;
      }

      return new ViewWizardShimmeringTextViewBinding((ShimmerFrameLayout) rootView,
          shimmerTextParent, shimmerTextView);
    }
    // Only a null child lookup leads here, and the message names that ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
