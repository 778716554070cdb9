/*
 * Binds the new_deal_view_expiration_dialog_credit_card layout. Its ConstraintLayout root holds
 * two radio buttons, each with its own title, a BaseEditText paired with a separate cover view, a
 * calendar image, a subtitle, an inner ConstraintLayout and a separator. inflate creates the tree
 * and calls bind, which resolves ten ids in order and throws on the first one that is absent.
 * Callers then read and change these views through the public final fields; the class itself has
 * no behaviour beyond the lookup.
 */
package com.velvitra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.velvitra.R;
import com.branotec.utils.widgets.BaseEditText;

public final class NewDealViewExpirationDialogCreditCardBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView agreementExecutedCalendarImage;

  /**
   * Kept as a plain View, so any widget with this id satisfies the lookup.
   */
  @NonNull
  public final View creditCalendarEditTextCoverExecutedNewDeal;

  @NonNull
  public final BaseEditText creditCalendarEditTextExecutedNewDeal;

  @NonNull
  public final ConstraintLayout expirationDateFirstNewDeal;

  @NonNull
  public final AppCompatTextView expirationDateNewDealSubTitle;

  /**
   * The two radio buttons are separate fields; nothing in this class groups them or makes checking
   * one uncheck the other.
   */
  @NonNull
  public final AppCompatRadioButton radio1OptionNewDeal;

  @NonNull
  public final AppCompatTextView radio1OptionTitleNewDeal;

  @NonNull
  public final AppCompatRadioButton radio2OptionNewDeal;

  @NonNull
  public final AppCompatTextView radio2OptionTitleNewDeal;

  /**
   * The name is kept as spelled; it matches the id seperator1 that bind looks up.
   */
  @NonNull
  public final View seperator1;

  /**
   * Private, so that every instance comes out of bind with all ten children and the root already
   * resolved.
   */
  private NewDealViewExpirationDialogCreditCardBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView agreementExecutedCalendarImage,
      @NonNull View creditCalendarEditTextCoverExecutedNewDeal,
      @NonNull BaseEditText creditCalendarEditTextExecutedNewDeal,
      @NonNull ConstraintLayout expirationDateFirstNewDeal,
      @NonNull AppCompatTextView expirationDateNewDealSubTitle,
      @NonNull AppCompatRadioButton radio1OptionNewDeal,
      @NonNull AppCompatTextView radio1OptionTitleNewDeal,
      @NonNull AppCompatRadioButton radio2OptionNewDeal,
      @NonNull AppCompatTextView radio2OptionTitleNewDeal, @NonNull View seperator1) {
    this.rootView = rootView;
    this.agreementExecutedCalendarImage = agreementExecutedCalendarImage;
    this.creditCalendarEditTextCoverExecutedNewDeal = creditCalendarEditTextCoverExecutedNewDeal;
    this.creditCalendarEditTextExecutedNewDeal = creditCalendarEditTextExecutedNewDeal;
    this.expirationDateFirstNewDeal = expirationDateFirstNewDeal;
    this.expirationDateNewDealSubTitle = expirationDateNewDealSubTitle;
    this.radio1OptionNewDeal = radio1OptionNewDeal;
    this.radio1OptionTitleNewDeal = radio1OptionTitleNewDeal;
    this.radio2OptionNewDeal = radio2OptionNewDeal;
    this.radio2OptionTitleNewDeal = radio2OptionTitleNewDeal;
    this.seperator1 = seperator1;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NewDealViewExpirationDialogCreditCardBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Same as inflate(inflater, null, false): with no parent, the root's layout params stay
    // unresolved until the caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NewDealViewExpirationDialogCreditCardBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never asked to attach; when attachToParent is true, the root is added by
    // hand, so the returned view is the layout root that bind expects.
    View root = inflater.inflate(R.layout.new_deal_view_expiration_dialog_credit_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NewDealViewExpirationDialogCreditCardBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      // Lookups follow field order; with the calendar image missing, the error names
      // agreement_executed_calendar_image even if later ids are missing too.
      id = R.id.agreement_executed_calendar_image;
      AppCompatImageView agreementExecutedCalendarImage = rootView.findViewById(id);
      if (agreementExecutedCalendarImage == null) {
        break missingId;
      }

      id = R.id.credit_calendar_edit_text_cover_executed_new_deal;
      View creditCalendarEditTextCoverExecutedNewDeal = rootView.findViewById(id);
      if (creditCalendarEditTextCoverExecutedNewDeal == null) {
        break missingId;
      }

      id = R.id.credit_calendar_edit_text_executed_new_deal;
      // The generic findViewById infers BaseEditText here, so a view of another class fails with
      // ClassCastException at this assignment, before the null check.
      BaseEditText creditCalendarEditTextExecutedNewDeal = rootView.findViewById(id);
      if (creditCalendarEditTextExecutedNewDeal == null) {
        break missingId;
      }

      id = R.id.expiration_date_first_new_deal;
      ConstraintLayout expirationDateFirstNewDeal = rootView.findViewById(id);
      if (expirationDateFirstNewDeal == null) {
        break missingId;
      }

      id = R.id.expiration_date_new_deal_sub_title;
      AppCompatTextView expirationDateNewDealSubTitle = rootView.findViewById(id);
      if (expirationDateNewDealSubTitle == null) {
        break missingId;
      }

      id = R.id.radio1_option_new_deal;
      // Each radio button is checked for presence separately from its title, so a layout with a
      // button but no title still fails.
      AppCompatRadioButton radio1OptionNewDeal = rootView.findViewById(id);
      if (radio1OptionNewDeal == null) {
        break missingId;
      }

      id = R.id.radio1_option_title_new_deal;
      AppCompatTextView radio1OptionTitleNewDeal = rootView.findViewById(id);
      if (radio1OptionTitleNewDeal == null) {
        break missingId;
      }

      id = R.id.radio2_option_new_deal;
      AppCompatRadioButton radio2OptionNewDeal = rootView.findViewById(id);
      if (radio2OptionNewDeal == null) {
        break missingId;
      }

      id = R.id.radio2_option_title_new_deal;
      AppCompatTextView radio2OptionTitleNewDeal = rootView.findViewById(id);
      if (radio2OptionTitleNewDeal == null) {
        break missingId;
      }

      id = R.id.seperator1;
      View seperator1 = rootView.findViewById(id);
      if (seperator1 == null) {
        break missingId;
      }

      // Reached only after all ten lookups returned non-null; the cast then requires the root view
      // itself to be a ConstraintLayout.
      return new NewDealViewExpirationDialogCreditCardBinding((ConstraintLayout) rootView,
          agreementExecutedCalendarImage, creditCalendarEditTextCoverExecutedNewDeal,
          creditCalendarEditTextExecutedNewDeal, expirationDateFirstNewDeal,
          expirationDateNewDealSubTitle, radio1OptionNewDeal, radio1OptionTitleNewDeal,
          radio2OptionNewDeal, radio2OptionTitleNewDeal, seperator1);
    }
    // id still holds whichever id was assigned just before the break, so the message names exactly
    // the view that was absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
