/*
 * Shows a list of currencies, each with an icon whose drawable depends on the item's selected
 * flag, and lets a tap pick one. A tap on the container, the icon or the label in a view holder
 * calls setCurrentItemAsSelected. That method rewrites the flags in the adapter's item list,
 * reports the id to the listener and rebinds every row. getSelectedCurrency reads the same flags
 * back.
 */
package com.branotec.bl.features.flows.openNewDeposit.adapter

import android.view.View

import androidx.appcompat.widget.AppCompatImageButton
import androidx.appcompat.widget.AppCompatTextView

import com.jakewharton.rxbinding2.view.RxView
import com.branotec.bl.R
import com.branotec.utils.extenssion.CurrencyHelper
import com.branotec.utils.recycler.BaseDiffUtil
import com.branotec.utils.recycler.BaseRecyclerAdapter
import com.branotec.utils.widgets.accessibility.ClickableLinearLayout

class CurrenciesAdapter(
    private val listener: ((currencyId: Int) -> Unit)
) : BaseRecyclerAdapter<CurrenciesAdapter.CurrenciesData, CurrenciesAdapter.CurrencyViewHolder, BaseDiffUtil<CurrenciesAdapter.CurrenciesData>>() {

    override fun getLayoutId(viewType: Int): Int {
        return R.layout.item_currency_selection
    }

    override fun instantiateViewHolder(view: View, viewType: Int): CurrencyViewHolder {
        return CurrencyViewHolder(view)
    }

    override fun getDiffUtilCallback(): CurrencyDiff {
        return CurrencyDiff()
    }

    inner class CurrencyViewHolder(v: View) : BaseViewHolder<CurrenciesData>(v) {

        private val mImageBtn = v.findViewById<AppCompatImageButton>(R.id.item_circle_image_btn)
        private val mText = v.findViewById<AppCompatTextView>(R.id.item_circle_text)
        private val mContainer = v.findViewById<ClickableLinearLayout>(R.id.item_circle_main_layout)

        /**
         * The drawable is chosen from isSelected on every bind, so rebinding after a flag change
         * is what swaps the selected and unselected icons.
         */
        override fun bind(data: CurrenciesData, position: Int) {

            val currencyDrawable = if (data.isSelected)
                CurrencyHelper().getDrawableCurrencySlected(data.currencyId) else
                CurrencyHelper().getDrawableCurrencyUnSlected(data.currencyId)

            mImageBtn.setBackgroundResource(currencyDrawable)

            mText.text = data.text

            // All three views lead to the same selection, so a tap anywhere on the item counts.
            RxView.clicks(mContainer)
                .subscribe { setCurrentItemAsSelected(data.currencyId) }

            RxView.clicks(mImageBtn)
                .subscribe { setCurrentItemAsSelected(data.currencyId) }

            RxView.clicks(mText)
                .subscribe { setCurrentItemAsSelected(data.currencyId) }
        }

    }

    inner class CurrencyDiff : BaseDiffUtil<CurrenciesData>() {
        override fun itemsSame(oldItem: CurrenciesData, newItem: CurrenciesData): Boolean {
            // Identity is the currency id alone, so two entries with the same id count as one
            // item.
            return oldItem.currencyId == newItem.currencyId
        }
    }

    data class CurrenciesData(
        val text: String,
        val currencyId: Int,
        var isSelected: Boolean
    )

    /**
     * For items with ids 1, 2 and 3 and a tap on 2, the flags become false, true, false. An id
     * that matches no item clears every flag. The full refresh comes after the listener call so
     * that every row redraws with the new flags.
     */
    private fun setCurrentItemAsSelected(currencyId: Int){
        mItems.forEach {
            it.isSelected = it.currencyId == currencyId
        }
        listener.invoke(currencyId)
        notifyDataSetChanged()
    }

    /**
     * Returns the id of the first selected item, or null when no item is selected.
     */
    fun getSelectedCurrency(): Int? {
        return mItems.find { it.isSelected }?.currencyId
    }

}
