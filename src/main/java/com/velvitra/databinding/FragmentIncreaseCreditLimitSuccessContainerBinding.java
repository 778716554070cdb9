/*
 * Binds the fragment_increase_credit_limit_success_container layout by finding three child roots
 * by ID and wrapping each in its own binding. The children are the amount, date and description
 * views. bind resolves them in that order, and each child's bind runs before the next sibling is
 * even looked up. A failure inside a child therefore surfaces as that child's own
 * NullPointerException, naming a view inside it, before later siblings are checked. inflate always
 * finishes through bind, so both paths share the same checks.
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

public final class FragmentIncreaseCreditLimitSuccessContainerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Root must be a ConstraintLayout, because the amount binding's bind casts to that type.
   */
  @NonNull
  public final FragmentIncreaseCreditLimitSuccessAmountViewBinding fragmentIncreaseCreditLimitLastAmount;

  /**
   * Root must be a LinearLayoutCompat, because the date binding's bind casts to that type.
   */
  @NonNull
  public final FragmentIncreaseCreditLimitSuccessDateViewBinding fragmentIncreaseCreditLimitLastDate;

  @NonNull
  public final FragmentIncreaseCreditLimitSuccessDescriptionViewBinding fragmentIncreaseCreditLimitLastDesc;

  /**
   * Private, so only bind constructs it, after every child binding has been built.
   */
  private FragmentIncreaseCreditLimitSuccessContainerBinding(@NonNull ConstraintLayout rootView,
      @NonNull FragmentIncreaseCreditLimitSuccessAmountViewBinding fragmentIncreaseCreditLimitLastAmount,
      @NonNull FragmentIncreaseCreditLimitSuccessDateViewBinding fragmentIncreaseCreditLimitLastDate,
      @NonNull FragmentIncreaseCreditLimitSuccessDescriptionViewBinding fragmentIncreaseCreditLimitLastDesc) {
    this.rootView = rootView;
    this.fragmentIncreaseCreditLimitLastAmount = fragmentIncreaseCreditLimitLastAmount;
    this.fragmentIncreaseCreditLimitLastDate = fragmentIncreaseCreditLimitLastDate;
    this.fragmentIncreaseCreditLimitLastDesc = fragmentIncreaseCreditLimitLastDesc;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentIncreaseCreditLimitSuccessContainerBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentIncreaseCreditLimitSuccessContainerBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false here, so the returned root is this layout; attaching to parent is left
    // to the next step.
    View root = inflater.inflate(R.layout.fragment_increase_credit_limit_success_container, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentIncreaseCreditLimitSuccessContainerBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its ID to report it.
    int id;
    // A break here reports only a child root that is absent. Errors from the nested bind calls
    // propagate out of this method directly without reaching the code after the block.
    missingId: {
      id = R.id.fragment_increase_credit_limit_last_amount;
      View fragmentIncreaseCreditLimitLastAmount = rootView.findViewById(id);
      if (fragmentIncreaseCreditLimitLastAmount == null) {
        break missingId;
      }
      // Runs before the date lookup. If the amount subtree lacks its image view, the thrown
      // message names fragment_increase_credit_limit_last_amount_image_view, even when the date
      // child is also missing.
      FragmentIncreaseCreditLimitSuccessAmountViewBinding binding_fragmentIncreaseCreditLimitLastAmount = FragmentIncreaseCreditLimitSuccessAmountViewBinding.bind(fragmentIncreaseCreditLimitLastAmount);

      id = R.id.fragment_increase_credit_limit_last_date;
      View fragmentIncreaseCreditLimitLastDate = rootView.findViewById(id);
      if (fragmentIncreaseCreditLimitLastDate == null) {
        break missingId;
      }
      FragmentIncreaseCreditLimitSuccessDateViewBinding binding_fragmentIncreaseCreditLimitLastDate = FragmentIncreaseCreditLimitSuccessDateViewBinding.bind(fragmentIncreaseCreditLimitLastDate);

      id = R.id.fragment_increase_credit_limit_last_desc;
      View fragmentIncreaseCreditLimitLastDesc = rootView.findViewById(id);
      if (fragmentIncreaseCreditLimitLastDesc == null) {
        break missingId;
      }
      // The description child's bind needs a LinearLayoutCompat root and three inner views, and it
      // throws on the first of these it cannot find.
      FragmentIncreaseCreditLimitSuccessDescriptionViewBinding binding_fragmentIncreaseCreditLimitLastDesc = FragmentIncreaseCreditLimitSuccessDescriptionViewBinding.bind(fragmentIncreaseCreditLimitLastDesc);

      return new FragmentIncreaseCreditLimitSuccessContainerBinding((ConstraintLayout) rootView,
          binding_fragmentIncreaseCreditLimitLastAmount, binding_fragmentIncreaseCreditLimitLastDate,
          binding_fragmentIncreaseCreditLimitLastDesc);
    }
    // Names the outer child ID whose lookup failed, such as
    // fragment_increase_credit_limit_last_desc.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
