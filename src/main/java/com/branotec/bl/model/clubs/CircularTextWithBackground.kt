/*
 * Mutable holder for a text with its backgrounds and text colours for the selected and unselected
 * states; code defaults to -1.
 */
package com.branotec.bl.model.clubs

import android.content.res.ColorStateList
import android.graphics.drawable.Drawable

data class CircularTextWithBackground(
    var text: String,
    var unselectedBackground: Drawable?,
    var selectedBackground: Drawable?,
    var unselectedTextColor: ColorStateList,
    var selectedTextColor: ColorStateList,
    var isSelected: Boolean,
    var code:Int = -1
)
