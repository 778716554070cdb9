/*
 * Builds a wizard's bottom bar of one or two buttons from a WizardButtonsViewConfig and reports
 * clicks as Wizard.Button.Action values. setBottomConfig stores the config and runs initView,
 * which sizes, styles and enables both buttons, then rebuilds the throttled click subscriptions.
 * The stored config is shared state: the enable and disable methods write the left and right
 * button state back into it, so a later initView starts from those states. When attached as a
 * lifecycle observer, the view drops subscriptions and listeners on ON_DESTROY.
 */
package com.branotec.base.wizard.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AlphaAnimation
import android.view.animation.AnimationSet
import android.view.animation.OvershootInterpolator
import android.view.animation.TranslateAnimation
import android.widget.LinearLayout
import androidx.annotation.Dimension
import androidx.annotation.RawRes
import androidx.appcompat.widget.AppCompatButton
import androidx.core.view.isVisible
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.airbnb.paris.extensions.style
import com.jakewharton.rxbinding2.view.RxView
import com.branotec.base.wizard.R
import com.branotec.base.wizard.Wizard
import com.branotec.base.wizard.config.WizardButtonsViewConfig
import com.branotec.base.wizard.databinding.ViewWizardButtonsBinding
import com.branotec.base.wizard.toDp
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import java.util.concurrent.TimeUnit

/**
 * A LinearLayout holding the left (animated) and right buttons; it also acts as a
 * LifecycleObserver.
 */
class WizardButtonsView @JvmOverloads constructor(context: Context,
                                                  attrs: AttributeSet? = null,
                                                  defStyleAttr: Int = 0) : LinearLayout(context, attrs, defStyleAttr), LifecycleObserver {

    /**
     * Inflating with attachToRoot true puts the button layout directly inside this view.
     */
    private val binding = ViewWizardButtonsBinding.inflate(LayoutInflater.from(context), this, true)

    private val compositeDisposable = CompositeDisposable()
    /**
     * Set only when the enter animation actually runs, so a config without doEnterAnimation leaves
     * a later config free to animate once.
     */
    private var isFirstInit = false

    private val DEFAULT_HEIGHT = 45
    private val DEFAULT_WIDTH = 200


    /**
     * lateinit: every method that reads the config throws if it is called before setBottomConfig.
     */
    private lateinit var buttonsViewConfig: WizardButtonsViewConfig
    private var leftClickListener: ((Wizard.Button.Action) -> Unit)? = null
    private var rightClickListener: ((Wizard.Button.Action) -> Unit)? = null


    private fun initView() {
        // In the layout editor no config has been set, so nothing past this point can run.
        if (isInEditMode) {
            return
        }
        with(buttonsViewConfig.leftButtonConfig) {
            binding.wizardButtonLeft.setText(text ?: "")
            setButtonDimens(binding.wizardButtonLeft, size.dimen)
            binding.wizardButtonLeft.setStyle(style)
        }

        // The right button stays hidden unless the current config has a right button, which resets
        // visibility on every initView.
        binding.wizardButtonRight.isVisible = false

        with(buttonsViewConfig.rightButtonConfig) {
            if (this != null) {
                binding.wizardButtonRight.isVisible = true
                binding.wizardButtonRight.text = text ?: ""
                setStyle(binding.wizardButtonRight, style)

                // When the left button is SMALL_135, both buttons take that width, and the default
                // small flag gives them a height of 35 dp.
                if (buttonsViewConfig.leftButtonConfig.size == Wizard.Button.Size.SMALL_135) {
                    val smallWidth = Wizard.Button.Size.SMALL_135.dimen
                    setButtonDimens(binding.wizardButtonLeft, smallWidth)
                    setButtonDimens(binding.wizardButtonRight, smallWidth)
                } else {
                    // Split the screen width (in dp), less 50dp, between the two buttons
                    val dm = context.resources.displayMetrics
                    // Despite its name, this value is the screen width in dp; for example, 1080 px
                    // at density 2.75 is about 392.7 dp.
                    val density: Float = dm.widthPixels / dm.density

                    // Continuing the example, (392.7 - 50) / 2 gives 171 dp per button.
                    val width = ((density - 50) / 2).toInt()

                    // small is forced to false so the split width always gets the 45 dp default
                    // height, even if it happens to equal the small size.
                    setButtonDimens(binding.wizardButtonLeft, width, false)
                    setButtonDimens(binding.wizardButtonRight, width, false)
                }
            }
        }

        // Any state not listed below shows the left button as enabled.
        when (buttonsViewConfig.leftButtonConfig.state) {
            Wizard.Button.State.ENABLED -> {
                binding.wizardButtonLeft.hideCover(true)
            }
            // The config state here is ENABLED_WITH_ANIMATION, not ENABLED, so the early return in
            // enableLeftButtonWithAnimation does not trigger.
            Wizard.Button.State.ENABLED_WITH_ANIMATION -> {
                enableLeftButtonWithAnimation()
            }
            Wizard.Button.State.DISABLED -> {
                binding.wizardButtonLeft.hideCover(false)
            }
            Wizard.Button.State.DISABLE_WITH_ANIMATION -> {
                disableLeftButtonWithAnimation()
            }
            else -> {
                binding.wizardButtonLeft.hideCover(true)
            }
        }

        // With no right config the state is null, which lands in else; the button is enabled but
        // still hidden.
        when (buttonsViewConfig.rightButtonConfig?.state) {
            Wizard.Button.State.DISABLED, Wizard.Button.State.DISABLE_WITH_ANIMATION -> {
                binding.wizardButtonRight.isEnabled = false
            }
            else -> {
                binding.wizardButtonRight.isEnabled = true
            }
        }


        // Subscriptions from an earlier config are disposed first, since disposing one removes its
        // button's listener.
        compositeDisposable.clear()

        // throttleFirst lets the first click through and drops any others within one second. Its
        // timer runs on RxJava's computation scheduler by default, so observeOn brings the
        // callback back to the main thread.
        val left = binding.wizardButtonLeft.buttonClick
                .throttleFirst(1000, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    // The listener and the action are read at click time, so listeners set after
                    // setBottomConfig are still used. The left button defaults to NEXT.
                    if (buttonsViewConfig.leftButtonConfig.action == null) {
                        leftClickListener?.invoke(Wizard.Button.Action.NEXT)
                        return@subscribe
                    }
                    when (buttonsViewConfig.leftButtonConfig.action) {
                        Wizard.Button.Action.PREVIOUS -> {
                            leftClickListener?.invoke(Wizard.Button.Action.PREVIOUS)
                        }
                        else -> {
                            leftClickListener?.invoke(Wizard.Button.Action.NEXT)
                        }
                    }
                }


        val right = RxView.clicks(binding.wizardButtonRight)
                .throttleFirst(1000, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    // The right button defaults to PREVIOUS when no action is configured.
                    if (buttonsViewConfig.rightButtonConfig?.action == null) {
                        rightClickListener?.invoke(Wizard.Button.Action.PREVIOUS)
                        return@subscribe
                    }

                    when (buttonsViewConfig.rightButtonConfig?.action) {
                        Wizard.Button.Action.NEXT -> {
                            rightClickListener?.invoke(Wizard.Button.Action.NEXT)
                        }
                        else -> {
                            rightClickListener?.invoke(Wizard.Button.Action.PREVIOUS)
                        }
                    }
                }

        // Runs at most once for the lifetime of this view, on the first config that asks for it.
        if (!isFirstInit) {
            if (buttonsViewConfig.doEnterAnimation) {
                startEnterAnimation(binding.wizardButtonLeft, binding.wizardButtonRight)
                isFirstInit = true
            }
        }

        // The subscriptions are kept so that the next initView or clear can dispose of them.
        compositeDisposable.addAll(right, left)
    }

    /**
     * Each call replaces the config and rebuilds the whole view from it, including the click
     * subscriptions.
     */
    fun setBottomConfig(buttonsButtonConfig: WizardButtonsViewConfig) {
        this.buttonsViewConfig = buttonsButtonConfig
        initView()
    }

    /**
     * The right listener may be omitted. Right-button clicks then do nothing.
     */
    @JvmOverloads
    fun setClickListeners(leftClickListener: (Wizard.Button.Action) -> Unit, rightClickListener: ((Wizard.Button.Action) -> Unit)? = null) {
        setLeftClickListener(leftClickListener)
        setRightClickListener(rightClickListener)
    }

    fun setLeftClickListener(leftClickListener: (Wizard.Button.Action) -> Unit) {
        this.leftClickListener = leftClickListener
    }

    @JvmOverloads
    fun setRightClickListener(rightClickListener: ((Wizard.Button.Action) -> Unit)? = null) {
        this.rightClickListener = rightClickListener
    }

    /**
     * The state is written before the post. The check inside the runnable skips the animation if
     * disableLeftButton or disableLeftButtonWithAnimation sets DISABLED before it runs.
     */
    fun enableLeftButtonWithAnimation() {
        if (buttonsViewConfig.leftButtonConfig.state == Wizard.Button.State.ENABLED) {
            return
        }
        buttonsViewConfig.leftButtonConfig.state = Wizard.Button.State.ENABLED
        binding.wizardButtonLeft.post {
            if (buttonsViewConfig.leftButtonConfig.state != Wizard.Button.State.DISABLED) {
                binding.wizardButtonLeft.enableWithAnimationButton()
            }
        }
    }

    /**
     * Unlike the enable variant, the animation starts at once instead of being posted.
     */
    fun disableLeftButtonWithAnimation() {
        if (buttonsViewConfig.leftButtonConfig.state == Wizard.Button.State.DISABLED) {
            return
        }
        buttonsViewConfig.leftButtonConfig.state = Wizard.Button.State.DISABLED
        binding.wizardButtonLeft.disableWithAnimationButton()
    }

    /**
     * Changes the look without animation, and records ENABLED so that a later initView keeps it.
     */
    fun enableLeftButton() {
        buttonsViewConfig.leftButtonConfig.state = Wizard.Button.State.ENABLED
        binding.wizardButtonLeft.hideCover(true)
    }

    fun disableLeftButton() {
        buttonsViewConfig.leftButtonConfig.state = Wizard.Button.State.DISABLED
        binding.wizardButtonLeft.hideCover(false)
    }

    fun enableRightButton() {
        // With no right config only the view's enabled flag changes, and nothing is recorded.
        buttonsViewConfig.rightButtonConfig?.state = Wizard.Button.State.ENABLED
        binding.wizardButtonRight.isEnabled = true
    }

    fun disableRightButton() {
        buttonsViewConfig.rightButtonConfig?.state = Wizard.Button.State.DISABLED
        binding.wizardButtonRight.isEnabled = false
    }

    /**
     * One AnimationSet is shared by all the views, so they fade in and slide down together. Each
     * starts 350 ms after it begins and lasts 1000 ms, with an overshoot at the end.
     */
    private fun startEnterAnimation(vararg views: View?) {
        val fadeIn = AlphaAnimation(0f, 1f)
        // Offsets are in pixels; each view starts 80 px above its place and moves down into
        // position.
        val slideUp = TranslateAnimation(0f, 0f, -80f, 0f)

        val animationSet = AnimationSet(true).apply {
            addAnimation(fadeIn)
            addAnimation(slideUp)
            startOffset = 350
            duration = 1000
            interpolator = OvershootInterpolator()
        }

        for (view in views) {
            // Hidden views are skipped, such as the right button when the config has none. Posting
            // waits until the view has been laid out.
            if (view?.isVisible == true) {
                view.post {
                    view.startAnimation(animationSet)
                }
            }
        }
    }

    @JvmOverloads
    fun startLoadingAnimation(function: (() -> Unit)? = null) {
        binding.wizardButtonLeft.startLoadingAnimation(true, function)
    }

    /**
     * Both loading methods call the button's startLoadingAnimation; the boolean decides whether it
     * starts or stops.
     */
    @JvmOverloads
    fun stopLoadingAnimation(function: (() -> Unit)? = null) {
        binding.wizardButtonLeft.startLoadingAnimation(false, function)

    }

    fun setLeftButtonText(text: String) {
        binding.wizardButtonLeft.setText(text)
    }

    fun setRightButtonText(text: String) {
        binding.wizardButtonRight.text = text
    }

    /**
     * When dp is null the width falls back to 200. small defaults to true only when the width
     * equals the SMALL_135 size, which gives a height of 35 instead of 45.
     */
    private fun setButtonDimens(button: WizardAnimatedButtonView?, @Dimension(unit = Dimension.DP) dp: Int?, small: Boolean = (dp ?: DEFAULT_WIDTH) == Wizard.Button.Size.SMALL_135.dimen) {
        val dpHeight = if (small) {
            35
        } else {
            DEFAULT_HEIGHT
        }

        button?.setButtonSizeWidth(dp ?: DEFAULT_WIDTH)
        button?.setButtonSizeHeight(dpHeight)
    }

    /**
     * Needs the button's existing layoutParams, which are non-null because the binding has already
     * attached it. Both sizes pass through toDp before they are stored.
     */
    private fun setButtonDimens(view: AppCompatButton?, @Dimension(unit = Dimension.DP) dp: Int?, small: Boolean = (dp ?: DEFAULT_WIDTH) == Wizard.Button.Size.SMALL_135.dimen) {
        view?.run {
            val dpHeight = if (small) {
                35
            } else {
                DEFAULT_HEIGHT
            }
            val params: ViewGroup.LayoutParams = layoutParams
            params.width = (dp ?: DEFAULT_WIDTH).toDp()
            params.height = dpHeight.toDp()
            layoutParams = params
        }
    }

    /**
     * Called automatically only if this view has been added as an observer to a Lifecycle. clear()
     * keeps the CompositeDisposable usable, so setBottomConfig still works afterwards.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun clear() {
        compositeDisposable.clear()
        leftClickListener = null
        rightClickListener = null
        binding.wizardButtonLeft.clear()
    }

    fun setLottieAnimationResource(@RawRes id: Int) {
        binding.wizardButtonLeft.setLottieAnimation(id)
    }

    /**
     * Applies a Paris style resource. DEFAULT and WHITE share the white style.
     */
    private fun setStyle(view: AppCompatButton, style: Wizard.Button.Style) {
        view.style(when (style) {
            Wizard.Button.Style.DEFAULT, Wizard.Button.Style.WHITE -> R.style.wizardWhiteButton
            Wizard.Button.Style.RED -> R.style.wizardRedButton
        })


    }
}
