/*
 * Runs the loan-request step that asks for family status, for one owner or for two. initView finds
 * the views, shows a shimmer, hides the content and loads the button lists. observe then reacts to
 * view-model states: InitViewIncome asks for data; SuccessInit stores owners and titles and
 * renders the screen through setQuestionData; ReLoadLRFragQuestion resets selections. With one
 * owner, a single tap selects a status and moves on after 500 ms. With two owners, both rows must
 * be chosen, conditionSatisfied enforces that before the bottom NEXT button proceeds, and
 * collectData turns the selected button indexes into owner entries.
 */
package com.dravevex.features.loanRequest.steps

import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import com.dravevex.R
import com.dravevex.base.configs.BottomButtonConfig
import com.dravevex.base.configs.BottomConfig
import com.dravevex.base.flow.fragmentManagerFlow.BaseFMVMFlowFragment
import com.dravevex.base.view.CreditBottomBarView
import com.dravevex.features.loanRequest.LoanRequestFlowActivity
import com.dravevex.features.loanRequest.model.LoanRequestPopulate
import com.dravevex.features.loanRequest.viewModels.LoanRequestFlowQuestionVM
import com.dravevex.features.loanRequest.viewModels.LoanRequestOrderState
import com.dravevex.staticloader.GreenStaticDataManager
import com.dravevex.utills.analytic.LoansAnalytics
import com.dravevex.utills.analytic.Providers
import com.jakewharton.rxbinding2.view.RxView
import com.ralraro.requests.loan.data.Owners
import com.ralraro.response.loan.CreditInitResponse
import com.branotec.networkmanager.Constants
import com.branotec.networkmanager.SessionManager
import com.branotec.utils.extenssion.findAndReplace
import com.branotec.utils.widgets.view.UpperGreyHeader
import java.util.concurrent.TimeUnit

class LoanRequestFlowStatusFragment :
        BaseFMVMFlowFragment<LoanRequestPopulate, LoanRequestFlowQuestionVM>(LoanRequestFlowQuestionVM::class.java){

    /**
     * First owner's five status buttons, filled in layout order by initButtons. A button's
     * position here is the index looked up in the familyStatusCode values list, both for its text
     * and in collectData.
     */
    private val btnArray = ArrayList<Button>()
    /**
     * Partner row, indexed the same way. Its text comes from the first owner's values list, but
     * collectData resolves the chosen index against the second owner's list.
     */
    private val btnPartnerArray = ArrayList<Button>()
    private lateinit var mTitle: AppCompatTextView
    private lateinit var mUpperGreyHeader: UpperGreyHeader
    private lateinit var mButtonsView: CreditBottomBarView
    private lateinit var mBtn1: Button
    private lateinit var mBtn2: Button
    private lateinit var mBtn3: Button
    private lateinit var mBtn4: Button
    private lateinit var mBtn5: Button
    private lateinit var mBtnPartner1: Button
    private lateinit var mBtnPartner2: Button
    private lateinit var mBtnPartner3: Button
    private lateinit var mBtnPartner4: Button
    private lateinit var mBtnPartner5: Button
    private lateinit var genericShimmer: LinearLayout
    private lateinit var mError: TextView
    private lateinit var mPartnerTitle: AppCompatTextView

    /**
     * Set after the first tap in single-owner mode so that later taps do not reselect or proceed
     * again. Only reloadData resets it.
     */
    private var clicked = false
    /**
     * True once any first-row button is selected. Cleared by clearSelection and read by
     * conditionSatisfied.
     */
    private var statusSelected = false
    private var statusPartnerSelected = false
    private lateinit var mButtonConfig: BottomConfig

    override fun getLayout(): Int {
        return R.layout.fragment_loan_request_status
    }

    override fun initView(view: View) {
        super.initView(view)
        removeStep()
        mUpperGreyHeader = view.findViewById(R.id.loan_request_status_title)
        // The header title comes from the "title" entry of titlesMap when it is non-empty,
        // otherwise from static text 19.
        val title = populatorLiveData?.value?.titlesMap?.get("title")
        if (title.isNullOrEmpty())
            mUpperGreyHeader.setHeaderTitle(GreenStaticDataManager.getStaticText(19))
        else
            mUpperGreyHeader.setHeaderTitle(title)

        mTitle  = view.findViewById(R.id.family_status_title)
        mTitle.text = GreenStaticDataManager.getStaticText(4)
        mBtn1 = view.findViewById(R.id.loan_request_status_btn1)
        mBtn2 = view.findViewById(R.id.loan_request_status_btn2)
        mBtn3 = view.findViewById(R.id.loan_request_status_btn3)
        mBtn4 = view.findViewById(R.id.loan_request_status_btn4)
        mBtn5 = view.findViewById(R.id.loan_request_status_btn5)
        genericShimmer = view.findViewById(R.id.loan_request_status_generic_shimmer)
        // Only the shimmer is visible until setQuestionData runs. It then hides the shimmer and
        // shows the title, header and first row.
        genericShimmer.visibility = View.VISIBLE
        mTitle.visibility = View.GONE
        mUpperGreyHeader.visibility = View.GONE
        btnArray.forEach {
            it.visibility = View.GONE
        }
        mError = view.findViewById(R.id.loan_request_status_error)
        mError.text = GreenStaticDataManager.getStaticText(26)

        mPartnerTitle = view.findViewById(R.id.family_partner_status_title)
        mBtnPartner1 = view.findViewById(R.id.loan_request_status_btn_partner_1)
        mBtnPartner2 = view.findViewById(R.id.loan_request_status_btn_partner_2)
        mBtnPartner3 = view.findViewById(R.id.loan_request_status_btn_partner_3)
        mBtnPartner4 = view.findViewById(R.id.loan_request_status_btn_partner_4)
        mBtnPartner5 = view.findViewById(R.id.loan_request_status_btn_partner_5)
        mButtonsView  = view.findViewById(R.id.loan_request_status_buttons_view)

        // Must run after every button lookup above, because it reads the lateinit fields and would
        // throw UninitializedPropertyAccessException on any that is unassigned.
        initButtons()
    }

    private fun initButtons() {
        // Clearing first keeps a repeated initView, or a return after cleanStepOnBack, from adding
        // the same buttons twice, which would shift no indexes but duplicate loop work.
        btnArray.clear()
        btnPartnerArray.clear()
        btnArray.add(mBtn1)
        btnArray.add(mBtn2)
        btnArray.add(mBtn3)
        btnArray.add(mBtn4)
        btnArray.add(mBtn5)

        btnPartnerArray.add(mBtnPartner1)
        btnPartnerArray.add(mBtnPartner2)
        btnPartnerArray.add(mBtnPartner3)
        btnPartnerArray.add(mBtnPartner4)
        btnPartnerArray.add(mBtnPartner5)
    }

    /**
     * Used only on the two-owner path. The bottom bar is registered as a lifecycle observer and
     * given an enabled, large NEXT button whose left click calls onProceed directly, with no
     * delay.
     */
    private fun initBtnLogic() {
        lifecycle.addObserver(mButtonsView)
        mButtonConfig =
            BottomConfig(BottomButtonConfig.Builder()
                .setText(GreenStaticDataManager.getStaticText(98))
                .setBehaviourStates(BottomButtonConfig.BottomBehaviourStates.ENABLED)
                .setButtonSize(BottomButtonConfig.ButtonSize.BIG_200)
                .setBottomAction(BottomButtonConfig.BottomAction.NEXT)
            .build())

        mButtonsView.setBottomConfig(mButtonConfig)
        mButtonsView.mLeftClicked = {
        mClickButtons?.onProceed() }
    }

    /**
     * Posting on the header view delays onProceed by 500 ms so the selected colour is visible
     * before the step changes. The delay depends on the header still being attached.
     */
    private fun proceed() {
        mUpperGreyHeader.postDelayed({
            mClickButtons?.onProceed()
        }, 500)
    }

    /**
     * In single-owner mode this always returns true, since selection itself triggers proceed. With
     * two owners, if only the first row is chosen, the error text is shown and focused and false
     * is returned.
     */
    override fun conditionSatisfied(): Boolean {
        var conditionSatisfied = true
        if (populatorLiveData?.value?.mMultiOwners == true && (!statusSelected || !statusPartnerSelected)) {
            mError.visibility = View.VISIBLE
            mError.requestFocus()
            conditionSatisfied = false
        }
        return conditionSatisfied
    }

    override fun collectData(populate: LoanRequestPopulate) {
        // Assumes ownersListBody is empty here, so that get(0) and get(1) address the entries just
        // added. reloadData clears it for that reason.
        populate?.ownersListBody?.add(Owners())
        // The status code is the valueCode at the selected first-row index. For example, selecting
        // the third button picks values[2] of the first owner.
        populate?.ownersListBody?.get(0)?.familyStatusCode = populate?.owners?.get(0)?.familyStatusCode?.values?.get(relationshipSelectedButton)?.valueCode
        populate?.ownersListBody?.get(0)?.partyId = populate?.owners?.get(0)?.partyId
        if(populatorLiveData?.value?.mMultiOwners == true) {
            populate?.ownersListBody?.add(Owners())
            populate?.ownersListBody?.get(1)?.familyStatusCode = populate?.owners?.get(1)?.familyStatusCode?.values?.get(relationshipSpouseSelectedButton)?.valueCode
            populate?.ownersListBody?.get(1)?.partyId = populate?.owners?.get(1)?.partyId
            // When the first owner is the flagged partner, only the party ids are swapped. For
            // owners [A(partner), B], entry 0 gets B's id and entry 1 gets A's, while the status
            // codes stay in row order.
            if(populate?.owners?.get(0)?.isPartner == true) {
                val partyIdRepeat = populate?.ownersListBody?.get(0)?.partyId
                populate?.ownersListBody?.get(0)?.partyId = populate?.ownersListBody?.get(1)?.partyId
                populate?.ownersListBody?.get(1)?.partyId = partyIdRepeat
            }

        }
    }


    override fun populate(populate: LoanRequestPopulate?) {
    }

    /**
     * Returns the index of the first selected button in the owner row, or -1 when none is
     * selected. indexOf works because each button is a distinct view.
     */
    private val relationshipSelectedButton: Int
        get() {
            btnArray.forEach { button ->
                if (button.isSelected) {
                    return btnArray.indexOf(button)
                }
            }
            return -1
        }

    private val relationshipSpouseSelectedButton: Int
        get() {
            btnPartnerArray.forEach { button ->
                if (button.isSelected) {
                    return btnPartnerArray.indexOf(button)
                }
            }
            return -1
        }

    /**
     * Restores the unselected look of every first-row button and clears the owner flag. Used on
     * reload.
     */
    private fun clearSelection() {
        btnArray.forEach { button ->
            button.isSelected = false
            button.setTextColor(ContextCompat.getColor(button.context, R.color.blue_marine))
        }
        statusSelected = false
    }

    private fun clearSpouseSelection() {
        btnPartnerArray.forEach { button ->
            button.isSelected = false
            button.setTextColor(ContextCompat.getColor(button.context, R.color.blue_marine))
        }
        statusPartnerSelected = false
    }

    /**
     * Routes publisher states into this screen and ignores every other state type. The
     * subscription is kept in the shared composite disposable.
     */
    override fun observe() {
        mBaseCompositeDisposable.add(mViewModel.mPublisher.subscribe { state ->
            when (state) {
                is LoanRequestOrderState.InitViewIncome -> {
                    initData()
                }

                is LoanRequestOrderState.ReLoadLRFragQuestion -> {
                    reloadData(state)
                }

                is LoanRequestOrderState.SuccessInit -> {
                    initQuestionSuccess(state.data)
                }
                else -> {}
            }
        })
    }

    private fun initData() {
        // Hands the populate live data to the view model. The loaded response is handled when a
        // SuccessInit state reaches observe.
        populatorLiveData?.let { mViewModel.initQuestionData(it) }
    }

    /**
     * Re-renders from the data already held instead of loading again. It then resets both rows,
     * the collected owner list and the clicked guard so the user can choose again.
     */
    private fun reloadData(state: LoanRequestOrderState.ReLoadLRFragQuestion?) {
        setQuestionData()
        clearSelection()
        if(state?.data?.value?.mMultiOwners == true) {
            // The partner row is reset only when the reload data reports two owners.
            clearSpouseSelection()
        }
        populatorLiveData?.value?.ownersListBody?.clear()
        clicked = false
    }

    private fun initQuestionSuccess(response: CreditInitResponse) {
        populatorLiveData?.value?.apply {
            // Null owners are dropped, and null titles become empty strings so the isNullOrEmpty
            // fallbacks treat them as missing. With two owners mMultiOwners becomes true; this
            // code never sets it back to false.
            owners = response.owners?.filterNotNull()
            titlesMap = response.titlesMap?.mapValues { entry -> entry.value.orEmpty() }
            if ((owners?.size ?: 0) > 1)
                mMultiOwners = true

            setQuestionData()
        }
    }

    private fun setQuestionData() {
        populatorLiveData?.value?.apply {
            when(mMultiOwners) {
                true -> {
                    // The partner title uses the server's "familyStatusCodeOwner2" text when
                    // present. Otherwise static text 17 is passed through findAndReplace with the
                    // second owner's first name, or "" if it is missing.
                    val paged = populatorLiveData?.value?.titlesMap?.get("familyStatusCodeOwner2")
                    if (paged.isNullOrEmpty()) {
                        mPartnerTitle.text = GreenStaticDataManager.getStaticText(17).findAndReplace(// first name of the second owner, if present
                            populatorLiveData?.value?.owners?.get(1)?.partyFirstName ?: "")
                    } else
                        mPartnerTitle.text = paged
                    // The cast requires the host to be LoanRequestFlowActivity; any other context
                    // type would throw ClassCastException.
                    LoansAnalytics.reporter?.reportScreenViewEvent("decision_tool_multi_family_status", context as LoanRequestFlowActivity)

                    LoansAnalytics.reporter?.reportCustomEvent("decision_tool_multi_family_status", Providers.LoansAnalyticCustomEventProvider.Facebook)
                    mDwhPrevScreen = mDwhCurrentScreen
                    mDwhCurrentScreen = 60

                    // Each call appends a comma and the new screen number to the path. For
                    // example, a path of "10" becomes "10,60", so every reload adds another entry.
                    mDwhCurrentScreenPath += ","
                            .plus(mDwhCurrentScreen)

                    mDwhFlow = 104
                }
                else -> {
                    activity?.let {
                        LoansAnalytics.reporter?.reportScreenViewEvent("decision_tool_single_family_status", it)
                    }
                    LoansAnalytics.reporter?.reportCustomEvent("decision_tool_single_family_status", Providers.LoansAnalyticCustomEventProvider.Facebook)

                    mDwhPrevScreen = mDwhCurrentScreen
                    mDwhCurrentScreen = 20

                    mDwhCurrentScreenPath += ","
                            .plus(mDwhCurrentScreen)

                    mDwhFlow = 103
                }
            }

            // The detail argument joins the screen path, the session integrity header, the credit
            // type code and the secondary symbolization, separated by " @@ ".
            mViewModel.reportDwh(
                mDwhCurrentScreen,
                300,
                mDwhPrevScreen,
                mDwhFlow,
                SessionManager.getInstance().integrityHeader,
                10454,
                mDwhCurrentScreenPath
                        + " @@ " + SessionManager.getInstance().integrityHeader
                        + " @@ " + mLoanRequestInit?.unitedCreditTypeCode
                        + " @@ " + mLoanRequestInit?.secondarySymbolization,
                10396, 0,
                "", 0, 0, "")

            // The steps added to the flow depend on whether there are one or two owners.
            addStepsToFlow(mViewModel.addNextQuestionFlow(mMultiOwners))
            if(mMultiOwners == true) {
                // The flagged partner may be either owner. So when no server title exists, this
                // name can replace the second owner's name set above.
                val partnerName = owners?.firstOrNull { it.isPartner == true }

                mPartnerTitle.visibility = View.VISIBLE
                if (populatorLiveData?.value?.titlesMap?.get("familyStatusCodeOwner2").isNullOrEmpty())
                    mPartnerTitle.text = GreenStaticDataManager.getStaticText(17).findAndReplace(partnerName?.partyFirstName ?: "")
                mButtonsView.visibility = View.VISIBLE
                mButtonsView.enableLeftButton()
                // Every partner button is shown and labelled. Its clicks are throttled, so repeats
                // within BUTTON_DURATION ms of an accepted click are dropped, and each accepted
                // click hides the error and selects that button.
                btnPartnerArray.forEachIndexed { index, button ->
                    button.visibility = View.VISIBLE
                    button.text = populatorLiveData?.value?.owners?.get(0)?.familyStatusCode?.values?.get(index)?.valueLongDescription
                    button.contentDescription = context?.getString(R.string.accessibility_partner_family_status) + (partnerName?.partyFirstName ?: "") + populatorLiveData?.value?.owners?.get(0)?.familyStatusCode?.values?.get(index)?.valueLongDescription
                    mBaseCompositeDisposable.add(
                        RxView.clicks(button)
                            .throttleFirst(Constants.BUTTON_DURATION.toLong(), TimeUnit.MILLISECONDS)
                            .subscribe {
                                mError.visibility = View.INVISIBLE
                                selectAndClearPartner(button)
                            })

                }
                // Sets up the bottom NEXT button. In the single-owner branch no bottom button is
                // configured, because selection moves on by itself.
                initBtnLogic()
            } else {
                val paged = populatorLiveData?.value?.titlesMap?.get("title")
                if (paged.isNullOrEmpty())
                    mUpperGreyHeader.setHeaderTitle(GreenStaticDataManager.getStaticText(3))
                else
                    mUpperGreyHeader.setHeaderTitle(paged)
            }
        }

        genericShimmer.visibility = View.GONE
        // The first-row title uses the "familyStatusCode" entry when present, otherwise static
        // text 4.
        val paged = populatorLiveData?.value?.titlesMap?.get("familyStatusCode")
        if (paged.isNullOrEmpty())
            mTitle.text = GreenStaticDataManager.getStaticText(4)
        else
            mTitle.text = paged

        mTitle.visibility = View.VISIBLE
        mUpperGreyHeader.visibility = View.VISIBLE
        btnArray.forEach {
            it.visibility = View.VISIBLE
        }
        btnArray.forEachIndexed { index, button ->
            button.text =  populatorLiveData?.value?.owners?.get(0)?.familyStatusCode?.values?.get(index)?.valueLongDescription
            button.contentDescription = context?.getString(R.string.accessibility_i) +  populatorLiveData?.value?.owners?.get(0)?.familyStatusCode?.values?.get(index)?.valueLongDescription
            mBaseCompositeDisposable.add(
                RxView.clicks(button)
                    .throttleFirst(Constants.BUTTON_DURATION.toLong(), TimeUnit.MILLISECONDS)
                    .subscribe {
                        // The clicked guard is set only in single-owner mode. For example, with
                        // one owner, tapping the second button selects it, proceeds after 500 ms
                        // and blocks further taps, while with two owners choices can be changed
                        // freely.
                        if (!clicked)
                            selectAndClear(button)
                        if (populatorLiveData?.value?.mMultiOwners == true) {
                            mError.visibility = View.INVISIBLE
                        } else {
                            clicked = true
                        }
                    })
        }
    }

    /**
     * Exactly one first-row button ends up selected and white, and all the others go back to
     * blue_marine. It auto-proceeds only when mMultiOwners is false, so a null value does not
     * proceed.
     */
    private fun selectAndClear(button: Button?) {
        button?.isSelected = true
        button?.setTextColor(ContextCompat.getColor(button.context, R.color.white))
        btnArray.forEach {
            if (it != button) {
                it.isSelected = false
                it.setTextColor(ContextCompat.getColor(it.context, R.color.blue_marine))
            }
        }
        statusSelected = true
        if (populatorLiveData?.value?.mMultiOwners == false)
            proceed()

    }

    /**
     * Partner counterpart of selectAndClear. It never proceeds, because the bottom button and
     * conditionSatisfied handle that.
     */
    private fun selectAndClearPartner(button: Button?) {
        button?.isSelected = true
        button?.setTextColor(ContextCompat.getColor(button.context, R.color.white))
        btnPartnerArray.forEach {
            if (it != button) {
                it.isSelected = false
                it.setTextColor(ContextCompat.getColor(it.context, R.color.blue_marine))
            }
        }
        statusPartnerSelected = true
    }

    /**
     * The header is the view offered for accessibility focus on this step.
     */
    override fun requestViewForAccessibility(): View? {
        return mUpperGreyHeader
    }

    /**
     * Empties both button lists when the user goes back. initButtons refills them on the next
     * initView.
     */
    override fun cleanStepOnBack(populate: LoanRequestPopulate) {
        super.cleanStepOnBack(populate)
        btnArray.clear()
        btnPartnerArray.clear()
    }

    override fun getScreenName(): String? {
        return null
    }
}
