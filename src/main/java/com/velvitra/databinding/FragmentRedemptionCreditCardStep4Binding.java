/*
 * Wraps one inflated screen layout in a holder that exposes its root ConstraintLayout and
 * twenty-six named child views as public final fields. Callers either inflate the layout resource
 * through one of the two inflate overloads or pass an already inflated view tree to bind. Both
 * paths end in bind, the only place the private constructor is called. bind looks up each child by
 * resource id in a fixed order and builds the holder only after every lookup succeeds, so code
 * holding an instance can use any field without null checks. A tree lacking any of the ids makes
 * bind throw rather than return a partial holder.
 */
package com.velvitra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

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
import com.branotec.utils.widgets.accessibility.ClickableConstraintLayout;
import com.branotec.utils.widgets.shimmer.ShimmerProfile;
import com.branotec.utils.widgets.shimmer.ShimmerTextView;

/**
 * Implementing ViewBinding lets generic code ask any binding for its root through getRoot. The
 * holder keeps no state beyond the references set in the constructor and does nothing with the
 * views afterwards; showing, hiding or filling them is left to whoever holds the instance.
 */
public final class FragmentRedemptionCreditCardStep4Binding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, which returns it as a ConstraintLayout rather
   * than a plain View.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatButton redemptionCreditCardStep4AnotherCardBtn;

  @NonNull
  public final ConstraintLayout redemptionCreditCardStep4ApprovedLayout;

  @NonNull
  public final ConstraintLayout redemptionCreditCardStep4ButtonsLayout;

  @NonNull
  public final AppCompatTextView redemptionCreditCardStep4CardNumber;

  @NonNull
  public final ConstraintLayout redemptionCreditCardStep4ContentLayout;

  @NonNull
  public final AppCompatButton redemptionCreditCardStep4EndBtn;

  @NonNull
  public final AppCompatImageView redemptionCreditCardStep4ItemTextBulletDot1;

  @NonNull
  public final AppCompatImageView redemptionCreditCardStep4ItemTextBulletDot2;

  @NonNull
  public final AppCompatTextView redemptionCreditCardStep4ItemTextBulletText1;

  @NonNull
  public final AppCompatTextView redemptionCreditCardStep4ItemTextBulletText2;

  /**
   * A view from the Lottie animation library; nothing here sets an animation on it or starts it.
   */
  @NonNull
  public final LottieAnimationView redemptionCreditCardStep4Lottie;

  @NonNull
  public final ConstraintLayout redemptionCreditCardStep4NotApprovedLayout;

  @NonNull
  public final AppCompatTextView redemptionCreditCardStep4NotApprovedText1;

  @NonNull
  public final AppCompatTextView redemptionCreditCardStep4NotApprovedText2;

  @NonNull
  public final ShimmerProfile redemptionCreditCardStep4ProfileShimmer;

  @NonNull
  public final ShimmerTextView redemptionCreditCardStep4ProfileShimmerSubTitle;

  @NonNull
  public final ShimmerTextView redemptionCreditCardStep4ProfileShimmerTitle;

  @NonNull
  public final AppCompatTextView redemptionCreditCardStep4RedemptionAmount;

  @NonNull
  public final AppCompatTextView redemptionCreditCardStep4RedemptionAmountText;

  @NonNull
  public final ClickableConstraintLayout redemptionCreditCardStep4ShareClickable;

  /**
   * Typed as a plain ImageView rather than an AppCompat class, so the lookup in bind accepts any
   * ImageView subclass the layout declares under that id.
   */
  @NonNull
  public final ImageView redemptionCreditCardStep4ShareIcon;

  @NonNull
  public final AppCompatTextView redemptionCreditCardStep4ShareText;

  /**
   * A ConstraintLayout Group is itself a View in the tree, which is why findViewById can return
   * it; visibility set on it is applied to every view it references in the layout.
   */
  @NonNull
  public final Group redemptionCreditCardStep4ShimmerGroup;

  @NonNull
  public final ShimmerTextView redemptionCreditCardStep4ShimmerTextview;

  @NonNull
  public final AppCompatTextView redemptionCreditCardStep4TimeStamp;

  @NonNull
  public final AppCompatTextView redemptionCreditCardStep4Title;

  private FragmentRedemptionCreditCardStep4Binding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatButton redemptionCreditCardStep4AnotherCardBtn,
      @NonNull ConstraintLayout redemptionCreditCardStep4ApprovedLayout,
      @NonNull ConstraintLayout redemptionCreditCardStep4ButtonsLayout,
      @NonNull AppCompatTextView redemptionCreditCardStep4CardNumber,
      @NonNull ConstraintLayout redemptionCreditCardStep4ContentLayout,
      @NonNull AppCompatButton redemptionCreditCardStep4EndBtn,
      @NonNull AppCompatImageView redemptionCreditCardStep4ItemTextBulletDot1,
      @NonNull AppCompatImageView redemptionCreditCardStep4ItemTextBulletDot2,
      @NonNull AppCompatTextView redemptionCreditCardStep4ItemTextBulletText1,
      @NonNull AppCompatTextView redemptionCreditCardStep4ItemTextBulletText2,
      @NonNull LottieAnimationView redemptionCreditCardStep4Lottie,
      @NonNull ConstraintLayout redemptionCreditCardStep4NotApprovedLayout,
      @NonNull AppCompatTextView redemptionCreditCardStep4NotApprovedText1,
      @NonNull AppCompatTextView redemptionCreditCardStep4NotApprovedText2,
      @NonNull ShimmerProfile redemptionCreditCardStep4ProfileShimmer,
      @NonNull ShimmerTextView redemptionCreditCardStep4ProfileShimmerSubTitle,
      @NonNull ShimmerTextView redemptionCreditCardStep4ProfileShimmerTitle,
      @NonNull AppCompatTextView redemptionCreditCardStep4RedemptionAmount,
      @NonNull AppCompatTextView redemptionCreditCardStep4RedemptionAmountText,
      @NonNull ClickableConstraintLayout redemptionCreditCardStep4ShareClickable,
      @NonNull ImageView redemptionCreditCardStep4ShareIcon,
      @NonNull AppCompatTextView redemptionCreditCardStep4ShareText,
      @NonNull Group redemptionCreditCardStep4ShimmerGroup,
      @NonNull ShimmerTextView redemptionCreditCardStep4ShimmerTextview,
      @NonNull AppCompatTextView redemptionCreditCardStep4TimeStamp,
      @NonNull AppCompatTextView redemptionCreditCardStep4Title) {
    // Plain reference assignments with no checks; each field keeps the exact view object found in
    // the tree.
    this.rootView = rootView;
    this.redemptionCreditCardStep4AnotherCardBtn = redemptionCreditCardStep4AnotherCardBtn;
    this.redemptionCreditCardStep4ApprovedLayout = redemptionCreditCardStep4ApprovedLayout;
    this.redemptionCreditCardStep4ButtonsLayout = redemptionCreditCardStep4ButtonsLayout;
    this.redemptionCreditCardStep4CardNumber = redemptionCreditCardStep4CardNumber;
    this.redemptionCreditCardStep4ContentLayout = redemptionCreditCardStep4ContentLayout;
    this.redemptionCreditCardStep4EndBtn = redemptionCreditCardStep4EndBtn;
    this.redemptionCreditCardStep4ItemTextBulletDot1 = redemptionCreditCardStep4ItemTextBulletDot1;
    this.redemptionCreditCardStep4ItemTextBulletDot2 = redemptionCreditCardStep4ItemTextBulletDot2;
    this.redemptionCreditCardStep4ItemTextBulletText1 = redemptionCreditCardStep4ItemTextBulletText1;
    this.redemptionCreditCardStep4ItemTextBulletText2 = redemptionCreditCardStep4ItemTextBulletText2;
    this.redemptionCreditCardStep4Lottie = redemptionCreditCardStep4Lottie;
    this.redemptionCreditCardStep4NotApprovedLayout = redemptionCreditCardStep4NotApprovedLayout;
    this.redemptionCreditCardStep4NotApprovedText1 = redemptionCreditCardStep4NotApprovedText1;
    this.redemptionCreditCardStep4NotApprovedText2 = redemptionCreditCardStep4NotApprovedText2;
    this.redemptionCreditCardStep4ProfileShimmer = redemptionCreditCardStep4ProfileShimmer;
    this.redemptionCreditCardStep4ProfileShimmerSubTitle = redemptionCreditCardStep4ProfileShimmerSubTitle;
    this.redemptionCreditCardStep4ProfileShimmerTitle = redemptionCreditCardStep4ProfileShimmerTitle;
    this.redemptionCreditCardStep4RedemptionAmount = redemptionCreditCardStep4RedemptionAmount;
    this.redemptionCreditCardStep4RedemptionAmountText = redemptionCreditCardStep4RedemptionAmountText;
    this.redemptionCreditCardStep4ShareClickable = redemptionCreditCardStep4ShareClickable;
    this.redemptionCreditCardStep4ShareIcon = redemptionCreditCardStep4ShareIcon;
    this.redemptionCreditCardStep4ShareText = redemptionCreditCardStep4ShareText;
    this.redemptionCreditCardStep4ShimmerGroup = redemptionCreditCardStep4ShimmerGroup;
    this.redemptionCreditCardStep4ShimmerTextview = redemptionCreditCardStep4ShimmerTextview;
    this.redemptionCreditCardStep4TimeStamp = redemptionCreditCardStep4TimeStamp;
    this.redemptionCreditCardStep4Title = redemptionCreditCardStep4Title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // For an instance from inflate, this is the view just inflated from the layout resource; for
    // one from bind, it is the same object the caller passed in.
    return rootView;
  }

  @NonNull
  public static FragmentRedemptionCreditCardStep4Binding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent, so the layout's root element gets no LayoutParams from a container;
    // whoever adds the returned root to a container later must supply them.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRedemptionCreditCardStep4Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here. With true, LayoutInflater would return the parent rather
    // than the inflated root, and bind would then search and cast the wrong view. Passing the
    // parent still lets its LayoutParams be generated for the root.
    View root = inflater.inflate(R.layout.fragment_redemption_credit_card_step4, parent, false);
    // When attachToParent is true, parent must not be null, or addView throws a
    // NullPointerException. When it is false, parent may be null and only affects the LayoutParams
    // chosen above.
    if (attachToParent) {
      // Runs after inflation and before the lookups, so the root is already in the parent when
      // bind searches it; bind searches only the root's own subtree, so the parent's other
      // children are never matched.
      parent.addView(root);
    }
    // Any missing child id makes this throw, so a layout lacking a view surfaces at inflation time
    // rather than later as a null field.
    return bind(root);
  }

  @NonNull
  public static FragmentRedemptionCreditCardStep4Binding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view, with its id kept for the error message.
    int id;
    missingId: {
      // id is assigned before each lookup so that, when the break fires, it still holds the
      // failing id for the message. Lookups run in alphabetical order of id name, matching the
      // constructor's parameter order. If both card_number and title were absent, the error would
      // name card_number, since only the first missing id is reported.
      id = R.id.redemption_credit_card_step4_another_card_btn;
      // findViewById checks the root itself and then its descendants. Its generic result is cast
      // to the declared type on assignment, so a view that exists under this id with an
      // incompatible class throws ClassCastException here rather than being treated as missing.
      AppCompatButton redemptionCreditCardStep4AnotherCardBtn = rootView.findViewById(id);
      // Null means no view in this tree carries the id; leaving the block skips every later lookup
      // and the constructor call.
      if (redemptionCreditCardStep4AnotherCardBtn == null) {
        break missingId;
      }

      id = R.id.redemption_credit_card_step4_approved_layout;
      ConstraintLayout redemptionCreditCardStep4ApprovedLayout = rootView.findViewById(id);
      if (redemptionCreditCardStep4ApprovedLayout == null) {
        break missingId;
      }

      id = R.id.redemption_credit_card_step4_buttons_layout;
      ConstraintLayout redemptionCreditCardStep4ButtonsLayout = rootView.findViewById(id);
      if (redemptionCreditCardStep4ButtonsLayout == null) {
        break missingId;
      }

      id = R.id.redemption_credit_card_step4_card_number;
      AppCompatTextView redemptionCreditCardStep4CardNumber = rootView.findViewById(id);
      if (redemptionCreditCardStep4CardNumber == null) {
        break missingId;
      }

      id = R.id.redemption_credit_card_step4_content_layout;
      ConstraintLayout redemptionCreditCardStep4ContentLayout = rootView.findViewById(id);
      if (redemptionCreditCardStep4ContentLayout == null) {
        break missingId;
      }

      id = R.id.redemption_credit_card_step4_end_btn;
      AppCompatButton redemptionCreditCardStep4EndBtn = rootView.findViewById(id);
      if (redemptionCreditCardStep4EndBtn == null) {
        break missingId;
      }

      // The two bullet dots and the two bullet texts are four separate ids, each checked on its
      // own; a layout with only one bullet pair fails at the dot2 lookup.
      id = R.id.redemption_credit_card_step4_item_text_bullet_dot1;
      AppCompatImageView redemptionCreditCardStep4ItemTextBulletDot1 = rootView.findViewById(id);
      if (redemptionCreditCardStep4ItemTextBulletDot1 == null) {
        break missingId;
      }

      id = R.id.redemption_credit_card_step4_item_text_bullet_dot2;
      AppCompatImageView redemptionCreditCardStep4ItemTextBulletDot2 = rootView.findViewById(id);
      if (redemptionCreditCardStep4ItemTextBulletDot2 == null) {
        break missingId;
      }

      id = R.id.redemption_credit_card_step4_item_text_bullet_text1;
      AppCompatTextView redemptionCreditCardStep4ItemTextBulletText1 = rootView.findViewById(id);
      if (redemptionCreditCardStep4ItemTextBulletText1 == null) {
        break missingId;
      }

      id = R.id.redemption_credit_card_step4_item_text_bullet_text2;
      AppCompatTextView redemptionCreditCardStep4ItemTextBulletText2 = rootView.findViewById(id);
      if (redemptionCreditCardStep4ItemTextBulletText2 == null) {
        break missingId;
      }

      id = R.id.redemption_credit_card_step4_lottie;
      LottieAnimationView redemptionCreditCardStep4Lottie = rootView.findViewById(id);
      if (redemptionCreditCardStep4Lottie == null) {
        break missingId;
      }

      id = R.id.redemption_credit_card_step4_not_approved_layout;
      ConstraintLayout redemptionCreditCardStep4NotApprovedLayout = rootView.findViewById(id);
      if (redemptionCreditCardStep4NotApprovedLayout == null) {
        break missingId;
      }

      id = R.id.redemption_credit_card_step4_not_approved_text1;
      AppCompatTextView redemptionCreditCardStep4NotApprovedText1 = rootView.findViewById(id);
      if (redemptionCreditCardStep4NotApprovedText1 == null) {
        break missingId;
      }

      id = R.id.redemption_credit_card_step4_not_approved_text2;
      AppCompatTextView redemptionCreditCardStep4NotApprovedText2 = rootView.findViewById(id);
      if (redemptionCreditCardStep4NotApprovedText2 == null) {
        break missingId;
      }

      // Each ShimmerProfile and ShimmerTextView lookup needs a view of that class or a subclass;
      // ShimmerTextView fields are found under four different ids.
      id = R.id.redemption_credit_card_step4_profile_shimmer;
      ShimmerProfile redemptionCreditCardStep4ProfileShimmer = rootView.findViewById(id);
      if (redemptionCreditCardStep4ProfileShimmer == null) {
        break missingId;
      }

      id = R.id.redemption_credit_card_step4_profile_shimmer_sub_title;
      ShimmerTextView redemptionCreditCardStep4ProfileShimmerSubTitle = rootView.findViewById(id);
      if (redemptionCreditCardStep4ProfileShimmerSubTitle == null) {
        break missingId;
      }

      id = R.id.redemption_credit_card_step4_profile_shimmer_title;
      ShimmerTextView redemptionCreditCardStep4ProfileShimmerTitle = rootView.findViewById(id);
      if (redemptionCreditCardStep4ProfileShimmerTitle == null) {
        break missingId;
      }

      id = R.id.redemption_credit_card_step4_redemption_amount;
      AppCompatTextView redemptionCreditCardStep4RedemptionAmount = rootView.findViewById(id);
      if (redemptionCreditCardStep4RedemptionAmount == null) {
        break missingId;
      }

      id = R.id.redemption_credit_card_step4_redemption_amount_text;
      AppCompatTextView redemptionCreditCardStep4RedemptionAmountText = rootView.findViewById(id);
      if (redemptionCreditCardStep4RedemptionAmountText == null) {
        break missingId;
      }

      // Needs a ClickableConstraintLayout or subclass under this id; a plain ConstraintLayout with
      // the same id would throw ClassCastException on assignment.
      id = R.id.redemption_credit_card_step4_share_clickable;
      ClickableConstraintLayout redemptionCreditCardStep4ShareClickable = rootView.findViewById(id);
      if (redemptionCreditCardStep4ShareClickable == null) {
        break missingId;
      }

      id = R.id.redemption_credit_card_step4_share_icon;
      ImageView redemptionCreditCardStep4ShareIcon = rootView.findViewById(id);
      if (redemptionCreditCardStep4ShareIcon == null) {
        break missingId;
      }

      id = R.id.redemption_credit_card_step4_share_text;
      AppCompatTextView redemptionCreditCardStep4ShareText = rootView.findViewById(id);
      if (redemptionCreditCardStep4ShareText == null) {
        break missingId;
      }

      id = R.id.redemption_credit_card_step4_shimmer_group;
      Group redemptionCreditCardStep4ShimmerGroup = rootView.findViewById(id);
      if (redemptionCreditCardStep4ShimmerGroup == null) {
        break missingId;
      }

      id = R.id.redemption_credit_card_step4_shimmer_textview;
      ShimmerTextView redemptionCreditCardStep4ShimmerTextview = rootView.findViewById(id);
      if (redemptionCreditCardStep4ShimmerTextview == null) {
        break missingId;
      }

      id = R.id.redemption_credit_card_step4_time_stamp;
      AppCompatTextView redemptionCreditCardStep4TimeStamp = rootView.findViewById(id);
      if (redemptionCreditCardStep4TimeStamp == null) {
        break missingId;
      }

      // Last lookup; reaching the return below means all twenty-six children were found and are
      // non-null.
      id = R.id.redemption_credit_card_step4_title;
      AppCompatTextView redemptionCreditCardStep4Title = rootView.findViewById(id);
      if (redemptionCreditCardStep4Title == null) {
        break missingId;
      }

      // The root is cast only here, after every child lookup has passed. If the layout's outermost
      // element is not a ConstraintLayout, this throws ClassCastException even though all children
      // exist. Argument order must follow the constructor's parameter order exactly.
      return new FragmentRedemptionCreditCardStep4Binding((ConstraintLayout) rootView,
          redemptionCreditCardStep4AnotherCardBtn, redemptionCreditCardStep4ApprovedLayout,
          redemptionCreditCardStep4ButtonsLayout, redemptionCreditCardStep4CardNumber,
          redemptionCreditCardStep4ContentLayout, redemptionCreditCardStep4EndBtn,
          redemptionCreditCardStep4ItemTextBulletDot1, redemptionCreditCardStep4ItemTextBulletDot2,
          redemptionCreditCardStep4ItemTextBulletText1, redemptionCreditCardStep4ItemTextBulletText2,
          redemptionCreditCardStep4Lottie, redemptionCreditCardStep4NotApprovedLayout,
          redemptionCreditCardStep4NotApprovedText1, redemptionCreditCardStep4NotApprovedText2,
          redemptionCreditCardStep4ProfileShimmer, redemptionCreditCardStep4ProfileShimmerSubTitle,
          redemptionCreditCardStep4ProfileShimmerTitle, redemptionCreditCardStep4RedemptionAmount,
          redemptionCreditCardStep4RedemptionAmountText, redemptionCreditCardStep4ShareClickable,
          redemptionCreditCardStep4ShareIcon, redemptionCreditCardStep4ShareText,
          redemptionCreditCardStep4ShimmerGroup, redemptionCreditCardStep4ShimmerTextview,
          redemptionCreditCardStep4TimeStamp, redemptionCreditCardStep4Title);
    }
    // Reached only through a break, with id holding the first id whose lookup returned null.
    // getResourceName turns the integer into a readable name of the form package:id/entry; it
    // throws Resources.NotFoundException if the id is unknown to these resources.
    String missingId = rootView.getResources().getResourceName(id);
    // bind never returns null. A missing view always ends here, for example with a message ending
    // in id/redemption_credit_card_step4_title when only the title is absent.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
