/*
 * Binds the item_order_credit_card_confirmation layout, whose root is a LinearLayout, to four
 * typed child fields: a ClickableLinearLayout, an image view, a text view and a plain View. Both
 * inflate overloads funnel into bind, which looks up each child by id under the root. It builds
 * the instance through the private constructor only when every child is found. A missing child
 * ends in a NullPointerException naming its resource, and a root of another type fails the
 * LinearLayout cast.
 */
package com.velvitra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import com.velvitra.R;
import com.branotec.utils.widgets.accessibility.ClickableLinearLayout;

public final class ItemOrderCreditCardConfirmationBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ClickableLinearLayout orderCreditCardConfirmationNoteClickableLayout;

  @NonNull
  public final AppCompatImageView orderCreditCardConfirmationNoteIcon;

  @NonNull
  public final AppCompatTextView orderCreditCardConfirmationNoteText;

  /**
   * Typed as plain View, so a view of any class carrying this id satisfies the lookup in bind.
   */
  @NonNull
  public final View orderCreditCardConfirmationSeparator;

  /**
   * Only bind calls this, once all four children have been found, so none of the fields is ever
   * null.
   */
  private ItemOrderCreditCardConfirmationBinding(@NonNull LinearLayout rootView,
      @NonNull ClickableLinearLayout orderCreditCardConfirmationNoteClickableLayout,
      @NonNull AppCompatImageView orderCreditCardConfirmationNoteIcon,
      @NonNull AppCompatTextView orderCreditCardConfirmationNoteText,
      @NonNull View orderCreditCardConfirmationSeparator) {
    this.rootView = rootView;
    this.orderCreditCardConfirmationNoteClickableLayout = orderCreditCardConfirmationNoteClickableLayout;
    this.orderCreditCardConfirmationNoteIcon = orderCreditCardConfirmationNoteIcon;
    this.orderCreditCardConfirmationNoteText = orderCreditCardConfirmationNoteText;
    this.orderCreditCardConfirmationSeparator = orderCreditCardConfirmationSeparator;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemOrderCreditCardConfirmationBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root's XML layout attributes get no params to land in; pass
    // a parent to the other overload to keep them.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemOrderCreditCardConfirmationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A non-null parent with attach forced to false supplies parent-typed layout params and keeps
    // the returned view as the layout root; a true attachToParent requires that parent to be
    // non-null for the addView call.
    View root = inflater.inflate(R.layout.item_order_credit_card_confirmation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemOrderCreditCardConfirmationBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The id assigned just before a failing lookup is what the break carries out. For example, if
    // only the text view is missing, the clickable layout and icon are found, id stays
    // order_credit_card_confirmation_note_text, and the separator is never looked up.
    missingId: {
      id = R.id.order_credit_card_confirmation_note_clickable_layout;
      ClickableLinearLayout orderCreditCardConfirmationNoteClickableLayout = rootView.findViewById(id);
      if (orderCreditCardConfirmationNoteClickableLayout == null) {
        break missingId;
      }

      id = R.id.order_credit_card_confirmation_note_icon;
      AppCompatImageView orderCreditCardConfirmationNoteIcon = rootView.findViewById(id);
      if (orderCreditCardConfirmationNoteIcon == null) {
        break missingId;
      }

      id = R.id.order_credit_card_confirmation_note_text;
      AppCompatTextView orderCreditCardConfirmationNoteText = rootView.findViewById(id);
      if (orderCreditCardConfirmationNoteText == null) {
        break missingId;
      }

      id = R.id.order_credit_card_confirmation_separator;
      View orderCreditCardConfirmationSeparator = rootView.findViewById(id);
      if (orderCreditCardConfirmationSeparator == null) {
        break missingId;
      }

      // Reached only after all four lookups succeed; a root that is not a LinearLayout throws
      // ClassCastException here.
      return new ItemOrderCreditCardConfirmationBinding((LinearLayout) rootView,
          orderCreditCardConfirmationNoteClickableLayout, orderCreditCardConfirmationNoteIcon,
          orderCreditCardConfirmationNoteText, orderCreditCardConfirmationSeparator);
    }
    // Converts the failing numeric id to its package:type/entry resource name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
