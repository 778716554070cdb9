/*
 * Holds typed references to the views of the item_block_my_credit_card_choose_credit_card_card
 * layout, whose root must be a ShadowLayout. inflate builds the view tree and hands its root to
 * bind. bind looks up the eight required child views by id and passes them with the root to the
 * private constructor, or throws a NullPointerException naming the first id it cannot find.
 */
package com.velvitra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import com.velvitra.R;
import com.branotec.utils.widgets.shadow.ShadowLayout;

public final class ItemBlockMyCreditCardChooseCreditCardCardBinding implements ViewBinding {
  /**
   * Private root, exposed only through getRoot as a ShadowLayout.
   */
  @NonNull
  private final ShadowLayout rootView;

  @NonNull
  public final AppCompatImageView chooseCreditCardBrandIcon;

  /**
   * The two separators are plain View fields, so any View at these ids passes the lookup.
   */
  @NonNull
  public final View chooseCreditCardBrandIconSeparator;

  @NonNull
  public final AppCompatTextView chooseCreditCardCardName;

  @NonNull
  public final AppCompatTextView chooseCreditCardLastDigits;

  @NonNull
  public final AppCompatTextView chooseCreditCardLastDigitsTitle;

  @NonNull
  public final View chooseCreditCardMiddleSeparator;

  @NonNull
  public final AppCompatTextView chooseCreditCardOwner;

  @NonNull
  public final AppCompatTextView chooseCreditCardOwnerTitle;

  private ItemBlockMyCreditCardChooseCreditCardCardBinding(@NonNull ShadowLayout rootView,
      @NonNull AppCompatImageView chooseCreditCardBrandIcon,
      @NonNull View chooseCreditCardBrandIconSeparator,
      @NonNull AppCompatTextView chooseCreditCardCardName,
      @NonNull AppCompatTextView chooseCreditCardLastDigits,
      @NonNull AppCompatTextView chooseCreditCardLastDigitsTitle,
      @NonNull View chooseCreditCardMiddleSeparator, @NonNull AppCompatTextView chooseCreditCardOwner,
      @NonNull AppCompatTextView chooseCreditCardOwnerTitle) {
    this.rootView = rootView;
    this.chooseCreditCardBrandIcon = chooseCreditCardBrandIcon;
    this.chooseCreditCardBrandIconSeparator = chooseCreditCardBrandIconSeparator;
    this.chooseCreditCardCardName = chooseCreditCardCardName;
    this.chooseCreditCardLastDigits = chooseCreditCardLastDigits;
    this.chooseCreditCardLastDigitsTitle = chooseCreditCardLastDigitsTitle;
    this.chooseCreditCardMiddleSeparator = chooseCreditCardMiddleSeparator;
    this.chooseCreditCardOwner = chooseCreditCardOwner;
    this.chooseCreditCardOwnerTitle = chooseCreditCardOwnerTitle;
  }

  @Override
  @NonNull
  public ShadowLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemBlockMyCreditCardChooseCreditCardCardBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemBlockMyCreditCardChooseCreditCardCardBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false so that the item root, not the parent, is returned; the
    // parent only supplies layout params.
    View root = inflater.inflate(R.layout.item_block_my_credit_card_choose_credit_card_card, parent, false);
    if (attachToParent) {
      // addView is called on parent with no null check, so attachToParent true requires a non-null
      // parent.
      parent.addView(root);
    }
    // bind runs after any attach, so a missing view throws after the root is already in parent.
    return bind(root);
  }

  @NonNull
  public static ItemBlockMyCreditCardChooseCreditCardCardBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the error below can name the first missing view.
    int id;
    // A break skips the return and reaches the throw with id still set. Example: if
    // choose_credit_card_last_digits is missing, the three lookups before it succeed, id holds
    // that id when the break runs, and the message names it.
    missingId: {
      id = R.id.choose_credit_card_brand_icon;
      AppCompatImageView chooseCreditCardBrandIcon = rootView.findViewById(id);
      if (chooseCreditCardBrandIcon == null) {
        break missingId;
      }

      id = R.id.choose_credit_card_brand_icon_separator;
      View chooseCreditCardBrandIconSeparator = rootView.findViewById(id);
      if (chooseCreditCardBrandIconSeparator == null) {
        break missingId;
      }

      id = R.id.choose_credit_card_card_name;
      AppCompatTextView chooseCreditCardCardName = rootView.findViewById(id);
      if (chooseCreditCardCardName == null) {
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

      id = R.id.choose_credit_card_middle_separator;
      View chooseCreditCardMiddleSeparator = rootView.findViewById(id);
      if (chooseCreditCardMiddleSeparator == null) {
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

      // Reached only when all eight lookups succeeded; the cast throws ClassCastException if the
      // root passed to bind is not a ShadowLayout.
      return new ItemBlockMyCreditCardChooseCreditCardCardBinding((ShadowLayout) rootView,
          chooseCreditCardBrandIcon, chooseCreditCardBrandIconSeparator, chooseCreditCardCardName,
          chooseCreditCardLastDigits, chooseCreditCardLastDigitsTitle, chooseCreditCardMiddleSeparator,
          chooseCreditCardOwner, chooseCreditCardOwnerTitle);
    }
    // Converts the failing numeric id to its full resource name, so the message shows which view
    // the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
