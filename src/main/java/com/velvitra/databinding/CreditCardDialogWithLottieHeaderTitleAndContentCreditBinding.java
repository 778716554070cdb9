/*
 * Binds a dialog layout that has a Lottie header, a title, and a content area, and exposes twelve
 * child views as typed final fields beside the root. Callers either inflate the layout through the
 * inflate overloads or pass an existing root to bind. Either way, bind finds every child under
 * that root in field order and builds the instance through the private constructor. If a child id
 * is absent, bind throws a NullPointerException that names the first missing view. If a view has
 * the wrong class, bind throws ClassCastException at its cast. The fields are final and never
 * reassigned, so one instance always describes the view tree it was bound to.
 */
package com.velvitra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.velvitra.R;
import com.velvitra.base.flow.view.CreditCardBottomBarView;

public final class CreditCardDialogWithLottieHeaderTitleAndContentCreditBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView creditDialogDialogWithLottieTitleAndContentCloseButton;

  @NonNull
  public final AppCompatImageView creditDialogWithLottieTitleAndContentBottomIcon;

  @NonNull
  public final ConstraintLayout creditDialogWithLottieTitleAndContentBottomLayout;

  @NonNull
  public final AppCompatTextView creditDialogWithLottieTitleAndContentBottomText;

  @NonNull
  public final CreditCardBottomBarView creditDialogWithLottieTitleAndContentButtons;

  @NonNull
  public final AppCompatTextView creditDialogWithLottieTitleAndContentLightContent;

  @NonNull
  public final LottieAnimationView creditDialogWithLottieTitleAndContentLottie;

  @NonNull
  public final View creditDialogWithLottieTitleAndContentSeparator;

  @NonNull
  public final AppCompatTextView creditDialogWithLottieTitleAndContentSubtitle;

  @NonNull
  public final AppCompatTextView creditDialogWithLottieTitleAndContentText;

  @NonNull
  public final LinearLayout creditDialogWithLottieTitleAndContentTextContainer;

  @NonNull
  public final AppCompatTextView creditDialogWithLottieTitleAndContentTitle;

  /**
   * The constructor is private, so the only way to get an instance is through bind after every
   * lookup has succeeded.
   */
  private CreditCardDialogWithLottieHeaderTitleAndContentCreditBinding(
      @NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView creditDialogDialogWithLottieTitleAndContentCloseButton,
      @NonNull AppCompatImageView creditDialogWithLottieTitleAndContentBottomIcon,
      @NonNull ConstraintLayout creditDialogWithLottieTitleAndContentBottomLayout,
      @NonNull AppCompatTextView creditDialogWithLottieTitleAndContentBottomText,
      @NonNull CreditCardBottomBarView creditDialogWithLottieTitleAndContentButtons,
      @NonNull AppCompatTextView creditDialogWithLottieTitleAndContentLightContent,
      @NonNull LottieAnimationView creditDialogWithLottieTitleAndContentLottie,
      @NonNull View creditDialogWithLottieTitleAndContentSeparator,
      @NonNull AppCompatTextView creditDialogWithLottieTitleAndContentSubtitle,
      @NonNull AppCompatTextView creditDialogWithLottieTitleAndContentText,
      @NonNull LinearLayout creditDialogWithLottieTitleAndContentTextContainer,
      @NonNull AppCompatTextView creditDialogWithLottieTitleAndContentTitle) {
    this.rootView = rootView;
    this.creditDialogDialogWithLottieTitleAndContentCloseButton = creditDialogDialogWithLottieTitleAndContentCloseButton;
    this.creditDialogWithLottieTitleAndContentBottomIcon = creditDialogWithLottieTitleAndContentBottomIcon;
    this.creditDialogWithLottieTitleAndContentBottomLayout = creditDialogWithLottieTitleAndContentBottomLayout;
    this.creditDialogWithLottieTitleAndContentBottomText = creditDialogWithLottieTitleAndContentBottomText;
    this.creditDialogWithLottieTitleAndContentButtons = creditDialogWithLottieTitleAndContentButtons;
    this.creditDialogWithLottieTitleAndContentLightContent = creditDialogWithLottieTitleAndContentLightContent;
    this.creditDialogWithLottieTitleAndContentLottie = creditDialogWithLottieTitleAndContentLottie;
    this.creditDialogWithLottieTitleAndContentSeparator = creditDialogWithLottieTitleAndContentSeparator;
    this.creditDialogWithLottieTitleAndContentSubtitle = creditDialogWithLottieTitleAndContentSubtitle;
    this.creditDialogWithLottieTitleAndContentText = creditDialogWithLottieTitleAndContentText;
    this.creditDialogWithLottieTitleAndContentTextContainer = creditDialogWithLottieTitleAndContentTextContainer;
    this.creditDialogWithLottieTitleAndContentTitle = creditDialogWithLottieTitleAndContentTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CreditCardDialogWithLottieHeaderTitleAndContentCreditBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Passing a null parent means the root's layout_ attributes get no container to resolve
    // against.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CreditCardDialogWithLottieHeaderTitleAndContentCreditBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The call passes false for attach so that the inflater returns this layout's root, which bind
    // then searches and casts. If the inflater attached the view itself, it would return the
    // parent instead.
    View root = inflater.inflate(R.layout.credit_card_dialog_with_lottie_header_title_and_content_credit, parent, false);
    // Attaching happens here by hand, and it needs a non-null parent, because a null parent with
    // attachToParent set to true throws NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CreditCardDialogWithLottieHeaderTitleAndContentCreditBinding bind(
      @NonNull View rootView) {
    // Each lookup keeps its id so the failure message can name the missing view.
    int id;
    // The twelve lookups run in field order and stop at the first null. For example, if both the
    // subtitle and title views are absent, ten lookups succeed before the subtitle one fails, and
    // only the subtitle id reaches the message. Each earlier id is overwritten as the next lookup
    // begins, so id always holds the lookup that just ran.
    missingId: {
      id = R.id.credit_dialog_dialog_with_lottie_title_and_content_close_button;
      AppCompatImageView creditDialogDialogWithLottieTitleAndContentCloseButton = (AppCompatImageView) rootView.findViewById(id);
      if (creditDialogDialogWithLottieTitleAndContentCloseButton == null) {
        break missingId;
      }

      id = R.id.credit_dialog_with_lottie_title_and_content_bottom_icon;
      AppCompatImageView creditDialogWithLottieTitleAndContentBottomIcon = (AppCompatImageView) rootView.findViewById(id);
      if (creditDialogWithLottieTitleAndContentBottomIcon == null) {
        break missingId;
      }

      id = R.id.credit_dialog_with_lottie_title_and_content_bottom_layout;
      ConstraintLayout creditDialogWithLottieTitleAndContentBottomLayout = (ConstraintLayout) rootView.findViewById(id);
      if (creditDialogWithLottieTitleAndContentBottomLayout == null) {
        break missingId;
      }

      id = R.id.credit_dialog_with_lottie_title_and_content_bottom_text;
      AppCompatTextView creditDialogWithLottieTitleAndContentBottomText = (AppCompatTextView) rootView.findViewById(id);
      if (creditDialogWithLottieTitleAndContentBottomText == null) {
        break missingId;
      }

      id = R.id.credit_dialog_with_lottie_title_and_content_buttons;
      // The cast succeeds only if the view under this id is a CreditCardBottomBarView or a
      // subclass of it.
      CreditCardBottomBarView creditDialogWithLottieTitleAndContentButtons = (CreditCardBottomBarView) rootView.findViewById(id);
      if (creditDialogWithLottieTitleAndContentButtons == null) {
        break missingId;
      }

      id = R.id.credit_dialog_with_lottie_title_and_content_light_content;
      AppCompatTextView creditDialogWithLottieTitleAndContentLightContent = (AppCompatTextView) rootView.findViewById(id);
      if (creditDialogWithLottieTitleAndContentLightContent == null) {
        break missingId;
      }

      id = R.id.credit_dialog_with_lottie_title_and_content_lottie;
      LottieAnimationView creditDialogWithLottieTitleAndContentLottie = (LottieAnimationView) rootView.findViewById(id);
      if (creditDialogWithLottieTitleAndContentLottie == null) {
        break missingId;
      }

      id = R.id.credit_dialog_with_lottie_title_and_content_separator;
      // This lookup has no cast, so any view found under this id is accepted as the separator.
      View creditDialogWithLottieTitleAndContentSeparator = rootView.findViewById(id);
      if (creditDialogWithLottieTitleAndContentSeparator == null) {
        break missingId;
      }

      id = R.id.credit_dialog_with_lottie_title_and_content_subtitle;
      AppCompatTextView creditDialogWithLottieTitleAndContentSubtitle = (AppCompatTextView) rootView.findViewById(id);
      if (creditDialogWithLottieTitleAndContentSubtitle == null) {
        break missingId;
      }

      id = R.id.credit_dialog_with_lottie_title_and_content_text;
      AppCompatTextView creditDialogWithLottieTitleAndContentText = (AppCompatTextView) rootView.findViewById(id);
      if (creditDialogWithLottieTitleAndContentText == null) {
        break missingId;
      }

      id = R.id.credit_dialog_with_lottie_title_and_content_text_container;
      LinearLayout creditDialogWithLottieTitleAndContentTextContainer = (LinearLayout) rootView.findViewById(id);
      if (creditDialogWithLottieTitleAndContentTextContainer == null) {
        break missingId;
      }

      id = R.id.credit_dialog_with_lottie_title_and_content_title;
      AppCompatTextView creditDialogWithLottieTitleAndContentTitle = (AppCompatTextView) rootView.findViewById(id);
      if (creditDialogWithLottieTitleAndContentTitle == null) {
        break missingId;
      }

      // This line runs only after all twelve lookups returned non-null. The arguments follow the
      // constructor's parameter order exactly. Several neighbouring parameters are
      // AppCompatTextView or AppCompatImageView, so swapping two of them would compile but wire
      // the wrong view to a field.
      return new CreditCardDialogWithLottieHeaderTitleAndContentCreditBinding((ConstraintLayout) rootView,
          creditDialogDialogWithLottieTitleAndContentCloseButton,
          creditDialogWithLottieTitleAndContentBottomIcon,
          creditDialogWithLottieTitleAndContentBottomLayout,
          creditDialogWithLottieTitleAndContentBottomText, creditDialogWithLottieTitleAndContentButtons,
          creditDialogWithLottieTitleAndContentLightContent, creditDialogWithLottieTitleAndContentLottie,
          creditDialogWithLottieTitleAndContentSeparator, creditDialogWithLottieTitleAndContentSubtitle,
          creditDialogWithLottieTitleAndContentText, creditDialogWithLottieTitleAndContentTextContainer,
          creditDialogWithLottieTitleAndContentTitle);
    }
    // getResourceName converts the failing int id into a package:id/entry name so the exception
    // text can identify the view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
