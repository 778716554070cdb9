/*
 * Carries per-screen wizard settings: back button visibility, where close and back return, the
 * button row, header titles and bubble visibility, which isShowBubbles resolves per step type.
 */
package com.branotec.base.wizard.config

import com.branotec.base.wizard.Wizard

class WizardConfigFragment(
    val name: String = "",
    var isShowBackButton: Boolean = true,
    var closeReturnTo: Wizard.ReturnTo = Wizard.ReturnTo.NONE,
    var backReturnTo: Wizard.ReturnTo = Wizard.ReturnTo.LOBBY,
    val buttonsViewConfig: WizardButtonsViewConfig? = null,
    var upperGrayHeaderShimmering: Boolean = false,
    var upperGrayHeaderTitles: Pair<Any, Any>? = null,
    var titles: Pair<Any, Any>? = null,
    internal var bubblesVisibility: Wizard.BubblesVisibility = Wizard.BubblesVisibility.SHOW_IN_STEP_ONLY
) {
    /**
     * Plain steps show bubbles unless visibility is HIDE, so the default SHOW_IN_STEP_ONLY shows
     * them there; intro and lobby steps need exactly SHOW.
     */
    fun isShowBubbles(stepType: Wizard.Step.Type): Boolean {

        val isShown : Boolean
        // Any other step type throws, so each new type must get a branch here.
        when(stepType) {
            Wizard.Step.Type.STEP -> {
                isShown = bubblesVisibility != Wizard.BubblesVisibility.HIDE
            }
            Wizard.Step.Type.INTRO, Wizard.Step.Type.LOBBY -> {
                isShown = bubblesVisibility == Wizard.BubblesVisibility.SHOW
            }
            else -> throw Exception("Implement Bubbles visibility Logic for stepType: $stepType and maybe others")
        }

        return isShown
    }
}
