/*
 * Caps the card's measured height at 150 dp by always passing an AT_MOST height spec, whatever the
 * parent requested.
 */
package com.branotec.utils.widgets

import android.content.Context
import android.view.View
import androidx.cardview.widget.CardView
import com.branotec.utils.extenssion.dpToPx

class MaxHeightCardView(context: Context) : CardView(context) {
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, View.MeasureSpec.makeMeasureSpec(dpToPx(150), View.MeasureSpec.AT_MOST))
    }

}
