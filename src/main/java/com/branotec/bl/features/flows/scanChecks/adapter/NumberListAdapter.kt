/*
 * Shows a numbered list in a RecyclerView, with each row a (label, text) pair. getList builds
 * those pairs from plain strings, and every row binds the label and the text into two separate
 * text views. The diff treats two rows as the same only when both parts match.
 */
package com.branotec.bl.features.flows.scanChecks.adapter

import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import com.branotec.bl.R
import com.branotec.utils.recycler.BaseDiffUtil
import com.branotec.utils.recycler.BaseRecyclerAdapter

class NumberListAdapter : BaseRecyclerAdapter<Pair<String, String>, NumberListAdapter.NumberListViewHolder, NumberListAdapter.BulletDiff>() {

    companion object{

        /**
         * The labels come from a counter that starts at 1, so getList("a", "b") gives [("1.",
         * "a"), ("2.", "b")]. No arguments gives an empty list.
         */
        fun getList(vararg items :String) : ArrayList<Pair<String, String>>{
            val list: ArrayList<Pair<String, String>> = ArrayList()

            var i = 1
            items.forEach {
                // The post-increment puts the current value into the label and then advances it,
                // so numbering starts at 1.
                list.add(Pair("${i++}." , it))
            }
            return list
        }

    }

    /**
     * Every row uses the same layout whatever its position.
     */
    override fun getLayoutId(position: Int): Int {
        return R.layout.item_text_number_list
    }

    override fun getDiffUtilCallback(): BulletDiff = BulletDiff()

    override fun instantiateViewHolder(view: View, viewType: Int) = NumberListViewHolder(view)

    class BulletDiff : BaseDiffUtil<Pair<String, String>>() {
        // Rows match only when both the label and the text are equal.
        override fun itemsSame(oldITem: Pair<String, String>, newItem: Pair<String, String>): Boolean {
            return oldITem.first == newItem.first && oldITem.second == newItem.second
        }

    }

    inner class NumberListViewHolder(itemsView: View) :
        BaseViewHolder<Pair<String, String>>(itemsView) {

        private val mNumberText: AppCompatTextView = itemsView.findViewById(R.id.itemNumberPoint)
        private val mTitleText: AppCompatTextView = itemsView.findViewById(R.id.itemNumberText)

        /**
         * The label goes to the number view and the text to the title view, and position is not
         * used.
         */
        override fun bind(data: Pair<String, String>, position: Int) {
            mNumberText.text = data.first
            mTitleText.text = data.second
        }
    }

}
