/*
 * Binds one layout with a ConstraintLayout root and holds final references to an image, an edit
 * field and its cover view, text views, two radio buttons with their titles, a separator and a
 * nested binding for an included section. Both inflate overloads route through bind. bind looks up
 * each view by id in declaration order, hands the included section to
 * NewDealViewExpirationDialogCreditCardBinding.bind, and either constructs the binding or throws,
 * naming the first id that was missing. Callers reach the root through getRoot and each child
 * through its public field; nothing changes after construction.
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

public final class CreditCardExpirationDateDialogLayoutCreditCardBinding implements ViewBinding {
  /**
   * Returned by getRoot typed as ConstraintLayout; the individual children are reached through the
   * public fields instead.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView agreementExecutedCalendarImage;

  @NonNull
  public final View creditCalendarEditTextCoverExecuted;

  @NonNull
  public final BaseEditText creditCalendarEditTextExecuted;

  @NonNull
  public final ConstraintLayout expirationDateFirst;

  @NonNull
  public final AppCompatTextView expirationDateSubTitle;

  @NonNull
  public final AppCompatTextView expirationDateTitle;

  /**
   * Unlike the other fields, this holds a binding object for a sub-tree rather than a view, so the
   * included views are reached through that object and not directly from this one.
   */
  @NonNull
  public final NewDealViewExpirationDialogCreditCardBinding newDealsView;

  @NonNull
  public final AppCompatRadioButton radio1Option;

  @NonNull
  public final AppCompatTextView radio1OptionTitle;

  @NonNull
  public final AppCompatRadioButton radio2Option;

  @NonNull
  public final AppCompatTextView radio2OptionTitle;

  @NonNull
  public final View seperator1;

  /**
   * Only bind calls this, and only after every lookup has returned a non-null view, so no field is
   * ever null.
   */
  private CreditCardExpirationDateDialogLayoutCreditCardBinding(
      @NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView agreementExecutedCalendarImage,
      @NonNull View creditCalendarEditTextCoverExecuted,
      @NonNull BaseEditText creditCalendarEditTextExecuted,
      @NonNull ConstraintLayout expirationDateFirst,
      @NonNull AppCompatTextView expirationDateSubTitle,
      @NonNull AppCompatTextView expirationDateTitle,
      @NonNull NewDealViewExpirationDialogCreditCardBinding newDealsView,
      @NonNull AppCompatRadioButton radio1Option,
      @NonNull AppCompatTextView radio1OptionTitle,
      @NonNull AppCompatRadioButton radio2Option,
      @NonNull AppCompatTextView radio2OptionTitle, @NonNull View seperator1) {
    this.rootView = rootView;
    this.agreementExecutedCalendarImage = agreementExecutedCalendarImage;
    this.creditCalendarEditTextCoverExecuted = creditCalendarEditTextCoverExecuted;
    this.creditCalendarEditTextExecuted = creditCalendarEditTextExecuted;
    this.expirationDateFirst = expirationDateFirst;
    this.expirationDateSubTitle = expirationDateSubTitle;
    this.expirationDateTitle = expirationDateTitle;
    this.newDealsView = newDealsView;
    this.radio1Option = radio1Option;
    this.radio1OptionTitle = radio1OptionTitle;
    this.radio2Option = radio2Option;
    this.radio2OptionTitle = radio2OptionTitle;
    this.seperator1 = seperator1;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attachment; use the three-argument form when the root needs
   * layout params from a container.
   */
  @NonNull
  public static CreditCardExpirationDateDialogLayoutCreditCardBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CreditCardExpirationDateDialogLayoutCreditCardBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here and adding the view afterwards keeps one code path for both cases while
    // still letting a non-null parent supply layout params. Passing attachToParent as true with a
    // null parent fails at addView with a NullPointerException.
    View root = inflater.inflate(R.layout.credit_card_expiration_date_dialog_layout_credit_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CreditCardExpirationDateDialogLayoutCreditCardBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be named in the error.
    int id;
    // Each failed check breaks out of this block to the error path, leaving id set to the id that
    // was being looked up when it failed.
    missingId: {
      id = R.id.agreement_executed_calendar_image;
      AppCompatImageView agreementExecutedCalendarImage = rootView.findViewById(id);
      if (agreementExecutedCalendarImage == null) {
        break missingId;
      }

      id = R.id.credit_calendar_edit_text_cover_executed;
      View creditCalendarEditTextCoverExecuted = rootView.findViewById(id);
      if (creditCalendarEditTextCoverExecuted == null) {
        break missingId;
      }

      id = R.id.credit_calendar_edit_text_executed;
      BaseEditText creditCalendarEditTextExecuted = rootView.findViewById(id);
      if (creditCalendarEditTextExecuted == null) {
        break missingId;
      }

      id = R.id.expiration_date_first;
      ConstraintLayout expirationDateFirst = rootView.findViewById(id);
      if (expirationDateFirst == null) {
        break missingId;
      }

      id = R.id.expiration_date_sub_title;
      AppCompatTextView expirationDateSubTitle = rootView.findViewById(id);
      if (expirationDateSubTitle == null) {
        break missingId;
      }

      id = R.id.expiration_date_title;
      AppCompatTextView expirationDateTitle = rootView.findViewById(id);
      if (expirationDateTitle == null) {
        break missingId;
      }

      id = R.id.new_deals_view;
      // The included layout's root is fetched as a plain View, because only the nested binding
      // needs its concrete type.
      View newDealsView = rootView.findViewById(id);
      if (newDealsView == null) {
        break missingId;
      }
      // If this call throws, the method stops before the radio and separator lookups below run,
      // and the exception comes from that call rather than from the missing-view message at the
      // end of this method.
      NewDealViewExpirationDialogCreditCardBinding binding_newDealsView = NewDealViewExpirationDialogCreditCardBinding.bind(newDealsView);

      id = R.id.radio1_option;
      AppCompatRadioButton radio1Option = rootView.findViewById(id);
      if (radio1Option == null) {
        break missingId;
      }

      id = R.id.radio1_option_title;
      AppCompatTextView radio1OptionTitle = rootView.findViewById(id);
      if (radio1OptionTitle == null) {
        break missingId;
      }

      id = R.id.radio2_option;
      AppCompatRadioButton radio2Option = rootView.findViewById(id);
      if (radio2Option == null) {
        break missingId;
      }

      id = R.id.radio2_option_title;
      AppCompatTextView radio2OptionTitle = rootView.findViewById(id);
      if (radio2OptionTitle == null) {
        break missingId;
      }

      id = R.id.seperator1;
      View seperator1 = rootView.findViewById(id);
      if (seperator1 == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout only after all lookups pass, so a root of another
      // type throws ClassCastException instead of the missing-view error.
      return new CreditCardExpirationDateDialogLayoutCreditCardBinding((ConstraintLayout) rootView,
          agreementExecutedCalendarImage, creditCalendarEditTextCoverExecuted,
          creditCalendarEditTextExecuted, expirationDateFirst, expirationDateSubTitle,
          expirationDateTitle, binding_newDealsView, radio1Option, radio1OptionTitle, radio2Option,
          radio2OptionTitle, seperator1);
    }
    // getResourceName turns the numeric id into its full resource name; for example, if seperator1
    // is the first lookup to fail, the message ends in a name of the form package:id/seperator1.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
