/*
 * A started Android service owns a single five-minute countdown whose state lives in the companion
 * object, so any caller can restart or stop it. A START intent marks the service as started and
 * begins the countdown. A STOP intent or a null intent clears the timer and listener and stops the
 * service. startTimer, restartTimer and stopTimer do nothing until START has run. When the
 * countdown ends, both log-off flags are set and the registered listener is called. Removing the
 * app's task clears the session cookie, stops the service and kills the process.
 */
package com.velvitra.base.timeOutService

import android.app.NotificationManager
import android.app.Service
import android.content.Intent
import android.os.IBinder
import android.os.Process

import com.branotec.networkmanager.SessionManager

import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.util.concurrent.TimeUnit

class CreditCardApplicationTimeOutService : Service() {
    private var mNotification: NotificationManager? = null

    companion object {
        /**
         * Only one listener is kept, and a later setListener call replaces the earlier one.
         */
        private var mServiceListener: (() -> Unit)? = null
        var mIsLoggedOff: Boolean = false
        private var isServiceStarted: Boolean = false
        var mNeedToLogOff: Boolean = false
        /**
         * Holds the subscription of the current countdown, so clearing it cancels the timer
         * wherever the call comes from.
         */
        private val mCompositeDisposableTemp = CompositeDisposable()

        fun setListener(function: (() -> Unit)? = null) {
            mServiceListener = function
        }

        fun stopTimer() {
            if (isServiceStarted) {
                mCompositeDisposableTemp.clear()
            }
        }

        fun restartTimer() {
            startTimer()
        }

        /**
         * Clearing before initTimer leaves only one countdown running, so each call restarts the
         * full five minutes.
         */
        fun startTimer() {
            if (isServiceStarted) {
                mCompositeDisposableTemp.clear()
                initTimer()
            }
        }

        // Counts down five minutes; on completion the user is marked as logged off
        private fun initTimer() {
            // take(300) lets exactly 300 one-second ticks through, so onComplete fires after about
            // 300 s. The map turns tick 0 into 300 and tick 299 into 1, but onNext ignores the
            // value.
            Observable.interval(1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .take(60 * 5).map { v: Long ->
                    (60 * 5 + 0).toLong() - v
                }
                .subscribe(object : Observer<Long> {
                    override fun onSubscribe(d: Disposable) {
                        mCompositeDisposableTemp.add(d)
                    }

                    override fun onNext(t: Long) {
                    }

                    override fun onError(e: Throwable) {
                    }

                    // These flags are only ever set to true in this class, and nothing here resets
                    // them.
                    override fun onComplete() {
                        mNeedToLogOff = true
                        mIsLoggedOff = true
                        mServiceListener?.invoke()
                    }

                })
        }

        fun clear() {
            mCompositeDisposableTemp.clear()
            mServiceListener = null
        }
    }


    override fun onCreate() {
        super.onCreate()
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        if (intent != null) {
            val action = intent.action
            if (action == CreditCardActions.START.name) {
                startService()
            } else if (action == CreditCardActions.STOP.name) {
                stopService()
            }
        } else {
            stopService()
        }
        // With START_STICKY, the system may recreate the service with a null intent, and a null
        // intent takes the stop branch above.
        return START_STICKY
    }

    private fun startService() {
        // A repeated START is ignored, so a second countdown is never started on top of the first.
        if (isServiceStarted) return
        isServiceStarted = true
        initTimer()
    }

    /**
     * Clearing the started flag first makes later startTimer and stopTimer calls no-ops until the
     * next START.
     */
    private fun stopService() {
        isServiceStarted = false
        mNotification?.cancel(1)
        clear()
        stopSelf()
    }

    override fun onBind(intent: Intent): IBinder? {
        return null
    }

    /**
     * Clears the cookie before the process is killed, so a swipe-away ends the session state held
     * by SessionManager.
     */
    override fun onTaskRemoved(rootIntent: Intent?) {
        if (SessionManager.getInstance() != null) {
            if (SessionManager.getInstance().caCookie != null) {
                SessionManager.getInstance().caCookie = null
            }
        }
        stopService()
        Process.killProcess(Process.myPid())
    }
}
