/*
 * Shows summary rows in a recycler list. Items with an empty title get a shimmering placeholder
 * row and the rest get a text row. getItemViewType gives each item 0 or 1, and both the layout
 * choice and the holder choice treat 0 as the placeholder case, so all three must stay in step.
 * Text rows format the subtitle with a money symbol when one is given, and rewire the constraints
 * to fit an optional comment.
 */
package com.branotec.bl.features.flows.common

import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import com.branotec.bl.R
import com.branotec.bl.model.SummaryItem
import com.branotec.utils.extenssion.formatToSmallSymbol
import com.branotec.utils.recycler.BaseDiffUtil
import com.branotec.utils.recycler.BaseRecyclerAdapter
import com.branotec.utils.widgets.shimmer.ShimmerTextView

class SummaryFlowAdapter :
    BaseRecyclerAdapter<SummaryItem, BaseRecyclerAdapter.BaseViewHolder<SummaryItem>, SummaryFlowAdapter.TitlesDiff>() {
    override fun getLayoutId(pos: Int): Int {
        // 0 picks the shimmer layout, the same value getItemViewType gives untitled items; any
        // other value gets the normal row layout.
        return if (pos == 0) R.layout.item_summary_flow_shimmering else R.layout.item_summary_flow
    }

    override fun getDiffUtilCallback(): TitlesDiff {
        return TitlesDiff()
    }

    override fun instantiateViewHolder(view: View, pos: Int): BaseViewHolder<SummaryItem> {
        return getViewHolder(view, pos)
    }

    private fun getViewHolder(view: View, pos: Int): BaseViewHolder<SummaryItem> {
        // Uses the same 0 test as getLayoutId; otherwise a shimmer layout would reach
        // SummaryFlowHolder, whose findViewById lookups expect the normal row's ids.
        return if (pos == 0) SummaryFlowShimmerHolder(view) else SummaryFlowHolder(view)
    }

    override fun getItemViewType(i: Int): Int {
        // An empty title marks a placeholder row; any non-empty title gives a text row.
        return if (mItems[i].title.isEmpty()) 0 else 1
    }

    inner class SummaryFlowHolder(itemsView: View) :
        BaseViewHolder<SummaryItem>(itemsView) {

        private val mSummaryLayout: ConstraintLayout = itemsView.findViewById(R.id.summary_item_layout)
        private val mSummaryTitle: AppCompatTextView = itemsView.findViewById(R.id.summary_item_title)
        private val mSummarySubTitle: AppCompatTextView = itemsView.findViewById(R.id.summary_item_sub_title)
        private val mSummaryComment: AppCompatTextView = itemsView.findViewById(R.id.summary_item_comment)
        private val mSummarySeparator: View = itemsView.findViewById(R.id.summary_item_separator)
        /**
         * Snapshot of the constraints as inflated, taken once per holder. A reused holder restores
         * it when a later item has no comment.
         */
        private val mDefaultConstraints: ConstraintSet = ConstraintSet().apply { clone(mSummaryLayout) }

        override fun bind(data: SummaryItem, pos: Int) {
            mSummaryTitle.text = data.title

            // Symbol formatting needs both a non-empty symbol and a non-empty subtitle; otherwise
            // the subtitle is shown as plain text.
            val isMoneyHardCore = !data.moneySymbol.isNullOrEmpty() && data.subTitle.isNotEmpty()

            if (isMoneyHardCore) {
                mSummarySubTitle.formatToSmallSymbol(data.moneySymbol.orEmpty(), data.subTitle, 0.7f)
            } else {
                mSummarySubTitle.text = data.subTitle
            }

            // Set on every bind because holders are reused, and the size would otherwise carry
            // over from the previous item.
            mSummarySubTitle.textSize = data.subTitleSize

            if (!data.comment.isNullOrEmpty()) {
                mSummaryComment.text = data.comment
                // Starts from the layout's current state, then pins the subtitle above the comment
                // and the separator below it, so the comment sits between them.
                val constraintSet = ConstraintSet()
                constraintSet.clone(mSummaryLayout)
                constraintSet.connect(mSummarySubTitle.id, ConstraintSet.BOTTOM, mSummaryComment.id, ConstraintSet.TOP)
                constraintSet.connect(mSummarySeparator.id, ConstraintSet.TOP, mSummaryComment.id, ConstraintSet.BOTTOM)
                constraintSet.applyTo(mSummaryLayout)
            } else {
                // Clears the text and restores the inflated constraints, so a reused holder keeps
                // nothing from an earlier item that had a comment.
                mSummaryComment.text = null
                mDefaultConstraints.applyTo(mSummaryLayout)
            }
        }
    }

    /* Shimmers */
    inner class SummaryFlowShimmerHolder(itemsView: View) :
        BaseViewHolder<SummaryItem>(itemsView) {

        private val mShimmerTitle: ShimmerTextView = itemsView.findViewById(R.id.summary_item_title_shimmer)
        private val mShimmerSubTitle: ShimmerTextView = itemsView.findViewById(R.id.summary_item_sub_title_shimmer)

        /**
         * Ignores the item; each bind only starts both shimmer animations.
         */
        override fun bind(data: SummaryItem, pos: Int) {
            /* shimmers start */
            mShimmerTitle.startShimmering()
            mShimmerSubTitle.startShimmering()
        }
    }

    /**
     * Rows are matched by title.
     */
    class TitlesDiff : BaseDiffUtil<SummaryItem>() {
        override fun itemsSame(oldItem: SummaryItem, newItem: SummaryItem): Boolean {
            // Two rows with equal titles count as the same item, so duplicate titles, including
            // several empty placeholder titles, share one identity in the diff.
            return oldItem.title == newItem.title
        }
    }
}
