/*
 * Holds the analytics state for the whole process. initAnalytic must run first: it stores the
 * enable flag and creates the Firebase and Facebook clients for the requested providers. The
 * report methods check that flag, then send each event through doReport, which turns the optional
 * ArrayMap of parameters into a Bundle for the chosen provider. Acoustic is accepted everywhere
 * but has empty branches, so no Acoustic event is ever sent. Calls made before initialisation, or
 * for a provider that was not initialised, fall through the null-safe client calls and send
 * nothing.
 */
package com.elverio.base

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.util.ArrayMap
import com.elverio.helpers.analytic.Providers.LoansAnalyticCustomEventProvider
import com.elverio.helpers.analytic.Providers.LoansAnalyticCustomEventProvider.Acoustic
import com.elverio.helpers.analytic.Providers.LoansAnalyticCustomEventProvider.Facebook
import com.elverio.helpers.analytic.Providers.LoansAnalyticCustomEventProvider.Firebase
import com.facebook.FacebookSdk
import com.facebook.appevents.AppEventsLogger
import com.google.firebase.analytics.FirebaseAnalytics
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import java.util.concurrent.TimeUnit

/**
 * An analytics util, used to initialise and call to analytics service when it is needed.
 */
object Analytic {

    /**
     * Set only when initAnalytic receives Firebase with reporting enabled; it stays null
     * otherwise.
     */
    private var mFirebaseAnalytics: FirebaseAnalytics? = null
    private var mLogger: AppEventsLogger? = null

    /**
     * Starts as true, so reports pass this check before initAnalytic runs, but the clients are
     * still null then.
     */
    private var mReportEnabled = true;
    /**
     * Serves as the default vararg for initAnalytic and for both reportCustomEvent overloads.
     */
    private var mAllProviders = listOf(Firebase, Facebook, Acoustic)

    fun initAnalytic(
        context: Context,
        mReportEnabled: Boolean,
        vararg providers: LoansAnalyticCustomEventProvider = mAllProviders.toTypedArray()
    ): Analytic {
        this.mReportEnabled = mReportEnabled
        // When disabled, no client is created, but clients from an earlier enabled call are kept.
        if (mReportEnabled) {
            providers.forEach { mProvider ->
                when (mProvider) {
                    Firebase -> {
                        mFirebaseAnalytics = FirebaseAnalytics.getInstance(context)
                    }
                    Facebook -> {
                        FacebookSdk.setAutoInitEnabled(true)
                        FacebookSdk.fullyInitialize()
                        mLogger = AppEventsLogger.newLogger(context)
                    }
                    Acoustic -> {
                    }
                }

            }

        }
        // Returning the singleton lets the caller chain a report call.
        return this
    }

    fun reportFacebookStandardEvent(standardEvent: String, bundle: Bundle? = null) {
        if (!mReportEnabled) return
        mLogger?.logEvent(standardEvent, bundle)
    }

    fun reportCustomEvent(
        customEvent: Pair<String, ArrayMap<String, String>?>,
        vararg LoansAnalyticCustomEventProvider: LoansAnalyticCustomEventProvider = mAllProviders.toTypedArray()
    ) {
        if (!mReportEnabled) return
        // Each listed provider gets one report, so listing a provider twice logs the event twice.
        LoansAnalyticCustomEventProvider.forEach { mProvider ->
            when (mProvider) {
                is Firebase -> {
                    doReport(mProvider, customEvent)
                }
                is Facebook -> {
                    doReport(mProvider, customEvent)
                }
                is Acoustic -> {
                }
            }
        }
    }

    fun reportFirebaseCustomEventAsStack(vararg customEvent: Pair<String, ArrayMap<String, String>?>) {
        if (!mReportEnabled) return
        // Every event gets its own 3000 ms delay on the main thread, all starting now, so the
        // events arrive together about three seconds later rather than three seconds apart.
        customEvent.forEach { ev ->
            Single.just("").delay(3000, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
                .subscribe { _ ->
                    doReport(Firebase, ev)
                }
        }
    }

    fun reportCustomEvent(customEvent: String, vararg LoansAnalyticCustomEventProvider: LoansAnalyticCustomEventProvider = mAllProviders.toTypedArray()) {
        // A null parameter map makes doReport send the event without a Bundle.
        reportCustomEvent(Pair(customEvent, null), *LoansAnalyticCustomEventProvider)
    }

    fun reportScreenViewEvent(screenName: String, activity: Activity) {
        // This depends only on the Firebase client existing and does not check mReportEnabled.
        mFirebaseAnalytics?.setCurrentScreen(activity, screenName, activity.javaClass.simpleName)
    }


    private fun doReport(mProvider: LoansAnalyticCustomEventProvider, pair: Pair<String, ArrayMap<String, String>?>) {
        // A Bundle is made only for a non-empty map, so an empty map behaves like null.
        val bundle = if (pair.second?.isNotEmpty() == true) Bundle() else null
        pair.second?.forEach {
            bundle?.putString(it.key, it.value)
        }
        when (mProvider) {
            is Firebase -> {
                mFirebaseAnalytics?.logEvent(pair.first, bundle)
            }
            is Facebook -> {
                // Facebook receives only the event name; the parameters are not passed to it.
                mLogger?.logEvent(pair.first)
            }
            is Acoustic -> {
            }
        }
    }

    /**
     * A sealed hierarchy whose only case, Firebase, carries an Activity.
     */
    sealed class AnalyticScreenEventProvider {
        data class Firebase(
            val activity: Activity
        ) : AnalyticScreenEventProvider()
    }

}
