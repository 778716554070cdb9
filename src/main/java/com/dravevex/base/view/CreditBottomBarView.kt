/*
 * A two-button bottom bar that takes its visibility, text, style, enabled state and size from a
 * BottomConfig passed to setBottomConfig. Each such call rebinds throttled click streams that turn
 * the configured BottomAction into a call to mLeftClicked or mRightClicked, and the first call can
 * run an enter animation. The other public methods change a button's state later, and several of
 * them write the new state back into the shared config so that later rebinds match it. clear, tied
 * to ON_DESTROY, disposes the subscriptions and drops both callbacks.
 */
package com.dravevex.base.view

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.AlphaAnimation
import android.view.animation.AnimationSet
import android.view.animation.OvershootInterpolator
import android.view.animation.TranslateAnimation
import androidx.annotation.RawRes
import androidx.appcompat.widget.AppCompatButton
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.airbnb.paris.Paris
import com.dravevex.R
import com.dravevex.base.configs.BottomButtonConfig
import com.dravevex.base.configs.BottomConfig
import com.jakewharton.rxbinding2.view.RxView
import com.branotec.networkmanager.Constants
import com.branotec.utils.extenssion.dpToPx
import com.branotec.utils.widgets.AnimatedButtonView
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import java.util.concurrent.TimeUnit

/**
 * clear is annotated for Lifecycle.Event.ON_DESTROY, so it runs automatically only when this view
 * has been added as an observer of a Lifecycle.
 */
class CreditBottomBarView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : ConstraintLayout(context, attrs, defStyle), LifecycleObserver {

    /**
     * Assigned only in findViews. Reading it before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mLeftButton: AnimatedButtonView
        private set
    lateinit var mRightButton: AppCompatButton
        private set

    /**
     * A null config hides the bar and both buttons. The enable and disable methods below change
     * its mBehaviourStates in place.
     */
    private var mBottomConfig: BottomConfig? = null

    private val mCompositeDisposable: CompositeDisposable = CompositeDisposable()

    /**
     * These callbacks only ever receive NEXT or PREVIOUS. Any other configured action invokes
     * nothing.
     */
    var mLeftClicked: ((BottomButtonConfig.BottomAction) -> Unit)? = null
    var mRightClicked: ((BottomButtonConfig.BottomAction) -> Unit)? = null

    /**
     * Becomes true only after an enter animation has been started, so later configs never replay
     * it.
     */
    private var isFirstInit = false
    /**
     * Starts from the XML attribute and can be switched off by cancelEnterAnimation. It must be
     * switched off before the first setBottomConfig to have any effect.
     */
    private var mDoEnterAnimation = true

    init {
        init(attrs)
    }

    private fun init(attrs: AttributeSet?) {

        // Inflating with this view as the root attaches the layout's children, which is why
        // findViews can find both buttons.
        LayoutInflater.from(context).inflate(R.layout.view_bottom, this)

        val typedArray: TypedArray? = context.obtainStyledAttributes(attrs, R.styleable.CreditBottomBarView)
        typedArray?.run {

            // Defaults to true when the attribute is absent.
            mDoEnterAnimation = typedArray.getBoolean(R.styleable.CreditBottomBarView_doEnterAnimation, true)

        }

        // In the layout editor the buttons are never looked up, so the lateinit fields stay
        // uninitialised there.
        if (!isInEditMode) {
            findViews()
        }

        typedArray?.recycle()
    }

    /**
     * Every call reapplies all of the settings from scratch. Passing null hides the whole bar.
     */
    fun setBottomConfig(bottomConfig: BottomConfig?) {
        mBottomConfig = bottomConfig

        initView()
    }

    @SuppressLint("CheckResult")
    private fun initView() {

        // Show the view only if we have any element on bottom
        when {
            // The left config alone decides first, so a bar with only a right config falls through
            // to the else branch and stays visible. Only a bar with neither config becomes GONE.
            mBottomConfig?.mLeftConfig != null -> visibility = View.VISIBLE
            mBottomConfig?.mRightConfig == null -> visibility = View.GONE
            else -> visibility = View.VISIBLE
        }

        // Show each button only if it has a config
        mLeftButton.visibility = if(mBottomConfig?.mLeftConfig != null) View.VISIBLE else View.GONE
        mRightButton.visibility = if(mBottomConfig?.mRightConfig != null) View.VISIBLE else View.GONE

        mBottomConfig?.mLeftConfig?.let {
            mLeftButton.setText(it.mText ?: "")
            // Falls back to FlowProceedButton when no style is configured.
            setStyle(mLeftButton.mProceedTV, mBottomConfig?.mLeftConfig?.mStyle ?: R.style.FlowProceedButton)
        }

        mBottomConfig?.mRightConfig?.let {
            mRightButton.text = it.mText ?: ""
            setStyle(mRightButton, mBottomConfig?.mRightConfig?.mStyle ?: R.style.FlowPreviousEnabledButton)
        }

        // A null state leaves the current cover as it is. ENABLED calls hideCover(true) and
        // DISABLED calls hideCover(false).
        when(mBottomConfig?.mLeftConfig?.mBehaviourStates) {
            BottomButtonConfig.BottomBehaviourStates.ENABLED -> mLeftButton.hideCover(true)
            BottomButtonConfig.BottomBehaviourStates.DISABLED -> mLeftButton.hideCover(false)
            else -> {}
        }

        when(mBottomConfig?.mRightConfig?.mBehaviourStates) {
            BottomButtonConfig.BottomBehaviourStates.ENABLED -> mRightButton.isEnabled = true
            BottomButtonConfig.BottomBehaviourStates.DISABLED -> mRightButton.isEnabled = false
            else -> {}
        }

        // Make the buttons big or small
        when (mBottomConfig?.mLeftConfig?.mSize) {
            // BIG_245 maps to 245×45, BIG_200 to 200×45 and SMALL_135 to 135×36, and these values
            // are passed to the AnimatedButtonView.
            BottomButtonConfig.ButtonSize.BIG_245 -> mainBigButton(mLeftButton)
            BottomButtonConfig.ButtonSize.BIG_200 -> mainButton(mLeftButton)
            BottomButtonConfig.ButtonSize.SMALL_135 -> secondaryButton(mLeftButton)
            else -> {}
        }

        // The right button has no BIG_245 case, so that size leaves it unchanged.
        when (mBottomConfig?.mRightConfig?.mSize) {
            BottomButtonConfig.ButtonSize.BIG_200 -> mainButton(mRightButton)
            BottomButtonConfig.ButtonSize.SMALL_135 -> secondaryButton(mRightButton)
            else -> {}
        }

        // Subscriptions from an earlier config are disposed first, since disposing one removes its
        // button's listener.
        mCompositeDisposable.clear()

        // Left button click action
        val leftClickDisposable = mLeftButton.getButtonClick()
                .throttleFirst(Constants.BUTTON_DURATION.toLong(), TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    // The action is read when the click happens rather than when it is bound, so
                    // changes to the config after binding still apply.
                    when (mBottomConfig?.mLeftConfig?.mAction) {
                        BottomButtonConfig.BottomAction.NEXT -> mLeftClicked?.invoke(BottomButtonConfig.BottomAction.NEXT)
                        BottomButtonConfig.BottomAction.PREVIOUS -> mLeftClicked?.invoke(BottomButtonConfig.BottomAction.PREVIOUS)
                        else -> {}
                    }
                }

        // Right button click action
        val rightClickDisposable = RxView.clicks(mRightButton)
                .throttleFirst(Constants.BUTTON_DURATION.toLong(), TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    when (mBottomConfig?.mRightConfig?.mAction) {
                        BottomButtonConfig.BottomAction.NEXT -> mRightClicked?.invoke(BottomButtonConfig.BottomAction.NEXT)
                        BottomButtonConfig.BottomAction.PREVIOUS -> mRightClicked?.invoke(BottomButtonConfig.BottomAction.PREVIOUS)
                        else -> {}
                    }
                }

        // Do enter animation
        if (!isFirstInit && mDoEnterAnimation) {
            // This comes after the visibility assignments above, so a button hidden by the config
            // is not animated.
            startEnterAnimation(mLeftButton, mRightButton)
            isFirstInit = true
        }

        // These subscriptions are disposed by the next setBottomConfig or by clear().
        mCompositeDisposable.addAll(rightClickDisposable, leftClickDisposable)

    }

    private fun findViews() {
        mLeftButton = findViewById(R.id.proceed_btn)
        mRightButton = findViewById(R.id.back_btn)
    }

    /**
     * Returns early if the button is already ENABLED. The animation is posted and the state is
     * checked again inside the post, so a disable call that arrives before it runs cancels it.
     * With a null config the state is never written, and null is not DISABLED, so the animation
     * still runs.
     */
    fun enableLeftButtonWithAnimation() {
        if (mBottomConfig?.mLeftConfig?.mBehaviourStates == BottomButtonConfig.BottomBehaviourStates.ENABLED) return
        mBottomConfig?.mLeftConfig?.mBehaviourStates = BottomButtonConfig.BottomBehaviourStates.ENABLED
        mLeftButton.post {
            if (mBottomConfig?.mLeftConfig?.mBehaviourStates != BottomButtonConfig.BottomBehaviourStates.DISABLED) {
                mLeftButton.enableWithAnimationButton()
            }
        }
    }

    /**
     * Unlike enabling, this runs at once instead of being posted.
     */
    fun disableLeftButtonWithAnimation() {
        if (mBottomConfig?.mLeftConfig?.mBehaviourStates == BottomButtonConfig.BottomBehaviourStates.DISABLED) return
        mBottomConfig?.mLeftConfig?.mBehaviourStates = BottomButtonConfig.BottomBehaviourStates.DISABLED
        mLeftButton.disableWithAnimationButton()
    }

    /**
     * Records the state in the config first, so a later setBottomConfig with the same config keeps
     * it.
     */
    fun enableLeftButton() {
        mBottomConfig?.mLeftConfig?.mBehaviourStates = BottomButtonConfig.BottomBehaviourStates.ENABLED
        mLeftButton.hideCover(true)
    }

    fun disableLeftButton() {
        mBottomConfig?.mLeftConfig?.mBehaviourStates = BottomButtonConfig.BottomBehaviourStates.DISABLED
        mLeftButton.hideCover(false)
    }

    fun enableRightButton() {
        mBottomConfig?.mRightConfig?.mBehaviourStates = BottomButtonConfig.BottomBehaviourStates.ENABLED
        mRightButton.isEnabled = true
    }

    fun disableRightButton() {
        mBottomConfig?.mRightConfig?.mBehaviourStates = BottomButtonConfig.BottomBehaviourStates.DISABLED
        mRightButton.isEnabled = false
    }

    /**
     * Changes only the view and not the config, so the next setBottomConfig restores the
     * configured state.
     */
    fun disableRightButtonClick() {
        mRightButton.isEnabled = false
    }

    fun enableRightButtonClick() {
        mRightButton.isEnabled = true
    }

    /**
     * Like disableRightButtonClick, this leaves mBehaviourStates untouched.
     */
    fun disableLeftButtonClick() {
        mLeftButton.disableButtonClick()
    }

    fun enableLeftButtonClick() {
        mLeftButton.enableButtonClick()
    }

    private fun startEnterAnimation(view1: AnimatedButtonView?, view2: AppCompatButton?) {
        // Each button gets its own AnimationSet (a shared one ends, and is cleared, on one button
        // only). With a 350 ms offset and 1000 ms duration, each finishes about 1350 ms after it starts.
        fun animation() = AnimationSet(true).apply {
            addAnimation(AlphaAnimation(0f, 1f))
            // Starts 80 pixels above its place and slides down while it fades in.
            // OvershootInterpolator carries it slightly past the end before it settles.
            addAnimation(TranslateAnimation(0f, 0f, -80f, 0f))
            startOffset = 350
            duration = 1000
            interpolator = OvershootInterpolator()
        }

        if (view1 != null && view1.visibility == View.VISIBLE) {
            // Posting delays the start until after the current layout pass.
            view1.post { view1.startAnimation(animation()) }
        }

        if (view2 != null && view2.visibility == View.VISIBLE) {
            view2.post { view2.startAnimation(animation()) }
        }
    }

    fun startLoadingAnimation(function: (() -> Unit)? = null) {
        mLeftButton.startLoadingAnimation(true, function)
    }

    fun stopLoadingAnimation() {
        // Passing false tells the AnimatedButtonView to stop the loading animation.
        mLeftButton.startLoadingAnimation(false)
    }

    fun setLeftButtonText(text: String) {
        mLeftButton.setText(text)
    }

    fun setRightButtonText(text: String) {
        mRightButton.text = text
    }

    private fun mainButton(button: AnimatedButtonView?) {
        button?.setButtonSizeWidth(200)
        button?.setButtonSizeHeight(45)
    }

    private fun mainBigButton(button: AnimatedButtonView?) {
        button?.setButtonSizeWidth(245)
        button?.setButtonSizeHeight(45)
    }

    private fun secondaryButton(button: AnimatedButtonView?) {
        button?.setButtonSizeWidth(135)
        button?.setButtonSizeHeight(36)
    }

    fun setButtonSizeHeight(size: Int) {
        requestLayout()
    }

    /**
     * Sets minimums of 200×45 dp, so text or a style can still make the button larger.
     */
    private fun mainButton(button: AppCompatButton?) {
        button?.minWidth = 200.dpToPx()
        button?.minHeight = 45.dpToPx()
    }

    /**
     * Writes a fixed 135×36 dp size into the existing layout params. If there are no layout
     * params, nothing changes.
     */
    private fun secondaryButton(button: AppCompatButton?) {
        button?.layoutParams?.width = 135.dpToPx()
        button?.layoutParams?.height = 36.dpToPx()
    }

    /**
     * Paris applies the style resource at runtime to this already-inflated button.
     */
    private fun setStyle(button: AppCompatButton, styleRes: Int) {
        Paris.style(button).apply(styleRes)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun clear() {
        // clear keeps the CompositeDisposable usable, so a later setBottomConfig can bind again.
        mCompositeDisposable.clear()
        mLeftClicked = null
        mRightClicked = null

        // Guards the edit-mode case, where findViews never ran.
        if (::mLeftButton.isInitialized) {
            mLeftButton.clear()
        }
    }

    /**
     * Affects only setBottomConfig calls made after it. Once the animation has started, this has
     * no effect.
     */
    fun cancelEnterAnimation() {
        mDoEnterAnimation = false
    }

    /**
     * Forwards the raw resource id to the left button unchanged.
     */
    fun setLottieAnimationResource(@RawRes resourceId: Int) {
        mLeftButton.setLottieAnimation(resourceId)
    }

}
