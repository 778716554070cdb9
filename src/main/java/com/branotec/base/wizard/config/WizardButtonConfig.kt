/*
 * Holds one wizard button's text, state, size, style and optional action, defaulting to enabled,
 * BIG_200 and DEFAULT.
 */
package com.branotec.base.wizard.config

import com.branotec.base.wizard.Wizard

class WizardButtonConfig(
    var text: String?,
    var state: Wizard.Button.State? = Wizard.Button.State.ENABLED,
    var size: Wizard.Button.Size = Wizard.Button.Size.BIG_200,
    var style: Wizard.Button.Style = Wizard.Button.Style.DEFAULT,
    var action: Wizard.Button.Action? = null
)
