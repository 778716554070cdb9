/*
 * Binds the item_order_credit_card_personal_details layout, rooted in a ConstraintLayout, to four
 * typed child fields: two text views, an image view and a plain View. Either inflate overload
 * inflates the layout and passes its root to bind. bind searches the root for each child by id and
 * calls the private constructor only if all four are present. Otherwise it throws a
 * NullPointerException that names the first missing resource; a root of another type fails the
 * ConstraintLayout cast.
 */
package com.velvitra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.velvitra.R;

public final class ItemOrderCreditCardPersonalDetailsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView orderCreditCardPersonalDetailsChosenItemText;

  @NonNull
  public final AppCompatImageView orderCreditCardPersonalDetailsIcon;

  @NonNull
  public final AppCompatTextView orderCreditCardPersonalDetailsItemText;

  /**
   * Declared as plain View, so whatever view class the layout uses under this id passes the
   * lookup.
   */
  @NonNull
  public final View orderCreditCardPersonalDetailsUnderline;

  private ItemOrderCreditCardPersonalDetailsBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView orderCreditCardPersonalDetailsChosenItemText,
      @NonNull AppCompatImageView orderCreditCardPersonalDetailsIcon,
      @NonNull AppCompatTextView orderCreditCardPersonalDetailsItemText,
      @NonNull View orderCreditCardPersonalDetailsUnderline) {
    this.rootView = rootView;
    this.orderCreditCardPersonalDetailsChosenItemText = orderCreditCardPersonalDetailsChosenItemText;
    this.orderCreditCardPersonalDetailsIcon = orderCreditCardPersonalDetailsIcon;
    this.orderCreditCardPersonalDetailsItemText = orderCreditCardPersonalDetailsItemText;
    this.orderCreditCardPersonalDetailsUnderline = orderCreditCardPersonalDetailsUnderline;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemOrderCreditCardPersonalDetailsBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Without a parent the inflater cannot create layout params for the root, so the root's XML
    // layout attributes are lost; the three-argument overload avoids that.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemOrderCreditCardPersonalDetailsBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Supplying parent with attach forced to false gets parent-typed layout params while keeping
    // the returned view as this layout's root for bind; attaching happens below and then needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.item_order_credit_card_personal_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemOrderCreditCardPersonalDetailsBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Every lookup records its id first, so a break exits with the id of the first child not
    // found. For example, if only the item text is missing, the chosen item text and icon lookups
    // succeed, id ends as order_credit_card_personal_details_item_text, and the underline is never
    // searched.
    missingId: {
      id = R.id.order_credit_card_personal_details_chosen_item_text;
      AppCompatTextView orderCreditCardPersonalDetailsChosenItemText = rootView.findViewById(id);
      if (orderCreditCardPersonalDetailsChosenItemText == null) {
        break missingId;
      }

      id = R.id.order_credit_card_personal_details_icon;
      AppCompatImageView orderCreditCardPersonalDetailsIcon = rootView.findViewById(id);
      if (orderCreditCardPersonalDetailsIcon == null) {
        break missingId;
      }

      id = R.id.order_credit_card_personal_details_item_text;
      AppCompatTextView orderCreditCardPersonalDetailsItemText = rootView.findViewById(id);
      if (orderCreditCardPersonalDetailsItemText == null) {
        break missingId;
      }

      id = R.id.order_credit_card_personal_details_underline;
      View orderCreditCardPersonalDetailsUnderline = rootView.findViewById(id);
      if (orderCreditCardPersonalDetailsUnderline == null) {
        break missingId;
      }

      // Runs only when all four children were found; a root that is not a ConstraintLayout throws
      // ClassCastException at this cast.
      return new ItemOrderCreditCardPersonalDetailsBinding((ConstraintLayout) rootView,
          orderCreditCardPersonalDetailsChosenItemText, orderCreditCardPersonalDetailsIcon,
          orderCreditCardPersonalDetailsItemText, orderCreditCardPersonalDetailsUnderline);
    }
    // Resolves the id left by the failed step to its package:type/entry resource name, so the
    // exception identifies the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
