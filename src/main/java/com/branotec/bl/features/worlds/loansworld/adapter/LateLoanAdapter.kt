/*
 * Shows a list where each entry is either a key/value row or a separator line, chosen by whether
 * the triple's Boolean is null. getItemViewType picks the type, and getLayoutId and getViewHolder
 * map that type to a layout and a holder. These three must stay in step: type 0 pairs
 * item_key_value with KeyValueHolder, and type 1 pairs item_line with UnderlineHolder. A true flag
 * draws the row's key and value in colorPrimary.
 */
package com.branotec.bl.features.worlds.loansworld.adapter

import android.view.View

import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat

import com.branotec.bl.R
import com.branotec.utils.recycler.BaseDiffUtil
import com.branotec.utils.recycler.BaseRecyclerAdapter

class LateLoanAdapter : BaseRecyclerAdapter<Triple<String, String, Boolean?>, BaseRecyclerAdapter.BaseViewHolder<Triple<String, String, Boolean?>>, LateLoanAdapter.GeneralDiff>() {

    override fun getLayoutId(viewType: Int): Int {
        return if (viewType == 0) R.layout.item_key_value else R.layout.item_line
    }

    override fun getDiffUtilCallback(): GeneralDiff {
        return GeneralDiff()
    }

    /**
     * A null third element gives 1 (a separator), while true or false gives 0 (a key/value row).
     * Example: ("Due", "100", false) becomes a row, and ("", "", null) becomes a line.
     */
    override fun getItemViewType(position: Int): Int =
        if (mItems[position].third != null) 0 else 1

    override fun instantiateViewHolder(view: View, viewType: Int): BaseViewHolder<Triple<String, String, Boolean?>> {
        return getViewHolder(view,viewType)
    }

    private fun getViewHolder(
        view: View,
        viewType: Int
    ): BaseViewHolder<Triple<String, String, Boolean?>> {
        // KeyValueHolder looks up the key and value ids, so it must only receive views inflated
        // from item_key_value, which is the layout getLayoutId returns for type 0.
        return if (viewType == 0) KeyValueHolder(view) else UnderlineHolder(view)
    }

    inner class KeyValueHolder(itemsView: View) : BaseViewHolder<Triple<String, String, Boolean?>>(itemsView) {
        private val key: AppCompatTextView = itemsView.findViewById(R.id.key_value_item_key)
        private val value: AppCompatTextView = itemsView.findViewById(R.id.key_value_item_value)
        /**
         * Captures the colors the layout gave these views when the holder was created, so bind can
         * restore them before deciding on the highlight.
         */
        private val keyColors = key.textColors
        private val valueColors = value.textColors

        override fun bind(data: Triple<String, String, Boolean?>, position: Int) {
            key.text = data.first
            value.text = data.second
            // Restoring the defaults first matters because holders are reused. Without it, a
            // highlighted row's colorPrimary would carry over to a non-highlighted row bound to
            // the same holder.
            key.setTextColor(keyColors)
            value.setTextColor(valueColors)
            // takeIf lets only true through, so false and null both leave the default colors in
            // place.
            data.third?.takeIf { it }?.let {
                key.setTextColor(ContextCompat.getColor(key.context,R.color.colorPrimary))
                value.setTextColor(ContextCompat.getColor(key.context,R.color.colorPrimary))
            }
        }
    }

    inner class UnderlineHolder(itemsView: View) : BaseViewHolder<Triple<String, String, Boolean?>>(itemsView) {

        /**
         * A separator has nothing to show, so the triple's strings are ignored.
         */
        override fun bind(data: Triple<String, String, Boolean?>, position: Int) {
        }
    }

    inner class GeneralDiff:BaseDiffUtil<Triple<String, String, Boolean?>>(){
        override fun itemsSame(
            oldItem: Triple<String, String, Boolean?>,
            newItem: Triple<String, String, Boolean?>
        ): Boolean {
            // Identity is the first element only, so separators with equal first strings count as
            // the same item.
            return oldItem.first == newItem.first
        }

    }

}
