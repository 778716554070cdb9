/*
 * Binds a permissions dialog layout and exposes eleven child views as typed final fields, with the
 * root returned by getRoot. inflate builds the view tree and hands its root to bind. bind finds
 * every child under that root in a fixed order and gives them all to the private constructor. If
 * any child is absent, bind throws and names the first one it could not find. Instances hold
 * references only, so they are valid only as long as the view tree they were bound to.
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
import androidx.viewbinding.ViewBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.velvitra.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public final class CreditCardDialogPermissionsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView dialogAdditionalText;

  @NonNull
  public final AppCompatImageView dialogAdditionalTextAstrix;

  @NonNull
  public final AppCompatButton dialogBlueButton;

  /**
   * Unlike the two AppCompatButton fields, the close button is a Material FloatingActionButton.
   * The layout element must be that class or a subclass, or the cast in bind throws.
   */
  @NonNull
  public final FloatingActionButton dialogCloseButton;

  /**
   * This is a nested ConstraintLayout, separate from rootView even though both have the same
   * class. Code that needs the outer root must call getRoot instead of using this field.
   */
  @NonNull
  public final ConstraintLayout dialogContainer;

  @NonNull
  public final AppCompatTextView dialogContent;

  /**
   * This field is plain View, so bind applies no cast, and any view class with this id is
   * accepted.
   */
  @NonNull
  public final View dialogLineSeperator;

  @NonNull
  public final AppCompatTextView dialogLink;

  @NonNull
  public final LottieAnimationView dialogLottie;

  @NonNull
  public final AppCompatButton dialogRedButton;

  @NonNull
  public final AppCompatTextView dialogTitle;

  /**
   * The constructor is private, so instances exist only when bind has found all eleven views
   * non-null.
   */
  private CreditCardDialogPermissionsBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView dialogAdditionalText,
      @NonNull AppCompatImageView dialogAdditionalTextAstrix,
      @NonNull AppCompatButton dialogBlueButton, @NonNull FloatingActionButton dialogCloseButton,
      @NonNull ConstraintLayout dialogContainer, @NonNull AppCompatTextView dialogContent,
      @NonNull View dialogLineSeperator, @NonNull AppCompatTextView dialogLink,
      @NonNull LottieAnimationView dialogLottie, @NonNull AppCompatButton dialogRedButton,
      @NonNull AppCompatTextView dialogTitle) {
    this.rootView = rootView;
    this.dialogAdditionalText = dialogAdditionalText;
    this.dialogAdditionalTextAstrix = dialogAdditionalTextAstrix;
    this.dialogBlueButton = dialogBlueButton;
    this.dialogCloseButton = dialogCloseButton;
    this.dialogContainer = dialogContainer;
    this.dialogContent = dialogContent;
    this.dialogLineSeperator = dialogLineSeperator;
    this.dialogLink = dialogLink;
    this.dialogLottie = dialogLottie;
    this.dialogRedButton = dialogRedButton;
    this.dialogTitle = dialogTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CreditCardDialogPermissionsBinding inflate(@NonNull LayoutInflater inflater) {
    // The root gets no layout params from a container, so a caller that adds it somewhere later
    // must set them.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CreditCardDialogPermissionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the view itself, so the returned view is this layout's root and
    // never the parent. That is what bind needs, because it searches and casts that view.
    View root = inflater.inflate(R.layout.credit_card_dialog_permissions, parent, false);
    // If attachToParent is true, parent must not be null, or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CreditCardDialogPermissionsBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so the failure message can name the missing view.
    int id;
    // The eleven lookups run top to bottom, and the first null jumps past the return. For example,
    // if only dialogLink is missing, the first seven lookups succeed, id is left holding
    // R.id.dialogLink, and the thrown message names dialogLink. Any views missing after it go
    // unreported.
    missingId: {
      id = R.id.dialogAdditionalText;
      AppCompatTextView dialogAdditionalText = (AppCompatTextView) rootView.findViewById(id);
      if (dialogAdditionalText == null) {
        break missingId;
      }

      id = R.id.dialogAdditionalTextAstrix;
      AppCompatImageView dialogAdditionalTextAstrix = (AppCompatImageView) rootView.findViewById(id);
      if (dialogAdditionalTextAstrix == null) {
        break missingId;
      }

      id = R.id.dialogBlueButton;
      AppCompatButton dialogBlueButton = (AppCompatButton) rootView.findViewById(id);
      if (dialogBlueButton == null) {
        break missingId;
      }

      id = R.id.dialogCloseButton;
      FloatingActionButton dialogCloseButton = (FloatingActionButton) rootView.findViewById(id);
      if (dialogCloseButton == null) {
        break missingId;
      }

      id = R.id.dialogContainer;
      ConstraintLayout dialogContainer = (ConstraintLayout) rootView.findViewById(id);
      if (dialogContainer == null) {
        break missingId;
      }

      id = R.id.dialogContent;
      AppCompatTextView dialogContent = (AppCompatTextView) rootView.findViewById(id);
      if (dialogContent == null) {
        break missingId;
      }

      id = R.id.dialogLineSeperator;
      View dialogLineSeperator = rootView.findViewById(id);
      if (dialogLineSeperator == null) {
        break missingId;
      }

      id = R.id.dialogLink;
      AppCompatTextView dialogLink = (AppCompatTextView) rootView.findViewById(id);
      if (dialogLink == null) {
        break missingId;
      }

      id = R.id.dialogLottie;
      LottieAnimationView dialogLottie = (LottieAnimationView) rootView.findViewById(id);
      if (dialogLottie == null) {
        break missingId;
      }

      id = R.id.dialogRedButton;
      AppCompatButton dialogRedButton = (AppCompatButton) rootView.findViewById(id);
      if (dialogRedButton == null) {
        break missingId;
      }

      id = R.id.dialogTitle;
      AppCompatTextView dialogTitle = (AppCompatTextView) rootView.findViewById(id);
      if (dialogTitle == null) {
        break missingId;
      }

      // This line is reached only when every lookup returned a view. Arguments go in the same
      // order as the constructor parameters, and several of them share a type, so a swapped pair
      // would still compile.
      return new CreditCardDialogPermissionsBinding((ConstraintLayout) rootView, dialogAdditionalText,
          dialogAdditionalTextAstrix, dialogBlueButton, dialogCloseButton, dialogContainer,
          dialogContent, dialogLineSeperator, dialogLink, dialogLottie, dialogRedButton,
          dialogTitle);
    }
    // The id still holds the failed lookup, and its resource name is formatted as
    // package:id/entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
