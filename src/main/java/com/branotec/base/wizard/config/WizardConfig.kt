package com.branotec.base.wizard.config

import com.branotec.base.wizard.Wizard

data class WizardConfig(
    var screenName: String = "",
    val stepsToSkip: ArrayList<Int> = arrayListOf(),
    val stepsNotifyAbandon: ArrayList<Int> = arrayListOf(),
    var isShowProgressSteps: Boolean = true,
    private var bubblesVisibility: Wizard.BubblesVisibility = Wizard.BubblesVisibility.HIDE
) {
    fun isShowBubbles(): Boolean {
        return bubblesVisibility != Wizard.BubblesVisibility.HIDE
    }
}
