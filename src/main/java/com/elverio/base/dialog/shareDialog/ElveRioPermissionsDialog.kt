/*
 * Shows a full-screen permissions dialog as soon as it is constructed, then lets the caller fill
 * in a title, a subtitle, a Lottie animation, two buttons, a link and an additional text. Each
 * filled part is revealed with visible(). Clicks on the buttons, the link and the close button are
 * throttled and routed to the public callback properties, which are read at click time. The dialog
 * observes the given Lifecycle and, when that lifecycle is destroyed, disposes its click
 * subscriptions and dismisses itself. Accessibility events inside the container restart the
 * session timeout timer while the listener reports a logged-in user.
 */
package com.elverio.base.dialog.shareDialog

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
import com.elverio.R
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.jakewharton.rxbinding2.view.RxView
import com.branotec.networkmanager.Constants
import com.branotec.utils.dialog.listener.IDialogListener
import com.branotec.utils.extenssion.visible
import com.branotec.utils.services.ApplicationTimeOutService
import io.reactivex.disposables.CompositeDisposable
import java.util.concurrent.TimeUnit

class ElveRioPermissionsDialog(
    context: Context,
    val mLifecycle: Lifecycle,
    @StyleRes themeResId: Int = com.branotec.utils.R.style.FullScreenDialogFragmentScale,
    private val listener: IDialogListener
) : AlertDialog(context, themeResId), LifecycleObserver {

    /**
     * Holds the four throttled click subscriptions, which clear() disposes together.
     */
    private val mComposites = CompositeDisposable()

    /**
     * These stay null until onCreate binds them. Because they are declared above init, their null
     * initializers run before show(), so they do not overwrite the bound views.
     */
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
     * A null callback means the click is consumed with no effect.
     */
    var redButtonClickListener: (() -> Unit)? = null
    var blueButtonClickListener: (() -> Unit)? = null
    var linkTextClickListener: (() -> Unit)? = null
    var closeClickListener: (() -> Unit)? = null

    init {
        setCanceledOnTouchOutside(true)
        setCancelable(true)
        // show() runs onCreate right away for a new dialog, so the views are already bound and the
        // listeners wired when the constructor returns.
        show()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.credit_data_law_dialog_permissions)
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

    fun setTitle(text: String) {
        mTitle?.text = text
        mTitle?.visible()
    }

    fun setSubTitle(text: String) {
        mSubTitle?.text = text
        mSubTitle?.visible()
    }

    /**
     * This only loads the animation; playback starts in the show listener set up in setListener.
     */
    fun setLottie(@RawRes animation: Int) {
        mLottie?.visible()
        mLottie?.setAnimation(animation)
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
        // The asterisk image is revealed together with the additional text.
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
                // Only a logged-in session restarts the timeout timer; the event is then passed to
                // the default handling either way.
                if (listener.onBaseDialogIsUserLoggedIn()) {
                    ApplicationTimeOutService.restartTimer()
                }
                return super.onRequestSendAccessibilityEvent(host, child, event)
            }
        }

        // This runs inside show(), after init, so it replaces the earlier setCancelable(true).
        // Outside touches and the back key therefore no longer cancel the dialog.
        setCancelable(false)
        setOnKeyListener { _, keyCode, _ ->
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                // The back key dismisses the dialog without cancelling it, and returning false
                // leaves the key event unconsumed.
                dismiss()
            }
            false
        }

        mRedButton?.let {
            // throttleFirst passes only the first click in each BUTTON_DURATION window. For
            // example, two taps half a window apart give one callback.
            mComposites.add(
                RxView.clicks(it)
                    .throttleFirst(Constants.BUTTON_DURATION.toLong(), TimeUnit.MILLISECONDS)
                    .subscribe {
                        redButtonClickListener?.invoke()
                    }
            )
        }

        mLinkText?.let {
            mComposites.add(
                RxView.clicks(it)
                    .throttleFirst(Constants.BUTTON_DURATION.toLong(), TimeUnit.MILLISECONDS)
                    .subscribe {
                        linkTextClickListener?.invoke()
                    }
            )
        }

        mBlueButton?.let {
            mComposites.add(
                RxView.clicks(it)
                    .throttleFirst(Constants.BUTTON_DURATION.toLong(), TimeUnit.MILLISECONDS)
                    .subscribe {
                        blueButtonClickListener?.invoke()
                    }
            )
        }

        // The close button does not dismiss the dialog by itself; it only calls
        // closeClickListener.
        mCloseButton?.let {
            mComposites.add(
                RxView.clicks(it)
                    .throttleFirst(Constants.BUTTON_DURATION.toLong(), TimeUnit.MILLISECONDS)
                    .subscribe {
                        closeClickListener?.invoke()
                    }
            )
        }
        // This plays whichever animation setLottie has loaded by the time the show event arrives.
        setOnShowListener {
            mLottie?.playAnimation()
        }
    }

    /**
     * The dialog was registered as an observer in onCreate. On destroy it disposes the
     * subscriptions before dismissing, so no click callback runs after teardown.
     */
    @OnLifecycleEvent(value = Lifecycle.Event.ON_DESTROY)
    fun clear() {
        mComposites.clear()
        dismiss()
    }
}
