/*
 * A flow-step fragment in which the user picks one of three exchange directions with radio
 * buttons. The choice is held in mSelectedItem and copied into the shared CurrencyPopulate by
 * collectData. initView binds every view first, then configures the bottom NEXT bar, and only then
 * calls initText and initListeners, because both of those read the bound lateinit fields. The left
 * action of the bar hands control back to the flow through mClickButtons.onProceed. populate
 * ignores its input, and conditionSatisfied returns true unconditionally.
 */
package com.branotec.bl.features.flows.currencyExchange.steps

import android.view.View
import androidx.appcompat.widget.AppCompatRadioButton
import androidx.appcompat.widget.AppCompatTextView
import com.jakewharton.rxbinding2.view.RxView
import com.branotec.bl.R
import com.branotec.bl.data.StaticDataManager
import com.branotec.bl.features.flows.common.layoutComponents.BaseVMFlowFragment
import com.branotec.bl.features.flows.currencyExchange.viewModel.CurrencyIntroStep0VM
import com.branotec.bl.model.pullpullatur.CurrencyPopulate
import com.branotec.networkmanager.Constants
import com.branotec.utils.widgets.view.BottomBarView
import com.branotec.utils.widgets.view.UpperGreyHeader
import com.branotec.utils.widgets.view.config.BottomButtonConfig
import com.branotec.utils.widgets.view.config.BottomConfig
import java.util.concurrent.TimeUnit

class CurrencyStep0Selection : BaseVMFlowFragment<CurrencyPopulate, CurrencyIntroStep0VM>(CurrencyIntroStep0VM::class.java) {
    /**
     * These lateinit view fields are assigned only in initView; reading one earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mShekelToForeignRadioButton: AppCompatRadioButton
    private lateinit var mShekelToForeignTitle: AppCompatTextView
    private lateinit var mForeignToShekelRadioButton: AppCompatRadioButton
    private lateinit var mForeignToShekelTitle: AppCompatTextView
    private lateinit var mForeignToForeignRadioButton: AppCompatRadioButton
    private lateinit var mForeignToForeignTitle: AppCompatTextView
    private lateinit var mUpperGreyHeader: UpperGreyHeader
    private lateinit var mButtonsView: BottomBarView

    /**
     * Kept in a field after being passed to mButtonsView in initView.
     */
    private lateinit var mButtonConfig: BottomConfig
    // 1 = shekel to foreign, 2 = foreign to shekel, 3 = foreign to foreign
    private var mSelectedItem = 1

    override fun initView(view: View) {
        mUpperGreyHeader = view.findViewById(R.id.upper_header_step0)

        mButtonsView = view.findViewById<BottomBarView>(R.id.currencyStep0NextBtn)

        mShekelToForeignRadioButton = view.findViewById(R.id.currency_step0_radio_shekel_to_foreign)
        mShekelToForeignTitle = view.findViewById(R.id.currency_step0_title_shekel_to_foreign)
        mForeignToShekelRadioButton = view.findViewById(R.id.currency_step0_radio_foreign_to_shekel)
        mForeignToShekelTitle = view.findViewById(R.id.currency_step0_title_foreign_to_shekel)
        mForeignToForeignRadioButton = view.findViewById(R.id.currency_step0_radio_foreign_to_foreign)
        mForeignToForeignTitle = view.findViewById(R.id.currency_step0_title_foreign_to_foreign)

        // Matches the default mSelectedItem of 1. Changing one of them without the other would
        // leave the screen showing a choice that differs from what collectData writes.
        mShekelToForeignRadioButton.isChecked = true

        // Registering the bar as a lifecycle observer lets it receive this fragment's lifecycle
        // events.
        lifecycle.addObserver(mButtonsView)
        // The button starts ENABLED, consistent with conditionSatisfied never blocking; its label
        // comes from StaticDataManager by id.
        val bottomButtonConfig = BottomButtonConfig.Builder()
                .setText(StaticDataManager.getStaticText(3))
                .setBehaviourStates(BottomButtonConfig.BottomBehaviourStates.ENABLED)
                .setButtonSize(BottomButtonConfig.ButtonSize.BIG_200)
                .setBottomAction(BottomButtonConfig.BottomAction.NEXT)
                .build()
        mButtonConfig = BottomConfig(bottomButtonConfig)
        mButtonsView.setBottomConfig(mButtonConfig)

        // mClickButtons is read once into a local, and the ?. call skips onProceed when no handler
        // is attached, so the tap then does nothing.
        mButtonsView.setMLeftClicked {
            val clickButtons = mClickButtons
            clickButtons?.onProceed()
        }
        // Runs after every findViewById above because both helpers use the bound fields.
        initText()
        initListeners()
    }

    /**
     * Each handler sets all three checked states by hand, so the buttons act as one exclusive
     * group and mSelectedItem follows the visible choice. Every tap is handled, since a radio
     * button checks itself on each tap, and the subscriptions live in
     * mBaseCompositeDisposable so they end with it.
     */
    private fun initListeners() {
        mBaseCompositeDisposable.add(RxView.clicks(mShekelToForeignRadioButton).subscribe {
            mShekelToForeignRadioButton.isChecked = true
            mForeignToShekelRadioButton.isChecked = false
            mForeignToForeignRadioButton.isChecked = false
            mSelectedItem = 1
        })
        mBaseCompositeDisposable.add(RxView.clicks(mForeignToShekelRadioButton).subscribe {
            mShekelToForeignRadioButton.isChecked = false
            mForeignToShekelRadioButton.isChecked = true
            mForeignToForeignRadioButton.isChecked = false
            mSelectedItem = 2
        })
        mBaseCompositeDisposable.add(RxView.clicks(mForeignToForeignRadioButton).subscribe {
            mShekelToForeignRadioButton.isChecked = false
            mForeignToShekelRadioButton.isChecked = false
            mForeignToForeignRadioButton.isChecked = true
            mSelectedItem = 3
        })
    }

    private fun initText() {
        // Each title and its radio button's contentDescription use the same static-text id, so a
        // screen reader announces the same label that the title shows.
        mUpperGreyHeader.setHeaderTitle(StaticDataManager.getStaticText(518))
        mShekelToForeignTitle.text = StaticDataManager.getStaticText(519 as Int?)
        mForeignToShekelTitle.text = StaticDataManager.getStaticText(520 as Int?)
        mForeignToForeignTitle.text = StaticDataManager.getStaticText(521 as Int?)
        mShekelToForeignRadioButton.contentDescription = StaticDataManager.getStaticText(519)
        mForeignToShekelRadioButton.contentDescription = StaticDataManager.getStaticText(520)
        mForeignToForeignRadioButton.contentDescription = StaticDataManager.getStaticText(521)
    }

    override fun getLayout(): Int {
        return R.layout.fragment_currency_exchange_step0
    }

    /**
     * Ignores the incoming data, so any currencySelection already in CurrencyPopulate is not shown
     * back here.
     */
    override fun populate(populate: CurrencyPopulate?) {}
    /**
     * Writes the code from the field comment; for example, after a tap on the foreign-to-foreign
     * button, currencySelection becomes 3.
     */
    override fun collectData(populate: CurrencyPopulate) {
        populate?.currencySelection = mSelectedItem
    }

    /**
     * Always true; one button starts checked and every handler checks exactly one, so a direction
     * is always chosen.
     */
    override fun conditionSatisfied(): Boolean {
        return true
    }
}
