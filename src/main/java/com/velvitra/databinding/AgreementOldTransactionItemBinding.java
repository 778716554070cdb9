/*
 * Wraps the views of the agreement_old_transaction_item layout as typed final fields, twelve of
 * them plus the root. inflate() builds the layout and passes its root to bind(), which looks up
 * each child by ID in a fixed order. Only when every lookup finds a view does bind() call the
 * private constructor. Otherwise the first missing ID is turned into its resource name and thrown
 * as a NullPointerException. The root must be a ConstraintLayout for the final cast to pass.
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
import com.branotec.utils.widgets.ExpandableLayoutContainer;

public final class AgreementOldTransactionItemBinding implements ViewBinding {
  /**
   * Private and reached through getRoot(); it is the very view handed to bind(), cast to
   * ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView agreementCalendarImage;

  @NonNull
  public final AppCompatTextView agreementEndDateTxt;

  @NonNull
  public final AppCompatImageView appCompatImageView4;

  @NonNull
  public final AppCompatEditText creditOldCalendarEditText;

  /**
   * Typed as plain View, so any view class at this ID satisfies the lookup.
   */
  @NonNull
  public final View creditOldCalendarEditTextCover;

  /**
   * Typed as the library's ExpandableLayoutContainer, so the view at this ID must be that class or
   * a subclass, or the assignment in bind() throws ClassCastException.
   */
  @NonNull
  public final ExpandableLayoutContainer expandableContainer;

  @NonNull
  public final AppCompatTextView oldAgreementCreditDescription;

  @NonNull
  public final AppCompatTextView oldAgreementCreditTitle;

  @NonNull
  public final AppCompatTextView oldAgreementMoreCreditDescription;

  @NonNull
  public final AppCompatImageView oldAgreementMoreCreditIcon;

  @NonNull
  public final AppCompatTextView oldCreditTransactionTitle;

  /**
   * Binds the RecyclerView only; its rows belong to whatever adapter fills it, not to this
   * binding.
   */
  @NonNull
  public final RecyclerView oldTransactionLines;

  private AgreementOldTransactionItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView agreementCalendarImage,
      @NonNull AppCompatTextView agreementEndDateTxt,
      @NonNull AppCompatImageView appCompatImageView4,
      @NonNull AppCompatEditText creditOldCalendarEditText,
      @NonNull View creditOldCalendarEditTextCover,
      @NonNull ExpandableLayoutContainer expandableContainer,
      @NonNull AppCompatTextView oldAgreementCreditDescription,
      @NonNull AppCompatTextView oldAgreementCreditTitle,
      @NonNull AppCompatTextView oldAgreementMoreCreditDescription,
      @NonNull AppCompatImageView oldAgreementMoreCreditIcon,
      @NonNull AppCompatTextView oldCreditTransactionTitle,
      @NonNull RecyclerView oldTransactionLines) {
    this.rootView = rootView;
    this.agreementCalendarImage = agreementCalendarImage;
    this.agreementEndDateTxt = agreementEndDateTxt;
    this.appCompatImageView4 = appCompatImageView4;
    this.creditOldCalendarEditText = creditOldCalendarEditText;
    this.creditOldCalendarEditTextCover = creditOldCalendarEditTextCover;
    this.expandableContainer = expandableContainer;
    this.oldAgreementCreditDescription = oldAgreementCreditDescription;
    this.oldAgreementCreditTitle = oldAgreementCreditTitle;
    this.oldAgreementMoreCreditDescription = oldAgreementMoreCreditDescription;
    this.oldAgreementMoreCreditIcon = oldAgreementMoreCreditIcon;
    this.oldCreditTransactionTitle = oldCreditTransactionTitle;
    this.oldTransactionLines = oldTransactionLines;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AgreementOldTransactionItemBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root is returned detached and its XML layout params are not
    // resolved against a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AgreementOldTransactionItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false because inflating attached would return the parent instead of this
    // layout's root; when asked, the root is added to the parent by hand below.
    View root = inflater.inflate(R.layout.agreement_old_transaction_item, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true, or this call throws.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AgreementOldTransactionItemBinding bind(@NonNull View rootView) {
    // Set before each lookup, so when a break leaves the block it still names the view that was
    // not found.
    int id;
    // A break from any lookup skips the return and reaches the throw below.
    missingId: {
      id = R.id.agreement_calendar_image;
      AppCompatImageView agreementCalendarImage = rootView.findViewById(id);
      if (agreementCalendarImage == null) {
        break missingId;
      }

      id = R.id.agreementEndDateTxt;
      AppCompatTextView agreementEndDateTxt = rootView.findViewById(id);
      if (agreementEndDateTxt == null) {
        break missingId;
      }

      id = R.id.appCompatImageView4;
      AppCompatImageView appCompatImageView4 = rootView.findViewById(id);
      if (appCompatImageView4 == null) {
        break missingId;
      }

      id = R.id.credit_old_calendar_edit_text;
      AppCompatEditText creditOldCalendarEditText = rootView.findViewById(id);
      if (creditOldCalendarEditText == null) {
        break missingId;
      }

      id = R.id.credit_old_calendar_edit_text_cover;
      View creditOldCalendarEditTextCover = rootView.findViewById(id);
      if (creditOldCalendarEditTextCover == null) {
        break missingId;
      }

      id = R.id.expandable_container;
      // The result is cast to ExpandableLayoutContainer on assignment, so a view of another class
      // at this ID fails here rather than at the null check.
      ExpandableLayoutContainer expandableContainer = rootView.findViewById(id);
      if (expandableContainer == null) {
        break missingId;
      }

      id = R.id.old_agreement_credit_description;
      AppCompatTextView oldAgreementCreditDescription = rootView.findViewById(id);
      if (oldAgreementCreditDescription == null) {
        break missingId;
      }

      id = R.id.old_agreement_credit_title;
      AppCompatTextView oldAgreementCreditTitle = rootView.findViewById(id);
      if (oldAgreementCreditTitle == null) {
        break missingId;
      }

      id = R.id.old_agreement_more_credit_description;
      AppCompatTextView oldAgreementMoreCreditDescription = rootView.findViewById(id);
      if (oldAgreementMoreCreditDescription == null) {
        break missingId;
      }

      id = R.id.old_agreement_more_credit_icon;
      AppCompatImageView oldAgreementMoreCreditIcon = rootView.findViewById(id);
      if (oldAgreementMoreCreditIcon == null) {
        break missingId;
      }

      id = R.id.oldCreditTransactionTitle;
      AppCompatTextView oldCreditTransactionTitle = rootView.findViewById(id);
      if (oldCreditTransactionTitle == null) {
        break missingId;
      }

      id = R.id.oldTransactionLines;
      RecyclerView oldTransactionLines = rootView.findViewById(id);
      if (oldTransactionLines == null) {
        break missingId;
      }

      // Requires the bound root to be a ConstraintLayout; any other root type fails this cast with
      // ClassCastException.
      return new AgreementOldTransactionItemBinding((ConstraintLayout) rootView,
          agreementCalendarImage, agreementEndDateTxt, appCompatImageView4,
          creditOldCalendarEditText, creditOldCalendarEditTextCover, expandableContainer,
          oldAgreementCreditDescription, oldAgreementCreditTitle,
          oldAgreementMoreCreditDescription, oldAgreementMoreCreditIcon, oldCreditTransactionTitle,
          oldTransactionLines);
    }
    // For example, if old_agreement_credit_title is missing, seven lookups pass, id holds that
    // constant, and the message ends with its full resource name; the four lookups after it are
    // never tried.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
