/*
 * Contract for showing an install-app dialog when the implementer decides it is needed.
 */
package com.branotec.bl.features.flows.common.listeners

interface IApplicationUpdateListener {
    fun showInstallAppDialogIfNeed()

}
