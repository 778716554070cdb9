/*
 * Binds the views of the fragment_redemption_credit_card_step3 layout to typed final fields, so
 * callers reach them without their own lookups. The inflate overloads build the view tree and pass
 * its root to bind. bind resolves eleven views by ID in a fixed order, among them two buttons, a
 * PDFView and three shimmer text views, and only then runs the private constructor. As a result,
 * an instance exists only when all eleven views are present, and each of its fields is non-null. A
 * missing ID stops the lookups and raises a NullPointerException naming that ID.
 */
package com.velvitra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;

import com.velvitra.R;
import com.github.barteksc.pdfviewer.PDFView;
import com.branotec.utils.widgets.shimmer.ShimmerTextView;

public final class FragmentRedemptionCreditCardStep3Binding implements ViewBinding {
  /**
   * Holds the view that was passed to bind, cast to ConstraintLayout, so the layout's root must be
   * of that type.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatButton redemptionCreditCardStep3ApprovalBtn;

  /**
   * Typed ConstraintLayout like the root, but this is a separate view found by its own ID, not the
   * root itself.
   */
  @NonNull
  public final ConstraintLayout redemptionCreditCardStep3ButtonsLayout;

  @NonNull
  public final View redemptionCreditCardStep3PartitionHeader;

  /**
   * PDFView comes from the barteksc pdfviewer library; this binding only finds it and loads
   * nothing into it.
   */
  @NonNull
  public final PDFView redemptionCreditCardStep3PdfView;

  @NonNull
  public final AppCompatButton redemptionCreditCardStep3SaveBtn;

  @NonNull
  public final ShimmerTextView redemptionCreditCardStep3Shimmer1;

  @NonNull
  public final ShimmerTextView redemptionCreditCardStep3Shimmer2;

  @NonNull
  public final ShimmerTextView redemptionCreditCardStep3Shimmer3;

  /**
   * A ConstraintLayout Group changes the visibility of every view it references, and the layout
   * decides which views those are.
   */
  @NonNull
  public final Group redemptionCreditCardStep3ShimmerGroup;

  @NonNull
  public final ConstraintLayout redemptionCreditCardStep3TermsLayout;

  @NonNull
  public final AppCompatTextView redemptionCreditCardStep3TextHeader;

  /**
   * Private, so bind is the only source of instances, and it passes only values that it has
   * checked against null.
   */
  private FragmentRedemptionCreditCardStep3Binding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatButton redemptionCreditCardStep3ApprovalBtn,
      @NonNull ConstraintLayout redemptionCreditCardStep3ButtonsLayout,
      @NonNull View redemptionCreditCardStep3PartitionHeader,
      @NonNull PDFView redemptionCreditCardStep3PdfView,
      @NonNull AppCompatButton redemptionCreditCardStep3SaveBtn,
      @NonNull ShimmerTextView redemptionCreditCardStep3Shimmer1,
      @NonNull ShimmerTextView redemptionCreditCardStep3Shimmer2,
      @NonNull ShimmerTextView redemptionCreditCardStep3Shimmer3,
      @NonNull Group redemptionCreditCardStep3ShimmerGroup,
      @NonNull ConstraintLayout redemptionCreditCardStep3TermsLayout,
      @NonNull AppCompatTextView redemptionCreditCardStep3TextHeader) {
    this.rootView = rootView;
    this.redemptionCreditCardStep3ApprovalBtn = redemptionCreditCardStep3ApprovalBtn;
    this.redemptionCreditCardStep3ButtonsLayout = redemptionCreditCardStep3ButtonsLayout;
    this.redemptionCreditCardStep3PartitionHeader = redemptionCreditCardStep3PartitionHeader;
    this.redemptionCreditCardStep3PdfView = redemptionCreditCardStep3PdfView;
    this.redemptionCreditCardStep3SaveBtn = redemptionCreditCardStep3SaveBtn;
    this.redemptionCreditCardStep3Shimmer1 = redemptionCreditCardStep3Shimmer1;
    this.redemptionCreditCardStep3Shimmer2 = redemptionCreditCardStep3Shimmer2;
    this.redemptionCreditCardStep3Shimmer3 = redemptionCreditCardStep3Shimmer3;
    this.redemptionCreditCardStep3ShimmerGroup = redemptionCreditCardStep3ShimmerGroup;
    this.redemptionCreditCardStep3TermsLayout = redemptionCreditCardStep3TermsLayout;
    this.redemptionCreditCardStep3TextHeader = redemptionCreditCardStep3TextHeader;
  }

  /**
   * The return type is narrowed from View to ConstraintLayout, so callers skip a cast.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRedemptionCreditCardStep3Binding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater ignores the root's layout_ attributes and leaves the root
    // detached for the caller to place.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRedemptionCreditCardStep3Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False makes the inflater return the layout's own root rather than parent, which bind needs
    // to search and cast. Passing parent still supplies the root's layout params.
    View root = inflater.inflate(R.layout.fragment_redemption_credit_card_step3, parent, false);
    if (attachToParent) {
      // A true attachToParent requires a non-null parent, since parent is dereferenced here.
      parent.addView(root);
    }
    // Runs after attaching, so a missing ID fails while the root is already inside parent.
    return bind(root);
  }

  /**
   * Also usable on a root inflated elsewhere; findViewById searches the root and all of its
   * descendants.
   */
  @NonNull
  public static FragmentRedemptionCreditCardStep3Binding bind(@NonNull View rootView) {
    // On the first missing view the block is left with id holding that view's ID.
    int id;
    missingId: {
      // Example: if the approval button is found but the save button is missing, id ends as
      // R.id.redemption_credit_card_step3_save_btn, and the three shimmer lookups never run.
      id = R.id.redemption_credit_card_step3_approval_btn;
      AppCompatButton redemptionCreditCardStep3ApprovalBtn = rootView.findViewById(id);
      if (redemptionCreditCardStep3ApprovalBtn == null) {
        break missingId;
      }

      id = R.id.redemption_credit_card_step3_buttons_layout;
      ConstraintLayout redemptionCreditCardStep3ButtonsLayout = rootView.findViewById(id);
      if (redemptionCreditCardStep3ButtonsLayout == null) {
        break missingId;
      }

      id = R.id.redemption_credit_card_step3_partition_header;
      View redemptionCreditCardStep3PartitionHeader = rootView.findViewById(id);
      if (redemptionCreditCardStep3PartitionHeader == null) {
        break missingId;
      }

      id = R.id.redemption_credit_card_step3_pdf_view;
      PDFView redemptionCreditCardStep3PdfView = rootView.findViewById(id);
      if (redemptionCreditCardStep3PdfView == null) {
        break missingId;
      }

      id = R.id.redemption_credit_card_step3_save_btn;
      AppCompatButton redemptionCreditCardStep3SaveBtn = rootView.findViewById(id);
      if (redemptionCreditCardStep3SaveBtn == null) {
        break missingId;
      }

      id = R.id.redemption_credit_card_step3_shimmer1;
      ShimmerTextView redemptionCreditCardStep3Shimmer1 = rootView.findViewById(id);
      if (redemptionCreditCardStep3Shimmer1 == null) {
        break missingId;
      }

      id = R.id.redemption_credit_card_step3_shimmer2;
      ShimmerTextView redemptionCreditCardStep3Shimmer2 = rootView.findViewById(id);
      if (redemptionCreditCardStep3Shimmer2 == null) {
        break missingId;
      }

      id = R.id.redemption_credit_card_step3_shimmer3;
      ShimmerTextView redemptionCreditCardStep3Shimmer3 = rootView.findViewById(id);
      if (redemptionCreditCardStep3Shimmer3 == null) {
        break missingId;
      }

      id = R.id.redemption_credit_card_step3_shimmer_group;
      Group redemptionCreditCardStep3ShimmerGroup = rootView.findViewById(id);
      if (redemptionCreditCardStep3ShimmerGroup == null) {
        break missingId;
      }

      id = R.id.redemption_credit_card_step3_terms_layout;
      ConstraintLayout redemptionCreditCardStep3TermsLayout = rootView.findViewById(id);
      if (redemptionCreditCardStep3TermsLayout == null) {
        break missingId;
      }

      // This is the last check; reaching the return below means all eleven lookups returned
      // non-null.
      id = R.id.redemption_credit_card_step3_text_header;
      AppCompatTextView redemptionCreditCardStep3TextHeader = rootView.findViewById(id);
      if (redemptionCreditCardStep3TextHeader == null) {
        break missingId;
      }

      // The cast throws ClassCastException if rootView is not a ConstraintLayout, even when every
      // child view was found.
      return new FragmentRedemptionCreditCardStep3Binding((ConstraintLayout) rootView,
          redemptionCreditCardStep3ApprovalBtn, redemptionCreditCardStep3ButtonsLayout,
          redemptionCreditCardStep3PartitionHeader, redemptionCreditCardStep3PdfView,
          redemptionCreditCardStep3SaveBtn, redemptionCreditCardStep3Shimmer1,
          redemptionCreditCardStep3Shimmer2, redemptionCreditCardStep3Shimmer3,
          redemptionCreditCardStep3ShimmerGroup, redemptionCreditCardStep3TermsLayout,
          redemptionCreditCardStep3TextHeader);
    }
    // Reached only through a break. getResourceName gives the package:type/entry form of the
    // failing ID, so the message names the view rather than showing a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
