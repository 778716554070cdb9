package com.branotec.bl.features.flows.openNewDeposit.steps

import android.app.Activity
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.branotec.bl.R
import com.branotec.bl.data.StaticDataManager
import com.branotec.bl.features.flows.common.layoutComponents.BaseVMFlowFragment
import com.branotec.bl.features.flows.common.view.FlowNavigationView
import com.branotec.bl.features.flows.openNewDeposit.adapter.CurrenciesAdapter
import com.branotec.bl.features.flows.openNewDeposit.viewModal.NewDepositStep1VM
import com.branotec.bl.features.flows.openNewDeposit.viewModal.OpenNewDepositState
import com.branotec.bl.model.pullpullatur.NewDepositFlowPopulate
import com.branotec.bl.model.request.openNewDeposit.OpenNewDepositStep2Body
import com.branotec.bl.model.response.general.BalanceAndCreditLimit
import com.branotec.utils.extenssion.findAndReplace
import com.branotec.utils.model.InfoHeaderModel
import com.branotec.utils.widgets.CurrencyEditText
import com.branotec.utils.widgets.view.AccountBalanceView
import com.branotec.utils.widgets.view.BottomBarView
import com.branotec.utils.widgets.view.UpperGreyHeader
import com.branotec.utils.widgets.view.config.BottomButtonConfig
import com.branotec.utils.widgets.view.config.BottomConfig
import com.branotec.utils.widgets.view.config.InfoHeaderConfig
import java.math.BigDecimal

/**
 * Step 1 of opening a new deposit: the product chosen in the lobby (or by a deep link), the account's
 * balance, the deposit's currency and the amount. Its view model loads the product's terms (step-1
 * init, interest info, balance); the amount and currency go into the body that step 2 sends.
 */
class NewDepositStep1 : BaseVMFlowFragment<NewDepositFlowPopulate, NewDepositStep1VM>(NewDepositStep1VM::class.java) {

    private lateinit var mFlowNavigationView: FlowNavigationView
    private lateinit var mAccountBalance: AccountBalanceView
    private lateinit var mUpperGreyHeader: UpperGreyHeader
    private lateinit var mCurrenciesList: RecyclerView
    private lateinit var mAmount: CurrencyEditText
    private lateinit var mBottomBarView: BottomBarView
    private lateinit var mCurrenciesAdapter: CurrenciesAdapter

    private var mMinAmount: BigDecimal = BigDecimal.ZERO

    override fun getLayout() = R.layout.fragment_new_deposit_flow_card_step1

    override fun initView(view: View) {
        super.initView(view)
        mFlowNavigationView = view.findViewById(R.id.new_deposit_flow_step1_flow_nav)
        mAccountBalance = view.findViewById(R.id.new_deposit_flow_step1_balance_header)
        mUpperGreyHeader = view.findViewById(R.id.new_deposit_flow_step1_upper_grey)
        mCurrenciesList = view.findViewById(R.id.new_deposit_flow_step1_currencies)
        mAmount = view.findViewById(R.id.new_deposit_flow_step1_amount)
        mBottomBarView = view.findViewById(R.id.new_deposit_flow_step1_bottom_bar)

        mAmount.setInitialHint(StaticDataManager.getStaticText(2296))
        mCurrenciesAdapter = CurrenciesAdapter { }
        mCurrenciesList.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        mCurrenciesList.adapter = mCurrenciesAdapter

        // Next stays disabled until the product's terms have loaded.
        mBottomBarView.cancelEnterAnimation()
        mBottomBarView.setBottomConfig(
            BottomConfig(
                BottomButtonConfig.Builder()
                    .setText(StaticDataManager.getStaticText(3))
                    .setBehaviourStates(BottomButtonConfig.BottomBehaviourStates.DISABLED)
                    .setButtonSize(BottomButtonConfig.ButtonSize.BIG_200)
                    .setBottomAction(BottomButtonConfig.BottomAction.NEXT)
                    .build()
            )
        )
        mBottomBarView.mLeftClicked = {
            mClickButtons?.onProceed()
        }
    }

    override fun observe() {
        mViewModel.mLiveData.observe(this) { state: OpenNewDepositState? ->
            when (state) {
                is OpenNewDepositState.LoadingStep1 -> mBottomBarView.disableLeftButton()
                // A deep link names only the product: the lobby's entry for it gives its number and name.
                is OpenNewDepositState.SetNewDepositFromDL -> getPopulatorLiveData()?.value?.let {
                    it.productNumber = state.data.productId.orEmpty()
                    it.productName = state.data.fullProductName.orEmpty()
                    initNavigation()
                }
                is OpenNewDepositState.NewDepositInit -> onInit(state)
                else -> {}
            }
        }
    }

    private fun initNavigation() {
        lifecycle.addObserver(mFlowNavigationView)
        val productName = getPopulatorLiveData()?.value?.productName.orEmpty()
        mUpperGreyHeader.setHeaderTitle(productName)
        mFlowNavigationView.setItemsWithSelectiveIndexAnimation(arrayListOf(productName), 0)
        mFlowNavigationView.mClicks = { index ->
            if (index == 0) mClickButtons?.finishWizrd()
        }
    }

    private fun onInit(state: OpenNewDepositState.NewDepositInit) {
        getPopulatorLiveData()?.value?.let {
            it.step1Response = state.step1Response
            it.interestInfoResponse = state.interestInfoResponse
        }
        setBalance(state.userBalanceObj)

        val currencies = state.step1Response.currencyCode?.value.orEmpty()
        mCurrenciesAdapter.setItems(
            mViewModel.generateCurrenciesItems(state.step1Response.currencyCode?.code, currencies)
        )
        // A single currency leaves nothing to choose.
        mCurrenciesList.visibility = if (currencies.size > 1) View.VISIBLE else View.GONE

        mMinAmount = state.step1Response.minDepositAmount?.toBigDecimalOrNull() ?: BigDecimal.ZERO
        if (mMinAmount > BigDecimal.ZERO) {
            mAmount.setBottomText(
                StaticDataManager.getStaticText(2680).findAndReplace(getString(R.string.nis_symbol) + mMinAmount.toPlainString())
            )
        }
        mBottomBarView.enableLeftButton()
    }

    private fun setBalance(data: BalanceAndCreditLimit?) {
        mAccountBalance.applyConfig(
            InfoHeaderConfig.Builder().setSlotOne(
                InfoHeaderModel(StaticDataManager.getStaticText(74), data?.currentBalance)
            ).setSlotTwo(
                InfoHeaderModel(getString(R.string.terminal_exchange_slot2_title), data?.withdrawalBalance)
            ).build()
        )
    }

    override fun populate(populate: NewDepositFlowPopulate?) {
        initNavigation()
    }

    /**
     * An amount is needed, of at least the product's minimum.
     */
    override fun conditionSatisfied(): Boolean {
        val amount = mAmount.moneyValue
        if (amount <= BigDecimal.ZERO || amount < mMinAmount) {
            mAmount.error = StaticDataManager.getStaticText(464)
                .findAndReplace(getString(R.string.nis_symbol) + mMinAmount.toPlainString())
            return false
        }
        return true
    }

    override fun collectData(populate: NewDepositFlowPopulate) {
        val step1 = populate.step1Response
        populate.step2requestBody = (populate.step2requestBody ?: OpenNewDepositStep2Body()).apply {
            depositingAmount = mAmount.moneyValue.toPlainString()
            standingOrderAmount = step1?.standingOrderAmount ?: "0"
            currencyCode = mCurrenciesAdapter.getSelectedCurrency() ?: step1?.currencyCode?.code
            timeTypeCode = step1?.timeTypeCode
            periodUntilNextEvent = step1?.periodUntilNextEvent
            productNumber = populate.productNumber
        }
        // Step 2 sends its request for the amount given here.
        populate.isSkipStep2Request = false
    }

    override fun toolbarCloseListeners() {
        activity?.setResult(Activity.RESULT_CANCELED)
    }
}
