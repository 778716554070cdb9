/*
 * Shows a closing screen, ends the app session and sends the user to a URL in the browser.
 * initView reads the intent extras, sets the label and asks the view model for either the OAuth2
 * data or a logoff; answers come back as states in observe. A RedirectUrl state stores a fallback
 * URL. A removeData state wipes credentials and cookies after two seconds, then opens the view
 * model's redirect URL or that fallback.
 */
package com.branotec.bl.features.flows.transferOpenBanking.splashMoveToApp

import android.app.job.JobScheduler
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.appcompat.widget.AppCompatTextView
import com.branotec.bl.R
import com.branotec.bl.data.StaticDataManager
import com.branotec.bl.features.common.BaseActivity
import com.branotec.bl.features.common.BaseVMActivity
import com.branotec.bl.features.flows.transferOpenBanking.splashMoveToApp.viewModel.SplashMoveToAppState
import com.branotec.bl.features.flows.transferOpenBanking.viewModel.SplashMoveToAppVM
import com.branotec.bl.helpers.notification.NotificationShower
import com.branotec.networkmanager.SessionManager
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import java.util.concurrent.TimeUnit

class SplashMoveToAppActivity: BaseVMActivity<SplashMoveToAppVM>() {

    private val mCompositeDisposable = CompositeDisposable()

    private var finishSuccessFlow = false

    private var mErrorUrl = ""
    private var mBackText: AppCompatTextView? = null
    private var needAuthService = false
    private var paymentId = ""

    override fun getLayout() = R.layout.activity_splash_move_to_app

    override fun initView() {
        (getSystemService(Context.JOB_SCHEDULER_SERVICE) as? JobScheduler)?.cancel(1)
        logOffIsOnScreen = true
        finishSuccessFlow = intent.getBooleanExtra("FINISH_SUCCESS_FLOW", false)
        mBackText = findViewById(R.id.last_entry)
        if (finishSuccessFlow) {
            mBackText?.text = StaticDataManager.getStaticText(5282)
        } else {
            mBackText?.text = StaticDataManager.getStaticText(18)
        }
        needAuthService = intent.getBooleanExtra("NEED_AUTH_SERVICE", false)
        // A missing PAYMENT_ID extra becomes an empty string, and that is what oauth2 receives
        // below.
        paymentId = intent.getStringExtra("PAYMENT_ID") ?: ""
        mErrorUrl = intent.getStringExtra("NOK_URL") ?: ""
        if (needAuthService)
            mViewModel.oauth2(paymentId)
        else {
            mViewModel.logoffService()
        }
        // The logged-in flag drops at once, while username, password, guid and cookies are cleared
        // only later in removeData.
        SessionManager.getInstance().setIsLoggedIn(false)
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out)
    }

    // After a short delay, clears the session and opens the return URL
    private fun removeData() {
        mCompositeDisposable.add(
            Single.just("")
                .delay(2000L, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
                .subscribe { _ ->
                    SessionManager.getInstance().userName = ""
                    SessionManager.getInstance().password = ""
                    SessionManager.getInstance().guid = ""
                    SessionManager.getInstance().caCookie = null
                    SessionManager.getInstance().setmOpenBankingDefaultCookie(null)
                    SessionManager.getInstance().setmOpenBankinPermissionCookie(null)
                    SessionManager.getInstance().cookies.clear()

                    NotificationShower.cancelLogoutNotification(this)
                    try {
                        // The view model's redirect URL wins when it is not null; otherwise the
                        // NOK_URL extra, or a URL from a later RedirectUrl state, is used.
                        val webpage: Uri = Uri.parse(mViewModel.mRedirectUrl ?: mErrorUrl)
                        // If no app can handle ACTION_VIEW for this Uri, startActivity throws and
                        // the catch still finishes the activity, so the screen closes either way.
                        startActivity(Intent(Intent.ACTION_VIEW).apply { data = webpage })
                        finish()
                    } catch (e: Exception) {
                        finish()
                    }

                }
        )
    }

    override fun observe() {
        mViewModel.mLiveData.observe(this) { state ->
            when (state) {
                is SplashMoveToAppState.removeData -> removeData()
                is SplashMoveToAppState.RedirectUrl -> {
                    // Only stores the URL, and the browser opens it when removeData fires; an
                    // observer that missed it gets the same URL from the view model.
                    mErrorUrl = state.url
                }
                else -> {}
            }
        }
    }
    companion object {
        /**
         * Kept in the companion object, so the flag is shared by every instance: it is set in
         * initView and reset in onDestroy.
         */
        private var logOffIsOnScreen = false
    }


    override fun getViewModelClass(): Class<SplashMoveToAppVM> = SplashMoveToAppVM::class.java

    override fun onCreate(savedInstanceState: Bundle?) {
        // Set before super.onCreate so the base activity's creation already sees the timeout
        // service disabled.
        BaseActivity.setNeedToShowTimeOutService(false)
        super.onCreate(savedInstanceState)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clearing disposes a removeData timer that is still pending, so a screen destroyed within
        // the two seconds neither wipes the session data nor opens the URL.
        mCompositeDisposable.clear()
        logOffIsOnScreen = false
    }
}
