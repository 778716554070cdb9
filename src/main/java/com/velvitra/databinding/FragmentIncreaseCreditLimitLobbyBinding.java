/*
 * Holds direct references to the views of the fragment_increase_credit_limit_lobby layout, so
 * callers reach each view without searching the tree again. Both inflate overloads end in bind,
 * which looks up twelve view IDs under the root in a fixed order and stops at the first one it
 * cannot find, throwing a NullPointerException that names that ID's resource entry. When every
 * lookup succeeds, the private constructor stores the root and each found view, and getRoot hands
 * the root to whoever attaches it. The fields are final and are set only once, in the constructor.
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
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.velvitra.R;
import com.branotec.utils.widgets.accessibility.ClickableLinearLayout;
import com.branotec.utils.widgets.shimmer.ShimmerTextView;

/**
 * The constructor is private, so instances come only from bind, either directly or through
 * inflate; every public field is therefore non-null once an instance exists.
 */
public final class FragmentIncreaseCreditLimitLobbyBinding implements ViewBinding {
  /**
   * Same object as fragmentIncreaseCreditLimitLobby, returned by getRoot with its concrete
   * ConstraintLayout type.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The layout's root itself, not a child found by ID; bind casts the root view into this field.
   */
  @NonNull
  public final ConstraintLayout fragmentIncreaseCreditLimitLobby;

  @NonNull
  public final Group increaseCreditLimitCreditLobbyShimmerGroup;

  @NonNull
  public final RecyclerView increaseCreditLimitLobbyCreditCardsList;

  @NonNull
  public final ShimmerTextView increaseCreditLimitLobbyCreditShimmerBottom;

  @NonNull
  public final ShimmerTextView increaseCreditLimitLobbyCreditShimmerTop;

  @NonNull
  public final Group increaseCreditLimitLobbyEmptyStateGroup;

  @NonNull
  public final AppCompatImageView increaseCreditLimitLobbyEmptyStateImage;

  @NonNull
  public final AppCompatTextView increaseCreditLimitLobbyEmptyStateSubText;

  @NonNull
  public final AppCompatTextView increaseCreditLimitLobbyEmptyStateSubText2;

  @NonNull
  public final AppCompatTextView increaseCreditLimitLobbyEmptyStateText;

  @NonNull
  public final AppCompatTextView increaseCreditLimitLobbyNote;

  @NonNull
  public final ClickableLinearLayout increaseCreditLimitLobbyNoteGroup;

  @NonNull
  public final AppCompatImageView increaseCreditLimitLobbyNoteIcon;

  private FragmentIncreaseCreditLimitLobbyBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout fragmentIncreaseCreditLimitLobby,
      @NonNull Group increaseCreditLimitCreditLobbyShimmerGroup,
      @NonNull RecyclerView increaseCreditLimitLobbyCreditCardsList,
      @NonNull ShimmerTextView increaseCreditLimitLobbyCreditShimmerBottom,
      @NonNull ShimmerTextView increaseCreditLimitLobbyCreditShimmerTop,
      @NonNull Group increaseCreditLimitLobbyEmptyStateGroup,
      @NonNull AppCompatImageView increaseCreditLimitLobbyEmptyStateImage,
      @NonNull AppCompatTextView increaseCreditLimitLobbyEmptyStateSubText,
      @NonNull AppCompatTextView increaseCreditLimitLobbyEmptyStateSubText2,
      @NonNull AppCompatTextView increaseCreditLimitLobbyEmptyStateText,
      @NonNull AppCompatTextView increaseCreditLimitLobbyNote,
      @NonNull ClickableLinearLayout increaseCreditLimitLobbyNoteGroup,
      @NonNull AppCompatImageView increaseCreditLimitLobbyNoteIcon) {
    this.rootView = rootView;
    this.fragmentIncreaseCreditLimitLobby = fragmentIncreaseCreditLimitLobby;
    this.increaseCreditLimitCreditLobbyShimmerGroup = increaseCreditLimitCreditLobbyShimmerGroup;
    this.increaseCreditLimitLobbyCreditCardsList = increaseCreditLimitLobbyCreditCardsList;
    this.increaseCreditLimitLobbyCreditShimmerBottom = increaseCreditLimitLobbyCreditShimmerBottom;
    this.increaseCreditLimitLobbyCreditShimmerTop = increaseCreditLimitLobbyCreditShimmerTop;
    this.increaseCreditLimitLobbyEmptyStateGroup = increaseCreditLimitLobbyEmptyStateGroup;
    this.increaseCreditLimitLobbyEmptyStateImage = increaseCreditLimitLobbyEmptyStateImage;
    this.increaseCreditLimitLobbyEmptyStateSubText = increaseCreditLimitLobbyEmptyStateSubText;
    this.increaseCreditLimitLobbyEmptyStateSubText2 = increaseCreditLimitLobbyEmptyStateSubText2;
    this.increaseCreditLimitLobbyEmptyStateText = increaseCreditLimitLobbyEmptyStateText;
    this.increaseCreditLimitLobbyNote = increaseCreditLimitLobbyNote;
    this.increaseCreditLimitLobbyNoteGroup = increaseCreditLimitLobbyNoteGroup;
    this.increaseCreditLimitLobbyNoteIcon = increaseCreditLimitLobbyNoteIcon;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the root's layout parameters are not resolved against any container, and the
   * caller must add getRoot() to a parent itself.
   */
  @NonNull
  public static FragmentIncreaseCreditLimitLobbyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentIncreaseCreditLimitLobbyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, so the parent only supplies layout parameters and this call
    // returns the inflated root rather than the parent; attaching is done separately below so bind
    // always receives that root.
    View root = inflater.inflate(R.layout.fragment_increase_credit_limit_lobby, parent, false);
    // A true attachToParent requires a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be a ConstraintLayout, or the cast below throws ClassCastException before any ID
   * is checked.
   */
  @NonNull
  public static FragmentIncreaseCreditLimitLobbyBinding bind(@NonNull View rootView) {
    // Set before each lookup, so after a break it still holds the ID of the view that was missing,
    // which the error message below relies on.
    int id;
    // Each failed lookup breaks out of this labeled block, skipping the return and falling through
    // to the throw; a full pass ends only in the return.
    missingId: {
      ConstraintLayout fragmentIncreaseCreditLimitLobby = (ConstraintLayout) rootView;

      // findViewById searches rootView and its descendants; if a view with this ID exists but is
      // not a Group, the assignment throws ClassCastException instead of breaking.
      id = R.id.increase_credit_limit_credit_lobby_shimmer_group;
      Group increaseCreditLimitCreditLobbyShimmerGroup = rootView.findViewById(id);
      if (increaseCreditLimitCreditLobbyShimmerGroup == null) {
        break missingId;
      }

      // Order decides what is reported: with the shimmer group present but the cards list absent,
      // id holds increase_credit_limit_lobby_credit_cards_list at the break, and later views are
      // never searched.
      id = R.id.increase_credit_limit_lobby_credit_cards_list;
      RecyclerView increaseCreditLimitLobbyCreditCardsList = rootView.findViewById(id);
      if (increaseCreditLimitLobbyCreditCardsList == null) {
        break missingId;
      }

      id = R.id.increase_credit_limit_lobby_credit_shimmer_bottom;
      ShimmerTextView increaseCreditLimitLobbyCreditShimmerBottom = rootView.findViewById(id);
      if (increaseCreditLimitLobbyCreditShimmerBottom == null) {
        break missingId;
      }

      id = R.id.increase_credit_limit_lobby_credit_shimmer_top;
      ShimmerTextView increaseCreditLimitLobbyCreditShimmerTop = rootView.findViewById(id);
      if (increaseCreditLimitLobbyCreditShimmerTop == null) {
        break missingId;
      }

      id = R.id.increase_credit_limit_lobby_empty_state_group;
      Group increaseCreditLimitLobbyEmptyStateGroup = rootView.findViewById(id);
      if (increaseCreditLimitLobbyEmptyStateGroup == null) {
        break missingId;
      }

      id = R.id.increase_credit_limit_lobby_empty_state_image;
      AppCompatImageView increaseCreditLimitLobbyEmptyStateImage = rootView.findViewById(id);
      if (increaseCreditLimitLobbyEmptyStateImage == null) {
        break missingId;
      }

      id = R.id.increase_credit_limit_lobby_empty_state_sub_text;
      AppCompatTextView increaseCreditLimitLobbyEmptyStateSubText = rootView.findViewById(id);
      if (increaseCreditLimitLobbyEmptyStateSubText == null) {
        break missingId;
      }

      id = R.id.increase_credit_limit_lobby_empty_state_sub_text_2;
      AppCompatTextView increaseCreditLimitLobbyEmptyStateSubText2 = rootView.findViewById(id);
      if (increaseCreditLimitLobbyEmptyStateSubText2 == null) {
        break missingId;
      }

      id = R.id.increase_credit_limit_lobby_empty_state_text;
      AppCompatTextView increaseCreditLimitLobbyEmptyStateText = rootView.findViewById(id);
      if (increaseCreditLimitLobbyEmptyStateText == null) {
        break missingId;
      }

      id = R.id.increase_credit_limit_lobby_note;
      AppCompatTextView increaseCreditLimitLobbyNote = rootView.findViewById(id);
      if (increaseCreditLimitLobbyNote == null) {
        break missingId;
      }

      id = R.id.increase_credit_limit_lobby_note_group;
      ClickableLinearLayout increaseCreditLimitLobbyNoteGroup = rootView.findViewById(id);
      if (increaseCreditLimitLobbyNoteGroup == null) {
        break missingId;
      }

      id = R.id.increase_credit_limit_lobby_note_icon;
      AppCompatImageView increaseCreditLimitLobbyNoteIcon = rootView.findViewById(id);
      if (increaseCreditLimitLobbyNoteIcon == null) {
        break missingId;
      }

      // rootView is cast again and passed twice, once as the root and once as the fragment field,
      // so both fields point at the same object.
      return new FragmentIncreaseCreditLimitLobbyBinding((ConstraintLayout) rootView,
          fragmentIncreaseCreditLimitLobby, increaseCreditLimitCreditLobbyShimmerGroup,
          increaseCreditLimitLobbyCreditCardsList, increaseCreditLimitLobbyCreditShimmerBottom,
          increaseCreditLimitLobbyCreditShimmerTop, increaseCreditLimitLobbyEmptyStateGroup,
          increaseCreditLimitLobbyEmptyStateImage, increaseCreditLimitLobbyEmptyStateSubText,
          increaseCreditLimitLobbyEmptyStateSubText2, increaseCreditLimitLobbyEmptyStateText,
          increaseCreditLimitLobbyNote, increaseCreditLimitLobbyNoteGroup,
          increaseCreditLimitLobbyNoteIcon);
    }
    // getResourceName turns the numeric id into its package:type/entry name for a readable
    // message; an id unknown to these resources makes this call throw Resources.NotFoundException
    // instead.
    String missingId = rootView.getResources().getResourceName(id);
    // Failure is an exception rather than a null return, so no binding with unset fields ever
    // reaches a caller.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
