/*
 * Wraps the credit card proposal layout: four views with loader in their ids (a layout, a Lottie
 * animation, and title and description texts), a plain background view, and two buttons. Inflating
 * reads the layout resource and passes the root to bind. bind looks up seven views by id and
 * either builds the binding or throws a NullPointerException naming the first view it could not
 * find. The private constructor only stores what bind found, and getRoot returns the
 * ConstraintLayout that bind cast the root to.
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
import androidx.viewbinding.ViewBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.velvitra.R;

public final class FragmentOrderCreditCardCreditCardProposalBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Fields are declared in alphabetical order of their names, and bind looks them up in the same
   * order, which decides which view is reported when several are missing.
   */
  @NonNull
  public final AppCompatTextView orderCreditCardCreditCardProposalLoaderDescription;

  @NonNull
  public final ConstraintLayout orderCreditCardCreditCardProposalLoaderLayout;

  @NonNull
  public final LottieAnimationView orderCreditCardCreditCardProposalLoaderLottie;

  @NonNull
  public final AppCompatTextView orderCreditCardCreditCardProposalLoaderTitle;

  @NonNull
  public final AppCompatButton orderCreditCardProposalChooseCreditCardButton;

  /**
   * Typed as plain View, so any widget class under this id is accepted; callers get only View
   * methods unless they cast.
   */
  @NonNull
  public final View orderCreditCardProposalLoaderAlphaBackground;

  @NonNull
  public final AppCompatButton orderCreditCardProposalMoreLanguagesButton;

  /**
   * Two AppCompatButton and two AppCompatTextView parameters share types, so swapping either pair
   * compiles yet stores the wrong view; keep the order used in bind.
   */
  private FragmentOrderCreditCardCreditCardProposalBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView orderCreditCardCreditCardProposalLoaderDescription,
      @NonNull ConstraintLayout orderCreditCardCreditCardProposalLoaderLayout,
      @NonNull LottieAnimationView orderCreditCardCreditCardProposalLoaderLottie,
      @NonNull AppCompatTextView orderCreditCardCreditCardProposalLoaderTitle,
      @NonNull AppCompatButton orderCreditCardProposalChooseCreditCardButton,
      @NonNull View orderCreditCardProposalLoaderAlphaBackground,
      @NonNull AppCompatButton orderCreditCardProposalMoreLanguagesButton) {
    this.rootView = rootView;
    this.orderCreditCardCreditCardProposalLoaderDescription = orderCreditCardCreditCardProposalLoaderDescription;
    this.orderCreditCardCreditCardProposalLoaderLayout = orderCreditCardCreditCardProposalLoaderLayout;
    this.orderCreditCardCreditCardProposalLoaderLottie = orderCreditCardCreditCardProposalLoaderLottie;
    this.orderCreditCardCreditCardProposalLoaderTitle = orderCreditCardCreditCardProposalLoaderTitle;
    this.orderCreditCardProposalChooseCreditCardButton = orderCreditCardProposalChooseCreditCardButton;
    this.orderCreditCardProposalLoaderAlphaBackground = orderCreditCardProposalLoaderAlphaBackground;
    this.orderCreditCardProposalMoreLanguagesButton = orderCreditCardProposalMoreLanguagesButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentOrderCreditCardCreditCardProposalBinding inflate(
      @NonNull LayoutInflater inflater) {
    // With no parent, attributes such as layout_width on the root element are not turned into
    // layout parameters until the view is added somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentOrderCreditCardCreditCardProposalBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, so this layout's own root is returned and given to bind;
    // attaching is left to addView below, which needs parent non-null.
    View root = inflater.inflate(R.layout.fragment_order_credit_card_credit_card_proposal, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return FragmentOrderCreditCardCreditCardProposalBinding.bind(root);
  }

  @NonNull
  public static FragmentOrderCreditCardCreditCardProposalBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so the first missing view can be reported by name.
    int id;
    // The first null, such as the Lottie view when only it is absent, leaves id set to that view's
    // id and jumps past the return. For typed lookups, a view of the wrong class raises
    // ClassCastException at the assignment instead.
    missingId: {
      id = R.id.order_credit_card_credit_card_proposal_loader_description;
      AppCompatTextView orderCreditCardCreditCardProposalLoaderDescription = rootView.findViewById(id);
      if (orderCreditCardCreditCardProposalLoaderDescription == null) {
        break missingId;
      }

      id = R.id.order_credit_card_credit_card_proposal_loader_layout;
      ConstraintLayout orderCreditCardCreditCardProposalLoaderLayout = rootView.findViewById(id);
      if (orderCreditCardCreditCardProposalLoaderLayout == null) {
        break missingId;
      }

      id = R.id.order_credit_card_credit_card_proposal_loader_lottie;
      LottieAnimationView orderCreditCardCreditCardProposalLoaderLottie = rootView.findViewById(id);
      if (orderCreditCardCreditCardProposalLoaderLottie == null) {
        break missingId;
      }

      id = R.id.order_credit_card_credit_card_proposal_loader_title;
      AppCompatTextView orderCreditCardCreditCardProposalLoaderTitle = rootView.findViewById(id);
      if (orderCreditCardCreditCardProposalLoaderTitle == null) {
        break missingId;
      }

      id = R.id.order_credit_card_proposal_choose_credit_card_button;
      AppCompatButton orderCreditCardProposalChooseCreditCardButton = rootView.findViewById(id);
      if (orderCreditCardProposalChooseCreditCardButton == null) {
        break missingId;
      }

      id = R.id.order_credit_card_proposal_loader_alpha_background;
      // Assigned to View, so a view of any class carrying this id passes; only its absence can
      // fail this check.
      View orderCreditCardProposalLoaderAlphaBackground = rootView.findViewById(id);
      if (orderCreditCardProposalLoaderAlphaBackground == null) {
        break missingId;
      }

      id = R.id.order_credit_card_proposal_more_languages_button;
      AppCompatButton orderCreditCardProposalMoreLanguagesButton = rootView.findViewById(id);
      if (orderCreditCardProposalMoreLanguagesButton == null) {
        break missingId;
      }

      return new FragmentOrderCreditCardCreditCardProposalBinding((ConstraintLayout) rootView,
          orderCreditCardCreditCardProposalLoaderDescription,
          orderCreditCardCreditCardProposalLoaderLayout,
          orderCreditCardCreditCardProposalLoaderLottie,
          orderCreditCardCreditCardProposalLoaderTitle,
          orderCreditCardProposalChooseCreditCardButton,
          orderCreditCardProposalLoaderAlphaBackground,
          orderCreditCardProposalMoreLanguagesButton);
    }
    // getResourceName yields a package:type/entry name for the id, which is appended to the fixed
    // prefix to form the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
