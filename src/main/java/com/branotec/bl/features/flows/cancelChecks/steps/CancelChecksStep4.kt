/*
 * Shows the agreement PDF step of the cancel-checks flow inside a GeneralPdfStepInFlow view. It
 * reacts to three states from CancelChecksStep4VM: Loading starts the shimmer, OnSuccessPdf loads
 * the document with a date-stamped caption, and PdfError shows the error view. All other states
 * are ignored. The step collects no data, but on back navigation it marks the shared populate so
 * earlier steps can tell the user came back from here.
 */
package com.branotec.bl.features.flows.cancelChecks.steps

import android.view.View
import com.branotec.bl.R
import com.branotec.bl.data.StaticDataManager
import com.branotec.bl.features.flows.cancelChecks.viewModel.CancelChecksState
import com.branotec.bl.features.flows.cancelChecks.viewModel.CancelChecksStep4VM
import com.branotec.bl.features.flows.common.layoutComponents.BaseVMFlowFragment
import com.branotec.bl.features.flows.pdfStepInFlowFragment.GeneralPdfStepInFlow
import com.branotec.bl.model.pullpullatur.CancelChecksPopulate
import com.branotec.bl.model.response.general.GeneralPdfResponse
import com.branotec.utils.extenssion.findAndReplace
import com.branotec.utils.extenssion.todayDate

class CancelChecksStep4 : BaseVMFlowFragment<CancelChecksPopulate, CancelChecksStep4VM>(CancelChecksStep4VM::class.java) {

    /**
     * This is lateinit, so a state delivered to the observer before initView assigns it would
     * throw UninitializedPropertyAccessException.
     */
    private lateinit var mAgreementPdf: GeneralPdfStepInFlow

    override fun getLayout() = R.layout.fragment_cancel_checks_step4
    /**
     * The step never blocks moving forward, whatever the PDF state is.
     */
    override fun conditionSatisfied(): Boolean = true

    override fun observe() {
        mViewModel.mLiveData.observe(this) {
            when (it) {
                CancelChecksState.Loading -> mAgreementPdf.startShimmering()
                is CancelChecksState.OnSuccessPdf -> loadAgreement(it.data)
                CancelChecksState.PdfError -> mAgreementPdf.showError()
                else -> {}
            }
        }
    }

    override fun initView(view: View) {
        super.initView(view)
        mAgreementPdf = view.findViewById(R.id.cancel_checks_step4_pdf)
        mAgreementPdf.setTitle(5414)
        mAgreementPdf.setFlowFragmentBlueButtonListener(activityCallbacks)
        // The blue button is wired to the activity callbacks and the red one to this fragment's
        // mClickButtons, and setButtons then applies both.
        mAgreementPdf.setFlowFragmentRedButtonListener(mClickButtons)
        mAgreementPdf.setButtons()
    }

    /**
     * Today's date and time are formatted as dd.MM.yy and HH:mm and handed to findAndReplace on
     * static text 5463. If dataPdf is null, null data is passed on to loadAgreement.
     */
    private fun loadAgreement(dataPdf: GeneralPdfResponse?) {
        val initialDate = "dd.MM.yy".todayDate()
        val initialHour = "HH:mm".todayDate()
        val diff =
            StaticDataManager.getStaticText(5463).findAndReplace(initialDate, initialHour)

        mAgreementPdf.loadAgreement(dataPdf?.data, diff)

    }

    override fun collectData(populate: CancelChecksPopulate) = Unit

    override fun populate(populate: CancelChecksPopulate?) = Unit

    /**
     * This sets isBackToStep3 on the shared populate after the base cleanup runs. A null populate
     * is skipped without error.
     */
    override fun cleanStepOnBack(populate: CancelChecksPopulate?) {
        super.cleanStepOnBack(populate)
        populate?.isBackToStep3 = true
    }


}
