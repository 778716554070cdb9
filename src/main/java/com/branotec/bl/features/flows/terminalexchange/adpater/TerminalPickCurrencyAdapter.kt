/*
 * Lists note denominations, each with plus and minus buttons that change how many of that note are
 * picked. A bind shows the value and count, enables the buttons from the item's flags, and
 * subscribes throttled clicks. Those clicks change the item's quantity in place and report the
 * item and position through the totalAmount callback. All subscriptions live in one
 * CompositeDisposable. clear() detaches the callback and disposes them.
 */
package com.branotec.bl.features.flows.terminalexchange.adpater

import android.view.View

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout

import com.jakewharton.rxbinding2.view.RxView
import com.branotec.bl.R
import com.branotec.bl.model.TerminalPickCurrencyItem
import com.branotec.networkmanager.Constants
import com.branotec.utils.recycler.BaseDiffUtil
import com.branotec.utils.recycler.BaseRecyclerAdapter

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

import java.util.concurrent.TimeUnit

class TerminalPickCurrencyAdapter(
    private val currencySymbol: String,
    private var totalAmount: ((item: TerminalPickCurrencyItem, position: Int) -> Unit)?
) : BaseRecyclerAdapter<TerminalPickCurrencyItem, TerminalPickCurrencyAdapter.TerminalPickCurrencyViewHolder, TerminalPickCurrencyAdapter.TerminalDiff>() {

    private val mCompositeDisposable = CompositeDisposable()

    override fun getLayoutId(viewType: Int): Int = R.layout.item_terminal_pick_currency

    override fun getDiffUtilCallback(): TerminalDiff = TerminalDiff()

    override fun instantiateViewHolder(view: View, viewType: Int): TerminalPickCurrencyViewHolder {
        return TerminalPickCurrencyViewHolder(view)
    }

    inner class TerminalPickCurrencyViewHolder(itemsView: View) :
        BaseViewHolder<TerminalPickCurrencyItem>(itemsView) {

        private val mContainer: ConstraintLayout = itemsView.findViewById(R.id.item_pick_currency_container)
        private val mAmount: AppCompatTextView = itemsView.findViewById(R.id.item_pick_currency_value_content)
        private val mClickCounter: AppCompatTextView = itemsView.findViewById(R.id.item_pick_currency_value)
        private val mPlusBtn: AppCompatImageView = itemsView.findViewById(R.id.item_pick_currency_plus)
        private val mMinusBtn: AppCompatImageView = itemsView.findViewById(R.id.item_pick_currency_minus)
        /**
         * The subscriptions from this holder's last bind, removed on rebind.
         */
        private var mLastPlusDisposable: Disposable? = null
        private var mLastMinusDisposable: Disposable? = null

        override fun bind(data: TerminalPickCurrencyItem, position: Int) {
            mAmount.text = data.denominationValue.toString()
            mClickCounter.text = data.denominationQuantity.toString()
            mPlusBtn.isEnabled = data.enablePlusBtn
            mMinusBtn.isEnabled = data.enableMinusBtn

            // length counts the characters of the shown count. "100" has three characters and gets
            // 15f, while "99" gets 27f.
            if (mClickCounter.length() > 2) {
                mClickCounter.textSize = 15f
            } else {
                mClickCounter.textSize = 27f
            }

            // Removing also disposes them, so each rebind leaves one live subscription per button.
            mLastPlusDisposable?.let { mCompositeDisposable.remove(it) }
            mLastMinusDisposable?.let { mCompositeDisposable.remove(it) }

            // throttleFirst lets the first click through and ignores later ones within
            // Constants.BUTTON_DURATION milliseconds.
            val mPlusBtnDisposable = RxView.clicks(mPlusBtn)
                .throttleFirst(Constants.BUTTON_DURATION.toLong(), TimeUnit.MILLISECONDS)
                .subscribe {
                    // Changes the bound item object itself, so the count is kept in the list data
                    // and survives a rebind.
                    data.denominationQuantity++
                    update(data, position)
                }

            val mMinusBtnDisposable = RxView.clicks(mMinusBtn)
                .throttleFirst(Constants.BUTTON_DURATION.toLong(), TimeUnit.MILLISECONDS)
                .subscribe {
                    data.denominationQuantity--
                    // Quantity never drops below zero
                    if (data.denominationQuantity < 1) {
                        data.denominationQuantity = 0
                    }

                    update(data, position)
                }

            // Added only after the previous pair was removed above.
            mCompositeDisposable.addAll(mMinusBtnDisposable, mPlusBtnDisposable)
            mLastPlusDisposable = mPlusBtnDisposable
            mLastMinusDisposable = mMinusBtnDisposable

            // These descriptions are set only at bind time, so they carry the quantity as it was
            // then, and update does not change them.
            mContainer.contentDescription = "נבחרו ${data.denominationQuantity} שטרות על סך ${data.denominationValue} $currencySymbol"
            mPlusBtn.contentDescription = "כפתור עבור הוספת שטר של ${data.denominationValue} $currencySymbol"
            mMinusBtn.contentDescription = "כפתור עבור הורדת שטר של ${data.denominationValue} $currencySymbol"
        }

        private fun update(item: TerminalPickCurrencyItem, position: Int) {
            // Refreshes only the counter text. Text size and button enabling are set in bind.
            mClickCounter.text = item.denominationQuantity.toString()
            totalAmount?.invoke(item, position)
        }
    }

    fun clear() {
        // After this no callback is reached, and clear on the composite keeps it usable, so later
        // binds can still subscribe.
        totalAmount = null
        mCompositeDisposable.clear()
    }

    inner class TerminalDiff : BaseDiffUtil<TerminalPickCurrencyItem>() {
        override fun itemsSame(oldItem: TerminalPickCurrencyItem, newItem: TerminalPickCurrencyItem): Boolean {
            // Rows with equal id are treated as the same item by the diff.
            return oldItem.id == newItem.id
        }
    }

}
