/*
 * Runs one step of the loan-request flow, in which the user picks the credit card owner code for
 * the second owner (index 1) from four tappable cards or presses a "not sure" button. initView
 * binds the views and subscribes to clicks, and observe routes the view model's publisher events.
 * InitViewIncome fills the cards, ReLoadLRFragQuestion resets them on back navigation, and
 * SaveCreditSuccess swaps this step for the branch flow. A card tap writes the matching valueCode
 * into ownersListBody[1] and proceeds. The populated LoanRequestPopulate is shared through
 * populatorLiveData, which this step both reads and mutates for DWH screen tracking.
 */
package com.dravevex.features.loanRequest.steps

import android.view.View
import android.widget.Button
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.MutableLiveData
import com.dravevex.R
import com.dravevex.base.flow.fragmentManagerFlow.BaseFMVMFlowFragment
import com.dravevex.features.loanRequest.model.LoanRequestPopulate
import com.dravevex.features.loanRequest.viewModels.LoanRequestFlowQuestionVM
import com.dravevex.features.loanRequest.viewModels.LoanRequestOrderState
import com.dravevex.staticloader.GreenStaticDataManager
import com.dravevex.utills.analytic.LoansAnalytics
import com.dravevex.utills.analytic.Providers
import com.jakewharton.rxbinding2.view.RxView
import com.branotec.networkmanager.Constants
import com.branotec.networkmanager.SessionManager
import com.branotec.utils.extenssion.findAndReplace
import com.branotec.utils.widgets.shadow.ShadowLayout
import com.branotec.utils.widgets.view.UpperGreyHeader
import unnamed.createGenericDialog
import java.util.concurrent.TimeUnit

class LoanRequestFlowCreditCardPartnerFragment : BaseFMVMFlowFragment<LoanRequestPopulate, LoanRequestFlowQuestionVM>(LoanRequestFlowQuestionVM::class.java) {


    /**
     * Kept as a field so the dialog's own negative and close listeners can dismiss it; each "not
     * sure" tap replaces it with a new dialog.
     */
    var mErrorDialog:AlertDialog?=null

    private lateinit var mUpperGreyHeader: UpperGreyHeader
    private lateinit var mImage0: AppCompatImageView
    private lateinit var mImage1: AppCompatImageView
    private lateinit var mImage2: AppCompatImageView
    private lateinit var mImage3: AppCompatImageView
    private lateinit var mText0: AppCompatTextView
    private lateinit var mText1: AppCompatTextView
    private lateinit var mText2: AppCompatTextView
    private lateinit var mText3: AppCompatTextView
    private lateinit var mSubText0: AppCompatTextView
    private lateinit var mSubText1: AppCompatTextView
    private lateinit var mSubText2: AppCompatTextView
    private lateinit var mCard0: ShadowLayout
    private lateinit var mCard1: ShadowLayout
    private lateinit var mCard2: ShadowLayout
    private lateinit var mCard3: ShadowLayout
    private lateinit var mBtnnNotSure: Button

    private var clicked = false

    /**
     * Slot order matters: a card's index here selects its owner code from listOf(3, 2, 4, 1) in
     * the click handler, and it must match the slot order initCards uses.
     */
    private val cardArray = ArrayList<ShadowLayout>()
    override fun getScreenName(): String? {
        return null
    }

    override fun getLayout(): Int {
        return R.layout.fragment_green_credit_flow_credit_card
    }

    override fun conditionSatisfied(): Boolean {
        return true
    }

    override fun initView(view: View) {
        mUpperGreyHeader = view.findViewById(R.id.credit_card_frag_title)
        mCard0 = view.findViewById(R.id.credit_card_layout_0)
        mCard1 = view.findViewById(R.id.credit_card_layout_1)
        mCard2 = view.findViewById(R.id.credit_card_layout_2)
        mCard3 = view.findViewById(R.id.credit_card_layout_3)
        mImage0 = view.findViewById(R.id.credit_card_image_0)
        mImage1 = view.findViewById(R.id.credit_card_image_1)
        mImage2 = view.findViewById(R.id.credit_card_image_2)
        mImage3 = view.findViewById(R.id.credit_card_image_3)
        mText0 = view.findViewById(R.id.credit_card_text_view_0)
        mText1 = view.findViewById(R.id.credit_card_text_view_1)
        mText2 = view.findViewById(R.id.credit_card_text_view_2)
        mText3 = view.findViewById(R.id.credit_card_text_view_3)
        mSubText0 = view.findViewById(R.id.credit_card_sub_text_view_0)
        mSubText1 = view.findViewById(R.id.credit_card_sub_text_view_1)
        mSubText2 = view.findViewById(R.id.credit_card_sub_text_view_2)
        mBtnnNotSure = view.findViewById(R.id.btn_not_sure)
        mBtnnNotSure.visibility = View.VISIBLE
        mBtnnNotSure.text = GreenStaticDataManager.getStaticText(21)

        // Must run after the cards are bound above, since it reads the lateinit card fields.
        initCardsViews()

        // throttleFirst drops further taps within BUTTON_DURATION milliseconds, so a quick double
        // tap opens only one dialog.
        mBaseCompositeDisposable.add(RxView
                .clicks(mBtnnNotSure)
                .throttleFirst(Constants.BUTTON_DURATION.toLong(), TimeUnit.MILLISECONDS)
                .subscribe {
                    mErrorDialog = createGenericDialog {
                        // Not cancelable, so the dialog closes only through its negative or close
                        // buttons.
                        cancelable = false
                        isBgTransparent = false
                        setTitle(getString(R.string.general_attention))
                        setMessage(GreenStaticDataManager.getStaticText(109))
                        setPositiveBtnText(GreenStaticDataManager.getStaticText(110))
                        setNegativeBtnText(GreenStaticDataManager.getStaticText(111))
                        setIconResource(R.drawable.ic_info_icon)
                        // Keeps this fragment open after the dialog instead of closing it as an
                        // error would.
                        isCloseFragmentAfterError = false
                        negativeClickListener {
                            mErrorDialog?.dismiss()
                        }
                        positiveClickListener {
                            // Sends the whole shared populate live data for approval; this
                            // listener does not dismiss the dialog itself.
                            mViewModel.approveLoanRequest(populatorLiveData)
                        }
                        closeClickListener {
                            mErrorDialog?.dismiss()
                        }
                    }.create()
                    mErrorDialog?.show()
                })
    }

    override fun observe() {
        mBaseCompositeDisposable
                .add(mViewModel.mPublisher.subscribe {
                    when (it) {
                        is LoanRequestOrderState.ReLoadLRFragQuestion -> {
                            // The event's live data value, when present, drives the same reset
                            // that back navigation uses.
                            it.data?.value?.let { cleanStepOnBack(it) }
                        }
                        is LoanRequestOrderState.SaveCreditSuccess -> {
                            goToBrunchFlow()
                        }
                        is LoanRequestOrderState.InitViewIncome -> {
                            it.data?.let { initData(it) }
                        }
                        else -> {}
                    }
                })
    }


/**
 * Replaces this step with the branch steps, updates DWH screen tracking and advances. removeStep
 * runs before addStepsToFlow so the new steps are added to a flow that no longer holds this one.
 */
private fun goToBrunchFlow() {
        populatorLiveData?.value?.mFromStatus = false
        populatorLiveData?.value?.mDoShimmeringInBrunchApproval = true

        removeStep()
        addStepsToFlow(mViewModel.addBranchFlow())
        // Screen tracking shifts current to previous and appends 99 to the path, e.g. path
        // "...,72" with current 72 becomes previous 72, current 99, path "...,72,99".
        populatorLiveData?.value?.mDwhPrevScreen = populatorLiveData?.value?.mDwhCurrentScreen
        populatorLiveData?.value?.mDwhCurrentScreen = 99
        populatorLiveData?.value?.mDwhCurrentScreenPath = populatorLiveData?.value?.mDwhCurrentScreenPath + "," + populatorLiveData?.value?.mDwhCurrentScreen
        // Unlike the report in populate, this one sends the selected suggestion's creditProductId.
        mViewModel.reportDwh(
                populatorLiveData?.value?.mDwhCurrentScreen, 300, populatorLiveData?.value?.mDwhPrevScreen,
                populatorLiveData?.value?.mDwhFlow,
                SessionManager.getInstance().integrityHeader,
                10454, populatorLiveData?.value?.mDwhCurrentScreenPath + " @@ " + SessionManager.getInstance().integrityHeader + " @@ " + populatorLiveData?.value?.mLoanRequestInit?.unitedCreditTypeCode + " @@ " + populatorLiveData?.value?.mLoanRequestInit?.secondarySymbolization,
                10396, 0,
                "", 0, populatorLiveData?.value?.mSuggestionSelected?.creditProductId,
                ""
        )
        // Proceeds only after the flow has been rebuilt with the branch steps.
        mClickButtons?.onProceed()

    }

    /**
     * Rebuilds the card list and click subscriptions, refills the card texts and clears the
     * clicked flag when the user returns to this step.
     */
    override fun cleanStepOnBack(populate: LoanRequestPopulate) {
        super.cleanStepOnBack(populate)
        initCardsViews()
        initCards()
        clicked = false
    }

    private fun initData(data: MutableLiveData<LoanRequestPopulate>) {
        initCards()
    }

    private fun initCardsViews() {
        // Clearing first keeps the list at four cards when this runs again from cleanStepOnBack.
        cardArray.clear()
        cardArray.add(mCard0)
        cardArray.add(mCard1)
        cardArray.add(mCard2)
        cardArray.add(mCard3)
        for ((cardIndex, card: ShadowLayout) in cardArray.withIndex()) {

            mBaseCompositeDisposable.add(RxView
                    .clicks(card)
                    .throttleFirst(Constants.BUTTON_DURATION.toLong(), TimeUnit.MILLISECONDS)
                    .subscribe {
                        // The tapped card's position in cardArray picks the owner code value
                        // whose valueCode matches that card slot, as placed by initCards.
                        populatorLiveData?.value?.ownersListBody?.get(1)?.creditCardOwnerCode = populatorLiveData?.value?.owners?.get(1)?.creditCardOwnerCode?.values?.firstOrNull { value -> value.valueCode == listOf(3, 2, 4, 1)[cardIndex] }?.valueCode
                        // Proceeds even when no owner code value matched the slot, in which case
                        // the code stored above is null.
                        mClickButtons?.onProceed()
                    })

        }
    }

    /**
     * Code 3 goes to card 0, code 2 to card 1, code 4 to card 2 and code 1 to card 3. Any other
     * code is ignored, and a card whose code is absent keeps its earlier text and image.
     */
    private fun initCards() {
        // Each owner code value fills its own card slot
        populatorLiveData?.value?.owners?.get(1)?.creditCardOwnerCode?.values?.forEach {
            when (it.valueCode) {
                3 -> {
                    mText0.text = it.valueLongDescription
                    mSubText0.text = getString(R.string.green_credit_step4_subtitle_bank)
                    mImage0.setImageResource(R.drawable.ic_card_bank)
                }
                2 -> {
                    mText1.text = it.valueLongDescription
                    mSubText1.text = getString(R.string.green_credit_step4_subtitle_outer)
                    mImage1.setImageResource(R.drawable.ic_card_outter)
                }
                4 -> {
                    mText2.text = it.valueLongDescription
                    mSubText2.text = getString(R.string.green_credit_step4_subtitle_direct)
                    mImage2.setImageResource(R.drawable.ic_card_direct)
                }
                // This slot has no subtitle view, so only its text and image are set.
                1 -> {
                    mText3.text = it.valueLongDescription
                    mImage3.setImageResource(R.drawable.ic_card_none)
                }
            }
        }
    }

    /**
     * The header is the view handed out for accessibility focus on this step.
     */
    override fun requestViewForAccessibility(): View {
        return mUpperGreyHeader
    }

    override fun collectData(populate: LoanRequestPopulate) {

    }

    override fun populate(populate: LoanRequestPopulate?) {
        // A non-empty title from titlesMap wins; otherwise static text 25 is used with the second
        // owner's first name substituted, or an empty string when that name is null.
        val title = populatorLiveData?.value?.titlesMap?.get("creditCardCodeOwner2")
        if (title.isNullOrEmpty()) {
            mUpperGreyHeader.setHeaderTitle(findAndReplace(GreenStaticDataManager.getStaticText(25), populate?.owners?.get(1)?.partyFirstName
                    ?: ""))
        } else {
            mUpperGreyHeader.setHeaderTitle(title)
        }
        // Analytics events are sent only while the fragment is attached to an activity.
        activity?.let {
            LoansAnalytics.reporter?.reportScreenViewEvent("decision_tool_multi_credit_card_2", it)
            LoansAnalytics.reporter?.reportCustomEvent("decision_tool_multi_credit_card_2",
                    Providers.LoansAnalyticCustomEventProvider.Facebook)
        }
        // Records this step as DWH screen 72 using the same prev/current/path shift as
        // goToBrunchFlow, e.g. current 70 becomes previous 70, current 72, path "...,70,72".
        populatorLiveData?.value?.mDwhPrevScreen = populatorLiveData?.value?.mDwhCurrentScreen
        populatorLiveData?.value?.mDwhCurrentScreen = 72
        populatorLiveData?.value?.mDwhCurrentScreenPath = populatorLiveData?.value?.mDwhCurrentScreenPath + "," + populatorLiveData?.value?.mDwhCurrentScreen
        // Sends 0 where goToBrunchFlow sends the selected product id, since no product is chosen
        // at this point.
        mViewModel.reportDwh(
                populatorLiveData?.value?.mDwhCurrentScreen, 300, populatorLiveData?.value?.mDwhPrevScreen,
                populatorLiveData?.value?.mDwhFlow,
                SessionManager.getInstance().integrityHeader,
                10454, populatorLiveData?.value?.mDwhCurrentScreenPath + " @@ " + SessionManager.getInstance().integrityHeader + " @@ " + populatorLiveData?.value?.mLoanRequestInit?.unitedCreditTypeCode + " @@ " + populatorLiveData?.value?.mLoanRequestInit?.secondarySymbolization,
                10396, 0,
                "", 0, 0,
                ""
        )
    }
}
