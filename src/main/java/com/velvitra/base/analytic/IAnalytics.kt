/*
 * Declares the calls an analytics backend implements: screen views, custom events sent to chosen
 * providers, and Facebook purchase and standard events.
 */
package com.velvitra.base.analytic

import android.app.Activity
import android.os.Bundle
import android.util.ArrayMap
import java.math.BigDecimal
import java.util.Currency

interface IAnalytics {

    fun creditCardReportScreenViewEvent(
        screenName: String,
        activityName: Activity
    )

    /**
     * Leaving providers out sends the event to every provider in Providers.mAllProviders as it
     * stands at the time of the call.
     */
    fun reportCustomEvent(
        eventName: String,
        vararg providers: Providers.CreditCardsAnalyticCustomEventProvider = Providers.mAllProviders.toTypedArray()
    )

    fun reportCustomEvent(
        event: Pair<String,  ArrayMap<String, String>>,
        vararg providers: Providers.CreditCardsAnalyticCustomEventProvider = Providers.mAllProviders.toTypedArray()
    )

    /**
     * By default this reports a zero amount in ILS with no extra parameters.
     */
    fun creditCardReportFacebookPurchaseEvent(
        value: BigDecimal = BigDecimal.ZERO,
        currency: Currency = Currency.getInstance("ILS"),
        params: Bundle? = null
    )

    fun creditCardReportFacebookStandardEvent(
        eventName: String,
        params: Bundle? = null
    )


    sealed class AnalyticScreenEventProvider {
        data class Firebase(val activity: Activity) : AnalyticScreenEventProvider()
    }
}
