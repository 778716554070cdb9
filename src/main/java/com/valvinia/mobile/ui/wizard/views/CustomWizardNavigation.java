/*
 * Draws a wizard header with a title, a close button and up to six numbered step buttons joined by
 * five path bars, and animates them as the current step changes. setNumberOfSteps must run first:
 * it builds the state maps, gives every visible step and path its starting look and hides the
 * unused ones. setCurrentStep then works out each step's and path's new state from its number, and
 * animates only the items whose state changes. The maps hold the look each item has now and are
 * updated when an animation ends.
 */
package com.valvinia.mobile.ui.wizard.views;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewManager;
import android.view.accessibility.AccessibilityManager;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.valvinia.mobile.ui.R;
import com.valvinia.mobile.ui.animations.AnimationType;
import com.valvinia.mobile.ui.animations.BnhpAnimator;
import com.valvinia.mobile.ui.customfonts.AutoResizeTextView;
import com.valvinia.mobile.ui.customfonts.FontUtils;
import com.valvinia.mobile.ui.customfonts.FontableButton;

import java.util.LinkedHashMap;
import java.util.Map;

public class CustomWizardNavigation extends RelativeLayout {

    /**
     * Layout inflated into this view; it must hold every id that init looks up.
     */
    private final int LAYOUT = R.layout.wizard_circle_navigation_layout;

    /**
     * Root returned by inflate; since the layout is attached to this view, this is the view
     * itself.
     */
    private View mView;

    private LinearLayout wizard_navigation_steps_layout;

    private AutoResizeTextView title;

    private FontableButton step1;
    private FontableButton step2;
    private FontableButton step3;
    private FontableButton step4;
    private FontableButton step5;
    private FontableButton step6;

    private View path1;
    private View path2;
    private View path3;
    private View path4;
    private View path5;

    private ImageButton close;

    /**
     * Current state of each visible step button, inserted from the highest step down to step 1;
     * setStepsStatus depends on that order to number the entries.
     */
    private Map<Button, state> stepsMap;
    /**
     * Current state of each visible path, where path k joins step k and k+1, inserted from the
     * highest path down like stepsMap.
     */
    private Map<View, state> pathsMap;
    /**
     * Frame that hosts the temporary overlay view while its path is animated.
     */
    private Map<View, FrameLayout> frameMap;

    // frames to be used for the path animations
    private FrameLayout frame1;
    private FrameLayout frame2;
    private FrameLayout frame3;
    private FrameLayout frame4;
    private FrameLayout frame5;

    private AccessibilityManager accessibilityManager;

    public CustomWizardNavigation(Context context, AttributeSet attrs, int defStyleAttr) {

        super(context, attrs, defStyleAttr);

        inflateView();
    }

    public CustomWizardNavigation(Context context, AttributeSet attrs) {

        super(context, attrs);

        inflateView();
    }

    public CustomWizardNavigation(Context context) {

        super(context);

        inflateView();
    }

    private void inflateView(){
        mView = inflate(getContext(), LAYOUT, this);
        // In the layout editor the child lookups are skipped, so every field except mView stays
        // null there.
        if (!isInEditMode()) {
            init();
        }
    }

    private void init() {

        wizard_navigation_steps_layout = (LinearLayout) mView.findViewById(R.id.wizard_navigation_steps_layout);

        title = (AutoResizeTextView) mView.findViewById(R.id.wizard_navigation_title);
        close = (ImageButton) mView.findViewById(R.id.wizard_navigation_close);

        step1 = (FontableButton) mView.findViewById(R.id.wizard_navigation_step1);
        step2 = (FontableButton) mView.findViewById(R.id.wizard_navigation_step2);
        step3 = (FontableButton) mView.findViewById(R.id.wizard_navigation_step3);
        step4 = (FontableButton) mView.findViewById(R.id.wizard_navigation_step4);
        step5 = (FontableButton) mView.findViewById(R.id.wizard_navigation_step5);
        step6 = (FontableButton) mView.findViewById(R.id.wizard_navigation_step6);

        path1 = mView.findViewById(R.id.wizard_navigation_path1);
        path2 = mView.findViewById(R.id.wizard_navigation_path2);
        path3 = mView.findViewById(R.id.wizard_navigation_path3);
        path4 = mView.findViewById(R.id.wizard_navigation_path4);
        path5 = mView.findViewById(R.id.wizard_navigation_path5);

        // get frames for the path animations
        frame1 = (FrameLayout) mView.findViewById(R.id.fl_wizard_navigation_path1);
        frame2 = (FrameLayout) mView.findViewById(R.id.fl_wizard_navigation_path2);
        frame3 = (FrameLayout) mView.findViewById(R.id.fl_wizard_navigation_path3);
        frame4 = (FrameLayout) mView.findViewById(R.id.fl_wizard_navigation_path4);
        frame5 = (FrameLayout) mView.findViewById(R.id.fl_wizard_navigation_path5);

        accessibilityManager = (AccessibilityManager) getContext().getSystemService(Context.ACCESSIBILITY_SERVICE);
    }

    /**
     * Rebuilds all state from scratch. Steps must be at least 1: with 0, the capacity of -1 makes
     * LinkedHashMap throw IllegalArgumentException. With more than 6, the switches match no case,
     * so the maps stay empty and nothing is shown.
     */
    public void setNumberOfSteps(int steps) {

        stepsMap = new LinkedHashMap<>(steps);
        pathsMap = new LinkedHashMap<>(steps - 1);
        frameMap = new LinkedHashMap<>(steps - 1);

        setAllToDefaultState(steps);
        // Hiding everything before showing the first steps items lets a smaller count hide items
        // left visible by an earlier, larger call.
        setAllToGone();
        // show relevant steps according to the number of steps
        setStepVisibility(steps);
        setStepsAccessibility();
    }

    /**
     * Takes the single buttons out of accessibility so the steps layout is read as one item, with
     * the description from setNavigationStepContentDescription; setImportantForAccessibility needs
     * API 16.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void setStepsAccessibility() {
        step1.setImportantForAccessibility(IMPORTANT_FOR_ACCESSIBILITY_NO);
        step2.setImportantForAccessibility(IMPORTANT_FOR_ACCESSIBILITY_NO);
        step3.setImportantForAccessibility(IMPORTANT_FOR_ACCESSIBILITY_NO);
        step4.setImportantForAccessibility(IMPORTANT_FOR_ACCESSIBILITY_NO);
        step5.setImportantForAccessibility(IMPORTANT_FOR_ACCESSIBILITY_NO);
        step6.setImportantForAccessibility(IMPORTANT_FOR_ACCESSIBILITY_NO);
    }

    /**
     * The steps layout takes focus only while accessibility or touch exploration is on. isEnabled
     * reports whether accessibility is enabled at all, not one particular service.
     */
    public void CheckAccessibilityOption() {
        boolean isTalkBackEnabled = accessibilityManager.isEnabled();
        boolean isExploreByTouchEnabled = accessibilityManager.isTouchExplorationEnabled();

        if (!isTalkBackEnabled && !isExploreByTouchEnabled)
            wizard_navigation_steps_layout.setFocusable(false);
        else
            wizard_navigation_steps_layout.setFocusable(true);
    }

    /**
     * Needs setNumberOfSteps first, since both helpers walk maps it creates. Steps are 1-based.
     */
    public void setCurrentStep(int selectedStep) {
        setStepsStatus(selectedStep);
        setPathsStatus(selectedStep);
    }

    /**
     * Path k is compared with selectedStep - 1. For example, with 4 steps and selectedStep 3,
     * path1 (1 < 2) is completed, path2 (2 == 2) is selected and path3 is notCompleted.
     */
    private void setPathsStatus(int selectedStep) {
        int i = pathsMap.size();

        for (Map.Entry<View, state> entry : pathsMap.entrySet()) {
            state pathState = getStepState(i, selectedStep - 1);
            // Selected and completed paths share the red colour, so a move from selected to
            // completed is skipped. The map then keeps saying selected, which still draws the
            // same.
            if (entry.getValue() != pathState && (pathState != state.completed || entry.getValue() == state.notCompleted)) {
                animatePath(entry.getKey(), pathState);
            }

            i--;
        }
    }

    private void setStepsStatus(int selectedStep) {
        // Since stepsMap runs from the highest step down, counting i down from the size gives each
        // entry its own step number.
        int i = stepsMap.size();

        for (Map.Entry<Button, state> entry : stepsMap.entrySet()) {
            // For example, with 4 steps and selectedStep 2: step4 and step3 are notCompleted,
            // step2 is selected and step1 is completed.
            state stepState = getStepState(i, selectedStep);
            if (entry.getValue() != stepState) {
                // The newly selected step starts its flip 200 ms later, while the others flip at
                // once.
                animateStep(entry.getKey(), stepState, stepState == state.selected ? 200 : 0);
            }

            i--;
        }
    }

    public void hideWizardNavigationSteps() {
        wizard_navigation_steps_layout.setVisibility(View.GONE);
    }

    public void showWizardNavigationSteps() {
        wizard_navigation_steps_layout.setVisibility(View.VISIBLE);
    }

    /**
     * Cases fall through on purpose: n steps show steps 1..n and the frames of paths 1..n-1. Any
     * other value shows nothing.
     */
    private void setStepVisibility(int steps) {
        switch (steps) {
            case 6:
                step6.setVisibility(VISIBLE);
                frame5.setVisibility(VISIBLE);
            case 5:
                step5.setVisibility(VISIBLE);
                frame4.setVisibility(VISIBLE);
            case 4:
                step4.setVisibility(VISIBLE);
                frame3.setVisibility(VISIBLE);
            case 3:
                step3.setVisibility(VISIBLE);
                frame2.setVisibility(VISIBLE);
            case 2:
                step2.setVisibility(VISIBLE);
                frame1.setVisibility(VISIBLE);
            case 1:
                step1.setVisibility(VISIBLE);
        }
    }

    /**
     * Returns notCompleted when currentStep is after nextStep, completed when before, and selected
     * when they are equal.
     */
    private state getStepState(int currentStep, int nextStep) {

        return currentStep > nextStep ? state.notCompleted : currentStep < nextStep ? state.completed : state.selected;
    }

    /**
     * The text size is reset to 24 on every call, so a custom size must be set after the title.
     */
    public void setTitle(String title)
    {
        this.title.setText(title);
        setTitleTextSize(24);
    }


    public void setNavigationStepContentDescription(String heb)
    {
        wizard_navigation_steps_layout.setContentDescription(heb);
    }

    public ImageButton getClose() {
        return close;
    }

    public Button getStep1() {
        return step1;
    }

    public Button getStep2() {
        return step2;
    }

    public Button getStep3() {
        return step3;
    }

    public Button getStep4() {
        return step4;
    }

    public Button getStep5() {
        return step5;
    }

    public Button getStep6() {
        return step6;
    }

    /**
     * Records the state before restyling, so the map always matches what is drawn once this
     * returns.
     */
    private void selectButtonState(Button stepButton, state state) {

        stepsMap.put(stepButton, state);

        switch (state) {
            case notCompleted:
                stepButton.setBackgroundResource(R.drawable.navigation_header_grey);
                stepButton.setTextColor(getColor(R.color.white));
                break;
            case selected:
                stepButton.setBackgroundResource(R.drawable.navigation_header_red);
                stepButton.setTextColor(getColor(R.color.white));
                break;
            case completed:
                stepButton.setBackgroundResource(R.drawable.navigation_header_red_completed);
                // Completed steps hide their number, so only the completed background shows.
                stepButton.setTextColor(getColor(R.color.transparent));
                break;
        }
    }

    /**
     * The overlay views in animatePath use this only for colouring, so addToMap is false for them
     * to keep them out of the state map.
     */
    private void selectPathState(View path, state newState, boolean addToMap) {

        if (addToMap) {
            pathsMap.put(path, newState);
        }

        switch (newState) {
            case notCompleted:
                path.setBackgroundColor(getColor(R.color.wizard_navigation_gray));
                break;
            case selected:
            case completed:
                path.setBackgroundColor(getColor(R.color.wizard_navigation_red));
                break;
        }
    }

    /**
     * Context.getColor exists only from API 23; older versions fall back to Resources.getColor.
     */
    private int getColor(int color) {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? getContext().getColor(color) : getContext().getResources().getColor(color);
    }

    /**
     * Same fall-through as setStepVisibility: each visible step and path starts grey, and each
     * path is linked to its frame, while step 1 starts selected. None of this is animated.
     */
    private void setAllToDefaultState(int steps) {

        switch (steps) {
            case 6:
                selectButtonState(step6, state.notCompleted);
                selectPathState(path5, state.notCompleted, true);
                frameMap.put(path5, frame5);
            case 5:
                selectButtonState(step5, state.notCompleted);
                selectPathState(path4, state.notCompleted, true);
                frameMap.put(path4, frame4);
            case 4:
                selectButtonState(step4, state.notCompleted);
                selectPathState(path3, state.notCompleted, true);
                frameMap.put(path3, frame3);
            case 3:
                selectButtonState(step3, state.notCompleted);
                selectPathState(path2, state.notCompleted, true);
                frameMap.put(path2, frame2);
            case 2:
                selectButtonState(step2, state.notCompleted);
                selectPathState(path1, state.notCompleted, true);
                frameMap.put(path1, frame1);
            case 1:
                selectButtonState(step1, state.selected);
        }
    }

    private void setAllToGone() {
        step1.setVisibility(GONE);
        step2.setVisibility(GONE);
        step3.setVisibility(GONE);
        step4.setVisibility(GONE);
        step5.setVisibility(GONE);
        step6.setVisibility(GONE);

        frame1.setVisibility(GONE);
        frame2.setVisibility(GONE);
        frame3.setVisibility(GONE);
        frame4.setVisibility(GONE);
        frame5.setVisibility(GONE);
    }

    public void setTitleTextSize(float textSize)
    {
        title.setTextSize(textSize);
    }

    public void setTitleFont(Context context, String customFont){
        FontUtils.setCustomFont(title, context, customFont);
    }

    /**
     * Flips the button out with a 200 ms rotation and applies the new look only once it is hidden,
     * so the change is never seen mid-turn.
     */
    private void animateStep(final Button step, final state targetState, long delay) {

        BnhpAnimator.with(AnimationType.RotationOut).duration(200).delay(delay).withListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                selectButtonState(step, targetState);
                // Starting at 270 degrees and turning to 360 finishes the full turn, bringing the
                // button back face-on with its new look.
                step.setRotationX(270);
                // Clearing the listener keeps any listener left on this view's property animator
                // from firing again.
                step.animate().rotationX(360).setListener(null).start();
            }
        }).playOn(step);
    }

    /**
     * Grows a copy of the path in its new colour over the old one, then recolours the real path
     * and removes the copy. The path must already be laid out and be in frameMap.
     */
    private void animatePath(final View path, final state targetState) {
        final View animationView;
        final FrameLayout frame = frameMap.get(path);

        animationView = new View(getContext());
        // Uses the path's measured size, so before the first layout pass the overlay is 0 by 0 and
        // nothing visible animates.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(path.getMeasuredWidth(), path.getMeasuredHeight());
        animationView.setLayoutParams(params);
        selectPathState(animationView, targetState, false);
        frame.addView(animationView);

        Animation animation;
        // Only the width scales, from 0 to full. A grey overlay grows from its left edge (pivot 0)
        // and a red one from its right edge (pivot 1).
        if (targetState == state.notCompleted) {
            animation = new ScaleAnimation(0f, 1f, 1f, 1f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f);
        } else {
            animation = new ScaleAnimation(0f, 1f, 1f, 1f, Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 0f);
        }

        // fillAfter keeps the overlay at full width until onAnimationEnd removes it. The 200 ms
        // offset lines the 400 ms growth up with the delayed step flip.
        animation.setFillAfter(true);
        animation.setDuration(400);
        animation.setStartOffset(200);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The real path is recoloured and its state stored before the overlay goes, so no
                // gap appears between them.
                selectPathState(path, targetState, true);
                ((ViewManager) animationView.getParent()).removeView(animationView);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

        animationView.startAnimation(animation);

    }

    /**
     * notCompleted is grey, selected is red, and completed is red for paths and uses the completed
     * drawable for steps.
     */
    private enum state {
        notCompleted,
        selected,
        completed
    }
}
