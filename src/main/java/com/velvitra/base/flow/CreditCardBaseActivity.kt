/*
 * Base activity that closes itself when connectivity is lost or a session time-out is broadcast.
 * onCreate inflates the subclass layout and then calls initView; onStart registers a system
 * connectivity receiver and a local receiver for the "TIME-OUT-SERVICE" action, and onStop removes
 * both. Each touch restarts the time-out timer while the session is logged in.
 */
package com.velvitra.base.flow

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.os.Bundle
import android.view.MotionEvent
import android.view.WindowManager

import androidx.appcompat.app.AppCompatActivity
import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.branotec.networkmanager.SessionManager
import com.branotec.utils.dialog.DialogWithLottieHeaderTitleAndContent
import com.branotec.utils.dialog.NoInternetConnectionDialog
import com.branotec.utils.extenssion.hideKeyboard
import com.branotec.utils.services.ApplicationTimeOutService

import java.util.Locale

abstract class CreditCardBaseActivity : AppCompatActivity() {

    private var mBroadcastReceiverTimeOut: BroadcastReceiver? = null
    private var mBroadcastReceiverNoInternetConnection: BroadcastReceiver? = null
    private var mApplicationTimeAlertDialog: DialogWithLottieHeaderTitleAndContent? = null
    private var mNoInternetConnectionDialogt: NoInternetConnectionDialog? = null

    protected abstract fun getLayout() : Int
    protected abstract fun initView()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Subclasses must return a valid layout resource; initView runs after setContentView so
        // its view lookups find the inflated views.
        setContentView(getLayout())
        initView()
    }

    private fun adjustFontScale() {
        val wm: WindowManager? = getSystemService(Context.WINDOW_SERVICE) as? WindowManager
        wm?.also {
            resources.configuration.fontScale = 1f
            val metrics = resources.displayMetrics
            val display = wm.defaultDisplay
            display?.getMetrics(metrics)
            resources.configuration.setLocale(Locale.US)
            metrics.scaledDensity = resources.configuration.fontScale *
                    metrics.density
            resources.updateConfiguration(resources.configuration, metrics)
        }
    }

    private fun registerReceiver(){
        mBroadcastReceiverNoInternetConnection = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                val activeNetwork = cm.activeNetworkInfo
                // A null active network and a present but disconnected one both count as offline
                // and close the screen.
                if (activeNetwork == null || !activeNetwork.isConnected) {
                    finish()
                }
            }
        }
        registerReceiver(mBroadcastReceiverNoInternetConnection, IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION))

        mBroadcastReceiverTimeOut = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                // Unregisters before finishing so the later onStop finds both fields null and
                // skips a second unregister, which Context.unregisterReceiver would reject with an
                // exception.
                unregisterReceiver()
                finish()
            }
        }
        LocalBroadcastManager.getInstance(this).registerReceiver(mBroadcastReceiverTimeOut!!, IntentFilter("TIME-OUT-SERVICE"))
    }

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        // Runs before the event reaches any view, so every touch, including ones a view consumes,
        // restarts the timer for a logged-in session.
        handleTimeOutService()
        return super.dispatchTouchEvent(ev)
    }

    protected open fun handleTimeOutService(){
        if (SessionManager.getInstance().isLoggedIn) {
            ApplicationTimeOutService.restartTimer()
        }
    }

    override fun onStart() {
        // Registering here and removing in onStop keeps the receivers active only while the
        // activity is started, balanced across each hide and show.
        registerReceiver()
        super.onStart()
    }

    private fun unregisterReceiver(){
        if (null != mBroadcastReceiverNoInternetConnection) {
            unregisterReceiver(mBroadcastReceiverNoInternetConnection)
        }
        // Clearing the fields lets this method run from both the time-out receiver and onStop
        // without repeating an unregister.
        mBroadcastReceiverNoInternetConnection = null
        if (null != mBroadcastReceiverTimeOut) {
            LocalBroadcastManager.getInstance(this)
                .unregisterReceiver(mBroadcastReceiverTimeOut!!)
        }
        mBroadcastReceiverTimeOut = null
    }

    override fun onResume() {
        hideKeyboard()
        super.onResume()
    }

    override fun onStop() {
        super.onStop()
        unregisterReceiver()
    }
}
