/*
 * Binds the fragment_increase_credit_limit_success_amount_view layout, a ConstraintLayout root
 * with two more ConstraintLayouts, four text views and one image view. inflate creates the view
 * tree and always delegates to bind. bind resolves the eight IDs one after another and stops at
 * the first one it cannot find. When one is absent, it throws a NullPointerException carrying the
 * resource name instead of returning a partly filled binding. The result is immutable, and
 * FragmentIncreaseCreditLimitSuccessContainerBinding also builds it from an already inflated
 * subtree.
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

public final class FragmentIncreaseCreditLimitSuccessAmountViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Found by ID like the others. If the root itself carries R.id.container, findViewById returns
   * the root, and this field and getRoot() are the same object.
   */
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final AppCompatTextView fragmentIncreaseCreditLimitLastAmountCurrentCredit;

  @NonNull
  public final AppCompatTextView fragmentIncreaseCreditLimitLastAmountCurrentCreditAmount;

  @NonNull
  public final AppCompatImageView fragmentIncreaseCreditLimitLastAmountImageView;

  @NonNull
  public final AppCompatTextView fragmentIncreaseCreditLimitLastAmountLastCredit;

  @NonNull
  public final AppCompatTextView fragmentIncreaseCreditLimitLastAmountLastCreditAmount;

  @NonNull
  public final ConstraintLayout fragmentIncreaseCreditLimitLastAmountLeftLayout;

  @NonNull
  public final ConstraintLayout fragmentIncreaseCreditLimitLastAmountRightLayout;

  /**
   * Private, so bind is the only way in, and bind checks every argument for null before calling
   * it.
   */
  private FragmentIncreaseCreditLimitSuccessAmountViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout container,
      @NonNull AppCompatTextView fragmentIncreaseCreditLimitLastAmountCurrentCredit,
      @NonNull AppCompatTextView fragmentIncreaseCreditLimitLastAmountCurrentCreditAmount,
      @NonNull AppCompatImageView fragmentIncreaseCreditLimitLastAmountImageView,
      @NonNull AppCompatTextView fragmentIncreaseCreditLimitLastAmountLastCredit,
      @NonNull AppCompatTextView fragmentIncreaseCreditLimitLastAmountLastCreditAmount,
      @NonNull ConstraintLayout fragmentIncreaseCreditLimitLastAmountLeftLayout,
      @NonNull ConstraintLayout fragmentIncreaseCreditLimitLastAmountRightLayout) {
    this.rootView = rootView;
    this.container = container;
    this.fragmentIncreaseCreditLimitLastAmountCurrentCredit = fragmentIncreaseCreditLimitLastAmountCurrentCredit;
    this.fragmentIncreaseCreditLimitLastAmountCurrentCreditAmount = fragmentIncreaseCreditLimitLastAmountCurrentCreditAmount;
    this.fragmentIncreaseCreditLimitLastAmountImageView = fragmentIncreaseCreditLimitLastAmountImageView;
    this.fragmentIncreaseCreditLimitLastAmountLastCredit = fragmentIncreaseCreditLimitLastAmountLastCredit;
    this.fragmentIncreaseCreditLimitLastAmountLastCreditAmount = fragmentIncreaseCreditLimitLastAmountLastCreditAmount;
    this.fragmentIncreaseCreditLimitLastAmountLeftLayout = fragmentIncreaseCreditLimitLastAmountLeftLayout;
    this.fragmentIncreaseCreditLimitLastAmountRightLayout = fragmentIncreaseCreditLimitLastAmountRightLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the cast argument given to bind, the same object on every call.
    return rootView;
  }

  @NonNull
  public static FragmentIncreaseCreditLimitSuccessAmountViewBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attach, so XML layout params on the root are not resolved
    // against a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentIncreaseCreditLimitSuccessAmountViewBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, so root is the inflated layout itself; passing parent still
    // lets its layout params be generated.
    View root = inflater.inflate(R.layout.fragment_increase_credit_limit_success_amount_view, parent, false);
    if (attachToParent) {
      // A true attachToParent with a null parent ends in NullPointerException at addView.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentIncreaseCreditLimitSuccessAmountViewBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its ID to report it.
    int id;
    // Lookup order decides which ID is reported when several are missing. For example, if both the
    // image view and the right layout are absent, the image view is checked fourth and the right
    // layout eighth, so the error names fragment_increase_credit_limit_last_amount_image_view.
    missingId: {
      // Checked first, so a layout missing this view reports container even if every other lookup
      // would also fail.
      id = R.id.container;
      ConstraintLayout container = rootView.findViewById(id);
      if (container == null) {
        break missingId;
      }

      id = R.id.fragment_increase_credit_limit_last_amount_current_credit;
      AppCompatTextView fragmentIncreaseCreditLimitLastAmountCurrentCredit = rootView.findViewById(id);
      if (fragmentIncreaseCreditLimitLastAmountCurrentCredit == null) {
        break missingId;
      }

      id = R.id.fragment_increase_credit_limit_last_amount_current_credit_amount;
      AppCompatTextView fragmentIncreaseCreditLimitLastAmountCurrentCreditAmount = rootView.findViewById(id);
      if (fragmentIncreaseCreditLimitLastAmountCurrentCreditAmount == null) {
        break missingId;
      }

      id = R.id.fragment_increase_credit_limit_last_amount_image_view;
      AppCompatImageView fragmentIncreaseCreditLimitLastAmountImageView = rootView.findViewById(id);
      if (fragmentIncreaseCreditLimitLastAmountImageView == null) {
        break missingId;
      }

      id = R.id.fragment_increase_credit_limit_last_amount_last_credit;
      AppCompatTextView fragmentIncreaseCreditLimitLastAmountLastCredit = rootView.findViewById(id);
      if (fragmentIncreaseCreditLimitLastAmountLastCredit == null) {
        break missingId;
      }

      id = R.id.fragment_increase_credit_limit_last_amount_last_credit_amount;
      AppCompatTextView fragmentIncreaseCreditLimitLastAmountLastCreditAmount = rootView.findViewById(id);
      if (fragmentIncreaseCreditLimitLastAmountLastCreditAmount == null) {
        break missingId;
      }

      id = R.id.fragment_increase_credit_limit_last_amount_left_layout;
      ConstraintLayout fragmentIncreaseCreditLimitLastAmountLeftLayout = rootView.findViewById(id);
      if (fragmentIncreaseCreditLimitLastAmountLeftLayout == null) {
        break missingId;
      }

      id = R.id.fragment_increase_credit_limit_last_amount_right_layout;
      ConstraintLayout fragmentIncreaseCreditLimitLastAmountRightLayout = rootView.findViewById(id);
      if (fragmentIncreaseCreditLimitLastAmountRightLayout == null) {
        break missingId;
      }

      // The root cast runs only here, after all eight lookups, so a root of the wrong type shows
      // up as ClassCastException rather than the missing-view message.
      return new FragmentIncreaseCreditLimitSuccessAmountViewBinding((ConstraintLayout) rootView,
          container, fragmentIncreaseCreditLimitLastAmountCurrentCredit,
          fragmentIncreaseCreditLimitLastAmountCurrentCreditAmount,
          fragmentIncreaseCreditLimitLastAmountImageView,
          fragmentIncreaseCreditLimitLastAmountLastCredit,
          fragmentIncreaseCreditLimitLastAmountLastCreditAmount,
          fragmentIncreaseCreditLimitLastAmountLeftLayout,
          fragmentIncreaseCreditLimitLastAmountRightLayout);
    }
    // id still holds the value assigned just before the failed lookup, which is why each step sets
    // id ahead of calling findViewById.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
