/*
 * Shows string triples as RecyclerView rows of key, value and optional comment.
 * BaseRecyclerAdapter gets the row layout, the diff callback and the holders from the overrides.
 * Each holder finds its three text views once, and bind fills them from a Triple's first, second
 * and third parts.
 */
package com.dravevex.base.adapter

import android.view.View

import androidx.appcompat.widget.AppCompatTextView

import com.dravevex.R
import com.branotec.utils.extenssion.visible
import com.branotec.utils.recycler.BaseDiffUtil
import com.branotec.utils.recycler.BaseRecyclerAdapter

class KeyValueCommentAdapter :
        BaseRecyclerAdapter<Triple<String, String, String>, KeyValueCommentAdapter.KeyValueCommentHolder, KeyValueCommentAdapter.GeneralDiff>() {

    override fun getLayoutId(position: Int) = R.layout.item_key_value_comment

    override fun getDiffUtilCallback() = GeneralDiff()

    override fun instantiateViewHolder(view: View, position: Int) = KeyValueCommentHolder(view)

    inner class KeyValueCommentHolder(itemsView: View) : BaseRecyclerAdapter.BaseViewHolder<Triple<String, String, String>>(itemsView) {

        private val key: AppCompatTextView

        private val keyComment: AppCompatTextView

        private val value: AppCompatTextView

        override fun bind(data: Triple<String, String, String>, position: Int) {
            key.text = data.first
            value.text = data.second
            // An empty comment hides the comment view and clears its text.
            if (data.third.isNotEmpty()) {
                keyComment.visible()
                keyComment.text = data.third
            } else {
                keyComment.visibility = View.GONE
                // Clearing matters because holders are reused and the description below reads this
                // text back.
                keyComment.text = ""
            }
            // Joins the texts without separators, so key "Fee", value "5" and an empty comment
            // give "Fee5".
            itemView.contentDescription = "${key.text}${value.text}${keyComment.text}"
        }

        init {
            with(itemsView) {
                key = this.findViewById(R.id.key_value_item_key)
                keyComment = this.findViewById(R.id.key_value_item_key_comment)
                value = this.findViewById(R.id.key_value_item_value)
            }
        }

    }

    inner class GeneralDiff : BaseDiffUtil<Triple<String, String, String>>() {
        /**
         * Rows with equal keys count as the same item, whatever their value or comment.
         */
        override fun itemsSame(oldItem: Triple<String, String, String>, newItem: Triple<String, String, String>) =
                oldItem.first == newItem.first
    }

}
