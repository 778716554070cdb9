/*
 * Renders deposit products as cards that show a name, a period range and a minimum amount prefixed
 * by the nis_symbol string. Each card has two click sources: the info button reports the deposit
 * with false and then passes its pdfLink to onInfoClick, while a tap on the card itself reports
 * the deposit with true. Every view holder owns a CompositeDisposable nested in the adapter-wide
 * one, so a rebind replaces only that card's subscriptions, while ON_DESTROY clears all of them
 * and drops both callbacks. The adapter must be registered as a lifecycle observer for that
 * cleanup to run.
 */
package com.branotec.bl.features.flows.newDeposit.adapter

import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.jakewharton.rxbinding2.view.RxView
import com.branotec.bl.R
import com.branotec.bl.data.StaticDataManager
import com.branotec.bl.model.response.newDeposit.Deposit
import com.branotec.networkmanager.Constants
import com.branotec.utils.extenssion.formatPreFixSymbol
import com.branotec.utils.extenssion.formatPrefixAndDecimalPoint
import com.branotec.utils.recycler.BaseDiffUtil
import com.branotec.utils.recycler.BaseRecyclerAdapter
import com.branotec.utils.widgets.accessibility.ClickableLinearLayout
import io.reactivex.disposables.CompositeDisposable
import java.util.Locale
import java.util.concurrent.TimeUnit

class NewDepositsIntroAdapter(chosenDeposit: ((Deposit, Boolean) -> Unit)? = null,
                              onInfoClick: ((String) -> Unit)? = null)
    : BaseRecyclerAdapter<Deposit, NewDepositsIntroAdapter.NewDepositsViewHolder, NewDepositsIntroAdapter.TermDiff>(), LifecycleObserver {

    /**
     * Receives the bound deposit and a flag that is false from the info button and true from a
     * card tap.
     */
    var chosenDeposit: ((Deposit, Boolean) -> Unit)? = chosenDeposit
        private set

    /**
     * Receives the deposit's pdfLink, or an empty string when it is null.
     */
    var onInfoClick: ((String) -> Unit)? = onInfoClick
        private set

    class TermDiff : BaseDiffUtil<Deposit>() {
        /**
         * Cards are matched by fullProductName, so two deposits with the same name, or with null
         * names, count as the same item.
         */
        override fun itemsSame(oldITem: Deposit, newItem: Deposit) = oldITem.fullProductName == newItem.fullProductName
    }

    inner class NewDepositsViewHolder(itemView: View) : BaseViewHolder<Deposit>(itemView) {

        private val mDepositName = itemView.findViewById<AppCompatTextView>(R.id.deposit_name)
        private val mDepositPeriod = itemView.findViewById<AppCompatTextView>(R.id.deposit_period)
        private val mDepositMinAmount = itemView.findViewById<AppCompatTextView>(R.id.deposit_min_amount)
        private val mDepositInfo = itemView.findViewById<AppCompatTextView>(R.id.deposit_info)
        private val mDepositInfoBtn = itemView.findViewById<ClickableLinearLayout>(R.id.deposit_info_layout_btn)
        private val mDepositPeriodTitle = itemView.findViewById<AppCompatTextView>(R.id.deposit_period_title)
        private val mDepositMinAmountTitle = itemView.findViewById<AppCompatTextView>(R.id.deposit_min_amount_title)
        /**
         * Registered in the adapter's mCompositeDisposable as soon as the holder is built; that
         * property is already initialised, because holders are created only after the adapter has
         * been constructed.
         */
        private val mClickDisposables = CompositeDisposable().also { mCompositeDisposable.add(it) }

        override fun bind(data: Deposit, position: Int) {
            mDepositInfo.text = StaticDataManager.getStaticText(2297)
            mDepositPeriodTitle.text = StaticDataManager.getStaticText(2299)
            mDepositMinAmountTitle.text = StaticDataManager.getStaticText(2298)
            mDepositName.text = data.fullProductName ?: ""
            mDepositPeriod.text = data.periodRangeDescription ?: ""
            // When minDepositAmount is null, the amount view is left empty.
            mDepositMinAmount.text = ""
            // Example: an amount of 1000 gives 1000.0 and 1000, which compare equal and are shown
            // as "1,000". An amount of 1500.5 truncates to 1500, which differs, so it is shown as
            // "1,500.50". Locale.US fixes the comma as the grouping mark and the dot as the
            // decimal point, whatever the device locale.
            data.minDepositAmount?.let { amount ->
                val floatAmount = amount.toFloat()
                val finalAmount = floatAmount.toInt()
                // Whole amounts are shown without decimal places
                if (floatAmount.compareTo(finalAmount) == 0) {
                    mDepositMinAmount.formatPreFixSymbol(mDepositMinAmount.context.getString(R.string.nis_symbol), String.format(Locale.US, "%,d", finalAmount), 0.6f)
                } else {
                    mDepositMinAmount.formatPrefixAndDecimalPoint(mDepositMinAmount.context.getString(R.string.nis_symbol), String.format(Locale.US, "%,.2f", floatAmount), 0.6f)
                }
            }

            // The previous bind's subscriptions are disposed and both are added again, kept until
            // the next bind or ON_DESTROY. Each burst of
            // taps is throttled to one event per BUTTON_DURATION milliseconds.
            mClickDisposables.clear()
            mClickDisposables.addAll(
                    RxView.clicks(mDepositInfoBtn).throttleFirst(Constants.BUTTON_DURATION.toLong(), TimeUnit.MILLISECONDS).subscribe {
                        chosenDeposit?.invoke(data, false)
                        onInfoClick?.invoke(data.pdfLink ?: "")
                    },
                    RxView.clicks(itemView).throttleFirst(Constants.BUTTON_DURATION.toLong(), TimeUnit.MILLISECONDS).subscribe {
                        chosenDeposit?.invoke(data, true)
                    }
            )
        }
    }

    override fun getLayoutId(position: Int) = R.layout.item_new_deposit_card

    override fun getDiffUtilCallback(): TermDiff = TermDiff()

    override fun instantiateViewHolder(view: View, viewType: Int) = NewDepositsViewHolder(view)

    private val mCompositeDisposable = CompositeDisposable()

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onActivityDestroy() {
        // Disposes every holder's nested container together with its click subscriptions, then
        // drops both callbacks so the adapter no longer holds references to the caller.
        mCompositeDisposable.clear()
        chosenDeposit = null
        onInfoClick = null
    }
}
