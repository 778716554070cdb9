/*
 * Asks the server for a foreign transfer summary and turns the confirmed response into display
 * rows. Both load and reload call initStep5, so a reload sends the request again. initStep5 reads
 * the step-5 request body from the shared populate data. It publishes either a SuccessSummary or
 * an Error state on mLiveData. populateList is a separate pure builder: it takes the response,
 * touches no state, and returns heading, separator and label/value rows in display order.
 */
package com.branotec.bl.features.flows.foreignTransfer.viewModel

import androidx.lifecycle.MutableLiveData

import com.branotec.bl.data.StaticDataManager
import com.branotec.bl.features.flows.foreignTransfer.network.ForeignTransferNetworkManager
import com.branotec.bl.model.ForeignTransferListItem
import com.branotec.bl.model.pullpullatur.ForeignTransferPopulate
import com.branotec.bl.model.response.foreignTransfers.ForeignTransferConfirmResponse
import com.branotec.networkmanager.callbacks.BranotecCallback
import com.branotec.networkmanager.callbacks.BranotecException
import com.branotec.utils.base.BaseViewModelFlow
import com.branotec.utils.extenssion.CurrencyHelper
import com.branotec.utils.extenssion.dateFormat
import com.branotec.utils.extenssion.formatNumbers

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.util.ArrayList

class ForeignTransferStep5VM : BaseViewModelFlow<ForeignTransferPopulate>() {
    /**
     * Observers get SuccessSummary or Error here; callbacks set value directly, which works
     * because results are observed on the main thread.
     */
    val mLiveData = MutableLiveData<ForeignTransferFlowState>()

    override fun load(data: MutableLiveData<ForeignTransferPopulate>) {
        initStep5(data)
    }

    override fun reload(data: MutableLiveData<ForeignTransferPopulate>?) {
        initStep5(data)
    }

    /**
     * No request is made if the live data, its value or transfersRequestBody5 is null, and no
     * state is published in that case.
     */
    private fun initStep5(data: MutableLiveData<ForeignTransferPopulate>?) {
        data?.value?.transfersRequestBody5?.let {
            // The request runs on the io scheduler and results arrive on the main thread; the
            // subscription is added to the inherited composite so it is held with the view model's
            // other subscriptions.
            mBaseCompositeDisposable.add(ForeignTransferNetworkManager.foreignTransferSummary(it)
                .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
                .subscribeWith(object : BranotecCallback<ForeignTransferConfirmResponse>() {
                    override fun onSuccessResponse(t: ForeignTransferConfirmResponse) {
                        mLiveData.value = ForeignTransferFlowState.SuccessSummary(t)
                    }

                    override fun onBusinessBlock(e: BranotecException) {
                        mLiveData.value = ForeignTransferFlowState.Error(e)
                    }

                    override fun onMultiBusinessBlock(e: BranotecException) {
                        // Only the three listed error codes become an Error state the screen can
                        // show; every other code goes to the callback's general error handling and
                        // leaves mLiveData unchanged.
                        when (e.errorCode) {
                            309, 261, 2154 -> {
                                mLiveData.value = ForeignTransferFlowState.Error(e)
                            }
                            else -> {
                                super.onGeneralError()
                            }
                        }
                    }
                }))
        }
    }

    /**
     * Rows are appended in the order they appear on screen, and each section starts with a heading
     * row followed by a separator row; labels are looked up in StaticDataManager by numeric id.
     */
    fun populateList(data: ForeignTransferConfirmResponse): ArrayList<ForeignTransferListItem> {
        val list = arrayListOf<ForeignTransferListItem>()

        list.add(
            ForeignTransferListItem(
                title = StaticDataManager.getStaticText(6271),
                isHeading = true
            )
        )
        list.add(ForeignTransferListItem(isSeparator = true))

        list.add(
            ForeignTransferListItem(
                title = StaticDataManager.getStaticText(6272),
                subTitle = "${data.payingBranchNumber}-${data.payingAccountNumber}"
            )
        )
        list.add(
            ForeignTransferListItem(
                title = StaticDataManager.getStaticText(6273),
                subTitle = "${data.debitDetailedAccountTypeCode} ${data.debitDetailedAccountTypeDescription}"
            )
        )
        list.add(
            ForeignTransferListItem(
                title = StaticDataManager.getStaticText(6274),
                isHeading = true
            )
        )
        list.add(ForeignTransferListItem(isSeparator = true))

        // The same label id as the debit account row is reused, so both account rows share one
        // label and are told apart only by their section heading.
        list.add(
            ForeignTransferListItem(
                title = StaticDataManager.getStaticText(6272),
                subTitle = "${data.creditedBranchNumber}-${data.creditedAccountNumber}"
            )
        )
        list.add(
            ForeignTransferListItem(
                title = StaticDataManager.getStaticText(1275),
                subTitle = data.creditedAccountName.toString()
            )
        )
        list.add(
            ForeignTransferListItem(
                title = StaticDataManager.getStaticText(1307),
                isHeading = true
            )
        )
        list.add(ForeignTransferListItem(isSeparator = true))

        // The symbol goes after the amount when isRtlCoinSymbol is true and before it otherwise,
        // e.g. symbol "S" with amount "100" gives "100S" or "S100".
        val currencySymbol = CurrencyHelper().getCurrency(data.creditCurrencyCode)
        val creditTransferAmount = data.deliveryAmount?.formatNumbers()
        val creditTransferAmountWithCoinSymbol =
            CurrencyHelper().isRtlCoinSymbol(data.creditCurrencyCode).run {
                if (this) {
                    "$creditTransferAmount$currencySymbol"
                } else {
                    "$currencySymbol$creditTransferAmount"
                }
            }

        // When the delivered and debit amounts differ, two rows are shown: the credit amount with
        // the credit currency's description, then the debit amount carrying the amount message.
        // When they are equal, one row shows the credit-formatted amount with the debit currency's
        // description and the message.
        if (data.deliveryAmount != data.calculatedDebitEventAmount) {
            list.add(
                ForeignTransferListItem(
                    title = StaticDataManager.getStaticText(1322),
                    subTitle = "$creditTransferAmountWithCoinSymbol - ${data.creditCurrencyLongDescription}"
                )
            )
            // Unlike the credit amount, the debit symbol is always placed before the number, with
            // no RTL check.
            val debitAmountWithCoinSymbol = "${CurrencyHelper().getCurrency(data.debitCurrencyCode)}" +
                    "${data.calculatedDebitEventAmount?.formatNumbers()}"
            list.add(
                ForeignTransferListItem(
                    title = StaticDataManager.getStaticText(6277),
                    subTitle = "$debitAmountWithCoinSymbol - ${data.debitCurrencyLongDescription}",
                    commentText = "*${data.amountMessage?.messageDescription.orEmpty()}"
                )
            )
        } else {
            list.add(
                ForeignTransferListItem(
                    title = StaticDataManager.getStaticText(1322),
                    subTitle = "$creditTransferAmountWithCoinSymbol - ${data.debitCurrencyLongDescription}",
                    commentText = "*${data.amountMessage?.messageDescription.orEmpty()}"
                )
            )
        }
        list.add(
            ForeignTransferListItem(
                title = StaticDataManager.getStaticText(6275),
                subTitle = data.commissionCollectionMethodDescription.toString()
            )
        )
        // executingDate is converted from yyyyMMdd to dd.MM.yy; if it is null the subtitle is
        // null.
        list.add(
            ForeignTransferListItem(
                title = StaticDataManager.getStaticText(1272),
                subTitle = data.executingDate?.dateFormat("yyyyMMdd", "dd.MM.yy")
            )
        )
        // The comment section is added only when partyComment is non-null, and the comment text
        // itself becomes the row title.
        data.partyComment?.let {
            list.add(
                ForeignTransferListItem(
                    title = StaticDataManager.getStaticText(1335),
                    isHeading = true
                )
            )
            list.add(ForeignTransferListItem(isSeparator = true))
            list.add(ForeignTransferListItem(title = it))
        }

        return list
    }

}
