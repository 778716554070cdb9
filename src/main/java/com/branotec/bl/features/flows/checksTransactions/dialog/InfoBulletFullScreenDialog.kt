/*
 * Full-screen info dialog with an icon, title, two subtitles, a titled bullet list, bottom text, a
 * close button and one action button. The constructor calls show(), which runs onCreate to inflate
 * the layout, look up the views, build the bullet adapter and wire the listeners. Because of this,
 * the setters work as soon as construction returns. Before onCreate the view fields are null, and
 * each setter would silently do nothing. The dialog observes the host lifecycle, and when the host
 * is destroyed it clears its subscriptions and dismisses itself.
 */
package com.branotec.bl.features.flows.checksTransactions.dialog

import android.app.AlertDialog
import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.accessibility.AccessibilityEvent
import androidx.annotation.StyleRes
import androidx.appcompat.widget.AppCompatButton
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
import com.branotec.bl.features.flows.restoreLogin.adapter.BulletsListRestoreLoginAdapter
import com.branotec.utils.R as UtilsR
import com.branotec.utils.dialog.listener.IDialogListener
import com.branotec.utils.extenssion.hideKeyboard
import com.branotec.utils.services.ApplicationTimeOutService
import io.reactivex.disposables.CompositeDisposable
import java.util.concurrent.TimeUnit

/**
 * The theme defaults to the utils full-screen scale style. The lifecycle passed in is the host's,
 * and the listener is asked whether a user is logged in.
 */
@Suppress("FragmentConstructor")
class InfoBulletFullScreenDialog(context: Context, private val mLifecycle: Lifecycle,
                                 @StyleRes i: Int = UtilsR.style.FullScreenDialogFragmentScale,
                                 private val listener: IDialogListener) : AlertDialog(context, i), LifecycleObserver {

    private var mIcon: AppCompatImageView? = null
    private var mTitle: AppCompatTextView? = null
    private var mSubTitle: AppCompatTextView? = null
    private var mSubTitleLight: AppCompatTextView? = null
    private var mBottomText: AppCompatTextView? = null
    private var mBulletRecycleView: RecyclerView? = null
    private var mButton: AppCompatButton? = null
    private var mContainer: ConstraintLayout? = null
    private var mAdapter: BulletsListRestoreLoginAdapter? = null
    private var mCloseButton: FloatingActionButton? = null
    /**
     * Holds the close button's throttled click subscription until the host lifecycle reaches
     * ON_DESTROY.
     */
    private val mComposites: CompositeDisposable = CompositeDisposable()
    private var mListTitle: AppCompatTextView? = null

    init {
        window?.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN)
        window?.setBackgroundDrawableResource(R.color.black_alpha_6)
        setCanceledOnTouchOutside(true)
        setCancelable(true)
        // Showing here triggers onCreate, so the view references are filled before the caller gets
        // the instance.
        show()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mLifecycle.addObserver(this)
        setContentView(R.layout.dialog_info_bullet_full_screen)
        mIcon = findViewById(R.id.dialogImageIcon)
        mTitle = findViewById(R.id.dialogTitle)
        mSubTitle = findViewById(R.id.dialogSubTitle)
        mSubTitleLight = findViewById(R.id.dialogSubTitleLight)
        mBulletRecycleView = findViewById(R.id.dialogBulletList)
        mListTitle = findViewById(R.id.dialogListTitle)
        mBottomText = findViewById(R.id.dialogBottomText)
        mButton = findViewById(R.id.dialogButton)
        mContainer = findViewById(R.id.dialogContainer)
        mCloseButton = findViewById(R.id.dialogCloseButton)
        initAdapter()
        setListener()
    }

    /**
     * Runs when the host reaches ON_DESTROY. It stops the click subscription, unregisters this
     * observer, and dismisses only if the dialog is still showing.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    private fun onHostDestroy() {
        mComposites.clear()
        mLifecycle.removeObserver(this)
        if (isShowing) {
            dismiss()
        }
    }

    private fun setListener() {
        mCloseButton?.let { closeButton ->
            mComposites.add(RxView.clicks(closeButton).throttleFirst(1000, TimeUnit.MILLISECONDS).subscribe {
                context.hideKeyboard(mCloseButton)
                dismiss()
            })
        }
        mContainer?.let { container ->
            container.setAccessibilityDelegate(object : View.AccessibilityDelegate() {
                // Every accessibility event bubbling up from a child restarts the session timeout,
                // but only while the listener reports a logged-in user. The default handling still
                // runs afterwards.
                override fun onRequestSendAccessibilityEvent(host: ViewGroup?, child: View?, event: AccessibilityEvent?): Boolean {
                    if (listener.onBaseDialogIsUserLoggedIn()) {
                        ApplicationTimeOutService.restartTimer()
                    }
                    return super.onRequestSendAccessibilityEvent(host, child, event)
                }
            })
        }
        // This runs after the setCancelable(true) call in init and takes precedence over it. From
        // here on, back presses close the dialog only through the key listener below.
        setCancelable(false)
        setOnKeyListener { _, keyCode, _ ->
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                dismiss()
            }
            // Returning false leaves the key event unconsumed after the dismissal.
            false
        }
    }


    /**
     * Each call replaces the button's previous click listener. The callback does not dismiss the
     * dialog by itself.
     */
    fun setButtonText(text: String, onOkClick:() -> Unit) {
        mButton?.text = text
        mButton?.setOnClickListener { onOkClick() }
    }

    fun setTitle(text: String) {
        mTitle?.text = text
    }

    /**
     * The first argument goes to the regular subtitle and the second to the light subtitle.
     */
    fun setSubTitle(title: String, text: String) {
        mSubTitle?.text = title
        mSubTitleLight?.text = text
    }

    fun setBottomText(text: String) {
        mBottomText?.text = text
    }

    fun setBulletList(title: String, list: String) {
        mListTitle?.text = title
        // bullets are separated by '#'
        mAdapter?.setItems(ArrayList<BulletsListRestoreLoginAdapter.BulletData>().apply {
            // For example, "A#B##C#" splits into A, B, "", C and "". The empty parts are dropped,
            // leaving three bullets: A, B and C.
            list.split("#").forEach {
                if (!TextUtils.isEmpty(it)) {
                    add(BulletsListRestoreLoginAdapter.BulletData(it))
                }
            }
        })
    }

    private fun initAdapter() {

        // Bullets are drawn with the accent colour and the light font.
        mAdapter = BulletsListRestoreLoginAdapter(context, R.color.colorAccent, R.font.font_branotec_light)
        mBulletRecycleView?.apply {
            layoutManager = LinearLayoutManager(context)
            adapter = mAdapter
            // Nested scrolling is turned off, so the list does not take part in nested scrolling
            // with a scrolling parent.
            isNestedScrollingEnabled = false
        }
    }
}
