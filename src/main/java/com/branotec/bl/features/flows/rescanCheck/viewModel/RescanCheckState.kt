/*
 * Lists the outcomes the rescan-check step view models post. Step 1 success carries the init
 * response with the bank list, step 2 success carries only the response, and the error state
 * carries nothing.
 */
package com.branotec.bl.features.flows.rescanCheck.viewModel

import com.branotec.bl.model.base.BanksResponse
import com.branotec.bl.model.response.rescanCheck.RescanCheckInitResponse

sealed class RescanCheckState {
    data class OnSuccess(val data: RescanCheckInitResponse, val bankList: BanksResponse) : RescanCheckState()
    data class OnSuccessStep2(val data: RescanCheckInitResponse) : RescanCheckState()
    object OnError : RescanCheckState()

}
