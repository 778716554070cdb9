/*
 * Shows a list of plain strings in one row layout, each in the color resource passed in, which
 * defaults to the accent color. The base adapter gets the row layout, a diff callback that
 * compares strings by equality, and a view holder that writes each string into its text view.
 */
package com.branotec.utils.dialog.adapter

import android.view.View

import androidx.annotation.ColorRes
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat

import com.branotec.utils.R
import com.branotec.utils.recycler.BaseDiffUtil
import com.branotec.utils.recycler.BaseRecyclerAdapter

class DialogBulletsListAdapter(@ColorRes val colorText: Int = R.color.colorAccent) : BaseRecyclerAdapter<String, DialogBulletsListAdapter.BulletViewHolder, DialogBulletsListAdapter.BulletDiff>(){

    override fun getLayoutId(position: Int): Int {
        return R.layout.item_dialog_bullet
    }

    override fun getDiffUtilCallback(): BulletDiff {
        return BulletDiff()
    }

    override fun instantiateViewHolder(view: View, position: Int): BulletViewHolder {
        return BulletViewHolder(view)
    }

    class BulletDiff : BaseDiffUtil<String>()
    {
        /**
         * Each item is the whole string, so sameness is plain string equality.
         */
        override fun itemsSame(oldITem: String, newItem: String): Boolean {
            return oldITem == newItem
        }
    }

    inner class BulletViewHolder(itemsView: View) : BaseViewHolder<String>(itemsView) {
        private val mText: AppCompatTextView = itemsView.findViewById(R.id.item_dialog_bullet_text)

        override fun bind(data: String, position: Int) {
            mText.text = data
            mText.setTextColor(ContextCompat.getColor(mText.context,colorText))
        }
    }
}
