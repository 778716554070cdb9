/*
 * Search callback for the city dialog that either asks the view model for matching cities or
 * empties the dialog's list.
 */
package com.branotec.bl.features.flows.updatePersonalInformation.changeAddress.steps

import android.util.Base64
import com.branotec.bl.features.common.dialogs.GeneralSearchDialog
import kotlin.jvm.internal.Lambda

private class CitySearchLambda(private val dialog: GeneralSearchDialog, private val step: UpdatePersonalInformationAddressStep1): Lambda<Unit>(1), (String) -> Unit {
    override fun invoke(search: String) {
        // The dialog's bottom text is reset on every call, before the length check.
        dialog.setDialogSearchBoxBottomText()
        // Only terms of two or more characters reach getCites. The term goes to UTF-8 bytes, then
        // Base64 with DEFAULT flags, which adds a trailing newline.
        if (search.length > 1) {
            // the search term is sent Base64-encoded
            step.mViewModel.getCites(Base64.encodeToString(search.toByteArray(), Base64.DEFAULT))
        } else if (search.length < 2) {
            // Empty or one-character input clears the shared option list and pushes it, now empty,
            // to the dialog.
            step.mCityGeneralOption.clear()
            step.mDialog?.setItemListWithClear(step.mCityGeneralOption)
        }
    }

}
