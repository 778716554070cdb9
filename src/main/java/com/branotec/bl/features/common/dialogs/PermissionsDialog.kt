/*
 * Shows a full-screen permission prompt as soon as it is constructed, since show() in init runs
 * onCreate, which binds the views and wires throttled click streams to four nullable callbacks.
 * Each content element is made visible by its own setter. The back key is routed to
 * closeClickListener, not used to cancel. Accessibility events in the container restart the
 * session timeout for a logged-in user. ON_DESTROY of the supplied lifecycle disposes the streams
 * and dismisses the dialog.
 */
package com.branotec.bl.features.common.dialogs

import android.content.Context
import android.content.DialogInterface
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
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.jakewharton.rxbinding2.view.RxView
import com.branotec.bl.R
import com.branotec.networkmanager.Constants
import com.branotec.utils.dialog.listener.IDialogListener
import com.branotec.utils.extenssion.visible
import com.branotec.utils.services.ApplicationTimeOutService
import io.reactivex.disposables.CompositeDisposable
import java.util.concurrent.TimeUnit

/**
 * The init block calls show(), so onCreate runs during construction. The property declarations
 * must stay above init: Kotlin runs initializers in textual order, and a later one would leave
 * mComposites null in onCreate or reset the bound views afterwards.
 */
class PermissionsDialog constructor(context: Context, private val mLifecycle: Lifecycle, @StyleRes themeResId: Int = com.branotec.utils.R.style.FullScreenDialogFragmentScale, private val listener: IDialogListener) : AlertDialog(context, themeResId), LifecycleObserver {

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
     * Read at click time, not when subscribing, so a caller can assign these after construction
     * even though the streams are already wired. A null callback makes the click do nothing.
     */
    var redButtonClickListener: (() -> Unit?)? = null
    var blueButtonClickListener: (() -> Unit?)? = null
    var linkTextClickListener: (() -> Unit?)? = null
    var closeClickListener: (() -> Unit?)? = null

    private val mComposites: CompositeDisposable = CompositeDisposable()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_permissions)
        // Registering here ties clear() to the ON_DESTROY event of the given lifecycle.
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

    init {
        setCanceledOnTouchOutside(true)
        setCancelable(true)

        show()
    }

    /**
     * The constructor has already shown the dialog, so the views are bound when the setters run.
     * Each setter only adds text and visibility; nothing here hides an element again.
     */
    fun setTitle(text: String) {
        mTitle?.text = text
        mTitle?.visible()
    }

    fun setSubTitle(text: String) {
        mSubTitle?.text = text
        mSubTitle?.visible()
    }

    fun setLottie(@RawRes res: Int) {
        mLottie?.visible()
        mLottie?.setAnimation(res)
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
        mAdditionalTextAstrix?.visible()
    }

    fun setLinkText(text: String) {
        mLinkText?.text = text
        mLinkText?.visible()
    }

    private fun setListener() {
        // Accessibility interaction counts as user activity for the session timeout
        mContainer?.accessibilityDelegate = object : View.AccessibilityDelegate() {
            override fun onRequestSendAccessibilityEvent(host: ViewGroup?, child: View?, event: AccessibilityEvent?): Boolean {
                // Restarts the timeout for every accessibility event a child asks to send, and
                // still returns the default result so the event is dispatched.
                if (listener.onBaseDialogIsUserLoggedIn())
                    ApplicationTimeOutService.restartTimer()
                return super.onRequestSendAccessibilityEvent(host, child, event)
            }
        }

        // This runs inside show(), after the init block's setCancelable(true). The dialog
        // therefore ends up not cancelable, and back presses reach the key listener instead.
        setCancelable(false)
        // Only the key-up of back calls the callback, so one press invokes it once. Returning
        // false leaves the event unconsumed, yet the non-cancelable dialog stays open unless the
        // callback closes it.
        setOnKeyListener(DialogInterface.OnKeyListener { dialog, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_UP) {
                closeClickListener?.invoke()
            }
            false
        })

        mRedButton?.let {
            // throttleFirst passes the first click and drops further clicks for BUTTON_DURATION
            // milliseconds, so a double tap invokes the callback once. The three streams below
            // work the same way.
            mComposites.add(RxView.clicks(it)
                    .throttleFirst(Constants.BUTTON_DURATION.toLong(), TimeUnit.MILLISECONDS)
                    .subscribe { redButtonClickListener?.invoke() })
        }

        mLinkText?.let {
            mComposites.add(RxView.clicks(it)
                    .throttleFirst(Constants.BUTTON_DURATION.toLong(), TimeUnit.MILLISECONDS)
                    .subscribe { linkTextClickListener?.invoke() })
        }

        mBlueButton?.let {
            mComposites.add(RxView.clicks(it)
                    .throttleFirst(Constants.BUTTON_DURATION.toLong(), TimeUnit.MILLISECONDS)
                    .subscribe { blueButtonClickListener?.invoke() })

        }

        mCloseButton?.let {
            mComposites.add(RxView.clicks(it)
                    .throttleFirst(Constants.BUTTON_DURATION.toLong(), TimeUnit.MILLISECONDS)
                    .subscribe { closeClickListener?.invoke() })
        }

        // Set in onCreate, before show() posts its show message, so it fires for the first show
        // too. Because the message is posted, a setLottie call made right after construction on
        // the main thread is applied before playAnimation runs.
        setOnShowListener { mLottie?.playAnimation() }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun clear() {
        mComposites.clear()
        dismiss()
    }
}
