/*
 * Binds the fragment_increase_credit_limit_success_date_view layout, a LinearLayoutCompat root
 * holding one required text view. Both inflate overloads end in bind, which looks up that view and
 * constructs the binding only if it is found. Otherwise bind throws a NullPointerException naming
 * the ID, and FragmentIncreaseCreditLimitSuccessContainerBinding lets that exception pass through
 * when it binds this layout as a child.
 */
package com.velvitra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;

import com.velvitra.R;

public final class FragmentIncreaseCreditLimitSuccessDateViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final AppCompatTextView fragmentIncreaseCreditLimitLastDateTitle;

  /**
   * Private, so bind is the only caller, and it passes the text view only once it is known to be
   * non-null.
   */
  private FragmentIncreaseCreditLimitSuccessDateViewBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull AppCompatTextView fragmentIncreaseCreditLimitLastDateTitle) {
    this.rootView = rootView;
    this.fragmentIncreaseCreditLimitLastDateTitle = fragmentIncreaseCreditLimitLastDateTitle;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentIncreaseCreditLimitSuccessDateViewBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentIncreaseCreditLimitSuccessDateViewBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, so the returned view is this layout's root whatever
    // attachToParent is.
    View root = inflater.inflate(R.layout.fragment_increase_credit_limit_success_date_view, parent, false);
    if (attachToParent) {
      // Needs a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentIncreaseCreditLimitSuccessDateViewBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its ID to report it.
    int id;
    missingId: {
      id = R.id.fragment_increase_credit_limit_last_date_title;
      AppCompatTextView fragmentIncreaseCreditLimitLastDateTitle = rootView.findViewById(id);
      if (fragmentIncreaseCreditLimitLastDateTitle == null) {
        break missingId;
      }

      // The cast to LinearLayoutCompat runs after the lookup, so a wrong root type throws
      // ClassCastException here rather than the missing-view error.
      return new FragmentIncreaseCreditLimitSuccessDateViewBinding((LinearLayoutCompat) rootView,
          fragmentIncreaseCreditLimitLastDateTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
