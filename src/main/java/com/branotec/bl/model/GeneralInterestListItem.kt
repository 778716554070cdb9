/*
 * Data class carrying the strings and flags for one list row, with only the members a data class
 * generates. Every property has a default, so callers set just what a row needs; the strings and
 * the isGrayHeader and isExceptionHeader flags are var and can change after construction, while
 * the other flags are fixed.
 */
package com.branotec.bl.model

data class GeneralInterestListItem(
    var title: String? = null,
    var subTitle: String? = null,
    var titleLeft: String? = null,
    var subTitleLeft: String? = null,
    var errorText: String? = null,
    val pos: Int = 0,
    val isSpace: Boolean = false,
    val isAstrix: Boolean = false,
    val isAstrixCenter: Boolean = false,
    val isShimmering: Boolean = false,
    val isHeader: Boolean = false,
    val isVerticalData: Boolean = false,
    var isGrayHeader: Boolean = false,
    var isExceptionHeader: Boolean = false,
    var symbol: String? = null,
    // The checking-account interest dialog's rows (CheckingAccountInterestDialog).
    var description: String? = null,
    var secondDescription: String? = null,
    var thirdDescription: String? = null,
    var thirdPartTitle: String? = null,
    val descriptionUnderline: Boolean = false,
    val isLoading: Boolean = false,
    val extraSmallTitle: Boolean = false,
    val extraSmallDescription: Boolean = false,
    val isSmallDivider: Boolean = false,
    val smallTitle: Boolean = false,
    val isCreditLimitMessage: Boolean = false,
    val descriptionInSmallFontWith8Topbottom: Boolean = false
)
