/*
 * Binds the upper grey header layout, a LinearLayout root holding a title and a subtitle. Each has
 * an AppCompatTextView and a WizardShimmerTextView counterpart. bind requires all four text views,
 * and the root is exposed both through getRoot and as wizardTextContainer.
 */
package com.branotec.base.wizard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.branotec.base.wizard.R;
import com.branotec.base.wizard.widget.WizardShimmerTextView;

public final class ViewWizardUpperGreyHeaderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout wizardTextContainer;

  @NonNull
  public final AppCompatTextView wizardUpperGreyHeaderSubTitle;

  @NonNull
  public final WizardShimmerTextView wizardUpperGreyHeaderSubTitleShimmer;

  @NonNull
  public final AppCompatTextView wizardUpperGreyHeaderTitle;

  @NonNull
  public final WizardShimmerTextView wizardUpperGreyHeaderTitleShimmer;

  private ViewWizardUpperGreyHeaderBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout wizardTextContainer,
      @NonNull AppCompatTextView wizardUpperGreyHeaderSubTitle,
      @NonNull WizardShimmerTextView wizardUpperGreyHeaderSubTitleShimmer,
      @NonNull AppCompatTextView wizardUpperGreyHeaderTitle,
      @NonNull WizardShimmerTextView wizardUpperGreyHeaderTitleShimmer) {
    this.rootView = rootView;
    this.wizardTextContainer = wizardTextContainer;
    this.wizardUpperGreyHeaderSubTitle = wizardUpperGreyHeaderSubTitle;
    this.wizardUpperGreyHeaderSubTitleShimmer = wizardUpperGreyHeaderSubTitleShimmer;
    this.wizardUpperGreyHeaderTitle = wizardUpperGreyHeaderTitle;
    this.wizardUpperGreyHeaderTitleShimmer = wizardUpperGreyHeaderTitleShimmer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewWizardUpperGreyHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewWizardUpperGreyHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated against the parent for layout params only. The later addView requires a non-null
    // parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.view_wizard_upper_grey_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewWizardUpperGreyHeaderBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The text container is the root view itself, cast inside the block before any lookup. A
      // root that is not a LinearLayout throws ClassCastException before any missing view is
      // checked, and the cast never changes id.
      LinearLayout wizardTextContainer = (LinearLayout) rootView;

      // The lookups run subtitle, subtitle shimmer, title, title shimmer, with id updated before
      // each. For example, if only the title shimmer is absent, the first three lookups succeed
      // and the exception names wizardUpperGreyHeaderTitleShimmer.
      id = R.id.wizardUpperGreyHeaderSubTitle;
      AppCompatTextView wizardUpperGreyHeaderSubTitle = ViewBindings.findChildViewById(rootView, id);
      if (wizardUpperGreyHeaderSubTitle == null) {
        break missingId;
      }

      id = R.id.wizardUpperGreyHeaderSubTitleShimmer;
      WizardShimmerTextView wizardUpperGreyHeaderSubTitleShimmer =
          ViewBindings.findChildViewById(rootView, id);
      if (wizardUpperGreyHeaderSubTitleShimmer == null) {
        break missingId;
      }

      id = R.id.wizardUpperGreyHeaderTitle;
      AppCompatTextView wizardUpperGreyHeaderTitle = ViewBindings.findChildViewById(rootView, id);
      if (wizardUpperGreyHeaderTitle == null) {
        break missingId;
      }

      id = R.id.wizardUpperGreyHeaderTitleShimmer;
      WizardShimmerTextView wizardUpperGreyHeaderTitleShimmer =
          ViewBindings.findChildViewById(rootView, id);
      if (wizardUpperGreyHeaderTitleShimmer == null) {
        break missingId;
      }

      // rootView and wizardTextContainer are passed as the same object, so both fields point at
      // the one LinearLayout root.
      return new ViewWizardUpperGreyHeaderBinding((LinearLayout) rootView, wizardTextContainer,
          wizardUpperGreyHeaderSubTitle, wizardUpperGreyHeaderSubTitleShimmer,
          wizardUpperGreyHeaderTitle, wizardUpperGreyHeaderTitleShimmer);
    }
    // Reached only from one of the four breaks. id holds the first missing text view, and its
    // resource name goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
