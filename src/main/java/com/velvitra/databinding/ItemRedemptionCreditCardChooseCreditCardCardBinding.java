/*
 * Holds typed references to the views of the item_redemption_credit_card_choose_credit_card_card
 * layout, so callers reach them without their own lookups. Callers get an instance only through
 * inflate or bind. inflate creates the layout from its resource and passes the new root to bind.
 * bind looks up each required view by id under that root and calls the private constructor only
 * when every lookup has found a view; otherwise it throws instead of returning a partial binding.
 * All fields are final, so a binding keeps pointing at the views it was built with.
 */
package com.velvitra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.velvitra.R;
import com.branotec.utils.widgets.accessibility.ClickableLinearLayout;
import com.branotec.utils.widgets.horizontalProgressBar.HorizontalProgressBar;

/**
 * The constructor is private, so the static factories are the only way to get an instance from
 * outside. Implementing ViewBinding lets generic code reach the layout through getRoot without
 * knowing this class.
 */
public final class ItemRedemptionCreditCardChooseCreditCardCardBinding implements ViewBinding {
  /**
   * Root of the inflated layout, reached through getRoot. bind requires it to be a
   * ConstraintLayout and casts it to one.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Each public field below is the view that bind found under the root for the matching id. None
   * is null once construction succeeds, because bind stops before the constructor if any lookup
   * returns null.
   */
  @NonNull
  public final View chooseCreditCardBottomSeparator;

  @NonNull
  public final AppCompatImageView chooseCreditCardBrandIcon;

  @NonNull
  public final View chooseCreditCardBrandIconSeparator;

  /**
   * A field's declared type is also a requirement: the view found under that id must be of this
   * class, or bind throws ClassCastException at the assignment.
   */
  @NonNull
  public final AppCompatButton chooseCreditCardButton;

  @NonNull
  public final LinearLayout chooseCreditCardCardLastDigitsLayout;

  @NonNull
  public final LinearLayout chooseCreditCardCardLastDigitsLayout22;

  @NonNull
  public final AppCompatTextView chooseCreditCardCardName;

  @NonNull
  public final AppCompatTextView chooseCreditCardCreditLimitStatusTitle;

  @NonNull
  public final AppCompatTextView chooseCreditCardDebitDate;

  @NonNull
  public final AppCompatTextView chooseCreditCardDebitDateText;

  @NonNull
  public final AppCompatTextView chooseCreditCardDisabledTitle;

  @NonNull
  public final AppCompatTextView chooseCreditCardLastDigits;

  @NonNull
  public final AppCompatTextView chooseCreditCardLastDigitsTitle;

  @NonNull
  public final ConstraintLayout chooseCreditCardLayout;

  @NonNull
  public final ConstraintLayout chooseCreditCardNameLayout;

  @NonNull
  public final AppCompatTextView chooseCreditCardNickName;

  @NonNull
  public final AppCompatTextView chooseCreditCardOwner;

  @NonNull
  public final AppCompatTextView chooseCreditCardOwnerTitle;

  @NonNull
  public final HorizontalProgressBar chooseCreditCardProgress;

  @NonNull
  public final AppCompatTextView chooseCreditCardProgressCurrentUseTextView;

  @NonNull
  public final AppCompatTextView chooseCreditCardProgressFreeUseTextView;

  @NonNull
  public final View chooseCreditCardTopSeparator;

  @NonNull
  public final ClickableLinearLayout noteGroup;

  @NonNull
  public final AppCompatImageView noteIcon;

  @NonNull
  public final AppCompatTextView noteText;

  @NonNull
  public final AppCompatTextView textHeader;

  /**
   * Only stores the references it is given. All checks happen in bind, which is its only caller.
   */
  private ItemRedemptionCreditCardChooseCreditCardCardBinding(@NonNull ConstraintLayout rootView,
      @NonNull View chooseCreditCardBottomSeparator,
      @NonNull AppCompatImageView chooseCreditCardBrandIcon,
      @NonNull View chooseCreditCardBrandIconSeparator, @NonNull AppCompatButton chooseCreditCardButton,
      @NonNull LinearLayout chooseCreditCardCardLastDigitsLayout,
      @NonNull LinearLayout chooseCreditCardCardLastDigitsLayout22,
      @NonNull AppCompatTextView chooseCreditCardCardName,
      @NonNull AppCompatTextView chooseCreditCardCreditLimitStatusTitle,
      @NonNull AppCompatTextView chooseCreditCardDebitDate,
      @NonNull AppCompatTextView chooseCreditCardDebitDateText,
      @NonNull AppCompatTextView chooseCreditCardDisabledTitle,
      @NonNull AppCompatTextView chooseCreditCardLastDigits,
      @NonNull AppCompatTextView chooseCreditCardLastDigitsTitle,
      @NonNull ConstraintLayout chooseCreditCardLayout, @NonNull ConstraintLayout chooseCreditCardNameLayout,
      @NonNull AppCompatTextView chooseCreditCardNickName,
      @NonNull AppCompatTextView chooseCreditCardOwner,
      @NonNull AppCompatTextView chooseCreditCardOwnerTitle,
      @NonNull HorizontalProgressBar chooseCreditCardProgress,
      @NonNull AppCompatTextView chooseCreditCardProgressCurrentUseTextView,
      @NonNull AppCompatTextView chooseCreditCardProgressFreeUseTextView,
      @NonNull View chooseCreditCardTopSeparator, @NonNull ClickableLinearLayout noteGroup,
      @NonNull AppCompatImageView noteIcon, @NonNull AppCompatTextView noteText,
      @NonNull AppCompatTextView textHeader) {
    this.rootView = rootView;
    this.chooseCreditCardBottomSeparator = chooseCreditCardBottomSeparator;
    this.chooseCreditCardBrandIcon = chooseCreditCardBrandIcon;
    this.chooseCreditCardBrandIconSeparator = chooseCreditCardBrandIconSeparator;
    this.chooseCreditCardButton = chooseCreditCardButton;
    this.chooseCreditCardCardLastDigitsLayout = chooseCreditCardCardLastDigitsLayout;
    this.chooseCreditCardCardLastDigitsLayout22 = chooseCreditCardCardLastDigitsLayout22;
    this.chooseCreditCardCardName = chooseCreditCardCardName;
    this.chooseCreditCardCreditLimitStatusTitle = chooseCreditCardCreditLimitStatusTitle;
    this.chooseCreditCardDebitDate = chooseCreditCardDebitDate;
    this.chooseCreditCardDebitDateText = chooseCreditCardDebitDateText;
    this.chooseCreditCardDisabledTitle = chooseCreditCardDisabledTitle;
    this.chooseCreditCardLastDigits = chooseCreditCardLastDigits;
    this.chooseCreditCardLastDigitsTitle = chooseCreditCardLastDigitsTitle;
    this.chooseCreditCardLayout = chooseCreditCardLayout;
    this.chooseCreditCardNameLayout = chooseCreditCardNameLayout;
    this.chooseCreditCardNickName = chooseCreditCardNickName;
    this.chooseCreditCardOwner = chooseCreditCardOwner;
    this.chooseCreditCardOwnerTitle = chooseCreditCardOwnerTitle;
    this.chooseCreditCardProgress = chooseCreditCardProgress;
    this.chooseCreditCardProgressCurrentUseTextView = chooseCreditCardProgressCurrentUseTextView;
    this.chooseCreditCardProgressFreeUseTextView = chooseCreditCardProgressFreeUseTextView;
    this.chooseCreditCardTopSeparator = chooseCreditCardTopSeparator;
    this.noteGroup = noteGroup;
    this.noteIcon = noteIcon;
    this.noteText = noteText;
    this.textHeader = textHeader;
  }

  /**
   * Returns the same root that was passed to bind, typed as ConstraintLayout rather than the View
   * that ViewBinding declares, so callers need no cast.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so layout attributes on the root are not resolved against any parent
   * and the view is not attached. The caller must add getRoot() to a hierarchy itself.
   */
  @NonNull
  public static ItemRedemptionCreditCardChooseCreditCardCardBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When parent is given, it supplies layout params for the root and, if attachToParent is true,
   * receives the root through addView. With attachToParent true, parent must be non-null because
   * addView is called on it.
   */
  @NonNull
  public static ItemRedemptionCreditCardChooseCreditCardCardBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is passed as false so that inflate returns the layout root itself rather than
    // the parent, which is what bind expects to receive.
    View root = inflater.inflate(R.layout.item_redemption_credit_card_choose_credit_card_card, parent, false);
    // Attaching by hand after inflation appends the root as the parent's last child, using the
    // layout params built from parent.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after attaching, so if a view is missing the exception is thrown with the root
    // already added to parent.
    return bind(root);
  }

  /**
   * Accepts any view, not only one from inflate, and findViewById searches rootView itself and its
   * descendants. Lookups run in field order and stop at the first null, so when several views are
   * missing only the first is named.
   */
  @NonNull
  public static ItemRedemptionCreditCardChooseCreditCardCardBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so the first missing one is reported by name.
    int id;
    // Leaving this labeled block by break skips the return and falls through to the error path,
    // with id still holding the failing lookup.
    missingId: {
      id = R.id.choose_credit_card_bottom_separator;
      View chooseCreditCardBottomSeparator = rootView.findViewById(id);
      if (chooseCreditCardBottomSeparator == null) {
        break missingId;
      }

      // If, say, brand_icon and note_text are both missing, the break here fires first and only
      // brand_icon is reported. note_text is reported only after brand_icon is restored.
      id = R.id.choose_credit_card_brand_icon;
      // findViewById is generic, so this assignment fixes the expected type. A view with this id
      // but of another class throws ClassCastException here rather than reaching the null check.
      AppCompatImageView chooseCreditCardBrandIcon = rootView.findViewById(id);
      if (chooseCreditCardBrandIcon == null) {
        break missingId;
      }

      id = R.id.choose_credit_card_brand_icon_separator;
      View chooseCreditCardBrandIconSeparator = rootView.findViewById(id);
      if (chooseCreditCardBrandIconSeparator == null) {
        break missingId;
      }

      id = R.id.choose_credit_card_button;
      AppCompatButton chooseCreditCardButton = rootView.findViewById(id);
      if (chooseCreditCardButton == null) {
        break missingId;
      }

      id = R.id.choose_credit_card_card_last_digits_layout;
      LinearLayout chooseCreditCardCardLastDigitsLayout = rootView.findViewById(id);
      if (chooseCreditCardCardLastDigitsLayout == null) {
        break missingId;
      }

      id = R.id.choose_credit_card_card_last_digits_layout22;
      LinearLayout chooseCreditCardCardLastDigitsLayout22 = rootView.findViewById(id);
      if (chooseCreditCardCardLastDigitsLayout22 == null) {
        break missingId;
      }

      id = R.id.choose_credit_card_card_name;
      AppCompatTextView chooseCreditCardCardName = rootView.findViewById(id);
      if (chooseCreditCardCardName == null) {
        break missingId;
      }

      id = R.id.choose_credit_card_credit_limit_status_title;
      AppCompatTextView chooseCreditCardCreditLimitStatusTitle = rootView.findViewById(id);
      if (chooseCreditCardCreditLimitStatusTitle == null) {
        break missingId;
      }

      id = R.id.choose_credit_card_debit_date;
      AppCompatTextView chooseCreditCardDebitDate = rootView.findViewById(id);
      if (chooseCreditCardDebitDate == null) {
        break missingId;
      }

      id = R.id.choose_credit_card_debit_date_text;
      AppCompatTextView chooseCreditCardDebitDateText = rootView.findViewById(id);
      if (chooseCreditCardDebitDateText == null) {
        break missingId;
      }

      id = R.id.choose_credit_card_disabled_title;
      AppCompatTextView chooseCreditCardDisabledTitle = rootView.findViewById(id);
      if (chooseCreditCardDisabledTitle == null) {
        break missingId;
      }

      id = R.id.choose_credit_card_last_digits;
      AppCompatTextView chooseCreditCardLastDigits = rootView.findViewById(id);
      if (chooseCreditCardLastDigits == null) {
        break missingId;
      }

      id = R.id.choose_credit_card_last_digits_title;
      AppCompatTextView chooseCreditCardLastDigitsTitle = rootView.findViewById(id);
      if (chooseCreditCardLastDigitsTitle == null) {
        break missingId;
      }

      id = R.id.choose_credit_card_layout;
      ConstraintLayout chooseCreditCardLayout = rootView.findViewById(id);
      if (chooseCreditCardLayout == null) {
        break missingId;
      }

      id = R.id.choose_credit_card_name_layout;
      ConstraintLayout chooseCreditCardNameLayout = rootView.findViewById(id);
      if (chooseCreditCardNameLayout == null) {
        break missingId;
      }

      id = R.id.choose_credit_card_nick_name;
      AppCompatTextView chooseCreditCardNickName = rootView.findViewById(id);
      if (chooseCreditCardNickName == null) {
        break missingId;
      }

      id = R.id.choose_credit_card_owner;
      AppCompatTextView chooseCreditCardOwner = rootView.findViewById(id);
      if (chooseCreditCardOwner == null) {
        break missingId;
      }

      id = R.id.choose_credit_card_owner_title;
      AppCompatTextView chooseCreditCardOwnerTitle = rootView.findViewById(id);
      if (chooseCreditCardOwnerTitle == null) {
        break missingId;
      }

      id = R.id.choose_credit_card_progress;
      HorizontalProgressBar chooseCreditCardProgress = rootView.findViewById(id);
      if (chooseCreditCardProgress == null) {
        break missingId;
      }

      id = R.id.choose_credit_card_progress_current_use_text_view;
      AppCompatTextView chooseCreditCardProgressCurrentUseTextView = rootView.findViewById(id);
      if (chooseCreditCardProgressCurrentUseTextView == null) {
        break missingId;
      }

      id = R.id.choose_credit_card_progress_free_use_text_view;
      AppCompatTextView chooseCreditCardProgressFreeUseTextView = rootView.findViewById(id);
      if (chooseCreditCardProgressFreeUseTextView == null) {
        break missingId;
      }

      id = R.id.choose_credit_card_top_separator;
      View chooseCreditCardTopSeparator = rootView.findViewById(id);
      if (chooseCreditCardTopSeparator == null) {
        break missingId;
      }

      // noteGroup must be a ClickableLinearLayout, so the layout cannot swap in a plain
      // LinearLayout under note_group without changing this field's type too.
      id = R.id.note_group;
      ClickableLinearLayout noteGroup = rootView.findViewById(id);
      if (noteGroup == null) {
        break missingId;
      }

      id = R.id.note_icon;
      AppCompatImageView noteIcon = rootView.findViewById(id);
      if (noteIcon == null) {
        break missingId;
      }

      id = R.id.note_text;
      AppCompatTextView noteText = rootView.findViewById(id);
      if (noteText == null) {
        break missingId;
      }

      id = R.id.text_header;
      AppCompatTextView textHeader = rootView.findViewById(id);
      if (textHeader == null) {
        break missingId;
      }

      // Reached only after every lookup returned non-null. The cast assumes the layout root is a
      // ConstraintLayout. A root of another class passed to bind throws ClassCastException here,
      // after all the child lookups have already succeeded.
      return new ItemRedemptionCreditCardChooseCreditCardCardBinding((ConstraintLayout) rootView,
          chooseCreditCardBottomSeparator, chooseCreditCardBrandIcon,
          chooseCreditCardBrandIconSeparator, chooseCreditCardButton,
          chooseCreditCardCardLastDigitsLayout, chooseCreditCardCardLastDigitsLayout22,
          chooseCreditCardCardName, chooseCreditCardCreditLimitStatusTitle,
          chooseCreditCardDebitDate, chooseCreditCardDebitDateText, chooseCreditCardDisabledTitle,
          chooseCreditCardLastDigits, chooseCreditCardLastDigitsTitle, chooseCreditCardLayout,
          chooseCreditCardNameLayout, chooseCreditCardNickName, chooseCreditCardOwner,
          chooseCreditCardOwnerTitle, chooseCreditCardProgress,
          chooseCreditCardProgressCurrentUseTextView, chooseCreditCardProgressFreeUseTextView,
          chooseCreditCardTopSeparator, noteGroup, noteIcon, noteText, textHeader);
    }
    // getResourceName turns the numeric id into its full resource name. For example, a missing
    // note_icon yields a name ending in id/note_icon, so the message names the view instead of a
    // number.
    String missingId = rootView.getResources().getResourceName(id);
    // The missing view is signalled as a NullPointerException. bind has no nullable result, so a
    // caller that wants to recover has to catch it.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
