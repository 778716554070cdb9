/*
 * A RecyclerView adapter that shows a list of plain strings, one text view per row.
 * BaseRecyclerAdapter asks it for the row layout, the diff callback and the view holder. Each
 * holder then writes its string into the row's text view.
 */
package com.branotec.bl.features.flows.clubs.student.adapters

import android.view.View

import androidx.appcompat.widget.AppCompatTextView

import com.branotec.bl.R
import com.branotec.utils.recycler.BaseDiffUtil
import com.branotec.utils.recycler.BaseRecyclerAdapter

class StudentClubIntroAdapter : BaseRecyclerAdapter<String, StudentClubIntroAdapter.CheckExtraListAdapterHolder, StudentClubIntroAdapter.TermDiff>() {

    override fun getLayoutId(viewType: Int): Int {
        return R.layout.item_general_text_with_bolt_for_expendable
    }

    /**
     * Returns a new TermDiff on every call. Items are compared only by string equality.
     */
    override fun getDiffUtilCallback(): TermDiff {
        return TermDiff()
    }

    override fun instantiateViewHolder(view: View, viewType: Int): CheckExtraListAdapterHolder {
        return CheckExtraListAdapterHolder(view)
    }

    class TermDiff : BaseDiffUtil<String>() {
        /**
         * Two identical strings count as the same item, so duplicate entries cannot be told apart
         * when the list is diffed.
         */
        override fun itemsSame(oldItem: String, newItem: String): Boolean {
            return oldItem == newItem
        }
    }

    inner class CheckExtraListAdapterHolder(itemsView: View) : BaseViewHolder<String>(itemsView) {

        /**
         * Looked up once, when the holder is created, and then reused on every bind.
         */
        private val key: AppCompatTextView = itemsView.findViewById(R.id.item_general_with_bolt_for_expendable_text)

        override fun bind(data: String, position: Int) {
            key.text = data
        }
    }
}
