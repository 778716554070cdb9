/*
 * Hosts the one-identifier registration flow as a ViewPager of steps driven by the base flow
 * activity, choosing toolbar text and step list from two launch flags. The companion's intent
 * builder sets the shared before-login flag and also puts both flags into the intent, and onCreate
 * reads the before-login flag back before the base class runs. Before login the flow opens with a
 * login step. After login it may instead start a privacy OTP dialog and cache the user's name,
 * gender code and branch in preferences. Conditions and final steps follow on every path.
 */
package com.branotec.bl.features.flows.OneIdentifierRegistration

import android.content.Context
import android.content.Intent
import android.os.Bundle

import androidx.viewpager.widget.ViewPager

import com.branotec.bl.R
import com.branotec.bl.data.StaticDataManager
import com.branotec.bl.data.UserDataManager
import com.branotec.bl.extensions.DelegatePrefs
import com.branotec.bl.features.flows.OneIdentifierRegistration.steps.OneIdentifierRegistrationConditionsStep1
import com.branotec.bl.features.flows.OneIdentifierRegistration.steps.OneIdentifierRegistrationFinalStep
import com.branotec.bl.features.flows.OneIdentifierRegistration.steps.OneIdentifierRegistrationLoginStep
import com.branotec.bl.features.flows.OneIdentifierRegistration.viewModel.OneIdentifierRegistrationFlowVM
import com.branotec.bl.features.flows.common.layoutComponents.BaseFlowActivity
import com.branotec.bl.features.otp.OtpContainerDialog
import com.branotec.bl.features.otp.Source
import com.branotec.bl.model.pullpullatur.OneIdentifierRegistrationPopulate
import com.branotec.networkmanager.SessionManager
import com.branotec.utils.model.Flow
import com.branotec.utils.widgets.view.BottomBarView
import com.branotec.utils.widgets.view.StepsView
import com.branotec.utils.widgets.view.ToolbarView
import com.branotec.utils.widgets.view.config.LayoutConfig
import com.branotec.utils.widgets.view.config.ToolbarConfig

class OneIdentifierRegistrationFlowActivity :
    BaseFlowActivity<OneIdentifierRegistrationPopulate, OneIdentifierRegistrationFlowVM>() {

    override fun onCreate(savedInstanceState: Bundle?) {
        // Read before super.onCreate so the base class sees this launch's value, not one left in
        // the companion by an earlier launch.
        mIsBeforeLogin = intent.getBooleanExtra("IsBeforeLogin", mIsBeforeLogin)
        super.onCreate(savedInstanceState)
    }

    override fun getToolbarConfig(): ToolbarConfig {
        // Both branches use the same title text and show back on the first step; only the subtitle
        // differs, empty before login and the nickname with account after.
        return if (mIsBeforeLogin){
            ToolbarConfig.Builder()
                .setTitle(StaticDataManager.getStaticText(1849))
                .setSubtitle("")
                .setBackShownOnFirstStep()
                .build()
        } else{
            ToolbarConfig.Builder()
                .setTitle(StaticDataManager.getStaticText(1849))
                .setSubtitle(UserDataManager.mNickNameWithAccount)
                .setBackShownOnFirstStep()
                .build()
        }
    }

    override fun getViewPager(): ViewPager {
        return findViewById(R.id.oneIdentifierPager)
    }

    override fun getLayoutConfig(): LayoutConfig {
        val bottomView: BottomBarView = findViewById(R.id.oneIdentifierBottomView)
        // Registered so the bottom bar receives this activity's lifecycle events.
        lifecycle.addObserver(bottomView)
        val toolbar: ToolbarView = findViewById(R.id.oneIdentifierToolbar)
        return LayoutConfig.Builder()
            .setBottomView(bottomView)
            .setStepsView(findViewById<StepsView>(R.id.oneIdentifierStepsView))
            .setToolbar(toolbar)
            .build()
    }

    override fun getFragments(): MutableList<Flow<OneIdentifierRegistrationPopulate>> {
        val fragmentList: MutableList<Flow<OneIdentifierRegistrationPopulate>> = ArrayList()
        // Defaults to true, so an intent without the extra still takes the privacy branch after
        // login.
        val needPrivacy = intent.getBooleanExtra("NeedPrivacy", true)

        // Example: before login the list is login, conditions, final; after login with NeedPrivacy
        // false and no override, it is just conditions and final.
        if (mIsBeforeLogin)
            fragmentList.add(Flow(OneIdentifierRegistrationLoginStep()))
        else if (needPrivacy || SessionManager.getInstance().overrideCa) {
            // privacy OTP, then cache the user's details in the preferences
            val fragmentManager = supportFragmentManager
            // The list is returned without waiting for the dialog; success and failure leave the
            // flow running unchanged.
            OtpContainerDialog.start(
                fragmentManager,
                Source.PrivacyCall()
            ) { otpActionStatus: OtpContainerDialog.OtpActionStatus ->
                when (otpActionStatus) {
                    is OtpContainerDialog.OtpActionStatus.OnSuccess, is OtpContainerDialog.OtpActionStatus.OnFailure -> {

                    }
                    is OtpContainerDialog.OtpActionStatus.OnCancel -> {
                        // Cancelling the OTP ends the whole flow with RESULT_CANCELED and records
                        // the close in the shared companion flag.
                        mIsCloseClick = true
                        setResult(RESULT_CANCELED)
                        finish()
                    }
                    is OtpContainerDialog.OtpActionStatus.StartNewActivity -> {
                        // The result of the launched screen comes back to this activity under the
                        // request code the dialog supplied.
                        startActivityForResult(otpActionStatus.intent, otpActionStatus.requestCode)
                    }
                    else -> {}
                }
            }
            // Each cache var is delegated to DelegatePrefs under its key and default, and the
            // assignments below go through that delegate.
            var isMaleCache by DelegatePrefs.preference(
                this@OneIdentifierRegistrationFlowActivity,
                "gender_prefs",
                3
            )
            var firstNameCache by DelegatePrefs.preference(
                this@OneIdentifierRegistrationFlowActivity,
                "PRIVATE_USER_NAME",
                ""
            )
            var branchNumberCache by DelegatePrefs.preference(
                this@OneIdentifierRegistrationFlowActivity,
                "USER_DEFUALT_BRANCH",
                ""
            )
            // A null first name is stored as an empty string.
            firstNameCache = UserDataManager.partyFirstName ?: ""

            // Gender is cached as 1 for male and 2 otherwise, both distinct from the default of 3.
            if (StaticDataManager.isMale) {
                isMaleCache = 1
            } else {
                isMaleCache = 2
            }

            val branch = SessionManager.getInstance().branchNumber
            branchNumberCache = branch
        }


        // Added on every path, after the login step when there is one.
        fragmentList.add(Flow(OneIdentifierRegistrationConditionsStep1()))

        fragmentList.add(Flow(OneIdentifierRegistrationFinalStep()))

        return fragmentList
    }

    override fun initView() {
        // Only before login is the toolbar back button hidden on step 1.
        if (mIsBeforeLogin)
            hideToolBarBackOnSpecificStep(1)
    }

    override fun getLayout(): Int {
        return R.layout.activity_one_identifier_registration_flow
    }

    override fun observe() {}


    override fun getViewModelClass(): Class<OneIdentifierRegistrationFlowVM> {
        return OneIdentifierRegistrationFlowVM::class.java
    }

    companion object {
        /**
         * Set on OTP cancel; as a companion field it is shared by all instances and never reset in
         * this class.
         */
        var mIsCloseClick = false
        /**
         * Kept in the companion object, so it carries over to later launches until the intent
         * builder sets it again; onCreate restores it from the intent.
         */
        var mIsBeforeLogin = false

        fun getOneIdentifierRegistrationFlowIntent(
            context: Context,
            needPrivacy: Boolean,
            isBeforeLogin : Boolean
        ): Intent {
            // Stored in the companion as well as the intent, so the value is already in place
            // before onCreate reads the extra.
            mIsBeforeLogin = isBeforeLogin
            val intent = Intent(context, OneIdentifierRegistrationFlowActivity::class.java)

            intent.putExtra("NeedPrivacy", needPrivacy)
            intent.putExtra("IsBeforeLogin", isBeforeLogin)
            return intent
        }
    }
}
