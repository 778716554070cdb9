/*
 * Search callback for the street dialog that asks the view model for streets within the chosen
 * city or empties the list.
 */
package com.branotec.bl.features.flows.updatePersonalInformation.changeAddress.steps

import android.util.Base64
import com.branotec.bl.features.common.dialogs.GeneralSearchDialog
import kotlin.jvm.internal.Lambda
import kotlin.jvm.internal.Ref

/**
 * cityCode is a shared mutable holder, so each call reads its current element rather than the
 * value held when this object was created.
 */
private class StreetSearchLambda(private val dialog: GeneralSearchDialog, private val step: UpdatePersonalInformationAddressStep1, private val  cityCode: Ref.IntRef): Lambda<Unit>(1), (String) -> Unit {
    override fun invoke(search: String) {
        dialog.setDialogSearchBoxBottomText()
        // With two or more characters, getAddress receives the city code as decimal text and the
        // Base64 search term, plus the current mCity text also Base64-encoded.
        if (search.length > 1) {
            // the search term and the selected city name are sent Base64-encoded
            step.mViewModel.getAddress(
                cityCode.element.toString(),
                Base64.encodeToString(search.toByteArray(), Base64.DEFAULT),
                Base64.encodeToString(step.mCity.text.toByteArray(), Base64.DEFAULT)
            )
        } else if (search.length < 2) {
            // Shorter input empties mStreetGeneralOption and shows that empty list in the dialog.
            step.mStreetGeneralOption.clear()
            step.mDialog?.setItemListWithClear(step.mStreetGeneralOption)
        }
    }

}
