/*
 * A singleton that exposes WhatsNewApiRest calls through the api instance inherited from
 * BaseNetworkManager. Most methods forward their arguments unchanged; a few fix query values or
 * change which arguments reach the request. getServerConfig adds "ServerServices/" to
 * getBaseUrl(), and the relative endpoint paths resolve under that prefix.
 */
package com.branotec.bl.features.worlds.whatsnew.network

import com.branotec.bl.data.BaseNetworkManager
import com.branotec.bl.features.auth.postlogin.postlogindata.CapitalMarketPortfolioData
import com.branotec.bl.features.auth.postlogin.postlogindata.CreditCardListData
import com.branotec.bl.model.CreditCardsIndicationResponse
import com.branotec.bl.model.PendingActivityResponse
import com.branotec.bl.model.WhatsExpectedResponse
import com.branotec.bl.model.WhatsNewMoreDateResponse
import com.branotec.bl.model.WhatsNewResponse
import com.branotec.bl.model.WhatsNewServiceResponse
import com.branotec.bl.model.indirectMessage.RemoveBannerHome
import com.branotec.bl.model.response.postLogin.OperationalMessageIsReadRequest
import com.branotec.networkmanager.ServerConfig
import io.reactivex.Single

object WhatsNewNetworkManagerRest : BaseNetworkManager<WhatsNewApiRest>(WhatsNewApiRest::class.java) {

    fun registerToHomePage(): Single<PendingActivityResponse> {
        return api.registerToHomePage()
    }

    fun getConditionalMovement(): Single<PendingActivityResponse> {
        return api.getConditionalMovement()
    }

    /**
     * Fixes the view query to "plasticCardsInd", so callers pass nothing.
     */
    fun getCreditCards(): Single<CreditCardsIndicationResponse> {
        return api.getCreditCards("plasticCardsInd")
    }

    fun getHomePageWhatsNew(withWithoutPlasticCardsIndicator: String, retrievalStartDate: String, retrievalEndDate: String): Single<List<WhatsNewResponse>> {
        return api.getHomePageWhatsNew(withWithoutPlasticCardsIndicator, retrievalStartDate, retrievalEndDate)
    }

    /**
     * eventActivityDescription defaults to null. In that case Retrofit leaves it out of the query,
     * so callers that omit it send only the other filters.
     */
    fun getNewServiceHomePageWhatsNew(withWithoutPlasticCardsIndicator: String, retrievalStartDate: String, retrievalEndDate: String,
                                      categoryCode: String?, originalEventNumber: String?, incomeExpenseCategoryTypeCode: Int?,eventActivityDescription:String?=null): Single<WhatsNewServiceResponse> {
        return api.getNewServiceHomePageWhatsNew(withWithoutPlasticCardsIndicator, retrievalStartDate, retrievalEndDate,
                categoryCode, originalEventNumber, incomeExpenseCategoryTypeCode,eventActivityDescription)
    }

    fun getSimilarActionsByDates(retrievalStartDate: String, retrievalEndDate: String,
                                 categoryCode: String, originalEventNumber: String,
                                 incomeExpenseCategoryTypeCode: Int,eventActivityDescription: String): Single<List<WhatsNewResponse>> {
        // The eventActivityDescription argument is not forwarded; the query always carries the
        // literal "similar". The endpoint itself fixes the view to withPlasticCards.
        return api.getSimilarActionWithDates(retrievalStartDate, retrievalEndDate, categoryCode, originalEventNumber, incomeExpenseCategoryTypeCode, "similar")
    }

    fun getWhatsExpected(retrievalStartDate: String, retrievalEndDate: String): Single<WhatsExpectedResponse> {
        return api.getWhatsExpected(retrievalStartDate, retrievalEndDate)
    }

    override fun getServerConfig(): ServerConfig {
        // Example: the path "current-account/transactions/today" resolves to getBaseUrl() +
        // "ServerServices/current-account/transactions/today". The trailing slash is needed so
        // that relative paths append to the base instead of replacing its last segment.
        return ServerConfig.Builder(3, getBaseUrl() + "ServerServices/", "1").build()
    }

    fun getCapitalMarket(): Single<CapitalMarketPortfolioData> {
        return api.getCapitalMarket()
    }

    fun getCreditCard(): Single<CreditCardListData> {
        return api.getCreditCard()
    }

    fun readMessage(removeObject: RemoveBannerHome): Single<Any> {
        // A null msgId becomes an empty string in the {msg_id} path segment. The whole object is
        // also sent as the request body.
        return api.readMessage(removeObject.msgId ?: "", removeObject)
    }

    fun readOperationalMessage(msgCode: String, details: OperationalMessageIsReadRequest): Single<Any> {
        return api.readOperationalMessage(msgCode, details)
    }

    fun getPagingActionsByDates(
        withOrWithoutPlasticCards: String, retrievalStartDate: String,
        retrievalEndDate: String, categoryCode: String,
        originalEventNumber: String, incomeExpenseCategoryTypeCode: Int
    ): Single<List<WhatsNewResponse>> {

        // Only the view, the two dates and originalEventNumber reach the request, with
        // originalEventNumber sent as eventNumber. categoryCode and incomeExpenseCategoryTypeCode
        // are accepted but not sent.
        return api.getPagingActionWithDates(
            withOrWithoutPlasticCards, retrievalStartDate,
            retrievalEndDate, originalEventNumber
        )
    }

    fun getWhatsNewMoreInfo(eventSerialNumber: String, transactionDate: String): Single<WhatsNewMoreDateResponse> {
        return api.getWhatsNewMoreInfo(eventSerialNumber, transactionDate)
    }
}
