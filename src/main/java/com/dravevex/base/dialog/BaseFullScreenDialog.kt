/*
 * Full-screen AlertDialog that calls show() from its initializer, so onCreate runs during
 * construction and builds a shared layout with a close button, three hidden optional buttons and a
 * container for the subclass's layout. After that, the button setters reveal a button and attach a
 * throttled Rx click stream, which is collected in mComposites. The dialog registers itself on
 * mLifecycle, so ON_DESTROY clears every subscription and dismisses the dialog. The close button
 * runs the optional close callback, hides the keyboard and dismisses.
 */
package com.dravevex.base.dialog

import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.accessibility.AccessibilityEvent
import androidx.annotation.StyleRes
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.dravevex.R
import com.dravevex.base.timeOutService.ApplicationTimeOutService
import com.jakewharton.rxbinding2.view.RxView
import com.branotec.networkmanager.Constants
import com.branotec.networkmanager.SessionManager
import com.branotec.utils.extenssion.gone
import com.branotec.utils.extenssion.hideKeyboard
import io.reactivex.disposables.CompositeDisposable
import java.util.concurrent.TimeUnit

abstract class BaseFullScreenDialog
constructor(
    context: Context,
    val mLifecycle: Lifecycle,
    @StyleRes themeResId: Int = R.style.FullScreenDialog)
    : AlertDialog(context, themeResId), LifecycleObserver {

    private var closeButton: AppCompatImageView? = null
    private var mLeftButton: AppCompatButton? = null
    private var mRightButton: AppCompatButton? = null
    private var mOkButton: AppCompatButton? = null
    private var mButtonsContainer: View? = null

    private var mOnCloseClicked: (() -> Unit)? = null
    val mComposites: CompositeDisposable = CompositeDisposable()

    init {
        this.window?.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN)
        this.window?.setBackgroundDrawableResource(R.color.black_alpha_60)
        // A tap outside cancels the dialog without running mOnCloseClicked, which only the close
        // button triggers.
        setCanceledOnTouchOutside(true)
        setCancelable(true)
        show()
    }

    abstract fun initView(viewGroup: ViewGroup)
    abstract fun getDialogLayout(): Int

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.dialog_base_layout)
        mLifecycle.addObserver(this)

        closeButton = findViewById(R.id.general_dialog_layout_close_btn)
        val container = findViewById<ViewGroup>(R.id.general_dialog_layout_container)
        mLeftButton = findViewById(R.id.leftTV)
        mRightButton = findViewById(R.id.rightTV)
        mOkButton = findViewById(R.id.okBtn)
        mButtonsContainer = findViewById(R.id.view_button_bar_layout)


        // Buttons start hidden; each setter below makes its button visible only when a listener is
        // attached.
        mLeftButton?.visibility = View.GONE
        mRightButton?.visibility = View.GONE
        mOkButton?.visibility = View.GONE

        // throttleFirst passes the first click and drops the rest for BUTTON_DURATION ms; with
        // 500, taps at 0 and 300 ms close once.
        mComposites.add(RxView.clicks(closeButton as View)
            .throttleFirst(Constants.BUTTON_DURATION.toLong(), TimeUnit.MILLISECONDS)
            .subscribe {
                // The close callback runs before the keyboard is hidden and the dialog dismissed.
                mOnCloseClicked?.invoke()
                context.hideKeyboard(closeButton)
                dismiss()
            })

        // With a null parent the layout root's own layout_ attributes are dropped, so addView
        // gives it the container's default params.
        val view: View = layoutInflater.inflate(getDialogLayout(), null)
        container?.addView(view)
        // initView gets the container, not the inflated view, so subclasses look up their views
        // through it.
        container?.let { initView(it) }

        //set accessibility Listener
        container?.accessibilityDelegate = object :
            View.AccessibilityDelegate() {
            // Events from any child of the container call restartTimer when a user is logged in,
            // then pass to the default handling.
            override fun onRequestSendAccessibilityEvent(
                host: ViewGroup?, child: View?,
                event: AccessibilityEvent?
            ): Boolean {
                if (SessionManager.getInstance().isLoggedIn)
                    ApplicationTimeOutService.restartTimer()
                return super.onRequestSendAccessibilityEvent(host, child, event)
            }
        }
    }

    fun removeCloseButton() {
        closeButton?.gone()
    }

    fun setCloseButtonImage(resource: Int) {
        closeButton?.setImageResource(resource)
    }

    // Each call adds another subscription, so calling it twice runs both callbacks on one click.
    fun setLeftButtonsListener(label: String, onLeftClick: () -> Unit) {
        mLeftButton?.let {
            it.text = label
            it.visibility = View.VISIBLE
            mComposites.add(RxView.clicks(it)
                .throttleFirst(Constants.BUTTON_DURATION.toLong(), TimeUnit.MILLISECONDS)
                .subscribe { onLeftClick() })
        }
    }

    fun setRightButtonsListener(label: String, onRightClick: () -> Unit) {
        mRightButton?.let {
            it.text = label
            it.visibility = View.VISIBLE
            mComposites.add(RxView.clicks(it)
                .throttleFirst(Constants.BUTTON_DURATION.toLong(), TimeUnit.MILLISECONDS)
                .subscribe { onRightClick() })
        }
    }

    // Like the left and right buttons, this works only after onCreate has found the view; before
    // that the call does nothing.
    fun setOkButtonListener(label: String, onOkClick: () -> Unit) {
        mOkButton?.let {
            it.text = label
            it.visibility = View.VISIBLE
            mComposites.add(RxView.clicks(it)
                .throttleFirst(Constants.BUTTON_DURATION.toLong(), TimeUnit.MILLISECONDS)
                .subscribe { onOkClick() })
        }
    }

    // clear() on the CompositeDisposable disposes all click subscriptions but leaves it reusable.
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    open fun clear() {
        mComposites.clear()
        dismiss()
    }

    // This hides the whole button bar, whatever the state of each button inside it.
    fun hideButtonsContainer() {
        mButtonsContainer?.gone()
    }

    // This replaces any earlier callback; only the last one set runs on close.
    fun setOnCloseClickListener(onClick: () -> Unit) {
        mOnCloseClicked = onClick
    }
}
