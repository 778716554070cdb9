/*
 * Collects typed references to twenty-three child views of the fragment_order_credit_card_lobby
 * layout, together with its ConstraintLayout root, so calling code reaches each widget through a
 * final field. The two inflate methods inflate that layout and pass the resulting root to bind,
 * and bind can also be run on an existing tree. bind resolves the IDs one at a time, in the same
 * order as the fields are declared, and stops at the first one not found by throwing a
 * NullPointerException that names its resource. Otherwise it passes all twenty-three views to the
 * private constructor. No field changes after construction, so an instance always reflects exactly
 * the one tree it was bound to.
 */
package com.velvitra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;

import com.velvitra.R;
import com.branotec.utils.widgets.ExpandableLayoutWithTitle;
import com.branotec.utils.widgets.accessibility.ClickableLinearLayout;
import com.branotec.utils.widgets.shadow.ShadowLayout;
import com.branotec.utils.widgets.shimmer.ShimmerTextView;

/**
 * Only bind can create an instance because the constructor is private, and bind calls it only
 * after each of the twenty-three lookups returned a view.
 */
public final class FragmentOrderCreditCardLobbyBinding implements ViewBinding {
  /**
   * Taken from the view passed to bind and cast to ConstraintLayout only at the very end. A root
   * of another type therefore throws ClassCastException only after every child lookup has already
   * succeeded.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ClickableLinearLayout orderCreditCardCreditLobbyNoteGroup;

  @NonNull
  public final AppCompatImageView orderCreditCardCreditLobbyNoteIcon;

  @NonNull
  public final AppCompatTextView orderCreditCardCreditLobbyNoteText;

  /**
   * A ConstraintLayout Group is a View, not a container: it references other views by ID, and
   * setting its visibility applies to those referenced views rather than to children of its own.
   */
  @NonNull
  public final Group orderCreditCardCreditLobbyShimmerGroup;

  /**
   * Declared as plain ImageView, unlike the other image fields, which use AppCompatImageView. bind
   * casts to exactly the type declared for each field, so the declared types must match what the
   * layout actually holds.
   */
  @NonNull
  public final ImageView orderCreditCardLobbyChooseCreditCardBulletIcon1;

  @NonNull
  public final ImageView orderCreditCardLobbyChooseCreditCardBulletIcon2;

  @NonNull
  public final ImageView orderCreditCardLobbyChooseCreditCardBulletIcon3;

  @NonNull
  public final AppCompatTextView orderCreditCardLobbyChooseCreditCardBulletText1;

  @NonNull
  public final AppCompatTextView orderCreditCardLobbyChooseCreditCardBulletText2;

  @NonNull
  public final AppCompatTextView orderCreditCardLobbyChooseCreditCardBulletText3;

  @NonNull
  public final AppCompatButton orderCreditCardLobbyChooseCreditCardButton;

  @NonNull
  public final AppCompatTextView orderCreditCardLobbyChooseCreditCardDescription;

  @NonNull
  public final AppCompatImageView orderCreditCardLobbyChooseCreditCardImage;

  @NonNull
  public final ConstraintLayout orderCreditCardLobbyChooseCreditCardLayout;

  /**
   * Typed as plain View, so bind stores the lookup result without a cast, and a view of any class
   * with this ID is accepted.
   */
  @NonNull
  public final View orderCreditCardLobbyChooseCreditCardSeparator;

  @NonNull
  public final ShadowLayout orderCreditCardLobbyChooseCreditCardShadowLayout;

  @NonNull
  public final ShimmerTextView orderCreditCardLobbyCreditShimmerBottom;

  @NonNull
  public final ShimmerTextView orderCreditCardLobbyCreditShimmerTop;

  /**
   * Another Group, separate from the shimmer Group above. Each one affects only the views it
   * references in the layout, so toggling one does not touch the views of the other.
   */
  @NonNull
  public final Group orderCreditCardLobbyEmptyStateGroup;

  @NonNull
  public final AppCompatImageView orderCreditCardLobbyEmptyStateImage;

  @NonNull
  public final AppCompatTextView orderCreditCardLobbyEmptyStateText;

  @NonNull
  public final AppCompatTextView orderCreditCardLobbyEmptyStateTitle;

  @NonNull
  public final ExpandableLayoutWithTitle orderCreditCardLobbyExpandableLayoutContainer;

  /**
   * Copies the twenty-three checked views and the root into the final fields; it performs no
   * lookups or null checks and relies entirely on bind for both.
   */
  private FragmentOrderCreditCardLobbyBinding(@NonNull ConstraintLayout rootView,
      @NonNull ClickableLinearLayout orderCreditCardCreditLobbyNoteGroup,
      @NonNull AppCompatImageView orderCreditCardCreditLobbyNoteIcon,
      @NonNull AppCompatTextView orderCreditCardCreditLobbyNoteText,
      @NonNull Group orderCreditCardCreditLobbyShimmerGroup,
      @NonNull ImageView orderCreditCardLobbyChooseCreditCardBulletIcon1,
      @NonNull ImageView orderCreditCardLobbyChooseCreditCardBulletIcon2,
      @NonNull ImageView orderCreditCardLobbyChooseCreditCardBulletIcon3,
      @NonNull AppCompatTextView orderCreditCardLobbyChooseCreditCardBulletText1,
      @NonNull AppCompatTextView orderCreditCardLobbyChooseCreditCardBulletText2,
      @NonNull AppCompatTextView orderCreditCardLobbyChooseCreditCardBulletText3,
      @NonNull AppCompatButton orderCreditCardLobbyChooseCreditCardButton,
      @NonNull AppCompatTextView orderCreditCardLobbyChooseCreditCardDescription,
      @NonNull AppCompatImageView orderCreditCardLobbyChooseCreditCardImage,
      @NonNull ConstraintLayout orderCreditCardLobbyChooseCreditCardLayout,
      @NonNull View orderCreditCardLobbyChooseCreditCardSeparator,
      @NonNull ShadowLayout orderCreditCardLobbyChooseCreditCardShadowLayout,
      @NonNull ShimmerTextView orderCreditCardLobbyCreditShimmerBottom,
      @NonNull ShimmerTextView orderCreditCardLobbyCreditShimmerTop,
      @NonNull Group orderCreditCardLobbyEmptyStateGroup,
      @NonNull AppCompatImageView orderCreditCardLobbyEmptyStateImage,
      @NonNull AppCompatTextView orderCreditCardLobbyEmptyStateText,
      @NonNull AppCompatTextView orderCreditCardLobbyEmptyStateTitle,
      @NonNull ExpandableLayoutWithTitle orderCreditCardLobbyExpandableLayoutContainer) {
    this.rootView = rootView;
    this.orderCreditCardCreditLobbyNoteGroup = orderCreditCardCreditLobbyNoteGroup;
    this.orderCreditCardCreditLobbyNoteIcon = orderCreditCardCreditLobbyNoteIcon;
    this.orderCreditCardCreditLobbyNoteText = orderCreditCardCreditLobbyNoteText;
    this.orderCreditCardCreditLobbyShimmerGroup = orderCreditCardCreditLobbyShimmerGroup;
    this.orderCreditCardLobbyChooseCreditCardBulletIcon1= orderCreditCardLobbyChooseCreditCardBulletIcon1;
    this.orderCreditCardLobbyChooseCreditCardBulletIcon2 = orderCreditCardLobbyChooseCreditCardBulletIcon2;
    this.orderCreditCardLobbyChooseCreditCardBulletIcon3 = orderCreditCardLobbyChooseCreditCardBulletIcon3;
    this.orderCreditCardLobbyChooseCreditCardBulletText1 = orderCreditCardLobbyChooseCreditCardBulletText1;
    this.orderCreditCardLobbyChooseCreditCardBulletText2 = orderCreditCardLobbyChooseCreditCardBulletText2;
    this.orderCreditCardLobbyChooseCreditCardBulletText3 = orderCreditCardLobbyChooseCreditCardBulletText3;
    this.orderCreditCardLobbyChooseCreditCardButton = orderCreditCardLobbyChooseCreditCardButton;
    this.orderCreditCardLobbyChooseCreditCardDescription = orderCreditCardLobbyChooseCreditCardDescription;
    this.orderCreditCardLobbyChooseCreditCardImage = orderCreditCardLobbyChooseCreditCardImage;
    this.orderCreditCardLobbyChooseCreditCardLayout = orderCreditCardLobbyChooseCreditCardLayout;
    this.orderCreditCardLobbyChooseCreditCardSeparator = orderCreditCardLobbyChooseCreditCardSeparator;
    this.orderCreditCardLobbyChooseCreditCardShadowLayout = orderCreditCardLobbyChooseCreditCardShadowLayout;
    this.orderCreditCardLobbyCreditShimmerBottom = orderCreditCardLobbyCreditShimmerBottom;
    this.orderCreditCardLobbyCreditShimmerTop = orderCreditCardLobbyCreditShimmerTop;
    this.orderCreditCardLobbyEmptyStateGroup = orderCreditCardLobbyEmptyStateGroup;
    this.orderCreditCardLobbyEmptyStateImage = orderCreditCardLobbyEmptyStateImage;
    this.orderCreditCardLobbyEmptyStateText = orderCreditCardLobbyEmptyStateText;
    this.orderCreditCardLobbyEmptyStateTitle = orderCreditCardLobbyEmptyStateTitle;
    this.orderCreditCardLobbyExpandableLayoutContainer = orderCreditCardLobbyExpandableLayoutContainer;
  }

  /**
   * Returns the exact view that was passed to bind; for callers of inflate this is the freshly
   * inflated layout root.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attachment, so the root receives no layout params derived from
   * a parent.
   */
  @NonNull
  public static FragmentOrderCreditCardLobbyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentOrderCreditCardLobbyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, so a non-null parent only supplies layout params
    // here; attaching, when requested, is done by the explicit addView below.
    View root = inflater.inflate(R.layout.fragment_order_credit_card_lobby, parent, false);
    // A true attachToParent requires a non-null parent, otherwise addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentOrderCreditCardLobbyBinding bind(@NonNull View rootView) {
    // Kept outside the labeled block so that, after any break, it still carries the ID of the
    // lookup that returned null and can be reported below.
    int id;
    // Each break jumps past the return to the error path. The block is left normally only through
    // the return, which is reached only when all twenty-three lookups found a view.
    missingId: {
      id = R.id.order_credit_card_credit_lobby_note_group;
      // findViewById searches rootView and all its descendants. The cast throws ClassCastException
      // if a view with this ID exists but is not of the declared class.
      ClickableLinearLayout orderCreditCardCreditLobbyNoteGroup = (ClickableLinearLayout) rootView.findViewById(id);
      if (orderCreditCardCreditLobbyNoteGroup == null) {
        break missingId;
      }

      id = R.id.order_credit_card_credit_lobby_note_icon;
      AppCompatImageView orderCreditCardCreditLobbyNoteIcon = (AppCompatImageView) rootView.findViewById(id);
      if (orderCreditCardCreditLobbyNoteIcon == null) {
        break missingId;
      }

      id = R.id.order_credit_card_credit_lobby_note_text;
      AppCompatTextView orderCreditCardCreditLobbyNoteText = (AppCompatTextView) rootView.findViewById(id);
      if (orderCreditCardCreditLobbyNoteText == null) {
        break missingId;
      }

      id = R.id.order_credit_card_credit_lobby_shimmer_group;
      Group orderCreditCardCreditLobbyShimmerGroup = (Group) rootView.findViewById(id);
      if (orderCreditCardCreditLobbyShimmerGroup == null) {
        break missingId;
      }

      id = R.id.order_credit_card_lobby_choose_credit_card_bullet_icon1;
      ImageView orderCreditCardLobbyChooseCreditCardBulletIcon1 = (ImageView) rootView.findViewById(id);
      if (orderCreditCardLobbyChooseCreditCardBulletIcon1 == null) {
        break missingId;
      }

      id = R.id.order_credit_card_lobby_choose_credit_card_bullet_icon2;
      ImageView orderCreditCardLobbyChooseCreditCardBulletIcon2 = (ImageView) rootView.findViewById(id);
      if (orderCreditCardLobbyChooseCreditCardBulletIcon2 == null) {
        break missingId;
      }

      id = R.id.order_credit_card_lobby_choose_credit_card_bullet_icon3;
      ImageView orderCreditCardLobbyChooseCreditCardBulletIcon3 = (ImageView) rootView.findViewById(id);
      if (orderCreditCardLobbyChooseCreditCardBulletIcon3 == null) {
        break missingId;
      }

      id = R.id.order_credit_card_lobby_choose_credit_card_bullet_text1;
      AppCompatTextView orderCreditCardLobbyChooseCreditCardBulletText1 = (AppCompatTextView) rootView.findViewById(id);
      if (orderCreditCardLobbyChooseCreditCardBulletText1 == null) {
        break missingId;
      }

      id = R.id.order_credit_card_lobby_choose_credit_card_bullet_text2;
      AppCompatTextView orderCreditCardLobbyChooseCreditCardBulletText2 = (AppCompatTextView) rootView.findViewById(id);
      if (orderCreditCardLobbyChooseCreditCardBulletText2 == null) {
        break missingId;
      }

      id = R.id.order_credit_card_lobby_choose_credit_card_bullet_text3;
      AppCompatTextView orderCreditCardLobbyChooseCreditCardBulletText3 = (AppCompatTextView) rootView.findViewById(id);
      if (orderCreditCardLobbyChooseCreditCardBulletText3 == null) {
        break missingId;
      }

      id = R.id.order_credit_card_lobby_choose_credit_card_button;
      AppCompatButton orderCreditCardLobbyChooseCreditCardButton = (AppCompatButton) rootView.findViewById(id);
      if (orderCreditCardLobbyChooseCreditCardButton == null) {
        break missingId;
      }

      id = R.id.order_credit_card_lobby_choose_credit_card_description;
      AppCompatTextView orderCreditCardLobbyChooseCreditCardDescription = (AppCompatTextView) rootView.findViewById(id);
      if (orderCreditCardLobbyChooseCreditCardDescription == null) {
        break missingId;
      }

      id = R.id.order_credit_card_lobby_choose_credit_card_image;
      AppCompatImageView orderCreditCardLobbyChooseCreditCardImage = (AppCompatImageView) rootView.findViewById(id);
      if (orderCreditCardLobbyChooseCreditCardImage == null) {
        break missingId;
      }

      id = R.id.order_credit_card_lobby_choose_credit_card_layout;
      ConstraintLayout orderCreditCardLobbyChooseCreditCardLayout = (ConstraintLayout) rootView.findViewById(id);
      if (orderCreditCardLobbyChooseCreditCardLayout == null) {
        break missingId;
      }

      id = R.id.order_credit_card_lobby_choose_credit_card_separator;
      // There is no cast here because the field type is View, so this lookup can only fail by
      // returning null.
      View orderCreditCardLobbyChooseCreditCardSeparator = rootView.findViewById(id);
      if (orderCreditCardLobbyChooseCreditCardSeparator == null) {
        break missingId;
      }

      id = R.id.order_credit_card_lobby_choose_credit_card_shadow_layout;
      ShadowLayout orderCreditCardLobbyChooseCreditCardShadowLayout = (ShadowLayout) rootView.findViewById(id);
      if (orderCreditCardLobbyChooseCreditCardShadowLayout == null) {
        break missingId;
      }

      id = R.id.order_credit_card_lobby_credit_shimmer_bottom;
      ShimmerTextView orderCreditCardLobbyCreditShimmerBottom = (ShimmerTextView) rootView.findViewById(id);
      if (orderCreditCardLobbyCreditShimmerBottom == null) {
        break missingId;
      }

      id = R.id.order_credit_card_lobby_credit_shimmer_top;
      ShimmerTextView orderCreditCardLobbyCreditShimmerTop = (ShimmerTextView) rootView.findViewById(id);
      if (orderCreditCardLobbyCreditShimmerTop == null) {
        break missingId;
      }

      id = R.id.order_credit_card_lobby_empty_state_group;
      Group orderCreditCardLobbyEmptyStateGroup = (Group) rootView.findViewById(id);
      if (orderCreditCardLobbyEmptyStateGroup == null) {
        break missingId;
      }

      id = R.id.order_credit_card_lobby_empty_state_image;
      AppCompatImageView orderCreditCardLobbyEmptyStateImage = (AppCompatImageView) rootView.findViewById(id);
      if (orderCreditCardLobbyEmptyStateImage == null) {
        break missingId;
      }

      id = R.id.order_credit_card_lobby_empty_state_text;
      AppCompatTextView orderCreditCardLobbyEmptyStateText = (AppCompatTextView) rootView.findViewById(id);
      if (orderCreditCardLobbyEmptyStateText == null) {
        break missingId;
      }

      id = R.id.order_credit_card_lobby_empty_state_title;
      AppCompatTextView orderCreditCardLobbyEmptyStateTitle = (AppCompatTextView) rootView.findViewById(id);
      if (orderCreditCardLobbyEmptyStateTitle == null) {
        break missingId;
      }

      // This is the last required lookup. Success here, together with all the earlier checks, is
      // what lets the return below build the object.
      id = R.id.order_credit_card_lobby_expandable_layout_container;
      ExpandableLayoutWithTitle orderCreditCardLobbyExpandableLayoutContainer = (ExpandableLayoutWithTitle) rootView.findViewById(id);
      if (orderCreditCardLobbyExpandableLayoutContainer == null) {
        break missingId;
      }

      // The root itself is never looked up by ID; it is cast directly, which is why a root of the
      // wrong class fails here rather than with the missing-view message.
      return new FragmentOrderCreditCardLobbyBinding((ConstraintLayout) rootView,
          orderCreditCardCreditLobbyNoteGroup, orderCreditCardCreditLobbyNoteIcon,
          orderCreditCardCreditLobbyNoteText, orderCreditCardCreditLobbyShimmerGroup,
          orderCreditCardLobbyChooseCreditCardBulletIcon1,
          orderCreditCardLobbyChooseCreditCardBulletIcon2,
          orderCreditCardLobbyChooseCreditCardBulletIcon3,
          orderCreditCardLobbyChooseCreditCardBulletText1,
          orderCreditCardLobbyChooseCreditCardBulletText2,
          orderCreditCardLobbyChooseCreditCardBulletText3,
          orderCreditCardLobbyChooseCreditCardButton,
          orderCreditCardLobbyChooseCreditCardDescription,
          orderCreditCardLobbyChooseCreditCardImage, orderCreditCardLobbyChooseCreditCardLayout,
          orderCreditCardLobbyChooseCreditCardSeparator,
          orderCreditCardLobbyChooseCreditCardShadowLayout,
          orderCreditCardLobbyCreditShimmerBottom, orderCreditCardLobbyCreditShimmerTop,
          orderCreditCardLobbyEmptyStateGroup, orderCreditCardLobbyEmptyStateImage,
          orderCreditCardLobbyEmptyStateText, orderCreditCardLobbyEmptyStateTitle,
          orderCreditCardLobbyExpandableLayoutContainer);
    }
    // Example: if bullet text 2 is absent, the first eight lookups pass and the ninth breaks with
    // id set to order_credit_card_lobby_choose_credit_card_bullet_text2. The message then ends
    // with a name of the form package:id/order_credit_card_lobby_choose_credit_card_bullet_text2,
    // and the fourteen IDs after it are never searched.
    String missingId = rootView.getResources().getResourceName(id);
    // Only the first missing ID is reported, so a layout lacking several views surfaces them one
    // at a time across successive runs.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
