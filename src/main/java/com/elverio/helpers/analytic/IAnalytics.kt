/*
 * Declares the analytics reporting operations: purchase and standard events, custom events that
 * are routed to chosen providers, and screen views.
 */
package com.elverio.helpers.analytic

import android.app.Activity
import android.os.Bundle
import android.util.ArrayMap
import java.math.BigDecimal
import java.util.Currency

interface IAnalytics {

    /**
     * If no arguments are given, this reports a zero value in ILS currency with no extra
     * parameters.
     */
    fun reportFacebookPurchaseEvent(value:BigDecimal = BigDecimal.ZERO, currency:Currency = Currency.getInstance("ILS"), bundle: Bundle? = null)

    fun reportFacebookStandardEvent(event:String, bundle: Bundle? = null)

    /**
     * The default providers are read from Providers.mAllProviders at each call, so changing that
     * list changes where default calls report.
     */
    fun reportCustomEvent(event:String, vararg providers:Providers.LoansAnalyticCustomEventProvider = Providers.mAllProviders.toTypedArray())
    fun reportCustomEvent(pair:Pair<String,ArrayMap<String,String>>, vararg providers:Providers.LoansAnalyticCustomEventProvider = Providers.mAllProviders.toTypedArray())

    fun reportScreenViewEvent(
        event: String,
        activity: Activity
    )

    /**
     * Firebase is the only screen-event provider, and it carries the Activity it reports for.
     */
    sealed class AnalyticScreenEventProvider {
        data class Firebase(val activity: Activity) : AnalyticScreenEventProvider()
    }
}
