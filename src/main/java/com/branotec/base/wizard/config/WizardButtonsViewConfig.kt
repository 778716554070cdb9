/*
 * Groups a required left button and an optional right button with their location (scrollable by
 * default), enter-animation and shown flags.
 */
package com.branotec.base.wizard.config

import com.branotec.base.wizard.Wizard

data class WizardButtonsViewConfig(
    var leftButtonConfig: WizardButtonConfig,
    var rightButtonConfig: WizardButtonConfig? = null,
    var buttonsLocation: Wizard.Button.Location = Wizard.Button.Location.SCROLLABLE,
    var doEnterAnimation: Boolean = false,
    var isShown: Boolean = true,
)
