/*
 * Shows a list of string pairs as two kinds of row. A pair whose second value is empty becomes a
 * year header that shows only its first string. Any other pair becomes a date and amount line,
 * with the second string formatted as currency. The adapter registers itself on the lifecycle
 * passed to its constructor, and the view-type constants chosen in getItemViewType pick both the
 * layout and the holder.
 */
package com.branotec.bl.features.common.adapters

import android.view.View

import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver

import com.branotec.bl.R
import com.branotec.utils.extenssion.formatCurrency
import com.branotec.utils.recycler.BaseDiffUtil
import com.branotec.utils.recycler.BaseRecyclerAdapter

class GeneralDateAndAmountAdapter constructor(lifecycle: Lifecycle) :
	BaseRecyclerAdapter<Pair<String, String>, BaseRecyclerAdapter.BaseViewHolder<Pair<String, String>>, GeneralDateAndAmountAdapter.TermDiff>(),
	LifecycleObserver {

	private var YEAR_LINE: Int = 0
	private val DATE_AND_AMOUNT: Int = 1

	init {
		lifecycle.addObserver(this)
	}

	/**
	 * Example: ("label", "") maps to YEAR_LINE (0), while ("label", "12.50") maps to
	 * DATE_AND_AMOUNT (1).
	 */
	override fun getItemViewType(position: Int): Int {
		return when(mItems[position].second == "") {
			true -> YEAR_LINE
			false -> DATE_AND_AMOUNT
		}
	}

	override fun getDiffUtilCallback(): TermDiff = TermDiff()

	/**
	 * The position argument is compared with the view-type constants, so it is treated as a view
	 * type rather than a list index; any other value falls back to the amount holder.
	 */
	private fun getViewHolder(view: View, position: Int): BaseViewHolder<Pair<String, String>> {
		return if (position == YEAR_LINE) {
			YearLineHolder(view)
		} else if (position == DATE_AND_AMOUNT) {
			GeneralTextAndAmountViewHolder(view)
		} else {
			GeneralTextAndAmountViewHolder(view)
		}
	}

	/**
	 * As in getViewHolder, the argument is matched as a view type, and YEAR_LINE selects the small
	 * year layout.
	 */
	override fun getLayoutId(position: Int): Int {
		return when {
			position == YEAR_LINE -> R.layout.item_small_year
			position == DATE_AND_AMOUNT -> R.layout.item_date_and_amount_line
			else -> R.layout.item_date_and_amount_line
		}
	}

	override fun instantiateViewHolder(view: View, position: Int): BaseViewHolder<Pair<String, String>> {
		return getViewHolder(view, position)
	}

	inner class GeneralTextAndAmountViewHolder(itemsView: View) : BaseViewHolder<Pair<String, String>>(itemsView) {
		private var mDate: AppCompatTextView = itemsView.findViewById(R.id.item_date_and_amount_line_date_text)
		private var mAmount: AppCompatTextView = itemsView.findViewById(R.id.item_date_and_amount_line_amount_text)

		override fun bind(data: Pair<String, String>, position: Int) {
			mDate.text = data.first
			mAmount.formatCurrency(data.second, 0.8f)
		}
	}

	inner class YearLineHolder(itemsView: View) : BaseViewHolder<Pair<String, String>>(itemsView) {
		private val mYearLine: AppCompatTextView = itemsView.findViewById(R.id.general_year_item)

		override fun bind(data: Pair<String, String>, position: Int) {
			mYearLine.text = data.first
		}
	}


	class TermDiff : BaseDiffUtil<Pair<String, String>>() {
		/**
		 * Two rows count as the same item only when both strings are equal.
		 */
		override fun itemsSame(oldITem: Pair<String, String>, newItem: Pair<String, String>): Boolean {
			return oldITem == newItem
		}
	}
}
