package com.branotec.bl.features.worlds.whatsnew

import com.branotec.bl.R
import com.branotec.bl.data.StaticDataManager
import com.branotec.bl.features.common.ContainerDialog
import com.branotec.bl.features.common.dialogs.CheckOperationsFragment
import com.branotec.bl.features.common.dialogs.CheckOperationsFragmentDirections
import com.branotec.bl.features.common.dialogs.InfoOperationsDirectFragment
import com.branotec.bl.features.common.dialogs.InfoOperationsFragment
import com.branotec.bl.features.common.dialogs.SimilarActionsListDialog
import com.branotec.bl.features.worlds.base.BaseWorldFragment
import com.branotec.bl.features.worlds.whatsnew.viewmodels.WhatsNewModel
import com.branotec.bl.model.GeneralRowItem
import com.branotec.bl.model.WhatsNewRowItem
import com.branotec.utils.extenssion.findAndReplaceString
import com.branotec.utils.extenssion.getYYYYMMDDFromDDMMYYDateFormat
import com.branotec.utils.widgets.view.config.BottomButtonConfig
import com.branotec.utils.widgets.view.config.BottomConfig
import java.math.BigDecimal

class WhatsNewFragment2 : BaseWorldFragment<WhatsNewModel>() {
    private var mGeneralClickedRow: WhatsNewRowItem? = null
    private var isDirectTransaction = false
    private var mContainerDialog: ContainerDialog? = null
    private var transferListDialog: SimilarActionsListDialog? = null
    private var dialogFrag: InfoOperationsFragment? = null
    private var directDialog: InfoOperationsDirectFragment? = null
    private var dialogCheckFrag: CheckOperationsFragment? = null


    private fun openSimilarTransactionDialog(
        list: List<WhatsNewRowItem>?,
        generalItem: GeneralRowItem,
        whatsNewItem: WhatsNewRowItem
    ) {
        // A new list dialog is built on every call, and the field keeps only the latest one.
        transferListDialog = SimilarActionsListDialog()
        transferListDialog?.let { dialog ->
            dialog.addToLifeCycle(dialog.lifecycle)
            dialog.setData(list)
            dialog.setOnNavigationClickListener(object :
                BaseDialogFragment.OnNavigationClick {
                override fun onBackClicked() {
                    dialog.onBackPressed()
                }

                // Close is left empty here because closing is handled by the listener registered
                // through setOnCloseClickListener below.
                override fun onCloseClicked() {}
            })
            dialog.setOnDataClickListener {
                // Rows picked from the similar-actions list are never direct transactions, so the
                // list-items branch below always runs for them.
                isDirectTransaction = false
                val whatsNewTransactionRow = it.whatsNewTransactionRow
                val mainAmountCode = whatsNewTransactionRow?.mainAmountIncomeExpenseCode
                // The minus sign is stripped so the amount is always shown unsigned, with any sign
                // carried by the currency symbol instead. For example, "-120.50" becomes "120.50".
                val amount = whatsNewTransactionRow?.eventAmount?.findAndReplaceString("-","")
                // A negative expense amount is shown with a minus sign instead of a currency symbol
                val currency = if (StaticDataManager.getAndroidKey("isOshTemporaryFixEnabled") &&
                    whatsNewTransactionRow?.eventAmount?.let { eventAmount -> BigDecimal(eventAmount) < BigDecimal(0) } == true &&
                    whatsNewTransactionRow?.incomeExpenseCode == 1) "-" else null

                    // Kept in a field because the bottom button and date-range handlers run later
                    // and must act on the most recently tapped row, not on the row passed when the
                    // dialog was opened.
                    mGeneralClickedRow = it

                // When a check-operations dialog exists, it takes the row data instead of the info
                // dialog. Only one of the two is filled per tap.
                if (dialogCheckFrag != null) {
                    whatsNewTransactionRow?.sortByProductDescription?.let { title -> dialogCheckFrag?.setTitle(title) }
                    dialogCheckFrag?.setAmountCurrencySymbol(currency)
                    dialogCheckFrag?.setDialogAmount(amount, null, mainAmountCode)
                    whatsNewTransactionRow?.subTitle?.let { subTitle -> dialogCheckFrag?.setBottomDialogTitle(subTitle) }
                    dialogCheckFrag?.setFooterTitle(null)
                    dialogCheckFrag?.setDialogListItems(createArrayReturnCheck(it))
                    dialogCheckFrag?.confDialogButtonStrings(StaticDataManager.getStaticText(8))
                    dialogCheckFrag?.updateButtonConfig(
                        BottomConfig(
                            BottomButtonConfig.Builder()
                                .setText(StaticDataManager.getStaticText(8))
                                .setBottomAction(BottomButtonConfig.BottomAction.NEXT)
                                .setBehaviourStates(BottomButtonConfig.BottomBehaviourStates.ENABLED)
                                .setButtonSize(BottomButtonConfig.ButtonSize.SMALL_135)
                                .setStyle(R.style.FlowFinalStepEnabledButton)
                                .build()
                        )
                    )
                    dialogCheckFrag?.setOnBottomClickListener(object : BottomButtonListener {
                        override fun onPrimaryBottomClick(
                            title: String,
                            type: BottomButtonConfig.BottomClickType
                        ) {
                            val directions =
                                CheckOperationsFragmentDirections.actionCheckOperationsFragmentToCreateMoneyTransferGraph()
                                    .apply {
                                        // Reads the field when the button is pressed, so
                                        // navigation carries whichever row was tapped last.
                                        mGeneralClickedRow?.whatsNewTransactionRow?.let {
                                            setWhatsNewExtended(it)
                                        }
                                    }
                            navigate(directions)
                        }

                        override fun onSecondaryBottomClick(
                            title: String,
                            type: BottomButtonConfig.BottomClickType
                        ) {
                        }

                        override fun onHelpClicked(title: String, type: BottomButtonConfig.BottomClickType) {
                        }
                    })
                } else {
                    whatsNewTransactionRow?.sortByProductDescription?.let { title -> dialogFrag?.setTitle(title) }
                    dialogFrag?.setAmountCurrencySymbol(currency)
                    dialogFrag?.setDialogAmount(amount, null, mainAmountCode)
                    whatsNewTransactionRow?.subTitle?.let { subTitle -> dialogFrag?.setBottomDialogTitle(subTitle) }
                    dialogFrag?.setFooterTitle(null)
                    dialogFrag?.setBackButtonVisibility(true)
                    if (!isDirectTransaction) {
                        val listItems = createArray(it)
                        dialogFrag?.setDialogListItems(listItems)
                    }
                }

                // Loads the transaction's extra details in the background
                if (StaticDataManager.getAndroidKey("isNewTransactionFromHomePageEnabled")) {
                    whatsNewTransactionRow?.let { whatsNewTransactionRow ->
                        if (whatsNewTransactionRow.dataOriginCode == 5 || whatsNewTransactionRow.dataOriginCode == 1) {
                            // The placeholder shimmer is started before the request, so the dialog
                            // shows loading instead of stale rows from the previous selection.
                            if(dialogCheckFrag != null) dialogCheckFrag?.handleShimmering(true) else dialogFrag?.apply {
                                setShowShimmering(true)
                                startShimmering()
                            }
                            mViewModel.getWhatsNewMoreTransaction(
                                whatsNewTransactionRow,
                                it
                            )
                        }
                    }
                }
                dialog.replaceFragmentListener()
            }
            dialog.setOnCircleClicked { mStartDate, mEndDate ->
                val formattedDateStart: String = getYYYYMMDDFromDDMMYYDateFormat(mStartDate)
                val formattedDateEnd: String = getYYYYMMDDFromDDMMYYDateFormat(mEndDate)
                // The nested lets make the request run only when productCode, originalEventNumber,
                // mainAmountIncomeExpenseCode and eventActivityDescription are all present for the
                // last tapped row.
                mGeneralClickedRow?.whatsNewTransactionRow?.productCode?.let {
                    mGeneralClickedRow?.whatsNewTransactionRow?.originalEventNumber?.let {
                        mGeneralClickedRow?.whatsNewTransactionRow?.mainAmountIncomeExpenseCode?.let { mainAmountIncomeExpenseCode ->
                            mGeneralClickedRow?.whatsNewTransactionRow?.eventActivityDescription?.let
                            {
                                // The feature flag is read on each date change, so the service
                                // used follows the flag's current value.
                                if (StaticDataManager.getAndroidKey("isNewTransactionFromHomePageEnabled")) {
                                    mViewModel.updateUsingDatesRangeNewService(
                                        formattedDateStart,
                                        formattedDateEnd,
                                        mGeneralClickedRow?.whatsNewTransactionRow?.categoryCode!!,
                                        mGeneralClickedRow?.whatsNewTransactionRow?.originalEventNumber!!,
                                        mGeneralClickedRow?.whatsNewTransactionRow?.mainAmountIncomeExpenseCode!!,
                                        mGeneralClickedRow?.whatsNewTransactionRow?.eventActivityDescription!!
                                    )
                                } else {
                                    mViewModel.updateUsingDatesRange(
                                        formattedDateStart,
                                        formattedDateEnd,
                                        mGeneralClickedRow?.whatsNewTransactionRow?.categoryCode!!,
                                        mGeneralClickedRow?.whatsNewTransactionRow?.originalEventNumber!!,
                                        mGeneralClickedRow?.whatsNewTransactionRow?.mainAmountIncomeExpenseCode!!,
                                        mGeneralClickedRow?.whatsNewTransactionRow?.eventActivityDescription!!
                                    )
                                }
                            }
                        }
                    }
                }
            }
            dialog.setOnCloseClickListener(object : BaseDialogFragment.OnNavigationClick {
                override fun onBackClicked() {}
                override fun onCloseClicked() {
                    // The detail dialog's close listener is replaced, so closing it later also
                    // sends the abandon event, not only this close.
                    dialogFrag?.mOnCloseClickListener = object : BaseDialogFragment.OnNavigationClick {
                        override fun onBackClicked() {
                        }

                        override fun onCloseClicked() {
                            sendAbandonGoogleAnalytics()
                        }
                    }
                    sendAbandonGoogleAnalytics()
                    // The back button is hidden before popping, so the detail dialog has no back
                    // action once the list is dismissed.
                    dialogFrag?.setBackButtonVisibility(false)
                    onBackPressed()
                }
            })
        }
        mContainerDialog = ContainerDialog.build()
        // `&&` binds tighter than `||`, so this runs when dialogFrag is set, or when both
        // directDialog and transferListDialog are set. Inside, isDirectTransaction picks which of
        // the two detail dialogs is paired with the list.
        if (dialogFrag != null || directDialog != null && transferListDialog != null) {
            mContainerDialog?.setData(
                lifecycle,
                Pair(
                    if (isDirectTransaction) directDialog!! else dialogFrag!!,
                    transferListDialog
                )
            )
            mContainerDialog?.show(childFragmentManager, "DialogContainer")

            // This is the same origin-code check as for rows tapped in the list, applied here to
            // the item that opened the dialog.
            if (StaticDataManager.getAndroidKey("isNewTransactionFromHomePageEnabled")) {
                // Loads the transaction's extra details in the background
                generalItem.dataOriginCode?.let { dataOriginCode ->
                    dataOriginCode.let {
                        if (dataOriginCode == 1 || dataOriginCode == 5)
                            mViewModel.getWhatsNewMoreTransaction(
                                generalItem,
                                whatsNewItem
                            )
                    }
                }
            }
            if (isDirectTransaction) {
                // Card identification is requested only when the direct-transaction dialog is the
                // one shown.
                whatsNewItem.whatsNewTransactionRow?.let { mViewModel.cardIdentifyRetrieveService(it) }
            }
        }



    }
}
