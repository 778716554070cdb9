/*
 * Binds the views of the fragment_block_my_credit_card_step2 layout: bullet rows, texts, an
 * animation view and shimmer placeholders, each held in a public final field. The inflate
 * overloads create the tree and give its root to bind. bind finds eleven child ids in a fixed
 * order and calls the private constructor only when all of them are present. Otherwise it throws a
 * NullPointerException naming the first missing resource.
 */
package com.velvitra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.velvitra.R;
import com.branotec.utils.widgets.shimmer.ShimmerTextView;

public final class FragmentBlockMyCreditCardStep2Binding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout blockMyCreditCardLinearLayout;

  @NonNull
  public final LinearLayout blockMyCreditCardLinearLayoutBullet1;

  @NonNull
  public final LinearLayout blockMyCreditCardLinearLayoutBullet2;

  /**
   * These two shimmer fields are looked up by ids named for step 1, so the step 2 layout must
   * define block_my_credit_card_step1_shimmer_bottom and block_my_credit_card_step1_shimmer_top.
   */
  @NonNull
  public final ShimmerTextView blockMyCreditCardStep1ShimmerBottom;

  @NonNull
  public final ShimmerTextView blockMyCreditCardStep1ShimmerTop;

  @NonNull
  public final AppCompatTextView blockMyCreditCardStep2BulletText;

  @NonNull
  public final AppCompatTextView blockMyCreditCardStep2BulletText2;

  /**
   * A ConstraintLayout Group whose visibility applies to each view the layout lists for it, so the
   * step content can be shown or hidden as a unit.
   */
  @NonNull
  public final Group blockMyCreditCardStep2Group;

  /**
   * A Lottie animation view; this class only locates it and sets no animation or playback state.
   */
  @NonNull
  public final LottieAnimationView blockMyCreditCardStep2ImageLotti;

  /**
   * A separate Group for the shimmer placeholders, so they can be toggled apart from the content
   * group above.
   */
  @NonNull
  public final Group blockMyCreditCardStep2ShimmerGroup;

  @NonNull
  public final AppCompatTextView blockMyCreditCardStep2Text;

  /**
   * The order matches the call in bind; several parameters share LinearLayout, AppCompatTextView
   * or Group, so a swap would compile but bind the wrong view.
   */
  private FragmentBlockMyCreditCardStep2Binding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout blockMyCreditCardLinearLayout,
      @NonNull LinearLayout blockMyCreditCardLinearLayoutBullet1,
      @NonNull LinearLayout blockMyCreditCardLinearLayoutBullet2,
      @NonNull ShimmerTextView blockMyCreditCardStep1ShimmerBottom,
      @NonNull ShimmerTextView blockMyCreditCardStep1ShimmerTop,
      @NonNull AppCompatTextView blockMyCreditCardStep2BulletText,
      @NonNull AppCompatTextView blockMyCreditCardStep2BulletText2,
      @NonNull Group blockMyCreditCardStep2Group,
      @NonNull LottieAnimationView blockMyCreditCardStep2ImageLotti,
      @NonNull Group blockMyCreditCardStep2ShimmerGroup,
      @NonNull AppCompatTextView blockMyCreditCardStep2Text) {
    this.rootView = rootView;
    this.blockMyCreditCardLinearLayout = blockMyCreditCardLinearLayout;
    this.blockMyCreditCardLinearLayoutBullet1 = blockMyCreditCardLinearLayoutBullet1;
    this.blockMyCreditCardLinearLayoutBullet2 = blockMyCreditCardLinearLayoutBullet2;
    this.blockMyCreditCardStep1ShimmerBottom = blockMyCreditCardStep1ShimmerBottom;
    this.blockMyCreditCardStep1ShimmerTop = blockMyCreditCardStep1ShimmerTop;
    this.blockMyCreditCardStep2BulletText = blockMyCreditCardStep2BulletText;
    this.blockMyCreditCardStep2BulletText2 = blockMyCreditCardStep2BulletText2;
    this.blockMyCreditCardStep2Group = blockMyCreditCardStep2Group;
    this.blockMyCreditCardStep2ImageLotti = blockMyCreditCardStep2ImageLotti;
    this.blockMyCreditCardStep2ShimmerGroup = blockMyCreditCardStep2ShimmerGroup;
    this.blockMyCreditCardStep2Text = blockMyCreditCardStep2Text;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBlockMyCreditCardStep2Binding inflate(@NonNull LayoutInflater inflater) {
    // Passing a null parent and false means the root gets no layout params from a parent until
    // some container adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBlockMyCreditCardStep2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached and attached by hand below; a true attachToParent needs a non-null parent
    // for addView.
    View root = inflater.inflate(R.layout.fragment_block_my_credit_card_step2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBlockMyCreditCardStep2Binding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Any break leaves the block with id set to the id just searched, and control falls through to
    // the throw after the block.
    missingId: {
      id = R.id.block_my_credit_card_linear_layout;
      LinearLayout blockMyCreditCardLinearLayout = rootView.findViewById(id);
      if (blockMyCreditCardLinearLayout == null) {
        break missingId;
      }

      id = R.id.block_my_credit_card_linear_layout_bullet_1;
      LinearLayout blockMyCreditCardLinearLayoutBullet1 = rootView.findViewById(id);
      if (blockMyCreditCardLinearLayoutBullet1 == null) {
        break missingId;
      }

      id = R.id.block_my_credit_card_linear_layout_bullet_2;
      LinearLayout blockMyCreditCardLinearLayoutBullet2 = rootView.findViewById(id);
      if (blockMyCreditCardLinearLayoutBullet2 == null) {
        break missingId;
      }

      // Lookups run alphabetically by id, so if the bullet_2 row and the step2 text are both
      // absent, the error names bullet_2, the earlier check.
      id = R.id.block_my_credit_card_step1_shimmer_bottom;
      ShimmerTextView blockMyCreditCardStep1ShimmerBottom = rootView.findViewById(id);
      if (blockMyCreditCardStep1ShimmerBottom == null) {
        break missingId;
      }

      id = R.id.block_my_credit_card_step1_shimmer_top;
      ShimmerTextView blockMyCreditCardStep1ShimmerTop = rootView.findViewById(id);
      if (blockMyCreditCardStep1ShimmerTop == null) {
        break missingId;
      }

      id = R.id.block_my_credit_card_step2_bullet_text;
      AppCompatTextView blockMyCreditCardStep2BulletText = rootView.findViewById(id);
      if (blockMyCreditCardStep2BulletText == null) {
        break missingId;
      }

      id = R.id.block_my_credit_card_step2_bullet_text2;
      AppCompatTextView blockMyCreditCardStep2BulletText2 = rootView.findViewById(id);
      if (blockMyCreditCardStep2BulletText2 == null) {
        break missingId;
      }

      id = R.id.block_my_credit_card_step2_group;
      Group blockMyCreditCardStep2Group = rootView.findViewById(id);
      if (blockMyCreditCardStep2Group == null) {
        break missingId;
      }

      // findViewById casts to LottieAnimationView; a different widget type under this id fails
      // with a ClassCastException at this assignment, not with the null path.
      id = R.id.block_my_credit_card_step2_image_lotti;
      LottieAnimationView blockMyCreditCardStep2ImageLotti = rootView.findViewById(id);
      if (blockMyCreditCardStep2ImageLotti == null) {
        break missingId;
      }

      id = R.id.block_my_credit_card_step2_shimmer_group;
      Group blockMyCreditCardStep2ShimmerGroup = rootView.findViewById(id);
      if (blockMyCreditCardStep2ShimmerGroup == null) {
        break missingId;
      }

      id = R.id.block_my_credit_card_step2_text;
      AppCompatTextView blockMyCreditCardStep2Text = rootView.findViewById(id);
      if (blockMyCreditCardStep2Text == null) {
        break missingId;
      }

      // Reached only after all eleven lookups succeed, so each field of the new holder is
      // non-null; the root cast requires a ConstraintLayout root.
      return new FragmentBlockMyCreditCardStep2Binding((ConstraintLayout) rootView,
          blockMyCreditCardLinearLayout, blockMyCreditCardLinearLayoutBullet1,
          blockMyCreditCardLinearLayoutBullet2, blockMyCreditCardStep1ShimmerBottom,
          blockMyCreditCardStep1ShimmerTop, blockMyCreditCardStep2BulletText,
          blockMyCreditCardStep2BulletText2, blockMyCreditCardStep2Group,
          blockMyCreditCardStep2ImageLotti, blockMyCreditCardStep2ShimmerGroup,
          blockMyCreditCardStep2Text);
    }
    // getResourceName gives the id's full package:type/entry name for the message, and it throws
    // if the id has no resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
