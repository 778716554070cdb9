/*
 * Lets the user pick one of two commission collection methods with a pair of radio buttons, as one
 * step of a foreign transfer flow. initView finds the views and wires the radio clicks, and
 * populate fills the texts and the step navigation from the shared ForeignTransferPopulate. Each
 * radio click unchecks the other button and writes the chosen method into the populate LiveData
 * value at once. conditionSatisfied then refuses to go on until one option is checked. Texts come
 * from StaticDataManager by numeric key.
 */
package com.branotec.bl.features.flows.foreignTransfer.steps

import android.view.View
import android.widget.TextView

import androidx.appcompat.widget.AppCompatRadioButton
import androidx.appcompat.widget.AppCompatTextView

import com.jakewharton.rxbinding2.view.RxView
import com.branotec.bl.R
import com.branotec.bl.data.StaticDataManager
import com.branotec.bl.features.flows.common.layoutComponents.BaseVMFlowFragment
import com.branotec.bl.features.flows.common.view.FlowNavigationView
import com.branotec.bl.features.flows.foreignTransfer.viewModel.ForeignTransferStep3VM
import com.branotec.bl.model.pullpullatur.ForeignTransferPopulate
import com.branotec.bl.model.response.foreignTransfers.MethodCode
import com.branotec.utils.extenssion.bounceViewAnim
import com.branotec.utils.extenssion.gone
import com.branotec.utils.extenssion.visible
import com.branotec.utils.widgets.view.BottomBarView
import com.branotec.utils.widgets.view.config.BottomButtonConfig
import com.branotec.utils.widgets.view.config.BottomConfig

class ForeignTransferStep3 : BaseVMFlowFragment<ForeignTransferPopulate, ForeignTransferStep3VM>(ForeignTransferStep3VM::class.java) {

    private lateinit var mTextTitle1: AppCompatTextView
    private lateinit var mTextSubTitle1: AppCompatTextView
    private lateinit var mRadioButton1: AppCompatRadioButton

    private lateinit var mTextTitle2: AppCompatTextView
    private lateinit var mTextSubTitle2: AppCompatTextView
    private lateinit var mRadioButton2: AppCompatRadioButton
    private lateinit var mButtonsView: BottomBarView

    private lateinit var mCurrencyExchangeUpperStep3Error: TextView
    private lateinit var mCurrencyExchangeUpperHeaderStep3: TextView
    private lateinit var mButtonConfig: BottomConfig
    private lateinit var mFlowNavigation: FlowNavigationView
    
    /**
     * Commission method list from the response, set in populate and read by
     * saveSelectedCommission; while it is null, radio clicks save nothing.
     */
    private var mTargetItemWrapper: MethodCode? = null

    override fun getLayout() = R.layout.fragment_foreign_transfer_step3

    override fun initView(v: View) {
        super.initView(v)
        initializeView(v)

        mBaseCompositeDisposable.add(RxView.clicks(mRadioButton1).subscribe {
            // Setting the other button to the inverse of this one keeps the pair exclusive; a
            // click on an already checked radio leaves it checked, so the other ends up unchecked.
            // Position 0 matches values[0], whose description fills the first title.
            mRadioButton2.isChecked = !mRadioButton1.isChecked
            saveSelectedCommission(0)
            // The error text is hidden again here because conditionSatisfied may have shown it on
            // an earlier attempt.
            mButtonsView.enableLeftButtonWithAnimation()
            mCurrencyExchangeUpperStep3Error.gone()
        })

        mBaseCompositeDisposable.add(RxView.clicks(mRadioButton2).subscribe {
            mRadioButton1.isChecked = !mRadioButton2.isChecked
            saveSelectedCommission(1)
            mButtonsView.enableLeftButtonWithAnimation()
            mCurrencyExchangeUpperStep3Error.gone()
        })
    }

    /**
     * Stores the option at pos in three places of the populate value: the whole code object, its
     * description in slot3, and its code in the request body. getOrNull makes an out-of-range pos
     * a no-op; for example, with a single value, pos 1 writes nothing. If the LiveData value or
     * the request body is null, that write is skipped.
     */
    private fun saveSelectedCommission(pos: Int) {
        (mTargetItemWrapper?.values?.getOrNull(pos))?.let {
            getPopulatorLiveData()?.value?.commissionSelectedCode = it
            getPopulatorLiveData()?.value?.slot3 = it.commissionCollectionMethodDescription

            getPopulatorLiveData()?.value?.transfersRequestBody5?.commissionCollectionMethodCode = it.commissionCollectionMethodCode
        }
    }

    override fun observe() {

    }

    override fun populate(data: ForeignTransferPopulate?) {
        setTextBox(data)
        addFlowNavigation(data)
        // The next button is enabled even with no option checked.
        mButtonsView.enableLeftButton()
        mCurrencyExchangeUpperHeaderStep3.text = StaticDataManager.getStaticText(6267)
        // This is the same list setTextBox reads, so click positions 0 and 1 line up with the
        // titles shown.
        mTargetItemWrapper = data?.foreignTransfersTo1RdResponse?.commissionCollectionMethodCode
        mRadioButton1.visible()
        mRadioButton2.visible()
    }

    private fun addFlowNavigation(populate: ForeignTransferPopulate?) {
        // With null data the navigation is left unset, so its click handler is never installed.
        if (populate == null) return
        // Labels of the earlier steps, with nulls skipped; if slot1 is null, slot2 moves to index
        // 0, and a click on it calls goToStep(0).
        val list = arrayListOf<String>()
        populate.apply {
            slot1?.let { list.add(it) }
            slot2?.let { list.add(it) }
        }
        // Index 2 is passed only when there is no back response; otherwise the default overload is
        // used.
        if (populate.foreignTransferBackResponse == null)
            mFlowNavigation.setItemsWithSelectiveIndexAnimation(list, 2)
        else
            mFlowNavigation.setItemsWithSelectiveIndexAnimation(list)

        // first two items jump back to their step, any other item goes back one step
        mFlowNavigation.mClicks = { position ->
            when (position) {
                0 -> mClickButtons?.goToStep(0)
                1 -> mClickButtons?.goToStep(1)
                else -> mClickButtons?.onBack()
            }
        }
    }

    private fun setTextBox(populate: ForeignTransferPopulate?) {
        mTextSubTitle1.text = StaticDataManager.getStaticText(6268)
        mTextSubTitle2.text = StaticDataManager.getStaticText(6269)
        mCurrencyExchangeUpperStep3Error.text = StaticDataManager.getStaticText(5272)
        mCurrencyExchangeUpperStep3Error.gone()
        mCurrencyExchangeUpperHeaderStep3.text = StaticDataManager.getStaticText(6267)
        // Titles are filled only when there are at least two values; with one value or no list,
        // both titles keep their layout text.
        populate?.foreignTransfersTo1RdResponse?.commissionCollectionMethodCode?.let{ targetItem ->
            targetItem.values?.let { values ->
                if (values.size > 1) {
                    values[0].commissionCollectionMethodDescription?.let {
                        mTextTitle1.text = it
                        // The content description joins the option title with its subtitle text
                        // for accessibility.
                        mRadioButton1.contentDescription =  "$it ${StaticDataManager.getStaticText(6268)}"
                    }
                    values[1].commissionCollectionMethodDescription?.let {
                        mTextTitle2.text = it
                        mRadioButton2.contentDescription =  "$it ${StaticDataManager.getStaticText(6269)}"
                    }
                }
            }
        }
    }

    private fun initializeView(view: View) {
        view.apply {
            mFlowNavigation =
                findViewById(R.id.foreign_transfer_step3_navigation)
            mCurrencyExchangeUpperHeaderStep3 =
                findViewById(R.id.foreign_transfer_step3_header)
            mCurrencyExchangeUpperStep3Error =
                findViewById(R.id.foreign_transfer_step3_error)
            mTextTitle1 = findViewById(R.id.foreign_transfer_step3_radio1_option_title)
            mTextSubTitle1 = findViewById(R.id.foreign_transfer_step3_radio1_option_subtitle)
            mTextTitle2 = findViewById(R.id.foreign_transfer_step3_radio2_option_title)
            mTextSubTitle2 = findViewById(R.id.foreign_transfer_step3_radio2_option_subtitle)
            mRadioButton1 = findViewById(R.id.foreign_transfer_step3_radio1_option)
            mRadioButton2 = findViewById(R.id.foreign_transfer_step3_radio2_option)
            mButtonsView = findViewById(R.id.foreign_transfer_step3_next_btn)
            // The bottom bar is registered as a lifecycle observer of this fragment.
            lifecycle.addObserver(mButtonsView)
            mButtonsView.apply {
                mButtonConfig = BottomConfig(
                    BottomButtonConfig.Builder()
                        .setText(StaticDataManager.getStaticText(3))
                        .setButtonSize(BottomButtonConfig.ButtonSize.BIG_200)
                        .setBottomAction(BottomButtonConfig.BottomAction.NEXT)
                        .build())
                setBottomConfig(mButtonConfig)
                // A left button click hands control to the flow through onProceed.
                setMLeftClicked { mClickButtons?.onProceed() }
            }
            // Both buttons start unchecked, so conditionSatisfied fails until a radio click.
            mRadioButton1.isChecked = false
            mRadioButton2.isChecked = false

        }
    }

    /**
     * Returns false and shows the bouncing error when neither radio is checked, and true
     * otherwise.
     */
    override fun conditionSatisfied(): Boolean {
        return if (!mRadioButton1.isChecked && !mRadioButton2.isChecked) {
            mCurrencyExchangeUpperStep3Error.visible()
            mCurrencyExchangeUpperStep3Error.bounceViewAnim(1000,100).start()
            false
        } else {
            true
        }
    }

    /**
     * Only resets the subtitle texts and writes nothing to data, because the choice was already
     * saved on each radio click.
     */
    override fun collectData(data: ForeignTransferPopulate) {
        mTextSubTitle1.text = StaticDataManager.getStaticText(6268)
        mTextSubTitle2.text = StaticDataManager.getStaticText(6269)
    }
}
