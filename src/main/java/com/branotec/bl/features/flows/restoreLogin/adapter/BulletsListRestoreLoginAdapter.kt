/*
 * A recycler adapter that shows a list of text lines, each with or without a dot before it. The
 * constructor options for color, font, bold and top padding apply to every row alike, and the view
 * holder applies them on each bind. Row identity for diffing comes from the text alone.
 */
package com.branotec.bl.features.flows.restoreLogin.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.annotation.ColorRes
import androidx.annotation.FontRes
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import com.branotec.bl.R
import com.branotec.utils.R.color
import com.branotec.utils.extenssion.setTextStyledSpan
import com.branotec.utils.extenssion.StyleType
import com.branotec.utils.recycler.BaseDiffUtil
import com.branotec.utils.recycler.BaseRecyclerAdapter

/**
 * colorText and fontType are resource IDs that are resolved at bind time. When padding is null,
 * the row layout keeps its own padding.
 */
class BulletsListRestoreLoginAdapter(
    val context: Context,
    @ColorRes val colorText: Int = color.blue_marine,
    @FontRes val fontType: Int = R.font.font_branotec_regular,
    val isBold: Boolean = false,
    val padding: Int? = null
) :
    BaseRecyclerAdapter<BulletsListRestoreLoginAdapter.BulletData, BulletsListRestoreLoginAdapter.BulletViewHolder, BulletsListRestoreLoginAdapter.BulletDiff>() {
    override fun getLayoutId(viewType: Int): Int {
        return R.layout.item_bullets_restore_login
    }

    override fun getDiffUtilCallback(): BulletDiff {
        return BulletDiff()
    }

    override fun instantiateViewHolder(view: View, viewType: Int): BulletViewHolder {
        return BulletViewHolder(view)
    }

    /**
     * Two rows with the same text count as the same item, so duplicate texts in one list are seen
     * as one item when diffing.
     */
    class BulletDiff : BaseDiffUtil<BulletData>() {
        override fun itemsSame(oldITem: BulletData, newItem: BulletData): Boolean {
            return oldITem.text == newItem.text
        }
    }

    inner class BulletViewHolder(itemsView: View) :
        BaseViewHolder<BulletData>(itemsView) {
        private val mText: AppCompatTextView =
            itemsView.findViewById(R.id.item_text_bullet_text1)
        private val mRedDot: AppCompatImageView =
            itemsView.findViewById(R.id.item_text_bullet_dot)
        private val mlayout: LinearLayout =
            itemsView.findViewById(R.id.text_bullet_main_layout)

        /**
         * Recycled holders are reset for dot visibility on every bind, because both branches set
         * it. The font is loaded through the adapter's context, while the color is resolved
         * through the view's context.
         */
        override fun bind(data: BulletData, position: Int) {
            mText.text = data.text
            mText.setTextColor(ContextCompat.getColor(mText.context, colorText))
            mText.typeface = ResourcesCompat.getFont(context, fontType)
            if (data.isBullet) mRedDot.visibility = View.VISIBLE
            else {
                val params = ViewGroup.MarginLayoutParams(mText.layoutParams)
                mText.requestLayout()
                mRedDot.visibility = View.GONE
            }
            // The whole text of the row is passed with BOLD to setTextStyledSpan, after the plain
            // text has been set above.
            if (isBold)
                mText.setTextStyledSpan(data.text,StyleType.BOLD)
            // Only the top padding is set, and left, right and bottom are forced to zero.
            if (padding != null)
                mlayout.setPadding(0, padding, 0, 0)
        }
    }

    data class BulletData(val text: String, val isBullet: Boolean = true)
}
