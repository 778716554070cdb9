/*
 * Legal agreement step of the mail registration wizard. It shows a PDF in a GeneralPdfStepInFlow
 * widget and drives that widget from the states that MailRegistrationAgreementStep2VM emits. The
 * blue button goes to the activity callbacks and the red button goes to mClickButtons. A business
 * error writes a block flag and an error code into the shared populate object. This step reads no
 * other populate data and writes none.
 */
package com.branotec.bl.features.flows.mailRegistration.steps

import android.view.View

import com.branotec.bl.Analytic
import com.branotec.bl.R
import com.branotec.bl.data.StaticDataManager
import com.branotec.bl.features.flows.common.layoutComponents.BaseVMFlowFragment
import com.branotec.bl.features.flows.mailRegistration.marketing.SCREEN_VIEW_MAIL_REGISTRATION_LEGAL_PAIR
import com.branotec.bl.features.flows.mailRegistration.viewModel.MailRegistrationAgreementStep2VM
import com.branotec.bl.features.flows.mailRegistration.viewModel.MailRegistrationState
import com.branotec.bl.features.flows.pdfStepInFlowFragment.GeneralPdfStepInFlow
import com.branotec.bl.model.pullpullatur.MailRegistrationPopulate
import com.branotec.bl.model.response.general.GeneralPdfResponse
import com.branotec.networkmanager.callbacks.BranotecException
import com.branotec.utils.extenssion.todayDate
import com.branotec.utils.extenssion.findAndReplace

internal class MailRegistrationStep2 :
    BaseVMFlowFragment<MailRegistrationPopulate, MailRegistrationAgreementStep2VM>(
        MailRegistrationAgreementStep2VM::class.java
    ) {
    /**
     * Assigned only in initView, so the observe callbacks and cleanStepOnBack must not run before
     * initView, or they throw UninitializedPropertyAccessException.
     */
    private lateinit var mAgreementPdf: GeneralPdfStepInFlow

    override fun getLayout(): Int {
        return R.layout.fragment_marketing_mail_registration_agreement
    }

    override fun initView(view: View) {
        mAgreementPdf = view.findViewById(R.id.marketingAgreementPdf)
        mAgreementPdf.setTitle(1097)
        mAgreementPdf.setFlowFragmentBlueButtonListener(activityCallbacks)
        mAgreementPdf.setFlowFragmentRedButtonListener(mClickButtons)

        // The button listeners are set before setButtons runs, so the buttons are built with them
        // in place.
        mAgreementPdf.setButtons()
        mAgreementPdf.enableRightButtonFocus()
    }

    override fun reportToAnalytic() {
        Analytic.reportCustomEvent(
            SCREEN_VIEW_MAIL_REGISTRATION_LEGAL_PAIR,
            Analytic.AnalyticCustomEventProvider.Firebase
        )
    }

    override fun observe() {
        // Loading starts the shimmer, PdfError shows the widget's error, SuccessPdfAgreement loads
        // the PDF and BusinessError blocks the step. Every other state is ignored.
        mViewModel.mLiveData.observe(this, {
            when (it) {
                is MailRegistrationState.Loading -> mAgreementPdf.startShimmering()
                is MailRegistrationState.PdfError -> showError()
                is MailRegistrationState.SuccessPdfAgreement -> loadAgreement(it.data)
                is MailRegistrationState.BusinessError -> showBusinessError(it.error)
                else -> {}
            }
        })
    }

    private fun showError() {
        mAgreementPdf.showError()
    }

    /**
     * Builds the caption by passing static text 1096, today's date as dd.MM.yy and the 24-hour
     * time as HH:mm to findAndReplace. A null response passes null PDF data to the widget.
     */
    private fun loadAgreement(response: GeneralPdfResponse?) {
        val date = todayDate("dd.MM.yy")
        val time = todayDate("HH:mm")
        val direction = StaticDataManager.getStaticText(1096)
        val msg = findAndReplace(direction, date, time)
        mAgreementPdf.loadAgreement(response?.data, msg)
    }

    /**
     * The current-block flag and the message code are stored in the shared populate object, so
     * other parts of the flow can see why the step stopped. The text is then shown with 0 as the
     * second argument.
     */
    private fun showBusinessError(e: BranotecException?) {
        getPopulatorLiveData()?.value?.isCurrentBlock = true
        getPopulatorLiveData()?.value?.errorString = e?.messageCode
        showErrorOnBusinessBlock(e?.messageText, 0)
    }

    /**
     * Resetting the zoom means the agreement opens at its default zoom when the user comes back to
     * this step.
     */
    override fun cleanStepOnBack(populate: MailRegistrationPopulate?) {
        super.cleanStepOnBack(populate)
        mAgreementPdf.resetZoom()
    }


    override fun getName(): String {
        return SCREEN_VIEW_MAIL_REGISTRATION_LEGAL_PAIR.first
    }

    /**
     * Always true, so this step never holds back moving forward by its own condition.
     */
    override fun conditionSatisfied(): Boolean {
        return true
    }

    override fun populate(populate: MailRegistrationPopulate?) {
    }

    override fun collectData(populate: MailRegistrationPopulate) {
    }
}
