/*
 * An Application that publishes itself in the static instance at construction and calls the
 * Dynatrace Callback before the framework's onCreate.
 */
package com.branotec.base.wizard

import android.app.Application
import com.dynatrace.android.callback.Callback

class WizardApplication : Application() {
    companion object {
        @Volatile
        lateinit var instance: WizardApplication
    }

    init {
        instance = this
    }
    override fun onCreate() {
        Callback.onCreate(this)
        super.onCreate()
    }
}
