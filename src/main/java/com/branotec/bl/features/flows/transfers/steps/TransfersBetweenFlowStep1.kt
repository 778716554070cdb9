/*
 * Runs the first step of a transfer between the user's own accounts. It waits for the view model's
 * answer, then copies the balance, dates, credited-account fields and chosen explanation texts
 * from that answer into the shared populate object. It then lists the answer's accounts as
 * tappable rows. Each row's id is its index in mAccounts, so a tap maps back to one account,
 * stores its number and branch, and moves the flow on. collectData then turns that choice into the
 * populate's account, branch and fullName, plus the slot1/slot2 texts the later steps show. An
 * answer with no accounts opens a non-cancelable dialog instead of the list, and an error state
 * shows the screen's error.
 */
package com.branotec.bl.features.flows.transfers.steps

import android.view.View

import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.branotec.bl.R
import com.branotec.bl.data.StaticDataManager
import unnamed.createGenericDialog
import com.branotec.bl.features.common.adapters.GeneralPartiesAdapter
import com.branotec.bl.features.flows.common.layoutComponents.BaseVMFlowFragment
import com.branotec.bl.features.flows.transfers.viewmodel.TransfersBetweenFlowStep1VM
import com.branotec.bl.features.flows.transfers.viewmodel.TransfersState
import com.branotec.bl.model.GeneralPartyItem
import com.branotec.bl.model.pullpullatur.TransfersPopulate
import com.branotec.bl.model.response.transfers.AccountsItem
import com.branotec.bl.model.response.transfers.TransfersInitFlowResponse
import com.branotec.networkmanager.SessionManager
import com.branotec.utils.widgets.view.UpperGreyHeader

import java.util.ArrayList

class TransfersBetweenFlowStep1 : BaseVMFlowFragment<TransfersPopulate, TransfersBetweenFlowStep1VM>(TransfersBetweenFlowStep1VM::class.java) {

    private lateinit var mAdapter: GeneralPartiesAdapter
    private lateinit var mPartiesList: RecyclerView
    private lateinit var mUpperHeader: UpperGreyHeader
    /**
     * Set from the answer just before the adapter is built. Row ids index into it, so it must keep
     * the order the rows were built in.
     */
    private lateinit var mAccounts: List<AccountsItem>
    /**
     * Both stay null until a row is tapped, and collectData skips its account and branch handling
     * while they are null.
     */
    private var mCurrentAccountNumber : Int? = null
    private var mCurrentBranch : Int? = null
    private var mAlertDialog: AlertDialog? = null

    override fun initView(view: View) {
        super.initView(view)
        mPartiesList = view.findViewById(R.id.transfers_between_step1_list)
        mUpperHeader = view.findViewById(R.id.transfers_between_step1_title)

        mUpperHeader.setHeaderTitle(StaticDataManager.getStaticText(2130))
    }

    override fun getLayout() = R.layout.fragment_transfers_between_step1

    override fun getName() = "transfers_details_contact_step3"

    /**
     * The step never blocks moving on by itself; moving on is started by a row tap calling
     * onProceed.
     */
    override fun conditionSatisfied() = true

    override fun observe() {
        // Only the two between-transfers states are handled here, and every other state is
        // ignored.
        mViewModel.mLiveData.observe(this) {
            when (it) {
                is TransfersState.SuccessBetweenTransfers ->  {
                    betweenTransfersAccounts(it.data)
                }
                is TransfersState.ErrorBetweenTransfers -> {
                    betweenTransfersError()
                }
                else -> {}
            }
        }
    }

    /**
     * Nothing is restored from the populate object here; the list comes only from the view model's
     * answer.
     */
    override fun populate(populate: TransfersPopulate?) {
    }

    private fun betweenTransfersAccounts(data: TransfersInitFlowResponse?) {
        // Null data, null accounts and an empty list all count as zero, so each of them goes to
        // the dialog branch.
        if((data?.accounts?.size ?: 0) > 0) {
            data?.let { item ->
                item.accounts?.let { accounts ->
                    getPopulatorLiveData()?.value?.apply {
                        withdrawalBalance = item.withdrawalBalance?.toString()
                        // The minimum retrieval date is taken from the answer's deliveryDate. Step
                        // 2 falls back to it when no deliveryDate is set on the populate object.
                        retrievalMinDate = item.deliveryDate
                        retrievalMaxDate = item.retrievalMaxDate
                        creditedBranchNumber = item.creditedBranchNumber
                        creditedAccountNumber = item.creditedAccountNumber
                        payingBankNumber = item.payingBankNumber

                        // Every item whose code passes getDateExplanationCode overwrites
                        // futureTransferDate, so the last match wins. Items with a null code are
                        // skipped.
                        item.dateExplanation?.forEach { dateExplanationItem ->
                            dateExplanationItem?.messageCode?.let { messageCode ->
                                if(getDateExplanationCode(messageCode)) {
                                    futureTransferDate = dateExplanationItem.messageDescription
                                }
                            }
                        }

                        // Code 2161 counts only with switch 0, and code 2160 only with switch 1.
                        // Any other pairing is ignored, and a later match overwrites an earlier
                        // one.
                        item.bankFromBnhpGroupExplanation?.forEach { bankFromBnhpGroupExplanationItem ->
                            if(bankFromBnhpGroupExplanationItem?.messageCode == 2161 && bankFromBnhpGroupExplanationItem.bankFromBnhpGroupSwitch == 0) {
                                foreignBankExplanation = bankFromBnhpGroupExplanationItem.messageDescription
                            } else if(bankFromBnhpGroupExplanationItem?.messageCode == 2160 && bankFromBnhpGroupExplanationItem.bankFromBnhpGroupSwitch == 1) {
                                localBankExplanation = bankFromBnhpGroupExplanationItem.messageDescription
                            }

                        }
                    }

                    mAccounts = accounts
                    // The click lambda parses the row id back to an index, so row "2" reads
                    // mAccounts[2]. It runs only for rows whose id is not null.
                    mAdapter = GeneralPartiesAdapter(lifecycle, null
                    ) { partyItem ->
                        partyItem.id?.let { id ->
                            mAccounts[id.toInt()]
                            mCurrentAccountNumber = mAccounts[id.toInt()]?.accountNumber
                            mCurrentBranch = mAccounts[id.toInt()]?.branchNumber
                            // The stored number and branch are read by collectData once the flow
                            // moves on.
                            mClickButtons?.onProceed()
                        }
                    }

                    mPartiesList.layoutManager = LinearLayoutManager(this.context)
                    mPartiesList.adapter = mAdapter
                    mPartiesList.isNestedScrollingEnabled = false

                    val finalList = ArrayList<GeneralPartyItem>()
                    val accountsSize = mAccounts.size
                    if(accountsSize > 0) {
                        for (i in 0 until accountsSize) {
                            // The session keeps numbers as strings, so the answer's ints are
                            // turned into strings, and both account and branch must match.
                            val accountCheck = SessionManager.getInstance().accountsList.find {
                                it.accountNumber == mAccounts[i]?.accountNumber.toString() && it.branchNumber == mAccounts[i]?.branchNumber.toString()
                            }
                            // For branch 123 and account 456789 this gives "123-456789".
                            val accountNumberText = "${mAccounts[i]?.branchNumber}-${mAccounts[i]?.accountNumber}"
                            val productLabel = accountCheck?.productLabel

                            // A known product label becomes the title and the branch-account number moves to the subtitle
                            finalList.add(
                                GeneralPartyItem(
                                    id = i.toString(),
                                    title = productLabel ?: accountNumberText,
                                    subTitle = if (productLabel != null) accountNumberText else "",
                                    drawableRes = R.drawable.ic_avatar
                                )
                            )
                        }
                    }

                    mAdapter.setItems(finalList)
                }
            }
        } else {
            // The dialog can't be dismissed by tapping outside it, and its only button is the
            // close text.
            mAlertDialog = createGenericDialog(context!!) {
                cancelable = false
                isBgTransparent = false
                setIconResource(R.drawable.ic_info_icon)
                setTitle(StaticDataManager.getStaticText(2119))
                setNegativeBtnText(getString(R.string.general_close))
            }.create()
            mAlertDialog?.show()
        }
    }

    private fun betweenTransfersError() {
        showErrorOnCurrentScreen()
    }

    override fun collectData(populate: TransfersPopulate) {
        populate?.apply {
            // With no row tapped this block is skipped, and accountNumber and fullName keep
            // whatever values they had before slot1 copies fullName.
            mCurrentAccountNumber?.let {
                accountNumber = it.toString()
                // Both the account number and the branch are compared here. The first match ends
                // the scan. A non-matching item resets fullName to null. An empty session list
                // leaves fullName as it was.
                val accounts = SessionManager.getInstance().accountsList
                for (item in accounts) {
                    if (item.accountNumber == accountNumber && item.branchNumber?.toIntOrNull() == mCurrentBranch) {
                        // A label that is only the branch and account number holds no name. For
                        // example, "123-456789" becomes "123 456789", which contains "123 456789",
                        // so fullName is set to null.
                        fullName = if(item.productLabel.replace("-", " ").contains("${item.branchNumber} ${item.accountNumber}")) {
                            null
                        } else {
                            item.productLabel
                        }
                        break
                    } else {
                        fullName = null
                        continue
                    }
                }
            }
            // slot1 is the name text shown by step 2's header and step 3's navigation, and it may
            // be null.
            slot1 = fullName

            mCurrentBranch?.let {
                branchNumber = it.toString()
                // slot2 is built only when a branch was chosen, for example "123-456789".
                slot2 = "${branchNumber}-${accountNumber}"
            }

            // bankNumber is written on every collect, whatever row was chosen.
            bankNumber = "12"
        }
    }

    /**
     * Only the single code shown returns true.
     */
    fun getDateExplanationCode(messageCode: Int): Boolean {
        return messageCode == 247
    }
}
