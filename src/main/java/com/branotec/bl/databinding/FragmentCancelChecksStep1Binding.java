/*
 * Binds the views of the fragment_cancel_checks_step1 layout to typed, final fields so that
 * callers need no repeated findViewById lookups. A caller either uses inflate, which inflates the
 * layout and hands its root to bind, or calls bind directly on a root inflated elsewhere. bind
 * looks up each required child by resource ID in a fixed order and stops at the first one not
 * found, throwing a NullPointerException that names that ID. Only when every view is found does it
 * pass them all to the private constructor, so any instance that exists holds a reference for
 * every field.
 */
package com.branotec.bl.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;

import com.branotec.bl.R;
import com.branotec.utils.widgets.shimmer.ShimmerTextView;
import com.branotec.utils.widgets.view.BottomBarView;
import com.branotec.utils.widgets.view.UpperGreyHeader;

/**
 * The three option groups (few checks, signed check, unsigned check) each have the same seven
 * views, and each view is found by its own ID. Beside the groups there are the bottom bar button,
 * error text, header, image and scroll view.
 */
public final class FragmentCancelChecksStep1Binding implements ViewBinding {
  /**
   * Root of the bound layout, returned by getRoot; the same object is also exposed through
   * cancelChecksStep1ScrollView.
   */
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final BottomBarView cancelChecksStep1Button;

  @NonNull
  public final AppCompatTextView cancelChecksStep1Error;

  /**
   * Start of the few-checks group. Like the signed and unsigned groups below, it has a cover view,
   * a radio button, a shimmering radio button, and a subtitle and title, each with its own
   * ShimmerTextView. The cover views are typed as plain View, so any view class carrying the ID is
   * accepted.
   */
  @NonNull
  public final View cancelChecksStep1FewChecksCover;

  @NonNull
  public final AppCompatRadioButton cancelChecksStep1FewChecksRadioButton;

  @NonNull
  public final AppCompatRadioButton cancelChecksStep1FewChecksRadioButtonShimmering;

  @NonNull
  public final AppCompatTextView cancelChecksStep1FewChecksSubtitle;

  @NonNull
  public final ShimmerTextView cancelChecksStep1FewChecksSubtitleShimmer;

  @NonNull
  public final AppCompatTextView cancelChecksStep1FewChecksTitle;

  @NonNull
  public final ShimmerTextView cancelChecksStep1FewChecksTitleShimmer;

  @NonNull
  public final UpperGreyHeader cancelChecksStep1Header;

  @NonNull
  public final AppCompatImageView cancelChecksStep1Image;

  /**
   * Not looked up by ID: bind assigns the root view itself here, so this field and getRoot()
   * return one object.
   */
  @NonNull
  public final NestedScrollView cancelChecksStep1ScrollView;

  @NonNull
  public final AppCompatRadioButton cancelChecksStep1SignedCheckRadioButton;

  @NonNull
  public final AppCompatRadioButton cancelChecksStep1SignedCheckRadioButtonShimmering;

  @NonNull
  public final AppCompatTextView cancelChecksStep1SignedCheckSubtitle;

  @NonNull
  public final ShimmerTextView cancelChecksStep1SignedCheckSubtitleShimmer;

  @NonNull
  public final AppCompatTextView cancelChecksStep1SignedCheckTitle;

  @NonNull
  public final ShimmerTextView cancelChecksStep1SignedCheckTitleShimmer;

  @NonNull
  public final View cancelChecksStep1SignedChecksCover;

  @NonNull
  public final AppCompatRadioButton cancelChecksStep1UnsignedCheckRadioButton;

  @NonNull
  public final AppCompatRadioButton cancelChecksStep1UnsignedCheckRadioButtonShimmering;

  @NonNull
  public final AppCompatTextView cancelChecksStep1UnsignedCheckSubtitle;

  @NonNull
  public final ShimmerTextView cancelChecksStep1UnsignedCheckSubtitleShimmer;

  @NonNull
  public final AppCompatTextView cancelChecksStep1UnsignedCheckTitle;

  @NonNull
  public final ShimmerTextView cancelChecksStep1UnsignedCheckTitleShimmer;

  @NonNull
  public final View cancelChecksStep1UnsignedChecksCover;

  /**
   * Private, so that instances come only from bind, which supplies views that are all non-null and
   * all found under the same root; the constructor only stores references and checks nothing
   * itself.
   */
  private FragmentCancelChecksStep1Binding(@NonNull NestedScrollView rootView,
      @NonNull BottomBarView cancelChecksStep1Button,
      @NonNull AppCompatTextView cancelChecksStep1Error,
      @NonNull View cancelChecksStep1FewChecksCover,
      @NonNull AppCompatRadioButton cancelChecksStep1FewChecksRadioButton,
      @NonNull AppCompatRadioButton cancelChecksStep1FewChecksRadioButtonShimmering,
      @NonNull AppCompatTextView cancelChecksStep1FewChecksSubtitle,
      @NonNull ShimmerTextView cancelChecksStep1FewChecksSubtitleShimmer,
      @NonNull AppCompatTextView cancelChecksStep1FewChecksTitle,
      @NonNull ShimmerTextView cancelChecksStep1FewChecksTitleShimmer,
      @NonNull UpperGreyHeader cancelChecksStep1Header,
      @NonNull AppCompatImageView cancelChecksStep1Image,
      @NonNull NestedScrollView cancelChecksStep1ScrollView,
      @NonNull AppCompatRadioButton cancelChecksStep1SignedCheckRadioButton,
      @NonNull AppCompatRadioButton cancelChecksStep1SignedCheckRadioButtonShimmering,
      @NonNull AppCompatTextView cancelChecksStep1SignedCheckSubtitle,
      @NonNull ShimmerTextView cancelChecksStep1SignedCheckSubtitleShimmer,
      @NonNull AppCompatTextView cancelChecksStep1SignedCheckTitle,
      @NonNull ShimmerTextView cancelChecksStep1SignedCheckTitleShimmer,
      @NonNull View cancelChecksStep1SignedChecksCover,
      @NonNull AppCompatRadioButton cancelChecksStep1UnsignedCheckRadioButton,
      @NonNull AppCompatRadioButton cancelChecksStep1UnsignedCheckRadioButtonShimmering,
      @NonNull AppCompatTextView cancelChecksStep1UnsignedCheckSubtitle,
      @NonNull ShimmerTextView cancelChecksStep1UnsignedCheckSubtitleShimmer,
      @NonNull AppCompatTextView cancelChecksStep1UnsignedCheckTitle,
      @NonNull ShimmerTextView cancelChecksStep1UnsignedCheckTitleShimmer,
      @NonNull View cancelChecksStep1UnsignedChecksCover) {
    this.rootView = rootView;
    this.cancelChecksStep1Button = cancelChecksStep1Button;
    this.cancelChecksStep1Error = cancelChecksStep1Error;
    this.cancelChecksStep1FewChecksCover = cancelChecksStep1FewChecksCover;
    this.cancelChecksStep1FewChecksRadioButton = cancelChecksStep1FewChecksRadioButton;
    this.cancelChecksStep1FewChecksRadioButtonShimmering = cancelChecksStep1FewChecksRadioButtonShimmering;
    this.cancelChecksStep1FewChecksSubtitle = cancelChecksStep1FewChecksSubtitle;
    this.cancelChecksStep1FewChecksSubtitleShimmer = cancelChecksStep1FewChecksSubtitleShimmer;
    this.cancelChecksStep1FewChecksTitle = cancelChecksStep1FewChecksTitle;
    this.cancelChecksStep1FewChecksTitleShimmer = cancelChecksStep1FewChecksTitleShimmer;
    this.cancelChecksStep1Header = cancelChecksStep1Header;
    this.cancelChecksStep1Image = cancelChecksStep1Image;
    this.cancelChecksStep1ScrollView = cancelChecksStep1ScrollView;
    this.cancelChecksStep1SignedCheckRadioButton = cancelChecksStep1SignedCheckRadioButton;
    this.cancelChecksStep1SignedCheckRadioButtonShimmering = cancelChecksStep1SignedCheckRadioButtonShimmering;
    this.cancelChecksStep1SignedCheckSubtitle = cancelChecksStep1SignedCheckSubtitle;
    this.cancelChecksStep1SignedCheckSubtitleShimmer = cancelChecksStep1SignedCheckSubtitleShimmer;
    this.cancelChecksStep1SignedCheckTitle = cancelChecksStep1SignedCheckTitle;
    this.cancelChecksStep1SignedCheckTitleShimmer = cancelChecksStep1SignedCheckTitleShimmer;
    this.cancelChecksStep1SignedChecksCover = cancelChecksStep1SignedChecksCover;
    this.cancelChecksStep1UnsignedCheckRadioButton = cancelChecksStep1UnsignedCheckRadioButton;
    this.cancelChecksStep1UnsignedCheckRadioButtonShimmering = cancelChecksStep1UnsignedCheckRadioButtonShimmering;
    this.cancelChecksStep1UnsignedCheckSubtitle = cancelChecksStep1UnsignedCheckSubtitle;
    this.cancelChecksStep1UnsignedCheckSubtitleShimmer = cancelChecksStep1UnsignedCheckSubtitleShimmer;
    this.cancelChecksStep1UnsignedCheckTitle = cancelChecksStep1UnsignedCheckTitle;
    this.cancelChecksStep1UnsignedCheckTitleShimmer = cancelChecksStep1UnsignedCheckTitleShimmer;
    this.cancelChecksStep1UnsignedChecksCover = cancelChecksStep1UnsignedChecksCover;
  }

  /**
   * Narrows the return type from View to NestedScrollView, so callers can use scroll methods
   * without a cast.
   */
  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  /**
   * The parent supplies layout parameters during inflation even when not attaching; passing
   * attachToParent true with a null parent ends in a NullPointerException at addView.
   */
  @NonNull
  public static FragmentCancelChecksStep1Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false and adding the view afterwards means bind always receives
    // the layout root; inflating with attach true would return the parent instead.
    View root = inflater.inflate(R.layout.fragment_cancel_checks_step1, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on a root inflated elsewhere, but that root must be a NestedScrollView or the casts
   * below throw ClassCastException. It must also contain every ID looked up below.
   */
  @NonNull
  public static FragmentCancelChecksStep1Binding bind(@NonNull View rootView) {
    // Holds the ID of the lookup in progress, so after a break the code past the block knows which
    // view was not found.
    int id;
    // Labeled block: each failed lookup breaks to the throw after it, and only a run with no
    // failure reaches the return inside. Lookups run in field-name order, so if both the error
    // view and the image view were absent, only the error view's ID, which is checked first, would
    // be reported.
    missingId: {
      id = R.id.cancel_checks_step1_button;
      // findViewById searches the root and its descendants. Its generic result is cast to the
      // declared type on assignment, so a view of another class with this ID fails with
      // ClassCastException rather than through the missing-ID path.
      BottomBarView cancelChecksStep1Button = rootView.findViewById(id);
      if (cancelChecksStep1Button == null) {
        break missingId;
      }

      id = R.id.cancel_checks_step1_error;
      AppCompatTextView cancelChecksStep1Error = rootView.findViewById(id);
      if (cancelChecksStep1Error == null) {
        break missingId;
      }

      id = R.id.cancel_checks_step1_few_checks_cover;
      View cancelChecksStep1FewChecksCover = rootView.findViewById(id);
      if (cancelChecksStep1FewChecksCover == null) {
        break missingId;
      }

      id = R.id.cancel_checks_step1_few_checks_radio_button;
      AppCompatRadioButton cancelChecksStep1FewChecksRadioButton = rootView.findViewById(id);
      if (cancelChecksStep1FewChecksRadioButton == null) {
        break missingId;
      }

      id = R.id.cancel_checks_step1_few_checks_radio_button_shimmering;
      AppCompatRadioButton cancelChecksStep1FewChecksRadioButtonShimmering = rootView.findViewById(id);
      if (cancelChecksStep1FewChecksRadioButtonShimmering == null) {
        break missingId;
      }

      id = R.id.cancel_checks_step1_few_checks_subtitle;
      AppCompatTextView cancelChecksStep1FewChecksSubtitle = rootView.findViewById(id);
      if (cancelChecksStep1FewChecksSubtitle == null) {
        break missingId;
      }

      id = R.id.cancel_checks_step1_few_checks_subtitle_shimmer;
      ShimmerTextView cancelChecksStep1FewChecksSubtitleShimmer = rootView.findViewById(id);
      if (cancelChecksStep1FewChecksSubtitleShimmer == null) {
        break missingId;
      }

      id = R.id.cancel_checks_step1_few_checks_title;
      AppCompatTextView cancelChecksStep1FewChecksTitle = rootView.findViewById(id);
      if (cancelChecksStep1FewChecksTitle == null) {
        break missingId;
      }

      id = R.id.cancel_checks_step1_few_checks_title_shimmer;
      ShimmerTextView cancelChecksStep1FewChecksTitleShimmer = rootView.findViewById(id);
      if (cancelChecksStep1FewChecksTitleShimmer == null) {
        break missingId;
      }

      id = R.id.cancel_checks_step1_header;
      UpperGreyHeader cancelChecksStep1Header = rootView.findViewById(id);
      if (cancelChecksStep1Header == null) {
        break missingId;
      }

      id = R.id.cancel_checks_step1_image;
      AppCompatImageView cancelChecksStep1Image = rootView.findViewById(id);
      if (cancelChecksStep1Image == null) {
        break missingId;
      }

      // No lookup and no null check: the root itself serves as the scroll view. id still holds the
      // image ID here, but nothing breaks before id is reassigned.
      NestedScrollView cancelChecksStep1ScrollView = (NestedScrollView) rootView;

      id = R.id.cancel_checks_step1_signed_check_radio_button;
      AppCompatRadioButton cancelChecksStep1SignedCheckRadioButton = rootView.findViewById(id);
      if (cancelChecksStep1SignedCheckRadioButton == null) {
        break missingId;
      }

      id = R.id.cancel_checks_step1_signed_check_radio_button_shimmering;
      AppCompatRadioButton cancelChecksStep1SignedCheckRadioButtonShimmering = rootView.findViewById(id);
      if (cancelChecksStep1SignedCheckRadioButtonShimmering == null) {
        break missingId;
      }

      id = R.id.cancel_checks_step1_signed_check_subtitle;
      AppCompatTextView cancelChecksStep1SignedCheckSubtitle = rootView.findViewById(id);
      if (cancelChecksStep1SignedCheckSubtitle == null) {
        break missingId;
      }

      id = R.id.cancel_checks_step1_signed_check_subtitle_shimmer;
      ShimmerTextView cancelChecksStep1SignedCheckSubtitleShimmer = rootView.findViewById(id);
      if (cancelChecksStep1SignedCheckSubtitleShimmer == null) {
        break missingId;
      }

      id = R.id.cancel_checks_step1_signed_check_title;
      AppCompatTextView cancelChecksStep1SignedCheckTitle = rootView.findViewById(id);
      if (cancelChecksStep1SignedCheckTitle == null) {
        break missingId;
      }

      id = R.id.cancel_checks_step1_signed_check_title_shimmer;
      ShimmerTextView cancelChecksStep1SignedCheckTitleShimmer = rootView.findViewById(id);
      if (cancelChecksStep1SignedCheckTitleShimmer == null) {
        break missingId;
      }

      id = R.id.cancel_checks_step1_signed_checks_cover;
      View cancelChecksStep1SignedChecksCover = rootView.findViewById(id);
      if (cancelChecksStep1SignedChecksCover == null) {
        break missingId;
      }

      id = R.id.cancel_checks_step1_unsigned_check_radio_button;
      AppCompatRadioButton cancelChecksStep1UnsignedCheckRadioButton = rootView.findViewById(id);
      if (cancelChecksStep1UnsignedCheckRadioButton == null) {
        break missingId;
      }

      id = R.id.cancel_checks_step1_unsigned_check_radio_button_shimmering;
      AppCompatRadioButton cancelChecksStep1UnsignedCheckRadioButtonShimmering = rootView.findViewById(id);
      if (cancelChecksStep1UnsignedCheckRadioButtonShimmering == null) {
        break missingId;
      }

      id = R.id.cancel_checks_step1_unsigned_check_subtitle;
      AppCompatTextView cancelChecksStep1UnsignedCheckSubtitle = rootView.findViewById(id);
      if (cancelChecksStep1UnsignedCheckSubtitle == null) {
        break missingId;
      }

      id = R.id.cancel_checks_step1_unsigned_check_subtitle_shimmer;
      ShimmerTextView cancelChecksStep1UnsignedCheckSubtitleShimmer = rootView.findViewById(id);
      if (cancelChecksStep1UnsignedCheckSubtitleShimmer == null) {
        break missingId;
      }

      id = R.id.cancel_checks_step1_unsigned_check_title;
      AppCompatTextView cancelChecksStep1UnsignedCheckTitle = rootView.findViewById(id);
      if (cancelChecksStep1UnsignedCheckTitle == null) {
        break missingId;
      }

      id = R.id.cancel_checks_step1_unsigned_check_title_shimmer;
      ShimmerTextView cancelChecksStep1UnsignedCheckTitleShimmer = rootView.findViewById(id);
      if (cancelChecksStep1UnsignedCheckTitleShimmer == null) {
        break missingId;
      }

      id = R.id.cancel_checks_step1_unsigned_checks_cover;
      View cancelChecksStep1UnsignedChecksCover = rootView.findViewById(id);
      if (cancelChecksStep1UnsignedChecksCover == null) {
        break missingId;
      }

      // Reached only after all lookups succeed. The root is cast again here, so the rootView field
      // and cancelChecksStep1ScrollView end up as the same object.
      return new FragmentCancelChecksStep1Binding((NestedScrollView) rootView, cancelChecksStep1Button,
          cancelChecksStep1Error, cancelChecksStep1FewChecksCover,
          cancelChecksStep1FewChecksRadioButton, cancelChecksStep1FewChecksRadioButtonShimmering,
          cancelChecksStep1FewChecksSubtitle, cancelChecksStep1FewChecksSubtitleShimmer,
          cancelChecksStep1FewChecksTitle, cancelChecksStep1FewChecksTitleShimmer,
          cancelChecksStep1Header, cancelChecksStep1Image, cancelChecksStep1ScrollView,
          cancelChecksStep1SignedCheckRadioButton, cancelChecksStep1SignedCheckRadioButtonShimmering,
          cancelChecksStep1SignedCheckSubtitle, cancelChecksStep1SignedCheckSubtitleShimmer,
          cancelChecksStep1SignedCheckTitle, cancelChecksStep1SignedCheckTitleShimmer,
          cancelChecksStep1SignedChecksCover, cancelChecksStep1UnsignedCheckRadioButton,
          cancelChecksStep1UnsignedCheckRadioButtonShimmering, cancelChecksStep1UnsignedCheckSubtitle,
          cancelChecksStep1UnsignedCheckSubtitleShimmer, cancelChecksStep1UnsignedCheckTitle,
          cancelChecksStep1UnsignedCheckTitleShimmer, cancelChecksStep1UnsignedChecksCover);
    }
    // getResourceName turns the numeric ID into its name in package:type/entry form for a readable
    // message. It throws Resources.NotFoundException instead if the ID is unknown to these
    // resources.
    String missingId = rootView.getResources().getResourceName(id);
    // Failing here, at bind time, means a layout without one of these views cannot produce a
    // binding with a null field that would only fail later on use.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
