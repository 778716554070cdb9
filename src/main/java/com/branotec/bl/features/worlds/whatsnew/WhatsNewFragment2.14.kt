package com.branotec.bl.features.worlds.whatsnew

import android.content.Intent
import com.branotec.bl.data.StaticDataManager
import com.branotec.bl.features.common.ContainerDialog
import com.branotec.bl.features.common.dialogs.CheckOperationsFragment
import com.branotec.bl.features.common.dialogs.InfoOperationsFragment
import com.branotec.bl.features.common.dialogs.SimilarActionsListDialog
import com.branotec.bl.features.flows.common.listeners.WorldNavigationListener
import com.branotec.bl.features.worlds.base.BaseWorldFragment
import com.branotec.bl.features.worlds.whatsnew.viewmodels.WhatsNewModel
import com.branotec.bl.helpers.BanksHelper
import com.branotec.bl.helpers.DeeplinkRouter
import com.branotec.bl.model.ChecksRowItemWithDrawable
import com.branotec.bl.model.WhatsNewMoreDateResponse
import com.branotec.bl.model.WhatsNewRowItem
import com.branotec.bl.model.base.BanksResponse
import com.branotec.utils.extenssion.formatToPattern
import com.branotec.utils.extenssion.formatReferenceNumber
import com.branotec.utils.extenssion.parseToDate

/**
 * World fragment that turns a returned cheque into a check dialog shown through the container
 * dialog.
 */
class WhatsNewFragment2 : BaseWorldFragment<WhatsNewModel>() {

    private var dialogCheckFrag: CheckOperationsFragment? = null
    private var dialogFrag: InfoOperationsFragment? = null
    private var transferListDialog: SimilarActionsListDialog? = null
    private var mContainerDialog: ContainerDialog? = null
    private var mWorldNavigationListener : WorldNavigationListener? = null

    private fun handleCheckDialog(response: WhatsNewMoreDateResponse, item: WhatsNewRowItem, banksResponse: BanksResponse?) {
        if (banksResponse != null) {
            dialogCheckFrag = CheckOperationsFragment()
            response.returnedCheque?.let { cheque ->
                dialogCheckFrag?.apply {
                    setTitle(StaticDataManager.getStaticText(2458))
                    setDialogAmount(cheque.chequeAmount, eventActivityTypeCode = response.transactionData.eventActivityTypeCode)
                    // A null or non-numeric code falls to the else branch and leaves the subtitle
                    // empty.
                    when (response.transactionData.internalLinkCode?.toIntOrNull()) {
                        5 -> setBottomDialogSubtitle(StaticDataManager.getStaticText(2159))
                        6 -> setBottomDialogSubtitle(StaticDataManager.getStaticText(2150))
                        else -> setBottomDialogSubtitle("")
                    }
                    response.transactionData.referenceNumber?.let {
                        setCheckReferenceNumber(StaticDataManager.getStaticText(2164), it)
                    }
                    response.transactionData.activityDescription?.let { setBottomDialogTitle(it) }
                    response.transactionData.eventAmount?.let { setCheckAmount(StaticDataManager.getStaticText(2165), it) }
                    val checksRowItemWithDrawables = ArrayList<ChecksRowItemWithDrawable>()
                    // Rows are numbered from 1. Each optional row below increments i only when it
                    // is added, so the numbers have no gaps. For example, with no paying bank and
                    // no branch, the account row gets number 3.
                    var i = 1
                    checksRowItemWithDrawables.add(
                        ChecksRowItemWithDrawable(
                            i,
                            StaticDataManager.getStaticText(2167),
                            response.transactionData.valueDate?.parseToDate("yyyyMMdd")?.formatToPattern("dd.MM.yy")
                                ?: ""
                        )
                    )
                    i++
                    checksRowItemWithDrawables.add(
                        ChecksRowItemWithDrawable(
                            i,
                            StaticDataManager.getStaticText(2168),
                            cheque.returnDate?.parseToDate("yyyyMMdd")?.formatToPattern("dd.MM.yy") ?: ""
                        )
                    )
                    // The bank number drives both the name lookup in the bank list and the bank's
                    // drawable.
                    cheque.payingBankNumber?.toInt()?.let {
                        i++
                        checksRowItemWithDrawables.add(
                            ChecksRowItemWithDrawable(
                                i,
                                StaticDataManager.getStaticText(2169),
                                (mViewModel as WhatsNewModel).getBankName(banksResponse.list, it),
                                BanksHelper().getDrawable(it)
                            )
                        )
                    }
                    cheque.payingBranchNumber?.let {
                        i++
                        checksRowItemWithDrawables.add(ChecksRowItemWithDrawable(i, StaticDataManager.getStaticText(2170), it))

                    }
                    cheque.payingAccountNumber?.let {
                        i++
                        checksRowItemWithDrawables.add(ChecksRowItemWithDrawable(i, StaticDataManager.getStaticText(2171), it))
                    }

                    cheque.referenceNumber?.let {
                        i++
                        checksRowItemWithDrawables.add(
                            ChecksRowItemWithDrawable(
                                i,
                                StaticDataManager.getStaticText(5557),
                                it.formatReferenceNumber()
                            )
                        )
                    }

                    // Only a non-empty reason adds a row. The "?: \"\"" only satisfies the
                    // nullable type.
                    if (!cheque.dishonoredReasonDescription.isNullOrEmpty()) {
                        i++
                        checksRowItemWithDrawables.add(
                            ChecksRowItemWithDrawable(
                                i,
                                StaticDataManager.getStaticText(2166),
                                specialText = mutableListOf(cheque.dishonoredReasonDescription ?: "")
                            )
                        )
                    }
                    setDialogListItems(checksRowItemWithDrawables)

                    setCheckClickListener(
                        checkClickListener(
                            cheque,
                            response,
                            item, this@WhatsNewFragment2
                        )
                    )

                    // Both branches need the isFileProducForReturn key. A form switch of 1 takes
                    // precedence. With the key off, no asterisk text or link is set.
                    when {
                        cheque.formGenerateEnablingSwitch == 1 && StaticDataManager.getAndroidKey("isFileProducForReturn") -> {
                            setBottomDialogAsterixText(StaticDataManager.getStaticText(8752))
                            setBottomDialogLink(
                                StaticDataManager.getStaticText(8753),
                                redepositLinkListener(this, this@WhatsNewFragment2, cheque)
                            )
                        }
                        StaticDataManager.getAndroidKey("isFileProducForReturn") -> {
                            setBottomDialogAsterixText(StaticDataManager.getStaticText(8751))
                            setBottomDialogLink(
                                StaticDataManager.getStaticText(8763),
                                bottomDialogLinkListener(this, this@WhatsNewFragment2)
                            )
                        }
                    }

                    // A second button is offered only when the cheque switch is 1 and the
                    // redeposit key is on. Otherwise only the single button is shown.
                    if (cheque.directChannelRedepositEnablingSwitch == 1 && StaticDataManager.getAndroidKey("isRedepositChequeEnable")) {
                        confDialogButtonStrings(StaticDataManager.getStaticText(8771), StaticDataManager.getStaticText(8))
                    } else {
                        confDialogButtonStrings(StaticDataManager.getStaticText(8))

                    }
                    setLinkText(StaticDataManager.getStaticText(1911))
                    setOnNavigationClickListener(navigationClickListener(this))
                    setOnBottomClickListener(bottomClickListener(cheque, this@WhatsNewFragment2, this))
                    setOnCloseClickListener(closeClickListener(this, this@WhatsNewFragment2))

                }
            }

            // Clear, set, then load. The fragment loaded first is the check dialog built above,
            // paired with the transfer list dialog.
            mContainerDialog?.onClear()
            mContainerDialog?.setData(
                lifecycle,
                Pair(dialogCheckFrag!!, transferListDialog)
            )
            mContainerDialog?.loadFirstFragment()
        } else {
            dialogFrag?.stopShimmering()
            dialogFrag?.updateDialogListItems(createArray(item))
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // 11: a financial partner was chosen
        if (resultCode == 11) {
            // This is re-read from the context on every result. It is null when the context does
            // not implement the listener.
            mWorldNavigationListener = (requireContext() as? WorldNavigationListener)
            // A missing extra still routes, using "-1".
            data?.getIntExtra("financial_partner_code", -1)?.let { util ->
                DeeplinkRouter(requireActivity()).apply {
                    routingTo(
                        util.toString(),
                        mWorldNavigationListener,
                        mAllFeaturesSharedVM,
                        lifecycle, false
                    )
                }
            }
        }
        // Called for every result code, after any routing above.
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun getWorldTag(): Int {
        return 1
    }

}
