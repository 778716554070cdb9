/*
 * Wraps the list_item_concentration_limit_credit_card layout: a LinearLayout root with one
 * TextView, reachable as listItemTextView. inflate creates the row and passes it to bind, which
 * returns the binding or throws when the text view's id is absent.
 */
package com.velvitra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.velvitra.R;

public final class ListItemConcentrationLimitCreditCardBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView listItemTextView;

  private ListItemConcentrationLimitCreditCardBinding(@NonNull LinearLayout rootView,
      @NonNull TextView listItemTextView) {
    this.rootView = rootView;
    this.listItemTextView = listItemTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemConcentrationLimitCreditCardBinding inflate(
      @NonNull LayoutInflater inflater) {
    // The one-argument form inflates with no parent and does not attach, leaving the caller to add
    // the root to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemConcentrationLimitCreditCardBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.list_item_concentration_limit_credit_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemConcentrationLimitCreditCardBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.list_item_text_view;
      // With a single child, the only id the error can ever name is list_item_text_view.
      TextView listItemTextView = rootView.findViewById(id);
      if (listItemTextView == null) {
        break missingId;
      }

      // The root must be a LinearLayout; the cast throws ClassCastException for any other root
      // type.
      return new ListItemConcentrationLimitCreditCardBinding((LinearLayout) rootView,
          listItemTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
