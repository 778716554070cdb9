/*
 * Holds mutable list positions for the four deposit sections, each -1 until set.
 */
package com.branotec.bl.features.worlds.depositsWorld.viewmodel

data class DepositsSectionPosition(
    var depositSectionPos: Int = -1,
    var periSectionPos: Int = -1,
    var savingsSectionPos: Int = -1,
    var relatedSavingsSectionPos: Int = -1,
)
