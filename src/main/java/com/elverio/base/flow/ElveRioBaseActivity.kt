/*
 * Base activity that inflates the subclass's layout, then calls initView, and ties the activity's
 * lifetime to connectivity and to an inactivity timeout. Between onStart and onStop it holds two
 * receivers. A system connectivity receiver finishes the activity when no network is connected,
 * and a local receiver on "TIME-OUT-SERVICE" unregisters both receivers and finishes it. Every
 * touch restarts ApplicationTimeOutService's timer while SessionManager reports a logged-in
 * session, and each onResume hides the keyboard.
 */
package com.elverio.base.flow

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.net.NetworkInfo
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

abstract class ElveRioBaseActivity:AppCompatActivity() {

    /**
     * Registered through LocalBroadcastManager, so only broadcasts sent within the app reach it.
     */
    private var mBroadcastReceiverTimeOut: BroadcastReceiver? = null
    /**
     * Registered with the system through Context.registerReceiver, so it must be removed through
     * the matching framework call.
     */
    private var mBroadcastReceiverNoInternetConnection: BroadcastReceiver? = null
    private var mApplicationTimeAlertDialog: DialogWithLottieHeaderTitleAndContent? = null
    private var mNoInternetConnectionDialogt: NoInternetConnectionDialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The layout is set before initView so that subclasses can look up their views inside
        // initView.
        setContentView(getLayout())

        initView()
    }

    protected abstract fun getLayout(): Int

    //    after setContentView
    protected abstract fun initView()

    private fun adjustFontScale() {
        val window: Any? = getSystemService(WINDOW_SERVICE)
        if (window is WindowManager) {
            val configuration = resources.configuration
            configuration.fontScale = 1.toFloat() //0.85 small size, 1 normal size, 1,15 big etc
            val metrics = resources.displayMetrics
            val wm =
                window.defaultDisplay
            wm?.getMetrics(metrics)
            configuration.setLocale(Locale.US)
            metrics.scaledDensity = configuration.fontScale * metrics.density
            resources.updateConfiguration(configuration, metrics)
        }
    }


    private fun registerReceiver() {

        //detect internet connection lost and close activity
        mBroadcastReceiverNoInternetConnection = object : BroadcastReceiver() {
            // The receiver checks the current active network instead of reading the intent extras,
            // and a missing active network counts as disconnected.
            override fun onReceive(context: Context, intent: Intent) {
                val cm: ConnectivityManager = context
                    .getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                val activeNetwork: NetworkInfo? = cm.activeNetworkInfo
                val isConnected: Boolean = activeNetwork?.isConnected() ?: false
                if (!isConnected) {
                    finish()
                }
            }
        }

        mBroadcastReceiverNoInternetConnection?.let { broadcastReceiver ->
            registerReceiver(
                broadcastReceiver,
                IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION)
            )
        }

        //time out receiver callback for closing activity
        mBroadcastReceiverTimeOut = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                // Both receivers are removed before finishing, so no further broadcasts arrive.
                // The later onStop call then finds null fields and does nothing.
                unregisterReceiver()
                finish()
            }
        }

        mBroadcastReceiverTimeOut?.let { broadcastReceiver ->
            LocalBroadcastManager.getInstance(this).registerReceiver(
                broadcastReceiver,
                IntentFilter("TIME-OUT-SERVICE")
            )
        }
    }

    /**
     * Every touch passes through here before normal dispatch, so any user interaction resets the
     * timeout. The event is still handed to super and is not consumed.
     */
    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        handleTimeOutService()
        return super.dispatchTouchEvent(ev)
    }

    /**
     * Subclasses may override this to change when the timer is reset; the base version resets it
     * only for a logged-in session.
     */
    protected open  fun handleTimeOutService()
    {
        if (SessionManager.getInstance().isLoggedIn()) {
            ApplicationTimeOutService.restartTimer()
        }
    }

    override fun onStart() {
        // Fresh receiver objects are created on each start and removed on stop, so they are live
        // only while the activity is visible.
        registerReceiver()
        super.onStart()
    }

    /**
     * This private no-argument overload calls the framework's
     * unregisterReceiver(BroadcastReceiver) inside let. Nulling each field afterwards makes repeat
     * calls harmless, which matters because the timeout path and onStop both call it.
     */
    private fun unregisterReceiver() {
        mBroadcastReceiverNoInternetConnection?.let { broadcastReceiver ->
            unregisterReceiver(broadcastReceiver)
        }
        mBroadcastReceiverNoInternetConnection = null


        mBroadcastReceiverTimeOut?.let { notNullBroadcastReceiverTimeOut ->
            LocalBroadcastManager.getInstance(this).unregisterReceiver(
                notNullBroadcastReceiverTimeOut
            )
        }
        mBroadcastReceiverTimeOut = null
    }


    override fun onResume() {
        // Any soft keyboard left open is hidden each time the activity comes back to the
        // foreground.
        hideKeyboard()
        super.onResume()
    }

    override fun onStop() {
        super.onStop()
        unregisterReceiver()
    }
}
