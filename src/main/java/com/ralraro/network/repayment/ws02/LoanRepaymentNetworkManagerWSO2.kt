/*
 * Turns plain values from callers into the nested request models of LoanRepaymentApiWSO2 and
 * forwards them to the api that BaseNetworkManager builds from that interface. getServerConfig
 * supplies the base URL that the interface's relative paths resolve against. getPdf cannot rely on
 * that base URL, because its interface method takes @Url, so it builds the full address itself.
 * The companion constants hold the same actionType strings that the interface hard-codes in its
 * PATCH paths.
 */
package com.ralraro.network.repayment.ws02

import android.util.Pair

import com.ralraro.network.base.BaseNetworkManager
import com.ralraro.network.base.NetworkManagerConfig
import com.ralraro.requests.repayment.wso2.CurrencyCodeResponse
import com.ralraro.requests.repayment.wso2.LoanRepaymentApproveRequestBodyWSO2
import com.ralraro.requests.repayment.wso2.LoanRepaymentCalcRequestBodyWSO2
import com.ralraro.requests.repayment.wso2.LoanRepaymentDoneRequestBodyWSO2
import com.ralraro.requests.repayment.wso2.LoanRepaymentInitRequestBodyWSO2
import com.ralraro.requests.repayment.wso2.LoanTypeCodeResponse
import com.ralraro.requests.repayment.wso2.RepaymentApproveInputResponse
import com.ralraro.requests.repayment.wso2.RepaymentCommissionCalcInputResponse
import com.ralraro.requests.repayment.wso2.RepaymentDoneInputResponse
import com.ralraro.requests.repayment.wso2.RequestedRepaymentDetailsResponse
import com.branotec.networkmanager.ServerConfig

import java.util.ArrayList

class LoanRepaymentNetworkManagerWSO2 : BaseNetworkManager<LoanRepaymentApiWSO2>(LoanRepaymentApiWSO2::class.java) {

    /**
     * The base URL is NetworkManagerConfig.mBaseUrl plus "ServerServices/bnhp-api/". It is read
     * when this method runs, and its trailing slash lets Retrofit append relative paths such as
     * "loan-order/repayment/v1/orders".
     */
    override fun getServerConfig(): ServerConfig {
        return ServerConfig.Builder(
            ServerConfig.CONFIG_ADD_TOKEN_ACCOUNT_INTEGRITY,
            NetworkManagerConfig.mBaseUrl + "ServerServices/bnhp-api/",
            "1",
            true
        )
            .build()
    }


    /**
     * Passes no arguments, so the interface's Kotlin defaults fill all three query values.
     */
    fun getLoans() = api.getLoans()

    /**
     * combinationCode may be null and goes into LoanTypeCodeResponse next to typeCode. asmachta is
     * wrapped in CurrencyCodeResponse, and the order of the four constructor arguments must match
     * the body's declaration.
     */
    fun repaymentInit(
        purposeCode: Int,
        typeCode: Int,
        combinationCode: Int?,
        asmachta: Int,
        tnuaNumber: Int
    ) =
        api.repaymentInit(
            LoanRepaymentInitRequestBodyWSO2(
                purposeCode,
                LoanTypeCodeResponse(typeCode, combinationCode),
                CurrencyCodeResponse(asmachta),
                tnuaNumber
            )
        )

    /**
     * id becomes the {requestId} path segment. The other four values are nested one level down,
     * inside RepaymentCommissionCalcInputResponse within the calc body.
     */
    fun repaymentCommissionCalc(
        id: String,
        accountingProductNumber: Int,
        accountingProductExtraCode: Int,
        repaymentLimit: Double,
        cancellationDate: String
    ) = api.repaymentCalc(
        id,
        LoanRepaymentCalcRequestBodyWSO2(
            RepaymentCommissionCalcInputResponse(
                accountingProductNumber,
                accountingProductExtraCode,
                repaymentLimit,
                cancellationDate
            )
        )
    )

    /**
     * The four detail values are nested three levels deep: RequestedRepaymentDetailsResponse
     * inside RepaymentApproveInputResponse inside the approve body.
     */
    fun repaymentApprove(
        id: String,
        cnt: Int,
        repaymentLimit: Double,
        cancellationDate: String,
        periodSize: Int
    ) = api.repaymentApprove(
        id,
        LoanRepaymentApproveRequestBodyWSO2(
            RepaymentApproveInputResponse(
                RequestedRepaymentDetailsResponse(
                    cnt,
                    repaymentLimit,
                    cancellationDate,
                    periodSize
                )
            )
        )
    )

    /**
     * Sends the SUBMIT action with a single flag, wrapped in RepaymentDoneInputResponse.
     */
    fun repaymentDone(id: String, noDocumentsRefund: Boolean) =
        api.repaymentDone(
            id,
            LoanRepaymentDoneRequestBodyWSO2(
                RepaymentDoneInputResponse(
                    noDocumentsRefund
                )
            )
        )

    /**
     * The URL repeats the base path from getServerConfig, and id is inserted as given. For id
     * "123" the request goes to mBaseUrl +
     * "ServerServices/bnhp-api/loan-order/repayment/v1/orders/123/legal_doc?data=true".
     */
    fun getPdf(id: String) =
        api.getPdf(
            NetworkManagerConfig.mBaseUrl + "ServerServices/bnhp-api/loan-order/repayment/v1/orders/$id/legal_doc",
            "true"
        )

    companion object {
        @JvmStatic
        val ACTION_TYPE_CALC = "COMMISSION_CALC"
        @JvmStatic
        val ACTION_TYPE_APPROVE = "APPROVE"
        @JvmStatic
        val ACTION_TYPE_SUBMIT = "SUBMIT"
    }

    /**
     * Returns a new empty list on every call, so this manager adds no headers of its own.
     */
    override fun getHeaders(): ArrayList<Pair<String, String>> {
        return arrayListOf()
    }

    override fun getAppId(): String {
        return "YOUR_APP_ID"
    }
}
