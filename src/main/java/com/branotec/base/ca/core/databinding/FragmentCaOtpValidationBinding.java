/*
 * Wraps the OTP-validation layout and exposes its required child views as final fields, so callers
 * avoid repeated findViewById lookups. Both inflate overloads end in bind, which finds every view
 * by id in a fixed order and builds the binding only when all are present. If any lookup returns
 * null, bind throws a NullPointerException naming the missing resource. A layout edit that drops
 * or renames an id therefore fails when the binding is created, not when the view is first used.
 */
package com.branotec.base.ca.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.branotec.base.ca.core.R;
import com.branotec.utils.widgets.view.BottomBarView;

/**
 * Every field is assigned once in the private constructor, so instances can only come from bind
 * and never change their view references afterwards.
 */
public final class FragmentCaOtpValidationBinding implements ViewBinding {
  /**
   * Kept private and returned only through getRoot, which is the single accessor the ViewBinding
   * interface requires.
   */
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final LottieAnimationView caLoader;

  @NonNull
  public final BottomBarView caOtpButtonsView;

  /**
   * The five caOtpPinEd fields are separate edit texts, so any code that reads or clears the
   * entered value has to handle all five itself.
   */
  @NonNull
  public final AppCompatEditText caOtpPinEd1;

  @NonNull
  public final AppCompatEditText caOtpPinEd2;

  @NonNull
  public final AppCompatEditText caOtpPinEd3;

  @NonNull
  public final AppCompatEditText caOtpPinEd4;

  @NonNull
  public final AppCompatEditText caOtpPinEd5;

  @NonNull
  public final AppCompatTextView caOtpValidationFooterLongTitle;

  @NonNull
  public final AppCompatTextView caOtpValidationFooterTitle;

  @NonNull
  public final AppCompatImageView caOtpValidationFooterTitleBankerDot;

  @NonNull
  public final AppCompatTextView caOtpValidationFooterTitleBankerText;

  @NonNull
  public final AppCompatImageView caOtpValidationFooterTitleOpenDot;

  @NonNull
  public final AppCompatTextView caOtpValidationFooterTitleOpenText;

  @NonNull
  public final AppCompatTextView caOtpValidationTitle;

  @NonNull
  public final AppCompatTextView caOtpValidationTopCardViewTitle;

  @NonNull
  public final AppCompatTextView caSendCallAgain;

  @NonNull
  public final AppCompatTextView caSendSmsAgain;

  /**
   * Declared as a plain View, so bind applies no cast for it and accepts any view type carrying
   * this id.
   */
  @NonNull
  public final View caSignupPinCodeValidityLine;

  @NonNull
  public final AppCompatTextView caWarningText;

  /**
   * Does no null checks of its own; it relies on bind having already rejected every missing view
   * before calling it.
   */
  private FragmentCaOtpValidationBinding(@NonNull NestedScrollView rootView,
      @NonNull LottieAnimationView caLoader, @NonNull BottomBarView caOtpButtonsView,
      @NonNull AppCompatEditText caOtpPinEd1, @NonNull AppCompatEditText caOtpPinEd2,
      @NonNull AppCompatEditText caOtpPinEd3, @NonNull AppCompatEditText caOtpPinEd4,
      @NonNull AppCompatEditText caOtpPinEd5,
      @NonNull AppCompatTextView caOtpValidationFooterLongTitle,
      @NonNull AppCompatTextView caOtpValidationFooterTitle,
      @NonNull AppCompatImageView caOtpValidationFooterTitleBankerDot,
      @NonNull AppCompatTextView caOtpValidationFooterTitleBankerText,
      @NonNull AppCompatImageView caOtpValidationFooterTitleOpenDot,
      @NonNull AppCompatTextView caOtpValidationFooterTitleOpenText,
      @NonNull AppCompatTextView caOtpValidationTitle,
      @NonNull AppCompatTextView caOtpValidationTopCardViewTitle,
      @NonNull AppCompatTextView caSendCallAgain, @NonNull AppCompatTextView caSendSmsAgain,
      @NonNull View caSignupPinCodeValidityLine, @NonNull AppCompatTextView caWarningText) {
    this.rootView = rootView;
    this.caLoader = caLoader;
    this.caOtpButtonsView = caOtpButtonsView;
    this.caOtpPinEd1 = caOtpPinEd1;
    this.caOtpPinEd2 = caOtpPinEd2;
    this.caOtpPinEd3 = caOtpPinEd3;
    this.caOtpPinEd4 = caOtpPinEd4;
    this.caOtpPinEd5 = caOtpPinEd5;
    this.caOtpValidationFooterLongTitle = caOtpValidationFooterLongTitle;
    this.caOtpValidationFooterTitle = caOtpValidationFooterTitle;
    this.caOtpValidationFooterTitleBankerDot = caOtpValidationFooterTitleBankerDot;
    this.caOtpValidationFooterTitleBankerText = caOtpValidationFooterTitleBankerText;
    this.caOtpValidationFooterTitleOpenDot = caOtpValidationFooterTitleOpenDot;
    this.caOtpValidationFooterTitleOpenText = caOtpValidationFooterTitleOpenText;
    this.caOtpValidationTitle = caOtpValidationTitle;
    this.caOtpValidationTopCardViewTitle = caOtpValidationTopCardViewTitle;
    this.caSendCallAgain = caSendCallAgain;
    this.caSendSmsAgain = caSendSmsAgain;
    this.caSignupPinCodeValidityLine = caSignupPinCodeValidityLine;
    this.caWarningText = caWarningText;
  }

  /**
   * Narrows the View return type of ViewBinding to NestedScrollView, so callers can use scrolling
   * methods on the root without a cast.
   */
  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent, so the returned root is detached and its layout attributes have no
   * parent to build LayoutParams from.
   */
  @NonNull
  public static FragmentCaOtpValidationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Requires a non-null parent whenever attachToParent is true, because parent.addView is then
   * called directly.
   */
  @NonNull
  public static FragmentCaOtpValidationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false and attaches separately, so inflate returns the layout's own root rather
    // than the parent, and bind receives the view it expects. The parent is still passed so that
    // LayoutParams can be generated for the root.
    View root = inflater.inflate(R.layout.fragment_ca_otp_validation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Expects the layout's root view. The cast to NestedScrollView, and each typed cast below,
   * throws ClassCastException if the view found under an id has a different type.
   */
  @NonNull
  public static FragmentCaOtpValidationBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // The labelled block gives all lookups a single failure exit. Because id is overwritten before
    // each lookup, it holds the failing id at the moment of a break. For example, if caOtpPinEd3
    // is absent, caLoader through caOtpPinEd2 pass, id becomes R.id.caOtpPinEd3, and the break
    // reports that name.
    missingId: {
      // Lookups run in field order and stop at the first null, so if several views are missing,
      // only the earliest one in this sequence is reported.
      id = R.id.caLoader;
      LottieAnimationView caLoader = (LottieAnimationView) rootView.findViewById(id);
      if (caLoader == null) {
        break missingId;
      }

      id = R.id.caOtpButtonsView;
      BottomBarView caOtpButtonsView = (BottomBarView) rootView.findViewById(id);
      if (caOtpButtonsView == null) {
        break missingId;
      }

      id = R.id.caOtpPinEd1;
      AppCompatEditText caOtpPinEd1 = (AppCompatEditText) rootView.findViewById(id);
      if (caOtpPinEd1 == null) {
        break missingId;
      }

      id = R.id.caOtpPinEd2;
      AppCompatEditText caOtpPinEd2 = (AppCompatEditText) rootView.findViewById(id);
      if (caOtpPinEd2 == null) {
        break missingId;
      }

      id = R.id.caOtpPinEd3;
      AppCompatEditText caOtpPinEd3 = (AppCompatEditText) rootView.findViewById(id);
      if (caOtpPinEd3 == null) {
        break missingId;
      }

      id = R.id.caOtpPinEd4;
      AppCompatEditText caOtpPinEd4 = (AppCompatEditText) rootView.findViewById(id);
      if (caOtpPinEd4 == null) {
        break missingId;
      }

      id = R.id.caOtpPinEd5;
      AppCompatEditText caOtpPinEd5 = (AppCompatEditText) rootView.findViewById(id);
      if (caOtpPinEd5 == null) {
        break missingId;
      }

      id = R.id.caOtpValidationFooterLongTitle;
      AppCompatTextView caOtpValidationFooterLongTitle = (AppCompatTextView) rootView.findViewById(id);
      if (caOtpValidationFooterLongTitle == null) {
        break missingId;
      }

      id = R.id.caOtpValidationFooterTitle;
      AppCompatTextView caOtpValidationFooterTitle = (AppCompatTextView) rootView.findViewById(id);
      if (caOtpValidationFooterTitle == null) {
        break missingId;
      }

      id = R.id.caOtpValidationFooterTitleBankerDot;
      AppCompatImageView caOtpValidationFooterTitleBankerDot = (AppCompatImageView) rootView.findViewById(id);
      if (caOtpValidationFooterTitleBankerDot == null) {
        break missingId;
      }

      id = R.id.caOtpValidationFooterTitleBankerText;
      AppCompatTextView caOtpValidationFooterTitleBankerText = (AppCompatTextView) rootView.findViewById(id);
      if (caOtpValidationFooterTitleBankerText == null) {
        break missingId;
      }

      id = R.id.caOtpValidationFooterTitleOpenDot;
      AppCompatImageView caOtpValidationFooterTitleOpenDot = (AppCompatImageView) rootView.findViewById(id);
      if (caOtpValidationFooterTitleOpenDot == null) {
        break missingId;
      }

      id = R.id.caOtpValidationFooterTitleOpenText;
      AppCompatTextView caOtpValidationFooterTitleOpenText = (AppCompatTextView) rootView.findViewById(id);
      if (caOtpValidationFooterTitleOpenText == null) {
        break missingId;
      }

      id = R.id.caOtpValidationTitle;
      AppCompatTextView caOtpValidationTitle = (AppCompatTextView) rootView.findViewById(id);
      if (caOtpValidationTitle == null) {
        break missingId;
      }

      id = R.id.caOtpValidationTopCardViewTitle;
      AppCompatTextView caOtpValidationTopCardViewTitle = (AppCompatTextView) rootView.findViewById(id);
      if (caOtpValidationTopCardViewTitle == null) {
        break missingId;
      }

      id = R.id.caSendCallAgain;
      AppCompatTextView caSendCallAgain = (AppCompatTextView) rootView.findViewById(id);
      if (caSendCallAgain == null) {
        break missingId;
      }

      id = R.id.caSendSmsAgain;
      AppCompatTextView caSendSmsAgain = (AppCompatTextView) rootView.findViewById(id);
      if (caSendSmsAgain == null) {
        break missingId;
      }

      id = R.id.caSignupPinCodeValidityLine;
      // Uses the untyped result without a cast, matching the plain View field.
      View caSignupPinCodeValidityLine = rootView.findViewById(id);
      if (caSignupPinCodeValidityLine == null) {
        break missingId;
      }

      id = R.id.caWarningText;
      AppCompatTextView caWarningText = (AppCompatTextView) rootView.findViewById(id);
      if (caWarningText == null) {
        break missingId;
      }

      // Reached only when all 19 lookups returned non-null views.
      return new FragmentCaOtpValidationBinding((NestedScrollView) rootView, caLoader,
          caOtpButtonsView, caOtpPinEd1, caOtpPinEd2, caOtpPinEd3, caOtpPinEd4, caOtpPinEd5,
          caOtpValidationFooterLongTitle, caOtpValidationFooterTitle,
          caOtpValidationFooterTitleBankerDot, caOtpValidationFooterTitleBankerText,
          caOtpValidationFooterTitleOpenDot, caOtpValidationFooterTitleOpenText, caOtpValidationTitle,
          caOtpValidationTopCardViewTitle, caSendCallAgain, caSendSmsAgain,
          caSignupPinCodeValidityLine, caWarningText);
    }
    // Runs only after a break, so id is the id that was not found. getResourceName turns it into
    // the package:type/entry form used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    // For example, a layout without caWarningText yields a message ending in id/caWarningText.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
