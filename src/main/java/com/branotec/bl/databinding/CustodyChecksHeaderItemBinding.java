/*
 * Binds the header item layout's divider, title and subtitle to fields. inflate creates the view
 * from R.layout.custody_checks_header_item and passes it to bind, which looks up the three ids
 * under the root and throws a NullPointerException naming the first missing one.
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


public final class CustodyChecksHeaderItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View custodyCheckItemDivider;

  @NonNull
  public final AppCompatTextView custodyCheckItemSubTitle;

  @NonNull
  public final AppCompatTextView custodyCheckItemTitle;

  private CustodyChecksHeaderItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull View custodyCheckItemDivider, @NonNull AppCompatTextView custodyCheckItemSubTitle,
      @NonNull AppCompatTextView custodyCheckItemTitle) {
    this.rootView = rootView;
    this.custodyCheckItemDivider = custodyCheckItemDivider;
    this.custodyCheckItemSubTitle = custodyCheckItemSubTitle;
    this.custodyCheckItemTitle = custodyCheckItemTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * This class has only the three-argument inflate, so callers must name a parent or pass null
   * with attachToParent false. LayoutInflater itself never attaches the root.
   */
  @NonNull
  public static CustodyChecksHeaderItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.custody_checks_header_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustodyChecksHeaderItemBinding bind(@NonNull View rootView) {
    // The first missing view breaks out with its id kept for the error message.
    int id;
    // Lookups run in the order divider, subtitle, title. If both the subtitle and the title were
    // missing, only the subtitle's name would appear in the message.
    missingId: {
      id = R.id.custody_check_item_divider;
      View custodyCheckItemDivider = rootView.findViewById(id);
      if (custodyCheckItemDivider == null) {
        break missingId;
      }

      id = R.id.custody_check_item_sub_title;
      AppCompatTextView custodyCheckItemSubTitle = rootView.findViewById(id);
      if (custodyCheckItemSubTitle == null) {
        break missingId;
      }

      id = R.id.custody_check_item_title;
      AppCompatTextView custodyCheckItemTitle = rootView.findViewById(id);
      if (custodyCheckItemTitle == null) {
        break missingId;
      }

      // The cast requires the layout root to be a ConstraintLayout; any other root type throws
      // ClassCastException after all three lookups succeed.
      return new CustodyChecksHeaderItemBinding((ConstraintLayout) rootView, custodyCheckItemDivider,
          custodyCheckItemSubTitle, custodyCheckItemTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
