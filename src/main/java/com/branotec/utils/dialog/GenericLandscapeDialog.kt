/*
 * Shows a fixed, non-cancelable landscape dialog with a Lottie icon, a title, an optional subtitle
 * and up to two bottom buttons whose labels come from the fragment arguments. After the layout is
 * inflated, initView reads and then clears the arguments, binds the views and runs initClicks and
 * then initTexts. Every close or button tap runs its optional callback and then dismisses the
 * dialog. Click subscriptions are gathered in one CompositeDisposable, which is cleared when the
 * view is destroyed.
 */
package com.branotec.utils.dialog

import android.app.Dialog
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.view.accessibility.AccessibilityEvent
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import com.airbnb.lottie.LottieAnimationView
import com.jakewharton.rxbinding2.view.RxView
import com.branotec.utils.R
import com.branotec.utils.dialog.listener.IDialogListener
import com.branotec.utils.services.ApplicationTimeOutService
import com.branotec.utils.widgets.view.BottomBarView
import com.branotec.utils.widgets.view.config.BottomButtonConfig
import com.branotec.utils.widgets.view.config.BottomConfig
import io.reactivex.disposables.CompositeDisposable

class GenericLandscapeDialog: DialogFragment(), LifecycleObserver {
    private val mComposites =  CompositeDisposable()
    private var listener: IDialogListener? = null
    private lateinit var mClose: AppCompatImageView
    private lateinit var mLottie : LottieAnimationView
    private lateinit var mTitleView: AppCompatTextView
    private lateinit var mSubTitleView: AppCompatTextView
    private lateinit var mButtonsView: BottomBarView
    private var mLeftButtonText: String? = null
    private var mRightButtonText: String? = null
    private lateinit var mButtonConfig: BottomConfig
    private var mIsSuccess: Boolean = false
    private var mTitleText: String? = null
    private var mSubTitleText: String? = null
    private var mOnCloseClicked: (() -> Unit)? = null
    private var mOnLeftClicked: (() -> Unit)? = null
    private var mOnRightClicked: (() -> Unit)? = null

    /**
     * Registers this fragment as an observer of the given lifecycle.
     */
    fun addToLifeCycle(lifecycle: Lifecycle){
        lifecycle.addObserver(this)
    }

    init {
        // Back presses and outside taps do not close the dialog, so the close icon and the bottom
        // buttons are the only ways out.
        this.isCancelable = false
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.generic_dialog_landscape, container, false)
        initView(view)
        return view
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        val window: Window? = dialog.window
        // Must run before the dialog's content is set, because a window feature cannot be
        // requested after that.
        window?.requestFeature(Window.FEATURE_NO_TITLE)
        return dialog
    }

    override fun onStart() {
        super.onStart()
        val window: Window? =
            dialog?.window
        // The window only exists once the dialog is created, so the resize mode is applied here;
        // the dialog then resizes when the soft keyboard opens.
        window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
    }


    fun initView(view: View) {
        this.arguments?.let {
            mLeftButtonText = it.getString(LEFT_BUTTON_TXT_ARG_KEY)
            mRightButtonText = it.getString(RIGHT_BUTTON_TXT_ARG_KEY)
        }
        // Clearing the arguments means a later initView finds nothing to read, so the button
        // labels come only from this first read.
        this.arguments = null
        mClose= view.findViewById(R.id.generic_dialog_landscape_close)
        mLottie = view.findViewById(R.id.generic_dialog_landscape_lottie)
        mTitleView = view.findViewById(R.id.generic_dialog_landscape_title)
        mSubTitleView = view.findViewById(R.id.generic_dialog_landscape_sub_title)
        mButtonsView = view.findViewById(R.id.generic_dialog_landscape_buttons_view)

        // Accessibility events count as user activity for the session timeout while logged in
        view.accessibilityDelegate = object : View.AccessibilityDelegate() {
            override fun onRequestSendAccessibilityEvent(
                host: ViewGroup,
                child: View,
                event: AccessibilityEvent
            ): Boolean {
                if (listener?.onBaseDialogIsUserLoggedIn() == true) {
                    ApplicationTimeOutService.restartTimer()
                }
                return super.onRequestSendAccessibilityEvent(host, child, event)
            }
        }
        // initClicks must come after the view lookups because it subscribes to mClose and
        // configures mButtonsView.
        initClicks()
        initTexts()
    }

    private fun initClicks() {
        mComposites.addAll(
            RxView.clicks(mClose).subscribe {
                mOnCloseClicked?.invoke()
                dismiss()
            }
        )
        // A button config is built only when its label was supplied; otherwise null goes into
        // BottomConfig for that side.
        val buttonLeftConfig: BottomButtonConfig? = if (mLeftButtonText != null)
            BottomButtonConfig.Builder()
                .setText(mLeftButtonText!!)
                .setStyle(R.style.FlowFinalStepEnabledButton)
                .setBehaviourStates(BottomButtonConfig.BottomBehaviourStates.ENABLED)
                .setButtonSize(BottomButtonConfig.ButtonSize.SMALL_135)
                .setBottomAction(BottomButtonConfig.BottomAction.NEXT)
                .build() else null

        val buttonRightConfig: BottomButtonConfig? = if (mRightButtonText != null)
            BottomButtonConfig.Builder()
                .setText(mRightButtonText!!)
                .setStyle(R.style.FlowFinalStepEnabledButton)
                .setBehaviourStates(BottomButtonConfig.BottomBehaviourStates.ENABLED)
                .setButtonSize(BottomButtonConfig.ButtonSize.SMALL_135)
                .setBottomAction(BottomButtonConfig.BottomAction.NEXT)
                .build() else null

        // Both sides share the same style, size and NEXT action, so the two buttons differ only in
        // label and callback.
        mButtonConfig = BottomConfig(buttonLeftConfig, buttonRightConfig)
        mButtonsView.setBottomConfig(mButtonConfig)
        mButtonsView.setMLeftClicked {
            mOnLeftClicked?.invoke()
            dismiss()
        }
        mButtonsView.setMRightClicked {
            mOnRightClicked?.invoke()
            dismiss()
        }

    }

    private fun initTexts() {
        // A null title leaves the title view exactly as the layout defines it.
        mTitleText?.let {
            mTitleView.text = it
            mTitleView.visibility = View.VISIBLE
        }
        // TextUtils.isEmpty treats both null and "" as empty, so either one hides the subtitle
        // completely.
        if (TextUtils.isEmpty(mSubTitleText)) {
            mSubTitleView.visibility = View.GONE
        } else {
            mSubTitleView.text = mSubTitleText
            mSubTitleView.visibility = View.VISIBLE
        }
        // The success flag picks the icon: green check animation when true, X animation otherwise.
        if (mIsSuccess) {
            mLottie.setAnimation(R.raw.pop_icon_green_v)
        } else {
            mLottie.setAnimation(R.raw.pop_icon_x)
        }
        mLottie.playAnimation()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        mLeftButtonText = null
        mRightButtonText = null
        // clear() disposes the click subscriptions but keeps the composite usable, so a recreated
        // view can add new ones.
        mComposites.clear()
    }

    companion object {
        private const val LEFT_BUTTON_TXT_ARG_KEY: String = "lbta"
        private const val RIGHT_BUTTON_TXT_ARG_KEY: String = "Rbta"
    }

}
