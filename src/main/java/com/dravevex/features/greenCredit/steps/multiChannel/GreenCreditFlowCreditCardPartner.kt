/*
 * Runs one step of a multi-step flow, where the second owner picks a credit-card type from four
 * cards, or taps a "not sure" button instead. observe() routes view-model states: InitViewIncome
 * fills the cards from the second owner's values, ReLoadFragQuestion resets the step, and
 * SaveCreditSuccess switches to a branch flow. A card tap writes its code into the shared
 * GreenCreditPopulate held by populatorLiveData and proceeds. The not-sure dialog's positive
 * button calls approveLoanRequest instead. populate() and goToBrunchFlow() both update the same
 * DWH screen fields on that shared object before reporting them.
 */
package com.dravevex.features.greenCredit.steps.multiChannel

import android.view.View
import android.widget.Button
import androidx.appcompat.app.AlertDialog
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
import com.branotec.utils.extenssion.findAndReplace
import com.branotec.utils.model.Flow
import com.branotec.utils.widgets.shadow.ShadowLayout
import com.branotec.utils.widgets.view.UpperGreyHeader
import unnamed.createGenericDialog
import java.util.concurrent.TimeUnit

class GreenCreditFlowCreditCardPartner : BaseVMFlowFragment<GreenCreditPopulate, GreenCreditFlowQuestionVM>(GreenCreditFlowQuestionVM::class.java) {
    override fun getLayout(): Int {
        return R.layout.fragment_green_credit_flow_credit_card
    }

    private var clicked = false
    private lateinit var mUpperGreyHeader: UpperGreyHeader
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
    private lateinit var mBtnnNotSure: Button
    /**
     * List order is card position 0 to 3, and the click loop uses that position as its index into
     * the code list, so cards must be added in layout order.
     */
    private val cardArray = ArrayList<ShadowLayout>()
    private lateinit var mSubText0: AppCompatTextView
    private lateinit var mSubText1: AppCompatTextView
    private lateinit var mSubText2: AppCompatTextView

    val temp = ArrayList<Int>()

    override fun initView(view: View) {
        temp.add(1)
        temp.add(2)
        temp.add(3)
        temp.add(4)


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

        // The list lives on the fragment instance, so clearing it keeps a repeated initView from
        // appending the cards twice.
        cardArray.clear()
        cardArray.add(mCard0)
        cardArray.add(mCard1)
        cardArray.add(mCard2)
        cardArray.add(mCard3)


        // Each card stores the matching owner code for the second owner and moves on
        for ((count, card) in cardArray.withIndex())
            // throttleFirst passes the first tap and drops further taps on the same card within
            // BUTTON_DURATION ms, so one tap proceeds once. Position-to-code mapping: card 0
            // stores 3, card 1 stores 2, card 2 stores 4 and card 3 stores 1. For example, tapping
            // card 2 stores 4 only if the values list holds an item whose valueCode is 4.
            mBaseCompositeDisposable.add(
                RxView.clicks(card)
                    .throttleFirst(Constants.BUTTON_DURATION.toLong(), TimeUnit.MILLISECONDS)
                    .subscribe {
                        // The stored code is the valueCode that initCards placed on this card, not
                        // the card's position in the values list. Index 1 in both owner lists means the second owner. A
                        // missing owner or missing values list leaves null.
                        populatorLiveData?.value?.ownersListBody?.get(1)?.creditCardOwnerCode = populatorLiveData?.value?.owners?.get(1)?.creditCardOwnerCode?.values?.firstOrNull { it.valueCode == listOf(3, 2, 4, 1)[count] }?.valueCode
                        // onProceed runs even when the stored code came out null.
                        mClickButtons?.onProceed()
                    })


        mBtnnNotSure =
            view.findViewById(R.id.btn_not_sure)
        mBtnnNotSure.visibility = View.VISIBLE
        // The button label comes from static text entry 21 rather than a string resource.
        mBtnnNotSure.text = GreenStaticDataManager.getStaticText(21)
        mBaseCompositeDisposable.add(RxView.clicks(mBtnnNotSure)
            .throttleFirst(Constants.BUTTON_DURATION.toLong(), TimeUnit.MILLISECONDS)
            .subscribe {
                // cancelable is false, so the dialog closes only through its listeners, and the
                // negative and close actions dismiss it through mErrorDialog.
                val dialog = context!!.createGenericDialog {
                    cancelable = false
                    isBgTransparent = false
                    setTitle(getString(R.string.general_attention))
                    setMessage(GreenStaticDataManager.getStaticText(109))
                    setPositiveBtnText(GreenStaticDataManager.getStaticText(110))
                    setNegativeBtnText(GreenStaticDataManager.getStaticText(111))
                    setIconResource(R.drawable.ic_info_icon)
                    isCloseFragmentAfterError = false
                    negativeClickListener {
                        mErrorDialog?.dismiss()
                    }
                    positiveClickListener {
                       // The whole live data object goes to the view model, and observe() reacts
                       // to any SaveCreditSuccess state that mFirstLiveData then posts.
                       mViewModel.approveLoanRequest(populatorLiveData)
                    }
                    closeClickListener {
                        mErrorDialog?.dismiss()
                    }
                }
                // mErrorDialog is assigned before show, so the listeners above dismiss this dialog
                // instance when they run.
                mErrorDialog = dialog.create()
                mErrorDialog?.show()
            })
    }





    /**
     * Holds the last not-sure dialog so its own button listeners can dismiss it.
     */
    internal var mErrorDialog: AlertDialog? = null


    override fun observe() {
        mViewModel.mFirstLiveData.observe(this, Observer { state ->
            when (state) {
                is CreditOrderState.ReLoadFragQuestion -> {
                    // Resets this step with the flow's current populate object when the flow
                    // reloads this question.
                    cleanStepOnBack(state.data?.value)
                }
                is CreditOrderState.InitViewIncome -> {
                    // Card texts and images are set only here, so cards stay at their layout
                    // defaults until this state arrives.
                    initData(state.data)
                }
                is CreditOrderState.SaveCreditSuccess ->{
                    // Leaves this step for a branch flow once the save succeeds.
                    goToBrunchFlow()
                }
                else -> {}
            }
        })
    }

    private fun goToBrunchFlow() {
        // The list starts empty, goes to addBranchFlow and then to clearAllAddNewFlow, so whatever
        // addBranchFlow adds becomes the flow that replaces the current one.
        val brunchFlow: ArrayList<Flow<GreenCreditPopulate>> = arrayListOf()
        populatorLiveData?.value?.mFromStatus = false
        populatorLiveData?.value?.mDoShimmeringInBrunchApproval = true
        mViewModel.addBranchFlow(brunchFlow)
        // The previous screen must be copied before the current screen is overwritten on the next
        // line, or both would read 99.
        populatorLiveData?.value?.apply { mDwhPrevScreen = populatorLiveData?.value?.mDwhCurrentScreen }
        populatorLiveData?.value?.mDwhCurrentScreen = 99
        // Appends the new screen to the comma path, so a path of "10,72" becomes "10,72,99".
        populatorLiveData?.value?.mDwhCurrentScreenPath = "${populatorLiveData?.value?.mDwhCurrentScreenPath},${populatorLiveData?.value?.mDwhCurrentScreen}"
        // Same report as populate() sends, except the screen number is 99.
        mViewModel.reportDwh(populatorLiveData?.value?.mDwhCurrentScreen,300,populatorLiveData?.value?.mDwhPrevScreen,populatorLiveData?.value?.mDwhFlow,
            "",0,populatorLiveData?.value?.mDwhCurrentScreenPath,10396)
        clearAllAddNewFlow(brunchFlow)
        mClickButtons?.onProceed()
    }

    /**
     * Clears the base step state and resets clicked when the user comes back to this step.
     */
    override fun cleanStepOnBack(populate: GreenCreditPopulate?) {
        super.cleanStepOnBack(populate)
        clicked = false
    }

    /**
     * Left empty because the card click handler writes the choice straight into ownersListBody.
     */
    override fun collectData(populate: GreenCreditPopulate) {
    }

    /**
     * The step never blocks moving on, since a choice is stored only by tapping a card.
     */
    override fun conditionSatisfied(): Boolean {
        return true
    }

    private fun initData(data: MutableLiveData<GreenCreditPopulate>?) {
        // Index 1 reads the second owner, the same owner the click handler writes to.
        val values = data?.value?.owners?.get(1)?.creditCardOwnerCode?.values
        initCards(values)
    }


    /**
     * Each valueCode is placed on the card whose click stores that same code: 3 on card 0, 2 on
     * card 1, 4 on card 2 and 1 on card 3. Codes outside 1 to 4 are ignored, and code 1 sets no
     * subtitle because there is no fourth subtitle view.
     */
    private fun initCards(values: List<ValuesItem>?) {
        values?.forEach {
            when(it.valueCode){
                1 -> {
                    mText3.text = it.valueLongDescription
                    mImage3.setImageResource(R.drawable.ic_card_none)
                }
                2 -> {
                    mText1.text = it.valueLongDescription
                    mSubText1.text = getString(R.string.green_credit_step4_subtitle_outer)
                    mImage1.setImageResource(R.drawable.ic_card_outter)
                }
                3 ->  {
                    mText0.text = it.valueLongDescription
                    mSubText0.text = getString(R.string.green_credit_step4_subtitle_bank)
                    mImage0.setImageResource(R.drawable.ic_card_bank)
                }
                4 -> {
                    mText2.text = it.valueLongDescription
                    mSubText2.text = getString(R.string.green_credit_step4_subtitle_direct)
                    mImage2.setImageResource(R.drawable.ic_card_direct)
                }
            }
        }
    }

    override fun populate(populate: GreenCreditPopulate?) {
        // A title from titlesMap wins, and only a null or empty entry falls back to static text 25
        // filled with the second owner's first name, or with an empty string when the name is
        // missing.
        val ownerTitle = populatorLiveData?.value?.titlesMap?.get("creditCardCodeOwner2")
        if (ownerTitle.isNullOrEmpty()){
            mUpperGreyHeader.setHeaderTitle(findAndReplace(GreenStaticDataManager.getStaticText(25),populate?.owners?.get(1)?.partyFirstName ?: ""))
        }else{
            mUpperGreyHeader.setHeaderTitle(ownerTitle)
        }

        // Analytics events are sent only while the fragment has an activity.
        activity?.let { activity ->
            LoansAnalytics.reporter?.reportScreenViewEvent("decision_tool_multi_credit_card", activity)
            LoansAnalytics.reporter?.reportCustomEvent(DECISION_TOOL_SINGALE_CREDIT_CARD,Providers.LoansAnalyticCustomEventProvider.Facebook)
        }

        //DWH:
        populatorLiveData?.value?.apply { mDwhPrevScreen = populatorLiveData?.value?.mDwhCurrentScreen }
        // Marks this step as DWH screen 72 after saving the old current screen as previous. For
        // example, current 50 with path "10,50" becomes previous 50, current 72, path "10,50,72".
        populatorLiveData?.value?.mDwhCurrentScreen = 72
        populatorLiveData?.value?.mDwhCurrentScreenPath = "${populatorLiveData?.value?.mDwhCurrentScreenPath},${populatorLiveData?.value?.mDwhCurrentScreen}"
        mViewModel.reportDwh(populatorLiveData?.value?.mDwhCurrentScreen,300,populatorLiveData?.value?.mDwhPrevScreen,populatorLiveData?.value?.mDwhFlow,
            "",0,populatorLiveData?.value?.mDwhCurrentScreenPath,10396)


        (activity as GreenCreditFlowActivity).setBackEnable(true)
    }
}
