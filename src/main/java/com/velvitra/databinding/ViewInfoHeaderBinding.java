/*
 * Binds the view_info_header layout to typed fields, so callers reach its six text views, three
 * containers, two groups and two plain View children without repeated lookups. Both inflate
 * overloads inflate the layout and hand the root to bind. bind finds every child by ID and either
 * builds the binding or throws, naming the first view it could not find. The instance holds only
 * the views, not the inflater or the parent.
 */
package com.velvitra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;

import com.velvitra.R;

/**
 * @noinspection ALL
 */
public final class ViewInfoHeaderBinding implements ViewBinding {
  /**
   * Layout root returned by getRoot; bind also stores the same object in rootInfoHeader.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout container1;

  @NonNull
  public final LinearLayout container2;

  @NonNull
  public final LinearLayout container3;

  /**
   * These are ConstraintLayout Group helpers, which set visibility on the views they reference as
   * a unit.
   */
  @NonNull
  public final Group group2;

  @NonNull
  public final Group group3;

  @NonNull
  public final AppCompatTextView infoHeaderContent1;

  @NonNull
  public final AppCompatTextView infoHeaderContent2;

  @NonNull
  public final AppCompatTextView infoHeaderContent3;

  @NonNull
  public final View infoHeaderHorizo;

  @NonNull
  public final View infoHeaderHorizo1;

  @NonNull
  public final AppCompatTextView infoHeaderTitle1;

  @NonNull
  public final AppCompatTextView infoHeaderTitle2;

  @NonNull
  public final AppCompatTextView infoHeaderTitle3;

  /**
   * Not a looked-up child: bind passes the root view itself here, so it is the same object as
   * rootView.
   */
  @NonNull
  public final ConstraintLayout rootInfoHeader;

  private ViewInfoHeaderBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout container1, @NonNull LinearLayout container2,
      @NonNull LinearLayout container3, @NonNull Group group2, @NonNull Group group3,
      @NonNull AppCompatTextView infoHeaderContent1, @NonNull AppCompatTextView infoHeaderContent2,
      @NonNull AppCompatTextView infoHeaderContent3, @NonNull View infoHeaderHorizo,
      @NonNull View infoHeaderHorizo1, @NonNull AppCompatTextView infoHeaderTitle1,
      @NonNull AppCompatTextView infoHeaderTitle2, @NonNull AppCompatTextView infoHeaderTitle3,
      @NonNull ConstraintLayout rootInfoHeader) {
    this.rootView = rootView;
    this.container1 = container1;
    this.container2 = container2;
    this.container3 = container3;
    this.group2 = group2;
    this.group3 = group3;
    this.infoHeaderContent1 = infoHeaderContent1;
    this.infoHeaderContent2 = infoHeaderContent2;
    this.infoHeaderContent3 = infoHeaderContent3;
    this.infoHeaderHorizo = infoHeaderHorizo;
    this.infoHeaderHorizo1 = infoHeaderHorizo1;
    this.infoHeaderTitle1 = infoHeaderTitle1;
    this.infoHeaderTitle2 = infoHeaderTitle2;
    this.infoHeaderTitle3 = infoHeaderTitle3;
    this.rootInfoHeader = rootInfoHeader;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewInfoHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater has no container to build layout params for the root, so the
    // root's XML layout_ attributes are ignored.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewInfoHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so inflate returns the layout root itself rather than the
    // parent; the parent still supplies layout params, and attaching is done by hand below.
    View root = inflater.inflate(R.layout.view_info_header, parent, false);
    // parent must be non-null when attachToParent is true, or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewInfoHeaderBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first missing one is reported by its ID.
    int id;
    // Labeled block: each failed lookup breaks out while id still holds the ID that was not found,
    // and only a full set of views reaches the return. Lookups stop at the first miss, so if
    // container1 and group2 were both absent, only container1 would be named.
    missingId: {
      id = R.id.container1;
      LinearLayout container1 = rootView.findViewById(id);
      if (container1 == null) {
        break missingId;
      }

      id = R.id.container2;
      LinearLayout container2 = rootView.findViewById(id);
      if (container2 == null) {
        break missingId;
      }

      id = R.id.container3;
      LinearLayout container3 = rootView.findViewById(id);
      if (container3 == null) {
        break missingId;
      }

      id = R.id.group2;
      Group group2 = rootView.findViewById(id);
      if (group2 == null) {
        break missingId;
      }

      id = R.id.group3;
      Group group3 = rootView.findViewById(id);
      if (group3 == null) {
        break missingId;
      }

      id = R.id.infoHeaderContent1;
      AppCompatTextView infoHeaderContent1 = rootView.findViewById(id);
      if (infoHeaderContent1 == null) {
        break missingId;
      }

      id = R.id.infoHeaderContent2;
      AppCompatTextView infoHeaderContent2 = rootView.findViewById(id);
      if (infoHeaderContent2 == null) {
        break missingId;
      }

      id = R.id.infoHeaderContent3;
      AppCompatTextView infoHeaderContent3 = rootView.findViewById(id);
      if (infoHeaderContent3 == null) {
        break missingId;
      }

      id = R.id.infoHeaderHorizo;
      View infoHeaderHorizo = rootView.findViewById(id);
      if (infoHeaderHorizo == null) {
        break missingId;
      }

      id = R.id.infoHeaderHorizo1;
      View infoHeaderHorizo1 = rootView.findViewById(id);
      if (infoHeaderHorizo1 == null) {
        break missingId;
      }

      id = R.id.infoHeaderTitle1;
      AppCompatTextView infoHeaderTitle1 = rootView.findViewById(id);
      if (infoHeaderTitle1 == null) {
        break missingId;
      }

      id = R.id.infoHeaderTitle2;
      AppCompatTextView infoHeaderTitle2 = rootView.findViewById(id);
      if (infoHeaderTitle2 == null) {
        break missingId;
      }

      id = R.id.infoHeaderTitle3;
      AppCompatTextView infoHeaderTitle3 = rootView.findViewById(id);
      if (infoHeaderTitle3 == null) {
        break missingId;
      }

      // rootView must be a ConstraintLayout; any other type throws ClassCastException here instead
      // of the missing-view error.
      ConstraintLayout rootInfoHeader = (ConstraintLayout) rootView;

      return new ViewInfoHeaderBinding((ConstraintLayout) rootView, container1, container2,
          container3, group2, group3, infoHeaderContent1, infoHeaderContent2, infoHeaderContent3,
          infoHeaderHorizo, infoHeaderHorizo1, infoHeaderTitle1, infoHeaderTitle2, infoHeaderTitle3,
          rootInfoHeader);
    }
    // getResourceName turns the numeric ID into its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
