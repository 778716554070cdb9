/*
 * Shows custody-check entries in a RecyclerView as three row kinds: a header row with static
 * texts, a year row showing the item's year, and a per-date row summarizing that date's cheques.
 * getItemViewType picks the kind from the item's isHeaderItem and isYearItem flags.
 * onCreateViewHolder inflates the matching binding, and onBindViewHolder casts the holder and
 * binds it. Date rows subscribe to throttled click streams, and those subscriptions are kept in
 * one shared CompositeDisposable that is cleared when the adapter is detached from its
 * RecyclerView.
 */
package com.branotec.bl.features.flows.custodyChecks.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.jakewharton.rxbinding2.view.RxView
import com.branotec.bl.data.StaticDataManager
import com.branotec.bl.databinding.CustodyChecksHeaderItemBinding
import com.branotec.bl.databinding.CustodyChecksListItemBinding
import com.branotec.bl.databinding.CustodyChecksYearItemBinding
import com.branotec.bl.model.response.custodyChecks.CustodyChecksListItem
import com.branotec.networkmanager.Constants
import com.branotec.utils.extenssion.CurrencyHelper
import com.branotec.utils.extenssion.extractDayFromDateServerFormat
import com.branotec.utils.extenssion.findAndReplace
import com.branotec.utils.extenssion.formatCurrencyWithDoubleZero
import com.branotec.utils.extenssion.getShortedTextDateInHebrew
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit

class CustodyChecksAdapter : ListAdapter<CustodyChecksListItem,RecyclerView.ViewHolder>(CustodyChecksDiffer()) {

    /**
     * Receives the tapped date row's item; while null, taps are ignored.
     */
    var onItemPressedListener : ((item : CustodyChecksListItem) -> Unit)? = null
    /**
     * Holds every date row's click subscription; each holder removes, and so disposes, its
     * previous one before adding a new one, so rebinding a holder never stacks listeners.
     */
    private val mDisposables = CompositeDisposable()

    class CustodyChecksDiffer : DiffUtil.ItemCallback<CustodyChecksListItem>(){
        override fun areItemsTheSame(
            oldItem: CustodyChecksListItem,
            newItem: CustodyChecksListItem
        ): Boolean {
            // Identity uses equals, so any changed field makes DiffUtil treat the row as removed
            // and re-inserted rather than updated in place.
            return oldItem == newItem
        }

        override fun areContentsTheSame(
            oldItem: CustodyChecksListItem,
            newItem: CustodyChecksListItem
        ): Boolean {
            // Only reached after areItemsTheSame returned true, so with the same equals check this
            // always returns true.
            return oldItem == newItem
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {

        return when (viewType){
            HEADER_ITEM_TYPE -> {
                val headerItemBinding = CustodyChecksHeaderItemBinding.inflate(
                    LayoutInflater.from(parent.context), parent, false
                )
                CustodyChecksHeaderViewHolder(headerItemBinding)
            }
            YEAR_ITEM_TYPE -> {
                val yearsHeaderItemBinding = CustodyChecksYearItemBinding.inflate(
                    LayoutInflater.from(parent.context), parent, false)
                CustodyChecksYearViewHolder(yearsHeaderItemBinding)
            }
            else -> {
                val custodyChecksListItemBinding = CustodyChecksListItemBinding.inflate(
                    LayoutInflater.from(parent.context), parent, false
                )
                CustodyChecksItemViewHolder(custodyChecksListItemBinding)
            }
        }
    }

    override fun getItemViewType(position: Int): Int {
        return when {
            // The header flag is checked first, so an item flagged as both header and year is
            // shown as a header.
            getItem(position).isHeaderItem -> HEADER_ITEM_TYPE
            getItem(position).isYearItem -> YEAR_ITEM_TYPE
            else -> DATE_ITEM_TYPE
        }
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        // Disposes all row click subscriptions; clear, unlike dispose, leaves the composite usable
        // if the adapter is attached again.
        mDisposables.clear()
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val viewType = getItemViewType(position)

        // The as? casts leave a holder of an unexpected class unbound instead of throwing.
        if (viewType == HEADER_ITEM_TYPE){
            (holder as? CustodyChecksHeaderViewHolder)?.bind()
        } else if (getItemViewType(position) == YEAR_ITEM_TYPE){
            (holder as? CustodyChecksYearViewHolder)?.bind(getItem(position))

        } else if (getItemViewType(position) == DATE_ITEM_TYPE){
            (holder as? CustodyChecksItemViewHolder)?.bind(getItem(position))
        }
    }

    inner class CustodyChecksHeaderViewHolder(private val binding : CustodyChecksHeaderItemBinding) : RecyclerView.ViewHolder(binding.root){

        fun bind(){
            // Header texts come from StaticDataManager, not from the item.
            binding.custodyCheckItemTitle.text = StaticDataManager.getStaticText(5901)
            binding.custodyCheckItemSubTitle.text = StaticDataManager.getStaticText(5916)
        }
    }

    inner class CustodyChecksYearViewHolder(private val binding: CustodyChecksYearItemBinding) : RecyclerView.ViewHolder(binding.root){

        fun bind(custodyChecksListItem: CustodyChecksListItem){
            binding.custodyChecksYearItem.text = custodyChecksListItem.year
        }
    }

    inner class CustodyChecksItemViewHolder(private val binding : CustodyChecksListItemBinding) : RecyclerView.ViewHolder(binding.root){

        private var clickDisposable: Disposable? = null

        fun bind(custodyChecksListItem: CustodyChecksListItem){
            // The payment date is read as yyyyMMdd; a null chequesPerDateList or date leaves the
            // text null, which shows as empty.
            binding.custodyCheckItemDayOfMonth.text = custodyChecksListItem.chequesPerDateList?.paymentDate?.extractDayFromDateServerFormat("yyyyMMdd" )
            // The month name is set only when the static month-name table is loaded; otherwise the
            // text is null.
            binding.custodyCheckItemMonthText.text = StaticDataManager.mutualStaticData?.hebrewShortMonthsNames?.let {
                custodyChecksListItem.chequesPerDateList?.paymentDate?.getShortedTextDateInHebrew(it, "yyyyMMdd")
            }
            binding.custodyCheckItemNumOfChecks.text = getNumOfChecksString(custodyChecksListItem.chequesPerDateList?.chequesInCustodyCounterPerPeriod)
            binding.custodyCheckItemSumMessageText.text = getSumMessageText(custodyChecksListItem.chequesPerDateList?.chequesInCustodyCounterPerPeriod)
            binding.custodyCheckItemSum.text = custodyChecksListItem.chequesPerDateList?.totalChequesAmountPerPeriod?.formatCurrencyWithDoubleZero("")

            // The currency comes from a fixed argument, not from the item.
            binding.custodyCheckItemCurrency.text = CurrencyHelper().getCurrency (1).toString()
            // RecyclerView reuses holders for other positions, so the old item's subscription must
            // go before a new one is made.
            clickDisposable?.let { mDisposables.remove(it) }
            val disposable = RxView
                .clicks(itemView)
                .throttleFirst(Constants.BUTTON_DURATION.toLong(), TimeUnit.MILLISECONDS)
                .subscribe {
                    // The listener is read at click time, so setting it after binding still takes
                    // effect; the item is the one captured at this bind.
                    onItemPressedListener?.invoke(custodyChecksListItem)
                }
            clickDisposable = disposable
            mDisposables.add(disposable)

        }

        /**
         * Gives the static text only for more than one cheque: null, 0 or 1 give "", while 3 gives
         * the text.
         */
        private fun getSumMessageText(integer: Int?): String {
            return if (integer == null || (integer) <= 1) {
                ""
            } else {
                StaticDataManager.getStaticText(5905)
            }

        }

        /**
         * Uses the same threshold; for 3, the string "3" is substituted into the static template
         * by findAndReplace.
         */
        private fun getNumOfChecksString (integer: Int?) : String {

            return if (integer == null || (integer) <= 1) {
                ""
            } else {
                StaticDataManager.getStaticText(5918).findAndReplace(integer.toString())
            }
        }
    }

    companion object{
        /**
         * Returned by getItemViewType and matched in onCreateViewHolder and onBindViewHolder.
         */
        private const val HEADER_ITEM_TYPE = 0
        private const val YEAR_ITEM_TYPE = 1
        private const val DATE_ITEM_TYPE = 2
    }
}
