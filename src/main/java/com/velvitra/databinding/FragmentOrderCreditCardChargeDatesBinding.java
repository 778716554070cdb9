/*
 * Wraps the charge-dates screen layout in typed, non-null references to its views, so callers
 * avoid repeated id lookups. Either inflate overload reads the layout resource into a view tree
 * and hands its root to bind. bind finds twenty-one views by id in a fixed order and passes them
 * to the private constructor. If any lookup returns null, bind stops at that view and throws a
 * NullPointerException naming its resource, so a binding exists only when every view was found.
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
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;

import com.velvitra.R;
import com.branotec.utils.widgets.accessibility.ClickableLinearLayout;
import com.branotec.utils.widgets.shimmer.ShimmerProfile;

/**
 * Holds one field per view; all are final and assigned once in the constructor, so the references
 * stay fixed for the life of the binding even when the views are later hidden or changed.
 */
public final class FragmentOrderCreditCardChargeDatesBinding implements ViewBinding {
  /**
   * Root of the inflated tree; kept private and exposed through getRoot, and typed as
   * ConstraintLayout because bind casts the view it receives to that type.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView orderCreditCardChargeDatesComment;

  @NonNull
  public final AppCompatImageView orderCreditCardChargeDatesCommentAstrix;

  /**
   * A ConstraintLayout Group applies its visibility to the views it references in the layout
   * resource, so changing this one field can show or hide several widgets at once; which widgets
   * it covers is set in the layout, not here.
   */
  @NonNull
  public final Group orderCreditCardChargeDatesGroup;

  @NonNull
  public final ConstraintLayout orderCreditCardChargeDatesLayout;

  /**
   * Four selection entries follow, each a ClickableLinearLayout with a month text and a number
   * text; the fields are declared in alphabetical order of their names, which places Forth before
   * Second and Third.
   */
  @NonNull
  public final ClickableLinearLayout orderCreditCardChargeDatesSelectionFirstBtn;

  @NonNull
  public final AppCompatTextView orderCreditCardChargeDatesSelectionFirstBtnMonthText;

  @NonNull
  public final AppCompatTextView orderCreditCardChargeDatesSelectionFirstBtnNumText;

  @NonNull
  public final ClickableLinearLayout orderCreditCardChargeDatesSelectionForthBtn;

  @NonNull
  public final AppCompatTextView orderCreditCardChargeDatesSelectionForthBtnMonthText;

  @NonNull
  public final AppCompatTextView orderCreditCardChargeDatesSelectionForthBtnNumText;

  @NonNull
  public final ClickableLinearLayout orderCreditCardChargeDatesSelectionSecondBtn;

  @NonNull
  public final AppCompatTextView orderCreditCardChargeDatesSelectionSecondBtnMonthText;

  @NonNull
  public final AppCompatTextView orderCreditCardChargeDatesSelectionSecondBtnNumText;

  @NonNull
  public final ClickableLinearLayout orderCreditCardChargeDatesSelectionThirdBtn;

  @NonNull
  public final AppCompatTextView orderCreditCardChargeDatesSelectionThirdBtnMonthText;

  @NonNull
  public final AppCompatTextView orderCreditCardChargeDatesSelectionThirdBtnNumText;

  /**
   * Four ShimmerProfile views, each held and looked up separately; the Group after them is a
   * distinct view with its own id.
   */
  @NonNull
  public final ShimmerProfile orderCreditCardChargeDatesShimmer1;

  @NonNull
  public final ShimmerProfile orderCreditCardChargeDatesShimmer2;

  @NonNull
  public final ShimmerProfile orderCreditCardChargeDatesShimmer3;

  @NonNull
  public final ShimmerProfile orderCreditCardChargeDatesShimmer4;

  @NonNull
  public final Group orderCreditCardChargeDatesShimmerGroup;

  /**
   * Private so that instances come only from bind, which has already checked every argument for
   * null. The argument order must match the call at the end of bind, because many parameters share
   * a type, such as the nine AppCompatTextView ones, and a swap would compile but store the wrong
   * view in a field.
   */
  private FragmentOrderCreditCardChargeDatesBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView orderCreditCardChargeDatesComment,
      @NonNull AppCompatImageView orderCreditCardChargeDatesCommentAstrix,
      @NonNull Group orderCreditCardChargeDatesGroup,
      @NonNull ConstraintLayout orderCreditCardChargeDatesLayout,
      @NonNull ClickableLinearLayout orderCreditCardChargeDatesSelectionFirstBtn,
      @NonNull AppCompatTextView orderCreditCardChargeDatesSelectionFirstBtnMonthText,
      @NonNull AppCompatTextView orderCreditCardChargeDatesSelectionFirstBtnNumText,
      @NonNull ClickableLinearLayout orderCreditCardChargeDatesSelectionForthBtn,
      @NonNull AppCompatTextView orderCreditCardChargeDatesSelectionForthBtnMonthText,
      @NonNull AppCompatTextView orderCreditCardChargeDatesSelectionForthBtnNumText,
      @NonNull ClickableLinearLayout orderCreditCardChargeDatesSelectionSecondBtn,
      @NonNull AppCompatTextView orderCreditCardChargeDatesSelectionSecondBtnMonthText,
      @NonNull AppCompatTextView orderCreditCardChargeDatesSelectionSecondBtnNumText,
      @NonNull ClickableLinearLayout orderCreditCardChargeDatesSelectionThirdBtn,
      @NonNull AppCompatTextView orderCreditCardChargeDatesSelectionThirdBtnMonthText,
      @NonNull AppCompatTextView orderCreditCardChargeDatesSelectionThirdBtnNumText,
      @NonNull ShimmerProfile orderCreditCardChargeDatesShimmer1,
      @NonNull ShimmerProfile orderCreditCardChargeDatesShimmer2,
      @NonNull ShimmerProfile orderCreditCardChargeDatesShimmer3,
      @NonNull ShimmerProfile orderCreditCardChargeDatesShimmer4,
      @NonNull Group orderCreditCardChargeDatesShimmerGroup) {
    this.rootView = rootView;
    this.orderCreditCardChargeDatesComment = orderCreditCardChargeDatesComment;
    this.orderCreditCardChargeDatesCommentAstrix = orderCreditCardChargeDatesCommentAstrix;
    this.orderCreditCardChargeDatesGroup = orderCreditCardChargeDatesGroup;
    this.orderCreditCardChargeDatesLayout = orderCreditCardChargeDatesLayout;
    this.orderCreditCardChargeDatesSelectionFirstBtn = orderCreditCardChargeDatesSelectionFirstBtn;
    this.orderCreditCardChargeDatesSelectionFirstBtnMonthText = orderCreditCardChargeDatesSelectionFirstBtnMonthText;
    this.orderCreditCardChargeDatesSelectionFirstBtnNumText = orderCreditCardChargeDatesSelectionFirstBtnNumText;
    this.orderCreditCardChargeDatesSelectionForthBtn = orderCreditCardChargeDatesSelectionForthBtn;
    this.orderCreditCardChargeDatesSelectionForthBtnMonthText = orderCreditCardChargeDatesSelectionForthBtnMonthText;
    this.orderCreditCardChargeDatesSelectionForthBtnNumText = orderCreditCardChargeDatesSelectionForthBtnNumText;
    this.orderCreditCardChargeDatesSelectionSecondBtn = orderCreditCardChargeDatesSelectionSecondBtn;
    this.orderCreditCardChargeDatesSelectionSecondBtnMonthText = orderCreditCardChargeDatesSelectionSecondBtnMonthText;
    this.orderCreditCardChargeDatesSelectionSecondBtnNumText = orderCreditCardChargeDatesSelectionSecondBtnNumText;
    this.orderCreditCardChargeDatesSelectionThirdBtn = orderCreditCardChargeDatesSelectionThirdBtn;
    this.orderCreditCardChargeDatesSelectionThirdBtnMonthText = orderCreditCardChargeDatesSelectionThirdBtnMonthText;
    this.orderCreditCardChargeDatesSelectionThirdBtnNumText = orderCreditCardChargeDatesSelectionThirdBtnNumText;
    this.orderCreditCardChargeDatesShimmer1 = orderCreditCardChargeDatesShimmer1;
    this.orderCreditCardChargeDatesShimmer2 = orderCreditCardChargeDatesShimmer2;
    this.orderCreditCardChargeDatesShimmer3 = orderCreditCardChargeDatesShimmer3;
    this.orderCreditCardChargeDatesShimmer4 = orderCreditCardChargeDatesShimmer4;
    this.orderCreditCardChargeDatesShimmerGroup = orderCreditCardChargeDatesShimmerGroup;
  }

  /**
   * Returns the ConstraintLayout given to the constructor, which is the view to hand to a fragment
   * or add to a hierarchy; its declared type narrows the View return type of ViewBinding.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent: layout parameters declared on the root element are not resolved
   * against any container, and nothing is attached.
   */
  @NonNull
  public static FragmentOrderCreditCardChargeDatesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passing a parent while attachToParent is false still lets the inflater build layout parameters
   * for that parent's type; when attachToParent is true, parent must be non-null, because addView
   * is called on it directly.
   */
  @NonNull
  public static FragmentOrderCreditCardChargeDatesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never asked to attach, so it returns the layout's own root rather than the
    // parent; attachment, if requested, is done afterwards with addView.
    View root = inflater.inflate(R.layout.fragment_order_credit_card_charge_dates, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attachment, so when a required view is missing the exception is thrown
    // with the root already added to parent.
    return FragmentOrderCreditCardChargeDatesBinding.bind(root);
  }

  /**
   * Works on any view whose tree holds these ids, not only one made by inflate, since findViewById
   * searches the root and its descendants. The final cast requires rootView itself to be a
   * ConstraintLayout, otherwise a ClassCastException is raised after all lookups succeed.
   */
  @NonNull
  public static FragmentOrderCreditCardChargeDatesBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so the first missing view can be reported by name.
    int id;
    // The labeled block gives failures a single exit: each null check breaks to the code after the
    // block with the id last assigned, while the success path returns from inside the block and
    // never reaches the throw.
    missingId: {
      // Lookups stop at the first miss. For example, if the layout lacked both shimmer_2 and
      // shimmer_group, every lookup through shimmer_1 would pass, id would hold shimmer_2's id at
      // the break, and only that name would appear in the message.
      id = R.id.order_credit_card_charge_dates_comment;
      AppCompatTextView orderCreditCardChargeDatesComment = rootView.findViewById(id);
      if (orderCreditCardChargeDatesComment == null) {
        break missingId;
      }

      id = R.id.order_credit_card_charge_dates_comment_astrix;
      AppCompatImageView orderCreditCardChargeDatesCommentAstrix = rootView.findViewById(id);
      if (orderCreditCardChargeDatesCommentAstrix == null) {
        break missingId;
      }

      id = R.id.order_credit_card_charge_dates_group;
      Group orderCreditCardChargeDatesGroup = rootView.findViewById(id);
      if (orderCreditCardChargeDatesGroup == null) {
        break missingId;
      }

      id = R.id.order_credit_card_charge_dates_layout;
      ConstraintLayout orderCreditCardChargeDatesLayout = rootView.findViewById(id);
      if (orderCreditCardChargeDatesLayout == null) {
        break missingId;
      }

      // Selection entries are looked up as first, forth, second, third, matching the field order;
      // each button is checked before its month and number texts, so when both are absent the
      // button is the one reported.
      id = R.id.order_credit_card_charge_dates_selection_first_btn;
      ClickableLinearLayout orderCreditCardChargeDatesSelectionFirstBtn = rootView.findViewById(id);
      if (orderCreditCardChargeDatesSelectionFirstBtn == null) {
        break missingId;
      }

      id = R.id.order_credit_card_charge_dates_selection_first_btn_month_text;
      AppCompatTextView orderCreditCardChargeDatesSelectionFirstBtnMonthText = rootView.findViewById(id);
      if (orderCreditCardChargeDatesSelectionFirstBtnMonthText == null) {
        break missingId;
      }

      id = R.id.order_credit_card_charge_dates_selection_first_btn_num_text;
      AppCompatTextView orderCreditCardChargeDatesSelectionFirstBtnNumText = rootView.findViewById(id);
      if (orderCreditCardChargeDatesSelectionFirstBtnNumText == null) {
        break missingId;
      }

      // A view of the wrong class under one of these ids raises ClassCastException at the typed
      // assignment, before the null check, instead of reaching the missing-id message.
      id = R.id.order_credit_card_charge_dates_selection_forth_btn;
      ClickableLinearLayout orderCreditCardChargeDatesSelectionForthBtn = rootView.findViewById(id);
      if (orderCreditCardChargeDatesSelectionForthBtn == null) {
        break missingId;
      }

      id = R.id.order_credit_card_charge_dates_selection_forth_btn_month_text;
      AppCompatTextView orderCreditCardChargeDatesSelectionForthBtnMonthText = rootView.findViewById(id);
      if (orderCreditCardChargeDatesSelectionForthBtnMonthText == null) {
        break missingId;
      }

      id = R.id.order_credit_card_charge_dates_selection_forth_btn_num_text;
      AppCompatTextView orderCreditCardChargeDatesSelectionForthBtnNumText = rootView.findViewById(id);
      if (orderCreditCardChargeDatesSelectionForthBtnNumText == null) {
        break missingId;
      }

      id = R.id.order_credit_card_charge_dates_selection_second_btn;
      ClickableLinearLayout orderCreditCardChargeDatesSelectionSecondBtn = rootView.findViewById(id);
      if (orderCreditCardChargeDatesSelectionSecondBtn == null) {
        break missingId;
      }

      id = R.id.order_credit_card_charge_dates_selection_second_btn_month_text;
      AppCompatTextView orderCreditCardChargeDatesSelectionSecondBtnMonthText = rootView.findViewById(id);
      if (orderCreditCardChargeDatesSelectionSecondBtnMonthText == null) {
        break missingId;
      }

      id = R.id.order_credit_card_charge_dates_selection_second_btn_num_text;
      AppCompatTextView orderCreditCardChargeDatesSelectionSecondBtnNumText = rootView.findViewById(id);
      if (orderCreditCardChargeDatesSelectionSecondBtnNumText == null) {
        break missingId;
      }

      id = R.id.order_credit_card_charge_dates_selection_third_btn;
      ClickableLinearLayout orderCreditCardChargeDatesSelectionThirdBtn = rootView.findViewById(id);
      if (orderCreditCardChargeDatesSelectionThirdBtn == null) {
        break missingId;
      }

      id = R.id.order_credit_card_charge_dates_selection_third_btn_month_text;
      AppCompatTextView orderCreditCardChargeDatesSelectionThirdBtnMonthText = rootView.findViewById(id);
      if (orderCreditCardChargeDatesSelectionThirdBtnMonthText == null) {
        break missingId;
      }

      id = R.id.order_credit_card_charge_dates_selection_third_btn_num_text;
      AppCompatTextView orderCreditCardChargeDatesSelectionThirdBtnNumText = rootView.findViewById(id);
      if (orderCreditCardChargeDatesSelectionThirdBtnNumText == null) {
        break missingId;
      }

      // Each shimmer view is a separate required lookup; removing one from the layout makes bind
      // throw rather than leave a null field.
      id = R.id.order_credit_card_charge_dates_shimmer_1;
      ShimmerProfile orderCreditCardChargeDatesShimmer1 = rootView.findViewById(id);
      if (orderCreditCardChargeDatesShimmer1 == null) {
        break missingId;
      }

      id = R.id.order_credit_card_charge_dates_shimmer_2;
      ShimmerProfile orderCreditCardChargeDatesShimmer2 = rootView.findViewById(id);
      if (orderCreditCardChargeDatesShimmer2 == null) {
        break missingId;
      }

      id = R.id.order_credit_card_charge_dates_shimmer_3;
      ShimmerProfile orderCreditCardChargeDatesShimmer3 = rootView.findViewById(id);
      if (orderCreditCardChargeDatesShimmer3 == null) {
        break missingId;
      }

      id = R.id.order_credit_card_charge_dates_shimmer_4;
      ShimmerProfile orderCreditCardChargeDatesShimmer4 = rootView.findViewById(id);
      if (orderCreditCardChargeDatesShimmer4 == null) {
        break missingId;
      }

      // Last lookup; reaching the return below means all twenty-one views were found.
      id = R.id.order_credit_card_charge_dates_shimmer_group;
      Group orderCreditCardChargeDatesShimmerGroup = rootView.findViewById(id);
      if (orderCreditCardChargeDatesShimmerGroup == null) {
        break missingId;
      }

      // Arguments are passed in constructor parameter order, and the cast of rootView is the only
      // type check made on the root.
      return new FragmentOrderCreditCardChargeDatesBinding((ConstraintLayout) rootView,
          orderCreditCardChargeDatesComment, orderCreditCardChargeDatesCommentAstrix,
          orderCreditCardChargeDatesGroup, orderCreditCardChargeDatesLayout,
          orderCreditCardChargeDatesSelectionFirstBtn,
          orderCreditCardChargeDatesSelectionFirstBtnMonthText,
          orderCreditCardChargeDatesSelectionFirstBtnNumText,
          orderCreditCardChargeDatesSelectionForthBtn,
          orderCreditCardChargeDatesSelectionForthBtnMonthText,
          orderCreditCardChargeDatesSelectionForthBtnNumText,
          orderCreditCardChargeDatesSelectionSecondBtn,
          orderCreditCardChargeDatesSelectionSecondBtnMonthText,
          orderCreditCardChargeDatesSelectionSecondBtnNumText,
          orderCreditCardChargeDatesSelectionThirdBtn,
          orderCreditCardChargeDatesSelectionThirdBtnMonthText,
          orderCreditCardChargeDatesSelectionThirdBtnNumText, orderCreditCardChargeDatesShimmer1,
          orderCreditCardChargeDatesShimmer2, orderCreditCardChargeDatesShimmer3,
          orderCreditCardChargeDatesShimmer4, orderCreditCardChargeDatesShimmerGroup);
    }
    // getResourceName turns the numeric id into its full name of the form package:type/entry, so
    // the message points at the exact layout entry; it throws Resources.NotFoundException if the
    // id is not a known resource.
    String missingId = rootView.getResources().getResourceName(id);
    // For instance, with only shimmer_3 absent, the message is the fixed prefix followed by the
    // full resource name of order_credit_card_charge_dates_shimmer_3.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
