/*
 * Fragment for the first step of the terminal exchange flow: it shows a balance header and a
 * horizontal row of three currency buttons, then loads and shows the rate of the currency picked.
 * The view model pushes TerminalState values through mLiveData, and observe sends each one to a
 * handler, so shimmer placeholders run while a load is pending and are stopped when the matching
 * success arrives. A button press, or a pick in the currency dialog behind the first button,
 * stores the code and description in fields and writes body, currencySymbol and slot1 into the
 * shared populator object. It then asks the view model for that currency's rate. Every handler
 * uses the lateinit views bound in initView.
 */
package com.branotec.bl.features.flows.terminalexchange.steps

import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.branotec.bl.Analytic
import com.branotec.bl.R
import com.branotec.bl.data.StaticDataManager
import com.branotec.bl.features.flows.common.layoutComponents.BaseVMFlowFragment
import com.branotec.bl.features.flows.terminalexchange.TerminalCurrencyDialog
import com.branotec.bl.features.flows.terminalexchange.adpater.TerminalCurrencyBtnAdapter
import com.branotec.bl.features.flows.terminalexchange.marketing.TERMINAL_STEP1
import com.branotec.bl.features.flows.terminalexchange.marketing.TERMINAL_STEP1_DOLLAR
import com.branotec.bl.features.flows.terminalexchange.marketing.TERMINAL_STEP1_EURO
import com.branotec.bl.features.flows.terminalexchange.marketing.TERMINAL_STEP1_OTHER_CURRENCY
import com.branotec.bl.features.flows.terminalexchange.viewModel.TerminalState
import com.branotec.bl.features.flows.terminalexchange.viewModel.TerminalStep1VM
import com.branotec.bl.model.CurrencyButtonOption
import com.branotec.bl.model.pullpullatur.TerminalPopulate
import com.branotec.bl.model.request.terminalExchange.TerminalExchangeBody
import com.branotec.bl.model.response.general.BalanceAndCreditLimit
import com.branotec.bl.model.response.terminalExchange.TerminalExchangeCurrencyRateResponse
import com.branotec.bl.model.response.terminalExchange.TerminalGeneralResponse
import com.branotec.utils.model.InfoHeaderModel
import com.branotec.utils.widgets.shimmer.ShimmerProfile
import com.branotec.utils.widgets.shimmer.ShimmerTextView
import com.branotec.utils.widgets.view.AccountBalanceView
import com.branotec.utils.widgets.view.UpperGreyHeader
import com.branotec.utils.widgets.view.config.InfoHeaderConfig

class TerminalStep1 : BaseVMFlowFragment<TerminalPopulate, TerminalStep1VM>(TerminalStep1VM::class.java) {
    private lateinit var mTerminalShimmer1: ShimmerProfile
    private lateinit var mTerminalShimmer2: ShimmerProfile
    private lateinit var mTerminalShimmer3: ShimmerProfile
    private lateinit var mTerminalCurrencyDetailsShimmer: ShimmerTextView
    private lateinit var mTerminalCurrencyExtraDetailsShimmer: ShimmerTextView
    private lateinit var mTerminalCurrencyPickerList: RecyclerView
    private lateinit var mTerminalCurrencyDetails: AppCompatTextView
    private lateinit var mTerminalCurrencyExtraDetails: AppCompatTextView
    private lateinit var mTerminalCurrencyDetailAmount: AppCompatTextView
    private lateinit var mAccountBalanceView: AccountBalanceView
    private lateinit var mUpperGreyHeader: UpperGreyHeader
    private lateinit var mTerminalCurrencyBtnAdapter: TerminalCurrencyBtnAdapter
    private lateinit var mInfoHeaderConfig: InfoHeaderConfig
    /**
     * Code of the last currency chosen, null until the first choice; it is handed to the currency
     * dialog as the current selection.
     */
    private var mCurrentCurrencyCode: Int? = null
    /**
     * Long description of the chosen currency, used both in the rate text and in the populator's
     * slot1; while it is null, the format argument is null too.
     */
    private var mCurrencyDescription: String? = null
    override fun getName() = "terminal_currency_step1"

    override fun initView(view: View) {
        super.initView(view)
        mAccountBalanceView = view.findViewById(R.id.terminalExchangeHeader)
        mUpperGreyHeader = view.findViewById(R.id.upperGreyHeader)
        mTerminalShimmer1 = view.findViewById(R.id.terminalShimmer1)
        mTerminalShimmer2 = view.findViewById(R.id.terminalShimmer2)
        mTerminalShimmer3 = view.findViewById(R.id.terminalShimmer3)
        mTerminalCurrencyDetailsShimmer = view.findViewById(R.id.terminalCurrencyDetailsShimmer)
        mTerminalCurrencyExtraDetailsShimmer = view.findViewById(R.id.terminalCurrencyExtraDetailsShimmer)
        mTerminalCurrencyPickerList = view.findViewById(R.id.terminalCurrencyPickerList)
        // Horizontal, not reversed, so the three buttons from getDefaultButtonsOptions sit in one
        // row in list order.
        mTerminalCurrencyPickerList.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        mTerminalCurrencyDetails = view.findViewById(R.id.terminalCurrencyDetails)
        mTerminalCurrencyExtraDetails = view.findViewById(R.id.terminalCurrencyExtraDetails)
        mTerminalCurrencyDetailAmount = view.findViewById(R.id.terminalCurrencyDetailAmount)
    }

    override fun observe() {
        // Each state maps to one UI handler; the loading states only start shimmers, and the
        // matching success states stop them.
        mViewModel.mLiveData.observe(this) {
            when(it){
                is TerminalState.Error -> {
                    showError()
                }
                is TerminalState.Success -> {
                    initData(it.data)
                }
                is TerminalState.Loading -> {
                    startLoading()
                }
                is TerminalState.LoadingCurrencyData -> {
                    startCurrencyLoading()
                }
                is TerminalState.SuccessRetrieveCurrencyData -> {
                    retrieveCurrencyData(it.data)
                }
                is TerminalState.SuccessBalanceAndCreditLimit -> {
                    onBalanceSuccess(it.data)
                }
                else -> {}
            }
         }
    }

    /**
     * Ends the first loading phase and builds the currency buttons from the general response.
     */
    private fun initData(response: TerminalGeneralResponse?) {
        stopLoading()
        // On a null response the shimmers still stop and the list is made visible, but no adapter
        // is attached to it.
        response?.let { createAdapter(response) }
    }

    private fun createAdapter(response: TerminalGeneralResponse) {
        // The callback gets the clicked position, which indexes the list from
        // getDefaultButtonsOptions: 0 is other, 1 is euro, 2 is dollar.
        mTerminalCurrencyBtnAdapter = TerminalCurrencyBtnAdapter( lifecycle) { position ->
            when (position) {
                // The other-currency button opens a dialog over the full credit currency list, and
                // the chosen item drives the same populator updates and rate request as the fixed
                // buttons.
                0 -> {
                    Analytic.reportCustomEvent(TERMINAL_STEP1_OTHER_CURRENCY, Analytic.AnalyticCustomEventProvider.Firebase)
                    // The dialog opens only while a context is attached and the response holds a
                    // currency list; otherwise the tap only sends the analytics event.
                    context?.let { context ->
                        response.creditCurrencyCode?.values?.let { list ->
                            TerminalCurrencyDialog(
                                    StaticDataManager.getStaticText(1554),
                                    StaticDataManager.getStaticText(504),
                                    context,
                                    lifecycle,
                                    list,
                                    mCurrentCurrencyCode,
                                    mCurrencyItem = { currencyItem ->
                                        mCurrentCurrencyCode = currencyItem.currencyCode
                                        mCurrencyDescription = currencyItem.currencyLongDescription
                                        mCurrencyDescription?.let {
                                            // slot1 changes only when the picked item has a
                                            // description, so otherwise the previous value stays.
                                            getPopulatorLiveData()?.value?.slot1 = it
                                        }
                                        getPopulatorLiveData()?.value?.body = TerminalExchangeBody(currencyItem.currencyCode)
                                        mViewModel.getCurrencyData(currencyItem.currencyCode ?: -1)
                                        getPopulatorLiveData()?.value?.currencySymbol = currencyItem.currencySymbol
                                        if(currencyItem.currencyCode==mViewModel.getCurrency("USD", list).currencyCode){
                                            mTerminalCurrencyBtnAdapter.setButtonSelected(2)
                                        }
                                        if(currencyItem.currencyCode==mViewModel.getCurrency("EUR", list).currencyCode){
                                            mTerminalCurrencyBtnAdapter.setButtonSelected(1)
                                        }
                                        enableLeftButtonWitAnimation()

                                    }
                            )
                        }
                    }
                }
                // Euro button: looks up the "EUR" entry in the response list through the view
                // model and applies it. The symbol comes from a string resource here, while the
                // dialog path takes it from the list item.
                1 -> {
                    Analytic.reportCustomEvent(TERMINAL_STEP1_EURO, Analytic.AnalyticCustomEventProvider.Firebase)
                    response.creditCurrencyCode?.values?.let{
                        mCurrentCurrencyCode = mViewModel.getCurrency("EUR", it).currencyCode
                        getPopulatorLiveData()?.value?.body = TerminalExchangeBody(mCurrentCurrencyCode)
                        // A null currency code is sent as -1.
                        mViewModel.getCurrencyData(mViewModel.getCurrency("EUR", it).currencyCode ?: -1)
                        getPopulatorLiveData()?.value?.currencySymbol = getString(R.string.euro_symbol)
                        mCurrencyDescription = mViewModel.getCurrency("EUR", it).currencyLongDescription
                        mCurrencyDescription?.let {
                            getPopulatorLiveData()?.value?.slot1 = it
                        }
                        enableLeftButtonWitAnimation()
                    }
                    
                }
                // Dollar button: the same steps as the euro branch, using the "USD" entry and the
                // dollar symbol resource.
                2 -> {
                    Analytic.reportCustomEvent(TERMINAL_STEP1_DOLLAR, Analytic.AnalyticCustomEventProvider.Firebase)
                    response.creditCurrencyCode?.values?.let{
                        mCurrentCurrencyCode = mViewModel.getCurrency("USD", it).currencyCode
                        getPopulatorLiveData()?.value?.body = TerminalExchangeBody(mCurrentCurrencyCode)
                        mViewModel.getCurrencyData(mViewModel.getCurrency("USD", it).currencyCode ?: -1)
                        getPopulatorLiveData()?.value?.currencySymbol = getString(R.string.dollar_symbol)
                        mCurrencyDescription = mViewModel.getCurrency("USD", it).currencyLongDescription
                        mCurrencyDescription?.let {
                            getPopulatorLiveData()?.value?.slot1 = it
                        }
                        enableLeftButtonWitAnimation()
                    }
                }
            }
        }
        // Item order here must match the position branches above, because the callback dispatches
        // on position.
        mTerminalCurrencyBtnAdapter.setItems(getDefaultButtonsOptions())
        mTerminalCurrencyPickerList.adapter = mTerminalCurrencyBtnAdapter
    }

    private fun showError(){
        showErrorOnCurrentScreen()
    }

    /**
     * Fills the rate area after a successful rate request, or just drops the placeholders when no
     * rate came back.
     */
    private fun retrieveCurrencyData(response: TerminalExchangeCurrencyRateResponse?) {
        if(response?.determinatedRate!=null) {
            // The rate is shown as the NIS symbol, a space and the rate, so a rate of 3.70 becomes
            // "<nis symbol> 3.70", followed by the chosen currency's description inside the format
            // string.
            mTerminalCurrencyDetails.text = getString(R.string.terminal_exchange_currency_presentation, getString(R.string.nis_symbol) + " " + response.determinatedRate, mCurrencyDescription)
            mTerminalCurrencyDetailAmount.text = response.currencyUnitsQuantity
            mTerminalCurrencyExtraDetails.text = getString(R.string.terminal_exchange_currency_presentation_extra)
            stopCurrencyLoading(true)
        }
        else {
            // Without a rate, the text views stay INVISIBLE as startCurrencyLoading left them, so
            // the area stays blank but keeps its space.
            stopCurrencyLoading(false)
        }
    }

    /**
     * Builds the header from balances already held in the populate object.
     */
    override fun populate(populate: TerminalPopulate?) {
        mInfoHeaderConfig = InfoHeaderConfig.Builder()
                .setSlotOne(InfoHeaderModel(StaticDataManager.getStaticText(74), populate?.totalBalancesResponse?.currentBalance))
                .setSlotTwo(InfoHeaderModel(getString(R.string.terminal_exchange_slot2_title), populate?.totalBalancesResponse?.withdrawalBalance)).build()
        mAccountBalanceView.applyConfig(mInfoHeaderConfig)
        if(populate?.totalBalancesResponse==null){
            // When no balances are stored yet, they are requested; the reply comes back as
            // SuccessBalanceAndCreditLimit and is handled by onBalanceSuccess.
            mViewModel.loadBalanceAndCreditLimit()
        }
        // Resets the approved event amount to zero each time this step is populated.
        getPopulatorLiveData()?.value?.eventAmountApprove = 0.toBigDecimal()

    }

    override fun reportToAnalytic() {
        Analytic.reportCustomEvent(TERMINAL_STEP1, Analytic.AnalyticCustomEventProvider.Facebook)
    }

    /**
     * This step places no condition of its own on moving forward.
     */
    override fun conditionSatisfied() = true

    private fun startLoading(){
        mTerminalShimmer1.startShimmering()
        mTerminalShimmer2.startShimmering()
        mTerminalShimmer3.startShimmering()
    }

    /**
     * The text views are set to INVISIBLE rather than GONE, so they keep their layout space while
     * the text shimmers stand in for them.
     */
    private fun startCurrencyLoading(){
        mTerminalCurrencyDetailsShimmer.visibility = View.VISIBLE
        mTerminalCurrencyExtraDetailsShimmer.visibility = View.VISIBLE
        mTerminalCurrencyDetailsShimmer.startShimmering()
        mTerminalCurrencyExtraDetailsShimmer.startShimmering()
        mTerminalCurrencyDetails.visibility = View.INVISIBLE
        mTerminalCurrencyDetailAmount.visibility = View.INVISIBLE
        mTerminalCurrencyExtraDetails.visibility = View.INVISIBLE
    }

    /**
     * isInit says whether a rate was received; only then are the detail texts shown again.
     */
    private fun stopCurrencyLoading(isInit: Boolean){
        mTerminalCurrencyDetailsShimmer.stopShimmering()
        mTerminalCurrencyExtraDetailsShimmer.stopShimmering()
        mTerminalCurrencyDetailsShimmer.visibility = View.GONE
        mTerminalCurrencyExtraDetailsShimmer.visibility = View.GONE
        if(isInit){
            mTerminalCurrencyDetails.visibility = View.VISIBLE
            mTerminalCurrencyExtraDetails.visibility = View.VISIBLE
            mTerminalCurrencyDetailAmount.visibility = View.VISIBLE
        }
    }

    /**
     * Besides stopping the three button shimmers, it animates the grey header and reveals the
     * currency picker.
     */
    private fun stopLoading(){
        mTerminalShimmer1.stopShimmering()
        mTerminalShimmer2.stopShimmering()
        mTerminalShimmer3.stopShimmering()
        mTerminalShimmer1.visibility = View.GONE
        mTerminalShimmer2.visibility = View.GONE
        mTerminalShimmer3.visibility = View.GONE
        mUpperGreyHeader.animateHeader()
        mTerminalCurrencyPickerList.visibility = View.VISIBLE
    }

    override fun getLayout(): Int  = R.layout.fragment_terminal_step1

    /**
     * Order is significant: index 0 other, 1 euro, 2 dollar, matching the branches in
     * createAdapter and the setButtonSelected indexes.
     */
    private fun getDefaultButtonsOptions() = arrayListOf(
        CurrencyButtonOption(R.drawable.ic_button_other_unselected, R.drawable.ic_button_other_selected, false, true, getString(R.string.terminal_exchange_other)),
        CurrencyButtonOption(R.drawable.ic_currency_button_eur_unselected, R.drawable.ic_currency_button_eur_selected, false, true, getString(R.string.terminal_exchange_euro)),
        CurrencyButtonOption(R.drawable.ic_currency_button_usd_unselected, R.drawable.ic_currency_button_usd_selected, false, true, getString(R.string.terminal_exchange_dollar)),
    )

    /**
     * Rebuilds the header from the loaded balances and stores them in the populator object, so a
     * later populate finds totalBalancesResponse set and does not request the balances again.
     */
    private fun onBalanceSuccess(it: BalanceAndCreditLimit?) {
        mInfoHeaderConfig = InfoHeaderConfig.Builder()
                .setSlotOne(InfoHeaderModel(StaticDataManager.getStaticText(74), it?.currentBalance))
                .setSlotTwo(InfoHeaderModel(getString(R.string.terminal_exchange_slot2_title), it?.withdrawalBalance)).build()
        mAccountBalanceView.applyConfig(mInfoHeaderConfig)
        getPopulatorLiveData()?.value?.totalBalancesResponse = it

    }

    /**
     * Sets the shouldCleanScreenStep2 flag on the shared populate object when data is collected
     * from this step.
     */
    override fun collectData(populate: TerminalPopulate) {
       populate?.shouldCleanScreenStep2 = true
    }


}
