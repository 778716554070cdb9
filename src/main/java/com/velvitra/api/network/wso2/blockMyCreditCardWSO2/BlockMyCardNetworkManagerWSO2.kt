/*
 * Exposes the card-freeze endpoints of BlockMyCreditCardApiWSO2 as a singleton. Each method
 * forwards its arguments unchanged to the api instance inherited from BaseNetworkManager and
 * returns the RxJava Single it gets back. Passing the interface's class object to
 * BaseNetworkManager ties this object to that interface. The three overrides give the base class
 * an empty header list, a server config built on NetworkManagerConfig.mBaseUrl and a fixed app id.
 * Nothing in this object keeps state between calls.
 */
package com.velvitra.api.network.wso2.blockMyCreditCardWSO2

import android.util.Pair

import com.velvitra.api.network.base.BaseNetworkManager
import com.velvitra.api.network.base.NetworkManagerConfig
import com.velvitra.api.network.model.BlockMyCreditCardsGetCardsRequestParams
import com.velvitra.api.network.response.CreditCardMessagesResponse
import com.velvitra.api.network.response.blockMyCreditCardResponse.BlockMyCreditCardCountDaysToBlockResponse
import com.velvitra.api.network.response.blockMyCreditCardResponse.BlockMyCreditCardCreditCardsResponse
import com.velvitra.api.network.response.blockMyCreditCardResponse.BlockMyCreditCardWhatHappenedOptionsResponse
import com.branotec.networkmanager.ServerConfig
import com.branotec.networkmanager.base.wso2.ResponseProtocol

import io.reactivex.Single

import java.util.ArrayList

object BlockMyCardNetworkManagerWSO2 :
        BaseNetworkManager<BlockMyCreditCardApiWSO2>(BlockMyCreditCardApiWSO2::class.java) {

    /**
     * Returns a new empty list on each call, so this manager adds no headers of its own; the only
     * header these endpoints declare is the static mobile: ca from their interface annotations.
     */
    override fun getHeaders(): ArrayList<Pair<String, String>> = arrayListOf()

    /**
     * Builds a fresh ServerConfig on every call and reads NetworkManagerConfig.mBaseUrl at that
     * moment, appending bnhp-api/ by plain string concatenation. For that reason mBaseUrl must end
     * with a slash: a base of X/ gives X/bnhp-api/, but a base of X gives Xbnhp-api/.
     */
    override fun getServerConfig(): ServerConfig =
            ServerConfig.Builder(
                    ServerConfig.CONFIG_ADD_TOKEN_ACCOUNT_INTEGRITY,
                    NetworkManagerConfig.mBaseUrl + "bnhp-api/",
                    "1",
                    true
            ).build()

    /**
     * Takes no arguments because the process type and step are fixed in the interface's URL; use
     * getMessages to fetch any other message set from the same endpoint.
     */
    fun getWhatHappenedOptions(): Single<ResponseProtocol<ArrayList<BlockMyCreditCardWhatHappenedOptionsResponse>>> = api.getWhatHappenedOptions()
    /**
     * Copies the six fields of the request object into separate query parameters, and the named
     * arguments keep that mapping correct whatever order the interface declares its parameters in.
     */
    fun getCreditCardsToBlock(blockMyCreditCardRequestParams: BlockMyCreditCardsGetCardsRequestParams):
            Single<ResponseProtocol<ArrayList<BlockMyCreditCardCreditCardsResponse>>> =
            api.getCreditCardsToBlock(
                    retrieveTypeCode = blockMyCreditCardRequestParams.retrieveTypeCode,
                    operationalCompanyCode = blockMyCreditCardRequestParams.operationalCompanyCode,
                    cardIndicatorCode = blockMyCreditCardRequestParams.cardIndicatorCode,
                    cardUsageType = blockMyCreditCardRequestParams.cardUsageType,
                    interCardType = blockMyCreditCardRequestParams.interCardType,
                    partyTypeRelation = blockMyCreditCardRequestParams.partyTypeRelation
            )

    /**
     * A call with no arguments sends cardIssuingSpCode=1, periodTypeCode=2 and
     * cardStatReasonBranotec=0.
     */
    fun getCountDaysToBlock(cardIssuingSpCode: String = "1",
                            periodTypeCode: Int = 2,
                            cardStatReasonBranotec: String = "0"): Single<ResponseProtocol<BlockMyCreditCardCountDaysToBlockResponse>> =
            api.getCountDaysToBlock(
                    cardIssuingSpCode = cardIssuingSpCode,
                    periodTypeCode = periodTypeCode,
                    cardStatReasonBranotec = cardStatReasonBranotec
            )

    override fun getAppId(): String = "bankApp3Generation"

    fun getMessages(processTypeDescription: String, processStepDescription: String):
            Single<ResponseProtocol<ArrayList<CreditCardMessagesResponse>>> =
            api.getMessages(
                    processTypeDescription = processTypeDescription,
                    processStepDescription = processStepDescription
            )
}
