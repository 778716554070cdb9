/*
 * Shows a list of text rows, each with an optional dot image, in a color given as a color
 * resource. The base adapter gets one row layout, a diff callback that treats rows with equal text
 * as the same item, and a view holder that fills one row per bind.
 */
package com.branotec.utils.dialog.adapter

import android.view.View
import android.view.ViewGroup

import androidx.annotation.ColorRes
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat

import com.branotec.utils.R
import com.branotec.utils.recycler.BaseDiffUtil
import com.branotec.utils.recycler.BaseRecyclerAdapter

class BulletsListAdapter(@ColorRes val colorText: Int = R.color.blue_marine) : BaseRecyclerAdapter<BulletsListAdapter.BulletData, BulletsListAdapter.BulletViewHolder, BulletsListAdapter.BulletDiff>() {

    override fun getLayoutId(position: Int): Int {
        return R.layout.item_text_bullets
    }

    override fun getDiffUtilCallback(): BulletDiff {
        return BulletDiff()
    }

    override fun instantiateViewHolder(view: View, position: Int): BulletViewHolder {
        return BulletViewHolder(view)
    }

    class BulletDiff : BaseDiffUtil<BulletData>()
    {
        /**
         * Only the text is compared, so two rows with the same text but different isBullet flags
         * count as the same item.
         */
        override fun itemsSame(oldITem: BulletData, newItem: BulletData): Boolean {
            return oldITem.text == newItem.text
        }
    }

    inner class BulletViewHolder(itemsView: View) : BaseViewHolder<BulletData>(itemsView) {
        private val mText: AppCompatTextView = itemsView.findViewById(R.id.item_text_bullet_text12)
        private val mRedDot: AppCompatImageView = itemsView.findViewById(R.id.item_text_bullet_dot)

        override fun bind(data: BulletData, position: Int) {
            mText.text = data.text
            mText.setTextColor(ContextCompat.getColor(mText.context,colorText))


            // Both branches set the dot's visibility because holders are reused, and a recycled
            // row that had hidden its dot would otherwise keep it hidden.
            if (data.isBullet) {
                mRedDot.visibility = View.VISIBLE
            } else
            {
                ViewGroup.MarginLayoutParams(mText.layoutParams)
                mText.requestLayout()
                mRedDot.visibility = View.GONE
            }
        }
    }

    /**
     * isBullet defaults to true, so BulletData("x") shows a dot.
     */
    data class BulletData(val text: String, val isBullet: Boolean = true)
}
