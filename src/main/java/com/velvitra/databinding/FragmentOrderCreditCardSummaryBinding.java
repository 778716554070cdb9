/*
 * Holds typed references to the views of the fragment_order_credit_card_summary layout, so callers
 * reach them through fields instead of repeated lookups. A caller either inflates the layout
 * through one of the two inflate methods, which both end in bind, or calls bind on a view tree it
 * already has. bind looks up twenty-one views by ID under the root and builds an instance only
 * when every one is found. Otherwise it throws a NullPointerException naming the first absent ID.
 * The fields are final and set once in the private constructor, so a binding keeps pointing at the
 * same view tree for its whole lifetime.
 */
package com.velvitra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.velvitra.R;
import com.branotec.utils.widgets.shimmer.ShimmerProfile;
import com.branotec.utils.widgets.shimmer.ShimmerTextView;

public final class FragmentOrderCreditCardSummaryBinding implements ViewBinding {
  /**
   * Top view of the layout; bind casts the view it is given to ConstraintLayout and stores it
   * here, and getRoot hands back this same object.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Container found under order_credit_card_summary_approved_layout; it and the not-approved
   * container are both required, so bind fails if either is absent, and nothing in this class
   * switches between them.
   */
  @NonNull
  public final ConstraintLayout orderCreditCardSummaryApprovedLayout;

  @NonNull
  public final ConstraintLayout orderCreditCardSummaryButtonsLayout;

  /**
   * The three buttons (card details here, delivery and other actions below) are exposed only as
   * references; click handling is attached by whoever holds the binding.
   */
  @NonNull
  public final AppCompatButton orderCreditCardSummaryCardDetailsBtn;

  @NonNull
  public final ConstraintLayout orderCreditCardSummaryContentLayout;

  @NonNull
  public final AppCompatButton orderCreditCardSummaryDeliveryBtn;

  /**
   * Bullet dots 1 and 2 pair with bullet texts 1 and 2 by their trailing number; each of the four
   * is looked up separately, so removing one from the layout fails bind even if its partner stays.
   */
  @NonNull
  public final AppCompatImageView orderCreditCardSummaryItemTextBulletDot1;

  @NonNull
  public final AppCompatImageView orderCreditCardSummaryItemTextBulletDot2;

  @NonNull
  public final AppCompatTextView orderCreditCardSummaryItemTextBulletText1;

  @NonNull
  public final AppCompatTextView orderCreditCardSummaryItemTextBulletText2;

  /**
   * Lottie view; bind only checks that it exists, so which animation it plays and when it starts
   * are left to the layout or the caller.
   */
  @NonNull
  public final LottieAnimationView orderCreditCardSummaryLottie;

  @NonNull
  public final ConstraintLayout orderCreditCardSummaryNotApprovedLayout;

  @NonNull
  public final AppCompatTextView orderCreditCardSummaryNotApprovedText1;

  @NonNull
  public final AppCompatTextView orderCreditCardSummaryNotApprovedText2;

  @NonNull
  public final AppCompatButton orderCreditCardSummaryOtherActionsBtn;

  /**
   * The shimmer profile, its title and subtitle, and the shimmer text view further down are all
   * shimmer widget types, and bind requires them like every other field.
   */
  @NonNull
  public final ShimmerProfile orderCreditCardSummaryProfileShimmer;

  @NonNull
  public final ShimmerTextView orderCreditCardSummaryProfileShimmerSubTitle;

  @NonNull
  public final ShimmerTextView orderCreditCardSummaryProfileShimmerTitle;

  /**
   * ConstraintLayout Group: it draws nothing itself, and setting its visibility applies to the
   * views it references in the layout XML, so one call can show or hide several views.
   */
  @NonNull
  public final Group orderCreditCardSummaryShimmerGroup;

  @NonNull
  public final ShimmerTextView orderCreditCardSummaryShimmerTextview;

  @NonNull
  public final AppCompatTextView orderCreditCardSummarySubtitle;

  @NonNull
  public final AppCompatTextView orderCreditCardSummaryTitle;

  private FragmentOrderCreditCardSummaryBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout orderCreditCardSummaryApprovedLayout,
      @NonNull ConstraintLayout orderCreditCardSummaryButtonsLayout,
      @NonNull AppCompatButton orderCreditCardSummaryCardDetailsBtn,
      @NonNull ConstraintLayout orderCreditCardSummaryContentLayout,
      @NonNull AppCompatButton orderCreditCardSummaryDeliveryBtn,
      @NonNull AppCompatImageView orderCreditCardSummaryItemTextBulletDot1,
      @NonNull AppCompatImageView orderCreditCardSummaryItemTextBulletDot2,
      @NonNull AppCompatTextView orderCreditCardSummaryItemTextBulletText1,
      @NonNull AppCompatTextView orderCreditCardSummaryItemTextBulletText2,
      @NonNull LottieAnimationView orderCreditCardSummaryLottie,
      @NonNull ConstraintLayout orderCreditCardSummaryNotApprovedLayout,
      @NonNull AppCompatTextView orderCreditCardSummaryNotApprovedText1,
      @NonNull AppCompatTextView orderCreditCardSummaryNotApprovedText2,
      @NonNull AppCompatButton orderCreditCardSummaryOtherActionsBtn,
      @NonNull ShimmerProfile orderCreditCardSummaryProfileShimmer,
      @NonNull ShimmerTextView orderCreditCardSummaryProfileShimmerSubTitle,
      @NonNull ShimmerTextView orderCreditCardSummaryProfileShimmerTitle,
      @NonNull Group orderCreditCardSummaryShimmerGroup,
      @NonNull ShimmerTextView orderCreditCardSummaryShimmerTextview,
      @NonNull AppCompatTextView orderCreditCardSummarySubtitle,
      @NonNull AppCompatTextView orderCreditCardSummaryTitle) {
    this.rootView = rootView;
    this.orderCreditCardSummaryApprovedLayout = orderCreditCardSummaryApprovedLayout;
    this.orderCreditCardSummaryButtonsLayout = orderCreditCardSummaryButtonsLayout;
    this.orderCreditCardSummaryCardDetailsBtn = orderCreditCardSummaryCardDetailsBtn;
    this.orderCreditCardSummaryContentLayout = orderCreditCardSummaryContentLayout;
    this.orderCreditCardSummaryDeliveryBtn = orderCreditCardSummaryDeliveryBtn;
    this.orderCreditCardSummaryItemTextBulletDot1 = orderCreditCardSummaryItemTextBulletDot1;
    this.orderCreditCardSummaryItemTextBulletDot2 = orderCreditCardSummaryItemTextBulletDot2;
    this.orderCreditCardSummaryItemTextBulletText1 = orderCreditCardSummaryItemTextBulletText1;
    this.orderCreditCardSummaryItemTextBulletText2 = orderCreditCardSummaryItemTextBulletText2;
    this.orderCreditCardSummaryLottie = orderCreditCardSummaryLottie;
    this.orderCreditCardSummaryNotApprovedLayout = orderCreditCardSummaryNotApprovedLayout;
    this.orderCreditCardSummaryNotApprovedText1 = orderCreditCardSummaryNotApprovedText1;
    this.orderCreditCardSummaryNotApprovedText2 = orderCreditCardSummaryNotApprovedText2;
    this.orderCreditCardSummaryOtherActionsBtn = orderCreditCardSummaryOtherActionsBtn;
    this.orderCreditCardSummaryProfileShimmer = orderCreditCardSummaryProfileShimmer;
    this.orderCreditCardSummaryProfileShimmerSubTitle = orderCreditCardSummaryProfileShimmerSubTitle;
    this.orderCreditCardSummaryProfileShimmerTitle = orderCreditCardSummaryProfileShimmerTitle;
    this.orderCreditCardSummaryShimmerGroup = orderCreditCardSummaryShimmerGroup;
    this.orderCreditCardSummaryShimmerTextview = orderCreditCardSummaryShimmerTextview;
    this.orderCreditCardSummarySubtitle = orderCreditCardSummarySubtitle;
    this.orderCreditCardSummaryTitle = orderCreditCardSummaryTitle;
  }

  /**
   * Returns the exact object bind received; after inflate with attachToParent false it has no
   * parent yet, so the caller must place it.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Shorthand for inflate(inflater, null, false): with no parent the root gets no layout params
   * from a container and is left detached.
   */
  @NonNull
  public static FragmentOrderCreditCardSummaryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Two steps, inflate then bind; a layout that lacks any required ID still inflates but then
   * fails in bind with a NullPointerException naming that ID.
   */
  @NonNull
  public static FragmentOrderCreditCardSummaryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false here even when attaching is wanted: passing parent still lets
    // LayoutInflater build layout params from it, while inflate returns the layout's own root
    // rather than the parent it would return when attaching.
    View root = inflater.inflate(R.layout.fragment_order_credit_card_summary, parent, false);
    // With attachToParent true the parent must be non-null, since addView is called on it without
    // a check; the view is added before bind runs, so a failing bind still leaves it in the
    // parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any already-inflated tree whose top view is a ConstraintLayout; findViewById searches
   * the root and all its descendants, so the views may sit at any depth.
   */
  @NonNull
  public static FragmentOrderCreditCardSummaryBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first one missing leaves the block
    // with its ID kept in id, which is then reported.
    int id;
    missingId: {
      // The order of these lookups decides which ID is reported: if both the approved layout and
      // the title were absent, bind stops here at the first and never checks the title.
      id = R.id.order_credit_card_summary_approved_layout;
      ConstraintLayout orderCreditCardSummaryApprovedLayout = rootView.findViewById(id);
      if (orderCreditCardSummaryApprovedLayout == null) {
        break missingId;
      }

      id = R.id.order_credit_card_summary_buttons_layout;
      ConstraintLayout orderCreditCardSummaryButtonsLayout = rootView.findViewById(id);
      if (orderCreditCardSummaryButtonsLayout == null) {
        break missingId;
      }

      id = R.id.order_credit_card_summary_card_details_btn;
      AppCompatButton orderCreditCardSummaryCardDetailsBtn = rootView.findViewById(id);
      if (orderCreditCardSummaryCardDetailsBtn == null) {
        break missingId;
      }

      id = R.id.order_credit_card_summary_content_layout;
      ConstraintLayout orderCreditCardSummaryContentLayout = rootView.findViewById(id);
      if (orderCreditCardSummaryContentLayout == null) {
        break missingId;
      }

      id = R.id.order_credit_card_summary_delivery_btn;
      AppCompatButton orderCreditCardSummaryDeliveryBtn = rootView.findViewById(id);
      if (orderCreditCardSummaryDeliveryBtn == null) {
        break missingId;
      }

      id = R.id.order_credit_card_summary_item_text_bullet_dot1;
      AppCompatImageView orderCreditCardSummaryItemTextBulletDot1 = rootView.findViewById(id);
      if (orderCreditCardSummaryItemTextBulletDot1 == null) {
        break missingId;
      }

      id = R.id.order_credit_card_summary_item_text_bullet_dot2;
      AppCompatImageView orderCreditCardSummaryItemTextBulletDot2 = rootView.findViewById(id);
      if (orderCreditCardSummaryItemTextBulletDot2 == null) {
        break missingId;
      }

      id = R.id.order_credit_card_summary_item_text_bullet_text1;
      AppCompatTextView orderCreditCardSummaryItemTextBulletText1 = rootView.findViewById(id);
      if (orderCreditCardSummaryItemTextBulletText1 == null) {
        break missingId;
      }

      id = R.id.order_credit_card_summary_item_text_bullet_text2;
      AppCompatTextView orderCreditCardSummaryItemTextBulletText2 = rootView.findViewById(id);
      if (orderCreditCardSummaryItemTextBulletText2 == null) {
        break missingId;
      }

      id = R.id.order_credit_card_summary_lottie;
      LottieAnimationView orderCreditCardSummaryLottie = rootView.findViewById(id);
      if (orderCreditCardSummaryLottie == null) {
        break missingId;
      }

      id = R.id.order_credit_card_summary_not_approved_layout;
      ConstraintLayout orderCreditCardSummaryNotApprovedLayout = rootView.findViewById(id);
      if (orderCreditCardSummaryNotApprovedLayout == null) {
        break missingId;
      }

      id = R.id.order_credit_card_summary_not_approved_text1;
      AppCompatTextView orderCreditCardSummaryNotApprovedText1 = rootView.findViewById(id);
      if (orderCreditCardSummaryNotApprovedText1 == null) {
        break missingId;
      }

      id = R.id.order_credit_card_summary_not_approved_text2;
      AppCompatTextView orderCreditCardSummaryNotApprovedText2 = rootView.findViewById(id);
      if (orderCreditCardSummaryNotApprovedText2 == null) {
        break missingId;
      }

      id = R.id.order_credit_card_summary_other_actions_btn;
      AppCompatButton orderCreditCardSummaryOtherActionsBtn = rootView.findViewById(id);
      if (orderCreditCardSummaryOtherActionsBtn == null) {
        break missingId;
      }

      id = R.id.order_credit_card_summary_profile_shimmer;
      ShimmerProfile orderCreditCardSummaryProfileShimmer = rootView.findViewById(id);
      if (orderCreditCardSummaryProfileShimmer == null) {
        break missingId;
      }

      id = R.id.order_credit_card_summary_profile_shimmer_sub_title;
      ShimmerTextView orderCreditCardSummaryProfileShimmerSubTitle = rootView.findViewById(id);
      if (orderCreditCardSummaryProfileShimmerSubTitle == null) {
        break missingId;
      }

      id = R.id.order_credit_card_summary_profile_shimmer_title;
      ShimmerTextView orderCreditCardSummaryProfileShimmerTitle = rootView.findViewById(id);
      if (orderCreditCardSummaryProfileShimmerTitle == null) {
        break missingId;
      }

      id = R.id.order_credit_card_summary_shimmer_group;
      Group orderCreditCardSummaryShimmerGroup = rootView.findViewById(id);
      if (orderCreditCardSummaryShimmerGroup == null) {
        break missingId;
      }

      id = R.id.order_credit_card_summary_shimmer_textview;
      ShimmerTextView orderCreditCardSummaryShimmerTextview = rootView.findViewById(id);
      if (orderCreditCardSummaryShimmerTextview == null) {
        break missingId;
      }

      id = R.id.order_credit_card_summary_subtitle;
      AppCompatTextView orderCreditCardSummarySubtitle = rootView.findViewById(id);
      if (orderCreditCardSummarySubtitle == null) {
        break missingId;
      }

      // Last of the twenty-one checks; passing it is the only way to reach the constructor call
      // below.
      id = R.id.order_credit_card_summary_title;
      AppCompatTextView orderCreditCardSummaryTitle = rootView.findViewById(id);
      if (orderCreditCardSummaryTitle == null) {
        break missingId;
      }

      // The cast runs only after every lookup succeeded; a root that is not a ConstraintLayout
      // throws ClassCastException here rather than the missing-view error.
      return new FragmentOrderCreditCardSummaryBinding((ConstraintLayout) rootView,
          orderCreditCardSummaryApprovedLayout, orderCreditCardSummaryButtonsLayout,
          orderCreditCardSummaryCardDetailsBtn, orderCreditCardSummaryContentLayout,
          orderCreditCardSummaryDeliveryBtn, orderCreditCardSummaryItemTextBulletDot1,
          orderCreditCardSummaryItemTextBulletDot2, orderCreditCardSummaryItemTextBulletText1,
          orderCreditCardSummaryItemTextBulletText2, orderCreditCardSummaryLottie,
          orderCreditCardSummaryNotApprovedLayout, orderCreditCardSummaryNotApprovedText1,
          orderCreditCardSummaryNotApprovedText2, orderCreditCardSummaryOtherActionsBtn,
          orderCreditCardSummaryProfileShimmer, orderCreditCardSummaryProfileShimmerSubTitle,
          orderCreditCardSummaryProfileShimmerTitle, orderCreditCardSummaryShimmerGroup,
          orderCreditCardSummaryShimmerTextview, orderCreditCardSummarySubtitle,
          orderCreditCardSummaryTitle);
    }
    // Turns the int ID into its full resource name, e.g. the lottie ID becomes a string ending in
    // :id/order_credit_card_summary_lottie, so the message names the absent view instead of a raw
    // number.
    String missingId = rootView.getResources().getResourceName(id);
    // Unchecked, so callers of bind and inflate need not declare it; no binding is built in this
    // case.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
