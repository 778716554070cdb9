/*
 * Holds direct references to the views of the fragment_tracker_credit_card_lobby layout, so
 * callers can reach them without repeated lookups. A caller gets an instance from one of the
 * inflate overloads, which inflate the layout and pass its root to bind. A caller can also call
 * bind directly on a view tree inflated elsewhere. bind resolves thirteen child views by id in a
 * fixed order and builds the object only once every one is found, which is why each public field
 * can be declared non-null. The first view that is missing ends binding with a
 * NullPointerException that names its id.
 */
package com.velvitra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.velvitra.R;
import com.branotec.utils.widgets.accessibility.ClickableLinearLayout;
import com.branotec.utils.widgets.shimmer.ShimmerTextView;

public final class FragmentTrackerCreditCardLobbyBinding implements ViewBinding {
  /**
   * The layout's root, cast to ConstraintLayout in bind and returned by getRoot; every other field
   * is found by searching this view's subtree, so this is the view to attach to a hierarchy.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatButton moreButton;

  /**
   * A ConstraintLayout Group: setting its visibility applies to every view it references, so one
   * call shows or hides all of them together.
   */
  @NonNull
  public final Group trackerCreditCardCreditLobbyShimmerGroup;

  /**
   * Only the view is bound here; it shows no items until a caller sets its adapter and layout
   * manager.
   */
  @NonNull
  public final RecyclerView trackerCreditCardLobbyCreditCardsList;

  @NonNull
  public final ShimmerTextView trackerCreditCardLobbyCreditShimmerBottom;

  @NonNull
  public final ShimmerTextView trackerCreditCardLobbyCreditShimmerTop;

  /**
   * Like the shimmer group, this Group and the sub-group below only pass visibility on to the
   * views they reference, so both can be toggled independently.
   */
  @NonNull
  public final Group trackerCreditCardLobbyEmptyStateGroup;

  @NonNull
  public final AppCompatImageView trackerCreditCardLobbyEmptyStateImage;

  @NonNull
  public final Group trackerCreditCardLobbyEmptyStateSubGroup;

  @NonNull
  public final AppCompatTextView trackerCreditCardLobbyEmptyStateSubText;

  @NonNull
  public final AppCompatTextView trackerCreditCardLobbyEmptyStateText;

  @NonNull
  public final AppCompatTextView trackerCreditCardLobbyNote;

  @NonNull
  public final ClickableLinearLayout trackerCreditCardLobbyNoteGroup;

  @NonNull
  public final AppCompatImageView trackerCreditCardLobbyNoteIcon;

  /**
   * Private, so instances come only from bind, which has already checked that every argument was
   * found; the constructor just stores the references.
   */
  private FragmentTrackerCreditCardLobbyBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatButton moreButton, @NonNull Group trackerCreditCardCreditLobbyShimmerGroup,
      @NonNull RecyclerView trackerCreditCardLobbyCreditCardsList,
      @NonNull ShimmerTextView trackerCreditCardLobbyCreditShimmerBottom,
      @NonNull ShimmerTextView trackerCreditCardLobbyCreditShimmerTop,
      @NonNull Group trackerCreditCardLobbyEmptyStateGroup,
      @NonNull AppCompatImageView trackerCreditCardLobbyEmptyStateImage,
      @NonNull Group trackerCreditCardLobbyEmptyStateSubGroup,
      @NonNull AppCompatTextView trackerCreditCardLobbyEmptyStateSubText,
      @NonNull AppCompatTextView trackerCreditCardLobbyEmptyStateText,
      @NonNull AppCompatTextView trackerCreditCardLobbyNote,
      @NonNull ClickableLinearLayout trackerCreditCardLobbyNoteGroup,
      @NonNull AppCompatImageView trackerCreditCardLobbyNoteIcon) {
    this.rootView = rootView;
    this.moreButton = moreButton;
    this.trackerCreditCardCreditLobbyShimmerGroup = trackerCreditCardCreditLobbyShimmerGroup;
    this.trackerCreditCardLobbyCreditCardsList = trackerCreditCardLobbyCreditCardsList;
    this.trackerCreditCardLobbyCreditShimmerBottom = trackerCreditCardLobbyCreditShimmerBottom;
    this.trackerCreditCardLobbyCreditShimmerTop = trackerCreditCardLobbyCreditShimmerTop;
    this.trackerCreditCardLobbyEmptyStateGroup = trackerCreditCardLobbyEmptyStateGroup;
    this.trackerCreditCardLobbyEmptyStateImage = trackerCreditCardLobbyEmptyStateImage;
    this.trackerCreditCardLobbyEmptyStateSubGroup = trackerCreditCardLobbyEmptyStateSubGroup;
    this.trackerCreditCardLobbyEmptyStateSubText = trackerCreditCardLobbyEmptyStateSubText;
    this.trackerCreditCardLobbyEmptyStateText = trackerCreditCardLobbyEmptyStateText;
    this.trackerCreditCardLobbyNote = trackerCreditCardLobbyNote;
    this.trackerCreditCardLobbyNoteGroup = trackerCreditCardLobbyNoteGroup;
    this.trackerCreditCardLobbyNoteIcon = trackerCreditCardLobbyNoteIcon;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout parameters from a container; use the
   * three-argument overload when the eventual parent is known.
   */
  @NonNull
  public static FragmentTrackerCreditCardLobbyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passes false to the inflater even when attaching, so the parent only supplies layout
   * parameters, then adds the root itself. A true attachToParent therefore needs a non-null
   * parent, since addView is called on it directly. The binding wraps the inflated root, not the
   * parent.
   */
  @NonNull
  public static FragmentTrackerCreditCardLobbyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_tracker_credit_card_lobby, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Each lookup first stores its id in the shared local. When a lookup returns null, the labeled
   * break leaves the block with id still naming the view that failed. Checks run in field order
   * and stop at the first miss, so later views are not looked up at all.
   */
  @NonNull
  public static FragmentTrackerCreditCardLobbyBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // Assigning id before the lookup, not after it, is what makes the error message name the
      // view that is actually absent.
      id = R.id.more_button;
      AppCompatButton moreButton = rootView.findViewById(id);
      if (moreButton == null) {
        break missingId;
      }

      id = R.id.tracker_credit_card_credit_lobby_shimmer_group;
      Group trackerCreditCardCreditLobbyShimmerGroup = rootView.findViewById(id);
      if (trackerCreditCardCreditLobbyShimmerGroup == null) {
        break missingId;
      }

      id = R.id.tracker_credit_card_lobby_credit_cards_list;
      RecyclerView trackerCreditCardLobbyCreditCardsList = rootView.findViewById(id);
      if (trackerCreditCardLobbyCreditCardsList == null) {
        break missingId;
      }

      id = R.id.tracker_credit_card_lobby_credit_shimmer_bottom;
      ShimmerTextView trackerCreditCardLobbyCreditShimmerBottom = rootView.findViewById(id);
      if (trackerCreditCardLobbyCreditShimmerBottom == null) {
        break missingId;
      }

      id = R.id.tracker_credit_card_lobby_credit_shimmer_top;
      ShimmerTextView trackerCreditCardLobbyCreditShimmerTop = rootView.findViewById(id);
      if (trackerCreditCardLobbyCreditShimmerTop == null) {
        break missingId;
      }

      id = R.id.tracker_credit_card_lobby_empty_state_group;
      Group trackerCreditCardLobbyEmptyStateGroup = rootView.findViewById(id);
      if (trackerCreditCardLobbyEmptyStateGroup == null) {
        break missingId;
      }

      id = R.id.tracker_credit_card_lobby_empty_state_image;
      AppCompatImageView trackerCreditCardLobbyEmptyStateImage = rootView.findViewById(id);
      if (trackerCreditCardLobbyEmptyStateImage == null) {
        break missingId;
      }

      id = R.id.tracker_credit_card_lobby_empty_state_sub_group;
      Group trackerCreditCardLobbyEmptyStateSubGroup = rootView.findViewById(id);
      if (trackerCreditCardLobbyEmptyStateSubGroup == null) {
        break missingId;
      }

      id = R.id.tracker_credit_card_lobby_empty_state_sub_text;
      AppCompatTextView trackerCreditCardLobbyEmptyStateSubText = rootView.findViewById(id);
      if (trackerCreditCardLobbyEmptyStateSubText == null) {
        break missingId;
      }

      id = R.id.tracker_credit_card_lobby_empty_state_text;
      AppCompatTextView trackerCreditCardLobbyEmptyStateText = rootView.findViewById(id);
      if (trackerCreditCardLobbyEmptyStateText == null) {
        break missingId;
      }

      id = R.id.tracker_credit_card_lobby_note;
      AppCompatTextView trackerCreditCardLobbyNote = rootView.findViewById(id);
      if (trackerCreditCardLobbyNote == null) {
        break missingId;
      }

      id = R.id.tracker_credit_card_lobby_note_group;
      ClickableLinearLayout trackerCreditCardLobbyNoteGroup = rootView.findViewById(id);
      if (trackerCreditCardLobbyNoteGroup == null) {
        break missingId;
      }

      id = R.id.tracker_credit_card_lobby_note_icon;
      AppCompatImageView trackerCreditCardLobbyNoteIcon = rootView.findViewById(id);
      if (trackerCreditCardLobbyNoteIcon == null) {
        break missingId;
      }

      // Reached only when all thirteen lookups succeeded. The cast requires the layout's top-level
      // element to be a ConstraintLayout; any other root type throws ClassCastException here
      // instead of the missing-view error.
      return new FragmentTrackerCreditCardLobbyBinding((ConstraintLayout) rootView, moreButton,
          trackerCreditCardCreditLobbyShimmerGroup, trackerCreditCardLobbyCreditCardsList,
          trackerCreditCardLobbyCreditShimmerBottom, trackerCreditCardLobbyCreditShimmerTop,
          trackerCreditCardLobbyEmptyStateGroup, trackerCreditCardLobbyEmptyStateImage,
          trackerCreditCardLobbyEmptyStateSubGroup, trackerCreditCardLobbyEmptyStateSubText,
          trackerCreditCardLobbyEmptyStateText, trackerCreditCardLobbyNote,
          trackerCreditCardLobbyNoteGroup, trackerCreditCardLobbyNoteIcon);
    }
    // Example: if the first ten views are found but tracker_credit_card_lobby_note is absent, id
    // still holds R.id.tracker_credit_card_lobby_note, and getResourceName turns it into the full
    // name in the form package:id/entry for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here means callers never receive a partly bound object whose fields could be null.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
