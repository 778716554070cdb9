package com.branotec.base.wizard.config

import com.branotec.base.wizard.Wizard

/**
 * The card flows name some settings by 0-based step positions: skipSteps (steps skipped, as
 * stepsToSkip), hideBackSteps (no back button), excludedPositions (no progress bar),
 * completeStepsIndex (the progress bar shows all steps done); showSteps, showBubble with type,
 * and isRtl (the wizard laid out right to left) set the rest.
 */
data class WizardConfig(
    var screenName: String = "",
    val stepsToSkip: ArrayList<Int> = arrayListOf(),
    val stepsNotifyAbandon: ArrayList<Int> = arrayListOf(),
    var isShowProgressSteps: Boolean = true,
    private var bubblesVisibility: Wizard.BubblesVisibility = Wizard.BubblesVisibility.HIDE,
    val skipSteps: ArrayList<Int> = arrayListOf(),
    val hideBackSteps: ArrayList<Int> = arrayListOf(),
    val excludedPositions: ArrayList<Int> = arrayListOf(),
    val completeStepsIndex: ArrayList<Int> = arrayListOf(),
    val showSteps: Boolean = true,
    val showBubble: Boolean = false,
    val type: Wizard.BubblesVisibility = Wizard.BubblesVisibility.HIDE,
    val isRtl: Boolean = false,
    val fixedStyles: Boolean = true
) {
    init {
        skipSteps.forEach { if (!stepsToSkip.contains(it + 1)) stepsToSkip.add(it + 1) }
        isShowProgressSteps = isShowProgressSteps && showSteps
        if (showBubble) bubblesVisibility = type
    }

    fun isShowBubbles(): Boolean {
        return bubblesVisibility != Wizard.BubblesVisibility.HIDE
    }
}
