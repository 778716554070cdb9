/*
 * Callback that receives a wizard result and returns a Boolean to whoever notifies it.
 */
package com.branotec.base.wizard.callback

import com.branotec.base.wizard.Wizard

interface IWizardStateChanged {
    fun onWizardSateChanged(resultObject: Wizard.Result): Boolean
}
