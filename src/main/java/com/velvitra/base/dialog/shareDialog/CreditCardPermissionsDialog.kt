/*
 * Shows a full-screen permissions dialog with optional title, subtitle, Lottie animation, two
 * buttons, a link and an extra note, each hidden until its setter fills it in. The constructor
 * calls show(), so onCreate binds the views and wires the clicks before the constructor returns.
 * After that, callers fill content through the setters and assign the click lambdas. Clicks are
 * throttled through RxBinding into those lambdas. Accessibility events on the container restart
 * the session timeout for a logged-in user. The host Lifecycle's ON_DESTROY drops the
 * subscriptions and dismisses the dialog.
 */
package com.velvitra.base.dialog.shareDialog

import android.content.Context
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.accessibility.AccessibilityEvent
import androidx.annotation.RawRes
import androidx.annotation.StyleRes
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.airbnb.lottie.LottieAnimationView
import com.velvitra.R
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.jakewharton.rxbinding2.view.RxView
import com.branotec.networkmanager.Constants
import com.branotec.utils.R.style
import com.branotec.utils.dialog.listener.IDialogListener
import com.branotec.utils.extenssion.visible
import com.branotec.utils.services.ApplicationTimeOutService
import io.reactivex.disposables.CompositeDisposable
import java.util.concurrent.TimeUnit

/**
 * The listener is used only to ask whether the user is logged in, which decides if accessibility
 * activity restarts the timeout. styleRes defaults to the utils full-screen scale style.
 */
class CreditCardPermissionsDialog(
    context: Context,
    val mLifecycle: Lifecycle,
    @StyleRes styleRes: Int = style.FullScreenDialogFragmentScale,
    private val listener: IDialogListener
) : AlertDialog(context, styleRes), LifecycleObserver {

    /**
     * Holds the four click subscriptions made in setListener. clear() empties it but leaves it
     * reusable.
     */
    private val mComposites = CompositeDisposable()
    private var mCloseButton: FloatingActionButton? = null
    private var mContainer: ConstraintLayout? = null
    private var mLottie: LottieAnimationView? = null
    private var mTitle: AppCompatTextView? = null
    private var mSubTitle: AppCompatTextView? = null
    private var mRedButton: AppCompatButton? = null
    private var mLinkText: AppCompatTextView? = null
    private var mAdditionalText: AppCompatTextView? = null
    private var mAdditionalTextAstrix: AppCompatImageView? = null
    private var mBlueButton: AppCompatButton? = null

    /**
     * Each lambda is read at click time, so it can be assigned or replaced any time after
     * construction. A null lambda makes that click do nothing.
     */
    var redButtonClickListener: (() -> Unit)? = null
    var linkTextClickListener: (() -> Unit)? = null
    var blueButtonClickListener: (() -> Unit)? = null
    var closeClickListener: (() -> Unit)? = null

    init {
        setCanceledOnTouchOutside(true)
        setCancelable(true)
        // Dialog.show() runs onCreate synchronously on first show, so the view fields are bound
        // once construction ends. The cancelable flag set just above is later overwritten by
        // setCancelable(false) in setListener.
        show()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.credit_card_dialog_permissions)

        // Registering here ties clear() to ON_DESTROY of the given lifecycle.
        mLifecycle.addObserver(this)

        mCloseButton = findViewById(R.id.dialogCloseButton)
        mContainer = findViewById(R.id.dialogContainer)
        mLottie = findViewById(R.id.dialogLottie)
        mTitle = findViewById(R.id.dialogTitle)
        mSubTitle = findViewById(R.id.dialogContent)
        mRedButton = findViewById(R.id.dialogRedButton)
        mLinkText = findViewById(R.id.dialogLink)
        mAdditionalText = findViewById(R.id.dialogAdditionalText)
        mAdditionalTextAstrix = findViewById(R.id.dialogAdditionalTextAstrix)
        mBlueButton = findViewById(R.id.dialogBlueButton)

        setListener()
    }

    /**
     * Every setter writes through a nullable field, so it does nothing if the layout lacks that
     * id. Each one makes its view visible only when it is called.
     */
    fun setTitle(text: String) {
        mTitle?.text = text
        mTitle?.visible()
    }

    fun setSubTitle(text: String) {
        mSubTitle?.text = text
        mSubTitle?.visible()
    }

    fun setLottie(@RawRes lottie: Int) {
        mLottie?.visible()
        mLottie?.setAnimation(lottie)
    }

    fun setRedButton(text: String) {
        mRedButton?.text = text
        mRedButton?.visible()
    }

    fun setBlueButton(text: String) {
        mBlueButton?.text = text
        mBlueButton?.visible()
    }

    fun setAdditionalText(text: String) {
        mAdditionalText?.text = text
        mAdditionalText?.visible()
        // The asterisk image is shown only together with the additional text.
        mAdditionalTextAstrix?.visible()
    }

    fun setLinkText(text: String) {
        mLinkText?.text = text
        mLinkText?.visible()
    }


    private fun setListener() {
        // Accessibility interaction counts as user activity for the session timeout
        mContainer?.accessibilityDelegate = object : View.AccessibilityDelegate() {
            override fun onRequestSendAccessibilityEvent(
                host: ViewGroup?,
                child: View?,
                event: AccessibilityEvent?
            ): Boolean {
                if (listener.onBaseDialogIsUserLoggedIn()) {
                    ApplicationTimeOutService.restartTimer()
                }
                return super.onRequestSendAccessibilityEvent(host, child, event)
            }
        }

        // Touch-outside and cancel paths are turned off here. The back key still closes the dialog
        // through dismiss() in the key listener, which returns false so the event is not consumed.
        setCancelable(false)
        setOnKeyListener { _, keycode, _ ->
            if (keycode == KeyEvent.KEYCODE_BACK) {
                dismiss()
            }
            false
        }

        mRedButton?.let {
            // throttleFirst lets the first click through and drops further clicks until
            // Constants.BUTTON_DURATION milliseconds have passed. This keeps a double tap from
            // running the lambda twice.
            mComposites.add(RxView.clicks(it).throttleFirst(Constants.BUTTON_DURATION.toLong(), TimeUnit.MILLISECONDS).subscribe {
                redButtonClickListener?.invoke()
            })
        }

        mLinkText?.let {
            mComposites.add(RxView.clicks(it).throttleFirst(Constants.BUTTON_DURATION.toLong(), TimeUnit.MILLISECONDS).subscribe {
                linkTextClickListener?.invoke()
            })
        }

        mBlueButton?.let {
            mComposites.add(RxView.clicks(it).throttleFirst(Constants.BUTTON_DURATION.toLong(), TimeUnit.MILLISECONDS).subscribe {
                blueButtonClickListener?.invoke()
            })
        }

        mCloseButton?.let {
            // The close button only calls closeClickListener and does not dismiss the dialog
            // itself.
            mComposites.add(RxView.clicks(it).throttleFirst(Constants.BUTTON_DURATION.toLong(), TimeUnit.MILLISECONDS).subscribe {
                closeClickListener?.invoke()
            })
        }

        setOnShowListener {
            // Plays whatever animation setLottie has set by the time the shown callback runs.
            mLottie?.playAnimation()
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun clear() {
        mComposites.clear()
        dismiss()
    }
}
