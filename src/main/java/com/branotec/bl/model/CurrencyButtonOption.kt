/*
 * Holds unselected and selected drawable resources, plus mutable selection, enabled and title
 * state.
 */
package com.branotec.bl.model

import androidx.annotation.DrawableRes

data class CurrencyButtonOption(
    @DrawableRes val drawableUnpick: Int,
    @DrawableRes val drawablePick: Int,
    var isSelected: Boolean,
    var isEnabled: Boolean,
    var title: String,
)
