/*
 * Shows an agreement PDF as one step of the up-control flow. initView wires the PDF widget's title
 * and its two buttons, and observe then reacts to the view model's state. Loading starts a
 * shimmer, SuccessPdfAgreement loads the PDF with a text filled in with the current date and time,
 * and PdfError shows the widget's error. The step collects no data and always lets the flow
 * continue. Toolbar back finishes the activity.
 */
package com.branotec.bl.features.flows.upControl.steps

import android.view.View
import com.branotec.bl.R
import com.branotec.bl.data.StaticDataManager
import com.branotec.bl.features.flows.common.layoutComponents.BaseVMFlowFragment
import com.branotec.bl.features.flows.pdfStepInFlowFragment.GeneralPdfStepInFlow
import com.branotec.bl.features.flows.upControl.viewModel.UpControlState
import com.branotec.bl.features.flows.upControl.viewModel.UpControlStep3VM
import com.branotec.bl.model.pullpullatur.UpControlPopulate
import com.branotec.bl.model.response.general.GeneralPdfResponse
import com.branotec.utils.extenssion.findAndReplace
import com.branotec.utils.extenssion.todayDate

class UpControlStep3Agreement : BaseVMFlowFragment<UpControlPopulate, UpControlStep3VM>(
    UpControlStep3VM::class.java
) {

    private lateinit var mAgreementPdf: GeneralPdfStepInFlow

    override fun getLayout() = R.layout.fragment_up_control_agreement

    override fun initView(view: View) {
        super.initView(view)
        // mAgreementPdf is lateinit, so any state handled by observe before this assignment would
        // throw.
        mAgreementPdf = view.findViewById<GeneralPdfStepInFlow>(R.id.up_control_agreement_pdf)
            .apply {
                setTitle(118)
                setFlowFragmentBlueButtonListener(activityCallbacks)
                setFlowFragmentRedButtonListener(mClickButtons)
                setButtons()
            }
    }

    /**
     * Leaving this step needs no check, whether or not the PDF has loaded.
     */
    override fun conditionSatisfied(): Boolean = true

    override fun observe() {
        mViewModel.mFirstLiveData.observe(this) { response ->
            when (response) {
                is UpControlState.Loading -> {
                    mAgreementPdf.startShimmering()
                }
                is UpControlState.SuccessPdfAgreement -> setPdf(response.data)
                is UpControlState.PdfError -> showError()
                else -> {}
            }
        }
    }

    override fun populate(populate: UpControlPopulate?) {
        updateToolbarListeners(pBackCallback = {
            activity?.finish()
        }, {
            activity?.let { mClickButtons?.goToStep(0) }
        })
    }

    override fun collectData(flowAux: UpControlPopulate) {

    }

    override fun cleanStepOnBack(flowAux: UpControlPopulate?) {
        super.cleanStepOnBack(flowAux)
        // Clears the zoom so that coming back to this step does not keep the previous zoom level.
        mAgreementPdf.resetZoom()
    }

    private fun setPdf(response: GeneralPdfResponse?) {

        // With these patterns the values look like 05.03.24 and 14:07. They are two separate reads
        // of the clock.
        val dateFormated = "dd.MM.yy".todayDate()
        val hourDate = "HH:mm".todayDate()

        val metList = StaticDataManager.getStaticText(1815).findAndReplace(dateFormated,
            hourDate)

        // A null response still calls loadAgreement, passing null as the data.
        mAgreementPdf.loadAgreement(response?.data, metList)

    }

    private fun showError() {
        mAgreementPdf.showError()
    }


}
