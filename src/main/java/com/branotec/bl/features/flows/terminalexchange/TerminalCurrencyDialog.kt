/*
 * Shows a full-screen, cancelable currency picker that builds and displays itself as soon as it is
 * constructed. The init block sets up the window, registers the dialog as an observer on the given
 * Lifecycle and calls show, which triggers onCreate to bind the views and fill a
 * TerminalCurrencyAdapter. Picking an item hands it to the mCurrencyItem callback and dismisses
 * the dialog half a second later, while the close button dismisses it at once. Both Rx
 * subscriptions live in mComposites, which clear() empties together with the callback when the
 * host lifecycle reaches ON_DESTROY.
 */
package com.branotec.bl.features.flows.terminalexchange

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.accessibility.AccessibilityEvent
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.jakewharton.rxbinding2.view.RxView
import com.branotec.bl.R
import com.branotec.bl.features.flows.terminalexchange.adpater.TerminalCurrencyAdapter
import com.branotec.networkmanager.SessionManager
import com.branotec.utils.extenssion.CurrencyHelper
import com.branotec.utils.model.CurrencyItem
import com.branotec.utils.services.ApplicationTimeOutService
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import java.util.concurrent.TimeUnit

class TerminalCurrencyDialog(dialogtitle: String,
                          private val mTerminalErrorText: String,
                          context: Context,
                          lifecycle: Lifecycle,
                          private val values: List<CurrencyItem>,
                          private val mCurrencyCode: Int?=null,
                          private val mCurrencyCodeOrigin: Int?=null,
                          private val isFromWorld: Boolean = false,
                          private var mCurrencyItem: ((CurrencyItem) -> Unit)? = null) : Dialog(context
, R.style.FullScreenDialog), LifecycleObserver {

    private lateinit var mAdapter: TerminalCurrencyAdapter
    private lateinit var mCloseButton: AppCompatImageView
    private var mDialogTitle: String
    private val mComposites = CompositeDisposable()
    private lateinit var mCurrencyList: RecyclerView
    private lateinit var mTerminalExchangeDialogTitle: AppCompatTextView
    private val mLifecycle: Lifecycle = lifecycle

    init {
        window?.setBackgroundDrawableResource(R.color.black_alpha_60)
        window?.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN)
        lifecycle.addObserver(this)
        // The title is stored before show(), because show() runs onCreate, and onCreate reads
        // mDialogTitle.
        this.mDialogTitle = dialogtitle
        setContentView(R.layout.dialog_item_picker)
        setCanceledOnTouchOutside(true)
        setCancelable(true)
        show()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mCurrencyList = findViewById(R.id.dialogList)
        mCloseButton = findViewById(R.id.dialogCloseButton)
        // Any accessibility interaction keeps the logged-in session alive
        (findViewById<View>(R.id.dialog_item_picker)).accessibilityDelegate = object : View.AccessibilityDelegate() {
            override fun onRequestSendAccessibilityEvent(host: ViewGroup?, child: View?, event: AccessibilityEvent?): Boolean {
                if (SessionManager.getInstance().isLoggedIn) {
                    ApplicationTimeOutService.restartTimer()
                }
                return super.onRequestSendAccessibilityEvent(host, child, event)
            }
        }

        mTerminalExchangeDialogTitle = findViewById(R.id.dialogTitle)
        mTerminalExchangeDialogTitle.text = mDialogTitle
        mAdapter = TerminalCurrencyAdapter(mTerminalErrorText,
                mCurrencyCode, mCurrencyCodeOrigin, isFromWorld) {
                mCurrencyItem?.invoke(it)
            // The dismiss is delayed 500 ms on the main thread, and the Single is kept in
            // mComposites so that clear() also cancels a dismiss that is still pending.
            mComposites.add(Single.just("").delay(500, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread()).subscribe { _ ->
                dismiss()
            })
        }
        mCurrencyList.layoutManager = LinearLayoutManager(context)
        mCurrencyList.adapter = mAdapter
        mCurrencyList.isNestedScrollingEnabled = false
        // The adapter receives the list as reshaped by CurrencyHelper.getPackedCurrencyList, not
        // the raw values passed in.
        mAdapter.setItems(CurrencyHelper().getPackedCurrencyList(values))
        mComposites.add(RxView.clicks(mCloseButton).subscribe {
            dismiss()
        })

    }

    override fun onStop() {
        super.onStop()
        // Dialog.onStop runs when the dialog is dismissed, so clear() only fires if the host
        // lifecycle is destroyed while the dialog is still showing.
        mLifecycle.removeObserver(this)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun clear() {
        // The callback is nulled so that a selection arriving after destruction reaches nothing.
        mComposites.clear()
        mCurrencyItem = null
        dismiss()
    }
}
