/*
 * Singleton that builds a PeriApi client through BaseNetworkManager and gives callers one wrapper
 * per endpoint. Most wrappers forward their arguments to the matching api method and return its
 * Single unchanged, so subscribing is left to the caller. saveNickname is the only one that
 * decides between two endpoints. getServerConfig supplies the base URL, which the inherited api
 * instance uses to resolve PeriApi's relative paths.
 */
package com.branotec.bl.features.flows.peri.network

import com.branotec.bl.data.BaseNetworkManager
import com.branotec.bl.model.base.BaseFlowResponse
import com.branotec.bl.model.request.peri.DepositSaveNickname
import com.branotec.bl.model.request.peri.PeriDepositBody
import com.branotec.bl.model.request.peri.PeriWithdrawalBodyStep2
import com.branotec.bl.model.response.peri.PeriDepositStep1Response
import com.branotec.bl.model.response.peri.PeriDepositStep2Response
import com.branotec.bl.model.response.peri.PeriDepositStep3Response
import com.branotec.bl.model.response.peri.PeriWithdrawalStep1Response
import com.branotec.bl.model.response.peri.PeriWithdrawalStep2Response
import com.branotec.bl.model.response.peri.PeriWithdrawalStep3Response
import com.branotec.bl.model.response.peri.PeriWrapperDataList
import com.branotec.networkmanager.ServerConfig

import io.reactivex.Single

object PeriNetworkManager : BaseNetworkManager<PeriApi>(PeriApi::class.java) {

    override fun getServerConfig(): ServerConfig {
        // The URL is baseUrl followed by ServerServices/. The trailing slash is needed because
        // Retrofit requires base URLs to end with one. baseUrl itself must end with a slash, or
        // ServerServices is glued onto its last segment.
        return ServerConfig.Builder(
            3,
            String.format("%sServerServices/", baseUrl),
            "1"
        ).build()
    }

    /**
     * api is inherited from BaseNetworkManager and typed as PeriApi through the class passed to
     * its constructor.
     */
    fun periIntro(): Single<PeriWrapperDataList> = api.initPeri()

    //NEW DEPOSIT
    fun newDepositStep1(): Single<PeriDepositStep1Response> {
        return api.periNewDepositStep1()
    }

    fun periNewDepositStep1StepBack(): Single<PeriDepositStep1Response> {
        return api.periNewDepositStep1StepBack()
    }

    fun periNewDepositStep2(body: PeriDepositBody): Single<PeriDepositStep2Response> =
        api.periNewDepositStep2(body)

    fun periNewDepositStep3(body: PeriDepositBody): Single<PeriDepositStep3Response> =
        api.periNewDepositStep3(body)

    //WITHDRAWAL

    fun periWithdrawalStep1(depositSerialId: String): Single<PeriWithdrawalStep1Response> {
        return api.periWithdrawalStep1(depositSerialId)
    }

    fun periWithdrawalBackToStep1(): Single<BaseFlowResponse> {
        return api.periWithdrawalBackToStep1()
    }

    fun periWithdrawalStep2Approval(
        depositSerialId: String,
        body: PeriWithdrawalBodyStep2
    ): Single<PeriWithdrawalStep2Response> =
        api.periWithdrawalStep2Approval(depositSerialId, body)

    fun periWithdrawalStep3Execute(): Single<PeriWithdrawalStep3Response> {
        return api.periWithdrawalStep3Execute()
    }


    fun periExistDepositStep1Init(depositSerialId: String): Single<PeriDepositStep1Response> {
        return api.periExistDepositStep1Init(depositSerialId)
    }

    fun periExistDepositStep1StepBack(depositSerialId: String): Single<PeriDepositStep1Response> {
        return api.periExistDepositStep1StepBack(depositSerialId)
    }

    fun periExistDepositStep2(depositSerialId: String, body: PeriDepositBody): Single<PeriDepositStep2Response> =api.periExistDepositStep2(depositSerialId, body)

    fun periExistDepositStep3(depositSerialId: String, body: PeriDepositBody): Single<PeriDepositStep3Response> =api.periExistDepositStep3(depositSerialId, body)

    /**
     * Example: partyTextId "0" sends PUT deposits-and-savings/0 with no patch query, while "123"
     * sends PUT deposits-and-savings/123?patch=true. The check is an exact string match, so "00"
     * takes the patch path.
     */
    fun saveNickname(partyTextId: String, body: DepositSaveNickname): Single<Any> {
        return if (partyTextId == "0") {
            api.saveNicknameWithZero(partyTextId = partyTextId, body = body)
        } else {
            api.saveNickname(partyTextId = partyTextId, body = body)
        }
    }

}
