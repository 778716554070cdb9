/*
 * Holds typed references to the id'd views of a shared-action dialog: a ConstraintLayout root,
 * nested constraint and linear layouts, an image view, a plain View, and title, subtitle and
 * left/right amount text views. Instances come only from bind, reached directly or through either
 * inflate overload. bind walks nineteen ids in a fixed order and aborts at the first one with no
 * match. It then reuses the root as viewTransactionExplanationDialogLayout. Every field is final
 * and set once, so a binding always refers to the tree it was built from.
 */
package com.velvitra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.velvitra.R;

public final class CreditCardViewCreditSharedActionDialogBinding implements ViewBinding {
  /**
   * Returned by getRoot. It is the same object as viewTransactionExplanationDialogLayout, because
   * bind passes the root for both.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Found by R.id.constraintLayout, the first lookup in bind, so a layout lacking it fails before
   * any other id is checked.
   */
  @NonNull
  public final ConstraintLayout constraintLayout;

  /**
   * Unlike the root-backed field below, this one is resolved by R.id.container from within the
   * root's tree.
   */
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final AppCompatTextView firstSubTitleShareDialog;

  @NonNull
  public final AppCompatTextView fourDigitsTitle;

  /**
   * The only image view here. The lookup assigns it as AppCompatImageView, so a view of another
   * class under this id throws ClassCastException instead of the missing-view error.
   */
  @NonNull
  public final AppCompatImageView fragmentIncreaseCreditLimitLastAmountImageView;

  /**
   * Left half of a pair with the right layout below. The two are looked up independently, and
   * either one missing aborts bind.
   */
  @NonNull
  public final LinearLayoutCompat fragmentIncreaseCreditLimitLastAmountLeftLayout;

  @NonNull
  public final LinearLayoutCompat fragmentIncreaseCreditLimitLastAmountRightLayout;

  /**
   * This field and the register-request dialog text below use the longer
   * fragment_increase_credit_limit_last ids. They are distinct from fourDigitsTitle and
   * registerRequestTitle, which bind looks up separately.
   */
  @NonNull
  public final AppCompatTextView fragmentIncreaseCreditLimitLastFourDigitsDialog;

  @NonNull
  public final AppCompatTextView fragmentIncreaseCreditLimitLastRegisterRequestDialog;

  @NonNull
  public final LinearLayoutCompat linearLayoutCompat;

  @NonNull
  public final AppCompatTextView registerRequestTitle;

  @NonNull
  public final AppCompatTextView secondSubTitleShareDialog;

  /**
   * The four share_dialog left/right title and amount views are each required. bind checks them
   * left title, left amount, right title, right amount.
   */
  @NonNull
  public final AppCompatTextView shareDialogLeftTitleIncrease;

  @NonNull
  public final AppCompatTextView shareDialogLeftTitleIncreaseAmount;

  @NonNull
  public final AppCompatTextView shareDialogRightTitleIncrease;

  @NonNull
  public final AppCompatTextView shareDialogRightTitleIncreaseAmount;

  @NonNull
  public final AppCompatTextView shareDialogTitle;

  @NonNull
  public final AppCompatTextView thirdSubTitleShareDialog;

  /**
   * Typed as plain View, so any view class under R.id.view satisfies the lookup, and only its
   * absence fails bind.
   */
  @NonNull
  public final View view;

  /**
   * Not searched by id: bind casts the root to ConstraintLayout and stores it here.
   */
  @NonNull
  public final ConstraintLayout viewTransactionExplanationDialogLayout;

  /**
   * Private, so an instance exists only after every lookup in bind has succeeded. It stores the
   * references as given, without further checks.
   */
  private CreditCardViewCreditSharedActionDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout constraintLayout, @NonNull ConstraintLayout container,
      @NonNull AppCompatTextView firstSubTitleShareDialog,
      @NonNull AppCompatTextView fourDigitsTitle,
      @NonNull AppCompatImageView fragmentIncreaseCreditLimitLastAmountImageView,
      @NonNull LinearLayoutCompat fragmentIncreaseCreditLimitLastAmountLeftLayout,
      @NonNull LinearLayoutCompat fragmentIncreaseCreditLimitLastAmountRightLayout,
      @NonNull AppCompatTextView fragmentIncreaseCreditLimitLastFourDigitsDialog,
      @NonNull AppCompatTextView fragmentIncreaseCreditLimitLastRegisterRequestDialog,
      @NonNull LinearLayoutCompat linearLayoutCompat,
      @NonNull AppCompatTextView registerRequestTitle,
      @NonNull AppCompatTextView secondSubTitleShareDialog,
      @NonNull AppCompatTextView shareDialogLeftTitleIncrease,
      @NonNull AppCompatTextView shareDialogLeftTitleIncreaseAmount,
      @NonNull AppCompatTextView shareDialogRightTitleIncrease,
      @NonNull AppCompatTextView shareDialogRightTitleIncreaseAmount,
      @NonNull AppCompatTextView shareDialogTitle,
      @NonNull AppCompatTextView thirdSubTitleShareDialog, @NonNull View view,
      @NonNull ConstraintLayout viewTransactionExplanationDialogLayout) {
    this.rootView = rootView;
    this.constraintLayout = constraintLayout;
    this.container = container;
    this.firstSubTitleShareDialog = firstSubTitleShareDialog;
    this.fourDigitsTitle = fourDigitsTitle;
    this.fragmentIncreaseCreditLimitLastAmountImageView = fragmentIncreaseCreditLimitLastAmountImageView;
    this.fragmentIncreaseCreditLimitLastAmountLeftLayout = fragmentIncreaseCreditLimitLastAmountLeftLayout;
    this.fragmentIncreaseCreditLimitLastAmountRightLayout = fragmentIncreaseCreditLimitLastAmountRightLayout;
    this.fragmentIncreaseCreditLimitLastFourDigitsDialog = fragmentIncreaseCreditLimitLastFourDigitsDialog;
    this.fragmentIncreaseCreditLimitLastRegisterRequestDialog = fragmentIncreaseCreditLimitLastRegisterRequestDialog;
    this.linearLayoutCompat = linearLayoutCompat;
    this.registerRequestTitle = registerRequestTitle;
    this.secondSubTitleShareDialog = secondSubTitleShareDialog;
    this.shareDialogLeftTitleIncrease = shareDialogLeftTitleIncrease;
    this.shareDialogLeftTitleIncreaseAmount = shareDialogLeftTitleIncreaseAmount;
    this.shareDialogRightTitleIncrease = shareDialogRightTitleIncrease;
    this.shareDialogRightTitleIncreaseAmount = shareDialogRightTitleIncreaseAmount;
    this.shareDialogTitle = shareDialogTitle;
    this.thirdSubTitleShareDialog = thirdSubTitleShareDialog;
    this.view = view;
    this.viewTransactionExplanationDialogLayout = viewTransactionExplanationDialogLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent, so the root gets no parent-derived layout params until the caller adds
   * it somewhere.
   */
  @NonNull
  public static CreditCardViewCreditSharedActionDialogBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CreditCardViewCreditSharedActionDialogBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so the call returns the inflated root rather than the parent. Attaching
    // follows by hand and needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.credit_card_view_credit_shared_action_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CreditCardViewCreditSharedActionDialogBinding bind(@NonNull View rootView) {
    // id is updated before each lookup, so on break it names the view that was not found. For
    // example, if every view through register_request_title exists but
    // second_sub_title_share_dialog does not, the message names second_sub_title_share_dialog.
    int id;
    missingId: {
      id = R.id.constraintLayout;
      // findViewById infers its return type from the target variable. A view present under the id
      // but of a different class throws ClassCastException at this assignment, not the
      // missing-view exception.
      ConstraintLayout constraintLayout = rootView.findViewById(id);
      if (constraintLayout == null) {
        break missingId;
      }

      id = R.id.container;
      ConstraintLayout container = rootView.findViewById(id);
      if (container == null) {
        break missingId;
      }

      id = R.id.first_sub_title_share_dialog;
      AppCompatTextView firstSubTitleShareDialog = rootView.findViewById(id);
      if (firstSubTitleShareDialog == null) {
        break missingId;
      }

      id = R.id.four_digits_title;
      AppCompatTextView fourDigitsTitle = rootView.findViewById(id);
      if (fourDigitsTitle == null) {
        break missingId;
      }

      id = R.id.fragment_increase_credit_limit_last_amount_image_view;
      AppCompatImageView fragmentIncreaseCreditLimitLastAmountImageView = rootView.findViewById(id);
      if (fragmentIncreaseCreditLimitLastAmountImageView == null) {
        break missingId;
      }

      id = R.id.fragment_increase_credit_limit_last_amount_left_layout;
      LinearLayoutCompat fragmentIncreaseCreditLimitLastAmountLeftLayout = rootView.findViewById(id);
      if (fragmentIncreaseCreditLimitLastAmountLeftLayout == null) {
        break missingId;
      }

      id = R.id.fragment_increase_credit_limit_last_amount_right_layout;
      LinearLayoutCompat fragmentIncreaseCreditLimitLastAmountRightLayout = rootView.findViewById(id);
      if (fragmentIncreaseCreditLimitLastAmountRightLayout == null) {
        break missingId;
      }

      id = R.id.fragment_increase_credit_limit_last_four_digits_dialog;
      AppCompatTextView fragmentIncreaseCreditLimitLastFourDigitsDialog = rootView.findViewById(id);
      if (fragmentIncreaseCreditLimitLastFourDigitsDialog == null) {
        break missingId;
      }

      id = R.id.fragment_increase_credit_limit_last_register_request_dialog;
      AppCompatTextView fragmentIncreaseCreditLimitLastRegisterRequestDialog = rootView.findViewById(id);
      if (fragmentIncreaseCreditLimitLastRegisterRequestDialog == null) {
        break missingId;
      }

      id = R.id.linearLayoutCompat;
      LinearLayoutCompat linearLayoutCompat = rootView.findViewById(id);
      if (linearLayoutCompat == null) {
        break missingId;
      }

      id = R.id.register_request_title;
      AppCompatTextView registerRequestTitle = rootView.findViewById(id);
      if (registerRequestTitle == null) {
        break missingId;
      }

      id = R.id.second_sub_title_share_dialog;
      AppCompatTextView secondSubTitleShareDialog = rootView.findViewById(id);
      if (secondSubTitleShareDialog == null) {
        break missingId;
      }

      id = R.id.share_dialog_left_title_increase;
      AppCompatTextView shareDialogLeftTitleIncrease = rootView.findViewById(id);
      if (shareDialogLeftTitleIncrease == null) {
        break missingId;
      }

      id = R.id.share_dialog_left_title_increase_amount;
      AppCompatTextView shareDialogLeftTitleIncreaseAmount = rootView.findViewById(id);
      if (shareDialogLeftTitleIncreaseAmount == null) {
        break missingId;
      }

      id = R.id.share_dialog_right_title_increase;
      AppCompatTextView shareDialogRightTitleIncrease = rootView.findViewById(id);
      if (shareDialogRightTitleIncrease == null) {
        break missingId;
      }

      id = R.id.share_dialog_right_title_increase_amount;
      AppCompatTextView shareDialogRightTitleIncreaseAmount = rootView.findViewById(id);
      if (shareDialogRightTitleIncreaseAmount == null) {
        break missingId;
      }

      id = R.id.shareDialogTitle;
      AppCompatTextView shareDialogTitle = rootView.findViewById(id);
      if (shareDialogTitle == null) {
        break missingId;
      }

      id = R.id.third_sub_title_share_dialog;
      AppCompatTextView thirdSubTitleShareDialog = rootView.findViewById(id);
      if (thirdSubTitleShareDialog == null) {
        break missingId;
      }

      // Last of the nineteen lookups. Only after it succeeds is the root cast for
      // viewTransactionExplanationDialogLayout.
      id = R.id.view;
      View view = rootView.findViewById(id);
      if (view == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout throws ClassCastException here, after all lookups
      // have already passed.
      ConstraintLayout viewTransactionExplanationDialogLayout = (ConstraintLayout) rootView;

      // The constructor receives the same rootView reference twice, once as the root and once as
      // the final argument.
      return new CreditCardViewCreditSharedActionDialogBinding((ConstraintLayout) rootView,
          constraintLayout, container, firstSubTitleShareDialog, fourDigitsTitle,
          fragmentIncreaseCreditLimitLastAmountImageView,
          fragmentIncreaseCreditLimitLastAmountLeftLayout,
          fragmentIncreaseCreditLimitLastAmountRightLayout,
          fragmentIncreaseCreditLimitLastFourDigitsDialog,
          fragmentIncreaseCreditLimitLastRegisterRequestDialog, linearLayoutCompat,
          registerRequestTitle, secondSubTitleShareDialog, shareDialogLeftTitleIncrease,
          shareDialogLeftTitleIncreaseAmount, shareDialogRightTitleIncrease,
          shareDialogRightTitleIncreaseAmount, shareDialogTitle, thirdSubTitleShareDialog, view,
          viewTransactionExplanationDialogLayout);
    }
    // getResourceName turns the numeric id left from the failed lookup into its resource name.
    // Callers see which view is absent rather than a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
