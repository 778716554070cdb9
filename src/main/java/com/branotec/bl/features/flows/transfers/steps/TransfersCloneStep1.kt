package com.branotec.bl.features.flows.transfers.steps

import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import com.branotec.bl.R
import com.branotec.bl.data.StaticDataManager
import com.branotec.bl.features.flows.common.layoutComponents.BaseVMFlowFragment
import com.branotec.bl.features.flows.transfers.viewmodel.TransfersCloneStep1VM
import com.branotec.bl.features.flows.transfers.viewmodel.TransfersState
import com.branotec.bl.model.base.BanksResponse
import com.branotec.bl.model.base.BranchesList
import com.branotec.bl.model.pullpullatur.TransfersPopulate
import com.branotec.bl.model.response.transfers.Transfer
import com.branotec.bl.model.response.transfers.TransfersInitFlowResponse
import com.branotec.utils.widgets.BaseEditText
import com.branotec.utils.widgets.CurrencyEditText
import com.branotec.utils.widgets.view.BottomBarView
import com.branotec.utils.widgets.view.UpperGreyHeader
import com.branotec.utils.widgets.view.config.BottomButtonConfig
import com.branotec.utils.widgets.view.config.BottomConfig

/**
 * First step of the repeated transfer (TransfersCloneFlowActivity): the credited account is the one
 * of the transfer picked in the lobby (the populate's selectedData), so this step only shows it,
 * with its bank and branch names, and asks how much (the old amount is offered) and the comment. It
 * does what TransfersFlowStep1 and TransfersFlowStep2 do together in the new transfer, and writes
 * the same body that TransfersFlowStep3 confirms.
 */
class TransfersCloneStep1 : BaseVMFlowFragment<TransfersPopulate, TransfersCloneStep1VM>(TransfersCloneStep1VM::class.java) {

    private lateinit var mHeader: UpperGreyHeader
    private lateinit var mAccount: AppCompatTextView
    private lateinit var mHowMuch: CurrencyEditText
    private lateinit var mComment: BaseEditText
    private lateinit var mButtonsView: BottomBarView

    private var mSelectedData: Transfer = Transfer()
    private var mBankName: String? = null
    private var mBranchName: String? = null

    override fun getLayout() = R.layout.fragment_transfers_step_clone

    override fun getName() = "transfers_clone_step1"

    override fun initView(view: View) {
        super.initView(view)
        mHeader = view.findViewById(R.id.transfers_clone_header)
        mAccount = view.findViewById(R.id.transfers_clone_account)
        mHowMuch = view.findViewById(R.id.transfers_clone_amount)
        mComment = view.findViewById(R.id.transfers_clone_comment)
        mHeader.setHeaderTitle(getString(R.string.transfers_step2_title))
        mComment.setHint(getString(R.string.transfers_step2_comment_hint))
        // the step's own NEXT button, as TransfersFlowStep1 has
        mButtonsView = view.findViewById(R.id.transfers_clone_buttons_view)
        lifecycle.addObserver(mButtonsView)
        mButtonsView.setBottomConfig(BottomConfig(BottomButtonConfig.Builder().setText(StaticDataManager.getStaticText(1306))
            .setBehaviourStates(BottomButtonConfig.BottomBehaviourStates.ENABLED).setButtonSize(BottomButtonConfig.ButtonSize.BIG_200)
            .setBottomAction(BottomButtonConfig.BottomAction.NEXT).build()))
        mButtonsView.mLeftClicked = { mClickButtons?.onProceed() }
    }

    override fun observe() {
        mViewModel.mLiveData.observe(this) {
            when (it) {
                is TransfersState.SuccessInit -> init(it.data.first, it.data.second)
                is TransfersState.SuccessBranches -> setBranch(it.data)
                is TransfersState.Error -> showErrorOnCurrentScreen()
                else -> {}
            }
        }
    }

    override fun populate(pData: TransfersPopulate?) {
        pData?.selectedData?.let { mSelectedData = it }
        pData?.betweenTransfer = false
        mHeader.setHeaderSubTitle(mSelectedData.beneficiaryName ?: mSelectedData.creditedAccountName.orEmpty())
        if (mHowMuch.text.isNullOrEmpty()) mSelectedData.eventAmount?.let { mHowMuch.setText(it) }
        showAccount()
    }

    private fun init(data: TransfersInitFlowResponse, banks: BanksResponse) {
        getPopulatorLiveData()?.value?.apply {
            withdrawalBalance = data.withdrawalBalance?.toString()
            deliveryDate = data.deliveryDate
            retrievalMinDate = data.deliveryDate
            retrievalMaxDate = data.retrievalMaxDate
            payingBankNumber = data.payingBankNumber
            businessChannelSwitch = data.businessChannelSwitch
            commandButtonText = data.commandButtonText
        }
        val bankNumber = mSelectedData.creditedBankNumber
        mBankName = banks.list?.firstOrNull { it.bankNumber?.toString() == bankNumber }?.bankName ?: mSelectedData.creditedBankName
        showAccount()
        bankNumber?.let { mViewModel.getBranches(it) }
    }

    private fun setBranch(data: BranchesList) {
        mBranchName = data.branches?.firstOrNull { it.branchNumber?.toIntOrNull() == mSelectedData.creditedBranchNumber?.toIntOrNull() }?.branchName
        showAccount()
    }

    private fun showAccount() {
        mAccount.text = listOfNotNull(mBankName, mBranchName,
            "${mSelectedData.creditedBankNumber.orEmpty()}-${mSelectedData.creditedBranchNumber.orEmpty()}-${mSelectedData.creditedAccountNumber.orEmpty()}")
            .joinToString("\n")
    }

    override fun conditionSatisfied(): Boolean =
        mHowMuch.amountValidation(getString(R.string.transfers_step2_amount_error))

    override fun collectData(pStepData: TransfersPopulate) {
        with(pStepData) {
            fullName = mSelectedData.beneficiaryName ?: mSelectedData.creditedAccountName
            slot1 = fullName
            bankName = mBankName
            branchName = mBranchName
            bankNumber = mSelectedData.creditedBankNumber
            branchNumber = mSelectedData.creditedBranchNumber
            accountNumber = mSelectedData.creditedAccountNumber
            slot2 = "${branchNumber.orEmpty()}-${accountNumber.orEmpty()}"
            transfersBodyStep3.apply {
                creditedAccountName = pStepData.fullName
                creditedBankNumber = pStepData.bankNumber
                creditedBranchNumber = pStepData.branchNumber
                creditedAccountNumber = pStepData.accountNumber
                eventAmount = mHowMuch.getMoneyValue().toPlainString()
                deliveryDate = pStepData.deliveryDate ?: pStepData.retrievalMinDate
                partyComment = mComment.text?.takeIf { it.isNotBlank() }
                businessChannelSwitch = pStepData.businessChannelSwitch
            }
        }
    }
}
