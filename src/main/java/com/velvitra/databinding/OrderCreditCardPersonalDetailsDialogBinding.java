/*
 * Binds the order_credit_card_personal_details_dialog layout to six typed fields under a
 * LinearLayout root: a RecyclerView list, a ClickableLinearLayout holding a note icon and note
 * text, a subtitle and a title. Both inflate overloads end in bind, which looks up each child by
 * ID in a fixed order and throws with the resource name of the first one it cannot find. As a
 * result, any instance that bind returns has every field set.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.velvitra.R;
import com.branotec.utils.widgets.accessibility.ClickableLinearLayout;

public final class OrderCreditCardPersonalDetailsDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * bind only looks up the RecyclerView and sets no adapter or layout manager on it, so the code
   * that uses this binding has to attach them.
   */
  @NonNull
  public final RecyclerView orderCreditCardPersonalDetailsDialogList;

  /**
   * bind assigns the lookup result directly to this type, so the layout's view with this ID must
   * be a ClickableLinearLayout or a subclass, or a ClassCastException follows.
   */
  @NonNull
  public final ClickableLinearLayout orderCreditCardPersonalDetailsDialogNoteClickableLayout;

  @NonNull
  public final AppCompatImageView orderCreditCardPersonalDetailsDialogNoteNoteIcon;

  @NonNull
  public final AppCompatTextView orderCreditCardPersonalDetailsDialogNoteText;

  @NonNull
  public final AppCompatTextView orderCreditCardPersonalDetailsDialogSubtitle;

  @NonNull
  public final AppCompatTextView orderCreditCardPersonalDetailsDialogTitle;

  /**
   * The note text, subtitle and title share the AppCompatTextView type, so bind's argument order
   * must match these parameters; a swap would compile and bind fields to the wrong views.
   */
  private OrderCreditCardPersonalDetailsDialogBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView orderCreditCardPersonalDetailsDialogList,
      @NonNull ClickableLinearLayout orderCreditCardPersonalDetailsDialogNoteClickableLayout,
      @NonNull AppCompatImageView orderCreditCardPersonalDetailsDialogNoteNoteIcon,
      @NonNull AppCompatTextView orderCreditCardPersonalDetailsDialogNoteText,
      @NonNull AppCompatTextView orderCreditCardPersonalDetailsDialogSubtitle,
      @NonNull AppCompatTextView orderCreditCardPersonalDetailsDialogTitle) {
    this.rootView = rootView;
    this.orderCreditCardPersonalDetailsDialogList = orderCreditCardPersonalDetailsDialogList;
    this.orderCreditCardPersonalDetailsDialogNoteClickableLayout = orderCreditCardPersonalDetailsDialogNoteClickableLayout;
    this.orderCreditCardPersonalDetailsDialogNoteNoteIcon = orderCreditCardPersonalDetailsDialogNoteNoteIcon;
    this.orderCreditCardPersonalDetailsDialogNoteText = orderCreditCardPersonalDetailsDialogNoteText;
    this.orderCreditCardPersonalDetailsDialogSubtitle = orderCreditCardPersonalDetailsDialogSubtitle;
    this.orderCreditCardPersonalDetailsDialogTitle = orderCreditCardPersonalDetailsDialogTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OrderCreditCardPersonalDetailsDialogBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OrderCreditCardPersonalDetailsDialogBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params for the root, while the false flag makes inflate return
    // the new root itself, which is what bind needs.
    View root = inflater.inflate(R.layout.order_credit_card_personal_details_dialog, parent, false);
    // A true attachToParent with a null parent fails here with a NullPointerException before bind
    // runs.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OrderCreditCardPersonalDetailsDialogBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first missing one is reported by its ID.
    int id;
    // For example, if the note icon is absent, the list and clickable layout are found, id holds
    // the note icon ID when the block is left, and the note text, subtitle and title are never
    // checked.
    missingId: {
      id = R.id.order_credit_card_personal_details_dialog_list;
      RecyclerView orderCreditCardPersonalDetailsDialogList = rootView.findViewById(id);
      if (orderCreditCardPersonalDetailsDialogList == null) {
        break missingId;
      }

      id = R.id.order_credit_card_personal_details_dialog_note_clickable_layout;
      ClickableLinearLayout orderCreditCardPersonalDetailsDialogNoteClickableLayout = rootView.findViewById(id);
      if (orderCreditCardPersonalDetailsDialogNoteClickableLayout == null) {
        break missingId;
      }

      id = R.id.order_credit_card_personal_details_dialog_note_note_icon;
      AppCompatImageView orderCreditCardPersonalDetailsDialogNoteNoteIcon = rootView.findViewById(id);
      if (orderCreditCardPersonalDetailsDialogNoteNoteIcon == null) {
        break missingId;
      }

      id = R.id.order_credit_card_personal_details_dialog_note_text;
      AppCompatTextView orderCreditCardPersonalDetailsDialogNoteText = rootView.findViewById(id);
      if (orderCreditCardPersonalDetailsDialogNoteText == null) {
        break missingId;
      }

      id = R.id.order_credit_card_personal_details_dialog_subtitle;
      AppCompatTextView orderCreditCardPersonalDetailsDialogSubtitle = rootView.findViewById(id);
      if (orderCreditCardPersonalDetailsDialogSubtitle == null) {
        break missingId;
      }

      id = R.id.order_credit_card_personal_details_dialog_title;
      AppCompatTextView orderCreditCardPersonalDetailsDialogTitle = rootView.findViewById(id);
      if (orderCreditCardPersonalDetailsDialogTitle == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only after all six children are found, so a different
      // root class yields a ClassCastException at this point.
      return new OrderCreditCardPersonalDetailsDialogBinding((LinearLayout) rootView,
          orderCreditCardPersonalDetailsDialogList,
          orderCreditCardPersonalDetailsDialogNoteClickableLayout,
          orderCreditCardPersonalDetailsDialogNoteNoteIcon,
          orderCreditCardPersonalDetailsDialogNoteText, orderCreditCardPersonalDetailsDialogSubtitle,
          orderCreditCardPersonalDetailsDialogTitle);
    }
    // The numeric ID is resolved to its full resource name, so the exception message identifies
    // which view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
