/*
 * Binds the views of the fragment_block_my_credit_card_step1 layout to public final fields: a card
 * list, an empty-state block, a note row and shimmer placeholders. The inflate overloads create
 * the tree and pass its root to bind. bind checks eighteen child ids in a fixed order and only
 * then calls the private constructor, so every instance has every field set. The first id that
 * cannot be found ends binding with a NullPointerException naming that resource, and no partial
 * holder is ever returned.
 */
package com.velvitra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.velvitra.R;
import com.branotec.utils.widgets.accessibility.ClickableLinearLayout;
import com.branotec.utils.widgets.shimmer.ShimmerTextView;

/**
 * Instances can only come from bind, because the constructor is private, and each field is
 * assigned once, so a holder always points at the same views for its whole life.
 */
public final class FragmentBlockMyCreditCardStep1Binding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The list is only located here; nothing in this class sets an adapter or a layout manager on
   * it.
   */
  @NonNull
  public final RecyclerView blockMyCreditCardStep1CreditCardsList;

  /**
   * A ConstraintLayout Group changes the visibility of every view it references together, so
   * setting this one's visibility shows or hides the empty-state views as a unit; the layout, not
   * this class, decides which views those are.
   */
  @NonNull
  public final Group blockMyCreditCardStep1EmptyStateGroup;

  @NonNull
  public final AppCompatImageView blockMyCreditCardStep1EmptyStateImage;

  @NonNull
  public final AppCompatTextView blockMyCreditCardStep1EmptyStateSubText;

  /**
   * The numeric suffixes follow the ids: SubText11 is bound from sub_text_1_1, SubText12 from
   * sub_text_1_2, and so on, with the underscores dropped.
   */
  @NonNull
  public final AppCompatTextView blockMyCreditCardStep1EmptyStateSubText11;

  @NonNull
  public final AppCompatTextView blockMyCreditCardStep1EmptyStateSubText12;

  @NonNull
  public final AppCompatTextView blockMyCreditCardStep1EmptyStateSubText21;

  @NonNull
  public final AppCompatTextView blockMyCreditCardStep1EmptyStateSubText22;

  /**
   * This container's id is the 2_2 text's id plus a layout suffix, and the container and that text
   * are bound as separate fields.
   */
  @NonNull
  public final LinearLayoutCompat blockMyCreditCardStep1EmptyStateSubText22Layout;

  @NonNull
  public final ClickableLinearLayout blockMyCreditCardStep1EmptyStateSubText2Group;

  @NonNull
  public final AppCompatImageView blockMyCreditCardStep1EmptyStateSubText2Icon;

  @NonNull
  public final AppCompatTextView blockMyCreditCardStep1EmptyStateText;

  @NonNull
  public final AppCompatTextView blockMyCreditCardStep1Note;

  @NonNull
  public final ClickableLinearLayout blockMyCreditCardStep1NoteGroup;

  @NonNull
  public final AppCompatImageView blockMyCreditCardStep1NoteIcon;

  @NonNull
  public final ShimmerTextView blockMyCreditCardStep1ShimmerBottom;

  /**
   * A second Group, so the shimmer placeholders can be toggled as a unit apart from the
   * empty-state views.
   */
  @NonNull
  public final Group blockMyCreditCardStep1ShimmerGroup;

  @NonNull
  public final ShimmerTextView blockMyCreditCardStep1ShimmerTop;

  /**
   * Many parameters share a type, so swapping two AppCompatTextView or Group arguments would still
   * compile and bind the wrong views; the call in bind keeps the same order as this list.
   */
  private FragmentBlockMyCreditCardStep1Binding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView blockMyCreditCardStep1CreditCardsList,
      @NonNull Group blockMyCreditCardStep1EmptyStateGroup,
      @NonNull AppCompatImageView blockMyCreditCardStep1EmptyStateImage,
      @NonNull AppCompatTextView blockMyCreditCardStep1EmptyStateSubText,
      @NonNull AppCompatTextView blockMyCreditCardStep1EmptyStateSubText11,
      @NonNull AppCompatTextView blockMyCreditCardStep1EmptyStateSubText12,
      @NonNull AppCompatTextView blockMyCreditCardStep1EmptyStateSubText21,
      @NonNull AppCompatTextView blockMyCreditCardStep1EmptyStateSubText22,
      @NonNull LinearLayoutCompat blockMyCreditCardStep1EmptyStateSubText22Layout,
      @NonNull ClickableLinearLayout blockMyCreditCardStep1EmptyStateSubText2Group,
      @NonNull AppCompatImageView blockMyCreditCardStep1EmptyStateSubText2Icon,
      @NonNull AppCompatTextView blockMyCreditCardStep1EmptyStateText,
      @NonNull AppCompatTextView blockMyCreditCardStep1Note,
      @NonNull ClickableLinearLayout blockMyCreditCardStep1NoteGroup,
      @NonNull AppCompatImageView blockMyCreditCardStep1NoteIcon,
      @NonNull ShimmerTextView blockMyCreditCardStep1ShimmerBottom,
      @NonNull Group blockMyCreditCardStep1ShimmerGroup,
      @NonNull ShimmerTextView blockMyCreditCardStep1ShimmerTop) {
    this.rootView = rootView;
    this.blockMyCreditCardStep1CreditCardsList = blockMyCreditCardStep1CreditCardsList;
    this.blockMyCreditCardStep1EmptyStateGroup = blockMyCreditCardStep1EmptyStateGroup;
    this.blockMyCreditCardStep1EmptyStateImage = blockMyCreditCardStep1EmptyStateImage;
    this.blockMyCreditCardStep1EmptyStateSubText = blockMyCreditCardStep1EmptyStateSubText;
    this.blockMyCreditCardStep1EmptyStateSubText11 = blockMyCreditCardStep1EmptyStateSubText11;
    this.blockMyCreditCardStep1EmptyStateSubText12 = blockMyCreditCardStep1EmptyStateSubText12;
    this.blockMyCreditCardStep1EmptyStateSubText21 = blockMyCreditCardStep1EmptyStateSubText21;
    this.blockMyCreditCardStep1EmptyStateSubText22 = blockMyCreditCardStep1EmptyStateSubText22;
    this.blockMyCreditCardStep1EmptyStateSubText22Layout = blockMyCreditCardStep1EmptyStateSubText22Layout;
    this.blockMyCreditCardStep1EmptyStateSubText2Group = blockMyCreditCardStep1EmptyStateSubText2Group;
    this.blockMyCreditCardStep1EmptyStateSubText2Icon = blockMyCreditCardStep1EmptyStateSubText2Icon;
    this.blockMyCreditCardStep1EmptyStateText = blockMyCreditCardStep1EmptyStateText;
    this.blockMyCreditCardStep1Note = blockMyCreditCardStep1Note;
    this.blockMyCreditCardStep1NoteGroup = blockMyCreditCardStep1NoteGroup;
    this.blockMyCreditCardStep1NoteIcon = blockMyCreditCardStep1NoteIcon;
    this.blockMyCreditCardStep1ShimmerBottom = blockMyCreditCardStep1ShimmerBottom;
    this.blockMyCreditCardStep1ShimmerGroup = blockMyCreditCardStep1ShimmerGroup;
    this.blockMyCreditCardStep1ShimmerTop = blockMyCreditCardStep1ShimmerTop;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the very object given to bind, stored once in the constructor.
    return rootView;
  }

  @NonNull
  public static FragmentBlockMyCreditCardStep1Binding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater has no parent to build layout params from, so the root's own
    // layout_ attributes are not applied until a container adds the view.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBlockMyCreditCardStep1Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // As in the other binding classes, the view is inflated detached and added by hand only when
    // attachToParent is true, which needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_block_my_credit_card_step1, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBlockMyCreditCardStep1Binding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // A break jumps past the return to the code after this block; the only way out without a break
    // is the return, reached after all eighteen lookups succeed.
    missingId: {
      // Ids are checked in alphabetical order, which matters only for the error: if note and
      // shimmer_top are both missing, id holds note's id at the break, because note is checked
      // first.
      id = R.id.block_my_credit_card_step1_credit_cards_list;
      RecyclerView blockMyCreditCardStep1CreditCardsList = rootView.findViewById(id);
      if (blockMyCreditCardStep1CreditCardsList == null) {
        break missingId;
      }

      // findViewById casts its result to the declared type, so a layout widget of the wrong type
      // fails with a ClassCastException here rather than taking the null path.
      id = R.id.block_my_credit_card_step1_empty_state_group;
      Group blockMyCreditCardStep1EmptyStateGroup = rootView.findViewById(id);
      if (blockMyCreditCardStep1EmptyStateGroup == null) {
        break missingId;
      }

      id = R.id.block_my_credit_card_step1_empty_state_image;
      AppCompatImageView blockMyCreditCardStep1EmptyStateImage = rootView.findViewById(id);
      if (blockMyCreditCardStep1EmptyStateImage == null) {
        break missingId;
      }

      id = R.id.block_my_credit_card_step1_empty_state_sub_text;
      AppCompatTextView blockMyCreditCardStep1EmptyStateSubText = rootView.findViewById(id);
      if (blockMyCreditCardStep1EmptyStateSubText == null) {
        break missingId;
      }

      id = R.id.block_my_credit_card_step1_empty_state_sub_text_1_1;
      AppCompatTextView blockMyCreditCardStep1EmptyStateSubText11 = rootView.findViewById(id);
      if (blockMyCreditCardStep1EmptyStateSubText11 == null) {
        break missingId;
      }

      id = R.id.block_my_credit_card_step1_empty_state_sub_text_1_2;
      AppCompatTextView blockMyCreditCardStep1EmptyStateSubText12 = rootView.findViewById(id);
      if (blockMyCreditCardStep1EmptyStateSubText12 == null) {
        break missingId;
      }

      id = R.id.block_my_credit_card_step1_empty_state_sub_text_2_1;
      AppCompatTextView blockMyCreditCardStep1EmptyStateSubText21 = rootView.findViewById(id);
      if (blockMyCreditCardStep1EmptyStateSubText21 == null) {
        break missingId;
      }

      id = R.id.block_my_credit_card_step1_empty_state_sub_text_2_2;
      AppCompatTextView blockMyCreditCardStep1EmptyStateSubText22 = rootView.findViewById(id);
      if (blockMyCreditCardStep1EmptyStateSubText22 == null) {
        break missingId;
      }

      id = R.id.block_my_credit_card_step1_empty_state_sub_text_2_2_layout;
      LinearLayoutCompat blockMyCreditCardStep1EmptyStateSubText22Layout = rootView.findViewById(id);
      if (blockMyCreditCardStep1EmptyStateSubText22Layout == null) {
        break missingId;
      }

      // Found like any other view; no click listener is attached in this class.
      id = R.id.block_my_credit_card_step1_empty_state_sub_text_2_group;
      ClickableLinearLayout blockMyCreditCardStep1EmptyStateSubText2Group = rootView.findViewById(id);
      if (blockMyCreditCardStep1EmptyStateSubText2Group == null) {
        break missingId;
      }

      id = R.id.block_my_credit_card_step1_empty_state_sub_text_2_icon;
      AppCompatImageView blockMyCreditCardStep1EmptyStateSubText2Icon = rootView.findViewById(id);
      if (blockMyCreditCardStep1EmptyStateSubText2Icon == null) {
        break missingId;
      }

      id = R.id.block_my_credit_card_step1_empty_state_text;
      AppCompatTextView blockMyCreditCardStep1EmptyStateText = rootView.findViewById(id);
      if (blockMyCreditCardStep1EmptyStateText == null) {
        break missingId;
      }

      id = R.id.block_my_credit_card_step1_note;
      AppCompatTextView blockMyCreditCardStep1Note = rootView.findViewById(id);
      if (blockMyCreditCardStep1Note == null) {
        break missingId;
      }

      id = R.id.block_my_credit_card_step1_note_group;
      ClickableLinearLayout blockMyCreditCardStep1NoteGroup = rootView.findViewById(id);
      if (blockMyCreditCardStep1NoteGroup == null) {
        break missingId;
      }

      id = R.id.block_my_credit_card_step1_note_icon;
      AppCompatImageView blockMyCreditCardStep1NoteIcon = rootView.findViewById(id);
      if (blockMyCreditCardStep1NoteIcon == null) {
        break missingId;
      }

      id = R.id.block_my_credit_card_step1_shimmer_bottom;
      ShimmerTextView blockMyCreditCardStep1ShimmerBottom = rootView.findViewById(id);
      if (blockMyCreditCardStep1ShimmerBottom == null) {
        break missingId;
      }

      id = R.id.block_my_credit_card_step1_shimmer_group;
      Group blockMyCreditCardStep1ShimmerGroup = rootView.findViewById(id);
      if (blockMyCreditCardStep1ShimmerGroup == null) {
        break missingId;
      }

      // This is the last check, so reaching the return below means none of the eighteen lookups
      // came back null.
      id = R.id.block_my_credit_card_step1_shimmer_top;
      ShimmerTextView blockMyCreditCardStep1ShimmerTop = rootView.findViewById(id);
      if (blockMyCreditCardStep1ShimmerTop == null) {
        break missingId;
      }

      // The root is passed in first, followed by the found views in the constructor's parameter
      // order.
      return new FragmentBlockMyCreditCardStep1Binding((ConstraintLayout) rootView,
          blockMyCreditCardStep1CreditCardsList, blockMyCreditCardStep1EmptyStateGroup,
          blockMyCreditCardStep1EmptyStateImage, blockMyCreditCardStep1EmptyStateSubText,
          blockMyCreditCardStep1EmptyStateSubText11, blockMyCreditCardStep1EmptyStateSubText12,
          blockMyCreditCardStep1EmptyStateSubText21, blockMyCreditCardStep1EmptyStateSubText22,
          blockMyCreditCardStep1EmptyStateSubText22Layout,
          blockMyCreditCardStep1EmptyStateSubText2Group, blockMyCreditCardStep1EmptyStateSubText2Icon,
          blockMyCreditCardStep1EmptyStateText, blockMyCreditCardStep1Note,
          blockMyCreditCardStep1NoteGroup, blockMyCreditCardStep1NoteIcon,
          blockMyCreditCardStep1ShimmerBottom, blockMyCreditCardStep1ShimmerGroup,
          blockMyCreditCardStep1ShimmerTop);
    }
    // getResourceName turns the numeric id into its package:type/entry form, so the message names
    // the view readably; it throws if the id has no resource.
    String missingId = rootView.getResources().getResourceName(id);
    // The unchecked exception lets a layout that lacks a view fail at bind time instead of later,
    // when a field is first used.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
