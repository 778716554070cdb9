/*
 * Holds typed references to the views of the fragment_order_credit_card_other_cards_lobby layout
 * so callers reach them without repeated lookups. inflate builds the view tree from that layout,
 * optionally attaches it to a parent, and hands the root to bind. bind can also be called directly
 * on a tree that is already inflated. It looks up each required view by id in a fixed order and
 * either passes them all to the private constructor or throws, naming the first id it could not
 * find. The object keeps no state beyond those final references, and getRoot returns the top
 * ConstraintLayout.
 */
package com.velvitra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.velvitra.R;
import com.branotec.utils.widgets.shadow.ShadowLayout;
import com.branotec.utils.widgets.shimmer.ShimmerProfile;
import com.branotec.utils.widgets.shimmer.ShimmerTextView;

/**
 * Instances come only from bind, because the constructor is private, so every field is non-null
 * once an object is returned.
 */
public final class FragmentOrderCreditCardOtherCardsLobbyBinding implements ViewBinding {
  /**
   * Kept private and reached through getRoot, which the ViewBinding interface requires; it is the
   * same view that was passed to bind, cast to ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Bound as found; no adapter or layout manager is set on it here.
   */
  @NonNull
  public final RecyclerView orderCreditCardOtherCardsLobbyList;

  @NonNull
  public final ShimmerProfile orderCreditCardOtherCardsLobbyProfileShimmer;

  @NonNull
  public final ShimmerProfile orderCreditCardOtherCardsLobbyProfileShimmer2;

  @NonNull
  public final ShimmerTextView orderCreditCardOtherCardsLobbyProfileShimmerShimmerTextview;

  @NonNull
  public final ShimmerTextView orderCreditCardOtherCardsLobbyProfileShimmerShimmerTextview2;

  /**
   * A ConstraintLayout Group draws nothing itself; it sets visibility for the views it references
   * as one unit.
   */
  @NonNull
  public final Group orderCreditCardOtherCardsLobbyShimmerGroup;

  @NonNull
  public final ShimmerTextView orderCreditCardOtherCardsLobbyShimmerNote;

  @NonNull
  public final ShimmerTextView orderCreditCardOtherCardsLobbyShimmerSubTitle;

  @NonNull
  public final ShimmerTextView orderCreditCardOtherCardsLobbyShimmerSubTitle2;

  @NonNull
  public final ShimmerTextView orderCreditCardOtherCardsLobbyShimmerTitle;

  @NonNull
  public final ShimmerTextView orderCreditCardOtherCardsLobbyShimmerTitle2;

  @NonNull
  public final ShadowLayout orderCreditCardOtherCardsLobbySimmer1;

  @NonNull
  public final ShadowLayout orderCreditCardOtherCardsLobbySimmer2;

  @NonNull
  public final AppCompatTextView orderCreditCardOtherCardsLobbyTextHeader;

  /**
   * Only stores references and does no lookup or null check of its own, relying on bind to have
   * found every view first.
   */
  private FragmentOrderCreditCardOtherCardsLobbyBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView orderCreditCardOtherCardsLobbyList,
      @NonNull ShimmerProfile orderCreditCardOtherCardsLobbyProfileShimmer,
      @NonNull ShimmerProfile orderCreditCardOtherCardsLobbyProfileShimmer2,
      @NonNull ShimmerTextView orderCreditCardOtherCardsLobbyProfileShimmerShimmerTextview,
      @NonNull ShimmerTextView orderCreditCardOtherCardsLobbyProfileShimmerShimmerTextview2,
      @NonNull Group orderCreditCardOtherCardsLobbyShimmerGroup,
      @NonNull ShimmerTextView orderCreditCardOtherCardsLobbyShimmerNote,
      @NonNull ShimmerTextView orderCreditCardOtherCardsLobbyShimmerSubTitle,
      @NonNull ShimmerTextView orderCreditCardOtherCardsLobbyShimmerSubTitle2,
      @NonNull ShimmerTextView orderCreditCardOtherCardsLobbyShimmerTitle,
      @NonNull ShimmerTextView orderCreditCardOtherCardsLobbyShimmerTitle2,
      @NonNull ShadowLayout orderCreditCardOtherCardsLobbySimmer1,
      @NonNull ShadowLayout orderCreditCardOtherCardsLobbySimmer2,
      @NonNull AppCompatTextView orderCreditCardOtherCardsLobbyTextHeader) {
    this.rootView = rootView;
    this.orderCreditCardOtherCardsLobbyList = orderCreditCardOtherCardsLobbyList;
    this.orderCreditCardOtherCardsLobbyProfileShimmer = orderCreditCardOtherCardsLobbyProfileShimmer;
    this.orderCreditCardOtherCardsLobbyProfileShimmer2 = orderCreditCardOtherCardsLobbyProfileShimmer2;
    this.orderCreditCardOtherCardsLobbyProfileShimmerShimmerTextview = orderCreditCardOtherCardsLobbyProfileShimmerShimmerTextview;
    this.orderCreditCardOtherCardsLobbyProfileShimmerShimmerTextview2 = orderCreditCardOtherCardsLobbyProfileShimmerShimmerTextview2;
    this.orderCreditCardOtherCardsLobbyShimmerGroup = orderCreditCardOtherCardsLobbyShimmerGroup;
    this.orderCreditCardOtherCardsLobbyShimmerNote = orderCreditCardOtherCardsLobbyShimmerNote;
    this.orderCreditCardOtherCardsLobbyShimmerSubTitle = orderCreditCardOtherCardsLobbyShimmerSubTitle;
    this.orderCreditCardOtherCardsLobbyShimmerSubTitle2 = orderCreditCardOtherCardsLobbyShimmerSubTitle2;
    this.orderCreditCardOtherCardsLobbyShimmerTitle = orderCreditCardOtherCardsLobbyShimmerTitle;
    this.orderCreditCardOtherCardsLobbyShimmerTitle2 = orderCreditCardOtherCardsLobbyShimmerTitle2;
    this.orderCreditCardOtherCardsLobbySimmer1 = orderCreditCardOtherCardsLobbySimmer1;
    this.orderCreditCardOtherCardsLobbySimmer2 = orderCreditCardOtherCardsLobbySimmer2;
    this.orderCreditCardOtherCardsLobbyTextHeader = orderCreditCardOtherCardsLobbyTextHeader;
  }

  /**
   * Narrows the interface's View return type to ConstraintLayout so callers need no cast.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root's layout_ attributes from the XML are not resolved
   * against any container and nothing is attached.
   */
  @NonNull
  public static FragmentOrderCreditCardOtherCardsLobbyBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentOrderCreditCardOtherCardsLobbyBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes the inflater return the layout's own root rather than the parent, which
    // is what bind needs; the parent, when given, is still used to build the root's layout
    // parameters.
    View root = inflater.inflate(R.layout.fragment_order_credit_card_other_cards_lobby, parent, false);
    // When attachToParent is true the parent must be non-null, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any tree whose root is a ConstraintLayout holding all fourteen ids; findViewById also
   * matches the root itself. It throws NullPointerException when an id is absent, and
   * ClassCastException when the root or a found view has another type.
   */
  @NonNull
  public static FragmentOrderCreditCardOtherCardsLobbyBinding bind(@NonNull View rootView) {
    // Each lookup leaves the block with the id of the first view that is missing.
    int id;
    // A break leaves the labeled block and skips the return, so control reaches the throw with id
    // still set to the lookup that failed. For example, if the note view is missing, id holds
    // order_credit_card_other_cards_lobby_shimmer_note and the lookups after it never run.
    missingId: {
      // The order decides only which id is reported when several are missing: the earliest one in
      // this sequence wins.
      id = R.id.order_credit_card_other_cards_lobby_list;
      RecyclerView orderCreditCardOtherCardsLobbyList = rootView.findViewById(id);
      if (orderCreditCardOtherCardsLobbyList == null) {
        break missingId;
      }

      id = R.id.order_credit_card_other_cards_lobby_profile_shimmer;
      ShimmerProfile orderCreditCardOtherCardsLobbyProfileShimmer = rootView.findViewById(id);
      if (orderCreditCardOtherCardsLobbyProfileShimmer == null) {
        break missingId;
      }

      id = R.id.order_credit_card_other_cards_lobby_profile_shimmer_2;
      ShimmerProfile orderCreditCardOtherCardsLobbyProfileShimmer2 = rootView.findViewById(id);
      if (orderCreditCardOtherCardsLobbyProfileShimmer2 == null) {
        break missingId;
      }

      id = R.id.order_credit_card_other_cards_lobby_profile_shimmer_shimmer_textview;
      ShimmerTextView orderCreditCardOtherCardsLobbyProfileShimmerShimmerTextview = rootView.findViewById(id);
      if (orderCreditCardOtherCardsLobbyProfileShimmerShimmerTextview == null) {
        break missingId;
      }

      id = R.id.order_credit_card_other_cards_lobby_profile_shimmer_shimmer_textview_2;
      ShimmerTextView orderCreditCardOtherCardsLobbyProfileShimmerShimmerTextview2 = rootView.findViewById(id);
      if (orderCreditCardOtherCardsLobbyProfileShimmerShimmerTextview2 == null) {
        break missingId;
      }

      id = R.id.order_credit_card_other_cards_lobby_shimmer_group;
      Group orderCreditCardOtherCardsLobbyShimmerGroup = rootView.findViewById(id);
      if (orderCreditCardOtherCardsLobbyShimmerGroup == null) {
        break missingId;
      }

      id = R.id.order_credit_card_other_cards_lobby_shimmer_note;
      ShimmerTextView orderCreditCardOtherCardsLobbyShimmerNote = rootView.findViewById(id);
      if (orderCreditCardOtherCardsLobbyShimmerNote == null) {
        break missingId;
      }

      id = R.id.order_credit_card_other_cards_lobby_shimmer_sub_title;
      ShimmerTextView orderCreditCardOtherCardsLobbyShimmerSubTitle = rootView.findViewById(id);
      if (orderCreditCardOtherCardsLobbyShimmerSubTitle == null) {
        break missingId;
      }

      id = R.id.order_credit_card_other_cards_lobby_shimmer_sub_title_2;
      ShimmerTextView orderCreditCardOtherCardsLobbyShimmerSubTitle2 = rootView.findViewById(id);
      if (orderCreditCardOtherCardsLobbyShimmerSubTitle2 == null) {
        break missingId;
      }

      id = R.id.order_credit_card_other_cards_lobby_shimmer_title;
      ShimmerTextView orderCreditCardOtherCardsLobbyShimmerTitle = rootView.findViewById(id);
      if (orderCreditCardOtherCardsLobbyShimmerTitle == null) {
        break missingId;
      }

      id = R.id.order_credit_card_other_cards_lobby_shimmer_title_2;
      ShimmerTextView orderCreditCardOtherCardsLobbyShimmerTitle2 = rootView.findViewById(id);
      if (orderCreditCardOtherCardsLobbyShimmerTitle2 == null) {
        break missingId;
      }

      id = R.id.order_credit_card_other_cards_lobby_simmer_1;
      ShadowLayout orderCreditCardOtherCardsLobbySimmer1 = rootView.findViewById(id);
      if (orderCreditCardOtherCardsLobbySimmer1 == null) {
        break missingId;
      }

      id = R.id.order_credit_card_other_cards_lobby_simmer_2;
      ShadowLayout orderCreditCardOtherCardsLobbySimmer2 = rootView.findViewById(id);
      if (orderCreditCardOtherCardsLobbySimmer2 == null) {
        break missingId;
      }

      id = R.id.order_credit_card_other_cards_lobby_text_header;
      AppCompatTextView orderCreditCardOtherCardsLobbyTextHeader = rootView.findViewById(id);
      if (orderCreditCardOtherCardsLobbyTextHeader == null) {
        break missingId;
      }

      // The root is cast only here, so a root of another type throws ClassCastException after
      // every lookup has already succeeded.
      return new FragmentOrderCreditCardOtherCardsLobbyBinding((ConstraintLayout) rootView,
          orderCreditCardOtherCardsLobbyList, orderCreditCardOtherCardsLobbyProfileShimmer,
          orderCreditCardOtherCardsLobbyProfileShimmer2,
          orderCreditCardOtherCardsLobbyProfileShimmerShimmerTextview,
          orderCreditCardOtherCardsLobbyProfileShimmerShimmerTextview2,
          orderCreditCardOtherCardsLobbyShimmerGroup, orderCreditCardOtherCardsLobbyShimmerNote,
          orderCreditCardOtherCardsLobbyShimmerSubTitle, orderCreditCardOtherCardsLobbyShimmerSubTitle2,
          orderCreditCardOtherCardsLobbyShimmerTitle, orderCreditCardOtherCardsLobbyShimmerTitle2,
          orderCreditCardOtherCardsLobbySimmer1, orderCreditCardOtherCardsLobbySimmer2,
          orderCreditCardOtherCardsLobbyTextHeader);
    }
    // getResourceName turns the numeric id into its full package:type/entry name, so the message
    // names the view instead of a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null means callers never receive a partly bound object.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
