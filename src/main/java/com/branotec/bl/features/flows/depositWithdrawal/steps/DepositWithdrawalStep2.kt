/*
 * Second step of a deposit withdrawal wizard: it shows placeholder rows while its view model
 * loads, then fills a section list, a commission view and an expandable notice from the step-2
 * response. initView binds the views, sets the bottom button to a disabled NEXT action and wires
 * the navigation strip. observe turns each view-model state into one of these screen updates, and
 * populate fills the navigation strip from the shared populate object. Business errors write flags
 * into that shared object before the error is shown.
 */
package com.branotec.bl.features.flows.depositWithdrawal.steps

import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import com.branotec.bl.R
import com.branotec.bl.data.StaticDataManager
import com.branotec.bl.features.flows.common.layoutComponents.BaseVMFlowFragment
import com.branotec.bl.features.flows.depositWithdrawal.viewModel.DepositWithdrawalState
import com.branotec.bl.features.flows.depositWithdrawal.viewModel.DepositWithdrawalStep2VM
import com.branotec.bl.model.pullpullatur.DepositWithdrawalPopulate
import com.branotec.bl.model.response.depositWithdrawal.DepositWithdrawalStep2Response
import com.branotec.networkmanager.callbacks.BranotecException
import com.branotec.utils.extenssion.dateFormat
import com.branotec.utils.extenssion.formatCurrencyWithDoubleZero
import com.branotec.utils.extenssion.visible
import com.branotec.utils.model.BulletData
import com.branotec.utils.model.SectionData

import java.math.BigDecimal

class DepositWithdrawalStep2 : BaseVMFlowFragment<DepositWithdrawalPopulate, DepositWithdrawalStep2VM>(DepositWithdrawalStep2VM::class.java) {
    override fun collectData(populatedObject: DepositWithdrawalPopulate) {
    }
    /**
     * Returns true unconditionally, so this step never holds the wizard back on its own input
     * check.
     */
    override fun conditionSatisfied(): Boolean = true

    private lateinit var mFlowNavigationView: com.branotec.bl.features.flows.common.view.FlowNavigationView
    private lateinit var mGreyHeader: com.branotec.utils.widgets.view.UpperGreyHeader
    private lateinit var mSectionList: com.branotec.utils.widgets.tableView.SectionsList
    private lateinit var mCommissionsView: com.branotec.bl.features.flows.common.view.NewCommissionView
    private lateinit var mExpandableAttention: com.branotec.utils.widgets.ExpandableLayoutWithTitle
    private lateinit var mButtonsView: com.branotec.utils.widgets.view.BottomBarView
    private lateinit var mButtonConfig: com.branotec.utils.widgets.view.config.BottomConfig

    override fun getLayout(): Int = R.layout.fragment_deposit_withdrawal_step2

    override fun initView(root: View) {
        super.initView(root)

        mFlowNavigationView = root.findViewById(R.id.depositWithdrawalStep2FlowNavigationView)
        mGreyHeader = root.findViewById(R.id.depositWithdrawalStep2GreyHeader)
        mSectionList = root.findViewById(R.id.depositWithdrawalStep2SectionList)
        mCommissionsView = root.findViewById(R.id.depositWithdrawalStep2Commissions)
        mExpandableAttention = root.findViewById(R.id.depositWithdrawalStep2Attention)
        mButtonsView = root.findViewById(R.id.depositWithdrawalStep2ButtonsView)

        mGreyHeader.setHeaderTitle(StaticDataManager.getStaticText(17))
        // The button starts DISABLED, and only initData enables it, once a success state arrives;
        // its left click hands control to the wizard through onProceed.
        mButtonConfig = com.branotec.utils.widgets.view.config.BottomConfig(com.branotec.utils.widgets.view.config.BottomButtonConfig.Builder()
                .setText(StaticDataManager.getStaticText(2097))
                .setBehaviourStates(com.branotec.utils.widgets.view.config.BottomButtonConfig.BottomBehaviourStates.DISABLED)
                .setBottomAction(com.branotec.utils.widgets.view.config.BottomButtonConfig.BottomAction.NEXT)
                .setButtonSize(com.branotec.utils.widgets.view.config.BottomButtonConfig.ButtonSize.BIG_200).build())
        mButtonsView.setBottomConfig(mButtonConfig)
        mButtonsView.mLeftClicked = {
            mClickButtons?.onProceed()
        }
        // Both observers are tied to the view lifecycle, so they follow the fragment's view being
        // created and destroyed rather than the fragment itself.
        viewLifecycleOwner.lifecycle.addObserver(mFlowNavigationView)
        viewLifecycleOwner.lifecycle.addObserver(mButtonsView)
        setNavigationLogic()
    }

    override fun observe() {
        // Any state not matched below falls into the empty else branch and leaves the screen
        // unchanged.
        mViewModel.mLiveData.observe(this) {
            when (it) {
                is DepositWithdrawalState.Error -> showError()
                is DepositWithdrawalState.BlockBussinesError -> showErrorPopUp(it.data)
                is DepositWithdrawalState.Loading -> {
                    loading()
                }
                is DepositWithdrawalState.SuccessWithdrawalStep2 -> {
                    initData(it.data)
                }
                else -> {}
            }
        }
    }

    private fun loading() {
        // Rows carry labels with empty values as a loading placeholder, passing true where
        // initData passes false for real data.
        mSectionList.setData(generateShimmerData(), true)

    }

    private fun generateShimmerData(): ArrayList<SectionData> {
        val list = arrayListOf<SectionData>()
        val bulletData = arrayListOf<BulletData>().apply {
            add(BulletData(StaticDataManager.getStaticText(1136), ""))
            add(BulletData(StaticDataManager.getStaticText(2268), ""))
            add(BulletData(StaticDataManager.getStaticText(2264), ""))
        }

        list.add(SectionData(null, bulletData))
        return list
    }

    private fun initData(data: DepositWithdrawalStep2Response?) {
        // The button is enabled before the null check, so a success state with null data still
        // lets the user proceed.
        mButtonsView.enableLeftButtonWithAnimation()
        data?.let {

            val sectionDataList = arrayListOf<SectionData>()
            val bulletDataList = arrayListOf<BulletData>()
            data.eventWithdrawalAmount?.let {
                val decimalValue = BigDecimal(it.toString())
                // Whole amounts are formatted as integers; otherwise the full decimal value is used
                val currency = try {
                    // intValueExact throws when the value has a non-zero fraction or exceeds the
                    // int range: 1500.00 gives "1500", while 1500.5 throws and the catch formats
                    // "1500.5".
                    decimalValue.intValueExact().toString().formatCurrencyWithDoubleZero()
                } catch (e: Exception) {
                    decimalValue.toPlainString().formatCurrencyWithDoubleZero()
                }
                val mPopulate = getPopulatorLiveData()?.value
                // The title uses text 7063 only when amountEntrySwitch is exactly "1"; any other
                // value, including null, selects 7064.
                val title = if (mPopulate?.depositWithdrawalBodyStep2?.amountEntrySwitch == "1") StaticDataManager.getStaticText(7063) else StaticDataManager.getStaticText(7064)
                bulletDataList.add(BulletData(title, currency, 1))
            }
            data.endExitDate?.let {
                // The date arrives as yyyyMMdd and is shown as day, month and two-digit year
                // separated by dots.
                bulletDataList.add(BulletData(StaticDataManager.getStaticText(1137), dateFormat(it, "yyyyMMdd", "dd.MM.yy")))
            }

            // interestTypeCode "1" selects the fixed rate and any other code the variable percent;
            // unlike the neighbouring rows, this row is added without a null check.
            val percent = if (data.interestTypeCode == "1") data.fixedInterestRate else data.variableInterestPercent
            bulletDataList.add(BulletData(StaticDataManager.getStaticText(2268), "$percent%"))
            data.depositSerialId?.let {
                bulletDataList.add(BulletData(StaticDataManager.getStaticText(2314), it))
            }
            data.productFreeText?.let { bulletDataList.add(BulletData(StaticDataManager.getStaticText(7061), it)) }

            sectionDataList.add(SectionData(null, bulletDataList))



            mSectionList.setData(sectionDataList, false)
            mCommissionsView.setCommissionsData(it.fullDisclosureData, getString(R.string.deposit_withdrawal_toolbar_title))
            mCommissionsView.visible()

            val actionsView = mExpandableAttention.apply {
                // Clearing first means a repeated success state replaces the notice text instead
                // of stacking another TextView.
                removeAllViews()
            }
            // Inflating with a null parent applies no parent layout params, and the cast requires
            // the layout's root to be a TextView.
            val textView = LayoutInflater.from(context).inflate(R.layout.item_text_layout, null) as TextView

            textView.let {
                it.text = data.getFullMessage()
                // setPadding takes raw pixels, so the 12 of top padding is not scaled by screen
                // density.
                it.setPadding(0, 12, 0, 0)
            }
            actionsView.addView(textView)
            // Posting defers the expansion until the view has been laid out with its new child.
            actionsView.post {
                actionsView.expandOnStart()
            }
        }
    }

    private fun showError() {
        showErrorOnCurrentScreen()
    }

    override fun populate(populatorObject: DepositWithdrawalPopulate?) {
        val items = arrayListOf<String>()
        populatorObject?.let {
            // The first strip item is the product's free text when present and non-empty,
            // otherwise its short name; the amount is always the second item.
            if (populatorObject.depositDataItem?.productFreeText.isNullOrEmpty()) {
                populatorObject.depositDataItem?.shortProductName?.let { it1 -> items.add(it1) }
            } else {
                populatorObject.depositDataItem?.productFreeText?.let { it1 -> items.add(it1) }
            }
            // depositWithdrawalBodyStep2 is read without a safe call, unlike depositDataItem
            // above.
            items.add(populatorObject.depositWithdrawalBodyStep2.eventWithdrawalAmount.formatCurrencyWithDoubleZero())
            mFlowNavigationView.setItemsWithSelectiveIndexAnimation(items, 1)
        }
    }

    private fun setNavigationLogic() {
        // Tapping item 1 returns to step 0, and tapping any other index ends the wizard.
        mFlowNavigationView.mClicks = {
            if (it == 1)
                mClickButtons?.goToStep(0)
            else
                mClickButtons?.finishWizrd()
        }
    }

    private fun showErrorPopUp(data: BranotecException?) {
        // Both reads return the current value of the same LiveData, so the block flag and the
        // message code end up on that one populate object before the message text is displayed.
        val mPopulate = getPopulatorLiveData()?.value
        mPopulate?.isCurrentBlock = true
        val mPopulate2 = getPopulatorLiveData()?.value
        mPopulate2?.errorString = data?.messageCode
        showErrorOnBusinessBlock(data?.messageText)
    }
}
