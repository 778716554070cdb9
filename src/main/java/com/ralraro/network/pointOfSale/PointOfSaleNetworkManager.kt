/*
 * Builds the request bodies for the point-of-sale loan flow and forwards them to PointOfSaleApi
 * through the api instance that BaseNetworkManager creates. Each method nests its plain arguments
 * into the request model classes and returns the Retrofit Single unchanged. The object itself
 * keeps no mutable state. The CALC and SUBMIT action types are set internally. CHECK and APPROVE
 * are exposed so that callers can pass one of them to onCheckOrApprovePosRequest. Requests resolve
 * against mBaseUrl plus "ServerServices/bnhp-api/", the base returned by getServerConfig.
 */
package com.ralraro.network.pointOfSale

import android.util.Pair

import com.ralraro.network.base.BaseNetworkManager
import com.ralraro.network.base.NetworkManagerConfig
import com.ralraro.requests.loan.wso2.AdditionalExtendedInfo
import com.ralraro.requests.loan.wso2.CalcRequestModelWSO2
import com.ralraro.requests.loan.wso2.CarsProviderInfo
import com.ralraro.requests.loan.wso2.CreateProposalForProviderRequestBodyWSO2
import com.ralraro.requests.loan.wso2.CreditProductUniqueCodeRequestModelWSO2Pos
import com.ralraro.requests.loan.wso2.LoanDefinitionRequestModelWSO2Pos
import com.ralraro.requests.loan.wso2.LoanPurposeCodeRequestModelWSO2
import com.ralraro.requests.loan.wso2.LoanPurposeCodeWSO2Pos
import com.ralraro.requests.loan.wso2.MomentLoanCalcRequestBodyWSO2
import com.ralraro.requests.loan.wso2.OnStartPosBody
import com.ralraro.requests.loan.wso2.POSOnCheckApproveRequestBodyWSO2
import com.ralraro.requests.loan.wso2.POSOnSubmitRequestBodyWSO2
import com.ralraro.requests.loan.wso2.ProviderInfo
import com.ralraro.requests.loan.wso2.SubmitRequestObject
import com.ralraro.response.loan.wso2.CreditProposalSuppliersResponseModelWSO2
import com.ralraro.response.loan.wso2.LoanGetDocResponseModelWSO2
import com.ralraro.response.loan.wso2.POSCalcResponseModelWSO2
import com.ralraro.response.loan.wso2.POSCarStartResponseModelWSO2
import com.ralraro.response.loan.wso2.POSCheckOrApproveResponseModelWSO2
import com.ralraro.response.loan.wso2.POSOnSubmitResponseWSO2
import com.branotec.networkmanager.ServerConfig
import com.branotec.networkmanager.base.wso2.ResponseProtocol

import io.reactivex.Single

object PointOfSaleNetworkManager :
        BaseNetworkManager<PointOfSaleApi>(PointOfSaleApi::class.java) {


    /**
     * Action types written into the bodies of the shared PATCH endpoint. CALC and SUBMIT stay
     * private because only this object's methods send them, while CHECK and APPROVE are public for
     * callers to choose between.
     */
    private const val ACTION_TYPE_CALC = "CALC"
    const val ACTION_TYPE_CHECK = "CHECK"
    const val ACTION_TYPE_APPROVE = "APPROVE"
    private const val ACTION_TYPE_SUBMIT = "SUBMIT"
    const val AUTOMATIC = "AUTOMATIC"
    const val BRANCH = "BRANCH"
    const val MESSAGE_PARAM = "message"
    const val ID_PARAM = "id"

    /**
     * Packs the three arguments, in the same order, into a single proposal body.
     */
    fun createProposalForProvider(creditOfferBundleSource: String, amount: Double, providerInfo: ProviderInfo): Single<ResponseProtocol<List<CreditProposalSuppliersResponseModelWSO2>>> {
        return api.createProposalsForProvider(CreateProposalForProviderRequestBodyWSO2(creditOfferBundleSource, amount, providerInfo))
    }


    /**
     * Wraps each nullable code in its own model object. A null argument is passed into its wrapper
     * as it is, and the wrapper object is still created.
     */
    fun onStartPosRequest(creditProductUniqueCode: Int?, offerFlowTypeId: String, creditProductId: String,
                          loanDefinitionCode: Long?, loanPurposeCode: Int?, info: CarsProviderInfo?):
            Single<ResponseProtocol<POSCarStartResponseModelWSO2>> {
        return api.onStartPosLoanRequest(OnStartPosBody(
                CreditProductUniqueCodeRequestModelWSO2Pos(creditProductUniqueCode), offerFlowTypeId, creditProductId,
                LoanDefinitionRequestModelWSO2Pos(loanDefinitionCode, LoanPurposeCodeWSO2Pos(loanPurposeCode)),
                AdditionalExtendedInfo(info)))
    }

    fun getPaymentPercentage(creditOfferId: String, lastPaymentAmount:String):Single<ResponseProtocol<Double>>{
        return api.getPaymentPercentage(creditOfferId, lastPaymentAmount.toDouble())
    }

    fun onCalcPosRequest(amount: String, creditOfferId: String, loanPurposeCode: String, period: String, paymentDate: String, isMoment: Boolean, isFlexible50: Boolean, lastPaymentAmount: String): Single<ResponseProtocol<POSCalcResponseModelWSO2>> {
        // Only the moment branch below uses this value. With isMoment false, isFlexible50 and
        // lastPaymentAmount are ignored entirely.
        val flexibleType = if (isFlexible50) "FLEXIBLE_50" else "FLEXIBLE"

        return if (isMoment) {
            api.onCalc(
                    MomentLoanCalcRequestBodyWSO2(ACTION_TYPE_CALC, CalcRequestModelWSO2(amount, period, paymentDate,
                            LoanPurposeCodeRequestModelWSO2(loanPurposeCode), flexibleType, lastPaymentAmount), creditOfferId)
            )

        } else {
            // The non-moment body uses the shorter CalcRequestModelWSO2 constructor, which has no
            // flexible type or last payment amount.
            api.onCalc(MomentLoanCalcRequestBodyWSO2(ACTION_TYPE_CALC, CalcRequestModelWSO2(amount, period, paymentDate,
                    LoanPurposeCodeRequestModelWSO2(loanPurposeCode)), creditOfferId))
        }
    }

    /**
     * actionType is forwarded unchecked, so callers are expected to pass ACTION_TYPE_CHECK or
     * ACTION_TYPE_APPROVE.
     */
    fun onCheckOrApprovePosRequest(actionType: String, creditOfferId: String): Single<ResponseProtocol<POSCheckOrApproveResponseModelWSO2>> {
        return api.onCheckOrApprove(POSOnCheckApproveRequestBodyWSO2(actionType, creditOfferId))
    }

    /**
     * submitFlag may be null and is passed through unchanged, while the second SubmitRequestObject
     * argument is always true.
     */
    fun onSubmitPosRequest(creditOfferId: String, submitFlag: Boolean?): Single<ResponseProtocol<POSOnSubmitResponseWSO2>> {
        return api.onSubmit(POSOnSubmitRequestBodyWSO2(ACTION_TYPE_SUBMIT, creditOfferId,
                SubmitRequestObject(submitFlag, true)))
    }

    /**
     * Only the last "/pdf" and everything after it is removed. For example, "/requests/12/pdf"
     * becomes "immediate-loan/v9/credit-offer/v1/credit-offer/requests/12". A url without "/pdf"
     * is appended whole.
     */
    fun getDocRequest(url: String): Single<LoanGetDocResponseModelWSO2> {
        // The document path is resolved under the credit-offer base without its trailing "/pdf" part
        return api.getNDLDoc("immediate-loan/v9/credit-offer/v1/credit-offer" + url.substringBeforeLast("/pdf"))
    }


    fun onPerformPosRequest(loanSN: Int, loanTypeCodeCode: Int, loanTypeCodeSubCode: Int): Single<ResponseProtocol<POSOnSubmitResponseWSO2>> {
        return api.onPerform(loanSN, loanTypeCodeCode, loanTypeCodeSubCode)
    }


    /**
     * The endpoint paths in PointOfSaleApi are appended to mBaseUrl + "ServerServices/bnhp-api/".
     * This builder also takes an extra true argument that the REST manager's builder omits.
     */
    override fun getServerConfig(): ServerConfig {
        return ServerConfig.Builder(ServerConfig.CONFIG_ADD_TOKEN_ACCOUNT_INTEGRITY,
                NetworkManagerConfig.mBaseUrl + "ServerServices/bnhp-api/", "1",
                true).build()
    }

    override fun getAppId(): String {
        return "YOUR_APP_ID"
    }

    override fun getHeaders(): ArrayList<Pair<String, String>> {
        return arrayListOf()
    }

}
