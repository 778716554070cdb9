/*
 * Wraps one inflated layout whose root is a NestedScrollView and keeps direct references to
 * fourteen views inside it, so callers never call findViewById themselves. An instance comes from
 * either inflate overload or from bind. The inflate overloads build the view tree and pass its
 * root to bind. bind looks each view up by id in a fixed order and either returns a fully
 * populated binding or throws a NullPointerException naming the first id it could not find. Once
 * built, the instance holds only these references and keeps no other state.
 */
package com.velvitra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.velvitra.R;
import com.branotec.utils.widgets.shimmer.ShimmerTextView;

/**
 * The constructor is private and only bind calls it, after every lookup has succeeded, so every
 * public field of a returned instance is non-null.
 */
public final class FragmentConcentrationLimitCreditCardBinding implements ViewBinding {
  /**
   * The layout's root view, kept private and exposed through getRoot to meet the ViewBinding
   * contract.
   */
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final AppCompatButton concentrationLimitCreditCardButton;

  @NonNull
  public final RecyclerView concentrationLimitCreditCardLobbyCreditCardsList;

  @NonNull
  public final ShimmerTextView concentrationLimitCreditCardLobbyCreditShimmerBottom;

  @NonNull
  public final ShimmerTextView concentrationLimitCreditCardLobbyCreditShimmerTop;

  /**
   * A ConstraintLayout Group draws nothing and has no children of its own; a visibility set on it
   * is applied to every view it references in the layout.
   */
  @NonNull
  public final Group concentrationLimitCreditCardLobbyEmptyStateGroup;

  @NonNull
  public final AppCompatTextView concentrationLimitCreditCardLobbyEmptyStateText;

  @NonNull
  public final AppCompatTextView concentrationLimitCreditCardLobbyEmptyStateTitle;

  @NonNull
  public final ConstraintLayout concentrationLimitCreditCardLobbyGrayHeader;

  @NonNull
  public final AppCompatButton concentrationLimitCreditCardLobbyGrayHeaderButton;

  @NonNull
  public final LottieAnimationView concentrationLimitCreditCardLobbyGrayHeaderLottie;

  @NonNull
  public final AppCompatTextView concentrationLimitCreditCardLobbyGrayHeaderSubTitle;

  @NonNull
  public final AppCompatTextView concentrationLimitCreditCardLobbyGrayHeaderTitle;

  @NonNull
  public final LottieAnimationView concentrationLimitCreditCardLobbyImageLotti;

  /**
   * Same kind of Group as the one above; which views it references is declared in the layout, not
   * in this class.
   */
  @NonNull
  public final Group concentrationLimitCreditCardLobbyShimmerGroup;

  /**
   * Arguments arrive in the same order bind resolves them, and each has already been checked for
   * null.
   */
  private FragmentConcentrationLimitCreditCardBinding(@NonNull NestedScrollView rootView,
      @NonNull AppCompatButton concentrationLimitCreditCardButton,
      @NonNull RecyclerView concentrationLimitCreditCardLobbyCreditCardsList,
      @NonNull ShimmerTextView concentrationLimitCreditCardLobbyCreditShimmerBottom,
      @NonNull ShimmerTextView concentrationLimitCreditCardLobbyCreditShimmerTop,
      @NonNull Group concentrationLimitCreditCardLobbyEmptyStateGroup,
      @NonNull AppCompatTextView concentrationLimitCreditCardLobbyEmptyStateText,
      @NonNull AppCompatTextView concentrationLimitCreditCardLobbyEmptyStateTitle,
      @NonNull ConstraintLayout concentrationLimitCreditCardLobbyGrayHeader,
      @NonNull AppCompatButton concentrationLimitCreditCardLobbyGrayHeaderButton,
      @NonNull LottieAnimationView concentrationLimitCreditCardLobbyGrayHeaderLottie,
      @NonNull AppCompatTextView concentrationLimitCreditCardLobbyGrayHeaderSubTitle,
      @NonNull AppCompatTextView concentrationLimitCreditCardLobbyGrayHeaderTitle,
      @NonNull LottieAnimationView concentrationLimitCreditCardLobbyImageLotti,
      @NonNull Group concentrationLimitCreditCardLobbyShimmerGroup) {
    this.rootView = rootView;
    this.concentrationLimitCreditCardButton = concentrationLimitCreditCardButton;
    this.concentrationLimitCreditCardLobbyCreditCardsList = concentrationLimitCreditCardLobbyCreditCardsList;
    this.concentrationLimitCreditCardLobbyCreditShimmerBottom = concentrationLimitCreditCardLobbyCreditShimmerBottom;
    this.concentrationLimitCreditCardLobbyCreditShimmerTop = concentrationLimitCreditCardLobbyCreditShimmerTop;
    this.concentrationLimitCreditCardLobbyEmptyStateGroup = concentrationLimitCreditCardLobbyEmptyStateGroup;
    this.concentrationLimitCreditCardLobbyEmptyStateText = concentrationLimitCreditCardLobbyEmptyStateText;
    this.concentrationLimitCreditCardLobbyEmptyStateTitle = concentrationLimitCreditCardLobbyEmptyStateTitle;
    this.concentrationLimitCreditCardLobbyGrayHeader = concentrationLimitCreditCardLobbyGrayHeader;
    this.concentrationLimitCreditCardLobbyGrayHeaderButton = concentrationLimitCreditCardLobbyGrayHeaderButton;
    this.concentrationLimitCreditCardLobbyGrayHeaderLottie = concentrationLimitCreditCardLobbyGrayHeaderLottie;
    this.concentrationLimitCreditCardLobbyGrayHeaderSubTitle = concentrationLimitCreditCardLobbyGrayHeaderSubTitle;
    this.concentrationLimitCreditCardLobbyGrayHeaderTitle = concentrationLimitCreditCardLobbyGrayHeaderTitle;
    this.concentrationLimitCreditCardLobbyImageLotti = concentrationLimitCreditCardLobbyImageLotti;
    this.concentrationLimitCreditCardLobbyShimmerGroup = concentrationLimitCreditCardLobbyShimmerGroup;
  }

  /**
   * Returns NestedScrollView rather than View, so callers can use scrolling methods on the root
   * without a cast.
   */
  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  /**
   * With no parent, the root gets no layout params from a container and is attached nowhere, so
   * the caller must place it in the view tree.
   */
  @NonNull
  public static FragmentConcentrationLimitCreditCardBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent may be null only when attachToParent is false, because the attach step calls
   * parent.addView directly.
   */
  @NonNull
  public static FragmentConcentrationLimitCreditCardBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, inflate returns the layout's own root rather than parent, and a
    // non-null parent is still used to build the root's layout params. Attaching through inflate
    // instead would return parent, and bind would then search and cast the wrong view.
    View root = inflater.inflate(R.layout.fragment_concentration_limit_credit_card, parent, false);
    if (attachToParent) {
      // The root is added before bind runs, so if a lookup then throws, the root is already a
      // child of parent.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be this layout's NestedScrollView root. findViewById searches the view itself
   * and all its descendants, and the final cast throws ClassCastException for any other root type.
   */
  @NonNull
  public static FragmentConcentrationLimitCreditCardBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so the first missing view can be reported by name.
    int id;
    // The labeled block lets any failed lookup break straight to the throw below it, skipping the
    // constructor. The view locals are scoped to the block, so none of them outlive a failed bind.
    // The label and the String below share a name, which Java allows because labels have their own
    // namespace.
    missingId: {
      // Lookups stop at the first null. If this button and the list below are both absent, only
      // this button's id appears in the message.
      id = R.id.concentration_limit_credit_card_button;
      AppCompatButton concentrationLimitCreditCardButton = rootView.findViewById(id);
      if (concentrationLimitCreditCardButton == null) {
        break missingId;
      }

      // If two views in the tree share this id, the one findViewById reaches first is used.
      id = R.id.concentration_limit_credit_card_lobby_credit_cards_list;
      RecyclerView concentrationLimitCreditCardLobbyCreditCardsList = rootView.findViewById(id);
      if (concentrationLimitCreditCardLobbyCreditCardsList == null) {
        break missingId;
      }

      id = R.id.concentration_limit_credit_card_lobby_credit_shimmer_bottom;
      // The generic findViewById takes ShimmerTextView from the assignment. A view with this id
      // but of another type fails with ClassCastException here, not with a null.
      ShimmerTextView concentrationLimitCreditCardLobbyCreditShimmerBottom = rootView.findViewById(id);
      if (concentrationLimitCreditCardLobbyCreditShimmerBottom == null) {
        break missingId;
      }

      id = R.id.concentration_limit_credit_card_lobby_credit_shimmer_top;
      ShimmerTextView concentrationLimitCreditCardLobbyCreditShimmerTop = rootView.findViewById(id);
      if (concentrationLimitCreditCardLobbyCreditShimmerTop == null) {
        break missingId;
      }

      id = R.id.concentration_limit_credit_card_lobby_empty_state_group;
      // A Group is found like any other view, so it must exist in the tree even though it renders
      // nothing.
      Group concentrationLimitCreditCardLobbyEmptyStateGroup = rootView.findViewById(id);
      if (concentrationLimitCreditCardLobbyEmptyStateGroup == null) {
        break missingId;
      }

      id = R.id.concentration_limit_credit_card_lobby_empty_state_text;
      AppCompatTextView concentrationLimitCreditCardLobbyEmptyStateText = rootView.findViewById(id);
      if (concentrationLimitCreditCardLobbyEmptyStateText == null) {
        break missingId;
      }

      id = R.id.concentration_limit_credit_card_lobby_empty_state_title;
      AppCompatTextView concentrationLimitCreditCardLobbyEmptyStateTitle = rootView.findViewById(id);
      if (concentrationLimitCreditCardLobbyEmptyStateTitle == null) {
        break missingId;
      }

      id = R.id.concentration_limit_credit_card_lobby_gray_header;
      // The header and its children are each searched from rootView, not from the header, so they
      // are found wherever they sit in the tree.
      ConstraintLayout concentrationLimitCreditCardLobbyGrayHeader = rootView.findViewById(id);
      if (concentrationLimitCreditCardLobbyGrayHeader == null) {
        break missingId;
      }

      id = R.id.concentration_limit_credit_card_lobby_gray_header_button;
      AppCompatButton concentrationLimitCreditCardLobbyGrayHeaderButton = rootView.findViewById(id);
      if (concentrationLimitCreditCardLobbyGrayHeaderButton == null) {
        break missingId;
      }

      id = R.id.concentration_limit_credit_card_lobby_gray_header_lottie;
      LottieAnimationView concentrationLimitCreditCardLobbyGrayHeaderLottie = rootView.findViewById(id);
      if (concentrationLimitCreditCardLobbyGrayHeaderLottie == null) {
        break missingId;
      }

      id = R.id.concentration_limit_credit_card_lobby_gray_header_sub_title;
      AppCompatTextView concentrationLimitCreditCardLobbyGrayHeaderSubTitle = rootView.findViewById(id);
      if (concentrationLimitCreditCardLobbyGrayHeaderSubTitle == null) {
        break missingId;
      }

      id = R.id.concentration_limit_credit_card_lobby_gray_header_title;
      AppCompatTextView concentrationLimitCreditCardLobbyGrayHeaderTitle = rootView.findViewById(id);
      if (concentrationLimitCreditCardLobbyGrayHeaderTitle == null) {
        break missingId;
      }

      id = R.id.concentration_limit_credit_card_lobby_image_lotti;
      LottieAnimationView concentrationLimitCreditCardLobbyImageLotti = rootView.findViewById(id);
      if (concentrationLimitCreditCardLobbyImageLotti == null) {
        break missingId;
      }

      id = R.id.concentration_limit_credit_card_lobby_shimmer_group;
      Group concentrationLimitCreditCardLobbyShimmerGroup = rootView.findViewById(id);
      if (concentrationLimitCreditCardLobbyShimmerGroup == null) {
        break missingId;
      }

      // Reached only when all fourteen lookups returned non-null. This cast is why rootView has to
      // be a NestedScrollView.
      return new FragmentConcentrationLimitCreditCardBinding((NestedScrollView) rootView,
          concentrationLimitCreditCardButton, concentrationLimitCreditCardLobbyCreditCardsList,
          concentrationLimitCreditCardLobbyCreditShimmerBottom,
          concentrationLimitCreditCardLobbyCreditShimmerTop,
          concentrationLimitCreditCardLobbyEmptyStateGroup,
          concentrationLimitCreditCardLobbyEmptyStateText,
          concentrationLimitCreditCardLobbyEmptyStateTitle,
          concentrationLimitCreditCardLobbyGrayHeader,
          concentrationLimitCreditCardLobbyGrayHeaderButton,
          concentrationLimitCreditCardLobbyGrayHeaderLottie,
          concentrationLimitCreditCardLobbyGrayHeaderSubTitle,
          concentrationLimitCreditCardLobbyGrayHeaderTitle, concentrationLimitCreditCardLobbyImageLotti,
          concentrationLimitCreditCardLobbyShimmerGroup);
    }
    // Reached only through a break. The name comes back as package:type/entry, e.g.
    // "com.velvitra:id/concentration_limit_credit_card_button", so the message is readable
    // without decoding the int.
    String missingId = rootView.getResources().getResourceName(id);
    // Nothing here catches this exception, so it leaves bind and both inflate overloads. A layout
    // lacking any of these ids therefore fails at binding time rather than on the view's first
    // use.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
