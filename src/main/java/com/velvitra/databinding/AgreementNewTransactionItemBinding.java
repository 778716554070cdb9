/*
 * Wraps the views of the agreement_new_transaction_item layout as typed final fields. inflate()
 * builds the layout from a LayoutInflater and passes its root to bind(). bind() looks up eleven
 * children by ID in a fixed order and builds the instance only after all are found. The first
 * lookup that returns null stops the search, and the ID it was trying becomes the name in the
 * NullPointerException.
 */
package com.velvitra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.velvitra.R;

public final class AgreementNewTransactionItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView agreementCalendarImage;

  @NonNull
  public final AppCompatTextView agreementEndDateTxt;

  @NonNull
  public final AppCompatImageView agreementExecutedCalendarImage;

  @NonNull
  public final AppCompatTextView agreementExecutedEndDateTxt;

  @NonNull
  public final AppCompatTextView agreementExecutedEndDateTxtNote;

  @NonNull
  public final AppCompatEditText creditCalendarEditText;

  /**
   * Typed as plain View, so the lookup accepts whatever view class the layout uses at this ID; the
   * same holds for the executed counterpart below.
   */
  @NonNull
  public final View creditCalendarEditTextCover;

  @NonNull
  public final View creditCalendarEditTextCoverExecuted;

  @NonNull
  public final AppCompatEditText creditCalendarEditTextExecuted;

  @NonNull
  public final AppCompatTextView newCreditTransactionTitle;

  /**
   * Only the RecyclerView itself is bound; the rows it shows are not part of this binding.
   */
  @NonNull
  public final RecyclerView newTransactionLines;

  private AgreementNewTransactionItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView agreementCalendarImage,
      @NonNull AppCompatTextView agreementEndDateTxt,
      @NonNull AppCompatImageView agreementExecutedCalendarImage,
      @NonNull AppCompatTextView agreementExecutedEndDateTxt,
      @NonNull AppCompatTextView agreementExecutedEndDateTxtNote,
      @NonNull AppCompatEditText creditCalendarEditText,
      @NonNull View creditCalendarEditTextCover,
      @NonNull View creditCalendarEditTextCoverExecuted,
      @NonNull AppCompatEditText creditCalendarEditTextExecuted,
      @NonNull AppCompatTextView newCreditTransactionTitle,
      @NonNull RecyclerView newTransactionLines) {
    this.rootView = rootView;
    this.agreementCalendarImage = agreementCalendarImage;
    this.agreementEndDateTxt = agreementEndDateTxt;
    this.agreementExecutedCalendarImage = agreementExecutedCalendarImage;
    this.agreementExecutedEndDateTxt = agreementExecutedEndDateTxt;
    this.agreementExecutedEndDateTxtNote = agreementExecutedEndDateTxtNote;
    this.creditCalendarEditText = creditCalendarEditText;
    this.creditCalendarEditTextCover = creditCalendarEditTextCover;
    this.creditCalendarEditTextCoverExecuted = creditCalendarEditTextCoverExecuted;
    this.creditCalendarEditTextExecuted = creditCalendarEditTextExecuted;
    this.newCreditTransactionTitle = newCreditTransactionTitle;
    this.newTransactionLines = newTransactionLines;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AgreementNewTransactionItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing no parent returns a detached root whose XML layout params are not resolved against
    // any parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AgreementNewTransactionItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here: attaching during inflation would return the parent, while
    // bind() must receive the layout's own root; the view is added to the parent by hand below
    // instead.
    View root = inflater.inflate(R.layout.agreement_new_transaction_item, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true makes this call throw.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AgreementNewTransactionItemBinding bind(@NonNull View rootView) {
    // Updated before each lookup, so when a break leaves the block it still holds the ID that came
    // back null.
    int id;
    // Every break lands after the return, at the code that builds the error message.
    missingId: {
      id = R.id.agreement_calendar_image;
      AppCompatImageView agreementCalendarImage = rootView.findViewById(id);
      if (agreementCalendarImage == null) {
        break missingId;
      }

      // IDs here mix snake_case and camelCase; each constant has to match the spelling in the
      // layout, because lookups match on the exact ID.
      id = R.id.agreementEndDateTxt;
      AppCompatTextView agreementEndDateTxt = rootView.findViewById(id);
      if (agreementEndDateTxt == null) {
        break missingId;
      }

      id = R.id.agreement_executed_calendar_image;
      AppCompatImageView agreementExecutedCalendarImage = rootView.findViewById(id);
      if (agreementExecutedCalendarImage == null) {
        break missingId;
      }

      id = R.id.agreementExecutedEndDateTxt;
      AppCompatTextView agreementExecutedEndDateTxt = rootView.findViewById(id);
      if (agreementExecutedEndDateTxt == null) {
        break missingId;
      }

      id = R.id.agreementExecutedEndDateTxtNote;
      AppCompatTextView agreementExecutedEndDateTxtNote = rootView.findViewById(id);
      if (agreementExecutedEndDateTxtNote == null) {
        break missingId;
      }

      id = R.id.credit_calendar_edit_text;
      AppCompatEditText creditCalendarEditText = rootView.findViewById(id);
      if (creditCalendarEditText == null) {
        break missingId;
      }

      id = R.id.credit_calendar_edit_text_cover;
      View creditCalendarEditTextCover = rootView.findViewById(id);
      if (creditCalendarEditTextCover == null) {
        break missingId;
      }

      id = R.id.credit_calendar_edit_text_cover_executed;
      View creditCalendarEditTextCoverExecuted = rootView.findViewById(id);
      if (creditCalendarEditTextCoverExecuted == null) {
        break missingId;
      }

      id = R.id.credit_calendar_edit_text_executed;
      AppCompatEditText creditCalendarEditTextExecuted = rootView.findViewById(id);
      if (creditCalendarEditTextExecuted == null) {
        break missingId;
      }

      id = R.id.newCreditTransactionTitle;
      AppCompatTextView newCreditTransactionTitle = rootView.findViewById(id);
      if (newCreditTransactionTitle == null) {
        break missingId;
      }

      id = R.id.newTransactionLines;
      RecyclerView newTransactionLines = rootView.findViewById(id);
      if (newTransactionLines == null) {
        break missingId;
      }

      // Requires the root view to be a ConstraintLayout; a different root type fails this cast
      // with ClassCastException.
      return new AgreementNewTransactionItemBinding((ConstraintLayout) rootView,
          agreementCalendarImage, agreementEndDateTxt, agreementExecutedCalendarImage,
          agreementExecutedEndDateTxt, agreementExecutedEndDateTxtNote, creditCalendarEditText,
          creditCalendarEditTextCover, creditCalendarEditTextCoverExecuted,
          creditCalendarEditTextExecuted, newCreditTransactionTitle, newTransactionLines);
    }
    // For example, if credit_calendar_edit_text_cover is absent, the first six lookups pass, id
    // still holds that constant, and its full resource name ends the message; the four lookups
    // after it never run.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
