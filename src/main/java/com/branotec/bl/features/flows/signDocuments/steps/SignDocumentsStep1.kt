/*
 * Shows a document-signing step that starts in a shimmering loading look, then switches to a PDF
 * viewer or to an empty state with a refresh button, depending on states from the view model's
 * live data. Refresh and reload both hide the other views, restart the shimmer and ask the view
 * model for the document again. Ids and a document code from a save state are written into the
 * flow's populator object. The lateinit view fields are only assigned in initView, so state
 * handling relies on it having run first.
 */
package com.branotec.bl.features.flows.signDocuments.steps

import android.view.View
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatTextView
import com.airbnb.lottie.LottieAnimationView
import com.branotec.bl.R
import com.branotec.bl.data.StaticDataManager
import com.branotec.bl.features.flows.common.layoutComponents.BaseVMFlowFragment
import com.branotec.bl.features.flows.pdfStepInFlowFragment.GeneralPdfStepInFlow
import com.branotec.bl.features.flows.signDocuments.viewModel.SignDocumentsState
import com.branotec.bl.features.flows.signDocuments.viewModel.SignDocumentsStep1VM
import com.branotec.bl.model.pullpullatur.SignDocumentsPopulate
import com.branotec.bl.model.response.general.GeneralPdfResponse
import com.branotec.utils.extenssion.findAndReplace
import com.branotec.utils.extenssion.todayDate
import com.branotec.utils.widgets.shimmer.ShimmerTextView

/**
 * Flow step whose model type is SignDocumentsPopulate and whose view model is
 * SignDocumentsStep1VM, whose class object is handed to the base constructor.
 */
class SignDocumentsStep1: BaseVMFlowFragment<SignDocumentsPopulate, SignDocumentsStep1VM>(SignDocumentsStep1VM::class.java) {

    /**
     * Loading placeholders; startShimmer and stopShimmer always toggle both together.
     */
    private lateinit var mTopShimmer: ShimmerTextView
    private lateinit var mBottomShimmer: ShimmerTextView

    /**
     * Empty-state views, shown together by zeroState and hidden together by hideZeroState and
     * showPdf.
     */
    private lateinit var mZeroStateLottie: LottieAnimationView
    private lateinit var mZeroStateTopText: AppCompatTextView
    private lateinit var mZeroStateBottomText: AppCompatTextView
    private lateinit var mZeroStateRefreshBtn: AppCompatButton

    private lateinit var mSignDocumentPdf: GeneralPdfStepInFlow

    override fun getLayout(): Int = R.layout.fragment_sign_documents_step1

    override fun collectData(dataToCollect: SignDocumentsPopulate) {

    }

    override fun conditionSatisfied(): Boolean {
        return true
    }

    override fun initView(view: View) {
        super.initView(view)

        mTopShimmer = view.findViewById(R.id.sign_documents_top_shimmering)
        mBottomShimmer = view.findViewById(R.id.sign_documents_bottom_shimmering)

        mZeroStateLottie = view.findViewById(R.id.sign_document_zero_stat_top_lottie)
        mZeroStateTopText = view.findViewById(R.id.sign_document_zero_stat_top_text)
        mZeroStateBottomText = view.findViewById(R.id.sign_document_zero_stat_bottom_text)
        mZeroStateRefreshBtn = view.findViewById(R.id.sign_document_zero_stat_refresh_btn)

        mSignDocumentPdf = view.findViewById(R.id.sign_documents_pdf)
        // The blue button is wired to activityCallbacks and the red button to mClickButtons.
        mSignDocumentPdf.setFlowFragmentBlueButtonListener(activityCallbacks)
        mSignDocumentPdf.setFlowFragmentRedButtonListener(mClickButtons)
        mSignDocumentPdf.setButtons(6162,104,true)
        mSignDocumentPdf.hideHeader()

        // Shimmer starts as soon as the view is built, so the step looks busy until the first
        // state arrives.
        startShimmer()
        initButton()
    }

    private fun initButton() {
        // Hides the empty state and restarts the shimmer before re-requesting, so the old message
        // is not left on screen while loading.
        mZeroStateRefreshBtn.setOnClickListener {
            hideZeroState()
            mViewModel.getSignDocument()
        }
    }

    override fun observe() {
        // Observed with the fragment as lifecycle owner; any other state falls to the empty else
        // branch and changes nothing.
        mViewModel.mLiveData.observe(this) {
            when (it) {
                is SignDocumentsState.ZeroState -> zeroState()
                is SignDocumentsState.ShowPdf -> showPdf(it.data)
                is SignDocumentsState.SaveData -> {
                    // Each write is skipped when the populator live data or its value is null; the
                    // object is changed in place rather than set as a new value, so the live data
                    // does not notify its observers.
                    getPopulatorLiveData()?.value?.originalSystemEventId = it.originalSystemEventId
                    getPopulatorLiveData()?.value?.originalSystemSubEventId = it.originalSystemSubEventId
                    getPopulatorLiveData()?.value?.originalSystemSubEventName = it.originalSystemSubEventName
                    getPopulatorLiveData()?.value?.documentCode = it.documentCode
                }
                is SignDocumentsState.ReloadData -> reloadData()
                else -> {}
            }
        }
    }

    /**
     * Same steps as the refresh button, but triggered by a state from the view model instead of a
     * tap.
     */
    private fun reloadData() {
        hideZeroState()
        mViewModel.getSignDocument()
    }

    private fun startShimmer() {
        mTopShimmer.visibility = View.VISIBLE
        mTopShimmer.startShimmering()

        mBottomShimmer.visibility = View.VISIBLE
        mBottomShimmer.startShimmering()
    }

    private fun stopShimmer() {
        mTopShimmer.visibility = View.GONE
        mTopShimmer.stopShimmering()

        mBottomShimmer.visibility = View.GONE
        mBottomShimmer.stopShimmering()
    }

    /**
     * Stops the shimmer and shows the empty-state animation, texts and button; the PDF view's
     * visibility is left unchanged here.
     */
    private fun zeroState() {
        stopShimmer()

        mZeroStateLottie.visibility = View.VISIBLE
        mZeroStateLottie.playAnimation()

        // zero-state texts come from the static text table
        mZeroStateTopText.text = StaticDataManager.getStaticText(6153)
        mZeroStateTopText.visibility = View.VISIBLE
        mZeroStateBottomText.text = StaticDataManager.getStaticText(6154)
        mZeroStateBottomText.visibility = View.VISIBLE
        mZeroStateRefreshBtn.text = StaticDataManager.getStaticText(6155)
        mZeroStateRefreshBtn.visibility = View.VISIBLE
    }

    private fun hideZeroState() {
        mZeroStateLottie.visibility = View.GONE
        mZeroStateTopText.visibility = View.GONE
        mZeroStateBottomText.visibility = View.GONE
        mZeroStateRefreshBtn.visibility = View.GONE
        // The PDF view is hidden too, so a reload while the viewer is open also returns to the
        // loading look.
        mSignDocumentPdf.visibility = View.GONE

        startShimmer()
    }

    /**
     * Hides the empty state and the shimmer before showing the viewer, the reverse of
     * hideZeroState.
     */
    private fun showPdf(response: GeneralPdfResponse?) {
        mZeroStateLottie.visibility = View.GONE
        mZeroStateTopText.visibility = View.GONE
        mZeroStateBottomText.visibility = View.GONE
        mZeroStateRefreshBtn.visibility = View.GONE

        stopShimmer()

        mSignDocumentPdf.visibility = View.VISIBLE
        loadDocument(response)
    }

    private fun loadDocument(response: GeneralPdfResponse?) {
        // The two %@ placeholders in the pattern are passed today's date as dd.MM.yy and the
        // current time as HH:mm.
        val fileName = "Sign_Pdf_%@_%@".findAndReplace("dd.MM.yy".todayDate(), "HH:mm".todayDate())
        // A null response passes null data on to the viewer.
        mSignDocumentPdf.loadAgreement(response?.data,fileName)
    }

    override fun populate(data: SignDocumentsPopulate?) {

    }
}
