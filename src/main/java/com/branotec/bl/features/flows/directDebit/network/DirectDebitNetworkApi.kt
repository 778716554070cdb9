/*
 * Declares the Retrofit endpoints for standing orders under current-account. They cover listing
 * them, a create flow in several steps, an update flow, a cancel flow of two calls, and a lookup
 * of earlier transfer beneficiaries. Every call returns an RxJava Single. Create steps are told
 * apart by the step query (init and back step 1, confirm 2, final approval 3). Update steps carry
 * an accountOrderId instead. DirectDebitNetworkManager supplies the fixed step, patch and view
 * values.
 */
package com.branotec.bl.features.flows.directDebit.network

import com.branotec.bl.model.request.directDebit.CancelDirectDebitBody
import com.branotec.bl.model.request.directDebit.ConfirmationCreateDebitBody
import com.branotec.bl.model.request.directDebit.ConfirmationUpdateDebitBody
import com.branotec.bl.model.request.directDebit.FinalApprovalCreateDebitBody
import com.branotec.bl.model.request.directDebit.FinalApprovalUpdateDebitBody
import com.branotec.bl.model.request.directDebit.InitUpdateDebitBody
import com.branotec.bl.model.response.directDebit.ApproveCreateDirectDebitsResponse
import com.branotec.bl.model.response.directDebit.CancelDirectDebitFinalStepResponse
import com.branotec.bl.model.response.directDebit.CancelDirectDebitResponse
import com.branotec.bl.model.response.directDebit.ConfirmCreateDirectDebitsResponse
import com.branotec.bl.model.response.directDebit.ConfirmationUpdateDirectDebitResponse
import com.branotec.bl.model.response.directDebit.CreateDirectDebitInitFlowResponse
import com.branotec.bl.model.response.directDebit.DirectDebit
import com.branotec.bl.model.response.directDebit.PreviousBeneficiariesResponse
import com.branotec.bl.model.response.directDebit.UpdateDirectDebitInitFlowResponse
import io.reactivex.Single
import java.util.ArrayList
import okhttp3.ResponseBody
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Query

internal interface DirectDebitNetworkApi {
	/**
	 * First call of the cancel flow: it POSTs the body with action=delete, and
	 * cancelDirectDebitFinalStep is the second call.
	 */
	@POST("current-account/standingOrders?action=delete")
	fun cancelDirectDebit(@Body approveCancelDirectDebitBody: CancelDirectDebitBody): Single<CancelDirectDebitResponse>

	/**
	 * Sends no body; the path itself fixes action=delete, patch=true and step=2, and the
	 * add_integrity_header:true header is attached.
	 */
	@Headers("add_integrity_header:true")
	@PUT("current-account/standingOrders?action=delete&patch=true&step=2")
	fun cancelDirectDebitFinalStep(): Single<CancelDirectDebitFinalStepResponse>

	@GET("current-account/standingOrders")
	fun getDirectDebits(): Single<ArrayList<DirectDebit>>

	/**
	 * Confirm step of creation, where step and patch become query parameters; for example, step 2
	 * and patch "true" give standingOrders/create?step=2&patch=true.
	 */
	@Headers("add_integrity_header:true")
	@PUT("current-account/standingOrders/create")
	fun confirmCreateDirectDebits(@Query("step") step: Int, @Query("patch") patch: String,
								  @Body confirmationCreateDirectDebitBody: ConfirmationCreateDebitBody): Single<ConfirmCreateDirectDebitsResponse>

	/**
	 * Sent as a PUT with X-HTTP-Method-Override:PATCH, which asks the server to treat it as a
	 * PATCH; unlike create, the update steps take no step number.
	 */
	@Headers("add_integrity_header:true", "X-HTTP-Method-Override:PATCH")
	@PUT("current-account/standingOrders/update")
	fun confirmUpdateDirectDebits(@Body confirmationUpdateDirectDebitBody: ConfirmationUpdateDebitBody): Single<ConfirmationUpdateDirectDebitResponse>

	@Headers("add_integrity_header:true")
	@PUT("current-account/standingOrders/create")
	fun finalApprovalCreateDirectDebit(@Query("step") step: Int, @Query("patch") patch: String,
									   @Body finalApprovalCreateDirectDebitBody: FinalApprovalCreateDebitBody):
			Single<ApproveCreateDirectDebitsResponse>

	/**
	 * Retrofit leaves a null accountOrderId out of the URL instead of sending an empty value.
	 */
	@Headers("add_integrity_header:true", "X-HTTP-Method-Override:PATCH")
	@PUT("current-account/standingOrders/update")
	fun finalApprovalUpdateDirectDebit(@Query("accountOrderId") accountOrderId: String?,
									   @Body finalApprovalUpdateDirectDebitBody: FinalApprovalUpdateDebitBody):
			Single<ConfirmationUpdateDirectDebitResponse>

	/**
	 * Opens the create flow with a POST that has no body; the manager passes step 1.
	 */
	@POST("current-account/standingOrders/create")
	fun initCreateDirectDebit(@Query("step") step: Int): Single<CreateDirectDebitInitFlowResponse>

	@POST("current-account/standingOrders/update")
	fun initUpdateDirectDebit(@Body initUpdateDebitBody: InitUpdateDebitBody): Single<UpdateDirectDebitInitFlowResponse>

	/**
	 * Returns the raw ResponseBody, so the caller must parse it; accountOrderId is required here,
	 * unlike the nullable one in final approval.
	 */
	@Headers("add_integrity_header:true", "X-HTTP-Method-Override:PATCH")
	@GET("current-account/standingOrders/update")
	fun updateBackStep(@Query("accountOrderId") accountOrderId: String): Single<ResponseBody>

	/**
	 * Back step of the create flow, which also returns an unparsed body.
	 */
	@Headers("add_integrity_header:true")
	@GET("current-account/standingOrders/create")
	fun createBackStep(@Query("step") step: Int): Single<ResponseBody>

	/**
	 * Both query values are required strings, and the manager always passes fixed ones.
	 */
	@GET("current-account/transfers/beneficiaries")
	fun receivePreviousDirectDebits(@Query("view") view: String, @Query("sortCode") sortCode: String): Single<PreviousBeneficiariesResponse>

}
