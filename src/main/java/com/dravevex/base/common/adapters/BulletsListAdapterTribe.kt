/*
 * Binds a list of text rows in a RecyclerView, each shown in one fixed layout with an optional dot
 * before the text. BaseRecyclerAdapter calls getLayoutId, instantiateViewHolder and
 * getDiffUtilCallback. Each BulletViewHolder looks up its two views once and then, on every bind,
 * sets the text, the adapter-wide color and the dot's visibility. BulletDiff decides item identity
 * by text alone.
 */
package com.dravevex.base.common.adapters

import android.view.View
import android.view.ViewGroup

import androidx.annotation.ColorRes
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat

import com.dravevex.R
import com.branotec.utils.recycler.BaseDiffUtil
import com.branotec.utils.recycler.BaseRecyclerAdapter

/**
 * colorText is a color resource id, resolved at bind time and applied to every row; it defaults to
 * blue_marine.
 */
class BulletsListAdapterTribe(
        @ColorRes val colorText: Int = R.color.blue_marine
) : BaseRecyclerAdapter<BulletsListAdapterTribe.BulletData, BulletsListAdapterTribe.BulletViewHolder, BulletsListAdapterTribe.BulletDiff>() {

    override fun getLayoutId(position: Int): Int =
            R.layout.item_text_bullet_tribe

    override fun getDiffUtilCallback(): BulletDiff =
            BulletDiff()

    override fun instantiateViewHolder(view: View, position: Int): BulletViewHolder =
            BulletViewHolder(view)

    inner class BulletViewHolder(itemsView: View) : BaseRecyclerAdapter.BaseViewHolder<BulletData>(itemsView) {
        // Both views are found once per holder and reused across binds as the holder is recycled.
        private val mText: AppCompatTextView = itemsView.findViewById(R.id.item_text_bullet_title_text_tribe)
        private val mRedDot: AppCompatImageView = itemsView.findViewById(R.id.item_text_bullet_dot_tribe)

        override fun bind(data: BulletData, position: Int) {
            mText.text = data.text
            mText.setTextColor(
                    ContextCompat.getColor(mText.context, colorText)
            )

            // Both branches set the dot's visibility, so a recycled holder never keeps the
            // previous row's dot state.
            if (data.isBullet) {
                mRedDot.visibility = View.VISIBLE
            } else {
                ViewGroup.MarginLayoutParams(mText.layoutParams)
                mText.requestLayout()

                // GONE removes the dot from layout, unlike INVISIBLE, so it takes no space in the
                // row.
                mRedDot.visibility = View.GONE
            }
        }

    }

    class BulletDiff : BaseDiffUtil<BulletData>() {
        /**
         * Two rows with equal text count as the same item, so duplicate texts are treated as one
         * identity.
         */
        override fun itemsSame(oldITem: BulletData, newItem: BulletData): Boolean =
                oldITem.text == newItem.text
    }

    /**
     * isBullet defaults to true, so rows show the dot unless the caller opts out.
     */
    data class BulletData(
            val text: String,
            val isBullet: Boolean = true
    )
}
