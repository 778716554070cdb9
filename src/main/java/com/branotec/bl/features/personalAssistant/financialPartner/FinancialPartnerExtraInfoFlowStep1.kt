/*
 * Shows the last step of a financial partner flow: a list of course choices from the view model, a
 * title picked by course type, and one button that opens the chosen item's link in a browser.
 * initView binds the views and sets the texts. It builds the adapter, whose selection callback
 * stores the choice in mChosenItem, then wires the button and fills the list. With nothing chosen
 * the button shows an error; otherwise it opens a confirm dialog, whose approve button reports to
 * the view model and analytics before starting the browser.
 */
package com.branotec.bl.features.personalAssistant.financialPartner

import android.content.Intent
import android.net.Uri
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.lottie.LottieAnimationView
import com.branotec.bl.Analytic
import com.branotec.bl.R
import com.branotec.bl.data.StaticDataManager
import com.branotec.bl.features.flows.common.layoutComponents.BaseVMFlowFragment
import com.branotec.bl.features.personalAssistant.financialPartner.adapter.FinancialPartnerExtraInfoAdapter
import com.branotec.bl.features.personalAssistant.financialPartner.adapter.FinancialPartnerExtraInfoItem
import com.branotec.bl.features.personalAssistant.financialPartner.viewModel.CourseType
import com.branotec.bl.features.personalAssistant.financialPartner.viewModel.FinancialPartnerExtraInfoFlowStep1VM
import com.branotec.bl.features.personalAssistant.marketing.CUSTOM_EVENT_FINANCIAL_PLUS_DEPOSIT_END
import com.branotec.bl.model.pullpullatur.FinancialPartnerPopulate
import com.branotec.networkmanager.SessionManager
import com.branotec.utils.dialog.DialogWithLottieHeaderBlueButtons
import com.branotec.utils.dialog.listener.IDialogListener
import com.branotec.utils.extenssion.gone
import com.branotec.utils.extenssion.visible
import com.branotec.utils.widgets.BranotecButtonView

class FinancialPartnerExtraInfoFlowStep1 : BaseVMFlowFragment<FinancialPartnerPopulate, FinancialPartnerExtraInfoFlowStep1VM>(FinancialPartnerExtraInfoFlowStep1VM::class.java) {

    companion object {
        val BASE_CAMPAIGN_HIGH_SPRING_URL = "https://www.learning-portal.example/he/_content/_campaigns/@?utm_source=finPartnerScenarioHighSpring"
        val BASE_CAMPAIGN_MINUS_APRIL_URL = "https://www.learning-portal.example/he/_content/_campaigns/@?utm_source=finPartnerScenariominusapril"
        val BASE_BANK_COURSE_URL = "https://www.community-portal.example/he/social-banking/for-the-community/"
    }

    private var mAdapter: FinancialPartnerExtraInfoAdapter? = null
    /**
     * Set only by the adapter's selection callback; null means nothing is picked, and the button
     * then shows mError instead of opening a link.
     */
    private var mChosenItem: FinancialPartnerExtraInfoItem? = null
    private lateinit var mNestedScrollView: NestedScrollView
    private lateinit var mRecyclerView: RecyclerView
    private lateinit var mTitle: AppCompatTextView
    private lateinit var mSubTitle: AppCompatTextView
    private lateinit var mButton2: BranotecButtonView
    private lateinit var mError: AppCompatTextView
    private lateinit var mLottie: LottieAnimationView

    override fun observe() = Unit

    override fun collectData(populate: FinancialPartnerPopulate) = Unit

    /**
     * Reports a screen view only when the journey name is exactly "High_Balance"; a null populate
     * or any other name reports nothing.
     */
    override fun populate(populate: FinancialPartnerPopulate?) {
        when (populate?.journeyName) {
            "High_Balance" -> {
                Analytic.reportScreenViewEvent("financial_partner_plus_deposit_end", requireActivity())
            }
        }
    }

    override fun initView(view: View) {
        super.initView(view)
        mNestedScrollView = view.findViewById(R.id.financial_partner_extra_info_step1_nested_scroll)
        mRecyclerView = view.findViewById(R.id.financial_partner_extra_info_step1_recyclerview)
        mTitle = view.findViewById(R.id.financial_partner_extra_info_step1_title)
        mSubTitle = view.findViewById(R.id.financial_partner_extra_info_step1_sub_title)
        mButton2 = view.findViewById(R.id.financial_partner_extra_info_step1_button2)
        mError = view.findViewById(R.id.financial_partner_extra_info_step1_error_text)
        mLottie = view.findViewById(R.id.financial_partner_extra_info_step1_top_lottie)
        val mPopulatorLiveData = getPopulatorLiveData()
        val populate = mPopulatorLiveData?.value
        // Course types not handled here keep the title and subtitle from the layout, and
        // HeightBalanceCourse replaces only the title.
        when (mViewModel.getCourseType(populate?.journeyName, populate?.branotecViewCode)) {
            CourseType.ChildrenCourse -> {
                mTitle.text = StaticDataManager.getStaticText(5301)
                mSubTitle.text = StaticDataManager.getStaticText(5302)
            }
            CourseType.HeightBalanceCourse -> {
                mTitle.text = StaticDataManager.getStaticText(5388)
            }
            CourseType.PassoverBalance -> {
                mTitle.text = StaticDataManager.getStaticText(5394)
                mSubTitle.text = StaticDataManager.getStaticText(5395)
            }
            else -> {}
        }
        // The error starts hidden, and its text is set now, so the button only has to toggle
        // visibility.
        mError.gone()
        mError.text = StaticDataManager.getStaticText(4359)
        // The callback stores every selection, null included, but hides the error only for a real
        // item; a null selection leaves the error as it was.
        mAdapter = FinancialPartnerExtraInfoAdapter(requireContext()) {
            mChosenItem = it
            if (it != null) mError.gone()
        }
        mRecyclerView.apply {
            layoutManager = LinearLayoutManager(requireContext())
            adapter = mAdapter
        }
        // initList runs after the adapter is created because it calls setItems through the
        // nullable mAdapter, which would do nothing before then.
        initButtons()
        initList()
    }

    private fun initButtons() {
        mButton2.setText(StaticDataManager.getStaticText(5369))
        mButton2.onClick(lifecycle) {
            // With no choice, shows the error and scrolls the page to its end; a chosen item whose
            // url is null does nothing at all.
            if (mChosenItem == null) {
                mError.visible()
                mNestedScrollView.fullScroll(NestedScrollView.FOCUS_DOWN)
            } else {
                mChosenItem?.url?.let { url ->
                    goToWeb(url)
                }
            }
        }
    }

    private fun goToWeb(url: String) {
        val context = requireContext()
        // Answers only whether a session is logged in, read from SessionManager each time the
        // dialog asks.
        val listener = object : IDialogListener{
            override fun onBaseDialogIsUserLoggedIn(): Boolean {
                return SessionManager.getInstance().isLoggedIn
            }
        }
        val buttons = DialogWithLottieHeaderBlueButtons(context, listener)?.apply {
            setLottie(R.raw.move_to_web_icon)
            setText(StaticDataManager.getStaticText(1978))
            buttonConfig(getString(R.string.general_approve), getString(R.string.general_cancel))

            // Close and the right button only dismiss the dialog; only the left button goes on to
            // the web.
            closeClickListener {
                close()
            }
            rightButtonClickListener {
                close()
            }

            leftButtonClickListener {
                close()
                // The reports run before the browser starts with request code 2, the code
                // onActivityResult checks. An exception from any step, such as a dwhCodeToReport
                // that is not a number, skips the steps after it and is ignored.
                try {
                    postToDwh()
                    analyticReport()
                    Intent(Intent.ACTION_VIEW).also {
                        it.data = Uri.parse(url)
                        startActivityForResult(it, 2)
                    }
                } catch (_: Exception) {

                }
            }
        }
        buttons?.create()?.show()
    }

    /**
     * Sends the Facebook standard event and the Firebase custom event only for the "High_Balance"
     * journey, the same check populate uses for its screen view.
     */
    private fun analyticReport(){
        when (getPopulatorLiveData()?.value?.journeyName){
            "High_Balance" -> {
                Analytic.reportFacebookStandardEvent("fb_mobile_spent_credits")
                Analytic.reportCustomEvent(CUSTOM_EVENT_FINANCIAL_PLUS_DEPOSIT_END, Analytic.AnalyticCustomEventProvider.Firebase)
            }
        }
    }

    /**
     * Posts nothing when no item is chosen or the item has no code; the code string is parsed as
     * Int, so "12" posts 12.
     */
    private fun postToDwh(){
        mChosenItem?.dwhCodeToReport?.let {
            mViewModel.postToDwh(it.toInt())
        }
    }

    /**
     * Uses the same journey name and view code as the course type lookup in initView, and copies
     * the view model's list into a new list for the adapter.
     */
    private fun initList() {
        val items = arrayListOf<FinancialPartnerExtraInfoItem>()
        val journeyName = getPopulatorLiveData()?.value?.journeyName
        val branotecViewCode = getPopulatorLiveData()?.value?.branotecViewCode
        items.addAll(mViewModel.initCoursesList(journeyName, branotecViewCode))
        mAdapter?.setItems(items)
    }

    /**
     * Always true, so this step never blocks on a condition.
     */
    override fun conditionSatisfied(): Boolean = true

    override fun getLayout(): Int = R.layout.fragment_financial_partner_extra_info_flow_step1

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Returning from the browser opened in goToWeb closes the flow
        if (requestCode == 2)
        activity?.finish()
        super.onActivityResult(requestCode, resultCode, data)
    }
}
