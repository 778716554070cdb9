/*
 * Holds the amount-and-comment screen of the transfer flow and moves its values between the form
 * and the shared populate object. populate restores a saved amount only into an empty field, sets
 * the header subtitle and the first-date label, and re-checks the remark. Every later amount edit
 * re-checks the remark again through the text-change subscription. conditionSatisfied gates moving
 * on by the amount's validation, and collectData then writes into exactly one of the two request
 * bodies, chosen by betweenTransfer. A setFocuse state from the view model puts its text on the
 * amount field as an error.
 */
package com.branotec.bl.features.flows.transfers.steps

import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import com.branotec.bl.R
import com.branotec.bl.features.flows.common.layoutComponents.BaseVMFlowFragment
import com.branotec.bl.features.flows.transfers.viewmodel.TransfersState
import com.branotec.bl.features.flows.transfers.viewmodel.TransfersStep2VM
import com.branotec.bl.model.pullpullatur.TransfersPopulate
import com.branotec.networkmanager.SessionManager
import com.branotec.utils.extenssion.formatToPattern
import com.branotec.utils.extenssion.gone
import com.branotec.utils.extenssion.parseToDate
import com.branotec.utils.extenssion.visible
import com.branotec.utils.widgets.BaseEditText
import com.branotec.utils.widgets.CurrencyEditText
import com.branotec.utils.widgets.view.UpperGreyHeader
import java.math.BigDecimal

/**
 * The remark test is strictly greater, so 4999 keeps the remark hidden and 4999.01 shows it. Step
 * 3 keeps its own, separate limit.
 */
private val BIG_AMOUNT = BigDecimal(4999)

/**
 * The transfer's second step: how much, and the comment. It writes them, with the credited account
 * that step 1 collected and the first date the transfer can go (step 1's answer), into the body that
 * step 3 confirms: the between-accounts body when the transfer is between my accounts. Above BIG_AMOUNT
 * the business remark of step 1's answer is shown under the amount.
 */
class TransfersFlowStep2 : BaseVMFlowFragment<TransfersPopulate, TransfersStep2VM>(TransfersStep2VM::class.java) {

    private lateinit var mHeader: UpperGreyHeader
    private lateinit var mHowMuch: CurrencyEditText
    private lateinit var mRemark: AppCompatTextView
    private lateinit var mDeliveryDate: AppCompatTextView
    private lateinit var mComment: BaseEditText

    // Null when businessAmountRemark is empty, which keeps the remark hidden.
    private var mBusinessRemark: String? = null

    override fun getLayout() = R.layout.fragment_transfers_step2

    override fun getName() = "transfers_amount_step2"

    override fun initView(view: View) {
        super.initView(view)
        mHeader = view.findViewById(R.id.transfers_step2_header)
        mHowMuch = view.findViewById(R.id.transfers_step2_amount)
        mRemark = view.findViewById(R.id.transfers_step2_remark)
        mDeliveryDate = view.findViewById(R.id.transfers_step2_delivery_date)
        mComment = view.findViewById(R.id.transfers_step2_comment)
        mHeader.setHeaderTitle(getString(R.string.transfers_step2_title))
        mComment.setHint(getString(R.string.transfers_step2_comment_hint))
        // Each text change re-runs showRemark, and the subscription is held in
        // mBaseCompositeDisposable.
        mBaseCompositeDisposable.add(mHowMuch.onTextChangedEvent.subscribe { showRemark() })
    }

    override fun observe() {
        mViewModel.mLiveData.observe(this) {
            // A block on the next step sends the user back here with its text on the amount.
            if (it is TransfersState.setFocuse) {
                mHowMuch.setError(it.data)
                mHowMuch.mEditText.requestFocus()
            }
        }
    }

    override fun populate(pData: TransfersPopulate?) {
        pData ?: return
        // slot1 from step 1 is used first, with fullName and then an empty text as fallbacks.
        mHeader.setHeaderSubTitle(pData.slot1 ?: pData.fullName.orEmpty())
        mBusinessRemark = pData.businessAmountRemark.firstOrNull()
        // The amount is read back from the body that collectData filled on an earlier pass. It is
        // written only into an empty field, so text already typed is kept.
        val amount = if (pData.betweenTransfer) pData.transfersBodyStep3BetweenAccounts.eventAmount
        else pData.transfersBodyStep3.eventAmount
        if (!amount.isNullOrEmpty() && mHowMuch.text.isNullOrEmpty()) mHowMuch.setText(amount)
        val date = pData.deliveryDate ?: pData.retrievalMinDate
        // The date is parsed as yyyyMMdd and shown as dd.MM.yy after the label. When any part of
        // the chain gives null, the label is cleared.
        mDeliveryDate.text = date?.parseToDate("yyyyMMdd")?.formatToPattern("dd.MM.yy")?.let {
            getString(R.string.transfers_step2_delivery_date) + " " + it
        } ?: ""
        showRemark()
    }

    override fun conditionSatisfied(): Boolean =
        mHowMuch.amountValidation(getString(R.string.transfers_step2_amount_error))

    override fun collectData(pStepData: TransfersPopulate) {
        // toPlainString writes the amount without an exponent, so a value of 1E+3 is sent as
        // "1000".
        val amount = mHowMuch.getMoneyValue().toPlainString()
        val date = pStepData.deliveryDate ?: pStepData.retrievalMinDate
        // A blank comment is sent as null.
        val comment = mComment.text?.takeIf { it.isNotBlank() }
        if (pStepData.betweenTransfer) {
            pStepData.transfersBodyStep3BetweenAccounts.apply {
                // The between-accounts body takes the credited bank from the session, and the
                // branch from step 1 with the session's branch as fallback.
                creditedBankNumber = SessionManager.getInstance().bankNumber?.toString()
                creditedBranchNumber = pStepData.branchNumber ?: SessionManager.getInstance().branchNumber?.toString()
                creditedAccountNumber = pStepData.accountNumber
                eventAmount = amount
                deliveryDate = date
                partyComment = comment
            }
        } else {
            pStepData.transfersBodyStep3.apply {
                // The other body also carries the account name and the business channel switch
                // from the populate object.
                creditedAccountName = pStepData.fullName
                creditedBankNumber = pStepData.bankNumber
                creditedBranchNumber = pStepData.branchNumber
                creditedAccountNumber = pStepData.accountNumber
                eventAmount = amount
                deliveryDate = date
                partyComment = comment
                businessChannelSwitch = pStepData.businessChannelSwitch
            }
        }
    }

    /** The business remark shows only while the amount is above BIG_AMOUNT. */
    private fun showRemark() {
        val remark = mBusinessRemark
        if (remark != null && mHowMuch.getMoneyValue() > BIG_AMOUNT) {
            mRemark.text = remark
            mRemark.visible()
        } else {
            mRemark.gone()
        }
    }
}
