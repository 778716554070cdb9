/*
 * Runs the first step of a deposit flow: the user enters an amount, a date picked from a limited
 * calendar and an optional nickname, and the step writes them into the shared PeriPopulate.
 * initView wires the widgets and starts with the date picker and next button disabled, and observe
 * routes each view-model state to a handler. initData enables them and loads the server's minimum
 * amount, validity date and notice. populate restores earlier input and may ask for balances.
 * minDepositAmount and mInfoHeaderConfig are shared between handlers; setHeader builds the header
 * config and getBalances later patches its second slot.
 */
package com.branotec.bl.features.flows.peri.steps

import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
import android.widget.ScrollView
import android.widget.TextView
import com.soltefen.mobile.Glassbox
import com.jakewharton.rxbinding2.view.RxView
import com.branotec.bl.Analytic
import com.branotec.bl.R
import com.branotec.bl.data.StaticDataManager
import com.branotec.bl.features.flows.common.layoutComponents.BaseVMFlowFragment
import com.branotec.bl.features.flows.common.view.FlowNavigationView
import com.branotec.bl.features.flows.peri.marketing.PERI_CUSTOM_REPORT_STEP1
import com.branotec.bl.features.flows.peri.viewmodel.PeriDepositStep1VM
import com.branotec.bl.features.flows.peri.viewmodel.PeriState
import com.branotec.bl.model.pullpullatur.PeriPopulate
import com.branotec.bl.model.request.peri.PeriDepositBody
import com.branotec.bl.model.response.general.TotalBalancesResponse
import com.branotec.bl.model.response.peri.PeriDepositStep1Response
import com.branotec.bl.model.response.peri.PeriWrapperDataList
import com.branotec.networkmanager.Constants
import com.branotec.utils.extenssion.dateFormat
import com.branotec.utils.extenssion.findAndReplace
import com.branotec.utils.extenssion.formatCurrency
import com.branotec.utils.extenssion.formatToPattern
import com.branotec.utils.extenssion.getCalendar
import com.branotec.utils.extenssion.getDaysBetweenTwoDates
import com.branotec.utils.extenssion.getPastOrFutureDateByDays
import com.branotec.utils.extenssion.gone
import com.branotec.utils.extenssion.hideKeyboard
import com.branotec.utils.extenssion.parseToDate
import com.branotec.utils.extenssion.showKeyboard
import com.branotec.utils.extenssion.todayDate
import com.branotec.utils.model.InfoHeaderModel
import com.branotec.utils.widgets.BaseEditText
import com.branotec.utils.widgets.CurrencyEditText
import com.branotec.utils.widgets.DateCalenderDialog
import com.branotec.utils.widgets.ExpandableLayoutWithTitle
import com.branotec.utils.widgets.FilterTypes
import com.branotec.utils.widgets.accessibility.ClickableLinearLayout
import com.branotec.utils.widgets.view.AccountBalanceView
import com.branotec.utils.widgets.view.BottomBarView
import com.branotec.utils.widgets.view.config.BottomButtonConfig
import com.branotec.utils.widgets.view.config.BottomConfig
import com.branotec.utils.widgets.view.config.InfoHeaderConfig
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import java.math.BigDecimal
import java.util.Calendar
import java.util.concurrent.TimeUnit

class PeriDepositStep1 : BaseVMFlowFragment<PeriPopulate, PeriDepositStep1VM>(PeriDepositStep1VM::class.java) {

    /**
     * Disabled at the end of initView. Enabled again only by initData or by a date error code in
     * focusOnView, so the calendar cannot open before step data arrives.
     */
    lateinit var mDatePickerBtn: ClickableLinearLayout

    /**
     * Holds the date as dd.MM.yy text. Its inner editor is disabled, so the value comes only from
     * the picker, initData or populate. collectData converts it to yyyyMMdd.
     */
    lateinit var mWhen: BaseEditText
    private lateinit var mHowMuch: CurrencyEditText
    private lateinit var mButtonsView: BottomBarView
    private lateinit var mAccountBalanceView: AccountBalanceView
    private lateinit var mNicknameView: BaseEditText
    private lateinit var mButtonConfig: BottomConfig
    private lateinit var mExpandableTextWithTitle: ExpandableLayoutWithTitle
    private lateinit var mFlowNavigationView: FlowNavigationView
    private lateinit var mScrollView: ScrollView
    private var mInfoHeaderConfig: InfoHeaderConfig? = null


    /**
     * Defaults to 1 until initData replaces it with the server's minimum. The bottom hint, the
     * error text and conditionSatisfied all read it.
     */
    private var minDepositAmount = 1

    /**
     * With resize mode the keyboard shrinks the layout instead of covering the fields.
     */
    override fun stepConfiguration() {
        activity?.let { it.window.setSoftInputMode(SOFT_INPUT_ADJUST_RESIZE) }
    }

    override fun initView(view: View) {
        super.initView(view)

        mDatePickerBtn =
                view.findViewById(R.id.periDepositStep1WhenCalenderCover) as ClickableLinearLayout
        mHowMuch = view.findViewById(R.id.periDepositStep1HowMuch) as CurrencyEditText
        mHowMuch.mEditText.id = R.id.peri_step_1_how_much
        mWhen = view.findViewById(R.id.periDepositStep1When) as BaseEditText
        mButtonsView = view.findViewById(R.id.periDepositButtonsView)
        lifecycle.addObserver(mButtonsView)
        mAccountBalanceView = view.findViewById(R.id.periDepositHeader)
        mNicknameView = view.findViewById(R.id.periDepositStep1Nickname)
        mExpandableTextWithTitle = view.findViewById(R.id.periDepositStep1Attention)
        mFlowNavigationView = view.findViewById(R.id.periDepositHeaderFloating)
        mScrollView = view.findViewById(R.id.peri_step_1_scroll)

        mHowMuch.setInitialHint(StaticDataManager.getStaticText(2688))
        mWhen.setHint(StaticDataManager.getStaticText(2689))
        // The date text cannot be typed and is hidden from accessibility; the cover layout carries
        // the spoken description instead.
        mWhen.mEditText.setEnabled(false)
        mWhen.showClearBtn(false)
        mWhen.setWidgetImportantForAccessibility(false)
        mWhen.registerEditTextToKeyboardFixScroller(mScrollView)
        mWhen.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS)
        // Nicknames are limited to 25 characters and the special-characters filter.
        mNicknameView.setFilter(arrayOf(FilterTypes.DisableSpecialCharsFilter, FilterTypes.LengthFilter(25)))

        Glassbox.disableViewSensitivity(mHowMuch.mEditText)
        Glassbox.disableViewSensitivity(mWhen.mEditText)
        Glassbox.disableViewSensitivity(mExpandableTextWithTitle)

        // The next button starts DISABLED and is enabled only once initData or populate runs.
        mButtonConfig = BottomConfig(
            BottomButtonConfig.Builder().setText(StaticDataManager.getStaticText(3))
                .setBehaviourStates(BottomButtonConfig.BottomBehaviourStates.DISABLED)
                .setButtonSize(BottomButtonConfig.ButtonSize.BIG_200)
                .setBottomAction(BottomButtonConfig.BottomAction.NEXT)
                .build()
        )

        mButtonsView.setBottomConfig(mButtonConfig)

        // The calendar allows the rest of this month plus the whole next month
        val calendar: Calendar = getCalendar()
        val daysInMonth = calendar.getActualMaximum(Calendar.DAY_OF_MONTH)
        val todayDayInMonth = calendar.get(Calendar.DAY_OF_MONTH)
        val daysLeftInMonth = daysInMonth - todayDayInMonth
        // Example: on day 20 of a 30-day month, with 31 days next month, the range is 10 + 31 =
        // 41. Month lengths come from getActualMaximum, so a short next month still counts
        // correctly.
        calendar.add(Calendar.MONTH, 1)
        val daysNextMonth = calendar.getActualMaximum(Calendar.DAY_OF_MONTH)
        val amountOfDaysCalender = daysLeftInMonth + daysNextMonth

        mBaseCompositeDisposable.add(
            RxView.clicks(mDatePickerBtn)
                .throttleFirst(Constants.BUTTON_DURATION.toLong(), TimeUnit.MILLISECONDS)
                .subscribe {
                    hideKeyboard()
                    val dialog = DateCalenderDialog(lifecycle)
                    dialog.show(
                        requireContext(), amountOfDaysCalender, true
                    ) { date ->

                        val parsedDate = date.dateFormat("dd.MM.yyyy", "dd.MM.yy")
                        // Counts the days from today to the picked date, both in dd.MM.yy, so the
                        // pick can be compared with the calendar range.
                        val daysSPickedUntilToday =
                            "dd.MM.yy".todayDate().getDaysBetweenTwoDates("dd.MM.yy", parsedDate)

                        // A pick beyond the range is clamped to the last allowed day. With a range
                        // of 41, a pick 45 days ahead shows today plus 41 days.
                        if (daysSPickedUntilToday > amountOfDaysCalender) {
                            mWhen.mEditText.setText(
                                "dd.MM.yy".getPastOrFutureDateByDays(amountOfDaysCalender)
                            )
                            mDatePickerBtn.contentDescription = "${StaticDataManager.getStaticText(2689)}${getString(R.string.accessibility_chosen)}${
                                "dd.MM.yy".getPastOrFutureDateByDays(amountOfDaysCalender)
                            }"
                        } else {
                            mWhen.mEditText.setText(parsedDate)
                            mDatePickerBtn.contentDescription = "${StaticDataManager.getStaticText(2689)}${getString(R.string.accessibility_chosen)}${date}"
                        }
                    }
                }
        )

        mBaseCompositeDisposable.add(
            mHowMuch.onEnterKeyEvent.subscribe {
                hideKeyboard()
            }
        )

        // When the populated item has a revaluedTotalAmount, the nickname field is hidden. The
        // same check chooses the header label in setHeader.
        if (getPopulatorLiveData()?.value?.periDataItem?.revaluedTotalAmount != null) {
            mNicknameView.gone()
        }

        mNicknameView.setBottomText(StaticDataManager.getStaticText(7454))
        mNicknameView.setHint(StaticDataManager.getStaticText(3050))

        mBaseCompositeDisposable.add(
            RxView.focusChanges(mNicknameView.mEditText).subscribe {
                if (it) {
                    mNicknameView.setHint(StaticDataManager.getStaticText(3051))
                } else {
                    mNicknameView.setHint(StaticDataManager.getStaticText(3050))
                }
            }
        )

        mDatePickerBtn.isEnabled = false

        // The left button only forwards to mClickButtons.onProceed; the amount check lives in
        // conditionSatisfied.
        mButtonsView.setMLeftClicked {
            mClickButtons?.onProceed()
        }

        // Today is filled in only when the field is empty, so a date already present is kept.
        if (mWhen.mEditText.text.toString().isEmpty()) {
            mWhen.mEditText.setText("dd.MM.yy".todayDate())
        }

        initNavigation()

        mDatePickerBtn.contentDescription = "${StaticDataManager.getStaticText(2689)}${getString(R.string.accessibility_chosen)}${"dd.MM.yy".todayDate()}"
    }

    override fun observe() {
        // Each view-model state goes to its own handler; any other state is ignored.
        mViewModel.mLiveData.observe(this) {
            when (it) {
                is PeriState.Error -> showError()
                is PeriState.SuccessDepositStep1 -> initData(it.data)
                is PeriState.SuccessDeposit -> getBalances(it.data)
                is PeriState.SuccessBalance -> successBalance(it.data)
                is PeriState.SetFocus -> focusOnView(it.data)
                else -> {}
            }
        }
    }

    private fun showError() {
        showErrorOnCurrentScreen()
    }

    private fun initNavigation() {
        lifecycle.addObserver(mFlowNavigationView)
        // The floating navigation click ends the whole wizard rather than going back one step.
        mFlowNavigationView.mClicks = {
            mClickButtons?.finishWizrd()
        }
    }

    private fun initData(data: PeriDepositStep1Response?) {
        enableLeftButtonWitAnimation()
        mDatePickerBtn.isEnabled = true
        mExpandableTextWithTitle.clearContent()
        mExpandableTextWithTitle.setTitle(StaticDataManager.getStaticText(75))
        mExpandableTextWithTitle.toggle()
        mExpandableTextWithTitle.toggle()
        (LayoutInflater.from(context)
            .inflate(R.layout.item_text_layout, null) as TextView).let {
                it.text = data?.getFullMessage()
                mExpandableTextWithTitle.addView(it)
            }

        // The 50 ms main-thread delay runs this callback after initData returns. By then
        // minDepositAmount has been set below, so the hint shows the server minimum instead of the
        // default 1.
        mBaseCompositeDisposable.add(
            Single.just("").delay(50, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
                .subscribe { _ ->
                    mHowMuch.setBottomText(
                        StaticDataManager.getStaticText(2680)
                            .findAndReplace(getString(R.string.nis_symbol) + minDepositAmount)
                    )
                }
        )

        data?.let {
            minDepositAmount = it.minDepositAmount
        }

        data?.let {
            // validityDate is read as yyyyMMdd and shown as dd.MM.yy. The same value goes into the
            // picker's content description.
            var parsedDate = it.validityDate.toString().parseToDate("yyyyMMdd")?.formatToPattern("dd.MM.yy")
            mWhen.mEditText.setText(parsedDate)
            mDatePickerBtn.contentDescription = "${StaticDataManager.getStaticText(2689)}${getString(R.string.accessibility_chosen)}${parsedDate}"
        }

        // A server nickname fills the field and is stored in the populator, so collectData keeps
        // it even if the field is not edited.
        data?.productFreeText?.let {
            mNicknameView.text = it
            getPopulatorLiveData()?.value?.periNickname = it
        }
    }

    private fun successBalance(response: TotalBalancesResponse?) {
        // A missing response or currentBalance falls back to "0". The value is saved as a string
        // before the header is rebuilt.
        val totalBalance = response?.currentBalance ?: "0"
        getPopulatorLiveData()?.value?.accountTotalBalance = totalBalance.toString()
        setHeader()
    }

    /**
     * Slot one always shows the account balance. Slot two shows revaluedTotalAmount with its label
     * when present, otherwise headerAmount with another label; getBalances may later overwrite
     * slot two's value.
     */
    private fun setHeader() {
        val populate = getPopulatorLiveData()?.value
        val headerModel2: InfoHeaderModel =
            if (populate?.periDataItem?.revaluedTotalAmount != null) {
                InfoHeaderModel(
                    StaticDataManager.getStaticText(73),
                    populate.periDataItem?.revaluedTotalAmount ?: ""
                )
            } else {
                InfoHeaderModel(
                    StaticDataManager.getStaticText(77),
                    populate?.headerAmount ?: ""
                )
            }

        mInfoHeaderConfig = InfoHeaderConfig.Builder()
            .setSlotOne(
                InfoHeaderModel(
                    StaticDataManager.getStaticText(74),
                    populate?.accountTotalBalance ?: ""
                )
            )
            .setSlotTwo(headerModel2)
            .build()
        mInfoHeaderConfig?.let {
            mAccountBalanceView.applyConfig(it)
        }
    }

    override fun conditionSatisfied(): Boolean {
        // Compared as BigDecimal. With a minimum of 100, an amount of 99.50 fails and 100 passes.
        val satisfied = mHowMuch.moneyValue >= BigDecimal.valueOf(minDepositAmount.toLong())
        if (!satisfied) {
            mHowMuch.requestFocus()
            mHowMuch.setError(
                StaticDataManager.getStaticText(464)
                    .findAndReplace(getString(R.string.nis_symbol) + minDepositAmount)
            )
            // Accessibility focus moves to the error text 200 ms after the error is set.
            mHowMuch.postDelayed({
                mHowMuch.setAccessibilityFocusOnErrorText()
            }, 200)
        }
        return satisfied
    }

    override fun populate(data: PeriPopulate?) {

        // Balances are requested only when headerAmount is null or "0"; the result comes back
        // through observe.
        if (data?.headerAmount == null || data.headerAmount == "0") {
            mViewModel.getBalances()
        }

        // A stored step-two amount error takes the place of the minimum-amount hint. If initData
        // has not run yet, that hint still uses the default of 1; initData rewrites it later.
        data?.step2AmountError?.let {
            mHowMuch.setError(it)
            mHowMuch.postDelayed({
                mHowMuch.setAccessibilityFocusOnErrorText()
            }, 200)
        }
            ?: StaticDataManager.getStaticText(2680)
                .findAndReplace(getString(R.string.nis_symbol) + minDepositAmount).let {
                    mHowMuch.setBottomText(it)
                }
        mButtonsView.enableLeftButtonWithAnimation()

        // Amount and date are restored only when both are present and non-empty.
        if (data?.depositAmount.isNullOrEmpty().not() && data?.depositDate.isNullOrEmpty().not()) {
            mHowMuch.mEditText.formatCurrency(data?.depositAmount ?: "")
            mWhen.mEditText.setText(data?.depositDate)
        }

        // Error code "23" puts the cursor back in the amount field and opens the keyboard.
        if (data?.errorString == "23") {
            mHowMuch.requestFocus()
            activity?.showKeyboard(mHowMuch.mEditText)
        }

        // The navigation list gets slot1 only when present. With non-null data it is set even when
        // empty.
        val mItems = mutableListOf<String>()
        data?.let { populate ->
            populate.slot1?.let {
                mItems.add(it)
            }
            mFlowNavigationView.setItems(mItems)
        }
    }

    override fun collectData(data: PeriPopulate) {
        data?.let { populate ->
            hideKeyboard()

            // The nickname is stored first because populate and data are the same object, and the
            // body below reads data.periNickname. A null nickname becomes "".
            populate.periNickname = mNicknameView.text
            data.periDepositBody = PeriDepositBody(
                mWhen.mEditText.text.toString().dateFormat("dd.MM.yy", "yyyyMMdd"),
                mHowMuch.moneyValueString,
                "",
                data.periNickname ?: ""
            )

            // The slot fields store the amount as formatted currency and the date text as shown.
            populate.slot2 =
                mHowMuch.moneyValue.toString().formatCurrency()
            populate.slot3 = mWhen.text
        }
    }

    private fun getBalances(response: PeriWrapperDataList?) {
        // Only the first deposit's revaluated amount is used. A null or empty list or a null
        // amount falls back to "0".
        val totalBalance = response?.depositsWrapperData?.firstOrNull()?.revaluatedAmount ?: "0"
        // The header is built on the first call only. After that only slot two's value is
        // replaced, whichever label it carries.
        getPopulatorLiveData()?.value?.headerAmount = totalBalance
        if (mInfoHeaderConfig == null) {
            setHeader()
        }
        mInfoHeaderConfig?.slot2?.mValue = totalBalance
        mInfoHeaderConfig?.let {
            mAccountBalanceView.applyConfig(it)
        }
    }

    override fun getLayout(): Int {
        return R.layout.fragment_peri_deposit_step1
    }

    // Date errors reopen the date picker, the other known codes end the flow
    private fun focusOnView(errorKode: String) {
        // Clicking the re-enabled cover goes through the RxView click stream and opens the
        // calendar. Codes not listed do nothing.
        when (errorKode) {
            "19", "20", "104" -> {
                mDatePickerBtn.isEnabled = true
                mDatePickerBtn.performClick()
            }
            "92", "60", "61", "116" -> {
                mClickButtons?.finishWizrd()
            }
        }
    }

    override fun reportToAnalytic() {
        Analytic.reportCustomEvent(
            PERI_CUSTOM_REPORT_STEP1,
            Analytic.AnalyticCustomEventProvider.Firebase
        )
    }

    override fun getName(): String {
        return "daily_deposit_sum_step1"
    }

}
