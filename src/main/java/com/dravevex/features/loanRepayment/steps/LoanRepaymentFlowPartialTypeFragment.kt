/*
 * Drives the partial-repayment step of the loan repayment flow, where the user picks one of two
 * payoff change options and enters an amount. initView binds the views, wires the bottom button
 * and navigation, and records each radio choice in the shared populate LiveData. The bottom button
 * validates the amount against the minimum and maximum from the payoff initiation response, then
 * passes the populate data to the view model and advances the flow. Results from the view model
 * arrive through observe() and fill the option titles and accessibility text. populate() refreshes
 * the header slots and the button state each time the step is shown.
 */
package com.dravevex.features.loanRepayment.steps

import android.annotation.SuppressLint
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatRadioButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.MutableLiveData
import com.dravevex.R
import com.dravevex.base.configs.BottomButtonConfig
import com.dravevex.base.configs.BottomConfig
import com.dravevex.base.flow.fragmentManagerFlow.BaseFMVMFlowFragment
import com.dravevex.base.view.CreditBottomBarView
import com.dravevex.base.view.FlowNavigationView
import com.dravevex.features.loanRepayment.model.LoanRepaymentPopulate
import com.dravevex.features.loanRepayment.viewModels.LoanRepaymentFlowPartialTypeVM
import com.dravevex.features.loanRepayment.viewModels.LoanRepaymentOrderState
import com.dravevex.staticloader.GreenStaticDataManager
import com.dravevex.utills.FocuseCurrencyEditText
import com.jakewharton.rxbinding2.view.RxView
import com.ralraro.response.repayment.PartialRepaymentResponse
import com.melnovan.MockUtils
import com.branotec.utils.extenssion.findAndReplace
import com.branotec.utils.model.InfoHeaderModel
import com.branotec.utils.widgets.shimmer.ShimmerTextView
import com.branotec.utils.widgets.view.AccountBalanceView
import com.branotec.utils.widgets.view.config.InfoHeaderConfig

class LoanRepaymentFlowPartialTypeFragment : BaseFMVMFlowFragment<LoanRepaymentPopulate, LoanRepaymentFlowPartialTypeVM>(LoanRepaymentFlowPartialTypeVM::class.java) {


    /////////////////////////////////////////////
    //             All Views                   //
    /////////////////////////////////////////////

    private lateinit var mInfoHeaderConfig: InfoHeaderConfig
    /**
     * Built once in initBtnLogic with a single enabled NEXT button, then handed to the bottom bar.
     */
    private lateinit var mButtonConfig: BottomConfig

    private lateinit var mFlowNavigationView: FlowNavigationView

    private lateinit var mRepaymentAmountEditText: FocuseCurrencyEditText
    private lateinit var mButtonsView: CreditBottomBarView
    private lateinit var mGreenCreditAccountBalanceView: AccountBalanceView
    private lateinit var mRadioTitle : AppCompatTextView
    private lateinit var mRadioButton1 : AppCompatRadioButton
    private lateinit var mRadioButton2 : AppCompatRadioButton
    private lateinit var mRadioButtonTitle1 : AppCompatTextView
    private lateinit var mRadioButtonTitle2 : AppCompatTextView
    private lateinit var mCard1TextShimmering: ShimmerTextView
    private lateinit var mCard2TextShimmering: ShimmerTextView
    private lateinit var mParentView: LinearLayout



    /////////////////////////////////////////////
    //             Initialize Views            //
    /////////////////////////////////////////////


    override fun getLayout(): Int {
        return R.layout.fragment_repayment_partial_type
    }

    @SuppressLint("CheckResult")
    override fun initView(view: View) {
        super.initView(view)

        mFlowNavigationView = view.findViewById(R.id.loan_repayment_details_navigator)

        mGreenCreditAccountBalanceView = view.findViewById(R.id.mGreenCreditAccountBalanceView)

        mRadioTitle = view.findViewById(R.id.radio_title)
        mRadioTitle.text = GreenStaticDataManager.getStaticText(466)

        mRadioButton1 = view.findViewById(R.id.radio1_option)
        mRadioButton2 = view.findViewById(R.id.radio2_option)
        mRadioButtonTitle1 = view.findViewById(R.id.radio1_option_title)
        mRadioButtonTitle2 = view.findViewById(R.id.radio2_option_title)
        // Both options start unchecked, so populate() keeps the left button disabled until the
        // user makes a choice.
        mRadioButton1.isChecked = false
        mRadioButton2.isChecked = false



        mButtonsView = view.findViewById(R.id.loan_repayment_buttons_view)
        mCard1TextShimmering = view.findViewById(R.id.card1TextShimmering)
        mCard2TextShimmering = view.findViewById(R.id.card2TextShimmering)

        mRepaymentAmountEditText = view.findViewById(R.id.repayment_amount_edit_text)
        mRepaymentAmountEditText.visibility = View.VISIBLE
        // Lets the amount field keep its typed value when the view state is saved and restored.
        mRepaymentAmountEditText.mEditText.isSaveEnabled = true
        mRepaymentAmountEditText.hint = GreenStaticDataManager.getStaticText(447)


        mParentView = view.findViewById(R.id.parent_view)

        initBtnLogic()
        initNavigation()

        // The two options are separate views, so each click handler unchecks the other one to keep
        // the choice exclusive.
        mBaseCompositeDisposable.add(RxView.clicks(mRadioButton1).subscribe{
            mRadioButton2.isChecked = false
            // The code "1" pairs with values[1] of payoffChangeCode, and "2" with values[2], both
            // in this handler and in the title setters below.
            populatorLiveData?.value?.mPaymentChangeCode = "1"
            populatorLiveData?.value?.mPaymentChangeDescription = populatorLiveData?.value?.mPartialRepaymentResponse?.payoffChangeCode?.values?.get(1)?.valueLongDescription
            // The !! throws if isFirstTimeService14 is null or the populate value is missing.
            // Otherwise the first pass through this service moves FORWARD, and later passes ask
            // for a REFRESH.
            if (populatorLiveData?.value?.isFirstTimeService14!!) {
                populatorLiveData?.value?.mAction = "FORWARD"
            } else {
                populatorLiveData?.value?.mAction = "REFRESH"
            }
            // Choosing an option is enough to enable the button, but the amount is still checked
            // only when the button is pressed.
            mButtonsView.enableLeftButtonWithAnimation()
        })
        // Mirrors the first handler, using code "2" and the description at index 2.
        mBaseCompositeDisposable.add(RxView.clicks(mRadioButton2).subscribe{
            mRadioButton1.isChecked = false
            populatorLiveData?.value?.mPaymentChangeCode = "2"
            populatorLiveData?.value?.mPaymentChangeDescription = populatorLiveData?.value?.mPartialRepaymentResponse?.payoffChangeCode?.values?.get(2)?.valueLongDescription
            if (populatorLiveData?.value?.isFirstTimeService14!!) {
                populatorLiveData?.value?.mAction = "FORWARD"
            } else {
                populatorLiveData?.value?.mAction = "REFRESH"
            }
            mButtonsView.enableLeftButtonWithAnimation()
        })

    }


    private fun initBtnLogic() {
        // The bottom bar follows the fragment lifecycle, so it has to be registered before its
        // config and click callback are set.
        lifecycle.addObserver(mButtonsView)
        mButtonConfig = BottomConfig(
            BottomButtonConfig.Builder()
                .setText(GreenStaticDataManager.getStaticText(98))
                .setBehaviourStates(BottomButtonConfig.BottomBehaviourStates.ENABLED)
                .setButtonSize(BottomButtonConfig.ButtonSize.BIG_200)
                .setBottomAction(BottomButtonConfig.BottomAction.NEXT).build()
        )
        mButtonsView.setBottomConfig(mButtonConfig)

        // On a valid amount, this stores it in the shared populate data, starts the view model
        // load with that LiveData, and advances the flow at once without waiting for the response.
        mButtonsView.mLeftClicked = {
            if (conditionSatisfied()) {
                populatorLiveData?.value?.mPaymentAmount = mRepaymentAmountEditText.moneyValue.toString()
                populatorLiveData?.let { mViewModel.load(it) }
                mClickButtons?.onProceed()
            } else {
                onConditionNotSatisfied()
            }
        }

    }

    override fun conditionSatisfied(): Boolean {
        // In mock mode, the field is filled with 1000 and the check passes without looking at any
        // limits.
        if (MockUtils.isMockEnable()) {
            mRepaymentAmountEditText.setText("1000")
            return true
        }
        // An empty field fails. Otherwise the minimum is exclusive and the maximum is inclusive.
        // With min 100 and max 5000, an amount of 100 fails, while 100.01 and 5000 pass. The !!
        // throws if either limit or the populate value is null.
        return  if (mRepaymentAmountEditText.mEditText.text!!.isEmpty()) {
            false
        } else {
            mRepaymentAmountEditText.moneyValue.toDouble() > (populatorLiveData?.value?.mPayoffInitiationResponse?.minPayoffPaymentAmt!!) && mRepaymentAmountEditText.moneyValue.toDouble() <= (populatorLiveData?.value?.mPayoffInitiationResponse?.maxPayoffPaymentAmt!!)
        }
    }

    private fun initNavigation() {
        lifecycle.addObserver(mFlowNavigationView)
        // Tapping navigation item 0 jumps back over one step. Tapping any other position does a
        // plain back.
        mFlowNavigationView.mClicks = { position ->
            if (position == 0) {
                mClickButtons?.jumpBackwardOverNumberOfSteps(1)
            } else mClickButtons?.onBack {}
        }
    }



    override fun observe() {
        // Only the two states below are handled, and every other state is ignored. The
        // subscription lives in the base composite disposable.
        mBaseCompositeDisposable.add(mViewModel.mPublisher.subscribe { state ->
            when(state) {
                is LoanRepaymentOrderState.SuccessPartialTypeRequest -> {
                    partialTypeSuccsess(state.data)
                }
                is LoanRepaymentOrderState.UndoSuccses ->{
                    initBackSuccsess(state.data)
                }
                else -> {}
            }
        })
    }

    /**
     * Runs when the undo state arrives. It hides the shimmer placeholders, re-enables the button
     * and restores both titles from the populate data carried by that state.
     */
    private fun initBackSuccsess(data: MutableLiveData<LoanRepaymentPopulate>?) {
        stopLoading()
        mButtonsView.enableLeftButton()
        mRadioButtonTitle1.text = data?.value?.mPartialRepaymentResponse?.payoffChangeCode?.values?.get(1)?.valueLongDescription
        mRadioButtonTitle2.text = data?.value?.mPartialRepaymentResponse?.payoffChangeCode?.values?.get(2)?.valueLongDescription
    }

    /**
     * Runs on a successful partial-type request. It marks mAction12 as REFRESH before filling the
     * titles, so the next request made with this populate data carries that action.
     */
    private fun partialTypeSuccsess(response: PartialRepaymentResponse) {
        populatorLiveData?.value?.mAction12 = "REFRESH"
        stopLoading()
        mRadioButtonTitle1.text = response.payoffChangeCode?.values?.get(1)?.valueLongDescription
        mRadioButtonTitle2.text = response.payoffChangeCode?.values?.get(2)?.valueLongDescription
        // Each content description joins two string resources and the option's long description,
        // so screen readers announce the option's position and its text.
        mRadioButton1.contentDescription = getString(R.string.accessibility_partial_repayment_list1) + getString(
            R.string.accessibility_partial_repayment) + response.payoffChangeCode?.values?.get(1)?.valueLongDescription
        mRadioButton2.contentDescription = getString(R.string.accessibility_partial_repayment_list2) + getString(
            R.string.accessibility_partial_repayment) + response.payoffChangeCode?.values?.get(2)?.valueLongDescription
    }

    /////////////////////////////////////////////
    //                 Logic                   //
    /////////////////////////////////////////////

    override fun collectData(populate: LoanRepaymentPopulate) {
        // Do Nothing
    }

    // This step reports no screen view of its own.
    override fun getScreenName(): String? = null

    /**
     * The parent layout is the view returned for accessibility focus on this step.
     */
    override fun requestViewForAccessibility(): View? {
        return mParentView
    }

    override fun populate(populate: LoanRepaymentPopulate?) {
        // A choice kept from an earlier visit keeps the button enabled. With no choice, the button
        // stays disabled until a radio click.
        if (mRadioButton1.isChecked || mRadioButton2.isChecked) {
            mButtonsView.enableLeftButton()
        } else {
            mButtonsView.disableLeftButton()
        }
        // The navigation bar shows one item, the chosen payment type description. A null
        // description is added as the text "null", because toString() is called on it.
        val repaymentText = populate?.mPaymentTypeDescription
        val data: ArrayList<String> = ArrayList()
        data.add(repaymentText.toString())
        // The selective index passed is the list size, 1 here.
        mFlowNavigationView.setItemsWithSelectiveIndexAnimation(data, data.size)
        // The header shows the current balance in slot one and the debt amount in slot two, both
        // taken from the incoming populate data.
        mInfoHeaderConfig = InfoHeaderConfig.Builder()
            .setSlotOne(
                InfoHeaderModel(
                    getString(R.string.green_credit_osh_slot1_title),
                    populate?.currentBalance
                )
            )
            .setSlotTwo(
                InfoHeaderModel(
                    getString(R.string.loan_repayment_slot2_title),
                    populate?.mDebtAmount
                )
            )
            .build()
        mGreenCreditAccountBalanceView.applyConfig(mInfoHeaderConfig)
    }

    /**
     * Going back clears both options, so a later populate() starts with the button disabled.
     */
    override fun cleanStepOnBack(populate: LoanRepaymentPopulate) {
        super.cleanStepOnBack(populate)
        mRadioButton1.isChecked = false
        mRadioButton2.isChecked = false
    }


    /**
     * Swaps the shimmer placeholders for the real option titles once data is available.
     */
    private fun stopLoading() {
        mCard1TextShimmering.visibility = View.GONE
        mCard2TextShimmering.visibility = View.GONE
        mRadioButtonTitle1.visibility = View.VISIBLE
        mRadioButtonTitle2.visibility = View.VISIBLE
    }

    /**
     * The branches follow the same order as conditionSatisfied: empty first, then below the
     * minimum, then above the maximum. Each branch shows the error with the keyboard raised and
     * also announces it for accessibility.
     */
    override fun onConditionNotSatisfied() {
        when {
            mRepaymentAmountEditText.mEditText.text!!.isEmpty() -> {
                mRepaymentAmountEditText.showErrorAndRaiseKeyboard(GreenStaticDataManager.getStaticText(469))

                mRepaymentAmountEditText.announceForAccessibility(GreenStaticDataManager.getStaticText(469))
            }
            // At or below the minimum, this branch puts the minimum into static text 449.
            // String.format uses grouping and two decimals, so 1234.5 becomes 1,234.50 in a locale
            // that uses commas.
            mRepaymentAmountEditText.moneyValue.toDouble() <= (
                    populatorLiveData?.value?.mPayoffInitiationResponse?.minPayoffPaymentAmt!!) -> {
                mRepaymentAmountEditText.showErrorAndRaiseKeyboard(
                    GreenStaticDataManager.getStaticText(449).findAndReplace(String.format("%1$,.2f", populatorLiveData?.value?.mPayoffInitiationResponse?.minPayoffPaymentAmt, 0.6f))
                )

                mRepaymentAmountEditText.announceForAccessibility(
                    GreenStaticDataManager.getStaticText(449).findAndReplace(String.format("%1$,.2f", populatorLiveData?.value?.mPayoffInitiationResponse?.minPayoffPaymentAmt, 0.6f))
                )
            }
            // This branch puts the formatted maximum into static text 448, in the same way as the
            // minimum branch.
            mRepaymentAmountEditText.moneyValue.toDouble() >= (
                    populatorLiveData?.value?.mPayoffInitiationResponse?.maxPayoffPaymentAmt!!) -> {
                mRepaymentAmountEditText.showErrorAndRaiseKeyboard(
                    GreenStaticDataManager.getStaticText(448).findAndReplace(String.format("%1$,.2f", populatorLiveData?.value?.mPayoffInitiationResponse?.maxPayoffPaymentAmt, 0.6f))
                )

                mRepaymentAmountEditText.announceForAccessibility(
                    GreenStaticDataManager.getStaticText(448).findAndReplace(String.format("%1$,.2f", populatorLiveData?.value?.mPayoffInitiationResponse?.maxPayoffPaymentAmt, 0.6f))
                )
            }
        }
    }

}
