/*
 * Wraps an inflated order credit card approval layout and exposes its child views as typed final
 * fields, so callers can skip repeated lookups. Control runs from either inflate overload into
 * bind, which resolves each required child by resource ID in a fixed order and passes them all to
 * the private constructor. If any lookup comes back null, bind stops at that view and throws,
 * naming the resource that was not found. The binding keeps references only; it holds no other
 * state and changes nothing in the views.
 */
package com.velvitra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;

import com.velvitra.R;
import com.branotec.utils.widgets.SmallAnimatedSwitchButton;

/**
 * Holds one layout's root and its children; instances are only created through bind, either
 * directly or via inflate.
 */
public final class FragmentOrderCreditCardApprovalBinding implements ViewBinding {
  /**
   * Root of the layout, returned by getRoot; it is the same view that was passed to bind, cast to
   * ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A ConstraintLayout Group lets the views it references be shown or hidden together through one
   * reference.
   */
  @NonNull
  public final Group orderCreditCardApprovalDataGroup;

  @NonNull
  public final AppCompatTextView orderCreditCardApprovalDescription1;

  /**
   * The three radio buttons each come with a separate text view rather than their own label, so
   * callers must update the button and its text field as a pair.
   */
  @NonNull
  public final AppCompatRadioButton orderCreditCardApprovalRadioButton1;

  @NonNull
  public final AppCompatTextView orderCreditCardApprovalRadioButton1Text;

  @NonNull
  public final AppCompatRadioButton orderCreditCardApprovalRadioButton2;

  @NonNull
  public final AppCompatTextView orderCreditCardApprovalRadioButton2Text;

  @NonNull
  public final AppCompatRadioButton orderCreditCardApprovalRadioButton3;

  @NonNull
  public final AppCompatTextView orderCreditCardApprovalRadioButton3Text;

  @NonNull
  public final AppCompatTextView orderCreditCardApprovalSubtitle1;

  @NonNull
  public final AppCompatTextView orderCreditCardApprovalSubtitle2;

  /**
   * Custom switch widgets from an external widgets package; as with the radio buttons, each has a
   * matching text view field.
   */
  @NonNull
  public final SmallAnimatedSwitchButton orderCreditCardApprovalSwitchButton1;

  @NonNull
  public final AppCompatTextView orderCreditCardApprovalSwitchButton1Text;

  @NonNull
  public final SmallAnimatedSwitchButton orderCreditCardApprovalSwitchButton2;

  @NonNull
  public final AppCompatTextView orderCreditCardApprovalSwitchButton2Text;

  @NonNull
  public final SmallAnimatedSwitchButton orderCreditCardApprovalSwitchButton3;

  @NonNull
  public final AppCompatTextView orderCreditCardApprovalSwitchButton3Text;

  /**
   * Private because every argument must already be resolved and non-null, which only bind checks
   * before calling it.
   */
  private FragmentOrderCreditCardApprovalBinding(@NonNull ConstraintLayout rootView,
      @NonNull Group orderCreditCardApprovalDataGroup,
      @NonNull AppCompatTextView orderCreditCardApprovalDescription1,
      @NonNull AppCompatRadioButton orderCreditCardApprovalRadioButton1,
      @NonNull AppCompatTextView orderCreditCardApprovalRadioButton1Text,
      @NonNull AppCompatRadioButton orderCreditCardApprovalRadioButton2,
      @NonNull AppCompatTextView orderCreditCardApprovalRadioButton2Text,
      @NonNull AppCompatRadioButton orderCreditCardApprovalRadioButton3,
      @NonNull AppCompatTextView orderCreditCardApprovalRadioButton3Text,
      @NonNull AppCompatTextView orderCreditCardApprovalSubtitle1,
      @NonNull AppCompatTextView orderCreditCardApprovalSubtitle2,
      @NonNull SmallAnimatedSwitchButton orderCreditCardApprovalSwitchButton1,
      @NonNull AppCompatTextView orderCreditCardApprovalSwitchButton1Text,
      @NonNull SmallAnimatedSwitchButton orderCreditCardApprovalSwitchButton2,
      @NonNull AppCompatTextView orderCreditCardApprovalSwitchButton2Text,
      @NonNull SmallAnimatedSwitchButton orderCreditCardApprovalSwitchButton3,
      @NonNull AppCompatTextView orderCreditCardApprovalSwitchButton3Text) {
    this.rootView = rootView;
    this.orderCreditCardApprovalDataGroup = orderCreditCardApprovalDataGroup;
    this.orderCreditCardApprovalDescription1 = orderCreditCardApprovalDescription1;
    this.orderCreditCardApprovalRadioButton1 = orderCreditCardApprovalRadioButton1;
    this.orderCreditCardApprovalRadioButton1Text = orderCreditCardApprovalRadioButton1Text;
    this.orderCreditCardApprovalRadioButton2 = orderCreditCardApprovalRadioButton2;
    this.orderCreditCardApprovalRadioButton2Text = orderCreditCardApprovalRadioButton2Text;
    this.orderCreditCardApprovalRadioButton3 = orderCreditCardApprovalRadioButton3;
    this.orderCreditCardApprovalRadioButton3Text = orderCreditCardApprovalRadioButton3Text;
    this.orderCreditCardApprovalSubtitle1 = orderCreditCardApprovalSubtitle1;
    this.orderCreditCardApprovalSubtitle2 = orderCreditCardApprovalSubtitle2;
    this.orderCreditCardApprovalSwitchButton1 = orderCreditCardApprovalSwitchButton1;
    this.orderCreditCardApprovalSwitchButton1Text = orderCreditCardApprovalSwitchButton1Text;
    this.orderCreditCardApprovalSwitchButton2 = orderCreditCardApprovalSwitchButton2;
    this.orderCreditCardApprovalSwitchButton2Text = orderCreditCardApprovalSwitchButton2Text;
    this.orderCreditCardApprovalSwitchButton3 = orderCreditCardApprovalSwitchButton3;
    this.orderCreditCardApprovalSwitchButton3Text = orderCreditCardApprovalSwitchButton3Text;
  }

  /**
   * Satisfies ViewBinding; a fragment usually returns this view as its content.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, so the root gets no layout params from a container until someone
   * adds it to one.
   */
  @NonNull
  public static FragmentOrderCreditCardApprovalBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Callers must pass a non-null parent when attachToParent is true, because the method calls
   * parent.addView on it.
   */
  @NonNull
  public static FragmentOrderCreditCardApprovalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given so the root's layout params are built for that container, but false is
    // passed so the inflater does not attach it; attaching happens just below, once, and only on
    // request.
    View root = inflater.inflate(R.layout.fragment_order_credit_card_approval, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Inflation is finished before bind runs, so bind is the single place where missing views are
    // detected.
    return bind(root);
  }

  /**
   * Works on any already-inflated view tree, such as a fragment's view, and returns a new binding
   * each time it is called.
   */
  @NonNull
  public static FragmentOrderCreditCardApprovalBinding bind(@NonNull View rootView) {
    // Kept outside the labeled block so that after a break it still holds the ID of the lookup
    // that failed, and the error message can use it.
    int id;
    // Any break out of this block skips the return below and falls through to the exception, which
    // avoids writing a separate throw after every lookup.
    missingId: {
      id = R.id.order_credit_card_approval_data_group;
      // findViewById searches the root and its descendants; because the result is cast to the
      // variable's type, a view with this ID but a different class throws ClassCastException here
      // rather than taking the null path.
      Group orderCreditCardApprovalDataGroup = rootView.findViewById(id);
      if (orderCreditCardApprovalDataGroup == null) {
        break missingId;
      }

      // Lookups go in this fixed order, so when several views are absent only the first absent one
      // is reported.
      id = R.id.order_credit_card_approval_description_1;
      AppCompatTextView orderCreditCardApprovalDescription1 = rootView.findViewById(id);
      if (orderCreditCardApprovalDescription1 == null) {
        break missingId;
      }

      id = R.id.order_credit_card_approval_radio_button_1;
      AppCompatRadioButton orderCreditCardApprovalRadioButton1 = rootView.findViewById(id);
      if (orderCreditCardApprovalRadioButton1 == null) {
        break missingId;
      }

      id = R.id.order_credit_card_approval_radio_button_1_text;
      AppCompatTextView orderCreditCardApprovalRadioButton1Text = rootView.findViewById(id);
      if (orderCreditCardApprovalRadioButton1Text == null) {
        break missingId;
      }

      id = R.id.order_credit_card_approval_radio_button_2;
      AppCompatRadioButton orderCreditCardApprovalRadioButton2 = rootView.findViewById(id);
      if (orderCreditCardApprovalRadioButton2 == null) {
        break missingId;
      }

      id = R.id.order_credit_card_approval_radio_button_2_text;
      AppCompatTextView orderCreditCardApprovalRadioButton2Text = rootView.findViewById(id);
      if (orderCreditCardApprovalRadioButton2Text == null) {
        break missingId;
      }

      id = R.id.order_credit_card_approval_radio_button_3;
      AppCompatRadioButton orderCreditCardApprovalRadioButton3 = rootView.findViewById(id);
      if (orderCreditCardApprovalRadioButton3 == null) {
        break missingId;
      }

      id = R.id.order_credit_card_approval_radio_button_3_text;
      AppCompatTextView orderCreditCardApprovalRadioButton3Text = rootView.findViewById(id);
      if (orderCreditCardApprovalRadioButton3Text == null) {
        break missingId;
      }

      // Both subtitles are required like every other field; a layout variant without either one
      // fails bind.
      id = R.id.order_credit_card_approval_subtitle_1;
      AppCompatTextView orderCreditCardApprovalSubtitle1 = rootView.findViewById(id);
      if (orderCreditCardApprovalSubtitle1 == null) {
        break missingId;
      }

      id = R.id.order_credit_card_approval_subtitle_2;
      AppCompatTextView orderCreditCardApprovalSubtitle2 = rootView.findViewById(id);
      if (orderCreditCardApprovalSubtitle2 == null) {
        break missingId;
      }

      // The declared type is the custom switch class, so a layout that uses a platform switch
      // under this ID fails at the cast.
      id = R.id.order_credit_card_approval_switch_button_1;
      SmallAnimatedSwitchButton orderCreditCardApprovalSwitchButton1 = rootView.findViewById(id);
      if (orderCreditCardApprovalSwitchButton1 == null) {
        break missingId;
      }

      id = R.id.order_credit_card_approval_switch_button_1_text;
      AppCompatTextView orderCreditCardApprovalSwitchButton1Text = rootView.findViewById(id);
      if (orderCreditCardApprovalSwitchButton1Text == null) {
        break missingId;
      }

      id = R.id.order_credit_card_approval_switch_button_2;
      SmallAnimatedSwitchButton orderCreditCardApprovalSwitchButton2 = rootView.findViewById(id);
      if (orderCreditCardApprovalSwitchButton2 == null) {
        break missingId;
      }

      id = R.id.order_credit_card_approval_switch_button_2_text;
      AppCompatTextView orderCreditCardApprovalSwitchButton2Text = rootView.findViewById(id);
      if (orderCreditCardApprovalSwitchButton2Text == null) {
        break missingId;
      }

      id = R.id.order_credit_card_approval_switch_button_3;
      SmallAnimatedSwitchButton orderCreditCardApprovalSwitchButton3 = rootView.findViewById(id);
      if (orderCreditCardApprovalSwitchButton3 == null) {
        break missingId;
      }

      // Last lookup; reaching the return means every field argument is non-null, which matches the
      // constructor's NonNull contract.
      id = R.id.order_credit_card_approval_switch_button_3_text;
      AppCompatTextView orderCreditCardApprovalSwitchButton3Text = rootView.findViewById(id);
      if (orderCreditCardApprovalSwitchButton3Text == null) {
        break missingId;
      }

      // The root itself is cast to ConstraintLayout only at this point, so a root of another type
      // throws ClassCastException after all children were found.
      return new FragmentOrderCreditCardApprovalBinding((ConstraintLayout) rootView,
          orderCreditCardApprovalDataGroup, orderCreditCardApprovalDescription1,
          orderCreditCardApprovalRadioButton1, orderCreditCardApprovalRadioButton1Text,
          orderCreditCardApprovalRadioButton2, orderCreditCardApprovalRadioButton2Text,
          orderCreditCardApprovalRadioButton3, orderCreditCardApprovalRadioButton3Text,
          orderCreditCardApprovalSubtitle1, orderCreditCardApprovalSubtitle2,
          orderCreditCardApprovalSwitchButton1, orderCreditCardApprovalSwitchButton1Text,
          orderCreditCardApprovalSwitchButton2, orderCreditCardApprovalSwitchButton2Text,
          orderCreditCardApprovalSwitchButton3, orderCreditCardApprovalSwitchButton3Text);
    }
    // Converts the remembered ID into its full resource name; for example, if subtitle_2 was
    // absent, id still equals R.id.order_credit_card_approval_subtitle_2 and the message names
    // that entry.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as NullPointerException, so callers catching a general layout error must expect this
    // type.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
