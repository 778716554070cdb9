/*
 * Writes the street name at the tapped position into mAddress. Unlike the city pick, it neither
 * clears fields nor enables other fields.
 */
package com.branotec.bl.features.flows.updatePersonalInformation.changeAddress.steps

import kotlin.jvm.internal.Lambda

private class StreetItemSelectedLambda(private val step: UpdatePersonalInformationAddressStep1): Lambda<Unit>(1), (Int) -> Unit {

    override fun invoke(pos: Int) {
        step.mStreetData?.streets?.get(pos)?.streetName?.apply {
            step.mAddress.text = this
        }
    }
}
