/*
 * A two-button bottom bar that inflates its layout, then shows, labels, styles, sizes and enables
 * a left and a right button from a BottomConfig whenever setBottomConfig is called. Clicks are
 * throttled through RxBinding and forwarded, as the configured action, to mLeftClicked or
 * mRightClicked. setSingleButtonOnSide and setCustomDuration only take effect if called before
 * setBottomConfig, since initView reads them once. Subscriptions live in one CompositeDisposable
 * that clear empties on ON_DESTROY.
 */
package com.branotec.utils.widgets.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.appcompat.widget.AppCompatButton
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.airbnb.paris.Paris
import com.jakewharton.rxbinding2.view.RxView
import com.branotec.utils.R
import com.branotec.utils.extenssion.dpToPx
import com.branotec.utils.widgets.view.config.BottomButtonConfig
import com.branotec.utils.widgets.view.config.BottomConfig
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import java.util.concurrent.TimeUnit

class AccessibilityBarView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int = 0,
) : ConstraintLayout(context, attrs, defStyleAttr), LifecycleObserver {
    private var mBottomConfig: BottomConfig? = null
    var mLeftClicked: ((BottomButtonConfig.BottomAction) -> Unit)? = null
    var mRightClicked: ((BottomButtonConfig.BottomAction) -> Unit)? = null
    /**
     * Read from the doEnterAnimation attribute, default false.
     */
    private var mDoEnterAnimation: Boolean = false
    /**
     * Bound in findViews; in edit mode it stays uninitialized, so reading it there throws.
     */
    lateinit var mLeftButton: AppCompatButton
        private set
    lateinit var mRightButton: AppCompatButton
        private set
    /**
     * When true, a button without config becomes INVISIBLE and keeps its space, rather than GONE.
     */
    private var mSingleButtonOnSide: Boolean = false
    /**
     * Throttle window in milliseconds, read when the click subscriptions are made in initView.
     */
    private var mCustomDuration: Long = 1000
    private val mCompositeDisposable = CompositeDisposable()

    init {
        if (!isInEditMode) {
            // Edit mode skips inflating and binding, leaving the lateinit buttons unset.
            init(attrs)
        }
    }

    private fun init(attrs: AttributeSet?) {
        // Attaching to this puts left_btn and right_btn under this view, where findViews then
        // finds them.
        LayoutInflater.from(context).inflate(R.layout.button_view_bottom, this)

        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.BottomBarView)

        mDoEnterAnimation = typedArray?.getBoolean(R.styleable.BottomBarView_doEnterAnimation, false) ?: false

        if (!isInEditMode) {
            findViews()
        }
        typedArray?.recycle()
    }

    fun setBottomConfig(bottomConfig: BottomConfig?) {
        mBottomConfig = bottomConfig
        initView()
    }

    fun setSingleButtonOnSide() {
        mSingleButtonOnSide = true
    }

    private fun initView() {
        when {
            // The whole bar shows if either side has a config, and is GONE when the config is null
            // or both sides are null.
            mBottomConfig?.mLeftConfig != null -> visibility = VISIBLE
            mBottomConfig?.mRightConfig != null -> visibility = VISIBLE
            else -> visibility = GONE
        }

        mLeftButton.apply {
            visibility = when {
                mBottomConfig?.mLeftConfig != null -> VISIBLE
                mSingleButtonOnSide -> INVISIBLE
                else -> GONE
            }
        }

        mRightButton.apply {
            visibility = when {
                mBottomConfig?.mRightConfig != null -> VISIBLE
                mSingleButtonOnSide -> INVISIBLE
                else -> GONE
            }
        }

        mBottomConfig?.let { config ->
            // Bind Left Button Content
            config.mLeftConfig?.let { leftConfig ->
                mLeftButton.text = leftConfig.mText ?: ""

                with(leftConfig) {
                    // Blank text gives an empty description; otherwise a blank mContentDescription
                    // falls back to mText, e.g. text "Next" with description "  " is read as
                    // "Next".
                    mLeftButton.contentDescription = if (mText.isNullOrBlank()) {
                        ""
                    } else {
                        if (mContentDescription.isNullOrBlank()) mText else mContentDescription
                    }
                }

                // These flags are set only when a left config exists, and then for both buttons.
                mRightButton.importantForAccessibility = IMPORTANT_FOR_ACCESSIBILITY_YES
                mLeftButton.importantForAccessibility = IMPORTANT_FOR_ACCESSIBILITY_YES

                // Without its own style, a left button gets FlowProceedButton.
                setStyle(
                    mLeftButton,
                    mBottomConfig?.mLeftConfig?.mStyle ?: R.style.FlowProceedButton
                )
            }

            // Bind Right Button Content
            config.mRightConfig?.let { rightConfig ->
                mRightButton.text = rightConfig.mText ?: ""

                with(rightConfig) {
                    if (mText.isNullOrBlank()) {
                        mRightButton.contentDescription = ""
                    } else {
                        // Only a null or empty description falls back to mText here, so a
                        // description of spaces is kept as it is.
                        if (mContentDescription.isNullOrEmpty()) mRightButton.contentDescription =
                            mText else mRightButton.contentDescription = mContentDescription
                    }
                }

                // Without its own style, a right button gets FlowPreviousEnabledButton.
                setStyle(
                    mRightButton,
                    mBottomConfig?.mRightConfig?.mStyle ?: R.style.FlowPreviousEnabledButton
                )
            }
        }

        // State
        if (mBottomConfig?.mLeftConfig?.mBehaviourStates == BottomButtonConfig.BottomBehaviourStates.ENABLED)
            // Only ENABLED and DISABLED change isEnabled; any other state or a null config leaves
            // the current value.
            mLeftButton.isEnabled = true
        else if (mBottomConfig?.mLeftConfig?.mBehaviourStates == BottomButtonConfig.BottomBehaviourStates.DISABLED)
            mLeftButton.isEnabled = false

        if (mBottomConfig?.mRightConfig?.mBehaviourStates == BottomButtonConfig.BottomBehaviourStates.ENABLED)
            mRightButton.isEnabled = true
        else if (mBottomConfig?.mRightConfig?.mBehaviourStates == BottomButtonConfig.BottomBehaviourStates.DISABLED)
            mRightButton.isEnabled = false

        // Size
        if (mBottomConfig?.mLeftConfig?.mSize == BottomButtonConfig.ButtonSize.BIG_200) {
            // BIG_200 sets minimums, so the button can still grow, while SMALL_135 fixes the
            // layout size.
            mainButton(mLeftButton)
        } else if (mBottomConfig?.mLeftConfig?.mSize == BottomButtonConfig.ButtonSize.SMALL_135) {
            secondaryButton(mLeftButton)
        }

        if (mBottomConfig?.mRightConfig?.mSize == BottomButtonConfig.ButtonSize.BIG_200) {
            mainButton(mRightButton)
        } else if (mBottomConfig?.mRightConfig?.mSize == BottomButtonConfig.ButtonSize.SMALL_135) {
            secondaryButton(mRightButton)
        }

        // Bind left and right clicks, throttled by mCustomDuration
        mCompositeDisposable.addAll(RxView.clicks(mLeftButton).throttleFirst(mCustomDuration, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread()).subscribe {
                // The action is read at click time, so it follows the config set at that moment.
                val action = mBottomConfig?.mLeftConfig?.mAction
                when (action) {
                    // Only NEXT and PREVIOUS reach the callback; another or null action does
                    // nothing.
                    BottomButtonConfig.BottomAction.NEXT -> mLeftClicked?.invoke(
                        BottomButtonConfig.BottomAction.NEXT
                    )
                    BottomButtonConfig.BottomAction.PREVIOUS -> mLeftClicked?.invoke(
                        BottomButtonConfig.BottomAction.PREVIOUS
                    )
                    else -> {}
                }
            }, RxView.clicks(mRightButton).throttleFirst(mCustomDuration, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread()).subscribe {
                    // The right callback gets the action value, not which side was clicked, so
                    // both callbacks may see NEXT.
                    val action = mBottomConfig?.mRightConfig?.mAction
                    when (action) {
                        BottomButtonConfig.BottomAction.NEXT -> mRightClicked?.invoke(
                            BottomButtonConfig.BottomAction.NEXT
                        )
                        BottomButtonConfig.BottomAction.PREVIOUS -> mRightClicked?.invoke(
                            BottomButtonConfig.BottomAction.PREVIOUS
                        )
                        else -> {}
                    }
                })
    }

    private fun findViews() {
        mLeftButton = findViewById(R.id.left_btn)
        mRightButton = findViewById(R.id.right_btn)
    }

    fun setLeftButtonText(text: String) {
        mLeftButton.text = text
    }

    fun setRightButtonText(text: String) {
        mRightButton.text = text
    }

    fun setButtonSizeHeight(height: Int) {
        requestLayout()
    }

    private fun mainButton(btn: AppCompatButton?) {
        // Minimums of 200 by 45 dp, converted to pixels by dpToPx.
        btn?.minWidth = 200.dpToPx()
        btn?.minHeight = 45.dpToPx()
    }

    private fun secondaryButton(btn: AppCompatButton?) {
        // Writes the width and height of the existing layout params directly, 135 by 36 dp.
        btn?.layoutParams?.width = 135.dpToPx()
        btn?.layoutParams?.height = 36.dpToPx()
    }

    private fun setStyle(button: AppCompatButton, style: Int) {
        // Paris applies the style resource to the already inflated button, changing its look.
        Paris.style(button).apply(style)
    }

    /**
     * Runs only once this view is registered as an observer of a Lifecycle.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun clear() {
        // clear disposes the current subscriptions but leaves the composite usable, so a later
        // setBottomConfig can subscribe again.
        mCompositeDisposable.clear()
        // Dropping the callbacks releases whatever they capture.
        mLeftClicked = null
        mRightClicked = null
    }

    fun setCustomDuration(duration: Long) {
        // The value in milliseconds; clicks inside this window after the first one are dropped.
        mCustomDuration = duration
    }
}
