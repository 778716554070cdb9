/*
 * Drives the loan target step of the green credit flow. load fetches the balance and credit limit
 * and, at the same time, checks coexistence for the credit group; only a successful coexistence
 * check goes on to create the loan request. Results reach the screen as CreditOrderState values on
 * mLiveData. The created request and its offer id are written into the shared GreenCreditPopulate
 * for later steps. Every call runs on the io scheduler, delivers on the main thread and is
 * registered with the base composite disposable.
 */
package com.dravevex.features.greenCredit.viewModels.greenCreditVM

import androidx.lifecycle.MutableLiveData
import com.dravevex.features.greenCredit.model.GreenCreditPopulate
import com.dravevex.features.greenCredit.viewModels.CreditOrderState
import com.dravevex.staticloader.GreenStaticDataManager
import com.google.gson.JsonObject
import com.ralraro.network.general.GeneralAccountsNetworkManager
import com.ralraro.network.loan.GreenCreditNetworkManager
import com.ralraro.network.loan.GreenCreditNetworkManagerRest
import com.ralraro.response.general.BalanceAndCreditLimit
import com.ralraro.response.loan.CoexistenceResponse
import com.ralraro.response.loan.PutLoanRequest
import com.ralraro.response.loan.ValuesItem
import com.branotec.networkmanager.callbacks.BranotecCallback
import com.branotec.networkmanager.callbacks.BranotecException
import com.branotec.utils.base.BaseViewModelFlow
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.util.ArrayList

class GreenCreditFlowLoanTargetVM : BaseViewModelFlow<GreenCreditPopulate>() {

    /**
     * Values are set only from main-thread callbacks, because setValue must be called on the main
     * thread.
     */
    val mLiveData = MutableLiveData<CreditOrderState>()

    override fun load(data: MutableLiveData<GreenCreditPopulate>) {
        // Balance and coexistence start together with no order between them, so the balance state
        // may arrive before or after InitLoanRequestSuccess. Every shown non-success outcome
        // becomes ErrorBalance with an empty message.
        val balanceAndCred = GeneralAccountsNetworkManager.balanceAndCreditLimit()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribeWith(object : BranotecCallback<BalanceAndCreditLimit>() {
                override fun onSuccessResponse(t: BalanceAndCreditLimit) {
                    mLiveData.value = CreditOrderState.SuccessBalance(t)
                }

                override fun onGeneralError() {
                    mLiveData.value = CreditOrderState.ErrorBalance("")
                }

                override fun onErrorResponse(e: BranotecException) {
                    mLiveData.value = CreditOrderState.ErrorBalance("")
                }

                override fun onBusinessBlock(e: BranotecException) {
                    mLiveData.value = CreditOrderState.ErrorBalance("")
                }

                override fun onMultiBusinessBlock(e: BranotecException) {
                    mLiveData.value = CreditOrderState.ErrorBalance("")
                }

                override fun onEmptyState() {
                    mLiveData.value = CreditOrderState.ErrorBalance("")
                }
            })

        // mCreditGroupCode must be set before load runs; a null populate or code throws
        // NullPointerException here.
        val coExistence =
            GreenCreditNetworkManager.checkCoExistence(data?.value?.mCreditGroupCode!!)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribeWith(object : BranotecCallback<CoexistenceResponse>() {
                    override fun onSuccessResponse(t: CoexistenceResponse) {
                        val showNewVersion = t.newVersionSwitch
                        // The switch is stored on GreenCreditNetworkManager before runInit starts.
                        // A null switch throws here, and then runInit never runs.
                        GreenCreditNetworkManager.useNDL = showNewVersion!!
                        runInit(data)
                    }
                })


        mBaseCompositeDisposable.addAll(balanceAndCred, coExistence)
    }

    private fun runInit(data: MutableLiveData<GreenCreditPopulate>?) {
        // A missing product id is sent as an empty string, while a missing remaining amount is
        // passed on as null.
        val initSaveRequest = GreenCreditNetworkManager.initLoanRequest(
            "create",
            data?.value?.mCreditProductId ?: "",
            "multiChannelLoans",
            data?.value?.mLoanRemaining
        )
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribeWith(object : BranotecCallback<PutLoanRequest>() {
                override fun onSuccessResponse(t: PutLoanRequest) {

                    // message id depends on the user's gender
                    val specificWord = if (GreenStaticDataManager.isMale) {
                        "11400104"
                    } else {
                        "11400105"
                    }
                    try {
                        // The loop never breaks, so if two entries carry the matching id, the
                        // later message wins. With no match, amountCommentText keeps its existing
                        // value. A null list, or an entry without string id and message, ends the
                        // scan in the catch, and the response is still stored and emitted.
                        for (i in 0 until t.bothSexesAmountMessages!!.size()) {
                            if (specificWord == (t.bothSexesAmountMessages!![i] as JsonObject).get(
                                    "id"
                                ).asString
                            ) {
                                val futureCommentText =
                                    (t.bothSexesAmountMessages!![i] as JsonObject).get("message").asString
                                t.amountCommentText = futureCommentText
                            }
                        }
                    } catch (e: Exception) {
                    }
                    // The response and offer id are stored before the state is emitted, so
                    // observers can read them; GreenCreditFlowSuccsVM later submits with
                    // mLoanRequestInit's creditOfferId.
                    data?.value?.mLoanRequestInit = t
                    data?.value?.mCreditOfferId = t.creditOfferId
                    mLiveData.value = CreditOrderState.InitLoanRequestSuccess(t)
                }
            })

        mBaseCompositeDisposable.add(initSaveRequest)
    }


    /**
     * Every argument is passed on unchanged, success and general error are ignored, and nothing
     * reaches mLiveData.
     */
    fun reportDwh(
        statusType: Int?,
        eventType: Int?,
        currentPhase: Int?,
        stepId: Int?,
        jsonData: String?,
        moveDirection: Int?,
        stepName: String?,
        currentScreen: Int?
    ) {

        val reportDwh =
            GreenCreditNetworkManagerRest.reportDwh(
                statusType,
                eventType,
                currentPhase,
                stepId,
                jsonData,
                moveDirection,
                stepName,
                currentScreen
            )
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribeWith(object : BranotecCallback<Any>() {
                    override fun onGeneralError() {
                    }

                    override fun onSuccessResponse(t: Any) {}

                })
        mBaseCompositeDisposable.add(reportDwh)
    }


    override fun reload(data: MutableLiveData<GreenCreditPopulate>?) {
        super.reload(data)
        // setValue delivers synchronously to active observers, so they see ReLoadFragLoanTarget
        // while mSeenQuestioneryFlow still holds its old value; the flag is cleared only
        // afterwards.
        mLiveData.value = CreditOrderState.ReLoadFragLoanTarget(data)
        data?.value?.mSeenQuestioneryFlow = false
    }

    /**
     * Returns a new list of eight default-constructed ValuesItem entries on each call.
     */
    fun getShimmerItemList(): ArrayList<ValuesItem> {
        val list: ArrayList<ValuesItem> = arrayListOf()
        list.add(ValuesItem())
        list.add(ValuesItem())
        list.add(ValuesItem())
        list.add(ValuesItem())
        list.add(ValuesItem())
        list.add(ValuesItem())
        list.add(ValuesItem())
        list.add(ValuesItem())
        return list
    }

}
