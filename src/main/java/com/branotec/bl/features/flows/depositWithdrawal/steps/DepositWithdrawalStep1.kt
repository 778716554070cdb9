/*
 * Drives the first screen of a deposit-withdrawal flow: the user picks a full or partial amount to
 * withdraw from a deposit, and the screen packs that choice into the body of the next step.
 * populate fills the header and title from the shared populate object and stores the deposit's
 * principal as the upper bound. The view model's step-1 success state triggers initData, which
 * decides from the returned withdrawal types whether the amount field is editable. Each edit is
 * checked against the bounds, with delayed error display, and collectData later turns the entered
 * amount into a full or partial request.
 */
package com.branotec.bl.features.flows.depositWithdrawal.steps

import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.res.ResourcesCompat
import androidx.lifecycle.Observer
import com.soltefen.mobile.Glassbox
import com.jakewharton.rxbinding2.view.RxView
import com.branotec.bl.R
import com.branotec.bl.data.StaticDataManager
import com.branotec.bl.features.flows.common.layoutComponents.BaseVMFlowFragment
import com.branotec.bl.features.flows.common.view.FlowNavigationView
import com.branotec.bl.features.flows.depositWithdrawal.viewModel.DepositWithdrawalState
import com.branotec.bl.features.flows.depositWithdrawal.viewModel.DepositWithdrawalStep1VM
import com.branotec.bl.model.pullpullatur.DepositWithdrawalPopulate
import com.branotec.bl.model.request.depositWithdrawal.DepositWithdrawalBodyStep2
import com.branotec.bl.model.response.depositWithdrawal.DepositWithdrawalStep1Response
import com.branotec.networkmanager.Constants
import com.branotec.networkmanager.callbacks.BranotecException
import com.branotec.utils.R.font
import com.branotec.utils.extenssion.dateFormat
import com.branotec.utils.extenssion.findAndReplace
import com.branotec.utils.extenssion.formatCurrencyWithDoubleZero
import com.branotec.utils.extenssion.formatNumbers
import com.branotec.utils.extenssion.gone
import com.branotec.utils.extenssion.hideKeyboard
import com.branotec.utils.extenssion.showKeyboard
import com.branotec.utils.extenssion.visible
import com.branotec.utils.model.InfoHeaderModel
import com.branotec.utils.model.TableItem
import com.branotec.utils.widgets.CurrencyEditText
import com.branotec.utils.widgets.ExpandableLayoutWithTitle
import com.branotec.utils.widgets.tableView.TableView
import com.branotec.utils.widgets.view.AccountBalanceView
import com.branotec.utils.widgets.view.BottomBarView
import com.branotec.utils.widgets.view.config.BottomButtonConfig
import com.branotec.utils.widgets.view.config.BottomConfig
import com.branotec.utils.widgets.view.config.InfoHeaderConfig
import java.math.BigDecimal
import java.util.concurrent.TimeUnit

class DepositWithdrawalStep1 : BaseVMFlowFragment<DepositWithdrawalPopulate, DepositWithdrawalStep1VM>(DepositWithdrawalStep1VM::class.java) {
    /**
     * Set in initData when a withdrawal type has amountEntrySwitch "2"; never reset, so a later
     * response cannot clear it.
     */
    private var mWithdrawalFullAmountEnabled: Boolean = false
    /**
     * Set in initData when a withdrawal type has amountEntrySwitch "1"; decides whether the amount
     * field is editable.
     */
    private var mCanPartiallyWithdrawalEnabled: Boolean = false
    private lateinit var mInfoHeaderConfig: InfoHeaderConfig
    /**
     * Principal as a plain numeric string; validateAmountView parses it with BigDecimal, and the
     * all-amount button writes it into the field.
     */
    private var mPrincipalAmount: String = "0"
    private var mActivityTypeCodeFull: String = ""
    private var mActivityTypeCodePartial: String = ""
    /**
     * Raw endExitDate from the response, kept unformatted and sent as-is in the step-2 body.
     */
    private var mValidityDate : String = ""
    /**
     * Upper bound for the entered amount and the value that counts as a full withdrawal; stays
     * zero until populate receives a principal amount.
     */
    private var mDepositTotalAmount: BigDecimal = BigDecimal.ZERO
    private lateinit var mFlowNavigationView: FlowNavigationView
    private lateinit var mAccountBalanceView: AccountBalanceView
    private lateinit var mAmount: CurrencyEditText
    private lateinit var mAllAmountButton: AppCompatButton
    private lateinit var mTableView: TableView
    private lateinit var mExpandableAttention: ExpandableLayoutWithTitle
    private lateinit var mButtonsView: BottomBarView
    private lateinit var mButtonConfig: BottomConfig
    private lateinit var mPartiallyEnableTitle: AppCompatTextView
    /**
     * Holds the one error runnable waiting to be posted, so a newer error or a valid entry can
     * cancel it.
     */
    private var mPendingError: Runnable? = null


    override fun initView(view: View) {
        super.initView(view)
        mFlowNavigationView = view.findViewById(R.id.depositWithdrawalStep1FlowNavigationView)
        mAccountBalanceView = view.findViewById(R.id.depositWithdrawalStep1Header)
        mAmount = view.findViewById(R.id.depositWithdrawalStep1Amount)
        mAllAmountButton = view.findViewById(R.id.depositWithdrawalAllAmount)
        mPartiallyEnableTitle = view.findViewById(R.id.depositWithdrawalNoPartiallyTitle)
        mTableView = view.findViewById(R.id.depositWithdrawalStep1TableView)
        mExpandableAttention = view.findViewById(R.id.depositWithdrawalStep1Attention)
        mButtonsView = view.findViewById(R.id.depositWithdrawalStep1ButtonsView)

        // Four shimmer rows are shown in the table until initData supplies real items.
        mTableView.setNumOfShimmers(4)
        // The next button starts DISABLED, so the user cannot proceed until initData enables it
        // after step-1 data arrives.
        mButtonConfig = BottomConfig(
            BottomButtonConfig.Builder()
                .setText(StaticDataManager.getStaticText(3))
                .setBehaviourStates(BottomButtonConfig.BottomBehaviourStates.DISABLED)
                .setButtonSize(BottomButtonConfig.ButtonSize.BIG_200)
                .setBottomAction(BottomButtonConfig.BottomAction.NEXT)
                .build()
        )

        mButtonsView.setBottomConfig(mButtonConfig)
        mButtonsView.setMLeftClicked {
            mClickButtons?.onProceed()
        }

        // This first enter-key listener only hides the keyboard; initData may add a second one
        // that normalizes an empty field.
        val callForMoney = mAmount.onEnterKeyEvent
            .subscribe {
                hideKeyboard()
            }

        mAllAmountButton.apply {
            text = StaticDataManager.getStaticText(7054)
            isEnabled = true
            // Clicks are throttled to one per Constants.BUTTON_DURATION milliseconds, so rapid
            // taps write the principal only once.
            val buttonClick = RxView.clicks(this)
                .throttleFirst(Constants.BUTTON_DURATION.toLong(), TimeUnit.MILLISECONDS)
                .subscribe {
                    mAmount.mEditText.setText(mPrincipalAmount.formatNumbers())
                }
            // Both subscriptions are added to the base class's composite disposable rather than
            // being kept here.
            mBaseCompositeDisposable.addAll(buttonClick,callForMoney)
    }


        // The navigation and bottom bar views observe this fragment's lifecycle.
        lifecycle.addObserver(mFlowNavigationView)
        lifecycle.addObserver(mButtonsView)
        setNavigationLogic()
        Glassbox.disableViewSensitivity(mAmount.mEditText)

    }

    private fun setNavigationLogic() {
        mFlowNavigationView.mClicks = {
            mClickButtons?.finishWizrd()
        }
    }

    /**
     * Routes view-model states to the screen; states without a branch are ignored.
     */
    override fun observe() {
        mViewModel.mLiveData.observe(this, Observer {
            when (it) {
                is DepositWithdrawalState.Error -> showError()
                is DepositWithdrawalState.SuccessWithdrawalStep1 -> initData(it.data)
                is DepositWithdrawalState.BlockBussinesError -> showErrorPopUp(it.data)
                is DepositWithdrawalState.setFocuse ->  focusOnView(it.error)

                else -> {}
            }
        })
    }

    /**
     * Marks the shared populate object as blocked and records the message code before the message
     * text is shown.
     */
    private fun showErrorPopUp(e: BranotecException?) {
        getPopulatorLiveData()?.value.apply {
            this?.isCurrentBlock = true
            this?.errorString = e?.messageCode
        }
        showErrorOnBusinessBlock(e?.messageText)
    }


    private fun initData(response: DepositWithdrawalStep1Response?) {
        // Enables the next button as soon as any success state arrives, even when the response is
        // null.
        mButtonsView.enableLeftButtonWithAnimation()
        response?.apply {
            // The principal comes from the populate object, not from the response, so the
            // all-amount button and the comparisons use the same figure that populate shows.
            getPopulatorLiveData()?.value?.depositDataItem?.apply {
                this.principalAmount?.let {
                    mPrincipalAmount = it
                }
            }

            // amount entry switch "2" allows full withdrawal, "1" partial withdrawal
            withdrawalDepositTypes.map {
                if (it.amountEntrySwitch == "2") {
                    mWithdrawalFullAmountEnabled = true
                    mActivityTypeCodeFull = "${it.activityTypeCode}"
                }


                if (it.amountEntrySwitch == "1") {
                    mCanPartiallyWithdrawalEnabled = true
                    mActivityTypeCodePartial = "${it.activityTypeCode}"
                }
            }

            // The all-amount shortcut only makes sense when both modes exist; with a single mode
            // it is hidden.
            if (mCanPartiallyWithdrawalEnabled && mWithdrawalFullAmountEnabled) {
                mAllAmountButton.visible()
            } else mAllAmountButton.gone()

            // With partial entry, the user types an amount; without it, the field is locked to the
            // principal and only a full withdrawal is possible.
            if (mCanPartiallyWithdrawalEnabled) {
                mAmount.mEditText.typeface = ResourcesCompat.getFont(requireContext(), font.font_branotec_light)
                mPartiallyEnableTitle.visible()
                mPartiallyEnableTitle.text = StaticDataManager.getStaticText(2687)
                mAmount.enable()
                requireActivity().showKeyboard(mAmount.mEditText)
                val disposable = mAmount.onTextChange.subscribe{
                    validateAmountView()
                }
                // Closing the keyboard with back or pressing enter replaces an empty field with
                // "0".
                val disposable1 = mAmount.onCloseKeyBoardByBack.subscribe {
                    handleStartState()

                }

                val disposable2 = mAmount.onEnterKeyEvent.subscribe {
                    handleStartState()

                }

                mBaseCompositeDisposable.addAll(disposable2, disposable, disposable1)
                mAmount.setErrorGravity(Gravity.CENTER_HORIZONTAL)
                mAmount.setEditTextGravity(Gravity.CENTER_HORIZONTAL)
            } else {
                mAmount.setInitialHint(StaticDataManager.getStaticText(7066))
                mAmount.disable()
                mAmount.setText(mPrincipalAmount.formatNumbers())
                mAmount.setBottomText(StaticDataManager.getStaticText(1165) + "\n\n" + StaticDataManager.getStaticText(7052))
            }

            val tableItems = java.util.ArrayList<TableItem>()
            // interestTypeCode "1" selects the fixed rate; any other code, including null, selects
            // the variable percent.
            val percentageRate =
                if (interestTypeCode == "1") fixedInterestRate else variableInterestPercent
            tableItems.add(TableItem(StaticDataManager.getStaticText(2268), "$percentageRate%", null))
            // The exit date comes in as yyyyMMdd and is shown as dd.MM.yy.
            endExitDate.dateFormat("yyyyMMdd", "dd.MM.yy").let {
                tableItems.add(TableItem(StaticDataManager.getStaticText(1137), it, null))
                mTableView.setTableItem(tableItems)
                mTableView.setTextColor(R.color.colorAccent)
                mTableView.setTextSize(13f)
            }

            // Cleared first so a repeated success state does not stack a second attention text.
            mExpandableAttention.removeAllViews()

            (LayoutInflater.from(context).inflate(R.layout.item_text_layout, null) as TextView).apply {
                setPadding(0,12,0,0)
                text = getFullMessage()
                mExpandableAttention.addView(this)
            }

            mValidityDate = endExitDate
        }

    }

    /**
     * Keeps the field from being left empty, so moneyValue has a number to read.
     */
    private fun handleStartState() {
        if (mAmount.text == "") {
            mAmount.setText("0")
        }
    }

    /**
     * Calls conditionSatisfied only so its error is shown; the result is not used here.
     */
    private fun validateAmountView() {
        conditionSatisfied()
        val principalAmount = BigDecimal(mPrincipalAmount)

        // For example, with principal 5000, typing 5000 disables the all-amount button and shows
        // the full-amount note, while 4999 enables the button and clears the note.
        if (principalAmount.compareTo(mAmount.moneyValue) == 0) {
            mAllAmountButton.isEnabled = false
              mAmount.setBottomText(StaticDataManager.getStaticText(7052))

        } else {
            mAllAmountButton.isEnabled = true
            mAmount.setBottomText("")
        }
    }

    private fun showError() {
        showErrorOnCurrentScreen()
    }

    /**
     * Checks the upper bound first, then the minimum. With a total of 1000, an entry of 1200 shows
     * the over-limit error with the formatted 1000, 0.50 shows the minimum error with 1, and 800
     * passes and cancels any queued error.
     */
    override fun conditionSatisfied(): Boolean {
        if (mAmount.moneyValue.compareTo(mDepositTotalAmount) > 0) {
            showEditError(StaticDataManager.getStaticText(7065).findAndReplace(mDepositTotalAmount.toString().formatCurrencyWithDoubleZero()))
            return false
        }
        if (mAmount.moneyValue.compareTo(BigDecimal.ONE) < 0) {
            showEditError(StaticDataManager.getStaticText(7051).findAndReplace("1".formatCurrencyWithDoubleZero()))
            return false
        }
        mPendingError?.let { mAmount.removeCallbacks(it) }
        mPendingError = null
        mAmount.setError("")
        return true
    }

    /**
     * Cancels any queued error, then posts the new one 200 ms later, so during fast typing only
     * the last message appears.
     */
    private fun showEditError(resources: String) {
        mPendingError?.let { mAmount.removeCallbacks(it) }
        val pending = Runnable { mAmount.setError(resources) }
        mPendingError = pending
        mAmount.postDelayed(pending, 200)
        mAmount.readAccessibilityText()
    }

    /**
     * Besides the header, this stores the principal as mDepositTotalAmount, so it must run before
     * amounts are validated or collected.
     */
    override fun populate(populate: DepositWithdrawalPopulate?) {
        mInfoHeaderConfig = InfoHeaderConfig.Builder()
            .setSlotOne(InfoHeaderModel(StaticDataManager.getStaticText(7053), populate?.depositDataItem?.principalAmount,true))
            .setSlotTwo(InfoHeaderModel(StaticDataManager.getStaticText(7060), populate?.depositDataItem?.revaluedTotalAmount ?: ""))
            .build()
            .apply {
                mAccountBalanceView.applyConfig(this)
            }

        populate?.apply {
            // The title uses productFreeText when it has text and falls back to shortProductName;
            // if both are missing, no title is set.
            if (depositDataItem?.productFreeText.isNullOrEmpty()) {
              depositDataItem?.shortProductName?.let {
                  mFlowNavigationView.setItemsWithSelectiveIndexAnimation(mutableListOf(it),0)
              }
            } else{
                depositDataItem?.productFreeText?.let {
                    mFlowNavigationView.setItemsWithSelectiveIndexAnimation(mutableListOf(it),0)
                }
            }
        }

        populate?.depositDataItem?.principalAmount?.let{
           mDepositTotalAmount = BigDecimal(it)
        }
    }

    /**
     * An amount equal to the principal is sent as a full withdrawal (switch "2" and the full
     * activity code); any other amount is sent as partial (switch "1"). With principal 5000,
     * entering 5000 sends "2", while 3000 sends "1".
     */
    override fun collectData(populate: DepositWithdrawalPopulate) {
        var activityTypeCode = ""
        var amountEntrySwitch = ""

        if (mAmount.moneyValue.compareTo(mDepositTotalAmount) == 0){
            activityTypeCode = mActivityTypeCodeFull
            amountEntrySwitch = "2"
        }else{
            activityTypeCode = mActivityTypeCodePartial
            amountEntrySwitch = "1"
        }

        populate?.apply {
            withdrawalAmount = mAmount.moneyValueString
            // The body arguments are, in order: activity code, switch, amount, product free text
            // (or "" when missing) and the raw validity date.
            depositWithdrawalBodyStep2 = DepositWithdrawalBodyStep2(activityTypeCode,
                amountEntrySwitch,
                mAmount.moneyValueString,
                depositDataItem?.productFreeText ?: "",
                mValidityDate)
        }
    }

    /**
     * Only the codes "54" and "28" end the wizard; any other value, including null, does nothing.
     */
    private fun focusOnView(s: String?) {
        when (s) {
            "54",
            "28" -> {
                mClickButtons?.finishWizrd()
            }
        }
    }

    override fun getLayout(): Int {
        return R.layout.fragment_deposit_withdrawal_step1
    }
}
