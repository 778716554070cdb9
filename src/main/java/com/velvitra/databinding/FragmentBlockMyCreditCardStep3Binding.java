/*
 * Wraps the inflated fragment_block_my_credit_card_step3 layout in an object whose public final
 * fields hold twelve child views plus the ConstraintLayout root. Both inflate overloads end in
 * bind, and bind can also be called directly on a view tree the caller already holds. bind looks
 * up every child by ID in a fixed order and builds an instance only when all lookups succeed, so
 * every field of a returned object is non-null. A missing view stops construction with a
 * NullPointerException naming that resource, so no partial binding is ever returned.
 */
package com.velvitra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.velvitra.R;
import com.velvitra.base.flow.view.CreditCardFlowNavigationView;
import com.google.android.material.button.MaterialButtonToggleGroup;

/**
 * Instances come only from bind through the private constructor, and the fields stay tied to the
 * views found at that moment, so a freshly inflated tree needs a new binding.
 */
public final class FragmentBlockMyCreditCardStep3Binding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView blockMyCreditCardStep1EmptyStateImage;

  @NonNull
  public final AppCompatTextView blockMyCreditCardStep3Address;

  @NonNull
  public final AppCompatTextView blockMyCreditCardStep3ContactToDeliver;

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

  @NonNull
  public final AppCompatTextView blockMyCreditCardStep3UpdateAddress;

  @NonNull
  public final AppCompatButton moreLanguagesButton;

  /**
   * Only stores references; the null checks have already been done in bind, its sole caller.
   */
  private FragmentBlockMyCreditCardStep3Binding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView blockMyCreditCardStep1EmptyStateImage,
      @NonNull AppCompatTextView blockMyCreditCardStep3Address,
      @NonNull AppCompatTextView blockMyCreditCardStep3ContactToDeliver,
      @NonNull Button blockMyCreditCardStep3DelBtn,
      @NonNull CreditCardFlowNavigationView blockMyCreditCardStep3DetailsNavigator,
      @NonNull LinearLayout blockMyCreditCardStep3Header, @NonNull Button blockMyCreditCardStep3HomeBtn,
      @NonNull AppCompatTextView blockMyCreditCardStep3TextBigHeader,
      @NonNull AppCompatTextView blockMyCreditCardStep3TextSmallHeader,
      @NonNull MaterialButtonToggleGroup blockMyCreditCardStep3ToggleButtonGroup,
      @NonNull AppCompatTextView blockMyCreditCardStep3UpdateAddress,
      @NonNull AppCompatButton moreLanguagesButton) {
    this.rootView = rootView;
    this.blockMyCreditCardStep1EmptyStateImage = blockMyCreditCardStep1EmptyStateImage;
    this.blockMyCreditCardStep3Address = blockMyCreditCardStep3Address;
    this.blockMyCreditCardStep3ContactToDeliver = blockMyCreditCardStep3ContactToDeliver;
    this.blockMyCreditCardStep3DelBtn = blockMyCreditCardStep3DelBtn;
    this.blockMyCreditCardStep3DetailsNavigator = blockMyCreditCardStep3DetailsNavigator;
    this.blockMyCreditCardStep3Header = blockMyCreditCardStep3Header;
    this.blockMyCreditCardStep3HomeBtn = blockMyCreditCardStep3HomeBtn;
    this.blockMyCreditCardStep3TextBigHeader = blockMyCreditCardStep3TextBigHeader;
    this.blockMyCreditCardStep3TextSmallHeader = blockMyCreditCardStep3TextSmallHeader;
    this.blockMyCreditCardStep3ToggleButtonGroup = blockMyCreditCardStep3ToggleButtonGroup;
    this.blockMyCreditCardStep3UpdateAddress = blockMyCreditCardStep3UpdateAddress;
    this.moreLanguagesButton = moreLanguagesButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBlockMyCreditCardStep3Binding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the root's XML layout parameters have no container to be resolved
    // against, and nothing is attached; the caller places getRoot into a hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBlockMyCreditCardStep3Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes parent so the root's layout attributes become LayoutParams for that container, but
    // always with attach false, because attaching inside inflate would make it return parent
    // instead of the layout root that bind must search.
    View root = inflater.inflate(R.layout.fragment_block_my_credit_card_step3, parent, false);
    // Adding after inflation gives the same attached result as attaching during inflate, while
    // root still refers to the layout's own top view.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBlockMyCreditCardStep3Binding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view; id then holds that view's ID.
    int id;
    // Each step sets id before its lookup, so this order decides which ID is reported when several
    // are missing; for example, if both the address view and the more-languages button are absent,
    // only block_my_credit_card_step3_address is named.
    missingId: {
      id = R.id.block_my_credit_card_step1_empty_state_image;
      // findViewById searches rootView and its descendants, and the typed assignment casts the
      // result; a view with this ID but another class fails with ClassCastException here rather
      // than through the missing-ID path.
      AppCompatImageView blockMyCreditCardStep1EmptyStateImage = rootView.findViewById(id);
      if (blockMyCreditCardStep1EmptyStateImage == null) {
        break missingId;
      }

      id = R.id.block_my_credit_card_step3_address;
      AppCompatTextView blockMyCreditCardStep3Address = rootView.findViewById(id);
      if (blockMyCreditCardStep3Address == null) {
        break missingId;
      }

      id = R.id.block_my_credit_card_step3_contact_to_deliver;
      AppCompatTextView blockMyCreditCardStep3ContactToDeliver = rootView.findViewById(id);
      if (blockMyCreditCardStep3ContactToDeliver == null) {
        break missingId;
      }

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

      id = R.id.block_my_credit_card_step3_update_address;
      AppCompatTextView blockMyCreditCardStep3UpdateAddress = rootView.findViewById(id);
      if (blockMyCreditCardStep3UpdateAddress == null) {
        break missingId;
      }

      id = R.id.more_languages_button;
      AppCompatButton moreLanguagesButton = rootView.findViewById(id);
      if (moreLanguagesButton == null) {
        break missingId;
      }

      // Reached only after all twelve lookups returned non-null; the cast requires the layout's
      // root to be a ConstraintLayout.
      return new FragmentBlockMyCreditCardStep3Binding((ConstraintLayout) rootView,
          blockMyCreditCardStep1EmptyStateImage, blockMyCreditCardStep3Address,
          blockMyCreditCardStep3ContactToDeliver, blockMyCreditCardStep3DelBtn,
          blockMyCreditCardStep3DetailsNavigator, blockMyCreditCardStep3Header,
          blockMyCreditCardStep3HomeBtn, blockMyCreditCardStep3TextBigHeader,
          blockMyCreditCardStep3TextSmallHeader, blockMyCreditCardStep3ToggleButtonGroup,
          blockMyCreditCardStep3UpdateAddress, moreLanguagesButton);
    }
    // Runs only after a break; getResourceName turns the int ID into its package:type/entry form,
    // so a missing address view yields a message ending in id/block_my_credit_card_step3_address.
    String missingId = rootView.getResources().getResourceName(id);
    // Failing here surfaces a layout without a required view at binding time, not later at the
    // first field access.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
