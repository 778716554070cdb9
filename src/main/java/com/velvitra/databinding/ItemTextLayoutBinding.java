/*
 * Binds item_text_layout, whose root is itself a single AppCompatTextView, so there are no child
 * lookups. inflate creates the layout and passes the root to bind, which wraps that one view as
 * both the root and the text field.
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

public final class ItemTextLayoutBinding implements ViewBinding {
  @NonNull
  private final AppCompatTextView rootView;

  @NonNull
  public final AppCompatTextView text;

  private ItemTextLayoutBinding(@NonNull AppCompatTextView rootView,
      @NonNull AppCompatTextView text) {
    this.rootView = rootView;
    this.text = text;
  }

  @Override
  @NonNull
  public AppCompatTextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTextLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTextLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToParent true, parent must be non-null, because addView is called on it after the
    // detached inflation.
    View root = inflater.inflate(R.layout.item_text_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTextLayoutBinding bind(@NonNull View rootView) {
    // The null check is explicit because no findViewById call runs here that would fail first on a
    // null root. The message names the argument rather than a resource id.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // text and the root are the same view. The cast throws ClassCastException if the layout root
    // is not an AppCompatTextView.
    AppCompatTextView text = (AppCompatTextView) rootView;

    return new ItemTextLayoutBinding((AppCompatTextView) rootView, text);
  }
}
