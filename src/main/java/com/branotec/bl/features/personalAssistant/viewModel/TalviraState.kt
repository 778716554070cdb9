/*
 * Result of a Talvira request: either the response with its request id, or an error with no data.
 */
package com.branotec.bl.features.personalAssistant.viewModel

import com.branotec.bl.model.response.personalAssistance.TalviraResponse

sealed class TalviraState {
    data class SuccessInit(val data: TalviraResponse, val reqId: String) : TalviraState()
    object Error : TalviraState()
}
