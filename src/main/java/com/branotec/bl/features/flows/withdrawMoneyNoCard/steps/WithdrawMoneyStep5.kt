package com.branotec.bl.features.flows.withdrawMoneyNoCard.steps

import android.content.Intent
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import com.branotec.bl.R
import com.branotec.bl.features.flows.common.layoutComponents.BaseVMFlowFragment
import com.branotec.bl.features.flows.withdrawMoneyNoCard.viewModel.WithdrawMoney5VM
import com.branotec.bl.features.flows.withdrawMoneyNoCard.viewModel.WithdrawMoneyState
import com.branotec.bl.managers.WhatsNewUpdateRequestLiveData
import com.branotec.bl.model.WorldFowardWrapper
import com.branotec.bl.model.pullpullatur.WithdrawMoneyNoCardPopulate
import com.branotec.bl.model.response.withdrawMoneyNoCard.FinishWithdrawResponse
import com.branotec.utils.widgets.view.BottomBarView
import com.branotec.utils.widgets.view.config.BottomButtonConfig
import com.branotec.utils.widgets.view.config.BottomConfig

/**
 * The withdrawal's last step: its view model executes the request that step 4 confirmed, and the step
 * shows the one-time code to key in at the ATM, when the request was made and the SMS text. A business
 * block shows its message; any other error the general error screen. Its buttons (and its close) go back to
 * the withdrawals, which the lobby reloads (result 5), or to the home (result 2).
 */
class WithdrawMoneyStep5 : BaseVMFlowFragment<WithdrawMoneyNoCardPopulate, WithdrawMoney5VM>(WithdrawMoney5VM::class.java) {

    private lateinit var mTitle: AppCompatTextView
    private lateinit var mCode: AppCompatTextView
    private lateinit var mExecuted: AppCompatTextView
    private lateinit var mSms: AppCompatTextView
    private lateinit var mButtonsView: BottomBarView

    override fun getLayout() = R.layout.fragment_withdraw_money_step5

    override fun getName() = "withdraw_money_finish_step5"

    override fun initView(view: View) {
        super.initView(view)
        mTitle = view.findViewById(R.id.withdraw_money_step5_title)
        mCode = view.findViewById(R.id.withdraw_money_step5_code)
        mExecuted = view.findViewById(R.id.withdraw_money_step5_executed)
        mSms = view.findViewById(R.id.withdraw_money_step5_sms)
        mButtonsView = view.findViewById(R.id.withdraw_money_step5_buttons_view)
        lifecycle.addObserver(mButtonsView)
        mButtonsView.setBottomConfig(BottomConfig(
            BottomButtonConfig.Builder().setText(getString(R.string.withdraw_lobby_requests_title))
                .setStyle(R.style.FlowFinalStepEnabledButton)
                .setBehaviourStates(BottomButtonConfig.BottomBehaviourStates.ENABLED)
                .setBottomAction(BottomButtonConfig.BottomAction.NEXT).build(),
            BottomButtonConfig.Builder().setText(getString(R.string.general_main_button))
                .setStyle(R.style.FlowFinalStepEnabledButton)
                .setBehaviourStates(BottomButtonConfig.BottomBehaviourStates.ENABLED)
                .setBottomAction(BottomButtonConfig.BottomAction.NEXT).build()))
        mButtonsView.setMLeftClicked {
            toolbarCloseListeners()
            mClickButtons?.finishWizrd()
        }
        mButtonsView.setMRightClicked {
            activity?.setResult(2, Intent().apply { putExtra("go_to_inner_world", 1) })
            WhatsNewUpdateRequestLiveData.updateAllHomePageRequest(WorldFowardWrapper(1, 0, false, 2, 8))
            mClickButtons?.finishWizrd()
        }
    }

    override fun toolbarCloseListeners() {
        activity?.setResult(5)
    }

    override fun toolbarBackListeners() {
        toolbarCloseListeners()
    }

    override fun observe() {
        mViewModel.mLiveData.observe(this) {
            when (it) {
                is WithdrawMoneyState.FinishWithdraw -> showResult(it.data)
                is WithdrawMoneyState.BlockBusinessError -> showErrorOnBusinessBlock(it.e.messageText)
                is WithdrawMoneyState.Error -> showErrorOnCurrentScreen()
                else -> {}
            }
        }
    }

    override fun populate(pData: WithdrawMoneyNoCardPopulate?) {}

    override fun collectData(pStepData: WithdrawMoneyNoCardPopulate) {}

    override fun conditionSatisfied() = true

    private fun showResult(data: FinishWithdrawResponse) {
        mTitle.text = getString(R.string.withdraw_money_step5_title)
        mCode.text = getString(R.string.withdraw_money_step5_code) + " " + data.verificationPassword.orEmpty()
        mExecuted.text = listOfNotNull(data.formattedExecutingDate, data.executingTime).joinToString(" ")
        mSms.text = data.sms.orEmpty()
    }
}
