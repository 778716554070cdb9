/*
 * Declares the analytics reporting contract: custom events sent to a chosen set of providers,
 * Facebook purchase and standard events, and screen views tied to an Activity. Both custom-event
 * overloads default their vararg providers to a fresh array copied from Providers.mAllProviders on
 * every call, so reassigning that list changes later defaults.
 */
package com.dravevex.utills.analytic

import android.app.Activity
import android.os.Bundle
import android.util.ArrayMap
import com.dravevex.utills.analytic.Providers.LoansAnalyticCustomEventProvider
import java.math.BigDecimal
import java.util.Currency

interface IAnalytics {

    fun reportCustomEvent(
        pair: Pair<String, ArrayMap<String, String>?>,
        vararg providers: LoansAnalyticCustomEventProvider = Providers.mAllProviders.toTypedArray()
    )

    fun reportCustomEvent(
        name: String,
        vararg providers: LoansAnalyticCustomEventProvider = Providers.mAllProviders.toTypedArray()
    )

    fun reportFacebookPurchaseEvent(
        value: BigDecimal = BigDecimal.ZERO,
        currency: Currency = Currency.getInstance("ILS"),
        parameters: Bundle? = null
    )

    fun reportFacebookStandardEvent(eventName: String, parameters: Bundle? = null)

    fun reportScreenViewEvent(name: String, activity: Activity)

    /**
     * Its only subtype, Firebase, carries the Activity that a screen report is made against.
     */
    sealed class AnalyticScreenEventProvider {
        data class Firebase(val activity: Activity) : AnalyticScreenEventProvider()
    }
}
