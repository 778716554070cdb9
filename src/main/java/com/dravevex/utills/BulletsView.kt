/*
 * Vertical layout that turns a list of strings into stacked bullet rows, inflating one row per
 * string.
 */
package com.dravevex.utills

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout

import androidx.appcompat.widget.AppCompatTextView

import com.airbnb.paris.utils.setPaddingTop
import com.dravevex.R

class BulletsView(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    init {
        orientation = VERTICAL
    }

    fun setBullets(bullets: List<String>) {
        // Rows are appended after existing children; nothing is cleared first.
        bullets.forEachIndexed { index, bullet ->
            val view = LayoutInflater.from(context).inflate(R.layout.item_red_dot_bullet_font_light, this, false)
            view.findViewById<AppCompatTextView>(R.id.bullet_tv).text = bullet
            if (index > 0) {
                // Only rows after the first get top padding, spacing them apart.
                view.setPaddingTop(24)
            }
            addView(view)
        }
    }
}
