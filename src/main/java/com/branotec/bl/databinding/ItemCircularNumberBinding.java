/*
 * Binds the item_circular_number layout, whose root is a ConstraintLayout, to a binding holding
 * one required text view. inflate inflates without attaching, adds the root to the parent when
 * asked, and hands it to bind. bind looks up circular_number and returns the binding, or throws a
 * NullPointerException naming that ID when the view is absent.
 */
package com.branotec.bl.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.branotec.bl.R;


public final class ItemCircularNumberBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView circularNumber;

  private ItemCircularNumberBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView circularNumber) {
    this.rootView = rootView;
    this.circularNumber = circularNumber;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCircularNumberBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing attachToParent true with a null parent throws at addView.
    View root = inflater.inflate(R.layout.item_circular_number, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCircularNumberBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.circular_number;
      AppCompatTextView circularNumber = rootView.findViewById(id);
      if (circularNumber == null) {
        break missingId;
      }

      // Any root class other than ConstraintLayout fails this cast with ClassCastException.
      return new ItemCircularNumberBinding((ConstraintLayout) rootView, circularNumber);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
