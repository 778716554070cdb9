/*
 * Binds a layout with a ConstraintLayout root that has a title, a subtitle, a description, a
 * Lottie animation view and one included container, which is exposed as a nested binding. bind
 * resolves the included container first and delegates it to
 * FragmentIncreaseCreditLimitSuccessContainerBinding.bind. It then looks up the four direct views
 * in order. Any id missing here ends bind with a NullPointerException, so a returned instance has
 * every field set.
 */
package com.velvitra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.velvitra.R;

public final class FragmentIncreaseCreditLimitLaststepSuccessBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Holds a nested binding, not a View. Its views are reached through its fields, and its root
   * through its getRoot.
   */
  @NonNull
  public final FragmentIncreaseCreditLimitSuccessContainerBinding fragmentIncreaseCreditLimitLastContainer;

  @NonNull
  public final AppCompatTextView fragmentIncreaseCreditLimitLastDescription;

  /**
   * Only a reference is kept; whatever animation this view shows is set by the layout or by
   * callers, not here.
   */
  @NonNull
  public final LottieAnimationView fragmentIncreaseCreditLimitLastLotti;

  @NonNull
  public final AppCompatTextView fragmentIncreaseCreditLimitLastSubTitle;

  @NonNull
  public final AppCompatTextView fragmentIncreaseCreditLimitLastTitle;

  /**
   * Arguments arrive in the order bind resolves them, with the nested binding first.
   */
  private FragmentIncreaseCreditLimitLaststepSuccessBinding(@NonNull ConstraintLayout rootView,
      @NonNull FragmentIncreaseCreditLimitSuccessContainerBinding fragmentIncreaseCreditLimitLastContainer,
      @NonNull AppCompatTextView fragmentIncreaseCreditLimitLastDescription,
      @NonNull LottieAnimationView fragmentIncreaseCreditLimitLastLotti,
      @NonNull AppCompatTextView fragmentIncreaseCreditLimitLastSubTitle,
      @NonNull AppCompatTextView fragmentIncreaseCreditLimitLastTitle) {
    this.rootView = rootView;
    this.fragmentIncreaseCreditLimitLastContainer = fragmentIncreaseCreditLimitLastContainer;
    this.fragmentIncreaseCreditLimitLastDescription = fragmentIncreaseCreditLimitLastDescription;
    this.fragmentIncreaseCreditLimitLastLotti = fragmentIncreaseCreditLimitLastLotti;
    this.fragmentIncreaseCreditLimitLastSubTitle = fragmentIncreaseCreditLimitLastSubTitle;
    this.fragmentIncreaseCreditLimitLastTitle = fragmentIncreaseCreditLimitLastTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentIncreaseCreditLimitLaststepSuccessBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentIncreaseCreditLimitLaststepSuccessBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false makes the returned view the layout root that bind expects. The manual
    // addView below requires parent to be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_increase_credit_limit_laststep_success, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentIncreaseCreditLimitLaststepSuccessBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so the first missing view can be reported by name.
    int id;
    // The break target: any failed lookup jumps past the return to the code that follows the
    // block.
    missingId: {
      id = R.id.fragment_increase_credit_limit_last_container;
      // Looked up as a plain View, because only the child binding knows the included root's type.
      View fragmentIncreaseCreditLimitLastContainer = rootView.findViewById(id);
      if (fragmentIncreaseCreditLimitLastContainer == null) {
        break missingId;
      }
      // Delegated before the remaining lookups, so if the container and the title are both absent,
      // the error names the container's id. Anything the child bind throws passes out of this bind
      // unchanged, since nothing here catches it.
      FragmentIncreaseCreditLimitSuccessContainerBinding binding_fragmentIncreaseCreditLimitLastContainer = FragmentIncreaseCreditLimitSuccessContainerBinding.bind(fragmentIncreaseCreditLimitLastContainer);

      id = R.id.fragment_increase_credit_limit_last_description;
      // Each direct view is searched from rootView, so it is found at any depth within this
      // layout.
      AppCompatTextView fragmentIncreaseCreditLimitLastDescription = rootView.findViewById(id);
      if (fragmentIncreaseCreditLimitLastDescription == null) {
        break missingId;
      }

      id = R.id.fragment_increase_credit_limit_last_lotti;
      LottieAnimationView fragmentIncreaseCreditLimitLastLotti = rootView.findViewById(id);
      if (fragmentIncreaseCreditLimitLastLotti == null) {
        break missingId;
      }

      id = R.id.fragment_increase_credit_limit_last_sub_title;
      AppCompatTextView fragmentIncreaseCreditLimitLastSubTitle = rootView.findViewById(id);
      if (fragmentIncreaseCreditLimitLastSubTitle == null) {
        break missingId;
      }

      id = R.id.fragment_increase_credit_limit_last_title;
      AppCompatTextView fragmentIncreaseCreditLimitLastTitle = rootView.findViewById(id);
      if (fragmentIncreaseCreditLimitLastTitle == null) {
        break missingId;
      }

      // The cast requires the view passed to bind to be a ConstraintLayout. Any other root fails
      // with ClassCastException even after all lookups succeeded.
      return new FragmentIncreaseCreditLimitLaststepSuccessBinding((ConstraintLayout) rootView,
          binding_fragmentIncreaseCreditLimitLastContainer, fragmentIncreaseCreditLimitLastDescription,
          fragmentIncreaseCreditLimitLastLotti, fragmentIncreaseCreditLimitLastSubTitle,
          fragmentIncreaseCreditLimitLastTitle);
    }
    // id holds whichever lookup broke out. For example, if the title is absent the message ends in
    // "com.velvitra:id/fragment_increase_credit_limit_last_title".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
