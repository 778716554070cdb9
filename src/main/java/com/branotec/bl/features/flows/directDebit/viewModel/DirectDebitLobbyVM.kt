/*
 * Loads the user's direct debits and the bank and branch lookup lists through RxJava network
 * calls, and publishes every outcome as a DirectDebitState on one shared LiveData. Each request is
 * subscribed on the io scheduler, observed on the main thread, and added to mCompositeDisposable
 * from BaseViewModel. fillData and fillInfoListDialog are plain mappers that turn DirectDebit
 * records into display rows for the lobby list and the details dialog. The dialog's bank and
 * branch rows start as shimmer placeholders, and their indexes are returned so a caller can locate
 * them.
 */
package com.branotec.bl.features.flows.directDebit.viewModel

import androidx.lifecycle.MutableLiveData
import com.branotec.bl.data.StaticDataManager.getStaticText
import com.branotec.bl.features.flows.directDebit.network.DirectDebitNetworkManager
import com.branotec.bl.features.flows.directDebit.viewModel.DirectDebitState.EmptySateLobby
import com.branotec.bl.features.flows.directDebit.viewModel.DirectDebitState.SuccessLobby
import com.branotec.bl.features.flows.directDebit.viewModel.DirectDebitState.UpdateBankData
import com.branotec.bl.features.flows.directDebit.viewModel.DirectDebitState.UpdateBranchData
import com.branotec.bl.features.generalNetwork.GeneralNetworkManager
import com.branotec.bl.model.DirectDebitItem
import com.branotec.bl.model.GeneralDialogListItem
import com.branotec.bl.model.base.BanksResponse
import com.branotec.bl.model.base.BranchesList
import com.branotec.bl.model.response.directDebit.DirectDebit
import com.branotec.networkmanager.callbacks.BranotecCallback
import com.branotec.networkmanager.callbacks.BranotecException
import com.branotec.utils.base.BaseViewModel
import com.branotec.utils.extenssion.findAndReplace
import com.branotec.utils.extenssion.formatReferenceNumber
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class DirectDebitLobbyVM : BaseViewModel() {

    /**
     * Lobby, bank and branch results all arrive on this one stream, so observers must switch on
     * the state subtype. Each response overwrites the previous value.
     */
    val mLiveData: MutableLiveData<DirectDebitState> = MutableLiveData()

    /**
     * A successful fetch posts the raw DirectDebit list as SuccessLobby. An empty result posts
     * EmptySateLobby.
     */
    override fun load() {
        mCompositeDisposable.add(
            DirectDebitNetworkManager.getDirectDebits()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribeWith(object : BranotecCallback<ArrayList<DirectDebit>>() {
                    override fun onSuccessResponse(t: ArrayList<DirectDebit>) {
                        mLiveData.value = SuccessLobby(t)
                    }

                    override fun onErrorResponse(e: BranotecException) {
                        mLiveData.value = DirectDebitState.Error(e)
                    }

                    override fun onGeneralError() {
                        // A general error is turned into a BranotecException with code 500, so
                        // observers handle it on the same Error path as server errors.
                        mLiveData.value = DirectDebitState.Error(BranotecException(getStaticText(64), 500, Throwable()))
                    }

                    override fun onEmptyState() {
                        mLiveData.value = EmptySateLobby
                    }
                })
        )
    }

    /**
     * Maps each DirectDebit to exactly one DirectDebitItem and keeps the input order. An empty
     * input returns an empty list.
     */
    fun fillData(data: ArrayList<DirectDebit>): ArrayList<DirectDebitItem> {
        val finalList = arrayListOf<DirectDebitItem>()

        for (item in data) {
            // Non-null only when both the frequency description and the debit day are present. If
            // the frequency is set but the day is null, info is null. The result joins text 4200,
            // template 4048 filled with the frequency, and template 4201 filled with the day,
            // separated by spaces.
            val frequencyText: String? = item.executingFrequencyDescription?.let {
                item.debitDayInMonth?.let{
                    "${getStaticText(4200)} ${
                        getStaticText(4048).findAndReplace(
                            item.executingFrequencyDescription
                        )
                    } ${getStaticText(4201).findAndReplace(item.debitDayInMonth)}"
                }
            }

            // Only a value of 1 yields label 59. Null and every other number give null, so the
            // left button text is absent.
            val closedIndication: String? = when (item.cancellationIndication?.toInt()) {
                null -> null
                1 -> {
                    getStaticText(59)
                }
                else -> null
            }

            // Works the same way as the cancellation check: only 1 produces label 78, and anything
            // else leaves the right button text null.
            val changeIndication: String? = if (item.modificationIndication?.toInt() == 1) {
                getStaticText(78)
            } else {
                null
            }

            finalList.add(
                DirectDebitItem(
                    comment = item.recordStatusDescription,
                    isCommentGrey = isStatusGrey(item.recordStatusCode),
                    title = item.standingOrderProductDescription,
                    dateSubTitle = getStaticText(49),
                    info = frequencyText,
                    amount = item.standingOrderAmount,
                    buttonLeft = closedIndication,
                    buttonRight = changeIndication,
                    data = item
                )
            )
        }

        return finalList
    }

    /**
     * Matches exact strings, so "5" returns false while "05", "4" or null return true. Only the
     * five listed codes return false.
     */
    fun isStatusGrey(s: String?): Boolean {
        return when (s) {
            "3", "5", "6", "7", "8" -> {
                false
            }
            else -> true
        }
    }

    /**
     * The request fetches the whole bank list. creditedBankNumber and branchNumber are not sent;
     * they are echoed back inside UpdateBankResponse so the observer gets them together with the
     * data. Error, business-block, multi-business-block and empty outcomes all post
     * UpdateBankData(null), so null is the only failure signal.
     */
    fun getBanks(
        creditedBankNumber: Int,
        branchNumber: String?
    ) {
        mCompositeDisposable.add(
            GeneralNetworkManager.getBanksList()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribeWith(object : BranotecCallback<BanksResponse>() {
                    override fun onSuccessResponse(data: BanksResponse) {
                        mLiveData.value =
                            UpdateBankData(
                                UpdateBankResponse(
                                    bankResponse = data,
                                    creditedBankNumber = creditedBankNumber,
                                    branchNumber = branchNumber
                                )
                            )
                    }

                    override fun onErrorResponse(e: BranotecException) {
                        mLiveData.value = UpdateBankData(null)
                    }

                    override fun onMultiBusinessBlock(e: BranotecException) {
                        mLiveData.value =
                            UpdateBankData(null)
                    }

                    override fun onBusinessBlock(e: BranotecException) {
                        mLiveData.value =
                            UpdateBankData(null)
                    }

                    override fun onEmptyState() {
                        mLiveData.value = UpdateBankData(null)
                    }
                })
        )


    }

    /**
     * Pairs the bank list with the two arguments given to getBanks.
     */
    data class UpdateBankResponse(
        val bankResponse: BanksResponse,
        val creditedBankNumber: Int,
        val branchNumber: String?
    )

    /**
     * Only bankNumber goes into the request. branchNumber rides along as the second element of the
     * Pair. Every failure path posts UpdateBranchData(null).
     */
    fun getBranches(bankNumber: String, branchNumber: String?) {
        mCompositeDisposable.add(
            GeneralNetworkManager.getBranchesList(bankNumber)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribeWith(object : BranotecCallback<BranchesList>() {
                    override fun onSuccessResponse(data: BranchesList) {
                        mLiveData.value =
                            UpdateBranchData(Pair(data, branchNumber))
                    }

                    override fun onErrorResponse(e: BranotecException) {
                        mLiveData.value = UpdateBranchData(null)
                    }

                    override fun onMultiBusinessBlock(e: BranotecException) {
                        mLiveData.value =
                            UpdateBranchData(null)
                    }

                    override fun onBusinessBlock(e: BranotecException) {
                        mLiveData.value =
                            UpdateBranchData(null)
                    }

                    override fun onEmptyState() {
                        mLiveData.value =
                            UpdateBranchData(null)
                    }
                })
        )
    }

    /**
     * Holds the dialog rows plus the list indexes of the bank-name and branch-name placeholder
     * rows.
     */
    data class DialogInfoData(
        val data: ArrayList<GeneralDialogListItem>,
        val bankNamePos: Int,
        val branchNamePos: Int
    )

    /**
     * Builds the rows in a fixed order with a running position. Every add except the last is
     * followed by position++, so each row's position equals its list index. Example: when both
     * frequency and day are present, the rows are frequency 0, day 1, separator 2, bank 3, branch
     * 4. When both are absent, bankNamePos is 1 and branchNamePos is 2.
     */
    fun fillInfoListDialog(directDebit: DirectDebit): DialogInfoData {
        val info = java.util.ArrayList<GeneralDialogListItem>()

        var position = 0

        directDebit.executingFrequencyDescription?.let{
            info.add(
                GeneralDialogListItem(
                    position,
                    Pair(
                        getStaticText(4022),
                        getStaticText(4048).findAndReplace(it)
                    )
                )
            )
            position++
        }

        /**
         * The empty null branch makes this an if-not-null check; the debit day row is added only
         * when a day exists.
         */
        when (directDebit.debitDayInMonth) {
            null -> {
            }
            else -> {
                info.add(
                    GeneralDialogListItem(position, Pair(getStaticText(4206),
                        directDebit.debitDayInMonth))
                )
                position++
            }
        }

        /**
         * This separator is always present, so bankNamePos is at least 1.
         */
        info.add(
            GeneralDialogListItem(position, isSeparator = true)
        )
        position++

        val bankNamePos = position
        /**
         * The label is 1319 with a null value and shimmer on. Its index is saved in bankNamePos.
         */
        info.add(
            GeneralDialogListItem(
                position,
                Pair(
                    getStaticText(1319), null
                ), isShimmer = true
            )
        )
        position++

        val branchNamePos = position
        /**
         * Same shape as the bank row, using label 1320. It always directly follows the bank row,
         * so branchNamePos is bankNamePos + 1.
         */
        info.add(
            GeneralDialogListItem(
                position,
                Pair(
                    getStaticText(1320), null
                ), isShimmer = true
            )
        )
        position++

        if (directDebit.transferSubDestinationReference != null) {
            info.add(
                GeneralDialogListItem(
                    position,
                    Pair(getStaticText(1304), directDebit.transferSubDestinationReference)
                )
            )
            position++
        }

        info.add(
            GeneralDialogListItem(position, isSeparator = true)
        )
        position++

        if (directDebit.accountOrderId != null) {
            // As the final row it needs no position increment. The id is shown through
            // formatReferenceNumber, not as raw text.
            info.add(
                GeneralDialogListItem(position, Pair(getStaticText(2138),
                    (directDebit.accountOrderId.formatReferenceNumber())))
            )
        }

        return DialogInfoData(info, bankNamePos, branchNamePos)
    }

}
