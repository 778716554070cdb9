/*
 * Wraps DirectDebitNetworkApi in one shared object that fills in the fixed query values each step
 * needs, so callers pass only request bodies or order ids. Create calls carry step 1 for init and
 * the back step, 2 for confirmation and 3 for final approval, and the last two also send patch
 * "true". The base class receives the API class and the server configuration built here. The api
 * and baseUrl used throughout come from that base class.
 */
package com.branotec.bl.features.flows.directDebit.network

import com.branotec.bl.data.BaseNetworkManager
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
import com.branotec.networkmanager.ServerConfig
import io.reactivex.Single
import java.util.ArrayList
import okhttp3.ResponseBody

/**
 * Being an object, a single instance and its api serve every caller; the class passed to the base
 * constructor is the same one getApiRequest returns.
 */
internal object DirectDebitNetworkManager : BaseNetworkManager<DirectDebitNetworkApi>(DirectDebitNetworkApi::class.java){

	/**
	 * Step 1 starts creation; confirmationCreateDirectDebitDetails (step 2) and
	 * finalApprovalCreateDirectDebitDetails (step 3) follow.
	 */
	fun initCreateDirectDebit(): Single<CreateDirectDebitInitFlowResponse> =
			api.initCreateDirectDebit(1)

	fun initUpdateDirectDebit(initUpdateDebitBody: InitUpdateDebitBody): Single<UpdateDirectDebitInitFlowResponse> =
			api.initUpdateDirectDebit(initUpdateDebitBody)

	/**
	 * Returns to step 1 of creation with a GET and hands the raw body to the caller.
	 */
	fun backStepCreateDirectDebit(): Single<ResponseBody> =
			api.createBackStep(1)

	fun backStepUpdateDirectDebit(accountOrderId: String): Single<ResponseBody> =
			api.updateBackStep(accountOrderId)

	/**
	 * The fixed arguments produce transfers/beneficiaries?view=oneClick&sortCode=1.
	 */
	fun getPreviousDirectDebits(): Single<PreviousBeneficiariesResponse> =
			api.receivePreviousDirectDebits("oneClick", "1")

	/**
	 * Step 2 with patch=true, so the request is a PUT to standingOrders/create?step=2&patch=true
	 * carrying the body.
	 */
	fun confirmationCreateDirectDebitDetails(confirmationCreateDebitBody: ConfirmationCreateDebitBody): Single<ConfirmCreateDirectDebitsResponse> =
			api.confirmCreateDirectDebits(2, "true", confirmationCreateDebitBody)

	fun confirmationUpdateDirectDebitDetails(confirmationUpdateDebitBody: ConfirmationUpdateDebitBody): Single<ConfirmationUpdateDirectDebitResponse> =
			api.confirmUpdateDirectDebits(confirmationUpdateDebitBody)

	fun finalApprovalCreateDirectDebitDetails(approvalBody: FinalApprovalCreateDebitBody): Single<ApproveCreateDirectDebitsResponse> =
			api.finalApprovalCreateDirectDebit(3, "true", approvalBody)

	/**
	 * A null accountOrderId is dropped from the query by Retrofit, so the body is sent without it.
	 */
	fun finalApprovalUpdateDirectDebitDetails(accountOrderId: String?, finalApprovalBody: FinalApprovalUpdateDebitBody): Single<ConfirmationUpdateDirectDebitResponse> =
			api.finalApprovalUpdateDirectDebit(accountOrderId, finalApprovalBody)

	fun getDirectDebits(): Single<ArrayList<DirectDebit>> =
			api.getDirectDebits()

	fun cancelDirectDebit(cancelApproveDirectDebitBody: CancelDirectDebitBody): Single<CancelDirectDebitResponse> =
			api.cancelDirectDebit(cancelApproveDirectDebitBody)

	/**
	 * Second cancel call, made after cancelDirectDebit; it sends no body or order id.
	 */
	fun cancelDirectDebitFinalStep(): Single<CancelDirectDebitFinalStepResponse> =
			api.cancelDirectDebitFinalStep()

	/**
	 * Appends ServerServices/ to the inherited baseUrl; the other builder arguments are passed
	 * through as fixed values.
	 */
	override fun getServerConfig(): ServerConfig =
			ServerConfig.Builder(3, baseUrl + "ServerServices/", "1").build()

	override fun getApiRequest(): Class<DirectDebitNetworkApi> =
			DirectDebitNetworkApi::class.java
}
