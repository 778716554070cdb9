/*
 * Shows mortgage payment rows in a RecyclerView through the shared base adapter, which gets its
 * diff callback, row layout and view holders from the overrides here. Each PaymentData fills one
 * row: the amount string is formatted as currency, the month text is shown as given, and the year
 * label appears only when isYear is true.
 */
package com.branotec.bl.model.response.mortgageWorld

import android.view.View

import androidx.appcompat.widget.AppCompatTextView

import com.branotec.bl.R
import com.branotec.utils.extenssion.formatCurrency
import com.branotec.utils.extenssion.gone
import com.branotec.utils.extenssion.visible
import com.branotec.utils.recycler.BaseDiffUtil
import com.branotec.utils.recycler.BaseRecyclerAdapter

class PaymentsAdapter :
    BaseRecyclerAdapter<PaymentsAdapter.PaymentData, PaymentsAdapter.PaymentsAdapterViewHolder, BaseDiffUtil<PaymentsAdapter.PaymentData>>() {

    override fun getDiffUtilCallback(): PaymentDiff = PaymentDiff()

    override fun getLayoutId(viewType: Int): Int = R.layout.item_mortgage_payment

    override fun instantiateViewHolder(
        view: View,
        viewType: Int
    ) = PaymentsAdapterViewHolder(view)

    data class PaymentData(
        val isYear: Boolean = false,
        val year: String = "",
        val month: String = "",
        val amount: String = "",
    )

    inner class PaymentsAdapterViewHolder(v: View) : BaseViewHolder<PaymentData>(v) {
        private val mAmount = v.findViewById<AppCompatTextView>(R.id.mortgage_amount_tv)
        private val mMonth = v.findViewById<AppCompatTextView>(R.id.mortgage_month_tv)
        private val mYear = v.findViewById<AppCompatTextView>(R.id.mortgage_year_tv)

        // Rows are recycled, so the else branch must hide the year view; otherwise a row reused
        // from a year-flagged item would keep showing the old year.
        override fun bind(data: PaymentData, position: Int) {
            mAmount.text = data.amount.formatCurrency()
            mMonth.text = data.month

            if (data.isYear) {
                mYear.text = data.year
                mYear.visible()
            } else {
                mYear.gone()
            }
        }
    }

    inner class PaymentDiff : BaseDiffUtil<PaymentData>() {
        /**
         * Items match only when all four fields are equal, so changing any one of them makes the
         * diff treat the row as a different item.
         */
        override fun itemsSame(oldItem: PaymentData, newItem: PaymentData) = oldItem == newItem
    }
}
