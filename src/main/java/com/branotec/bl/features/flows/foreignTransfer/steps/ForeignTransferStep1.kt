package com.branotec.bl.features.flows.foreignTransfer.steps

import android.text.InputType
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import com.branotec.bl.R
import com.branotec.bl.data.StaticDataManager
import com.branotec.bl.features.flows.common.layoutComponents.BaseVMFlowFragment
import com.branotec.bl.features.flows.foreignTransfer.viewModel.ForeignTransferFlowState
import com.branotec.bl.features.flows.foreignTransfer.viewModel.ForeignTransferStep1VM
import com.branotec.bl.model.base.BranchItem
import com.branotec.bl.model.pullpullatur.ForeignTransferPopulate
import com.branotec.bl.model.response.foreignTransfers.ForeignTransfersTo1rdResponse
import com.branotec.utils.extenssion.bounceViewAnim
import com.branotec.utils.extenssion.gone
import com.branotec.utils.extenssion.hideKeyboard
import com.branotec.utils.extenssion.visible
import com.branotec.utils.widgets.BaseEditText
import com.branotec.utils.widgets.view.BottomBarView
import com.branotec.utils.widgets.view.config.BottomButtonConfig
import com.branotec.utils.widgets.view.config.BottomConfig

/**
 * First step of the foreign transfer: ForeignTransferStep1VM opens the transfer from the account the
 * lobby chose (transfersRequestBody1) and loads the bank's branches; the user gives the credited
 * account (branch and account number, in this bank). The open transfer's answer (withdrawal balance,
 * highest amount, commission ways) is kept for the next steps.
 */
class ForeignTransferStep1 : BaseVMFlowFragment<ForeignTransferPopulate, ForeignTransferStep1VM>(ForeignTransferStep1VM::class.java) {

    private lateinit var mHeader: AppCompatTextView
    private lateinit var mBranch: BaseEditText
    private lateinit var mAccount: BaseEditText
    private lateinit var mError: AppCompatTextView
    private lateinit var mButtonsView: BottomBarView
    private var mBranches: List<BranchItem>? = null

    override fun getLayout(): Int = R.layout.fragment_foreign_transfer_step1

    override fun initView(view: View) {
        super.initView(view)
        mHeader = view.findViewById(R.id.foreign_transfer_step1_header)
        mBranch = view.findViewById(R.id.foreign_transfer_step1_branch)
        mAccount = view.findViewById(R.id.foreign_transfer_step1_account)
        mError = view.findViewById(R.id.foreign_transfer_step1_error)
        mButtonsView = view.findViewById(R.id.foreign_transfer_step1_buttons_view)
        mHeader.text = StaticDataManager.getStaticText(6274)
        mBranch.setHint(StaticDataManager.getStaticText(6272))
        mBranch.getMEditText().inputType = InputType.TYPE_CLASS_NUMBER
        mAccount.getMEditText().inputType = InputType.TYPE_CLASS_NUMBER
        mError.gone()

        lifecycle.addObserver(mButtonsView)
        mButtonsView.setBottomConfig(BottomConfig(BottomButtonConfig.Builder()
            .setText(StaticDataManager.getStaticText(3))
            .setBehaviourStates(BottomButtonConfig.BottomBehaviourStates.DISABLED)
            .setButtonSize(BottomButtonConfig.ButtonSize.BIG_200)
            .setBottomAction(BottomButtonConfig.BottomAction.NEXT)
            .build()))
        // The transfer can go on once the bank opened it (SuccessInit).
        mButtonsView.setMLeftClicked { mClickButtons?.onProceed() }
    }

    override fun observe() {
        mViewModel.mLiveData.observe(this) {
            when (it) {
                is ForeignTransferFlowState.SuccessBranches -> mBranches = it.data.branches
                is ForeignTransferFlowState.SuccessInit -> onInit(it.data)
                is ForeignTransferFlowState.Error -> showErrorOnCurrentScreen(contentText = it.error?.messageText)
                else -> {}
            }
        }
    }

    private fun onInit(response: ForeignTransfersTo1rdResponse) {
        getPopulatorLiveData()?.value?.apply {
            foreignTransfersTo1RdResponse = response
            withdrawalBalance = response.withdrawalBalance
            messageDescription = response.messageDescription
            transfersRequestBody5.partyComment = response.partyComment
        }
        // An account the bank already names for this transfer is offered as typed.
        if (mBranch.getText().isNullOrEmpty()) response.creditedBranchNumber?.let { mBranch.setText(it) }
        if (mAccount.getText().isNullOrEmpty()) response.creditedAccountNumber?.let { mAccount.setText(it) }
        mButtonsView.enableLeftButtonWithAnimation()
    }

    override fun populate(data: ForeignTransferPopulate?) {}

    /** The branch must be one of the bank's branches (once they arrived), the account a number. */
    override fun conditionSatisfied(): Boolean {
        val branch = mBranch.getText().orEmpty().trim()
        val account = mAccount.getText().orEmpty().trim()
        val branchKnown = mBranches?.any { it.branchNumber?.toIntOrNull() == branch.toIntOrNull() } ?: true
        if (branch.toIntOrNull() == null || !branchKnown || account.toLongOrNull() == null) {
            mError.text = StaticDataManager.getStaticText(5272)
            mError.visible()
            mError.bounceViewAnim(1000, 100).start()
            return false
        }
        mError.gone()
        return true
    }

    override fun collectData(data: ForeignTransferPopulate) {
        val branch = mBranch.getText().orEmpty().trim()
        val account = mAccount.getText().orEmpty().trim()
        data.branchNumber = branch
        data.creditedBranchNumber = branch
        data.accountNumber = account
        data.creditedAccountNumber = account
        data.branchName = mBranches?.firstOrNull { it.branchNumber?.toIntOrNull() == branch.toIntOrNull() }?.branchName
        data.fullName = data.foreignTransfersTo1RdResponse?.creditedAccountName
        data.transfersRequestBody5.creditedBranchNumber = branch
        data.transfersRequestBody5.creditedAccountNumber = account
        data.slot1 = "$branch-$account"
        hideKeyboard()
    }

    override fun getName(): String = "foreign_transfer_step1"
}
