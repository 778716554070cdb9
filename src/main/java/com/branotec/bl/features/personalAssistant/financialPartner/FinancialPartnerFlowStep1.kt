package com.branotec.bl.features.personalAssistant.financialPartner

import android.annotation.SuppressLint
import android.content.Intent
import android.net.Uri
import android.view.View
import android.webkit.WebView

import com.branotec.bl.R
import com.branotec.bl.data.ServerConfigManager
import com.branotec.bl.features.CognitiveWebAppInterface
import com.branotec.bl.features.flows.common.layoutComponents.BaseVMFlowFragment
import com.branotec.bl.features.personalAssistant.financialPartner.viewModel.FinancialPartnerFlowStep1VM
import com.branotec.bl.model.pullpullatur.FinancialPartnerPopulate

/**
 * The financial partner flow's first step: the partner widget's page of the journey that
 * forms-widget/init gave (the response the flow was started with), in a web view. The page closes
 * its modal through CognitiveWebAppInterface ("android") with the journey and the view code chosen:
 * a course code opens the course's page, an extra-info code opens
 * FinancialPartnerExtraInfoFlowActivity, and any other code goes on to step 2, which lists the
 * journey's solutions.
 */
class FinancialPartnerFlowStep1 : BaseVMFlowFragment<FinancialPartnerPopulate, FinancialPartnerFlowStep1VM>(FinancialPartnerFlowStep1VM::class.java) {

    companion object {
        /** The view codes that FinancialPartnerExtraInfoFlowStep1VM.getCourseType tells apart. */
        private val EXTRA_INFO_CODES = listOf("5074", "5078", "5079")
    }

    private lateinit var mWebView: WebView
    private var mJourneyName: String? = null
    private var mBranotecViewCode: String? = null

    override fun getLayout(): Int = R.layout.fragment_financial_partner_step1

    @SuppressLint("SetJavaScriptEnabled", "JavascriptInterface")
    override fun initView(view: View) {
        super.initView(view)
        mWebView = view.findViewById(R.id.financial_partner_step1_web_view)
        mWebView.settings.javaScriptEnabled = true
        mWebView.settings.domStorageEnabled = true
        // The page calls in off the main thread.
        mWebView.addJavascriptInterface(CognitiveWebAppInterface(requireContext()) { journeyName, branotecViewCode ->
            activity?.runOnUiThread { onModalClosed(journeyName, branotecViewCode) }
        }, "android")
        // The widget is served from the base that PartnerNetworkManager asks forms-widget/init of.
        getPopulatorLiveData()?.value?.financialPartnerResponse?.journeyId?.let { journeyId ->
            mWebView.loadUrl(ServerConfigManager.environment + "forms-widget/?journeyId=" + Uri.encode(journeyId))
        }
    }

    private fun onModalClosed(journeyName: String, branotecViewCode: String) {
        mJourneyName = journeyName
        mBranotecViewCode = branotecViewCode
        val url = mViewModel.getCourseUrl(branotecViewCode)
        when {
            url.isNotEmpty() -> startActivityForResult(Intent(Intent.ACTION_VIEW, Uri.parse(url)), 2)
            branotecViewCode in EXTRA_INFO_CODES -> {
                startActivity(Intent(requireContext(), FinancialPartnerExtraInfoFlowActivity::class.java)
                    .putExtra(FinancialPartnerExtraInfoFlowActivity.JOURNEY_NAME, journeyName)
                    .putExtra(FinancialPartnerExtraInfoFlowActivity.BRANOTEC_VIEW_CODE, branotecViewCode))
                activity?.finish()
            }
            else -> mClickButtons?.onProceed()
        }
    }

    override fun collectData(populate: FinancialPartnerPopulate) {
        populate.journeyName = mJourneyName
        populate.branotecViewCode = mBranotecViewCode
    }

    override fun populate(populate: FinancialPartnerPopulate?) = Unit

    override fun conditionSatisfied(): Boolean = mJourneyName != null

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Returning from the course's page closes the flow
        if (requestCode == 2)
            activity?.finish()
        super.onActivityResult(requestCode, resultCode, data)
    }
}
