/*
 * Binds the fragment_block_my_credit_card_step_test_timeline layout: its ConstraintLayout root
 * plus nine child views, including a RecyclerView and a plain View with the dropshadow ID. It
 * looks up the same step3 header, button, navigator and toggle-group IDs as the step 3 binding,
 * but each instance holds only views from the tree it was given. The inflate overloads end in
 * bind, which builds an instance only when every lookup finds its view and otherwise throws naming
 * the first missing ID.
 */
package com.velvitra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.velvitra.R;
import com.velvitra.base.flow.view.CreditCardFlowNavigationView;
import com.google.android.material.button.MaterialButtonToggleGroup;

public final class FragmentBlockMyCreditCardStepTestTimelineBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button blockMyCreditCardStep3DelBtn;

  @NonNull
  public final CreditCardFlowNavigationView blockMyCreditCardStep3DetailsNavigator;

  @NonNull
  public final LinearLayout blockMyCreditCardStep3Header;

  @NonNull
  public final Button blockMyCreditCardStep3HomeBtn;

  @NonNull
  public final AppCompatTextView blockMyCreditCardStep3TextBigHeader;

  @NonNull
  public final AppCompatTextView blockMyCreditCardStep3TextSmallHeader;

  @NonNull
  public final MaterialButtonToggleGroup blockMyCreditCardStep3ToggleButtonGroup;

  /**
   * Typed as plain View, so bind accepts any view class carrying this ID; only its presence is
   * checked.
   */
  @NonNull
  public final View dropshadow;

  /**
   * bind sets no adapter or layout manager on this list; any configuration happens in the caller.
   */
  @NonNull
  public final RecyclerView recyclerview;

  /**
   * Private; called only from bind after all nine lookups succeed.
   */
  private FragmentBlockMyCreditCardStepTestTimelineBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button blockMyCreditCardStep3DelBtn,
      @NonNull CreditCardFlowNavigationView blockMyCreditCardStep3DetailsNavigator,
      @NonNull LinearLayout blockMyCreditCardStep3Header, @NonNull Button blockMyCreditCardStep3HomeBtn,
      @NonNull AppCompatTextView blockMyCreditCardStep3TextBigHeader,
      @NonNull AppCompatTextView blockMyCreditCardStep3TextSmallHeader,
      @NonNull MaterialButtonToggleGroup blockMyCreditCardStep3ToggleButtonGroup,
      @NonNull View dropshadow, @NonNull RecyclerView recyclerview) {
    this.rootView = rootView;
    this.blockMyCreditCardStep3DelBtn = blockMyCreditCardStep3DelBtn;
    this.blockMyCreditCardStep3DetailsNavigator = blockMyCreditCardStep3DetailsNavigator;
    this.blockMyCreditCardStep3Header = blockMyCreditCardStep3Header;
    this.blockMyCreditCardStep3HomeBtn = blockMyCreditCardStep3HomeBtn;
    this.blockMyCreditCardStep3TextBigHeader = blockMyCreditCardStep3TextBigHeader;
    this.blockMyCreditCardStep3TextSmallHeader = blockMyCreditCardStep3TextSmallHeader;
    this.blockMyCreditCardStep3ToggleButtonGroup = blockMyCreditCardStep3ToggleButtonGroup;
    this.dropshadow = dropshadow;
    this.recyclerview = recyclerview;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the exact root passed to bind, so it can be added to or removed from a container
    // directly.
    return rootView;
  }

  @NonNull
  public static FragmentBlockMyCreditCardStepTestTimelineBinding inflate(
      @NonNull LayoutInflater inflater) {
    // The root is inflated detached, and its XML layout parameters have no container to be
    // resolved against.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBlockMyCreditCardStepTestTimelineBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here so the returned view is the layout root rather than parent,
    // which keeps bind searching the right tree.
    View root = inflater.inflate(R.layout.fragment_block_my_credit_card_step_test_timeline, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBlockMyCreditCardStepTestTimelineBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view; id then holds that view's ID.
    int id;
    // Lookups run from the header controls down to the list; when several views are missing, only
    // the first in this order appears in the exception.
    missingId: {
      id = R.id.block_my_credit_card_step3_del_btn;
      Button blockMyCreditCardStep3DelBtn = rootView.findViewById(id);
      if (blockMyCreditCardStep3DelBtn == null) {
        break missingId;
      }

      id = R.id.block_my_credit_card_step3_details_navigator;
      CreditCardFlowNavigationView blockMyCreditCardStep3DetailsNavigator = rootView.findViewById(id);
      if (blockMyCreditCardStep3DetailsNavigator == null) {
        break missingId;
      }

      id = R.id.block_my_credit_card_step3_header;
      LinearLayout blockMyCreditCardStep3Header = rootView.findViewById(id);
      if (blockMyCreditCardStep3Header == null) {
        break missingId;
      }

      id = R.id.block_my_credit_card_step3_home_btn;
      Button blockMyCreditCardStep3HomeBtn = rootView.findViewById(id);
      if (blockMyCreditCardStep3HomeBtn == null) {
        break missingId;
      }

      id = R.id.block_my_credit_card_step3_text_big_header;
      AppCompatTextView blockMyCreditCardStep3TextBigHeader = rootView.findViewById(id);
      if (blockMyCreditCardStep3TextBigHeader == null) {
        break missingId;
      }

      id = R.id.block_my_credit_card_step3_text_small_header;
      AppCompatTextView blockMyCreditCardStep3TextSmallHeader = rootView.findViewById(id);
      if (blockMyCreditCardStep3TextSmallHeader == null) {
        break missingId;
      }

      id = R.id.block_my_credit_card_step3_toggle_button_group;
      MaterialButtonToggleGroup blockMyCreditCardStep3ToggleButtonGroup = rootView.findViewById(id);
      if (blockMyCreditCardStep3ToggleButtonGroup == null) {
        break missingId;
      }

      id = R.id.dropshadow;
      // Declared as View, so unlike the typed lookups above this assignment cannot raise
      // ClassCastException.
      View dropshadow = rootView.findViewById(id);
      if (dropshadow == null) {
        break missingId;
      }

      id = R.id.recyclerview;
      RecyclerView recyclerview = rootView.findViewById(id);
      if (recyclerview == null) {
        break missingId;
      }

      // The cast holds only if the layout's root element is a ConstraintLayout; on another tree it
      // throws ClassCastException even when all IDs exist.
      return new FragmentBlockMyCreditCardStepTestTimelineBinding((ConstraintLayout) rootView,
          blockMyCreditCardStep3DelBtn, blockMyCreditCardStep3DetailsNavigator,
          blockMyCreditCardStep3Header, blockMyCreditCardStep3HomeBtn,
          blockMyCreditCardStep3TextBigHeader, blockMyCreditCardStep3TextSmallHeader,
          blockMyCreditCardStep3ToggleButtonGroup, dropshadow, recyclerview);
    }
    // Converts the numeric ID to its package:type/entry name for the message; a layout without the
    // list, for example, gives a name ending in id/recyclerview.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
