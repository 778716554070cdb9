/*
 * Gives each screen built on it a layout from getLayout and initView, and ties the screen's life
 * to connectivity and a session timer. While the activity is started, two receivers are
 * registered: one finishes the screen when a connectivity change leaves no connected network, and
 * one, on the local action TIME-OUT-SERVICE, unregisters both and finishes. Each touch restarts
 * the timeout timer for a logged-in session.
 */
package com.dravevex.base.flow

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

import com.dravevex.base.dialog.NoInternetConnectionDialog
import com.branotec.networkmanager.SessionManager
import com.branotec.utils.dialog.DialogWithLottieHeaderTitleAndContent
import com.branotec.utils.extenssion.hideKeyboard
import com.branotec.utils.services.ApplicationTimeOutService

import java.util.Locale

abstract class BaseActivity : AppCompatActivity() {

    private var mApplicationTimeAlertDialog: DialogWithLottieHeaderTitleAndContent? = null

    private var mNoInternetConnectionDialogt: NoInternetConnectionDialog? = null
    private var mBroadcastReceiverNoInternetConnection: BroadcastReceiver? = null
    private var mBroadcastReceiverTimeOut: BroadcastReceiver? = null

    /**
     * initView runs right after setContentView, so subclasses can look up views that are already
     * inflated.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(getLayout())
        initView()
    }

    protected abstract fun getLayout(): Int

    protected abstract fun initView()

    private fun adjustFontScale() {
        val windowManager = getSystemService(Context.WINDOW_SERVICE) as? WindowManager
        if (windowManager != null) {
            val displayMetrics = resources.displayMetrics
            resources.configuration.fontScale = 1F
            val display = windowManager.defaultDisplay
            display?.getMetrics(displayMetrics)
            resources.configuration.setLocale(
                Locale.US
            )
            displayMetrics.scaledDensity =
                resources.configuration.fontScale * displayMetrics.density
            resources.updateConfiguration(resources.configuration, displayMetrics)
        }
    }

    private fun registerReceiver() {

        mBroadcastReceiverNoInternetConnection = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                val cm =
                    context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                val activeNetwork = cm.activeNetworkInfo
                // A null active network counts as unavailable, and so does one that is not
                // connected.
                val isNetworkAvailable = activeNetwork?.isConnected == true

                if (!isNetworkAvailable) {
                    finish()
                }
            }
        }
        registerReceiver(
            mBroadcastReceiverNoInternetConnection,
            IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION)
        )

        mBroadcastReceiverTimeOut = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                // Unregistering first nulls both fields, so the unregister in the later onStop
                // finds nothing left to remove.
                unregisterReceiver()
                finish()
            }
        }

        // This receiver goes through LocalBroadcastManager, so it only hears broadcasts sent
        // through that manager, and it must be removed through the same manager.
        LocalBroadcastManager.getInstance(this).registerReceiver(
            mBroadcastReceiverTimeOut!!,
            IntentFilter("TIME-OUT-SERVICE")
        )
    }

    /**
     * Every touch that reaches the window counts as activity and pushes the timeout back before
     * the event is dispatched as usual.
     */
    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        handleTimeOutService()
        return super.dispatchTouchEvent(ev)
    }

    /**
     * Open so subclasses can change what a touch does to the timer; by default the timer restarts
     * only while logged in.
     */
    protected open fun handleTimeOutService() {
        if (SessionManager.getInstance().isLoggedIn) {
            ApplicationTimeOutService.restartTimer()
        }
    }

    override fun onStart() {
        registerReceiver()
        super.onStart()
    }

    /**
     * Each receiver is removed from the manager it was registered with, and the fields are nulled,
     * so a second call does nothing.
     */
    private fun unregisterReceiver() {
        if (mBroadcastReceiverNoInternetConnection != null) {
            unregisterReceiver(mBroadcastReceiverNoInternetConnection)
        }
        mBroadcastReceiverNoInternetConnection = null
        if (mBroadcastReceiverTimeOut != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(mBroadcastReceiverTimeOut!!)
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
