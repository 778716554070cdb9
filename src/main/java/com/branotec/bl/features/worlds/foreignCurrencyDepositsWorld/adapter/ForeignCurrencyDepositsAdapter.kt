/*
 * Lists individual foreign currency deposits, each row showing a serial number, a payment date and
 * a revalued balance, and passes a tapped row to the deposit callback. The adapter registers
 * itself as an observer of the given lifecycle at construction, so ON_DESTROY runs clean().
 * clean() disposes the click subscriptions held in the shared CompositeDisposable and drops the
 * callback. Each holder keeps track of its latest subscription, so rebinding swaps the old one out
 * instead of stacking another listener on the same view.
 */
package com.branotec.bl.features.worlds.foreignCurrencyDepositsWorld.adapter

import android.view.View

import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent

import com.jakewharton.rxbinding2.view.RxView
import com.branotec.bl.R
import com.branotec.bl.data.StaticDataManager
import com.branotec.bl.model.response.foreignCurrencyDepositsWorld.RevaluatedForeignCurrencyDepositsRows
import com.branotec.networkmanager.Constants
import com.branotec.utils.extenssion.CurrencyHelper
import com.branotec.utils.extenssion.dateFormat
import com.branotec.utils.extenssion.findAndReplace
import com.branotec.utils.extenssion.formatCurrency
import com.branotec.utils.recycler.BaseDiffUtil
import com.branotec.utils.recycler.BaseRecyclerAdapter

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

import java.util.concurrent.TimeUnit

class ForeignCurrencyDepositsAdapter(private val lifecycle: Lifecycle,
                                     deposit: ((RevaluatedForeignCurrencyDepositsRows) -> Unit)?
) : BaseRecyclerAdapter<RevaluatedForeignCurrencyDepositsRows, ForeignCurrencyDepositsAdapter.ForeignCurrencyDepositsViewHolder,
        ForeignCurrencyDepositsAdapter.TermDiff>(), LifecycleObserver {

    var deposit: ((RevaluatedForeignCurrencyDepositsRows) -> Unit)? = deposit
        private set

    /**
     * Holds the current click subscription of each bound holder. There is at most one per holder,
     * because bind removes the old one before adding the new one.
     */
    private val mCompositeDisposable = CompositeDisposable()

    /**
     * Registering here ties clean() to the owner's ON_DESTROY without the caller having to add the
     * observer.
     */
    init {
        lifecycle.addObserver(this)
    }

    override fun getLayoutId(viewType: Int): Int {
        return R.layout.item_foreign_currency_deposit_world_deposit
    }

    override fun getDiffUtilCallback() = TermDiff()

    override fun instantiateViewHolder(view: View, viewType: Int): ForeignCurrencyDepositsViewHolder {
        return ForeignCurrencyDepositsViewHolder(view)
    }

    inner class ForeignCurrencyDepositsViewHolder(itemsView: View) : BaseViewHolder<RevaluatedForeignCurrencyDepositsRows>(itemsView) {

        private val mDepositNumber : AppCompatTextView = itemsView.findViewById(R.id.foreign_currency_deposit_deposit_number)
        private val mDepositLink : AppCompatTextView = itemsView.findViewById(R.id.foreign_currency_deposit_link)
        private val mRedemptionDateTitle : AppCompatTextView = itemsView.findViewById(R.id.foreign_currency_deposit_redemption_date_title)
        private val mRedemptionDate : AppCompatTextView = itemsView.findViewById(R.id.foreign_currency_deposit_redemption_date)
        private val mDepositValueTitle : AppCompatTextView = itemsView.findViewById(R.id.foreign_currency_deposit_deposit_value_title)
        private val mDepositValue : AppCompatTextView = itemsView.findViewById(R.id.foreign_currency_deposit_deposit_value)
        /**
         * Remembered so the next bind can remove exactly this holder's subscription from the
         * shared composite.
         */
        private var mClickDisposable: Disposable? = null

        override fun bind(data: RevaluatedForeignCurrencyDepositsRows, position: Int) {
            mDepositNumber.text = StaticDataManager.getStaticText(5666).findAndReplace(data.depositSerialId.toString() )
            mRedemptionDateTitle.text = StaticDataManager.getStaticText(2257)
            // A null paymentDate shows an empty string. Otherwise the value is reformatted from
            // the yyyyMMdd pattern to dd.MM.yy, and a null result from dateFormat also shows an
            // empty string.
            mRedemptionDate.text = if(data.paymentDate == null) {
                ""
            } else {
                data.paymentDate!!.dateFormat("yyyyMMdd", "dd.MM.yy") ?: ""
            }
            mDepositValueTitle.text = StaticDataManager.getStaticText(2686)
            // The currency symbol comes from CurrencyHelper. An empty string is passed when
            // getCurrency returns null for the row's currency code.
            mDepositValue.formatCurrency(data.revaluatedWithdrawalForeignCurrencyDepositBalanceAmount.toString(), 0.7f, CurrencyHelper().getCurrency(data.currencyCode) ?: "")
            mDepositLink.text = StaticDataManager.getStaticText(49)
            // This reads mDepositValue.text after formatCurrency has filled it, so it must stay
            // below that call. Otherwise the description would carry the previous item's value.
            itemView.contentDescription = "${mDepositNumber.text} ${StaticDataManager.getStaticText(2686)} ${mDepositValue.text} ${StaticDataManager.getStaticText(2257)} ${mRedemptionDate.text} "

            mClickDisposable?.let { mCompositeDisposable.remove(it) }
            // throttleFirst lets the first click through and ignores further clicks for
            // BUTTON_DURATION milliseconds, so a quick double tap invokes deposit once. The
            // callback is looked up at click time, so it is skipped if it is null.
            val mDepositButtonDisp = RxView.clicks(itemView)
                    .throttleFirst(Constants.BUTTON_DURATION.toLong(), TimeUnit.MILLISECONDS)
                    .subscribe {
                        deposit?.invoke(data)
                    }
            // The subscription from this holder's previous bind is removed and disposed above; the
            // current ones are disposed when clean() clears the composite.
            mCompositeDisposable.add(mDepositButtonDisp)
            mClickDisposable = mDepositButtonDisp
        }
    }

    /**
     * Rows are matched by depositSerialId, so a deposit whose other fields change is still treated
     * as the same item.
     */
    class TermDiff : BaseDiffUtil<RevaluatedForeignCurrencyDepositsRows>() {
        override fun itemsSame(oldITem: RevaluatedForeignCurrencyDepositsRows,
                               newItem: RevaluatedForeignCurrencyDepositsRows): Boolean {
            return oldITem.depositSerialId == newItem.depositSerialId
        }
    }

    /**
     * clear() disposes every subscription but leaves the composite usable, so holders bound after
     * this can still add new subscriptions.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun clean() {
        mCompositeDisposable.clear()
        deposit = null
    }

}
