/*
 * A two-button bottom bar. The constructor inflates the layout and finds both buttons.
 * setBottomConfig must be called next: it applies each button's visibility, text, style, enabled
 * state and size from a BottomConfig, and subscribes throttled clicks that reach mLeftClicked or
 * mRightClicked as the configured action. The enable and disable methods write mBehaviourStates
 * back into the held config, so applying the config again keeps the latest state. clear() disposes
 * the subscriptions and drops the callbacks; it runs on ON_DESTROY once the view is added as a
 * lifecycle observer.
 */
package com.branotec.utils.widgets.view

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
import com.jakewharton.rxbinding2.view.RxView
import com.branotec.utils.R
import com.branotec.utils.extenssion.dpToPx
import com.branotec.utils.widgets.AnimatedButtonView
import com.branotec.utils.widgets.view.config.BottomButtonConfig
import com.branotec.utils.widgets.view.config.BottomConfig
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import java.util.concurrent.TimeUnit

/**
 * Bottom bar.
 * The bar includes two buttons, the left one supports animations such as loading and enabling.
 * To custom the bar use [BottomConfig].
 * To supply click action use [mLeftClicked] and [mRightClicked].
 */
class BottomBarView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr), LifecycleObserver {

    /**
     * Holds the two click subscriptions. initView empties it before resubscribing, so repeated
     * setBottomConfig calls never stack listeners.
     */
    private val mCompositeDisposable = CompositeDisposable()

    /**
     * Assigned only in findViews, which edit mode skips. Any method that touches these before then
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var mLeftButton: AnimatedButtonView
    private lateinit var mRightButton: AppCompatButton

    /**
     * Throttle window in milliseconds. It is read only while subscribing, so a new value takes
     * effect at the next setBottomConfig.
     */
    private var mCustomDuration: Long = 1000L

    /**
     * When true, a button without config becomes INVISIBLE and keeps its space instead of GONE.
     */
    private var mSingleButtonOnSide = false

    private var mBottomConfig: BottomConfig? = null

    /**
     * Read from the doEnterAnimation XML attribute. isFirstInit becomes true after the first
     * animated configuration, so later configurations do not animate again.
     */
    private var mDoEnterAnimation = false
    private var isFirstInit = false

    /**
     * The setter is renamed on the JVM so its signature does not clash with the explicit
     * setMLeftClicked function below.
     */
    var mLeftClicked: ((action: BottomButtonConfig.BottomAction?) -> Unit)? = null
        @JvmName("assignMLeftClicked") set
    var mRightClicked: ((action: BottomButtonConfig.BottomAction?) -> Unit)? = null
        @JvmName("assignMRightClicked") set

    /**
     * Same effect as assigning the property, for callers that expect a plain setter.
     */
    fun setMLeftClicked(clicked: ((action: BottomButtonConfig.BottomAction?) -> Unit)?) {
        mLeftClicked = clicked
    }

    fun setMRightClicked(clicked: ((action: BottomButtonConfig.BottomAction?) -> Unit)?) {
        mRightClicked = clicked
    }

    /**
     * In the layout editor nothing is inflated and the lateinit buttons stay unassigned.
     */
    init {
        if (!isInEditMode)
            init(attrs)
    }

    private fun init(attrs: AttributeSet?) {
        LayoutInflater.from(context).inflate(R.layout.view_bottom, this)
        // The typed array is recycled after the single boolean is read; a missing attribute
        // defaults to false.
        val attr = context?.obtainStyledAttributes(attrs, R.styleable.BottomBarView)
        mDoEnterAnimation = attr?.getBoolean(R.styleable.BottomBarView_doEnterAnimation, false) ?: false
        if (!isInEditMode)
            findViews()
        attr?.recycle()
    }

    /**
     * A null config, or one with both sides null, hides the whole bar, yet it still subscribes
     * clicks that then do nothing.
     */
    fun setBottomConfig(config: BottomConfig?) {
        mBottomConfig = config
        initView()
    }

    private fun initView() {

        // The bar shows if at least one side is configured.
        visibility = if (mBottomConfig?.mLeftConfig != null || mBottomConfig?.mRightConfig != null)
            View.VISIBLE
        else
            View.GONE

        mLeftButton.importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_YES
        mRightButton.importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_YES

        // Example: left config set, right null, mSingleButtonOnSide false gives left VISIBLE and
        // right GONE.
        mLeftButton.visibility = when {
            mBottomConfig?.mLeftConfig != null -> View.VISIBLE
            mSingleButtonOnSide -> View.INVISIBLE
            else -> View.GONE
        }

        mRightButton.visibility = when {
            mBottomConfig?.mRightConfig != null -> View.VISIBLE
            mSingleButtonOnSide -> View.INVISIBLE
            else -> View.GONE
        }

        // Null text becomes empty. The style falls back to a default and, for the left button,
        // goes on its inner mProceedTV rather than on the button itself.
        mBottomConfig?.mLeftConfig?.let {
            mLeftButton.setText(it.mText ?: "")
            setStyle(mLeftButton.mProceedTV, mBottomConfig?.mLeftConfig?.mStyle ?: R.style.FlowProceedButton)
        }

        mBottomConfig?.mRightConfig?.let {
            mRightButton.text = it.mText ?: ""
            setStyle(mRightButton, mBottomConfig?.mRightConfig?.mStyle ?: R.style.FlowPreviousEnabledButton)
        }


        // A null state leaves the button's current cover or enabled state untouched.
        // hideCover(true) means enabled.
        if (mBottomConfig?.mLeftConfig?.mBehaviourStates == BottomButtonConfig.BottomBehaviourStates.ENABLED) {
            mLeftButton.hideCover(true)
        } else if (mBottomConfig?.mLeftConfig?.mBehaviourStates == BottomButtonConfig.BottomBehaviourStates.DISABLED) {
            mLeftButton.hideCover(false)
        }

        if (mBottomConfig?.mRightConfig?.mBehaviourStates == BottomButtonConfig.BottomBehaviourStates.ENABLED) {
            mRightButton.isEnabled = true
        } else if (mBottomConfig?.mRightConfig?.mBehaviourStates == BottomButtonConfig.BottomBehaviourStates.DISABLED) {
            mRightButton.isEnabled = false
        }

        // Overloads are chosen by static type. The AnimatedButtonView versions pass raw numbers,
        // while the AppCompatButton versions convert with dpToPx. A null size changes nothing.
        if (mBottomConfig?.mLeftConfig?.mSize == BottomButtonConfig.ButtonSize.BIG_200) {
            mainButton(mLeftButton)
        } else if (mBottomConfig?.mLeftConfig?.mSize == BottomButtonConfig.ButtonSize.SMALL_135) {
            secondaryButton(mLeftButton)
        }

        if (mBottomConfig?.mRightConfig?.mSize == BottomButtonConfig.ButtonSize.BIG_200) {
            mainButton(mRightButton)
        } else if (mBottomConfig?.mRightConfig?.mSize == BottomButtonConfig.ButtonSize.SMALL_135) {
            secondaryButton(mRightButton)
        }

        // Each call subscribes again and adds the pair to mCompositeDisposable; earlier
        // subscriptions are disposed first, since disposing one removes its button's listener.
        mCompositeDisposable.clear()
        // throttleFirst passes the first click and drops the rest for mCustomDuration. With 1000
        // ms, taps at 0, 400 and 1200 ms pass at 0 and 1200. The action is read from mBottomConfig
        // at click time, and a null or other action calls nothing.
        val leftButtonDisposable =
            mLeftButton
                .getButtonClick()
                .throttleFirst(mCustomDuration, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    {
                        when (mBottomConfig?.mLeftConfig?.mAction) {
                            BottomButtonConfig.BottomAction.NEXT -> mLeftClicked?.invoke(BottomButtonConfig.BottomAction.NEXT)
                            BottomButtonConfig.BottomAction.PREVIOUS -> mLeftClicked?.invoke(BottomButtonConfig.BottomAction.PREVIOUS)
                            else -> {}
                        }
                    }
                )

        // Same pipeline for the right button, using RxView clicks.
        val rightButtonDisposable =
            RxView.clicks(mRightButton)
                .throttleFirst(mCustomDuration, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    when (mBottomConfig?.mRightConfig?.mAction) {
                        BottomButtonConfig.BottomAction.NEXT -> mRightClicked?.invoke(BottomButtonConfig.BottomAction.NEXT)
                        BottomButtonConfig.BottomAction.PREVIOUS -> mRightClicked?.invoke(BottomButtonConfig.BottomAction.PREVIOUS)
                        else -> {}
                    }
                })

        // The enter animation runs only on the first configuration
        if (!isFirstInit && mDoEnterAnimation) {
            startEnterAnimation(mLeftButton, mRightButton)
            isFirstInit = true
        }

        // Added here so that clear() and the next initView dispose both.
        mCompositeDisposable.addAll(
            rightButtonDisposable,
            leftButtonDisposable
        )
    }

    /**
     * proceed_btn is the left button and back_btn is the right one.
     */
    private fun findViews() {
        mLeftButton = findViewById(R.id.proceed_btn)
        mRightButton = findViewById(R.id.back_btn)
    }

    fun getMLeftButton(): AnimatedButtonView {
        return mLeftButton
    }
    fun getMRightButton(): AppCompatButton {
        return mRightButton
    }

    /**
     * The state is written before posting, so the posted check sees later calls. If
     * disableLeftButtonWithAnimation runs before the runnable, the animation is skipped. With no
     * left config, both checks compare against null, so the method still animates. hideCover runs
     * at once, before the posted animation.
     */
    fun enableLeftButtonWithAnimation() {
        if (mBottomConfig?.mLeftConfig?.mBehaviourStates == BottomButtonConfig.BottomBehaviourStates.ENABLED) {
            return
        }
        mBottomConfig?.mLeftConfig?.mBehaviourStates = BottomButtonConfig.BottomBehaviourStates.ENABLED
        mLeftButton.post {
            if (mBottomConfig?.mLeftConfig?.mBehaviourStates != BottomButtonConfig.BottomBehaviourStates.DISABLED) {
                this.getMLeftButton().enableWithAnimationButton()
            }
        }
        mLeftButton.hideCover(true)
    }

    /**
     * Unlike enabling, the disable animation runs immediately, not posted.
     */
    fun disableLeftButtonWithAnimation() {
        if (mBottomConfig?.mLeftConfig?.mBehaviourStates == BottomButtonConfig.BottomBehaviourStates.DISABLED) {
            return
        }
        mBottomConfig?.mLeftConfig?.mBehaviourStates = BottomButtonConfig.BottomBehaviourStates.DISABLED
        mLeftButton.disableWithAnimationButton()
        mLeftButton.hideCover(false)
    }

    /**
     * No animation and no early return, so repeated calls reapply the cover.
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
     * These click-only variants leave the config state alone, so the next setBottomConfig may
     * restore a different enabled state.
     */
    fun disableRightButtonClick() {
        mRightButton.isEnabled = false
    }

    fun enableRightButtonClick() {
        mRightButton.isEnabled = true
    }

    fun disableLeftButtonClick() {
        mLeftButton.disableButtonClick()
    }

    fun enableLeftButtonClick() {
        mLeftButton.enableButtonClick()
    }

    /**
     * One AnimationSet is shared by both buttons. It fades 0 to 1 while sliding from 80 px above
     * into place, starting after 350 ms and lasting 1000 ms with overshoot. Only buttons already
     * VISIBLE animate, and each start is posted to run after pending layout.
     */
    private fun startEnterAnimation(leftBtn: AnimatedButtonView?, rightBtn: AppCompatButton?) {
        val alpha = AlphaAnimation(0f, 1f)
        val translate = TranslateAnimation(0F, 0F, -80F, 0F)
        val animationSet = AnimationSet(true)
        animationSet.addAnimation(alpha)
        animationSet.addAnimation(translate)
        animationSet.startOffset = 350L
        animationSet.duration = 1000
        animationSet.interpolator = OvershootInterpolator()

        leftBtn?.let {
            if (it.visibility == View.VISIBLE) {
                leftBtn.post {
                    leftBtn.startAnimation(animationSet)
                }
            }
        }
        rightBtn?.let {
            if (it.visibility == View.VISIBLE) {
                rightBtn.post {
                    rightBtn.startAnimation(animationSet)
                }
            }
        }
    }

    /**
     * Use to start left button loading animation.
     */
    fun startLoadingAnimation(function: (() -> Unit)? = null) {
        // The true flag starts the button's loading animation; the optional function is handed to
        // the button unchanged.
        mLeftButton.startLoadingAnimation(true, function)
    }

    /**
     * Use to stop left button loading animation.
     */
    fun stopLoadingAnimation(function: (() -> Unit)? = null) {
        // The same call with false stops the loading animation.
        mLeftButton.startLoadingAnimation(false, function)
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

    private fun secondaryButton(button: AnimatedButtonView?) {
        button?.setButtonSizeWidth(135)
        button?.setButtonSizeHeight(36)
    }

    fun setButtonSizeHeight(heightPx: Int) {
        requestLayout()

    }

    /**
     * The main size sets minimums, so the button may grow wider. The secondary size writes
     * layoutParams directly, and nothing changes when they are null.
     */
    private fun mainButton(button: AppCompatButton?) {
        button?.minWidth = dpToPx(200)
        button?.minHeight = dpToPx(45)
    }

    private fun secondaryButton(button: AppCompatButton?) {
        button?.layoutParams?.width = dpToPx(135)
        button?.layoutParams?.height = dpToPx(36)
    }

    private fun setStyle(button: AppCompatButton, @StyleRes idStyleRes: Int) {
        Paris.style(button).apply(idStyleRes)
    }

    /**
     * Clearing the composite disposes the subscriptions but keeps it reusable, so a later
     * setBottomConfig subscribes again. The isInitialized check covers edit mode, where the
     * buttons were never found.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun clear() {
        mCompositeDisposable.clear()
        mLeftClicked = null
        mRightClicked = null
        if (::mLeftButton.isInitialized)
            mLeftButton.clear()
    }

    /**
     * Takes effect only if called before the first setBottomConfig would start the animation.
     */
    fun cancelEnterAnimation(){
        mDoEnterAnimation = false
    }

    fun setLottieAnimationResource(@RawRes resourceId: Int){
        mLeftButton.setLottieAnimation(resourceId)
    }

    fun setLottieSize(size: Int){
        mLeftButton.setLottieSize(size)
    }

    /**
     * Existing subscriptions keep their old window until setBottomConfig is called again.
     */
    fun setCustomDuration(duration: Long){
        mCustomDuration = duration
    }
}
