/*
 * Binds a layout whose LinearLayout root holds five wrapper LinearLayouts, six dot image views and
 * six text views. Both inflate overloads hand the inflated root to bind, which looks up each child
 * by id in a fixed order and stops at the first missing one with an exception that names it. The
 * root is exposed twice, through getRoot and through text2BulletsMainLayout, because bind uses the
 * root itself for that field instead of looking it up. All references are final, so a binding
 * stays tied to the tree it was created from.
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

public final class CreditCardItemText3BulletsBinding implements ViewBinding {
  /**
   * The same object as text2BulletsMainLayout; getRoot returns it typed as LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout itemText1Wrapper;

  @NonNull
  public final LinearLayout itemText3Wrapper;

  @NonNull
  public final LinearLayout itemText4Wrapper;

  @NonNull
  public final LinearLayout itemText5Wrapper;

  /**
   * Dots and texts with the same numeric suffix are separate views looked up by separate ids; the
   * unsuffixed pair adds a sixth to the five numbered ones.
   */
  @NonNull
  public final AppCompatImageView itemTextBulletDot;

  @NonNull
  public final AppCompatImageView itemTextBulletDot1;

  @NonNull
  public final AppCompatImageView itemTextBulletDot2;

  @NonNull
  public final AppCompatImageView itemTextBulletDot3;

  @NonNull
  public final AppCompatImageView itemTextBulletDot4;

  @NonNull
  public final AppCompatImageView itemTextBulletDot5;

  @NonNull
  public final AppCompatTextView itemTextBulletText;

  @NonNull
  public final AppCompatTextView itemTextBulletText1;

  @NonNull
  public final AppCompatTextView itemTextBulletText2;

  @NonNull
  public final AppCompatTextView itemTextBulletText3;

  @NonNull
  public final AppCompatTextView itemTextBulletText4;

  @NonNull
  public final AppCompatTextView itemTextBulletText5;

  @NonNull
  public final LinearLayout itemTextWrapper;

  /**
   * Not a separate child: bind assigns the root view itself to this field, so changes made through
   * it and through getRoot affect the same LinearLayout.
   */
  @NonNull
  public final LinearLayout text2BulletsMainLayout;

  /**
   * Only bind calls this, so every argument has already been checked for null, and the first and
   * last arguments are always the same object.
   */
  private CreditCardItemText3BulletsBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout itemText1Wrapper, @NonNull LinearLayout itemText3Wrapper,
      @NonNull LinearLayout itemText4Wrapper, @NonNull LinearLayout itemText5Wrapper,
      @NonNull AppCompatImageView itemTextBulletDot,
      @NonNull AppCompatImageView itemTextBulletDot1,
      @NonNull AppCompatImageView itemTextBulletDot2,
      @NonNull AppCompatImageView itemTextBulletDot3,
      @NonNull AppCompatImageView itemTextBulletDot4,
      @NonNull AppCompatImageView itemTextBulletDot5,
      @NonNull AppCompatTextView itemTextBulletText,
      @NonNull AppCompatTextView itemTextBulletText1,
      @NonNull AppCompatTextView itemTextBulletText2,
      @NonNull AppCompatTextView itemTextBulletText3,
      @NonNull AppCompatTextView itemTextBulletText4,
      @NonNull AppCompatTextView itemTextBulletText5, @NonNull LinearLayout itemTextWrapper,
      @NonNull LinearLayout text2BulletsMainLayout) {
    this.rootView = rootView;
    this.itemText1Wrapper = itemText1Wrapper;
    this.itemText3Wrapper = itemText3Wrapper;
    this.itemText4Wrapper = itemText4Wrapper;
    this.itemText5Wrapper = itemText5Wrapper;
    this.itemTextBulletDot = itemTextBulletDot;
    this.itemTextBulletDot1 = itemTextBulletDot1;
    this.itemTextBulletDot2 = itemTextBulletDot2;
    this.itemTextBulletDot3 = itemTextBulletDot3;
    this.itemTextBulletDot4 = itemTextBulletDot4;
    this.itemTextBulletDot5 = itemTextBulletDot5;
    this.itemTextBulletText = itemTextBulletText;
    this.itemTextBulletText1 = itemTextBulletText1;
    this.itemTextBulletText2 = itemTextBulletText2;
    this.itemTextBulletText3 = itemTextBulletText3;
    this.itemTextBulletText4 = itemTextBulletText4;
    this.itemTextBulletText5 = itemTextBulletText5;
    this.itemTextWrapper = itemTextWrapper;
    this.text2BulletsMainLayout = text2BulletsMainLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Convenience overload with no parent; the root is inflated detached and without layout params
   * from a container.
   */
  @NonNull
  public static CreditCardItemText3BulletsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CreditCardItemText3BulletsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches; the optional addView below does. When attachToParent is true,
    // parent must not be null, or that call throws NullPointerException.
    View root = inflater.inflate(R.layout.credit_card_item_text_3_bullets, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CreditCardItemText3BulletsBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be named in the error.
    int id;
    // Lookups run in the order below, and when several views are absent only the first in this
    // order is reported. For example, with both item_text_4_wrapper and item_text_bullet_dot_2
    // missing, the error names the wrapper.
    missingId: {
      id = R.id.item_text_1_wrapper;
      LinearLayout itemText1Wrapper = rootView.findViewById(id);
      if (itemText1Wrapper == null) {
        break missingId;
      }

      id = R.id.item_text_3_wrapper;
      LinearLayout itemText3Wrapper = rootView.findViewById(id);
      if (itemText3Wrapper == null) {
        break missingId;
      }

      id = R.id.item_text_4_wrapper;
      LinearLayout itemText4Wrapper = rootView.findViewById(id);
      if (itemText4Wrapper == null) {
        break missingId;
      }

      id = R.id.item_text_5_wrapper;
      LinearLayout itemText5Wrapper = rootView.findViewById(id);
      if (itemText5Wrapper == null) {
        break missingId;
      }

      id = R.id.item_text_bullet_dot;
      AppCompatImageView itemTextBulletDot = rootView.findViewById(id);
      if (itemTextBulletDot == null) {
        break missingId;
      }

      id = R.id.item_text_bullet_dot_1;
      AppCompatImageView itemTextBulletDot1 = rootView.findViewById(id);
      if (itemTextBulletDot1 == null) {
        break missingId;
      }

      id = R.id.item_text_bullet_dot_2;
      AppCompatImageView itemTextBulletDot2 = rootView.findViewById(id);
      if (itemTextBulletDot2 == null) {
        break missingId;
      }

      id = R.id.item_text_bullet_dot_3;
      AppCompatImageView itemTextBulletDot3 = rootView.findViewById(id);
      if (itemTextBulletDot3 == null) {
        break missingId;
      }

      id = R.id.item_text_bullet_dot_4;
      AppCompatImageView itemTextBulletDot4 = rootView.findViewById(id);
      if (itemTextBulletDot4 == null) {
        break missingId;
      }

      id = R.id.item_text_bullet_dot_5;
      AppCompatImageView itemTextBulletDot5 = rootView.findViewById(id);
      if (itemTextBulletDot5 == null) {
        break missingId;
      }

      id = R.id.item_text_bullet_text;
      AppCompatTextView itemTextBulletText = rootView.findViewById(id);
      if (itemTextBulletText == null) {
        break missingId;
      }

      id = R.id.item_text_bullet_text_1;
      AppCompatTextView itemTextBulletText1 = rootView.findViewById(id);
      if (itemTextBulletText1 == null) {
        break missingId;
      }

      id = R.id.item_text_bullet_text_2;
      AppCompatTextView itemTextBulletText2 = rootView.findViewById(id);
      if (itemTextBulletText2 == null) {
        break missingId;
      }

      id = R.id.item_text_bullet_text_3;
      AppCompatTextView itemTextBulletText3 = rootView.findViewById(id);
      if (itemTextBulletText3 == null) {
        break missingId;
      }

      id = R.id.item_text_bullet_text_4;
      AppCompatTextView itemTextBulletText4 = rootView.findViewById(id);
      if (itemTextBulletText4 == null) {
        break missingId;
      }

      id = R.id.item_text_bullet_text_5;
      AppCompatTextView itemTextBulletText5 = rootView.findViewById(id);
      if (itemTextBulletText5 == null) {
        break missingId;
      }

      id = R.id.item_text_wrapper;
      LinearLayout itemTextWrapper = rootView.findViewById(id);
      if (itemTextWrapper == null) {
        break missingId;
      }

      // No lookup is needed because this field is the root; the cast throws ClassCastException
      // before the constructor runs if the root is not a LinearLayout.
      LinearLayout text2BulletsMainLayout = (LinearLayout) rootView;

      // Reaching this point means all seventeen looked-up children were non-null: four numbered
      // wrappers, six dots, six texts and itemTextWrapper.
      return new CreditCardItemText3BulletsBinding((LinearLayout) rootView, itemText1Wrapper,
          itemText3Wrapper, itemText4Wrapper, itemText5Wrapper, itemTextBulletDot,
          itemTextBulletDot1, itemTextBulletDot2, itemTextBulletDot3, itemTextBulletDot4,
          itemTextBulletDot5, itemTextBulletText, itemTextBulletText1, itemTextBulletText2,
          itemTextBulletText3, itemTextBulletText4, itemTextBulletText5, itemTextWrapper,
          text2BulletsMainLayout);
    }
    // The id left by the failed lookup is turned into its full package:type/entry resource name
    // for the message. Later lookups were never tried, so other views may also be missing even
    // though only this one is named.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
