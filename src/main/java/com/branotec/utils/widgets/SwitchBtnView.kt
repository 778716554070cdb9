/*
 * A two-sided yes/no switch built on a ConstraintLayout that inflates its own layout, reads its
 * texts and starting side from XML attributes, and flips on each container click while enabled.
 * Every flip goes through animateBackgroundView, which posts to the container, runs the slide and
 * text-color animations, then inverts mButtonStatusEnabled and rewrites the accessibility
 * description. The resting x of the right side and of the chopchick image is captured by a
 * one-shot global layout listener, registered from init or later from setVisibility. Flips slide
 * those views toward 0 or a mirrored spot and back to the captured positions. The click
 * subscription and the enable() color animation are released when a registered Lifecycle reaches
 * ON_DESTROY.
 */
package com.branotec.utils.widgets

import android.annotation.SuppressLint
import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewTreeObserver
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.jakewharton.rxbinding2.view.RxView
import com.branotec.utils.R
import io.reactivex.disposables.CompositeDisposable

/**
 * to set texts from attrs
 * positiveText -> for yes text for the active on state
 * negativeText -> for no text for the active off state
 * negativePosition -> true -> for the no text to be on, false -> for the yes text to be on
 * */

class SwitchBtnView(context: Context, attributeSet: AttributeSet?) :
    ConstraintLayout(context, attributeSet), LifecycleObserver {
    /**
     * Called on every click while enabled, after the flip is posted but before it runs, so it
     * receives the state from before this click; toggle() never calls it.
     */
    var mOnSwitchClicked: ((status: Boolean) -> Unit?)? = null
    private val mComposites = CompositeDisposable()
    /**
     * Only the enable() text-color animation is kept here, so a later enable() can cancel it; flip
     * animations use their own AnimatorSet. It is null after clear(), and from then on enable()
     * animates nothing.
     */
    private var mAnimComposites: AnimatorSet? = null
    lateinit var mPositiveText: String
    lateinit var mNegativeText: String
    /**
     * Starts from negativePosition. When mNeedRefresh is set, the first layout runs a flip, so the
     * settled value is the inverse of the attribute. Each posted flip inverts it, so it lags
     * behind clicks and toggle() calls until the posted block runs.
     */
    var mButtonStatusEnabled = false
    /**
     * Read from showChopchick; it only sets the image's visibility, and the image is still moved
     * by flips when hidden.
     */
    var mChopchickEnabled = false
    private lateinit var mRightBtn: View
    private lateinit var mLeftBtn: View
    /**
     * x of the right side captured after layout. It stays 0 until then, and setVisibility reads 0
     * here and in the image position as not captured yet.
     */
    private var mOriginalPosition: Float = 0f
    private lateinit var mYesTextView: AppCompatTextView
    private lateinit var mNoTextView: AppCompatTextView
    private var mOriginalChopchickPosition: Float = 0f
    private lateinit var mSwitchChopchickIV: AppCompatImageView
    private lateinit var vContainer: View
    private lateinit var mSwitchBorder: View
    /**
     * Put in front of the description. It is empty until set, and because init builds the
     * description once, a new prefix shows only after the next flip.
     */
    private var prefixMessageForAccessibilitySupport: String = ""
    private var animationCallBack: SwitchBtnViewAnimationCallback? = null
    /**
     * Gates click handling only; toggle() ignores it.
     */
    private var mIsEnabled = true
    /**
     * When true, the captured layout runs an instant flip (0 ms move, colors after the fixed 150
     * ms delay). It must be set before that layout to have any effect.
     */
    private var mNeedRefresh = true
    /**
     * Flips posted but not yet run; toggle() uses its parity to work out the state the queued
     * flips will leave.
     */
    private var mPendingFlips = 0
    /**
     * True while a one-shot layout listener is registered, so setVisibility does not add a second
     * one.
     */
    private var mLayoutPending = false

    init {
        init(context, attributeSet)
    }

    /**
     * use to get current state to decide which value to send as an action
     * */
    fun getCurrentState() = mButtonStatusEnabled

    /**
     * Inflates the layout and initiates needed items (for animations, for example).
     * Also, adds a click listener that animates the switch and notifies mOnSwitchClicked.
     */
    @SuppressLint("CheckResult")
    private fun init(context: Context, attrs: AttributeSet?) {
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // With attachToRoot true, inflate returns this view, so vContainer is the switch itself
        // and its clicks are clicks anywhere on the switch.
        vContainer = inflater.inflate(R.layout.view_switch_button, this, true)
        // The typed array is recycled at the end of init, after every attribute is read.
        val attr = context.obtainStyledAttributes(attrs, R.styleable.SwitchBtnView)
        mAnimComposites = AnimatorSet()
        mSwitchBorder = findViewById(R.id.switchBorder)
        // The fallback texts are used when the attribute is absent.
        mPositiveText = attr?.getString(R.styleable.SwitchBtnView_positiveText) ?: "כן"
        mNegativeText = attr?.getString(R.styleable.SwitchBtnView_negativeText) ?: "לא"
        mButtonStatusEnabled = attr?.getBoolean(R.styleable.SwitchBtnView_negativePosition, false)
            ?: false
        mChopchickEnabled = attr?.getBoolean(R.styleable.SwitchBtnView_showChopchick, false)
            ?: false
        mRightBtn = vContainer.findViewById(R.id.rightSide)
        mLeftBtn = vContainer.findViewById(R.id.leftSide)
        mYesTextView = vContainer.findViewById(R.id.yesTV)
        mNoTextView = vContainer.findViewById(R.id.noTV)
        mSwitchChopchickIV = vContainer.findViewById(R.id.switchChopchick)
        mSwitchChopchickIV.visibility = if (mChopchickEnabled) View.VISIBLE else View.GONE

        mYesTextView.text = mPositiveText
        mNoTextView.text = mNegativeText

        // Marks the listener registered below as pending until it fires.
        mLayoutPending = true
        mLeftBtn.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                // Removed first so the capture runs once, on the first global layout.
                mLeftBtn.viewTreeObserver.removeOnGlobalLayoutListener(this)
                mLayoutPending = false
                // Captured from the laid-out positions; flips move the right side between 0 and
                // this value.
                mOriginalPosition = mRightBtn.x
                mOriginalChopchickPosition = mSwitchChopchickIV.x
                if (mNeedRefresh)
                    animateBackgroundView(0, 0)
            }
        })

        // The empty error handler swallows any error from the click stream.
        mComposites.add(RxView.clicks(vContainer).subscribe({
                                                                if (mIsEnabled) {
                                                                    animateBackgroundView(150, 300)
                                                                    mOnSwitchClicked?.invoke(mButtonStatusEnabled)
                                                                }
                                                            }) {})
        attr?.recycle()
        initWidgetAccessibilitySupport()
    }

    /**
     * Registers four listeners, each forwarding one Animator event (end, cancel, start or repeat)
     * to animationCallBack. The callback is read when the event fires, so one set after the flip
     * has started still gets the later events.
     */
    private fun addToListener(composites: AnimatorSet) {
        composites.addListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animation: Animator?) {}

            override fun onAnimationEnd(animation: Animator?) {
                animationCallBack?.onAnimationEnd()
            }

            override fun onAnimationCancel(animation: Animator?) {}

            override fun onAnimationStart(animation: Animator?) {}
        })
        composites.addListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animation: Animator?) {}

            override fun onAnimationEnd(animation: Animator?) {}

            override fun onAnimationCancel(animation: Animator?) {
                animationCallBack?.onAnimationCancel()
            }

            override fun onAnimationStart(animation: Animator?) {}
        })
        composites.addListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animation: Animator?) {}

            override fun onAnimationEnd(animation: Animator?) {}

            override fun onAnimationCancel(animation: Animator?) {}

            override fun onAnimationStart(animation: Animator?) {
                animationCallBack?.onAnimationStart()
            }
        })
        composites.addListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animation: Animator?) {
                animationCallBack?.onAnimationRepeat()
            }

            override fun onAnimationEnd(animation: Animator?) {}

            override fun onAnimationCancel(animation: Animator?) {}

            override fun onAnimationStart(animation: Animator?) {}
        })
    }

    fun setStartMessageForAccessibilitySupport(prefixMessage: String) {
        prefixMessageForAccessibilitySupport = prefixMessage
    }

    /**
     * Describes the current side between the prefix and two string resources: the yes text when
     * mButtonStatusEnabled is true, the no text otherwise. It is called from init and after each
     * posted flip, so it follows the new state.
     */
    private fun initWidgetAccessibilitySupport() {
        if (mButtonStatusEnabled) {
            mSwitchBorder.contentDescription =
                "$prefixMessageForAccessibilitySupport ${context.getString(
                    R.string.text2851
                )} ${mYesTextView.text}, ${context.getString(R.string.accessibility_click_for_change)}"
        } else {
            mSwitchBorder.contentDescription =
                "$prefixMessageForAccessibilitySupport ${context.getString(
                    R.string.text2851
                )} ${mNoTextView.text}, ${context.getString(R.string.accessibility_click_for_change)}"
        }
        // Copied onto the whole view as well, since clicks are handled on the container.
        contentDescription = mSwitchBorder.contentDescription
    }

    /**
     * Example: with mButtonStatusEnabled false and one flip queued, the effective state is true.
     * toggle(true) then does nothing, and toggle(false) queues a second flip.
     */
    fun toggle(status: Boolean) {
        // The flag flips only inside the posted block, so flips still queued are counted when
        // comparing.
        if ((mButtonStatusEnabled != (mPendingFlips % 2 == 1)) != status) {
            animateBackgroundView(150, 300)
        }
    }

    fun needRefresh(need: Boolean) {
        mNeedRefresh = need
    }

    /**
     * Sets enabled on the parts and gates clicks, then recolors the texts over 150 ms after the
     * fixed 150 ms delay. When enabled it uses the active and inactive colors of the current side;
     * when disabled both texts go grey. Positions are not changed.
     */
    fun enable(enabled: Boolean) {
        mSwitchChopchickIV.isEnabled = enabled
        mRightBtn.isEnabled = enabled
        mLeftBtn.isEnabled = enabled
        this.isEnabled = enabled
        mIsEnabled = enabled
        // Cancels any running enable animation before a fresh set is built. If clear() nulled the
        // field, it stays null and nothing below runs.
        mAnimComposites = mAnimComposites?.let { it.cancel(); AnimatorSet() }
        if (enabled) {
            if (!mButtonStatusEnabled) {
                mAnimComposites?.playTogether(
                    changeTextColors(
                        mNoTextView.currentTextColor,
                        ContextCompat.getColor(context, R.color.white),
                        mNoTextView,
                        150
                    ),
                    changeTextColors(
                        mYesTextView.currentTextColor,
                        ContextCompat.getColor(context, R.color.colorAccent),
                        mYesTextView,
                        150
                    )
                )
            } else {
                mAnimComposites?.playTogether(
                    changeTextColors(
                        mYesTextView.currentTextColor,
                        ContextCompat.getColor(context, R.color.white),
                        mYesTextView,
                        150
                    ),
                    changeTextColors(
                        mNoTextView.currentTextColor,
                        ContextCompat.getColor(context, R.color.colorAccent),
                        mNoTextView,
                        150
                    )
                )
            }
        } else {
            mAnimComposites?.playTogether(
                changeTextColors(
                    mYesTextView.currentTextColor,
                    ContextCompat.getColor(context, R.color.grey_switch_disabled),
                    mYesTextView,
                    150
                ),
                changeTextColors(
                    mNoTextView.currentTextColor,
                    ContextCompat.getColor(context, R.color.grey_switch_disabled),
                    mNoTextView,
                    150
                )
            )
        }

        mAnimComposites?.start()
    }

    /**
     * Replaces any earlier callback; only one is held.
     */
    fun addAnimationListener(callBack: SwitchBtnViewAnimationCallback) {
        animationCallBack = callBack
    }

    /**
     * Takes care of the animations for this view.
     */
    private fun animateBackgroundView(withColorAnim: Long, withMoveAnim: Long) {
        // Requests a layout before the posted block reads measuredWidth.
        vContainer.requestLayout()
        val animatorListener = AnimatorSet()
        // Counted before posting, so toggle() sees this flip as pending until the block runs.
        mPendingFlips++
        vContainer.post {
            mPendingFlips--
            if (mButtonStatusEnabled) {
                // Going to false: the right side moves to x 0 and the image to its mirrored spot,
                // the no text turns white and the yes text accent. Mirror example: a container 200
                // wide with the image at 10 and 30 wide gives 200 - 10 - 30 = 160, the same gap
                // from the right edge.
                animatorListener.playTogether(
                    moveBtn(0f, withMoveAnim, mRightBtn),
                    moveBtn(
                        vContainer.measuredWidth - mOriginalChopchickPosition - mSwitchChopchickIV.measuredWidth,
                        withMoveAnim,
                        mSwitchChopchickIV
                    ),
                    changeTextColors(
                        mNoTextView.currentTextColor,
                        ContextCompat.getColor(context, R.color.white),
                        mNoTextView,
                        withColorAnim
                    ),
                    changeTextColors(
                        mYesTextView.currentTextColor,
                        ContextCompat.getColor(context, R.color.colorAccent),
                        mYesTextView,
                        withColorAnim
                    )
                )
                mButtonStatusEnabled = false
            } else {
                // Going to true: both views return to their captured x, the yes text turns white
                // and the no text accent.
                animatorListener.playTogether(
                    moveBtn(mOriginalPosition, withMoveAnim, mRightBtn),
                    moveBtn(mOriginalChopchickPosition, withMoveAnim, mSwitchChopchickIV),
                    changeTextColors(
                        mYesTextView.currentTextColor,
                        ContextCompat.getColor(context, R.color.white),
                        mYesTextView,
                        withColorAnim
                    ),
                    changeTextColors(
                        mNoTextView.currentTextColor,
                        ContextCompat.getColor(context, R.color.colorAccent),
                        mNoTextView,
                        withColorAnim
                    )
                )
                mButtonStatusEnabled = true
            }
            // listeners must be attached before start() so the start callback is delivered
            addToListener(animatorListener)
            animatorListener.start()
            // Runs after the flag flips, so the description names the new side.
            initWidgetAccessibilitySupport()
        }
    }

    fun setPositiveBtnText(positiveTxt: String) {
        mYesTextView.text = positiveTxt
    }

    fun setNegativeBtnText(negativeTxt: String) {
        mNoTextView.text = negativeTxt
    }

    /**
     * Posts animation on right/left moving of button.
     */
    private fun moveBtn(value: Float, animTime: Long, view: View): AnimatorSet {
        val animatorSet = AnimatorSet()
        // Animates x from the view's current x to value, so a slide that is interrupted continues
        // from where it stopped.
        val anim = ObjectAnimator.ofFloat(view, "x", value)
        animatorSet.play(anim)
        animatorSet.duration = animTime
        animatorSet.interpolator = AccelerateDecelerateInterpolator()
        return animatorSet
    }

    /**
     * Animation to change color on currently switched text.
     */
    private fun changeTextColors(
        color1: Int,
        color2: Int,
        view: TextView,
        animTime: Long
    ): AnimatorSet {
        val animatorSet = AnimatorSet()
        // The listener writes each blended ARGB value as the text color.
        val colorAnimation = ValueAnimator.ofArgb(color1, color2)
        colorAnimation.addUpdateListener { animator -> view.setTextColor(animator.animatedValue as Int) }
        colorAnimation.duration = animTime
        // The delay applies even when animTime is 0, so the initial refresh still recolors after
        // 150 ms. On a click, 150 ms delay plus 150 ms color ends together with the 300 ms move.
        colorAnimation.startDelay = 150
        animatorSet.play(colorAnimation)
        return animatorSet
    }

    /**
     * Runs only if registerLifeCycle was called; otherwise the click subscription is never
     * disposed.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    private fun clear() {
        mAnimComposites?.cancel()
        mAnimComposites = null
        mComposites.clear()
    }

    /**
     * NOTE: lifecycle must be registered from the container to avoid memory leaks
     */
    fun registerLifeCycle(lifecycle: Lifecycle) {
        lifecycle.addObserver(this)
    }

    override fun setVisibility(visibility: Int) {
        super.setVisibility(visibility)
        // Re-captures the positions when the view becomes visible while both are still 0 and no
        // listener is pending, using the same one-shot capture as init.
        if (visibility == View.VISIBLE && mOriginalPosition == 0f && mOriginalChopchickPosition == 0f && !mLayoutPending) {
            mLayoutPending = true
            mLeftBtn.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    mLeftBtn.viewTreeObserver.removeOnGlobalLayoutListener(this)
                    mLayoutPending = false
                    mOriginalPosition = mRightBtn.x
                    mOriginalChopchickPosition = mSwitchChopchickIV.x
                    if (mNeedRefresh)
                        animateBackgroundView(0, 0)
                }
            })
        }
    }
}
