/*
 * Shows one row per deposit product: a header with the product name and a subtitle, and under it a
 * nested vertical list of that product's currency deposits. Each bind creates a
 * ForeignCurrencyDepositCurrenciesAdapter that shares this adapter's lifecycle. Taps in that
 * nested list are forwarded to the single deposit callback given to the constructor. When clean()
 * receives ON_DESTROY it clears the callback, and later taps in any nested list then do nothing.
 */
package com.branotec.bl.features.worlds.foreignCurrencyDepositsWorld.adapter

import android.os.Build
import android.view.View

import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.branotec.bl.R
import com.branotec.bl.data.StaticDataManager
import com.branotec.bl.model.response.foreignCurrencyDepositsWorld.RevaluatedForeignCurrencyDepositProductSerialId
import com.branotec.bl.model.response.foreignCurrencyDepositsWorld.RevaluatedForeignCurrencyDepositsRows
import com.branotec.utils.recycler.BaseDiffUtil
import com.branotec.utils.recycler.BaseRecyclerAdapter

class ForeignCurrencyDepositTypesAdapter(val lifecycle: Lifecycle,
                                          deposit: ((RevaluatedForeignCurrencyDepositsRows) -> Unit)?
) : BaseRecyclerAdapter<RevaluatedForeignCurrencyDepositProductSerialId, ForeignCurrencyDepositTypesAdapter.ForeignCurrencyDepositTypesViewHolder,
        ForeignCurrencyDepositTypesAdapter.TermDiff>(), LifecycleObserver {

    /**
     * The setter is private so only clean() can drop the callback. The nested lambdas read this
     * property when a tap happens rather than copying it at bind time, so clearing it also
     * silences rows that are already bound.
     */
    var deposit: ((RevaluatedForeignCurrencyDepositsRows) -> Unit)? = deposit
        private set

    override fun getLayoutId(viewType: Int): Int {
        return R.layout.item_foreign_currency_deposit_world_deposit_type
    }

    override fun getDiffUtilCallback() = TermDiff()

    override fun instantiateViewHolder(view: View, viewType: Int): ForeignCurrencyDepositTypesViewHolder {
        return ForeignCurrencyDepositTypesViewHolder(view)
    }

    inner class ForeignCurrencyDepositTypesViewHolder(itemsView: View) : BaseViewHolder<RevaluatedForeignCurrencyDepositProductSerialId>(itemsView) {

        private val mBkg = itemsView.findViewById<View>(R.id.foreign_currency_deposit_deposit_type_item_header_background)
        private val mTitle: AppCompatTextView = itemsView.findViewById(R.id.foreign_currency_deposit_deposit_type_item_blue_header_title)
        private val mSubTitle: AppCompatTextView = itemsView.findViewById(R.id.foreign_currency_deposit_deposit_type_item_blue_header_sub_title)

        private val mDepositCurrenciesList: RecyclerView = itemsView.findViewById(R.id.foreign_currency_deposit_deposit_type_item_list)


        override fun bind(data: RevaluatedForeignCurrencyDepositProductSerialId, position: Int) {
            mTitle.text = data.fullProductName
            mBkg.contentDescription = "${data.fullProductName} ${mSubTitle.text}"

            // Each group of five account type codes shares one static text as the subtitle. Any
            // other code, for example 999, falls to the else branch and shows packageName instead.
            when (data.detailedAccountTypeCode) {
                143, 182, 242, 311, 751 -> mSubTitle.text = StaticDataManager.getStaticText(5660)
                106, 196, 208, 312, 752 -> mSubTitle.text = StaticDataManager.getStaticText(5661)
                124, 162, 225, 313, 753 -> mSubTitle.text = StaticDataManager.getStaticText(5662)
                122, 166, 223, 314, 754 -> mSubTitle.text = StaticDataManager.getStaticText(5663)
                else -> mSubTitle.text = data.packageName
            }
            // This is built after the when block so the spoken description uses the subtitle
            // chosen for this item.
            mBkg.contentDescription = "${data.fullProductName} ${mSubTitle.text}"

            // isAccessibilityHeading exists only from API 28 (P), so older devices skip marking
            // the header as a heading.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                mBkg.isAccessibilityHeading = true
            }


            // A fresh nested adapter is made on every bind, so a recycled holder replaces the
            // previous product's list rather than reusing its adapter.
            val adapterDepositCurrenciesList = ForeignCurrencyDepositCurrenciesAdapter(lifecycle)
            { data1 ->
                deposit?.let {
                    it(data1)
                }
            }
            mDepositCurrenciesList.layoutManager = LinearLayoutManager(mDepositCurrenciesList.context)
            mDepositCurrenciesList.apply {
                adapter = adapterDepositCurrenciesList
            }

            // A product with no currency list leaves the new nested adapter empty.
            data.listRevaluatedForeignCurrencyCodeDeposits?.let {
                adapterDepositCurrenciesList.setItems(it)
            }
        }

    }

    /**
     * Two products count as the same row when their fullProductName values are equal, so products
     * with identical names are matched to each other by the diff.
     */
    class TermDiff : BaseDiffUtil<RevaluatedForeignCurrencyDepositProductSerialId>() {
        override fun itemsSame(oldITem: RevaluatedForeignCurrencyDepositProductSerialId,
                               newItem: RevaluatedForeignCurrencyDepositProductSerialId): Boolean {
            return oldITem.fullProductName == newItem.fullProductName
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun clean() {
        deposit = null
    }

}
