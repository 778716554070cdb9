/*
 * Binds a layout whose root is itself a text view, so getRoot and the one public field return the
 * same AppCompatTextView. inflate creates the view and defers to bind. bind does no id lookups: it
 * rejects a null root and then casts it.
 */
package com.velvitra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import com.velvitra.R;

public final class ItemGeneralErrorTextBinding implements ViewBinding {
  @NonNull
  private final AppCompatTextView rootView;

  /**
   * Filled from the same root cast in bind, not from an id lookup, so it is always the same object
   * as rootView.
   */
  @NonNull
  public final AppCompatTextView checkingAccountFilterDialogFilterErrorStateText;

  private ItemGeneralErrorTextBinding(@NonNull AppCompatTextView rootView,
      @NonNull AppCompatTextView checkingAccountFilterDialogFilterErrorStateText) {
    this.rootView = rootView;
    this.checkingAccountFilterDialogFilterErrorStateText = checkingAccountFilterDialogFilterErrorStateText;
  }

  @Override
  @NonNull
  public AppCompatTextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemGeneralErrorTextBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemGeneralErrorTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies LayoutParams here. Attaching is the addView step below, which needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.item_general_error_text, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemGeneralErrorTextBinding bind(@NonNull View rootView) {
    // With no lookups, there is no resource id to name on failure, so a null root is reported by
    // the parameter name instead.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not an AppCompatTextView throws ClassCastException here, before the
    // constructor runs.
    AppCompatTextView checkingAccountFilterDialogFilterErrorStateText = (AppCompatTextView) rootView;

    return new ItemGeneralErrorTextBinding((AppCompatTextView) rootView,
        checkingAccountFilterDialogFilterErrorStateText);
  }
}
