/*
 * Mutable data holder for a selectable circle item, where boolean flags choose its display kind
 * and text fields or drawable resource ids supply its content.
 */
package com.dravevex.base.view

data class CircleItem(
    var wordAndNumber: Boolean = false,
    var word: Boolean = false,
    var image: Boolean = false,
    var imageAndTitle: Boolean = false,
    var isSelected: Boolean = false,
    var isEnabled: Boolean = true,


    var savingsWord: String? = null,
    var savingsNumber: String? = null,


    var imageTitle: String? = null,
    var imageSubtitle: String? = null,
    var imageResource: Int? = 0,
    var imageResourceUnselected: Int? = 0
)
