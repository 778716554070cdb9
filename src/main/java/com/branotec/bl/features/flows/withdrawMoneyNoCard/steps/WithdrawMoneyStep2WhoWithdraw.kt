package com.branotec.bl.features.flows.withdrawMoneyNoCard.steps

import android.view.View
import com.branotec.bl.R
import com.branotec.bl.data.StaticDataManager
import com.branotec.bl.features.flows.common.layoutComponents.BaseVMFlowFragment
import com.branotec.bl.features.flows.withdrawMoneyNoCard.viewModel.WithdrawMoney2WhoWithdrawVM
import com.branotec.bl.features.flows.withdrawMoneyNoCard.viewModel.WithdrawMoneyState
import com.branotec.bl.model.pullpullatur.WithdrawMoneyNoCardPopulate
import com.branotec.utils.widgets.BaseEditText
import com.branotec.utils.widgets.PhoneEditText
import com.branotec.utils.widgets.view.BottomBarView
import com.branotec.utils.widgets.view.UpperGreyHeader
import com.branotec.utils.widgets.view.config.BottomButtonConfig
import com.branotec.utils.widgets.view.config.BottomConfig

/**
 * First step of a withdrawal for someone else (1402): who withdraws the money, by name, identity number
 * and mobile phone. The step opens the flow with the bank (WithdrawMoney2WhoWithdrawVM; a failure is shown
 * on the screen) and hands the withdrawer on in the confirm request, where the later steps read the phone.
 */
class WithdrawMoneyStep2WhoWithdraw : BaseVMFlowFragment<WithdrawMoneyNoCardPopulate, WithdrawMoney2WhoWithdrawVM>(WithdrawMoney2WhoWithdrawVM::class.java) {

    private lateinit var mName: BaseEditText
    private lateinit var mId: BaseEditText
    private lateinit var mPhone: PhoneEditText
    private lateinit var mButtonsView: BottomBarView

    override fun getLayout() = R.layout.fragment_withdraw_money_new_step2

    override fun initView(view: View) {
        super.initView(view)
        mName = view.findViewById(R.id.withdraw_money_step2_name)
        mId = view.findViewById(R.id.withdraw_money_step2_id)
        mPhone = view.findViewById(R.id.withdraw_money_step2_phone)
        mButtonsView = view.findViewById(R.id.withdraw_money_step2_buttons_view)
        view.findViewById<UpperGreyHeader>(R.id.withdraw_money_step2_header).setHeaderTitle(StaticDataManager.getStaticText(1215))
        mName.setHint(StaticDataManager.getStaticText(1262))
        mId.setHint(StaticDataManager.getStaticText(1260))
        mPhone.setHint(StaticDataManager.getStaticText(1252))
        lifecycle.addObserver(mButtonsView)
        mButtonsView.setBottomConfig(BottomConfig(BottomButtonConfig.Builder()
            .setText(getString(R.string.withdraw_lobby_other_withdraw))
            .setBehaviourStates(BottomButtonConfig.BottomBehaviourStates.ENABLED)
            .setButtonSize(BottomButtonConfig.ButtonSize.BIG_200)
            .setBottomAction(BottomButtonConfig.BottomAction.NEXT)
            .build()))
        mButtonsView.setMLeftClicked { mClickButtons?.onProceed() }
    }

    override fun observe() {
        mViewModel.mLiveData.observe(this) {
            when (it) {
                is WithdrawMoneyState.Error -> showErrorOnCurrentScreen()
                else -> {}
            }
        }
    }

    /**
     * A name, an identity number of digits, and a mobile phone of ten digits are needed.
     */
    override fun conditionSatisfied(): Boolean {
        return mName.text.isNotBlank() && mId.text.matches(Regex("\\d{5,9}")) &&
                mPhone.unformattedText.matches(Regex("05\\d{8}"))
    }

    override fun collectData(populate: WithdrawMoneyNoCardPopulate) {
        populate.isBeneficiary = true
        populate.confirmRequest.beneficiaryFullName = mName.text.trim()
        populate.confirmRequest.beneficiaryPartyId = mId.text
        populate.confirmRequest.beneficiaryPhoneNumberPrefix = mPhone.unformattedText.take(3)
        populate.confirmRequest.beneficiaryPhoneNumber = mPhone.unformattedText.drop(3)
    }

    override fun populate(populate: WithdrawMoneyNoCardPopulate?) {}

    override fun getName(): String = "cash_withdrawal_for_another_step1"

}
