/*
 * Collects a date and a phone number for one step of a no-card withdrawal flow, using a shared
 * WithdrawMoneyNoCardPopulate object that moves between steps. The date field is never typed into:
 * a cover button over it opens a calendar dialog, and the chosen date is written back into the
 * field. populate decides from activityTypeCode, and from eventAmount compared with maxAmount,
 * which header, navigation titles and phone or code views appear. The view model pushes phone,
 * date and duplicate-withdrawal states through observe. When the flow moves on, conditionSatisfied
 * checks the phone and collectData copies both fields into the populate object and its
 * confirmRequest.
 */
package com.branotec.bl.features.flows.withdrawMoneyNoCard.steps

import android.view.View
import android.view.WindowManager
import android.widget.Button

import androidx.appcompat.widget.AppCompatTextView
import androidx.core.widget.NestedScrollView

import com.jakewharton.rxbinding2.view.RxView
import com.branotec.bl.Analytic
import com.branotec.bl.R
import com.branotec.bl.data.StaticDataManager
import com.branotec.bl.features.flows.common.layoutComponents.BaseVMFlowFragment
import com.branotec.bl.features.flows.common.view.FlowNavigationView
import com.branotec.bl.features.flows.withdrawMoneyNoCard.marketing.CASH_WITHDRAWL_FOR_ANOTHER_STEP4_PAIR
import com.branotec.bl.features.flows.withdrawMoneyNoCard.viewModel.WithdrawMoney3VM
import com.branotec.bl.features.flows.withdrawMoneyNoCard.viewModel.WithdrawMoneyState
import com.branotec.bl.model.pullpullatur.WithdrawMoneyNoCardPopulate
import com.branotec.bl.model.response.withdrawMoneyNoCard.WithdrawalRequestDetailsItem
import com.branotec.networkmanager.Constants
import com.branotec.utils.ValidationUtils
import com.branotec.utils.extenssion.dateFormat
import com.branotec.utils.extenssion.hideKeyboard
import com.branotec.utils.extenssion.invisible
import com.branotec.utils.extenssion.isVisible
import com.branotec.utils.extenssion.visible
import com.branotec.utils.widgets.BaseEditText
import com.branotec.utils.widgets.DateCalenderDialog
import com.branotec.utils.widgets.PhoneEditText
import com.branotec.utils.widgets.view.BottomBarView
import com.branotec.utils.widgets.view.UpperGreyHeader
import com.branotec.utils.widgets.view.config.BottomButtonConfig
import com.branotec.utils.widgets.view.config.BottomConfig

import java.util.ArrayList
import java.util.concurrent.TimeUnit

class WithdrawMoneyStep3 : BaseVMFlowFragment<WithdrawMoneyNoCardPopulate, WithdrawMoney3VM>(WithdrawMoney3VM::class.java) {

    private lateinit var mUpperGreyHeader: UpperGreyHeader
    private lateinit var mFlowNavigationView: FlowNavigationView
    private lateinit var mScroll: NestedScrollView
    /**
     * Date field. populate disables its EditText, so its text only arrives from the calendar
     * dialog or the RetrieveDate state.
     */
    lateinit var mWhenET: BaseEditText
    private lateinit var mPhoneET: PhoneEditText
    /**
     * Button laid over the date field. Its clicks open the calendar, and its contentDescription
     * carries the field text, hint and static text 22 for accessibility.
     */
    lateinit var mCover: Button
    private lateinit var mCode1Text: AppCompatTextView
    private lateinit var mCode2Text: AppCompatTextView
    private lateinit var mButtonConfig: BottomConfig
    private lateinit var mButtonsView: BottomBarView
    /**
     * Starts true and is only recomputed in conditionSatisfied while the phone field is enabled
     * and visible; otherwise the last stored value is returned.
     */
    private var mIsPhoneNumberValid = true
    /**
     * Stays -1 until populate copies activityTypeCode. The navigation click handler reads it at
     * click time, so a click before populate runs goes back.
     */
    private var mActivityTypeCode = -1

    override fun getLayout(): Int {
        return R.layout.fragment_withdraw_money_new_step3
    }

    override fun initView(view: View) {
        super.initView(view)
        // Must run first, because every later init call reads the lateinit views assigned here.
        findViews(view)

        initBtnLogic()

        mWhenET.showClearBtn(false)

        initDatePicker()

        initViewText()

        initPhoneEnterValidation()

        initNavigation()

        initScrollsEditTexts()

        // The same description string is rebuilt in initDatePicker and initDate whenever the date
        // text changes.
        mCover.contentDescription = "${mWhenET.getText()}${mWhenET.getHint()}${StaticDataManager.getStaticText(22)}"
    }

    private fun initViewText() {
        mWhenET.setHint(StaticDataManager.getStaticText(1211))
        mWhenET.setBottomText(StaticDataManager.getStaticText(1212))
        mCode1Text.setText(StaticDataManager.getStaticText(1210))
        mCode2Text.setText(StaticDataManager.getStaticText(1251))
        mPhoneET.setHint(StaticDataManager.getStaticText(1252))
        mPhoneET.setTextFilter(StaticDataManager.getStaticText(373))

    }

    private fun initDatePicker() {
        // throttleFirst drops further clicks within Constants.BUTTON_DURATION milliseconds of the
        // first, so a burst of taps opens one dialog. The subscription is held in
        // mBaseCompositeDisposable.
        mBaseCompositeDisposable.add(RxView.clicks(mCover).throttleFirst(Constants.BUTTON_DURATION.toLong(), TimeUnit.MILLISECONDS).subscribe {
            hideKeyboard()
            DateCalenderDialog(lifecycle).show(requireContext(), -47450) {
                // The picked date is shortened from dd.MM.yyyy to dd.MM.yy, e.g. 05.03.1990
                // becomes 05.03.90, the form collectData later parses.
                mWhenET.mEditText.setText(it.dateFormat("dd.MM.yyyy", "dd.MM.yy"))
                mCover.contentDescription = "${mWhenET.getText()}${mWhenET.getHint()}${StaticDataManager.getStaticText(22)}"
            }

        })
    }

    private fun initPhoneEnterValidation() {
        // The Enter key on the phone field only hides the keyboard; it does not move the flow
        // forward.
        mBaseCompositeDisposable.add(mPhoneET.getOnEnterKeyEvent().subscribe {
            hideKeyboard()
        })
    }

    override fun observe() {
        // Each handled state fills one field. Any other WithdrawMoneyState is ignored by this
        // step.
        mViewModel.mLiveData.observe(this, {
            when (it) {
                is WithdrawMoneyState.RetrievePhone -> {
                    initPhones(it.data)
                }
                is WithdrawMoneyState.RetrieveDate -> {
                    initDate(it.data)
                }
                is WithdrawMoneyState.HandleDuplicateWithdraw -> {
                    handelDuplicateWithdraw(it.data)
                }
                else -> {}
            }
        })
    }

    private fun initNavigation() {

        lifecycle.addObserver(mFlowNavigationView)

        // Index clicks map to goToStep(0) or goToStep(1) only for code 1402, where up to two
        // titles are shown; for every other code any click goes back.
        mFlowNavigationView.mClicks = {
            if (mActivityTypeCode == 1402) {
                when (it) {
                    0 -> {
                        mClickButtons?.goToStep(0)
                    }
                    1 -> {
                        mClickButtons?.goToStep(1)
                    }
                    else -> {}
                }
            } else {
                mClickButtons?.onBack()
            }

        }
    }


    override fun populate(populate: WithdrawMoneyNoCardPopulate?) {
        populate?.apply {
            val titleArray = ArrayList<String>()
            mActivityTypeCode = activityTypeCode
            mWhenET.mEditText.isEnabled = false
            // 1402 is a withdrawal for another person
            if (activityTypeCode == 1402) {
                slot1?.let { item1 -> titleArray.add(item1) }
                slot2?.let { item2 -> titleArray.add(item2) }
                // Here slot1 and slot2 are added when not null, with index 1 selected. Otherwise
                // only slot2 is shown at index 0, and no items are set when slot2 is null.
                mFlowNavigationView.setItemsWithSelectiveIndexAnimation(titleArray, 1)
            } else {
                slot2?.let { item2 ->
                    titleArray.add(item2)
                    mFlowNavigationView.setItemsWithSelectiveIndexAnimation(titleArray, 0)
                }
            }

            // A missing productMaxAmount or maxAmount counts as 0. Example: eventAmount 1500 with
            // maxAmount 1000 selects header text 1213 and hides the phone and code views, while
            // eventAmount 800 selects 1209.
            val maxAmount = productMaxAmount?.maxAmount ?: 0
            if (activityTypeCode != 1402)
                mUpperGreyHeader.setHeaderTitle(StaticDataManager.getStaticText(if (eventAmount > maxAmount) 1213 else 1209))
            else
                mUpperGreyHeader.setHeaderTitle(StaticDataManager.getStaticText(1209))

            if (activityTypeCode != 1402) {
                if (eventAmount > maxAmount) {
                    mCode1Text.invisible()
                    mCode2Text.invisible()
                    mPhoneET.invisible()
                } else {
                    // Within the limit the phone field is shown read-only, with input disabled and
                    // no bottom line or clear button, so conditionSatisfied skips validating it.
                    mPhoneET.setHint(StaticDataManager.getStaticText(1214))
                    mPhoneET.mEditText.isEnabled = false
                    mPhoneET.showBottomLine(false)
                    mPhoneET.showClearBtn(false)
                    mPhoneET.visible()
                    mCode1Text.visible()
                    mCode2Text.visible()
                }
            } else {
                // For 1402 the phone field keeps its enabled state and is not hidden here, so it
                // is validated before proceeding.
                mCode1Text.visible()
                mCode2Text.visible()
            }
        }
    }

    override fun collectData(populate: WithdrawMoneyNoCardPopulate) {
        populate?.apply {
            // dateCode keeps the displayed dd.MM.yy text, while birthDate gets the compact form;
            // e.g. 05.03.90 becomes 050390.
            dateCode = mWhenET.getText()
            confirmRequest?.birthDate = mWhenET.getText().dateFormat("dd.MM.yy", "ddMMyy")
            if (activityTypeCode == 1402) {
                // Needs at least a prefix and a number. Example: parts 050 and 1234567 give
                // phoneCode 050-1234567. With fewer parts, phoneCode and the beneficiary fields
                // keep their previous values.
                if (mPhoneET.phoneParts.size > 1) {
                    phoneCode = mPhoneET.phoneParts.get(0) + "-" + mPhoneET.phoneParts.get(1)
                    confirmRequest?.beneficiaryPhoneNumberPrefix = mPhoneET.phoneParts.get(0)
                    confirmRequest?.beneficiaryPhoneNumber = mPhoneET.phoneParts.get(1)
                }
            }

            // With no mobile phones the method returns before the customer's own phone is set.
            // Otherwise only the first mobile phone is used.
            if ((phoneNumbers?.mobilePhones?.size ?: 0) == 0) return

            confirmRequest?.phoneNumberPrefix = phoneNumbers?.mobilePhones?.get(0)?.phoneNumberPrefix
            confirmRequest?.phoneNumber = phoneNumbers?.mobilePhones?.get(0)?.phoneNumber

        }
    }

    private fun initPhones(string: String?) {
        mPhoneET.setText(string)

        // The spoken description joins the field hint, static text 1214 and the number that was
        // set.
        mPhoneET.contentDescription = "${mPhoneET.mEditText.hint} ${StaticDataManager.getStaticText(1214)} $string"
    }

    private fun initDate(string: String?) {
        mWhenET.mEditText.setText(string)
        mCover.contentDescription = "${mWhenET.getText()}${mWhenET.getHint()}${StaticDataManager.getStaticText(22)}"
    }

    override fun conditionSatisfied(): Boolean {
        // Validation only runs while the phone field is editable and visible. In the read-only
        // case set by populate, the previously stored result is returned.
        if (mPhoneET.mEditText.isEnabled)
            if (mPhoneET.isVisible()) {
                val phoneNumberValidation = ValidationUtils.validatePhonePrefixAndErrorCode(mPhoneET.unformattedText)
                mIsPhoneNumberValid = phoneNumberValidation.first
                if (!mIsPhoneNumberValid) {
                    // The second value of the pair is a static-text id for the error message. A
                    // valid number clears any earlier error with setError(null).
                    mPhoneET.setError(StaticDataManager.getStaticText(phoneNumberValidation.second))
                } else {
                    mPhoneET.setError(null)
                }
            }
        return mIsPhoneNumberValid
    }

    override fun cleanStepOnBack(populate: WithdrawMoneyNoCardPopulate?) {
        // Clears only the display codes this step writes. The confirmRequest fields set in
        // collectData are not reset here.
        populate?.dateCode = null
        populate?.phoneCode = null
    }

    private fun handelDuplicateWithdraw(item: WithdrawalRequestDetailsItem?) {
        // Prefills the beneficiary phone only while the field is editable, adding a leading 0 and
        // a dash; e.g. prefix 50 and number 1234567 give 050-1234567. A null item leaves the field
        // unchanged.
        if (mPhoneET.mEditText.isEnabled)
            item?.let { "0${it.beneficiaryPhoneNumberPrefix}-${it.beneficiaryPhoneNumber}" }?.let { mPhoneET.setText(it) }
    }

    override fun reportToAnalytic() {
        val populate = getPopulatorLiveData()?.value
        // Code 1402 reports the step4 screen name plus a Facebook custom event. Any other code,
        // including a missing populate, reports only the step3 screen name.
        populate?.activityTypeCode.let { activityCode ->
            if (activityCode == 1402) {
                activity?.let { context -> Analytic.reportScreenViewEvent("cash_withdrawal_for_another_step4", context) }
                Analytic.reportCustomEvent(CASH_WITHDRAWL_FOR_ANOTHER_STEP4_PAIR, Analytic.AnalyticCustomEventProvider.Facebook)
            } else {
                activity?.let { context -> Analytic.reportScreenViewEvent("cash_withdrawal_myself_step3", context) }
            }
        }
    }

    //region initLogic
    private fun initBtnLogic() {
        lifecycle.addObserver(mButtonsView)
        // A single NEXT button is configured in the ENABLED state, so proceeding is gated by
        // conditionSatisfied rather than by the button's state.
        mButtonConfig = BottomButtonConfig.Builder()
                .setText(StaticDataManager.getStaticText(3))
                .setBehaviourStates(BottomButtonConfig.BottomBehaviourStates.ENABLED)
                .setButtonSize(BottomButtonConfig.ButtonSize.BIG_200)
                .setBottomAction(BottomButtonConfig.BottomAction.NEXT).build().let {
                    BottomConfig(it)
                }
        mButtonsView.setBottomConfig(mButtonConfig)


        // The keyboard is hidden before onProceed hands control back to the flow.
        mButtonsView.setMLeftClicked {
            hideKeyboard()
            mClickButtons?.onProceed()
        }
    }

    private fun findViews(view: View) {
        mScroll = view.findViewById(R.id.withdraw_money_no_card_new_step3_scroll)
        mUpperGreyHeader = view.findViewById(R.id.withdraw_money_no_card_new_step3_header)
        mFlowNavigationView = view.findViewById(R.id.withdraw_money_no_card_new_step3_navigator)
        mWhenET = view.findViewById(R.id.withdraw_money_no_card_new_step3_when)
        mPhoneET = view.findViewById(R.id.withdraw_money_no_card_new_step3_code2_phone)
        mCover = view.findViewById(R.id.withdraw_money_no_card_new_step3_when_cover)
        mCode1Text = view.findViewById(R.id.withdraw_money_no_card_new_step3_code1_text)
        mCode2Text = view.findViewById(R.id.withdraw_money_no_card_new_step3_code2_text)
        mButtonsView = view.findViewById(R.id.withdraw_money_no_card_new_step3_buttons_view)
    }
    //endregion

    private fun initScrollsEditTexts() {

        // Lets the scroll view keep the phone field in sight when the keyboard opens. It works
        // with the ADJUST_RESIZE mode set in stepConfiguration.
        mPhoneET.registerEditTextToKeyboardFixScroller(mScroll)

    }

    override fun stepConfiguration() {
        // ADJUST_RESIZE shrinks the window above the soft keyboard instead of panning it, which
        // the scroller registration in initScrollsEditTexts depends on.
        activity?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
    }
}
