/*
 * Shows a list of GeneralOption rows in which the selected row gets a check image and a regular
 * font. Rows flagged as error or shimmer, or with empty text, get their own layouts and holders.
 * initFilterList stores the full list in mFilteredList, and CustomFilter rebuilds the shown items
 * from it, then reports the new count through itemCount. A click on a text row marks it selected
 * in both lists and reports an index through onClick. The adapter observes the given lifecycle,
 * and on ON_DESTROY it drops its click subscriptions and onClick.
 */
package com.velvitra.base.adapters

import android.view.View
import android.widget.Filter
import android.widget.Filterable
import androidx.annotation.FontRes
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.res.ResourcesCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.velvitra.R
import com.velvitra.base.model.GeneralOption
import com.jakewharton.rxbinding2.view.RxView
import com.branotec.networkmanager.Constants
import com.branotec.utils.recycler.BaseDiffUtil
import com.branotec.utils.recycler.BaseRecyclerAdapter
import com.branotec.utils.widgets.shimmer.ShimmerTextView
import io.reactivex.disposables.CompositeDisposable
import java.util.concurrent.TimeUnit

class GeneralTextAndVSignAdapter(
    lifecycle: Lifecycle,
    var itemCount: ((Int) -> Unit)? = null,
    var onClick: ((Int) -> Unit)? = null
) : BaseRecyclerAdapter<GeneralOption, BaseRecyclerAdapter.BaseViewHolder<GeneralOption>, GeneralTextAndVSignAdapter.TermDiff>(),
    LifecycleObserver, Filterable {

    /**
     * Collects the click subscriptions made in bind. Each bind adds one, and they are cleared only
     * in onActivityDestroy.
     */
    private val mCompositeDisposable = CompositeDisposable()

    /**
     * The full list that the filter searches. It is replaced only by initFilterList.
     */
    private var mFilteredList: ArrayList<GeneralOption> = arrayListOf()

    init {
        // Registering here lets onActivityDestroy run when the lifecycle reaches ON_DESTROY.
        lifecycle.addObserver(this)
    }

    override fun getLayoutId(itemViewType: Int): Int {
        return when (itemViewType) {
            GENERAL_SHIMMER_TYPE -> {
                R.layout.item_checking_account_shimmering
            }
            GENERAL_EMPTY -> {
                R.layout.item_empty_view
            }
            GENERAL_ERROR -> {
                R.layout.item_general_error_text
            }
            else -> {
                R.layout.item_general_text_and_v_sign
            }
        }
    }

    override fun getDiffUtilCallback() = TermDiff()

    override fun instantiateViewHolder(itemView: View, itemViewType: Int): BaseViewHolder<GeneralOption> {
        return getViewHolder(itemView, itemViewType)
    }

    /**
     * The holder for each view type must match the layout picked in getLayoutId, because each
     * holder looks up view ids from that layout.
     */
    private fun getViewHolder(itemView: View, itemViewType: Int): BaseViewHolder<GeneralOption> {
        return when (itemViewType) {
            GENERAL_SHIMMER_TYPE -> {
                GeneralTextAndVSignShimmerHolder(itemView)
            }
            GENERAL_EMPTY -> {
                GeneralEmptyViewHolder(itemView)
            }
            GENERAL_ERROR -> {
                GeneralTextAndVSignErrorHolder(itemView)
            }
            else -> {
                TerminalCurrencyViewHolder(itemView)
            }
        }
    }

    fun initFilterList(list: ArrayList<GeneralOption>) {
        mFilteredList = list
        setItems(mFilteredList)
    }

    inner class TerminalCurrencyViewHolder(itemsView: View) : BaseViewHolder<GeneralOption>(itemsView) {

        private val mTitle = itemsView.findViewById<AppCompatTextView>(R.id.general_adapter_title)
        private val mVSign = itemsView.findViewById<AppCompatImageView>(R.id.general_adapter_image)

        override fun bind(data: GeneralOption, position: Int) {
            mTitle.text = data.text

            if (data.isSelected) {
                changeItemFont(R.font.font_branotec_regular)
                mVSign.setImageResource(R.drawable.ic_mark_v)
            } else {
                changeItemFont(R.font.font_branotec_light)
                // Resource 0 clears the check image when the view is reused for an unselected row.
                mVSign.setImageResource(0)
            }
            // When contentDesc is null, the recycled view keeps its previous description.
            if (data.contentDesc != null) {
                mTitle.contentDescription = data.contentDesc
            }

            // The position is captured at bind time. The reported index is originalPosition unless
            // that is -1, in which case the shown position is used.
            mCompositeDisposable.add(
                RxView.clicks(itemView)
                    .throttleFirst(Constants.BUTTON_DURATION.toLong(), TimeUnit.MILLISECONDS)
                    .subscribe {
                        setButtonSelected(position)
                        onClick?.invoke( if (data.originalPosition != -1) data.originalPosition else position)
                    })
        }

        private fun changeItemFont(@FontRes talFont: Int) {
            mTitle.typeface = ResourcesCompat.getFont(mTitle.context, talFont)
        }

        // Selects the clicked item in the full list and among the shown items.
        private fun setButtonSelected(position: Int) {
            // Selection in the full list matches on both text and contentDesc of the clicked row.
            // Every full-list item equal on both fields is therefore marked, and all others are
            // cleared.
            mFilteredList.map { mFilteredItem ->
                mFilteredItem.isSelected = mFilteredItem.text == mItems[position].text && mFilteredItem.contentDesc == mItems[position].contentDesc
            }
            // In the shown list, only the clicked row ends up selected.
            mItems.map {
                it.isSelected = false
            }
            mItems[position].isSelected = true
            // Rebinds every shown row so that fonts and check images follow the new selection.
            notifyItemRangeChanged(0, mItems.size)
        }
    }

    inner class GeneralEmptyViewHolder(itemsView: View) : BaseViewHolder<GeneralOption>(itemsView) {
        override fun bind(data: GeneralOption, position: Int) {}
    }

    inner class GeneralTextAndVSignShimmerHolder(itemsView: View) : BaseViewHolder<GeneralOption>(itemsView) {

        private val mShimmerTitle = itemsView.findViewById<ShimmerTextView>(R.id.item_checking_account_shimmer)

        override fun bind(data: GeneralOption, position: Int) {

            mShimmerTitle.startShimmering()
        }
    }

    inner class GeneralTextAndVSignErrorHolder(itemsView: View) : BaseViewHolder<GeneralOption>(itemsView) {

        private val mError =
            itemsView.findViewById<AppCompatTextView>(R.id.checking_account_filter_dialog_filter_error_state_text)

        override fun bind(data: GeneralOption, position: Int) {}
    }

    class TermDiff : BaseDiffUtil<GeneralOption>() {
        /**
         * Rows count as the same item when their text is equal.
         */
        override fun itemsSame(oldITem: GeneralOption, newItem: GeneralOption) = oldITem.text == newItem.text
    }

    override fun getItemViewType(position: Int): Int {
        // The order of checks decides the type: error beats shimmer, which beats empty text. For
        // example, an item with isShimmer true and empty text gets GENERAL_SHIMMER_TYPE, not
        // GENERAL_EMPTY.
        return when {
            mItems[position].isError -> {
                GENERAL_ERROR
            }
            mItems[position].isShimmer -> {
                GENERAL_SHIMMER_TYPE
            }
            mItems[position].text.isEmpty() -> {
                GENERAL_EMPTY
            }
            else -> {
                GENERAL_TITLE_TYPE
            }
        }
    }

    override fun getFilter(): Filter {
        return CustomFilter(this)
    }

    inner class CustomFilter(private val mAdapter: GeneralTextAndVSignAdapter) : Filter() {

        override fun performFiltering(constraint: CharSequence): FilterResults {
            // Shown items are cleared first and then refilled from mFilteredList.
            mAdapter.mItems.clear()
            val results = FilterResults()
            // The emptiness check uses the untrimmed constraint. A constraint of "  " passes this
            // check, is trimmed to "", and matches every item because every string contains "".
            if (constraint.isEmpty().not()) {
                mFilteredList.forEach {
                    // The match is a case-insensitive substring test. For example, "usd" matches
                    // "USD account".
                    if (it.text.contains(constraint.toString().trim(), true)) {
                        mAdapter.mItems.add(it)
                    }
                }
            } else {
                mAdapter.setItems(mFilteredList)
            }
            // The results wrap mItems itself, and publishResults reads mItems directly instead of
            // using them.
            results.values = mAdapter.mItems
            results.count = mAdapter.mItems.size
            return results
        }

        override fun publishResults(constraint: CharSequence, results: FilterResults?) {
            // A full refresh is used because the filter may have replaced any number of rows.
            mAdapter.notifyDataSetChanged()
            itemCount?.invoke(mAdapter.mItems.size)
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onActivityDestroy() {
        // Disposes all click subscriptions and drops the reference to the click callback.
        mCompositeDisposable.clear()
        onClick = null
    }

}
