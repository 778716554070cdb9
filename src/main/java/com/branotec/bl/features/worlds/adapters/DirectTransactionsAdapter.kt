/*
 * Shows direct transactions as a list that mixes header rows and transaction rows, chosen for each
 * item by its isHeader flag. getItemViewType maps each item to view type 0 or 1, and the layout
 * and view holder choices then branch on that value. Header rows show a title filled with a date
 * and a reference number. Transaction rows show the day, a Hebrew short month, the merchant and
 * the amount. Optional fields are cleared before they are set, so recycled views keep no stale
 * text.
 */
package com.branotec.bl.features.worlds.adapters

import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.branotec.bl.R
import com.branotec.bl.data.StaticDataManager
import com.branotec.bl.model.response.checkingAccount.DirectTransactionItem
import com.branotec.utils.extenssion.extractDayFromDateServerFormat
import com.branotec.utils.extenssion.findAndReplace
import com.branotec.utils.extenssion.formatCurrency
import com.branotec.utils.extenssion.getShortedTextDateInHebrew
import com.branotec.utils.extenssion.invisible
import com.branotec.utils.recycler.BaseDiffUtil
import com.branotec.utils.recycler.BaseRecyclerAdapter

class DirectTransactionsAdapter : BaseRecyclerAdapter<DirectTransactionItem, BaseRecyclerAdapter.BaseViewHolder<DirectTransactionItem>,
        DirectTransactionsAdapter.DirectTransactionsRespondDiff>() {
    /**
     * View type constants: 0 marks header rows and 1 marks regular transaction rows.
     */
    private var HEADER = 0
    private var LIST_ITEM = 1

    override fun getItemViewType(position: Int): Int = if (mItems[position].isHeader) HEADER else LIST_ITEM

    /**
     * The argument is compared with HEADER, so 0 picks the header layout and every other value
     * picks the transaction row layout.
     */
    override fun getLayoutId(position: Int) = if (position == HEADER) {
        R.layout.direct_transaction_header_item
    } else {
        R.layout.transaction_list_item
    }

    /**
     * This must branch the same way as getLayoutId; otherwise a holder's findViewById lookups
     * would return null into non-null fields and throw.
     */
    override fun instantiateViewHolder(view: View,
                                       position: Int): BaseViewHolder<DirectTransactionItem> =
            if (position == HEADER) DirectHeaderItemViewHolder(view) else DirectTransactionItemViewHolder(view)

    override fun getDiffUtilCallback(): DirectTransactionsRespondDiff =
            DirectTransactionsRespondDiff()


    inner class DirectHeaderItemViewHolder(itemsView: View) : BaseViewHolder<DirectTransactionItem>(itemsView) {
        private val mTitleText: AppCompatTextView = itemsView.findViewById(R.id.direct_header_item_title)
        private val mReferenceText: AppCompatTextView = itemsView.findViewById(R.id.direct_header_item_reference_text)
        private val mReferenceNumber: AppCompatTextView = itemsView.findViewById(R.id.direct_header_item_reference_number)

        override fun bind(data: DirectTransactionItem, position: Int) {

            // The date is substituted into the static text template. Without a date, the title
            // text is cleared here.
            mTitleText.text = null
            data.originalEventCreateDate?.let {
                mTitleText.text = StaticDataManager.getStaticText(8451).findAndReplace(it)
            }

            mReferenceNumber.text = data.referenceNumber

            mReferenceText.text = StaticDataManager.getStaticText(109)
        }
    }

    inner class DirectTransactionItemViewHolder(itemsView: View) : BaseViewHolder<DirectTransactionItem>(itemsView) {

        private val day: AppCompatTextView = itemsView.findViewById(R.id.transaction_item_day_of_month)
        private val month: AppCompatTextView = itemsView.findViewById(R.id.transaction_item_month_text)
        private val merchantName: AppCompatTextView = itemsView.findViewById(R.id.transaction_item_title_text)
        private val amount: AppCompatTextView = itemsView.findViewById(R.id.transaction_item_sum)
        private val arrowIcon: AppCompatImageView = itemsView.findViewById(R.id.custody_check_item_arrow_image)

        override fun bind(data: DirectTransactionItem, position: Int) {
            // The day of month is parsed from the server's yyyy-MM-dd date; with no directItem or
            // no date, the text becomes null.
            day.text = data.directItem?.transactionDate?.extractDayFromDateServerFormat("yyyy-MM-dd")
            // Month names come from the mutual static data; if they are not loaded, the month text
            // is cleared even when a date exists.
            month.text = StaticDataManager.mutualStaticData?.hebrewShortMonthsNames?.let { hebMonths -> data.directItem?.transactionDate?.getShortedTextDateInHebrew(hebMonths, "yyyy-MM-dd") }
            merchantName.text = data.directItem?.merchantName
            // The amount is cleared, then set only when originalAmount is present.
            amount.text = null
            data.directItem?.originalAmount?.let { amount.formatCurrency(it, 0.7f) }
            // The arrow is hidden on every transaction row.
            arrowIcon.invisible()
        }
    }

    inner class DirectTransactionsRespondDiff : BaseDiffUtil<DirectTransactionItem>() {
        /**
         * Two items count as the same only when equals returns true for them.
         */
        override fun itemsSame(oldItem: DirectTransactionItem, newItem: DirectTransactionItem): Boolean {
            return oldItem == newItem
        }
    }
}
