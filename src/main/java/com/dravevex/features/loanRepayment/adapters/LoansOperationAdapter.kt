/*
 * Shows rows built from Triple(key, value, highlight). A null third element marks a divider row,
 * drawn with item_line by UnderlineHolder. Any other value gives a key/value row in
 * KeyValueHolder, and true paints both texts in colorPrimary. The diff callback matches rows by
 * the first element only.
 */
package com.dravevex.features.loanRepayment.adapters

import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import com.dravevex.R
import com.branotec.utils.recycler.BaseDiffUtil
import com.branotec.utils.recycler.BaseRecyclerAdapter

internal class LoansOperationAdapter : BaseRecyclerAdapter<Triple<String, String, Boolean?>,
        BaseRecyclerAdapter.BaseViewHolder<Triple<String, String, Boolean?>>,
        LoansOperationAdapter.GeneralDiff>() {

    override fun getLayoutId(viewType: Int): Int {
        // Must agree with getItemViewType so each holder gets the layout that has its views.
        return when (viewType) {
            KEY_VALUE_TYPE -> R.layout.item_key_value
            else -> R.layout.item_line
        }
    }

    override fun getDiffUtilCallback(): GeneralDiff = GeneralDiff()

    private fun getViewHolder(
        view: View,
        viewType: Int
    ): BaseViewHolder<Triple<String, String, Boolean?>> {
        return when (viewType) {
            KEY_VALUE_TYPE -> KeyValueHolder(view)
            else -> UnderlineHolder(view)
        }
    }

    /**
     * Triple("Total", "100", null) gives UNDERLINE_TYPE, while Triple("Total", "100", false) gives
     * KEY_VALUE_TYPE; only null selects the divider.
     */
    override fun getItemViewType(position: Int): Int {
        return when (mItems[position].third) {
            null -> UNDERLINE_TYPE
            else -> KEY_VALUE_TYPE
        }
    }

    override fun instantiateViewHolder(
        view: View,
        viewType: Int
    ): BaseViewHolder<Triple<String, String, Boolean?>> {
        return getViewHolder(view, viewType)
    }

    inner class KeyValueHolder(itemsView: View) :
        BaseRecyclerAdapter.BaseViewHolder<Triple<String, String, Boolean?>>(itemsView) {

        private val key: AppCompatTextView = itemsView.findViewById(R.id.key_value_item_key)
        private val value: AppCompatTextView = itemsView.findViewById(R.id.key_value_item_value)
        /**
         * The original colors are captured once so a recycled holder can undo a highlight; without
         * the reset in bind, a reused row would keep colorPrimary.
         */
        private val defaultKeyColors = key.textColors
        private val defaultValueColors = value.textColors

        override fun bind(data: Triple<String, String, Boolean?>, position: Int) {
            key.text = data.first
            value.text = data.second

            if (data.third == true) {
                key.setTextColor(ContextCompat.getColor(key.context, R.color.colorPrimary))
                value.setTextColor(ContextCompat.getColor(key.context, R.color.colorPrimary))
            } else {
                key.setTextColor(defaultKeyColors)
                value.setTextColor(defaultValueColors)
            }
        }
    }


    inner class UnderlineHolder(itemsView: View) :
        BaseRecyclerAdapter.BaseViewHolder<Triple<String, String, Boolean?>>(itemsView) {

        // Divider row; nothing to bind
        override fun bind(data: Triple<String, String, Boolean?>, position: Int) {
        }

    }

    /**
     * Rows with equal keys count as the same item, so dividers sharing a key string are matched to
     * each other.
     */
    inner class GeneralDiff : BaseDiffUtil<Triple<String, String, Boolean?>>() {

        override fun itemsSame(
            oldItem: Triple<String, String, Boolean?>,
            newItem: Triple<String, String, Boolean?>
        ): Boolean {
            return oldItem.first == newItem.first
        }
    }
}
