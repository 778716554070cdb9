/*
 * Wizard step that shows a PDF produced by the view model. initView wires the GeneralPdfStepInFlow
 * component to the activity callbacks and click buttons, then starts a shimmer placeholder.
 * observe waits for a PDFUrlSuccess state and passes its data to loadAgreement under a timestamped
 * file name. Other states are ignored, and conditionSatisfied never blocks the flow.
 */
package com.branotec.bl.features.flows.clubs.marriage.steps

import android.view.View
import com.branotec.bl.R
import com.branotec.bl.features.flows.clubs.marriage.repository.MarriageClubState
import com.branotec.bl.features.flows.clubs.marriage.viewModel.MarriageClubsPopulate
import com.branotec.bl.features.flows.clubs.marriage.viewModel.MarriageClubsStep2VM
import com.branotec.bl.features.flows.common.layoutComponents.BaseVMFlowFragment
import com.branotec.bl.features.flows.pdfStepInFlowFragment.GeneralPdfStepInFlow
import com.branotec.utils.extenssion.todayDate

class MarriageClubsStep2 : BaseVMFlowFragment<MarriageClubsPopulate, MarriageClubsStep2VM>(MarriageClubsStep2VM::class.java) {

    private lateinit var mGeneralPdfStep: GeneralPdfStepInFlow

    override fun getLayout(): Int = R.layout.fragment_marriage_club_step2

    override fun initView(view: View) {
        super.initView(view)
        mGeneralPdfStep = view.findViewById(R.id.fragment_marriage_club_step_2_pdf_step)

        mGeneralPdfStep.setTitle(8905)
        // Both listeners are attached before setButtons.
        mGeneralPdfStep.setFlowFragmentBlueButtonListener(activityCallbacks)
        mGeneralPdfStep.setFlowFragmentRedButtonListener(mClickButtons)
        mGeneralPdfStep.setButtons()
        mGeneralPdfStep.enableRightButtonFocus()
        // The shimmer keeps running until a success state reaches onSuccessRespond. No other state
        // stops it here.
        mGeneralPdfStep.startShimmering()


    }

    override fun observe() {
        // Tied to viewLifecycleOwner, so updates stop when the view is destroyed, even though the
        // fragment lives on.
        mViewModel.mLiveData.observe(viewLifecycleOwner) {
            when (it) {
                is MarriageClubState.PDFUrlSuccess -> onSuccessRespond(it.pdfResponse.data)
                else -> {}
            }
        }
    }

    private fun onSuccessRespond(data: String?) {
        // The name joins "Marriage_" with todayDate results for the dd.MM.yy and HH:mm patterns,
        // separated by underscores.
        val fileName = "Marriage_${"dd.MM.yy".todayDate()}_${"HH:mm".todayDate()}"
        // A null response body is passed on as an empty string.
        mGeneralPdfStep.loadAgreement(data ?: "", fileName)
    }

    override fun collectData(populate: MarriageClubsPopulate) = Unit

    override fun conditionSatisfied(): Boolean {
        // Always true, so leaving this step never depends on the PDF having loaded.
        return true
    }

    override fun populate(populate: MarriageClubsPopulate?) = Unit
}
