package com.branotec.bl.features.personalAssistant.budgetManagementTool.intro

/**
 * playLottie states: null means never selected, true means play on the next bind, false means
 * already played. With setDots false the page shows no dot row.
 */
class ViewPagerModal(val lottie: Int, val title: String, val isButton: Boolean = false, var playLottie: Boolean? = null, var setDots: Boolean = true)
