/*
 * Runs an inactivity countdown inside an Android JobService and ends the session when it expires.
 * onStartJob stores the job parameters and installs restart and log off callbacks in companion
 * state, so static calls from elsewhere can control the countdown. When the countdown completes,
 * clear finishes the job, drops the callbacks and invokes the kill callback, which must be
 * registered beforehand through onKillServiceCallBack.
 */
package com.branotec.utils.services

import android.annotation.SuppressLint
import android.app.job.JobParameters
import android.app.job.JobService
import android.util.Log
import androidx.lifecycle.LifecycleObserver
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit

class ApplicationTimeOutService : JobService(), LifecycleObserver {

    private var mParams: JobParameters? = null
    @SuppressLint("CheckResult")
    override fun onStartJob(params: JobParameters?): Boolean {
        mParams = params
        startService(params)
        // Returning true keeps the job active after this method returns, until clear calls
        // jobFinished.
        return true
    }

    @SuppressLint("CheckResult")
    private fun startService(params: JobParameters?) {
        mRestartTimer = {
            restartTimer(params)
        }
        mNeedToLogOffEvent = {
            clear()
        }
        initTimer()
    }

    // Counts down one tick per second; on completion the user is flagged for log off.
    private fun initTimer() {
        // With the default of 300, interval emits 0 to 299, so the mapped values run from 300 down
        // to 1 before completion.
        val timeCount = mCountDown

        Observable.interval(1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .take(timeCount)
                .map { timeCount - it }
               .subscribe(object : Observer<Long> {
                                  override fun onSubscribe(d: Disposable) {
                                      // Keeping the subscription in the shared container lets
                                      // stopTimer and restartTimer cancel this countdown.
                                      mCompositeDisposableTemp.add(d)
                                  }

                                  override fun onNext(timer: Long) {
                                      if (mEnableCounterLog)
                                          Log.i("Timer ", timer.toString())
                                  }

                                  override fun onError(e: Throwable) {}

                                  override fun onComplete() {
                                      mNeedToLogOff = true
                                      clear()
                                  }
                              }
                )
    }

    private fun restartTimer(params: JobParameters?) {
        // Cancelling first keeps only one countdown running, so a superseded one cannot still
        // complete and set the log off flag.
        mCompositeDisposableTemp.clear()
        initTimer()
    }



    private fun clear() {
        stopTimer()
        jobFinished(mParams, false)
        mNeedToLogOffEvent = null
        mRestartTimer = null
        // unRegister reaches this point with the flag false, so it ends the job without invoking
        // the kill callback.
        if(mNeedToLogOff) {
            mStopService?.invoke()
            mNeedToLogOff = false
        }
        mStopService = null
    }

    /**
     * Returning true asks the scheduler to reschedule the job if the system stops it early.
     */
    override fun onStopJob(params: JobParameters?): Boolean = true

    companion object {

        private var mCountDown: Long = 5 * 60L
        private val mCompositeDisposableTemp = CompositeDisposable()
        private var mNeedToLogOffEvent: (() -> Unit)? = null
        private var mRestartTimer: (() -> Unit)? = null
        private var mStopService: (() -> Unit)? = null
        private var mEnableCounterLog: Boolean = false

        var mNeedToLogOff = false

        fun checkAliveness() {
            if(mNeedToLogOff){
                mNeedToLogOffEvent?.invoke()
            }
        }

        fun unRegister() {
            mNeedToLogOffEvent?.invoke()
        }

        fun stopTimer() {
            mCompositeDisposableTemp.clear()
        }

        fun restartTimer() {
            mRestartTimer?.invoke()
        }

        fun onKillServiceCallBack(function: () -> Unit) {
            mStopService = function
        }

    }
}
