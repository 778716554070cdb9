/*
 * Shows a full-screen picker of earlier addressees and passes the one the user picks to the
 * listener. Unlike the constructor-fed variant, the list arrives through setPreviousAccountsList.
 * onCreate hands it to the adapter only once, so it has to be set before the dialog is first
 * shown. A pick calls the listener, then after 900 ms on the main thread resets the selected flags
 * and dismisses. The close button dismisses, and ON_DESTROY of the observed lifecycle disposes the
 * subscriptions, clears the listener and dismisses.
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
import com.branotec.bl.features.flows.directDebit.adapter.BeneficiarySelectAdapter
import com.branotec.bl.model.response.directDebit.AddresseeData
import com.branotec.networkmanager.SessionManager
import com.branotec.utils.services.ApplicationTimeOutService
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import java.util.concurrent.TimeUnit

class SelectPreviousAddresseesDialog(

    private val dialogTitle: String,

    context: Context, lifecycle: Lifecycle,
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
    /**
     * This stays null until the setter runs. onCreate reads it once, and clearSelectedData reads
     * it on each pick.
     */
    private var mPreviousAddresseesDataList: List<AddresseeData>? = null
    private lateinit var mTitleTv: AppCompatTextView

    /**
     * Adapter
     */
    private lateinit var mAdapter: BeneficiarySelectAdapter

    /**
     * init
     */
    init {
        // The window is styled in init, so the styling applies before onCreate.
        window?.setBackgroundDrawableResource(R.color.black_alpha_60)
        window?.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        // Registration is what lets clear() run when the owning lifecycle reaches ON_DESTROY.
        lifecycle.addObserver(this)
        // The content view is set early so onCreate can look up its views.
        setContentView(R.layout.dialog_item_picker)
        // Cancelling by an outside tap or back press never calls the listener.
        setCanceledOnTouchOutside(true)
        setCancelable(true)
    }

    /**
     * Only a call made before the first show reaches the adapter. A later call only changes which
     * list clearSelectedData resets.
     */
    fun setPreviousAccountsList(previousAccountsList: List<AddresseeData>){
        mPreviousAddresseesDataList = previousAccountsList
    }

    /**
     * OnCreate dialog
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mCurrencyList = findViewById(R.id.dialogList)
        mCloseButton = findViewById(R.id.dialogCloseButton)

        // While logged in, each accessibility event from a child of the root layout restarts the
        // ApplicationTimeOutService timer.
        findViewById<View>(R.id.dialog_item_picker).accessibilityDelegate =
            object : View.AccessibilityDelegate() {
                override fun onRequestSendAccessibilityEvent(
                    host: ViewGroup,
                    child: View,
                    event: AccessibilityEvent
                ): Boolean {
                    if (SessionManager.getInstance().isLoggedIn) ApplicationTimeOutService.restartTimer()
                    return super.onRequestSendAccessibilityEvent(host, child, event)
                }
            }

        mTitleTv = findViewById(R.id.dialogTitle)
        mTitleTv.text = dialogTitle

        /**
         * adapter
         */
        mAdapter = BeneficiarySelectAdapter(context) { beneficiaryAccountItem ->
            listener?.invoke(beneficiaryAccountItem)
            // The listener fires first, then this delayed dismiss is kept in mComposites so
            // clear() can cancel it.
            mComposites.add(
                Single.just("")
                    .delay(900, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread()).subscribe { _ ->
                        clearSelectedData()
                        // The flags are cleared before dismissing, so the stored items reopen
                        // unselected.
                        dismiss()
                    }
            )
        }
        mCurrencyList.layoutManager = LinearLayoutManager(context)
        mCurrencyList.adapter = mAdapter
        mCurrencyList.isNestedScrollingEnabled = false

        // If the setter was never called, setItems is skipped and the list is left as the adapter
        // built it.
        mPreviousAddresseesDataList?.let{
            mAdapter.setItems(it)
        }

        /**
         * close button
         */
        mComposites.add(RxView.clicks(mCloseButton).subscribe { dismiss() })

    }

    /**
     * With no list set this does nothing. Otherwise it changes the caller's objects in place.
     */
    private fun clearSelectedData() {
        mPreviousAddresseesDataList?.forEach { it.selected = false }
    }

    /**
     * Destroy the dialog
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun clear() {
        // clear() cancels the pending delayed dismiss and the close-button subscription, but the
        // container can still accept new ones.
        mComposites.clear()
        // Nulling the listener turns any later pick into a no-op through the safe call.
        listener = null
        dismiss()
    }
}
