/*
 * Shows a list of string triples as key/value rows, with an optional comment taken from the third
 * element. The adapter supplies one layout and one holder type, and each holder fills the key from
 * first, the value from second and the comment from third. GeneralDiff treats two rows as the same
 * item when their keys match.
 */
package com.branotec.bl.features.worlds.loansworld.adapter

import android.view.View

import androidx.appcompat.widget.AppCompatTextView

import com.branotec.bl.R
import com.branotec.utils.extenssion.visible
import com.branotec.utils.recycler.BaseDiffUtil
import com.branotec.utils.recycler.BaseRecyclerAdapter

class KeyValueCommentAdapter :
    BaseRecyclerAdapter<Triple<String, String, String>, KeyValueCommentAdapter.KeyValueCommentHolder, KeyValueCommentAdapter.GeneralDiff>() {

    override fun getLayoutId(viewType: Int): Int {
        return R.layout.item_key_value_comment
    }

    override fun getDiffUtilCallback(): GeneralDiff {
        return GeneralDiff()
    }

    override fun instantiateViewHolder(view: View, viewType: Int): KeyValueCommentHolder {
        return KeyValueCommentHolder(view)
    }

    inner class KeyValueCommentHolder(itemsView: View) :
        BaseRecyclerAdapter.BaseViewHolder<Triple<String, String, String>>(itemsView) {

        private val key: AppCompatTextView = itemsView.findViewById(R.id.key_value_item_key)
        private val keyComment: AppCompatTextView = itemsView.findViewById(R.id.key_value_item_key_comment)
        private val value: AppCompatTextView = itemsView.findViewById(R.id.key_value_item_value)

        /**
         * Holders are recycled, so the empty-comment branch must clear and hide the view.
         * Otherwise a row with no comment could keep showing the previous row's comment. Example:
         * ("Rate", "3%", "") hides the comment view, while ("Rate", "3%", "fixed") shows "fixed".
         */
        override fun bind(data: Triple<String, String, String>, position: Int) {
            key.text = data.first
            value.text = data.second
            if (data.third.isNotEmpty()) {
                keyComment.visible()
                keyComment.text = data.third
            } else {
                keyComment.text = ""
                keyComment.visibility = View.GONE
            }
        }

    }

    inner class GeneralDiff : BaseDiffUtil<Triple<String, String, String>>() {

        override fun itemsSame(
            oldItem: Triple<String, String, String>,
            newItem: Triple<String, String, String>
        ): Boolean {
            // Only the key is compared, so two rows sharing a key but differing in value or
            // comment count as the same item.
            return oldItem.first == newItem.first
        }

    }

}
