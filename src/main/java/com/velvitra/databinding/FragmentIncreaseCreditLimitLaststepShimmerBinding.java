/*
 * Binds a layout with a ConstraintLayout root that holds one ShimmerProfile and three
 * ShimmerTextView views, found by id in bind and kept as final public fields. It can be inflated
 * on its own, or FragmentIncreaseCreditLimitLaststepBinding can bind it onto an already-inflated
 * include root it found by id.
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
import com.branotec.utils.widgets.shimmer.ShimmerProfile;
import com.branotec.utils.widgets.shimmer.ShimmerTextView;

public final class FragmentIncreaseCreditLimitLaststepShimmerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ShimmerProfile profileShimmer;

  @NonNull
  public final ShimmerTextView profileShimmerSubTitle;

  @NonNull
  public final ShimmerTextView profileShimmerTitle;

  @NonNull
  public final ShimmerTextView shimmerTextView;

  /**
   * Private, so bind is the only source of instances and all four view fields are non-null.
   */
  private FragmentIncreaseCreditLimitLaststepShimmerBinding(@NonNull ConstraintLayout rootView,
      @NonNull ShimmerProfile profileShimmer, @NonNull ShimmerTextView profileShimmerSubTitle,
      @NonNull ShimmerTextView profileShimmerTitle, @NonNull ShimmerTextView shimmerTextView) {
    this.rootView = rootView;
    this.profileShimmer = profileShimmer;
    this.profileShimmerSubTitle = profileShimmerSubTitle;
    this.profileShimmerTitle = profileShimmerTitle;
    this.shimmerTextView = shimmerTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentIncreaseCreditLimitLaststepShimmerBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentIncreaseCreditLimitLaststepShimmerBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, the returned view is this layout's root, which is what bind needs.
    // parent only supplies layout params unless attachToParent is true, and then it must be
    // non-null.
    View root = inflater.inflate(R.layout.fragment_increase_credit_limit_laststep_shimmer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * When called from the parent binding, rootView is the included view, so the cast at the end
   * requires that view to be a ConstraintLayout. The search covers rootView itself and all its
   * descendants.
   */
  @NonNull
  public static FragmentIncreaseCreditLimitLaststepShimmerBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so the first missing view can be reported by name.
    int id;
    missingId: {
      // Checked first, so when several views are missing, the message names this id rather than
      // any of the later ones.
      id = R.id.profile_shimmer;
      ShimmerProfile profileShimmer = rootView.findViewById(id);
      if (profileShimmer == null) {
        break missingId;
      }

      id = R.id.profile_shimmer_sub_title;
      ShimmerTextView profileShimmerSubTitle = rootView.findViewById(id);
      if (profileShimmerSubTitle == null) {
        break missingId;
      }

      id = R.id.profile_shimmer_title;
      ShimmerTextView profileShimmerTitle = rootView.findViewById(id);
      if (profileShimmerTitle == null) {
        break missingId;
      }

      // This id is spelled in camel case in the resources, so the error message for this lookup
      // ends in id/shimmerTextView rather than in a snake-case name.
      id = R.id.shimmerTextView;
      ShimmerTextView shimmerTextView = rootView.findViewById(id);
      if (shimmerTextView == null) {
        break missingId;
      }

      // Reached only after all four lookups returned non-null.
      return new FragmentIncreaseCreditLimitLaststepShimmerBinding((ConstraintLayout) rootView,
          profileShimmer, profileShimmerSubTitle, profileShimmerTitle, shimmerTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
