/*
 * Runs the first step of a withdrawal flow, where the user enters an amount and picks a date
 * before moving on. initView wires the views and throttled click streams, and leaves the next
 * button and date picker disabled. observe sends view-model states to initData, showError or
 * focusOnView. initData stores the response, enables input, finds the full and partial withdrawal
 * types and subscribes amount validation. conditionSatisfied and collectData then share
 * mEventWithdrawalAmount to check the amount and build the step-two request body.
 */
package com.branotec.bl.features.flows.peri.steps

import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatTextView

import com.soltefen.mobile.Glassbox
import com.jakewharton.rxbinding2.view.RxView
import com.branotec.bl.R
import com.branotec.bl.data.StaticDataManager
import com.branotec.bl.features.flows.common.layoutComponents.BaseVMFlowFragment
import com.branotec.bl.features.flows.common.view.FlowNavigationView
import com.branotec.bl.features.flows.peri.viewmodel.PeriState
import com.branotec.bl.features.flows.peri.viewmodel.WithdrawalStep1VM
import com.branotec.bl.model.pullpullatur.PeriPopulate
import com.branotec.bl.model.request.peri.PeriWithdrawalBodyStep2
import com.branotec.bl.model.response.peri.PeriWithdrawalStep1Response
import com.branotec.bl.model.response.peri.PeriWithdrawalTypes
import com.branotec.networkmanager.Constants
import com.branotec.utils.extenssion.dateFormat
import com.branotec.utils.extenssion.findAndReplace
import com.branotec.utils.extenssion.formatCurrencyWithDoubleZero
import com.branotec.utils.extenssion.formatNumbers
import com.branotec.utils.extenssion.gone
import com.branotec.utils.extenssion.hideKeyboard
import com.branotec.utils.extenssion.showKeyboard
import com.branotec.utils.extenssion.todayDate
import com.branotec.utils.extenssion.visible
import com.branotec.utils.model.InfoHeaderModel
import com.branotec.utils.widgets.BaseEditText
import com.branotec.utils.widgets.CurrencyEditText
import com.branotec.utils.widgets.DateCalenderDialog
import com.branotec.utils.widgets.ExpandableLayoutWithTitle
import com.branotec.utils.widgets.accessibility.ClickableLinearLayout
import com.branotec.utils.widgets.view.AccountBalanceView
import com.branotec.utils.widgets.view.BottomBarView
import com.branotec.utils.widgets.view.config.BottomButtonConfig
import com.branotec.utils.widgets.view.config.BottomConfig
import com.branotec.utils.widgets.view.config.InfoHeaderConfig

import java.math.BigDecimal
import java.util.concurrent.TimeUnit

class PeriWithdrawalStep1 : BaseVMFlowFragment<PeriPopulate, WithdrawalStep1VM>(WithdrawalStep1VM::class.java) {

    /**
     * Amount input; its moneyValue is compared against mEventWithdrawalAmount both when validating
     * and when choosing between full and partial withdrawal types.
     */
    private lateinit var mHowMuch: CurrencyEditText
    lateinit var mWhen: BaseEditText
    private lateinit var mExpandableTextWithTitle: ExpandableLayoutWithTitle
    private lateinit var mButtonsView: BottomBarView
    private lateinit var mButtonConfig: BottomConfig
    private lateinit var mAccountBalanceView: AccountBalanceView
    private lateinit var mFlowNavigationView: FlowNavigationView
    private lateinit var mAllAmountButton: AppCompatButton
    private lateinit var mInfoHeaderConfig: InfoHeaderConfig
    private lateinit var mPartiallyEnableTitle: AppCompatTextView

    /**
     * Validity date in dd.MM.yy, filled by initData; while still empty, no picked date can match
     * it, so the picker always writes the plain date.
     */
    var mTodayDateFormat = ""
    lateinit var mDatePickerBtn: ClickableLinearLayout
    /**
     * Set in initData from the type whose amountEntrySwitch is "2"; if several types match, the
     * last one wins.
     */
    private var mActivityTypeCodeFull: String = ""
    private var mActivityTypeCodePartial: String = ""
    /**
     * Both flags only ever change to true; the all-amount button is shown only when both are set.
     */
    private var mCanPartiallyWithdrawalEnabled = false
    private var mWithdrawalFullAmountEnabled = false
    private var mWithdrawalPeriName: String? = ""
    /**
     * Parsed with BigDecimal wherever it is used; before a response arrives it stays "0", so every
     * positive amount counts as over the maximum.
     */
    private var mEventWithdrawalAmount = "0"
    /**
     * Taken from productFreeText, or empty when the response is null; passed into the step-two
     * body and into periNickname.
     */
    private var mNickname: String = ""

    override fun initView(view: View) {
        super.initView(view)
        mFlowNavigationView = view.findViewById(R.id.periWithdrawalFloating)
        mDatePickerBtn = view.findViewById(R.id.periWithdrawalCalenderCover)
        mHowMuch = view.findViewById(R.id.periWithdrawalHowMuch)
        mWhen = view.findViewById(R.id.periWithdrawalWhen)
        mExpandableTextWithTitle = view.findViewById(R.id.periWithdrawalAttention)
        mButtonsView = view.findViewById(R.id.periWithdrawalButtonsView)
        mAccountBalanceView = view.findViewById(R.id.periWithdrawalHeader)
        mAllAmountButton = view.findViewById(R.id.periWithdrawalAllAmount)
        mPartiallyEnableTitle = view.findViewById(R.id.periWithdrawalNoPartiallyTitle)
        mAllAmountButton.apply {
            text = StaticDataManager.getStaticText(7054)
            isEnabled = true
        }
        // throttleFirst drops repeated taps within BUTTON_DURATION ms; the formatted full amount
        // written here fires the text-change stream that initData subscribes to
        // validateAmountView.
        val allAmountDisposable = RxView.clicks(mAllAmountButton)
            .throttleFirst(Constants.BUTTON_DURATION.toLong(), TimeUnit.MILLISECONDS)
            .subscribe {
                mHowMuch.mEditText.setText(mEventWithdrawalAmount.formatNumbers())
            }
        mHowMuch.setInitialHint(StaticDataManager.getStaticText(2687))
        mWhen.setHint(StaticDataManager.getStaticText(2690))
        // The date field cannot be typed in, so the date can only change through the picker cover,
        // whose content description accessibility reads instead of the hidden children.
        mWhen.mEditText.isEnabled = false
        mWhen.showClearBtn(false)
        mWhen.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
        // The next button starts disabled and is enabled with animation only in initData, so the
        // user cannot proceed before the response is handled.
        mButtonConfig = BottomConfig(
            BottomButtonConfig.Builder().setText(StaticDataManager.getStaticText(3))
                .setBehaviourStates(BottomButtonConfig.BottomBehaviourStates.DISABLED)
                .setButtonSize(BottomButtonConfig.ButtonSize.BIG_200)
                .setBottomAction(BottomButtonConfig.BottomAction.NEXT).build())
        mButtonsView.setBottomConfig(mButtonConfig)
        mButtonsView.setMLeftClicked { mClickButtons?.onProceed() }
        mDatePickerBtn.contentDescription = StaticDataManager.getStaticText(2690) +
                getString(R.string.accessibility_chosen) + "dd.MM.yy".todayDate()

        mBaseCompositeDisposable.apply {
            // The dialog returns dd.MM.yyyy, which is shortened to dd.MM.yy so it can be compared
            // with mTodayDateFormat.
            val whenDateDisposable = RxView.clicks(mDatePickerBtn)
                .throttleFirst(Constants.BUTTON_DURATION.toLong(), TimeUnit.MILLISECONDS)
                .subscribe {
                    this@PeriWithdrawalStep1.hideKeyboard()
                    context?.run {
                        DateCalenderDialog(lifecycle).show(this) {
                            val str =
                                it.dateFormat("dd.MM.yyyy", "dd.MM.yy")
                            // Choosing the validity date itself shows the same substituted static
                            // text initData writes; collectData later strips
                            // R.string.peri_withdrawal_today before parsing the text back to a
                            // date.
                            if (mTodayDateFormat==str) mWhen.mEditText.setText(StaticDataManager.getStaticText(7102).findAndReplace(mTodayDateFormat))
                            else mWhen.mEditText.setText(str)
                            mDatePickerBtn.contentDescription = StaticDataManager.getStaticText(2690) +
                                    getString(R.string.accessibility_chosen) + str
                        }
                    }

                }
            val howmuchKeyDisposable = mHowMuch.onEnterKeyEvent.subscribe {
                this@PeriWithdrawalStep1.hideKeyboard()
            }
            // Stays disabled until initData or a SetFocus state with code 5, 6 or 103 enables it.
            mDatePickerBtn.isEnabled = false
            addAll(whenDateDisposable, howmuchKeyDisposable, allAmountDisposable)
        }

        initNavigation()

        Glassbox.disableViewSensitivity(mHowMuch.mEditText)
        Glassbox.disableViewSensitivity(mWhen.mEditText)
    }

    override fun getLayout(): Int {
        return R.layout.fragment_peri_withdrawal_step1
    }

    override fun observe() {
        // Only Error, SuccessWithdrawalStep1 and SetFocus are acted on; every other PeriState is
        // ignored.
        mViewModel.mLiveData.observe(this, {
            when (it) {
                is PeriState.Error -> {
                    showError()
                }
                is PeriState.SuccessWithdrawalStep1 -> {
                    initData(it.data)
                }
                is PeriState.SetFocus -> {
                    focusOnView(it.data)
                }
                else -> {}
            }
        })
    }

    private fun initData(repsponse: PeriWithdrawalStep1Response?) {
        // collectData reads withdrawalDepositTypes back from this stored response; if the
        // populator value is null nothing is stored, and collectData finds no types.
        getPopulatorLiveData()?.value?.periWithdrawalStep1Response =
            repsponse
        // Button and picker are enabled even when the response is null, though the rest of the
        // setup below is then skipped.
        mButtonsView.enableLeftButtonWithAnimation()
        mDatePickerBtn.isEnabled = true
        repsponse?.let { data ->
            mEventWithdrawalAmount = data.eventWithdrawalAmount
            for (type in data.withdrawalDepositTypes) {
                if (type.amountEntrySwitch == "2") {
                    mWithdrawalFullAmountEnabled = true
                    mActivityTypeCodeFull = type.activityTypeCode.toString()
                }

                if (type.amountEntrySwitch == "1") {
                    mCanPartiallyWithdrawalEnabled = true
                    mActivityTypeCodePartial = type.activityTypeCode.toString()
                }
            }
            // Example: types with switches "1" and "2" show the button; only "1" hides it, leaving
            // partial entry alone.
            if (mCanPartiallyWithdrawalEnabled && mWithdrawalFullAmountEnabled) {
                mAllAmountButton.visible()
            } else {
                mAllAmountButton.gone()
            }

            mPartiallyEnableTitle.visible()
            mPartiallyEnableTitle.text = StaticDataManager.getStaticText(7114)
            mHowMuch.enable()
            requireActivity().showKeyboard(mHowMuch.mEditText)

            mBaseCompositeDisposable.apply {
                val amountDisposable =
                    mHowMuch.mOnTextChanged.subscribe {
                        validateAmountView()
                    }
                val amountFocusLoseDisposable =
                    mHowMuch.onCloseKeyBoardByBack.subscribe {
                        handleStartState()
                    }
                val amountOnEnterKeyDisposable =
                    mHowMuch.onEnterKeyEvent.subscribe {
                        handleStartState()
                    }
                addAll(amountDisposable, amountFocusLoseDisposable, amountOnEnterKeyDisposable)
            }

            mExpandableTextWithTitle.clearContent()
            mExpandableTextWithTitle.setTitle(StaticDataManager.getStaticText(75))
            // The inflated item_text_layout root is cast to TextView; its padding is in raw pixels
            // while its text size is in dip.
            mExpandableTextWithTitle.addView(LayoutInflater.from(context).inflate(R.layout.item_text_layout, null).apply {
                this as TextView
                this.text = data.getFullMessage()
                setPadding(0, 12, 0, 0)
                setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15f)
            })

            // Converts validityDate from yyyyMMdd to the dd.MM.yy form the picker callback
            // produces, so the two can be compared as strings.
            mTodayDateFormat = data.validityDate.dateFormat("yyyyMMdd", "dd.MM.yy")
            mWhen.mEditText.setText(StaticDataManager.getStaticText(7102).findAndReplace(mTodayDateFormat))
            mWithdrawalPeriName = data.productFreeText
            setHeader(data)
        }
        // Kept outside the let so a null response still resets the nickname to an empty string.
        mNickname = repsponse?.productFreeText ?: ""
    }

    private fun handleStartState() {
        if (mHowMuch.text == "")
            mHowMuch.setText("0")
    }

    /**
     * The Boolean result of conditionSatisfied is ignored here; the call is made only for the
     * error it may show.
     */
    private fun validateAmountView() {
        conditionSatisfied()

        val totalAmount = BigDecimal(mEventWithdrawalAmount)
        // the all-amount button is disabled while the full amount is entered
        if (totalAmount.compareTo(mHowMuch.moneyValue) == 0) {
            mAllAmountButton.isEnabled = false
            mHowMuch.setBottomText(StaticDataManager.getStaticText(7101))
        } else {
            mAllAmountButton.isEnabled = true
            mHowMuch.setBottomText("")
        }
    }

    private fun setHeader(repsponse: PeriWithdrawalStep1Response) {
        mInfoHeaderConfig = InfoHeaderConfig.Builder()
            .setSlotOne(
                InfoHeaderModel(
                    StaticDataManager.getStaticText(7113),
                    repsponse.eventWithdrawalAmount ?: ""
                )
            )
            .setSlotTwo(
                InfoHeaderModel(
                    StaticDataManager.getStaticText(7107),
                    repsponse.revaluedTotalAmount ?: ""
                )
            )
            .build()
        mAccountBalanceView.applyConfig(mInfoHeaderConfig)

        // With no product text, the navigation shows one static title at index 0; otherwise the
        // product text is shown and also stored as slot1.
        if (repsponse.productFreeText.isNullOrEmpty()) {
            StaticDataManager.getStaticText(2674)?.let {
                mFlowNavigationView.setItemsWithSelectiveIndexAnimation(
                    mutableListOf(
                        it
                    ), 0
                )
            }
        } else {
            repsponse.productFreeText?.let {
                getPopulatorLiveData()?.value?.slot1 = it
                mFlowNavigationView.setItemsWithSelectiveIndexAnimation(
                    mutableListOf(
                        it
                    ), 0
                )
            }
        }
    }

    private fun initNavigation() {
        // Registering the navigation view as a lifecycle observer lets it follow the fragment's
        // lifecycle; its click steps the flow back.
        lifecycle.addObserver(mFlowNavigationView)
        mFlowNavigationView.mClicks = {
            mClickButtons?.onBack()
        }
    }

    private fun showError() {
        showErrorOnCurrentScreen()
    }

    /**
     * Checks the maximum first, then the minimum. Example with event amount 500: 600 gives the
     * over-maximum error, 0.50 gives the minimum error, and 500 or 200 passes.
     */
    override fun conditionSatisfied(): Boolean {
        val moneyValueString = mHowMuch.moneyValue
        return when {
            moneyValueString > BigDecimal(mEventWithdrawalAmount) -> {
                showEditError(StaticDataManager.getStaticText(7116).findAndReplace(mEventWithdrawalAmount.formatCurrencyWithDoubleZero()))
                false
            }
            mHowMuch.moneyValue < BigDecimal.ONE -> {
                showEditError(StaticDataManager.getStaticText(7051).findAndReplace("1".formatCurrencyWithDoubleZero()))
                false
            }
            else -> true
        }
    }

    /**
     * The error is set 200 ms later on the view's queue, while readAccessibilityText runs at once,
     * before the new error is in place.
     */
    private fun showEditError(errorText : String) {
        mHowMuch.postDelayed({
            mHowMuch.setError(errorText)
        }, 200)
        mHowMuch.readAccessibilityText()
    }

    /**
     * Re-applies a step-two amount error on return; errorString "52" also puts focus and the
     * keyboard back on the amount field.
     */
    override fun populate(populate: PeriPopulate?) {
        populate?.step2AmountError?.let {
            mHowMuch.setError(it)
        }
        if(populate?.errorString.equals("52")){
            mHowMuch.requestFocus()
            activity?.let {
                it.showKeyboard(mHowMuch.mEditText)
            }
        }


    }

    /**
     * Chooses the full type when the amount equals mEventWithdrawalAmount, and the partial type
     * otherwise. Example with event amount 500: entering 500 takes switch "2", entering 300 takes
     * switch "1".
     */
    override fun collectData(populate: PeriPopulate) {
        populate?.let {data->
            data.withdrawalAmount = mHowMuch.moneyValueString
            data.withdrawalDate = mWhen.text.trim().toString()
            var partialWithdraw: PeriWithdrawalTypes? = null
            var fullWithdraw: PeriWithdrawalTypes? = null
            // Re-scans the stored response rather than using the codes saved in initData; the last
            // type with each switch wins.
            data.periWithdrawalStep1Response?.withdrawalDepositTypes?.forEach {
                if(it.amountEntrySwitch == "1"){
                    partialWithdraw = it
                }
                if(it.amountEntrySwitch== "2"){
                    fullWithdraw = it
                }
            }
            val moneyStepTwo: BigDecimal = mHowMuch.moneyValue
            var activityTypeCode: String? = ""
            var amountEntrySwitch: String? = ""
            if (moneyStepTwo.compareTo(BigDecimal(mEventWithdrawalAmount)) == 0) {
                amountEntrySwitch = fullWithdraw?.amountEntrySwitch
                activityTypeCode = fullWithdraw?.activityTypeCode
            } else {
                amountEntrySwitch = partialWithdraw?.amountEntrySwitch
                activityTypeCode = partialWithdraw?.activityTypeCode
            }

            // The request body gets the date in yyyyMMdd, while withdrawalDate and slot3 keep the
            // displayed text.
            val withdrawalDate =  mWhen.mEditText.text.toString().replace(getString(R.string.peri_withdrawal_today),"").dateFormat("dd.MM.yy","yyyyMMdd")
            // When the chosen type is missing from the response, no body is built and only the
            // amount and date set above remain.
            if(activityTypeCode != null && amountEntrySwitch != null){

                data.withdrawalAmount = mHowMuch.moneyValueString
                data.withdrawalDate = mWhen.text.trim().toString()
                data.periWithdrawalBodyStep2 = PeriWithdrawalBodyStep2(activityTypeCode,
                    mHowMuch.moneyValueString, amountEntrySwitch,  withdrawalDate,  mNickname)

                data.amountEntrySwitch = amountEntrySwitch

                // slot2 holds the plain BigDecimal text, not the formatted currency string.
                data.slot2 = mHowMuch.moneyValue.toString()
                data.slot3 = mWhen.text.trim().toString()
            }

        }
        // Set even when no step-two body could be built.
        populate?.periNickname = mNickname
    }

    /**
     * Codes 5, 6 and 103 re-enable the date picker and open it; codes 44, 45, 54 and 116 end the
     * wizard; any other code does nothing.
     */
    private fun focusOnView(type: String) {
        when (type) {
            "5", "6", "103" -> {
                mDatePickerBtn.isEnabled = true
                mDatePickerBtn.performClick()
            }
            "44", "45", "54", "116"->{
                mClickButtons?.finishWizrd()
            }
            else -> {
            }
        }
    }
}
