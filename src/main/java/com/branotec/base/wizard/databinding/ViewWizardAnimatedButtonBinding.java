/*
 * Binds the animated button layout, a FrameLayout root that holds a Lottie loading animation and
 * two AppCompatButtons, cover and proceedBtn. bind requires all three children and exposes the
 * root twice: through getRoot and through the public root field, which are the same object.
 */
package com.branotec.base.wizard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.branotec.base.wizard.R;

public final class ViewWizardAnimatedButtonBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LottieAnimationView btnLoadingAnimation;

  @NonNull
  public final AppCompatButton cover;

  @NonNull
  public final AppCompatButton proceedBtn;

  @NonNull
  public final FrameLayout root;

  private ViewWizardAnimatedButtonBinding(@NonNull FrameLayout rootView,
      @NonNull LottieAnimationView btnLoadingAnimation, @NonNull AppCompatButton cover,
      @NonNull AppCompatButton proceedBtn, @NonNull FrameLayout root) {
    this.rootView = rootView;
    this.btnLoadingAnimation = btnLoadingAnimation;
    this.cover = cover;
    this.proceedBtn = proceedBtn;
    this.root = root;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewWizardAnimatedButtonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewWizardAnimatedButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater sizes the view for the parent without adding it. Only when attachToParent is
    // true is it added, and then parent must not be null.
    View root = inflater.inflate(R.layout.view_wizard_animated_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewWizardAnimatedButtonBinding bind(@NonNull View rootView) {
    int id;
    // The lookups run in the order animation, cover, proceedBtn. id always holds the ID being
    // searched, so on the first null the exception names exactly that view and later children are
    // not searched.
    missingId: {
      id = R.id.btn_loading_animation;
      LottieAnimationView btnLoadingAnimation = ViewBindings.findChildViewById(rootView, id);
      if (btnLoadingAnimation == null) {
        break missingId;
      }

      id = R.id.cover;
      AppCompatButton cover = ViewBindings.findChildViewById(rootView, id);
      if (cover == null) {
        break missingId;
      }

      id = R.id.proceedBtn;
      AppCompatButton proceedBtn = ViewBindings.findChildViewById(rootView, id);
      if (proceedBtn == null) {
        break missingId;
      }

      // The root field is the root view itself, taken by cast after the three lookups. A missing
      // child is therefore reported before a wrong root type would raise ClassCastException.
      FrameLayout root = (FrameLayout) rootView;

      return new ViewWizardAnimatedButtonBinding((FrameLayout) rootView, btnLoadingAnimation, cover,
          proceedBtn, root);
    }
    // Only a break from the block reaches here. The numeric ID is turned into its resource name so
    // the message shows which view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
