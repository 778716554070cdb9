/*
 * Runs the second step of a financial-partner flow. It shows a two-column grid of ClientTypeData
 * options, title texts picked by the journey's course type, and two buttons: one closes the
 * activity, the other returns the chosen option's deep-link code as the activity result. initView
 * binds the views, wires the buttons and the adapter, and seeds the grid with two temporary
 * entries. When the view model's publisher emits SuccessInit, the real list replaces them, while
 * OnError shows the base screen error. The adapter callback stores the selection in mChosenItem,
 * which the confirm button reads, and texts and analytics both resolve the course type from the
 * populator's journeyName.
 */
package com.branotec.bl.features.personalAssistant.financialPartner

import android.content.Intent
import android.view.View

import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.airbnb.lottie.LottieAnimationView
import com.branotec.bl.Analytic
import com.branotec.bl.R
import com.branotec.bl.data.StaticDataManager
import com.branotec.bl.features.flows.common.layoutComponents.BaseVMFlowFragment
import com.branotec.bl.features.personalAssistant.budgetManagementTool.FinancialPartnerState
import com.branotec.bl.features.personalAssistant.financialPartner.adapter.FinancialPartnerAdapter
import com.branotec.bl.features.personalAssistant.financialPartner.viewModel.FinancialPartnerFlowStep2VM
import com.branotec.bl.features.personalAssistant.financialPartner.viewModel.SolutionTitleType
import com.branotec.bl.features.personalAssistant.marketing.CUSTOM_EVENT_FINANCIAL_MINUS_CREDIT_END
import com.branotec.bl.features.personalAssistant.marketing.CUSTOM_EVENT_FINANCIAL_PLUS_INVESTMENT_END
import com.branotec.bl.model.pullpullatur.FinancialPartnerPopulate
import com.branotec.bl.model.staticdata.mutual.ClientTypeData
import com.branotec.utils.extenssion.gone
import com.branotec.utils.extenssion.visible
import com.branotec.utils.widgets.ExpandableLayoutContainer
import com.branotec.utils.widgets.BranotecButtonView

class FinancialPartnerFlowStep2 : BaseVMFlowFragment<FinancialPartnerPopulate, FinancialPartnerFlowStep2VM>(FinancialPartnerFlowStep2VM::class.java) {

    private var mAdapter: FinancialPartnerAdapter? = null
    /**
     * Holds the current grid selection, or null when nothing is selected; the adapter callback
     * writes it and mButton2's click handler reads it.
     */
    private var mChosenItem: ClientTypeData? = null

    private lateinit var mRecyclerView: RecyclerView
    private lateinit var mTitle: AppCompatTextView
    private lateinit var mSubTitle: AppCompatTextView
    private lateinit var mButton1: BranotecButtonView
    private lateinit var mButton2: BranotecButtonView
    private lateinit var mExpandableLayout: ExpandableLayoutContainer
    private lateinit var mExpandableText: AppCompatTextView
    private lateinit var mError: AppCompatTextView
    private lateinit var mLottie: LottieAnimationView


    override fun getLayout(): Int {
        return R.layout.fragment_financial_partner_flow_step2
    }

    override fun collectData(populate: FinancialPartnerPopulate) {

    }

    fun onError() {
        showErrorOnCurrentScreen()
    }

    override fun observe() {
        // The subscription is added to the base composite disposable so it ends with it; states
        // other than SuccessInit and OnError are ignored.
        mBaseCompositeDisposable.add(mViewModel.mPublisher.subscribe {
            when (it) {
                is FinancialPartnerState.SuccessInit -> {
                    initList(it.data)
                }
                is FinancialPartnerState.OnError -> {
                    onError()
                }
            }
        })
    }

    override fun initView(view: View) {
        super.initView(view)
        mRecyclerView = view.findViewById(R.id.financial_partner_step2_recyclerview)
        mTitle = view.findViewById(R.id.financial_partner_step2_title)
        mSubTitle = view.findViewById(R.id.financial_partner_step2_sub_title)
        mButton1 = view.findViewById(R.id.financial_partner_step2_button1)
        mButton2 = view.findViewById(R.id.financial_partner_step2_button2)
        mExpandableLayout = view.findViewById(R.id.financial_partner_step2_expand_layout)
        mExpandableText = view.findViewById(R.id.financial_partner_step2_expand_layout_text)
        mError = view.findViewById(R.id.financial_partner_step2_error_text)
        mLottie = view.findViewById(R.id.financial_partner_step2_top_lottie)

        // initAdapter must run before loadShimmer, because loadShimmer calls mAdapter?.setItems,
        // which would silently do nothing while mAdapter is still null.
        initButtons()
        initAdapter()
        loadShimmer()
        mLottie.playAnimation()
    }

    override fun populate(populate: FinancialPartnerPopulate?) {
        initTexts()
        // Summer and any type not listed below, such as Passover, map to an empty event name,
        // which is still passed to reportScreenViewEvent.
        val title = mViewModel.getCourseType(populate?.journeyName)
        val event = when (title) {
            SolutionTitleType.Summer -> {
                ""
            }
            SolutionTitleType.NegativeBalance -> {
                "financial_partner_minus_credit_end"
            }
            SolutionTitleType.PositiveBalance -> {
                "financial_partner_plus_investment_end"
            }
            else -> ""
        }
        Analytic.reportScreenViewEvent(event, requireActivity())
    }

    private fun initTexts() {
        // Returns unless all three views are bound, so a populate call that arrives before
        // initView leaves the texts unset instead of touching uninitialized lateinit fields.
        if (::mTitle.isInitialized.and(::mSubTitle.isInitialized).and(::mError.isInitialized).not())
            return
        // Reads journeyName from the populator live data, not from populate's argument, so
        // analyticReport resolves the type the same way.
        when (mViewModel.getCourseType(getPopulatorLiveData()?.value?.journeyName)) {
            SolutionTitleType.Summer -> {
                mTitle.text = StaticDataManager.getStaticText(8530)
                gone(mSubTitle)
            }
            SolutionTitleType.NegativeBalance -> {
                mTitle.text = StaticDataManager.getStaticText(5362)
                mSubTitle.text = StaticDataManager.getStaticText(5363)
            }
            SolutionTitleType.PositiveBalance -> {
                mTitle.text = StaticDataManager.getStaticText(5400)
                gone(mSubTitle)
            }
            SolutionTitleType.Passover -> {
                mTitle.text = StaticDataManager.getStaticText(5393)
                gone(mSubTitle)
            }
        }
        // The error text is prepared here but hidden; mButton2 shows it when no item is chosen,
        // and any later selection hides it again.
        mError.text = StaticDataManager.getStaticText(4359)
        gone(mError)
    }

    private fun initAdapter() {
        // The callback receives the tapped item, or null when there is no selection. An item with
        // extraDataCode gets its static text shown in the expandable area; any other case clears
        // and collapses that area.
        mAdapter = FinancialPartnerAdapter(requireContext()) {
            mChosenItem = it
            if (it != null) {
                gone(mError)
                it.extraDataCode?.let { extraDataCode ->
                    mExpandableLayout.removeAllViews()
                    mExpandableText.text = StaticDataManager.getStaticText(extraDataCode)
                    mExpandableLayout.addView(mExpandableText)
                    mExpandableLayout.expand()
                } ?: run {
                    mExpandableLayout.removeAllViews()
                    mExpandableLayout.collapse()
                }
            } else {
                mExpandableLayout.removeAllViews()
                mExpandableLayout.collapse()
            }
        }.apply {
            // Two columns, so the two seeded entries fill one row.
            mRecyclerView.layoutManager = GridLayoutManager(requireContext(), 2)
            mRecyclerView.adapter = this
        }
    }

    private fun loadShimmer() {
        val shimmerPair: MutableList<Pair<Int, ClientTypeData>> = mutableListOf()
        // Both entries use key 1 and differ only in the ClientTypeData argument, 0 and 1.
        shimmerPair.add(Pair(1, ClientTypeData(0)))
        shimmerPair.add(Pair(1, ClientTypeData(1)))
        mAdapter?.setItems(shimmerPair)
    }

    private fun initList(list: List<Pair<Int, ClientTypeData>>) {
        // Replaces the seeded entries with the list from the view model's SuccessInit state.
        mAdapter?.setItems(list)
    }

    private fun initButtons() {
        mButton1.setText(StaticDataManager.getStaticText(5368))
        mButton1.onClick(lifecycle) {
            // Closes the activity without setting a result.
            activity?.finish()
        }
        mButton2.setText(StaticDataManager.getStaticText(5369))
        mButton2.onClick(lifecycle) {
            // Confirming with no selection only reveals the error text and keeps the screen open.
            when (mChosenItem) {
                null -> visible(mError)
                else -> {
                    analyticReport()

                    val intent = Intent()
                    // deepLinkCode may be null, and putExtra stores the null under this key.
                    intent.putExtra("financial_partner_code", mChosenItem?.deepLinkCode)

                    // The caller receives result code 11 together with the intent carrying the
                    // chosen code; analytics are reported before this.
                    activity?.setResult(11, intent)
                    activity?.finish()
                }
            }

        }
    }

    private fun analyticReport() {
        // Only the two balance types report anything. Both send the same Facebook standard event
        // plus their own Firebase custom event, while Summer and Passover report nothing.
        when (mViewModel.getCourseType(getPopulatorLiveData()?.value?.journeyName)) {
            SolutionTitleType.Summer -> {
            }
            SolutionTitleType.NegativeBalance -> {
                Analytic.reportFacebookStandardEvent("fb_mobile_spent_credits")
                Analytic.reportCustomEvent(
                    CUSTOM_EVENT_FINANCIAL_MINUS_CREDIT_END,
                    Analytic.AnalyticCustomEventProvider.Firebase
                )
            }
            SolutionTitleType.PositiveBalance -> {
                Analytic.reportFacebookStandardEvent("fb_mobile_spent_credits")
                Analytic.reportCustomEvent(
                    CUSTOM_EVENT_FINANCIAL_PLUS_INVESTMENT_END,
                    Analytic.AnalyticCustomEventProvider.Firebase
                )
            }
            SolutionTitleType.Passover -> {

            }
        }
    }

    /**
     * The step always counts as satisfied; the selection check is enforced by mButton2 instead.
     */
    override fun conditionSatisfied(): Boolean {
        return true
    }
}
