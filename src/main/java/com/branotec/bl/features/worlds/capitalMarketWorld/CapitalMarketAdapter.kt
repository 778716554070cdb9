/*
 * Shows capital market holdings in a RecyclerView, with placeholder rows that shimmer while data
 * loads. Each item's isShimmer flag picks view type 0 or 2, which getLayoutId and getViewHolder
 * both map to the shimmer or the data layout and holder, so these must agree. The data holder
 * formats names, amounts, rate and portfolio share, and runs the daily percent through addPercent
 * to get text and a sign that sets the percent view's state. The adapter observes the lifecycle it
 * is given and, on destroy, drops its click callback and clears its disposables.
 */
package com.branotec.bl.features.worlds.capitalMarketWorld

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.branotec.bl.R
import com.branotec.bl.features.worlds.depositsWorld.adapters.ClickFlow
import com.branotec.utils.extenssion.CurrencyHelper
import com.branotec.utils.extenssion.formatNumbers
import com.branotec.utils.recycler.BaseDiffUtil
import com.branotec.utils.recycler.BaseRecyclerAdapter
import com.branotec.utils.recycler.BaseRecyclerAdapter.BaseViewHolder
import com.branotec.utils.widgets.CapitalMarketTextView
import com.branotec.utils.widgets.shimmer.ShimmerTextView
import io.reactivex.disposables.CompositeDisposable
import java.math.BigDecimal
import java.util.Locale

class CapitalMarketAdapter(
    private val lifecycle: Lifecycle,
    private var click: ((item: ItemCapitalMarket, clickFlow: ClickFlow) -> Unit)?
) : BaseRecyclerAdapter<ItemCapitalMarket, BaseViewHolder<ItemCapitalMarket>, CapitalMarketAdapter.TermDiff>(), LifecycleObserver {

    /**
     * clear() disposes every held disposable but leaves the container usable for new ones.
     */
    private val mCompositeDisposable: CompositeDisposable = CompositeDisposable()

    private fun getViewHolder(view: View, viewType: Int): BaseViewHolder<ItemCapitalMarket> {
        return if (viewType == 0) {
            CapitalMarketShimmerViewHolder(view)
        } else {
            CapitalMarketDataViewHolder(view)
        }
    }

    override fun getLayoutId(viewType: Int): Int {
        return if (viewType == 0) R.layout.item_capital_market_shimmer else R.layout.item_capital_market
    }

    override fun instantiateViewHolder(view: View, viewType: Int): BaseViewHolder<ItemCapitalMarket> {
        return getViewHolder(view, viewType)
    }

    /**
     * Non-shimmer items get 2, so only 0 and 2 ever reach getLayoutId and getViewHolder.
     */
    override fun getItemViewType(position: Int): Int {
        return if (mItems[position].isShimmer) 0 else 2
    }

    override fun getDiffUtilCallback(): TermDiff {
        return TermDiff()
    }

    init {
        lifecycle.addObserver(this)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onActivityDestroy() {
        // Dropping the callback releases whatever it captures once the owner is destroyed.
        click = null
        mCompositeDisposable.clear()
    }

    class TermDiff : BaseDiffUtil<ItemCapitalMarket>() {
        /**
         * Returns false for every pair, so no old item is reported as the same as a new one,
         * whatever their contents.
         */
        override fun itemsSame(oldItem: ItemCapitalMarket, newItem: ItemCapitalMarket): Boolean {
            return false
        }
    }

    inner class CapitalMarketDataViewHolder(itemsView: View) : BaseViewHolder<ItemCapitalMarket>(itemsView) {

        private val mName: AppCompatTextView = itemsView.findViewById(R.id.capital_market_item_name)
        private val mQuantityTitle: AppCompatTextView = itemsView.findViewById(R.id.capital_market_item_quantity_title)
        private val mQuantityValue: AppCompatTextView = itemsView.findViewById(R.id.capital_market_item_quantity)
        private val mLastRate: AppCompatTextView = itemsView.findViewById(R.id.capital_market_item_last_rate)
        private val mSecurityTitle: AppCompatTextView = itemsView.findViewById(R.id.capital_market_item_security_value_title)
        private val mSecurityValue: AppCompatTextView = itemsView.findViewById(R.id.capital_market_item_security_value)
        private val mDailyPercent: CapitalMarketTextView = itemsView.findViewById(R.id.capital_market_item_daily_percent)
        private val mSecurityPortfolioTitle: AppCompatTextView = itemsView.findViewById(R.id.capital_market_item_security_portfolio_title)
        private val mSecurityPortfolioValue: AppCompatTextView = itemsView.findViewById(R.id.capital_market_item_security_portfolio_value)

        @SuppressLint("SetTextI18n")
        override fun bind(data: ItemCapitalMarket, position: Int) {
            with(data) {
                mName.text = securityName
                mQuantityTitle.text = quantity
                mQuantityValue.text = eventValueAmount?.formatNumbers()
                // ILS rates show the number alone; any other code is prefixed with what
                // CurrencyHelper.getCurrencyBySwiftCode returns for it.
                if (currency.equals("ILS")) {
                    mLastRate.text = lastRate?.formatNumbers()
                } else {
                    val currencyHelper = CurrencyHelper()
                    // This local shadows the item's currency field: the lookup reads the field,
                    // and the template below uses the local.
                    val currency = currencyHelper.getCurrencyBySwiftCode(currency)
                    mLastRate.text = "$currency${lastRate?.formatNumbers()}"
                }
                mSecurityTitle.text = securityValueTitle
                mSecurityValue.text = securityValueAmount?.formatNumbers()
                // addPercent returns a non-null pair on both return paths, so this block runs
                // whenever the call returns; a null percent gives empty text and the zero state.
                addPercent(mDailyPercent.context, dailyPercent)?.let {
                    mDailyPercent.text = it.second + (it.first ?: "")
                    // The sign picks the view state: "+" positive, "-" negative, empty for zero;
                    // the other state is switched off before the chosen one is set.
                    when (it.second) {
                        "+" -> {
                            mDailyPercent.setZeroState(false)
                            mDailyPercent.setPositiveState(true)
                        }
                        "-" -> {
                            mDailyPercent.setZeroState(false)
                            mDailyPercent.setPositiveState(false)
                        }
                        "" -> {
                            mDailyPercent.setPositiveState(false)
                            mDailyPercent.setZeroState(true)
                        }
                    }
                }
                mSecurityPortfolioTitle.text = securityPortfolio
                mSecurityPortfolioValue.text = mSecurityPortfolioValue.context.getString(R.string.general_percentage, securityPortfolioPercent?.formatNumbers())

            }
        }
    }

    inner class CapitalMarketShimmerViewHolder(itemsView: View) : BaseViewHolder<ItemCapitalMarket>(itemsView) {

        private val mShimmer1: ShimmerTextView = itemsView.findViewById(R.id.capital_market_item_shimmer_1)
        private val mShimmer2: ShimmerTextView = itemsView.findViewById(R.id.capital_market_item_shimmer_2)
        private val mShimmer3: ShimmerTextView = itemsView.findViewById(R.id.capital_market_item_shimmer_3)

        override fun bind(data: ItemCapitalMarket, position: Int) {
            mShimmer1.startShimmering()
            mShimmer2.startShimmering()
            mShimmer3.startShimmering()
        }
    }

    /**
     * Returns the formatted absolute value and the sign separately, so the caller writes the sign
     * first and styles the view by it. Example: "-1.235" is negative, becomes 1.235, formats to
     * "1.24" because Formatter rounds BigDecimal half up, and is returned inside
     * general_percentage with prefix "-".
     */
    private fun addPercent(context: Context, moneyPercent: String?): Pair<String?, String>? {
        var prefix: String

        if (moneyPercent == null) return Pair(null, "")
        // A string BigDecimal cannot parse throws NumberFormatException here.
        var formattedPercent = BigDecimal(moneyPercent)
        if (formattedPercent > BigDecimal.ZERO) {
            prefix = "+"
        } else if (formattedPercent < BigDecimal.ZERO) {
            // Negating keeps a second minus out of the formatted text, since the sign travels in
            // the prefix.
            formattedPercent = formattedPercent.multiply(BigDecimal.valueOf(-1))
            prefix = "-"
        } else {
            prefix = ""
        }
        // Locale.US fixes a dot as decimal separator on any device locale. The sign is chosen
        // before rounding, so "0.004" formats to "0.00" but keeps prefix "+".
        val numberStr = String.format(Locale.US, "%.2f", formattedPercent)
        return Pair(context.getString(R.string.general_percentage, numberStr), prefix)
    }
}
