/*
 * Binds the item_general_text_and_v_sign layout to typed references: it finds an image view, a
 * text view and a plain view by id, and the resulting object hands them out together with the
 * root. Callers either inflate, which always ends in bind, or call bind on a tree they already
 * inflated. Every field is set once in the private constructor and never reassigned, so one
 * binding stays tied to one view tree.
 */
package com.velvitra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import com.velvitra.R;
import com.branotec.utils.widgets.accessibility.ClickableConstraintLayout;

public final class ItemGeneralTextAndVSignBinding implements ViewBinding {
  @NonNull
  private final ClickableConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView generalAdapterImage;

  @NonNull
  public final AppCompatTextView generalAdapterTitle;

  @NonNull
  public final View view;

  private ItemGeneralTextAndVSignBinding(@NonNull ClickableConstraintLayout rootView,
      @NonNull AppCompatImageView generalAdapterImage,
      @NonNull AppCompatTextView generalAdapterTitle, @NonNull View view) {
    this.rootView = rootView;
    this.generalAdapterImage = generalAdapterImage;
    this.generalAdapterTitle = generalAdapterTitle;
    this.view = view;
  }

  @Override
  @NonNull
  public ClickableConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemGeneralTextAndVSignBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemGeneralTextAndVSignBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false lets parent supply only layout parameters, and the
    // returned view is the layout root that bind needs. Attaching is done by hand below, so parent
    // must be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.item_general_text_and_v_sign, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemGeneralTextAndVSignBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first missing one leaves its id in "id".
    int id;
    missingId: {
      id = R.id.general_adapter_image;
      AppCompatImageView generalAdapterImage = rootView.findViewById(id);
      if (generalAdapterImage == null) {
        break missingId;
      }

      id = R.id.general_adapter_title;
      AppCompatTextView generalAdapterTitle = rootView.findViewById(id);
      if (generalAdapterTitle == null) {
        break missingId;
      }

      id = R.id.view;
      View view = rootView.findViewById(id);
      if (view == null) {
        break missingId;
      }

      // The cast assumes the layout's top element is a ClickableConstraintLayout; any other root
      // type throws ClassCastException here.
      return new ItemGeneralTextAndVSignBinding((ClickableConstraintLayout) rootView,
          generalAdapterImage, generalAdapterTitle, view);
    }
    // Reached only through a break, so id holds the first view that was null; e.g. if the image is
    // found but the title is not, the message ends with the name of general_adapter_title.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
