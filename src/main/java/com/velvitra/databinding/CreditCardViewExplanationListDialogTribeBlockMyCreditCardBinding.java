/*
 * Gives typed access to the views of the
 * credit_card_view_explanation_list_dialog_tribe_block_my_credit_card layout, including a
 * ClickableLinearLayout from the com.branotec widgets package and a LinearLayoutCompat. Both
 * inflate overloads create the tree and pass its root to bind, which checks every required id in
 * turn and builds the binding through the private constructor. The fields are final and assigned
 * once, so the binding reflects only the views that existed when bind ran.
 */
package com.velvitra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;

import com.velvitra.R;
import com.branotec.utils.widgets.accessibility.ClickableLinearLayout;

public final class CreditCardViewExplanationListDialogTribeBlockMyCreditCardBinding implements ViewBinding {
  /**
   * Same object as viewExplanationDialogLayout; bind passes the root cast to LinearLayout for
   * both.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout viewExplanationDialogLayout;

  @NonNull
  public final AppCompatImageView viewExplanationListDialogIcon;

  @NonNull
  public final AppCompatTextView viewExplanationListDialogSubTitle;

  @NonNull
  public final AppCompatTextView viewExplanationListDialogSubTitle2;

  @NonNull
  public final AppCompatTextView viewExplanationListDialogSubTitle3;

  /**
   * Typed as ClickableLinearLayout, so the view at view_explanation_list_dialog_sub_title4 must be
   * that class or a subclass, or bind fails with ClassCastException rather than the missing-view
   * message.
   */
  @NonNull
  public final ClickableLinearLayout viewExplanationListDialogSubTitle4;

  @NonNull
  public final AppCompatTextView viewExplanationListDialogSubTitle4SubText21;

  @NonNull
  public final AppCompatTextView viewExplanationListDialogSubTitle4SubText22;

  /**
   * Declared as LinearLayoutCompat, so this id must resolve to that class for bind to succeed.
   */
  @NonNull
  public final LinearLayoutCompat viewExplanationListDialogSubTitle4SubText22Layout;

  @NonNull
  public final AppCompatImageView viewExplanationListDialogSubTitle4SubText2Icon;

  @NonNull
  public final AppCompatTextView viewExplanationListDialogTitle;

  @NonNull
  public final View viewExplanationListDialogTitleUnderline;

  private CreditCardViewExplanationListDialogTribeBlockMyCreditCardBinding(
      @NonNull LinearLayout rootView, @NonNull LinearLayout viewExplanationDialogLayout,
      @NonNull AppCompatImageView viewExplanationListDialogIcon,
      @NonNull AppCompatTextView viewExplanationListDialogSubTitle,
      @NonNull AppCompatTextView viewExplanationListDialogSubTitle2,
      @NonNull AppCompatTextView viewExplanationListDialogSubTitle3,
      @NonNull ClickableLinearLayout viewExplanationListDialogSubTitle4,
      @NonNull AppCompatTextView viewExplanationListDialogSubTitle4SubText21,
      @NonNull AppCompatTextView viewExplanationListDialogSubTitle4SubText22,
      @NonNull LinearLayoutCompat viewExplanationListDialogSubTitle4SubText22Layout,
      @NonNull AppCompatImageView viewExplanationListDialogSubTitle4SubText2Icon,
      @NonNull AppCompatTextView viewExplanationListDialogTitle,
      @NonNull View viewExplanationListDialogTitleUnderline) {
    this.rootView = rootView;
    this.viewExplanationDialogLayout = viewExplanationDialogLayout;
    this.viewExplanationListDialogIcon = viewExplanationListDialogIcon;
    this.viewExplanationListDialogSubTitle = viewExplanationListDialogSubTitle;
    this.viewExplanationListDialogSubTitle2 = viewExplanationListDialogSubTitle2;
    this.viewExplanationListDialogSubTitle3 = viewExplanationListDialogSubTitle3;
    this.viewExplanationListDialogSubTitle4 = viewExplanationListDialogSubTitle4;
    this.viewExplanationListDialogSubTitle4SubText21 = viewExplanationListDialogSubTitle4SubText21;
    this.viewExplanationListDialogSubTitle4SubText22 = viewExplanationListDialogSubTitle4SubText22;
    this.viewExplanationListDialogSubTitle4SubText22Layout = viewExplanationListDialogSubTitle4SubText22Layout;
    this.viewExplanationListDialogSubTitle4SubText2Icon = viewExplanationListDialogSubTitle4SubText2Icon;
    this.viewExplanationListDialogTitle = viewExplanationListDialogTitle;
    this.viewExplanationListDialogTitleUnderline = viewExplanationListDialogTitleUnderline;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the layout root that bind was given, which is the same view as
    // viewExplanationDialogLayout.
    return rootView;
  }

  @NonNull
  public static CreditCardViewExplanationListDialogTribeBlockMyCreditCardBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Passing a null parent gives the root no layout params from a parent, so its XML layout
    // attributes apply only after a caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CreditCardViewExplanationListDialogTribeBlockMyCreditCardBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is forced to false so the inflater returns the layout root; with true it would
    // return parent, and bind would cast and search the wrong view. parent still lends its layout
    // params.
    View root = inflater.inflate(R.layout.credit_card_view_explanation_list_dialog_tribe_block_my_credit_card, parent, false);
    // addView on parent requires parent to be non-null whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CreditCardViewExplanationListDialogTribeBlockMyCreditCardBinding bind(
      @NonNull View rootView) {
    // id holds the last looked-up view id, so a missing view can be reported by name.
    int id;
    // A null lookup breaks out of this labeled block, skipping the return and landing on the
    // exception. Lookups run in source order, so only the first absent id is reported: if
    // view_explanation_list_dialog_sub_title2 and view_explanation_list_dialog_sub_title3 are both
    // missing, the message names sub_title2.
    missingId: {
      // Taken from the root by cast rather than lookup, so it needs no null check; a root that is
      // not a LinearLayout throws ClassCastException here, before any id is checked.
      LinearLayout viewExplanationDialogLayout = (LinearLayout) rootView;

      id = R.id.view_explanation_list_dialog_icon;
      // findViewById searches rootView and all its descendants, returning null when no view has
      // this id.
      AppCompatImageView viewExplanationListDialogIcon = rootView.findViewById(id);
      if (viewExplanationListDialogIcon == null) {
        break missingId;
      }

      id = R.id.view_explanation_list_dialog_sub_title;
      AppCompatTextView viewExplanationListDialogSubTitle = rootView.findViewById(id);
      if (viewExplanationListDialogSubTitle == null) {
        break missingId;
      }

      id = R.id.view_explanation_list_dialog_sub_title2;
      AppCompatTextView viewExplanationListDialogSubTitle2 = rootView.findViewById(id);
      if (viewExplanationListDialogSubTitle2 == null) {
        break missingId;
      }

      id = R.id.view_explanation_list_dialog_sub_title3;
      AppCompatTextView viewExplanationListDialogSubTitle3 = rootView.findViewById(id);
      if (viewExplanationListDialogSubTitle3 == null) {
        break missingId;
      }

      id = R.id.view_explanation_list_dialog_sub_title4;
      ClickableLinearLayout viewExplanationListDialogSubTitle4 = rootView.findViewById(id);
      if (viewExplanationListDialogSubTitle4 == null) {
        break missingId;
      }

      id = R.id.view_explanation_list_dialog_sub_title4_sub_text_2_1;
      AppCompatTextView viewExplanationListDialogSubTitle4SubText21 = rootView.findViewById(id);
      if (viewExplanationListDialogSubTitle4SubText21 == null) {
        break missingId;
      }

      id = R.id.view_explanation_list_dialog_sub_title4_sub_text_2_2;
      AppCompatTextView viewExplanationListDialogSubTitle4SubText22 = rootView.findViewById(id);
      if (viewExplanationListDialogSubTitle4SubText22 == null) {
        break missingId;
      }

      id = R.id.view_explanation_list_dialog_sub_title4_sub_text_2_2_layout;
      // This and the neighbouring sub_text ids are each searched from rootView rather than from an
      // enclosing layout, so each only has to appear somewhere in the whole tree.
      LinearLayoutCompat viewExplanationListDialogSubTitle4SubText22Layout = rootView.findViewById(id);
      if (viewExplanationListDialogSubTitle4SubText22Layout == null) {
        break missingId;
      }

      id = R.id.view_explanation_list_dialog_sub_title4_sub_text_2_icon;
      AppCompatImageView viewExplanationListDialogSubTitle4SubText2Icon = rootView.findViewById(id);
      if (viewExplanationListDialogSubTitle4SubText2Icon == null) {
        break missingId;
      }

      id = R.id.view_explanation_list_dialog_title;
      AppCompatTextView viewExplanationListDialogTitle = rootView.findViewById(id);
      if (viewExplanationListDialogTitle == null) {
        break missingId;
      }

      id = R.id.view_explanation_list_dialog_title_underline;
      View viewExplanationListDialogTitleUnderline = rootView.findViewById(id);
      if (viewExplanationListDialogTitleUnderline == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded; rootView is cast again here for the root field.
      return new CreditCardViewExplanationListDialogTribeBlockMyCreditCardBinding((LinearLayout) rootView,
          viewExplanationDialogLayout, viewExplanationListDialogIcon, viewExplanationListDialogSubTitle,
          viewExplanationListDialogSubTitle2, viewExplanationListDialogSubTitle3,
          viewExplanationListDialogSubTitle4, viewExplanationListDialogSubTitle4SubText21,
          viewExplanationListDialogSubTitle4SubText22,
          viewExplanationListDialogSubTitle4SubText22Layout,
          viewExplanationListDialogSubTitle4SubText2Icon, viewExplanationListDialogTitle,
          viewExplanationListDialogTitleUnderline);
    }
    // The label and this local share the name missingId without conflict, because Java keeps
    // labels and variables apart; getResourceName supplies the readable id name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
