/*
 * Retrofit description of the notification registration call, a PATCH that sends four identifying
 * values as query parameters and an optional Notifications object as its body.
 */
package com.branotec.bl.features.bottomTabFragments.initiation

import com.branotec.bl.model.request.notifications.Notifications
import io.reactivex.Single
import retrofit2.http.Body
import retrofit2.http.PATCH
import retrofit2.http.Query

interface InitiationApi {

    @PATCH("customer-services/internet-options/registration")
    fun registerToNotifications(
            @Query("applicationId") mApplicationId: String,
            @Query("executingBankNumber") mExecutingBankNumber: String,
            @Query("operationType") mOperationType: String,
            @Query("accountId") mAccountId: String,
            @Body notifications: Notifications?
    ): Single<Any>
}
