/*
 * Holds typed references to the views of the credit_card_view_redemption_shared_action_dialog
 * layout, so callers need not look each one up. Callers get an instance from inflate, which builds
 * the view tree from the layout and passes it to bind. They can also call bind directly on a tree
 * they already have. bind finds every required child by id and hands them all to the private
 * constructor. The resulting object only exposes those views: it keeps no other state and never
 * changes them.
 */
package com.velvitra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.velvitra.R;

/**
 * Instances come only from bind, because the constructor is private. Each public field is final
 * and set once, so a binding stays tied to the one view tree it was built from.
 */
public final class CreditCardViewRedemptionSharedActionDialogBinding implements ViewBinding {
  /**
   * The top of the inflated tree, handed out by getRoot. bind fills it with the same object it
   * puts in viewRedemptionExplanationDialogLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout constraintLayout;

  @NonNull
  public final ConstraintLayout constraintLayout2;

  @NonNull
  public final AppCompatTextView firstSubTitleShareDialog;

  @NonNull
  public final ImageView firstSubTitleShareDialogBullet;

  @NonNull
  public final AppCompatTextView fourDigitsTitle;

  @NonNull
  public final AppCompatTextView fragmentRedemptionLastFourDigitsDialog;

  @NonNull
  public final AppCompatTextView fragmentRedemptionLastRegisterRequestDialog;

  @NonNull
  public final AppCompatTextView registerRequestTitle;

  @NonNull
  public final AppCompatTextView secondSubTitleShareDialog;

  @NonNull
  public final ImageView secondSubTitleShareDialogBullet;

  @NonNull
  public final AppCompatTextView shareDialogRedemptionAmount;

  @NonNull
  public final AppCompatTextView shareDialogTitle;

  /**
   * Typed as a plain View, so callers get only View methods from it unless they cast.
   */
  @NonNull
  public final View view;

  /**
   * Not a child lookup. bind casts the root itself into this field, so it is the same object that
   * getRoot returns.
   */
  @NonNull
  public final ConstraintLayout viewRedemptionExplanationDialogLayout;

  private CreditCardViewRedemptionSharedActionDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout constraintLayout, @NonNull ConstraintLayout constraintLayout2,
      @NonNull AppCompatTextView firstSubTitleShareDialog,
      @NonNull ImageView firstSubTitleShareDialogBullet, @NonNull AppCompatTextView fourDigitsTitle,
      @NonNull AppCompatTextView fragmentRedemptionLastFourDigitsDialog,
      @NonNull AppCompatTextView fragmentRedemptionLastRegisterRequestDialog,
      @NonNull AppCompatTextView registerRequestTitle,
      @NonNull AppCompatTextView secondSubTitleShareDialog,
      @NonNull ImageView secondSubTitleShareDialogBullet,
      @NonNull AppCompatTextView shareDialogRedemptionAmount,
      @NonNull AppCompatTextView shareDialogTitle, @NonNull View view,
      @NonNull ConstraintLayout viewRedemptionExplanationDialogLayout) {
    this.rootView = rootView;
    this.constraintLayout = constraintLayout;
    this.constraintLayout2 = constraintLayout2;
    this.firstSubTitleShareDialog = firstSubTitleShareDialog;
    this.firstSubTitleShareDialogBullet = firstSubTitleShareDialogBullet;
    this.fourDigitsTitle = fourDigitsTitle;
    this.fragmentRedemptionLastFourDigitsDialog = fragmentRedemptionLastFourDigitsDialog;
    this.fragmentRedemptionLastRegisterRequestDialog = fragmentRedemptionLastRegisterRequestDialog;
    this.registerRequestTitle = registerRequestTitle;
    this.secondSubTitleShareDialog = secondSubTitleShareDialog;
    this.secondSubTitleShareDialogBullet = secondSubTitleShareDialogBullet;
    this.shareDialogRedemptionAmount = shareDialogRedemptionAmount;
    this.shareDialogTitle = shareDialogTitle;
    this.view = view;
    this.viewRedemptionExplanationDialogLayout = viewRedemptionExplanationDialogLayout;
  }

  /**
   * Returns the root as a ConstraintLayout rather than a View, which works because bind casts the
   * root to that type before construction.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Same as the three-argument form with no parent and no attach. The returned root has no parent,
   * and no container supplies layout params for it.
   */
  @NonNull
  public static CreditCardViewRedemptionSharedActionDialogBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * A non-null parent is passed to the inflater only so it can build layout params for the root.
   * Attaching is done separately with addView, so attachToParent true with a null parent throws
   * NullPointerException at that call.
   */
  @NonNull
  public static CreditCardViewRedemptionSharedActionDialogBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes the inflater return the layout's own root rather than the parent, which
    // is the view bind needs.
    View root = inflater.inflate(R.layout.credit_card_view_redemption_shared_action_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attach, so if it throws, the root has already been added to the parent
    // and stays there.
    return bind(root);
  }

  /**
   * Each required child is looked up in order, and the first one not found ends the search and
   * throws, so only that id appears in the message. The root must be a ConstraintLayout, or the
   * casts below throw ClassCastException.
   */
  @NonNull
  public static CreditCardViewRedemptionSharedActionDialogBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The labelled block lets any failed lookup jump past the return to the shared error code
    // below, with id still holding the id that failed.
    missingId: {
      // id is assigned before each lookup so that a break leaves it naming the missing view.
      id = R.id.constraintLayout;
      // findViewById searches the root and all of its descendants, so these views may sit at any
      // depth in the layout.
      ConstraintLayout constraintLayout = rootView.findViewById(id);
      if (constraintLayout == null) {
        break missingId;
      }

      id = R.id.constraintLayout2;
      ConstraintLayout constraintLayout2 = rootView.findViewById(id);
      if (constraintLayout2 == null) {
        break missingId;
      }

      id = R.id.first_sub_title_share_dialog;
      AppCompatTextView firstSubTitleShareDialog = rootView.findViewById(id);
      if (firstSubTitleShareDialog == null) {
        break missingId;
      }

      id = R.id.first_sub_title_share_dialog_bullet;
      ImageView firstSubTitleShareDialogBullet = rootView.findViewById(id);
      if (firstSubTitleShareDialogBullet == null) {
        break missingId;
      }

      id = R.id.four_digits_title;
      AppCompatTextView fourDigitsTitle = rootView.findViewById(id);
      if (fourDigitsTitle == null) {
        break missingId;
      }

      id = R.id.fragment_redemption_last_four_digits_dialog;
      AppCompatTextView fragmentRedemptionLastFourDigitsDialog = rootView.findViewById(id);
      if (fragmentRedemptionLastFourDigitsDialog == null) {
        break missingId;
      }

      id = R.id.fragment_redemption_last_register_request_dialog;
      AppCompatTextView fragmentRedemptionLastRegisterRequestDialog = rootView.findViewById(id);
      if (fragmentRedemptionLastRegisterRequestDialog == null) {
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

      id = R.id.second_sub_title_share_dialog_bullet;
      ImageView secondSubTitleShareDialogBullet = rootView.findViewById(id);
      if (secondSubTitleShareDialogBullet == null) {
        break missingId;
      }

      id = R.id.share_dialog_redemption_amount;
      AppCompatTextView shareDialogRedemptionAmount = rootView.findViewById(id);
      if (shareDialogRedemptionAmount == null) {
        break missingId;
      }

      id = R.id.shareDialogTitle;
      AppCompatTextView shareDialogTitle = rootView.findViewById(id);
      if (shareDialogTitle == null) {
        break missingId;
      }

      id = R.id.view;
      View view = rootView.findViewById(id);
      if (view == null) {
        break missingId;
      }

      // The layout root is this view, so it is taken by a cast instead of a lookup, and no null
      // check is needed.
      ConstraintLayout viewRedemptionExplanationDialogLayout = (ConstraintLayout) rootView;

      // The root is passed twice, once as rootView and once as
      // viewRedemptionExplanationDialogLayout.
      return new CreditCardViewRedemptionSharedActionDialogBinding((ConstraintLayout) rootView,
          constraintLayout, constraintLayout2, firstSubTitleShareDialog,
          firstSubTitleShareDialogBullet, fourDigitsTitle, fragmentRedemptionLastFourDigitsDialog,
          fragmentRedemptionLastRegisterRequestDialog, registerRequestTitle,
          secondSubTitleShareDialog, secondSubTitleShareDialogBullet, shareDialogRedemptionAmount,
          shareDialogTitle, view, viewRedemptionExplanationDialogLayout);
    }
    // For example, if four_digits_title is absent, id still holds R.id.four_digits_title.
    // getResourceName gives its full name in package:id/four_digits_title form, and that string
    // ends the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here makes a missing view fail when bind runs, instead of later when a null field
    // is first used.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
