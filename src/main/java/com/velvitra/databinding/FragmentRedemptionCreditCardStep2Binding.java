/*
 * Binds the views of the fragment_redemption_credit_card_step2 layout to typed final fields, so
 * callers reach them without their own findViewById calls. Both inflate overloads turn the layout
 * resource into a view tree and pass its root to bind. bind then resolves fourteen child views by
 * ID in a fixed order and only after that calls the private constructor. Because bind is the only
 * caller of that constructor, every field of a finished instance is non-null, and getRoot returns
 * the same root that bind received. A layout lacking any of the IDs produces a
 * NullPointerException naming that ID instead of an instance.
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
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;

import com.velvitra.R;
import com.velvitra.base.flow.view.CreditCardFlowNavigationView;
import com.branotec.utils.widgets.ExpandableLayoutWithTitle;
import com.branotec.utils.widgets.shimmer.ShimmerTextView;
import com.branotec.utils.widgets.tableView.SectionsList;

/**
 * Every field is final, so an instance keeps pointing at the same views for its whole life and
 * holds no other state.
 */
public final class FragmentRedemptionCreditCardStep2Binding implements ViewBinding {
  /**
   * Holds the view that was passed to bind, cast to ConstraintLayout, so the layout's root must be
   * of that type.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as a plain View, so bind accepts any view class at this ID; callers that need more than
   * View methods must cast it.
   */
  @NonNull
  public final View redemptionCreditCardStep1PartitionHeader;

  @NonNull
  public final ShimmerTextView redemptionCreditCardStep2Bullet1Shimmer;

  @NonNull
  public final ShimmerTextView redemptionCreditCardStep2Bullet2Shimmer;

  /**
   * A ConstraintLayout Group changes the visibility of every view it references, and the layout
   * decides which views those are.
   */
  @NonNull
  public final Group redemptionCreditCardStep2BulletGroup;

  @NonNull
  public final ImageView redemptionCreditCardStep2BulletIcon1;

  @NonNull
  public final Group redemptionCreditCardStep2BulletShimmerGroup;

  @NonNull
  public final AppCompatTextView redemptionCreditCardStep2BulletText1;

  @NonNull
  public final SectionsList redemptionCreditCardStep2Details1;

  @NonNull
  public final SectionsList redemptionCreditCardStep2Details2;

  @NonNull
  public final CreditCardFlowNavigationView redemptionCreditCardStep2DetailsNavigator;

  @NonNull
  public final ExpandableLayoutWithTitle redemptionCreditCardStep2DetailsSummaryExpandableLayoutContainer;

  @NonNull
  public final AppCompatTextView redemptionCreditCardStep2DetailsSummaryMessageTitle;

  @NonNull
  public final ShimmerTextView redemptionCreditCardStep2ExpandableShimmer;

  @NonNull
  public final AppCompatTextView redemptionCreditCardStep2TextHeader;

  /**
   * Private, so instances come only from bind, which has already checked each argument against
   * null.
   */
  private FragmentRedemptionCreditCardStep2Binding(@NonNull ConstraintLayout rootView,
      @NonNull View redemptionCreditCardStep1PartitionHeader,
      @NonNull ShimmerTextView redemptionCreditCardStep2Bullet1Shimmer,
      @NonNull ShimmerTextView redemptionCreditCardStep2Bullet2Shimmer,
      @NonNull Group redemptionCreditCardStep2BulletGroup,
      @NonNull ImageView redemptionCreditCardStep2BulletIcon1,
      @NonNull Group redemptionCreditCardStep2BulletShimmerGroup,
      @NonNull AppCompatTextView redemptionCreditCardStep2BulletText1,
      @NonNull SectionsList redemptionCreditCardStep2Details1,
      @NonNull SectionsList redemptionCreditCardStep2Details2,
      @NonNull CreditCardFlowNavigationView redemptionCreditCardStep2DetailsNavigator,
      @NonNull ExpandableLayoutWithTitle redemptionCreditCardStep2DetailsSummaryExpandableLayoutContainer,
      @NonNull AppCompatTextView redemptionCreditCardStep2DetailsSummaryMessageTitle,
      @NonNull ShimmerTextView redemptionCreditCardStep2ExpandableShimmer,
      @NonNull AppCompatTextView redemptionCreditCardStep2TextHeader) {
    this.rootView = rootView;
    this.redemptionCreditCardStep1PartitionHeader = redemptionCreditCardStep1PartitionHeader;
    this.redemptionCreditCardStep2Bullet1Shimmer = redemptionCreditCardStep2Bullet1Shimmer;
    this.redemptionCreditCardStep2Bullet2Shimmer = redemptionCreditCardStep2Bullet2Shimmer;
    this.redemptionCreditCardStep2BulletGroup = redemptionCreditCardStep2BulletGroup;
    this.redemptionCreditCardStep2BulletIcon1 = redemptionCreditCardStep2BulletIcon1;
    this.redemptionCreditCardStep2BulletShimmerGroup = redemptionCreditCardStep2BulletShimmerGroup;
    this.redemptionCreditCardStep2BulletText1 = redemptionCreditCardStep2BulletText1;
    this.redemptionCreditCardStep2Details1 = redemptionCreditCardStep2Details1;
    this.redemptionCreditCardStep2Details2 = redemptionCreditCardStep2Details2;
    this.redemptionCreditCardStep2DetailsNavigator = redemptionCreditCardStep2DetailsNavigator;
    this.redemptionCreditCardStep2DetailsSummaryExpandableLayoutContainer = redemptionCreditCardStep2DetailsSummaryExpandableLayoutContainer;
    this.redemptionCreditCardStep2DetailsSummaryMessageTitle = redemptionCreditCardStep2DetailsSummaryMessageTitle;
    this.redemptionCreditCardStep2ExpandableShimmer = redemptionCreditCardStep2ExpandableShimmer;
    this.redemptionCreditCardStep2TextHeader = redemptionCreditCardStep2TextHeader;
  }

  /**
   * The return type is narrowed from View to ConstraintLayout, so callers get layout-specific
   * methods without casting.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRedemptionCreditCardStep2Binding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater ignores the root's layout_ attributes and leaves the root
    // detached; the caller must attach it or return it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRedemptionCreditCardStep2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False keeps the returned view as the layout's own root; with true, the inflater would return
    // parent instead, and bind would search and cast the wrong view. Passing parent still lets the
    // inflater build the root's layout params from it.
    View root = inflater.inflate(R.layout.fragment_redemption_credit_card_step2, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true, since parent is dereferenced
      // here.
      parent.addView(root);
    }
    // Binding runs after attaching, so a missing ID is reported only once the root is already
    // inside parent.
    return bind(root);
  }

  /**
   * Also accepts a root inflated elsewhere. findViewById searches the root and all of its
   * descendants, so views nested at any depth are found.
   */
  @NonNull
  public static FragmentRedemptionCreditCardStep2Binding bind(@NonNull View rootView) {
    // On the first missing view the block is left with id holding that view's ID.
    int id;
    missingId: {
      // Example: if both this header and the text header are absent, the break here ends the block
      // at once, so only this header's ID is reported and none of the later lookups run.
      id = R.id.redemption_credit_card_step1_partition_header;
      View redemptionCreditCardStep1PartitionHeader = rootView.findViewById(id);
      if (redemptionCreditCardStep1PartitionHeader == null) {
        break missingId;
      }

      id = R.id.redemption_credit_card_step2_bullet1_shimmer;
      ShimmerTextView redemptionCreditCardStep2Bullet1Shimmer = rootView.findViewById(id);
      if (redemptionCreditCardStep2Bullet1Shimmer == null) {
        break missingId;
      }

      id = R.id.redemption_credit_card_step2_bullet2_shimmer;
      ShimmerTextView redemptionCreditCardStep2Bullet2Shimmer = rootView.findViewById(id);
      if (redemptionCreditCardStep2Bullet2Shimmer == null) {
        break missingId;
      }

      id = R.id.redemption_credit_card_step2_bullet_group;
      Group redemptionCreditCardStep2BulletGroup = rootView.findViewById(id);
      if (redemptionCreditCardStep2BulletGroup == null) {
        break missingId;
      }

      id = R.id.redemption_credit_card_step2_bullet_icon1;
      ImageView redemptionCreditCardStep2BulletIcon1 = rootView.findViewById(id);
      if (redemptionCreditCardStep2BulletIcon1 == null) {
        break missingId;
      }

      id = R.id.redemption_credit_card_step2_bullet_shimmer_group;
      Group redemptionCreditCardStep2BulletShimmerGroup = rootView.findViewById(id);
      if (redemptionCreditCardStep2BulletShimmerGroup == null) {
        break missingId;
      }

      id = R.id.redemption_credit_card_step2_bullet_text1;
      AppCompatTextView redemptionCreditCardStep2BulletText1 = rootView.findViewById(id);
      if (redemptionCreditCardStep2BulletText1 == null) {
        break missingId;
      }

      // Both SectionsList views are looked up separately and both are required, so a layout that
      // has only one of the two IDs cannot be bound.
      id = R.id.redemption_credit_card_step2_details_1;
      SectionsList redemptionCreditCardStep2Details1 = rootView.findViewById(id);
      if (redemptionCreditCardStep2Details1 == null) {
        break missingId;
      }

      id = R.id.redemption_credit_card_step2_details_2;
      SectionsList redemptionCreditCardStep2Details2 = rootView.findViewById(id);
      if (redemptionCreditCardStep2Details2 == null) {
        break missingId;
      }

      id = R.id.redemption_credit_card_step2_details_navigator;
      CreditCardFlowNavigationView redemptionCreditCardStep2DetailsNavigator = rootView.findViewById(id);
      if (redemptionCreditCardStep2DetailsNavigator == null) {
        break missingId;
      }

      id = R.id.redemption_credit_card_step2_details_summary_expandable_layout_container;
      ExpandableLayoutWithTitle redemptionCreditCardStep2DetailsSummaryExpandableLayoutContainer = rootView.findViewById(id);
      if (redemptionCreditCardStep2DetailsSummaryExpandableLayoutContainer == null) {
        break missingId;
      }

      id = R.id.redemption_credit_card_step2_details_summary_message_title;
      AppCompatTextView redemptionCreditCardStep2DetailsSummaryMessageTitle = rootView.findViewById(id);
      if (redemptionCreditCardStep2DetailsSummaryMessageTitle == null) {
        break missingId;
      }

      id = R.id.redemption_credit_card_step2_expandable_shimmer;
      ShimmerTextView redemptionCreditCardStep2ExpandableShimmer = rootView.findViewById(id);
      if (redemptionCreditCardStep2ExpandableShimmer == null) {
        break missingId;
      }

      // This is the last check; reaching the return below means all fourteen lookups returned
      // non-null.
      id = R.id.redemption_credit_card_step2_text_header;
      AppCompatTextView redemptionCreditCardStep2TextHeader = rootView.findViewById(id);
      if (redemptionCreditCardStep2TextHeader == null) {
        break missingId;
      }

      // The cast throws ClassCastException if rootView is not a ConstraintLayout, even when every
      // child view was found.
      return new FragmentRedemptionCreditCardStep2Binding((ConstraintLayout) rootView,
          redemptionCreditCardStep1PartitionHeader, redemptionCreditCardStep2Bullet1Shimmer,
          redemptionCreditCardStep2Bullet2Shimmer, redemptionCreditCardStep2BulletGroup,
          redemptionCreditCardStep2BulletIcon1, redemptionCreditCardStep2BulletShimmerGroup,
          redemptionCreditCardStep2BulletText1, redemptionCreditCardStep2Details1,
          redemptionCreditCardStep2Details2, redemptionCreditCardStep2DetailsNavigator,
          redemptionCreditCardStep2DetailsSummaryExpandableLayoutContainer,
          redemptionCreditCardStep2DetailsSummaryMessageTitle,
          redemptionCreditCardStep2ExpandableShimmer, redemptionCreditCardStep2TextHeader);
    }
    // Reached only through a break. getResourceName gives the full package:type/entry name of the
    // ID, so the message identifies the view rather than showing a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    // No partly bound instance is ever returned; callers either get every view or this exception.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
