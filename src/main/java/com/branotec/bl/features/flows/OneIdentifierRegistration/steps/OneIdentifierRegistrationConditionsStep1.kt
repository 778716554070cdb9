/*
 * A registration wizard step that shows a legal agreement page in a WebView and offers a single
 * proceed button. initView binds the views, sets up the bottom button, registers it as a lifecycle
 * observer and then loads the page. populate installs the toolbar close and back handlers, which
 * set the static mIsCloseClick flag on OneIdentifierRegistrationFlowActivity. When the flow began
 * before login and a session is now active, both closing and back cleanup open PostLoginActivity
 * before finishing the wizard. The step collects no data and never blocks proceeding.
 */
package com.branotec.bl.features.flows.OneIdentifierRegistration.steps

import android.app.Activity
import android.content.Intent
import android.view.View
import android.webkit.WebSettings
import android.webkit.WebView
import com.branotec.bl.R
import com.branotec.bl.features.auth.postlogin.PostLoginActivity
import com.branotec.bl.data.ServerConfigManager
import com.branotec.bl.data.StaticDataManager
import com.branotec.bl.features.flows.OneIdentifierRegistration.OneIdentifierRegistrationFlowActivity
import com.branotec.bl.features.flows.OneIdentifierRegistration.viewModel.OneIdentifierRegistrationConditionsStep1VM
import com.branotec.bl.features.flows.common.layoutComponents.BaseVMFlowFragment
import com.branotec.bl.model.pullpullatur.OneIdentifierRegistrationPopulate
import com.branotec.networkmanager.SessionManager
import com.branotec.utils.extenssion.hideKeyboard
import com.branotec.utils.widgets.view.BottomBarView
import com.branotec.utils.widgets.view.UpperGreyHeader
import com.branotec.utils.widgets.view.config.BottomButtonConfig
import com.branotec.utils.widgets.view.config.BottomConfig

class OneIdentifierRegistrationConditionsStep1 :
    BaseVMFlowFragment<OneIdentifierRegistrationPopulate, OneIdentifierRegistrationConditionsStep1VM>(
        OneIdentifierRegistrationConditionsStep1VM::class.java
    ) {

    private lateinit var mUpperGreyHeader: UpperGreyHeader
    private lateinit var mAgreement: WebView
    private lateinit var mButtonConfig: BottomConfig
    private lateinit var mButtonsView: BottomBarView
    override fun getLayout(): Int = R.layout.fragment_one_identifier_conditions

    override fun initView(view: View) {
        // The base setup runs before any view lookup, and loadHtml is called last because it needs
        // mAgreement to be assigned.
        super.initView(view)
        mUpperGreyHeader = view.findViewById(R.id.oneIdentifierStep1Title)
        mAgreement = view.findViewById(R.id.oneIdentifierStep1AgreementWebView)
        mUpperGreyHeader.setHeaderTitle(StaticDataManager.getStaticText(1875))
        mButtonsView = view.findViewById(R.id.oneIdentifierStep1BottomView)

        // The button is built already enabled, and nothing in this step changes its state, which
        // matches conditionSatisfied always returning true.
        mButtonConfig =
            BottomConfig(
                BottomButtonConfig.Builder()
                    .setText(StaticDataManager.getStaticText(1482))
                    .setBehaviourStates(BottomButtonConfig.BottomBehaviourStates.ENABLED)
                    .setButtonSize(BottomButtonConfig.ButtonSize.BIG_200)
                    .setBottomAction(BottomButtonConfig.BottomAction.NEXT)
                    .build()
            )
        mButtonsView.setBottomConfig(mButtonConfig)
        // The safe call means a left click does nothing while mClickButtons is null.
        mButtonsView.mLeftClicked = { mClickButtons?.onProceed() }
        // Adding the bar as an observer lets it receive this fragment's lifecycle events.
        lifecycle.addObserver(mButtonsView)
        loadHtml()
    }

    override fun cleanStepOnBack(populate: OneIdentifierRegistrationPopulate?) {
        super.cleanStepOnBack(populate)
        // Both conditions must hold. Otherwise only the base cleanup runs.
        if (OneIdentifierRegistrationFlowActivity.mIsBeforeLogin && SessionManager.getInstance().isLoggedIn) {
            activity?.let { activity ->
                activity.startActivityForResult(Intent(activity, PostLoginActivity::class.java).apply { }, Activity.RESULT_OK)
                mClickButtons?.finishWizrd()
            }
        }
    }

    private fun loadHtml() {
        // The parts are joined with no separator, so staticUrl and staticUrlSuffix must supply any
        // slashes the path needs.
        mAgreement.loadUrl("${ServerConfigManager.staticUrl}${ServerConfigManager.staticUrlSuffix}${StaticDataManager.mutualStaticData?.htmls?.legal_login_password}")

        // Pinch zoom stays available while the on-screen zoom buttons are hidden.
        mAgreement.settings.apply {
            builtInZoomControls = true
            displayZoomControls = false
        }

        mAgreement.settings.setDefaultFontSize(16)
        // NORMAL means 100 percent text scaling, so the 16 default font size is shown unscaled.
        mAgreement.settings.textSize = WebSettings.TextSize.NORMAL
    }

    override fun conditionSatisfied(): Boolean {
        return true
    }

    /**
     * Left empty because the agreement step adds nothing to the populate object.
     */
    override fun collectData(oneIdentifierRegistrationPopulate: OneIdentifierRegistrationPopulate) {

    }

    override fun populate(oneIdentifierRegistrationPopulate: OneIdentifierRegistrationPopulate?) {
        // Resets the shared flag so an earlier close does not carry over into this step.
        OneIdentifierRegistrationFlowActivity.mIsCloseClick = false
        // The first lambda handles the close action and the second handles back.
        updateToolbarListeners({
            activity?.let {
                // Closing before login with an active session moves on to the post-login screen
                if (OneIdentifierRegistrationFlowActivity.mIsBeforeLogin && SessionManager.getInstance().isLoggedIn) {
                    activity?.let { activity->
                        activity.startActivityForResult(Intent(activity, PostLoginActivity::class.java).apply { }, Activity.RESULT_OK)
                        mClickButtons?.finishWizrd()
                    }
                }
                mClickButtons?.finishWizrd()
                // Set after finishing so the flow activity can tell a close apart from other
                // exits.
                OneIdentifierRegistrationFlowActivity.mIsCloseClick = true
                it.hideKeyboard()
            }
        }, {
            activity?.let {
                // Back moves to the previous step and clears the close flag.
                mClickButtons?.onBack()
                OneIdentifierRegistrationFlowActivity.mIsCloseClick = false
                it.hideKeyboard()
            }
        })
    }
}
