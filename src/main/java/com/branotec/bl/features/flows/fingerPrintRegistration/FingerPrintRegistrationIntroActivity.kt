package com.branotec.bl.features.flows.fingerPrintRegistration

import android.content.Intent
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import com.jakewharton.rxbinding2.view.RxView
import com.branotec.bl.R
import com.branotec.bl.features.common.BaseActivity
import com.branotec.networkmanager.Constants
import com.branotec.networkmanager.SessionManager
import io.reactivex.disposables.CompositeDisposable
import java.util.concurrent.TimeUnit

/**
 * The intro screen of the fingerprint registration flow, opened from the app's intro (before login,
 * for a result) and from the deep-link router. Its start button goes on to the flow; its close
 * button ends it with RESULT_CANCELED, on which the app's intro goes on to login.
 */
class FingerPrintRegistrationIntroActivity : BaseActivity() {

    private lateinit var mCloseButton: AppCompatImageView
    private lateinit var mStartButton: AppCompatButton
    private val mCompositeDisposable = CompositeDisposable()

    override fun getLayout(): Int {
        return R.layout.activity_finger_print_registration_intro
    }

    override fun initView() {
        mCloseButton = findViewById(R.id.FingerPrintRegistrationIntro_BTN_close)
        mStartButton = findViewById(R.id.FingerPrintRegistrationIntro_BTN_start)
        mCompositeDisposable.addAll(
            RxView.clicks(mCloseButton)
                .throttleFirst(Constants.BUTTON_DURATION.toLong(), TimeUnit.MILLISECONDS)
                .subscribe {
                    setResult(RESULT_CANCELED)
                    finish()
                },
            RxView.clicks(mStartButton)
                .throttleFirst(Constants.BUTTON_DURATION.toLong(), TimeUnit.MILLISECONDS)
                .subscribe { startFlow() }
        )
    }

    private fun startFlow() {
        // Before login when opened from the app's intro (no session yet).
        val intent = FingerPrintRegistrationFlowActivity.getFingerPrintFlowIntent(this, true, !SessionManager.getInstance().isLoggedIn)
        // The flow's result goes back to whoever started this screen for one.
        intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT)
        startActivity(intent)
        finish()
    }

    override fun onDestroy() {
        mCompositeDisposable.dispose()
        super.onDestroy()
    }
}

