/*
 * Gives typed, final access to the fifteen views of the fragment_redemption_credit_card_intro
 * layout: a check box, text views for an upper title, a title, three subtitles and four body
 * paragraphs, three ConstraintLayout sections, a close image button and a next button. Either
 * inflate method inflates the layout and passes its top view to bind, which can also be called
 * directly on a tree that already exists. bind looks the views up one by one and stops at the
 * first absent ID, throwing with its resource name. Only when all fifteen are found does it call
 * the private constructor, so no field is ever null.
 */
package com.velvitra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.velvitra.R;
import com.google.android.material.checkbox.MaterialCheckBox;

public final class FragmentRedemptionCreditCardIntroBinding implements ViewBinding {
  /**
   * Top view, stored by bind after casting the view it was given to ConstraintLayout; getRoot
   * returns this same object.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Found under R.id.materialCheckBox, the one ID here without the redemption_credit_card_intro_
   * prefix; its checked state is read or watched by the caller, not by this class.
   */
  @NonNull
  public final MaterialCheckBox materialCheckBox;

  /**
   * Body texts 1 to 4 map to IDs ending _body_1 to _body_4, with an underscore before the digit;
   * each one is required on its own.
   */
  @NonNull
  public final AppCompatTextView redemptionCreditCardIntroBody1;

  @NonNull
  public final AppCompatTextView redemptionCreditCardIntroBody2;

  @NonNull
  public final AppCompatTextView redemptionCreditCardIntroBody3;

  @NonNull
  public final AppCompatTextView redemptionCreditCardIntroBody4;

  @NonNull
  public final ConstraintLayout redemptionCreditCardIntroBodyLayout;

  @NonNull
  public final ConstraintLayout redemptionCreditCardIntroBottomLayout;

  /**
   * Plain android.widget.ImageButton rather than an AppCompat type; the layout element must
   * inflate to ImageButton or a subclass, or the typed assignment in bind throws
   * ClassCastException.
   */
  @NonNull
  public final ImageButton redemptionCreditCardIntroCloseButton;

  @NonNull
  public final AppCompatButton redemptionCreditCardIntroNextButton;

  @NonNull
  public final AppCompatTextView redemptionCreditCardIntroSubtitle1;

  @NonNull
  public final AppCompatTextView redemptionCreditCardIntroSubtitle2;

  @NonNull
  public final AppCompatTextView redemptionCreditCardIntroSubtitle3;

  @NonNull
  public final AppCompatTextView redemptionCreditCardIntroTitle;

  @NonNull
  public final AppCompatTextView redemptionCreditCardIntroUpperTitle;

  @NonNull
  public final ConstraintLayout redemptionCreditCardIntroUpperTitleLayout;

  private FragmentRedemptionCreditCardIntroBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialCheckBox materialCheckBox,
      @NonNull AppCompatTextView redemptionCreditCardIntroBody1,
      @NonNull AppCompatTextView redemptionCreditCardIntroBody2,
      @NonNull AppCompatTextView redemptionCreditCardIntroBody3,
      @NonNull AppCompatTextView redemptionCreditCardIntroBody4,
      @NonNull ConstraintLayout redemptionCreditCardIntroBodyLayout,
      @NonNull ConstraintLayout redemptionCreditCardIntroBottomLayout,
      @NonNull ImageButton redemptionCreditCardIntroCloseButton,
      @NonNull AppCompatButton redemptionCreditCardIntroNextButton,
      @NonNull AppCompatTextView redemptionCreditCardIntroSubtitle1,
      @NonNull AppCompatTextView redemptionCreditCardIntroSubtitle2,
      @NonNull AppCompatTextView redemptionCreditCardIntroSubtitle3,
      @NonNull AppCompatTextView redemptionCreditCardIntroTitle,
      @NonNull AppCompatTextView redemptionCreditCardIntroUpperTitle,
      @NonNull ConstraintLayout redemptionCreditCardIntroUpperTitleLayout) {
    this.rootView = rootView;
    this.materialCheckBox = materialCheckBox;
    this.redemptionCreditCardIntroBody1 = redemptionCreditCardIntroBody1;
    this.redemptionCreditCardIntroBody2 = redemptionCreditCardIntroBody2;
    this.redemptionCreditCardIntroBody3 = redemptionCreditCardIntroBody3;
    this.redemptionCreditCardIntroBody4 = redemptionCreditCardIntroBody4;
    this.redemptionCreditCardIntroBodyLayout = redemptionCreditCardIntroBodyLayout;
    this.redemptionCreditCardIntroBottomLayout = redemptionCreditCardIntroBottomLayout;
    this.redemptionCreditCardIntroCloseButton = redemptionCreditCardIntroCloseButton;
    this.redemptionCreditCardIntroNextButton = redemptionCreditCardIntroNextButton;
    this.redemptionCreditCardIntroSubtitle1 = redemptionCreditCardIntroSubtitle1;
    this.redemptionCreditCardIntroSubtitle2 = redemptionCreditCardIntroSubtitle2;
    this.redemptionCreditCardIntroSubtitle3 = redemptionCreditCardIntroSubtitle3;
    this.redemptionCreditCardIntroTitle = redemptionCreditCardIntroTitle;
    this.redemptionCreditCardIntroUpperTitle = redemptionCreditCardIntroUpperTitle;
    this.redemptionCreditCardIntroUpperTitleLayout = redemptionCreditCardIntroUpperTitleLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Same as inflate(inflater, null, false); the returned root has no parent and no layout params
   * taken from a container.
   */
  @NonNull
  public static FragmentRedemptionCreditCardIntroBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRedemptionCreditCardIntroBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so inflate returns the layout's own root; parent, if given, still
    // supplies layout params, and attaching happens separately below.
    View root = inflater.inflate(R.layout.fragment_redemption_credit_card_intro, parent, false);
    // Needs a non-null parent when true, since addView is called on it directly; the view is added
    // before bind runs.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Accepts a tree inflated elsewhere; the top view must be a ConstraintLayout, and findViewById
   * finds the fifteen views anywhere beneath it.
   */
  @NonNull
  public static FragmentRedemptionCreditCardIntroBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first one missing leaves the block
    // with its ID kept in id, which is then reported.
    int id;
    missingId: {
      // Checked first, so if the check box and any later view were both absent, only the check box
      // ID would be reported.
      id = R.id.materialCheckBox;
      MaterialCheckBox materialCheckBox = rootView.findViewById(id);
      if (materialCheckBox == null) {
        break missingId;
      }

      id = R.id.redemption_credit_card_intro_body_1;
      AppCompatTextView redemptionCreditCardIntroBody1 = rootView.findViewById(id);
      if (redemptionCreditCardIntroBody1 == null) {
        break missingId;
      }

      id = R.id.redemption_credit_card_intro_body_2;
      AppCompatTextView redemptionCreditCardIntroBody2 = rootView.findViewById(id);
      if (redemptionCreditCardIntroBody2 == null) {
        break missingId;
      }

      id = R.id.redemption_credit_card_intro_body_3;
      AppCompatTextView redemptionCreditCardIntroBody3 = rootView.findViewById(id);
      if (redemptionCreditCardIntroBody3 == null) {
        break missingId;
      }

      id = R.id.redemption_credit_card_intro_body_4;
      AppCompatTextView redemptionCreditCardIntroBody4 = rootView.findViewById(id);
      if (redemptionCreditCardIntroBody4 == null) {
        break missingId;
      }

      id = R.id.redemption_credit_card_intro_body_layout;
      ConstraintLayout redemptionCreditCardIntroBodyLayout = rootView.findViewById(id);
      if (redemptionCreditCardIntroBodyLayout == null) {
        break missingId;
      }

      id = R.id.redemption_credit_card_intro_bottom_layout;
      ConstraintLayout redemptionCreditCardIntroBottomLayout = rootView.findViewById(id);
      if (redemptionCreditCardIntroBottomLayout == null) {
        break missingId;
      }

      id = R.id.redemption_credit_card_intro_close_button;
      ImageButton redemptionCreditCardIntroCloseButton = rootView.findViewById(id);
      if (redemptionCreditCardIntroCloseButton == null) {
        break missingId;
      }

      id = R.id.redemption_credit_card_intro_next_button;
      AppCompatButton redemptionCreditCardIntroNextButton = rootView.findViewById(id);
      if (redemptionCreditCardIntroNextButton == null) {
        break missingId;
      }

      id = R.id.redemption_credit_card_intro_subtitle_1;
      AppCompatTextView redemptionCreditCardIntroSubtitle1 = rootView.findViewById(id);
      if (redemptionCreditCardIntroSubtitle1 == null) {
        break missingId;
      }

      id = R.id.redemption_credit_card_intro_subtitle_2;
      AppCompatTextView redemptionCreditCardIntroSubtitle2 = rootView.findViewById(id);
      if (redemptionCreditCardIntroSubtitle2 == null) {
        break missingId;
      }

      id = R.id.redemption_credit_card_intro_subtitle_3;
      AppCompatTextView redemptionCreditCardIntroSubtitle3 = rootView.findViewById(id);
      if (redemptionCreditCardIntroSubtitle3 == null) {
        break missingId;
      }

      id = R.id.redemption_credit_card_intro_title;
      AppCompatTextView redemptionCreditCardIntroTitle = rootView.findViewById(id);
      if (redemptionCreditCardIntroTitle == null) {
        break missingId;
      }

      id = R.id.redemption_credit_card_intro_upper_title;
      AppCompatTextView redemptionCreditCardIntroUpperTitle = rootView.findViewById(id);
      if (redemptionCreditCardIntroUpperTitle == null) {
        break missingId;
      }

      // Last check; passing it is the only path to the constructor below.
      id = R.id.redemption_credit_card_intro_upper_title_layout;
      ConstraintLayout redemptionCreditCardIntroUpperTitleLayout = rootView.findViewById(id);
      if (redemptionCreditCardIntroUpperTitleLayout == null) {
        break missingId;
      }

      // The cast happens after all lookups; a root of another type throws ClassCastException here
      // instead of the missing-view error.
      return new FragmentRedemptionCreditCardIntroBinding((ConstraintLayout) rootView,
          materialCheckBox, redemptionCreditCardIntroBody1, redemptionCreditCardIntroBody2,
          redemptionCreditCardIntroBody3, redemptionCreditCardIntroBody4,
          redemptionCreditCardIntroBodyLayout, redemptionCreditCardIntroBottomLayout,
          redemptionCreditCardIntroCloseButton, redemptionCreditCardIntroNextButton,
          redemptionCreditCardIntroSubtitle1, redemptionCreditCardIntroSubtitle2,
          redemptionCreditCardIntroSubtitle3, redemptionCreditCardIntroTitle,
          redemptionCreditCardIntroUpperTitle, redemptionCreditCardIntroUpperTitleLayout);
    }
    // getResourceName turns the int ID into a name ending in, for example,
    // :id/redemption_credit_card_intro_title, which makes the message readable; the exception is
    // unchecked, so callers of inflate see it without a declared throws.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
