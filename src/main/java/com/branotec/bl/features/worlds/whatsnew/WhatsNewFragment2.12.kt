package com.branotec.bl.features.worlds.whatsnew

import com.branotec.bl.R
import com.branotec.bl.data.StaticDataManager
import com.branotec.bl.features.common.dialogs.CheckOperationsFragment
import com.branotec.bl.features.common.dialogs.InfoOperationsFragment
import com.branotec.bl.features.worlds.base.BaseWorldFragment
import com.branotec.bl.features.worlds.whatsnew.viewmodels.WhatsNewModel
import com.branotec.bl.model.PermissionData
import com.branotec.bl.model.TransactionData
import com.branotec.bl.model.WhatsNewMoreDateResponse
import com.branotec.bl.model.WhatsNewRowItem
import com.branotec.utils.extenssion.dateFormat
import com.branotec.utils.extenssion.formatReferenceNumber
import com.branotec.utils.extenssion.formatToPattern
import com.branotec.utils.extenssion.parseToDate
import com.branotec.utils.widgets.view.config.BottomButtonConfig
import com.branotec.utils.widgets.view.config.BottomConfig
import java.util.ArrayList
import kotlin.Pair

class WhatsNewFragment2 : BaseWorldFragment<WhatsNewModel>() {

    private var dialogFrag: InfoOperationsFragment? = null
    private var dialogCheckFrag: CheckOperationsFragment? = null
    /**
     * When true, the else branch leaves the row list empty instead of building it from the item.
     */
    private var isDirectTransaction = false

    // Fills the open details dialog according to the transaction's internal link code.
    private fun successNewServiceTransactions(response: WhatsNewMoreDateResponse, item: WhatsNewRowItem) {
        // Both checks must be false, and a null dialog compares as not false, so the early return
        // fires only when both dialogs exist and neither is visible. A dialog that was never
        // created does not stop the update.
        if (dialogFrag?.isVisible == false &&
            dialogCheckFrag?.isVisible == false
        ) return
        // Every branch, including the ones that only touch dialogCheckFrag, runs inside this
        // block, so nothing happens at all when dialogFrag is null.
        dialogFrag?.run {
            // This is a var because some branches replace the list wholesale with createArray
            // while others append to it. Branches that do neither leave it empty.
            var dataToDisplay = ArrayList<Pair<String, String>>()
            val activityDescription : String?
            when (response.transactionData?.internalLinkCode?.toIntOrNull()) {
                6 -> {
                    when {
                        response.returnedCheque != null -> {
                            // The rows are left empty and shimmering keeps running here, because
                            // the bank list request is handed the response and item to finish the
                            // dialog.
                            mViewModel.getBanksList(response, item)
                        }
                        // When a check dialog exists, it is switched to its empty state and no
                        // rows are built for dialogFrag.
                        dialogCheckFrag != null -> {
                            dialogCheckFrag?.handleShimmering(false)
                            dialogCheckFrag?.showCheckLayout(false)
                            dialogCheckFrag?.showBottomTextLayout(false)
                        }
                        else -> {
                            dataToDisplay = createArray(item)
                            stopShimmering()
                        }
                    }
                }
                5 -> {
                    when {
                        response.returnedCreditedCheque != null -> {
                            handelReturnedCreditCheckInfo(response, item)
                        }
                        else -> {
                            dataToDisplay = createArray(item)
                            stopShimmering()
                        }
                    }
                }
                4 -> {
                    activityDescription = response.transactionData?.activityDescription
                    if (!activityDescription.isNullOrEmpty())
                        updateBottomTitle(activityDescription)

                    response.securityDataWrapper?.securityQuoteData?.securityName?.let { updateComment(it) }

                    dataToDisplay.addAll(
                        getStockListData(
                            response.transactionData,
                            response.securityDataWrapper?.securityQuoteData
                        )
                    )

                    updateButtonConfig(
                        BottomConfig(
                            BottomButtonConfig.Builder().setText(StaticDataManager.getStaticText(2665))
                                .setBottomAction(BottomButtonConfig.BottomAction.NEXT)
                                .setBehaviourStates(BottomButtonConfig.BottomBehaviourStates.ENABLED)
                                .setButtonSize(BottomButtonConfig.ButtonSize.SMALL_135)
                                .setStyle(R.style.FlowFinalStepEnabledButton).build(),
                            BottomButtonConfig.Builder().setText(StaticDataManager.getStaticText(8))
                                .setBottomAction(BottomButtonConfig.BottomAction.NEXT)
                                .setBehaviourStates(BottomButtonConfig.BottomBehaviourStates.ENABLED)
                                .setButtonSize(BottomButtonConfig.ButtonSize.SMALL_135)
                                .setStyle(R.style.FlowFinalStepEnabledButton).build(),
                        )
                    )
                    setOnBottomClickListener(SuccessNewServiceBottomClickListener(this, this@WhatsNewFragment2))
                    stopShimmering()
                }
                9 -> {
                    // The institution name goes in before the permission and beneficiary rows so
                    // that it heads the list.
                    var text = response.permissionData.institutionName ?: ""
                    if (text.isNotEmpty())
                        dataToDisplay.add(Pair(StaticDataManager.getStaticText(2141), text))

                    dataToDisplay.addAll(getPermissionListData(response.transactionData, response.permissionData))
                    dataToDisplay.addAll(getBeneficiaryDetailsListData(response.transactionData))

                    // Product code "13" gets an extra leading button before the one every
                    // permission dialog shows.
                    if (item.whatsNewTransactionRow?.productCode == "13") {
                        updateButtonConfig(
                            BottomConfig(
                                BottomButtonConfig.Builder().setText(StaticDataManager.getStaticText(6403))
                                    .setBottomAction(BottomButtonConfig.BottomAction.NEXT)
                                    .setBehaviourStates(BottomButtonConfig.BottomBehaviourStates.ENABLED)
                                    .setButtonSize(BottomButtonConfig.ButtonSize.SMALL_135)
                                    .setStyle(R.style.FlowFinalStepEnabledButton).build(),
                                BottomButtonConfig.Builder().setText(StaticDataManager.getStaticText(8))
                                    .setBottomAction(BottomButtonConfig.BottomAction.NEXT)
                                    .setBehaviourStates(BottomButtonConfig.BottomBehaviourStates.ENABLED)
                                    .setButtonSize(BottomButtonConfig.ButtonSize.SMALL_135)
                                    .setStyle(R.style.FlowFinalStepEnabledButton).build(),
                            )
                        )
                    } else {
                        updateButtonConfig(
                            BottomConfig(
                                BottomButtonConfig.Builder().setText(StaticDataManager.getStaticText(8))
                                    .setBottomAction(BottomButtonConfig.BottomAction.NEXT)
                                    .setBehaviourStates(BottomButtonConfig.BottomBehaviourStates.ENABLED)
                                    .setButtonSize(BottomButtonConfig.ButtonSize.SMALL_135)
                                    .setStyle(R.style.FlowFinalStepEnabledButton).build()
                            )
                        )
                    }

                    setOnBottomClickListener(ItemBottomClickListener(item, this@WhatsNewFragment2, this))
                    stopShimmering()
                }
                8 -> {
                    val branchNumber = response.transactionData.contraBranchNumber
                    if (branchNumber != null) {
                        // With no contra branch number nothing is requested, shimmering is not
                        // stopped and the dialog receives an empty list.
                        mViewModel.getWithdrawExtraInfo(branchNumber, response, item)
                    }
                }
                11, 12 -> {
                    activityDescription = response.transactionData.activityDescription
                    if (activityDescription != null) {
                        if (activityDescription.isNotEmpty())
                            updateBottomTitle(activityDescription)
                    }

                    val voucherWrapper = response.vouchersDetilsOutputWrapper
                    // Only the first voucher is shown. An empty or missing list gives null, and
                    // every voucher row below is then skipped.
                    val voucher = voucherWrapper.vouchers?.getOrNull(0)
                    val beneficiaryName = voucher?.beneficiaryFullName
                    val voucherNumber = voucher?.voucherNumber
                    val beneficiaryPartyId = voucher?.beneficiaryPartyId

                    response.transactionData.eventDate?.let {
                        // An empty event date adds no row, unlike branch 0, which always adds its
                        // date row.
                        if (it.isNotEmpty()) dataToDisplay.add(
                            Pair(
                                StaticDataManager.getStaticText(2137),
                                it.parseToDate("yyyyMMdd")?.formatToPattern("dd.MM.yy") ?: ""
                            )
                        )
                    }

                    if (!beneficiaryName.isNullOrEmpty()) {
                        dataToDisplay.add(
                            Pair(
                                StaticDataManager.getStaticText(6404),
                                beneficiaryName.toString()
                            )
                        )
                    }

                    // This party headline and name pair is a fallback used only when the voucher
                    // has no beneficiary name. All operands of the non-short-circuit and are plain
                    // reads, so evaluating each one has no side effects.
                    if (beneficiaryName.isNullOrEmpty() and
                        (!response.transactionData.beneficiaryDetailsData?.partyHeadline.isNullOrEmpty()) and
                        (!response.transactionData.beneficiaryDetailsData?.partyName.isNullOrEmpty())
                    ) {
                        dataToDisplay.add(
                            Pair(
                                response.transactionData.beneficiaryDetailsData?.partyHeadline?.toString() ?: "",
                                response.transactionData.beneficiaryDetailsData?.partyName?.toString() ?: ""
                            )
                        )
                    }

                    if (response.transactionData.referenceNumber?.isNotEmpty() == true) {
                        dataToDisplay.add(
                            Pair(
                                StaticDataManager.getStaticText(2138),
                                response.transactionData.referenceNumber!!.formatReferenceNumber()
                            )
                        )
                    }

                    // A party id of "0" is treated the same as a missing one.
                    if (beneficiaryPartyId != null && beneficiaryPartyId != "0") {
                        dataToDisplay.add(
                            Pair(
                                StaticDataManager.getStaticText(2151),
                                beneficiaryPartyId
                            )
                        )
                    }

                    if (voucherNumber != null) {
                        dataToDisplay.add(
                            Pair(
                                StaticDataManager.getStaticText(2152),
                                voucherNumber.formatReferenceNumber()
                            )
                        )
                    }

                    stopShimmering()
                }
                0 -> {
                    // The date comes from the list row rather than the response and is added even
                    // when empty.
                    dataToDisplay.add(
                        Pair(
                            getString(R.string.transfers_on_date),
                            item.whatsNewTransactionRow?.eventDate?.dateFormat("yyyyMMdd", "dd.MM.yy") ?: ""
                        )
                    )
                    dataToDisplay.addAll(getBeneficiaryDetailsListData(response.transactionData))

                    if (!item.whatsNewTransactionRow?.referenceNumber.isNullOrEmpty()) {
                        dataToDisplay.add(
                            Pair(
                                getString(R.string.transfers_reference),
                                item.whatsNewTransactionRow?.referenceNumber?.formatReferenceNumber() ?: ""
                            )
                        )
                    }

                    stopShimmering()
                }
                else -> {
                    if (dialogCheckFrag != null) {
                        dialogCheckFrag?.handleShimmering(false)
                        dialogCheckFrag?.showCheckLayout(false)
                        dialogCheckFrag?.showBottomTextLayout(false)
                    } else {
                        // Direct transactions skip the fallback rows built from the list item, but
                        // shimmering is still stopped.
                        if (!isDirectTransaction)
                            dataToDisplay = createArray(item)
                        stopShimmering()
                    }
                }
            }
            // This runs after every branch, so the dialog's rows are always replaced, with an
            // empty list when the branch added nothing.
            updateDialogListItems(dataToDisplay)
        }
    }

    /**
     * A pair is added only when both its headline and its value are non-empty. Null data or null
     * beneficiary details give an empty list.
     */
    private fun getBeneficiaryDetailsListData(data: TransactionData?): ArrayList<Pair<String, String>> {
        val list = ArrayList<Pair<String, String>>()
        data?.let {
            it.beneficiaryDetailsData?.let { beneficiaryData ->
                if (!beneficiaryData.partyHeadline.isNullOrEmpty() &&
                    !beneficiaryData.partyName.isNullOrEmpty()
                ) {
                    list.add(
                        Pair(
                            beneficiaryData.partyHeadline.toString(),
                            beneficiaryData.partyName.toString()
                        )
                    )
                }
                if (!beneficiaryData.messageHeadline.isNullOrEmpty() &&
                    (!beneficiaryData.messageDetail.isNullOrEmpty())
                ) {
                    list.add(
                        Pair(
                            beneficiaryData.messageHeadline.toString(),
                            beneficiaryData.messageDetail.toString()
                        )
                    )
                }
            }
        }
        return list
    }

    /**
     * Rows come out in a fixed order: event date, agreement opening date, then institution serial
     * id. Each one is skipped when its source is null or empty.
     */
    private fun getPermissionListData(
        data: TransactionData?,
        data1: PermissionData?
    ): ArrayList<Pair<String, String>> {
        val list = ArrayList<Pair<String, String>>()
        data?.let {
            if (!it.eventDate.isNullOrEmpty()) {
                list.add(
                    Pair(
                        StaticDataManager.getStaticText(2137),
                        it.eventDate.dateFormat("yyyyMMdd", "dd.MM.yy")
                    )
                )
            }
        }
        data1?.let {
            if (!it.agreementOpeningDate.isNullOrEmpty()) {
                // The opening date uses the same yyyyMMdd to dd.MM.yy conversion as the event
                // date.
                list.add(Pair(StaticDataManager.getStaticText(2142), it.agreementOpeningDate.dateFormat("yyyyMMdd", "dd.MM.yy")))
            }
        }
        data1?.let {
            if (it.institutionSerialId?.isNotEmpty() == true) {
                list.add(
                    Pair(
                        StaticDataManager.getStaticText(2143),
                        it.institutionSerialId?.formatReferenceNumber() ?: ""
                    )
                )
            }
        }
        return list
    }
}
