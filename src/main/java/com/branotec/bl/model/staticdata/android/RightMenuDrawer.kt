/*
 * Holds nullable drawer and button visibility flags; each defaults to null, which stays distinct
 * from false.
 */
package com.branotec.bl.model.staticdata.android

data class RightMenuDrawer(
    val showWhatToDoDrawer: Boolean? = null,
    val rightMenuEnable: Boolean? = null,
    val showInformationDrawer: Boolean? = null,
    val showMoreServicesDrawer: Boolean? = null,
    val showBitButton: Boolean? = null
)
