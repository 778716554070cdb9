package com.branotec.bl.features.personalAssistant.budgetManagementTool.intro

/**
 * playLottie states: null means never selected, true means play on the next bind, false means
 * already played. setDots stays true until the dot row is drawn.
 */
class ViewPagerModal(val lottie: Int, val title: String, val isButton: Boolean = false, var playLottie: Boolean? = null, var setDots: Boolean = true)
