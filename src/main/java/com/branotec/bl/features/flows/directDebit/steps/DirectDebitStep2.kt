/*
 * A direct debit step where the user enters an amount that must fall within a minimum and maximum
 * range. initView binds the lateinit views and then configures the header, the amount field, the
 * proceed button and the navigator. populate builds the navigator entry from the selected
 * addressee and shows the allowed range under the field. conditionSatisfied checks the amount
 * against the range held in the populator live data, and collectData writes the normalised amount
 * back into the shared DirectDebitPopulate.
 */
package com.branotec.bl.features.flows.directDebit.steps

import android.os.Handler
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.accessibility.AccessibilityEvent
import android.widget.ScrollView
import com.branotec.bl.R
import com.branotec.bl.data.StaticDataManager
import com.branotec.bl.features.flows.common.layoutComponents.BaseVMFlowFragment
import com.branotec.bl.features.flows.common.view.FlowNavigationView
import com.branotec.bl.features.flows.directDebit.lobby.DirectDebitLobbyActivity
import com.branotec.bl.features.flows.directDebit.viewModel.DirectDebitStep2VM
import com.branotec.bl.model.pullpullatur.DirectDebitPopulate
import com.branotec.utils.extenssion.findAndReplace
import com.branotec.utils.extenssion.formatNumbers
import com.branotec.utils.extenssion.hideKeyboard
import com.branotec.utils.widgets.CurrencyEditText
import com.branotec.utils.widgets.view.BottomBarView
import com.branotec.utils.widgets.view.UpperGreyHeader
import com.branotec.utils.widgets.view.config.BottomButtonConfig
import com.branotec.utils.widgets.view.config.BottomConfig
import java.math.BigDecimal

class DirectDebitStep2(
) : BaseVMFlowFragment<DirectDebitPopulate, DirectDebitStep2VM>(DirectDebitStep2VM::class.java) {

    private lateinit var mHeaderTitle: UpperGreyHeader
    private lateinit var mAmountEd: CurrencyEditText

    private lateinit var mButtonsView: BottomBarView
    private lateinit var mButtonConfig: BottomConfig
    private lateinit var mScroll: ScrollView
    private lateinit var mFlowNavigationView: FlowNavigationView

    override fun getLayout(): Int = R.layout.fragment_direct_debit_step_2

    /**
     * All findViewById lookups must run before the init helpers, because each helper reads these
     * lateinit fields and would throw if one were still unset.
     */
    override fun initView(view: View) {
        super.initView(view)
        view.apply {
            mHeaderTitle = findViewById(R.id.direct_debit_step_2_header)
            mButtonsView = findViewById(R.id.direct_debit_step_2_buttons_view)
            mAmountEd = findViewById(R.id.direct_debit_step2_amount)
            mScroll = findViewById(R.id.direct_debit_step_2_scroll)
            mFlowNavigationView = findViewById(R.id.direct_debit_step2_navigator)

            initTextFields()
            initAmountEd()
            initProceedBtnLogic()
            initNavigation()
        }
    }

    private fun initNavigation() {
        lifecycle.addObserver(mFlowNavigationView)
        // The tapped navigator index is passed on to mClickButtons, and the safe call makes the
        // tap a no-op while no handler is attached.
        mFlowNavigationView.mClicks = {
            mClickButtons?.goToStep(it)
        }
    }

    private fun initAmountEd() {
        mAmountEd.mEditText.id = R.id.transfers_step_2_amount
        mAmountEd.setInitialHint(StaticDataManager.getStaticText(4038))
        mAmountEd.showText()
        mAmountEd.showClearBtn(true)

        // The Enter-key subscription goes into the base fragment's composite disposable, so it is
        // released together with the fragment's other subscriptions.
        mBaseCompositeDisposable.addAll(
            mAmountEd.onEnterKeyEvent.subscribe { hideKeyboard() }
        )

        mAmountEd.mEditText.addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}

            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}

            // The clear button follows the text length after every edit, so deleting the last
            // digit hides it and typing the first one shows it again.
            override fun afterTextChanged(p0: Editable?) {
                if (mAmountEd.mEditText.length() > 0) {
                    mAmountEd.showClearBtn(true)
                } else {
                    mAmountEd.showClearBtn(false)
                }
            }
        })
    }

    private fun initTextFields() {
        mHeaderTitle.setHeaderTitle(StaticDataManager.getStaticText(4037))
    }

    private fun initProceedBtnLogic() {
        lifecycle.addObserver(mButtonsView)

        // The button is always built ENABLED, so the range check happens when the user proceeds
        // rather than by disabling the button.
        val configLogic = BottomButtonConfig.Builder()
            .setText(StaticDataManager.getStaticText(3))
            .setBehaviourStates(BottomButtonConfig.BottomBehaviourStates.ENABLED)
            .setButtonSize(BottomButtonConfig.ButtonSize.BIG_200)
            .setBottomAction(BottomButtonConfig.BottomAction.NEXT)
            .build()

        mButtonConfig = BottomConfig(configLogic)

        mButtonsView.setBottomConfig(mButtonConfig)
        mButtonsView.setMLeftClicked { mClickButtons?.onProceed() }
    }

    override fun observe() {
        mViewModel.mLiveData.observe(this) { state ->

        }
    }

    override fun populate(populate: DirectDebitPopulate?) {
        val navigatorItems = mutableListOf<String>()
        populate?.selectedAddressee?.run {
            // An entry is added only when a branch number exists, shaped as "branch-account", for
            // example 12 and 3456 give "12-3456". With no entry the list is empty and the selected
            // index passed below is -1.
            this.deliveryBranchNumber?.let { branchNum ->
                navigatorItems.add("$branchNum-${populate?.selectedAddressee?.deliveryAccountNumber}")
            }
        }
        mFlowNavigationView.setItemsWithSelectiveIndexAnimation(
            navigatorItems, navigatorItems.size - 1
        )
        // Drop the amount field's focus shortly after the step is shown and move it to the header
        Handler().postDelayed({
            mAmountEd.mEditText.clearFocus()
            // initAmountEd always shows the clear button, so it is hidden again here if the field
            // is still empty when the delayed block runs.
            if (mAmountEd.mEditText.text?.length == 0) {
                mAmountEd.showClearBtn(false)
            }
            mHeaderTitle.requestFocus()
        }, 80L)


        setBottomText()
    }

    override fun toolbarCloseListeners() {
        super.toolbarCloseListeners()
        // Closing the flow reopens the direct debit lobby, using the slide animations set below.
        startActivity(context?.let { DirectDebitLobbyActivity.openDirectDebitLobbyFrom(it, 0) })
        activity?.overridePendingTransition(
            R.anim.credit_fragment_slide_in_from_right,
            R.anim.credit_fragment_slide_out_to_left,
        )
    }

    override fun collectData(populate: DirectDebitPopulate) {
        populate?.apply {
            // Parsing into BigDecimal and back gives the amount its canonical form, for example
            // "0050.10" becomes "50.10". A string that cannot be parsed throws
            // NumberFormatException.
            amount = BigDecimal(mAmountEd.getMoneyValueString()).toString()
        }
        hideKeyboard()
    }

    override fun conditionSatisfied(): Boolean =
        (validateAmount()).also {
            if (!it) {
                // When validation fails, the scroll view jumps to the field's y offset so the
                // error text is on screen.
                mScroll.scrollTo(0, mAmountEd.y.toInt())
            }
        }

    override fun cleanStepOnBack(populate: DirectDebitPopulate?) {
    }

    private fun validateAmount(): Boolean {
        val enteredAmount = BigDecimal(mAmountEd.getMoneyValueString())
        val minSum = getPopulatorLiveData()?.value?.minAmount?.toBigDecimal()
        val maxSum = getPopulatorLiveData()?.value?.maxAmount?.toBigDecimal()

        // Both bounds are inclusive. With min 10 and max 500, an amount of 500 passes and 500.01
        // fails. If either bound is null, the check is skipped and any amount is accepted.
        if (
            minSum != null && maxSum != null &&
            (enteredAmount < minSum || enteredAmount > maxSum)
        ) {
            mAmountEd.setError(
                StaticDataManager.getStaticText(4098)
                    .findAndReplace(*arrayOf(minSum.toString(), maxSum.toString().formatNumbers()))
            )
            // This accessibility event moves a screen reader's focus onto the field, so the error
            // is announced.
            mAmountEd.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUSED)
            mAmountEd.requestFocus()
            return false
        }

        return true
    }

    private fun setBottomText() {
        // This runs only when the populator holds a value, and it shows the same range text
        // (template 4098) that validateAmount uses as its error, formatting only the maximum with
        // formatNumbers.
        getPopulatorLiveData()?.value?.apply {
            val minSum = this.minAmount.toBigDecimal()
            val maxSum = this.maxAmount.toBigDecimal()
            mAmountEd.setBottomText(
                StaticDataManager.getStaticText(4098)
                    .findAndReplace(*arrayOf(minSum.toString(), maxSum.toString().formatNumbers()))
            )
        }
    }
}
