/*
 * A vertical LinearLayout that keeps a header view at child index 0 and an inner content holder at
 * index 1, sends every child added later into that holder, and shows or hides the holder with an
 * animated height change when the header is clicked. onMeasure sizes the whole view from the
 * current State: the header alone when collapsed, and header plus content otherwise. While
 * animating, it forces the holder to the slice height written by the animator. The padding and
 * margin fields saved in settled measure passes are what animate and changeStateInstant later
 * restore, so a measure pass must run before any state change. Listeners hear of a transition when
 * it starts and again when it finishes uncanceled.
 */
package com.valvinia.mobile.ui.wizard.views;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valvinia.mobile.ui.R;

public class ExpandableItemLayout2 extends LinearLayout {

    /**
     * Full-range transition time in milliseconds; animate scales it by the fraction of the content
     * height actually traveled.
     */
    public static final int DEFAULT_STATE_CHANGE_DURATION = 240;
    private static final int DEFAULT_HEADER_RESOURCE = R.layout.collapsing_header_view;
    /**
     * Starts COLLAPSED unless the initialState attribute is 1.
     */
    private State currentState = State.COLLAPSED;
    /**
     * Saved in settled onMeasure passes; the paddingless height is the content height minus the
     * holder's vertical padding, and it caps the middle slice during animation and sets the full
     * range for the duration ratio.
     */
    private int contentHolderPaddinglessMaxHeight, contentHolderTopPadding, contentHolderBottomPadding;
    private OnStateChangeListener stateListener;
    private ValueAnimator animator;
    private OnClickListener headerClickListener;
    /**
     * Lets setHeaderView reapply a title to a replacement header, including one given in XML
     * before the header existed.
     */
    private boolean titleWasSet;
    private LinearLayout contentHolder;
    private View headerView;
    private String title;
    private int stateChangeDuration = DEFAULT_STATE_CHANGE_DURATION;
    /**
     * Width from the last onMeasure spec; getHeaderHeight and getContentSize build child width
     * specs from it, so they are only meaningful after a measure pass.
     */
    private int measuredWidth = 0;
    /**
     * The holder's margins as last seen while settled; collapsing zeroes the holder's real
     * vertical margins, so this copy keeps the values that expanding restores.
     */
    private Margins contentHolderMargins = new Margins();

    // INITIALIZER AND CONSTRUCTORS
    public ExpandableItemLayout2(Context context) {
        super(context);
        init(context, null);
    }

    public ExpandableItemLayout2(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public ExpandableItemLayout2(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public ExpandableItemLayout2(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
        init(context, attrs);
    }

    /**
     * The header is added before the holder so that it sits at index 0, and both go through
     * super.addView, so they land in this layout itself.
     */
    private void init(Context context, AttributeSet attrs) {
        setOrientation(VERTICAL);

        int headerResId = DEFAULT_HEADER_RESOURCE;

        // Null attrs means construction from code, so the defaults stay.
        if (attrs != null) {
            TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.ExpandableItemLayout2);

            headerResId = attributes.getResourceId(R.styleable.ExpandableItemLayout2_headerResource, DEFAULT_HEADER_RESOURCE);

            setAnimationDuration(attributes.getInt(R.styleable.ExpandableItemLayout2_stateChangeDuration, DEFAULT_STATE_CHANGE_DURATION));

            // getString returns null both for an absent title and for an unset one, so presence is
            // checked separately.
            if (attributes.hasValue(R.styleable.ExpandableItemLayout2_itemTitle))
                titleWasSet = true;
            title = attributes.getString(R.styleable.ExpandableItemLayout2_itemTitle);
            // Any initialState value other than 1 gives COLLAPSED.
            currentState = (attributes.getInt(R.styleable.ExpandableItemLayout2_initialState, 0) == 1) ? State.EXPANDED : State.COLLAPSED;

            attributes.recycle();
        }

        setHeaderView(headerResId);

        contentHolder = new LinearLayout(context);
        contentHolder.setOrientation(VERTICAL);
        super.addView(contentHolder);
    }

    /**
     * Once the header and the holder are both children, all add, remove and index calls go to the
     * holder, so children declared inside this layout in XML, which LayoutInflater adds after
     * init, become collapsible content.
     */
    private boolean isReadyForContent() {
        return contentHolder != null && super.getChildCount() == 2;
    }

    @Override
    public void addView(View child) {
        if (isReadyForContent()) {
            contentHolder.addView(child);
        } else {
            super.addView(child);
        }
    }

    @Override
    public void addView(View child, int index) {
        if (isReadyForContent()) {
            contentHolder.addView(child, index);
        } else {
            super.addView(child, index);
        }
    }

    @Override
    public void addView(View child, int width, int height) {
        if (isReadyForContent()) {
            contentHolder.addView(child, width, height);
        } else {
            super.addView(child, width, height);
        }
    }

    @Override
    public void addView(View child, ViewGroup.LayoutParams params) {
        if (isReadyForContent()) {
            contentHolder.addView(child, params);
        } else {
            super.addView(child, params);
        }
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        if (isReadyForContent()) {
            contentHolder.addView(child, index, params);
        } else {
            super.addView(child, index, params);
        }
    }

    @Override
    public void removeView(View view) {
        if (isReadyForContent()) {
            contentHolder.removeView(view);
        } else {
            super.removeView(view);
        }
    }

    @Override
    public void removeViewAt(int index) {
        if (isReadyForContent()) {
            contentHolder.removeViewAt(index);
        } else {
            super.removeViewAt(index);
        }
    }

    /**
     * After init this clears only the holder's children; the header and the holder itself stay.
     */
    @Override
    public void removeAllViews() {
        if (isReadyForContent()) {
            contentHolder.removeAllViews();
        } else {
            super.removeAllViews();
        }
    }

    /**
     * Returns null only while the holder does not exist yet, during the super constructor.
     */
    public View getCollapsingChildAt(int index) {
        return contentHolder != null ? contentHolder.getChildAt(index) : null;
    }

    public int getCollapsingChildCount() {
        return contentHolder != null ? contentHolder.getChildCount() : 0;
    }

    /**
     * Indexes are relative to the holder's content, so the header and the holder cannot be found
     * through this method.
     */
    @Override
    public int indexOfChild(View child) {
        return isReadyForContent() ? contentHolder.indexOfChild(child) : super.indexOfChild(child);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The parent measure still measures the children; the height it computes is replaced by
        // setMeasuredDimension below.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        measuredWidth = MeasureSpec.getSize(widthMeasureSpec);
        int calculatedHeight = 0;

        switch (currentState) {
            // Example: content of 200 with holder padding 10 top and 6 bottom saves a paddingless
            // height of 184.
            case COLLAPSED:
                calculatedHeight = getHeaderHeight();
                if (contentHolder != null) {
                    contentHolderBottomPadding = contentHolder.getPaddingBottom();
                    contentHolderTopPadding = contentHolder.getPaddingTop();
                    contentHolderPaddinglessMaxHeight = getContentSize() - contentHolder.getPaddingBottom() - contentHolder.getPaddingTop();
                    Margins margins = getMargins(contentHolder);
                    // Saves nonzero vertical margins and zeroes them in the holder's params so a
                    // collapsed holder takes no vertical space; later passes see zeros and keep
                    // the saved copy rather than overwriting it.
                    if (!(margins.getBottomMargin() == 0 && margins.getTopMargin() == 0)) {
                        contentHolderMargins = margins;
                        ((MarginLayoutParams)contentHolder.getLayoutParams()).setMargins(margins.getLeftMargin(), 0, margins.getRightMargin(), 0);
                    }
                }
                break;
            case EXPANDED:
                calculatedHeight = getContentSize() + getHeaderHeight();
                if (contentHolder != null) {
                    contentHolderBottomPadding = contentHolder.getPaddingBottom();
                    contentHolderTopPadding = contentHolder.getPaddingTop();
                    contentHolderPaddinglessMaxHeight = getContentSize() - contentHolder.getPaddingBottom() - contentHolder.getPaddingTop();
                    contentHolderMargins = getMargins(contentHolder);
                }
                break;
            // The holder's params height now holds the animator's slice, so getContentSize returns
            // slice plus current padding, and the holder is measured at exactly that height to
            // match. Example: slice 6, padding 10 and 0, header 48 gives 64.
            case COLLAPSING:
            case EXPANDING:
                calculatedHeight = getContentSize() + getHeaderHeight();
                Margins margins = getMargins(contentHolder);
                contentHolder.measure(MeasureSpec.makeMeasureSpec(measuredWidth - getPaddingLeft() - getPaddingRight() - margins.getLeftMargin() - margins.getRightMargin(), MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(contentHolder.getLayoutParams().height + contentHolder.getPaddingTop() + contentHolder.getPaddingBottom(), MeasureSpec.EXACTLY));
                break;
        }

        // Adds the holder's current vertical margins: zero once collapsed, animated slices
        // mid-transition, and the full values when expanded.
        if (contentHolder != null) {
            calculatedHeight += getMarginsHeight(contentHolder);
        }

        setMeasuredDimension(measuredWidth, getPaddingTop() + calculatedHeight + getPaddingBottom());
    }

    /**
     * Measures the header at the exact width left after this layout's horizontal padding and the
     * header's horizontal margins, with unspecified height, and returns that height plus the
     * header's vertical margins, or 0 with no header.
     */
    protected int getHeaderHeight() {
        int height = 0;
        if (headerView != null) {
            Margins margins = getMargins(headerView);
            headerView.measure(MeasureSpec.makeMeasureSpec(measuredWidth - getPaddingLeft() - getPaddingRight() - margins.getLeftMargin() - margins.getRightMargin(), MeasureSpec.EXACTLY),
                    MeasureSpec.UNSPECIFIED);
            height = headerView.getMeasuredHeight() + getMarginsHeight(headerView);
        }

        return height;
    }

    /**
     * For a WRAP_CONTENT holder, sums the natural heights and vertical margins of its visible
     * children, adds the holder's vertical padding, and measures the holder exactly at that size.
     * A fixed-height holder returns its params height plus padding without measuring. Example:
     * children of 40 and 60 with 8 of margins and padding 10 and 6 give 124.
     */
    protected int getContentSize() {
        int collapsingContentSize = 0;

        if (contentHolder != null) {
            Margins layoutMargins = getMargins(contentHolder);
            if (contentHolder.getLayoutParams().height == LayoutParams.WRAP_CONTENT) {
                for (int i = 0; i < contentHolder.getChildCount(); i++) {
                    View child = contentHolder.getChildAt(i);
                    if (child.getVisibility() != View.GONE) {
                        int widthSpec = 0;
                        switch (child.getLayoutParams().width) {
                            case LayoutParams.MATCH_PARENT:
                                // Subtract horizontal padding and margins from the available width and let the child
                                // take at most that much
                                widthSpec = MeasureSpec.makeMeasureSpec(measuredWidth - getPaddingLeft() - getPaddingRight() -
                                        contentHolder.getPaddingRight() - contentHolder.getPaddingLeft() -
                                        layoutMargins.getLeftMargin() - layoutMargins.getRightMargin(), MeasureSpec.AT_MOST);
                                break;
                            case LayoutParams.WRAP_CONTENT:
                                // Ask child for unspecified width, which means the width it wants
                                widthSpec = MeasureSpec.UNSPECIFIED;
                                break;
                            default:
                                // Otherwise use the child's own fixed width
                                widthSpec = MeasureSpec.makeMeasureSpec(child.getLayoutParams().width, MeasureSpec.EXACTLY);
                                break;
                        }
                        // Unspecified height lets each child report its natural height, and
                        // heights are summed because the holder is vertical.
                        child.measure(widthSpec, MeasureSpec.UNSPECIFIED);
                        collapsingContentSize += child.getMeasuredHeight();
                        collapsingContentSize += getMarginsHeight(child);
                    }
                }
                collapsingContentSize += contentHolder.getPaddingTop() + contentHolder.getPaddingBottom();
                contentHolder.measure(MeasureSpec.makeMeasureSpec(measuredWidth - getPaddingLeft() - getPaddingRight() - layoutMargins.getLeftMargin() - layoutMargins.getRightMargin(), MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(collapsingContentSize, MeasureSpec.EXACTLY));
            } else {
                //for fixed height
                collapsingContentSize = contentHolder.getLayoutParams().height + contentHolder.getPaddingTop() + contentHolder.getPaddingBottom();

            }

        }

        return collapsingContentSize;
    }

    private int getMarginsHeight(View view) {
        Margins margins = getMargins(view);
        return margins.getTopMargin() + margins.getBottomMargin();
    }

    /**
     * If the params are not MarginLayoutParams, or are null, the exception is swallowed and all
     * four margins stay zero.
     */
    private Margins getMargins(View view) {
        Margins margins = new Margins();
        try {
            ViewGroup.MarginLayoutParams marginsLayoutParams = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
            margins.setLeftMargin(marginsLayoutParams.leftMargin);
            margins.setTopMargin(marginsLayoutParams.topMargin);
            margins.setRightMargin(marginsLayoutParams.rightMargin);
            margins.setBottomMargin(marginsLayoutParams.bottomMargin);
        } catch (Exception anyException) {
            //Do Nothing
        }
        return margins;
    }

    private void changeStateInstant(State state) {
        // A transitional state never equals the requested settled state, so an instant change
        // during an animation always proceeds.
        if (this.currentState == state) return;

        if (animator != null) {
            // Canceling runs the listener's cancel and end callbacks, which set margins and
            // padding for the old target; the lines below then restore full padding and a
            // WRAP_CONTENT height.
            animator.cancel();
            animator = null;
        }
        contentHolder.getLayoutParams().height = LayoutParams.WRAP_CONTENT;
        contentHolder.setPadding(contentHolder.getPaddingLeft(), contentHolderTopPadding,
                contentHolder.getPaddingRight(), contentHolderBottomPadding);
        this.currentState = state;
        // The new layout pass recomputes height from the new state and refreshes the saved padding
        // and margins.
        requestLayout();
        setHeaderState();
        notifyStateChange();
    }

    private void animate(final State state) {
        // Canceling runs the old end callback, which settles currentState to the old target and
        // restores WRAP_CONTENT, while getHeight still shows the in-flight height, so a reversed
        // animation starts where the old one stopped.
        if (animator != null) {
            animator.cancel();
            animator = null;
        }

        int start = getHeight() - getHeaderHeight() - getPaddingTop() - getPaddingBottom();
        // With this layout's own padding, a collapsed view whose height is just the header gives a
        // negative start. Example: header 48, padding 8 and 8, height 48 gives -16, reset to 0.
        if (currentState == State.COLLAPSED && start != 0 && getHeight() == getHeaderHeight()) {
            start = 0;
        }


        // Expanding targets the full content, and this call also measures the holder, plus the
        // saved vertical margins; collapsing targets 0.
        final int end = state == State.COLLAPSED ? 0 : getContentSize() + contentHolderMargins.getTopMargin() + contentHolderMargins.getBottomMargin();

        // onMeasure switches to slice sizing in these transitional states, and listeners get them
        // at once.
        this.currentState = state == State.COLLAPSED ? State.COLLAPSING : State.EXPANDING;

        setHeaderState();
        notifyStateChange();

        animator = ValueAnimator.ofInt(start, end);

        // Example: full range 200, start 50, end 200 gives a ratio of 0.75, so 180 ms at the
        // default duration.
        float transitionRatio = (float) Math.abs(start - end) / (float) (contentHolderPaddinglessMaxHeight + contentHolder.getPaddingTop() + contentHolder.getPaddingBottom() + contentHolderMargins.getTopMargin() + contentHolderMargins.getBottomMargin());
        long duration = (long) (stateChangeDuration * transitionRatio);
        animator.setDuration(duration);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(final ValueAnimator animation) {
                // Skips frames once the cancel or end callback has set the final state.
                if (currentState != state) {
                    // The animated value fills top margin, top padding, content, bottom padding
                    // and bottom margin in that order, each capped at its saved size. Example:
                    // margins 4 and 4, padding 10 and 6, content 184, value 20 gives 4, 10, 6, 0,
                    // 0.
                    int availableScrollSpace = (int) animation.getAnimatedValue();

                    int contentSize = 0;
                    int contentTopMargin = Math.min(contentHolderMargins.getTopMargin(), Math.max(0, availableScrollSpace - contentSize));
                    contentSize+=contentTopMargin;

                    int contentTopPadding = Math.min(contentHolderTopPadding, Math.max(0, availableScrollSpace - contentSize));
                    contentSize+=contentTopPadding;

                    int contentSizeWithoutPadding = Math.min(contentHolderPaddinglessMaxHeight, Math.max(0, availableScrollSpace - contentSize));
                    contentSize+=contentSizeWithoutPadding;

                    int contentBottomPadding = Math.min(contentHolderBottomPadding, Math.max(0, availableScrollSpace - contentSize));
                    contentSize+=contentBottomPadding;

                    int contentBottomMargin = Math.min(contentHolderMargins.getBottomMargin(), Math.max(0, availableScrollSpace - contentSize));

                    contentHolder.setPadding(contentHolder.getPaddingLeft(), contentTopPadding, contentHolder.getPaddingRight(), contentBottomPadding);
                    ((ViewGroup.MarginLayoutParams) contentHolder.getLayoutParams()).setMargins(contentHolderMargins.getLeftMargin(),
                            contentTopMargin,
                            contentHolderMargins.getRightMargin(),
                            contentBottomMargin);
                    // Only the paddingless slice goes in the params height; onMeasure adds the
                    // padding back.
                    contentHolder.getLayoutParams().height = contentSizeWithoutPadding;
                    requestLayout();
                }
            }
        });

        animator.addListener(new Animator.AnimatorListener() {
            private boolean canceled;

            @Override
            public void onAnimationStart(Animator animation) {
            }

            // Restores full padding, keeps vertical margins only for EXPANDED so a collapsed
            // holder stays zero-margined as onMeasure expects, and returns to WRAP_CONTENT so the
            // next measure uses full content.
            @Override
            public void onAnimationEnd(Animator animation) {
                contentHolder.setPadding(contentHolder.getPaddingLeft(), contentHolderTopPadding, contentHolder.getPaddingRight(), contentHolderBottomPadding);

                int topMargin = 0;
                if (state == State.EXPANDED) topMargin = contentHolderMargins.getTopMargin();
                int bottomMargin = 0;
                if (state == State.EXPANDED) bottomMargin = contentHolderMargins.getBottomMargin();

                ((MarginLayoutParams) contentHolder.getLayoutParams()).setMargins(contentHolderMargins.getLeftMargin(),
                        topMargin,
                        contentHolderMargins.getRightMargin(),
                        bottomMargin);

                contentHolder.getLayoutParams().height = LayoutParams.WRAP_CONTENT;

                currentState = state;
                requestLayout();
                // A canceled animation sends no final notification; the call that canceled it
                // reports its own state.
                if (!canceled) {
                    notifyStateChange();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                canceled = true;
                currentState = state;
            }

            // The animator is never set to repeat.
            @Override
            public void onAnimationRepeat(Animator animation) {
                throw new UnsupportedOperationException();
            }
        });

        animator.start();
    }

    /**
     * onStateChange fires for every state, including transitional ones; onCollapse and onExpand
     * fire only for the settled states.
     */
    private void notifyStateChange() {
        if (stateListener != null) {
            stateListener.onStateChange(this, currentState);
            if (currentState == State.COLLAPSED) {
                stateListener.onCollapse();
            } else if (currentState == State.EXPANDED) {
                stateListener.onExpand(this);
            }
        }
    }

    private void setHeaderState() {
        // Activated turns on at the start of expanding and off at the start of collapsing, so
        // header drawables keyed on it switch before the motion.
        headerView.setActivated(currentState == State.EXPANDED || currentState == State.EXPANDING);
    }

    public void setOnStateChangeListener(OnStateChangeListener listener) {
        this.stateListener = listener;
    }

    public View getHeaderView() {
        return headerView;
    }

    /**
     * Inflates with this layout as parent for layout params only, not attached; the removal here
     * assumes the header is still at index 0.
     */
    public View setHeaderView(int headerResId) {
        if (headerView != null) {
            super.removeViewAt(0);
            headerView = null;
        }
        return setHeaderView(LayoutInflater.from(getContext()).inflate(headerResId, this, false));
    }

    /**
     * super.removeViewAt bypasses the redirect to the holder. The internal click listener replaces
     * any click listener already on the supplied view.
     */
    public View setHeaderView(View customHeaderView) {
        if (headerView != null) {
            super.removeViewAt(0);
            headerView = null;
        }

        headerView = customHeaderView;

        headerView.setOnClickListener(internalHeaderClickListener);

        //Add header view
        super.addView(headerView, 0);


        if (titleWasSet) {
            setTitle(title);
        }

        setHeaderState();

        return headerView;
    }

    /**
     * Sets the text on the header if it is a TextView, else on the first direct TextView child of
     * a ViewGroup header; deeper views are not searched, and otherwise the title is only stored.
     */
    public void setTitle(String title) {
        titleWasSet = true;
        this.title = title;
        if (headerView instanceof TextView) {
            ((TextView) headerView).setText(title);
        } else if (headerView instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) headerView).getChildCount(); i++) {
                View view = ((ViewGroup) headerView).getChildAt(i);
                if (view instanceof TextView) {
                    ((TextView) view).setText(title);
                    break;
                }
            }
        }
    }

    public void setTitle(int titleId) {
        setTitle(getResources().getString(titleId));
    }

    public State getState() {
        return currentState;
    }

    /**
     * Two settled states and two transitional ones; toggle and the public calls treat each
     * transitional state as heading to its target.
     */
    public static enum State {
        COLLAPSED, EXPANDING, EXPANDED, COLLAPSING
    }

    /**
     * This listener runs before the toggle and cannot stop it.
     */
    public void setOnHeaderClickListener(OnClickListener clickListener) {
        headerClickListener = clickListener;
    }

    private OnClickListener internalHeaderClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // A disabled layout ignores header clicks completely, external listener included.
            if (isEnabled()) {
                if (headerClickListener != null) {
                    headerClickListener.onClick(v);
                }
                ExpandableItemLayout2.this.toggle();
            }
        }
    };

    public void expand() {
        // From COLLAPSING this reverses the running animation.
        if (currentState != State.EXPANDED && currentState != State.EXPANDING) {
            animate(State.EXPANDED);
        }
    }

    public void collapse() {
        if (currentState != State.COLLAPSED && currentState != State.COLLAPSING) {
            animate(State.COLLAPSED);
        }
    }

    /**
     * Any running animation is canceled and the state jumps directly.
     */
    public void expandInstant() {
        changeStateInstant(State.EXPANDED);
    }

    public void collapseInstant() {
        changeStateInstant(State.COLLAPSED);
    }

    public void toggle() {
        if (currentState == State.EXPANDED || currentState == State.EXPANDING) {
            this.collapse();
        } else if (currentState == State.COLLAPSED || currentState == State.COLLAPSING) {
            this.expand();
        }
    }

    public void toggleInstant() {
        if (currentState == State.EXPANDED || currentState == State.EXPANDING) {
            this.collapseInstant();
        } else if (currentState == State.COLLAPSED || currentState == State.COLLAPSING) {
            this.expandInstant();
        }
    }

    /**
     * Read when an animation starts, so a running animation keeps its old duration.
     */
    public void setAnimationDuration(int duration) {
        stateChangeDuration = duration;
    }

    /**
     * onStateChange receives each state that notifyStateChange reports, while onExpand and
     * onCollapse mark only the settled ends.
     */
    public interface OnStateChangeListener {
        void onStateChange(ExpandableItemLayout2 expandableItemLayout, State newState);

        void onExpand(ExpandableItemLayout2 expandableItemLayout);

        void onCollapse();
    }

    public class Margins {
        private int leftMargin;
        private int topMargin;
        private int bottomMargin;
        private int rightMargin;

        public Margins() {
        }

        /**
         * The argument order is left, top, bottom, right, not the left, top, right, bottom order
         * of setMargins.
         */
        public Margins(int left, int top, int bottom, int right) {
            leftMargin = left;
            topMargin = top;
            bottomMargin = bottom;
            rightMargin = right;
        }

        public int getLeftMargin() {
            return leftMargin;
        }

        public void setLeftMargin(int leftMargin) {
            this.leftMargin = leftMargin;
        }

        public int getTopMargin() {
            return topMargin;
        }

        public void setTopMargin(int topMargin) {
            this.topMargin = topMargin;
        }

        public int getBottomMargin() {
            return bottomMargin;
        }

        public void setBottomMargin(int bottomMargin) {
            this.bottomMargin = bottomMargin;
        }

        public int getRightMargin() {
            return rightMargin;
        }

        public void setRightMargin(int rightMargin) {
            this.rightMargin = rightMargin;
        }
    }
}
