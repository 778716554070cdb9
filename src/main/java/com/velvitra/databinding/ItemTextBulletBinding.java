/*
 * Binds the item_text_bullet layout: a LinearLayout root holding an AppCompatImageView under
 * item_text_bullet_dot and an AppCompatTextView under
 * redemption_credit_card_step4_item_text_bullet_text1. inflate creates the layout and passes its
 * root to bind. bind looks up the two children, throws naming the first id it cannot find, and
 * otherwise builds the binding. The root needs no lookup and is exposed twice, through getRoot and
 * textBulletMainLayout.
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
import androidx.viewbinding.ViewBinding;

import com.velvitra.R;

public final class ItemTextBulletBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatImageView itemTextBulletDot;

  @NonNull
  public final AppCompatTextView redemptionCreditCardStep4ItemTextBulletText1;

  /**
   * Same object as rootView. bind takes it from the root itself rather than by an id lookup, so it
   * can never be reported missing.
   */
  @NonNull
  public final LinearLayout textBulletMainLayout;

  private ItemTextBulletBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatImageView itemTextBulletDot,
      @NonNull AppCompatTextView redemptionCreditCardStep4ItemTextBulletText1,
      @NonNull LinearLayout textBulletMainLayout) {
    this.rootView = rootView;
    this.itemTextBulletDot = itemTextBulletDot;
    this.redemptionCreditCardStep4ItemTextBulletText1 = redemptionCreditCardStep4ItemTextBulletText1;
    this.textBulletMainLayout = textBulletMainLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTextBulletBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTextBulletBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so that inflate returns the layout root. parent, when given, supplies
    // layout params and receives the root only if attachToParent is true.
    View root = inflater.inflate(R.layout.item_text_bullet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTextBulletBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so the first missing one is reported by name.
    int id;
    missingId: {
      id = R.id.item_text_bullet_dot;
      AppCompatImageView itemTextBulletDot = rootView.findViewById(id);
      if (itemTextBulletDot == null) {
        break missingId;
      }

      // Checked after the dot, so with both views absent only item_text_bullet_dot is named.
      id = R.id.redemption_credit_card_step4_item_text_bullet_text1;
      AppCompatTextView redemptionCreditCardStep4ItemTextBulletText1 = rootView.findViewById(id);
      if (redemptionCreditCardStep4ItemTextBulletText1 == null) {
        break missingId;
      }

      // The root is reused as textBulletMainLayout. A root that is not a LinearLayout throws
      // ClassCastException here, before construction.
      LinearLayout textBulletMainLayout = (LinearLayout) rootView;

      return new ItemTextBulletBinding((LinearLayout) rootView, itemTextBulletDot,
          redemptionCreditCardStep4ItemTextBulletText1, textBulletMainLayout);
    }
    // The message carries the full resource name of the first id whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
