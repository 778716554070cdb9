/*
 * Binds the view_ddv_drop_down layout, whose root is a RelativeLayout, to six typed children: a
 * clickable picker row, a chevron image, a LinearLayout container, an empty spacer view, a
 * RecyclerView and a selected-title text. Both inflate overloads end in bind, which checks each
 * child ID in turn and throws with the name of the first one it cannot find. As a result, any
 * instance that bind returns has every field set.
 */
package com.velvitra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.velvitra.R;
import com.branotec.utils.widgets.accessibility.ClickableLinearLayout;

public final class ViewDdvDropDownBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ClickableLinearLayout accountPickerLll;

  @NonNull
  public final AppCompatImageView chevronImage;

  @NonNull
  public final LinearLayout dropDownContainer;

  /**
   * Typed as a plain View, so any view class carrying this ID satisfies the lookup.
   */
  @NonNull
  public final View emptyDropDownSpace;

  @NonNull
  public final RecyclerView recyclerViewView;

  @NonNull
  public final AppCompatTextView selectedStandTitle;

  /**
   * Stores its arguments without checking them; bind is the only caller and has already rejected
   * nulls.
   */
  private ViewDdvDropDownBinding(@NonNull RelativeLayout rootView,
      @NonNull ClickableLinearLayout accountPickerLll, @NonNull AppCompatImageView chevronImage,
      @NonNull LinearLayout dropDownContainer, @NonNull View emptyDropDownSpace,
      @NonNull RecyclerView recyclerViewView, @NonNull AppCompatTextView selectedStandTitle) {
    this.rootView = rootView;
    this.accountPickerLll = accountPickerLll;
    this.chevronImage = chevronImage;
    this.dropDownContainer = dropDownContainer;
    this.emptyDropDownSpace = emptyDropDownSpace;
    this.recyclerViewView = recyclerViewView;
    this.selectedStandTitle = selectedStandTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewDdvDropDownBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewDdvDropDownBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params; attaching happens below, so inflate returns the
    // new root that bind needs.
    View root = inflater.inflate(R.layout.view_ddv_drop_down, parent, false);
    // A true attachToParent requires a non-null parent, otherwise addView throws a
    // NullPointerException before bind runs.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewDdvDropDownBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first missing one is reported by its ID.
    int id;
    missingId: {
      id = R.id.account_picker_lll;
      ClickableLinearLayout accountPickerLll = rootView.findViewById(id);
      if (accountPickerLll == null) {
        break missingId;
      }

      id = R.id.chevron_image;
      AppCompatImageView chevronImage = rootView.findViewById(id);
      if (chevronImage == null) {
        break missingId;
      }

      id = R.id.drop_down_container;
      LinearLayout dropDownContainer = rootView.findViewById(id);
      if (dropDownContainer == null) {
        break missingId;
      }

      id = R.id.empty_drop_down_space;
      View emptyDropDownSpace = rootView.findViewById(id);
      if (emptyDropDownSpace == null) {
        break missingId;
      }

      // This ID is spelled in camelCase, unlike the others, and the constant must match the
      // layout's ID exactly for the lookup to succeed.
      id = R.id.recyclerViewView;
      RecyclerView recyclerViewView = rootView.findViewById(id);
      if (recyclerViewView == null) {
        break missingId;
      }

      id = R.id.selected_stand_title;
      AppCompatTextView selectedStandTitle = rootView.findViewById(id);
      if (selectedStandTitle == null) {
        break missingId;
      }

      // The RelativeLayout cast runs only after all six children are found, so a root of another
      // class fails here with a ClassCastException.
      return new ViewDdvDropDownBinding((RelativeLayout) rootView, accountPickerLll, chevronImage,
          dropDownContainer, emptyDropDownSpace, recyclerViewView, selectedStandTitle);
    }
    // The first missing ID is resolved to its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
