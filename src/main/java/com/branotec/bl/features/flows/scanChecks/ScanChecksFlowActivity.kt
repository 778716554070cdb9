/*
 * Runs the check-scanning wizard on BaseFlowActivity: it supplies the layout, toolbar, pager and
 * step fragments, and pushes a ScanChecksPopulate built from the launching intent into the view
 * model. Whether the legal-conditions step is included depends on two stored preferences, a flag
 * and the last accepted text, read both in getFragments and initView. initView writes the step
 * with the hidden back button into the top-level mHideBackButtonOnStep, which observe copies into
 * the populator. numberOfItems lets onBackPressed find the pager position of step three, and
 * onDestroy clears the ScanChecksSharedData singleton.
 */
package com.branotec.bl.features.flows.scanChecks

import android.content.Context
import androidx.viewpager.widget.ViewPager
import com.branotec.bl.R
import com.branotec.bl.data.StaticDataManager
import com.branotec.bl.data.UserDataManager
import com.branotec.bl.extensions.DelegatePrefs
import com.branotec.bl.features.flows.common.layoutComponents.BaseFlowActivity
import com.branotec.bl.features.flows.scanChecks.steps.ScanChecksFlowStep1
import com.branotec.bl.features.flows.scanChecks.steps.ScanChecksFlowStep2
import com.branotec.bl.features.flows.scanChecks.steps.ScanChecksFlowStep3
import com.branotec.bl.features.flows.scanChecks.steps.ScanChecksFlowStep4
import com.branotec.bl.features.flows.scanChecks.viewModel.ScanChecksActivityVM
import com.branotec.bl.features.flows.scanChecks.viewModel.ScanChecksSharedData
import com.branotec.bl.model.pullpullatur.ScanChecksPopulate
import com.branotec.networkmanager.SessionManager
import com.branotec.utils.dialog.DialogWithLottieHeaderTitleAndContent
import com.branotec.utils.dialog.listener.IDialogListener
import com.branotec.utils.model.Flow
import com.branotec.utils.widgets.view.config.LayoutConfig
import com.branotec.utils.widgets.view.config.ToolbarConfig

class ScanChecksFlowActivity : BaseFlowActivity<ScanChecksPopulate, ScanChecksActivityVM>() {
    /**
     * Step count; getFragments overwrites it with 3 or 4.
     */
    private var numberOfItems = 4

    override fun getLayout(): Int { return R.layout.scan_checks_flow_activity }

    override fun getToolbarConfig(): ToolbarConfig { return ToolbarConfig.Builder()
        .setTitle(getString(R.string.scan_checks_intro_header_title))
        .setSubtitle(UserDataManager.mNickNameWithAccount)
        .setBackShownOnFirstStep()
        .build()
    }

    override fun getViewPager(): ViewPager { return findViewById(R.id.scan_checks_flow_pager) }

    override fun getLayoutConfig(): LayoutConfig { return LayoutConfig.Builder()
        .setBottomView(findViewById(R.id.scan_checks_flow_bottom_view))
        .setStepsView(findViewById(R.id.scan_checks_flow_steps_view))
        .setToolbar(findViewById(R.id.scan_checks_wizard_toolbar_layout))
        .build()
    }

    override fun getFragments(): MutableList<Flow<ScanChecksPopulate>> {
        // Delegated locals read and write preferences; with nothing stored the flag defaults to
        // true and the text to the current text, so a first launch includes step one.
        var isShowStepOne by DelegatePrefs.preference(this, "scan_checks_legal_conditions_flag", true)
        var legalConditions by DelegatePrefs.preference(this, "scan_checks_legal_conditions_text", StaticDataManager.getStaticText(2036))
        var list = mutableListOf<Flow<ScanChecksPopulate>>()
        // the legal-conditions step is shown on first use or when its text has changed
        if(isShowStepOne || StaticDataManager.getStaticText(2036) != legalConditions)
        {
            list.add(Flow(ScanChecksFlowStep1()))
            // Assigning through the delegates persists the values, so later launches skip step one
            // until the static text 2036 differs from the stored copy.
            isShowStepOne=false
            legalConditions= StaticDataManager.getStaticText(2036)
        }
        list.add(Flow(ScanChecksFlowStep2()))
        list.add(Flow(ScanChecksFlowStep3()))
        list.add(Flow(ScanChecksFlowStep4()))
        // Example: flag false and stored text unchanged gives steps 2 to 4, so numberOfItems
        // becomes 3.
        numberOfItems = list.size
        return list
    }

    override fun observe() {
        var mScanChecksPopulate  =   ScanChecksPopulate()
        // Null when the intent carries no such extra.
        mScanChecksPopulate.scanChecksInitResponse = intent.getParcelableExtra("scan_checks_init_response")
        // Copies the value initView computed, so this relies on initView having run first.
        mScanChecksPopulate.hideBackButtonOnStep = mHideBackButtonOnStep
        mViewModel.populator.value=mScanChecksPopulate
    }


    override fun initView() {
        // Repeats the getFragments check; if getFragments had already stored the flag and text,
        // this would choose 1 even though step one is shown, so initView must read the preferences
        // before getFragments writes them.
        mHideBackButtonOnStep=1
        var isShowStepOne by DelegatePrefs.preference(this, "scan_checks_legal_conditions_flag", true)
        var legalConditions by DelegatePrefs.preference(this, "scan_checks_legal_conditions_text", StaticDataManager.getStaticText(2036))
        if(isShowStepOne || StaticDataManager.getStaticText(2036) != legalConditions)
        {
            mHideBackButtonOnStep = 2
        }
        hideToolBarBackOnSpecificStep(mHideBackButtonOnStep)
        // Result code returned if nothing later calls setResult; the close button in
        // NoChecksFragment replaces it with RESULT_CANCELED.
        this.setResult(3)
    }

    companion object {
         /**
          * Builds a dialog that cannot be cancelled by the user; both the single button and the
          * close icon call close, and the login state comes from SessionManager.
          */
         fun showNotAvailableDialog(context: Context) {
             DialogWithLottieHeaderTitleAndContent(context,object: IDialogListener{
                 override fun onBaseDialogIsUserLoggedIn(): Boolean {
                     return SessionManager.getInstance().isLoggedIn
                 }

             }).apply {
                 cancelable = false
                 setLottie(R.raw.bird_exclamation_mark)
                 setTitleText(StaticDataManager.getStaticText(4437))
                 setContentText(StaticDataManager.getStaticText(8606))
                 buttonConfig(StaticDataManager.getStaticText(8))
                 leftButtonClickListener {
                     close()
                 }
                 closeClickListener {
                     close()
                 }
             }.create()?.show()
         }
    }

    override fun onBackPressed() {
        // pager position of ScanChecksFlowStep3; the legal-conditions step is only present with four steps
        val startPage= if (numberOfItems == 4) 2 else 1
            if(getCurrentPagerPosition() == startPage){
                if(ScanChecksSharedData.getInstance().isNeedToReturnData()){
                    super.onBackPressed()
                } else {
                    super.onBackPressed()
                }
            } else if (getCurrentPagerPosition() == startPage-1 && !ScanChecksSharedData.getInstance().getChecksList().isNullOrEmpty()) {
                goToStep(startPage)
            } else {
                // Every other position uses the base back handling.
                super.onBackPressed()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clears the singleton after the base teardown so the next flow does not inherit the
        // checks list.
        ScanChecksSharedData.getInstance().destroy()
    }

    override fun getViewModelClass(): Class<ScanChecksActivityVM> { return ScanChecksActivityVM::class.java  }
}
