/*
 * Binds a layout with a ConstraintLayout root that contains two included sub-layouts, and exposes
 * each one as its own binding object rather than as a plain view. bind finds each included root by
 * id and hands it to the matching child binding's bind before moving on to the next. A missing id
 * at this level ends in a NullPointerException that names it.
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

public final class FragmentIncreaseCreditLimitLaststepBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A child binding, so its views are reached through its fields, for example
   * increaseLastStepShimmerView.profileShimmer.
   */
  @NonNull
  public final FragmentIncreaseCreditLimitLaststepShimmerBinding increaseLastStepShimmerView;

  @NonNull
  public final FragmentIncreaseCreditLimitLaststepSuccessBinding increaseLastStepSuccess;

  private FragmentIncreaseCreditLimitLaststepBinding(@NonNull ConstraintLayout rootView,
      @NonNull FragmentIncreaseCreditLimitLaststepShimmerBinding increaseLastStepShimmerView,
      @NonNull FragmentIncreaseCreditLimitLaststepSuccessBinding increaseLastStepSuccess) {
    this.rootView = rootView;
    this.increaseLastStepShimmerView = increaseLastStepShimmerView;
    this.increaseLastStepSuccess = increaseLastStepSuccess;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentIncreaseCreditLimitLaststepBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentIncreaseCreditLimitLaststepBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps the returned view as this layout's root for bind. parent must be
    // non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_increase_credit_limit_laststep, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentIncreaseCreditLimitLaststepBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so the first missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.increase_last_step_shimmer_view;
      // Looked up as a plain View because the id sits on the included layout's root, and the child
      // binding decides its concrete type.
      View increaseLastStepShimmerView = rootView.findViewById(id);
      if (increaseLastStepShimmerView == null) {
        break missingId;
      }
      // The child bind runs before the next lookup. A view missing inside the shimmer layout
      // throws from the child under its own id, even if the success include is also absent. The
      // child casts its root to ConstraintLayout, so the included root must be one.
      FragmentIncreaseCreditLimitLaststepShimmerBinding binding_increaseLastStepShimmerView = FragmentIncreaseCreditLimitLaststepShimmerBinding.bind(increaseLastStepShimmerView);

      id = R.id.increase_last_step_success;
      View increaseLastStepSuccess = rootView.findViewById(id);
      if (increaseLastStepSuccess == null) {
        break missingId;
      }
      FragmentIncreaseCreditLimitLaststepSuccessBinding binding_increaseLastStepSuccess = FragmentIncreaseCreditLimitLaststepSuccessBinding.bind(increaseLastStepSuccess);

      return new FragmentIncreaseCreditLimitLaststepBinding((ConstraintLayout) rootView,
          binding_increaseLastStepShimmerView, binding_increaseLastStepSuccess);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
