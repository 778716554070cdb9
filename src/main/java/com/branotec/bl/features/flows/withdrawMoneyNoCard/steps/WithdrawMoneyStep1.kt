/*
 * Lets the user pick a cash withdrawal amount, either from a row of preset amount buttons or by
 * typing it into a currency field, and checks it before the flow moves on. The flow passes in
 * shared data through populate, which fills the balance header, the optional navigator and the
 * presets. The view model later answers with states that observe routes to init, to error display
 * or to duplicate-request handling. Both input paths store the chosen amount in mEventAmount,
 * which conditionSatisfied checks through amountValidation and collectData writes back into the
 * shared populate object. swapViews toggles between the preset list and the manual-entry group.
 */
package com.branotec.bl.features.flows.withdrawMoneyNoCard.steps

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.WindowManager
import android.view.accessibility.AccessibilityEvent

import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.Group
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.jakewharton.rxbinding2.view.RxView
import com.branotec.bl.Analytic
import com.branotec.bl.R
import com.branotec.bl.data.StaticDataManager
import com.branotec.bl.features.flows.common.layoutComponents.BaseVMFlowFragment
import com.branotec.bl.features.flows.common.view.FlowNavigationView
import com.branotec.bl.features.flows.withdrawMoneyNoCard.adapter.WithdrawMoneyStep1PickAmountAdapter
import com.branotec.bl.features.flows.withdrawMoneyNoCard.marketing.CASH_WITHDRAWL_FOR_ANOTHER_STEP3_PAIR
import com.branotec.bl.features.flows.withdrawMoneyNoCard.marketing.CASH_WITHDRAWL_MONEY_STEP2_MY_SELF_PAIR
import com.branotec.bl.features.flows.withdrawMoneyNoCard.viewModel.WithdrawMoney1AmountVM
import com.branotec.bl.features.flows.withdrawMoneyNoCard.viewModel.WithdrawMoneyState
import com.branotec.bl.model.GeneralOption
import com.branotec.bl.model.pullpullatur.WithdrawMoneyNoCardPopulate
import com.branotec.bl.model.response.withdrawMoneyNoCard.CustomerData
import com.branotec.bl.model.response.withdrawMoneyNoCard.PhoneNumbers
import com.branotec.bl.model.response.withdrawMoneyNoCard.ProductMaxAmount
import com.branotec.bl.model.response.withdrawMoneyNoCard.WithdrawStep2Response
import com.branotec.bl.model.response.withdrawMoneyNoCard.WithdrawalRequestDetailsItem
import com.branotec.networkmanager.Constants
import com.branotec.networkmanager.callbacks.BranotecException
import com.branotec.utils.extenssion.findAndReplace
import com.branotec.utils.extenssion.formatCurrency
import com.branotec.utils.extenssion.formatNumbers
import com.branotec.utils.extenssion.hideKeyboard
import com.branotec.utils.extenssion.gone
import com.branotec.utils.extenssion.invisible
import com.branotec.utils.extenssion.visible
import com.branotec.utils.model.InfoHeaderModel
import com.branotec.utils.widgets.CurrencyEditText
import com.branotec.utils.widgets.view.AccountBalanceView
import com.branotec.utils.widgets.view.BottomBarView
import com.branotec.utils.widgets.view.UpperGreyHeader
import com.branotec.utils.widgets.view.config.BottomButtonConfig
import com.branotec.utils.widgets.view.config.BottomConfig
import com.branotec.utils.widgets.view.config.InfoHeaderConfig

import java.util.ArrayList
import java.util.concurrent.TimeUnit

class WithdrawMoneyStep1 : BaseVMFlowFragment<WithdrawMoneyNoCardPopulate, WithdrawMoney1AmountVM>(WithdrawMoney1AmountVM::class.java) {

    /**
     * Stays -1 until populate copies the flow's activity type code. The code decides whether the
     * navigator shows, whether the 2000 threshold message appears and how collectData rewrites the
     * code.
     */
    private var mActivityTypeCode: Int = -1
    private var mCustomerData: CustomerData? = null
    private var mPhoneNumbers: PhoneNumbers? = null
    private var mProductMaxAmount: ProductMaxAmount? = null
    /**
     * Preset amounts returned by the view model. Index i matches adapter item i, so a click at
     * position 0–2 reads its amount from here.
     */
    private var mButtonsList = ArrayList<Int>()
    private lateinit var mAccountBalanceView: AccountBalanceView
    private lateinit var mFlowNavigationView: FlowNavigationView
    private lateinit var mAmountList: RecyclerView
    private lateinit var mButtonsView: BottomBarView
    private lateinit var mAdapter: WithdrawMoneyStep1PickAmountAdapter
    private lateinit var mButtonConfig: BottomConfig
    private lateinit var mAmount: CurrencyEditText
    private lateinit var mGroup: Group
    private lateinit var mCancelBtn: AppCompatTextView
    private lateinit var mHeader: UpperGreyHeader
    private lateinit var mScroll: NestedScrollView

    private lateinit var mExtraText: AppCompatTextView
    /**
     * The amount that collectData writes out. It is set by a preset click, by amountValidation for
     * typed input, or by a duplicate request.
     */
    private var mEventAmount: Int = 0
    /**
     * Event cap from productMaxAmount.eventMaxAmount, or 0 when absent. It is used in validation,
     * in the bottom hint text and as the fallback cap when the presets are built.
     */
    private var mMaxAmount: Int = 0
    /**
     * A separate cap taken from maxAmount in the server response. It is set only in init and is
     * passed to validation alongside mMaxAmount.
     */
    private var mMaxAmountFromServer: Int = 0
    private var mMultiplesValue: Int = 1
    /**
     * Adapter position of the chosen preset, or -1 when none is chosen. getAmountOptions marks it
     * again whenever the list is rebuilt.
     */
    private var mButtonSelected: Int = -1
    private lateinit var mSpacer: View
    private var mInfoHeaderConfig: InfoHeaderConfig? = null

    override fun getLayout() = R.layout.fragment_withdraw_money_new_step1

    /**
     * findViews must run first because every later step touches lateinit views. initAdapterLogic
     * must come before initRecycleViewLogic, which attaches mAdapter.
     */
    override fun initView(view: View) {
        super.initView(view)
        findViews(view)
        mHeader.setHeaderTitle(StaticDataManager.getStaticText(2687))
        initBtnLogic()
        initAdapterLogic()
        initRecycleViewLogic()
        initNavigation()
        initAmountBtnLogic()
        initAmountLogic()
        initScrollsEditTexts()
    }

    private fun initAmountLogic() {
        // The watcher shows a threshold message in mExtraText while the typed amount is 2000 or
        // more and the activity code is 1401. isShowingError makes it set the text only on the
        // first crossing and hide the view only if it showed the message itself. Typing 2500 and
        // then 1500 shows the message once and hides it once. Text that showOwnerExtraText puts on
        // the same view is not hidden unless the watcher's own message had been showing.
        mAmount.getMEditText().addTextChangedListener(object : TextWatcher {
            var isShowingError = false
            override fun afterTextChanged(p0: Editable?) {}
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) { /* not needed */ }
            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                if (mAmount.getMoneyValue().toInt() >= 2000 && mActivityTypeCode == 1401) {
                    if (!isShowingError) {
                        mExtraText.text =
                            StaticDataManager.getStaticText(1217).findAndReplace("2,000")
                        mExtraText.visible()
                        isShowingError = true
                    }
                } else if (isShowingError) {
                    mExtraText.gone()
                    isShowingError = false
                }
            }
        })
    }

    /**
     * Has screen readers speak the amount field's description and moves accessibility focus to the
     * field. swapViews calls it after opening manual entry.
     */
    private fun readCurrencyEditText() {
        mAmount.announceForAccessibility(mAmount.contentDescription)
        mAmount.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUSED)
    }

    /**
     * The Next button starts DISABLED and is enabled only after a preset is picked or manual entry
     * opens. Its click asks the flow to proceed through mClickButtons.
     */
    private fun initBtnLogic() {
        lifecycle.addObserver(mButtonsView)
        val button = BottomButtonConfig.Builder()
            .setText(StaticDataManager.getStaticText(3))
            .setBehaviourStates(BottomButtonConfig.BottomBehaviourStates.DISABLED)
            .setButtonSize(BottomButtonConfig.ButtonSize.BIG_200)
            .setBottomAction(BottomButtonConfig.BottomAction.NEXT)
            .build()
        mButtonConfig = BottomConfig(button)
        mButtonsView.setBottomConfig(mButtonConfig)
        mButtonsView.setMLeftClicked { btnView -> mClickButtons?.onProceed() }

        // throttleFirst drops repeated taps within Constants.BUTTON_DURATION milliseconds, so one
        // tap toggles the views only once. Next is disabled before the swap, and swapViews enables
        // it again only when it opens manual entry.
        mBaseCompositeDisposable.add(
            RxView.clicks(mCancelBtn).throttleFirst(Constants.BUTTON_DURATION.toLong(), TimeUnit.MILLISECONDS)
                .subscribe {
                    mButtonsView.disableLeftButtonClick()
                    mButtonsView.disableLeftButton()
                    swapViews()
                })
    }

    /**
     * Returns false without validating when productMaxAmount or its minAmount is missing.
     * Otherwise it returns the view model's verdict on the typed amount, checked against both
     * caps, the minimum and the multiples value.
     */
    private fun checkMoneyInput(): Boolean {
        return mProductMaxAmount?.minAmount?.toInt()?.let {
            mViewModel.amountValidation(
                mAmount.getMoneyValue().toInt(),
                mMaxAmount,
                it,
                mActivityTypeCode,
                getString(R.string.nis_symbol),
                mMultiplesValue,
                mMaxAmountFromServer
            )
        } ?: false
    }

    /**
     * Positions 0–2 are presets. A click enables Next, stores the amount and index, and validates
     * at once, so amountValidation can later accept the list without checking again. Position 3 is
     * the trailing general_other option and switches to manual entry. getAmountOptions fills the
     * adapter here and runs again whenever limits arrive.
     */
    private fun initAdapterLogic() {
        mAdapter = WithdrawMoneyStep1PickAmountAdapter(lifecycle) {
            when (it) {
                0, 1, 2 -> {
                    mButtonsView.enableLeftButton()
                    mButtonsView.enableLeftButtonClick()
                    mEventAmount = mButtonsList[it]
                    mButtonSelected = it
                    mProductMaxAmount?.minAmount?.let { min ->
                        mViewModel.amountValidation(
                            mEventAmount,
                            mMaxAmount,
                            min.toInt(),
                            mActivityTypeCode,
                            getString(R.string.nis_symbol),
                            mMultiplesValue,
                            mMaxAmountFromServer
                        )
                    }
                }
                3 -> {
                    swapViews()
                }
            }
        }
        mAdapter.setItems(getAmountOptions())
        mButtonsView.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUSED)
        mButtonsView.requestFocus()
    }

    /**
     * Toggles according to what is visible. From the preset list it makes the list invisible
     * (keeping its space), shows the manual group, enables Next and moves accessibility focus to
     * the field. From manual entry it resets to the presets through cleanStepOnBack. In both cases
     * the preset selection is cleared and the cancel button's spoken description is swapped to
     * match.
     */
    private fun swapViews() {
        hideKeyboard()
        mButtonSelected = -1
        if (mAmountList.isShown) {
            mAmountList.invisible()
            mGroup.visible()
            mButtonsView.enableLeftButton()
            mButtonsView.enableLeftButtonClick()
            mGroup.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUSED)
            mGroup.requestFocus()
                mCancelBtn.contentDescription =
                    StaticDataManager.getStaticText(2873)
            readCurrencyEditText()
        } else {
            cleanStepOnBack(null)
                mCancelBtn.contentDescription =
                    context?.getString(R.string.general_cancel)
        }
    }

    /**
     * Rebuilds the adapter items: one label per preset from the view model, then the general_other
     * option, then the saved selection. The cap passed in prefers the populate's eventMaxAmount,
     * then mMaxAmount, and uses -1 when mMaxAmount is 0. With no populate data, the view model
     * gets an empty list and code -1.
     */
    private fun getAmountOptions(): ArrayList<GeneralOption> {
        val list = ArrayList<GeneralOption>()
        mButtonsList = mViewModel.findMostFrequencyWithdraw(
            getPopulatorLiveData()?.value?.listOfAmountButtons ?: ArrayList(),
            getPopulatorLiveData()?.value?.activityTypeCode ?: -1,
            getPopulatorLiveData()?.value?.productMaxAmount?.eventMaxAmount
                ?: if (mMaxAmount == 0) -1 else mMaxAmount
        )
        mButtonsList.forEach {
            list.add(GeneralOption("${getString(R.string.withdraw_new_step1_amount, it.toString().formatNumbers())}", false, true))
        }
        list.add(GeneralOption(getString(R.string.general_other), false, true))
        if (mButtonSelected > -1)
            list[mButtonSelected].isSelected = true
        return list
    }

    private fun initRecycleViewLogic() {
        // The third argument, reverseLayout, is true, so items run from the end of the row toward
        // its start.
        val layoutManager =
            LinearLayoutManager(mAmountList.context, LinearLayoutManager.HORIZONTAL, true)
        mAmountList.layoutManager = layoutManager
        mAmountList.adapter = mAdapter
    }

    private fun initNavigation() {
        lifecycle.addObserver(mFlowNavigationView)
        mFlowNavigationView.mClicks = {
            mClickButtons?.onBack()
        }
    }

    /**
     * Pressing enter in the amount field runs the same check as conditionSatisfied. The Boolean
     * result is dropped, and only the view-model states it triggers take effect.
     */
    private fun initAmountBtnLogic() {
        mBaseCompositeDisposable.add(mAmount.onEnterKeyEvent.subscribe {
            amountValidation()
        })
    }

    /**
     * States not listed are ignored.
     */
    override fun observe() {
        mViewModel.mLiveData.observe(this) {
            when (it) {
                is WithdrawMoneyState.Success -> {
                    init(it.data)
                }
                is WithdrawMoneyState.Error -> {
                    showError(it.error)
                }
                is WithdrawMoneyState.AmountError -> {
                    showAmountError(it.data)
                }
                is WithdrawMoneyState.ShowOwnerExtraText -> {
                    showOwnerExtraText(it.data)
                }
                is WithdrawMoneyState.HandleDuplicateWithdraw -> {
                    handelDuplicateWithdraw(it.data)
                }
                else -> {}
            }
        }
    }

    /**
     * Handles the server data for the step. applyDataToViews refreshes the caps, hint and presets,
     * and maxAmount becomes mMaxAmountFromServer. Phone and customer data are kept for
     * collectData, and the header is linked as the amount field's label for accessibility.
     */
    private fun init(response: WithdrawStep2Response) {
        response.productMaxAmount?.let {
            applyDataToViews(it)
        }
        response.productMaxAmount?.maxAmount?.let {
            mMaxAmountFromServer = it.toInt()
        }
        mPhoneNumbers = response.phoneNumbers
        mCustomerData = response.customerData
        mHeader.setHeaderAsLabelFor(mAmount.id)
    }

    /**
     * The header shows the current and withdrawal balances from totalBalancesResponse. For code
     * 1402 the navigator and spacer appear, listing slot1 when it is present. Product limits from
     * the populate are applied, and the presets are rebuilt even when no limits are given.
     */
    override fun populate(populate: WithdrawMoneyNoCardPopulate?) {
        val flowNavigatorList = ArrayList<String>()
        populate?.let {
            mInfoHeaderConfig = InfoHeaderConfig.Builder()
                .setSlotOne(
                    InfoHeaderModel(
                        StaticDataManager.getStaticText(2732),
                        it.totalBalancesResponse?.currentBalance
                    )
                )
                .setSlotTwo(
                    InfoHeaderModel(
                        getString(R.string.terminal_exchange_slot2_title),
                        it.totalBalancesResponse?.withdrawalBalance
                    )
                )
                .build()
            // The !! holds because the config was built just above.
            mAccountBalanceView.applyConfig(mInfoHeaderConfig!!)
            mActivityTypeCode = it.activityTypeCode
            if (mActivityTypeCode == 1402) {
                mFlowNavigationView.visible()
                mSpacer.visible()
                it.slot1?.let { slot1 ->
                    flowNavigatorList.add(slot1)
                    mFlowNavigationView.setItems(flowNavigatorList)
                }
            }
            it.productMaxAmount?.let { productMax ->
                applyDataToViews(productMax)
            }
            mAdapter.setItems(getAmountOptions())
        }
    }

    /**
     * Stores the limits and refreshes the presets. For example, eventMaxAmount 3000 and
     * multiplesValue 50 set mMaxAmount to 3000 and mMultiplesValue to 50, and the formatted 50 and
     * 3000 are substituted into static text 1207 as the field's hint. The hint and the field's
     * description are set only when multiplesValue is present.
     */
    private fun applyDataToViews(productMax: ProductMaxAmount) {
        mProductMaxAmount = productMax
        mMaxAmount = productMax.eventMaxAmount?.toInt() ?: 0
        mMultiplesValue = productMax.multiplesValue?.toInt() ?: 1
        mAdapter.setItems(getAmountOptions())
        productMax.multiplesValue?.let {
                mAmount.setBottomText(
                    "${StaticDataManager.getStaticText(1207).findAndReplace(
                        it.toString().formatNumbers(),
                        mMaxAmount.toString().formatNumbers()
                    )}"
                )
            mAmount.changeContentDescription("סכום למשיכה")
        }
    }

    /**
     * Writes the step's result into the shared populate: the amount, a currency label in slot2,
     * the limits, the customer data and the delivery amount. Phone numbers are written only when
     * no earlier value exists. Unless the code is 1402, it is rewritten by comparing the amount
     * with maxAmount, which counts as 0 when missing. With maxAmount 1000, an amount of 1500 gives
     * 1403 and 800 gives 1401.
     */
    override fun collectData(populate: WithdrawMoneyNoCardPopulate) {
        populate?.let {
            it.eventAmount = mEventAmount
            it.slot2 = mEventAmount.toString().formatCurrency(getString(R.string.nis_symbol))
            it.productMaxAmount = mProductMaxAmount
            if (it.phoneNumbers == null) it.phoneNumbers = mPhoneNumbers
            it.customerData = mCustomerData
            it.confirmRequest.deliveryAmount = mEventAmount.toString()
            if (it.activityTypeCode != 1402) {
                val amount = it.productMaxAmount?.maxAmount?.toInt() ?: 0
                it.activityTypeCode = if (mEventAmount > amount) 1403 else 1401
            }
        }
    }

    /**
     * The error's details are not used; only the screen's generic error display is shown.
     */
    private fun showError(error: BranotecException) {
        showErrorOnCurrentScreen()
    }

    /**
     * Returns false when productMaxAmount lacks either maxAmount or minAmount. With the preset
     * list showing it returns true, because presets are validated when clicked. Otherwise the
     * typed amount becomes mEventAmount before checkMoneyInput validates it.
     */
    private fun amountValidation(): Boolean {
        return if (mProductMaxAmount?.maxAmount != null && mProductMaxAmount?.minAmount != null) {
            if (mAmountList.isShown)
                true
            else {
                mEventAmount = mAmount.getMoneyValue().toInt()
                checkMoneyInput()
            }
        } else false
    }

    private fun showAmountError(error: String) {
        mAmount.requestFocus()
        // post delays setting the error and accessibility focus until after the focus request is
        // handled. The content description then starts with the error text, so screen readers read
        // the error together with the field.
        mAmount.post {
            mAmount.setError(error)
            mAmount.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUSED)
            mAmount.contentDescription =
                "$error בשדה סכום למשיכה"
        }
    }

    /**
     * Shows text that comes from the view model, then moves focus to the button bar.
     */
    private fun showOwnerExtraText(text: String) {
        mExtraText.text = text
        mExtraText.visible()
        mButtonsView.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUSED)
        mButtonsView.requestFocus()
    }

    override fun conditionSatisfied(): Boolean = amountValidation()

    /**
     * Resets to the presets: clears the selection, hides the manual group, disables Next, sets the
     * field to "0", shows the list and unmarks every item. swapViews reuses it with null.
     */
    override fun cleanStepOnBack(populate: WithdrawMoneyNoCardPopulate?) {
        mButtonSelected = -1
        mGroup.gone()
        disableLeftButton()
        mButtonsView.disableLeftButtonClick()
        mAmount.setText("0")
        mAmountList.visible()
        mAdapter.mItems.forEach {
            it.isSelected = false
        }
        mAdapter.notifyDataSetChanged()
    }

    /**
     * Restores the amount of a prior request. Each option's text, minus its first character, is
     * compared with the formatted amount, and a match marks that preset. Without a match, the
     * amount goes into the manual field. Validation then runs on the matched amount or on the
     * parsed field value, and Next is enabled in both cases.
     */
    private fun handelDuplicateWithdraw(item: WithdrawalRequestDetailsItem) {
        mEventAmount = item.eventAmount.toInt()
        var withinButtons = false
        mAdapter.mItems.forEach {
            val buttonNumber = it.text.substring(1)
            if (buttonNumber == item.eventAmount.toString().formatNumbers()) {
                it.isSelected = true
                mAdapter.notifyDataSetChanged()
                withinButtons = true
            }
        }

        if (!withinButtons) {
            // swapViews toggles, so it runs only while the preset list shows; manual entry that
            // already shows is kept.
            if (mAmountList.isShown) swapViews()
            mAmount.startState = false
            mAmount.setText(item.eventAmount.toString().formatNumbers())
        }

        mProductMaxAmount?.minAmount?.let { min ->
            mViewModel.amountValidation(
                if (withinButtons) mEventAmount else mAmount.getMoneyValue().toInt(),
                mMaxAmount,
                min.toInt(),
                mActivityTypeCode,
                getString(R.string.nis_symbol),
                mMultiplesValue,
                mMaxAmountFromServer
            )
        }
        mButtonsView.enableLeftButton()
        mButtonsView.enableLeftButtonClick()
    }

    /**
     * A non-empty slot1 reports the "for another" screen and event, then returns early. Otherwise
     * the "myself" screen and event are reported. Both custom events go to Firebase.
     */
    override fun reportToAnalytic() {
        getPopulatorLiveData()?.value?.slot1?.let {
            if (it.isNotEmpty()) {
                activity?.let { fragmentActivity ->
                    Analytic.reportScreenViewEvent(
                        "cash_withdrawal_for_another_step3",
                        fragmentActivity
                    )
                }
                Analytic.reportCustomEvent(
                    CASH_WITHDRAWL_FOR_ANOTHER_STEP3_PAIR,
                    Analytic.AnalyticCustomEventProvider.Firebase
                )
                return
            }
        }
        activity?.let {
            Analytic.reportScreenViewEvent(
                "cash_withdrawal_myself_step2", it
            )
        }
        Analytic.reportCustomEvent(
            CASH_WITHDRAWL_MONEY_STEP2_MY_SELF_PAIR,
            Analytic.AnalyticCustomEventProvider.Firebase
        )
    }

    /**
     * Must run before any other init step, since every field set here is lateinit.
     */
    private fun findViews(view: View) {
        view.let {
            mAccountBalanceView =
                it.findViewById(R.id.withdraw_money_no_card_new_step1_account_balance)
            mFlowNavigationView =
                it.findViewById(R.id.withdraw_money_no_card_new_step1_navigator)
            mAmountList =
                it.findViewById(R.id.withdraw_money_no_card_new_step1_amount_list)
            mButtonsView =
                it.findViewById(R.id.withdraw_money_no_card_new_step1_buttons_view)
            mGroup =
                it.findViewById(R.id.withdraw_money_no_card_new_step1_group)
            mAmount =
                it.findViewById(R.id.withdraw_money_no_card_new_step1_amount)
            mCancelBtn =
                it.findViewById(R.id.withdraw_money_no_card_new_step1_back_btn)
            mExtraText =
                it.findViewById(R.id.withdraw_money_no_card_new_step1_Extra_text)
            mSpacer = it.findViewById(R.id.withdraw_money_no_card_new_step1_spacer)
            mHeader = it.findViewById(R.id.withdraw_money_no_card_new_step1_header)
            mScroll = it.findViewById(R.id.withdraw_money_no_card_new_step1_scroll)
        }
    }
    /**
     * Links the amount field to the scroll view so it can still be reached when the keyboard
     * opens.
     */
    private fun initScrollsEditTexts() {
        mAmount.registerEditTextToKeyboardFixScroller(mScroll)
    }

    /**
     * Adjust-resize makes the window shrink for the keyboard, which works together with the scroll
     * registration above.
     */
    override fun stepConfiguration() {
        activity?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
    }
}
