/*
 * Lets the user pick one of up to two commission collection methods during a currency exchange
 * flow, and records that choice for later steps. initView runs first: it binds the views, hides
 * both radio buttons and wires their click handlers. populate then reads the shared
 * CurrencyPopulate, shows the radio buttons, fills their labels from the target wrapper's
 * commission values and sets up the step navigation. Clicks store the chosen CommissionItem in a
 * field, and conditionSatisfied gates moving on until a radio is checked. collectData writes the
 * navigation list and the choice back into the CurrencyPopulate.
 */
package com.branotec.bl.features.flows.currencyExchange.steps

import android.view.View
import androidx.appcompat.widget.AppCompatRadioButton
import androidx.appcompat.widget.AppCompatTextView
import com.jakewharton.rxbinding2.view.RxView
import com.branotec.bl.R
import com.branotec.bl.data.StaticDataManager
import com.branotec.bl.features.flows.common.layoutComponents.BaseVMFlowFragment
import com.branotec.bl.features.flows.common.view.FlowNavigationView
import com.branotec.bl.features.flows.currencyExchange.viewModel.CurrencyStep3_1VM
import com.branotec.bl.model.pullpullatur.CurrencyPopulate
import com.branotec.bl.model.response.currencyExchange.CommissionItem
import com.branotec.bl.model.response.currencyExchange.CurrencyLeftExchangeWrapper
import com.branotec.bl.model.response.currencyExchange.ForeignAccountTypeDataList
import com.branotec.utils.extenssion.bounceViewAnim
import com.branotec.utils.extenssion.findAndReplace
import com.branotec.utils.extenssion.gone
import com.branotec.utils.extenssion.visible
import com.branotec.utils.model.CurrencyItem
import com.branotec.utils.widgets.view.BottomBarView
import com.branotec.utils.widgets.view.config.BottomButtonConfig
import com.branotec.utils.widgets.view.config.BottomConfig

class CurrencyStep3_1 :
    BaseVMFlowFragment<CurrencyPopulate, CurrencyStep3_1VM>(CurrencyStep3_1VM::class.java) {

    private lateinit var mFlowNavigation: FlowNavigationView
    private lateinit var mCurrencyExchangeError: AppCompatTextView
    private lateinit var mCurrencyExchangeUpperHeaderStep3: AppCompatTextView
    private lateinit var mButtonsView: BottomBarView
    private lateinit var mRadioButton1: AppCompatRadioButton
    private lateinit var mRadioButton2: AppCompatRadioButton
    private lateinit var mTextTitleRadioButton1: AppCompatTextView
    private lateinit var mTextSubTitleRadioButton1: AppCompatTextView

    private lateinit var mTextTitleRadioButton2: AppCompatTextView
    private lateinit var mTextSubTitleRadioButton2: AppCompatTextView
    private var mButtonConfig: BottomConfig? = null
    private var targetItem: CurrencyItem? = null
    private var originItem: ForeignAccountTypeDataList? = null
    /**
     * Kept from populate so that collectData can hand the same navigation list back unchanged.
     */
    private var mNavList: List<String>? = mutableListOf()
    /**
     * Source of the commission options; the radio at position 0 or 1 maps to the value at the same
     * index.
     */
    private var mTargetItemWrapper: CurrencyLeftExchangeWrapper? = null
    /**
     * The commission chosen by a click or by automatic selection; null until one is chosen.
     */
    private var commissionCollectionMethodCodeSelected: CommissionItem? = null

    override fun getLayout() = R.layout.fragment_currency_exchange_step3_1

    override fun populate(data: CurrencyPopulate?) {

        // Both radio buttons are hidden in initializeView and only shown here, once data has
        // arrived.
        visible(mRadioButton1)
        visible(mRadioButton2)
        visible(mTextTitleRadioButton2)
        visible(mTextSubTitleRadioButton2)
        targetItem = data?.targetLeftCurrencyItemSelected
        originItem = data?.originRightCurrencyItemSelected
        mFlowNavigation.setItemsWithoutAnimations(data?.navList ?: arrayListOf())
        mNavList = data?.navList
        mTargetItemWrapper = data?.targetItemWrapperLeft
        // Must come after mTargetItemWrapper is set, since the labels and any automatic selection
        // read it.
        setTextBox()
        addFlowNavigation(data)
        mButtonsView.enableLeftButtonWithAnimation()

        // Replaces the header text that initializeView built from static text 1405.
        mCurrencyExchangeUpperHeaderStep3.text = StaticDataManager.getStaticText(1409)
    }

    /**
     * Builds the breadcrumb from whichever of the three slots are non-null, so the list can hold
     * zero to three entries.
     */
    private fun addFlowNavigation(data: CurrencyPopulate?) {

        val newList = arrayListOf<String>()
        data?.let {
            data.slot1?.let { slot1 ->
                newList.add(slot1)
            }
            data.slot2?.let { slot2 ->
                newList.add(slot2)
            }
            data.slot3?.let { slot3 ->
                newList.add(slot3)
            }
            // Only runs when data is non-null; otherwise the breadcrumb keeps the items set in
            // populate.
            mFlowNavigation.setItemsWithSelectiveIndexAnimation(newList, 2)
        }
        // Tapping the first crumb jumps to step 1 and the second to step 2; any other index acts
        // as Back.
        mFlowNavigation.mClicks = {
            when (it) {
                0 -> {
                    mClickButtons?.goToStep(1)
                }
                1 -> {
                    mClickButtons?.goToStep(2)
                }
                else -> {
                    mClickButtons?.onBack()
                }
            }
        }
    }

    private fun initializeView(view: View) {

        mFlowNavigation = view.findViewById(R.id.currency_step3_1_navigation)
        mCurrencyExchangeUpperHeaderStep3 =
            view.findViewById(R.id.currencyExchangeUpperHeaderStep3_1)
        mCurrencyExchangeError = view.findViewById(R.id.currencyExchangeStep3Error)
        mCurrencyExchangeError.text =
            StaticDataManager.getStaticText(5272)

        mCurrencyExchangeUpperHeaderStep3.text = findAndReplace(
            StaticDataManager.getStaticText(1405),
            targetItem?.currencyLongDescription ?: ""
        )

        mButtonsView = view.findViewById(R.id.currencyStep3_1NextBtn)
        mTextTitleRadioButton1 = view.findViewById(R.id.currency_step3_1_radio1_option_title)
        mTextSubTitleRadioButton1 = view.findViewById(R.id.currency_step3_1_radio1_subtitle)

        mTextTitleRadioButton2 = view.findViewById(R.id.currency_step3_1_radio2_option_title)
        mTextSubTitleRadioButton2 = view.findViewById(R.id.currency_step3_1_radio2_subtitle)

        // Radios start hidden and unchecked so that no choice shows before populate supplies the
        // options.
        mRadioButton1 = view.findViewById(R.id.currency_step3_1_radio1_option)
        mRadioButton2 = view.findViewById(R.id.currency_step3_1_radio2_option)
        gone(mRadioButton1)
        gone(mRadioButton2)
        lifecycle.addObserver(mButtonsView)
        // The button is built in the DISABLED state but is enabled right after, at the end of this
        // method.
        mButtonConfig =
            BottomButtonConfig.Builder().setText(StaticDataManager.getStaticText(1412))
                .setBehaviourStates(BottomButtonConfig.BottomBehaviourStates.DISABLED)
                .setButtonSize(BottomButtonConfig.ButtonSize.BIG_200)
                .setBottomAction(BottomButtonConfig.BottomAction.NEXT).build()
                .let { BottomConfig(it) }
        mButtonsView.setBottomConfig(mButtonConfig!!)
        // Proceeding does not check the choice here; conditionSatisfied decides whether the step
        // may advance.
        mButtonsView.setMLeftClicked { mClickButtons?.onProceed() }

        mRadioButton1.isChecked = false
        mRadioButton2.isChecked = false
        mButtonsView.enableLeftButton()
    }

    override fun initView(view: View) {
        super.initView(view)

        initializeView(view)


        // Makes the two radios mutually exclusive: clicking radio 1 sets radio 2 to the opposite
        // of radio 1's new state, and the reverse below.
        mBaseCompositeDisposable.add(RxView.clicks(mRadioButton1).subscribe {
            mRadioButton2.isChecked = !mRadioButton1.isChecked
            // Records the commission at index 0 and clears any earlier "choose an option" error.
            saveSelectedCommision(0)
            gone(mCurrencyExchangeError)
        })

        mBaseCompositeDisposable.add(RxView.clicks(mRadioButton2).subscribe {
            mRadioButton1.isChecked = !mRadioButton2.isChecked
            saveSelectedCommision(1)
            gone(mCurrencyExchangeError)
        })
    }

    private fun saveSelectedCommision(index: Int) {
        // Yields null if the wrapper, its code or its values are null.
        commissionCollectionMethodCodeSelected =
            mTargetItemWrapper?.commissionCollectionMethodCode?.values?.get(index)
    }

    private fun setTextBox() {
        val tempRadioData =
            mTargetItemWrapper?.commissionCollectionMethodCode?.values

        // Resets the error text and hides it, so an error from an earlier visit does not show on
        // re-entry.
        mCurrencyExchangeError.text =
            StaticDataManager.getStaticText(5272)
        gone(mCurrencyExchangeError)

        // With two or more values only the first two are offered, and the user must pick one.
        if (tempRadioData != null && tempRadioData.size > 1) {
            val textRadioButton1 = tempRadioData[0].commissionCollectionMethodDescription
            textRadioButton1?.let {
                mTextTitleRadioButton1.text = textRadioButton1

                mTextSubTitleRadioButton1.text = StaticDataManager.getStaticText(527)
                // The accessibility description joins the title and subtitle with a space, so
                // screen readers read both.
                mRadioButton1.contentDescription = textRadioButton1 + " " + StaticDataManager.getStaticText(527)
            }



            val textRadioButton2 = tempRadioData[1].commissionCollectionMethodDescription
            textRadioButton2?.let {
                mTextTitleRadioButton2.text = textRadioButton2
                mTextSubTitleRadioButton2.text = StaticDataManager.getStaticText(528)
                mRadioButton2.contentDescription = textRadioButton2 + " " + StaticDataManager.getStaticText(528)
            }

        } else if (tempRadioData != null && tempRadioData.size == 1) {

            val condition1 = tempRadioData[0].commissionCollectionMethodDescription
            condition1?.let {
                mTextTitleRadioButton1.text = condition1
                mTextSubTitleRadioButton1.text = StaticDataManager.getStaticText(527)
                mRadioButton1.contentDescription = condition1 + " " + StaticDataManager.getStaticText(527)
            }
            mRadioButton1.isChecked = true
            saveSelectedCommision(0)
            gone(mRadioButton2)
            gone(mTextTitleRadioButton2)
            gone(mTextSubTitleRadioButton2)
        }
    }

    override fun collectData(populate: CurrencyPopulate) {
        // The safe calls have no effect here, since populate is declared non-null.
        populate?.navList = mNavList
        populate?.commissionCollectionMethodCodeSelected = commissionCollectionMethodCodeSelected
    }

    /**
     * Going back clears the stored selection in the shared data and unchecks both radios.
     */
    override fun cleanStepOnBack(data: CurrencyPopulate?) {
        super.cleanStepOnBack(data)
        data?.commissionCollectionMethodCodeSelected = null
        mRadioButton1.isChecked = false
        mRadioButton2.isChecked = false

    }

    override fun observe() {
        /*no-op*/
    }

    /**
     * Either radio being checked is enough, whether it was clicked or auto-selected in setTextBox.
     */
    override fun conditionSatisfied(): Boolean {
        return when {
            mRadioButton1.isChecked -> {
                true
            }
            mRadioButton2.isChecked -> {
                true
            }
            else -> {
                // With nothing checked, the error is shown and bounced as feedback, and the step
                // does not advance.
                visible(mCurrencyExchangeError)
                mCurrencyExchangeError.bounceViewAnim(1000,100).start()
                false
            }
        }
    }

    /**
     * Fixed identifier that the base class can use to refer to this step.
     */
    override fun getName(): String = "currency_exchange_choose_choose_step3_b"

}
