/*
 * Shows one card per currency code of revaluated foreign currency deposits. Each card has a
 * currency badge, the total balance, an optional revalued total, an optional exchange rate and a
 * nested list of that currency's deposits. When the outer list is set, bind fills the header from
 * the first totals row and hands the deposit rows to a nested ForeignCurrencyDepositsAdapter that
 * the holder owns. Taps in the nested list are forwarded to the deposit callback. The adapter
 * observes the given lifecycle, and clean nulls that callback on ON_DESTROY.
 */
package com.branotec.bl.features.worlds.foreignCurrencyDepositsWorld.adapter

import android.view.View

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.branotec.bl.R
import com.branotec.bl.data.StaticDataManager
import com.branotec.bl.model.response.foreignCurrencyDepositsWorld.RevaluatedForeignCurrencyCodeDeposits
import com.branotec.bl.model.response.foreignCurrencyDepositsWorld.RevaluatedForeignCurrencyDepositsRows
import com.branotec.utils.extenssion.CurrencyHelper
import com.branotec.utils.extenssion.findAndReplace
import com.branotec.utils.extenssion.formatCurrency
import com.branotec.utils.extenssion.formatPrefixAndDecimalPoint
import com.branotec.utils.extenssion.visible
import com.branotec.utils.recycler.BaseDiffUtil
import com.branotec.utils.recycler.BaseRecyclerAdapter

class ForeignCurrencyDepositCurrenciesAdapter(val lifecycle: Lifecycle, var deposit: ((deposit: RevaluatedForeignCurrencyDepositsRows) -> Unit)?)
    : BaseRecyclerAdapter<RevaluatedForeignCurrencyCodeDeposits, ForeignCurrencyDepositCurrenciesAdapter.ForeignCurrencyDepositsCurrenciesViewHolder, ForeignCurrencyDepositCurrenciesAdapter.TermDiff>(),
        LifecycleObserver {

    init {
        // Needed so that clean is invoked when the lifecycle reaches ON_DESTROY.
        lifecycle.addObserver(this)
    }

    override fun getLayoutId(viewType: Int): Int {
        return R.layout.item_foreign_currency_deposit_world_currency_card
    }

    override fun getDiffUtilCallback(): TermDiff {
        return TermDiff()
    }

    override fun instantiateViewHolder(view: View, viewType: Int): ForeignCurrencyDepositsCurrenciesViewHolder {
        return ForeignCurrencyDepositsCurrenciesViewHolder(view)
    }

    class TermDiff : BaseDiffUtil<RevaluatedForeignCurrencyCodeDeposits>() {
        override fun itemsSame(oldITem: RevaluatedForeignCurrencyCodeDeposits, newItem: RevaluatedForeignCurrencyCodeDeposits): Boolean {
            // Cards are matched by currencyCode, which assumes one card per code in the list.
            return oldITem.currencyCode == newItem.currencyCode
        }
    }

    inner class ForeignCurrencyDepositsCurrenciesViewHolder(itemsView: View) : BaseRecyclerAdapter.BaseViewHolder<RevaluatedForeignCurrencyCodeDeposits>(itemsView) {
        private val mCurrencyBack: AppCompatImageView = itemsView.findViewById(R.id.foreign_currency_deposit_currency_symbol_background)
        private val mAccessibleView: View = itemsView.findViewById(R.id.foreign_currency_deposit_accessible)
        private val mCurrencySymbol: AppCompatTextView = itemsView.findViewById(R.id.foreign_currency_deposit_currency_symbol)
        private val mCurrencyName: AppCompatTextView = itemsView.findViewById(R.id.foreign_currency_deposit_currency_name)
        private val mTotalValue: AppCompatTextView = itemsView.findViewById(R.id.foreign_currency_deposit_total_value)
        private val mRevaluedTotalTitle: AppCompatTextView = itemsView.findViewById(R.id.foreign_currency_deposit_revalued_total_title)
        private val mRevaluedTotal: AppCompatTextView = itemsView.findViewById(R.id.foreign_currency_deposit_revalued_total)
        private val mExchangeRateTitle: AppCompatTextView = itemsView.findViewById(R.id.foreign_currency_deposit_exchange_rate_title)
        private val mExchangeRate: AppCompatTextView = itemsView.findViewById(R.id.foreign_currency_deposit_exchange_rate)
        private val mDepositsList: RecyclerView = itemsView.findViewById(R.id.foreign_currency_deposits_list)
        /**
         * This is created once when the holder is constructed, not in bind, so rebinding a
         * recycled card reuses the same nested adapter and only replaces its items.
         */
        private val mDepositsAdapter = ForeignCurrencyDepositsAdapter(lifecycle){
            deposit?.invoke(it)
        }

        override fun bind(data: RevaluatedForeignCurrencyCodeDeposits, position: Int) {
            // The symbol lookup decides the badge. A non-empty symbol is shown on the
            // currency_circle background. An empty result shows the ic_all_coins_unselected
            // drawable with no text.
            val currency = CurrencyHelper().getCurrency(data.currencyCode)
            if (currency != "") {
                mCurrencySymbol.text = currency
                mCurrencyBack.setBackgroundResource(R.drawable.currency_circle)
            } else {
                mCurrencyBack.setBackgroundResource(R.drawable.ic_all_coins_unselected)
                mCurrencySymbol.text = ""
            }
            mCurrencyName.text = data.currencyLongDescription
            // Only the first totals row feeds the card header, and no other row of that list is
            // read here.
            data.listRevaluatedForeignCurrencyTotalDepositsRows?.get(0)?.let { total ->
                mTotalValue.formatCurrency(total.revaluatedWithdrawalForeignCurrencyDepositBalanceAmount ?: "", 0.86f, currency ?: "")
                // The revalued total appears only when the amount is non-null and not 0.0, so an
                // amount of 0.0 hides both its title and its value. The title is static text with
                // the revaluation currency description substituted in. The symbol comes from
                // displayedRevaluationCurrencyCode.
                if (total.revaluatedForeignCurrencyDepositBalanceAmount != null && total.revaluatedForeignCurrencyDepositBalanceAmount != 0.0) {
                    mRevaluedTotalTitle.text = StaticDataManager.getStaticText(5664).findAndReplace(total.revaluationCurrencyShortedDescription ?: "")
                    mRevaluedTotal.formatCurrency(total.revaluatedForeignCurrencyDepositBalanceAmount.toString(), 0.86f, CurrencyHelper().getCurrency(total.displayedRevaluationCurrencyCode) ?: "")
                    mRevaluedTotalTitle.visible()
                    mRevaluedTotal.visible()
                } else {
                    // The text is cleared as well as hidden, so a recycled card shows no stale
                    // figures and the accessibility description built below gets empty strings for
                    // these fields.
                    mRevaluedTotalTitle.text = ""
                    mRevaluedTotal.text = ""
                    mRevaluedTotalTitle.visibility = View.GONE
                    mRevaluedTotal.visibility = View.GONE
                }
                // The exchange rate follows the same rule: it is shown only when non-null and not
                // 0.0f, and it is formatted with an empty prefix.
                if (total.exchangeRate != null && total.exchangeRate != 0.0f) {
                    mExchangeRateTitle.text = StaticDataManager.getStaticText(5665)
                    mExchangeRate.formatPrefixAndDecimalPoint("", total.exchangeRate.toString(), 0.86f)
                    mExchangeRateTitle.visible()
                    mExchangeRate.visible()
                } else {
                    mExchangeRateTitle.text = ""
                    mExchangeRate.text = ""
                    mExchangeRateTitle.visibility = View.GONE
                    mExchangeRate.visibility = View.GONE
                }
            }
            // Each card holds one nested adapter, which observes the same lifecycle. Clicks
            // go through the current deposit, so once clean() has nulled it, taps do nothing.
            val adapter = mDepositsAdapter
            mDepositsList.layoutManager = LinearLayoutManager(mDepositsList.context)
            // When a currency has no deposit rows the list gets no adapter, so a recycled card
            // does not keep showing the previous currency's deposits. Otherwise the reused adapter
            // is attached and receives the new rows.
            mDepositsList.adapter = adapter.takeIf { data.listRevaluatedForeignCurrencyDepositsRows != null }
            data.listRevaluatedForeignCurrencyDepositsRows?.let {
                adapter.setItems(it)
            }
            // This is built from the views' current text after every field is set, so hidden
            // fields contribute empty strings. The exchange-rate label is still appended from
            // static text even when the rate itself is hidden.
            mAccessibleView.contentDescription = mAccessibleView.context.getString(R.string.accessibility_deposit_sum) +
                    mCurrencyName.text + " " + mTotalValue.text + " " + mRevaluedTotalTitle.text + " " +  mRevaluedTotal.text + " " +
                    StaticDataManager.getStaticText(5665) + " " + mExchangeRate.text + " "
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun clean() {
        deposit = null
    }
}
