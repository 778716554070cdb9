/*
 * Shows a full-screen, cancellable picker listing foreign account types, and opens itself from its
 * own constructor. onCreate fills in each item's code, icon and symbol through CurrencyHelper
 * before handing the list to the adapter. A tap on an item passes it to the caller's callback and
 * then dismisses the dialog. The close-button subscription is kept in a CompositeDisposable that
 * is disposed when the observed lifecycle reaches ON_DESTROY. The dialog stays registered on that
 * lifecycle only between its onStart and onStop.
 */
package com.branotec.bl.features.flows.currencyExchange

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.WindowManager
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.jakewharton.rxbinding2.view.RxView
import com.branotec.bl.R
import com.branotec.bl.data.StaticDataManager
import com.branotec.bl.features.flows.currencyExchange.adapter.CurrencyOriginExchangeAdapter
import com.branotec.bl.model.response.currencyExchange.CurrencyRightForeignAccountType
import com.branotec.bl.model.response.currencyExchange.ForeignAccountTypeDataList
import com.branotec.utils.extenssion.CurrencyHelper
import com.branotec.utils.model.CurrencyItem

import io.reactivex.disposables.CompositeDisposable

/**
 * mCurrencyCode and mCurrencyTargetCode are passed unchanged to the adapter; either may be null.
 */
class CurrencyExchangeDialog(
    context: Context,
    lifecycle: Lifecycle,
    private val values: CurrencyRightForeignAccountType,
    private val mCurrencyCode: Int?,
    private val mCurrencyTargetCode: Int?,
    private val currencyItem: ((item: ForeignAccountTypeDataList) -> Unit)
) : Dialog(context, R.style.FullScreenDialog), LifecycleObserver {

    /**
     * Once disposed, a CompositeDisposable disposes anything added later right away, so
     * subscriptions made after ON_DESTROY do not stay active.
     */
    private val mComposites = CompositeDisposable()
    private val mLifecycle = lifecycle

    init {
        window?.setBackgroundDrawableResource(R.color.black_alpha_60)
        window?.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        // Adding an observer that is already registered has no effect, so the second addObserver
        // call in onStart adds nothing.
        lifecycle.addObserver(this@CurrencyExchangeDialog)
        setContentView(R.layout.dialog_item_picker)
        findViewById<AppCompatTextView>(R.id.dialogTitle).text = StaticDataManager.getStaticText(502)
        setCanceledOnTouchOutside(true)
        setCancelable(true)
        // show() runs onCreate during construction, so the lateinit views and adapter are set
        // before the constructor returns.
        show()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    private fun clear() {
        Log.d("Clear", "Clear")
        mComposites.dispose()
    }

    override fun onStart() {
        super.onStart()
        mLifecycle.addObserver(this@CurrencyExchangeDialog)
    }

    override fun onStop() {
        super.onStop()
        // After this runs, clear() is called only if the dialog is started again before the owner
        // is destroyed.
        mLifecycle.removeObserver(this@CurrencyExchangeDialog)
    }

    private lateinit var mCurrencyList: RecyclerView
    private lateinit var mCloseButton: AppCompatImageView
    private lateinit var mAdapter: CurrencyOriginExchangeAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mCurrencyList = findViewById(R.id.dialogList)
        mCloseButton = findViewById(R.id.dialogCloseButton)
        // The callback receives the tapped item before dismiss(), so the caller sees the choice
        // while the dialog is still open.
        mAdapter = CurrencyOriginExchangeAdapter(
            mCurrencyCode,
            mCurrencyTargetCode
        ) { currencyItem.invoke(it);dismiss() }
        mCurrencyList.layoutManager = LinearLayoutManager(context)
        mCurrencyList.adapter = mAdapter
        mCurrencyList.isNestedScrollingEnabled = false
        // Mutates the caller's items in place, overwriting each code, icon and symbol with
        // CurrencyHelper's packed entry; a null list leaves the adapter without items.
        values.foreignAccountTypeDataList?.forEach {
            val list = CurrencyHelper()
                .getPackedCurrencyList(CurrencyItem(currencyCode = it.currencyCode))
            it.currencyCode = list.currencyCode
            it.drawableRes = list.drawableRes
            it.currencySymbol = list.currencySymbol
        }
        values.foreignAccountTypeDataList?.let { mAdapter.setItems(it) }
        mComposites.add(RxView.clicks(mCloseButton).subscribe { dismiss() })
    }
}
