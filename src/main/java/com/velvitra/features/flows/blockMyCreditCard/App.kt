/*
 * Publishes the Application object through a static field assigned at construction.
 */
package com.velvitra.features.flows.blockMyCreditCard

import android.app.Application

class App : Application() {
    companion object {
        @Volatile
        lateinit var instance: App
    }

    init {
        instance = this
    }
}
