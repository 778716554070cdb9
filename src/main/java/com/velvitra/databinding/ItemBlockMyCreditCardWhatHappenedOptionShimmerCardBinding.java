/*
 * Wraps the placeholder version of a card layout: a ShadowLayout root holding four ShimmerTextView
 * widgets and one ShimmerProfile. inflate creates the tree from the layout resource and defers to
 * bind. bind looks up the five children in turn and passes them to the private constructor.
 * Callers reach the placeholders through the public final fields, and a binding exists only when
 * all five were found.
 */
package com.velvitra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.velvitra.R;
import com.branotec.utils.widgets.shadow.ShadowLayout;
import com.branotec.utils.widgets.shimmer.ShimmerProfile;
import com.branotec.utils.widgets.shimmer.ShimmerTextView;

public final class ItemBlockMyCreditCardWhatHappenedOptionShimmerCardBinding implements ViewBinding {
  /**
   * This is the view handed to bind, cast to ShadowLayout, and it is what getRoot returns. No
   * child field refers to it.
   */
  @NonNull
  private final ShadowLayout rootView;

  @NonNull
  public final ShimmerTextView whatHappenOptionShimmerCardDescriptionBottom;

  @NonNull
  public final ShimmerTextView whatHappenOptionShimmerCardDescriptionTop;

  /**
   * The only field not typed ShimmerTextView. Its lookup assigns the found view to ShimmerProfile,
   * so a view of another class carrying this id throws ClassCastException.
   */
  @NonNull
  public final ShimmerProfile whatHappenOptionShimmerCardImage;

  @NonNull
  public final ShimmerTextView whatHappenOptionShimmerCardSubTitle;

  @NonNull
  public final ShimmerTextView whatHappenOptionShimmerCardTitle;

  private ItemBlockMyCreditCardWhatHappenedOptionShimmerCardBinding(@NonNull ShadowLayout rootView,
      @NonNull ShimmerTextView whatHappenOptionShimmerCardDescriptionBottom,
      @NonNull ShimmerTextView whatHappenOptionShimmerCardDescriptionTop,
      @NonNull ShimmerProfile whatHappenOptionShimmerCardImage,
      @NonNull ShimmerTextView whatHappenOptionShimmerCardSubTitle,
      @NonNull ShimmerTextView whatHappenOptionShimmerCardTitle) {
    this.rootView = rootView;
    this.whatHappenOptionShimmerCardDescriptionBottom = whatHappenOptionShimmerCardDescriptionBottom;
    this.whatHappenOptionShimmerCardDescriptionTop = whatHappenOptionShimmerCardDescriptionTop;
    this.whatHappenOptionShimmerCardImage = whatHappenOptionShimmerCardImage;
    this.whatHappenOptionShimmerCardSubTitle = whatHappenOptionShimmerCardSubTitle;
    this.whatHappenOptionShimmerCardTitle = whatHappenOptionShimmerCardTitle;
  }

  @Override
  @NonNull
  public ShadowLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemBlockMyCreditCardWhatHappenedOptionShimmerCardBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemBlockMyCreditCardWhatHappenedOptionShimmerCardBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies LayoutParams for the root's layout attributes here. The actual attach
    // is the addView call below, which needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.item_block_my_credit_card_what_happened_option_shimmer_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemBlockMyCreditCardWhatHappenedOptionShimmerCardBinding bind(
      @NonNull View rootView) {
    // Looks up each required view; the first missing one is reported by its resource name.
    int id;
    // On a failed lookup, the break jumps past the return with id left at the failing lookup's id.
    // For example, if the top description is missing, id is
    // what_happen_option_shimmer_card_description_top.
    missingId: {
      id = R.id.what_happen_option_shimmer_card_description_bottom;
      ShimmerTextView whatHappenOptionShimmerCardDescriptionBottom = rootView.findViewById(id);
      if (whatHappenOptionShimmerCardDescriptionBottom == null) {
        break missingId;
      }

      id = R.id.what_happen_option_shimmer_card_description_top;
      ShimmerTextView whatHappenOptionShimmerCardDescriptionTop = rootView.findViewById(id);
      if (whatHappenOptionShimmerCardDescriptionTop == null) {
        break missingId;
      }

      id = R.id.what_happen_option_shimmer_card_image;
      ShimmerProfile whatHappenOptionShimmerCardImage = rootView.findViewById(id);
      if (whatHappenOptionShimmerCardImage == null) {
        break missingId;
      }

      id = R.id.what_happen_option_shimmer_card_sub_title;
      ShimmerTextView whatHappenOptionShimmerCardSubTitle = rootView.findViewById(id);
      if (whatHappenOptionShimmerCardSubTitle == null) {
        break missingId;
      }

      id = R.id.what_happen_option_shimmer_card_title;
      ShimmerTextView whatHappenOptionShimmerCardTitle = rootView.findViewById(id);
      if (whatHappenOptionShimmerCardTitle == null) {
        break missingId;
      }

      // The root cast comes only after all five lookups succeed. A missing child is therefore
      // reported before a root of the wrong class would raise ClassCastException.
      return new ItemBlockMyCreditCardWhatHappenedOptionShimmerCardBinding((ShadowLayout) rootView,
          whatHappenOptionShimmerCardDescriptionBottom, whatHappenOptionShimmerCardDescriptionTop,
          whatHappenOptionShimmerCardImage, whatHappenOptionShimmerCardSubTitle,
          whatHappenOptionShimmerCardTitle);
    }
    // Reached only by a break, so id names the first child that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
