/*
 * Exposes the debit-authorization endpoints through one shared object whose methods forward each
 * call unchanged to the api instance that BaseNetworkManager provides for ChargeMyAccountApi. No
 * state is kept here beyond that inherited api, so the order of the create sequence (init,
 * institution, details, approval) is left to callers. The server configuration at the end supplies
 * the base address under which the interface's relative paths are sent.
 */
package com.branotec.bl.features.flows.chargeMyAccount.network

import com.branotec.bl.data.BaseNetworkManager
import com.branotec.bl.model.request.chargeMyAccount.ApproveDebitPermissionBody
import com.branotec.bl.model.request.chargeMyAccount.DebitPurpose
import com.branotec.bl.model.request.chargeMyAccount.InstitutionBody
import com.branotec.bl.model.request.chargeMyAccount.PermissionDetailsBody
import com.branotec.bl.model.response.chargeMyAccount.ChargeMyAccountCheckPermissionDetailsResponse
import com.branotec.bl.model.response.chargeMyAccount.ChargeMyAccountDebitApprovalResponse
import com.branotec.bl.model.response.chargeMyAccount.ChargeMyAccountGetPermissionGoalResponse
import com.branotec.bl.model.response.chargeMyAccount.ChargeMyAccountInstitutionDetailsResponse
import com.branotec.bl.model.response.chargeMyAccount.ChargeMyAccountStep1InitPermissionCreationResponse
import com.branotec.bl.model.response.chargeMyAccount.DebitAuthorizationInitResponse
import com.branotec.bl.model.response.chargeMyAccount.PreviousChargesResponse
import com.branotec.bl.model.response.general.GeneralPdfResponse
import com.branotec.networkmanager.ServerConfig
import io.reactivex.Single

object ChargeMyAccountNetworkManager : BaseNetworkManager<ChargeMyAccountApi>(ChargeMyAccountApi::class.java) {

    fun chargeMyAccountInit(): Single<ChargeMyAccountStep1InitPermissionCreationResponse> {
        return api.initPermissionCreation()
    }

    fun chargeMyAccountFindInstitution(institutionSerialId: InstitutionBody): Single<ChargeMyAccountInstitutionDetailsResponse> {
        return api.findInstitution(institutionSerialId)
    }

    fun chargeMyAccountCheckPermissionDetails(body: PermissionDetailsBody): Single<ChargeMyAccountCheckPermissionDetailsResponse> {
        return api.checkPermissionDetails(body)
    }

    /**
     * Fixes the data query value to true, so callers pass only the document id.
     */
    fun chargeMyAccountGetPdf(cid: String): Single<GeneralPdfResponse> {
        return api.getPdf(cid, "true")
    }

    fun chargeMyAccountApproveDebitPermission(body: ApproveDebitPermissionBody): Single<ChargeMyAccountDebitApprovalResponse> {
        return api.approveDebitPermission(body)
    }

    fun chargeMyAccountGoBackToDetails(): Single<Any> {
        return api.goBackToDetails()
    }

    fun debitAuthorizationGetUserDebits(): Single<DebitAuthorizationInitResponse> {
        return api.getUserDebits()
    }

    /**
     * The institutionCode argument is sent as the idProductDetails path segment; for example 123
     * gives current-account/debitAuthorizations/123?view=comment.
     */
    fun getDebitDetails(institutionCode: String): Single<ChargeMyAccountGetPermissionGoalResponse> {
        return api.getDebitPurpose(institutionCode)
    }

    fun setDebitPurpose(purpose: DebitPurpose): Single<Any> {
        return api.setDebitPurpose(purpose)
    }

    /**
     * institutionCode becomes the institutionSerialId query value, and the start and end dates are
     * forwarded in the same order without reformatting.
     */
    fun getPreviousCharges(institutionCode: String, startDate: String, endDate: String): Single<PreviousChargesResponse> {
        return api.getPreviousCharges(institutionCode, startDate, endDate)
    }


    /**
     * Appends ServerServices/ to the base URL; when used as the Retrofit base, the trailing slash
     * makes relative paths such as current-account/debitAuthorizations resolve beneath it instead
     * of replacing its last segment.
     */
    override fun getServerConfig(): ServerConfig {
        return ServerConfig.Builder(3,
                getBaseUrl() + "ServerServices/", "1").build()
    }


}
