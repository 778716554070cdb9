/*
 * Hosts the fingerprint registration flow as a paged series of steps, supplying the base flow
 * activity with its layout, toolbar, step fragments and view model class. The step list depends on
 * mIsBeforeLogin and the needPrivacy flag. Before login an optional login step comes first;
 * otherwise a privacy OTP dialog may be opened while the steps are built. getFingerPrintFlowIntent
 * packs both flags into a nested bundle that onCreate and getFragments read back. onActivityResult
 * closes the activity or opens a web page for certain returned request and result codes.
 */
package com.branotec.bl.features.flows.fingerPrintRegistration

import android.content.Context
import android.content.Intent
import android.os.Bundle

import androidx.viewpager.widget.ViewPager

import com.branotec.bl.R
import com.branotec.bl.data.StaticDataManager
import com.branotec.bl.data.UserDataManager
import com.branotec.bl.extensions.openWebUrl
import com.branotec.bl.features.flows.common.layoutComponents.BaseFlowActivity
import com.branotec.bl.features.flows.fingerPrintRegistration.steps.FingerPrintConditionsStep1
import com.branotec.bl.features.flows.fingerPrintRegistration.steps.FingerPrintFinalStep
import com.branotec.bl.features.flows.fingerPrintRegistration.steps.FingerPrintLoginOptional
import com.branotec.bl.features.flows.fingerPrintRegistration.viewModel.FingerPrintFlowAvticityVM
import com.branotec.bl.features.otp.OtpContainerDialog
import com.branotec.bl.features.otp.Source
import com.branotec.bl.model.pullpullatur.FingerPrintPopulate
import com.branotec.utils.model.Flow
import com.branotec.utils.widgets.view.BottomBarView
import com.branotec.utils.widgets.view.StepsView
import com.branotec.utils.widgets.view.ToolbarView
import com.branotec.utils.widgets.view.config.LayoutConfig
import com.branotec.utils.widgets.view.config.ToolbarConfig

import java.util.ArrayList

class FingerPrintRegistrationFlowActivity : BaseFlowActivity<FingerPrintPopulate, FingerPrintFlowAvticityVM>() {

    companion object {
        /**
         * Process-wide and shared by every instance. It is set by getFingerPrintFlowIntent, restored
         * from the intent in onCreate, and read by the toolbar, step list and initView, so the
         * activity should be started through that factory.
         */
        var mIsBeforeLogin = false

        fun getFingerPrintFlowIntent(context: Context, needPrivacy: Boolean, isBeforeLogin: Boolean): Intent {
            mIsBeforeLogin = isBeforeLogin
            val intent = Intent(context, FingerPrintRegistrationFlowActivity::class.java)
            val bundle = Bundle()
            bundle.putBoolean("fingerPrintNeedPrivacy", needPrivacy)
            bundle.putBoolean("fingerPrintIsBeforeLogin", isBeforeLogin)
            intent.putExtra("bundle", bundle)
            return intent
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Restores the flag before super.onCreate so the value is in place for the base setup; if
        // the bundle or key is absent the current static value is kept.
        mIsBeforeLogin = intent.getBundleExtra("bundle")?.getBoolean("fingerPrintIsBeforeLogin", mIsBeforeLogin) ?: mIsBeforeLogin
        super.onCreate(savedInstanceState)
    }

    override fun getToolbarConfig(): ToolbarConfig {
        // Before login the subtitle is left empty instead of showing
        // UserDataManager.mNickNameWithAccount.
        return if (mIsBeforeLogin) ToolbarConfig.Builder()
                .setTitle(getString(R.string.finger_print_toolbar_title))
                .setSubtitle("").build()
        else ToolbarConfig.Builder()
                .setTitle(getString(R.string.finger_print_toolbar_title))
                .setSubtitle(UserDataManager.mNickNameWithAccount).build()
    }

    override fun getViewPager(): ViewPager {
        return findViewById(R.id.finger_print_pager)
    }

    override fun getLayoutConfig(): LayoutConfig {
        val bottomBar = findViewById<BottomBarView>(R.id.finger_print_bottom_view)
        // Registering the bottom bar as a lifecycle observer lets it react to this activity's
        // lifecycle events.
        lifecycle.addObserver(bottomBar)
        val toolbar = findViewById<ToolbarView>(R.id.finger_print_toolbar)
        return LayoutConfig.Builder()
                .setBottomView(bottomBar)
                .setStepsView(findViewById<StepsView>(R.id.finger_print_steps_view))
                .setToolbar(toolbar)
                .build()
    }

    override fun getFragments(): MutableList<Flow<FingerPrintPopulate>> {
        val fragmentsList: MutableList<Flow<FingerPrintPopulate>> = ArrayList()
        // A missing bundle or key defaults to true, so the privacy OTP is requested unless the
        // caller passed false.
        val fingerPrintNeedPrivacy: Boolean = intent.getBundleExtra("bundle")?.getBoolean("fingerPrintNeedPrivacy", true) ?: true
        // Before login the privacy OTP is skipped entirely, giving three steps; otherwise the list
        // has two steps whether or not the dialog is shown.
        if (mIsBeforeLogin) {
            fragmentsList.add(Flow(FingerPrintLoginOptional()))
        } else if (fingerPrintNeedPrivacy) {
            // The dialog is started as a side effect of building the step list. Success and
            // failure leave the flow running, and cancelling ends the activity with
            // RESULT_CANCELED. StartNewActivity launches the given intent so its result returns to
            // onActivityResult.
            OtpContainerDialog.start(supportFragmentManager, Source.PrivacyCall()) {
                when (it) {
                    is OtpContainerDialog.OtpActionStatus.OnSuccess -> {

                    }
                    is OtpContainerDialog.OtpActionStatus.OnFailure -> {

                    }
                    is OtpContainerDialog.OtpActionStatus.OnCancel -> {
                        setResult(RESULT_CANCELED)
                        finish()
                    }
                    is OtpContainerDialog.OtpActionStatus.StartNewActivity -> {
                        startActivityForResult(it.intent, it.requestCode)
                    }
                    else -> {}
                }
            }
        }

        fragmentsList.add(Flow(FingerPrintConditionsStep1()))
        fragmentsList.add(Flow(FingerPrintFinalStep()))


        return fragmentsList
    }

    override fun initView() {
        // Only the before-login flow hides the toolbar back action, at the step index passed here.
        if (mIsBeforeLogin) {
            hideToolBarBackOnSpecificStep(1)
        }
    }

    override fun getViewModelClass(): Class<FingerPrintFlowAvticityVM> {
        return FingerPrintFlowAvticityVM::class.java
    }


    override fun getLayout(): Int {
        return R.layout.activity_finger_print_flow
    }

    override fun observe() {
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // A cancelled result for request code 10 ends the flow immediately, without checking the
        // other case.
        if (requestCode.equals(10) && resultCode.equals(RESULT_CANCELED)) {
            finish()
            return
        }

        // timeout on the OTP screen: open the meeting creation page
        if (
                requestCode == 8 &&
                resultCode == 12
        ) {

            // When no meeting URL is configured, nothing is opened and the activity stays as it
            // is.
            StaticDataManager.mutualStaticData?.URLs?.createMeeting?.let {
                openWebUrl(it)
            }
        }
    }

}
