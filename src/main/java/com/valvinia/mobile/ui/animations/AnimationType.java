package com.valvinia.mobile.ui.animations;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;

/**
 * The animations BnhpAnimator plays. RotationOut turns a view about its X axis until it stands
 * edge-on (0 to 90 degrees); BounceIn grows a view in from nothing past its size and back;
 * SlideOutDown slides a view down by its height while it fades out.
 */
public enum AnimationType {

    RotationOut {
        @Override
        Animator createAnimator(View target) {
            return ObjectAnimator.ofFloat(target, "rotationX", 0, 90);
        }
    },

    BounceIn {
        @Override
        Animator createAnimator(View target) {
            AnimatorSet set = new AnimatorSet();
            set.playTogether(ObjectAnimator.ofFloat(target, "alpha", 0, 1, 1, 1),
                    ObjectAnimator.ofFloat(target, "scaleX", 0.3f, 1.05f, 0.9f, 1),
                    ObjectAnimator.ofFloat(target, "scaleY", 0.3f, 1.05f, 0.9f, 1));
            return set;
        }
    },

    SlideOutDown {
        @Override
        Animator createAnimator(View target) {
            AnimatorSet set = new AnimatorSet();
            set.playTogether(ObjectAnimator.ofFloat(target, "alpha", 1, 0),
                    ObjectAnimator.ofFloat(target, "translationY", 0, target.getHeight()));
            return set;
        }
    };

    abstract Animator createAnimator(View target);
}
