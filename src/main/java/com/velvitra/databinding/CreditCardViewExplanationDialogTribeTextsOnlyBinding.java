/*
 * Binds an explanation-dialog layout whose LinearLayout root holds an icon, a title with a
 * separate underline view, and four numbered text views. The inflate overloads inflate the layout
 * and pass its root to bind. bind first casts the root, then resolves six child ids in order, and
 * throws for the first one missing. Only a fully resolved tree reaches the private constructor, so
 * every field is non-null.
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

public final class CreditCardViewExplanationDialogTribeTextsOnlyBinding implements ViewBinding {
  /**
   * The same object as viewExplanationDialogLayout, because bind passes the root for both.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Set from the root itself rather than from a lookup, so it never differs from getRoot().
   */
  @NonNull
  public final LinearLayout viewExplanationDialogLayout;

  @NonNull
  public final AppCompatImageView viewExplanationListDialogIcon;

  /**
   * The four text fields come from separate ids, text1 through text4, looked up in numeric order.
   * All four are required, so a layout with fewer numbered texts cannot be bound.
   */
  @NonNull
  public final AppCompatTextView viewExplanationListDialogText1;

  @NonNull
  public final AppCompatTextView viewExplanationListDialogText2;

  @NonNull
  public final AppCompatTextView viewExplanationListDialogText3;

  @NonNull
  public final AppCompatTextView viewExplanationListDialogText4;

  @NonNull
  public final AppCompatTextView viewExplanationListDialogTitle;

  /**
   * Declared as plain View, so any view class under its id is accepted, and only a missing id
   * fails.
   */
  @NonNull
  public final View viewExplanationListDialogTitleUnderline;

  /**
   * Private, so callers go through bind, which supplies arguments only after every lookup has
   * passed.
   */
  private CreditCardViewExplanationDialogTribeTextsOnlyBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout viewExplanationDialogLayout,
      @NonNull AppCompatImageView viewExplanationListDialogIcon,
      @NonNull AppCompatTextView viewExplanationListDialogText1,
      @NonNull AppCompatTextView viewExplanationListDialogText2,
      @NonNull AppCompatTextView viewExplanationListDialogText3,
      @NonNull AppCompatTextView viewExplanationListDialogText4,
      @NonNull AppCompatTextView viewExplanationListDialogTitle,
      @NonNull View viewExplanationListDialogTitleUnderline) {
    this.rootView = rootView;
    this.viewExplanationDialogLayout = viewExplanationDialogLayout;
    this.viewExplanationListDialogIcon = viewExplanationListDialogIcon;
    this.viewExplanationListDialogText1 = viewExplanationListDialogText1;
    this.viewExplanationListDialogText2 = viewExplanationListDialogText2;
    this.viewExplanationListDialogText3 = viewExplanationListDialogText3;
    this.viewExplanationListDialogText4 = viewExplanationListDialogText4;
    this.viewExplanationListDialogTitle = viewExplanationListDialogTitle;
    this.viewExplanationListDialogTitleUnderline = viewExplanationListDialogTitleUnderline;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Shortcut with no parent and no attach. The returned root has no layout params from a parent
   * until it is added to one.
   */
  @NonNull
  public static CreditCardViewExplanationDialogTribeTextsOnlyBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CreditCardViewExplanationDialogTribeTextsOnlyBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so the inflated root, not the parent, is returned. It is added to the parent
    // below only when attachToParent is true, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.credit_card_view_explanation_dialog_tribe_texts_only, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CreditCardViewExplanationDialogTribeTextsOnlyBinding bind(
      @NonNull View rootView) {
    int id;
    // Each lookup sets id first, so a break leaves the missing view's id in place. For example, if
    // the icon, text1 and text2 exist but text3 does not, id is
    // R.id.view_explanation_list_dialog_text3 and the message names it.
    missingId: {
      // The cast comes before any lookup, so a root that is not a LinearLayout throws
      // ClassCastException even when every child id is present. The other bindings in this package
      // cast after their lookups.
      LinearLayout viewExplanationDialogLayout = (LinearLayout) rootView;

      id = R.id.view_explanation_list_dialog_icon;
      AppCompatImageView viewExplanationListDialogIcon = rootView.findViewById(id);
      if (viewExplanationListDialogIcon == null) {
        break missingId;
      }

      id = R.id.view_explanation_list_dialog_text1;
      AppCompatTextView viewExplanationListDialogText1 = rootView.findViewById(id);
      if (viewExplanationListDialogText1 == null) {
        break missingId;
      }

      id = R.id.view_explanation_list_dialog_text2;
      AppCompatTextView viewExplanationListDialogText2 = rootView.findViewById(id);
      if (viewExplanationListDialogText2 == null) {
        break missingId;
      }

      id = R.id.view_explanation_list_dialog_text3;
      AppCompatTextView viewExplanationListDialogText3 = rootView.findViewById(id);
      if (viewExplanationListDialogText3 == null) {
        break missingId;
      }

      id = R.id.view_explanation_list_dialog_text4;
      AppCompatTextView viewExplanationListDialogText4 = rootView.findViewById(id);
      if (viewExplanationListDialogText4 == null) {
        break missingId;
      }

      id = R.id.view_explanation_list_dialog_title;
      AppCompatTextView viewExplanationListDialogTitle = rootView.findViewById(id);
      if (viewExplanationListDialogTitle == null) {
        break missingId;
      }

      // Last required lookup. Passing it means all six children were found.
      id = R.id.view_explanation_list_dialog_title_underline;
      View viewExplanationListDialogTitleUnderline = rootView.findViewById(id);
      if (viewExplanationListDialogTitleUnderline == null) {
        break missingId;
      }

      // Reached only when all six lookups return non-null, so every @NonNull field is filled.
      return new CreditCardViewExplanationDialogTribeTextsOnlyBinding((LinearLayout) rootView,
          viewExplanationDialogLayout, viewExplanationListDialogIcon, viewExplanationListDialogText1,
          viewExplanationListDialogText2, viewExplanationListDialogText3,
          viewExplanationListDialogText4, viewExplanationListDialogTitle,
          viewExplanationListDialogTitleUnderline);
    }
    // Reached only through a break. The id that failed is converted to its resource name for the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
