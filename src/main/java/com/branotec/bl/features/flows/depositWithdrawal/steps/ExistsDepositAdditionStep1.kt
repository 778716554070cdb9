/*
 * Runs the first step of a flow that adds money to an existing deposit. The user types an amount
 * under a header that shows the account balance and the deposit's total. The view model's live
 * data drives the screen: Loading hides the input behind shimmer placeholders, the step-1 result
 * sets the amount limits, hint text and navigation, and the balance results fill the header or
 * show fallback text in it. The DepositPopulate object from getPopulatorLiveData is shared across
 * steps: it keeps the step-1 response and the balance, and collectData writes the request body
 * into it. conditionSatisfied checks the typed amount against the limits before the flow moves on.
 */
package com.branotec.bl.features.flows.depositWithdrawal.steps

import android.view.View
import android.view.WindowManager
import android.widget.ScrollView
import android.widget.TextView
import com.soltefen.mobile.Glassbox
import com.branotec.bl.Analytic
import com.branotec.bl.R
import com.branotec.bl.data.StaticDataManager
import com.branotec.bl.features.flows.common.layoutComponents.BaseVMFlowFragment
import com.branotec.bl.features.flows.common.view.FlowNavigationView
import com.branotec.bl.features.flows.depositWithdrawal.viewModel.DepositAdditionState
import com.branotec.bl.features.flows.depositWithdrawal.viewModel.ExistsDepositAdditionStep1VM
import com.branotec.bl.features.flows.peri.marketing.DEPOSIT_ADDITION_CUSTOM_REPORT_STEP1
import com.branotec.bl.model.pullpullatur.DepositPopulate
import com.branotec.bl.model.request.depositWithdrawal.DepositAdditionBody
import com.branotec.bl.model.response.depositWithdrawal.DepositAdditionStep1Response
import com.branotec.bl.model.response.general.TotalBalancesResponse
import com.branotec.utils.extenssion.formatNumbers
import com.branotec.utils.extenssion.findAndReplace
import com.branotec.utils.extenssion.formatToPattern
import com.branotec.utils.extenssion.gone
import com.branotec.utils.extenssion.hideKeyboard
import com.branotec.utils.extenssion.parseToDate
import com.branotec.utils.extenssion.showKeyboard
import com.branotec.utils.extenssion.visible
import com.branotec.utils.model.InfoHeaderModel
import com.branotec.utils.widgets.CurrencyEditText
import com.branotec.utils.widgets.shimmer.ShimmerTextView
import com.branotec.utils.widgets.view.AccountBalanceView
import com.branotec.utils.widgets.view.BottomBarView
import com.branotec.utils.widgets.view.config.BottomButtonConfig
import com.branotec.utils.widgets.view.config.BottomConfig
import com.branotec.utils.widgets.view.config.InfoHeaderConfig
import java.math.BigDecimal

class ExistsDepositAdditionStep1: BaseVMFlowFragment<DepositPopulate, ExistsDepositAdditionStep1VM>(ExistsDepositAdditionStep1VM::class.java) {

    private lateinit var mHowMuch: CurrencyEditText
    private lateinit var mButtonsView: BottomBarView
    private lateinit var mButtonConfig: BottomConfig
    private lateinit var mAccountBalanceView: AccountBalanceView
    private lateinit var mHeaderTextView: TextView
    private lateinit var mTextMarks: TextView
    private lateinit var mBalanceShimmer1: ShimmerTextView
    private lateinit var mBalanceShimmer2: ShimmerTextView
    private lateinit var mCurrencyShimmer1: ShimmerTextView
    private lateinit var mCurrencyShimmer2: ShimmerTextView
    private lateinit var mFlowNavigationView: FlowNavigationView
    private lateinit var mScrollView: ScrollView
    private var mInfoHeaderConfig: InfoHeaderConfig? = null
    /**
     * Hint built in initData; populate shows it again whenever no step-2 error is pending.
     */
    private var mBottomText = ""
    /**
     * Starts at 1 and is replaced by the step-1 response's minimum. It is used both in the hint
     * text and in the lower-bound check.
     */
    private var minDepositAmount: Int =  1
    /**
     * Defaults to 2147483647, so without a usable server maximum the upper-bound check passes for
     * almost any amount.
     */
    private var maxDepositAmount: BigDecimal =  BigDecimal(Int.MAX_VALUE)
    /**
     * Set to shortProductName, then overridden by productFreeText when that is present. It titles
     * the navigation view and fills slot1 and depositNickname.
     */
    private var mNickname : String = ""

    override fun initView(view: View) {
        super.initView(view)
        mHowMuch = view.findViewById(R.id.depositAdditionStep1HowMuch)
        mHowMuch.mEditText.id = R.id.peri_step_1_how_much
        mButtonsView = view.findViewById(R.id.depositAdditionButtonsView)
        // Registers the bottom bar as a lifecycle observer so it follows the fragment's lifecycle.
        lifecycle.addObserver(mButtonsView)
        mAccountBalanceView = view.findViewById(R.id.depositAdditionHeader)
        mHeaderTextView = view.findViewById(R.id.depositAdditionHeaderText)
        mBalanceShimmer1 = view.findViewById(R.id.depositAdditionStep1balance1)
        mBalanceShimmer2 = view.findViewById(R.id.depositAdditionStep1balance2)
        mCurrencyShimmer1 = view.findViewById(R.id.depositAdditionStep1HowMuchShimmer1)
        mCurrencyShimmer2 = view.findViewById(R.id.depositAdditionStep1HowMuchShimmer2)
        mTextMarks = view.findViewById(R.id.depositAdditionStep1AttentionText)
        mFlowNavigationView = view.findViewById(R.id.depositAdditionHeaderFloating)
        mScrollView = view.findViewById(R.id.peri_step_1_scroll)
        mHeaderTextView.text = StaticDataManager.getStaticText(2688)
        Glassbox.disableViewSensitivity(mHowMuch.mEditText)
        Glassbox.disableViewSensitivity(mTextMarks)
        // The button starts DISABLED and is only enabled once step-1 data arrives in initData or
        // populate runs.
        val buttonConfig = BottomButtonConfig.Builder()
            .setText(StaticDataManager.getStaticText(3))
            .setBehaviourStates(BottomButtonConfig.BottomBehaviourStates.DISABLED)
            .setButtonSize(BottomButtonConfig.ButtonSize.BIG_200)
            .setBottomAction(BottomButtonConfig.BottomAction.NEXT)
            .build()
        mButtonConfig = BottomConfig(buttonConfig)
        mButtonsView.setBottomConfig(mButtonConfig)
        // The enter-key subscription goes into the base fragment's composite disposable, so it is
        // released together with the other subscriptions.
        mBaseCompositeDisposable.addAll(
            mHowMuch.onEnterKeyEvent.subscribe {
                hideKeyboard()
            }
        )

        // A left-button click is passed to mClickButtons; if that is null, the click does nothing.
        mButtonsView.setMLeftClicked {
            mClickButtons?.onProceed()
        }

    }

    override fun observe() {
        // Loading resets the screen, and the step-1 and balance results then fill it in whatever
        // order they arrive. Any other state is ignored.
        mViewModel.mLiveData.observe(this){
            when(it){
                is DepositAdditionState.Loading -> initScreen()
                is DepositAdditionState.Error -> showError()
                is DepositAdditionState.ErrorBalance -> onBalanceFailed()
                is DepositAdditionState.SuccessDepositAdditionStep1 -> initData(it.data)
                is DepositAdditionState.SuccessBalance -> successBalance(it.data)
                else -> {}
            }
        }
    }

    /**
     * Hides the amount field and header text behind shimmers and disables the button. It also sets
     * up the header with empty values until a balance result arrives.
     */
    private fun initScreen(){
        handleShimmering(true)
        mHowMuch.gone()
        mHeaderTextView.gone()
        disableLeftButton()
        initBalance()
    }

    private fun showError() {
        showErrorOnCurrentScreen()
    }

    private fun initData(data: DepositAdditionStep1Response?) {
        handleShimmering(false)
        enableLeftButtonWitAnimation()

        data?.minDepositAmount?.let {
            minDepositAmount = it
        }

        data?.maxAmount?.let {
            // maxAmount is a string. A value like "50000" becomes 50000, while a non-numeric value
            // falls back to the Int.MAX_VALUE default.
            maxDepositAmount = it.toBigDecimalOrNull() ?: BigDecimal(Int.MAX_VALUE)
        }
        // An eight-digit yyyyMMdd value is reformatted as dd.MM.yy. A missing or unparsable date
        // gives an empty string.
        val endDate = data?.endExitDate?.parseToDate("yyyyMMdd")?.formatToPattern("dd.MM.yy") ?: ""

        mTextMarks.text = data?.getFullMessage()
        // The first line is static text 2680 run through findAndReplace with the currency symbol
        // plus the minimum; for a minimum of 100 that is the symbol followed by 100. The second
        // line is text 6904 followed by the end date.
        mBottomText = "${StaticDataManager.getStaticText(2680
        ).findAndReplace(getString(R.string.nis_symbol) + minDepositAmount)}\n" +
                "${StaticDataManager.getStaticText(6904)} $endDate"
        mHowMuch.setBottomText(mBottomText)

        data?.minDepositAmount?.let {
            minDepositAmount = it
        }

        mNickname = data?.shortProductName ?: ""
        data?.productFreeText?.let {mNickname = it }

        // Stores the response in the shared populate object; collectData later reads validityDate
        // and productFreeText from it.
        data?.let { getPopulatorLiveData()?.value?.step1Response = it }

        // Runs after mNickname is set, so the navigation view gets the final product name.
        initNavigation()
        // Opens the keyboard on the amount field once data is shown.
        activity?.showKeyboard(mHowMuch.mEditText)
    }

    private fun handleShimmering(shouldStart: Boolean){
        if (shouldStart) {
            mHowMuch.gone()
            mHeaderTextView.gone()
            mCurrencyShimmer1.startShimmering()
            mBalanceShimmer1.startShimmering()

            mCurrencyShimmer1.visible()
            mCurrencyShimmer2.visible()
            // Balance shimmer is shown only when a known total balance is empty
            val shouldShowShimmerBalance = getPopulatorLiveData()?.value?.accountTotalBalance?.isNotEmpty() == false
            if(shouldShowShimmerBalance) {
                mBalanceShimmer1.visible()
                mBalanceShimmer2.visible()
                mBalanceShimmer2.startShimmering()
                mBalanceShimmer1.startShimmering()
            }
        } else {
            mHowMuch.visible()
            mHeaderTextView.visible()
            mCurrencyShimmer1.stopShimmering()
            mCurrencyShimmer1.stopShimmering()
            mCurrencyShimmer1.gone()
            mCurrencyShimmer2.gone()
        }
    }

    private fun successBalance(data: TotalBalancesResponse?) {
        // A null currentBalance is stored as "0". setHeader then reads this stored value for slot
        // one.
        getPopulatorLiveData()?.value?.accountTotalBalance = (data?.currentBalance ?: "0").toString()
        setHeader()
    }

    private fun initBalance(){
        // Builds the placeholder header only when populate data exists. Otherwise any existing
        // config is applied again, or nothing happens if it is null.
        if (getPopulatorLiveData()?.value != null) {
            mInfoHeaderConfig = InfoHeaderConfig.Builder()
                .setSlotOne(
                    InfoHeaderModel(
                        StaticDataManager.getStaticText(74),
                        ""
                    )
                )
                .setSlotTwo(
                    InfoHeaderModel(
                        StaticDataManager.getStaticText(6906),
                        ""
                    )
                )
                .build()
        }
        mInfoHeaderConfig?.let { mAccountBalanceView.applyConfig(it) }
    }

    private fun onBalanceFailed() {
        getPopulatorLiveData()?.value?.apply {
            // Slot two prefers the deposit's revaluedTotalAmount and falls back to headerAmount,
            // then to an empty string.
            val slot2 = if (depositDataItem?.revaluedTotalAmount != null) {
                InfoHeaderModel(
                    StaticDataManager.getStaticText(6906),
                    depositDataItem?.revaluedTotalAmount ?: ""
                )
            } else {
                InfoHeaderModel(
                    StaticDataManager.getStaticText(6906),
                    headerAmount ?: ""
                )
            }

            // When the balance fails, slot one shows static text 6920 instead of an amount, and
            // passes false as the third argument.
            mInfoHeaderConfig = InfoHeaderConfig.Builder()
                .setSlotOne(
                    InfoHeaderModel(
                        StaticDataManager.getStaticText(74),
                        StaticDataManager.getStaticText(6920),
                        false
                    )
                )
                .setSlotTwo(slot2)
                .build()
        }
        mInfoHeaderConfig?.let { mAccountBalanceView.applyConfig(it) }
        mBalanceShimmer2.gone()
        mBalanceShimmer1.gone()
    }

    private fun setHeader() {
        // Slot two is chosen with the same rule as onBalanceFailed: revaluedTotalAmount if
        // present, otherwise headerAmount.
        val slot2 =  if (getPopulatorLiveData()?.value?.depositDataItem?.revaluedTotalAmount != null) {
            InfoHeaderModel(
                StaticDataManager.getStaticText(6906),
                getPopulatorLiveData()?.value?.depositDataItem?.revaluedTotalAmount ?: ""
            )
        } else {
            InfoHeaderModel(
                StaticDataManager.getStaticText(6906),
                getPopulatorLiveData()?.value?.headerAmount ?: ""
            )
        }
        // Slot one shows the balance stored by successBalance.
        mInfoHeaderConfig = InfoHeaderConfig.Builder()
            .setSlotOne(InfoHeaderModel(
                StaticDataManager.getStaticText(74),
                getPopulatorLiveData()?.value?.accountTotalBalance ?: ""))
            .setSlotTwo(slot2)
            .build()
        mInfoHeaderConfig?.let { mAccountBalanceView.applyConfig(it) }
        mBalanceShimmer2.gone()
        mBalanceShimmer1.gone()
    }

    override fun conditionSatisfied(): Boolean {
        // The BigDecimal comparison ignores scale. With a minimum of 100, an entry of 99.50 fails
        // with text 464, while 100.00 passes.
        if (mHowMuch.moneyValue < BigDecimal.valueOf(minDepositAmount.toLong())) {
            mHowMuch.requestFocus()
            mHowMuch.setError(StaticDataManager.getStaticText(464).findAndReplace(getString(R.string.nis_symbol) + minDepositAmount))
            mHowMuch.setAccessibilityFocusOnErrorText()
            return false
        }
        // With a maximum of 50000, an entry of 50000.01 fails. Text 465 shows the maximum
        // formatted by formatNumbers.
        if (mHowMuch.moneyValue > maxDepositAmount) {
            mHowMuch.requestFocus()
            mHowMuch.setError(StaticDataManager.getStaticText(465).findAndReplace(getString(R.string.nis_symbol) + maxDepositAmount.toString().formatNumbers()))
            mHowMuch.setAccessibilityFocusOnErrorText()
            return false
        }
        return true
    }

    override fun populate(data: DepositPopulate?) {
        // An amount error set by step two is shown when the user comes back to this step;
        // otherwise the normal hint is restored.
        if (data?.step2AmountError != null) {
            mHowMuch.setError(data.step2AmountError)
            mHowMuch.setAccessibilityFocusOnErrorText()
        } else {
            mHowMuch.setBottomText(mBottomText)
        }
        // Re-enables proceeding each time the step is populated.
        mButtonsView.enableLeftButtonWithAnimation()
    }

    override fun collectData(data: DepositPopulate) {
        data?.apply {
            hideKeyboard()
            // The request gets the raw amount string, while slot2 gets the field's displayed text
            // for later steps.
            val moneyVal = mHowMuch.moneyValueString
            depositAdditionBody =
                DepositAdditionBody(moneyVal,
                data.step1Response?.validityDate ?: "",
                    data.step1Response?.productFreeText ?: "")
            slot2 = mHowMuch.text
            slot1 = mNickname
        }
        data?.depositNickname = mNickname

    }

    override fun stepConfiguration() {
        // Pan mode shifts the window instead of resizing it, so the amount field stays visible
        // above the keyboard.
        activity?.window?.setSoftInputMode(
        WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)
    }

    override fun getLayout(): Int {
        return R.layout.fragment_deposit_addition_step1
    }

    override fun getName(): String {
        return "add_deposit_sum_step1"
    }

    override fun reportToAnalytic() {
        Analytic.reportCustomEvent(DEPOSIT_ADDITION_CUSTOM_REPORT_STEP1, Analytic.AnalyticCustomEventProvider.Firebase)
    }

    private fun initNavigation() {
          lifecycle.addObserver(mFlowNavigationView)
          // Tapping the floating navigation calls finishWizrd on the flow's click handler.
          mFlowNavigationView.mClicks = { mClickButtons?.finishWizrd() }
          mFlowNavigationView.setItems(arrayListOf(mNickname))
    }

}
