/*
 * Mutable per-tab data that BottomBarLayout reads to build tabs and match clicks.
 */
package com.branotec.bl.bottombar

class TabEntity {
    var text: String? = null
    var lottie: String? = null
    var newsCount = 0
    var fragmentId: Int? = null
}
