/*
 * Gives typed access to the views of the credit_card_view_explanation_dialog_with_text_and_bullet
 * layout, so callers reach each child without their own lookups. Both inflate overloads create the
 * view tree and pass its root to bind, which finds every child by id and hands them to the private
 * constructor. bind can also be called directly on a tree inflated elsewhere. All references are
 * final and set once, so a binding never changes after bind returns.
 */
package com.velvitra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import com.velvitra.R;

public final class CreditCardViewExplanationDialogWithTextAndBulletBinding implements ViewBinding {
  /**
   * Same object as viewExplanationDialogLayout, because bind passes the root, cast to
   * LinearLayout, for both parameters.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatImageView dialogAdditionalTextAstrix;

  @NonNull
  public final AppCompatButton errorButton;

  @NonNull
  public final AppCompatImageView errorCloseButton;

  @NonNull
  public final AppCompatImageView viewExplanationDialogIcon;

  @NonNull
  public final LinearLayout viewExplanationDialogLayout;

  @NonNull
  public final AppCompatTextView viewExplanationDialogText1;

  @NonNull
  public final AppCompatTextView viewExplanationDialogText2;

  @NonNull
  public final AppCompatTextView viewExplanationDialogTitle;

  @NonNull
  public final View viewExplanationDialogTitleUnderline;

  private CreditCardViewExplanationDialogWithTextAndBulletBinding(
      @NonNull LinearLayout rootView, @NonNull AppCompatImageView dialogAdditionalTextAstrix,
      @NonNull AppCompatButton errorButton, @NonNull AppCompatImageView errorCloseButton,
      @NonNull AppCompatImageView viewExplanationDialogIcon,
      @NonNull LinearLayout viewExplanationDialogLayout,
      @NonNull AppCompatTextView viewExplanationDialogText1,
      @NonNull AppCompatTextView viewExplanationDialogText2,
      @NonNull AppCompatTextView viewExplanationDialogTitle,
      @NonNull View viewExplanationDialogTitleUnderline) {
    this.rootView = rootView;
    this.dialogAdditionalTextAstrix = dialogAdditionalTextAstrix;
    this.errorButton = errorButton;
    this.errorCloseButton = errorCloseButton;
    this.viewExplanationDialogIcon = viewExplanationDialogIcon;
    this.viewExplanationDialogLayout = viewExplanationDialogLayout;
    this.viewExplanationDialogText1 = viewExplanationDialogText1;
    this.viewExplanationDialogText2 = viewExplanationDialogText2;
    this.viewExplanationDialogTitle = viewExplanationDialogTitle;
    this.viewExplanationDialogTitleUnderline = viewExplanationDialogTitleUnderline;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CreditCardViewExplanationDialogWithTextAndBulletBinding inflate(
      @NonNull LayoutInflater inflater) {
    // With no parent, the inflater cannot build layout params for the root, so its XML layout
    // attributes take effect only once a caller adds it to a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CreditCardViewExplanationDialogWithTextAndBulletBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false even when attachToParent is true, and parent only supplies layout
    // params here. Inflating with attachToRoot true would return parent, and bind would then
    // search the wrong view.
    View root = inflater.inflate(R.layout.credit_card_view_explanation_dialog_with_text_and_bullet, parent, false);
    // parent must be non-null whenever attachToParent is true, since addView is called on it
    // without a check.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CreditCardViewExplanationDialogWithTextAndBulletBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id, so a missing view can be reported by name.
    int id;
    // Each lookup stores its id before the null check and breaks out of this block on null,
    // skipping the return. The first absent view in this order ends the search: for example,
    // without error_button, id still holds R.id.error_button when the exception below is built.
    missingId: {
      id = R.id.dialogAdditionalTextAstrix;
      // findViewById searches rootView and its descendants; a view of another class under this id
      // fails the implicit cast with ClassCastException instead of the missing-view error.
      AppCompatImageView dialogAdditionalTextAstrix = rootView.findViewById(id);
      if (dialogAdditionalTextAstrix == null) {
        break missingId;
      }

      id = R.id.error_button;
      AppCompatButton errorButton = rootView.findViewById(id);
      if (errorButton == null) {
        break missingId;
      }

      id = R.id.error_close_button;
      AppCompatImageView errorCloseButton = rootView.findViewById(id);
      if (errorCloseButton == null) {
        break missingId;
      }

      id = R.id.view_explanation_dialog_icon;
      AppCompatImageView viewExplanationDialogIcon = rootView.findViewById(id);
      if (viewExplanationDialogIcon == null) {
        break missingId;
      }

      // The root itself serves as this field, so there is no lookup or null check; the cast throws
      // ClassCastException if the layout's root is not a LinearLayout.
      LinearLayout viewExplanationDialogLayout = (LinearLayout) rootView;

      id = R.id.view_explanation_dialog_text1;
      AppCompatTextView viewExplanationDialogText1 = rootView.findViewById(id);
      if (viewExplanationDialogText1 == null) {
        break missingId;
      }

      id = R.id.view_explanation_dialog_text2;
      AppCompatTextView viewExplanationDialogText2 = rootView.findViewById(id);
      if (viewExplanationDialogText2 == null) {
        break missingId;
      }

      id = R.id.view_explanation_dialog_title;
      AppCompatTextView viewExplanationDialogTitle = rootView.findViewById(id);
      if (viewExplanationDialogTitle == null) {
        break missingId;
      }

      id = R.id.view_explanation_dialog_title_underline;
      View viewExplanationDialogTitleUnderline = rootView.findViewById(id);
      if (viewExplanationDialogTitleUnderline == null) {
        break missingId;
      }

      return new CreditCardViewExplanationDialogWithTextAndBulletBinding((LinearLayout) rootView,
          dialogAdditionalTextAstrix, errorButton, errorCloseButton, viewExplanationDialogIcon,
          viewExplanationDialogLayout, viewExplanationDialogText1, viewExplanationDialogText2,
          viewExplanationDialogTitle, viewExplanationDialogTitleUnderline);
    }
    // Reached only through a break; getResourceName turns the numeric id into its full resource
    // name so the message says which view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
