/*
 * Wraps LoanRepaymentApiRest in a single shared object that fixes the query values each payoff
 * step needs, so callers pass only loan data. It pins step to 1 for getUndo, 2 for the approval
 * PUT and 3 for the execute PUT. getCommission uses prePaymentCommissionAmount and
 * partialTypeRequest uses paymentSpreadMethod. Every payoff call except getUndo and
 * payoffInitiation also sends patch=true. Each method returns the Single without subscribing.
 */
package com.ralraro.network.repayment

import android.util.Pair

import com.ralraro.network.base.BaseNetworkManager
import com.ralraro.network.base.NetworkManagerConfig
import com.ralraro.requests.loan.DwhRequestBody
import com.ralraro.requests.repayment.ExecutePayoffRequestBody
import com.ralraro.requests.repayment.PayOffApprovalBody
import com.ralraro.requests.repayment.PayOffInitiationBody
import com.branotec.networkmanager.ServerConfig

import java.util.ArrayList

object LoanRepaymentNetworkManagerRest :
    BaseNetworkManager<LoanRepaymentApiRest>(LoanRepaymentApiRest::class.java) {

    fun checkCoexistence(
        creditProductGroupCode: String
    ) = api.checkCoexistence(
        creditProductGroupCode = creditProductGroupCode
    )

    fun getLoans(
        view: String,
        dataDetailingLevelCode: String
    ) = api.getLoans(
        view = view,
        dataDetailingLevelCode = dataDetailingLevelCode,
    )

    fun payoffInitiation(
        payOffInitiationBody: PayOffInitiationBody
    ) = api.payoffInitiation(payOffInitiationBody)

    /**
     * action is passed as payoffChangeCode, which the interface sends as the action query, so the
     * value reaches the server under the name action.
     */
    fun partialTypeRequest(
        paymentAmount: String?,
        paymentTypeCode: String?,
        action: String?
    ) = api.partialTypeRequest(
        patch = "true",
        step = "paymentSpreadMethod",
        payoffChangeCode = action,
        paymentAmount = paymentAmount,
        paymentTypeCode = paymentTypeCode,
    )

    fun payoffApprovalRequest(payOffApprovalBody: PayOffApprovalBody) =
        api.payoffApprovalRequest(
            patch = "true",
            step = "2",
            payOffApprovalBody = payOffApprovalBody
        )

    /**
     * Named arguments tie each value to its query, so the different parameter order here and in
     * getCommision cannot swap values. A null paymentAmount, for example, just drops that query.
     */
    fun getCommission(
        paymentAmount: String?,
        creditSerialNumber: String?,
        payoffDate: Int?,
        action: String?,
        paymentTypeCode: String?,
        payoffChangeCode: String?
    ) = api.getCommision(
        patch = "true",
        step = "prePaymentCommissionAmount",
        paymentAmount = paymentAmount,
        paymentTypeCode = paymentTypeCode,
        creditSerialNumber = creditSerialNumber,
        payoffDate = payoffDate,
        payoffChangeCode = payoffChangeCode,
        action = action
    )

    fun getPdf(
        url: String
    ) = api.getPdf(
        url = url,
        data = "true"
    )

    fun executePayoffRequest(executePayoffRequestBody: ExecutePayoffRequestBody) =
        api.executePayoffRequest(
            patch = "true",
            step = "3",
            payOffRequestBody = executePayoffRequestBody
        )

    fun getUndo(
    ) = api.getUndo(
        step = "1",
    )

    /**
     * All fourteen values go to DwhRequestBody by position in the order declared here, so that
     * constructor's parameter order must match. tokensCode defaults to null.
     */
    fun reportDwh(
        menuNameCode: Int?,
        linkCode: Int?,
        iconId: Int?,
        screenNameCode: Int?,
        errCode: String?,
        actionCode: Int?,
        actionName: String?,
        prePaidActionCode: Int?,
        pageNameCode: Int?,
        actionResult: String?,
        statusCode: Int?,
        successCode: Int?,
        specialCode: String?,
        tokensCode: String? = null
    ) = api.reportDwh(
        DwhRequestBody(
            menuNameCode,
            linkCode,
            iconId,
            screenNameCode,
            errCode,
            actionCode,
            actionName,
            prePaidActionCode,
            pageNameCode,
            actionResult,
            statusCode,
            successCode,
            specialCode,
            tokensCode,
        )
    )

    /**
     * Uses the integrity config constant with the plain ServerServices/ base, while the
     * postponement REST manager uses CONFIG_ADD_TOKEN_ACCOUNT.
     */
    override fun getServerConfig() =
        ServerConfig.Builder(
            ServerConfig.CONFIG_ADD_TOKEN_ACCOUNT_INTEGRITY,
            "${NetworkManagerConfig.mBaseUrl}ServerServices/",
            "1").build()

    override fun getHeaders(): ArrayList<Pair<String, String>> = arrayListOf()

    override fun getAppId(): String = "bankApp3Generation"
}
