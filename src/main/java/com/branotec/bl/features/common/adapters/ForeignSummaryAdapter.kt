/*
 * Shows a list of foreign transfer summary rows in a RecyclerView, where each item is either a
 * plain separator or a key/value data row. getItemViewType reads the item's isSeparator flag, and
 * that same view type picks both the layout in getLayoutId and the holder class in getViewHolder,
 * so the two mappings must stay in step. Data rows show a shimmer placeholder or a plain or
 * currency-formatted value, an optional comment, and heading styling on the key. The adapter
 * registers itself on the given lifecycle, and at ON_DESTROY it clears its disposables and drops
 * the click callback.
 */
package com.branotec.bl.features.common.adapters

import android.os.Build
import android.util.TypedValue
import android.view.View

import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.res.ResourcesCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent

import com.branotec.bl.R
import com.branotec.bl.model.ForeignTransferListItem
import com.branotec.utils.extenssion.dpToPx
import com.branotec.utils.extenssion.formatCurrency
import com.branotec.utils.extenssion.gone
import com.branotec.utils.extenssion.visible
import com.branotec.utils.recycler.BaseDiffUtil
import com.branotec.utils.recycler.BaseRecyclerAdapter
import com.branotec.utils.widgets.shimmer.ShimmerTextView

import io.reactivex.disposables.CompositeDisposable

class ForeignSummaryAdapter(lifecycle: Lifecycle, private var positionClicked: ((DataType) -> Unit)? = null) :
    BaseRecyclerAdapter<ForeignTransferListItem, BaseRecyclerAdapter.BaseViewHolder<ForeignTransferListItem>, ForeignSummaryAdapter.TitlesDiff>(),
    LifecycleObserver {
    /**
     * View type constants: 1 selects the separator, and any other value falls through to the data
     * layout and holder.
     */
    private val SEPARATOR_VIEW_TYPE = 1
    private val DATA_VIEW_TYPE = 0

    override fun getLayoutId(viewType: Int): Int {
        return if (viewType == SEPARATOR_VIEW_TYPE) {
            R.layout.foreign_transfer_separator
        } else {
            R.layout.foreign_transfer_summary_item
        }
    }

    private val mCompositeDisposable = CompositeDisposable()

    init {
        lifecycle.addObserver(this)
    }

    override fun getDiffUtilCallback(): TitlesDiff {
        return TitlesDiff()
    }

    override fun instantiateViewHolder(itemView: View, viewType: Int): BaseViewHolder<ForeignTransferListItem> {
        return getViewHolder(itemView, viewType)
    }

    private fun getViewHolder(view: View, viewType: Int): BaseViewHolder<ForeignTransferListItem> {
        return if (viewType == SEPARATOR_VIEW_TYPE) {
            SeparatorViewHolder(view)
        } else {
            DataViewHolder(view)
        }
    }

    override fun getItemViewType(position: Int): Int {
        return if (mItems[position].isSeparator)
            SEPARATOR_VIEW_TYPE
        else
            DATA_VIEW_TYPE
    }

    inner class DataViewHolder(private val itemsView: View) : BaseViewHolder<ForeignTransferListItem>(itemsView) {
        private val mKey = itemsView.findViewById<AppCompatTextView>(R.id.foreign_transfer_key)
        private val mValue = itemsView.findViewById<AppCompatTextView>(R.id.foreign_transfer_value)
        private val mComment = itemsView.findViewById<AppCompatTextView>(R.id.foreign_transfer_comment)
        private val mShimmerValue = itemsView.findViewById<ShimmerTextView>(R.id.foreign_transfer_value_shimmer)
        /**
         * Read once per holder, in pixels, before any bind changes the size, so that non-heading
         * rows can restore it after a recycled view was styled as a heading.
         */
        private val mKeyDefaultTextSize = mKey.textSize


        /**
         * Each visual property is set on every bind because views are recycled: the comment starts
         * hidden, value and shimmer visibility are set in both branches, and the else branch of
         * the heading check undoes the heading styling.
         */
        override fun bind(data: ForeignTransferListItem, position: Int) {
            gone(mComment)
            mKey.text = data.title

            if (data.isShimmer) {
                mShimmerValue.startShimmering()
                gone(mValue)
                visible(mShimmerValue)
            } else {
                visible(mValue)
                mShimmerValue.stopShimmering()
                gone(mShimmerValue)
            }

            // When subTitle is null neither branch runs, so mValue keeps text from an earlier
            // bind, and the null check further down hides it.
            val subTitle = data.subTitle
            subTitle?.let {
                if (data.isAmount) {
                    // Falls back to the shekel symbol when no currency is given
                    mValue.formatCurrency(it,
                        0.7f,
                        data.currencySymbol ?: mValue.context.getString(R.string.nis_symbol)
                    )
                } else {
                    mValue.text = it
                }
            }
            data.commentText?.let {
                visible(mComment)
                mComment.text = it
            }

            // This runs after the shimmer block, so a null subtitle hides the value even though
            // the non-shimmer branch made it visible.
            if (data.subTitle == null) {
                gone(mValue)
            }
            if (data.isHeading) {
                // Headings use 17 in DIP units, while the reset below uses the stored value in PX
                // units because textSize reports pixels.
                mKey.setTextSize(TypedValue.COMPLEX_UNIT_DIP,17f)
                mKey.typeface = ResourcesCompat.getFont(mKey.context, R.font.font_branotec_regular)
                mKey.setPadding(0, dpToPx(20), 0, 0)
            } else {
                mKey.setPadding(0, 0, 0, 0)
                mKey.setTextSize(TypedValue.COMPLEX_UNIT_PX, mKeyDefaultTextSize)
                mKey.typeface = ResourcesCompat.getFont(mKey.context, R.font.font_branotec_light)
            }
            // isAccessibilityHeading exists only from API 28 (P), so older devices skip this.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                mKey.isAccessibilityHeading = data.isHeading
            }

        }
    }

    inner class SeparatorViewHolder(private val itemsView: View) : BaseViewHolder<ForeignTransferListItem>(itemsView) {
        override fun bind(data: ForeignTransferListItem, position: Int) {

        }

    }

    inner class TitlesDiff : BaseDiffUtil<ForeignTransferListItem>() {
        override fun itemsSame(oldItem: ForeignTransferListItem,
                               newItem: ForeignTransferListItem): Boolean {
            // Rows count as the same item when their pos values match.
            return oldItem.pos == newItem.pos
        }
    }

    /**
     * Called through the lifecycle observer registered in init.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onActivityDestroy() {
        mCompositeDisposable.clear()
        positionClicked = null
    }
}
