/*
 * Shows the checkbook order agreement PDF as one step of the flow and reacts to the PDF states
 * that ChecksOrderStep3VM publishes. initView must run before any observed state arrives, because
 * every handler goes through mAgreementPdf, which is lateinit and would throw if unset. The step
 * collects and populates no data and always lets the flow proceed, so its only job is display.
 */
package com.branotec.bl.features.flows.checksOrder.steps

import android.view.View
import com.branotec.bl.R
import com.branotec.bl.data.StaticDataManager
import com.branotec.bl.features.flows.checksOrder.viewModels.ChecksOrderState
import com.branotec.bl.features.flows.checksOrder.viewModels.ChecksOrderStep3VM
import com.branotec.bl.features.flows.common.layoutComponents.BaseVMFlowFragment
import com.branotec.bl.features.flows.pdfStepInFlowFragment.GeneralPdfStepInFlow
import com.branotec.bl.model.pullpullatur.ChecksOrderPopulate
import com.branotec.bl.model.response.general.GeneralPdfResponse
import com.branotec.utils.extenssion.findAndReplace
import com.branotec.utils.extenssion.todayAsFilename
import com.branotec.utils.extenssion.todayDate

class ChecksOrderStep3Agreement : BaseVMFlowFragment<ChecksOrderPopulate, ChecksOrderStep3VM>(ChecksOrderStep3VM::class.java) {

    private lateinit var mAgreementPdf: GeneralPdfStepInFlow

    override fun initView(view: View) {
        super.initView(view)
        mAgreementPdf = view.findViewById(R.id.checks_order_agreement_pdf)
        mAgreementPdf.setTitle(1294)
        // The blue button goes to the activity callbacks and the red one to mClickButtons, both
        // inherited from the base fragment.
        mAgreementPdf.setFlowFragmentBlueButtonListener(activityCallbacks)
        mAgreementPdf.setFlowFragmentRedButtonListener(mClickButtons)
        mAgreementPdf.setButtons(1289)
    }

    override fun observe() {
        // Only Loading, SuccessPdfAgreement and PdfError change this screen; every other state on
        // the shared live data is ignored.
        mViewModel.mFirstLiveData.observe(this) {
            when(it) {
                is ChecksOrderState.Loading -> {
                    mAgreementPdf.startShimmering()
                }
                is ChecksOrderState.SuccessPdfAgreement -> {
                    setPdf(it.data)
                }
                is ChecksOrderState.PdfError -> {
                    showError()
                }
                else -> {}
            }
        }
    }

    private fun setPdf(response: GeneralPdfResponse?) {
        "dd.MM.yy".todayDate()
        "HH:mm".todayDate()
        // The file name is static text 1144 with findAndReplace applied using today's date in
        // file-name form.
        val fileName = StaticDataManager.getStaticText(1144).findAndReplace("".todayAsFilename())
        // A null response passes null data to the viewer instead of failing here.
        mAgreementPdf.loadAgreement(response?.data, fileName)
    }

    private fun showError() {
        mAgreementPdf.showError()
    }

    override fun cleanStepOnBack(populate: ChecksOrderPopulate?) {
        super.cleanStepOnBack(populate)
        // Resetting zoom on back means the PDF starts unzoomed if the user returns to this step.
        mAgreementPdf.resetZoom()
    }

    /**
     * Returning true means that reading the agreement never blocks moving to the next step.
     */
    override fun conditionSatisfied(): Boolean = true

    override fun collectData(populate: ChecksOrderPopulate) {

    }

    override fun populate(populate: ChecksOrderPopulate?) {

    }

    override fun getLayout(): Int = R.layout.fragment_check_order_step3
    override fun getName(): String = "order_check_step3"
}
