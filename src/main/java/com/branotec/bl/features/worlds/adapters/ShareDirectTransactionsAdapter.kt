/*
 * Renders every direct transaction item with one share layout and ignores the header flag, showing
 * the sum, currency, short date and merchant name. Each field reads through the optional
 * directItem, so a missing part leaves that text null.
 */
package com.branotec.bl.features.worlds.adapters

import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import com.branotec.bl.R
import com.branotec.bl.model.response.checkingAccount.DirectTransactionItem
import com.branotec.utils.extenssion.CurrencyHelper
import com.branotec.utils.extenssion.dateFormat
import com.branotec.utils.extenssion.formatCurrencyWithDoubleZero
import com.branotec.utils.recycler.BaseDiffUtil
import com.branotec.utils.recycler.BaseRecyclerAdapter

class ShareDirectTransactionsAdapter : BaseRecyclerAdapter<DirectTransactionItem, BaseRecyclerAdapter.BaseViewHolder<DirectTransactionItem>, ShareDirectTransactionsAdapter.ShareDirectTransactionsRespondDiff>() {


    override fun getLayoutId(position: Int) = R.layout.direct_transaction_share_item

    /**
     * Every position gets the same holder, so header items are bound as regular rows.
     */
    override fun instantiateViewHolder(view: View, position: Int): BaseViewHolder<DirectTransactionItem> = DirectsTransactionItemViewHolder(view)

    override fun getDiffUtilCallback() = ShareDirectTransactionsRespondDiff()

    inner class DirectsTransactionItemViewHolder(itemsView : View):BaseViewHolder<DirectTransactionItem>(itemsView) {
        private val mTransactionSum: AppCompatTextView = itemsView.findViewById(R.id.direct_transaction_sum)
        private val mTransactionCurrency: AppCompatTextView = itemsView.findViewById(R.id.direct_transaction_currency)
        private val mTransactionDate: AppCompatTextView = itemsView.findViewById(R.id.direct_transaction_date)
        private val mMerchantName: AppCompatTextView = itemsView.findViewById(R.id.direct_transaction_merchant_name)

        override fun bind(data: DirectTransactionItem, position: Int) {
            mTransactionSum.text = data.directItem?.originalAmount?.formatCurrencyWithDoubleZero("")

            // The currency comes from the debit amount's currency, not from originalAmount. It can
            // be null when any link in that chain is missing, and getCurrency then receives that
            // null.
            mTransactionCurrency.text = CurrencyHelper().getCurrency(data.directItem?.debitAmountOffsetDiscount?.currency)

            // Reformats the server date from yyyy-MM-dd to dd.MM, which drops the year.
            mTransactionDate.text = data.directItem?.transactionDate?.dateFormat("yyyy-MM-dd","dd.MM")

            mMerchantName.text = data.directItem?.merchantName
        }
    }

    inner class ShareDirectTransactionsRespondDiff : BaseDiffUtil<DirectTransactionItem>() {
        /**
         * As in the other adapter, two items count as the same only when equals returns true.
         */
        override fun itemsSame(oldItem: DirectTransactionItem, newItem: DirectTransactionItem): Boolean {
            return oldItem == newItem
        }
    }
}
