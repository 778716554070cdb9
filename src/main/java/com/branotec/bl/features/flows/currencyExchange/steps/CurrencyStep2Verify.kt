package com.branotec.bl.features.flows.currencyExchange.steps

import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.SwitchCompat
import com.branotec.bl.R
import com.branotec.bl.data.StaticDataManager
import com.branotec.bl.features.flows.common.layoutComponents.BaseVMFlowFragment
import com.branotec.bl.features.flows.common.view.FlowNavigationView
import com.branotec.bl.features.flows.currencyExchange.viewModel.CurrencyState
import com.branotec.bl.features.flows.currencyExchange.viewModel.CurrencyStep2VM
import com.branotec.bl.model.pullpullatur.CurrencyPopulate
import com.branotec.bl.model.response.currencyExchange.CurrencyLeftExchangeWrapper
import com.branotec.utils.extenssion.CurrencyHelper
import com.branotec.utils.extenssion.findAndReplace
import com.branotec.utils.extenssion.formatNumbers
import com.branotec.utils.extenssion.gone
import com.branotec.utils.extenssion.hideKeyboard
import com.branotec.utils.extenssion.visible
import com.branotec.utils.widgets.CurrencyEditText
import com.elverio.base.extensions.createGenericDialog
import java.math.BigDecimal

/**
 * The amount step of the currency exchange (its third screen): CurrencyStep2VM asks the bank for the
 * exchange of the two currencies chosen in step 1 (the rate-fixing ways, commissions and the highest
 * amount) and for the trading-dates PDF. The user types the amount, in the currency that the switch
 * names (on: the target currency, buy; off: the origin currency, sell). The activity's NEXT button,
 * which starts disabled, is enabled while the amount is above zero.
 */
class CurrencyStep2Verify : BaseVMFlowFragment<CurrencyPopulate, CurrencyStep2VM>(CurrencyStep2VM::class.java) {

    private lateinit var mFlowNavigation: FlowNavigationView
    private lateinit var mHeader: AppCompatTextView
    private lateinit var mAmount: CurrencyEditText
    private lateinit var mSwitch: SwitchCompat
    private lateinit var mError: AppCompatTextView
    private var mExchange: CurrencyLeftExchangeWrapper? = null
    private var mCurrencyCode: Int? = null

    override fun getLayout(): Int = R.layout.fragment_currency_exchange_step2

    override fun initView(view: View) {
        super.initView(view)
        mFlowNavigation = view.findViewById(R.id.currency_step2_navigation)
        mHeader = view.findViewById(R.id.currency_step2_header)
        mAmount = view.findViewById(R.id.currency_step2_amount)
        mSwitch = view.findViewById(R.id.currency_step2_switch)
        mError = view.findViewById(R.id.currency_step2_error)
        mError.gone()
        mHeader.text = StaticDataManager.getStaticText(505)
        mAmount.showText()
        mAmount.showClearBtn(true)
        mBaseCompositeDisposable.addAll(
            mAmount.onTextChange.subscribe { onAmountChanged() },
            mAmount.getOnEnterKeyEvent().subscribe { hideKeyboard() }
        )
        mSwitch.setOnCheckedChangeListener { _, _ -> setAmountCurrency() }
        lifecycle.addObserver(mFlowNavigation)
        // Any item goes back to step 1, where the currencies are chosen.
        mFlowNavigation.mClicks = { mClickButtons?.onBack() }
    }

    override fun observe() {
        mViewModel.mLiveData.observe(this) {
            when (it) {
                is CurrencyState.Loading -> disableLeftButton()
                is CurrencyState.CurrencySuccessStep2 -> onExchange(it.item)
                is CurrencyState.SuccessPdfAgreement -> getPopulatorLiveData()?.value?.pdf = it.data
                is CurrencyState.ErrorStep4 -> showErrorFromStep4(it.error)
                is CurrencyState.Error -> showErrorOnPreviousScreen(it.error?.messageText)
                else -> {}
            }
        }
    }

    private fun onExchange(exchange: CurrencyLeftExchangeWrapper) {
        mExchange = exchange
        // Steps 3 and 3_1 read the rate-fixing ways and commission ways of this answer.
        getPopulatorLiveData()?.value?.targetItemWrapperLeft = exchange
        onAmountChanged()
    }

    override fun populate(data: CurrencyPopulate?) {
        mSwitch.isChecked = data?.step2SwitchEnablePosition ?: true
        setAmountCurrency()
        data?.slot1?.let { mFlowNavigation.setItemsWithSelectiveIndexAnimation(listOf(it), 0) }
        onAmountChanged()
    }

    /** The amount is typed in the target currency while the switch is on, else in the origin's. */
    private fun setAmountCurrency() {
        val populate = getPopulatorLiveData()?.value
        mCurrencyCode = if (mSwitch.isChecked) populate?.targetLeftCurrencyItemSelected?.currencyCode
        else populate?.originRightCurrencyItemSelected?.currencyCode
        mAmount.rtlSign = CurrencyHelper().isRtlCoinSymbol(mCurrencyCode)
        val sign = CurrencyHelper().getCurrency(mCurrencyCode)
        if (sign != null) mAmount.setCurrencySymbol(if (sign == "") " " else sign, true)
        val description = if (mSwitch.isChecked) populate?.targetLeftCurrencyItemSelected?.currencyLongDescription
        else populate?.originRightCurrencyItemSelected?.currencyLongDescription
        mSwitch.text = description ?: ""
    }

    private fun onAmountChanged() {
        mError.gone()
        if (mAmount.getMoneyValue() > BigDecimal.ZERO && mExchange != null) enableLeftButtonWitAnimation()
        else disableLeftButton()
    }

    override fun conditionSatisfied(): Boolean {
        val amount = mAmount.getMoneyValue()
        val max = mExchange?.maxAmount?.toBigDecimalOrNull()
        // Above the bank's highest amount for this exchange, the step shows the limit and stays.
        if (amount <= BigDecimal.ZERO || (max != null && amount > max)) {
            mError.text = findAndReplace(StaticDataManager.getStaticText(464), formatAmount((max ?: BigDecimal("0.01")).toPlainString()))
            mError.visible()
            return false
        }
        return true
    }

    override fun collectData(data: CurrencyPopulate) {
        data.inputSumSelected = mAmount.getMoneyValueString()
        data.amount = mAmount.getMoneyValue()
        data.step2SwitchEnablePosition = mSwitch.isChecked
        data.foreignCurrencySellBuyCode = if (mSwitch.isChecked) 2 else 1
        data.slot2 = formatAmount(mAmount.getMoneyValueString())
        hideKeyboard()
    }

    /** The amount with its currency's symbol, after it when the symbol is written right to left. */
    private fun formatAmount(amount: String): String {
        val symbol = CurrencyHelper().getCurrency(mCurrencyCode) ?: ""
        return if (CurrencyHelper().isRtlCoinSymbol(mCurrencyCode)) "${amount.formatNumbers()}$symbol" else "$symbol${amount.formatNumbers()}"
    }

    /** Step 4's rejection of the amount, sent back to this step (CurrencyStep2VM.reload). */
    private fun showErrorFromStep4(text: String?) {
        if (text.isNullOrEmpty()) return
        createGenericDialog(this) {
            isCloseFragmentAfterError = false
            isCloseActivityAfterError = false
            setLottieResource(R.raw.bird_exclamation_mark)
            setIconSize()
            cancelable = false
            isBgTransparent = false
            setTitle(StaticDataManager.getStaticText(88))
            setMessage(text)
            setPositiveBtnText(getString(R.string.general_close))
            positiveClickListener { }
            closeClickListener { }
        }.create()?.show()
    }

    override fun getName(): String = "currency_exchange_amount_step2"
}
