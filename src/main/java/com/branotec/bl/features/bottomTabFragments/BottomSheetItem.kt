package com.branotec.bl.features.bottomTabFragments

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

/**
 * Describes one bottom-sheet row. A value of -1 marks an unset string, drawable or id, and isNew
 * holds a drawable resource rather than a flag.
 */
data class BottomSheetItem(
    @StringRes val title: Int = -1,
    @StringRes val subTitle: Int = -1,
    @DrawableRes var isNew: Int = -1,
    var isBottomLine: Boolean = true,
    val id:Int = -1,
    val flowIdExtra: String? = null,
    var isHeader: Boolean = false)
