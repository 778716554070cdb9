package com.branotec.bl.features.worlds.whatsnew

import com.branotec.bl.R
import com.branotec.bl.data.StaticDataManager
import com.branotec.bl.features.common.ContainerDialog
import com.branotec.bl.features.common.dialogs.CheckOperationsFragment
import com.branotec.bl.features.common.dialogs.InfoOperationsFragment
import com.branotec.bl.features.common.dialogs.SimilarActionsListDialog
import com.branotec.bl.features.worlds.base.BaseWorldFragment
import com.branotec.bl.features.worlds.whatsnew.viewmodels.WhatsNewModel
import com.branotec.bl.model.ChecksRowItemWithDrawable
import com.branotec.bl.model.TransactionData
import com.branotec.bl.model.WhatsNewMoreDateResponse
import com.branotec.bl.model.WhatsNewRowItem
import com.branotec.bl.model.response.checkingAccount.SecurityQuoteData
import com.branotec.bl.model.response.checksOrder.BranchDataResponse
import com.branotec.utils.extenssion.formatToPattern
import com.branotec.utils.extenssion.formatReferenceNumber
import com.branotec.utils.extenssion.formatCurrencyWithDoubleZero
import com.branotec.utils.extenssion.parseToDate
import com.branotec.utils.extenssion.dateFormat
import com.branotec.utils.widgets.view.config.BottomButtonConfig
import com.branotec.utils.widgets.view.config.BottomConfig
import java.math.BigDecimal
import java.util.Locale

class WhatsNewFragment2 : BaseWorldFragment<WhatsNewModel>() {

    private var dialogFrag: InfoOperationsFragment? = null
    private var dialogCheckFrag: CheckOperationsFragment? = null

    private var mContainerDialog: ContainerDialog? = null
    private var transferListDialog: SimilarActionsListDialog? = null

    private fun updateDialogWithdraw(data: BranchDataResponse?, moreData: WhatsNewMoreDateResponse, rowItem: WhatsNewRowItem?) {
        // Skips the refresh only when a dialog exists and is hidden; a null dialog passes this
        // check and is then ignored by the let below.
        if (dialogFrag?.isVisible == false) {
            return
        }
        dialogFrag?.let {
            // The date row is always added first, with an empty value when eventDate is missing or
            // cannot be parsed as yyyyMMdd.
            val checkInfo = ArrayList<Pair<String, String>?>()
            checkInfo.add(
                Pair(StaticDataManager.getStaticText(2137),
            moreData.transactionData.eventDate?.parseToDate("yyyyMMdd")
                ?.formatToPattern("dd.MM.yy") ?: "")
            )

            data?.apply {
                // Null fields render as text inside the template, so the row is left out only when
                // every part is blank after trimming.
                val address =
                    "$cityName $branchNumber $streetName $buildingNum".trim()
                if (address.isNotEmpty()) {
                    checkInfo.add(
                        Pair(
                            StaticDataManager.getStaticText(2149),
                            address
                        )
                    )
                }
            }


            checkInfo.add(
                Pair(StaticDataManager.getStaticText(2138),
                moreData.transactionData.referenceNumber?.formatReferenceNumber() ?: "")
            )
            // Shimmering stops before the real rows and buttons are put in place.
            it.stopShimmering()
            it.updateDialogListItems(checkInfo)

            val bottomBut1 = BottomButtonConfig.Builder()
                .setText(StaticDataManager.getStaticText(6401))
                .setBottomAction(BottomButtonConfig.BottomAction.NEXT)
                .setBehaviourStates(BottomButtonConfig.BottomBehaviourStates.ENABLED)
                .setButtonSize(BottomButtonConfig.ButtonSize.SMALL_135)
                .setStyle(R.style.FlowFinalStepEnabledButton).build()
            val bottomBut2 = BottomButtonConfig.Builder()
                .setText(StaticDataManager.getStaticText(8))
                .setBottomAction(BottomButtonConfig.BottomAction.NEXT)
                .setBehaviourStates(BottomButtonConfig.BottomBehaviourStates.ENABLED)
                .setButtonSize(BottomButtonConfig.ButtonSize.SMALL_135)
                .setStyle(R.style.FlowFinalStepEnabledButton).build()
            it.updateButtonConfig(BottomConfig(bottomBut1, bottomBut2))
            // The listener receives both the dialog and this fragment.
            it.setOnBottomClickListener(WithdrawBottomClickListener(it, this))
        }

    }

    private fun getStockListData(
        transactionData: TransactionData,
        data: SecurityQuoteData?
    ): ArrayList<Pair<String, String>> {
        // Rows are added in a fixed order: date, reference, change, rate. Each one is added only
        // when its source value is present.
        val stockListData = ArrayList<Pair<String, String>>()
        var tempHashItem: Pair<String, String>

        if (!transactionData.eventDate.isNullOrEmpty()) {
            tempHashItem = Pair(StaticDataManager.getStaticText(2137),
                transactionData.eventDate?.parseToDate("yyyyMMdd")
                    ?.formatToPattern("dd.MM.yy") ?: ""
            )
            stockListData.add(tempHashItem)
        }

        if (!transactionData.referenceNumber.isNullOrEmpty()) {
            tempHashItem = Pair(StaticDataManager.getStaticText(2138),
                transactionData.referenceNumber.formatReferenceNumber())
            stockListData.add(tempHashItem)
        }

        data?.let {
            val changeFromBase = it.changeFromBase?.toBigDecimalOrNull()
            val changePer = it.changePer?.toBigDecimalOrNull()

            // The change row needs both values to parse as numbers; if either is missing or
            // malformed, the row is left out.
            if (changeFromBase != null && changePer != null) {
                // A zero or negative change takes the red down-arrow branch. For example,
                // changePer 1.234 and changeFromBase 0.5 give "1.23%#GREEN# ↑ #GREEN#0.50".
                tempHashItem = if (changeFromBase > BigDecimal.ZERO) {
                    // Locale.US keeps the dot as the decimal separator whatever the device locale
                    // is.
                    val valueData = String.format(Locale.US, "%.2f", changePer) + "%#GREEN# ↑ #GREEN#" + String.format(Locale.US, "%.2f", changeFromBase)
                    Pair(StaticDataManager.getStaticText(2156), valueData)
                } else {
                    val valueData = String.format(Locale.US, "%.2f", changePer) + "%#RED# ↓ #RED#" + String.format(Locale.US, "%.2f", changeFromBase)
                    Pair(StaticDataManager.getStaticText(2156), valueData)
                }
                stockListData.add(tempHashItem)
            }
            if (it.rate != null) {
                tempHashItem = Pair(StaticDataManager.getStaticText(2157), it.rate)
                stockListData.add(tempHashItem)
            }
        }
        return stockListData
    }

    private fun getFormatedText(key : String, value : String): String{
        // The key is upper-cased, so matching ignores case. Unknown keys return the value
        // unchanged.
        return when(key.uppercase(Locale.getDefault())) {
            "TAARICH_ACHARON_LE_TASHLUM", "TAARICH_ERECH", "TAARICH10_TKF_MISGERET" -> {
                // These keys hold ISO dates, so "2024-03-05" becomes "05.03.24".
                value.dateFormat("yyyy-MM-dd", "dd.MM.yy")
            }
            "CONFISCATION_AMT_IS", "SCHUM_NOCHECHI", "SCHUM_MISGERET" -> {
                value.formatCurrencyWithDoubleZero("")
            }
            "EVENT_OPEN_DATE" -> {
                // This key uses slashes, so "05/03/2024" also becomes "05.03.24".
                value.dateFormat("dd/MM/yyyy", "dd.MM.yy")
            }
            else -> {
                value
            }
        }
    }

    private fun handelReturnedCreditCheckInfo(data: WhatsNewMoreDateResponse, rowItem: WhatsNewRowItem?) {
        // A new dialog is built on every call and replaces any earlier one.
        dialogCheckFrag = CheckOperationsFragment()

        // When returnedCreditedCheque is null nothing is configured, but the bare fragment is
        // still handed to the container below.
        dialogCheckFrag?.let { frag->

            data.returnedCreditedCheque?.let { chequeList ->
                val transactionData = data.transactionData

                frag.setTitle(StaticDataManager.getStaticText(2458))

                frag.setDialogAmount(transactionData.eventAmount,
                    eventActivityTypeCode = data.transactionData.eventActivityTypeCode)
                frag.setBottomDialogSubtitle(StaticDataManager.getStaticText(2159))
                transactionData.referenceNumber?.let {
                    frag.setCheckReferenceNumber(
                        StaticDataManager.getStaticText(2164),
                        it
                    )
                }
                transactionData.activityDescription?.let {
                    frag.setBottomDialogTitle(it)
                }
                transactionData.eventAmount?.let {
                    frag.setCheckAmount(
                        StaticDataManager.getStaticText(2165),
                        it)
                }


                val checksDetails = ArrayList<ChecksRowItemWithDrawable>()

                // Return and invoice dates fall back to an empty string when missing or
                // unparsable, so both rows are always present.
                val returnDate = transactionData.valueDate?.parseToDate("yyyyMMdd")?.formatToPattern("dd.MM.yy") ?: ""
                checksDetails.add(
                    ChecksRowItemWithDrawable(
                        1,
                        StaticDataManager.getStaticText(2167),
                        returnDate
                    )
                )

                val invoicesDate = transactionData.originalEventCreateDate?.parseToDate("yyyyMMdd")?.formatToPattern("dd.MM.yy") ?: ""
                checksDetails.add(
                    ChecksRowItemWithDrawable(
                        2,
                        StaticDataManager.getStaticText(2168),
                        invoicesDate
                    )
                )
                // The third row is added only when the beneficiary message detail exists.
                transactionData.beneficiaryDetailsData?.messageDetail?.let {
                    checksDetails.add(
                        ChecksRowItemWithDrawable(
                            3,
                            StaticDataManager.getStaticText(2166),
                            optionalList = mutableListOf(
                                it
                            )
                        )
                    )
                }


                frag.setDialogListItems(checksDetails)
                frag.setOnNavigationClickListener(NavigationClickListener(frag))

                frag.setCheckClickListener(CheckClickListener(chequeList, rowItem, transactionData, data, this))

                frag.setFooterTitle(StaticDataManager.getStaticText(1911))
                frag.confDialogButtonStrings(StaticDataManager.getStaticText(8))

                frag.setOnBottomClickListener(CreditBottomClickListener(frag, this))
                frag.setOnCloseClickListener(CreditCloseClickListener(frag, this))
            }
        }

        // The container is cleared before new data is set, so fragments from an earlier call are
        // not kept.
        mContainerDialog?.onClear()

        // dialogCheckFrag was assigned above, so the non-null assertion holds here. A null
        // container skips all three calls.
        mContainerDialog?.setData(lifecycle, Pair(dialogCheckFrag!!, transferListDialog))
        mContainerDialog?.loadFirstFragment()
    }
}
