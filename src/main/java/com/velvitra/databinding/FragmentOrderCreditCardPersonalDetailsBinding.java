/*
 * Turns the personal-details layout resource into a view tree, or wraps one already inflated from
 * it, and exposes thirty views found under its root as typed final fields. Both inflate overloads
 * end in bind. bind looks each id up under the root in a fixed order and then either builds the
 * holder through the private constructor or throws, naming the first id it could not find. The
 * root must be a ConstraintLayout, and getRoot hands it back so a caller can attach it or return
 * it as a fragment's view. After construction nothing is looked up again, so every field refers to
 * a view in the tree that was passed to bind.
 */
package com.velvitra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import com.velvitra.R;
import com.branotec.utils.widgets.accessibility.ClickableLinearLayout;
import com.branotec.utils.widgets.shimmer.ShimmerTextView;

/**
 * Holds one typed reference per view id, each set exactly once. Instances exist only through bind,
 * because the constructor is private. The fields are strong references, so the whole view tree
 * stays reachable for as long as a binding object is held.
 */
public final class FragmentOrderCreditCardPersonalDetailsBinding implements ViewBinding {
  /**
   * Kept private and returned through getRoot, whose return type narrows the ViewBinding contract
   * from View to ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The address row is bound as this edit button plus a layout, a title and a value. The email and
   * phone rows repeat that set of four.
   */
  @NonNull
  public final AppCompatImageButton orderCreditCardPersonalDetailsAddressEditIcon;

  @NonNull
  public final ConstraintLayout orderCreditCardPersonalDetailsAddressLayout;

  @NonNull
  public final AppCompatTextView orderCreditCardPersonalDetailsAddressTitle;

  @NonNull
  public final AppCompatTextView orderCreditCardPersonalDetailsAddressValue;

  /**
   * A single text view outside the four rows, bound like every other id and required to be
   * present.
   */
  @NonNull
  public final AppCompatTextView orderCreditCardPersonalDetailsDescription;

  /**
   * The email row has the same four-view shape as the address row, so code that fills one row can
   * be mirrored for the other.
   */
  @NonNull
  public final AppCompatImageButton orderCreditCardPersonalDetailsEmailEditIcon;

  @NonNull
  public final ConstraintLayout orderCreditCardPersonalDetailsEmailLayout;

  @NonNull
  public final AppCompatTextView orderCreditCardPersonalDetailsEmailTitle;

  @NonNull
  public final AppCompatTextView orderCreditCardPersonalDetailsEmailValue;

  /**
   * Five ConstraintLayout guidelines, which are invisible anchors that other views in the layout
   * are constrained to. Nothing in this class reads them beyond binding, but bind still fails if
   * any of them is absent.
   */
  @NonNull
  public final Guideline orderCreditCardPersonalDetailsGuideline1;

  @NonNull
  public final Guideline orderCreditCardPersonalDetailsGuideline2;

  @NonNull
  public final Guideline orderCreditCardPersonalDetailsGuideline3;

  @NonNull
  public final Guideline orderCreditCardPersonalDetailsGuideline4;

  @NonNull
  public final Guideline orderCreditCardPersonalDetailsGuideline5;

  /**
   * The name row has only a layout, a title and a value, so there is no edit button to attach a
   * listener to for it.
   */
  @NonNull
  public final ConstraintLayout orderCreditCardPersonalDetailsNameLayout;

  @NonNull
  public final AppCompatTextView orderCreditCardPersonalDetailsNameTitle;

  @NonNull
  public final AppCompatTextView orderCreditCardPersonalDetailsNameValue;

  /**
   * The note row is bound as three views: a ClickableLinearLayout, an icon and a text.
   */
  @NonNull
  public final ClickableLinearLayout orderCreditCardPersonalDetailsNoteClickableLayout;

  @NonNull
  public final AppCompatImageView orderCreditCardPersonalDetailsNoteNoteIcon;

  @NonNull
  public final AppCompatTextView orderCreditCardPersonalDetailsNoteText;

  /**
   * The phone row is the last of the three rows that carry an edit button.
   */
  @NonNull
  public final AppCompatImageButton orderCreditCardPersonalDetailsPhoneEditIcon;

  @NonNull
  public final ConstraintLayout orderCreditCardPersonalDetailsPhoneLayout;

  @NonNull
  public final AppCompatTextView orderCreditCardPersonalDetailsPhoneTitle;

  @NonNull
  public final AppCompatTextView orderCreditCardPersonalDetailsPhoneValue;

  /**
   * Five ShimmerTextView views, numbered from 1 like the guidelines. Which views the group below
   * references is set in the layout, not here.
   */
  @NonNull
  public final ShimmerTextView orderCreditCardPersonalDetailsShimmer1;

  @NonNull
  public final ShimmerTextView orderCreditCardPersonalDetailsShimmer2;

  @NonNull
  public final ShimmerTextView orderCreditCardPersonalDetailsShimmer3;

  @NonNull
  public final ShimmerTextView orderCreditCardPersonalDetailsShimmer4;

  @NonNull
  public final ShimmerTextView orderCreditCardPersonalDetailsShimmer5;

  /**
   * A ConstraintLayout Group: setting its visibility applies to every view it references, so one
   * call can show or hide that set together.
   */
  @NonNull
  public final Group orderCreditCardPersonalDetailsShimmerGroup;

  /**
   * Only bind calls this, and only after every lookup has succeeded, so no argument is null. The
   * parameter order must match the argument list in bind exactly. Many parameters share a type, so
   * a swapped pair would still compile but would store the wrong view in a field.
   */
  private FragmentOrderCreditCardPersonalDetailsBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageButton orderCreditCardPersonalDetailsAddressEditIcon,
      @NonNull ConstraintLayout orderCreditCardPersonalDetailsAddressLayout,
      @NonNull AppCompatTextView orderCreditCardPersonalDetailsAddressTitle,
      @NonNull AppCompatTextView orderCreditCardPersonalDetailsAddressValue,
      @NonNull AppCompatTextView orderCreditCardPersonalDetailsDescription,
      @NonNull AppCompatImageButton orderCreditCardPersonalDetailsEmailEditIcon,
      @NonNull ConstraintLayout orderCreditCardPersonalDetailsEmailLayout,
      @NonNull AppCompatTextView orderCreditCardPersonalDetailsEmailTitle,
      @NonNull AppCompatTextView orderCreditCardPersonalDetailsEmailValue,
      @NonNull Guideline orderCreditCardPersonalDetailsGuideline1,
      @NonNull Guideline orderCreditCardPersonalDetailsGuideline2,
      @NonNull Guideline orderCreditCardPersonalDetailsGuideline3,
      @NonNull Guideline orderCreditCardPersonalDetailsGuideline4,
      @NonNull Guideline orderCreditCardPersonalDetailsGuideline5,
      @NonNull ConstraintLayout orderCreditCardPersonalDetailsNameLayout,
      @NonNull AppCompatTextView orderCreditCardPersonalDetailsNameTitle,
      @NonNull AppCompatTextView orderCreditCardPersonalDetailsNameValue,
      @NonNull ClickableLinearLayout orderCreditCardPersonalDetailsNoteClickableLayout,
      @NonNull AppCompatImageView orderCreditCardPersonalDetailsNoteNoteIcon,
      @NonNull AppCompatTextView orderCreditCardPersonalDetailsNoteText,
      @NonNull AppCompatImageButton orderCreditCardPersonalDetailsPhoneEditIcon,
      @NonNull ConstraintLayout orderCreditCardPersonalDetailsPhoneLayout,
      @NonNull AppCompatTextView orderCreditCardPersonalDetailsPhoneTitle,
      @NonNull AppCompatTextView orderCreditCardPersonalDetailsPhoneValue,
      @NonNull ShimmerTextView orderCreditCardPersonalDetailsShimmer1,
      @NonNull ShimmerTextView orderCreditCardPersonalDetailsShimmer2,
      @NonNull ShimmerTextView orderCreditCardPersonalDetailsShimmer3,
      @NonNull ShimmerTextView orderCreditCardPersonalDetailsShimmer4,
      @NonNull ShimmerTextView orderCreditCardPersonalDetailsShimmer5,
      @NonNull Group orderCreditCardPersonalDetailsShimmerGroup) {
    // Plain assignments with no checks. Any new field needs a matching parameter here, a lookup in
    // bind and an argument at the constructor call, or the class will not compile.
    this.rootView = rootView;
    this.orderCreditCardPersonalDetailsAddressEditIcon = orderCreditCardPersonalDetailsAddressEditIcon;
    this.orderCreditCardPersonalDetailsAddressLayout = orderCreditCardPersonalDetailsAddressLayout;
    this.orderCreditCardPersonalDetailsAddressTitle = orderCreditCardPersonalDetailsAddressTitle;
    this.orderCreditCardPersonalDetailsAddressValue = orderCreditCardPersonalDetailsAddressValue;
    this.orderCreditCardPersonalDetailsDescription = orderCreditCardPersonalDetailsDescription;
    this.orderCreditCardPersonalDetailsEmailEditIcon = orderCreditCardPersonalDetailsEmailEditIcon;
    this.orderCreditCardPersonalDetailsEmailLayout = orderCreditCardPersonalDetailsEmailLayout;
    this.orderCreditCardPersonalDetailsEmailTitle = orderCreditCardPersonalDetailsEmailTitle;
    this.orderCreditCardPersonalDetailsEmailValue = orderCreditCardPersonalDetailsEmailValue;
    this.orderCreditCardPersonalDetailsGuideline1 = orderCreditCardPersonalDetailsGuideline1;
    this.orderCreditCardPersonalDetailsGuideline2 = orderCreditCardPersonalDetailsGuideline2;
    this.orderCreditCardPersonalDetailsGuideline3 = orderCreditCardPersonalDetailsGuideline3;
    this.orderCreditCardPersonalDetailsGuideline4 = orderCreditCardPersonalDetailsGuideline4;
    this.orderCreditCardPersonalDetailsGuideline5 = orderCreditCardPersonalDetailsGuideline5;
    this.orderCreditCardPersonalDetailsNameLayout = orderCreditCardPersonalDetailsNameLayout;
    this.orderCreditCardPersonalDetailsNameTitle = orderCreditCardPersonalDetailsNameTitle;
    this.orderCreditCardPersonalDetailsNameValue = orderCreditCardPersonalDetailsNameValue;
    this.orderCreditCardPersonalDetailsNoteClickableLayout = orderCreditCardPersonalDetailsNoteClickableLayout;
    this.orderCreditCardPersonalDetailsNoteNoteIcon = orderCreditCardPersonalDetailsNoteNoteIcon;
    this.orderCreditCardPersonalDetailsNoteText = orderCreditCardPersonalDetailsNoteText;
    this.orderCreditCardPersonalDetailsPhoneEditIcon = orderCreditCardPersonalDetailsPhoneEditIcon;
    this.orderCreditCardPersonalDetailsPhoneLayout = orderCreditCardPersonalDetailsPhoneLayout;
    this.orderCreditCardPersonalDetailsPhoneTitle = orderCreditCardPersonalDetailsPhoneTitle;
    this.orderCreditCardPersonalDetailsPhoneValue = orderCreditCardPersonalDetailsPhoneValue;
    this.orderCreditCardPersonalDetailsShimmer1 = orderCreditCardPersonalDetailsShimmer1;
    this.orderCreditCardPersonalDetailsShimmer2 = orderCreditCardPersonalDetailsShimmer2;
    this.orderCreditCardPersonalDetailsShimmer3 = orderCreditCardPersonalDetailsShimmer3;
    this.orderCreditCardPersonalDetailsShimmer4 = orderCreditCardPersonalDetailsShimmer4;
    this.orderCreditCardPersonalDetailsShimmer5 = orderCreditCardPersonalDetailsShimmer5;
    this.orderCreditCardPersonalDetailsShimmerGroup = orderCreditCardPersonalDetailsShimmerGroup;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the same view that was passed to bind. After inflate with attachToParent false, the
    // caller still has to add it to a parent itself.
    return rootView;
  }

  @NonNull
  public static FragmentOrderCreditCardPersonalDetailsBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Passing a null parent means the root's XML layout parameters are not built for any parent.
    // Use the three-argument form when the eventual container is known.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentOrderCreditCardPersonalDetailsBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attachToRoot false lets the inflater create layout parameters suited
    // to the parent's type without adding the view. The root is therefore complete, and not yet
    // attached, when bind runs.
    View root = inflater.inflate(R.layout.fragment_order_credit_card_personal_details, parent, false);
    // When attachToParent is true the parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      // The view is added before binding, so if bind then throws, the view stays in the parent.
      parent.addView(root);
    }
    // bind receives the inflated root, not the parent, so the lookups stay inside this layout even
    // if the parent holds other views with the same ids.
    return bind(root);
  }

  /**
   * Works on any view already inflated from this layout. The cast at the constructor call requires
   * the root to be a ConstraintLayout; otherwise a ClassCastException is thrown, and only after
   * every lookup has succeeded.
   */
  @NonNull
  public static FragmentOrderCreditCardPersonalDetailsBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    // Lookups run in field order, and the first null ends the block. For example, if both
    // address_edit_icon and shimmer_group are missing, only address_edit_icon is reported, so
    // fixing it can reveal the next missing id.
    missingId: {
      // findViewById searches rootView and its descendants. The assignment casts the result, so a
      // view with this id but an unrelated class throws ClassCastException here instead of
      // reaching the message below.
      id = R.id.order_credit_card_personal_details_address_edit_icon;
      AppCompatImageButton orderCreditCardPersonalDetailsAddressEditIcon = rootView.findViewById(id);
      if (orderCreditCardPersonalDetailsAddressEditIcon == null) {
        break missingId;
      }

      id = R.id.order_credit_card_personal_details_address_layout;
      ConstraintLayout orderCreditCardPersonalDetailsAddressLayout = rootView.findViewById(id);
      if (orderCreditCardPersonalDetailsAddressLayout == null) {
        break missingId;
      }

      id = R.id.order_credit_card_personal_details_address_title;
      AppCompatTextView orderCreditCardPersonalDetailsAddressTitle = rootView.findViewById(id);
      if (orderCreditCardPersonalDetailsAddressTitle == null) {
        break missingId;
      }

      id = R.id.order_credit_card_personal_details_address_value;
      AppCompatTextView orderCreditCardPersonalDetailsAddressValue = rootView.findViewById(id);
      if (orderCreditCardPersonalDetailsAddressValue == null) {
        break missingId;
      }

      id = R.id.order_credit_card_personal_details_description;
      AppCompatTextView orderCreditCardPersonalDetailsDescription = rootView.findViewById(id);
      if (orderCreditCardPersonalDetailsDescription == null) {
        break missingId;
      }

      id = R.id.order_credit_card_personal_details_email_edit_icon;
      AppCompatImageButton orderCreditCardPersonalDetailsEmailEditIcon = rootView.findViewById(id);
      if (orderCreditCardPersonalDetailsEmailEditIcon == null) {
        break missingId;
      }

      id = R.id.order_credit_card_personal_details_email_layout;
      ConstraintLayout orderCreditCardPersonalDetailsEmailLayout = rootView.findViewById(id);
      if (orderCreditCardPersonalDetailsEmailLayout == null) {
        break missingId;
      }

      id = R.id.order_credit_card_personal_details_email_title;
      AppCompatTextView orderCreditCardPersonalDetailsEmailTitle = rootView.findViewById(id);
      if (orderCreditCardPersonalDetailsEmailTitle == null) {
        break missingId;
      }

      id = R.id.order_credit_card_personal_details_email_value;
      AppCompatTextView orderCreditCardPersonalDetailsEmailValue = rootView.findViewById(id);
      if (orderCreditCardPersonalDetailsEmailValue == null) {
        break missingId;
      }

      // Guidelines are required like visible views, so a layout variant that drops any of the five
      // fails at one of these checks.
      id = R.id.order_credit_card_personal_details_guideline_1;
      Guideline orderCreditCardPersonalDetailsGuideline1 = rootView.findViewById(id);
      if (orderCreditCardPersonalDetailsGuideline1 == null) {
        break missingId;
      }

      id = R.id.order_credit_card_personal_details_guideline_2;
      Guideline orderCreditCardPersonalDetailsGuideline2 = rootView.findViewById(id);
      if (orderCreditCardPersonalDetailsGuideline2 == null) {
        break missingId;
      }

      id = R.id.order_credit_card_personal_details_guideline_3;
      Guideline orderCreditCardPersonalDetailsGuideline3 = rootView.findViewById(id);
      if (orderCreditCardPersonalDetailsGuideline3 == null) {
        break missingId;
      }

      id = R.id.order_credit_card_personal_details_guideline_4;
      Guideline orderCreditCardPersonalDetailsGuideline4 = rootView.findViewById(id);
      if (orderCreditCardPersonalDetailsGuideline4 == null) {
        break missingId;
      }

      id = R.id.order_credit_card_personal_details_guideline_5;
      Guideline orderCreditCardPersonalDetailsGuideline5 = rootView.findViewById(id);
      if (orderCreditCardPersonalDetailsGuideline5 == null) {
        break missingId;
      }

      id = R.id.order_credit_card_personal_details_name_layout;
      ConstraintLayout orderCreditCardPersonalDetailsNameLayout = rootView.findViewById(id);
      if (orderCreditCardPersonalDetailsNameLayout == null) {
        break missingId;
      }

      id = R.id.order_credit_card_personal_details_name_title;
      AppCompatTextView orderCreditCardPersonalDetailsNameTitle = rootView.findViewById(id);
      if (orderCreditCardPersonalDetailsNameTitle == null) {
        break missingId;
      }

      id = R.id.order_credit_card_personal_details_name_value;
      AppCompatTextView orderCreditCardPersonalDetailsNameValue = rootView.findViewById(id);
      if (orderCreditCardPersonalDetailsNameValue == null) {
        break missingId;
      }

      // The expected type here is the library's ClickableLinearLayout, so a plain LinearLayout
      // with this id would fail the cast.
      id = R.id.order_credit_card_personal_details_note_clickable_layout;
      ClickableLinearLayout orderCreditCardPersonalDetailsNoteClickableLayout = rootView.findViewById(id);
      if (orderCreditCardPersonalDetailsNoteClickableLayout == null) {
        break missingId;
      }

      id = R.id.order_credit_card_personal_details_note_note_icon;
      AppCompatImageView orderCreditCardPersonalDetailsNoteNoteIcon = rootView.findViewById(id);
      if (orderCreditCardPersonalDetailsNoteNoteIcon == null) {
        break missingId;
      }

      id = R.id.order_credit_card_personal_details_note_text;
      AppCompatTextView orderCreditCardPersonalDetailsNoteText = rootView.findViewById(id);
      if (orderCreditCardPersonalDetailsNoteText == null) {
        break missingId;
      }

      id = R.id.order_credit_card_personal_details_phone_edit_icon;
      AppCompatImageButton orderCreditCardPersonalDetailsPhoneEditIcon = rootView.findViewById(id);
      if (orderCreditCardPersonalDetailsPhoneEditIcon == null) {
        break missingId;
      }

      id = R.id.order_credit_card_personal_details_phone_layout;
      ConstraintLayout orderCreditCardPersonalDetailsPhoneLayout = rootView.findViewById(id);
      if (orderCreditCardPersonalDetailsPhoneLayout == null) {
        break missingId;
      }

      id = R.id.order_credit_card_personal_details_phone_title;
      AppCompatTextView orderCreditCardPersonalDetailsPhoneTitle = rootView.findViewById(id);
      if (orderCreditCardPersonalDetailsPhoneTitle == null) {
        break missingId;
      }

      id = R.id.order_credit_card_personal_details_phone_value;
      AppCompatTextView orderCreditCardPersonalDetailsPhoneValue = rootView.findViewById(id);
      if (orderCreditCardPersonalDetailsPhoneValue == null) {
        break missingId;
      }

      // The shimmer views and their group are looked up last. A layout missing only these still
      // fails the whole bind.
      id = R.id.order_credit_card_personal_details_shimmer_1;
      ShimmerTextView orderCreditCardPersonalDetailsShimmer1 = rootView.findViewById(id);
      if (orderCreditCardPersonalDetailsShimmer1 == null) {
        break missingId;
      }

      id = R.id.order_credit_card_personal_details_shimmer_2;
      ShimmerTextView orderCreditCardPersonalDetailsShimmer2 = rootView.findViewById(id);
      if (orderCreditCardPersonalDetailsShimmer2 == null) {
        break missingId;
      }

      id = R.id.order_credit_card_personal_details_shimmer_3;
      ShimmerTextView orderCreditCardPersonalDetailsShimmer3 = rootView.findViewById(id);
      if (orderCreditCardPersonalDetailsShimmer3 == null) {
        break missingId;
      }

      id = R.id.order_credit_card_personal_details_shimmer_4;
      ShimmerTextView orderCreditCardPersonalDetailsShimmer4 = rootView.findViewById(id);
      if (orderCreditCardPersonalDetailsShimmer4 == null) {
        break missingId;
      }

      id = R.id.order_credit_card_personal_details_shimmer_5;
      ShimmerTextView orderCreditCardPersonalDetailsShimmer5 = rootView.findViewById(id);
      if (orderCreditCardPersonalDetailsShimmer5 == null) {
        break missingId;
      }

      // This is the final lookup. Passing its check means all thirty locals hold non-null views of
      // the expected classes.
      id = R.id.order_credit_card_personal_details_shimmer_group;
      Group orderCreditCardPersonalDetailsShimmerGroup = rootView.findViewById(id);
      if (orderCreditCardPersonalDetailsShimmerGroup == null) {
        break missingId;
      }

      // The argument order mirrors the constructor's parameters one for one, starting with the
      // root cast to ConstraintLayout.
      return new FragmentOrderCreditCardPersonalDetailsBinding((ConstraintLayout) rootView,
          orderCreditCardPersonalDetailsAddressEditIcon, orderCreditCardPersonalDetailsAddressLayout,
          orderCreditCardPersonalDetailsAddressTitle, orderCreditCardPersonalDetailsAddressValue,
          orderCreditCardPersonalDetailsDescription, orderCreditCardPersonalDetailsEmailEditIcon,
          orderCreditCardPersonalDetailsEmailLayout, orderCreditCardPersonalDetailsEmailTitle,
          orderCreditCardPersonalDetailsEmailValue, orderCreditCardPersonalDetailsGuideline1,
          orderCreditCardPersonalDetailsGuideline2, orderCreditCardPersonalDetailsGuideline3,
          orderCreditCardPersonalDetailsGuideline4, orderCreditCardPersonalDetailsGuideline5,
          orderCreditCardPersonalDetailsNameLayout, orderCreditCardPersonalDetailsNameTitle,
          orderCreditCardPersonalDetailsNameValue,
          orderCreditCardPersonalDetailsNoteClickableLayout,
          orderCreditCardPersonalDetailsNoteNoteIcon, orderCreditCardPersonalDetailsNoteText,
          orderCreditCardPersonalDetailsPhoneEditIcon, orderCreditCardPersonalDetailsPhoneLayout,
          orderCreditCardPersonalDetailsPhoneTitle, orderCreditCardPersonalDetailsPhoneValue,
          orderCreditCardPersonalDetailsShimmer1, orderCreditCardPersonalDetailsShimmer2,
          orderCreditCardPersonalDetailsShimmer3, orderCreditCardPersonalDetailsShimmer4,
          orderCreditCardPersonalDetailsShimmer5, orderCreditCardPersonalDetailsShimmerGroup);
    }
    // getResourceName turns the numeric id into its package:type/entry form, so the message names
    // the view instead of a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here, rather than returning null, means callers of bind and both inflate overloads
    // never receive a partly filled object.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
