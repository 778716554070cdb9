/*
 * Shows a full-screen, cancellable dialog that lists linkage methods and returns the adapter's
 * full list to listener once a row is picked. The constructor styles the window, registers the
 * dialog with the given Lifecycle and sets the layout. onCreate runs on first show: it finds the
 * views, builds the adapter and fills it with the list stored by setLinkageMethodsList. All Rx
 * subscriptions share mComposites. On the lifecycle's ON_DESTROY, clear drops those subscriptions
 * and the listener and dismisses the dialog.
 */
package com.branotec.bl.features.flows.directDebit.dialog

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
import com.branotec.bl.features.flows.directDebit.adapter.LinkageMethodsSelectAdapter
import com.branotec.bl.model.response.directDebit.LinkageMethod
import com.branotec.networkmanager.SessionManager
import com.branotec.utils.services.ApplicationTimeOutService
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import java.util.concurrent.TimeUnit

class SelectLinkageMethodDialog(
    private val dialogTitle: String,
    context: Context,
    lifecycle: Lifecycle,
    private var listener: ((List<LinkageMethod>) -> Unit)?
) : Dialog(context, R.style.FullScreenDialog), LifecycleObserver {

    private val mComposites = CompositeDisposable()

    private lateinit var mMethodist: RecyclerView
    private lateinit var mCloseButton: AppCompatImageView
    private lateinit var mTitleTv: AppCompatTextView
    private lateinit var mAdapter: LinkageMethodsSelectAdapter
    /**
     * Read only in onCreate, so the list must be set before the dialog is first shown. A list set
     * later never reaches the adapter.
     */
    private var mLinkageMethodsDataList: List<LinkageMethod>? = null

    init {
        window?.setBackgroundDrawableResource(R.color.black_alpha_60)

        // full screen dialog
        window?.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )

        // Registering here ties clear to the host lifecycle's ON_DESTROY.
        lifecycle.addObserver(this)
        setContentView(R.layout.dialog_item_picker)

        // Tapping outside or pressing back dismisses the dialog without calling listener.
        setCanceledOnTouchOutside(true)
        setCancelable(true)

    }

    fun setLinkageMethodsList(linkageMethodsList: List<LinkageMethod>) {
        mLinkageMethodsDataList = linkageMethodsList
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mMethodist = this.findViewById(R.id.dialogList)
        mCloseButton = this.findViewById(R.id.dialogCloseButton)
        // Accessibility events from inside the dialog count as user activity. While logged in,
        // each one restarts the session timeout timer, and the event is then passed on unchanged.
        findViewById<View>(R.id.dialog_item_picker)
            .setAccessibilityDelegate(object : View.AccessibilityDelegate() {
                override fun onRequestSendAccessibilityEvent(
                    host: ViewGroup,
                    child: View,
                    event: AccessibilityEvent
                ): Boolean {
                    if (SessionManager.getInstance().isLoggedIn) {
                        ApplicationTimeOutService.restartTimer()
                    }
                    return super.onRequestSendAccessibilityEvent(host, child, event)
                }
            })
        mTitleTv = this.findViewById(R.id.dialogTitle)
        mTitleTv.text = dialogTitle

        context.also {
            // listener receives every item the adapter holds, not only the picked one. The dismiss
            // waits 900 ms on the main thread and is held in mComposites, so clear cancels a
            // pending dismiss.
            mAdapter = LinkageMethodsSelectAdapter(it, {
                listener?.invoke(mAdapter.mItems)
                mComposites.add(
                    Single.just("").delay(900, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
                        .subscribe { _ ->
                            dismiss()
                        })
            })
            mMethodist.layoutManager = LinearLayoutManager(it)
            mMethodist.adapter = mAdapter
            mMethodist.isNestedScrollingEnabled = false
        }
        // If no list was set, the adapter keeps whatever items it was built with.
        mLinkageMethodsDataList?.also {
            mAdapter.setItems(it)
        }

        // The close button dismisses the dialog without notifying listener.
        mComposites.add(RxView.clicks(mCloseButton).subscribe { this.dismiss() })
    }

    @Suppress("unused")
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun clear() {
        mComposites.clear()
        listener = null
        dismiss()
    }
}
