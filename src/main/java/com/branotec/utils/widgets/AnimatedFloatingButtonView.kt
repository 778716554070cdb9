/*
 * A custom FrameLayout that shows a label next to an icon and can animate its inner layout's width
 * to collapse or expand that label. Construction inflates the child views, applies the XML
 * attributes and wires a throttled click stream plus a one-shot layout listener that records the
 * expanded and collapsed widths. Clicks reach the callback given to onClick, and that Lifecycle's
 * ON_DESTROY event clears the click subscription. toggle relies on the widths captured at the
 * first layout pass, so it should run only after the view has been laid out.
 */
package com.branotec.utils.widgets

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.Context
import android.content.res.Resources
import android.content.res.TypedArray
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.FrameLayout

import androidx.annotation.DrawableRes
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent

import com.jakewharton.rxbinding2.view.RxView
import com.branotec.utils.R
import com.branotec.utils.widgets.accessibility.ClickableConstraintLayout

import io.reactivex.disposables.CompositeDisposable

import java.util.concurrent.TimeUnit

/**
 * Implements LifecycleObserver so the ON_DESTROY handler below can release the click subscription.
 */
class AnimatedFloatingButtonView : FrameLayout, LifecycleObserver {


    private lateinit var mContainer: View
    private lateinit var mTextView: AppCompatTextView
    private lateinit var mLayout: ClickableConstraintLayout
    private lateinit var mImageView: AppCompatImageView

    private val mComposites = CompositeDisposable()
    private var mClick: (() -> Unit)? = null
    private var mLifecycle: Lifecycle? = null

    /**
     * Both widths stay 0 until the first global layout pass fills them in, so a toggle before then
     * animates between 0 and 0.
     */
    private var buttonOpen = 0
    private var buttonClose = 0

    /**
     * Keeps the label while it is hidden, because the text view is blanked during animation and
     * while collapsed; it is restored on expand.
     */
    private var mLastString = ""
    private var animeDuration = 500L

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        // In edit mode nothing is inflated, so the lateinit child views remain uninitialised.
        if (!isInEditMode) {
            findViews(context, attrs)
        }
    }

    private fun findViews(context: Context, attrs: AttributeSet?) {
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // With attachToRoot true, inflate returns the root, so mContainer is this view itself;
        // clicks and isEnabled therefore apply to the whole widget.
        mContainer = inflater.inflate(R.layout.view_animated_floating_button, this, true)
        mTextView = mContainer.findViewById(R.id.textView)
        mImageView = mContainer.findViewById(R.id.imageView)
        mLayout = mContainer.findViewById(R.id.layout)

        val attributes = context.obtainStyledAttributes(attrs, R.styleable.AnimatedFloatingButtonView)
        initAttribute(attributes)
        initListener()
    }

    private fun initAttribute(attributes: TypedArray) = with(attributes) {
        mTextView.text = getString(R.styleable.AnimatedFloatingButtonView_android_text) ?: ""
        mImageView.contentDescription = mTextView.text
        mLastString = getString(R.styleable.AnimatedFloatingButtonView_android_text) ?: ""

        mTextView.textSize = getDimension(R.styleable.AnimatedFloatingButtonView_android_textSize, 13F)
        // Example: a 39px attribute at density 3 gives 13, and a missing attribute falls back to
        // 13.
        val textSize = getDimension(R.styleable.AnimatedFloatingButtonView_android_textSize, 0f)
        // The attribute is read in pixels; divide by density to get the size back in dp
        mTextView.textSize = if (textSize != 0f) (textSize / Resources.getSystem().displayMetrics.density).toInt().toFloat() else 13F
        mTextView.setTextColor(getColor(R.styleable.AnimatedFloatingButtonView_android_textColor, ContextCompat.getColor(this@AnimatedFloatingButtonView.context, R.color.colorAccent)))
        mTextView.typeface = ResourcesCompat.getFont(context, getResourceId(R.styleable.AnimatedFloatingButtonView_android_fontFamily, R.font.font_branotec_regular))

        // -1 marks a missing src, in which case the image from the layout is kept.
        val src = getResourceId(R.styleable.AnimatedFloatingButtonView_android_src, -1)
        if (src != -1) mImageView.setImageResource(src)

        // Must come after every read from the TypedArray.
        recycle()
    }

    private fun initListener() = with(mComposites) {
        // Only the first click in each 1000 ms window passes. mClick is read on each emission, so
        // a callback set later still receives clicks.
        add(RxView.clicks(mContainer).throttleFirst(1000L, TimeUnit.MILLISECONDS).subscribe {
            mClick?.invoke()
        })

        // Removes itself on the first call, so the widths reflect the expanded state. Example: a
        // 200px view with a 120px label gives buttonClose 80.
        mContainer.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                mContainer.viewTreeObserver.removeOnGlobalLayoutListener(this)
                buttonOpen = measuredWidth
                buttonClose = buttonOpen - mTextView.width
            }
        })
    }

    /**
     * Adding the same observer twice is ignored by LifecycleRegistry, so a later attach does not
     * register it again.
     */
    fun onClick(lifecycle: Lifecycle, click: (() -> Unit)?) = with(lifecycle) {
        addObserver(this@AnimatedFloatingButtonView)
        mLifecycle = this
        mClick = click
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        mLifecycle?.addObserver(this)
    }

    /**
     * Removing the observer on detach means ON_DESTROY only reaches an attached view.
     * onAttachedToWindow registers it again.
     */
    override fun onDetachedFromWindow() {
        mLifecycle?.removeObserver(this)
        super.onDetachedFromWindow()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onLifecycleDestroy() {
        // clear() disposes the click subscription, and nothing adds it back, so clicks stop
        // reaching mClick.
        mComposites.clear()
        mLifecycle?.removeObserver(this)
        mLifecycle = null
    }

    fun toggle(show: Boolean) {
        // A visible label means expanded. A disabled container means an animation is in progress,
        // so overlapping toggles are ignored.
        if (!mContainer.isEnabled || show == (mTextView.visibility == View.VISIBLE)) return

        val animator: ValueAnimator = if (mTextView.visibility == View.VISIBLE) {
            // Saving the current text here preserves a setText made while expanded.
            mLastString = mTextView.text.toString()
            ValueAnimator.ofInt(buttonOpen, buttonClose)
        } else {
            ValueAnimator.ofInt(buttonClose, buttonOpen)
        }
        mTextView.text = ""

        // The same params object is changed on each frame and assigned back. The assignment
        // requests a new layout.
        val linearLayoutParams: ViewGroup.LayoutParams = mLayout.layoutParams

        animator.duration = animeDuration
        animator.startDelay = 0
        animator.interpolator = AccelerateDecelerateInterpolator()
        animator.addUpdateListener { valueAnimator ->
            (valueAnimator.animatedValue as? Int)?.let { value ->
                linearLayoutParams.width = value
            }
            mLayout.layoutParams = linearLayoutParams
        }
        animator.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationStart(animation: Animator) {
                // Disabling also stops click delivery until the animation ends.
                mContainer.isEnabled = false
            }

            override fun onAnimationEnd(animation: Animator) {
                mContainer.isEnabled = true

                // Expanding restores the saved label. Collapsing leaves it INVISIBLE and empty.
                if (mTextView.visibility != View.VISIBLE) {
                    mTextView.visibility = View.VISIBLE
                    mTextView.text = mLastString
                } else {
                    mTextView.text = ""
                    mTextView.visibility = View.INVISIBLE
                }
            }
        })

        animator.start()
    }

    fun setBackground(@DrawableRes res: Int) {
        mLayout.setBackgroundResource(res)
    }

    fun setText(text: String) {
        mTextView.text = text
        // Mirrors the text into the icon's content description, as initAttribute does.
        mImageView.contentDescription = text
    }

    fun setPaddingLayout(left: Int, top: Int, right: Int, bottom: Int) {
        mLayout.setPadding(left, top, right, bottom)
    }

    fun setAnimeDuration(animeDuration: Long) {
        // Applies only to animations started after this call.
        this.animeDuration = animeDuration
    }

}
