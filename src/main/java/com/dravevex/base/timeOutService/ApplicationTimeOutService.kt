/*
 * Runs a session inactivity countdown inside an Android service that is driven by START and STOP
 * intent actions. The timer, its disposables, the logoff flags and the listener live in the
 * companion object, so they are shared across the process. The static startTimer and stopTimer
 * calls only act while the service is started. When the countdown ends, both logoff flags become
 * true and the registered listener runs.
 */
package com.dravevex.base.timeOutService

import android.app.NotificationManager
import android.app.Service
import android.content.Intent
import android.os.IBinder
import android.os.Process

import com.dravevex.staticloader.GreenStaticDataManager

import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.util.concurrent.TimeUnit

class ApplicationTimeOutService : Service() {

    private var mNotification: NotificationManager? = null

    override fun onCreate() {
        super.onCreate()
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {

        // A sticky service can be restarted by the system with a null intent, and this service
        // stops itself in that case instead of starting a countdown.
        if (intent == null) {
            stopService()
        } else {
            when {
                intent.action == Actions.START.name -> startService()
                intent.action == Actions.STOP.name -> stopService()
            }
        }

        return START_STICKY
    }

    private fun startService() {

        // Without this guard, repeated START intents would stack a second countdown.
        if (isServiceStarted) return
        isServiceStarted = true

        initTimer()
    }

    private fun stopService() {
        isServiceStarted = false
        mNotification?.cancel(1)
        clear()
        stopSelf()
    }

    /**
     * Removing the task clears cached static data, stops the timer and then kills the whole
     * process.
     */
    override fun onTaskRemoved(rootIntent: Intent?) {
        GreenStaticDataManager.clearAll()
        stopService()
        Process.killProcess(Process.myPid())
    }

    override fun onBind(intent: Intent): IBinder? {
        return null
    }

    companion object {
        private var isServiceStarted = false

        private val mCompositeDisposableTemp = CompositeDisposable()

        var mNeedToLogOff = false
        var mIsLoggedOff = false

        private var mServiceListener: (() -> Unit)? = null

        fun setListener(psckListener: (() -> Unit)? = null) {
            mServiceListener = psckListener
        }

        /**
         * Cancels the countdown without calling the listener, and does nothing while the service
         * is not started.
         */
        fun stopTimer() {
            if (isServiceStarted) {
                mCompositeDisposableTemp.clear()
            }
        }

        fun restartTimer() {
            startTimer()
        }

        /**
         * Restarts from the full 300 seconds. For example, activity at second 250 moves the logoff
         * to 300 seconds from that moment.
         */
        fun startTimer() {
            if (isServiceStarted) {
                mCompositeDisposableTemp.clear()
                initTimer()
            }
        }

        // Counts down 300 seconds, then marks the session as logged off
        private fun initTimer() {

            // interval emits 0, 1, 2 and so on one second apart, and take(300) completes after the
            // 300th tick, about 300 seconds after subscribing.
            Observable.interval(1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .take(300L)
                .map { 300L - it }
                .subscribe(object : Observer<Long> {
                    // Runs on the Android main thread because of observeOn.
                    override fun onComplete() {
                        mNeedToLogOff = true
                        mIsLoggedOff = true
                        mServiceListener?.invoke()
                    }

                    // Adding the subscription here is what lets stopTimer, startTimer and clear
                    // cancel it.
                    override fun onSubscribe(d: Disposable) {
                        mCompositeDisposableTemp.add(d)
                    }

                    override fun onNext(t: Long) {
                    }

                    override fun onError(e: Throwable) {
                    }

                })

        }

        /**
         * Because the listener is dropped here, setListener must be called again after the service
         * stops.
         */
        fun clear() {
            mCompositeDisposableTemp.clear()
            mServiceListener = null
        }
    }
}
