/*
 * Builds a cheque deposit request from the checks scanned earlier in the flow, sends it, and
 * reports the step's outcome to the DWH service. parseChequeDepositsData reads the shared scan
 * list and keeps only successful scans. It credits the session's account and hands the request to
 * checksDeposits, whose result lands in mLiveData as a success or error state. reportToDwh posts a
 * fixed-format record whose response is ignored.
 */
package com.branotec.bl.features.flows.scanChecks.viewModel

import androidx.lifecycle.MutableLiveData

import com.branotec.bl.features.flows.scanChecks.network.ScanChecksNetworkManager
import com.branotec.bl.features.generalNetwork.GeneralNetworkManager
import com.branotec.bl.model.DwhObject
import com.branotec.bl.model.pullpullatur.ScanChecksPopulate
import com.branotec.bl.model.request.scanChecks.ChequeData
import com.branotec.bl.model.request.scanChecks.ChequeDepositData
import com.branotec.bl.model.response.scanChecks.ScanCheckItem
import com.branotec.networkmanager.SessionManager
import com.branotec.networkmanager.callbacks.BranotecCallback
import com.branotec.networkmanager.callbacks.BranotecException
import com.branotec.utils.base.BaseViewModelFlow

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class ScanChecksStep4VM : BaseViewModelFlow<ScanChecksPopulate>() {

    /**
     * Set on the main thread to SuccessDeposits with the server's ChequeDepositData, or to
     * ErrorDeposits with the exception.
     */
    val mLiveData = MutableLiveData<ScanChecksState>()

    /**
     * Left empty: this step reads its cheques from ScanChecksSharedData rather than from the
     * populate data.
     */
    override fun load(data: MutableLiveData<ScanChecksPopulate>) {
    }

    private fun checksDeposits(checkDepositData: ChequeDepositData) {
        // Work runs on the io scheduler while the callback runs on the main thread, as setting
        // mLiveData.value requires; the subscription is kept in mBaseCompositeDisposable so it can
        // be disposed with the others.
        mBaseCompositeDisposable.add(ScanChecksNetworkManager.chequesDeposit(checkDepositData)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribeWith(object : BranotecCallback<ChequeDepositData>() {
                override fun onSuccessResponse(t: ChequeDepositData) {
                    mLiveData.value = ScanChecksState.SuccessDeposits(t)
                }

                override fun onErrorResponse(e: BranotecException) {
                    mLiveData.value = ScanChecksState.ErrorDeposits(e)
                }
            })
        )
    }

    /**
     * Only items with scanSucceeded count: amounts 100 and 250 plus one failed scan raise
     * chequesAmount by 2 and totalChequeValue by 350, and add two ChequeData entries. The request
     * is still sent when nothing succeeded, with an empty cheque list.
     */
    fun parseChequeDepositsData(phoneNumber: String?, phoneNumberPrefix: String?) {
        val scanCheckItems =
            ScanChecksSharedData.getInstance().getChecksList()
        val checkDepositData = ChequeDepositData()
        val chequesToDepositList: ArrayList<ChequeData> = arrayListOf()
        for (item: ScanCheckItem in scanCheckItems) {
            if (item.scanSucceeded) {
                checkDepositData.chequesAmount = checkDepositData.chequesAmount + 1
                checkDepositData.totalChequeValue =
                    checkDepositData.totalChequeValue.add(item.amount)
                val chequeData = ChequeData()
                chequeData.actionCode = item.actionCode
                chequeData.chequeAmount = item.amount
                chequeData.chequeSerialNumber = item.checkSerialNumber
                chequeData.payingAccountNumber = item.accountNumber
                chequeData.payingBankNumber = item.bankNumber
                chequeData.payingBranchNumber = item.branchNumber
                // Every cheque gets serialNumber "1"; its own number travels in
                // chequeSerialNumber.
                chequeData.serialNumber = "1"
                chequeData.imageId = item.imageId
                chequesToDepositList.add(chequeData)
            }
        }
        checkDepositData.chequesToDeposit = chequesToDepositList
        // Paying details come from each scanned cheque, while the credited account is the one
        // SessionManager currently holds.
        checkDepositData.creditedAccountData.creditedBankNumber =
            SessionManager.getInstance().bankNumber
        checkDepositData.creditedAccountData.creditedBranchNumber =
            SessionManager.getInstance().branchNumber
        checkDepositData.creditedAccountData.creditedAccountNumber =
            SessionManager.getInstance().accountNumber
        checkDepositData.phoneNumber = phoneNumber
        checkDepositData.phoneNumberPrefix = phoneNumberPrefix
        checksDeposits(checkDepositData)
    }

    /**
     * For example, sum "500", suc "2", numV "3" give
     * "(sum:500,suc:2,numV:3,chkSum:0,magLine:0,accId:<selected account>)"; chkSum and magLine are
     * always 0, and success becomes "Y" or "N".
     */
    fun reportToDwh(
        sum: String,
        suc: String,
        numV: String,
        supportActionId: Int,
        isSuccess: Boolean
    ) {
        val dwhObject = DwhObject()
        dwhObject.activityCode = 10403
        dwhObject.steps = 3
        dwhObject.currentStep = 3
        dwhObject.supportActionID = supportActionId
        var customerText = "(sum:$sum,"
        customerText += "suc:$suc,"
        customerText += "numV:$numV,"
        customerText += "chkSum:0,"
        customerText += "magLine:0,"
        customerText += "accId:${SessionManager.getInstance().selectedAccountNumber})"
        dwhObject.customerText = customerText
        dwhObject.success = if (isSuccess) "Y" else "N"
        val selectedAccountNumber =
            SessionManager.getInstance().getSelectedAccountNumber()

        // Both callbacks are empty, so a failed report changes no state and nothing is shown to
        // the user.
        mBaseCompositeDisposable.add(
            GeneralNetworkManager.postToDWH(
                selectedAccountNumber, dwhObject
            )
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribeWith(object : BranotecCallback<Any>() {
                    override fun onSuccessResponse(t: Any) {}
                    override fun onErrorResponse(e: BranotecException) {}
                })
        )
    }
}
