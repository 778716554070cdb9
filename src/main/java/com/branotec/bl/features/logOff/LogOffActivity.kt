/*
 * Screen shown during logout. On start it cancels scheduled job 1, marks the session as logged out
 * and waits three seconds on the main thread. It then resets OtherAppsHelper, removes the logout
 * notification and finishes every activity in the task. Next it either opens the login screen,
 * forwarding an optional bundle, or clears static data and kills the process. The static flag
 * logOffIsOnScreen is true from initView until onDestroy.
 */
package com.branotec.bl.features.logOff

import android.app.job.JobScheduler
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Process
import com.branotec.bl.OtherAppsHelper
import com.branotec.bl.R
import com.branotec.bl.data.StaticDataManager
import com.branotec.bl.extensions.getLoginActivityScreen
import com.branotec.bl.features.common.BaseActivity
import com.branotec.bl.features.common.BaseVMActivity
import com.branotec.bl.features.logOff.viewModel.LogOffVM
import com.branotec.bl.helpers.notification.NotificationShower
import com.branotec.networkmanager.SessionManager
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import java.util.concurrent.TimeUnit

class LogOffActivity : BaseVMActivity<LogOffVM>() {
    private val mCompositeDisposable = CompositeDisposable()
    private var goToLogIn = false
    private var extraBundle: Bundle? = null
    companion object {
        var logOffIsOnScreen = false
            private set
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        BaseActivity.setNeedToShowTimeOutService(false)
        super.onCreate(savedInstanceState)
    }

    override fun initView() {
        val jobScheduler: JobScheduler? = getSystemService(Context.JOB_SCHEDULER_SERVICE) as? JobScheduler
        // Cancelling job id 1 does nothing if no such job is pending.
        jobScheduler?.cancel(1)

        logOffIsOnScreen = true

        goToLogIn = intent.getBooleanExtra("GO_TO_LOGIN", false)

        extraBundle = intent.getBundleExtra("GO_TO_BUNDLE")

        SessionManager.getInstance().setIsLoggedIn(false)

        overridePendingTransition(R.anim.fade_in, R.anim.fade_out)

        // The emitted empty string is ignored and serves only to trigger the delayed work.
        // Delivery on the main thread lets the block touch activities. Clearing the disposable in
        // onDestroy cancels the block if the screen dies first.
        mCompositeDisposable.add(Single.just("").delay(3000, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
            .subscribe { _ ->
                OtherAppsHelper.reset()
                NotificationShower.cancelLogoutNotification(this)
                // finishAffinity runs before startActivity, so the login screen starts in a
                // cleared task.
                finishAffinity()
                if(goToLogIn) {
                    val intent = Intent(this,
                        getLoginActivityScreen()).also {
                        extraBundle?.let { extra ->
                            it.putExtra("GO_TO_BUNDLE", extra)
                        }
                    }
                    startActivity(intent)
                }
                else {
                    StaticDataManager.clearAll()
                    // Killing the process ends execution, so nothing after this point runs.
                    Process.killProcess(Process.myPid())
                }
            })
    }

    override fun onDestroy() {
        super.onDestroy()
        mCompositeDisposable.clear()
        logOffIsOnScreen = false
    }

    /**
     * Back is ignored so the user cannot leave during the three-second delay.
     */
    override fun onBackPressed() {
        // do nothing
    }

    override fun getViewModelClass() = LogOffVM::class.java

    override fun observe() {}

    override fun getLayout() = R.layout.activity_log_off

}
