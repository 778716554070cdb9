/*
 * Binds the views of the custody checks lobby layout to typed, final fields so callers can reach
 * them without their own lookups. Either inflate overload creates the view tree from
 * R.layout.activity_custody_checks_lobby and hands it to bind. bind looks up every required id
 * under the root and builds the instance through the private constructor, and it can also be
 * called on a tree inflated elsewhere. A missing view ends bind with a NullPointerException naming
 * the resource, so a returned binding has every field non-null. The instance holds only view
 * references and keeps no other state.
 */
package com.branotec.bl.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.branotec.bl.R;
import com.branotec.utils.widgets.BranotecButtonView;
import com.branotec.utils.widgets.shadow.ShadowLayout;
import com.branotec.utils.widgets.shimmer.ShimmerTextView;
import com.branotec.utils.widgets.view.ToolbarView;

/**
 * Instances come only from bind, because the constructor is private; each field is set once and
 * points into the same view tree as rootView.
 */
public final class ActivityCustodyChecksLobbyBinding implements ViewBinding {
  /**
   * Root of the inflated tree and the value returned by getRoot; custodyChecksLayout refers to the
   * same object.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ShadowLayout custodyChecksBtnShadowLayout;

  @NonNull
  public final ShadowLayout custodyChecksBtnShadowLayoutCenter;

  @NonNull
  public final AppCompatTextView custodyChecksCurrentDataText;

  @NonNull
  public final View custodyChecksDivider;

  @NonNull
  public final AppCompatImageView custodyChecksErrorImage;

  @NonNull
  public final AppCompatTextView custodyChecksFilterButton;

  @NonNull
  public final ConstraintLayout custodyChecksGreyView;

  /**
   * Not looked up by id: bind assigns the root itself here, so this is the same object as
   * rootView.
   */
  @NonNull
  public final ConstraintLayout custodyChecksLayout;

  @NonNull
  public final AppCompatTextView custodyChecksNoChecksErrorText;

  @NonNull
  public final AppCompatTextView custodyChecksNumOfChecksText;

  @NonNull
  public final RecyclerView custodyChecksRecyclerView;

  @NonNull
  public final ShimmerTextView custodyChecksShimmerCell1;

  @NonNull
  public final ShimmerTextView custodyChecksShimmerCell2;

  @NonNull
  public final ShimmerTextView custodyChecksShimmerDataText;

  @NonNull
  public final ShimmerTextView custodyChecksShimmerNumOfChecks;

  @NonNull
  public final ShimmerTextView custodyChecksShimmerSumOfAllChecks;

  @NonNull
  public final AppCompatTextView custodyChecksSumOfAllChecksCurrencyText;

  @NonNull
  public final AppCompatTextView custodyChecksSumOfAllChecksText;

  @NonNull
  public final ToolbarView custodyChecksToolbar;

  @NonNull
  public final BranotecButtonView custodyChecksWatchRepaidChecksBtn;

  @NonNull
  public final BranotecButtonView custodyChecksWatchRepaidChecksBtnCenter;

  /**
   * Takes views that bind has already checked and does no checks of its own, so the argument order
   * must match the call at the end of bind.
   */
  private ActivityCustodyChecksLobbyBinding(@NonNull ConstraintLayout rootView,
      @NonNull ShadowLayout custodyChecksBtnShadowLayout,
      @NonNull ShadowLayout custodyChecksBtnShadowLayoutCenter,
      @NonNull AppCompatTextView custodyChecksCurrentDataText, @NonNull View custodyChecksDivider,
      @NonNull AppCompatImageView custodyChecksErrorImage,
      @NonNull AppCompatTextView custodyChecksFilterButton,
      @NonNull ConstraintLayout custodyChecksGreyView,
      @NonNull ConstraintLayout custodyChecksLayout,
      @NonNull AppCompatTextView custodyChecksNoChecksErrorText,
      @NonNull AppCompatTextView custodyChecksNumOfChecksText,
      @NonNull RecyclerView custodyChecksRecyclerView,
      @NonNull ShimmerTextView custodyChecksShimmerCell1,
      @NonNull ShimmerTextView custodyChecksShimmerCell2,
      @NonNull ShimmerTextView custodyChecksShimmerDataText,
      @NonNull ShimmerTextView custodyChecksShimmerNumOfChecks,
      @NonNull ShimmerTextView custodyChecksShimmerSumOfAllChecks,
      @NonNull AppCompatTextView custodyChecksSumOfAllChecksCurrencyText,
      @NonNull AppCompatTextView custodyChecksSumOfAllChecksText,
      @NonNull ToolbarView custodyChecksToolbar,
      @NonNull BranotecButtonView custodyChecksWatchRepaidChecksBtn,
      @NonNull BranotecButtonView custodyChecksWatchRepaidChecksBtnCenter) {
    this.rootView = rootView;
    this.custodyChecksBtnShadowLayout = custodyChecksBtnShadowLayout;
    this.custodyChecksBtnShadowLayoutCenter = custodyChecksBtnShadowLayoutCenter;
    this.custodyChecksCurrentDataText = custodyChecksCurrentDataText;
    this.custodyChecksDivider = custodyChecksDivider;
    this.custodyChecksErrorImage = custodyChecksErrorImage;
    this.custodyChecksFilterButton = custodyChecksFilterButton;
    this.custodyChecksGreyView = custodyChecksGreyView;
    this.custodyChecksLayout = custodyChecksLayout;
    this.custodyChecksNoChecksErrorText = custodyChecksNoChecksErrorText;
    this.custodyChecksNumOfChecksText = custodyChecksNumOfChecksText;
    this.custodyChecksRecyclerView = custodyChecksRecyclerView;
    this.custodyChecksShimmerCell1 = custodyChecksShimmerCell1;
    this.custodyChecksShimmerCell2 = custodyChecksShimmerCell2;
    this.custodyChecksShimmerDataText = custodyChecksShimmerDataText;
    this.custodyChecksShimmerNumOfChecks = custodyChecksShimmerNumOfChecks;
    this.custodyChecksShimmerSumOfAllChecks = custodyChecksShimmerSumOfAllChecks;
    this.custodyChecksSumOfAllChecksCurrencyText = custodyChecksSumOfAllChecksCurrencyText;
    this.custodyChecksSumOfAllChecksText = custodyChecksSumOfAllChecksText;
    this.custodyChecksToolbar = custodyChecksToolbar;
    this.custodyChecksWatchRepaidChecksBtn = custodyChecksWatchRepaidChecksBtn;
    this.custodyChecksWatchRepaidChecksBtnCenter = custodyChecksWatchRepaidChecksBtnCenter;
  }

  /**
   * Satisfies ViewBinding, with the return type narrowed to ConstraintLayout because bind casts
   * the root to that type.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and without attaching, so LayoutInflater does not resolve the XML
   * root's layout params against any parent; the caller is left to place the returned root.
   */
  @NonNull
  public static ActivityCustodyChecksLobbyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent only supplies layout params during inflation, and LayoutInflater is always told not
   * to attach. The root is added here when attachToParent is true, and then bound. Passing
   * attachToParent true with a null parent fails at addView with a NullPointerException.
   */
  @NonNull
  public static ActivityCustodyChecksLobbyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false flag makes inflate return the layout's own root rather than the parent, which bind
    // needs because it casts that root to ConstraintLayout.
    View root = inflater.inflate(R.layout.activity_custody_checks_lobby, parent, false);
    if (attachToParent) {
      // The add happens before bind, so if a lookup below throws, the new view has already been
      // added to parent.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up each required id under rootView in a fixed order and stops at the first one not
   * found. rootView must be a ConstraintLayout, or the casts throw ClassCastException. No views
   * are created here, so bind works on any tree inflated from this layout.
   */
  @NonNull
  public static ActivityCustodyChecksLobbyBinding bind(@NonNull View rootView) {
    // The first missing view breaks out with its id kept for the error message.
    int id;
    // Reaching the end of the block means every view was found. Breaking out skips the return and
    // falls through to the throw, with id still holding the id that failed. For example, if the
    // toolbar is absent, every earlier check passes, id becomes R.id.custody_checks_toolbar, and
    // the message names that resource.
    missingId: {
      id = R.id.custody_checks_btn_shadow_layout;
      // findViewById checks rootView and then its descendants and returns the first view it
      // reaches with this id, or null if there is none.
      ShadowLayout custodyChecksBtnShadowLayout = rootView.findViewById(id);
      if (custodyChecksBtnShadowLayout == null) {
        break missingId;
      }

      id = R.id.custody_checks_btn_shadow_layout_center;
      ShadowLayout custodyChecksBtnShadowLayoutCenter = rootView.findViewById(id);
      if (custodyChecksBtnShadowLayoutCenter == null) {
        break missingId;
      }

      id = R.id.custody_checks_current_data_text;
      AppCompatTextView custodyChecksCurrentDataText = rootView.findViewById(id);
      if (custodyChecksCurrentDataText == null) {
        break missingId;
      }

      id = R.id.custody_checks_divider;
      View custodyChecksDivider = rootView.findViewById(id);
      if (custodyChecksDivider == null) {
        break missingId;
      }

      id = R.id.custody_checks_error_image;
      AppCompatImageView custodyChecksErrorImage = rootView.findViewById(id);
      if (custodyChecksErrorImage == null) {
        break missingId;
      }

      id = R.id.custody_checks_filter_button;
      AppCompatTextView custodyChecksFilterButton = rootView.findViewById(id);
      if (custodyChecksFilterButton == null) {
        break missingId;
      }

      id = R.id.custody_checks_grey_view;
      ConstraintLayout custodyChecksGreyView = rootView.findViewById(id);
      if (custodyChecksGreyView == null) {
        break missingId;
      }

      // The root doubles as this field, so no lookup or null check is needed. If the root is
      // another type, this cast throws ClassCastException before the later ids are checked.
      ConstraintLayout custodyChecksLayout = (ConstraintLayout) rootView;

      id = R.id.custody_checks_no_checks_error_text;
      AppCompatTextView custodyChecksNoChecksErrorText = rootView.findViewById(id);
      if (custodyChecksNoChecksErrorText == null) {
        break missingId;
      }

      id = R.id.custody_checks_num_of_checks_text;
      AppCompatTextView custodyChecksNumOfChecksText = rootView.findViewById(id);
      if (custodyChecksNumOfChecksText == null) {
        break missingId;
      }

      id = R.id.custody_checks_recyclerView;
      RecyclerView custodyChecksRecyclerView = rootView.findViewById(id);
      if (custodyChecksRecyclerView == null) {
        break missingId;
      }

      id = R.id.custody_checks_shimmer_cell1;
      ShimmerTextView custodyChecksShimmerCell1 = rootView.findViewById(id);
      if (custodyChecksShimmerCell1 == null) {
        break missingId;
      }

      id = R.id.custody_checks_shimmer_cell2;
      ShimmerTextView custodyChecksShimmerCell2 = rootView.findViewById(id);
      if (custodyChecksShimmerCell2 == null) {
        break missingId;
      }

      id = R.id.custody_checks_shimmer_data_text;
      ShimmerTextView custodyChecksShimmerDataText = rootView.findViewById(id);
      if (custodyChecksShimmerDataText == null) {
        break missingId;
      }

      id = R.id.custody_checks_shimmer_num_of_checks;
      ShimmerTextView custodyChecksShimmerNumOfChecks = rootView.findViewById(id);
      if (custodyChecksShimmerNumOfChecks == null) {
        break missingId;
      }

      id = R.id.custody_checks_shimmer_sum_of_all_checks;
      ShimmerTextView custodyChecksShimmerSumOfAllChecks = rootView.findViewById(id);
      if (custodyChecksShimmerSumOfAllChecks == null) {
        break missingId;
      }

      id = R.id.custody_checks_sum_of_all_checks_currency_text;
      AppCompatTextView custodyChecksSumOfAllChecksCurrencyText = rootView.findViewById(id);
      if (custodyChecksSumOfAllChecksCurrencyText == null) {
        break missingId;
      }

      id = R.id.custody_checks_sum_of_all_checks_text;
      AppCompatTextView custodyChecksSumOfAllChecksText = rootView.findViewById(id);
      if (custodyChecksSumOfAllChecksText == null) {
        break missingId;
      }

      id = R.id.custody_checks_toolbar;
      ToolbarView custodyChecksToolbar = rootView.findViewById(id);
      if (custodyChecksToolbar == null) {
        break missingId;
      }

      id = R.id.custody_checks_watch_repaid_checks_btn;
      BranotecButtonView custodyChecksWatchRepaidChecksBtn = rootView.findViewById(id);
      if (custodyChecksWatchRepaidChecksBtn == null) {
        break missingId;
      }

      id = R.id.custody_checks_watch_repaid_checks_btn_center;
      BranotecButtonView custodyChecksWatchRepaidChecksBtnCenter = rootView.findViewById(id);
      if (custodyChecksWatchRepaidChecksBtnCenter == null) {
        break missingId;
      }

      // Argument order follows the constructor's parameter list; the first argument and
      // custodyChecksLayout are the same root object.
      return new ActivityCustodyChecksLobbyBinding((ConstraintLayout) rootView,
          custodyChecksBtnShadowLayout, custodyChecksBtnShadowLayoutCenter,
          custodyChecksCurrentDataText, custodyChecksDivider, custodyChecksErrorImage,
          custodyChecksFilterButton, custodyChecksGreyView, custodyChecksLayout,
          custodyChecksNoChecksErrorText, custodyChecksNumOfChecksText, custodyChecksRecyclerView,
          custodyChecksShimmerCell1, custodyChecksShimmerCell2, custodyChecksShimmerDataText,
          custodyChecksShimmerNumOfChecks, custodyChecksShimmerSumOfAllChecks,
          custodyChecksSumOfAllChecksCurrencyText, custodyChecksSumOfAllChecksText,
          custodyChecksToolbar, custodyChecksWatchRepaidChecksBtn,
          custodyChecksWatchRepaidChecksBtnCenter);
    }
    // Runs only on failure and turns the numeric id into its full package:type/entry resource name
    // for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here instead of returning null means callers never receive a partly bound instance.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
