/*
 * Binds the fragment_increase_credit_limit_success_description_view layout, a LinearLayoutCompat
 * root holding three required views: a text view, an ExpandableLayoutWithTitle and a button.
 * inflate always finishes in bind, which resolves the three IDs in order. bind builds the
 * immutable binding only when all three are present, and throws a NullPointerException naming the
 * first absent ID otherwise. FragmentIncreaseCreditLimitSuccessContainerBinding calls bind on an
 * already inflated subtree, so these checks run there as well.
 */
package com.velvitra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;

import com.velvitra.R;
import com.branotec.utils.widgets.ExpandableLayoutWithTitle;

public final class FragmentIncreaseCreditLimitSuccessDescriptionViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final AppCompatTextView fragmentIncreaseCreditLimitLastDescBottomDescription;

  @NonNull
  public final ExpandableLayoutWithTitle fragmentIncreaseCreditLimitLastExpandableLayoutContainer;

  @NonNull
  public final AppCompatButton fragmentIncreaseCreditLimitLastSaveButton;

  /**
   * Private so that every instance comes from bind with all three views checked for null.
   */
  private FragmentIncreaseCreditLimitSuccessDescriptionViewBinding(
      @NonNull LinearLayoutCompat rootView,
      @NonNull AppCompatTextView fragmentIncreaseCreditLimitLastDescBottomDescription,
      @NonNull ExpandableLayoutWithTitle fragmentIncreaseCreditLimitLastExpandableLayoutContainer,
      @NonNull AppCompatButton fragmentIncreaseCreditLimitLastSaveButton) {
    this.rootView = rootView;
    this.fragmentIncreaseCreditLimitLastDescBottomDescription = fragmentIncreaseCreditLimitLastDescBottomDescription;
    this.fragmentIncreaseCreditLimitLastExpandableLayoutContainer = fragmentIncreaseCreditLimitLastExpandableLayoutContainer;
    this.fragmentIncreaseCreditLimitLastSaveButton = fragmentIncreaseCreditLimitLastSaveButton;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    // Returns the same LinearLayoutCompat that bind cast from its argument.
    return rootView;
  }

  @NonNull
  public static FragmentIncreaseCreditLimitSuccessDescriptionViewBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Uses no parent, so the root's layout_ attributes are not resolved against any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentIncreaseCreditLimitSuccessDescriptionViewBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps root as the inflated layout rather than parent; parent, when given,
    // only shapes layout params.
    View root = inflater.inflate(R.layout.fragment_increase_credit_limit_success_description_view, parent, false);
    if (attachToParent) {
      // attachToParent true with a null parent fails with NullPointerException at addView.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentIncreaseCreditLimitSuccessDescriptionViewBinding bind(
      @NonNull View rootView) {
    // On the first missing view, break out with its ID to report it.
    int id;
    // Order matters for the error: if both the expandable container and the save button are
    // absent, the container is checked second and reported, and the button lookup never runs.
    missingId: {
      id = R.id.fragment_increase_credit_limit_last_desc_bottom_description;
      AppCompatTextView fragmentIncreaseCreditLimitLastDescBottomDescription = rootView.findViewById(id);
      if (fragmentIncreaseCreditLimitLastDescBottomDescription == null) {
        break missingId;
      }

      id = R.id.fragment_increase_credit_limit_last_expandable_layout_container;
      ExpandableLayoutWithTitle fragmentIncreaseCreditLimitLastExpandableLayoutContainer = rootView.findViewById(id);
      if (fragmentIncreaseCreditLimitLastExpandableLayoutContainer == null) {
        break missingId;
      }

      id = R.id.fragment_increase_credit_limit_last_save_button;
      AppCompatButton fragmentIncreaseCreditLimitLastSaveButton = rootView.findViewById(id);
      if (fragmentIncreaseCreditLimitLastSaveButton == null) {
        break missingId;
      }

      // Only reached when all three lookups succeeded. A root of the wrong type fails this cast
      // with ClassCastException.
      return new FragmentIncreaseCreditLimitSuccessDescriptionViewBinding((LinearLayoutCompat) rootView,
          fragmentIncreaseCreditLimitLastDescBottomDescription,
          fragmentIncreaseCreditLimitLastExpandableLayoutContainer,
          fragmentIncreaseCreditLimitLastSaveButton);
    }
    // id still holds the value set just before the failed lookup, so the message names exactly
    // that view's resource entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
