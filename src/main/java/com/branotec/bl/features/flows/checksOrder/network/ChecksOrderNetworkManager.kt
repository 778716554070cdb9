/*
 * Wraps ChecksOrderApi in a singleton whose api instance comes from BaseNetworkManager, with one
 * method per flow request. Each method returns the Retrofit Single unchanged, so subscribing,
 * threading and error handling are left to the caller. Values that callers should not choose are
 * fixed here.
 */
package com.branotec.bl.features.flows.checksOrder.network

import com.branotec.bl.data.BaseNetworkManager
import com.branotec.bl.model.MobilePhone
import com.branotec.bl.model.request.checksOrder.CheckOrderStep2Request
import com.branotec.bl.model.request.checksOrder.OrderChequeBooksStep3Request
import com.branotec.bl.model.response.checksOrder.ChecksOrderApproveResponse
import com.branotec.bl.model.response.checksOrder.ChecksOrderInitResponse
import com.branotec.networkmanager.ServerConfig
import io.reactivex.Single

object ChecksOrderNetworkManager : BaseNetworkManager<ChecksOrderApi>(ChecksOrderApi::class.java) {

    fun checksOrderInit(): Single<ChecksOrderInitResponse> {
        return api.initChecksOrder()
    }

    fun checksOrderStep2(request: CheckOrderStep2Request): Single<ChecksOrderApproveResponse> {
        // Step 2 always sends patch=true; callers have no way to send false.
        return api.step2ChecksOrder(true, request)
    }

    fun checksOrderStep3(body: OrderChequeBooksStep3Request): Single<ChecksOrderApproveResponse> {
        return api.step3ChecksOrder(body)
    }

    fun checksOrderBack(): Single<ChecksOrderInitResponse> {
        return api.backChecksOrder()
    }

    fun getOrderPhoneNumber(): Single<MobilePhone> {
        // The three query codes are fixed here, so every caller gets the same primary-number
        // lookup.
        return api.getPhoneNumber(60, 2, 7)
    }

    override fun getServerConfig(): ServerConfig {
        // Requests resolve against baseUrl with ServerServices/ appended; the other builder
        // arguments are constants.
        return ServerConfig.Builder(3, baseUrl + "ServerServices/", "1").build()
    }


}
