/*
 * Lists the three outcomes GeneratePhoneNumberCodeVM posts. The class is sealed, so a when over
 * these states can be exhaustive without an else branch.
 */
package com.branotec.bl.features.flows.generatePhoneNumberCode.viewModel

import com.branotec.bl.model.response.GeneratePhoneNumberCode.GeneratePhoneNumberRespone
import com.branotec.networkmanager.callbacks.BranotecException

sealed class GeneratePhoneNumberState{

	data class OnSuccess(val data: GeneratePhoneNumberRespone): GeneratePhoneNumberState()

	data class onError(private val error : BranotecException?): GeneratePhoneNumberState()

	data class onMultiBusinessBlock(val error : BranotecException): GeneratePhoneNumberState()

}
