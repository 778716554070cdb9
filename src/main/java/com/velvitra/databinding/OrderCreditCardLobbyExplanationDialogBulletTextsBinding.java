/*
 * Ties the order_credit_card_lobby_explanation_dialog_bullet_texts layout to typed, non-null view
 * fields: a title, a subtitle, a header icon, an underline, and six numbered bullet icon and text
 * pairs. Callers either inflate the layout through one of the two inflate overloads, both of which
 * end in bind, or pass an already inflated view straight to bind. bind resolves every child by ID
 * and stops at the first one it cannot find, so any instance it returns has every field set. The
 * root must be a LinearLayout, and that same object is exposed both through getRoot and through
 * viewExplanationDialogLayout.
 */
package com.velvitra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import com.velvitra.R;

/**
 * The constructor is private, so instances come only from bind, which is the one place where the
 * presence and type of each view are checked.
 */
public final class OrderCreditCardLobbyExplanationDialogBulletTextsBinding implements ViewBinding {
  /**
   * Root of the bound hierarchy and the value of getRoot; bind stores the same LinearLayout object
   * in viewExplanationDialogLayout as well.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * The six bullet icons and six bullet texts are separate numbered fields rather than an array,
   * so code that fills or hides bullets must address each one by name. The leading double o in the
   * icon names matches the spelling of the R.id constants that bind looks up, so renaming the
   * field alone does not rename the view ID.
   */
  @NonNull
  public final ImageView oorderCreditCardCreditLobbyExplanationDialogBulletIcon1;

  @NonNull
  public final ImageView oorderCreditCardCreditLobbyExplanationDialogBulletIcon2;

  @NonNull
  public final ImageView oorderCreditCardCreditLobbyExplanationDialogBulletIcon3;

  @NonNull
  public final ImageView oorderCreditCardCreditLobbyExplanationDialogBulletIcon4;

  @NonNull
  public final ImageView oorderCreditCardCreditLobbyExplanationDialogBulletIcon5;

  @NonNull
  public final ImageView oorderCreditCardCreditLobbyExplanationDialogBulletIcon6;

  /**
   * bind assigns the result of findViewById straight into an AppCompatTextView, so the layout's
   * view with this ID must be that class or a subclass, or bind fails with a ClassCastException.
   */
  @NonNull
  public final AppCompatTextView orderCreditCardCreditLobbyExplanationDialogBulletText1;

  @NonNull
  public final AppCompatTextView orderCreditCardCreditLobbyExplanationDialogBulletText2;

  @NonNull
  public final AppCompatTextView orderCreditCardCreditLobbyExplanationDialogBulletText3;

  @NonNull
  public final AppCompatTextView orderCreditCardCreditLobbyExplanationDialogBulletText4;

  @NonNull
  public final AppCompatTextView orderCreditCardCreditLobbyExplanationDialogBulletText5;

  @NonNull
  public final AppCompatTextView orderCreditCardCreditLobbyExplanationDialogBulletText6;

  /**
   * The header icon is an AppCompatImageView, while the bullet icons are plain ImageView; if a
   * view's class changes in the layout, the matching field type here has to change with it.
   */
  @NonNull
  public final AppCompatImageView orderCreditCardCreditLobbyExplanationDialogIcon;

  @NonNull
  public final AppCompatTextView orderCreditCardCreditLobbyExplanationDialogSubtitle;

  @NonNull
  public final AppCompatTextView orderCreditCardCreditLobbyExplanationDialogTitle;

  /**
   * Typed as a plain View, so any view class carrying this ID in the layout satisfies the lookup
   * in bind.
   */
  @NonNull
  public final View orderCreditCardCreditLobbyExplanationDialogUnderline;

  /**
   * Not a separate child: bind fills this field with the root view itself, so it always refers to
   * the same object as getRoot.
   */
  @NonNull
  public final LinearLayout viewExplanationDialogLayout;

  /**
   * Only stores its arguments and performs no checks of its own, relying on bind to have rejected
   * nulls. Many parameters share a type, so the argument order in bind's call must match this list
   * exactly. Swapping two ImageView or two AppCompatTextView arguments would still compile but
   * would silently attach fields to the wrong views.
   */
  private OrderCreditCardLobbyExplanationDialogBulletTextsBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView oorderCreditCardCreditLobbyExplanationDialogBulletIcon1,
      @NonNull ImageView oorderCreditCardCreditLobbyExplanationDialogBulletIcon2,
      @NonNull ImageView oorderCreditCardCreditLobbyExplanationDialogBulletIcon3,
      @NonNull ImageView oorderCreditCardCreditLobbyExplanationDialogBulletIcon4,
      @NonNull ImageView oorderCreditCardCreditLobbyExplanationDialogBulletIcon5,
      @NonNull ImageView oorderCreditCardCreditLobbyExplanationDialogBulletIcon6,
      @NonNull AppCompatTextView orderCreditCardCreditLobbyExplanationDialogBulletText1,
      @NonNull AppCompatTextView orderCreditCardCreditLobbyExplanationDialogBulletText2,
      @NonNull AppCompatTextView orderCreditCardCreditLobbyExplanationDialogBulletText3,
      @NonNull AppCompatTextView orderCreditCardCreditLobbyExplanationDialogBulletText4,
      @NonNull AppCompatTextView orderCreditCardCreditLobbyExplanationDialogBulletText5,
      @NonNull AppCompatTextView orderCreditCardCreditLobbyExplanationDialogBulletText6,
      @NonNull AppCompatImageView orderCreditCardCreditLobbyExplanationDialogIcon,
      @NonNull AppCompatTextView orderCreditCardCreditLobbyExplanationDialogSubtitle,
      @NonNull AppCompatTextView orderCreditCardCreditLobbyExplanationDialogTitle,
      @NonNull View orderCreditCardCreditLobbyExplanationDialogUnderline,
      @NonNull LinearLayout viewExplanationDialogLayout) {
    this.rootView = rootView;
    this.oorderCreditCardCreditLobbyExplanationDialogBulletIcon1 = oorderCreditCardCreditLobbyExplanationDialogBulletIcon1;
    this.oorderCreditCardCreditLobbyExplanationDialogBulletIcon2 = oorderCreditCardCreditLobbyExplanationDialogBulletIcon2;
    this.oorderCreditCardCreditLobbyExplanationDialogBulletIcon3 = oorderCreditCardCreditLobbyExplanationDialogBulletIcon3;
    this.oorderCreditCardCreditLobbyExplanationDialogBulletIcon4 = oorderCreditCardCreditLobbyExplanationDialogBulletIcon4;
    this.oorderCreditCardCreditLobbyExplanationDialogBulletIcon5 = oorderCreditCardCreditLobbyExplanationDialogBulletIcon5;
    this.oorderCreditCardCreditLobbyExplanationDialogBulletIcon6 = oorderCreditCardCreditLobbyExplanationDialogBulletIcon6;
    this.orderCreditCardCreditLobbyExplanationDialogBulletText1 = orderCreditCardCreditLobbyExplanationDialogBulletText1;
    this.orderCreditCardCreditLobbyExplanationDialogBulletText2 = orderCreditCardCreditLobbyExplanationDialogBulletText2;
    this.orderCreditCardCreditLobbyExplanationDialogBulletText3 = orderCreditCardCreditLobbyExplanationDialogBulletText3;
    this.orderCreditCardCreditLobbyExplanationDialogBulletText4 = orderCreditCardCreditLobbyExplanationDialogBulletText4;
    this.orderCreditCardCreditLobbyExplanationDialogBulletText5 = orderCreditCardCreditLobbyExplanationDialogBulletText5;
    this.orderCreditCardCreditLobbyExplanationDialogBulletText6 = orderCreditCardCreditLobbyExplanationDialogBulletText6;
    this.orderCreditCardCreditLobbyExplanationDialogIcon = orderCreditCardCreditLobbyExplanationDialogIcon;
    this.orderCreditCardCreditLobbyExplanationDialogSubtitle = orderCreditCardCreditLobbyExplanationDialogSubtitle;
    this.orderCreditCardCreditLobbyExplanationDialogTitle = orderCreditCardCreditLobbyExplanationDialogTitle;
    this.orderCreditCardCreditLobbyExplanationDialogUnderline = orderCreditCardCreditLobbyExplanationDialogUnderline;
    this.viewExplanationDialogLayout = viewExplanationDialogLayout;
  }

  /**
   * Narrows the ViewBinding return type to LinearLayout, so callers get the root without a cast.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root's XML layout attributes are not resolved against any
   * container, and the returned view is detached.
   */
  @NonNull
  public static OrderCreditCardLobbyExplanationDialogBulletTextsBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OrderCreditCardLobbyExplanationDialogBulletTextsBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so that LayoutInflater can build layout params for the root from it.
    // The attach flag is always false here, so inflate returns the new root rather than the
    // parent, and bind needs that root as its argument. Attaching is done by hand below instead.
    View root = inflater.inflate(R.layout.order_credit_card_lobby_explanation_dialog_bullet_texts, parent, false);
    // With attachToParent true, parent must be non-null; otherwise addView throws a
    // NullPointerException before bind ever runs.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OrderCreditCardLobbyExplanationDialogBulletTextsBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first missing one is reported by its ID.
    int id;
    // Every failed lookup breaks out of this labeled block with id still holding the ID that was
    // just searched. Only a run in which all sixteen child lookups succeed reaches the return
    // inside the block.
    missingId: {
      // For example, if the layout lacks bullet icon 4, the checks for icons 1 to 3 pass, id is
      // set to the icon 4 ID, the null check breaks, and that name is reported; the texts, header
      // views and underline are never searched.
      id = R.id.oorder_credit_card_credit_lobby_explanation_dialog_bullet_icon1;
      ImageView oorderCreditCardCreditLobbyExplanationDialogBulletIcon1 = rootView.findViewById(id);
      if (oorderCreditCardCreditLobbyExplanationDialogBulletIcon1 == null) {
        break missingId;
      }

      id = R.id.oorder_credit_card_credit_lobby_explanation_dialog_bullet_icon2;
      ImageView oorderCreditCardCreditLobbyExplanationDialogBulletIcon2 = rootView.findViewById(id);
      if (oorderCreditCardCreditLobbyExplanationDialogBulletIcon2 == null) {
        break missingId;
      }

      id = R.id.oorder_credit_card_credit_lobby_explanation_dialog_bullet_icon3;
      ImageView oorderCreditCardCreditLobbyExplanationDialogBulletIcon3 = rootView.findViewById(id);
      if (oorderCreditCardCreditLobbyExplanationDialogBulletIcon3 == null) {
        break missingId;
      }

      id = R.id.oorder_credit_card_credit_lobby_explanation_dialog_bullet_icon4;
      ImageView oorderCreditCardCreditLobbyExplanationDialogBulletIcon4 = rootView.findViewById(id);
      if (oorderCreditCardCreditLobbyExplanationDialogBulletIcon4 == null) {
        break missingId;
      }

      id = R.id.oorder_credit_card_credit_lobby_explanation_dialog_bullet_icon5;
      ImageView oorderCreditCardCreditLobbyExplanationDialogBulletIcon5 = rootView.findViewById(id);
      if (oorderCreditCardCreditLobbyExplanationDialogBulletIcon5 == null) {
        break missingId;
      }

      id = R.id.oorder_credit_card_credit_lobby_explanation_dialog_bullet_icon6;
      ImageView oorderCreditCardCreditLobbyExplanationDialogBulletIcon6 = rootView.findViewById(id);
      if (oorderCreditCardCreditLobbyExplanationDialogBulletIcon6 == null) {
        break missingId;
      }

      id = R.id.order_credit_card_credit_lobby_explanation_dialog_bullet_text1;
      AppCompatTextView orderCreditCardCreditLobbyExplanationDialogBulletText1 = rootView.findViewById(id);
      if (orderCreditCardCreditLobbyExplanationDialogBulletText1 == null) {
        break missingId;
      }

      id = R.id.order_credit_card_credit_lobby_explanation_dialog_bullet_text2;
      AppCompatTextView orderCreditCardCreditLobbyExplanationDialogBulletText2 = rootView.findViewById(id);
      if (orderCreditCardCreditLobbyExplanationDialogBulletText2 == null) {
        break missingId;
      }

      id = R.id.order_credit_card_credit_lobby_explanation_dialog_bullet_text3;
      AppCompatTextView orderCreditCardCreditLobbyExplanationDialogBulletText3 = rootView.findViewById(id);
      if (orderCreditCardCreditLobbyExplanationDialogBulletText3 == null) {
        break missingId;
      }

      id = R.id.order_credit_card_credit_lobby_explanation_dialog_bullet_text4;
      AppCompatTextView orderCreditCardCreditLobbyExplanationDialogBulletText4 = rootView.findViewById(id);
      if (orderCreditCardCreditLobbyExplanationDialogBulletText4 == null) {
        break missingId;
      }

      id = R.id.order_credit_card_credit_lobby_explanation_dialog_bullet_text5;
      AppCompatTextView orderCreditCardCreditLobbyExplanationDialogBulletText5 = rootView.findViewById(id);
      if (orderCreditCardCreditLobbyExplanationDialogBulletText5 == null) {
        break missingId;
      }

      id = R.id.order_credit_card_credit_lobby_explanation_dialog_bullet_text6;
      AppCompatTextView orderCreditCardCreditLobbyExplanationDialogBulletText6 = rootView.findViewById(id);
      if (orderCreditCardCreditLobbyExplanationDialogBulletText6 == null) {
        break missingId;
      }

      id = R.id.order_credit_card_credit_lobby_explanation_dialog_icon;
      AppCompatImageView orderCreditCardCreditLobbyExplanationDialogIcon = rootView.findViewById(id);
      if (orderCreditCardCreditLobbyExplanationDialogIcon == null) {
        break missingId;
      }

      id = R.id.order_credit_card_credit_lobby_explanation_dialog_subtitle;
      AppCompatTextView orderCreditCardCreditLobbyExplanationDialogSubtitle = rootView.findViewById(id);
      if (orderCreditCardCreditLobbyExplanationDialogSubtitle == null) {
        break missingId;
      }

      id = R.id.order_credit_card_credit_lobby_explanation_dialog_title;
      AppCompatTextView orderCreditCardCreditLobbyExplanationDialogTitle = rootView.findViewById(id);
      if (orderCreditCardCreditLobbyExplanationDialogTitle == null) {
        break missingId;
      }

      id = R.id.order_credit_card_credit_lobby_explanation_dialog_underline;
      View orderCreditCardCreditLobbyExplanationDialogUnderline = rootView.findViewById(id);
      if (orderCreditCardCreditLobbyExplanationDialogUnderline == null) {
        break missingId;
      }

      // The cast comes only after every child lookup has succeeded, so a root of the wrong type
      // that also lacks a child reports the missing view rather than a ClassCastException.
      LinearLayout viewExplanationDialogLayout = (LinearLayout) rootView;

      return new OrderCreditCardLobbyExplanationDialogBulletTextsBinding((LinearLayout) rootView,
          oorderCreditCardCreditLobbyExplanationDialogBulletIcon1,
          oorderCreditCardCreditLobbyExplanationDialogBulletIcon2,
          oorderCreditCardCreditLobbyExplanationDialogBulletIcon3,
          oorderCreditCardCreditLobbyExplanationDialogBulletIcon4,
          oorderCreditCardCreditLobbyExplanationDialogBulletIcon5,
          oorderCreditCardCreditLobbyExplanationDialogBulletIcon6,
          orderCreditCardCreditLobbyExplanationDialogBulletText1,
          orderCreditCardCreditLobbyExplanationDialogBulletText2,
          orderCreditCardCreditLobbyExplanationDialogBulletText3,
          orderCreditCardCreditLobbyExplanationDialogBulletText4,
          orderCreditCardCreditLobbyExplanationDialogBulletText5,
          orderCreditCardCreditLobbyExplanationDialogBulletText6,
          orderCreditCardCreditLobbyExplanationDialogIcon,
          orderCreditCardCreditLobbyExplanationDialogSubtitle,
          orderCreditCardCreditLobbyExplanationDialogTitle,
          orderCreditCardCreditLobbyExplanationDialogUnderline, viewExplanationDialogLayout);
    }
    // getResourceName turns the numeric ID into its package:type/entry name, so the message names
    // the view instead of giving a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    // Because inflate ends in bind, this exception also propagates out of both inflate overloads
    // when the layout lacks a required view.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
