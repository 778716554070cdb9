/*
 * Lets the user pick one of four credit card ownership options for the first loan owner and moves
 * the flow on as soon as a card is tapped. The card texts come from that owner's
 * creditCardOwnerCode values, which the view model delivers through InitViewIncome; each valueCode
 * is tied to a fixed card slot, and the click handler uses the same slot-to-code order to turn a
 * tap into the stored code. A clicked flag lets only the first tap through until cleanStepOnBack
 * resets it on ReLoadFragQuestion. populate reports analytics and a data-warehouse screen event,
 * choosing the screen number by whether the request has multiple owners.
 */
package com.dravevex.features.greenCredit.steps.multiChannel

import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.dravevex.R
import com.dravevex.base.flow.BaseVMFlowFragment
import com.dravevex.features.greenCredit.GreenCreditFlowActivity
import com.dravevex.features.greenCredit.marketing.DECISION_TOOL_SINGALE_CREDIT_CARD
import com.dravevex.features.greenCredit.model.GreenCreditPopulate
import com.dravevex.features.greenCredit.viewModels.CreditOrderState
import com.dravevex.features.greenCredit.viewModels.greenCreditVM.GreenCreditFlowQuestionVM
import com.dravevex.staticloader.GreenStaticDataManager
import com.dravevex.utills.analytic.LoansAnalytics
import com.dravevex.utills.analytic.Providers
import com.jakewharton.rxbinding2.view.RxView
import com.ralraro.response.loan.ValuesItem
import com.branotec.networkmanager.Constants
import com.branotec.utils.widgets.shadow.ShadowLayout
import com.branotec.utils.widgets.view.UpperGreyHeader
import java.util.concurrent.TimeUnit

/**
 * Step 4: GreenCreditFlowCreditCard - credit card owner cards to select from
 */
class GreenCreditFlowCreditCard :
    BaseVMFlowFragment<GreenCreditPopulate, GreenCreditFlowQuestionVM>(GreenCreditFlowQuestionVM::class.java) {

    /**
     * Card containers indexed 0 to 3 in cardArray: index 0 maps to CREDIT_CARD, 1 to OTHER_CARD, 2
     * to DIRECT and 3 to NO_CREDIT_CARD.
     */
    private lateinit var mCard0: ShadowLayout
    private lateinit var mCard1: ShadowLayout
    private lateinit var mCard2: ShadowLayout

    private lateinit var mCard3: ShadowLayout

    private lateinit var mImage0: AppCompatImageView
    private lateinit var mImage1: AppCompatImageView
    private lateinit var mImage2: AppCompatImageView
    private lateinit var mImage3: AppCompatImageView

    private lateinit var mText0: AppCompatTextView
    private lateinit var mText1: AppCompatTextView
    private lateinit var mText2: AppCompatTextView
    private lateinit var mText3: AppCompatTextView

    /**
     * There are only three subtitles because the no-card slot shows none, matching initCards,
     * where code 1 sets no sub text.
     */
    private lateinit var mSubText0: AppCompatTextView
    private lateinit var mSubText1: AppCompatTextView
    private lateinit var mSubText2: AppCompatTextView

    /**
     * Filled in initView in slot order, so the forEachIndexed indices line up with the code list
     * in the click handler.
     */
    private val cardArray = ArrayList<ShadowLayout>()

    val temp = ArrayList<Int>()

    override fun getLayout(): Int {
        return R.layout.fragment_green_credit_flow_credit_card
    }

    /**
     * The selection is written directly when a card is tapped, so nothing is gathered here and
     * proceeding is never blocked.
     */
    override fun collectData(stepInformation: GreenCreditPopulate) {

    }

    override fun conditionSatisfied(): Boolean {
        return true
    }

    override fun observe() {

        // ReLoadFragQuestion resets the step when it is shown again, and InitViewIncome carries
        // the data used to fill the cards.
        mViewModel.mFirstLiveData.observe(this, Observer {
            when (it) {
                is CreditOrderState.ReLoadFragQuestion -> {
                    cleanStepOnBack(it.data?.value)
                }
                is CreditOrderState.InitViewIncome -> {
                    initData(it.data)
                }
                else -> {}
            }

        })

    }

    private fun initData(data: MutableLiveData<GreenCreditPopulate>?) {
        // Only the first owner's options are used; a null anywhere along the chain leaves values
        // null, and initCards then does nothing.
        val creditCardOwnerCode = data?.value?.owners?.get(0)?.creditCardOwnerCode?.values
        initCards(creditCardOwnerCode)
    }

    private fun initCards(values: List<ValuesItem>?) {
        // Codes outside 1 to 4 are ignored, and a slot whose code is absent keeps its layout
        // defaults; for example, values with codes 3 and 1 fill only slot 0 and slot 3.
        values?.forEach {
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
                1 -> {
                    mText3.text = it.valueLongDescription
                    mImage3.setImageResource(R.drawable.ic_card_none)
                }

            }
        }
    }

    private lateinit var mUpperGreyHeader: UpperGreyHeader

    /**
     * Becomes true once a card is accepted, so further taps cannot store a second choice or call
     * onProceed again.
     */
    private var clicked = false
    override fun cleanStepOnBack(data: GreenCreditPopulate?) {
        super.cleanStepOnBack(data)

        // Returning to this step re-enables selection so the user can choose again.
        clicked = false
    }

    override fun populate(stepInformation: GreenCreditPopulate?) {

        // Skipped when the fragment has no activity, because the screen view event needs it.
        activity?.let { it1 ->
            LoansAnalytics.run {
                reporter?.reportScreenViewEvent(
                    "decision_tool_single_credit_card",
                    it1
                )
                reporter?.reportCustomEvent(
                    DECISION_TOOL_SINGALE_CREDIT_CARD,
                    Providers.LoansAnalyticCustomEventProvider.Facebook
                )
            }
        }


        // The current screen is saved as the previous one before it is overwritten, and the new
        // number is appended to the comma-separated path; for example, path 10,20 becomes 10,20,70
        // with multiple owners, or 10,20,24 otherwise.
        if (stepInformation?.mMultiOwners == true) {
            populatorLiveData?.value?.mDwhPrevScreen =
                populatorLiveData?.value?.mDwhCurrentScreen
            populatorLiveData?.value?.mDwhCurrentScreen = 70
            populatorLiveData?.value?.mDwhCurrentScreenPath =
                populatorLiveData?.value?.mDwhCurrentScreenPath + "," + populatorLiveData?.value?.mDwhCurrentScreen
        } else {
            populatorLiveData?.value?.mDwhPrevScreen =
                populatorLiveData?.value?.mDwhCurrentScreen
            populatorLiveData?.value?.mDwhCurrentScreen = 24
            populatorLiveData?.value?.mDwhCurrentScreenPath =
                populatorLiveData?.value?.mDwhCurrentScreenPath + "," + populatorLiveData?.value?.mDwhCurrentScreen
        }

        // Called after the screen fields are updated, so the report carries the new current
        // screen, previous screen and path.
        mViewModel.reportDwh(
            populatorLiveData?.value?.mDwhCurrentScreen,
            null,
            populatorLiveData?.value?.mDwhPrevScreen,
            populatorLiveData?.value?.mDwhFlow,
            "",
            0,
            populatorLiveData?.value?.mDwhCurrentScreenPath,
            null

        )

        (activity as GreenCreditFlowActivity).setBackEnable(true)

    }

    override fun initView(v: View) {
        super.initView(v)
        mUpperGreyHeader = v.findViewById(R.id.credit_card_frag_title)

        // A title stored in titlesMap under creditCardCode overrides the static default, and a
        // null or empty value falls back to that default.
        val value = populatorLiveData?.value?.titlesMap?.get("creditCardCode")
        if (value.isNullOrEmpty())
            mUpperGreyHeader.setHeaderTitle(GreenStaticDataManager.getStaticText(8))
        else
            mUpperGreyHeader.setHeaderTitle(value)

        temp.add(1)
        temp.add(2)
        temp.add(3)
        temp.add(4)

        mCard0 = v.findViewById(R.id.credit_card_layout_0)
        mCard1 = v.findViewById(R.id.credit_card_layout_1)
        mCard2 = v.findViewById(R.id.credit_card_layout_2)
        mCard3 = v.findViewById(R.id.credit_card_layout_3)

        mImage0 = v.findViewById(R.id.credit_card_image_0)
        mImage1 = v.findViewById(R.id.credit_card_image_1)
        mImage2 = v.findViewById(R.id.credit_card_image_2)
        mImage3 = v.findViewById(R.id.credit_card_image_3)

        mText0 = v.findViewById(R.id.credit_card_text_view_0)
        mText1 = v.findViewById(R.id.credit_card_text_view_1)
        mText2 = v.findViewById(R.id.credit_card_text_view_2)
        mText3 = v.findViewById(R.id.credit_card_text_view_3)

        mSubText0 = v.findViewById(R.id.credit_card_sub_text_view_0)
        mSubText1 = v.findViewById(R.id.credit_card_sub_text_view_1)
        mSubText2 = v.findViewById(R.id.credit_card_sub_text_view_2)

        // Cleared first because initView may run again for a new view while cardArray stays with
        // the fragment; without this, old cards would remain in the list and be subscribed again.
        cardArray.clear()
        cardArray.add(mCard0)
        cardArray.add(mCard1)
        cardArray.add(mCard2)
        cardArray.add(mCard3)

        // throttleFirst passes the first click on a card and drops further clicks on it for
        // Constants.BUTTON_DURATION milliseconds.
        cardArray.forEachIndexed { index, shadowLayout ->
            mBaseCompositeDisposable.add(
                RxView.clicks(shadowLayout).throttleFirst(
                    Constants.BUTTON_DURATION.toLong(), TimeUnit.MILLISECONDS
                )
                    .subscribe {

                        if (!clicked) {
                            // The stored code is the values entry whose valueCode matches the
                            // tapped card, for the first owner only. It is looked up by
                            // valueCode.
                            val cardCode = listOf(CREDIT_CARD, OTHER_CARD, DIRECT, NO_CREDIT_CARD)[index]
                            // For example, tapping index 1 looks for valueCode 2; if the first
                            // owner's values contain it, 2 is stored in ownersListBody, and
                            // otherwise null is stored.
                            populatorLiveData?.value?.ownersListBody?.get(0)?.creditCardOwnerCode =
                                populatorLiveData?.value?.owners?.get(0)?.creditCardOwnerCode?.values
                                    ?.firstOrNull { it.valueCode == cardCode }?.valueCode

                            mClickButtons?.onProceed()
                        }
                        // Set even when the tap was ignored, so it stays true until
                        // cleanStepOnBack.
                        clicked = true
                    }
            )
        }

    }


}


/**
 * Code values matched against ValuesItem.valueCode both in initCards and in the click handler.
 */
const val NO_CREDIT_CARD = 1
const val OTHER_CARD = 2
const val CREDIT_CARD = 3
const val DIRECT = 4
