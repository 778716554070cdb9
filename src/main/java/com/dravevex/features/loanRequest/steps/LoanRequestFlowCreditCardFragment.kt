/*
 * Offers four credit-card ownership choices for the first owner and writes the tapped one into the
 * request body before proceeding. initView binds the views and wires the click streams, but labels
 * and icons are filled only when the view model publishes InitViewIncome or ReLoadLRFragQuestion.
 * Card positions 0 to 3 map to option codes 3, 2, 4 and 1 through the constants at the bottom,
 * both when clicking and when filling. The clicked flag lets only the first tap through until
 * cleanStepOnBack clears it. populate extends the analytics screen path and reports a screen view
 * and a DWH event, using screen 70 for multiple owners and 24 otherwise.
 */
package com.dravevex.features.loanRequest.steps

import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.MutableLiveData
import com.dravevex.R
import com.dravevex.base.flow.fragmentManagerFlow.BaseFMVMFlowFragment
import com.dravevex.features.greenCredit.marketing.DECISION_TOOL_SINGALE_CREDIT_CARD
import com.dravevex.features.loanRequest.model.LoanRequestPopulate
import com.dravevex.features.loanRequest.viewModels.LoanRequestFlowQuestionVM
import com.dravevex.features.loanRequest.viewModels.LoanRequestOrderState
import com.dravevex.staticloader.GreenStaticDataManager
import com.dravevex.utills.analytic.LoansAnalytics
import com.dravevex.utills.analytic.Providers
import com.jakewharton.rxbinding2.view.RxView
import com.branotec.networkmanager.Constants
import com.branotec.networkmanager.SessionManager
import com.branotec.utils.widgets.shadow.ShadowLayout
import com.branotec.utils.widgets.view.UpperGreyHeader
import java.util.concurrent.TimeUnit

class LoanRequestFlowCreditCardFragment : BaseFMVMFlowFragment<LoanRequestPopulate, LoanRequestFlowQuestionVM>(LoanRequestFlowQuestionVM::class.java) {

    /**
     * Set after the first tap; it blocks later taps, even on other cards, until cleanStepOnBack
     * resets it.
     */
    private var clicked = false

    /**
     * Cards 0 to 3 show CREDIT_CARD, OTHER_CARD, DIRECT and NO_CREDIT_CARD, in that order.
     */
    private lateinit var mCard0: ShadowLayout
    private lateinit var mCard1: ShadowLayout
    private lateinit var mCard2: ShadowLayout
    private lateinit var mCard3: ShadowLayout

    private lateinit var mText0: AppCompatTextView
    private lateinit var mText1: AppCompatTextView
    private lateinit var mText2: AppCompatTextView
    private lateinit var mText3: AppCompatTextView

    /**
     * Card 3, for no card, has no subtitle view.
     */
    private lateinit var mSubText0: AppCompatTextView
    private lateinit var mSubText1: AppCompatTextView
    private lateinit var mSubText2: AppCompatTextView
    private lateinit var mImage0: AppCompatImageView
    private lateinit var mImage1: AppCompatImageView
    private lateinit var mImage2: AppCompatImageView
    private lateinit var mImage3: AppCompatImageView


    /**
     * Holds the four cards in click-index order, and each initCardViews call rebuilds it.
     */
    private val cardArray = ArrayList<ShadowLayout>()

    private lateinit var mUpperGreyHeader: UpperGreyHeader

    override fun initView(view: View) {
        super.initView(view)
            mUpperGreyHeader = view.findViewById(R.id.credit_card_frag_title)
            // A non-empty "creditCardCode" title from the populator is used in place of static
            // text 8.
            val customText =
                populatorLiveData?.value?.titlesMap?.get("creditCardCode")
            if (customText.isNullOrEmpty()) {
                mUpperGreyHeader.setHeaderTitle(GreenStaticDataManager.getStaticText(8))
            } else {
                mUpperGreyHeader.setHeaderTitle(customText)
            }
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

            initCardViews()
        }

    /**
     * The argument is not read; cards are filled from the fragment's own populatorLiveData.
     */
    private fun initData(data: MutableLiveData<LoanRequestPopulate>) {
        initCards()
    }

    private fun initCardViews() {
        // Each call adds four more click subscriptions. After cleanStepOnBack a tap reaches
        // several of them, and the clicked flag lets only the first one act.
        cardArray.clear()
        cardArray.add(mCard0)
        cardArray.add(mCard1)
        cardArray.add(mCard2)
        cardArray.add(mCard3)

        cardArray.forEachIndexed { index, element ->
            mBaseCompositeDisposable.add(
                RxView.clicks(element)
                    .throttleFirst(
                        Constants.BUTTON_DURATION.toLong(), TimeUnit.MILLISECONDS
                    )
                    .subscribe {
                        if (!clicked) {
                            // The card's position in cardArray picks the option by the same fixed
                            // valueCode that initCards shows on it. Only the first owner's entry is
                            // written. get(0) throws on short lists, since ?. guards only null.
                            populatorLiveData?.value?.ownersListBody?.get(0)?.creditCardOwnerCode =
                                populatorLiveData?.value?.owners?.get(0)?.creditCardOwnerCode?.values?.firstOrNull {
                                    // For example, tapping card 1 looks for OTHER_CARD (2); if no
                                    // option has code 2, the field is set to null, yet the step
                                    // still proceeds.
                                    it.valueCode == listOf(CREDIT_CARD, OTHER_CARD, DIRECT, NO_CREDIT_CARD)[index]
                                }?.valueCode

                            mClickButtons?.onProceed()
                        }
                        // Set even when the tap was ignored, so the flag stays true until
                        // cleanStepOnBack.
                        clicked = true
                    }
            )
        }
    }

    /**
     * Only the first owner's options are shown, and codes outside 1 to 4 are skipped. A card whose
     * code is absent keeps whatever text and icon it already had.
     */
    private fun initCards() {
        // Each owner code fills the card that matches it
        populatorLiveData?.value?.owners?.get(0)
            ?.creditCardOwnerCode?.values?.forEach { option ->
                when (option.valueCode) {
                    // Code 3 is CREDIT_CARD, so it fills card 0, which matches index 0 in the
                    // click lookup.
                    3 -> {
                        mText0.text = option.valueLongDescription
                        mSubText0.text = getString(R.string.green_credit_step4_subtitle_bank)
                        mImage0.setImageResource(R.drawable.ic_card_bank)
                    }
                    2 -> {
                        mText1.text = option.valueLongDescription
                        mSubText1.text = getString(R.string.green_credit_step4_subtitle_outer)
                        mImage1.setImageResource(R.drawable.ic_card_outter)
                    }

                    4 -> {
                        mText2.text = option.valueLongDescription
                        mSubText2.text = getString(R.string.green_credit_step4_subtitle_direct)
                        mImage2.setImageResource(R.drawable.ic_card_direct)
                    }

                    // Code 1 is NO_CREDIT_CARD on card 3, which gets no subtitle.
                    1 -> {
                        mText3.text = option.valueLongDescription
                        mImage3.setImageResource(R.drawable.ic_card_none)
                    }
                    else -> {

                    }

                }
            }

    }


    override fun observe() {
        mBaseCompositeDisposable.add(mViewModel.mPublisher.subscribe { action ->
            when (action) {
                is LoanRequestOrderState.ReLoadLRFragQuestion -> {
                    // A reload from the view model resets the step through cleanStepOnBack.
                    action.data?.value?.let { cleanStepOnBack(it) }
                }

                is LoanRequestOrderState.InitViewIncome -> {
                    // Cards are filled only when this event arrives, not in initView.
                    action.data?.let { initData(it) }
                }
                else -> {

                }
            }
        })
    }

    /**
     * Always true, because the step advances only when a card tap calls onProceed.
     */
    override fun conditionSatisfied(): Boolean {
        return true
    }

    override fun collectData(populate: LoanRequestPopulate) {
    }

    override fun requestViewForAccessibility(): View? {
        return mUpperGreyHeader
    }

    override fun getLayout(): Int {
        return R.layout.fragment_green_credit_flow_credit_card
    }

    override fun getScreenName(): String? {
        return null
    }

    /**
     * Rebuilds the card list, adds new click subscriptions, fills the cards again from the current
     * populator and re-enables a tap.
     */
    override fun cleanStepOnBack(populate: LoanRequestPopulate) {
        super.cleanStepOnBack(populate)
        initCardViews()
        initCards()
        clicked = false
    }

    override fun populate(populate: LoanRequestPopulate?) {
        // Multiple owners report screen 70 and the multi-card events; otherwise the step reports
        // screen 24 and the single-card events.
        if (populate?.mMultiOwners == true) {
            // The current screen must become the previous screen before the new one is set, so the
            // order of these assignments matters.
            populatorLiveData?.value?.mDwhPrevScreen =
                populatorLiveData?.value?.mDwhCurrentScreen
            populatorLiveData?.value?.mDwhCurrentScreen = 70
            // Appends the new screen to a comma list; for example, path "12" with screen 70
            // becomes "12,70". A null path gives "null,70" through string concatenation.
            populatorLiveData?.value?.mDwhCurrentScreenPath = populatorLiveData?.value?.mDwhCurrentScreenPath + "," + populatorLiveData?.value?.mDwhCurrentScreen
            // Analytics fire only while an activity is attached, but the DWH report below runs
            // either way.
            activity?.let {
                LoansAnalytics.reporter?.reportScreenViewEvent("decision_tool_multi_credit_card", it)
                LoansAnalytics.reporter?.reportCustomEvent(
                    "decision_tool_multi_credit_card",
                    Providers.LoansAnalyticCustomEventProvider.Facebook
                )
            }
        } else {
            populatorLiveData?.value?.mDwhPrevScreen =
                populatorLiveData?.value?.mDwhCurrentScreen
            populatorLiveData?.value?.mDwhCurrentScreen = 24
            populatorLiveData?.value?.mDwhCurrentScreenPath = populatorLiveData?.value?.mDwhCurrentScreenPath + "," + populatorLiveData?.value?.mDwhCurrentScreen
            activity?.let {
                LoansAnalytics.reporter?.reportScreenViewEvent("decision_tool_single_credit_card", it)
                LoansAnalytics.reporter?.reportCustomEvent(
                    DECISION_TOOL_SINGALE_CREDIT_CARD,
                    Providers.LoansAnalyticCustomEventProvider.Facebook
                )
            }
        }
        // Sends the current and previous screen and the flow, plus a " @@ "-joined summary of the
        // path, integrity header, credit type code and secondary symbolization; the other numbers
        // are passed as they stand.
        mViewModel.reportDwh(
            populatorLiveData?.value?.mDwhCurrentScreen,
            300,
            populatorLiveData?.value?.mDwhPrevScreen,
            populatorLiveData?.value?.mDwhFlow,
            SessionManager.getInstance().integrityHeader,
            10454,
            populatorLiveData?.value?.mDwhCurrentScreenPath + " @@ " + SessionManager.getInstance().integrityHeader + " @@ " + populatorLiveData?.value?.mLoanRequestInit?.unitedCreditTypeCode + " @@ " + populatorLiveData?.value?.mLoanRequestInit?.secondarySymbolization,
            10396,
            0,
            "",
            0,
            0,
            ""
        )
    }
}


/**
 * The order of the click handler's list (3, 2, 4, 1) is the mapping from card index to option
 * code.
 */
const val CREDIT_CARD: Int = 3
const val DIRECT: Int = 4
const val NO_CREDIT_CARD: Int = 1
const val OTHER_CARD: Int = 2
