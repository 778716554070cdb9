/*
 * A bottom bar with two buttons whose look and click routing come from an ElveRioBottomConfig.
 * setBottomConfig stores the config, and initView then derives each button's visibility, text,
 * style, enabled state and size from it and rebuilds two throttled click subscriptions. Those
 * subscriptions forward the configured BottomAction to the mLeftClicked or mRightClicked lambdas.
 * The enable and disable methods write the new state back into the stored config, so the next
 * setBottomConfig or click reads it. clear(), run on ON_DESTROY when the view observes a
 * lifecycle, disposes the subscriptions and drops the callbacks.
 */
package com.elverio.base.flow.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.AlphaAnimation
import android.view.animation.AnimationSet
import android.view.animation.OvershootInterpolator
import android.view.animation.TranslateAnimation
import androidx.annotation.RawRes
import androidx.annotation.StyleRes
import androidx.appcompat.widget.AppCompatButton
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.airbnb.paris.Paris
import com.elverio.R
import com.elverio.base.flow.configs.ElveRioBottomButtonConfig
import com.elverio.base.flow.configs.ElveRioBottomButtonConfig.BottomAction
import com.elverio.base.flow.configs.ElveRioBottomButtonConfig.BottomBehaviourStates
import com.elverio.base.flow.configs.ElveRioBottomButtonConfig.ButtonSize
import com.elverio.base.flow.configs.ElveRioBottomConfig
import com.jakewharton.rxbinding2.view.RxView
import com.branotec.networkmanager.Constants
import com.branotec.utils.extenssion.dpToPx
import com.branotec.utils.widgets.AnimatedButtonView
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import java.util.concurrent.TimeUnit

class ElveRioBottomBarView : ConstraintLayout, LifecycleObserver {

    /**
     * Read only when a click arrives, so they may be assigned before or after setBottomConfig;
     * clear() resets them to null.
     */
    var mLeftClicked: ((ElveRioBottomButtonConfig.BottomAction) -> Unit)? = null
    var mRightClicked: ((ElveRioBottomButtonConfig.BottomAction) -> Unit)? = null
    /**
     * Taken from the doEnterAnimation attribute, true when absent; it only matters up to the first
     * initView that animates.
     */
    private var mDoEnterAnimation: Boolean = true
    /**
     * Set once the enter animation has run, so later config changes don't replay it; it stays
     * false while animation is off.
     */
    private var isFirstInit: Boolean = false
    /**
     * Enable and disable methods change mBehaviourStates on this object, which is the caller's own
     * config instance, not a copy.
     */
    private var mElveRioBottomConfig: ElveRioBottomConfig? = null
    private val mCompositeDisposable: CompositeDisposable = CompositeDisposable()
    /**
     * Assigned only in findViews, which init skips in edit mode; clear() checks isInitialized for
     * that case.
     */
    lateinit var mLeftButton: AnimatedButtonView
        private set
    lateinit var mRightButton: AppCompatButton
        private set

    constructor(context: Context) : super(context) {
        init(null)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init(attrs)
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        init(attrs)
    }

    /**
     * Inflates the layout into this view, reads the attribute, looks up the buttons and recycles
     * the TypedArray; every constructor ends here.
     */
    private fun init(attrs: AttributeSet?) {
        LayoutInflater.from(context).inflate(R.layout.credit_data_law_view_bottom, this)

        // With null attrs, as from the one-argument constructor, getBoolean falls back to its
        // default of true.
        val array = context.obtainStyledAttributes(attrs, R.styleable.CreditBottomBarView)

        mDoEnterAnimation = array.getBoolean(R.styleable.CreditBottomBarView_doEnterAnimation, true)

        if (!isInEditMode) {
            findViews()
        }

        array.recycle()
    }

    /**
     * May be called repeatedly; each call reapplies the whole config, and a null config hides the
     * bar.
     */
    fun setBottomConfig(elveRioBottomConfig: ElveRioBottomConfig?) {
        mElveRioBottomConfig = elveRioBottomConfig
        initView()
    }

    private fun initView() {

        // The bar is visible if either side has a config; for example, left null and right set
        // gives bar VISIBLE, left GONE, right VISIBLE.
        if (mElveRioBottomConfig?.mLeftConfigElveRio == null) {
            if (mElveRioBottomConfig?.mRightConfigElveRio == null) {
                visibility = View.GONE
            } else {
                visibility = View.VISIBLE
            }
        } else {
            visibility = View.VISIBLE
        }

        val leftVisibility = when (mElveRioBottomConfig?.mLeftConfigElveRio) {
            null -> View.GONE
            else -> View.VISIBLE
        }
        mLeftButton.visibility = leftVisibility

        val rightVisibility = when (mElveRioBottomConfig?.mRightConfigElveRio) {
            null -> View.GONE
            else -> View.VISIBLE
        }
        mRightButton.visibility = rightVisibility

        // A null mText becomes an empty label, and a missing mStyle falls back to the default flow
        // button style for that side.
        mElveRioBottomConfig?.mLeftConfigElveRio?.let {
            mLeftButton.setText(it.mText ?: "")
            setStyle(
                mLeftButton.mProceedTV, mElveRioBottomConfig?.mLeftConfigElveRio?.mStyle
                    ?: R.style.FlowProceedButton
            )
        }

        mElveRioBottomConfig?.mRightConfigElveRio?.let {
            mRightButton.setText(it.mText ?: "")
            setStyle(
                mRightButton, mElveRioBottomConfig?.mRightConfigElveRio?.mStyle
                    ?: R.style.FlowPreviousEnabledButton
            )
        }

        // A null state leaves the button as it was, so the state from an earlier call or
        // enable/disable persists; the left button shows its state through its cover, not
        // isEnabled.
        when (mElveRioBottomConfig?.mLeftConfigElveRio?.mBehaviourStates) {
            BottomBehaviourStates.ENABLED -> mLeftButton.hideCover(true)
            BottomBehaviourStates.DISABLED -> mLeftButton.hideCover(false)
            else -> {}
        }

        when (mElveRioBottomConfig?.mRightConfigElveRio?.mBehaviourStates) {
            BottomBehaviourStates.ENABLED -> mRightButton.isEnabled = true
            BottomBehaviourStates.DISABLED -> mRightButton.isEnabled = false
            else -> {}
        }

        when (mElveRioBottomConfig?.mLeftConfigElveRio?.mSize) {
            ButtonSize.BIG_245 -> mainBigButton(mLeftButton)
            ButtonSize.BIG_200 -> mainButton(mLeftButton)
            ButtonSize.SMALL_135 -> secondaryButton(mLeftButton)
            else -> {}
        }

        // The right button has no BIG_245 branch, so that size leaves its current dimensions
        // unchanged.
        when (mElveRioBottomConfig?.mRightConfigElveRio?.mSize) {
            ButtonSize.BIG_200 -> mainButton(mRightButton)
            ButtonSize.SMALL_135 -> secondaryButton(mRightButton)
            else -> {}
        }

        // Each call replaces the two click subscriptions in the container; the earlier ones are
        // disposed first, since disposing one removes its button's listener. clear() releases them.
        mCompositeDisposable.clear()
        // The action is read from the config when the click arrives, not when subscribing, so
        // state changes made after setup still apply.
        val disposeButtonLeft = mLeftButton.getButtonClick()
            .throttleFirst(
                Constants.BUTTON_DURATION.toLong(),
                TimeUnit.MILLISECONDS
            ) // ignore all actions sent during BUTTON_DURATION ms after the first click.
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                // A null or other action makes the click do nothing.
                when (mElveRioBottomConfig?.mLeftConfigElveRio?.mAction) {
                    BottomAction.NEXT -> mLeftClicked?.invoke(BottomAction.NEXT)
                    BottomAction.PREVIOUS -> mLeftClicked?.invoke(BottomAction.PREVIOUS)
                    else -> {}
                }
            }

        // The plain right button uses RxView click events, while the left custom view supplies its
        // own click stream.
        val disposeButtonRight = RxView.clicks(mRightButton)
            .throttleFirst(
                Constants.BUTTON_DURATION.toLong(),
                TimeUnit.MILLISECONDS
            ) // ignore all actions sent during BUTTON_DURATION ms after the first click.
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                when (mElveRioBottomConfig?.mRightConfigElveRio?.mAction) {
                    BottomAction.NEXT -> mRightClicked?.invoke(BottomAction.NEXT)
                    BottomAction.PREVIOUS -> mRightClicked?.invoke(BottomAction.PREVIOUS)
                    else -> {}
                }
            }

        // Buttons are already shown or hidden above, so only visible ones get animated.
        if (!isFirstInit && mDoEnterAnimation) {
            startEnterAnimation(mLeftButton, mRightButton)
            isFirstInit = true
        }

        mCompositeDisposable.addAll(disposeButtonLeft, disposeButtonRight)
    }

    private fun findViews() {
        mLeftButton = findViewById(R.id.proceed_btn)
        mRightButton = findViewById(R.id.back_btn)
    }

    /**
     * Returns early if already ENABLED; with no left config the state reads null, so the animation
     * still runs.
     */
    fun enableLeftButtonWithAnimation() {
        if (mElveRioBottomConfig?.mLeftConfigElveRio?.mBehaviourStates ==
            ElveRioBottomButtonConfig.BottomBehaviourStates.ENABLED
        ) {
            return
        }
        mElveRioBottomConfig?.mLeftConfigElveRio?.mBehaviourStates =
            ElveRioBottomButtonConfig.BottomBehaviourStates.ENABLED
        // Deferred to the button's message queue; the recheck skips it if
        // disableLeftButtonWithAnimation ran in between.
        mLeftButton.post {
            if (mElveRioBottomConfig?.mLeftConfigElveRio?.mBehaviourStates !=
                ElveRioBottomButtonConfig.BottomBehaviourStates.DISABLED
            ) {
                mLeftButton.enableWithAnimationButton()
            }
        }
    }

    /**
     * Unlike enabling, the disable animation starts at once, not posted.
     */
    fun disableLeftButtonWithAnimation() {
        if (mElveRioBottomConfig?.mLeftConfigElveRio?.mBehaviourStates ==
            ElveRioBottomButtonConfig.BottomBehaviourStates.DISABLED
        ) {
            return
        }

        mElveRioBottomConfig?.mLeftConfigElveRio?.mBehaviourStates =
            ElveRioBottomButtonConfig.BottomBehaviourStates.DISABLED
        mLeftButton.disableWithAnimationButton()
    }

    /**
     * Sets the state without animation and without the early return, so it always reapplies the
     * cover.
     */
    fun enableLeftButton() {
        mElveRioBottomConfig?.mLeftConfigElveRio?.mBehaviourStates =
            ElveRioBottomButtonConfig.BottomBehaviourStates.ENABLED
        mLeftButton.hideCover(true)
    }

    fun disableLeftButton() {
        mElveRioBottomConfig?.mLeftConfigElveRio?.mBehaviourStates =
            ElveRioBottomButtonConfig.BottomBehaviourStates.DISABLED
        mLeftButton.hideCover(false)
    }

    /**
     * Stores the new state in the config and sets isEnabled, so a later setBottomConfig keeps the
     * button enabled.
     */
    fun enableRightButton() {
        mElveRioBottomConfig?.mRightConfigElveRio?.mBehaviourStates =
            ElveRioBottomButtonConfig.BottomBehaviourStates.ENABLED
        mRightButton.isEnabled = true
    }

    fun disableRightButton() {
        mElveRioBottomConfig?.mRightConfigElveRio?.mBehaviourStates =
            ElveRioBottomButtonConfig.BottomBehaviourStates.DISABLED
        mRightButton.isEnabled = false
    }

    /**
     * Changes only isEnabled and leaves the config state alone, so the next setBottomConfig
     * restores the configured state.
     */
    fun disableRightButtonClick() {
        mRightButton.isEnabled = false
    }

    fun enableRightButtonClick() {
        mRightButton.isEnabled = true
    }

    /**
     * Delegates to the button itself and leaves both the cover and the config state unchanged.
     */
    fun disableLeftButtonClick() {
        mLeftButton.disableButtonClick()
    }

    fun enableLeftButtonClick() {
        mLeftButton.enableButtonClick()
    }

    /**
     * Both buttons share one AnimationSet: fade from 0 to 1 alpha while sliding down 80 px,
     * starting after 350 ms and lasting 1000 ms, with an overshoot at the end.
     */
    private fun startEnterAnimation(
        leftButton: AnimatedButtonView?,
        appCompatButton: AppCompatButton?
    ) {
        val fadeIn = AlphaAnimation(0.0f, 1.0f)
        val moveAnim =
            TranslateAnimation(0F, 0F, -80F, 0F)

        // true makes the set's overshoot interpolator apply to both child animations.
        val set = AnimationSet(true)
        set.addAnimation(fadeIn)
        set.addAnimation(moveAnim)
        set.startOffset = 350
        set.duration = 1000
        set.interpolator = OvershootInterpolator()

        leftButton?.let {
            if (it.visibility == View.VISIBLE) {
                // Posted so the animation starts after the view has been laid out.
                it.post {
                    it.startAnimation(set)
                }
            }
        }

        appCompatButton?.let {
            if (it.visibility == View.VISIBLE) {
                it.post {
                    it.startAnimation(set)
                }
            }
        }
    }

    /**
     * The loading animation runs on the left button only; the optional function is passed through
     * unchanged.
     */
    fun startLoadingAnimation(function: (() -> Unit)? = null) {
        mLeftButton.startLoadingAnimation(true, function)
    }

    fun stopLoadingAnimation() {
        mLeftButton.startLoadingAnimation(false)
    }

    fun setLeftButtonText(text: String) {
        mLeftButton.setText(text)
    }

    fun setRightButtonText(text: String) {
        mRightButton.text = text
    }

    /**
     * Sizes for the left custom view go through its own setters: 200 by 45 here, 245 by 45 for big
     * and 135 by 36 for secondary.
     */
    private fun mainButton(leftButton: AnimatedButtonView?) {
        leftButton?.setButtonSizeWidth(200)
        leftButton?.setButtonSizeHeight(45)
    }

    private fun mainBigButton(leftButton: AnimatedButtonView?) {
        leftButton?.setButtonSizeWidth(245)
        leftButton?.setButtonSizeHeight(45)
    }

    private fun secondaryButton(leftButton: AnimatedButtonView?) {
        leftButton?.setButtonSizeWidth(135)
        leftButton?.setButtonSizeHeight(36)
    }

    fun setButtonSizeHeight(toInt: Int) {
        this.requestLayout()
    }

    /**
     * Only sets minimums, 200 by 45 dp converted to pixels, so the button can still grow with its
     * text.
     */
    private fun mainButton(rightButton: AppCompatButton?) {
        rightButton?.minWidth =
            200.dpToPx()
        rightButton?.minHeight =
            45.dpToPx()
    }

    /**
     * Unlike mainButton, this fixes the layout width and height at 135 by 36 dp.
     */
    private fun secondaryButton(rightButton: AppCompatButton?) {
        rightButton?.layoutParams?.width =
            135.dpToPx()
        rightButton?.layoutParams?.height =
            36.dpToPx()
    }

    /**
     * Paris applies the style resource to the existing button at runtime.
     */
    private fun setStyle(button: AppCompatButton, @StyleRes styleRes: Int) {
        Paris.style(button).apply(styleRes)
    }

    /**
     * Runs automatically only if this view is added as an observer to a Lifecycle; otherwise the
     * owner must call it.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun clear() {
        // clear() disposes the subscriptions but keeps the container usable, so a later
        // setBottomConfig can subscribe again.
        mCompositeDisposable.clear()
        mLeftClicked = null
        mRightClicked = null
        if (::mLeftButton.isInitialized)
            mLeftButton.clear()
    }

    /**
     * Takes effect only before the first setBottomConfig, since the enter animation runs at most
     * once.
     */
    fun cancelEnterAnimation() {
        mDoEnterAnimation = false
    }

    /**
     * Passes the raw resource straight to the left button.
     */
    fun setLottieAnimationResource(@RawRes lottieAnimation: Int) {
        mLeftButton.setLottieAnimation(lottieAnimation)
    }


}
