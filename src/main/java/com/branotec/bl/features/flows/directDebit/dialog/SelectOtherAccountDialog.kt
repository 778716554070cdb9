/*
 * Shows a full-screen picker that lists the given AddresseeData items and passes the one the user
 * picks to the listener. The init block styles the window, loads the picker layout and registers
 * the dialog on the given lifecycle. onCreate then binds the views, builds the adapter and gives
 * it the constructor list. A pick calls the listener at once, then 900 ms later on the main thread
 * clears every item's selected flag and dismisses. The close button only dismisses, and the
 * lifecycle's ON_DESTROY disposes the subscriptions, drops the listener and dismisses.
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
import com.branotec.bl.features.flows.directDebit.adapter.OtherAccountSelectAdapter
import com.branotec.bl.model.response.directDebit.AddresseeData
import com.branotec.networkmanager.SessionManager
import com.branotec.utils.services.ApplicationTimeOutService
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import java.util.concurrent.TimeUnit

class SelectOtherAccountDialog(
    private val dialogTitle : String,
    private val mAccountsList : List<AddresseeData>,
    context: Context,
    lifecycle: Lifecycle,
    private var listener: ((AddresseeData) -> Unit)?
) : Dialog(context, R.style.FullScreenDialog), LifecycleObserver {

    /**
     * CompositeDisposable for storing and clearing RXViews and more observer onDestroy
     */
    private val mComposites = CompositeDisposable()

    /**
     * bindings
     */
    private lateinit var mCurrencyList: RecyclerView
    private lateinit var mCloseButton: AppCompatImageView
    private lateinit var mSelectBeneficiaryDialogTitle : AppCompatTextView
    /**
     * Adapter
     */
    private lateinit var mAdapter: OtherAccountSelectAdapter

    /**
     * init
     */
    init {
        // The window is styled in init, so the styling is in place before onCreate runs.
        window?.setBackgroundDrawableResource(R.color.black_alpha_60)
        window?.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        // Observing the caller's lifecycle is what makes clear() run on ON_DESTROY.
        lifecycle.addObserver(this)
        // The layout is set here, so the findViewById calls in onCreate find their views.
        setContentView(R.layout.dialog_item_picker)
        // Tapping outside or pressing back closes the dialog without calling the listener.
        setCanceledOnTouchOutside(true)
        setCancelable(true)
    }

    /**
     * OnCreate dialog
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mCurrencyList = findViewById(R.id.dialogList)
        mCloseButton = findViewById(R.id.dialogCloseButton)

        // Each accessibility event raised by a child of the root layout restarts the
        // ApplicationTimeOutService timer while the session is logged in.
        findViewById<View>(R.id.dialog_item_picker).accessibilityDelegate =
            object : View.AccessibilityDelegate() {
                override fun onRequestSendAccessibilityEvent(
                    host: ViewGroup,
                    child: View,
                    event: AccessibilityEvent
                ): Boolean {
                    if (SessionManager.getInstance().isLoggedIn) ApplicationTimeOutService.restartTimer()
                    // The default result is returned, so event delivery is unchanged.
                    return super.onRequestSendAccessibilityEvent(host, child, event)
                }
            }

        mSelectBeneficiaryDialogTitle = findViewById(R.id.dialogTitle)
        mSelectBeneficiaryDialogTitle.text = dialogTitle

        /**
         * adapter
         */
        mAdapter = OtherAccountSelectAdapter(context) { mAddressDetails ->
            listener?.invoke(mAddressDetails)
            // The listener has already fired at this point, and the dialog stays open 900 ms
            // longer. Keeping the subscription in mComposites lets clear() cancel it if the owner
            // is destroyed first.
            mComposites.add(
                Single.just("")
                    .delay(900, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread()).subscribe { _ ->
                        clearSelectedData()
                        // Flags are reset before dismissing, so a dialog reopened with the same
                        // objects starts with none selected.
                        dismiss()
                    }
            )
        }
        mCurrencyList.layoutManager = LinearLayoutManager(context)
        mCurrencyList.adapter = mAdapter
        mCurrencyList.isNestedScrollingEnabled = false

        // The constructor list is passed as is, so the adapter and clearSelectedData work on the
        // same objects.
        mAdapter.setItems(mAccountsList)

        /**
         * close button
         */
        mComposites.add(RxView.clicks(mCloseButton).subscribe { dismiss() })

    }

    /**
     * This changes the caller's AddresseeData objects, so the reset is visible outside this
     * dialog.
     */
    private fun clearSelectedData() {
        mAccountsList.forEach { it.selected = false }
    }

    /**
     * Destroy the dialog
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun clear() {
        // clear() rather than dispose() cancels a pending delayed dismiss but leaves the container
        // usable for later additions.
        mComposites.clear()
        // After this, the safe call in the adapter callback makes any late pick a no-op.
        listener = null
        dismiss()
    }
}
