/*
 * Wraps the item_text_simple layout, a LinearLayoutCompat root holding an image view and a text
 * view, in an object whose final fields point at those children. Either inflate overload builds
 * the view tree and hands its root to bind. bind looks up each child by id and either returns a
 * filled binding or throws, naming the first id it could not find.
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
import androidx.viewbinding.ViewBinding;

import com.velvitra.R;

public final class ItemTextSimpleBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final AppCompatImageView itemSimpleDot;

  @NonNull
  public final AppCompatTextView itemTextSimpleValue;

  /**
   * Private, so the only way to get an instance is through bind, which has already checked that
   * both children are present.
   */
  private ItemTextSimpleBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull AppCompatImageView itemSimpleDot, @NonNull AppCompatTextView itemTextSimpleValue) {
    this.rootView = rootView;
    this.itemSimpleDot = itemSimpleDot;
    this.itemTextSimpleValue = itemTextSimpleValue;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTextSimpleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTextSimpleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the root take its layout params from parent while inflate
    // still returns the root itself; with true it would return parent, and bind would search the
    // wrong view.
    View root = inflater.inflate(R.layout.item_text_simple, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTextSimpleBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.item_simple_dot;
      AppCompatImageView itemSimpleDot = rootView.findViewById(id);
      if (itemSimpleDot == null) {
        break missingId;
      }

      id = R.id.item_text_simple_value;
      AppCompatTextView itemTextSimpleValue = rootView.findViewById(id);
      if (itemTextSimpleValue == null) {
        break missingId;
      }

      return new ItemTextSimpleBinding((LinearLayoutCompat) rootView, itemSimpleDot,
          itemTextSimpleValue);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
