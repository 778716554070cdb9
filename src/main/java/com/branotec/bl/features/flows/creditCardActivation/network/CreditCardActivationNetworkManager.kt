/*
 * A singleton that forwards both activation calls to the api instance that BaseNetworkManager
 * creates for CreditCardActivationApi. It returns each Single unchanged and adds no scheduling or
 * error handling. getServerConfig supplies the base address that the interface's relative paths
 * are joined to.
 */
package com.branotec.bl.features.flows.creditCardActivation.network

import com.branotec.bl.data.BaseNetworkManager
import com.branotec.bl.model.request.creditCard.CreditCardActivationBody
import com.branotec.bl.model.response.creditcardActivation.CreditCardActivationStep2Response
import com.branotec.bl.model.response.creditcardActivation.CreditCardItem
import com.branotec.networkmanager.ServerConfig
import io.reactivex.Single

object CreditCardActivationNetworkManager : BaseNetworkManager<CreditCardActivationApi>(CreditCardActivationApi::class.java) {

    fun creditCardActivationIntro(): Single<List<CreditCardItem>> = api.initCreditCardList()
    fun activatingCreditCard(cardActivationBody: CreditCardActivationBody): Single<CreditCardActivationStep2Response> = api.activatingCreditCard(cardActivationBody)

    /**
     * The URL ends in a slash so Retrofit keeps it as a prefix, so "plastic-cards/plasticCards"
     * resolves to baseUrl + "ServerServices/plastic-cards/plasticCards".
     */
    override fun getServerConfig(): ServerConfig {
        return ServerConfig.Builder(3, baseUrl + "ServerServices/",
            "1").build()
    }

}
