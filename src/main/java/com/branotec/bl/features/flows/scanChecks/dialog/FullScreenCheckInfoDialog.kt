/*
 * A full-screen dialog that shows a title, a numbered list, bottom text and an optional two-button
 * bar. The constructor calls show(), which runs onCreate, so the layout is inflated and views are
 * found before construction returns. The setters called after that fill in the content. The dialog
 * observes the given Lifecycle, and on ON_DESTROY it clears its click subscriptions and dismisses
 * itself. Accessibility events inside the container restart the application timeout timer while
 * the listener reports a logged-in user.
 */
package com.branotec.bl.features.flows.scanChecks.dialog

import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.accessibility.AccessibilityEvent
import androidx.annotation.StyleRes
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.jakewharton.rxbinding2.view.RxView
import com.branotec.bl.R
import com.branotec.bl.features.flows.scanChecks.adapter.NumberListAdapter
import com.branotec.utils.dialog.listener.IDialogListener
import com.branotec.utils.extenssion.hideKeyboard
import com.branotec.utils.services.ApplicationTimeOutService
import com.branotec.utils.widgets.view.BottomBarView
import com.branotec.utils.widgets.view.config.BottomButtonConfig
import com.branotec.utils.widgets.view.config.BottomConfig
import io.reactivex.disposables.CompositeDisposable
import java.util.concurrent.TimeUnit

class FullScreenCheckInfoDialog(
    context: Context,
        val mLifecycle: Lifecycle,
    @StyleRes themeResId: Int = com.branotec.utils.R.style.FullScreenDialogFragmentScale,
    private val listener: IDialogListener
) : AlertDialog(context, themeResId), LifecycleObserver {


    /**
     * Holds the close-button click subscription so that clear() can end it.
     */
    private val mComposites = CompositeDisposable()

    private var mTopImageView: AppCompatImageView? = null
    private var mTitle: AppCompatTextView? = null
    private var mBottomText: AppCompatTextView? = null
    private var mRecyclerView: RecyclerView? = null
    private var mButtonsView: BottomBarView? = null
    /**
     * Stays uninitialised until setAdapter runs, and reading it before then throws.
     */
    private lateinit var mAdapter: NumberListAdapter
    private var mContainer: ConstraintLayout? = null
    private var mCloseButton: FloatingActionButton? = null
    private var mButtonConfig: BottomConfig? = null

    init {
        // The window flags and background are set before show() so that the first display is
        // already full screen.
        window?.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        window?.setBackgroundDrawableResource(R.color.black_alpha_6)
        setCanceledOnTouchOutside(true)
        setCancelable(true)
        show()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registers this dialog so that clear() runs when the owner reaches ON_DESTROY.
        mLifecycle.addObserver(this)

        setContentView(R.layout.dialog_full_screen__check_info)

        mTopImageView = findViewById(R.id.topImageView)
        mTitle = findViewById(R.id.dialogTitleTextView)
        mBottomText = findViewById(R.id.bottomTextView)
        mRecyclerView = findViewById(R.id.recycleViewDialog)
        mButtonsView = findViewById(R.id.bottomButtonView)
        mContainer = findViewById(R.id.checkInfoDialogContainer)
        mCloseButton = findViewById(R.id.checkInfoDialogCloseButton)

        setListener()
    }

    private fun setListener() {
        mCloseButton?.also {
            // throttleFirst passes only the first click in each 1000 ms window, so a double tap
            // dismisses only once.
            mComposites.add(
                RxView.clicks(it)
                    .throttleFirst(1000L, TimeUnit.MILLISECONDS)
                    .subscribe {
                        // Hides the keyboard before the dialog goes away.
                        hideKeyboard(context, mCloseButton)
                        dismiss()
                    })
        }

        mContainer?.accessibilityDelegate = object : View.AccessibilityDelegate() {
            override fun onRequestSendAccessibilityEvent(
                host: ViewGroup?,
                child: View?,
                event: AccessibilityEvent?
            ): Boolean {
                // Any accessibility event from a child restarts the inactivity timer, but only
                // while the listener says a user is logged in.
                if (listener.onBaseDialogIsUserLoggedIn()) {
                    ApplicationTimeOutService.restartTimer()
                }
                // The result of the default handling is returned, so the event is still passed on
                // as usual.
                return super.onRequestSendAccessibilityEvent(host, child, event)
            }
        }
        // This overrides the cancelable setting from init, so the back key no longer cancels the
        // dialog by itself. The key listener below dismisses it instead.
        setCancelable(false)
        setOnKeyListener { dialogInterface: DialogInterface, i: Int, keyEvent: KeyEvent ->
            if (i == KeyEvent.KEYCODE_BACK) {
                dismiss()
            }
            // Returns false, so the key event is not consumed and still reaches default handling.
            false
        }
    }

    /**
     * Builds a new adapter on every call. If the recycler view was not found, the list is never
     * attached.
     */
    fun setAdapter(list: ArrayList<Pair<String, String>>) {
        mAdapter = NumberListAdapter()
        mAdapter.setItems(list)
        mRecyclerView?.also {
            it.layoutManager = LinearLayoutManager(it.context)
            it.adapter = mAdapter
        }
    }

    fun setTitleText(text: String) {
        mTitle?.text = text
    }

    fun setBottomText(text: String) {
        mBottomText?.text = text
    }

    /**
     * The callback gets true for the left button and false for the right one. Nothing happens if
     * the layout has no button bar.
     */
    fun setButtonViewText(
        firstConfig: BottomButtonConfig?,
        secondConfig: BottomButtonConfig?,
        listener: (Boolean) -> Unit
    ) {
        mButtonsView?.also {
            mButtonConfig = BottomConfig(firstConfig, secondConfig)
            it.setBottomConfig(mButtonConfig)
            // The button bar also observes the owner's lifecycle, not only this dialog.
            mLifecycle.addObserver(it)
            it.mLeftClicked = {
                listener(true)
            }

            it.mRightClicked = {
                listener(false)
            }
        }
    }

    /**
     * Clearing the disposables stops the close-button stream before the dialog is dismissed.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun clear() {
        mComposites.clear()
        dismiss()
    }
}
