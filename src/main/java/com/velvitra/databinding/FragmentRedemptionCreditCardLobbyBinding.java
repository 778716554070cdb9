/*
 * Wraps an inflated fragment_redemption_credit_card_lobby layout in one object that holds typed
 * references to its root ConstraintLayout and ten child views. The two inflate overloads both end
 * in bind, and callers that already have a view tree can call bind directly. bind looks up each
 * view by resource id in a fixed order. If any id is not found, it throws a NullPointerException
 * that names the first missing id. Because of this, a returned binding always has every field set,
 * and all fields stay tied to the one view tree passed to bind.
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

public final class FragmentRedemptionCreditCardLobbyBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final Group redemptionCreditCardCreditLobbyShimmerGroup;

    @NonNull
    public final RecyclerView redemptionCreditCardLobbyCreditCardsList;

    @NonNull
    public final ShimmerTextView redemptionCreditCardLobbyCreditShimmerBottom;

    @NonNull
    public final ShimmerTextView redemptionCreditCardLobbyCreditShimmerTop;

    @NonNull
    public final Group redemptionCreditCardLobbyEmptyStateGroup;

    @NonNull
    public final AppCompatImageView redemptionCreditCardLobbyEmptyStateImage;

    @NonNull
    public final AppCompatTextView redemptionCreditCardLobbyEmptyStateNote;

    @NonNull
    public final ClickableLinearLayout redemptionCreditCardLobbyEmptyStateNoteGroup;

    @NonNull
    public final AppCompatImageView redemptionCreditCardLobbyEmptyStateNoteIcon;

    @NonNull
    public final AppCompatTextView redemptionCreditCardLobbyEmptyStateText;

    private FragmentRedemptionCreditCardLobbyBinding(@NonNull ConstraintLayout rootView,
            @NonNull Group redemptionCreditCardCreditLobbyShimmerGroup,
            @NonNull RecyclerView redemptionCreditCardLobbyCreditCardsList,
            @NonNull ShimmerTextView redemptionCreditCardLobbyCreditShimmerBottom,
            @NonNull ShimmerTextView redemptionCreditCardLobbyCreditShimmerTop,
            @NonNull Group redemptionCreditCardLobbyEmptyStateGroup,
            @NonNull AppCompatImageView redemptionCreditCardLobbyEmptyStateImage,
            @NonNull AppCompatTextView redemptionCreditCardLobbyEmptyStateNote,
            @NonNull ClickableLinearLayout redemptionCreditCardLobbyEmptyStateNoteGroup,
            @NonNull AppCompatImageView redemptionCreditCardLobbyEmptyStateNoteIcon,
            @NonNull AppCompatTextView redemptionCreditCardLobbyEmptyStateText) {
        this.rootView = rootView;
        this.redemptionCreditCardCreditLobbyShimmerGroup = redemptionCreditCardCreditLobbyShimmerGroup;
        this.redemptionCreditCardLobbyCreditCardsList = redemptionCreditCardLobbyCreditCardsList;
        this.redemptionCreditCardLobbyCreditShimmerBottom = redemptionCreditCardLobbyCreditShimmerBottom;
        this.redemptionCreditCardLobbyCreditShimmerTop = redemptionCreditCardLobbyCreditShimmerTop;
        this.redemptionCreditCardLobbyEmptyStateGroup = redemptionCreditCardLobbyEmptyStateGroup;
        this.redemptionCreditCardLobbyEmptyStateImage = redemptionCreditCardLobbyEmptyStateImage;
        this.redemptionCreditCardLobbyEmptyStateNote = redemptionCreditCardLobbyEmptyStateNote;
        this.redemptionCreditCardLobbyEmptyStateNoteGroup = redemptionCreditCardLobbyEmptyStateNoteGroup;
        this.redemptionCreditCardLobbyEmptyStateNoteIcon = redemptionCreditCardLobbyEmptyStateNoteIcon;
        this.redemptionCreditCardLobbyEmptyStateText = redemptionCreditCardLobbyEmptyStateText;
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        // Returns the same view that was handed to bind, so repeated calls give one instance and
        // never inflate again.
        return rootView;
    }

    @NonNull
    public static FragmentRedemptionCreditCardLobbyBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the inflater builds no parent layout params for the root and attaches it
        // nowhere; the caller adds it to a hierarchy later.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentRedemptionCreditCardLobbyBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // parent is passed so layout params for the root can be built, but attachToRoot is false
        // so the call returns the inflated root itself rather than parent; attaching happens
        // separately below.
        View root = inflater.inflate(R.layout.fragment_redemption_credit_card_lobby, parent, false);
        if (attachToParent) {
            // When attachToParent is true, parent must be non-null because addView is called on it
            // directly.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentRedemptionCreditCardLobbyBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        int id;
        // Every failed lookup breaks to the same error path after this block; that path runs only
        // on a break, because success returns from inside the block.
        missingId: {
            // id is assigned before each lookup so that after a break it still holds the id that
            // was not found; lookups stop at the first null.
            id = R.id.redemption_credit_card_credit_lobby_shimmer_group;
            Group redemptionCreditCardCreditLobbyShimmerGroup = rootView.findViewById(id);
            if (redemptionCreditCardCreditLobbyShimmerGroup == null) {
                break missingId;
            }

            id = R.id.redemption_credit_card_lobby_credit_cards_list;
            RecyclerView redemptionCreditCardLobbyCreditCardsList = rootView.findViewById(id);
            if (redemptionCreditCardLobbyCreditCardsList == null) {
                break missingId;
            }

            id = R.id.redemption_credit_card_lobby_credit_shimmer_bottom;
            // Example: if only this view were absent, the two lookups above would succeed, this
            // one would be null, the block would break with id set to
            // redemption_credit_card_lobby_credit_shimmer_bottom, and the seven later views would
            // never be looked up.
            ShimmerTextView redemptionCreditCardLobbyCreditShimmerBottom = rootView.findViewById(id);
            if (redemptionCreditCardLobbyCreditShimmerBottom == null) {
                break missingId;
            }

            id = R.id.redemption_credit_card_lobby_credit_shimmer_top;
            ShimmerTextView redemptionCreditCardLobbyCreditShimmerTop = rootView.findViewById(id);
            if (redemptionCreditCardLobbyCreditShimmerTop == null) {
                break missingId;
            }

            id = R.id.redemption_credit_card_lobby_empty_state_group;
            Group redemptionCreditCardLobbyEmptyStateGroup = rootView.findViewById(id);
            if (redemptionCreditCardLobbyEmptyStateGroup == null) {
                break missingId;
            }

            id = R.id.redemption_credit_card_lobby_empty_state_image;
            AppCompatImageView redemptionCreditCardLobbyEmptyStateImage = rootView.findViewById(id);
            if (redemptionCreditCardLobbyEmptyStateImage == null) {
                break missingId;
            }

            id = R.id.redemption_credit_card_lobby_empty_state_note;
            AppCompatTextView redemptionCreditCardLobbyEmptyStateNote = rootView.findViewById(id);
            if (redemptionCreditCardLobbyEmptyStateNote == null) {
                break missingId;
            }

            id = R.id.redemption_credit_card_lobby_empty_state_note_group;
            ClickableLinearLayout redemptionCreditCardLobbyEmptyStateNoteGroup = rootView.findViewById(id);
            if (redemptionCreditCardLobbyEmptyStateNoteGroup == null) {
                break missingId;
            }

            id = R.id.redemption_credit_card_lobby_empty_state_note_icon;
            AppCompatImageView redemptionCreditCardLobbyEmptyStateNoteIcon = rootView.findViewById(id);
            if (redemptionCreditCardLobbyEmptyStateNoteIcon == null) {
                break missingId;
            }

            id = R.id.redemption_credit_card_lobby_empty_state_text;
            AppCompatTextView redemptionCreditCardLobbyEmptyStateText = rootView.findViewById(id);
            if (redemptionCreditCardLobbyEmptyStateText == null) {
                break missingId;
            }

            // The layout root itself must be a ConstraintLayout; any other root type throws
            // ClassCastException here even when all ten children were found.
            return new FragmentRedemptionCreditCardLobbyBinding((ConstraintLayout) rootView,
                    redemptionCreditCardCreditLobbyShimmerGroup, redemptionCreditCardLobbyCreditCardsList,
                    redemptionCreditCardLobbyCreditShimmerBottom, redemptionCreditCardLobbyCreditShimmerTop,
                    redemptionCreditCardLobbyEmptyStateGroup, redemptionCreditCardLobbyEmptyStateImage,
                    redemptionCreditCardLobbyEmptyStateNote, redemptionCreditCardLobbyEmptyStateNoteGroup,
                    redemptionCreditCardLobbyEmptyStateNoteIcon, redemptionCreditCardLobbyEmptyStateText);
        }
        // getResourceName turns the numeric id into its package:type/entry form, so for the case
        // traced above the message ends in id/redemption_credit_card_lobby_credit_shimmer_bottom.
        String missingId = rootView.getResources().getResourceName(id);
        // Throwing here means a caller never receives a partly filled binding.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
