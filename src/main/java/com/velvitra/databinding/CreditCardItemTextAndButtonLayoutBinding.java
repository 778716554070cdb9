/*
 * Wraps an inflated item layout made of a LinearLayout root with a button and a text view, so
 * callers reach both children through final fields instead of repeated lookups. Both inflate
 * overloads end in bind, which resolves each child by id and throws at the first absent one. Only
 * after both lookups succeed does it build an instance through the private constructor.
 */
package com.velvitra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import com.velvitra.R;

public final class CreditCardItemTextAndButtonLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatButton button;

  @NonNull
  public final AppCompatTextView text;

  private CreditCardItemTextAndButtonLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatButton button, @NonNull AppCompatTextView text) {
    this.rootView = rootView;
    this.button = button;
    this.text = text;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CreditCardItemTextAndButtonLayoutBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CreditCardItemTextAndButtonLayoutBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach set to false even when a parent is given. The parent still supplies
    // layout params, and the returned view is the inflated root rather than the parent. Attaching
    // is then done by hand, so a true attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.credit_card_item_text_and_button_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CreditCardItemTextAndButtonLayoutBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its id before searching, so a break leaves id naming the view that was
    // not found. For example, if button exists but text does not, id is R.id.text and the
    // exception names that resource.
    missingId: {
      id = R.id.button;
      AppCompatButton button = rootView.findViewById(id);
      if (button == null) {
        break missingId;
      }

      id = R.id.text;
      AppCompatTextView text = rootView.findViewById(id);
      if (text == null) {
        break missingId;
      }

      // The cast to LinearLayout runs only after both lookups succeed, so a root of another type
      // throws ClassCastException here instead.
      return new CreditCardItemTextAndButtonLayoutBinding((LinearLayout) rootView, button, text);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
