/*
 * Shows the agreement PDF for the fourth step of the charge-my-account creation flow. initView
 * wires the PDF component and its buttons, and observe then reacts to view-model states. A PDF
 * success loads the document with a note stamped with today's date and time, while an error
 * switches the component to its error view. populate only records the institution code,
 * collectData adds nothing, and the step never holds back navigation.
 */
package com.branotec.bl.features.flows.chargeMyAccount.steps

import android.view.View

import com.branotec.bl.R
import com.branotec.bl.data.StaticDataManager
import com.branotec.bl.features.flows.chargeMyAccount.viewModel.ChargeMyAccountCreateStep4VM
import com.branotec.bl.features.flows.chargeMyAccount.viewModel.ChargeMyAccountState
import com.branotec.bl.features.flows.common.layoutComponents.BaseVMFlowFragment
import com.branotec.bl.features.flows.pdfStepInFlowFragment.GeneralPdfStepInFlow
import com.branotec.bl.model.pullpullatur.ChargeMyAccountPopulate
import com.branotec.bl.model.response.general.GeneralPdfResponse
import com.branotec.utils.extenssion.findAndReplace
import com.branotec.utils.extenssion.todayDate

class ChargeMyAccountCreateStep4 :
        BaseVMFlowFragment<ChargeMyAccountPopulate, ChargeMyAccountCreateStep4VM>(
                ChargeMyAccountCreateStep4VM::class.java
        ) {

    private var mInstitutionCode: String? = null
    /**
     * Assigned in initView, so any access before initView, such as a state reaching loadAgreement
     * or showError too early, throws UninitializedPropertyAccessException.
     */
    private lateinit var mAgreementPdf: GeneralPdfStepInFlow

    override fun getLayout(): Int = R.layout.fragment_charge_my_account_step4

    override fun observe() {
        mViewModel.mLiveData.observe(this, {
            // Only the PDF success and Error states are handled; every other ChargeMyAccountState
            // is ignored by this step.
            when (it) {
                is ChargeMyAccountState.SuccessPdfAgreement -> loadAgreement(it.data)
                is ChargeMyAccountState.Error -> showError()
                else -> {}
            }
        })
    }

    override fun initView(view: View) {
        super.initView(view)
        mAgreementPdf = view.findViewById(R.id.charge_my_account_step4_pdf)
        mAgreementPdf.setTitle(3872)
        mAgreementPdf.setFlowFragmentBlueButtonListener(activityCallbacks)
        // The blue button goes to the activity callbacks and the red one to mClickButtons, and
        // both listeners are set before setButtons runs.
        mAgreementPdf.setFlowFragmentRedButtonListener(mClickButtons)
        mAgreementPdf.setButtons()
        mAgreementPdf.setNoteText(3862)
    }

    private fun loadAgreement(responseData: GeneralPdfResponse?) {
        // Date and time are read when the response arrives, so the note reflects when the PDF
        // loaded rather than when the step was opened.
        val date = "dd.MM.yy".todayDate()
        val time = "HH:mm".todayDate()
        val noteString =
                StaticDataManager.getStaticText(3909)
        val translatedNote = noteString.findAndReplace(date, time)
        // A null response passes null data to the component instead of raising the error state.
        mAgreementPdf.loadAgreement(responseData?.data, translatedNote)
    }

    private fun showError() {
        mAgreementPdf.showError()
    }

    override fun populate(data: ChargeMyAccountPopulate?) {
        mInstitutionCode = data?.institutionCode
    }

    override fun collectData(data: ChargeMyAccountPopulate) = Unit

    override fun conditionSatisfied(): Boolean = true
}
