/*
 * Renders the rows of a details dialog, where each GeneralDialogListItem is either a separator or
 * a key/value row. getItemViewType turns the item's isSeparator flag into view type 1 or 0.
 * getLayoutId and getViewHolder read that same number to pick the layout and the holder, so all
 * three must stay in step. A data row shows its key, then either a shimmering placeholder or the
 * value, formatted as currency when the item is flagged as an amount. The adapter observes the
 * lifecycle passed to its constructor, and on destroy it clears its disposable container and drops
 * the click callback.
 */
package com.branotec.bl.features.worlds.foreignCurrencyDepositsWorld.adapter

import android.view.View

import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent

import com.branotec.bl.R
import com.branotec.bl.features.common.adapters.DataType
import com.branotec.bl.model.GeneralDialogListItem
import com.branotec.utils.extenssion.formatCurrency
import com.branotec.utils.extenssion.gone
import com.branotec.utils.extenssion.visible
import com.branotec.utils.recycler.BaseDiffUtil
import com.branotec.utils.recycler.BaseRecyclerAdapter
import com.branotec.utils.widgets.shimmer.ShimmerTextView

import io.reactivex.disposables.CompositeDisposable

class DialogGeneralDetailsAdapter(lifecycle: Lifecycle, private var positionClicked: ((item: DataType) -> Unit)? = null) :
        BaseRecyclerAdapter<GeneralDialogListItem, BaseRecyclerAdapter.BaseViewHolder<GeneralDialogListItem>, DialogGeneralDetailsAdapter.TitlesDiff>(), LifecycleObserver {

    private val mCompositeDisposable: CompositeDisposable = CompositeDisposable()

    init {
        // Registering here is what lets onActivityDestroy run when the given lifecycle reaches
        // ON_DESTROY.
        lifecycle.addObserver(this)
    }

    override fun getLayoutId(viewType: Int): Int {
        // Type 1 maps to the separator layout, and any other value gets the data layout, matching
        // the numbers getItemViewType returns.
        return if (viewType == 1)
            R.layout.dialog_general_details_sections_separator
        else
            R.layout.dialog_general_details_sections_data
    }

    override fun getDiffUtilCallback(): TitlesDiff {
        return TitlesDiff()
    }

    override fun instantiateViewHolder(view: View, viewType: Int): BaseViewHolder<GeneralDialogListItem> {
        return getViewHolder(view, viewType)
    }

    private fun getViewHolder(view: View, viewType: Int): BaseViewHolder<GeneralDialogListItem> {
        return if (viewType == 1)
            SeparatorViewHolder(view)
        else
            DataViewHolder(view)
    }

    override fun getItemViewType(position: Int): Int {
        // Separator items report type 1 and every other item reports 0, so changing this number
        // means changing getLayoutId and getViewHolder too.
        return if (mItems[position].isSeparator)
            1
        else
            0
    }

    inner class TitlesDiff : BaseDiffUtil<GeneralDialogListItem>() {
        override fun itemsSame(oldItem: GeneralDialogListItem, newItem: GeneralDialogListItem): Boolean {
            // Rows count as the same item when pos matches, so pos values need to be unique within
            // a list for diffing to pair rows correctly.
            return oldItem.pos == newItem.pos
        }
    }

    inner class SeparatorViewHolder(private val itemsView: View) : BaseViewHolder<GeneralDialogListItem>(itemsView) {
        /**
         * Separator rows carry no data, so binding leaves the inflated layout as it is.
         */
        override fun bind(data: GeneralDialogListItem, position: Int) {
        }
    }

    inner class DataViewHolder(private val itemsView: View) : BaseViewHolder<GeneralDialogListItem>(itemsView) {
        private val mKey: AppCompatTextView = itemsView.findViewById(R.id.dialog_details_key)
        private val mValue: AppCompatTextView = itemsView.findViewById(R.id.dialog_details_value)
        private val mShimmerValue: ShimmerTextView = itemsView.findViewById(R.id.dialog_details_value_shimmer)

        override fun bind(data: GeneralDialogListItem, position: Int) {
            // Nothing is bound when the item has no pair.
            data.pair?.let { pair ->
                mKey.text = pair.first
                // Both branches set the visibility of the value view and the shimmer view, because
                // a recycled holder may arrive in either state.
                if (data.isShimmer) {
                    mShimmerValue.startShimmering()
                    mValue.gone()
                    mShimmerValue.visible()
                }else{
                    mValue.visible()
                    mShimmerValue.stopShimmering()
                    mShimmerValue.gone()
                }
                pair.second?.let { value ->
                    if (data.isAmount) {
                        // Amounts pass 0.7f through to formatCurrency along with the item's
                        // currency symbol, or the nis_symbol string resource when that symbol is
                        // null.
                        mValue.formatCurrency(value, 0.7f, data.currencySymbol ?: mValue.context.getString(R.string.nis_symbol))
                    } else {
                        mValue.text = value
                    }
                }
                // This runs after the shimmer toggle, so a null value hides mValue even when the
                // non-shimmer branch above has just made it visible.
                pair.second ?: mValue.gone()
            }
        }
    }

    /**
     * Dropping the callback on destroy means the adapter no longer holds a reference to it once
     * the lifecycle owner is gone.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onActivityDestroy() {
        mCompositeDisposable.clear()
        positionClicked = null
    }

}
