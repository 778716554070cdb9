/*
 * A vertical layout that inflates a header-plus-content template, sends child views added to it
 * into the content container, and shows or hides that container by animating the container's
 * height between 0 and a measured full size. A header click toggles expand and collapse when the
 * layout is enabled, then forwards the click to an optional header listener. onLayout records the
 * content's full height in fullSize and keeps the container at height 0 while collapsed. remeasure
 * and the child add/remove overrides reset fullSize so the next layout pass measures it again. At
 * or below Jelly Bean, switching visibility replaces the animation. Every state event passes
 * through innerListener, which updates the header's activated flag and forwards the event to the
 * optional callbacks object.
 */
package com.valvinia.mobile.ui.wizard.views;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valvinia.mobile.ui.R;
import com.valvinia.mobile.ui.customfonts.FontUtils;
import com.valvinia.mobile.ui.expandablelayouts.ExpandableLayoutListener;

@Deprecated
public class ExpandableItemLayout extends LinearLayout {

    /**
     * Right padding in raw pixels for the label when labelPaddingRight is absent;
     * getDimensionPixelSize returns the default unconverted.
     */
    private static final int DEFAULT_MARGIN = 20;
    /**
     * Content container inside the template. It is null until init inflates the template, and
     * stays null in edit mode; the add, remove and child-query overrides test it to decide whether
     * to pass straight through to LinearLayout.
     */
    private LinearLayout expandable;
    /**
     * The inflated template, the only view added through super.addView.
     */
    private View rootLayout;
    /**
     * Animation length in ms used when expand_duration is not set.
     */
    static final int DEFAULT_DURATION = 300;
    static final boolean DEFAULT_EXPANDED = false;


    private int duration;
    /**
     * This view's own layout-params height, captured on the first layout; remeasure resets the
     * view to WRAP_CONTENT only when it started that way.
     */
    private int originalHeight;
    /**
     * Height in pixels the content animates to when expanded; 0 or less means unknown, and the
     * next onLayout measures it again.
     */
    private int fullSize;

    /**
     * Kept so a new expand or collapse can cancel it, and so onLayout does not force height 0
     * while it runs.
     */
    private ValueAnimator runningAnimator;
    /**
     * Shadows View's enabled state; it only gates toggling from a header click.
     */
    private boolean enabled = true;
    private OnExpandableStateChangeListener callbacks;
    /**
     * Extra header click listener, run after the toggle even when the layout is disabled.
     */
    private View.OnClickListener clicker;
    private boolean expanded;
    /**
     * False until the first onLayout; until then getChildAt and getChildCount report the content
     * container's children instead of this view's.
     */
    private boolean initialized = false;
    /**
     * True from the start of an animateExpandable call until its animator ends.
     */
    private boolean transitioning = false;

    /**
     * Setter for listener
     *
     * @param listener -  the OnExpandableStateChangeListener object to be set
     */
    public void setListener(OnExpandableStateChangeListener listener) {
        callbacks = listener;
    }

    /**
     * Getter for isExpanded
     *
     * @return true if the layout is expanded
     */
    public boolean isExpanded() {
        return expanded;
    }

    /**
     * Setter for layout background color
     *
     * @param color - the color to be set
     */
    public void setLayoutColor(int color) {
        rootLayout.setBackgroundColor(color);
    }


    public ExpandableItemLayout(Context context) {
        super(context);
        init(context, null, 0);
    }


    public ExpandableItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    public ExpandableItemLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs, defStyle);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public ExpandableItemLayout(Context context, AttributeSet attrs, int defStyleAttr,
            int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs, defStyleAttr);
    }

    /**
     * In the layout editor nothing is inflated, so expandable stays null and child views go
     * directly to this layout.
     */
    private void init(Context context, AttributeSet attrs, int defStyle) {
        if (isInEditMode()) {
            return;
        }

        setOrientation(LinearLayout.VERTICAL);

        // Inflated without attaching and added through super.addView. expandable is assigned only
        // afterwards, so every later addView call is redirected into the content container.
        rootLayout = LayoutInflater.from(context).inflate(R.layout.expandable_layout, this, false);
        super.addView(rootLayout);
        expandable = (LinearLayout) rootLayout.findViewById(R.id.item_content);


        // Wires the header click before attributes set the initial expanded state.
        setControllers();
        final TypedArray attributes = context
                .obtainStyledAttributes(attrs, R.styleable.ExpandableItemLayout);

        if (attributes != null) {
            CharSequence label = attributes.getText(R.styleable.ExpandableItemLayout_label);
            TextView tv = (TextView) findViewById(R.id.label);
            // A missing label attribute gives empty text.
            tv.setText(label == null ? "" : label);

            ImageView lImage = (ImageView) findViewById(R.id.left_image);
            Drawable lDrawable = attributes.getDrawable(R.styleable.ExpandableItemLayout_imageLeft);

            if (lDrawable != null) {
                // Without an imageLeft attribute, the left image keeps whatever the template gives
                // it.
                lImage.setImageDrawable(lDrawable);
            }

            ImageView rImage = (ImageView) findViewById(R.id.right_image);
            Drawable rDrawable = attributes.getDrawable(R.styleable.ExpandableItemLayout_imageRight);
            // The right image is set even when null, then hidden with GONE so it takes no space in
            // the header.
            rImage.setImageDrawable(rDrawable);
            if (rDrawable == null) {
                rImage.setVisibility(GONE);
            }


            // Only the right padding comes from attributes; the other three sides keep the
            // template's padding.
            tv.setPadding(tv.getPaddingLeft(), tv.getPaddingTop(),
                    attributes.getDimensionPixelSize(R.styleable.ExpandableItemLayout_labelPaddingRight, DEFAULT_MARGIN),
                    tv.getPaddingBottom());
            duration = attributes.getInteger(R.styleable.ExpandableItemLayout_expand_duration,
                    DEFAULT_DURATION);
            expanded = attributes
                    .getBoolean(R.styleable.ExpandableItemLayout_is_expanded, DEFAULT_EXPANDED);
            // Activated on the header means collapsed. With is_expanded absent, expanded is false
            // and the header is activated.
            findViewById(R.id.item_header).setActivated(!expanded);
            final int color = attributes
                    .getColor(R.styleable.ExpandableItemLayout_layoutbackground, Color.WHITE);
            setLayoutColor(color);
            attributes.recycle();
        }
        // The font comes from the same styleable, read again from attrs after the TypedArray is
        // recycled.
        FontUtils.setCustomFont(
                findViewById(R.id.label),
                context,
                attrs,
                R.styleable.ExpandableItemLayout,
                R.styleable.ExpandableItemLayout_font);
    }

    private void setControllers() {
        if (isInEditMode()) {
            return;
        }
        final View button = findViewById(R.id.item_header);
        // The toggle uses expand and collapse, so a click animates and fires the listener events;
        // clicker runs after it in both states.
        button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (enabled) {
                    if (expanded) {
                        collapse();
                    } else {
                        expand();
                    }
                }
                if (clicker != null) {
                    clicker.onClick(view);

                }

            }
        });
    }

    /**
     * Force a re-measure of the view to handle a change in the size.
     */
    public void remeasure() {
        // Does nothing at or below Jelly Bean, where visibility handles sizing. Otherwise it
        // clears fullSize and sets the container to WRAP_CONTENT, so the next onLayout reads the
        // container's natural height. Example: content grows from 120 to 200 px; onLayout then
        // stores 200 and, if collapsed, sets the height back to 0.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
            fullSize = 0;
            expandable.getLayoutParams().height = LayoutParams.WRAP_CONTENT;
            if (originalHeight == LayoutParams.WRAP_CONTENT) {
                getLayoutParams().height = LayoutParams.WRAP_CONTENT;
            }
            expandable.requestLayout();
            requestLayout();
        }
    }

    /**
     * Mark the layout as enabled
     * @param enabled - true if the layout is to be enabled
     */
    @Override
    public void setEnabled(boolean enabled) {
        // Stores the flag only; super.setEnabled is not called, so the flag affects header
        // toggling and nothing else.
        this.enabled = enabled;
    }

    /**
     * Check if the layout is enabled
     *
     * @return true if the layout is enabled
     */
    @Override
    public boolean isEnabled() {
        return enabled;
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        // After init, children go into the content container. Its height is reset to WRAP_CONTENT
        // and fullSize is cleared so the new content is measured on the next layout.
        if (expandable == null) {
            super.addView(child, index, params);
        } else {
            expandable.getLayoutParams().height = LayoutParams.WRAP_CONTENT;
            fullSize = 0;
            expandable.addView(child, index, params);
        }
    }

    @Override
    public void removeViewAt(int index) {
        if (expandable == null) {
            super.removeViewAt(index);
        } else {
            // Mirrors addView: the index refers to the content container's children, and the size
            // is cleared for the next layout.
            expandable.removeViewAt(index);
            expandable.getLayoutParams().height = LayoutParams.WRAP_CONTENT;
            fullSize = 0;
        }

    }

    @Override
    public View getChildAt(int index) {
        // While uninitialized, child queries see the content container; after the first layout
        // they see this view's real direct child, the template.
        return !initialized && expandable != null ? expandable.getChildAt(index) : super
                .getChildAt(index);
    }

    @Override
    public int getChildCount() {
        return !initialized && expandable != null ? expandable.getChildCount() : super
                .getChildCount();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (expandable == null) {
            return;
        }

        if (!initialized) {
            // Captured only once, because initialized becomes true right after.
            originalHeight = getLayoutParams().height;
        }
        initialized = true;
        if (fullSize <= 0) {
            // First attempt at the full size: the container's laid-out height.
            fullSize = expandable.getHeight();
        }

        // While collapsed with no animation running, the container is squeezed to 0 once a full
        // size is known. The test for height != 0 stops a new layout request on every pass.
        if (!expanded
                && (runningAnimator == null || !runningAnimator.isRunning())
                && fullSize > 0 && expandable.getLayoutParams().height != 0) {
            expandable.getLayoutParams().height = 0;
            expandable.requestLayout();
        }

        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
            // If the size is still unknown, it is derived from this view. MATCH_PARENT uses the
            // measured height minus the header, and a fixed height uses the actual height minus
            // the header; for example, 300 px with an 80 px header gives 220. WRAP_CONTENT falls
            // back to the container's height.
            if (fullSize <= 0) {
                if (getLayoutParams().height == ViewGroup.LayoutParams.MATCH_PARENT) {
                    fullSize = getMeasuredHeight() - findViewById(R.id.item_header).getHeight();
                } else if (getLayoutParams().height != ViewGroup.LayoutParams.WRAP_CONTENT) {
                    fullSize = getHeight() - findViewById(R.id.item_header).getHeight();
                } else {
                    fullSize = expandable.getHeight();
                }
            }

            if (!expanded
                    && (runningAnimator == null || !runningAnimator.isRunning())
                    && fullSize > 0 && expandable.getLayoutParams().height != 0) {
                expandable.getLayoutParams().height = 0;
                expandable.requestLayout();
            }
        } else {
            // On older APIs, the container's visibility is kept matching expanded.
            if (expandable.getVisibility() == View.VISIBLE && !expanded) {
                expandable.setVisibility(View.GONE);
            } else if (expandable.getVisibility() == View.GONE && expanded) {
                expandable.setVisibility(View.VISIBLE);
            }
        }

    }

    /**
     * Setter for the label text in the layout header
     *
     * @param label - the text to be set
     */
    public void setLabel(String label) {
        TextView tv = (TextView) findViewById(R.id.label);
        tv.setText(label);
        // New text can change the header's size, so sizes are measured again.
        remeasure();
    }

    /**
     * Setter for the label text resource in the layout header
     *
     * @param label - the resource ID of the text to be set
     */
    public void setLabel(int label) {
        TextView tv = (TextView) findViewById(R.id.label);
        tv.setText(label);
        remeasure();
    }

    @Override
    public void addView(View child, ViewGroup.LayoutParams params) {
        if (expandable == null) {
            super.addView(child, params);
        } else {
            // This overload calls remeasure, which also resets this view's height when it began as
            // WRAP_CONTENT.
            expandable.addView(child, params);
            remeasure();
        }
    }

    @Override
    public void removeView(View view) {
        // Removal works on the content container only, then sizes are measured again.
        expandable.removeView(view);
        remeasure();
    }

    @Override
    public void removeAllViews() {
        expandable.removeAllViews();
        remeasure();
    }

    /**
     * Setter for the listener on the entire header of the layout
     *
     * @param listener - the listener to be set
     */
    public void setOnHeaderClickListener(OnClickListener listener) {
        clicker = listener;
    }

    /**
     * Getter for animation duration time
     *
     * @return expand/collapse animation time, in ms
     */
    public int getDuration() {
        return duration;
    }

    /**
     * Setter for expand/collapse animation time
     *
     * @param duration - time to be set for animation, in ms
     */
    public void setDuration(int duration) {
        // Applies to the next animateExpandable call; an animator already running keeps its
        // duration.
        this.duration = duration;
    }

    /**
     * setter for state of layout
     * @param expanded - true if layout is/should be expanded
     */
    public void setExpanded(boolean expanded) {
        // Applies immediately, with no animation or listener events. When fullSize is still 0, the
        // height is left alone and onLayout applies the collapsed height later.
        this.expanded = expanded;
        if (expanded && fullSize > 0) {
            expandable.getLayoutParams().height = fullSize;
        } else if (!expanded && fullSize > 0) {
            expandable.getLayoutParams().height = 0;
        }
        expandable.requestLayout();
        findViewById(R.id.item_header).setActivated(!expanded);
    }

    /**
     * expands the layout programatically
     */
    public void expand() {
        // onPreOpen fires first and clears the header's activated flag before the animation
        // starts.
        innerListener.onPreOpen();
        animateExpandable(true);
    }

    /**
     * collapses the layout programatically
     */
    public void collapse() {
        innerListener.onPreClose();
        animateExpandable(false);
    }

    /**
     * Any running animation is cancelled first. A cancelled animation reports onAnimationEnd but
     * neither onOpened nor onClosed.
     */
    private void animateExpandable(final boolean expand) {
        // Cancelling makes the old animator report cancel, then end. Its end handler sets
        // transitioning to false, so transitioning is set to true again afterwards.
        if (runningAnimator != null && runningAnimator.isRunning()) {
            runningAnimator.cancel();
            runningAnimator = null;
        }

        transitioning = true;
        // Set before animating, so a click during the animation reverses it and onLayout does not
        // interfere with an expansion.
        expanded = expand;
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
            int currentHeight = expandable.getLayoutParams().height;
            // WRAP_CONTENT and MATCH_PARENT are negative constants that cannot be animated. They
            // are replaced by the end opposite the target; for example, collapsing from
            // WRAP_CONTENT with fullSize 240 animates 240 to 0.
            if (currentHeight == LayoutParams.WRAP_CONTENT
                    || currentHeight == LayoutParams.MATCH_PARENT) {
                currentHeight = expand ? 0 : fullSize;
            }

            // Starting from the current height lets a reversal continue smoothly: expanding from
            // 150 px partway through a collapse animates 150 to 240.
            runningAnimator = ValueAnimator.ofInt(currentHeight, expand ? fullSize : 0);
            runningAnimator.setDuration(duration);
            runningAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    // Each frame writes the height and requests a layout to apply it.
                    expandable.getLayoutParams().height = (Integer) valueAnimator.getAnimatedValue();
                    expandable.requestLayout();
                }
            });

            runningAnimator.addListener(new Animator.AnimatorListener() {
                // Per-animator flag, so cancelling one run does not affect the next.
                private boolean cancelled;

                @Override
                public void onAnimationStart(Animator animator) {
                    transitioning = true;
                    innerListener.onAnimationStart();
                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    // onAnimationEnd is reported even after a cancel; onOpened or onClosed follow
                    // only for an animation that finished, chosen by expanded at that moment.
                    innerListener.onAnimationEnd();
                    transitioning = false;
                    if (cancelled) {
                        return;
                    }
                    if (expanded) {
                        innerListener.onOpened(expandable);
                    } else {
                        innerListener.onClosed();
                    }
                }

                @Override
                public void onAnimationCancel(Animator animator) {
                    cancelled = true;
                }

                @Override
                public void onAnimationRepeat(Animator animator) {

                }
            });

            runningAnimator.start();

        } else {
            // No animation and no listener events here, only an immediate visibility change.
            transitioning = false;
            expandable.setVisibility(expanded ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Implements every listener method as a no-op; it is the type that callbacks holds.
     */
    private class OnExpandableStateChangeListener implements ExpandableLayoutListener {

        @Override
        public void onAnimationStart() {

        }

        @Override
        public void onAnimationEnd() {

        }

        @Override
        public void onPreOpen() {

        }

        @Override
        public void onPreClose() {

        }

        @Override
        public void onOpened(View layout) {

        }

        @Override
        public void onClosed() {

        }
    }

    /**
     * Forwards each event to callbacks when one is set, and keeps the header activated exactly
     * when the layout is collapsed. The pre events set the flag for the target state before
     * animating, and onOpened and onClosed set it again at the end.
     */
    private ExpandableLayoutListener innerListener = new ExpandableLayoutListener() {
        @Override
        public void onAnimationStart() {
            if (callbacks != null) {
                callbacks.onAnimationStart();
            }
        }

        @Override
        public void onAnimationEnd() {
            if (callbacks != null) {
                callbacks.onAnimationEnd();
            }
        }

        @Override
        public void onPreOpen() {
            if (callbacks != null) {
                callbacks.onPreOpen();
            }
            findViewById(R.id.item_header).setActivated(false);
        }

        @Override
        public void onPreClose() {
            if (callbacks != null) {
                callbacks.onPreClose();
            }
            findViewById(R.id.item_header).setActivated(true);
        }

        @Override
        public void onOpened(View layout) {
            if (callbacks != null) {
                callbacks.onOpened(layout);
            }
            findViewById(R.id.item_header).setActivated(false);
        }

        @Override
        public void onClosed() {
            if (callbacks != null) {
                callbacks.onClosed();
            }
            findViewById(R.id.item_header).setActivated(true);
        }
    };

}
