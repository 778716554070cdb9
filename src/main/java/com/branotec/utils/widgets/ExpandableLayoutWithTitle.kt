/*
 * Builds a vertical LinearLayout whose first child is a header inflated from a layout resource and
 * whose second is an inner LinearLayout that takes every child added afterwards, XML children
 * included. Tapping the header calls toggle, which runs a ValueAnimator that spreads its value
 * over the holder's top margin, top padding, height, bottom padding and bottom margin, and
 * requests a layout on each frame. onMeasure reads currentState to pick the height: header only,
 * header plus full content, or header plus the holder's animated height. Title text, font, size,
 * colour and accessibility text come from fields read in init, and a listener hears each state
 * change.
 */
package com.branotec.utils.widgets

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.content.res.Resources
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.accessibility.AccessibilityEvent
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView

import com.branotec.utils.R
import com.branotec.utils.extenssion.StyleType
import com.branotec.utils.extenssion.setTextStyledSpan
import com.branotec.utils.widgets.accessibility.ClickableLinearLayout

import java.util.Locale

import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min

class ExpandableLayoutWithTitle(context: Context, attrs: AttributeSet) :
    LinearLayout(context, attrs) {

    /**
     * Called by InternalHeaderClickListener before any toggling, so it still fires when
     * enableTitleClick is false.
     */
    internal var headerClickListener: OnClickListener? = null

    enum class State {
        COLLAPSED, EXPANDING, EXPANDED, COLLAPSING
    }

    /**
     * Drives onMeasure. EXPANDING and COLLAPSING only hold while an animator runs; onAnimationEnd
     * or onAnimationCancel replaces them with the animation's target.
     */
    private var currentState = State.COLLAPSED
    private val internalHeaderClickListener: OnClickListener = InternalHeaderClickListener()
    /**
     * When false, header taps reach headerClickListener but never expand or collapse the content.
     */
    internal var enableTitleClick = true
    /**
     * Font resource id for the title; init falls back to the regular font when the XML attribute
     * is absent.
     */
    private var font_2: Int? = null
    /**
     * Title weight; stays null unless init reads attributes, and its -1 default means setTitle
     * leaves the title's layout params alone, since only values above 0 are applied.
     */
    private var weight: Float? = null
    private var title: String? = null
    private var mTitleGravity = Gravity.RIGHT
    private var mTitleParamsGravity = Gravity.RIGHT
    /**
     * Held in dp, because every setTextSize call here uses COMPLEX_UNIT_DIP.
     */
    private var textSize = DEFAULT_TEXT_SIZE
    /**
     * Null until init or setTextColor sets it. A value of 0, which init stores when the XML has no
     * text colour, makes setTitleContentDescription hide the header root from accessibility.
     */
    private var textColor: Int? = null
    /**
     * A value above 0 caps the title's width and makes headerHeight measure the header with an
     * unspecified width instead of the available width.
     */
    private var mTitleMaxWidth: Int? = null
    private var mTitleMaxLines: Int? = null
    private var image: AppCompatImageView? = null
    /**
     * -1 means no src attribute was given, so the header image keeps whatever the layout sets.
     */
    private var imagerRes = -1
    /**
     * Snapshot of the holder's margins taken in onMeasure. Collapsing zeroes the real vertical
     * margins, and this copy is what the animator and onAnimationEnd restore.
     */
    private var contentHolderMargins = Margins()
    private var headerView: View? = null
    private var contentHolder: LinearLayout? = null
    private var stateListener: OnStateChangeListener? = null
    /**
     * At most one animator runs; animate cancels the previous one before starting a new one.
     */
    private var animator: ValueAnimator? = null
    /**
     * Duration in ms for a move across the full content height; animate scales it by the share of
     * that height actually travelled.
     */
    private var stateChangeDuration = 240
    /**
     * Width from the last onMeasure. headerHeight and contentSize derive child width specs from
     * it, so they give stale widths before the first measure.
     */
    private var customMeasuredWidth = 0
    private var contentHolderBottomPadding = 0
    private var contentHolderTopPadding = 0
    /**
     * Content height without the holder's own padding, kept so the animator knows how far the
     * height part of its value may grow.
     */
    private var contentHolderPaddinglessMaxHeight = 0

    fun getHeaderView(): View? {
        return headerView
    }

    /**
     * Reads the styled attributes, then adds the header at index 0 and the content holder at index
     * 1 through super.addView. From then on isReadyForContent is true and the overridden addView
     * methods send children into the holder.
     */
    private fun init(context: Context, attrs: AttributeSet?) {
        // Runs first so the header is inflated and sized under the adjusted font scale.
        adjustFontScale()
        orientation = VERTICAL
        val headerResource = DEFAULT_HEADER_RESOURCE
        if (attrs != null) {
            val a = context.obtainStyledAttributes(attrs, R.styleable.ExpandableLayoutWithTitle)
            title = a.getString(R.styleable.ExpandableLayoutWithTitle_android_text)
            // An initialState attribute of 1 starts the layout expanded without animation; any
            // other value starts it collapsed.
            val initialState: State =
                if (a.getInt(R.styleable.ExpandableLayoutWithTitle_initialState, 0) == 1) {
                    State.EXPANDED
                } else {
                    State.COLLAPSED
                }
            currentState = initialState
            font_2 = a.getResourceId(R.styleable.ExpandableLayoutWithTitle_android_fontFamily, R.font.font_branotec_regular)
            weight = a.getFloat(R.styleable.ExpandableLayoutWithTitle_android_layout_weight, -1f)
            imagerRes = a.getResourceId(R.styleable.ExpandableLayoutWithTitle_android_src, -1)
            textSize = a.getDimension(R.styleable.ExpandableLayoutWithTitle_android_textSize, 0f)
            // The dimension comes in px and is turned back into whole dp, e.g. 39px at density 3
            // gives 13, which setTitle applies as 13dp.
            textSize = if (textSize == 0f) DEFAULT_TEXT_SIZE else (textSize / Resources.getSystem().displayMetrics.density).toInt().toFloat()
            textColor = a.getColor(R.styleable.ExpandableLayoutWithTitle_android_textColor, 0)
            mTitleGravity = a.getInteger(R.styleable.ExpandableLayoutWithTitle_titleGravity, Gravity.RIGHT)
            mTitleParamsGravity = a.getInteger(R.styleable.ExpandableLayoutWithTitle_titleParamGravity, Gravity.RIGHT)
            enableTitleClick = a.getBoolean(R.styleable.ExpandableLayoutWithTitle_enableTitleClick, true)
            // 0 when the attribute is missing, which the > 0 checks treat as no max width.
            mTitleMaxWidth = a.getDimension(R.styleable.ExpandableLayoutWithTitle_titleWidth, 0F).toInt()
            mTitleMaxLines = a.getInteger(R.styleable.ExpandableLayoutWithTitle_titleMaxLines, 3)
            a.recycle()
        }
        setHeaderView(headerResource)
        contentHolder = LinearLayout(context)
        contentHolder!!.orientation = VERTICAL
        super.addView(contentHolder)
        // Called after the header exists because it casts headerView to ViewGroup and looks up
        // expandRoot inside it.
        setTitleContentDescription(currentState)
    }

    /**
     * Rebuilds the whole header so the new width reaches the title and headerHeight switches its
     * width spec.
     */
    fun setTitleMaxWidth(mTitleMaxWidth: Int) {
        this.mTitleMaxWidth = mTitleMaxWidth
        setHeaderView(DEFAULT_HEADER_RESOURCE)
    }

    /**
     * True once init has added both the header and the holder; before that, child operations act
     * on this layout itself.
     */
    private fun isReadyForContent(): Boolean {
        return contentHolder != null && super.getChildCount() == 2
    }

    override fun addView(child: View) {
        if (isReadyForContent()) {
            contentHolder?.addView(child)
        } else {
            super.addView(child)
        }
    }

    override fun addView(child: View, index: Int) {
        if (isReadyForContent()) {
            contentHolder?.addView(child, index)
        } else {
            super.addView(child, index)
        }
    }

    override fun addView(child: View, width: Int, height: Int) {
        if (isReadyForContent()) {
            contentHolder?.addView(child, width, height)
        } else {
            super.addView(child, width, height)
        }
    }

    override fun addView(child: View, params: ViewGroup.LayoutParams) {
        if (isReadyForContent()) {
            contentHolder?.addView(child, params)
        } else {
            super.addView(child, params)
        }
    }

    override fun addView(child: View, index: Int, params: ViewGroup.LayoutParams) {
        if (isReadyForContent()) {
            contentHolder?.addView(child, index, params)
        } else {
            super.addView(child, index, params)
        }
    }

    /**
     * Like addView, once ready this works on the holder's children, which is why setHeaderView
     * removes the header with super.removeViewAt instead.
     */
    override fun removeView(view: View) {
        if (isReadyForContent()) {
            contentHolder?.removeView(view)
        } else {
            super.removeView(view)
        }
    }

    override fun removeViewAt(index: Int) {
        if (isReadyForContent()) {
            contentHolder?.removeViewAt(index)
        } else {
            super.removeViewAt(index)
        }
    }

    override fun removeAllViews() {
        if (isReadyForContent()) {
            contentHolder?.removeAllViews()
        } else {
            super.removeAllViews()
        }
    }

    /**
     * Returns indexes inside the holder once ready, or -1 if the holder is somehow null, so
     * callers never see the header's index here.
     */
    override fun indexOfChild(child: View): Int {
        return if (isReadyForContent()) {
            contentHolder?.indexOfChild(child) ?: -1
        } else {
            super.indexOfChild(child)
        }
    }

    /**
     * Width is always the full spec size. Height depends on state, and the holder's vertical
     * margins are added at the end, which is why COLLAPSED zeroes those margins first.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        customMeasuredWidth = MeasureSpec.getSize(widthMeasureSpec)
        val finalWidth: Int
        var finalHeight: Int
        finalHeight = when (currentState) {
            State.COLLAPSED -> {
                val headerHeight = headerHeight
                // Records the holder's paddings and paddingless full height for a later expand,
                // then saves any vertical margins and clears them so a collapsed layout shows only
                // the header.
                contentHolder?.let {
                    contentHolderBottomPadding = it.paddingBottom
                    contentHolderTopPadding = it.paddingTop
                    contentHolderPaddinglessMaxHeight =
                        contentSize - it.paddingBottom - it.paddingTop
                    val contentMargins = getMargins(it)
                    if (contentMargins.bottomMargin != 0 || contentMargins.topMargin != 0) {
                        contentHolderMargins = contentMargins
                        val mlp = it.layoutParams as MarginLayoutParams
                        mlp.setMargins(contentMargins.leftMargin, 0, contentMargins.rightMargin, 0)
                    }
                }
                headerHeight
            }
            State.EXPANDED -> {
                // contentSize also measures the holder at its full wrapped height, so it is laid
                // out expanded.
                val contentAndHeader = contentSize + headerHeight
                contentHolder?.let {
                    contentHolderBottomPadding = it.paddingBottom
                    contentHolderTopPadding = it.paddingTop
                    contentHolderPaddinglessMaxHeight =
                        contentSize - it.paddingBottom - it.paddingTop
                    contentHolderMargins = getMargins(it)
                }
                // Turns the arrow to the expanded angle if the layout became EXPANDED without
                // animating, such as from the initialState attribute.
                if (image != null && image!!.rotation == 0f) {
                    image!!.animate()?.rotation(180f)?.start()
                }
                contentAndHeader
            }
            State.EXPANDING,
            State.COLLAPSING -> {
                // While animating, the holder's layout height is the animator's value, so
                // contentSize returns that height plus current padding; the holder is then
                // measured exactly to match.
                val contentAndHeader = contentSize + headerHeight
                val margins = getMargins(contentHolder)
                val lp = contentHolder?.layoutParams
                contentHolder?.measure(
                    MeasureSpec.makeMeasureSpec(
                        customMeasuredWidth - (paddingLeft + paddingRight) -
                                margins.leftMargin - margins.rightMargin,
                        MeasureSpec.EXACTLY
                    ),
                    MeasureSpec.makeMeasureSpec(
                        lp!!.height + contentHolder!!.paddingTop + contentHolder!!.paddingBottom,
                        MeasureSpec.EXACTLY
                    )
                )
                contentAndHeader
            }
        }
        finalHeight += getMarginsHeight(contentHolder as LinearLayout)
        finalWidth = customMeasuredWidth
        setMeasuredDimension(finalWidth, finalHeight + paddingTop + paddingBottom)
    }

    /**
     * Measures the header as a side effect and returns its height plus vertical margins, or 0 when
     * there is no header.
     */
    private val headerHeight: Int
        get() {
            if (headerView == null) {
                return 0
            }

            val widthSpec: Int = if (mTitleMaxWidth != null && mTitleMaxWidth!! > 0) {
                MeasureSpec.UNSPECIFIED
            } else {
                val margins = getMargins(headerView)
                MeasureSpec.makeMeasureSpec(
                    customMeasuredWidth - (paddingLeft + paddingRight) -
                            margins.leftMargin - margins.rightMargin,
                    MeasureSpec.EXACTLY
                )
            }

            headerView!!.measure(widthSpec, MeasureSpec.UNSPECIFIED)
            return headerView!!.measuredHeight + getMarginsHeight(headerView!!)
        }
    /**
     * For a WRAP_CONTENT holder, measures each child and sums their heights and vertical margins
     * plus the holder padding, e.g. children of 40 and 60 with 4 and 4 margins on the first and
     * padding 6 and 6 give 120. The holder is then measured exactly to that total. Otherwise
     * returns the fixed height plus padding.
     */
    private val contentSize: Int
        get() {
            if (contentHolder == null) {
                return 0
            }
            val margins = getMargins(contentHolder)
            val lp = contentHolder?.layoutParams

            if (lp != null && lp.height == ViewGroup.LayoutParams.WRAP_CONTENT) {
                var totalHeight = 0
                for (i in 0 until contentHolder!!.childCount) {
                    val child = contentHolder!!.getChildAt(i)
                    val childWidthSpec: Int
                    val childLp = child?.layoutParams
                    // A RecyclerView gets an unspecified width; match_parent children are capped
                    // at the width left after this layout's padding, the holder's padding and its
                    // margins.
                    if (child is RecyclerView) {
                        childWidthSpec = MeasureSpec.UNSPECIFIED
                    } else if (childLp?.width == ViewGroup.LayoutParams.MATCH_PARENT) {
                        childWidthSpec = MeasureSpec.makeMeasureSpec(
                            customMeasuredWidth - (paddingLeft + paddingRight) -
                                    (contentHolder!!.paddingRight) - (contentHolder!!.paddingLeft) -
                                    margins.leftMargin - margins.rightMargin,
                            MeasureSpec.AT_MOST
                        )
                    } else if (childLp?.width == ViewGroup.LayoutParams.WRAP_CONTENT) {
                        childWidthSpec = MeasureSpec.UNSPECIFIED
                    } else {
                        childWidthSpec = MeasureSpec.makeMeasureSpec(
                            childLp!!.width,
                            MeasureSpec.EXACTLY
                        )
                    }

                    child?.measure(childWidthSpec, MeasureSpec.UNSPECIFIED)
                    totalHeight += child!!.measuredHeight + getMarginsHeight(child)
                }
                totalHeight += contentHolder!!.paddingTop + contentHolder!!.paddingBottom
                contentHolder!!.measure(
                    MeasureSpec.makeMeasureSpec(
                        customMeasuredWidth - (paddingLeft + paddingRight) -
                                margins.leftMargin - margins.rightMargin,
                        MeasureSpec.EXACTLY
                    ),
                    MeasureSpec.makeMeasureSpec(totalHeight, MeasureSpec.EXACTLY)
                )
                return totalHeight
            }
            return (lp!!.height + contentHolder!!.paddingTop + contentHolder!!.paddingBottom)
        }

    /**
     * Sum of top and bottom margins, or 0 when the view has no margin params.
     */
    private fun getMarginsHeight(child: View): Int {
        val margins = getMargins(child)
        return margins.topMargin + margins.bottomMargin
    }

    /**
     * Returns all zero margins when the view is null or its params are not MarginLayoutParams,
     * because the failed cast is caught.
     */
    private fun getMargins(child: View?): Margins {
        val result = Margins()
        try {
            val mlp = child!!.layoutParams as MarginLayoutParams
            result.leftMargin = mlp.leftMargin
            result.topMargin = mlp.topMargin
            result.rightMargin = mlp.rightMargin
            result.bottomMargin = mlp.bottomMargin
        } catch (ignore: Exception) {
        }
        return result
    }

    /**
     * Cancelling the old animator runs its onAnimationCancel, which stores that animation's target
     * state before this method overwrites currentState below.
     */
    private fun animate(newState: State) {
        if (animator != null) {
            animator!!.cancel()
            animator = null
        }

        // Current visible content height, margins included, taken from the last layout.
        val beginHeight = height - headerHeight - paddingTop - paddingBottom
        val endHeight =
            if (newState == State.COLLAPSED) 0 else contentSize + contentHolderMargins.topMargin + contentHolderMargins.bottomMargin

        //short-circuit if started before headerHeight set
        var startHeight = beginHeight
        // If the view is only as tall as its header, padding makes beginHeight negative, e.g.
        // height 48, header 48, padding 4 and 4 gives -8, so the start is clamped to 0.
        if (currentState == State.COLLAPSED && startHeight != 0 && height == headerHeight) {
            startHeight = 0
        }

        //ANIMATING EXPANDING set EXPANDED | set COLLAPSING set COLLAPSED
        currentState = if (newState == State.COLLAPSED) State.COLLAPSING else State.EXPANDING
        // The header counts as activated from the moment expanding starts, and listeners get
        // onStateChange with the transient state here; onExpand or onCollapse come only at the
        // end.
        setHeaderState()
        notifyStateChange()
        animator = ValueAnimator.ofInt(startHeight, endHeight)
        val distance = abs((startHeight - endHeight).toFloat())
        val fullHeight = (contentHolderPaddinglessMaxHeight +
                contentHolder!!.paddingTop + contentHolder!!.paddingBottom +
                contentHolderMargins.topMargin + contentHolderMargins.bottomMargin)
        // Scales the duration by distance travelled, e.g. moving 100px of a 200px full height with
        // the 240ms default gives 120ms.
        val ratio = distance / fullHeight
        animator?.duration = (stateChangeDuration * ratio).toLong()
        // Frames that arrive after currentState already equals the target, as after a cancel, are
        // ignored.
        animator?.addUpdateListener(ValueAnimator.AnimatorUpdateListener { animation ->
            if (currentState == newState) {
                return@AnimatorUpdateListener
            }
            val value = animation.animatedValue as Int
            var currentHeight = 0
            //distribute animation values between top margin, top padding, content height, bottom padding and bottom margin
            val currentTopMargin = min(
                contentHolderMargins.topMargin,
                value - currentHeight
            )
            currentHeight += currentTopMargin
            val currentTopPadding = min(
                contentHolderTopPadding,
                value - currentHeight
            )
            currentHeight += currentTopPadding
            val currentHeightFinal = min(
                contentHolderPaddinglessMaxHeight,
                max(0, value - currentHeight)
            )
            currentHeight += currentHeightFinal
            val currentBottomPadding = min(
                contentHolderBottomPadding,
                max(0, value - currentHeight)
            )
            currentHeight += currentBottomPadding
            val currentBottomMargin = min(
                contentHolderMargins.bottomMargin,
                max(0, value - currentHeight)
            )

            contentHolder!!.setPadding(
                contentHolder!!.paddingLeft,
                currentTopPadding,
                contentHolder!!.paddingRight,
                currentBottomPadding
            )
            val mlp = contentHolder!!.layoutParams as MarginLayoutParams
            mlp.setMargins(
                contentHolderMargins.leftMargin,
                currentTopMargin,
                contentHolderMargins.rightMargin,
                currentBottomMargin
            )
            // Setting the height on the existing params and then requestLayout feeds the EXPANDING
            // and COLLAPSING branch of onMeasure.
            contentHolder!!.layoutParams.height = currentHeightFinal
            requestLayout()
        })
        animator?.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animator: Animator) {
                // The arrow rotation follows currentState as set in animate: 0 for collapsing, 180
                // for expanding.
                when (currentState) {
                    State.COLLAPSING -> image?.animate()?.rotation(0f)?.start()
                    State.EXPANDING -> image?.animate()?.rotation(180f)?.start()
                    else -> {
                    }
                }
            }

            // Restores the recorded padding, keeps the margins only when the layout ended
            // expanded, and returns the holder to WRAP_CONTENT so its height follows its children
            // again.
            override fun onAnimationEnd(animator: Animator) {
                contentHolder!!.setPadding(
                    contentHolder!!.paddingLeft, contentHolderTopPadding,
                    contentHolder!!.paddingRight, contentHolderBottomPadding
                )
                val newTopMargin = if (newState == State.EXPANDED) {
                    contentHolderMargins.topMargin
                } else {
                    0
                }
                val newBottomMargin = if (newState == State.EXPANDED) {
                    contentHolderMargins.bottomMargin
                } else {
                    0
                }
                val mlp = contentHolder?.layoutParams as MarginLayoutParams
                mlp.setMargins(
                    contentHolderMargins.leftMargin,
                    newTopMargin,
                    contentHolderMargins.rightMargin,
                    newBottomMargin
                )
                contentHolder!!.layoutParams.height = LayoutParams.WRAP_CONTENT
                currentState = newState
                // Now that currentState is final, listeners also get onExpand or onCollapse.
                notifyStateChange()
                // Gives the first content child accessibility and input focus after expanding, if
                // there is one.
                if (newState == State.EXPANDED && contentHolder?.childCount!! > 0) {
                    contentHolder?.getChildAt(0)
                        ?.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUSED)
                    contentHolder?.getChildAt(0)
                        ?.requestFocus()
                }
            }

            // Only records the target state. Further updates are then skipped, and no listener is
            // told here.
            override fun onAnimationCancel(animator: Animator) {
                currentState = newState
            }

            override fun onAnimationRepeat(animator: Animator) {
                throw UnsupportedOperationException()
            }
        })
        animator?.start()
    }

    /**
     * onStateChange fires for every state; onCollapse and onExpand fire only for the final states.
     */
    private fun notifyStateChange() {
        if (stateListener != null) {
            stateListener?.onStateChange(this, currentState)
            if (currentState == State.COLLAPSED) {
                stateListener?.onCollapse(this)
            } else if (currentState == State.EXPANDED) {
                stateListener?.onExpand(this)
            }
        }
    }

    private fun setHeaderState() {
        if (headerView != null) {
            headerView!!.isActivated =
                currentState == State.EXPANDED || currentState == State.EXPANDING
        }
    }

    fun setOnStateChangeListener(listener: OnStateChangeListener) {
        stateListener = listener
    }

    interface OnStateChangeListener {
        fun onStateChange(layout: ExpandableLayoutWithTitle?, state: State?)
        fun onCollapse(layout: ExpandableLayoutWithTitle?)
        fun onExpand(layout: ExpandableLayoutWithTitle?)
    }

    /**
     * Forces font scale 1.0 and the US locale into this view's Resources configuration and sets
     * scaledDensity equal to density, so sp sizes ignore the user's font scale. Nothing changes if
     * the window service is unavailable.
     */
    private fun adjustFontScale() {
        val windowManager = context?.getSystemService(Context.WINDOW_SERVICE) as? WindowManager
        windowManager?.let {
            val configuration = resources.configuration
            configuration.fontScale = 1.0f
            val metrics = resources.displayMetrics
            it.defaultDisplay?.getMetrics(metrics)
            configuration.setLocale(Locale.US)
            metrics.scaledDensity = configuration.fontScale * metrics.density
            resources.updateConfiguration(configuration, metrics)
        }
    }

    /**
     * The root of the inflated layout must be a LinearLayout holding a title with id
     * expandHeaderTitle. Gravity, max width and max lines come from the fields and apply after
     * setHeaderView(View) has already set the title text.
     */
    private fun setHeaderView(headerViewResource: Int): View? {
        //remove current header view, if exists
        if (headerView != null) {
            super.removeViewAt(0)
            headerView = null
        }

        //delegate to setHeaderView(View) to do the actual work
        val inflater = LayoutInflater.from(context)

        // Inflating with this as parent but no attach gives the header layout params; they are
        // then replaced with match_parent width params carrying mTitleParamsGravity.
        return setHeaderView(
            inflater.inflate(headerViewResource, this, false)
        ).apply {
            val default: LinearLayout = this as LinearLayout
            val params: LayoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
            params.gravity = mTitleParamsGravity
            default.gravity = mTitleGravity
            val tvTitle: AppCompatTextView = default.findViewById(R.id.expandHeaderTitle)
            if(mTitleMaxWidth != null && mTitleMaxWidth!! > 0) {
                tvTitle.maxWidth = mTitleMaxWidth!!
            }
            if(mTitleMaxLines != null) {
                tvTitle.maxLines = mTitleMaxLines!!
            }
            default.layoutParams = params
            image = default.findViewById(R.id.expandHeaderImage)
            if (imagerRes != -1 && image != null) {
                image?.setImageResource(imagerRes)
            }
        }
    }

    /**
     * Index 0 is always the header, so removal and insertion go straight to super, bypassing the
     * redirect to the content holder.
     */
    private fun setHeaderView(header: View?): View? {
        //remove current header view, if exists
        if (headerView != null) {
            super.removeViewAt(0)
            headerView = null
        }

        headerView = header
        headerView?.setOnClickListener(internalHeaderClickListener)
        super.addView(headerView, 0)
        // Reapplies the stored title and activated state, so a rebuilt header keeps its text and
        // expanded look.
        setTitle(title)
        setHeaderState()
        return headerView
    }

    /**
     * Rebuilds the header with the given gravity on both its params and its container. The gravity
     * and title are not stored in fields, so a later rebuild uses mTitleParamsGravity,
     * mTitleGravity and the stored title.
     */
    fun setTitleWithGravity(title: String, withGravity: Int) {
        //delegate to setHeaderView(View) to do the actual work
        val inflater = LayoutInflater.from(context)

        setHeaderView(
            inflater.inflate(DEFAULT_HEADER_RESOURCE, this, false)
        ).apply {

            val default: LinearLayout = this as LinearLayout
            val params = LinearLayout.LayoutParams(-1, -2)
            params.gravity = withGravity
            default.gravity = withGravity
            if(mTitleMaxWidth != null && mTitleMaxWidth!! > 0) {
                val tvTitle: AppCompatTextView = default.findViewById(R.id.expandHeaderTitle)
                tvTitle.maxWidth = mTitleMaxWidth!!
            }

            default.layoutParams = params
            image = default.findViewById(R.id.expandHeaderImage)
            if (imagerRes != -1 && image != null) {
                image?.setImageResource(imagerRes)
            }
        }
        setTitle(title)
    }

    /**
     * Set the string value of the header view. It is a good practice to set this value if
     * the user has supplied a custom header view.
     * @param title
     */
    fun setTitle(title: String?) {
        // A plain TextView header is styled directly. A ViewGroup header styles only its first
        // TextView child, which is the title in the default layout.
        if (headerView is TextView) {
            (headerView as TextView).text = title
            textColor?.let { (headerView as TextView).setTextColor(it) }
            (headerView as TextView).setTextSize(
                TypedValue.COMPLEX_UNIT_DIP,
                textSize
            )
            font_2?.let {
                (headerView as TextView).typeface = ResourcesCompat.getFont(context, it)
            }
        } else if (headerView is ViewGroup) {
            val vg = headerView as ViewGroup
            for (i in 0 until vg.childCount) {
                val v = vg.getChildAt(i)
                if (v is TextView) {
                    v.text = title
                    // Transient states are mapped to their target, so the spoken hint matches
                    // where the layout is heading.
                    setTitleContentDescription(if (currentState == State.EXPANDED || currentState == State.EXPANDING) State.EXPANDED else State.COLLAPSED)
                    font_2?.let { v.typeface = ResourcesCompat.getFont(context, it) }
                    // A weight above 0 replaces the title's params with wrap_content ones carrying
                    // that weight.
                    weight!!.let {
                        if (it > 0) {
                            v.layoutParams =
                                LayoutParams(
                                    LayoutParams.WRAP_CONTENT,
                                    LayoutParams.WRAP_CONTENT,
                                    it
                                )
                        }
                    }
                    v.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize)
                    textColor?.let { v.setTextColor(it) }
                    break
                }
            }
        }
    }

    /**
     * Same as setTitle, but the text goes through setTextStyledSpan and the ViewGroup branch also
     * applies mTitleGravity to the title.
     */
    fun setTitleWithStyleType(title: String, typeSpan: StyleType) {
        if (headerView is TextView) {
            (headerView as TextView).setTextStyledSpan(title, typeSpan)
            textColor?.let { (headerView as TextView).setTextColor(it) }
            (headerView as TextView).setTextSize(
                TypedValue.COMPLEX_UNIT_DIP,
                textSize
            )
            font_2?.let {
                (headerView as TextView).typeface = ResourcesCompat.getFont(context, it)
            }
        } else if (headerView is ViewGroup) {
            val vg = headerView as ViewGroup
            for (i in 0 until vg.childCount) {
                val v = vg.getChildAt(i)
                if (v is TextView) {
                    v.setTextStyledSpan(title, typeSpan)
                    setTitleContentDescription(if (currentState == State.EXPANDED || currentState == State.EXPANDING) State.EXPANDED else State.COLLAPSED)
                    font_2?.let {
                        v.typeface = ResourcesCompat.getFont(context, it)
                    }
                    weight!!.let {
                        if (it > 0) {
                            v.layoutParams =
                                LinearLayout.LayoutParams(
                                    LayoutParams.WRAP_CONTENT,
                                    LayoutParams.WRAP_CONTENT,
                                    it
                                )
                        }
                    }
                    v.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize)
                    textColor?.let { v.setTextColor(it) }
                    v.gravity = mTitleGravity
                    break
                }
            }
        }
    }

    /**
     * Appends the collapse or expand hint to each TextView child's text. Whether the expandRoot
     * view is important for accessibility depends only on textColor: null or nonzero gives YES,
     * exactly 0 gives NO.
     */
    private fun setTitleContentDescription(state: State?) {
        val vg = headerView as ViewGroup
        for (i in 0 until vg.childCount) {
            val v1 = vg.getChildAt(i)
            if (v1 is TextView) {
                if (textColor == null || textColor != 0) {
                    v1.contentDescription = if (state == State.EXPANDED) {
                        v1.text.toString() + context.getString(R.string.accessibility_collapse_more)
                    } else {
                        v1.text.toString() + context.getString(R.string.accessibility_expand_more)
                    }
                    val expandRoot = findViewById<ClickableLinearLayout>(R.id.expandRoot)
                    expandRoot.importantForAccessibility = IMPORTANT_FOR_ACCESSIBILITY_YES
                } else {
                    val expandRoot = findViewById<ClickableLinearLayout>(R.id.expandRoot)
                    expandRoot.importantForAccessibility = IMPORTANT_FOR_ACCESSIBILITY_NO
                }
            }
        }
    }

    /**
     * Animates open like a tap does; nothing happens if already expanded or expanding.
     */
    fun expandOnStart() {
        expand()
    }

    /**
     * Expand and collapse ignore calls already headed for their target, so repeated taps during an
     * animation do not restart it.
     */
    private fun expand() {
        if (currentState != State.EXPANDED && currentState != State.EXPANDING) {
            animate(State.EXPANDED)
            setTitleContentDescription(State.EXPANDED)
        }
    }

    private fun collapse() {
        if (currentState != State.COLLAPSED && currentState != State.COLLAPSING) {
            animate(State.COLLAPSED)
            setTitleContentDescription(State.COLLAPSED)
        }
    }

    /**
     * Reverses the direction of a running animation: EXPANDING collapses and COLLAPSING expands.
     */
    fun toggle() {
        if (currentState == State.EXPANDED || currentState == State.EXPANDING) {
            collapse()
        } else if (currentState == State.COLLAPSED || currentState == State.COLLAPSING) {
            expand()
        }
    }

    fun getState(): State {
        return currentState
    }

    /**
     * Applies to the next animation; the running one keeps its duration.
     */
    fun setAnimationDuration(milliseconds: Int) {
        stateChangeDuration = milliseconds
    }

    private inner class InternalHeaderClickListener : OnClickListener {
        override fun onClick(v: View?) {
            headerClickListener?.onClick(v)
            if (enableTitleClick) {
                toggle()
            }
        }
    }

    /**
     * Mutable margins that start at 0, so a view without margin params counts as having none.
     */
    inner class Margins {
        var leftMargin = 0
        var topMargin = 0
        var rightMargin = 0
        var bottomMargin = 0
    }

    /**
     * Clears only the content holder's children; the header stays.
     */
    fun clearContent() {
        contentHolder?.removeAllViews()
    }

    fun disableTitleClick() {
        this.enableTitleClick = false
    }

    fun setTextColor(color: Int) {
        this.textColor = color
    }

    private companion object {
        /**
         * A size in dp, used when no textSize attribute is given.
         */
        const val DEFAULT_TEXT_SIZE = 13f
        val DEFAULT_HEADER_RESOURCE = R.layout.view_expandable_layout
    }

    /**
     * Placed after all property initializers, since Kotlin runs them in declaration order, so
     * fields such as currentState and internalHeaderClickListener are set before init uses them.
     */
    init {
        init(context, attrs)
    }
}
