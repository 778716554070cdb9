/*
 * Wraps the item_order_credit_card_choose_credit_card layout so callers get its nine id'd child
 * views as typed final fields instead of looking each one up. Both inflate overloads end in bind,
 * which finds every child by resource id under the given root and hands them all to the private
 * constructor. Since only bind calls that constructor, an instance exists only once every lookup
 * has succeeded. A missing child stops binding with a NullPointerException naming its resource,
 * and a root that is not a ConstraintLayout fails at the cast. getRoot satisfies the androidx
 * ViewBinding interface.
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
import com.branotec.utils.widgets.accessibility.ClickableLinearLayout;
import com.branotec.utils.widgets.shadow.ShadowLayout;

public final class ItemOrderCreditCardChooseCreditCardBinding implements ViewBinding {
  /**
   * Outermost view of the inflated layout, reachable only through getRoot; bind casts the view it
   * receives to ConstraintLayout before it is stored here.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView orderCreditCardOtherCardsDescription;

  @NonNull
  public final AppCompatImageView orderCreditCardOtherCardsIcon;

  /**
   * Found by id like the other children, so it is a separate view from rootView unless the root
   * itself carries this id, because findViewById also checks the view it is called on.
   */
  @NonNull
  public final ConstraintLayout orderCreditCardOtherCardsLayout;

  @NonNull
  public final ClickableLinearLayout orderCreditCardOtherCardsNoteGroup;

  @NonNull
  public final AppCompatImageView orderCreditCardOtherCardsNoteIcon;

  @NonNull
  public final AppCompatTextView orderCreditCardOtherCardsNoteText;

  @NonNull
  public final AppCompatTextView orderCreditCardOtherCardsTextHeader;

  @NonNull
  public final AppCompatTextView orderCreditCardOtherCardsTitle;

  @NonNull
  public final ShadowLayout orderCreditCardShadowLayout;

  private ItemOrderCreditCardChooseCreditCardBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView orderCreditCardOtherCardsDescription,
      @NonNull AppCompatImageView orderCreditCardOtherCardsIcon,
      @NonNull ConstraintLayout orderCreditCardOtherCardsLayout,
      @NonNull ClickableLinearLayout orderCreditCardOtherCardsNoteGroup,
      @NonNull AppCompatImageView orderCreditCardOtherCardsNoteIcon,
      @NonNull AppCompatTextView orderCreditCardOtherCardsNoteText,
      @NonNull AppCompatTextView orderCreditCardOtherCardsTextHeader,
      @NonNull AppCompatTextView orderCreditCardOtherCardsTitle,
      @NonNull ShadowLayout orderCreditCardShadowLayout) {
    this.rootView = rootView;
    this.orderCreditCardOtherCardsDescription = orderCreditCardOtherCardsDescription;
    this.orderCreditCardOtherCardsIcon = orderCreditCardOtherCardsIcon;
    this.orderCreditCardOtherCardsLayout = orderCreditCardOtherCardsLayout;
    this.orderCreditCardOtherCardsNoteGroup = orderCreditCardOtherCardsNoteGroup;
    this.orderCreditCardOtherCardsNoteIcon = orderCreditCardOtherCardsNoteIcon;
    this.orderCreditCardOtherCardsNoteText = orderCreditCardOtherCardsNoteText;
    this.orderCreditCardOtherCardsTextHeader = orderCreditCardOtherCardsTextHeader;
    this.orderCreditCardOtherCardsTitle = orderCreditCardOtherCardsTitle;
    this.orderCreditCardShadowLayout = orderCreditCardShadowLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemOrderCreditCardChooseCreditCardBinding inflate(@NonNull LayoutInflater inflater
      ) {
    // With no parent, the inflater has no container to build layout params for the root, so the
    // root's own XML layout attributes are dropped; use the three-argument form when the view will
    // sit in a ViewGroup.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemOrderCreditCardChooseCreditCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while forcing attach to false lets the inflater build layout params that suit
    // the parent's type without adding the view. Attaching is done separately below, so bind
    // always receives the layout's own root and never the parent, which inflate would return if it
    // attached.
    View root = inflater.inflate(R.layout.item_order_credit_card_choose_credit_card, parent, false);
    // A true attachToParent needs a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemOrderCreditCardChooseCreditCardBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each step stores the id before its lookup, so a break leaves id holding the first id that
    // was not found, and later ids go unchecked. For example, if only the note icon is missing,
    // the description, icon, layout and note group lookups succeed, id ends as
    // order_credit_card_other_cards_note_icon, and the message below names that view.
    missingId: {
      id = R.id.order_credit_card_other_cards_description;
      AppCompatTextView orderCreditCardOtherCardsDescription = rootView.findViewById(id);
      if (orderCreditCardOtherCardsDescription == null) {
        break missingId;
      }

      id = R.id.order_credit_card_other_cards_icon;
      AppCompatImageView orderCreditCardOtherCardsIcon = rootView.findViewById(id);
      if (orderCreditCardOtherCardsIcon == null) {
        break missingId;
      }

      id = R.id.order_credit_card_other_cards_layout;
      ConstraintLayout orderCreditCardOtherCardsLayout = rootView.findViewById(id);
      if (orderCreditCardOtherCardsLayout == null) {
        break missingId;
      }

      id = R.id.order_credit_card_other_cards_note_group;
      ClickableLinearLayout orderCreditCardOtherCardsNoteGroup = rootView.findViewById(id);
      if (orderCreditCardOtherCardsNoteGroup == null) {
        break missingId;
      }

      id = R.id.order_credit_card_other_cards_note_icon;
      AppCompatImageView orderCreditCardOtherCardsNoteIcon = rootView.findViewById(id);
      if (orderCreditCardOtherCardsNoteIcon == null) {
        break missingId;
      }

      id = R.id.order_credit_card_other_cards_note_text;
      AppCompatTextView orderCreditCardOtherCardsNoteText = rootView.findViewById(id);
      if (orderCreditCardOtherCardsNoteText == null) {
        break missingId;
      }

      id = R.id.order_credit_card_other_cards_text_header;
      AppCompatTextView orderCreditCardOtherCardsTextHeader = rootView.findViewById(id);
      if (orderCreditCardOtherCardsTextHeader == null) {
        break missingId;
      }

      id = R.id.order_credit_card_other_cards_title;
      AppCompatTextView orderCreditCardOtherCardsTitle = rootView.findViewById(id);
      if (orderCreditCardOtherCardsTitle == null) {
        break missingId;
      }

      id = R.id.order_credit_card_shadow_layout;
      ShadowLayout orderCreditCardShadowLayout = rootView.findViewById(id);
      if (orderCreditCardShadowLayout == null) {
        break missingId;
      }

      // Reached only when all nine lookups found a view; the cast throws ClassCastException if the
      // given root is not a ConstraintLayout.
      return new ItemOrderCreditCardChooseCreditCardBinding((ConstraintLayout) rootView,
          orderCreditCardOtherCardsDescription, orderCreditCardOtherCardsIcon,
          orderCreditCardOtherCardsLayout, orderCreditCardOtherCardsNoteGroup,
          orderCreditCardOtherCardsNoteIcon, orderCreditCardOtherCardsNoteText,
          orderCreditCardOtherCardsTextHeader, orderCreditCardOtherCardsTitle,
          orderCreditCardShadowLayout);
    }
    // getResourceName turns the numeric id left by the failed step into its package:type/entry
    // name, so the message names the view rather than giving a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
