/*
 * Shows a PDF document as a flow step, fetching it through the view model only when the shared
 * populate object asks for a new one. populate clears needToUpdatePDF, derives a content id from
 * pdfUrl and starts the request. observe then hands success data to the PDF widget, or shows the
 * widget's error state on failure. Every non-null populate also sets fromStep2ToStep1, whether or
 * not a fetch started.
 */
package com.branotec.bl.features.flows.clubs.student.steps

import android.view.View
import com.branotec.bl.R
import com.branotec.bl.features.flows.clubs.student.repository.StudentClubState
import com.branotec.bl.features.flows.clubs.student.viewModel.StudentClubStep2VM
import com.branotec.bl.features.flows.common.layoutComponents.BaseVMFlowFragment
import com.branotec.bl.features.flows.pdfStepInFlowFragment.GeneralPdfStepInFlow
import com.branotec.bl.model.pullpullatur.StudentClubPopulate
import com.branotec.utils.extenssion.getPdfCid
import com.branotec.utils.extenssion.todayDate

class StudentClubStep2 :
    BaseVMFlowFragment<StudentClubPopulate, StudentClubStep2VM>(StudentClubStep2VM::class.java) {
    private lateinit var mGeneralPdfStep: GeneralPdfStepInFlow

    override fun getLayout(): Int {
        return R.layout.fragment_student_club_step_2
    }

    override fun initView(view: View) {
        super.initView(view)
        mGeneralPdfStep = view.findViewById(R.id.fragment_student_club_step_2_pdf_step)
        mGeneralPdfStep.apply {
            setTitle(2035)
            setFlowFragmentBlueButtonListener(activityCallbacks)
            setFlowFragmentRedButtonListener(mClickButtons)
            setButtons()
            enableRightButtonFocus()
            startShimmering()
        }
    }

    override fun observe() {
        // The observer is bound to the view lifecycle, and states other than this step's PDF
        // success and error are dropped.
        mViewModel.mLiveData.observe(viewLifecycleOwner) {
            when (it) {
                is StudentClubState.StudentClubPdfSuccess -> onSuccessRespond(it.pdfResponse.data)
                is StudentClubState.StudentClubPdfError -> onErrorRespond()
                else -> {}
            }
        }
    }

    private fun onErrorRespond() {
        mGeneralPdfStep.showError()
    }

    private fun onSuccessRespond(data: String?) {
        // The name is "Students_" plus today's date as dd.MM.yy and the time as HH:mm, so two
        // loads in the same minute get the same name.
        val fileName = "Students_${"dd.MM.yy".todayDate()}_${"HH:mm".todayDate()}"
        // A null payload is passed on as an empty string.
        mGeneralPdfStep.loadAgreement(data.orEmpty(), fileName)
    }

    override fun populate(populate: StudentClubPopulate?) {
        populate?.let {
            if (it.needToUpdatePDF) {
                // The flag is cleared before the request, so later populate calls with the same
                // object do not fetch again until something sets it back to true.
                it.needToUpdatePDF = false
                val pdfCid = getPdfCid(it.pdfUrl)
                mViewModel.getPDFForSecondStep(pdfCid)
            }
            it.fromStep2ToStep1 = true
        }
    }

    override fun collectData(populate: StudentClubPopulate) {
    }

    override fun showAbandonDialog(positiveClicked: (() -> Unit)?, negativeClicked: (() -> Unit)?) {
        // The caller's negativeClicked is not passed on; the negative action only sets the
        // activity result.
        super.showAbandonDialog(positiveClicked) {
            activity?.setResult(124)
        }
    }

    /**
     * This step never blocks moving forward.
     */
    override fun conditionSatisfied(): Boolean {
        return true
    }

}
