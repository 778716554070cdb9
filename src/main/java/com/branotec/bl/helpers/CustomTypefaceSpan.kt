/*
 * A text span that forces a given Typeface onto the paint during both measuring and drawing, so
 * measured widths match the drawn glyphs.
 */
package com.branotec.bl.helpers

import android.graphics.Paint
import android.graphics.Typeface
import android.text.TextPaint
import android.text.style.TypefaceSpan

class CustomTypefaceSpan(family: String?, private var mTypeFace: Typeface?) : TypefaceSpan(family) {

    override fun updateDrawState(ds: TextPaint) {
        super.updateDrawState(ds)
        applyTypeFace(ds,mTypeFace)
    }

    override fun updateMeasureState(paint: TextPaint) {
        super.updateMeasureState(paint)
        applyTypeFace(paint,mTypeFace)
    }

    fun applyTypeFace(paint: Paint?, typeface: Typeface?) {
        // Styles the current typeface has but the new one lacks are simulated
        val fake=(paint?.typeface?.style ?: 0) and (typeface?.style ?: 0).inv()
        if(fake and Typeface.BOLD !=0)
            paint?.isFakeBoldText=true
        if(fake and Typeface.ITALIC != 0)
            paint?.textSkewX= -0.25f
        paint?.typeface=typeface

    }



}
