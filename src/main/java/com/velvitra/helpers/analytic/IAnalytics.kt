/*
 * Declares the analytics calls for screen views, custom events and Facebook events. Custom events
 * go to every provider in Providers.mAllProviders unless the caller passes its own list.
 */
package com.velvitra.helpers.analytic

import android.app.Activity
import android.os.Bundle
import android.util.ArrayMap
import java.math.BigDecimal
import java.util.Currency

interface IAnalytics {

    sealed class AnalyticScreenEventProvider {
        data class Firebase(val activity: Activity) : AnalyticScreenEventProvider()
    }

    fun reportScreenViewEvent(eventName: String, activity: Activity)

    /**
     * The default providers are read at each call, so a reassigned Providers.mAllProviders changes
     * later defaults.
     */
    fun reportCustomEvent(
        eventName: String,
        vararg providers: Providers.LoansAnalyticCustomEventProvider = Providers.mAllProviders.toTypedArray()
    )

    /**
     * The pair carries the event name and its string parameters.
     */
    fun reportCustomEvent(
        eventName: Pair<String, ArrayMap<String, String>>,
        vararg providers: Providers.LoansAnalyticCustomEventProvider = Providers.mAllProviders.toTypedArray()
    )

    /**
     * With no arguments, this reports a purchase of zero in ILS with no extra bundle.
     */
    fun reportFacebookPurchaseEvent(
        value: BigDecimal = BigDecimal.ZERO,
        currency: Currency = Currency.getInstance("ILS"),
        bundle: Bundle? = null
    )

    fun reportFacebookStandardEvent(eventName: String, bundle: Bundle? = null)
}
