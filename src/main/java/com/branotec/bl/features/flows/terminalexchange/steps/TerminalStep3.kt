/*
 * Runs the date-picking step of the terminal exchange flow and keeps its results in the shared
 * TerminalPopulate held by getPopulatorLiveData. populate fills the balance header and navigation
 * labels from that shared data, and initView binds the views, sets the date field to today and
 * opens a calendar dialog when the cover is clicked. observe passes TerminalStep3VM states into
 * the shared data as owner details or error flags. collectData writes the chosen date forward, and
 * cleanStepOnBack undoes this step's slot and may ask the view model to return to step 2.
 */
package com.branotec.bl.features.flows.terminalexchange.steps

import com.jakewharton.rxbinding2.view.RxView
import com.branotec.bl.Analytic
import com.branotec.bl.R
import com.branotec.bl.data.StaticDataManager
import com.branotec.bl.features.flows.common.layoutComponents.BaseVMFlowFragment
import com.branotec.bl.features.flows.common.view.FlowNavigationView
import com.branotec.bl.features.flows.terminalexchange.marketing.TERMINAL_STEP3_FACEBOOK_CUSTOM_EVENT
import com.branotec.bl.features.flows.terminalexchange.viewModel.TerminalState
import com.branotec.bl.features.flows.terminalexchange.viewModel.TerminalStep3VM
import com.branotec.bl.model.pullpullatur.TerminalPopulate
import com.branotec.bl.model.response.terminalExchange.TerminalExchangeOwnerDetailsResponse
import com.branotec.networkmanager.callbacks.BranotecException
import com.branotec.utils.extenssion.dateFormat
import com.branotec.utils.extenssion.hideKeyboard
import com.branotec.utils.extenssion.todayDate
import com.branotec.utils.widgets.BaseEditText
import com.branotec.utils.widgets.DateCalenderDialog
import com.branotec.utils.widgets.view.AccountBalanceView
import com.branotec.utils.widgets.view.UpperGreyHeader
import com.branotec.utils.widgets.view.config.InfoHeaderConfig
import com.branotec.utils.model.InfoHeaderModel
import android.view.View
import androidx.lifecycle.Observer

class TerminalStep3 : BaseVMFlowFragment<TerminalPopulate, TerminalStep3VM>(TerminalStep3VM::class.java) {

    private lateinit var mUpperGreyHeader: UpperGreyHeader
    private lateinit var mFlowNavigationView: FlowNavigationView
    lateinit var mCover: View
    lateinit var mWhen: BaseEditText
    private lateinit var mAccountBalanceView: AccountBalanceView


    private lateinit var mInfoHeaderConfig: InfoHeaderConfig

    override fun populate(populate: TerminalPopulate?) {
        // Slot one pairs static text 74 with the current balance, and slot two pairs a string
        // resource with the withdrawal balance. A null populate leaves both values null.
        mInfoHeaderConfig = InfoHeaderConfig.Builder()
            .setSlotOne(
                InfoHeaderModel(
                    StaticDataManager.getStaticText(74),
                    populate?.totalBalancesResponse?.currentBalance
                )
            )
            .setSlotTwo(
                InfoHeaderModel(
                    getString(R.string.terminal_exchange_slot2_title),
                    populate?.totalBalancesResponse?.withdrawalBalance
                )
            )
            .build()

        mInfoHeaderConfig.let { mAccountBalanceView.applyConfig(it) }

        // Labels come from slot1 and slot2, and null slots are skipped, so the list holds zero to
        // two items. Index 1 is the selection passed for animation. A null populate leaves
        // navigation untouched.
        val array = java.util.ArrayList<String>()
        populate?.let {
            it.slot1?.let { array.add(it) }
            it.slot2?.let { array.add(it) }
            mFlowNavigationView.setItemsWithSelectiveIndexAnimation(array, 1)
        }
    }

    override fun getLayout() = R.layout.fragment_terminal_step3

    override fun initView(view: View) {
        super.initView(view)
        mUpperGreyHeader = view.findViewById(R.id.upperGreyHeader)
        mFlowNavigationView = view.findViewById(R.id.terminalExchangeStep3Floating)
        mWhen = view.findViewById(R.id.terminalExchangeStep3FWhen)
        mCover = view.findViewById(R.id.terminalExchangeStep3CalenderCover)

        // The field is read-only with no clear button, so the date changes only through the
        // cover's calendar dialog.
        mWhen.mEditText.isEnabled = false
        mWhen.showClearBtn(false)
        mAccountBalanceView = view.findViewById(R.id.terminalExchangeHeaderStep3)


        // The subscription goes into mBaseCompositeDisposable, so its lifetime follows the base
        // fragment's disposal.
        mBaseCompositeDisposable.add(RxView.clicks(mCover).subscribe {
            hideKeyboard()
            val dialog = DateCalenderDialog(lifecycle)
            dialog.show(requireContext(), 30, true) { date ->
                mWhen.mEditText.setText(date.dateFormat("dd.MM.yyyy", "dd.MM.yy"))

                // The spoken description repeats the picked date in the same dd.MM.yy form shown
                // in the field.
                mCover.contentDescription =
                    "${context?.getString(R.string.accessibility_chosen)} ${date.dateFormat("dd.MM.yyyy", "dd.MM.yy")} ${
                        context?.getString(
                            R.string.terminal_exchange_step3_date_extra_text
                        )
                    }"

            }
        })

        // Defaulting to today in dd.MM.yy means collectData gets a parseable date even if the
        // dialog is never opened.
        mWhen.mEditText.setText("dd.MM.yy".todayDate())
        mCover.contentDescription = "${context?.getString(R.string.accessibility_chosen)} ${
            "dd.MM.yy".todayDate()
        } ${context?.getString(R.string.terminal_exchange_step3_date_extra_text)}"

        mWhen.mEditText.id = R.id.currency_order_step_3_picker_date
        // Reset the step 2 clean flag.
        getPopulatorLiveData()?.value?.shouldCleanScreenStep2 = false

        initNavigation()

        // The header is set as the accessibility label for the cover, which is the clickable date
        // target.
        mUpperGreyHeader.setHeaderAsLabelFor(mCover.id)
    }

    private fun initNavigation() {
        viewLifecycleOwner.lifecycle.addObserver(mFlowNavigationView)
        // Navigation item 0 jumps straight to step 0, and every other index acts as a plain back.
        mFlowNavigationView.mClicks = {
            if (it == 0) {
                mClickButtons?.goToStep(0)
            } else {
                mClickButtons?.onBack()
            }
        }
    }

    override fun observe() {
        // States other than these four are ignored on this screen.
        mViewModel.mLiveData.observe(this, Observer { state ->
            when (state) {
                is TerminalState.Error -> showError(state.error)
                is TerminalState.SuccessInitStep3 -> initData(state.data)
                is TerminalState.BusinessBlock -> businessError(state.data)
                is TerminalState.AmountValidationError -> amountError(state.error)
                else -> {}
            }
        })
    }

    private fun initData(data: TerminalExchangeOwnerDetailsResponse?) {
        // Stores the owner details in the shared data for later steps, then enables the left
        // button.
        getPopulatorLiveData()?.value?.terminalExchangeOwnerDetailsResponse = data
        enableLeftButton()
    }


    private fun showError(error: BranotecException?) {
        // Only the message text is forwarded, and it is shown on the previous screen, not here.
        showErrorOnPreviousScreen(error?.messageText)
    }

    override fun cleanStepOnBack(populatedData: TerminalPopulate?) {

        // Clearing slot3 removes this step's date from the shared data.
        populatedData?.slot3 = null

        // backToStep2 runs only when step 3 has no error, the user is not returning from confirm
        // and owner details were loaded.
        if (populatedData?.hasErrorOnStep3 == false && !populatedData.backFromConfirm && populatedData.terminalExchangeOwnerDetailsResponse != null) {
            mViewModel.backToStep2()
        }

        // backFromConfirm is consumed once so that a later back can trigger backToStep2 again.
        if (populatedData?.backFromConfirm == true) {
            populatedData.backFromConfirm = false
        }
    }

    override fun getName(): String = "terminal_pick_account_holders_step3"

    override fun collectData(populatedData: TerminalPopulate) {
        populatedData?.slot3 = mWhen.text

        // Converts the dd.MM.yy field text to yyyyMMdd for the step 5 request body, and marks step
        // 4 to be cleaned.
        populatedData?.terminalExchangeBodyStep5?.deliveryDate = mWhen.text.dateFormat("dd.MM.yy", "yyyyMMdd")

        populatedData?.shouldCleanScreenStep4 = true
    }


    /**
     * Stores messageCode as errorString. Codes 11 and 215 set hasErrorOnStep3 and pass 1 to
     * showErrorOnBusinessBlock, and any other code passes -1.
     */
    private fun businessError(data: BranotecException) {
        getPopulatorLiveData()?.value?.isCurrentBlock = true
        getPopulatorLiveData()?.value?.errorString = data.messageCode
        val text = data.messageText.let {
            if (data.errorCode == 11 || data.errorCode == 215) {
                getPopulatorLiveData()?.value?.hasErrorOnStep3 = true
                1
            } else {
                -1
            }
        }

        showErrorOnBusinessBlock(data.messageText, text)
    }

    /**
     * Unlike businessError, this stores messageText and always passes 1. Codes 11 and 215 only add
     * the hasErrorOnStep3 flag.
     */
    private fun amountError(error: BranotecException?) {
        getPopulatorLiveData()?.value?.isCurrentBlock = true
        getPopulatorLiveData()?.value?.errorString = error?.messageText
        if (error?.errorCode != 11 && error?.errorCode != 215) {
            showErrorOnBusinessBlock(error?.messageText, 1)
            return
        } else {
            getPopulatorLiveData()?.value?.hasErrorOnStep3 = true
        }
        showErrorOnBusinessBlock(error?.messageText, 1)
    }

    override fun reportToAnalytic() {
        Analytic.reportCustomEvent(
            TERMINAL_STEP3_FACEBOOK_CUSTOM_EVENT, Analytic.AnalyticCustomEventProvider.Facebook
        )
    }

    /**
     * Returns true unconditionally.
     */
    override fun conditionSatisfied(): Boolean {
        return true
    }
}
