/*
 * Lists GeneralOption entries as selectable rows with a check mark, and also draws loading
 * shimmer, empty and error placeholder rows. getItemViewType chooses each item's type, and that
 * type picks both the layout and the holder. A tap marks only that row as selected in mItems,
 * redraws every row and reports an index to onClick. initFilterList stores the full list for
 * filtering and shows it, and CustomFilter later rebuilds mItems from that stored list. Click
 * subscriptions share one CompositeDisposable, which is cleared, together with onClick, when the
 * lifecycle reaches ON_DESTROY.
 */
package com.dravevex.common.adapters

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

import com.dravevex.R
import com.dravevex.common.model.GeneralOption
import com.jakewharton.rxbinding2.view.RxView
import com.branotec.networkmanager.Constants
import com.branotec.utils.recycler.BaseDiffUtil
import com.branotec.utils.recycler.BaseRecyclerAdapter
import com.branotec.utils.widgets.shimmer.ShimmerTextView

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

import java.util.concurrent.TimeUnit

/**
 * View-type values returned by getItemViewType and matched in getLayoutId and getViewHolder.
 */
const val GENERAL_SHIMMER_TYPE = 0
const val GENERAL_TITLE_TYPE = 1
const val GENERAL_EMPTY = 2
const val GENERAL_ERROR = 3

class GeneralTextAndVSignAdapter(lifecycle: Lifecycle, var onClick: ((Int) -> Unit)? = null) :
    BaseRecyclerAdapter<GeneralOption, BaseRecyclerAdapter.BaseViewHolder<GeneralOption>, GeneralTextAndVSignAdapter.TermDiff>(),
    LifecycleObserver, Filterable {

    private val mCompositeDisposable = CompositeDisposable()
    /**
     * Holds the full list given to initFilterList; filtering always starts from it, while mItems
     * holds only what is shown.
     */
    private var mFilteredList = arrayListOf<GeneralOption>()

    init {
        lifecycle.addObserver(this)
    }

    override fun getLayoutId(position: Int) =
            when (position) {
                GENERAL_SHIMMER_TYPE -> R.layout.tribe_item_checking_account_shimmering
                GENERAL_TITLE_TYPE -> R.layout.tribe_item_general_text_and_v_sign
                GENERAL_EMPTY -> R.layout.tribe_item_empty_view
                GENERAL_ERROR -> R.layout.tribe_item_general_error_text
                else -> R.layout.tribe_item_general_text_and_v_sign
            }

    override fun getDiffUtilCallback(): TermDiff {
        return TermDiff()
    }

    override fun instantiateViewHolder(view: View, position: Int): BaseViewHolder<GeneralOption> {
        return getViewHolder(view, position)
    }

    private fun getViewHolder(view: View, position: Int): BaseViewHolder<GeneralOption> {
        // The fallback here matches the one in getLayoutId, so every layout is paired with a
        // holder that can find its views.
        return when (position) {
            GENERAL_SHIMMER_TYPE -> GeneralTextAndVSignShimmerHolder(view)
            GENERAL_TITLE_TYPE -> TerminalCurrencyViewHolder(view)
            GENERAL_EMPTY -> GeneralEmptyViewHolder(view)
            GENERAL_ERROR -> GeneralTextAndVSignErrorHolder(view)
            else -> TerminalCurrencyViewHolder(view)
        }

    }

    fun initFilterList(list: ArrayList<GeneralOption>) {
        // The list is kept as the filter source and also passed to setItems for display.
        mFilteredList = list
        setItems(list)
    }

    inner class TerminalCurrencyViewHolder(itemsView: View) : BaseViewHolder<GeneralOption>(itemsView) {

        private val mTitle: AppCompatTextView = itemsView.findViewById(R.id.general_adapter_title)
        private val mVSign: AppCompatImageView = itemsView.findViewById(R.id.general_adapter_image)
        private var mClickDisposable: Disposable? = null

        override fun bind(data: GeneralOption, position: Int) {
            mTitle.text = data.text
            // Selected rows get the regular font and the check mark; other rows get the light font
            // and no image, because resource id 0 clears the drawable.
            if (data.isSelected) {
                changeItemFont(R.font.font_branotec_regular)
                mVSign.setImageResource(R.drawable.ic_mark_v)
            } else {
                changeItemFont(R.font.font_branotec_light)
                mVSign.setImageResource(0)
            }
            // A null contentDesc leaves whatever description the view already had.
            data.contentDesc?.let {
                mTitle.contentDescription = it
            }

            // Each bind replaces this row's subscription; the current one stays until ON_DESTROY.
            // Clicks within BUTTON_DURATION ms of the first are dropped.
            mClickDisposable?.let { mCompositeDisposable.remove(it) }
            mCompositeDisposable.add(RxView.clicks(itemView)
                    .throttleFirst(Constants.BUTTON_DURATION.toLong(), TimeUnit.MILLISECONDS)
                    .subscribe {
                        // Uses the position captured at this bind as the index into mItems.
                        setButtonSelected(position)
                        // The reported index is originalPosition unless it is -1; for example, a
                        // row shown at position 0 after filtering, with originalPosition 3,
                        // reports 3, while one with -1 reports 0.
                        onClick?.invoke(if (data.originalPosition != -1) data.originalPosition else position)
                    }.also { mClickDisposable = it })
        }

        private fun changeItemFont(@FontRes font: Int) {
            mTitle.typeface = ResourcesCompat.getFont(mTitle.context, font)
        }

        private fun setButtonSelected(position: Int) {
            // Selection is exclusive: every item is cleared before the tapped one is set, and the
            // whole range is redrawn so the old check mark disappears.
            for(it in  this@GeneralTextAndVSignAdapter.mItems){
                it.isSelected = false
            }
            this@GeneralTextAndVSignAdapter.mItems[position].isSelected = true
            this@GeneralTextAndVSignAdapter.notifyItemRangeChanged(0, mItems.size)
        }


    }

    inner class GeneralTextAndVSignShimmerHolder(itemsView: View) : BaseViewHolder<GeneralOption>(itemsView) {

        private val mShimmerTitle: ShimmerTextView = itemsView.findViewById(R.id.item_checking_account_shimmer)

        override fun bind(data: GeneralOption, position: Int) {
            // Shimmer rows ignore their data and only animate.
            mShimmerTitle.startShimmering()
        }


    }

    inner class GeneralTextAndVSignErrorHolder(itemsView: View) : BaseViewHolder<GeneralOption>(itemsView) {

        private val mError: AppCompatTextView = itemsView.findViewById(R.id.checking_account_filter_dialog_filter_error_state_text)

        /**
         * Error and empty rows show only their layout, and bind sets nothing.
         */
        override fun bind(data: GeneralOption, position: Int) {
        }
    }

    inner class GeneralEmptyViewHolder(itemsView: View) : BaseViewHolder<GeneralOption>(itemsView) {

        override fun bind(data: GeneralOption, position: Int) {
        }

    }

    override fun getItemViewType(position: Int): Int {
        return when {
            // The flags are checked in this order, so an item with isError set is an error row
            // even if isShimmer is true or its text is empty; an item with no flags and empty text
            // becomes the empty row.
            mItems[position].isError -> GENERAL_ERROR
            mItems[position].isShimmer -> GENERAL_SHIMMER_TYPE
            mItems[position].text.isEmpty() -> GENERAL_EMPTY
            else -> GENERAL_TITLE_TYPE
        }
    }

    override fun getFilter(): Filter {
        return CustomFilter(this)
    }

    inner class CustomFilter(private val mAdapter: GeneralTextAndVSignAdapter) : Filter() {
        /**
         * Builds the result apart from mItems, off the UI thread. The match is a case-sensitive
         * substring search on the trimmed constraint, and an empty constraint restores the full list.
         */
        override fun performFiltering(constraint: CharSequence): FilterResults {
            val filtered = ArrayList<GeneralOption>()
            val results = FilterResults()
            if (constraint.isEmpty()) {
                filtered.addAll(mFilteredList)
            } else {
                for (currency in mFilteredList) {
                    // For example, the constraint " USD " is trimmed to "USD" and matches the text
                    // "USD Dollar" but not "usd".
                    if (currency.text.contains(constraint.toString().trim())) {
                        filtered.add(currency)
                    }
                }
            }
            results.values = filtered
            results.count = filtered.size

            return results
        }

        /**
         * mItems is replaced here, on the UI thread, with the filtered result.
         */
        override fun publishResults(constraint: CharSequence, results: FilterResults?) {
            (results?.values as? List<*>)?.let { filtered ->
                mAdapter.mItems.clear()
                mAdapter.mItems.addAll(filtered.filterIsInstance<GeneralOption>())
            }
            // The refresh runs even when results holds no list, and in that case mItems stays as
            // it was.
            mAdapter.notifyDataSetChanged()
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onActivityDestroy() {
        // Clearing disposes every row's click subscription, and setting onClick to null drops the
        // caller's callback, so no click is reported after destroy.
        mCompositeDisposable.clear()
        onClick = null
    }

    class TermDiff : BaseDiffUtil<GeneralOption>() {
        override fun itemsSame(oldItem: GeneralOption, newItem: GeneralOption): Boolean {
            // Rows are matched across updates by text alone, so two options with the same text
            // count as the same item.
            return oldItem.text == newItem.text
        }
    }
}
