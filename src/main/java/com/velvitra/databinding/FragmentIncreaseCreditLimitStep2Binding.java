/*
 * Holds typed references to the views of the fragment_increase_credit_limit_step2 layout, whose
 * root must be a ConstraintLayout. Both inflate overloads end in bind. bind looks up seven child
 * views by ID in a fixed order and hands them to the private constructor, so an instance exists
 * only when every lookup succeeded. The first missing view stops the lookup and raises a
 * NullPointerException naming that view's resource entry. All fields are final and set once, so a
 * binding keeps the views it found at bind time.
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
import androidx.viewbinding.ViewBinding;

import com.velvitra.R;
import com.velvitra.base.flow.view.CreditCardFlowNavigationView;
import com.branotec.utils.widgets.ExpandableLayoutWithTitle;
import com.branotec.utils.widgets.tableView.SectionsList;

public final class FragmentIncreaseCreditLimitStep2Binding implements ViewBinding {
  /**
   * Filled by casting bind's argument, so a root that is not a ConstraintLayout fails with
   * ClassCastException, and only after all seven lookups have passed.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Declared as plain View, so any widget type carrying this ID satisfies the lookup.
   */
  @NonNull
  public final View increaseCreditLimitStep1PartitionHeader;

  @NonNull
  public final CreditCardFlowNavigationView increaseCreditLimitStep2DetailsNavigator;

  @NonNull
  public final SectionsList increaseCreditLimitStep2DetailsSummary;

  @NonNull
  public final ExpandableLayoutWithTitle increaseCreditLimitStep2DetailsSummaryExpandableLayoutContainer;

  @NonNull
  public final AppCompatTextView increaseCreditLimitStep2DetailsSummaryMessageTitle;

  @NonNull
  public final LinearLayout increaseCreditLimitStep2Header;

  @NonNull
  public final AppCompatTextView increaseCreditLimitStep2TextHeader;

  /**
   * Private so that instances come only from bind, which passes an argument here only after
   * checking it is non-null.
   */
  private FragmentIncreaseCreditLimitStep2Binding(@NonNull ConstraintLayout rootView,
      @NonNull View increaseCreditLimitStep1PartitionHeader,
      @NonNull CreditCardFlowNavigationView increaseCreditLimitStep2DetailsNavigator,
      @NonNull SectionsList increaseCreditLimitStep2DetailsSummary,
      @NonNull ExpandableLayoutWithTitle increaseCreditLimitStep2DetailsSummaryExpandableLayoutContainer,
      @NonNull AppCompatTextView increaseCreditLimitStep2DetailsSummaryMessageTitle,
      @NonNull LinearLayout increaseCreditLimitStep2Header,
      @NonNull AppCompatTextView increaseCreditLimitStep2TextHeader) {
    this.rootView = rootView;
    this.increaseCreditLimitStep1PartitionHeader = increaseCreditLimitStep1PartitionHeader;
    this.increaseCreditLimitStep2DetailsNavigator = increaseCreditLimitStep2DetailsNavigator;
    this.increaseCreditLimitStep2DetailsSummary = increaseCreditLimitStep2DetailsSummary;
    this.increaseCreditLimitStep2DetailsSummaryExpandableLayoutContainer = increaseCreditLimitStep2DetailsSummaryExpandableLayoutContainer;
    this.increaseCreditLimitStep2DetailsSummaryMessageTitle = increaseCreditLimitStep2DetailsSummaryMessageTitle;
    this.increaseCreditLimitStep2Header = increaseCreditLimitStep2Header;
    this.increaseCreditLimitStep2TextHeader = increaseCreditLimitStep2TextHeader;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentIncreaseCreditLimitStep2Binding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent, so the root's layout_ attributes have no container to resolve against
    // and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentIncreaseCreditLimitStep2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes attachToRoot false, so inflate returns the layout's own root rather than
    // parent; parent only supplies layout params, and any attaching happens in the step below.
    View root = inflater.inflate(R.layout.fragment_increase_credit_limit_step2, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true, because addView is called on it
      // directly.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentIncreaseCreditLimitStep2Binding bind(@NonNull View rootView) {
    // On the first missing view, break out with its ID to report it.
    int id;
    // Each step assigns id before its lookup, so after a break, id still names the view that was
    // absent. findViewById searches rootView and all its descendants, and rootView itself counts
    // as a match.
    missingId: {
      id = R.id.increase_credit_limit_step1_partition_header;
      View increaseCreditLimitStep1PartitionHeader = rootView.findViewById(id);
      if (increaseCreditLimitStep1PartitionHeader == null) {
        break missingId;
      }

      id = R.id.increase_credit_limit_step2_details_navigator;
      CreditCardFlowNavigationView increaseCreditLimitStep2DetailsNavigator = rootView.findViewById(id);
      if (increaseCreditLimitStep2DetailsNavigator == null) {
        break missingId;
      }

      id = R.id.increase_credit_limit_step2_details_summary;
      SectionsList increaseCreditLimitStep2DetailsSummary = rootView.findViewById(id);
      if (increaseCreditLimitStep2DetailsSummary == null) {
        break missingId;
      }

      id = R.id.increase_credit_limit_step2_details_summary_expandable_layout_container;
      ExpandableLayoutWithTitle increaseCreditLimitStep2DetailsSummaryExpandableLayoutContainer = rootView.findViewById(id);
      if (increaseCreditLimitStep2DetailsSummaryExpandableLayoutContainer == null) {
        break missingId;
      }

      id = R.id.increase_credit_limit_step2_details_summary_message_title;
      AppCompatTextView increaseCreditLimitStep2DetailsSummaryMessageTitle = rootView.findViewById(id);
      if (increaseCreditLimitStep2DetailsSummaryMessageTitle == null) {
        break missingId;
      }

      id = R.id.increase_credit_limit_step2_header;
      LinearLayout increaseCreditLimitStep2Header = rootView.findViewById(id);
      if (increaseCreditLimitStep2Header == null) {
        break missingId;
      }

      id = R.id.increase_credit_limit_step2_text_header;
      AppCompatTextView increaseCreditLimitStep2TextHeader = rootView.findViewById(id);
      if (increaseCreditLimitStep2TextHeader == null) {
        break missingId;
      }

      // Reached only when all seven lookups returned views, which is what lets the constructor's
      // non-null fields hold.
      return new FragmentIncreaseCreditLimitStep2Binding((ConstraintLayout) rootView,
          increaseCreditLimitStep1PartitionHeader, increaseCreditLimitStep2DetailsNavigator,
          increaseCreditLimitStep2DetailsSummary,
          increaseCreditLimitStep2DetailsSummaryExpandableLayoutContainer,
          increaseCreditLimitStep2DetailsSummaryMessageTitle, increaseCreditLimitStep2Header,
          increaseCreditLimitStep2TextHeader);
    }
    // getResourceName gives the full package:id/entry form, so the message names the exact layout
    // ID, for example one ending in id/increase_credit_limit_step2_header.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
