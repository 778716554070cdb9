/*
 * Shows GeneralDialogListItem rows in a RecyclerView as either blank separators or key/value rows
 * whose value is plain text, a formatted amount or a shimmer placeholder. getItemViewType turns
 * isSeparator into view type 1 or 0, and getLayoutId and getViewHolder map that number to the
 * matching layout and holder. Data rows take their key and value from the item's pair, while
 * TitlesDiff matches items by pos. The adapter observes the Lifecycle passed in and, on
 * ON_DESTROY, clears its disposables and drops positionClicked.
 */
package com.branotec.bl.features.common.adapters

import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.branotec.bl.R
import com.branotec.bl.model.GeneralDialogListItem
import com.branotec.utils.extenssion.formatCurrency
import com.branotec.utils.extenssion.gone
import com.branotec.utils.extenssion.visible
import com.branotec.utils.recycler.BaseDiffUtil
import com.branotec.utils.recycler.BaseRecyclerAdapter
import com.branotec.utils.widgets.shimmer.ShimmerTextView
import io.reactivex.disposables.CompositeDisposable

/**
 * lifecycle is only used by init and is not stored; positionClicked is a var so onActivityDestroy
 * can set it to null.
 */
class DialogGeneralDetailsSectionAdapter(lifecycle: Lifecycle, private var positionClicked: ((type: DataType) -> Unit)? = null)  :
    BaseRecyclerAdapter<GeneralDialogListItem, BaseRecyclerAdapter.BaseViewHolder<GeneralDialogListItem>, DialogGeneralDetailsSectionAdapter.TitlesDiff>(),
    LifecycleObserver {
    private val mCompositeDisposable = CompositeDisposable()

    /**
     * Only 1 selects the separator layout; 0 and any other number get the sections data layout.
     */
    override fun getLayoutId(type: Int): Int = when (type) {
        1 -> R.layout.dialog_general_details_sections_separator
        else -> R.layout.dialog_general_details_sections_data
    }

    override fun getDiffUtilCallback(): TitlesDiff = TitlesDiff()

    override fun instantiateViewHolder(view: View, type: Int): BaseViewHolder<GeneralDialogListItem> = getViewHolder(view, type)

    private fun getViewHolder(view: View, type: Int): BaseViewHolder<GeneralDialogListItem> =
        when (type) {
            1 -> SeparatorViewHolder(view)
            else -> DataViewHolder(view)
        }

    /**
     * Example: isSeparator values true, false give types 1, 0, so the first row inflates the
     * separator layout with a SeparatorViewHolder.
     */
    override fun getItemViewType(position: Int): Int = when (mItems[position].isSeparator) {
        true -> 1
        else -> 0
    }


    inner class DataViewHolder(private val itemsView: View) :
        BaseViewHolder<GeneralDialogListItem>(itemsView) {
        private val mKey: AppCompatTextView = itemsView.findViewById(R.id.dialog_details_key)
        private val mValue: AppCompatTextView = itemsView.findViewById(R.id.dialog_details_value)
        private val mShimmerValue: ShimmerTextView = itemsView.findViewById(R.id.dialog_details_value_shimmer)

        override fun bind(data: GeneralDialogListItem, position: Int) {
            data.apply {
                // Inside this apply, first and second come from the pair, while isShimmer,
                // isAmount and currencySymbol still resolve on data; a null pair leaves the
                // holder's views as they were.
                pair?.apply {

                    mKey.text = first

                    // Visibility here depends only on isShimmer, so with shimmer off mValue stays
                    // visible even when second is null and then shows the cleared empty text.
                    if (isShimmer) {
                        mShimmerValue.startShimmering()
                        mValue.gone()
                        mShimmerValue.visible()
                    } else {
                        mValue.visible()
                        mShimmerValue.stopShimmering()
                        mShimmerValue.gone()
                    }

                    // The value text is cleared, then written when second is non-null. Amounts use
                    // formatCurrency with the item's currencySymbol, falling back to nis_symbol.
                    mValue.text = ""
                    second?.let { secondStr ->
                        if (isAmount)
                            mValue.formatCurrency(
                                secondStr,
                                0.7f,
                                data.currencySymbol ?: mValue.context.getString(R.string.nis_symbol)
                            )
                        else
                            mValue.text = secondStr
                    }
                }
            }
        }
    }

    /**
     * Separator rows need no per-item data, so bind leaves the inflated layout as it is.
     */
    inner class SeparatorViewHolder(private val itemsView: View) : BaseViewHolder<GeneralDialogListItem>(itemsView) {
        override fun bind(data: GeneralDialogListItem, position: Int) {
        }
    }

    inner class TitlesDiff : BaseDiffUtil<GeneralDialogListItem>() {
        /**
         * Identity rests on pos alone; items with equal pos are treated as the same row even when
         * their pairs differ.
         */
        override fun itemsSame(oldItem: GeneralDialogListItem, newItem: GeneralDialogListItem): Boolean = oldItem.pos == newItem.pos
    }

    /**
     * Called when the observed Lifecycle reaches ON_DESTROY; clearing disposes held subscriptions,
     * and nulling the callback releases the caller's lambda.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onActivityDestroy() {
        mCompositeDisposable.clear()
        positionClicked = null
    }

    /**
     * Runs after the property initializers, so mCompositeDisposable is set before the adapter
     * starts receiving lifecycle events.
     */
    init {
        lifecycle.addObserver(this)
    }
}
