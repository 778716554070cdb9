/*
 * Holds the text, color resource ids and flags for one quick glance row; type selects the
 * adapter's layout and is the only mutable field.
 */
package com.branotec.bl.features.auth.login.quickGlance

import com.branotec.bl.R

data class QuickGlanceItem constructor(
    val title: String = "",
    val titleSecond: String = "",
    val titleThird: String = "",
    val amount: String = "",
    val amountColor: Int = R.color.quickGlanceTextsNormal,
    val titleSecondColor: Int = R.color.quickGlanceTextsNormal,
    val isWord: Boolean = false,
    var type: Int = 1,
    val addLine: Boolean = false
)
