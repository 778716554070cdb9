/*
 * A landscape dialog fragment that shows a success or failure Lottie animation, an optional title
 * and subtitle, a close icon and up to two bottom buttons. Callers set the texts, the success flag
 * and the click callbacks on the instance, and pass the button labels as arguments. onCreateView
 * inflates the layout and calls initView, which reads the arguments, binds the views, wires the
 * clicks and then fills in the texts. Each click runs its callback first and then dismisses the
 * dialog. The close subscription lives in mComposites until onDestroyView clears it.
 */
package com.dravevex.base.dialog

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
import com.dravevex.R
import com.dravevex.base.configs.BottomButtonConfig
import com.dravevex.base.configs.BottomConfig
import com.dravevex.base.timeOutService.ApplicationTimeOutService
import com.dravevex.base.view.CreditBottomBarView
import com.jakewharton.rxbinding2.view.RxView
import com.branotec.networkmanager.SessionManager
import io.reactivex.disposables.CompositeDisposable

class GenericLandscapeDialog : DialogFragment(), LifecycleObserver {
    companion object {
        /**
         * Argument keys that initView reads for the button labels; if a key is absent, that side's
         * button config stays null.
         */
        const val LEFT_BUTTONS_TEXT_ARGS = "lbta"
        const val RIGHT_BUTTONS_TEXT_ARGS = "Rbta"
    }

    private var mLeftButtonText: String? = null
    private var mRightButtonText: String? = null
    private var mIsSuccess: Boolean = false
    private lateinit var mButtonConfig: BottomConfig
    private var mTitleText: String? = null
    private var mSubTitleText: String? = null
    /**
     * Holds the close-icon click subscription, which onDestroyView clears.
     */
    val mComposites = CompositeDisposable()
    private var mOnCloseClicked: (() -> Unit)? = null
    private var mOnLeftClicked: (() -> Unit)? = null
    private var mOnRightClicked: (() -> Unit)? = null

    private lateinit var mClose: AppCompatImageView
    private lateinit var mLottie: LottieAnimationView
    private lateinit var mTitleView: AppCompatTextView
    private lateinit var mSubTitleView: AppCompatTextView
    private lateinit var mButtonsViewCredit: CreditBottomBarView

    init {
        // With the dialog not cancelable, back presses and outside touches do nothing, so only the
        // close icon or a bottom button dismisses it.
        isCancelable = false
    }

    fun addToLifeCycle(lifecycle: Lifecycle) {
        lifecycle.addObserver(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val root = inflater.inflate(R.layout.generic_dialog_landscape, container, false)

        // get data from arguments
        // initialize views
        // set listeners
        initView(root)

        return root
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // requestFeature must run before the dialog's content is set, so the title bar is removed
        // here rather than in onCreateView.
        dialog.window?.requestFeature(Window.FEATURE_NO_TITLE)
        return dialog
    }

    override fun onStart() {
        super.onStart()
        // The dialog window exists by onStart, so the resize mode is set here; the window then
        // resizes when the soft keyboard opens.
        dialog?.window?.setSoftInputMode(
            WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
        )
    }

    fun initView(root: View) {
        arguments?.run {
            mLeftButtonText = getString(LEFT_BUTTONS_TEXT_ARGS)
            mRightButtonText = getString(RIGHT_BUTTONS_TEXT_ARGS)
        }

        // Arguments are dropped once read, and onDestroyView nulls both labels, so a later
        // initView call on the same instance builds no buttons.
        arguments = null
        mClose = root.findViewById(R.id.generic_dialog_landscape_close)
        mLottie = root.findViewById(R.id.generic_dialog_landscape_lottie)
        mTitleView = root.findViewById(R.id.generic_dialog_landscape_title)
        mSubTitleView = root.findViewById(R.id.generic_dialog_landscape_sub_title)
        mButtonsViewCredit = root.findViewById(R.id.generic_dialog_landscape_buttons_view)

        //preventing timeout if user tap on dialog
        root.accessibilityDelegate = object : View.AccessibilityDelegate() {
            override fun onRequestSendAccessibilityEvent(host: ViewGroup?, child: View?, event: AccessibilityEvent?): Boolean {
                if (SessionManager.getInstance().isLoggedIn)
                    ApplicationTimeOutService.restartTimer()

                return super.onRequestSendAccessibilityEvent(host, child, event)
            }
        }

        initClicks()
        initTexts()
    }

    private fun initClicks() {
        val disposable1 = RxView.clicks(mClose).subscribe {
            //execute close disregarding success or failure
            mOnCloseClicked?.invoke()
            dismiss()
        }

        mComposites.addAll(disposable1)
        // A null label gives a null config for that side. Both sides use the same style, size and
        // action, so only the text tells them apart.
        val leftButton = mLeftButtonText?.let {
            BottomButtonConfig.Builder()
                    .setText(it)
                    .setStyle(R.style.FlowFinalStepEnabledButton)
                    .setBehaviourStates(BottomButtonConfig.BottomBehaviourStates.ENABLED)
                    .setButtonSize(BottomButtonConfig.ButtonSize.SMALL_135)
                    .setBottomAction(BottomButtonConfig.BottomAction.NEXT)
                    .build()
        }

        val rightButton = mRightButtonText?.let {
            BottomButtonConfig.Builder()
                    .setText(it)
                    .setStyle(R.style.FlowFinalStepEnabledButton)
                    .setBehaviourStates(BottomButtonConfig.BottomBehaviourStates.ENABLED)
                    .setButtonSize(BottomButtonConfig.ButtonSize.SMALL_135)
                    .setBottomAction(BottomButtonConfig.BottomAction.NEXT)
                    .build()
        }
        mButtonConfig = BottomConfig(leftButton, rightButton)
        mButtonsViewCredit.setBottomConfig(mButtonConfig)
        // The callback runs before dismiss, and dismiss still runs when no callback was set.
        mButtonsViewCredit.mLeftClicked = {
            mOnLeftClicked?.invoke()
            dismiss()
        }
        mButtonsViewCredit.mRightClicked = {
            mOnRightClicked?.invoke()
            dismiss()
        }

    }

    private fun initTexts() {
        // Without a title, the view keeps whatever visibility the layout gives it.
        mTitleText?.let { title ->
            mTitleView.text = title
            mTitleView.visibility = View.VISIBLE
        }

        // isEmpty treats null and "" alike, so the subtitle is hidden unless it has text.
        if(TextUtils.isEmpty(mSubTitleText)){
            mSubTitleView.visibility = View.GONE

        }else{
            mSubTitleView.text = mSubTitleText
            mSubTitleView.visibility = View.VISIBLE
        }

        // mIsSuccess defaults to false, so the X icon shows unless isSuccessfulImage(true) was
        // called.
        if (mIsSuccess) {
            mLottie.setAnimation(R.raw.pop_icon_green_v)
        } else {
            mLottie.setAnimation(R.raw.pop_icon_x)
        }
        mLottie.playAnimation()

    }


    /**
     * Like the other setters, this only stores the value; initTexts reads it once during
     * onCreateView, so it must be called before the view is created.
     */
    fun setTitle(title: String) {
        mTitleText = title
    }


    fun isSuccessfulImage(mIsSuccess: Boolean) {
        this.mIsSuccess = mIsSuccess
    }


    fun setSubTitle(subTitle: String) {
        mSubTitleText = subTitle
    }




    fun setOnCloseClickListener(onClick: () -> Unit) {
        mOnCloseClicked = onClick
    }

    fun setOnLeftClickListener(onClick: () -> Unit) {
        mOnLeftClicked = onClick
    }
    fun setOnRightClickListener(onClick: () -> Unit) {
        mOnRightClicked = onClick
    }


    /**
     * clear disposes the subscriptions but keeps the composite usable for a recreated view.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        mComposites.clear()
        mLeftButtonText = null
        mRightButtonText = null
    }
}
