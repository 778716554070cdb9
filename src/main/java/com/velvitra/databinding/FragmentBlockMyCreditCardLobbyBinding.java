/*
 * Binds the views of the fragment_block_my_credit_card_lobby layout to typed fields. Either
 * inflate overload builds the view tree and hands its root to bind, which finds each required
 * child by id, wraps the shimmer child in its own binding and returns an immutable holder. If a
 * child is missing, bind stops with a NullPointerException that names the absent resource.
 */
package com.velvitra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.velvitra.R;

public final class FragmentBlockMyCreditCardLobbyBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView blockMyCreditCardLobbyOptionsList;

  /**
   * Holds a nested binding rather than a raw view; bind builds it by passing the found child to
   * that class's own bind.
   */
  @NonNull
  public final ItemBlockMyCreditCardWhatHappenedOptionShimmerCardBinding blockMyCreditCardLobbyOptionsListShimmer;

  private FragmentBlockMyCreditCardLobbyBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView blockMyCreditCardLobbyOptionsList,
      @NonNull ItemBlockMyCreditCardWhatHappenedOptionShimmerCardBinding blockMyCreditCardLobbyOptionsListShimmer) {
    this.rootView = rootView;
    this.blockMyCreditCardLobbyOptionsList = blockMyCreditCardLobbyOptionsList;
    this.blockMyCreditCardLobbyOptionsListShimmer = blockMyCreditCardLobbyOptionsListShimmer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBlockMyCreditCardLobbyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBlockMyCreditCardLobbyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching lets the parent supply layout params only; attaching is done by
    // hand below, so a true attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_block_my_credit_card_lobby, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBlockMyCreditCardLobbyBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each lookup sets id before searching, so a break leaves id holding the first id in this
    // order whose view was not found.
    missingId: {
      id = R.id.block_my_credit_card_lobby_options_list;
      RecyclerView blockMyCreditCardLobbyOptionsList = rootView.findViewById(id);
      if (blockMyCreditCardLobbyOptionsList == null) {
        break missingId;
      }

      id = R.id.block_my_credit_card_lobby_options_list_shimmer;
      View blockMyCreditCardLobbyOptionsListShimmer = rootView.findViewById(id);
      if (blockMyCreditCardLobbyOptionsListShimmer == null) {
        break missingId;
      }
      ItemBlockMyCreditCardWhatHappenedOptionShimmerCardBinding binding_blockMyCreditCardLobbyOptionsListShimmer = ItemBlockMyCreditCardWhatHappenedOptionShimmerCardBinding.bind(blockMyCreditCardLobbyOptionsListShimmer);

      // The cast requires the layout's root to be a ConstraintLayout; any other root type fails
      // here with a ClassCastException.
      return new FragmentBlockMyCreditCardLobbyBinding((ConstraintLayout) rootView,
          blockMyCreditCardLobbyOptionsList, binding_blockMyCreditCardLobbyOptionsListShimmer);
    }
    // For example, if the options list is found but the shimmer child is not, id still holds the
    // shimmer id, and the message ends with that full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
