/*
 * Lets the user split an order amount into counts of up to six banknote denominations, and accepts
 * only when the chosen notes add up exactly to that amount. The constructor shows the dialog at
 * once, which triggers onCreate to find the views, build the adapter and fill the list. Each
 * quantity change from the adapter replaces the picker item, recomputes the total and the
 * plus/minus states, and writes the new quantity back into the matching DenominationDataItem. On
 * approval the non-zero items, the updated denomination list and true go to the callback; both
 * approve and close finish with clear.
 */
package com.branotec.bl.features.flows.terminalexchange

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.WindowManager

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.OnLifecycleEvent
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.jakewharton.rxbinding2.view.RxView
import com.branotec.bl.R
import com.branotec.bl.data.StaticDataManager
import com.branotec.bl.features.flows.common.view.AmountBarView
import com.branotec.bl.features.flows.terminalexchange.adpater.TerminalPickCurrencyAdapter
import com.branotec.bl.model.TerminalPickCurrencyItem
import com.branotec.bl.model.response.terminalExchange.DenominationDataItem
import com.branotec.utils.extenssion.formatToSmallSymbol
import com.branotec.utils.widgets.view.BottomBarView
import com.branotec.utils.widgets.view.config.BottomButtonConfig
import com.branotec.utils.widgets.view.config.BottomConfig

import io.reactivex.disposables.CompositeDisposable

/**
 * The items of mDenominationList are modified in place, so any other holder of those same objects
 * sees the new quantities.
 */
class TerminalPickCurrencyDialog(context: Context, private var mDenominationList: List<DenominationDataItem>, private val mOrderAmount: Int, private val currencySymbol: String, private var mTerminalDenominationList: ((ArrayList<TerminalPickCurrencyItem>, List<DenominationDataItem>, Boolean) -> Unit)?, private var mShowError: (() -> Unit)?) : Dialog(context, R.style.FullScreenDialog) {

    /**
     * Counter for picker item ids; the pre-increment in getMIdGenerated makes the first id 1.
     */
    private var mIdGenerated: Int = 0
    /**
     * Current sum of quantity times value, kept up to date by calcTotalAmount and compared with
     * mOrderAmount to decide whether approval is allowed.
     */
    private var tempAmount: Int = 0
    private lateinit var mAdapter: TerminalPickCurrencyAdapter
    private lateinit var mCurrencyList: RecyclerView
    private lateinit var mPickCurrencyList: ArrayList<TerminalPickCurrencyItem>
    /**
     * Entry k holds the mDenominationList index of picker item k. This mapping is needed because
     * entries with a null quantity or value are skipped. For example, if source entry 1 is
     * skipped, picker items 0 and 1 map to sources 0 and 2.
     */
    private val mSourceIndices: ArrayList<Int> = arrayListOf()
    private lateinit var mButtonConfig: BottomConfig
    private lateinit var mCloseButton: AppCompatImageView
    private lateinit var mExtraText: AppCompatTextView
    private lateinit var mButtonsView: BottomBarView
    private lateinit var mTotalAmount: AppCompatTextView
    private lateinit var mAmountBarView: AmountBarView
    private val mComposites: CompositeDisposable = CompositeDisposable()

    init {
        window?.setBackgroundDrawableResource(R.color.black_alpha_60)
        window?.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN)
        setContentView(R.layout.dialog_terminal_exchange_pick_currency)
        setCanceledOnTouchOutside(true)
        setCancelable(true)
        // Calling show here runs onCreate, so every lateinit view and the adapter exist once the
        // constructor returns.
        show()
    }

    private fun getMIdGenerated(): Int {
        return ++mIdGenerated
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        findViews()
        initViews()
    }

    private fun findViews() {
        mCloseButton = findViewById(R.id.terminal_picker_currency_close_btn)
        mButtonsView = findViewById(R.id.terminal_picker_currency_button)
        mExtraText = findViewById(R.id.terminal_picker_currency_extra_message)
        mAmountBarView = findViewById(R.id.terminal_picker_currency_total_amount_bar)
        mTotalAmount = findViewById(R.id.terminal_picker_currency_total_amount)
    }

    private fun initViews() {
        mExtraText.text = StaticDataManager.getStaticText(1352)
        mAmountBarView.setMinValue(context.getString(R.string.general_0), currencySymbol)
        mAmountBarView.setMaxValue(mOrderAmount, currencySymbol)
        mAmountBarView.setProgressValue(mOrderAmount)
        mCurrencyList = findViewById(R.id.terminal_picker_currency_list)
        mTotalAmount.formatToSmallSymbol(currencySymbol,
                context.getString(R.string.general_0), 0.6f)

        mButtonConfig = BottomButtonConfig.Builder()
                .setText(context.getString(R.string.general_approve))
                .setBehaviourStates(BottomButtonConfig.BottomBehaviourStates.DISABLED)
                .setButtonSize(BottomButtonConfig.ButtonSize.BIG_200)
                .setBottomAction(BottomButtonConfig.BottomAction.NEXT)
                .build()
                .let { BottomConfig(it) }
        mButtonsView.setBottomConfig(mButtonConfig)

        mComposites.add(RxView.clicks(mCloseButton).subscribe {
            dismiss()
            clear()
        })

        mButtonsView.setMLeftClicked {
            // The handler checks for an exact match itself rather than relying on the button's
            // disabled state. Any other total only triggers mShowError.
            if (tempAmount == mOrderAmount) {
                mTerminalDenominationList?.invoke(cleanTerminalDenominationList(), mDenominationList, true)
                dismiss()
                clear()
            } else
                mShowError?.invoke()
        }

        // The adapter hands back a changed item: it replaces the entry at that position, the total
        // is recomputed, and the new quantity is copied back into mDenominationList at the
        // source index of that entry.
        mAdapter = TerminalPickCurrencyAdapter(currencySymbol) { item, position ->
            mPickCurrencyList.set(position, item)
            // Recomputing here refreshes the total, every item's button flags and the approve
            // button after each single change.
            calcTotalAmount()
            // This must follow the set above, because it reads the quantity from the item that was
            // just stored.
            mDenominationList[mSourceIndices[position]].denominationQuantity = mPickCurrencyList[position].denominationQuantity
        }
        // Horizontal with reverseLayout set, so the first denomination is laid out from the end
        // side of the row.
        mCurrencyList.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, true)
        mCurrencyList.adapter = mAdapter
        setupList()
        // Gives the initial total and button states from the quantities the denominations already
        // carry.
        calcTotalAmount()
    }

    /**
     * Only items with a non-zero quantity are reported; an all-zero pick yields an empty list.
     */
    private fun cleanTerminalDenominationList(): ArrayList<TerminalPickCurrencyItem> {
        val tempList: ArrayList<TerminalPickCurrencyItem> = arrayListOf()
        for (item in mPickCurrencyList) {
            if (item.denominationQuantity != 0)
                tempList.add(item)
        }
        return tempList
    }

    private fun setupList() {
        // At most the first six denominations are offered
        val size = if (mDenominationList.size <= 6) mDenominationList.size else 6
        mPickCurrencyList = arrayListOf()
        mSourceIndices.clear()
        for (i in 0 until size) {
            val tempQuantity: Int? = mDenominationList[i].denominationQuantity
            val tempValue: Int? = mDenominationList[i].denominationValue
            // Entries with a null quantity or value are neither shown nor recorded in
            // mSourceIndices.
            if (tempQuantity != null && tempValue != null) {
                mPickCurrencyList.add(TerminalPickCurrencyItem(getMIdGenerated(),
                        tempQuantity, tempValue))
                mSourceIndices.add(i)
            }
        }
        mAdapter.setItems(mPickCurrencyList)
    }

    private fun calcTotalAmount() {
        tempAmount = 0
        for (item in mPickCurrencyList) {
            // Example: two notes of 100 and one of 50 give 2×100 + 1×50 = 250.
            tempAmount += (item.denominationQuantity * item.denominationValue)
        }

        mPickCurrencyList.forEach {
            // Plus is disabled when one more note of this value would exceed the order. With an
            // order of 300 and a total of 250, a 100 note gives 350, so plus is off, while a 50
            // note gives exactly 300, so plus stays on.
            if (tempAmount + it.denominationValue > mOrderAmount) {
                it.enablePlusBtn = false
                it.enableMinusBtn = true
            } else {
                it.enablePlusBtn = true
                it.enableMinusBtn = true
            }

            // Minus is off at zero, so the buttons cannot drive a quantity below zero.
            if (it.denominationQuantity == 0) {
                it.enableMinusBtn = false
            }
        }

        mTotalAmount.formatToSmallSymbol(currencySymbol, tempAmount.toString(), 0.6f)
        mAmountBarView.updateProgress(tempAmount)
        // Every item's flags may have changed, so the whole list is redrawn rather than a single
        // row.
        mAdapter.notifyDataSetChanged()

        if (tempAmount == mOrderAmount)
            mButtonsView.enableLeftButtonWithAnimation()
        else
            mButtonsView.disableLeftButton()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    private fun clear() {
        mComposites.clear()
        mAdapter.clear()
        mTerminalDenominationList = null
        mShowError = null
        dismiss()
    }

}
