/*
 * Opening screen of the cheque-deposit flow. It shows a static header and body text plus one large
 * Next button that moves the flow forward. As a BaseVMFlowFragment over the shared
 * ScanChecksPopulate, initView binds the views and sets up the texts and the button. populate
 * stamps a random number onto the flow data. collectData adds nothing, and conditionSatisfied
 * never blocks proceeding. reportToAnalytic logs the step1 service-agreement event.
 */
package com.branotec.bl.features.flows.scanChecks.steps

import android.view.View

import androidx.appcompat.widget.AppCompatTextView

import com.branotec.bl.Analytic
import com.branotec.bl.R
import com.branotec.bl.data.StaticDataManager
import com.branotec.bl.features.flows.common.layoutComponents.BaseVMFlowFragment
import com.branotec.bl.features.flows.scanChecks.marketing.SCAN_CHECKS_CUSTOM_REPORT_STEP1
import com.branotec.bl.features.flows.scanChecks.viewModel.ScanChecksStep1VM
import com.branotec.bl.model.pullpullatur.ScanChecksPopulate
import com.branotec.utils.widgets.view.BottomBarView
import com.branotec.utils.widgets.view.UpperGreyHeader
import com.branotec.utils.widgets.view.config.BottomButtonConfig
import com.branotec.utils.widgets.view.config.BottomConfig

import java.util.Random

class ScanChecksFlowStep1 : BaseVMFlowFragment<ScanChecksPopulate, ScanChecksStep1VM>(ScanChecksStep1VM::class.java) {

    /**
     * These lateinit fields are only assigned in initView. Touching them before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mHeaderTitle: UpperGreyHeader
    private lateinit var mAdditionalText: AppCompatTextView
    private lateinit var mButtonsView: BottomBarView

    private lateinit var mButtonConfig: BottomConfig

    /**
     * This name matches the event name inside SCAN_CHECKS_CUSTOM_REPORT_STEP1.
     */
    override fun getName(): String {
        return "check_deposit_service_agreement_step1"
    }

    override fun getLayout(): Int {
        return R.layout.fragment_scan_checks_step1
    }

    override fun initView(root: View) {
        super.initView(root)

        // The views must be bound before initTextFields and initBtnLogic run, because both methods
        // dereference these fields.
        mHeaderTitle = root.findViewById(R.id.scan_checks_step1_header)
        mAdditionalText = root.findViewById(R.id.scan_checks_step1_body)
        mButtonsView = root.findViewById(R.id.scan_checks_step1_buttons_view)

        initTextFields()
        initBtnLogic()
    }

    private fun initTextFields() {
        mHeaderTitle.setHeaderTitle(StaticDataManager.getStaticText(2035))
        mAdditionalText.text = StaticDataManager.getStaticText(2036)
    }

    private fun initBtnLogic() {
        // Registered as an observer so the bottom bar follows this fragment's view lifecycle.
        viewLifecycleOwner.lifecycle.addObserver(mButtonsView)

        // One enabled, large NEXT button whose label comes from static text 3.
        val mBottomButtonConfig = BottomButtonConfig.Builder()
            .setText(StaticDataManager.getStaticText(3))
            .setBehaviourStates(BottomButtonConfig.BottomBehaviourStates.ENABLED)
            .setButtonSize(BottomButtonConfig.ButtonSize.BIG_200)
            .setBottomAction(BottomButtonConfig.BottomAction.NEXT)
            .build()
        mButtonConfig = BottomConfig(mBottomButtonConfig)
        mButtonsView.setBottomConfig(mButtonConfig)

        // The button's tap is delivered through the left-click callback. If mClickButtons is null,
        // the safe call turns the tap into a no-op.
        mButtonsView.setMLeftClicked {
            mClickButtons?.onProceed()
        }
    }

    /**
     * This step has no inputs, so there is nothing to copy into the flow data.
     */
    override fun collectData(data: ScanChecksPopulate) {

    }

    override fun populate(data: ScanChecksPopulate?) {
        // nextInt(999999997) returns 0 to 999999996, so adding 1 gives 1 to 999999997 and never
        // zero. When data is null, the number is still drawn but then dropped.
        val random = Random().nextInt(999999997) + 1
        data?.dwRandNum = random
    }

    override fun reportToAnalytic() {
        Analytic.reportCustomEvent(SCAN_CHECKS_CUSTOM_REPORT_STEP1, Analytic.AnalyticCustomEventProvider.Firebase)
    }

    /**
     * Always returns true, so the Next button is never held back by validation.
     */
    override fun conditionSatisfied(): Boolean {
        return true
    }
}
