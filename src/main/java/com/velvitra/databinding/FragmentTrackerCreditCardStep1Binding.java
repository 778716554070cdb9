/*
 * Keeps references to the sixteen child views of the fragment_tracker_credit_card_step1 layout.
 * These are three plain views, a brand icon and card name, title and subtitle texts, a timeline
 * RecyclerView, a LottieAnimationView, an expandable container, two ConstraintLayouts and four
 * buttons. The inflate overloads inflate the layout and pass its root to bind, and bind can also
 * be used on a tree inflated elsewhere. bind resolves the ids one by one in field order and builds
 * the object only after all sixteen are found, so each public field is non-null for the binding's
 * lifetime. The first id that cannot be found aborts binding with a NullPointerException naming
 * that id.
 */
package com.velvitra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.velvitra.R;
import com.branotec.utils.widgets.ExpandableLayoutWithTitle;

public final class FragmentTrackerCreditCardStep1Binding implements ViewBinding {
  /**
   * The layout's root, cast to ConstraintLayout in bind and returned by getRoot; all fields below
   * are found within its subtree.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * dropshadow, spacerLine and the brand icon separator are typed as plain View, so only View
   * methods such as visibility or background are available on them without a cast.
   */
  @NonNull
  public final View dropshadow;

  @NonNull
  public final View spacerLine;

  @NonNull
  public final AppCompatImageView trackerCreditCardChooseCreditCardBrandIcon;

  @NonNull
  public final View trackerCreditCardChooseCreditCardBrandIconSeparator;

  @NonNull
  public final AppCompatTextView trackerCreditCardChooseCreditCardCardName;

  /**
   * A ConstraintLayout inside the root, separate from rootView even though both share the type;
   * getRoot never returns this one.
   */
  @NonNull
  public final ConstraintLayout trackerCreditCardHeader;

  @NonNull
  public final ExpandableLayoutWithTitle trackerCreditCardIndicationMessageTitleExpandableLayoutContainer;

  @NonNull
  public final AppCompatButton trackerCreditCardStep1ButtonLeft;

  @NonNull
  public final AppCompatButton trackerCreditCardStep1ButtonMiddle;

  @NonNull
  public final AppCompatButton trackerCreditCardStep1ButtonMiddle2;

  @NonNull
  public final AppCompatButton trackerCreditCardStep1ButtonRight;

  /**
   * Playback is driven through this reference with the Lottie API; bind only requires that the
   * view exists, not that an animation has been set on it.
   */
  @NonNull
  public final LottieAnimationView trackerCreditCardStep1ImageLotti;

  /**
   * Typed ConstraintLayout; the view with this id must really be a ConstraintLayout, because the
   * lookup result is cast to the declared type on assignment.
   */
  @NonNull
  public final ConstraintLayout trackerCreditCardStep1LinearLayoutButton;

  /**
   * Bound without an adapter or layout manager; the timeline stays empty until a caller supplies
   * both.
   */
  @NonNull
  public final RecyclerView trackerCreditCardStep1RecyclerViewTimeLine;

  @NonNull
  public final AppCompatTextView trackerCreditCardStep1TitleSubTitle;

  @NonNull
  public final AppCompatTextView trackerCreditCardStep1TitleTitle;

  /**
   * Private, so every instance passes through bind's checks first; the constructor only stores the
   * references it is given.
   */
  private FragmentTrackerCreditCardStep1Binding(@NonNull ConstraintLayout rootView,
      @NonNull View dropshadow, @NonNull View spacerLine,
      @NonNull AppCompatImageView trackerCreditCardChooseCreditCardBrandIcon,
      @NonNull View trackerCreditCardChooseCreditCardBrandIconSeparator,
      @NonNull AppCompatTextView trackerCreditCardChooseCreditCardCardName,
      @NonNull ConstraintLayout trackerCreditCardHeader,
      @NonNull ExpandableLayoutWithTitle trackerCreditCardIndicationMessageTitleExpandableLayoutContainer,
      @NonNull AppCompatButton trackerCreditCardStep1ButtonLeft,
      @NonNull AppCompatButton trackerCreditCardStep1ButtonMiddle,
      @NonNull AppCompatButton trackerCreditCardStep1ButtonMiddle2,
      @NonNull AppCompatButton trackerCreditCardStep1ButtonRight,
      @NonNull LottieAnimationView trackerCreditCardStep1ImageLotti,
      @NonNull ConstraintLayout trackerCreditCardStep1LinearLayoutButton,
      @NonNull RecyclerView trackerCreditCardStep1RecyclerViewTimeLine,
      @NonNull AppCompatTextView trackerCreditCardStep1TitleSubTitle,
      @NonNull AppCompatTextView trackerCreditCardStep1TitleTitle) {
    this.rootView = rootView;
    this.dropshadow = dropshadow;
    this.spacerLine = spacerLine;
    this.trackerCreditCardChooseCreditCardBrandIcon = trackerCreditCardChooseCreditCardBrandIcon;
    this.trackerCreditCardChooseCreditCardBrandIconSeparator = trackerCreditCardChooseCreditCardBrandIconSeparator;
    this.trackerCreditCardChooseCreditCardCardName = trackerCreditCardChooseCreditCardCardName;
    this.trackerCreditCardHeader = trackerCreditCardHeader;
    this.trackerCreditCardIndicationMessageTitleExpandableLayoutContainer = trackerCreditCardIndicationMessageTitleExpandableLayoutContainer;
    this.trackerCreditCardStep1ButtonLeft = trackerCreditCardStep1ButtonLeft;
    this.trackerCreditCardStep1ButtonMiddle = trackerCreditCardStep1ButtonMiddle;
    this.trackerCreditCardStep1ButtonMiddle2 = trackerCreditCardStep1ButtonMiddle2;
    this.trackerCreditCardStep1ButtonRight = trackerCreditCardStep1ButtonRight;
    this.trackerCreditCardStep1ImageLotti = trackerCreditCardStep1ImageLotti;
    this.trackerCreditCardStep1LinearLayoutButton = trackerCreditCardStep1LinearLayoutButton;
    this.trackerCreditCardStep1RecyclerViewTimeLine = trackerCreditCardStep1RecyclerViewTimeLine;
    this.trackerCreditCardStep1TitleSubTitle = trackerCreditCardStep1TitleSubTitle;
    this.trackerCreditCardStep1TitleTitle = trackerCreditCardStep1TitleTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no container layout parameters; prefer the
   * three-argument overload when the parent is known.
   */
  @NonNull
  public static FragmentTrackerCreditCardStep1Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passes false to the inflater so the parent only supplies layout parameters, then calls addView
   * itself when asked. A true attachToParent therefore needs a non-null parent. The binding wraps
   * the inflated root, not the parent.
   */
  @NonNull
  public static FragmentTrackerCreditCardStep1Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_tracker_credit_card_step1, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Each step writes the id into the shared local before looking it up. A null result triggers the
   * labeled break with id still naming the view that failed. Lookups stop at the first miss, so
   * views later in the order are never searched.
   */
  @NonNull
  public static FragmentTrackerCreditCardStep1Binding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // dropshadow is looked up first, so when several views are missing the error names the
      // earliest one in this order, not every missing one.
      id = R.id.dropshadow;
      View dropshadow = rootView.findViewById(id);
      if (dropshadow == null) {
        break missingId;
      }

      id = R.id.spacerLine;
      View spacerLine = rootView.findViewById(id);
      if (spacerLine == null) {
        break missingId;
      }

      id = R.id.tracker_credit_card_choose_credit_card_brand_icon;
      AppCompatImageView trackerCreditCardChooseCreditCardBrandIcon = rootView.findViewById(id);
      if (trackerCreditCardChooseCreditCardBrandIcon == null) {
        break missingId;
      }

      id = R.id.tracker_credit_card_choose_credit_card_brand_icon_separator;
      View trackerCreditCardChooseCreditCardBrandIconSeparator = rootView.findViewById(id);
      if (trackerCreditCardChooseCreditCardBrandIconSeparator == null) {
        break missingId;
      }

      id = R.id.tracker_credit_card_choose_credit_card_card_name;
      AppCompatTextView trackerCreditCardChooseCreditCardCardName = rootView.findViewById(id);
      if (trackerCreditCardChooseCreditCardCardName == null) {
        break missingId;
      }

      id = R.id.tracker_credit_card_header;
      ConstraintLayout trackerCreditCardHeader = rootView.findViewById(id);
      if (trackerCreditCardHeader == null) {
        break missingId;
      }

      id = R.id.tracker_credit_card_indication_message_title_expandable_layout_container;
      // If the view with this id is not an ExpandableLayoutWithTitle, the assignment's cast throws
      // ClassCastException instead of the missing-view error; the same holds for every typed
      // lookup here.
      ExpandableLayoutWithTitle trackerCreditCardIndicationMessageTitleExpandableLayoutContainer = rootView.findViewById(id);
      if (trackerCreditCardIndicationMessageTitleExpandableLayoutContainer == null) {
        break missingId;
      }

      id = R.id.tracker_credit_card_step1_button_left;
      AppCompatButton trackerCreditCardStep1ButtonLeft = rootView.findViewById(id);
      if (trackerCreditCardStep1ButtonLeft == null) {
        break missingId;
      }

      id = R.id.tracker_credit_card_step1_button_middle;
      AppCompatButton trackerCreditCardStep1ButtonMiddle = rootView.findViewById(id);
      if (trackerCreditCardStep1ButtonMiddle == null) {
        break missingId;
      }

      id = R.id.tracker_credit_card_step1_button_middle2;
      AppCompatButton trackerCreditCardStep1ButtonMiddle2 = rootView.findViewById(id);
      if (trackerCreditCardStep1ButtonMiddle2 == null) {
        break missingId;
      }

      id = R.id.tracker_credit_card_step1_button_right;
      AppCompatButton trackerCreditCardStep1ButtonRight = rootView.findViewById(id);
      if (trackerCreditCardStep1ButtonRight == null) {
        break missingId;
      }

      id = R.id.tracker_credit_card_step1_image_lotti;
      LottieAnimationView trackerCreditCardStep1ImageLotti = rootView.findViewById(id);
      if (trackerCreditCardStep1ImageLotti == null) {
        break missingId;
      }

      id = R.id.tracker_credit_card_step1_linear_layout_button;
      ConstraintLayout trackerCreditCardStep1LinearLayoutButton = rootView.findViewById(id);
      if (trackerCreditCardStep1LinearLayoutButton == null) {
        break missingId;
      }

      id = R.id.tracker_credit_card_step1_recycler_view_time_line;
      RecyclerView trackerCreditCardStep1RecyclerViewTimeLine = rootView.findViewById(id);
      if (trackerCreditCardStep1RecyclerViewTimeLine == null) {
        break missingId;
      }

      id = R.id.tracker_credit_card_step1_title_sub_title;
      AppCompatTextView trackerCreditCardStep1TitleSubTitle = rootView.findViewById(id);
      if (trackerCreditCardStep1TitleSubTitle == null) {
        break missingId;
      }

      id = R.id.tracker_credit_card_step1_title_title;
      AppCompatTextView trackerCreditCardStep1TitleTitle = rootView.findViewById(id);
      if (trackerCreditCardStep1TitleTitle == null) {
        break missingId;
      }

      // Reached only if all sixteen lookups returned non-null views; the root cast requires the
      // layout's top-level element to be a ConstraintLayout.
      return new FragmentTrackerCreditCardStep1Binding((ConstraintLayout) rootView, dropshadow,
          spacerLine, trackerCreditCardChooseCreditCardBrandIcon,
          trackerCreditCardChooseCreditCardBrandIconSeparator,
          trackerCreditCardChooseCreditCardCardName, trackerCreditCardHeader,
          trackerCreditCardIndicationMessageTitleExpandableLayoutContainer,
          trackerCreditCardStep1ButtonLeft, trackerCreditCardStep1ButtonMiddle,
          trackerCreditCardStep1ButtonMiddle2, trackerCreditCardStep1ButtonRight,
          trackerCreditCardStep1ImageLotti, trackerCreditCardStep1LinearLayoutButton,
          trackerCreditCardStep1RecyclerViewTimeLine, trackerCreditCardStep1TitleSubTitle,
          trackerCreditCardStep1TitleTitle);
    }
    // Example: if dropshadow through the header are all found but the expandable container is
    // absent, id still holds
    // R.id.tracker_credit_card_indication_message_title_expandable_layout_container, so the
    // message ends with that resource's full name in the form package:id/entry.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here means no caller ever holds a binding with an unset field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
