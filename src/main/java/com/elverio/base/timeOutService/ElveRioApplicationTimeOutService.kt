/*
 * Runs a 300-second countdown as a started Android service and, when it runs out, marks the user
 * as logged off and calls a registered listener. START and STOP intents switch it on and off. The
 * companion methods reset or pause the countdown only while it is started, using state shared by
 * every caller.
 */
package com.elverio.base.timeOutService

import android.app.NotificationManager
import android.app.Service
import android.content.Intent
import android.os.IBinder
import android.os.Process
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit

class ElveRioApplicationTimeOutService : Service() {

    private var mNotification: NotificationManager? = null

    override fun onCreate() { super.onCreate() }

    override fun onBind(intent: Intent): IBinder? { return null }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // A null intent, as when the system restarts a sticky service, stops it; an unknown action
        // does nothing.
        intent?.let { intent ->
            intent.action?.let { action->
                when {
                    action == ElveRioActions.START.name -> startService()
                    action == ElveRioActions.STOP.name -> stopService()
                }
            }
        } ?: run {
            stopService()
        }
        return START_STICKY
    }

    private fun startService() {
        // Repeated START intents therefore never create a second countdown.
        if (isServiceStarted) { return }
        isServiceStarted = true
        initTimer()
    }

    private fun stopService() {
        isServiceStarted = false
        mNotification?.cancel(1)
        // This also drops the listener, so setListener must be called again after a restart.
        clear()
        stopSelf()
    }

    override fun onTaskRemoved(rootIntent: Intent?) {
        stopService()
        Process.killProcess(Process.myPid())
    }

    companion object {
        private var isServiceStarted = false
        var mIsLoggedOff = false
        var mNeedToLogOff = false
        internal var mServiceListener: (()->Unit)? = null
        internal val mCompositeDisposableTemp = CompositeDisposable()

        fun setListener(function: (()->Unit)? = null) {
            mServiceListener = function
        }

        fun stopTimer() {
            // The started flag stays true, so startTimer can begin a fresh count later.
            if(isServiceStarted) {
                mCompositeDisposableTemp.clear()
            }
        }

        fun restartTimer() {
            startTimer()
        }

        fun startTimer() {
            if(isServiceStarted) {
                // Clearing first keeps only one countdown running, and each call restarts the full
                // 300 seconds.
                mCompositeDisposableTemp.clear()
                initTimer()
            }
        }

        private fun initTimer() {
            val timeOutSeconds = 300L
            // The first tick comes after one second, so take(300) completes about 300 seconds
            // after subscribing; the map turns tick 0 into 300 and tick 299 into 1.
            Observable.interval(1L, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .take(timeOutSeconds)
                .map { (timeOutSeconds) - it }
                .subscribe(object: io.reactivex.Observer<Long> {
                    override fun onNext(t: Long) { }

                    override fun onError(e: Throwable) { }

                    override fun onComplete() {
                        mNeedToLogOff = true
                        mIsLoggedOff = true
                        mServiceListener?.invoke()
                    }

                    override fun onSubscribe(d: Disposable) {
                        mCompositeDisposableTemp.add(d)
                    }
                })
        }

        fun clear() {
            mCompositeDisposableTemp.clear()
            mServiceListener = null
        }
    }
}
