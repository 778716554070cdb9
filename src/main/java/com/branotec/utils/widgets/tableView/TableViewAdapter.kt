/*
 * Binds TableItem rows for TableView as one of four row kinds: plain title/value pairs, full-width
 * text, shimmering placeholders and separators. getItemViewType picks a kind for each item, and
 * getLayoutId and getViewHolder map that same kind to a layout and a holder, so the three when
 * blocks must stay in step. Text color and size live in adapter fields that are read at bind time.
 */
package com.branotec.utils.widgets.tableView

import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.core.view.AccessibilityDelegateCompat
import androidx.core.view.ViewCompat
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat
import com.branotec.utils.R
import com.branotec.utils.extenssion.formatCurrency
import com.branotec.utils.model.TableItem
import com.branotec.utils.recycler.BaseRecyclerAdapter
import com.branotec.utils.widgets.shimmer.ShimmerTextView

class TableViewAdapter : BaseRecyclerAdapter<TableItem, BaseRecyclerAdapter.BaseViewHolder<TableItem>, CommDiff>() {

    private val SEPARATOR = 1
    private val SHIMMER = 2
    private val FULL_TEXT = 3

    /**
     * A color resource id, not a color value; the holders resolve it with ContextCompat.getColor.
     */
    var mColorOfTexts = R.color.colorAccent
    /**
     * Applied through the textSize setter, which reads it as sp.
     */
    var mTextSize = 13f

    override fun getItemViewType(position: Int): Int {
        // Flags are checked in this order, so an item marked as both separator and shimmer becomes
        // SEPARATOR. Items with neither flag and no bottomText get 0.
        return when {
            mItems[position].isSeparator -> SEPARATOR
            mItems[position].isShimmer -> SHIMMER
            mItems[position].bottomText != null -> FULL_TEXT
            else -> 0
        }
    }

    override fun getLayoutId(viewType: Int) = when(viewType) {
        0 -> R.layout.item_table
        SEPARATOR -> R.layout.item_separator
        SHIMMER -> R.layout.item_table_view_shimmering
        FULL_TEXT -> R.layout.item_full_text_table
        else -> R.layout.item_separator
    }

    override fun getDiffUtilCallback() = CommDiff()

    override fun instantiateViewHolder(itemView: View, viewType: Int) = getViewHolder(itemView, viewType)

    private fun getViewHolder(itemView: View, viewType: Int)= when(viewType) {
        0 -> CommViewHolder(itemView)
        SEPARATOR -> SeparatorViewHolder(itemView)
        SHIMMER -> ShimmerViewHolder(itemView)
        FULL_TEXT -> FullTextViewHolder(itemView)
        else -> SeparatorViewHolder(itemView)
    }

    inner class ShimmerViewHolder(itemView: View) : BaseViewHolder<TableItem>(itemView) {
        private var mShimmerTitle: ShimmerTextView = itemView.findViewById(R.id.table_sub_title_shimmer)
        private var mShimmerSubTitle: ShimmerTextView = itemView.findViewById(R.id.table_title_shimmer)

        /**
         * Both placeholder views start their animation on every bind; the item's data is not read.
         */
        override fun bind(data: TableItem, position: Int) {
            mShimmerTitle.startShimmering()
            mShimmerSubTitle.startShimmering()
        }
    }

    inner class FullTextViewHolder(itemView: View) : BaseViewHolder<TableItem>(itemView) {
        private var fullTextView: AppCompatTextView = itemView.findViewById(R.id.table_title_full)
        override fun bind(data: TableItem, position: Int) {
            fullTextView.text = data.bottomText
            fullTextView.textSize = mTextSize
            fullTextView.setTextColor(ContextCompat.getColor(itemView.context, mColorOfTexts))
        }
    }


    inner class CommViewHolder(private val itemsView: View) : BaseViewHolder<TableItem>(itemsView)  {
        private val mTitle: AppCompatTextView = itemsView.findViewById(R.id.table_title)
        internal val mValue: AppCompatTextView = itemsView.findViewById(R.id.table_content)

        override fun bind(data: TableItem, position: Int) {

            // Each bind gives both views new generated ids, so rows do not share the ids from the
            // layout.
            mTitle.id = View.generateViewId()
            mValue.id = View.generateViewId()

            mTitle.text = data.title
            mValue.text = data.subTitle
            mTitle.setTextColor(ContextCompat.getColor(itemView.context , mColorOfTexts))
            mValue.setTextColor(ContextCompat.getColor(itemView.context , mColorOfTexts))

            mTitle.textSize = mTextSize
            mValue.textSize = mTextSize


            // For title "Total" and subTitle "12", screen readers announce "Total 12" for the
            // whole row.
            itemsView.contentDescription = "${data.title} ${data.subTitle}"
            // Currency formatting runs only when there is both a symbol and a value; a missing
            // symbol or an empty value keeps the plain subTitle.
            if (!data.moneySymbol.isNullOrEmpty() && data.subTitle.isNotEmpty()) {
                data.moneySymbol?.let { mValue.formatCurrency(data.subTitle, 1f, it) }
            } else {
                mValue.text = data.subTitle
            }

            // Screen readers announce the title before its value
            ViewCompat.setAccessibilityDelegate(mTitle, object : AccessibilityDelegateCompat() {
                override fun onInitializeAccessibilityNodeInfo(host: View?, info: AccessibilityNodeInfoCompat?) {
                    // The delegate is replaced on every bind, so recycled views do not pile up
                    // delegates.
                    info?.setTraversalBefore(mValue)
                    super.onInitializeAccessibilityNodeInfo(host, info)
                }
            })
        }
    }

    inner class SeparatorViewHolder(itemView: View) : BaseViewHolder<TableItem>(itemView)  {
        /**
         * Nothing is bound, so the row shows only its layout.
         */
        override fun bind(data: TableItem, position: Int) {

        }
    }
}
