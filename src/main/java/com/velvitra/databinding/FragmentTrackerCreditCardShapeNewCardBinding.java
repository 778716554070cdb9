/*
 * Binds the fragment_tracker_credit_card_shape_new_card layout, whose root must be a
 * ConstraintLayout containing a view with id view2. The inflate overloads pass the inflated root
 * to bind, which looks up view2 and fails with a NullPointerException naming that id when it is
 * missing.
 */
package com.velvitra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.velvitra.R;

public final class FragmentTrackerCreditCardShapeNewCardBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View view2;

  private FragmentTrackerCreditCardShapeNewCardBinding(@NonNull ConstraintLayout rootView,
      @NonNull View view2) {
    this.rootView = rootView;
    this.view2 = view2;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTrackerCreditCardShapeNewCardBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates without attaching, so the parent only lends layout parameters, then adds the root by
   * hand; a true attachToParent requires a non-null parent.
   */
  @NonNull
  public static FragmentTrackerCreditCardShapeNewCardBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_tracker_credit_card_shape_new_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTrackerCreditCardShapeNewCardBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // With only one lookup, id can hold nothing but R.id.view2 when the break reaches the throw
    // below.
    missingId: {
      id = R.id.view2;
      View view2 = rootView.findViewById(id);
      if (view2 == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout's root is not a ConstraintLayout.
      return new FragmentTrackerCreditCardShapeNewCardBinding((ConstraintLayout) rootView, view2);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
