/*
 * Turns a tapped list position into a city name from step.mCityData, clears the fields, then
 * writes the name into mCity.
 */
package com.branotec.bl.features.flows.updatePersonalInformation.changeAddress.steps

import kotlin.jvm.internal.Lambda

private class CityItemSelectedLambda(private val step: UpdatePersonalInformationAddressStep1): Lambda<Unit>(1), (Int) -> Unit {

    override fun invoke(pos: Int) {
        step.mCityData?.cities?.get(pos)?.cityName?.apply {
            step.cleanEditText()
            step.mCity.text = this
        }
        // The apartment field is enabled even when no city name was found for the position.
        step.mApartment.mEditText.isEnabled = true
    }
}
