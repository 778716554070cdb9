/*
 * Shows a bottom bar with a left AnimatedButtonView and a right AppCompatButton, both driven by a
 * CreditCardBottomConfig. setBottomConfig stores the config, and initView applies visibility,
 * text, style, enabled state and size to each button. initView also rebinds throttled click
 * streams that forward each button's configured action to mLeftClicked or mRightClicked. The
 * enable and disable methods write the behaviour state back into the stored config object, so a
 * later initView reapplies it. The views are looked up in init, which must have run outside edit
 * mode before any config or button call, and clear() disposes the clicks on ON_DESTROY.
 */
package com.velvitra.base.flow.view

import android.content.Context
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
import com.velvitra.R
import com.velvitra.base.flow.configs.CreditCardBottomButtonConfig
import com.velvitra.base.flow.configs.CreditCardBottomConfig
import com.jakewharton.rxbinding2.view.RxView
import com.branotec.networkmanager.Constants
import com.branotec.utils.extenssion.dpToPx
import com.branotec.utils.widgets.AnimatedButtonView
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import java.util.concurrent.TimeUnit

/**
 * Implements LifecycleObserver so that clear() runs on ON_DESTROY once an owner registers this
 * view as an observer.
 */
class CreditCardBottomBarView : ConstraintLayout, LifecycleObserver {

    /**
     * Read from the doEnterAnimation attribute, which defaults to true, and turned off by
     * cancelEnterAnimation; initView reads it only until the first animation has played.
     */
    private var mDoEnterAnimation = true

    /**
     * Held by reference, and the enable and disable methods mutate its button configs'
     * mBehaviourStates in place.
     */
    private var mCreditCardBottomConfig: CreditCardBottomConfig? = null
    lateinit var mLeftButton: AnimatedButtonView
    /**
     * Receives only NEXT or PREVIOUS; it is cleared to null by clear().
     */
    var mLeftClicked: ((CreditCardBottomButtonConfig.BottomAction) -> Unit?)? = null
    lateinit var mRightButton: AppCompatButton
    var mRightClicked: ((CreditCardBottomButtonConfig.BottomAction) -> Unit?)? = null

    /** Flag for the first time enter animation */
    private var isFirstInit = false

    /**
     * Holds the current pair of click subscriptions; initView clears it and refills it on every
     * call.
     */
    private val mCompositeDisposable = CompositeDisposable()

    constructor(context: Context) : super(context) {
        init(null)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init(attrs)
    }

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle) {
        init(attrs)
    }

    private fun init(attrs: AttributeSet?) {
        // Passing this as the root attaches the inflated layout as children of this view, so
        // findViews can locate the buttons.
        LayoutInflater.from(context).inflate(R.layout.credit_card_view_bottom, this)

        // With null attrs, for example from the one-argument constructor, the lookup falls back to
        // the default value true.
        val a = context.obtainStyledAttributes(attrs, R.styleable.CreditBottomBarView)
        mDoEnterAnimation =  a.getBoolean(R.styleable.CreditBottomBarView_doEnterAnimation, true)
        // In the layout preview the buttons are never assigned, so any later access to mLeftButton
        // or mRightButton would throw for an uninitialized lateinit.
        if (!isInEditMode) {
            findViews()
        }
        a.recycle()
    }

    /**
     * Can be called repeatedly; each call reapplies the whole config and replaces the click
     * subscriptions.
     */
    fun setBottomConfig(creditCardBottomConfig: CreditCardBottomConfig?) {
        mCreditCardBottomConfig = creditCardBottomConfig
        initView()
    }

    private fun initView() {
        // The bar is hidden entirely only when neither button has a config, and this includes a
        // null config.
        if(mCreditCardBottomConfig?.mLeftConfigCreditCard != null) {
            visibility = View.VISIBLE
        } else if(mCreditCardBottomConfig?.mRightConfigCreditCard != null) {
            visibility = View.VISIBLE
        } else {
            visibility = View.GONE
        }

        mLeftButton.visibility = if (mCreditCardBottomConfig?.mLeftConfigCreditCard != null) View.VISIBLE else View.GONE
        mRightButton.visibility = if (mCreditCardBottomConfig?.mRightConfigCreditCard != null) View.VISIBLE else View.GONE

        if(mCreditCardBottomConfig?.mLeftConfigCreditCard != null) {
            mLeftButton.setText(mCreditCardBottomConfig?.mLeftConfigCreditCard?.mText?:"")
            // Styles the proceed view inside the animated button, falling back to the default
            // style when the config has no style id.
            setStyle(mLeftButton.mProceedTV, mCreditCardBottomConfig?.mLeftConfigCreditCard?.mStyle ?: R.style.FlowProceedButton)
        }

        if(mCreditCardBottomConfig?.mRightConfigCreditCard != null) {
            mRightButton.text = mCreditCardBottomConfig?.mRightConfigCreditCard?.mText?:""
            setStyle(mRightButton, mCreditCardBottomConfig?.mRightConfigCreditCard?.mStyle ?: R.style.FlowPreviousEnabledButton)
        }

        // A state other than ENABLED or DISABLED, such as null, leaves the cover as it was.
        if (mCreditCardBottomConfig?.mLeftConfigCreditCard?.mBehaviourStates == CreditCardBottomButtonConfig.BottomBehaviourStates.ENABLED) {
            mLeftButton.hideCover(true)
        } else if (mCreditCardBottomConfig?.mLeftConfigCreditCard?.mBehaviourStates == CreditCardBottomButtonConfig.BottomBehaviourStates.DISABLED) {
            mLeftButton.hideCover(false)
        }

        if (mCreditCardBottomConfig?.mRightConfigCreditCard?.mBehaviourStates == CreditCardBottomButtonConfig.BottomBehaviourStates.ENABLED) {
            mRightButton.isEnabled = true
        } else if (mCreditCardBottomConfig?.mRightConfigCreditCard?.mBehaviourStates == CreditCardBottomButtonConfig.BottomBehaviourStates.DISABLED) {
            mRightButton.isEnabled = false
        }

        if (mCreditCardBottomConfig?.mLeftConfigCreditCard?.mSize == CreditCardBottomButtonConfig.ButtonSize.BIG_245) {
            mainBigButton(mLeftButton)
        } else if(mCreditCardBottomConfig?.mLeftConfigCreditCard?.mSize == CreditCardBottomButtonConfig.ButtonSize.BIG_200) {
            mainButton(mLeftButton)
        } else if (mCreditCardBottomConfig?.mLeftConfigCreditCard?.mSize == CreditCardBottomButtonConfig.ButtonSize.SMALL_135) {
            secondaryButton(mLeftButton)
        }

        // Only BIG_200 and SMALL_135 are mapped for the right button; any other size leaves its
        // current dimensions untouched.
        if(mCreditCardBottomConfig?.mRightConfigCreditCard?.mSize == CreditCardBottomButtonConfig.ButtonSize.BIG_200) {
            mainButton(mRightButton)
        } else if(mCreditCardBottomConfig?.mRightConfigCreditCard?.mSize == CreditCardBottomButtonConfig.ButtonSize.SMALL_135) {
            secondaryButton(mRightButton)
        }

        // Subscriptions from an earlier config are disposed before the new ones set their click
        // listeners, since disposing one removes its button's listener; the current ones by clear().
        mCompositeDisposable.clear()

        // Click on Left Button + delay
        val subscribeLeft = mLeftButton
                .getButtonClick()
                .throttleFirst(Constants.BUTTON_DURATION.toLong(), TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    // The action is read from the current config at click time, so this
                    // subscription follows later config changes; a null or other action is
                    // ignored.
                    if(mCreditCardBottomConfig?.mLeftConfigCreditCard?.mAction == CreditCardBottomButtonConfig.BottomAction.NEXT) {
                        mLeftClicked?.invoke(CreditCardBottomButtonConfig.BottomAction.NEXT)
                    } else if(mCreditCardBottomConfig?.mLeftConfigCreditCard?.mAction == CreditCardBottomButtonConfig.BottomAction.PREVIOUS) {
                        mLeftClicked?.invoke(CreditCardBottomButtonConfig.BottomAction.PREVIOUS)
                    }
                }

        // Click on Right Button + delay
        val subscribeRight = RxView.clicks(mRightButton)
                .throttleFirst(Constants.BUTTON_DURATION.toLong(), TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    if(mCreditCardBottomConfig?.mRightConfigCreditCard?.mAction == CreditCardBottomButtonConfig.BottomAction.NEXT) {
                        mRightClicked?.invoke(CreditCardBottomButtonConfig.BottomAction.NEXT)
                    } else if(mCreditCardBottomConfig?.mRightConfigCreditCard?.mAction == CreditCardBottomButtonConfig.BottomAction.PREVIOUS ) {
                        mRightClicked?.invoke(CreditCardBottomButtonConfig.BottomAction.PREVIOUS)
                    }
                }

        // isFirstInit is set only after the animation starts; if animation is off on the first
        // call, a later call still cannot animate, because nothing sets mDoEnterAnimation back to
        // true.
        if (!isFirstInit && mDoEnterAnimation) {
            startEnterAnimation(mLeftButton, mRightButton)
            isFirstInit = true
        }

        // The subscriptions are stored only after they are created, so the next initView or
        // clear() can dispose them.
        mCompositeDisposable.addAll(subscribeRight, subscribeLeft)
    }

    /**
     * Find layout views
     */
    private fun findViews() {
        mLeftButton = findViewById<AnimatedButtonView>(R.id.proceed_btn)
        mRightButton = findViewById<AppCompatButton>(R.id.back_btn)
    }

    /**
     * Does nothing when the state is already ENABLED, so repeated calls do not replay the
     * animation.
     */
    fun enableLeftButtonWithAnimation() {
        if (mCreditCardBottomConfig?.mLeftConfigCreditCard?.mBehaviourStates == CreditCardBottomButtonConfig.BottomBehaviourStates.ENABLED) {
            return
        }

        mCreditCardBottomConfig?.mLeftConfigCreditCard?.mBehaviourStates = CreditCardBottomButtonConfig.BottomBehaviourStates.ENABLED
        mLeftButton.post {
            // Rechecked inside the posted block, so a disable call that lands before it runs
            // cancels the enabling animation.
            if (mCreditCardBottomConfig?.mLeftConfigCreditCard?.mBehaviourStates != CreditCardBottomButtonConfig.BottomBehaviourStates.DISABLED) {
                mLeftButton.enableWithAnimationButton()
            }
        }
    }

    fun disableLeftButtonWithAnimation() {
        if (mCreditCardBottomConfig?.mLeftConfigCreditCard?.mBehaviourStates == CreditCardBottomButtonConfig.BottomBehaviourStates.DISABLED) {
            return
        }
        mCreditCardBottomConfig?.mLeftConfigCreditCard?.mBehaviourStates = CreditCardBottomButtonConfig.BottomBehaviourStates.DISABLED

        mLeftButton.disableWithAnimationButton()
    }

    /**
     * Unlike enableLeftButtonWithAnimation, this toggles the cover at once and skips the state
     * check.
     */
    fun enableLeftButton() {
        mCreditCardBottomConfig?.mLeftConfigCreditCard?.mBehaviourStates = CreditCardBottomButtonConfig.BottomBehaviourStates.ENABLED
        mLeftButton.hideCover(true)
    }

    fun disableLeftButton() {
        mCreditCardBottomConfig?.mLeftConfigCreditCard?.mBehaviourStates = CreditCardBottomButtonConfig.BottomBehaviourStates.DISABLED
        mLeftButton.hideCover(false)
    }

    fun enableRightButton() {
        mCreditCardBottomConfig?.mRightConfigCreditCard?.mBehaviourStates = CreditCardBottomButtonConfig.BottomBehaviourStates.ENABLED
        mRightButton.isEnabled = true
    }

    fun disableRightButton() {
        mCreditCardBottomConfig?.mRightConfigCreditCard?.mBehaviourStates = CreditCardBottomButtonConfig.BottomBehaviourStates.DISABLED
        mRightButton.isEnabled = false
    }

    /**
     * This and enableRightButtonClick leave the config state alone, so the next initView restores
     * the configured enabled state.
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
     * Start enter animation for left and right buttons
     */
    private fun startEnterAnimation(leftButton: AnimatedButtonView?, rightButton: AppCompatButton?) {
        val alpha = AlphaAnimation(0.0f, 1.0f)
        // TranslateAnimation uses absolute pixels by default, so each button slides down from 80
        // px above its place.
        val move = TranslateAnimation(0.0f, 0.0f, -80.0f, 0.0f)

        // The one AnimationSet is shared by both buttons. After a 350 ms delay it fades and slides
        // over 1000 ms, and the overshoot interpolator carries the motion past the end point
        // before it settles.
        val animation = AnimationSet(true)
        animation.addAnimation(alpha)
        animation.addAnimation(move)
        animation.startOffset = 350
        animation.duration = 1000
        animation.interpolator = OvershootInterpolator()

        if (leftButton?.visibility == View.VISIBLE) {
            // Posting defers the start until the view's queued layout pass, after the visibility
            // set in initView.
            leftButton.post { leftButton.startAnimation(animation) }
        }
        if (rightButton?.visibility == View.VISIBLE) {
            rightButton.post { rightButton.startAnimation(animation) }
        }

    }

    /**
     * Activates the left button with animation
     * @param action - Opens action when user use the activate loading
     */
    fun startLoadingAnimation(action: (() -> Unit)? = null) {
        mLeftButton.startLoadingAnimation(true, action)
    }

    /**
     * Deactivates the left button with animation - use only if active loading
     */
    fun stopLoadingAnimation() {
        // Passing false stops the loading state that startLoadingAnimation(true, ...) started.
        mLeftButton.startLoadingAnimation(false)
    }

    /**
     * Set some text in left button.
     * @param text - text to set
     */
    fun setLeftButtonText(text: String) {
        mLeftButton.setText(text)
    }


    /**
     * Set some text in right button.
     * @param text - text to set
     */
    fun setRightButtonText(text: String) {
        mRightButton.text = text
    }

    /**
     * These overloads take AnimatedButtonView and pass plain numbers to the button's own sizing
     * methods; the AppCompatButton overloads below convert to pixels with dpToPx.
     */
    private fun mainButton(buttonBig: AnimatedButtonView?) {
        buttonBig?.setButtonSizeWidth(200)
        buttonBig?.setButtonSizeHeight(45)
    }

    private fun mainBigButton(buttonBig: AnimatedButtonView?) {
        buttonBig?.setButtonSizeWidth(245)
        buttonBig?.setButtonSizeHeight(45)
    }

    private fun secondaryButton(buttonSmall: AnimatedButtonView?) {
        buttonSmall?.setButtonSizeWidth(135)
        buttonSmall?.setButtonSizeHeight(36)
    }

    fun setButtonSizeHeight(size: Int) {
        requestLayout()
    }

    /**
     * Sets only minimum sizes, so longer text can still grow the button.
     */
    private fun mainButton(buttonBig: AppCompatButton?) {
        buttonBig?.minWidth = 200.dpToPx()
        buttonBig?.minHeight = 45.dpToPx()
    }

    /**
     * Writes the layout params in place, and they take effect on the next layout pass.
     */
    private fun secondaryButton(buttonSmall: AppCompatButton?) {
        buttonSmall?.layoutParams?.width = 135.dpToPx()
        buttonSmall?.layoutParams?.height = 36.dpToPx()
    }

    private fun setStyle(button: AppCompatButton, styleId: Int) {
        // Paris applies the style resource's attributes to the existing button at runtime.
        Paris.style(button).apply(styleId)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun clear() {
        mCompositeDisposable.clear()
        mLeftClicked = null
        mRightClicked = null
        // The guard covers the preview case, where findViews never ran.
        if (::mLeftButton.isInitialized) {
            mLeftButton.clear()
        }
    }

    /**
     * Has effect only before the first setBottomConfig, since the enter animation is played at
     * most once.
     */
    fun cancelEnterAnimation() {
        mDoEnterAnimation = false
    }

    fun setLottieAnimationResource(@RawRes res: Int) {
        mLeftButton.setLottieAnimation(res)
    }
}
