/*
 * Singleton facade for the credit-limit increase endpoints. It forwards each argument unchanged to
 * the api instance inherited from BaseNetworkManager and returns the resulting Single. The URL
 * paths put card details under credit-limit-request, and the score check and submit under
 * credit-limit-extend, the path getOrderId posts to. This object enforces no call order and keeps
 * no current card or order id, so callers must carry ids from one response into the next request.
 */
package com.velvitra.api.network.wso2.increaseCreditLimitWSO2

import android.util.Pair

import com.velvitra.api.network.base.BaseNetworkManager
import com.velvitra.api.network.base.NetworkManagerConfig
import com.velvitra.api.network.model.CreditLimitGetCardsBody
import com.velvitra.api.network.model.CreditLimitGetOrderIdBody
import com.velvitra.api.network.model.SubmitOrderIdBody
import com.velvitra.api.network.response.CreditCardMessagesResponse
import com.velvitra.api.network.response.increaseCreditLimit.IncreaseCreditLimitCreditApprovalResponse
import com.velvitra.api.network.response.increaseCreditLimit.IncreaseCreditLimitCreditCardDetails
import com.velvitra.api.network.response.increaseCreditLimit.IncreaseCreditLimitCreditCardResponse
import com.velvitra.api.network.response.increaseCreditLimit.IncreaseCreditLimitCreditLastResponse
import com.velvitra.api.network.response.increaseCreditLimit.IncreaseCreditLimitOrderIdResponse
import com.branotec.networkmanager.ServerConfig
import com.branotec.networkmanager.base.wso2.ResponseProtocol

import io.reactivex.Single

import java.util.ArrayList

object IncreaseCreditLimitNetworkManagerWSO2 :
        BaseNetworkManager<IncreaseCreditLimitApiWSO2>(IncreaseCreditLimitApiWSO2::class.java) {

    override fun getHeaders(): ArrayList<Pair<String, String>> = arrayListOf()

    /**
     * Same configuration as the other managers: mBaseUrl is read at call time and bnhp-api/ is
     * appended to it.
     */
    override fun getServerConfig(): ServerConfig =
            ServerConfig.Builder(
                    ServerConfig.CONFIG_ADD_TOKEN_ACCOUNT_INTEGRITY,
                    NetworkManagerConfig.mBaseUrl + "bnhp-api/",
                    "1",
                    true
            ).build()

    fun getCreditCards(creditLimitGetCardsBody: CreditLimitGetCardsBody):
            Single<ResponseProtocol<IncreaseCreditLimitCreditCardResponse>> =
            api.getCreditCards(creditLimitGetCardsBody)

    fun getCreditCardDetails(creditCardSerialId: String): Single<ResponseProtocol<IncreaseCreditLimitCreditCardDetails>> =
            api.getCreditCardDetails(creditCardSerialId)

    fun getOrderId(creditLimitGetOrderIdBody: CreditLimitGetOrderIdBody):
            Single<ResponseProtocol<IncreaseCreditLimitOrderIdResponse>> =
            api.getOrderId(creditLimitGetOrderIdBody)

    /**
     * Passes orderId through untouched; an empty string would leave an empty segment, producing
     * credit-limit-extend//cust-credit-score.
     */
    fun checkIfCreditIncreaseIsPossible(orderId: String):
            Single<ResponseProtocol<IncreaseCreditLimitCreditApprovalResponse>> =
            api.checkIfCreditIncreaseIsPossible(orderId)

    fun submitCreditIncrease(creditLimitGetOrderIdBody: SubmitOrderIdBody):
            Single<ResponseProtocol<IncreaseCreditLimitCreditLastResponse>> =
            api.submitCreditIncrease(creditLimitGetOrderIdBody)

    /**
     * Unlike the interface's getCardsDontAppearExplanation, this sends both query values and
     * expects a list of messages back.
     */
    fun getMessages(processTypeDescription: String, processStepDescription: String):
            Single<ResponseProtocol<ArrayList<CreditCardMessagesResponse>>> =
            api.getMessages(processTypeDescription, processStepDescription)

    override fun getAppId(): String = "bankApp3Generation"
}
