/*
 * Gives typed access to the views of the
 * credit_card_view_explanation_list_dialog_tribe_split_itles_dialog layout: one
 * AppCompatImageView, five AppCompatTextView children and a plain View, with the LinearLayout
 * root. Both inflate overloads build the tree and pass its root to bind, which resolves each child
 * by id and constructs the binding. bind may also wrap a tree inflated elsewhere. The binding
 * holds only final view references set once in the constructor.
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
import androidx.viewbinding.ViewBinding;

import com.velvitra.R;

public final class CreditCardViewExplanationListDialogTribeSplitItlesDialogBinding implements ViewBinding {
  /**
   * Same object as viewExplanationDialogLayout; both come from casting the root passed to bind.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout viewExplanationDialogLayout;

  @NonNull
  public final AppCompatImageView viewExplanationListDialogIcon;

  @NonNull
  public final AppCompatTextView viewExplanationListDialogSubTitle;

  /**
   * Separate from viewExplanationListDialogSubTitle: the layout needs both
   * view_explanation_list_dialog_sub_title and view_explanation_list_dialog_sub_title1 as distinct
   * ids.
   */
  @NonNull
  public final AppCompatTextView viewExplanationListDialogSubTitle1;

  @NonNull
  public final AppCompatTextView viewExplanationListDialogSubTitle2;

  @NonNull
  public final AppCompatTextView viewExplanationListDialogSubTitle3;

  @NonNull
  public final AppCompatTextView viewExplanationListDialogTitle;

  @NonNull
  public final View viewExplanationListDialogTitleUnderline;

  private CreditCardViewExplanationListDialogTribeSplitItlesDialogBinding(
      @NonNull LinearLayout rootView, @NonNull LinearLayout viewExplanationDialogLayout,
      @NonNull AppCompatImageView viewExplanationListDialogIcon,
      @NonNull AppCompatTextView viewExplanationListDialogSubTitle,
      @NonNull AppCompatTextView viewExplanationListDialogSubTitle1,
      @NonNull AppCompatTextView viewExplanationListDialogSubTitle2,
      @NonNull AppCompatTextView viewExplanationListDialogSubTitle3,
      @NonNull AppCompatTextView viewExplanationListDialogTitle,
      @NonNull View viewExplanationListDialogTitleUnderline) {
    this.rootView = rootView;
    this.viewExplanationDialogLayout = viewExplanationDialogLayout;
    this.viewExplanationListDialogIcon = viewExplanationListDialogIcon;
    this.viewExplanationListDialogSubTitle = viewExplanationListDialogSubTitle;
    this.viewExplanationListDialogSubTitle1 = viewExplanationListDialogSubTitle1;
    this.viewExplanationListDialogSubTitle2 = viewExplanationListDialogSubTitle2;
    this.viewExplanationListDialogSubTitle3 = viewExplanationListDialogSubTitle3;
    this.viewExplanationListDialogTitle = viewExplanationListDialogTitle;
    this.viewExplanationListDialogTitleUnderline = viewExplanationListDialogTitleUnderline;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CreditCardViewExplanationListDialogTribeSplitItlesDialogBinding inflate(
      @NonNull LayoutInflater inflater) {
    // No parent means no parent layout params for the root, and the returned tree stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CreditCardViewExplanationListDialogTribeSplitItlesDialogBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false keeps the layout root as the return value even when a
    // parent is given. Attaching is left to addView below, so bind always sees the layout root.
    View root = inflater.inflate(R.layout.credit_card_view_explanation_list_dialog_tribe_split_itles_dialog, parent, false);
    // parent must not be null when attachToParent is true, as addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CreditCardViewExplanationListDialogTribeSplitItlesDialogBinding bind(
      @NonNull View rootView) {
    // id holds the last looked-up view id, so a missing view can be reported by name.
    int id;
    // Every failed lookup breaks to the code after this block with id still set to the failing id.
    // For example, when view_explanation_list_dialog_sub_title1 is absent, later ids are never
    // checked and the message names sub_title1.
    missingId: {
      // The root doubles as this field, so it is cast rather than looked up; a root that is not a
      // LinearLayout throws ClassCastException before any id is checked.
      LinearLayout viewExplanationDialogLayout = (LinearLayout) rootView;

      id = R.id.view_explanation_list_dialog_icon;
      // findViewById covers rootView and its descendants; a view of a different class at this id
      // fails the implicit cast with ClassCastException.
      AppCompatImageView viewExplanationListDialogIcon = rootView.findViewById(id);
      if (viewExplanationListDialogIcon == null) {
        break missingId;
      }

      id = R.id.view_explanation_list_dialog_sub_title;
      AppCompatTextView viewExplanationListDialogSubTitle = rootView.findViewById(id);
      if (viewExplanationListDialogSubTitle == null) {
        break missingId;
      }

      id = R.id.view_explanation_list_dialog_sub_title1;
      AppCompatTextView viewExplanationListDialogSubTitle1 = rootView.findViewById(id);
      if (viewExplanationListDialogSubTitle1 == null) {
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

      // Runs only if every id resolved; the root is cast a second time for the rootView field.
      return new CreditCardViewExplanationListDialogTribeSplitItlesDialogBinding((LinearLayout) rootView,
          viewExplanationDialogLayout, viewExplanationListDialogIcon, viewExplanationListDialogSubTitle,
          viewExplanationListDialogSubTitle1, viewExplanationListDialogSubTitle2,
          viewExplanationListDialogSubTitle3, viewExplanationListDialogTitle,
          viewExplanationListDialogTitleUnderline);
    }
    // getResourceName resolves the numeric id to its full resource name so the failure message
    // identifies the absent view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
