package com.branotec.bl.features.flows.directDebit.steps

import android.view.View
import com.branotec.bl.R
import com.branotec.bl.data.StaticDataManager
import com.branotec.bl.features.flows.common.layoutComponents.BaseVMFlowFragment
import com.branotec.bl.features.flows.directDebit.viewModel.CancelDirectDebitStep1VM
import com.branotec.bl.features.flows.directDebit.viewModel.DirectDebitState
import com.branotec.bl.model.base.BanksResponse
import com.branotec.bl.model.base.BranchesList
import com.branotec.bl.model.pullpullatur.DirectDebitPopulate
import com.branotec.bl.model.response.directDebit.CancelDirectDebitResponse
import com.branotec.utils.extenssion.dateFormat
import com.branotec.utils.extenssion.findAndReplace
import com.branotec.utils.extenssion.formatCurrencyWithDoubleZero
import com.branotec.utils.model.BulletData
import com.branotec.utils.model.SectionData
import com.branotec.utils.widgets.tableView.SectionsList
import com.branotec.utils.widgets.view.BottomBarView
import com.branotec.utils.widgets.view.UpperGreyHeader
import com.branotec.utils.widgets.view.config.BottomButtonConfig
import com.branotec.utils.widgets.view.config.BottomConfig

/**
 * First step of cancelling a direct debit: the bank answers the cancel request with the debit's
 * details, which are shown with its bank and branch names; proceeding asks the bank to cancel it
 * (CancelDirectDebitFinalStep).
 */
class CancelDirectDebitStep1 : BaseVMFlowFragment<DirectDebitPopulate, CancelDirectDebitStep1VM>(
    CancelDirectDebitStep1VM::class.java
) {

    private lateinit var mHeaderTitle: UpperGreyHeader
    private lateinit var mSectionList: SectionsList
    private lateinit var mButtonsView: BottomBarView

    override fun getLayout() = R.layout.fragment_cancel_direct_debit_step1

    override fun initView(view: View) {
        super.initView(view)
        mHeaderTitle = view.findViewById(R.id.cancel_direct_debit_step1_header)
        mSectionList = view.findViewById(R.id.cancel_direct_debit_step1_section_list)
        mButtonsView = view.findViewById(R.id.cancel_direct_debit_step1_buttons_view)

        mHeaderTitle.setHeaderTitle(StaticDataManager.getStaticText(17))

        lifecycle.addObserver(mButtonsView)
        mButtonsView.setBottomConfig(
            BottomConfig(
                BottomButtonConfig.Builder()
                    .setText(StaticDataManager.getStaticText(4210))
                    .setBehaviourStates(BottomButtonConfig.BottomBehaviourStates.ENABLED)
                    .setButtonSize(BottomButtonConfig.ButtonSize.BIG_200)
                    .setBottomAction(BottomButtonConfig.BottomAction.NEXT)
                    .build()
            )
        )
        mButtonsView.setMLeftClicked { mClickButtons?.onProceed() }
        // Proceeding waits for the debit's details.
        mButtonsView.disableLeftButtonClick()

        // Placeholder rows shimmer until the details arrive.
        mSectionList.setData(sections(CancelDirectDebitResponse(), null, null), true)
    }

    override fun observe() {
        mViewModel.mLiveData.observe(this) { state ->
            when (state) {
                is DirectDebitState.CancelResponse -> {
                    state.data?.let {
                        mSectionList.setData(sections(it, state.bankAndBranch?.first, state.bankAndBranch?.second), false)
                        mButtonsView.enableLeftButtonClick()
                    } ?: showErrorOnCurrentScreen()
                }
                is DirectDebitState.Error -> showErrorOnCurrentScreen()
                else -> {}
            }
        }
    }

    private fun sections(data: CancelDirectDebitResponse, banks: BanksResponse?, branches: BranchesList?): ArrayList<SectionData> {
        val bankName = banks?.list?.firstOrNull { it.bankNumber == data.creditedBankNumber }?.bankName
        val branchName = branches?.branches?.firstOrNull { it.branchNumber.toString() == data.creditedBranchNumber }?.branchName

        val beneficiary = arrayListOf(
            BulletData(StaticDataManager.getStaticText(4033), data.creditedAccountName),
            BulletData(StaticDataManager.getStaticText(35), bankName ?: data.creditedBankNumber.toString()),
            BulletData(StaticDataManager.getStaticText(21), listOfNotNull(data.creditedBranchNumber, branchName).joinToString(" ")),
            BulletData(StaticDataManager.getStaticText(36), data.creditedAccountNumber)
        )
        val details = arrayListOf(
            BulletData(StaticDataManager.getStaticText(4024), data.standingOrderAmount?.formatCurrencyWithDoubleZero() ?: " ", 0),
            BulletData(StaticDataManager.getStaticText(4022), StaticDataManager.getStaticText(4048).findAndReplace(data.executingFrequencyDescription)),
            BulletData(StaticDataManager.getStaticText(4021), data.paymentsNumber.toString()),
            BulletData(StaticDataManager.getStaticText(4206), data.debitDayInMonth),
            BulletData(StaticDataManager.getStaticText(4019), data.endDate.dateFormat("yyyyMMdd", "dd.MM.yyyy")),
            BulletData(StaticDataManager.getStaticText(4026), data.linkageMethodDescription)
        )
        return arrayListOf(
            SectionData(StaticDataManager.getStaticText(4025), beneficiary),
            SectionData(StaticDataManager.getStaticText(4023), details)
        )
    }

    override fun populate(populate: DirectDebitPopulate?) {
        //Nothing
    }

    override fun collectData(populate: DirectDebitPopulate) {
        //Nothing
    }

    override fun conditionSatisfied(): Boolean = true
}
