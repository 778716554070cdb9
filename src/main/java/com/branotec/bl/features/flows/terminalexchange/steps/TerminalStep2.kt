package com.branotec.bl.features.flows.terminalexchange.steps

import android.app.Dialog
import android.view.View
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatTextView
import com.jakewharton.rxbinding2.view.RxView
import com.branotec.bl.R
import com.branotec.bl.data.StaticDataManager
import com.branotec.bl.features.flows.common.layoutComponents.BaseVMFlowFragment
import com.branotec.bl.features.flows.terminalexchange.TerminalPickCurrencyDialog
import com.branotec.bl.features.flows.terminalexchange.viewModel.TerminalState
import com.branotec.bl.features.flows.terminalexchange.viewModel.TerminalStep2VM
import com.branotec.bl.model.pullpullatur.TerminalPopulate
import com.branotec.bl.model.request.terminalExchange.TerminalExchangeBody
import com.branotec.bl.model.request.terminalExchange.TerminalExchangePostCurrencyBody
import com.branotec.bl.model.response.terminalExchange.DenominationDataItem
import com.branotec.bl.model.response.terminalExchange.TerminalGeneralResponse
import com.branotec.networkmanager.callbacks.BranotecException
import com.branotec.utils.extenssion.hideKeyboard
import com.branotec.utils.model.CurrencyItem
import com.branotec.utils.widgets.BaseEditText
import com.branotec.utils.widgets.shimmer.ShimmerTextView
import com.branotec.utils.widgets.view.AccountBalanceView
import com.branotec.utils.widgets.view.UpperGreyHeader
import com.branotec.utils.widgets.view.config.InfoHeaderConfig
import com.branotec.utils.model.InfoHeaderModel

/**
 * Second step of the terminal exchange: the amount to order (checked on the server), the way to
 * charge it (one or two buttons, as the server offers), and optionally the banknotes. The step has
 * no bottom button: its continue button moves on once a charge way is accepted.
 */
class TerminalStep2 : BaseVMFlowFragment<TerminalPopulate, TerminalStep2VM>(TerminalStep2VM::class.java) {

    lateinit var mHowMuch: BaseEditText
    private lateinit var mAccountBalanceView: AccountBalanceView
    private lateinit var mUpperGreyHeader: UpperGreyHeader
    private lateinit var mCheckAmount: AppCompatButton
    private lateinit var mChargeFirst: AppCompatButton
    private lateinit var mChargeSecond: AppCompatButton
    private lateinit var mBanknotes: AppCompatTextView
    private lateinit var mContinue: AppCompatButton
    private lateinit var mLoadingShimmer: ShimmerTextView

    var mDenominationData: List<DenominationDataItem>? = null
    var mEventAmount: Int = 0
    var mErrorDialog: Dialog? = null
    private var mDebitMethods: List<CurrencyItem> = emptyList()
    private var mPickedDebitMethodCode: Int? = null

    override fun getLayout() = R.layout.fragment_terminal_step2

    override fun getName() = "terminal_amount_step2"

    override fun initView(view: View) {
        super.initView(view)
        mAccountBalanceView = view.findViewById(R.id.terminalExchangeHeaderStep2)
        mUpperGreyHeader = view.findViewById(R.id.upperGreyHeader)
        mHowMuch = view.findViewById(R.id.terminalExchangeStep2HowMuch)
        mCheckAmount = view.findViewById(R.id.terminalExchangeStep2CheckAmount)
        mChargeFirst = view.findViewById(R.id.terminalExchangeStep2ChargeFirst)
        mChargeSecond = view.findViewById(R.id.terminalExchangeStep2ChargeSecond)
        mBanknotes = view.findViewById(R.id.terminalExchangeStep2Banknotes)
        mContinue = view.findViewById(R.id.terminalExchangeStep2Continue)
        mLoadingShimmer = view.findViewById(R.id.terminalExchangeStep2Shimmer)

        mBaseCompositeDisposable.add(RxView.clicks(mCheckAmount).subscribe {
            hideKeyboard()
            val amount = mHowMuch.text.trim().toBigDecimalOrNull()
            if (amount == null) {
                mHowMuch.setError(getPopulatorLiveData()?.value?.step2AmountError ?: StaticDataManager.getStaticText(202))
            } else {
                mEventAmount = amount.toInt()
                val body = TerminalExchangeBody(getPopulatorLiveData()?.value?.body?.creditCurrencyCode, amount)
                getPopulatorLiveData()?.value?.body = body
                mViewModel.checkIfAmountIsValid(body)
            }
        })
        mBaseCompositeDisposable.add(RxView.clicks(mChargeFirst).subscribe { pickDebitMethod(0) })
        mBaseCompositeDisposable.add(RxView.clicks(mChargeSecond).subscribe { pickDebitMethod(1) })
        mBaseCompositeDisposable.add(RxView.clicks(mBanknotes).subscribe {
            val denominations = mDenominationData ?: return@subscribe
            TerminalPickCurrencyDialog(requireContext(), denominations, mEventAmount,
                getPopulatorLiveData()?.value?.currencySymbol ?: "", DenominationConfirmHandler(this)) {
                showErrorOnCurrentScreen(contentText = StaticDataManager.getStaticText(202))
            }
        })
        mBaseCompositeDisposable.add(RxView.clicks(mContinue).subscribe { mClickButtons?.onProceed() })
    }

    override fun populate(populate: TerminalPopulate?) {
        mAccountBalanceView.applyConfig(InfoHeaderConfig.Builder()
            .setSlotOne(InfoHeaderModel(StaticDataManager.getStaticText(74), populate?.totalBalancesResponse?.currentBalance))
            .setSlotTwo(InfoHeaderModel(getString(R.string.terminal_exchange_slot2_title), populate?.totalBalancesResponse?.withdrawalBalance))
            .build())
        // step 1 raises the flag when it is left: a new currency starts this step anew
        if (populate?.shouldCleanScreenStep2 == true) {
            populate.shouldCleanScreenStep2 = false
            mHowMuch.setText("")
            mChargeFirst.visibility = View.GONE
            mChargeSecond.visibility = View.GONE
            mBanknotes.visibility = View.GONE
            mContinue.visibility = View.GONE
            mPickedDebitMethodCode = null
        }
    }

    override fun observe() {
        mViewModel.mLiveData.observe(this) { state ->
            handleShimmering(state is TerminalState.Loading || state is TerminalState.ReloadCurrencyChargeWayLoading)
            when (state) {
                is TerminalState.SuccessCurrencyAmount -> onAmountValid(state.data)
                is TerminalState.InitOneCurrencyButtons -> showChargeButtons(1)
                is TerminalState.InitTwoCurrencyButtons -> showChargeButtons(2)
                is TerminalState.SuccessPostPickCurrency -> onDebitMethodAccepted(state.data)
                is TerminalState.InitCommissionLogic -> {
                    getPopulatorLiveData()?.value?.terminalExchangeBodyStep3?.commissionCollectionMethodCode =
                        state.commissionCollectionMethodCode.values?.firstOrNull()?.commissionCollectionMethodCode
                }
                is TerminalState.InitRateFixingCodeLogic -> {
                    getPopulatorLiveData()?.value?.terminalExchangeBodyStep3?.rateFixingCode =
                        state.rateFixingCode.values?.firstOrNull()?.rateFixingCode ?: state.rateFixingCode.code
                }
                is TerminalState.AmountValidationError -> {
                    getPopulatorLiveData()?.value?.step2AmountError = state.error?.messageText
                    mHowMuch.setError(state.error?.messageText)
                }
                // the dialog's close stays on the amount, the keyboard back on it
                is TerminalState.BusinessBlock -> showErrorOnBusinessBlock(state.data.messageText, -1, { dialog ->
                    BusinessErrorCloseAction(dialog, this).let { dialog.closeClickListener(it); dialog.positiveClickListener(it) }
                })
                is TerminalState.Error -> showError(state.error)
                else -> {}
            }
        }
    }

    private fun onAmountValid(data: TerminalGeneralResponse?) {
        getPopulatorLiveData()?.value?.eventAmountApprove = mHowMuch.text.trim().toBigDecimalOrNull()
        mDebitMethods = data?.debitMethodCode?.values ?: emptyList()
        mViewModel.firstStageButtonsLogic(mDebitMethods.toMutableList())
    }

    private fun showChargeButtons(count: Int) {
        mChargeFirst.text = mDebitMethods.getOrNull(0)?.debitMethodDescription
        mChargeFirst.visibility = if (mDebitMethods.isNotEmpty()) View.VISIBLE else View.GONE
        mChargeSecond.text = mDebitMethods.getOrNull(1)?.debitMethodDescription
        mChargeSecond.visibility = if (count > 1) View.VISIBLE else View.GONE
    }

    private fun pickDebitMethod(index: Int) {
        val method = mDebitMethods.getOrNull(index) ?: return
        mPickedDebitMethodCode = method.debitMethodCode
        mViewModel.postPickedCurrencyData(TerminalExchangePostCurrencyBody(getPopulatorLiveData()?.value?.body?.creditCurrencyCode, method.debitMethodCode))
    }

    private fun onDebitMethodAccepted(data: TerminalGeneralResponse?) {
        val populate = getPopulatorLiveData()?.value ?: return
        populate.slot2 = data?.debitMethodDescription ?: mDebitMethods.firstOrNull { it.debitMethodCode == mPickedDebitMethodCode }?.debitMethodDescription
        populate.terminalExchangeBodyStep3.apply {
            creditCurrencyCode = populate.body?.creditCurrencyCode
            eventAmount = populate.body?.eventAmount
            debitMethodCode = mPickedDebitMethodCode
            debitCurrencyCode = data?.debitCurrencyCode
            debitDetailedAccountTypeCode = data?.debitDetailedAccountTypeCode
        }
        mDenominationData = data?.denominationData
        mBanknotes.visibility = if (data?.banknoteLinkDisplaySwitch == 1 && !mDenominationData.isNullOrEmpty()) View.VISIBLE else View.GONE
        data?.let { mViewModel.secondStageButtonsLogic(mPickedDebitMethodCode ?: -1, it) }
        mContinue.visibility = View.VISIBLE
    }

    private fun handleShimmering(on: Boolean) {
        mLoadingShimmer.visibility = if (on) View.VISIBLE else View.GONE
        if (on) mLoadingShimmer.startShimmering() else mLoadingShimmer.stopShimmering()
    }

    private fun showError(error: BranotecException?) {
        showErrorOnCurrentScreen()
    }

    override fun collectData(populatedData: TerminalPopulate) {
        populatedData.body?.eventAmount = mHowMuch.text.trim().toBigDecimalOrNull()
    }

    override fun cleanStepOnBack(populatedData: TerminalPopulate?) {
        populatedData?.slot2 = null
    }

    override fun conditionSatisfied() = mPickedDebitMethodCode != null
}
