/*
 * Holds typed references to the views of the full_info_agreement_view_credit_card layout, so
 * callers can reach them without their own lookups. Callers get an instance only through inflate
 * or bind. inflate builds the view tree from the layout and hands its root to bind. bind looks up
 * each required view by id under that root and passes them all to the private constructor. If any
 * lookup returns null, bind stops at that view and throws a NullPointerException naming its
 * resource id, so a returned instance never holds a null field. One child view is wrapped in its
 * own nested binding during bind.
 */
package com.velvitra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.velvitra.R;
import com.branotec.utils.widgets.ExpandableLayoutWithTitle;

/**
 * Implements ViewBinding, so code written against that interface can take this object and reach
 * its root through getRoot.
 */
public final class FullInfoAgreementViewCreditCardBinding implements ViewBinding {
  /**
   * The same view object that bind received, cast to ConstraintLayout in bind; it is private and
   * exposed only through getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView agreementDateTitle;

  @NonNull
  public final AppCompatTextView agreementExistentDealDate;

  /**
   * Not a View but a nested binding, built by its own bind from the view with id
   * agreement_existing_deals_view; views inside that subtree are reached through the nested
   * object's fields.
   */
  @NonNull
  public final AgreementExistingDealsViewCreditCardBinding agreementExistingDealsView;

  @NonNull
  public final ConstraintLayout agreementFirstBullet;

  @NonNull
  public final ConstraintLayout agreementForthBullet;

  @NonNull
  public final ConstraintLayout agreementNewChooseDate;

  @NonNull
  public final AppCompatImageView agreementNewChooseDateImage;

  @NonNull
  public final AppCompatTextView agreementNewChooseDateText;

  @NonNull
  public final AppCompatTextView agreementNewDealGrayTitle;

  @NonNull
  public final AppCompatTextView agreementNewDealLegal;

  @NonNull
  public final AppCompatTextView agreementReachOut;

  @NonNull
  public final ConstraintLayout agreementSecondBullet;

  @NonNull
  public final ConstraintLayout agreementThirdBullet;

  /**
   * Typed as the custom ExpandableLayoutWithTitle, so the layout must declare that class at this
   * id, or the assignment in bind fails with a ClassCastException.
   */
  @NonNull
  public final ExpandableLayoutWithTitle channaImportantToKnowExpandable;

  @NonNull
  public final AppCompatTextView existenDealStatus;

  @NonNull
  public final AppCompatTextView existenDealStatusBold;

  @NonNull
  public final AppCompatTextView existenDealTitle;

  @NonNull
  public final AppCompatImageView firstBulletImage;

  @NonNull
  public final AppCompatTextView firstBulletText;

  @NonNull
  public final AppCompatImageView forthBulletImage;

  @NonNull
  public final AppCompatTextView forthBulletText;

  @NonNull
  public final AppCompatImageView secondBulletImage;

  @NonNull
  public final AppCompatTextView secondBulletText;

  @NonNull
  public final AppCompatTextView secondSectionLegalDes;

  @NonNull
  public final AppCompatTextView secondSectionName;

  @NonNull
  public final AppCompatTextView secondSectionTitle;

  /**
   * The separators are plain View fields, so any View subclass in the layout satisfies them; bind
   * only checks that a view with the id exists.
   */
  @NonNull
  public final View seperator;

  @NonNull
  public final View seperator2;

  @NonNull
  public final View seperator3;

  @NonNull
  public final ConstraintLayout statusSection;

  @NonNull
  public final AppCompatImageView thirdBulletImage;

  @NonNull
  public final AppCompatTextView thirdBulletText;

  /**
   * Private, so instances come only from bind, which null-checks every argument first; the
   * constructor itself stores them without checks.
   */
  private FullInfoAgreementViewCreditCardBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView agreementDateTitle, @NonNull AppCompatTextView agreementExistentDealDate,
      @NonNull AgreementExistingDealsViewCreditCardBinding agreementExistingDealsView,
      @NonNull ConstraintLayout agreementFirstBullet, @NonNull ConstraintLayout agreementForthBullet,
      @NonNull ConstraintLayout agreementNewChooseDate,
      @NonNull AppCompatImageView agreementNewChooseDateImage,
      @NonNull AppCompatTextView agreementNewChooseDateText,
      @NonNull AppCompatTextView agreementNewDealGrayTitle,
      @NonNull AppCompatTextView agreementNewDealLegal, @NonNull AppCompatTextView agreementReachOut,
      @NonNull ConstraintLayout agreementSecondBullet,
      @NonNull ConstraintLayout agreementThirdBullet,
      @NonNull ExpandableLayoutWithTitle channaImportantToKnowExpandable,
      @NonNull AppCompatTextView existenDealStatus,
      @NonNull AppCompatTextView existenDealStatusBold, @NonNull AppCompatTextView existenDealTitle,
      @NonNull AppCompatImageView firstBulletImage, @NonNull AppCompatTextView firstBulletText,
      @NonNull AppCompatImageView forthBulletImage, @NonNull AppCompatTextView forthBulletText,
      @NonNull AppCompatImageView secondBulletImage, @NonNull AppCompatTextView secondBulletText,
      @NonNull AppCompatTextView secondSectionLegalDes, @NonNull AppCompatTextView secondSectionName,
      @NonNull AppCompatTextView secondSectionTitle, @NonNull View seperator,
      @NonNull View seperator2, @NonNull View seperator3,
      @NonNull ConstraintLayout statusSection, @NonNull AppCompatImageView thirdBulletImage,
      @NonNull AppCompatTextView thirdBulletText) {
    this.rootView = rootView;
    this.agreementDateTitle = agreementDateTitle;
    this.agreementExistentDealDate = agreementExistentDealDate;
    this.agreementExistingDealsView = agreementExistingDealsView;
    this.agreementFirstBullet = agreementFirstBullet;
    this.agreementForthBullet = agreementForthBullet;
    this.agreementNewChooseDate = agreementNewChooseDate;
    this.agreementNewChooseDateImage = agreementNewChooseDateImage;
    this.agreementNewChooseDateText = agreementNewChooseDateText;
    this.agreementNewDealGrayTitle = agreementNewDealGrayTitle;
    this.agreementNewDealLegal = agreementNewDealLegal;
    this.agreementReachOut = agreementReachOut;
    this.agreementSecondBullet = agreementSecondBullet;
    this.agreementThirdBullet = agreementThirdBullet;
    this.channaImportantToKnowExpandable = channaImportantToKnowExpandable;
    this.existenDealStatus = existenDealStatus;
    this.existenDealStatusBold = existenDealStatusBold;
    this.existenDealTitle = existenDealTitle;
    this.firstBulletImage = firstBulletImage;
    this.firstBulletText = firstBulletText;
    this.forthBulletImage = forthBulletImage;
    this.forthBulletText = forthBulletText;
    this.secondBulletImage = secondBulletImage;
    this.secondBulletText = secondBulletText;
    this.secondSectionLegalDes = secondSectionLegalDes;
    this.secondSectionName = secondSectionName;
    this.secondSectionTitle = secondSectionTitle;
    this.seperator = seperator;
    this.seperator2 = seperator2;
    this.seperator3 = seperator3;
    this.statusSection = statusSection;
    this.thirdBulletImage = thirdBulletImage;
    this.thirdBulletText = thirdBulletText;
  }

  /**
   * Returns the root held since bind, the same object on every call.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FullInfoAgreementViewCreditCardBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and is not
    // attached anywhere; the caller must add getRoot() to a view hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FullInfoAgreementViewCreditCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false for attachToRoot, even when a parent is given, because LayoutInflater
    // returns the parent instead of the layout root when that flag is true; the parent is still
    // used to build the root's layout params.
    View root = inflater.inflate(R.layout.full_info_agreement_view_credit_card, parent, false);
    if (attachToParent) {
      // addView is called on parent with no null check, so attachToParent true requires a non-null
      // parent; the root is appended as the parent's last child.
      parent.addView(root);
    }
    // bind runs after any attach, so a missing view throws only after the root has already been
    // added to parent.
    return bind(root);
  }

  /**
   * Works on any view whose subtree holds every required id. rootView itself must be a
   * ConstraintLayout, because the final constructor call casts it. Each found view must match the
   * type of its local variable, or the implicit cast from findViewById throws ClassCastException.
   */
  @NonNull
  public static FullInfoAgreementViewCreditCardBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the error below can name the first missing view.
    int id;
    // A break from anywhere inside this labeled block skips the return and lands on the code that
    // reports id, so the last value written to id is the one that failed. Example: if
    // agreement_new_choose_date is absent, the five lookups before it succeed, id then holds
    // R.id.agreement_new_choose_date, and the exception names that id.
    missingId: {
      id = R.id.agreement_date_title;
      // findViewById searches rootView and all its descendants and returns the first match, so if
      // an id occurs more than once only one of those views is bound.
      AppCompatTextView agreementDateTitle = rootView.findViewById(id);
      if (agreementDateTitle == null) {
        break missingId;
      }

      id = R.id.agreement_existent_deal_date;
      AppCompatTextView agreementExistentDealDate = rootView.findViewById(id);
      if (agreementExistentDealDate == null) {
        break missingId;
      }

      id = R.id.agreement_existing_deals_view;
      // Looked up as a plain View because only the id's presence is checked here; its inner views
      // are resolved by the nested bind on the next step.
      View agreementExistingDealsView = rootView.findViewById(id);
      if (agreementExistingDealsView == null) {
        break missingId;
      }
      // The nested bind runs before the remaining ids are checked, so any failure inside it
      // surfaces before the lookups that follow.
      AgreementExistingDealsViewCreditCardBinding binding_agreementExistingDealsView = AgreementExistingDealsViewCreditCardBinding.bind(agreementExistingDealsView);

      id = R.id.agreement_first_bullet;
      ConstraintLayout agreementFirstBullet = rootView.findViewById(id);
      if (agreementFirstBullet == null) {
        break missingId;
      }

      id = R.id.agreement_forth_bullet;
      ConstraintLayout agreementForthBullet = rootView.findViewById(id);
      if (agreementForthBullet == null) {
        break missingId;
      }

      id = R.id.agreement_new_choose_date;
      ConstraintLayout agreementNewChooseDate = rootView.findViewById(id);
      if (agreementNewChooseDate == null) {
        break missingId;
      }

      id = R.id.agreement_new_choose_date_image;
      AppCompatImageView agreementNewChooseDateImage = rootView.findViewById(id);
      if (agreementNewChooseDateImage == null) {
        break missingId;
      }

      id = R.id.agreement_new_choose_date_text;
      AppCompatTextView agreementNewChooseDateText = rootView.findViewById(id);
      if (agreementNewChooseDateText == null) {
        break missingId;
      }

      id = R.id.agreement_new_deal_gray_title;
      AppCompatTextView agreementNewDealGrayTitle = rootView.findViewById(id);
      if (agreementNewDealGrayTitle == null) {
        break missingId;
      }

      id = R.id.agreement_new_deal_legal;
      AppCompatTextView agreementNewDealLegal = rootView.findViewById(id);
      if (agreementNewDealLegal == null) {
        break missingId;
      }

      id = R.id.agreement_reach_out;
      AppCompatTextView agreementReachOut = rootView.findViewById(id);
      if (agreementReachOut == null) {
        break missingId;
      }

      id = R.id.agreement_second_bullet;
      ConstraintLayout agreementSecondBullet = rootView.findViewById(id);
      if (agreementSecondBullet == null) {
        break missingId;
      }

      id = R.id.agreement_third_bullet;
      ConstraintLayout agreementThirdBullet = rootView.findViewById(id);
      if (agreementThirdBullet == null) {
        break missingId;
      }

      id = R.id.channa_important_to_know_expandable;
      ExpandableLayoutWithTitle channaImportantToKnowExpandable = rootView.findViewById(id);
      if (channaImportantToKnowExpandable == null) {
        break missingId;
      }

      id = R.id.existen_deal_status;
      AppCompatTextView existenDealStatus = rootView.findViewById(id);
      if (existenDealStatus == null) {
        break missingId;
      }

      id = R.id.existen_deal_status_bold;
      AppCompatTextView existenDealStatusBold = rootView.findViewById(id);
      if (existenDealStatusBold == null) {
        break missingId;
      }

      id = R.id.existen_deal_title;
      AppCompatTextView existenDealTitle = rootView.findViewById(id);
      if (existenDealTitle == null) {
        break missingId;
      }

      id = R.id.first_bullet_image;
      AppCompatImageView firstBulletImage = rootView.findViewById(id);
      if (firstBulletImage == null) {
        break missingId;
      }

      id = R.id.first_bullet_text;
      AppCompatTextView firstBulletText = rootView.findViewById(id);
      if (firstBulletText == null) {
        break missingId;
      }

      id = R.id.forth_bullet_image;
      AppCompatImageView forthBulletImage = rootView.findViewById(id);
      if (forthBulletImage == null) {
        break missingId;
      }

      id = R.id.forth_bullet_text;
      AppCompatTextView forthBulletText = rootView.findViewById(id);
      if (forthBulletText == null) {
        break missingId;
      }

      id = R.id.second_bullet_image;
      AppCompatImageView secondBulletImage = rootView.findViewById(id);
      if (secondBulletImage == null) {
        break missingId;
      }

      id = R.id.second_bullet_text;
      AppCompatTextView secondBulletText = rootView.findViewById(id);
      if (secondBulletText == null) {
        break missingId;
      }

      id = R.id.second_section_legal_des;
      AppCompatTextView secondSectionLegalDes = rootView.findViewById(id);
      if (secondSectionLegalDes == null) {
        break missingId;
      }

      id = R.id.second_section_name;
      AppCompatTextView secondSectionName = rootView.findViewById(id);
      if (secondSectionName == null) {
        break missingId;
      }

      id = R.id.second_section_title;
      AppCompatTextView secondSectionTitle = rootView.findViewById(id);
      if (secondSectionTitle == null) {
        break missingId;
      }

      id = R.id.seperator;
      View seperator = rootView.findViewById(id);
      if (seperator == null) {
        break missingId;
      }

      id = R.id.seperator2;
      View seperator2 = rootView.findViewById(id);
      if (seperator2 == null) {
        break missingId;
      }

      id = R.id.seperator3;
      View seperator3 = rootView.findViewById(id);
      if (seperator3 == null) {
        break missingId;
      }

      id = R.id.status_section;
      ConstraintLayout statusSection = rootView.findViewById(id);
      if (statusSection == null) {
        break missingId;
      }

      id = R.id.third_bullet_image;
      AppCompatImageView thirdBulletImage = rootView.findViewById(id);
      if (thirdBulletImage == null) {
        break missingId;
      }

      id = R.id.third_bullet_text;
      AppCompatTextView thirdBulletText = rootView.findViewById(id);
      if (thirdBulletText == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded; the cast throws ClassCastException if the root
      // passed to bind is not a ConstraintLayout.
      return new FullInfoAgreementViewCreditCardBinding((ConstraintLayout) rootView,
          agreementDateTitle, agreementExistentDealDate, binding_agreementExistingDealsView,
          agreementFirstBullet, agreementForthBullet, agreementNewChooseDate,
          agreementNewChooseDateImage, agreementNewChooseDateText, agreementNewDealGrayTitle,
          agreementNewDealLegal, agreementReachOut, agreementSecondBullet, agreementThirdBullet,
          channaImportantToKnowExpandable, existenDealStatus, existenDealStatusBold,
          existenDealTitle, firstBulletImage, firstBulletText, forthBulletImage, forthBulletText,
          secondBulletImage, secondBulletText, secondSectionLegalDes, secondSectionName,
          secondSectionTitle, seperator, seperator2, seperator3, statusSection, thirdBulletImage,
          thirdBulletText);
    }
    // getResourceName turns the numeric id into its full name of the form package:id/entry, so the
    // message shows which view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown rather than returning null, so callers of inflate or bind never receive a partly
    // filled binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
