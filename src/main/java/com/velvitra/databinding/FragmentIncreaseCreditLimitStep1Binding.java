/*
 * Holds direct references to the views of the fragment_increase_credit_limit_step1 layout, whose
 * root is a RelativeLayout. Both inflate overloads pass the inflated root to bind, which checks
 * nineteen view IDs one after another. It either builds the holder or throws a
 * NullPointerException naming the first ID it could not find. The private constructor sets the
 * private root and twenty public view fields once, and getRoot returns that root for the caller to
 * attach. Alongside standard widgets, the fields include CurrencyEditText,
 * ExpandableLayoutWithTitle and CreditCardFlowNavigationView instances, each matched by type when
 * it is looked up.
 */
package com.velvitra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;

import com.velvitra.R;
import com.velvitra.base.flow.view.CreditCardFlowNavigationView;
import com.branotec.utils.widgets.CurrencyEditText;
import com.branotec.utils.widgets.ExpandableLayoutWithTitle;
import com.branotec.utils.widgets.shimmer.ShimmerTextView;

/**
 * Constructed only through bind, since the constructor is private.
 */
public final class FragmentIncreaseCreditLimitStep1Binding implements ViewBinding {
  /**
   * Same instance as fragmentIncreaseCreditLimitStep1, exposed through getRoot with its concrete
   * RelativeLayout type.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Not looked up by ID: bind casts the root view itself into this field.
   */
  @NonNull
  public final RelativeLayout fragmentIncreaseCreditLimitStep1;

  @NonNull
  public final AppCompatTextView increaseCreditLimitStep1CreditDetailsTitle;

  @NonNull
  public final AppCompatTextView increaseCreditLimitStep1CreditIndicationMessage;

  @NonNull
  public final AppCompatTextView increaseCreditLimitStep1CreditIndicationMessageTitle;

  @NonNull
  public final ExpandableLayoutWithTitle increaseCreditLimitStep1CreditIndicationMessageTitleExpandableLayoutContainer;

  @NonNull
  public final CurrencyEditText increaseCreditLimitStep1CreditLimitInput;

  @NonNull
  public final CreditCardFlowNavigationView increaseCreditLimitStep1DetailsNavigator;

  @NonNull
  public final ConstraintLayout increaseCreditLimitStep1Header;

  @NonNull
  public final AppCompatTextView increaseCreditLimitStep1IncreaseLimitNote;

  @NonNull
  public final AppCompatImageView increaseCreditLimitStep1IncreaseLimitNoteStar;

  /**
   * Declared as plain View, so any widget type the layout uses under this ID is accepted without a
   * ClassCastException; the same holds for the partition header below.
   */
  @NonNull
  public final View increaseCreditLimitStep1LoaderAlphaBackground;

  @NonNull
  public final View increaseCreditLimitStep1PartitionHeader;

  /**
   * Each of the five shimmer fields is looked up on its own, separately from the shimmer group, so
   * finding the group does not excuse a missing shimmer view.
   */
  @NonNull
  public final ShimmerTextView increaseCreditLimitStep1Shimmer1;

  @NonNull
  public final ShimmerTextView increaseCreditLimitStep1Shimmer2;

  @NonNull
  public final ShimmerTextView increaseCreditLimitStep1Shimmer3;

  @NonNull
  public final ShimmerTextView increaseCreditLimitStep1Shimmer4;

  @NonNull
  public final ShimmerTextView increaseCreditLimitStep1Shimmer5;

  @NonNull
  public final Group increaseCreditLimitStep1ShimmerGroup;

  @NonNull
  public final AppCompatTextView increaseCreditLimitStep1TextHeader;

  /**
   * Unlike the other fields, its ID has no step1 prefix; bind still searches the whole tree under
   * the root, so a view with this ID nested in any descendant satisfies the check.
   */
  @NonNull
  public final AppCompatButton moreLanguagesButton;

  /**
   * Stores the views without checking them; only bind guarantees they are non-null, so no other
   * path should reach this constructor.
   */
  private FragmentIncreaseCreditLimitStep1Binding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout fragmentIncreaseCreditLimitStep1,
      @NonNull AppCompatTextView increaseCreditLimitStep1CreditDetailsTitle,
      @NonNull AppCompatTextView increaseCreditLimitStep1CreditIndicationMessage,
      @NonNull AppCompatTextView increaseCreditLimitStep1CreditIndicationMessageTitle,
      @NonNull ExpandableLayoutWithTitle increaseCreditLimitStep1CreditIndicationMessageTitleExpandableLayoutContainer,
      @NonNull CurrencyEditText increaseCreditLimitStep1CreditLimitInput,
      @NonNull CreditCardFlowNavigationView increaseCreditLimitStep1DetailsNavigator,
      @NonNull ConstraintLayout increaseCreditLimitStep1Header,
      @NonNull AppCompatTextView increaseCreditLimitStep1IncreaseLimitNote,
      @NonNull AppCompatImageView increaseCreditLimitStep1IncreaseLimitNoteStar,
      @NonNull View increaseCreditLimitStep1LoaderAlphaBackground,
      @NonNull View increaseCreditLimitStep1PartitionHeader,
      @NonNull ShimmerTextView increaseCreditLimitStep1Shimmer1,
      @NonNull ShimmerTextView increaseCreditLimitStep1Shimmer2,
      @NonNull ShimmerTextView increaseCreditLimitStep1Shimmer3,
      @NonNull ShimmerTextView increaseCreditLimitStep1Shimmer4,
      @NonNull ShimmerTextView increaseCreditLimitStep1Shimmer5,
      @NonNull Group increaseCreditLimitStep1ShimmerGroup,
      @NonNull AppCompatTextView increaseCreditLimitStep1TextHeader,
      @NonNull AppCompatButton moreLanguagesButton) {
    this.rootView = rootView;
    this.fragmentIncreaseCreditLimitStep1 = fragmentIncreaseCreditLimitStep1;
    this.increaseCreditLimitStep1CreditDetailsTitle = increaseCreditLimitStep1CreditDetailsTitle;
    this.increaseCreditLimitStep1CreditIndicationMessage = increaseCreditLimitStep1CreditIndicationMessage;
    this.increaseCreditLimitStep1CreditIndicationMessageTitle = increaseCreditLimitStep1CreditIndicationMessageTitle;
    this.increaseCreditLimitStep1CreditIndicationMessageTitleExpandableLayoutContainer = increaseCreditLimitStep1CreditIndicationMessageTitleExpandableLayoutContainer;
    this.increaseCreditLimitStep1CreditLimitInput = increaseCreditLimitStep1CreditLimitInput;
    this.increaseCreditLimitStep1DetailsNavigator = increaseCreditLimitStep1DetailsNavigator;
    this.increaseCreditLimitStep1Header = increaseCreditLimitStep1Header;
    this.increaseCreditLimitStep1IncreaseLimitNote = increaseCreditLimitStep1IncreaseLimitNote;
    this.increaseCreditLimitStep1IncreaseLimitNoteStar = increaseCreditLimitStep1IncreaseLimitNoteStar;
    this.increaseCreditLimitStep1LoaderAlphaBackground = increaseCreditLimitStep1LoaderAlphaBackground;
    this.increaseCreditLimitStep1PartitionHeader = increaseCreditLimitStep1PartitionHeader;
    this.increaseCreditLimitStep1Shimmer1 = increaseCreditLimitStep1Shimmer1;
    this.increaseCreditLimitStep1Shimmer2 = increaseCreditLimitStep1Shimmer2;
    this.increaseCreditLimitStep1Shimmer3 = increaseCreditLimitStep1Shimmer3;
    this.increaseCreditLimitStep1Shimmer4 = increaseCreditLimitStep1Shimmer4;
    this.increaseCreditLimitStep1Shimmer5 = increaseCreditLimitStep1Shimmer5;
    this.increaseCreditLimitStep1ShimmerGroup = increaseCreditLimitStep1ShimmerGroup;
    this.increaseCreditLimitStep1TextHeader = increaseCreditLimitStep1TextHeader;
    this.moreLanguagesButton = moreLanguagesButton;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentIncreaseCreditLimitStep1Binding inflate(
      @NonNull LayoutInflater inflater) {
    // With no parent, layout parameters declared on the root are not generated against a
    // container, and the view is left unattached for the caller to add.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentIncreaseCreditLimitStep1Binding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so this call returns the inflated RelativeLayout itself; with true it
    // would return parent, and the cast in bind would then apply to the parent instead.
    View root = inflater.inflate(R.layout.fragment_increase_credit_limit_step1, parent, false);
    // A true value needs a non-null parent; a null parent fails at addView after inflation has
    // already run.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after attaching, so if a required view is missing, the root is already inside
    // parent when the exception propagates.
    return bind(root);
  }

  /**
   * Throws ClassCastException at once if rootView is not a RelativeLayout, before any ID is
   * checked.
   */
  @NonNull
  public static FragmentIncreaseCreditLimitStep1Binding bind(@NonNull View rootView) {
    // Written before each lookup, so after a break it identifies exactly the ID that failed.
    int id;
    // Breaking out of this labeled block early is the only way to reach the throw; a full pass
    // through it ends in the return.
    missingId: {
      RelativeLayout fragmentIncreaseCreditLimitStep1 = (RelativeLayout) rootView;

      // findViewById checks rootView and then its descendants; if several views share an ID, the
      // first match found is the one bound.
      id = R.id.increase_credit_limit_step1_credit_details_title;
      AppCompatTextView increaseCreditLimitStep1CreditDetailsTitle = rootView.findViewById(id);
      if (increaseCreditLimitStep1CreditDetailsTitle == null) {
        break missingId;
      }

      id = R.id.increase_credit_limit_step1_credit_indication_message;
      AppCompatTextView increaseCreditLimitStep1CreditIndicationMessage = rootView.findViewById(id);
      if (increaseCreditLimitStep1CreditIndicationMessage == null) {
        break missingId;
      }

      id = R.id.increase_credit_limit_step1_credit_indication_message_title;
      AppCompatTextView increaseCreditLimitStep1CreditIndicationMessageTitle = rootView.findViewById(id);
      if (increaseCreditLimitStep1CreditIndicationMessageTitle == null) {
        break missingId;
      }

      // A view found under this ID that is not an ExpandableLayoutWithTitle fails with
      // ClassCastException at this assignment, not with the missing-view error.
      id = R.id.increase_credit_limit_step1_credit_indication_message_title_expandable_layout_container;
      ExpandableLayoutWithTitle increaseCreditLimitStep1CreditIndicationMessageTitleExpandableLayoutContainer = rootView.findViewById(id);
      if (increaseCreditLimitStep1CreditIndicationMessageTitleExpandableLayoutContainer == null) {
        break missingId;
      }

      id = R.id.increase_credit_limit_step1_credit_limit_input;
      CurrencyEditText increaseCreditLimitStep1CreditLimitInput = rootView.findViewById(id);
      if (increaseCreditLimitStep1CreditLimitInput == null) {
        break missingId;
      }

      id = R.id.increase_credit_limit_step1_details_navigator;
      CreditCardFlowNavigationView increaseCreditLimitStep1DetailsNavigator = rootView.findViewById(id);
      if (increaseCreditLimitStep1DetailsNavigator == null) {
        break missingId;
      }

      id = R.id.increase_credit_limit_step1_header;
      ConstraintLayout increaseCreditLimitStep1Header = rootView.findViewById(id);
      if (increaseCreditLimitStep1Header == null) {
        break missingId;
      }

      id = R.id.increase_credit_limit_step1_increase_limit_note;
      AppCompatTextView increaseCreditLimitStep1IncreaseLimitNote = rootView.findViewById(id);
      if (increaseCreditLimitStep1IncreaseLimitNote == null) {
        break missingId;
      }

      id = R.id.increase_credit_limit_step1_increase_limit_note_star;
      AppCompatImageView increaseCreditLimitStep1IncreaseLimitNoteStar = rootView.findViewById(id);
      if (increaseCreditLimitStep1IncreaseLimitNoteStar == null) {
        break missingId;
      }

      // The local is typed View, so any widget passes here, and only absence can fail this check.
      id = R.id.increase_credit_limit_step1_loader_alpha_background;
      View increaseCreditLimitStep1LoaderAlphaBackground = rootView.findViewById(id);
      if (increaseCreditLimitStep1LoaderAlphaBackground == null) {
        break missingId;
      }

      id = R.id.increase_credit_limit_step1_partition_header;
      View increaseCreditLimitStep1PartitionHeader = rootView.findViewById(id);
      if (increaseCreditLimitStep1PartitionHeader == null) {
        break missingId;
      }

      // Order decides what is reported: if shimmer3 and shimmer5 are both absent, id still holds
      // increase_credit_limit_step1_shimmer3 at the break, and shimmer5 is never searched.
      id = R.id.increase_credit_limit_step1_shimmer1;
      ShimmerTextView increaseCreditLimitStep1Shimmer1 = rootView.findViewById(id);
      if (increaseCreditLimitStep1Shimmer1 == null) {
        break missingId;
      }

      id = R.id.increase_credit_limit_step1_shimmer2;
      ShimmerTextView increaseCreditLimitStep1Shimmer2 = rootView.findViewById(id);
      if (increaseCreditLimitStep1Shimmer2 == null) {
        break missingId;
      }

      id = R.id.increase_credit_limit_step1_shimmer3;
      ShimmerTextView increaseCreditLimitStep1Shimmer3 = rootView.findViewById(id);
      if (increaseCreditLimitStep1Shimmer3 == null) {
        break missingId;
      }

      id = R.id.increase_credit_limit_step1_shimmer4;
      ShimmerTextView increaseCreditLimitStep1Shimmer4 = rootView.findViewById(id);
      if (increaseCreditLimitStep1Shimmer4 == null) {
        break missingId;
      }

      id = R.id.increase_credit_limit_step1_shimmer5;
      ShimmerTextView increaseCreditLimitStep1Shimmer5 = rootView.findViewById(id);
      if (increaseCreditLimitStep1Shimmer5 == null) {
        break missingId;
      }

      id = R.id.increase_credit_limit_step1_shimmer_group;
      Group increaseCreditLimitStep1ShimmerGroup = rootView.findViewById(id);
      if (increaseCreditLimitStep1ShimmerGroup == null) {
        break missingId;
      }

      id = R.id.increase_credit_limit_step1_text_header;
      AppCompatTextView increaseCreditLimitStep1TextHeader = rootView.findViewById(id);
      if (increaseCreditLimitStep1TextHeader == null) {
        break missingId;
      }

      // This is the last check, so the button's absence is reported only when all eighteen earlier
      // views were found.
      id = R.id.more_languages_button;
      AppCompatButton moreLanguagesButton = rootView.findViewById(id);
      if (moreLanguagesButton == null) {
        break missingId;
      }

      // The root is cast a second time and passed both as the root and as
      // fragmentIncreaseCreditLimitStep1, so those two fields refer to one object.
      return new FragmentIncreaseCreditLimitStep1Binding((RelativeLayout) rootView,
          fragmentIncreaseCreditLimitStep1, increaseCreditLimitStep1CreditDetailsTitle,
          increaseCreditLimitStep1CreditIndicationMessage,
          increaseCreditLimitStep1CreditIndicationMessageTitle,
          increaseCreditLimitStep1CreditIndicationMessageTitleExpandableLayoutContainer,
          increaseCreditLimitStep1CreditLimitInput, increaseCreditLimitStep1DetailsNavigator,
          increaseCreditLimitStep1Header, increaseCreditLimitStep1IncreaseLimitNote,
          increaseCreditLimitStep1IncreaseLimitNoteStar,
          increaseCreditLimitStep1LoaderAlphaBackground, increaseCreditLimitStep1PartitionHeader,
          increaseCreditLimitStep1Shimmer1, increaseCreditLimitStep1Shimmer2,
          increaseCreditLimitStep1Shimmer3, increaseCreditLimitStep1Shimmer4,
          increaseCreditLimitStep1Shimmer5, increaseCreditLimitStep1ShimmerGroup,
          increaseCreditLimitStep1TextHeader, moreLanguagesButton);
    }
    // Converts the failing numeric id to its package:type/entry name; an id unknown to these
    // resources makes this call throw Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    // The message is the fixed prefix followed by that resource name; for example, it ends in
    // id/more_languages_button when only the button is missing.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
