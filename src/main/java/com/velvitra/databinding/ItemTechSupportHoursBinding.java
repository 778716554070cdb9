/*
 * Binds the item_tech_support_hours layout: a ConstraintLayout root with two AppCompatTextView
 * children under tech_support_hours_day and tech_support_hours_hours. inflate creates the layout
 * and passes its root to bind. bind looks up both views and builds the binding only when both
 * exist; otherwise it throws with the first missing id's name.
 */
package com.velvitra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.velvitra.R;

/**
 * Instances come only from bind, so both text fields are non-null for the lifetime of the binding.
 */
public final class ItemTechSupportHoursBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView techSupportHoursDay;

  @NonNull
  public final AppCompatTextView techSupportHoursHours;

  private ItemTechSupportHoursBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView techSupportHoursDay,
      @NonNull AppCompatTextView techSupportHoursHours) {
    this.rootView = rootView;
    this.techSupportHoursDay = techSupportHoursDay;
    this.techSupportHoursHours = techSupportHoursHours;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTechSupportHoursBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTechSupportHoursBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated detached and added by hand when attachToParent is true. That case needs
    // a non-null parent, because addView is called on it.
    View root = inflater.inflate(R.layout.item_tech_support_hours, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTechSupportHoursBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so the first missing one is reported by name.
    int id;
    missingId: {
      // The day view is checked first, so if both views are missing only tech_support_hours_day
      // appears in the message.
      id = R.id.tech_support_hours_day;
      AppCompatTextView techSupportHoursDay = rootView.findViewById(id);
      if (techSupportHoursDay == null) {
        break missingId;
      }

      id = R.id.tech_support_hours_hours;
      AppCompatTextView techSupportHoursHours = rootView.findViewById(id);
      if (techSupportHoursHours == null) {
        break missingId;
      }

      // The root cast requires the layout root to be a ConstraintLayout; any other root class
      // throws ClassCastException.
      return new ItemTechSupportHoursBinding((ConstraintLayout) rootView, techSupportHoursDay,
          techSupportHoursHours);
    }
    // Only reached by a break, with id still set to the view that could not be found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
