/*
 * Wraps one inflated card layout whose root is a ShadowLayout. It holds typed references to three
 * text views, an image view, a constraint barrier and the root itself. Both inflate overloads
 * build the view tree from the layout resource and pass it to bind. bind finds each child by id
 * once and hands them to the private constructor, so callers use the public final fields without
 * further lookups. A binding is only created when every required view is found; otherwise bind
 * throws before any object exists.
 */
package com.velvitra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.Barrier;
import androidx.viewbinding.ViewBinding;

import com.velvitra.R;
import com.branotec.utils.widgets.shadow.ShadowLayout;

public final class ItemBlockMyCreditCardWhatHappenedOptionCardBinding implements ViewBinding {
  @NonNull
  private final ShadowLayout rootView;

  @NonNull
  public final AppCompatTextView whatHappenOptionCardDescription;

  @NonNull
  public final Barrier whatHappenOptionCardDescriptionBarrier;

  @NonNull
  public final AppCompatImageView whatHappenOptionCardImage;

  @NonNull
  public final AppCompatTextView whatHappenOptionCardSubTitle;

  @NonNull
  public final AppCompatTextView whatHappenOptionCardTitle;

  /**
   * This is the same object as rootView. bind fills it by casting the root rather than by an id
   * lookup, so it has no step in the missing-view check.
   */
  @NonNull
  public final ShadowLayout whatHappenOptionLayout;

  private ItemBlockMyCreditCardWhatHappenedOptionCardBinding(@NonNull ShadowLayout rootView,
      @NonNull AppCompatTextView whatHappenOptionCardDescription,
      @NonNull Barrier whatHappenOptionCardDescriptionBarrier,
      @NonNull AppCompatImageView whatHappenOptionCardImage,
      @NonNull AppCompatTextView whatHappenOptionCardSubTitle,
      @NonNull AppCompatTextView whatHappenOptionCardTitle,
      @NonNull ShadowLayout whatHappenOptionLayout) {
    this.rootView = rootView;
    this.whatHappenOptionCardDescription = whatHappenOptionCardDescription;
    this.whatHappenOptionCardDescriptionBarrier = whatHappenOptionCardDescriptionBarrier;
    this.whatHappenOptionCardImage = whatHappenOptionCardImage;
    this.whatHappenOptionCardSubTitle = whatHappenOptionCardSubTitle;
    this.whatHappenOptionCardTitle = whatHappenOptionCardTitle;
    this.whatHappenOptionLayout = whatHappenOptionLayout;
  }

  @Override
  @NonNull
  public ShadowLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemBlockMyCreditCardWhatHappenedOptionCardBinding inflate(
      @NonNull LayoutInflater inflater) {
    // With a null parent, the root's layout_ attributes get no LayoutParams from a container, so
    // the caller must add the returned view with its own params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemBlockMyCreditCardWhatHappenedOptionCardBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while attach is false lets the parent build LayoutParams from the root's
    // layout attributes, yet the returned view stays the inflated root rather than the parent.
    // Attaching is done just below with addView, so a true attachToParent with a null parent fails
    // there with a NullPointerException.
    View root = inflater.inflate(R.layout.item_block_my_credit_card_what_happened_option_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemBlockMyCreditCardWhatHappenedOptionCardBinding bind(@NonNull View rootView) {
    // Looks up each required view; the first missing one is reported by its resource name.
    int id;
    // A break out of this labeled block skips the return, and id still holds the id of the lookup
    // that failed. For example, a missing image view leaves id at what_happen_option_card_image,
    // which the message below then names.
    missingId: {
      id = R.id.what_happen_option_card_description;
      // The generic findViewById result is checked against the declared type on assignment. A view
      // with this id but another class therefore throws ClassCastException instead of reaching the
      // null check.
      AppCompatTextView whatHappenOptionCardDescription = rootView.findViewById(id);
      if (whatHappenOptionCardDescription == null) {
        break missingId;
      }

      id = R.id.what_happen_option_card_description_barrier;
      Barrier whatHappenOptionCardDescriptionBarrier = rootView.findViewById(id);
      if (whatHappenOptionCardDescriptionBarrier == null) {
        break missingId;
      }

      id = R.id.what_happen_option_card_image;
      AppCompatImageView whatHappenOptionCardImage = rootView.findViewById(id);
      if (whatHappenOptionCardImage == null) {
        break missingId;
      }

      id = R.id.what_happen_option_card_sub_title;
      AppCompatTextView whatHappenOptionCardSubTitle = rootView.findViewById(id);
      if (whatHappenOptionCardSubTitle == null) {
        break missingId;
      }

      id = R.id.what_happen_option_card_title;
      AppCompatTextView whatHappenOptionCardTitle = rootView.findViewById(id);
      if (whatHappenOptionCardTitle == null) {
        break missingId;
      }

      // The root is cast, not looked up. A root that is not a ShadowLayout throws
      // ClassCastException here, and only after all five child lookups have passed.
      ShadowLayout whatHappenOptionLayout = (ShadowLayout) rootView;

      return new ItemBlockMyCreditCardWhatHappenedOptionCardBinding((ShadowLayout) rootView,
          whatHappenOptionCardDescription, whatHappenOptionCardDescriptionBarrier,
          whatHappenOptionCardImage, whatHappenOptionCardSubTitle, whatHappenOptionCardTitle,
          whatHappenOptionLayout);
    }
    // Reached only through a break, so id is always one of the five child ids assigned above and
    // never the root's.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
