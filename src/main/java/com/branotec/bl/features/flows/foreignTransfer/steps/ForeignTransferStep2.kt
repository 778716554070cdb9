/*
 * Collects the transfer amount in the debit account's currency and writes it into a shared
 * ForeignTransferPopulate object. The currency symbol goes after the number when its symbol reads
 * right to left, and before it otherwise. populate fills the screen from that object (limit text,
 * withdrawal balance, explanation lists, navigation label), and a text watcher shows or hides an
 * explanation line as the amount changes. The bottom button and collectData copy the entered
 * amount back. conditionSatisfied returns validateAmount's verdict, which rejects empty and
 * non-positive amounts. The lateinit views are set in initView, so it must run before populate,
 * collectData or any click.
 */
package com.branotec.bl.features.flows.foreignTransfer.steps

import android.text.Editable
import android.text.TextWatcher
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.ScrollView
import android.widget.TextView

import com.soltefen.mobile.Glassbox
import com.branotec.bl.R
import com.branotec.bl.data.StaticDataManager
import com.branotec.bl.features.flows.common.layoutComponents.BaseVMFlowFragment
import com.branotec.bl.features.flows.common.view.FlowNavigationView
import com.branotec.bl.features.flows.common.view.TextTransferAmount
import com.branotec.bl.features.flows.foreignTransfer.viewModel.ForeignTransferFlowState
import com.branotec.bl.features.flows.foreignTransfer.viewModel.ForeignTransferStep2VM
import com.branotec.bl.model.pullpullatur.ForeignTransferPopulate
import com.branotec.utils.extenssion.CurrencyHelper
import com.branotec.utils.extenssion.findAndReplace
import com.branotec.utils.extenssion.formatNumbers
import com.branotec.utils.extenssion.gone
import com.branotec.utils.extenssion.hideKeyboard
import com.branotec.utils.extenssion.showKeyboard
import com.branotec.utils.extenssion.visible
import com.branotec.utils.widgets.CurrencyEditText
import com.branotec.utils.widgets.view.BottomBarView
import com.branotec.utils.widgets.view.config.BottomButtonConfig
import com.branotec.utils.widgets.view.config.BottomConfig

import java.math.BigDecimal

/**
 * Step fragment typed on the flow's populate object, with its view model class passed to the base
 * fragment.
 */
open class ForeignTransferStep2 : BaseVMFlowFragment<ForeignTransferPopulate, ForeignTransferStep2VM>(ForeignTransferStep2VM::class.java) {

    private lateinit var mButtonsView: BottomBarView
    private lateinit var mFlowNavigationView: FlowNavigationView
    private lateinit var mSpacer: View
    private lateinit var mScroll: ScrollView
    private lateinit var mButtonConfig: BottomConfig
    private lateinit var mHeaderTitle: TextView
    /**
     * Currency code passed to CurrencyHelper for the symbol and its side; it stays 1 unless
     * initTextFields finds a request body carrying debitCurrencyCode.
     */
    private var mCurrency = 1
    private var mForeignBankExplanation: String? = null
    private var mLocalBankExplanation: String? = null
    /**
     * Protected and set only from populated data: here in populate, and in setAmountBottomText for
     * the withdrawal balance.
     */
    protected var mFutureTransferDate: String? = null
    protected var mWithdrawalBalance: String? = null
    protected lateinit var mAmount: CurrencyEditText
    protected lateinit var mExplanationText: TextTransferAmount
    protected lateinit var mMarkText: TextView
    /**
     * Replaced wholesale in populate when the data carries a list; showExplanationText reads only
     * its first entry.
     */
    protected var mAmountExplanation: ArrayList<String> = ArrayList()
    protected var mBusinessAmountRemark: ArrayList<String> = ArrayList()



    override fun getLayout(): Int = R.layout.fragment_foreign_transfer_step2

    override fun observe() {
        mViewModel.mLiveData.observe(this) {
            // A block on this step brings the user back here: the amount field takes the focus.
            if (it is ForeignTransferFlowState.setFocuse) mAmount.getMEditText().requestFocus()
        }
    }

    override fun initView(view: View) {
        super.initView(view)
        mHeaderTitle = view.findViewById(R.id.foreign_transfer_step2_header)
        mAmount = view.findViewById(R.id.foreign_transfer_step2_amount)
        mFlowNavigationView = view.findViewById(R.id.foreign_transfer_step2_navigator)
        mSpacer = view.findViewById(R.id.foreign_transfer_step2_spacer)
        mButtonsView = view.findViewById(R.id.foreign_transfer_step2_buttons_view)
        mScroll = view.findViewById(R.id.foreign_transfer_step2_scrollview)
        mExplanationText = view.findViewById(R.id.foreign_transfer_step2_explanation)
        mMarkText = view.findViewById(R.id.foreign_transfer_mark)
        Glassbox.disableViewSensitivity(mAmount.getMEditText())
        mAmount.disableBottomAccessibility()

        // initTextFields goes first: it reads the currency code and reassigns the edit text's id,
        // which showExplanationText later uses as the labelFor target.
        initTextFields()
        initAmountExplanationTextField()
        initBtnLogic()
        initNavigation()
        initScrollsEditTexts()

    }

    protected open fun initAmountExplanationTextField() {
        mAmount.getMEditText().addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(p0: Editable?) {

            }

            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }

            // Runs on every edit; BigDecimal comparison means 50000 keeps the explanation hidden
            // and 50000.01 shows it.
            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                // The explanation is shown only for amounts above 50,000
                showExplanationText(BigDecimal(50000) < mAmount.getMoneyValue())
            }

        })
    }

    /**
     * Showing also needs a non-empty explanation list; when the list is empty the line is hidden
     * even above the threshold, and hiding also removes it from accessibility.
     */
    protected open fun showExplanationText(shouldShow: Boolean) {
        if (shouldShow && mAmountExplanation.isNotEmpty()) {
            mExplanationText.setText(mAmountExplanation[0])
            mExplanationText.labelFor = mAmount.getMEditText().id
            mExplanationText.importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_YES
            visible(mExplanationText)
        } else {
            mExplanationText.importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_NO
            gone(mExplanationText)
        }
    }

    private fun initScrollsEditTexts() {
        mAmount.registerEditTextToKeyboardFixScroller(mScroll)
    }

    private fun initTextFields() {
        getPopulatorLiveData()?.value?.transfersRequestBody1?.let {
            // With no populator value or no first request body, the default currency code is kept.
            mCurrency = it.debitCurrencyCode
        }
        // set bar title
        mHeaderTitle.text = StaticDataManager.getStaticText(4038)
        mAmount.errorGravity = Gravity.CENTER_HORIZONTAL
        mAmount.getMEditText().id=R.id.transfers_step_2_amount
        mAmount.showText()
        mAmount.showClearBtn(true)
        mAmount.onTextChange.subscribe {
        }
        // The side of the symbol follows the same right-to-left check that getFormatAmount and the
        // bottom button use.
        mAmount.rtlSign = CurrencyHelper().isRtlCoinSymbol(mCurrency)
        mAmount.registerEditTextToKeyboardFixScroller(mScroll)
        val sign = CurrencyHelper().getCurrency(mCurrency)
        // A null symbol leaves the field's symbol and startState untouched; an empty symbol
        // becomes a single space, so the field still shows a symbol slot.
        if (sign != null) {
            if (sign == "") mAmount.setCurrencySymbol(" ", true)
            else mAmount.setCurrencySymbol(sign, true)
            mAmount.startState = false
        }

        // Enter validates and then hides the keyboard whatever the result; the subscription joins
        // the base composite disposable so it is disposed with the rest.
        val enterKeyEvent = mAmount.getOnEnterKeyEvent().subscribe {
            validateAmount()
            hideKeyboard()
        }

        mBaseCompositeDisposable.addAll(enterKeyEvent)
    }

    private fun initBtnLogic() {
        lifecycle.addObserver(mButtonsView)
        mButtonConfig = BottomConfig(BottomButtonConfig.Builder()
                .setText(StaticDataManager.getStaticText(3))
                .setBehaviourStates(BottomButtonConfig.BottomBehaviourStates.ENABLED)
                .setButtonSize(BottomButtonConfig.ButtonSize.BIG_200)
                .setBottomAction(BottomButtonConfig.BottomAction.NEXT)
                .build())

        mButtonsView.setBottomConfig(mButtonConfig)
        // Stores a display string in slot2, e.g. symbol "$", value 100.5, left-to-right gives
        // "$100.5", and the raw amount string in deliveryAmount, then asks the flow to proceed.
        mButtonsView.setMLeftClicked {
            getPopulatorLiveData()?.value?.apply {
                val foreignTransferAmount = CurrencyHelper().getCurrency(mCurrency)
                slot2 = if (CurrencyHelper().isRtlCoinSymbol(mCurrency)) "${mAmount.getMoneyValue()}$foreignTransferAmount" else "$foreignTransferAmount${mAmount.getMoneyValue()}"
                transfersRequestBody5.deliveryAmount = mAmount.getMoneyValueString()
            }
            mClickButtons?.onProceed()
        }
    }

    private fun initNavigation() {
        lifecycle.addObserver(mFlowNavigationView)
        mFlowNavigationView.mClicks = {
            getPopulatorLiveData()?.value?.apply {
                accountNumber
            }
            mClickButtons?.onBack()
        }
    }

    /**
     * Formats the number and places the symbol by direction, e.g. "0.01" becomes symbol plus
     * formatted value, or formatted value plus symbol for right-to-left symbols.
     */
    private fun getFormatAmount(amount: String) : String {
        val foreignTransferAmount = CurrencyHelper().getCurrency(mCurrency)
        return if (CurrencyHelper().isRtlCoinSymbol(mCurrency)) "${amount.formatNumbers()}$foreignTransferAmount" else "$foreignTransferAmount${amount.formatNumbers()}"
    }

    override fun populate(data: ForeignTransferPopulate?) {
        // compareTo ignores scale, so 0.00 also counts as no amount.
        if (0 == mAmount.getMoneyValue().compareTo(BigDecimal.ZERO)) {
            // Focus the amount field and open the keyboard while no amount is entered
            mAmount.requestFocus()
            activity?.let { it.showKeyboard(mAmount.getMEditText()) }
        }

        data?.apply {
            // Copies the field's current value into the data before the screen texts are rebuilt.
            amount = mAmount.getMoneyValue()
            foreignTransfersTo1RdResponse?.apply {
                occasionalPartyMaxAmount?.let {
                    // Static text 6262 gets the formatted party maximum substituted in via
                    // findAndReplace.
                    mMarkText.text = findAndReplace(StaticDataManager.getStaticText(6262),getFormatAmount(it))
                }
            }
            setAmountBottomText(this)
            // Only non-null values overwrite the stored lists and texts; a null keeps what an
            // earlier populate stored.
            businessAmountRemark?.apply {
                mBusinessAmountRemark = this
            }
            amountExplanation?.apply {
                mAmountExplanation = this
            }
            foreignBankExplanation?.apply {
                mForeignBankExplanation = this
            }
            localBankExplanation?.apply {
                mLocalBankExplanation = this
            }
            futureTransferDate?.apply {
                mFutureTransferDate = this
            }

            // The navigation bar gets slot1 as its only item; with slot1 null its items are left
            // as they were.
            var list = ArrayList<String>()
            slot1?.apply {
                list.add(this)
            }
            if(!list.isNullOrEmpty()) {
                mFlowNavigationView.setItemsWithSelectiveIndexAnimation(list, 0)
            }
        }
    }

    /**
     * Shows the withdrawal balance, formatted with the currency symbol, as the field's bottom text
     * built from static text 6261.
     */
    protected open fun setAmountBottomText(t: ForeignTransferPopulate){
        t.foreignTransfersTo1RdResponse?.withdrawalBalance?.let {
            mWithdrawalBalance = it
            val price = getFormatAmount(it)
            mAmount.setBottomText(findAndReplace(StaticDataManager.getStaticText(6261), price))
        }
    }

    /**
     * Unlike populate, builds the limit text as symbol followed by the unformatted value, with no
     * right-to-left ordering.
     */
    override fun collectData(data: ForeignTransferPopulate) {
        data?.apply {
            amount = mAmount.getMoneyValue()
            foreignTransfersTo1RdResponse?.apply {
                occasionalPartyMaxAmount?.let {
                    mMarkText.text = findAndReplace(StaticDataManager.getStaticText(6262) ,CurrencyHelper().getCurrency(mCurrency) + it)
                }
            }
        }
        hideKeyboard()
    }

    override fun cleanStepOnBack(data: ForeignTransferPopulate?) {
    }

    /**
     * On failure the focus request is posted, so it runs after the current view work finishes.
     */
    override fun conditionSatisfied(): Boolean {
        val status: Boolean = validateAmount()
        if (!status) requestKeyboardFocusOnView(mAmount.getMEditText())
        return status
    }

    /**
     * Returns true only for a positive amount; the BigDecimal is built before the emptiness check.
     */
    private fun validateAmount(): Boolean {
        val amountValue = BigDecimal(mAmount.getMoneyValueString())
        // An empty field gets a formatted zero written into it and fails without an error message.
        if (mAmount.getMEditText().text.toString() == "") {
            mAmount.setText(getFormatAmount("0"))
            return false
        } else if (amountValue <= BigDecimal.ZERO) {
            // Zero or a negative value sets error text 464 naming the formatted minimum, 0.01, and
            // moves accessibility focus to that error 200 ms later.
            mAmount.error = findAndReplace(StaticDataManager.getStaticText(464), getFormatAmount("0.01"))
            mAmount.postDelayed({
                mAmount.setAccessibilityFocusOnErrorText()
            },200)
            return false
        } else return true
    }


    /**
     * Pans the window instead of resizing it while the keyboard is open on this step.
     */
    override fun stepConfiguration() {
        activity?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)
    }

    /**
     * Posting defers requestFocus until the view's message queue reaches it, rather than focusing
     * immediately.
     */
    private fun requestKeyboardFocusOnView(view: View) {
        view.post {
            run {
                view.requestFocus()
            }
        }
    }
}
