package com.branotec.utils.widgets;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewAnimationUtils;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Robolectric has no render thread to run a circular reveal (a RenderNodeAnimator) under native graphics, where it
 * never ends and holds the main looper: the reveal runs as a plain animator of its radius, so that the buttons that
 * reveal themselves (AnimatedButtonView) start and end it, with its listeners, as on a device.
 */
@Implements(ViewAnimationUtils.class)
public class ShadowViewAnimationUtils {

    @Implementation
    protected static Animator createCircularReveal(View view, int centerX, int centerY, float startRadius, float endRadius) {
        return ValueAnimator.ofFloat(startRadius, endRadius);
    }
}
