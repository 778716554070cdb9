/*
 * Declares the Retrofit endpoint that sends a POST with no body to the verification-passwords path
 * and emits one GeneratePhoneNumberRespone.
 */
package com.branotec.bl.features.flows.generatePhoneNumberCode.network

import com.branotec.bl.model.response.GeneratePhoneNumberCode.GeneratePhoneNumberRespone
import io.reactivex.Single
import retrofit2.http.POST

interface GeneratePhoneNumberApi {

	@POST("general/parties/self/verificationPasswords")
	fun getCode(): Single<GeneratePhoneNumberRespone>

}
