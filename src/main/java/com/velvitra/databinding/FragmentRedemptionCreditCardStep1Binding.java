/*
 * Binds the fragment_redemption_credit_card_step1 layout to one object with typed references to
 * its root ConstraintLayout and nineteen descendant views, including a
 * CreditCardFlowNavigationView, a CurrencyEditText and several text, image and shimmer views. The
 * inflate overloads create the view tree and pass it to bind, and bind can also be called directly
 * on an existing tree. bind resolves the nineteen ids one by one in a fixed order. It stops at the
 * first id that findViewById cannot resolve and throws a NullPointerException carrying that id's
 * resource name. A successful call therefore yields a binding whose fields all refer to views
 * inside the single tree it was given; nothing is looked up again later.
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
import androidx.viewbinding.ViewBinding;

import com.velvitra.R;
import com.velvitra.base.flow.view.CreditCardFlowNavigationView;
import com.branotec.utils.widgets.CurrencyEditText;
import com.branotec.utils.widgets.accessibility.ClickableLinearLayout;
import com.branotec.utils.widgets.shimmer.ShimmerTextView;

/**
 * The constructor is private and called only at the end of bind, after each of the nineteen null
 * checks passed, so no field of a returned instance is null.
 */
public final class FragmentRedemptionCreditCardStep1Binding implements ViewBinding {
    /**
     * The outermost view of the layout, obtained by casting the view passed to bind; getRoot
     * returns it unchanged.
     */
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * A ConstraintLayout nested inside the layout, distinct from rootView; the root's own type is
     * checked only by the cast in bind.
     */
    @NonNull
    public final ConstraintLayout redemptionCreditCardStep1HeaderLayout;

    /**
     * Typed as CreditCardFlowNavigationView, so callers can use that class's own methods without a
     * cast; bind fails if the view with this id is of another type, because the assignment from
     * findViewById casts it.
     */
    @NonNull
    public final CreditCardFlowNavigationView redemptionCreditCardStep1Navigator;

    @NonNull
    public final AppCompatTextView redemptionCreditCardStep1Note;

    @NonNull
    public final AppCompatImageView redemptionCreditCardStep1NoteStar;

    /**
     * Held as plain View, so only View methods are available here; the same holds for the two
     * fields below of type View.
     */
    @NonNull
    public final View redemptionCreditCardStep1PartitionHeader;

    @NonNull
    public final View redemptionCreditCardStep1PartitionHeaderBottom;

    /**
     * Typed as CurrencyEditText, so callers reach its own API directly instead of casting from a
     * plain text view.
     */
    @NonNull
    public final CurrencyEditText redemptionCreditCardStep1RedemptionAmountInput;

    @NonNull
    public final View redemptionCreditCardStep1Separator;

    @NonNull
    public final ShimmerTextView redemptionCreditCardStep1Shimmer1;

    @NonNull
    public final ShimmerTextView redemptionCreditCardStep1Shimmer2;

    @NonNull
    public final Group redemptionCreditCardStep1ShimmerGroup;

    @NonNull
    public final AppCompatTextView redemptionCreditCardStep1TextHeader1;

    @NonNull
    public final AppCompatTextView redemptionCreditCardStep1TextHeader1Amount;

    @NonNull
    public final AppCompatTextView redemptionCreditCardStep1TextHeader2;

    @NonNull
    public final AppCompatTextView redemptionCreditCardStep1TextHeader2Amount;

    @NonNull
    public final AppCompatTextView redemptionCreditCardStep1Title;

    /**
     * Field names are taken as they stand from the layout ids, including the Stpe1 spelling here
     * and in the two fields below; renaming one requires renaming the matching id in bind.
     */
    @NonNull
    public final ClickableLinearLayout redemptionCreditCardStpe1NoteGroup;

    @NonNull
    public final AppCompatImageView redemptionCreditCardStpe1NoteGroupIcon;

    @NonNull
    public final AppCompatTextView redemptionCreditCardStpe1NoteGroupText;

    /**
     * Only stores the references; all lookups and null checks have already run in bind, in the
     * same order as these parameters.
     */
    private FragmentRedemptionCreditCardStep1Binding(@NonNull ConstraintLayout rootView,
            @NonNull ConstraintLayout redemptionCreditCardStep1HeaderLayout,
            @NonNull CreditCardFlowNavigationView redemptionCreditCardStep1Navigator,
            @NonNull AppCompatTextView redemptionCreditCardStep1Note,
            @NonNull AppCompatImageView redemptionCreditCardStep1NoteStar,
            @NonNull View redemptionCreditCardStep1PartitionHeader,
            @NonNull View redemptionCreditCardStep1PartitionHeaderBottom,
            @NonNull CurrencyEditText redemptionCreditCardStep1RedemptionAmountInput,
            @NonNull View redemptionCreditCardStep1Separator,
            @NonNull ShimmerTextView redemptionCreditCardStep1Shimmer1,
            @NonNull ShimmerTextView redemptionCreditCardStep1Shimmer2,
            @NonNull Group redemptionCreditCardStep1ShimmerGroup,
            @NonNull AppCompatTextView redemptionCreditCardStep1TextHeader1,
            @NonNull AppCompatTextView redemptionCreditCardStep1TextHeader1Amount,
            @NonNull AppCompatTextView redemptionCreditCardStep1TextHeader2,
            @NonNull AppCompatTextView redemptionCreditCardStep1TextHeader2Amount,
            @NonNull AppCompatTextView redemptionCreditCardStep1Title,
            @NonNull ClickableLinearLayout redemptionCreditCardStpe1NoteGroup,
            @NonNull AppCompatImageView redemptionCreditCardStpe1NoteGroupIcon,
            @NonNull AppCompatTextView redemptionCreditCardStpe1NoteGroupText) {
        this.rootView = rootView;
        this.redemptionCreditCardStep1HeaderLayout = redemptionCreditCardStep1HeaderLayout;
        this.redemptionCreditCardStep1Navigator = redemptionCreditCardStep1Navigator;
        this.redemptionCreditCardStep1Note = redemptionCreditCardStep1Note;
        this.redemptionCreditCardStep1NoteStar = redemptionCreditCardStep1NoteStar;
        this.redemptionCreditCardStep1PartitionHeader = redemptionCreditCardStep1PartitionHeader;
        this.redemptionCreditCardStep1PartitionHeaderBottom = redemptionCreditCardStep1PartitionHeaderBottom;
        this.redemptionCreditCardStep1RedemptionAmountInput = redemptionCreditCardStep1RedemptionAmountInput;
        this.redemptionCreditCardStep1Separator = redemptionCreditCardStep1Separator;
        this.redemptionCreditCardStep1Shimmer1 = redemptionCreditCardStep1Shimmer1;
        this.redemptionCreditCardStep1Shimmer2 = redemptionCreditCardStep1Shimmer2;
        this.redemptionCreditCardStep1ShimmerGroup = redemptionCreditCardStep1ShimmerGroup;
        this.redemptionCreditCardStep1TextHeader1 = redemptionCreditCardStep1TextHeader1;
        this.redemptionCreditCardStep1TextHeader1Amount = redemptionCreditCardStep1TextHeader1Amount;
        this.redemptionCreditCardStep1TextHeader2 = redemptionCreditCardStep1TextHeader2;
        this.redemptionCreditCardStep1TextHeader2Amount = redemptionCreditCardStep1TextHeader2Amount;
        this.redemptionCreditCardStep1Title = redemptionCreditCardStep1Title;
        this.redemptionCreditCardStpe1NoteGroup = redemptionCreditCardStpe1NoteGroup;
        this.redemptionCreditCardStpe1NoteGroupIcon = redemptionCreditCardStpe1NoteGroupIcon;
        this.redemptionCreditCardStpe1NoteGroupText = redemptionCreditCardStpe1NoteGroupText;
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        // Returns the view passed to bind, so repeated calls give one instance and never
        // re-inflate.
        return rootView;
    }

    @NonNull
    public static FragmentRedemptionCreditCardStep1Binding inflate(@NonNull LayoutInflater inflater) {
        // Passing no parent means the inflater builds no parent layout params for the root and
        // attaches it to nothing; the caller places it later.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentRedemptionCreditCardStep1Binding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // parent still goes to the inflater so layout params for the root can be created, but
        // attachToRoot is false, so the call returns the inflated root rather than parent, which
        // bind needs.
        View root = inflater.inflate(R.layout.fragment_redemption_credit_card_step1, parent, false);
        if (attachToParent) {
            // Attaching is done here instead of by the inflater; a true attachToParent with a null
            // parent fails on this call.
            parent.addView(root);
        }
        // Any inflated layout lacking one of the expected ids fails inside bind, so inflate never
        // returns an incomplete binding.
        return bind(root);
    }

    @NonNull
    public static FragmentRedemptionCreditCardStep1Binding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        int id;
        // Each failed check breaks out of this block to the error path below; that path is reached
        // only by a break, since the success case returns from inside the block.
        missingId: {
            // id is overwritten just before each lookup, so after a break it holds exactly the id
            // whose lookup returned null.
            id = R.id.redemption_credit_card_step1_header_layout;
            // findViewById searches rootView and all of its descendants, so these views may be
            // nested at any depth, for example inside the header layout.
            ConstraintLayout redemptionCreditCardStep1HeaderLayout = rootView.findViewById(id);
            if (redemptionCreditCardStep1HeaderLayout == null) {
                break missingId;
            }

            id = R.id.redemption_credit_card_step1_navigator;
            CreditCardFlowNavigationView redemptionCreditCardStep1Navigator = rootView.findViewById(id);
            if (redemptionCreditCardStep1Navigator == null) {
                break missingId;
            }

            id = R.id.redemption_credit_card_step1_note;
            AppCompatTextView redemptionCreditCardStep1Note = rootView.findViewById(id);
            if (redemptionCreditCardStep1Note == null) {
                break missingId;
            }

            id = R.id.redemption_credit_card_step1_note_star;
            AppCompatImageView redemptionCreditCardStep1NoteStar = rootView.findViewById(id);
            if (redemptionCreditCardStep1NoteStar == null) {
                break missingId;
            }

            id = R.id.redemption_credit_card_step1_partition_header;
            // A plain View lookup accepts any view type with this id, so this check fails only
            // when the id is absent, not when the type differs.
            View redemptionCreditCardStep1PartitionHeader = rootView.findViewById(id);
            if (redemptionCreditCardStep1PartitionHeader == null) {
                break missingId;
            }

            id = R.id.redemption_credit_card_step1_partition_header_bottom;
            View redemptionCreditCardStep1PartitionHeaderBottom = rootView.findViewById(id);
            if (redemptionCreditCardStep1PartitionHeaderBottom == null) {
                break missingId;
            }

            id = R.id.redemption_credit_card_step1_redemption_amount_input;
            // If the view with this id is not a CurrencyEditText, the implicit cast in this
            // assignment throws ClassCastException before the null check runs.
            CurrencyEditText redemptionCreditCardStep1RedemptionAmountInput = rootView.findViewById(id);
            if (redemptionCreditCardStep1RedemptionAmountInput == null) {
                break missingId;
            }

            id = R.id.redemption_credit_card_step1_separator;
            View redemptionCreditCardStep1Separator = rootView.findViewById(id);
            if (redemptionCreditCardStep1Separator == null) {
                break missingId;
            }

            id = R.id.redemption_credit_card_step1_shimmer1;
            ShimmerTextView redemptionCreditCardStep1Shimmer1 = rootView.findViewById(id);
            if (redemptionCreditCardStep1Shimmer1 == null) {
                break missingId;
            }

            id = R.id.redemption_credit_card_step1_shimmer2;
            ShimmerTextView redemptionCreditCardStep1Shimmer2 = rootView.findViewById(id);
            if (redemptionCreditCardStep1Shimmer2 == null) {
                break missingId;
            }

            id = R.id.redemption_credit_card_step1_shimmer_group;
            Group redemptionCreditCardStep1ShimmerGroup = rootView.findViewById(id);
            if (redemptionCreditCardStep1ShimmerGroup == null) {
                break missingId;
            }

            id = R.id.redemption_credit_card_step1_text_header1;
            AppCompatTextView redemptionCreditCardStep1TextHeader1 = rootView.findViewById(id);
            if (redemptionCreditCardStep1TextHeader1 == null) {
                break missingId;
            }

            id = R.id.redemption_credit_card_step1_text_header1_amount;
            AppCompatTextView redemptionCreditCardStep1TextHeader1Amount = rootView.findViewById(id);
            if (redemptionCreditCardStep1TextHeader1Amount == null) {
                break missingId;
            }

            id = R.id.redemption_credit_card_step1_text_header2;
            AppCompatTextView redemptionCreditCardStep1TextHeader2 = rootView.findViewById(id);
            if (redemptionCreditCardStep1TextHeader2 == null) {
                break missingId;
            }

            id = R.id.redemption_credit_card_step1_text_header2_amount;
            AppCompatTextView redemptionCreditCardStep1TextHeader2Amount = rootView.findViewById(id);
            if (redemptionCreditCardStep1TextHeader2Amount == null) {
                break missingId;
            }

            id = R.id.redemption_credit_card_step1_title;
            AppCompatTextView redemptionCreditCardStep1Title = rootView.findViewById(id);
            if (redemptionCreditCardStep1Title == null) {
                break missingId;
            }

            id = R.id.redemption_credit_card_stpe1_note_group;
            ClickableLinearLayout redemptionCreditCardStpe1NoteGroup = rootView.findViewById(id);
            if (redemptionCreditCardStpe1NoteGroup == null) {
                break missingId;
            }

            id = R.id.redemption_credit_card_stpe1_note_group_icon;
            AppCompatImageView redemptionCreditCardStpe1NoteGroupIcon = rootView.findViewById(id);
            if (redemptionCreditCardStpe1NoteGroupIcon == null) {
                break missingId;
            }

            // Example: if only this last view were absent, all eighteen earlier lookups would
            // succeed, this one would return null, and the block would break with id set to
            // redemption_credit_card_stpe1_note_group_text.
            id = R.id.redemption_credit_card_stpe1_note_group_text;
            AppCompatTextView redemptionCreditCardStpe1NoteGroupText = rootView.findViewById(id);
            if (redemptionCreditCardStpe1NoteGroupText == null) {
                break missingId;
            }

            // The root must itself be a ConstraintLayout; another root type throws
            // ClassCastException here even though all nineteen descendants were found.
            return new FragmentRedemptionCreditCardStep1Binding((ConstraintLayout) rootView,
                    redemptionCreditCardStep1HeaderLayout, redemptionCreditCardStep1Navigator,
                    redemptionCreditCardStep1Note, redemptionCreditCardStep1NoteStar,
                    redemptionCreditCardStep1PartitionHeader, redemptionCreditCardStep1PartitionHeaderBottom,
                    redemptionCreditCardStep1RedemptionAmountInput, redemptionCreditCardStep1Separator,
                    redemptionCreditCardStep1Shimmer1, redemptionCreditCardStep1Shimmer2,
                    redemptionCreditCardStep1ShimmerGroup, redemptionCreditCardStep1TextHeader1,
                    redemptionCreditCardStep1TextHeader1Amount, redemptionCreditCardStep1TextHeader2,
                    redemptionCreditCardStep1TextHeader2Amount, redemptionCreditCardStep1Title,
                    redemptionCreditCardStpe1NoteGroup, redemptionCreditCardStpe1NoteGroupIcon,
                    redemptionCreditCardStpe1NoteGroupText);
        }
        // getResourceName gives the package:type/entry name of the id, so for the example above
        // the message ends in id/redemption_credit_card_stpe1_note_group_text rather than a raw
        // number.
        String missingId = rootView.getResources().getResourceName(id);
        // Only the first missing view is reported; others that are also absent go unnamed until
        // this one is present.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
