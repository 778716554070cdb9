/*
 * Drives a single-choice list of GeneralOption rows that can also show a loading shimmer, an empty
 * row or an error row, chosen per item by its flags. Two lists are kept: mFilteredList is the full
 * source given to initFilterList, and mItems holds the rows on screen. The Filter reads
 * mFilteredList and writes its result into mItems. A row click marks the selection in both lists,
 * rebinds every row and reports the option's index through onClick. Click subscriptions share one
 * CompositeDisposable tied to the given lifecycle and are cleared on ON_DESTROY.
 */
package com.branotec.bl.features.common.adapters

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
import com.jakewharton.rxbinding2.view.RxView
import com.branotec.bl.R
import com.branotec.bl.model.GeneralOption
import com.branotec.networkmanager.Constants
import com.branotec.utils.recycler.BaseDiffUtil
import com.branotec.utils.recycler.BaseRecyclerAdapter
import com.branotec.utils.widgets.shimmer.ShimmerTextView
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit

/**
 * itemCount is called with the number of shown rows after each filter publish. onClick gets the
 * clicked option's originalPosition, or its row position when originalPosition is -1.
 */
class GeneralTextAndVSignAdapter(
    lifecycle: Lifecycle,
    private var itemCount: ((Int) -> Unit)? = null,
    private var onClick: ((Int) -> Unit)? = null
) : BaseRecyclerAdapter<GeneralOption, BaseRecyclerAdapter.BaseViewHolder<GeneralOption>, GeneralTextAndVSignAdapter.TermDiff>(),
    LifecycleObserver, Filterable {

    private val mCompositeDisposable = CompositeDisposable()
    private var mFilteredList: ArrayList<GeneralOption> = arrayListOf()
    private var defaultGeneralOption: GeneralOption? = null

    init {
        // Registering here is what lets onActivityDestroy run on ON_DESTROY.
        lifecycle.addObserver(this)
    }

    fun getItemCount_2(): ((Int) -> Unit)? = itemCount

    fun getOnClick(): ((Int) -> Unit)? = onClick

    /**
     * View types map to layouts: 0 is the shimmer, 2 the empty row, 3 the error row, and anything
     * else (1 from getItemViewType) the normal text and V sign row; getViewHolder must use the
     * same numbers.
     */
    override fun getLayoutId(viewType: Int): Int {
        return when(viewType){
            0 -> {
                R.layout.item_checking_account_shimmering
            }
            2 -> {
                R.layout.item_empty_view
            }
            3 -> {
                R.layout.item_general_error_text
            }
            else -> {
                R.layout.item_general_text_and_v_sign
            }
        }
    }

    override fun getDiffUtilCallback(): TermDiff {
        return TermDiff()
    }

    override fun instantiateViewHolder(view: View, viewType: Int): BaseViewHolder<GeneralOption> {
        return getViewHolder(view, viewType)
    }

    private fun getViewHolder(view: View, viewType: Int): BaseViewHolder<GeneralOption> {
        return when (viewType) {
            0 -> GeneralTextAndVSignShimmerHolder(view)
            2 -> GeneralEmptyViewHolder(view)
            3 -> GeneralTextAndVSignErrorHolder(view)
            else -> TerminalCurrencyViewHolder(view)
        }
    }

    class TermDiff : BaseDiffUtil<GeneralOption>() {
        override fun itemsSame(oldITem: GeneralOption, newItem: GeneralOption): Boolean {
            // Only text is compared, so two options with the same text count as the same item when
            // diffing.
            return oldITem.text == newItem.text
        }
    }

    fun initFilterList(list: ArrayList<GeneralOption>) {
        // Stores the source that every later filter pass reads from, then shows that source
        // unfiltered.
        mFilteredList = list
        setItems(mFilteredList)
    }

    override fun getItemViewType(position: Int): Int {
        // Flags are checked in this order, so an item that is both error and shimmer shows as the
        // error row, and an unflagged option with empty text becomes the empty row.
        return when {
            mItems[position].isError -> {
                3
            }
            mItems[position].isShimmer -> {
                0
            }
            mItems[position].text.isEmpty() -> {
                2
            }
            else -> {
                1
            }
        }
    }

    override fun getFilter(): Filter {
        return CustomFilter(this)
    }

    fun setDefaultText(defaultGeneralOption: GeneralOption) {
        this.defaultGeneralOption = defaultGeneralOption
    }

    inner class CustomFilter(private val mAdapter: GeneralTextAndVSignAdapter) : Filter() {
        override fun performFiltering(constraint: CharSequence): FilterResults {
            // The result is built afresh from mFilteredList, so every filter pass starts from the
            // full list rather than the last result.
            val filtered = ArrayList<GeneralOption>()
            val filterResults = FilterResults()
            if (constraint.isEmpty()) {
                filtered.addAll(mFilteredList)
            } else {
                // Matching is a case-insensitive substring test against the trimmed constraint, so
                // " usd " keeps an option whose text is "USD Account".
                for (generalOption in mFilteredList) {
                    if (
                        generalOption.text.contains(
                            constraint.toString().trim(),
                            true
                        )
                    ) {
                        filtered.add(generalOption)
                    }
                }
            }

            // the default option, when set, is always shown once, as the last item
            defaultGeneralOption?.let { defaultGeneralOption ->
                filtered.removeAll { it.text == defaultGeneralOption.text }
                // Removing by text first stops a copy already in the list from showing twice, and
                // adding it afterwards means it appears even when it did not match the constraint.
                filtered.add(defaultGeneralOption)
            }
            filterResults.values = filtered
            filterResults.count = filtered.size
            return filterResults
        }

        override fun publishResults(constraint: CharSequence, results: FilterResults?) {
            (results?.values as? List<*>)?.let { filtered ->
                mAdapter.mItems.clear()
                // Rows are replaced in place in mItems. If results carry no list, the rows stay as
                // they are, but the redraw and the count callback still run.
                mAdapter.mItems.addAll(filtered.filterIsInstance<GeneralOption>())
            }
            mAdapter.notifyDataSetChanged()
            itemCount?.invoke(mAdapter.mItems.size)
        }
    }

    inner class TerminalCurrencyViewHolder(itemsView: View) : BaseViewHolder<GeneralOption>(itemsView) {

        private val mTitle: AppCompatTextView = itemsView.findViewById(R.id.general_adapter_title)
        private val mVSign: AppCompatImageView = itemsView.findViewById(R.id.general_adapter_image)
        private var mClickDisposable: Disposable? = null

        override fun bind(data: GeneralOption, position : Int) {
            mTitle.text = data.text

            // Selected rows get the regular font and the V mark, others the light font and image
            // resource 0, which clears it. Recycled holders need both branches to set the font and
            // the image.
            if (data.isSelected){
                changeItemFont(R.font.font_branotec_regular)
                mVSign.setImageResource(R.drawable.ic_mark_v)
            } else {
                changeItemFont(R.font.font_branotec_light)
                mVSign.setImageResource(0)
            }

            if(data.contentDesc != null){
                mTitle.contentDescription = data.contentDesc
            }

            // Each bind replaces this row's throttled click subscription in the shared disposable.
            // Clicks inside BUTTON_DURATION ms of the first are dropped. Remaining subscriptions
            // are released on ON_DESTROY.
            mClickDisposable?.let { mCompositeDisposable.remove(it) }
            mClickDisposable = RxView.clicks(itemView).throttleFirst(Constants.BUTTON_DURATION.toLong(), TimeUnit.MILLISECONDS).subscribe {
                // position is the value captured at this bind, and each rebind replaces the
                // subscription, so it follows the row's current position.
                setButtonSelected(position)
                onClick?.invoke(if (data.originalPosition != -1) data.originalPosition else position )
            }
            mCompositeDisposable.add(mClickDisposable!!)
        }

        private fun changeItemFont(@FontRes newFont: Int){
            mTitle.typeface = ResourcesCompat.getFont(mTitle.context, newFont)
        }

        private fun setButtonSelected(position: Int) {
            // Row positions do not index into mFilteredList, so the source option is matched by
            // text and contentDesc, and every other source option is deselected.
            mFilteredList.forEach {
                it.isSelected = (
                    it.text == mItems[position].text
                            && it.contentDesc == mItems[position].contentDesc
                )
            }

            mItems.forEach {
                it.isSelected = false
            }
            mItems[position].isSelected = true

            //when using filter the items and mItems are not the same objectList, so both are updated
            notifyItemRangeChanged(0, mItems.size)
        }
    }

    inner class GeneralEmptyViewHolder(itemsView: View) : BaseViewHolder<GeneralOption>(itemsView) {

        override fun bind(data: GeneralOption, position: Int) {

        }
    }

    inner class GeneralTextAndVSignErrorHolder(itemsView: View) : BaseViewHolder<GeneralOption>(itemsView) {

        private val mError : AppCompatTextView = itemsView.findViewById(R.id.checking_account_filter_dialog_filter_error_state_text)

        override fun bind(data: GeneralOption, position: Int) {

        }
    }

    inner class GeneralTextAndVSignShimmerHolder(itemsView: View) :
        BaseViewHolder<GeneralOption>(itemsView) {

        private val mShimmerTitle: ShimmerTextView =
            itemsView.findViewById(R.id.item_checking_account_shimmer)

        override fun bind(data: GeneralOption, position: Int) {
            // Starts the loading animation each time a placeholder row is bound.
            mShimmerTitle.startShimmering()
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onActivityDestroy() {
        // clear disposes the click subscriptions but leaves the CompositeDisposable usable, so
        // rows bound later can still add new ones. Nulling onClick drops the reference to the
        // caller's callback.
        mCompositeDisposable.clear()
        onClick = null
    }
}
