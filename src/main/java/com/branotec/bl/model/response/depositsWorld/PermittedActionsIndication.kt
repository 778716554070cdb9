/*
 * Three nullable flags that default to false, not null, though null can still be passed.
 */
package com.branotec.bl.model.response.depositsWorld

data class PermittedActionsIndication (
        val additionEnablingIndication: Boolean ? = false,
        val withdrawalEnablingIndication: Boolean ? = false,
        val nextExitDateDisplaySwitch: Boolean ? = false
)
